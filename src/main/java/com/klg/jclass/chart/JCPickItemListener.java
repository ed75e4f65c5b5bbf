package com.klg.jclass.chart;

/**
 * JCPickItemListener is a listener that is notified when certain
 * items on the JCChart may be clicked.
 * @see JCPickItemEvent
 */
public interface JCPickItemListener {

    /**
     * Called when the an item is picked from the JCChart.
     * @param e the JCPickItemEvent event
     */
    public void pickItem(JCPickItemEvent e);

}
