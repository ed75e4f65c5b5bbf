/*
 * Supplies a printable demo table built from a Vector of row Vectors. createVectorData fills the
 * static column labels and cell strings, and createPageTable copies them into a JCPageTable with a
 * header row. The options panel writes new row and column counts into the static fields and then
 * calls resetModel, which regenerates the data, so the next createPageTable call prints the new
 * size. Because sizes and data are static, every VectorView instance reads and rebuilds the same
 * table.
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
     * These are shared by all instances and overwritten by the options panel; createVectorData
     * must run after a change so the Vectors match the new counts.
     */
    protected static int numRows = 25;
    protected static int numColumns = 5;

    /**
     * vectorData holds one Vector of String cells per row, and columnLabels holds one String per
     * column; createVectorData replaces both.
     */
    protected static Vector vectorData;
    protected static Vector columnLabels;

    private JCTextStyle cellStyle;
    private JCTextStyle headerStyle;

    protected VectorView() {
        createVectorData();
    }

    public JComponent createView() {
        return new TablePanel();
    }

    public JCPageTable createPageTable(JCDocument doc) {
        return createVectorTable(doc);
    }

    public JCPageTable createVectorTable(JCDocument doc) {
        // The page table is sized from numColumns, while the loops below place one cell per
        // element, so labels and rows must have been built with the same column count.
        JCPageTable table = new JCPageTable(doc, numColumns);

        // add the header to the table
        JCPageTable header = table.createHeaders();
        int column = 0;
        for (Enumeration e_col = columnLabels.elements(); e_col.hasMoreElements();) {
            header.printToCell(0, column, (String) e_col.nextElement());
            column++;
        }

        // add the table data
        int row = 0;
        for (Enumeration e_row = vectorData.elements(); e_row.hasMoreElements();) {
            column = 0;
            Vector row_vector = (Vector) e_row.nextElement();
            for (Enumeration e_col = row_vector.elements(); e_col.hasMoreElements();) {
                table.printToCell(row, column, (String) e_col.nextElement());
                column++;
            }
            row++;
        }

        return table;
    }

    /**
     * Regenerates the data from the current static counts; the flag is not consulted.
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
     * With numRows 2 and numColumns 3 this yields labels Column 1 to Column 3 and the rows [0.0,
     * 0.1, 0.2] and [1.0, 1.1, 1.2], each cell being the row index, a dot and the column index.
     */
    public void createVectorData() {
        columnLabels = new Vector();
        for (int i = 0; i < numColumns; i++)
            columnLabels.addElement("Column " + (i + 1));

        vectorData = new Vector(numRows);

        for (int i = 0; i < numRows; i++) {
            Vector row = new Vector(numColumns);
            for (int j = 0; j < numColumns; j++) {
                row.addElement(i + "." + j);
            }

            vectorData.addElement(row);
        }
    }

    public class VectorOptionsPanel extends JPanel implements ActionListener {
        JTextField rowsField;
        JTextField columnsField;

        JButton button;

        /**
         * Both buttons use this panel as listener and are told apart in actionPerformed by their
         * action command, which defaults to the button text, so the strings there must match these
         * labels exactly, spaces included.
         */
        public VectorOptionsPanel() {
            setBorder(new TitledBorder("Vector options"));
            setLayout(new BorderLayout());

            JPanel top = new JPanel();
            top.setLayout(new GridLayout(2, 2));
            top.add(new JLabel("Rows"));
            top.add(rowsField = new JTextField("" + numRows));
            top.add(new JLabel("Columns"));
            top.add(columnsField = new JTextField("" + numColumns));
            add(top, BorderLayout.NORTH);

            JPanel bottom = new JPanel();
            bottom.add(button = new JButton(" Set Table Size "));
            button.addActionListener(this);

            bottom.add(button = new JButton("Reset"));
            button.addActionListener(this);
            add(bottom, BorderLayout.SOUTH);
        }

        public void actionPerformed(ActionEvent event) {
            String command = event.getActionCommand();

            if (command.equals(" Set Table Size ")) {
                int temp = numRows;
                try {
                    // If parsing fails, the assignment never happens and numRows keeps its value;
                    // a parsed value below 1, such as 0, is undone by restoring the saved count.
                    numRows = Integer.parseInt(rowsField.getText());
                }
                catch (NumberFormatException e) {
                }

                if (numRows < 1) {
                    numRows = temp;
                }

                temp = numColumns;
                try {
                    numColumns = Integer.parseInt(columnsField.getText());
                }
                catch (NumberFormatException e) {
                }

                if (numColumns < 1)
                    numColumns = temp;

                // Rebuilds the data right after the counts change, so the static Vectors agree
                // with the counts before the next table is printed.
                resetModel(true);
            }
            else if (command.equals("Reset")) {
                System.out.println("Reset");
            }
        }
    }

    /**
     * A fixed notice: one label per grid row, with blank labels as spacers, inside a scroll pane
     * whose preferred size is 300 by 200.
     */
    class TablePanel extends JScrollPane {
        TablePanel() {
            setBorder(new TitledBorder("Vector Data"));
            setPreferredSize(new Dimension(300, 200));

            JPanel panel = new JPanel();
            panel.setLayout(new GridLayout(0, 1, 5, 0));

            panel.add(new JLabel(" "));

            JLabel label = new JLabel("JClass PageLayout can create a report");
            Font lFont;
            label.setFont(lFont = new Font("TimesRoman", Font.BOLD, 14));
            panel.add(label);

            label = new JLabel("directly from a Vecor or Array.");
            label.setFont(lFont);
            panel.add(label);

            panel.add(new JLabel(" "));

            label = new JLabel("Please click on the 'Preview' or 'Print' buttons.");
            label.setFont(lFont);
            panel.add(label);

            getViewport().add(panel);
        }

        /**
         * Draws the message text at fixed coordinates, then lets the scroll pane paint itself and
         * its contents over it.
         */
        public void paint(Graphics g) {
            g.setFont(new Font("TimesRoman", Font.BOLD, 14));

            g.drawString("JClass PageLayout can create a report", 20, 60);
            g.drawString("directly from a Vector or Array.", 20, 80);
            g.drawString("Please click the Print button", 20, 120);
            super.paint(g);
        }
    }

    public void setCellStyle(JCTextStyle cellStyle) {
        this.cellStyle = cellStyle;
    }

    public JCTextStyle getCellStyle() {
        return cellStyle;
    }

    public void setHeaderStyle(JCTextStyle headerStyle) {
        this.headerStyle = headerStyle;
    }

    public JCTextStyle getHeaderStyle() {
        return headerStyle;
    }

}
