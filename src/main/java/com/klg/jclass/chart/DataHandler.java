/*
 * Copies data from the view's chart model into the view's ChartDataViewSeries objects, either
 * wholesale (loadData, reset, reload) or piece by piece (one point, one series, labels,
 * thresholds, image-map info). The model is fetched from the view on every call rather than kept,
 * so a model newly set on the view is used by the next call. Optional model features are found
 * with instanceof checks, and a model lacking one is either skipped or has that view state
 * cleared. addSeries, insertSeries and loadData batch their changes on the view and then restore
 * the previous batched flag.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.ImageMapInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class DataHandler {

  /**
   * The only state this class holds; every method reads the model from it and writes results back
   * into it.
   */
  private ChartDataView view;
  
  public DataHandler(ChartDataView view) {
    this.view = view;
  }
  
  /**
   * Copies one X and one Y value into the series' existing arrays in place. An out-of-range series
   * is ignored, and the index is checked against the shorter of the view and model arrays.
   * Example: view Y length 5, model Y length 3, index 4 is skipped rather than throwing.
   */
  public void reloadPoint(int series, int index) {
    ChartDataModel dataSource = view.getDataSource();
     int numSeries = (dataSource == null ? 0
		     : dataSource.getNumSeries());
     if (dataSource != null &&
         (0 <= series) &&
         series < numSeries) {
       ChartDataViewSeries cds = view.getSeries(series);
       double[] x = cds.getX();
       double[] srcX = dataSource.getXSeries(series);
       if (index >= 0 && index < Math.min(x.length,srcX.length) ) {
         x[index] = srcX[index];
       }

       double[] y = cds.getY();
       double[] srcY = dataSource.getYSeries(series);
       if (index >= 0 && index < Math.min(y.length,srcY.length) ) {
         y[index] = srcY[index];
       }
       view.setChanged(true);
     }
  }

  /**
   * Loops over the model's series count, so the view must hold at least that many series. X values
   * are copied only when the view has no shared X array.
   */
  public void reloadPoint(int index) {
    ChartDataModel dataSource = view.getDataSource();
    if (dataSource == null) {
      return;
    }
    int numSeries = dataSource.getNumSeries();
    for (int i=0; i<numSeries; i++) {
       ChartDataViewSeries cds = view.getSeries(i);
       double[] y = cds.getY();
       double[] srcY = dataSource.getYSeries(i);
       if (index >= 0 && index < Math.min(y.length,srcY.length) ) {
         y[index] = srcY[index];
       }
       
       if (view.getX() == null) {
         double[] x = cds.getX();
         double[] srcX = dataSource.getXSeries(i);
         if (index >= 0 && index < Math.min(x.length,srcX.length) ) {
           x[index] = srcX[index];
         }
       }
    }
    view.setChanged(true);
  }

  
  /**
   * With per-series X, only series i gets its model array back. With shared X, series 0's model
   * array replaces the X of the view and of every series, whatever i was.
   */
  public void reloadXSeries(int i) {
    ChartDataModel dataSource = view.getDataSource();
    if (dataSource == null) {
      return;
    }
    int numSeries = dataSource.getNumSeries();

    ChartDataViewSeries cds;

    double[] xSeries;
    if (0 <= i &&
        (i < numSeries)) {
      cds = view.getSeries(i);
      if (view.getX() == null) {
        xSeries = dataSource.getXSeries(i);
        cds.setX(xSeries);
      }
      else {
        // shared X values: reload from the first series and apply to all
        xSeries = dataSource.getXSeries(0);
        view.setX(xSeries);
        for (int j=0; j<numSeries; j++) {
          view.getSeries(j).setX(xSeries);
        }
      }
    view.setChanged(true);
    }
  }
  
  /**
   * Replaces the series' arrays with the model's arrays rather than copying values into them.
   */
  public void reloadSeries(int series) {
    ChartDataModel dataSource = view.getDataSource();
    if (dataSource == null) {
      return;
    }
    if (0 <= series &&
        (series < dataSource.getNumSeries())) {
      ChartDataViewSeries cds;
      double[] ySeries;
      cds = view.getSeries(series);
      ySeries = dataSource.getYSeries(series);
      cds.setY(ySeries);

      if (view.getX() == null) {
        double[] xSeries = dataSource.getXSeries(series);
        cds.setX(xSeries);
      }
      view.setChanged(true);
    }
  }

  public void reloadAllSeries() {
    ChartDataModel dataSource = view.getDataSource();
    if (dataSource == null) {
      return;
    }
    ChartDataViewSeries cds;
 
    int numSeries =  dataSource.getNumSeries();
    for (int i=0; i<numSeries; i++) {
      cds = view.getSeries(i);
      double[] ySeries = dataSource.getYSeries(i);
      cds.setY(ySeries);

      if (view.getX() == null) {
        double[] xSeries = dataSource.getXSeries(i);
        cds.setX(xSeries);
      }
    }
    view.setChanged(true);
  }
   
  /**
   * The new series takes the index equal to the view's current count, so the model must already
   * hold data at that index.
   */
  public void addSeries() {
    ChartDataModel dataSource = view.getDataSource();

    if (dataSource == null) { return; }
    final int idx = view.getNumSeries();
    double[] x = dataSource.getXSeries(idx);
    double[] y = dataSource.getYSeries(idx);
    // Batching gathers the add, label and change notices; the saved flag is restored afterwards so
    // an outer batch stays in force.
    final boolean bView = view.isBatched();
    view.setBatched(true);
    ChartDataViewSeries cds = new ChartDataViewSeries(x,y,view);
    view.addSeries(cds);
    // Runs after addSeries so that idx is below the view's series count, which reloadSeriesLabel
    // requires.
    reloadSeriesLabel(idx);
    view.setChanged(true);
    view.setBatched(bView);
  }

  public void insertSeries(int idx) {
    ChartDataModel dataSource = view.getDataSource();

    if (dataSource == null) { return; }
    // Only positions that already exist are accepted; appending at the end is left to addSeries.
    if (idx>=view.getNumSeries()) { return; }
    double[] x = dataSource.getXSeries(idx);
    double[] y = dataSource.getYSeries(idx);
    final boolean bView = view.isBatched();
    view.setBatched(true);
    ChartDataViewSeries cds = view.addSeries(idx);
    cds.setX(x);
    cds.setY(y);
    reloadSeriesLabel(idx);
    view.setChanged(true);
    view.setBatched(bView);
  }

  public void removeSeries(int idx) {
    ChartDataModel dataSource = view.getDataSource();
    if (dataSource == null) { return; }
    if (idx>=view.getNumSeries()) { return; }
    // Unlike the other edits, setChanged is not called here.
    view.removeSeries(idx);
  }

  public void removeAllSeries() {
    ChartDataModel dataSource = view.getDataSource();
    if (dataSource == null) { return; }
    int n = view.getNumSeries();
    // Removing from the last index down keeps the indices still to be removed valid.
    for (int i=n-1; i>=0; i--) {
      view.removeSeries(i);
    }
  }
  
  public void reloadAllPointLabels() {
    if (view == null) {
      return;
    }
    ChartDataModel dataSource = view.getDataSource();
    // A model without labels clears the view's point labels with an empty list.
    if (dataSource == null ||
        !(dataSource instanceof LabelledChartDataModel)) {
      Vector pl = new Vector();
      view.setPointLabels(pl);
      return;
    }
    LabelledChartDataModel ldsm = (LabelledChartDataModel)dataSource;
    String[] srcPntLbls = ldsm.getPointLabels();

    Vector pointLabels;
    if (srcPntLbls == null) {
      pointLabels = new Vector();
    }
    else {
      // Copied into a new Vector, so the view's list does not share storage with the model's
      // array.
      pointLabels = new Vector(Arrays.asList(srcPntLbls));
    }
    view.setPointLabels(pointLabels);
  }

  public void reloadPointLabel(int idx) {
    if (view == null) {
      return;
    }
    ChartDataModel dataSource = view.getDataSource();
    if (dataSource == null ||
        !(dataSource instanceof LabelledChartDataModel)) {
      return;
    }
    LabelledChartDataModel ldsm = (LabelledChartDataModel)dataSource;
    String[] srcPntLbls = ldsm.getPointLabels();
    if (srcPntLbls != null) {
    // an index of -1 reloads all point labels
    if (idx == -1) {
      for (int i=0; i<srcPntLbls.length; i++) {
    view.setPointLabel(i,srcPntLbls[i]);
      }
    }
    else if ((idx >= 0)
             && (idx < srcPntLbls.length)) {
      view.setPointLabel(idx,srcPntLbls[idx]);
    }
    }
  }

  public void reloadAllSeriesLabels() {
    if (view == null) {
      return;
    }
    ChartDataModel dataSource = view.getDataSource();
    if (dataSource == null ||
        !(dataSource instanceof LabelledChartDataModel)) {
      return;
    }
    LabelledChartDataModel ldsm = (LabelledChartDataModel)dataSource;
    String[] srcSrsLbls = ldsm.getSeriesLabels();
    if (srcSrsLbls == null) { return; }

    // Stops at the smaller of the view's series count and the label count. Example: 3 series with
    // 2 labels sets labels on series 0 and 1 only.
    for (int i=0; i<view.getNumSeries() && i<srcSrsLbls.length; i++) {
      view.getSeries(i).setLabel(srcSrsLbls[i]);
    }
  }

  public void reloadSeriesLabel(int idx) {
    if (view == null) {
      return;
    }
    ChartDataModel dataSource = view.getDataSource();
    if (dataSource == null ||
        !(dataSource instanceof LabelledChartDataModel)) {
      return;
    }
    LabelledChartDataModel ldsm = (LabelledChartDataModel)dataSource;
    String[] srcSrsLbls = ldsm.getSeriesLabels();

    if (srcSrsLbls != null
    && idx < srcSrsLbls.length && idx < view.getNumSeries()) {
      view.getSeries(idx).setLabel(srcSrsLbls[idx]);
    }
  }

  public void reloadDataSourceName() {
  if (view == null) {
    return;
  }
  ChartDataModel dataSource = view.getDataSource();
  // instanceof is false for null, so a missing model also returns here.
  if (!(dataSource instanceof LabelledChartDataModel)) {
    return;
  }
  LabelledChartDataModel ldsm = (LabelledChartDataModel)dataSource;
  view.setName(ldsm.getDataSourceName());
  }

  public void reloadHoleValue() {
  if (view == null) {
    return;
  }
  ChartDataModel dataSource = view.getDataSource();
  if (!(dataSource instanceof HoleValueChartDataModel)) {
    return;
  }

  HoleValueChartDataModel hvdm = (HoleValueChartDataModel)dataSource;
  view.setHoleValue(hvdm.getHoleValue());
  }

  public void appendData() {
    // Updates arrays of existing series only; labels and series count are left as they are.
    refreshData(view.getDataSource());
  }
  
  public void reset() {
    // loadData runs first so the series list matches the model before labels, thresholds and
    // image-map info are applied per series.
    loadData(view.getDataSource());
    reloadHoleValue();
    reloadTimelineStates();
    reloadAllPointLabels();
    reloadAllSeriesLabels();
    reloadAllTrackLabels();
    reloadAllDataLabels();
    reloadDataSourceName();
    reloadAllDataThresholds();
    loadImageMapInfo();  
  }
  
  public void reload() {
    // Unlike reset, this neither rebuilds the series list nor reloads timeline states, names,
    // thresholds or image-map info.
    refreshData(view.getDataSource());
    reloadHoleValue();
    reloadAllPointLabels();
    reloadAllSeriesLabels();
    reloadAllTrackLabels();
    reloadAllDataLabels();
  }

  public void changeChartType(int type) {
    view.setChartType(type);
  }

  /**
   * Builds a new series list sized to the model. View series at the same index are reused, which
   * keeps their settings, and new ones are created for extra indices. View series past the model's
   * count are dropped. With a null model, a null list is passed to setSeries.
   */
  public void loadData(ChartDataModel dataSource) {
    int numSeries =  (dataSource == null ? 0
		     : dataSource.getNumSeries());

    List seriesList = null;
    if (dataSource != null) {
      seriesList = new Vector(numSeries);
    }
    List series = view.getSeries();
    final boolean bView = view.isBatched();
    view.setBatched(true);
    if (dataSource == null || numSeries == 0) {
      view.setX(null);
    }
    else {
      int maxLength = 0;
      // the view keeps a shared X only while every series uses the same array
      view.setX(dataSource.getXSeries(0));
      for (int i=0; i<numSeries; i++) {
          double[] xSeries = dataSource.getXSeries(i);
          double[] ySeries = dataSource.getYSeries(i);
          if (ySeries != null && maxLength < ySeries.length) {
            maxLength = ySeries.length;
          }
        // Compares array identity, not contents, so two arrays holding equal values still turn off
        // sharing.
        if (xSeries != view.getX()) {
	  view.setX(null);
        }

        ChartDataViewSeries cds = null;
	
        // reuse existing series where possible
        if (i < series.size())
          {
            cds = (ChartDataViewSeries)series.get(i);
            cds.setX(xSeries);
            cds.setY(ySeries);
          }
        else
          {
            cds = new ChartDataViewSeries(xSeries, ySeries, view);
            // A new series is drawn in the order given by its index.
            cds.setDrawingOrder(i);              
          }
        seriesList.add(cds);
      }
    }
    view.setSeries(seriesList);
    view.setChanged(true);
    view.setBatched(bView);
  }

  public void reloadDataThresholds(int idx) {
    ChartDataModel ds = view.getDataSource();
    if (!(ds instanceof ThresholdChartDataModel)) {
      return;
    }
    ThresholdChartDataModel tds = (ThresholdChartDataModel)ds;
    if ((0 <= idx)&&
    (idx < ds.getNumSeries())) {
      ChartDataViewSeries cds = view.getSeries(idx);
     JCDataThreshold[] lines = tds.getDataThreshold(idx);
      // Replaces every threshold on the series rather than merging, so thresholds dropped by the
      // model disappear.
      replaceDataThresholds(cds, lines);
      view.setChanged(true);
    }
  }

  public void reloadAllDataThresholds() {
    ChartDataModel ds = view.getDataSource();
    if (!(ds instanceof ThresholdChartDataModel)) {
      return;
    }
    ThresholdChartDataModel tds = (ThresholdChartDataModel)ds;
    final int ss = view.getNumSeries();
    for (int i=0; i<ss; i++) {
     JCDataThreshold[] lines = tds.getDataThreshold(i);
      replaceDataThresholds(view.getSeries(i), lines);
    }
    
    view.setChanged(true);
  }
  
  /**
   * Removes existing thresholds from the last index down, so each index is still valid when used.
   * Then it adds the source thresholds in order. A null source leaves the series with none.
   */
  protected void replaceDataThresholds(ChartDataViewSeries cds,
                                    JCDataThreshold[] src) {
    if (cds == null) {
      return;
    }
    final int num = cds.getNumDataThresholds();
    for (int j_line = num-1; j_line>=0; j_line--) {
      cds.removeDataThreshold(j_line);
    }
    if (src != null) {
      for (JCDataThreshold aSrc : src) {
        cds.addDataThreshold(aSrc);
      }
    }
  }
  
  protected void reloadDataLabels(int idx) {
    ChartDataModel ds = view.getDataSource();
    if (!(ds instanceof DataLabelChartDataModel)) {
      return;
    }
    if ((0 <= idx)&&
        (idx < ds.getNumSeries())) {
      DataLabelChartDataModel tds = (DataLabelChartDataModel)ds;
      view.getSeries(idx).setDataLabels(tds.getDataLabel(idx));
      view.setChanged(true);
    }
  }
  
  /**
   * A model without data labels clears each series' labels by passing null. The loop uses the
   * model's series count, and setChanged is not called.
   */
  protected void reloadAllDataLabels() {
    ChartDataModel ds = view.getDataSource();
    final int ss = ds == null ? 0 :
    ds.getNumSeries();
    if (ss==0) {
      return;
    }
    DataLabelChartDataModel tds = null;
    if (ds instanceof DataLabelChartDataModel) {
      tds = (DataLabelChartDataModel)ds;
    }
    for (int i=0; i<ss; i++) {
      String[] lbls = null;
      if (tds != null) {
        lbls = tds.getDataLabel(i);
      }
      view.getSeries(i).setDataLabels(lbls);
    }
  }

  public void reloadAllTrackLabels() {
    if (view == null) {
      return;
    }
    ChartDataModel dataSource = view.getDataSource();
    if (dataSource == null ||
        !(dataSource instanceof TimelineChartDataModel)) {
      return;
    }
    TimelineChartDataModel ldsm = (TimelineChartDataModel)dataSource;
    String[] srcSrsLbls = ldsm.getTrackLabels();
    // A null array leaves existing track labels unchanged, unlike point labels, which are cleared.
    if (srcSrsLbls == null) { return; }

    for (int i=0; i<view.getNumSeries() && i<srcSrsLbls.length; i++) {
      view.getSeries(i).setTrackLabel(srcSrsLbls[i]);
    }
  }

  public void reloadTrackLabel(int idx) {
    if (view == null) {
      return;
    }
    ChartDataModel dataSource = view.getDataSource();
    if (dataSource == null ||
        !(dataSource instanceof TimelineChartDataModel)) {
      return;
    }
    TimelineChartDataModel ldsm = (TimelineChartDataModel)dataSource;
    String[] srcSrsLbls = ldsm.getTrackLabels();

    if (srcSrsLbls != null
    && idx < srcSrsLbls.length && idx < view.getNumSeries()) {
      view.getSeries(idx).setTrackLabel(srcSrsLbls[idx]);
    }
  }

  public void reloadTimelineStates() {
    if (view == null) {
      return;
    }
    ChartDataModel dataSource = view.getDataSource();
    if (dataSource == null ||
        !(dataSource instanceof TimelineChartDataModel)) {
      return;
    }
    TimelineChartDataModel ldsm = (TimelineChartDataModel)dataSource;
    TimeLineState[] srcSrsLbls = ldsm.getTimelineStates();
    if (srcSrsLbls == null) { return; }
    // Also left unchanged when the model supplies no states.
    view.setTimeLineStates(Arrays.asList(srcSrsLbls));
  }
  
  /**
   * With a non-image-map model, each series' point info is reset to null.
   */
  public void loadPointImageMapInfo() {
    ChartDataModel ds = view.getDataSource();  
    final int ss = ds == null ? 0 : ds.getNumSeries();
    if (ss==0) {
      return;
    }
    ImageMapChartDataModel imms = null;
    if (ds instanceof ImageMapChartDataModel) {
      imms = (ImageMapChartDataModel)ds;
    }
    for (int i=0; i<ss; i++) {
      ImageMapInfo[] imm = null;
      if (imms != null) {
    imm = imms.getPointImageMapInfo(i);
      }
      view.getSeries(i).setPointImageMapInfo(imm);
    }
  }
  
  /**
   * Runs even with no model or no series, clearing the cluster info to null.
   */
  public void loadClusterImageMapInfo() {
    ChartDataModel ds = view.getDataSource();
    ImageMapChartDataModel imms = null;
    if (ds instanceof ImageMapChartDataModel) {
      imms = (ImageMapChartDataModel)ds;
    }
    ImageMapInfo[] imm = null;
    if (imms != null) {
      imm = imms.getClusterImageMapInfo();
    }
    view.setClusterImageMapInfo(imm);
  }

  public void loadSeriesImageMapInfo() {
    ChartDataModel ds = view.getDataSource();

    final int ss = ds == null ? 0 : ds.getNumSeries();
    if (ss==0) {
      return;
    }
    ImageMapChartDataModel imms = null;
    if (ds instanceof ImageMapChartDataModel) {
      imms = (ImageMapChartDataModel)ds;
    }
    ImageMapInfo[] imm = null;
    if (imms != null) {
      imm = imms.getSeriesImageMapInfo();
    }
    for (int i=0; i<ss; i++) {
      // An array shorter than the series count gives null to the rest. Example: 2 entries and 3
      // series give series 2 null.
      view.getSeries(i).setSeriesImageMapInfo((imm != null && i<imm.length) ? imm[i] : null);
    }
  }
  
  public void loadLegendImageMapInfo() {
    ChartDataModel ds = view.getDataSource();

    final int ss = ds == null ? 0 : ds.getNumSeries();
    if (ss==0) {
      return;
    }
    ImageMapChartDataModel imms = null;
    if (ds instanceof ImageMapChartDataModel) {
      imms = (ImageMapChartDataModel)ds;
    }
    ImageMapInfo[] imm = null;
    if (imms != null) {
      imm = imms.getLegendImageMapInfo();
    }
    for (int i=0; i<ss; i++) {
      view.getSeries(i).setLegendImageMapInfo((imm != null && i<imm.length) ? imm[i] : null);
    }
  }

  public void loadImageMapInfo() {
    loadPointImageMapInfo();
    loadClusterImageMapInfo();
    loadSeriesImageMapInfo();
    loadLegendImageMapInfo();
  }

  /**
   * Uses the view's series count, not the model's, so series added to the model are not picked up.
   * It applies the same shared-X identity rule as loadData but neither batches nor calls
   * setChanged.
   */
  public void refreshData(ChartDataModel dataSource) {
    int numSeries =  (view == null ? 0
		     : view.getNumSeries());
    if (dataSource == null || numSeries == 0) {
      if (view != null) {
        view.setX(null);
      }
    }
    else {
      view.setX(dataSource.getXSeries(0));
      for (int i_series=0; i_series<numSeries; i_series++) {
          double[] xSeries = dataSource.getXSeries(i_series);
          double[] ySeries = dataSource.getYSeries(i_series);
        if (xSeries != view.getX()) {
          view.setX(null);
        }
        ((ChartDataViewSeries)view.getSeries(i_series)).setX(xSeries);
        ((ChartDataViewSeries)view.getSeries(i_series)).setY(ySeries);
      }
    }
  }

  /**
   * Writes only to the model and returns its result, or false when the model is missing or not
   * editable. The view's arrays are not touched here.
   */
  public boolean editPoint(int idx0, int idx, double val) {

    ChartDataModel ds = view.getDataSource();
    if (ds == null || !(ds instanceof EditableChartDataModel)) {
      return false;
    }
    boolean ret = ((EditableChartDataModel)ds).setDataItem(idx0, idx, val);

    return ret;
  }
}
