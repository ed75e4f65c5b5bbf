package com.klg.jclass.datasource.customizer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;

/**
 * The combo box holds the editor's tags; picking one sets the editor's value by that tag's text.
 */
public class CustomizeEnumEditor extends JComboBox implements ItemListener {
//////////////////////////////////////////////////////////////////////////////
// class CustomizeEnumEditor
//
// Displays PropertyEditor.getTags() in a ComboBox and passes the
// selected tag back to the editor.
//
//////////////////////////////////////////////////////////////////////////////

    PropertyEditor editor;

    public CustomizeEnumEditor(PropertyEditor editor) {
	// getTags must not return null here, and the first tag is shown regardless of the editor's
	// current value.
	super(editor.getTags());
	this.setSelectedIndex(0);
	this.editor = editor;
	addItemListener(this);
    }

    /**
     * Fires for both the deselect and the select event, so the editor may receive the same text
     * twice.
     */
    public void itemStateChanged(ItemEvent evt) {
	String item = (String)getSelectedItem();
	editor.setAsText(item);
    }
}
