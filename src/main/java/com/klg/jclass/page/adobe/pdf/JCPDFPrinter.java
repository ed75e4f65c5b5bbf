package com.klg.jclass.page.adobe.pdf;

import com.klg.jclass.page.FontLibrary;
import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.Graphics2DBase;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.PrintException;
import com.klg.jclass.page.TrueTypeFontProperties;
import com.klg.jclass.page.adobe.postscript.CharMetricPS;
import com.klg.jclass.page.adobe.postscript.FontPS;
import com.klg.jclass.util.SeqRangeCollector;
import com.klg.jclass.util.SeqRangeCollector.Range;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.zip.DeflaterOutputStream;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A printer subclass that implements the Adobe PDF printer.
 *
 */
public class JCPDFPrinter
        extends JCPrinter {
    /**
     * Holds the next object number to use when writing out the PDF file.
     *
     */
    protected int objectNumber;
    /**
     * The root of the Page Tree.
     *
     */
    protected int rootPagesReference;
    /**
     * The total pages in the document.
     *
     */
    protected int totalPageCount = 0;
    /**
     * The object number of the current Page Tree leaf node.
     *
     */
    protected int pagesReference;
    /**
     * The object number of the current page.
     *
     */
    protected int currentPageObjectNumber = -1;
    /**
     * The object number for the Encoding object.
     *
     */
    protected int encodingObj;
    /**
     * The object number for the graphics dictionary object.
     *
     */
    protected int graphicsDictionaryObj;
    /**
     * Maps AlphaTransparency objects to the object number for the struct.
     *
     */
    protected Hashtable<AlphaTransparency, Integer> alphaValues = new Hashtable<>();
    /**
     * A vector of object references for the current page.
     *
     */
    protected Vector pageList = new Vector();
    /**
     * A vector of Page Tree leaf node object references.
     *
     */
    protected Vector pagesList = new Vector();
    /**
     * A list of page content object references for the current page.  Most pages will have a single
     * object here, but large pages may have several.
     *
     */
    protected Vector contentsList = new Vector();
    /**
     * A list of annotations found on the current page.
     *
     */
    protected Vector annotationList = new Vector();
    /**
     * A hash table mapping font names (with encodings, e.g "Helvetica-Bold" or Courier-Unicode") to
     * AcroFontEntry objects to write out in the fonts dictionary.
     *
     */
    protected Hashtable fontList = new Hashtable();
    /**
     * The bounding rectangle for the document.
     *
     */
    protected Rectangle2D bounds = new Rectangle2D.Double();
    /**
     * The page dimensions of the last page.
     *
     */
    protected Rectangle2D oldPageSize = null;
    /**
     * The page dimensions of the page currently being written.
     *
     */
    protected Rectangle2D currentPageSize = null;
    /**
     * True if the document is between calls to openDocument() and closeDocument().
     *
     */
    protected boolean docOpen = false;
    /**
     * A cache of BufferedImage objects that stores references to the object number of each.
     *
     */
    protected WeakHashMap imageCache = new WeakHashMap();
    /**
     * A vector of object references for document level images.
     *
     */
    protected Vector docImageList = new Vector();
    /**
     * The flag indicating if the automatic stroke adjustment feature is turned on or off.
     *
     */
    protected boolean useAutoStrokeAdjustment = true;
    /**
     * The object number for the DrawJavaComponent xobject template.
     *
     */
    protected int drawJavaComponentObjectNumber = -1;
    /**
     * The object number for the first half of the length for the DrawJavaComponent xobject template.
     *
     */
    protected int drawJavaComponentLengthObjectNumber = -1;
    /**
     * The object number for the embedded resources dictionary of the DrawJavaComponent xobject template.
     *
     */
    protected int drawJavaComponentResourcesObjectNumber = -1;
    /**
     * Flag used to indicate that drawing is being performed on behalf of the DrawJavaComponent method.
     *
     */
    protected boolean drawingJavaComponent = false;
    /**
     * Rectangles and their attributes (e.g. hrefs) collected for the current page.
     *
     */
    protected Vector annotationRectangles = new Vector();
    protected Vector hyperlinkInfoList = new Vector();
    /**
     * Cache of the object reference for each hyperlink object encountered.
     *
     */
    protected Hashtable hyperlinkObjects = new Hashtable();
    /**
     * Cache of destination locations for internal anchors.
     *
     */
    protected TreeMap annoInternalLocations = new TreeMap();
    /**
     * Cache of page numbers for internal anchors.
     *
     */
    protected Hashtable annoInternalPages = new Hashtable();
    /**
     * Data structure that holds the data of the current stream.
     *
     */
    protected StreamInfo streamInfo = new StreamInfo();
    /**
     * Data structure to hold the streams and document data during patterned fills.
     *
     */
    protected Stack streamStack = new Stack();
    /**
     * Holds collected X object reference lists for the current page, written out when the page is ended.
     *
     */
    protected Vector pageXObjectReferences = new Vector();
    /**
     * Holds streams for X objects to be written out when the page is ended.
     *
     */
    protected Vector pageXObjectStreams = new Vector();
    /**
     * Counter for unique pattern names.
     *
     */
    protected int patternIndex = 0;
    /**
     * A fixed choice of tolerance to use when testing if points or values are within affecting
     * range of each other.
     *
     */
    protected final double tolerance = 0.01;

    /**
     * Create a printer that writes to the specified stream.
     *
     */
    public JCPDFPrinter(OutputStream os) {
        this.os = os;
        streamInfo.os = os;
        FontLibrary.initFontLibrary();
        FontPS.getAllFonts();
    }

    /**
     * Create a printer that writes to the specified stream, using the font parser and directories supplied.
     *
     */
    public JCPDFPrinter(OutputStream os, FontParser atmPp,
                        String pfbDirectory, String ttfDirectory, String cjfDirectory) {
        this.os = os;
        streamInfo.os = os;
        FontLibrary.initFontLibrary();
        FontPS.getAllFonts(atmPp, pfbDirectory, ttfDirectory, cjfDirectory);
    }

    /**
     * Change the output stream that this printer prints to.
     *
     * @param os new output stream
     */
    public void setOutputStream(OutputStream os) {
        super.setOutputStream(os);
        streamInfo.os = os;
    }

    /**
     * Sets the automatic stroke adjustment feature, which is on by default.  The setting is written
     * into the document-level graphics state dictionary.
     *
     */
    public void setAutoStrokeAdjustment(boolean useIt) {
        this.useAutoStrokeAdjustment = useIt;
    }

    /**
     * Obtains the status of the automatic stroke adjustment feature.
     *
     */
    public boolean getAutoStrokeAdjustment() {
        return useAutoStrokeAdjustment;
    }

    /**
     * Indicates that a document is open for writing.  A call to openDocument() must be done before
     * trying to write a page to the document.  This method will return true if that was done, and
     * false if still closed.
     */
    public boolean isDocOpen() {
        return docOpen;
    }

    /**
     * Performs printer setup; nothing is needed for PDF.
     *
     */
    public void setup() {
    }

    /**
     * Returns true if images written to this printer can be scaled.
     *
     */
    public boolean isImageScalable() {
        return true;
    }

    /**
     * Open a document for inclusion of pages.  This must be called before any pages are written.
     *
     * @param paper the size of the output page, in points.
     */
    public void openDocument(java.awt.geom.Rectangle2D paper) {
        super.openDocument(paper);
        totalPageCount = 0;
        streamInfo.openDocument();
        pageList.clear();
        pagesList.clear();
        contentsList.clear();
        annoInternalLocations.clear();
        annoInternalPages.clear();
        annotationRectangles.clear();
        hyperlinkInfoList.clear();
        hyperlinkObjects.clear();
        annotationList.clear();
        imageCache.clear();
        docImageList.clear();
        alphaValues.clear();
        output("%PDF-1.4");
        // The comment line of four bytes above 127 follows the header line, so the file reads as
        // binary data.
        byte[] b = new byte[6];
        b[0] = '%';
        b[1] = (byte) 226;
        b[2] = (byte) 227;
        b[3] = (byte) 207;
        b[4] = (byte) 211;
        b[5] = '\n';
        output(b);
        objectNumber = 0;
        // Objects 1 and 2 are reserved here for the Page Tree root and the first leaf node, and
        // they are written only when the pages tree is closed out.
        rootPagesReference = ++objectNumber;
        pagesReference = ++objectNumber;
        writeFontEncoding();
        // writeFontEncoding() takes the next number itself, so the encoding object is whatever
        // number it just used.
        encodingObj = objectNumber;
        writeDocGraphicsDictionary();
        // The document graphics state is written before any page, so every page can refer to
        // /GSDOC by this number.
        graphicsDictionaryObj = objectNumber;
        docOpen = true;
    }

    /**
     * Closes a document.  This must be called for all openDocument() calls made.
     * @param paper the paper bounds to use
     */
    public void closeDocument(java.awt.geom.Rectangle2D paper) {
        // The last leaf node and the root must be written before the catalog, which refers to
        // rootPagesReference.
        writePagesTree(paper);
        Graphics2DPDF g = (Graphics2DPDF) getGraphics();

        // Write out internal anchor destinations.
        boolean outputInternalLocations = !annoInternalLocations.isEmpty();
        int namesDictionaryObj = -1;
        int destinationsObj = -1;
        if (outputInternalLocations) {
            Hashtable destObjects = new Hashtable();
            Set keys = annoInternalLocations.keySet();
            for (String label : (Set<String>) keys) {
                Point2D point = (Point2D.Double) annoInternalLocations.get(label);
                Integer pageNumber = (Integer) annoInternalPages.get(label);
                // Each anchor gets its own destination object, pointing to the page object with an
                // /XYZ position and a zoom of 0.
                storeObjectReference(++objectNumber, getCurrentOffset());
                destObjects.put(label, new Integer(objectNumber));
                output(objectNumber + " 0 obj");
                output("[ " + pageNumber.intValue() + " 0 R" + " /XYZ " +
                       g.truncateDecimalDigits(point.getX()) + " " + g.truncateDecimalDigits(point.getY()) +
                       " 0 ]");
                output("endobj");
            }

            // Write out the names dictionary array
            destinationsObj = ++objectNumber;
            storeObjectReference(destinationsObj, getCurrentOffset());
            output(destinationsObj + " 0 obj" + "\n" + "<<");
            output("/Names [");
            // A TreeMap keeps its keys sorted, and the /Names array has to be sorted by key.
            keys = annoInternalLocations.keySet();
            for (String label : (Set<String>) keys) {
                Integer object = (Integer) destObjects.get(label);
                output("(" + label + ") " + object.intValue() + " 0 R");
            }
            output("]");
            output(">> " + "\n" + "endobj");

            // Write out the names object
            namesDictionaryObj = ++objectNumber;
            storeObjectReference(namesDictionaryObj, getCurrentOffset());
            output(namesDictionaryObj + " 0 obj" + "\n" + "<<");
            output("/Dests " + destinationsObj + " 0 R");
            output(">> " + "\n" + "endobj");
        }
        annoInternalLocations.clear();
        annoInternalPages.clear();

        // Write bookmark tree
        boolean outputBookmarkTree = false;
        int outlinesObj = -1;
        if (bookmarkTree != null) {
            outputBookmarkTree = true;
            // The outline object number is reserved before the tree is written, so that the
            // catalog below can refer to it.
            outlinesObj = ++objectNumber;
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) bookmarkTree.getRoot();
            outputBookmarkTree(root, outlinesObj);
        }

        // Write out font descriptions.
        Enumeration fonts = fontList.elements();
        while (fonts.hasMoreElements()) {
            AcroFontEntry entry = (AcroFontEntry) fonts.nextElement();
            writeFontDescription(entry);
        }
        storeObjectReference(++objectNumber, getCurrentOffset());
        int catalogObj = objectNumber;
        output(objectNumber + " 0 obj" + "\n" + "<<");
        output("/Type /Catalog");
        output("/Pages " + rootPagesReference + " 0 R");
        if (outputInternalLocations) {
            output("/Names " + namesDictionaryObj + " 0 R");
        }
        if (outputBookmarkTree) {
            output("/Outlines " + outlinesObj + " 0 R");
            if (isBookmarkTreeVisible()) {
                output("/PageMode /UseOutlines");
            }
        }
        output(">> " + "\n" + "endobj");
        storeObjectReference(++objectNumber, getCurrentOffset());
        int infoObj = objectNumber;
        output(objectNumber + " 0 obj" + "\n" + "<<");
        output("/Creator (Northwind Press's PageLayout 6.5.2)");
        output("/CreationDate (" + createDateString(new GregorianCalendar()) + ") ");
        output(">> " + "\n" + "endobj");
        // The xref table starts at the byte offset reached after the info object, so every
        // output() call before this must keep fileOffset exact.
        long startxref = streamInfo.fileOffset;
        output("xref");
        // Object 0 is the head of the free list with generation 65535, which is why the table size
        // is objectNumber + 1.
        output("0 " + (objectNumber + 1) + "\n" + "0000000000 65535 f ");
        // The references were recorded in writing order, not object order, so they must be sorted
        // by number before writing one line per object.
        Collections.sort(streamInfo.referenceList);
        // There must be exactly one stored reference for each object number from 1 to
        // objectNumber; a number that is reserved but never stored shifts every later xref line.
        for (int i = 0; i < objectNumber; i++) {
            AcroReference ref = (AcroReference) streamInfo.referenceList.elementAt(i);
            // Each xref entry is a 10-digit offset, a 5-digit generation and "n", with one
            // trailing space so that the line, with its newline, comes to 20 bytes.
            output(pad10(ref.offset) + " " + "00000" + " n ");
        }
        output("trailer" + "\n" + "<<" + "\n" + "/Size " + (objectNumber + 1));
        output("/Root " + catalogObj + " 0 R");
        output("/Info " + infoObj + " 0 R");
        output(">>");
        output("startxref" + "\n" + startxref + "\n" + "%%EOF");
        super.closeDocument(paper);
        // The graphics object is dropped, so the next document gets a fresh one from
        // getGraphics().
        graphics.dispose();
        graphics = null;
        fontList.clear();
        // allow other document begin/end pairs
        docOpen = false;
    }

    /**
     * Returns the string padded with leading zeros as necessary to obtain the length provided.
     * @param value value to render as string
     * @param padLength number of positions to pad value to
     * @return a string of the given integer padded to the length indicated
     */
    protected String padIntToLength(int value, int padLength) {
        // A zero or negative length gives an empty string, even for a nonzero value.
        if (padLength <= 0) {
            return "";
        }

        String result = "";
        String svalue = Integer.toString(value);
        int valueLength = svalue.length();
        // Values already as long as padLength are not cut; for example, a value of 7 with a length
        // of 2 gives "07", and 123 gives "123".
        for (int i = valueLength; i < padLength; i++) {
            result += "0";
        }
        result += svalue;
        return result;
    }

    /**
     * Returns a String encoding the date and time provided in the format specified by the PDF
     * specification.
     * @param mdate date to encode in String
     * @return a string of the given date rendered as expected by the PDF file format
     */
    protected String createDateString(Calendar mdate) {
        if (mdate == null) {
            mdate = Calendar.getInstance();
        }

        StringBuffer dateString = new StringBuffer("D:");
        dateString.append(mdate.get(Calendar.YEAR));
        dateString.append(padIntToLength(mdate.get(Calendar.MONTH) + 1, 2));
        dateString.append(padIntToLength(mdate.get(Calendar.DATE), 2));
        dateString.append(padIntToLength(mdate.get(Calendar.HOUR_OF_DAY), 2));
        dateString.append(padIntToLength(mdate.get(Calendar.MINUTE), 2));
        dateString.append(padIntToLength(mdate.get(Calendar.SECOND), 2));
        // Offset in milliseconds that includes daylight saving; for example, UTC+5:30 gives
        // 19800000.
        int millis = mdate.getTimeZone().getOffset(mdate.getTimeInMillis());

        // A total offset of zero results in a 'Z', as specified by PDF
        if (millis == 0) {
            dateString.append("Z");
        } else {
            // This works out the minutes of the offset, despite its name; 19800000 / 60000 = 330,
            // and 330 % 60 = 30.
            int hours = Math.abs((millis / 60000) % 60);
            // This works out the whole hours of the offset, despite its name; 19800000 / 3600000 =
            // 5, so the result is "+05'30'".
            int minutes = (millis / 3600000);
            dateString.append((millis < 0) ? "-" : "+");
            dateString.append(padIntToLength(Math.abs(minutes), 2) + "'");
            dateString.append(padIntToLength(Math.abs(hours), 2) + "'");
        }

        return dateString.toString();
    }

    /**
     * Writes the tree of bookmarks from the given root node down, starting with the given
     * object number.  This implementation writes nothing.
     *
     * @param rootNode the root of the current (sub) tree to be written out
     * @param objNum the object number to use for this element
     */
    protected void outputBookmarkTree(DefaultMutableTreeNode rootNode, int objNum) {
    }

    /**
     * Start a new page. If the current printer does not support multiple
     * pages and a page has already been started an exception will be thrown.
     *
     * @param paper the size of the page
     * @param ori the orientation of the page (ignored for PDF)
     */
    public void beginPage(java.awt.geom.Rectangle2D paper, int ori) {
        super.beginPage(paper, ori);
        // A change of paper size closes the current leaf node, because /MediaBox is written once
        // per leaf, not per page.
        if (pageChanged(paper)) {
            // The finished leaf is written with the old size, since its pages were all of that
            // size.
            writePagesObject(pagesReference, pageList, rootPagesReference, oldPageSize);
            pageList.clear();
            pagesList.add(new Integer(pagesReference));
            // A new leaf number is reserved; it is written at the next size change or in
            // writePagesTree().
            pagesReference = ++objectNumber;
            oldPageSize = (Rectangle2D) paper.clone();
        }
        streamInfo.beginPage();
        contentsList.clear();
        annotationList.clear();
        pageXObjectReferences.clear();
        pageXObjectStreams.clear();
        // The alpha graphics states are cleared per page, so each page writes its own ExtGState
        // objects with fresh numbers.
        alphaValues.clear();
        // The page object number is reserved now, but the object itself is written in endPage(),
        // after its content stream.
        currentPageObjectNumber = ++objectNumber;
        currentPageSize = paper;
        beginPageStream();

        // Establish initial state of PDF page
        output("q");
        output("/GSDOC gs");
        StringBuffer rotateText = new StringBuffer();

        // Translate to get (0,0) to the top-left corner
        rotateText.append("1 0 0 1 ");
        rotateText.append(paper.getX());
        rotateText.append(" ");
        rotateText.append(paper.getHeight() + paper.getY());
        rotateText.append(" cm");
        output(rotateText.toString());
        StringBuffer clipText = new StringBuffer();

        // Now clip to the correct area
        clipText.append("0 0 ");
        clipText.append(paper.getWidth());
        clipText.append(" ");
        clipText.append(-paper.getHeight());
        clipText.append(" re W n");
        output(clipText.toString());
        // Width and height here hold the right and bottom edges rather than sizes, so /CropBox
        // gets absolute corner coordinates.
        bounds.setRect(paper.getX(), paper.getY(), paper.getWidth() + paper.getX(),
                       paper.getHeight() + paper.getY());
    }

    /**
     * Stop the current page.
     *
     * @param paper the size of the page
     */
    public void endPage(java.awt.geom.Rectangle2D paper) {
        // This closes the q in beginPage(), and it has to come before endStream() so that it ends
        // up inside the content stream.
        output("Q");

        // Finish the page content stream
        endStream();

        // Write out any pattern dictionary entries created while writing out this page
        for (PatternInfo info : (Vector<PatternInfo>) streamInfo.patternList) {
            // Patterns are written after the content stream is closed, so that their objects do
            // not end up inside it.
            writePatternDescription(info);
        }
        annotationRectangles.clear();
        hyperlinkInfoList.clear();
        // Font numbers must be reserved before the resources dictionary below refers to
        // entry.number or entry.unicodeNumber.
        createNecessaryFontObjects(streamInfo.fontList);
        writeAlphaValueDictionaries();
        // The page object is written only now, at the number reserved in beginPage().
        storeObjectReference(currentPageObjectNumber, getCurrentOffset());
        pageList.add(new Integer(currentPageObjectNumber));
        output(currentPageObjectNumber + " 0 obj" + "\n" + "<<" + "\n" + "/Type /Page");
        output("/CropBox [ " + bounds.getX() + " " + bounds.getY() + " " + bounds.getWidth() + " " +
               bounds.getHeight() + " ] ");
        output("/Parent " + pagesReference + " 0 R");
        output("/Resources <<");
        writeResourcesDictionary();
        output(">>");
        int contentSize = contentsList.size();
        if (contentSize > 0) {
            output("/Contents [");
            for (int obj = 0; obj < contentSize; obj++) {
                int contentObj = ((Integer) contentsList.elementAt(obj)).intValue();
                output(contentObj + " 0 R");
            }
            output("]");
        }
        int annotationSize = annotationList.size();
        if (annotationSize > 0) {
            output("/Annots [");
            for (int idx = 0; idx < annotationSize; idx++) {
                int annotationObj = ((Integer) annotationList.elementAt(idx)).intValue();
                output(annotationObj + " 0 R");
            }
            output("]");
        }
        output(">>" + "\n" + "endobj");

        // Now dump the X object descriptions and X object
        // reference information
        for (int index = 0; index < pageXObjectStreams.size(); index++) {
            ByteArrayOutputStream ostream = (ByteArrayOutputStream) pageXObjectStreams.elementAt(index);
            Vector vectorRef = (Vector) pageXObjectReferences.elementAt(index);
            long startOffset = streamInfo.fileOffset;
            int objSize = ostream.size();
            // Now copy the stream into our real output stream
            try {
                // If this write fails, the stack trace is printed and the loop goes on; the
                // offsets of the following streams are then wrong.
                ostream.writeTo(os);

                // Up the file offset count
                streamInfo.fileOffset += objSize;
                // Now write out the pointer references for this
                // X object...
                for (int index2 = 0; index2 < vectorRef.size(); index2++) {
                    AcroReference ref = (AcroReference) vectorRef.elementAt(index2);
                    ref.offset += startOffset;
                    streamInfo.referenceList.addElement(ref);
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        super.endPage(paper);
    }

    /**
     * Writes out the resources dictionary for the page and all embedded XObjects.
     *
     */
    protected void writeResourcesDictionary() {
        int objectCount = streamInfo.xObjectList.size();
        if (objectCount > 0) {
            output("/XObject <<");
            for (int index = 0; index < objectCount; index++) {
                int obj = ((Integer) streamInfo.xObjectList.elementAt(index)).intValue();
                // imageList and xObjectList are parallel vectors: index i pairs image number i
                // with its XObject.
                int imageNumber = ((Integer) streamInfo.imageList.elementAt(index)).intValue();
                output("/Im" + imageNumber + " " + obj + " " + "0 R");
            }
            output(">>");
        }
        objectCount = streamInfo.colorSpaceList.size();
        if (objectCount > 0) {
            output("/ColorSpace <<");
            for (int index = 0; index < objectCount; index++) {
                int colorSpaceObject = ((Integer) streamInfo.colorSpaceList.elementAt(index)).intValue();
                output("/CS" + index + " " + colorSpaceObject + " " + " 0 R");
            }
            output(">>");
        }

        // Now print the font list
        writeResourcesFontList(streamInfo.fontList);
        writeResourcesPatternList();

        // List the graphics dictionary objects
        output("/ExtGState <<");
        // Always provide the default graphics object...
        output("/GSDOC " + graphicsDictionaryObj + " 0 R");
        // The name /GS<n> matches the object number, so the content stream must use the same
        // number when it selects an alpha state.
        Enumeration keys = alphaValues.keys();
        while (keys.hasMoreElements()) {
            AlphaTransparency key = (AlphaTransparency) keys.nextElement();
            int value = (alphaValues.get(key)).intValue();
            output("/GS" + value + " " + value + " 0 R");
        }
        output(">>");
        StringBuffer procSet = new StringBuffer();
        procSet.append("/ProcSet [ /PDF ");
        if (streamInfo.textPresent) {
            procSet.append(" /Text ");
        }
        if (streamInfo.imagePresent) {
            procSet.append(" /ImageC ");
        }
        if (streamInfo.maskPresent) {
            procSet.append(" /ImageB ");
        }
        if (streamInfo.indexImage) {
            procSet.append(" /ImageI ");
        }
        procSet.append("]");
        output(procSet.toString());
    }

    /**
     * Scans for fonts used on a particular page and creates the necessary font objects.
     * Note that the AcroFontEntry keeps track of which objects have been obtained so far (see the object
     * number data members).  If one already exists from a previous page then that one is used.
     *
     * @param pageFontList The list of fonts used only on this page.
     */
    protected void createNecessaryFontObjects(Hashtable pageFontList) {
        for (Enumeration e = pageFontList.elements(); e.hasMoreElements(); ) {
            String name = (String) e.nextElement();
            AcroFontEntry entry = (AcroFontEntry) fontList.get(name);
            // Reserve an object for the ANSI version of this font, if necessary
            if (entry.usingAnsi && entry.number == -1) {
                entry.number = ++objectNumber;
            }
            // Reserve an object for the Unicode version of this font, if necessary
            if (entry.usingUnicode && entry.unicodeNumber == -1) {
                entry.unicodeNumber = ++objectNumber;
            }
        }
    }

    /**
     * Writes out the font list for the resources directory for a page.
     *
     * @param pageFontList a list of fonts used on the page
     */
    protected void writeResourcesFontList(Hashtable pageFontList) {
        if (pageFontList.size() > 0) {
            output("/Font <<");
            Enumeration e = pageFontList.keys();
            while (e.hasMoreElements()) {
                String fontKey = (String) e.nextElement();
                String fontName = (String) pageFontList.get(fontKey);
                // The fontList key is the font name, while the page table key is the name as used
                // on the page, which may end in "-Unicode".
                AcroFontEntry entry = (AcroFontEntry) fontList.get(fontName);
                String suffix = "";
                // One entry may appear twice: as F<n> for ANSI and F<n>U for Unicode, each under
                // its own object.
                if (!fontKey.endsWith("-Unicode") && entry.usingAnsi) {
                    output("/" + entry.abbrev + " " + entry.number + " " + "0 R");
                }
                if (fontKey.endsWith("-Unicode") && entry.usingUnicode) {
                    output("/" + entry.abbrev + "U " + entry.unicodeNumber + " " + "0 R");
                }
            }
            output(">>");
        }
    }

    /**
     * Writes out the page-level pattern list to the page's resources dictionary.
     *
     */
    protected void writeResourcesPatternList() {
        if (streamInfo.patternList.size() > 0) {
            output("/Pattern <<");
            for (PatternInfo info:(Vector<PatternInfo>) streamInfo.patternList) {
                output(info.patternName + " " + info.patternObjectNumber + " 0 R");
            }
            output(">>");
        }
    }

    /**
     * Return a Graphics2D object to print with.
     *
     * @return a Graphics2D object to print with.
     */
    public Graphics getGraphics() {
        // One graphics object is made lazily per document; closeDocument() sets it back to null.
        if (graphics == null) {
            graphics = new Graphics2DPDF(os, this);
            ((Graphics2DBase) graphics).setFrameRoot();
        }
        return graphics;
    }

    /**
     * Whether this printer supports hyperlinks.
     *
     * @return true if supports hyperlinks, false otherwise
     */
    public boolean supportsHyperlinks() {
        return false;
    }

    /**
     * Returns the PDF object number of the image with the given source image number.
     *
     * @param srcImageNumber the image number of the source image
     * @return the PDF xobject number corresponding to the source image number
     */
    private int getXObjectNumber(int srcImageNumber) {
        // This returns -1 when the image is not among this page's XObjects.
        int index = streamInfo.imageList.indexOf(new Integer(srcImageNumber));
        if (index >= 0 && index < streamInfo.xObjectList.size()) {
            return ((Integer) streamInfo.xObjectList.elementAt(index)).intValue();
        }

        return -1;
    }

    /**
     * Writes out the pattern descriptor found in patternInfo.
     *
     * @param patternInfo information about the pattern
     */
    protected void writePatternDescription(PatternInfo patternInfo) {
        if (patternInfo.img != null) {
            writeImagePatternDescription(patternInfo);
        } else if (patternInfo.shadedPattern != null) {
            writeShadingPatternDescription(patternInfo);
        }
    }

    /**
     * Writes out an image reference based pattern descriptor found in patternInfo.  Note that the
     * image must already have been written as an X object (i.e. during processing of the page).
     *
     * @param patternInfo information about the image pattern
     */
    protected void writeImagePatternDescription(PatternInfo patternInfo) {
        BufferedImage img = patternInfo.img;
        Integer value = (Integer) imageCache.get(img);

        // A missing cache entry, or an image without an XObject on this page, writes no pattern
        // object, so its patternObjectNumber stays unset.
        if (value != null) {
            int imgNumber = value.intValue();
            if (imgNumber >= 0) {
                String imageObjectName = "/Im" + imgNumber;
                int imgObjectNumber = getXObjectNumber(imgNumber);
                if (imgObjectNumber >= 0) {
                    int imageWidth = img.getWidth();
                    int imageHeight = img.getHeight();
                    // Tiling pattern that draws the image X object once per tile
                    String dict = "/Type /Pattern\n" + "/PatternType 1\n" + "/Name " + patternInfo.patternName + "\n" +
                            "/PaintType 1\n" + "/TilingType 1\n" + "/Matrix [ " + (double) imageWidth + " 0 0 " +
                            (double) imageHeight + " 0 0 ]\n" +
                            "/BBox [ 0 0 " + imageWidth + " " + imageHeight + " ]\n" + "/Resources <<\n" +
                            "/ProcSet [ /PDF /Text /ImageC ]\n" +
                            "/XObject << " + imageObjectName + " " + imgObjectNumber + " 0 R >>\n" + ">>\n" +
                            "/XStep 1\n" + "/YStep 1";
                    String body = "q " + imageObjectName + " Do Q";
                    patternInfo.patternObjectNumber = ++objectNumber;
                    if (compressed) {
                        writeCompressedStreamObject(patternInfo.patternObjectNumber, body.getBytes(), dict);
                    } else {
                        writeUncompressedStreamObject(patternInfo.patternObjectNumber, body, dict);
                    }
                }
            }
        }
    }

    /**
     * Writes out the shading pattern object and its color function for a gradient pattern.
     *
     * @param patternInfo information about the shading pattern
     */
    protected void writeShadingPatternDescription(PatternInfo patternInfo) {
        GradientPaint gp = patternInfo.shadedPattern.gradientPaint;
        int patternObjectNumber = patternInfo.patternObjectNumber;
        AffineTransform pdfTransform = patternInfo.shadedPattern.pdfTransform;
        AffineTransform translateTransform = patternInfo.shadedPattern.translateTransform;
        Color startColor = gp.getColor1();
        if (startColor == null) {
            startColor = Color.white;
        }
        Color endColor = gp.getColor2();
        // When color2 is null, this still sets startColor and leaves endColor null, so the reads
        // from endColor below would fail.
        if (endColor == null) {
            startColor = Color.white;
        }
        Point2D startPoint = new Point2D.Double();
        Point2D pt1 = gp.getPoint1();
        pdfTransform.transform(pt1, startPoint);
        Point2D endPoint = new Point2D.Double();
        Point2D pt2 = gp.getPoint2();
        pdfTransform.transform(pt2, endPoint);
        translateTransform.transform(startPoint, startPoint);
        translateTransform.transform(endPoint, endPoint);

        double c0R = startColor.getRed() / 255.0;
        double c0G = startColor.getGreen() / 255.0;
        double c0B = startColor.getBlue() / 255.0;
        double c1R = endColor.getRed() / 255.0;
        double c1G = endColor.getGreen() / 255.0;
        double c1B = endColor.getBlue() / 255.0;

        // Y values in PDF page space
        double startY = bounds.getHeight() - startPoint.getY();
        double endY = bounds.getHeight() - endPoint.getY();

        if (gp.isCyclic()) {
            // A PostScript calculator function cycles the colors back and forth along the axis
            double deltaX = endPoint.getX() - startPoint.getX();
            double deltaY = endY - startY;

            // Length of one full color cycle
            double distance = 2.0 * Math.sqrt(deltaX * deltaX + deltaY * deltaY);

            double redDeltaOver = c1R;
            double redDelta = c0R;
            double blueDeltaOver = c1B;
            double blueDelta = c0B;
            double greenDeltaOver = c1G;
            double greenDelta = c0G;

            String shadingFunctionText = "";
            int functionReference = ++objectNumber;
            String functionDictionary = "/FunctionType 4\n" + "/Domain [-10000.0 10000.0 -10000.0 10000.0]\n" +
                    "/Range [0.0 1.0 0.0 1.0 0.0 1.0]";

            // Fill in field with text for color function
            if (distance != 0.0) {
                // This computes t = (d mod distance) / distance, then the weight (cos(360t) + 1) /
                // 2, which is 1 at t = 0 and t = 1 and 0 at t = 0.5, and mixes start and end color
                // with it.
                String colorPartText = "dup " + distance + " div truncate " + distance +
                        " mul sub " + distance + " div\n" +
                        "360.0 mul cos 1.0 add 2.0 div\n" +
                        "dup dup 1.0 exch sub " + redDeltaOver + " mul exch " + redDelta + " mul add\n" +
                        "exch dup dup 1.0 exch sub " + greenDeltaOver + " mul exch " + greenDelta +
                        " mul add\n" +
                        "exch dup 1.0 exch sub " + blueDeltaOver + " mul exch " + blueDelta + " mul add\n";
                if (isHorizontalAxis(startPoint, endPoint)) {
                    // A horizontal axis only needs x, so y is dropped and the distance is measured
                    // from the start x.
                    shadingFunctionText = "{\npop " + startPoint.getX() + " exch sub\n" +
                            colorPartText + "}";
                } else if (isVerticalAxis(startPoint, endPoint)) {
                    // A vertical axis only needs y, so x is dropped and the distance is measured
                    // from the start y.
                    shadingFunctionText = "{\nexch pop " + startY + " exch sub\n" +
                            colorPartText + "}";
                } else {
                    // Measure the distance from a point far back along the axis, an even number of cycles away
                    long secondStartX = (long) (500000.0 / distance) / 2L;
                    secondStartX *= 2L;
                    double nx = -secondStartX * deltaX + startPoint.getX();
                    double ny = -secondStartX * deltaY + startY;
                    shadingFunctionText = "{\n" + ny + " exch sub dup mul\n" +
                            "exch " + nx + " exch sub dup mul\n" + "add sqrt\n" + colorPartText + "}";
                }
            } else {
                // Points are identical: fill with the start color
                shadingFunctionText = "{\npop pop " + c0R + " " + c0G + " " + c0B + "\n}";
            }
            if (compressed) {
                writeCompressedStreamObject(functionReference, shadingFunctionText.getBytes(), functionDictionary);
            } else {
                writeUncompressedStreamObject(functionReference, shadingFunctionText, functionDictionary);
            }
            storeObjectReference(patternObjectNumber, getCurrentOffset());
            output(patternObjectNumber + " 0 obj" + "\n" + "<<");
            output("/PatternType 2");
            output("/Shading <<");
            output("/ShadingType 1");
            output("/ColorSpace /DeviceRGB");
            output("/Function " + functionReference + " 0 R");
            output(">>\n>>\nendobj");
        } else {
            // Linear interpolation between start and end
            int functionReference = ++objectNumber;
            storeObjectReference(functionReference, getCurrentOffset());

            // If the start point equals the end point, both colors are set to the start color
            // and the end point is moved so that the axis is not degenerate.
            output(functionReference + " 0 obj" + "\n" + "<<");
            output("/FunctionType 2");
            output("/Domain [0.0 1.0]");
            output("/C0 [" + c0R + " " + c0G + " " + c0B + "]");
            // Equal points would make a degenerate axis, so both ends use the start color and the
            // end point is moved by one unit in y.
            if (!pt1.equals(pt2)) {
                output("/C1 [" + c1R + " " + c1G + " " + c1B + "]");
            } else {
                output("/C1 [" + c0R + " " + c0G + " " + c0B + "]");
                endPoint.setLocation(endPoint.getX(), endPoint.getY() + 1);
            }
            output("/N 1");
            output(">>\nendobj");

            storeObjectReference(patternObjectNumber, getCurrentOffset());
            output(patternObjectNumber + " 0 obj" + "\n" + "<<");
            output("/PatternType 2");
            output("/Shading <<");
            output("/ShadingType 2");
            output("/ColorSpace /DeviceRGB");
            output("/Coords [" + startPoint.getX() + " " + (bounds.getHeight() - startPoint.getY()) + " " +
                   endPoint.getX() + " " + (bounds.getHeight() - endPoint.getY()) + "]");
            // Both ends are extended, so the area beyond either end keeps the end color, matching
            // a non-cyclic GradientPaint.
            output("/Extend [true true]");
            output("/Function " + functionReference + " 0 R");
            output(">>\n>>\nendobj");
        }
    }

    /**
     * Returns true if the two points are within the tolerance of being in the same Y position on a page.
     * This is used as a lenient (but practical) way to test if two points would render as a horizontal
     * axis.
     *
     * @return true if the two Y values are within the tolerance of each other, false otherwise
     */
    protected boolean isHorizontalAxis(Point2D p1, Point2D p2) {
        return (Math.abs(p1.getY() - p2.getY()) < tolerance);
    }

    /**
     * Returns true if the two points are within the tolerance of being in the same X position on a page.
     * This is used as a lenient (but practical) way to test if two points would render as a vertical
     * axis.
     *
     * @return true if the two X values are within the tolerance of each other, false otherwise
     */
    protected boolean isVerticalAxis(Point2D p1, Point2D p2) {
        return (Math.abs(p1.getX() - p2.getX()) < tolerance);
    }

    /**
     * Writes a font description to the file.
     *
     * @param entry the font to describe
     */
    protected void writeFontDescription(AcroFontEntry entry) {
        int[] widths = new int[256];
        int last = -1;
        int first = -1;
        int missingWidth = -1;
        int diffObjectNumber;
        int i;
        int fontDescriptorObjectNumber = -1;
        int descendantObjectNumber = -1;
        int cidFontDescriptorObjectNumber = -1;
        String extName = "";
        ByteArrayOutputStream fontFile = null;

        if (entry.usingAnsi && entry.number == -1) {
            entry.number = ++objectNumber;
        }
        if (entry.usingUnicode && entry.unicodeNumber == -1) {
            entry.unicodeNumber = ++objectNumber;
        }

        // Embedded fonts get a random tag of six capital letters followed by "+", such as
        // "ABCDEF+", in front of the name, for the subset name.
        if (entry.embeddingRules != 0) {
            extName = "";
            // Use a Random to generate the subset tag letters
            Random rGen = new Random();
            for (i = 0; i < 6; i++) {
                extName += (char) (rGen.nextInt(26) + 'A');
            }
            extName += '+';
        }

        StringBuffer basefontName;

        // Spaces are removed from TrueType names but turned into "_" for Type 1 names, because a
        // PDF name cannot hold a space as written.
        if (entry.usingTTF) { // Eliminate whitespace from names for TTF fonts
            StringBuffer buf = new StringBuffer();
            char[] ch = entry.name.toCharArray();
            for (i = 0; i < ch.length; i++) {
                if (ch[i] != ' ') {
                    buf.append(ch[i]);
                }
            }
            basefontName = new StringBuffer(extName + buf.toString());
        } else {
            basefontName = new StringBuffer(extName + entry.name);
            for (i = 0; i < basefontName.length(); i++) {
                if (basefontName.charAt(i) == ' ') {
                    basefontName.setCharAt(i, '_');
                }
            }
        }
        FontPS f = entry.font;

        // Only write out ANSI details if there is a reference for it
        if (entry.usingAnsi) {
            storeObjectReference(entry.number, getCurrentOffset());
            output(entry.number + " 0 obj" + "\n" + "<<");
            if (entry.usingTTF) {
                output("/Type /Font" + "\n" + "/Subtype /TrueType");
            } else {
                output("/Type /Font" + "\n" + "/Subtype /Type1");
            }
            output("/Name /" + entry.abbrev + "\n" + "/BaseFont /" + basefontName.toString());

            if (!entry.usingTTF) {
                output("/Encoding " + encodingObj + " 0 R");
            } else {
                output("/Encoding /WinAnsiEncoding");
            }
            // Standard Type 1 base fonts need no descriptor, widths or font file, so the object
            // ends here; this return also skips the Unicode and embedding steps.
            if (!entry.usingTTF && isBaseFont(entry.name)) {
                output(">>" + "\n" + "endobj");
                return;
            }
            fontDescriptorObjectNumber = ++objectNumber;
            output("/FontDescriptor " + fontDescriptorObjectNumber + " 0 R");
            // Every code that is not used gets the width of the space.
            missingWidth = f.getCharMetric(' ').getWx();
            for (i = 0; i < 256; i++) {
                widths[i] = missingWidth;
            }
            if (!f.isFixedPitch()) {
                Integer alphaIndex;
                // TreeSet keeps its order, so first() and last() give the lowest and highest code
                // used; an empty set throws here.
                first = (Integer) entry.ansiCharactersUsed.first();
                last = (Integer) entry.ansiCharactersUsed.last();
                if (last > 255) {
                    last = 255;
                }
                Iterator iterator1 = entry.ansiCharactersUsed.iterator();
                int charIndex;
                while (iterator1.hasNext()) {
                    alphaIndex = (Integer) iterator1.next();
                    charIndex = alphaIndex.intValue();
                    if (charIndex < 0 || charIndex > 255) {
                        continue;
                    }
                    CharMetricPS cm;
                    // In WinAnsi, code 128 is the euro, which the TrueType font holds under U+20AC
                    // (8364).
                    if (charIndex == 128 && entry.usingTTF) {
                        cm = f.getCharByCode(8364); // Do a cheap mapping of ANSI 128 and Unicode 8364 (the euro)
                    } else {
                        cm = f.getCharByCode(charIndex);
                    }
                    widths[charIndex] = cm.getWx();
                }
            } else {
                // Fixed pitch: a single width entry is enough
                first = (Integer) entry.ansiCharactersUsed.first();
                // For a fixed-pitch font, /FirstChar equals /LastChar, with one width entry; the
                // descriptor's /MissingWidth covers the rest.
                last = first;
                widths[first] = f.getCharByCode(first).getWx();
            }
            output("/FirstChar " + first);
            output("/LastChar " + last);
            // The widths array is the very next object number, and it is taken on the line below.
            output("/Widths " + (objectNumber + 1) + " 0 R");
            output(">>" + "\n" + "endobj");
            storeObjectReference(++objectNumber, getCurrentOffset());
            output(objectNumber + " 0 obj");
            output("[");
            int count = 0;
            StringBuffer buf = new StringBuffer();
            for (i = first; i <= last; i++) {
                buf.append(widths[i]);
                count++;
                // The array is written 16 widths per line.
                if (count % 16 == 0) {
                    output(buf.toString());
                    buf.delete(0, buf.length());
                } else {
                    buf.append(" ");
                }
            }
            output(buf.toString());
            output("]");
            output("endobj");
        }

        // Only write out Unicode details if there is a reference for it
        if (entry.usingTTF && entry.usingUnicode) {
            // Composite font: a Type0 font with an Identity-H encoding, its CIDFontType2 descendant,
            // the CIDSystemInfo dictionary and, optionally, a ToUnicode CMap
            storeObjectReference(entry.unicodeNumber, getCurrentOffset());
            output(entry.unicodeNumber + " 0 obj" + "\n" + "<<");
            output("/Type /Font" + "\n" + "/Subtype /Type0");
            output("/Name /" + entry.abbrev + "U");
            output("/BaseFont /" + basefontName.toString());

            output("/Encoding /Identity-H");
            descendantObjectNumber = ++objectNumber;
            output("/DescendantFonts [ " + descendantObjectNumber + " 0 R ]");
            diffObjectNumber = -1;
            if (entry.includeUnicodeMap) {
                diffObjectNumber = ++objectNumber;
                output("/ToUnicode " + diffObjectNumber + " 0 R");
            }
            output(">>" + "\n" + "endobj");

            storeObjectReference(descendantObjectNumber, getCurrentOffset());
            output(descendantObjectNumber + " 0 obj" + "\n" + "<<");
            output("/Type /Font" + "\n" + "/Subtype /CIDFontType2");
            output("/BaseFont /" + basefontName.toString());
            int systemInfo = ++objectNumber;

            cidFontDescriptorObjectNumber = ++objectNumber;
            output("/CIDSystemInfo " + systemInfo + " 0 R");
            output("/FontDescriptor " + cidFontDescriptorObjectNumber + " 0 R");
            if (!f.isFixedPitch()) {
                // Compute best default width
                int defaultWidth = -1;
                int defaultWidthCount = -1;
                // /DW is left out when there are more distinct widths than half the characters
                // used.
                if (entry.unicodeWidths.size() > entry.unicodeCharactersUsed.size() / 2) {
                    // Not worth it
                } else {
                    // Find the most common width
                    Enumeration ek = entry.unicodeWidths.keys();
                    while (ek.hasMoreElements()) {
                        Integer keyValue = (Integer) ek.nextElement();
                        Integer widthVal = (Integer) entry.unicodeWidths.get(keyValue);
                        // unicodeWidths maps each width to how often it occurs; the most frequent
                        // one becomes /DW.
                        if (widthVal.intValue() > defaultWidthCount) {
                            defaultWidthCount = widthVal.intValue();
                            defaultWidth = keyValue.intValue();
                        }
                    }
                }

                if (defaultWidth >= 0) {
                    output("/DW " + defaultWidth);
                }
                output("/W [");
                Integer rangeStart = null;
                // Last character of the current run
                Integer rangeEnd = null;
                // First character of the trailing run of equal widths
                Integer sameWidthStart = null;
                int currentWidth = -1;
                int rangeWidth = -1;
                boolean writeRange = false;

                Iterator it = entry.unicodeCharactersUsed.iterator();
                // The loop runs one more time after the iterator is used up, to write the last
                // open run.
                while (it.hasNext() || rangeStart != null) {
                    Integer value;
                    if (it.hasNext()) {
                        value = (Integer) it.next();
                        currentWidth = f.ttfParser.getGlyphWidthByGlyphCode(value);

                        // Characters with the default width need no entry
                        if (defaultWidth >= 0 && currentWidth == defaultWidth) {
                            if (rangeStart == null) {
                                currentWidth = -1;
                                continue;
                            }
                            value = null;
                            writeRange = true;
                        } else if (rangeStart == null) {
                            rangeStart = value;
                            rangeEnd = value;
                            sameWidthStart = value;
                            rangeWidth = currentWidth;
                        } else if (value.intValue() == rangeEnd.intValue() + 1) {
                            if (currentWidth == rangeWidth) {
                                rangeEnd = value;
                            } else if (rangeEnd.intValue() - sameWidthStart.intValue() >= 2) {
                                // Already have a run of equal widths worth writing
                                writeRange = true;
                            } else {
                                // A shorter equal run is not worth splitting off, so the
                                // same-width start moves up to this character.
                                rangeEnd = value;
                                sameWidthStart = value;
                                rangeWidth = currentWidth;
                            }
                        } else {
                            writeRange = true;
                        }
                    } else {
                        value = null;
                        writeRange = true;
                    }

                    if (!writeRange) {
                        continue;
                    }
                    // Write out widths
                    if (rangeEnd.intValue() - sameWidthStart.intValue() >= 2) {
                        if (rangeStart.intValue() < sameWidthStart.intValue()) {
                            writeCharRangeDiffWidth(f, rangeStart, sameWidthStart.intValue() - 1);
                        }
                        writeCharRangeSameWidth(f, sameWidthStart, rangeEnd);
                    } else {
                        writeCharRangeDiffWidth(f, rangeStart, rangeEnd);
                    }
                    writeRange = false;
                    // The character that caused the break starts the next run; if it was null,
                    // that means it was a /DW character or the input is used up.
                    rangeStart = value;
                    sameWidthStart = value;
                    rangeWidth = currentWidth;
                    rangeEnd = rangeStart;
                }
                output("]");
            } else {
                // If font is fixed pitch, then use the DW attribute.
                // We use TreeSet, so get the lowest character with first
                int fixedCharacter = (Integer) entry.unicodeCharactersUsed.first();
                output("/DW " + f.ttfParser.getGlyphWidthByGlyphCode(fixedCharacter));
            }

            output(">>" + "\n" + "endobj");

            storeObjectReference(systemInfo, getCurrentOffset());
            output(systemInfo + " 0 obj" + "\n" + "<<");
            output("/Type /CIDSystemInfo");
            output("/Registry (Adobe)");
            output("/Ordering (Identity)");
            output("/Supplement 0");
            output(">>" + "\n" + "endobj");

            if (entry.includeUnicodeMap) {
                writeToUnicodeCMap(diffObjectNumber, entry, f);
            }
        }

        if (fontDescriptorObjectNumber >= 0) {
            writeFontDescriptor(fontDescriptorObjectNumber, entry, f, basefontName.toString());
        }

        if (cidFontDescriptorObjectNumber >= 0) {
            writeFontDescriptor(cidFontDescriptorObjectNumber, entry, f, basefontName.toString());
        }

        // Write out the embedded font file
        if (entry.embeddingRules != 0) {
            // A rule of 2 embeds the whole font, and 1 embeds a subset of the characters used;
            // other nonzero values write an empty stream.
            fontFile = new ByteArrayOutputStream();
            if (entry.embeddingRules == 2) {
                f.ttfParser.writeFont(fontFile);
            } else if (entry.embeddingRules == 1) {
                f.ttfParser.writeReducedFont(fontFile, (entry.usingAnsi) ? entry.ansiCharactersUsed : null,
                                             (entry.usingUnicode) ? entry.unicodeCharactersUsed : null);
            }
            // This is the object that /FontFile2 in the descriptor refers to as objectNumber + 1,
            // so no number may be taken between the descriptor and this call.
            writeCompressedStreamObject(++objectNumber, fontFile,
                                        "/Length1 " + fontFile.size()); // No /Length2 or /Length3 for TrueType
        }
    }

    /**
     * Write out a descriptor for a particular font...
     */
    protected void writeFontDescriptor(int writeObject, AcroFontEntry entry, FontPS f, String basefontName) {
        CharMetricPS cm;

        int flags = 0;
        // The object is resolved - we know now to use this object number
        // for the current descriptor.
        storeObjectReference(writeObject, getCurrentOffset());
        output(writeObject + " 0 obj" + "\n" + "<<");
        output("/Type /FontDescriptor");
        output("/Ascent " + f.getAscender());
        output("/CapHeight " + f.getCapHeight());
        output("/Descent " + f.getDescender());
        if (entry.usingAnsi && f.isFixedPitch()) {
            int charIndex = (Integer) entry.ansiCharactersUsed.first();
            cm = f.getCharByCode(charIndex);
            output("/MissingWidth " + cm.getWx());
        }
        if (f.isFixedPitch()) {
            flags |= 1; // FixedPitch
        }
        if (f.isSerif()) {
            flags |= 1 << 1; // Serif
        }
        if (f.getName().equals("Symbol") || f.getName().equals("ZapfDingbats") ||
            (!f.getEncodingScheme().equals("AdobeStandardEncoding") &&
             !f.getEncodingScheme().equals("Unicode")))
        {
            flags |= 1 << 2; // Symbolic glyphs
        } else {
            flags |= 1 << 5; // Non-symbolic glyphs
        }
        if (Math.abs(f.getItalicAngle()) > 4) {
            flags |= 1 << 6; // Angles above 4 degrees count as italic
        }

        // Bit 19 (value 1 << 18) is the ForceBold flag, and it is always set here.
        flags = (flags | (1 << 18));
        output("/Flags " + flags);
        output("/FontBBox [ " + f.getFontBBox().llx + " " + f.getFontBBox().lly + " " + f.getFontBBox().urx +
               " " + f.getFontBBox().ury + " ]");
        output("/FontName /" + basefontName.toString());
        output("/ItalicAngle " + (int) f.getItalicAngle());
        double stdVW = f.getStdVW();
        if (stdVW <= 0.0) {
            // Estimate the stem width from the '!' glyph
            cm = f.getCharMetric('!');
            double width = cm.getCharBBox().urx - cm.getCharBBox().llx;
            // Math.tan takes radians, while the italic angle is in degrees.
            if (f.getItalicAngle() != 0) {
                width -= (cm.getCharBBox().ury - cm.getCharBBox().lly) *
                        Math.tan(f.getItalicAngle());
            }
            stdVW = width - (double) 4;
        }
        output("/StemV " + (int) stdVW);
        if (entry.embeddingRules != 0) {
            // This points ahead to the font file stream, which must take the very next object
            // number.
            output("/FontFile2 " + (objectNumber + 1) + " 0 R");
        }
        output(">>" + "\n" + "endobj");
    }

    /**
     * Writes out a ToUnicode CMap that maps the glyph codes (CIDs) used by the font to Unicode.
     *
     * @param objectNumber object number of the CMap stream
     * @param entry font which has the set of characters used
     * @param f font, needed for reference to the TTF parser
     */
    protected void writeToUnicodeCMap(int objectNumber, AcroFontEntry entry, FontPS f) {
        StringBuffer buf = new StringBuffer();
        buf.append("/CIDInit /ProcSet findresource begin\n");
        buf.append("12 dict begin\n");
        buf.append("begincmap\n");
        buf.append("/CIDSystemInfo\n");
        buf.append("<< /Registry (Adobe)\n");
        buf.append("/Ordering (UCS)\n");
        buf.append("/Supplement 0\n");
        buf.append(">> def\n");
        buf.append("/CMapName /Adobe-Identity-UCS def\n");
        buf.append("/CMapType 2 def\n");
        buf.append("1 begincodespacerange\n");
        buf.append("<0001> <FFFF>\n");
        buf.append("endcodespacerange\n");

        // Store beginbfchars and beginbfranges
        Vector bfranges = new Vector();
        Vector bfcharvector = new Vector();

        SeqRangeCollector srCollector = new SeqRangeCollector();
        // A break of 1 groups only CIDs that directly follow one another into one range.
        srCollector.setRangeBreak(1);
        Iterator it = entry.unicodeCharactersUsed.iterator();
        while (it.hasNext()) {
            srCollector.addItem((Integer) it.next());
        }
        srCollector.done();
        List ranges = srCollector.getRanges();
        Range outerRange;
        for (int p = 0; p < ranges.size(); p++) {
            outerRange = (Range) ranges.get(p);

            // For a run of consecutive CIDs, collect the ranges of their Unicode mappings
            if (outerRange.end - outerRange.start > 1) {
                SeqRangeCollector innerSrc = new SeqRangeCollector();
                for (int cid = outerRange.start; cid <= outerRange.end; cid++) {
                    List tv = f.ttfParser.glyphCodeToUnicodes(cid);
                    if (tv == null || tv.size() == 0) {
                        continue;
                    } else {
                        // Only the first Unicode value of each glyph is mapped; CIDs without a
                        // mapping are skipped, which shifts outerOffset against the real CIDs.
                        innerSrc.addItem((Integer) tv.get(0)); // Assume one-to-one mapping, reverse direction
                    }
                }
                innerSrc.done();


                // Now write out the new list...
                int outerOffset = 0;
                List ranges2 = innerSrc.getRanges();
                Range innerRange;
                for (int p2 = 0; p2 < ranges2.size(); p2++) {
                    innerRange = (Range) ranges2.get(p2);

                    if (innerRange.end - innerRange.start > 1) {
                        bfranges.add(
                                "<" + formatHexString(outerRange.start + outerOffset, 4) + "> " + "<" +
                                formatHexString(outerRange.start + outerOffset + innerRange.size - 1, 4) + "> " +
                                "<" + formatHexString(innerRange.start, 4) + ">\n");

                        // outerOffset moves along the CID run in step with the Unicode ranges that
                        // have been written.
                        outerOffset += innerRange.size;
                    } else {
                        StringBuffer tmpStr = new StringBuffer();
                        tmpStr.append("<");
                        tmpStr.append(formatHexString(outerRange.start + outerOffset, 4));
                        tmpStr.append("> ");
                        StringBuffer cranges = new StringBuffer();
                        int blockRangeCount = 0;
                        while (p2 < ranges2.size() && (innerRange.end - innerRange.start) <= 1) {
                            // Write out single characters...
                            for (int t = innerRange.start; t <= innerRange.end; t++) {
                                cranges.append("<");
                                cranges.append(formatHexString(t, 4));
                                cranges.append(">");
                                cranges.append(" ");
                                blockRangeCount++;
                            }
                            p2++;
                            if (p2 < ranges2.size()) {
                                innerRange = (Range) ranges2.get(p2);
                            }
                        }
                        // The inner loop moved one range past the block, so p2 steps back to keep
                        // the outer loop from skipping a range.
                        p2--; // Need to step back a little bit in case we hit a range at the end of the block
                        // or before it.
                        tmpStr.append("<");
                        tmpStr.append(formatHexString(outerRange.start + outerOffset + blockRangeCount - 1, 4));
                        outerOffset += blockRangeCount;
                        tmpStr.append("> ");
                        tmpStr.append("[ ");
                        // The array of single codes is wrapped every 49 characters, which is 7
                        // entries of "<xxxx> ".
                        while (cranges.length() > 49) {
                            tmpStr.append(cranges.substring(0, 49));
                            tmpStr.append("\n");
                            tmpStr.append("                ");
                            cranges = new StringBuffer(cranges.substring(49));

                        }
                        tmpStr.append(cranges.toString());
                        tmpStr.append("]\n");
                        bfranges.add(tmpStr.toString());
                    }
                }
            } else {
                for (int cid2 = outerRange.start; cid2 <= outerRange.end; cid2++) {
                    List tv2 = f.ttfParser.glyphCodeToUnicodes(cid2);
                    if (tv2 == null || tv2.size() == 0) {
                        continue;
                    }

                    bfcharvector.add(
                            "<" + formatHexString(cid2, 4) + ">" + " " + "<" +
                            formatHexString(((Integer) tv2.get(0)).intValue(), 4) + ">\n");
                }
            }
        }

        String writeMe;
        int i, j;
        // Each beginbfrange or beginbfchar block holds at most 100 entries, so larger lists are
        // split across several blocks.
        int maxEntries = 100; // Entries per beginbfrange/beginbfchar block
        for (i = 0; i * maxEntries < bfranges.size(); i++) {
            // Write out beginbfrange segments
            int size = bfranges.size() - i * maxEntries;
            if (size > maxEntries) {
                size = maxEntries;
            }
            writeMe = "" + size + " beginbfrange\n";
            buf.append(writeMe);
            for (j = 0; j < size; j++) {
                buf.append(((String) bfranges.get(i * maxEntries + j)));
            }
            buf.append("endbfrange\n");
        }

        for (i = 0; i * maxEntries < bfcharvector.size(); i++) {
            // Write out beginbfchar segments
            int size = bfcharvector.size() - i * maxEntries;
            if (size > maxEntries) {
                size = maxEntries;
            }
            writeMe = "" + size + " beginbfchar\n";
            buf.append(writeMe);
            for (j = 0; j < size; j++) {
                buf.append(((String) bfcharvector.get(i * maxEntries + j)));
            }
            buf.append("endbfchar\n");
        }
        buf.append("endcmap\n");
        buf.append("CMapName currentdict /CMap defineresource pop\n");
        buf.append("end\n");
        buf.append("end");

        if (compressed) {
            byte[] outByte = null;
            try {
                outByte = buf.toString().getBytes("US-ASCII");
            } catch (UnsupportedEncodingException e) {
                outByte = buf.toString().getBytes();
            }
            writeCompressedStreamObject(objectNumber, outByte, null);
        } else {
            writeUncompressedStreamObject(objectNumber, buf.toString(), null);
        }
    }

    /**
     * Utility method to format the hex based on a specified width
     *
     * @param i value to convert
     * @param fieldWidth number of digits to update to
     * @return a hex string always having at least fieldWidth digits
     */
    public String formatHexString(int i, int fieldWidth) {
        StringBuffer buf = new StringBuffer();
        buf.append(Integer.toHexString(i));
        while (buf.length() < fieldWidth) {
            buf.insert(0, '0');
        }
        return buf.toString();
    }

    /**
     * Writes out an object that includes an output stream in compressed ASCII 85-encoded form.
     *
     * @param objectNumber object number to assign
     * @param stream byte array output stream of data to write
     * @param extraEntries other dictionary entries to write out here
     */
    protected void writeCompressedStreamObject(int objectNumber, ByteArrayOutputStream stream,
                                               String extraEntries) {
        writeCompressedStreamObject(objectNumber, stream.toByteArray(), extraEntries);
    }


    /**
     * Writes out an object that includes an output stream in compressed ASCII 85-encoded form.
     *
     * @param objectNumber object number to assign
     * @param data byte array of data to write
     * @param extraEntries other dictionary entries to write out here
     */
    protected void writeCompressedStreamObject(int objectNumber, byte[] data, String extraEntries) {
        // The length object takes the next document number after objectNumber, which the caller
        // must already have reserved.
        int lengthObject = ++this.objectNumber;
        writeCompressedStreamHeader(objectNumber, lengthObject, extraEntries);
        int compLen = writeCompressedStreamBody(data);
        writeCompressedStreamFooter(lengthObject, compLen);
    }

    /**
     * Writes out the header portion of the dictionary if the stream is to have compression applied.
     *
     * @param objectNumber the object number being written
     * @param lengthObject and object number to use for the length
     * @param extraEntries arbitrary additional entries to output in the dictionary, or null
     */
    protected void writeCompressedStreamHeader(int objectNumber, int lengthObject, String extraEntries) {
        storeObjectReference(objectNumber, getCurrentOffset());

        output(objectNumber + " 0 obj" + "\n" + "<<");
        output("/Filter [ /ASCII85Decode /FlateDecode ]");
        output("/Length " + lengthObject + " 0 R");
        if (extraEntries != null) {
            output(extraEntries);
        }
        output(">>");
        output("stream");
    }

    /**
     * Writes out the body portion of the output stream if the stream is to have compression applied.
     *
     * @param data The stream to write
     * @return the length of the compressed stream (encoded, but not terminated)
     */
    protected int writeCompressedStreamBody(byte[] data) {
        ByteArrayOutputStream temp;
        DeflaterOutputStream dos;
        Ascii85OutputStream asciiOutput;

        temp = new ByteArrayOutputStream();
        asciiOutput = new Ascii85OutputStream(temp);
        // Data goes through Deflate first and then ASCII85, which is the reverse of the /Filter
        // order, since filters are undone in the order listed.
        dos = new DeflaterOutputStream(asciiOutput);
        try {
            dos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            dos.finish();
            dos.flush();
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        long contentsLength = getCurrentOffset();
        byte[] output = temp.toByteArray();
        int oLen = output.length;
        int current = 0;
        // The encoded data is written in lines of 72 bytes.
        while (current + 72 < oLen) {
            output(output, current, 72);
            current += 72;
            output((byte) 10);
        }
        output(output, current, oLen - current);
        output((byte) 10);

        // Don't count the final newline
        return (int) (getCurrentOffset() - contentsLength - (long) 1);
    }

    /**
     * Writes out the footer portion of the output stream if the stream is to have compression applied.
     *
     * @param lengthObject object number to use for reference to length
     * @param compLen the compressed length of the output stream
     */
    protected void writeCompressedStreamFooter(int lengthObject, int compLen) {
        output("endstream" + "\n" + "endobj");
        storeObjectReference(lengthObject, getCurrentOffset());
        output(lengthObject + " 0 obj" + "\n" + compLen + " " + "\n" + "endobj");
    }

    /**
     * Writes out an object that includes an output stream in uncompressed form.
     * Puts out the whole object.
     *
     * @param objectNumber object number to assign
     * @param uncompressedStream data to write, in String form, in uncompressed format
     * @param extraEntries other dictionary entries to write out here
     */
    protected void writeUncompressedStreamObject(int objectNumber, String uncompressedStream, String extraEntries) {
        int lengthObject = ++this.objectNumber;
        writeUncompressedStreamHeader(objectNumber, lengthObject, extraEntries);
        long uncompressedDataOffset = getCurrentOffset();
        output(uncompressedStream);
        // The minus 1 leaves out the newline that output() adds after the data.
        int streamLen = (int) (getCurrentOffset() - uncompressedDataOffset - 1);
        writeUncompressedStreamFooter(lengthObject, streamLen);
    }

    /**
     * Writes out the header portion of the dictionary if the stream is to be uncompressed.
     *
     * @param objectNumber the object number being written out, as the object represented by this
     * dictionary, not as the /Length object reference
     * @param lengthObject the object number which contains the length of the object
     * @param extraEntries other dictionary entries in 'raw' form, before the terminating '>>'
     */
    protected void writeUncompressedStreamHeader(int objectNumber, int lengthObject, String extraEntries) {
        storeObjectReference(objectNumber, getCurrentOffset());

        output(objectNumber + " 0 obj" + "\n" + "<<");
        output("/Length " + lengthObject + " 0 R");
        if (extraEntries != null) {
            output(extraEntries);
        }
        output(">>");
        output("stream");
    }

    /**
     * Writes out the footer portion of the output stream if the stream is to be uncompressed.
     *
     * @param lengthObject object number to use for reference to length
     * @param streamLength the length of the uncompressed stream
     */
    protected void writeUncompressedStreamFooter(int lengthObject, int streamLength) {
        output("endstream" + "\n" + "endobj");
        storeObjectReference(lengthObject, getCurrentOffset());
        output(lengthObject + " 0 obj" + "\n" + streamLength + " " + "\n" + "endobj");
    }

    /**
     * Outputs a /W entry for a range of characters that share one width.
     *
     * @param fromCharCode first character code of the range (inclusive)
     * @param toCharCode last character code of the range (inclusive)
     */
    protected void writeCharRangeSameWidth(FontPS f, int fromCharCode, int toCharCode) {
        StringBuffer buf = new StringBuffer();
        buf.append("    " + fromCharCode);
        buf.append(" " + toCharCode);
        int width = f.ttfParser.getGlyphWidthByGlyphCode(fromCharCode);
        buf.append(" " + width);
        output(buf.toString());
    }

    /**
     * Outputs a /W entry listing the individual widths of a range of characters.
     *
     * @param fromCharCode first character code of the range (inclusive)
     * @param toCharCode last character code of the range (inclusive)
     */
    protected void writeCharRangeDiffWidth(FontPS f, int fromCharCode, int toCharCode) {
        StringBuffer buf = new StringBuffer();
        buf.append("    " + fromCharCode + " [");

        // Continuation lines are aligned just past the '['
        int padPosition = buf.toString().indexOf('[');

        int count = 0;
        for (int t = fromCharCode; t <= toCharCode; t++) {
            buf.append(" " + f.ttfParser.getGlyphWidthByGlyphCode(t));
            count++;
            // Lines wrap after every 12 widths, but not after the last width.
            if (count % 12 == 0 && t != toCharCode) //Line wrap
            {
                output(buf.toString());
                buf.delete(0, buf.length());
                for (int p = 0; p <= padPosition; p++) {
                    buf.append(' ');
                }
            }

        }
        buf.append(" ]");
        output(buf.toString());
    }

    /**
     * Write out the object representative of the PDF font encoding.
     *
     */
    protected void writeFontEncoding() {
        storeObjectReference(++objectNumber, getCurrentOffset());
        output(objectNumber + " 0 obj" + "\n" + "<<");
        output("/Type /Encoding \n" + "/BaseEncoding /WinAnsiEncoding");
        output("/Differences [");
        // These entries change WinAnsi codes to the glyph names listed; the listed undefined codes
        // give no glyph.
        output("39 /quoteright 45 /minus 96 /quoteleft");
        output("127 /.notdef");
        output("129 /.notdef /.notdef /.notdef /.notdef");
        output("   /.notdef /.notdef /.notdef /.notdef /.notdef /.notdef");
        output("   /.notdef /.notdef /.notdef /.notdef /.notdef");
        output("144 /dotlessi /grave /acute /circumflex /tilde /macron /breve");
        output("   /dotaccent /dieresis");
        output("153 /.notdef");
        output("154 /ring /cedilla");
        output("156 /.notdef");
        output("157 /hungarumlaut /ogonek /caron ]");
        output(">>" + "\n" + "endobj");
    }

    /**
     * Writes out a graphics state dictionary for each alpha transparency value used on the page.
     */
    protected void writeAlphaValueDictionaries() {
        for (AlphaTransparency key:alphaValues.keySet()) {
            writeGraphicsStateDictionary(alphaValues.get(key), key);
        }
    }

    /**
     * Write the document-level graphics dictionary object, which every page references.
     *
     */
    protected void writeDocGraphicsDictionary() {
        int number = ++objectNumber;
        storeObjectReference(number, getCurrentOffset());
        output(number + " 0 obj" + "\n" + "<<");
        output("/Type /ExtGState");
        if (useAutoStrokeAdjustment) {
            output("/SA true");
        } else {
            output("/SA false");
        }
        output(">>" + "\n" + "endobj");
    }

    /**
     * Writes out an alpha transparency dictionary object.
     *
     * @param objectNumber an object number to reference the alpha graphics dictionary as
     */
    protected void writeGraphicsStateDictionary(int objectNumber, AlphaTransparency graphics) {
        storeObjectReference(objectNumber, getCurrentOffset());
        output(objectNumber + " 0 obj" + "\n" + "<<");
        output("/Type /ExtGState");
        output("/AIS false");
        String alphaKey = (graphics.fill) ? "/ca " : "/CA ";
        output(alphaKey + graphics.alpha);
        output(">>" + "\n" + "endobj");
    }

    /**
     * Write the last Page Tree leaf node and the root of the Page Tree.
     */
    protected void writePagesTree(Rectangle2D paper) {
        writePagesObject(pagesReference, pageList, rootPagesReference, paper);
        pagesList.add(new Integer(pagesReference));
        // The root has no parent and no /MediaBox, and its /Count is the total added up while each
        // leaf was written.
        writePagesObject(rootPagesReference, pagesList, 0, null);
    }

    /**
     * Write a single node of the Page Tree object.
     *
     * @param objectNumber object number of the node being written
     * @param objectList list of page object numbers owned by this node
     * @param parentObject the parent object number, or 0 if no parent exists
     * @param paper page size
     */
    protected void writePagesObject(int objectNumber, Vector objectList, int parentObject, Rectangle2D paper) {
        storeObjectReference(objectNumber, getCurrentOffset());
        output(objectNumber + " 0 obj");
        output("<<" + "\n" + "/Type /Pages" + "\n" + "/Kids [");
        int size = objectList.size();
        for (int i = 0; i < size; i++) {
            int obj = ((Integer) objectList.elementAt(i)).intValue();
            output(obj + " 0 R");
        }
        if (parentObject != 0) {
            output("]" + "\n" + "/Count " + size);
            // totalPageCount is only correct if every leaf is written before the root.
            totalPageCount += size;
        } else {
            output("]" + "\n" + "/Count " + totalPageCount);
        }

        if (parentObject != 0) {
            output("/Parent " + parentObject + " 0 R");
        }
        if (paper != null) {
            output("/MediaBox [ " + paper.getX() + " " + paper.getY() + " " + (paper.getWidth() + paper.getX()) +
                   " " + (paper.getHeight() + paper.getY()) + " ]");
        }
        output(">>" + "\n" + "endobj");
    }

    /**
     * This method determines if the printer needs to start a new PageTree Object just based on
     * sheet dimensions.
     */
    protected boolean pageChanged(java.awt.geom.Rectangle2D paper) {
        if (oldPageSize == null) {
            // The first page only records its size and never starts a new leaf.
            oldPageSize = (Rectangle2D) paper.clone();
            return false;
        }
        return !oldPageSize.equals(paper);
    }

    /**
     * Determines if a font is a base font or not.  Run this before writing a font, as it may not actually
     * write it.
     *
     * @param fontName name of the font to check if it is a base font
     * @return true if fontName is a base font, false otherwise
     */
    public boolean isBaseFont(String fontName) {
        String style = null;
        String family;
        if (fontName.indexOf('-') != -1) {
            style = fontName.substring(fontName.indexOf('-') + 1, fontName.length());
            family = fontName.substring(0, fontName.indexOf('-'));
        } else {
            family = fontName;
        }

        // Courier and Helvetica count as base fonts with no style or with Bold, Oblique or
        // BoldOblique; Times needs a style.
        if (family.equals("Courier") || family.equals("Helvetica")) {
            if (style == null || style.equals("Bold") ||
                style.equals("Oblique") || style.equals("BoldOblique")) {
                return true;
            }
        } else if (family.equals("Times")) {
            if (style != null && (style.equals("Roman") || style.equals("Bold") ||
                style.equals("Italic") || style.equals("BoldItalic"))) {
                return true;
            }
        } else if (family.equals("Symbol") || family.equals("ZapfDingbats")) {
            return true;
        }

        return false;
    }

    /**
     * Used internally by the driver to collect a pattern fill stream.  The current stream data is pushed
     * and a fresh in-memory stream is used until switchBackToOldStream() is called.
     *
     */
    protected void switchToNewStream() {
        streamStack.push(streamInfo);
        // Pattern output goes to memory with fresh offsets from 0, and endPage() moves them when
        // it copies the data out.
        os = new ByteArrayOutputStream();
        streamInfo = new StreamInfo();
        streamInfo.os = os;
    }

    /**
     * Used internally by the driver to switch back to the old stream during pattern fills.  The
     * collected stream and its reference list are kept to be written out when the page is ended.
     *
     */
    protected void switchBackToOldStream() {
        // The memory stream and its references stay at the same index, so endPage() can pair them
        // up.
        pageXObjectReferences.addElement(streamInfo.referenceList);
        pageXObjectStreams.addElement(os);
        streamInfo = (StreamInfo) streamStack.pop();
        os = streamInfo.os;
    }

    /**
     * Used internally by the driver to store the object reference for the current position in the
     * stream.
     *
     * @param objNumber the object number being recorded
     * @param objOffset the offset in the PDF stream for the object being recorded
     */
    protected void storeObjectReference(int objNumber, long objOffset) {
        JCPDFPrinter.AcroReference ref = new JCPDFPrinter.AcroReference();
        ref.number = objNumber;
        ref.offset = objOffset;
        // References go to the current StreamInfo, so those made during a pattern stream stay
        // apart until endPage() moves them.
        streamInfo.referenceList.add(ref);
    }

    /**
     * Used internally by the driver to obtain the current position in the stream.
     *
     * @return the byte position in the stream where the next position written out will end
     * up.
     */
    protected long getCurrentOffset() {
        return streamInfo.fileOffset;
    }

    /**
     * Used internally by the driver to obtain the current stream start position (for the current
     * object)
     *
     * @return the byte position in the stream where writing of stream data started (used for uncompressed
     * streams.
     */
    protected long getStreamStart() {
        return streamInfo.contentsStart;
    }

    /**
     * Used internally by the driver to record the current position as the stream start.
     *
     */
    protected void setStreamStart() {
        streamInfo.contentsStart = streamInfo.fileOffset;
    }

    /**
     * Utility method to pad a file offset with leading zeros so that the returned String is always
     * at least 10 characters.
     *
     * @param nbr number to pad to 10 characters long
     * @return String with nbr displayed with leading zeroes until length is 10 characters
     */
    protected String pad10(long nbr) {
        StringBuffer tmpBuf = new StringBuffer(Long.toString(nbr));
        int nbrLen = tmpBuf.length();
        while (nbrLen < 10) {
            // This inserts the character '0', not a digit code; for example, 1234 becomes
            // "0000001234".
            tmpBuf.insert(0, 0);
            nbrLen++;
        }
        return tmpBuf.toString();
    }

    //******************************
    // Compression related code follows.

    /**
     * Begin a page content stream.  If compression is on, the output is collected in memory
     * until endStream() is called.
     */
    protected void beginPageStream() {
        streamInfo.objectNumber = ++objectNumber;
        streamInfo.lengthObjectNumber = ++objectNumber;
        contentsList.add(new Integer(streamInfo.objectNumber));
        // With compression on, only the dictionary is written now; the body is kept in memory
        // until endStream() compresses it.
        if (!streamInfo.collectStream && compressed) {
            writeCompressedStreamHeader(streamInfo.objectNumber, streamInfo.lengthObjectNumber, null);
            streamInfo.collectStream = true;
            streamInfo.collectedStream = new ByteArrayOutputStream();
        } else {
            writeUncompressedStreamHeader(streamInfo.objectNumber, streamInfo.lengthObjectNumber, null);
            setStreamStart();
        }
    }

    /**
     * Begin a stream for an object whose dictionary has already been written.
     */
    protected void beginNonPageStream() {
        output("stream");
        if (!streamInfo.collectStream && compressed) {
            streamInfo.collectStream = true;
            streamInfo.collectedStream = new ByteArrayOutputStream();
        } else {
            setStreamStart();
        }
    }

    /**
     * End the current stream, compressing the collected data if compression is on, and write
     * its length object.
     */
    protected void endStream() {
        int streamLength;
        if (streamInfo.collectStream && compressed) {
            streamInfo.collectStream = false;
            streamLength = writeCompressedStreamBody(streamInfo.collectedStream.toByteArray());
            writeCompressedStreamFooter(streamInfo.lengthObjectNumber, streamLength);
            streamInfo.collectedStream = null;
        } else {
            // The minus 1 leaves out the newline written just before "endstream".
            streamLength = (int) (streamInfo.fileOffset - streamInfo.contentsStart - 1);
            writeUncompressedStreamFooter(streamInfo.lengthObjectNumber, streamLength);
        }
    }

    //******************************
    // Output related code follows

    /**
     * {@inheritDoc}
     * <p>Overridden to track the file offset and to collect the data in memory while a stream is being
     * collected.  Nothing is written if no document is open.
     */
    protected void output(String data) {
        // If a document isn't open then don't write out any data
        if (!isDocumentOpen()) {
            return;
        }
        if (!streamInfo.collectStream) {
            // Use a byte-based measure for now
            streamInfo.fileOffset += data.length() + 1;
            super.output(data);
        } else {
            // Write to output stream
            try {
                try {
                    streamInfo.collectedStream.write(data.getBytes("US-ASCII"));
                } catch (java.io.UnsupportedEncodingException uee) {
                    streamInfo.collectedStream.write(data.getBytes());
                }
                streamInfo.collectedStream.write('\n');
            } catch (java.io.IOException e) {
                throw new PrintException(e.toString());
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p>Overridden to track the file offset and to collect the data in memory while a stream is being
     * collected.  Nothing is written if no document is open.
     */
    protected void output(byte[] data) {
        // If a document isn't open then don't write out any data
        if (!isDocumentOpen()) {
            return;
        }
        if (!streamInfo.collectStream) {
            streamInfo.fileOffset += data.length;
            super.output(data);
        } else {
            try {
                streamInfo.collectedStream.write(data);
            } catch (java.io.IOException e) {
                throw new PrintException(e.toString());
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p>Overridden to track the file offset and to collect the data in memory while a stream is being
     * collected.  Nothing is written if no document is open.
     */
    protected void output(byte[] data, int offset, int len) {
        // If a document isn't open then don't write out any data
        if (!isDocumentOpen()) {
            return;
        }
        if (!streamInfo.collectStream) {
            streamInfo.fileOffset += len;
            super.output(data, offset, len);
        } else {
            streamInfo.collectedStream.write(data, offset, len);
        }
    }

    /**
     * {@inheritDoc}
     * <p>Overridden to track the file offset and to collect the data in memory while a stream is being
     * collected.  Nothing is written if no document is open.
     */
    protected void output(byte data) {
        // If a document isn't open then don't write out any data
        if (!isDocumentOpen()) {
            return;
        }
        if (!streamInfo.collectStream) {
            streamInfo.fileOffset += 1;
            super.output(data);
        } else {
            // Write to output stream
            streamInfo.collectedStream.write(data);
        }
    }

    /**
     * Returns the font abbreviation for an abbreviated version of name, such as F1.
     *
     * @param fontName name of the font
     * @return the defined font abbreviation assigned to name
     */
    protected String getFontAbbreviation(String fontName) {
        AcroFontEntry entry = (AcroFontEntry) fontList.get(fontName);
        return entry.abbrev;
    }

    /**
     * Obtains the font register entry.
     *
     * @param fontName name of font to get entry for
     * @return AcroFontEntry object for the font name passed in
     */
    protected AcroFontEntry getFontEntry(String fontName) {
        return (AcroFontEntry) fontList.get(fontName);
    }

    /*
     * Adds a font to the list of fonts used in the document, assigning it
     * an abbreviation such as F1.
     */
    protected void addFontToList(FontPS font) {
        // The abbreviation comes from the list size, so removing entries could hand out an
        // abbreviation that is already in use.
        String fontAbbrev = "F" + (fontList.size() + 1);
        AcroFontEntry entry = new AcroFontEntry();
        entry.font = font;
        entry.name = font.getName();
        if (font.usingTTF) {
            entry.usingTTF = true;
            // Character range and embedding come from the font properties
            TrueTypeFontProperties ttfProps = FontLibrary.lookupTrueTypeFontProperties(entry.name);
            // A range of 1 means ANSI only and 2 means Unicode only; any other value turns both
            // off.
            entry.expectedCharacterRange = ttfProps.getCharacterRange();
            // Use the character range to control the usingAnsi and usingUnicode flags
            if (entry.expectedCharacterRange == 1) {
                entry.usingAnsi = true;
                entry.usingUnicode = false;
            } else if (entry.expectedCharacterRange == 2) {
                entry.usingAnsi = false;
                entry.usingUnicode = true;
            } else if (entry.expectedCharacterRange == 0) {
                entry.usingAnsi = false;
                entry.usingUnicode = false;
            } else {
                entry.usingAnsi = false;
                entry.usingUnicode = false;
            }

            entry.embeddingRules = ttfProps.getEmbeddingRules();
            entry.ansiCharactersUsed = new TreeSet();
            entry.unicodeCharactersUsed = new TreeSet();
            entry.unicodeWidths = new Hashtable();
            entry.includeUnicodeMap = ttfProps.getIncludeUnicodeMap();
        } else {
            entry.usingTTF = false;
            // The rest are of course defaults
            entry.expectedCharacterRange = 1;
            entry.usingAnsi = true;
            entry.usingUnicode = false;
            entry.embeddingRules = 0;
            entry.ansiCharactersUsed = new TreeSet();
            entry.unicodeCharactersUsed = null;
            entry.unicodeWidths = null;
            entry.includeUnicodeMap = false;
        }
        entry.abbrev = fontAbbrev;
        entry.number = -1;
        entry.unicodeNumber = -1;
        fontList.put(entry.name, entry);
    }

    /**
     * Indicates if this printer will try to compress data.
     * @return true if this printer is compressing data
     */
    public boolean isCompressed() {
        return super.isCompressed();
    }

    /**
     * Set this printer to compress or not compress data.  Compressing data cuts down on file size.
     *
     * @param compressed true to compress, false to not compress
     */
    public void setCompressed(boolean compressed) {
        super.setCompressed(compressed);
    }

    /**
     * Adds a pattern built on an image to the current pattern list.
     *
     */
    protected void addPattern(String name, BufferedImage img) {
        PatternInfo info = new PatternInfo(name, img);
        streamInfo.patternList.add(info);
    }

    /**
     * Adds a shading pattern to the current pattern list.
     *
     */
    protected void addPattern(String name, ShadedPattern pattern, int objectNumber) {
        PatternInfo info = new PatternInfo(name, pattern, objectNumber);
        streamInfo.patternList.add(info);
    }

    //************************************************
    // Class definitions for internal structs follow
    //************************************************

    /**
     * Contains the data needed for full descriptions for pattern entries.
     * Either an image reference or a shaded pattern should be set, but not
     * both.
     *
     */
    protected class PatternInfo {
        /**
         * Name of the pattern to reference it as.
         *
         */
        protected String patternName;
        /**
         * Object number assigned to the pattern entry in the dictionary.
         *
         */
        protected int patternObjectNumber;
        /**
         * Object number of the image used by the pattern.
         *
         */
        protected int imageObjectNumber;
        /**
         * Reference to the pattern image.
         *
         */
        protected BufferedImage img;
        /**
         * Source image shading pattern object (for gradients)
         *
         */
        protected ShadedPattern shadedPattern;

        /**
         * Default constructor. Does nothing on purpose.
         *
         */
        protected PatternInfo() {
        }

        /**
         * Convenience constructor.
         * @param name pattern name to reference it as
         * @param img pattern image
         */
        protected PatternInfo(String name, BufferedImage img) {
            patternName = name;
            this.img = img;
        }

        /**
         * Convenience constructor.
         * @param name pattern name to reference it as
         * @param pattern pattern definition
         * @param objectNumber cached object number of pattern object
         */
        protected PatternInfo(String name, ShadedPattern pattern, int objectNumber) {
            patternName = name;
            shadedPattern = pattern;
            patternObjectNumber = objectNumber;
        }
    }

    /**
     * Internal struct for transparent colors.
     *
     */
    public class AlphaTransparency {
        protected double alpha = 1.0;
        protected boolean fill = false;

        public AlphaTransparency(double alpha, boolean fill) {
            this.alpha = alpha;
            this.fill = fill;
        }

        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (o instanceof AlphaTransparency) {
                AlphaTransparency ato = (AlphaTransparency) o;
                // Equality is exact on the double and fill flag, matching the hashCode below;
                // nearly equal alphas get separate states.
                return (alpha == ato.alpha) &&
                        (fill == ato.fill);
            } else {
                return false;
            }
        }

        public int hashCode() {
            int hash = 7;
            hash = 31 * hash + (fill ? 1 : 0);
            long temp = Double.doubleToLongBits(alpha);
            hash = 31 * hash + (int) (temp ^ (temp >>> 32));
            return hash;
        }
    }

    /**
     * Internal structure used to tie a unique object number (reference) to an offset in a given
     * data stream.
     *
     */
    protected class AcroReference implements Comparable {
        protected int number;
        protected long offset;

        public AcroReference() {
            super();
        }

        public AcroReference(int number, long offset) {
            this.number = number;
            this.offset = offset;
        }

        public int compareTo(Object o) {
            AcroReference ref = (AcroReference) o;
            // Subtracting is safe here because object numbers are small positive integers.
            return this.number - ref.number;
        }
    }

    /**
     * Holds all the data regarding a current stream: the output stream, file offset, object
     * references and page resources.
     *
     */
    public class StreamInfo {
        protected OutputStream os = null;
        /**
         * Holds the object reference numbers for images, to be used in the definition of the X object list.
         *
         */
        protected Vector imageList = new Vector();
        /**
         * Holds the object numbers of the X object definitions for the page.
         *
         */
        protected Vector xObjectList = new Vector();
        /**
         * Maps font names to the font abbreviation assigned in this page.
         *
         */
        protected Hashtable fontList = new Hashtable();
        /**
         * Holds the PatternInfo entries for the page.
         *
         */
        protected Vector patternList = new Vector();
        /**
         * The offset in the file where the next character will be written.
         *
         */
        protected long fileOffset = 0;
        /**
         * The starting offset for the current content object.  This is used for uncompressed streams
         * to encode the correct length into the content.
         *
         */
        protected long contentsStart = 0;
        /**
         * A vector of AcroReference data structures recorded for the current stream.  These contain an
         * object number and the offset where the object starts, and are used to write the
         * cross-reference table.
         *
         */
        protected Vector referenceList = new Vector();
        /**
         * Object number of the current content stream.
         *
         */
        protected int objectNumber = 0;
        /**
         * Object number of the length object of the current content stream.
         *
         */
        protected int lengthObjectNumber = 0;
        /**
         * Flag indicating whether text is present on the page.  If so, the procset has Text in it.
         *
         */
        protected boolean textPresent;
        /**
         * Flag indicating whether there are any images present.  If so, then ImageC is in the procset,
         * otherwise ImageC is not in the procset.
         *
         */
        protected boolean imagePresent;
        /**
         * Flag indicating whether there are any mask images present.  If so, then ImageB is in the procset,
         * otherwise ImageB is not in the procset.
         *
         */
        protected boolean maskPresent;
        /**
         * Flag indicating whether there are any indexed space images present.  If so, then ImageI is in the
         * procset, otherwise ImageI is not in the procset.
         *
         */
        protected boolean indexImage;
        /**
         * Holds color space references for indexs and other color spaces as they are discovered.
         *
         */
        protected Vector colorSpaceList = new Vector();
        /**
         * Flags indicating if the current stream is to be collected into a memory buffer
         * before being written out, which is done when compression is on.
         *
         */
        protected boolean collectStream;
        /**
         * Holds the collected stream if collectStream is true.
         *
         */
        protected ByteArrayOutputStream collectedStream;

        /**
         * Construct the object.
         */
        public StreamInfo() {
            patternList = new Vector();
            textPresent = false;
            imagePresent = false;
            maskPresent = false;
            indexImage = false;
            collectStream = false;
            collectedStream = null;
        }

        /**
         * Clears off all the data in this object, readying for another document.
         *
         */
        public void openDocument() {
            // imageList is not cleared here, though beginPage() clears it.
            fileOffset = 0;
            xObjectList.clear();
            fontList.clear();
            referenceList.clear();
            colorSpaceList.clear();
            patternList.clear();
        }

        /**
         * Called to initiate the data for the beginning of a page.
         *
         */
        public void beginPage() {
            xObjectList.clear();
            imageList.clear();
            fontList.clear();
            colorSpaceList.clear();
            patternList.clear();
            imagePresent = false;
            indexImage = false;
            maskPresent = false;
            textPresent = false;
        }
    }
}
