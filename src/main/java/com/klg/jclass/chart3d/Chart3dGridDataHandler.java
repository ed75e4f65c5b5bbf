/*
 * Routes change notifications from a grid data model into a Chart3dGridData by copying arrays and
 * labels from the model. handleEvent first offers the event to the base handler. It then
 * dispatches grid event type codes 5 through 15 to the reload methods and throws on any other
 * code; an event that is not a grid event returns false. Each grid or z reload replaces the whole
 * array through the data object's setters, so processData rebuilds the counts and validity, while
 * index arguments only decide whether the reload happens. Label reloads need a labelled model, and
 * editZValue sends an edit the other way, to an editable model.
 */
package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.event.Chart3dDataEvent;
import com.klg.jclass.chart3d.event.Chart3dGridDataEvent;
import com.klg.jclass.chart3d.resources.LocaleBundle;

public class Chart3dGridDataHandler extends Chart3dDataHandler {
  public Chart3dGridDataHandler(Chart3dGridData grid3dData) {
    super(grid3dData);
  }

  /**
  * An instance of the Data Model must be provided for this DataEvent.
  */
  public boolean handleEvent(Chart3dDataModel dataModel, Chart3dDataEvent e) {
    if(dataModel == null || e == null)
      return false;
    // Events the base handler consumes stop here with true. The cast below throws
    // ClassCastException for a model that is not a grid model.
    if(super.handleEvent(dataModel, e))
      return true;
    Chart3dGridDataModel gridDataModel = (Chart3dGridDataModel) dataModel;

  	boolean result = false;
    if (!(e instanceof Chart3dGridDataEvent)) {
      return false;
    }

    Chart3dGridDataEvent event = (Chart3dGridDataEvent) e;
    // event.getX() and event.getY() carry the changed indices that the reload methods range-check.
    switch (event.getType()) {
    case 5:
      result = reloadXValue(gridDataModel, event.getX());
      break;
    case 6:
      result = reloadXGrid(gridDataModel);
      break;
    case 7:
      result = reloadYValue(gridDataModel, event.getY());
      break;
    case 8:
      result = reloadYGrid(gridDataModel);
      break;
    case 9:
      result = reloadZValue(gridDataModel, event.getX(), event.getY());
      break;
    case 10:
      result = reloadZArray(gridDataModel, event.getX());
      break;
    case 11:
      result = reloadZAll(gridDataModel);
      break;
    case 12:
      result = reloadXLabel(gridDataModel, event.getX());
      break;
    case 13:
      result = reloadAllXLabels(gridDataModel);
      break;
    case 14:
      result = reloadYLabel(gridDataModel, event.getY());
      break;
    case 15:
      result = reloadAllYLabels(gridDataModel);
      break;
    default:
      throw new RuntimeException(LocaleBundle.string("Unknown event type: ") + event.getType());
    }
  	return result;
  }

  public boolean reset(Chart3dDataModel dataModel) {
    if(dataModel == null)
      return false;
    
    Chart3dGridData gridData = (Chart3dGridData) data;
	Chart3dGridDataModel gds = (Chart3dGridDataModel) dataModel;
    // Unlike reload, reset also refreshes the labels and the data source name.
    gridData.setAllXYZValues(gds.getXGrid(), gds.getYGrid(), gds.getZValues());
    reloadAllXLabels(gds);
    reloadAllYLabels(gds);
    reloadHoleValue(dataModel);
    reloadDataSourceName(dataModel);
    return true;
  }

  public boolean reload(Chart3dDataModel dataModel) {
    if(dataModel == null)
      return false;

    Chart3dGridData gridData = (Chart3dGridData) data;
	Chart3dGridDataModel gds = (Chart3dGridDataModel) dataModel;
    // Only the arrays and the hole value are refreshed; labels and name keep their current values.
    gridData.setAllXYZValues(gds.getXGrid(), gds.getYGrid(), gds.getZValues());
    reloadHoleValue(dataModel);
    return true;
  }

  public boolean reloadXValue(Chart3dGridDataModel dataModel, int xIndex) {
    if(dataModel == null)
      return false;
    boolean ok = false;
    Chart3dGridData gridData = (Chart3dGridData) data;
    // The index is checked against the current local array, not the model's array. When it is out
    // of range, nothing changes and false is returned.
    double[] gridX = gridData.getXGrid();
    // Make sure that the index passed in is valid
    if( xIndex >= 0 && gridX != null && xIndex < gridX.length ) {
      // The whole model grid is taken, not just the single value at xIndex.
      gridData.setXGrid(dataModel.getXGrid());
      ok = true;
    }
    return ok;
  }

  public boolean reloadXGrid(Chart3dGridDataModel dataModel) {
    if(dataModel == null)
      return false;
    Chart3dGridData gridData = (Chart3dGridData) data;
    gridData.setXGrid(dataModel.getXGrid());
    return true;
  }

