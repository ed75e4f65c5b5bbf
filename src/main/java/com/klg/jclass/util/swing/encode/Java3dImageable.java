package com.klg.jclass.util.swing.encode;

import java.awt.Image;
import java.awt.Point;

/** A component with a 3D canvas that a snapshot cannot paint; it hands out the canvas as an image. */
public interface Java3dImageable {
    /** The image of the canvas; p is set to where it goes in the component. */
    Image getJava3dAsImage(Point p);
}
