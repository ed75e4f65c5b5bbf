package com.klg.jclass.util;

/**
 * This interface is used in the HTMLImageMapWriter and must be implemented by 
 * each components implementation of convertAreaToImageMapTag().  It contains 
 * methods that generate the begin tag, end tag and shape tag for a shape 
 * corresponding to a given component's area.
 */
public interface TagGenerator {
	/**
	 * Returns the markup for one area shape, described by areaInfo.
	 */
	public String convertShapeToImageMapTag(Object areaShape, ImageMapInfo areaInfo);
	/**
	 * The begin and end tags enclose the shape tags of one image map.
	 */
	public String getBeginTag(String imageTitle);
	public String getEndTag();
}
