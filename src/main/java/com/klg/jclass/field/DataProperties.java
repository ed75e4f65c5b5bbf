/*
 * Carries a field's validator, value model and invalid handling together. Field.getDataProperties
 * builds one, and Field.setDataProperties applies each part that is not null.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueModel;
import java.io.Serializable;

/** The validator, value model and invalid handling of a field, set together. */
public class DataProperties implements Serializable {
    protected JCValidator validator;
    protected JCValueModel valueModel;
    protected JCInvalidInfo invalidInfo;

    /**
     * Any argument may be null; Field.setDataProperties then keeps its current part for that slot.
     */
    public DataProperties(JCValidator validator, JCValueModel valueModel, JCInvalidInfo invalidInfo) {
        this.validator = validator;
        this.valueModel = valueModel;
        this.invalidInfo = invalidInfo;
    }

    public JCValidator getValidator() {
        return validator;
    }

    public JCValueModel getValueModel() {
        return valueModel;
    }

    public JCInvalidInfo getInvalidInfo() {
        return invalidInfo;
    }
}
