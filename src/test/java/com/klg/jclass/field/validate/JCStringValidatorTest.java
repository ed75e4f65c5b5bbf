/*
 * Exercises the mask-driven string validator and the IP address validator: parsing, validating,
 * filtering typed characters against a mask, spinning one octet, and the padded text a label field
 * shows for an address.
 */
package com.klg.jclass.field.validate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.klg.jclass.field.JCLabelField;
import com.klg.jclass.util.JCIPAddress;
import com.klg.jclass.util.value.IPAddressValueModel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JCStringValidatorTest {
    @BeforeAll
    static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    @Test
    void maskedTextAcceptedOnlyWhenItFits() {
        JCStringValidator v = new JCStringValidator(null, "(@@@) @@@-@@@@", -1, "_", null, false, null, null,
            false, "");
        // With no value, format shows the mask with each '@' replaced by the "_" placeholder.
        assertEquals("(___) ___-____", v.format(null));
        assertEquals("(555) 123-4567", v.parse("(555) 123-4567"));
        // Each of these misses the mask: a letter in an '@' place, placeholders still left, and
        // text without the literal parentheses.
        assertNull(v.parse("(555) 12a-4567"));
        assertNull(v.parse("(555) 123-45__"));
        assertNull(v.parse("555 123-4567"));

        // Six filled mask places now suffice: "(555) 123" fills three plus three, while "(555)
        // 12_" fills only five.
        v.setNumMaskMatch(6);
        assertTrue(v.validate("(555) 123-____"));
        assertFalse(v.validate("(555) 12_-____"));
    }

    @Test
    void typedCharactersFollowTheMask() {
        JCStringValidator v = new JCStringValidator(null, "U@U @U@", -1, null, null, false, null, "Q", false, "");
        // Typing "k1-aq2b3" into blank text: letters at U places come out upper case, and the '-'
        // and 'q' are dropped.
        TextEvent e = new TextEvent("       ", 0, 0, "k1-aq2b3", false);
        v.changeText(e);
        assertEquals("K1A2B3", e.getText());

        // A character typed at position 7, past the end of the seven-character mask, is refused.
        e = new TextEvent("K1A 2B3", 7, 7, "x", false);
        v.changeText(e);
        assertFalse(e.getAllowChange());
    }

    @Test
    void ipAddressOctetRangesAndSubfieldSpin() {
        JCIPAddressValidator v = new JCIPAddressValidator(null, 10, 10, null, null, null, null, null, 200,
            null, false, 5, false, new JCIPAddress("10.0.0.1"));
        // Parse takes the padded form a label field shows, each octet three characters wide before
        // its dot.
        Object a = v.parse("10 .20 .30 .199");
        assertEquals(new JCIPAddress("10.20.30.199"), a);
        assertTrue(v.validate(a));
        assertFalse(v.validate(new JCIPAddress("11.20.30.40")));
        assertFalse(v.validate(new JCIPAddress("10.256.30.40")));
        assertFalse(v.validate(new JCIPAddress("10.x.30.40")));
        assertNull(v.parse("10.20.30"));

        // Caret 13 lies in the fourth octet of "10 .20 .30 .199", so spinning moves 199: down to
        // 194, while up leaves it unchanged.
        v.inferSubField(13, 13);
        assertEquals(new JCIPAddress("10.20.30.194"), v.spinDown(a));
        assertEquals(a, v.spinUp(a));
        assertEquals(2, v.calculateSpinability(a));
    }

    @Test
    void ipAddressSpinStopsAtOctetLimitsWithoutOctetValidators() {
        JCIPAddressValidator v = new JCIPAddressValidator();
        // Caret 0 picks the first octet; spinning stops at 255 and 0 rather than wrapping.
        v.inferSubField(0, 0);
        assertEquals(new JCIPAddress("255.1.2.3"), v.spinUp(new JCIPAddress("255.1.2.3")));
        assertEquals(new JCIPAddress("0.1.2.3"), v.spinDown(new JCIPAddress("0.1.2.3")));
        assertEquals(new JCIPAddress("255.1.2.3"), v.spinUp(new JCIPAddress("254.1.2.3")));
    }

    @Test
    void labelFieldShowsTheFormattedAddressOnly() {
        JCLabelField label = new JCLabelField(new IPAddressValueModel(new JCIPAddress("10.1.20.3")),
            new JCIPAddressValidator());
        assertEquals("10 .1  .20 .3  ", label.getText());
        // Text set directly is ignored; only a new value changes what the label shows.
        label.setText("typed");
        assertEquals("10 .1  .20 .3  ", label.getText());
        label.setValue(new JCIPAddress("10.1.20.4"));
        assertEquals("10 .1  .20 .4  ", label.getText());
    }
}
