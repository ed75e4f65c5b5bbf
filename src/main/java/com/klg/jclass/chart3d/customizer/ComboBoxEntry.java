/*
 * Pairs an int constant with a display name for combo boxes. Ordering and equality use only the
 * constant, so an array of entries can be sorted and binary-searched by constant, while toString
 * supplies the name shown in the list.
 */
package com.klg.jclass.chart3d.customizer;

public class ComboBoxEntry
	implements Comparable
{
	private int constant;
	private String name;

	public ComboBoxEntry(int constant, String name)
	{
		this.name = name;
		this.constant = constant;
	}

	public int compareTo(Object o)
	{
		int comparisonConstant = ((ComboBoxEntry) o).getConstant();
		if (getConstant() < comparisonConstant)
			return -1;
		else if (getConstant() > comparisonConstant)
			return 1;
		else
			return 0;
	}

	public boolean equals(Object o)
	{
		if (o instanceof ComboBoxEntry)
		{
			return (((ComboBoxEntry) o).getConstant() == getConstant());
		}
		else
			return false;
	}

	public int getConstant()
	{
		return constant;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return getName();
	}
}
