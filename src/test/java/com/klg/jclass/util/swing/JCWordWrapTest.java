package com.klg.jclass.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JCWordWrapTest {
    /** Replacement text that holds the searched text, or an empty searched text, ends. */
    @Test
    void replaceEndsWhenTheReplacementHoldsTheSearchedText() {
        assertEquals("a+b+c", JCWordWrap.replace("a-b-c", "-", "+"));
        assertEquals("<a> <a>", JCWordWrap.replace("a a", "a", "<a>"));
        assertEquals("ab", JCWordWrap.replace("ab", "", "x"));
    }
}