  public boolean reloadYValue(Chart3dGridDataModel dataModel, int yIndex) {
    if(dataModel == null)
      return false;
    boolean ok = false;
    Chart3dGridData gridData = (Chart3dGridData) data;
    double[] gridY = gridData.getYGrid();
    // Make sure that the index passed in is valid
    if( yIndex >= 0 && gridY != null && yIndex < gridY.length ) {
      gridData.setYGrid(dataModel.getYGrid());
      ok = true;
    }
    return ok;
  }
  public boolean reloadYGrid(Chart3dGridDataModel dataModel) {
    if(dataModel == null)
      return false;
    Chart3dGridData gridData = (Chart3dGridData) data;
    gridData.setYGrid(dataModel.getYGrid());
    return true;
  }

  /**
   * The two indices only decide whether the reload happens; on success the entire z array is
   * replaced from the model.
   */
  public boolean reloadZValue(Chart3dGridDataModel dataModel, int xIndex, int yIndex) {
    if(dataModel == null)
      return false;
    boolean ok = false;
    Chart3dGridData gridData = (Chart3dGridData) data;
    double[][] gridZ = gridData.getZValues();
    // Make sure that both indices passed in are valid
    if( gridZ != null && xIndex >=0 && xIndex < gridZ.length ) {
      if(gridZ[xIndex] != null && yIndex >=0 && yIndex <= gridZ[xIndex].length) { 
        gridData.setZValues(dataModel.getZValues());
        ok = true;
      }
    }
    return ok;
  }

  public boolean reloadZArray(Chart3dGridDataModel dataModel, int xIndex) {
    if(dataModel == null)
      return false;
    boolean ok = false;
    Chart3dGridData gridData = (Chart3dGridData) data;
    double[][] gridZ = gridData.getZValues();
    // Make sure that the index passed in is valid
    if( gridZ != null && xIndex >=0 && xIndex < gridZ.length ) {
        gridData.setZValues(dataModel.getZValues());
        ok = true;
    }
    return ok;
  }

  public boolean reloadZAll(Chart3dGridDataModel dataModel) {
    if(dataModel == null)
      return false;
    Chart3dGridData gridData = (Chart3dGridData) data;
    gridData.setZValues(dataModel.getZValues());
    return true;
  }
    
  public boolean reloadXLabel(Chart3dGridDataModel dataModel, int index) {
    // A model that is not labelled returns false and leaves the labels unchanged.
    if(dataModel == null || !(dataModel instanceof LabelledChart3dGridDataModel))
      return false;
    boolean ok = false;
    Chart3dGridData gridData = (Chart3dGridData) data;
    LabelledChart3dGridDataModel lgdm = (LabelledChart3dGridDataModel) dataModel;
    String[] labels = gridData.getXLabels();
    // Make sure that the index passed in is valid
    if( labels != null && index >= 0 && index < labels.length ) {
      // Writing the field directly bypasses setXLabels, so no change notification is raised. The
      // same holds for the other label reloads below.
      gridData.xLabels = lgdm.getXLabels();
      ok = true;
    }
    return ok;
  }

  public boolean reloadAllXLabels(Chart3dGridDataModel dataModel) {
    if(dataModel == null || !(dataModel instanceof LabelledChart3dGridDataModel))
      return false;
    Chart3dGridData gridData = (Chart3dGridData) data;
    gridData.xLabels = ((LabelledChart3dGridDataModel) dataModel).getXLabels();
    return true;
  }

  public boolean reloadYLabel(Chart3dGridDataModel dataModel, int index) {
    if(dataModel == null || !(dataModel instanceof LabelledChart3dGridDataModel))
      return false;
    boolean ok = false;
    Chart3dGridData gridData = (Chart3dGridData) data;
    LabelledChart3dGridDataModel lgdm = (LabelledChart3dGridDataModel) dataModel;
    String[] labels = gridData.getYLabels();
    // Make sure that the index passed in is valid
    if( labels != null && index >= 0 && index < labels.length ) {
      gridData.yLabels = lgdm.getYLabels();
      ok = true;
    }
    return ok;
  }

  public boolean reloadAllYLabels(Chart3dGridDataModel dataModel) {
    if(dataModel == null || !(dataModel instanceof LabelledChart3dGridDataModel))
      return false;
    Chart3dGridData gridData = (Chart3dGridData) data;
    gridData.yLabels = ((LabelledChart3dGridDataModel) dataModel).getYLabels();
    return true;
  }

  public boolean editZValue(JCData3dIndex indices, double newValue) {
    // Only grid indices are accepted; any other index type returns false.
    if( indices == null || !(indices instanceof JCData3dGridIndex))
      return false;
    JCData3dGridIndex gridIndex = (JCData3dGridIndex)indices; 

    boolean ok = false;
    Chart3dDataModel dataModel = data.getDataSource();
    // The edit goes only to the model, and this method leaves the local arrays untouched. The
    // result is the model's answer, or false when the source is not editable.
    if( dataModel != null && dataModel instanceof EditableChart3dDataModel) {
      ok = ((EditableChart3dDataModel)dataModel).setZValue(gridIndex, newValue);
    }
    return ok;
  }

}
