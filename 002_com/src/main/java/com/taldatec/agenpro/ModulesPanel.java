/*
 * Panel with a checkbox for using every MIB module in the repository, above a module-selection
 * panel that is supplied later. Checking the box disables that selection panel and notifies the
 * registered ChangeListeners, and unchecking re-enables it. Both happen only once
 * setModuleSelectionPanel has been called.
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

public class ModulesPanel
    extends JPanel
    implements ItemListener
{
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelOptions = new JPanel();
    JCheckBox useAllModulesOfRepository = new JCheckBox();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel modulesSelection;
    transient Vector changeListeners;

    public ModulesPanel() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        useAllModulesOfRepository.setActionCommand("useRepository");
        useAllModulesOfRepository.setText("Use all MIB modules available in MIB repository (instead of those explicitly specified below)");
        useAllModulesOfRepository.addItemListener(this);
        jPanelOptions.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        this.add(jPanelOptions, BorderLayout.NORTH);
        jPanelOptions.add(useAllModulesOfRepository, null);
    }

    /**
     * Until this is called, itemStateChanged does nothing, and no change events are fired.
     */
    public void setModuleSelectionPanel(JPanel selection) {
        modulesSelection = selection;
        this.add(selection, BorderLayout.CENTER);
    }

    public boolean isUseRepositoryModules() {
        return useAllModulesOfRepository.isSelected();
    }

    /**
     * JCheckBox fires itemStateChanged when the state actually changes, so restoring a saved
     * setting also updates the selection panel and notifies listeners.
     */
    public void setUseRepositoryModules(boolean useRepositoryModules) {
        useAllModulesOfRepository.setSelected(useRepositoryModules);
    }

    public void itemStateChanged(ItemEvent e) {
        if (modulesSelection != null) {
            // Checked means repository modules are used, so the explicit selection is disabled;
            // unchecked enables it again.
            modulesSelection.setEnabled(e.getStateChange() != ItemEvent.SELECTED);
            fireStateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Duplicates are not filtered: a listener added twice is notified twice, and each remove takes
     * out one occurrence.
     */
    public synchronized void addChangeListener(ChangeListener l) {
        if (changeListeners == null) {
            changeListeners = new Vector(2);
        }
        changeListeners.add(l);
    }

    public synchronized void removeChangeListener(ChangeListener l) {
        if (changeListeners != null) {
            changeListeners.remove(l);
        }
    }

    protected void fireStateChanged(ChangeEvent e) {
        // Does nothing while no listener has ever been added.
        if (this.changeListeners != null) {
            Vector listeners;
            listeners = (Vector) this.changeListeners.clone();
            // Iterates a copy of the Vector, so a listener added or removed during dispatch
            // does not affect this notification.
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ChangeListener l = (ChangeListener) listeners.get(i);
                l.stateChanged(e);
            }
        }
    }
}
