/*
 * Edits a table's row heights and column widths for the current selection, using a panel with a
 * combo box and a text field for each dimension. init sets up the table for resizing, registers
 * this editor for resize callbacks and fills the panel from the selected range. Combo, text and
 * resize events then write pixel sizes back to each row or column in the range and fire a
 * "cellSize" property change. The shared updateComponents flag is cleared while the panel is
 * filled by code, so the listeners skip the events those updates raise. updateCellSize touches the
 * panel widgets, so makePropertyPanel must have run before init.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCResizeCellEvent;
import com.klg.jclass.table.JCResizeCellListener;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CellSizeEditor extends TablePropertyEditor implements ActionListener,
        FocusListener, ItemListener, JCResizeCellListener {
    protected JComboBox choiceWidth, choiceHeight;
    protected JTextField textWidth, textHeight;

    protected static final String AS_IS = "As is";
    protected static final String VARIABLE = "Variable";

    /**
     * Pairs code values with the labels shown in the combo boxes; 33001 is the same value
     * updateCellSize and itemChanged use for VARIABLE.
     */
    protected static EnumString[] EnumCellSize = {
        new EnumString(33000, AS_IS),
        new EnumString(33001, VARIABLE)
    };

    public String getAsText() {
        return tableView.getCellSize().toString();
    }

    public String getJavaInitializationString() {
        return tableView.getCellSize().getJavaInitializationString();
    }

    public Object getValue() {
        return tableView.getCellSize();
    }

    /**
     * A null value is ignored; any other value must be a CellSizeWrapper or the cast throws
     * ClassCastException. The table is updated before the superclass sees the value.
     */
    public void setValue(Object value) {
        if (value == null)
            return;
        tableView.setCellSize((CellSizeWrapper)value);
        super.setValue(value);
    }

    /**
     * Pressing Enter in a width or height field commits it, and focusLost below does the same when
     * the field is left, so an edit is applied either way.
     */
    public void actionPerformed(ActionEvent e) {
        if (!updateComponents)
            return;
        super.actionPerformed(e);
        textChanged(e);

    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        if (!updateComponents)
            return;
        super.focusLost(e);
        textChanged(e);
    }

    public void beforeResizeCell(JCResizeCellEvent e) {
    }

    public void resizeCell(JCResizeCellEvent e) {
    }

    /**
     * Runs after the user finishes resizing a cell in the table, so the panel and the "cellSize"
     * listeners reflect the new size.
     */
    public void afterResizeCell(JCResizeCellEvent e) {
        if (!updateComponents)
            return;
        updatePropertyPanel(tableView.getSelectedRange());
    }

    public void itemStateChanged(ItemEvent e) {
        if (!updateComponents)
            return;
        super.itemStateChanged(e);
        itemChanged(e);
    }

    /**
     * updateCellSize reads and sets the panel widgets, so the panel must already exist when this
     * runs.
     */
    protected void init() {
        super.init(false);
        tableView.setAllowCellResize(4);
        tableView.setAllowResizeBy(1);
        tableView.addResizeCellListener(this);
        updateCellSize(tableView.getSelectedRange());
    }

    protected JComponent makePropertyPanel() {
        choiceWidth = new JComboBox();
        choiceHeight = new JComboBox();

        textWidth = new JTextField(3);
        textHeight = new JTextField(3);

        choiceWidth.addItem(VARIABLE);
        choiceWidth.addItem(AS_IS);
        choiceHeight.addItem(VARIABLE);
        choiceHeight.addItem(AS_IS);

        GroupPanel tmppanel = new GroupPanel("Cell size");
        tmppanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 6));

        tmppanel.add(new JLabel("Width"));
        tmppanel.add(choiceWidth);
        tmppanel.add(textWidth);
        tmppanel.add(new JLabel("pixels  "));
        tmppanel.add(new JLabel("Height"));
        tmppanel.add(choiceHeight);
        tmppanel.add(textHeight);
        tmppanel.add(new JLabel("pixels  "));

        textWidth.addActionListener(this);
        textHeight.addActionListener(this);
        textWidth.addFocusListener(this);
        textHeight.addFocusListener(this);

        choiceWidth.addItemListener(this);
        choiceHeight.addItemListener(this);
        return tmppanel;
    }

    protected void updatePropertyPanel(JCCellRange range) {
        updateCellSize(range);
        support.firePropertyChange("cellSize", null, getValue());
    }

    /**
     * Fills the panel from only the first row and first column of the range, even when the range
     * spans several. With no range, all four widgets are disabled. updateComponents is false for
     * the whole body, so the item events raised by setSelectedItem do not write sizes back to the
     * table.
     */
    private void updateCellSize(JCCellRange range) {
        updateComponents = false;
        if (range == null) {
            textHeight.setEnabled(false);
            textWidth.setEnabled(false);
            choiceHeight.setEnabled(false);
            choiceWidth.setEnabled(false);
        } else {
            choiceHeight.setEnabled(true);
            choiceWidth.setEnabled(true);
            // 33001 marks a variable size
            setSelectedItem(choiceHeight, tableView.getPixelHeight(range.start_row) == 33001 ? VARIABLE : AS_IS);
            setSelectedItem(choiceWidth, tableView.getPixelWidth(range.start_column) == 33001 ? VARIABLE : AS_IS);

            // The text field shows the first cell's actual pixel size only when "As is" is
            // selected; under "Variable" it is cleared and disabled.
            enableText(textHeight,
                    choiceHeight,
                    tableView.getRowPixelHeight(getFirstCell(range.start_row))
                    );
            enableText(textWidth,
                    choiceWidth,
                    tableView.getColumnPixelWidth(getFirstCell(range.start_column))
                    );
        }
        updateComponents = true;
    }

    /**
     * Ordinary ranges are walked inclusively, so start_row 2 and end_row 4 set rows 2, 3 and 4 to
     * the same height.
     */
    private void setPixelHeight(JCCellRange range, int pixel_height) {
        // special row values -998 and -997 are set directly instead of iterated
        if (range.start_row == -998 || range.start_row == -997)
            tableView.setPixelHeight(range.start_row, pixel_height);
        else {
            for (int i = range.start_row; i <= range.end_row; i++) {
                tableView.setPixelHeight(i, pixel_height);
            }
        }
    }

    private void setPixelWidth(JCCellRange range, int pixel_width) {
        // special column values -998 and -997 are set directly instead of iterated
        if (range.start_column == -998 || range.start_column == -997)
            tableView.setPixelWidth(range.start_column, pixel_width);
        else {
            for (int i = range.start_column; i <= range.end_column; i++) {
                tableView.setPixelWidth(i, pixel_width);
            }
        }
    }

    /**
     * Returns true only when the combo shows AS_IS. For example, with AS_IS and size 25 the field
     * is enabled and reads "25"; with VARIABLE it is disabled and empty.
     */
    private boolean enableText(JTextField field, JComboBox choice, int size) {
        boolean enabled = choice.getSelectedItem().equals(AS_IS);
        field.setEnabled(enabled);
        field.setText(enabled ? size + "" : "");
        return enabled;
    }

    /**
     * Choosing "Variable" for height makes enableText return false, so 33001 is written to every
     * row in the range. Choosing "As is" reads the first row's pixel height, say 20, and applies
     * 20 to every row, giving the whole range the size of its first row.
     */
    private void itemChanged(ItemEvent e) {
        JCCellRange range = tableView.getRangedSelection();
        if (range == null)
            return;

        Object source = e.getSource();
        if (source.equals(choiceHeight)) {
            int height = tableView.getRowPixelHeight(getFirstCell(range.start_row));
            boolean enabled = enableText(textHeight, choiceHeight, height);
            height = !enabled ? 33001 : height;
            setPixelHeight(range, height);
        } else if (source.equals(choiceWidth)) {
            int width = tableView.getColumnPixelWidth(getFirstCell(range.start_column));
            boolean enabled = enableText(textWidth, choiceWidth, width);
            width = !enabled ? 33001 : width;
            setPixelWidth(range, width);
        } else
            return;
        support.firePropertyChange("cellSize", null, getValue());
    }

    /**
     * A negative result from getInt can only be its parse-failure value, because valid input is
     * clamped to at least 0. In that case nothing is written and no change is fired.
     */
    private void textChanged(EventObject e) {
        JCCellRange range = tableView.getRangedSelection();
        if (range == null)
            return;

        Object source = e.getSource();
        if (source.equals(textHeight)) {
            int height = getInt(textHeight);
            if (height < 0)
                return;
            setPixelHeight(range, height);
        } else if (source.equals(textWidth)) {
            int width = getInt(textWidth);
            if (width < 0)
                return;
            setPixelWidth(range, width);
        } else
            return;
        support.firePropertyChange("cellSize", null, getValue());
    }

    /**
     * Valid input is clamped to the range 0 to 1024, so "2000" gives 1024 and "-5" gives 0. Text
     * that does not parse, including blanks or spaces, shows an error box and returns
     * Integer.MIN_VALUE, which callers reject.
     */
    private int getInt(JTextField field) {
        int value = Integer.MIN_VALUE;
        try {
            value = Integer.valueOf(field.getText()).intValue();
            value = Math.max(Math.min(value, 1024), 0);
        } catch (NumberFormatException e) {
            errorMessageBox("Invalid dimension.");
        }
        return value;
    }
}
