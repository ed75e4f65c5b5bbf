/*
 * A Swing panel with two editable combo fields, a Perl 5 style search expression and a
 * substitution string, arranged as two label/field rows. The constructor builds the layout through
 * jbInit, then installs empty models and turns on auto-complete and select-on-enter for both
 * fields. Histories go in through the set methods and come back through the get methods, capped at
 * ten stored items with the current selection first. The replace field can be switched off as a
 * whole.
 */
package com.taldatec.common;

import com.klg.jclass.field.JCComboField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SearchReplacePanel
    extends JPanel {
 GridBagLayout gridBagLayout1 = new GridBagLayout();
 JLabel jLabelSearch = new JLabel();
 JCComboField searchExpression = new JCComboField(String.class);
 JLabel jLabelReplace = new JLabel();
 JCComboField replaceWith = new JCComboField(String.class);

  public SearchReplacePanel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // The models are replaced after jbInit, so both fields start with empty histories.
    searchExpression.setModel(new DefaultComboBoxModel());
    replaceWith.setModel(new DefaultComboBoxModel());
    searchExpression.setAutoComplete(true,true,false,false,null);
    replaceWith.setAutoComplete(true,true,false,false,null);
    searchExpression.setSelectOnEnter(true);
    replaceWith.setSelectOnEnter(true);
  }

  /**
   * Selects the text of both editors. The casts require each combo's editor component to be a
   * JTextField, otherwise they throw ClassCastException.
   */
  public void selectAll() {
    searchExpression.setRequestFocusEnabled(true);
    ( (JTextField) searchExpression.getEditor().getEditorComponent()).selectAll();
    ( (JTextField) replaceWith.getEditor().getEditorComponent()).selectAll();
  }

  /**
   * A two-column grid: labels anchored west in column 0, and fields in column 1 stretching
   * horizontally with weightx 1.0.
   */
  void jbInit() throws Exception {
    jLabelSearch.setText("Search Expression:");
    setLayout(gridBagLayout1);
    jLabelReplace.setText("Replace With:");
    searchExpression.setRequestFocusEnabled(true);
    searchExpression.setToolTipText("Perl 5 regular search expression");
    searchExpression.setEditable(true);
    searchExpression.setSelectOnEnter(true);
    replaceWith.setToolTipText("Replace with result of given Perl 5 expression");
    replaceWith.setEditable(true);
    replaceWith.setSelectOnEnter(true);
    add(jLabelSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(10, 10, 10, 10), 0, 0));
    add(searchExpression, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 10), 0, 0));
    add(jLabelReplace, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(10, 10, 10, 10), 0, 0));
    add(replaceWith, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(10, 10, 10, 10), 0, 0));
  }

  /**
   * Returns an empty string instead of null when there is no selection.
   */
  public String getSearchExpression() {
    if (searchExpression.getSelectedItem() != null) {
      return searchExpression.getSelectedItem().toString();
    }
    else {
      return "";
    }
  }

  /**
   * Appends to the existing items without checking for duplicates.
   */
  public void setSearchExpressions(Vector v) {
    Enumeration en = v.elements();
    while (en.hasMoreElements()) {
      searchExpression.addItem(en.nextElement());
    }
  }

  /**
   * Returns an empty string instead of null when there is no selection.
   */
  public String getSubstitutionString() {
    if (replaceWith.getSelectedItem() != null) {
      return replaceWith.getSelectedItem().toString();
    }
    else {
      return "";
    }
  }

  /**
   * Appends to the existing items without checking for duplicates.
   */
  public void setSubstitutionStrings(Vector v) {
    Enumeration en = v.elements();
    while (en.hasMoreElements()) {
      replaceWith.addItem(en.nextElement());
    }
  }

  /**
   * Returns null with no selection. Otherwise it takes the first ten items and moves the selection
   * to index 0. Items [p,q] with "r" selected yield [r,p,q].
   */
  public Vector getSubstitutionStrings() {
    Vector v = new Vector(replaceWith.getItemCount() + 1);
    if (replaceWith.getSelectedItem() == null) {
      return null;
    }
    int max = Math.min(replaceWith.getItemCount(), 10);
    for (int i = 0; i < max; i++) {

      v.addElement(replaceWith.getItemAt(i));
    }
    v.removeElement(replaceWith.getSelectedItem());
    v.insertElementAt(replaceWith.getSelectedItem(), 0);
    return v;
  }

  /**
   * Same rules as getSubstitutionStrings. Items [a,b,c] with "c" selected yield [c,a,b].
   */
  public Vector getSearchExpressions() {
    Vector v = new Vector(searchExpression.getItemCount() + 1);
    if (searchExpression.getSelectedItem() == null) {
      return null;
    }
    int max = Math.min(searchExpression.getItemCount(), 10);
    for (int i = 0; i < max; i++) {
      v.addElement(searchExpression.getItemAt(i));
    }
    v.removeElement(searchExpression.getSelectedItem());
    v.insertElementAt(searchExpression.getSelectedItem(), 0);
    return v;
  }

  /**
   * Sets both enabled and editable so a disabled field also rejects typing.
   */
  public void setReplaceEnabled(boolean enabled) {
    replaceWith.setEnabled(enabled);
    replaceWith.setEditable(enabled);
  }

  /**
   * Reports only the enabled state, not editability.
   */
  public boolean isReplaceEnabled() {
    return replaceWith.isEnabled();
  }
}
