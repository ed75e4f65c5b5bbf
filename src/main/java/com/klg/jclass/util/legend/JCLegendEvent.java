package com.klg.jclass.util.legend;

import java.util.EventObject;

/**
 * Event describing a change of a legend.
 */
public class JCLegendEvent extends EventObject {
  /**
   * May hold any LegendEventType value; the constructor does not check it.
   */
  protected LegendEventType eventType;
  /**
   * The legend after the change; the constructor accepts any value, including null.
   */
  protected JCLegend newLegend;

  /**
   * Constructor which accepts the event source, the type of the event,
   * and the new JCLegend.
   */
  public JCLegendEvent(Object source, LegendEventType eventType, JCLegend legend) {
    super(source);
    this.eventType = eventType;
    this.newLegend = legend;
  }

  /**
   * Returns the type of the current event.
   */
  public LegendEventType getEventType() {
    return eventType;
  }

  /**
   * Returns the new JCLegend of this event.
   */
  public JCLegend getNewLegend() {
    return newLegend;
  }

  /**
   * Defines the type of a legend event.
   */
  public enum LegendEventType {
    CHANGED, NEW, REMOVED
  }
}
