package com.klg.jclass.util.formulae;

import java.util.Iterator;

/**
* The Sum operator is applied to one or two operands.  If two operands are
* used, they're added together.  Adding <flatlist> elements together (using
* a single operand, as in (1, 2, 3)) is also supported.
* For this operation, all of the operands must be of the same type
* (ie. all scalars, vectors or matrixes).
*/
public class Sum extends Operation {
    /**
    * Create a Sum with a single operand.
    */
    public Sum(Expression operand) {
        super(operand);
    }

    /**
    * Create a Sum with two operands - "operand1 + operand2".
    */
    public Sum(Expression operand1, Expression operand2) {
        super(operand1, operand2);
    }

    /**
    * Create a Sum with two operands - "operand1 + operand2".
    */
    public Sum(Expression operand1, Number operand2) {
        super(operand1, operand2);
    }

    /**
    * Create a Sum with two operands - "operand1 + operand2".
    */
    public Sum(Number operand1, Expression operand2) {
        super(operand1, operand2);
    }

    /**
    * Create a Sum with two operands - "operand1 + operand2".
    */
    public Sum(Number operand1, Number operand2) {
        super(operand1, operand2);
    }

    /**
    * Evaluate this Sum.  If only one operand is present, it's
    * Sum(flatlist{1, 2, 3}), then the flatlist is broken into its
    * component parts and they're added together.
    */
    public Result evaluate() {
        // Both operands may be null only when the superclass left them unset; a single present
        // operand is summed on its own, so a flatlist operand collapses to the total of its
        // elements.
        if (leftOperand == null && rightOperand == null) {
            throw new IllegalArgumentException(
                    "Sum is not defined on zero operands"
            );
        }
        MathValue mathResult1 = null;
        MathValue mathResult2 = null;
        // Each operand is fully reduced to one MathValue before any pairing, so a list on either
        // side is summed internally first.
        if (leftOperand != null) {
            mathResult1 = evaluateOperand(leftOperand);
        }
        if (rightOperand != null) {
            mathResult2 = evaluateOperand(rightOperand);
        }
        // With one operand the reduced value is returned unchanged; no binary addition takes
        // place.
        if (leftOperand == null) {
            return mathResult2;
        }
        if (rightOperand == null) {
            return mathResult1;
        }
        return doSum(mathResult1, mathResult2);
    }

    /**
    * Evaluate a single operand, breaking down flatlists and
    * encapsulating everything else into a concrete MathValue
    * class.
    */
    private MathValue evaluateOperand(Expression operand) {
        MathValue mathResult = null;
        if (operand instanceof MathValue) {
            mathResult = (MathValue)operand;
        } else if (operand instanceof Operation
                || operand instanceof ExpressionReference) {
            // Operations and references are evaluated, and the result is reduced again, because it
            // may itself be a list or another reference.
            mathResult = evaluateOperand(operand.evaluate());
        } else if (operand instanceof ExpressionList) {
            ExpressionList operandList = (ExpressionList)operand;
            mathResult = null;
            Iterator operandIterator = operandList.iterator();
            while (operandIterator.hasNext()) {
                Expression nextOperand = (Expression)operandIterator.next();
                MathValue nextMathValue = evaluateOperand(nextOperand);
                // The first element seeds the running total, so an empty list leaves the result
                // null rather than zero.
                if (mathResult == null) {
                    mathResult = nextMathValue;
                } else {
                    // Elements are added pairwise from left to right, so every element must share
                    // the first one's kind and size, or doSum throws.
                    mathResult = doSum(mathResult, nextMathValue);
                }
            }
        } else {
            throw new IllegalArgumentException(
                    "Unrecognized operand type to Sum"
            );
        }
        return mathResult;
    }

    /**
    * Do a simple binary Sum of two MathValues.
    */
    private MathValue doSum(MathValue mathResult1, MathValue mathResult2) {
        MathValue sumValue = null;
        // Only like kinds can be added; a scalar mixed with a vector or matrix falls through to
        // the final mismatch exception.
        if ((mathResult1 instanceof MathScalar)
                && (mathResult2 instanceof MathScalar)) {
            MathScalar leftScalar = (MathScalar)mathResult1;
            MathScalar rightScalar = (MathScalar)mathResult2;
            Number newRealValue =
                    sumSimple(leftScalar.realValue, rightScalar.realValue);
            sumValue = new MathScalar(newRealValue);
        } else if ((mathResult1 instanceof MathVector)
                && (mathResult2 instanceof MathVector)) {
            MathVector leftVector = (MathVector)mathResult1;
            MathVector rightVector = (MathVector)mathResult2;
            // Vectors must have equal length; each row is added independently into a new array,
            // and neither input is modified.
            if (leftVector.size != rightVector.size) {
                throw new OperandMismatchException(
                        "Cannot add mixed data sizes"
                );
            }
            Number[] newReals = new Number[leftVector.size];
            for (int row = 0; row < leftVector.size; ++row) {
                newReals[row] =
                        sumSimple(
                        leftVector.realValues[row],
                        rightVector.realValues[row]
                );
            }
            sumValue = new MathVector(newReals);
        } else if ((mathResult1 instanceof MathMatrix)
                && (mathResult2 instanceof MathMatrix)) {
            MathMatrix leftMatrix = (MathMatrix)mathResult1;
            MathMatrix rightMatrix = (MathMatrix)mathResult2;
            // Both the row count and the column count must match before the element-wise addition.
            if ((leftMatrix.rows != rightMatrix.rows)
                    || (leftMatrix.columns != rightMatrix.columns)) {
                throw new OperandMismatchException(
                        "Cannot add mixed data sizes"
                );
            }
            Number[][] newReals =
                    new Number[leftMatrix.rows][leftMatrix.columns];
            for (int row = 0; row < leftMatrix.rows; ++row) {
                for (int col = 0; col < leftMatrix.columns; ++col) {
                    newReals[row][col] =
                            sumSimple(
                            leftMatrix.realValues[row][col],
                            rightMatrix.realValues[row][col]
                    );
                }
            }
            sumValue = new MathMatrix(newReals);
        } else {
            throw new OperandMismatchException("Cannot add mixed data sizes");
        }
        return sumValue;
    }

    /**
    * Do a binary Sum of two simple Numbers.
    */
    private Number sumSimple(Number left, Number right) {
        Number sum = null;
        // A Double on either side promotes the sum to double, so 1 + 2.5 gives 3.5; otherwise both
        // are read as int, so 2 + 3 gives Integer 5.
        if (left instanceof Double || right instanceof Double) {
            sum = new Double(left.doubleValue()+right.doubleValue());
        } else {
            // Integer addition wraps silently on overflow, and non-Integer, non-Double Numbers are
            // truncated by intValue.
            sum = new Integer(left.intValue()+right.intValue());
        }
        return sum;
    }
}
