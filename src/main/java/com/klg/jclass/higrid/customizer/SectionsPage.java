/*
 * Builds a customizer page that edits one grid node's section visibility, node indicator
 * foreground color and default sort data, and offers buttons that retrieve fields or clear
 * formatting for the current level or for all levels. setJCHiGridNode loads a node, clearing its
 * format on the page's first call when row format 2 has no NodeCellFormat indicator, and showValue
 * copies the node's state into the widgets. User edits reach valueChanged through
 * itemStateChanged, actionPerformed and the color editor's listeners; valueChanged writes the
 * widgets back into the node and fires a JCHiGridEvent on the grid properties. The sort column is
 * picked through a ChooserDialog that calls back getChoiceList and choiceSelected, which share
 * columnVector, columnIndex and sortDataChanged with valueChanged.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.NodeCellFormat;
import com.klg.jclass.higrid.SortData;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SectionsPage extends FormatPage implements ActionListener, ItemListener, ChooserDialogParent {

    JButton btnRetrieveFields;
    JButton btnClearFormat;
    JButton btnRetrieveAllFields;
    JButton btnClearAllFormat;
    /**
     * One checkbox per entry of labels, in the same order, so showing[i] controls section
     * showSections[i].
     */
    JCheckBox[] showing;

	JTextField sortDataColumn;
	JButton sortDataColumnButton;
	JComboBox sortDataDirection;


    ColorEditor nodeIndicatorForegroundColor;

    static String[] labels = {
		"Header", "Footer", "Before Details", "After Details"
	};

    // section ids matching the entries of labels
    static int[] showSections = {
		0, 4,
		1, 3
    };

    /**
     * Must equal the lengths of labels and showSections, because every checkbox loop indexes all
     * three arrays up to this count.
     */
    static int NUM_SHOWING = 4;

    transient Frame frame;
    transient boolean useOwnFrame;
    /**
     * Built by getChoiceList: entry 0 is the "none" entry and later entries are column names, so a
     * dialog index maps straight to a name.
     */
    transient Vector columnVector;
    /**
     * Index into columnVector of the chosen sort column; 0 (the none entry) and -1 (name not
     * found) both mean no sort column.
     */
    transient int columnIndex;
    /**
     * Set by choiceSelected or by a direction change, and cleared by valueChanged once it installs
     * new SortData.
     */
    transient boolean sortDataChanged;
    /**
     * Makes the check in firstTime run only for the first node this page receives.
     */
    transient boolean firstTimeFlag = true;
    /**
     * True while showValue sets the checkboxes, so itemStateChanged ignores the events those
     * setSelected calls raise instead of writing half-updated state back to the node.
     */
    transient boolean showingCheckboxes;



    public SectionsPage() {
	super(LocaleBundle.string("Sections"));
	init();
    }



    public void init() {

	setLayout(new GridLayout(1,1));

	JPanel inner1,inner2,inner3,inner4,innerRecord,innerHeader,innerAll;
	JPanel innerOuter,outer,main;
	JLabel sortColumnLabel,sortDirectionLabel;

	JPanel cp = inner1 = new JPanel();

	cp.setBorder(new TitledBorder(LocaleBundle.string("Show")));
	cp.setLayout(new GridBagLayout());

	GridBagConstraints constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.weightx = 5;
	showing = new JCheckBox[NUM_SHOWING];
	for (int i=0; i<NUM_SHOWING; i++) {
	    constraints.gridy = i;
	    // Only the last checkbox gets a 5-pixel bottom inset; with NUM_SHOWING at 4 that is i
	    // equal to 3.
	    constraints.insets = new Insets(0, 5,
		(i+1==NUM_SHOWING)?5:0, 0);
	    showing[i] = new JCheckBox(LocaleBundle.string(labels[i]));
	    cp.add(showing[i], constraints);
	    showing[i].addItemListener(this);
	}
	// Ignores events during initialization, lets the color editor sync its color from the source
	// component, then pushes all values to the node.
	FocusAdapter nifcl = new FocusAdapter() {

	    public void focusLost(FocusEvent e){
		if (isInitializing()) {
		    return;
		}

		nodeIndicatorForegroundColor.checkColorSource(e.getSource());

		valueChanged();
	    }
	};

	ItemListener nifil = new ItemListener() {

	    public void itemStateChanged(ItemEvent e){
		if (isInitializing()) {
		    return;
		}
	    nodeIndicatorForegroundColor.checkColorSource(e.getSource());
	    valueChanged();
	}
    };

    nodeIndicatorForegroundColor = new ColorEditor (
	nifil,this,nifcl,LocaleBundle.string("NodeIndicatorFgColort"),false);

    String noneStr = new String (LocaleBundle.string ("ChoiceStringNone") );
    sortDataColumn = new JTextField (noneStr,16);
    sortDataColumnButton = new JButton ("...");
    sortDataDirection = new JComboBox();

    innerOuter = new JPanel (new BorderLayout(2,2));
    sortColumnLabel = new JLabel(LocaleBundle.string("SortDataColumn"));
    sortDirectionLabel = new JLabel(LocaleBundle.string("SortDataDirection"));

    cp = inner2 = new JPanel (new BorderLayout());
    cp = inner3 = new JPanel(new BorderLayout());
    cp = inner4 = new JPanel(new BorderLayout());

    btnRetrieveFields = new JButton(LocaleBundle.string("Retrieve Fields"));
    btnClearFormat = new JButton(LocaleBundle.string("Clear Format"));
    btnRetrieveAllFields = new JButton(LocaleBundle.string("Retrieve Fields"));
    btnClearAllFormat = new JButton(LocaleBundle.string("Clear Format"));

    outer = new JPanel();
    main = new JPanel();
    innerRecord = new JPanel();
    innerRecord.setBorder(new TitledBorder(
	LocaleBundle.string("DefaultSortData")));
    innerHeader = new JPanel();
    innerHeader.setBorder(new TitledBorder(
	LocaleBundle.string("Current Level")));
    innerAll = new JPanel();
    innerAll.setBorder(new TitledBorder(LocaleBundle.string("All Levels")));


    // Display-only; a column can be chosen only through the "..." button and its ChooserDialog.
    sortDataColumn.setEditable(false);

    sortDataColumnButton.addActionListener(this);

    // The combo items keep this array's order, and showValue selects a direction by its index in
    // that order.
    String[] arrayDirections = JCHiGridConverter.getSortDataDirectionStrings();
    for (int i=0; i<arrayDirections.length; i++) {
	sortDataDirection.addItem(arrayDirections[i]);
    }
    sortDataDirection.addItemListener(this);

    innerRecord.setLayout(new JCGridLayout (0, 2, 5, 5));

    innerOuter.add (sortDataColumn,"Center");
    innerOuter.add (sortDataColumnButton,"East");
    innerRecord.add(sortColumnLabel);
    innerRecord.add(innerOuter);
    innerRecord.add(sortDirectionLabel);
    innerRecord.add(sortDataDirection);

    // inner2 holds the Show panel on top and inner4 below it, which stacks the color editor over
    // the default sort data panel; main places inner2 above the two button rows.
    cp = inner2;
    cp.add(inner1,"North");
    cp = inner3;
    cp.add(nodeIndicatorForegroundColor,"North");
    cp = inner4;
    cp.add(inner3,"North");
    cp.add(innerRecord,"South");
    cp = inner2;
    cp.add(inner4,"South");

    btnRetrieveFields.addActionListener (this);
    btnClearFormat.addActionListener(this);
    btnRetrieveAllFields.addActionListener(this);
    btnClearAllFormat.addActionListener(this);

    innerHeader.setLayout(new FlowLayout());
    innerAll.setLayout(new FlowLayout());
    innerHeader.add(btnRetrieveFields);
    innerHeader.add(btnClearFormat);
    innerAll.add(btnRetrieveAllFields);
    innerAll.add(btnClearAllFormat);

    outer.setLayout(new GridLayout(2, 1));
    outer.add(innerHeader);
    outer.add(innerAll);

    cp = main;
    cp.setLayout (new BorderLayout());
    cp.add(inner2,"North");
    cp.add(outer,"South");

    add(main);
}



