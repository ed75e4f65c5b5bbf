/*
 * Renders a parsed MIB or PIB module as an SMI-style source listing in a PDF, coloring keywords,
 * clauses, types, values, identifiers, comments and text with fonts built from the given style
 * list. writePDF sets up the layout document, page footer and outline, then writeModule walks the
 * module header, imports, module identity and each object, and writeObject picks one writer per
 * object kind; each writer builds a Paragraph from small styled Chunk flows. Every written object
 * opens with a named anchor and is recorded in the bookmarks map, and object references become
 * links to those anchors. While the document is saved, BookmarkAnnotationProcessor sees each drawn
 * anchor and, through the document's resource cache that carries the bookmarks and repository,
 * adds outline entries, nested under the parent's entry when the outline is a tree. smiversion,
 * moduleName, currentDate and the bookmarks map are per-call state reset by writePDF, so calls on
 * one instance must not overlap.
 */
package com.taldatec.mib.pdf;

import com.taldatec.common.font.FontStyle;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBCompliance;
import com.taldatec.mib.MIBComplianceModule;
import com.taldatec.mib.MIBEnum;
import com.taldatec.mib.MIBException;
import com.taldatec.mib.MIBGroup;
import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBIndexPart;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectOrderComparator;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRange;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBRevision;
import com.taldatec.mib.MIBSupportedModule;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.MIBVariation;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.mib.pib.PIBComplianceObject;
import com.taldatec.mib.pib.PIBIndexPart;
import com.taldatec.mib.pib.PIBModule;
import com.taldatec.mib.pib.PIBObjectType;
import com.taldatec.smi.IEnum;
import com.taldatec.smiparser.SMI;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.pdmodel.DefaultResourceCache;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.ResourceCache;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.color.PDColorSpace;
import org.apache.pdfbox.pdmodel.graphics.pattern.PDAbstractPattern;
import org.apache.pdfbox.pdmodel.graphics.shading.PDShading;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Orientation;
import rst.pdfbox.layout.elements.PageFormat;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.render.ColumnLayout;
import rst.pdfbox.layout.elements.render.RenderContext;
import rst.pdfbox.layout.elements.render.RenderListener;
import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.DrawContext;
import rst.pdfbox.layout.text.FontDescriptor;
import rst.pdfbox.layout.text.NewLine;
import rst.pdfbox.layout.text.Position;
import rst.pdfbox.layout.text.StyledText;
import rst.pdfbox.layout.text.TextFlow;
import rst.pdfbox.layout.text.TextFlowUtil;
import rst.pdfbox.layout.text.TextSequenceUtil;
import rst.pdfbox.layout.text.annotations.Annotated;
import rst.pdfbox.layout.text.annotations.AnnotatedStyledText;
import rst.pdfbox.layout.text.annotations.AnnotationProcessor;
import rst.pdfbox.layout.text.annotations.AnnotationProcessorFactory;
import rst.pdfbox.layout.text.annotations.Annotations;

public class MIBModule2PDF {
	/**
	 * Names of the FontStyle entries looked up in fonts; the style list given to the constructor
	 * must contain each of these names, since the chunk builders use the looked-up FontAndColor
	 * without a null check.
	 */
	private static final String STYLE_COMMENT = "Comments";
	private static final String STYLE_KEYWORD = "Keywords";
	private static final String STYLE_IDENTIFIER = "Identifier";
	private static final String STYLE_VALUE = "Values";
	private static final String STYLE_TYPE = "Types";
	private static final String STYLE_CLAUSE = "Clauses";
	private static final String STYLE_TEXT = "Text";

