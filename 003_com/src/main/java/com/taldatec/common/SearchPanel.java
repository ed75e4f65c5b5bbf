/*
 * Collects a search expression, an optional replacement, a case flag and a single choice between
 * "All" and caller-supplied categories, and hands them out through the SearchConfig methods.
 * Categories from setSearchCategories are stacked under "All" and join its button group, so at
 * most one option is selected at a time. getSearchOptions turns that choice into a flag array with
 * "All" at index 0, getSearchConfig packs the flags into a bit mask, and setSearchConfig restores
 * the choice from such a mask. Expression histories are loaded with the set…Expressions methods
 * and read back with the get…Expressions methods, with the current entry first.
 */
package com.taldatec.common;

import com.klg.jclass.field.JCComboField;

import java.awt.Dimension;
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

/**
 * The SearchPanel class is a panel where the user can compose her
 * regular expression.
 *
 */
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
  boolean replaceEnabled = false;

  /**
   * Creates a new SearchPanel without replace field.
   */
  public SearchPanel() {
    this(false);
  }
  
  /**
   * Creates a new SearchPanel with the option to select 
   * if a replace is possible. 
   * @param replaceEnabled true if the replace text field should
   * be enabled.
   */
  public SearchPanel(boolean replaceEnabled) {
    // This must be assigned before jbInit runs, because jbInit reads it to decide whether the
    // replace label and field are added.
    this.replaceEnabled = replaceEnabled;
    try {
        jbInit();
    }
    catch(Exception ex) {
        ex.printStackTrace();
    }
    // "All" is selected by default, so the flags from getSearchOptions start with index 0 true.
    all.setSelected(true);
    // Both combo boxes get fresh, empty models, so each history holds only what
    // setSearchExpressions or setReplaceExpressions adds later.
    searchExpression.setModel(new DefaultComboBoxModel());
    replaceExpression.setModel(new DefaultComboBoxModel());
  }

  public void setSearchCategories(String[] categories) {
    for (int i = 0; i < categories.length; i++) {
      JRadioButton cat = new JRadioButton(categories[i]);
      buttonGroupSearch.add(cat);
      buttons.addElement(cat);
      // The row is 3 plus the new button count, so the first category sits at row 4, just below
      // "All" at row 3. A second call keeps counting from the current size. Only the last button
      // of each call gets a 10-pixel bottom inset.
      add(cat,
          new GridBagConstraints(1, 3 + buttons.size(), 1, 1, .9, 1.0
                                 , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                 new Insets(0, 10, i + 1 < categories.length ? 0 :
                                            10, 10), 0, 0));
    }
  }

  public void setSearchOptionsEnabled(boolean[] enabled) {
    // Index i counts categories only and skips "All", so enabled[0] applies to the first category
    // button. Extra entries on either side are ignored.
    for (int i = 0; i < buttons.size() && i < enabled.length; i++) {
      ((JRadioButton)buttons.get(i)).setEnabled(enabled[i]);
    }
  }

  public String getSearchExpression() {
    if (searchExpression.getSelectedItem() != null) {
      return searchExpression.getSelectedItem().toString();
    }
    // An empty string, not null, means nothing is entered.
    return "";
  }

  public void setSearchExpressions(Vector exp) {
    for (Enumeration en = exp.elements(); en.hasMoreElements(); ) {
      searchExpression.addItem(en.nextElement());
    }
  }
  
  public String getReplaceExpression() {
    if (replaceExpression.getSelectedItem() != null) {
      return replaceExpression.getSelectedItem().toString();
    }
    return "";
  }
  
  public void setReplaceExpressions(Vector exp) {
    for (Enumeration en = exp.elements(); en.hasMoreElements(); ) {
      replaceExpression.addItem(en.nextElement());
    }
  }

  public Vector getSearchExpressions() {
    Vector v = new Vector(searchExpression.getItemCount()+1);
    // Returns null when there is no current entry.
    if (searchExpression.getSelectedItem() == null) {
      return null;
    }
    // Copies at most the first 10 items, then moves the current entry to the front. For example,
    // items [a, b, c] with c selected become [a, b] and then [c, a, b]. A typed entry that is not
    // in the list is only prepended, so the result can hold 11 items.
    int max = Math.min(searchExpression.getItemCount(), 10);
    for (int i=0; i<max; i++) {
      v.addElement(searchExpression.getItemAt(i));
    }
    v.removeElement(searchExpression.getSelectedItem());
    v.insertElementAt(searchExpression.getSelectedItem(), 0);
    return v;
  }
  
  public Vector getReplaceExpressions() {
    Vector v = new Vector(replaceExpression.getItemCount()+1);
    if (replaceExpression.getSelectedItem() == null) {
      return null;
    }
    int max = Math.min(replaceExpression.getItemCount(), 10);
    for (int i=0; i<max; i++) {
      v.addElement(replaceExpression.getItemAt(i));
    }
    v.removeElement(replaceExpression.getSelectedItem());
    v.insertElementAt(replaceExpression.getSelectedItem(), 0);
    return v;
  }

  void jbInit()
      throws Exception {
    searchExpression.setSelectOnEnter(true);
    jLabelSearch.setText("Search:");
    this.setLayout(gridBagLayout1);
    all.setText("All");
    jLabelSearchFor.setText("Search Expression:");
    jLabelReplaceWith.setText("Replace With:");
    jCheckBoxCase.setText("Match Case");
    jCheckBoxCase.setActionCommand("jCheckBoxCase");
    searchExpression.setEditable(true);
    replaceExpression.setEditable(true);
    add(searchExpression,
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                               , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                               new Insets(10, 10, 10, 10), 0, 0));
    add(all, new GridBagConstraints(1, 3, 1, 1, .9, 1.0
                                    , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                    new Insets(10, 10, 5, 10), 0, 0));
    add(jCheckBoxCase,
        new GridBagConstraints(1, 2, 1, 1, .9, 0.0
                               , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                               new Insets(10, 10, 10, 10), 0, 0));
    add(jLabelSearchFor,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                               , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                               new Insets(10, 10, 10, 10), 0, 0));
    add(jLabelSearch,
        new GridBagConstraints(0, 3, 1, 1, 0.1, 0.0
                               , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                               new Insets(10, 10, 10, 10), 0, 0));
    if (replaceEnabled) {
      add(jLabelReplaceWith,
          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                 , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                 new Insets(10, 10, 10, 10), 0, 0));
      add(replaceExpression,
          new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                 , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                 new Insets(10, 10, 10, 10), 0, 0));
    }
    buttonGroupSearch.add(all);
    setPreferredSize(new Dimension(600, 300));
  }

  public void setIgnoreCase(boolean ignore) {
    // The check box means "Match Case", so its state is the inverse of ignore.
    jCheckBoxCase.setSelected(!ignore);
  }

  public boolean isIgnoreCase() {
    return !jCheckBoxCase.isSelected();
  }

  /**
   * Gets the selected search options as bool array
   * @return an array with the "All" flag at index 0 followed by one flag
   * per search category.
   */
  public boolean[] getSearchOptions() {
    // The array always has one flag per category plus one for "All".
    boolean[] flags = new boolean[buttons.size() + 1];
    flags[0] = all.isSelected();
    for (int i = 0; i < buttons.size(); i++) {
      flags[i + 1] = ( (JRadioButton) buttons.elementAt(i)).isSelected();
    }
    return flags;
  }

  /**
   * Gets the selected search options as bit mask.
   * @return see getSearchOptions.
   * @see #getSearchOptions()
   */
  public int getSearchConfig() {
    // Bit i mirrors flag i. With two categories and the second one selected, the flags [false,
    // false, true] give r = 4.
    boolean[] flags = getSearchOptions();
    int r = 0;
    for (int i = 0; i < flags.length; i++) {
      if (flags[i]) {
        r |= (1 << i);
      }
    }
    return r;
  }

  /**
   * Restores the search panel configuration.
   * @param opt a bit mask of the search options as returned by getSearchConfig.
   */
  public void setSearchConfig(int opt) {
    // Each set bit selects its button. Because all buttons share one group, the highest set bit
    // within range stays selected. Bits beyond the category count are ignored, and a mask of zero
    // changes nothing.
    for (int i = 0; i < buttons.size() + 1; i++) {
      boolean select = (opt & (1 << i)) > 0;
      if (select) {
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
