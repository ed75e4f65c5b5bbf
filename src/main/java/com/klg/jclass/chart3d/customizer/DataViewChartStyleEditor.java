/*
 * Lets the user pick which chart style of the selected data view to edit, and passes that choice
 * to the line-style and symbol-style child editors named in children. The elevation data comes
 * from the parent DataViewEditor. For point data the list shows one row per series; for any other
 * data it shows a single row for the whole view. The children call getSelectedChartStyle, which
 * reads the current list selection, and a selection change refreshes the editor tree.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.Chart3dData;
import com.klg.jclass.chart3d.Chart3dGridData;
import com.klg.jclass.chart3d.Chart3dPointData;
import com.klg.jclass.chart3d.JCChart3dStyle;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * For selecting the chart style of points/series in a data view.
 */
public class DataViewChartStyleEditor extends Chart3dPropertyEditor
    implements ListSelectionListener {

  /**
   * Children.
   */
  private static String[] children = new String[] {
    "com.klg.jclass.chart3d.customizer.DataViewChartStyleLineStyleEditor",
    "com.klg.jclass.chart3d.customizer.DataViewChartStyleSymbolStyleEditor",
  };

  /**
   * The properties key.
   */
  private static final String nameKey = "Grid Style";

  private Container content;

  /**
   * For selecting series when it's a point view.
   */
  private Container dataListContainer;
  private JList dataList;

  /**
   * Set while refreshEditor rebuilds the list, so valueChanged ignores selection events raised
   * while the new list is made and its old selection restored.
   */
  private boolean refreshing = false;

  public DataViewChartStyleEditor() {
    super(nameKey, children);
  }

  public DataViewChartStyleEditor(PropertyEditor parent) {
    super(nameKey, parent, children);
  }

  /**
   * Builds the panel once and reuses it until finalizeEditor clears content; the list starts empty
   * and is filled by refreshEditor.
   */
  public Component getEditor() {
    if (content == null) {
      dataList = new JList();

      dataListContainer = createPreferredSizePanel();
      dataListContainer.setLayout(new GridLayout(0, 1, 5, 5));

      dataListContainer.add(dataList);

      content = Box.createVerticalBox();

      content.add(dataListContainer);

    }
    return content;
  }

  public void valueChanged(ListSelectionEvent e) {
    if (refreshing) {
      return;
    }
    refreshEditorTree();
  }

  /**
   * Returns null until getEditor has built the panel. After that it returns the elevation data of
   * the view selected in the parent, which must be a DataViewEditor.
   */
  public Chart3dData getSelectedData() {
    Chart3dData data = null;
    if (content != null) {
      DataViewEditor parent = (DataViewEditor)this.getParent();
      data = parent.getSelectedDataView().getElevationData();
    }
    return data;
  }

  public boolean hasPointData() {
    return (getSelectedData() instanceof Chart3dPointData);
  }

  public boolean hasGridData() {
    return (getSelectedData() instanceof Chart3dGridData);
  }

  /**
   * Grid data has one chart style for the whole view, so the list selection is ignored. For point
   * data the selected row index is the series index, e.g. row 2 picks series 2. With no selection
   * it returns null, which makes the child editors return null as well.
   */
  public JCChart3dStyle getSelectedChartStyle() {
    if (hasGridData()) {
      return ((Chart3dGridData)getSelectedData()).getChartStyle();
    }

    int sel = dataList.getSelectedIndex();
    if (sel != -1) {
      return ((Chart3dPointData)getSelectedData()).getSeries(sel).getChartStyle();
    }
    return null;
  }

  public void finalizeEditor() {
    if (content != null) {
      dataList.removeListSelectionListener(this);
      dataList = null;

      dataListContainer = null;

      content = null;
    }
  }

  public void refreshEditor() {
    if (content != null) {
      refreshing = true;

      // Update series list
      String[] seriesNames = null;
      // Rows are labelled by position, e.g. three series give Series 0, Series 1 and Series 2 in
      // localized form.
      if (hasPointData()) {
        Chart3dPointData pointData = (Chart3dPointData)getSelectedData();
        int seriesCount = pointData.getNumSeries();
        seriesNames = new String[seriesCount];
        String s = getLocalizedString("Series");
        for (int i = 0; i < seriesCount; i++) {
          seriesNames[i] = s + " " + i;
        }
      }
      else {
        String s = getLocalizedString("Data View");
        seriesNames = new String[] { s + " " + 0 };
      }
      int oldSel = dataList.getSelectedIndex();
      // The discarded list is detached so it no longer reports selection changes to this editor.
      dataList.removeListSelectionListener(this);
      // A new list is built each refresh, so the previous selection is carried over to it.
      dataList = createList(seriesNames, this);
      dataList.setPrototypeCellValue("XXXXXXXXXXXX");
      if (oldSel != -1) {
        dataList.setSelectedIndex(oldSel);
      }

      // The container holds only the list, so clearing it swaps the old list for the new one in
      // place.
      dataListContainer.removeAll();
      dataListContainer.add(dataList);

      refreshing = false;
    }
  }
}
