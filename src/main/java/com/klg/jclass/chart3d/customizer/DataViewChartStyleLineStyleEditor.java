/*
 * Edits the line style of whatever chart style the parent DataViewChartStyleEditor has selected,
 * either a grid's single style or a point series' style, and returns null when nothing is
 * selected.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCChart3dStyle;
import com.klg.jclass.chart3d.JCLineStyle;

/**
 * For editing the LineStyle of the selected chart style.
 */
public class DataViewChartStyleLineStyleEditor extends LineStyleEditor {

  public DataViewChartStyleLineStyleEditor() {
    super();
  }

  protected JCLineStyle getSelectedLineStyle() {
    DataViewChartStyleEditor parent = (DataViewChartStyleEditor)this.getParent();

    JCChart3dStyle style = parent.getSelectedChartStyle();
    if (style != null) {
      return style.getLineStyle();
    }
    return null;
  }
}
