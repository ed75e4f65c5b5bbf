/*
 * Reads a chart XML document through SAX and turns its elements and attributes into named settings
 * on a PropertyAccessModel. Each setting is keyed by a dot-separated path that grows as elements
 * nest: startElement pushes path segments and creates in-progress style, label and border objects,
 * and endElement attaches the finished objects under the current path and pops it again.
 * Everything inside a grid-data, data or point-data element goes to an XML3dDataHandler instead,
 * and the filled data source is stored as a single "data" setting when that element closes. Text
 * content builds up in a shared buffer that is cleared at every element boundary. The static
 * parseXMLSource method configures a SAXParser and runs a fresh handler over one source.
 */
package com.klg.jclass.chart3d.property.xml;

import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCChart3dStyle;
import com.klg.jclass.chart3d.JCContourStyle;
import com.klg.jclass.chart3d.JCData3dGridIndex;
import com.klg.jclass.chart3d.JCFillStyle;
import com.klg.jclass.chart3d.JCGridColor;
import com.klg.jclass.chart3d.JCLineStyle;
import com.klg.jclass.chart3d.JCSymbolStyle;
import com.klg.jclass.chart3d.JCValueLabel;
import com.klg.jclass.chart3d.data.Base3dDataSource;
import com.klg.jclass.chart3d.data.Base3dGridDataSource;
import com.klg.jclass.chart3d.data.Base3dPointDataSource;
import com.klg.jclass.chart3d.data.XML3dDataHandler;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.JCParseException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.xml.LocalizedPropertyHandler;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;
import com.klg.jclass.util.xml.JCXMLDTDResolver;
import com.klg.jclass.util.xml.JCXMLErrorPrinter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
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

// handleSymbolStyle does not support a symbols attribute

/**
 * XML Handling for the <code>JCChart3d</code> class. Data specification
 * elements are delegated to an <code>XML3dDataHandler</code>. This SAX-version 2
 * parser makes heavy use of in-memory storage for the parsed structure until it
 * all can be applied to a chart.
 */
public class Chart3dHandler extends LocalizedPropertyHandler {

    /**
     * XML data handler for the data elements. This class filters the
     * data specification elements specially.
     */
    protected XML3dDataHandler dataHandler = null;

    /**
     * This is the data source which contains the data parsed from the data
     * elements.
     */
    protected Base3dDataSource baseDS = null;

    /**
     * Property access model for <code>JCChart3d</code>
     */
    protected PropertyAccessModel pam = null;

    /**
     * StringBuffer is used in <code>characters</code> method to accumulate
     * characters from multiple calls into a single string. The buffer is flushed
     * at the end of each element in <code>endElement</code>.
     */
    protected StringBuffer sb = null;

    /**
     * Prefix defines the element type tree above this element.
     */
    protected String prefix = null;

    /**
     * This flag indicates when parsing data elements.
     */
    protected boolean inData = false;

    /**
     * This flag indicates when parsing external java code elements.
     */
    protected boolean inExternalCode = false;

    /**
     * This flag indicates when parsing axis elements.
     */
    protected boolean inAxis = false;

    /**
     * This flag indicates when parsing border elements.
     */
    protected boolean inBorder = false;
    /**
     * Set while a titled-border element is open, so that any border completed inside it becomes
     * the titled border's inner border instead of a chart setting.
     */
    protected boolean inTitledBorder = false;
    /**
     * Set while at least one compound-border element is open, so that completed borders are added
     * to the compound border on top of compoundBorderStack.
     */
    protected boolean inCompoundBorder = false;
    /**
     * One entry per open compound-border element, innermost on top. It is created lazily and set
     * back to null when the outermost compound border closes.
     */
    protected Stack<CompoundBorder> compoundBorderStack = null;
    /**
     * The titled border under construction, held from its start tag until its end tag.
     */
    protected Border savedBorder = null;
    /**
     * Border colour shared between the start and end of a border element. Matte borders need it
     * because they are only built at their end tag, after their nested insets element has been
     * read.
     */
    protected Color color = null;
    /**
     * Insets read from an insets element nested in a border. They wait here until the enclosing
     * matte or empty border closes and uses them.
     */
    protected Insets insets = null;

    /**
     * This linked list is built as elements with a prefixString are added.
     * When that element is finished, the last string is removed.
     */
    protected LinkedList<String> prefixList = null;

    /**
     * List of value label objects returned back for a model
     */
    protected java.util.List<JCValueLabel> valueLabels = null;

    /**
     * List of level objects returned back for a model
     */
    protected java.util.List<Double> levels = null;

    /**
     * List of contour style objects returned back for a model
     */
    protected java.util.List<JCContourStyle> contourStyles = null;

    /**
     * List of chart3d style objects returned back for a model
     */
    protected java.util.List<JCChart3dStyle> chart3dStyles = null;

    /**
     * List of grid color objects returned back for a model
     */
    protected java.util.List<JCGridColor> gridColors = null;

    /**
     * List of labels objects returned back for a model
     */
    protected List<String> labels = null;

    /**
     * List of List objects containing List of labels objects returned back for a model
     */
    protected List<List<String>> labelsList = null;

    /**
     * Parsed value label instance
     */
    protected JCValueLabel curValueLabel;

    /**
     * Parsed level instance
     */
    protected double curLevel = 0.0d;

    /**
     * Parsed contour style instance
     */
    protected JCContourStyle contourStyle = null;

    /**
     * Parsed chart3d style instance
     */
    protected JCChart3dStyle chart3dStyle = null;

    /**
     * Parsed grid color instance
     */
    protected JCGridColor gridColor = null;

    /**
     * Parsed line style instance
     */
    protected JCLineStyle lineStyle = null;

    /**
     * Parsed fill style instance
     */
    protected JCFillStyle fillStyle = null;

    /**
     * Parsed symbol style instance
     */
    protected JCSymbolStyle symbolStyle = null;

    /**
     * Used to manage multiple external java code references
     */
    protected int externalCodeCount = 0;

    /**
     * Temporary variable used to reduce object creation in methods
     */
    protected String attName = null;

    /**
     * Temporary variable used to reduce object creation in methods
     */
    protected String attValue = null;

    /**
     * Creates the <code>XMLHandler</code> for processing during Reader or
     * InputStream reading.
     * @param pam properties access model to persist parsed properties.
     */
    public Chart3dHandler(PropertyAccessModel pam) {
        // pam must be non-null. Its load properties provide the locale handler that localizeString
        // uses, and that is also handed to every XML3dDataHandler this handler creates.
        this.pam = pam;
        this.localeHandler = pam.getLoadProperties().getLocaleHandler();
    }

    /**
     * Get the data source used for this handler.
     * @return the data source associated with this handler
     */
    public Base3dDataSource getDataSource() {
        // Returns null between data elements, because endElement clears the field after storing
        // the finished source in the model.
        return baseDS;
    }

    /**
     * Set the data source used for this handler.
     * @param ds the data source to fill from the data elements
     */
    public void setDataSource(Base3dDataSource ds) {
        // A source set here is filled by the next data element in place of a new one. endElement
        // then clears the field, so the source serves only that one element.
        this.baseDS = ds;
    }

    /**
     * Add to prefix while saving original.
     */
    public void addPrefix(String s) {
        // Pushes the current path and then appends to it, so popPrefix restores it. Example: with
        // prefix "chart3dArea.", addPrefix("plotCube.") gives "chart3dArea.plotCube.", and the
        // xScale attribute then becomes "chart3dArea.plotCube.xScale".
        prefixList.addLast(prefix);
        prefix += s;
    }

