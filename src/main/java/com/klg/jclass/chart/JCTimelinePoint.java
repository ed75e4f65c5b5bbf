package com.klg.jclass.chart;

import java.awt.Point;

/**
* A point on a timeline together with the track it belongs to.
*/
public class JCTimelinePoint extends Point
{
	/**
	 * The track this point falls on; may be null, as the constructor stores whatever it is given.
	 */
	private JCTrackInfo trackInfo = null;
	
	public	JCTimelinePoint(int xpos, int ypos, JCTrackInfo trackInfo)
	{
		super(xpos,ypos);
		this.trackInfo = trackInfo;
	}

	public JCTrackInfo getTrackInfo()
	{
		return trackInfo;
	}
	
	public String toString(){
		return super.toString() + ", trackInfo=" + trackInfo;
	}
}
