/*
 * A Swing panel that collects a search expression, an optional replace expression, a match-case
 * flag and one choice among an "All" radio button and category radio buttons supplied by the
 * caller. The constructor lays out the fixed controls through jbInit, selects "All" and gives both
 * combo fields empty models. setSearchCategories then appends category buttons below "All" in the
 * same button group. The order of the buttons vector is the index order shared by
 * setSearchOptionsEnabled, getSearchOptions and the bitmask of getSearchConfig/setSearchConfig.
 * Expression histories go in through the setters and come back with at most ten stored items,
 * current selection first.
 */
package com.taldatec.common;

import com.klg.jclass.field.JCComboField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SearchPanel
    extends JPanel
    implements SearchConfig {
 GridBagLayout gridBagLayout1 = new GridBagLayout();
 JLabel jLabelSearch = new JLabel();
 ButtonGroup buttonGroupSearch = new ButtonGroup();
 JRadioButton all = new JRadioButton();
 JLabel jLabelSearchFor = new JLabel();
 JLabel jLabelReplaceWith = new JLabel();
 JCheckBox jCheckBoxCase = new JCheckBox();
 JCComboField searchExpression = new JCComboField(String.class);
 JCComboField replaceExpression = new JCComboField(String.class);
 Vector buttons = new Vector();
 /**
  * Assigned before jbInit runs, because jbInit reads it to decide whether the replace row is added
  * at all.
  */
 boolean replaceEnabled = false;

  public SearchPanel() {
    this(false);
  }

  public SearchPanel(boolean replaceEnabled) {
    this.replaceEnabled = replaceEnabled;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // Runs after jbInit has put "All" into the button group, so "All" is the default single
    // selection.
    all.setSelected(true);
    searchExpression.setModel(new DefaultComboBoxModel());
    replaceExpression.setModel(new DefaultComboBoxModel());
  }

  /**
   * Each call appends; the row is computed after adding, so the first category lands at gridy 4
   * directly under "All" at row 3. For {"A","B"} on a fresh panel, A goes to row 4 and B to row 5.
   * Only the last button of each call gets a bottom inset of 10.
   */
  public void setSearchCategories(String[] categories) {
    for (int i = 0; i < categories.length; i++) {
      JRadioButton cat = new JRadioButton(categories[i]);
      buttonGroupSearch.add(cat);
      buttons.addElement(cat);
      add(cat, new GridBagConstraints(1, 3 + buttons.size(), 1, 1, 0.9, 1.0,
                                      GridBagConstraints.NORTH,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(0, 10, (i + 1 < categories.length) ?
                                                 0 : 10, 10), 0, 0));
    }
  }

  /**
   * enabled[i] applies to category i only; "All" is not covered, and surplus entries on either
   * side are ignored.
   */
  public void setSearchOptionsEnabled(boolean[] enabled) {
    for (int i = 0; i < buttons.size() && i < enabled.length; i++) {
      ((JRadioButton)buttons.get(i)).setEnabled(enabled[i]);
    }
  }

  /**
   * Returns an empty string rather than null when nothing is selected.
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
   * Items are appended to whatever the combo already holds; duplicates are not filtered.
   */
  public void setSearchExpressions(Vector v) {
    Enumeration en = v.elements();
    while (en.hasMoreElements()) {
      searchExpression.addItem(en.nextElement());
    }
  }

  public String getReplaceExpression() {
    if (replaceExpression.getSelectedItem() != null) {
      return replaceExpression.getSelectedItem().toString();
    }
    else {
      return "";
    }
  }

  public void setReplaceExpressions(Vector v) {
    Enumeration en = v.elements();
    while (en.hasMoreElements()) {
      replaceExpression.addItem(en.nextElement());
    }
  }

  /**
   * Returns null when nothing is selected. Otherwise it copies the first ten items and moves the
   * selection to the front, removing only its first equal copy. Items [a,b,c] with "b" selected
   * give [b,a,c]. A typed "x" not in the list gives [x,a,b,c], so the result can hold eleven
   * entries.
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
   * Same rules as getSearchExpressions, applied to the replace combo.
   */
  public Vector getReplaceExpressions() {
    Vector v = new Vector(replaceExpression.getItemCount() + 1);
    if (replaceExpression.getSelectedItem() == null) {
      return null;
    }
    int max = Math.min(replaceExpression.getItemCount(), 10);
    for (int i = 0; i < max; i++) {

      v.addElement(replaceExpression.getItemAt(i));
    }
    v.removeElement(replaceExpression.getSelectedItem());
    v.insertElementAt(replaceExpression.getSelectedItem(), 0);
    return v;
  }

  /**
   * Column 0 holds labels and column 1 holds controls. Row 0 is the search field, row 1 the
   * replace field (only when replaceEnabled), row 2 match case, and row 3 the "Search:" label with
   * "All".
   */
  void jbInit() throws Exception {
    searchExpression.setSelectOnEnter(true);
    jLabelSearch.setText("Search:");
    setLayout(gridBagLayout1);
    all.setText("All");
    jLabelSearchFor.setText("Search Expression:");
    jLabelReplaceWith.setText("Replace With:");
    jCheckBoxCase.setText("Match Case");
    jCheckBoxCase.setActionCommand("jCheckBoxCase");
    searchExpression.setEditable(true);
    replaceExpression.setEditable(true);
    add(searchExpression, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 10), 0, 0));
    add(all,
        new GridBagConstraints(1, 3, 1, 1, 0.9, 1.0,
                               GridBagConstraints.NORTH,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(10, 10, 5, 10), 0, 0));
    add(jCheckBoxCase,
        new GridBagConstraints(1, 2, 1, 1, 0.9, 0.0,
                               GridBagConstraints.NORTH,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(10, 10, 10, 10), 0, 0));
    add(jLabelSearchFor,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                               GridBagConstraints.NONE, new Insets(10, 10, 10,
        10), 0, 0));
    add(jLabelSearch,
        new GridBagConstraints(0, 3, 1, 1, 0.1, 0.0,
                               GridBagConstraints.NORTHWEST,
                               GridBagConstraints.NONE,
                               new Insets(10, 10, 10, 10), 0, 0));
    if (replaceEnabled) {
      add(jLabelReplaceWith,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.NONE,
                               new Insets(10, 10, 10, 10), 0, 0));
      add(replaceExpression,
          new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.HORIZONTAL,
                                 new Insets(10, 10, 10, 10), 0, 0));
    }
    buttonGroupSearch.add(all);
  }

  /**
   * Inverted mapping: a checked "Match Case" box means ignore is false.
   */
  public void setIgnoreCase(boolean ignore) {
    jCheckBoxCase.setSelected(!ignore);
  }

  public boolean isIgnoreCase() {
    return !jCheckBoxCase.isSelected();
  }

  /**
   * flags[0] is "All" and flags[i+1] is category i, so the length is the category count plus one.
   */
  public boolean[] getSearchOptions() {
    boolean[] flags = new boolean[buttons.size() + 1];
    flags[0] = all.isSelected();
    for (int i = 0; i < buttons.size(); i++) {
      flags[i + 1] = ((JRadioButton)buttons.elementAt(i)).isSelected();
    }
    return flags;
  }

  /**
   * Bit i is set when flags[i] is true. With two categories and the second selected, flags are
   * [false,false,true], giving 4. Java shift counts use only the low five bits, so indexes past 31
   * wrap onto lower bits.
   */
  public int getSearchConfig() {
    boolean flags[] = getSearchOptions();
    int r = 0;
    for (int i = 0; i < flags.length; i++) {
      if (flags[i]) {
        r |= 1 << i;
      }
    }
    return r;
  }

  /**
   * Buttons are only ever selected, never cleared, so opt 0 leaves the current choice. Because the
   * group allows one selection, the highest set bit wins when several are set.
   */
  public void setSearchConfig(int opt) {
    for (int i = 0; i < buttons.size() + 1; i++) {
      boolean select = ( (opt & (1 << i)) > 0);
      if (select) {
        // Bit 0 corresponds to "All"; higher bits map to category i-1.
        if (i <= 0) {
          all.setSelected(true);
        }
        else {
          if (i - 1 < buttons.size()) {
            ( (JRadioButton) buttons.elementAt(i - 1)).setSelected(true);
          }
        }
      }
    }
  }
}
