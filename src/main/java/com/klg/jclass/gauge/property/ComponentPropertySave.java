/*
 * Writes a component's properties through a PropertyPersistorModel, writing only values that
 * differ from a default component. setSource and setDefault must both be called before
 * saveProperties or the size and visibility helpers, because those dereference both.
 * saveProperties writes background and opacity, foreground and visibility; the font, inset,
 * border, layout-hint, size and image-file writers are helpers for callers. writeBorder turns each
 * supported Swing border type into an element and recurses into titled and compound borders.
 * Elements are opened with writeBegin, whose returned level is used for their properties, and
 * closed with writeEnd. An element with nested elements is first ended with a true final flag and
 * later closed by name.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGauge;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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

/**
 * Class to save Component properties.
 */
public class ComponentPropertySave implements PropertySaveModel {

    /**
     * The component being saved; writing methods dereference it without a null check.
     */
    protected Component component = null;
    /**
     * Reference values: a property equal to this component's value is not written.
     */
    protected Component defaultComponent = null;
    /**
     * Same serif, plain, 10 font that ComponentPropertyLoad.loadFont falls back to; font
     * attributes matching it are omitted.
     */
    protected Font defaultFont = new Font("serif", Font.PLAIN, 10);

    public void setSource(Object o) {

        if (o instanceof Component)
        {
            component = (Component)o;
        }

    }

    public void setDefault(Object o)
    {
        if (o instanceof Component)
        {
            defaultComponent = (Component)o;
        }

    }

    public boolean checkProperties(PropertyPersistorModel model)
    {
        // Always true; each write method makes its own comparison with the default.
        return true;
    }

    public void saveProperties(PropertyPersistorModel model, String prefix, int level) throws JCIOException
    {
        // Only these three groups are saved here; size, font, border and the other helpers must be
        // called separately.
        writeBackgroundAndOpaque(model, prefix, level);
        writeForeground(model, prefix, level);
        writeVisible(model, prefix, level);
    }

    protected void writeBackgroundAndOpaque(PropertyPersistorModel model, String prefix, int level)
    {
        Color background = component.getBackground();
        boolean opaque = component.isOpaque();

        // A null or look-and-feel background never triggers the write, nor does one equal to the
        // default component's background.
        boolean writeBackground = (background != null) && !(background instanceof UIResource) 
                                    && !background.equals(defaultComponent.getBackground());
        boolean writeOpaque = (opaque != defaultComponent.isOpaque());

        // Both keys are written together even when only one differs. An explicit opaque key stops
        // the loader from forcing opacity on when it sees a background, so a saved opaque=false
        // survives a round trip.
        if (writeBackground || writeOpaque)
        {
            model.writeProperty(prefix, "background", level, JCSwingTypeConverter.fromColor(background));
            model.writeProperty(prefix, "opaque", level, opaque);
        }
    }

    protected void writeForeground(PropertyPersistorModel model, String prefix, int level)
    {
        Color foreground = component.getForeground();

        // The foreground is written through writeUI, which drops a null value.
        if (foreground != null && !foreground.equals(defaultComponent.getForeground()))
            writeUI(model, prefix, "foreground", level, JCSwingTypeConverter.fromColor(foreground));
    }

    protected void writeVisible(PropertyPersistorModel model, String prefix, int level)
    {
        boolean visible = component.isVisible();

        // Visibility is written only when it differs from the default component's visibility.
        if (visible != defaultComponent.isVisible())
            model.writeProperty(prefix, "visible", level, visible);
    }

    /**
     * Returns true when the name, style or size differs from defaultFont; a null font returns
     * false.
     */
    protected boolean checkFont(Font font)
    {
        if (font == null)
            return(false);

        String name = font.getName();
        // && binds tighter than ||, so a null name counts as unchanged and the result depends on
        // style and size alone.
        if (name != null && name.equals(defaultFont.getName()) == false ||
                font.getStyle() != defaultFont.getStyle() ||
                            font.getSize() != defaultFont.getSize())
            return(true);
        return(false);
    }

