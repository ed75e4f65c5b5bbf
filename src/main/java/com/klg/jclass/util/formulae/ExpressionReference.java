package com.klg.jclass.util.formulae;

/**
 * An <code>Expression</code> that refers to values held elsewhere (for example cells of a
 * table); it is evaluated to get those values.
 */
public interface ExpressionReference extends Expression {
}
