/*
 * Loads a JCGridColor: first its color from the prefix plus "color", then its grid data index, by
 * passing that object to PropertyLoadFactory with the prefix extended by "gridDataIndex.". A
 * missing color key leaves the color unchanged. Without a source set through setSource, a failure
 * message is printed and nothing is loaded.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCGridColor;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

/**
 * Responsible for loading JCGridColor properties from a persistent storage
 * property model.
 */
public class JCGridColorPropertyLoad implements PropertyLoadModel {
    /** The <code>JCGridColor</code> to apply the properties to. */
    protected JCGridColor gridColor = null;

    /** Constructs the leaf object loading class. */
    public JCGridColorPropertyLoad() {
    }

    public void setSource(Object source) {
        if (source instanceof JCGridColor) {
            gridColor = (JCGridColor) source;
        }
    }

    public void loadProperties(PropertyAccessModel pam, String prefix)
            throws JCIOException {
        if (gridColor == null) {
            System.out.println("FAILURE: No grid color set");
            return;
        }

        String s = null;

        s = pam.getProperty(prefix + "color");
        if (s != null) {
            Color c = JCSwingTypeConverter.toColor(s, gridColor.getColor());
            gridColor.setColor(c);
        }
        // The data index is loaded even when there is no color key, and its nested prefix matches
        // the one JCGridColorPropertySave uses when saving.
        PropertyLoadFactory.load(pam, gridColor.getDataIndex(), prefix + "gridDataIndex.");
    }
}
