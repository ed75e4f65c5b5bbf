/*
 * Turns a SAX stream of chart XML into flat dotted property keys in a PropertyAccessModel. Each
 * element that scopes its children pushes a name segment onto prefix in startElement and pops it
 * in endElement, so attributes land under keys such as "data1.series2.line.color". Counters number
 * repeated elements, and boolean flags record the enclosing context so the same style tag gets
 * different prefixes in different places. Everything inside chart-data is handed to an
 * XMLDataHandler, and the filled data source is stored as one object property. Lists, borders and
 * envelope data are gathered while open and stored when their element closes; at the end of chart,
 * axis references by name are rewritten to internal axis keys.
 */
package com.klg.jclass.chart.property.xml;

import com.klg.jclass.chart.JCAnno;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCEnvelope;
import com.klg.jclass.chart.JCGrid;
import com.klg.jclass.chart.JCValueLabel;
import com.klg.jclass.chart.data.BaseDataSource;
import com.klg.jclass.chart.data.XMLDataHandler;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCParseException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.xml.LocalizedPropertyHandler;
import com.klg.jclass.util.swing.JCSwingTypeConverter;
import com.klg.jclass.util.xml.JCXMLDTDResolver;
import com.klg.jclass.util.xml.JCXMLErrorPrinter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Extends the localized handler, which supplies localizeString and the localeHandler field.
 * Counters and lists start from their field initializers, and startDocument resets only the prefix
 * state, so the counts build up over the whole life of one instance.
 */
public class ChartHandler extends LocalizedPropertyHandler {

    /**
     * Created anew for each chart-data or JCChartData element. It receives every start, end and
     * character event while inData is true, and is set back to null when that block closes.
     */
    protected XMLDataHandler dataHandler = null;
    /**
     * Data source that the current chart-data block fills. A source given through setDataSource
     * before parsing is filled by the first block instead of a new one. The field is nulled after
     * each block, so any later block builds a fresh BaseDataSource.
     */
    protected BaseDataSource baseDS = null;
    protected PropertyAccessModel pam = null;
    /**
     * Text gathered since the most recent start or end tag; null means no text has arrived since
     * then.
     */
    protected StringBuffer sb = null;
    /**
     * Prepended to every property name. Each pushed segment ends with a dot, and handleDataFile
     * and the chart-data end branch strip the last dot to get the enclosing key, for example
     * "data1." becomes "data1".
     */
    protected String prefix = null;
    protected boolean inData = false;
    protected boolean inExternalCode = false;
    protected boolean inAxis = false;
    protected boolean inPie = false;
    protected boolean inBorder = false;
    protected boolean inTitledBorder = false;
    protected boolean inCompoundBorder = false;
    /**
     * One entry per open compound-border element. addToCompoundBorder replaces the top entry each
     * time a child border completes.
     */
    protected Stack<CompoundBorder> compoundBorderStack = null;
    /**
     * TitledBorder being built between the start and end of titled-border. A border that completes
     * inside it becomes its inner border.
     */
    protected Border savedBorder = null;
    protected boolean inGrid = false;
    /**
     * Shared by the start and end halves of line, matte and titled border handling. The end of any
     * non-titled border resets it to null.
     */
    protected Color color = null;
    /**
     * Set by an insets element. When the insets sit inside an empty or matte border they are kept
     * here until that border's end tag uses them.
     */
    protected Insets insets = null;
    /**
     * Stack of earlier prefix values. Each addPrefix or setPrefix pushes one and each popPrefix
     * removes one, so pushes and pops must pair up across start and end tags.
     */
    protected LinkedList<String> prefixList = null;
    protected ArrayList<String> pointLabels = null;
    protected ArrayList<JCValueLabel> valueLabels = null;
    protected ArrayList<String[]> seriesPoints = null;
    protected ArrayList<JCAnno> annoList = null;
    protected ArrayList<JCGrid> gridList = null;
    /**
     * Minus one outside an other-slice-image-map-info-list; inside one it counts the slices seen,
     * which picks the key suffix for each image-map-info.
     */
    protected int otherSliceInfoCount = -1;
    /**
     * Index of the current grid within the current axis. It is minus one before the first grid, so
     * the first grid becomes grid0.
     */
    protected int curGrid = -1;
    protected JCValueLabel curValueLabel;
    protected String curDataViewName = null;
    protected int dataViewCount = 0;
    /**
     * Series are numbered from 1, so after n series this holds n + 1 and lastSeriesIndex is
     * written as n.
     */
    protected int dataViewSeriesCount = 1;
    /**
     * Labels are numbered from 1; at the end of chart, lastLabelIndex is this value minus one,
     * which gives 0 when there are no labels.
     */
    protected int chartLabelCount = 1;
    protected int dataIndexCount = 1;
    /**
     * Minus one outside a data-image-map-list; inside it counts the maps seen, and each map takes
     * the current value as its suffix.
     */
    protected int dataImageMapCount = -1;
    protected int xAxisCount = 0;
    protected int yAxisCount = 0;
    protected int thresholdCount = 0;
    protected int dataThresholdCount = 0;
    protected int envelopeCount = 0;
    /**
     * Index of the y-data-list now being filled inside yEnvelopeData; it goes up at each
     * y-data-list end tag.
     */
    protected int yEnvelopeDataListCount = 0;
    protected int pointCount = 0;
    protected boolean inStartLineStyle = false;
    protected boolean inEndLineStyle = false;
    protected boolean inHoleStyle = false;
    protected int markerCount = 0;
    protected int timelineStateCount = 0;
    protected int dataRangeCount = 0;
    protected int exclusionCount = 0;
    protected boolean inChartLabel = false;
    protected boolean inMarker = false;
    protected boolean inThreshold = false;
    protected boolean inEnvelope = false;
    protected boolean inEnvelopeData = false;
    protected boolean inTimeLineState = false;
    protected int legendColumnCount = 0;
    protected int externalCodeCount = 0;
    /**
     * Scratch key and value reused by most handlers; they hold no meaning between calls.
     */
    protected String attName = null;
    protected String attValue = null;
    protected List<Double> xEnvelopeData = null;
    protected List<List<Double>> yEnvelopeData = null;
    protected JCEnvelope envelope = null;
    /**
     * The most recently finished data source, kept so that getNextDouble can still read a hole
     * value after baseDS has been cleared.
     */
    private BaseDataSource lastDataSource = null;

    /**
     * Creates a handler that stores the parsed properties in the given model.
     * 
     * @param pam
     *            the PropertyAccessModel where data is to be stored
     */
    public ChartHandler(PropertyAccessModel pam) {
        super();
        // The model is dereferenced at once, so it must be non-null and must return LoadProperties
        // that carry the locale handler used by localizeString.
        this.pam = pam;
        this.localeHandler = pam.getLoadProperties().getLocaleHandler();
    }

    /**
     * Get DataSource.
     */
    public BaseDataSource getDataSource() {
        return baseDS;
    }

    /**
     * Set DataSource.
     */
    public void setDataSource(BaseDataSource ds) {
        baseDS = ds;
    }

    /**
     * Saves the current prefix and appends the new segment, for example "data." plus "series1."
     * gives "data.series1.".
     */
    public void addPrefix(String aName) {
        prefixList.addLast(prefix);
        prefix += aName;
    }

    /**
     * Replaces the prefix rather than appending to it, so the keys that follow start at the root,
     * as axis and data-index keys do, while the old prefix is still saved for popPrefix.
     */
    public void setPrefix(String aPrefix) {
        prefixList.addLast(prefix);
        prefix = aPrefix;
    }

    public void popPrefix() {
        // Restores the prefix saved by the matching push. LinkedList.removeLast throws
        // NoSuchElementException if no push is left.
        prefix = prefixList.removeLast();
    }

    public void startDocument() throws SAXException {
        prefixList = new LinkedList<String>();
        // Starting from an empty prefix means that attributes of top-level elements such as chart
        // are stored under their bare names.
        prefix = "";
    }

    public void endDocument() throws SAXException {
        prefixList = null;
        prefix = null;
        attName = null;
        attValue = null;
    }

