/*
 * Font editor that targets the title, header or footer, selected in its parent TitlesEditor; the
 * parent must be a TitlesEditor.
 */
package com.klg.jclass.chart3d.customizer;

import javax.swing.JComponent;

public class TitlesFontEditor extends FontEditor {
    
    private static final String nameKey = "Font";
    
    public TitlesFontEditor() {
        super("Font");
    }
    
    public JComponent getFontComponent() {
        return ((TitlesEditor)this.getParent()).getSelectedTitleComponent();
    }
}
