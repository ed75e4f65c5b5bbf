/*
 * Converts gauge XML into named properties on a PropertyAccessModel as a SAX content handler. Each
 * recognised start tag pushes a dotted name prefix, and its attributes become properties under
 * that prefix. The matching end tag pops the prefix, so a needle attribute inside a circular gauge
 * is stored as "circular-gauge.needle1.color". Repeated children get numbered prefixes from
 * counters, borders are built as Swing Border objects through shared flag fields and a
 * compound-border stack, and element text is collected into one buffer. parseXMLSource configures
 * the SAX parser, installs a new handler and drives the whole parse.
 */
package com.klg.jclass.gauge.property.xml;

import com.klg.jclass.util.JCEnvironment;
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
 * Holds per-parse state in mutable fields, so one instance handles one document at a time;
 * parseXMLSource creates a fresh instance for each call, and the counters below are not reset by
 * startDocument.
 */
public class GaugeHandler extends LocalizedPropertyHandler {

	/**
	 * Receives every property produced by the parse, keyed by prefix plus attribute or property
	 * name.
	 */
	protected PropertyAccessModel pam = null;

	/**
	 * Accumulates character data between element boundaries; endElement reads it and then sets it
	 * back to null, except after a value element, so the text of several values builds up in one
	 * buffer.
	 */
	protected StringBuffer sb = null;
	/**
	 * The dotted path of the currently open elements, ending in a dot, or the empty string at
	 * document level.
	 */
	protected String prefix = null;

	protected String attName = null;
	protected String attValue = null;
	/**
	 * Saved earlier prefixes, one per push; each addPrefix or setPrefix must be matched by exactly
	 * one popPrefix, or later properties land under the wrong path.
	 */
	protected LinkedList<String> prefixList = null;
	/**
	 * True between the start and end of any non-titled border; it makes handleInsets keep the
	 * insets for the border instead of storing them as a property.
	 */
	protected boolean inBorder = false;
	/**
	 * True while a titled-border is open; nested borders become its inner border and a nested font
	 * becomes its title font instead of font properties.
	 */
	protected boolean inTitledBorder = false;
	/**
	 * True while at least one compound-border is open, which sends finished borders into
	 * compoundBorderStack instead of to the model.
	 */
	protected boolean inCompoundBorder = false;
	/**
	 * Set while a linear-range is open, so a fill-style inside it gets a "back." or "fore."
	 * segment in its prefix.
	 */
	protected boolean inLinearRange = false;

	protected int fillStyleCount = 0;

	/**
	 * One CompoundBorder per open compound-border element, innermost on top; created on the first
	 * start and discarded when the outermost one closes.
	 */
	protected Stack<CompoundBorder> compoundBorderStack = null;

	/**
	 * Border colour shared between the start and end callbacks of line, matte and titled borders.
	 */
	protected Color color = null;
	/**
	 * Title font read by handleFont inside a titled border and applied when that border closes.
	 */
	protected Font font = null;
	/**
	 * The TitledBorder under construction, kept from its start tag to its end tag.
	 */
	protected Border savedBorder = null;
	/**
	 * Insets read from an insets element inside an empty or matte border, used when that border
	 * closes.
	 */
	protected Insets insets = null;

	protected boolean inExternalCode = false;
	/**
	 * Number of external-java-code elements seen; the current value names the next block, so
	 * blocks are numbered from 0.
	 */
	protected int externalCodeCount = 0;

	/**
	 * Needle, indicator, tick, range and label counters start at 1, so the first needle gets the
	 * prefix "needle1.".
	 */
	protected int needleCount = 1;
	protected int indicatorCount = 1;
	protected int tickCount = 1;
	protected int rangeCount = 1;
	protected int labelCount = 1;
	/**
	 * Indicator-range and legend-column counters start at 0; after the parse each holds the number
	 * of elements seen, which is written out as a count property.
	 */
	protected int indicatorRangeCount = 0;
	protected int legendColumnCount = 0;
	/**
	 * True inside values or dash-array, where each text chunk is trimmed before it is buffered.
	 */
	protected boolean inValues = false;
	/**
	 * Set when the first scale closes; later scales, and the ticks and ranges inside them, store
	 * no properties.
	 */
	protected boolean haveScale = false;
	/**
	 * Set when the first center closes; later center elements are ignored.
	 */
	protected boolean haveCenter = false;

	/**
	 * Prefixes of scales, centers, needles, indicators and labels, stored as one object under the
	 * gauge prefix when a circular or linear gauge closes.
	 */
	protected ArrayList<String> gaugeAreaComponents = new ArrayList<String>();
	/**
	 * Prefixes of ticks and ranges of the first scale, stored under the scale prefix when that
	 * scale closes.
	 */
	protected ArrayList<String> scaleComponents = new ArrayList<String>();

	/**
	 * Takes the locale handler from the model's LoadProperties so that localizeString can
	 * translate attribute values and text.
	 */
	public GaugeHandler(PropertyAccessModel pam) {
		this.pam = pam;
		this.localeHandler = pam.getLoadProperties().getLocaleHandler();
	}

	/**
	 * Saves the current prefix, then extends it; for example "circular-gauge." plus "center."
	 * gives "circular-gauge.center.". Requires startDocument to have created prefixList.
	 */
	public void addPrefix(String pre) {
		prefixList.addLast(prefix);
		prefix = prefix + pre;
	}

	/**
	 * Like addPrefix but replaces the path instead of extending it; popPrefix restores the old
	 * path the same way.
	 */
	public void setPrefix(String pre) {
		prefixList.addLast(prefix);
		prefix = pre;
	}

	/**
	 * Restores the prefix saved by the most recent addPrefix or setPrefix.
	 */
	public void popPrefix() {
		prefix = prefixList.removeLast();
	}

