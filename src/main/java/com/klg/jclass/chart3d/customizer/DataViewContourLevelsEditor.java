/*
 * Edits the contour levels of the data view selected in the parent DataViewEditor. Two radio
 * buttons switch between default levels, where only a level count is typed, and explicit levels,
 * which are kept in a sorted list with Add and Remove buttons. refreshEditor copies the current
 * JCContourLevels into the widgets with the refreshing flag set. After that, every change in the
 * list model raises a ListDataEvent, and handleChange turns it into a write of the whole level
 * array back to the contour. The count field is applied on Enter or when it loses focus.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCContourLevels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * For editing the ContourLevels of a selected data view.
 */
public class DataViewContourLevelsEditor extends Chart3dPropertyEditor
    implements ActionListener, ListDataListener, FocusListener {

  /**
   * The properties key.
   */
  private static final String nameKey = "Contour Levels";

  private Container content;

  /**
   * Both buttons are set from isDefault in refreshEditor, so after a refresh they show opposite
   * states.
   */
  private JRadioButton useDefaultLevelsButton;
  private JRadioButton setLevelsButton;
  private JTextField numLevelsField;

  private JList levelsList;
  private JButton addButton;
  private JButton removeButton;

  /**
   * Sorted model behind levelsList, and the source of the array that is written back to the
   * contour.
   */
  private LevelsModel levelsModel;

  /**
   * Guards the listeners while refreshEditor writes into the widgets, so loading values does not
   * immediately write them back to the contour.
   */
  private boolean refreshing = false;

  public DataViewContourLevelsEditor() {
    super(nameKey);
  }

  /**
   * Widgets are built once and reused until finalizeEditor clears content. The text field gets
   * this editor as both action and focus listener, so a count is applied on Enter and on focus
   * loss.
   */
  public Component getEditor() {
    if (content == null) {
      useDefaultLevelsButton = createRadioButton(getLocalizedString("Use Default Levels"), this);
      useDefaultLevelsButton.setAlignmentX(Component.LEFT_ALIGNMENT);

      setLevelsButton = createRadioButton(getLocalizedString("Set Levels"), this);
      setLevelsButton.setAlignmentX(Component.LEFT_ALIGNMENT);

      String localizedName = getLocalizedString("Levels");
      JLabel label = new JLabel(localizedName);
      numLevelsField = createTextField(10, this, this);
      addButton = createButton(getLocalizedString("Add"), this);
      removeButton = createButton(getLocalizedString("Remove"), this);

      levelsModel = new LevelsModel();
      levelsModel.addListDataListener(this);

      levelsList = new JList(levelsModel);
      levelsList.setPrototypeCellValue("XXXXXXXXXXXX");

      JScrollPane listScrollPane = new JScrollPane(levelsList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      listScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

      JPanel numLevelsPanel = createBorderPanel(0, 15, 0, 0);
      numLevelsPanel.add(label, BorderLayout.WEST);
      numLevelsPanel.add(numLevelsField);
      numLevelsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

      JPanel listActionsPanel = new JPanel(new GridLayout(0, 2, 5, 5));
      listActionsPanel.add(addButton);
      listActionsPanel.add(removeButton);
      listActionsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

      content = createBorderPanel();
      content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
      content.add(useDefaultLevelsButton);
      content.add(numLevelsPanel);
      content.add(setLevelsButton);
      content.add(listScrollPane);
      content.add(Box.createVerticalStrut(5));
      content.add(listActionsPanel);
    }
    return content;
  }

  /**
   * Detaches this editor from each widget and model it listens to before dropping them, so the
   * discarded widgets no longer call back into it; a later getEditor call builds a fresh set.
   */
  public void finalizeEditor() {
    if (content != null) {
      useDefaultLevelsButton.removeActionListener(this);
      useDefaultLevelsButton = null;

      setLevelsButton.removeActionListener(this);
      setLevelsButton = null;

      numLevelsField.removeActionListener(this);
      numLevelsField.removeFocusListener(this);
      numLevelsField = null;

      levelsModel.removeListDataListener(this);
      levelsModel = null;

      levelsList = null;

      addButton.removeActionListener(this);
      addButton = null;
      removeButton.removeActionListener(this);
      removeButton = null;

      content = null;
    }
  }

  public void refreshEditor() {
    if (content != null) {
      refreshing = true;

      DataViewEditor parent = (DataViewEditor)this.getParent();

      JCContourLevels levels = parent.getSelectedDataView().getContour().getContourLevels();

      // The count field is usable only with default levels, and the list buttons only with
      // explicit levels.
      boolean defaultLevels = levels.isDefault();
      useDefaultLevelsButton.setSelected(defaultLevels);
      numLevelsField.setEnabled(defaultLevels);
      numLevelsField.setText(String.valueOf(levels.getNumLevelsInternal()));

      setLevelsButton.setSelected(!defaultLevels);
      addButton.setEnabled(!defaultLevels);
      removeButton.setEnabled(!defaultLevels);

      // Reloading the model fires removal and addition events; the refreshing flag keeps
      // handleChange from pushing them back to the contour.
      levelsModel.setLevels(levels.getLevels());

      refreshing = false;
    }
  }

  public void contentsChanged(ListDataEvent e) {
    handleChange();
  }

  public void intervalAdded(ListDataEvent e) {
    handleChange();
  }

  public void intervalRemoved(ListDataEvent e) {
    handleChange();
  }

  /**
   * Every model change replaces the contour's whole level array with a copy of the model's sorted
   * values, so Add and Remove take effect at once.
   */
  public void handleChange() {
    if (refreshing) {
      return;
    }

    if (content != null) {
      DataViewEditor parent = (DataViewEditor)this.getParent();

      JCContourLevels levels = parent.getSelectedDataView().getContour().getContourLevels();
      levels.setLevels(levelsModel.getLevels());
    }
  }

  public void actionPerformed(ActionEvent e) {
    if (refreshing) {
      return;
    }

    if (content != null) {
      DataViewEditor parent = (DataViewEditor)this.getParent();

      JCContourLevels levels = parent.getSelectedDataView().getContour().getContourLevels();

      Object source = e.getSource();
      // A dialog closed without OK gives null and leaves the levels unchanged. An accepted value
      // goes into the model, whose event then writes it through handleChange.
      if (source == addButton) {
        Double newValue = showLevelsDialog(addButton, "Add");
        if (newValue != null) {
          levelsModel.add(newValue.doubleValue());
        }
      }
      else if (source == removeButton) {
        // Remove does nothing when no row is selected.
        if (levelsList.getSelectedIndex() != -1) {
          levelsModel.remove(levelsList.getSelectedIndex());
        }
      }
      else if (source == useDefaultLevelsButton) {
        levels.setDefault(true);
      }
      else if (source == setLevelsButton) {
        levels.setDefault(false);
      }
      else if (source == numLevelsField) {
        handleNumLevelsChange();
      }
    }
  }

  public void focusLost(FocusEvent e) {
    handleNumLevelsChange();
  }

  public void focusGained(FocusEvent e) {
    // Ignore
  }

  /**
   * Only counts above two are applied, e.g. 3 is set, but 2, 0 or unparsable text is rejected, and
   * refreshEditor puts the contour's current count back into the field.
   */
  private void handleNumLevelsChange() {
    if (refreshing) {
      return;
    }

    DataViewEditor parent = (DataViewEditor)this.getParent();

    JCContourLevels levels = parent.getSelectedDataView().getContour().getContourLevels();

    // parseIntegerInput will return null if parse fails.
    Integer numLevels = parseIntegerInput(numLevelsField);
    if (numLevels != null && numLevels.intValue() > 2) {
      levels.setNumLevels(numLevels);
    }
    else {
      refreshEditor();
    }
  }

  /**
   * Asks for one level value in an OK/Cancel dialog with the localized title. On OK it returns
   * what parseDoubleInput gives for the field; on any other button, or if the dialog is closed, it
   * returns null.
   */
  private Double showLevelsDialog(Component parent, String title) {
    String localizedName = getLocalizedString("Levels");

    JLabel label = new JLabel(localizedName);
    JTextField textField = new JTextField(10);
    JPanel panel = createPreferredSizePanel();
    panel.add(label, BorderLayout.WEST);
    panel.add(textField);

    int buttonPressed =
        JOptionPane.showOptionDialog(parent,
            panel,
            getLocalizedString(title),
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE, null, null, null);

    if (buttonPressed == JOptionPane.OK_OPTION) {
      return parseDoubleInput(textField);
    }
    return null;
  }

  /**
   * List model for contour levels.
   */
  private static class LevelsModel extends AbstractListModel {

    /**
     * Holds levels as Double objects in ascending order, so the list rows and getLevels both
     * follow that order.
     */
    private List levels = new ArrayList();

    public LevelsModel() {
      super();
    }

    /**
     * Listeners are told of the removal before the list is cleared, and a null array leaves the
     * model empty. For example, {10, 1, 5} is stored and shown as 1, 5, 10.
     */
    public void setLevels(double[] newLevels) {
      if (getSize() > 0) {
        fireIntervalRemoved(this, 0, getSize() - 1);
        levels.clear();
      }

      if (newLevels == null) {
        return;
      }

      // Convert to Double
      for (int i = 0; i < newLevels.length; i++) {
        levels.add(new Double(newLevels[i]));
      }

      if (getSize() > 0) {
        sortLevels();
        fireIntervalAdded(this, 0, getSize() - 1);
      }
    }

    public Object getElementAt(int index) {
      return levels.get(index);
    }

    public double getLevelAt(int index) {
      return ((Double)levels.get(index)).doubleValue();
    }

    public int getSize() {
      return levels.size();
    }

    public void remove(int index) {
      levels.remove(index);
      fireIntervalRemoved(this, index, index);
    }

    /**
     * The new value is sorted into place, e.g. adding 5.0 to 1.0, 10.0 gives 1.0, 5.0, 10.0.
     * Listeners then receive an added event, which is what makes handleChange write the levels to
     * the contour.
     */
    public void add(double level) {
      levels.add(new Double(level));
      sortLevels();
      fireIntervalAdded(this, getSize(), getSize());
    }

    private void sortLevels() {
      Collections.sort(levels);
    }

    /**
     * Builds a new array on each call, in the model's sorted order; an empty model gives an empty
     * array.
     */
    public double[] getLevels() {
      double[] doubleLevels = new double[getSize()];
      for (int i = 0; i < getSize(); i++) {
        doubleLevels[i] = getLevelAt(i);
      }
      return doubleLevels;
    }
  }
}
