package com.klg.jclass.util.swing;

import com.klg.jclass.util.graphics.JCFontMetrics;
import com.klg.jclass.util.label.JCLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * This class simply serves to prevent duplicating code through the
 * widgets.
 */
public class JCSwingUtilities {

    /**
     * Recursively sets the enabled flag on the component and its children.
     * @param enabled boolean -- the value that you want the component enabled to be.
     */
    public static void setEnabled(Component component, boolean enabled) {
        if (component instanceof Container) {
            Component components[] = ((Container)component).getComponents();
            // Children are visited before the container itself, so the whole subtree is changed by
            // the time the container fires its own enabled change.
            for (int i=0; i < components.length; i++)
                setEnabled(components[i], enabled);
        }
        component.setEnabled(enabled);
    }

    /**
     * Computes the preferred size of a component using the font metrics of the
     * given graphics, when the component uses the default UI for its class or is
     * a JCLabel.
     * @param component the component
     * @param graphics the graphics
     * @param computeTextSize if true, only JCLabel components are measured from
     *				the graphics
     * @return the preferred size for this component
     */
    public static Dimension getPreferredSizeFromGraphics(JComponent component,
							 Graphics graphics,
							 boolean computeTextSize) {
	if (component == null) return new Dimension(0, 0);
	// Without a graphics there are no font metrics to measure with, so the component's own
	// preferred size is used.
	if (graphics == null) return component.getPreferredSize();

	//---------------------------------------------
	// Verify that we don't have a custom UI impl
	//---------------------------------------------

	String uiClassID = component.getUIClassID();
	// The UI class registered for this component's UI class ID in the current look and feel;
	// measuring from the graphics is only valid when the component still uses it, since a custom
	// UI may size itself differently.
	UIDefaults defaults = UIManager.getDefaults();
	String controlUIClassName = (String)defaults.get(uiClassID);
	Class controlUIClass = null;
	if (controlUIClassName != null)
	    controlUIClass = defaults.getUIClass(uiClassID);
	Class currentUIClass = null;
	// When computeTextSize is true, currentUIClass stays null, so the UI match below never holds
	// and only JCLabel components get measured from the graphics.
	if (!computeTextSize) {
	    if (component instanceof JLabel)
		currentUIClass = ((JLabel)component).getUI().getClass();
	    else if (component instanceof JButton)
		currentUIClass = ((JButton)component).getUI().getClass();
	}

	//---------------------------------------------
	// Check the preferred width/height
	//---------------------------------------------

	if ((currentUIClass != null && controlUIClass == currentUIClass) ||
	     (component instanceof JCLabel)) {
	    // A JCLabel reaches this point even with a custom UI; being a JLabel, it is measured by
	    // getLabelPSFromGraphics.
	    if (component instanceof JLabel)
		return getLabelPSFromGraphics((JLabel)component, graphics);
	    else if (component instanceof JButton)
		return getButtonPSFromGraphics((JButton)component, graphics);
	    else
		return component.getPreferredSize();
	} else
	    return component.getPreferredSize();
    }

    /**
     * Computes the preferred size of a label from the font metrics of the given graphics.
     * @return the preferred size for this label
     */
    public static Dimension getLabelPSFromGraphics(JLabel label, Graphics g) {
        FontMetrics fm = g.getFontMetrics(label.getFont());
        // JCFontMetrics hands over its encoder metrics so text is measured with them rather than
        // with the wrapper.
        if (fm instanceof JCFontMetrics)
            fm = ((JCFontMetrics)fm).getEncoderFontMetrics();

        Insets ins = label.getInsets();
        int ninsets = ins.left + ins.right;
        int yinsets = ins.top + ins.bottom;
        Rectangle paintTextR = new Rectangle(0, 0, 0, 0);
        Rectangle paintIconR = new Rectangle(0, 0, 0, 0);
        // The view area is offset by the insets and made Short.MAX_VALUE wide and high so the
        // layout never clips the text.
        Rectangle paintViewR = new Rectangle(ninsets, yinsets, Short.MAX_VALUE, Short.MAX_VALUE);
        SwingUtilities.layoutCompoundLabel(label, fm, label.getText(), label.getIcon(),
				    label.getVerticalAlignment(), label.getHorizontalAlignment(),
				    label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
				    paintViewR, paintIconR, paintTextR, label.getIconTextGap());
	// The bounding box of icon and text together; for an icon at x 0 width 16 and text at x 20
	// width 40, x1 is 0 and x2 is 60.
	int x1 = Math.min(paintIconR.x, paintTextR.x);
	int x2 = Math.max(paintIconR.x + paintIconR.width, paintTextR.x + paintTextR.width);
	int y1 = Math.min(paintIconR.y, paintTextR.y);
	int y2 = Math.max(paintIconR.y + paintIconR.height, paintTextR.y + paintTextR.height);

	// The insets are added back because the bounding box above covers only the icon and text.
	int width = (x2 - x1) + ninsets;
	int height = (y2 - y1) + yinsets;
	return new Dimension(width, height);
    }