	/**
	 * For example, isBackground="false" with "image." pushes "fore.image." onto the current
	 * prefix.
	 */
	public void addBackForePrefix(Attributes attributes, String pre) {
		addPrefix(getBackForeString(attributes) + pre);
	}

	/**
	 * Returns "back." or "fore." from the isBackground attribute, with true passed as the
	 * converter fallback, and returns the empty string when the attribute or the whole attribute
	 * list is missing.
	 */
	protected String getBackForeString(Attributes attributes) {
		String backForeString = "";
		if (attributes == null) {
			return backForeString;
		}
		int index = attributes.getIndex("isBackground");
		if (index > -1) {
			attValue = attributes.getValue(index);
			if (JCTypeConverter.toBoolean(attValue, true)) {
				backForeString = "back.";
			} else {
				backForeString = "fore.";
			}
		}
		return backForeString;
	}

	// From ContentHandler
	public void startDocument() throws SAXException {
		// Gives every parse an empty prefix stack and an empty root prefix before any element
		// arrives.
		prefixList = new LinkedList<String>();
		prefix = "";
	}

	// From ContentHandler
	public void endDocument() throws SAXException {
		// Drops the prefix state when the document ends; the counters, component lists and flags
		// are left as they are.
		prefixList = null;
		prefix = null;
		attName = null;
		attValue = null;
	}

