package com.klg.jclass.field.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.klg.jclass.field.DataProperties;
import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.field.JCSpinField;
import com.klg.jclass.field.JCTextField;
import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.field.validate.JCStringValidator;
import com.klg.jclass.util.value.MutableValueModel;
import java.awt.GraphicsEnvironment;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The validator pages open their pick list dialogs, so the test needs a display. */
class DataPropertiesEditorTest {

    /** No validator, or a field's own text validator, loads with the page of the value's class. */
    @Test
    void validatorWithoutPageOfItsOwn() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DataPropertiesEditor editor = new DataPropertiesEditor();
        editor.setValue(new DataProperties(null, new MutableValueModel(Integer.class, 5), new JCInvalidInfo()));
        assertEquals(5, ((DataProperties) editor.getValue()).getValueModel().getValue());

        editor.setValue(new JCTextField(String.class).getDataProperties());
        assertTrue(((DataProperties) editor.getValue()).getValidator() instanceof JCStringValidator);
    }

    /** A validator on a field whose value class is not listed gives no value, as before a type is chosen. */
    @Test
    void validatorOfUnlistedValueClass() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        JCSpinField spin = new JCSpinField();
        spin.setValidator(new JCIntegerValidator());
        DataPropertiesEditor editor = new DataPropertiesEditor();
        editor.setValue(spin.getDataProperties());
        assertNull(editor.getValue());
    }
}
