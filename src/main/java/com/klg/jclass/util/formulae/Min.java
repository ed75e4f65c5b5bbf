package com.klg.jclass.util.formulae;

/**
 * Finds the smallest number among one or two operands. Lists are searched element by
 * element, and vectors and matrixes are searched over all their values; the result is a scalar.
 */
public class Min extends Operation {

    public Min(Expression operand) {
        super(operand);
    }

    public Min(Expression e1, Expression e2) {
        super(e1, e2);
    }

    public Result evaluate() {
        // null means no number has been seen yet. If both operands are empty lists or vectors, min
        // stays null and evaluate throws.
        Number min = null;
        if (leftOperand != null) {
            min = minOf(leftOperand, min);
        }
        if (rightOperand != null) {
            min = minOf(rightOperand, min);
        }
        if (min == null) {
            throw new IllegalArgumentException("Min is not defined on zero operands");
        }
        return new MathScalar(min);
    }

    /**
     * Returns the smaller of min and the numbers of the operand; a null min counts as none.
     */
    private Number minOf(Expression operand, Number min) {
        if (operand instanceof MathScalar) {
            return smaller(min, ((MathScalar) operand).realValue);
        } else if (operand instanceof MathVector) {
            for (Number n : ((MathVector) operand).realValues) {
                min = smaller(min, n);
            }
            return min;
        } else if (operand instanceof MathMatrix) {
            for (Number[] row : ((MathMatrix) operand).realValues) {
                for (Number n : row) {
                    min = smaller(min, n);
                }
            }
            return min;
        } else if (operand instanceof Operation || operand instanceof ExpressionReference) {
            // Operations and references are searched by their evaluated result. That result is
            // dispatched again through these branches.
            return minOf(operand.evaluate(), min);
        } else if (operand instanceof ExpressionList) {
            for (Object o : (ExpressionList) operand) {
                // List elements are searched recursively, so nested lists are flattened.
                min = minOf((Expression) o, min);
            }
            return min;
        }
        throw new IllegalArgumentException("Unrecognized operand type to Min");
    }

    private Number smaller(Number min, Number n) {
        // Numbers are compared as doubles, and ties keep the earlier number: Integer 2 then Double
        // 2.0 gives Integer 2. A NaN is never chosen unless it comes first.
        if (min == null || n.doubleValue() < min.doubleValue()) {
            return n;
        }
        return min;
    }
}
