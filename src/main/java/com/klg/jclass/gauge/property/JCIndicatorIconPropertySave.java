/*
 * Writes a JCIndicatorIcon as an icon element, emitting shape, foreground and imageScaled only
 * when they differ from the default icon given through setDefault. When checkFont accepts the
 * font, it is written as a child one indent deeper; otherwise the icon element is closed with no
 * children. Saving does nothing until setSource and setDefault have both received JCIndicatorIcon
 * instances.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.indicator.JCIndicatorIcon;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Font;

public class JCIndicatorIconPropertySave extends ComponentPropertySave {
    protected JCIndicatorIcon icon = null;
    protected JCIndicatorIcon defaultIcon = null;
            
    public JCIndicatorIconPropertySave() {
    }

    public void setSource(Object object) {
        super.setSource(object);
        if(object instanceof JCIndicatorIcon) {
            icon = (JCIndicatorIcon)object;
        }
    }

    public void setDefault(Object object) {
        super.setDefault(object);
        if(object instanceof JCIndicatorIcon) {
            defaultIcon = (JCIndicatorIcon)object;
        }
    }

    public void saveProperties(PropertyPersistorModel model, String prefix, int tabLevel) throws JCIOException {
        if(icon == null || defaultIcon == null || model == null){
            return;
        }

        String defaultPropertyName = "";
        
        // A missing prefix stays empty and any other prefix gets a dot, so the gauge saver's
        // "indicator-gauge.icon" becomes "indicator-gauge.icon.".
        if(prefix == null || prefix.equals("")) {
            prefix = defaultPropertyName;
        } else {
            prefix += ".";
        }
        int pos = model.writeBegin("icon", tabLevel);

        if(icon.getShape() != defaultIcon.getShape()) {
            String[] iconShape_xml_strings = JCGaugeEnumMappings.iconShape_xml_strings;
            int[] iconShape_values = JCGaugeEnumMappings.iconShape_values;
            // fromEnum maps the shape constant back through the same XML string table that the
            // icon loader reads with.
            model.writeProperty(prefix, "shape", pos, JCTypeConverter.fromEnum(icon.getShape(), iconShape_xml_strings, iconShape_values));
        }
        Color color = icon.getForeground();
        if(color != defaultIcon.getForeground()) {
            model.writeProperty(prefix, "foreground", pos, JCSwingTypeConverter.fromColor(color));
        }
        if(icon.isImageScaled() != defaultIcon.isImageScaled()) {
            model.writeProperty(prefix, "imageScaled", pos, icon.isImageScaled());
        }
        Font font = icon.getFont();
        // The branches differ in the final writeEnd flag. Without a font, the element is ended at
        // once. With a font, the opening is ended, the font follows as a child, and the named
        // writeEnd closes icon.
        if (!checkFont(font)) {
            model.writeEnd(null, tabLevel, true, false);
        } else {
            model.writeEnd(null, tabLevel, true, true);
            writeFont(model, font, tabLevel + PropertySaveFactory.tabIncrement, false);
            model.writeEnd("icon", tabLevel, true, false);
        }
    }

}
