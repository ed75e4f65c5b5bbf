package com.klg.jclass.chart;

/**
 * Action handler for scaling; every step is a no-op.
 */
public class ScaleHandler extends ActionHandler {

    /**
     * Protected, so only subclasses or this package construct it.
     */
    protected ScaleHandler() { }

    protected void start(int sx, int sy) { }
    protected void animate(int sx, int sy) { }
    protected void reanimate(int sx, int sy) { }
    protected void end(int sx, int sy) { }

}
