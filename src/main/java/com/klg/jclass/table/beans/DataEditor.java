/*
 * Edits a table's data property in a bean property sheet, either as cells typed into an editable
 * vector source or as a file loaded into a file data source. The radio buttons, the file name
 * field and Browse lead to itemChanged or showSource. Those install a source through
 * setDataSource, then call setStateFile, updateSizePanel and updateData in that order. tableSource
 * keeps the editable source while a file is shown, so going back to table mode, or a failed load,
 * brings the typed cells back. Successful edits end in updateData, which fires a "dataSource"
 * property change carrying the value from getValue.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.TableDataModel;
import com.klg.jclass.table.data.JCBeanFileDataSource;
import com.klg.jclass.table.data.JCEditableVectorDataSource;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.EventObject;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Listens to its own controls and, as a table data listener, to the installed source, so cell
 * changes resize columns and notify the property sheet.
 */
public class DataEditor extends TablePropertyEditor implements ActionListener, ItemListener, FocusListener, JCTableDataListener {
    private JRadioButton	chbxTable;
    private JRadioButton	chbxFile;
    private JTextField		textFName;
    private JButton		buttonBrowse;
    private JButton		buttonClear;
    private JButton		buttonColumns;
    private JButton		buttonRows;
    /**
     * Screen position of the label dialog, stored after each close so the next dialog opens where
     * the last one was left; null until the first dialog is shown.
     */
    private Point		textDialogLocation = null;
    /**
     * The editable cell source. It is kept while a file source is displayed so that table mode can
     * reinstall it.
     */
    private JCEditableVectorDataSource tableSource = null;

    public DataEditor() {
	super(0);

	// The cast requires the view's initial source to be a JCEditableVectorDataSource.
	tableSource = (JCEditableVectorDataSource) tableView.getDataSource();
	updatePixelWidth();
	repaint();
    }

    public Object getValue() {
	// Commits any cell still being edited so the returned data includes it.
	tableView.commitEdit(true);
	return tableView.getData();
    }

    public void setValue(Object d) {
	if (d == null)
	    return;

	// Detaches from the old source before replacing it, so its later events no longer reach this
	// editor.
	if (tableView.getDataSource() != null)
	    tableView.getDataSource().removeTableDataListener(this);
	tableView.setData((DataWrapper)d);
	TableDataModel dataSrc = tableView.getDataSource();
	if (dataSrc != null)
	    dataSrc.addTableDataListener(this);
	// Only a JCBeanFileDataSource counts as file mode; any other source selects table mode, where
	// setStateFile casts it to the editable type.
	boolean isFile = (dataSrc instanceof JCBeanFileDataSource);
	if (isFile) {
	    textFName.setText(((JCBeanFileDataSource) dataSrc).getName());
	}
	setStateFile(isFile);
	super.setValue(d);
    }

    public String getAsText() {
        return tableView.getData().toString();
    }

    public String getJavaInitializationString() {
	return tableView.getData().getJavaInitializationString();
    }

    public void actionPerformed(ActionEvent evt) {
	super.actionPerformed(evt);
	// Each helper ignores events from controls it does not own, so one action reaches only the
	// matching handler.
	textChanged(evt);
	buttonPressed(evt);
    }
    
    public void focusGained(FocusEvent e) {
    }
    
    public void focusLost(FocusEvent e) {
	super.focusLost(e);
	// Leaving the file name field loads the typed name, as pressing Enter does; showSource returns
	// early if that file is already loaded.
	textChanged(e);
    }
    
    
    public void dataChanged(JCTableDataEvent evt) {
	// Cell edits can fill or empty a column, so widths are recomputed before the change is
	// published.
	updatePixelWidth();
	updateData();
    }

    public void itemStateChanged(ItemEvent evt) {
	super.itemStateChanged(evt);
	itemChanged(evt);
    }


    protected void init() {
	super.init(true);
	tableView.setSelectionPolicy(0);
	tableView.setAllowCellResize(4);
    }