    /**
     * Set prefix while saving original.
     */
    public void setPrefix(String s) {
        // Replaces the path outright instead of appending to it, but still saves the old path on
        // prefixList so that popPrefix can bring it back.
        prefixList.addLast(prefix);
        prefix = s;
    }

    /**
     * Reset prefix to previous value
     */
    public void popPrefix() {
        // Each call must match an earlier addPrefix or setPrefix. removeLast on an empty list
        // throws NoSuchElementException, so an extra pop stops the parse.
        prefix = (String) prefixList.removeLast();
    }

    /**
     * Receive notification of the beginning of the document.
     * Resets the prefix list and the prefix.
     */
    @Override
    public void startDocument() throws SAXException {
        // The path must start as the empty string, not null: string concatenation in addPrefix
        // would turn a null path plus "header." into "nullheader.".
        prefixList = new LinkedList<>();
        prefix = "";
    }

    /**
     * Receive notification of the end of the document.
     * Clears the prefix list, the prefix and the temporary attribute values.
     */
    @Override
    public void endDocument() throws SAXException {
        // After this the path and its list are null, so the handler must receive startDocument
        // again before it can take another document.
        prefixList = null;
        prefix = null;
        attName = null;
        attValue = null;
    }

    /**
     * Receive notification of the beginning of an element.
     * <code> startElement</code> handles the elements of the XML DTD.
     */
    @Override
    public void startElement(String uri, String localName,
                String qName, Attributes attributes)
                throws SAXException {

        // These tags switch the handler into data mode. The inData check below comes after this
        // block, so the opening tag itself is also forwarded to the data handler.
        if (qName.equals("grid-data") || qName.equals("data") ) {
            // This XML-F file is a data file, create a grid data source
            if (baseDS == null) {
                // A grid source is created only when none was supplied through setDataSource. The
                // cast picks the constructor overload that takes a double[][] for the null
                // argument.
                baseDS = new Base3dGridDataSource(null, null, null, (double[][])null);
            }
            dataHandler = new XML3dDataHandler(baseDS, this.localeHandler);
            inData = true;
        }
        if (qName.equals("point-data")) {
            // This XML-F file is a data file, we might have to create the object
            if (baseDS == null) {
                baseDS = new Base3dPointDataSource();
            }
            dataHandler = new XML3dDataHandler(baseDS, this.localeHandler);
            inData = true;
        }

        // In data mode every start tag goes only to the data handler, and none of the chart
        // elements below are examined.
        if (inData) {
            dataHandler.handleStartElement(uri, localName, qName, attributes);
            return;
        }
        // Clears the text buffer at each non-data start tag. For an element that holds both text
        // and child elements, only the text after its last child start tag is kept.
        sb = null;

        // Top level element, attach properties to bean property access model
        if (qName.equals("chart3d")) {
            // No path segment is added here. With the empty path from startDocument, the setting
            // names equal the attribute names, for example width becomes "width".
            handleAttribute(attributes, "name");
            handleAttribute(attributes, "width");
            handleAttribute(attributes, "height");
            handleAttribute(attributes, "antiAliasing");
        } // top level component, attach properties to bean property access model
        else if (qName.equals("component")) {
            // Component attributes are stored at the current path level without pushing a segment,
            // so endElement has nothing to pop for this element.
            handleAttribute(attributes, "background");
            handleAttribute(attributes, "foreground");
            handleAttribute(attributes, "opaque");
            handleAttribute(attributes, "font");
            handleAttribute(attributes, "visible");
        }

        // Handled as pairs on start and end for easier management of sub-elements
        else if (qName.equals("empty-border") ||
                qName.equals("bevel-border") ||
                qName.equals("etched-border") ||
                qName.equals("line-border") ||
                qName.equals("matte-border") ||
                qName.equals("titled-border")) {
            // Borders are handled at both ends. Some border types are built from start attributes,
            // and others only at the end tag, after their nested insets are known.
            handleBorder(qName, attributes, true);
        } else if (qName.equals("compound-border")) {
            // Opens a new compound border level. The borders completed inside it fill its outside
            // slot first and then its inside slot.
            handleCompoundBorder(true);
        } else if (qName.equals("insets")) {
            // Inside a plain border element the insets are kept for that border. Anywhere else
            // they are stored at once as an "insets" setting.
            handleInsets(attributes);
        } else if (qName.equals("layout-hints")) {
            // No segment is pushed for layout-hints, so these four attributes share the enclosing
            // path level, and endElement has no pop for this element.
            handleAttribute(attributes, "x");
            handleAttribute(attributes, "y");
            handleAttribute(attributes, "width");
            handleAttribute(attributes, "height");
        } else if (qName.equals("locale")) {
            // Each element below that pushes a segment is popped by the matching list of tag names
            // near the end of endElement.
            addPrefix("locale.");
            handleAttribute(attributes, "language");
            handleAttribute(attributes, "country");
            handleAttribute(attributes, "variant");
        } else if (qName.equals("header")) {
            addPrefix("header.");
            handleAttribute(attributes, "text");
            handleAttribute(attributes, "horizontalAlignment");
            handleAttribute(attributes, "verticalAlignment");
            handleAttribute(attributes, "horizontalTextPosition");
            handleAttribute(attributes, "verticalTextPosition");
        } else if (qName.equals("footer")) {
            addPrefix("footer.");
            handleAttribute(attributes, "text");
            handleAttribute(attributes, "horizontalAlignment");
            handleAttribute(attributes, "verticalAlignment");
            handleAttribute(attributes, "horizontalTextPosition");
            handleAttribute(attributes, "verticalTextPosition");
        } else if (qName.equals("legend")) {
            addPrefix("legend.");
            handleAttribute(attributes, "type");
            handleAttribute(attributes, "anchor");
            handleAttribute(attributes, "orientation");
            handleAttribute(attributes, "itemTextToolTipEnabled");
            handleAttribute(attributes, "useEllipsisWhenTruncating");
            handleAttribute(attributes, "symbolRenderMode");
            handleAttribute(attributes, "marginGap");
            handleAttribute(attributes, "groupGap");
            handleAttribute(attributes, "horizontalItemGap");
            handleAttribute(attributes, "verticalItemGap");
            handleAttribute(attributes, "insideItemGap");
        } else if (qName.equals("labels-list")) {
            // A new list is started for each labels-list element. The labels elements inside it
            // add to this list when they close.
            labelsList = new ArrayList<>();
        } else if (qName.equals("labels")) {
            // Starts the list that the label elements inside this element add their text to.
            labels = new ArrayList<>();
        } else if (qName.equals("chart3d-area")) {
            addPrefix("chart3dArea.");
        } else if (qName.equals("plot-cube")) {
            addPrefix("plotCube.");
            handleAttribute(attributes, "background");
            handleAttribute(attributes, "foreground");
            handleAttribute(attributes, "xScale");
            handleAttribute(attributes, "yScale");
            handleAttribute(attributes, "zScale");
        } else if (qName.equals("projection")) {
            // The type attribute is required. Its lowercased value is stored as a "true" flag and
            // also becomes the next path segment. Example: type="XY" at path "chart3dArea." sets
            // "chart3dArea.xy" to "true" and makes contoured land on "chart3dArea.xy.contoured".
            String tagValue = attributes.getValue(attributes.getIndex("type")).toLowerCase();
            attName = prefix + tagValue;
            attValue = "true";
            pam.setProperty(attName, attValue);
            addPrefix(tagValue + ".");
            handleAttribute(attributes, "contoured");
            handleAttribute(attributes, "zoned");
        } else if (qName.equals("viewport")) {
            addPrefix("viewport.");
            handleAttribute(attributes, "scale");
            handleAttribute(attributes, "horizontalShift");
            handleAttribute(attributes, "verticalShift");
            handleAttribute(attributes, "previewMethod");
        } else if (qName.equals("view3d")) {
            addPrefix("view3d.");
            handleAttribute(attributes, "perspective");
            handleAttribute(attributes, "xRotation");
            handleAttribute(attributes, "yRotation");
            handleAttribute(attributes, "zRotation");
        } else if (qName.equals("surface")) {
            addPrefix("surface.");
            handleAttribute(attributes, "solid");
            handleAttribute(attributes, "xMeshShowing");
            handleAttribute(attributes, "yMeshShowing");
            handleAttribute(attributes, "xMeshFilter");
            handleAttribute(attributes, "yMeshFilter");
        } else if (qName.equals("bar")) {
            addPrefix("bar.");
            handleAttribute(attributes, "xFormat");
            handleAttribute(attributes, "yFormat");
            handleAttribute(attributes, "xSpacing");
            handleAttribute(attributes, "ySpacing");
        } else if (qName.equals("scatter")) {
            addPrefix("scatter.");
            handleAttribute(attributes, "dropLines");
        } else if (qName.equals("axis")) {
            // Works like projection: the lowercased type value becomes both a "true" flag and the
            // path segment. The end tag stores the collected value labels before it pops that
            // segment.
            inAxis = true;
            String tagValue = attributes.getValue(attributes.getIndex("type")).toLowerCase();
            attName = prefix + tagValue;
            attValue = "true";
            pam.setProperty(attName, attValue);
            addPrefix(tagValue + ".");
            handleAttribute(attributes, "showing");
            handleAttribute(attributes, "annotationMethod");
            handleAttribute(attributes, "annotationRotation");
            handleAttribute(attributes, "annoFont");
            handleAttribute(attributes, "annoFontCubeSize");
            handleAttribute(attributes, "title");
            handleAttribute(attributes, "titleFont");
            handleAttribute(attributes, "titleFontCubeSize");
            handleAttribute(attributes, "min");
            handleAttribute(attributes, "max");
            handleAttribute(attributes, "origin");
        } else if (qName.equals("formatter")) {
            addPrefix("formatter.");
            handleAttribute(attributes, "groupingUsed");
            handleAttribute(attributes, "numberLocalization");
            handleAttribute(attributes, "nFrac");
            handleAttribute(attributes, "decimalPadded");
        } else if (qName.equals("grid-lines")) {
            addPrefix("gridLines.");
            handleAttribute(attributes, "xyPlane");
            handleAttribute(attributes, "xzPlane");
            handleAttribute(attributes, "yzPlane");
        } else if (qName.equals("value-label")) {
            // Value labels are collected in a list while the axis is open, and handleValueLabels
            // turns them into an array when the axis closes.
            curValueLabel = new JCValueLabel();
            handleValueLabel(attributes);
        } else if (qName.equals("chart3d-data-view")) {
            addPrefix("chart3dDataView.");
            handleAttribute(attributes, "name");
            handleAttribute(attributes, "chartType");
        } else if (qName.equals("elevation-data")) {
            addPrefix("elevationData.");
        } else if (qName.equals("zone-data")) {
            addPrefix("zoneData.");
        } else if (qName.equals("elevation")) {
            addPrefix("elevation.");
            handleAttribute(attributes, "meshed");
            handleAttribute(attributes, "shaded");
            handleAttribute(attributes, "transparent");
            handleAttribute(attributes, "meshTopColor");
            handleAttribute(attributes, "meshBottomColor");
            handleAttribute(attributes, "shadedTopCOlor");
            handleAttribute(attributes, "shadedBottomColor");
        } else if (qName.equals("contour")) {
            addPrefix("contour.");
            handleAttribute(attributes, "contoured");
            handleAttribute(attributes, "zoned");
            handleAttribute(attributes, "zoneMethod");
        } else if (qName.equals("contour-levels")) {
            addPrefix("contourLevels.");
            handleAttribute(attributes, "numLevels");
        } else if (qName.equals("contour-style")) {
            // While this is non-null, nested line-style, fill-style and symbol-style elements edit
            // this contour style instead of becoming separate settings.
            contourStyle = new JCContourStyle();
        } else if (qName.equals("chart3d-style")) {
            // While this is non-null, nested line-style and symbol-style elements edit this
            // chart3d style. A nested fill-style is not routed here.
            chart3dStyle = new JCChart3dStyle();
        } else if (qName.equals("grid-color")) {
            // The colour attribute is read at once. A nested grid-data-index element later sets
            // the index on this same object.
            gridColor = new JCGridColor();
            handleGridColor(attributes);
        } else if (qName.equals("grid-data-index")) {
            handleGridDataIndex(attributes);
        } else if (qName.equals("line-style")) {
            // The target is chosen by checking the open contour style first, then the open chart3d
            // style, then a new black line style. The matching end tag uses the same order to
            // decide where the result goes.
            if (contourStyle != null) {
                lineStyle = contourStyle.getLineStyle();
            } else if (chart3dStyle != null) {
                lineStyle = chart3dStyle.getLineStyle();
            } else {
                lineStyle = new JCLineStyle(1, Color.black, 1);
            }
            handleLineStyle(attributes);
        } else if (qName.equals("fill-style")) {
            // Only an open contour style takes the fill style. Inside a chart3d-style or anywhere
            // else, a new black fill style is created and is stored as a setting when it closes.
            if (contourStyle != null) {
                fillStyle = contourStyle.getFillStyle();
            } else {
                fillStyle = new JCFillStyle(Color.black, 1);
            }
            handleFillStyle(attributes);
        } else if (qName.equals("symbol-style")) {
            if (contourStyle != null) {
                symbolStyle = contourStyle.getSymbolStyle();
            } else if (chart3dStyle != null) {
                symbolStyle = chart3dStyle.getSymbolStyle();
            } else {
                // A standalone symbol style starts from the Dot shape class in black. Its
                // attributes are then applied over those defaults.
                symbolStyle =
                        new JCSymbolStyle("com.klg.jclass.chart3d.shape.Dot", Color.black, 6);
            }
            handleSymbolStyle(attributes);
        } else if (qName.equals("chart3d-data-file")) {
            handleDataFile(attributes);
        } else if (qName.equals("image-file")) {
            // Inside a fill-style the image is loaded into that style, and a load failure becomes
            // a SAXException that ends the parse. Outside one, only the file name and access
            // attributes are recorded, under an "image." segment.
            if (fillStyle != null) {
                try {
                    handleImage(attributes);
                }
                catch (JCIOException ex) {
                   throw new SAXException( "Error loading image file", ex );
                }
            } else {
                addPrefix("image.");
                handleAttribute(attributes, "fileName");
                handleAttribute(attributes, "fileAccess");
            }
        } else if (qName.equals("gradient")) {
            // Gradient and image-position change the open fill style. Their handlers do nothing
            // when no fill-style element is open.
            handleGradient(attributes);
        } else if (qName.equals("image-position")) {
            handleImagePosition(attributes);
        } else if (qName.equals("external-java-code")) {
            // Each block gets its own numbered segment: the first is "externalJavaCode0.", the
            // second "externalJavaCode1.". Its text body is stored as userData when the element
            // closes.
            addPrefix("externalJavaCode" + externalCodeCount + ".");
            handleAttribute(attributes, "class");
            inExternalCode = true;
            externalCodeCount++;
        }
    }