public void setJCHiGridNode(JCHiGridNode node) {

    // Formatting is reset only when firstTime reports that the page's first node lacks a
    // NodeCellFormat indicator; later calls only refresh the widgets.
    if (firstTime(node)) {
    	clearFormat();
    }

    showValue();

}

/**
 * Returns true at most once per page: on the first call when the node is null, row format 2 has no
 * indicator formats, or none of them is a NodeCellFormat; every later call returns false.
 */
private boolean firstTime(JCHiGridNode node) {
    if (firstTimeFlag) {
    	firstTimeFlag=false;
    	if (node == null) {
    	    return true;
    	}
    	CellFormat cf=null;
    	Vector v=node.getRowFormat(2).getIndicatorFormats();
    	if (v==null) {
    		return true;
    	}
    	for (Enumeration e=v.elements(); e.hasMoreElements(); ) {
    		cf=(CellFormat)e.nextElement();
    		if (cf instanceof NodeCellFormat){
    			return false;
    		}
    	}
    	return true;
    }
    return false;
}

/**
 * Resets the current node's record and header through the editor with both flags true, while
 * retrieveFields passes both false and also marks the node changed; each fires a JCHiGridEvent so
 * grid listeners refresh.
 */
void clearFormat() {

    editor.resetRecordAndHeader(getJCHiGridNode(), true, true);
    getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));

}


