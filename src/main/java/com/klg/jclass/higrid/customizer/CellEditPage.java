/*
 * Edits the data type, editing options and renderer and editor classes of a cell format. The
 * constructor fills two static, sorted lists of renderer and editor class names from LookupTable,
 * shared by every instance, and init builds the controls with the combo boxes loaded from those
 * lists. showValue copies the format into the controls, choosing either a list entry or the custom
 * text field for each class. Item, action and focus-loss events outside initialization call
 * valueChanged, which writes every control back into the format, loads the chosen classes with
 * Class.forName, then marks the node changed and fires a JCHiGridEvent.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.LookupTable;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCAlignLayout;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * @hidden
 */
public class CellEditPage extends CellFormatPage implements ActionListener,
			ItemListener {
	JComboBox valueType;
	JCheckBox editable, selectAll;
	JComboBox editWidthPolicy, editHeightPolicy;
	/**
	 * Each radio pair chooses between a class picked from the combo box beside it and a class name
	 * typed into the matching text field.
	 */
	JRadioButton selectCellRenderer;
	JComboBox JCCellRenderer;
	JRadioButton selectCustomCellRenderer;
	JTextField customCellRenderer;
	JRadioButton selectCellEditor;
	JComboBox cellEditor;
	JRadioButton selectCustomCellEditor;
	JTextField customCellEditor;

	public CellEditPage() {
		super(LocaleBundle.string("Edit"));
		initEditorRendererClasses();
		init();
	}

	// Keep lists of all known renderer editor class names
	static Vector cellRendererClasses = null;
	/**
	 * Both lists are filled once, by the first page constructed, and kept in ascending order with
	 * no duplicates.
	 */
	static Vector cellEditorClasses = null;

	/**
	 * For each known data type the default and alternate names are added, then the remaining names
	 * in order; null names are dropped by insertClass, and the null checks on the static vectors
	 * make the whole fill run only once.
	 */
	void initEditorRendererClasses() {
		if (cellRendererClasses == null) {
			cellRendererClasses = new Vector();
			String name;

			for (int i = 0; i < JCHiGridConverter.metaDataModelTypeValues.length; i++) {
				int type1 = JCHiGridConverter.metaDataModelTypeValues[i];
				name = LookupTable.getDefaultCellRendererName(type1);

				insertClass(cellRendererClasses, name);

				name = LookupTable.getAlternateCellRendererName(type1);

				insertClass(cellRendererClasses, name);
			}

			// Stops at the first null name, so the remaining names must be numbered from 0 without
			// gaps; at most 100 are read.
			for (int k = 0; k < 100; k++) {
				name = LookupTable.getRemainingCellRendererName(k);

				if (name == null) {
					break;
				}

				insertClass(cellRendererClasses, name);
			}
		}

		if (cellEditorClasses == null) {
			cellEditorClasses = new Vector();
			String name;

			for (int i = 0; i < JCHiGridConverter.metaDataModelTypeValues.length; i++) {
				int type1 = JCHiGridConverter.metaDataModelTypeValues[i];
				name = LookupTable.getDefaultCellEditorName(type1);

				insertClass(cellEditorClasses, name);

				name = LookupTable.getAlternateCellEditorName(type1);

				insertClass(cellEditorClasses, name);
			}

			for (int k = 0; k < 100; k++) {
				name = LookupTable.getRemainingCellEditorName(k);

				if (name == null) {
					break;
				}

				insertClass(cellEditorClasses, name);
			}
		}
	}

	/**
	 * Inserts into a vector kept in ascending String.compareTo order and ignores duplicates.
	 * Example: into [a, c], b compares less than c and is inserted at 1, giving [a, b, c]; c
	 * matches at 1 and nothing changes; d is greater than all, index stays -1 and it is appended.
	 */
	void insertClass(final Vector vector, final String name) {
		if (name == null) {
			return;
		}

		int index = -1;
		final int size = vector.size();

		for (int i = 0; i < size; i++) {
			final int compare = name.compareTo(((String) vector.elementAt(i)));

			if (compare == 0) {
				index = i;

				break;
			} else if (compare < 0) {
				index = i;
				vector.insertElementAt(name, i);

				break;
			}
		}

		if (index == -1) {
			vector.addElement(name);
		}
	}

	public void init() {
		setLayout(new BorderLayout());

		// Text fields commit on focus loss as well as on Enter, so a typed class name is applied
		// even if the user tabs away; events during initialization are ignored.
		FocusAdapter focusAdapter = new FocusAdapter() {
			public void focusLost(final FocusEvent event) {
				if (isInitializing()) {
					return;
				}

				valueChanged();
			}
		};

		JPanel panel = new JPanel();
		valueType = new JComboBox();
		editable = new JCheckBox(LocaleBundle.string("Editable"), true);
		selectAll = new JCheckBox(LocaleBundle.string("EditorSelectAll"), true);
		editWidthPolicy = new JComboBox();
		editHeightPolicy = new JComboBox();
		JLabel spacer1 = new JLabel("");
		JLabel spacer2 = new JLabel("");
		JLabel valTypeLabel = new JLabel(LocaleBundle.string("ValueType"));
		JLabel editWPLabel = new JLabel(LocaleBundle.string("editWidthPolicy"));
		JLabel editHPLabel = new JLabel(
				LocaleBundle.string("editHeightPolicy"));

		JPanel southPanel = new JPanel();

		panel.setLayout(new JCAlignLayout());

		String types[] = JCHiGridConverter.getMetaDataModelTypeStrings();

		for (int i = 0; i < types.length; i++) {
			valueType.addItem(types[i]);
		}

		valueType.addItemListener(this);
		editable.addItemListener(this);
		selectAll.addItemListener(this);

		types = JCHiGridConverter.getCellEditPolicyStrings();

		for (int i = 0; i < types.length; i++) {
			editWidthPolicy.addItem(types[i]);
		}

		editWidthPolicy.addItemListener(this);

		for (int i = 0; i < types.length; i++) {
			editHeightPolicy.addItem(types[i]);
		}

		editHeightPolicy.addItemListener(this);

		panel.add(valTypeLabel);
		panel.add(valueType);
		panel.add(spacer1);
		panel.add(editable);
		panel.add(spacer2);
		panel.add(selectAll);
		panel.add(editWPLabel);
		panel.add(editWidthPolicy);
		panel.add(editHPLabel);
		panel.add(editHeightPolicy);

		add(panel, BorderLayout.NORTH);

		southPanel.setLayout(new BorderLayout());

		add(southPanel, BorderLayout.CENTER);

		JPanel panelOne = new JPanel();

		panelOne.setBorder(new TitledBorder(LocaleBundle.string("Renderer")));
		panelOne.setLayout(new JCGridLayout(0, 2, 5, 5));

		// Two separate button groups make the renderer choice and the editor choice independent;
		// within each group, selecting one radio button clears the other.
		ButtonGroup buttonGroup = new ButtonGroup();

		selectCellRenderer = new JRadioButton("", true);
		JCCellRenderer = new JComboBox();
		selectCustomCellRenderer = new JRadioButton("", false);

		customCellRenderer = new JTextField("", 30);

		buttonGroup.add(selectCellRenderer);
		buttonGroup.add(selectCustomCellRenderer);

		JPanel southOfSouthPanel = new JPanel();

		buttonGroup = new ButtonGroup();
		selectCellEditor = new JRadioButton("", true);
		cellEditor = new JComboBox();
		selectCustomCellEditor = new JRadioButton("", false);

		customCellEditor = new JTextField("", 30);

		buttonGroup.add(selectCellEditor);
		buttonGroup.add(selectCustomCellEditor);

		JPanel panelTwo = new JPanel();

		panelTwo.setBorder(new TitledBorder(LocaleBundle.string("Editor")));
		panelTwo.setLayout(new JCGridLayout(0, 2, 5, 5));

		// Listeners are added only after the combo boxes are filled, so the first item selected
		// while loading does not trigger valueChanged.
		selectCellRenderer.addItemListener(this);

		int n = cellRendererClasses.size();

		for (int i = 0; i < n; i++) {
			JCCellRenderer.addItem(((String) cellRendererClasses.elementAt(i)));
		}

		JCCellRenderer.addItemListener(this);
		selectCustomCellRenderer.addItemListener(this);
		customCellRenderer.addActionListener(this);
		customCellRenderer.addFocusListener(focusAdapter);

		panelOne.add(selectCellRenderer);
		panelOne.add(JCCellRenderer);
		panelOne.add(selectCustomCellRenderer);
		panelOne.add(customCellRenderer);

		southPanel.add(panelOne, BorderLayout.NORTH);

		southOfSouthPanel.setLayout(new BorderLayout());

		southPanel.add(southOfSouthPanel, BorderLayout.CENTER);

		selectCellEditor.addItemListener(this);

		n = cellEditorClasses.size();

		for (int i = 0; i < n; i++) {
			cellEditor.addItem(((String) cellEditorClasses.elementAt(i)));
		}

		cellEditor.addItemListener(this);
		selectCustomCellEditor.addItemListener(this);
		customCellEditor.addActionListener(this);
		customCellEditor.addFocusListener(focusAdapter);

		panelTwo.add(selectCellEditor);
		panelTwo.add(cellEditor);
		panelTwo.add(selectCustomCellEditor);
		panelTwo.add(customCellEditor);

		southOfSouthPanel.add(panelTwo, BorderLayout.NORTH);
	}

	/**
	 * Rewrites every setting on each call, whatever control changed, parsing the selected strings
	 * back into int codes through JCHiGridConverter.
	 */
	public void valueChanged() {
		if (cellFormat == null) {
			return;
		}

		int type;
		String string = (String) valueType.getSelectedItem();
		JCTypeConverter c = new JCTypeConverter();
		type = JCHiGridConverter.toMetaDataModelType(c, string,
				1010);
		cellFormat.setType(type);
		cellFormat.setEditable(editable.isSelected());
		cellFormat.setSelectAll(selectAll.isSelected());
		type = JCHiGridConverter.toCellEditPolicy(c, (String) editWidthPolicy
				.getSelectedItem(), 0);
		cellFormat.setEditWidthPolicy(type);

		type = JCHiGridConverter.toCellEditPolicy(c, (String) editHeightPolicy
				.getSelectedItem(), 1);
		cellFormat.setEditHeightPolicy(type);

		// The class name comes from the combo box when its radio button is selected, otherwise
		// from the custom text field.
		if (selectCellRenderer.isSelected()) {
			string = new String((String) JCCellRenderer.getSelectedItem());
		} else {
			string = customCellRenderer.getText();
		}

		// An empty name shows an error and sets no renderer; a name that fails to load reports the
		// exception in a dialog and leaves the format's renderer as it was, since setCellRenderer
		// is reached only after Class.forName succeeds.
		if ((string != null) && !string.equals("")) {
			Class cl = null;

			try {
				cl = Class.forName(string);
				cellFormat.setCellRenderer(cl);
			} catch (Exception eenull) {
				eenull.printStackTrace();
				ErrorDialog.showError(this, eenull.toString());
			}
		} else {
			ErrorDialog.showError(this, LocaleBundle
					.string("NoRendererClassSupplied"));
		}

		if (selectCellEditor.isSelected()) {
			string = new String((String) cellEditor.getSelectedItem());
		} else {
			string = customCellEditor.getText();
		}

		// Same rules as for the renderer: empty names and load failures are reported and leave the
		// format's editor unchanged.
		if ((string != null) && !string.equals("")) {
			Class cl = null;

			try {
				cl = Class.forName(string);
				cellFormat.setCellEditor(cl);
			} catch (Exception ecnull) {
				ecnull.printStackTrace();
				ErrorDialog.showError(this, ecnull.toString());
			}
		} else {
			ErrorDialog.showError(this, LocaleBundle
					.string("NoEditorClassSupplied"));
		}

		// mark the node as changed
		getJCHiGridNode().setChanged();

		// The event is fired on every call, even when a class failed to load or no setting
		// differed from the format.
		JCHiGridEvent event = new JCHiGridEvent(getJCHiGridNode()
				.getGridProperties(), getJCHiGridNode());

		getJCHiGridNode().getGridProperties().fireJCHiGridEvent(event);
	}

	public void showValue() {
		if (cellFormat == null) {
			return;
		}

		int type = cellFormat.getType();
		int index = -1;

		// The bound comes from the string array while the value array is indexed, so the two
		// arrays are expected to be parallel and of equal length.
		for (int i = 0; i < JCHiGridConverter.metaDataModelTypeStrings.length; i++) {
			if (type == JCHiGridConverter.metaDataModelTypeValues[i]) {
				index = i;

				break;
			}
		}

		// A type missing from the table leaves index at -1, which is raised to 0 so the first
		// entry is shown; the two edit-policy lookups below fall back the same way.
		index = Math.max(0, index);

		// only fires ItemEvent on change in selection
		valueType.setSelectedIndex(index);

		editable.setSelected(cellFormat.isEditable());
		selectAll.setSelected(cellFormat.getSelectAll());

		type = cellFormat.getEditWidthPolicy();
		index = -1;

		for (int i = 0; i < JCHiGridConverter.cellEditPolicyStrings.length; i++) {
			if (type == JCHiGridConverter.cellEditPolicyValues[i]) {
				index = i;

				break;
			}
		}

		index = Math.max(0, index);

		// only fires ItemEvent on change in selection
		editWidthPolicy.setSelectedIndex(index);

		type = cellFormat.getEditHeightPolicy();
		index = -1;

		for (int i = 0; i < JCHiGridConverter.cellEditPolicyStrings.length; i++) {
			if (type == JCHiGridConverter.cellEditPolicyValues[i]) {
				index = i;

				break;
			}
		}

		index = Math.max(0, index);

		// only fires ItemEvent on change in selection
		editHeightPolicy.setSelectedIndex(index);

		// A null renderer class leaves the renderer controls as they were. A listed name selects
		// its combo entry and radio button; any other name goes into the custom field with the
		// custom button selected.
		Class cl = cellFormat.getCellRenderer();

		if (cl != null) {
			String className = cl.getName();
			index = -1;

			final int n = cellRendererClasses.size();

			for (int i = 0; i < n; i++) {
				if (className.equals((String) cellRendererClasses.elementAt(i))) {
					index = i;

					break;
				}
			}

			// Example: a class whose name is not in the list is shown as text, and a later
			// valueChanged reloads it by that same name through Class.forName.
			if (index != -1) {
				JCCellRenderer.setSelectedIndex(index);
				selectCellRenderer.setSelected(true);
			} else {
				customCellRenderer.setText(className);
				selectCustomCellRenderer.setSelected(true);
			}
		}

		// Same lookup for the editor class, matched against the editor list.
		cl = cellFormat.getCellEditor();

		if (cl != null) {
			String className = cl.getName();
			index = -1;

			final int n = cellEditorClasses.size();

			for (int i = 0; i < n; i++) {
				if (className.equals((String) cellEditorClasses.elementAt(i))) {
					index = i;

					break;
				}
			}

			if (index != -1) {
				cellEditor.setSelectedIndex(index);
				selectCellEditor.setSelected(true);
			} else {
				selectCustomCellEditor.setSelected(true);
				customCellEditor.setText(className);
			}
		}
	}

	public void setJCHiGridNode(final JCHiGridNode jcHiGridNode,
			final CellFormat cellFormat, final SummaryColumn jcHiGridColumn) {
		showValue();
	}

	public void setSelectedColumn(final CellFormat cellFormat,
			final SummaryColumn jcHiGridColumn) {
		super.setSelectedColumn(cellFormat, jcHiGridColumn);
		// Clearing both custom fields first stops a name shown for the previous format from
		// lingering when the new format uses a listed class or has none.
		customCellEditor.setText("");
		customCellRenderer.setText("");
		showValue();
	}

	/**
	 * ActionListener
	 */
	public void actionPerformed(final ActionEvent actionEvent) {
		// Events raised while the base class init refreshes the controls are ignored, so showing a
		// value does not immediately write it back.
		if (isInitializing()) {
			return;
		}

		valueChanged();
	}

	/**
	 * ItemListener
	 */
	public void itemStateChanged(final ItemEvent itemEvent) {
		if (isInitializing()) {
			return;
		}

		valueChanged();
	}
}