    /**
     * Receive notification of the end of an element.
     * <code> endElement</code> handles the elements of the XML DTD.
     */
    @Override
    public void endElement(String uri, String localName,
                String qName)
                throws SAXException {

        // The end tag goes to the data handler before the source is stored, so the data handler
        // finishes its element first. Then the closing data tag stores the source as
        // "<prefix>data" and leaves data mode.
        if (inData) {
            dataHandler.handleEndElement(uri, localName, qName);
            if (qName.equals("grid-data")
             || qName.equals("point-data")
             || qName.equals("data")) {
                pam.setPropertyObject(prefix + "data", baseDS);
                baseDS = null;
                dataHandler = null;
                inData = false;
            }
            return;
        }

        // The list is created lazily, so an axis with no value labels leaves valueLabels null and
        // stores nothing.
        if (qName.equals("value-label")) {
            if (valueLabels == null) {
                valueLabels = new ArrayList<>();
            }
            valueLabels.add(curValueLabel);
            curValueLabel = null;
        } else if (qName.equals("level")) {
            if (levels == null) {
                levels = new ArrayList<>();
            }
            // The buffered text is parsed as a double, using 0.0 when the text is missing or
            // cannot be parsed. Example: <level>2.5</level> adds 2.5, and <level/> adds 0.0.
            curLevel = JCTypeConverter.toDouble((sb == null) ? null : sb.toString(), 0.0d);
            levels.add(new Double(curLevel));
        } else if (qName.equals("axis")) {
            // The value labels must be stored before the pop, so they land under the axis path,
            // for example "x.valueLabels".
            handleValueLabels();
            popPrefix();
            inAxis = false;
        } else if (qName.equals("chart3d")) {
            // Records the index of the last external code block: two blocks give "1", and none
            // gives "-1".
            attValue = "" + (externalCodeCount - 1);
            pam.setProperty("lastExternalJavaCodeIndex", attValue);
        } else if (qName.equals("external-java-code")) {
            // The trimmed text is stored under the block's numbered path, or "" when the element
            // had no text. This happens before the pop that removes that path.
            pam.setProperty(prefix + "userData", ((sb == null) ? "" : sb.toString().trim()));
            inExternalCode = false;
            popPrefix();
        } // Handled as pairs on start and end for easier management of sub-elements
        else if (qName.equals("empty-border") ||
                qName.equals("bevel-border") ||
                qName.equals("etched-border") ||
                qName.equals("line-border") ||
                qName.equals("matte-border") ||
                qName.equals("titled-border")) {
            // Attributes are passed as null here; handleBorder needs attributes only for start
            // tags.
            handleBorder(qName, null, false);
        } else if (qName.equals("compound-border")) {
            handleCompoundBorder(false);
        } else if (qName.equals("labels-list")) {
            // The whole list of label lists is stored under "<prefix>labelsList" and then dropped,
            // so the next labels-list element starts a new list.
            if (labelsList != null) {
                attName = prefix + "labelsList";
                pam.setPropertyObject(attName, labelsList);
                labelsList = null;
            }
        } else if (qName.equals("labels")) {
            // A labels element outside any labels-list is built but discarded here.
            if (labelsList != null) {
                labelsList.add(labels);
            }
            labels = null;
        } else if (qName.equals("label")) {
            // Needs an open labels element to add to. A label with no text adds "".
            labels.add(((sb == null) ? "" : sb.toString()));
        } else if (qName.equals("contour")) {
            // The contour styles collected inside this element are stored under the contour path
            // before it is popped, for example "chart3dDataView.contour.contourStyles".
            if (contourStyles != null) {
                attName = prefix + "contourStyles";
                pam.setPropertyObject(attName, contourStyles);
                contourStyles = null;
            }
            popPrefix();
        } else if (qName.equals("contour-levels")) {
            // Copies the collected levels, in order, into a primitive array. Example: levels 1.0
            // and 2.5 give {1.0, 2.5}, stored as "<path>contourLevels.levels".
            if (levels != null) {
                attName = prefix + "levels";
                double[] da = new double[levels.size()];
                int k = 0;
                for (Iterator<Double> it = levels.iterator(); it.hasNext(); ) {
                    da[k++] = it.next().doubleValue();
                }
                pam.setPropertyObject(attName, da);
                levels = null;
            }
            popPrefix();
        } else if (qName.equals("contour-style")) {
            // Adds the finished contour style to the list. The field is then cleared so later
            // style elements no longer go to it.
            if (contourStyles == null) {
                contourStyles = new ArrayList<>();
            }
            contourStyles.add(contourStyle);
            contourStyle = null;
        } else if (qName.equals("chart3d-style")) {
            // Chart3d styles collect here until the enclosing chart3d-data-view element closes and
            // stores them.
            if (chart3dStyles == null) {
                chart3dStyles = new ArrayList<>();
            }
            chart3dStyles.add(chart3dStyle);
            chart3dStyle = null;
        } else if (qName.equals("line-style")) {
            // Writes the edited line style back to the style that supplied it, using the same
            // order as at the start tag. With neither style open, it becomes a "lineStyle" setting
            // at the current path.
            if (contourStyle != null) {
                contourStyle.setLineStyle(lineStyle);
            } else if (chart3dStyle != null) {
                chart3dStyle.setLineStyle(lineStyle);
            } else {
                attName = prefix + "lineStyle";
                pam.setPropertyObject(attName, lineStyle);
            }
            lineStyle = null;
        } else if (qName.equals("fill-style")) {
            // As at the start tag, only an open contour style receives the fill style. Otherwise
            // it is stored as "<prefix>fillStyle".
            if (contourStyle != null) {
                contourStyle.setFillStyle(fillStyle);
            } else {
                attName = prefix + "fillStyle";
                pam.setPropertyObject(attName, fillStyle);
            }
            fillStyle = null;
        } else if (qName.equals("symbol-style")) {
            // Writes the symbol style back to the contour style or chart3d style that supplied it,
            // or else stores it as "<prefix>symbolStyle".
            if (contourStyle != null) {
                contourStyle.setSymbolStyle(symbolStyle);
            } else if (chart3dStyle != null) {
                chart3dStyle.setSymbolStyle(symbolStyle);
            } else {
                attName = prefix + "symbolStyle";
                pam.setPropertyObject(attName, symbolStyle);
            }
            symbolStyle = null;
        } else if (qName.equals("grid-color")) {
            // Grid colours collect here and are stored together when the enclosing grid-colors
            // element closes.
            if (gridColors == null) {
                gridColors = new ArrayList<>();
            }
            gridColors.add(gridColor);
            gridColor = null;
        } else if (qName.equals("grid-colors")) {
            // Stores all collected grid colours as one list setting and clears the field for the
            // next group.
            if (gridColors != null) {
                attName = prefix + "gridColors";
                pam.setPropertyObject(attName, gridColors);
                gridColors = null;
            }
        } else if (qName.equals("image-file")) {
            // Pops only when the start tag pushed the "image." segment, which happened when no
            // fill style was open. The fill-style end tag clears fillStyle, so both tags see the
            // same state.
            if (fillStyle == null) {
                popPrefix();
            }
        } else if (qName.equals("chart3d-data-view")) {
            // The chart3d styles collected inside the data view are stored under the data view's
            // own path before it is popped.
            if (chart3dStyles != null) {
                attName = prefix + "chart3dStyles";
                pam.setPropertyObject(attName, chart3dStyles);
                chart3dStyles = null;
            }
            popPrefix();
            // Pop prefixes for all sub elements
        } else if (qName.equals("header") ||
                qName.equals("footer") ||
                qName.equals("legend") ||
                qName.equals("chart3d-area") ||
                qName.equals("plot-cube") ||
                qName.equals("projection") ||
                qName.equals("viewport") ||
                qName.equals("view3d") ||
                qName.equals("surface") ||
                qName.equals("bar") ||
                qName.equals("scatter") ||
                qName.equals("formatter") ||
                qName.equals("grid-lines") ||
                qName.equals("elevation-data") ||
                qName.equals("zone-data") ||
                qName.equals("elevation") ||
                qName.equals("locale")) {
            // Each tag in this list pushed exactly one segment in startElement, so this single pop
            // brings back the parent's path.
            popPrefix();
        }

        // Clear the StringBuffer after each use
        sb = null;
    }

