package com.klg.jclass.util.formulae;

import java.util.Iterator;

/**
* The Trunc operator is applied to a single operand.  It truncates
* the component elements to eliminate any fractional value, trucating toward 0.
*/
public class Trunc extends Operation {
    /**
    * Create a Trunc with a single operand.
    */
    public Trunc(Expression operand) {
        super(operand);
    }

    /**
    * Create a Trunc with a single operand.
    */
    public Trunc(Number operand) {
        super(operand);
    }

    /**
    * Evaluate this Trunc.  The truncation is applied to scalars and to the
    * elements of lists; vectors and matrices are not supported.
    */
    public Result evaluate() {
        if ((leftOperand == null) && (rightOperand == null)) {
            throw new IllegalArgumentException(
                    "Trunc is not defined on zero operands"
            );
        } else if ((leftOperand != null) && (rightOperand != null)) {
            throw new IllegalArgumentException("Trunc is not a binary operator");
        } else if (leftOperand == null) {
            return getResult(rightOperand);
        } else {
            return getResult(leftOperand);
        }
    }

    /**
    * Evaluate a particular operand.  This calls doTrunc() on the operand
    * element itself.
    */
    private Result getResult(Expression operand) {
        // An operation or reference is evaluated once; a result that is still a reference is
        // rejected below.
        if (operand instanceof Operation || operand instanceof ExpressionReference) {
            operand = operand.evaluate();
        }
        if (operand instanceof MathValue) {
            return doTrunc((MathValue)operand);
        } else if (operand instanceof ExpressionList) {
            Iterator iterator = ((ExpressionList)operand).iterator();
            ExpressionList values = new MathExpressionList();
            while (iterator.hasNext()) {
                // Lists are truncated element by element into a new MathExpressionList, recursing
                // into nested lists.
                values.add(getResult((Expression)iterator.next()));
            }
            return values;
        } else {
            throw new IllegalArgumentException(
                    "Unrecognised math type to Trunc"
            );
        }
    }

    /**
    * Do a trunc operation on a single MathScalar.
    */
    private MathValue doTrunc(MathValue mathResult) {
        MathValue resultValue = null;
        if (mathResult instanceof MathScalar) {
            Number newRealValue =
                    truncSimple(((MathScalar)mathResult).realValue);
            resultValue = new MathScalar(newRealValue);
        } else {
            throw new IllegalArgumentException(
                    "Can't perform Trunc on a vector or matrix."
            );
        }
        return resultValue;
    }

    /**
    * Truncate a simple Number.
    */
    private Number truncSimple(Number value) {
        Number truncated = null;
        // Integers are already whole and are copied unchanged. Number types other than Integer and
        // Double give a null result.
        if (value instanceof Integer) {
            truncated = new Integer(value.intValue());
        }
        if (value instanceof Double) {
            double doubleValue = value.doubleValue();
            // Truncation is toward zero: 2.7 gives 2.0 and -2.7 gives -2.0, and the result stays a
            // Double.
            if (doubleValue >= 0.0) {
                truncated = new Double(Math.floor(doubleValue));
            } else {
                truncated = new Double(Math.ceil(doubleValue));
            }
        }
        return truncated;
    }
}
