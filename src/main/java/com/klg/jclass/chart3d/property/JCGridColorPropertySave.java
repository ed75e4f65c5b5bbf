package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCGridColor;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

/**
 * Saves a grid color as an element holding its color and a nested grid data index.
 */
public class JCGridColorPropertySave implements PropertySaveModel {
    /** The <code>JCGridColor</code> to save the property values from. */
    protected JCGridColor gridColor = null;
    /** The default grid color definition. */
    protected JCGridColor defaultGridColor = null;

    /** Constructs the leaf object saving class. */
    public JCGridColorPropertySave() {
    }

    public void setSource(Object source) {
        if (source instanceof JCGridColor)
            gridColor = (JCGridColor) source;
    }

    public void setDefault(Object dflt) {
        if (dflt instanceof JCGridColor)
            defaultGridColor = (JCGridColor) dflt;
    }

    // Check for changes in the properties before saving them.
    public boolean checkProperties(PropertyPersistorModel ppm) {
        return true;
    }

    /**
     * Always writes the element when source and default are set, because checkProperties never
     * rejects.
     */
    public void saveProperties(PropertyPersistorModel ppm, String prefix, int indent)
            throws JCIOException {
        if (gridColor == null || defaultGridColor == null) {
            System.out.println("FAILURE: No grid color set");
            return;
        }
        if (!checkProperties(ppm))
            return;
        int newIndent = ppm.writeBegin("grid-color", indent);

        Color c = gridColor.getColor();
        // A null color is left out, not written as an empty value.
        if (c != null) {
            ppm.writeProperty(prefix, "color", newIndent, JCSwingTypeConverter.fromColor(c));
        }
        // Ends only the start tag so the data index can be nested; the named writeEnd below closes
        // it.
        ppm.writeEnd(null, indent, true, true);

        // Save the grid data index as a nested element.
        PropertySaveFactory.save(ppm, gridColor.getDataIndex(), defaultGridColor.getDataIndex(), prefix + "gridDataIndex.", indent);

        ppm.writeEnd("grid-color", indent, true, false);
    }

}
