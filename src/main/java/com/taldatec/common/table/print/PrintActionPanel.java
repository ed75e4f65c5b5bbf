/*
 * Builds a Swing panel for choosing paper size, orientation, table options, font and output type,
 * and then lays out and prints a document through a DocumentFlow. The nested panels either write
 * their choices into the outer fields landscape and pageSize or expose them through getters, and
 * printDocument reads all of them each time a request is made. A flow must be set with
 * setDocumentFlow before printing. ActionPanel turns a button press into a JCPrinter through
 * getPrinter and passes it to printDocument. printDocument sizes the template frames in
 * layoutDocument, lets the flow fill the document, and then either opens a preview window or
 * prints to the chosen output.
 */
package com.taldatec.common.table.print;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCPageTemplate;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;
import com.klg.jclass.page.adobe.postscript.JCPostScriptPrinter;
import com.klg.jclass.page.awt.JCAWTPreviewer;
import com.klg.jclass.page.awt.JCAWTPrinter;
import com.klg.jclass.page.awt.JCAWTScreenPrinter;
import com.klg.jclass.page.html.JCHTMLPrinter;
import com.klg.jclass.page.pcl.JCPCLPrinter;
import com.klg.jclass.util.swing.JCFontChooser;
import com.klg.jclass.util.swing.JCFontChooserPane;
import com.klg.jclass.util.swing.JCSwingUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * A JPanel with a various controls to set the (flow) print options such as paper, font and output type.
 */
