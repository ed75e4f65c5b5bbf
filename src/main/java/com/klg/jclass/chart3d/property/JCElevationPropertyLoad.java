/*
 * Reads elevation settings from a PropertyAccessModel and applies them to the JCElevation given by
 * setSource. Each key is the prefix followed by a property name: three booleans (meshed, shaded,
 * transparent) and four colors (top and bottom of the mesh and of the shaded surface). A key that
 * is absent leaves that setting unchanged. Without a source, loadProperties prints a failure
 * message and returns.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCElevation;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

/**
 * Responsible for loading JCElevation properties from a persistent storage
 * model.
 */
public class JCElevationPropertyLoad implements PropertyLoadModel {
    /** The underlying <code>JCElevation</code> to apply properties
     * to.
     */
    protected JCElevation elevation = null;

    /** Constructs the leaf object loading class. */
    public JCElevationPropertyLoad() {
    }

    /**
     * Arguments that are not a JCElevation, null included, are ignored.
     */
    public void setSource(Object source) {
        if (source instanceof JCElevation) {
            elevation = (JCElevation) source;
        }
    }

    public void loadProperties(PropertyAccessModel pam, String prefix)
            throws JCIOException {
        if (elevation == null) {
            System.out.println("FAILURE: No elevation set");
            return;
        }

        String s;

        // Keys are built by plain concatenation, so the prefix must carry its own separator; for
        // prefix "chart.elevation." this reads "chart.elevation.meshed".
        s = pam.getProperty(prefix + "meshed" );
        // The current value is passed as the converter's default argument, and each boolean key
        // below does the same.
        if (s != null)
            elevation.setMeshed(JCTypeConverter.toBoolean(s, elevation.isMeshed()));

        s = pam.getProperty(prefix + "shaded" );
        if (s != null)
            elevation.setShaded(JCTypeConverter.toBoolean(s, elevation.isShaded()));

        s = pam.getProperty(prefix + "transparent");
        if (s != null) {
            boolean tr = JCTypeConverter.toBoolean(s, elevation.isTransparent());
            elevation.setTransparent(tr);
        }
        s = pam.getProperty( prefix + "meshTopColor" );
        if ( s != null ){
            // The current mesh top color is passed as the converter's default, as with every color
            // key that follows.
            Color c = JCSwingTypeConverter.toColor( s, elevation.getMeshTopColor() );
            elevation.setMeshTopColor( c );
        }
        s = pam.getProperty( prefix + "meshBottomColor" );
        if ( s != null ){
            Color c = JCSwingTypeConverter.toColor( s, elevation.getMeshBottomColor() );
            elevation.setMeshBottomColor( c );
        }
        s = pam.getProperty( prefix + "shadedTopColor" );
        if ( s != null ){
            Color c = JCSwingTypeConverter.toColor( s, elevation.getShadedTopColor() );
            elevation.setShadedTopColor( c );
        }
        s = pam.getProperty( prefix + "shadedBottomColor" );
        if ( s != null ){
            Color c = JCSwingTypeConverter.toColor( s, elevation.getShadedBottomColor() );
            elevation.setShadedBottomColor( c );
        }
    }

}
