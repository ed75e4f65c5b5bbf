/*
 * Computes quotients over scalars, vectors, matrices and lists. evaluate picks the operand pair.
 * getResult evaluates nested operations or references, then dispatches on the result types and
 * recurses element by element through lists. doDivision divides two scalars, or divides each
 * element of a vector or matrix by a scalar. divideSimple performs each number-level division.
 */
package com.klg.jclass.util.formulae;

import java.util.Iterator;

/**
 * Divides two numbers together to get their quotient.
 * A vector or a matrix may be divided by a scalar, in which case each
 * element is divided by the scalar.  Dividing by a vector or a matrix
 * is not supported.  Lists are divided element by element, and list
 * sizes must be equal.
 */
public class Divide extends Operation {

    public Divide(Expression e1, Expression e2) {
	super(e1, e2);
    }

    public Divide(Expression e1, Number n2) {
	super(e1, n2);
    }

    public Divide(Number n1, Expression e2) {
	super(n1, e2);
    }

    public Divide(Number n1, Number n2) {
	super(n1, n2);
    }

    /**
     * With only one operand the result is 1 divided by that operand: a lone 4 gives 1 / 4 in ints,
     * which is 0, while a lone 4.0 gives 0.25.
     */
    public Result evaluate() {
	if (leftOperand == null && rightOperand == null) {
	    throw new IllegalArgumentException("Division is not defined on zero operands");
	}
	if (leftOperand == null) {
	    return getResult(new MathScalar(new Integer(1)), rightOperand);
	} else if (rightOperand == null) {
	    return getResult(new MathScalar(new Integer(1)), leftOperand);
	} else {
	    return getResult(leftOperand, rightOperand);
	}
    }

    private Result getResult(Expression leftOp, Expression rightOp) {

	// Operations and references are evaluated first so that the type tests below see concrete
	// values. Any other expression that is neither a value nor a list ends in the mismatch
	// exception.
	if (leftOp instanceof Operation || leftOp instanceof ExpressionReference) {
	    leftOp = leftOp.evaluate();
	}
	if (rightOp instanceof Operation || rightOp instanceof ExpressionReference) {
	    rightOp = rightOp.evaluate();
	}
	Object lOp = leftOp;
	Object rOp = rightOp;

	if (lOp instanceof MathValue && rOp instanceof MathValue) {
	    return doDivision((MathValue) lOp, (MathValue) rOp);
	} else if (lOp instanceof ExpressionList && rOp instanceof ExpressionList) {
	    ExpressionList lExp = (ExpressionList) lOp;
	    ExpressionList rExp = (ExpressionList) rOp;
	    // Lists pair up by position, so both must have the same size. Nested lists recurse:
	    // [[6,8],2] / [[2,4],2] gives [[3,2],1].
	    if (lExp.size() != rExp.size()) {
		throw new OperandMismatchException("Cannot divide lists of different sizes");
	    }
	    Iterator lIter = lExp.iterator();
	    Iterator rIter = rExp.iterator();
	    ExpressionList newList = new MathExpressionList();
	    while (lIter.hasNext()) {
		newList.add(getResult((Expression) lIter.next(), (Expression) rIter.next()));
	    }
	    return newList;

	} else if (lOp instanceof MathValue && rOp instanceof ExpressionList) {

	    // The left value is divided by each list element in turn: 12 / [3,4] gives [4,3].
	    ExpressionList rList = (ExpressionList) rOp;
	    Iterator rIter = rList.iterator();
	    ExpressionList newList = new MathExpressionList();
	    while (rIter.hasNext()) {
		newList.add(getResult(leftOp, (Expression) rIter.next()));
	    }
	    return newList;
	} else if (lOp instanceof ExpressionList && rOp instanceof MathValue) {

	    // Each element of the left list is divided by the right value: [6,9] / 3 gives [2,3].
	    ExpressionList rList = (ExpressionList) lOp;
	    Iterator rIter = rList.iterator();
	    ExpressionList newList = new MathExpressionList();
	    while (rIter.hasNext()) {
		newList.add(getResult((Expression) rIter.next(), rightOp));
	    }
	    return newList;
	} else {
	    throw new OperandMismatchException("Cannot divide given data types");
	}

    }

    private MathValue doDivision(MathValue left, MathValue right) {

	// Only a scalar divisor is accepted. The vector and matrix branches fill a new array of the
	// same shape.
	if (left instanceof MathScalar && right instanceof MathScalar) {
	    Number lVal, rVal, newVal;
	    lVal = ((MathScalar) left).realValue;
	    rVal = ((MathScalar) right).realValue;
	    newVal = divideSimple(lVal, rVal);
	    return new MathScalar(newVal);

	} else if (left instanceof MathVector && right instanceof MathScalar) {

	    MathVector lVector = (MathVector) left;
	    MathScalar rScalar = (MathScalar) right;

	    Number[] newValues = new Number[lVector.size];
	    for (int index = 0; index < lVector.size; index++) {
		newValues[index] = divideSimple(lVector.realValues[index], rScalar.realValue);
	    }
	    return new MathVector(newValues);
	    
	} else if (left instanceof MathMatrix && right instanceof MathScalar) {

	    MathMatrix lMatrix = (MathMatrix) left;
	    MathScalar rScalar = (MathScalar) right;

	    Number[][] newValues = new Number[lMatrix.rows][lMatrix.columns];
	    for (int i = 0; i < lMatrix.rows; i++) {
		for (int j = 0; j < lMatrix.columns; j++) {
		    newValues[i][j] = divideSimple(lMatrix.realValues[i][j], rScalar.realValue);
		}
	    }
	    return new MathMatrix(newValues);
	    
	} else  {
	    throw new OperandMismatchException("Cannot divide by a vector or a matrix");
	}
    }

    private Number divideSimple(Number leftVal, Number rightVal) {
	// If either side is a Double the division is floating point, so 7 / 2.0 gives 3.5. Otherwise
	// both sides are read with intValue and the division truncates toward zero, so 7 / 2 gives 3
	// and -7 / 2 gives -3. An int zero divisor throws ArithmeticException.
	if (leftVal instanceof Double || rightVal instanceof Double) {
	    return new Double(leftVal.doubleValue() / rightVal.doubleValue());
	} else {
	    return new Integer(leftVal.intValue() / rightVal.intValue());
	}

    }

}