	// From ContentHandler
	public void startElement(String namespaceURI, String sName, // simple name
			String qName, // qualified name
			Attributes attrs) throws SAXException {
		// Each top-level gauge element stores its type under the unprefixed key "gaugeType" before
		// pushing its own prefix, so the model can tell which gauge kind the other properties
		// belong to.
		if (qName.equals("circular-gauge")) {
			attName = "gaugeType";
			attValue = "circular-gauge";
			pam.setProperty(attName, attValue);
			addPrefix("circular-gauge.");

			handleAttribute(attrs, "gaugeType");
			handleAttribute(attrs, "name");
			handleAttribute(attrs, "width");
			handleAttribute(attrs, "height");
			handleAttribute(attrs, "background");
			handleAttribute(attrs, "opaque");
			handleAttribute(attrs, "foreground");
			handleAttribute(attrs, "visible");
			handleAttribute(attrs, "antiAliasing");
			handleAttribute(attrs, "snapToValue");
		} else if (qName.equals("circular-scale")) {
			// Only the first scale pushes a prefix and records attributes; endElement pops only
			// while haveScale is still false, so the push and the pop stay paired.
			if (!haveScale) {
				addPrefix("circular-scale.");

				handleAttribute(attrs, "direction");
				handleAttribute(attrs, "startAngle");
				handleAttribute(attrs, "stopAngle");
				handleAttribute(attrs,
						"paintCompleteBackground");
				handleAttribute(attrs, "zoomFactor");
				handleAttribute(attrs, "max");
				handleAttribute(attrs, "min");
				handleAttribute(attrs, "background");
				handleAttribute(attrs, "visible");
				handleAttribute(attrs, "opaque");
				handleAttribute(attrs, "allSpaceUsed");
				// Records the scale's full prefix, such as "circular-gauge.circular-scale.", in
				// the gauge's component list.
				gaugeAreaComponents.add(prefix);
			}
		} else if (qName.equals("empty-border")
				|| qName.equals("bevel-border")
				|| qName.equals("etched-border")
				|| qName.equals("line-border")
				|| qName.equals("matte-border")
				|| qName.equals("titled-border")) {
			// Borders are started here and finished in endElement; handleBorder decides whether
			// the result goes to a titled border, a compound border or the model.
			handleBorder(qName, attrs, true);
		} else if (qName.equals("compound-border")) {
			// Opens a new compound border level; the borders nested inside fill its outside slot
			// and then its inside slot.
			handleCompoundBorder(true);
		} else if (qName.equals("insets")) {
			// Inside a border the insets are kept for that border; otherwise they are stored as a
			// property at once.
			handleInsets(attrs);
		} else if (qName.equals("center")) {
			// Only the first center records anything, the same way as scales.
			if (!haveCenter) {
				addPrefix("center.");

				handleAttribute(attrs, "radius");
				handleAttribute(attrs, "background");
				handleAttribute(attrs, "opaque");
				handleAttribute(attrs, "visible");
				gaugeAreaComponents.add(prefix);
			}
		} else if (qName.equals("linear-gauge")) {
			attName = "gaugeType";
			attValue = "linear-gauge";
			pam.setProperty(attName, attValue);
			addPrefix("linear-gauge.");

			handleAttribute(attrs, "name");
			handleAttribute(attrs, "width");
			handleAttribute(attrs, "height");
			handleAttribute(attrs, "background");
			handleAttribute(attrs, "paintCompleteBackground");
			handleAttribute(attrs, "opaque");
			handleAttribute(attrs, "foreground");
			handleAttribute(attrs, "visible");
			handleAttribute(attrs, "antiAliasing");
			handleAttribute(attrs, "snapToValue");
		} else if (qName.equals("linear-scale")) {
			if (!haveScale) {
				addPrefix("linear-scale.");

				handleAttribute(attrs, "direction");
				handleAttribute(attrs, "zoomFactor");
				handleAttribute(attrs, "logarithmic");
				handleAttribute(attrs, "max");
				handleAttribute(attrs, "min");
				handleAttribute(attrs, "orientation");
				handleAttribute(attrs, "background");
				handleAttribute(attrs, "visible");
				handleAttribute(attrs, "opaque");
				gaugeAreaComponents.add(prefix);
			}
		} else if (qName.equals("indicator-gauge")) {
			attName = "gaugeType";
			attValue = "indicator-gauge";
			pam.setProperty(attName, attValue);
			addPrefix("indicator-gauge.");

			handleAttribute(attrs, "blinkInterval");
			handleAttribute(attrs, "padding");

			handleAttribute(attrs, "baseValue");
			handleAttribute(attrs, "value");
			handleAttribute(attrs, "textValueDisplayed");

			handleAttribute(attrs, "name");
			handleAttribute(attrs, "width");
			handleAttribute(attrs, "height");
			handleAttribute(attrs, "background");
			handleAttribute(attrs, "opaque");
			handleAttribute(attrs, "visible");
			handleAttribute(attrs, "antiAliasing");
		} else if (qName.equals("indicator-gauge-panel")) {
			attName = "gaugeType";
			attValue = "indicator-gauge-panel";
			pam.setProperty(attName, attValue);
			addPrefix("indicator-gauge-panel.");

			handleAttribute(attrs, "direction");
			handleAttribute(attrs, "orientation");
			handleAttribute(attrs, "padding");
			handleAttribute(attrs, "valueType");
			handleAttribute(attrs, "numGauges");

			handleAttribute(attrs, "baseValue");
			handleAttribute(attrs, "value");
			handleAttribute(attrs, "textValueDisplayed");

			handleAttribute(attrs, "name");
			handleAttribute(attrs, "width");
			handleAttribute(attrs, "height");
			handleAttribute(attrs, "background");
			handleAttribute(attrs, "opaque");
			handleAttribute(attrs, "visible");
			handleAttribute(attrs, "antiAliasing");
		} else if (qName.equals("graph")) {
			attName = "gaugeType";
			attValue = "graph";
			pam.setProperty(attName, attValue);
			addPrefix("graph.");

			handleAttribute(attrs, "direction");
			handleAttribute(attrs, "pixelsPerValue");
			handleAttribute(attrs, "maxValue");
			handleAttribute(attrs, "minValue");

			handleAttribute(attrs, "name");
			handleAttribute(attrs, "width");
			handleAttribute(attrs, "height");
			handleAttribute(attrs, "background");
			handleAttribute(attrs, "visible");
			handleAttribute(attrs, "opaque");
			handleAttribute(attrs, "antiAliasing");
		}

		else if (qName.equals("line-style")) {
			addPrefix("line-style.");
			handleAttribute(attrs, "color");
			handleAttribute(attrs, "width");
			handleAttribute(attrs, "join");
			handleAttribute(attrs, "cap");
		} else if (qName.equals("line-style")) {
			addPrefix("line-style.");
			handleAttribute(attrs, "color");
			handleAttribute(attrs, "width");
			handleAttribute(attrs, "join");
			handleAttribute(attrs, "cap");
		} else if (qName.equals("header")) {
			addPrefix("header.");
			handleAttribute(attrs, "text");
			handleAttribute(attrs, "horizontalAlignment");
			handleAttribute(attrs, "verticalAlignment");
			handleAttribute(attrs, "horizontalTextPosition");
			handleAttribute(attrs, "verticalTextPosition");
			handleAttribute(attrs, "opaque");
			handleAttribute(attrs, "foreground");
			handleAttribute(attrs, "visible");
			handleAttribute(attrs, "background");
		} else if (qName.equals("footer")) {
			addPrefix("footer.");
			handleAttribute(attrs, "text");
			handleAttribute(attrs, "horizontalAlignment");
			handleAttribute(attrs, "verticalAlignment");
			handleAttribute(attrs, "horizontalTextPosition");
			handleAttribute(attrs, "verticalTextPosition");
			handleAttribute(attrs, "opaque");
			handleAttribute(attrs, "foreground");
			handleAttribute(attrs, "visible");
			handleAttribute(attrs, "background");
		} else if (qName.equals("legend")) {
			addPrefix("legend.");

			handleAttribute(attrs, "type");
			handleAttribute(attrs, "anchor");
			handleAttribute(attrs, "orientation");
			handleAttribute(attrs, "opaque");
			handleAttribute(attrs, "foreground");
			handleAttribute(attrs, "visible");
			handleAttribute(attrs, "background");
			handleAttribute(attrs, "itemTextToolTipEnabled");
			handleAttribute(attrs, "useEllipsisWhenTruncating");
		} else if (qName.equals("layout-hints")) {
			addPrefix("layout-hints.");
			handleAttribute(attrs, "x");
			handleAttribute(attrs, "y");
			handleAttribute(attrs, "width");
			handleAttribute(attrs, "height");
		} else if (qName.equals("gauge-area")) {
			addPrefix("gauge-area.");
			handleAttribute(attrs, "opaque");
			handleAttribute(attrs, "foreground");
			handleAttribute(attrs, "visible");
			handleAttribute(attrs, "background");
		} else if (qName.equals("multi-col")) {
			// Pushes no prefix, so numRows and numColumns are stored directly under the enclosing
			// element's prefix, and endElement pops nothing for it.
			handleAttribute(attrs, "numRows");
			handleAttribute(attrs, "numColumns");
		} else if (qName.equals("legend-column")) {
			// The post-increment numbers legend columns from 0, such as "legend-column0.", and
			// leaves legendColumnCount equal to the number of columns for the legend's end tag.
			addPrefix("legend-column"
					+ (legendColumnCount++) + ".");
			handleAttribute(attrs, "column");
			handleAttribute(attrs, "maxItemTextWidth");
			handleAttribute(attrs, "itemTextAlignment");
			handleAttribute(attrs, "truncateMode");
		} else if (qName.equals("needle")) {
			// The post-increment gives "needle1.", "needle2." and so on, and each needle's prefix
			// is added to the gauge components.
			addPrefix("needle"
					+ (needleCount++) + ".");
			handleAttribute(attrs, "name");
			handleAttribute(attrs, "style");
			handleAttribute(attrs, "value");
			handleAttribute(attrs, "innerExtent");
			handleAttribute(attrs, "outerExtent");
			handleAttribute(attrs, "width");
			handleAttribute(attrs, "color");
			handleAttribute(attrs, "interactionType");
			handleAttribute(attrs, "visible");
			gaugeAreaComponents.add(prefix);
		} else if (qName.equals("indicator")) {
			addPrefix("indicator"
					+ (indicatorCount++) + ".");
			handleAttribute(attrs, "name");
			handleAttribute(attrs, "style");
			handleAttribute(attrs, "value");
			handleAttribute(attrs, "innerExtent");
			handleAttribute(attrs, "outerExtent");
			handleAttribute(attrs, "width");
			handleAttribute(attrs, "color");
			handleAttribute(attrs, "visible");
			gaugeAreaComponents.add(prefix);
		} else if (qName.equals("tick")) {
			// The prefix is pushed even for ticks of a later scale, because endElement always pops
			// for tick; only the attribute handling is skipped.
			addPrefix("tick"
					+ (tickCount++) + ".");
			if (!haveScale) {
				handleAttribute(attrs, "name");
				handleAttribute(attrs, "automatic");
				handleAttribute(attrs, "startValue");
				handleAttribute(attrs, "stopValue");
				handleAttribute(attrs, "incrementValue");
				handleAttribute(attrs, "precisionUseDefault");
				handleAttribute(attrs, "precision");
				handleAttribute(attrs, "width");
				handleAttribute(attrs, "reversed");
				handleAttribute(attrs, "drawLabels");
				handleAttribute(attrs, "drawTicks");
				handleAttribute(attrs, "minorLogTicksDrawn");
				handleAttribute(attrs, "labelExtent");
				handleAttribute(attrs, "innerExtent");
				handleAttribute(attrs, "outerExtent");
				handleAttribute(attrs, "color");
				handleAttribute(attrs, "style");
				handleAttribute(attrs, "fontColor");

				scaleComponents.add(prefix);
			}
		} else if (qName.equals("circular-range")) {
			// Circular and linear ranges share rangeCount, so in one document they never get the
			// same number.
			addPrefix("circular-range"
					+ (rangeCount++) + ".");
			if (!haveScale) {
				handleAttribute(attrs, "name");
				handleAttribute(attrs, "background");
				handleAttribute(attrs, "innerExtent");
				handleAttribute(attrs, "outerExtent");
				handleAttribute(attrs, "startValue");
				handleAttribute(attrs, "stopValue");
				handleAttribute(attrs, "visible");
				scaleComponents.add(prefix);
			}
		} else if (qName.equals("linear-range")) {
			// Marks the range as open so that nested fill-style elements take a back or fore
			// prefix.
			inLinearRange = true;
			fillStyleCount = 0;
			addPrefix("linear-range"
					+ (rangeCount++) + ".");
			if (!haveScale) {
				handleAttribute(attrs, "name");
				handleAttribute(attrs, "background");
				handleAttribute(attrs, "foreground");
				handleAttribute(attrs, "foregroundCoverage");
				handleAttribute(attrs, "maskOrientation");
				handleAttribute(attrs, "innerExtent");
				handleAttribute(attrs, "outerExtent");
				handleAttribute(attrs, "startValue");
				handleAttribute(attrs, "stopValue");
				handleAttribute(attrs, "visible");
				scaleComponents.add(prefix);
			}
		} else if (qName.equals("label")) {
			addPrefix("label"
					+ (labelCount++) + ".");
			handleAttribute(attrs, "text");
			handleAttribute(attrs, "horizontalAlignment");
			handleAttribute(attrs, "verticalAlignment");
			handleAttribute(attrs, "horizontalTextPosition");
			handleAttribute(attrs, "verticalTextPosition");
			handleAttribute(attrs, "opaque");
			handleAttribute(attrs, "foreground");
			handleAttribute(attrs, "visible");
			handleAttribute(attrs, "background");
			gaugeAreaComponents.add(prefix);
		} else if (qName.equals("font")) {
			handleFont(attrs);
		} else if (qName.equals("linear-constraint")) {
			addPrefix("linear-constraint.");
			handleAttribute(attrs, "extent");
			handleAttribute(attrs, "position");
		} else if (qName.equals("radial-constraint")) {
			addPrefix("radial-constraint.");
			handleAttribute(attrs, "extent");
			handleAttribute(attrs, "angle");
		} else if (qName.equals("image-map-info")) {
			addPrefix("image-map-info.");
			handleAttribute(attrs, "url");
			handleAttribute(attrs, "extra");
		} else if (qName.equals("image-file")) {
			addBackForePrefix(attrs, "image.");
			handleAttribute(attrs, "fileName");
			handleAttribute(attrs, "fileAccess");
			handleAttribute(attrs, "imageScaled");
		} else if (qName.equals("image-position")) {
			addPrefix("imagePosition.");
			handleAttribute(attrs, "x");
			handleAttribute(attrs, "y");
		} else if (qName.equals("external-java-code")) {
			// Uses the count before incrementing, so the first block gets "external-java-code0.";
			// its text body becomes the userData property when it closes.
			addPrefix("external-java-code" + externalCodeCount
					+ ".");
			handleAttribute(attrs, "class");
			inExternalCode = true;
			externalCodeCount++;
		} else if (qName.equals("base-gauge")) {
			addPrefix("base-gauge.");
			handleAttribute(attrs, "padding");

			handleAttribute(attrs, "background");
			handleAttribute(attrs, "opaque");
			handleAttribute(attrs, "visible");
		} else if (qName.equals("indicator-range")) {
			// Numbered from 0; the gauge's end tag writes the final count as indicatorRangeCount.
			addPrefix("indicator-range"
					+ (indicatorRangeCount++) + ".");
			handleAttribute(attrs, "value");
			handleAttribute(attrs, "displayType");
			handleAttribute(attrs, "displayValue");
			handleAttribute(attrs, "text");
			handleAttribute(attrs, "toolTip");

		} else if (qName.equals("icon")) {
			addPrefix("icon.");
			handleAttribute(attrs, "shape");
			handleAttribute(attrs, "foreground");
			handleAttribute(attrs, "imageScaled");

		} else if (qName.equals("values")
				|| qName.equals("dash-array")) {
			// From here the trimmed text of each value is collected into sb; endElement for value
			// appends a comma after each one.
			inValues = true;

		} else if (qName.equals("fill-style")) {
			// Computes the back or fore segment first so that the hasFillStyle flag is set on the
			// parent path before the fill prefix is pushed.
			String backForeString = inLinearRange ? getBackForeString(attrs)
					: "";

			// For example, inside "linear-gauge.linear-scale.linear-range1." with
			// isBackground="true" this sets
			// "linear-gauge.linear-scale.linear-range1.back.hasFillStyle" to "true".
			attName = prefix + backForeString + "hasFillStyle";
			attValue = "true";
			pam.setProperty(attName, attValue);
			// addBackForePrefix reads isBackground again, so the pushed prefix matches the segment
			// used for the flag, such as "back.fill.".
			if (inLinearRange) {
				addBackForePrefix(attrs, "fill.");
			} else {
				addPrefix("fill.");
			}
			handleAttribute(attrs, "pattern");
			handleAttribute(attrs, "color");
			handleAttribute(attrs, "image");
			handleAttribute(attrs, "imageLayoutHint");
			handleAttribute(attrs, "fillOrientation");
			handleAttribute(attrs, "background");
		} else if (qName.equals("gradient")) {
			addPrefix("gradient.");
			handleAttribute(attrs, "color2");
			handleAttribute(attrs, "ribbonSize");
			handleAttribute(attrs, "style");
		} else if (qName.equals("value")) {
			// the value text is collected in characters()
		}
	}

