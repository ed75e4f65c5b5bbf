/*
 * Evaluates a power by first evaluating both operands. The exponent result must be a MathScalar.
 * Math.pow is then applied to a scalar base, or to each value of a vector or matrix base, so every
 * result holds doubles.
 */
package com.klg.jclass.util.formulae;

/**
 * Raises the first operand to the power of the second. The exponent must evaluate to a scalar;
 * a vector or a matrix base is raised element by element. The results are doubles.
 */
public class Power extends Operation {

    public Power(Expression base, Expression exponent) {
        super(base, exponent);
    }

    public Result evaluate() {
        if (leftOperand == null || rightOperand == null) {
            throw new IllegalArgumentException("Power needs two operands");
        }
        Result base = leftOperand.evaluate();
        Result exponent = rightOperand.evaluate();
        if (!(exponent instanceof MathScalar)) {
            throw new OperandMismatchException("The exponent must be a scalar");
        }
        // The exponent is read as a double even when it holds an Integer, so 2 raised to 3 gives
        // 8.0, not 8.
        double e = ((MathScalar) exponent).realValue.doubleValue();
        if (base instanceof MathScalar) {
            return new MathScalar(Math.pow(((MathScalar) base).realValue.doubleValue(), e));
        } else if (base instanceof MathVector) {
            MathVector v = (MathVector) base;
            Number[] values = new Number[v.size];
            for (int i = 0; i < v.size; i++) {
                // Each value is computed and stored as its own Double, so the vector [2, 3] raised
                // to 2 gives [4.0, 9.0].
                values[i] = new Double(Math.pow(v.realValues[i].doubleValue(), e));
            }
            return new MathVector(values);
        } else if (base instanceof MathMatrix) {
            MathMatrix m = (MathMatrix) base;
            Number[][] values = new Number[m.rows][m.columns];
            for (int row = 0; row < m.rows; row++) {
                for (int col = 0; col < m.columns; col++) {
                    values[row][col] = new Double(Math.pow(m.realValues[row][col].doubleValue(), e));
                }
            }
            return new MathMatrix(values);
        }
        // Any other base result, such as a list, ends here, after both operands have already been
        // evaluated.
        throw new IllegalArgumentException("Unrecognized operand type to Power");
    }
}