    protected void writeFont(PropertyPersistorModel model, Font font, int level, boolean write)
    {
        if (font == null)
            return;

        // With write true, a font matching defaultFont writes nothing. With write false, as for
        // titled borders, the font element is always opened, even if it ends up holding no
        // properties.
        if (write && checkFont(font) == false)
            return;

        // Properties are keyed with the fixed "font" prefix, not a caller prefix, and go at the
        // level writeBegin returns.
        int startLevel = model.writeBegin("font", level);

        String name = font.getName();
        if (name != null && name.equals(defaultFont.getName()) == false)
        {
            model.writeProperty("font", "name", startLevel, font.getName());
        }

        if (font.getStyle() != defaultFont.getStyle())
        {
            model.writeProperty("font", "style", startLevel, 
                                        JCSwingTypeConverter.fromFontStyleToXML(font));
        }
        if (font.getSize() != defaultFont.getSize())
        {
            model.writeProperty("font", "size", startLevel, "" + font.getSize());
        }

        model.writeEnd(null, level, true, false);
    }

    public static void writeInsets(PropertyPersistorModel model, String keyPrefix, int currentLevel, Insets insets)
    {
        String title = "insets";
        int startLevel = model.writeBegin(title, currentLevel);

        // All four sides are always written, with no comparison against defaults.
        model.writeProperty(keyPrefix, "left", startLevel, new Integer(insets.left));
        model.writeProperty(keyPrefix, "right", startLevel, new Integer(insets.right));
        model.writeProperty(keyPrefix, "top", startLevel, new Integer(insets.top));
        model.writeProperty(keyPrefix, "bottom", startLevel, new Integer(insets.bottom));
        model.writeEnd(null, currentLevel, true, false);
    }

    public void writeBorder(PropertyPersistorModel model, String prefix, int indent)
    {
        // Requires the source to be a JComponent, because the cast fails for other Components.
        Border border = ((JComponent)component).getBorder();
        writeBorder(model, prefix, indent, border);
    }

