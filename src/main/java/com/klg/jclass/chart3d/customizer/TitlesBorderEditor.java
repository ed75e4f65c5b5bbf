/*
 * Border editor that targets whichever title, header or footer, its parent TitlesEditor reports as
 * selected; the parent must be a TitlesEditor.
 */
package com.klg.jclass.chart3d.customizer;

import javax.swing.JComponent;

public class TitlesBorderEditor extends BorderEditor {
    
    private static final String nameKey = "Border";
    
    public TitlesBorderEditor() {
        super("Border");
    }
    
    public JComponent getBorderComponent() {
        return ((TitlesEditor)this.getParent()).getSelectedTitleComponent();
    }
}
