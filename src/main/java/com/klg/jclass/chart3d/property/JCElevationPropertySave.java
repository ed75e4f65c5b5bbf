/*
 * Writes only those JCElevation settings that differ from a default JCElevation, inside an
 * "elevation" block of a PropertyPersistorModel. setSource and setDefault supply the two objects.
 * saveProperties first runs checkProperties, which compares seven settings, and writes no block at
 * all when none of them differ. It then repeats each comparison to decide which properties to
 * emit. The property names match the keys JCElevationPropertyLoad reads.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCElevation;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

/**
 * Responsible for saving properties to a persistent storage model.
 */
public class JCElevationPropertySave implements PropertySaveModel {
    /** The <code>JCElevation</code> to save property values from. */
    protected JCElevation elevation = null;
    /** The default source for property values. */
    protected JCElevation defaultElevation = null;

    /** Constructs the leaf object saving class. */
    public JCElevationPropertySave() {
    }

    /**
     * Arguments that are not a JCElevation are ignored.
     */
    public void setSource( Object source) {
        if( source instanceof JCElevation )
            elevation = (JCElevation)source;
    }

    public void setDefault(Object dflt) {
        if( dflt instanceof JCElevation )
            defaultElevation = (JCElevation)dflt;
    }

    // Check for changes in the properties before saving them.
    public boolean checkProperties( PropertyPersistorModel ppm ) {
        // Without both objects there is nothing to compare, so no change is reported.
        if( elevation == null || defaultElevation == null )
            return false;

        Color l = elevation.getMeshTopColor();
        Color lDefault = defaultElevation.getMeshTopColor();
        Color f = elevation.getMeshBottomColor();
        Color fDefault = defaultElevation.getMeshBottomColor();

        Color l2 = elevation.getShadedTopColor();
        Color lDefault2 = defaultElevation.getShadedTopColor();
        Color f2 = elevation.getShadedBottomColor();
        Color fDefault2 = defaultElevation.getShadedBottomColor();

        // True if any one of the seven settings differs; for example, source meshed and default
        // not meshed with all colors equal gives true. Each color term is true when exactly one
        // side is null or when equals fails, so two null colors count as equal.
        return ( elevation.isMeshed() != defaultElevation.isMeshed() ||
                                elevation.isShaded() != defaultElevation.isShaded() ||
                                elevation.isTransparent() != defaultElevation.isTransparent() ||
                                (l != null ? !l.equals(lDefault) : lDefault != null) ||
                                (f != null ? !f.equals(fDefault) : fDefault != null) ||
                                (l2 != null ? !l2.equals(lDefault2) : lDefault2 != null) ||
                                (f2 != null ? !f2.equals(fDefault2) : fDefault2 != null));
    }

    public void saveProperties( PropertyPersistorModel ppm, String prefix, int indent )
            throws JCIOException {
        // Checked again here because saveProperties can be reached without a prior checkProperties
        // call, and every comparison below dereferences both objects.
        if( elevation == null || defaultElevation == null ) {
            System.out.println("FAILURE: No elevation set");
            return;
        }
        // Stopping here keeps an empty "elevation" block out of the output when nothing changed.
        if( !checkProperties(ppm) )
            return;
        // writeBegin returns the indent for the properties inside the block, while writeEnd later
        // gets the outer indent.
        int newIndent = ppm.writeBegin( "elevation", indent );

        if( elevation.isMeshed() != defaultElevation.isMeshed() )
            ppm.writeProperty( prefix, "meshed", newIndent, elevation.isMeshed() );

        if( elevation.isShaded() != defaultElevation.isShaded() )
            ppm.writeProperty( prefix, "shaded", newIndent, elevation.isShaded() );

        if( elevation.isTransparent() != defaultElevation.isTransparent() )
            ppm.writeProperty( prefix, "transparent", newIndent, elevation.isTransparent() );

        Color l = elevation.getMeshTopColor();
        Color lDefault = defaultElevation.getMeshTopColor();
        // Uses the same null-aware test as checkProperties. The two must stay in step: otherwise a
        // detected change is not written, or an empty block is written.
        if( l != null ? !l.equals(lDefault) : lDefault != null )
            ppm.writeProperty( prefix, "meshTopColor", newIndent, JCSwingTypeConverter.fromColor( l ) );

        Color f = elevation.getMeshBottomColor();
        Color fDefault = defaultElevation.getMeshBottomColor();
        if( f != null ? !f.equals(fDefault) : fDefault != null ){
            ppm.writeProperty( prefix, "meshBottomColor", newIndent, JCSwingTypeConverter.fromColor( f ) );
        }
        Color l2= elevation.getShadedTopColor();
        Color lDefault2 = defaultElevation.getShadedTopColor();

        if( l2 != null ? !l2.equals(lDefault2) : lDefault2 != null){
            ppm.writeProperty( prefix, "shadedTopColor", newIndent, JCSwingTypeConverter.fromColor( l2 ) );
        }
        Color f2 = elevation.getShadedBottomColor();
        Color fDefault2 = defaultElevation.getShadedBottomColor();

        if( f2 != null ? !f2.equals(fDefault2) : fDefault2 != null){
            ppm.writeProperty( prefix, "shadedBottomColor", newIndent, JCSwingTypeConverter.fromColor( f2 ) );
        }

        ppm.writeEnd( null, indent, true, false );
    }

}
