package com.klg.jclass.datasource.customizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

import javax.swing.JTextField;

/**
 * Shows the editor's text at 20 columns and writes it back when Enter is pressed.
 */
public class CustomizeTextEditor extends JTextField 
    implements ActionListener {
//////////////////////////////////////////////////////////////////////////////
// class CustomizeTextEditor
//
// Presents PropertyEditor.getAsText() as a textfield; on action
// it passes the text back to the editor. Errors from the editor
// are ignored.
//
//////////////////////////////////////////////////////////////////////////////

    private PropertyEditor editor;

    public CustomizeTextEditor(PropertyEditor editor) {
	super(editor.getAsText(),20);
	this.editor=editor;
	addActionListener(this);
    }
    
    /**
     * Text the editor rejects is discarded silently; the field keeps showing it anyway.
     */
    public void actionPerformed(ActionEvent evt) {
	try {
	    editor.setAsText(getText());
	}
	catch (Exception e) {
	}
    }
}
