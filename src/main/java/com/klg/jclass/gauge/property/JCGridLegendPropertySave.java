/*
 * Saves legend properties through JCLegendPropertySave, adding the requirement that the source be
 * a JCGridLegend. setSource and setDefault keep typed references alongside the base class's own.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCGridLegend;
import com.klg.jclass.util.property.PropertyPersistorModel;

public class JCGridLegendPropertySave
    extends JCLegendPropertySave {

    protected JCGridLegend gridLegend = null;
    protected JCGridLegend defaultGridLegend = null;

    public void setSource(Object obj) {
    super.setSource(obj);
    if (obj instanceof JCGridLegend) {
            gridLegend = (JCGridLegend)obj;
    }
    }

    public void setDefault(Object obj) {
    super.setDefault(obj);
    if (obj instanceof JCGridLegend) {
            defaultGridLegend = (JCGridLegend)obj;
    }
    }

    /**
     * Fails at once when no grid legend source was set, without consulting the base check.
     */
    public boolean checkProperties(PropertyPersistorModel model) {
    return (gridLegend!=null && super.checkProperties(model));
    }

    public void saveProperties(PropertyPersistorModel model, String prefix, int indent)
    throws JCIOException {


    // Without a grid legend nothing is written; a message goes to standard output and the call
    // returns normally.
    if( gridLegend==null) {
        System.out.println("FAILURE: No grid legend set");
        return;
    }

    super.saveProperties(model, prefix, indent);
    }

}
