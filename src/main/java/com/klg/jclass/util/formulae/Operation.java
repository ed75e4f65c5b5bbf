package com.klg.jclass.util.formulae;

/**
 * The base of the formula operations. An operation has up to two operands; an operation
 * given a single operand keeps it as the left operand. <code>Number</code> operands are
 * held as <code>MathScalar</code>s. Subclasses do their work in <code>evaluate</code>.
 */
public abstract class Operation implements Expression, Cloneable {

    protected Expression leftOperand;
    protected Expression rightOperand;

    public Operation(Expression operand) {
        // The cast selects the two-Expression constructor. A bare null would match both
        // (Expression, Expression) and (Expression, Number) and fail to compile.
        this(operand, (Expression) null);
    }

    public Operation(Number operand) {
        this(new MathScalar(operand), (Expression) null);
    }

    public Operation(Expression leftOperand, Expression rightOperand) {
        this.leftOperand = leftOperand;
        this.rightOperand = rightOperand;
    }

    public Operation(Expression leftOperand, Number rightOperand) {
        this(leftOperand, new MathScalar(rightOperand));
    }

    public Operation(Number leftOperand, Expression rightOperand) {
        this(new MathScalar(leftOperand), rightOperand);
    }

    public Operation(Number leftOperand, Number rightOperand) {
        this(new MathScalar(leftOperand), new MathScalar(rightOperand));
    }

    public abstract Result evaluate();

    /**
     * Shallow copy: the copy shares the operands.
     */
    public Object clone() throws CloneNotSupportedException {
        // Operation implements Cloneable, so this succeeds. Fields added by subclasses are shared
        // with the copy as well.
        return super.clone();
    }
}
