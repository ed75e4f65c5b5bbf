/*
 * Writes a JCFillStyle as a "fill-style" block, comparing it with a default JCFillStyle supplied
 * through setDefault. The color is always written. Pattern, layout hint, orientation, background
 * (only for non-gradient patterns) and image position are written only when they differ from the
 * default. An image file, gradient settings and image position go into nested "image-file",
 * "gradient" and "image-position" elements. Before the first nested element the start element is
 * closed, and whichever branch finishes the output writes the closing "fill-style" tag and
 * returns. Names and prefixes match what JCFillStylePropertyLoad reads.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Point;

/**
 * Responsible for saving JCFillStyle properties to a persistent storage
 * model.
 */
public class JCFillStylePropertySave implements PropertySaveModel {
    /** The <code>JCFillStyle</code> to save the property values from. */
    protected JCFillStyle style = null;
    /** The default style for the rendering properties. */
    protected JCFillStyle defaultStyle = null;

    /** Constructs the leaf object saving class. */
    public JCFillStylePropertySave() {
    }

    /**
     * Arguments that are not a JCFillStyle are ignored.
     */
    public void setSource(Object source) {
        if (source instanceof JCFillStyle)
            style = (JCFillStyle) source;
    }

    public void setDefault(Object dflt) {
        if (dflt instanceof JCFillStyle)
            defaultStyle = (JCFillStyle) dflt;
    }

    // Check for changes in the properties before saving them.
    public boolean checkProperties(PropertyPersistorModel ppm) {
        // saveProperties does not call this method, so a fill-style block is written whenever both
        // styles are set.
        return true;
    }

