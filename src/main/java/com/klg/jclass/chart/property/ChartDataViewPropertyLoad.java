/*
 * Reads the settings of a ChartDataView from a PropertyAccessModel, building each key as the given
 * prefix plus a property name. setSource must run first with a ChartDataView, because
 * loadProperties writes into the dataView field. loadProperties first calls loadDataSource. That
 * method chooses a file, an embedded string or a model, using the key made by cutting the prefix
 * at its last dot, and getDataFromName opens files through a stream, a path or an applet URL. Then
 * the flags, axes, per-series styles, counted thresholds, markers, envelopes and timeline states
 * are loaded, and the chart formats come last.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCEnvelope;
import com.klg.jclass.chart.JCMarker;
import com.klg.jclass.chart.JCThreshold;
import com.klg.jclass.chart.TimeLineState;
import com.klg.jclass.chart.data.JCDataInterpreter;
import com.klg.jclass.chart.data.JCFileDataSource;
import com.klg.jclass.chart.data.JCInputStreamDataSource;
import com.klg.jclass.chart.data.JCStringDataSource;
import com.klg.jclass.chart.data.JCURLDataSource;
import com.klg.jclass.chart.data.JCXMLDataInterpreter;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.io.OutputDataProperties;
import com.klg.jclass.util.property.FilePropertyAccessModel;
import com.klg.jclass.util.property.JCBaseAccessor;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.property.html.JCAppletAccessor;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * This class is custom loader for ChartDataView
 */
public class ChartDataViewPropertyLoad implements PropertyLoadModel {

  /**
   * Key prefixes for chart formats, placed by chart type number. The non-JCBaseAccessor branch of
   * loadProperties indexes this array directly with getChartType(), so each position must match
   * its type number. Several types share a prefix: indices 2, 3 and 4 are all PolarRadar.
   */
  public static final String[] formatPrefix = { "Plot", "ScatterPlot", "PolarRadar",
      "PolarRadar", "PolarRadar", "Hilo", "HLOC", "Candle", "Area", "Bar",
      "Bar", "Pie", "Area", "TimeLine" };

  protected ChartDataView dataView = null;

  /**
   * Maps each distinct format prefix to the index of the chart format that is loaded under it. The
   * JCBaseAccessor branch of loadProperties uses this map.
   */
  protected Hashtable<String, Integer> uniqueFormatNames = null;

  /**
   * Standard constructor
   */
  public ChartDataViewPropertyLoad() {
    uniqueFormatNames = new Hashtable<String, Integer>();

    // Duplicate prefixes are put again, so the last index wins. PolarRadar ends at 4, Bar at 10
    // and Area at 12.
    for (int i = 0; i < formatPrefix.length; i++)
      uniqueFormatNames.put(formatPrefix[i], new Integer(i));
  }

  /**
   * a source is a ChartDataView
   */
  public void setSource(Object obj) {
    // Any other object is ignored, and the previously set view, or null, is kept.
    if ((obj != null) && (obj instanceof ChartDataView)) {
      dataView = (ChartDataView) obj;
    }
  }

