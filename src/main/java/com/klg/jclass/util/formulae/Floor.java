/*
 * Computes the floor of exactly one operand. evaluate rejects zero or two operands. getResult
 * evaluates nested operations or references and recurses through lists to build a new list of
 * floors. doFloor accepts only scalars and hands each number to floorSimple.
 */
package com.klg.jclass.util.formulae;

import java.util.Iterator;

/**
 * Returns the floor of a single operand.
 */
public class Floor extends Operation {

    public Floor(Expression e1) {
        super(e1);
    }

    public Floor(Number n1) {
        super(n1);
    }

    /**
     * Whichever operand slot holds the single operand is used. If both slots are filled, the call
     * throws.
     */
    public Result evaluate() {
        if (leftOperand == null && rightOperand == null) {
            throw new IllegalArgumentException("Floor is not defined on zero operands");
        }
        if (leftOperand == null) {
            return getResult(rightOperand);
        }
        else if (rightOperand == null) {
            return getResult(leftOperand);
        }
        throw new IllegalArgumentException("Floor is not a binary operator");
    }

    private Result getResult(Expression op) {

        if (op instanceof Operation || op instanceof ExpressionReference) {
            op = op.evaluate();
        }
        Object oOp = op;

        if (oOp instanceof MathValue) { // vectors and matrices are rejected by doFloor
            return doFloor((MathValue) oOp);
        }
        else if (oOp instanceof ExpressionList) {

            // Elements are floored in order and nested lists recurse: [2.7, [-1.5, 3]] gives [2.0,
            // [-2.0, 3]].
            ExpressionList lExp = (ExpressionList) oOp;
            Iterator lIter = lExp.iterator();
            ExpressionList newList = new MathExpressionList();
            while (lIter.hasNext()) {
                newList.add(getResult((Expression) lIter.next()));
            }
            return newList;
        }
        else {
            throw new IllegalArgumentException("Unrecognised math type to Floor");
        }
    }

    private MathValue doFloor(MathValue left) {

        if (left instanceof MathScalar) {
            Number lVal, newVal;
            lVal = ((MathScalar) left).realValue;
            newVal = floorSimple(lVal);
            return new MathScalar(newVal);
        }
        else {
            throw new IllegalArgumentException("Can't take the Floor of a vector or matrix.");
        }
    }

    private Number floorSimple(Number op) {
        Number result = null;
        // An Integer is already whole and is copied as is. Math.floor rounds toward negative
        // infinity, so -1.5 gives -2.0 and 2.7 gives 2.0.
        if (op instanceof Integer)
            result = new Integer(op.intValue());
        if (op instanceof Double)
            result = new Double(Math.floor(op.doubleValue()));

        return result;
    }

}
