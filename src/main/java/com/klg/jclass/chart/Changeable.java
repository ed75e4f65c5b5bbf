package com.klg.jclass.chart;

public interface Changeable extends com.klg.jclass.util.Changeable
{
    // The following 2 values define what is notified for the axes.
	public static final int	NOTIFY_AXES_REDRAW = 0x0040;	// no calcs remade
	public static final int	NOTIFY_AXES_RECALC = 0x0080;	// calcs need to be redone

	// The following 2 values define what's changed in the CA
	public static final int	NOTIFY_CA_REDRAW = 0x0100;	// no calcs remade
	public static final int	NOTIFY_CA_RECALC = 0x0200;	// calcs need to be redone

	// mask of the basic change bits
	public static final int	BASIC_CHANGE_MASK = 0x0003;
}
