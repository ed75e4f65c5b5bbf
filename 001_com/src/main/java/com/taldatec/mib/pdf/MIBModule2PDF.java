/*
 * Renders one MIB or PIB module from a repository as an SMI-style text listing inside a PDF, with
 * styled fonts, clickable cross-references and a bookmark outline. writePDF sets up the document
 * and page events, then writeModule emits the module header, imports, module identity, every
 * object in comparator order and the closing END. Each object goes through writeObject to a
 * type-specific writer that builds one Paragraph from chunk helpers, with a named destination on
 * the object's name that linkChunk and importChunk targets point to. Bookmarks are built while
 * pages are laid out: every Paragraph added to the document is preceded by exactly one entry in
 * outlineTargets, and MyPageEvents.onParagraph consumes those entries in the same order to create
 * outline items. The generator keeps per-run state in fields (module name, SMI version, date,
 * outline list and index), so one instance should write one document at a time.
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
 * This class generates PDF documents from MIB modules. Use this class
 * using the <code>writePDF</code> method. Set the properties of this
 * class to modify the PDF generation process. For example
 * set whether page numbers are displayed or the mode.
 */
public class MIBModule2PDF
{

    /**
     * The identifier style name.
     */
    private final static String STYLE_IDENTIFIER = "Identifier";

    /**
     * The values style name.
     */
    private final static String STYLE_VALUES = "Values";

    /**
     * The types style name.
     */
    private final static String STYLE_TYPES = "Types";

    /**
     * The clause style name.
     */
    private final static String STYLE_CLAUSES = "Clauses";

    /**
     * The keywords style name.
     */
    private final static String STYLE_KEYWORDS = "Keywords";

    /**
     * The comments style name.
     */
    private final static String STYLE_COMMENTS = "Comments";

    /**
     * The text style name.
     */
    private final static String STYLE_TEXT = "Text";

    /**
     * The default output mode.
     */
    private final static int DEFAULT_MODE = 0xa0;

    /**
     * The default width.
     */
    private final static int DEFAULT_WIDTH = 0xa0;

