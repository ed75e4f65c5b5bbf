/*
 * Writes a bar's format and spacing settings to a persistor, limited to values that differ from a
 * reference bar given through setDefault. checkProperties reports whether any of the four values
 * differs. saveProperties calls it first and, only when something differs, wraps the changed
 * values in a "bar" block. The block is opened by writeBegin and closed by writeEnd. Both
 * setSource and setDefault must be called before saving, or nothing is written.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCBar;
import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

public class JCBarPropertySave implements PropertySaveModel {

    // --------------------------------------------------
    // Local member data
    // --------------------------------------------------

    protected JCBar bar = null;
    /**
     * Reference bar; any property equal to its value here is left out of the output.
     */
    protected JCBar defaultBar = null;

    // ---------------------------------------------------
    // PropertySaveModel methods
    // ---------------------------------------------------

    public void setSource(Object inst) {
        if(inst instanceof JCBar) {
            bar = (JCBar)inst;
        }
    }

    public void setDefault(Object inst) {
        if(inst instanceof JCBar) {
            defaultBar = (JCBar)inst;
        }
    }


    /**
     * Returns false when either bar is missing, and true when at least one of the four saved
     * values differs; dest is not consulted. Spacings are compared with != on doubles, so a NaN
     * spacing always counts as changed, because NaN != NaN is true.
     */
    public boolean checkProperties(PropertyPersistorModel dest) {
        boolean hasProperty = false;

        if(bar == null || defaultBar == null)
            return false;

        if(bar.getXFormat() != defaultBar.getXFormat() ||
           bar.getYFormat() != defaultBar.getYFormat() ||
           bar.getXSpacing() != defaultBar.getXSpacing() ||
           bar.getYSpacing() != defaultBar.getYSpacing())
        {
            hasProperty = true;
        }
        return hasProperty;
    }


    public void saveProperties(PropertyPersistorModel dest,
            String prefix, int indent) throws JCIOException {

        if(bar == null || defaultBar == null) {
            System.out.println("FAILURE: No bar set");
            return;
        }
        // An unchanged bar produces no output at all, not even an empty bar block.
        if(!checkProperties(dest))
            return;

        // writeBegin returns the indent that the properties inside the block are written at.
        int propIndent = dest.writeBegin("bar", indent);

        int value;
        String[] xyFormatStrings = JCChart3dEnumMappings.barFormat_strings;
        int[] xyFormatValues = JCChart3dEnumMappings.barFormat_values;

        // Formats are written back as strings from the same tables that JCBarPropertyLoad uses to
        // read them.
        value = bar.getXFormat();
        if(value != defaultBar.getXFormat())
            dest.writeProperty(prefix, "xFormat", propIndent,
                    JCTypeConverter.fromEnum(value,
                        xyFormatStrings, xyFormatValues));

        value = bar.getYFormat();
        if(value != defaultBar.getYFormat())
            dest.writeProperty(prefix, "yFormat", propIndent,
                    JCTypeConverter.fromEnum(value,
                        xyFormatStrings, xyFormatValues));

        // Spacing is boxed as a Double object for writeProperty.
        if(bar.getXSpacing() != defaultBar.getXSpacing())
            dest.writeProperty(prefix, "xSpacing", propIndent,
                    new Double(bar.getXSpacing()));

        if(bar.getYSpacing() != defaultBar.getYSpacing())
            dest.writeProperty(prefix, "ySpacing", propIndent,
                    new Double(bar.getYSpacing()));

        // Closes the block opened by writeBegin, at the caller's indent.
        dest.writeEnd(null, indent, true, false);
    }

}