    public void writeBorder(PropertyPersistorModel model, String prefix, int indent, Border border)
    {
        // Null and look-and-feel borders are not saved.
        if ((border == null) || (border instanceof UIResource))
            return;

        // HTML output holds the whole border as a single string property, so none of the nested
        // elements below are written.
        if (model.getType().equals("HTML"))
        {
            //Save border as string format
            String save = JCSwingTypeConverter.fromBorder(border, component);
            if (save != null)
            {
                model.writeProperty(prefix, "border", indent, save);
            }
            return;
        }

        // Nested elements such as insets or inner borders are written one tab increment deeper
        // than this border.
        int level = PropertySaveFactory.tabIncrement;
        if (border instanceof MatteBorder)
        {
            MatteBorder matteBorder = (MatteBorder)border;

            int first = model.writeBegin("matte-border", indent);

            Color matteColor = matteBorder.getMatteColor();
            // A null matte colour is written as black.
            if (matteColor == null)
                matteColor = Color.black;

            model.writeProperty(prefix, "color", first, JCSwingTypeConverter.fromColor(matteColor));
            // The element is left open for the nested insets element and closed by name after it.
            model.writeEnd(null, indent, true, true);

            Insets insets = matteBorder.getBorderInsets(component);
            writeInsets(model, prefix, indent + level, insets);
            model.writeEnd("matte-border", indent, true, false);
        }
        else if (border instanceof EmptyBorder)
        {
            EmptyBorder emptyBorder = (EmptyBorder)border;

            model.writeBegin("empty-border", indent);
            model.writeEnd(null, indent, true, true);

            Insets insets = emptyBorder.getBorderInsets(component);
            writeInsets(model, prefix, indent + level, insets);
            model.writeEnd("empty-border", indent, true, false);
        }
        else if ((border instanceof BevelBorder) || (border instanceof SoftBevelBorder))
        {
            //SoftBevelBorder extends BevelBorder, so both are written as a
            //  bevel-border with a soft flag
            BevelBorder bevelBorder = (BevelBorder)border;

            // Both bevel types share one element, told apart by the soft flag.
            int first = model.writeBegin("bevel-border", indent);

            model.writeProperty(prefix, "soft", first, (bevelBorder instanceof SoftBevelBorder) ? Boolean.TRUE : Boolean.FALSE);

            model.writeProperty(prefix, "type", first, (bevelBorder.getBevelType() == BevelBorder.RAISED) ? "Raised" : "Lowered");

            Color hlColor = bevelBorder.getHighlightInnerColor();
            Color shColor = bevelBorder.getShadowOuterColor();
            // Colours are written only when at least one was set on the border; the missing one is
            // then taken from the component-based getter.
            if ((hlColor != null) || (shColor != null))
            {
                if (hlColor == null)
                    hlColor = bevelBorder.getHighlightInnerColor(component);
                model.writeProperty(prefix, "highlightColor", first, JCSwingTypeConverter.fromColor(hlColor));
            
                if (shColor == null)
                    shColor = bevelBorder.getShadowOuterColor(component);
                model.writeProperty(prefix, "shadowColor", first, JCSwingTypeConverter.fromColor(shColor));
            }

            model.writeEnd(null, indent, true, false);
        }
        else if (border instanceof EtchedBorder)
        {
            EtchedBorder etchedBorder = (EtchedBorder)border;

            int first = model.writeBegin("etched-border", indent);

            model.writeProperty(prefix, "type", first, (etchedBorder.getEtchType() == EtchedBorder.RAISED) ? "Raised" : "Lowered");
            
            Color color = etchedBorder.getHighlightColor();
            if (color != null)
                model.writeProperty(prefix, "highlightColor", first, JCSwingTypeConverter.fromColor(color));
            color = etchedBorder.getShadowColor();
            if (color != null)
                model.writeProperty(prefix, "shadowColor", first, JCSwingTypeConverter.fromColor(color));

            model.writeEnd(null, indent, true, false);
        }
        else if (border instanceof LineBorder)
        {
            LineBorder lineBorder = (LineBorder)border;

            int first = model.writeBegin("line-border", indent);

            Color color = lineBorder.getLineColor();
            if (color == null)
                color = Color.black;
            // A null line colour is written as black.
            model.writeProperty(prefix, "color", first, JCSwingTypeConverter.fromColor(color));
            //1 is default thickness
            if (lineBorder.getThickness() > 1)
                model.writeProperty(prefix, "thickness", first, new Integer(lineBorder.getThickness()));
            boolean roundedCorners = lineBorder.getRoundedCorners();
            // Rounded corners are written only when true, so false is implied when the key is
            // absent.
            if (roundedCorners)
                model.writeProperty(prefix, "roundedCorners", first, roundedCorners);

            model.writeEnd(null, indent, true, false);
        }
        else if (border instanceof TitledBorder)
        {
            TitledBorder tBorder = (TitledBorder)border;

            String title = tBorder.getTitle();
            
            // If we have no title, no need to create a border
            if ( title == null || title.length() == 0 )
            {
                // An empty or null title drops the whole border, including any inner border or
                // font.
                return;
            }
            
            int first = model.writeBegin("titled-border", indent);

            model.writeProperty(prefix, "title", first, model.expandText(title));

            // A fresh TitledBorder supplies the default position and justification to compare
            // with.
            TitledBorder defaultTBorder = new TitledBorder("default");

            int titlePosition = tBorder.getTitlePosition(); //Default is top or 0
            String[] positions = JCSwingTypeConverter.positionStrings;
            int[] positionNumbers = JCSwingTypeConverter.positionValues;

            // Position 0 and the default position are both left unwritten.
            if (titlePosition != 0 &&
                titlePosition != defaultTBorder.getTitlePosition())
            {
                // The int is mapped to its name through the parallel position string and value
                // arrays.
                model.writeProperty(prefix, "titlePosition", first, 
                                      JCTypeConverter.fromEnum(titlePosition, positions, positionNumbers));
            }

            int titleJustification = tBorder.getTitleJustification();
            String[] justifications = JCSwingTypeConverter.justificationStrings;
            int[] justificationNumbers = JCSwingTypeConverter.justificationValues;

            if (titleJustification != 0 &&
                titleJustification != defaultTBorder.getTitleJustification())
            {
                // Justification is mapped to its name the same way as position, and is skipped
                // when it is 0 or the default.
                model.writeProperty(prefix, "titleJustification", first, 
                                      JCTypeConverter.fromEnum(titleJustification, justifications, justificationNumbers));
            }

            // writeUI drops a null colour string.
            writeUI(model, prefix, "color", first, JCSwingTypeConverter.fromColor(tBorder.getTitleColor()));

            //Write out font or border here, if present
            Font font = tBorder.getTitleFont();
            boolean hasFont = ( font != null ) && ! ( font instanceof UIResource );

            Border insideBorder = tBorder.getBorder();

            boolean supportedBorder = true;
            // An inner CompoundBorder or TitledBorder is never written.
            if (( insideBorder instanceof CompoundBorder ) || ( insideBorder instanceof TitledBorder ))
                supportedBorder = false;

            boolean hasBorder = (( insideBorder != null ) && ! ( insideBorder instanceof UIResource )) && supportedBorder;

            // The warning for an unsupported inner border is printed only when the model has error
            // printing turned on.
            if (supportedBorder == false && model.getPrintErrors())
                System.err.println("Gauge XML output: Unsupported border within TitledBorder.  " +
                                "It cannot be a CompoundBorder or another TitledBorder.");

            // With a font or an inner border, the element stays open for nested elements;
            // otherwise it is closed at once.
            if (hasFont || hasBorder)
            {
                //Need to create complex output for this border, so add element
                model.writeEnd(null, indent, true, true);
                if (hasFont)
                {
                    // write=false makes writeFont emit the font element even when it matches
                    // defaultFont.
                    writeFont(model, font, indent + level, false);
                }
                if (hasBorder)
                    writeBorder(model, prefix, indent + level, insideBorder);
                
                model.writeEnd("titled-border", indent, true, false);
            }
            else
            {
                //Simple border in one line, like others
                model.writeEnd(null, indent, true, false);
            }
        }
        else if (border instanceof CompoundBorder)
        {
            CompoundBorder compoundBorder = (CompoundBorder)border;
            
            Border outside = compoundBorder.getOutsideBorder();
            Border inside = compoundBorder.getInsideBorder();
            // With both parts null, nothing is written.
            if (outside == null && inside == null)
                return;
            
            if ( outside == null )
            {
                //Only inside border exists - treat like a regular border instead
                writeBorder(model, prefix, indent, inside);
                return;
            }
            else if ( inside == null )
            {
                //Only outside border exists - treat like a regular border instead
                writeBorder(model, prefix, indent, outside);
                return;
            }
            
            //Both border exist
            model.writeBegin("compound-border", indent);
            model.writeEnd(null, indent, true, true);
            // The outside border is written before the inside one, both nested one increment
            // deeper.
            writeBorder(model, prefix, indent + level, outside);
            writeBorder(model, prefix, indent + level, inside);
            model.writeEnd("compound-border", indent, true, false);
        }
    }

