package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

public class ChartDataList extends OutlinedPropertyPage {
    private ChartDataView view = null;

    /**
     * Outline descriptor returned by getOutlineDesc: the page name for data view editing, followed
     * by a null entry.
     */
    protected static String seriesOutline[] = {
            "DataViewDataPage",
            null
    };

    public String[] getOutlineDesc() {
        return seriesOutline;
    }


    public Object getObject() {
        return view;
    }

    /**
     * If the object is a chart, its first dataview is used instead.
     * If the object is a dataview, its series are loaded into the tree.
     * A dataview series leaves the editor unchanged; any other object
     * passes the current dataview and selected data on to the editor.
     */
    public void setObject(Object o) {
        if (o instanceof JCChart) {
            // A chart is replaced by its first data view and handled by the recursive call. If
            // that view is null, it reaches the last branch below.
            setObject(((JCChart) o).getDataView(0));
        } else {
            if (o instanceof ChartDataView) {
                view = (ChartDataView) o;
                ChartDataView dv = (ChartDataView) o;
                if (dv != null) {
                    int ns = dv.getNumSeries();
                    String seriesStr = ns + " " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key138") + ":";
                    title.setText(seriesStr);
                    int n;
                    for (n = 0; n < ns; n++) {
                        ChartDataViewSeries s = dv.getSeries(n);
                        String name = s.getName();
                        if (name == null || name.equals("")) {
                            // An unnamed series gets the bundle's series label followed by its
                            // index; for example, index 2 gets the label with "2" appended.
                            name = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key138") + n;
                        }
                        setNode(tree.getRoot(), name, n, s);
                    }
                    // n is declared outside the loop so that it equals ns here. This extra call
                    // uses the index one past the last series, with null name and data.
                    setNode(tree.getRoot(), null, n, null);
                }
            } else if (o instanceof ChartDataViewSeries) {
                // editing a series means this "treeviewer" will no longer be
                // responsible for this particular node on the tree.
            } else {
                // Any other object makes the editor show the current data view, then the selected
                // child if there is one, so the child setting is applied last.
                if (view != null && editor != null) {
                    editor.setObject(view);
                    Object objChild = getSelectedData();
                    if (objChild != null) {
                        editor.setObject(objChild);
                    }
                }
            }
            // Runs for every object except a chart, including a series.
            initSelection(true);
        }
    }

    /**
     * @exclude
     */
    public static void main(String[] arg) {
        JFrame f;
        try {
            f = (JFrame) (Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance());
        } catch (Exception e) {
            System.out.println(e);
            f = new JFrame();
        }
        f.setTitle(getPageTitle());

        ChartDataList m = new ChartDataList();
        m.setBackground(Color.lightGray);
        m.init();
        m.setObject(new JCChart());
        f.getContentPane().add(m);
        f.pack();
        Dimension d = m.getPreferredSize();
        f.setSize(d.width + 200, d.height + 100);
        f.setVisible(true);
    }

    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key176");
    }

    public static String getPageName() {
        return "ChartDataList";
    }
}