  /**
   * Loads the properties
   */
  public void loadProperties(PropertyAccessModel accessModel, String prefix)
      throws JCIOException {

    // Find the loading data source

    loadDataSource(accessModel, prefix);

    // The current value is passed as the converter's default. The setter therefore writes back
    // that value when the key supplies nothing else.
    String str = accessModel.getProperty(prefix + "inverted");
    dataView.setInverted(JCTypeConverter.toBoolean(str, dataView.isInverted()));

    str = accessModel.getProperty(prefix + "visible");
    dataView.setVisible(JCTypeConverter.toBoolean(str, dataView.isVisible()));

    // Keep the loaded legend visibility and mark it as explicitly changed
    str = accessModel.getProperty(prefix + "visibleInLegend");
    // The changed flag is set only when the key is present. Without the key, neither the value nor
    // the flag is touched.
    if (str != null) {
      boolean vil = (JCTypeConverter.toBoolean(str, dataView.isVisibleInLegend()));
      dataView.setVisibleInLegend(vil);
      dataView.setVisibleInLegendChanged(true);
    }
    
    // Legend series order
    boolean lsr = JCTypeConverter.toBoolean(accessModel.getProperty(prefix + "legendSeriesReversed"), dataView.isLegendSeriesReversed());
    dataView.setLegendSeriesReversed(lsr);

    str = accessModel.getProperty(prefix + "autoLabel");
    dataView.setAutoLabel(JCTypeConverter.toBoolean(str, dataView
        .getAutoLabel()));
    // The two arrays are parallel: the name at an index maps to the int at the same index. toEnum
    // falls back to the current type when it cannot match.
    String[] autoLabelTypeList_strings = JCChartEnumMappings.autoLabelType_strings;
    int[] autoLabelTypeList_values = JCChartEnumMappings.autoLabelType_values;
    str = accessModel.getProperty(prefix + "autoLabelType");
    if (str != null) {
      int autoLabelType = dataView.getAutoLabelType();
      dataView.setAutoLabelType(JCTypeConverter.toEnum(str, "auto label type",
          autoLabelTypeList_strings, autoLabelTypeList_values, autoLabelType));
    }

    // Buffer plot data
    boolean bufferPlotData = JCTypeConverter.toBoolean(accessModel
        .getProperty(prefix + "bufferPlotData"), dataView
        .getBufferPlotData());
    dataView.setBufferPlotData(bufferPlotData);

    // Fast update
    str = accessModel.getProperty(prefix + "fastUpdate");
    dataView.setFastUpdate(JCTypeConverter.toBoolean(str, dataView
        .getFastUpdate()));

    // Draw front plane
    boolean drawFrontPlane = JCTypeConverter.toBoolean(accessModel
        .getProperty(prefix + "drawFrontPlane"), dataView.getDrawFrontPlane());
    dataView.setDrawFrontPlane(drawFrontPlane);

    // Outline color
    Color outlineColor = JCSwingTypeConverter.toColor(accessModel
        .getProperty(prefix + "outlineColor"), dataView.getOutlineColor());
    dataView.setOutlineColor(outlineColor);

    // Hole value
    str = accessModel.getProperty(prefix + "holeValue");
    dataView.setHoleValue(JCTypeConverter.toDouble(str, dataView
        .getHoleValue()));

    // Plot name
    str = accessModel.getProperty(prefix + "name");
    // No converter is used here. A missing key rewrites the current name unchanged.
    dataView.setName(str != null ? str : dataView.getName());

    // Image map info
    ImageMapInfo imi = new ImageMapInfo();
    // The info is filled from the imageMapInfo. sub-prefix and replaces the view's info only if
    // something was loaded. An absent block keeps the existing info.
    PropertyLoadFactory.load(accessModel, imi, prefix + "imageMapInfo.");
    if (!imi.isEmpty())
      dataView.setImageMapInfo(imi);

    // point labels
    Object pointLabelsObj = accessModel.getPropertyObject(prefix + "pointLabels");
    // The value is accepted either as a String, which toStringList splits, or as a List used as it
    // is. Any other type, or null, leaves the labels unchanged.
    if (pointLabelsObj != null) {
      List pointLabelsList = null;
      if(pointLabelsObj instanceof String) {
        pointLabelsList = Arrays.asList(JCTypeConverter.toStringList((String)pointLabelsObj));
      } else if (pointLabelsObj instanceof List) {
        pointLabelsList = (List)pointLabelsObj;
      }
      if (pointLabelsList != null)
        dataView.setPointLabels(pointLabelsList);
    }
    
    // Load axes properties
    PropertyLoadFactory.load(accessModel, dataView.getXAxis(), prefix
        + "xaxis.");
    // The properties go into the view's current axes. The name lookup below may then swap in a
    // different axis object that did not receive these xaxis. or yaxis. settings.
    PropertyLoadFactory.load(accessModel, dataView.getYAxis(), prefix
        + "yaxis.");

    // Attempt to load min of YAxisDataMin
    str = accessModel.getProperty(prefix + "yaxisDataMinHint");
    // Each hint is set only when its key exists. Its current value serves only as the conversion
    // fallback.
    if (str != null) {
      double value = JCTypeConverter.toDouble(str, dataView
          .getYAxisDataMinHint());
      dataView.setYAxisDataMinHint(value);
    }
    
    // Attempt to load max of YAxisDataMax
    str = accessModel.getProperty(prefix + "yaxisDataMaxHint");
    if (str != null) {
      double value = JCTypeConverter.toDouble(str, dataView
          .getYAxisDataMaxHint());
      dataView.setYAxisDataMaxHint(value);
    }

    // Attempt to load axes by name

    if (dataView.getParent() != null && dataView.getParent().getChartArea() != null) {
      // Names are resolved only when the view has a parent with a chart area. An unknown name
      // leaves the current axis in place.
      JCChartArea chartArea = dataView.getParent().getChartArea();

      str = accessModel.getProperty(prefix + "xaxis");

      if (str != null) {
        JCAxis axis = chartArea.findAxisByName(str);
        if (axis != null)
          dataView.setXAxis(axis);
      }

      str = accessModel.getProperty(prefix + "yaxis");
      if (str != null) {
        JCAxis axis = chartArea.findAxisByName(str);
        if (axis != null)
          dataView.setYAxis(axis);
      }
    }

    int numSeries = dataView.getNumSeries();
    // lastSeriesIndex bounds the style loop below, not the series loop. The stored key can make it
    // larger or smaller than the series count. A non-numeric value makes new Integer throw
    // NumberFormatException.
    int lastSeriesIndex = numSeries;

    // Load the last series index (number of series to load)
    str = accessModel.getProperty(prefix + "lastSeriesIndex");
    if (str != null)
      lastSeriesIndex = new Integer(str);

    // Series keys start at 1, so index 0 reads from prefix + "series1.".
    for (int i = 0; i < numSeries; i++) {
      PropertyLoadFactory.load(accessModel, dataView.getSeries(i), prefix
          + "series" + (1 + i) + ".");
    }

    // Load the chart style, which is different for each series

    List chartList = dataView.getChartStyle();
    // A null style list counts as empty, so every style index is then created fresh.
    int chartCount = 0;
    if (chartList != null) {
      chartCount = chartList.size();
    }

    List holeList = dataView.getHoleStyle();
    int holeCount = 0;
    if (holeList != null) {
      holeCount = holeList.size();
    }

    // Indices past the existing style list get a new style, stored with setChartStyle before it is
    // loaded. For example, with 3 styles and lastSeriesIndex 5, indices 3 and 4 are created and
    // read from series4. and series5.
    for (int i = 0; i < lastSeriesIndex; i++) {

      String propStr = prefix + "series" + (i + 1) + ".";

      JCChartStyle style;
      if (i < chartCount) {
        style = dataView.getChartStyle(i);
      } else {
        style = new JCChartStyle();
        dataView.setChartStyle(i, style);
      }
      PropertyLoadFactory.load(accessModel, style, propStr);

      // Load the series hole styles

      if (accessModel.getProperty(propStr + "hasHoleStyle") != null) {

        // Only the presence of hasHoleStyle matters, not its value. A null or missing slot gets a
        // new style, loaded from the hole. sub-prefix.
        JCChartStyle hole = null;
        if (i < holeCount)
          hole = dataView.getHoleStyle(i);

        if (hole == null) {
          hole = new JCChartStyle();
          dataView.setHoleStyle(i, hole);
        }
        PropertyLoadFactory.load(accessModel, hole, propStr + "hole.");
      }
    }

    // Load the thresholds (if any)

    str = accessModel.getProperty(prefix + "numThresholds");
    // Thresholds are appended to the view, never replacing existing ones. Each is added before its
    // properties load. Their keys start at 0 (threshold0.), unlike the series keys. Markers,
    // envelopes and timeline states below follow the same pattern.
    if (str != null) {
      int numThresholds = new Integer(str);
      for (int i = 0; i < numThresholds; i++) {
        JCThreshold threshold = new JCThreshold();
        dataView.addThreshold(threshold);
        PropertyLoadFactory.load(accessModel, threshold, prefix + "threshold"
            + i + ".");
      }
    }

    // Marker

    str = accessModel.getProperty(prefix + "numMarkers");
    if (str != null) {
      int numMarkers = new Integer(str);
      for (int i = 0; i < numMarkers; i++) {
        JCMarker marker = new JCMarker();
        dataView.addMarker(marker);
        PropertyLoadFactory.load(accessModel, marker, prefix + "marker" + i
            + ".");
      }
    }

    // Envelopes

    str = accessModel.getProperty(prefix + "numEnvelopes");
    if (str != null) {
      int numEnvelopes = new Integer(str);
      for (int i = 0; i < numEnvelopes; i++) {
        JCEnvelope envelope = new JCEnvelope();
        dataView.addEnvelope(envelope);
        PropertyLoadFactory.load(accessModel, envelope, prefix + "envelope" + i
            + ".");
      }
    }

    // Timeline-states

    str = accessModel.getProperty(prefix + "numTimelineStates");
    if (str != null) {
      // The per-item keys use the hyphenated timeline-state prefix, while the count key is
      // numTimelineStates.
      int numTimeLineStates = new Integer(str);
      for (int i = 0; i < numTimeLineStates; i++) {
        TimeLineState timelineState = new TimeLineState();
        dataView.addTimeLineState(timelineState);
        PropertyLoadFactory.load(accessModel, timelineState, prefix
            + "timeline-state" + i + ".");
      }
    }

    // Outline style
    PropertyLoadFactory.load(accessModel, dataView.getOutlineStyle(), prefix
        + "line.");

    // Chart Formats
    String[] chartType_strings = JCChartEnumMappings.chartType_strings;
    // XML sources match chart types against their own name table. The values array is shared, so
    // the same name position gives the same type number.
    if (accessModel.getType().equals("XML"))
      chartType_strings = JCChartEnumMappings.chartType_xml_strings;
    int[] chartType_values = JCChartEnumMappings.chartType_values;
    str = accessModel.getProperty(prefix + "chartType");

    if (str != null) {
      int chartType = dataView.getChartType();
      chartType = JCTypeConverter.toEnum(str, "chart type", chartType_strings,
          chartType_values, chartType);
      dataView.setChartType(chartType);
    }

    // Load the format for all possible formats. This way, if the chart type
    // has changed, then any changes to the non-selected
    // format is not lost.

    if (accessModel instanceof JCBaseAccessor) {

      // searchKeysForPrefix skips formats with no stored keys. Each format found loads into the
      // slot from uniqueFormatNames, which holds the last index for a shared prefix: Bar keys load
      // into getChartFormat(10), not 9. The other branch indexes formatPrefix directly by chart
      // type, so it needs a type value from 0 to 13.
      JCBaseAccessor bam = (JCBaseAccessor) accessModel;

      Enumeration keys = uniqueFormatNames.keys();

      // Each format
      while (keys.hasMoreElements()) {

        String key = (String) keys.nextElement();

        // For each unique format

        if (bam.searchKeysForPrefix(prefix + key)) {
          int index = uniqueFormatNames.get(key).intValue();
          // Load all parameters
          PropertyLoadFactory.load(bam, dataView.getChartFormat(index), prefix
              + key + ".");
        }
      }
    } else {
      // Just loading for this chart type
      PropertyLoadFactory.load(accessModel, dataView.getChartFormat(), prefix
          + formatPrefix[dataView.getChartType()] + ".");

    }
  }

