/*
 * Writes an axis formula to a persistor as an axis-formula block, holding only the parts that
 * differ from a default formula. setSource and setDefault must both supply JCAxisFormula objects,
 * and checkProperties decides whether saveProperties writes anything at all.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCAxisFormula;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

public class JCAxisFormulaPropertySave implements PropertySaveModel {
    protected JCAxisFormula formula = null;
    protected JCAxisFormula defaultFormula = null;

    public JCAxisFormulaPropertySave()
    {
    }

    public void setSource( Object o ) {
        if( o instanceof JCAxisFormula ) {
            formula = (JCAxisFormula)o;
        }
    }

    public void setDefault(Object _default) {
        if( _default instanceof JCAxisFormula ) {
            defaultFormula = (JCAxisFormula)_default;
        }
    }

    /**
     * Multiplier and constant are compared exactly as doubles against the default. Any non-null
     * originator counts as a change, because the default's originator is never consulted.
     */
    public boolean checkProperties(PropertyPersistorModel paw) {
        if(formula == null || defaultFormula == null) return false;
        return(formula.getMultiplier() != defaultFormula.getMultiplier() ||
               formula.getConstant() != defaultFormula.getConstant() ||
               formula.getOriginator() != null);
    }

    public void saveProperties(PropertyPersistorModel paw, String prefix, int tabCount)
            throws JCIOException
    {
        if( formula == null || defaultFormula == null ) {
            System.out.println("FAILURE: No axis formula set");
            return;
        }

        if(!checkProperties(paw)) return;

        int ID = paw.writeBegin("axis-formula",tabCount);

        if(formula.getMultiplier() != defaultFormula.getMultiplier()) {
            // writeProperty is given a boxed Double here. For example, a multiplier of 2.0 against
            // a default of 1.0 writes multiplier alone, provided the constants match and no
            // originator is set.
            Double obj = new Double(formula.getMultiplier());
            paw.writeProperty(prefix, "multiplier", ID, obj);
        }
        if(formula.getConstant() != defaultFormula.getConstant()) {
            Double obj = new Double(formula.getConstant());
            paw.writeProperty(prefix, "constant", ID, obj);
        }
        if(formula.getOriginator() != null) {
            // The originator is saved by name, passed through expandText, and the loader later
            // resolves that name back to an axis with findAxisByName.
            String name = paw.expandText(formula.getOriginator().getName());
            paw.writeProperty(prefix, "originator", ID, name);
        }
        paw.writeEnd(null,tabCount,true,false);
    }

}
