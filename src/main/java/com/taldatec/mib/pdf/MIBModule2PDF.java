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
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDestination;
import com.lowagie.text.pdf.PdfOutline;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Holds per-document state (date, module name, SMI version, page size, anchors) that writePDF
 * resets and the inner page-event class reads while the document is written, so writing two
 * documents with one instance at the same time would mix this state.
 */
public class MIBModule2PDF {
	// Keys for font map
	private static final String COMMENTS_KEY = "Comments";
	private static final String KEYWORDS_KEY = "Keywords";
	private static final String IDENTIFIER_KEY = "Identifier";
	private static final String VALUES_KEY = "Values";
	private static final String TYPES_KEY = "Types";
	private static final String CLAUSES_KEY = "Clauses";
	private static final String TEXT_KEY = "Text";
	// Output mode
	private static final int 	DEFAULT_MODE = 160;
	/**
	 * Holds the same value as DEFAULT_MODE, so setOutlineAsTree(true) puts the mode back to its
	 * initial value.
	 */
	private static final int    OUTLINE_MODE = 160;
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Formats the generation date shown centred in the footer when displayCurrentDate is set; it
	 * is static, so every instance shares one formatter.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat( DATE_FORMAT );


	private MIBRepository repository;
	/**
	 * Kept so that setFontSize can rebuild the styled fonts at the new size.
	 */
	private Vector fontStyles;
	/**
	 * Number of spaces per indentation level used by indent; with 8, indent(2) yields 16 spaces.
	 */
	private int tabSize = 8;
	/**
	 * Overwritten from the module by each writePDF call; it selects ACCESS or MAX-ACCESS and
	 * decides whether compliance, capability and module-identity entries are written.
	 */
	private int smiVersion = 2;
	/**
	 * Bit mask passed to the object-order comparator and tested against MIBObject.OID_COMMENT and
	 * OID_COMMENT_INLINE to choose whether and where OID comments and decoded dates appear.
	 */
	private int mode  = DEFAULT_MODE;

	/**
	 * Line spacing in points given to the paragraphs this class creates, except the closing END
	 * paragraph.
	 */
	private float leading = 11f;
	private float fontSize = 10;
	private String moduleName = "";
	/**
	 * Set by writePDF and read by the footer code to place text relative to the page's right edge
	 * and centre.
	 */
	private Rectangle pageSize;
	/**
	 * Time of the current writePDF call, printed in the footer.
	 */
	private Date date;
	/**
	 * Font for punctuation, padding and unstyled text; styled fonts copy its family and size
	 * whenever initFonts runs.
	 */
	private Font defaultFont = FontFactory.getFont(FontFactory.COURIER, fontSize, Font.NORMAL);
	/**
	 * Maps style names from the FontStyle list to fonts; the *_KEY constants are looked up here,
	 * and a key with no matching style yields null for that role.
	 */
	private Hashtable fontMap = new Hashtable();
	/**
	 * Applied to every entry paragraph by startEntry; agent-capability entries override it with
	 * false.
	 */
	private boolean keepTogether = false;
	/**
	 * Read by onEndPage; when false no footer is drawn at all, including the module name and date.
	 */
	private boolean displayPageNumbers = false;
	/**
	 * When true, bookmarks nest under the bookmark of the object's repository parent if that one
	 * exists in this document; otherwise they hang under the first top-level bookmark.
	 */
	private boolean outlineAsTree = true;
	private boolean showBookmarks = true;
	/**
	 * One entry per Paragraph added to the document, in the same order: null for paragraphs
	 * without a bookmark, a MIBObject for entries, or a String title. onParagraph consumes them
	 * one by one, so every doc.add of a Paragraph must be preceded by exactly one anchors.add.
	 */
	private Vector anchors = new Vector();
	/**
	 * Position of the next anchor to consume; reset to 0 by initAnchors.
	 */
	private int anchorIndex = 0;
	private boolean displayCurrentDate = false;


	/**
	 * Builds the style fonts at once from the given list, so fontStyles must not be null and each
	 * element must be a FontStyle.
	 */
	public MIBModule2PDF(MIBRepository rep, Vector fontStyles, int tabSize) {
		super();
		repository = rep;
		this.fontStyles = fontStyles;
		this.tabSize = tabSize;
		initFonts(fontStyles);
	}
    /**
     * setFontSize
     * 
     * @param fontSize float
     */
    public void setFontSize(float fontSize) {
        // The default font is resized and the styled fonts are rebuilt from it, so styled and
        // plain chunks share one size.
        defaultFont.setSize(fontSize);
        initFonts(fontStyles);
    }
	/**
	 * For each style, derives an iText style constant from its bold and italic flags and stores a
	 * font under the style's name; a later style with the same name replaces an earlier one.
	 */
	private void initFonts(Vector fontStyles) {
		for (int i = 0; i < fontStyles.size(); i++) {
			FontStyle style  =  (FontStyle) fontStyles.elementAt(i);
			int s = Font.NORMAL;
			if (style.isBold() && style.isItalic()) {
				s = Font.BOLDITALIC;
			} else if (style.isBold()) {
				s = Font.BOLD;
			} else if (style.isItalic()) {
				s = Font.ITALIC;
			}
			// Each style copies the family and size of the default font; setFontSize calls this
			// again, a later setDefaultFont does not affect styled text.
			Font f = FontFactory.getFont(defaultFont.getFamilyname(), defaultFont.getSize(), s, style.getColor());
			fontMap.put(style.getName(), f);
		}
	}

	/**
	 * Returns num times tabSize spaces; indent(0) gives an empty string.
	 */
	private String indent(int num) {
		StringBuffer buf = new StringBuffer(num);
		for (int i = 0; i < num*tabSize; i++) {
			buf.append(' ');
		}
		return buf.toString();
	}

	/**
	 * Writes one module to os, falling back to A4 when pageSize is null. The document is closed
	 * here, and any failure on close is rethrown as a DocumentException.
	 */
	public void writePDF(MIBModule m, OutputStream os, String creator, Rectangle pageSize)
	throws DocumentException {
		if (pageSize == null) {
			pageSize = PageSize.A4;
		}
		// These fields are read later by the writer methods and by the footer, so they must be set
		// before the document is opened.
		this.date = new Date();
		this.smiVersion = m.getSMIVersion();
		this.moduleName = m.getModuleName();
		this.pageSize = pageSize;

		//Step 1: Create a Document-Object
		Document doc = new Document(pageSize);
		//Step 2: Get a Writer instance to that Document
		PdfWriter writer = PdfWriter.getInstance(doc, os);
		// Add some more properties to the document
		doc.addAuthor(System.getProperty("user.name"));
		// The keywords combine the module name with SMIv1 or SMIv2 depending on the module's
		// version.
		doc.addKeywords(m.getModuleName()+ ", " + ((m.getSMIVersion() == 1)?"SMIv1":"SMIv2") + ", MIB specification");
		doc.addTitle(m.getModuleName());
		doc.addCreator(creator);
		// The anchors list must be reset before the page events are attached and the document
		// opened, since onParagraph indexes it from the first paragraph on.
		initAnchors(m);
		// attach the page events to writer
		MyPageEvents events = new MyPageEvents();
		writer.setPageEvent(events);
		//Step 3: Open the Document
		doc.open();
		// copyright
		if (m.hasCopyrightComment()) {
			anchors.add(null);
			doc.add(new Paragraph(leading, m.getCopyrightComment(), (Font) fontMap.get(COMMENTS_KEY)));
		}
		// A bare chunk, not a Paragraph, so it takes no anchor entry.
		doc.add(plainChunk("\n"));
		writeModule(doc, m);
		if (m.hasCopyrightCommentEnd()) {
			anchors.add(null);
			doc.add(new Paragraph(leading, m.getCopyrightCommentEnd(), (Font) fontMap.get(COMMENTS_KEY)));
		}
		try {
			// Closing fires onCloseDocument, which fills the page-count template, so the total
			// page count is only known at this point.
			doc.close();
		} catch (Exception ex) {
			throw new DocumentException(ex);
		}
	}

