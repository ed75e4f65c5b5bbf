/*
 * Holds a checkbox that chooses between all modules in the MIB repository and an explicit module
 * selection shown below it. The caller supplies the selection panel through
 * setModuleSelectionPanel. Toggling the checkbox then disables that panel when the repository is
 * chosen and enables it otherwise, and notifies change listeners with this panel as the source.
 */
package com.taldatec.agenpro;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ModulesPanel extends JPanel implements ItemListener {
  private BorderLayout layout = new BorderLayout();
  private JPanel northPanel = new JPanel();
  private JCheckBox useRepositoryBox = new JCheckBox();
  private FlowLayout northLayout = new FlowLayout();
  /**
   * Null until setModuleSelectionPanel is called. While it is null, checkbox changes update
   * nothing and notify no one.
   */
  private JPanel moduleSelectionPanel;
  //multicast support
  private transient Vector changeListeners;

  public ModulesPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(layout);
    useRepositoryBox.setActionCommand("useRepository");
    useRepositoryBox.setText("Use all MIB modules available in MIB repository (instead of those explicitly specified below)");
    useRepositoryBox.addItemListener(this);
    northPanel.setLayout(northLayout);
    northLayout.setAlignment(FlowLayout.LEFT);
    this.add(northPanel, BorderLayout.NORTH);
    northPanel.add(useRepositoryBox);
  }

  /**
   * The enabled state of p is not set here. It follows the checkbox only from the next toggle, so
   * a checkbox that is already ticked leaves p enabled until then.
   */
  public void setModuleSelectionPanel(JPanel p) {
    this.moduleSelectionPanel = p;
    add(p,BorderLayout.CENTER);
  }

  public boolean isUseRepositoryModules() {
    return useRepositoryBox.isSelected();
  }

  public void setUseRepositoryModules(boolean useRepository) {
    // JCheckBox.setSelected fires an ItemEvent when the state actually changes, so this also
    // updates the selection panel and the listeners.
    useRepositoryBox.setSelected(useRepository);
  }

  public void itemStateChanged(ItemEvent e) {
    if (moduleSelectionPanel != null) {
      // SELECTED means the repository is used, so the explicit selection is disabled, and
      // deselecting enables it again.
      moduleSelectionPanel.setEnabled(e.getStateChange()!=ItemEvent.SELECTED);
      fireStateChanged(new ChangeEvent(this));
    }
  }

  public synchronized void addChangeListener(ChangeListener l) {
    if (changeListeners == null) {
      changeListeners = new Vector(2);
    }
    // There is no duplicate check: a listener added twice is notified twice.
    changeListeners.add(l);
  }

  public synchronized void removeChangeListener(ChangeListener l) {
    if (changeListeners != null) {
      // Vector.remove(Object) removes only the first occurrence of l.
      changeListeners.remove(l);
    }
  }

  protected void fireStateChanged(ChangeEvent e) {
    if (changeListeners != null) {
      // A copy is iterated, so a listener added or removed during dispatch does not affect this
      // notification.
      Vector lst = (Vector) changeListeners.clone();
      // The count comes from the copy, so it matches the vector being iterated.
      int count = lst.size();
      for (int i = 0; i < count; i++) {
        ( (ChangeListener)lst.get(i)).stateChanged(e);
      }
    }
  }
}