    /**
     * Dispatches on the tag name. Tags that match no branch here, such as point-label,
     * explode-list, x-data and y-data, only clear the text buffer and are handled in endElement.
     */
    public void startElement(String url, String localName, String qName,
            Attributes attrs) throws SAXException {

        // This test runs before the inData dispatch below, so the chart-data start tag itself is
        // the first event forwarded to the new data handler.
        if ((qName.equals("chart-data")) || (qName.equals("JCChartData"))) {
            if (baseDS == null) {
                baseDS = new BaseDataSource();
            }
            dataHandler = new XMLDataHandler((BaseDataSource) baseDS,
                    localeHandler);
            inData = true;
        }

        // Clearing the buffer at each start tag discards any text that came before a child
        // element. Only text after the last child tag reaches endElement.
        sb = null;
        if (inData) {
            dataHandler.handleStartElement(url, localName, qName, attrs);
        } else if (qName.equals("component")) {
            handleAttribute(attrs, "background");
            handleAttribute(attrs, "foreground");
            handleAttribute(attrs, "opaque");
            handleAttribute(attrs, "font");
            handleAttribute(attrs, "visible");
        } else if (qName.equals("locale")) {
            addPrefix("locale.");
            handleAttribute(attrs, "language");
            handleAttribute(attrs, "country");
            handleAttribute(attrs, "variant");
        } else if (qName.equals("insets")) {
            handleInsets(attrs);
        } else if (qName.equals("event-trigger")) {
            handleTrigger(attrs);
        } else if (qName.equals("key")) {
            handleKey(attrs);
        } else if (qName.equals("layout-hints")) {
            handleAttribute(attrs, "x");
            handleAttribute(attrs, "y");
            handleAttribute(attrs, "width");
            handleAttribute(attrs, "height");
        } else if (qName.equals("value-label")) {
            handleValueLabel(attrs);
        } else if (qName.equals("chart-style")) {
            // Records that a chart style is present only for thresholds, envelopes and timeline
            // states; elsewhere the tag writes nothing.
            if (inThreshold || inEnvelope || inTimeLineState) {
                attName = prefix + "hasChartStyle";
                pam.setProperty(attName, "true");
            }
        } else if (qName.equals("line-style")) {
            // The grid check comes before the axis check because a grid sits inside an axis. For
            // example, the second grid of the first X axis writes "xaxis.grid1.pattern", while a
            // line style directly in that axis writes "xaxis.grid.pattern".
            if (inGrid) {
                addPrefix("grid" + curGrid + ".");
            } else if (inAxis) {
                addPrefix("grid.");
            } else if (inStartLineStyle) {
                addPrefix("startLine.");
            } else if (inEndLineStyle) {
                addPrefix("endLine.");
            } else if (inHoleStyle) {
                addPrefix("hole.line.");
            } else if (inChartLabel) {
                // A chart label records that it has a line style before "line." is pushed, so the
                // flag lands at the label's own level, for example "label1.hasLineStyle".
                attName = prefix + "hasLineStyle";
                pam.setProperty(attName, "true");
                addPrefix("line.");
            } else {
                addPrefix("line.");
            }
            handleAttribute(attrs, "pattern");
            handleAttribute(attrs, "color");
            handleAttribute(attrs, "width");
            handleAttribute(attrs, "join");
            handleAttribute(attrs, "cap");
        } else if (qName.equals("fill-style")) {
            // The hasFillStyle flag is skipped in a pie and in a hole style, where the fill goes
            // under "other.fill." or "hole.fill." instead of "fill.".
            if (!inPie && !inHoleStyle) {
                attName = prefix + "hasFillStyle";
                pam.setProperty(attName, "true");
            }
            if (inPie) {
                addPrefix("other.fill.");
            } else if (inHoleStyle) {
                addPrefix("hole.fill.");
            } else {
                addPrefix("fill.");
            }
            handleAttribute(attrs, "pattern");
            handleAttribute(attrs, "color");
            handleAttribute(attrs, "image");
            handleAttribute(attrs, "imageLayoutHint");
            handleAttribute(attrs, "fillOrientation");
            handleAttribute(attrs, "background");
        } else if (qName.equals("symbol-style")) {
            if (inHoleStyle) {
                addPrefix("hole.symbol.");
            } else {
                addPrefix("symbol.");
            }
            handleAttribute(attrs, "shape");
            handleAttribute(attrs, "color");
            handleAttribute(attrs, "size");
        } else if (qName.equals("chart-data-view")) {
            // The first data view is keyed "data" and later ones "data1", "data2" and so on. Only
            // later views also get a "dataNameN" entry naming their key, for example "dataName1" =
            // "data1".
            String suffix = (dataViewCount == 0) ? "" : ("" + dataViewCount);
            String aPrefix = "data" + suffix;
            if (dataViewCount > 0) {
                attName = "dataName" + suffix;
                pam.setProperty(attName, aPrefix);
            }
            addPrefix(aPrefix + ".");
            handleAttribute(attrs, "chartType");
            handleAttribute(attrs, "inverted");
            handleAttribute(attrs, "visible");
            handleAttribute(attrs, "visibleInLegend");
            handleAttribute(attrs, "legendSeriesReversed");
            handleAttribute(attrs, "autoLabel");
            handleAttribute(attrs, "autoLabelType");
            handleAttribute(attrs, "fastUpdate");
            handleAttribute(attrs, "drawFrontPlane");
            handleAttribute(attrs, "holeValue");
            handleAttribute(attrs, "name");
            handleAttribute(attrs, "xaxis");
            handleAttribute(attrs, "yaxis");
            handleAttribute(attrs, "yaxisDataMinHint");
            handleAttribute(attrs, "yaxisDataMaxHint");
            // Series numbering restarts at 1, and thresholds, markers, envelopes and timeline
            // states restart at 0, for each new data view.
            dataViewCount++;
            dataViewSeriesCount = 1;
            thresholdCount = 0;
            markerCount = 0;
            envelopeCount = 0;
            timelineStateCount = 0;
        } else if (qName.equals("chart-data-view-series")) {
            // With the view prefix "data." the first series writes under "data.series1.". Its data
            // thresholds are counted from zero again below.
            addPrefix("series" + dataViewSeriesCount + ".");
            handleAttribute(attrs, "name");
            handleAttribute(attrs, "visible");
            handleAttribute(attrs, "visibleInLegend");
            handleAttribute(attrs, "included");
            handleAttribute(attrs, "firstPoint");
            handleAttribute(attrs, "lastPoint");
            handleAttribute(attrs, "label");
            handleAttribute(attrs, "trackLabel");
            dataViewSeriesCount++;
            dataThresholdCount = 0;
        } else if (qName.equals("chart-data-threshold")) {
            inThreshold = true;
            // Data thresholds are numbered per series, for example
            // "data.series1.data-threshold0.".
            addPrefix("data-threshold" + dataThresholdCount + ".");
            handleAttribute(attrs, "label");
            handleAttribute(attrs, "includedInDataBounds");
            handleAttribute(attrs, "visibleInLegend");
            dataThresholdCount++;
        } else if (qName.equals("chart-label")) {
            inChartLabel = true;
            String label = null;
            // A label inside a marker is keyed "chartLabel" under the marker and records
            // hasChartLabel. Any other label is a top-level "labelN" with a "labelNameN" entry,
            // and only such labels resolve a dataView reference.
            if (inMarker) {
                attName = prefix + "hasChartLabel";
                pam.setProperty(attName, "true");
                label = "chartLabel";
            } else {
                label = "label" + chartLabelCount;
                attName = "labelName" + chartLabelCount;
                pam.setProperty(attName, label);
            }
            addPrefix(label + ".");
            if (!inMarker) {
                handleDataViewName(attrs, false);
            }
            handleAttribute(attrs, "anchor");
            handleAttribute(attrs, "attachMethod");
            handleAttribute(attrs, "dataIndexMode");
            handleAttribute(attrs, "connected");
            handleAttribute(attrs, "connectedAttachMode");
            handleAttribute(attrs, "dwellLabel");
        } else if (qName.equals("threshold")) {
            inThreshold = true;
            // Thresholds are numbered from zero within the current data view, for example
            // "data.threshold0.".
            addPrefix("threshold" + thresholdCount + ".");
            handleAttribute(attrs, "label");
            handleAttribute(attrs, "startValue");
            handleAttribute(attrs, "endValue");
            handleAttribute(attrs, "associatedWithYAxis");
            handleAttribute(attrs, "includedInDataBounds");
            handleAttribute(attrs, "visibleInLegend");
            handleAttribute(attrs, "limitType");
            thresholdCount++;
        } else if (qName.equals("start-limit") || qName.equals("end-limit")) {
            // The tag name itself becomes the segment, for example "data.threshold0.start-limit.".
            // The point counter is reset so its data-coord children are numbered from zero.
            addPrefix(qName + ".");
            pointCount = 0;
        } else if (qName.equals("start-line-style")) {
            // No prefix is pushed here; the flag only steers a nested line-style to "startLine."
            // and is cleared at the end tag.
            inStartLineStyle = true;
            attName = prefix + "hasStartLineStyle";
            pam.setProperty(attName, "true");
        } else if (qName.equals("end-line-style")) {
            inEndLineStyle = true;
            attName = prefix + "hasEndLineStyle";
            pam.setProperty(attName, "true");
        } else if (qName.equals("hole-style")) {
            // A nested line, fill or symbol style picks its "hole." segment from this flag, and
            // the fill style then skips hasFillStyle.
            inHoleStyle = true;
            attName = prefix + "hasHoleStyle";
            pam.setProperty(attName, "true");
        } else if (qName.equals("marker")) {
            inMarker = true;
            addPrefix("marker" + markerCount + ".");
            handleAttribute(attrs, "label");
            handleAttribute(attrs, "value");
            handleAttribute(attrs, "startPoint");
            handleAttribute(attrs, "endPoint");
            handleAttribute(attrs, "associatedWithYAxis");
            handleAttribute(attrs, "includedInDataBounds");
            handleAttribute(attrs, "drawnBeforeData");
            handleAttribute(attrs, "visibleInLegend");
            markerCount++;
        } else if (qName.equals("envelope")) {
            inEnvelope = true;
            addPrefix("envelope" + envelopeCount + ".");
            handleAttribute(attrs, "label");
            handleAttribute(attrs, "includedInDataBounds");
            handleAttribute(attrs, "visibleInLegend");
            handleAttribute(attrs, "drawnWithData");
            envelopeCount++;
        } else if (qName.equals("envelope-data")) {
            inEnvelopeData = true;
            // Each envelope-data holds a list of y lists; each y-data-list start adds one inner
            // list at the index later used by yEnvelopeDataListCount.
            yEnvelopeData = new ArrayList<List<Double>>(2);
            addPrefix("envelope-data.");
        } else if (qName.equals("x-data-list")) {
            // A fresh list per x-data-list; x-data end tags append parsed values to it.
            xEnvelopeData = new ArrayList<Double>();
        } else if (qName.equals("y-data-list")) {
            yEnvelopeData.add(new ArrayList<Double>());
        } else if (qName.equals("timeline-state")) {
            inTimeLineState = true;
            addPrefix("timeline-state" + timelineStateCount + ".");
            handleAttribute(attrs, "label");
            handleAttribute(attrs, "clearState");
            handleAttribute(attrs, "visibleInLegend");
            timelineStateCount++;
            // Data ranges are numbered from zero within each timeline state.
            dataRangeCount = 0;
        } else if (qName.equals("data-range")) {
            addPrefix("data-range" + dataRangeCount + ".");
            handleAttribute(attrs, "min");
            handleAttribute(attrs, "max");
            handleAttribute(attrs, "minValueIncluded");
            handleAttribute(attrs, "maxValueIncluded");
            dataRangeCount++;
        } else if (qName.equals("label")) {
            // A plain label pushes nothing, so its attributes attach to whatever element is
            // currently open.
            handleAttribute(attrs, "text");
            handleAttribute(attrs, "horizontalAlignment");
            handleAttribute(attrs, "verticalAlignment");
            handleAttribute(attrs, "horizontalTextPosition");
            handleAttribute(attrs, "verticalTextPosition");
        } else if (qName.equals("coord")) {
            handleAttributesPoint(attrs, qName);
        } else if (qName.equals("offset")) {
            handleAttributesPoint(attrs, qName);
        } else if (qName.equals("data-coord")) {
            // Inside a threshold each coordinate gets its own numbered segment, for example
            // "start-limit.data-coord0."; anywhere else the values are written directly under the
            // current prefix.
            if (inThreshold) {
                addPrefix("data-coord" + pointCount + ".");
                pointCount++;
            }
            handleAttributesPoint(attrs, qName);
        } else if (qName.equals("data-index")) {
            // The owner records a reference "attachIndexN" in its dataIndex property, and a
            // top-level "indexNameN" registers it. setPrefix then roots the index's own attributes
            // at "attachIndexN." whatever the current prefix is.
            String label = "attachIndex" + dataIndexCount;
            attName = prefix + "dataIndex";
            pam.setProperty(attName, label);
            attName = "indexName" + dataIndexCount;
            pam.setProperty(attName, label);
            setPrefix(label + ".");
            // Passing true makes an unresolved or absent dataView fall back to "data".
            handleDataViewName(attrs, true);
            handleAttribute(attrs, "point");
            // The series attribute is stored as seriesIndex, for example
            // "attachIndex1.seriesIndex".
            handleAttribute(attrs, "series", "seriesIndex");
            dataIndexCount++;
        } else if (qName.equals("chart-data-file")) {
            handleDataFile(attrs);
        } else if (qName.equals("image-file")) {
            addPrefix("image.");
            handleAttribute(attrs, "fileName");
            handleAttribute(attrs, "fileAccess");
        } else if (qName.equals("image-position")) {
            addPrefix("imagePosition.");
            handleAttribute(attrs, "x");
            handleAttribute(attrs, "y");
        } else if (qName.equals("chart")) {
            // Chart attributes use the current prefix, which is empty at the top level.
            handleAttribute(attrs, "allowUserChanges");
            handleAttribute(attrs, "name");
            handleAttribute(attrs, "width");
            handleAttribute(attrs, "height");
            handleAttribute(attrs, "antiAliasing");
            handleAttribute(attrs, "chartLayout");
            handleAttribute(attrs, "pickItemType");
            handleAttribute(attrs, "pickItemMode");
        } else if (qName.equals("header")) {
            addPrefix("header.");
            handleAttribute(attrs, "text");
            handleAttribute(attrs, "horizontalAlignment");
            handleAttribute(attrs, "verticalAlignment");
            handleAttribute(attrs, "horizontalTextPosition");
            handleAttribute(attrs, "verticalTextPosition");
        } else if (qName.equals("footer")) {
            addPrefix("footer.");
            handleAttribute(attrs, "text");
            handleAttribute(attrs, "horizontalAlignment");
            handleAttribute(attrs, "verticalAlignment");
            handleAttribute(attrs, "horizontalTextPosition");
            handleAttribute(attrs, "verticalTextPosition");
        } else if (qName.equals("legend")) {
            addPrefix("legend.");
            handleAttribute(attrs, "type");
            handleAttribute(attrs, "anchor");
            handleAttribute(attrs, "orientation");
            handleAttribute(attrs, "itemTextToolTipEnabled");
            handleAttribute(attrs, "useEllipsisWhenTruncating");
            handleAttribute(attrs, "itemRenderMode");
            handleAttribute(attrs, "symbolRenderMode");
        } else if (qName.equals("multi-col")) {
            // Pushes nothing, so the row and column counts attach to the open legend.
            handleAttribute(attrs, "numRows");
            handleAttribute(attrs, "numColumns");
        } else if (qName.equals("legend-column")) {
            // Legend columns are numbered from the field's starting value and the counter is never
            // reset, so numbering runs across the whole document.
            addPrefix("legendColumn" + legendColumnCount + ".");
            handleAttribute(attrs, "column");
            handleAttribute(attrs, "maxItemTextWidth");
            handleAttribute(attrs, "itemTextAlignment");
            handleAttribute(attrs, "truncateMode");
            legendColumnCount++;
        } else if (qName.equals("chart-area")) {
            addPrefix("chartArea.");
            handleAttribute(attrs, "axisBoundingBox");
            handleAttribute(attrs, "fillOverAxisBoundingBox");
            handleAttribute(attrs, "depth");
            handleAttribute(attrs, "elevation");
            handleAttribute(attrs, "rotation");
            handleAttribute(attrs, "angleUnit");
            handleAttribute(attrs, "fastAction");
            handleAttribute(attrs, "horizActionAxis");
            handleAttribute(attrs, "vertActionAxis");
        } else if (qName.equals("plot-area")) {
            addPrefix("plotArea.");
            handleAttribute(attrs, "background");
            handleAttribute(attrs, "foreground");
            handleAttribute(attrs, "opaque");
            handleAttribute(attrs, "left");
            handleAttribute(attrs, "right");
            handleAttribute(attrs, "top");
            handleAttribute(attrs, "bottom");
        } else if (qName.equals("chart-interior-region")) {
            handleAttribute(attrs, "background");
            handleAttribute(attrs, "foreground");
            handleAttribute(attrs, "font");
            handleAttribute(attrs, "groupingUsed");
            handleAttribute(attrs, "numberLocalization");
            handleAttribute(attrs, "visible");
            handleAttribute(attrs, "left");
            handleAttribute(attrs, "width");
            handleAttribute(attrs, "top");
            handleAttribute(attrs, "height");
        } else if (qName.equals("axis-formula")) {
            addPrefix("formula.");
            handleAttribute(attrs, "multiplier");
            handleAttribute(attrs, "constant");
            handleAttribute(attrs, "originator");
        } else if (qName.equals("axis-title")) {
            addPrefix("title.");
            handleAttribute(attrs, "placement");
            handleAttribute(attrs, "text");
            handleAttribute(attrs, "rotation");
            handleAttribute(attrs, "adjust");
        } else if (qName.equals("axis")) {
            // Any type other than "XAxis" is counted as a Y axis. The lower-cased type gives the
            // key, so the second X axis becomes "xaxis1" and also gets the entry "xaxisName1" =
            // "xaxis1"; the first has no suffix and no name entry.
            inAxis = true;
            // Grid numbering restarts for each axis.
            curGrid = -1;
            int index = attrs.getIndex("type");
            String type = null;
            int axisCount;
            if (index > -1) {
                type = attrs.getValue(index);
            }
            if (type.equals("XAxis")) {
                axisCount = xAxisCount++;
            } else {
                axisCount = yAxisCount++;
            }
            String suffix = (axisCount == 0) ? "" : ("" + axisCount);
            String axis = type.toLowerCase();
            if (axisCount > 0) {
                attName = prefix + axis + "Name" + suffix;
                attValue = axis + suffix;
                pam.setPropertyObject(attName, attValue);
            }
            // Time exclusions are numbered per axis and counted at the axis end tag.
            exclusionCount = 0;
            // Axis keys are rooted rather than nested under any outer element, which is what
            // resolveAxisNames relies on when it looks up "xaxisN.name".
            setPrefix(axis + suffix + ".");
            handleAttribute(attrs, "name");
            handleAttribute(attrs, "vertical");
            handleAttribute(attrs, "logarithmic");
            handleAttribute(attrs, "reversed");
            handleAttribute(attrs, "editable");
            handleAttribute(attrs, "dropOverlappingLabels");
            handleAttribute(attrs, "dropTicksForHiddenLabels");
            handleAttribute(attrs, "annotationRotation");
            handleAttribute(attrs, "annotationRotationAngle");
            handleAttribute(attrs, "annotationMethod");
            handleAttribute(attrs, "annotationVisible");
            handleAttribute(attrs, "annotateToRange");
            handleAttribute(attrs, "placement");
            handleAttribute(attrs, "placementAxis");
            handleAttribute(attrs, "placementLocation");
            handleAttribute(attrs, "gap");
            handleAttribute(attrs, "timeBase");
            handleAttribute(attrs, "timeUnit");
            handleAttribute(attrs, "timeFormat");
            handleAttribute(attrs, "timeZone");
            handleAttribute(attrs, "skipWeekends");
            handleAttribute(attrs, "min");
            handleAttribute(attrs, "max");
            handleAttribute(attrs, "usePrecisionCalculatedBoundsForInvisibleAxis");
            handleAttribute(attrs, "showGridLinesOnInvisibleAxis");
            handleAttribute(attrs, "precision");
            handleAttribute(attrs, "tickSpacing");
            handleAttribute(attrs, "numSpacing");
            handleAttribute(attrs, "origin");
            handleAttribute(attrs, "originPlacement");
            // The three grid attributes are renamed into the axis's "grid." space, for example
            // "xaxis.grid.Visible".
            handleAttribute(attrs, "gridVisible", "grid.Visible");
            handleAttribute(attrs, "gridDefault", "grid.Default");
            handleAttribute(attrs, "gridSpacing", "grid.Spacing");
            handleAttribute(attrs, "useDefaultLabels");
            handleAttribute(attrs, "useDefaultTicks");
            handleAttribute(attrs, "useAnnoTicks");
            handleAttribute(attrs, "useDefaultGrid");
        } else if (qName.equals("anno")) {
            if (annoList == null) {
                annoList = new ArrayList<JCAnno>();
            }
            handleAnnotation(attrs);
        } else if (qName.equals("grid")) {
            // The grid counter goes up before the grid is parsed, so the first grid is index 0. A
            // grid pushes no prefix and its end tag only clears inGrid.
            curGrid++;
            inGrid = true;
            if (gridList == null) {
                gridList = new ArrayList<JCGrid>();
            }
            handleGrid(attrs);
        } else if (qName.equals("time-exclusion")) {
            // For example, the first exclusion of the first Y axis writes
            // "yaxis.time-exclusion0.startTime".
            addPrefix("time-exclusion" + exclusionCount + ".");
            handleAttribute(attrs, "startTime");
            handleAttribute(attrs, "stopTime");
            handleAttribute(attrs, "startTimeOmitted");
            handleAttribute(attrs, "stopTimeOmitted");
            handleAttribute(attrs, "recurrencePattern");
            handleAttribute(attrs, "active");
            exclusionCount++;
        } else if (qName.equals("plot-format")) {
            addPrefix("Plot.");
            handleAttribute(attrs, "generalPathPlotUsed");
        } else if (qName.equals("area-format")) {
            addPrefix("Area.");
            // percent100 is stored under the property name "100percent".
            handleAttribute(attrs, "percent100", "100percent");
            handleAttribute(attrs, "outlineStyle");
            handleAttribute(attrs, "holeInterpretation");
            handleAttribute(attrs, "connectedAcrossOrigin");
        } else if (qName.equals("bar-format")) {
            addPrefix("Bar.");
            handleAttribute(attrs, "percent100", "100percent");
            handleAttribute(attrs, "clusterWidth");
            handleAttribute(attrs, "clusterOverlap");
            handleAttribute(attrs, "outlineStyle");
        } else if (qName.equals("candle-format")) {
            addPrefix("Candle.");
            handleAttribute(attrs, "complex");
            handleAttribute(attrs, "candleWidthMode");
            handleAttribute(attrs, "percentageWidth");
        } else if (qName.equals("hi-lo-open-close-format")) {
            addPrefix("HLOC.");
            handleAttribute(attrs, "showingOpen");
            // Both spellings feed showingClose; when both attributes are present, the second call
            // runs later and its value wins.
            handleAttribute(attrs, "showingClosed", "showingClose");
            handleAttribute(attrs, "showingClose");
            handleAttribute(attrs, "openCloseFullWidth");
            handleAttribute(attrs, "openCloseWidthMode");
            handleAttribute(attrs, "percentageWidth");
        } else if (qName.equals("pie-format")) {
            // While in a pie, fill-style and image-map-info pick pie-specific prefixes.
            inPie = true;
            addPrefix("Pie.");
            handleAttribute(attrs, "minSlices");
            handleAttribute(attrs, "explodeOffset");
            handleAttribute(attrs, "thresholdMethod");
            handleAttribute(attrs, "thresholdValue");
            handleAttribute(attrs, "sortOrder");
            handleAttribute(attrs, "startAngle");
            handleAttribute(attrs, "outlineStyle");
            // Stored as "Pie.other.label".
            handleAttribute(attrs, "otherLabel", "other.label");
        } else if (qName.equals("series-point")) {
            // Series points are gathered here for either the pie's explode list or an image map,
            // whichever end tag comes first takes and clears them.
            if (seriesPoints == null) {
                seriesPoints = new ArrayList<String[]>();
            }
            handleSeriesPoint(attrs);
        } else if (qName.equals("polar-radar-format")) {
            addPrefix("PolarRadar.");
            handleAttribute(attrs, "yAxisAngle");
            handleAttribute(attrs, "originBase");
            handleAttribute(attrs, "radarCircularGrid");
            handleAttribute(attrs, "halfRange");
            handleAttribute(attrs, "outlineStyle");
        } else if (qName.equals("timeline-format")) {
            addPrefix("Timeline.");
            handleAttribute(attrs, "barHeightMode");
            handleAttribute(attrs, "displaySeriesLabel");
            handleAttribute(attrs, "displayDataLabel");
            handleAttribute(attrs, "displayStateLabel");
            handleAttribute(attrs, "labelInset");
            handleAttribute(attrs, "labelThreshold");
            handleAttribute(attrs, "maxSymbolLabelWidth");
            handleAttribute(attrs, "maxTrackHeight");
            handleAttribute(attrs, "mergeTracks");
            handleAttribute(attrs, "percentageHeight");
            handleAttribute(attrs, "trackPosition");
            handleAttribute(attrs, "truncateLabels");
            handleAttribute(attrs, "truncateMode");
            handleAttribute(attrs, "useEllipsisWhenTruncating");
            handleAttribute(attrs, "layoutType");
            handleAttribute(attrs, "ascendingTracks");
        } else if (qName.equals("empty-border") || qName.equals("bevel-border")
                || qName.equals("etched-border") || qName.equals("line-border")
                || qName.equals("matte-border") || qName.equals("titled-border")) {
            // Border elements push no prefix; handleBorder builds the Swing border and stores it
            // under the current prefix or inside an enclosing border.
            handleBorder(qName, attrs, true);
        } else if (qName.equals("compound-border")) {
            handleCompoundBorder(true);
        } else if (qName.equals("image-map-info")) {
            String aPrefix = "imageMapInfo";
            // Inside a pie, an image-map-info outside any other-slice list is keyed
            // "otherSliceImageMapInfoLegend". Inside the list the first is
            // "otherSliceImageMapInfo" and the second "otherSliceImageMapInfo1".
            if (inPie) {
                // image maps of the pie's "other" slice
                String nextPrefix = "otherSliceImageMapInfo";
                String suffix = "Legend";
                if (otherSliceInfoCount >= 0) {
                    suffix = (otherSliceInfoCount == 0) ? "" : ("" + otherSliceInfoCount);
                    otherSliceInfoCount++;
                }
                aPrefix = nextPrefix + suffix;
            }
            addPrefix(aPrefix + ".");
            handleAttribute(attrs, "url");
            handleAttribute(attrs, "extra");
        } else if (qName.equals("legend-image-map-info")) {
            addPrefix("legendImageMapInfo.");
            handleAttribute(attrs, "url");
            handleAttribute(attrs, "extra");
        } else if (qName.equals("other-slice-image-map-info-list")) {
            otherSliceInfoCount = 0;
        } else if (qName.equals("data-image-map")) {
            // Inside a data-image-map-list the first map is "dataImageMap" and the next
            // "dataImageMap1". Each also gets a matching "dataImageMapNameN" entry, and the
            // counter advances at the map's end tag.
            String suffix = (dataImageMapCount == 0) ? "" : ("" + dataImageMapCount);
            String aPrefix = "dataImageMap" + suffix;
            attName = "dataImageMapName" + suffix;
            attValue = aPrefix;
            pam.setProperty(attName, attValue);
            addPrefix(aPrefix + ".");
            handleAttribute(attrs, "mapType");
            handleAttribute(attrs, "mapMethod");
            handleAttribute(attrs, "plotRadius");
            handleDataViewName(attrs, false);
        } else if (qName.equals("data-image-map-list")) {
            dataImageMapCount = 0;
        } else if (qName.equals("legend-image-map")) {
            attName = "legendImageMapName";
            attValue = "legendImageMap";
            pam.setProperty(attName, attValue);
            addPrefix("legendImageMap.");
            handleDataViewName(attrs, false);
            handleAttribute(attrs, "none");
        } else if (qName.equals("external-java-code")) {
            // External code blocks are numbered from zero; the text body is stored as userData
            // when the element ends.
            String aPrefix = "externalJavaCode" + externalCodeCount;
            addPrefix(aPrefix + ".");
            handleAttribute(attrs, "class");
            inExternalCode = true;
            externalCodeCount++;
        } else if (qName.equals("gradient")) {
            addPrefix("gradient.");
            handleAttribute(attrs, "color2");
            handleAttribute(attrs, "ribbonSize");
            handleAttribute(attrs, "style");
        }
    }

