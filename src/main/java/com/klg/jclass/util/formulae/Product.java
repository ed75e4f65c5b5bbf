package com.klg.jclass.util.formulae;

/**
 * Multiplies together all the numbers of one or two operands. Lists are multiplied element by
 * element, and vectors and matrixes contribute all their values; the result is a scalar.
 */
public class Product extends Operation {

    public Product(Expression operand) {
        super(operand);
    }

    public Product(Expression e1, Expression e2) {
        super(e1, e2);
    }

    public Result evaluate() {
        // Only missing operands are rejected here. An empty list still reaches the loop and yields
        // 1.
        if (leftOperand == null && rightOperand == null) {
            throw new IllegalArgumentException("Product is not defined on zero operands");
        }
        // Starting from Integer 1 keeps an all-integer product an Integer, and it leaves empty
        // operands neutral.
        Number product = new Integer(1);
        if (leftOperand != null) {
            product = productOf(leftOperand, product);
        }
        if (rightOperand != null) {
            product = productOf(rightOperand, product);
        }
        return new MathScalar(product);
    }

    private Number productOf(Expression operand, Number product) {
        if (operand instanceof MathScalar) {
            return multiply(product, ((MathScalar) operand).realValue);
        } else if (operand instanceof MathVector) {
            for (Number n : ((MathVector) operand).realValues) {
                product = multiply(product, n);
            }
            return product;
        } else if (operand instanceof MathMatrix) {
            for (Number[] row : ((MathMatrix) operand).realValues) {
                for (Number n : row) {
                    product = multiply(product, n);
                }
            }
            return product;
        } else if (operand instanceof Operation || operand instanceof ExpressionReference) {
            // Operations and references contribute the numbers of their evaluated result.
            return productOf(operand.evaluate(), product);
        } else if (operand instanceof ExpressionList) {
            for (Object o : (ExpressionList) operand) {
                product = productOf((Expression) o, product);
            }
            return product;
        }
        throw new IllegalArgumentException("Unrecognized operand type to Product");
    }

    /**
     * As in Sum: a Double on either side gives a double, otherwise both are read as int.
     */
    private Number multiply(Number left, Number right) {
        if (left instanceof Double || right instanceof Double) {
            return new Double(left.doubleValue() * right.doubleValue());
        }
        // int multiplication wraps on overflow: 65536 times 65536 gives 0. A Float or Long is
        // truncated here, so Float 2.5 counts as 2.
        return new Integer(left.intValue() * right.intValue());
    }
}