	// From ContentHandler
	public void endElement(String namespaceURI, String sName, // simple name
			String qName // qualified name
	) throws SAXException {
		if (qName.equals("circular-gauge")
				|| qName.equals("linear-gauge")) {
			// Stores the list of gauge-area component prefixes under the gauge prefix itself, such
			// as "circular-gauge.", before writing the external code count and popping.
			pam.setPropertyObject(prefix, gaugeAreaComponents);
			handleExternalCodeCount();
			popPrefix();

		} else if (qName.equals("circular-scale")
				|| qName.equals("linear-scale")) {
			// Only the first scale stores its component list and pops; a later scale pushed
			// nothing, so it must not pop.
			if (!haveScale) {
				pam.setPropertyObject(prefix, scaleComponents);
				popPrefix();
			}
			// Set after the check, so the first scale's end tag still takes the branch above.
			haveScale = true;
		} else if (qName.equals("font")) {
			// Inside a titled border handleFont pushed no prefix, so nothing is popped.
			if (!inTitledBorder) {
				popPrefix(); // matches the prefix added in handleFont
			}
		} else if (qName.equals("linear-range")) {
			// Restores the prefix and ends back or fore handling for any fill-style that follows
			// outside the range.
			popPrefix(); // linear-range
			inLinearRange = false;
		} else if (qName.equals("center")) {
			if (!haveCenter) {
				popPrefix();
			}
			haveCenter = true;
		} else if (qName.equals("header")
				|| qName.equals("footer")
				|| qName.equals("label")
				|| qName.equals("linear-constraint")
				|| qName.equals("radial-constraint")
				|| qName.equals("label")
				|| qName.equals("legend-column")
				|| qName.equals("needle")
				|| qName.equals("indicator")
				|| qName.equals("tick")
				|| qName.equals("circular-range")
				|| qName.equals("layout-hints")
				|| qName.equals("image-file")
				|| qName.equals("gauge-area")
				|| qName.equals("base-gauge")
				|| qName.equals("indicator-range")
				|| qName.equals("graph")
				|| qName.equals("line-style")
				|| qName.equals("icon")
				|| qName.equals("image-map-info")
				|| qName.equals("fill-style")
				|| qName.equals("image-position")
				|| qName.equals("gradient")) {
			// These elements always pushed exactly one prefix in startElement, so each pops one
			// here.
			popPrefix();
		} else if (qName.equals("external-java-code")) {
			// The text collected since the last end tag becomes userData, for example
			// "external-java-code0.userData", trimmed, or the empty string when there was no text.
			pam.setProperty(prefix + "userData",
					sb == null ? "" : sb.toString().trim());
			inExternalCode = false;
			popPrefix();
		} else if (qName.equals("empty-border")
				|| qName.equals("bevel-border")
				|| qName.equals("etched-border")
				|| qName.equals("line-border")
				|| qName.equals("matte-border")
				|| qName.equals("titled-border")) {
			// Null attributes are allowed here because handleBorder only reads attributes when
			// start is true.
			handleBorder(qName, null, false);
		} else if (qName.equals("compound-border")) {
			handleCompoundBorder(false);
		} else if (qName.equals("indicator-gauge")
				|| qName.equals("indicator-gauge-panel")) {
			// Writes the indicator range and external code counts under the gauge prefix before it
			// is popped, so the keys read like "indicator-gauge.indicatorRangeCount".
			handleIndicatorRangeCount();
			handleExternalCodeCount();

			popPrefix();
		} else if (qName.equals("legend")) {
			// Stores the number of legend-column elements seen so far, which is the next column
			// index.
			pam.setProperty(prefix + "legendColumnCount", ""
					+ legendColumnCount);
			popPrefix();
		} else if (qName.equals("values")
				|| qName.equals("dash-array")) {
			// Removes the trailing comma left by the last value; for example the buffer "1,2,"
			// becomes "1,2".
			if (sb != null && sb.length() > 0
					&& sb.lastIndexOf(",") == sb.length() - 1) {// strip off last
															// comma

				sb.deleteCharAt(sb.lastIndexOf(","));
			}

			// Stored under the enclosing prefix plus the element name, such as
			// "...line-style.dash-array". The trim also removes whitespace that was buffered
			// before the values tag opened, because inValues was still false then.
			pam.setProperty(prefix + qName, sb == null ? "" : sb.toString()
						.trim());
			inValues = false;
		} else if (qName.equals("value")) {
			// add ,
			sb.append(",");
			// Keeps the buffer so that the next value's text is appended after this comma.
			return; // don't set sb null here
		}
		// Clears the text after every other end tag, so text never leaks from one element into the
		// next property.
		sb = null;
	}