    public void endElement(String url, String localName, String qName)
            throws SAXException {

        // The text is taken before sb is reset below. Because sb is cleared at every start and end
        // tag, it holds only the text seen since the previous tag.
        String string = sb == null ? null : sb.toString();

        if (inData) {
            dataHandler.handleEndElement(url, localName, qName);
            // The end tag of the data block is forwarded first, so the data handler can finish
            // before the source is stored.
            if ((qName.equals("chart-data")) || (qName.equals("JCChartData"))) {
                // store the BaseDataSource and cleanup
                String dataPrefix = prefix.substring(0, prefix.lastIndexOf("."));
                pam.setPropertyObject(dataPrefix, baseDS);
                lastDataSource = baseDS;
                // Clearing the source means the next chart-data block builds its own
                // BaseDataSource instead of refilling this one.
                baseDS = null;
                dataHandler = null;
                inData = false;
            }
        } else {
            if (qName.equals("point-label")) {
                if (pointLabels == null) {
                    pointLabels = new ArrayList<String>();
                }
                // An element with no text adds an empty label, so point label positions stay
                // aligned with the tags.
                pointLabels.add((sb == null ? "" : sb.toString()));
            } else if (qName.equals("value-label")) {
                if (valueLabels == null) {
                    valueLabels = new ArrayList<JCValueLabel>();
                }
                String strTrimmed = (sb == null ? "" : sb.toString().trim());
                // curValueLabel was made by handleValueLabel at the start tag; its trimmed text is
                // set here and it is queued for the axis end.
                curValueLabel.setText(strTrimmed);
                valueLabels.add(curValueLabel);
                curValueLabel = null;
            } else if (qName.equals("axis")) {
                // The value labels, grids and annotations gathered in the axis are stored under
                // the axis prefix before that prefix is popped.
                handleValueLabels();
                handleGrids();
                handleAnnotations();
                if (exclusionCount > 0) {
                    attName = prefix + "numExclusions";
                    attValue = "" + exclusionCount;
                    pam.setProperty(attName, attValue);
                }
                popPrefix();
                inAxis = false;
                curGrid = -1;
            } else if (qName.equals("grid")) {
                inGrid = false;
            } else if (qName.equals("chart-data-view")) {
                attName = prefix + "lastSeriesIndex";
                // For example, three series leave the counter at 4, so lastSeriesIndex is "3"; a
                // view with no series writes "0".
                attValue = "" + (dataViewSeriesCount - 1);
                pam.setProperty(attName, attValue);
                if (thresholdCount > 0) {
                    attName = prefix + "numThresholds";
                    attValue = "" + thresholdCount;
                    pam.setProperty(attName, attValue);
                }
                if (markerCount > 0) {
                    attName = prefix + "numMarkers";
                    attValue = "" + markerCount;
                    pam.setProperty(attName, attValue);
                }
                if (envelopeCount > 0) {
                    attName = prefix + "numEnvelopes";
                    attValue = "" + envelopeCount;
                    pam.setProperty(attName, attValue);
                }
                if (timelineStateCount > 0) {
                    attName = prefix + "numTimeLineStates";
                    attValue = "" + timelineStateCount;
                    pam.setProperty(attName, attValue);
                }
                // Point labels are stored before the pop, so the key is the view's, for example
                // "data1.pointLabels".
                handlePointLabels();
                popPrefix();
            } else if (qName.equals("chart-data-view-series")) {
                if (dataThresholdCount > 0) {
                    attName = prefix + "numThresholds";
                    attValue = "" + dataThresholdCount;
                    pam.setProperty(attName, attValue);
                }
                popPrefix();
            } else if (qName.equals("pie-format")) {
                // This branch matches before the shared pop list below, so pie-format pops exactly
                // once.
                popPrefix();
                inPie = false;
            } else if (qName.equals("explode-list")) {
                handleExplodeList();
            } else if (qName.equals("chart-label")) {
                popPrefix();
                chartLabelCount++;
                inChartLabel = false;
            } else if (qName.equals("chart")) {
                // For example, two labels leave the counter at 3, so lastLabelIndex is "2". With
                // no external code blocks, lastExternalJavaCodeIndex is "-1".
                attValue = "" + (chartLabelCount - 1);
                pam.setProperty("lastLabelIndex", attValue);
                attValue = "" + (externalCodeCount - 1);
                pam.setProperty("lastExternalJavaCodeIndex", attValue);
                // Axis references are resolved only here, once every axis and its name are known,
                // so a reference may point at an axis defined later in the file.
                resolveAxisNames();
            } else if (qName.equals("external-java-code")) {
                // The body text is stored under the block's own prefix before it is popped, for
                // example "externalJavaCode0.userData".
                pam.setProperty(prefix + "userData", (sb == null ? "" : sb.toString().trim()));
                inExternalCode = false;
                popPrefix();
            } else if (qName.equals("empty-border")
                    || qName.equals("bevel-border")
                    || qName.equals("etched-border")
                    || qName.equals("line-border")
                    || qName.equals("matte-border")
                    || qName.equals("titled-border")) {
                handleBorder(qName, null, false);
            } else if (qName.equals("compound-border")) {
                handleCompoundBorder(false);
            } else if (qName.equals("data-image-map")
                    || qName.equals("legend-image-map")) {
                // Series points gathered inside the map are attached to it, for example
                // "dataImageMap1.seriesPoint", then cleared for the next map.
                if (seriesPoints != null) {
                    attName = prefix + "seriesPoint";
                    pam.setPropertyObject(attName, seriesPoints);
                    seriesPoints = null;
                }
                if (qName.equals("data-image-map")) {
                    dataImageMapCount++;
                }
                popPrefix();
            } else if (qName.equals("data-image-map-list")) {
                attName = prefix + "dataImageMapCount";
                // For example, two maps inside the list leave the counter at 2, which is written
                // as the count before the counter goes back to minus one.
                pam.setProperty(attName, "" + dataImageMapCount);
                dataImageMapCount = -1;
            } else if (qName.equals("other-slice-image-map-info-list")) {
                attName = prefix + "otherSliceImageMapInfoCount";
                pam.setProperty(attName, "" + otherSliceInfoCount);
                otherSliceInfoCount = -1;
            } else if (qName.equals("start-line-style")
                    || qName.equals("end-line-style")) {
                // One end tag clears both flags; no prefix was pushed, so nothing is popped.
                inEndLineStyle = inStartLineStyle = false;
            } else if (qName.equals("hole-style")) {
                inHoleStyle = false;
            } else if (qName.equals("threshold")
                    || qName.equals("chart-data-threshold")) {
                // Handles both threshold kinds here; the threshold entry in the pop list below is
                // never reached because this branch matches first.
                inThreshold = false;
                popPrefix();
            } else if (qName.equals("start-limit")
                    || qName.equals("end-limit")) {
                // The point count is written only when the limit had coordinates, for example
                // "threshold0.start-limit.numPoints" = "2".
                if (pointCount > 0) {
                    attName = prefix + "numPoints";
                    attValue = "" + pointCount;
                    pam.setProperty(attName, attValue);
                }
                popPrefix();
            } else if (qName.equals("data-coord")) {
                // Pops only in a threshold, matching the push made at the start tag.
                if (inThreshold) {
                    popPrefix();
                }
            } else if (qName.equals("marker")) {
                inMarker = false;
                popPrefix();
            } else if (qName.equals("x-data")) {
                if (inEnvelopeData) {
                    // Each x-data text is parsed through getNextDouble, so keywords such as HOLE
                    // or MAX are accepted as well as numbers.
                    Double str = getNextDouble(string);
                    xEnvelopeData.add(str);
                }
            } else if (qName.equals("y-data")) {
                if (inEnvelopeData) {
                    Double str = getNextDouble(string);
                    // The value goes into the y list opened by the most recent y-data-list start
                    // tag, whose index matches yEnvelopeDataListCount.
                    yEnvelopeData.get(yEnvelopeDataListCount).add(str);
                }
            } else if (qName.equals("x-data-list")) {
                attName = prefix + "x-data-list";
                // The list object itself is stored, keyed for example
                // "envelope0.envelope-data.x-data-list".
                pam.setPropertyObject(attName, xEnvelopeData);
            } else if (qName.equals("y-data-list")) {
                // Y lists are keyed by position, "y-data-list0", "y-data-list1" and so on, and the
                // index moves on to the next list afterwards.
                attName = prefix + "y-data-list" + yEnvelopeDataListCount;
                pam.setPropertyObject(attName, yEnvelopeData.get(yEnvelopeDataListCount));
                yEnvelopeDataListCount++;
            } else if (qName.equals("envelope-data")) {
                inEnvelopeData = false;
                popPrefix();
            } else if (qName.equals("envelope")) {
                inEnvelope = false;
                xEnvelopeData = null;
                // The envelope's data state is reset so the next envelope starts with empty lists
                // and y index zero.
                yEnvelopeData.clear();
                yEnvelopeDataListCount = 0;
                yEnvelopeData = null;
                popPrefix();
            } else if (qName.equals("timeline-state")) {
                if (dataRangeCount > 0) {
                    attName = prefix + "numDataRanges";
                    attValue = "" + dataRangeCount;
                    pam.setProperty(attName, attValue);
                }
                inTimeLineState = false;
                popPrefix();
            } else if (qName.equals("legend")) {
                if (legendColumnCount > 0) {
                    attName = prefix + "numLegendColumns";
                    attValue = "" + legendColumnCount;
                    pam.setProperty(attName, attValue);
                }
                popPrefix();
            } else if (qName.equals("line-style")
                    || qName.equals("fill-style")
                    || qName.equals("symbol-style")
                    || qName.equals("image-file")
                    || qName.equals("data-index")
                    || qName.equals("header")
                    || qName.equals("footer")
                    || qName.equals("chart-area")
                    || qName.equals("axis-title")
                    || qName.equals("axis-formula")
                    || qName.equals("plot-format")
                    || qName.equals("area-format")
                    || qName.equals("bar-format")
                    || qName.equals("candle-format")
                    || qName.equals("hi-lo-open-close-format")
                    || qName.equals("pie-format")
                    || qName.equals("polar-radar-format")
                    || qName.equals("timeline-format")
                    || qName.equals("plot-area")
                    || qName.equals("image-map-info")
                    || qName.equals("legend-image-map-info")
                    || qName.equals("threshold")
                    || qName.equals("legend-column")
                    || qName.equals("locale")
                    || qName.equals("image-position")
                    || qName.equals("gradient")
                    || qName.equals("data-range")
                    || qName.equals("time-exclusion")) {
                popPrefix();
            }
        }

        // Clearing at every end tag means the next element's text starts empty.
        sb = null;
    }

