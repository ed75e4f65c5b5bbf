/*
 * Lets the user span or unspan the currently selected range of the inherited tableView preview.
 * The property value is never kept in a field: it is read back from the table's spanned cells on
 * each call. The Span and Unspan buttons are enabled for the selection passed to
 * updatePropertyPanel, which also fires a "spanningCells" change so listeners see the table's
 * current spans.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.table.JCCellRange;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
	 * A PropertyEditor for the spanned cells property.
	 **/
public class SpannedCellsEditor
		extends TablePropertyEditor
		implements ActionListener
{
	
/**
	 * Create a new editor
	 **/
public SpannedCellsEditor()
{
	super(1);
}

/**
	 * Set the value for this editor.
	 **/
public void setValue(Object value)
{
	// A null value is ignored, so the table keeps its current spans and super.setValue is not
	// reached.
	if (value == null)
		return;
	// The table is the only store of the value, so it is updated first; getValue then reads the
	// new spans back from it.
	tableView.setSpannedCells((SpannedCellsWrapper)value);
	super.setValue(value);
}

/**
	 * Return the value (editor state) to be saved.
	 **/
public Object getValue()
{
	// Read fresh from the table each time, so spans changed through the buttons are included.
	return (tableView.getSpannedCells());
}

/**
	 * Return a text string to represent the value to be saved.
	 **/
public String getAsText()
{
	return (tableView.getSpannedCells().toString());
}

/**
	 * Return a property string to be output to "properties"
	 * in initializeBean().
	 **/
public String getJavaInitializationString()
{
	return (tableView.getSpannedCells().getJavaInitializationString());
}

// ----------------------------------------------------------------------
//		Actions
// ----------------------------------------------------------------------

/**
	 * Run actions triggered by selecting/span/unspan.
	 **/
public void actionPerformed(ActionEvent e)
{
	super.actionPerformed(e);

	Object target = e.getSource();
	if (target.equals(buttonSpan) || target.equals(buttonUnspan))
	{
		// Span passes true and Unspan passes false; the same selection is then fed back so the
		// buttons follow the new state, e.g. after spanning, Span turns off and Unspan turns on.
		updateSpan(target.equals(buttonSpan));
		JCCellRange selection = tableView.getSelectedRange();
		if (selection != null)
			updatePropertyPanel(selection);
	}
}

protected void updatePropertyPanel(JCCellRange r)
{
	// Passing null as the old value makes PropertyChangeSupport fire even when the spans are
	// unchanged.
	support.firePropertyChange("spanningCells", null, getValue());
	if (r == null)
		return;
	buttonSpan.setEnabled(canSpan(r));
	buttonUnspan.setEnabled(isSpanned(r));
}

/**
	 * Create the UI used to interact with the property.
	 **/
protected JComponent makePropertyPanel()
{
	GroupPanel p = new GroupPanel("Spanning cells");
	p.setLayout(new FlowLayout());
	
	buttonSpan = new JButton("Span");
	buttonUnspan = new JButton("Unspan");
	// Both stay disabled until updatePropertyPanel receives a non-null selection.
	buttonSpan.setEnabled(false);
	buttonUnspan.setEnabled(false);

	p.add(buttonSpan);
	p.add(buttonUnspan);
	
	buttonSpan.addActionListener(this);
	buttonUnspan.addActionListener(this);

	return p;
}

// ----------------------------------------------------------------------
//		Implementation
// ----------------------------------------------------------------------

// ------------------------------------------------------------
//		Spanning cells
// ------------------------------------------------------------

private JButton buttonSpan;
private JButton buttonUnspan;

private void updateSpan(boolean addSpan)
{
	JCCellRange r = tableView.getSelectedRange();
	if (r == null)
		return;

	if (addSpan)
		tableView.addSpannedRange(r);
	else
		removeSpan(r);
}

	/**
	 * Refuses a null range, a range that already touches a span, and a single cell; e.g.
	 * (2,3)-(2,3) gives false, while (2,3)-(3,4) with no spans gives true.
	 */
	private boolean canSpan(JCCellRange r)
	{
		if (isSpanned(r))
			return false;
		else if (r == null)
			return false;
		else if (r.start_row == r.end_row && r.start_column == r.end_column)
			return false;
		return true;
	}

	private boolean isSpanned(JCCellRange r)
	{
		if (r == null)
			return false;

		// An end of Integer.MAX_VALUE marks a selection that runs to the end of the table, so the
		// loop bound is taken from the table's row or column count instead.
		int endRow = r.end_row == Integer.MAX_VALUE ? tableView.getNumRows() : r.end_row;
		int endCol = r.end_column == Integer.MAX_VALUE ? tableView.getNumColumns() : r.end_column;
		for (int i = r.start_row; i <= endRow; i++)
			for (int j = r.start_column; j <= endCol; j++)
				if (tableView.getSpannedRange(i, j) != null)
					return true;
		return false;
	}

	private void removeSpan(JCCellRange r)
	{
		if (r == null)
			return;

		// remove all ranges described by r
		int endRow = r.end_row == Integer.MAX_VALUE ? tableView.getNumRows() : r.end_row;
		int endCol = r.end_column == Integer.MAX_VALUE ? tableView.getNumColumns() : r.end_column;
		for (int i = r.start_row; i <= endRow; i++)
			for (int j = r.start_column; j <= endCol; j++)
			{
				// The range returned for a cell is the one that gets removed, so a span is dropped
				// as a whole, not just the part inside the selection.
				JCCellRange spanned = tableView.getSpannedRange(i, j);
				if (spanned != null)
					tableView.removeSpannedRange(spanned);
			}
	}

}
