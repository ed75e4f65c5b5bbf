/*
 * Edits the symbol style of whatever chart style the parent DataViewChartStyleEditor has selected,
 * either a grid's single style or a point series' style, and returns null when nothing is
 * selected.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCChart3dStyle;
import com.klg.jclass.chart3d.JCSymbolStyle;

/**
 * For editing the symbol style of the selected chart style.
 */
public class DataViewChartStyleSymbolStyleEditor extends SymbolStyleEditor {

  public DataViewChartStyleSymbolStyleEditor() {
    super();
  }

  protected JCSymbolStyle getSelectedSymbolStyle() {
    DataViewChartStyleEditor parent = (DataViewChartStyleEditor)this.getParent();

    JCChart3dStyle style = parent.getSelectedChartStyle();
    if (style != null) {
      return style.getSymbolStyle();
    }
    return null;
  }
}
