/*
 * Writes a chart data view's settings through a PropertyPersistorModel, comparing most scalar
 * properties with a default view so that only differing values are written. setSource and
 * setDefault must both receive ChartDataView instances before saveProperties runs; otherwise it
 * prints a failure and writes nothing. saveProperties writes the top-level attributes, then passes
 * data output to saveDataSource. It hands nested objects (image map info, chart formats, outline
 * style, thresholds, markers, envelopes, timeline states, series and styles) to
 * PropertySaveFactory under dotted proxy-name prefixes. Subclasses supply the embedded-data and
 * data-file-name output, and the inner TempData class presents the live view as the data model
 * those writers read.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.DataLabelChartDataModel;
import com.klg.jclass.chart.HoleValueChartDataModel;
import com.klg.jclass.chart.ImageMapChartDataModel;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCChartTypeFormat;
import com.klg.jclass.chart.JCDataThreshold;
import com.klg.jclass.chart.JCEnvelope;
import com.klg.jclass.chart.JCMarker;
import com.klg.jclass.chart.JCThreshold;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.chart.ThresholdChartDataModel;
import com.klg.jclass.chart.TimeLineState;
import com.klg.jclass.chart.TimelineChartDataModel;
import com.klg.jclass.chart.data.ChartDataSourceUtil;
import com.klg.jclass.chart.data.XMLDataHandler;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputDataProperties;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.TreeMap;

public abstract class ChartDataViewPropertySave implements PropertySaveModel {

	protected static int dataFileNumber = 0;

	/**
	 * The view being written, set by setSource; TempData also reads it.
	 */
	protected ChartDataView dataView = null;
	/**
	 * The baseline view; scalar properties equal to its values are not written.
	 */
	protected ChartDataView defaultDataView = null;
	/**
	 * Maps each format prefix to the chart type whose format is saved under it; as a TreeMap, its
	 * keys iterate in alphabetical order.
	 */
	protected TreeMap<String, Integer> uniqueFormatNames = null;
	protected int increment = PropertySaveFactory.tabIncrement;

	/**
	 * Position i holds the prefix for chart type i, so several chart types share one prefix.
	 */
	public static final String[] formatPrefix =
		new String[] { "Plot", "ScatterPlot", "PolarRadar", "PolarRadar",
			"PolarRadar", "Hilo", "HLOC", "Candle", "Area", "Bar", "Bar", "Pie",
			"Area", "TimeLine" };

	public ChartDataViewPropertySave() {
		uniqueFormatNames = new TreeMap<String, Integer>();

		// create a map from these prefixes to their associated chart format type (where the chart type is
		//  implicitly taken to be the index position in the array);
		for (int i = 0; i < formatPrefix.length; i++) {
			// Duplicate prefixes overwrite earlier entries, so the later index wins: PolarRadar
			// ends at 4, Bar at 10 and Area at 12, which leaves ten keys and ten chart types whose
			// formats get saved.
			uniqueFormatNames.put(formatPrefix[i], new Integer(i));
		}
	}

	// OK - PropertySaveModel methods

	public void setSource(Object source) {
		// Sources of any other type are ignored, and the previously set view stays in place.
		if (source instanceof ChartDataView) {
			dataView = (ChartDataView) source;
		}
	}

	public void setDefault(Object source) {
		if (source instanceof ChartDataView) {
			defaultDataView = (ChartDataView) source;
		}
	}

	/**
	 * Returning true means this object is never skipped; saveProperties does the per-property
	 * filtering itself.
	 */
	public boolean checkProperties(PropertyPersistorModel persistor) {
		// all properties are saved out if they are different from the default,
		// or if they are the default.
		return true;
	}

	public void saveProperties(
		PropertyPersistorModel persistor,
		String proxyName,
		int indentAmount)
		throws JCIOException {

		// Both views are needed because nearly every property below is compared with the default.
		if (dataView == null || defaultDataView == null) { // bad
			System.out.println("FAILURE: No ChartDataView set ");
			return;
		}

		// The returned indent is used for every property inside this element.
		int indent = persistor.writeBegin("chart-data-view", indentAmount);

		// only save the ones that are different from the default

		// first do the first level stuff:

		if (dataView.isInverted() != defaultDataView.isInverted()) {
			persistor.writeProperty(
				proxyName,
				"inverted",
				indent,
				dataView.isInverted());
		}

		// XML uses its own set of chart type strings
		String[] strings =
			persistor.getType().equals("XML")
				? JCChartEnumMappings.chartType_xml_strings
				: JCChartEnumMappings.chartType_strings;
		int[] values = JCChartEnumMappings.chartType_values;
		// The enum int is turned into text by its position in values, so the strings and values
		// arrays must stay aligned.
		if (dataView.getChartType() != defaultDataView.getChartType()) {
			persistor.writeProperty(
				proxyName,
				"chartType",
				indent,
				JCTypeConverter.fromEnum(dataView.getChartType(), strings, values));
		}
		if (dataView.isVisible() != defaultDataView.isVisible()) {
			persistor.writeProperty(
				proxyName,
				"visible",
				indent,
				dataView.isVisible());
		}
		// This property uses the view's own changed flag instead of a comparison with the default
		// view.
		if (dataView.hasVisibleInLegendChanged()) {
			persistor.writeProperty(
				proxyName,
				"visibleInLegend",
				indent,
				dataView.isVisibleInLegend());
		}

		boolean test = dataView.isLegendSeriesReversed();
		if (test != defaultDataView.isLegendSeriesReversed()) {
			persistor.writeProperty(
				proxyName,
				"legendSeriesReversed",
				indent,
				test);
		}
		if (dataView.getAutoLabel() != defaultDataView.getAutoLabel()) {
			persistor.writeProperty(
				proxyName,
				"autoLabel",
				indent,
				dataView.getAutoLabel());
		}

		// The auto-label mapping does not depend on the persistor type, unlike the chart type
		// strings above.
		strings = JCChartEnumMappings.autoLabelType_strings;
		values = JCChartEnumMappings.autoLabelType_values;
		int temp = dataView.getAutoLabelType();
		if (temp != defaultDataView.getAutoLabelType()) {
			persistor.writeProperty(
				proxyName,
				"autoLabelType",
				indent,
				JCTypeConverter.fromEnum(temp, strings, values));
		}
		if (dataView.getBufferPlotData()
			!= defaultDataView.getBufferPlotData()) {
			persistor.writeProperty(
				proxyName,
				"bufferPlotData",
				indent,
				dataView.getBufferPlotData());
		}
		if (dataView.getFastUpdate() != defaultDataView.getFastUpdate()) {
			persistor.writeProperty(
				proxyName,
				"fastUpdate",
				indent,
				dataView.getFastUpdate());
		}
		if (dataView.getDrawFrontPlane()
			!= defaultDataView.getDrawFrontPlane()) {
			persistor.writeProperty(
				proxyName,
				"drawFrontPlane",
				indent,
				dataView.getDrawFrontPlane());
		}

		double value = dataView.getHoleValue();
		if (value != defaultDataView.getHoleValue()) {
			persistor.writeProperty(
				proxyName,
				"holeValue",
				indent,
				XMLDataHandler.doubleToString(value, value, false));
		}

		// derive a name from the proxy name if none is set
		if (dataView.getName() == null) {
			// Example: proxyName "chart.view." becomes "chart.view" because the text from the last
			// dot on is dropped. proxyName must contain a dot, since substring(0, -1) throws. The
			// derived name is stored on the view, so saving changes it, and the name is then
			// always written.
			String test2 = proxyName.substring(0, proxyName.lastIndexOf("."));
			dataView.setName(test2);
		}
		persistor.writeProperty(
			proxyName,
			"name",
			indent,
			persistor.expandText(dataView.getName()));

		JCAxis tempAxis = dataView.getXAxis();
		if (tempAxis != null) {
			// Axis names are written only when they differ from the literal names "xaxis" and
			// "yaxis", not when they differ from the default view.
			if (!(tempAxis.getName().equals("xaxis"))) {
				persistor.writeProperty(
					proxyName,
					"xaxis",
					indent,
					persistor.expandText(tempAxis.getName()));
			}
		}

		tempAxis = dataView.getYAxis();
		if (tempAxis != null) {
			if (!(tempAxis.getName().equals("yaxis"))) {
				persistor.writeProperty(
					proxyName,
					"yaxis",
					indent,
					persistor.expandText(tempAxis.getName()));
			}
		}

		// The data hints use the view's own is-default flags, not a comparison with the default
		// view.
		if (dataView.getYAxisDataMinHintIsDefault() == false) {
			persistor.writeProperty(
				proxyName,
				"yaxisDataMinHint",
				indent,
				new Double(dataView.getYAxisDataMinHint()));
		}

		if (dataView.getYAxisDataMaxHintIsDefault() == false) {
			persistor.writeProperty(
				proxyName,
				"yaxisDataMaxHint",
				indent,
				new Double(dataView.getYAxisDataMaxHint()));
		}

		// The chart-data-view element is closed by the last statement of this method, so
		// everything written in between is nested in it.
		persistor.writeEnd(null, indentAmount, true, true);

		// all done with those properties, now write the rest

		// save data
		saveDataSource(
			persistor,
			proxyName,
			indentAmount + increment);

		// save imageMapInfo
		PropertySaveFactory.save(
			persistor, 
			dataView.getImageMapInfo(), 
			new ImageMapInfo(), 
			proxyName + "imageMapInfo.",
			indentAmount);

		// now do all styles. Note: do not write out the properties that are defaults
		Set<String> keys = uniqueFormatNames.keySet();
		// Iteration is alphabetical: Area, Bar, Candle, HLOC, Hilo, Pie, Plot, PolarRadar,
		// ScatterPlot, TimeLine. A Bar format under proxyName "chart.view." is saved with the
		// prefix "chart.view.Bar.".
		Iterator<String> i = keys.iterator();
		while (i.hasNext()) {
			String key = i.next();
			Integer tempInt = (Integer) uniqueFormatNames.get(key);

			int type = tempInt.intValue();

			JCChartTypeFormat f = dataView.getChartFormat(type);
			// Chart types with no format on this view are skipped.
			if (f != null) {
				Class<? extends JCChartTypeFormat> c = f.getClass();

				JCChartTypeFormat fa = defaultDataView.getChartFormat(type);

				try {
					// The comparison baseline becomes a freshly built instance of the format's own
					// class. If construction throws, the default view's format for the same type
					// stays as the baseline.
					fa = c.newInstance();
				}
				catch (Exception e) {
				}

				PropertySaveFactory.save(
					persistor,
					f,
					fa,
					proxyName + key + ".",
					indentAmount);
			}
		}

		// line style
		Object deepClone =
			dataView.getOutlineStyle();
		// The outline style is compared with the default view's outline style and saved under the
		// prefix "line.".
		PropertySaveFactory.save(
			persistor,
			deepClone,
			defaultDataView.getOutlineStyle(),
			proxyName + "line.",
			indentAmount);

		// save point labels
		while (true) {

			// The while(true) serves as a block that exits by break. Point labels are not written
			// when the labelled data model already holds them (as judged by checkPointLabels),
			// when the view has none, or when every label is null or empty.
			ChartDataModel dataModel = dataView.getDataSource();

			String labels[] = null;
			if (dataModel instanceof LabelledChartDataModel) {
				labels = ((LabelledChartDataModel) dataModel).getPointLabels();
			}

			if (ChartDataSourceUtil.checkPointLabels(labels)) {
				break; // ok - stored in data
			}

			List<?> pointLabels = dataView.getPointLabels();
			if (pointLabels == null) {
				break;
			}

			// count them 
			boolean thereAreSome = false;
			ListIterator<?> iterator = pointLabels.listIterator();
			while (iterator.hasNext()) {
				String pointLabel = (String) iterator.next();
				if (pointLabel != null && pointLabel.length() > 0) {
					thereAreSome = true;
					break;
				}

			}

			if (!thereAreSome) {
				break;
			}

			iterator = pointLabels.listIterator();

			// if HTML, then write them as strings
			if (persistor.getType().equals("HTML")) {
				// HTML gets one comma-joined property; labels "A", "B", "C" become "A,B,C".
				StringBuffer sb = new StringBuffer();
				while (iterator.hasNext()) {
					String pointLabel =
						persistor.expandText((String) iterator.next());
					sb.append(pointLabel);
					if (iterator.hasNext()) {
						sb.append(",");
					}
				}
				persistor.writeProperty(
					proxyName,
					"pointLabels",
					indentAmount,
					new String(sb));
			}

			else {
				// Other persistor types get one point-label element per entry, empty entries
				// included, with the text written at indent 0.
				while (iterator.hasNext()) {
					indent = persistor.writeBegin("point-label", indentAmount + increment);
					persistor.writeEnd(null, indentAmount, false, true);
					String pointLabel =
						persistor.expandText((String) iterator.next());
					persistor.writeString(pointLabel, 0);
					persistor.writeEnd("point-label", 0, true, false);
				}
			}
			break;
		}

		// save thresholds (OK)
		List<?> thresholds = dataView.getThresholds();
		// Thresholds are numbered from 0 (threshold0., threshold1., ...), and each is compared
		// with a new JCThreshold. For HTML, the final count is also written as numThresholds.
		int num = thresholds.size();
		if (num > 0) {
			int count = 0;
			Iterator<?> i2 = thresholds.iterator();
			while (i2.hasNext()) {
				JCThreshold thresh = (JCThreshold) i2.next();
				PropertySaveFactory.save(
					persistor,
					thresh,
					new JCThreshold(),
					proxyName + "threshold" + (count++) + ".",
					indentAmount);
			}
			if (persistor.getType().equals("HTML")) {
				persistor.writeProperty(
					proxyName,
					"numThresholds",
					indent,
					"" + count);
			}
		}

		// save markers (OK)
		List<?> markers = dataView.getMarkers();
		// Same pattern as thresholds: marker0., marker1., ..., each compared with a new JCMarker,
		// plus numMarkers for HTML.
		num = markers.size();
		if (num > 0) {
			int count = 0;
			Iterator<?> i2 = markers.iterator();
			while (i2.hasNext()) {
				JCMarker marker = (JCMarker) i2.next();
				PropertySaveFactory.save(
					persistor,
					marker,
					new JCMarker(),
					proxyName + "marker" + (count++) + ".",
					indentAmount);
			}
			if (persistor.getType().equals("HTML")) {
				persistor.writeProperty(
					proxyName,
					"numMarkers",
					indent,
					"" + count);
			}
		}

		// save envelopes (OK)
		List<?> envelopes = dataView.getEnvelopes();
		// Envelopes follow the same pattern with envelope0., envelope1., ... and numEnvelopes for
		// HTML.
		num = envelopes.size();
		if (num > 0) {
			int count = 0;
			Iterator<?> i2 = envelopes.iterator();
			while (i2.hasNext()) {
				JCEnvelope envelope = (JCEnvelope) i2.next();
				PropertySaveFactory.save(
					persistor,
					envelope,
					new JCEnvelope(),
					proxyName + "envelope" + (count++) + ".",
					indentAmount);
			}
			if (persistor.getType().equals("HTML")) {
				persistor.writeProperty(
					proxyName,
					"numEnvelopes",
					indent,
					"" + count);
			}
		}

		// save timelinestates
		List<?> states = dataView.getTimeLineStates();
		// Timeline states use the prefix timeline-state0., timeline-state1., ... and
		// numTimelineStates for HTML.
		num = states.size();
		if (num > 0) {
			int count = 0;
			Iterator<?> i2 = states.iterator();
			while (i2.hasNext()) {
				TimeLineState state = (TimeLineState) i2.next();
				PropertySaveFactory.save(
					persistor,
					state,
					new TimeLineState(),
					proxyName + "timeline-state" + (count++) + ".",
					indentAmount);
			}
			if (persistor.getType().equals("HTML")) {
				persistor.writeProperty(
					proxyName,
					"numTimelineStates",
					indent,
					"" + count);
			}
		}

		// write "placeholder" series
		int numSeries = dataView.getNumSeries();

		// Series prefixes count from 1, so index 0 is saved as "series1.". Each series is compared
		// with a new ChartDataViewSeries.
		for (int j = 0; j < numSeries; j++) {
			PropertySaveFactory.save(
				persistor,
				dataView.getSeries(j),
				new ChartDataViewSeries(),
				proxyName + "series" + (j + 1) + ".",
				indentAmount);
		}

		// save series styles and hole styles
		List<?> series = dataView.getChartStyle();
		List<?> hseries = dataView.getHoleStyle();
		int seriesSize = 0;
		int hseriesSize = 0;
		int maxSize = numSeries;
		// Example: with 3 series, 5 chart styles and 2 hole styles, maxSize is 5. The loop writes
		// series4 and series5 blocks, each holding only its chart style, because the hole list
		// ends at index 1. Styles at indices below numSeries are not written by this loop.
		if (series != null || hseries != null) {
			seriesSize = series == null ? 0 : series.size();
			hseriesSize = hseries == null ? 0 : hseries.size();
			maxSize = Math.max(seriesSize, hseriesSize);

			// styles beyond the existing series are written as style-only series
			int extraIndent = indentAmount + PropertySaveFactory.tabIncrement;
			// One fresh style serves as the baseline for both chart and hole styles.
			JCChartStyle defaultStyle = new JCChartStyle();
			for (int j = numSeries; j < maxSize; j++) {
				persistor.writeBegin("chart-data-view-series", extraIndent);
				persistor.writeEnd(null, extraIndent, true, true);
				String name = proxyName + "series" + (j + 1) + ".";

				if (j < seriesSize) {
					PropertySaveFactory.save(
						persistor,
						series.get(j),
						defaultStyle,
						name,
						extraIndent);
				}
				if (j < hseriesSize) {
					Object o = hseries.get(j);
					// Null hole entries are skipped. For HTML, a hasHoleStyle flag is written
					// under the series prefix.
					if (o != null) {
						PropertySaveFactory.save(
							persistor,
							o,
							defaultStyle,
							name + "hole.",
							extraIndent);

						if (persistor.getType().equals("HTML")) {
							persistor.writeProperty(
								name,
								"hasHoleStyle",
								indentAmount,
								Boolean.TRUE);
						}
					}
				}
				persistor.writeEnd("chart-data-view-series", extraIndent, true, false);
			}
		}

		// write out the numseries
		if (persistor.getType().equals("HTML")) {
			// lastSeriesIndex is numSeries when both style lists are null; otherwise it is the
			// size of the longer style list.
			persistor.writeProperty(
				proxyName,
				"lastSeriesIndex",
				indentAmount,
				Integer.valueOf(maxSize));
		}

		// end
		persistor.writeEnd("chart-data-view", indentAmount, true, false);
	}

	/**
	 * Chooses the data output from the save type. 0 writes nothing and 1 passes control to
	 * saveEmbededData. Any other value writes an external file when a name is set and then calls
	 * saveDataFileProperties.
	 */
	protected void saveDataSource(
		PropertyPersistorModel persistor,
		String proxyName,
		int indentAmount) throws JCIOException {

		// write data using style
		OutputDataProperties outputProps =
			dataView.getOutputDataProperties();

		if (outputProps == null) {
			// Missing output properties are replaced by an empty set, whose save type then decides
			// what is written.
			outputProps = new OutputDataProperties(null, null, null, 0);
		}

		// now write out the appropriate data tags (if any)
		int saveType = outputProps.getSaveTypeAsEnum();

		// 0: nothing to save
		if (saveType == 0) {
			return;
		}

		// TempData reads through to dataView, so the output reflects the view at this moment.
		TempData dataSource = new TempData();

		// 1: embedded data
		if (saveType == 1) {
			saveEmbededData(
				persistor,
				outputProps,
				proxyName,
				indentAmount,
				dataSource);
			// Embedded data returns here and never reaches saveDataFileProperties.
			return;
		}

		// else get the filename
		String filename = outputProps.getOutputFileName();
		filename = (filename != null) ? filename.trim() : null;

		// A null or whitespace-only file name skips the file write, but saveDataFileProperties is
		// still called.
		if (filename == null || filename.length() <= 0) {

			// do nothing

		}
		else {

			// 2: raw data file, otherwise XML data file
			String extension =
				(saveType == 2)
					? ".dat" : ".xml";

			// allow .txt to be written for raw data
			if ((saveType == 2)
				&& filename.endsWith(".txt")) {
				// Examples: type 2 "out.txt" stays "out.txt", type 2 "out" becomes "out.dat", type
				// 3 "data" becomes "data.xml", and type 2 "data.csv" becomes "data.csv.dat".
				extension = ".txt";
			}

			// append extension if it doesn't already exist
			if (!filename.endsWith(extension)) {
				filename += extension;
			}

			OutputStreamWriter osw = null;
			try {

				FileOutputStream fis =
					new FileOutputStream(filename);
				DataOutputStream dis = new DataOutputStream(fis);

				// With a null charset the platform default encoding is used. An unusable
				// JISAutoDetect falls back to the default. Other unsupported names are rethrown:
				// UnsupportedEncodingException, an IOException, reaches the catch below, while
				// UnsupportedOperationException leaves the method.
				String charset = outputProps.getFileCharset();

				// set the conversion
				if (charset != null) {
					try {
						osw = new OutputStreamWriter(dis, charset);
					}
					catch (UnsupportedEncodingException uee) {
						// an unsupported JISAutoDetect falls back
						// to the default encoding
						if (!charset.equals("JISAutoDetect")) {
							throw uee;
						}
					}
					catch (UnsupportedOperationException uoe) {
						if (!charset.equals("JISAutoDetect")) {
							throw uoe;
						}
					}
				}

				if (osw == null) {
					osw = new OutputStreamWriter(dis);
				}

				// write data
				switch (saveType) {
					// Type 3 writes XML through XMLDataHandler, and type 2 writes the raw text
					// format.
					case 3 :
						XMLDataHandler handler = new XMLDataHandler(null);
						handler.writeDataToXML(
							dataSource,
							osw,
							0,
							increment,
							true);
						break;

					case 2 :
						ChartDataSourceUtil.writeDataSource(
							dataSource,
							osw,
							true);
						break;
				}
			}
			catch (IOException jcioe) {
				// if we wish to rethrow this..
				if (!outputProps.ignoreExternalResourceExceptions()) {
					throw new JCIOException(jcioe.getMessage(), jcioe);
				}
			}
			finally {
				try {
					// Closing the writer also closes the wrapped data and file streams, and any
					// failure while closing is swallowed.
					osw.close();
				}
				catch (Exception e) {}
			}
		}

		// add some handling for saving out dataFile name, too
		saveDataFileProperties(
			persistor,
			proxyName,
			indentAmount,
			outputProps);
	}

	/**
	 * Called after the external file step, including when no file name was set.
	 */
	protected abstract void saveDataFileProperties(
		PropertyPersistorModel persistor,
		String proxyName,
		int indentAmount,
		OutputDataProperties outputProps);

	// subtypes need to override this to write the right string
	protected abstract void saveEmbededData(
		PropertyPersistorModel persistor,
		OutputDataProperties outputProps,
		String proxyName,
		int indentAmount,
		ChartDataModel dataSource)
		throws JCIOException;

	/**
	 * Adapts the outer view to the data model interfaces read by the data writers. Each method
	 * reads dataView at call time and nothing is cached. Per-series methods return null for an
	 * index outside 0..getNumSeries()-1.
	 */
	public class TempData
		implements
			ChartDataModel,
			LabelledChartDataModel,
			ImageMapChartDataModel,
			ThresholdChartDataModel,
			HoleValueChartDataModel,
			DataLabelChartDataModel,
			TimelineChartDataModel {

		public int getNumSeries() {
			return dataView.getNumSeries();
		}

		public String[] getPointLabels() {
			List<?> pointLabels = dataView.getPointLabels();
			if (pointLabels == null) {
				return null;
			}
			// Copies the list into an array by position, keeping null entries.
			String[] labels = new String[pointLabels.size()];
			for (int j = 0; j < pointLabels.size(); j++) {
				labels[j] = (String) pointLabels.get(j);
			}
			return labels;
		}

		public String[] getSeriesLabels() {
			int numSeries = getNumSeries();

			String[] strings = new String[numSeries];
			for (int j = 0; j < numSeries; j++) {
				strings[j] = dataView.getSeries(j).getLabel();
			}
			return strings;
		}

		public String getDataSourceName() {
			return dataView.getName();
		}

		public double[] getXSeries(int index) {
			if (index < 0 || index >= getNumSeries()) {
				return null;
			}
			// Returns the series' array copy, as the method name says, rather than the array
			// itself.
			return dataView.getSeries(index).getXArrayCopy();
		}

		public double[] getYSeries(int index) {
			if (index < 0 || index >= getNumSeries()) {
				return null;
			}
			return dataView.getSeries(index).getYArrayCopy();
		}

		public ImageMapInfo[] getPointImageMapInfo(int index) {
			if (index < 0 || index >= getNumSeries()) {
				return null;
			}
			return dataView.getSeries(index).getPointImageMapInfo();
		}

		public ImageMapInfo[] getClusterImageMapInfo() {
			return dataView.getClusterImageMapInfo();
		}

		public ImageMapInfo[] getSeriesImageMapInfo() {
			int numSeries = getNumSeries();

			ImageMapInfo[] infos = new ImageMapInfo[numSeries];
			for (int j = 0; j < numSeries; j++) {
				infos[j] = dataView.getSeries(j).getSeriesImageMapInfo();
			}
			return infos;
		}

		public ImageMapInfo[] getLegendImageMapInfo() {
			int numSeries = getNumSeries();

			ImageMapInfo[] infos = new ImageMapInfo[numSeries];
			for (int j = 0; j < numSeries; j++) {
				infos[j] = dataView.getSeries(j).getLegendImageMapInfo();
			}
			return infos;
		}

		public JCDataThreshold[] getDataThreshold(int index) {
			if (index < 0 || index >= getNumSeries()) {
				return null;
			}

			List<?> thresholds =
				dataView.getSeries(index).getDataThresholds();
			// A series with no data thresholds yields null rather than an empty array.
			int size = thresholds.size();
			if (size > 0) {
				JCDataThreshold[] t = new JCDataThreshold[size];
				for (int j = 0; j < size; j++) {
					t[j] = (JCDataThreshold) thresholds.get(j);
				}
				return t;
			}
			return null;
		}

		public double getHoleValue() {
			return dataView.getHoleValue();
		}

		public String[] getDataLabel(int index) {
			if (index < 0 || index >= getNumSeries()) {
				return null;
			}
			return dataView.getSeries(index).getDataLabels();
		}

		/** Returns the view's timeline states as an array. */
		public TimeLineState[] getTimelineStates() {
			List<?> states = dataView.getTimeLineStates();
			return (TimeLineState[]) states.toArray(
				new TimeLineState[states.size()]);
		}

		/** Returns the track label of each series. */
		public String[] getTrackLabels() {
			int numSeries = getNumSeries();

			String[] result = new String[numSeries];
			for (int j = 0; j < numSeries; j++) {
				ChartDataViewSeries cds = dataView.getSeries(j);
				result[j] = cds.getTrackLabel();
			}
			return result;
		}

	}
}
