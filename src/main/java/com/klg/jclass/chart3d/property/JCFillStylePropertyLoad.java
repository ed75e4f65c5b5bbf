/*
 * Reads fill-style settings from a PropertyAccessModel into the JCFillStyle given by setSource,
 * then loads an image. Order matters: color and pattern are set first, because the gradient step
 * tests the loaded pattern and reuses the loaded color as the first gradient color. The image
 * comes either from base64 data held in the "image.fileName" value or from a URL that the model
 * resolves. Failures to resolve or load it raise JCIOException unless the load properties ask to
 * ignore external resource exceptions.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCFillStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.JCUtil;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Responsible for loading JCFillStyle properties from a persistent storage
 * model.
 */
public class JCFillStylePropertyLoad implements PropertyLoadModel {
    /** The <code>JCFillStyle</code> to apply properties to. */
    protected JCFillStyle style = null;

    /** Constructs the leaf object loading class. */
    public JCFillStylePropertyLoad() {
    }

    /**
     * Arguments that are not a JCFillStyle are ignored.
     */
    public void setSource(Object source) {
        if (source instanceof JCFillStyle) {
            style = (JCFillStyle) source;
        }
    }

    public void loadProperties(PropertyAccessModel pam, String prefix)
            throws JCIOException {
        if (style == null) {
            System.out.println("FAILURE: No fill style set");
            return;
        }

        String s = null;

        s = pam.getProperty(prefix + "color");
        if (s != null)
            style.setColor(JCSwingTypeConverter.toColor(s, style.getColor()));

        String[] strings = JCChart3dEnumMappings.fillPattern_strings;
        int[] values = JCChart3dEnumMappings.fillPattern_values;
        s = pam.getProperty(prefix + "pattern");
        if (s != null) {
            // Enum text is mapped through parallel string and value tables, with the last argument
            // passed as the default.
            int i = JCTypeConverter.toEnum(s, "fillPattern", strings, values, 1);
            style.setPattern(i);
        }

        strings = JCStyleEnumMappings.fillOrientation_strings;
        values = JCStyleEnumMappings.fillOrientation_values;
        s = pam.getProperty(prefix + "fillOrientation");
        // Unlike color and pattern, this runs whether or not the key exists, handing a possibly
        // null s to toEnum. The setters for image layout hint and background below are likewise
        // called unconditionally.
        int i = JCTypeConverter.toEnum(s, "fillOrientation", strings, values, 0);
        style.setFillOrientation(i);

        strings = JCStyleEnumMappings.imageLayoutHint_strings;
        values = JCStyleEnumMappings.imageLayoutHint_values;
        s = pam.getProperty(prefix + "imageLayoutHint");
        i = JCTypeConverter.toEnum(s, "imageLayoutHint", strings, values, 1);
        style.setImageLayoutHint(i);

        String sX = pam.getProperty(prefix + "imagePosition.x");
        String sY = pam.getProperty(prefix + "imagePosition.y");
        // Either coordinate alone is enough to set the position. For example, with only
        // imagePosition.x present, y is converted from null with default 0.
        if (sX != null || sY != null) {
            int x = JCTypeConverter.toInt(sX, 0);
            int y = JCTypeConverter.toInt(sY, 0);
            style.setImagePosition(new Point(x, y));
        }

        s = pam.getProperty(prefix + "background");
        style.setBackground(JCSwingTypeConverter.toColor(s, style.getBackground()));

        // 14 is the gradient fill pattern
        if (style.getPattern() == 14) {
            s = pam.getProperty(prefix + "gradient." + "color2");
            Color c = null;
            if (s != null) {
                c = JCSwingTypeConverter.toColor(s);
            }
            s = pam.getProperty(prefix + "gradient." + "ribbonSize");
            // The converter default is 10, and any converted value below 1 is raised to 1; for
            // example, -3 ends up as 1.
            int size = JCTypeConverter.toInt(s, 10);
            size = Math.max(1, size);
            style.setRibbonSize(size);

            strings = JCStyleEnumMappings.gradientStyle_strings;
            values = JCStyleEnumMappings.gradientStyle_values;
            s = pam.getProperty(prefix + "gradient." + "style");
            // An absent style key gives gradient style 0 instead of keeping the current style; a
            // present key uses the current style as the converter default.
            if (s == null) {
                i = 0;
            }
            else {
                i = JCTypeConverter.toEnum(s, "gradientStyle", strings, values,
                                           style.getGradientStyle());
            }
            // The fill color loaded above is the first gradient color, and c stays null when there
            // is no color2 key.
            style.setGradientPaint(style.getColor(), c, i);
        }

        s = pam.getProperty(prefix + "image.fileName");
        // Base64 image data embedded in the fileName value is decoded directly; any other value
        // goes through URL resolution.
        if (JCUtil.isBase64Data(s)) {
            Image image = JCUtil.getImageFromBase64Data(JCUtil.extractBase64Data(s));
            style.setImage(image);
        }
        else {
            URL url = null;
            OutputProperties oprops = new OutputProperties();
            LoadProperties lprops = pam.getLoadProperties();
            // Null load properties mean exceptions are not ignored.
            boolean ignoreEx = (lprops != null
                    && lprops.ignoreExternalResourceExceptions());
            try {
                // getPropertyURL also fills oprops. oprops is stored on the style even when
                // resolution failed and the failure was ignored, so JCFillStylePropertySave can
                // write the file name and access mode back.
                url = pam.getPropertyURL(prefix, oprops);
            }
            catch (MalformedURLException e) {
                if (!ignoreEx) {
                    throw new JCIOException(e.getMessage(), e);
                }
            }
            style.setOutputProperties(oprops);
            if (url != null) {
                Image image = null;
                ImageIcon icon = new ImageIcon(url);
                // Only a fully loaded image is applied. Any other load status throws unless
                // exceptions are ignored, in which case the style keeps its previous image.
                if (icon != null && icon.getImageLoadStatus() == MediaTracker.COMPLETE) {
                    style.setImage(icon.getImage());
                }
                else {
                    if (!ignoreEx) {
                        throw new JCIOException("Image from URL "
                                + url + " could not be loaded!!!");
                    }
                }
            }
        }
    }

}
