/*
 * Declares the calls for building shapes: a begin, optionally keyed by an object, then an end that
 * returns an int, plus marking, placement and recording switches, and lookups of recorded ids and
 * keys.
 */
package com.klg.jclass.util.graphics;

import com.klg.jclass.util.swing.encode.swf.ShapeRef;

import java.util.List;

/*
 * Interface for classes that build and record shapes.
 */
public interface DefineShape {

	void beginShape();

	void beginShape(Object key);

	void markShape(Object argkey);

	void unmarkShape();

	void setShapePlacement(boolean argIsPlacement);

	void recordPlacementAttempts(boolean argValue);

	List<? extends Integer> getRecordedShapeIds();

	int endShape();

	int endShape(boolean argStroked);

	int getLastShapeId();

	List<? extends ShapeRef> getKeysInDrawingOrder();

	List<? extends Integer> lookupShapes(Object keyParam);
}