    protected static void writeUI(PropertyPersistorModel model, String prefix, String key, int indent, Object value)
    {
        // Skips null values and look-and-feel resource values.
        if (( value != null ) && (value instanceof UIResource == false))
        {
            model.writeProperty(prefix, key, indent, value);
        }
    }

    public boolean checkLayoutHints(JCGauge gauge, JComponent child)
    {
        // A null hint rectangle means there is nothing to write.
        Rectangle rect = gauge.getLayoutHints(child);
        if (rect == null)
            return(false);
        // Integer.MAX_VALUE marks a field as unset; any field with another value makes the hints
        // worth writing.
        if ((rect.x != Integer.MAX_VALUE) ||
            (rect.y != Integer.MAX_VALUE) ||
            (rect.width != Integer.MAX_VALUE) ||
            (rect.height != Integer.MAX_VALUE))
        {
            return(true);
        }
        return(false);
    }

    public void writeLayoutHints(PropertyPersistorModel model, JCGauge gauge, JComponent child,
                                    String prefix, int level)
    {
        boolean write = checkLayoutHints(gauge, child);
        if (!write)
            return;

        // The hints are fetched again after checkLayoutHints and null-checked once more.
        Rectangle rect = gauge.getLayoutHints(child); 
        if (rect == null)
            return;
        int first = model.writeBegin("layout-hints", level);
        // Only the fields that are set are written, so a hint with only x=5 writes just x.
        if (rect.x != Integer.MAX_VALUE)
            model.writeProperty(prefix, "x", first, new Integer(rect.x));
        if (rect.y != Integer.MAX_VALUE)
            model.writeProperty(prefix, "y", first, new Integer(rect.y));
        if (rect.width != Integer.MAX_VALUE)
            model.writeProperty(prefix, "width", first, new Integer(rect.width));
        if (rect.height != Integer.MAX_VALUE)
            model.writeProperty(prefix, "height", first, new Integer(rect.height));
        model.writeEnd(null, level, true, false);

    }
    
