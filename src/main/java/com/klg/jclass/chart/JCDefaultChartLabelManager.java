package com.klg.jclass.chart;

import com.klg.jclass.util.ImageMapInfo;

import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Keeps the chart's ordinary labels and its dwell (popup) labels. Auto labels are tracked per data
 * view in a 2-D array indexed [series][point], and every auto label is also in the main label
 * list.
 */
public class JCDefaultChartLabelManager
        implements JCChartLabelManager, Serializable {
    /**
     * Error message displayed when the chart label index is invalid
     */
    public static final String ERRMSG_INVALID_LABEL_INDEX =
            "Invalid ChartLabel index";

    /**
     * Vector of ChartLabel objects
     */
    protected Vector<JCChartLabel> labels = new Vector<>();
    /**
     * Vector of ChartLabel objects specifically designed as dwell labels
     */
    protected Vector<JCChartLabel> dwellLabels = null;
    /**
     * The current dwell label that is displayed
     */
    protected JCChartLabel currentDwellLabel = null;

    /**
     * Hashtable containing arrays of chart labels.
     */
    protected Hashtable<ChartDataView,JCChartLabel[][]> autoLabelListHashtable =
            new Hashtable<>();

    /**
     * The parent chart
     */
    protected JCChart parentChart = null;


    public JCDefaultChartLabelManager() {
        super();
    }

    public void setParentChart(JCChart newParent) {
        parentChart = newParent;
    }

    public JCChart getParentChart() {
        return parentChart;
    }


    // LAYOUT

    public void paintConnectors(Graphics g) {
        // Connectors are drawn here only for dwell labels whose component is showing. Non-dwell
        // labels were added to the chart together with their own line component.
        for (JCChartLabel label : labels) {
            if (label != null && label.component != null) {
                if (label.component.isShowing()) {
                    if (label.isConnected() && label.isDwellLabel()) {
                        label.drawConnector(g);
                    }
                }
            }
        }
    }


    // LABELS

    /**
     * Adds a <code>JCChartLabel</code> to the chart. The new label is
     * added to the end of the list.
     *
     * @param chartLabel the new ChartLabel to add to the chart
     */
    public void addChartLabel(JCChartLabel chartLabel) {
        if (chartLabel == null) {
            return;
        }

        appendChartLabel(chartLabel);

        // This runs after appendChartLabel, so a label that was already in the list still gets
        // marked changed.
        chartLabel.setChanged(true, 2);
    }


    /**
     * Appends a ChartLabel to the label list.
     *
     * @param chartLabel the label to append
     */
    protected void appendChartLabel(JCChartLabel chartLabel) {
        // Make sure the label isn't already in the list
        for (JCChartLabel label : labels) {
            // The duplicate check compares references, not equals(), so two equal but distinct
            // labels are both kept.
            if (label != null && label == chartLabel) {
                return;
            }
        }

        // Add to list of labels
        labels.addElement(chartLabel);

        JCChart parentChart = getParentChart();

        // Add to chart and set the parent chart
        if (parentChart != null) {
            // Reads chartLabel.component without a null check, so a label must have a component
            // once a parent chart is set.
            chartLabel.component.setLocale(parentChart.getLocale());
        }

        // Dwell labels are never added as chart components; they only pop up on demand. Without a
        // parent chart, a non-dwell label goes to addToDwellLabels, which ignores it unless it is
        // a dwell label.
        if (!chartLabel.isDwellLabel() && parentChart != null) {
            if (chartLabel.isConnected() &&
                    chartLabel.line != null) {
                // Index 0 puts the connector line on top of the existing components. The label
                // component is added after it, also at 0, so it sits above its own line.
                parentChart.add(chartLabel.line,
                        0);
            }
            parentChart.add(chartLabel.component, 0);
        } else {
            // Add to list of dwell labels
            addToDwellLabels(chartLabel);
        }
        // The label holds a back reference to this manager. It is set after the label is already
        // in the lists.
        chartLabel.setParentManager(this);

        JCDataIndex index = chartLabel.getDataIndex();
        if (index != null && index.getDataView() == null &&
                parentChart != null) {
            // A data index with no data view defaults to the chart's first data view.
            index.setDataView(parentChart.getDataView(0));
        }
    }

    /**
     * Potentially add the given chart label to the list of dwell labels
     */
    public void addToDwellLabels(JCChartLabel label) {
        // check list for duplicates
        if (dwellLabels != null && dwellLabels.contains(label)) {
            // Re-adding a label that is already listed is a no-op, so the list never holds
            // duplicates.
            return;
        }

        if (label.isDwellLabel()) {
            // If this is the first label, initialize list
            if (dwellLabels == null) {
                // The list is created lazily, and tooltips are registered only when the first
                // dwell label arrives. removeFromDwellLabels undoes both when the list empties.
                dwellLabels = new Vector<>();

                JCChart parentChart = getParentChart();

                if (parentChart != null) {
                    parentChart.registerForTooltips();
                }
            }

            dwellLabels.addElement(label);
        }
    }

    /**
     * Locates the hit on a chart element at the given position and if the
     * data element has an associated dwell label, sets up chart for others
     * to know which popup label is active.
     */
    public boolean locateCurrentDwellLabel(int x, int y) {
        JCChart parentChart = getParentChart();

        // Every early exit clears currentDwellLabel, so a failed lookup never leaves a stale
        // popup.
        if (parentChart == null || dwellLabels == null ||
                dwellLabels.size() == 0) {
            currentDwellLabel = null;
            return false;
        }

        List dataViews = parentChart.getDataView();
        if (dataViews == null || dataViews.size() <= 0) {
            currentDwellLabel = null;
            return false;
        }

        // One pick per data view, stored in the same order as dataViews, so indexOf on a label's
        // view finds its pick result.
        JCDataIndex[] indexArray = new JCDataIndex[dataViews.size()];

        int count = 0;
        for (Iterator e = dataViews.iterator(); e.hasNext(); count++) {

            // A fresh Point is made for each view, so that pick cannot change the point used for
            // the next view.
            Point p = new Point(x, y);

            indexArray[count] = parentChart.pick(p, (ChartDataView)e.next());
        }

        int distance;
        JCChartLabel bestChartLabel = null;
        int bestDistance = Integer.MAX_VALUE;
        for (JCChartLabel label : dwellLabels) {
            if (label == null) {
                continue;
            }

            JCDataIndex index = null;

            // Need to test against the right index

            int dataViewIndex = dataViews.indexOf(label.getDataView());
            // A label whose view is not in the chart's list gets no index and is skipped.
            if (dataViewIndex >= 0) {
                index = indexArray[dataViewIndex];
            }

            if (index != null && label.shouldPopupHere(index)) {
                distance = index.getDistance();

                // Uses <=, so on equal distance a later label in dwellLabels wins over an earlier
                // one.
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    bestChartLabel = label;
                }
            }
        }

        if (bestChartLabel != null) {
            currentDwellLabel = bestChartLabel;
            return true;
        } else {
            currentDwellLabel = null;
            return false;
        }
    }

    /**
     * Returns the Point at which the current dwell label should be displayed
     */
    public Point getCurrentDwellLabelAttachPoint() {
        if (currentDwellLabel != null) {
            return currentDwellLabel.getAttachPoint();
        } else {
            return null;
        }
    }

    /**
     * Returns the component for the current dwell label
     */
    public JComponent getCurrentDwellLabelComponent() {
        if (currentDwellLabel != null) {
            return currentDwellLabel.getComponent();
        } else {
            return null;
        }
    }

    /**
     * Returns the current dwell ChartLabel
     */
    public JCChartLabel getCurrentDwellLabel() {
        return currentDwellLabel;
    }

    /**
     * Removes a specified chart label from the chart.
     *
     * @param chartLabel the ChartLabel to delete
     */
    public void removeChartLabel(JCChartLabel chartLabel) {
        if (chartLabel == null) {
            return;
        }

        deleteChartLabel(chartLabel);

        JCChart parentChart = getParentChart();

        if (parentChart != null) {
            // Marks the chart changed only when the label came through this public path.
            // deleteChartLabel alone does not.
            parentChart.setChanged(true, 2);
        }
    }

    /**
     * Deletes a specified <code>JCChartLabel</code> object.
     * Removes from list and from Chart components.
     *
     * @param chartLabel the label to delete
     */
    protected void deleteChartLabel(JCChartLabel chartLabel) {
        if (chartLabel == null) {
            return;
        }

        JCChart parentChart = getParentChart();

        // Remove this component from the main chart components
        // *before* removing the label
        if (!chartLabel.isDwellLabel() && parentChart != null) {
            if (chartLabel.isConnected() &&
                    chartLabel.line != null) {
                parentChart.remove(chartLabel.line);
            }
            parentChart.remove(chartLabel.component);
        } else {
            // if dwellLabel - remove it from the list
            removeFromDwellLabels(chartLabel);
        }
        // Runs even if the label was never in the list; removeElement then does nothing.
        labels.removeElement(chartLabel);
    }

    /**
     * Remove the given label from the dwell labels.
     * @param chartLabel the label to remove
     */
    public void removeFromDwellLabels(JCChartLabel chartLabel) {
        if (dwellLabels != null && dwellLabels.contains(chartLabel)) {
            dwellLabels.removeElement(chartLabel);

            if (dwellLabels.size() == 0) {
                JCChart parentChart = getParentChart();

                if (parentChart != null) {
                    // Pass in 'this' for removal

                    parentChart.unregisterForTooltips(this);
                }
                dwellLabels = null;
                currentDwellLabel = null;
            }
        }
    }

    /**
     * Returns the number of (non-auto) <code>JCChartLabels</code> on the chart.
     *
     * @return the number of chart labels
     */
    public int getNumChartLabels() {
        int result = 0;

        if (labels != null) {
            result = labels.size();
        }
        return result;
    }

    /**
     * Removes all (non-auto) <code>JCChartLabels</code> from the chart.
     * Also removes all auto labels and turns auto labels off.
     */
    public void removeAllChartLabels() {
        JCChart parentChart = getParentChart();

        if (parentChart != null) {
            // Components leave the chart only when a parent exists. The list is cleared either
            // way.
            for (JCChartLabel label : labels) {
                if (label.isConnected() &&
                        label.line != null) {
                    parentChart.remove(label.line);
                }
                parentChart.remove(label.component);
            }
        }

        labels.removeAllElements();
        // also clear out dwell labels
        if (dwellLabels != null) {
            dwellLabels.removeAllElements();
            // The list is dropped without calling unregisterForTooltips, unlike
            // removeFromDwellLabels.
            dwellLabels = null;
        }

        if (parentChart != null) {
            List dataViewList = parentChart.getDataView();
            for (ChartDataView dataView : (List<ChartDataView>)dataViewList) {
                // Auto-label arrays are dropped without deleting their labels one by one. Those
                // labels were in labels and have just been cleared above.
                autoLabelListHashtable.remove(dataView);
                dataView.setAutoLabel(false);
            }
            parentChart.setChanged(true, 1);
        }
    }

    /**
     * Returns the <code>ChartLabel</code> at the given index.
     *
     * @param index the index of the desired chart label
     * @return ChartLabel
     * @exception java.lang.IllegalArgumentException
     *                    thrown if index is out of bounds
     * @see #setChartLabels(int, JCChartLabel)
     */
    public JCChartLabel getChartLabels(int index) {
        // Valid range is 0 to size-1. For example, with 3 labels, index 3 throws.
        if (index < 0 || index >= labels.size()) {
            throw new IllegalArgumentException(
                    ERRMSG_INVALID_LABEL_INDEX +
                            " Index:" + index +
                            " Size:" + labels.size());
        }
        return labels.elementAt(index);
    }

    /**
     * Sets the <code>ChartLabel</code> at the given index.
     *
     * @param index     the index of the ChartLabel
     * @param newlabel the new ChartLabel
     * @exception java.lang.IllegalArgumentException thrown if index is out
     *                                               of bounds
     * @see #getChartLabels(int)
     */
    public void setChartLabels(int index, JCChartLabel newlabel) {
        // Index == size is allowed and means append. For example, with 0 labels, index 0 adds the
        // first label.
        if (index < 0 || index > labels.size()) {                 // '>', in case the sizes are 0
            throw new IllegalArgumentException(
                    ERRMSG_INVALID_LABEL_INDEX +
                            " Index:" + index +
                            " Size:" + labels.size());
        }

        JCChart parentChart = getParentChart();

        if (index >= labels.size()) {
            addChartLabel(newlabel);
        } else {
            JCChartLabel oldlabel =
                    (JCChartLabel)
                            labels.elementAt(index);

            if (newlabel == null) {
                removeChartLabel(oldlabel);
            } else {
                // If newlabel is already in the list, neither it nor the old label is replaced;
                // only the parent manager is reassigned.
                if (!labels.contains(newlabel)) {
                    removeFromDwellLabels(oldlabel);

                    if (parentChart != null && oldlabel != null) {
                        // Only the old component is removed here, not its connector line, and the
                        // old label's dwell entry was handled above.
                        parentChart.remove(oldlabel.component);
                    }
                    labels.setElementAt(newlabel, index);

                    if (!newlabel.isDwellLabel() && parentChart != null) {
                        if (newlabel.isConnected() &&
                                newlabel.line != null) {
                            parentChart.add(newlabel.line,
                                    0);
                        }
                        parentChart.add(newlabel.component, 0);
                    } else {
                        // Labels can not be hidden when parent != null
                        addToDwellLabels(newlabel);
                    }
                }
                newlabel.setParentManager(this);
            }
        }

        if (parentChart != null) {
            parentChart.setChanged(true, 2);
        }
    }

    public List<JCChartLabel> getChartLabels() {
        if (labels == null || labels.size() == 0) {
            // An empty list is reported as null, not as an empty list. A non-empty result is a new
            // Vector, so changing it does not change the manager.
            return null;
        }
        return new Vector<>(labels);
    }

    public void setChartLabels(List<JCChartLabel> labelList) {
        JCChart parentChart = getParentChart();

        // Only components are removed from the old labels; their lines and dwell entries stay.
        if (labels != null && parentChart != null) {
            for (JCChartLabel label : labels) {
                if (label != null) {
                    parentChart.remove(label.component);
                }
            }
        }

        labels = new Vector<>();

        boolean batched = false;
        if (parentChart != null) {
            batched = parentChart.isBatched();
            // Batching is turned off while labels are added and restored after setChanged, so the
            // chart is marked changed while unbatched.
            parentChart.setBatched(false);
        }

        if (labelList != null && labelList.size() > 0) {
            for (JCChartLabel label : labelList) {
                if (label == null) {
                    continue;
                }
                labels.addElement(label);
                if (!label.isDwellLabel() && parentChart != null) {
                    if (label.isConnected() &&
                            label.line != null) {
                        parentChart.add(label.line,
                                0);
                    }
                    parentChart.add(label.component, 0);
                } else {
                    addToDwellLabels(label);
                }
            }

            // Parent managers are set in a second pass, after every label is listed and added to
            // the chart.
            for (JCChartLabel label : labelList) {
                if (label != null) {
                    label.setParentManager(this);
                }
            }
        }

        if (parentChart != null) {
            parentChart.setChanged(true, 2);
            parentChart.setBatched(batched);
        }
    }


    /**
     * Mark all (non-auto) <code>JCChartLabels</code> for recalulation later.
     * Calculation can then be performed explicitly by calling
     * <code>recalcChangedChartLabels()</code>.
     *
     * @see #recalcChangedChartLabels()
     * @see JCChartLabel#setChanged(boolean,int)
     * @see JCChartLabel#getChanged(int)
     */
    public void markAllChartLabelsForRecalc() {
        for (JCChartLabel label : labels) {
            if (label != null) {
                // The third argument differs from addChartLabel's two-argument call. Labels are
                // only flagged here; recalcChangedChartLabels does the work.
                label.setChanged(true, 2,
                        false);
            }
        }
    }

    /**
     * Recalculates all (non-auto) <code>JCChartLabels</code> that have been
     * specifically marked for recalculation.
     *
     * @see #markAllChartLabelsForRecalc()
     * @see JCChartLabel#getChanged(int)
     * @see JCChartLabel#setChanged(boolean,int)
     */
    public void recalcChangedChartLabels() {
        for (JCChartLabel label : labels) {
            if (label != null) {
                if (label.getChanged(2)) {
                    label.recalc();
                }
            }
        }
    }

    /**
     * Get the list of auto labels for the specified data view.  If the list
     * is null, no auto labels have been generated.
     */
    public JCChartLabel[][] getAutoLabelList(ChartDataView dataView) {
        if (dataView == null) {
            return (JCChartLabel[][])null;
        }

        return autoLabelListHashtable.get(dataView);
    }

    /**
     * Generates the automated labels for every point of every series
     * in the given data view, replacing any previously generated ones.
     *
     * @param dataView the data view for which to generate auto labels
     */
    public void generateAutoLabels(ChartDataView dataView) {
        JCChartLabel[][] oldAutoLabels =
                autoLabelListHashtable.get(dataView);

        List dataSeriesList = dataView.getSeries();
        int numSeries = dataSeriesList.size();
        // One row per series. Row lengths follow each series' point count, so the array is ragged.
        JCChartLabel[][] newAutoLabels = new JCChartLabel[numSeries][];

        int currentSeries = 0;
        for (Iterator e = dataSeriesList.iterator(); e.hasNext(); currentSeries++) {
            ChartDataViewSeries dataSeries = (ChartDataViewSeries)e.next();

            // A series missing either X or Y data gets an empty row and no labels.
            int numPoints = dataSeries.maxIndex() + 1;
            if (dataSeries.getX() == null ||
                    dataSeries.getY() == null) {
                numPoints = 0;
            }

            newAutoLabels[currentSeries] = new JCChartLabel[numPoints];
            for (int currentPoint = 0; currentPoint < numPoints; currentPoint++) {
                // delete old label, if any
                if (oldAutoLabels != null &&
                        currentSeries < oldAutoLabels.length &&
                        oldAutoLabels[currentSeries] != null &&
                        currentPoint < oldAutoLabels[currentSeries].length) {
                    // Old labels are deleted only at positions that still exist. If the new series
                    // is shorter, the extra old labels are not deleted here.
                    deleteChartLabel(oldAutoLabels[currentSeries][currentPoint]);
                }

                // create the label
                String labelText = createAutoLabelText(dataView,
                        currentSeries, currentPoint);
                JCChartLabel label = createAutoLabel(labelText,
                        dataSeries,
                        currentPoint
                );
                newAutoLabels[currentSeries][currentPoint] = label;

                // add it to the manager
                appendChartLabel(newAutoLabels[currentSeries][currentPoint]);
            }
        }

        // The new array replaces the old one only after every label is built.
        autoLabelListHashtable.put(dataView, newAutoLabels);
    }


    /**
     * Creates a chart label with associated data index and connector.
     */
    protected JCChartLabel createAutoLabel(String labelText,
                                           ChartDataViewSeries dataSeries,
                                           int currentPoint) {
        JCChartLabel label = null;

        label = new JCChartLabel(labelText);

        ChartDataView dataView = dataSeries.getParent();

        // default data index

        int typeIndex = -1;
        if (dataView != null) {
            typeIndex = dataView.getChartType();
        }

        // Chart types 8 and 12 get a data index that records whether the point is a Y hole, tested
        // on the Y axis's log scale.
        switch (typeIndex) {
            case 0:
            case 1:
                label.setDataIndex(new JCDataIndex(currentPoint, dataSeries));
                break;
            case 8:
            case 12:
                // area chart types need to know about holes
                JCAxis yAxis = dataView.getYAxis();
                // Assumes the view has a Y axis whenever the chart type is 8 or 12.
                boolean isLog = yAxis.isLogarithmic();
                boolean isHole = dataSeries.isYHole(currentPoint, isLog);

                label.setDataIndex(new JCAreaDataIndex(currentPoint,
                        dataSeries, isHole));
                break;
            default:
                label.setDataIndex(new JCDataIndex(currentPoint, dataSeries));
        }

        // attach method, anchor
        label.setAttachMethod(3);
        label.setAnchor(10);

        label.component.setBorder(BorderFactory.createRaisedBevelBorder());

        // data view
        label.setDataView(dataSeries.getParent());

        // the following settings affect only autolabels

        // slight offset to prevent overlapping point
        label.setOffset(new Point(0, -1));
        // not manually created, a dwell label
        label.setDwellLabel(true);
        // auto labels are not saved
        label.setSaveLabel(false);

        return label;
    }


    /**
     * Always returns non-null text, at least " ", so a label is never given null text.
     */
    public String createAutoLabelText(ChartDataView dataView,
                                      int currentSeries,
                                      int currentPoint) {
        if (dataView == null) {
            return (" ");
        }

        ChartDataViewSeries dataSeries = null;
        if (currentSeries >= 0) {
            // Series -1 or lower skips the series lookup, so dataSeries stays null and values
            // default to 0 below.
            dataSeries = dataView.getSeries(currentSeries);

            // check series and point index
            if (currentPoint < 0 ||
                    currentPoint >= dataSeries.maxXIndex() ||
                    currentPoint >= dataSeries.maxYIndex()) {
                return " ";
            }
        }

        // create label text
        String labelText = " ";
        String dataLabel = dataSeries == null ?
                (String)null :
                dataSeries.getDataLabel(currentPoint);

        int autoLabelType = dataView.getAutoLabelType();

        // Type 1 uses the point's data label, type 2 a custom generator, and anything else the X/Y
        // values.
        if (autoLabelType == 1) {
            // DATA LABEL

            if (dataLabel == null) {
                labelText = " ";
            } else {
                // Text is padded with one space on each side, as in the other branches. For
                // example, "A" becomes " A ".
                labelText = " " + dataLabel + " ";
            }
        } else if (autoLabelType == 2) {
            // CUSTOM

            Object newObj = null;

            JCAutoLabelGenerator generator =
                    dataView.getAutoLabelGenerator();

            if (generator != null) {
                double y = dataSeries == null ?
                        0. :
                        dataSeries.getCalculatedY(currentPoint);

                newObj = generator.makeLabel(dataSeries,
                        currentPoint, y, dataLabel);
            }

            if (newObj == null) {
                labelText = " ";
            } else {
                labelText = " " + newObj.toString() + " ";
            }
        } else {
            // X AND Y VALUES

            StringBuffer tempLabelText = new StringBuffer();
            double x = 0.;
            double y = 0.;
            String yString = "";
            JCAxis yAxis = dataView.getYAxis();

            JCChartTypeFormat format = dataView.getChartFormat();
            int chartType = dataView.getChartType();

            // the "other" slice of a pie chart
            if (currentSeries == -10 &&
                    chartType == 11) {
                JCPieChartFormat pf = (JCPieChartFormat)format;
                yString = pf.getOtherLabel();
            } else if (dataSeries != null) {
                x = dataSeries.getX(currentPoint);
                y = dataSeries.getCalculatedY(currentPoint);
                // y + "" makes the default Java double string (for example, 2.0 becomes "2.0"),
                // which the formatter then localizes.
                yString = yAxis.getNumberFormatter().localize(y + "");
            }

            // An axis label generator overrides the formatted value. A null return from it throws
            // at toString.
            if (yAxis.getLabelGenerator() != null) {
                JCLabelGenerator labelGenerator = null;

                labelGenerator = yAxis.getLabelGenerator();

                Object retVal = labelGenerator.makeLabel(y,
                        yAxis.getPrecision()
                );

                if (retVal instanceof String) {
                    yString = (String)retVal;
                } else {
                    yString = retVal.toString();
                }
            }

            switch (chartType) {
                case 0:
                case 1:
                    JCAxis xAxis = dataView.getXAxis();
                    // The X value is formatted with the Y axis's number formatter unless the X
                    // axis has its own generator.
                    String xString =
                            yAxis.getNumberFormatter().localize("" + x);
                    // check for label generator on x axis
                    if (xAxis.getLabelGenerator() != null) {
                        Object retVal = ((JCLabelGenerator)
                                xAxis.getLabelGenerator()).makeLabel(x,
                                xAxis.getPrecision()
                        );

                        // Casts without an instanceof check, unlike the Y branch above, so the X
                        // generator must return a String or null.
                        xString = (String)retVal;
                    }
                    // Types 0 and 1 give " (x,y) ", for example " (1.0,2.5) ".
                    tempLabelText.append(" (");
                    tempLabelText.append(xString);
                    tempLabelText.append(",");
                    tempLabelText.append(yString);
                    tempLabelText.append(") ");
                    break;

                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    tempLabelText.append(" ");
                    tempLabelText.append(yString);
                    tempLabelText.append(" ");
                    break;

                case 13:
                    // The raw Y value selects the timeline state.
                    double yValue = dataSeries == null ?
                            0. :
                            dataSeries.getY(currentPoint);

                    TimeLineState state =
                            getTimeLineState(dataView.getTimeLineStates(),
                                    yValue);
                    // No state, or a clear state, leaves the text empty ("").
                    if (state != null && !state.isClearState()) {
                        // Prefix with the series label, if any
                        String prefix = "";

                        String fillSliceName =
                                dataSeries == null ?
                                        "" :
                                        dataSeries.getLabel();

                        if (fillSliceName != null &&
                                fillSliceName.trim().length() > 0) {
                            // With a series label "Task", the text becomes "Task:" followed by the
                            // state's label.
                            prefix = fillSliceName.trim() + ":";
                        }
                        yString = prefix + state.label;

                        tempLabelText.append(" ");
                        tempLabelText.append(yString);
                        tempLabelText.append(" ");
                    }
                    break;

                default:
                    tempLabelText.append(" ");
                    break;
            }

            labelText = tempLabelText.toString();
        }

        return labelText;
    }


    // get timeline state for Y value
    private TimeLineState
    getTimeLineState(List allStates, double yValue) {
        // The first state with a range containing the value wins. Range bounds are inclusive at
        // both ends.
        for (Iterator e = allStates.iterator(); e.hasNext();) {
            TimeLineState state = (TimeLineState)e.next();
            List rangeList = state.getDataRanges();

            if (rangeList != null) {
                for (Iterator ee = rangeList.iterator(); ee.hasNext();) {
                    JCDataRange range = (JCDataRange)ee.next();

                    if (range != null) {
                        if (range.getMin() <= yValue &&
                                yValue <= range.getMax()) {
                            return state;
                        }
                    }
                }
            }
        }

        return null;
    }


    /**
     * Sets the text for an auto label identified by the data view,
     * series and point indices.  The text is generated by
     * <code>createAutoLabelText()</code>.
     *
     * @param dataView     the data view whose auto label text is set
     * @param currentSeries the series index
     * @param currentPoint  the point index
     * @see #createAutoLabelText(ChartDataView,int,int)
     */
    public void setAutoLabelText(ChartDataView dataView,
                                 int currentSeries,
                                 int currentPoint) {
        // Find the right labels
        JCChartLabel label =
                autoLabelListHashtable.get(dataView)
                        [currentSeries][currentPoint];

        if (label != null) {
            String newAutoLabelText =
                    createAutoLabelText(dataView,
                            currentSeries,
                            currentPoint);

            label.setText(newAutoLabelText);
        }
    }


    /**
     * Adds automatically generated labels to a ChartDataView. The label
     * text is created by <code>createAutoLabelText()</code>. Labels are
     * added in one of these ways:<ul>
     * <li>When only <code>currentSeries</code> is specified
     * (<code>currentPoint</code> is <code>-1</code>), labels are created
     * for every point of that series.
     * <li>When only <code>currentPoint</code> is specified, a label for
     * that point is inserted into <em>all</em> data series of the data view.
     * <li>When both are specified, a label for the point is inserted into
     * the specified series only.
     * <li>When both are set to <code>-1</code>, nothing is added.
     * </ul>
     *
     * @param dataView     the data view for which to generate auto labels
     * @param currentSeries the series index
     * @param currentPoint  the point index
     * @see #createAutoLabelText(ChartDataView,int,int)
     */
    public void addAutoLabels(ChartDataView dataView,
                              int currentSeries, int currentPoint) {
        JCChartLabel[][] labels =
                autoLabelListHashtable.get(dataView);

        if (labels == null) {
            return;
        }

        List dataSeriesList = dataView.getSeries();
        int numSeries = dataSeriesList.size();

        // Series -1 together with point -1 matches neither branch, so nothing is added.
        if (currentSeries != -1 &&
                currentPoint == -1) {
            // add series
            JCChartLabel[][] t = labels;

            labels = new JCChartLabel[numSeries][];
            // Rows before the inserted series keep their places.
            System.arraycopy(t, 0, labels, 0, currentSeries);
            if (t.length > currentSeries) {
                // Copies numSeries-currentSeries-1 rows from t at currentSeries one place down.
                // For example, with numSeries 4 and currentSeries 1, old rows 1 and 2 move to 2
                // and 3, and row 1 is rebuilt.
                System.arraycopy(t,
                        currentSeries,
                        labels,
                        (currentSeries + 1),
                        (numSeries - currentSeries - 1)
                );
            }

            ChartDataViewSeries dataSeries =
                    (ChartDataViewSeries)
                            dataSeriesList.get(currentSeries);

            // Unlike generateAutoLabels, this does not check for missing X or Y data.
            int numPoints = dataSeries.maxIndex() + 1;
            labels[currentSeries] =
                    new JCChartLabel[numPoints];

            for (int i = 0; i < numPoints; i++) {
                // create the label
                String labelText = createAutoLabelText(dataView,
                        currentSeries, i);
                JCChartLabel label = createAutoLabel(labelText,
                        dataSeries, i);
                labels[currentSeries][i] = label;
                // add it to the manager
                appendChartLabel(label);
            }
            autoLabelListHashtable.put(dataView, labels);

        } else if (currentPoint != -1) {
            // add point

            int start = 0;
            if (currentSeries != -1) {
                start = currentSeries;
                // With a series given, the loop covers just that one series.
                numSeries = currentSeries + 1;
            }

            for (int i = start; i < numSeries; i++) {
                // update series with new labels array
                ChartDataViewSeries dataSeries =
                        (ChartDataViewSeries)
                                dataSeriesList.get(i);
                JCChartLabel[] t = labels[i];

                // Each row grows by one. For example, length 3 with currentPoint 1 gives length 4,
                // and old cells 1 and 2 move to 2 and 3.
                int sLen = labels[i].length + 1;
                labels[i] = new JCChartLabel[sLen];
                // copy existing labels to new array
                if (currentPoint != 0) {
                    System.arraycopy(t,
                            0,
                            labels[i],
                            0,
                            currentPoint
                    );
                }
                // When inserting at the new last slot, there is no tail to shift.
                if (currentPoint != (sLen - 1)) {
                    System.arraycopy(t,
                            currentPoint,
                            labels[i],
                            currentPoint + 1,
                            sLen - currentPoint - 1
                    );
                }
                // create the label
                String labelText = createAutoLabelText(dataView,
                        i, currentPoint);
                JCChartLabel label =
                        createAutoLabel(labelText,
                                dataSeries,
                                currentPoint
                        );
                labels[i][currentPoint] = label;
                // add it to the manager
                appendChartLabel(labels[i][currentPoint]);
            }
            autoLabelListHashtable.put(dataView, labels);
        }
    }


    /**
     * Removes auto generated labels from a ChartDataView. The label to be
     * removed might be the whole label list, a series, a point or some other
     * set of labels.
     *
     * @param dataView      the data view whose auto label list contains
     *                      one or more labels to be deleted.
     * @param currentSeries a data series index
     * @param currentPoint  a data point index
     * @see #createAutoLabelText(ChartDataView,int,int)
     * @see #generateAutoLabels(ChartDataView)
     */
    public void removeAutoLabels(ChartDataView dataView, int
            currentSeries, int currentPoint) {
        JCChartLabel[][] labels =
                autoLabelListHashtable.get(dataView);

        if (labels == null) {
            return;
        }

        List dataSeriesList = dataView.getSeries();
        int numSeries = dataSeriesList.size();

        if (currentSeries != -1 &&
                currentPoint == -1) {
            // delete series
            if (labels[currentSeries] != null) {
                int sLen = labels[currentSeries].length;
                for (int j = 0; j < sLen; j++) {
                    // The series' labels are deleted from the chart before the row is dropped from
                    // the array.
                    deleteChartLabel(labels[currentSeries][j]);
                }
            }

            JCChartLabel[][] t = labels;

            labels = new JCChartLabel[numSeries][];
            System.arraycopy(t, 0, labels, 0, currentSeries);
            if (t.length > currentSeries) {
                System.arraycopy(t,
                        (currentSeries + 1),
                        labels,
                        currentSeries,
                        (numSeries - currentSeries - 1)
                );
            }
            autoLabelListHashtable.put(dataView, labels);
        } else if (currentPoint != -1) {
            // delete point

            int start = 0;
            if (currentSeries != -1) {
                start = currentSeries;
                numSeries = currentSeries + 1;
            }
            for (int i = start; i < numSeries; i++) {
                // Each row shrinks by one. For example, length 4 with currentPoint 1 keeps cell 0
                // and moves cells 2 and 3 to 1 and 2.
                int sLen = labels[i].length;
                // delete label
                deleteChartLabel(labels[i][currentPoint]);
                // update new labels array
                JCChartLabel[] t = labels[i];
                labels[i] = new JCChartLabel[sLen - 1];
                System.arraycopy(t,
                        0,
                        labels[i],
                        0,
                        currentPoint
                );
                System.arraycopy(t,
                        currentPoint + 1,
                        labels[i],
                        currentPoint,
                        sLen - currentPoint - 1
                );
            }
            autoLabelListHashtable.put(dataView, labels);
        }
    }


    /**
     * Removes auto generated labels and auto labeling for a ChartDataView.
     *
     * @param dataView the data view whose auto label list contains
     *                 one or more labels to be deleted.
     * @see #createAutoLabelText(ChartDataView,int,int)
     * @see #generateAutoLabels(ChartDataView)
     */
    public void
    removeAutoLabels(ChartDataView dataView) {
        JCChartLabel[][] labels =
                autoLabelListHashtable.get(dataView);

        if (labels == null) {
            return;
        }

        // The entry is removed before the labels are deleted, so lookups during deletion see no
        // auto labels for this view.
        autoLabelListHashtable.remove(dataView);

        for (JCChartLabel[] label1 : labels) {
            if (label1 != null) {
                for (JCChartLabel label : label1) {
                    deleteChartLabel(label);
                }
            }
        }
    }


    /**
     * Clears auto generated labels for a ChartDataView.  Distinct from the
     * removeAutolabels methods, the clearAutoLabels method does not touch
     * the labels themselves, it only erases the auto label array list.
     *
     * @param dataView the data view whose auto label list contains
     *                 one or more labels to be deleted.
     * @see #createAutoLabelText(ChartDataView,int,int)
     * @see #generateAutoLabels(ChartDataView)
     */
    public void clearAutoLabels(ChartDataView dataView) {
        // The labels stay in the label list and on the chart; only the per-view array is
        // forgotten.
        autoLabelListHashtable.remove(dataView);
    }


    /**
     * Validates, lays out and repaints the parent Chart component according
     * to the given change flags.  Layout changes invalidate the chart and,
     * unless batched, validate and repaint it; image-only changes just
     * repaint it when not batched.
     */
    public void updateParent(int invalid_level) {
        JCChart parentChart = getParentChart();

        if (parentChart != null) {
            // Bit 2 or 8 means a layout change, which needs validate and repaint. Bit 1 alone
            // needs only a repaint. Batched charts are only invalidated, or left as they are.
            if ((invalid_level & 2) > 0 ||
                    (invalid_level & 8) > 0) {
                parentChart.invalidate();

                if (!parentChart.isBatched()) {
                    parentChart.validate();
                    parentChart.repaint();
                }
            } else if ((invalid_level & 1) > 0 &&
                    !parentChart.isBatched()) {
                parentChart.repaint();
            }
        }
    }

    public boolean hasImageMapInfo() {
        if (labels == null) {
            return false;
        }

        ImageMapInfo imp;
        for (JCChartLabel label : labels) {
            if (label != null) {
                imp = label.getImageMapInfo();
                // True as soon as any label carries non-empty image map info.
                if (imp != null &&
                        !imp.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }
}
