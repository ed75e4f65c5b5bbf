/*
 * Edits the cell styles of the inherited tableView preview: the controls show the style of the
 * first cell of the current selection, and events from those controls become a new style for the
 * whole selection. updateStyle loads the controls while updateComponents is false, so the listener
 * methods ignore the events that this programmatic loading raises. setStyleProperty clones the
 * first cell's style, changes the one attribute tied to the event source, applies the clone to the
 * ranged selection, refreshes the sample table and fires a "styles" change. Combo boxes show
 * labels that the EnumString tables map to and from the style's int codes.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.klg.jclass.util.swing.JCFontChooserBar;
import com.klg.jclass.util.swing.JCFontEvent;
import com.klg.jclass.util.swing.JCFontListener;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
	 * Editor for the JCCellStyle.
	 **/
public class StyleEditor
		extends TablePropertyEditor
		implements ActionListener, ItemListener, JCFontListener
{
	
/**
	 * Create a new editor.
	 **/
public StyleEditor()
{
	super(1);
}

/**
	 * Set the value for this editor.
	 **/
public void setValue(Object value)
{
	// A null value is ignored: no styles are applied and the controls keep their state.
	if (value == null)
		return;
	// The styles are applied before updateStyle, so the controls are reloaded from the new styles.
	tableView.setStyles((StyleWrapper)value);
	updateStyle();
	super.setValue(value);
}

/**
	 * Return the value (editor state) to be saved.
	 **/
public Object getValue()
{
	// Read back from the table, so edits made through the controls are included.
	return (tableView.getStyles());
}

/**
	 * Return a text string to represent the value to be saved.
	 **/
public String getAsText()
{
	return (tableView.getStyles().toString());
}

/**
	 * Return a property string to be output to "properties"
	 * in initializeBean().
	 **/
public String getJavaInitializationString()
{
	return (tableView.getStyles().getJavaInitializationString());
}

// ----------------------------------------------------------------------
//		Actions
// ----------------------------------------------------------------------

/**
	 * Perform actions triggered by the buttons.
	 **/
public void actionPerformed(ActionEvent e)
{
	// Setting controls inside updateStyle raises events; while updateComponents is false those
	// events must not be written back as edits, so even the superclass handling is skipped.
	if (!updateComponents)
		return;

	super.actionPerformed(e);
	setStyleProperty(e);
}

/**
	 * Perform actions triggered by the checkbox/comboitems.
	 **/
public void itemStateChanged(ItemEvent e)
{
	if (!updateComponents)
		return;

	// Same guard as actionPerformed, for combo box and checkbox item events.
	super.itemStateChanged(e);
	setStyleProperty(e);
}

// ----------------------------------------------------------------------
//		Font events
// ----------------------------------------------------------------------

/**
	 * @ignore
	 **/
public void fontChanging(JCFontEvent fontEvent)
{}

/**
	 * Run actions triggered by changing the font or style.
	 **/
public void fontChanged(JCFontEvent fontEvent)
{
	if (!updateComponents)
		return;

	setStyleProperty(fontEvent);
}

// ----------------------------------------------------------------------
//		Implementation
// ----------------------------------------------------------------------

protected JCFontChooserBar fontBar;
protected JButton fgButton;
protected JButton bgButton;
protected JButton borderColorBtn;
protected JComboBox horizontalAlignment;
protected JComboBox verticalAlignment;
protected JComboBox borderSides;
protected JComboBox borderType;
protected JComboBox borderColorModeCB;
protected JComboBox clipHints;
protected JCheckBox editable;
protected JCheckBox traversable;
/**
 * Shows, on fixed sample data, the column label, row label and cell styles of the selection; see
 * updateSampleTable.
 */
protected PropertyEditorTable sampleTable;

/**
	 * Create the user interface in order to make the
	 * property editable.
	 **/
protected JComponent makePropertyPanel()
{
	tableView.setTraversable(true);
	
	fgButton = new JButton("Foreground...");
	AccessibleContext fg_ac = fgButton.getAccessibleContext();
	fg_ac.setAccessibleName("Foreground color");
	fg_ac.setAccessibleDescription("Choose a foreground color");
	
	bgButton = new JButton("Background...");
	AccessibleContext bg_ac = bgButton.getAccessibleContext();
	bg_ac.setAccessibleName("Background color");
	bg_ac.setAccessibleDescription("Choose a background color");
	
	fontBar = new JCFontChooserBar();
	fontBar.setStyleControls(3);
	editable = new JCheckBox("Editable");
	traversable = new JCheckBox("Traversable");
	sampleTable = new SampleTable();

	horizontalAlignment = new JComboBox();
	// The combo items are display labels; setStyleProperty turns them back into int codes with
	// toIntValue against EnumAlignment. CENTER is shared by both alignment combos.
	horizontalAlignment.addItem(LEFT);
	horizontalAlignment.addItem(CENTER);
	horizontalAlignment.addItem(RIGHT);

	verticalAlignment = new JComboBox();
	verticalAlignment.addItem(TOP);
	verticalAlignment.addItem(CENTER);
	verticalAlignment.addItem(BOTTOM);

	borderSides = new JComboBox();
	// Each of these combos is filled from the EnumString table that setStyleProperty later uses
	// with toIntValue for its selection.
	initComboBox(borderSides, EnumBorderSides);
	
	borderType = new JComboBox();
	initComboBox(borderType, EnumBorderType);
	
	clipHints = new JComboBox();
	initComboBox(clipHints, EnumClipHints);

	borderColorModeCB = new JComboBox();
	initComboBox(borderColorModeCB, EnumBorderColorMode);
	borderColorBtn = new JButton("Color...");
	AccessibleContext ac = borderColorBtn.getAccessibleContext();
	ac.setAccessibleName("Border color");
	ac.setAccessibleDescription("Choose a border color");
	
	JPanel rootPanel = new JPanel();
	rootPanel.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = new Insets(2, 2, 2, 2);
	gbc.anchor = GridBagConstraints.NORTHWEST;
	
	JPanel leftPanel = new JPanel();
	leftPanel.setLayout(new GridBagLayout());
	// leftGBC is reused for several inner panels, so gridx and gridy are reset before each panel
	// is laid out.
	GridBagConstraints leftGBC = new GridBagConstraints();
	leftGBC.fill = GridBagConstraints.BOTH;
	leftGBC.insets = new Insets(2, 2, 2, 2);
	leftGBC.anchor = GridBagConstraints.NORTHWEST;
		leftGBC.gridx = 0;
		leftGBC.gridy = 0;
	GroupPanel colorPanel = new GroupPanel("Color");
	colorPanel.add(fgButton);
	colorPanel.add(bgButton);
	leftPanel.add(colorPanel, leftGBC);
	GroupPanel fontPanel = new GroupPanel("Font");
	fontPanel.add(fontBar);
		leftGBC.gridy++;
	leftPanel.add(fontPanel, leftGBC);
	GroupPanel alignmentPanel = new GroupPanel("Alignment");
	alignmentPanel.setLayout(new GridBagLayout());
		leftGBC.gridx = 0;
		leftGBC.gridy = 0;
		leftGBC.anchor = GridBagConstraints.NORTHWEST;
	// Inside alignmentPanel the four pieces sit in one row: label, combo, label, combo.
	alignmentPanel.add(new JLabel("Vertical"), leftGBC);
		leftGBC.gridx++;
	alignmentPanel.add(verticalAlignment, leftGBC);
		leftGBC.gridx++;
	alignmentPanel.add(new JLabel("  Horizontal"), leftGBC);
		leftGBC.gridx++;
	alignmentPanel.add(horizontalAlignment, leftGBC);
		leftGBC.gridx = 0;
		// Colour sits at row 0 and font at row 1 of leftPanel; alignment goes below them.
		leftGBC.gridy = 2;
	leftPanel.add(alignmentPanel, leftGBC);
	// The root grid has three columns: the left panel and the borders panel each span two rows,
	// while the interaction and sample panels are stacked in column 2.
	gbc.gridheight = 2;
	gbc.gridwidth = 1;
	gbc.gridx = 0;
	gbc.gridy = 0;
	rootPanel.add(leftPanel, gbc);
	
	GroupPanel bordersPanel = new GroupPanel("Borders");
	bordersPanel.setLayout(new GridBagLayout());
		leftGBC.gridx = 0;
		leftGBC.gridy = 0;
	bordersPanel.add(new JLabel("Sides"), leftGBC);
		leftGBC.gridx++;
	bordersPanel.add(borderSides, leftGBC);
		leftGBC.gridx = 0;
		leftGBC.gridy++;
	bordersPanel.add(new JLabel("Type"), leftGBC);
		leftGBC.gridx++;
	bordersPanel.add(borderType, leftGBC);
		leftGBC.gridx = 0;
		leftGBC.gridy++;
	bordersPanel.add(new JLabel("Clip hints"), leftGBC);
		leftGBC.gridx++;
	bordersPanel.add(clipHints, leftGBC);
		leftGBC.gridx = 0;
		leftGBC.gridy++;
	bordersPanel.add(new JLabel("Color mode"), leftGBC);
		leftGBC.gridx++;
	bordersPanel.add(borderColorModeCB, leftGBC);
		leftGBC.gridy++;
	bordersPanel.add(borderColorBtn, leftGBC);
	gbc.gridheight = 2;
	gbc.gridx = 1;
	gbc.gridy = 0;
	rootPanel.add(bordersPanel, gbc);

	GroupPanel interactionPanel = new GroupPanel("Interaction");
	interactionPanel.add(editable);
	interactionPanel.add(traversable);
	gbc.gridheight = 1;
	gbc.gridx = 2;
	gbc.gridy = 0;
	rootPanel.add(interactionPanel, gbc);

	GroupPanel samplePanel = new GroupPanel("Sample");
	samplePanel.setLayout(new GridBagLayout());
	samplePanel.add(sampleTable, leftGBC);
	gbc.gridx = 2;
	gbc.gridy = 1;
	rootPanel.add(samplePanel, gbc);
	
	// Buttons and checkboxes report through actionPerformed, the font bar through fontChanged, and
	// the combos through itemStateChanged; all three paths end in setStyleProperty.
	fgButton.addActionListener(this);
	bgButton.addActionListener(this);
	borderColorBtn.addActionListener(this);
	fontBar.addJCFontListener(this);
	editable.addActionListener(this);
	traversable.addActionListener(this);
	horizontalAlignment.addItemListener(this);
	verticalAlignment.addItemListener(this);
	borderSides.addItemListener(this);
	borderType.addItemListener(this);
	clipHints.addItemListener(this);
	borderColorModeCB.addItemListener(this);
	return rootPanel;
}

/**
	 * Update the user interface in response to the selection being
	 * added/modified.
	 **/
protected void updatePropertyPanel(JCCellRange selection)
{
	// The controls are reloaded first, then the change is fired with a null old value, so it
	// always fires.
	updateStyle();
	support.firePropertyChange("styles", null, getValue());
}

protected synchronized void updateStyle()
{
	JCCellRange range = tableView.getSelectedRange();
	// With no selection there is no style to show, so the controls are disabled and keep their
	// last values.
	if (range == null)
	{
		setEnabledAll(false);
		return;
	}
	setEnabledAll(true);

	// Only the top-left cell of the selection is read, so a multi-cell selection with mixed styles
	// shows that one cell's settings.
	JCLiveCellStyle s = (JCLiveCellStyle)tableView.getCellStyle(range.start_row, range.start_column);
	// Cleared before any control is set and restored at the end, so the listeners treat the
	// changes in between as loading, not editing.
	updateComponents = false;
	updateSampleTable(range);
	fontBar.setSelectedFont(s.getFont());
	setSelected(editable, s.isEditable());
	setSelected(traversable, s.isTraversable());
	// toString maps the style's int code to its label, e.g. a horizontal alignment of 2 becomes
	// "Left" through EnumAlignment.
	setSelectedItem(horizontalAlignment, toString(EnumAlignment, s.getHorizontalAlignment()));
	setSelectedItem(verticalAlignment, toString(EnumAlignment, s.getVerticalAlignment()));

	setSelectedItem(borderSides, toString(EnumBorderSides, s.getCellBorderSides()));
	setSelectedItem(borderType, toString(EnumBorderType, s.getCellBorderType()));
	setSelectedItem(clipHints, toString(EnumClipHints, s.getClipHints()));
	setSelectedItem(borderColorModeCB, toString(EnumBorderColorMode, s.getCellBorderColorMode()));

	updateComponents = true;
}

protected void setEnabledAll(boolean enable)
{
	fontBar.setEnabled(enable);
	editable.setEnabled(enable);
	traversable.setEnabled(enable);
	horizontalAlignment.setEnabled(enable);
	verticalAlignment.setEnabled(enable);
	borderSides.setEnabled(enable);
	borderType.setEnabled(enable);
	clipHints.setEnabled(enable);
	borderColorModeCB.setEnabled(enable);
}

	/**
	 * Update the sample table.
	 **/
protected void updateSampleTable(JCCellRange r)
{
	// Column style
	JCLiveCellStyle cs = (JCLiveCellStyle)tableView.getCellStyle(-1, r.start_column).clone();
	// The style is cloned so the sample never shares a style object with the real table. Row -1
	// holds column labels, so the selected column's label style is applied to every sample column
	// label.
	sampleTable.setCellStyle(new JCCellRange(
							-1, 0, 
							-1, Integer.MAX_VALUE), 
							cs);
	
	// Row style
	JCLiveCellStyle rs = (JCLiveCellStyle)tableView.getCellStyle(r.start_row, -1).clone();
	// Column -1 holds row labels, so the selected row's label style is applied to every sample row
	// label.
	sampleTable.setCellStyle(new JCCellRange(
							0, -1, 
							Integer.MAX_VALUE, -1), 
							rs);
	
	// A selection that starts on a label row or column has no cell style to show, so the sample
	// cells keep their previous style.
	if (r.start_row != -1
		&& r.start_column != -1)
	{
		// Cell style
		JCLiveCellStyle s = (JCLiveCellStyle)tableView.getCellStyle(r.start_row, r.start_column).clone();
		sampleTable.setCellStyle(new JCCellRange(
					0, 
					0, 
					Integer.MAX_VALUE, 
					Integer.MAX_VALUE), 
					s);
	}
}

private void setStyleProperty(EventObject e)
{
	JCCellRange range = tableView.getSelectedRange();
	if (range == null)
		return;
	
	Object target = e.getSource();
	
	// Start the new style with the old style.
	// Next update the style with the selected value.
	// Finally set the style.
	int row = getFirstCell(range.start_row);
	int col = getFirstCell(range.start_column);
	// The clone starts with every attribute of the first cell's style, and only the attribute for
	// the event source is then changed.
	JCLiveCellStyle newStyle = (JCLiveCellStyle)tableView.getCellStyle(row, col).clone();
	if (target.equals(fgButton))
	{
		Color old = newStyle.getForeground();
		Color selected = selectColor(true, old);
		// showDialog returns null when the dialog is cancelled; a cancelled dialog or the same
		// Color object leaves the style unchanged and fires nothing.
		if (selected == null || selected == old)
			return;
		newStyle.setForeground(selected);
	}
	else if (target.equals(bgButton))
	{
		Color old = newStyle.getBackground();
		Color selected = selectColor(false, old);
		if (selected == null || selected == old)
			return;
		newStyle.setBackground(selected);
	}
	else if (target.equals(borderColorBtn))
	{
		Color old = newStyle.getBackground();
		Color selected = selectColor(false, old);
		if (selected == null || selected == old)
			return;
		newStyle.setCellBorderColor(selected);
	}
	else if (target.equals(fontBar))
	{
		// The font comes from the event; only the font bar fires JCFontEvent here.
		newStyle.setFont(((JCFontEvent)e).getFont());
	}
	else if (target.equals(editable))
	{
		newStyle.setEditable(editable.isSelected());
	}
	else if (target.equals(traversable))
	{
		newStyle.setTraversable(traversable.isSelected());
	}
	else if (target.equals(horizontalAlignment))
	{
		String selection = (String)horizontalAlignment.getSelectedItem();
		// e.g. the label "Right" gives 4 through EnumAlignment.
		newStyle.setHorizontalAlignment(toIntValue(EnumAlignment, selection));
	}
	else if (target.equals(verticalAlignment))
	{
		String selection = (String)verticalAlignment.getSelectedItem();
		newStyle.setVerticalAlignment(toIntValue(EnumAlignment, selection));
	}
	else if (target.equals(borderSides))
	{
		String selection = (String)borderSides.getSelectedItem();
		// e.g. "All" gives 15, the sum of Left 1, Top 2, Bottom 4 and Right 8 in EnumBorderSides.
		newStyle.setCellBorderSides(toIntValue(EnumBorderSides, selection));
	}
	else if (target.equals(borderType))
	{
		String selection = (String)borderType.getSelectedItem();
		newStyle.setCellBorderType(toIntValue(EnumBorderType, selection));
	}
	else if (target.equals(clipHints))
	{
		String selection = (String)clipHints.getSelectedItem();
		newStyle.setClipHints(toIntValue(EnumClipHints, selection));
	}
	else if (target.equals(borderColorModeCB))
	{
		String selection = (String)borderColorModeCB.getSelectedItem();
		newStyle.setCellBorderColorMode(toIntValue(EnumBorderColorMode, selection));
	}
	else
		return;
	
	// The whole clone goes to every cell of the ranged selection, so the other cells also take the
	// first cell's other attributes, not just the edited one. Unlisted sources returned earlier
	// without reaching this line.
	tableView.setCellStyle(tableView.getRangedSelection(), newStyle);
	// The sample is refreshed from the table after the change, and the change is fired with a null
	// old value so it is always delivered.
	updateSampleTable(range);
	support.firePropertyChange("styles", null, getValue());
}

/**
	 * Open up a new color chooser.
	 * @param foreground	If true, the foreground color is changing.  If not,
	 * 					the background color is changing.
	 **/
protected Color selectColor(boolean foreground, Color initialColor)
{
	// Only the dialog title depends on the flag; the starting colour comes from the caller.
	String which = foreground ? "Foreground" : "Background";
	return (JColorChooser.showDialog(findParent(), which + " Color", initialColor));
}

protected static final String BOTTOM = "Bottom";
protected static final String CENTER = "Center";
protected static final String LEFT = "Left";
protected static final String RIGHT = "Right";
protected static final String TOP = "Top";
/**
 * Maps alignment codes to labels in both directions; one table serves both alignment combos.
 */
protected static EnumString[] EnumAlignment = {
	new EnumString(3, BOTTOM),
	new EnumString(0, CENTER),
	new EnumString(2, LEFT),
	new EnumString(4, RIGHT),
	new EnumString(1, TOP)
};


protected static final String BORDER_ETCHED_IN = "Etched in";
protected static final String BORDER_ETCHED_OUT = "Etched out";
protected static final String BORDER_FRAME_IN = "Frame in";
protected static final String BORDER_FRAME_OUT = "Frame out";
protected static final String BORDER_IN = "Border in";
protected static final String BORDER_OUT = "Border out";
protected static final String BORDER_PLAIN = "Plain";
protected static final String BORDER_NONE = "None";
protected static final String BORDER_THIN = "Thin";
protected static final String BEVEL_BORDER = "Bevel";
protected static final String SOFT_BEVEL_BORDER = "Soft bevel";
/**
 * Codes 0 to 10 for setCellBorderType; "None" is 0.
 */
protected static EnumString[] EnumBorderType = {
	new EnumString(1, BORDER_ETCHED_IN),
	new EnumString(2, BORDER_ETCHED_OUT),
	new EnumString(6, BORDER_FRAME_IN),
	new EnumString(7, BORDER_FRAME_OUT),
	new EnumString(3, BORDER_IN),
	new EnumString(4, BORDER_OUT),
	new EnumString(5, BORDER_PLAIN),
	new EnumString(0, BORDER_NONE),
	new EnumString(8, BORDER_THIN),
	new EnumString(9, BEVEL_BORDER),
	new EnumString(10, SOFT_BEVEL_BORDER)
};

protected static final String BORDERSIDE_ALL = "All";
protected static final String BORDERSIDE_BOTTOM = "Bottom";
protected static final String BORDERSIDE_LEFT = "Left";
protected static final String BORDERSIDE_NONE = "None";
protected static final String BORDERSIDE_RIGHT = "Right";
protected static final String BORDERSIDE_TOP = "Top";
/**
 * Side codes combine as bits: Left 1, Top 2, Bottom 4, Right 8, and All is 15. Their labels repeat
 * the alignment labels, but the two tables are looked up separately.
 */
protected static EnumString[] EnumBorderSides = {
	new EnumString(15, BORDERSIDE_ALL),
	new EnumString(4, BORDERSIDE_BOTTOM),
	new EnumString(1, BORDERSIDE_LEFT),
	new EnumString(0, BORDERSIDE_NONE),
	new EnumString(8, BORDERSIDE_RIGHT),
	new EnumString(2, BORDERSIDE_TOP)
};

protected static final String BASE_ON_BACKGROUND = "Cell background";
protected static final String BASE_ON_FOREGROUND = "Cell foreground";
protected static final String USE_CELL_BORDER_COLOR = "Cell border";
/**
 * Codes for setCellBorderColorMode; "Cell border" is 0 and uses the colour set with
 * setCellBorderColor.
 */
protected static EnumString[] EnumBorderColorMode = {
	new EnumString(1, BASE_ON_BACKGROUND),
	new EnumString(2, BASE_ON_FOREGROUND),
	new EnumString(0, USE_CELL_BORDER_COLOR)
};

protected static final String SHOW_NONE = "None";
protected static final String SHOW_HORIZONTAL = "Horizontal";
protected static final String SHOW_VERTICAL = "Vertical";
protected static final String SHOW_ALL = "All";
/**
 * All (3) is the sum of Horizontal (1) and Vertical (2).
 */
protected static EnumString[] EnumClipHints = {
	new EnumString(0, SHOW_NONE),
	new EnumString(1, SHOW_HORIZONTAL),
	new EnumString(2, SHOW_VERTICAL),
	new EnumString(3, SHOW_ALL)
};



// ------------------------------------------------------------
//		Sample table
// ------------------------------------------------------------

private static final int sampleRows = 3;
/**
 * The sample grid is fixed at 3 rows by 2 columns.
 */
private static final int sampleColumns = 2;

class SampleTable
	extends PropertyEditorTable
{
	SampleTable()
	{
		super(false);
		setSelectionPolicy(0);
		// Cleared so the preview opens with no selected cells.
		clearSelectedCells();
		setAllowCellResize(0);
		setFocusIndicator(0);
		setColumnLabelDisplay(true);
		setRowLabelDisplay(true);
		setPixelWidth(-998, 33001);
		setPixelHeight(-998, 33001);
	}

	/**
	 * Builds the fixed sample data, with labels "Column: n" and "Row: n" and "Cell" in every cell.
	 * The visible row and column counts match the data, so the whole 3-by-2 grid is shown.
	 */
	protected void makeDataSource(boolean register)
	{
		JCVectorDataSource ds = new JCVectorDataSource();
		ds.setNumRows(sampleRows);
		ds.setNumColumns(sampleColumns);
		setVisibleRows(sampleRows);
		setVisibleColumns(sampleColumns);
		
		// Column labels are set first, then each row's label and cells, with the sizes taken from
		// the data source itself.
		for (int col = 0; col < ds.getNumColumns(); col++)
			ds.setColumnLabel(col, "Column: " + col);
		for (int row = 0; row < ds.getNumRows(); row++)
		{
			ds.setRowLabel(row, "Row: " + row);
			for (int col = 0; col < ds.getNumColumns(); col++)
				ds.setCell(row, col, "Cell");
		}
		setDataSource(ds);
	}
	
}

}
