package com.klg.jclass.util.formulae;

public class Count 
        extends Operation 
{
    public Count(final Expression operand) {
        super(operand);
    }

    public Count(final Expression leftOperand, final Expression rightOperand) {
        super(leftOperand, rightOperand);
    }

    /**
     * Counts the leaf items in both operands without evaluating them, e.g. Count([a, [b, c]], d)
     * gives 4.
     */
    public Result evaluate() {
        int resultsFound = 0;

        if (leftOperand != null) {
            resultsFound += countOperands(leftOperand);
        }
        if (rightOperand != null) {
            resultsFound += countOperands(rightOperand);
        }
        return new MathScalar(new Integer(resultsFound));
    }

    private int countOperands(Expression theOperand) {
        // Recursion ends here if the operand is a single value, reference or operation
        if (theOperand instanceof MathValue || theOperand instanceof ExpressionReference || theOperand instanceof Operation) {
            // There is one found item
            return 1;
        }

        // The operand can be an expression list, so it has to be recursed
        if (theOperand instanceof ExpressionList) {
            // Count the items found recursing through the list.
            int resultsFound = 0;
            for (Expression current : (Iterable<Expression>) (ExpressionList) theOperand) {
                resultsFound += countOperands(current);
            }
            return resultsFound;
        }
        throw new IllegalArgumentException("Unrecognized operand type to Count");
    }
}
