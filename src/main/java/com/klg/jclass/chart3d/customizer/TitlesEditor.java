/*
 * Shows a list with Header and Footer entries and acts as parent to the five child editors named
 * by class in children. Those children call getSelectedTitleComponent to find which chart title to
 * edit. Any selection change in the list refreshes the whole editor tree, so every child re-reads
 * the newly chosen title.
 */
package com.klg.jclass.chart3d.customizer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TitlesEditor extends Chart3dPropertyEditor implements ListSelectionListener {
    
    /**
     * Fully qualified class names of the child editors, assigned in the static initializer, which
     * runs before any constructor can pass the array to the superclass.
     */
    private static String[] children;
    private static final String nameKey = "Titles";
    private Container  content;
    private JList  titlesList;
    
    public TitlesEditor() {
        super("Titles", TitlesEditor.children);
    }
    
    public TitlesEditor(final PropertyEditor parent) {
        super("Titles", parent, TitlesEditor.children);
    }
    
    public Component getEditor() {
        if (this.content == null) {
            this.titlesList = this.createList(new String[] {this.getLocalizedString("Header"), this.getLocalizedString("Footer") }, (ListSelectionListener)this);
            // A prototype value makes the list size its cells from this string instead of
            // measuring each entry.
            this.titlesList.setPrototypeCellValue("XXXXXXXXXXXX");
            JPanel panel = this.createPreferredSizePanel();
            panel.setLayout(new GridLayout(0, 1, 5, 5));
            panel.add((Component)this.titlesList);
            (this.content = Box.createVerticalBox()).add((Component)panel);
        }
        return this.content;
    }
    
    public void valueChanged(final ListSelectionEvent e) {
        this.refreshEditorTree();
    }
    
    /**
     * Index 0 gives the header and 1 the footer. With no selection (-1), or before the list is
     * built, it falls back to the header, so children still have a title to edit.
     */
    public JComponent getSelectedTitleComponent() {
        if (this.content != null) {
            switch (this.titlesList.getSelectedIndex()) {
                case 0: {
                    return this.getChart().getHeader();
                }
                case 1: {
                    return this.getChart().getFooter();
                }
            }
        }
        return this.getChart().getHeader();
    }
    
    /**
     * Unregisters from the list and drops it; a later getEditor builds a new list.
     */
    public void finalizeEditor() {
        if (this.content != null) {
            this.titlesList.removeListSelectionListener((ListSelectionListener)this);
            this.titlesList = null;
            this.content = null;
        }
    }
    
    static {
        TitlesEditor.children = new String[] { "com.klg.jclass.chart3d.customizer.TitlesGeneralEditor", "com.klg.jclass.chart3d.customizer.TitlesLocationEditor", "com.klg.jclass.chart3d.customizer.TitlesInteriorEditor", "com.klg.jclass.chart3d.customizer.TitlesBorderEditor", "com.klg.jclass.chart3d.customizer.TitlesFontEditor" };
    }
}
