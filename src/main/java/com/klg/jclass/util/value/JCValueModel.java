/*
 * Contract for a listenable holder of one value: listeners are added and removed, the value is
 * read and set, and the class of the held values is reported.
 */
package com.klg.jclass.util.value;

import java.io.Serializable;

public interface JCValueModel extends Serializable
{
	public abstract void addValueListener(JCValueListener listener);
	
	public abstract void removeValueListener(JCValueListener listener);
	
	public abstract void setValue(Object newValue);
	
	public abstract void setValue(Object newValue, boolean ignoreNewIfEqual);
	
	public abstract Object getValue();
	
	public abstract Class<?> getValueClass();
}
