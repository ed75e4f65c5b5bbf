/*
 * Supplies a page template and fills a document with a centred title, a page-number footer and one
 * table built from a PageTableView. A caller first sets the table and options through the setters,
 * then gets the templates and flow page name, lays out the frames and calls flow. Nothing is
 * printed unless setCurrentTable was called with a table.
 */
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

import java.awt.Color;
import java.awt.Font;
import java.io.StringReader;
import java.util.List;

public class TableFlow implements DocumentFlow {
    /**
     * Same page layout as PrintActionPanel's fallback template. It is parsed again on each
     * getTemplates call.
     */
    static String template =
        "<?xml version=\"1.0\"?>" +
        "<!DOCTYPE JCPAGETEMPLATE SYSTEM \"JCPageTemplate.dtd\">\n" +
          "<JCPAGETEMPLATE TITLE=\"8p5x11\">\n" +
          "    <PAGE NAME=\"8p5x11\" UNIT=\"inches\">" +
          "        <LOCATION X=\"0\" Y=\"0\"/>" +
          "        <SIZE WIDTH=\"8.5\"  HEIGHT=\"11\"/>" +
          "        <FRAME NAME=\"header\" UNIT=\"inches\">" +
          "            <LOCATION X=\"1\" Y=\"0.25\"/>" +
          "            <SIZE WIDTH=\"6.5\"  HEIGHT=\"0.75\"/>" +
          "        </FRAME>" +
          "        <FRAME NAME=\"body\" UNIT=\"inches\">" +
          "            <LOCATION X=\"1\" Y=\"1\"/>" +
          "            <SIZE WIDTH=\"6.5\"  HEIGHT=\"9\"/>" +
          "        </FRAME>" +
          "        <FRAME NAME=\"footer\" UNIT=\"inches\">" +
          "            <LOCATION X=\"1\" Y=\"10.25\"/>" +
          "            <SIZE WIDTH=\"6.5\"  HEIGHT=\"0.75\"/>" +
          "        </FRAME>" +
          "        <FLOWFRAME NAME=\"body\"/>" +
          "        <FLOWPAGE NAME=\"8p5x11\"/>" +
          "        <FLOWSECTION NAME=\"8p5x11\"/>" +
          "    </PAGE>" +
          "</JCPAGETEMPLATE>" +
          "\n";

  /**
   * Title text for the header frame; when null, no title is printed.
   */
  private String header = null;

  private Font  defaultFont;
  private boolean fitToPage;
  private boolean wrapNextPage;
  private PageTableView currentTable;

  /**
   * Returns null if parsing fails, after printing the error. PrintActionPanel then uses its own
   * template.
   */
  public List getTemplates() {
      List      result = null;

      try {
          result =
              JCPageTemplate.loadTemplates(
                  new StringReader(template));
      }
      catch (Exception e) {
         System.err.println("Error loading template = " + e);
      }

      return result;
  }

  /**
   * Must match the PAGE name in the template, because it selects the page to flow into.
   */
  public String getFlowPage() {
      return "8p5x11";
  }

