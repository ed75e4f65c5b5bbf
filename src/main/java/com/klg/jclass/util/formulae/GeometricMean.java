package com.klg.jclass.util.formulae;

/**
 * Multiplies a list of numbers together, then takes the Nth root
 * of the resulting product, where N equals the number of items in
 * the list.
 *
 * If a vector or a matrix is passed in as an operand, the geometric
 * mean for the whole vector or matrix is calculated.
 */
public class GeometricMean extends Operation {

    public GeometricMean(Expression e1) {
        super(e1);
    }

    public GeometricMean(Expression e1, Expression e2) {
        super(e1, e2);
    }

    public GeometricMean(Expression e1, Number n2) {
        super(e1, n2);
    }

    public GeometricMean(Number n1, Expression e2) {
        super(n1, e2);
    }

    public GeometricMean(Number n1, Number n2) {
        super(n1, n2);
    }

    /**
     * The operands are scanned three times: for count, minimum and product.
     */
    public Result evaluate() {
        Count count = new Count(leftOperand, rightOperand);
        MathScalar c = (MathScalar) count.evaluate();
        if (c.realValue.intValue() == 0) {
            throw new IllegalArgumentException("Must have at least 1 element to compute the geometric mean");
        }

        Min min = new Min(leftOperand, rightOperand);
        MathScalar m = (MathScalar) min.evaluate();
        // A zero or negative minimum is rejected because the root of such a product would not be a
        // real geometric mean.
        if (m.realValue.doubleValue() <= 0) {
            throw new IllegalArgumentException("Geometric mean:  Cannot use negative or zero values");
        }

        Product prod = new Product(leftOperand, rightOperand);
        // The exponent is 1.0 divided by the count, so with 4 elements the product is raised to
        // 0.25; the Double numerator keeps this from truncating to zero.
        Divide div = new Divide(new MathScalar(1.0), c);
        Power pow = new Power(prod, div);
        return pow.evaluate();
    }

}
