package com.taldatec.common.table.print;

import com.klg.jclass.page.EndOfFrameException;
import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCPageTemplate;
import com.klg.jclass.page.JCTab;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.TextMacro;

import java.awt.Dimension;
import java.awt.Font;
import java.io.StringReader;
import java.util.List;

import javax.swing.JComponent;

/**
 * Encapsulates the flow process of
 * a "Template - Document" pair for a component.
 */
public class ComponentFlow
        implements DocumentFlow {
    /**
     * Letter page in inches: header, body and footer frames are each 6.5 wide with a 1 inch left
     * margin; only the body frame takes the flowing content.
     */
    static String templateText =
            "<?xml version=\"1.0\"?>"
            + "<!DOCTYPE JCPAGETEMPLATE SYSTEM \"JCPageTemplate.dtd\">\n"
            + "<JCPAGETEMPLATE TITLE=\"8p5x11\">\n"
            + "    <PAGE NAME=\"8p5x11\" UNIT=\"inches\">"
            + "        <LOCATION X=\"0\" Y=\"0\"/>"
            + "        <SIZE WIDTH=\"8.5\"  HEIGHT=\"11\"/>"
            + "        <FRAME NAME=\"header\" UNIT=\"inches\">"
            + "            <LOCATION X=\"1\" Y=\"0.25\"/>"
            + "            <SIZE WIDTH=\"6.5\"  HEIGHT=\"0.75\"/>"
            + "        </FRAME>"
            + "        <FRAME NAME=\"body\" UNIT=\"inches\">"
            + "            <LOCATION X=\"1\" Y=\"1\"/>"
            + "            <SIZE WIDTH=\"6.5\"  HEIGHT=\"9\"/>"
            + "        </FRAME>"
            + "        <FRAME NAME=\"footer\" UNIT=\"inches\">"
            + "            <LOCATION X=\"1\" Y=\"10.25\"/>"
            + "            <SIZE WIDTH=\"6.5\"  HEIGHT=\"0.75\"/>"
            + "        </FRAME>"
            + "        <FLOWFRAME NAME=\"body\"/>"
            + "        <FLOWPAGE NAME=\"8p5x11\"/>"
            + "        <FLOWSECTION NAME=\"8p5x11\"/>"
            + "    </PAGE>"
            + "</JCPAGETEMPLATE>\n";

    private Font defaultFont;

    // Component to be printed.
    private JComponent component;
    private boolean pageNumbering;

    /**
     * Create the <code>JCPageTemplate</code> defining the default template.
     */
    public List getTemplates() {
        List result = null;
        // On a load failure this returns null after logging, so callers must handle a missing
        // template list.
        try {
            result = JCPageTemplate.loadTemplates(
                    new StringReader(templateText));
        } catch (Exception e) {
            System.err.println("Error loading template = " + e);
        }
        return result;
    }

    /**
     * Return the name of the flow page.
     */
    public String getFlowPage() {
        // Must equal the PAGE and FLOWPAGE name in the template text.
        return "8p5x11";
    }

    /**
     * Flow the component to the page template.
     * @param document
     * @param template
     */
    public void flow(JCDocument document, JCPage template) {
        JCPageTable table = null;

        // Without a component nothing is printed, not even the header or page number.
        if (getComponent() == null) {
            return;
        }

        JCFrame headerFrame = template.stringToFrame("header");

        try {
            Font pf = new Font("TimesRoman", Font.PLAIN, 14);
            if (getHeader() != null) {
                JCTextStyle header = new JCTextStyle("Header");
                // Header font is the bold variant of the base font, four points larger: 14 becomes
                // 18.
                Font tmpfont = new Font(pf.getName(), Font.BOLD,
                        pf.getSize() + 4);

                header.setParagraphSpacing(1.5);
                header.setAlignment(4);
                header.setFont(tmpfont);
                header.makeImmutable();

                headerFrame.print(header, getHeader());
            }
        } catch (EndOfFrameException e) {
            e.printStackTrace(System.out);
        }

        // The shared named style is cloned before changes so other users of "default text" keep
        // their settings.
        JCTextStyle style =
                (JCTextStyle) JCTextStyle.stringToStyle(
                        "default text").clone();
        style.setAlignment(4);
        style.makeImmutable();

        if (isPageNumbering()) {
            // The page number macro sits in the footer frame, which is part of the template and so
            // repeats on every page.
            JCFrame footerFrame = template.stringToFrame("footer");
            try {
                footerFrame.print(style, TextMacro.PAGE_NUMBER);
            } catch (EndOfFrameException e) {
            }
        }

        JCFlow flow = new JCFlow(document);

        // A fresh clone is needed because the footer style was made immutable above.
        style = (JCTextStyle) JCTextStyle.stringToStyle(
                "default text").clone();
        style.setAlignment(2);
        if (defaultFont != null) {
            style.setFont(defaultFont);
        }

        style.addTab(new JCTab(new JCUnit.Measure(JCUnit.CM, 1.0)));
        style.makeImmutable();

        flow.setCurrentTextStyle(style);

        printTop(flow);

        try {
            JCUnit.Dimension d =
                    (JCUnit.Dimension) template.getSize().clone();
            // The component is sized to three quarters of the page in each direction, e.g. 8.5 by
            // 11 inches becomes 6.375 by 8.25.
            d.height *= 0.75;
            d.width *= 0.75;
            Dimension cd = getComponent().getSize();
            // A component with no size yet would give an infinite or NaN ratio, so it goes to the
            // default-size fallback below.
            if (cd.width <= 0 || cd.height <= 0) {
                throw new IllegalStateException("component has no size");
            }
            double screenRatio =
                    (double) cd.width / (double) cd.height;
            double printRatio = d.width / d.height;
            // Keeps the screen aspect ratio: a component wider than the print box is fitted by
            // width, otherwise by height.
            if (screenRatio > printRatio) // too wide
            {
                d.height = d.width / screenRatio;
            } else {
                d.width = d.height * screenRatio;
            }
            flow.embedComponent(getComponent(), 4, d);
        } catch (Exception ex) {
            ex.printStackTrace();
            // If sizing fails (for example a zero height component) the component is embedded
            // without an explicit size.
            flow.embedComponent(getComponent(), 4);
        }

        printBottom(flow);

    }

    /**
     * Return header
     * @return a String or null.
     */
    protected String getHeader() {
        return null;
    }

    /**
     * Insert a top string before text.
     * @param flow
     */
    protected void printTop(JCFlow flow) {
    }

    /**
     * Inset a bottom string after text.
     * @param flow
     */
    protected void printBottom(JCFlow flow) {
    }

    /**
     * Specify a default font to use.
     * @param font
     */
    public void setDefaultFont(Font font) {
        defaultFont = font;
    }

    /**
     * This method is not supported.
     * @param fitToPage
     */
    public void setFitToPage(boolean fitToPage) {
    }

    /**
     * This method is not supported.
     * @param wrapNext
     */
    public void setWrapNextPage(boolean wrapNext) {
    }

    /**
     * set component to be printed.
     * @param component
     */
    public void setComponent(JComponent component) {
        this.component = component;
    }

    /**
     * Return component
     */
    public JComponent getComponent() {
        return component;
    }

    /**
     * set page numbering.
     * @param pageNumbering
     */
    public void setPageNumbering(boolean pageNumbering) {
        this.pageNumbering = pageNumbering;
    }

    /**
     * get page numbering
     */
    public boolean isPageNumbering() {
        return pageNumbering;
    }

}
