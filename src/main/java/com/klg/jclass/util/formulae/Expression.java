package com.klg.jclass.util.formulae;

/**
 * The base of every element of a formula: values, lists, references, variables and
 * operations. Evaluating an <code>Expression</code> gives its <code>Result</code>.
 */
public interface Expression {

    /**
     * Evaluates this expression.
     */
    public Result evaluate();

    /**
     * Returns a copy of this expression.
     */
    public Object clone() throws CloneNotSupportedException;
}