	/**
	 * Called at the end of an indicator gauge or panel while its prefix is still current.
	 */
	protected void handleIndicatorRangeCount() {
		pam.setProperty(prefix + "indicatorRangeCount",
				"" + indicatorRangeCount);

	}

	/**
	 * Writes the number of external-java-code blocks seen so far under the gauge prefix, such as
	 * "circular-gauge.externalCodeCount".
	 */
	protected void handleExternalCodeCount() {
		pam.setProperty(prefix + "externalCodeCount",
				"" + externalCodeCount);
	}

	// From ContentHandler
	public void characters(char[] buf, int offset, int len) throws SAXException {
		// SAX may split one text run across several calls, so chunks are appended rather than
		// replacing earlier ones; each chunk is localized on its own.
		String str = localizeString(new String(buf, offset, len));
		// inside values, surrounding whitespace (tabs, newlines) is stripped out
		if (inValues) {
			// Trimming each chunk drops indentation and newlines between value elements, so only
			// the values and the appended commas remain.
			str = str.trim();
		}
		// The first chunk after a reset starts a new buffer.
		if (sb == null) {
			sb = new StringBuffer(str);
		} else {
			sb.append(str);
		}
	}

	protected void handleAttribute(Attributes attrs, String attrName) {
		handleAttribute(attrs, attrName, attrName);
	}

