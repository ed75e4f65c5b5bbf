/*
 * Lists the virtual columns of the current node's properties and lets the user add, delete, rename
 * and retype them, and edit the columns each one is based on. setNodeProperties refills the left
 * list from the node, looks up metadata through the DesignTimeMetaData tree, rebuilds the
 * based-column drop-down and then shows the selected column in the editor fields. Every edit goes
 * through currentVirtualColumnChanged, which rebuilds the node's whole virtual-column list with
 * the edited entry swapped in. currentColumnIndex carries the list selection across reloads, and
 * updateAccess enables the controls from the current selections.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.BaseVirtualColumn;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.beans.JCDataConverter;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeModel;

public class VirtualColumnPage extends DataModelPage
	implements ItemListener, ActionListener
{
  /**
   * virtualModel holds the node's virtual-column names in node order; baseModel holds the
   * based-column names of the column currently shown in the editor.
   */
  DefaultListModel virtualModel = new DefaultListModel(),
      baseModel = new DefaultListModel();
  JList virtualColumns, basedColumns;
  JTextField name;
  JComboBox type, operation, basedColumnChoices;
  JButton btnAddBasedColumn, btnDeleteBasedColumn;
  JButton btnAdd, btnDelete, btnClear, btnSet;

  DesignTimeMetaData meta;

  TreeModel tree;
  /**
   * Metadata for the current node, whose column identifiers fill basedColumnChoices; stays null
   * when the metadata tree is missing.
   */
  MetaDataModel mdata;

  /**
   * Index of the entry last shown, -1 until set; loadVirtualColumns reselects it after a refill,
   * and addColumn and deleteColumn point it at the last entry.
   */
  private int currentColumnIndex;

  /**
   * Static, so the value is shared by every page instance; getNextCounter only ever raises it.
   */
  private static int counter = 0;

  private static final boolean TRACE = false;

  public VirtualColumnPage(DesignTimeMetaData meta)
  {
    super(LocaleBundle.string("Virtual Columns"));
    this.meta = meta;
    // Starting at -1 makes the first load select index 0 through Math.max in loadVirtualColumns.
    currentColumnIndex = -1;
    // Builds every control and model view, which setNodeProperties and the handlers rely on.
    init();
  }

  // Builds the page GUI
  public void init()
  {
    setLayout(new BorderLayout());

    // Top Part
    virtualColumns = new JList(virtualModel);
    JLabel label1 = new JLabel(LocaleBundle.string("Column Name"));
    JLabel label2 = new JLabel(LocaleBundle.string("Column Type"));
    JLabel label3 = new JLabel(LocaleBundle.string("Operation"));
    name = new JTextField("", 30);
    type = new JComboBox();
    operation = new JComboBox();
    btnAdd = new JButton(LocaleBundle.string("Add"));
    btnDelete = new JButton(LocaleBundle.string("Delete"));
    btnClear = new JButton(LocaleBundle.string("Clear"));
    btnSet = new JButton(LocaleBundle.string("Set/Modify"));
    JPanel buttonPane = new JPanel();
    JPanel midPanel = new JPanel();

    // Middle / Right Part
    basedColumns = new JList(baseModel);
    basedColumnChoices = new JComboBox();
    btnAddBasedColumn = new JButton(LocaleBundle.string("Add"));
    btnDeleteBasedColumn = new JButton(LocaleBundle.string("Delete"));

    JPanel addRemove = new JPanel();
    JPanel chooser = new JPanel();
    JPanel midLowerPanel = new JPanel();
    JPanel midUpperPanel = new JPanel();
    JPanel rightPane = new JPanel();

    // set layouts
    buttonPane.setLayout(new BorderLayout());
    midPanel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(5, 0, 5, 5);

    // Add buttons
    midPanel.add(btnAdd, c);
    midPanel.add(btnDelete, c);
    // Giving only the last button horizontal weight lets its cell take the spare width, so with
    // WEST anchoring the three buttons stay packed at the left.
    c.weightx = 5.0;
    midPanel.add(btnClear, c);

    // Composite buttonPane
    buttonPane.add(new JScrollPane(virtualColumns), BorderLayout.CENTER);

    // Add / remove buttons and based column list
    JPanel midBottomPane = new JPanel();
    midBottomPane.setBorder(new TitledBorder(LocaleBundle.string("Based Columns")));
    midBottomPane.setLayout(new BorderLayout());

    // add / remove buttons
    addRemove.setLayout(new GridBagLayout());
    GridBagConstraints c1 = new GridBagConstraints();
    c1.insets = new Insets(0, 5, 5, 5);
    c1.anchor = GridBagConstraints.NORTH;
    c1.fill = GridBagConstraints.HORIZONTAL;
    c1.gridy = 1;
    addRemove.add(btnAddBasedColumn, c1);
    c1.gridy = 2;
    // Only the last button takes the extra height, so both buttons stay at the top of the panel.
    c1.weighty = 5.0;
    addRemove.add(btnDeleteBasedColumn, c1);

    // based columns choices
    chooser.setLayout(new BorderLayout());
    chooser.add(new JScrollPane(basedColumns), BorderLayout.CENTER);
    chooser.add(basedColumnChoices, BorderLayout.SOUTH);

    // Composite based column panel
    midBottomPane.add(chooser, BorderLayout.CENTER);
    midBottomPane.add(addRemove, BorderLayout.EAST);

    // Load choice drop downs
    for (int i = 0; i < JCDataConverter.virtualColumnOperationStrings.length; i++)
    {
      operation.addItem(JCDataConverter.virtualColumnOperationStrings[i]);
    }
    for (int i = 0; i < JCDataConverter.javaDataTypeStrings.length; i++)
    {
      type.addItem(JCDataConverter.javaDataTypeStrings[i]);
    }

    JCAlignLayout alignLayoutManager =
        new JCAlignLayout();
    midUpperPanel.setLayout(alignLayoutManager);
    midUpperPanel.add(label1);
    midUpperPanel.add(name);
    // Lets the field stretch with the panel width instead of keeping its preferred size.
    alignLayoutManager.setResizeWidth(name, true);
    midUpperPanel.add(label2);
    midUpperPanel.add(type);
    alignLayoutManager.setResizeWidth(type, true);
    midUpperPanel.add(label3);
    midUpperPanel.add(operation);
    alignLayoutManager.setResizeWidth(operation, true);

    midLowerPanel.setLayout(new GridBagLayout());
    GridBagConstraints c2 = new GridBagConstraints();
    c2.insets = new Insets(5, 5, 5, 5);
    c2.anchor = GridBagConstraints.WEST;
    c2.weightx = 5.0;
    midLowerPanel.add(btnSet, c2);

    rightPane.setLayout(new BorderLayout());
    rightPane.add(midUpperPanel, BorderLayout.NORTH);
    rightPane.add(midBottomPane, BorderLayout.CENTER);
    rightPane.add(midLowerPanel, BorderLayout.SOUTH);

    add(rightPane, BorderLayout.CENTER);
    add(buttonPane, BorderLayout.WEST);
    add(midPanel, BorderLayout.SOUTH);

    // Listeners are attached after all controls exist; each handler returns early while
    // isInitializing reports true.
    btnAdd.addActionListener(this);
    btnDelete.addActionListener(this);
    btnClear.addActionListener(this);
    name.addActionListener(this);
    type.addItemListener(this);
    operation.addItemListener(this);
    basedColumnChoices.addItemListener(this);
    btnAddBasedColumn.addActionListener(this);
    btnDeleteBasedColumn.addActionListener(this);
    btnSet.addActionListener(this);

    virtualColumns.addListSelectionListener(
        new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        if (isInitializing())
        {
          return;
        }
        // Waits until the selection settles, so a drag across the list reloads the editor once
        // rather than for each intermediate row.
        if (e.getValueIsAdjusting())
        {
          return;
        }
        showSelectedVirtualColumn();
        updateAccess();
      }
    });

    basedColumns.addListSelectionListener(
        new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        if (isInitializing())
        {
          return;
        }
        // A based-column selection only affects whether the delete-based button is enabled.
        updateAccess();
      }
    });
  }

  // Loads the virtual columns and the metadata for the given node
  public void setNodeProperties(NodeProperties props)
  {
    // loadVirtualColumns reads the node through getNodeProperties(), not through props.
    loadVirtualColumns();

    // Clearing both first means a missing tree leaves mdata null, so the drop-down ends up empty
    // rather than showing a previous node's columns.
    tree = null;
    mdata = null;

    tree = meta.getMetaDataTree();
    if (tree != null)
    {
      mdata = meta.getMetaData(props, meta.getModelTreeRoot(),
                               (DataSourceTreeNode)tree.getRoot());
    }
    // The list is loaded first so that a selection exists when the choices exclude the selected
    // column's own name.
    loadBasedColumnChoices();
    updateAccess();
    showSelectedVirtualColumn();
  }

  // Determines the access level for all of the buttons
  private void updateAccess()
  {
    String colName = (String)virtualColumns.getSelectedValue();
    String basedName = (String)basedColumns.getSelectedValue();
    int numberOfColumns = virtualModel.getSize();

    // Editor controls need a selected virtual column; deleting a based column also needs a
    // selected based column; Delete and Clear need at least one column even with nothing selected.
    name.setEnabled(colName != null);
    type.setEnabled(colName != null);
    operation.setEnabled(colName != null);
    basedColumns.setEnabled(colName != null);
    basedColumnChoices.setEnabled(colName != null);
    btnAddBasedColumn.setEnabled(colName != null);
    btnDeleteBasedColumn.setEnabled(colName != null && basedName != null);
    btnDelete.setEnabled(numberOfColumns > 0);
    btnClear.setEnabled(numberOfColumns > 0);
  }

  private void loadVirtualColumns()
  {
    BaseVirtualColumn vcol;

    virtualModel.removeAllElements();

    Enumeration e = getNodeProperties().getVirtualColumns().elements();
    while (e.hasMoreElements())
    {
      vcol = (BaseVirtualColumn)e.nextElement();
      virtualModel.addElement(vcol.getColumnName());
    }

    if (virtualModel.getSize() > 0)
    {
      // A negative index falls back to 0, e.g. -1 selects the first entry.
      virtualColumns.setSelectedIndex(Math.max(0, currentColumnIndex));
    }
  }

  private void loadBasedColumnChoices()
  {
    if (basedColumnChoices.getItemCount() > 0)
    {
      basedColumnChoices.removeAllItems();
    }

    if (mdata != null)
    {
      // The selected virtual column's own name is left out; with no selection no choices are added
      // at all.
      String selectedVirtualColumn = (String)virtualColumns.getSelectedValue();
      int columnCount = 0;

      try
      {
        // If the count fails, columnCount stays 0 and the loop is skipped.
        columnCount = mdata.getColumnCount();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }

      for (int i = 0; i < columnCount; i++)
      {
        // A failure on one identifier is printed and the loop continues with the next column.
        try
        {
          if (selectedVirtualColumn != null &&
              !mdata.getColumnIdentifier(i).equals(selectedVirtualColumn))
          {
            basedColumnChoices.addItem(mdata.getColumnIdentifier(i));
          }
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
  }

  private void showSelectedVirtualColumn()
  {
    // Fields are cleared first so an empty selection or an unknown name leaves the editor blank.
    name.setText("");
    baseModel.removeAllElements();

    String selected = (String)virtualColumns.getSelectedValue();
    virtualModel.getSize();

    // Recorded even when nothing is selected, in which case it becomes -1.
    currentColumnIndex = virtualColumns.getSelectedIndex();

    if (selected == null)
    {
      return;
    }

    BaseVirtualColumn vcol =
        getNodeProperties().getVirtualColumn(selected);
    if (vcol == null)
    {
      return;
    }

    name.setText(vcol.getColumnName());

    JCTypeConverter conv = new JCTypeConverter();
    int typeIndex = -1;
    int stringTypeIndex = -1;

    // Finds the combo index of the column's type and notes the index whose value is 1003 as a
    // fallback; with values {A, 1003, B} and type B, stringTypeIndex is 1 and typeIndex 2, while
    // an unlisted type selects index 1.
    for (int i = 0; i < JCDataConverter.javaDataTypeValues.length; i++)
    {
      if (JCDataConverter.javaDataTypeValues[i] == 1003)
      {
        stringTypeIndex = i;
      }

      if (vcol.getColumnType() == JCDataConverter.javaDataTypeValues[i])
      {
        typeIndex = i;
        break;
      }
    }

    type.setSelectedIndex((typeIndex == -1) ? stringTypeIndex : typeIndex);

    int operationIndex = -1;
    int addIndex = -1;

    // Same search for the operation, with the entry equal to 3 as the fallback index; the break
    // can stop before that entry is seen, but then the fallback is not used.
    for (int i = 0; i < JCDataConverter.virtualColumnOperationValues.length; i++)
    {
      if (JCDataConverter.virtualColumnOperationValues[i] == 3)
      {
        addIndex = i;
      }

      if (vcol.getOperation() == JCDataConverter.virtualColumnOperationValues[i])
      {
        operationIndex = i;
        break;
      }
    }

    operation.setSelectedIndex(
        (operationIndex == -1) ? addIndex : operationIndex);

    baseModel.removeAllElements();

    for (int i = 0; i < vcol.getColumns().length; i++)
    {
      baseModel.addElement(vcol.getColumns()[i]);
    }

    // Rebuilt here because the choices depend on which virtual column is selected.
    loadBasedColumnChoices();
  }

  /**
   * Scans names starting with "col" and parses the rest as a number, a non-numeric suffix counting
   * as 0; with col2, col7 and colX the counter rises to at least 7 and 8 is returned, higher if
   * the static counter was already larger.
   */
  int getNextCounter()
  {
    BaseVirtualColumn vcol;
    Enumeration e = getNodeProperties().getVirtualColumns().elements();
    while (e.hasMoreElements())
    {
      vcol = (BaseVirtualColumn)e.nextElement();

      if (vcol.getColumnName().startsWith("col"))
      {
        String num = vcol.getColumnName().substring(new String("col").length());
        int ival = 0;
        try
        {
          ival = new Integer(num).intValue();
        }
        catch (Exception ex)
        {}

        counter = Math.max(counter, ival);
      }
    }
    return ++counter;
  }

  void addColumn()
  {
    String id = "col" + getNextCounter();
    DescriptionDialog dlg = new DescriptionDialog(new JFrame(), LocaleBundle.string("Column Name"));
    dlg.setDescription(id);
    dlg.pack();
    // The name is read from the dialog right after setVisible returns.
    dlg.setVisible(true);

    String name = dlg.getDescription();
    // An empty or missing name falls back to the generated id.
    if (name == null || name.length() == 0)
    {
      name = id;
    }

    // New columns start with type 1003, operation 3 and no based columns, the same values the
    // editor falls back to.
    BaseVirtualColumn vcol =
        new BaseVirtualColumn(
            name, 1003,
            3,
            new String[0]);
    getNodeProperties().addVirtualColumn(vcol);

    // Points at the last entry so the next reload selects the column that was added.
    currentColumnIndex = getNodeProperties(
        ).getVirtualColumns().size() - 1;
  }

  void deleteColumn()
  {
    String selected = (String)virtualColumns.getSelectedValue();
    if (selected == null)
    {
      return;
    }

    BaseVirtualColumn vcol = getNodeProperties().getVirtualColumn(selected);
    getNodeProperties().removeVirtualColumn(vcol);

    // After deletion the selection moves to the last remaining column; with none left,
    // loadVirtualColumns selects nothing.
    currentColumnIndex = getNodeProperties().getVirtualColumns().size() - 1;
  }

  void deleteAllColumns()
  {
    getNodeProperties().removeAllVirtualColumns();
  }

  void addBasedColumn()
  {
    // Adds the chosen name to the shown column's list without checking the names already there,
    // then writes the column back to the node at once.
    String sel = (String)basedColumnChoices.getSelectedItem();
    if (sel == null || sel.length() <= 0)
    {
      return;
    }

    baseModel.addElement(sel);
    // Unlike Set/Modify, no JCDataEvent is fired here.
    currentVirtualColumnChanged();
  }

  void deleteBasedColumn()
  {
    String sel = (String)basedColumns.getSelectedValue();
    if (sel == null || sel.length() <= 0)
    {
      return;
    }

    // removeElement drops only the first matching entry.
    baseModel.removeElement(sel);
    currentVirtualColumnChanged();
  }

  private void currentVirtualColumnChanged()
  {
    // Builds the replacement from the editor fields; the combo indexes are used directly as array
    // indexes, so both combos need a selection.
    String name_ = name.getText();
    int operation_ = JCDataConverter.virtualColumnOperationValues[operation.getSelectedIndex()];
    int type_ = JCDataConverter.javaDataTypeValues[type.getSelectedIndex()];

    String[] columns = new String[baseModel.getSize()];
    baseModel.copyInto(columns);

    String selected = (String)virtualColumns.getSelectedValue();

    BaseVirtualColumn newVcol =
        new BaseVirtualColumn(name_, type_, operation_, columns);
    // The old column is found by the selected list name, which can differ from the edited name
    // field.
    BaseVirtualColumn oldVcol = getNodeProperties().getVirtualColumn(selected);

    // The vector is cloned before clearing so iteration survives removeAllVirtualColumns and the
    // edited column keeps its position.
    Vector copyVcolumns = (Vector)getNodeProperties().getVirtualColumns().clone();
    getNodeProperties().removeAllVirtualColumns();

    Enumeration e = copyVcolumns.elements();
    while (e.hasMoreElements())
    {
      BaseVirtualColumn vcol = (BaseVirtualColumn)e.nextElement();
      // With no selection oldVcol is null, nothing matches, and the original list is restored
      // unchanged.
      getNodeProperties().addVirtualColumn(
          vcol.equals(oldVcol) ? newVcol : vcol);
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    if (isInitializing())
    {
      return;
    }
    if (getNodeProperties() == null)
    {
      return;
    }

    // Dispatches on the identity of the source control.
    if (e.getSource() instanceof JButton)
    {
      JButton source = (JButton)(e.getSource());
      if (source.equals(btnAdd))
      {
        addColumn();
        // Adding, deleting, clearing and Set/Modify notify the node's listeners; the based-column
        // buttons below do not.
        getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
      }
      else if (source.equals(btnDelete))
      {
        deleteColumn();
        getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
      }
      else if (source.equals(btnClear))
      {
        deleteAllColumns();
        getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
      }
      else if (source.equals(btnAddBasedColumn))
      {
        addBasedColumn();
      }
      else if (source.equals(btnDeleteBasedColumn))
      {
        deleteBasedColumn();
      }
      else if (source.equals(btnSet))
      {
        currentVirtualColumnChanged();
        getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
      }
    }
    else if (e.getSource() instanceof JTextField)
    {
      JTextField source = (JTextField)(e.getSource());
      if (source.equals(name))
      {
      }
    }
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Combo changes do nothing beyond these checks; a new type or operation only reaches the node
    // through Set/Modify or the based-column buttons.
    if (isInitializing())
    {
      return;
    }
    if (getNodeProperties() == null)
    {
      return;
    }
  }
}