	private void initAnchors(MIBModule m) {
		// The capacity is only a size hint; the list grows as entries and paragraphs are added.
		anchors = new Vector(m.size()+1);
		anchorIndex = 0;
	}

	private Chunk keywordChunk(String keyword) {
		return new Chunk(keyword, (Font)fontMap.get(KEYWORDS_KEY));
	}

	/**
	 * Uses the default font rather than a style, so padding and punctuation follow setDefaultFont.
	 */
	private Chunk plainChunk(String text) {
		return new Chunk(text, defaultFont);
	}

	private Chunk commentChunk(String text) {
		return new Chunk(text, (Font)fontMap.get(COMMENTS_KEY));
	}

	private Chunk textChunk(String text) {
		return new Chunk(text, (Font)fontMap.get(TEXT_KEY));
	}

	/**
	 * Splits the text at CR and LF while keeping the delimiters: each LF becomes its own chunk,
	 * each CR is dropped, and every other piece gets the indentation prefix. For example "a\r\nb"
	 * at level 2 with tab size 8 becomes 16 spaces and "a", a newline, then 16 spaces and "b".
	 * Null text prints the prefix followed by two quote characters.
	 */
	private Phrase textPhrase(int ident, String lines) {
		String prefix = indent(ident);
		if (lines == null) {
			return new Phrase(prefix+"\"\"", (Font)fontMap.get(TEXT_KEY));
		}
		StringTokenizer st = new StringTokenizer(lines, "\n\r", true);
		Phrase p = new Phrase();
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			if (s.equals("\n")) {
				p.add(textChunk(s));
			} else if (s.equals("\r")){
				// just skip that
			} else {
				p.add(textChunk(prefix+s));
			}
		}
		return p;
	}

	private Chunk clauseChunk(String text) {
		return new Chunk(text, (Font)fontMap.get(CLAUSES_KEY));
	}

	private Chunk typeChunk(String text) {
		return new Chunk(text, (Font)fontMap.get(TYPES_KEY));
	}

	private Chunk valueChunk(String value) {
		return new Chunk(value, (Font)fontMap.get(VALUES_KEY));
	}

	private Chunk identifierChunk(String value) {
		return new Chunk(value, (Font)fontMap.get(IDENTIFIER_KEY));
	}

	/**
	 * Jumps to the local destination of the same name, which startEntry sets for each written
	 * object and createAnchor for each imported name.
	 */
	private Chunk linkChunk(String objectName) {
		Chunk chunk = new Chunk(objectName, (Font)fontMap.get(IDENTIFIER_KEY));
		chunk.setLocalGoto(objectName);
		return chunk;
	}

	/**
	 * Equal bounds print as one value, for example 5; otherwise lower and upper are joined, as in
	 * 0..255.
	 */
	private void addRange(Paragraph doc, MIBRange range) {
		if (range.getLower().equals(range.getUpper())) {
			// range with only one integer
			doc.add(valueChunk(range.getUpper().toString()));
		} else {
			doc.add(valueChunk(range.getLower().toString()));
			doc.add(plainChunk(".."));
			doc.add(valueChunk(range.getUpper().toString()));
		}
	}

	/**
	 * Prints an enumeration as label(value), for example up(1).
	 */
	private void addEnum(Paragraph doc, IEnum enumeration) {
		doc.add(identifierChunk(enumeration.getLabel()));
		doc.add(plainChunk("("));
		doc.add(valueChunk(enumeration.getValue()));
		doc.add(plainChunk(")"));
	}

	/**
	 * Names the repository knows as objects become links, and other names plain type text. Range
	 * constraints get an extra SIZE wrapper when the effective base syntax, resolved through the
	 * repository, is one of three listed base types. For example, ranges 0..255 and 1024 give "
	 * (0..255 | 1024)" or " (SIZE (0..255 | 1024))". SEQUENCE OF prints the element type, and any
	 * enumeration list is appended after every kind of syntax.
	 */
	private void addSyntax(Paragraph doc, MIBSyntax syn) {
		switch (syn.getType()) {
		case MIBSyntax.TYPE_BASE:
		case MIBSyntax.TYPE_SEQUENCE:
		case MIBSyntax.TYPE_DEFINED:{
			if (repository.getObject(syn.getSyntax()) != null) {
				doc.add(linkChunk(syn.getSyntax()));
			} else {
				doc.add(typeChunk(syn.getSyntax()));
			}
			// range
			if (syn.hasRanges()) {
				MIBTextualConvention effective = repository.getEffectiveSyntax(syn);
				MIBSyntax base = effective.getSyntax();
				// For these base types the constraint is written as SIZE; the number of closing
				// parentheses must match the openings, so the second check below tests the same
				// types.
				if (base.getSyntax().equals(SMI.SMI_SYNTAX[1]) ||
						base.getSyntax().equals(SMI.SMI_SYNTAX[10]) ||
						base.getSyntax().equals(SMI.SMI_SYNTAX[12])) {
					doc.add(plainChunk(" ("));
					doc.add(keywordChunk("SIZE"));
				}
				doc.add(plainChunk(" ("));
				Enumeration en = syn.getRangesVector().elements();
				while (en.hasMoreElements()) {
					addRange(doc, (MIBRange)en.nextElement());
					if (en.hasMoreElements()) {
						doc.add(plainChunk(" | "));
					}
				}
				doc.add(plainChunk(")"));
				if (base.getSyntax().equals(SMI.SMI_SYNTAX[1]) ||
						base.getSyntax().equals(SMI.SMI_SYNTAX[10]) ||
						base.getSyntax().equals(SMI.SMI_SYNTAX[12])) {
					doc.add(plainChunk(")"));
				}
			}
		} break;
		// The last case, so it needs no break; control goes on to the enumeration check below.
		case MIBSyntax.TYPE_SEQUENCE_OF:
			doc.add(keywordChunk("SEQUENCE OF "));
			doc.add(valueChunk(syn.getSyntax()));
		}
		// enums
		if (syn.hasEnums()) {
			addEnumList(doc, syn.getEnumsVector());
		}
	}

	/**
	 * Writes "{" and then one entry per line at indent level 3. An entry with a comment is padded
	 * so its comment starts one column past the longest entry, and further comment lines are
	 * indented to stay under the first. Entries without comments are comma-separated, and the last
	 * is followed by a space before the brace. For example, up(1) and down(2) give " {", then
	 * "up(1)," on one line and "down(2) }" on the next.
	 */
	private void addEnumList(Paragraph doc, List enums) {
		doc.add(plainChunk(" {\n"+indent(3)));
		// Length of the longest entry as computed by MIBObject, used to align the trailing
		// comments.
		int max = MIBObject.getMaxLength(enums.iterator());
		Iterator en = enums.iterator();
		while (en.hasNext()) {
			MIBEnum enumeration = (MIBEnum)en.next();
			addEnum(doc, enumeration);
			if (enumeration.hasComment()) {
				if (en.hasNext()) {
					doc.add(plainChunk(","));
				} else {
					doc.add(plainChunk(" "));
				}
				// Pads by the longest length minus this entry's text length plus one, so even the
				// longest entry gets one space before its comment.
				String space =
					MIBObject.space(max-enumeration.toString().length()+1);
				doc.add(plainChunk(space));
				// add comment
				String lines = enumeration.getComment();
				// Keeps the whole comment for the single-line case; a multi-line comment is cut
				// into its first line and the rest, which starts at the first newline and is
				// printed line by line below.
				String first = enumeration.getComment();
				int suffix = lines.indexOf('\n');
				if (suffix < 0) {
					// single line comment
					lines = null;
				} else {
					// multiline comment
					first = lines.substring(0, suffix);
					lines = lines.substring(suffix);
				}
				doc.add(commentChunk(indent(1)+first));
				if (lines != null) {
					// Blank lines in the comment disappear, because the tokenizer drops the
					// delimiters and yields no empty tokens.
					StringTokenizer st = new StringTokenizer(lines, "\n");
					while (st.hasMoreTokens()) {
						doc.add(plainChunk("\n"+indent(4)+MIBObject.space(max)));
						doc.add(commentChunk(st.nextToken()));
					}
				}
				doc.add(plainChunk("\n"+indent(3)));
			} else {
				if (en.hasNext()) {
					doc.add(plainChunk(",\n"+indent(3)));
				} else {
					doc.add(plainChunk(" "));
				}
			}
		}
		doc.add(plainChunk("}"));
	}

	/**
	 * Writes STATUS, defaulting to current when none is set, and DESCRIPTION, printing an empty
	 * quoted string when there is none. PIB object types add INSTALL-ERRORS as an enumeration
	 * list, and REFERENCE is written only when present.
	 */
	private void addStatusAndDescription(Paragraph doc, MIBObject o) {
		doc.add(plainChunk(indent(1)));
		doc.add(clauseChunk("STATUS      "));
		if (!o.hasStatus()) {
			doc.add(plainChunk("current"));
		} else {
			doc.add(plainChunk(o.getStatus()));
		}
		doc.add(plainChunk("\n"+indent(1)));
		doc.add(clauseChunk("DESCRIPTION"));
		if (!o.hasDescription()) {
			doc.add(textChunk(" \"\"\n"));
		} else {
			doc.add(plainChunk("\n"));
			doc.add(textPhrase(2, o.getDescription()));
			doc.add(plainChunk("\n"));
		}
		if (o instanceof PIBObjectType) {
			doc.add(plainChunk(indent(1)));
			doc.add(clauseChunk("INSTALL-ERRORS"));
			addEnumList(doc, ((PIBObjectType)o).getInstallErrors());
			doc.add(plainChunk("\n"));
		}
		if (o.hasReference()) {
			doc.add(plainChunk(indent(1)));
			doc.add(clauseChunk("REFERENCE"));
			doc.add(textPhrase(2, o.getReference()));
			doc.add(plainChunk("\n"));
		}
	}

	/**
	 * Prints an OID value in braces. With a parent, a link to the parent comes first, and then
	 * only the sub-identifiers beyond the parent's OID length; without a parent, all are printed.
	 * For example, 1.3.6.1.4.1.9 under a parent of length 6 prints the parent's name and then 9.
	 * Each component except the last is shown as name(number) when the repository names the prefix
	 * ending there. A qualified name makes the link target "Module.parent", matching the anchors
	 * made for ambiguous imports.
	 */
	private void addOid(Paragraph doc, ObjectID oid, MIBObject parent, String qualified) {
		try {
			int diff = oid.size();
			doc.add(plainChunk("{ "));
			if (parent != null) {
				diff = oid.size()-parent.getOid().size();
				if (qualified != null) {
					doc.add(linkChunk(qualified+ "." + parent.getName()));
				} else {
					doc.add(linkChunk(parent.getName()));
				}
			}
			doc.add(plainChunk(" "));
			for (int i = oid.size()-diff; i < oid.size(); i++) {
				String oname = null;
				if (i+1 < oid.size()) {
					oname = repository.getObjectName(oid.getPrefix(i+1));
				}
				if (oname != null) {
					doc.add(identifierChunk(oname));
					doc.add(plainChunk("("));
					doc.add(valueChunk(oid.getSubID(i)));
					doc.add(plainChunk(")"));
				} else {
					doc.add(valueChunk(oid.getSubID(i)));
				}
				doc.add(plainChunk(" "));
			}
			doc.add(plainChunk("}"));
		} catch (ObjectIDFormatException ex) {
			// failed to initialize fqn oid for
			// this object: fqn = oid
			doc.add(plainChunk("{ "+oid.toString()+" }"));
		}
	}

	/**
	 * When the repository holds more than one object with the parent's name, the link is qualified
	 * with the parent's module name so it reaches the matching import anchor; if that module name
	 * is unknown, the plain name is used.
	 */
	private void addOidWithParent(Paragraph doc, MIBObject o, MIBObject parent) {
		MIBObject[] parents =
			repository.getObjectsByName(parent.getName());
		if ((parents != null) && (parents.length > 1)) {
			// need to disambiguate
			String m = repository.getModuleName(parent.getModuleID());
			if (m == null) {
				addOid(doc, o.getOid(), parent, null);
			} else {
				addOid(doc, o.getOid(), parent, m);
			}
		} else {
			addOid(doc, o.getOid(), parent, null);
		}
	}

	/**
	 * Writes the ::= clause. OID_COMMENT puts the printable OID in a comment, inline before ::=
	 * when OID_COMMENT_INLINE is also set, otherwise on its own line. With no parent, the OID is
	 * written in SMI form. For a module whose parent belongs to the same module, the loop climbs
	 * to the first ancestor from another module and expresses the value against it; if no such
	 * ancestor exists, the full OID is printed.
	 */
	private void addOidTail(Paragraph doc, MIBObject o) {
		if ((mode & MIBObject.OID_COMMENT) > 0) {
			if ((mode & MIBObject.OID_COMMENT_INLINE) > 0) {
				doc.add(commentChunk(" -- "+o.getPrintableOid()+" --  "));
			} else {
				doc.add(plainChunk(indent(1)));
				doc.add(commentChunk("-- "+o.getPrintableOid()));
				doc.add(plainChunk("\n"));
				doc.add(plainChunk(indent(1)));
			}
		} else {
			doc.add(plainChunk(indent(1)));
		}
		doc.add(keywordChunk("::= "));
		MIBObject parent = repository.getParent(o);
		if (parent == null) {
			doc.add(plainChunk(o.getOid().toSMI()));
		} else if (o instanceof MIBModule &&
				parent.getModuleID() == o.getModuleID()) {
			while ((parent != null) &&
					(parent.getModuleID() == o.getModuleID())) {
				parent = repository.getParent(parent);
			}
			if (parent == null) {
				// no parent outside of this module
				addOid(doc, o.getOid(), parent, null);
			} else {
				addOidWithParent(doc, o, parent);
			}
		} else {
			addOidWithParent(doc, o, parent);
		}
	}

	/**
	 * Picks the clause by index type: INDEX (PIB-INDEX for PIB index parts), EXTENDS, or AUGMENTS
	 * for any other type. Each column is a link on its own line, and IMPLIED is written only
	 * before the last column of an implied index.
	 */
	private void addIndex(Paragraph doc, MIBIndexPart index) {
		if (index.getType() == MIBIndexPart.INDEX) {
			if (index instanceof PIBIndexPart) {
				doc.add(clauseChunk("PIB-INDEX "));
			} else {
				doc.add(clauseChunk("INDEX "));
			}
		} else if (index.getType() == MIBIndexPart.EXTENDS) {
			doc.add(clauseChunk("EXTENDS "));
		} else {
			doc.add(clauseChunk("AUGMENTS "));
		}
		doc.add(plainChunk("{\n"));
		Vector v = index.getIndexPartVector();
		Enumeration en = v.elements();
		while (en.hasMoreElements()) {
			String element = (String)en.nextElement();
			doc.add(plainChunk(indent(2)));
			if ((index.isImplied()) && (!en.hasMoreElements())) {
				doc.add(keywordChunk("IMPLIED "));
			}
			doc.add(linkChunk(element));
			if (en.hasMoreElements()) {
				doc.add(plainChunk(",\n"));
			} else {
				doc.add(plainChunk("\n"));
			}
		}
		doc.add(plainChunk(indent(1)+"}\n"));
	}

	/**
	 * Objects of type 0 that carry a status are written as OBJECT-IDENTITY with status and
	 * description; all others as a bare OBJECT IDENTIFIER assignment.
	 */
	private void writeOidObject(Document doc, MIBObject o) throws DocumentException {
		Paragraph entry = startEntry(doc, o);
		if ((o.getType() == 0) && (o.hasStatus())) {
			entry.add(keywordChunk(" OBJECT-IDENTITY"+"\n"));
			addStatusAndDescription(entry, o);
		} else {
			entry.add(keywordChunk(" OBJECT IDENTIFIER"));
		}
		entry.add(plainChunk("\n"));
		addOidTail(entry, o);
		doc.add(entry);
	}

	/**
	 * Writes the clauses in SMI order: SYNTAX, UNITS, ACCESS (MAX-ACCESS unless SMIv1), STATUS and
	 * DESCRIPTION, index, the PIB-only index and UNIQUENESS, DEFVAL, and the ::= tail. For a
	 * table, the row's SEQUENCE type is written after the object, listing each column with its
	 * syntax.
	 */
	private void writeObjectType(Document doc, MIBObjectType ot) throws DocumentException {
		Paragraph p = startEntry(doc, ot);
		p.add(keywordChunk(" OBJECT-TYPE"));
		p.add(plainChunk("\n"+indent(1)));
		p.add(clauseChunk("SYNTAX      "));
		addSyntax(p, ot.getSyntax());
		p.add(plainChunk("\n"));
		if (ot.hasUnits()) {
			p.add(plainChunk(indent(1)));
			p.add(clauseChunk("UNITS       "));
			// Units with a newline after the first character are printed as an indented multi-line
			// block; otherwise they follow the clause on the same line.
			if (ot.getUnits().indexOf('\n') > 0) {
				p.add(plainChunk("\n"));
				p.add(textPhrase(2, ot.getUnits()));
			} else {
				p.add(textChunk(ot.getUnits()));
			}
			p.add(plainChunk("\n"));
		}
		p.add(plainChunk(indent(1)));
		if (ot.getAccess() != null) {
			if (smiVersion == 1) {
				p.add(clauseChunk("ACCESS      "));
			} else {
				p.add(clauseChunk("MAX-ACCESS  "));
			}
			p.add(plainChunk(ot.getAccess()));
			p.add(plainChunk("\n"));
		}
		addStatusAndDescription(p, ot);
		if (ot.hasIndexPart()) {
			p.add(plainChunk(indent(1)));
			addIndex(p, ot.getIndexPart());
		}
		if (ot instanceof PIBObjectType) {
			p.add(plainChunk(indent(1)));
			addIndex(p, ((PIBObjectType)ot).getMibIndexPart());
			if (((PIBObjectType)ot).getUniqueObjects() != null) {
				p.add(plainChunk(indent(1)));
				p.add(clauseChunk("UNIQUENESS  "));
				p.add("{\n");
				Iterator it = ((PIBObjectType)ot).getUniqueObjects().iterator();
				while (it.hasNext()) {
					String element = (String)it.next();
					p.add(plainChunk(indent(2)));
					p.add(linkChunk(element));
					if (it.hasNext()) {
						p.add(plainChunk(",\n"));
					} else {
						p.add(plainChunk("\n"));
					}
				}
				p.add(plainChunk(indent(1)+"}\n"));
			}
		}

		if (ot.hasDefaultValue()) {
			p.add(plainChunk(indent(1)));
			p.add(clauseChunk("DEFVAL      "));
			p.add(plainChunk("{ "));
			p.add(valueChunk(ot.getDefaultValue()));
			p.add(plainChunk(" }\n"));
		}
		addOidTail(p, ot);

		if (repository != null){
			// print table entries
			if (ot.isTable()) {
				// The SEQUENCE type takes its name from the table's syntax, and column names are
				// padded to one past the longest name so their syntaxes line up; with a longest
				// name of 10, a 6-letter name gets 5 spaces.
				p.add(plainChunk("\n\n"));
				p.add(identifierChunk(ot.getSyntax().getSyntax()));
				p.add(plainChunk(" ::= "));
				p.add(keywordChunk("SEQUENCE"));
				p.add(plainChunk(" {\n"));
				// calculate column lengths
				int max = MIBObject.getMaxLength(ot.getTableEntriesVector().iterator());
				// An empty column list closes the SEQUENCE at once, since the loop below would
				// write nothing.
				if (ot.getTableEntriesVector().size() == 0) {
					p.add(plainChunk(indent(1)+"}\n"));
				}
				Enumeration en = ot.getTableEntriesVector().elements();
				while (en.hasMoreElements()) {
					String s = (String)en.nextElement();
					p.add(plainChunk(indent(2)));
					p.add(linkChunk(s));
					p.add(plainChunk(MIBObject.space(max-s.length()+1)));
					// Column syntaxes come from the repository; a column it cannot find is listed
					// without a syntax.
					MIBObjectType o = (MIBObjectType)repository.getObject(s);
					if (o == null) {
						continue;
					} else {
						p.add(identifierChunk(o.getSyntax().getSyntax()));
						if (en.hasMoreElements()) {
							p.add(plainChunk(",\n"));
						} else {
							p.add(plainChunk("\n"+indent(1)+"}\n"));
						}
					}
				}
				p.add(plainChunk("\n"));
			}
		}
		doc.add(p);
	}

	/**
	 * First emits any comment paragraph with a null anchor. Then it returns a new paragraph that
	 * starts with a blank line and the object's name, registered both as the local destination for
	 * links and as the anchor for its bookmark. The caller must add the returned paragraph to the
	 * document before starting another entry, so the anchors stay in paragraph order.
	 */
	private Paragraph startEntry(Document doc, MIBObject o) throws DocumentException {
		if (o.hasComment()) {
			anchors.add(null);
			doc.add(new Paragraph(leading, commentChunk(o.getComment())));
		}
		Chunk chunk = new Chunk(o.getName(), (Font) fontMap.get(IDENTIFIER_KEY));
		chunk.setLocalDestination(o.getName());
		anchors.add(o);
		Paragraph p = new Paragraph(leading, "\n");
		p.add(chunk);
		p.setKeepTogether(keepTogether);
		return p;
	}

	/**
	 * Returns a phrase with one name per line at the given indent level, comma-separated; link
	 * selects goto links instead of plain identifiers, and an empty enumeration gives an empty
	 * phrase.
	 */
	private Phrase addNameList(int indent, Enumeration en, boolean link) {
		Phrase doc = new Phrase();
		while (en.hasMoreElements()) {
			String element = (String)en.nextElement();
			doc.add(plainChunk(indent(indent)));
			if (link) {
				doc.add(linkChunk(element));
			} else {
				doc.add(identifierChunk(element));
			}
			if (en.hasMoreElements()) {
				doc.add(plainChunk(",\n"));
			} else {
				doc.add(plainChunk("\n"));
			}
		}
		return doc;
	}

	/**
	 * SMIv1 traps get TRAP-TYPE with ENTERPRISE, VARIABLES and DESCRIPTION. Their ::= value is
	 * only the last sub-identifier of the OID, and the tail is left out if that cannot be read.
	 * Other notifications get NOTIFICATION-TYPE, OBJECTS, status and description, and the usual
	 * OID tail.
	 */
	private void writeNotification(Document doc, MIBNotifyType o) throws DocumentException {
		Paragraph p = startEntry(doc, o);
		if (o.isV1Trap()) {
			p.add(keywordChunk(" TRAP-TYPE"));
			p.add(plainChunk("\n"+indent(1)));
			p.add(clauseChunk("ENTERPRISE "));
			p.add(plainChunk(o.getEnterprise()+"\n"));
			if (o.hasVariables()) {
				p.add(plainChunk(indent(1)));
				p.add(clauseChunk("VARIABLES"));
				p.add(plainChunk(" {\n"));
				p.add(addNameList(2, o.getVariablesVector().elements(), true));
				p.add(plainChunk(indent(1)+"}\n"));
			}
			if (o.hasDescription()) {
				p.add(plainChunk("\n"+indent(1)));
				p.add(clauseChunk("DESCRIPTION "));
				p.add(plainChunk("\n"));
				if (!o.hasDescription()) {
					p.add(textChunk(" \"\"\n"));
				} else {
					p.add(plainChunk("\n"));
					p.add(textPhrase(2, o.getDescription()));
					p.add(plainChunk("\n"));
				}
			}
		} else {
			p.add(clauseChunk(" NOTIFICATION-TYPE"));
			p.add(plainChunk("\n"));
			if (o.hasVariables()) {
				p.add(plainChunk(indent(1)));
				p.add(clauseChunk("OBJECTS"));
				p.add(plainChunk(" {\n"));
				p.add(addNameList(2, o.getVariablesVector().elements(), true));
				p.add(plainChunk(indent(1)+"}\n"));
			}
			addStatusAndDescription(p, o);
		}

		if (o.isV1Trap()) {
			try {
				p.add(plainChunk(" ::= "));
				p.add(valueChunk(""+o.getOid().getLastSubID()));
				p.add(plainChunk("\n"));
			} catch (ObjectIDFormatException oex) {
				// ignored
			}
		} else {
			addOidTail(p, o);
		}
		doc.add(p);
	}

	/**
	 * The keyword comes from SMI.ENTRY_TYPES indexed by the group's type; the member list is
	 * labelled NOTIFICATIONS or OBJECTS and is always written, even when empty.
	 */
	private void writeGroup(Document doc, MIBGroup o) throws DocumentException {
		Paragraph p = startEntry(doc, o);
		p.add(keywordChunk(" "+SMI.ENTRY_TYPES[o.getType()]));
		p.add(plainChunk("\n"));
		if (o.getType() == 7) {
			// notification group
			p.add(plainChunk(indent(1)));
			p.add(clauseChunk("NOTIFICATIONS"));
			p.add(plainChunk(" {\n"));
		} else {
			p.add(plainChunk(indent(1)));
			p.add(clauseChunk("OBJECTS"));
			p.add(plainChunk(" {\n"));
		}
		p.add(addNameList(2, o.getObjectsVector().elements(), true));
		p.add(plainChunk(indent(1)+"}\n"));
		addStatusAndDescription(p, o);
		addOidTail(p, o);
		doc.add(p);
	}

	/**
	 * MIBException instances are introduced by OBJECT and use MIN-ACCESS, or PIB-MIN-ACCESS for
	 * PIB compliance objects; other variations use VARIATION and ACCESS. Sub-clauses are indented
	 * two spaces past level 1, and DESCRIPTION is always written, as an empty quoted string when
	 * missing.
	 */
	private void addVariation(Paragraph p, MIBVariation o) {
		p.add(plainChunk(indent(1)));
		if (o instanceof MIBException) {
			p.add(clauseChunk("OBJECT         "));
		} else {
			p.add(clauseChunk("VARIATION      "));
		}
		p.add(plainChunk(o.getVariation()));
		if (o.hasSyntax()) {
			p.add(plainChunk("\n"+indent(1)+"  "));
			p.add(clauseChunk("SYNTAX       "));
			addSyntax(p, o.getSyntax());
		}
		if (o.hasWriteSyntax()) {
			p.add(plainChunk("\n"+indent(1)+"  "));
			p.add(clauseChunk("WRITE-SYNTAX "));
			addSyntax(p, o.getWriteSyntax());
		}
		if (o.hasAccess()) {
			p.add(plainChunk("\n"+indent(1)+"  "));
			if (o instanceof MIBException) {
				if (o instanceof PIBComplianceObject) {
					p.add(clauseChunk("PIB-MIN-ACCESS "));
				} else {
					p.add(clauseChunk("MIN-ACCESS   "));
				}
			} else {
				p.add(clauseChunk("ACCESS       "));
			}
			p.add(plainChunk(o.getAccess()));
		}
		if (o.hasCreationRequires()) {
			p.add(plainChunk("\n"+indent(1)+"  "));
			p.add(clauseChunk("CREATION-REQUIRES"));
			p.add(plainChunk(" {\n"));
			p.add(addNameList(3, o.getCreationRequiresVector().elements(), false));
			p.add(plainChunk(" }"));
		}
		if (o.hasDefaultValue()) {
			p.add(plainChunk("\n"+indent(1)+"  "));
			p.add(clauseChunk("DEFVAL       "));
			p.add(plainChunk(" { "));
			p.add(plainChunk(o.getDefval()));
			p.add(plainChunk(" }"));
		}
		p.add(plainChunk("\n"+indent(1)+"  "));
		p.add(clauseChunk("DESCRIPTION "));
		if (o.getDescription() != null) {
			p.add(plainChunk("\n"));
			p.add(textPhrase(2, o.getDescription()));
		} else {
			p.add(textChunk("\"\""));
		}
		p.add(plainChunk("\n"));
	}

	/**
	 * Writes MODULE with its name when present, MANDATORY-GROUPS when set, and then one block per
	 * variation.
	 */
	private void addComplianceModule(Paragraph p, MIBComplianceModule o) {
		p.add(plainChunk(indent(1)));
		p.add(clauseChunk("MODULE "));
		if (o.hasModuleName()) {
			p.add(identifierChunk(o.getModuleName()));
		}
		p.add(plainChunk("\n"));
		if (o.hasMandatory()) {
			p.add(plainChunk(indent(1)));
			p.add(clauseChunk("MANDATORY-GROUPS"));
			p.add(plainChunk(" {\n"));
			p.add(addNameList(3, o.getMandatoryVector().elements(), false));
			p.add(plainChunk(indent(1)+"}\n"));
		}
		if (o.hasVariations()) {
			Enumeration en = o.getVariationsVector().elements();
			while (en.hasMoreElements()) {
				MIBVariation v = (MIBVariation)en.nextElement();
				addVariation(p, v);
			}
		}
	}

	/**
	 * Written only for SMIv2 or later; under SMIv1 nothing is added, not even an anchor, so the
	 * anchor list stays aligned.
	 */
	private void writeCompliance(Document doc, MIBCompliance o) throws DocumentException {
		if (smiVersion > 1) {
			Paragraph p = startEntry(doc, o);
			p.add(keywordChunk(" MODULE-COMPLIANCE"));
			p.add(plainChunk("\n"));
			addStatusAndDescription(p, o);
			Enumeration en = o.getModules().elements();
			while (en.hasMoreElements()) {
				addComplianceModule(p, (MIBComplianceModule)en.nextElement());
			}
			addOidTail(p, o);
			doc.add(p);
		}
	}

	/**
	 * Each supported module starts after a blank line with SUPPORTS and its INCLUDES list,
	 * followed by its variations.
	 */
	private void addSupportedModule(Paragraph p, MIBSupportedModule o) {
		p.add(plainChunk("\n\n"+indent(1)));
		p.add(clauseChunk("SUPPORTS "));
		p.add(plainChunk(o.getSupports()));
		p.add(plainChunk("\n"+indent(1)));
		p.add(clauseChunk("INCLUDES"));
		p.add(plainChunk(" {\n"));
		p.add(addNameList(2, o.getIncludes().elements(), false));
		p.add(plainChunk(indent(1)+"}\n"));
		if (o.hasVariations()) {
			Enumeration en = o.getVariationsVector().elements();
			while (en.hasMoreElements()) {
				MIBVariation v = (MIBVariation)en.nextElement();
				addVariation(p, v);
			}
		}
	}

	/**
	 * Written, like compliances, only for SMIv2 or later; keep-together is switched off for this
	 * entry whatever the setting, so it may split across pages.
	 */
	private void writeAgentCaps(Document doc, MIBAgentCaps o) throws DocumentException {
		if (smiVersion > 1) {
			Paragraph p = startEntry(doc, o);
			p.setKeepTogether(false);
			p.add(keywordChunk(" AGENT-CAPABILITIES"));
			p.add(plainChunk("\n\n"+indent(1)));
			p.add(clauseChunk("PRODUCT-RELEASE"));
			p.add(plainChunk("\n"));
			p.add(textPhrase(2, o.getProductRelease()));
			p.add(plainChunk("\n"));
			addStatusAndDescription(p, o);
			Enumeration en = o.getModules().elements();
			while (en.hasMoreElements()) {
				addSupportedModule(p, (MIBSupportedModule)en.nextElement());
			}
			addOidTail(p, o);
			doc.add(p);
		}
	}

	/**
	 * A convention with a status whose SMI.statusType is not 0 is written in full
	 * TEXTUAL-CONVENTION form; otherwise only as a type assignment of the form "Name ::= syntax".
	 */
	private void writeTextualConvention(Document doc, MIBTextualConvention o) throws DocumentException {
		Paragraph p = startEntry(doc, o);
		if ((o.hasStatus()) && (SMI.statusType(o.getStatus()) != 0)){
			p.add(plainChunk(" ::= "));
			p.add(keywordChunk("TEXTUAL-CONVENTION"));
			p.add(plainChunk("\n"));
			if (o.hasDisplayHint()) {
				p.add(plainChunk(indent(1)));
				p.add(clauseChunk("DISPLAY-HINT "));
				p.add(textChunk(o.getDisplayHint()));
				p.add(plainChunk("\n"));
			}
			addStatusAndDescription(p, o);
			p.add(plainChunk(indent(1)));
			p.add(clauseChunk("SYNTAX      "));
			addSyntax(p, o.getSyntax());
		} else {
			// normal typedef
			p.add(plainChunk(" ::= "));
			addSyntax(p, o.getSyntax());
		}
		doc.add(p);
	}

	/**
	 * Dispatches on the object's class; the first matching check wins, and anything not matched is
	 * written as an OID assignment.
	 */
	private void writeObject(Document doc, MIBObject o) throws DocumentException {
		if (o instanceof MIBObjectType) {
			writeObjectType(doc, (MIBObjectType)o);
		} else if (o instanceof MIBTextualConvention) {
			writeTextualConvention(doc, (MIBTextualConvention)o);
		} else if (o instanceof MIBNotifyType) {
			writeNotification(doc, (MIBNotifyType)o);
		} else if (o instanceof MIBGroup) {
			writeGroup(doc, (MIBGroup)o);
		} else if (o instanceof MIBCompliance) {
			writeCompliance(doc, (MIBCompliance)o);
		} else if (o instanceof MIBAgentCaps) {
			writeAgentCaps(doc, (MIBAgentCaps)o);
		} else {
			writeOidObject(doc, o);
		}
	}

	/**
	 * Sorts the module's objects with a comparator built from the mode, so the mode decides the
	 * output order. Objects the comparator treats as equal share one map key, and only the last
	 * one put is written. Module objects are written here only for SMIv1 with a valid OID; under
	 * SMIv2 they appear as MODULE-IDENTITY instead.
	 */
	private void writeObjects(Document doc, MIBModule m) throws DocumentException {
		TreeMap orderedObjects = new TreeMap(new MIBObjectOrderComparator(mode));
		Enumeration en = m.objects();
		while (en.hasMoreElements()) {
			MIBObject obj = (MIBObject)en.nextElement();
			orderedObjects.put(obj, obj);
		}
		Iterator it = orderedObjects.values().iterator();
		while (it.hasNext()) {
			MIBObject o = (MIBObject)it.next();
			if (!(o instanceof MIBModule)) {
				writeObject(doc, o);
			} else if (o instanceof MIBModule &&
					(m.getSMIVersion() == 1) &&
					o.getOid().isValid()) {
				writeObject(doc, o);
			}
		}
	}

	/**
	 * With a module name, the destination is "Module.name", the form addOid links to when a parent
	 * name is ambiguous; otherwise it is just the name.
	 */
	private Chunk createAnchor(String moduleName, String objectName) {
		Chunk anchor;
		if (moduleName != null) {
			anchor = new Chunk(moduleName+"."+ objectName, (Font) fontMap.get(IDENTIFIER_KEY));
			anchor.setLocalDestination(moduleName+"."+ objectName);
		} else {
			anchor = new Chunk(objectName, (Font) fontMap.get(IDENTIFIER_KEY));
			anchor.setLocalDestination(objectName);
		}
		return anchor;
	}
	/**
	 * Writes the imported names of one FROM clause, each on its own line and each made a local
	 * destination, so links to imported symbols resolve inside the document. A name carried by
	 * more than one repository object is qualified with the source module. A comment, when
	 * present, follows the module name.
	 */
	private void addImport(Paragraph doc, MIBImport imports) {
		Enumeration en = imports.getImportsVector().elements();
		while (en.hasMoreElements()) {
			doc.add(plainChunk(indent(1)));
			String name = en.nextElement().toString();
			MIBObject[] o = repository.getObjectsByName(name);
			// add anchor
			if ((o != null) && (o.length > 1)) {
				// add module name here
				doc.add(createAnchor(imports.getSource(), name));
			} else {
				doc.add(createAnchor(null, name));
			}
			if (en.hasMoreElements()) {
				doc.add(plainChunk(",\n"));
			}
		}
		doc.add(plainChunk("\n"+indent(2)));
		doc.add(keywordChunk("FROM "));
		doc.add(identifierChunk(imports.getSource()));
		if (imports.hasComment()) {
			doc.add(plainChunk(indent(2)));
			doc.add(commentChunk(imports.getComment()));
		}
	}

	/**
	 * Written only for SMIv2 or later when the module has an OID, and PIB modules add
	 * SUBJECT-CATEGORIES. When OID_COMMENT is set, LAST-UPDATED and each REVISION get a comment
	 * with the decoded time, if MIBModule can decode the unquoted value.
	 */
	private void writeModuleIdentity(Document doc, MIBModule o) throws DocumentException {
		// add MODULE-IDENTITY to top of document
		if ((smiVersion > 1) && (o.getOid().size() > 0)) {
			Paragraph p = startEntry(doc, o);
			p.add(keywordChunk(" MODULE-IDENTITY"));
			if (o instanceof PIBModule) {
				p.add(plainChunk("\n"+indent(1)));
				p.add(clauseChunk("SUBJECT-CATEGORIES {"));
				p.add(plainChunk("\n"));
				Iterator it = ((PIBModule)o).getCategories().iterator();
				while (it.hasNext()) {
					IEnum element = (IEnum)it.next();
					p.add(plainChunk(indent(2)));
					addEnum(p, element);
					if (it.hasNext()) {
						p.add(plainChunk(",\n"));
					} else {
						p.add(plainChunk("\n"));
					}
				}
				p.add(plainChunk(indent(1)+"}\n"));
			}
			p.add(plainChunk("\n"+indent(1)));
			p.add(clauseChunk("LAST-UPDATED "));
			p.add(textChunk(o.getLastUpdated()));
			if ((mode & MIBObject.OID_COMMENT) > 0) {
				String d = MIBModule.getTimeFromUTC(MIBObject.getUnquotedString(o.getLastUpdated()));
				if (d != null) {
					p.add(plainChunk(indent(1)));
					p.add(commentChunk("-- "+d));
				}
			}
			p.add(plainChunk("\n"+indent(1)));
			p.add(clauseChunk("ORGANIZATION "));
			p.add(textChunk(o.getOrganization()));
			p.add(plainChunk("\n"+indent(1)));
			p.add(clauseChunk("CONTACT-INFO"));
			p.add(plainChunk("\n"));
			p.add(textPhrase(2, o.getContactInfo()));
			p.add(plainChunk("\n"+indent(1)));
			p.add(clauseChunk("DESCRIPTION"));
			p.add(plainChunk("\n"));
			p.add(textPhrase(2, o.getDescription()));
			p.add(plainChunk("\n"));
			if (o.hasRevisions()) {
				Enumeration en = o.getRevisionsVector().elements();
				while (en.hasMoreElements()) {
					MIBRevision r = (MIBRevision)en.nextElement();
					p.add(plainChunk("\n"+indent(1)));
					p.add(clauseChunk("REVISION "));
					p.add(textChunk(r.getRevision()));
					if ((mode & MIBObject.OID_COMMENT) > 0) {
						String d = MIBModule.getTimeFromUTC(MIBObject.getUnquotedString(r.getRevision()));
						if (d != null) {
							p.add(plainChunk(indent(1)));
							p.add(commentChunk("-- "+d));
						}
					}
					p.add(plainChunk("\n"+indent(1)));
					p.add(clauseChunk("DESCRIPTION"));
					p.add(plainChunk("\n"));
					p.add(textPhrase(2, r.getDescription()));
					p.add(plainChunk("\n"));
				}
			}
			addOidTail(p, o);
			doc.add(p);
		}
	}

	/**
	 * The header, IMPORTS and END paragraphs take string anchors, so they appear as bookmarks
	 * titled with the module name, "IMPORTS" and "END".
	 */
	private void writeModule(Document doc, MIBModule m) throws DocumentException {
		// Pushed before the header, the first bookmarked paragraph, whose bookmark becomes the
		// first top-level outline that flat bookmarks hang under.
		anchors.add(m.getModuleName());
		Paragraph top = new Paragraph(leading, plainChunk(m.getModuleName()));
		if (m instanceof PIBModule) {
			top.add(keywordChunk(" PIB-DEFINITIONS ::= BEGIN"));
		} else {
			top.add(keywordChunk(" DEFINITIONS ::= BEGIN"));
		}
		top.add(plainChunk("\n"+"\n"));
		doc.add(top);
		// add imports
		if (m.hasImports()) {
			anchors.add("IMPORTS");
			Paragraph p = new Paragraph(leading, "IMPORTS"+"\n", (Font) fontMap.get(KEYWORDS_KEY));
			Enumeration en = m.getImportsVector().elements();
			while (en.hasMoreElements()) {
				MIBImport mi = (MIBImport)en.nextElement();
				addImport(p, mi);
				// Each import but the last ends its line, and so does a last one with a comment, so
				// that the closing semicolon does not end up inside the comment.
				if (en.hasMoreElements() || mi.hasComment()) {
					p.add(plainChunk("\n"));
				}
			}
			// The semicolon ends the IMPORTS clause after the last FROM.
			p.add(plainChunk(";"));
			doc.add(p);
		}
		// writeModuleIdentity
		writeModuleIdentity(doc, m);
		// add objects
		writeObjects(doc, m);
		// A bare chunk, so it needs no anchor.
		doc.add(plainChunk("\n"));
		anchors.add("END");
		doc.add(new Paragraph("END", (Font)fontMap.get(KEYWORDS_KEY)));
	}
	/**
	 * @param defaultFont the defaultFont to set
	 */
	public void setDefaultFont(Font defaultFont) {
		// Only affects chunks created afterwards through plainChunk; styled fonts keep what
		// initFonts copied until setFontSize rebuilds them from this font.
		this.defaultFont = defaultFont;
	}
	/**
	 * @return the defaultFont
	 */
	public Font getDefaultFont() {
		return defaultFont;
	}
	/**
	 * @param leading the leading to set
	 */
	public void setLeading(float leading) {
		// Applies only to paragraphs created after the call, so it must be set before writePDF.
		this.leading = leading;
	}
	/**
	 * @param keepTogether the keepTogether to set
	 */
	public void setKeepTogether(boolean keepTogether) {
		this.keepTogether = keepTogether;
	}
	/**
	 * @return the keepTogether
	 */
	public boolean isKeepTogether() {
		return keepTogether;
	}
	/**
	 * @param displayPageNumbers the displayPageNumbers to set
	 */
	public void setDisplayPageNumbers(boolean displayPageNumbers) {
		this.displayPageNumbers = displayPageNumbers;
	}
	/**
	 * @return the displayPageNumbers
	 */
	public boolean isDisplayPageNumbers() {
		return displayPageNumbers;
	}
	/**
	 * @param outlineTree the outlineAsTree to set
	 */
	public void setOutlineAsTree(boolean outlineTree) {
		// Enabling the tree also sets mode to OUTLINE_MODE, replacing any value given to setMode
		// earlier; disabling leaves the mode unchanged.
		this.outlineAsTree = outlineTree;
		if (outlineTree) {
			mode = OUTLINE_MODE;
		}
	}
	/**
	 * @return the outlineAsTree
	 */
	public boolean isOutlineAsTree() {
		return outlineAsTree;
	}
	/**
	 * @param showBookmarks the showBookmarks to set
	 */
	public void setShowBookmarks(boolean showBookmarks) {
		this.showBookmarks = showBookmarks;
	}
	/**
	 * @return the showBookmarks
	 */
	public boolean isShowBookmarks() {
		return showBookmarks;
	}
	/**
	 * @param displayCurrentDate the displayCurrentDate to set
	 */
	public void setDisplayCurrentDate(boolean displayCurrentDate) {
		this.displayCurrentDate = displayCurrentDate;
	}
	/**
	 * @param mode the mode to set
	 */
	public void setMode(int mode) {
		// Read when objects are sorted and when OID comments are chosen during writePDF.
		this.mode = mode;
	}
	/**
	 * @return the displayCurrentDate
	 */
	public boolean isDisplayCurrentDate() {
		return displayCurrentDate;
	}
	/**
	 * @return the mode
	 */
	public int getMode() {
		return mode;
	}
	/**
	 * Helper class for building the outline and displaying page numbers in footer
	 */
	class MyPageEvents extends PdfPageEventHelper {

		/**
		 * Direct content of the writer, captured on open and used to draw the footer.
		 */
		PdfContentByte cb;
		/**
		 * Placeholder for the total page count; it is drawn on every page and filled only when the
		 * document closes.
		 */
		PdfTemplate template;
		BaseFont bf = null;
		/**
		 * Records every outline created in this document, so an outline left in an object's
		 * userObject by an earlier document is not taken as a parent.
		 */
		IdentityHashMap outlines = new IdentityHashMap();

		/**
		 * Called as each Paragraph starts, consuming the next anchor. A null anchor is skipped. A
		 * MIBObject gets a bookmark titled with its name, nested under its parent's bookmark in
		 * tree mode when that exists. A String becomes a bookmark of that title. Without a usable
		 * parent, the bookmark goes under the first top-level outline, or at top level when none
		 * exists yet. The destination fits the page width at the paragraph's vertical position.
		 */
		public void onParagraph(PdfWriter writer, Document document, float position) {
			try {
				PdfContentByte cb = writer.getDirectContent();
				PdfOutline root = null;
				String title = null;
				if (anchors.elementAt(anchorIndex) == null) {
					// jump over null;
					anchorIndex++;
					return;
				}
				MIBObject o = null;
				if (anchors.elementAt(anchorIndex) instanceof MIBObject) {
					o = (MIBObject)anchors.elementAt(anchorIndex);
					title = o.getName();
					MIBObject parent = repository.getParent(o);
					// Outline nodes are stored on each object's userObject when its bookmark is
					// created, so a child finds its parent's node only if the parent's paragraph
					// was written earlier in this document.
					if (parent != null) {
						root = (PdfOutline)parent.userObject;
						if (!outlines.containsKey(root)) {
							root = null;
						}
					}
				} else {
					title = anchors.elementAt(anchorIndex).toString();
				}
				if (!outlineAsTree || (root == null)) {
					if (cb.getRootOutline().getKids().size() > 0) {
						root = (PdfOutline)(cb.getRootOutline().getKids().get(0));
					} else {
						root = cb.getRootOutline();
					}
				}
				PdfDestination destination = new PdfDestination(PdfDestination.FITH, position);
				PdfOutline outline = new PdfOutline(root, destination, title);
				if (o != null) {
					// Stored on the object so that its children, written later, can find this
					// node.
					o.userObject = outline;
				}
				outlines.put(outline, outline);
				anchorIndex++;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Creates the Courier base font used by the footer and a 50 by 50 point template that
		 * later receives the total page count.
		 */
		public void onOpenDocument(PdfWriter writer, Document document) {
			try {
				bf = BaseFont.createFont(BaseFont.COURIER, BaseFont.CP1252, false);
				cb = writer.getDirectContent();
				template = cb.createTemplate(50, 50);
			}
			catch (DocumentException de) {
			} catch (IOException ioe) {
			}
		}

		/**
		 * Draws "Page N of" 30 points above the bottom, ending 30 points from the right edge. The
		 * text ends in spaces, and the template sits within them at the width of "8888" from that
		 * edge, leaving room for four digits. The module name is drawn at the left, and the date
		 * centred when enabled.
		 */
		public void onEndPage(PdfWriter writer, Document document) {
			if (!displayPageNumbers) {
				return;
			}
			int pageN = writer.getPageNumber();
			String text = "Page " + pageN + " of     ";
			float lenNum = bf.getWidthPoint("8888", 8);
			float len = bf.getWidthPoint(text, 8);
			cb.beginText();
			cb.setFontAndSize(bf, 8);
			cb.setTextMatrix(pageSize.getWidth() - 30 - len, 30);
			cb.showText(text);
			cb.endText();
			cb.addTemplate(template, pageSize.getWidth() - 30 - lenNum, 30);
			// print module name
			cb.beginText();
			cb.setFontAndSize(bf, 8);
			cb.setTextMatrix(30, 30);
			cb.showText(moduleName);
			cb.endText();
			if (displayCurrentDate) {
				cb.beginText();
				cb.setFontAndSize(bf, 8);
				// Formats the time captured at the start of writePDF, so every page shows the same
				// date.
				String date = dateFormat.format(MIBModule2PDF.this.date);
				len = bf.getWidthPoint(date, 8);
				cb.setTextMatrix((pageSize.getWidth() / 2) - (len / 2), 30);
				cb.showText(date);
				cb.endText();
			}
		}

		/**
		 * At close the writer's page number is already one past the last page, so one is
		 * subtracted to print the total into the template shown on every page.
		 */
		public void onCloseDocument(PdfWriter writer, Document document) {
			template.beginText();
			template.setFontAndSize(bf, 8);
			template.showText(String.valueOf(writer.getPageNumber() - 1));
			template.endText();
		}

	}
}