	/**
	 * Stores an attribute under a property name that may differ from the attribute name; nothing
	 * is written when the attribute is absent.
	 */
	protected void handleAttribute(Attributes attrs, String attrName,
			String propName) {
		// Returns quietly when there are no attributes or no model.
		if (attrs == null || pam == null) {
			return;
		}
		int index = attrs.getIndex(attrName);
		if (index > -1) {
			// The key is the full current path plus the property name; attName and attValue are
			// shared fields that keep the last pair written.
			attName = prefix + propName;
			attValue = localizeString(attrs.getValue(index));
			pam.setProperty(attName, attValue);
		}

	}

	protected void handleBorder(String name, Attributes attrs, boolean start) {
		// On an end call the attributes are null by design, so the null check applies only to
		// start calls.
		if (name == null || (start && attrs == null) || pam == null) {
			return;
		}
		boolean empty = false;
		boolean bevel = false;
		boolean etched = false;
		boolean line = false;
		boolean matte = false;
		boolean titled = false;
		if (name.equals("titled-border")) {
			titled = true;
		} else if (name.equals("bevel-border")) {
			bevel = true;
		} else if (name.equals("etched-border")) {
			etched = true;
		} else if (name.equals("line-border")) {
			line = true;
		} else if (name.equals("matte-border")) {
			matte = true;
		} else if (name.equals("empty-border")) {
			empty = true;
		}

		// b stays null when the border is not complete at this point; matte and empty borders are
		// only built at their end tag, and titled borders are held in savedBorder.
		Border b = null;
		// Start tag: set the border flags and build the border, or capture what its end tag will
		// need.
		if (start) {
			if (titled) {
				inTitledBorder = true;
			} else {
				inBorder = true; // turn this on for all others

			}

			// Bevel and etched borders share the type and colour parsing, and both default to
			// LOWERED.
			if (bevel || etched) {

				int type = bevel ? BevelBorder.LOWERED : EtchedBorder.LOWERED;
				int index = attrs.getIndex("type");
				if (index > -1) {
					// Only "raised", in any letter case, selects RAISED; any other value stays
					// LOWERED.
					if (attrs.getValue(index).equalsIgnoreCase("raised")) {
						type = bevel ? BevelBorder.RAISED : EtchedBorder.RAISED;
					} else {
						type = bevel ? BevelBorder.LOWERED
								: EtchedBorder.LOWERED;
					}
				}
				Color highlight = null;
				index = attrs.getIndex("highlightColor");
				if (index > -1) {
					highlight = JCSwingTypeConverter.toColor(attrs
							.getValue(index));
				}
				Color shadow = null;
				index = attrs.getIndex("shadowColor");
				if (index > -1) {
					shadow = JCSwingTypeConverter.toColor(attrs.getValue(index));
				}

				if (bevel) {
					boolean soft = false;
					index = attrs.getIndex("soft");
					if (index > -1) {
						soft = JCTypeConverter.toBoolean(attrs.getValue(index),
								false);
					}
					// A bevel border uses the given colours only when both highlight and shadow
					// are present; with one or none it falls back to the constructor without
					// colours.
					if (highlight != null && shadow != null) {
						if (soft) {
							b = new SoftBevelBorder(type, highlight, shadow);
						} else {
							b = new BevelBorder(type, highlight, shadow);
						}
					} else {
						if (soft) {
							b = new SoftBevelBorder(type);
						} else {
							b = new BevelBorder(type);
						}
					}
				} else {
					// An etched border passes the colours even when one or both are null.
					b = new EtchedBorder(type, highlight, shadow);
				}
			} else if (line) {
				// Without a color attribute the line border uses whatever the shared color field
				// holds at this point.
				int index = attrs.getIndex("color");
				if (index > -1) {
					color = JCSwingTypeConverter.toColor(attrs.getValue(index),
							Color.black);
				}
				// Thickness defaults to 1, and the converter falls back to 1 for unreadable text.
				int thickness = 1;
				index = attrs.getIndex("thickness");
				if (index > -1) {
					thickness = JCTypeConverter.toInt(attrs.getValue(index), 1);
				}
				boolean rounded = false;
				index = attrs.getIndex("roundedCorners");
				if (index > -1) {
					rounded = JCTypeConverter.toBoolean(attrs.getValue(index),
							false);
				}
				// A line border is complete at its start tag, so it is routed below right away.
				b = new LineBorder(color, thickness, rounded);
			} else if (matte) {
				// Matte only records the colour, black by default; the border itself is built at
				// its end tag once the nested insets are known.
				color = Color.black;
				int index = attrs.getIndex("color");
				if (index > -1) {
					color = JCSwingTypeConverter.toColor(attrs.getValue(index),
							Color.black);
				}
			} else if (titled) {
				// The title text is localized; position and justification map names to
				// TitledBorder constants and keep the defaults for unknown names.
				String title = null;
				int index = attrs.getIndex("title");
				if (index > -1) {
					title = localizeString(attrs.getValue(index));
				}
				int position = TitledBorder.DEFAULT_POSITION;
				index = attrs.getIndex("titlePosition");
				if (index > -1) {
					position = JCTypeConverter.toEnum(attrs.getValue(index),
							JCSwingTypeConverter.positionStrings,
							JCSwingTypeConverter.positionValues, position);
				}
				int justification = TitledBorder.DEFAULT_JUSTIFICATION;
				index = attrs.getIndex("titleJustification");
				if (index > -1) {
					justification = JCTypeConverter.toEnum(attrs
							.getValue(index),
							JCSwingTypeConverter.justificationStrings,
							JCSwingTypeConverter.justificationValues,
							justification);
				}
				// Reset first so that a colour left by an earlier border does not become the title
				// colour.
				color = null;
				index = attrs.getIndex("color");
				if (index > -1) {
					color = JCSwingTypeConverter.toColor(attrs.getValue(index));
				}
				// Built with no inner border; a border nested inside is attached later through
				// setBorder, and the title font is set at the end tag.
				savedBorder = new TitledBorder(null, title, justification,
						position, null, color);
			}
		} else { // end element
			// End tag: empty and matte borders are built from the insets read in between, or from
			// zero insets when none were given.
			if (empty) {
				if (insets == null) {
					insets = new Insets(0, 0, 0, 0);
				}
				b = new EmptyBorder(insets);
			} else if (matte) {
				if (insets == null) {
					insets = new Insets(0, 0, 0, 0);
				}
				// Insets are stored as (top, left, bottom, right), the same order that
				// createMatteBorder takes.
				b = BorderFactory.createMatteBorder(insets.top, insets.left,
						insets.bottom, insets.right, color);
			} else if (titled) {
				// Applies a font read by handleFont inside this titled border, then clears it so
				// it does not reach the next titled border.
				if (font != null && savedBorder instanceof TitledBorder) {
					((TitledBorder) savedBorder).setTitleFont(font);
				}
				font = null;
				// Clearing inTitledBorder here means the finished titled border is routed below to
				// a compound border or the model, not to itself.
				b = savedBorder;
				savedBorder = null;
				inTitledBorder = false;
			}
			// A titled border keeps the enclosing border state, so only other border kinds clear
			// inBorder, insets and color.
			if (!titled) {
				inBorder = false;
				insets = null;
				color = null;
			}
		}

		// A finished border goes to the innermost open container: a titled border first, then the
		// current compound border, otherwise the property prefix + "border".
		if (b != null) {
			if (inTitledBorder) {
				if (savedBorder instanceof TitledBorder) {
					((TitledBorder) savedBorder).setBorder(b);
				}
			} else if (inCompoundBorder) {
				// Fills the outside slot of the top compound border, or its inside slot if the
				// outside one is already taken.
				addToCompoundBorder(b);
			} else {
				attName = prefix + "border";
				pam.setPropertyObject(attName, b);
			}
		}
	}

