/*
 * Generates a grid of string data in static vectors and renders it as a page table, with a header
 * row of column labels above the data rows. It also supplies a Swing panel for the screen and an
 * options panel that changes the grid size. numRows and numColumns are static, so a size set in
 * the options panel applies to every instance. The constructor and resetModel rebuild the vectors
 * from those sizes, and createPageTable reads the vectors as they stand when it is called.
 */
package com.taldatec.common.table.print;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCTextStyle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class VectorView implements PageTableView {
  /**
   * Default size is 25 rows by 5 columns. The options panel writes these fields directly, and they
   * are read at the next createVectorData call.
   */
  protected static int numRows = 25, numColumns = 5;
  /**
   * vectorData holds numRows row Vectors, each with numColumns Strings; columnLabels holds
   * numColumns header strings. createVectorData replaces both with new Vectors rather than editing
   * them.
   */
  protected static Vector vectorData, columnLabels;

  private JCTextStyle      cellStyle;
  private JCTextStyle      headerStyle;

  protected VectorView() {
    createVectorData();
  }

  /** Create and return a component containing the view for this visual bean */
  public JComponent createView() {
    return new TablePanel();
  }

  public JCPageTable createPageTable(JCDocument doc) {
    return createVectorTable(doc);
  }

  public JCPageTable createVectorTable(JCDocument doc) {
    // The column count comes from the static field, so it matches the vectors only as long as
    // numColumns has not changed since the last createVectorData call.
    JCPageTable table = new JCPageTable(doc, numColumns);
    JCPageTable header = table.createHeaders();

    int column = 0;
    Enumeration e_col = columnLabels.elements();
    while (e_col.hasMoreElements()) {
      // Labels go into row 0 of the header table, one per column, in vector order.
      header.printToCell(0, column, (String)e_col.nextElement());
      column++;
    }

    int row = 0;
    Enumeration e_row = vectorData.elements();
    while (e_row.hasMoreElements()) {
      column = 0;
      // Each element of vectorData must be a Vector of Strings, or this cast fails.
      Vector row_vector = (Vector)e_row.nextElement();
      e_col = row_vector.elements();
      while (e_col.hasMoreElements()) {
        // Row i of the data lands in table row i, and element j of that row lands in column j.
        table.printToCell(row, column, (String)e_col.nextElement());
        column++;
      }
      row++;
    }
    return table;
  }

  /**
   * The flag is not read; the data is always rebuilt from the current static sizes.
   */
  public void resetModel(boolean use_vector) {
    createVectorData();
  }

  public JPanel getOptionsPanel() {
    return getVectorOptionsPanel();
  }

  public JPanel getVectorOptionsPanel() {
    return new VectorOptionsPanel();
  }

  /**
   * Cell text is the zero-based row index, a dot, then the column index. For example, 2 rows by 3
   * columns gives labels "Column 1" to "Column 3" and the rows ["0.0","0.1","0.2"] and
   * ["1.0","1.1","1.2"].
   */
  public void createVectorData() {
    // Create some data.

    columnLabels = new Vector();
    for (int i = 0; i < numColumns; i++)
      columnLabels.addElement("Column " + (i + 1));

    vectorData = new Vector(numRows);
    for (int i = 0; i < numRows; i++) {
      Vector row = new Vector(numColumns);
      for (int j = 0; j < numColumns; j++)
        row.addElement(i + "." + j);
      vectorData.addElement(row);
    }
  }

  /**
   * Two text fields start out filled with the current sizes. Both buttons share this one listener,
   * which tells them apart by the action command text.
   */
  public class VectorOptionsPanel extends JPanel implements ActionListener {

    JTextField rowsField;
    JTextField columnsField;
    JButton button;

    public VectorOptionsPanel() {
      setBorder(new TitledBorder("Vector options"));
      setLayout(new BorderLayout());

      JPanel top = new JPanel();
      top.setLayout(new GridLayout(2, 2));

      top.add(new JLabel("Rows"));
      top.add(rowsField = new JTextField("" + VectorView.numRows));
      top.add(new JLabel("Columns"));
      top.add(columnsField = new JTextField("" + VectorView.numColumns));
      add(top, BorderLayout.NORTH);

      JPanel bottom = new JPanel();
      // The field is reused, so after this line it refers to the second button; both buttons still
      // register the listener.
      bottom.add(button = new JButton(" Set Table Size "));
      button.addActionListener(this);
      bottom.add(button = new JButton("Reset"));
      button.addActionListener(this);
      add(bottom, BorderLayout.SOUTH);
    }

    public void actionPerformed(ActionEvent event) {
      String command = event.getActionCommand();
      // The action command must match the button label exactly, including its leading and trailing
      // spaces.
      if (command.equals(" Set Table Size ")) {
        // temp keeps the old value. Non-numeric text is swallowed by the empty catch, leaving the
        // size unchanged, and a parsed value below 1 is put back from temp. For example, "0"
        // parses to 0 and is restored to 25, while "abc" leaves 25 as it is.
        int temp = VectorView.numRows;
        try {
          VectorView.numRows = Integer.parseInt(rowsField.getText());
        }
        catch (NumberFormatException e) {
        }
        if (VectorView.numRows < 1)
          VectorView.numRows = temp;

        temp = VectorView.numColumns;
        try {
          VectorView.numColumns = Integer.parseInt(columnsField.getText());
        }
        catch (NumberFormatException e) {
        }
        if (VectorView.numColumns < 1)
          VectorView.numColumns = temp;

        // Rebuilds the static vectors so the next createPageTable uses the new size; the on-screen
        // panel is not rebuilt here.
        resetModel(true);
      }
      else if (command.equals("Reset")) {
        // This branch only writes the word to standard output.
        System.out.println("Reset");
      }
    }
  }

// Top component on main panel for the sample Swing table data view
  class TablePanel
      extends JScrollPane {

    /**
     * A scroll pane with a preferred size of 300x200. Its viewport holds a single-column grid of
     * labels, with blank labels used as spacers.
     */
    TablePanel() {
      setBorder(new TitledBorder("Vector Data"));
      setPreferredSize(new Dimension(300,200));

      JPanel panel=new JPanel();
      panel.setLayout(new GridLayout(0,1,5,0));
      panel.add(new JLabel(" "));
      JLabel label=new JLabel("JClass PageLayout can create a report");
      Font lFont;
      label.setFont(lFont=new Font("TimesRoman",Font.BOLD,14));
      panel.add(label);
      label=new JLabel("directly from a Vecor or Array.");
      label.setFont(lFont);
      panel.add(label);
      panel.add(new JLabel(" "));
      label=new JLabel("Please click on the 'Preview' or 'Print' buttons.");
      label.setFont(lFont);
      panel.add(label);
      getViewport().add(panel);
    }

    /**
     * The strings are drawn first, and super.paint then paints the scroll pane and its viewport
     * over them.
     */
    public void paint(Graphics g) {
      g.setFont(new Font("TimesRoman",Font.BOLD,14));
      g.drawString("JClass PageLayout can create a report",20,60);
      g.drawString("directly from a Vector or Array.",20,80);
      g.drawString("Please click the Print button",20,120);
      super.paint(g);
    }
  }

  public void setCellStyle(JCTextStyle cellStyle) {
    this.cellStyle=cellStyle;
  }

  public JCTextStyle getCellStyle() {
    return cellStyle;
  }

  public void setHeaderStyle(JCTextStyle headerStyle) {
    this.headerStyle=headerStyle;
  }

  public JCTextStyle getHeaderStyle() {
    return headerStyle;
  }
}
