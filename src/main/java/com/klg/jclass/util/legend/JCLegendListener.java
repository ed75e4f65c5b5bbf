package com.klg.jclass.util.legend;

/**
 * An interface allowing for the receipt of notification of events
 * upon a JCLegend-containing component such as JCChart, JCMap or JClassDatachoose.
 * @see JCLegendEvent
 */
public interface JCLegendListener {
    /**
     * Called when:
     * <UL>
     * <LI>The legend on a legend containing component has been created for the first time,
     * <LI>The legend on a legend containing component has been changed,
     * <LI>The legend on a legend containing component has been removed.
     * </UL>
     *
     * @param legendEvent The information about the event that happened.
     */
    public void legendChanged(JCLegendEvent legendEvent);
}