    protected JComponent makePropertyPanel() {
	chbxTable	= new JRadioButton( "table", true);
	chbxFile	= new JRadioButton( "file", false);
	ButtonGroup tmpRadioGroup	= new ButtonGroup();
	tmpRadioGroup.add(chbxTable);
	tmpRadioGroup.add(chbxFile);
	textFName	= new JTextField();
	buttonClear	= new JButton( "Clear Cells");
	buttonColumns	= new JButton( "Column Labels...");
	buttonRows	= new JButton( "Row Labels...");
	buttonBrowse	= new JButton( "Browse...");

	GroupPanel leftPanel = new GroupPanel("Data source");
	leftPanel.setLayout(new GridBagLayout());
	GridBagConstraints constr = new GridBagConstraints();

	constr.fill = GridBagConstraints.HORIZONTAL;
	constr.gridwidth = 1 ;
	// RELATIVE places each added component right after the previous one in the row given by gridy.
	constr.gridx = GridBagConstraints.RELATIVE;
	constr.gridy = 1;
	constr.anchor = GridBagConstraints.NORTHWEST;
	constr.insets = new Insets(2, 2, 2, 2);

	// First row: table mode with its three action buttons.
	leftPanel.add(chbxTable, constr);
	leftPanel.add(buttonClear, constr);
	leftPanel.add(buttonColumns, constr);
	leftPanel.add(buttonRows, constr);
	constr.gridy++;
	// Second row: file mode, with the name field spanning the three button columns and Browse
	// after it.
	leftPanel.add(chbxFile, constr);
	constr.gridwidth = 3;
	leftPanel.add(textFName, constr);
	// Reset so Browse takes a single cell.
	constr.gridwidth = 1;
	leftPanel.add(buttonBrowse, constr);

	chbxTable.addItemListener(DataEditor.this);
	chbxFile.addItemListener(DataEditor.this);
	buttonClear.addActionListener(DataEditor.this);
	buttonColumns.addActionListener(DataEditor.this);
	buttonRows.addActionListener(DataEditor.this);
	buttonBrowse.addActionListener(DataEditor.this);
	textFName.addActionListener(DataEditor.this);
	textFName.addFocusListener(DataEditor.this);

	return leftPanel;
    }

    protected void updatePropertyPanel(JCCellRange range) {
    }


    protected void updateData() {
	// The old value is null, so PropertyChangeSupport fires even when the new value equals the
	// previous one.
	support.firePropertyChange("dataSource", null, getValue());
    }

    private void setStateFile(boolean isFile) {
	if (isFile) {
	    setSelected(chbxFile, true);
	    tableView.setPixelWidth(-998, 33001);
	} else {
	    setSelected(chbxTable, true);
	    // Re-reads the installed source so tableSource follows it; the cast requires a
	    // JCEditableVectorDataSource.
	    tableSource = (JCEditableVectorDataSource ) tableView.getDataSource();
	    updatePixelWidth();
	}
	// Clear and the label buttons act only on the editable source, so they are disabled in file
	// mode.
	setSelected(!isFile);
    }


    private void browseFile() {
	JFileChooser fc = new JFileChooser(); 
	fc.setDialogTitle("Load Data Source");
	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

	int rv = fc.showOpenDialog(DataEditor.this);
	// Cancelling the chooser changes nothing.
	if ( rv!= JFileChooser.APPROVE_OPTION )
	    return;

	File file = fc.getSelectedFile();
	if ( file == null ) { 
	    return;
	}

	textFName.setText(file.getAbsolutePath());
	// Loads the chosen file at once rather than waiting for Enter or focus loss.
	showSource();
    }


    private void clearData() {
	// Repaint is suspended and the listener removed so that setting every cell does not run
	// dataChanged, with its resize and property event, once per cell; a single update runs at the
	// end.
	tableView.setRepaintEnabled(false);
	tableSource.removeTableDataListener(this);
	// Only cell values are blanked; row and column counts and labels stay as they are.
	for (int r=0; r < tableSource.getNumRows(); r++)
	    for (int c=0; c < tableSource.getNumColumns(); c++)
		tableSource.setCell(r, c, "");
	tableSource.addTableDataListener(this);
	updatePixelWidth();
	tableView.setRepaintEnabled(true);
	updateData();
    }


    /**
     * A column gets width 70 only when its label and all its cells are empty, and 33001 otherwise;
     * e.g. a null label with cells "" and "  " gives 70, while one cell "x" gives 33001.
     */
    private void updatePixelWidth() {
	for (int c=0; c < tableSource.getNumColumns(); c++) {
	    boolean empty = isEmpty(tableSource.getTableColumnLabel(c));
	    if (empty) {
		for (int r=0; r < tableSource.getNumRows(); r++) {
		    if (!isEmpty(tableSource.getTableDataItem(r, c))) {
			empty = false;
			break;
		    }
		}
	    }
	    if (empty)
	        tableView.setPixelWidth(c, 70);
	    else
	        tableView.setPixelWidth(c, 33001);
	}
    }