    /**
     * The Characters <code>characters</code> handles data within elements.
     * Inside data elements the characters are passed to the data handler;
     * otherwise they are localized and accumulated in the buffer.
     */
    @Override
    public void characters(char[] ch, int start, int length)
                throws SAXException {

        // In data mode the raw text goes to the data handler without localization.
        if (inData) {
            dataHandler.handleCharacters(ch, start, length);
            return;
        }

        // SAX may deliver one text node in several chunks. Each chunk goes through localizeString
        // separately before it is appended.
        String s = localizeString(new String(ch, start, length));

        // Several calls could come consecutively for one element
        if (sb == null) {
            sb = new StringBuffer(s);
        } else {
            sb.append(s);
        }
    }

    /**
     * Parse an attribute using the attribute name as the property
     */
    protected void handleAttribute(Attributes attributes, String attributeName) {
        // Uses the attribute name as the setting name under the current path.
        handleAttribute(attributes, attributeName, attributeName);
    }

    /**
     * Parse an attribute using the attribute name as the property and
     * setting it to the property accessor model.
     */
    protected void handleAttribute(Attributes attributes, String attributeName, String propertyName) {

        // An attribute that is absent from the element causes no call to the model, so the setting
        // keeps whatever value it already had.
        if (attributes == null || pam == null) {
            return;
        }

        int x = attributes.getIndex(attributeName);

        if (x > -1) {
            // Example: at path "legend.", anchor="v" calls setProperty("legend.anchor", v) after v
            // is localized.
            attName = prefix + propertyName;
            attValue = localizeString(attributes.getValue(x));
            pam.setProperty(attName, attValue);
        }

    }