    /**
     * Trims the text and accepts the keywords case-insensitively. Null or "HOLE" gives the hole
     * value of the current source, or of the last finished one when baseDS is cleared; one of the
     * two must exist. Text that is not a number throws SAXException.
     */
    protected Double getNextDouble(String string) throws SAXException {
        Double ret;
        if (string != null) {
            string = string.trim();
        }
        // For example, " max " trims to "max" and yields Double.MAX_VALUE, while "2.5" is parsed
        // as 2.5.
        if (string == null || string.equalsIgnoreCase("HOLE")) {
            ret = new Double((baseDS != null ? baseDS : lastDataSource).getHoleValue());
        } else if (string.equalsIgnoreCase("MAX")) {
            ret = new Double(Double.MAX_VALUE);
        } else if (string.equalsIgnoreCase("MIN")) {
            ret = new Double(Double.MIN_VALUE);
        } else if (string.equalsIgnoreCase("INFINITY")) {
            ret = new Double(Double.POSITIVE_INFINITY);
        } else {
            try {
                ret = Double.valueOf(string);
            } catch (Exception e) {
                throw new SAXException("Error in data file format");
            }
            if (ret == null) {
                ret = new Double(0.0);
            }
        }
        return ret;
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        // Inside a data block the raw characters go to the data handler unlocalized and are not
        // buffered here.
        if (inData) {
            dataHandler.handleCharacters(ch, start, length);
            return;
        }

        // SAX may split one text node over several calls, so each chunk is localized and appended
        // to the buffer.
        String str = localizeString(new String(ch, start, length));

        if (sb == null) {
            sb = new StringBuffer(str);
        } else {
            sb.append(str);
        }
    }