    private boolean isEmpty(Object o) {
	// Non-String values count as empty, so a column holding only numbers or other objects is sized
	// as blank.
	return (o==null || !(o instanceof String) || ((String) o).trim().length()==0);
    }


    private void editLabels(boolean isRows) {
	// create text dialog
	TextDialog dlg = new TextDialog(new JFrame(), (isRows ? "Row" : "Column") + " Labels");

	// init it with data
	JCEditableVectorDataSource table = (JCEditableVectorDataSource) tableView.getDataSource();
	// Labels are shown one per line; the toString and toVector helpers below convert in both
	// directions.
	dlg.setText(isRows ? toString(table.getRowLabels(), "\n") : 
		    toString(table.getColumnLabels(), "\n"));
	dlg.pack();
        // The first position is centred from the screen size and this editor's size, clamped at
        // zero; e.g. a 1280x1024 screen and a 400x300 editor give (440, 362).
        if (textDialogLocation == null) {
	    Rectangle screen = GraphicsUtil.getScreenBounds(dlg.getContentPane());
	    Dimension dlgSz = getSize();
	    textDialogLocation = new Point(Math.max((screen.width-dlgSz.width)/2, 0), 
				Math.max((screen.height-dlgSz.height)/2, 0));
	}
	dlg.setLocation(textDialogLocation);

	// process the result
	dlg.setVisible(true);
	// The dialog is modal, so this runs only after it closes; the position it was moved to is kept
	// for next time.
	textDialogLocation = dlg.getLocation();
	// Labels change only on OK; Cancel leaves the result false.
	if (dlg.getResult()) {
	    String text = dlg.getText();
	    // Each line becomes one label, blank lines included.
	    if (isRows)
		table.setRowLabels(toVector(text, "\n"));
	    else
		table.setColumnLabels(toVector(text, "\n"));
	    updateData();
	}
	repaint();
    }


    private void setSelected(boolean isTable) {
	buttonColumns.setEnabled(isTable);
	buttonClear.setEnabled(isTable);
	buttonRows.setEnabled(isTable);
    }

    protected void showSource() {
	TableDataModel dataSrc = tableView.getDataSource();
	String fName = textFName.getText().trim();
	// An empty name does nothing.
	if (fName.length() < 1) 
	    return;
	// Names are compared ignoring case, so re-entering the loaded file's name does not reload it.
	if (dataSrc instanceof JCBeanFileDataSource &&
	    ((JCBeanFileDataSource) dataSrc).getName().equalsIgnoreCase(fName))
	    return;

	// Commits pending cell edits before the source is swapped out.
	tableView.commitEdit(true);
	try {
	    FileInputStream fis = new FileInputStream(fName);
	    JCBeanFileDataSource dataSource = new JCBeanFileDataSource(fName, fis);
	    fis.close();
	    // On success the file source replaces the view's source and the editor switches to file
	    // mode.
	    setDataSource(dataSource);
	    setStateFile(true);
	    updateSizePanel();
	    updateData();
	    return;
	} catch (FileNotFoundException e) {
	    if (fName.length()==0)
		errorMessageBox("Please enter data file name first.");
	    else if (chbxFile.isSelected())
		errorMessageBox("Specified data file is not found.");
	} catch (IOException e) {
	    errorMessageBox("Specified data file is not valid: " + e);
	}
	// Every failure ends here: the editable source is reinstalled only if another source is
	// displayed, and table mode is selected either way.
	boolean restore = !(tableView.getDataSource() instanceof JCEditableVectorDataSource);
	if (restore)
	    setDataSource((TableDataModel)tableSource);
	setStateFile(false);
	if (restore) {
	    updateSizePanel();
	    updateData();
	}
    }

    protected void setDataSource(TableDataModel ds) {
	if (tableView.getDataSource() != null)
	    tableView.getDataSource().removeTableDataListener(this);
	tableView.setDataSource(ds);
	// The listener is added to tableSource, whatever source ds is.
	tableSource.addTableDataListener(this);
    }

    private void itemChanged(ItemEvent evt) {
	Object src = evt.getSource();
	// Reads which button is selected rather than the event's state, so both events of one switch
	// lead to the same action.
	if ( !src.equals(chbxTable) && !src.equals(chbxFile) )
	    return;

	tableView.commitEdit(true);

	if (chbxTable.isSelected()) {
	    // Creates an empty editable source if none exists yet; otherwise the earlier cells come
	    // back.
	    if (tableSource==null)
		tableSource = new JCEditableVectorDataSource();
	    setDataSource((TableDataModel)tableSource);
	    setStateFile(false);
	    updateSizePanel();
	    updateData();
	} else 
	    showSource();
    }