    /**
     * Parse the data-file tag.
     */
    protected void handleDataFile(Attributes attributes) {

        // Nothing is recorded unless a fileName attribute is present. The type, access and charset
        // values are stored as given, without localization, for example
        // "chart3dDataView.dataFileType".
        if (attributes == null || pam == null) {
            return;
        }

        String s = null;
        int x = attributes.getIndex("fileName");
        if (x > -1) {
            s = attributes.getValue(x);
        }
        if (s == null) {
            return;
        }

        attValue = s;
        attName = prefix + "dataFile";
        pam.setProperty(attName, attValue);

        // File data
        x = attributes.getIndex("fileType");
        if (x > -1) {
            attValue = attributes.getValue(x);
            attName = prefix + "dataFileType";
            pam.setProperty(attName, attValue);
        }
        x = attributes.getIndex("fileAccess");
        if (x > -1) {
            attValue = attributes.getValue(x);
            attName = prefix + "dataFileAccess";
            pam.setProperty(attName, attValue);
        }
        x = attributes.getIndex("fileCharset");
        if (x > -1) {
            attValue = attributes.getValue(x);
            attName = prefix + "dataFileCharset";
            pam.setProperty(attName, attValue);
        }
    }

    /**
     * Processes attributes of the value-label element
     */
    protected void handleValueLabel(Attributes attributes) {
        // Only the attributes that are present are applied. When parsing fails, value falls back
        // to 0.0, labelDrawn and tickDrawn to true, minorTick to false, and the colours to null.
        if (attributes == null || curValueLabel == null) {
            return;
        }

        double dv = 0.0d;
        int x = attributes.getIndex("value");
        if (x > -1) {
            double tmp = JCTypeConverter.toDouble(attributes.getValue(x), dv);
            curValueLabel.setValue(tmp);
        }
        x = attributes.getIndex("label");
        if (x > -1) {
            curValueLabel.setLabel(attributes.getValue(x));
        }

        boolean bv = true;
        x = attributes.getIndex("labelDrawn");
        if (x > -1) {
            boolean tmp = JCTypeConverter.toBoolean(attributes.getValue(x),
                    bv);
            curValueLabel.setLabelDrawn(tmp);
        }
        x = attributes.getIndex("tickDrawn");
        if (x > -1) {
            boolean tmp = JCTypeConverter.toBoolean(attributes.getValue(x),
                    bv);
            curValueLabel.setTickDrawn(tmp);
        }
        bv = false;
        x = attributes.getIndex("minorTick");
        if (x > -1) {
            boolean tmp = JCTypeConverter.toBoolean(attributes.getValue(x),
                    bv);
            curValueLabel.setMinorTick(tmp);
        }
        Color cd = null;
        x = attributes.getIndex("background");
        if (x > -1) {
            Color tmp = (Color)
                    JCSwingTypeConverter.toColor(attributes.getValue(x),
                    cd);
            curValueLabel.setBackground(tmp);
        }
        cd = null;
        x = attributes.getIndex("foreground");
        if (x > -1) {
            Color tmp = (Color)
                    JCSwingTypeConverter.toColor(attributes.getValue(x),
                    cd);
            curValueLabel.setForeground(tmp);
        }

        return;
    }

    /**
     * Converts a list to array and attaches to bean
     */
    public void handleValueLabels() {
        // Copies the collected labels, in order, into an array stored as "<prefix>valueLabels".
        // The list is cleared in every case, so an empty list stores nothing.
        if (valueLabels != null && valueLabels.size() > 0 && pam != null) {
            JCValueLabel labels[] = new JCValueLabel[valueLabels.size()];
            int k = 0;
            for (int j = 0; j < valueLabels.size(); j++) {
                labels[k++] = (JCValueLabel) valueLabels.get(j);
            }
            pam.setPropertyObject(prefix + "valueLabels", labels);
        }
        valueLabels = null;
    }

