package com.taldatec.common;

import javax.swing.JPanel;

/**
 * Interface for implementing a ListItemEditor.
 * A ListItemEditor is used by a {@link ListEditorPanel} to
 * edit new list items, or change existing ones.
 */
public interface ListItemEditor {
  /**
   * sets the item that is changed.
   * @param item the item to be edited or null for creating a new one.
   */
  void setItem(Object item);

  /**
   * returns the (edited or newly) created item.
   * @return the item
   */
  Object getItem();

  /**
   * returns the list editor panel that should be inserted into
   * JOptionPane in order to edit a List item
   * @return the panel
   */
  JPanel getEditorPanel();

  /**
   * Returns true if the item that is being edited is valid.
   * @return true if valid.
   */
  boolean isItemValid();
}
