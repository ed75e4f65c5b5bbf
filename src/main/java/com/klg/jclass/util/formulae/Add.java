/*
 * Adds two formula operands. Operations and references are evaluated until values or lists remain.
 * Two values are added according to their shape: scalar, vector or matrix. Two lists are added
 * element by element. A value paired with a list is added to every element of the list. With only
 * one operand set, that operand's evaluation is returned unchanged, and with none an
 * IllegalArgumentException is thrown. Any other pairing, or mismatched sizes, raises
 * OperandMismatchException. Each scalar sum keeps Integer arithmetic unless either side is a
 * Double.
 */
package com.klg.jclass.util.formulae;

import java.util.Iterator;

public class Add 
        extends Operation 
{
    public Add(final Expression leftOperand, final Expression rightOperand) {
        super(leftOperand, rightOperand);
    }

    public Add(final Expression leftOperand, final Number rightOperand) {
        super(leftOperand, rightOperand);
    }

    public Add(final Number leftOperand, final Expression rightOperand) {
        super(leftOperand, rightOperand);
    }

    public Add(final Number leftOperand, final Number rightOperand) {
        super(leftOperand, rightOperand);
    }

    /**
     * Evaluate the operation - this is where the work actually takes place.
     */
    public Result evaluate() {
        if (leftOperand == null && rightOperand == null) {
            throw new IllegalArgumentException("Addition is not defined on zero operands");
        }

        if (leftOperand == null) return rightOperand.evaluate();
        if (rightOperand == null) return leftOperand.evaluate();

        return getResult(leftOperand, rightOperand);
    }

    /**
     * Operands are evaluated in place, so the cases below only ever see values or lists. Each list
     * branch calls back into this method, so nesting of any depth is handled. For example, [1, [2,
     * 3]] + [10, [20, 30]] gives [11, [22, 33]].
     */
    private Result getResult(Expression left, Expression right) {
        
        // only dig down if we have to - terminate recursion chain when we can
        if ((left instanceof Operation) ||
            (left instanceof ExpressionReference)) {
            left = left.evaluate();
        }
        if ((right instanceof Operation) ||
            (right instanceof ExpressionReference)) {
            right = right.evaluate();
        }
        
        // Recursion ends here if both operands are MathValues
        if (left instanceof MathValue && right instanceof MathValue) {
            return doAddition((MathValue) left, (MathValue) right);
        }

        // If both operands are ExpressionLists, recurse through them both.
        // If the lists are of different sizes, throw an exception.
        if (left instanceof ExpressionList && right instanceof ExpressionList) {
            final ExpressionList leftExpression = (ExpressionList)left;
            final ExpressionList rightExpression = (ExpressionList)right;

            // Only the sizes at this level are checked here; mismatches inside nested elements are
            // caught when the recursion reaches them.
            if (leftExpression.size() != rightExpression.size()) {
                throw new OperandMismatchException("Cannot add lists of different sizes");
            }

            // Sum each of the contained ExpressionList items pair-wise,
            // returing the result in an ExpressionList
            Iterator l = leftExpression.iterator();
            Iterator r = rightExpression.iterator();
            ExpressionList results = new MathExpressionList();

            while(l.hasNext()) {
                results.add(getResult((Expression)l.next(), (Expression)r.next()));
            }
            return results;
        }

        // If the left operand is a MathValue, add it to each item in the ExpressionList
        if (left instanceof MathValue && right instanceof ExpressionList) {

            // A scalar is broadcast over the list: 3 + [1, 2] gives [4, 5].
            Iterator r = ((ExpressionList)right).iterator();
            ExpressionList results = new MathExpressionList();

            while(r.hasNext()) {
                results.add(getResult(left, (Expression)r.next()));
            }
            return results;

        }

        // If the right operand is a MathValue, add it to each item in the ExpressionList
        if (left instanceof ExpressionList && right instanceof MathValue) {

            // This mirrors the branch above with the sides swapped: [1, 2] + 3 gives [4, 5].
            Iterator l = ((ExpressionList)left).iterator();
            ExpressionList results = new MathExpressionList();

            while(l.hasNext()) {
                results.add(getResult((Expression)l.next(), right));
            }
            return results;

        }

        throw new OperandMismatchException("Cannot add given data types");
    }
    
    /**
     * Both values must share a kind and a size: vectors need equal size, and matrices equal rows
     * and columns. The sum is built in a new array cell by cell. A scalar mixed with a vector or a
     * matrix falls through to the final exception.
     */
    private MathValue doAddition(final MathValue leftValue, final MathValue rightValue) {
        if (leftValue instanceof MathScalar && rightValue instanceof MathScalar) {
            
            final MathScalar leftScalar = (MathScalar)leftValue;
            final MathScalar rightScalar = (MathScalar)rightValue;
            
            final Number result = addSimple(leftScalar.realValue, rightScalar.realValue);
            return new MathScalar(result);
        }
        else
        if (leftValue instanceof MathVector && rightValue instanceof MathVector) {
            
            final MathVector leftVector = (MathVector)leftValue;
            final MathVector rightVector = (MathVector)rightValue;
            
            if (leftVector.size != rightVector.size) {
                throw new OperandMismatchException("Cannot add different-sized vectors");
            }
            
            final Number[] results = new Number[leftVector.size];
            for (int ii=0; ii<leftVector.size; ii++) {
                results[ii] = addSimple(leftVector.realValues[ii], rightVector.realValues[ii]);
            }
            return new MathVector(results);
        }
        else
        if (leftValue instanceof MathMatrix && rightValue instanceof MathMatrix) {
            
            final MathMatrix leftMatrix = (MathMatrix)leftValue;
            final MathMatrix rightMatrix = (MathMatrix)rightValue;
            
            if ((leftMatrix.rows != rightMatrix.rows) || (leftMatrix.columns != rightMatrix.columns)) {
                throw new OperandMismatchException("Cannot add different-sized matrices");
            }
            
            final Number[][] results = new Number[leftMatrix.rows][leftMatrix.columns];
            for (int ii=0; ii<leftMatrix.rows; ii++) {
                for (int jj=0; jj<leftMatrix.columns; jj++) {
                    results[ii][jj] = addSimple(leftMatrix.realValues[ii][jj], rightMatrix.realValues[ii][jj]);
                }
            }
            return new MathMatrix(results);
        }
        else {
            throw new OperandMismatchException("Cannot add differently-dimensioned data types");
        }
    }

    /**
     * Double wins if either side is a Double: 1 + 2.5 gives Double 3.5, and 1 + 2 gives Integer 3.
     * Integer sums wrap on overflow, so Integer.MAX_VALUE + 1 becomes Integer.MIN_VALUE.
     */
    private Number addSimple(final Number leftNumber, final Number rightNumber) {
        if (leftNumber instanceof Double || rightNumber instanceof Double) {
            return new Double(leftNumber.doubleValue() + rightNumber.doubleValue());
        }
        return new Integer(leftNumber.intValue() + rightNumber.intValue());
    }
}
