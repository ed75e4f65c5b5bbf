/*
 * Static helpers that show a message box titled with the localized "Error" or "Warning" string
 * through JCMessageHelper.
 */
package com.klg.jclass.datasource;

import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.Component;

/**
* Helper class to generate generic error dialogs.
*/
public class ErrorDialog {

    public static void showError(Component parent, String message) {
        // The last argument is the message type code for JCMessageHelper; showWarning passes 2
        // here instead of 0.
        JCMessageHelper.showMessage(parent, 
                                    LocaleBundle.string("Error"), 
                                    message, 
                                    0);
    }

    public static void showWarning(Component parent, String message) {
        JCMessageHelper.showMessage(parent, 
                                    LocaleBundle.string("Warning"), 
                                    message, 
                                    2);    
    }
}
