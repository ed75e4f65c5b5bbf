package com.klg.jclass.util.label;

import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.graphics.JCFontMetrics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.LabelUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

/**
 * Each instance serves the single label given to setLabel; every method returns early, or returns
 * null, for any other component.
 */
public class JCLabelUI
    extends LabelUI
    implements PropertyChangeListener
{
// Properties
    
    /**
     * Return the contained JLabel
     * 
     * @return a JLabel
     */
    public JLabel getLabel()
    {
        return label;
    }

    /**
     * Set the JLabel this UI renders
     *
     * @param label a JLabel
     */
    public void setLabel(JLabel label)
    {
        this.label = label;
    }

    protected JLabel label = null;

// Constructors
    
    /** 
     * JCLabelUI
     */
    public JCLabelUI()
    {
    }

// Painting
    protected void paintEnabledText(Graphics g, String s, int textX, int textY)
    {
        int mnemIndex = label.getDisplayedMnemonicIndex();
        g.setColor(label.getForeground());
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemIndex, textX, textY);
    }

    /**
     * Paint the label text in a brighter and a darker shade of the label
     * background, offset by one pixel, to give an etched look.
     *
     * Subclasses can override this method to get more control.
     *
     * @param g The graphics context in which to paint
     * @param s The string to render.
     * @param textX Starting location for the text.
     * @param textY Starting location for the text.
     */
    protected void paintDisabledText(Graphics g, String s, int textX, int textY)
    {
        int mnemIndex = label.getDisplayedMnemonicIndex();
        Color background = label.getBackground();
        g.setColor(background.brighter());
        // The brighter pass is drawn one pixel down and to the right, then the darker pass on top
        // at the true position, so the bright copy shows only as an edge.
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemIndex, textX+1, textY+1);
        g.setColor(background.darker());
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemIndex, textX, textY);
    }

    /**
     * Paint the label icon and text.
     * The font, foreground color, and horizontal alignment properties specified
     * by the JLabel component will be used.
     *
     * Subclasses can override this method to get more control.
     *
     * @param g The graphics context in which to paint.
     */
    public void paint(Graphics g, JComponent c)
    {
        if (c != label) return; // Do this so that subclasses can paint their descendants.

        String text = label.getText();
        // A disabled label with no disabled icon paints only its text.
        Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

        if ((icon == null) && (text == null)) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
        Rectangle textR = new Rectangle();
        Rectangle iconR = new Rectangle();

		// Lay out within the drawing area of the label, which accounts
		// for any insets (borders), rather than within its bounds.
		Rectangle viewR = GraphicsUtil.getDrawingArea(label, (Rectangle)null);

        // This fills iconR and textR and returns the text, shortened with an ellipsis if it does
        // not fit in viewR.
        String clippedText = SwingUtilities.layoutCompoundLabel
            (label,
             fm,
             text,
             icon,
             label.getVerticalAlignment(),
             label.getHorizontalAlignment(),
             label.getVerticalTextPosition(),
             label.getHorizontalTextPosition(),
             viewR,
             iconR,
             textR,
             label.getIconTextGap());

        if(icon != null) {
            icon.paintIcon(label, g, iconR.x, iconR.y);
        }

        if (text != null) {
            View v = (View) label.getClientProperty(BasicHTML.propertyKey);
            if (v != null) {
                // When an HTML view is set, it paints into textR and the clipped text is not used.
                v.paint(g, textR);
            } else {
                int textX = textR.x;
                // drawString takes a baseline, so the ascent is added to the top of the text
                // rectangle.
                int textY = textR.y + fm.getAscent();

                if (label.isEnabled()) {
                    paintEnabledText(g, clippedText, textX, textY);
                }
   	            else {
                    paintDisabledText(g, clippedText, textX, textY);
                }
            }
        }
    }

    /**
     * The preferred size of the label
     *
     */
    public Dimension getPreferredSize(JComponent c)
    {
        if (c != label) return null;

        String text = label.getText();
        Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();
        Insets insets = label.getInsets();
        Font font = label.getFont();

        int dx = insets.left + insets.right;
        int dy = insets.top + insets.bottom;

        if ((icon == null) && ((text == null) || (font == null))) {
            return new Dimension(dx, dy);
        }
        else if ((text == null) || ((icon != null) && (font == null))) {
            return new Dimension(dx + icon.getIconWidth(), dy + icon.getIconHeight());
        }
        else {
            Graphics g = c.getGraphics();
            FontMetrics fm;
            if (g != null) {
                fm = g.getFontMetrics(font);
            } else {
                // Without a graphics context, for example before the label is shown, the toolkit
                // metrics are used.
                fm = label.getToolkit().getFontMetrics(font);
            }
			
			// Use the encoder font metrics.
			if (fm instanceof JCFontMetrics)
			{
				fm = ((JCFontMetrics)fm).getEncoderFontMetrics();
			}

            Rectangle iconR = new Rectangle();
            Rectangle textR = new Rectangle();
            // The very large view (32767 on each side) means nothing is clipped. Its origin does
            // not matter, because only extents are used.
            Rectangle viewR = new Rectangle(dx, dy, Short.MAX_VALUE, Short.MAX_VALUE);

            SwingUtilities.layoutCompoundLabel
				(label,
				 fm,
				 text,
				 icon,
				 label.getVerticalAlignment(),
				 label.getHorizontalAlignment(),
				 label.getVerticalTextPosition(),
				 label.getHorizontalTextPosition(),
				 viewR,
				 iconR,
				 textR,
				 label.getIconTextGap());

			// Take the union of the icon and text rectangles, since
			// either one may come first.
            int min_x = Math.min(iconR.x, textR.x);
            // Example: an icon at x 0, 16 wide, with a gap of 4 and text at x 20, 50 wide, gives
            // 70, plus the left and right insets.
            int max_x = Math.max(iconR.x+iconR.width, textR.x+textR.width);
			int min_y = Math.min(iconR.y, textR.y);
            int max_y = Math.max(iconR.y+iconR.height, textR.y+textR.height);

            return new
                Dimension(dx + (max_x - min_x),
                          dy + (max_y - min_y));
        }
    }

    public Dimension getMinimumSize(JComponent c)
    {
        if (c != label) return null;

        Dimension d = getPreferredSize(label);
        View v = (View) label.getClientProperty(BasicHTML.propertyKey);
        if (v != null) {
            // The width shrinks by as much as the HTML view can narrow. For example, preferred 200
            // with spans 180 preferred and 120 minimum gives 140. The float difference is
            // truncated to int.
            d.width -= v.getPreferredSpan(View.X_AXIS) - v.getMinimumSpan(View.X_AXIS);
        }
        return d;
    }

    public Dimension getMaximumSize(JComponent c)
    {
        if (c != label) return null;

        Dimension d = getPreferredSize(label);
        View v = (View) label.getClientProperty(BasicHTML.propertyKey);
        if (v != null) {
            // The width grows by as much as the HTML view can widen.
            d.width += v.getMaximumSpan(View.X_AXIS) - v.getPreferredSpan(View.X_AXIS);
        }
        return d;
    }

    /**
     * Install the label colors and font, the property listener and the HTML renderer
     *
     * @param c a <code>JComponent</code> value
     */
    public void installUI(JComponent c) {
        if (c != label) return;

        LookAndFeel.installColorsAndFont(label,
                                         "Label.background",
                                         "Label.foreground",
                                         "Label.font");
        // The listener rebuilds the HTML renderer when the text, font or foreground changes.
        // uninstallUI removes it, so replaced UIs do not keep listening.
        label.addPropertyChangeListener(this);
        BasicHTML.updateRenderer(label, label.getText());
    }

    /**
     * Remove the property listener and clear the HTML renderer
     * 
     * @param c a <code>JComponent</code> value
     */
    public void uninstallUI(JComponent c) {
        if (c != label) return;

        label.removePropertyChangeListener(this);
        // Updating with empty text removes the HTML view from the label.
        BasicHTML.updateRenderer(label, "");
    }

    public static ComponentUI createUI(JComponent l) {
        // This returns the label's current UI rather than making a new one; any other component
        // gets null.
        if (l instanceof JCLabel) return ((JCLabel)l).getUI();
        else return null;
    }

    /**
     * This method gets called when a bound property is changed. We are looking for
     * changes to the text, font, or foreground color properties of the label,
     * which might signify that the HTML renderer needs to be updated.
     *
     * @param evt A PropertyChangeEvent object describing the event source and
     * the property that has changed. Must not be null.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        if ("text".equals(name) ||
            "font".equals(name) ||
            "foreground".equals(name)) {
            // This uses the event source rather than the label field, so it rebuilds whichever
            // label fired the event.
            JLabel lbl = (JLabel)(evt.getSource());
            BasicHTML.updateRenderer(lbl, lbl.getText());
        }
    }

}
