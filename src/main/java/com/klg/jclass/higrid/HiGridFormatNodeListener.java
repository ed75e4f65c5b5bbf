package com.klg.jclass.higrid;

import java.util.EventListener;

/** 
  * The HiGridFormatNodeListener interface is used for 
  * notification of HiGridFormatNodeEvent. 
  * @see HiGridFormatNodeEvent
  * @see HiGridFormatNodeAdapter
  */

public interface HiGridFormatNodeListener extends EventListener {
   /**
     * Indicates before the creation of a format node on a
     * specified metadata model.
	 *
     * @param e the source <code>HiGridFormatNodeEvent</code> instance
     */
    public void beforeCreateFormatNodeContents(HiGridFormatNodeEvent e);

   /** 
     * Indicates after the creation of a format node on a
     * specified metadata model.
     *
	 * @param e the source <code>HiGridFormatNodeEvent</code> instance
     */
    public void afterCreateFormatNodeContents(HiGridFormatNodeEvent e);
}
