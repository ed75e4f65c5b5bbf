/*
 * Location editor that targets the title, header or footer, selected in its parent TitlesEditor,
 * which must be a TitlesEditor.
 */
package com.klg.jclass.chart3d.customizer;

import javax.swing.JComponent;

public class TitlesLocationEditor extends LocationEditor {
    
    private static final String nameKey = "Location";
    
    public TitlesLocationEditor() {
        super("Location");
    }
    
    public JComponent getLocationComponent() {
        return ((TitlesEditor)this.getParent()).getSelectedTitleComponent();
    }
}
