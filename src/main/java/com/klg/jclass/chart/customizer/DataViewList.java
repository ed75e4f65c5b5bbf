package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.tree.DefaultTreeModel;

public class DataViewList extends OutlinedPropertyPage {

    private JCChart chart = null;
    /**
     * Names returned by getOutlineDesc.
     */
    protected static String[] viewsOutline = {
	"DataViewCustomizer", 
	"ChartDataViewDialog"
    };


    /** Returns the names of Customizers
     */
    public String[] getOutlineDesc() {
	return viewsOutline;
    }


    /** Retrieves the source object.
     * This is the same object that was set by the <B>setObject</B>() method.
     * @return an Object that represents the source.
     */
    public Object getObject() {
	return chart;
    }


    /** Sets the source object of the PropertyPage to obj
     * The source object should represent instances of 
     * <B>ChartDataView</B> or a JCChart
     * @param obj the source object to set.
     * @see #setObject
     */
    public void setObject(Object obj) {

	int i = 0;
	ChartDataView v = null;
	boolean isViewPresent = false;

	JCustomNode root = (JCustomNode)tree.getRoot();

	if (obj instanceof JCChart) {
	    chart = (JCChart)obj;
	} else if (obj instanceof ChartDataView) {
	    // A single view is matched by identity against the root's children. If found it is shown
	    // in the editor; if not, a node named after it is appended. The chart and the title are
	    // not touched.
	    v = (ChartDataView)obj;
	    for (Enumeration e = root.children(); e.hasMoreElements(); ) {
		JCustomNode n = (JCustomNode)e.nextElement();
		Object o = null;

		if ((o = n.getUserData()) != null && v == (ChartDataView)o) {
		    editor.setObject(v);
		    isViewPresent = true;
		    break;
		}
	    }
	    if (!isViewPresent) {
		// "" + name gives "null" for an unnamed view.
		JCustomNode n = new JCustomNode("" + v.getName());
		n.setUserData(v);
		tree.addNode(n, root, root.getChildCount() + 1); 
	    }
	    return;
	} else {
	    // Any other object, including null, changes nothing.
	    return;
	}

	if (chart == null)
	    return;

	List l = chart.getDataView();

	if (l == null)
	    title.setText(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key140"));
	else {
	    // For example, 3 views give "3 " + Key141 + ":". Key83 is used only when there is exactly
	    // one entry.
	    String label = "" + l.size() + " ";
	    if (l.size() == 1)
		label = label + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key83") + ":";
	    else
		label = label + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key141") + ":";
	    title.setText(label);

	    i = 0;
	    // The index counts every entry, including ones that are not data views
	    for (Iterator it = l.iterator(); it.hasNext(); i++) {
		Object o = it.next();
		if (!(o instanceof ChartDataView))
		    continue;
		v = (ChartDataView)o;
		// Node text is the index, a colon and the name, e.g. "2: " followed by the view name.
		setNode(root, "" + i + ": " + v.getName(), i, v);
	    }
	}
	// Called with i equal to the list size, or 0 when the chart has no list.
	setNode(root, null, i, null);

	// Make sure the tree selection is set. Take appropriate action.
	initSelection(false);
    }


    /** Responds to property change notification
     */
    public void propertyChanged(Object src, Object value) {
	if (chart == null || value == null)
	    return;

	if (src == dialog) {
	    ChartDataView v = (ChartDataView)value;
	    if (dialog.getMode() == JAddRemoveDialog.MODE_ADD) {

		List l = chart.getDataView();
		// Appends at index size, after the last view; 0 when there is no list.
		int i = l == null ? 0 : l.size();
		chart.setDataView(i, v);
		setObject();
		JPropertyPage.getFrame(dialog).dispose();
	    } else if (dialog.getMode() == JAddRemoveDialog.MODE_REMOVE) {
		List l = chart.getDataView();
		int i = 0;

		if (l != null) {
		    // i is the index of v1; views are matched by identity.
		    for (Iterator it = l.iterator(); it.hasNext(); ) {
			ChartDataView v1 = (ChartDataView)it.next();
			if (v == v1) {
			    // Remove the indexed data view
			    chart.removeDataView(i);
			    JPropertyPage.getFrame(dialog).dispose();
			}
			i++;
		    }
		}
	    }
	    // Refresh after either mode.
	    setObject();
	}
    }


    /** Updates the remove button
     */
    protected void updateRemoveButton() {

	DefaultTreeModel mdl = (DefaultTreeModel)tree.getModel();
	int count = mdl.getChildCount(mdl.getRoot());
	// Removing is allowed only while the root has more than one child.
	removeButton.setEnabled((count > 1));
    }


    public static void main(String args[]) {
	JFrame frame = null;

	try {
	    Class sc = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
	    frame = (JFrame)sc.newInstance();
	} catch(Exception e) {
	    System.out.println(e);
	    frame = new JFrame();
	}

	frame.setTitle(DataViewList.getPageTitle());

        DataViewList obj = new DataViewList();
        obj.setBackground(Color.lightGray);
	obj.init();
	obj.setObject(new JCChart());

	frame.getContentPane().add(obj);
	frame.pack();
	Dimension win = obj.getPreferredSize();
	frame.setSize(win.width + 200, win.height + 100);
	frame.setVisible(true);
    }

    /** Returns the readable title for this page.
     */
    public static String getPageTitle() {
	return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key139");
    }


    /** Returns the name of this page.
     */
    public static String getPageName() {
	return "DataViewList";
    }
}