    /**
     * Computes the preferred size of a button from the font metrics of the given graphics.
     * @return the preferred size for this button
     */
    public static Dimension getButtonPSFromGraphics(JButton button, Graphics g) {
        FontMetrics fm = g.getFontMetrics(button.getFont());
        if (fm instanceof JCFontMetrics)
            fm = ((JCFontMetrics)fm).getEncoderFontMetrics();

        Rectangle paintTextR = new Rectangle(0, 0, 0, 0);
        Rectangle paintIconR = new Rectangle(0, 0, 0, 0);
        Rectangle paintViewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);

	String text = button.getText();
	// With no text, the gap is dropped so an icon-only button is not widened by an unused gap.
	int iconTextGap = (text == null) ? 0 : button.getIconTextGap();

        SwingUtilities.layoutCompoundLabel(button, fm, text, button.getIcon(),
				button.getVerticalAlignment(), button.getHorizontalAlignment(),
				button.getVerticalTextPosition(), button.getHorizontalTextPosition(),
				paintViewR, paintIconR, paintTextR, iconTextGap);

	// The union of the icon and text rectangles gives the size before the insets are added.
	Rectangle r = paintIconR.union(paintTextR);

	Insets ins = button.getInsets();
	r.width += ins.left + ins.right;
	r.height += ins.top + ins.bottom;
	Dimension rval = new Dimension(r.width, r.height);

	return rval;
    }


    /**
     * Lays out the text and icon of a JLabel or AbstractButton using the
     * component's own alignment, text position, text, icon and gap settings.
     * @return the clipped text, or null if the component is neither a
     * JLabel nor an AbstractButton
     */
    public static String layoutCompoundLabel(JComponent label,
						    FontMetrics fm,
						    Rectangle viewR,
						    Rectangle iconR,
						    Rectangle textR) {
	String text = null;
	Icon icon = null;
	int verticalAlignment = 0;
	int horizontalAlignment = 0;
	int verticalTextPosition = 0;
	int horizontalTextPosition = 0;
	int iconTextGap = 0;

	// Any other component falls through and returns null without touching the rectangles.
	if (label instanceof JLabel || label instanceof AbstractButton) {
	    if (viewR == null || iconR == null || textR == null)
		throw new IllegalArgumentException("Cannot pass in null rectangles");

	    if (label instanceof JLabel) {
		JLabel chunker = (JLabel)label;

		horizontalAlignment = chunker.getHorizontalAlignment();
		verticalAlignment = chunker.getVerticalAlignment();
		horizontalTextPosition = chunker.getHorizontalTextPosition();
		verticalTextPosition = chunker.getVerticalTextPosition();
		text = chunker.getText();
		icon = chunker.getIcon();
		iconTextGap = chunker.getIconTextGap();
	    } else {
		AbstractButton chunker = (AbstractButton)label;
		horizontalAlignment = chunker.getHorizontalAlignment();
		verticalAlignment = chunker.getVerticalAlignment();
		horizontalTextPosition = chunker.getHorizontalTextPosition();
		verticalTextPosition = chunker.getVerticalTextPosition();
		text = chunker.getText();
		icon = chunker.getIcon();
		// Buttons drop the gap when there is no text, the same as getButtonPSFromGraphics; labels
		// keep it.
		iconTextGap = (text == null) ? 0 : chunker.getIconTextGap();
	    }
            return SwingUtilities.layoutCompoundLabel(label,
					    fm, text, icon,
					    verticalAlignment, horizontalAlignment,
					    verticalTextPosition, horizontalTextPosition,
					    viewR, iconR, textR, iconTextGap);
	}

	return null;
    }
}
