/*
 * Drives a spin field through typed, spun and refused values. After each commit it checks both the
 * value and the text shown.
 */
package com.klg.jclass.field;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.util.value.MutableValueModel;
import java.awt.Color;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JCSpinFieldTest {
    @BeforeAll
    static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    /** The spin field as the log preferences use it: 0..MAX in steps of 10, invalid text restores the value. */
    @Test
    void typedSpunAndRefusedValues() {
        JCSpinField spin = new JCSpinField();
        spin.setDataProperties(new DataProperties(
            new JCIntegerValidator(null, 0, Integer.MAX_VALUE, null, false, null, 10,
                "#,##0.###;-#,##0.###", false, false, false, null, 100),
            new MutableValueModel(Integer.class, Integer.valueOf(100)),
            new JCInvalidInfo(false, JCInvalidInfo.RESTORE_PREVIOUS, Color.black, Color.white)));
        assertEquals(100, spin.getValue());
        assertEquals("100", spin.text.getText());

        // Grouped text is accepted: "2,500" commits as 2500 and is shown back with its separator.
        spin.text.setText("2,500");
        spin.commitEdit();
        assertEquals(2500, spin.getValue());
        assertEquals("2,500", spin.text.getText());

        // One step up from 2500 adds the step of 10.
        assertEquals(2510, spin.spinUp());

        // -5 is below the minimum of 0, so the commit is refused and the previous value and its
        // text come back.
        spin.text.setText("-5");
        spin.commitEdit();
        assertEquals(2500, spin.getValue());
        assertEquals("2,500", spin.text.getText());
    }
}
