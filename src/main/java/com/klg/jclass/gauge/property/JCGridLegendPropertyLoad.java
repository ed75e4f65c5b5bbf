/*
 * Loads legend properties through the JCLegendPropertyLoad base and, when the source is a
 * JCGridLegend, keeps a typed reference to it.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCGridLegend;
import com.klg.jclass.util.property.PropertyAccessModel;

public class JCGridLegendPropertyLoad
    extends JCLegendPropertyLoad {

    protected JCGridLegend gridLegend = null;


    public void setSource(Object obj) {
    super.setSource(obj);
    if (obj instanceof JCGridLegend) {
            gridLegend = (JCGridLegend)obj;
    }
    }


    public void loadProperties(PropertyAccessModel model, String prefix)
    throws JCIOException {

    super.loadProperties(model, prefix);

    // Base loading has already run by this point, so a missing grid legend only prints a message;
    // nothing is thrown.
    if( gridLegend==null) {
        System.out.println("FAILURE: No legend set");
    }
    }

}
