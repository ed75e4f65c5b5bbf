/*
 * Carries one timeline track's index, y coordinate and height, set together by the single
 * constructor and read back through getters. toString joins all three values into one line, and
 * Serializable lets the values travel with any serialized object that holds a track.
 */
package com.klg.jclass.chart;

import java.io.Serializable;

/**
* Index, y coordinate and height of a timeline track.
*/
public class JCTrackInfo implements Serializable
{
	/**
	 * These defaults (-1, -Integer.MAX_VALUE, -1) are always replaced, because the only
	 * constructor assigns all three fields.
	 */
	protected int trackIndex = -1;
	protected int yCoord = -Integer.MAX_VALUE;
	protected int	trackHeight = -1;

	public JCTrackInfo(int trackIndex, int yCoord, int trackHeight)
	{
		this.trackIndex = trackIndex;
		this.yCoord = yCoord;
		this.trackHeight = trackHeight;
	}

	public int getTrackIndex()
	{
		return trackIndex;
	}

	public int getYCoord()
	{
		return yCoord;
	}

	public int getTrackHeight()
	{
		return trackHeight;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer("JCTrackInfo: ");
		buf.append("trackIndex=");
		buf.append(trackIndex);
		buf.append(", ");
		buf.append("yCoord=");
		buf.append(yCoord);
		buf.append(", ");
		buf.append("trackHeight=");
		buf.append(trackHeight);

		return buf.toString();
	}
}
