package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueModel;

/** A field component: a value model, shown and edited as text checked by a validator. */
public interface JCFieldComponent {
    /**
     * Implemented by JCComboField and JCLabelField, which pass each of these calls to their Field.
     */
    Object getValue();
    void setValue(Object value);
    JCValueModel getValueModel();
    void setValueModel(JCValueModel model);
    JCValidator getValidator();
    void setValidator(JCValidator validator);
    JCInvalidInfo getInvalidInfo();
    void setInvalidInfo(JCInvalidInfo info);
    DataProperties getDataProperties();
    void setDataProperties(DataProperties properties);
    /**
     * Returns a Field state constant, such as Field.STATE_INVALID.
     */
    int getState();
    void commitEdit();
}
