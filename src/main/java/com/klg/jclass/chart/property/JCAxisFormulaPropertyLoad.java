/*
 * Reads an axis formula's multiplier, constant and originator axis from a property source under
 * the given key prefix, after setSource has supplied a JCAxisFormula. Without a formula it prints
 * a failure line and returns.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisFormula;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

public class JCAxisFormulaPropertyLoad implements PropertyLoadModel {
    protected JCAxisFormula formula = null;

    public JCAxisFormulaPropertyLoad() { }

    public void setSource( Object o ) {
        if( o instanceof JCAxisFormula ) {
            formula = (JCAxisFormula)o;
        }
    }

    public void loadProperties(PropertyAccessModel pai, String prefix) throws JCIOException {
        if( formula == null ) {
            System.out.println("FAILURE: No axis formula set");
            return;
        }
        String temp = pai.getProperty(prefix + "multiplier");
        formula.setMultiplier(JCTypeConverter.toDouble(temp,formula.getMultiplier()));
        temp = pai.getProperty(prefix + "constant");
        formula.setConstant(JCTypeConverter.toDouble(temp,formula.getConstant()));

        // The originator is stored as an axis name and resolved through the chart area reached
        // from the formula's parent. A name with no matching axis leaves the originator unchanged.
        temp = pai.getProperty(prefix + "originator");
        if(temp != null) {
            JCAxis axis = formula.getParent().getChartArea().findAxisByName(temp);
            if(axis != null) formula.setOriginator(axis);
        }
    }

}
