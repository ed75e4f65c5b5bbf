/*
 * Checks that both TaldatecStringField constructors, with and without the extra int argument,
 * start out showing the given text, here limited to ASCII letters and digits.
 */
package com.taldatec.commons.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TaldatecStringFieldTest {

    @Test
    void startsWithTheGivenText() {
        String allowed = TaldatecStringField.ASCII_LETTERS_AND_DIGITS;
        assertEquals("abc", new TaldatecStringField("abc", allowed, 0, 8, true).getText());
        assertEquals("abc", new TaldatecStringField("abc", 10, allowed, 0, 8, true).getText());
    }
}
