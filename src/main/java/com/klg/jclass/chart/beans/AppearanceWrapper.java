/*
 * Holds an element's appearance as public fields that AppearanceEditor reads and writes. toString
 * prints them as the six comma-separated values that the six-argument constructor takes after
 * parsing.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.io.Serializable;

public class AppearanceWrapper implements Serializable {
	public Color background, foreground;
	public boolean visible, opaque, axisbounding;
	public String border;
	/**
	 * thisobj picks which controls AppearanceEditor shows. It stays 0 from the no-argument
	 * constructor and is -1 from the parsing one.
	 */
	public int thisobj, bw_def = 0;
	public String prefix;

	public AppearanceWrapper() { }
	
	public AppearanceWrapper(String c1, String c2, boolean b1, boolean b2, String b, boolean b3) {
		background = JCSwingTypeConverter.toColor(c1);
		foreground = JCSwingTypeConverter.toColor(c2);
		visible = b1;
		opaque = b2;
		border = b;
		axisbounding = b3;
		thisobj = -1;
		prefix = "";
	}

	public void setWrapperValues(Object o) { }
	
	public void setPropertyValues(Object o) { }

	public String toString() {
		String s = "";
		s += '\"' + JCSwingTypeConverter.fromColor(background) + '\"';
		s += ',';
		s += '\"' + JCSwingTypeConverter.fromColor(foreground) + '\"';
		s += ',';
		s += visible;
		s += ',';
		s += opaque;
		s += ',';
		// The border is quoted as is; a null border prints as "null".
		s += '\"' + border + '\"';
		s += ',';
		s += axisbounding;
		return s;
	}
}
