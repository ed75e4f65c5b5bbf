/*
 * Builds the Chart 3D editor from its name key and three child editor class names, passed to
 * Chart3dPropertyEditor with or without a parent.
 */
package com.klg.jclass.chart3d.customizer;

public class ControlEditor extends Chart3dPropertyEditor {
    public ControlEditor() {
        super(nameKey, children);
    }

    public ControlEditor(PropertyEditor parent) {
        super(nameKey, parent, children);
    }

    private static String children[] = new String[]{
            "com.klg.jclass.chart3d.customizer.ControlBorderEditor",
            "com.klg.jclass.chart3d.customizer.ControlInteriorEditor",
            "com.klg.jclass.chart3d.customizer.ControlAboutEditor",
    };

    private static String nameKey = "Chart 3D";
}