    /**
     * Processes border elements
     */
    protected void handleBorder(String qName, Attributes attributes, boolean start) {
        // Start tags need attributes; end tags pass null, so the guard checks attributes only when
        // start is true.
        if (qName == null || (start && attributes == null) || pam == null) {
            return;
        }

        // Exactly one of these flags is set to 1, matching the tag name. They choose the border
        // type in both the start and the end branches.
        int inSimpleBorder = 0;
        int inBevelBorder = 0;
        int inEtchedBorder = 0;
        int inLineBorder = 0;
        int inMatteBorder = 0;
        int inEmptyBorder = 0;

        int x;
        if (qName.equals("titled-border")) {
            inSimpleBorder = 1;
        } else if (qName.equals("bevel-border")) {
            inBevelBorder = 1;
        } else if (qName.equals("etched-border")) {
            inEtchedBorder = 1;
        } else if (qName.equals("line-border")) {
            inLineBorder = 1;
        } else if (qName.equals("matte-border")) {
            inMatteBorder = 1;
        } else if (qName.equals("empty-border")) {
            inEmptyBorder = 1;
        }

        Border b = null;

        // inBorder tells handleInsets to keep its insets for this border. A titled border uses its
        // own flag instead.
        if (start) {
            if (inSimpleBorder != 0) {
                inTitledBorder = true;
            } else {
                inBorder = true;
            }

            // Bevel and etched borders default to lowered. Only a type value equal to "raised",
            // ignoring case, makes them raised.
            if (inBevelBorder != 0 || inEtchedBorder != 0) {
                int type = ((inBevelBorder != 0) ? BevelBorder.LOWERED : EtchedBorder.LOWERED);
                x = attributes.getIndex("type");

                if (x > -1) {
                    if (attributes.getValue(x).equalsIgnoreCase("raised")) {
                        type = ((inBevelBorder != 0) ? BevelBorder.RAISED : EtchedBorder.RAISED);
                    } else {
                        type = ((inBevelBorder != 0) ? BevelBorder.LOWERED : EtchedBorder.LOWERED);
                    }
                }
                Color highlight = null;
                x = attributes.getIndex("highlightColor");
                if (x > -1) {
                    highlight = (Color) JCSwingTypeConverter.toColor(attributes.getValue(x));
                }
                Color shadow = null;
                x = attributes.getIndex("shadowColor");
                if (x > -1) {
                    shadow = (Color) JCSwingTypeConverter.toColor(attributes.getValue(x));
                }
                if (inBevelBorder != 0) {
                    boolean isSoft = false;
                    x = attributes.getIndex("soft");
                    if (x > -1) {
                        isSoft = JCTypeConverter.toBoolean(attributes.getValue(x), false);
                    }
                    // Custom bevel colours are used only when both the highlight and the shadow
                    // colour are given. Otherwise the default-colour constructor is used. The
                    // etched border receives both colours as parsed, null included.
                    if (highlight != null && shadow != null) {
                        if (isSoft) {
                            b = new SoftBevelBorder(type, highlight, shadow);
                        } else {
                            b = new BevelBorder(type, highlight, shadow);
                        }
                    } else {
                        if (isSoft) {
                            b = new SoftBevelBorder(type);
                        } else {
                            b = new BevelBorder(type);
                        }
                    }
                } else {
                    b = new EtchedBorder(type, highlight, shadow);
                }
            } else if (inLineBorder != 0) {
                // The colour goes into the shared field, falling back to black when the value
                // cannot be converted. Thickness defaults to 1 and rounded corners to false.
                x = attributes.getIndex("color");
                if (x > -1) {
                    color = JCSwingTypeConverter.toColor(attributes.getValue(x), Color.black);
                }

                int thickness = 1;
                x = attributes.getIndex("thickness");
                if (x > -1) {
                    thickness = JCTypeConverter.toInt(attributes.getValue(x), 1);
                }
                boolean rounded = false;
                x = attributes.getIndex("roundedCorners");
                if (x > -1) {
                    rounded = JCTypeConverter.toBoolean(attributes.getValue(x),
                            false);
                }
                b = new LineBorder(color, thickness, rounded);
            } else if (inSimpleBorder != 0) {
                // The titled border is created with no inner border and kept in savedBorder. Any
                // border that completes before its end tag becomes that inner border.
                String title = null;
                x = attributes.getIndex("title");
                if (x > -1) {
                    title = localizeString(attributes.getValue(x));
                }
                // Position and justification are looked up in the Swing converter's string tables.
                // They keep the TitledBorder defaults when the attribute is absent or does not
                // match.
                int position = TitledBorder.DEFAULT_POSITION;
                x = attributes.getIndex("titlePosition");
                if (x > -1) {
                    position = JCTypeConverter.toEnum(attributes.getValue(x),
                            JCSwingTypeConverter.positionStrings,
                            JCSwingTypeConverter.positionValues,
                            position);
                }
                int justification = TitledBorder.DEFAULT_JUSTIFICATION;
                x = attributes.getIndex("titleJustification");
                if (x > -1) {
                    String[] s = JCSwingTypeConverter.justificationStrings;
                    int[] iv = JCSwingTypeConverter.justificationValues;
                    justification = JCTypeConverter.toEnum(attributes.getValue(x), s,
                            iv, justification);
                }
                color = null;
                x = attributes.getIndex("color");
                if (x > -1) {
                    color = JCSwingTypeConverter.toColor(attributes.getValue(x));
                }
                Font f = null;
                x = attributes.getIndex("font");
                if (x > -1) {
                    f = JCSwingTypeConverter.toFont(attributes.getValue(x));
                }
                savedBorder = new TitledBorder(null, title, justification, position, f, color);
            } else if (inMatteBorder != 0) {
                // A matte border only records its colour here, defaulting to black. It is built at
                // the end tag, once the nested insets element has supplied its widths.
                color = Color.black;
                x = attributes.getIndex("color");
                if (x > -1) {
                    Color tmp = JCSwingTypeConverter.toColor(attributes.getValue(x), Color.black);
                    color = tmp;
                }
            }
        } else {
            // Uses the insets gathered from the nested insets element, or all zeros when there
            // were none. Example: insets top="2" left="1" give createMatteBorder(2, 1, 0, 0,
            // color).
            if (inMatteBorder != 0) {
                if (insets == null) {
                    insets = new Insets(0, 0, 0, 0);
                }
                b = BorderFactory.createMatteBorder(insets.top, insets.left,
                        insets.bottom, insets.right,
                        color);
            } else if (inEmptyBorder != 0) {
                if (insets == null) {
                    insets = new Insets(0, 0, 0, 0);
                }
                b = new EmptyBorder(insets);
            } else if (inSimpleBorder != 0) {
                // inTitledBorder is cleared before the routing below, so the finished titled
                // border goes to the enclosing compound border or to a setting, not into itself.
                b = savedBorder;
                savedBorder = null;
                inTitledBorder = false;
            }

            // Clears the shared insets and colour after every non-titled border, so the next
            // border starts from empty state.
            if (inSimpleBorder == 0) {
                inBorder = false;
                insets = null;
                color = null;
            }
        }

        // Bevel, etched and line borders are routed here at their start tag. Matte, empty and
        // titled borders are routed at their end tag.
        if (b != null) {
            if (inTitledBorder) {
                if (savedBorder instanceof TitledBorder) {
                    ((TitledBorder) savedBorder).setBorder(b);
                }
            } else if (inCompoundBorder) {
                addToCompoundBorder(b);
            } else {
                attName = prefix + "border";
                pam.setPropertyObject(attName, b);
            }

        }
    }

    /**
     * Process a compound border
     */
    protected void handleCompoundBorder(boolean start) {
        // Nested compound-border elements push deeper levels. Each one collects its own outside
        // and inside borders.
        if (start) {
            inCompoundBorder = true;
            if (compoundBorderStack == null) {
                compoundBorderStack = new Stack<>();
            }
            CompoundBorder b = new CompoundBorder();
            compoundBorderStack.push(b);
        } else {
            // An inner compound border becomes a part of its parent. The outermost one is stored
            // as "<prefix>border", and the compound state is then reset.
            CompoundBorder b = (CompoundBorder) compoundBorderStack.pop();
            if (compoundBorderStack.size() > 0) {
                addToCompoundBorder(b);
            } else {
                attName = prefix + "border";
                pam.setPropertyObject(attName, b);
                inCompoundBorder = false;
                compoundBorderStack = null;
            }
        }
    }

    /**
     * Adds to a compound border
     */
    protected void addToCompoundBorder(Border b) {
        // The first border added fills the outside slot, and the second fills the inside slot. A
        // third or later border leaves the compound border unchanged. Example: b1 gives (b1,
        // null), and then b2 gives (b1, b2).
        CompoundBorder cb = (CompoundBorder) compoundBorderStack.pop();
        CompoundBorder ncb;
        if (cb.getOutsideBorder() == null) {
            ncb = new CompoundBorder(b, null);
        } else if (cb.getInsideBorder() == null) {
            ncb = new CompoundBorder(cb.getOutsideBorder(), b);
        } else {
            ncb = cb;
        }
        compoundBorderStack.push(ncb);
    }

