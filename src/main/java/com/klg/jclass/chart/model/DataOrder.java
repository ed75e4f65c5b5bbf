package com.klg.jclass.chart.model;

import java.io.Serializable;

/**
 * The <code>DataOrder</code> class is used in conjunction with the
 * <code>DataWindowModel</code> class to set the order of a data window.
 * Available orders include:
 * <UL>
 * <LI><code>DataOrder.ORDER_RECEIVED</code></LI>
 * <LI><code>DataOrder.ASCENDING</code></LI>
 * </UL>
 *
 * <p>
 * The <i>ORDER_RECEIVED</i> order displays data in the order it is received.
 * <p>
 * The <i>ASCENDING</i> order displays data in ascending x value.
 * <p>
 *
 * @see DataWindowModel
 **/
public class DataOrder implements Serializable {

  /**
   * equals is not overridden, so two orders are equal only when they are the same instance.
   */
  public DataOrder(String orderType) {
    dataOrderType = orderType;
  }

  public String toString() {
    return dataOrderType;
  }

  //final objects that make up the datawindow order
  public static final DataOrder ORDER_RECEIVED = new DataOrder("Data Order Receieved");
  /**
   * Compare orders against these shared instances with ==. The string is used only by toString.
   */
  public static final DataOrder ASCENDING = new DataOrder("Data Order Ascending");

  protected String dataOrderType;
}