    private void buttonPressed(ActionEvent e) {
	Object src = e.getSource();

	if ( src.equals(buttonBrowse) ) {
	    browseFile();
	} else if ( src.equals(buttonClear) ) {
	    clearData();
	} else if ( src.equals(buttonColumns) || src.equals(buttonRows)) {
	    // One handler serves both label buttons; the flag says which labels to edit.
	    editLabels(src.equals(buttonRows));
	}
    }

    private void textChanged(EventObject e) {
	Object src = e.getSource();
	if ( src.equals(textFName) )
	    showSource();
    } 


    /**
     * Splits str at delim, keeping delimiters as tokens so empty entries survive. For example,
     * "a\n\nb" yields a, "" and b, while "a\n" yields only a. Null gives null and "" an empty
     * vector.
     */
    public static Vector toVector(String str, String delim) {
	if (str == null) return null;
	StringTokenizer st = new StringTokenizer(str, delim, true);
	Vector vect = new Vector();
	while(st.hasMoreTokens()) {
	    String s = st.nextToken();
	    // A delimiter token here means two delimiters in a row, an empty entry; after a real value
	    // the following delimiter is consumed.
	    if (s.equalsIgnoreCase(delim))
	        s = "";
	    else if (st.hasMoreTokens())
		st.nextToken();
	    vect.addElement(s);
	}
	return vect;
    }


    /**
     * Joins elements with delim, writing non-String elements as empty entries; e.g. a, null, b
     * with "\n" gives "a\n\nb". Null or empty vectors give an empty string.
     */
    public static String toString(Vector vect, String delim) {
	if (vect == null) return "";
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < vect.size(); i++) {
	    Object obj = vect.elementAt(i);
	    if (obj instanceof String)
		sb.append((String)obj);
	    sb.append(delim);
	}
	// drop the trailing delimiter
	if (sb.length() > 0)
	    sb.setLength(sb.length() - 1);
	return sb.toString();
    }


    /**
     * Modal text editor for a label list; the caller reads getResult and getText after setVisible
     * returns.
     */
    class TextDialog extends JDialog implements ActionListener {
	private JTextArea	text;
	private JButton     	buttonOK;
	/**
	 * True only when OK closed the dialog.
	 */
	private boolean		result = false;

	TextDialog(Frame parent, String title) {
	    super(parent, title, true);
	    getContentPane().setLayout(new BorderLayout(0, 10));

	    JPanel centerPanel = new JPanel();
	    centerPanel.setLayout(new BorderLayout());
	    text = new JTextArea("", 15, 50);
	    centerPanel.add("Center", text);


	    //
	    // The OK and Cancel buttons
	    //
	    JPanel buttonPanel = new JPanel();
	    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 8, 8));

	    buttonOK = new JButton("OK");
	    buttonPanel.add(buttonOK);

	    JButton buttonCancel = new JButton("Cancel");
	    buttonPanel.add(buttonCancel);

	    // Lay out the text area and the buttons.
	    getContentPane().add("Center", centerPanel);
	    getContentPane().add("South", buttonPanel);

	    buttonCancel.addActionListener(this);
	    buttonOK.addActionListener(this);

	    // Puts the dialog's top-left corner at the parent's centre; editLabels moves it again
	    // before showing it.
	    setLocation();
	    pack();
	    repaint();
	}

	public void setText(String str) {
	    text.setText(str);
	}

	public boolean getResult() {
	    return result;
	}

	public String getText() {
	    return text.getText();
	}

	//
	// Handle events: ButtonClick
	//
	public void actionPerformed(ActionEvent evt) {
	    Object src = evt.getSource();
	    if (src instanceof JButton) {
		// Any other button, here Cancel, leaves the result false.
		result = src.equals(buttonOK) ? true : false;
		setVisible(false); 	// And close the dialog
	    } 
	}

	private void setLocation() {
	    Container parentFrame = getParent();
	    Point parentLoc = parentFrame.getLocation();
	    Dimension parentSize = parentFrame.getSize();
	    setLocation(parentLoc.x + (parentSize.width / 2),
			parentLoc.y + (parentSize.height / 2));
	}
    }

}