    // Utility methods

    protected void handleAttribute(Attributes attrs, String attString) {
        handleAttribute(attrs, attString, attString);
    }

    protected void handleAttribute(Attributes attrs, String attString,
            String propName) {
        // Writes only when the attribute is present. For example, with prefix "legend." the
        // attribute anchor gives the key "legend.anchor", whose value passes through
        // localizeString.
        if (attrs != null && pam != null) {
            int index = attrs.getIndex(attString);
            if (index > -1) {
                attName = prefix + propName;
                attValue = localizeString(attrs.getValue(index));
                pam.setProperty(attName, attValue);
            }
        }
    }

    /**
     * The trigger attribute names the property and the modifier gives its value. For example,
     * trigger="A" with modifier="B" stores prefix + "ATrigger" = "B". Without a trigger, nothing
     * is written.
     */
    protected void handleTrigger(Attributes attrs) {
        if (attrs == null || pam == null) {
            return;
        }
        String propName = null;
        int index = attrs.getIndex("trigger");
        if (index > -1) {
            propName = prefix + attrs.getValue(index) + "Trigger";
        }
        if (propName == null) {
            return;
        }

        index = attrs.getIndex("modifier");
        if (index > -1) {
            attValue = attrs.getValue(index);
            pam.setProperty(propName, attValue);
        }
    }