  /**
   * Used for loading the data from the appropriate source - file, embedded
   * data, data model.
   * 
   * @param accessModel
   *          access model to load.
   * @param prefix
   *          properties prefix
   * 
   * @exception JCIOException
   *              If the data source fails to load
   */
  protected void loadDataSource(PropertyAccessModel accessModel, String prefix)
      throws JCIOException {
    ChartDataModel model = null;

    // Strip everything from the last "." of the prefix to get the data
    // source key
    String str = prefix.substring(0, prefix.lastIndexOf("."));

    // The data key is the prefix up to its last dot. For example, chart.view1. gives chart.view1,
    // and the file keys become chart.view1File and chart.view1FileType. A prefix with no dot makes
    // lastIndexOf return -1, and substring then throws.
    Object obj = accessModel.getPropertyObject(str);
    LoadProperties lp = accessModel.getLoadProperties();

    OutputDataProperties outputDataProp = new OutputDataProperties();
    // saveType records which route ran: None when there is neither an object nor a file key, Text
    // or the given Xml spelling for files, and Embed for embedded values.
    String saveType = "None";

    try {
      if (obj == null) {
        // File
        String fileName = accessModel.getProperty(str + "File");
        if (fileName != null) {

          saveType = accessModel.getProperty(str + "FileType");

          JCXMLDataInterpreter interp = null;
          // Only an Xml file type, in any case, builds an interpreter. Any other or missing type
          // is recorded as Text and passes a null interpreter on.
          if (saveType != null && saveType.equalsIgnoreCase("Xml")) {
            interp = new JCXMLDataInterpreter(accessModel.getLoadProperties());
          } else {
            saveType = "Text";
          }
          model = getDataFromName(accessModel, str, interp, fileName,
              outputDataProp);
        }
      } else {
        // Embedded
        if (obj instanceof String) {
          String dataString = (String) obj;
          try {
            // The embedded string is parsed as data, and any failure is rethrown as a
            // JCIOException that keeps the cause.
            model = new JCStringDataSource(dataString);
          } catch (Exception e) {
            throw new JCIOException(e.getMessage(), e);
          }
        }
        else if (obj instanceof ChartDataModel) {
          model = (ChartDataModel) obj;
        }
        // Embed is recorded even when obj is neither a String nor a ChartDataModel. In that case
        // model stays null.
        saveType = "Embed";

      }
    } catch (JCIOException ex) {
      // When the load properties allow external resource failures to be ignored, the exception is
      // dropped and model stays null. The view then keeps its existing data source.
      if (!lp.ignoreExternalResourceExceptions()) {
        throw ex;
      }
    }

    // save the type of data source used by the plot
    outputDataProp.setSaveType(saveType);

    // The output properties are attached only together with a new model. A failed or absent source
    // leaves both the source and its save settings unchanged.
    if (model != null) {
      dataView.setDataSource(model);
      dataView.setOutputDataProperties(outputDataProp);
    }
  }

