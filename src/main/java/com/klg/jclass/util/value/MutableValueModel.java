package com.klg.jclass.util.value;

public class MutableValueModel extends AbstractValueModel
{
	/**
	 * Reported by getValueClass only; setValue does not check values against it.
	 */
	protected Class<?> valueClass = Object.class;
	
	public MutableValueModel()
	{
	}
	
	public MutableValueModel(Class<?> valueClass, Object initialValue)
	{
		this.valueClass = valueClass;
		// The value class is set first, so it is already reported when the initial value is
		// stored.
		this.setValue(initialValue);
	}
	
	public Class<?> getValueClass()
	{
	    return this.valueClass;
	}
	
	public void setValueClass(Class<?> valueClass)
	{
		this.valueClass = valueClass;
	}

}
