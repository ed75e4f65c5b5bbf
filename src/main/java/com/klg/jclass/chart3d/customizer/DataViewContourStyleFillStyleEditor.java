package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCFillStyle;

/**
 * For editing the FillStyle of the selected contour style.
 */
public class DataViewContourStyleFillStyleEditor extends FillStyleEditor {
  
  /**
   * The parent must be a DataViewContourStylesEditor or the cast fails.
   */
  public DataViewContourStyleFillStyleEditor() {
    super();
  }

  protected JCFillStyle getSelectedFillStyle() {
    DataViewContourStylesEditor parent = (DataViewContourStylesEditor)this.getParent();
    return parent.getSelectedFillStyle();
  } 
}