    protected void writeWidthHeight(PropertyPersistorModel model, String prefix, int indent)
    {
        // This compares actual sizes, not preferred sizes; the loader applies the saved values to
        // both.
        Dimension d = component.getSize();
        Dimension d2 = defaultComponent.getSize();
        if (d.width != d2.width)
        {
            model.writeProperty(prefix, "width", indent, new Integer(d.width));
        }
        if (d.height != d2.height)
        {
            model.writeProperty(prefix, "height", indent, new Integer(d.height));
        }
    }
    
    protected boolean checkImageFileProperties(PortableImage img)
    {
        if (img != null && img.getOutputProperties() != null)
        {
            String propName = img.getOutputProperties().getPropertyName();
            // An image is worth saving only if its output properties carry a non-empty property
            // name.
            if ( propName != null && propName.length() > 0 )
                return true; // property name != null so save property
        }
        return false;
    }
    
    /**
     * Writes out the image file attribute.
     * @param img The attribute to be written.
     * @param model The property persistor model.
     * @param indent The indent level.
     * @param prefix The prefix string.
     * @param isBackground If false, writes out that the image is not a background.
     */
    protected void writeImageFileProperties(PortableImage img,
                                       PropertyPersistorModel model, 
                                       int indent, String prefix, boolean isBackground)
    {
        if (( img != null ) && ( prefix != null ))
        {
            OutputProperties output = img.getOutputProperties();
            if ( output != null )
            {
                String propName = output.getPropertyName();
                if ( propName != null && propName.length() > 0 )
                {
                    int first = model.writeBegin("image-file", indent);
                    // Keys go under prefix + "image.", which matches the "image.imageScaled" key
                    // read by ComponentPropertyLoad.
                    model.writeProperty(prefix + "image.", "fileName", first, propName);
                    int access = output.getFileAccess();
                    // An access value of 0 is not written.
                    if ( access != 0)
                    {
                        String accessStr = output.getFileAccessStringFromEnum(access,false);
                        model.writeProperty(prefix + "image.", "fileAccess", first, accessStr);
                    }
                    boolean imageScaled = img.isImageScaled();
                    // Only false is written, as the string "false"; true is implied when the key
                    // is absent.
                    if (!imageScaled)
                    {
                        model.writeProperty(prefix + "image." , "imageScaled", first, 
                                                java.lang.Boolean.toString(imageScaled));
                    }

                    // isBackground is written only when false.
                    if (!isBackground)
                        model.writeProperty(prefix + "image." , "isBackground", first, 
                                                java.lang.Boolean.toString(isBackground));

                    model.writeEnd(null, indent, true, false);
                }
            }
        }
    }
}
