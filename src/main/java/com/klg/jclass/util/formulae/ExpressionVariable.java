/*
 * Keeps one shared variable object per name within each context. A static weak-keyed map goes from
 * each context to a name-to-variable map, so createVariable, getVariable and setVariable return
 * the same instance for the same context and name. That instance is created unset on first use.
 * Evaluating a variable delegates to its bound expression and throws while nothing is bound.
 */
package com.klg.jclass.util.formulae;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

public class ExpressionVariable implements Expression, Cloneable {
    protected String     name;
    protected Expression value;
    private WeakReference ctxRef;
    /**
     * Private so that instances come only from getVariable, which registers each one in its
     * context's map.
     */
    private ExpressionVariable(Object context, String variableName, Expression variableValue) {
        ctxRef = new WeakReference(context);
        name = new String(variableName);
	value = variableValue;
    }
    /**
     * Behaves exactly like getVariable: an existing variable of that name is returned with its
     * current value kept.
     */
    public static ExpressionVariable createVariable(Object context, String variableName) {
	return getVariable(context, variableName);
    }
    private static HashMap getContextMap(Object context)
    {
        HashMap map = (HashMap)contextMap.get(context);
        if(map == null)
        {
            map = new HashMap();
            contextMap.put(context, map);
        }
        return map;
    }
    /**
     * Because the lookup returns the shared instance, the new value is seen by every expression
     * already holding this variable.
     */
    public static ExpressionVariable setVariable(Object context, String variableName, Expression value) {
	ExpressionVariable v = getVariable(context, variableName);
	v.setValue(value);
	return v;
    }
    public static ExpressionVariable getVariable(Object context, String variableName) {
        HashMap contextVariables = getContextMap(context);
        ExpressionVariable v = (ExpressionVariable)contextVariables.get(variableName);
        if(v == null)
        {
            v = new ExpressionVariable(context, variableName, null);
            contextVariables.put(variableName, v);
        }
        return v;
    }
    public Result evaluate() {
	if (value == null) {
	    throw new ArithmeticException("Undefined variable \"" + name + "\" in context " + getContext());
	}
	return value.evaluate();
    }
	
    public void setValue(Expression newValue) {
	value = newValue;
    }

    public Expression getValue() {
	return value;
    }

    public Object getContext() {
	return ctxRef.get();
    }

    public String getName() {
	return name;
    }

    public int hashCode() {
	int ctxHash = getContext().hashCode();
	return ctxHash * 31 + name.hashCode();
    }

    public boolean equals(Object other) {
	if (other != null && other instanceof ExpressionVariable) {
	    ExpressionVariable otherVar = (ExpressionVariable) other;
	    // Contexts compare by identity, so two variables with the same name are equal only within
	    // the very same context object.
	    return otherVar.getContext() == getContext() && this.name.equals(otherVar.name);
	}

	return false;
    }

    /**
     * Returns itself rather than a copy, so cloned expressions still refer to the same rebindable
     * variable.
     */
    public Object clone() {
        return this;
    }
    /**
     * Weak keys let an entry drop once its context is no longer reachable elsewhere. Variables
     * hold their context only through a WeakReference, so they do not keep it reachable.
     */
    private static WeakHashMap contextMap = new WeakHashMap();


	    }
