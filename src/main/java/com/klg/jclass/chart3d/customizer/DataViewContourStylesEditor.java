/*
 * Edits the list of contour styles that belongs to the contour of the data view selected in the
 * parent DataViewEditor. It feeds the selected style to the line, symbol and fill child editors
 * named in children. The list model keeps the style list it is given rather than a copy, so Add
 * and Remove change that list directly. Each resulting ListDataEvent reaches
 * handleContourStyleChange, which sets the list on the contour again. refreshEditor reloads the
 * model with the refreshing flag set, and selecting a row refreshes the editor tree so the
 * children show that style.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCContour;
import com.klg.jclass.chart3d.JCContourStyle;
import com.klg.jclass.chart3d.JCFillStyle;
import com.klg.jclass.chart3d.JCLineStyle;
import com.klg.jclass.chart3d.JCSymbolStyle;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * For editing the list of ContourStyles of a selected data view.
 */
public class DataViewContourStylesEditor extends Chart3dPropertyEditor
    implements ActionListener, ListDataListener,
               ListSelectionListener {

  /**
   * Children.
   */
  private static String[] children = new String[] {
    "com.klg.jclass.chart3d.customizer.DataViewContourStyleLineStyleEditor",
    "com.klg.jclass.chart3d.customizer.DataViewContourStyleSymbolStyleEditor",
    "com.klg.jclass.chart3d.customizer.DataViewContourStyleFillStyleEditor"
  };

  /**
   * The properties key.
   */
  private static final String nameKey = "Contour Styles";

  /**
   * Localized once, when the class loads, and used as the prefix of every row label.
   */
  private static String style = Chart3dPropertyEditor.getLocalizedString("Style");

  private Container content;

  private JList contourStylesList;
  private JButton addButton;
  private JButton removeButton;
  private JButton resetButton;

  private ContourStylesModel contourStylesModel;

  /**
   * Set during refreshEditor, so the model events and selection changes it causes are neither
   * written back to the contour nor used to refresh the tree.
   */
  private boolean refreshing = false;

  public DataViewContourStylesEditor() {
    super(nameKey, children);
  }

  /**
   * Built once and reused until finalizeEditor clears content; the model stays empty until
   * refreshEditor loads it.
   */
  public Component getEditor() {
    if (content == null) {
      addButton = createButton(getLocalizedString("Add"), this);
      removeButton = createButton(getLocalizedString("Remove"), this);
      resetButton = createButton(getLocalizedString("Reset Styles"), this);

      contourStylesModel = new ContourStylesModel();
      contourStylesModel.addListDataListener(this);

      contourStylesList = new JList(contourStylesModel);
      contourStylesList.addListSelectionListener(this);
      contourStylesList.setPrototypeCellValue("XXXXXXXXXXXX");

      JScrollPane listScrollPane = new JScrollPane(contourStylesList);
      listScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      listScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

      JPanel listActionsPanel = createPreferredSizePanel();
      listActionsPanel.setLayout(new GridLayout(3, 0, 5, 5));
      listActionsPanel.add(addButton);
      listActionsPanel.add(removeButton);
      listActionsPanel.add(resetButton);
      listActionsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

      content = createPreferredSizePanel();
      content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
      content.add(listScrollPane);
      content.add(Box.createVerticalStrut(5));
      content.add(listActionsPanel);
      content.add(Box.createVerticalGlue());
    }
    return content;
  }

  public void finalizeEditor() {
    if (content != null) {
      contourStylesList.removeListSelectionListener(this);
      contourStylesList = null;

      contourStylesModel.removeListDataListener(this);
      contourStylesModel = null;
      contourStylesList = null;

      addButton.removeActionListener(this);
      addButton = null;
      removeButton.removeActionListener(this);
      removeButton = null;
      resetButton.removeActionListener(this);
      resetButton = null;

      content = null;
    }
  }

  public void refreshEditor() {
    if (content != null) {
      refreshing = true;

      DataViewEditor parent = (DataViewEditor)this.getParent();

      JCContour contour = parent.getSelectedDataView().getContour();

      contourStylesModel.setContourStyles(contour.getContourStyles());

      refreshing = false;
    }
  }

  public void contentsChanged(ListDataEvent e) {
    handleContourStyleChange();
  }

  public void intervalAdded(ListDataEvent e) {
    handleContourStyleChange();
  }

  public void intervalRemoved(ListDataEvent e) {
    handleContourStyleChange();
  }

  /**
   * Events with getValueIsAdjusting still true are skipped, so dragging across rows refreshes the
   * children only once, at the end.
   */
  public void valueChanged(ListSelectionEvent e) {
    if (!refreshing && !e.getValueIsAdjusting()) {
      refreshEditorTree(false);
    }
  }

  /**
   * Add and Remove go through the model, whose events write the list back to the contour. Reset
   * goes straight to the contour and does not touch the model here.
   */
  public void actionPerformed(ActionEvent e) {
    if (refreshing) {
      return;
    }

    if (content != null) {
      DataViewEditor parent = (DataViewEditor)this.getParent();

      JCContour contour = parent.getSelectedDataView().getContour();

      Object source = e.getSource();
      if (source == addButton) {
        contourStylesModel.add(new JCContourStyle());
      }
      else if (source == removeButton) {
        if (getSel() != -1) {
          contourStylesModel.remove(getSel());
        }
      }
      else if (source == resetButton) {
        contour.resetContourStyles();
      }
    }
  }

  /**
   * Passes the model's list back to the contour; it is skipped while refreshing and when the view
   * has no contour.
   */
  private void handleContourStyleChange() {
    if (refreshing) {
      return;
    }

    DataViewEditor parent = (DataViewEditor)this.getParent();
    JCContour contour = parent.getSelectedDataView().getContour();
    if (contour != null) {
      contour.setContourStyles(contourStylesModel.getContourStyles());
    }
  }

  /**
   * Row index of the selected style, or -1 when nothing is selected. The selected-style getters
   * return null in that case, and the child editors pass that null on.
   */
  private int getSel() {
    return contourStylesList.getSelectedIndex();
  }

  protected JCLineStyle getSelectedLineStyle() {
    if (getSel() != -1) {
      return contourStylesModel.getContourStyleAt(getSel()).getLineStyle();
    }
    return null;
  }

  protected JCFillStyle getSelectedFillStyle() {
    if (getSel() != -1) {
      return contourStylesModel.getContourStyleAt(getSel()).getFillStyle();
    }
    return null;
  }

  protected JCSymbolStyle getSelectedSymbolStyle() {
    if (getSel() != -1) {
      return contourStylesModel.getContourStyleAt(getSel()).getSymbolStyle();
    }
    return null;
  }

  /**
   * List model.
   */
  private static class ContourStylesModel extends AbstractListModel {

    /**
     * Null until setContourStyles receives a non-null list; getSize reports 0 while it is null.
     */
    private List<JCContourStyle> contourStyles;

    public ContourStylesModel() {
      super();
    }

    /**
     * Listeners hear of the removal of the old rows first. A null argument stops there and keeps
     * the previous reference; otherwise the given list itself is stored.
     */
    public void setContourStyles(List<JCContourStyle> contourStyles) {
      if (getSize() > 0) {
        fireIntervalRemoved(this, 0, getSize() - 1);
      }

      if (contourStyles == null) {
        return;
      }
      this.contourStyles = contourStyles;

      if (getSize() > 0) {
        fireIntervalAdded(this, 0, getSize() - 1);
      }
    }

    public List<JCContourStyle> getContourStyles() {
      return contourStyles;
    }

    public Object getElementAt(int index) {
      return toString(index, contourStyles.get(index));
    }

    public JCContourStyle getContourStyleAt(int index) {
      return contourStyles.get(index);
    }

    public int getSize() {
      if (contourStyles == null) {
        return 0;
      }
      return contourStyles.size();
    }

    public void remove(int index) {
      contourStyles.remove(index);
      fireIntervalRemoved(this, index, index);
    }

    /**
     * Appends at the end, so the new style gets the highest label, e.g. with two styles it appears
     * as Style 2.
     */
    public void add(JCContourStyle contourStyle) {
      contourStyles.add(contourStyle);
      fireIntervalAdded(this, getSize(), getSize());
    }
    
    /**
     * Rows are labelled by position, not by any property of the style, so after removing row 0 the
     * rest are renumbered from Style 0. A null element shows as an empty row.
     */
    private String toString(int index, JCContourStyle element) {
      if (element == null) {
        return "";
      }
      return style + " " + index;
    }
  }
}