	/**
	 * Start pushes an empty CompoundBorder; end pops it and either nests it in the parent compound
	 * border or, for the outermost one, stores it and resets the compound state.
	 */
	protected void handleCompoundBorder(boolean start) {
		if (start) {
			inCompoundBorder = true;
			if (compoundBorderStack == null) {
				compoundBorderStack = new Stack<CompoundBorder>();
			}
			compoundBorderStack.push(new CompoundBorder());
		} else {
			// Borders that closed inside this element have already been placed into the popped
			// object by addToCompoundBorder.
			CompoundBorder b = compoundBorderStack.pop();
			if (compoundBorderStack.size() > 0) {
				addToCompoundBorder(b);
			} else {
				// The outermost compound border is stored as prefix + "border", such as
				// "circular-gauge.border".
				attName = prefix + "border";
				pam.setPropertyObject(attName, b);
				inCompoundBorder = false;
				compoundBorderStack = null;
			}
		}
	}

	/**
	 * CompoundBorder slots cannot be changed once built, so the top entry is replaced by a new
	 * one; the first border becomes the outside, the second the inside, and with both slots full
	 * the entry is pushed back unchanged.
	 */
	protected void addToCompoundBorder(Border b) {
		CompoundBorder cb = compoundBorderStack.pop();
		if (cb.getOutsideBorder() == null) {
			cb = new CompoundBorder(b, null);
		} else if (cb.getInsideBorder() == null) {
			cb = new CompoundBorder(cb.getOutsideBorder(), b);
		}
		compoundBorderStack.push(cb);
	}

