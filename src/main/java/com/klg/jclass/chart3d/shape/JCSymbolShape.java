package com.klg.jclass.chart3d.shape;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Defines a shape for the symbol of data.  Symbols are the markers
 * on action points of some data charts.
 *
 */

public interface JCSymbolShape extends Serializable {
    /**
     * Return that JClass unique name of the symbol type
     * @return name of the shape
     */
    public String getName();

    /**
     * Controls the size of the shape, nominally the width and the height
     *
     * @param size The size of the shape to be resized
     */
    public void resize(int size);

    /**
     * This method takes a 2D graphics context and draws the shape
     * centered about (xcenter, ycenter) of length size
     *
     * @param g graphics context to draw to
     * @param xcenter x center of drawn shape
     * @param ycenter y center of drawn shape
     */
    public void draw(Graphics g, int xcenter, int ycenter);


}
