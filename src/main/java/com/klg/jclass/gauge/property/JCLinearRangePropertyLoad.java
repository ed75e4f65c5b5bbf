/*
 * Reads a linear range's foreground color, foreground coverage, mask orientation, foreground image
 * and optional back and fore fill styles, after the inherited range properties. The image is
 * always set; each other value is applied only when its key is present. The key names and string
 * tables match those the range saver writes.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.JCLinearRange;
import com.klg.jclass.gauge.JCLinearScale;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

public class JCLinearRangePropertyLoad extends JCAbstractRangePropertyLoad {

    /**
     * loadProperties dereferences this field, so setSource must receive a JCLinearRange before
     * loading.
     */
    protected JCLinearRange linearRange = null;

    public void setSource(Object obj) {
        super.setSource(obj);
        if (obj instanceof JCLinearRange) {
            linearRange = (JCLinearRange) obj;
        }
    }

    public void loadProperties(PropertyAccessModel io, String prefix)
            throws JCIOException {

        super.loadProperties(io, prefix);

        // foreground color
        String color = io.getProperty(prefix + "foreground");
        if (color != null) {
            // The current foreground of the inherited range field is passed to the converter
            // alongside the stored text.
            Color foregroundColor = JCSwingTypeConverter.toColor(color,
                    range.getForeground());
            linearRange.setForeground(foregroundColor);
        }

        // foreground coverage
        String coverage = io.getProperty(prefix + "foregroundCoverage");
        if (coverage != null) {
            double foregroundCoverageValue = JCTypeConverter.toDouble(coverage,
                    0.0);
            linearRange.setForegroundCoverage(foregroundCoverageValue);
        }

        String mask = io.getProperty(prefix + "maskOrientation");
        if (mask != null) {
            // Orientation text is matched by position in linearOrientation_xml_strings and mapped
            // to the entry at the same position in linearOrientation. The saver uses the same
            // tables.
            JCLinearScale.Orientation maskOrientation = (JCLinearScale.Orientation) JCTypeConverter
                    .toMatchListObject(
                            mask,
                            JCGaugeEnumMappings.linearOrientation_xml_strings,
                            JCGaugeEnumMappings.linearOrientation);
            linearRange.setMaskOrientation(maskOrientation);
        }

        // load foreground image
        PortableImage pi = loadImageFileProperties(io, prefix + "fore.");
        // Applied whether or not any "fore." image keys exist, using whatever
        // loadImageFileProperties returns.
        linearRange.setPortableForegroundImage(pi);

        // load style filler
        loadFillStyle(io, prefix + "back.", true);
        // "back." feeds the main fill style and "fore." the foreground fill style, matching the
        // saver's "back.fill." and "fore.fill." keys.
        loadFillStyle(io, prefix + "fore.", false);

    }

    public void loadFillStyle(PropertyAccessModel io, String prefix,
            boolean backSet) throws JCIOException {
        // A fill style is loaded only when a hasFillStyle key exists. With prefix "r.back." the
        // method checks "r.back.hasFillStyle" and reads "r.back.fill.…".
        if (io.getProperty(prefix + "hasFillStyle") != null) {
            // Starts from black with 1, and any loaded fill keys override these.
            JCFillStyle fill = new JCFillStyle(Color.black,
                    1);
            PropertyLoadFactory.load(io, fill, prefix + "fill.");
            if (backSet)
                linearRange.setFillStyle(fill);
            else
                linearRange.setForegroundFillStyle(fill);
        }
    }

}