    public void saveProperties(PropertyPersistorModel ppm, String prefix, int indent)
            throws JCIOException {
        if (style == null || defaultStyle == null) {
            System.out.println("FAILURE: No fill style set");
            return;
        }
        int newIndent = ppm.writeBegin("fill-style", indent);

        // attrColor also serves as the gradient's color2 when the background string is null.
        String attrColor = JCSwingTypeConverter.fromColor(style.getColor());
        ppm.writeProperty(prefix, "color", newIndent, attrColor);

        String[] strings = JCChart3dEnumMappings.fillPattern_strings;
        int[] values = JCChart3dEnumMappings.fillPattern_values;
        // Enum values are written as their names, looked up through the parallel string and value
        // tables.
        if (style.getPattern() != defaultStyle.getPattern())
            ppm.writeProperty(prefix, "pattern", newIndent, JCTypeConverter.fromEnum(
                    style.getPattern(), strings, values));

        strings = JCStyleEnumMappings.imageLayoutHint_strings;
        values = JCStyleEnumMappings.imageLayoutHint_values;
        int prop = style.getImageLayoutHint();
        if (prop != defaultStyle.getImageLayoutHint())
            ppm.writeProperty(prefix, "imageLayoutHint", newIndent
                    , JCTypeConverter.fromEnum(prop, strings, values));

        strings = JCStyleEnumMappings.fillOrientation_strings;
        values = JCStyleEnumMappings.fillOrientation_values;
        prop = style.getFillOrientation();
        if (prop != defaultStyle.getFillOrientation())
            ppm.writeProperty(prefix, "fillOrientation", newIndent
                    , JCTypeConverter.fromEnum(prop, strings, values));

        // 14 is the gradient fill pattern
        boolean isGradient = style.getPattern() == 14;

        Color bgColor = style.getBackground();
        String bgString = JCSwingTypeConverter.fromColor(bgColor);
        // For the gradient pattern the background is not written here; it is written as the
        // gradient's color2 instead.
        if (!isGradient) {
            if (bgColor != defaultStyle.getBackground()) {
                ppm.writeProperty(prefix, "background", newIndent, bgString);
            }
        }

        Point imgPos = style.getImagePosition();
        Point defaultImgPos = defaultStyle.getImagePosition();
        // A null current position is never saved. For example, (5,0) against a default of (0,0) is
        // saved, and then only x is written below.
        boolean saveImagePosition = (imgPos != null
                && !imgPos.equals(defaultImgPos));

        // Whether the fill-style start element has already been closed for nested elements.
        boolean newlineDone = false;
        OutputProperties oprops = style.getOutputProperties();
        if (oprops != null) {
            String fileName = oprops.getPropertyName();
            int fileAccess = oprops.getFileAccess();
            // A null or empty file name means there is no image file, and nothing nested is
            // written for it.
            if (fileName != null && fileName.length() > 0) {
                // Closes the fill-style start element so nested elements can follow; newlineDone
                // records this so later branches do not close it a second time.
                ppm.writeEnd(null, indent, true, true);
                newlineDone = true;
                // Nested elements are indented one tabIncrement deeper than the fill-style
                // element.
                int ifile_indent = ppm.writeBegin("image-file", indent + PropertySaveFactory.tabIncrement);
                String imagePrefix = prefix + "image.";
                ppm.writeProperty(imagePrefix, "fileName", ifile_indent, fileName);
                ppm.writeProperty(imagePrefix, "fileAccess", ifile_indent, oprops.getFileAccessStringFromEnum(fileAccess, false));

                ppm.writeEnd(null, newIndent, true, false);

                // When no other nested element follows, the fill-style element is closed here and
                // the method returns.
                if (!isGradient && !saveImagePosition) {
                    ppm.writeEnd("fill-style", indent, true, false);
                    return;
                }
            }
        }

        if (isGradient) {
            if (!newlineDone) {
                ppm.writeEnd(null, indent, true, true);
                newlineDone = true;
            }
            int ifile_indent = ppm.writeBegin("gradient", indent + PropertySaveFactory.tabIncrement);
            String imagePrefix = prefix + "gradient.";
            // The background becomes color2, which the loader reads back as the second gradient
            // color.
            ppm.writeProperty(imagePrefix, "color2", ifile_indent, bgString != null ? bgString : attrColor);

            int ribbonSize = style.getRibbonSize();
            // 10 is skipped because the loader uses 10 as the default when ribbonSize is missing.
            if (ribbonSize != 10)
                ppm.writeProperty(imagePrefix, "ribbonSize", ifile_indent, new Integer(ribbonSize));

            strings = JCStyleEnumMappings.gradientStyle_strings;
            values = JCStyleEnumMappings.gradientStyle_values;

            ppm.writeProperty(imagePrefix, "style", ifile_indent
                    , JCTypeConverter.fromEnum(style.getGradientStyle()
                    , strings, values));

            ppm.writeEnd(null, ifile_indent, true, false);
            // Without a nested image position, nothing more follows, so the block is closed here.
            if (!saveImagePosition) {
                ppm.writeEnd("fill-style", indent, true, false);
                return;
            }
        }
        if (saveImagePosition) {
            if (!newlineDone)
                ppm.writeEnd(null, indent, true, true);
            int ifile_indent = ppm.writeBegin("image-position", indent + PropertySaveFactory.tabIncrement);
            String imagePrefix = prefix + "imagePosition.";
            // defaultImgPos is non-null here, since JCFillStyle never returns a null image
            // position (setImagePosition replaces null by the origin).
            if (imgPos.x != defaultImgPos.x)
                ppm.writeProperty(imagePrefix, "x", ifile_indent, new Integer(imgPos.x));
            // Each coordinate is written only when it differs, and the loader converts a missing
            // coordinate with default 0.
            if (imgPos.y != defaultImgPos.y)
                ppm.writeProperty(imagePrefix, "y", ifile_indent, new Integer(imgPos.y));

            ppm.writeEnd(null, ifile_indent, true, false);
            ppm.writeEnd("fill-style", indent, true, false);
            return;
        }

        // Reached only when no nested element was written, so the block ends with the same call
        // used for blocks that have no nested elements.
        ppm.writeEnd(null, indent, true, false);
    }

}
