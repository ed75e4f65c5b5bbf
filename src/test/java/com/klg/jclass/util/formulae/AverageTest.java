package com.klg.jclass.util.formulae;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AverageTest {
    /** The mean of the Integers one and two is one and a half, not one. */
    @Test
    void integerOperandsGiveTheTrueMean() {
        MathScalar mean = (MathScalar) new Average(1, 2).evaluate();
        assertEquals(1.5, mean.numberValue().doubleValue());
    }
}
