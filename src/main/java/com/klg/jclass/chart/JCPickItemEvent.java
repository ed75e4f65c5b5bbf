package com.klg.jclass.chart;

import java.util.EventObject;

/**
 * An event that represents the picking of an item in a chart.
 * @see JCPickItemListener
 */
public class JCPickItemEvent extends EventObject {

    /**
     * Creates a JCPickItemEvent.
     * @param chart the chart where the item was picked
     * @param pickResult the object that was picked
     */
    public JCPickItemEvent(JCChart chart, JCPickItem pickResult) {
    // The chart is the event source, so getSource returns the JCChart that was picked in.
    super((Object) chart);
        this.pickResult = pickResult;
    }

    /**
     * Returns the object that was picked.
     * @return the object that was picked
     */
    public JCPickItem getPickResult() {
    return pickResult;
    }

/******** Private and protected members ********/

    protected JCPickItem pickResult = null;

}
