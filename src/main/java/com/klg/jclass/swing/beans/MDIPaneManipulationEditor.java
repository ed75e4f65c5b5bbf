/*
 * Lets a bean property inspector edit an integer property whose values are the JCMDIPane DEFAULT
 * and WIREFRAME constants, showing them as two localized names. getTags supplies the choices and
 * setAsText turns a chosen name back into an Integer. getAsText and getJavaInitializationString
 * read the stored Number back as a label or as the constant's qualified name for generated code.
 */
package com.klg.jclass.swing.beans;

import com.klg.jclass.swing.JCMDIPane;
import com.klg.jclass.swing.beans.resources.LocaleBundle;

import java.beans.PropertyEditorSupport;

/**
 * This class will be used to allow edit the mdi pane manipulation 
 * property in a PropertyInspector.
 *
 * This class extends {@link PropertyEditorSupport}.
 *
 */
public  class MDIPaneManipulationEditor extends PropertyEditorSupport {
    public String [] getTags() {
        String result[] = {
            LocaleBundle.string("Default"), LocaleBundle.string("Wireframe")};
        return result;
    }

    public String getAsText() {
        // Only DEFAULT is tested, so WIREFRAME and any other number read as "Wireframe"; a null
        // value fails on intValue.
        switch(((Number)getValue()).intValue()) {
            case JCMDIPane.DEFAULT:
                return LocaleBundle.string("Default");
            default:
                return LocaleBundle.string("Wireframe");
        }
    }

    public void setAsText(String s) {
        // Labels are compared with equals against the current localized strings, so the text must
        // match exactly; any other text raises IllegalArgumentException carrying that text.
        if (s.equals(LocaleBundle.string("Default"))){
            setValue(new Integer(JCMDIPane.DEFAULT));
        } else if (s.equals(LocaleBundle.string("Wireframe"))){
            setValue(new Integer(JCMDIPane.WIREFRAME));
        } else {
            throw new IllegalArgumentException(s);
        }
    }

    public String getJavaInitializationString() {
        switch(((Number)getValue()).intValue()) {
            case JCMDIPane.DEFAULT:
                return "com.klg.jclass.swing.JCMDIPane.DEFAULT"; //NOI18N
            default:
                return "com.klg.jclass.swing.JCMDIPane.WIREFRAME"; //NOI18N
        }
    }
}
