package com.klg.jclass.util.formulae;

/**
 * Average is built as Sum divided by Count over the same operands.
 */
public class Average 
        extends Operation 
{
    public Average(final Expression operand) {
        super(operand);
    }

    public Average(final Expression leftOperand, final Expression rightOperand) {
        super(leftOperand, rightOperand);
    }

    public Average(final Expression leftOperand, final Number rightOperand) {
        super(leftOperand, rightOperand);
    }

    public Average(final Number leftOperand, final Expression rightOperand) {
        super(leftOperand, rightOperand);
    }

    public Average(final Number leftOperand, final Number rightOperand) {
        super(leftOperand, rightOperand);
    }

    /**
     * A Count of 0 results in a division by zero, with whatever behaviour Divide has for that
     * case.
     */
    public Result evaluate() {
        // evaluate a different operation - don't do the math in here

        Sum sum = new Sum(leftOperand, rightOperand);
        Count count = new Count(leftOperand, rightOperand);
        // The count is taken as a Double, so Divide does not truncate the mean of Integers.
        Divide average = new Divide(sum, new MathScalar(((MathScalar) count.evaluate()).realValue.doubleValue()));

        return average.evaluate();
    }
}
