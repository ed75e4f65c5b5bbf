/*
 * Interior editor that targets the title, header or footer, selected in its parent TitlesEditor,
 * which must be a TitlesEditor.
 */
package com.klg.jclass.chart3d.customizer;

import javax.swing.JComponent;

public class TitlesInteriorEditor extends InteriorEditor {
    
    private static final String nameKey = "Interior";
    
    public TitlesInteriorEditor() {
        super("Interior");
    }
    
    public JComponent getInteriorComponent() {
        return ((TitlesEditor)this.getParent()).getSelectedTitleComponent();
    }
}
