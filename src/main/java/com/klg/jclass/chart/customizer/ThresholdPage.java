/*
 * Lists a chart data view's thresholds as nodes of an outline tree with add and remove buttons,
 * and passes a threshold to the editor built from the ThresholdTabs outline. setObject rebuilds
 * the heading, the nodes and the button states from the view. actionPerformed adds a new threshold
 * to the view or removes the selected one.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCThreshold;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Iterator;

public class ThresholdPage
    extends OutlinedPropertyPage
{
    private ChartDataView view = null;
    
    protected static String[] thresholdOutline = { "ThresholdTabs" , null };
    public String[] getOutlineDesc() { return thresholdOutline; }
    
    public ThresholdPage() { }
    
    public void init()
    {
        super.init();

        // Remove stays disabled until setObject finds at least one threshold.
        addButton.setEnabled(true);
        removeButton.setEnabled(false);
    }

    public Object getObject()       { return view; }
    
    public void setObject(Object e)
    {
        if (e instanceof ChartDataView)
        {
            view = (ChartDataView)e;
        
            java.util.List o = view.getThresholds();
            String thresholds = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key334");
            String title = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key65");
            // The heading uses the Key334 string when there is exactly one threshold and the Key65
            // string otherwise; for example, three thresholds give "3 ", then the Key65 text, then
            // a colon.
            String s = "" + o.size() + " " + (o.size() == 1 ? thresholds : title) +":";
            this.title.setText(s);
            
            int ii = 0;
            // ii is each threshold's list index and its node position. A labelled threshold is
            // shown through reduceText. An unlabelled one is named from the Key334 string and its
            // index, so a threshold at position 0 is numbered 0.
            for (Iterator i = o.iterator(); i.hasNext(); ii++)
            {
                JCThreshold thresh = (JCThreshold)i.next();
                String label = thresh.getLabel();
                if (label != null)
                    setNode(tree.getRoot(), this.reduceText(label), ii, thresh);
                else
                    setNode(tree.getRoot(), thresholds + " " + ii, ii, thresh);
            }
            // After the loop, ii equals the threshold count, so this call uses the slot just past
            // the last threshold, with no text and no object.
            setNode(tree.getRoot(), null, ii, null);
            initSelection(true);
            // The editor starts on the first threshold, or on null when the list is empty.
            if (o.size() > 0)
            {
                editor.setObject(o.get(0));
                removeButton.setEnabled(true);
            }
            else
            {
                editor.setObject(null);
                removeButton.setEnabled(false);
            }
        }
    }
    
    private void initThreshold(JCThreshold thresh)
    {
        if (thresh != null)
        {
            // New thresholds get solid black start and end lines of width 0.
            thresh.setStartLineStyle( new JCLineStyle(JCLineStyle.SOLID,Color.black,0) );
            thresh.setEndLineStyle(new JCLineStyle(JCLineStyle.SOLID,Color.black,0));
        }
    }
    
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() instanceof JButtonUserData)
        {
            JButtonUserData button = (JButtonUserData)e.getSource();
            // view must already have been set by setObject; only JButtonUserData sources are
            // handled.
            java.util.List thresholds = view.getThresholds();
        
            if (button == addButton)
            {
                JCThreshold thresh = new JCThreshold();
                initThreshold(thresh);
                view.addThreshold(thresh);
                setObject();
                tree.setSelectionRow(thresholds.size());    // updates the selection
            }
            else if (button == removeButton)
            {
                removeSelectedObject(thresholds);
                view.setChanged(true, 3, true);
            }
        }
    }
}