	/**
	 * Default value of mode: 160 is 0x80 plus 0x20, so bit 0x20, which turns on the OID and date
	 * comments, is set and bit 0x400, which puts the OID comment inline, is clear.
	 */
	private static final int TREE_MODE = 160;
	private static final int FLAT_MODE = 160;
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Formats currentDate for the page footer when displayCurrentDate is set.
	 */
	private static final SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);

	/**
	 * Resolves names, parents, effective syntaxes and same-named objects across modules; it is
	 * also handed to the resource cache so the outline tree can find parents.
	 */
	private MIBRepository rep;
	/**
	 * Kept so setFontSize can rebuild the styled fonts.
	 */
	private List<FontStyle> fontStyles;
	/**
	 * Spaces per indent level used by tab; e.g. tab(3) with 8 gives 24 spaces.
	 */
	private int tabSize = 8;
	/**
	 * Copied from the module in writePDF; decides ACCESS versus MAX-ACCESS and whether compliance,
	 * agent capability and module identity sections are written.
	 */
	private int smiversion = 2;
	/**
	 * Bit flags handed to MIBObjectOrderComparator for object order and tested with 0x20 and 0x400
	 * for OID and date comments.
	 */
	private int mode = TREE_MODE;
	private float leading = 11;
	private float fontSize = 10;
	/**
	 * Printed at the left of every page footer.
	 */
	private String moduleName = "";
	/**
	 * Set once per writePDF so every page footer shows the same date.
	 */
	private Date currentDate;
	/**
	 * Base font for normal chunks and for styles that are neither bold nor italic; changing it
	 * does not touch fonts already built by initFonts.
	 */
	private PDFont defaultFont = PDType1Font.COURIER;
	/**
	 * FontStyle name to font and color, rebuilt by initFonts; a later style with the same name
	 * replaces an earlier one.
	 */
	private Map<String, FontAndColor> fonts = new HashMap<>();
	private boolean keepTogether;
	private boolean displayPageNumbers;
	/**
	 * Read in writePDF when the resource cache is built, so it must be set before that call.
	 */
	private boolean outlineTree = true;
	private boolean showBookmarks = true;
	/**
	 * Sanitized object name to the object written under that anchor, filled by buildObject while
	 * the document is built and read by BookmarkAnnotationProcessor during save; a later object
	 * with the same sanitized name replaces the earlier one.
	 */
	private LinkedHashMap<String, Object> bookmarks = new LinkedHashMap<>();
	private int lastBookmark = 0;
	/**
	 * Adds the date in the footer center, only when page numbers are shown.
	 */
	private boolean displayCurrentDate;

	/**
	 * Builds the styled fonts at once, at the initial font size of 10.
	 */
	public MIBModule2PDF(MIBRepository rep, List<FontStyle> fontStyles, int tabSize) {
		this.rep = rep;
		this.fontStyles = fontStyles;
		this.tabSize = tabSize;
		initFonts(fontStyles);
	}

	/**
	 * Styled fonts are rebuilt at the new size, and normal chunks read fontSize when they are
	 * made, so call this before writePDF.
	 */
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
		initFonts(fontStyles);
	}

	/**
	 * Maps each style to a Courier variant by its bold and italic flags, uses defaultFont when
	 * neither is set, and keeps the style's color.
	 */
	private void initFonts(List<FontStyle> fontStyles) {
		for (FontStyle style : fontStyles) {
			PDFont font = defaultFont;
			if (style.isBold() && style.isItalic()) {
				font = PDType1Font.COURIER_BOLD_OBLIQUE;
			} else if (style.isBold()) {
				font = PDType1Font.COURIER_BOLD;
			} else if (style.isItalic()) {
				font = PDType1Font.COURIER_OBLIQUE;
			}
			// Styled fonts take the current font size. setFontSize rebuilds them, so styled and
			// plain chunks share one size.
			FontAndColor fontAndColor = new FontAndColor(new FontDescriptor(font, fontSize), style.getColor());
			fonts.put(style.getName(), fontAndColor);
		}
	}

	/**
	 * Returns num times tabSize spaces; e.g. num 2 with tabSize 8 gives 16 spaces, and num 0 gives
	 * an empty string.
	 */
	private String tab(int num) {
		StringBuilder buf = new StringBuilder(num);
		for (int i = 0; i < num * tabSize; i++) {
			buf.append(' ');
		}
		return buf.toString();
	}

	/**
	 * Writes the given MIB module to a PDF document.
	 *
	 * @param m the module to convert
	 * @param os the output stream to write to
	 */
	public void writePDF(MIBModule m, OutputStream os, String creator, PDRectangle pageSize, int marginLeft, int marginRight, int marginTop, int marginBottom) throws IOException {

		// A null page size falls back to A4. The module's SMI version and name and the current
		// date go into fields first, because the writers and the footer listener read them later.
		if(pageSize == null) pageSize = PDRectangle.A4;

		currentDate = new Date();
		smiversion = m.getSMIVersion();
		moduleName = m.getModuleName();
		// Portrait page with the given margins in points; the footer below is drawn at height 30
		// whatever the margins are.
		PageFormat pageFormat = new PageFormat(pageSize, rst.pdfbox.layout.elements.Orientation.Portrait, marginLeft, marginRight, marginTop, marginBottom);
		// The processor is registered by class, so the layout library creates its instance; it
		// reaches this call's bookmarks only through the resource cache set below.
		AnnotationProcessorFactory.register(BookmarkAnnotationProcessor.class);
		Document doc = new Document(pageFormat);

		// Author comes from the user.name system property; keywords name the module and SMIv1 or
		// SMIv2 by its version.
		PDDocumentInformation documentInformation = new PDDocumentInformation();
		documentInformation.setAuthor(System.getProperty("user.name"));
		documentInformation.setCreator(creator);
		documentInformation.setTitle(m.getModuleName());
		documentInformation.setKeywords( m.getModuleName()+", "+ (m.getSMIVersion() == 1 ? "SMIv1" : "SMIv2") +", MIB specification");
		doc.getPDDocument().setDocumentInformation(documentInformation);

		// One column with no gap; leading empty vertical space is kept so newlines at the top of a
		// column keep their height.
		ColumnLayout columnLayout = new ColumnLayout(1,0);
		columnLayout.setRemoveLeadingEmptyVerticalSpace(false);
		doc.add(columnLayout);

		// The bookmarks map must be replaced before the cache is built on the next line, because
		// the cache keeps a reference to this map while buildObject fills it later.
		initBookmarks(m);
		PDDocumentOutline outline = new PDDocumentOutline();
		doc.getPDDocument().setResourceCache(new ResourceCacheWithBookmarks(new DefaultResourceCache(), bookmarks, rep, isOutlineAsTree()));
		// Starts empty; the annotation processor appends entries to it as anchors are drawn.
		doc.getPDDocument().getDocumentCatalog().setDocumentOutline(outline);

		// Runs during doc.save as each page is rendered.
		doc.addRenderListener(new RenderListener() {

			@Override
			public void beforePage(RenderContext renderContext) {

			}

			@Override
			public void afterPage(RenderContext renderContext) throws IOException {
				// The module name and the date are tied to this same flag, so nothing is drawn in
				// the footer when it is off.
				if(!displayPageNumbers) return;

				float marginLeft = renderContext.getDocument().getPageFormat().getMarginLeft();

				// get page number
				int pageN = renderContext.getPageIndex()+1;

				// draw left (document name)
				TextFlow text = TextFlowUtil.createTextFlow(moduleName, 10, PDType1Font.TIMES_ROMAN);
				// Module name at the left margin, at height 30, in 10 pt Times Roman.
				text.drawText(renderContext.getContentStream(), new Position(marginLeft, 30), Alignment.Left, null);

				// draw center (date)
				if(displayCurrentDate){
					// Centers the date in the content width: e.g. margin 40, width 515 and text
					// width 60 give 40 + 257.5 - 30 = 267.5.
					String content = df.format(currentDate);
					text = TextFlowUtil.createTextFlow(content, 10, PDType1Font.TIMES_ROMAN);
					// center = marginLeft + width / 2 - text.getWidth() / 2
					text.drawText(renderContext.getContentStream(), new Position(marginLeft + (renderContext.getWidth() / 2) - text.getWidth() / 2, 30), Alignment.Right, null);
				}

				// draw right (page number)
				String content = String.format("Page %s", pageN);
				text = TextFlowUtil.createTextFlow(content, 10, PDType1Font.TIMES_ROMAN);
				// getOffset gives the x that right-aligns the text in the content width, then the
				// left margin is added.
				float offset = marginLeft + TextSequenceUtil.getOffset(text, renderContext.getWidth(), Alignment.Right);
				text.drawText(renderContext.getContentStream(), new Position(offset, 30), Alignment.Right, null);
			}
		});

		if (m.hasCopyrightComment()) {
			Paragraph p = new Paragraph();
			p.add(new TextParagraph(m.getCopyrightComment(), fonts.get(STYLE_COMMENT)));
			doc.add(p);
		}
		Paragraph p = new Paragraph();
		p.add(new NewLine());
		doc.add(p);
		writeModule(doc, m);
		if (m.hasCopyrightCommentEnd()) {
			p = new Paragraph();
			p.add(new TextParagraph(m.getCopyrightCommentEnd(), fonts.get(STYLE_COMMENT)));
			doc.add(p);
		}
		// Save failures are printed and passed to the caller. The stream may then hold partial
		// output.
		try {
			doc.save(os);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Appends a line break and returns the same flow for chaining.
	 */
	private static TextFlow newline(TextFlow p){
		p.add(new NewLine());
		return p;
	}

	// Text flow that keeps the line breaks of the given text
	private class TextParagraph extends TextFlow{
		private String text;
		private FontAndColor fontAndColor;

		public TextParagraph(String text, FontAndColor fontAndColor){
			this.text = text;
			this.fontAndColor = fontAndColor;

			convertNewLinesToFlow(text, fontAndColor, this);
		}
	}

	/**
	 * Each newline becomes a NewLine break and each run between newlines a StyledText with the
	 * descriptor's font and size and the color; e.g. "a\n\nb" gives a, break, break, b. Null or
	 * empty text adds nothing.
	 */
	public static void convertNewLinesToFlow(String text, FontAndColor fontAndColor, TextFlow textFlow){
		if(text == null) return;
		StringTokenizer st = new StringTokenizer(text, "\n", true);
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			if (line.equals("\n")) {
				newline(textFlow);
			} else {
				textFlow.add(new StyledText(line, fontAndColor.getFontDescriptor().getSize(), fontAndColor.getFontDescriptor().getFont(), fontAndColor.getColor()));
			}
		}
	}

	/**
	 * Starts each writePDF with an empty bookmark map and a zero counter.
	 */
	private void initBookmarks(MIBModule m) {
		bookmarks = new LinkedHashMap<>();
		lastBookmark = 0;
	}

	/**
	 * Plain run in defaultFont at the current fontSize, always black, read when the chunk is made
	 * rather than taken from fonts.
	 */
	private Chunk normal(String text) {
		return new Chunk(text, new FontAndColor(new FontDescriptor(defaultFont, fontSize), Color.black));
	}

	private Chunk keyWord(String keyword) {
		return new Chunk(keyword, fonts.get(STYLE_KEYWORD));
	}

	private Chunk comment(String text) {
		return new Chunk(text, fonts.get(STYLE_COMMENT));
	}

	private Chunk text(String text) {
		return new Chunk(text, fonts.get(STYLE_TEXT));
	}

	/**
	 * Indents every line of a possibly multi-line string by ident levels; newlines stay as breaks
	 * and carriage returns are dropped, so "a\r\nb" at ident 2 with tabSize 8 gives 16 spaces and
	 * a, a break, then 16 spaces and b. Null gives an indented empty quoted string.
	 */
	private TextFlow text(int ident, String lines) {
		String prefix = tab(ident);
		if (lines == null) {
			return new TextParagraph(prefix + "\"\"", fonts.get(STYLE_TEXT));
		}
		StringTokenizer st = new StringTokenizer(lines, "\n\r", true);
		Paragraph p = new Paragraph();
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			if (s.equals("\n")) {
				p.add(text(s));
			} else if (!s.equals("\r")) {
				p.add(text(prefix + s));
			}
		}
		return p;
	}

	private Chunk clause(String text) {
		return new Chunk(text, fonts.get(STYLE_CLAUSE));
	}

	private Chunk type(String text) {
		return new Chunk(text, fonts.get(STYLE_TYPE));
	}

	private Chunk value(String value) {
		return new Chunk(value, fonts.get(STYLE_VALUE));
	}

	private Chunk identifier(String value) {
		return new Chunk(value, fonts.get(STYLE_IDENTIFIER));
	}

	/**
	 * Builds link markup whose target is the sanitized name, qualified by module when given, while
	 * the label keeps the original name; e.g. a-b with module M links to #M.a0b and shows M.a-b.
	 * The link lands only if objectRef made an anchor with the same name.
	 */
	private Paragraph objectLink(String objectName, String moduleName) {
		String objectNameRef = sanitizeLinkName(objectName);
		Paragraph chunk = new Paragraph();
		FontAndColor fontAndColor = fonts.get(STYLE_IDENTIFIER);

		String txt;
		if (moduleName != null) {
			txt = "{link[#" + moduleName + "." + objectNameRef + "]}" + moduleName + "." + objectName + "{link}";
		} else {
			txt = "{link[#" + objectNameRef + "]}" + objectName + "{link}";
		}

		addMarkupText(chunk, fontAndColor, txt);
		return chunk;
	}

	/**
	 * Equal bounds print one value, otherwise lower..upper; e.g. 0 and 255 give 0..255, 4 and 4
	 * give 4.
	 */
	private void writeRange(Paragraph doc, MIBRange range) {
		if (range.getLower().equals(range.getUpper())) {
			doc.add(value(range.getUpper().toString()));
		} else {
			doc.add(value(range.getLower().toString()));
			doc.add(normal(".."));
			doc.add(value(range.getUpper().toString()));
		}
	}

	/**
	 * Writes label(value), e.g. up(1).
	 */
	private void writeEnum(Paragraph doc, IEnum enumeration) {
		doc.add(identifier(enumeration.getLabel()));
		doc.add(normal("("));
		doc.add(value(enumeration.getValue()));
		doc.add(normal(")"));
	}

	/**
	 * Syntax types 0, 1 and 3 print the syntax name, as a link when the repository knows an object
	 * of that name, followed by any ranges; type 2 prints SEQUENCE OF and the name. Enumerations
	 * follow for any type.
	 */
	private void writeSyntax(Paragraph doc, MIBSyntax syn) {
		switch (syn.getType()) {
			case 0:
			case 1:
			case 3:
				if (rep.getObject(syn.getSyntax()) != null) {
					doc.add(objectLink(syn.getSyntax(), null));
				} else {
					doc.add(type(syn.getSyntax()));
				}
				if (syn.hasRanges()) {
					// Ranges are wrapped in SIZE only when the effective base syntax, resolved
					// through the repository, is one of three entries of SMI.SMI_SYNTAX; e.g.
					// ranges 0..255 and 4 then give " (SIZE (0..255 | 4))", otherwise " (0..255 |
					// 4)".
					MIBTextualConvention effective = rep.getEffectiveSyntax(syn);
					MIBSyntax base = effective.getSyntax();
					if (base.getSyntax().equals(SMI.SMI_SYNTAX[1])
							|| base.getSyntax().equals(SMI.SMI_SYNTAX[10])
							|| base.getSyntax().equals(SMI.SMI_SYNTAX[12])) {
						doc.add(normal(" ("));
						doc.add(keyWord("SIZE"));
					}
					doc.add(normal(" ("));
					Enumeration en = syn.getRangesVector().elements();
					while (en.hasMoreElements()) {
						writeRange(doc, (MIBRange) en.nextElement());
						if (en.hasMoreElements()) {
							doc.add(normal(" | "));
						}
					}
					doc.add(normal(")"));
					// Closes the SIZE parenthesis under the same test as above, so the brackets
					// balance.
					if (base.getSyntax().equals(SMI.SMI_SYNTAX[1])
							|| base.getSyntax().equals(SMI.SMI_SYNTAX[10])
							|| base.getSyntax().equals(SMI.SMI_SYNTAX[12])) {
						doc.add(normal(")"));
					}
				}
				break;
			case 2:
				doc.add(keyWord("SEQUENCE OF "));
				doc.add(value(syn.getSyntax()));
				break;
		}
		if (syn.hasEnums()) {
			writeEnums(doc, syn.getEnumsVector());
		}
	}

	/**
	 * Lays out enumerations in braces, one per line at three indent levels. An item with a comment
	 * is padded to the longest entry, as measured by MIBObject.getMaxLength, plus one, so comments
	 * line up, and further comment lines are indented past that column.
	 */
	private void writeEnums(Paragraph doc, List<MIBEnum> enums) {
		doc.add(normal(" {\n" + tab(3)));
		int max = MIBObject.getMaxLength(enums.iterator());
		Iterator<MIBEnum> en = enums.iterator();
		while (en.hasNext()) {

			MIBEnum enumeration = en.next();
			writeEnum(doc, enumeration);
			// The separator is written before the padding and comment, so the comma follows the
			// value and is not inside the comment.
			if (enumeration.hasComment()) {
				if (en.hasNext()) {
					doc.add(normal(","));
				} else {
					doc.add(normal(" "));
				}
				String space = MIBObject.space(max - enumeration.toString().length() + 1);
				doc.add(normal(space));
				String lines = enumeration.getComment();
				// A comment without a newline is written whole; otherwise its first line goes here
				// and the rest, starting at the newline, is split below. StringTokenizer drops the
				// newline delimiters, so blank comment lines are skipped.
				String first = enumeration.getComment();
				int suffix = lines.indexOf('\n');
				if (suffix < 0) {
					lines = null;
				} else {
					first = lines.substring(0, suffix);
					lines = lines.substring(suffix);
				}
				doc.add(comment(tab(1) + first));
				// write the remaining comment lines
				if (lines != null) {
					StringTokenizer st = new StringTokenizer(lines, "\n");
					while (st.hasMoreTokens()) {
						doc.add(normal("\n" + tab(4) + MIBObject.space(max)));
						doc.add(comment(st.nextToken()));
					}
				}
				doc.add(normal("\n" + tab(3)));
			} else {
				// Items without a comment end with a comma and a line break; the last one gets a
				// space before the closing brace.
				if (en.hasNext()) {
					doc.add(normal(",\n" + tab(3)));
				} else {
					doc.add(normal(" "));
				}
			}
		}
		doc.add(normal("}"));
	}

	/**
	 * Writes STATUS, DESCRIPTION, PIB install errors and REFERENCE. A missing status prints
	 * current and a missing description an empty quoted string, so both clauses always appear.
	 */
	private void writeSmiDefBegin(Paragraph doc, MIBObject o) {
		doc.add(normal(tab(1)));
		doc.add(clause("STATUS      "));
		if (!o.hasStatus()) {
			doc.add(normal("current"));
		} else {
			doc.add(normal(o.getStatus()));
		}
		doc.add(normal("\n" + tab(1)));
		doc.add(clause("DESCRIPTION"));
		if (!o.hasDescription()) {
			doc.add(text(" \"\"\n"));
		} else {
			doc.add(normal("\n"));
			doc.add(text(2, o.getDescription()));
			doc.add(normal("\n"));
		}
		if (o instanceof PIBObjectType) {
			doc.add(normal(tab(1)));
			doc.add(clause("INSTALL-ERRORS"));
			writeEnums(doc, ((PIBObjectType) o).getInstallErrors());
			doc.add(normal("\n"));
		}
		// REFERENCE text follows the clause name on the same line, while DESCRIPTION starts on the
		// next line.
		if (o.hasReference()) {
			doc.add(normal(tab(1)));
			doc.add(clause("REFERENCE"));
			doc.add(text(2, o.getReference()));
			doc.add(normal("\n"));
		}
	}

	/**
	 * Writes an OID in braces. With a parent it prints a link to the parent and then only the
	 * sub-IDs below it, e.g. OID 1.3.6.1.2.1.2 under a parent at 1.3.6.1.2.1 gives one sub-ID, 2;
	 * without a parent every sub-ID is printed. qualified, when not null, is the module name used
	 * in the parent link.
	 */
	private void writeObjectID(Paragraph doc, ObjectID oid, MIBObject parent, String qualified) {
		try {
			int diff = oid.size();
			doc.add(normal("{ "));
			if (parent != null) {
				diff = oid.size() - parent.getOid().size();
				doc.add(objectLink(
						parent.getName(), qualified));
			}
			doc.add(normal(" "));

			for (int i = oid.size() - diff; i < oid.size(); i++) {
				String oname = null;
				if (i + 1 < oid.size()) {
					rep.getObjectName(oid.getPrefix(i + 1));
				}
				if (oname != null) {
					doc.add(identifier(oname));
					doc.add(normal("("));
					doc.add(value(oid.getSubID(i)));
					doc.add(normal(")"));
				} else {
					doc.add(value(oid.getSubID(i)));
				}
				doc.add(normal(" "));
			}
			doc.add(normal("}"));
		} catch (ObjectIDFormatException ex) {
			doc.add(normal("{ " + oid.toString() + " }"));
		}
	}

	/**
	 * Qualifies the parent link with the parent's module name only when the repository holds more
	 * than one object with the parent's name and that module name is known, in line with the
	 * qualified anchors writeImport emits for such names.
	 */
	private void writeSmiOidDef(Paragraph doc, MIBObject o, MIBObject parent) {
		MIBObject[] parents = rep.getObjectsByName(parent.getName());
		if (parents != null && parents.length > 1) {
			String m = rep.getModuleName(parent.getModuleID());
			if (m == null) {
				writeObjectID(doc, o.getOid(), parent, null);
			} else {
				writeObjectID(doc, o.getOid(), parent, m);
			}
		} else {
			writeObjectID(doc, o.getOid(), parent, null);
		}
	}

	/**
	 * Writes the ::= assignment. With bit 0x20 of mode the printable OID is added as a comment,
	 * inline when bit 0x400 is also set and on its own line otherwise; the default mode 160 gives
	 * the own-line form.
	 */
	private void writeSmiDefEnd(Paragraph doc, MIBObject o) {
		if ((mode & 0x20) > 0) {
			if ((mode & 0x400) > 0) {
				doc.add(comment(" -- " + o.getPrintableOid() + " --  "));
			} else {
				doc.add(normal(tab(1)));
				doc.add(comment("-- " + o.getPrintableOid()));
				doc.add(normal("\n"));
				doc.add(normal(tab(1)));
			}
		} else {
			doc.add(normal(tab(1)));
		}
		doc.add(keyWord("::= "));
		MIBObject parent = rep.getParent(o);
		// With no parent in the repository the OID is written in its full SMI form.
		if (parent == null) {
			doc.add(normal(o.getOid().toSMI()));
		} else if (o instanceof MIBModule && parent.getModuleID() == o.getModuleID()) {
			while (parent != null && parent.getModuleID() == o.getModuleID()) {
				parent = rep.getParent(parent);
			}
			if (parent == null) {
				writeObjectID(doc, o.getOid(), parent, null);
			} else {
				writeSmiOidDef(doc, o, parent);
			}
		} else {
			writeSmiOidDef(doc, o, parent);
		}
	}

	/**
	 * Index type 1 prints INDEX, or PIB-INDEX for PIB parts, type 3 EXTENDS and any other
	 * AUGMENTS. Names are linked one per line, and IMPLIED marks only the last.
	 */
	private void writeIndex(Paragraph doc, MIBIndexPart index) {
		if (index.getType() == 1) {
			if (index instanceof PIBIndexPart) {
				doc.add(clause("PIB-INDEX "));
			} else {
				doc.add(clause("INDEX "));
			}
		} else if (index.getType() == 3) {
			doc.add(clause("EXTENDS "));
		} else {
			doc.add(clause("AUGMENTS "));
		}
		doc.add(normal("{\n"));
		Vector v = index.getIndexPartVector();
		Enumeration en = v.elements();
		while (en.hasMoreElements()) {
			String element = (String) en.nextElement();
			doc.add(normal(tab(2)));
			if (index.isImplied() && !en.hasMoreElements()) {
				doc.add(keyWord("IMPLIED "));
			}
			doc.add(objectLink(element, null));
			if (en.hasMoreElements()) {
				doc.add(normal(",\n"));
			} else {
				doc.add(normal("\n"));
			}
		}
		doc.add(normal(tab(1) + "}\n"));
	}

	/**
	 * Objects of type 0 that carry a status become OBJECT-IDENTITY with status and description;
	 * all others a bare OBJECT IDENTIFIER assignment.
	 */
	private void writeObjectIdentity(Document d, MIBObject o) {
		Paragraph doc = buildObject(d, o);
		if (o.getType() == 0 && o.hasStatus()) {
			// write only object identity if status is set and object
			doc.add(keyWord(" OBJECT-IDENTITY\n"));
			writeSmiDefBegin(doc, o);
		} else {
			doc.add(keyWord(" OBJECT IDENTIFIER"));
		}
		doc.add(normal("\n"));
		writeSmiDefEnd(doc, o);
		d.add(doc);
	}

	/**
	 * Writes an OBJECT-TYPE with SYNTAX, UNITS, access, the common clauses, index parts, PIB
	 * uniqueness, DEFVAL and the OID assignment, and for tables the entry SEQUENCE type after it.
	 */
	private void writeObjectType(Document d, MIBObjectType o) {
		Paragraph doc = buildObject(d, o);
		doc.add(keyWord(" OBJECT-TYPE"));

		doc.add(normal("\n" + tab(1)));
		doc.add(clause("SYNTAX      "));
		writeSyntax(doc, o.getSyntax());
		doc.add(normal("\n"));
		if (o.hasUnits()) {
			doc.add(normal(tab(1)));
			doc.add(clause("UNITS       "));
			// Units go in an indented block only when they hold a newline after the first
			// character; otherwise they follow the clause on one line.
			if (o.getUnits().indexOf('\n') > 0) {
				doc.add(normal("\n"));
				doc.add(text(2, o.getUnits()));
			} else {
				doc.add(text(o.getUnits()));
			}
			doc.add(normal("\n"));
		}
		doc.add(normal(tab(1)));
		if (o.getAccess() != null) {
			// SMIv1 modules use ACCESS, later versions MAX-ACCESS.
			if (smiversion == 1) {
				doc.add(clause("ACCESS      "));
			} else {
				doc.add(clause("MAX-ACCESS  "));
			}
			doc.add(normal(o.getAccess()));
			doc.add(normal("\n"));
		}
		writeSmiDefBegin(doc, o);
		if (o.hasIndexPart()) {
			doc.add(normal(tab(1)));
			writeIndex(doc, o.getIndexPart());
		}
		// PIB object types add their MIB index part and, when set, a UNIQUENESS list of linked
		// names.
		if (o instanceof PIBObjectType) {
			doc.add(normal(tab(1)));
			writeIndex(doc, ((PIBObjectType) o).getMibIndexPart());
			if (((PIBObjectType) o).getUniqueObjects() != null) {
				doc.add(normal(tab(1)));
				doc.add(clause("UNIQUENESS  "));
				doc.add(normal("{"));
				newline(doc);
				for(Iterator<String> it = ((PIBObjectType) o).getUniqueObjects().iterator(); it.hasNext();){
					String element = it.next();
					doc.add(normal(tab(2)));
					doc.add(objectLink(element, null));
					if (it.hasNext()) {
						doc.add(normal(",\n"));
					} else {
						doc.add(normal("\n"));
					}
				}
				doc.add(normal(tab(1) + "}\n"));
			}
		}
		if (o.hasDefaultValue()) {
			doc.add(normal(tab(1)));
			doc.add(clause("DEFVAL      "));
			doc.add(normal("{ "));
			doc.add(value(o.getDefaultValue()));
			doc.add(normal(" }\n"));
		}
		writeSmiDefEnd(doc, o);
		if (rep != null && o.isTable()) {
			// also print the SEQUENCE of the table entries
			doc.add(normal("\n\n"));
			doc.add(identifier(o.getSyntax().getSyntax()));
			doc.add(normal(" ::= "));
			doc.add(keyWord("SEQUENCE"));
			doc.add(normal(" {\n"));
			// Entry names are padded to the longest name plus one so their syntaxes line up; an
			// empty entry list closes the brace at once.
			int max = MIBObject.getMaxLength(o.getTableEntriesVector().iterator());
			if (o.getTableEntriesVector().size() == 0) {
				doc.add(normal(tab(1) + "}\n"));
			}
			Enumeration en = o.getTableEntriesVector().elements();
			while (en.hasMoreElements()) {
				String s = (String) en.nextElement();
				doc.add(normal(tab(2)));
				doc.add(objectLink(s, null));
				doc.add(normal(MIBObject.space(max - s.length() + 1)));
				// The syntax shown beside each entry comes from the repository object of that
				// name, and the closing brace follows the last entry.
				MIBObjectType ot = (MIBObjectType) rep.getObject(s);
				if (ot == null) {
					continue;
				}
				doc.add(identifier(ot.getSyntax().getSyntax()));
				if (en.hasMoreElements()) {
					doc.add(normal(",\n"));
				} else {
					doc.add(normal("\n" + tab(1) + "}\n"));
				}
			}
			doc.add(normal("\n"));
		}
		d.add(doc);
	}

	/**
	 * Starts every object: its leading comment, if any, becomes a separate paragraph before it,
	 * then the new paragraph opens with a line break sized to the identifier font and an anchor on
	 * the object name. The object is stored under the same sanitized name as the anchor, so the
	 * annotation processor can match them when the page is drawn.
	 */
	private Paragraph buildObject(Document doc, MIBObject o) {
		if (o.hasComment()) {
			Paragraph p = new Paragraph();
			p.add(comment(o.getComment()));
			doc.add(p);
		}

		Paragraph para = new Paragraph();
		para.add(new NewLine(fonts.get(STYLE_IDENTIFIER).getFontDescriptor()));
		para.add(objectRef(null, o.getName()));

		bookmarks.put(sanitizeLinkName(o.getName()), o);

		return para;
	}

	/**
	 * Lists names one per line at the given indent, comma-separated, as links when link is true
	 * and as plain identifiers otherwise; an empty enumeration gives an empty paragraph.
	 */
	private Paragraph objectRefs(int indent, Enumeration en, boolean link) {
		Paragraph doc = new Paragraph();
		while (en.hasMoreElements()) {
			String element = (String) en.nextElement();
			doc.add(normal(tab(indent)));
			if (link) {
				doc.add(objectLink(element, null));
			} else {
				doc.add(identifier(element));
			}
			if (en.hasMoreElements()) {
				doc.add(normal(",\n"));
			} else {
				doc.add(normal("\n"));
			}
		}
		return doc;
	}

	/**
	 * SMIv1 traps are written as TRAP-TYPE with ENTERPRISE, VARIABLES and DESCRIPTION and end with
	 * ::= and only the last sub-ID; other notifications are written as NOTIFICATION-TYPE with
	 * OBJECTS, the common clauses and the full OID assignment.
	 */
	private void writeNotifyType(Document d, MIBNotifyType o) {
		Paragraph doc = buildObject(d, o);
		if (o.isV1Trap()) {
			doc.add(keyWord(" TRAP-TYPE"));
			doc.add(normal("\n" + tab(1)));
			doc.add(clause("ENTERPRISE "));
			// The enterprise is plain text, not a link.
			doc.add(normal(o.getEnterprise() + "\n"));
			if (o.hasVariables()) {
				doc.add(normal(tab(1)));
				doc.add(clause("VARIABLES"));
				doc.add(normal(" {\n"));
				doc.add(objectRefs(2, o.getVariablesVector().elements(), true));
				doc.add(normal(tab(1) + "}\n"));
			}
			if (o.hasDescription()) {
				doc.add(normal("\n" + tab(1)));
				doc.add(clause("DESCRIPTION "));
				doc.add(normal("\n"));
				if (!o.hasDescription()) {
					doc.add(text(" \"\"\n"));
				} else {
					doc.add(normal("\n"));
					doc.add(text(2, o.getDescription()));
					doc.add(normal("\n"));
				}
			}
		} else {
			doc.add(clause(" NOTIFICATION-TYPE"));
			doc.add(normal("\n"));
			if (o.hasVariables()) {
				doc.add(normal(tab(1)));
				doc.add(clause("OBJECTS"));
				doc.add(normal(" {\n"));
				doc.add(objectRefs(2, o.getVariablesVector().elements(), true));
				doc.add(normal(tab(1) + "}\n"));
			}
			writeSmiDefBegin(doc, o);
		}
		if (o.isV1Trap()) {
			try {
				doc.add(normal(" ::= "));
				doc.add(value("" + o.getOid().getLastSubID()));
				doc.add(normal("\n"));
			} catch (ObjectIDFormatException e) {
				// ignore
			}
		} else {
			// notification types end with the full OID assignment
			writeSmiDefEnd(doc, o);
		}
		d.add(doc);
	}

	/**
	 * The keyword is looked up in SMI.ENTRY_TYPES by the group's type; type 7 lists its members
	 * under NOTIFICATIONS, all other types under OBJECTS.
	 */
	private void writeGroup(Document d, MIBGroup o) {
		Paragraph doc = buildObject(d, o);
		doc.add(keyWord(" " + SMI.ENTRY_TYPES[o.getType()]));
		doc.add(normal("\n"));
		if (o.getType() == 7) {
			doc.add(normal(tab(1)));
			doc.add(clause("NOTIFICATIONS"));
			doc.add(normal(" {\n"));
		} else {
			doc.add(normal(tab(1)));
			doc.add(clause("OBJECTS"));
			doc.add(normal(" {\n"));
		}
		doc.add(objectRefs(2, o.getObjectsVector().elements(), true));
		doc.add(normal(tab(1) + "}\n"));
		writeSmiDefBegin(doc, o);
		writeSmiDefEnd(doc, o);
		d.add(doc);
	}

	/**
	 * MIBException entries print OBJECT and MIN-ACCESS, or PIB-MIN-ACCESS for PIB compliance
	 * objects, other variations VARIATION and ACCESS. Optional clauses each start a new line one
	 * level plus two spaces in; DESCRIPTION always appears, as an empty quoted string when
	 * missing.
	 */
	private void writeVariation(Paragraph doc, MIBVariation o) {
		doc.add(normal(tab(1)));
		if (o instanceof MIBException) {
			doc.add(clause("OBJECT         "));
		} else {
			doc.add(clause("VARIATION      "));
		}
		doc.add(normal(o.getVariation()));
		if (o.hasSyntax()) {
			doc.add(normal("\n" + tab(1) + "  "));
			doc.add(clause("SYNTAX       "));
			writeSyntax(doc, o.getSyntax());
		}
		if (o.hasWriteSyntax()) {
			doc.add(normal("\n" + tab(1) + "  "));
			doc.add(clause("WRITE-SYNTAX "));
			writeSyntax(doc, o.getWriteSyntax());
		}
		if (o.hasAccess()) {
			doc.add(normal("\n" + tab(1) + "  "));
			if (o instanceof MIBException) {
				if (o instanceof PIBComplianceObject) {
					doc.add(clause("PIB-MIN-ACCESS "));
				} else {
					doc.add(clause("MIN-ACCESS   "));
				}
			} else {
				doc.add(clause("ACCESS       "));
			}
			doc.add(normal(o.getAccess()));
		}
		if (o.hasCreationRequires()) {
			doc.add(normal("\n" + tab(1) + "  "));
			doc.add(clause("CREATION-REQUIRES"));
			doc.add(normal(" {\n"));
			doc.add(objectRefs(3, o.getCreationRequiresVector().elements(), false));
			doc.add(normal(" }"));
		}
		if (o.hasDefaultValue()) {
			doc.add(normal("\n" + tab(1) + "  "));
			doc.add(clause("DEFVAL       "));
			doc.add(normal(" { "));
			// Default values here are plain text, unlike the DEFVAL of object types, which uses
			// the value style.
			doc.add(normal(o.getDefval()));
			doc.add(normal(" }"));
		}
		doc.add(normal("\n" + tab(1) + "  "));
		doc.add(clause("DESCRIPTION "));
		if (o.getDescription() != null) {
			doc.add(normal("\n"));
			doc.add(text(2, o.getDescription()));
		} else {
			doc.add(text("\"\""));
		}
		doc.add(normal("\n"));
	}

	/**
	 * A MODULE without a name is left bare; mandatory groups are plain names, not links.
	 */
	private void writeComplianceModule(Paragraph doc, MIBComplianceModule o) {
		doc.add(normal(tab(1)));
		doc.add(clause("MODULE "));
		if (o.hasModuleName()) {
			doc.add(identifier(o.getModuleName()));
		}
		doc.add(normal("\n"));
		if (o.hasMandatory()) {
			doc.add(normal(tab(1)));
			doc.add(clause("MANDATORY-GROUPS"));
			doc.add(normal(" {\n"));
			doc.add(objectRefs(3, o.getMandatoryVector().elements(), false));
			doc.add(normal(tab(1) + "}\n"));
		}
		if (o.hasVariations()) {
			Enumeration en = o.getVariationsVector().elements();
			while (en.hasMoreElements()) {
				MIBVariation v = (MIBVariation) en.nextElement();
				writeVariation(doc, v);
			}
		}
	}

	/**
	 * Written only for SMI versions above 1; otherwise nothing is added, not even a bookmark.
	 */
	private void writeCompliance(Document d, MIBCompliance o) {
		if (smiversion > 1) {
			Paragraph doc = buildObject(d, o);
			doc.add(keyWord(" MODULE-COMPLIANCE"));
			doc.add(normal("\n"));
			writeSmiDefBegin(doc, o);
			Enumeration en = o.getModules().elements();
			while (en.hasMoreElements()) {
				writeComplianceModule(doc, (MIBComplianceModule) en.nextElement());
			}
			writeSmiDefEnd(doc, o);
			d.add(doc);
		}
	}

	/**
	 * Each supported module starts after a blank line with SUPPORTS, then INCLUDES as plain names,
	 * then its variations.
	 */
	private void writeSupportedModule(Paragraph doc, MIBSupportedModule o) {
		doc.add(normal("\n\n" + tab(1)));
		doc.add(clause("SUPPORTS "));
		doc.add(normal(o.getSupports()));
		doc.add(normal("\n" + tab(1)));
		doc.add(clause("INCLUDES"));
		doc.add(normal(" {\n"));
		doc.add(objectRefs(2, o.getIncludes().elements(), false));
		doc.add(normal(tab(1) + "}\n"));
		if (o.hasVariations()) {
			Enumeration en = o.getVariationsVector().elements();
			while (en.hasMoreElements()) {
				MIBVariation v = (MIBVariation) en.nextElement();
				writeVariation(doc, v);
			}
		}
	}

	/**
	 * As with compliance, written only above SMI version 1; the product release is indented on the
	 * line after its clause.
	 */
	private void writeAgentCaps(Document d, MIBAgentCaps o) {
		if (smiversion > 1) {
			Paragraph doc = buildObject(d, o);
			doc.add(keyWord(" AGENT-CAPABILITIES"));

			doc.add(normal("\n\n" + tab(1)));
			doc.add(clause("PRODUCT-RELEASE"));
			doc.add(normal("\n"));
			doc.add(text(2, o.getProductRelease()));
			doc.add(normal("\n"));
			writeSmiDefBegin(doc, o);
			Enumeration en = o.getModules().elements();
			while (en.hasMoreElements()) {
				writeSupportedModule(doc, (MIBSupportedModule) en.nextElement());
			}
			writeSmiDefEnd(doc, o);
			d.add(doc);
		}
	}

	/**
	 * A convention with no status, or whose status SMI.statusType maps to 0, is written as a plain
	 * assignment such as Name ::= syntax; otherwise the full TEXTUAL-CONVENTION form with
	 * DISPLAY-HINT, the common clauses and SYNTAX.
	 */
	private void writeTextualConvention(Document d, MIBTextualConvention o) {
		Paragraph doc = buildObject(d, o);
		if (!o.hasStatus() || SMI.statusType(o.getStatus()) == 0) {
			doc.add(normal(" ::= "));
			writeSyntax(doc, o.getSyntax());
		} else {
			doc.add(normal(" ::= "));
			doc.add(keyWord("TEXTUAL-CONVENTION"));
			doc.add(normal("\n"));
			if (o.hasDisplayHint()) {
				doc.add(normal(tab(1)));
				doc.add(clause("DISPLAY-HINT "));
				doc.add(text(o.getDisplayHint()));
				doc.add(normal("\n"));
			}
			writeSmiDefBegin(doc, o);
			doc.add(normal(tab(1)));
			doc.add(clause("SYNTAX      "));
			writeSyntax(doc, o.getSyntax());
		}
		d.add(doc);
	}

	/**
	 * Chooses the writer by runtime type, tested in this order; anything not matched is written as
	 * an object identity.
	 */
	private void writeObject(Document doc, MIBObject o) {
		if (o instanceof MIBObjectType) {
			writeObjectType(doc, (MIBObjectType) o);
		} else if (o instanceof MIBTextualConvention) {
			writeTextualConvention(doc, (MIBTextualConvention) o);
		} else if (o instanceof MIBNotifyType) {
			writeNotifyType(doc, (MIBNotifyType) o);
		} else if (o instanceof MIBGroup) {
			writeGroup(doc, (MIBGroup) o);
		} else if (o instanceof MIBCompliance) {
			writeCompliance(doc, (MIBCompliance) o);
		} else if (o instanceof MIBAgentCaps) {
			writeAgentCaps(doc, (MIBAgentCaps) o);
		} else {
			writeObjectIdentity(doc, o);
		}
	}

	private void writeObjects(Document doc, MIBModule m) {
		// write objects sorted by the order comparator for the current mode
		TreeMap<MIBObject, MIBObject> orderedObjects = new TreeMap<>(new MIBObjectOrderComparator(mode));
		// Objects the comparator ranks equal share one map key, so only the last one put is
		// written.
		Enumeration en = m.objects();
		while (en.hasMoreElements()) {
			MIBObject obj = (MIBObject) en.nextElement();
			orderedObjects.put(obj, obj);
		}

		Iterator it = orderedObjects.values().iterator();
		while (it.hasNext()) {
			MIBObject o = (MIBObject) it.next();
			// Module objects are skipped here except in SMIv1 modules with a valid OID; for later
			// versions writeModuleObject writes the module identity instead.
			if (!(o instanceof MIBModule)) {
				writeObject(doc, o);
			} else if (m.getSMIVersion() == 1 && o.getOid().isValid()) {
				writeObject(doc, o);
			}
		}
	}

	/**
	 * Builds anchor markup on the sanitized name, qualified by module when given, while the label
	 * keeps the original name; BookmarkAnnotationProcessor matches the anchor name against the
	 * bookmarks keys.
	 */
	private Paragraph objectRef(String moduleName, String objectName) {
		String objNameRef = sanitizeLinkName(objectName);
		Paragraph anchor = new Paragraph();
		FontAndColor fontAndColor = fonts.get(STYLE_IDENTIFIER);

		String txt;
		if (moduleName != null) {
			txt = "{anchor:" + moduleName + "." + objNameRef + "}" + moduleName + "." + objectName + "{anchor}";
		} else {
			txt = "{anchor:" + objNameRef + "}" + objectName + "{anchor}";
		}
		addMarkupText(anchor, fontAndColor, txt);
		return anchor;
	}

	/**
	 * Replaces each hyphen with the digit 0, e.g. a-b becomes a0b; anchors, link targets and
	 * bookmark keys all pass through it so they compare equal.
	 */
	private static String sanitizeLinkName(String objectName) {
		return objectName.replace('-', '0');
	}

	/**
	 * Parses the link and anchor markup into an annotated flow, passing one font for all four
	 * faces so the markup can't change the face. A parse failure is printed and the paragraph gets
	 * nothing.
	 */
	private void addMarkupText(Paragraph paragraph, FontAndColor fontAndColor, String txt) {
		try {
			PDFont baseFont = fontAndColor.getFontDescriptor().getFont();
			paragraph.add(TextFlowUtil.createTextFlowFromMarkup(
					txt,
					fontAndColor.getFontDescriptor().getSize(),
					baseFont, baseFont, baseFont, baseFont));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists each imported name on its own line at one indent with an anchor, qualified by the
	 * source module when the repository holds more than one object with that name, then FROM and
	 * the source on a new line. The caller adds the break after each import and the final
	 * semicolon.
	 */
	private void writeImport(TextFlow doc, MIBImport imports) {
		Enumeration en = imports.getImportsVector().elements();
		while (en.hasMoreElements()) {
			doc.add(normal(tab(1)));
			String name = en.nextElement().toString();
			MIBObject[] o = rep.getObjectsByName(name);
			if (o != null && o.length > 1) {
				doc.add(objectRef(imports.getSource(), name));
			} else {
				doc.add(objectRef(null, name));
			}
			if (en.hasMoreElements()) {
				doc.add(normal(",\n"));
			}
		}
		doc.add(normal("\n" + tab(2)));
		doc.add(keyWord("FROM "));
		doc.add(identifier(imports.getSource()));

		if (imports.hasComment()) {
			doc.add(normal(tab(2)));
			doc.add(comment(imports.getComment()));
		}
	}

	private void writeModuleObject(Document d, MIBModule o) {
		// only write the module header object, if SNMPv2 and it has real values (e.g.
		// not for modules parsed from SNMPv1 MIBs)
		if (smiversion > 1 && o.getOid().size() > 0) {
			Paragraph doc = buildObject(d, o);
			doc.add(keyWord(" MODULE-IDENTITY"));
			// PIB modules list their subject categories as label(value) lines.
			if (o instanceof PIBModule) {
				doc.add(normal("\n" + tab(1)));
				doc.add(clause("SUBJECT-CATEGORIES {"));
				doc.add(normal("\n"));
				Iterator<? extends IEnum> it = ((PIBModule) o).getCategories().iterator();
				while (it.hasNext()) {
					IEnum element = (IEnum) it.next();
					doc.add(normal(tab(2)));
					writeEnum(doc, element);
					if (it.hasNext()) {
						doc.add(normal(",\n"));
					} else {
						doc.add(normal("\n"));
					}
				}
				doc.add(normal(tab(1) + "}\n"));
			}
			doc.add(normal("\n" + tab(1)));
			doc.add(clause("LAST-UPDATED "));
			doc.add(text(o.getLastUpdated()));
			// With bit 0x20 of mode a comment with the time decoded from the unquoted value
			// follows; nothing is added when decoding gives null.
			if ((mode & 0x20) > 0) {
				String d2 = MIBModule.getTimeFromUTC(MIBObject.getUnquotedString(o.getLastUpdated()));
				if (d2 != null) {
					doc.add(normal(tab(1)));
					doc.add(comment("-- " + d2));
				}
			}
			doc.add(normal("\n" + tab(1)));
			doc.add(clause("ORGANIZATION "));
			doc.add(text(o.getOrganization()));
			doc.add(normal("\n" + tab(1)));
			doc.add(clause("CONTACT-INFO"));
			doc.add(normal("\n"));
			doc.add(text(2, o.getContactInfo()));
			doc.add(normal("\n" + tab(1)));
			doc.add(clause("DESCRIPTION"));
			doc.add(normal("\n"));
			doc.add(text(2, o.getDescription()));
			doc.add(normal("\n"));
			if (o.hasRevisions()) {
				Enumeration en = o.getRevisionsVector().elements();
				while (en.hasMoreElements()) {
					MIBRevision r = (MIBRevision) en.nextElement();
					doc.add(normal("\n" + tab(1)));
					doc.add(clause("REVISION "));
					doc.add(text(r.getRevision()));
					if ((mode & 0x20) > 0) {
						String d2 = MIBModule.getTimeFromUTC(MIBObject.getUnquotedString(r.getRevision()));
						if (d2 != null) {
							doc.add(normal(tab(1)));
							doc.add(comment("-- " + d2));
						}
					}
					doc.add(normal("\n" + tab(1)));
					doc.add(clause("DESCRIPTION"));
					doc.add(normal("\n"));
					doc.add(text(2, r.getDescription()));
					doc.add(normal("\n"));
				}
			}
			writeSmiDefEnd(doc, o);
			d.add(doc);
		}
	}

	/**
	 * Writes the header line, the IMPORTS block ended by a semicolon, the module identity, the
	 * objects in comparator order and END, each as its own paragraph.
	 */
	private void writeModule(Document doc, MIBModule m) {
		Paragraph top = new Paragraph();

		top.add(normal(m.getModuleName()));
		if (m instanceof PIBModule) {
			top.add(keyWord(" PIB-DEFINITIONS ::= BEGIN"));
		} else {
			top.add(keyWord(" DEFINITIONS ::= BEGIN"));
		}
		top.add(normal("\n\n"));
		doc.add(top);
		if (m.hasImports()) {
			Paragraph p = new Paragraph();
			// IMPORTS starts one flow that all import entries are appended to.
			TextFlow textFlow = new TextParagraph("IMPORTS\n", fonts.get(STYLE_KEYWORD));
			Enumeration en = m.getImportsVector().elements();
			while (en.hasMoreElements()) {
				MIBImport mi = (MIBImport) en.nextElement();
				writeImport(textFlow, mi);
				// A newline follows every import but the last. After the last import it is added
				// only when that import has a comment, so the comment does not run into the
				// closing semicolon.
				if (!en.hasMoreElements()) {
					if (mi.hasComment()) {
						textFlow.add(normal("\n"));
					}
				} else {
					textFlow.add(normal("\n"));
				}
			}
			textFlow.add(normal(";"));
			p.add(textFlow);
			doc.add(p);
		}
		writeModuleObject(doc, m);

		writeObjects(doc, m);

		Paragraph bottom = new Paragraph();
		bottom.add(normal("\n"));
		bottom.add(new TextParagraph("END", fonts.get(STYLE_KEYWORD)));
		doc.add(bottom);
	}

	/**
	 * Affects normal chunks made afterwards and styles built by a later initFonts run, e.g.
	 * through setFontSize.
	 */
	public void setDefaultFont(PDFont defaultFont) {
		this.defaultFont = defaultFont;
	}

	public PDFont getDefaultFont() {
		return defaultFont;
	}

	public void setLeading(float leading) {
		this.leading = leading;
	}

	public void setKeepTogether(boolean keepTogether) {
		this.keepTogether = keepTogether;
	}

	public boolean isKeepTogether() {
		return this.keepTogether;
	}

	public void setDisplayPageNumbers(boolean displayPageNumbers) {
		this.displayPageNumbers = displayPageNumbers;
	}

	public boolean isDisplayPageNumbers() {
		return displayPageNumbers;
	}

	/**
	 * Setting true also resets mode to TREE_MODE, so call setMode afterwards to keep another mode;
	 * false leaves mode as it is. writePDF reads the flag.
	 */
	public void setOutlineAsTree(boolean outlineTree) {
		this.outlineTree = outlineTree;
		if (outlineTree) {
			mode = TREE_MODE;
		}
	}

	public boolean isOutlineAsTree() {
		return this.outlineTree;
	}

	public void setShowBookmarks(boolean showBookmarks) {
		this.showBookmarks = showBookmarks;
	}

	public boolean isShowBookmarks() {
		return showBookmarks;
	}

	public void setDisplayCurrentDate(boolean displayCurrentDate) {
		this.displayCurrentDate = displayCurrentDate;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isDisplayCurrentDate() {
		return displayCurrentDate;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Styled flow for one piece of text in which newlines become line breaks, so a chunk such as
	 * normal("\n" + tab(1)) ends a line and indents the next.
	 */
	private static class Chunk extends TextFlow {

		public Chunk(String text, FontAndColor fontAndColor) {
			convertNewLinesToFlow(text, fontAndColor, this);
		}
	}

	/**
	 * One styled run with the pair's font descriptor and color, without newline handling.
	 */
	private static class Phrase extends StyledText {

		public Phrase(String text, FontAndColor fontAndColor) {
			super(text, fontAndColor.getFontDescriptor(), fontAndColor.getColor());
		}
	}

	/**
	 * Font descriptor and color pair; convertNewLinesToFlow takes font, size and color from it for
	 * each run.
	 */
	public static class FontAndColor {
		private FontDescriptor fontDescriptor;
		private Color color;

		public FontAndColor(FontDescriptor fontDescriptor, Color color) {
			this.fontDescriptor = fontDescriptor;
			this.color = color;
		}

		public FontDescriptor getFontDescriptor() {
			return fontDescriptor;
		}

		public Color getColor() {
			return color;
		}
	}

	/**
	 * Adds all MIBObjects with their appropriate names in the bookmarks of the document outline
	 */
	public static class BookmarkAnnotationProcessor implements AnnotationProcessor {

		/**
		 * Only annotated styled text carries anchors, so other annotated objects are ignored.
		 */
		@Override
		public void annotatedObjectDrawn(Annotated annotated, DrawContext drawContext, Position position, float leftOffset, float topOffset) throws IOException {
			if (!(annotated instanceof AnnotatedStyledText)) {
				return;
			}

			AnnotatedStyledText annotatedText = (AnnotatedStyledText) annotated;
			handleAnchorAnnotations(annotatedText, drawContext, position);
		}

		@Override
		public void beforePage(DrawContext drawContext) throws IOException {
		}

		@Override
		public void afterPage(DrawContext drawContext) throws IOException {
		}

		@Override
		public void afterRender(PDDocument pdDocument) throws IOException {
		}

		/**
		 * For each anchor whose name is a bookmarks key, adds an outline entry titled with that
		 * name and pointing at the drawn position. In tree mode a MIBObject entry nests under its
		 * parent's entry if the parent was drawn earlier in this render; otherwise, and in flat
		 * mode, it goes to the outline root.
		 */
		private void handleAnchorAnnotations(AnnotatedStyledText annotatedText, DrawContext drawContext, Position position) {
			Iterable<Annotations.AnchorAnnotation> anchorAnnotations = annotatedText.getAnnotationsOfType(Annotations.AnchorAnnotation.class);
			// The cast relies on the cache installed in writePDF; the document's other resources
			// still go through it to the wrapped cache.
			ResourceCacheWithBookmarks resourceCacheWithBookmarks = (ResourceCacheWithBookmarks) drawContext.getPdDocument().getResourceCache();
			LinkedHashMap<String, Object> bookmarks = resourceCacheWithBookmarks.bookmarks;
			boolean isTreeOutline = ((ResourceCacheWithBookmarks) drawContext.getPdDocument().getResourceCache()).isTreeOutline;

			for (Annotations.AnchorAnnotation anchorAnnotation : anchorAnnotations) {
				Object marked = bookmarks.get(anchorAnnotation.getAnchor());
				if(marked != null){
					PageAnchor anchor = new PageAnchor(drawContext.getCurrentPage(), position.getX(), position.getY());

					PDOutlineItem outlineItem = new PDOutlineItem();
					outlineItem.setDestination(anchor.getDestination());
					outlineItem.setTitle(anchorAnnotation.getAnchor());
					if(marked instanceof MIBObject){
						MIBObject mibObject = (MIBObject) marked;
						if(isTreeOutline){
							// The outline item is recorded for this render before the parent lookup,
							// so children drawn later can attach under it. A child only nests when
							// its parent was drawn earlier in this render. Otherwise it goes to the root level.
							mibObject.userObject = outlineItem; // remember the outline item on the object
							resourceCacheWithBookmarks.outlineItems.put(mibObject, outlineItem); // so children can attach to it
							MIBObject parent = resourceCacheWithBookmarks.repository.getParent(mibObject);
							if(parent != null){
								PDOutlineItem parentNode = resourceCacheWithBookmarks.outlineItems.get(parent);
								if(parentNode != null){
									parentNode.addLast(outlineItem);
									continue; // don't add to root level
								}
							}
						}
					}
					// Root-level entries follow drawing order.
					drawContext.getPdDocument().getDocumentCatalog().getDocumentOutline().addLast(outlineItem);
				}
			}
		}
	}

	/**
	 * Page and position where an anchor was drawn.
	 */
	public static class PageAnchor {
		private final PDPage page;
		private final float x, y;

		public PageAnchor(PDPage page, float x, float y) {
			this.page = page;
			this.x = x;
			this.y = y;
		}

		public PDPage getPage() {
			return page;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		/**
		 * Builds an XYZ destination on the page; the coordinates are cast to int, dropping
		 * fractions, e.g. 72.8 becomes 72.
		 */
		public PDPageXYZDestination getDestination() {
			PDPageXYZDestination destination = new PDPageXYZDestination();
			destination.setPage(page);
			destination.setLeft((int) getX());
			destination.setTop((int) getY());
			return destination;
		}

		@Override
		public String toString() {
			return "PageAnchor [page=" + page + ", x=" + x + ", y=" + y + "]";
		}
	}

	/**
	 * Forwards all resource caching to the wrapped cache and also carries the bookmarks,
	 * repository, tree flag and outline entries, because the processor, created by the library,
	 * can reach the document but not this converter.
	 */
	private class ResourceCacheWithBookmarks implements ResourceCache {
		private final ResourceCache delegated;
		private final LinkedHashMap<String, Object> bookmarks;
		/**
		 * Outline entry made for each MIBObject drawn so far in this render, used to find a
		 * parent's entry.
		 */
		private final Map<MIBObject, PDOutlineItem> outlineItems = new HashMap<>();
		private boolean isTreeOutline;
		private MIBRepository repository;

		/**
		 * Holds the given bookmarks map by reference, so entries added after construction are seen
		 * during save.
		 */
		public ResourceCacheWithBookmarks(ResourceCache delegated, LinkedHashMap<String, Object> bookmarks, MIBRepository repository, boolean isTreeOutline) {
			this.delegated = delegated;
			this.bookmarks = bookmarks;
			this.repository = repository;
			this.isTreeOutline = isTreeOutline;
		}

		@Override
		public PDFont getFont(COSObject cos) throws IOException {
			return delegated.getFont(cos);
		}

		@Override
		public PDColorSpace getColorSpace(COSObject cos) throws IOException {
			return delegated.getColorSpace(cos);
		}

		@Override
		public PDExtendedGraphicsState getExtGState(COSObject cos) {
			return delegated.getExtGState(cos);
		}

		@Override
		public PDShading getShading(COSObject cos) throws IOException {
			return delegated.getShading(cos);
		}

		@Override
		public PDAbstractPattern getPattern(COSObject cos) throws IOException {
			return delegated.getPattern(cos);
		}

		@Override
		public PDPropertyList getProperties(COSObject cos) {
			return delegated.getProperties(cos);
		}

		@Override
		public PDXObject getXObject(COSObject cos) throws IOException {
			return delegated.getXObject(cos);
		}

		@Override
		public void put(COSObject cos, PDFont font) throws IOException {
			delegated.put(cos, font);
		}

		@Override
		public void put(COSObject cos, PDColorSpace cs) throws IOException {
			delegated.put(cos, cs);
		}

		@Override
		public void put(COSObject cos, PDExtendedGraphicsState egs) {
			delegated.put(cos, egs);
		}

		@Override
		public void put(COSObject cos, PDShading shading) throws IOException {
			delegated.put(cos, shading);
		}

		@Override
		public void put(COSObject cos, PDAbstractPattern pattern) throws IOException {
			delegated.put(cos, pattern);
		}

		@Override
		public void put(COSObject cos, PDPropertyList properties) {
			delegated.put(cos, properties);
		}

		@Override
		public void put(COSObject cos, PDXObject xobject) throws IOException {
			delegated.put(cos, xobject);
		}
	}
}
