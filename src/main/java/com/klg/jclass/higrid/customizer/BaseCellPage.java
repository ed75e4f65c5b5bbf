/*
 * Lists the cell formats of one row format of the bean's node, chosen by section, and lets the
 * user reorder them. On summary sections the user can also add, delete or clear summary columns.
 * The list model mirrors the row format's data formats by position. On summary sections each entry
 * shows the cell text and stays index-aligned with the bean's summary columns vector; on other
 * sections it shows the cell name. Selection changes pass the selected cell and summary column to
 * the CellTabs editor. Each structural change gives the row format back to the bean and fires a
 * JCHiGridEvent.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.LookupTable;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridListener;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicArrowButton;

public class BaseCellPage extends FormatPage implements ActionListener , JCHiGridListener {
    /**
     * This is the row format index being edited. Values 1, 3 and 4 count as summary sections, 2
     * adds record handling, and 0 disables the arrow buttons.
     */
    int section;
    private final static int UP = 0;
    private final static int DOWN = 1;

    JList columns;
    /**
     * Holds the display strings in the same order as the row format's data formats.
     */
    DefaultListModel columnsModel = new DefaultListModel();

    JButton buttonAdd;
    JButton buttonDelete;
    JButton buttonClear;
    JButton up;
    JButton down;
    CellTabs cellTabManager;

    public BaseCellPage(int section) {
        super(LocaleBundle.string("Cell"));
        this.section = section;
        init();
    }

    /**
     * On these sections entries show cell text rather than names, so cell lookups go by list
     * position instead of by string.
     */
    private boolean isSummaryCellPage() {
        return section == 4 ||
               section == 1 ||
               section == 3;
    }

    public void init() {
        setLayout(new BorderLayout());

        JPanel columns_panel = new JPanel();
        columns = new JList(columnsModel);
        columns.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (isInitializing()) {
                    return;
                }

                if (e.getValueIsAdjusting()) {
                    return;
                }

                // The event range spans both the old and the new selection. The tabs are updated
                // once, and only if some index in the range is now selected.
                for (int i = e.getFirstIndex(); i <= e.getLastIndex(); i++) {
                    if (columns.isSelectedIndex(i)) {
                        updateUpDownButtons();
                        cellTabManager.setSelectedColumn(getSelectedCell(),
                                                         getSelectedSummaryColumn());
                        break;
                    }
                }
            }

        });
        JPanel arrow_panel = new JPanel();
        JPanel temp = new JPanel();
        JPanel buttons_panel = new JPanel();
        buttonAdd = new JButton(LocaleBundle.string("CellAdd"));
        buttonDelete = new JButton(LocaleBundle.string("CellDelete"));
        buttonClear = new JButton(LocaleBundle.string("CellClear"));

        columns_panel.setLayout(new BorderLayout());
        // BasicArrowButton is a JButton, so arrow presses pass the JButton check in
        // actionPerformed.
        up = new BasicArrowButton(SwingConstants.NORTH);
        down = new BasicArrowButton(SwingConstants.SOUTH);

        up.addActionListener(this);
        down.addActionListener(this);

        arrow_panel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 5, 5, 5, 5 );

        temp.setLayout(new GridLayout(2, 1, 5, 5));
        temp.add(up);
        temp.add(down);

        arrow_panel.add(temp, gbc);

        columns_panel.add(new JScrollPane(columns), BorderLayout.CENTER);
        columns_panel.add(arrow_panel, BorderLayout.EAST);

        buttons_panel.setLayout(new GridBagLayout());

        GridBagConstraints gbo = new GridBagConstraints();
        gbo.anchor = GridBagConstraints.NORTH;
        gbo.fill = GridBagConstraints.BOTH;
        gbo.gridwidth = 1;
        gbo.gridheight = 1;
        gbo.weighty = 1;
        gbo.weightx = 1;

        gbo.insets = new Insets(5, 0, 0, 5);

        buttons_panel.add(buttonAdd, gbo);
        buttons_panel.add(buttonDelete, gbo);

        gbo.insets = new Insets(5, 0, 0, 0);

        buttons_panel.add(buttonClear, gbo);

        columns_panel.add(buttons_panel, BorderLayout.SOUTH);

        buttonAdd.addActionListener(this);
        buttonDelete.addActionListener(this);
        buttonClear.addActionListener(this);
        // This runs before cellTabManager exists; it touches only the three buttons.
        setEnabledCellButtons();

        cellTabManager = new CellTabs(section);

        add(columns_panel, BorderLayout.WEST);
        add(cellTabManager, BorderLayout.EAST);
    }

    public void setEditor(GridPropertiesEditor e) {
        super.setEditor(e);

        if (cellTabManager != null) {
            cellTabManager.setEditor(e);
        }
    }

    public void setSection(int section) {
        this.section = section;

        if (cellTabManager != null) {
            cellTabManager.setSection(section);
        }
    }

    public void valueChanged() {}

    /**
     * Rebuilds the list from the row format and restores the previous selection by matching its
     * string. If nothing matches, the first entry is selected; for example, a prior selection of
     * "Price" with a new list [Id, Price] selects index 1.
     */
    public void showValue() {
        if (section == 2) {
            showRecordValue();
        }

        // The selection is read before removeAllElements, which clears it.
        String currentColumn = (String) columns.getSelectedValue();

        columnsModel.removeAllElements();

        Vector cells = getJCHiGridNode().getRowFormat(section).getDataFormats();

        if (cells != null) {
            for (Enumeration e = cells.elements(); e.hasMoreElements(); ) {
                CellFormat cf = (CellFormat) e.nextElement();
                columnsModel.addElement(isSummaryCellPage() ? cf.getText() : cf.getName());
            }
        }

        int count = columnsModel.getSize();
        String[] c = new String[count];

        columnsModel.copyInto(c);

        if (count > 0) {
            int index = 0;

            if ((currentColumn != null) && (currentColumn.length() > 0)) {
                for (int i = 0; i < c.length; i++) {
                    if (c[i].equals(currentColumn)) {
                        index = i;
                        break;
                    }
                }
            }

            columns.setSelectedIndex(index);
        } else {
            // With no cells there is nothing to edit, so every cell tab is disabled.
            cellTabManager.disableAllTabs();
        }

        setEnabledCellButtons();
        updateUpDownButtons();
    }

    /**
     * When record row format 2 has no cells, the editor builds default formats from the data
     * model, and an event fires only if that produced cells. Otherwise, if the bean's
     * retrieve-all-fields flag is set, the flag is cleared before retrieving so a later showValue
     * does not repeat it, and an event of type 3 is fired.
     */
    void showRecordValue() {
        JCHiGridNode bean = getJCHiGridNode();

        if (bean.getRowFormat(2).getDataFormats().size() ==
                0) {
            // no data formats are currently defined, so create some default formats
            // based upon the current data model
            editor.resetRecordAndHeader(bean, false, true);

            if (bean.getRowFormat(2).getDataFormats().
                    size() > 0) {
                bean.getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(bean.
                        getGridProperties(), bean));
            }
        } else if (bean.getDoRetrieveAllFields()) {
            // pull all field formats from the HiGrid
            bean.setDoRetrieveAllFields(false);
            editor.retrieveAllFields();
            bean.getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(bean.
                    getGridProperties(),
                    3,
                    bean, bean.getNodeProperties()));
        }
    }

    /**
     * Up is disabled at index 0 and down at the last index. With no selection the index is -1 and
     * both stay enabled on a non-empty list, but moveColumn's bounds checks then move nothing.
     */
    void updateUpDownButtons() {
        int numberColumns = columnsModel.getSize();
        up.setEnabled((section != 0) &&
                      (numberColumns > 0) &&
                      columns.getSelectedIndex() != 0);
        down.setEnabled((section != 0) &&
                        (numberColumns > 0) &&
                        (columns.getSelectedIndex() != (columnsModel.getSize() - 1)));
    }

    /**
     * Returns null when nothing is selected or the row format has no data formats. Non-summary
     * pages match by name, so when names repeat the first cell with that name is returned.
     */
    CellFormat getSelectedCell() {
        CellFormat theCell = null;
        int index = -1;
        int numberColumns = columnsModel.getSize();
        String theColumn = (String) columns.getSelectedValue();

        if (numberColumns > 0) {
            index = columns.getSelectedIndex();
        }

        if (index == -1) {
            return theCell;
        }

        Vector cells = getJCHiGridNode().getRowFormat(section).getDataFormats();

        if (cells == null) {
            return theCell;
        }

        int i = 0;

        for (Enumeration e = cells.elements(); e.hasMoreElements();
                i++) {
            CellFormat cellTest = (CellFormat) e.nextElement();

            if (isSummaryCellPage()) {
                if (i == index) {
                    theCell = cellTest;
                    break;
                }
            } else {
                if (theColumn.equals(cellTest.getName())) {
                    theCell = cellTest;
                    break;
                }
            }
        }

        return theCell;
    }

    /**
     * Uses the same list position as getSelectedCell, which relies on the summary columns vector
     * being kept in the same order as the data formats.
     */
    SummaryColumn getSelectedSummaryColumn() {
        if (!isSummaryCellPage()) {
            return null;
        }

        SummaryColumn theCell = null;
        int index = -1;
        int numberColumns = columnsModel.getSize();

        if (numberColumns > 0) {
            index = columns.getSelectedIndex();
        }

        if (index == -1) {
            return theCell;
        }

        Vector summaryColumns = getJCHiGridNode().getSummaryColumns(section);

        if (summaryColumns == null) {
            return theCell;
        }

        int i = 0;

        for (Enumeration e = summaryColumns.elements(); e.hasMoreElements();
                i++) {
            SummaryColumn c = (SummaryColumn) e.nextElement();

            if (i == index) {
                theCell = c;
                break;
            }
        }

        return theCell;
    }

    /**
     * The listener is removed before it is added so that repeated calls for the same bean do not
     * register this page twice.
     */
    public void setJCHiGridNode(JCHiGridNode bean) {
        showValue();
        cellTabManager.setJCHiGridNode(bean, getSelectedCell(),
                                       getSelectedSummaryColumn());
        bean.removeJCHiGridListener(this);
        bean.addJCHiGridListener(this);
    }

    //////////////////////////////////////////////////
    // Event Handling
    //////////////////////////////////////////////////
    public void actionPerformed(ActionEvent ae) {
        if (isInitializing()) {
            return;
        }

        if (ae.getSource() instanceof JButton) {
            JButton button = (JButton) ae.getSource();

            //////////// Cell Page ////////////
            if (button.equals(buttonAdd)) {
                addSummaryColumn();
                cellTabManager.setSelectedColumn(getSelectedCell(),
                                                 getSelectedSummaryColumn());
            } else if (button.equals(buttonDelete)) {
                // Deleting acts only on summary pages, matching setEnabledCellButtons, which
                // disables the button elsewhere.
                if (isSummaryCellPage()) {
                    deleteSummaryColumn();
                    cellTabManager.setSelectedColumn(getSelectedCell(),
                                                     getSelectedSummaryColumn());
                }
            }
            else if (button.equals(buttonClear)) {
                clearSummaryColumns();
                cellTabManager.setSelectedColumn(getSelectedCell(),
                                                 getSelectedSummaryColumn());
            }
            else if (button.equals(up)) {
                moveColumn(UP);
            } else if (button.equals(down)) {
                moveColumn(DOWN);
            }
        }
    }

    /**
     * On summary pages, any bean event refreshes the selected list entry with the selected cell's
     * current text if that text differs from what is shown.
     */
    public void JCHiGridValueChanged(JCHiGridEvent evt) {
        int numberColumns = columnsModel.getSize();
        String theColumn = (String) columns.getSelectedValue();

        if (isSummaryCellPage() && (numberColumns > 0)) {
            CellFormat selectedCell = getSelectedCell();

            if (selectedCell == null) {
                return;
            }

            String newVal = selectedCell.getText();

            if (!newVal.equals(theColumn)) {
                columnsModel.setElementAt(newVal, columns.getSelectedIndex());
            }
        }
    }

    ////////////////////////////////////////////////////////////////
    // moveColumns utility method
    ////////////////////////////////////////////////////////////////
    void moveColumn(int direction) {
        // For section 2 the named column is moved in row format 0 here. It is then moved in row
        // format 2 by the else branch below, because 2 is not a summary section.
        if (section == 2) {
            // this will be for record page ...
            moveColumn(direction, (String) columns.getSelectedValue(),
                       getJCHiGridNode().getRowFormat(0));
        }

        if (isSummaryCellPage()) {
            RowFormat r = getJCHiGridNode().getRowFormat(section);
            Vector data = r.getDataFormats();
            JCHiGridNode bean = getJCHiGridNode();

            if (bean == null) {
                return;
            }

            Vector summary = bean.getSummaryColumns(section);

            // Cells and summary columns are swapped together so their positions stay aligned.
            if ((data != null) && (summary != null)) {
                moveColumn(direction, columns.getSelectedIndex(), r, data,
                           summary);
            }
        } else {
            moveColumn(direction, (String) columns.getSelectedValue(),
                       getJCHiGridNode().getRowFormat(section));
        }

        // After any move the row format is handed back to the bean and a grid event is fired, even
        // if the bounds checks moved nothing.
        getJCHiGridNode().setRowFormat(section,
                                       getJCHiGridNode().getRowFormat(section));
        getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new
                JCHiGridEvent(getJCHiGridNode().getGridProperties(),
                              getJCHiGridNode()));
    }

    /**
     * The loop condition consumes one element per test, so i stops at the first cell with the
     * given name. For example, [A, B, C] with B gives i = 1. If no cell matches, i equals the
     * size, which both direction checks reject.
     */
    void moveColumn(int direction, String theColumn, RowFormat r) {
        Vector cells = r.getDataFormats();

        if (cells == null) {
            return;
        }

        int i = 0;

        for (Enumeration e = cells.elements();
                e.hasMoreElements() &&
                !((CellFormat) e.nextElement()).getName().equals(theColumn);
                i++) {
            ;
        }

        moveColumn(direction, i, r, cells, null);
    }

    /**
     * Builds new vectors with the cell at index swapped with its neighbour. For example, UP at
     * index 2 of [A, B, C, D] adds C then B at i = 1, skips to i = 3, and gives [A, C, B, D]. An
     * out-of-range index leaves both vectors untouched, and summary must be at least as long as
     * cells.
     */
    void moveColumn(int direction, int index, RowFormat r, Vector cells,
                    Vector summary) {
        Vector newVec = null;
        Vector newSummary = null;

        // move cell up or down
        if (direction == UP && (index > 0) && (index < cells.size())) {
            newVec = new Vector();

            if (summary != null) {
                newSummary = new Vector();
            }

            for (int i = 0; i < cells.size(); i++) {
                // swap these two columns and skip next one
                if (i == (index - 1)) {
                    newVec.addElement(cells.elementAt(i + 1));
                    newVec.addElement(cells.elementAt(i));

                    if (newSummary != null) {
                        newSummary.addElement(summary.elementAt(i + 1));
                        newSummary.addElement(summary.elementAt(i));
                    }

                    // The neighbour was already added, so it is skipped.
                    i++;
                } else {
                    newVec.addElement(cells.elementAt(i));

                    if (newSummary != null) {
                        newSummary.addElement(summary.elementAt(i));
                    }
                }
            }
        } else if (direction == DOWN && (index >= 0) &&
                   (index < (cells.size() - 1))) {
            newVec = new Vector();

            if (summary != null) {
                newSummary = new Vector();
            }

            for (int i = 0; i < cells.size(); i++) {
                // swap these two columns and skip next one
                if (i == index) {
                    newVec.addElement(cells.elementAt(i + 1));
                    newVec.addElement(cells.elementAt(i));

                    if (newSummary != null) {
                        newSummary.addElement(summary.elementAt(i + 1));
                        newSummary.addElement(summary.elementAt(i));
                    }

                    i++;
                } else {
                    newVec.addElement(cells.elementAt(i));

                    if (newSummary != null) {
                        newSummary.addElement(summary.elementAt(i));
                    }
                }
            }
        }

        // The row format is replaced only when a swap happened.
        if (newVec != null) {
            r.setDataFormats(newVec);
        }

        if (newSummary != null) {
            JCHiGridNode bean = getJCHiGridNode();

            if (bean != null) {
                bean.setSummaryColumns(section, newSummary);
            }
        }
    }

    /**
     * Add needs only a summary page. Delete and clear also need at least one entry.
     */
    void setEnabledCellButtons() {
        buttonAdd.setEnabled(isSummaryCellPage());

        boolean enabled = columnsModel.getSize() > 0 && isSummaryCellPage();
        buttonDelete.setEnabled(enabled);
        buttonClear.setEnabled(enabled);
    }

    /**
     * Appends a new summary column to the bean's list and a matching cell to the row format. The
     * cell is named by the column's identifier, typed by its data type, and given the lookup
     * table's default renderer for that type. The new entry is selected at the old list size,
     * which keeps list, cells and summary columns at the same length.
     */
    void addSummaryColumn() {
        JCHiGridNode bean = getJCHiGridNode();

        if (bean == null) {
            return;
        }

        RowFormat r = bean.getRowFormat(section);

        if (r == null) {
            return;
        }

        Vector summaryColumns = bean.getSummaryColumns(section);

        if (summaryColumns == null) {
            return;
        }

        String text = new String("column");
        SummaryColumn column = new SummaryColumn(text);
        summaryColumns.addElement(column);

        CellFormat c = new CellFormat();
        c.setParent(r);

        // Any failure here, such as a renderer class that cannot be loaded, is printed. The partly
        // configured cell is still added.
        try {
            c.setName(column.getIdentifier());
            c.setText(text);
            c.setType(column.getDataType());
            c.setCellRenderer(Class.forName(LookupTable.getDefaultCellRendererName(c.getType())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        c.setEditable(false);
        c.setDefaultSize(this, false);

        Vector data = r.getDataFormats();

        // A missing data formats vector is replaced with a new one, but a missing summary columns
        // vector aborts the add.
        if (data == null) {
            data = new Vector(10);
        }

        data.addElement(c);
        r.setDataFormats(data);

        int numColumns = columnsModel.getSize();
        columnsModel.addElement(c.getText());
        columns.setSelectedIndex(numColumns);

        updateOnColumnListChanged(numColumns);
    }

    /**
     * Removes the same index from the summary columns, the data formats and the list. The
     * selection stays at that index, or moves to the new last entry. For example, deleting index 2
     * of three entries selects 1, and deleting the only entry leaves no selection.
     */
    void deleteSummaryColumn() {
        JCHiGridNode bean = getJCHiGridNode();

        if (bean == null) {
            return;
        }

        RowFormat r = bean.getRowFormat(section);

        if (r == null) {
            return;
        }

        Vector summaryColumns = bean.getSummaryColumns(section);

        if (summaryColumns == null) {
            return;
        }

        int index = columns.getSelectedIndex();

        if (index < 0) {
            return;
        }

        summaryColumns.removeElementAt(index);

        Vector data = r.getDataFormats();

        if (data != null) {
            data.removeElementAt(index);
            r.setDataFormats(data);
        }

        columnsModel.removeElementAt(index);

        int selectedIndex;
        int numColumns = columnsModel.getSize();

        if (numColumns > 0) {
            selectedIndex = Math.min(numColumns - 1, index);
            columns.setSelectedIndex(selectedIndex);
        } else {
            selectedIndex = -1;
        }

        updateOnColumnListChanged(selectedIndex);
    }

    /**
     * Both vectors are replaced with new empty ones rather than emptied in place.
     */
    void clearSummaryColumns() {
        JCHiGridNode bean = getJCHiGridNode();

        if (bean == null) {
            return;
        }

        RowFormat r = bean.getRowFormat(section);

        if (r == null) {
            return;
        }

        Vector summaryColumns = bean.getSummaryColumns(section);

        if (summaryColumns == null) {
            return;
        }

        bean.setSummaryColumns(section, new Vector(10));
        r.setDataFormats(new Vector(10));

        columnsModel.removeAllElements();

        updateOnColumnListChanged(-1);
    }

    /**
     * Refreshes the buttons and passes the current selection to the tabs. It then hands the row
     * format back to the bean and fires a grid event.
     */
    void updateOnColumnListChanged(int selectedIndex) {
        setEnabledCellButtons();
        updateUpDownButtons();
        cellTabManager.setSelectedColumn(getSelectedCell(),
                                         getSelectedSummaryColumn());
        getJCHiGridNode().setRowFormat(section,
                                       getJCHiGridNode().getRowFormat(section));
        getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new
                JCHiGridEvent(getJCHiGridNode().getGridProperties(),
                              getJCHiGridNode()));
    }
}
