package com.klg.jclass.util.formulae;

/**
 * The outcome of evaluating an <code>Expression</code>: a <code>MathValue</code> or an
 * <code>ExpressionList</code>. A result evaluates to itself.
 */
public interface Result extends Expression {
}
