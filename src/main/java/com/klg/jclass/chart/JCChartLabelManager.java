package com.klg.jclass.chart;

import java.awt.Graphics;
import java.awt.Point;
import java.util.List;

import javax.swing.JComponent;

/**
 * This is the interface that must be implemented by any class that takes over
 * the labeling duties for the <code>JCChart</code>.  The purpose of this
 * interface is to act as a contract for communication between the ChartData
 * classes and the managing class.
 */
public interface JCChartLabelManager {

    /**
     * An implementation serves one JCChart, set here and read back through getParentChart.
     */
    public void setParentChart (JCChart parent);
    public JCChart getParentChart ();

    // The drawing of the annotation connectors is handled by the label manager.
    public void paintConnectors (Graphics graphics2D);

    public void addChartLabel (JCChartLabel lu);
    /**
     * Dwell labels are kept apart from the labels added through addChartLabel and have their own
     * add and remove calls.
     */
    public void addToDwellLabels (JCChartLabel lu);
    // Each JCChartLabelManager must provide the JComponent of the dwell label
    // and the Point on that dwell label that is the connector attach point.
    public boolean locateCurrentDwellLabel (int x, int y);
    /**
     * The attach point and component belong to the current dwell label, the one returned by
     * getCurrentDwellLabel.
     */
    public Point getCurrentDwellLabelAttachPoint ();
    public JComponent getCurrentDwellLabelComponent ();    
    public JCChartLabel getCurrentDwellLabel();        

    public void removeChartLabel (JCChartLabel lu);    
    public void removeFromDwellLabels (JCChartLabel lu);    
    public int getNumChartLabels ();
    public void removeAllChartLabels ();
    
    public JCChartLabel getChartLabels (int idx);
    public void setChartLabels(int idx, JCChartLabel lu);
    public List<JCChartLabel> getChartLabels();    
    public void setChartLabels (List<JCChartLabel> vector);

    public void markAllChartLabelsForRecalc ();
    public void recalcChangedChartLabels ();
    
    /**
     * Auto labels are kept per ChartDataView; the methods below name one label by its series (set)
     * and item index.
     */
    public JCChartLabel[][] getAutoLabelList (ChartDataView cdv);
    public void generateAutoLabels (ChartDataView cdv);
    public String createAutoLabelText (ChartDataView cdv, int set, int item);
    public void setAutoLabelText (ChartDataView cdv, int set, int item);
    public void addAutoLabels (ChartDataView cdv, int set, int item);
    public void removeAutoLabels (ChartDataView cdv, int series, int item);
    /**
     * These overloads take only the view and act on all of its auto labels, not on one series and
     * item.
     */
    public void removeAutoLabels (ChartDataView cdv);
    public void clearAutoLabels (ChartDataView cdv);
    
    public void updateParent(int leg);

    public boolean hasImageMapInfo ();
}
