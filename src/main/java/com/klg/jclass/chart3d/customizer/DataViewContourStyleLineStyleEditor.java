package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCLineStyle;

/**
 * For editing the LineStyle of the selected contour style.
 */
public class DataViewContourStyleLineStyleEditor extends LineStyleEditor {

  /**
   * The parent must be a DataViewContourStylesEditor or the cast fails.
   */
  public DataViewContourStyleLineStyleEditor() {
    super();
  }

  protected JCLineStyle getSelectedLineStyle() {
    DataViewContourStylesEditor parent = (DataViewContourStylesEditor)this.getParent();
    return parent.getSelectedLineStyle();
  }
}
