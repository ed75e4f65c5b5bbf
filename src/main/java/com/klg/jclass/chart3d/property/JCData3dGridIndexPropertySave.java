/*
 * Writes the x and y of a grid data index as a "grid-data-index" block through a
 * PropertyPersistorModel. setSource and setDefault must each be given a JCData3dGridIndex before
 * saveProperties is called; otherwise it prints a failure message and writes nothing. The default
 * object is required, but its values are never compared, so both coordinates are written whenever
 * saving goes ahead.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCData3dGridIndex;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/**
 * Save properties to a persistent storage model.
 */
public class JCData3dGridIndexPropertySave implements PropertySaveModel {
    /** The grid index object. */
    protected JCData3dGridIndex gridIndex = null;
    /** The default grid index object. */
    protected JCData3dGridIndex defaultGridIndex = null;

    /** Constructs the leaf object saving class. */
    public JCData3dGridIndexPropertySave() {
    }

    /**
     * Arguments that are not a JCData3dGridIndex, null included, are ignored and leave the
     * previous source in place.
     */
    public void setSource(Object source) {
        if (source instanceof JCData3dGridIndex) {
            gridIndex = (JCData3dGridIndex) source;
        }
    }

    public void setDefault(Object dflt) {
        if (dflt instanceof JCData3dGridIndex) {
            defaultGridIndex = (JCData3dGridIndex) dflt;
        }
    }

    /**
     * Reports a change unconditionally, so saveProperties is never stopped by this check.
     */
    public boolean checkProperties(PropertyPersistorModel ppm) {
        return true;
    }

    public void saveProperties(PropertyPersistorModel ppm, String prefix, int indent)
            throws JCIOException {
        if ((gridIndex == null) || (defaultGridIndex == null)) {
            System.out.println("FAILURE: No grid index set");
            return;
        }
        if (!checkProperties(ppm))
            return;
        int newIndent = ppm.writeBegin("grid-data-index", indent);

        ppm.writeProperty(prefix, "x", newIndent,
                          getGridValueString(gridIndex.getX()));
        ppm.writeProperty(prefix, "y", newIndent,
                          getGridValueString(gridIndex.getY()));

        ppm.writeEnd(null, indent, true, false);
    }

    /**
     * Maps a coordinate to its stored text. For example, 3 becomes "3" and -5 becomes "-5"; only
     * the special value gets the word "All".
     */
    protected String getGridValueString(int n) {
        // -100 stands for all grid values
        if (n == -100) {
            return "All";
        }
        else {
            return Integer.toString(n);
        }
    }
}