    /**
     * Processes the insets element together with others
     */
    protected void handleInsets(Attributes attributes) {
        if (attributes == null || pam == null) {
            return;
        }

        // Missing or unparsable sides become 0. Example: left="5" alone gives Insets(0, 5, 0, 0),
        // since the Insets argument order is top, left, bottom, right.
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        int x;
        x = attributes.getIndex("left");
        if (x > -1) {
            left = JCTypeConverter.toInt(attributes.getValue(x), left);
        }
        x = attributes.getIndex("right");
        if (x > -1) {
            right = JCTypeConverter.toInt(attributes.getValue(x), right);
        }
        x = attributes.getIndex("top");
        if (x > -1) {
            top = JCTypeConverter.toInt(attributes.getValue(x), top);
        }
        x = attributes.getIndex("bottom");
        if (x > -1) {
            bottom = JCTypeConverter.toInt(attributes.getValue(x), bottom);
        }
        insets = new Insets(top, left, bottom, right);
        // Inside an open border element the insets wait in the field for that border's end tag.
        // Otherwise they become an "insets" setting at once.
        if (!inBorder) {
            attName = prefix + "insets";
            pam.setPropertyObject(attName, insets);
            insets = null;
        }
    }

    /**
     * Processes the values of a line style instance
     */
    protected void handleLineStyle(Attributes attributes) {
        // Each attribute that is present overrides one field. A value that cannot be converted
        // falls back to the style's current value, so bad input leaves that field unchanged.
        if (attributes == null || lineStyle == null) {
            return;
        }

        int x;
        x = attributes.getIndex("pattern");
        if (x > -1) {
            // Pattern, join and cap names are mapped to integers through the matching string and
            // value tables in JCChart3dEnumMappings.
            String[] s = JCChart3dEnumMappings.linePattern_strings;
            int[] iv = JCChart3dEnumMappings.linePattern_values;
            lineStyle.setPattern(JCTypeConverter.toEnum(
                    attributes.getValue(x),
                    "linePattern", s, iv, lineStyle.getPattern()));
        }
        x = attributes.getIndex("color");
        if (x > -1) {
            lineStyle.setColor(JCSwingTypeConverter.toColor
                    (attributes.getValue(x), lineStyle.getColor()));
        }
        x = attributes.getIndex("width");
        if (x > -1) {
            lineStyle.setWidth(JCTypeConverter.toInt
                    (attributes.getValue(x), lineStyle.getWidth()));
        }
        x = attributes.getIndex("join");
        if (x > -1) {
            String[] s = JCChart3dEnumMappings.lineJoin_strings;
            int[] iv = JCChart3dEnumMappings.lineJoin_values;
            lineStyle.setJoin(JCTypeConverter.toEnum(
                    attributes.getValue(x),
                    "lineJoin", s, iv, lineStyle.getJoin()));
        }
        x = attributes.getIndex("cap");
        if (x > -1) {
            String[] s = JCChart3dEnumMappings.lineCap_strings;
            int[] iv = JCChart3dEnumMappings.lineCap_values;
            lineStyle.setCap(JCTypeConverter.toEnum(
                    attributes.getValue(x),
                    "lineCap", s, iv, lineStyle.getCap()));
        }
    }

    /**
     * Processes the fill style instance with multiple attributes
     */
    protected void handleFillStyle(Attributes attributes) {
        // Same scheme as handleLineStyle. For colour, pattern and background, a value that cannot
        // be converted keeps the current value.
        if (attributes == null || fillStyle == null) {
            return;
        }
        int x;
        x = attributes.getIndex("pattern");
        if (x > -1) {
            String[] s = JCChart3dEnumMappings.fillPattern_strings;
            int[] iv = JCChart3dEnumMappings.fillPattern_values;
            fillStyle.setPattern(JCTypeConverter.toEnum(
                    attributes.getValue(x),
                    "fillPattern", s, iv, fillStyle.getPattern()));
        }
        x = attributes.getIndex("color");
        if (x > -1) {
            fillStyle.setColor(JCSwingTypeConverter.toColor
                    (attributes.getValue(x), fillStyle.getColor()));
        }
        x = attributes.getIndex("imageLayoutHint");
        if (x > -1) {
            String[] s = JCStyleEnumMappings.imageLayoutHint_strings;
            int[] iv = JCStyleEnumMappings.imageLayoutHint_values;
            // Unlike the other fields, an unmatched layout hint falls back to 0 and an unmatched
            // orientation to 1, not to the style's current value.
            int layoutHint = JCTypeConverter.toEnum(
                    attributes.getValue(x),
                    "imageLayoutHint", s, iv,
                    0);
            fillStyle.setImageLayoutHint(layoutHint);
        }
        x = attributes.getIndex("fillOrientation");
        if (x > -1) {
            String[] s = JCStyleEnumMappings.fillOrientation_strings;
            int[] iv = JCStyleEnumMappings.fillOrientation_values;
            int fillOrient = JCTypeConverter.toEnum(
                    attributes.getValue(x),
                    "fillOrientation", s, iv,
                    1);
            fillStyle.setFillOrientation(fillOrient);
        }
        x = attributes.getIndex("background");
        if (x > -1) {
            Color tmp = (Color)
                    JCSwingTypeConverter.toColor(attributes.getValue(x),
                            fillStyle.getBackground());
            fillStyle.setBackground(tmp);
        }
    }

    /**
     * Processes the fill style image instance correctly setting it
     */
    protected void handleImage(Attributes attributes) throws JCIOException {
        if (attributes == null || pam == null || fillStyle == null) {
            return;
        }

        // Without load properties on the model, a default LoadProperties is used to resolve the
        // access type and the URL.
        LoadProperties loadProperties = pam.getLoadProperties();
        if (loadProperties == null) {
            loadProperties = new LoadProperties();
        }
        // The output properties record the file name and access type on the fill style even when
        // no fileName is given. Loading is then skipped.
        OutputProperties outProp = new OutputProperties();
        String fName = null;
        int x = attributes.getIndex("fileName");
        if (x > -1) {
            fName = attributes.getValue(x);
        }
        outProp.setPropertyName(fName);

        String fType = null;
        x = attributes.getIndex("fileAccess");
        if (x > -1) {
            fType = attributes.getValue(x);
            if (fType == null && fName != null
                    && (fName.startsWith("http:") ||
                    fName.startsWith("file:") ||
                    fName.startsWith("data:"))) {
                fType = "Url";
            }
        }
        // Turns the access name into the numeric kind that getURLByAccessType uses to build the
        // URL.
        int fileType = loadProperties.getFileAccessEnumFromString(fType, false);
        outProp.setFileAccess(fileType);
        fillStyle.setOutputProperties(outProp);

        if (fName == null) {
            return;
        }

        // In lenient mode a malformed URL or an image that did not finish loading is passed over,
        // and the fill style keeps no image. Otherwise a JCIOException is thrown, which
        // startElement wraps in a SAXException.
        boolean isLenient = loadProperties.ignoreExternalResourceExceptions();
        URL url = null;
        try {
            url = loadProperties.getURLByAccessType(fName, fileType);
        } catch (MalformedURLException mex) {
            if (!isLenient) {
                throw new JCIOException(mex.getMessage(), mex);
            }
        }
        if (url != null) {
            Object ob = null;
            // The ImageIcon constructor waits for the image through a MediaTracker. The image is
            // used only when the load status is COMPLETE.
            ImageIcon icon = new ImageIcon(url);
            if (icon != null && icon.getImageLoadStatus()
                    == MediaTracker.COMPLETE) {
                fillStyle.setImage(icon.getImage());
            } else {
                if (!isLenient) {
                    throw new JCIOException("Image from URL " + url +
                            " has incomplete load status!!!");
                }
            }
        }
    }

