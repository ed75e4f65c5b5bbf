/*
 * Writes a ParentFormatter's four settings, keeping only those that differ from a default
 * formatter, inside a "formatter" element. setSource and setDefault must both be given
 * ParentFormatter objects. Without them, checkProperties returns false and saveProperties prints a
 * failure line and writes nothing. checkProperties compares the same four values that
 * saveProperties writes. The element is therefore opened only when at least one property line will
 * go inside it.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.ParentFormatter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/**
 * ParentFormatter persistence support
 */
public class ParentFormatterPropertySave implements PropertySaveModel {

    /**
     * Holds the formatter whose values are written; it is set only by setSource.
     */
    protected ParentFormatter formatter = null;
    /**
     * Holds the baseline for comparison; a property is written only when its value differs from
     * this formatter's.
     */
    protected ParentFormatter defaultFormatter = null;

    public ParentFormatterPropertySave() {
    }

    public void setSource(Object source) {
        if (source instanceof ParentFormatter) {
            formatter = (ParentFormatter)source;
        }
    }
    public void setDefault(Object source) {
        if (source instanceof ParentFormatter) {
            defaultFormatter = (ParentFormatter)source;
        }
    }

    public boolean checkProperties (PropertyPersistorModel model) {
        if (formatter == null || defaultFormatter == null) {
            return false;
        }

        // Check for formatter attributes
        boolean nlVal = formatter.getNumberLocalization();
        boolean guVal = formatter.getGroupingUsed();
        int nfVal = formatter.getNFrac();
        boolean dpVal = formatter.isDecimalPadded();
        // Example: an nFrac of 2 against a default of 0 makes changed true even when the three
        // boolean settings all match.
        boolean changed = (nlVal != defaultFormatter.getNumberLocalization()) ||
            (guVal != defaultFormatter.getGroupingUsed()) ||
            (nfVal != defaultFormatter.getNFrac()) ||
            (dpVal != defaultFormatter.isDecimalPadded());
        return changed;
    }

    public void saveProperties(PropertyPersistorModel model,
                               String prefix,
                               int indentDepth)
        throws JCIOException {

        if (formatter == null || defaultFormatter == null) {
            System.out.println ("FAILURE: No formatter set");
            return;
        }

        if (!checkProperties (model)) {
            return;
        }

        // The depth returned by writeBegin is used for the property lines, so they nest inside the
        // element.
        int cindentDepth = model.writeBegin ("formatter", indentDepth);
        boolean nlVal = formatter.getNumberLocalization();
        if (nlVal != defaultFormatter.getNumberLocalization()) {
            model.writeProperty
                (prefix, "numberLocalization",
                 cindentDepth, nlVal);
        }
        boolean guVal = formatter.getGroupingUsed();
        if (guVal != defaultFormatter.getGroupingUsed()) {
            model.writeProperty
                (prefix, "groupingUsed",
                 cindentDepth, guVal);
        }
        int nfVal = formatter.getNFrac ();
        if (nfVal != defaultFormatter.getNFrac()) {
            model.writeProperty
                (prefix, "nFrac",
                 cindentDepth, nfVal);
        }
        boolean dpVal = formatter.isDecimalPadded();
        if (dpVal != defaultFormatter.isDecimalPadded()) {
            model.writeProperty
                (prefix, "decimalPadded",
                 cindentDepth, dpVal);
        }
        // The element is closed at the caller's original depth.
        model.writeEnd ((String)null, indentDepth, true, false);
    }
}