    /**
     * Uses the type attribute as the full key, with no prefix, and keyValue as its value. Both
     * must be present for a write.
     */
    protected void handleKey(Attributes attrs) {
        if (attrs == null || pam == null) {
            return;
        }
        String propName = null;
        int index = attrs.getIndex("type");
        if (index > -1) {
            propName = attrs.getValue(index);
        }
        if (propName == null) {
            return;
        }

        index = attrs.getIndex("keyValue");
        if (index > -1) {
            attValue = attrs.getValue(index);
            pam.setProperty(propName, attrs.getValue(index));
        }
    }

    /**
     * Needs a fileName; without one nothing is written. With prefix "data1." it writes
     * "data1File", and also "data1FileType", "data1FileAccess" and "data1FileCharset" when those
     * attributes are present.
     */
    protected void handleDataFile(Attributes attrs) {
        if (attrs == null || pam == null) {
            return;
        }
        String fileName = null;
        int index = attrs.getIndex("fileName");
        if (index > -1) {
            fileName = attrs.getValue(index);
        }
        if (fileName == null) {
            return;
        }

        attValue = fileName;
        String dataPrefix = prefix.substring(0, prefix.lastIndexOf("."));
        attName = dataPrefix + "File";
        pam.setProperty(attName, attValue);
        index = attrs.getIndex("fileType");
        if (index > -1) {
            attValue = attrs.getValue(index);
            attName = dataPrefix + "FileType";
            pam.setProperty(attName, attValue);
        }
        index = attrs.getIndex("fileAccess");
        if (index > -1) {
            attValue = attrs.getValue(index);
            attName = dataPrefix + "FileAccess";
            pam.setProperty(attName, attValue);
        }
        index = attrs.getIndex("fileCharset");
        if (index > -1) {
            attValue = attrs.getValue(index);
            attName = dataPrefix + "FileCharset";
            pam.setProperty(attName, attValue);
        }
    }

    protected void handlePointLabels() {
        // Empty or absent lists are not stored; the list is dropped either way so the next data
        // view starts fresh.
        if (pointLabels != null && pointLabels.size() > 0 && pam != null) {
            pam.setPropertyObject(prefix + "pointLabels", pointLabels);
        }
        pointLabels = null;
    }

    /**
     * A missing or unparseable value falls back to 0.0. Image map info is attached only when a URL
     * or an extra string is given, and a missing one is passed as null.
     */
    protected void handleValueLabel(Attributes attrs) {
        double dblValue = 0.0;
        int index = attrs.getIndex("value");
        if (index > -1) {
            dblValue = JCTypeConverter.toDouble(attrs.getValue(index), dblValue);
        }

        curValueLabel = new JCValueLabel(dblValue, null);
        String imageMapURL = null;
        index = attrs.getIndex("imageMapURL");
        if (index > -1) {
            imageMapURL = attrs.getValue(index);
        }
        String imageMapExtra = null;
        index = attrs.getIndex("imageMapExtra");
        if (index > -1) {
            imageMapExtra = attrs.getValue(index);
        }
        if (imageMapURL != null || imageMapExtra != null) {
            curValueLabel.setImageMapInfo(new ImageMapInfo(imageMapURL, imageMapExtra));
        }
    }

    public void handleValueLabels() {
        if (valueLabels != null && valueLabels.size() > 0 && pam != null) {
            // The list is copied into an array in order and stored as prefix + "valueLabels";
            // nothing is stored when no labels were seen.
            JCValueLabel[] valueLabelarr = new JCValueLabel[valueLabels.size()];
            for (int i = 0; i < valueLabels.size(); i++) {
                valueLabelarr[i] = (JCValueLabel) valueLabels.get(i);
            }
            pam.setPropertyObject(prefix + "valueLabels", valueLabelarr);
        }
        valueLabels = null;
    }

