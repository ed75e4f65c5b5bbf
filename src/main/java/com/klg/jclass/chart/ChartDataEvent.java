package com.klg.jclass.chart;

import java.util.EventObject;

/**
This event class defines data change events issued by a ChartDataModel.
Event types include reloading data points, series, series names, etc.
The eventType specifies what sort of change is made to a DataView.  This
class is also used as an argument to ChartLabel's setUpdateEvent() and
setLabelRender() methods.  In that context, the ChartDataEvent variable
represents the data or text that displays on the screen.
@see ChartData
@see ChartDataModel
*/
public class ChartDataEvent
	extends EventObject
{
	/**  See class description. See also the package overview section
	"Linking labels to chart data" for details on ChartDataEvents used in the
	context of labels.
	@exclude
	*/
	protected int type;
	/**
	 * Interpreted per type. ALL_SERIES, which is -1, means every series.
	 */
	protected int seriesIndex;
	/**
	 * Interpreted per type. ALL_POINTS, which is -1, means every point; it may be unused for
	 * series-level events.
	 */
	protected int pointIndex;
	
	/**
	* The data point specified by the seriesIndex and pointIndex was modified.
	*/
	public static final int RELOAD_POINT = 0;
	/**
	* The series specified by the seriesIndex was modified.
	*/
	public static final int RELOAD_SERIES = 1;
	/**
	* A series is being added. Recalculation will be done. Allocate new
	* points and series. Return the backup space for a new empty slot in the vector.
	*/
	public static final int ADD_SERIES = 2;
	/**
	* A series is being inserted. Recalculation will be done. Shuffle
	* up other series and points, return a ChartDataViewSeries object to put in
	* seriesIndex.
	*/
	public static final int INSERT_SERIES = 3;
	
	/**
	* A series is being removed. Delete series at seriesIndex.
	*/
	public static final int REMOVE_SERIES = 5;
	
	/**
	* Reload all point labels supplied. Nothing else has changed.  If the
	* labels object passed into getPointLabels or getSeriesLabels is a
	* ChartDataViewLabels, the seriesIndex and pointIndex are used along with
	* this ChartDataEvent type to specify the location of the label within
	* the points or series vector of the ChartDataViewLabels.
	* @see #RELOAD_POINT_LABEL
	*/
	public static final int RELOAD_ALL_POINT_LABELS = 6;
	/**
	* Reload point label supplied (seriesIndex and pointIndex point to the
	* label and the point to which the label is attached; if dealing with
	* series labels, only seriesIndex is set). Nothing else has changed.
	* Send only the labels that get notified.
	* @see #RELOAD_ALL_POINT_LABELS
	*/
	public static final int RELOAD_POINT_LABEL = 7;
	/**
	* Reload all series labels supplied. Nothing else has changed. Send all
	* labels even if only one got notified. A ChartDataViewLabels object is
	* passed to getSeriesLabels() in the otherData parameter.  If
	* seriesIndex points to a non-null object, that object is reused, and
	* needs to be filled (the valid parts of arrayData must be filled). Otherwise,
	* a new ChartDataViewLabels object is created and returned using the
	* parameters specified in otherData.
	* @see #RELOAD_SERIES_LABEL
	*/
	public static final int RELOAD_ALL_SERIES_LABELS = 8;
	/**
	* Reload series label supplied (seriesIndex points to the label). Nothing else
	* has changed. Send only the labels that get notified. A ChartDataViewLabels
	* object is passed to getSeriesLabels in the otherData parameter.  Also,
	* seriesIndex points to a non-null Vector. That Vector's index pointIndex
	* needs to be filled with a label.
	* @see #RELOAD_ALL_SERIES_LABELS
	*/
	public static final int RELOAD_SERIES_LABEL = 9;
	/**
	* Get the series name for the series specified by seriesIndex
	*/
	public static final int RELOAD_DATA_SOURCE_NAME = 10;
	/**
	* Continue loading the data starting at seriesIndex and pointIndex. Works
	* with the dv's addPoints.
	*/
	public static final int APPEND_DATA = 11;
	
	/**
	* The dv needs to be recreated from scratch, i.e., all nulls etc. are set.
	*/
	public static final int RESET = 12;
	
	/**
	* The dv has been hooked up to a series / been added to the CA.
	*/
	public static final int RELOAD = 13;
	
	/**
	* The type of chart is being changed to something else from the current
	* type.
	*/
	public static final int CHANGE_CHART_TYPE = 14;

	/**
	* This reloads the hole value of the main series
	*/
	public static final int RELOAD_HOLE_VALUE = 15;

	/**
	* The dv's point points to the DataItem modified.
	*/
	public static final int RELOAD_IMAGE_MAP_INFO = 16;
	
	/**
	* This reloads the ChartDataViewSeries object at the specified series
	* details object.  If seriesIndex is set to ALL_SERIES, then it reloads
	* all series details for each series the DataThreshold is associated with.
	* The pointIndex represents the DataPoint the DataThreshold is on.
	*/
	public static final int RELOAD_DATA_THRESHOLDS = 17;
	
	/**
	* This reloads all the series details objects for each series
	*/
	public static final int RELOAD_ALL_DATA_THRESHOLDS = 18;

	/**
	* This reloads the y Values for the x series
	*/
	public static final int RELOAD_X_SERIES = 19;

	/**
	* This reloads the data label details for the referenced series/point index
	*/
	public static final int RELOAD_DATA_LABELS = 20;
	
	/**
	* This reloads all of the data label details objects for each series
	*/
	public static final int RELOAD_ALL_DATA_LABELS = 21;

	/**
	 * This event indicates that the state import by state has been loaded.
	 * This is only relevant to timeline charts to handle postponed callback
	 * events that can continue now the needed information has been loaded.
	 */
	public static final int RELOAD_TIMELINE_STATES = 22;

	/**
	 * This event indicates that a the label for a specific track has changed.
	 * This is only relevant to timeline charts to allow track grouping to
	 * update its track labels.
	 */
	public static final int RELOAD_TRACK_LABEL = 23;

	/**
	* This event indicates that all the track labels have changed somehow.
	* This is only relevant to timeline charts to allow track grouping to
	* update its track labels.
	*/
	public static final int RELOAD_ALL_TRACK_LABELS = 24;


	/**
	* Used in conjunction with RELOAD_SERIES, etc. to indicate that all 
	* series are being affected instead of a particular series index. 
	*/
	public static final int ALL_SERIES = -1;

	/**
	* Used in conjunction with RELOAD_POINT, etc. to indicate that all
	* points are being affected instead of a particular point index.
	*/
	public static final int ALL_POINTS = -1;
	
	/**
	* Construct a ChartDataEvent of index eventType that affects the series or
	* point given by seriesIndex and pointIndex. The values for these indices
	* depend on the value of type (i.e., whether dealing with a ChartDataView
	* or a label, and which type of event).  If an event affects all series or
	* all points of a series, then the indices may not matter.
	*/
	public ChartDataEvent(Object source, int eventType, int seriesIndex, int pointIndex) {
		// The source is normally the model or label that raised the change. The indices are stored
		// unchecked.
		super(source);
		this.type = eventType;
		this.seriesIndex = seriesIndex;
		this.pointIndex = pointIndex;
	}

	/**
	* Get the type of event, i.e., one of the constants defined in this class.
	*/
	public int getType() {
		// One of the constants below. Value 4 is not assigned.
		return this.type;
	}

	/**
	* The series index for the event. What use this parameter is put to depends on the
	* type of event returned by getType as well as whether the event is for a label
	* or a plot.
	*/
	public int getSeriesIndex() {
		return seriesIndex;
	}

	/**
	* The point index for the event. What use this parameter is put to depends on the
	* type of event returned by getType as well as whether the event is for a label
	* or a plot.
	*/
	public int getPointIndex() {
		return pointIndex;
	}
}