void retrieveFields() {

    editor.resetRecordAndHeader(getJCHiGridNode(), false, false);
    getJCHiGridNode().setChanged();
    getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));

}



/**
 * The all-level variants delegate to the editor and then fire the same event for the current node.
 */
void clearAllFormat() {

    editor.clearAllFormat();
    getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));

}


void retrieveAllFields() {

    editor.retrieveAllFields();
    getJCHiGridNode().setChanged();
    getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));

}

/**
 * Writes all four checkbox states, the indicator color and, when flagged, new default sort data
 * into the node, then fires a JCHiGridEvent.
 */
public void valueChanged() {

    Color newCol;
    JCHiGridNode node = getJCHiGridNode();
    for (int i=0; i<NUM_SHOWING; i++) {
		node.setSectionShowing(showSections[i], showing[i].isSelected());
    }

    newCol = nodeIndicatorForegroundColor.getColor();

    // A null current color counts as different, so the editor's color is then written and the node
    // marked changed.
    if (!newCol.equals(getNodeIndicatorForegroundColor())) {
    	setNodeIndicatorForegroundColor(newCol);
    	getJCHiGridNode().setChanged();
    }

    String sortDataStr = (String)sortDataDirection.getSelectedItem();
    int sortDataDir = JCHiGridConverter.toSortDataDirection(
	    new JCTypeConverter(), sortDataStr, 0);

    SortData od=null;
    // A direction change is detected only when the node already has default sort data; a column
    // choice sets the same flag through choiceSelected.
    if (node.getDefaultSortData() != null)
    	if (node.getDefaultSortData().getDirection() != sortDataDir)
    	    sortDataChanged = true;

    if (sortDataChanged) {

    	sortDataChanged=false;

    	// With columnIndex 0 or -1 the sort data becomes empty with direction 0, whatever
    	// direction is selected; with columnIndex 2 it uses the second data format's name and the
    	// selected direction.
    	if (columnIndex <= 0 || columnVector == null)
    	    od = new SortData("", 0);
    	else
    	    od = new SortData((String)columnVector.elementAt(columnIndex), sortDataDir);

    	node.setDefaultSortData(od);

    }


    // Fired on every call, even when nothing changed.
    getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));

}

public void showValue() {
	JCHiGridNode node = getJCHiGridNode();

	showingCheckboxes=true;
	for (int i=0; i<NUM_SHOWING; i++) {
	    showing[i].setSelected(node.isSectionShowing(showSections[i]));
	}
	showingCheckboxes=false;

    Color col = getNodeIndicatorForegroundColor();
    if (col != null) {
		nodeIndicatorForegroundColor.selectColor(col);
    }

    SortData od = node.getDefaultSortData();
    // Installs empty sort data so the node never reports a null default afterwards.
    if (od == null) {
		od = new SortData("", 0);
		node.setDefaultSortData(od);
    }

    String col_name = od.getColumnName();
    boolean editable=true;
    // An empty column name shows the "none" text and disables the direction combo, since a
    // direction means nothing without a column.
    if (col_name == null || col_name.length() == 0) {
    	col_name = new String (LocaleBundle.string ("ChoiceStringNone") );
    	editable=false;
    }

    sortDataColumn.setText(col_name);

    // Rebuilds the list so indexOf matches the current data formats; if the "none" text matches no
    // entry, the -1 result is treated like index 0 by valueChanged.
    getChoiceList();
    columnIndex = columnVector.indexOf(col_name);

	int direction = od.getDirection();
	int sortIndex = -1;
	// Finds the combo index whose direction value matches; when none matches, Math.max turns -1
	// into 0, selecting the first direction.
	if (col_name.length() > 0) {
		for (int i = 0; i<JCHiGridConverter.sortDataDirectionStrings.length; i++) {
			if (direction == JCHiGridConverter.sortDataDirectionValues[i]) {
				sortIndex=i;
				break;
			}
		}
	}
	sortIndex = Math.max(0,sortIndex);
	sortDataDirection.setSelectedIndex(sortIndex);
	sortDataDirection.setEnabled(editable);
}


