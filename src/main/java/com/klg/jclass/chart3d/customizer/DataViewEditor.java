/*
 * Shows the chart's data views as a selectable list and owns a fixed set of child editors, named
 * by class in children, that edit the selected view. Each child reads its target through
 * getSelectedDataView, so the list selection decides what every child shows and edits, and a
 * selection change calls refreshEditorTree.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.Chart3dDataView;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DataViewEditor extends Chart3dPropertyEditor implements ListSelectionListener {

    /**
     * Fully qualified class names of the child editors, handed to the superclass together with the
     * name key.
     */
    private static String [] children = {    
	"com.klg.jclass.chart3d.customizer.DataViewGeneralEditor",
	"com.klg.jclass.chart3d.customizer.DataViewTitleEditor",
	"com.klg.jclass.chart3d.customizer.DataViewContourLevelsEditor",
	"com.klg.jclass.chart3d.customizer.DataViewGridColorsEditor",
	"com.klg.jclass.chart3d.customizer.DataViewContourStylesEditor",
	"com.klg.jclass.chart3d.customizer.DataViewChartStyleEditor",
	"com.klg.jclass.chart3d.customizer.DataViewElevationEditor",
	"com.klg.jclass.chart3d.customizer.DataViewDataLabelsEditor"};

    private static final String nameKey = "Data View";
    
    private Container content;    
    private JList dataViewList;

    public DataViewEditor() {
	super(nameKey, children);
    }

    public DataViewEditor(PropertyEditor parent) {
	super(nameKey, parent, children);
    }

    public Component getEditor() {
	if (content == null) {

	    // One entry per data view, named by position: with three views the list shows the
	    // localized base name followed by 0, 1 and 2.
	    String [] dataViews = new String[getChart().getDataView().size()];

	    String baseStr = getLocalizedString(nameKey);
	    for (int i = 0; i < dataViews.length; i++) {
		dataViews[i] = baseStr + " " + i;
	    }

	    // Create data view list.
	    dataViewList = createList(dataViews, this);
	    dataViewList.setPrototypeCellValue("XXXXXXXXXXXX");

	    JPanel gridBagPanel = createPreferredSizePanel();
	    gridBagPanel.setLayout(new GridLayout(0, 1, 5, 5));
	    gridBagPanel.add(dataViewList);

	    // Add the data view list.
	    content = createPreferredSizePanel();
	    content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
	    content.add(dataViewList);
	}

	return content;
    }

    public void valueChanged(ListSelectionEvent evt) {
        refreshEditorTree();
    }

    /**
     * The list position is used directly as the chart's data view index, which matches because the
     * entries were built in index order.
     */
    public Chart3dDataView getSelectedDataView() {
	if (content != null) {
            int index = dataViewList.getSelectedIndex(); 
            return getChart().getDataView(index);
	}
	// Before getEditor has run there is no list, so null is returned.
	return null;
    }

    public void finalizeEditor() {
	if (content != null) {
            dataViewList.removeListSelectionListener(this);
	    dataViewList = null;
	    content = null;
        }
    }
}
