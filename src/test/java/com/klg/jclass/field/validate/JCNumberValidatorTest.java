/*
 * Tests the long and BigDecimal validators and the float and double validators made by the
 * registry. It covers parsing with and without a target class, range checks, grouped formatting,
 * spinning at the limits and filtering typed text.
 */
package com.klg.jclass.field.validate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.klg.jclass.field.DataProperties;
import com.klg.jclass.field.DataPropertiesRegistry;
import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.field.JCTextField;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Locale;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JCNumberValidatorTest {
    @BeforeAll
    static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    /** As a field uses it: typed text is parsed and checked, spinning stops at the maximum. */
    @Test
    void longFieldValuesParsedCheckedAndSpun() {
        // The limits lie beyond the int range, so parsing and spinning must keep long precision.
        // The spaces around " 4000000000 " are not an error.
        JCValidator v = new JCLongValidator(Locale.US, 0L, 5_000_000_000L, null, false, null, 1_000_000_000L,
            null, false, false, false, null, 0L);
        Object typed = v.parse(" 4000000000 ");
        assertEquals(4_000_000_000L, typed);
        assertTrue(v.validate(typed));
        assertEquals("4,000,000,000", v.format(typed));
        assertEquals(typed, v.parse("4,000,000,000"));
        assertFalse(v.validate(Long.valueOf(-1)));
        // Text above the maximum parses to null rather than to an out-of-range value.
        assertNull(v.parse("6000000000"));

        // From 4,000,000,000 a step up reaches the maximum, and at the maximum the value stays
        // put. The validator reports a spinability of 2 there.
        assertEquals(5_000_000_000L, v.spinUp(typed));
        assertEquals(5_000_000_000L, v.spinUp(5_000_000_000L));
        assertEquals(2, v.calculateSpinability(5_000_000_000L));
    }

    @Test
    void longParseRejectsTextPastTheLimits() {
        JCLongValidator v = new JCLongValidator();
        // The text limits are those of long, and one past either limit throws instead of wrapping
        // around. A Short target gives a Short, and the one-argument parse returns null for
        // unreadable text.
        assertEquals(Long.MAX_VALUE, v.parse(Long.class, "9223372036854775807"));
        assertThrows(FieldParseException.class, () -> v.parse(Long.class, "9223372036854775808"));
        assertThrows(FieldParseException.class, () -> v.parse(Long.class, "12345678901234567890"));
        assertEquals(Long.MIN_VALUE, v.parse(Long.class, "-9223372036854775808"));
        assertThrows(FieldParseException.class, () -> v.parse(Long.class, "-12345678901234567890"));
        assertEquals(Short.valueOf((short) 42), v.parse(Short.class, "42"));
        assertNull(v.parse("x"));
    }

    @Test
    void longTypedTextKeepsDigitsAndOneSign() {
        JCLongValidator v = new JCLongValidator();
        // "-1a2" typed into empty text keeps the sign and digits as "-12". A second minus typed at
        // the end of "-12" is emptied and the change is refused.
        TextEvent e = new TextEvent("", 0, 0, "-1a2", false);
        v.changeText(e);
        assertEquals("-12", e.getText());

        e = new TextEvent("-12", 3, 3, "-", false);
        v.changeText(e);
        assertEquals("", e.getText());
        assertFalse(e.getAllowChange());
    }

    @Test
    void bigDecimalRangeParseAndSpin() {
        JCBigDecimalValidator v = new JCBigDecimalValidator(Locale.US, new BigDecimal("-1.5"), new BigDecimal("10"),
            new BigDecimal("0.5"), null, false, false, false, null, BigDecimal.ZERO);
        // The target class picks the result type, BigDecimal or Double, for the same text, and
        // unreadable text throws. Both bounds are inclusive: -1.5 passes and 10.01 fails. An
        // Integer is refused.
        assertEquals(new BigDecimal("2.25"), v.parse(BigDecimal.class, "2.25"));
        assertEquals(Double.valueOf(2.25), v.parse(Double.class, "2.25"));
        assertThrows(FieldParseException.class, () -> v.parse(BigDecimal.class, "two"));

        assertTrue(v.validate(new BigDecimal("-1.5")));
        assertFalse(v.validate(new BigDecimal("10.01")));
        assertFalse(v.validate(Integer.valueOf(3)));

        // From 9.5 a spin up lands on 10.0, the maximum. From 9.9 a step of 0.5 would pass 10, so
        // the value is kept.
        assertEquals(new BigDecimal("10.0"), v.spinUp(new BigDecimal("9.5")));
        assertEquals(new BigDecimal("9.9"), v.spinUp(new BigDecimal("9.9")));
        assertEquals(2, v.calculateSpinability(new BigDecimal("9.9")));
    }

    /** Float and double fields as the program sets them up: the registry's validator and value model for the type. */
    @Test
    void floatAndDoubleFieldsValidateThroughTheRegistry() {
        for (Class<?> type : new Class<?>[] {Float.class, Double.class}) {
            JCNumberValidator v = (JCNumberValidator) DataPropertiesRegistry.createValidator(type);
            v.setMin(0);
            v.setMax(100);
            JCTextField field = new JCTextField();
            field.setDataProperties(new DataProperties(v, DataPropertiesRegistry.createValueModel(type),
                new JCInvalidInfo(false, JCInvalidInfo.RESTORE_PREVIOUS, Color.black, Color.white)));
            // Autoboxing gives a Float or a Double of 12.5, so the value compared matches the
            // field's value class.
            Object inRange = type == Float.class ? (Object) 12.5f : (Object) 12.5;

            field.setText("12.5");
            field.commitEdit();
            assertEquals(inRange, field.getValue());
            // 150 is over the maximum, -0.5 is under the minimum and abc is unreadable. Each is
            // refused, which keeps the committed value and restores its text.
            for (String refused : new String[] {"150", "-0.5", "abc"}) {
                field.setText(refused);
                field.commitEdit();
                assertEquals(inRange, field.getValue(), refused);
                assertEquals("12.5", field.getText());
            }
        }
    }
}
