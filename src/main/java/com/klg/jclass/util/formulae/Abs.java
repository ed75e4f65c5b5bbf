/*
 * Computes absolute values for a formula operand. Exactly one operand may be set; none, or both,
 * is an IllegalArgumentException. Operations and references are evaluated first. Lists are
 * processed element by element into a new list of the same shape. Only scalars are accepted as
 * values, and vectors and matrices are rejected.
 */
package com.klg.jclass.util.formulae;

import java.util.Iterator;

public class Abs
        extends Operation 
{
    public Abs(final Expression operand) {
        super(operand);
    }

    public Abs(final Number operand) {
        super(operand);
    }

    /**
     * Evaluate the operation - this is where the work actually takes place.
     */
    public Result evaluate() {
        if (leftOperand == null && rightOperand == null) {
            throw new IllegalArgumentException("Absolute value is not defined on zero operands");
        }
        if (leftOperand != null && rightOperand != null) {
            throw new IllegalArgumentException("Absolute value is not a binary operator");
        }

        Expression theOperand = (leftOperand == null) ? rightOperand : leftOperand;
        
        return getResult(theOperand);
    }

    /**
     * Recursion follows nested lists, so [-1, [2, -3]] becomes [1, [2, 3]]. Any other expression
     * type ends in an IllegalArgumentException.
     */
    private Result getResult(final Expression theOperand) {
        Expression operand;
        
        // Absolute value only really works on values - evaluate it if necessary
        if ((theOperand instanceof Operation) ||
            (theOperand instanceof ExpressionReference)) {
            operand = (Expression) theOperand.evaluate();
        } else {
            operand = theOperand;
        }
        
        if (operand instanceof MathValue) {
            // Recursion ends here
            return doAbs((MathValue) operand);
        }

        if (operand instanceof ExpressionList) {
            // Evaluate the absolute value of all items in this expression
            Iterator i = ((ExpressionList)operand).iterator();
            ExpressionList results = new MathExpressionList();

            while(i.hasNext()) {
                results.add(getResult((Expression)i.next()));
            }
            return results;
        }

        throw new IllegalArgumentException("Unrecognised math type to Absolute value");

    }
    
    private MathValue doAbs(final MathValue theOperand) {
        if (theOperand instanceof MathScalar) {
            Number result = absSimple(((MathScalar)theOperand).realValue);
            return new MathScalar(result);
        } 
        throw new IllegalArgumentException("Can't compute the absolute value of a vector or matrix.");
    }

    /**
     * Keeps the operand's number type: Integer -5 gives 5 and Double -2.5 gives 2.5. Any other
     * Number type leaves the result null. Math.abs(Integer.MIN_VALUE) overflows and stays
     * negative.
     */
    private Number absSimple(final Number theOperand) {
        Number result = null;
        if (theOperand instanceof Integer) {
            result = new Integer(Math.abs(theOperand.intValue()));
        }
        if (theOperand instanceof Double) {
            result = new Double(Math.abs(theOperand.doubleValue()));
        }
        return result;
    }
}
