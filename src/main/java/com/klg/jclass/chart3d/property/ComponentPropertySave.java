/*
 * Writes a Swing component's appearance to a PropertyPersistorModel as a "component" element. It
 * writes only the properties that differ from a paired default component, and it can separately
 * write chart layout hints. setSource and setDefault must both be called first. checkProperties
 * then reads each property pair into fields, and saveProperties uses those cached values to decide
 * what to write. Borders go through writeBorder, which turns each supported Swing border type into
 * its own nested element and recurses for titled and compound borders, or emits one "border"
 * string when the model type is HTML.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3d;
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
	/**
	 * The component being saved and the reference component it is compared against. Both stay null
	 * until a Component is passed to setSource or setDefault, and saveProperties writes nothing
	 * while either is null.
	 */
	protected Component	 component	     = null;
	protected Component	 defaultComponent	 = null;
	/**
	 * Paired current and default values cached by checkProperties. saveProperties reads them right
	 * after its own checkProperties call, so they reflect the state at the time of that save.
	 */
	protected Color		 compBackground;
	protected Color		 defBackground;
	protected Color		 compForeground;
	protected Color		 defForeground;
	protected Font		 compFont;
	protected Font		 defFont;
	protected boolean	     compIsOpaque;
	protected boolean	     defIsOpaque;
	protected boolean	     compIsVisible;
	protected boolean	     defIsVisible;
	protected Border	     compBorder;
	protected Border	     defBorder;

	/**
	 * Sets the component as the source object of this save class.							
	 * 
	 * @param source 
	 * 				The object to be saved out.  Should be a Component.
	 */
	public void setSource(Object source)
	{
		// A non-Component argument is ignored, so the previous source stays in place.
		if(source instanceof Component)
			component = (Component) source;
	}

	public void setDefault(Object defaultSource)
	{
		// As in setSource, a non-Component argument is ignored and the earlier default is kept.
		if(defaultSource instanceof Component)
			defaultComponent = (Component)defaultSource;
	}

	/**
	 * Checks to see that each property is different than the default component.  
	 * If all properties are same as default, return false to indicate that it is
	 * not necessary to save out this component's properties.
	 * 
	 * @param model The PropertyPersistorModel that will be used when saving out the property values.  
	 */
	public boolean checkProperties(PropertyPersistorModel model)
	{
		// Without both components there is nothing to compare, so this reports no difference and
		// saveProperties writes nothing.
		if(component == null || defaultComponent == null) {
            return false;
        }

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
		// These casts mean both components must be JComponents so their borders can be compared;
		// any other Component type fails here.
		compBorder = ((JComponent)component).getBorder();
		defBorder = ((JComponent)defaultComponent).getBorder();

		// Colors and fonts are compared with equals, but borders are compared by reference, so two
		// distinct border objects with the same settings still count as different.
		return (	
			!compBackground.equals(defBackground)
			|| !compForeground.equals(defForeground)
			|| !compFont.equals(defFont)
			|| (compIsOpaque != defIsOpaque)
			|| (compIsVisible != defIsVisible)
		    || (compBorder != defBorder)
		);
	}

	/**
	 * Saves out the 'component' method with the properties that differ from the
	 * default component, followed by the border if it differs.
	 * 
	 * @param model The PropertyPersistorModel that will be used when saving out the property values 
	 * @param prefix A String to prepend to the beginning of each property name
	 * @param indent The amount of spaces to indent in front of each property name.
	 */
	public void saveProperties(PropertyPersistorModel model, String prefix, int indent) throws JCIOException
	{
		if(component == null || defaultComponent == null)
		{
			System.out.println("FAILURE: No component set ");
			return;
		}

		// Calling checkProperties here also refreshes the cached fields that the checks below
		// read.
		boolean different = checkProperties(model);
		if(different == false)
			return; // Don't save anything out if the component hasn't changed.

		// The returned startValues is passed to every writeProperty for this element, so the
		// properties land inside the "component" start tag.
		int startValues = model.writeBegin("component", indent);

		boolean backgroundIsWritten = false;
		if(!compBackground.equals(defBackground))
		{
			backgroundIsWritten = true;
			writeUI(model, prefix, "background", startValues, JCSwingTypeConverter.fromColor(compBackground));
		}

		// Opacity is written whenever the background is, even if it is unchanged. For example, a
		// red background with opaque true on both components still writes opaque=true next to the
		// background.
		if(compIsOpaque != defIsOpaque || backgroundIsWritten == true)
			model.writeProperty(prefix, "opaque", startValues, compIsOpaque);

		if(!compForeground.equals(defForeground))
			writeUI(model, prefix, "foreground", startValues, JCSwingTypeConverter.fromColor(compForeground));

		if(!compFont.equals(defFont))
			writeUI(model, prefix, "font", startValues, XMLTextUtil.expandReservedCharacters(JCSwingTypeConverter.fromFont(compFont)));

		if(compIsVisible != defIsVisible)
			model.writeProperty(prefix, "visible", startValues, compIsVisible);

		// When the border differs, the start tag is closed as an open element (last argument
		// true), the border is written one tab level deeper, and the named writeEnd closes the
		// element. Otherwise the element is closed with no children.
		if(compBorder != defBorder)
		{
			model.writeEnd(null, indent, true, true);
			writeBorder(model, prefix, indent + PropertySaveFactory.tabIncrement);
			model.writeEnd("component", indent, true, false);
		} 
		else 
		{
			model.writeEnd(null, indent, true, false);
		}
	}

	/**
	 * Writes an "insets" element with all four edges; matte and empty borders use it to record
	 * their sizes.
	 */
	public static void writeInsets(PropertyPersistorModel model, String prefix, int indent, Insets in)
	{
		int startValues = model.writeBegin("insets", indent);
		model.writeProperty(prefix, "left", startValues, new Integer(in.left));
		model.writeProperty(prefix, "right", startValues, new Integer(in.right));
		model.writeProperty(prefix, "top", startValues, new Integer(in.top));
		model.writeProperty(prefix, "bottom", startValues, new Integer(in.bottom));
		model.writeEnd(null, indent, true, false);
	}

	public void writeBorder(PropertyPersistorModel model, String prefix, int indent)
	{
		writeBorder(model, prefix, indent, compBorder);
	}

	/**
	 * Unset borders and borders supplied by the look and feel (UIResource) are skipped, so only
	 * borders set by the application are saved.
	 */
	public void writeBorder(PropertyPersistorModel model, String prefix, int indent, Border b)
	{	
		if (b == null || b instanceof UIResource)
			return;

		// HTML output takes the whole border as one converted string, and nothing is written when
		// that conversion returns null.
		if (model.getType().equals("HTML")) {
			String borderString = JCSwingTypeConverter.fromBorder(b, component);
			if (borderString != null) {
				model.writeProperty(prefix, "border", indent, borderString);
			}			
		} else {
			int tabIncrement = PropertySaveFactory.tabIncrement;
			int startValues;
			// MatteBorder is tested before EmptyBorder because in Swing MatteBorder extends
			// EmptyBorder. Reversing the order would save matte borders without their color.
			if (b instanceof MatteBorder) {
				MatteBorder mb = (MatteBorder) b;			
				startValues = model.writeBegin("matte-border", indent);		
				Color color = mb.getMatteColor();
				// A matte border built from an Icon has no color, so black is written in that
				// case.
				if (color == null) {
					color = Color.black;
				}
				model.writeProperty(prefix, "color", startValues, JCSwingTypeConverter.fromColor(color));
				model.writeEnd(null, indent, true, true);
				writeInsets(model, prefix, indent + tabIncrement, mb.getBorderInsets(component));
				model.writeEnd("matte-border", indent, true, false);
			} else if (b instanceof EmptyBorder) {
				EmptyBorder eb = (EmptyBorder) b;
				startValues = model.writeBegin("empty-border", indent);			
				model.writeEnd(null, indent, true, true);
				writeInsets(model, prefix, indent + tabIncrement, eb.getBorderInsets(component));
				model.writeEnd("empty-border", indent, true, false);
			} else if (b instanceof BevelBorder || b instanceof SoftBevelBorder) {
				BevelBorder bb = (BevelBorder) b;
				startValues = model.writeBegin("bevel-border", indent);
				model.writeProperty(prefix, "soft", startValues, (bb instanceof SoftBevelBorder));
				model.writeProperty(prefix, "type", startValues, (bb.getBevelType() == BevelBorder.RAISED) ? "Raised" : "Lowered");
				Color highlight = bb.getHighlightInnerColor();
				Color shadow = bb.getShadowOuterColor();
				// Colors are written only when at least one was set explicitly. The missing one is
				// then resolved against the component, so both colors are always written as a
				// pair.
				if (highlight != null || shadow != null) {
					if (highlight == null) {
						highlight = bb.getHighlightInnerColor(component);
					}
					model.writeProperty(prefix, "highlightColor", startValues, JCSwingTypeConverter.fromColor(highlight));
					if (shadow == null) {
						shadow = bb.getShadowOuterColor(component);
					}
					model.writeProperty(prefix, "shadowColor", startValues, JCSwingTypeConverter.fromColor(shadow));
				}
				model.writeEnd(null, indent, true, false);
			} else if (b instanceof EtchedBorder) {
				EtchedBorder eb = (EtchedBorder) b;
				startValues = model.writeBegin("etched-border", indent);
				model.writeProperty(prefix, "type", startValues, (eb.getEtchType() == EtchedBorder.RAISED) ? "Raised" : "Lowered");
				Color highlight = eb.getHighlightColor();
				if (highlight != null) {
					model.writeProperty(prefix, "highlightColor", startValues, JCSwingTypeConverter.fromColor(highlight));
				}
				Color shadow = eb.getShadowColor();
				if (shadow != null) {
					model.writeProperty(prefix, "shadowColor", startValues, JCSwingTypeConverter.fromColor(shadow));
				}			
				model.writeEnd(null, indent, true, false);
			} else if (b instanceof LineBorder) {
				LineBorder lb = (LineBorder) b;
				startValues = model.writeBegin("line-border", indent);
				Color color = lb.getLineColor();
				if (color == null) {
					color = Color.black;
				}
				model.writeProperty(prefix, "color", startValues, JCSwingTypeConverter.fromColor(color));
				int thickness = lb.getThickness();
				// Thickness 1 is what the single-argument LineBorder constructor uses, so only
				// thicker lines write a thickness.
				if (thickness > 1) {
					model.writeProperty(prefix, "thickness", startValues, new Integer(thickness));
				}
				boolean roundedCorners = lb.getRoundedCorners();
				if (roundedCorners) {
					model.writeProperty(prefix, "roundedCorners", startValues, roundedCorners);
				}
				model.writeEnd(null, indent, true, false);
			} else if (b instanceof TitledBorder) {
				TitledBorder tb = (TitledBorder) b;
				String title = tb.getTitle();
				// A titled border with no text writes nothing at all, including any border inside
				// it.
				if (title == null || title.length() == 0) {
					return;
				}
				startValues = model.writeBegin("titled-border", indent);
				model.writeProperty(prefix, "title", startValues, model.expandText(title));
				int titlePosition = tb.getTitlePosition();
				String[] posArray = JCSwingTypeConverter.positionStrings;
				int[] posValueArray = JCSwingTypeConverter.positionValues;
				// Position and justification are written as names looked up in the converter's
				// parallel string and value arrays, and only when they are not the default.
				if (titlePosition != TitledBorder.DEFAULT_POSITION) {
					model.writeProperty(prefix, "titlePosition", startValues, JCTypeConverter.fromEnum(titlePosition, posArray, posValueArray));
				}
				int titleJustification = tb.getTitleJustification();
				String[] jusArray = JCSwingTypeConverter.justificationStrings;
				int[] jusValueArray = JCSwingTypeConverter.justificationValues;			
				if (titleJustification != TitledBorder.DEFAULT_JUSTIFICATION) {
					model.writeProperty(prefix, "titleJustification", startValues, JCTypeConverter.fromEnum(titleJustification, jusArray, jusValueArray));
				}
				Color thisColor = tb.getTitleColor();		
				if (thisColor != null) {				
					model.writeProperty(prefix, "color", startValues, JCSwingTypeConverter.fromColor(thisColor));
				}
				Font thisFont = tb.getTitleFont();
				if (thisFont != null) {				
					model.writeProperty(prefix, "font", startValues, XMLTextUtil.expandReservedCharacters(JCSwingTypeConverter.fromFont(thisFont)));
				}		
				Border innerBorder = tb.getBorder();				
				boolean allowed = true;
				// A compound or titled border inside a titled border is not supported. It is
				// dropped, and a message is printed if the model asks for errors.
				if (innerBorder instanceof CompoundBorder) {
					allowed = false;
				} else if (innerBorder instanceof TitledBorder) {
					allowed = false;
				} 
				boolean writeInnerBorder = (innerBorder != null && !(innerBorder instanceof UIResource) && allowed) ? true : false;
				if (allowed == false) {
					if (model.getPrintErrors()) {
						System.err.println("Chart3d XML output: Unsupported border within TitledBorder.  It cannot be a CompoundBorder or another TitledBorder.");
					}
				}
				if (writeInnerBorder) {
					model.writeEnd(null, indent, true, true);
					writeBorder(model, prefix, indent + tabIncrement, innerBorder);
					model.writeEnd("titled-border", indent, true, false);
				} else {
					model.writeEnd(null, indent, true, false);
				}							
			} else if (b instanceof CompoundBorder) {
				CompoundBorder cb = (CompoundBorder) b;
				Border parent = cb.getOutsideBorder(); 
				Border child = cb.getInsideBorder();
				// If one side of a compound border is null, only the other side is written, at the
				// same indent and without a "compound-border" wrapper. If both sides are null,
				// nothing is written.
				if (parent == null && child == null) {
					return;
				} else if (parent == null) {
					writeBorder(model, prefix, indent, child);
					return;
				} else if (child == null) {
					writeBorder(model, prefix, indent, parent);
					return;
				}			
				startValues = model.writeBegin("compound-border", indent);							
				model.writeEnd(null, indent, true, true);
				// The outside border is written first and the inside border second, matching
				// CompoundBorder's outside/inside order.
				writeBorder(model, prefix, indent + tabIncrement, parent);
				writeBorder(model, prefix, indent + tabIncrement, child);
				model.writeEnd("compound-border", indent, true, false);
			}
		}
	}

	protected static void writeUI(PropertyPersistorModel model, String prefix, String property, int indent, Object value)
	{
		// Null values and UIResource values supplied by the look and feel are not written.
		if((value == null) || (value instanceof UIResource)) {
            return;
        }
		
		model.writeProperty(prefix, property, indent, value);
	}

	/* ===================== Layout hints ========================== */

	/**
	 * Check to see if the Layout Hints differ from the default Layout Hints
	 * Currently, the default Layout Hints are (x=Integer.MAX_VALUE, y=Integer.MAX_VALUE,w,h=Integer.MAX_VALUE).
	 * Therefore, this method checks to see whether x, y, w, h are equal to Integer.MAX_VALUE. 
	 * 
	 * @return True if the Layout Hints differ from the default Layout Hints 
	 */
	public boolean checkLayoutHints(JCChart3d chart3d, JComponent component)
	{
		// Integer.MAX_VALUE in a field marks that field as unset, and a null rectangle means there
		// are no hints at all.
		Rectangle v = chart3d.getLayoutHints(component);
		if (v == null) {
			return false;
		}
		return ( (v.x != Integer.MAX_VALUE)
				|| (v.y != Integer.MAX_VALUE)
				|| (v.width != Integer.MAX_VALUE)
				|| (v.height != Integer.MAX_VALUE)
		);
	}

	/**
	 * Saves out the 'layout-hints' method
	 * 
	 * @param model The PropertyPersistorModel that will be used when saving out the property values.
	 * @param prefix The String to be prepended to the propertyNames before saving out 
	 * @param indent The amount of spaces to indent when putting the property namevalue pair to the PropertyPersistorModel
	 */     
	public void saveLayoutHints(	PropertyPersistorModel model, 
											JCChart3d chart3d, 
											JComponent component,
											String prefix,
											int indent)
	{      
		if (checkLayoutHints(chart3d, component) == false)
			return;

		// Only fields not equal to Integer.MAX_VALUE are written. For example, hints (10, MAX,
		// MAX, 50) write only x=10 and height=50.
		Rectangle v = chart3d.getLayoutHints(component);
		if (v == null)
			return;
		
		int startValues = model.writeBegin("layout-hints", indent);
		if (v.x != Integer.MAX_VALUE)
			model.writeProperty(prefix, "x", startValues, new Integer(v.x));
		if (v.y != Integer.MAX_VALUE)
			model.writeProperty(prefix, "y", startValues, new Integer(v.y));
		if (v.width != Integer.MAX_VALUE)
			model.writeProperty(prefix, "width", startValues, new Integer(v.width));
		if (v.height != Integer.MAX_VALUE)
			model.writeProperty(prefix, "height", startValues, new Integer(v.height));
		model.writeEnd(null, indent, true, false);
	} // end saveLayoutHints
}
