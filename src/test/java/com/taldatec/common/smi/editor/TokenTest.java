/*
 * Checks that Token.EOF and Token.ERROR are distinct values: a set holding both must have two
 * entries.
 */
package com.taldatec.common.smi.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class TokenTest {

    @Test
    void errorIsNotEndOfFile() {
        assertEquals(2, new HashSet<>(Arrays.asList(Token.EOF, Token.ERROR)).size());
    }
}