  public void flow(JCDocument doc, JCPage template) {
      JCPageTable table = null;

      // Without a table, the document gets no content at all, not even a header or footer.
      if (currentTable == null)
         return;

      JCFrame header = template.stringToFrame("header");

       try {
       // The title is set in TimesRoman bold at 18 points (14 plus 4), centred, with 1.5 paragraph
       // spacing.
       Font pf = new Font("TimesRoman", Font.PLAIN, 14);

        if (getHeader() != null) {
      // define the header text style
           JCTextStyle headerStyle = new JCTextStyle("Header");

      // create a tmpfont derived from the specified font pf
      Font tmpfont = new Font(pf.getName(), Font.BOLD, pf.getSize() + 4);
      headerStyle.setParagraphSpacing(1.5);
      headerStyle.setAlignment(JCTextStyle.ALIGN_CENTER);
      headerStyle.setFont(tmpfont);
      headerStyle.makeImmutable();

      header.print(headerStyle, getHeader());
        }
       }
       catch (EndOfFrameException e) {
             e.printStackTrace(System.out);
       }


       // The footer gets the page number macro, centred, so each page shows its own number.
       JCFrame footer = template.stringToFrame("footer");
       JCTextStyle style =
           (JCTextStyle) JCTextStyle.stringToStyle("default text").clone();
         style.setAlignment(JCTextStyle.ALIGN_CENTER);
         style.makeImmutable();
       try {
           footer.print(style, TextMacro.PAGE_NUMBER);
       }
       catch (EndOfFrameException e) {}

       JCFlow flow = new JCFlow(doc);

       // Cell style: left-aligned, in the font from setDefaultFont, with a 1 cm tab.
       style =
           (JCTextStyle) JCTextStyle.stringToStyle("default text").clone();
         style.setAlignment(JCTextStyle.ALIGN_LEFT);
         style.setFont(defaultFont);
         style.addTab(new JCTab(new JCUnit.Measure(JCUnit.CM, 1.0)));
         style.makeImmutable();

      JCTextStyle headerStyle = (JCTextStyle)JCTextStyle.HEADING5.clone();
      headerStyle.setFont(defaultFont);

       JCTextStyle code =
           (JCTextStyle) JCTextStyle.stringToStyle("default text").clone();
        code.setFontFamily("Courier");
        code.setPointSize(12.0);
        code.addTab(new JCTab(new JCUnit.Measure(JCUnit.CM, 1.0)));
        code.makeImmutable();

       JCTextStyle codeBold = (JCTextStyle)code.clone();
       codeBold.setFontStyle(Font.BOLD);

       JCTextStyle bold = (JCTextStyle)style.clone();
       bold.setFontStyle(Font.BOLD);

       flow.setCurrentTextStyle(style);
       flow.newLine();

       // Styles must be set on the view before createPageTable builds the table.
       currentTable.setHeaderStyle(headerStyle);
       currentTable.setCellStyle(style);

       table = currentTable.createPageTable(doc);

        // The cell style is applied to every cell of the built table as well.
        for (int j = 0; j < table.getRowCount(); j++) {
            for (int i = 0; i < table.getColumnCount(); i++) {
                table.getCell(j, i).setStyle(style);
            }
        }

        // the overflow mode depends on whether columns wrap onto the next page
        if (!fitToPage) {
          if (wrapNextPage)
            table.setOverflowMode(JCPageTable.OVERFLOW_NEXT_PAGE);
          else
            table.setOverflowMode(JCPageTable.OVERFLOW_SAME_PAGE);
        }

        JCPageTable headers = table.getHeaders();

         if (headers != null) {
            headers.setBackgroundColor(Color.lightGray);
        }

         // When fit to page is on, the overflow mode is not set and the table is instead fitted
         // into the flow's current frame using the cell style.
         if (fitToPage)
           table.fitToFrame(flow.getCurrentFrame(), style);

       // The table is printed after one new line and followed by another.
       flow.print(table);
       flow.newLine();
  }

  public void setHeader(String header) {
    this.header = header;
  }

  public String getHeader() {
    return header;
  }

  public void setDefaultFont(Font defaultFont) {
    this.defaultFont = defaultFont;
  }

  public Font getDefaultFont() {
    return defaultFont;
  }

  public void setFitToPage(boolean fitToPage) {
    this.fitToPage = fitToPage;
  }
  public boolean isFitToPage() {
    return fitToPage;
  }

  public void setWrapNextPage(boolean wrapNextPage) {
    this.wrapNextPage = wrapNextPage;
  }

  public boolean isWrapNextPage() {
    return wrapNextPage;
  }

  public void setCurrentTable(PageTableView currentTable) {
    this.currentTable = currentTable;
  }
}