public void itemStateChanged(ItemEvent e) {
    if (isInitializing()) {
    	return;
    }

    // Skips the events caused by showValue's own checkbox updates.
    if (showingCheckboxes) {
    	return;
    }

    valueChanged();
}

public void actionPerformed (ActionEvent ae) {

    if (isInitializing()) {
    	return;
    }


    // Dispatch by button identity; afterwards valueChanged always runs, so the format buttons fire
    // a second event and a column chosen through choiceSelected before show returned is applied
    // there.
    if (ae.getSource() instanceof JButton) {
	JButton b = (JButton)ae.getSource();
	if (b.equals(btnRetrieveFields))
	    retrieveFields();
	else
	if (b.equals(btnClearFormat))
	    clearFormat();
	else
	if (b.equals(btnRetrieveAllFields))
	    retrieveAllFields();
	else
	if (b.equals(btnClearAllFormat))
	    clearAllFormat();
	else
	if (b.equals (sortDataColumnButton))
	    getSortDataColumnField();
    }

    nodeIndicatorForegroundColor.checkColorSource(ae.getSource());
    valueChanged();

}

/**
 * Writes the color into the first NodeCellFormat of each of row formats 0 through 4, while the
 * getter reads row format 2 only; returns early on a null node or color or when the color is
 * unchanged.
 */
void setNodeIndicatorForegroundColor(Color col) {
    JCHiGridNode node = getJCHiGridNode();
    if (node==null || col==null) {
    	return;
    }

    if (col.equals(getNodeIndicatorForegroundColor())) {
    	return;
    }

    CellFormat cf=null;
    Vector v;
    for (int k=0; k<5; k++) {

    	v = node.getRowFormat(k).getIndicatorFormats();
    	if (v!=null) {
    		for (Enumeration e=v.elements(); e.hasMoreElements(); ) {
    			cf=(CellFormat)e.nextElement();
    			if (cf instanceof NodeCellFormat){
    				((NodeCellFormat)cf).setForeground(col);
    				break;
    			}
    		}
    	}
    }

}
/**
 * Returns the foreground of the first NodeCellFormat indicator in row format 2, or null when there
 * is no node, no indicator list or no such format.
 */
Color getNodeIndicatorForegroundColor() {

    Color col=null;

    JCHiGridNode node = getJCHiGridNode();
    if (node==null)
    	return col;

    Vector v = node.getRowFormat(2).getIndicatorFormats();

    if (v==null) {
	   return col;
    }

    CellFormat cf=null;
    for (Enumeration e=v.elements(); e.hasMoreElements(); ) {
		cf=(CellFormat)e.nextElement();
		if (cf instanceof NodeCellFormat) {
			col=((NodeCellFormat)cf).getForeground();
			break;
		}
    }
    return col;
}

//ChooserDialog stuff
void getSortDataColumnField() {
    // put up scroller list

    if (editor == null) {
    	return;
    }

    // The dialog uses this page as its parent for the title, the choice list and the
    // choiceSelected callback.
    ChooserDialog dlg = new ChooserDialog(this);
    dlg.show();

    if (useOwnFrame) {
    	useOwnFrame = false;
    	frame.dispose();
    }
}

public Frame getFrame() {
    return null;
}

public String getTitle() {
    return LocaleBundle.string("ColumnChooser");
}

/**
 * Entry 0 is the "none" label and entry i is the name of data format i-1 of row format 2; without
 * data formats the list is empty, with no "none" entry either.
 */
public Vector getChoiceList() {
    Vector tempColumnVector =
    getJCHiGridNode().getRowFormat(2).getDataFormats();

    columnVector = new Vector();

    if (tempColumnVector != null) {
		columnVector.addElement (
		    LocaleBundle.string("SortDataColumnNone"));
		for (Enumeration e=tempColumnVector.elements(); e.hasMoreElements(); ) {
		    CellFormat cf=(CellFormat)e.nextElement();
		    String s = new String(cf.getName());
		    columnVector.addElement(s);
		}
    }

    return columnVector;
}

/**
 * Records the index and raises sortDataChanged even for a negative index, which leaves the field's
 * text unchanged; index 0 shows the "none" text.
 */
public void choiceSelected (int itemIndex) {

    columnIndex = itemIndex;

    // use this flag to set sort data in valueChanged()
    sortDataChanged = true;

    if (itemIndex < 0) {
    	return;
    }

    sortDataColumn.setText((itemIndex == 0)?
	LocaleBundle.string ("ChoiceStringNone") :
	(String)columnVector.elementAt(itemIndex));
}



}
