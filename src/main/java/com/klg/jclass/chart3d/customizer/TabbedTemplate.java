/*
 * Lays out a property editor's own panel and, if the editor has children, a tab pane with one tab
 * per child. Only the selected tab's contents are built. Each tab starts as an empty
 * ProxyComponent placeholder. When the selection changes, the previous child's editor tree is
 * finalized and its tab reset to a placeholder. The new child is then wrapped in its own
 * TabbedTemplate, so nested children get nested tabs. selectedIndex and selectedEditor record
 * which tab is currently built.
 */
package com.klg.jclass.chart3d.customizer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedTemplate extends PropertyEditorTemplate implements ChangeListener {
    
    public static final int DEFAULT_SELECTION = 0;
    private int  selectedIndex;
    private PropertyEditor  selectedEditor;
    private JPanel  editorComponent;
    private JTabbedPane  tabbedPane;
    
    public TabbedTemplate(final PropertyEditor source) {
        super(source);
        // -1 means no tab is built yet, so the first handleChange always sees a different index
        // and builds a tab.
        this.selectedIndex = -1;
    }
    
    /**
     * Built on the first call and cached; later calls return the same panel.
     */
    public Component getEditorComponent() {
        if (this.editorComponent == null) {
            JPanel panel = new JPanel(new BorderLayout());
            Component editor = this.getSource().getEditor();
            if (editor != null) {
                panel.add(editor, "West");
            }
            int childCount = this.getSource().getChildCount();
            if (childCount > 0) {
                this.tabbedPane = new JTabbedPane();
                this.tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));
                for (int i = 0; i < childCount; ++i) {
                    String name = this.getSource().getChildAt(i).getName();
                    this.tabbedPane.add(name, (Component)new ProxyComponent());
                }
                panel.add((Component)this.tabbedPane, "Center");
            }
            (this.editorComponent = new JPanel(new BorderLayout())).add((Component)panel, "North");
            // Adding the first tab to a JTabbedPane already selects index 0, so
            // setSelectedIndex(0) may fire no change event. The explicit handleChange guarantees
            // the first tab is built, and its index guard stops a second build if an event did
            // fire.
            if (this.tabbedPane != null) {
                this.tabbedPane.addChangeListener((ChangeListener)this);
                this.tabbedPane.setSelectedIndex(0);
                this.handleChange();
            }
        }
        return this.editorComponent;
    }
    
    public void stateChanged(final ChangeEvent e) {
        this.handleChange();
    }
    
    private void handleChange() {
        if (this.tabbedPane.getSelectedIndex() == this.selectedIndex) {
            return;
        }
        // The previous child's editor tree is finalized before its tab is swapped back to a
        // placeholder, so its controls drop their listeners.
        if (this.selectedEditor != null) {
            this.selectedEditor.finalizeEditorTree();
            this.tabbedPane.setComponentAt(this.selectedIndex, (Component)new ProxyComponent());
        }
        this.selectedIndex = this.tabbedPane.getSelectedIndex();
        this.selectedEditor = this.getSource().getChildAt(this.selectedIndex);
        // A fresh template per selection lets a child with its own children show a nested tab
        // pane.
        TabbedTemplate tabbedTemplate = new TabbedTemplate(this.selectedEditor);
        this.tabbedPane.setComponentAt(this.selectedIndex, tabbedTemplate.getEditorComponent());
        // Refreshed only after getEditorComponent has built the child's controls, because the
        // editors fill their controls only once content exists.
        this.selectedEditor.refreshEditor();
        this.tabbedPane.invalidate();
        this.tabbedPane.revalidate();
        this.tabbedPane.repaint();
    }
    
    /**
     * Empty lightweight component that holds a tab's place until that tab is selected.
     */
    public static class ProxyComponent extends Component {
    }
}