    /**
     * Called at the start tag with attributes and at the end tag with null. Bevel, etched, line
     * and titled borders are built at the start. Empty and matte borders wait for the end, because
     * their insets come from a nested insets element that handleInsets keeps while inBorder is
     * set.
     */
    protected void handleBorder(String qName, Attributes attrs, boolean start) {
        // A start call needs attributes; an end call does not.
        if (qName == null || (start && attrs == null) || pam == null) {
            return;
        }

        boolean isTitle = false;
        boolean isBevel = false;
        boolean isEtched = false;
        boolean isLine = false;
        boolean isMatte = false;
        boolean isEmpty = false;

        if (qName.equals("titled-border")) {
            isTitle = true;
        } else if (qName.equals("bevel-border")) {
            isBevel = true;
        } else if (qName.equals("etched-border")) {
            isEtched = true;
        } else if (qName.equals("line-border")) {
            isLine = true;
        } else if (qName.equals("matte-border")) {
            isMatte = true;
        } else if (qName.equals("empty-border")) {
            isEmpty = true;
        }

        Border border = null;
        if (start) {
            if (isTitle) {
                // The titled flag lets inner borders be routed into savedBorder; every other kind
                // sets inBorder so that nested insets are kept.
                inTitledBorder = true;
            } else {
                inBorder = true;
            }
            if (isBevel || isEtched) {
                // Lowered is the default; only the value "raised", in any case, picks raised.
                int borderType = (isBevel) ? BevelBorder.LOWERED : EtchedBorder.LOWERED;
                int index = attrs.getIndex("type");
                if (index > -1) {
                    if (attrs.getValue(index).equalsIgnoreCase("raised")) {
                        borderType = (isBevel) ? BevelBorder.RAISED : EtchedBorder.RAISED;
                    } else {
                        borderType = (isBevel) ? BevelBorder.LOWERED : EtchedBorder.LOWERED;
                    }
                }
                Color highlightColor = null;
                index = attrs.getIndex("highlightColor");
                if (index > -1) {
                    highlightColor = JCSwingTypeConverter.toColor(attrs.getValue(index));
                }
                Color shadowColor = null;
                index = attrs.getIndex("shadowColor");
                if (index > -1) {
                    shadowColor = JCSwingTypeConverter.toColor(attrs.getValue(index));
                }
                if (isBevel) {
                    boolean soft = false;
                    index = attrs.getIndex("soft");
                    if (index > -1) {
                        soft = JCTypeConverter.toBoolean(attrs.getValue(index), soft);
                    }
                    // Custom highlight and shadow colors are used for a bevel only when both are
                    // given.
                    if (highlightColor != null && shadowColor != null) {
                        if (soft) {
                            border = new SoftBevelBorder(borderType, highlightColor, shadowColor);
                        } else {
                            border = new BevelBorder(borderType, highlightColor, shadowColor);
                        }
                    } else if (soft) {
                        border = new SoftBevelBorder(borderType);
                    } else {
                        border = new BevelBorder(borderType);
                    }
                } else // isEtched
                {
                    // Etched borders always receive the color arguments, which are null when the
                    // attributes are absent.
                    border = new EtchedBorder(borderType, highlightColor, shadowColor);
                }
            } else if (isLine) {
                // Thickness defaults to 1 and corners to square. The color comes from the
                // attribute, falling back to black when the value cannot be converted.
                int thickness = 1;
                int index = attrs.getIndex("color");
                if (index > -1) {
                    color = JCSwingTypeConverter.toColor(attrs.getValue(index), Color.black);
                }
                index = attrs.getIndex("thickness");
                if (index > -1) {
                    thickness = JCTypeConverter.toInt(attrs.getValue(index), thickness);
                }
                boolean rounded = false;
                index = attrs.getIndex("roundedCorners");
                if (index > -1) {
                    rounded = JCTypeConverter.toBoolean(attrs.getValue(index), rounded);
                }
                border = new LineBorder(color, thickness, rounded);
            } else if (isTitle) {
                String title = null;
                int index = attrs.getIndex("title");
                if (index > -1) {
                    title = localizeString(attrs.getValue(index));
                }
                // Position and justification use the TitledBorder defaults unless a known name in
                // the converter's tables matches.
                int position = TitledBorder.DEFAULT_POSITION;
                index = attrs.getIndex("titlePosition");
                if (index > -1) {
                    position = JCTypeConverter.toEnum(attrs.getValue(index), JCSwingTypeConverter.positionStrings,
                            JCSwingTypeConverter.positionValues, position);
                }
                int justification = TitledBorder.DEFAULT_JUSTIFICATION;
                index = attrs.getIndex("titleJustification");
                if (index > -1) {
                    String[] strings = JCSwingTypeConverter.justificationStrings;
                    int[] values = JCSwingTypeConverter.justificationValues;
                    justification = JCTypeConverter.toEnum(attrs.getValue(index), strings, values, justification);
                }
                color = null;
                index = attrs.getIndex("color");
                if (index > -1) {
                    color = JCSwingTypeConverter.toColor(attrs.getValue(index));
                }
                Font font = null;
                index = attrs.getIndex("font");
                if (index > -1) {
                    font = JCSwingTypeConverter.toFont(attrs.getValue(index));
                }
                // The titled border is kept in savedBorder, not in border, so the dispatch at the
                // end of this method skips it until the end tag.
                savedBorder = new TitledBorder(null, title, justification, position, font, color);
            } else if (isMatte) {
                // A matte border only records its color at the start; the border is built at the
                // end from the insets.
                color = Color.black;
                int index = attrs.getIndex("color");
                if (index > -1) {
                    color = JCSwingTypeConverter.toColor(attrs.getValue(index), Color.black);
                }
            }
        } else // end
        {
            if (isEmpty) {
                if (insets == null) {
                    // No insets element gives zero insets on every side.
                    insets = new Insets(0, 0, 0, 0);
                }
                border = new EmptyBorder(insets);
            } else if (isMatte) {
                if (insets == null) {
                    insets = new Insets(0, 0, 0, 0);
                }
                // BorderFactory takes top, left, bottom, right, which differs from the Insets
                // constructor order.
                border = BorderFactory.createMatteBorder(insets.top,
                        insets.left, insets.bottom, insets.right, color);
            } else if (isTitle) {
                // At the end the finished titled border is released. inTitledBorder is cleared
                // first, so the dispatch below sends it to a compound border or to the property.
                border = savedBorder;
                savedBorder = null;
                inTitledBorder = false;
            }
            if (!isTitle) {
                // Only non-titled ends clear the shared insets and color. A titled border's end
                // leaves them alone, since its inner border has already cleared them.
                inBorder = false;
                insets = null;
                color = null;
            }
        }

        if (border != null) {
            // A finished border goes to the innermost open titled border first, then to an open
            // compound border, and otherwise is stored as prefix + "border".
            if (inTitledBorder) {
                // The instanceof test guards against savedBorder being null or not a titled
                // border.
                if (savedBorder instanceof TitledBorder) {
                    ((TitledBorder) savedBorder).setBorder(border);
                }
            } else if (inCompoundBorder) {
                addToCompoundBorder(border);
            } else {
                attName = prefix + "border";
                pam.setPropertyObject(attName, border);
            }
        }
    }

    /**
     * At the start an empty CompoundBorder is pushed. At the end the top is popped: a nested one
     * is added to its parent, and the outermost is stored as prefix + "border" and the stack state
     * is reset.
     */
    protected void handleCompoundBorder(boolean start) {
        CompoundBorder compoundBorder;
        if (start) {
            inCompoundBorder = true;
            if (compoundBorderStack == null) {
                compoundBorderStack = new Stack<CompoundBorder>();
            }
            compoundBorder = new CompoundBorder();
            compoundBorderStack.push(compoundBorder);
        } else {
            compoundBorder = (CompoundBorder) compoundBorderStack.pop();
            if (compoundBorderStack.size() > 0) {
                addToCompoundBorder(compoundBorder);
            } else {
                attName = prefix + "border";
                pam.setPropertyObject(attName, compoundBorder);
                inCompoundBorder = false;
                compoundBorderStack = null;
            }
        }
    }

    protected void addToCompoundBorder(Border border) {
        // A new CompoundBorder replaces the top each time, because its sides are given to the
        // constructor. The first child becomes the outside border, the second the inside, and any
        // further child is ignored. For example, a line then an empty border gives outside line
        // and inside empty.
        CompoundBorder compoundBorder = (CompoundBorder) compoundBorderStack.pop();
        CompoundBorder newCompoundBorder;
        if (compoundBorder.getOutsideBorder() == null) {
            newCompoundBorder = new CompoundBorder(border, null);
        } else if (compoundBorder.getInsideBorder() == null) {
            newCompoundBorder = new CompoundBorder(compoundBorder
                    .getOutsideBorder(), border);
        } else {
            newCompoundBorder = compoundBorder;
        }
        compoundBorderStack.push(newCompoundBorder);
    }

    /**
     * Adds a two-string pair of series then point only when both attributes are present. The
     * caller creates seriesPoints before calling.
     */
    protected void handleSeriesPoint(Attributes attrs) {
        if (attrs == null) {
            return;
        }
        String series = null;
        int index = attrs.getIndex("series");
        if (index > -1) {
            series = attrs.getValue(index);
        }
        String point = null;
        index = attrs.getIndex("point");
        if (index > -1) {
            point = attrs.getValue(index);
        }
        if (series != null && point != null) {
            String[] str = new String[2];
            str[0] = series;
            str[1] = point;
            seriesPoints.add(str);
        }
    }

    protected void handleExplodeList() {
        if (pam == null) {
            return;
        }
        // The gathered series points are stored under the current prefix, or null when no
        // series-point came before, and then cleared.
        attName = prefix + "explodeList";
        pam.setPropertyObject(attName, seriesPoints);
        seriesPoints = null;
    }

    protected void handleAnnotation(Attributes attrs) {
        // Each attribute is parsed with the annotation's current value as the fallback, so a bad
        // value leaves that setting at its default. The type uses the chart enum tables with a
        // fixed fallback.
        JCAnno anno = new JCAnno();
        int index = attrs.getIndex("type");
        if (index > -1) {
            anno.setType(JCTypeConverter.toEnum(attrs.getValue(index),
                    JCChartEnumMappings.anno_type_strings,
                    JCChartEnumMappings.anno_type_values,
                    30));
        }
        index = attrs.getIndex("startValue");
        if (index > -1) {
            anno.setStartValue(JCTypeConverter.toDouble(attrs.getValue(index),
                    anno.getStartValue()));
        }
        index = attrs.getIndex("stopValue");
        if (index > -1) {
            anno.setStopValue(JCTypeConverter.toDouble(attrs.getValue(index),
                    anno.getStopValue()));
        }
        index = attrs.getIndex("incrementValue");
        if (index > -1) {
            anno.setIncrementValue(JCTypeConverter.toDouble(attrs.getValue(index),
                    anno.getIncrementValue()));
        }
        index = attrs.getIndex("precision");
        if (index > -1) {
            anno.setPrecision(JCTypeConverter.toInt(attrs.getValue(index),
                    anno.getPrecision()));
        }
        index = attrs.getIndex("drawLabels");
        if (index > -1) {
            anno.setDrawLabels(JCTypeConverter.toBoolean(attrs.getValue(index),
                    anno.getDrawLabels()));
        }
        index = attrs.getIndex("drawTicks");
        if (index > -1) {
            anno.setDrawTicks(JCTypeConverter.toBoolean(attrs.getValue(index),
                    anno.getDrawTicks()));
        }
        index = attrs.getIndex("labelExtent");
        if (index > -1) {
            anno.setLabelExtent(JCTypeConverter.toInt(attrs.getValue(index),
                    anno.getLabelExtent()));
        }
        index = attrs.getIndex("innerExtent");
        if (index > -1) {
            anno.setInnerExtent(JCTypeConverter.toInt(attrs.getValue(index),
                    anno.getInnerExtent()));
        }
        index = attrs.getIndex("outerExtent");
        if (index > -1) {
            anno.setOuterExtent(JCTypeConverter.toInt(attrs.getValue(index),
                    anno.getOuterExtent()));
        }
        index = attrs.getIndex("tickColor");
        if (index > -1) {
            anno.setTickColor(JCSwingTypeConverter.toColor(attrs.getValue(index),
                    anno.getTickColor()));
        }
        index = attrs.getIndex("labelColor");
        if (index > -1) {
            anno.setLabelColor(JCSwingTypeConverter.toColor(attrs.getValue(index),
                    anno.getLabelColor()));
        }
        annoList.add(anno);
    }

    protected void handleAnnotations() {
        if (pam == null) {
            return;
        }
        // Stored under the axis prefix, for example "xaxis.annoList", and set to null when the
        // axis had no anno elements; the list is then cleared for the next axis.
        attName = prefix + "annoList";
        pam.setPropertyObject(attName, annoList);
        annoList = null;
    }