public class PrintActionPanel
    extends JPanel
{
  /**
   * Shared screen printer. It is used for the Screen output type and for every preview, because
   * printDocument switches to it whenever preview is requested.
   */
  protected         JCPrinter previewPrinter = new JCAWTScreenPrinter();

  /**
   * Holds the printer used by the last printDocument call. ActionPanel cancels it before a new
   * request if it is an AWT printer.
   */
  protected         JCPrinter flowPrinter = previewPrinter;
  /**
   * Set by the orientation radio buttons. When true, getPageDimensions swaps the width and height
   * of pageSize.
   */
  protected boolean landscape = false;
  /**
   * Paper rectangles whose width and height getPageDimensions reads as points. At 72 points per
   * inch, letter is 8.5 by 11 inches.
   */
  final static Rectangle2D.Double letter    = new Rectangle2D.Double(0.0, 0.0, 612, 792);

  final static Rectangle2D.Double legal     = new Rectangle2D.Double(0.0, 0.0, 612, 1008);

  final static Rectangle2D.Double executive = new Rectangle2D.Double(0.0, 0.0, 522, 756);

  final static Rectangle2D.Double ledger  = new Rectangle2D.Double(0.0, 0.0, 792, 1224);

  final static Rectangle2D.Double a4  = new Rectangle2D.Double(0.0, 0.0, 595.3, 841.9);

  final static Rectangle2D.Double a3  = new Rectangle2D.Double(0.0, 0.0, 841.9, 1190.6);


  /**
   * Current paper, replaced by PaperSizePanel when the paper combo changes. It starts as letter to
   * match the first combo entry.
   */
  protected       Rectangle2D pageSize = letter;

  /**
   * Fallback template that printDocument uses when the flow supplies none. It has one page named
   * 8p5x11 with header, body and footer frames measured in inches, and the body is the flow frame.
   * Its frame sizes are what layoutDocument computes for letter in portrait.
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
   * Base file name used when ActionPanel gets no name; getPrinter adds the extension.
   */
  protected static String DEFAULT_FILENAME = "Report";

  /**
   * getPrinter looks up the selected entry by combo index and compares it by string, so these
   * names must match its branches.
   */
  public static String[] OUTPUT_TYPES = new String[]{"PDF", "PS", "HTML", "PCL", "Printer", "Screen"};

  /**
   * Entries for the paper combo. Each name must match a branch in PaperSizePanel.actionPerformed,
   * or the page size is left unchanged.
   */
  public static String[] PAPER_TYPES = new String[]{"Letter", "Legal", "Executive", "A4", "A3"};

  /**
   * tablePanel and fontPanel stay null when their option is turned off in the constructor, and
   * printDocument skips them in that case.
   */
  DocumentFlow  documentFlow;
  PaperSizePanel paperSizePanel;
  ActionPanel   actionPanel;
  FontPanel     fontPanel;
  TablePanel    tablePanel;

  /**
   * The frame this panel is associated with.
   */
  JFrame  myFrame;

  /**
   * Uses a new frame that is never shown as the preview parent, and leaves out the font and table
   * panels.
   */
  public PrintActionPanel() {
      this(new JFrame(), "Report", false, false);
  }

  /**
   * Constructs a PrintActionPanel object
   * @param f the frame this panel is associated with
   */
  public PrintActionPanel(JFrame f, String fname) {
      this(f, fname, true, true);
  }

  /**
   * Create a action panel with or without font chooser.
   */
  public PrintActionPanel(JFrame f, String fname, boolean fontSelection, boolean tableSettings) {
    myFrame = f;
    setLayout(new BorderLayout());

    // Paper options go above the table options in one north block, the font chooser fills the
    // centre, and the output controls sit at the bottom.
    JPanel p = new JPanel(new BorderLayout());

    p.add(paperSizePanel = new PaperSizePanel(), BorderLayout.NORTH);

    if (tableSettings)
      p.add(tablePanel = new TablePanel(), BorderLayout.SOUTH);

    add(p, BorderLayout.NORTH);

    if (fontSelection)
      add(fontPanel = new FontPanel(), BorderLayout.CENTER);

    actionPanel = new ActionPanel(fname);
    add(actionPanel, BorderLayout.SOUTH);
  }


  public ActionPanel getActionPanel() {
    return actionPanel;
  }

  /**
   * Set the document flow to layout the document.
   */
  
  public void setDocumentFlow(DocumentFlow flow) {
      documentFlow = flow;
      JCFrame body = null;
      List templates = documentFlow.getTemplates();

      // Looks up the flow's page by name among its templates, then that page's body frame.
      if (templates != null) {
          String name = documentFlow.getFlowPage();

          JCPage found = null;
          // The first page whose name equals the flow page wins. If none matches, found stays null
          // and so does body.
          for (Iterator i=templates.iterator(); i.hasNext();) {
              JCPage page = (JCPage)i.next();
              if (page.getName().equals(name)) {
                  found = page;
                  break;
              }
          }

          if (found != null) {
            try {
                 // A lookup error is swallowed and leaves body null.
                 body = found.stringToFrame("body");
            }
            catch (Exception e) {
            }
          }
      }

      // Paper controls are enabled only when a body frame was found, since that is the frame
      // layoutDocument resizes to the paper.
      JCSwingUtilities.setEnabled(paperSizePanel, body != null);
  }

  /**
   * Returns the stored flow, or null until setDocumentFlow(DocumentFlow) has been called.
   */
  public DocumentFlow setDocumentFlow() {
      return documentFlow;
  }

  /**
   * Print the document to the printer
   */
  protected boolean printDocument(JCPrinter printer, boolean preview) {
      // True only when the document went to a printer other than the screen. The caller uses this
      // to report the result and flush the output file.
      boolean toOutput = false;

      if (documentFlow == null) {
          System.out.println("No Document flow configured");
        return false;
      }

      // Panel choices are pushed into the flow before it runs, so each print uses the current font
      // and table settings.
      if (fontPanel != null)
          documentFlow.setDefaultFont(fontPanel.getSelectedFont());

      if (tablePanel != null) {
        documentFlow.setFitToPage(tablePanel.isFitToPage());
        documentFlow.setWrapNextPage(tablePanel.isWrapNext());
      }

      List templates = documentFlow.getTemplates();

      // Flows without templates fall back to the built-in template. If parsing fails, the error is
      // only printed and templates stays null.
      if (templates == null) {
          try {
            templates = JCPageTemplate.loadTemplates(new StringReader(template));
          }
          catch (Exception e) {
             System.err.println("Error loading template = " + e);
          }

      }

      JCDocument document = new JCDocument(printer, templates);
      // Selects the template page by the flow's page name. The fallback template names its page
      // 8p5x11.
      JCPage page = document.stringToTemplate(documentFlow.getFlowPage());

      // Frames must be resized to the chosen paper before the flow fills them; otherwise content
      // is laid out at the template's original size.
      layoutDocument(document, page);

      documentFlow.flow(document, page);

      // In preview the document is still built for the given printer, but only the screen
      // previewer shows it and nothing is printed.
      flowPrinter = preview ? previewPrinter : printer;

      if (flowPrinter instanceof JCAWTScreenPrinter) {
          // this prints to screen
          JCAWTPreviewer previewer  = new JCAWTPreviewer("Print Preview", myFrame, document);

         // If the previewer throws IllegalArgumentException, an error dialog is shown. toOutput
         // stays false in either case.
         try {
          previewer.setVisible(true);
         }
         catch (IllegalArgumentException iex) {
           JOptionPane.showMessageDialog(this, "Could not write to output file!", "I/O Error", JOptionPane.ERROR_MESSAGE);
         }
      }
      else {
        document.print();
        toOutput = true;
      }

      return toOutput;
  }

  /**
   * Resizes the template's header, footer and body frames to the current paper and orientation. It
   * keeps one-inch side margins, 0.75-inch header and footer bands, and a footer that ends at the
   * page bottom. Frames the template lacks are skipped, and lookup errors are ignored. For letter
   * portrait (8.5 by 11 inches), header and footer become 6.5 by 0.75 with the footer at (1,
   * 10.25), and the body becomes 6.5 by 9 at (1, 1).
   */
  protected void layoutDocument(JCDocument document, JCPage template) {
       boolean gotHeader = false;
       boolean gotFooter = false;
       JCPage newTemplate = template;

       JCUnit.Dimension pageDimension = getPageDimensions(landscape, pageSize);

       newTemplate.setSize(pageDimension);

       // If the header frame is missing, stringToFrame either throws or returns null; in both
       // cases gotHeader stays false.
       JCFrame header = null;
       try {
           header = newTemplate.stringToFrame("header");
           gotHeader = header != null;
       }
       catch (Exception e) {
       }

       if (gotHeader) {
           // Width leaves one inch on each side. Legal portrait is 612 points, which is 8.5
           // inches, so the header is 6.5 inches wide.
           JCUnit.Dimension  box =
                   new JCUnit.Dimension(
                           JCUnit.INCHES,
                           pageDimension.getWidth().getAs(JCUnit.INCHES) - 2,
                           0.75);
           header.setSize(box);
       }

       JCFrame footer = null;
       try {
           footer = newTemplate.stringToFrame("footer");
           gotFooter = footer != null;
       }
       catch (Exception e) {
       }

       if (gotFooter) {
           JCUnit.Dimension  box =
                   new JCUnit.Dimension(
                           JCUnit.INCHES,
                           pageDimension.getWidth().getAs(JCUnit.INCHES) - 2,
                           0.75);
           footer.setSize(box);

           // The footer's bottom lines up with the page bottom. A4 portrait is 841.9 points, about
           // 11.69 inches, so the footer starts at about 10.94.
           JCUnit.Point point = new JCUnit.Point(
                   JCUnit.INCHES,
                   1.0,
                   pageDimension.getHeight().getAs(JCUnit.INCHES) - 0.75);

           footer.setLocation(point);
       }

       JCFrame frameTemplate = null;
       try {
           frameTemplate = newTemplate.stringToFrame("body");

           // Header and footer each take one inch from the body height. With neither, the body is
           // as tall as the page.
           int leeway = 0;

          // The body is moved to (1, 1) only when a header exists; without one it keeps its
          // template position.
          if (gotHeader) {
              JCUnit.Point point = new JCUnit.Point(JCUnit.INCHES, 1.0, 1.0);

              frameTemplate.setLocation(point);

              ++leeway;
          }
          if (gotFooter) {
              ++leeway;
          }

          // Example: legal landscape with both frames is 14 by 8.5 inches, which gives a body of
          // 12 by 6.5.
          JCUnit.Dimension box =
                 new JCUnit.Dimension(
                         JCUnit.INCHES,
                         pageDimension.getWidth().getAs(JCUnit.INCHES) - 2,
                         pageDimension.getHeight().getAs(JCUnit.INCHES) - leeway);


          frameTemplate.setSize(box);
        }

       catch (Exception e) {
       }
  }

  /**
   * Returns the page size in points, swapping width and height for landscape; letter in landscape
   * gives 792 by 612. The parameters shadow the fields, so callers decide which values to pass.
   */
  public JCUnit.Dimension getPageDimensions(boolean landscape, Rectangle2D pageSize) {
      JCUnit.Dimension pageDimension = new JCUnit.Dimension();

      if (landscape) {
          pageDimension = new JCUnit.Dimension (JCUnit.POINTS,
                  pageSize.getHeight(), pageSize.getWidth());
      }
      else {
          pageDimension = new JCUnit.Dimension (JCUnit.POINTS,
                  pageSize.getWidth(), pageSize.getHeight());
      }

      return pageDimension;
  }

  /**
   * Table options read by printDocument on each request. Both check boxes start selected.
   */
  class TablePanel extends JPanel {
     protected JCheckBox fitToPage = new JCheckBox("Fit table to page", true);
     protected JCheckBox wrapNext = new JCheckBox("Wrap Columns on Next Page", true);

     public TablePanel() {
         setLayout(new FlowLayout());
         setBorder(new TitledBorder("Tables"));
         add(fitToPage);

         add(wrapNext);
     }

     public boolean isFitToPage() {
         return fitToPage.isSelected();
     }

     public boolean isWrapNext() {
         return wrapNext.isSelected();
     }

  }

    /**
     * A JPanel with a JCFontChooser and Java based APIs.
     */
  class FontPanel extends JPanel {
    protected  JCFontChooser fontChooser;

    public FontPanel() {
        setLayout(new BorderLayout());
       setBorder(new TitledBorder("Font"));

        // The chooser starts at 10-point plain TimesRoman. Its selection becomes the flow's
        // default font when printing.
        add(fontChooser = new JCFontChooserPane(new Font("TimesRoman", Font.PLAIN, 10)), BorderLayout.CENTER);
    }

    public Font getSelectedFont() {
        return fontChooser.getSelectedFont();
    }
  }

      /**
     * A JPanel to choose the paper size and orientation.
     */
    class PaperSizePanel
        extends JPanel
        implements ActionListener {
        protected JComboBox             paperCombo;

        /**
         * Portrait is preselected to match landscape's initial value of false. Both radio buttons
         * and the combo share this listener and are told apart by action command.
         */
        public PaperSizePanel() {
            setBorder(new TitledBorder("Page Options"));
            add(new JLabel(" Paper:"));

            paperCombo = new JComboBox(PAPER_TYPES);
            paperCombo.addActionListener(this);
            add(paperCombo);

            add(new JLabel(" Orientation:"));

            ButtonGroup   group = new ButtonGroup();

            JRadioButton button = new JRadioButton("Portrait");

            group.add(button);

            add(button);

            button.setSelected(true);
            button.addActionListener(this);

            button = new JRadioButton("Landscape");

            group.add(button);

            add(button);

            button.addActionListener(this);

        }

        /**
         * Radio button commands set the orientation. Any other command comes from the paper combo,
         * and its selected index is mapped through PAPER_TYPES to a page rectangle. Changes take
         * effect at the next printDocument.
         */
        public void actionPerformed(ActionEvent event) {
            String command = event.getActionCommand();

            if (command.equals("Portrait"))
                landscape = false;
            else if (command.equals("Landscape"))
                landscape = true;
            else {
                int typeIndex = paperCombo.getSelectedIndex();

                String selectedType = PAPER_TYPES[typeIndex];

                if (selectedType.equals("Letter"))
                    pageSize = letter;
                else if (selectedType.equals("Legal"))
                    pageSize = legal;
                else if (selectedType.equals("Executive"))
                    pageSize = executive;
                else if (selectedType.equals("A4"))
                    pageSize = a4;
                else if (selectedType.equals("A3"))
                    pageSize = a3;
            }
        }
    }


  /**
   * Output controls: a type combo, a Preview button and a file name field, plus a message label
   * that reports the written file. It is public so callers can reach it through getActionPanel.
   */
  public class ActionPanel extends JPanel implements ActionListener {
      protected JComboBox comboBox;
      protected JTextField nameField;
      protected JLabel messageField;

      /**
       * Refreshed from the combo on every action, before getPrinter reads it.
       */
      protected String   selectedType = OUTPUT_TYPES[0];
      /**
       * Name of the last file getPrinter set up, including its extension. It is shown after a
       * successful write.
       */
      protected String   fileName = DEFAULT_FILENAME;

      public ActionPanel() {
        this(DEFAULT_FILENAME);
      }

      public ActionPanel(String fname) {
        setLayout(new BorderLayout());

        JPanel controls = new JPanel();

        controls.setBorder(new TitledBorder("Output Options"));
        controls.add(new JLabel(" Output Type:"));

        comboBox = new JComboBox(OUTPUT_TYPES);
        comboBox.addActionListener(this);

        controls.add(comboBox);

        JButton button;

        button = new JButton("Preview");

        controls.add(button);
        button.addActionListener(this);


        controls.add(new JLabel(" File:"));

        // A null name falls back to Report.
        if (fname == null)
            fname = fileName;

        controls.add(nameField = new JTextField(fname, 8));

        add(BorderLayout.NORTH, new JLabel(" "));
        add(BorderLayout.CENTER, controls);
        add(BorderLayout.SOUTH, messageField = new JLabel(" "));
      }

      /**
       * Handles the combo and the buttons. Only the Preview and Print commands build a printer.
       * Combo events carry Swing's default command, so they just update selectedType and clear the
       * message. Output is reported and flushed only when printDocument returns true; otherwise
       * any stream that was opened is closed.
       */
      public void actionPerformed(ActionEvent event) {
           JCPrinter printer = null;

           String command = event.getActionCommand();
           boolean toOutput = false;

           int typeIndex = comboBox.getSelectedIndex();

           selectedType = OUTPUT_TYPES[typeIndex];

            // A previous AWT print job is cancelled before anything new starts.
            if (flowPrinter instanceof JCAWTPrinter)
                ((JCAWTPrinter)flowPrinter).cancel();

           if (command.equals("Preview") || command.equals("Print"))
               printer = getPrinter(nameField.getText());

           if (printer != null) {
               toOutput = printDocument(printer, command.equals("Preview"));
           }

           if (toOutput) {
               // Shows the resolved name. For example, typing sales.txt with PDF selected leaves
               // sales.pdf in the field.
               nameField.setText(fileName);
               messageField.setText(" Wrote output to: " + fileName);

               try {
                   printer.getOutputStream().flush();
                   printer.getOutputStream().close();
               }
               catch (IOException e) {
               }

           } else {
               messageField.setText(" ");

               try {
                   if (printer != null)
                       printer.getOutputStream().close();
               }
               catch (IOException e) {
               }
           }
       }

       /**
        * Builds a printer for the selected output type. For file types, the part after the last
        * dot is removed, the type's extension is added, and the file is opened at once; for
        * example, report.v2.txt with PS becomes report.v2.ps. A name whose only dot is its first
        * character, such as .out, is kept whole. If the file or AWT printer cannot be created, or
        * the type is unknown, it returns null and the caller prints nothing.
        */
       protected JCPrinter getPrinter(String name) {
          JCPrinter printer = null;

          int dotIndex = name.lastIndexOf(".");

          if (dotIndex > 0)
             name = name.substring(0, dotIndex);

          if (selectedType.equals("PDF")) {
              fileName = name + ".pdf";

              try {
                  printer = new JCPDFPrinter(new FileOutputStream(fileName));
               }
              catch (IOException e) {}
           } else if (selectedType.equals("PS")) {
              fileName = name + ".ps";

              try {
                 printer = new JCPostScriptPrinter(new FileOutputStream(fileName));
              }
              catch (IOException e) {}
          } else if (selectedType.equals("PCL")) {
              fileName = name + ".pcl";
              try {
                 printer = new JCPCLPrinter(new FileOutputStream(fileName));
              }
              catch (IOException e) {}
          } else if (selectedType.equals("HTML")) {
              fileName = name + ".html";
              try {
                 printer = new JCHTMLPrinter(new FileOutputStream(fileName));
              }
              catch (IOException e) {}
          } else if (selectedType.equals("Printer")) {
             JCPrinter tempPrinter = null;

             // The paper's imageable area is the whole pageSize rectangle with no margins, and the
             // orientation is not applied to it.
             Paper p = new Paper();
             p.setImageableArea(pageSize.getX(), pageSize.getY(),
                                pageSize.getWidth(), pageSize.getHeight());

             PageFormat pf = new PageFormat();
             pf.setPaper(p);

            try {
               tempPrinter = new JCAWTPrinter(pf);
            }
            catch (JCAWTPrinter.PrinterJobCancelledException e) {
                e.printStackTrace();
            }
            catch (PrinterException pe) {
                pe.printStackTrace();
            }

            printer = tempPrinter;
          } else if (selectedType.equals("Screen")) {
             // Screen shares the preview printer, so printDocument shows the previewer instead of
             // writing output.
             printer = previewPrinter;
          }

          return printer;
      }

  }



}