	/**
	 * Inside a titled border the font is built into the font field for the title; otherwise the
	 * attributes are stored under a pushed "font." prefix that endElement pops.
	 */
	protected void handleFont(Attributes attrs) {
		if (inTitledBorder) {
			// Defaults are "serif", PLAIN and size 10 for any attribute left out.
			String name = "serif";
			int index = attrs.getIndex("name");
			if (index > -1) {
				name = attrs.getValue(index);
			}
			int style = Font.PLAIN;
			index = attrs.getIndex("style");
			if (index > -1) {
				style = JCSwingTypeConverter.toFontStyle(attrs.getValue(index));
			}
			int size = 10;
			index = attrs.getIndex("size");
			if (index > -1) {
				size = JCTypeConverter.toInt(attrs.getValue(index), size);
			}
			// Held until the titled border closes, where it becomes the title font.
			font = new Font(name, style, size);
		} else {
			// Each font attribute becomes a property, such as "header.font.size".
			addPrefix("font.");
			handleAttribute(attrs, "name");
			handleAttribute(attrs, "style");
			handleAttribute(attrs, "size");
		}
	}

	/**
	 * Missing or unreadable sides default to 0, and the Insets constructor takes them in the order
	 * top, left, bottom, right.
	 */
	protected void handleInsets(Attributes attributes) {
		if (attributes == null || pam == null) {
			return;
		}
		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;
		int index = attributes.getIndex("left");
		if (index > -1) {
			left = JCTypeConverter.toInt(attributes.getValue(index), left);
		}
		index = attributes.getIndex("right");
		if (index > -1) {
			right = JCTypeConverter.toInt(attributes.getValue(index), right);
		}
		index = attributes.getIndex("top");
		if (index > -1) {
			top = JCTypeConverter.toInt(attributes.getValue(index), top);
		}
		index = attributes.getIndex("bottom");
		if (index > -1) {
			bottom = JCTypeConverter.toInt(attributes.getValue(index), bottom);
		}
		insets = new Insets(top, left, bottom, right);
		// Outside a border the insets are stored as prefix + "insets" and cleared; inside one they
		// stay in the field for the border's end tag.
		if (!inBorder) {
			attName = prefix + "insets";
			pam.setPropertyObject(attName, insets);
			insets = null;

		}
	}

	/**
	 * Parses gauge XML into the given PropertyAccessModel using a SAX parser.
	 * 
	 * @param pam
	 *            the PropertyAccessModel to use.
	 * @param is
	 *            the XML input source.
	 * @param validate
	 *            whether the parser validates the document.
	 */
	public static void parseXMLSource(PropertyAccessModel pam,
			InputSource is, boolean validate) throws IOException {
		// A null model or a null source means there is nothing to parse, so the method returns
		// without error.
		if (pam == null) {
			return;
		}
		if (is == null) {
			return;
		}
		GaugeHandler sh = new GaugeHandler(pam);
		SAXParser parser;

		LoadProperties lp = pam.getLoadProperties();
		// Without a system id, relative references in the document cannot be resolved, so one is
		// taken from LoadProperties, or the empty string when there are none.
		if (is.getSystemId() == null) {
			if (lp != null) {
				is.setSystemId(lp.getLocalEntitySystemId());
			} else {
				is.setSystemId("");
			}
		}

		ClassLoader ccLoader = null;
		// On WebSphere the thread's context class loader is switched to the parser's own loader
		// for the parse and restored in the finally block.
		boolean isWebSphere = JCEnvironment.isWebSphere();
		if (isWebSphere) {
			ccLoader = Thread.currentThread().getContextClassLoader();
		}
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(validate);
		// Turns off external general entities; a parser that rejects the feature keeps its default
		// and the parse still goes ahead.
		try {
			// gauge documents need no external general entities
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
		} catch (Exception e) {
			// the parser does not support the feature; keep its default
		}
		try {
			parser = factory.newSAXParser();
			if (isWebSphere) {
			  ClassLoader pcLoader = parser.getClass().getClassLoader();
		    Thread.currentThread().setContextClassLoader(pcLoader);
			}
			XMLReader xr = parser.getXMLReader();
			
			// The handler receives every content callback, and errors go to the LoadProperties
			// error handler or, when there is none, a JCXMLErrorPrinter.
			xr.setContentHandler(sh);
			ErrorHandler eh = null;
			if (lp != null) {
				eh = lp.getXmlErrorHandler();
			}
			if (eh == null) {
				eh = new JCXMLErrorPrinter();
			}
			xr.setErrorHandler(eh);
			// The resolver is given the DTD name and this handler's class to answer entity
			// lookups.
			xr.setEntityResolver(new JCXMLDTDResolver(
					"JCGauge.dtd", sh.getClass()));
			xr.parse(is);
		} catch (SAXException e) {
			// SAX and parser configuration failures are rethrown as JCParseException with the
			// original as cause.
			throw new JCParseException(e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new JCParseException(e.getMessage(), e);
		} finally {
			// Runs even when the parse fails, so the thread keeps its previous context class
			// loader.
			if (isWebSphere) {
		    Thread.currentThread().setContextClassLoader(ccLoader);
			}
		}
	}

}// class
