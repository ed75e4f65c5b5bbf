/*
 * Holds one value and notifies value listeners in two phases around each change. Every listener
 * first gets valueChanging with a JCValueEvent it can act on. If the change still stands, the
 * value is stored and the same event goes to valueChanged. Subclasses only supply the value class.
 */
package com.klg.jclass.util.value;

import com.klg.jclass.util.JCListenerList;

import java.io.Serializable;
import java.util.Enumeration;

public abstract class AbstractValueModel implements JCValueModel, 
                                                    Serializable
{
	protected Object     value;
	protected JCListenerList listeners;

	public void addValueListener(JCValueListener listener)
	{
		this.listeners = JCListenerList.add(this.listeners, listener);
	}

	public void removeValueListener(JCValueListener listener)
	{
		this.listeners = JCListenerList.remove(this.listeners, listener);
	}
	
	public void setValue(Object v)
	{
	    setValue(v, true);
	}
	
	/**
	 * Equality here is reference identity (==), not equals, so two equal but distinct objects
	 * still count as a change.
	 */
	public void setValue(Object newValue, boolean ignoreNewIfEqual)
	{
	    JCValueEvent event = new JCValueEvent(this, this.value, newValue);
	    
		boolean ignore = ignoreNewIfEqual &&
							(event.getNewValue() == event.getOldValue());
		
		if (!ignore) {
    		Enumeration e = JCListenerList.elements(this.listeners);
    		while (e.hasMoreElements())
    		    ((JCValueListener)e.nextElement()).valueChanging(event);
		}
	
		// If the event no longer allows the change after valueChanging, nothing is stored and
		// valueChanged is not sent.
		if (!event.getAllowChange()) return;
		
		// Checked again after the listeners ran, reading the event's values afresh, so a change
		// that now compares identical is dropped before storing.
		ignore = ignoreNewIfEqual &&
				(event.getNewValue() == event.getOldValue());
		if (ignore) return;
			
		this.value = event.getNewValue();
		
		Enumeration en = JCListenerList.elements(this.listeners);
		while (en.hasMoreElements()) {
		    ((JCValueListener) en.nextElement()).valueChanged(event);
		}
	}

  public Object getValue()
  {
      return this.value;
  }
  
  public abstract Class<?> getValueClass();
}
