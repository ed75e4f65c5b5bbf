package com.klg.jclass.higrid;

/** 
  * The HiGridFormatNodeAdapter allows you to implement one or more of 
  * the HiGridFormatNodeListener interface methods.
  * Because this class implements the HiGridFormatNodeListener
  * interface, register the adapter with addHiGridFormatNodeListener.
  *
  * @see HiGrid
  * @see HiGridFormatNodeEvent
  * @see HiGridFormatNodeListener
  *
  */
abstract public class HiGridFormatNodeAdapter implements HiGridFormatNodeListener {
    /**
      * Indicates before the creation of a <code>FormatNode</code> on a
      * specified <code>MetaDataModel</code>.
      * @param e the <code>HiGridEvent</code> instance
      */
    public void beforeCreateFormatNodeContents(HiGridFormatNodeEvent e)
    {
    }

    /**
      * Indicates after the creation of a <code>FormatNode</code> on a
      * specified <code>MetaDataModel</code>.
      * @param e the <code>HiGridEvent</code> instance
      */
    public void afterCreateFormatNodeContents(HiGridFormatNodeEvent e)
    {
    }
}
