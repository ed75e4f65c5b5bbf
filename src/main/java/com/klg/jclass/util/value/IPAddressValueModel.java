/*
 * Value model that reports JCIPAddress as its value class; the one-argument constructor stores the
 * address through setValue.
 */
package com.klg.jclass.util.value;

import com.klg.jclass.util.JCIPAddress;

public class IPAddressValueModel extends AbstractValueModel
{
	public IPAddressValueModel()
	{
	}
	
	public IPAddressValueModel(JCIPAddress address)
	{
		this.setValue(address);
	}
	
	public Class<?> getValueClass()
	{
	    return JCIPAddress.class;
	}
}
