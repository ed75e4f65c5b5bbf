/*
 * Parses page templates from XML into a list of JCPage objects, one for each PAGE element in the
 * document. loadTemplates builds a DOM without validation and hands each PAGE to readPage.
 * readPage reads the page's unit, location and size, then walks its children in document order,
 * turning FRAME elements into frames through readFrame and taking the flow names from the FLOW
 * elements. The helpers unit, number, child, location and size are shared by both readers. A
 * frame's unit falls back to its page's unit, which falls back to inches. Parser errors surface as
 * IOException, while bad numbers or units throw unchecked exceptions.
 */
package com.klg.jclass.page;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads page templates from XML:
 * <pre>
 * &lt;JCPAGETEMPLATE TITLE="..."&gt;
 *   &lt;PAGE NAME="..." UNIT="inches"&gt;
 *     &lt;LOCATION X=".." Y=".."/&gt; &lt;SIZE WIDTH=".." HEIGHT=".."/&gt;
 *     &lt;FRAME NAME="body" UNIT="inches" COLUMNS="1"&gt; &lt;LOCATION .../&gt; &lt;SIZE .../&gt; &lt;/FRAME&gt; ...
 *     &lt;FLOWFRAME NAME="body"/&gt; &lt;FLOWPAGE NAME="..."/&gt; &lt;FLOWSECTION NAME="..."/&gt;
 *   &lt;/PAGE&gt;
 * &lt;/JCPAGETEMPLATE&gt;
 * </pre>
 * UNIT is inches, cm (centimetres) or points. The DTD named by the document is not read.
 */
public class JCPageTemplate {
    private JCPageTemplate() {
    }

    /** The pages (JCPage) of the templates. */
    public static List loadTemplates(Reader reader) throws IOException {
        org.w3c.dom.Document xml;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setValidating(false);
            f.setExpandEntityReferences(false);
            DocumentBuilder b = f.newDocumentBuilder();
            // Every external entity, including the DTD the document names, resolves to an empty
            // input, so parsing never opens another source.
            b.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            xml = b.parse(new InputSource(reader));
        } catch (ParserConfigurationException | SAXException e) {
            // Configuration errors and XML syntax errors both become an IOException that keeps the
            // cause, so callers handle one checked type.
            throw new IOException("bad page template: " + e.getMessage(), e);
        }
        List pages = new Vector();
        // getElementsByTagName finds PAGE elements at any depth, in document order, not just as
        // children of JCPAGETEMPLATE. The TITLE attribute is never read.
        NodeList list = xml.getElementsByTagName("PAGE");
        for (int i = 0; i < list.getLength(); i++) {
            pages.add(readPage((Element) list.item(i)));
        }
        return pages;
    }

    /**
     * The match is by prefix on the lower-cased value: "Inches" and "in" give INCHES, "cm" gives
     * CM and "pt" gives POINTS. "in" is tested first, so only a value starting with "in" counts as
     * inches. A blank attribute keeps the inherited unit, and anything else throws an
     * IllegalArgumentException that escapes loadTemplates unchecked.
     */
    static JCUnit unit(Element e, JCUnit inherited) {
        String u = e.getAttribute("UNIT").trim().toLowerCase();
        if (u.length() == 0) {
            return inherited;
        }
        if (u.startsWith("in")) {
            return JCUnit.INCHES;
        }
        if (u.startsWith("c")) {
            return JCUnit.CM;
        }
        if (u.startsWith("p")) {
            return JCUnit.POINTS;
        }
        throw new IllegalArgumentException("unknown unit " + u);
    }

    /**
     * A missing attribute reads as an empty string in the DOM and so gives 0. Text that is not a
     * number throws NumberFormatException.
     */
    static double number(Element e, String attribute) {
        String s = e.getAttribute(attribute).trim();
        return s.length() == 0 ? 0 : Double.parseDouble(s);
    }

    /**
     * Searches only direct children and returns the first match, or null when there is none.
     */
    static Element child(Element parent, String tag) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
                return (Element) n;
            }
        }
        return null;
    }

    /**
     * Without a LOCATION child the point is built from the unit alone. If only X is given, Y reads
     * as 0.
     */
    static JCUnit.Point location(Element e, JCUnit unit) {
        Element l = child(e, "LOCATION");
        return l == null ? new JCUnit.Point(unit) : new JCUnit.Point(unit, number(l, "X"), number(l, "Y"));
    }

    static JCUnit.Dimension size(Element e, JCUnit unit) {
        Element s = child(e, "SIZE");
        return s == null ? new JCUnit.Dimension(unit) : new JCUnit.Dimension(unit, number(s, "WIDTH"), number(s, "HEIGHT"));
    }

    /**
     * Because location and size are read before the loop, LOCATION and SIZE fall through it
     * unmatched, like any unknown tag. If a FLOW element appears twice, the later one wins.
     */
    static JCPage readPage(Element e) {
        JCUnit unit = unit(e, JCUnit.INCHES);
        JCPage page = new JCPage(e.getAttribute("NAME"));
        page.setLocation(location(e, unit));
        page.setSize(size(e, unit));
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element c = (Element) n;
            String tag = c.getTagName();
            if (tag.equals("FRAME")) {
                page.addFrame(readFrame(c, unit));
            } else if (tag.equals("FLOWFRAME")) {
                page.setFlowFrameName(c.getAttribute("NAME"));
            } else if (tag.equals("FLOWPAGE")) {
                page.setFlowPageName(c.getAttribute("NAME"));
            } else if (tag.equals("FLOWSECTION")) {
                page.setFlowSectionName(c.getAttribute("NAME"));
            }
        }
        return page;
    }

    static JCFrame readFrame(Element e, JCUnit pageUnit) {
        // For example, a page with UNIT="cm" and a FRAME with no UNIT gives a frame measured in
        // centimetres.
        JCUnit unit = unit(e, pageUnit);
        JCFrame frame = new JCFrame(e.getAttribute("NAME"), location(e, unit), size(e, unit));
        String columns = e.getAttribute("COLUMNS").trim();
        // A blank COLUMNS leaves the frame's own column count. A non-integer value throws
        // NumberFormatException.
        if (columns.length() > 0) {
            frame.setColumnCount(Integer.parseInt(columns));
        }
        return frame;
    }
}
