/*
 * Shares one entry per table key through a static map, each entry with its own TreeData model and
 * a count of its users. The constructor registers an entry with one user, getDataBinding adds a
 * user, and detach removes one.
 */
package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.TreeData;

import java.io.Serializable;
import java.util.Hashtable;

/**
* The IDEDataBinding class is purely to support Java IDE's.
 **/
public class IDEDataBinding implements Serializable
{
	protected static Hashtable hashtable = new Hashtable();
	protected DataModel dataModel = null;
	protected int consumerCount = 1;
	
	protected IDEDataBinding(Object table)
	{		
		hashtable.put(table, this);
		dataModel = new TreeData();
    	
	}

	static IDEDataBinding getDataBinding(Object table)
	{
		IDEDataBinding binding = (IDEDataBinding)hashtable.get(table);
		if( binding != null ) {
			binding.consumerCount++;
		}
		
		return binding;
	}
	
	public static void detach(Object table)
	{
    IDEDataBinding binding = (IDEDataBinding)hashtable.get(table);
		// An unknown key only prints a message and changes no counts.
		if( binding == null ) {
			System.out.println("IDEDataBinding Error: An attempt to detach non-existing entry.");
			return;
		}
		else {
			binding.consumerCount--;
		}
		// The entry leaves the map once its last user detaches.
		if( binding.consumerCount == 0 ) {
			hashtable.remove(table);
		}
	}
	
	public DataModel getDataModel() 
	{
		return dataModel;
	}
}