    /**
     * Process the gradient element
     */
    protected void handleGradient(Attributes attributes) {
        if (attributes == null || fillStyle == null) {
            return;
        }

        // Ribbon size falls back to 10 when it cannot be parsed and is clamped to at least 1: "0"
        // gives 1, and "abc" gives 10.
        int x = attributes.getIndex("ribbonSize");
        if (x > -1) {
            int ribbonSize = JCTypeConverter.toInt(
                    attributes.getValue(x), 10);
            fillStyle.setRibbonSize(Math.max(1, ribbonSize));
        }
        Color color2 = null;
        x = attributes.getIndex("color2");
        if (x > -1) {
            color2 = JCSwingTypeConverter.toColor
                    (attributes.getValue(x));
        }
        // Style stays 0 when the attribute is absent. When present, an unmatched value keeps the
        // fill style's current gradient style.
        int style = 0;
        x = attributes.getIndex("style");
        if (x > -1) {

            String[] s = JCStyleEnumMappings.gradientStyle_strings;
            int[] iv = JCStyleEnumMappings.gradientStyle_values;
            style = JCTypeConverter.toEnum(
                    attributes.getValue(x),
                    "gradientStyle",
                    s, iv, fillStyle.getGradientStyle());
        }
        // The gradient starts from the fill style's current colour, which the fill-style start tag
        // has already set. color2 stays null when it is not given.
        fillStyle.setGradientPaint(fillStyle.getColor(), color2, style);
    }

    /**
     * This XML element contains the coordinates for an image in the fill style
     */
    protected void handleImagePosition(Attributes attributes) {
        if (attributes == null || fillStyle == null) {
            return;
        }

        String x = null;
        int k = attributes.getIndex("x");
        if (k > -1) {
            x = attributes.getValue(k);
        }
        String y = null;
        k = attributes.getIndex("y");
        if (k > -1) {
            y = attributes.getValue(k);
        }
        // A missing or unparsable coordinate becomes 0. Example: x="12" alone gives Point(12, 0).
        int px = JCTypeConverter.toInt(x, 0);
        int py = JCTypeConverter.toInt(y, 0);
        fillStyle.setImagePosition(new Point(px, py));
    }

    /**
     * Process the points style XML element attributes
     */
    protected void handleSymbolStyle(Attributes attributes) {
        if (attributes == null || symbolStyle == null) {
            return;
        }

        int x;
        // The shape name is mapped to a shape index, with 0 when it does not match any entry.
        x = attributes.getIndex("shape");
        if (x > -1) {
            String[] s = JCChart3dEnumMappings.shape_strings;
            int[] iv = JCChart3dEnumMappings.shape_indicies;
            int index = JCTypeConverter.toEnum(attributes.getValue(x),
                    "symbolShape", s, iv, 0);
            symbolStyle.setShapeByIndex(index);
        }

        // Colour and size fall back to the style's current values when they cannot be converted.
        x = attributes.getIndex("color");
        if (x > -1) {
            Color tmp = (Color)
                    JCSwingTypeConverter.toColor(attributes.getValue(x),
                            symbolStyle.getColor());
            symbolStyle.setColor(tmp);
        }
        x = attributes.getIndex("size");
        if (x > -1) {
            symbolStyle.setSize(JCTypeConverter.toInt(
                    attributes.getValue(x), symbolStyle.getSize()));
        }
    }

    /**
     * Process the grid-color element
     */
    protected void handleGridColor(Attributes attributes) {
        if (attributes == null || gridColor == null) {
            return;
        }

        // A colour value that cannot be converted leaves the grid colour's current colour in
        // place.
        int x = attributes.getIndex("color");
        if (x > -1) {
            Color tmp = (Color)
                    JCSwingTypeConverter.toColor(attributes.getValue(x),
                            gridColor.getColor());
            gridColor.setColor(tmp);
        }
    }

    /**
     * Process the grid-data-index element to specify a grid data
     * index
     */
    protected void handleGridDataIndex(Attributes attributes) {
        // Only works inside a grid-color element. It sets x and y on the object returned by
        // gridColor.getDataIndex().
        if (attributes == null || gridColor == null) {
            return;
        }

        JCData3dGridIndex gridIndex = gridColor.getDataIndex();

        int x = attributes.getIndex("x");
        if (x > -1) {
            gridIndex.setX(getGridIndexValue(attributes.getValue(x)));
        }
        x = attributes.getIndex("y");
        if (x > -1) {
            gridIndex.setY(getGridIndexValue(attributes.getValue(x)));
        }
    }

    /**
     * Looks up String value of a grid index value
     */
    protected int getGridIndexValue(String s) {
        // A missing value gives -1, and "all" in any case gives -100. Anything else is parsed as
        // an int, with -1 on failure. Example: "3" gives 3, "ALL" gives -100, and "q" gives -1.
        if (s == null) {
            return -1;
        } else if (s.equalsIgnoreCase("all")) {
            // value for "all" grid indices
            return -100;
        } else {
            return JCTypeConverter.toInt((String) s, -1);
        }
    }

    /**
     * Parses the XML source and stores the parsed settings in the given
     * property access model.
     *
     * @throws IOException if the InputSource cannot be found for reading
     * @throws JCParseException if there is an error parsing the XML
     */
    public static void parseXMLSource(PropertyAccessModel pam, InputSource source,
                boolean isValidating)
                throws java.io.IOException {
        // A null model or source returns without parsing and without an error.
        if (pam == null || source == null) {
            return;
        }

        Chart3dHandler handler = new Chart3dHandler(pam);
        LoadProperties loadProperties = pam.getLoadProperties();
        // A source without a system id gets the local entity id from the load properties, or ""
        // when there are none.
        if (source.getSystemId() == null) {
            if (loadProperties != null) {
                source.setSystemId(loadProperties.getLocalEntitySystemId());
            } else {
                source.setSystemId("");
            }
        }
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // When isValidating is true, the parser checks the document against its DTD, and problems
        // are reported to the error handler set below.
        factory.setValidating(isValidating);
        try {
            // Keep external general entities from being resolved
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // The parser is created only after the feature is set, so the setting applies to it.
            // An unrecognised feature raises a SAXException, which is converted below.
            SAXParser saxParser = factory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            xmlReader.setContentHandler(handler);
            // A handler supplied through the load properties takes precedence. Otherwise a
            // JCXMLErrorPrinter receives the parser's warnings and errors.
            ErrorHandler errorHandler = (loadProperties == null) ? null
                    : loadProperties.getXmlErrorHandler();
            if (errorHandler == null) {
                errorHandler = new JCXMLErrorPrinter();
            }
            xmlReader.setErrorHandler(errorHandler);
            // Installed before parse so that DTD lookups during parsing go through this resolver.
            xmlReader.setEntityResolver(new JCXMLDTDResolver(
                    "JCChart3d.dtd", handler.getClass()));
            // Drives every callback above on the new handler. An IOException propagates unchanged,
            // while any SAXException, including an image failure from startElement, is printed and
            // rethrown as a JCParseException.
            xmlReader.parse(source);
        } catch (SAXException ex) {
            ex.printStackTrace();
            throw new JCParseException(ex.getMessage(), ex);
        } catch (ParserConfigurationException ex) {
            throw new JCParseException(ex.getMessage(), ex);
        }
    }
}
