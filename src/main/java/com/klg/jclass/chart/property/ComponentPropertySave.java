/*
 * Writes the differences between a Swing component and a default component to a
 * PropertyPersistorModel as one "component" element. setSource and setDefault store the two
 * components. checkProperties reads background, foreground, font, opacity, visibility and border
 * from both into the shared comparison fields, and saveProperties runs it again and writes only
 * the values that differ. Borders go through writeBorder, which recurses into titled and compound
 * borders and uses writeInsets for matte and empty borders. Layout hints from a JCChart are
 * written separately by saveLayoutHints.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.XMLTextUtil;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;

public class ComponentPropertySave implements PropertySaveModel
{
	// Current methods use these member variable in checkProperties()
	protected Component component = null;
	/**
	 * The component being saved and the one it is compared with. Both must be set before
	 * checkProperties or saveProperties does anything, and both are cast to JComponent there.
	 */
	protected Component defaultComponent = null;

	// Comparison properties, filled in by checkProperties() and reused by
	// saveProperties()
	protected Color compBackground;
	protected Color defBackground;
	protected Color compForeground;
	protected Color defForeground;
	protected Font compFont;
	protected Font defFont;
	protected boolean compIsOpaque;
	protected boolean defIsOpaque;
	protected boolean compIsVisible;
	protected boolean defIsVisible;
	protected Border compBorder;
	protected Border defBorder;

    public void setSource(Object source)
	{
		// A source that is not a Component is ignored and the previous value is kept; setDefault
		// works the same way.
		if( source instanceof Component )
		{
			component = (Component)source;
		}
    }

    public void setDefault(Object source)
	{
		if( source instanceof Component )
		{
			defaultComponent = (Component)source;
		}
    }

	/** 
	 * Checks all important JComponent properties.  Current properties checked
	 * are:
	 *  - Background
	 *  - Foreground
	 *  - Font
	 *  - Opaque
	 *  - Visible
	 *  - Border
	 */
    public boolean checkProperties(PropertyPersistorModel model)
	{
		// If either component is missing, nothing is read and the result is false.
		if( component != null && defaultComponent != null )
		{
			compBackground = component.getBackground();
			defBackground = defaultComponent.getBackground();
			compForeground = component.getForeground();
			defForeground = defaultComponent.getForeground();
			compFont = component.getFont();
			defFont = defaultComponent.getFont();
			compIsOpaque = component.isOpaque();
			defIsOpaque = defaultComponent.isOpaque();
			compIsVisible = component.isVisible();
			defIsVisible = defaultComponent.isVisible();
			// The casts require both components to be JComponents; a plain AWT component throws
			// ClassCastException here.
			compBorder = ((JComponent)component).getBorder();
			defBorder = ((JComponent)defaultComponent).getBorder();

			// Colors and fonts are compared with equals, while borders are compared by reference,
			// so two separate border objects with identical settings still count as a difference.
			// Any single difference is enough to make the component worth saving.
			if( ( ( !compBackground.equals( defBackground ) ) ||
				  ( !compForeground.equals( defForeground ) ) || 
				  ( !compFont.equals( defFont ) ) || 
				  (  compIsOpaque != defIsOpaque ) ||
				  (  compIsVisible != defIsVisible ) ||
				  ( compBorder != defBorder ) )
			    )
			{
				return true;
			}
		}

		return false;
	}

    public void saveProperties(PropertyPersistorModel model,
								String tabs, int indent)
											throws JCIOException 
	{
		if( component == null || defaultComponent == null )
		{
			System.out.println( "FAILURE: No component set " );
			return;
		}

		// This call also refreshes the comparison fields that the writes below read, so they
		// reflect the components as they are now.
		if( !checkProperties(model) )
			return;

		int index = model.writeBegin("component", indent);
		boolean ui = false;

		// For example, if opaque is false on both components and the source has a red background
		// that differs from the default, background is written and opaque=false is written too,
		// although opaque itself did not change.
		if (!compBackground.equals(defBackground)) {
		    ui = true;
		    writeUI(model, tabs, "background", index, JCSwingTypeConverter.fromColor(compBackground));
		}
		// a non-opaque component with a custom background also records opaque
		if (compIsOpaque != defIsOpaque || (ui && !compIsOpaque))
		    model.writeProperty(tabs, "opaque", index, compIsOpaque);

		if (!compForeground.equals(defForeground)) {
		    writeUI(model, tabs, "foreground", index, JCSwingTypeConverter.fromColor(compForeground));
		}
		if (!compFont.equals(defFont)) {
		    writeUI(model, tabs, "font", index, XMLTextUtil.expandReservedCharacters(JCSwingTypeConverter.fromFont(compFont)));
		}
		if (compIsVisible != defIsVisible)
		    model.writeProperty(tabs, "visible", index, compIsVisible);

		// A changed border becomes a child element. The component header is ended open, the border
		// is written one tab level deeper, and the element is then closed by name. Otherwise the
		// element is closed in one step.
		if (compBorder != defBorder) {
		    model.writeEnd(null,  indent, true, true);
		    writeBorder(model, tabs, indent+PropertySaveFactory.tabIncrement);
		    model.writeEnd("component",  indent, true, false);
		} else {
		    model.writeEnd(null,  indent, true, false);
		}
    }

	/**
	 * Writes an "insets" element holding the four inset values in the order left, right, top,
	 * bottom.
	 */
	public static void writeInsets(PropertyPersistorModel model, String tabs,
									int indent, Insets insets) {
		int index = model.writeBegin("insets", indent);

		model.writeProperty(tabs, "left", index, new Integer(insets.left));
		model.writeProperty(tabs, "right", index, new Integer(insets.right));
		model.writeProperty(tabs, "top", index, new Integer(insets.top));
		model.writeProperty(tabs, "bottom", index, new Integer(insets.bottom));
		model.writeEnd(null,  indent, true, false);
	}

	/**
	 * Writes compBorder, which is only current after checkProperties has run, as saveProperties
	 * ensures.
	 */
	public void writeBorder(PropertyPersistorModel model, String tabs,
												int indent) {
		writeBorder(model, tabs, indent, compBorder);
	}

	public void writeBorder(PropertyPersistorModel model, String tabs,
									int indent, Border border) {
		// Null borders and borders supplied by the look and feel (UIResource) produce no output.
		if (border == null || border instanceof UIResource) {
		    return;
		}

		// Models other than HTML get a structured element for each border type; HTML gets a single
		// border property string in the else branch.
		if (!model.getType().equals("HTML")) {
		    int index = 0;
			int checkTabIndent = PropertySaveFactory.tabIncrement;

		    // MatteBorder is tested before EmptyBorder because MatteBorder extends EmptyBorder;
		    // the other order would write every matte border as an empty one.
		    if (border instanceof MatteBorder) {
				MatteBorder m = (MatteBorder)border;
				index = model.writeBegin("matte-border", indent);
				Color c = m.getMatteColor();
				// A null matte color is written as black.
				if (c == null)
				    c = Color.black;
				model.writeProperty(tabs, "color", index, JCSwingTypeConverter.fromColor( c ));
				model.writeEnd(null,  indent, true, true);
				writeInsets(model, tabs, indent+checkTabIndent, m.getBorderInsets(component));
				model.writeEnd("matte-border",  indent, true, false);
			} else if (border instanceof EmptyBorder) {
				EmptyBorder e = (EmptyBorder)border;
				model.writeBegin("empty-border", indent);
				model.writeEnd(null,  indent, true, true);
				writeInsets(model, tabs, indent+checkTabIndent, e.getBorderInsets(component));
				model.writeEnd("empty-border",  indent, true, false);
		    } else if (border instanceof BevelBorder || border instanceof SoftBevelBorder) {
		    	// Base class
		    	BevelBorder b = (BevelBorder)border;
				// SoftBevelBorder extends BevelBorder, so one cast covers both kinds, and the soft
				// property tells them apart.
				index = model.writeBegin("bevel-border", indent);
				model.writeProperty(tabs, "soft", index, b instanceof SoftBevelBorder);
				// A bevel type of 0 is BevelBorder.RAISED; any other value is written as Lowered.
				model.writeProperty(tabs, "type", index, b.getBevelType() == 0 ? "Raised" : "Lowered");
				Color color1 = b.getHighlightInnerColor();
				Color color2 = b.getShadowOuterColor();
				// Colors are written only when at least one was set explicitly. A missing one is
				// then filled with the color the border derives from the component, so both are
				// written together.
				if (color1 != null || color2 != null) {
				    if (color1 == null)
						color1 = b.getHighlightInnerColor(component);
				    if (color2 == null)
						color2 = b.getShadowOuterColor(component);
				    model.writeProperty(tabs, "highlightColor", index, JCSwingTypeConverter.fromColor(color1));
				    model.writeProperty(tabs, "shadowColor", index, JCSwingTypeConverter.fromColor(color2));
				}
				model.writeEnd(null,  indent, true, false);
		    } else if (border instanceof EtchedBorder) {
		    	EtchedBorder b = (EtchedBorder)border;
				index = model.writeBegin("etched-border", indent);
				// An etch type of 0 is EtchedBorder.RAISED; each color is written only when one
				// was set on the border.
				model.writeProperty(tabs, "type", index, b.getEtchType() == 0 ? "Raised" : "Lowered");
				Color c = b.getHighlightColor();
				if (c != null)
				    model.writeProperty(tabs, "highlightColor", index, JCSwingTypeConverter.fromColor(c));
				c = b.getShadowColor();
				if (c != null)
				    model.writeProperty(tabs, "shadowColor", index, JCSwingTypeConverter.fromColor(c));
				model.writeEnd(null,  indent, true, false);
			} else if (border instanceof LineBorder) {
				LineBorder l = (LineBorder)border;
				index = model.writeBegin("line-border", indent);
				Color c = l.getLineColor();
				if (c == null)
				    c = Color.black;
				model.writeProperty(tabs, "color", index, JCSwingTypeConverter.fromColor(c));
				// Thickness 1 and rounded=false are left out, so a plain one-pixel line border
				// writes only its color.
				if (l.getThickness() > 1)
				    model.writeProperty(tabs, "thickness", index, new Integer(l.getThickness()));
				boolean rounded = l.getRoundedCorners();
				if (rounded)
				    model.writeProperty(tabs, "roundedCorners", index, rounded);
				model.writeEnd(null,  indent, true, false);
			} else if (border instanceof TitledBorder) {
				TitledBorder t = (TitledBorder)border;
				String s = t.getTitle();
				// With no title text the method returns before opening an element, so nothing is
				// written for this border or for any border inside it.
				if (s == null || s.length() == 0)
				    return;

				index = model.writeBegin("titled-border", indent);
				model.writeProperty(tabs, "title", index, model.expandText(s));

				int i = t.getTitlePosition();
				String positionStrings[] = JCSwingTypeConverter.positionStrings;
				int positionValues[] = JCSwingTypeConverter.positionValues;
				// Position and justification are written only when they are not the default,
				// mapped to names through the parallel string and value arrays.
				if (i != TitledBorder.DEFAULT_POSITION)
				    model.writeProperty(tabs, "titlePosition", index, JCTypeConverter.fromEnum(i, positionStrings, positionValues));
				i = t.getTitleJustification();
				String justifyStrings[] = JCSwingTypeConverter.justificationStrings;
				int justifyValues[] = JCSwingTypeConverter.justificationValues;
				if (i != TitledBorder.DEFAULT_JUSTIFICATION)
				    model.writeProperty(tabs, "titleJustification", index, JCTypeConverter.fromEnum(i, justifyStrings, justifyValues));
				Color color = t.getTitleColor();
				if (color != null)
				    model.writeProperty(tabs, "color", index, JCSwingTypeConverter.fromColor(color));

				Font font = t.getTitleFont();
				if (font != null)
				    model.writeProperty(tabs, "font", index, XMLTextUtil.expandReservedCharacters(JCSwingTypeConverter.fromFont(font)));

				// A CompoundBorder or another TitledBorder nested directly
				// inside a TitledBorder is not written.
				Border b = t.getBorder();
				boolean ok = !(b instanceof CompoundBorder) && !(b instanceof TitledBorder);
				// Inner borders from the look and feel are dropped without the error message.
				boolean saveBorder = b != null && !(b instanceof UIResource) && ok;

				if( !ok && model.getPrintErrors() )
		            System.err.println(
				      "Chart XML output: Unsupported border within TitledBorder." +
				      "  It cannot be a CompoundBorder or another TitledBorder." );

				// Save the nested border
				if( saveBorder )
				{
					model.writeEnd(null,  indent, true, true);
					writeBorder(model, tabs, indent+checkTabIndent, b);
					model.writeEnd("titled-border",  indent, true, false);
				}
				else
				{					
					model.writeEnd(null,  indent, true, false);
				}
			} else if (border instanceof CompoundBorder) {
				CompoundBorder c = (CompoundBorder)border;
				Border outside = c.getOutsideBorder();
				Border inside = c.getInsideBorder();
				// If only one side is present it is written alone, with no compound element around
				// it; if both are missing nothing is written.
				if (outside == null && inside == null)
				    return;
				if (outside == null) {
				    writeBorder(model, tabs, indent, inside);
				    return;
				}
				if (inside == null) {
				    writeBorder(model, tabs, indent, outside);
				    return;
				}
				// Both sides are nested one tab level deeper, outside first, then inside.
				model.writeBegin("compound-border",  indent);
				model.writeEnd(null,  indent, true, true);
				writeBorder(model, tabs, indent+checkTabIndent, outside);
				writeBorder(model, tabs, indent+checkTabIndent, inside);
				model.writeEnd("compound-border",  indent, true, false);
		    }
		} else {
		    // The border is turned into one string for the component; a null result writes
		    // nothing.
		    String str = JCSwingTypeConverter.fromBorder(border, component);
		    if (str != null)
				model.writeProperty(tabs, "border", indent, str);
		}
    }

    protected static void writeUI(PropertyPersistorModel model, String tabs, String tag, int index, Object obj) {
	if (obj == null || obj instanceof UIResource)
	    return;
	model.writeProperty(tabs, tag, index, obj);
    }

    /**
     * Returns true when the chart has layout hints for comp and at least one of x, y, width or
     * height is not Integer.MAX_VALUE, which marks a field as unset.
     */
    public boolean checkLayoutHints(JCChart chart, JComponent comp) {
	Rectangle hints = chart.getLayoutHints(comp);
	if (hints == null)
	    return false;
	if (hints.x == Integer.MAX_VALUE &&
	    hints.y == Integer.MAX_VALUE &&
	    hints.width == Integer.MAX_VALUE &&
	    hints.height == Integer.MAX_VALUE)
	    return false;
	return true;
    }
    
    
    /**
     * Writes a "layout-hints" element holding only the set fields. For example, hints of (10,
     * MAX_VALUE, 200, MAX_VALUE) write x=10 and width=200.
     */
    public void saveLayoutHints(PropertyPersistorModel model,
								JCChart chart, JComponent comp,
								String tabs, int indent) {
		if (!checkLayoutHints(chart, comp))
		    return;
		Rectangle hints = chart.getLayoutHints(comp);
		if (hints != null) {
		    int index = model.writeBegin("layout-hints", indent);
		    if (hints.x != Integer.MAX_VALUE)
				model.writeProperty(tabs, "x", index, new Integer(hints.x));
		    if (hints.y != Integer.MAX_VALUE)
				model.writeProperty(tabs, "y", index, new Integer(hints.y));
		    if (hints.width != Integer.MAX_VALUE)
				model.writeProperty(tabs, "width", index, new Integer(hints.width));
		    if (hints.height != Integer.MAX_VALUE)
				model.writeProperty(tabs, "height", index, new Integer(hints.height));
		    model.writeEnd(null,  indent, true, false);
		}
    }
    
}
