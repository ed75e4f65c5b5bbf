/*
 * Provides an editor whose whole content is one localized error label. The panel is built on the
 * first getEditor call and cleared by finalizeEditor, so the next call builds it again.
 */
package com.klg.jclass.chart3d.customizer;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

public class NotFoundEditor extends Chart3dPropertyEditor {
    private static final String nameKey = "Error";
    private static final String errorMessage = "Editor Not Found";

    private Container content;


    public NotFoundEditor() {
        super(nameKey);
    }


    public NotFoundEditor(PropertyEditor editor) {
        super(nameKey);
    }


    public Component getEditor() {
        if(content == null) {
            // create the error message
            String error = getLocalizedString(errorMessage);
            JLabel errorLabel = new JLabel(error);

            // set content panel
            content = createBorderPanel();
            content.add(errorLabel);
        }
        return content;
    }


    public void finalizeEditor() {
        content = null;
    }

}
