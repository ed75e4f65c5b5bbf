/*
 * Builds and drives a customizer page that edits one summary column and its cell format in a
 * hierarchical grid. The inherited cellFormat and summaryColumn are the model, and the Swing
 * controls are the view. showValue copies the model into the controls and enables only the
 * controls that apply to the current column type. Every listener funnels into valueChanged, which
 * writes the controls back and fires one grid event when anything changed. The table and column
 * pickers use a ChooserDialog that calls back into this page. Its choices are recorded in the
 * transient flags, indexes and vectors, and only reach the model on the next valueChanged.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeModel;

public class CellSummaryColumnPage extends CellFormatPage
			 implements java.awt.event.ActionListener,
						java.awt.event.ItemListener,
						ChooserDialogParent
{
	/**
	 * Its entries come from the converter's summary column type strings, in the same order as
	 * JCHiGridConverter.summaryColumnTypeValues, which showValue relies on when mapping a type
	 * back to an index.
	 */
	JComboBox  			columnType;
	/**
	 * Read-only display of the chosen table's description. The table itself is only changed
	 * through the button and the chooser dialog.
	 */
	JTextField 			datasourceTable;
	JButton				datasourceTableButton;
	JTextField 			datasourceColumn;
	JButton				datasourceColumnButton;
	JComboBox			aggregateType;
	JComboBox			dataType;
	JTextField			unboundClass;
	JRadioButton  		selectCellRenderer;
	JComboBox    		JCCellRenderer;
	JRadioButton  		selectCustomCellRenderer;
	JTextField			customCellRenderer;
	JLabel				labelColumnType;
	JLabel				labelDatasourceTable;
	JLabel				labelDatasourceColumn;
	JLabel				labelAggregateType;
	JLabel				labelDataType;
	JLabel				labelUnboundClass;

	/**
	 * Makes the stock-renderer and custom-renderer radio buttons mutually exclusive. valueChanged
	 * reads whichever one is selected to pick the renderer name.
	 */
	javax.swing.ButtonGroup   cbGroup1;

	// variables for table (column) chooser
	transient java.awt.Frame frame;
	/**
	 * When set, getLevelTable and getColumnField dispose frame after the dialog returns and clear
	 * this flag.
	 */
	transient boolean useOwnFrame;
	/**
	 * Chooses the mode of the shared ChooserDialogParent callbacks: true for picking a table,
	 * false for picking a column. It must be set before the dialog is created.
	 */
	transient boolean tableChooser;
	/**
	 * Set by choiceSelected and consumed and cleared by valueChanged, so a pick is applied to the
	 * model exactly once.
	 */
	transient boolean tableChanged;
	/**
	 * tableVector holds descriptions and tableValueVector holds meta IDs. They are filled together
	 * by addTable, so the same index refers to the same table in both.
	 */
	transient Vector  tableVector;
	transient Vector  tableValueVector;
	/**
	 * Index of the chosen entry in tableVector. A negative value means no table, which
	 * valueChanged turns into table 0.
	 */
	transient int 	  tableIndex;
	transient boolean columnChanged;
	transient Vector  columnVector;
	/**
	 * Index into columnVector. A negative value makes valueChanged clear the column name to an
	 * empty string.
	 */
	transient int 	  columnIndex;

	public CellSummaryColumnPage()
	{
		super (LocaleBundle.string("CellSummaryColumn"));
		init();
	}

	/**
	 * Builds the two panels, fills the combo boxes, and wires this page as the listener for every
	 * control. It ends by disabling everything until showValue has a column to show.
	 */
	public void init()
	{
		setLayout(new java.awt.BorderLayout());

		// Text fields commit their value when they lose focus as well as on Enter. The
		// isInitializing guard stops programmatic updates from writing back into the model.
		FocusAdapter focusListener = new FocusAdapter() {
									public void focusLost(FocusEvent e) {
										if (isInitializing()) { return; }
										valueChanged();
     									}
								};

		String	none = new String (LocaleBundle.string("ChoiceStringNone"));

		JPanel cp1 = new JPanel();
		columnType = new JComboBox();		//supply choices later

		JPanel datasourceTablePanel = new JPanel(new BorderLayout(2, 2));
		datasourceTable = new JTextField(none, 16);
		datasourceTableButton = new JButton("...");

		JPanel datasourceColumnPanel = new JPanel(new BorderLayout(2, 2));
		datasourceColumn = new JTextField(none, 16);
		datasourceColumnButton = new JButton("...");

		aggregateType = new JComboBox();	//supply choices later
		dataType = new JComboBox();			//supply choices later
		unboundClass = new JTextField ("", 20);

		labelColumnType = new JLabel(LocaleBundle.string("SummaryColumnType"));
		labelDatasourceTable = new JLabel(LocaleBundle.string("DatasourceTable"));
		labelDatasourceColumn = new JLabel(LocaleBundle.string("DatasourceColumn"));
		labelAggregateType = new JLabel(LocaleBundle.string("AggregateType"));
		labelDataType = new JLabel(LocaleBundle.string("DataType"));
		labelUnboundClass = new JLabel(LocaleBundle.string("UnboundClass"));

		JPanel cp2 = new JPanel();

		cbGroup1 = new javax.swing.ButtonGroup ();

		selectCellRenderer = new JRadioButton ("", true);
		JCCellRenderer = new JComboBox();
		selectCustomCellRenderer = new JRadioButton ("", false);
		customCellRenderer = new JTextField ("", 30);

		cbGroup1.add (selectCellRenderer);
		cbGroup1.add (selectCustomCellRenderer);

		JPanel jpn1 = new JPanel();

		jpn1.setBorder (new TitledBorder(LocaleBundle.string("Renderer")));
		jpn1.setLayout (new JCAlignLayout());

		cp1.setLayout(new JCAlignLayout());

		// add items to combo box
		String choiceList[];
		choiceList = JCHiGridConverter.getSummaryColumnTypeStrings();
		for (int ii = 0; ii < choiceList.length; ii++)
			columnType.addItem (choiceList[ii]);
			// Only the combo contents come from the loop. The listener is added once, after all
			// items exist.
			columnType.addItemListener (this);

		datasourceTable.setEditable(false);
		datasourceTableButton.addActionListener (this);
		datasourceTablePanel.add (datasourceTable, "Center");
		datasourceTablePanel.add (datasourceTableButton, "East");

		datasourceColumn.setEditable(false);
		datasourceColumnButton.addActionListener (this);
		datasourceColumnPanel.add (datasourceColumn, "Center");
		datasourceColumnPanel.add (datasourceColumnButton, "East");

		// add items to combo box
		choiceList = JCHiGridConverter.getAggregateTypeStrings();
		for (int ii = 0; ii < choiceList.length; ii++)
			aggregateType.addItem (choiceList[ii]);
			aggregateType.addItemListener (this);

		choiceList = JCHiGridConverter.getMetaDataModelTypeStrings();
		for (int ii = 0; ii < choiceList.length; ii++)
			dataType.addItem (choiceList[ii]);
			dataType.addItemListener (this);

			unboundClass.addActionListener (this);
			unboundClass.addFocusListener (focusListener);

		cp1.add (labelColumnType);
		cp1.add (columnType);

		cp1.add (labelDatasourceTable);
		cp1.add (datasourceTablePanel);

		cp1.add (labelDatasourceColumn);
		cp1.add (datasourceColumnPanel);

		cp1.add (labelAggregateType);
		cp1.add (aggregateType);

		cp1.add (labelDataType);
		cp1.add (dataType);

		cp1.add (labelUnboundClass);
		cp1.add (unboundClass);

		add (cp1, "North");

		cp2.setLayout (new BorderLayout());

		/* Cell Renderer */
		selectCellRenderer.addItemListener (this);

		// The stock renderer list is a static list shared with CellEditPage. If it is null, the
		// combo stays empty and only a custom renderer name can be used.
		if (CellEditPage.cellRendererClasses != null)
		{
			int count = CellEditPage.cellRendererClasses.size();
			for (int ii = 0; ii < count; ii++)
				JCCellRenderer.addItem ((String)CellEditPage.cellRendererClasses.elementAt(ii));
		}

		JCCellRenderer.addItemListener (this);

		selectCustomCellRenderer.addItemListener (this);
		customCellRenderer.addActionListener (this);
		customCellRenderer.addFocusListener (focusListener);

		jpn1.add (selectCellRenderer);
		jpn1.add (JCCellRenderer);

		jpn1.add (selectCustomCellRenderer);
		jpn1.add (customCellRenderer);

		cp2.add (jpn1, "North");

		add (cp2, "Center");

		disableAll();
	}

	/**
	 * Greys out every label, button and editor. It is used both at start-up and whenever there is
	 * no cell format or summary column to edit.
	 */
	void disableAll ()
	{
		labelColumnType.setEnabled(false);
		columnType.setEnabled(false);
		labelDatasourceTable.setEnabled(false);
		datasourceTableButton.setEnabled(false);
		labelDatasourceColumn.setEnabled(false);
		datasourceColumnButton.setEnabled(false);
		labelAggregateType.setEnabled(false);
		aggregateType.setEnabled(false);
		labelDataType.setEnabled(false);
		dataType.setEnabled(false);
		labelUnboundClass.setEnabled(false);
		unboundClass.setEnabled(false);

		selectCellRenderer.setEnabled (false);
		JCCellRenderer.setEnabled (false);
		selectCustomCellRenderer.setEnabled (false);
		customCellRenderer.setEnabled (false);
	}

	/**
	 * Applies the controls to the model in a fixed order: column type, then the pending table or
	 * column pick, aggregate type, data type, unbound class name, and finally the renderer. It
	 * fires a grid event if any step changed something.
	 */
	public void valueChanged() {

		// Without both model objects there is nothing to edit, so the page is greyed out instead
		// of throwing.
		if (cellFormat == null || summaryColumn == null) {
			disableAll();
			return;
		}

		String rendererName;
	    boolean	propertyChanged = false;

		// set columnType and info
		String summaryColumnType = (String)columnType.getSelectedItem();
		JCTypeConverter converter = new JCTypeConverter();
		int colTypeValue = JCHiGridConverter.toSummaryColumnType(converter, summaryColumnType, 1);
		int previousColumnType = summaryColumn.getColumnType();
		// A change of column type reinitializes the summary column and returns early, so any other
		// control edits made in the same pass are dropped. showValue then resets the controls to
		// match the fresh model.
		if (previousColumnType != colTypeValue)
		{
			// need to init before doing anything else (except set columnType)
			int aggType = 0;
			String name = "";
			int dataType;
			switch (colTypeValue)
			{
				case 2: // data column
					// The column name survives only between data (2) and aggregate (3) types. For
					// example, switching aggregate to data keeps the name, while switching static
					// to data starts with an empty name.
					if (previousColumnType == 3)
						name = summaryColumn.getName();
					summaryColumn.init (summaryColumn.getTable(), name,
										2, aggType, summaryColumn.getDataType());
					break;
				case 3: // aggregate column
					if (previousColumnType == 2)
						name = summaryColumn.getName();
					// A new aggregate column takes the default aggregate type that the summary
					// column reports for its current data type. The local dataType here holds that
					// aggregate type, not a data type.
					dataType = summaryColumn.getDefaultAggregateType(summaryColumn.getDataType());
					summaryColumn.init (summaryColumn.getTable(), name,
										3, dataType, summaryColumn.getDataType());
					break;
				case 4: // unbound (custom class) column
					summaryColumn.init (summaryColumn.getTable(), "",
										4, aggType, summaryColumn.getDataType());
					break;
				default: // static column
					// A static column resets to table 0, uses the cell's current text as its name,
					// and gets fixed type values.
					summaryColumn.init (0,  cellFormat.getText(),
										1, aggType, 1005);
					break;
			}
			// Recomputes the data type before copying the identifier to the cell name, because the
			// identifier may depend on the reinitialized fields.
			updateDefaultDataType();
			updateColumnIdentifier();
			showValue();
			// fire event
			getJCHiGridNode().setChanged ();
	    	JCHiGridEvent jgev = new JCHiGridEvent
								(getJCHiGridNode().getGridProperties(),
								 getJCHiGridNode());
			getJCHiGridNode().getGridProperties().
												 fireJCHiGridEvent (jgev);
			return;
		}

		// table and column changes can be done only when a tableChooser has been set
		if (tableChanged)
		{
			tableChanged = false;
			propertyChanged = true;
			if (tableIndex < 0)
				summaryColumn.setTable(0);
			else
			  summaryColumn.setTable((Integer)tableValueVector.elementAt(tableIndex));

			summaryColumn.setIdentifier();
			updateDefaultDataType();
			updateColumnIdentifier();
		}

		if (columnChanged)
		{
			columnChanged = false;
			propertyChanged = true;
			if (columnIndex < 0)
				summaryColumn.setName("");
			else
			  summaryColumn.setName((String)columnVector.elementAt(columnIndex));

			summaryColumn.setIdentifier();
			updateDefaultDataType();
			updateColumnIdentifier();
		}

		// set aggregateType info
		int aggType = JCHiGridConverter.toAggregateType(converter, (String)aggregateType.getSelectedItem(), 0);
		// Changing the aggregate also re-derives the data type, since a count aggregate forces a
		// fixed type in updateDefaultDataType.
		if (summaryColumn.getAggregateType() != aggType)
		{
			propertyChanged = true;
			summaryColumn.setAggregateType (aggType);

			summaryColumn.setIdentifier();
			updateDefaultDataType();
			updateColumnIdentifier();
		}

		// set dataType info
		int mmType = JCHiGridConverter.toMetaDataModelType(converter, (String)dataType.getSelectedItem(), 1010);
		// The data type is compared after any re-derivation above. For data and aggregate columns
		// the combo was just set to the derived type, so usually only a user edit on an unbound
		// column differs here.
		if (summaryColumn.getDataType() != mmType)
		{
			propertyChanged = true;
			summaryColumn.setDataType(mmType);
		}

		// set unboundClass
		if (colTypeValue == 4)
		{
			String uClass = unboundClass.getText();
			if (!uClass.equals(summaryColumn.getName()))
			{
				propertyChanged = true;
				summaryColumn.setName(uClass);

				summaryColumn.setIdentifier();
				updateDefaultDataType();
				updateColumnIdentifier();
			}
		}

		// set cellRenderer
		if (selectCellRenderer.isSelected())
			rendererName = new String((String)JCCellRenderer.getSelectedItem());
		else
			rendererName = customCellRenderer.getText();

		// The renderer is only reloaded when its class name differs from the current one, so
		// repeated calls do not reload the class. If the class cannot be found, the stack trace is
		// printed and an error dialog is shown, and the old renderer stays.
		if (rendererName != null && !rendererName.equals(""))
		{
			try {
				Class currentRenderer = cellFormat.getCellRenderer();
				if (currentRenderer == null || !rendererName.equals(currentRenderer.getName()))
				{
					propertyChanged = true;
					cellFormat.setCellRenderer(Class.forName(rendererName));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				ErrorDialog.showError(this, e.toString());
			}
		}
		else // Notify an error, if an empty renderer specified.
			ErrorDialog.showError(this, LocaleBundle.string("NoRendererClassSupplied"));

		// update
		if (propertyChanged)
		{
			getJCHiGridNode().setChanged ();
			JCHiGridEvent jgev = new JCHiGridEvent
								(getJCHiGridNode().getGridProperties(),
								 getJCHiGridNode());
			getJCHiGridNode().getGridProperties().fireJCHiGridEvent (jgev);
		}
	}

	/**
	 * Show the attribute values
	 */
	public void showValue() {
		// Enabling is done per control group according to the column type. For example, a static
		// column (1) disables the table, column, aggregate, data type and unbound fields, while an
		// aggregate column (3) enables the table, column and aggregate controls.
		if (cellFormat == null || summaryColumn == null) {
			disableAll();
			return;
		}

		if (!columnType.isEnabled())
		{
			columnType.setEnabled(true);
			labelColumnType.setEnabled(true);
		}

		// set column Type
		int colType = summaryColumn.getColumnType();
		int select = -1;
		for (int ii = 0; ii < JCHiGridConverter.summaryColumnTypeStrings.length; ii++)
			if (colType == JCHiGridConverter.summaryColumnTypeValues[ii])
			{
				select = ii;
				break;
			}

		// If the model's type is not in the value table, select stays at -1 and the first entry is
		// shown instead of an invalid index.
		select = Math.max (0, select);
		columnType.setSelectedIndex(select);

		// set table // do not use table identifier but description.
		if (colType == 1)
		{
			if (datasourceTableButton.isEnabled())
			{
				datasourceTableButton.setEnabled(false);
				labelDatasourceTable.setEnabled(false);
			}
			datasourceTable.setText (LocaleBundle.string("ChoiceStringNone"));
		}
		else
		{
			if (!datasourceTableButton.isEnabled())
			{
				datasourceTableButton.setEnabled(true);
				labelDatasourceTable.setEnabled(true);
			}
			// The stored table is a meta ID, so it is shown as that table's description from the
			// meta data tree.
			datasourceTable.setText(getMetaDataDescription(summaryColumn.getTable()));
		}

		// set column // do not use index but real name.
		// if static or unbound, then the default should be "none" and disable
		if (colType == 1 || colType == 4)
		{
			if (datasourceColumnButton.isEnabled())
			{
				datasourceColumnButton.setEnabled(false);
				labelDatasourceColumn.setEnabled(false);
			}
			datasourceColumn.setText(LocaleBundle.string("ChoiceStringNone"));
		}
		else
		{
			if (!datasourceColumnButton.isEnabled())
			{
				datasourceColumnButton.setEnabled(true);
				labelDatasourceColumn.setEnabled(true);
			}
			String colName = summaryColumn.getName();
			if (colName == null || colName.length() == 0)
				colName = new String (LocaleBundle.string("ChoiceStringNone"));
			datasourceColumn.setText(colName);
		}


		// set aggregate type
		int select2 = -1;
		int aggType;
		if (colType == 3)
		{
			if (!aggregateType.isEnabled())
			{
				aggregateType.setEnabled(true);
				labelAggregateType.setEnabled(true);
			}
			aggType = summaryColumn.getAggregateType();
		}
		else
		{
			if (aggregateType.isEnabled())
			{
				aggregateType.setEnabled(false);
				labelAggregateType.setEnabled(false);
			}
			// Non-aggregate columns show the entry whose value is 0, or the first entry if there
			// is none, while the combo is disabled.
			aggType = 0;
		}

		for (int ii = 0; ii < JCHiGridConverter.aggregateTypeStrings.length; ii++)
			if (aggType == JCHiGridConverter.aggregateTypeValues[ii])
			{
				select2 = ii;
				break;
			}

		select2 = Math.max (0, select2);
		aggregateType.setSelectedIndex (select2);

		// set dataType
		int select3 = -1;
		// Only unbound columns let the user pick a data type. Other types derive it from the data
		// source, but the combo still displays it.
		if (colType == 4)
		{
			if (!dataType.isEnabled())
			{
				dataType.setEnabled(true);
				labelDataType.setEnabled(true);
			}
		}
		else
		{
			if (dataType.isEnabled())
			{
				dataType.setEnabled(false);
				labelDataType.setEnabled(false);
			}
		}

		setDataType(summaryColumn.getDataType());

		// set Unbound Class
		if (colType == 4)
		{
			if (!unboundClass.isEnabled())
			{
				unboundClass.setEnabled(true);
				labelUnboundClass.setEnabled(true);
			}
	    	String name = summaryColumn.getName();
			unboundClass.setText (summaryColumn.getName() == null ? "" : name);
		}
		else
		{
			if (unboundClass.isEnabled())
			{
				unboundClass.setEnabled(false);
				labelUnboundClass.setEnabled(false);
			}
			unboundClass.setText ("");
		}

		if (!selectCellRenderer.isEnabled())
		{
			selectCellRenderer.setEnabled (true);
			JCCellRenderer.setEnabled (true);
			selectCustomCellRenderer.setEnabled (true);
			customCellRenderer.setEnabled (true);
		}

		Class cls = cellFormat.getCellRenderer();

		// A renderer class found in the stock list is shown in the combo. Any other class name
		// goes into the custom field with its radio button selected. With no renderer, or no stock
		// list, the renderer controls are left as they were.
		if (cls != null && CellEditPage.cellRendererClasses != null)
		{
			String clsName = cls.getName();

			int select4 = -1;
			int size = CellEditPage.cellRendererClasses.size();
			for (int ii = 0; ii < size; ii++)
			{
				if (clsName.equals ((String)CellEditPage.cellRendererClasses.elementAt(ii)))
				{
					select4 = ii;
					break;
				}
			}

			if (select4 != -1)
			{
				JCCellRenderer.setSelectedIndex (select4);
				selectCellRenderer.setSelected (true);
			}
			else
			{
				customCellRenderer.setText (clsName);
				selectCustomCellRenderer.setSelected (true);
			}
		}
	}

	/**
	 * Selects the combo entry whose meta data value equals type, falling back to index 0 when
	 * there is no match. It only changes the view, not the model.
	 */
	void setDataType(int type)
	{
		int select5 = -1;

		// uses the meta data type (NOT Java type!)
		for (int ii = 0; ii < JCHiGridConverter.metaDataModelTypeStrings.length; ii++)
			if (type == JCHiGridConverter.metaDataModelTypeValues[ii])
			{
				select5 = ii;
				break;
			}

		select5 = Math.max (0, select5);
		dataType.setSelectedIndex (select5);
	}

	/**
	 * The arguments are not stored here, so the page shows whatever cellFormat and summaryColumn
	 * it already holds.
	 */
	public void setJCHiGridNode(JCHiGridNode jchgn, CellFormat cf, SummaryColumn sc) {
		showValue();
	}

	public void setSelectedColumn (CellFormat format, SummaryColumn summary) {
		super.setSelectedColumn (format, summary);
		// Clears the custom renderer field before showValue. Otherwise a custom name from the
		// previous column would linger when the new column's renderer is a stock class.
		customCellRenderer.setText ("");
		showValue();
	}

	/**
	 * The buttons first run the chooser, which only records the pick. The following valueChanged
	 * then applies it, so the order matters. Enter in a text field goes straight to valueChanged.
	 */
	public void actionPerformed (ActionEvent ev) {
		if (isInitializing()) { return; }
		if (ev.getSource() instanceof JButton) {
			JButton b = (JButton) ev.getSource();
	    	if (b.equals (datasourceTableButton))
				getLevelTable();

		    else if (b.equals (datasourceColumnButton))
				getColumnField();
	    }

	    valueChanged();
	}

	public void itemStateChanged(ItemEvent ev) {
		if (isInitializing()) { return; }
		valueChanged();
	}

	/**
	 * The mode flag is set before the dialog exists because the dialog calls getTitle and
	 * getChoiceList on this page. Does nothing when there is no editor to supply the meta data
	 * tree.
	 */
	void getLevelTable () {
		if (editor==null) { return; }
		tableChooser = true;
	    ChooserDialog chooser = new ChooserDialog (this);
	    chooser.show();
		if (useOwnFrame)
		{
			useOwnFrame = false;
			frame.dispose();
		}
	}

	void getColumnField () {
		if (editor==null) { return; }
		tableChooser = false;
	    ChooserDialog chooser = new ChooserDialog (this);
	    chooser.show();
		if (useOwnFrame)
		{
			useOwnFrame = false;
			frame.dispose();
		}
	}

// ChooserDialogParent Implementation

	public String getTitle () {
		if (tableChooser)
			return LocaleBundle.string("TableChooser");
		else
			return LocaleBundle.string("ColumnChooser");
	}

	/* This method is called by the ChooserDialog to obtain the choice list:
	 * the tables when the table chooser is active, otherwise the columns
	 * of the summary column's table.
	 */
	public Vector getChoiceList()
	{
		/* Choose which box to set */
		Vector returnVector = new Vector();
		TreeModel dt = editor.getMetaDataTree();
		if (dt == null)
			return returnVector;

		MetaDataModel metaDataModel = (MetaDataModel)dt.getRoot();
		if (metaDataModel == null)
			return returnVector;

		if (tableChooser)
		{
			tableValueVector = new Vector();
			// add the root first
			addTable (returnVector, tableValueVector, metaDataModel);
			createTableList(returnVector, tableValueVector, metaDataModel);
			tableVector = returnVector;
		}
		else // column chooser
		{
			if (summaryColumn != null)
			{
				createColumnList (returnVector, summaryColumn.getTable(), metaDataModel);
				columnVector = returnVector;
			}
		}

		return returnVector;
	}

	/**
	 * Walks the meta data tree depth first and in pre-order: each node is added before its own
	 * children, recursively.
	 */
	void createTableList(Vector nameVector, Vector valueVector, MetaDataModel metaModel)
	{
		TreeIterator iter = ((DataSourceTreeNode)metaModel).getIterator();

		while (iter.hasMoreElements())
		{
			MetaDataModel dm = (MetaDataModel)iter.get();

			addTable (nameVector, valueVector, dm);

			/* Handle the children of the current node. */
			createTableList(nameVector, valueVector, dm);

			iter.nextElement();
		}
	}

	void addTable(Vector nameVector, Vector valueVector, MetaDataModel metaModel)
	{
		String description = metaModel.getDescription();
		// A single space stands in for a missing description so the name and value vectors stay
		// the same length.
		if (description == null)
			description = new String(" ");

		nameVector.addElement (description);
		valueVector.addElement (new Integer(metaModel.getMetaID()));
	}

	/**
	 * Lists the column identifiers of the table with the given ID, in index order. If the table is
	 * not found, the vector stays empty. If reading the columns fails, the stack trace is printed
	 * and the vector keeps whatever columns were added before the failure.
	 */
	void createColumnList (Vector vector, int tableID, MetaDataModel metaModel)
	{
		MetaDataModel meta = getMetaTable (tableID, metaModel);
		if (meta != null)
		{
			int columnCount = 0;
			try {
				columnCount = meta.getColumnCount();
				for (int ii = 0; ii < columnCount; ii++)
				{
					String columnName = meta.getColumnIdentifier (ii);
					vector.addElement (columnName);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Depth-first search that checks the node itself before its children and returns the first
	 * node whose meta ID matches, or null.
	 */
	MetaDataModel getMetaTable (int tableID, MetaDataModel metaModel)
	{
		if (metaModel.getMetaID() == tableID)
			return metaModel;

		TreeIterator iter = ((DataSourceTreeNode)metaModel).getIterator();
		MetaDataModel nullModel = null;
		while (iter.hasMoreElements())
		{
			MetaDataModel dm = getMetaTable (tableID, (MetaDataModel)iter.get());
			if (dm != null)
				return dm;
			iter.nextElement();
		}
		return nullModel;
	}

	/**
	 * Only records the pick and updates the display text. The model is changed later by
	 * valueChanged. A negative index means no selection and shows the 'none' string.
	 */
	public void choiceSelected(int choiceSelected) {
	    /* Choose which box to set */
		if (tableChooser) {
	    	tableIndex = choiceSelected;
			tableChanged = true;
		} else {
			columnIndex = choiceSelected;
			columnChanged = true;
		}
	    if (tableChooser)
	    {
			if (choiceSelected < 0)
				datasourceTable.setText(LocaleBundle.string("ChoiceStringNone"));
			else
				datasourceTable.setText((String)tableVector.elementAt (choiceSelected));
	    }
		else
		{
			if (choiceSelected < 0)
				datasourceColumn.setText(LocaleBundle.string("ChoiceStringNone"));
			else
				datasourceColumn.setText((String)columnVector.elementAt (choiceSelected));
		}
    }


	/* This method returns the meta data description of the table with the given ID.
	 */
	String getMetaDataDescription (int tableID)
	{
		// default to the 'none' string
		String description = new String (LocaleBundle.string("ChoiceStringNone"));

		if (editor==null) { return description; }

		TreeModel dt = editor.getMetaDataTree();

		if (dt == null)
			return description;

		MetaDataModel metaDataModel = (MetaDataModel)dt.getRoot();

		if (metaDataModel == null)
			return description;

		MetaDataModel metaModel = getMetaTable(tableID, metaDataModel);

		if (metaModel != null && metaModel.getDescription() != null) {
			// A model found with a null description keeps the 'none' string.
			description = new String (metaModel.getDescription());
		}

		return description;
	}

	// sets the Java data type for the model.
	void updateDefaultDataType()
	{
		// static and unbound columns keep their data type
		if (summaryColumn.getColumnType() == 1 || summaryColumn.getColumnType() == 4)
		{
			return;
		}

		// use the special case for count
		if (summaryColumn.getColumnType() == 3 &&
			summaryColumn.getAggregateType() == 1)
		{
			// another special case because no matter what the datatype is, the count is always an Integer.
			summaryColumn.setDataType (1004);
			setDataType (1004);
			return;
		}

		// Otherwise the type is the Java type of the named column in the summary column's table.
		// If the table is missing or the lookup throws, the current type is left unchanged without
		// any message.
		if (editor==null) { return; }

		TreeModel dt = editor.getMetaDataTree();

		if (dt == null)
			return;

		MetaDataModel metaDataModel = (MetaDataModel)dt.getRoot();

		if (metaDataModel == null)
			return;

		MetaDataModel metaModel = getMetaTable(summaryColumn.getTable(), metaDataModel);

		if (metaModel != null)
		{
			int type;
			try
			{
				type = metaModel.getJavaColumnType (summaryColumn.getName());
				summaryColumn.setDataType (type);
				// get the dialog to show it.
				setDataType (type);
			}
			catch (Exception e) { return; }
		}
		else { return; }
	}

	/**
	 * Copies the summary column's identifier into the cell format's name, so the cell name follows
	 * table, column and aggregate changes.
	 */
	void updateColumnIdentifier ()
	{
		if (cellFormat == null || summaryColumn == null)
			return;

		cellFormat.setName (summaryColumn.getIdentifier());
	}
}
