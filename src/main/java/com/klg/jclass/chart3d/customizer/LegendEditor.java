/*
 * Builds the Legend editor by passing Chart3dPropertyEditor its name key and six child editor
 * class names; both constructors pass the same array.
 */
package com.klg.jclass.chart3d.customizer;

public class LegendEditor extends Chart3dPropertyEditor {
    public LegendEditor() {
        super(nameKey, children);
    }

    public LegendEditor(PropertyEditor parent) {
        super(nameKey, parent, children);
    }

    /**
     * Static fields are set when the class initializes, before any constructor runs, so they are
     * ready when passed to super.
     */
    private static String children[] = new String[]{
            "com.klg.jclass.chart3d.customizer.LegendGeneralEditor",
            "com.klg.jclass.chart3d.customizer.LegendBorderEditor",
            "com.klg.jclass.chart3d.customizer.LegendInteriorEditor",
            "com.klg.jclass.chart3d.customizer.LegendLocationEditor",
            "com.klg.jclass.chart3d.customizer.LegendFontEditor",
            "com.klg.jclass.chart3d.customizer.LegendSpacingEditor",
    };

    private static final String nameKey = "Legend";
}