  /**
   * Return a ChartDataModel posted in a set of properties
   * 
   * @param fileFormat
   *          The interpreter for the file to be read
   * @param accessModel
   * @param prefix
   */
  protected ChartDataModel getDataFromName(PropertyAccessModel accessModel,
      String prefix, JCDataInterpreter fileFormat, String fName,
      OutputDataProperties outputDataProp) throws JCIOException {
    ChartDataModel model = null;
    // read File Charset for internal data
    String fileCharset = accessModel.getProperty(prefix + "FileCharset");
    if (fileCharset == null) {
      // A missing charset key defaults to the Java charset JISAutoDetect. The chosen name is
      // stored on outputDataProp in either case.
      fileCharset = "JISAutoDetect";
    }
    outputDataProp.setFileCharset(fileCharset);

    // read the data from the model's file property stream
    if (accessModel instanceof FilePropertyAccessModel) {
      // File-property accessors supply the stream themselves from the key and outputDataProp. A
      // null stream returns a null model without an error, and the name and access fields below
      // are not set on this route.
      FilePropertyAccessModel m = (FilePropertyAccessModel) accessModel;
      InputStream is = m.getFilePropertyStream(prefix, outputDataProp);
      if (is != null) {
        try {
          model = new JCInputStreamDataSource(is, fileFormat, fileCharset);
          is.close();
        } catch (Exception e) {
          throw new JCIOException(e.getMessage(), e);
        }
      }
    } else {
      // Other accessors open fName as a file path. If that fails, an applet accessor retries it
      // relative to the applet's document base. Otherwise the first exception is rethrown as a
      // JCIOException.
      try {
        model = new JCFileDataSource(fName, fileFormat, fileCharset);
      } catch (Exception ex) {
        // try again if it is an applet
        if (accessModel instanceof JCAppletAccessor) {
          try {
            URL url = ((JCAppletAccessor) accessModel).getApplet()
                .getDocumentBase();
            model = new JCURLDataSource(url, fName, fileFormat, fileCharset);

            // failed both inside and outside applet
          } catch (Exception e) {
            throw new JCIOException(e.getMessage(), e);
          }
        }
        // Fail outside applet
        else {
          throw new JCIOException(ex.getMessage(), ex);
        }
      }
      // The file name and access value 1 are recorded only on the path route, and only after one
      // of the loads succeeded.
      outputDataProp.setPropertyName(fName);
      outputDataProp.setFileAccess(1);
    }
    return model;
  }
}
