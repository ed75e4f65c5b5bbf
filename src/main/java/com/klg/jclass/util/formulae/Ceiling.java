/*
 * Rounds a single formula operand up to the next whole number. It accepts exactly one operand, and
 * evaluates operations and references before use. It maps nested lists element by element into new
 * lists and accepts only scalar values. Vectors and matrices, unknown types, and zero or two
 * operands raise IllegalArgumentException.
 */
package com.klg.jclass.util.formulae;

import java.util.Iterator;

public class Ceiling
        extends Operation 
{
    public Ceiling(final Expression operand) {
        super(operand);
    }

    public Ceiling(final Number operand) {
        super(operand);
    }

    public Result evaluate() {
        if (leftOperand == null && rightOperand == null) {
            throw new IllegalArgumentException("Ceiling is not defined on zero operands");
        }
        if (leftOperand != null && rightOperand != null) {
            throw new IllegalArgumentException("Ceiling is not a binary operator");
        }

        Expression theOperand = (leftOperand == null) ? rightOperand : leftOperand;
        
        return getResult(theOperand);
    }

    /**
     * Recursion follows nested lists, so [1.2, [2.5]] becomes [2.0, [3.0]].
     */
    private Result getResult(final Expression theOperand) {
        Expression operand;
        
        // Ceiling only really works on values - evaluate it if necessary
        if ((theOperand instanceof Operation) ||
            (theOperand instanceof ExpressionReference)) {
            operand = (Expression) theOperand.evaluate();
        } else {
            operand = theOperand;
        }
        
        if (operand instanceof MathValue) {
            // Recursion ends here
            return doCeiling((MathValue) operand);
        }

        if (operand instanceof ExpressionList) {
            // Evaluate the ceiling of all items in this expression
            Iterator i = ((ExpressionList)operand).iterator();
            ExpressionList results = new MathExpressionList();

            while(i.hasNext()) {
                results.add(getResult((Expression)i.next()));
            }
            return results;
        }

        throw new IllegalArgumentException("Unrecognised math type to Ceiling");

    }
    
    private MathValue doCeiling(final MathValue theOperand) {
        if (theOperand instanceof MathScalar) {
            Number result = ceilingSimple(((MathScalar)theOperand).realValue);
            return new MathScalar(result);
        }
        throw new IllegalArgumentException("Can't take the Ceiling of a vector or matrix.");
    }

    /**
     * An Integer is already whole and is returned with the same value. A Double goes through
     * Math.ceil, so 2.1 gives 3.0 and -2.1 gives -2.0. Other Number types leave the result null.
     */
    private Number ceilingSimple(final Number theOperand) {
        Number result = null;
        if (theOperand instanceof Integer) {
            result = new Integer(theOperand.intValue());
        }
        if (theOperand instanceof Double) {
            result = new Double(Math.ceil(theOperand.doubleValue()));
        }
        return result;
    }
}
