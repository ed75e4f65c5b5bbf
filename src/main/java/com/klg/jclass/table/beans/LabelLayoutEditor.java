/*
 * Edits whether row and column labels are shown, their pixel offsets and their placement. The
 * values are held in tableView, not in fields of this editor. setValue applies a
 * LabelLayoutWrapper to tableView and refreshes the check boxes, fields and combos from it, and
 * getValue reads the layout back. Every control reports to this object: actions go to both
 * textChanged and checkChanged, focus loss goes to textChanged, and combo changes go to
 * itemChanged. Each handler ignores sources it does not own, writes the new value to tableView and
 * fires a "labelLayout" property change.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.table.JCCellRange;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
* This editor is used to edit Label Layout properties for com.klg.jclass.table.TableView.
* 
* @see com.klg.jclass.table.beans.TablePropertyEditor
* @see com.klg.jclass.table.beans.LiveTable
* @see com.klg.jclass.table.beans.LabelLayoutWrapper
*/

public class LabelLayoutEditor
    extends TablePropertyEditor
    implements ActionListener, FocusListener, ItemListener {

	/**
	 * Toggling either box enables or disables the offset field and placement combo for that axis.
	 */
	protected JCheckBox rowLabelDisplay;
	protected JCheckBox columnLabelDisplay;
	/**
	 * Offsets in pixels, parsed by getInt when the user presses Enter or the field loses focus.
	 */
	protected JTextField rowLabelOffset;
	protected JTextField columnLabelOffset;
	protected JComboBox columnLabelPlacement;
	protected JComboBox rowLabelPlacement;

	protected final static String LEFT = "Left";
	protected final static String RIGHT = "Right";
	protected final static String TOP = "Top";
	protected final static String BOTTOM = "Bottom";


	/**
	 * Row label placement codes: 2 shows as Left and 4 as Right.
	 */
	protected static EnumString[] EnumRowPosition = {
		new EnumString(2, LEFT),
		new EnumString(4, RIGHT),
	};

	/**
	 * Column label placement codes: 1 shows as Top and 3 as Bottom.
	 */
	protected static EnumString[] EnumColPosition = {
		new EnumString(1, TOP),
		new EnumString(3, BOTTOM),
	};


	/**
	 * Empty constructor to support beans compliance.
	 */
	public LabelLayoutEditor() {
		super( 0 );
	}

	/**
	 * @see TablePropertyEditor#setValue(java.lang.Object)
	 */	
	public void setValue(Object obj) {
	    if( obj == null ) return;

		// The layout goes into tableView before updateLabelLayout so the controls show the new
		// values; the superclass is told last.
		tableView.setLabelLayout( (LabelLayoutWrapper)obj );
		updateLabelLayout();
		super.setValue(obj);
	}

	/**
	 * @see TablePropertyEditor#getValue()
	 */	
	public Object getValue() {
	    // Read live from tableView, so it includes every edit the handlers have applied.
	    return tableView.getLabelLayout();
	}

	/**
	 * @see java.beans.PropertyEditor#getJavaInitializationString()
	 */
	public String getJavaInitializationString() {
		return tableView.getLabelLayout().getJavaInitializationString();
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
		super.actionPerformed( ev );
		// Both handlers see every action, but each returns early unless the source is one of its
		// own controls, so one event changes at most one setting.
		textChanged( ev );
		checkChanged( ev );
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
		super.focusLost( ev );
		// Only the offset fields register for focus, so leaving one commits its offset just as
		// Enter does.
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

		// The view is put on selection policy 0 once the superclass has initialised.
		tableView.setSelectionPolicy( 0 );
	}

	/* Create the panel with the property controls in it and register its listeners.
	 */
	protected JComponent makePropertyPanel(){

		// One constraints object serves all three group panels; gridy is reset to 0 for each panel
		// and bumped for each new row.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(4, 4, 4, 4);

		rowLabelDisplay = new JCheckBox( "Row label display" );
		columnLabelDisplay = new JCheckBox( "Column label display" );

		// label display panel
		GroupPanel pLabelDisplay = new GroupPanel( "Label Display" );
		pLabelDisplay.setLayout( new GridBagLayout() );

		// check boxes for label displays
		pLabelDisplay.add(rowLabelDisplay, c);
		c.gridy++;
		pLabelDisplay.add(columnLabelDisplay, c);

		rowLabelOffset = new JTextField("0", 2 );
		columnLabelOffset = new JTextField("0", 2);

		// offset panel
		GroupPanel pLabelOffset = new GroupPanel( "Labels Offset" );
		pLabelOffset.setLayout( new GridBagLayout() );
		c.gridy = 0;

		// row label's offset option
		pLabelOffset.add(new JLabel("Row"), c);
		pLabelOffset.add( rowLabelOffset, c);
		// A units label follows each offset field on the same row.
		pLabelOffset.add(new JLabel("pixels  "), c);
		c.gridy++;

		// column label's offset option
		pLabelOffset.add(new JLabel("Column"), c);
		pLabelOffset.add( columnLabelOffset, c);
		pLabelOffset.add(new JLabel("pixels "), c);

		// combo box for label positions
		columnLabelPlacement = new JComboBox();
		columnLabelPlacement.addItem(TOP);
		columnLabelPlacement.addItem(BOTTOM);

		rowLabelPlacement = new JComboBox();
		rowLabelPlacement.addItem(LEFT);
		rowLabelPlacement.addItem(RIGHT);

		// placement panel
		GroupPanel pLabelPlacement = new GroupPanel( "Labels Placement" );
		pLabelPlacement.setLayout( new GridBagLayout() );
		c.gridy = 0;

		// row label's layout
		pLabelPlacement.add(new JLabel("Row"), c);
		pLabelPlacement.add( rowLabelPlacement, c);
		c.gridy++;

		// column label's layout
		pLabelPlacement.add(new JLabel("Column"), c);
		pLabelPlacement.add( columnLabelPlacement, c);

		// the main property panel
		JPanel pLabels = new JPanel();
		// The three groups flow left to right, with 10 pixel horizontal and 6 pixel vertical gaps.
		pLabels.setLayout(new FlowLayout( FlowLayout.LEFT, 10, 6) );
		pLabels.add( pLabelDisplay );
		pLabels.add( pLabelOffset );
		pLabels.add( pLabelPlacement );

		// register listeners
		rowLabelDisplay.addActionListener( this );
		// Listeners are added after every control exists, because the handlers compare the source
		// against all of them.
		columnLabelDisplay.addActionListener( this );
		rowLabelOffset.addActionListener( this );
		columnLabelOffset.addActionListener( this );

		rowLabelOffset.addFocusListener( this );
		columnLabelOffset.addFocusListener( this );

		rowLabelPlacement.addItemListener( this );
		columnLabelPlacement.addItemListener( this );

		return pLabels;
	}

	/* 
	 * Update the property panel when a selection changes. 
	 */
	protected void updatePropertyPanel(JCCellRange range) {
		updateLabelLayout();
		// Announces the refreshed layout with null as the old value.
		support.firePropertyChange("labelLayout",null,getValue());
	}


	protected void updateLabelLayout(){

		// setSelected does not fire action events, so the refresh does not loop back into
		// checkChanged.
		rowLabelDisplay.setSelected( tableView.isRowLabelDisplay() );
		columnLabelDisplay.setSelected( tableView.isColumnLabelDisplay() );
		columnLabelOffset.setText( tableView.getColumnLabelOffset() + "" );
		rowLabelOffset.setText( tableView.getRowLabelOffset() + "" );
		// Example: a stored row placement code of 4 selects Right.
		setSelectedItem( rowLabelPlacement, toString( EnumRowPosition, tableView.getRowLabelPlacement() ) );
		setSelectedItem( columnLabelPlacement, toString( EnumColPosition, tableView.getColumnLabelPlacement() ) );
	}


	/*
	 * handle check box changes
	 */
	private void checkChanged( ActionEvent ev ){

		Object source = ev.getSource();

		if( source.equals( rowLabelDisplay ) ){
			// Example: clearing the row box hides the row labels and disables the row offset field
			// and row placement combo.
			boolean isSelected = rowLabelDisplay.isSelected();
			tableView.setRowLabelDisplay( isSelected );
			rowLabelOffset.setEnabled( isSelected );
			rowLabelPlacement.setEnabled( isSelected );			
		}

		else if( source.equals( columnLabelDisplay ) ){
			boolean isSelected = columnLabelDisplay.isSelected();
			tableView.setColumnLabelDisplay( isSelected );
			columnLabelOffset.setEnabled( isSelected );
			columnLabelPlacement.setEnabled( isSelected );
		}
		else
			return;

		// Reached only for one of the two check boxes.
		support.firePropertyChange("labelLayout",null,getValue());

	}

	/*
	 * handle combo box changes
	 */
	private void itemChanged( ItemEvent ev ){
		Object source = ev.getSource();

		// Example: choosing Bottom for columns stores code 3.
		if( source.equals( rowLabelPlacement ) ){
			String place = (String) rowLabelPlacement.getSelectedItem();
			tableView.setRowLabelPlacement( toIntValue( EnumRowPosition, place ) );
		}

		else if( source.equals( columnLabelPlacement ) ){
			String place = (String) columnLabelPlacement.getSelectedItem();
			tableView.setColumnLabelPlacement( toIntValue( EnumColPosition, place ) );
		}
		else
			return;

		// Fires only after one of the two combos has written its placement.
		support.firePropertyChange("labelLayout",null,getValue());
	}

	/*
	 * handle text box changes
	 */
	private void textChanged( EventObject ev ){

		Object source = ev.getSource();

		// Example: entering 5 in the row field sets a 5 pixel row label offset.
		if( source.equals( rowLabelOffset ) )
			tableView.setRowLabelOffset( getInt( rowLabelOffset.getText() ) );
		else if( source.equals( columnLabelOffset ) )
			tableView.setColumnLabelOffset( getInt( columnLabelOffset.getText() ) );
		else
			return;

		support.firePropertyChange("labelLayout",null,getValue());

	}


}
