/*
 * Edits a table's frozen row and column counts and their placement through text fields and combo
 * boxes. The edited layout lives in tableView, not in a field of this editor. setValue pushes a
 * FrozenCellLayoutWrapper into tableView and then refreshes the controls from it, and getValue
 * reads the layout back. Edits arrive through actionPerformed, focusLost and itemStateChanged,
 * which call the superclass handler and then textChanged or itemChanged to write the new value to
 * tableView and fire a "frozenCellLayout" property change. When selectionPolicy is 4 the row
 * controls are left out, and every step that touches rowPlacement checks that policy first.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.table.JCCellRange;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
* This editor is used to edit frozen cell properties for LiveTable.
* 
* @see com.klg.jclass.table.beans.TablePropertyEditor
* @see com.klg.jclass.table.beans.LiveTable
* @see com.klg.jclass.table.beans.FrozenCellLayoutWrapper
*/
public class FrozenCellLayoutEditor
    extends TablePropertyEditor
    implements ActionListener, ItemListener {

	/**
	 * Count fields whose text is parsed by getInt when the user presses Enter or leaves the field.
	 */
	protected JTextField textRow;
	protected JTextField textColumn;
	/**
	 * Placement choices; each starts disabled and is enabled only while its matching count is
	 * above zero.
	 */
	protected JComboBox columnPlacement;
	/**
	 * Stays null when selectionPolicy is 4, because makePropertyPanel creates it only for other
	 * policies.
	 */
	protected JComboBox rowPlacement;

	/**
	 * These strings are both the combo items and the EnumString texts, so a selected item can be
	 * mapped back to a placement code.
	 */
	protected final static String LEFT = "Left";
	protected final static String RIGHT = "Right";
	protected final static String TOP = "Top";
	protected final static String BOTTOM = "Bottom";


	/**
	 * Column placement codes: 2 shows as Left and 4 as Right. It is used with toString to pick the
	 * combo item and with toIntValue to turn the selected text back into a code.
	 */
	protected static EnumString[] EnumColPosition = {
		new EnumString(2, LEFT),
		new EnumString(4, RIGHT),
	};

	/**
	 * Row placement codes: 1 shows as Top and 3 as Bottom.
	 */
	protected static EnumString[] EnumRowPosition = {
		new EnumString(1, TOP),
		new EnumString(3, BOTTOM),
	};


	/**
	 * Empty constructor to support beans compliance.
	 */
	public FrozenCellLayoutEditor() {
		super(0);
	}

	/**
	 * Constructor
	 * @param selPolicy the selection policy
	 */
	public FrozenCellLayoutEditor(int selPolicy) {
		// The policy is passed to the superclass; makePropertyPanel leaves out the row controls
		// when selectionPolicy is 4.
		super(selPolicy);
	}

	/**
	 * @see TablePropertyEditor#setValue(java.lang.Object)
	 */
	public void setValue(Object obj) {
	    // A null value is ignored, leaving the current layout and controls as they are.
	    if( obj == null ) return;

		// The wrapper is applied to tableView before updateFrozenCellLayout so that the refresh
		// reads the new counts and placements; any other type makes the cast throw
		// ClassCastException.
		tableView.setFrozenCellLayout( (FrozenCellLayoutWrapper) obj );
		super.setValue( obj );
		updateFrozenCellLayout();
	}

	/**
	 * @see TablePropertyEditor#getValue()
	 */
	public Object getValue() {		
		// Read live from tableView, so it reflects every edit the listeners have already applied.
		return tableView.getFrozenCellLayout();
	}

	/**
	 * @see java.beans.PropertyEditor#getJavaInitializationString()
	 */
	public String getJavaInitializationString() {
		// Gives the wrapper's constructor call with rows, columns and both placement codes.
		return tableView.getFrozenCellLayout().getJavaInitializationString();
	}

	/**
	 * @see java.beans.PropertyEditor#getAsText()
	 */
	public String getAsText() {
	    return getValue().toString();
	}


	/**
 	* invoked when an action event occurs
 	*/
	public void actionPerformed (ActionEvent ev) {
		// The superclass sees the event first; textChanged then ignores any source other than the
		// two count fields.
		super.actionPerformed( ev );
		textChanged( ev );
	}

	/**
 	* invoked when the text gets the focus
 	*/
	public void focusGained(FocusEvent ev) {
	}


	/**
 	* invoked when the text loses focus
 	*/
	public void focusLost (FocusEvent ev) {
		// Leaving a count field commits its text the same way pressing Enter does.
		super.focusLost( ev );
		textChanged( ev );
	}
	

	/**
	 * Invoked when a ComboBox item changes 
	 */
	public void itemStateChanged (ItemEvent ev)
	{
		super.itemStateChanged( ev );
		itemChanged( ev );
	}

	
	protected void init() {

		super.init( false );

		// The view is put on selection policy 0 whatever policy was given to the constructor.
		tableView.setSelectionPolicy( 0 );
	}

	/* Create the panel with the property controls in it and register its listeners.
	 */
	protected JComponent makePropertyPanel(){

		// One constraints object is reused: gridx RELATIVE places each label and control after the
		// previous one, and gridy is bumped to start a new row.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(4, 4, 4, 4);

		// Both fields start at "0" with a width of two columns; updateFrozenCellLayout overwrites
		// them with the view's counts.
		textRow = new JTextField("0", 2 );
		textColumn = new JTextField("0", 2);

		// frozen cells panel
		GroupPanel pFrozenCells = new GroupPanel( "Frozen Cells" );
		pFrozenCells.setLayout( new GridBagLayout() );
		c.gridy = 0;

		// frozen rows option, not shown for selection policy 4
		if( selectionPolicy != 4 ){
			pFrozenCells.add(new JLabel("Rows"), c);
			pFrozenCells.add( textRow, c);
			// Listeners are registered only when the field is shown, so a hidden row field
			// produces no events.
			textRow.addActionListener( this );
			textRow.addFocusListener( this );
			c.gridy++;
		}

		// frozen columns option
		pFrozenCells.add(new JLabel("Columns"), c);
		pFrozenCells.add( textColumn, c);

		// frozen cells placement panel
		GroupPanel pFrozenCellsPlacement = new GroupPanel( "Frozen Cells Placement" );
		pFrozenCellsPlacement.setLayout( new GridBagLayout() );
		// Row numbering restarts for the placement panel.
		c.gridy = 0;

		// frozen rows placement
		if( selectionPolicy != 4 ){
			rowPlacement = new JComboBox();
			rowPlacement.addItem(TOP);
			rowPlacement.addItem(BOTTOM);
			rowPlacement.setEnabled( false );
			pFrozenCellsPlacement.add(new JLabel("Row"), c);
			pFrozenCellsPlacement.add( rowPlacement, c);
			rowPlacement.addItemListener( this );
			c.gridy++;
		}

		// frozen columns placement
		columnPlacement = new JComboBox();
		columnPlacement.addItem(LEFT);
		columnPlacement.addItem(RIGHT);
		columnPlacement.setEnabled( false );
		pFrozenCellsPlacement.add(new JLabel("Column"), c);
		pFrozenCellsPlacement.add( columnPlacement, c);

		// main propery panel
		JPanel pLabels = new JPanel();
		pLabels.setLayout(new GridBagLayout() );
		
		// The two group panels share one row of the outer panel, and weightx 1.0 stretches each to
		// fill its share.
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridx = GridBagConstraints.RELATIVE;
		c.weightx = 1.0;
		pLabels.add( pFrozenCells, c);
		pLabels.add( pFrozenCellsPlacement, c );

		// The column listeners are added here for every policy; the row listeners were added
		// inside the policy checks.
		textColumn.addActionListener( this );
		textColumn.addFocusListener( this );
		columnPlacement.addItemListener( this );

		return pLabels;
	}

	/* 
	 * Update the property panel when a selection changes. 
	 */
	protected void updatePropertyPanel(JCCellRange range) {
		// Refreshes the controls from tableView, then announces the current layout with null as
		// the old value.
		updateFrozenCellLayout();
		support.firePropertyChange("frozenCellLayout",null, getValue() );
	}

	/*
	 * Update the controls from the table view.
	 */
	protected void updateFrozenCellLayout(){

		int rows = tableView.getFrozenRows();
		int columns = tableView.getFrozenColumns();

		// assign values
		textRow.setText( rows + "" );
		textColumn.setText( columns +"" );

		// Example: 0 frozen columns disables the column placement combo, while 2 enables it.
		columnPlacement.setEnabled( columns > 0 );
		// Example: a stored column placement code of 4 selects Right.
		setSelectedItem( columnPlacement, toString( EnumColPosition, tableView.getFrozenColumnPlacement() ) );

		if( selectionPolicy != 4 ){
			rowPlacement.setEnabled( rows > 0 );
			setSelectedItem( rowPlacement, toString( EnumRowPosition, tableView.getFrozenRowPlacement() ) );
		}
	}

	/*
	 * handle text box changes
	 */
	private void textChanged( EventObject ev ){
	
		Object source = ev.getSource();

		// Only events from the two count fields go further; any other source returns before a
		// property change fires.
		if( source.equals( textRow ) ) {

			// Example: the text "3" freezes three rows and enables the row placement combo.
			int rows = getInt( textRow.getText() );
			tableView.setFrozenRows( rows );

			if( selectionPolicy != 4 )
				rowPlacement.setEnabled( rows > 0 );		
			
		} else if( source.equals( textColumn ) ){

			int cols = getInt( textColumn.getText() );
			tableView.setFrozenColumns( cols );
			columnPlacement.setEnabled( cols > 0 );
		}
		else 
			return;

		// Fires once per count edit, with null as the old value.
		support.firePropertyChange("frozenCellLayout",null, getValue() );

	}

	/*
	 * handle Placement combo box changes
	 */
	private void itemChanged( ItemEvent ev ){
	
		Object source = ev.getSource();
	
		if( source.equals( columnPlacement ) ){
			String place = (String) columnPlacement.getSelectedItem();
			// Example: selecting Right stores code 4.
			tableView.setFrozenColumnPlacement( toIntValue( EnumColPosition, place ) );
			support.firePropertyChange("frozenCellLayout",null, getValue() );
		}

		// The row branch runs only when rowPlacement was created, that is, when the policy is not
		// 4.
		if( selectionPolicy != 4 ){
			if( source.equals( rowPlacement ) ){
				String place = (String) rowPlacement.getSelectedItem();
				tableView.setFrozenRowPlacement( toIntValue( EnumRowPosition, place ) );
				support.firePropertyChange("frozenCellLayout",null, getValue() );
			}
		}
	}
}
