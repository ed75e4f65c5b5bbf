package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCSymbolStyle;

/**
 * For editing the SymbolStyle of the selected contour style.
 */
public class DataViewContourStyleSymbolStyleEditor extends SymbolStyleEditor {

  /**
   * The parent must be a DataViewContourStylesEditor or the cast fails.
   */
  public DataViewContourStyleSymbolStyleEditor() {
    super();
  }

  protected JCSymbolStyle getSelectedSymbolStyle() {
    DataViewContourStylesEditor parent = (DataViewContourStylesEditor)this.getParent();
    return parent.getSelectedSymbolStyle();
  }
}