    protected void handleGrid(Attributes attrs) {
        // Only the start, stop and increment values are read, each with the grid's current value
        // as fallback. Line styles for the grid go through line-style under the "gridN." segment.
        JCGrid grid = new JCGrid();
        int index = attrs.getIndex("startValue");
        if (index > -1) {
            grid.setStartValue(JCTypeConverter.toDouble(attrs.getValue(index),
                    grid.getStartValue()));
        }
        index = attrs.getIndex("stopValue");
        if (index > -1) {
            grid.setStopValue(JCTypeConverter.toDouble(attrs.getValue(index),
                    grid.getStopValue()));
        }
        index = attrs.getIndex("incrementValue");
        if (index > -1) {
            grid.setIncrementValue(JCTypeConverter.toDouble(attrs
                    .getValue(index), grid.getIncrementValue()));
        }
        gridList.add(grid);
    }

    protected void handleGrids() {
        if (pam == null) {
            return;
        }
        // Like annotations, the list goes under the axis prefix, for example "yaxis1.gridList",
        // and is cleared for the next axis.
        attName = prefix + "gridList";
        pam.setPropertyObject(attName, gridList);
        gridList = null;
    }

    protected void handleInsets(Attributes attrs) {
        if (attrs == null || pam == null) {
            return;
        }
        // Missing or unparseable sides default to 0. Insets takes top, left, bottom, right, so the
        // values are reordered here.
        int left = 0, right = 0, top = 0, bottom = 0;
        int index = attrs.getIndex("left");
        if (index > -1) {
            left = JCTypeConverter.toInt(attrs.getValue(index), left);
        }
        index = attrs.getIndex("right");
        if (index > -1) {
            right = JCTypeConverter.toInt(attrs.getValue(index), right);
        }
        index = attrs.getIndex("top");
        if (index > -1) {
            top = JCTypeConverter.toInt(attrs.getValue(index), top);
        }
        index = attrs.getIndex("bottom");
        if (index > -1) {
            bottom = JCTypeConverter.toInt(attrs.getValue(index), bottom);
        }
        insets = new Insets(top, left, bottom, right);
        // Inside an empty or matte border the insets stay in the field for handleBorder; elsewhere
        // they are stored as prefix + "insets" and dropped.
        if (!inBorder) {
            attName = prefix + "insets";
            pam.setPropertyObject(attName, insets);
            insets = null;
        }
    }

    protected void handleAttributesPoint(Attributes attrs, String tagName) {
        if (attrs == null || pam == null) {
            return;
        }
        // A missing x or y stands as Double.MAX_VALUE.
        double hmx = Double.MAX_VALUE;
        double vmx = Double.MAX_VALUE;
        int index = attrs.getIndex("x");
        if (index > -1) {
            hmx = JCTypeConverter.toDouble(attrs.getValue(index), hmx);
        }
        index = attrs.getIndex("y");
        if (index > -1) {
            vmx = JCTypeConverter.toDouble(attrs.getValue(index), vmx);
        }
        // A data-coord keeps full double strings, under "x" and "y" in a threshold or
        // "dataAttachX" and "dataAttachY" elsewhere.
        if (tagName.equals("data-coord")) {
            String inAttach = inThreshold ? "x" : "dataAttachX";
            attName = prefix + inAttach;
            attValue = "" + hmx;
            pam.setProperty(attName, attValue);
            inAttach = inThreshold ? "y" : "dataAttachY";
            attName = prefix + inAttach;
            attValue = "" + vmx;
            pam.setProperty(attName, attValue);
        } else {
            attName = prefix + tagName;
            // coord and offset are cast to int and joined as "x,y". For example, x="10.7" and
            // y="3" give "10,3", and a missing side casts MAX_VALUE to 2147483647.
            attValue = "" + (int) hmx + "," + (int) vmx;
            pam.setProperty(attName, attValue);
        }
    }

    /**
     * Maps the dataView attribute, which is a view's name, to an internal key by comparing it with
     * "data.name", "data1.name" and so on. Only views already parsed are searched. With no match
     * the key is "data" when defaultToData is true, and otherwise nothing is written.
     */
    protected void handleDataViewName(Attributes attrs, boolean defaultToData) {
        if (attrs == null || pam == null) {
            return;
        }
        String dataViewName = null;
        int index = attrs.getIndex("dataView");
        if (index > -1) {
            dataViewName = attrs.getValue(index);
        }

        if (defaultToData) {
            curDataViewName = "data";
        } else {
            curDataViewName = null;
        }

        // For example, with two views named "A" and "B", dataView="B" matches at i = 1 and stores
        // "data1".
        for (int i = 0; dataViewName != null && i < dataViewCount; i++) {
            String suffix = (i == 0) ? "" : "" + i;
            if (dataViewName.equals(pam.getProperty("data" + suffix + ".name"))) {
                curDataViewName = "data" + suffix;
                break;
            }
        }
        if (curDataViewName != null) {
            attName = prefix + "dataView";
            pam.setProperty(attName, curDataViewName);
        }
    }

    /**
     * A null or empty name gives the base key. Otherwise the stored axis names are searched in
     * order; for example, the name of the second X axis gives "xaxis1". A name that matches no
     * axis also falls back to the base key "xaxis" or "yaxis".
     */
    protected String findAxisName(String value, boolean xAxis) {
        String axis = (xAxis) ? "xaxis" : "yaxis";
        String name = value;
        if (name == null || name.length() == 0) {
            return axis;
        }

        int count = (xAxis) ? (xAxisCount) : (yAxisCount);
        for (int i = 0; i < count; i++) {
            String suffix = (i == 0) ? "" : ("" + i);
            String tmp = pam.getProperty(axis + suffix + ".name");
            if (tmp != null && tmp.equals(name)) {
                return axis + suffix;
            }
        }
        return axis;
    }

    protected void resolveAxisProperty(String axisProp, boolean xAxis) {
        // Rewrites the property in place with the resolved key; a property that was never set is
        // left absent.
        String name = pam.getProperty(axisProp);
        if (name != null) {
            String value = findAxisName(name, xAxis);
            pam.setProperty(axisProp, value);
        }
    }

    protected void resolveAxisNames() {
        if (pam == null) {
            return;
        }

        String prop;

        prop = "chartArea.horizActionAxis";
        // The horizontal action axis is resolved against X axes and the vertical one against Y
        // axes.
        resolveAxisProperty(prop, true);
        prop = "chartArea.vertActionAxis";
        resolveAxisProperty(prop, false);
        for (int i = 0; i < xAxisCount; i++) {
            String suffix = (i == 0) ? "" : ("" + i);
            prop = "xaxis" + suffix + ".formula.originator";
            // An X axis's formula originator is resolved among X axes, while its placement axis is
            // resolved among Y axes. The Y axis loop below mirrors this.
            resolveAxisProperty(prop, true);
            prop = "xaxis" + suffix + ".placementAxis";
            resolveAxisProperty(prop, false);
        }
        for (int i = 0; i < yAxisCount; i++) {
            String suffix = (i == 0) ? "" : ("" + i);
            prop = "yaxis" + suffix + ".formula.originator";
            resolveAxisProperty(prop, false);
            prop = "yaxis" + suffix + ".placementAxis";
            resolveAxisProperty(prop, true);
        }
        for (int i = 0; i < dataViewCount; i++) {
            String suffix = (i == 0) ? "" : ("" + i);
            // Each data view's xaxis and yaxis attributes, stored as names, are turned into axis
            // keys here.
            prop = "data" + suffix + ".xaxis";
            resolveAxisProperty(prop, true);
            prop = "data" + suffix + ".yaxis";
            resolveAxisProperty(prop, false);
        }
    }

    // INTERFACE METHODS

    /**
     * Parse XML file given and store the chart values into the given PropertyAccessModel.
     * 
     * @param model
     *            the PropertyAccessModel where properties are to be stored
     * @param source
     *            the XML source
     * @param validating
     *            whether or not to use the validating parser
     * @throws IOException
     *             when the config fails to parse
     */
    public static void parseXMLSource(PropertyAccessModel model,
            InputSource source, boolean validating) throws IOException {
        // A missing model or source makes the call return without parsing.
        if (model == null || source == null) {
            return;
        }
        ChartHandler handler = new ChartHandler(model);
        LoadProperties lp = model.getLoadProperties();
        // A system id is supplied when the source lacks one, taken from the load properties or
        // else empty, which gives the parser a base for resolving relative references.
        if (source.getSystemId() == null) {
            if (lp != null) {
                source.setSystemId(lp.getLocalEntitySystemId());
            } else {
                source.setSystemId("");
            }
        }
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Validation against the DTD is on only when the caller asks for it.
        factory.setValidating(validating);
        try {
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            // external general entities are not resolved
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            } catch (SAXException e) {
                // feature not supported by this parser
            }
            reader.setContentHandler(handler);
            // The error handler from the load properties is used when there is one; otherwise a
            // JCXMLErrorPrinter reports errors.
            ErrorHandler errorHandler = (lp == null) ? null : lp.getXmlErrorHandler();
            if (errorHandler == null) {
                errorHandler = new JCXMLErrorPrinter();
            }
            reader.setErrorHandler(errorHandler);
            // The entity resolver is given the DTD name and this handler's class, which it uses to
            // find the chart DTD.
            reader.setEntityResolver(new JCXMLDTDResolver("Chart.dtd", handler
                    .getClass()));
            reader.parse(source);
        } catch (SAXException e) {
            // Parser and configuration failures are wrapped in JCParseException with the cause
            // kept. The method declares only IOException, so that is how they reach the caller.
            throw new JCParseException(e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            throw new JCParseException(e.getMessage(), e);
        }
    }

}
