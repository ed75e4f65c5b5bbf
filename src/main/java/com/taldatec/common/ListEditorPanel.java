/*
 * Swing panel that shows an ordered list of arbitrary objects next to Add, Edit, Remove, Move Up
 * and Move Down buttons, all backed by one DefaultListModel. setValues loads a Vector into the
 * model, and getValues copies the model back out in display order. Add and Edit show the
 * ListItemEditor's panel inside a JOptionPane confirm dialog, and they store the result only when
 * OK is chosen and the editor reports the item valid. Each button handler and each selection
 * change ends in updateButtons, which keeps the button states in step with the selection.
 * setEditor has to be called before Add or Edit is pressed, because both use the editor directly.
 */
package com.taldatec.common;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to its own JList's selection, so the button states follow the selected row.
 */
public class ListEditorPanel
    extends JPanel implements ListSelectionListener {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanelList = new JPanel();
  JPanel jPanelButtons = new JPanel();
  JButton jButtonAdd = new JButton();
  JButton jButtonEdit = new JButton();
  JButton jButtonRemove = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JButton jButtonUp = new JButton();
  JButton jButtonDown = new JButton();
  JLabel jLabelList = new JLabel();
  JList list = new JList();
  BorderLayout verticalFlowLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();

  /**
   * Empty border with 5 pixels above and 10 below the list area, created in jbInit.
   */
  Border border1;
  /**
   * Holds the displayed items; the list's selection indices are positions in this model.
   */
  DefaultListModel listModel = new DefaultListModel();
  /**
   * Listener currently attached to the editor's panel, kept so that setEditor can detach it before
   * the editor is replaced.
   */
  private HierarchyListener editorPaneListener;
  private ListItemEditor editor;

  /**
   * Builds the layout first, then wires the model and the selection listener; an exception from
   * jbInit is only printed, so construction still completes.
   */
  public ListEditorPanel() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    list.setModel(listModel);
    list.addListSelectionListener(this);

  }

  /**
   * Puts the captioned, scrollable list in the centre and stacks the buttons in one GridBag column
   * on the east side.
   */
  void jbInit() throws Exception {
    border1 = BorderFactory.createEmptyBorder(5,0,10,0);
    this.setLayout(borderLayout1);
    jPanelButtons.setLayout(gridBagLayout1);
    jButtonAdd.setText("Add");
    jButtonAdd.addActionListener(new
                                 ListEditorPanel_jButtonAdd_actionAdapter(this));
    jButtonEdit.setText("Edit");
    jButtonEdit.addActionListener(new
        ListEditorPanel_jButtonEdit_actionAdapter(this));
    jButtonRemove.setText("Remove");
    jButtonRemove.addActionListener(new ListEditorPanel_jButtonRemove_actionAdapter(this));
    jButtonUp.setText("Move Up");
    jButtonUp.addActionListener(new
                                ListEditorPanel_jButtonUp_actionAdapter(this));
    jButtonDown.setText("Move Down");
    jButtonDown.addActionListener(new
                                ListEditorPanel_jButtonDown_actionAdapter(this));
    jPanelList.setLayout(verticalFlowLayout1);
    jLabelList.setText("List:");
    borderLayout1.setHgap(0);
    borderLayout1.setVgap(0);
    jPanelList.setBorder(border1);
    list.setMinimumSize(new Dimension(100, 50));
    jScrollPane1.setPreferredSize(new Dimension(200, 200));
    this.add(jPanelList, BorderLayout.CENTER);
    this.add(jPanelButtons, BorderLayout.EAST);
    jPanelButtons.add(jButtonAdd,
                       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 5, 10), 18, 0));
    jPanelButtons.add(jButtonEdit,
                       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 10, 5, 10), 22, 0));
    jPanelButtons.add(jButtonRemove,
                       new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 10, 10, 10), 0, 0));
    // Move Up takes all the vertical weight and is anchored SOUTH, so spare height collects above
    // it, and Move Up and Move Down sit at the bottom, apart from Add, Edit and Remove.
    jPanelButtons.add(jButtonUp,
                       new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
            , GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
            new Insets(5, 10, 5, 10), 0, 0));
    jPanelButtons.add(jButtonDown,
                       new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
            , GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
            new Insets(5, 10, 10, 10), 0, 0));
    jPanelList.add(jLabelList, BorderLayout.NORTH);
    jPanelList.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(list, null);
  }

  /**
   * Replaces the model contents with the Vector's elements in order; the selection goes with the
   * removed rows, so the buttons are refreshed afterwards.
   */
  private void populateValues(Vector values) {
    listModel.removeAllElements();
    for (int i = 0; i < values.size(); i++) {
      listModel.addElement(values.get(i));
    }
    updateButtons();
  }


  /**
   * Returns a new Vector in display order; the Vector is new, but its elements are the same
   * objects the model holds.
   */
  public Vector getValues() {
    Vector v = new Vector(listModel.size());
    for (int i=0; i<listModel.size(); i++) {
      v.add(listModel.get(i));
    }
    return v;
  }

  public void setValues(Vector values) {
    populateValues(values);
  }

  /**
   * Moves the selected row one place up and keeps it selected; index 0 or no selection (-1) does
   * nothing. Example: with [a,b,c] and index 2 selected, the list becomes [a,c,b] with index 1
   * selected.
   */
  void jButtonUp_actionPerformed(ActionEvent e) {
    int index = list.getSelectedIndex();
    if (index > 0) {
      swap(listModel, index, index-1);
      list.setSelectedIndex(index-1);
    }
    updateButtons();
  }

  /**
   * Exchanges two positions with set, so the model size never changes and each step fires a
   * contents-changed event rather than a removal or insertion.
   */
  private static void swap(DefaultListModel l, int from, int to) {
    Object o = l.get(from);
    l.set(from, l.get(to));
    l.set(to, o);
  }

  /**
   * Needs a selection that is not the last row; with 3 items only indices 0 and 1 can move down.
   */
  void jButtonDown_actionPerformed(ActionEvent e) {
    int index = list.getSelectedIndex();
    if ((index >= 0) && (index < (listModel.size()-1))) {
      swap(listModel, index, index+1);
      list.setSelectedIndex(index+1);
    }
    updateButtons();
  }

  /**
   * Works out the button states from the current selection. Example: with 3 items and index 0
   * selected, Up is disabled and Down, Edit and Remove are enabled; with a single item both move
   * buttons stay disabled.
   */
  private void updateButtons() {
    int index = list.getSelectedIndex();
    jButtonUp.setEnabled((listModel.size() > 1) && (index > 0));
    jButtonDown.setEnabled((listModel.size() > 1) && (index >= 0) && (index < (listModel.size()-1)));
    jButtonEdit.setEnabled(index >= 0);
    jButtonRemove.setEnabled(index >= 0);
  }

  public ListItemEditor getEditor() {
    return editor;
  }

  public void setTitle(String title) {
    jLabelList.setText(title);
  }

  /**
   * Detaches the hierarchy listener from the previous editor's panel before installing a new one,
   * so the old panel no longer changes the dialogs it is shown in.
   */
  public void setEditor(ListItemEditor editor) {
    if ((this.editor != null) && (editorPaneListener != null)) {
      this.editor.getEditorPanel().removeHierarchyListener(editorPaneListener);
    }
    this.editor = editor;
    // When the editor panel is placed in a window, such as the JOptionPane dialog, a non-resizable
    // Dialog is made resizable so that the user can enlarge it.
    editorPaneListener = new HierarchyListener() {
      public void hierarchyChanged(HierarchyEvent e) {
        // Reads the editor field when the event fires; after setEditor that is the editor whose
        // panel this listener was added to.
        Window window = SwingUtilities.getWindowAncestor(ListEditorPanel.this.editor.getEditorPanel());
        if (window instanceof Dialog)
        {
          Dialog dialog = (Dialog)window;
          if (!dialog.isResizable())
            dialog.setResizable(true);
        }
      }
    };
    this.editor.getEditorPanel().addHierarchyListener(editorPaneListener);
  }

  /**
   * Edits the selected item in place: the editor is given the item, and the row is replaced only
   * on OK with a valid item; Cancel or closing the dialog leaves the row unchanged.
   */
  void jButtonEdit_actionPerformed(ActionEvent e) {
    if (list.getSelectedValue() != null) {
      editor.setItem(list.getSelectedValue());
      // CANCEL_OPTION has the same value as OK_CANCEL_OPTION, so the dialog shows OK and Cancel.
      int selection =
          JOptionPane.showConfirmDialog(this, editor.getEditorPanel(),
                                              "Edit Item",
                                              JOptionPane.CANCEL_OPTION,
                                              JOptionPane.
                                              PLAIN_MESSAGE, null);
      // The selection index is read after the modal dialog closes, because showConfirmDialog
      // blocks until then.
      if ((selection == JOptionPane.OK_OPTION) && editor.isItemValid()) {
        listModel.set(list.getSelectedIndex(), editor.getItem());
      }
      updateButtons();
    }
  }

  /**
   * Passes null to the editor to ask for a new item, and appends that item at the end only on OK
   * with a valid item.
   */
  void jButtonAdd_actionPerformed(ActionEvent e) {
    editor.setItem(null);
    int selection =
        JOptionPane.showConfirmDialog(this, editor.getEditorPanel(), "Add Item",
                                      JOptionPane.CANCEL_OPTION,
                                      JOptionPane.
                                      PLAIN_MESSAGE, null);
    if ((selection == JOptionPane.OK_OPTION) && editor.isItemValid()) {
      Object o = editor.getItem();
      listModel.addElement(o);
    }
    updateButtons();
  }

  /**
   * Removes the selected row; with nothing selected the index is -1 and the list is left as it is.
   */
  void jButtonRemove_actionPerformed(ActionEvent e) {
    int index = list.getSelectedIndex();
    if (index >= 0) {
      listModel.remove(index);
    }
    updateButtons();
  }

  /**
   * Runs on every selection event, including those fired while the selection is still adjusting,
   * and refreshes the buttons each time.
   */
  public void valueChanged(ListSelectionEvent e) {
    updateButtons();
  }
}