    /**
     *
     * The date format using the formatter <code>SimpleDateFormat</code>.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Shared formatter for the footer date; writePDF stores the date once in currentDate, so every
     * page of one document shows the same day.
     */
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMAT);

    /**
     * The repository to get the module(s) from.
     */
    private MIBRepository repository = null;

    /**
     * The fonts Vector.
     */
    private Vector fontStyles;

    /**
     * The tabulator size used for indentation.
     */
    private int tabSize = 8;

    /**
     * The SMI version of the module.
     */
    private int smiVersion = 2;

    /**
     * The mode to use.
     */
    private int mode = DEFAULT_MODE;

    /**
     * Line spacing in points passed to every Paragraph this class creates.
     */
    private float leading = 11;

    /**
     * Only used to size the initial default font; changing the field later has no effect,
     * setFontSize resizes the font itself.
     */
    private float fontSize = 10;

    /**
     * Copied from the module in writePDF and drawn in the lower-left corner of each page by the
     * page events.
     */
    private String moduleName = "";

    /**
     * Kept from writePDF so the footer can position text against the page width.
     */
    private Rectangle pageSize;

    /**
     * Captured once at the start of writePDF for the optional centred footer date.
     */
    private Date currentDate;

    /*
     * The default font.
     */
    private Font defaultFont = FontFactory.getFont("Courier", fontSize, Font.NORMAL);

    /**
     * Maps style name to fonts.
     */
    private Hashtable fontsByStyle = new Hashtable();

    /**
     * If set, the paragraph of each object is kept together on one page.
     */
    private boolean keepTogether = false;

    /**
     * The display page numbers property.
     */
    private boolean displayPageNumbers = false;

    /**
     * The outline as tree property.
     */
    private boolean outlineAsTree = true;

    /**
     * The show bookmarks property.
     */
    private boolean showBookmarks = true;

    /**
     * The outlineTargets Vector is used to link the text to be added
     * into the document with the outline elements.
     */
    private Vector outlineTargets = new Vector();

    /**
     * The outline index.
     */
    private int outlineIndex = 0;

    /**
     * The display current date property.
     */
    private boolean displayCurrentDate = false;

    /**
     * Creates a PDF generator for modules of the given repository.
     */
    public MIBModule2PDF(MIBRepository rep, Vector fontStyles, int tabSize)
    {
        repository = rep;
        this.fontStyles = fontStyles;
        this.tabSize = tabSize;
        // Style fonts are built now from the default font's family and size, so they reflect the
        // default font as it is when the constructor runs.
        initFonts(fontStyles);
    }

    public void setFontSize(float fontSize)
    {
        // Changes the size of the existing default font object in place; fonts already built for
        // the named styles keep the size they were created with.
        defaultFont.setSize(fontSize);
    }

    /**
     * Creates the fonts for the given font styles.
     *
     * @param fontStyles the font styles to use.
     */
    private void initFonts(Vector fontStyles)
    {
        // Each style yields one font keyed by its name; a later style with the same name replaces
        // the earlier one in fontsByStyle.
        for (int i = 0; i < fontStyles.size(); i++) {
            FontStyle style = (FontStyle)fontStyles.elementAt(i);
            // Bold and italic combine to BOLDITALIC, otherwise the single flag wins and neither
            // flag gives NORMAL.
            int s = Font.NORMAL;
            if (style.isBold() && style.isItalic()) s = Font.BOLDITALIC;
            else if (style.isBold()) s = Font.BOLD;
            else if (style.isItalic()) s = Font.ITALIC;
            // Family and size come from the default font, only weight and colour come from the
            // style.
            Font f = FontFactory.getFont(defaultFont.getFamilyname(), defaultFont.getSize(), s, style.getColor());
            fontsByStyle.put(style.getName(), f);
        }
    }

    /**
     * Uses the global <i>tabSize</i> variable to generate an indent
     * String of <code>num</code> indent units.
     *
     * @param num the indent level to generate an indent String for.
     * @return String a String containing <code>num</code> indent
     *                     units.
     */
    private String indent(int num)
    {
        // Produces num times tabSize spaces; with tabSize 8, indent(2) gives 16 spaces and
        // indent(0) gives an empty string.
        StringBuffer buf = new StringBuffer(num);
        for (int i = 0; i < num*tabSize; i++) { buf.append(' '); }
        return buf.toString();
    }

    /**
     * Writes the given module to the given OutputStream.
     * @param m the module to write.
     * @param os the output stream for writing the generated text to.
     */
    public void writePDF(MIBModule m, OutputStream os, String creator, Rectangle pageSize)
		throws DocumentException
    {
        // A null page size falls back to A4, and the chosen size is also kept for footer
        // placement.
        if (pageSize == null) pageSize = PageSize.A4;
        currentDate = new Date();
        // The SMI version chosen here decides between SMIv1 and SMIv2 clause forms in the writers,
        // and whether compliance, agent capabilities and module identity are written at all.
        this.smiVersion = m.getSMIVersion();
        this.moduleName = m.getModuleName();
        this.pageSize = pageSize;
		Document doc = new Document(pageSize);
        PdfWriter writer = PdfWriter.getInstance(doc, os);
        doc.addAuthor(System.getProperty("user.name"));
        doc.addKeywords((m.getModuleName()) + ", " +
                         ((m.getSMIVersion() == 1) ? "SMIv1" : "SMIv2") + ", " +
                         "MIB specification");
        doc.addTitle(m.getModuleName());
        doc.addCreator(creator);
        // Resets the outline list and index before any paragraph is added, so onParagraph starts
        // reading at the first entry of this run.
        initOutline(m);

        // The page event handler must be registered before doc.open() so onOpenDocument runs and
        // creates the footer font and page-count template that onEndPage and onCloseDocument use.
        MyPageEvents events = new MyPageEvents();
        writer.setPageEvent(events);
        doc.open();
        if (m.hasCopyrightComment()) {
            // A null target tells onParagraph to skip this paragraph without creating a bookmark
            // while still advancing its index.
            outlineTargets.add(null);
            doc.add(new Paragraph(leading, m.getCopyrightComment(), (Font)fontsByStyle.get(STYLE_COMMENTS)));
        }
        // A plain Chunk rather than a Paragraph, so no outline target is queued for it.
        doc.add(plainChunk("\n"));
        writeModule(doc, m);
        if (m.hasCopyrightCommentEnd()) {
            outlineTargets.add(null);
            doc.add(new Paragraph(leading, m.getCopyrightCommentEnd(), (Font)fontsByStyle.get(STYLE_COMMENTS)));
        }
        // Exceptions on close are passed to the caller as a DocumentException.
        try {
            doc.close();
        }
        catch (Exception ex) {
            throw new DocumentException(ex);
        }
    }

    private void initOutline(MIBModule m)
    {
        // A fresh list per document; the size is only an initial capacity hint of one entry per
        // object plus the module title.
        outlineTargets = new Vector(m.size()+1);
        outlineIndex = 0;
    }

    private Chunk keywordChunk(String keyword)
    {
        return new Chunk(keyword, (Font)fontsByStyle.get(STYLE_KEYWORDS));
    }

    private Chunk plainChunk(String text)
    {
        return new Chunk(text, defaultFont);
    }

    private Chunk commentChunk(String text)
    {
        return new Chunk(text, (Font)fontsByStyle.get(STYLE_COMMENTS));
    }

    private Chunk textChunk(String text)
    {
        return new Chunk(text, (Font)fontsByStyle.get(STYLE_TEXT));
    }

    private Phrase textPhrase(int ident, String lines)
    {
        String prefix = indent(ident);
        if (lines == null) {
            // A null text is shown as an empty quoted string at the given indent, e.g. 16 spaces
            // followed by "" for indent level 2 with tabSize 8.
            return new Phrase(prefix+"\"\"", (Font)fontsByStyle.get(STYLE_TEXT));
        }
        // Returning the delimiters as tokens lets the loop keep line breaks while dropping
        // carriage returns, so "a\r\nb" becomes prefix+"a", "\n", prefix+"b".
        StringTokenizer st = new StringTokenizer(lines, "\n\r", true);
        Phrase p = new Phrase();
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            // Newlines are emitted bare; consecutive newlines therefore give empty lines with no
            // trailing indent spaces.
            if (s.equals("\n")) {
                p.add(textChunk(s));
            }
            else if (!s.equals("\r")) {
                p.add(textChunk(prefix+s));
            }
        }
        return p;
    }

    private Chunk clauseChunk(String text)
    {
        return new Chunk(text, (Font)fontsByStyle.get(STYLE_CLAUSES));
    }

    private Chunk typeChunk(String text)
    {
        return new Chunk(text, (Font)fontsByStyle.get(STYLE_TYPES));
    }

    private Chunk valueChunk(String value)
    {
        return new Chunk(value, (Font)fontsByStyle.get(STYLE_VALUES));
    }

    private Chunk identifierChunk(String value)
    {
        return new Chunk(value, (Font)fontsByStyle.get(STYLE_IDENTIFIER));
    }

    private Chunk linkChunk(String objectName)
    {
        Chunk chunk = new Chunk(objectName, (Font)fontsByStyle.get(STYLE_IDENTIFIER));
        // The jump target is the plain name, which matches the local destination createHeader sets
        // on an object's header or importChunk sets on an unqualified import.
        chunk.setLocalGoto(objectName);
        return chunk;
    }

    private void addRange(Paragraph doc, MIBRange range)
    {
        // A range whose bounds are equal is printed as a single value, so 8..8 appears as 8 while
        // 0..255 keeps both bounds.
        if (range.getLower().equals(range.getUpper())) {
            doc.add(valueChunk(range.getUpper().toString()));
        }
        else {
            doc.add(valueChunk(range.getLower().toString()));
            doc.add(plainChunk(".."));
            doc.add(valueChunk(range.getUpper().toString()));
        }
    }

    private void addEnum(Paragraph doc, IEnum enumeration)
    {
        doc.add(identifierChunk(enumeration.getLabel()));
        doc.add(plainChunk("("));
        doc.add(valueChunk(enumeration.getValue()));
        doc.add(plainChunk(")"));
    }

    private void addSyntax(Paragraph doc, MIBSyntax syn)
    {
        // Syntax types 0, 1 and 3 are printed as a named type with optional ranges, type 2 as
        // SEQUENCE OF, and any other type prints nothing before the enumeration check.
        switch(syn.getType()) {
            case 0:
            case 1:
            case 3:
              // The type name becomes a hyperlink only when the repository holds an object of that
              // name; otherwise it is shown in the type style without a link.
              if (repository.getObject(syn.getSyntax()) != null) {
                  doc.add(linkChunk(syn.getSyntax()));
              }
              else {
                  doc.add(typeChunk(syn.getSyntax()));
              }
              if (syn.hasRanges()) {
                  // The effective syntax is resolved through the repository so that ranges on a
                  // derived type are judged by its underlying base syntax.
                  MIBTextualConvention effective = repository.getEffectiveSyntax(syn);
                  MIBSyntax base = effective.getSyntax();
                  // these base syntaxes get their ranges wrapped in a SIZE clause
                  if ((base.getSyntax().equals(SMI.SMI_SYNTAX[1])) ||
                      (base.getSyntax().equals(SMI.SMI_SYNTAX[10])) ||
                      (base.getSyntax().equals(SMI.SMI_SYNTAX[12]))) {
                      doc.add(plainChunk(" ("));
                      doc.add(keywordChunk("SIZE"));
                  }
                  // Ranges are joined with " | "; with ranges 0..255 and 1024 on one of the three
                  // listed base syntaxes the output is " (SIZE (0..255 | 1024))", otherwise "
                  // (0..255 | 1024)".
                  doc.add(plainChunk(" ("));
                  Enumeration en = syn.getRangesVector().elements();
                  while (en.hasMoreElements()) {
                      MIBRange range = (MIBRange)en.nextElement();
                      addRange(doc, range);
                      if (en.hasMoreElements()) doc.add(plainChunk(" | "));
                  }
                  doc.add(plainChunk(")"));
                  if ((base.getSyntax().equals(SMI.SMI_SYNTAX[1])) ||
                      (base.getSyntax().equals(SMI.SMI_SYNTAX[10])) ||
                      (base.getSyntax().equals(SMI.SMI_SYNTAX[12]))) {
                      doc.add(plainChunk(")"));
                  }
              }
              break;
            case 2:
              doc.add(keywordChunk("SEQUENCE OF "));
              doc.add(valueChunk(syn.getSyntax()));
              break;
        }
        // Enumerations are appended after whatever the type switch produced, independent of the
        // syntax type.
        if (syn.hasEnums()) {
            addEnumList(doc, syn.getEnumsVector());
        }
    }

    private void addEnumList(Paragraph doc, List<MIBEnum> enums)
    {
        // The list opens on the same line and each label starts on a new line indented three
        // levels.
        doc.add(plainChunk(" {\n" + indent(3)));
        // The maximum length reported for the whole list sets a common column so the trailing
        // comments of all items line up.
        int max = MIBObject.getMaxLength(enums.iterator());
        Iterator<MIBEnum> en = enums.iterator();
        while (en.hasNext()) {
            MIBEnum enumeration = en.next();
            addEnum(doc, enumeration);
            if (enumeration.hasComment()) {
                if (en.hasNext()) doc.add(plainChunk(","));
                else doc.add(plainChunk(" "));
                // Pads from the end of this item to the comment column; shorter items get more
                // spaces so every comment starts at the same position.
                String space = MIBObject.space(max-enumeration.toString().length()+1);
                doc.add(plainChunk(space));
                String rest = enumeration.getComment();
                String first = enumeration.getComment();
                // Only the first comment line is placed beside the item; any further lines are
                // split off and printed below it.
                int suffix = rest.indexOf('\n');
                if (suffix < 0) rest = null;
                else {
                    first = rest.substring(0, suffix);
                    rest = rest.substring(suffix);
                }
                doc.add(commentChunk(indent(1)+first));
                if (rest != null) {
                    StringTokenizer st = new StringTokenizer(rest, "\n");
                    while (st.hasMoreTokens()) {
                        // Continuation lines are indented four levels plus the full column width,
                        // placing them under the first comment line rather than under the item.
                        doc.add(plainChunk("\n" + indent(4) + MIBObject.space(max)));
                        doc.add(commentChunk(st.nextToken()));
                    }
                }
                // After a commented item the next one always starts on a fresh line at the
                // three-level indent.
                doc.add(plainChunk("\n"+indent(3)));
            }
            else {
                // Items without comments are separated by a comma and newline; the last item gets
                // a single space before the closing brace.
                if (en.hasNext()) doc.add(plainChunk(",\n" + indent(3)));
                else doc.add(plainChunk(" "));
            }
        }
        doc.add(plainChunk("}"));
    }

    private void addStatusDescription(Paragraph doc, MIBObject o)
    {
        doc.add(plainChunk(indent(1)));
        doc.add(clauseChunk("STATUS      "));
        // A missing status is printed as current instead of leaving the clause empty.
        if (!o.hasStatus()) {
            doc.add(plainChunk("current"));
        }
        else {
            doc.add(plainChunk(o.getStatus()));
        }
        doc.add(plainChunk("\n" + indent(1)));
        doc.add(clauseChunk("DESCRIPTION"));
        // A missing description is printed as an empty quoted string on the clause line; a present
        // one starts on the next line indented two levels.
        if (!o.hasDescription()) {
            doc.add(textChunk(" \"\"\n"));
        }
        else {
            doc.add(plainChunk("\n"));
            doc.add(textPhrase(2, o.getDescription()));
            doc.add(plainChunk("\n"));
        }
        // PIB object types additionally list their install errors in the same enumeration layout
        // as syntax enums.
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

    private void addOid(Paragraph doc, ObjectID oid, MIBObject parent, String qualified)
    {
        try {
            // Without a parent, diff equals the whole OID length and every sub-identifier is
            // printed.
            int diff = oid.size();
            doc.add(plainChunk("{ "));
            if (parent != null) {
                // With a parent, only the sub-identifiers below the parent are printed; an OID of
                // 6 arcs under a parent of 4 arcs prints arcs at positions 4 and 5.
                diff = oid.size() - parent.getOid().size();
                // A qualified name gives "Module.parent", matching the destination importChunk
                // creates for an import whose name occurs more than once.
                if (qualified != null) {
                    doc.add(linkChunk(qualified+"."+parent.getName()));
                }
                else {
                    doc.add(linkChunk(parent.getName()));
                }
            }
            doc.add(plainChunk(" "));
            // Loop starts at the first arc below the parent, so the parent's own arcs are
            // represented by its name only.
            for (int i = oid.size()-diff; i<oid.size(); i++) {
                String oname = null;
                // Intermediate arcs are looked up by their OID prefix and, when named, shown as
                // name(number); the final arc is always printed as a bare number.
                if (i+1 < oid.size()) {
                    oname = repository.getObjectName(oid.getPrefix(i+1));
                }
                if (oname != null) {
                    doc.add(identifierChunk(oname));
                    doc.add(plainChunk("("));
                    doc.add(valueChunk(oid.getSubID(i)));
                    doc.add(plainChunk(")"));
                }
                else {
                    doc.add(valueChunk(oid.getSubID(i)));
                }
                doc.add(plainChunk(" "));
            }
            doc.add(plainChunk("}"));
        }
        catch (ObjectIDFormatException ex) {
            // If any arc can't be read, the whole OID is rewritten in its plain string form;
            // chunks already added before the failure remain in the paragraph.
            doc.add(plainChunk("{ "+oid.toString()+" }"));
        }
    }

    private void addParentOid(Paragraph doc, MIBObject o, MIBObject parent)
    {
        // When more than one repository object carries the parent's name, the reference is
        // qualified with the parent's module name so the link reaches the right object.
        MIBObject[] parents = repository.getObjectsByName(parent.getName());
        if ((parents != null) && (parents.length > 1)) {
            String m = repository.getModuleName(parent.getModuleID());
            if (m == null) {
                addOid(doc, o.getOid(), parent, null);
            }
            else {
                addOid(doc, o.getOid(), parent, m);
            }
        }
        else {
            addOid(doc, o.getOid(), parent, null);
        }
    }

    private void addOidAssignment(Paragraph doc, MIBObject o)
    {
        // mode bit 0x20 shows the OID as a comment, bit 0x400 puts it inline
        if ((mode & 0x20) > 0) {
            if ((mode & 0x400) > 0) {
                doc.add(commentChunk(" -- " + o.getPrintableOid() + " --  "));
            }
            else {
                doc.add(plainChunk(indent(1)));
                doc.add(commentChunk("-- " + o.getPrintableOid()));
                doc.add(plainChunk("\n"));
                doc.add(plainChunk(indent(1)));
            }
        }
        else {
            doc.add(plainChunk(indent(1)));
        }
        doc.add(keywordChunk("::= "));
        // Objects without a parent in the repository get their full OID in SMI notation instead of
        // a symbolic parent reference.
        MIBObject parent = repository.getParent(o);
        if (parent == null) {
            doc.add(plainChunk(o.getOid().toSMI()));
        }
        else {
            // For a module object whose parent lies in the same module, the parent chain is walked
            // up to the first ancestor from another module, so the assignment refers outside the
            // module.
            if ((o instanceof MIBModule) &&
                (parent.getModuleID() == o.getModuleID())) {
                while ((parent != null) &&
                       (parent.getModuleID() == o.getModuleID())) {
                    parent = repository.getParent(parent);
                }
                // If no ancestor outside the module exists, addOid receives a null parent and
                // prints every arc numerically.
                if (parent == null) {
                    addOid(doc, o.getOid(), parent, null);
                }
                else {
                    addParentOid(doc, o, parent);
                }
            }
            else {
                addParentOid(doc, o, parent);
            }
        }
    }

    private void addIndex(Paragraph doc, MIBIndexPart index)
    {
        // Index type 1 prints INDEX, or PIB-INDEX for PIB index parts, type 3 prints EXTENDS, and
        // every other type prints AUGMENTS.
        if (index.getType() == 1) {
            if (index instanceof PIBIndexPart) {
                doc.add(clauseChunk("PIB-INDEX "));
            }
            else doc.add(clauseChunk("INDEX "));
        }
        else if (index.getType() == 3) {
            doc.add(clauseChunk("EXTENDS "));
        }
        else {
            doc.add(clauseChunk("AUGMENTS "));
        }
        doc.add(plainChunk("{\n"));
        Vector v = index.getIndexPartVector();
        Enumeration en = v.elements();
        while (en.hasMoreElements()) {
            String element = (String)en.nextElement();
            doc.add(plainChunk(indent(2)));
            // IMPLIED is placed only before the last index element, and only when the index part
            // is marked implied.
            if ((index.isImplied()) && (!en.hasMoreElements())) {
                doc.add(keywordChunk("IMPLIED "));
            }
            doc.add(linkChunk(element));
            if (en.hasMoreElements()) doc.add(plainChunk(",\n"));
            else doc.add(plainChunk("\n"));
        }
        doc.add(plainChunk(indent(1) + "}\n"));
    }

    private void writeOidObject(Document doc, MIBObject o)
        throws DocumentException
    {
        Paragraph para = createHeader(doc, o);
        // Only objects of type 0 that also carry a status are written in the identity form with
        // status and description; all others become a bare OBJECT IDENTIFIER assignment.
        if ((o.getType() == 0) &&
            (o.hasStatus())) {
            para.add(keywordChunk(" OBJECT-IDENTITY\n"));
            addStatusDescription(para, o);
        }
        else {
            para.add(keywordChunk(" OBJECT IDENTIFIER"));
        }
        para.add(plainChunk("\n"));
        addOidAssignment(para, o);
        doc.add(para);
    }

    private void writeObjectType(Document doc, MIBObjectType ot)
        throws DocumentException
    {
        Paragraph p = createHeader(doc, ot);
        p.add(keywordChunk(" OBJECT-TYPE"));
        p.add(plainChunk("\n" + indent(1)));
        p.add(clauseChunk("SYNTAX      "));
        addSyntax(p, ot.getSyntax());
        p.add(plainChunk("\n"));
        if (ot.hasUnits()) {
            p.add(plainChunk(indent(1)));
            p.add(clauseChunk("UNITS       "));
            // Units are moved to their own indented block only when a newline occurs after the
            // first character; a leading newline alone keeps them on the clause line.
            if (ot.getUnits().indexOf('\n') > 0) {
                p.add(plainChunk("\n"));
                p.add(textPhrase(2, ot.getUnits()));
            }
            else {
                p.add(textChunk(ot.getUnits()));
            }
            p.add(plainChunk("\n"));
        }
        p.add(plainChunk(indent(1)));
        if (ot.getAccess() != null) {
            // The access clause name follows the module's SMI version stored by writePDF: ACCESS
            // for version 1, MAX-ACCESS otherwise; with no access value only the indent is
            // written.
            if (smiVersion == 1) {
                p.add(clauseChunk("ACCESS      "));
            }
            else {
                p.add(clauseChunk("MAX-ACCESS  "));
            }
            p.add(plainChunk(ot.getAccess()));
            p.add(plainChunk("\n"));
        }
        addStatusDescription(p, ot);
        if (ot.hasIndexPart()) {
            p.add(plainChunk(indent(1)));
            addIndex(p, ot.getIndexPart());
        }
        // PIB object types additionally print their MIB index part and, when present, a UNIQUENESS
        // list of linked column names.
        if (ot instanceof PIBObjectType) {
            p.add(plainChunk(indent(1)));
            addIndex(p, ((PIBObjectType)ot).getMibIndexPart());
            if (((PIBObjectType)ot).getUniqueObjects() != null) {
                p.add(plainChunk(indent(1)));
                p.add(clauseChunk("UNIQUENESS  "));
                p.add("{\n");
                Iterator<String> it = ((PIBObjectType)ot).getUniqueObjects().iterator();
                while (it.hasNext()) {
                    String element = it.next();
                    p.add(plainChunk(indent(2)));
                    p.add(linkChunk(element));
                    if (it.hasNext()) p.add(plainChunk(",\n"));
                    else p.add(plainChunk("\n"));
                }
                p.add(plainChunk(indent(1) + "}\n"));
            }
        }
        if (ot.hasDefaultValue()) {
            p.add(plainChunk(indent(1)));
            p.add(clauseChunk("DEFVAL      "));
            p.add(plainChunk("{ "));
            p.add(valueChunk(ot.getDefaultValue()));
            p.add(plainChunk(" }\n"));
        }
        addOidAssignment(p, ot);
        // for a table, also write the SEQUENCE of its entry type
        if ((repository != null) && (ot.isTable())) {
            p.add(plainChunk("\n\n"));
            p.add(identifierChunk(ot.getSyntax().getSyntax()));
            p.add(plainChunk(" ::= "));
            p.add(keywordChunk("SEQUENCE"));
            p.add(plainChunk(" {\n"));
            // Column names are padded to the longest name plus one space so that their syntaxes
            // line up in one column.
            int max = MIBObject.getMaxLength(ot.getTableEntriesVector().iterator());
            // An empty table closes the sequence immediately, since the loop below adds the
            // closing brace only after its last element.
            if (ot.getTableEntriesVector().size() == 0)
                p.add(plainChunk(indent(1) + "}\n"));
            Enumeration en = ot.getTableEntriesVector().elements();
            while (en.hasMoreElements()) {
                String s = (String)en.nextElement();
                p.add(plainChunk(indent(2)));
                p.add(linkChunk(s));
                p.add(plainChunk(MIBObject.space(max - s.length() + 1)));
                MIBObjectType o = (MIBObjectType)repository.getObject(s);
                // Columns not found in the repository are listed by name only, without a syntax or
                // separator.
                if (o == null) continue;
                p.add(identifierChunk(o.getSyntax().getSyntax()));
                if (en.hasMoreElements()) {
                    p.add(plainChunk(",\n"));
                }
                else {
                    p.add(plainChunk("\n" + indent(1) + "}\n"));
                }
            }
            p.add(plainChunk("\n"));
        }
        doc.add(p);
    }

    private Paragraph createHeader(Document doc, MIBObject o)
        throws DocumentException
    {
        // An object comment becomes its own paragraph before the header, with a null outline
        // target so it gets no bookmark.
        if (o.hasComment()) {
            outlineTargets.add(null);
            doc.add(new Paragraph(leading, commentChunk(o.getComment())));
        }
        Chunk chunk = new Chunk(o.getName(), (Font)fontsByStyle.get(STYLE_IDENTIFIER));
        chunk.setLocalDestination(o.getName());
        // The outline target is queued now, but the returned paragraph is added to the document by
        // the caller; no other Paragraph may be added in between or the bookmarks shift.
        outlineTargets.add(o);
        Paragraph para = new Paragraph(leading, "\n");
        para.add(chunk);
        // Agent capabilities override this afterwards and are always allowed to break across
        // pages.
        para.setKeepTogether(keepTogether);
        return para;
    }

    private Phrase createNameList(int indent, Enumeration en, boolean link)
    {
        Phrase doc = new Phrase();
        // Each name sits on its own line at the given indent, joined by ",\n"; an empty
        // enumeration yields an empty phrase.
        while (en.hasMoreElements()) {
            String element = (String)en.nextElement();
            doc.add(plainChunk(indent(indent)));
            if (link) {
                doc.add(linkChunk(element));
            }
            else {
                doc.add(identifierChunk(element));
            }
            if (en.hasMoreElements()) doc.add(plainChunk(",\n"));
            else doc.add(plainChunk("\n"));
        }
        return doc;
    }

    private void writeNotifyType(Document doc, MIBNotifyType o)
        throws DocumentException
    {
        Paragraph p = createHeader(doc, o);
        // Traps print the SMIv1 TRAP-TYPE form with ENTERPRISE, VARIABLES and optional
        // DESCRIPTION, while other notifications print NOTIFICATION-TYPE with OBJECTS and the
        // common status and description block.
        if (o.isV1Trap()) {
            p.add(keywordChunk(" TRAP-TYPE"));
            p.add(plainChunk("\n" + indent(1)));
            p.add(clauseChunk("ENTERPRISE "));
            p.add(plainChunk(o.getEnterprise() + "\n"));
            if (o.hasVariables()) {
                p.add(plainChunk(indent(1)));
                p.add(clauseChunk("VARIABLES"));
                p.add(plainChunk(" {\n"));
                p.add(createNameList(2, o.getVariablesVector().elements(), true));
                p.add(plainChunk(indent(1) + "}\n"));
            }
            if (o.hasDescription()) {
                p.add(plainChunk("\n" + indent(1)));
                p.add(clauseChunk("DESCRIPTION "));
                p.add(plainChunk("\n"));
                if (!o.hasDescription()) {
                    p.add(textChunk(" \"\"\n"));
                }
                else {
                    p.add(plainChunk("\n"));
                    p.add(textPhrase(2, o.getDescription()));
                    p.add(plainChunk("\n"));
                }
            }
        }
        else {
            p.add(clauseChunk(" NOTIFICATION-TYPE"));
            p.add(plainChunk("\n"));
            if (o.hasVariables()) {
                p.add(plainChunk(indent(1)));
                p.add(clauseChunk("OBJECTS"));
                p.add(plainChunk(" {\n"));
                p.add(createNameList(2, o.getVariablesVector().elements(), true));
                p.add(plainChunk(indent(1) + "}\n"));
            }
            addStatusDescription(p, o);
        }
        // A trap is assigned only its last sub-identifier after " ::= "; if that arc can't be
        // read, nothing follows the operator.
        if (o.isV1Trap()) {
            try {
                p.add(plainChunk(" ::= "));
                p.add(valueChunk("" + o.getOid().getLastSubID()));
                p.add(plainChunk("\n"));
            }
            catch (ObjectIDFormatException oex) {}
        }
        else {
            addOidAssignment(p, o);
        }
        doc.add(p);
    }

    private void writeGroup(Document doc, MIBGroup o)
        throws DocumentException
    {
        Paragraph p = createHeader(doc, o);
        // The macro keyword is looked up in SMI.ENTRY_TYPES using the group's type as index.
        p.add(keywordChunk(" " + SMI.ENTRY_TYPES[o.getType()]));
        p.add(plainChunk("\n"));
        // Groups of type 7 list their members under NOTIFICATIONS, all other types under OBJECTS;
        // the members are linked names in both cases.
        if (o.getType() == 7) {
            p.add(plainChunk(indent(1)));
            p.add(clauseChunk("NOTIFICATIONS"));
            p.add(plainChunk(" {\n"));
        }
        else {
            p.add(plainChunk(indent(1)));
            p.add(clauseChunk("OBJECTS"));
            p.add(plainChunk(" {\n"));
        }
        p.add(createNameList(2, o.getObjectsVector().elements(), true));
        p.add(plainChunk(indent(1) + "}\n"));
        addStatusDescription(p, o);
        addOidAssignment(p, o);
        doc.add(p);
    }

    private void addVariation(Paragraph p, MIBVariation o)
    {
        p.add(plainChunk(indent(1)));
        // Compliance exceptions print OBJECT and the MIN-ACCESS forms, while agent variations
        // print VARIATION and ACCESS.
        if (o instanceof MIBException) {
            p.add(clauseChunk("OBJECT         "));
        }
        else {
            p.add(clauseChunk("VARIATION      "));
        }
        p.add(plainChunk(o.getVariation()));
        if (o.hasSyntax()) {
            p.add(plainChunk("\n" + indent(1) + "  "));
            p.add(clauseChunk("SYNTAX       "));
            addSyntax(p, o.getSyntax());
        }
        if (o.hasWriteSyntax()) {
            p.add(plainChunk("\n" + indent(1) + "  "));
            p.add(clauseChunk("WRITE-SYNTAX "));
            addSyntax(p, o.getWriteSyntax());
        }
        if (o.hasAccess()) {
            p.add(plainChunk("\n" + indent(1) + "  "));
            // PIB compliance objects are checked inside the exception branch, so they are labelled
            // PIB-MIN-ACCESS only because they are also exceptions.
            if (o instanceof MIBException) {
                 if (o instanceof PIBComplianceObject) {
                     p.add(clauseChunk("PIB-MIN-ACCESS "));
                 }
                 else {
                     p.add(clauseChunk("MIN-ACCESS   "));
                 }
             }
             else {
                 p.add(clauseChunk("ACCESS       "));
             }
            p.add(plainChunk(o.getAccess()));
        }
        if (o.hasCreationRequires()) {
            p.add(plainChunk("\n" + indent(1) + "  "));
            p.add(clauseChunk("CREATION-REQUIRES"));
            p.add(plainChunk(" {\n"));
            p.add(createNameList(3, o.getCreationRequiresVector().elements(), false));
            p.add(plainChunk(" }"));
        }
        if (o.hasDefaultValue()) {
            p.add(plainChunk("\n" + indent(1) + "  "));
            p.add(clauseChunk("DEFVAL       "));
            p.add(plainChunk(" { "));
            p.add(plainChunk(o.getDefval()));
            p.add(plainChunk(" }"));
        }

        // The DESCRIPTION clause is always written; a null description is shown as an empty quoted
        // string.
        p.add(plainChunk("\n" + indent(1) + "  "));
        p.add(clauseChunk("DESCRIPTION "));
        if (o.getDescription() != null) {
            p.add(plainChunk("\n"));
            p.add(textPhrase(2, o.getDescription()));
        }
        else {
            p.add(textChunk("\"\""));
        }
        p.add(plainChunk("\n"));
    }

    private void addComplianceModule(Paragraph p, MIBComplianceModule o)
    {
        p.add(plainChunk(indent(1)));
        p.add(clauseChunk("MODULE "));
        // A module clause without a module name prints only the MODULE keyword.
        if (o.hasModuleName()) p.add(identifierChunk(o.getModuleName()));
        p.add(plainChunk("\n"));
        if (o.hasMandatory()) {
            p.add(plainChunk(indent(1)));
            p.add(clauseChunk("MANDATORY-GROUPS"));
            p.add(plainChunk(" {\n"));
            p.add(createNameList(3, o.getMandatoryVector().elements(), false));
            p.add(plainChunk(indent(1) + "}\n"));
        }
        if (o.hasVariations()) {
            Enumeration en = o.getVariationsVector().elements();
            while (en.hasMoreElements()) {
                MIBVariation v = (MIBVariation)en.nextElement();
                addVariation(p, v);
            }
        }
    }

    private void writeCompliance(Document doc, MIBCompliance o)
        throws DocumentException
    {
        // Nothing is written for SMIv1 modules, and since createHeader isn't called no outline
        // target is queued, keeping the bookmark sequence aligned.
        if (smiVersion > 1) {
            Paragraph p = createHeader(doc, o);
            p.add(keywordChunk(" MODULE-COMPLIANCE"));
            p.add(plainChunk("\n"));
            addStatusDescription(p, o);
            Enumeration en = o.getModules().elements();
            while (en.hasMoreElements()) {
                addComplianceModule(p, (MIBComplianceModule)en.nextElement());
            }
            addOidAssignment(p, o);
            doc.add(p);
        }
    }

    private void addSupportedModule(Paragraph p, MIBSupportedModule o)
    {
        p.add(plainChunk("\n\n"+indent(1)));
        p.add(clauseChunk("SUPPORTS "));
        p.add(plainChunk(o.getSupports()));
        p.add(plainChunk("\n" + indent(1)));
        p.add(clauseChunk("INCLUDES"));
        p.add(plainChunk(" {\n"));
        p.add(createNameList(2, o.getIncludes().elements(), false));
        p.add(plainChunk(indent(1)+"}\n"));
        if (o.hasVariations()) {
            Enumeration en = o.getVariationsVector().elements();
            while (en.hasMoreElements()) {
                MIBVariation v = (MIBVariation)en.nextElement();
                addVariation(p, v);
            }
        }
    }

    private void writeAgentCaps(Document doc, MIBAgentCaps o)
        throws DocumentException
    {
        if (smiVersion > 1) {
            Paragraph p = createHeader(doc, o);
            // Overrides the keepTogether setting applied by createHeader, so these paragraphs can
            // always split across pages.
            p.setKeepTogether(false);
            p.add(keywordChunk(" AGENT-CAPABILITIES"));
            p.add(plainChunk("\n\n"+indent(1)));
            p.add(clauseChunk("PRODUCT-RELEASE"));
            p.add(plainChunk("\n"));
            p.add(textPhrase(2, o.getProductRelease()));
            p.add(plainChunk("\n"));
            addStatusDescription(p, o);
            Enumeration en = o.getModules().elements();
            while (en.hasMoreElements()) {
                addSupportedModule(p, (MIBSupportedModule)en.nextElement());
            }
            addOidAssignment(p, o);
            doc.add(p);
        }
    }

    private void writeTextualConvention(Document doc, MIBTextualConvention o)
        throws DocumentException
    {
        Paragraph p = createHeader(doc, o);
        // The full TEXTUAL-CONVENTION form is used only when a status exists and SMI.statusType
        // does not return 0 for it; otherwise a plain type assignment "Name ::= syntax" is
        // written.
        if (o.hasStatus() && SMI.statusType(o.getStatus()) != 0) {
            p.add(plainChunk(" ::= "));
            p.add(keywordChunk("TEXTUAL-CONVENTION"));
            p.add(plainChunk("\n"));
            if (o.hasDisplayHint()) {
                p.add(plainChunk(indent(1)));
                p.add(clauseChunk("DISPLAY-HINT "));
                p.add(textChunk(o.getDisplayHint()));
                p.add(plainChunk("\n"));
            }
            addStatusDescription(p, o);
            p.add(plainChunk(indent(1)));
            p.add(clauseChunk("SYNTAX      "));
            addSyntax(p, o.getSyntax());
        }
        else {
            p.add(plainChunk(" ::= "));
            addSyntax(p, o.getSyntax());
        }
        doc.add(p);
    }

    private void writeObject(Document doc, MIBObject o)
        throws DocumentException
    {
        // Order of the instanceof checks decides which writer handles an object; anything not
        // matched, including modules in SMIv1, is written as an OID object.
        if (o instanceof MIBObjectType) {
            writeObjectType(doc, (MIBObjectType)o);
        }
        else if (o instanceof MIBTextualConvention) {
            writeTextualConvention(doc, (MIBTextualConvention)o);
        }
        else if (o instanceof MIBNotifyType) {
            writeNotifyType(doc, (MIBNotifyType)o);
        }
        else if (o instanceof MIBGroup) {
            writeGroup(doc, (MIBGroup)o);
        }
        else if (o instanceof MIBCompliance) {
            writeCompliance(doc, (MIBCompliance)o);
        }
        else if (o instanceof MIBAgentCaps) {
            writeAgentCaps(doc, (MIBAgentCaps)o);
        }
        else {
            writeOidObject(doc, o);
        }
    }

    private void writeObjects(Document doc, MIBModule m)
        throws DocumentException
    {
        // The comparator is built with the current mode, so the mode also decides object order;
        // objects the comparator treats as equal share one map entry and only one of them is
        // written.
        TreeMap orderedObjects = new TreeMap(new MIBObjectOrderComparator(mode));
        Enumeration en = m.objects();
        while (en.hasMoreElements()) {
            MIBObject obj = (MIBObject)en.nextElement();
            orderedObjects.put(obj, obj);
        }
        Iterator it = orderedObjects.values().iterator();
        while (it.hasNext()) {
            MIBObject o = (MIBObject)it.next();
            // Module objects are written here only for SMIv1 with a valid OID; for other versions
            // writeModuleIdentity covers the module.
            if (!(o instanceof MIBModule)) {
                writeObject(doc, o);
            }
            else if ((o instanceof MIBModule) && (m.getSMIVersion() == 1) && (o.getOid().isValid())) {
                writeObject(doc, o);
            }
        }
    }

    private Chunk importChunk(String moduleName, String objectName)
    {
        Chunk anchor;
        // A module name produces the destination "Module.name", matching the qualified links
        // addOid builds for names defined more than once.
        if (moduleName != null) {
            anchor = new Chunk(moduleName+"."+objectName, (Font)fontsByStyle.get(STYLE_IDENTIFIER));
            anchor.setLocalDestination(moduleName+"."+objectName);
        }
        else {
            anchor = new Chunk(objectName, (Font)fontsByStyle.get(STYLE_IDENTIFIER));
            anchor.setLocalDestination(objectName);
        }
        return anchor;
    }

    private void addImports(Paragraph doc, MIBImport imports)
    {
        Enumeration en = imports.getImportsVector().elements();
        while (en.hasMoreElements()) {
            doc.add(plainChunk(indent(1)));
            String name = en.nextElement().toString();
            MIBObject[] o = repository.getObjectsByName(name);
            // Import names are qualified only when the repository holds more than one object with
            // that name.
            if ((o != null) && (o.length > 1)) {
                doc.add(importChunk(imports.getSource(), name));
            }
            else {
                doc.add(importChunk(null, name));
            }
            if (en.hasMoreElements()) doc.add(plainChunk(",\n"));
        }
        // FROM and the source module follow on a new line indented two levels after the last name.
        doc.add(plainChunk("\n"+indent(2)));
        doc.add(keywordChunk("FROM "));
        doc.add(identifierChunk(imports.getSource()));
        if (imports.hasComment()) {
            doc.add(plainChunk(indent(2)));
            doc.add(commentChunk(imports.getComment()));
        }
    }

    private void writeModuleIdentity(Document doc, MIBModule o)
        throws DocumentException
    {
        // The identity is written only for SMIv2 or later and only when the module has a non-empty
        // OID.
        if ((smiVersion > 1) && (o.getOid().size() > 0)) {
            Paragraph p = createHeader(doc, o);
            p.add(keywordChunk(" MODULE-IDENTITY"));

            if (o instanceof PIBModule) {
               p.add(plainChunk("\n" + indent(1)));
               p.add(clauseChunk("SUBJECT-CATEGORIES {"));
               p.add(plainChunk("\n"));
               Iterator<? extends IEnum> it = ((PIBModule)o).getCategories().iterator();
               while (it.hasNext()) {
                  IEnum element = it.next();
                  p.add(plainChunk(indent(2)));
                  addEnum(p, element);
                  if (it.hasNext()) p.add(plainChunk(",\n"));
                  else p.add(plainChunk("\n"));
               }
               p.add(plainChunk(indent(1) + "}\n"));
            }

            p.add(plainChunk("\n" + indent(1)));
            p.add(clauseChunk("LAST-UPDATED "));
            p.add(textChunk(o.getLastUpdated()));
            // With mode bit 0x20 set, a readable form of the quoted timestamp is appended as a
            // comment when MIBModule.getTimeFromUTC returns one.
            if ((mode & 0x20) > 0) {
                String d = MIBModule.getTimeFromUTC(MIBObject.getUnquotedString(o.getLastUpdated()));
                if (d != null) {
                    p.add(plainChunk(indent(1)));
                    p.add(commentChunk("-- " + d));
                }
            }
            p.add(plainChunk("\n" + indent(1)));
            p.add(clauseChunk("ORGANIZATION ")); p.add(textChunk(o.getOrganization()));
            p.add(plainChunk("\n" + indent(1)));
            p.add(clauseChunk("CONTACT-INFO")); p.add(plainChunk("\n"));
            p.add(textPhrase(2, o.getContactInfo()));
            p.add(plainChunk("\n" + indent(1)));
            p.add(clauseChunk("DESCRIPTION")); p.add(plainChunk("\n"));
            p.add(textPhrase(2, o.getDescription()));
            p.add(plainChunk("\n"));
            if (o.hasRevisions()) {
                Enumeration en = o.getRevisionsVector().elements();
                while (en.hasMoreElements()) {
                    MIBRevision r = (MIBRevision)en.nextElement();
                    p.add(plainChunk("\n" + indent(1)));
                    p.add(clauseChunk("REVISION ")); p.add(textChunk(r.getRevision()));
                    if ((mode & 0x20) > 0) {
                        String d = MIBModule.getTimeFromUTC(MIBObject.getUnquotedString(r.getRevision()));
                        if (d != null) {
                            p.add(plainChunk(indent(1)));
                            p.add(commentChunk("-- " + d));
                        }
                    }
                    p.add(plainChunk("\n" + indent(1)));
                    p.add(clauseChunk("DESCRIPTION")); p.add(plainChunk("\n"));
                    p.add(textPhrase(2, r.getDescription()));
                    p.add(plainChunk("\n"));
                }
            }
            addOidAssignment(p, o);
            doc.add(p);
        }
    }

    private void writeModule(Document doc, MIBModule m)
        throws DocumentException
    {
        // The title paragraph becomes a top-level bookmark labelled with the module name.
        outlineTargets.add(m.getModuleName());
        Paragraph top = new Paragraph(leading, plainChunk(m.getModuleName()));
        if (m instanceof PIBModule) {
            top.add(keywordChunk(" PIB-DEFINITIONS ::= BEGIN"));
        }
        else {
            top.add(keywordChunk(" DEFINITIONS ::= BEGIN"));
        }
        top.add(plainChunk("\n\n"));
        doc.add(top);
        if (m.hasImports()) {
            // The imports paragraph gets a bookmark labelled IMPORTS; if the module has no imports
            // no target is queued, matching the missing paragraph.
            outlineTargets.add("IMPORTS");
            Paragraph p = new Paragraph(leading, "IMPORTS\n", (Font)fontsByStyle.get(STYLE_KEYWORDS));
            Enumeration en = m.getImportsVector().elements();
            while (en.hasMoreElements()) {
                MIBImport mi = (MIBImport)en.nextElement();
                addImports(p, mi);
                // Import groups are separated by a newline, and a group with a comment also gets
                // one so the closing semicolon does not follow the comment on the same line.
                if ((en.hasMoreElements()) || (mi.hasComment())) {
                    p.add(plainChunk("\n"));
                }
            }
            p.add(plainChunk(";"));
            doc.add(p);
        }
        writeModuleIdentity(doc, m);
        writeObjects(doc, m);
        doc.add(plainChunk("\n"));
        // The closing paragraph gets the END bookmark; the preceding chunk is not a Paragraph and
        // queues no target.
        outlineTargets.add("END");
        doc.add(new Paragraph("END", (Font)fontsByStyle.get(STYLE_KEYWORDS)));
    }

    public void setDefaultFont(Font defaultFont) {
        this.defaultFont = defaultFont;
    }

    public Font getDefaultFont() {
        return defaultFont;
    }

    public void setLeading(float leading) {
        this.leading = leading;
    }

    public void setKeepTogether(boolean keepTogether) {
        this.keepTogether = keepTogether;
    }

    public boolean isKeepTogether() {
        return keepTogether;
    }

    public void setDisplayPageNumbers(boolean displayPageNumbers) {
        this.displayPageNumbers = displayPageNumbers;
    }

    public boolean isDisplayPageNumbers() {
        return displayPageNumbers;
    }

    public void setOutlineAsTree(boolean outlineTree) {
        this.outlineAsTree = outlineTree;
        // Enabling the tree outline also resets the mode to its default value, discarding any mode
        // set earlier.
        if (outlineTree == true) {
            mode = DEFAULT_MODE;
        }
    }

    public boolean isOutlineAsTree() {
        return outlineAsTree;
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
        // The mode is a bit set read by addOidAssignment, writeModuleIdentity and the object order
        // comparator.
        this.mode = mode;
    }

    public boolean isDisplayCurrentDate() {
        return displayCurrentDate;
    }

    public int getMode() {
        return this.mode;
    }

    class MyPageEvents extends PdfPageEventHelper {

        /**
         * Content layer, font and page-count template are created in onOpenDocument and used by
         * the footer and close handlers.
         */
        PdfContentByte cb;
        PdfTemplate template;
        BaseFont bf = null;
        /**
         * Identity set of outlines created for this document; a parent's userObject counts as a
         * tree root only if it is listed here.
         */
        IdentityHashMap outlines = new IdentityHashMap();

        public void onParagraph (PdfWriter writer, Document document, float position)
        {
            try {
                PdfContentByte cb = writer.getDirectContent();
                PdfOutline root = null;
                String title = null;
                // Each paragraph start consumes exactly one outline target, so targets and
                // paragraphs must be queued in the same order.
                if (outlineTargets.elementAt(outlineIndex) == null) {
                    outlineIndex++;
                    return;   // this paragraph gets no outline entry
                }
                MIBObject o = null;
                if (outlineTargets.elementAt(outlineIndex) instanceof MIBObject) {
                    o = (MIBObject)outlineTargets.elementAt(outlineIndex);
                    title = o.getName();
                    // The new entry nests under its parent's outline only when that parent was
                    // bookmarked earlier in this document.
                    MIBObject parent = repository.getParent(o);
                    if (parent != null) {
                        root = (PdfOutline)parent.userObject;
                        if (!outlines.containsKey(root)) root = null;
                    }
                }
                else {
                    title = outlineTargets.elementAt(outlineIndex).toString();
                }
                // Flat mode or a missing parent places the entry under the first top-level
                // outline, which is the module title; before any exists, the root outline is used.
                if ((!outlineAsTree) || (root == null)) {
                    if (cb.getRootOutline().getKids().size() > 0) {
                        root = (PdfOutline) cb.getRootOutline().getKids().get(0);
                    }
                    else root = cb.getRootOutline();
                }
                PdfDestination destination = new PdfDestination(PdfDestination.FITH, position);
                PdfOutline outline = new PdfOutline(root, destination, title);
                // Storing the outline on the object lets later children of this object find it as
                // their parent entry.
                if (o != null) o.userObject = outline;
                outlines.put(outline, outline);
                outlineIndex++;
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        public void onOpenDocument(PdfWriter writer, Document document) {
            try {
                // Courier with Cp1252 encoding, not embedded, used for all footer text.
                bf = BaseFont.createFont("Courier", "Cp1252", false);
                cb = writer.getDirectContent();
                template = cb.createTemplate(50, 50);
            }
            catch (DocumentException de) {
            }
            catch (IOException ioe) {
            }
        }

        public void onEndPage (PdfWriter writer, Document document) {
            // Footers are drawn only when page numbers are enabled, so the module name and date
            // also appear only then.
            if (!displayPageNumbers) return;
            int pageN = writer.getPageNumber();
            // The trailing spaces leave room where the total page count template is overlaid.
            String text = "Page " + pageN + " of     ";
            // The width of four digits reserves space for the total, so the template starts that
            // far left of the right margin.
            float lenNum = bf.getWidthPoint("8888", 8);
            float len = bf.getWidthPoint(text, 8);
            cb.beginText();
            cb.setFontAndSize(bf, 8);
            cb.setTextMatrix(pageSize.getWidth()-30-len, 30);
            cb.showText(text);
            cb.endText();
            // The same template is placed on every page, so the total written into it at close
            // appears on all pages.
            cb.addTemplate(template, pageSize.getWidth()-30-lenNum, 30);
            cb.beginText();
            cb.setFontAndSize(bf, 8);
            cb.setTextMatrix(30, 30);
            cb.showText(moduleName);
            cb.endText();
            if (displayCurrentDate) {
                cb.beginText();
                cb.setFontAndSize(bf, 8);
                String date = dateFormatter.format(currentDate);
                len = bf.getWidthPoint(date, 8);
                cb.setTextMatrix(pageSize.getWidth()/2-len/2, 30);
                cb.showText(date);
                cb.endText();
            }
        }

        public void onCloseDocument(PdfWriter writer, Document document) {
            template.beginText();
            template.setFontAndSize(bf, 8);
            // The writer's page number at close is one past the last written page, so subtracting
            // one gives the total page count.
            template.showText(String.valueOf(writer.getPageNumber() - 1));
            template.endText();
        }
    }

}
