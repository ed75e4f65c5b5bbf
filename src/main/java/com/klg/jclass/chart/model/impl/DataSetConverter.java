package com.klg.jclass.chart.model.impl;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.DataLabelChartDataModel;
import com.klg.jclass.chart.HoleValueChartDataModel;
import com.klg.jclass.chart.ImageMapChartDataModel;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCDataRange;
import com.klg.jclass.chart.JCDataThreshold;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCMarker;
import com.klg.jclass.chart.JCPieChartFormat;
import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.chart.JCThreshold;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.chart.ThresholdChartDataModel;
import com.klg.jclass.chart.TimeLineState;
import com.klg.jclass.chart.TimelineChartDataModel;
import com.klg.jclass.chart.model.AbstractThreshold;
import com.klg.jclass.chart.model.AreaRadarStyleDataSet;
import com.klg.jclass.chart.model.AreaStyleDataSet;
import com.klg.jclass.chart.model.BarDataPoint;
import com.klg.jclass.chart.model.BarDataSet;
import com.klg.jclass.chart.model.BarStyleDataSet;
import com.klg.jclass.chart.model.BasicDataPoint;
import com.klg.jclass.chart.model.BasicDataSet;
import com.klg.jclass.chart.model.CandleStyleDataSet;
import com.klg.jclass.chart.model.ClusterDataSet;
import com.klg.jclass.chart.model.DataIterator;
import com.klg.jclass.chart.model.DataMarker;
import com.klg.jclass.chart.model.DataOrder;
import com.klg.jclass.chart.model.DataPoint;
import com.klg.jclass.chart.model.DataPointException;
import com.klg.jclass.chart.model.DataSet;
import com.klg.jclass.chart.model.DataThreshold;
import com.klg.jclass.chart.model.FinancialDataPoint;
import com.klg.jclass.chart.model.HLOCStyleDataSet;
import com.klg.jclass.chart.model.HiloStyleDataSet;
import com.klg.jclass.chart.model.MarkerIterator;
import com.klg.jclass.chart.model.NumericalTimeDataSet;
import com.klg.jclass.chart.model.PieDataPoint;
import com.klg.jclass.chart.model.PieDataSet;
import com.klg.jclass.chart.model.PieStyleDataSet;
import com.klg.jclass.chart.model.PlotStyleDataSet;
import com.klg.jclass.chart.model.PolarDataPoint;
import com.klg.jclass.chart.model.PolarDataSet;
import com.klg.jclass.chart.model.PolarStyleDataSet;
import com.klg.jclass.chart.model.RadarDataPoint;
import com.klg.jclass.chart.model.RadarDataSet;
import com.klg.jclass.chart.model.RadarStyleDataSet;
import com.klg.jclass.chart.model.SeriesDataSet;
import com.klg.jclass.chart.model.SeriesDataThreshold;
import com.klg.jclass.chart.model.SimplePoint;
import com.klg.jclass.chart.model.SimplePointIterator;
import com.klg.jclass.chart.model.ThresholdIterator;
import com.klg.jclass.chart.model.TimelineDataPoint;
import com.klg.jclass.chart.model.TimelineDataSet;
import com.klg.jclass.util.ImageMapInfo;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * An adapter class which transforms a
 * {@link com.klg.jclass.chart.model.DataSet DataSet} into a
 * {@link com.klg.jclass.chart.ChartDataModel ChartDataModel}. This class
 * implements all available types of {@code ChartDataModel}s and adapts their
 * behavior according to the data given by the {@code DataSet}.
 * <p>
 * The supplied {@link com.klg.jclass.chart.model.DataIterator DataIterator}
 * must not be {@code null}. If no series id is provided for a
 * {@code DataPoint}, then it is assumed that the point belongs to the series
 * {@link #SINGLE_SERIES_ID}.
 * <p>
 * For some chart types, points with duplicate x values are removed from each
 * series and every series is filled so that it contains a point for each x
 * value in the {@code DataSet}; missing points receive the hole value.
 * <p>
 * Hilo charts use two chart series per data set series, HLOC and candle
 * charts use four.
 */
public class DataSetConverter implements ChartDataModel,
LabelledChartDataModel,
HoleValueChartDataModel,
ImageMapChartDataModel,
ThresholdChartDataModel,
TimelineChartDataModel,
DataLabelChartDataModel,
Serializable {

	/**
	 * Series id given to any point that arrives without one, so every point lands in some series.
	 */
	public static final String SINGLE_SERIES_ID = "One Series";
	/**
	 * A candle data set series becomes four chart series: high, low, open and close. The y values,
	 * labels and styles are laid out in blocks of this size.
	 */
	public static final int CHART_SERIES_PER_CANDLE_SERIES = 4;
	public static final int CHART_SERIES_PER_HLOC_SERIES = 4;
	/**
	 * A hilo data set series becomes two chart series, high and low.
	 */
	public static final int CHART_SERIES_PER_HILO_SERIES = 2; 
	/**
	 * Class tokens compared by identity (==) throughout to choose how x and y values are
	 * converted. validateDataType maps any other type onto dataTypeNumber.
	 */
	public Class<?> dataTypeNumber, dataTypeDate, dataTypeObject;

	//Utility datatypes for storing and extracting data
	//contains series ids in the order they are encountered, determining series draw order
	protected List<Object> seriesIdList;
	//contains series ids as keys and a series as values
	protected Hashtable<Object, List<DataPointWrapper>> seriesHash;
	//contains point ids
	protected LinkedHashSet<Object> pointIdSet;
	//contains timeline states
	protected LinkedHashSet<TimeLineState> timelineStateSet;
	//contains point ids as keys and cluster ImageMapInfo objects as values
	protected Hashtable<Object, ImageMapInfo> clusterMapHash;
	//tracks data type for data
	protected Class<?> xDataType, yDataType;
	/**
	 * Working arrays for the series currently being converted. They are rebuilt by
	 * prePointConversion for each series.
	 */
	protected double[] xArray;
	/**
	 * First index is the chart sub-series within one data set series: always 1 entry, or 2 for
	 * hilo and 4 for hloc or candle. Second index is the point number.
	 */
	protected double[][] yArray;
	protected String[][] dataLabelArray;
	protected String dataSourceName;

	//Storage for current data set properties
	protected double holeValue;
	/**
	 * -1 means the data set gave no chart type. In that case the type is taken from the data view
	 * instead.
	 */
	protected int chartType;
	protected DataOrder dataOrder;
	/**
	 * Earliest date seen so far. It is the time base for date values, and all stored numbers are
	 * seconds relative to it.
	 */
	protected Date firstXDate, firstYDate; //tracks the earliest date encountered

	protected JCLineStyle outlineStyle;
	protected TimeLineState clearState;

	//Storage for data to give to data view
	protected Vector<double[]> xArrays, yArrays;
	protected Vector<String[]> dataLabels;
	protected Vector<String> pointLabels, seriesLabels, trackLabels;
	protected Vector<Object> clusterXValues;
	protected Vector<Point> pieExplodeList;
	protected Vector<JCChartStyle> chartStyles, candleStyles;
	protected Vector<Vector<ImageMapInfo>> pointImageMaps;
	protected Vector<ImageMapInfo> legendImageMaps;
	protected Vector<ImageMapInfo> seriesImageMaps, clusterImageMaps;
	protected Hashtable<Object, List<ThresholdWrapper>> dataThresholds;

	protected Set<Object> otherSliceExplodes;
	protected Hashtable<Object, ImageMapInfo> otherSliceImageMapTable;
	protected Vector<ImageMapInfo> otherSliceImageMap;

	/**
	 * Only used to number the output of printDataPoint.
	 */
	int pointCounter = 0;

	/**
	 * Constructs a DataSetConverter class.
	 */
	public DataSetConverter() {
		// Resolves the three data type tokens once per instance. These classes are always present,
		// so the empty catch blocks never run.
		try {
			dataTypeNumber = Class.forName("java.lang.Number");
		} 
		catch (ClassNotFoundException ex) { }

		try {
			dataTypeDate = Class.forName("java.util.Date");
		}
		catch (ClassNotFoundException ex) { }

		try {
			dataTypeObject = Class.forName("java.lang.Object");
		}
		catch (ClassNotFoundException ex) { }
	}

	/**
	 * Converts the data of one data set and inserts it into the specified data
	 * view and chart.
	 * 
	 * @param dataSet the data set with the given data.
	 * @param dataView the data view to insert the data into.
	 * @param chart the chart that will contain the data view.
	 * @exception DataPointException thrown if there is an error in a data
	 * point.
	 */
	public void convertToDataView(DataSet dataSet, ChartDataView dataView, JCChart chart) throws DataPointException {

		// Returns quietly rather than throwing when any argument is null, so nothing in the data
		// view changes.
		if(dataSet == null || dataView == null || chart == null) { return; }

		// The steps run in a fixed order. Points must be stored before styles and thresholds are
		// looked up by series. Series must be rationalized and sorted before conversion, because
		// conversion fixes each point's array index. The x arrays must exist before
		// applyChartProperties, because markers and thresholds keyed by a point id look up their
		// number in xArrays.
		initLocalStorage();//initializes data structures used for copying data
		retrieveDataSetProperties(dataSet);//collects info from dataset
		retrieveDataPoints(dataSet);//retrieves data points from dataset
		processDataPoints(dataSet,chart);//collects series styles, labels, image maps and thresholds
		rationalizeData(dataSet);//makes all series equal lengths if possible
		sortDataPoints(dataSet);//sorts data points if it has to
		if(this.chartType < 0) { this.chartType = dataView.getChartType(); }//use the data view chart type during conversion
		convertDataPoints(dataSet);//converts the points (actual numbers)
		applyChartProperties(dataSet,dataView,chart);//applies axes, markers, thresholds and chart type to dataview
		// The data view is given this converter as its source after the chart type and axes are
		// set, and before styles, time bases and image maps are applied. applyDataSetProperties
		// sets chart styles per chart series, so the view has to know the series count first.
		dataView.setDataSource(this);//make dataview use this converter as its data source
		applyDataSetProperties(dataSet,dataView,chart);//applies annotation, time bases, styles and image maps to dataview
		// Drops the per-conversion working storage. The arrays handed to the data view (xArrays,
		// yArrays, the timeline states) are not cleared here.
		clearLocalStorage();//cleans up garbage
	}

	/**
	 * Initializes all local data structure storage used by the data set
	 * converter.
	 */
	protected void initLocalStorage() {

		//For maintaining the order in which series are encountered
		//and iterated.
		this.seriesIdList = new Vector<Object>();

		//for storing and retrieving data as it's retrieved from DataSet
		this.seriesHash = new Hashtable<Object, List<DataPointWrapper>>();

		//For maintaining the order in which data point x values are encountered.
		this.pointIdSet = new LinkedHashSet<Object>();

		//For maintaining the order in which timeline States are encountered
		this.timelineStateSet = new LinkedHashSet<TimeLineState>();

		//For storing cluster image map info
		this.clusterMapHash = new Hashtable<Object, ImageMapInfo>();

		//For intermediate collection of series data
		this.xArray = null;
		this.yArray = null;
		this.dataLabelArray = null;
		this.xDataType = null;
		this.yDataType = null;

		this.seriesLabels = new Vector<String>();
		this.pointLabels = new Vector<String>();
		this.trackLabels = new Vector<String>();//timeline vector to track labels for x axis
		this.dataSourceName = null;

		//current data set data
		this.chartType = -1;
		// Default hole value when the data set gives none. Filled-in points and unparsable values
		// get this value.
		this.holeValue = Double.MAX_VALUE;
		this.dataOrder = DataOrder.ORDER_RECEIVED;
		// Cluster x values gathered up front. handleDataPoint uses them to override point ids by
		// their position in each series.
		this.clusterXValues = new Vector<Object>();//to store cluster values if necessary
		this.pieExplodeList = null;//stores which pie charts are moved outside the ring
		this.chartStyles = new Vector<JCChartStyle>();//chart styles for various data sets
		this.candleStyles = new Vector<JCChartStyle>();//chart styles for candle data sets
		this.outlineStyle = null;

		//Image map info for points
		this.pointImageMaps = new Vector<Vector<ImageMapInfo>>();

		//Image map info for legend
		this.legendImageMaps = new Vector<ImageMapInfo>();
		this.seriesImageMaps = new Vector<ImageMapInfo>();

		this.clusterImageMaps = new Vector<ImageMapInfo>();

		this.dataThresholds = new Hashtable<Object, List<ThresholdWrapper>>();

		this.firstXDate = null;
		this.firstYDate = null;
		this.otherSliceExplodes = new HashSet<Object>();//pie chart ids
		this.otherSliceImageMapTable = new Hashtable<Object, ImageMapInfo>();//pie chart ids as keys
		this.otherSliceImageMap = new Vector<ImageMapInfo>();//stores them in sequential order
	}

	/**
	 * Collects DataSet level properties from the given DataSet.
	 * 
	 * @param dataSet the data set to be used internally.
	 */
	protected void retrieveDataSetProperties(DataSet dataSet) {

		//get dataset name
		String setName = dataSet.getName();
		// Each data set property below replaces the default only when the data set supplies one. A
		// negative chart type counts as unset.
		if(setName != null) {
			this.dataSourceName = setName;
		}

		//get chart type
		int chartType = dataSet.getChartType();
		if(chartType >= 0) {
			this.chartType = chartType;
		}

		//get hole value
		Number holeValue = dataSet.getHoleValue();
		if(holeValue != null) {
			this.holeValue = holeValue.doubleValue();
		}

		//get data order
		DataOrder order = dataSet.getDataOrder();
		if(order != null) {
			this.dataOrder = order;
		}

		// These checks are not exclusive. A data set that implements several of these interfaces
		// ends up with the types from the last matching block.
		if(dataSet instanceof BasicDataSet) {
			BasicDataSet basicDS = (BasicDataSet) dataSet;

			// Unknown or null types fall back to Number in validateDataType.
			this.xDataType = validateDataType(basicDS.getXDataType());
			this.yDataType = validateDataType(basicDS.getYDataType());
		}

		if(dataSet instanceof BarDataSet) {
			BarDataSet barDS = (BarDataSet) dataSet;
			// Bar, pie and radar x values are category ids. With the Object type, x is plotted at
			// its point index.
			this.xDataType = this.dataTypeObject;
			this.yDataType = validateDataType(barDS.getYDataType());
		}

		if(dataSet instanceof PieDataSet) {
			this.xDataType = this.dataTypeObject;
			this.yDataType = this.dataTypeNumber; //There should always be a double value
		}

		if(dataSet instanceof PolarDataSet) {

			PolarDataSet polarDS = (PolarDataSet) dataSet;
			this.xDataType = this.dataTypeNumber;//angles are stored as numerical values
			this.yDataType = validateDataType(polarDS.getYDataType());
		}

		if(dataSet instanceof RadarDataSet) {

			RadarDataSet radarDS = (RadarDataSet) dataSet;
			this.xDataType = this.dataTypeObject;
			this.yDataType = validateDataType(radarDS.getYDataType());
		}

		if(dataSet instanceof TimelineDataSet) {
			TimelineDataSet timelineDS = (TimelineDataSet) dataSet;
			this.xDataType = validateDataType(timelineDS.getXDataType());
			this.yDataType = this.dataTypeNumber;//for timeline states
		}

		// Cluster x values and labels are read before any points. The n-th cluster value then
		// becomes the point id of the n-th point in every series.
		if(dataSet instanceof ClusterDataSet) {

			ClusterDataSet clusterDS = (ClusterDataSet) dataSet;

			//collect cluster x values to use if data points lack x values
			Iterator iter = clusterDS.getXValues();
			if(iter != null) {
				while(iter.hasNext()) {
					this.clusterXValues.add(iter.next());
				}
			}

			//collect cluster x label values to use if data points lack x labels
			iter = clusterDS.getXLabels();
			if(iter != null) {
				while(iter.hasNext()) {
					((Vector) this.pointLabels).add(iter.next());
				}
			}
		}
	}

	/**
	 * Extracts data points from a given DataSet and stores them in local
	 * storage.
	 * 
	 * @param dataSet the data set to be used internally.
	 * @exception DataPointException thrown if there is an error in a data
	 * point.
	 */
	public void retrieveDataPoints(DataSet dataSet) throws DataPointException {

		//get iterator
		DataIterator iterator = dataSet.getDataIterator();
		// A null iterator is the one data set error that aborts the whole conversion.
		if(iterator == null) { 
			throw new DataPointException("DataIterator must not be null");
		}

		//loop through data points
		while(iterator.hasMoreDataPoints()) {

			DataPoint nextPoint = iterator.getNextDataPoint();
			DataPoint nextPointCopy;

			//clone point to prevent aliasing problems
			try {
				// Each point is cloned because the series id may be filled in on it and it is kept
				// after the data set returns it. This keeps the caller's object unchanged. A point
				// that cannot be cloned aborts the conversion.
				nextPointCopy = (DataPoint) nextPoint.clone();
			}
			catch(CloneNotSupportedException e) {
				throw new DataPointException(e);
			}

			handleDataPoint(nextPointCopy, dataSet);
		}
	}

	/**
	 * Validates a given data point and stores it by series.
	 * 
	 * @param point the point to validate.
	 * @param dataSet the data set from which to retrieve point properties.
	 */
	protected void handleDataPoint(DataPoint point, DataSet dataSet) {

		// The series id and point id come from fields that differ by point type. A point of any
		// other type keeps a null series id and is dropped further down.
		Object seriesId = null;
		Object pointId = null;

		//Get series and point ids.
		if(point instanceof BasicDataPoint) {

			BasicDataPoint basicPoint = (BasicDataPoint)point;
			//this statement will take care of deprecated DataSets
			if(basicPoint.seriesId==null) {
				// A missing series id is written into the clone, so all id-less points share
				// SINGLE_SERIES_ID.
				basicPoint.seriesId = DataSetConverter.SINGLE_SERIES_ID;
			}
			seriesId = basicPoint.seriesId;
			pointId = basicPoint.xValue;

		}
		else if(point instanceof BarDataPoint) {

			BarDataPoint barPoint = (BarDataPoint)point;
			//this statement will take care of deprecated DataSets
			if(barPoint.seriesId==null) {
				barPoint.seriesId = DataSetConverter.SINGLE_SERIES_ID;
			}
			seriesId = barPoint.seriesId;
			pointId = barPoint.clusterId;
		}
		else if(point instanceof PieDataPoint) {

			PieDataPoint piePoint = (PieDataPoint)point;
			//this statement will take care of deprecated DataSets
			if(piePoint.sliceId==null) {
				piePoint.sliceId = DataSetConverter.SINGLE_SERIES_ID;
			}

			seriesId = piePoint.sliceId;
			// For pies, each slice id is a series and each pie id is a point position.
			pointId = piePoint.pieId;
		}
		else if(point instanceof FinancialDataPoint) {

			FinancialDataPoint financialPoint = (FinancialDataPoint)point;
			//this statement will take care of deprecated DataSets
			if(financialPoint.seriesId==null) {
				financialPoint.seriesId = DataSetConverter.SINGLE_SERIES_ID;
			}

			seriesId = financialPoint.seriesId;
			pointId = financialPoint.xValue;
		}
		else if(point instanceof PolarDataPoint) {
			PolarDataPoint polarPoint = (PolarDataPoint)point;
			//this statement will take care of deprecated DataSets
			if(polarPoint.seriesId==null) {
				polarPoint.seriesId = DataSetConverter.SINGLE_SERIES_ID;
			}

			seriesId = polarPoint.seriesId;
			pointId = polarPoint.angle;
		}
		else if(point instanceof RadarDataPoint) {

			RadarDataPoint radarPoint = (RadarDataPoint)point;
			//this statement will take care of deprecated DataSets
			if(radarPoint.seriesId==null) {
				radarPoint.seriesId = DataSetConverter.SINGLE_SERIES_ID;
			}

			seriesId = radarPoint.seriesId;
			pointId = radarPoint.spokeId;
		}
		else if(point instanceof TimelineDataPoint) {

			TimelineDataPoint timelinePoint = (TimelineDataPoint)point;
			//this statement will take care of deprecated DataSets
			if(timelinePoint.seriesId==null) {
				timelinePoint.seriesId = DataSetConverter.SINGLE_SERIES_ID;
			}
			seriesId = timelinePoint.seriesId;
			pointId = timelinePoint.xValue;

			//Check for timeline state for point and add to set if they exist
			TimeLineState state = timelinePoint.getState();

			// A timeline point with no state is given the shared clear state, so getTimelineStates
			// always lists it.
			if(state == null) {
				state = getClearState();
			}
				
			// The LinkedHashSet keeps the first-seen order of states and ignores repeats.
			timelineStateSet.add(state);
		}

		//set point id as cluster value if possible
		int count = 0;
		List seriesList = this.seriesHash.get(seriesId);
		if(seriesList != null) {
			count = seriesList.size();
		}

		// A cluster x value at the same position takes priority over the point's own id. Example:
		// with cluster values [A,B], the second point of every series gets id B, whatever its
		// clusterId is.
		if(this.clusterXValues != null && count < clusterXValues.size()) {
			Object clusterId = clusterXValues.get(count);
			if(clusterId != null) {
				pointId = clusterId;
			}
		}

		// Points whose series id stayed null are discarded without an error.
		if(seriesId != null) {//ignore invalid points which lack a series id

			DataPointWrapper wrapper = new DataPointWrapper(point, pointId, seriesId);

			//substitute a missing point id
			if(pointId == null) {
				Object substituteId = calculateSubstituteXValue(this.xDataType, count);
				wrapper.xValue = substituteId;
			}

			// pointIdSet keeps the first-seen order of all ids across series. rationalizeData uses
			// it as the common x order.
			this.pointIdSet.add(wrapper.xValue);//add point id to point id set
			storeDataPointBySeries(wrapper, seriesId);
		}
	}

	/**
	 * Retrieves and returns the clear state if one exists. Otherwise, creates
	 * and stores clear state if one does not exist and returns it.
	 * 
	 * @return the clear state used in timeline data.
	 */
	protected TimeLineState getClearState() {

		// Created lazily once per converter. Its data range is the hole value, so clear points
		// plot as holes. It is also registered in the state set on creation.
		if(this.clearState == null) {
			this.clearState = new TimeLineState();
			this.clearState.setClearState(true);
			clearState.addDataRange(new JCDataRange(holeValue,holeValue));
			timelineStateSet.add(this.clearState);
		}

		return this.clearState;
	}

	/**
	 * Stores a data point validation wrapper in local storage, which contains
	 * properly validated information.
	 * 
	 * @param point the point properties to save in local storage.
	 * @param seriesId the id of the series to which the point belongs.
	 */
	protected void storeDataPointBySeries(DataPointWrapper point, Object seriesId) {

		//get series data
		List seriesList = this.seriesHash.get(seriesId);

		if(seriesList == null) {
			seriesList = new Vector<DataPointWrapper>();
            // The series order is the order in which series ids first appear among the points.
            this.seriesIdList.add(seriesId);//add series id to series list to maintain series order
			this.seriesHash.put(seriesId, seriesList);
		}

		//add point to series list
		seriesList.add(point);

		return;
	}

	/**
	 * Stores general information about series, such as style, generated
	 * internally from DataPoint instances.
	 * 
	 * @param dataSet the data set to be used internally.
	 * @param chart the chart that will contain the data.
	 */
	protected void processDataPoints(DataSet dataSet, JCChart chart) {

		PlotStyleDataSet plotStyleDS = null;		
		if(dataSet instanceof PlotStyleDataSet) {
			plotStyleDS = (PlotStyleDataSet)dataSet;
		}

		BarStyleDataSet barStyleDS = null;				
		if(dataSet instanceof BarStyleDataSet) {
			barStyleDS = (BarStyleDataSet)dataSet;
		}

		AreaStyleDataSet areaStyleDS = null;				
		if(dataSet instanceof AreaStyleDataSet) {
			areaStyleDS = (AreaStyleDataSet)dataSet;
		}

		PieStyleDataSet pieStyleDS = null;						
		if(dataSet instanceof PieStyleDataSet) {
			pieStyleDS = (PieStyleDataSet)dataSet;
		}

		HiloStyleDataSet hiloStyleDS = null;
		if(dataSet instanceof HiloStyleDataSet) {
			hiloStyleDS = (HiloStyleDataSet)dataSet;
		}

		HLOCStyleDataSet hlocStyleDS = null;
		if(dataSet instanceof HLOCStyleDataSet) {
			hlocStyleDS = (HLOCStyleDataSet)dataSet;
		}

		CandleStyleDataSet candleStyleDS = null;
		if(dataSet instanceof CandleStyleDataSet) {
			candleStyleDS = (CandleStyleDataSet)dataSet;
		}

		PolarStyleDataSet polarStyleDS = null;
		if(dataSet instanceof PolarStyleDataSet) {
			polarStyleDS = (PolarStyleDataSet)dataSet;
		}

		RadarStyleDataSet radarStyleDS = null;
		if(dataSet instanceof RadarStyleDataSet) {
			radarStyleDS = (RadarStyleDataSet)dataSet;
		}

		AreaRadarStyleDataSet areaRadarStyleDS = null;
		if(dataSet instanceof AreaRadarStyleDataSet) {
			areaRadarStyleDS = (AreaRadarStyleDataSet)dataSet;
		}

		SeriesDataSet seriesDS = null;
		if(dataSet instanceof SeriesDataSet) {
			seriesDS = (SeriesDataSet) dataSet;
		}

		ClusterDataSet clusterDS = null;
		if(dataSet instanceof ClusterDataSet) {
			clusterDS = (ClusterDataSet) dataSet;
		}

		PieDataSet pieDS = null;
		if(dataSet instanceof PieDataSet) {
			pieDS = (PieDataSet) dataSet;
		}

		// Sized up front so set(count, ...) works for every series. Missing styles stay null and
		// are skipped when applied.
		this.chartStyles.setSize(this.seriesIdList.size());
		this.candleStyles.setSize(this.seriesIdList.size()*DataSetConverter.CHART_SERIES_PER_CANDLE_SERIES);

		int count = 0;
		Object seriesId;

		//loop through series id list to maintain series order
		for(Iterator seriesIter = this.seriesIdList.iterator(); seriesIter.hasNext();) {

			seriesId = seriesIter.next();

			//get series labels if SeriesDataSet
			if(seriesDS != null) {

				String label = seriesDS.getSeriesLabel(seriesId);
				if(label != null) {
					// The vector grows on demand so a label can be set at an index past its
					// current end. Labels from the data set are set here before any point labels.
					// storeSeriesLabel only fills empty slots, so data set labels win.
					if(this.seriesLabels.size() <= count) { this.seriesLabels.setSize(count+1); }
					this.seriesLabels.set(count, label);
				}

				//get timeline track labels if TimelineDataSet
				String trackLabel = seriesDS.getTrackLabel(seriesId);
				if(trackLabel != null) {
					if(this.trackLabels.size() <= count) { this.trackLabels.setSize(count+1); }
					this.trackLabels.set(count, trackLabel);
				}

				//get series image map info if SeriesDataSet
				ImageMapInfo mapInfo = seriesDS.getSeriesImageMap(seriesId);

				if(mapInfo != null) {
					//copy ImageMapInfo to preserve access to internal DataSet
					ImageMapInfo imageCopy = new ImageMapInfo(mapInfo.getUrl(), mapInfo.getExtra());	

					if(count >= this.seriesImageMaps.size()) { this.seriesImageMaps.setSize(count+1); }
					this.seriesImageMaps.set(count, imageCopy);
				}

				//get legend image map info if SeriesDataSet
				mapInfo = seriesDS.getLegendImageMap(seriesId);
				if(mapInfo != null) {

					//copy ImageMapInfo
					ImageMapInfo imageCopy = new ImageMapInfo(mapInfo.getUrl(), mapInfo.getExtra());
					if(count >= this.legendImageMaps.size()) { this.legendImageMaps.setSize(count+1); }
					this.legendImageMaps.set(count, imageCopy);
				}

				//get data thresholds
				ThresholdIterator thresholdIter = seriesDS.getDataThresholds(seriesId);

				if(thresholdIter != null) {
					//process thresholds
					List thresholdList = processDataThresholds(thresholdIter, seriesId);

					//add thresholds to dataset thresholds
					if(thresholdList != null) {
						this.dataThresholds.put(seriesId, thresholdList);
					}
				}
			}

			JCLineStyle lineStyle = null;
			JCFillStyle fillStyle = null;
			JCSymbolStyle symbolStyle = null;
			Integer hiLoTickSize = null;

			//get line style if possible
			if(plotStyleDS != null || polarStyleDS != null || radarStyleDS != null) {

				if(plotStyleDS != null) {
					lineStyle = plotStyleDS.getLineStyle(seriesId);
				}
				else if(polarStyleDS != null) {
					lineStyle = polarStyleDS.getLineStyle(seriesId);
				}
				else if(radarStyleDS != null) {
					lineStyle = radarStyleDS.getLineStyle(seriesId);
				}

				//get symbol style
				if(plotStyleDS != null) {
					symbolStyle = plotStyleDS.getSymbolStyle(seriesId);
				}
				else if(polarStyleDS != null) {
					symbolStyle = polarStyleDS.getSymbolStyle(seriesId);
				}
				else if(radarStyleDS != null) {
					symbolStyle = radarStyleDS.getSymbolStyle(seriesId);
				}
			}

			if(barStyleDS != null || areaStyleDS != null || pieStyleDS != null || areaRadarStyleDS != null) {
				//get fill style if possible
				if(barStyleDS != null) {
					fillStyle = barStyleDS.getFillStyle(seriesId);
				}
				else if(areaStyleDS != null) {
					fillStyle = areaStyleDS.getFillStyle(seriesId);
				}
				else if(pieStyleDS != null) {
					fillStyle = pieStyleDS.getFillStyle(seriesId);
				}
				else if(areaRadarStyleDS != null) {
					fillStyle = areaRadarStyleDS.getFillStyle(seriesId);
				}
			}

			// Candle styles only apply when the chart type is 7. Each series fills four
			// consecutive slots, for example series 2 uses indexes 8 to 11. The ordinary
			// chartStyles entry for that series stays null unless a line, fill or symbol style was
			// also found.
			if(candleStyleDS != null && this.chartType == 7) {//candle

				//retrieve all styles
				JCChartStyle hiloStyle = candleStyleDS.getHiloStyle(seriesId);
				JCChartStyle risingCandle = candleStyleDS.getRisingCandleStyle(seriesId);
				JCChartStyle fallingCandle = candleStyleDS.getFallingCandleStyle(seriesId);
				JCChartStyle outlineStyle = candleStyleDS.getCandleOutlineStyle(seriesId);

				//insert styles before points are created
				this.candleStyles.set(count*DataSetConverter.CHART_SERIES_PER_CANDLE_SERIES, hiloStyle);
				this.candleStyles.set(count*DataSetConverter.CHART_SERIES_PER_CANDLE_SERIES+1, risingCandle);
				this.candleStyles.set(count*DataSetConverter.CHART_SERIES_PER_CANDLE_SERIES+2, fallingCandle);
				this.candleStyles.set(count*DataSetConverter.CHART_SERIES_PER_CANDLE_SERIES+3, outlineStyle);
			}
			else if(hiloStyleDS != null && this.chartType == 5) {//hilo
				lineStyle = hiloStyleDS.getLineStyle(seriesId);
			}
			else if(hlocStyleDS != null && this.chartType == 6) {//hloc
				lineStyle = hlocStyleDS.getLineStyle(seriesId);
				// The HLOC tick size is carried as the symbol size of the chart style.
				hiLoTickSize = hlocStyleDS.getTickSize(seriesId);
			}

			JCChartStyle style = null;

			//create a chart style if possible
			if(lineStyle != null || fillStyle != null || symbolStyle != null || hiLoTickSize != null) {

				style = new JCChartStyle();

				//assign line style if available
				if(lineStyle != null) {
					style.setLineStyle(lineStyle);
				}

				//assign fill style if available
				if(fillStyle != null) {					
					style.setFillStyle(fillStyle);					
				}

				//assign symbol style if available
				if(symbolStyle != null) {					
					style.setSymbolStyle(symbolStyle);
				}

				if(hiLoTickSize != null) {
					style.setSymbolSize(hiLoTickSize);
				}
			}
			this.chartStyles.set(count, style);

			count++;
		}

		// One outline style for the whole data set, taken from the first matching style interface.
		if(barStyleDS != null) {//for outlining bars
			JCLineStyle lineStyle = barStyleDS.getOutlineStyle();
			if(lineStyle != null) { this.outlineStyle = lineStyle; } 
		}
		else if(areaStyleDS != null) {
			JCLineStyle lineStyle = areaStyleDS.getOutlineStyle();
			if(lineStyle != null) { this.outlineStyle = lineStyle; } 
		}
		else if(pieStyleDS != null) {
			JCLineStyle lineStyle = pieStyleDS.getOutlineStyle();
			if(lineStyle != null) { this.outlineStyle = lineStyle; } 	
		}
		else if(areaRadarStyleDS != null) {
			JCLineStyle lineStyle = areaRadarStyleDS.getOutlineStyle();
			if(lineStyle != null) { this.outlineStyle = lineStyle; } 	
		}

		//store cluster image map information if ClusterDataSet
		if(clusterDS != null) {

			// Cluster image maps are keyed by point id. convertSeriesPoint later places them at
			// each point's index.
			for(Iterator pointIter = this.pointIdSet.iterator(); pointIter.hasNext();) {

				Object pointId = pointIter.next();

				ImageMapInfo mapInfo = clusterDS.getClusterImageMap(pointId);

				if(mapInfo != null) {
					//copy ImageMapInfo to preserve access to internal DataSet
					ImageMapInfo imageCopy = new ImageMapInfo(mapInfo.getUrl(), mapInfo.getExtra());
					this.clusterMapHash.put(pointId, imageCopy);				
				}
			}
		}

		if(pieDS != null) {
			for(Iterator pointIter = this.pointIdSet.iterator(); pointIter.hasNext();) {
				Object pointId = pointIter.next();

				//test whether pie chart slice is exploded
				if(pieDS.getOtherSliceExploded(pointId) == true) {
					this.otherSliceExplodes.add(pointId);
				}

				//test whether pie chart slice has image map info
				ImageMapInfo mapInfo = pieDS.getOtherSliceImageMap(pointId);
				if(mapInfo != null) {
					ImageMapInfo imageCopy = new ImageMapInfo(mapInfo.getUrl(), mapInfo.getExtra());
					this.otherSliceImageMapTable.put(pointId, imageCopy);
				}
			}
		}
	}

	/**
	 * Processes all of the thresholds of a dataset for a series, which is
	 * specified in the given dataset.
	 * 
	 * @param thresholdIter an iterator containing all the thresholds for a
	 * series, which is specified by <code>seriesKey</code>.
	 * @param seriesKey the id of the series to which the thresholds belong.
	 * @return an object which stores the copied info of all the thresholds
	 * for a series.
	 */
	protected List<ThresholdWrapper> processDataThresholds(ThresholdIterator thresholdIter, Object seriesKey) {

		if(thresholdIter==null) {
			return null;
		}

		// Only SeriesDataThreshold entries are copied. Other threshold kinds are skipped here.
		List rangeList = new ArrayList();

		while(thresholdIter.hasMoreThresholds()) {

			AbstractThreshold absThreshold = thresholdIter.getNextThreshold();//get next threshold

			//add basic copy of threshold for DataSet use
			if(absThreshold instanceof SeriesDataThreshold) {

				SeriesDataThreshold threshold = (SeriesDataThreshold)absThreshold;

				//create old-style threshold for copy
				JCDataThreshold copy = new JCDataThreshold(null, threshold.getLabel(), threshold.getChartStyle(), threshold.isIncludedInDataBounds(), threshold.isDrawnInLegend());
				copy.setLegendImageMapInfo(threshold.getLegendImageMapInfo());

				//create new threshold wrapper to store threshold and its internal data points
				ThresholdWrapper wrapper = new ThresholdWrapper(copy, getSimplePointList(threshold.getValues(),seriesKey), seriesKey);
	
				//add copy of threshold to set
				rangeList.add(wrapper);
			}
		}

		return rangeList;
	}

	/**
	 * Retrieves and returns a list of simple point wrappers using a given
	 * simple point iterator.
	 * 
	 * @param iterator the simple point iterator containing the points that
	 * are to be used.
	 * @param seriesKey the id of the series to which the points belong.
	 * @return a list of simple point wrappers from a given simple point
	 * iterator.
	 */
	protected List<SimplePointWrapper> getSimplePointList(SimplePointIterator iterator, Object seriesKey) {

		if(iterator == null) {
			return null;
		}

		int count = 0;//tracks the current simple point (initialized to 0)
		ArrayList list = new ArrayList();

		//loop through all simple points
		while(iterator.hasMorePoints()) {

			SimplePoint point = iterator.getNextPoint();

			//skip missing simple points
			if(point == null) {
				continue;
			}

			//create a simple point wrapper for the simple point
			SimplePointWrapper wrapper = new SimplePointWrapper(point.getX(), point.getY(), seriesKey);

			//substitute a missing or unknown x value with one based on count
			if(wrapper.xValue == null || !this.pointIdSet.contains(wrapper.xValue)) {//if xValue is missing or not a valid x value in the whole chart, use count
				Object substituteId = calculateSubstituteXValue(this.xDataType, count);
				wrapper.xValue = substituteId;
			}

			list.add(wrapper);
			count++;
		}

		return list;
	}

	/**
	 * For certain chart types, removes points with duplicate x values from
	 * each series and fills each series so that it contains a point for every
	 * x value in the same DataSet.
	 * 
	 * @param dataSet the data set to be used internally.
	 */
	public void rationalizeData(DataSet dataSet) {

		// Uses the data set's own chart type, not this.chartType, so a type taken from the data
		// view never triggers this.
		int setType = dataSet.getChartType();

		//only these chart types are rationalized
		if(setType != 9 && setType != 10 && setType != 11 && setType != 12 && setType != 3 && setType != 4) {
			return;
		}

		//loop through series and group points together by their x value
		for(Iterator seriesIter = this.seriesIdList.iterator(); seriesIter.hasNext();) {

			Object seriesKey = seriesIter.next();
			List series = this.seriesHash.get(seriesKey);
			if(series == null) { continue; }

			//store series point ids in unordered hashtable
			Hashtable pointIds = new Hashtable();

			//loop through series points and store x values in a hashtable
			for(Iterator pointIter = series.iterator(); pointIter.hasNext();) {

				DataPointWrapper point = (DataPointWrapper) pointIter.next();						

				// The first occurrence wins. Later points with the same x value are removed
				// through the iterator, so the list can change while it is being walked.
				if(pointIds.get(point.xValue) == null) {//if point doesn't exist with given x value
					pointIds.put(point.xValue, point.xValue);
				}
				else {//if point exists with given x value
					pointIter.remove();
				}
			}

			//loop through data thresholds and remove duplicate points
			List dataThresholdList = this.dataThresholds.get(seriesKey);
			if(dataThresholdList != null) {

				//loop through thresholds				
				for(Iterator thresholdIter = dataThresholdList.iterator(); thresholdIter.hasNext();) {

					ThresholdWrapper dataThreshold = (ThresholdWrapper) thresholdIter.next();

					List pointList = dataThreshold.simplePointList;
					if(pointList != null) {

						//create new hashtable
						Hashtable pointTable = new Hashtable();

						//loop through points and store unique points into hashtable
						for(Iterator pointIter = pointList.iterator(); pointIter.hasNext();) {

							SimplePointWrapper point = (SimplePointWrapper) pointIter.next();

							if(pointTable.get(point.xValue) == null) {//if point does not exist in table
								pointTable.put(point.xValue, point.xValue);
							}
							else {//if point exists in table
								pointIter.remove();
							}
						}
					}
				}
			}
		}

		/**
		 * Populate each series list with points to match other series point
		 * ids.
		 */
		//Array containing pointId as key and a corresponding number as a value
		//This is in the same order as the pointIdSet
		Hashtable pointIdTable = new Hashtable();//Associates pointId with array index number
		int xIndex = 0;
		for(Iterator iter = this.pointIdSet.iterator(); iter.hasNext();) {
			Object pointId = iter.next();
			pointIdTable.put(pointId, new Integer(xIndex));
			xIndex++;
		}

		Object[] pointIdArray = this.pointIdSet.toArray();//Array is in the same order as the set of point ids

		//loop through series
		for(Iterator iter = this.seriesIdList.iterator(); iter.hasNext();) {
			Object seriesId = iter.next();
			List series = this.seriesHash.get(seriesId);

			if(series == null) {
				series = new Vector();
			}

			Vector orderedList = new Vector();
			orderedList.setSize(this.pointIdSet.size());

			//loop through series and place points in order of pointIdSet
			for(Iterator pointIter = series.iterator(); pointIter.hasNext();) {

				DataPointWrapper point = (DataPointWrapper) pointIter.next();
				Integer index = (Integer) pointIdTable.get(point.xValue);
				// Points whose id is not in the table are dropped. After the first pass, ids are
				// unique per series, so each slot is set at most once.
				if(index != null) {
					orderedList.set(index.intValue(), point);
				}
			}

			//loop through orderedList to fill in any empty slots with null DataPoints
			for(int i=0; i<orderedList.size(); i++) {
				// Gaps become wrappers with a null data point. convertSeriesPoint stores the hole
				// value for these. Example: a series with only C becomes [hole A, hole B, C].
				if(orderedList.get(i) == null) {
					DataPointWrapper insert = new DataPointWrapper(null, pointIdArray[i], seriesId);
					orderedList.set(i, insert);
				}
			}

			//store filled list in seriesHash (replacing incomplete series)
			this.seriesHash.put(seriesId,orderedList);

			//loop through data thresholds and complete sequences of points

			List dataThresholdList = this.dataThresholds.get(seriesId);
			if(dataThresholdList != null) {

				//loop through thresholds				
				for(Iterator thresholdIter = dataThresholdList.iterator(); thresholdIter.hasNext();) {

					ThresholdWrapper dataThreshold = (ThresholdWrapper) thresholdIter.next();

					List pointList = dataThreshold.simplePointList;
					if(pointList == null) { continue; }

					Vector orderedPointList = new Vector();
					orderedPointList.setSize(this.pointIdSet.size());

					//loop through pointList and populate orderedPointList
					for(Iterator pointIter = pointList.iterator(); pointIter.hasNext();) {
						SimplePointWrapper point = (SimplePointWrapper) pointIter.next();
						Integer index = (Integer) pointIdTable.get(point.xValue);

						if(index != null) {
							orderedPointList.set(index.intValue(), point);
						}
					}

					// Thresholds are aligned the same way, but trailing gaps are cut off rather
					// than filled. Gaps before the last real point become null-y wrappers, which
					// later convert to the hole value. Example: with ids A,B,C,D and threshold
					// points at A and C, the list becomes [A, hole B, C] with length 3.
					int lastActualPoint = 0;
					boolean firstNullFound = false;

					//loop through orderedList backwards to remove null points after last actual point
					for(int i=orderedPointList.size()-1; i>=0; i--) {

						SimplePointWrapper point = (SimplePointWrapper) orderedPointList.get(i);

						if(!firstNullFound && point == null) {
							continue;
						}
						else if(!firstNullFound) {//and point != null
							lastActualPoint = i+1;
							firstNullFound = true;
						}
                        
						if(point == null) {
							orderedPointList.set(i, new SimplePointWrapper(pointIdArray[i],null,seriesId));
						}
					}

					// If no real point was found, lastActualPoint stays 0 and the list becomes
					// empty.
					orderedPointList.setSize(lastActualPoint);
					dataThreshold.simplePointList = orderedPointList;
				}
			}
		}
	}

	/**
	 * In the case the chart requires that the data points be ordered, this
	 * method will order each series by its x values.
	 * 
	 * @param dataSet the data set to be used internally.
	 */
	protected void sortDataPoints(DataSet dataSet) {

		// Only ASCENDING actually sorts. Any other order besides ORDER_RECEIVED leaves the points
		// as received.
		if(this.dataOrder != DataOrder.ORDER_RECEIVED) {

			Object seriesKey;

			for(Iterator iter = this.seriesIdList.iterator(); iter.hasNext();) {
				seriesKey = iter.next();

				List series = this.seriesHash.get(seriesKey);
				if(series == null) { continue; }

				if(this.dataOrder == DataOrder.ASCENDING) {
					Collections.sort(series, DataPointWrapperComparator.ASCENDING);
				}

				//sort data thresholds if they exist
				List dataThresholdList = this.dataThresholds.get(seriesKey);

				if(dataThresholdList != null) {//user has defined data thresholds

					for(Iterator thresholdIter = dataThresholdList.iterator(); thresholdIter.hasNext();) {

						ThresholdWrapper dataThreshold = (ThresholdWrapper) thresholdIter.next();

						List pointList = dataThreshold.simplePointList;//list of SimplePointWrappers
						if(pointList == null) { continue; }

						if(this.dataOrder == DataOrder.ASCENDING) {
							// Threshold point wrappers are sorted with the same comparator as data
							// points, so they must compare by the same x value.
							Collections.sort(pointList, DataPointWrapperComparator.ASCENDING);
						}
					}
				}
			}
		}
	}

	/**
	 * Converts the points of each series into internal arrays, in series
	 * order. Makes calls to the utility methods preSeriesConversion,
	 * prePointConversion, convertSeriesPoint, postPointConversion and
	 * postSeriesConversion.
	 * 
	 * @param dataSet the data set to be used internally.
	 */
	protected void convertDataPoints(DataSet dataSet) {

		//initialize globals
		preSeriesConversion(dataSet);

		//read in series points into data arrays
		List series;
		Object seriesKey;
		int seriesNumber = 0;

		/**
		 * Fill in one series at a time
		 */
		for(Iterator iter = this.seriesIdList.iterator(); iter.hasNext();) {
			seriesKey = iter.next();

			series = this.seriesHash.get(seriesKey);
			// seriesNumber only counts series that have a list. Every id in seriesIdList was added
			// together with a list, so here it matches the series' position.
			if(series == null) { continue; }

			//create series data arrays
			prePointConversion(dataSet, series, seriesNumber);

			//fill in each point of the series
			int pointNumber = 0;
			for(Iterator pointIter = series.iterator(); pointIter.hasNext();) {

				DataPointWrapper point = (DataPointWrapper) pointIter.next();					
				convertSeriesPoint(dataSet, point, seriesNumber, pointNumber);
				pointNumber++;
			}//end looping through series

			postPointConversion(dataSet, series, seriesNumber);

			//store data thresholds if they exist
			List dataThresholdList = this.dataThresholds.get(seriesKey);

			//if data thresholds are available
			if(dataThresholdList != null) {

				//loop through thresholds				
				for(Iterator thresholdIter = dataThresholdList.iterator(); thresholdIter.hasNext();) {

					ThresholdWrapper dataThreshold = (ThresholdWrapper) thresholdIter.next();

					List pointList = dataThreshold.simplePointList;
					if(pointList == null) { continue; }

					// Threshold y values are converted as y-axis values. Null or unconvertible
					// values become the hole value, so the array length always equals the point
					// count.
					double[] yValues = new double[pointList.size()];

					//loop through pointList and fill in yValues
					for(int i=0; i<yValues.length; i++) {
						SimplePointWrapper point = (SimplePointWrapper) pointList.get(i);

						//get y value of current simple point
						double yValue = this.holeValue;
						if(point != null) {
							Double yObj = convertAxisValue(point.yValue, false);
							yValue = (yObj == null) ? this.holeValue : yObj.doubleValue();
						}

						//add y value to array
						yValues[i] = yValue;
					}

					//copy data points into data threshold
					if(dataThreshold.dataThreshold != null) {
						dataThreshold.dataThreshold.setYValues(yValues);
					}
				}
			}

			//increment series number for next series
			seriesNumber++;
		}//end looping through series

		postSeriesConversion(dataSet);
	}

	/**
	 * This method will allow the data set converter to perform any
	 * calculations if necessary before series conversion begins. It is
	 * recommended that variables be initialized in this method. When
	 * overriding the DataSetConverter, it is recommended that this method be
	 * overridden.
	 * 
	 * @param dataSet the data set to be used internally.
	 */
	protected void preSeriesConversion(DataSet dataSet) {

		//initialize storage arrays
		this.xArrays = new Vector<double[]>();
		this.yArrays = new Vector<double[]>();
		
		this.dataLabels = new Vector<String[]>();
		this.pieExplodeList = new Vector<Point>();

		//use the earliest x date of all series as the time base
		if(this.xDataType == this.dataTypeDate) {
			for(List<DataPointWrapper> series : this.seriesHash.values()) {
				for(DataPointWrapper point : series) {
					if(point.xValue instanceof Date && (this.firstXDate == null || this.firstXDate.after((Date) point.xValue))) {
						this.firstXDate = (Date) point.xValue;
					}
				}
			}
		}
	}

	/**
	 * This method will allow the data set converter to perform any
	 * calculations if necessary before point conversion begins for a series.
	 * When overriding the DataSetConverter, it is recommended that this method
	 * or convertSeriesPoint be overridden.
	 * 
	 * @param dataSet the data set to be used internally.
	 * @param seriesData the series data properties.
	 * @param seriesNumber the position of the series in the data set.
	 */
	protected void prePointConversion(DataSet dataSet, List<DataPointWrapper> seriesData, int seriesNumber) {

		// Called once per data set series. For multi-value charts this allocates one x array that
		// all 2 or 4 chart sub-series share.
		this.xArray = new double[seriesData.size()];

		//initialize yArray array for the number of points in series
		int arrayLength = 1;

		if(this.chartType == 5) {//hilo
			arrayLength = DataSetConverter.CHART_SERIES_PER_HILO_SERIES;//get array of Y lengths
		}
		else if(this.chartType == 6) {//hloc
			arrayLength = DataSetConverter.CHART_SERIES_PER_HLOC_SERIES;//get array of Y lengths
		}
		else if(this.chartType == 7) {//candle
			arrayLength = DataSetConverter.CHART_SERIES_PER_CANDLE_SERIES;
		}

		this.yArray = new double[arrayLength][seriesData.size()];
		this.dataLabelArray = new String[arrayLength][seriesData.size()];
	}

	/**
	 * This method will allow the data set converter to perform any
	 * calculations if necessary when converting a data point. Either this
	 * method or prePointConversion must be overridden when overriding the
	 * DataSetConverter.
	 * 
	 * @param dataSet the data set to be used internally.
	 * @param point the data point properties.
	 * @param seriesNumber the position of the series in the data set.
	 * @param pointNumber the position of the point in the series.
	 */
	protected void convertSeriesPoint(DataSet dataSet, DataPointWrapper point, int seriesNumber, int pointNumber) {

		// A Number x type falls back to index plotting for a point whose id is not a Number, for
		// example a substituted Date.
		Class dataType = this.xDataType;
		Object xValue = point.xValue;

		if(this.xDataType == this.dataTypeNumber && !(xValue instanceof Number)) {
			dataType = this.dataTypeObject;
		}

		//convert y/x value to a number
		if(dataType == this.dataTypeObject) {
			// With the Object type, x is the point index: 0, 1, 2 and so on.
			this.xArray[pointNumber] = pointNumber;
		}
		else if(dataType == this.dataTypeNumber) {
			this.xArray[pointNumber] = ((Number)xValue).doubleValue();
		}
		else if(dataType == this.dataTypeDate) {

			//If x value is not a date, give it a date based on the first date
			if(!(point.xValue instanceof Date)) {

				//reconstruct date if possible
				if(this.firstXDate != null) {
					GregorianCalendar calendar = new GregorianCalendar();
					calendar.setTime(this.firstXDate);
					calendar.add(Calendar.DATE, pointNumber);
					xValue = calendar.getTime();
				}
				else {
					xValue = new java.util.Date();//set date to now to prevent error
				}
			}

			//record the first date
			if(this.firstXDate == null || this.firstXDate.after((Date)xValue)) {
				this.firstXDate = (Date) xValue;
			}

			double xDateValue = convertDateToNumericalData((Date)xValue, this.firstXDate);
			this.xArray[pointNumber] = xDateValue;
		}

		//store y values
		DataPoint innerDataPoint = point.dataPoint;
		// A rationalized gap stores only the hole value at index 0. Labels and image maps for that
		// point stay empty.
		if(innerDataPoint == null) {//store holeValue
			storeYValue(0,pointNumber,this.yDataType, new Double(this.holeValue));
			return;
		}
		else if(innerDataPoint instanceof BasicDataPoint) {

			BasicDataPoint basicDataPoint = (BasicDataPoint) innerDataPoint;

			//store y value
			storeYValue(0, pointNumber, this.yDataType, basicDataPoint.yValue);

			//store data label
			storeDataLabel(0, pointNumber, basicDataPoint.dataLabel);

			//add x label to point labels
			storePointLabel(pointNumber, basicDataPoint.xLabel);

			//add series label to series labels
			storeSeriesLabel(seriesNumber, pointNumber, basicDataPoint.seriesLabel);

			//store point image map information
			storePointImageMap(seriesNumber, pointNumber, basicDataPoint.imageMapURL, basicDataPoint.imageMapExtra);

			//store legend image map information if new series
			storeLegendImageMap(seriesNumber, basicDataPoint.legendImageMapURL, basicDataPoint.legendImageMapExtra);
		}				
		else if(innerDataPoint instanceof BarDataPoint) {

			BarDataPoint barDataPoint = (BarDataPoint) innerDataPoint;

			//store y value
			storeYValue(0, pointNumber, this.yDataType, barDataPoint.yValue);

			//store data label
			storeDataLabel(0, pointNumber, barDataPoint.dataLabel);

			//add cluster label to point labels
			storePointLabel(pointNumber, barDataPoint.clusterLabel);

			//add series label to series labels
			storeSeriesLabel(seriesNumber, pointNumber, barDataPoint.seriesLabel);

			//store point image map information
			storePointImageMap(seriesNumber, pointNumber, barDataPoint.imageMapURL, barDataPoint.imageMapExtra);

			//store legend image map information
			storeLegendImageMap(seriesNumber, barDataPoint.legendImageMapURL, barDataPoint.legendImageMapExtra);
		}
		else if(innerDataPoint instanceof PieDataPoint) {

			PieDataPoint pieDataPoint = (PieDataPoint) innerDataPoint;

			//store y value
			storeYValue(0, pointNumber, this.yDataType, pieDataPoint.sliceValue);

			//store data label
			storeDataLabel(0, pointNumber, pieDataPoint.dataLabel);

			//add pie label to point labels
			storePointLabel(pointNumber, pieDataPoint.pieLabel);

			//add series label to series labels
			storeSeriesLabel(seriesNumber, pointNumber, pieDataPoint.sliceLabel);

			//store point image map information
			storePointImageMap(seriesNumber, pointNumber, pieDataPoint.imageMapURL, pieDataPoint.imageMapExtra);

			//store legend image map information
			storeLegendImageMap(seriesNumber, pieDataPoint.legendImageMapURL, pieDataPoint.legendImageMapExtra);

			//store pie explode information
			if(pieDataPoint.explode) {
				// Point(x=point index, y=series index) marks an exploded slice.
				this.pieExplodeList.add(new Point(pointNumber, seriesNumber));
			}

			//store information about the other slice being set off
			if(this.otherSliceExplodes.contains(pieDataPoint.pieId)) {
				// The y value -10 marks the "other" slice of this pie. Removing the id means only
				// the first series that reaches this pie adds the entry.
				this.pieExplodeList.add(new Point(pointNumber, -10));
				this.otherSliceExplodes.remove(pieDataPoint.pieId);//remove pie chart from table
			}

			//get ImageMapInfo for given other slice if one exists
			ImageMapInfo mapInfo = this.otherSliceImageMapTable.get(pieDataPoint.pieId);
			if(mapInfo != null) {
				
				// Sized to the full point count in one step so set(pointNumber) is in range. The
				// first series to supply an entry for a pie wins.
				if(this.otherSliceImageMap.size() <= pointNumber) { 
					this.otherSliceImageMap.setSize(this.pointIdSet.size()); 
				}
				
				if(this.otherSliceImageMap.get(pointNumber) == null) {
					this.otherSliceImageMap.set(pointNumber, mapInfo);
				}
			}
		}
		else if(innerDataPoint instanceof FinancialDataPoint) {

			FinancialDataPoint financialDataPoint = (FinancialDataPoint) innerDataPoint;

			//store y value
			storeYValue(0, pointNumber, this.yDataType, financialDataPoint.highValue);

			//store data label
			storeDataLabel(0, pointNumber, financialDataPoint.highDataLabel);

			//store y value
			storeYValue(1, pointNumber, this.yDataType, financialDataPoint.lowValue);

			//store data label
			storeDataLabel(1, pointNumber, financialDataPoint.lowDataLabel);

			// Open and close are only stored for HLOC and candle. For hilo the yArray has only two
			// rows.
			if(this.chartType == 6 || this.chartType == 7) {//hloc or candle

				//store y value
				storeYValue(2, pointNumber, this.yDataType, financialDataPoint.openValue);

				//store data label
				storeDataLabel(2, pointNumber, financialDataPoint.openDataLabel);

				//store y value
				storeYValue(3, pointNumber, this.yDataType, financialDataPoint.closeValue);

				//store data label
				storeDataLabel(3, pointNumber, financialDataPoint.closeDataLabel);
			}

			//add x label to point labels
			storePointLabel(pointNumber, financialDataPoint.xLabel);

			//add series label to series labels
			storeSeriesLabel(seriesNumber, pointNumber, financialDataPoint.seriesLabel);

			//store point image map information
			storePointImageMap(seriesNumber, pointNumber, financialDataPoint.imageMapURL, financialDataPoint.imageMapExtra);

			//store legend image map information
			storeLegendImageMap(seriesNumber, financialDataPoint.legendImageMapURL, financialDataPoint.legendImageMapExtra);
		}
		else if(innerDataPoint instanceof PolarDataPoint) {

			PolarDataPoint polarDataPoint = (PolarDataPoint) innerDataPoint;

			//store y value
			storeYValue(0, pointNumber, this.yDataType, polarDataPoint.yValue);

			//store data label
			storeDataLabel(0, pointNumber, polarDataPoint.dataLabel);

			//add angle label to point labels
			storePointLabel(pointNumber, polarDataPoint.angleLabel);

			//add series label to series labels
			storeSeriesLabel(seriesNumber, pointNumber, polarDataPoint.seriesLabel);

			//store point image map information
			storePointImageMap(seriesNumber, pointNumber, polarDataPoint.imageMapURL, polarDataPoint.imageMapExtra);

			//store legend image map information
			storeLegendImageMap(seriesNumber, polarDataPoint.legendImageMapURL, polarDataPoint.legendImageMapExtra);
		}
		else if(innerDataPoint instanceof RadarDataPoint) {

			RadarDataPoint radarDataPoint = (RadarDataPoint) innerDataPoint;

			//store y value
			storeYValue(0, pointNumber, this.yDataType, radarDataPoint.yValue);

			//store data label
			storeDataLabel(0, pointNumber, radarDataPoint.dataLabel);

			//add spoke label to point labels
			storePointLabel(pointNumber, radarDataPoint.spokeLabel);

			//add series label to series labels
			storeSeriesLabel(seriesNumber, pointNumber, radarDataPoint.seriesLabel);

			//store point image map information
			storePointImageMap(seriesNumber, pointNumber, radarDataPoint.imageMapURL, radarDataPoint.imageMapExtra);

			//store legend image map information
			storeLegendImageMap(seriesNumber, radarDataPoint.legendImageMapURL, radarDataPoint.legendImageMapExtra);
		}
		else if(innerDataPoint instanceof TimelineDataPoint) {

			TimelineDataPoint timelineDataPoint = (TimelineDataPoint) innerDataPoint;

			TimeLineState state = timelineDataPoint.getState();
			if(state == null) {
				state = getClearState();
			}

			//store y value
			storeYValue(0, pointNumber, this.yDataType, new Double(state.getDataValue()));

			//store data label
			storeDataLabel(0, pointNumber, timelineDataPoint.dataLabel);

			//Note: Timeline points do not have x labels because they are their track labels
			//instead. Therefore there is no pointLabels information for timeline data points.

			//add series label to series labels
			storeSeriesLabel(seriesNumber, pointNumber, timelineDataPoint.seriesLabel);

			//store track label
			storeTrackLabel(seriesNumber, pointNumber, timelineDataPoint.trackLabel);

			//store point image map information
			storePointImageMap(seriesNumber, pointNumber, timelineDataPoint.imageMapURL, timelineDataPoint.imageMapExtra);

			//store legend image map information
			storeLegendImageMap(seriesNumber, timelineDataPoint.legendImageMapURL, timelineDataPoint.legendImageMapExtra);				
		}

		//if point is a cluster point insert image map info for cluster
		//at the correct position in clusterImageMaps vector.
		ImageMapInfo mapInfo = this.clusterMapHash.get(point.xValue);

		// The cluster map goes at the point index. Several series reach the same index, and each
		// writes the same map from the shared table.
		if(mapInfo != null) {
			
			if(pointNumber >= this.clusterImageMaps.size()) { 
				this.clusterImageMaps.setSize(pointNumber+1); 
			}
			
			this.clusterImageMaps.set(pointNumber, mapInfo);
		}
	}

	/**
	 * This method will allow the data set converter to perform any
	 * calculations if necessary after a series is converted. When overriding
	 * the DataSetConverter, it is recommended that this method be overridden.
	 * 
	 * @param dataSet the data set to be used internally.
	 * @param seriesData the series data properties.
	 * @param seriesNumber the position of the series in the data set.
	 */
	protected void postPointConversion(DataSet dataSet, List<DataPointWrapper> seriesData, int seriesNumber) {
		// Adds one entry per y row, so a hilo series adds 2 entries to each vector and HLOC or
		// candle adds 4. The x array object is shared among these entries.
		for(int i=0; i<this.yArray.length; i++) {
			this.xArrays.add(this.xArray);//add series x array
			this.yArrays.add(this.yArray[i]);//add appropriate y array for series
			this.dataLabels.add(this.dataLabelArray[i]);
		}

	}

	/**
	 * This method will allow the data set converter to perform any
	 * calculations if necessary after all series conversions have been
	 * completed. When overriding the DataSetConverter, it is recommended that
	 * this method be overridden.
	 * 
	 * @param dataSet the data set to be used internally.
	 */
	protected void postSeriesConversion(DataSet dataSet) {

	}

	/**
	 * Sets up the data view with all of the proper markers, thresholds, axes,
	 * and explosions.
	 * 
	 * @param dataSet the data set to be used internally.
	 * @param dataView the data view to set up.
	 * @param chart the chart that manages all of the components.
	 */
	protected void applyChartProperties(DataSet dataSet, ChartDataView dataView, JCChart chart) {

		if(dataSet == null || dataView == null || chart == null) {
			return;
		}

		if(dataSet instanceof BasicDataSet) {

			BasicDataSet basicDS = (BasicDataSet) dataSet;

			String xName = basicDS.getXAxisName();
			String yName = basicDS.getYAxisName();

			applyAxisToDataView(xName, true, chart, dataView);
			applyAxisToDataView(yName, false, chart, dataView);

			//apply x data markers to data view
			applyMarkers(dataView, basicDS.getXMarkerIterator(), true);

			//apply y data markers to data view
			applyMarkers(dataView, basicDS.getYMarkerIterator(), false);

			//apply x data thresholds to data view
			applyThresholds(dataView, basicDS.getXThresholdIterator(), true);

			//apply y data thresholds to data view
			applyThresholds(dataView, basicDS.getYThresholdIterator(), false);
		}

		if(dataSet instanceof BarDataSet) {

			BarDataSet barDS = (BarDataSet) dataSet;

			String xName = barDS.getXAxisName();
			String yName = barDS.getYAxisName();

			applyAxisToDataView(xName, true, chart, dataView);
			applyAxisToDataView(yName, false, chart, dataView);

			//apply x data markers to data view
			applyMarkers(dataView, barDS.getClusterMarkerIterator(), true);

			//apply y data markers to data view
			applyMarkers(dataView, barDS.getYMarkerIterator(), false);

			//apply y data thresholds to data view
			applyThresholds(dataView, barDS.getYThresholdIterator(), false);
		}

		if(dataSet instanceof PieDataSet) {

			PieDataSet pieDS = (PieDataSet) dataSet;

			JCPieChartFormat format;
			// Format 11 is the pie format. It is fetched unconditionally for pie data sets.
			format = (JCPieChartFormat) dataView.getChartFormat(11);

			//get other slice information if it exists
			String otherSliceLabel = pieDS.getOtherSliceLabel();

			if(otherSliceLabel != null) {
				//add other slice properties to pie chart format
				format.setOtherLabel(otherSliceLabel);//apply other slice label
			}

			ImageMapInfo mapInfo = pieDS.getOtherSliceLegendImageMap();

			if(mapInfo != null) {
				//add copy of ImageMapInfo
				ImageMapInfo copy = new ImageMapInfo(mapInfo.getUrl(), mapInfo.getExtra());
				format.setOtherLegendImageMapInfo(copy);
			}

			//apply other slice image map info
			if(this.otherSliceImageMap != null) {
				
				int size = this.otherSliceImageMap.size();
				
				//Make sure it's not empty
				if(size > 0) {
					// Entries for pies without an "other" map stay null in the array.
					format.setOtherImageMapInfo((ImageMapInfo[]) this.otherSliceImageMap.toArray(new ImageMapInfo[size])); 
				}
			}
			
			if(this.pieExplodeList != null) {
				format.setExplodeList((Point[]) this.pieExplodeList.toArray(new Point[this.pieExplodeList.size()]));
			}
		}

		if(dataSet instanceof PolarDataSet) {

			PolarDataSet polarDS = (PolarDataSet) dataSet;

			//apply theta axis label and units
			String thetaName = polarDS.getThetaAxisName();
			String radiusName = polarDS.getYAxisName();

			applyAxisToDataView(thetaName, true, chart, dataView);
			applyAxisToDataView(radiusName, false, chart, dataView);

			int angleUnit = polarDS.getAngleUnit();
			chart.getChartArea().setAngleUnit(angleUnit);

			//apply theta data markers to data view
			applyMarkers(dataView, polarDS.getThetaMarkerIterator(), true);

			//apply y data markers to data view
			applyMarkers(dataView, polarDS.getYMarkerIterator(), false);

			//apply theta data thresholds to data view
			applyThresholds(dataView, polarDS.getThetaThresholdIterator(), true);

			//apply y data thresholds to data view
			applyThresholds(dataView, polarDS.getYThresholdIterator(), false);
		}

		if(dataSet instanceof RadarDataSet) {
			RadarDataSet radarDS = (RadarDataSet) dataSet;

			//apply radius axis
			String radiusName = radarDS.getYAxisName();
			applyAxisToDataView(radiusName, false, chart, dataView);

			//apply y data markers to data view
			applyMarkers(dataView, radarDS.getYMarkerIterator(), false);

			//apply y data thresholds to data view
			applyThresholds(dataView, radarDS.getYThresholdIterator(), false);
		}

		if(dataSet instanceof TimelineDataSet) {
			TimelineDataSet timelineDS = (TimelineDataSet) dataSet;

			String xName = timelineDS.getXAxisName();
			String yName = timelineDS.getYAxisName();

			applyAxisToDataView(xName, true, chart, dataView);
			applyAxisToDataView(yName, false, chart, dataView);

			//add markers to data view
			applyMarkers(dataView, timelineDS.getXMarkerIterator(), true);

			//add y data markers to data view
			applyMarkers(dataView, timelineDS.getYMarkerIterator(), false);

			//add thresholds to data view
			applyThresholds(dataView, timelineDS.getXThresholdIterator(), true);

			//add y data thresholds to data view
			applyThresholds(dataView, timelineDS.getYThresholdIterator(), false);
		}


		//Set chart type
		if(this.chartType >= 0) { //the chartType is valid. We override the user assigned chart type
			dataView.setChartType(this.chartType);
		}
		else {//assume that this is a deprecated statement and set this.chartType
			this.chartType = dataView.getChartType();
		}

		return;
	}

	/**
	 * Sets the data view properties from a given data set, such as axis
	 * annotation, time bases, chart styles and image map information.
	 * 
	 * @param dataSet the data set to be used internally.
	 * @param dataView the data view to which the properties should be
	 * assigned.
	 * @param chart the chart that contains the data view.
	 */
	protected void applyDataSetProperties(DataSet dataSet, ChartDataView dataView, JCChart chart) {

		JCAxis xAxis = dataView.getXAxis();
		JCAxis yAxis = dataView.getYAxis();

		//Check for point labels
		if(this.pointLabels != null && this.pointLabels.size()>0) {
			// Annotation method 3 is used whenever any point label exists. The date setting below
			// replaces it for Date x data.
			xAxis.setAnnotationMethod(3);
		}

		//Check for timelines
		if(this.xDataType == this.dataTypeDate) {
			xAxis.setTimeBase(this.firstXDate);
			// 1000 ms matches convertDateToNumericalData, which stores seconds from the time base.
			xAxis.setTimeUnit(1000L);
			xAxis.setAnnotationMethod(2);
		}
		if(this.yDataType == this.dataTypeDate) {
			yAxis.setTimeBase(this.firstYDate);
			yAxis.setTimeUnit(1000L);
			yAxis.setAnnotationMethod(2);
		}

		//Check for numerical timeline data
		if(dataSet instanceof NumericalTimeDataSet) {

			NumericalTimeDataSet numTimeDS = (NumericalTimeDataSet) dataSet;

			// Numerical time settings apply only when that axis holds plain numbers. The time unit
			// is set only when it is not negative, otherwise the axis keeps its own.
			boolean isXNumericalTime = numTimeDS.isXNumericalTimeData() && this.xDataType == this.dataTypeNumber;
			boolean isYNumericalTime = numTimeDS.isYNumericalTimeData() && this.yDataType == this.dataTypeNumber;

			if(isXNumericalTime) {
				Date xTimeBase = numTimeDS.getXTimeBase();
				if(xTimeBase == null) {
					// Without a base, the current time is used.
					xTimeBase = new Date();
				}
				xAxis.setTimeBase(xTimeBase);
				long xTimeUnit = numTimeDS.getXTimeUnit();
				if(xTimeUnit >= 0) {
					xAxis.setTimeUnit(xTimeUnit);
				}
				xAxis.setAnnotationMethod(2);
			}
			if(isYNumericalTime) {
				Date yTimeBase = numTimeDS.getYTimeBase();
				if(yTimeBase == null) {
					yTimeBase = new Date();
				}				
				yAxis.setTimeBase(yTimeBase);
				long yTimeUnit = numTimeDS.getYTimeUnit();
				if(yTimeUnit >= 0) {
					yAxis.setTimeUnit(yTimeUnit);
				}
				yAxis.setAnnotationMethod(2);
			}
		}

		//apply chart styles after auto-legend/annotation features
		if(this.chartType == 5) {//hilo

			for(int i=0; i<this.chartStyles.size(); i++) {
				JCChartStyle style = (JCChartStyle) this.chartStyles.get(i);
				if(style != null) {
					// Hilo and HLOC styles go to the first chart series of each block, for example
					// series 1 of HLOC gets index 4. candleStyles is already laid out per chart
					// series.
					dataView.setChartStyle(i*DataSetConverter.CHART_SERIES_PER_HILO_SERIES, style);
				}
			}
		}
		else if(this.chartType == 6) {//hloc

			for(int i=0; i<this.chartStyles.size(); i++) {
				JCChartStyle style = (JCChartStyle) this.chartStyles.get(i);
				if(style != null) {
					dataView.setChartStyle(i*DataSetConverter.CHART_SERIES_PER_HLOC_SERIES, style);
				}
			}
		}
		else if(this.chartType == 7) {//candle

			for(int i=0; i<this.candleStyles.size(); i++) {
				JCChartStyle style = (JCChartStyle) this.candleStyles.get(i);
				if(style != null) {
					dataView.setChartStyle(i, style);
				}
			}
		}
		else {
			for(int i=0; i<this.chartStyles.size(); i++) {
				JCChartStyle style = (JCChartStyle) this.chartStyles.get(i);
				if(style != null) {
					dataView.setChartStyle(i, style);
				}
			}
		}

		if(dataSet instanceof PieStyleDataSet) {

			PieStyleDataSet pieStyleDS = (PieStyleDataSet)dataSet;

			JCPieChartFormat format;
			format = (JCPieChartFormat) dataView.getChartFormat(11);

			JCFillStyle fillStyle = pieStyleDS.getOtherSliceFillStyle();

			if(fillStyle != null) {
				//create chart style and add it to pie chart format
				JCChartStyle style = JCChartStyle.makeDefault(chart);
				style.setFillStyle(fillStyle);
				format.setOtherStyle(style);
			}
		}

		if(this.outlineStyle != null) {
			dataView.setOutlineStyle(this.outlineStyle);
		}

		//get dataset image map info
		ImageMapInfo mapInfo = null;

		ImageMapInfo internal = dataSet.getLegendImageMap();

		if(internal != null) {
			mapInfo = new ImageMapInfo(internal.getUrl(), internal.getExtra());
		}

		// Set even when null, so the view's image map info is always replaced.
		dataView.setImageMapInfo(mapInfo);
		return;
	}

	/**
	 * Inserts data markers, belonging to a given marker iterator, into a
	 * specified data view.
	 * 
	 * @param dataView the data view into which the data markers will be
	 * inserted.
	 * @param markerIter the iterator containing data markers.
	 * @param isVertical <code>true</code> to insert markers along the x-axis.
	 * 						<code>false</code> to insert markers along the y-axis.
	 */
	protected void applyMarkers(ChartDataView dataView, MarkerIterator markerIter, boolean isVertical) {

		if(dataView != null && markerIter != null) {

			while(markerIter.hasMoreMarkers()) {

				DataMarker dataMarker = markerIter.getNextMarker();
				if(dataMarker == null) { continue; }

				// A marker's value is converted on its own axis. Its start and end are converted
				// on the other axis, because they bound the line along the opposite direction.
				Double value = convertAxisValue(dataMarker.value, isVertical);
				Double startPoint = convertAxisValue(dataMarker.startPoint, !isVertical);
				Double endPoint = convertAxisValue(dataMarker.endPoint, !isVertical);

				// A marker whose value cannot be converted is dropped. A missing start or end
				// becomes an open bound of ±Double.MAX_VALUE.
				if(value != null) {//require x value

					if(startPoint == null) {
						startPoint = new Double(-Double.MAX_VALUE);
					}

					if(endPoint == null) {
						endPoint = new Double(Double.MAX_VALUE);
					}

					//create marker
					JCMarker marker = new JCMarker(dataMarker.label, value.doubleValue(), dataMarker.lineStyle, startPoint.doubleValue(), endPoint.doubleValue(), !isVertical, dataMarker.visibleInLegend, dataMarker.drawnBeforeData, null);
					marker.setIncludedInDataBounds(dataMarker.isIncludedInDataBounds());
					marker.setLegendImageMapInfo(dataMarker.getLegendImageMapInfo());

					//add marker to data view
					dataView.addMarker(marker);
				}
			}
		}
	}

	/**
	 * Inserts thresholds belonging to a given threshold iterator into a
	 * specified data view.
	 * 
	 * @param dataView the data view into which the thresholds will be
	 * inserted.
	 * @param iter the iterator containing the thresholds.
	 * @param isVertical <code>true</code> to insert thresholds along the
	 * x-axis.
	 * <code>false</code> to insert thresholds along the y-axis.
	 */
	protected void applyThresholds(ChartDataView dataView, ThresholdIterator iter, boolean isVertical) {
		if(dataView != null && iter != null) {

			while(iter.hasMoreThresholds()) {

				AbstractThreshold abstractThreshold = iter.getNextThreshold();
				// Only DataThreshold entries become chart thresholds. Open ends become
				// ±Double.MAX_VALUE.
				if(!(abstractThreshold instanceof DataThreshold)) { continue; }

				DataThreshold dataThreshold = (DataThreshold) abstractThreshold;

				Double startValue = convertAxisValue(dataThreshold.startValue, isVertical);
				Double endValue = convertAxisValue(dataThreshold.endValue, isVertical);

				if(startValue == null) {
					startValue = new Double(-Double.MAX_VALUE);
				}

				if(endValue == null) {
					endValue = new Double(Double.MAX_VALUE);
				}

				//create threshold
				JCThreshold threshold = new JCThreshold(dataThreshold.label, startValue.doubleValue(), endValue.doubleValue(), !isVertical, dataThreshold.getFillStyle(), dataThreshold.startLineStyle, dataThreshold.endLineStyle, dataThreshold.drawnInLegend);
				threshold.setIncludedInDataBounds(dataThreshold.isIncludedInDataBounds());
				threshold.setLegendImageMapInfo(dataThreshold.getLegendImageMapInfo());
				threshold.setStartValues(convertPoints(dataThreshold.getStartValues()));
				threshold.setEndValues(convertPoints(dataThreshold.getEndValues()));
				threshold.setLimitType(dataThreshold.getLimitType());

				//add threshold to data view
				dataView.addThreshold(threshold);
			}
		}
	}

	/**
	 * Returns an array of {@code Point2D} objects converted from the points
	 * given in {@code SimplePointIterator} object.
	 * 
	 * @param iter the {@code SimplePointIterator} belonging to a threshold.
	 * @return an array of {@code Point2D} objects converted from the points
	 * given in {@code SimplePointIterator} object.
	 */
	protected Point2D.Double[] convertPoints(SimplePointIterator iter) {

		if(iter == null) {
			return null;
		}

		ArrayList listPoints = new ArrayList();

		while(iter.hasMorePoints()) {

			SimplePoint iterPoint = iter.getNextPoint();
			if(iterPoint == null) { continue; }

			Double x = convertAxisValue(iterPoint.getX(), true);
			Double y = convertAxisValue(iterPoint.getY(), false);

			// Points whose x or y cannot be converted are skipped, so the result can be shorter
			// than the input.
			if(x != null && y != null) {
				listPoints.add(new Point2D.Double(x.doubleValue(), y.doubleValue()));
			}
		}

		Point2D.Double[] arrayPoints = new Point2D.Double[listPoints.size()];

		for(int i=0; i<arrayPoints.length; i++) {
			arrayPoints[i] = (Point2D.Double) listPoints.get(i);
		}

		return arrayPoints;				
	}

	/**
	 * Takes an object within the DataSet and converts it to a number, if
	 * possible, suitable for use in a markers or thresholds.
	 * 
	 * @param obj the object that needs to be converted to an appropriate
	 * number.
	 * @param isVertical <code>true</code> to convert the object as an x
	 * value.
	 * <code>false</code> to convert the object as a y value.
	 * @return the object converted to a number, if possible.
	 */
	protected Double convertAxisValue(Object obj, boolean isVertical) {

		if(obj == null) { return null; }

		Double value = null;

		if(isVertical) {//perform conversion using x data type

			// A Date on an x axis with no first date yet becomes the time base itself, so it
			// converts to 0.
			if(this.xDataType == this.dataTypeDate && obj instanceof Date) {

				//prevent error if no date has been discovered yet
				if(this.firstXDate == null) {
					this.firstXDate = (Date) obj;//initialize first date
				}
				value = new Double(convertDateToNumericalData((Date)obj, this.firstXDate));
			}
			else if(this.xDataType == this.dataTypeNumber && obj instanceof Number) {
				value = new Double(((Number)obj).doubleValue());
			}
			else if(this.pointIdSet.contains(obj)) {//check if object matches an existing x value

				boolean valueFound = false;

				int i=0;
				int j=0;

				for(Iterator seriesIter = this.seriesIdList.iterator(); seriesIter.hasNext() && !valueFound;) {

					Object seriesKey = seriesIter.next();
					List series = this.seriesHash.get(seriesKey);

					if(series == null) {
						i++;
						continue;
					}

					j=0;

					for(Iterator pointIter = series.iterator(); pointIter.hasNext() && !valueFound;) {

						DataPointWrapper point = (DataPointWrapper) pointIter.next();

						if(point.xValue != null && point.xValue.equals(obj)) {
							//when x values match the converted number can be taken from xArrays

							double[] xArray = (double[]) this.xArrays.get(i);
							//xArray[n] should represent the specified x value
							value = new Double(xArray[j]);
							valueFound = true;
						}

						j++;
					}

					i++;
				}
			}
		}
		else {//perform conversion using y data type

			if(this.yDataType == this.dataTypeDate && obj instanceof Date) {

				//prevent error if no date has been discovered yet
				if(this.firstYDate == null) {
					this.firstYDate = (Date) obj;//initialize first date
				}
				value = new Double(convertDateToNumericalData((Date)obj, this.firstYDate));
			}
			else if(this.yDataType == this.dataTypeNumber && obj instanceof Number) {
				value = new Double(((Number)obj).doubleValue());
			}
			else if(this.yDataType == this.dataTypeNumber) {

				//attempt to parse the object as a number
				String objStr = obj.toString();
				try {
					value = new Double(objStr);
				}
				catch(NumberFormatException ex) {//can't create a number so set value to null
					value = null;
				}
			}
		}
		
		return value;
	}

	/**
	 * Clears out storage variables.
	 */
	protected void clearLocalStorage() {

		//global variables
		this.seriesIdList = null;
		this.seriesHash = null;
		this.pointIdSet = null;
		this.clusterMapHash = null;
		this.xDataType = null;
		this.yDataType = null;
		this.xArray = null;
		this.yArray = null;
		this.dataLabelArray = null;
		this.dataSourceName = null;

		//internally generated series labels
		this.clusterXValues = null;
		this.pointLabels = null;
		this.seriesLabels = null;
		this.dataLabels = null;
		this.trackLabels = null;
		this.pieExplodeList = null;
		this.chartStyles = null;
		this.candleStyles = null;
		this.outlineStyle = null;

		//internally generated image map info for points and legend
		this.pointImageMaps = null;
		this.legendImageMaps = null;
		this.seriesImageMaps = null;
		this.clusterImageMaps = null;

		//Clean up data thresholds
		this.dataThresholds = null;
        
        this.clearState = null;
        
        this.firstXDate = null;
        this.firstYDate = null;
        this.otherSliceExplodes = null;
        this.otherSliceImageMapTable = null;
        this.otherSliceImageMap = null;
	}

	/**
	 * A utility method for applying an axis to the DataView.
	 * Axes are created at the appropriate location within the
	 * ChartArea and the DataView is updated to use appropriate
	 * DataView axis update statements.
	 * 
	 * @param axisName the name of the axis.
	 * @param forX <code>true</code> to apply an x-axis.
	 * <code>false</code> to apply a y-axis.
	 * @param chart the chart that will own the axis.
	 * @param dataView the data view that will use the axis.
	 */
	protected void applyAxisToDataView(String axisName, boolean forX, JCChart chart, ChartDataView dataView) {

		// A null name keeps the view's current axis.
		if(axisName == null) { return; }

		JCChartArea area = chart.getChartArea();
		// An axis is reused by name if it exists. Otherwise it is appended after the existing x or
		// y axes.
		JCAxis axis = area.findAxisByName(axisName);
		if(axis == null) {
			axis = new JCAxis();
			axis.setName(axisName);
			if(forX) {
				axis.setVertical(false);
				area.setXAxis(area.getXAxes().size(),axis);
			}
			else {
				axis.setVertical(true);
				area.setYAxis(area.getYAxes().size(),axis);
			}
		}

		if(forX) {
			dataView.setXAxis(axis);
		}
		else {
			dataView.setYAxis(axis);
		}
	}

	/**
	 * Verifies that the data type is one of the data types used internally.
	 * 
	 * @param dataType the data type to be checked.
	 * @return <code>dataType</code> or a valid data type if
	 * <code>dataType</code> is invalid.
	 */
	protected Class<?> validateDataType(Class<?> dataType) {
        if(dataType == null || !(dataType == this.dataTypeNumber || dataType == this.dataTypeDate || dataType == this.dataTypeObject)) {
			dataType = this.dataTypeNumber;
		}
		
		return dataType;
	}

	/**
	 * Stores appropriate information within the class data members when a
	 * yValue is discovered in a DataPoint.
	 * 
	 * @param index the index of the data member where the yValue should be
	 * stored.
	 * @param pointNumber the number of the point in the series.
	 * @param dataType the data type of the point.
	 * @param value the value to be converted and stored.
	 */
	protected void storeYValue(int index, int pointNumber, Class<?> dataType, Object value) {

		Class dataTypeCheck = dataType;

		// A non-Number value under the Number type is parsed from its toString(). Text that fails
		// to parse becomes the hole value, for example "abc" becomes holeValue and "2.5" becomes
		// 2.5.
		if(dataType == this.dataTypeNumber && !(value instanceof Number)) {
			dataTypeCheck = this.dataTypeObject;
		}

		//convert y value to a number
		if(dataTypeCheck == this.dataTypeObject) {

			// A null value gives the text "null", which becomes the hole value.
			String valueStr = String.valueOf(value);
			double valueNumber;
			try {
				valueNumber = Double.parseDouble(valueStr);
			}
			catch(NumberFormatException ex) {//can't create a number so use the hole value
				valueNumber = this.holeValue;
			}

			double yValue = valueNumber;
			this.yArray[index][pointNumber] = yValue;
		}
		else if(dataTypeCheck == this.dataTypeNumber) {

			this.yArray[index][pointNumber] = ((Number)value).doubleValue();
		}
		else if(dataTypeCheck == this.dataTypeDate) {

			//If y value is not a date, insert the holeValue
			if(!(value instanceof Date)) {
				// A non-Date under the Date type becomes the hole value.
				yArray[index][pointNumber] = this.holeValue;
			}
			else {//Handle y values that are dates

				//record the first date
				if(this.firstYDate == null || this.firstYDate.after((Date)value)) {
					this.firstYDate = (Date) value;
				}

				double yDateValue = convertDateToNumericalData((Date)value, this.firstYDate);
				this.yArray[index][pointNumber] = yDateValue;
			}
		}

		return;
	}

	/**
	 * Stores the data label within the class data members.
	 * 
	 * @param index the index of the data member where the data label should
	 * be stored.
	 * @param pointNumber the number of the point in the series.
	 * @param dataLabel the data label to store.
	 */
	protected void storeDataLabel(int index, int pointNumber, String dataLabel) {
		if(dataLabel != null) {
			this.dataLabelArray[index][pointNumber] = dataLabel;
		}

		return;
	}

	/**
	 * Stores the point label within the class data members.
	 * 
	 * @param pointNumber the number of the point in the series.
	 * @param pointLabel the point label to store.
	 */
	protected void storePointLabel(int pointNumber, String pointLabel) {
		if(pointLabel != null) {

			// The first series that supplies a label for a point index wins. Later series only
			// fill empty slots.
			if(this.pointLabels.size() <= pointNumber) { 
				this.pointLabels.setSize(pointNumber+1);
				this.pointLabels.set(pointNumber, pointLabel);
			}
			else if(this.pointLabels.get(pointNumber) == null) {
				this.pointLabels.set(pointNumber, pointLabel);//use point label associated with first series
			}
		}

		return;
	}

	/**
	 * Stores the series label within the class data members.
	 * 
	 * @param seriesNumber the position of the series in the data set.
	 * @param pointNumber the number of the point in the series.
	 * @param seriesLabel the series label.
	 */
	protected void storeSeriesLabel(int seriesNumber, int pointNumber, String seriesLabel) {
		// Only a series' first point (pointNumber 0) supplies its label, and only if no label is
		// set yet. For example, labels from SeriesDataSet set earlier are kept.
		if(seriesLabel != null && pointNumber == 0) {
			if(this.seriesLabels.size() <= seriesNumber) { this.seriesLabels.setSize(seriesNumber+1); }
			if(this.seriesLabels.get(seriesNumber) == null) {
				this.seriesLabels.set(seriesNumber, seriesLabel);
			}
		}

		return;
	}

	/**
	 * Stores the track label within the class data members.
	 * 
	 * @param seriesNumber the position of the series in the data set.
	 * @param pointNumber the number of the point in the series.
	 * @param trackLabel the track label.
	 */
	protected void storeTrackLabel(int seriesNumber, int pointNumber, String trackLabel) {

		if(trackLabel != null && pointNumber == 0) {
			if(this.trackLabels.size() <= seriesNumber) { this.trackLabels.setSize(seriesNumber+1); }
			if(this.trackLabels.get(seriesNumber) == null) {
				this.trackLabels.set(seriesNumber, trackLabel);
			}
		}

		return;
	}

	/**
	 * Stores the point image map information within the class data members.
	 * 
	 * @param seriesNumber the position of the series in the data set.
	 * @param pointNumber the number of the point in the series.
	 * @param imageMapURL the image map url.
	 * @param imageMapExtra the image map extra information.
	 */
	protected void storePointImageMap(int seriesNumber, int pointNumber, String imageMapURL, String imageMapExtra) {

		//add image map info to the pointImageMaps vector
		ImageMapInfo mapInfo = new ImageMapInfo(imageMapURL, imageMapExtra);
		// Every point gets an entry, even when url and extra are null, so the per-series array
		// covers all converted points.
		if(seriesNumber >= this.pointImageMaps.size()) {
			this.pointImageMaps.setSize(seriesNumber+1);
			this.pointImageMaps.set(seriesNumber, new Vector());
		}
		
		Vector seriesImageMaps = (Vector) this.pointImageMaps.get(seriesNumber);
		if(seriesImageMaps == null) {
			//insert new vector to store point image maps
			seriesImageMaps = new Vector<ImageMapInfo>();
			this.pointImageMaps.set(seriesNumber, seriesImageMaps);
		}

		if(pointNumber >= seriesImageMaps.size()) { 
			seriesImageMaps.setSize(pointNumber+1); 
		}
		seriesImageMaps.set(pointNumber, mapInfo);

		return;
	}

	/**
	 * Stores the legend image map information within the class data members.
	 * 
	 * @param seriesNumber the position of the series in the data set.
	 * @param imageMapURL the image map url.
	 * @param imageMapExtra the image map extra information.
	 */
	protected void storeLegendImageMap(int seriesNumber, String imageMapURL, String imageMapExtra) {
		ImageMapInfo mapInfo = new ImageMapInfo(imageMapURL, imageMapExtra);
		if(seriesNumber >= this.legendImageMaps.size()) { this.legendImageMaps.setSize(seriesNumber+1); }
		// A legend map is stored even for null url and extra, so the first point of a series
		// always claims the slot. A non-null entry from processDataPoints is kept.
		if(this.legendImageMaps.get(seriesNumber) == null) {
			this.legendImageMaps.set(seriesNumber, mapInfo);
		}

		return;
	}

	/**
	 * Converts date data into a format suitable for the chart's axes, using
	 * a standard time unit of seconds (1000L milliseconds).
	 * 
	 * @param time the date to be converted.
	 * @param timeBase the time base for the conversion.
	 * @return a chart-compatible value ready for an axis of a chart.
	 */
	protected double convertDateToNumericalData(Date time, Date timeBase) {

		// Whole seconds from the base. Integer division truncates toward zero, for example a
		// difference of 90500 ms gives 90 and -1500 ms gives -1.
		long timeDiff = time.getTime() - timeBase.getTime();
		long displayValue = timeDiff/1000L;//64 bit value
		return displayValue;
	}

	/**
	 * Returns a substitute x value based on the class of the DataSet.
	 * 
	 * @param xDataType the data type of the x values.
	 * <code>this.dataTypeNumber</code> or <code>this.dataTypeObject</code> or
	 * <code>null</code>.
	 * @param value the position used for a numeric substitute x value.
	 * @return a substitute x value based on <code>xDataType</code> and the
	 * given position.
	 */
	protected Object calculateSubstituteXValue(Class<?> xDataType, int value) {

		Object substituteId = null;

		//establish what the substitute x value should be
		if(xDataType != null) {

			if(xDataType == this.dataTypeNumber || xDataType == this.dataTypeObject) {
				// A number or object x type gets the position as a Double, for example 3 becomes
				// 3.0. A Date type gets the current time. A null type also falls back to the
				// position.
				substituteId = new Double(value);
			}
			else if(xDataType == this.dataTypeDate) {
				substituteId = new java.util.Date();
			}
		}

		//make sure a substitute exists
		if(substituteId == null) {//replace truly invalid x values
			substituteId = new Double(value);
		}

		return substituteId;
	}

	//Implements methods in ChartDataModel interface

	/**
	 * Return an array of doubles in which each element of the array
	 * corresponds to an x value for plotting from the DataSet object.
	 * 
	 * @param series the series to pull the x values from.
	 * @return an array of x data points collected from internal data
	 * structures.
	 */
	public double[] getXSeries(int series) {
		// Indexes are chart series, so for hilo, HLOC and candle there are 2 or 4 entries per data
		// set series.
		if(series >= 0 && series < this.xArrays.size()) {
			return (double[])this.xArrays.get(series);
		}
		else {
			return null;
		}
	}
	/**
	 * Return an array of doubles in which each element of the array
	 * corresponds to a y value for plotting from the DataSet object.
	 * 
	 * @param series the series to pull the y values from.
	 * @return an array of y data points collected from internal data
	 * structures.
	 */
	public double[] getYSeries(int series) {
		if(series >= 0 && series < this.yArrays.size()) {
			return (double[])this.yArrays.get(series);
		}
		else {
			return null;
		}
	}
	/**
	 * Return the number of series, which correspond to the number of arrays of
	 * x points returned calls to getXSeries().
	 * 
	 * @return the number of series.
	 */
	public int getNumSeries() {

		// The series count is scaled the same way as the arrays built in postPointConversion. For
		// example, 3 candle series give 12.
		if(this.chartType == 5) {//hilo
			return this.seriesIdList.size()*DataSetConverter.CHART_SERIES_PER_HILO_SERIES;
		}
		else if(this.chartType == 7) {//candle
			return this.seriesIdList.size()*DataSetConverter.CHART_SERIES_PER_CANDLE_SERIES;
		}
		else if(this.chartType == 6) {//hloc
			return this.seriesIdList.size()*DataSetConverter.CHART_SERIES_PER_HLOC_SERIES;
		}
		else {
			return this.seriesIdList.size();
		}
	}

	//Implements methods in LabelledChartDataModel

	/**
	 * Return an array of Strings corresponding to the point labels of the data
	 * model. That is, each point in the series is given a name, and these
	 * labels are returned from this method.
	 * 
	 * @return an array of point labels collected from internal data
	 * structures.
	 */
	public String[] getPointLabels() {

		if(this.pointLabels == null || this.pointLabels.size() == 0) {
			return null;
		}

		String[] pointLabelArray = new String[this.pointLabels.size()];
		pointLabelArray = (String[])this.pointLabels.toArray(pointLabelArray);

		return pointLabelArray;
	}
	/**
	 * Return an array of strings corresponding to the series labels of the
	 * data model.  This model will be used to annotate the chart if
	 * necessary.
	 * 
	 * @return an array of series labels collected from internal data
	 * structures.
	 */
	public String[] getSeriesLabels() {

		if(this.seriesLabels == null || this.seriesLabels.size() == 0) {
			return null;
		}

		int factor = 1;

		//Identify whether the chart type should generate multiple data point series
		if(this.chartType == 5) {//hilo
			factor = DataSetConverter.CHART_SERIES_PER_HILO_SERIES;
		}
		else if(this.chartType == 7) {//candle
			factor = DataSetConverter.CHART_SERIES_PER_CANDLE_SERIES;
		}
		else if(this.chartType == 6) {//hloc
			factor = DataSetConverter.CHART_SERIES_PER_HLOC_SERIES;
		}


		// Labels are spread so each data set series labels only the first chart series of its
		// block. Example: HLOC with 2 labels gives length 8, with labels at 0 and 4.
		String[] seriesLabelArray = new String[this.seriesLabels.size()*factor];

		int count = 0;
		for(Iterator iter = this.seriesLabels.iterator(); iter.hasNext();) {
			String label = (String) iter.next();
			seriesLabelArray[count*factor] = label;
			count++;
		}			

		return seriesLabelArray;
	}
	/**
	 * Returns a string representing the name of this data source.
	 * 
	 * @return a name for this data source.
	 */
	public String getDataSourceName() {
		return this.dataSourceName;
	}

	/**
	 * Returns the timeline states encountered in the data, for use in
	 * timeline charts.
	 * 
	 * @return the timeline states contained within internal data structures,
	 * or {@code null} if there are none.
	 */
	public TimeLineState[] getTimelineStates() {

		// States are returned in first-seen order, including the clear state if any point lacked a
		// state.
		int setSize = this.timelineStateSet.size();
		if(setSize == 0) {//check whether the timeline set contains elements
			return null;
		}

		//create an array to hold timeline states
		TimeLineState[] statesArray = new TimeLineState[setSize];

		//fill array with timeline state values contained within the timeline state set
		statesArray = (TimeLineState[]) this.timelineStateSet.toArray(statesArray);

		return statesArray;
	}
	/**
	 * Returns the track labels used for the x axis of timeline charts, which
	 * do not have point labels but instead labels for tracks.
	 * 
	 * @return the timeline track labels collected from internal data
	 * structures.
	 */
	public String[] getTrackLabels() {
		if(this.trackLabels == null || this.trackLabels.size() == 0) {
			return null;
		}

		String[] trackLabelArray = new String[this.trackLabels.size()];
		trackLabelArray = (String[])this.trackLabels.toArray(trackLabelArray);

		return trackLabelArray;
	}

	//Implements methods in DataLabelChartDataModel

	/**
	 * Returns an array of Strings corresponding to the data labels for the
	 * specified series. The array has a length equal to the number returned
	 * by the corresponding call to getYSeries(series).
	 * 
	 * @param series the series to pull the data labels from.
	 * @return an array of data labels collected from internal data
	 * structures.
	 */
	public String[] getDataLabel(int series) {
		// Has the same chart-series indexing as getYSeries. Entries are null where a point had no
		// label.
		if(series >= 0 && series < this.dataLabels.size()) {
			return (String[])this.dataLabels.get(series);
		}
		else {
			return null;
		}
	}

	//Implements methods in HoleValueChartDataModel

	/**
	 * Returns the hole value where data is missing or bad from a data set.
	 * 
	 * @return the hole value of the data set.
	 */
	public double getHoleValue() {
		return this.holeValue;
	}

	//Implements methods in ImageMapChartDataModel

	/**
	 * Returns an array of image map information for the points of a given
	 * series in the {@code ChartDataModel}.
	 * 
	 * @param series the series to pull the point image map information from.
	 * @return an array of image map information for the points of a given
	 * series in the {@code ChartDataModel}.
	 */
	public ImageMapInfo[] getPointImageMapInfo(int series) {
		
		if(this.pointImageMaps.size() == 0) { return null; }
		int factor = 1;

		//Identify whether the chart type should generate multiple data point series
		if(this.chartType == 5) {//hilo
			factor = DataSetConverter.CHART_SERIES_PER_HILO_SERIES;
		}
		else if(this.chartType == 7) {//candle
			factor = DataSetConverter.CHART_SERIES_PER_CANDLE_SERIES;
		}
		else if(this.chartType == 6) {//hloc
			factor = DataSetConverter.CHART_SERIES_PER_HLOC_SERIES;
		}

		//ignore charts which do not map directly to internal data set data
		if(series%factor != 0) {
			return null;
		}

		//get actual series
		series /= factor;
        
		//if series value is not a valid series
		if(series >= this.pointImageMaps.size()) {
			return null; 
		}

		//get list of image map info objects
		Vector mapList = (Vector) this.pointImageMaps.get(series);
		if(mapList == null || mapList.size() == 0) {
			return null;
		}
        
		//create an array of image map info objects
		ImageMapInfo[] mapArray = new ImageMapInfo[mapList.size()];

		//store image map info objects into array in proper order
		mapArray = (ImageMapInfo[])mapList.toArray(mapArray);

		return mapArray;
	}
	/**
	 * An array of image map information for the different clusters of a
	 * {@code ClusterDataSet}.
	 * 
	 * @return an array of image map information for the different clusters
	 * from internal storage, or {@code null} if there is no image map
	 * information associated with the data model.
	 */
	public ImageMapInfo[] getClusterImageMapInfo() {
		if(this.clusterImageMaps == null || this.clusterImageMaps.size() == 0) {
			return null;
		}
		else {			
			ImageMapInfo[] clusterMapArray = new ImageMapInfo[this.clusterImageMaps.size()];
			clusterMapArray = (ImageMapInfo[])this.clusterImageMaps.toArray(clusterMapArray);
			return clusterMapArray;
		}
	}
	/**
	 * An array of image map information for the different series of a
	 * {@code SeriesDataSet}.
	 * 
	 * @return an array of image map information for the different series from
	 * internal storage, or {@code null} if there is no image map information
	 * associated with the data model.
	 */
	public ImageMapInfo[] getSeriesImageMapInfo() {
		if(this.seriesImageMaps == null || this.seriesImageMaps.size() == 0) {
			return null;
		}
		else {

			int factor = 1;

			//Identify whether the chart type should generate multiple data point series
			if(this.chartType == 5) {//hilo
				factor = DataSetConverter.CHART_SERIES_PER_HILO_SERIES;
			}
			else if(this.chartType == 7) {//candle
				factor = DataSetConverter.CHART_SERIES_PER_CANDLE_SERIES;
			}
			else if(this.chartType == 6) {//hloc
				factor = DataSetConverter.CHART_SERIES_PER_HLOC_SERIES;
			}

			// Laid out like getSeriesLabels, with the map at the first index of each block and
			// null elsewhere.
			ImageMapInfo[] seriesMapArray = new ImageMapInfo[this.seriesImageMaps.size()*factor];

			int count=0;
			for(Iterator iter = this.seriesImageMaps.iterator(); iter.hasNext();) {
				ImageMapInfo mapInfo = (ImageMapInfo) iter.next();
				seriesMapArray[count*factor] = mapInfo;
				count++;
			}

			return seriesMapArray;
		}
	}
	/**
	 * An array of image map information for the legend items for the series.
	 * 
	 * @return an array of image map information, corresponding to the series
	 * in internal storage, for the legend items.
	 */
	public ImageMapInfo[] getLegendImageMapInfo() {
		if(this.legendImageMaps == null || this.legendImageMaps.size() == 0) {
			return null;
		}
		else {
			ImageMapInfo[] legendMapArray = new ImageMapInfo[this.legendImageMaps.size()];
			legendMapArray = (ImageMapInfo[])this.legendImageMaps.toArray(legendMapArray);
			return legendMapArray;
		}
	}

	//implements methods in ThresholdChartDataModel
	/**
	 * Returns data thresholds for a specific series.
	 * 
	 * @param series the series to pull the data thresholds from.
	 * @return an array of data thresholds from internal storage, or
	 * {@code null} if there is no data information associated with the
	 * specified series.
	 */
	public JCDataThreshold[] getDataThreshold(int series) {		

		// Indexed by data set series, not chart series, for every chart type.
		if(series < 0 || series >= this.seriesIdList.size()) { return null; }

		Object seriesKey = this.seriesIdList.get(series);
		List thresholdList = (List) this.dataThresholds.get(seriesKey);

		if(thresholdList != null) {
			int numThresholds = thresholdList.size();

			JCDataThreshold[] thresholdArray = new JCDataThreshold[numThresholds];

			for(int i=0; i<numThresholds; i++) {
				ThresholdWrapper thresholdWrapper = (ThresholdWrapper) thresholdList.get(i);
				thresholdArray[i] = thresholdWrapper.dataThreshold;
			}

			return thresholdArray;
		}

		return null;
	}

	/**
	 * Prints out a formatted representation of data points for debugging
	 * purposes.
	 * 
	 * @param point the data point to be printed.
	 */
	public void printDataPoint(DataPoint point) {

		if(point instanceof BasicDataPoint) {

			//cast to BasicDataPoint
			BasicDataPoint basicPoint = (BasicDataPoint) point;

			System.err.println("Basic Data Point #"+this.pointCounter);
			System.err.println("-x value "+basicPoint.xValue);
			System.err.println("-y value "+basicPoint.yValue);
			System.err.println("-x label "+basicPoint.xLabel);
			System.err.println("-series id "+basicPoint.seriesId);
			System.err.println("-series label "+basicPoint.seriesLabel);
			System.err.println("-image map url "+basicPoint.imageMapURL);
			System.err.println("-image map extra "+basicPoint.imageMapExtra);
			System.err.println("-legend image map url "+basicPoint.legendImageMapURL);
			System.err.println("-legend image map extra "+basicPoint.legendImageMapExtra);
			System.err.println("");
		}
		else if(point instanceof BarDataPoint) {

			//cast to BarDataPoint
			BarDataPoint barPoint = (BarDataPoint) point;

			System.err.println("Bar Data Point #"+this.pointCounter);				
			System.err.println("-bar id "+barPoint.clusterId);
			System.err.println("-y value "+barPoint.yValue);				
			System.err.println("-bar label "+barPoint.clusterLabel);
			System.err.println("-series id "+barPoint.seriesId);
			System.err.println("-series label "+barPoint.seriesLabel);
			System.err.println("-image map url "+barPoint.imageMapURL);
			System.err.println("-image map extra "+barPoint.imageMapExtra);
			System.err.println("-legend image map url "+barPoint.legendImageMapURL);
			System.err.println("-legend image map extra "+barPoint.legendImageMapExtra);
			System.err.println("");
		}
		else if(point instanceof PieDataPoint) {
			//cast to PieDataPoint
			PieDataPoint piePoint = (PieDataPoint) point;

			System.err.println("Pie Data Point #"+this.pointCounter);				
			System.err.println("-pie id "+piePoint.pieId);
			System.err.println("-slice value "+piePoint.sliceValue);				
			System.err.println("-pie label "+piePoint.pieLabel);
			System.err.println("-slice id "+piePoint.sliceId);
			System.err.println("-slice label "+piePoint.sliceLabel);

			System.err.println("-image map url "+piePoint.imageMapURL);
			System.err.println("-image map extra "+piePoint.imageMapExtra);
			System.err.println("-legend image map url "+piePoint.legendImageMapURL);
			System.err.println("-legend image map extra "+piePoint.legendImageMapExtra);
			System.err.println("");
		}
		else if(point instanceof FinancialDataPoint) {

			//cast to FinancialDataPoint
			FinancialDataPoint financialPoint = (FinancialDataPoint) point;

			System.err.println("Financial Data Point #"+this.pointCounter);
			System.err.println("-x value "+financialPoint.xValue);
			System.err.println("-high value "+financialPoint.highValue);
			System.err.println("-low value "+financialPoint.lowValue);
			System.err.println("-open value "+financialPoint.openValue);
			System.err.println("-close value "+financialPoint.closeValue);				
			System.err.println("-x label "+financialPoint.xLabel);
			System.err.println("-series id "+financialPoint.seriesId);
			System.err.println("-series label "+financialPoint.seriesLabel);
			System.err.println("-image map url "+financialPoint.imageMapURL);
			System.err.println("-image map extra "+financialPoint.imageMapExtra);
			System.err.println("-legend image map url "+financialPoint.legendImageMapURL);
			System.err.println("-legend image map extra "+financialPoint.legendImageMapExtra);
			System.err.println("");
		}
		else if(point instanceof PolarDataPoint) {

			//cast to PolarDataPoint
			PolarDataPoint polarPoint = (PolarDataPoint) point;

			System.err.println("Polar Data Point #"+this.pointCounter);
			System.err.println("-angle "+polarPoint.angle);
			System.err.println("-y value "+polarPoint.yValue);
			System.err.println("-angle label "+polarPoint.angleLabel);
			System.err.println("-series id "+polarPoint.seriesId);
			System.err.println("-series label "+polarPoint.seriesLabel);
			System.err.println("-image map url "+polarPoint.imageMapURL);
			System.err.println("-image map extra "+polarPoint.imageMapExtra);
			System.err.println("-legend image map url "+polarPoint.legendImageMapURL);
			System.err.println("-legend image map extra "+polarPoint.legendImageMapExtra);
			System.err.println("");
		}
		else if(point instanceof RadarDataPoint) {

			//cast to RadarDataPoint
			RadarDataPoint radarPoint = (RadarDataPoint) point;

			System.err.println("Radar Data Point #"+this.pointCounter);
			System.err.println("-spoke id "+radarPoint.spokeId);
			System.err.println("-y value "+radarPoint.yValue);
			System.err.println("-spoke label "+radarPoint.spokeLabel);
			System.err.println("-series id "+radarPoint.seriesId);
			System.err.println("-series label "+radarPoint.seriesLabel);
			System.err.println("-image map url "+radarPoint.imageMapURL);
			System.err.println("-image map extra "+radarPoint.imageMapExtra);
			System.err.println("-legend image map url "+radarPoint.legendImageMapURL);
			System.err.println("-legend image map extra "+radarPoint.legendImageMapExtra);
			System.err.println("");
		}

		// Counts every call, including points of types that print nothing.
		this.pointCounter++;
	}
}
