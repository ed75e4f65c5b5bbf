package com.klg.jclass.util.legend;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * This interface specifies what needs to be implemented by a class that intends to
 * use a LegendComponentLayout as its layout manager.
 *
 * @see LegendComponentLayout
 */
public interface LegendComponentLayoutUser {

    //  API for the drawing component.
    public int getDrawingAreaHeight();
    public int getDrawingAreaWidth();


    public JComponent getHeader();
    public JComponent getFooter();
    public JComponent getComponentArea();
    public JCLegend getLegend();
    /**
     * The layouts read every hint field without null checks and treat Integer.MAX_VALUE as unset,
     * so an implementation must return a rectangle for every component, including a null header or
     * footer.
     */
    public Rectangle getLayoutHints(JComponent c);

/**
 * Sets the layout hints for the given component.
 */
    public void setLayoutHints(JComponent c, Rectangle r);

    public Dimension getPreferredSize();

    public void setLegend(JCLegend legend);

}
