/*
 * A dialog that edits one ChartDataView and can show a preview chart of it. setModel keeps the
 * chart whose depth, rotation and elevation the preview copies, and setObject keeps the view and
 * forwards it to the editor and to any preview. showPreview builds the preview once, so setModel
 * must be called before the first showPreview for the angles to be copied.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

public class ChartDataViewDialog extends JAddRemoveDialog {
    private JCChart preview = null;
    private JCChart chart = null;
    private ChartDataView view = null;

    public void setObject(Object someObject) {
        // A null object or one of any other type leaves the dialog unchanged.
        if (someObject == null)
            return;
        if (someObject instanceof ChartDataView) {
            view = (ChartDataView) someObject;
            editor.setObject((Object) someObject);
            // The preview exists only after showPreview, so before that only the editor is
            // updated.
            if (preview != null)
                preview.setDataView(0, view);
        }
    }

    public void setModel(Object someModel) {
        // Any object that is not a JCChart is ignored and the previous model is kept.
        if (someModel instanceof JCChart) {
            chart = (JCChart) someModel;
        }
    }

    public Object getValue() {
        return view;
    }

    public boolean hasPreview() {
        return true;
    }

    public void showPreview() {
        // The preview is created only on the first call; later calls only rebind the view.
        if (preview == null) {
            preview = new JCChart();
            if (chart != null) {
                JCChartArea m = chart.getChartArea();
                preview.getChartArea().setDepth(m.getDepth());
                preview.getChartArea().setRotation(m.getRotation());
                preview.getChartArea().setElevation(m.getElevation());
            }
            // The preview is added under the "South" name, then the dialog's frame is resized to
            // fit it.
            add("South", preview);
            resizeFrame(this);
        }
        // If setObject has not been called yet, the preview is bound to a null view.
        preview.setDataView(0, view);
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

        ChartDataViewDialog editor = new ChartDataViewDialog();
        editor.setBackground(Color.lightGray);
        editor.init();
        f.getContentPane().add(editor);
        f.pack();
        Dimension d = editor.getPreferredSize();
        f.setSize(d.width + 200, d.height + 100);
        f.setVisible(true);
    }

    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key300");
    }

    public static String getPageName() {
        return "ChartDataViewDialog";
    }
}
