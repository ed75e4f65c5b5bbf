/*
 * Reads icon settings from a property model onto the JCIndicatorIcon given through setSource.
 * Shape, foreground and imageScaled are applied only when their keys exist. The font is always
 * rebuilt by loadFont, which merges any font keys with the icon's current font.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.indicator.JCIndicatorIcon;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Font;

public class JCIndicatorIconPropertyLoad implements PropertyLoadModel {
    protected JCIndicatorIcon icon = null;
            
    public JCIndicatorIconPropertyLoad() {
    }

    public void setSource(Object object) {
        if(object instanceof JCIndicatorIcon) {
            icon = (JCIndicatorIcon)object;
        }
    }

    public void loadProperties(PropertyAccessModel model, String prefix) throws JCIOException {
        // Null or empty becomes "icon."; a dot is added only when the prefix does not already end
        // with one, so "indicator-gauge.icon." is kept as is and "a.b" becomes "a.b.".
        if(prefix == null || prefix.equals("")) {
            prefix = "icon.";
        } else if(prefix.lastIndexOf('.') < prefix.length() - 1) {
            prefix += ".";
        }

        String var;

        var = model.getProperty(prefix + "shape");
        if (var != null) {
            String[] iconShape_xml_strings = JCGaugeEnumMappings.iconShape_xml_strings;
            int[] iconShape_values = JCGaugeEnumMappings.iconShape_values;
            // The icon's current shape is the fallback passed to toEnum.
            icon.setShape(JCTypeConverter.toEnum(var, iconShape_xml_strings, iconShape_values, icon.getShape()));
        }
        var = model.getProperty(prefix + "foreground");
        if (var != null) {
            icon.setForeground(JCSwingTypeConverter.toColor(var));
        }
        var = model.getProperty(prefix + "imageScaled");
        if (var != null) {
            icon.setImageScaled(JCTypeConverter.toBoolean(var, true));
        }
        Font f = loadFont(model, prefix + "font.");
        icon.setFont(f);
    }

    /**
     * Each of name, style and size comes from its key when present, otherwise from the icon's
     * current font, or from a plain 10-point serif font when the icon has none. The parts are
     * joined as name-style-size, so with only size "14" set and no current font the string is
     * "serif-", then the converted plain style, then "-14".
     */
    protected Font loadFont(PropertyAccessModel model, String prefix) {
        Font font = icon.getFont();
        if(font == null) {
            font = new Font("serif", Font.PLAIN, 10);
        }
        String name, style, size;
        name = model.getProperty(prefix + "name");
        if (name == null) {
            name = font.getName();
        }
        style = model.getProperty(prefix + "style");
        if (style == null) {
            style = JCSwingTypeConverter.fromFontStyleToXML(font);
        }
        size = model.getProperty(prefix + "size");
        if (size == null) {
            size = font.getSize() + "";
        }
        font = JCSwingTypeConverter.toFont(name + "-" + style + "-" + size);
        return font;
    }

}
