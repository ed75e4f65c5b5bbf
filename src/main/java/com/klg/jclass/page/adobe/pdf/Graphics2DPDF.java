/*
 * Translates Java2D drawing calls into PDF content-stream operators and sends every operator
 * string to the shared JCPDFPrinter. Before output, each y value is negated, and rectangles use
 * negative heights, so Java's downward y axis maps onto PDF's upward one. Transforms are kept
 * twice: the inherited transform, and pdfTransform, which startContext writes as a "cm" inside a
 * "q"…"Q" pair, with translate, scale and rotate adding further "cm" operators while a context is
 * current. Text becomes TJ arrays that carry kerning from FontPS metrics. Images become XObjects
 * that are written into a separate printer stream. Line and fill colours are cached, and the cache
 * is reset at every context boundary.
 */
package com.klg.jclass.page.adobe.pdf;

import com.klg.jclass.page.EPSImage;
import com.klg.jclass.page.FontLibrary;
import com.klg.jclass.page.Graphics2DBase;
import com.klg.jclass.page.adobe.postscript.CharMetricPS;
import com.klg.jclass.page.adobe.postscript.FontMetricsPS;
import com.klg.jclass.page.adobe.postscript.FontPS;
import com.klg.jclass.page.adobe.postscript.PairKern;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.label.JCLabel;
import com.klg.jclass.util.swing.JCSwingUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A Graphics object that outputs PDF. This is only used as data are generated,
 * not for complete PDF document.
 * 
 */
public class Graphics2DPDF extends Graphics2DBase {

	/**
	 * Receives all output and owns the document-wide state used here: the font list, image cache,
	 * object and image counters, pattern index, alpha states and per-stream info.
	 */
	protected JCPDFPrinter printer;

	/**
	 * Matrix written by startContext. rotate feeds it the reversed angle, so it can differ from
	 * the inherited transform; create either copies it or resets it to identity.
	 */
	protected AffineTransform pdfTransform = new AffineTransform();

	protected static final char[] hd = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Last colour written with "RG". While lineColorChanged is false, outputColor skips a repeat
	 * of the same colour.
	 */
	protected Color currentLineColor = null;

	/**
	 * Forced to true by startContext and endContext, because "q"/"Q" can change the real PDF
	 * stroke colour without going through outputColor.
	 */
	protected boolean lineColorChanged = true;

	protected Color currentFillColor = null;

	protected boolean fillColorChanged = true;

	/**
	 * Holds whatever setPaint or setColor last received. It is the only place a TexturePaint or
	 * GradientPaint is kept.
	 */
	protected Paint currentPaint = null;

	/**
	 * Static and shared by every instance. It maps each non-FontPS font to its converted FontPS,
	 * so FontPS.getNativeFont runs once per distinct font.
	 */
	protected static Hashtable<Font, FontPS> convertedFonts = new Hashtable<Font, FontPS>();

	public Graphics2DPDF(OutputStream out, JCPDFPrinter printer) {
		super(out);
		this.printer = printer;
	}

	@Override
	public void drawString(String str, float x, float y) {

		// A null or empty string returns before any "BT" is written.
		if (str == null || str.equals("")) {
			return;
		}

		Component comp = this.getComponent();
		if (comp instanceof JComponent) {
			JComponent jComp = (JComponent) comp;
			// In metric mode 2, buttons and JLabels (except JCLabels that use the alternative UI)
			// are laid out again with the Swing compound-label rules. The returned string replaces
			// str, and the text rectangle's top plus the ascent gives the baseline.
			if (this.getStoreFontMetricInfo() == 2) {

				FontMetrics fm = getFontMetrics(this.currentFont);
				if (jComp instanceof AbstractButton
						|| (jComp instanceof JLabel && (!(jComp instanceof JCLabel) || !JCLabel
								.isUsingAlternativeLabelUI()))) {
					Rectangle posRect = GraphicsUtil
							.getDrawingArea(jComp, null);

					Rectangle viewRect = new Rectangle();
					Rectangle textRect = new Rectangle();
					str = JCSwingUtilities.layoutCompoundLabel(jComp, fm, posRect, viewRect, textRect);
					x = textRect.x;
					y = textRect.y + fm.getAscent();
				}
			}
		}

		updateContext();
		// Negated for PDF's upward y axis. The underline code negates it back before calling
		// drawLinePW, which negates again.
		y = -y;

		CharMetricPS prevMetric = null;
		/*
		 * If necessary, need to also handle lineColor here if text representing
		 * char is stroked. Currently, only fill color is supported.
		 */
		outputCurrentPaint("rg");

		// The out buffer collects the escaped text and its width. printOutString advances out.x,
		// which the underline later uses as its right end.
		initializeOutString(x, y);
		printer.streamInfo.textPresent = true;
		output("BT");

		/*
		 * Set the matrix entries for the translation.
		 */

		StringBuffer buf = new StringBuffer();
		// For example, drawString("A", 10, 20) writes "10.0 -20.0 Td" after "BT", because
		// StringBuffer formats floats with a decimal part.
		buf.append(x);
		buf.append(" ");
		buf.append(y);
		buf.append(" Td");
		output(buf.toString());

		/*
		 * Use the kern pair table of the font metrics to find the size to use
		 * for the character in the next line.
		 */

		FontPS f = (FontPS) getFont();
		String fontKey = getFont().getName();
		// The font entry's flags decide the encoding: usingTTF, expectedCharacterRange (0 means
		// mixed, 1 means single-byte only), and the usingUnicode/usingAnsi flags with their
		// character sets.
		AcroFontEntry acroFont = printer.getFontEntry(fontKey);

		/*
		 * Characters above 0xFF are written as multi-byte strings. For a
		 * TrueType font with character range 0, the output switches between
		 * single-byte and multi-byte segments as the characters require.
		 */
		boolean mixedRanges = false;
		if (acroFont.usingTTF) {
			mixedRanges = acroFont.expectedCharacterRange == 0;
		}

		// Points at either the unicode or the ansi set of the font entry. It is chosen each time a
		// text segment starts.
		Set charactersUsed = null;

		// unicode means the current char needs two bytes. lastUnicode holds the previous char's
		// value. unicodeReady tells whether the open segment is a hex string (two-byte) or a
		// literal string.
		boolean unicode = false, lastUnicode = false;
		boolean unicodeReady = false;
		int code = -1;

		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			char c = ch;
			/*
			 * Small patch to handle euro symbol.
			 */
			if (ch == '\u20AC'
					&& (acroFont.expectedCharacterRange == 1 || acroFont.expectedCharacterRange == 0)) {
				c = '\u0080';
			} else if (ch > 255
					&& acroFont.expectedCharacterRange == 1) {
				System.err
						.println("Warning: expecting single-byte character, found multi-byte character 0x"
								+ Integer.toHexString(ch));
				ch = ' ';
				c = ch;
			}
			unicode = (c > 255); // boolean

			if (acroFont.usingTTF) {
				// Glyph codes come from the TrueType cmap when a mixed string reaches a two-byte
				// char, or when the whole font is in unicode mode; a missing glyph maps to 0. In
				// other cases code keeps its previous value, which is read only on the
				// unicodeReady TTF path.
				if ((mixedRanges && unicode)
						|| (!mixedRanges && acroFont.usingUnicode)) {
					code = f.ttfParser.unicodeToGlyphCode(ch);
					if (code < 0) {
						code = 0;
					}
				}
			}

			CharMetricPS metric = f.getCharMetric(ch);

			if (prevMetric != null) {
				PairKern kern;
				// Kerning is looked up on the previous character's metric, by Unicode code for
				// TrueType fonts and by glyph name for Type 1 metrics.
				if (acroFont.usingTTF) {
					kern = prevMetric.getKernByUnicode(metric.getCode());
				} else {
					kern = prevMetric.getKernByName(metric.getName());
				}
				boolean needNewString = false;
				// A nonzero kern closes the current string and appends the negated amount as a TJ
				// number. The string is reopened only if the range does not switch here. For
				// example, xAmount -80 writes "80", which TJ subtracts from the position in
				// thousandths of an em, pulling the next glyph left.
				if ((kern != null) && (kern.xAmount != 0)) {

					endTextSegment(unicodeReady);

					if (mixedRanges) {
						needNewString = unicode != lastUnicode;
					}

					addKerning(kern.xAmount, unicodeReady, !needNewString);
				}

				// check if unicode state changed: if so, end current textsegment
				// so a new one can be started.
				if (mixedRanges && unicode != lastUnicode) {
					// Unicode status changed
					printOutString(unicodeReady, !needNewString);
					// Clears the flushed characters so the next segment starts empty.
					out.text.delete(0, out.text.length());
				}

			}

			// start a new textsegment and switch to the corresponding
			// (unicode or single-byte) font.
			if (prevMetric == null
					|| (mixedRanges && unicode != lastUnicode)) {

				if (mixedRanges) {
					// In mixed mode the segment kind follows the character. Setting usingUnicode
					// or usingAnsi records that this variant of the font is needed.
					unicodeReady = unicode;
					if (unicode) {
						acroFont.usingUnicode = true;
					} else {
						acroFont.usingAnsi = true;
					}
					loadFont(fontKey, unicode);
					if (unicode) {
						charactersUsed = acroFont.unicodeCharactersUsed;
					} else {
						charactersUsed = acroFont.ansiCharactersUsed;
					}
				} else {
					// Without mixed ranges, the font's usingUnicode flag fixes one encoding for
					// the whole string.
					unicodeReady = acroFont.usingUnicode;
					loadFont(fontKey, acroFont.usingUnicode);
					if (acroFont.usingUnicode) {
						charactersUsed = acroFont.unicodeCharactersUsed;
					} else {
						charactersUsed = acroFont.ansiCharactersUsed;
					}
				}
			}

			if (unicodeReady && acroFont.usingTTF) {
				Integer myCode = new Integer(code);
				// The first time a glyph code appears it is recorded, and unicodeWidths counts how
				// many distinct glyphs share each advance width. For example, three distinct
				// glyphs of width 600 give {600=3}.
				if (!charactersUsed.contains(myCode)) {
					charactersUsed.add(myCode);
					Integer myWidth = new Integer(metric.getWx());
					Integer currentCount = (Integer) acroFont.unicodeWidths
							.get(myWidth);
					if (currentCount == null) {
						acroFont.unicodeWidths.put(myWidth, new Integer(1));
					} else {
						acroFont.unicodeWidths.put(myWidth, new Integer(
								currentCount.intValue() + 1));
					}
				}

				appendToOutString(code, metric.getWx(), f, unicodeReady);
			} else {
				// Single-byte output records and writes c, which already has the euro remapped to
				// 0x80.
				charactersUsed.add(new Integer(c));
				appendToOutString(c, metric.getWx(), f, unicodeReady);
			}

			prevMetric = metric;
			lastUnicode = unicode;
		}

		// Flushes the last segment with its closing delimiter. Every segment opened above is
		// closed here or at a range switch.
		printOutString(unicodeReady, true);

		output("ET");

		// The thickness and the offset from the baseline are converted from font units to points
		// at the current size. The line spans from the starting x to out.x, the position after all
		// segments, and the caller's stroke is restored afterwards.
		if (underline) {
			double tU = FontMetricsPS.asPoints(f.getUnderlineThickness(),
					f.getSize());
			java.awt.Stroke oldStroke = getStroke();
			setStroke(new BasicStroke((float) tU));
			float underlineY = (float) (-y - FontMetricsPS.asPoints(
					f.getUnderlinePosition(), f.getSize()));
			drawLinePW(x, underlineY, out.x, underlineY);
			setStroke(oldStroke);
		}
	}

	@Override
	public void translate(int x, int y) {
		translate((double) x, (double) y);
	}

	@Override
	public void translate(double x, double y) {
		// Both matrices move together. The clip is shifted by the inverse amount so it stays
		// expressed in the new local coordinates.
		transform.translate(x, y);
		pdfTransform.translate(x, y);
		// adjust clip to be in terms of native coordinates
		clip = AffineTransform.getTranslateInstance(-x, -y)
				.createTransformedShape(clip);
		// Outside a current context nothing is written; startContext later writes the full
		// pdfTransform. Inside one, an incremental "cm" is written with y negated, so
		// translate(10, 20) appends a translation of 10 and -20.
		if (isContextCurrent()) {
			output("1 0 0 1 " + truncateDecimalDigits(x) + " "
					+ truncateDecimalDigits(-y) + " cm");
		}
	}

	@Override
	public void scale(double sx, double sy) {
		transform.scale(sx, sy);

		pdfTransform.scale(sx, sy);
		// adjust clip to be in terms of native coordinates
		clip = AffineTransform.getScaleInstance(1.0 / sx, 1.0 / sy)
				.createTransformedShape(clip);
		if (isContextCurrent()) {
			output(truncateDecimalDigits(sx) + " 0 0 " + truncateDecimalDigits(sy)
					+ " 0 0 cm");
		}
	}

	@Override
	public void rotate(double theta) {
		// angle reversed as (x, -y) reflected y-axis is reversed, so rotate
		// in opposite direction about the y axis (in this case)
		clip = AffineTransform.getRotateInstance(-theta).createTransformedShape(
				clip);
		transform.rotate(theta);
		// but correct for accumulated transform
		theta = 2 * Math.PI - theta;
		pdfTransform.rotate(theta);
		if (isContextCurrent()) {
			output(new StringBuilder().append(truncateDecimalDigits(Math.cos(theta)))
					.append(" ").append(truncateDecimalDigits(Math.sin(theta)))
					.append(" ").append(
							(truncateDecimalDigits(-1 * Math.sin(theta)))).append(" ")
					.append(truncateDecimalDigits(Math.cos(theta))).append(" ").append(
							" 0 0 cm").toString());
		}
	}

	@Override
	public void rotate(double theta, double x, double y) {
		// Rotates about (x, y) by composing three steps. Each step updates the clip and, inside a
		// context, writes its own "cm".
		translate(x, y);
		rotate(theta);
		translate(-x, -y);
	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
		clipRect((double) x, (double) y, (double) width, (double) height);
	}

	public void clipRect(double x, double y, double width, double height) {

		// retain this for later use
		Rectangle2D.Double rect = new Rectangle2D.Double(x, y, width, height);
		Shape s;
		// An existing clip is narrowed, never replaced. Rectangles intersect directly; any other
		// shape goes through Area and is copied into a GeneralPath, which outputClip can trace.
		if (clipSet) {
			if (clip instanceof Rectangle2D) {
				s = new Rectangle2D.Double();
				Rectangle2D.intersect((Rectangle2D) clip, rect, (Rectangle2D) s);
			} else {
				Area a = new Area(clip);
				a.intersect(new Area(rect));
				s = new GeneralPath();
				((GeneralPath) s).append(a, false);
			}
		} else {
			s = rect;
			clipSet = true;
		}

		clip = s;
		// The new clip is written at once only inside a current context. Otherwise startContext
		// writes it later.
		if (isContextCurrent()) {
			outputClip();
		}
	}

	@Override
	public void setPaint(Paint paint) {
		currentPaint = paint;
		// Non-Color paints are only stored. A Color, or null, also becomes the current colour used
		// for stroking.
		if (paint == null || paint instanceof Color) {
			this.setColor((Color) paint);
		}
	}

	@Override
	public Paint getPaint() {
		return currentPaint != null ? currentPaint : getColor();
	}

	@Override
	public void setColor(Color c) {
		super.setColor(c);
		// Makes a later setColor replace any gradient or texture, because getPaint returns
		// currentPaint first.
		currentPaint = c;
	}


	@Override
	public void drawPolyline(int xPoints[], int yPoints[], int nPoints) {
		updateContext();

		outputCurrentPaint("RG");
		setLineStroke();
		// Reads xPoints[0] without a check, so nPoints must be at least 1. The path is stroked
		// with "S" and left open.
		output(xPoints[0] + " " + (-yPoints[0]) + " m");

		for (int iC = 1; iC < nPoints; iC++) {
			output(xPoints[iC] + " " + (-yPoints[iC]) + " l");
		}
		output("S");
	}

	@Override
	public void drawPolygon(int xPointsSource[], int yPointsSource[],
			int nPoints) {
		printPolygon(xPointsSource, yPointsSource, nPoints, "S");
	}

	@Override
	public void fillPolygon(int xPointsSource[], int yPointsSource[],
			int nPoints) {

		printPolygon(xPointsSource, yPointsSource, nPoints, "f");
	}

	@Override
	public void setFont(Font font) {
		updateContext();
		// source or target graphics might not use PS fonts

		if (!(font instanceof FontPS)) {
			// Conversions are cached. If getNativeFont throws NullPointerException, addFont loads
			// the font from the library and the conversion is retried once.
			if (convertedFonts.containsKey(font)) {
				font = convertedFonts.get(font);
			} else {
				Font sourceFont = font;
				try {
					font = FontPS.getNativeFont(sourceFont);
				} catch (NullPointerException npe) {
					addFont(sourceFont);
					font = FontPS.getNativeFont(sourceFont);
				}
				convertedFonts.put(sourceFont, (FontPS) font);
			}
		}

		// only do this if we have a new font.
		if (!(currentFont != null && currentFont.equals(font)
				&& currentFont.getStyle() == font.getStyle() && currentFont
				.getSize() == font.getSize())) {
			currentFont = font;
			fontChanged = true;
			String fontName = font.getName();
			// get the abbreviation, add it
			// to the font list if necessary

			if (printer.fontList.get(fontName) == null) {
				printer.addFontToList((FontPS) font);
			}
			printer.getFontAbbreviation(fontName);

		}
	}

	@Override
	public FontMetrics getFontMetrics(Font f) {

		if (!(f instanceof FontPS)) {
			if (convertedFonts.containsKey(f)) {
				f = convertedFonts.get(f);
			} else {
				// If the printer does not know this font yet, setFont is called to register it,
				// which also makes it the current font of this graphics.
				if (!printer.fontList.containsKey(f.getName())) {
					this.setFont(f);
				}
				Font sourceFont = f;
				f = FontPS.getNativeFont(sourceFont);
				convertedFonts.put(sourceFont, (FontPS) f);
			}
		}

		return new FontMetricsPS((FontPS) f);
	}

	public void addFont(Font font) {
		// Loads the font only when the first table of FontLibrary.availableFonts lists its name.
		// Otherwise nothing is loaded.
		if (FontLibrary.availableFonts[0].containsKey(font.getName())) {
			FontPS.loadFont(font.getName());
		}
	}

	/**
	 * Mutable holder that carries the soft-mask object number from the mask pass to the image
	 * pass. -1 means no mask has been written yet.
	 */
	protected class Int {
		int value = -1;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height,
			Color bgcolor, ImageObserver observer) {

		if (img == null)
			return false;

		Component comp = this.getComponent();
		if (comp instanceof JComponent) {
			JComponent jComp = (JComponent) comp;
			if (this.getStoreFontMetricInfo() == 2) {

				FontMetrics fm = getFontMetrics(this.currentFont);
				if (jComp instanceof AbstractButton
						|| (jComp instanceof JLabel && (!(jComp instanceof JCLabel) || !JCLabel
								.isUsingAlternativeLabelUI()))) {
					Rectangle posRect = GraphicsUtil
							.getDrawingArea(jComp, null);
					Rectangle paintIconR = new Rectangle();
					// For labels and buttons in metric mode 2, the image is placed at the icon
					// rectangle computed by the Swing compound-label layout, not at the given x
					// and y.
					JCSwingUtilities.layoutCompoundLabel(jComp, fm, posRect, paintIconR,
							new Rectangle());
					x = paintIconR.x;
					y = paintIconR.y;
				}
			}
		}

		updateContext();

		// EPS images are not embedded. The area is filled light gray and the caller's colour is
		// restored.
		if (img instanceof EPSImage) {
			// EPS images are drawn as a light gray placeholder
			Color prevColor = this.getColor();
			this.setColor(Color.lightGray);
			this.fillRect(x, y, width, height);
			this.setColor(prevColor);
			return true;
		}

		// The first pass writes the alpha channel as a gray mask XObject and stores its object
		// number in smaskHolder. The second pass writes the RGB image with an /SMask reference to
		// that mask and draws it.
		Int smaskHolder = new Int();

		this.drawJavaImage(img, x, y, width, height, bgcolor, observer, false,
				true, smaskHolder);

		return this.drawJavaImage(img, x, y, width, height, bgcolor, observer,
				true, false, smaskHolder);
	}

	@Override
	public Graphics create() {
		Graphics g = super.create();
		if (g instanceof Graphics2DPDF) {
			Graphics2DPDF gPDF = (Graphics2DPDF) g;
			// Children of frame graphics start from identity. Other children get their own copy,
			// so their transforms do not change the parent's pdfTransform.
			if (isFrameGraphics) {
				gPDF.pdfTransform = new AffineTransform();
			} else {
				gPDF.pdfTransform = new AffineTransform(this.pdfTransform);
			}
		}
		return g;
	}

	@Override
    public void setTransform(AffineTransform t) {
        super.setTransform(t);
        // Copied so later changes to t do not alter the stored matrix.
        pdfTransform = new AffineTransform(t);
    }
	
	/**
	 * newGraphics provided here so translates, scales, rotates etc
	 * don't effect original graphics. The tricky thing is that a new instance of
	 * Graphics is required here, but this will use the same output stream.
	 * Calling create at this point will put in redundent info into the
	 * PDFPrinter.
	 */
	@Override
	public Graphics newGraphics() {
		// Shares the printer and output stream but starts with identity pdfTransform and fresh
		// colour-cache flags.
		return new Graphics2DPDF(this.getOutputStream(), this.printer);
	}

	/**
	 * Saves the graphics state and outputs the current transform and clip.
	 */
	@Override
	public void startContext() {
		// Nothing is written until the printer reports the document open.
		if (printer.isDocOpen()) {
			output("q");
			
			double matrix[] = new double[6];
			pdfTransform.getMatrix(matrix);
			// Writes the whole pdfTransform with the y translation negated. For example,
			// translate(10, 20) gives "1 0 0 1 10 -20 cm" before the clip is written.
			output("" + truncateDecimalDigits(matrix[0]) + " "
					+ truncateDecimalDigits(matrix[1]) + " "
					+ truncateDecimalDigits(matrix[2]) + " "
					+ truncateDecimalDigits(matrix[3]) + " "
					+ truncateDecimalDigits(matrix[4]) + " "
					+ truncateDecimalDigits(-1 * matrix[5]) + " cm");
			outputClip();

			// ensure line & fill colors are outputted if necessary
			lineColorChanged = true;
			fillColorChanged = true;
			strokeChanged = true;
		}
	}

	public void outputClip() {

		// A null clip writes nothing and leaves the PDF clip as the enclosing state has it.
		if (this.clip == null) {
			return;
		}

		if (this.clip instanceof Rectangle2D) {
			Rectangle2D r = (Rectangle2D) this.clip;
			// Rectangles use "re" with negated y and height, so (0, 0, 100, 50) becomes "0 0 100
			// -50 re W n" and extends down from the flipped top edge.
			output(truncateDecimalDigits(r.getX()) + " " + truncateDecimalDigits(-r.getY()) + " " + truncateDecimalDigits(r.getWidth())
					+ " " + truncateDecimalDigits(-r.getHeight()) + " re W n");
		} else if (this.clip instanceof GeneralPath) {

			PathIterator p = clip.getPathIterator(null);
			double coord[] = new double[6];
			String cmd;

			boolean anyClip = false;
			// px/py track the current point, which the quadratic-to-cubic conversion needs. mx/my
			// remember the subpath start, because "h" returns there.
			double px = 0, py = 0, mx = 0, my = 0;

			while (!p.isDone()) {
				switch (p.currentSegment(coord)) {
				case PathIterator.SEG_MOVETO:
					cmd = "m";
					output(truncateDecimalDigits(coord[0]) + " " + truncateDecimalDigits(-coord[1]) + " " + cmd);
					mx = px = coord[0];
					my = py = coord[1];
					anyClip = true;
					break;
				case PathIterator.SEG_LINETO:
					cmd = "l";
					output(truncateDecimalDigits(coord[0]) + " " + truncateDecimalDigits(-coord[1]) + " " + cmd);
					px = coord[0];
					py = coord[1];
					anyClip = true;
					break;
				case PathIterator.SEG_CUBICTO:
					output(truncateDecimalDigits(coord[0]) + " " + truncateDecimalDigits(-coord[1]) + " " + truncateDecimalDigits(coord[2]) + " "
							+ truncateDecimalDigits(-coord[3]) + " " + truncateDecimalDigits(coord[4]) + " " + truncateDecimalDigits(-coord[5]) + " c");
					px = coord[4];
					py = coord[5];
					anyClip = true;
					break;
				case PathIterator.SEG_QUADTO:
					// Convert from quadratic to cubic bezier
					output(truncateDecimalDigits(px + 2.0 * (coord[0] - px) / 3.0) + " "
							+ truncateDecimalDigits(-(py + 2.0 * (coord[1] - py) / 3.0)) + " "
							+ truncateDecimalDigits(coord[0] + (coord[2] - coord[0]) / 3.0) + " "
							+ truncateDecimalDigits(-(coord[1] + (coord[3] - coord[1]) / 3.0)) + " "
							+ truncateDecimalDigits(coord[2]) + " " + truncateDecimalDigits(-coord[3]) + " c");
					px = coord[2];
					py = coord[3];
					anyClip = true;
					break;
				case PathIterator.SEG_CLOSE:
					cmd = "h";
					output(cmd);
					px = mx;
					py = my;
					anyClip = true;
					break;
				}
				p.next();
			}
			// An empty path writes no "W n", so the PDF clip stays unchanged.
			if (anyClip) {
				output("W n");
			}
		} else {
			// Any other shape is clipped to its bounding box only.
			Rectangle2D r = this.clip.getBounds2D();
			output(truncateDecimalDigits(r.getX()) + " " + truncateDecimalDigits(-r.getY()) + " " + truncateDecimalDigits(r.getWidth())
					+ " " + truncateDecimalDigits(-r.getHeight()) + " re W n");
		}
	}

	@Override
	public void endContext() {
		// "Q" restores the state saved by startContext's "q", so the cached colours no longer
		// describe the real PDF state.
		output("Q");
		// unset "current" colors after each graphics context is ended
		lineColorChanged = true;
		fillColorChanged = true;
	}

	@Override
	public void fillShape(Shape s) {
		PathIterator p = s.getPathIterator(new AffineTransform());

		updateContext();

		outputCurrentPaint("rg");

		// The cast requires s to be a GeneralPath. The even-odd rule selects "f*"; every other
		// rule uses "f".
		windingRule = ((GeneralPath) s).getWindingRule();
		String fillOption = null;
		if (windingRule == GeneralPath.WIND_EVEN_ODD) {
			fillOption = "f*";
		} else {
			fillOption = "f";
		}
		fillShape(p, fillOption);
	}
	
	@Override
	public void fillPath2D(Shape s) {

		PathIterator p = s.getPathIterator(new AffineTransform());

		updateContext();

		outputCurrentPaint("rg");

		// Same as fillShape, but the winding rule comes from getWindingRuleForPath2D, so any
		// Path2D-like shape is accepted.
		windingRule = getWindingRuleForPath2D(s);
		String fillOption = null;
		if (windingRule == GeneralPath.WIND_EVEN_ODD) {
			fillOption = "f*";
		} else {
			fillOption = "f";
		}

		fillShape(p, fillOption);
	}

	private void fillShape(PathIterator p, String fillOption) {

		// Not having luck with getCurrentPoint to get points if cubicTo or
		// quadTo
		boolean pathClosed = true;
		float xMove = 0f;
		float yMove = 0f;
		// Holds the current point, needed to convert quadratic segments, because PathIterator
		// reports only the control and end points.
		float prevX = 0f;
		float prevY = 0f;
		float coord[] = new float[6];

		while (!p.isDone()) {
			switch (p.currentSegment(coord)) {
			case PathIterator.SEG_MOVETO:
				output(truncateDecimalDigits(coord[0]) + " " + truncateDecimalDigits(-coord[1]) + " m");
				xMove = coord[0];
				yMove = coord[1];
				prevX = coord[0];
				prevY = coord[1];
				pathClosed = false;
				break;
			case PathIterator.SEG_LINETO:
				output(truncateDecimalDigits(coord[0]) + " " + truncateDecimalDigits(-coord[1]) + " l");
				prevX = coord[0];
				prevY = coord[1];
				break;
			case PathIterator.SEG_CUBICTO:
				output(truncateDecimalDigits(coord[0]) + " " + truncateDecimalDigits(-coord[1]) + " " + truncateDecimalDigits(coord[2]) + " "
						+ truncateDecimalDigits(-coord[3]) + " " + truncateDecimalDigits(coord[4]) + " " + truncateDecimalDigits(-coord[5]) + " c");
				prevX = coord[4];
				prevY = coord[5];
				break;
			case PathIterator.SEG_QUADTO:
				float x3 = coord[2];
				// Convert from quadratic to cubic bezier
				// Cubic bezier to input of PDF's "c/C" command

				// The cubic bezier's control point for beginning of curve
				float x1 = cvtQuadraticCPToFirstCubicCP(coord[0], prevX);
				// For example, with a start at 0, a quadratic control at 3 and an end at 6, the
				// helpers give cubic controls 2 and 4, so a straight quadratic stays evenly
				// spaced.
				float y1 = -cvtQuadraticCPToFirstCubicCP(coord[1], prevY);

				// The cubic bezier's control point for end of curve
				float x2 = cvtQuadraticCPToSecondCubicCP(coord[0], x3);
				float y2 = -cvtQuadraticCPToSecondCubicCP(coord[1], coord[3]);

				float y3 = -coord[3];
				output(truncateDecimalDigits(x1) + " " + truncateDecimalDigits(y1) + " " + truncateDecimalDigits(x2) + " " + truncateDecimalDigits(y2) + " "
						+ truncateDecimalDigits(x3) + " " + truncateDecimalDigits(y3) + " c");
				prevX = coord[2];
				prevY = coord[3];
				break;
			case PathIterator.SEG_CLOSE:
				// After a close, the current point returns to the subpath's move point, as in PDF.
				prevX = xMove;
				prevY = yMove;
				output("h");
				pathClosed = true;
			}
			p.next();
		}

		// if pathClosed is false, then no explicit SEG_CLOSE found
		if (pathClosed == false) {
			output("h" + " " + fillOption);
		} else {
			output(fillOption);
		}
	}

	private float cvtQuadraticCPToFirstCubicCP(float quad, float start) {
		// First cubic control = start + 2/3·(quad − start).
		return (2.0f * (quad - start)) / (3.0f) + start;
	}

	private float cvtQuadraticCPToSecondCubicCP(float quad, float end) {
		// Second cubic control = quad + 1/3·(end − quad).
		return ((end - quad) / (3.0f)) + quad;
	}

	@Override
	public void drawArcPW(double x, double y, double width, double height,
			double startAngle, double arcAngle, int formatOpt) {

		updateContext();

		setLineStroke();
		outputCurrentPaint("RG");

		// The centre's y is negated once here. traceArcPath then works directly in PDF space,
		// where angles increase counterclockwise, matching Java arc angles on a y-down page.
		double rx = width / 2.0;
		double ry = height / 2.0;
		double cx = x + rx;
		double cy = -(y + ry);

		double angle;
		// traceArcPath turns a negative sweep into a positive one starting at start + arc, so the
		// move point must be that same end.
		if (arcAngle < 0.0) {
			angle = (startAngle + arcAngle) / 180.0 * Math.PI;
		} else {
			angle = startAngle / 180.0 * Math.PI;
		}
		// For example, x=0, y=0, width=100, height=50 and start 0 give centre (50, -25) and a
		// start point of (100, -25).
		double xs = cx + rx * Math.cos(angle);
		double ys = cy + ry * Math.sin(angle);
		output(truncateDecimalDigits(xs) + " " + truncateDecimalDigits(ys) + " m");

		traceArcPath(cx, cy, rx, ry, startAngle, arcAngle);

		output("S");

	}

	@Override
	public void fillArcPW(double x, double y, double width, double height,
			double startAngle, double arcAngle, int formatOpt) {

		updateContext();

		outputCurrentPaint("rg");

		double rx = width / 2.0;
		double ry = height / 2.0;
		double cx = x + rx;
		double cy = -(y + ry);

		double angle;
		if (arcAngle < 0.0) {
			angle = (startAngle + arcAngle) / 180.0 * Math.PI;
		} else {
			angle = startAngle / 180.0 * Math.PI;
		}
		double xs = cx + rx * Math.cos(angle);
		double ys = cy + ry * Math.sin(angle);

		// Moving to the centre and drawing a line to the arc start, then closing with "h f", fills
		// a pie wedge, not a chord segment.
		output(truncateDecimalDigits(cx) + " " + truncateDecimalDigits(cy) + " m " + truncateDecimalDigits(xs) + " " + truncateDecimalDigits(ys) + " l");

		traceArcPath(cx, cy, rx, ry, startAngle, arcAngle);

		output("h f");
	}

	@Override
	public void setClip(Shape s) {
		// Rectangles take the rectangle path, which can intersect without Area. All other shapes
		// go through the Shape variant.
		if (s instanceof Rectangle2D) {
			Rectangle2D r = (Rectangle2D) s;
			setClipPW(r.getX(), r.getY(), r.getWidth(), r.getHeight());
		} else {
			setClipPW(s);
		}
	}

	protected void setClipPW(Shape s) {
		boolean contextJustClosed = false;
		// A PDF clip can only be narrowed within a saved state. The open context is therefore
		// closed with "Q" to drop the old clip, then reopened so startContext writes the new one.
		if (isContextCurrent()) {
			endContext();
			contextJustClosed = true;
		}

		// The new clip replaces this graphics' clip but is still limited to the parent's clip,
		// mapped into this graphics' coordinates.
		if (this.parent != null && ((Graphics2DPDF) this.parent).clipSet) {
			Shape c2 = this.getTransformedParentClip();
			Area a = new Area(c2);
			Area a2 = new Area(s);
			a.intersect(a2);
			GeneralPath gp = new GeneralPath();
			gp.append(a, false);
			this.clip = gp;
		} else {
			clip = s;
		}
		clipSet = true;

		if (contextJustClosed) {
			startContext();
		}
	}

	protected Shape getTransformedParentClip() {
		Shape c2 = this.parent.getClip();
		Shape c = null;

		try {
			AffineTransform toDrawClip;

			// For a frame-root parent or an identity parent transform, only pdfTransform needs
			// undoing. Otherwise the mapping is the inverse of parentInverse·pdfTransform, that is
			// pdfInverse·parentTransform.
			if (this.parent.isFrameRoot()) {
				toDrawClip = pdfTransform.createInverse();
			} else {
				AffineTransform parentTransform = (AffineTransform) ((Graphics2D) this.parent)
						.getTransform().clone();

				if (parentTransform.isIdentity()) {
					toDrawClip = pdfTransform.createInverse();
				} else {
					AffineTransform toPDF = parentTransform.createInverse();
					toPDF.concatenate(pdfTransform);

					toDrawClip = toPDF.createInverse();
				}
			}

			c = toDrawClip.createTransformedShape(c2);

		} catch (NoninvertibleTransformException nite) {
			// If a matrix cannot be inverted, the parent clip is used untransformed.
			c = c2;
		}
		return c;
	}

	@Override
	public void setClipPW(double x, double y, double width, double height) {
		boolean contextJustClosed = false;
		if (isContextCurrent()) {
			endContext();
			contextJustClosed = true;
		}

		// Same mapping of the parent clip as getTransformedParentClip, then intersected with the
		// requested rectangle. Without a parent clip, the rectangle alone becomes the clip.
		if (this.parent != null && ((Graphics2DPDF) this.parent).clipSet) {
			Shape c2 = parent.getClip();
			Shape c = null;

			try {
				AffineTransform toDrawClip;

				if (this.parent.isFrameRoot()) {
					toDrawClip = pdfTransform.createInverse();
				} else {
					AffineTransform parentTransform = (AffineTransform) ((Graphics2D) parent)
							.getTransform().clone();

					if (parentTransform.isIdentity()) {
						toDrawClip = pdfTransform.createInverse();
					} else {
						AffineTransform toPDF = parentTransform.createInverse();
						toPDF.concatenate(pdfTransform);

						toDrawClip = toPDF.createInverse();
					}
				}

				c = toDrawClip.createTransformedShape(c2);

			} catch (NoninvertibleTransformException nite) {
				c = c2;
			}

			// retain this for later use
			Rectangle2D.Double rect = new Rectangle2D.Double(x, y, width,
					height);
			Shape s;
			if (c instanceof Rectangle2D) {
				s = new Rectangle2D.Double();
				Rectangle2D.intersect((Rectangle2D) c, rect, (Rectangle2D) s);
			} else {
				Area a = new Area(c);
				a.intersect(new Area(rect));
				s = new GeneralPath();
				((GeneralPath) s).append(a, false);
			}

			clip = s;
		} else {
			clip = new Rectangle2D.Double(x, y, width, height);
		}
		clipSet = true;

		if (contextJustClosed) {
			startContext();
		}
	}

	@Override
	public void fillRectPW(double x, double y, double w, double h) {
		printRect(x, y, w, h, "f");
	}

	@Override
	public void drawRectPW(double x, double y, double w, double h) {
		printRect(x, y, w, h, "S");
	}

	@Override
	public void drawLinePW(double x1, double y1, double x2, double y2) {

		updateContext();

		outputCurrentPaint("RG");
		setLineStroke();
		// Writes a single two-point path and strokes it, with the colour and stroke brought up to
		// date first.
		output(truncateDecimalDigits(x1) + " " + truncateDecimalDigits(-y1) + " m " + truncateDecimalDigits(x2) + " " + truncateDecimalDigits(-y2) + " l"
				+ " S");
	}

	@Override
	public void drawRoundRectPW(double x, double y, double width, double height,
			double arcWidth, double arcHeight) {
		drawRRect(x, y, width, height, arcWidth, arcHeight, "S");
	}

	@Override
	public void fillRoundRectPW(double x, double y, double width,
			double height, double arcWidth, double arcHeight) {
		drawRRect(x, y, width, height, arcWidth, arcHeight, "f");
	}

	protected void appendToOutString(int c, double actWidth, FontPS f,
			boolean unicode) {
		// The three characters backslash and the two parentheses must be escaped inside a PDF
		// literal string. 92 is the backslash.
		String delimeters = "\\()";
		int slash = 92;
		// Two-byte codes are written as four hex digits, high byte first, each byte padded to two
		// digits. For example, code 0x0123 becomes "0123".
		if (unicode) {
			int temp = c >> 8;
			if (temp <= 15) {
				out.text.append("0");
			}
			out.text.append(Integer.toHexString(temp));

			temp = c & 255;
			if (temp <= 15) {
				out.text.append("0");
			}
			out.text.append(Integer.toHexString(temp));
		} else // ascii
		{
			// Bytes outside printable ASCII 32..126 are written as three-digit octal escapes. 8364
			// (euro) maps to "\200", and any other code above 255 becomes a space with a warning.
			if (c < 32 || c > 126) {
				if (c <= 255) {
					out.text.append(octal3((char) (c & 255)));
				} else if (c == 8364) {
					out.text.append(octal3((char) (128)));
				} else {
					System.err
							.println("Warning: expecting single-byte character, found multi-byte character 0x"
									+ Integer.toHexString(c));
					out.text.append(' ');
				}
			} else {

				// check for delimeters
				if (delimeters.indexOf((char) c) != -1) {
					out.text.append((char) (slash));
				}
				out.text.append((char) (c));
			}
		}
		// Adds the glyph's advance, converted from metric units to points at the current font
		// size. printOutString moves this into out.x.
		out.width += FontMetricsPS.asPoints(actWidth, getFont().getSize());
	}

	protected void printOutString(boolean unicode, boolean closeString) {
		int charLength = 7;
		charLength += out.text.length();
		// Writes one TJ array: "[(" or "[<", the buffered text, and the closing delimiter only if
		// kerning has not already closed it. For example, text "A)80(V" gives "[(A)80(V)]TJ".
		StringBuffer buf = new StringBuffer(charLength);
		// This implements the PDF-1.3 TJ command which generalizes Tj/TJ
		if (unicode) {
			buf.append("[<");
			buf.append(out.text.toString());
			if (closeString) {
				buf.append(">");
			}
		} else {
			buf.append("[(");
			buf.append(out.text.toString());
			if (closeString) {
				buf.append(")");
			}
		}
		buf.append("]TJ");
		output(buf.toString());
		// The accumulated advance moves out.x and the width restarts at zero, so out.x always
		// marks the end of the text written so far.
		out.x += out.width;
		out.width = 0;
	}

	protected void endTextSegment(boolean unicode) {
		if (unicode) {
			out.text.append(">");
		} else {
			out.text.append(")");
		}
	}

	protected void addKerning(int adjustment, boolean unicode,
			boolean closeString) {
		// TJ numbers are subtracted from the position, so the kern amount is negated. With
		// closeString, a new string of the same kind is opened for the next glyph.
		out.text.append(-adjustment);
		if (closeString) {
			if (unicode) {
				out.text.append("<");
			} else {
				out.text.append("(");
			}
		}
	}

	protected void outputColor(String command, Color color) {
		// A null colour writes nothing and leaves the cache unchanged.
		if (color == null) {
			return;
		}

		// "RG" uses the stroke cache and any other command uses the fill cache. Each skips output
		// only when the colour is equal and no context boundary has occurred since.
		if (command.equals("RG")) {
			if (color.equals(currentLineColor) && !lineColorChanged) {
				return;
			} else {
				currentLineColor = color;
				lineColorChanged = false;
			}
		} else {
			if (color.equals(currentFillColor) && !fillColorChanged) {
				return;
			} else {
				currentFillColor = color;
				fillColorChanged = false;
			}
		}

		// Components are scaled to 0..1. For example, 255 becomes 1.0 and 128 about 0.502.
		double r = color.getRed() / 255.0;
		double g = color.getGreen() / 255.0;
		double b = color.getBlue() / 255.0;
		output(truncateDecimalDigits(r) + " " + truncateDecimalDigits(g) + " " + truncateDecimalDigits(b) + " " + command);

		// Output alpha.
		double alpha = color.getAlpha() / 255.0;
		// Each distinct pair of alpha value and stroke-or-fill gets one graphics-state object
		// number, reserved from printer.objectNumber on first use. Its "/GSn gs" is written every
		// time a colour is written.
		JCPDFPrinter.AlphaTransparency transparency = 
			printer.new AlphaTransparency(alpha, command.equals("rg"));
		int key;
		if (printer.alphaValues.containsKey(transparency)) {
			key = printer.alphaValues.get(transparency).intValue();
		} else {
			key = ++printer.objectNumber;
			printer.alphaValues.put(transparency, key);
		}
		output("/GS" + key + " gs");

		colorChanged = false;
	}

	protected void outputTexture(TexturePaint paint) {
		// Every call creates a new pattern name and writes the texture image again; textures are
		// not cached.
		String patternName = "/P" + printer.patternIndex++;

		output("/Pattern cs " + patternName + " scn");

		printer.addPattern(patternName, paint.getImage());

		outputPatternObjectDictionaries(paint.getImage());

		// The pattern replaced the fill colour space, so the next solid fill must write "rg"
		// again.
		fillColorChanged = true;

	}

	protected void outputGradient(GradientPaint paint) {

		Graphics2DPDF graphics = (Graphics2DPDF) this.getFrameRoot();

		// The pattern receives a copy of pdfTransform and the page origin taken from the frame
		// root's translation. Later transform changes therefore do not move it.
		AffineTransform pageBase = AffineTransform.getTranslateInstance(graphics
				.getTransform().getTranslateX(), graphics.getTransform()
				.getTranslateY());

		ShadedPattern pattern = new ShadedPattern(paint, new AffineTransform(
				pdfTransform), pageBase);

		String patternName = "/P" + printer.patternIndex++;
		output("/Pattern cs " + patternName + " scn");

		int objectNumber = ++printer.objectNumber;

		printer.addPattern(patternName, pattern, objectNumber);

		fillColorChanged = true;
	}


	protected void outputCurrentPaint(String command) {

		Paint paint = getPaint();
		// Strokes always use the plain colour, so paints apply only to fills. Paint types other
		// than Color, TexturePaint and GradientPaint write nothing.
		if (command.equals("RG") || paint == null) {
			outputColor(command, getColor());
		} else {
			if (paint instanceof Color) {
				outputColor(command, (Color) paint);
			} else if (paint instanceof TexturePaint) {
				outputTexture((TexturePaint) paint);
			} else if (paint instanceof GradientPaint) {
				outputGradient((GradientPaint) paint);
			}
		}
	}

	protected void outputCurrentColor(String command) {
		outputColor(command, getColor());
	}

	protected void printPolygon(int xPoints[], int yPoints[], int nPoints,
			String cmd) {
		updateContext();

		// The stroke/fill choice of colour operator follows cmd. Coordinates are integers, and y
		// is negated like everywhere else.
		outputCurrentPaint(cmd.equals("S") ? "RG" : "rg");

		setLineStroke();
		output(xPoints[0] + " " + (-yPoints[0]) + " m");

		for (int iC = 1; iC < nPoints; iC++) {

			int x = xPoints[iC];
			int y = -yPoints[iC];

			output(x + " " + y + " l");
		}

		// Filling switches to the even-odd operator when the inherited winding rule equals 1.
		// Stroking is unaffected.
		if (cmd.equals("f") && getWindingRule() == 1) {
			cmd = "f*";
		}

		output("h" + " " + cmd);
	}

	protected void drawRRect(double x, double y, double width, double height,
			double arcWidth, double arcHeight, String cmd) {

		updateContext();
		y = -y;

		outputCurrentPaint(cmd.equals("S") ? "RG" : "rg");

		setLineStroke();
		// arcWidth and arcHeight are used directly as the corner's x and y radii. Control points
		// sit 0.448·radius from the corner, that is 0.552·radius along the tangent, the usual
		// cubic approximation of a quarter ellipse.
		double arcFactor = 0.448;
		double arcWidthF = arcWidth * arcFactor;
		double arcHeightF = arcHeight * arcFactor;

		// Traced from the end of the top-left corner down the left side, along the bottom and up
		// the right, then closed with "h". Straight edges are added only where a side is longer
		// than two radii.
		output(truncateDecimalDigits(x + arcWidth) + " " + truncateDecimalDigits(y) + " m");
		output(truncateDecimalDigits(x + arcWidthF) + " " + truncateDecimalDigits(y) + " " + truncateDecimalDigits(x) + " " + truncateDecimalDigits(y - arcHeightF)
				+ " " + truncateDecimalDigits(x) + " " + truncateDecimalDigits(y - arcHeight) + " c");

		if (height > arcHeight * 2) {
			output(truncateDecimalDigits(x) + " " + truncateDecimalDigits(y - height + arcHeight) + " l");
		}
		output(truncateDecimalDigits(x) + " " + truncateDecimalDigits(y - height + arcHeightF) + " " + truncateDecimalDigits(x + arcWidthF) + " "
				+ truncateDecimalDigits(y - height) + " " + truncateDecimalDigits(x + arcWidth) + " " + truncateDecimalDigits(y - height) + " c");

		if (width > arcWidth * 2) {
			output(truncateDecimalDigits(x + width - arcWidth) + " " + truncateDecimalDigits(y - height) + " l");
		}
		output(truncateDecimalDigits(x + width - arcWidthF) + " " + truncateDecimalDigits(y - height) + " " + truncateDecimalDigits(x + width) + " " + truncateDecimalDigits(y
				- height + arcHeightF) + " " + truncateDecimalDigits(x + width) + " " + truncateDecimalDigits(y - height + arcHeight) + " c");

		if (height > arcHeight * 2) {
			output(truncateDecimalDigits(x + width) + " " + truncateDecimalDigits(y - arcHeight) + " l");
		}
		output(truncateDecimalDigits(x + width) + " " + truncateDecimalDigits(y - arcHeightF) + " " + truncateDecimalDigits(x + width - arcWidthF) + " "
				+ truncateDecimalDigits(y) + " " + truncateDecimalDigits(x + width - arcWidth) + " " + truncateDecimalDigits(y) + " c h");

		output(cmd);
	}

	protected void setLineStroke() {
		// Written only after a stroke change, and the cast requires a BasicStroke. Going from a
		// dashed stroke to a solid one writes "[] 0 d" to reset the PDF dash state.
		if (strokeChanged) {
			float lw = ((BasicStroke) currentStroke).getLineWidth();
			output(truncateDecimalDigits(lw) + " w");
			float[] da = ((BasicStroke) currentStroke).getDashArray();

			float dp = ((BasicStroke) currentStroke).getDashPhase();

			if (da != null) {
				output("[ ");
				for (float d : da) {
					output(truncateDecimalDigits(d) + " ");
				}
				output("] ");
				output(String.valueOf(dp));
				output(" d");
				dashMode = true;
			} else {
				if (dashMode) {
					output("[] 0 d");
					dashMode = false;
				}
			}
		}
		strokeChanged = false;
	}

	protected void loadFont(String fontKey, boolean usingUnicode) {
		// An unknown font name raises IllegalArgumentException. The two-byte variant is registered
		// under the name plus "-Unicode" and selected with a "U" suffix; for example, abbreviation
		// F1 at size 12 gives "/F1U 12 Tf".
		String f = printer.getFontAbbreviation(fontKey);
		if (f != null) {
			printer.streamInfo.fontList.put(usingUnicode ? (fontKey + "-Unicode") : fontKey, fontKey);
			output("/" + f + (usingUnicode ? "U" : "") + " " + getFont().getSize()
					+ " Tf");
		} else {
			throw new java.lang.IllegalArgumentException("Font not found "
					+ fontKey);
		}
	}

	public void traceArcPath(double cx, double cy, double rx, double ry,
			double theta, double delta) {
		double controlPoint1x = 0.0d;
		double controlPoint1y = 0.0d;
		double controlPoint2x = 0.0d;
		double controlPoint2y = 0.0d;

		double theta1 = 0.0d;
		double delta1 = 0.0d;
		double theta2 = 0.0d;
		double delta2 = 0.0d;

		// Angles are in degrees. A negative sweep is turned into a positive one from the arc's
		// other end, so the loop below always moves counterclockwise.
		if (delta < 0) {
			theta += delta;
			delta = -delta;
		}

		// Sweeps under 0.001 degree and ellipses with a zero radius are written as one straight
		// line to the end point.
		if (Math.abs(delta) < 0.001) { // small enough to treat as a line
			double theta3 = (theta + delta) / 180 * Math.PI;
			double x3 = cx + rx * Math.cos(theta3);
			double y3 = cy + ry * Math.sin(theta3);
			output(truncateDecimalDigits(x3) + " " + truncateDecimalDigits(y3) + " l");
			return;
		}

		if (rx <= 0) { // get a vertical line
			double y3 = cy + ry * Math.sin((theta + delta) / 180 * Math.PI);
			output(truncateDecimalDigits(cx) + " " + truncateDecimalDigits(y3) + " l");
			return;
		}
		if (ry <= 0) { // get a horizontal line
			double x3 = cx + rx * Math.cos((theta + delta) / 180 * Math.PI);
			output(truncateDecimalDigits(x3) + " " + truncateDecimalDigits(cy) + " l");
			return;
		}

		// precalulate some intermediate values

		double arcFactor = 0.5522848d;
		double arcWidth = arcFactor * rx;
		double arcHeight = arcFactor * ry;
		double ratio = rx / ry;
		double iratio = 1.0 / ratio;

		double theta3 = theta / 180 * Math.PI;
		// used to get inital moveto for line in draw/fillArc
		double startX = cx + rx * Math.cos(theta3);
		double startY = cy + ry * Math.sin(theta3);

		// keep track of where we are
		double currentX = startX;
		double currentY = startY;
		double endX = 0;
		double endY = 0;

		double q = 0;

		// align to a multiple of 90 degrees
		int x = (int) theta / 90;
		double theta4 = 90 * x;
		if (Math.abs(theta4 - theta) > 0.001) { // non-aligned portion
			if (theta > 0) {
				theta4 += 90;
			} // jump to next 90 in.

			double delta4 = theta + delta; // aim here
			if (delta4 > theta4) {
				delta4 = theta4;
			} // don't go past next 90

			// create portion of arc to next 90 (theta4) or delta4
			q = computeControlPointFactor(delta4 - theta);

			// Control points lie along the ellipse tangent. (currentY − cy)·ratio equals rx·sinθ,
			// so the offset is q·(−rx·sinθ, ry·cosθ), with the end control mirrored backwards.
			controlPoint1x = currentX
					- q * ratio * (currentY - cy);
			controlPoint1y = currentY
					+ q * iratio * (currentX - cx);

			theta1 = delta4 / 180 * Math.PI;

			endX = cx + rx * Math.cos(theta1);
			endY = cy + ry * Math.sin(theta1);

			controlPoint2x = endX + q * ratio * (endY - cy);
			controlPoint2y = endY - q * iratio * (endX - cx);

			drawSegment(controlPoint1x, controlPoint1y, controlPoint2x,
					controlPoint2y, endX, endY);

			currentX = endX;
			currentY = endY;
		}

		double stopAngle = theta + delta;

		// Full quarters use fixed offsets chosen by the quadrant's starting angle. Negative angles
		// get their own cases, because % keeps the sign. For example, theta 30 with delta 100
		// draws 30→90, no full quarter, then 90→130.
		while (theta4 + 90 <= stopAngle) { // all of the arc portion

			switch ((int) theta4 % 360) {
			case 0:

				controlPoint1x = 0;
				controlPoint1y = arcHeight;
				controlPoint2x = arcWidth;
				controlPoint2y = 0;

				break;
			case 90:
			case -270:

				controlPoint1x = -arcWidth;
				controlPoint1y = 0;
				controlPoint2x = 0;
				controlPoint2y = arcHeight;
				break;
			case 180:
			case -180:

				controlPoint1x = 0;
				controlPoint1y = -arcHeight;
				controlPoint2x = -arcWidth;
				controlPoint2y = 0;
				break;
			case 270:
			case -90:

				controlPoint1x = arcWidth;
				controlPoint1y = 0;
				controlPoint2x = 0;
				controlPoint2y = -arcHeight;

				break;
			}
			theta4 += 90;
			theta1 = theta4 / 180 * Math.PI;

			endX = cx + rx * Math.cos(theta1);
			endY = cy + ry * Math.sin(theta1);

			controlPoint1x += currentX;
			controlPoint1y += currentY;
			controlPoint2x += endX;
			controlPoint2y += endY;

			drawSegment(controlPoint1x, controlPoint1y, controlPoint2x,
					controlPoint2y, endX, endY);

			currentX = endX;
			currentY = endY;
		}

		// The leftover part after the last full quarter is drawn only if it exceeds 0.001 degree.
		if (theta4 < stopAngle) {
			if (Math.abs(theta4 - stopAngle) > 0.001) {
				theta1 = stopAngle / 180 * Math.PI;

				endX = cx + rx * Math.cos(theta1);
				endY = cy + ry * Math.sin(theta1);

				q = computeControlPointFactor(stopAngle - theta4);

				controlPoint1x = currentX
						- q * ratio * (currentY - cy);
				controlPoint1y = currentY
						+ q * iratio * (currentX - cx);

				controlPoint2x = endX + q * ratio
						* (endY - cy);
				controlPoint2y = endY - q * iratio
						* (endX - cx);

				currentX = endX;
				currentY = endY;

				drawSegment(controlPoint1x, controlPoint1y, controlPoint2x,
						controlPoint2y, endX, endY);

			}
		}
	}

	// compute the control point factor q for an arc of
	// the given angle, measured in degrees
	protected double computeControlPointFactor(double theta) {
		double alpha = theta / 2 / 180 * Math.PI;
		// q = 4/3·(1 − cos(θ/2))/sin(θ/2). For example, 90° gives about 0.5523 and 60° about
		// 0.3573.
		return (4d / 3d) * (1 - Math.cos(alpha)) / Math.sin(alpha);
	}

	protected void drawSegment(double controlPoint1x, double controlPoint1y,
			double controlPoint2x, double controlPoint2y, double endX,
			double endY) {

		output(truncateDecimalDigits(controlPoint1x) + " " + truncateDecimalDigits(controlPoint1y) + " " + truncateDecimalDigits(controlPoint2x) + " "
				+ truncateDecimalDigits(controlPoint2y) + " " + truncateDecimalDigits(endX) + " " + truncateDecimalDigits(endY) + " c");
	}

	protected void printRect(double x, double y, double width, double height,
			String cmd) {
		updateContext();
		y = -y;

		outputCurrentPaint(cmd.equals("S") ? "RG" : "rg");

		setLineStroke();
		// y is negated and the height is written negative, so the rectangle extends downward from
		// the flipped top edge before the stroke or fill operator.
		output(truncateDecimalDigits(x) + " " + truncateDecimalDigits(y) + " " + truncateDecimalDigits(width) + " " + truncateDecimalDigits(-height)
				+ " re " + cmd);
	}

	@Override
	protected void output(String buf) {
		// Every operator goes to the printer, so it lands in whichever printer stream is active;
		// drawJavaImage switches streams around image objects.
		printer.output(buf);
	}

	protected void outputPatternObjectDictionaries(BufferedImage img) {
		Int smaskHolder = new Int();

		// Writes the mask object and then the image object for a texture, without drawing either.
		// The zero size is unused because draw is false.
		this.drawJavaImage(img, 0, 0, 0, 0, null, null, false, true,
				smaskHolder);

		this.drawJavaImage(img, 0, 0, 0, 0, null, null, false, false,
				smaskHolder);
	}

	protected void outputImageXObjectDictionary(int imageNumber, int width,
			int height, PixelGrabber pg, int pixels[], boolean mask,
			Int smaskHolder) {


		// object reference for the image
		printer.storeObjectReference(imageNumber, printer.getCurrentOffset());

		// combine as necessary but a mask will never need a color picture
		printer.streamInfo.imagePresent = !mask;
		printer.streamInfo.maskPresent = mask;
		output(imageNumber + " 0 obj\n<<");
		output("/Type /XObject\n/Subtype /Image");
		output("/Name /Im" + printer.imageNumber++);

		int imageWidth = width;
		int imageHeight = height;

		output("/Width " + imageWidth + "\n/Height " + imageHeight);
		output("/BitsPerComponent 8");

		String colorSpace = mask ? "/DeviceGray" : "/DeviceRGB";
		output("/ColorSpace " + colorSpace);
		output("/Filter [ /ASCII85Decode /FlateDecode ]");
		// /Length and /Resources refer to objects imageNumber+1 and imageNumber+2. These assume
		// the two objects allocated at the end of this method get the next two object numbers.
		output("/Length " + (imageNumber + 1) + " 0 R");

		if (mask == false && smaskHolder != null) {
			output("/SMask " + smaskHolder.value + " 0 R");
		}

		output("/Resources " + (imageNumber + 2) + " 0 R\n>>");
			
		// Write to the output stream
		output("stream");
		long start = printer.getCurrentOffset();

		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

		// Data is deflated first and then ASCII85-encoded, so the /Filter list names the decoders
		// in the reverse order.
		DeflaterOutputStream deflate = new DeflaterOutputStream(
				new Ascii85OutputStream(byteStream));

		int pixelIndex;

		byte buf[] = new byte[mask ? width : width * 3];

		int pixel;

		int byteIndex;

		int h = pg.getHeight();
		int w = pg.getWidth();

		for (int row = 0; row < h; row++) {
			byteIndex = 0;
			for (int col = 0; col < w; col++) {

				pixelIndex = row * w + col;
				pixel = pixels[pixelIndex];

				// Pixels are packed ARGB, so a mask keeps the alpha byte as gray and an image
				// keeps the three RGB bytes per pixel.
				if (mask) {
					buf[byteIndex++] = (byte) ((pixel >> 24) & 0xFF);
				} else {
					buf[byteIndex++] = (byte) ((pixel >> 16) & 0xFF);
					buf[byteIndex++] = (byte) ((pixel >> 8) & 0xFF);
					buf[byteIndex++] = (byte) (pixel & 0xFF);
				}
			}
			try {
				deflate.write(buf);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			deflate.finish();
			deflate.flush();
			deflate.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// output image & write stream
		int compressedLength = byteStream.size();
		byte[] compressedBytes = byteStream.toByteArray();

		int imageIndex = 0;
		// The encoded bytes are written in 72-byte lines separated by line feeds. For example, 150
		// bytes give lines of 72, 72 and 6.
		while ((imageIndex + 72) < compressedLength) {
			printer.output(compressedBytes, imageIndex, 72);
			imageIndex += 72;
			printer.output((byte) 10);
		}
		printer.output(compressedBytes, imageIndex, compressedLength
				- imageIndex);
		printer.output((byte) 10);
		// Counts the bytes written after the "stream" line, without the final line feed.
		int streamLength = (int) (printer.getCurrentOffset() - start - 1);

		output("endstream\nendobj");

		// in place of length, write indirect PDF reference
		printer.storeObjectReference(++printer.objectNumber, printer
				.getCurrentOffset());
		// The length object supplies the value for the dictionary's indirect /Length reference.
		output(printer.objectNumber + " 0 obj\n" + streamLength + " \nendobj");

		// resource dictionary using indirect reference

		printer.storeObjectReference(++printer.objectNumber, printer
				.getCurrentOffset());
		output(printer.objectNumber + " 0 obj\n<<");
		printer.writeResourcesDictionary();
		output(">>\nendobj");
			}

	protected boolean drawJavaImage(Image img, int x, int y, int width,
			int height, Color bgcolor, ImageObserver observer, boolean draw,
			boolean mask, Int smaskHolder) {

		boolean stored = false;

		// Converts the top edge to the PDF bottom edge. For example, y=10 and height=20 give -30.
		y = -y - height;

		int imageNumber;
		// Only image passes put an image into the cache. A cached image therefore skips its mask
		// pass entirely, and its image pass just draws and registers the existing XObject for the
		// current stream.
		if (printer.imageCache.containsKey(img)) {
			imageNumber = ((Integer) printer.imageCache.get(img)).intValue();
			stored = true;
		} else {
			// The image number is taken from printer.imageNumber before
			// outputImageXObjectDictionary increments it, so the "/Im" name used by Do matches the
			// dictionary's /Name.
			imageNumber = printer.imageNumber;
		}

		if (stored) {
			// don't need to load this again
			if (!mask) {
				if (draw) {
					outputImageDraw(imageNumber, x, y, width, height);
				}

				printer.streamInfo.imagePresent = true;

				Integer so = new Integer(imageNumber);
				if (!printer.streamInfo.imageList.contains(so)) {
					printer.streamInfo.imageList.add(so);
					printer.streamInfo.xObjectList.add(printer.docImageList
							.get(imageNumber));
				}
			}
			return true;
		} else {

			// get height and width of image from img

			int w = img.getWidth(null);
			int h = img.getHeight(null);
			int imgWidth = w, imgHeight = h;

			int pixels[] = new int[w * h];
			PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, pixels, 0, w);

			try {
				pg.grabPixels();
			} catch (InterruptedException e) {
				System.err.println("interrupted waiting for pixels!");
				return false;
			}
			// An interrupted or aborted pixel grab returns false and writes nothing.
			if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
				System.err.println("image fetch aborted or errored");
				return false;
			}

			if (draw) {
				outputImageDraw(imageNumber, x, y, width, height);
			}


			Integer iImageNumber = new Integer(imageNumber);
			if (mask == false) {
				printer.imageCache.put(img, iImageNumber);
			}
			printer.streamInfo.imageList.add(iImageNumber);

			// Reserves the XObject's object number. For a mask, it is also stored in smaskHolder
			// for the following image pass.
			int objectNumber = ++printer.objectNumber;
			Integer iResource = new Integer(objectNumber);

			printer.docImageList.add(iResource);
			printer.streamInfo.xObjectList.add(iResource);

			if (mask && smaskHolder != null) {
				smaskHolder.value = objectNumber;
			}

			// The XObject is written into a separate printer stream, then output returns to the
			// page content.
			printer.switchToNewStream();

			outputImageXObjectDictionary(objectNumber, imgWidth, imgHeight, pg,
					pixels, mask, smaskHolder);

			printer.switchBackToOldStream();
			
		}
		return true;
	}

	protected void outputImageDraw(int imageNumber, double xloc, double yloc,
			double width, double height) {

		output("q");

		// Maps the unit square to width × height at (xloc, yloc) and clips to it before painting
		// the image, all inside its own "q"/"Q".
		output(width + " 0 0 " + height + " " + xloc + " " + yloc + " cm");

		output("0 0 1 1 re W n");

		output("/Im" + imageNumber + " Do");
		output("Q");
	}

	protected String octal3(char c) {
		// Pads to three octal digits and prefixes a backslash. For example, char 7 gives "\007"
		// and 0x80 gives "\200".
		StringBuffer buf = new StringBuffer(Integer.toOctalString(c));
		for (int i = buf.length(); i < 3; i++) {
			buf.insert(0, 0);
		}
		buf.insert(0, '\\');
		return buf.toString();
	}

}
