package com.klg.jclass.chart.customizer;

import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * An editor to split the full filenames used by the Chart into
 * directory and filename parts with buttons to call a FileDialog.
 *
 */
public class JFileNameEditor extends JPropertyPage
implements ActionListener, PropertyEditor {
    /**
     * Text field used for the file name, except for the directory part.
     */
    public JFieldEditor nameField;

    /**
     * Load dialog button.
     */
    public JButton loadButton;

    /**
     * Save dialog button.
     */
    public JButton saveButton;

    // FileDialog used for User Input of directory and filename
    protected FileDialog loadDialog = null;
    /**
     * Each dialog is created on the first press of its button and reused afterwards.
     */
    protected FileDialog saveDialog = null;

    private String directory;      // directory to store filename
    /**
     * This holds the last non-empty directory seen, used to detect a directory change.
     */
    private String oldDirectory = new String("");
    private String filename;       // name of the file with extension
    /**
     * true after a load or a typed name, false after a save.
     */
    private boolean loadOrSave = true;

    protected PropertyChangeSupport listeners = null;

    // Color pixel icons for the buttons, built with JCIconCreator.
    private static String[] loadPixels = {
	"                    ",
	"           ddd      ",
	"          d   d d   ",
	"               dd   ",
	"   ...        ddd   ",
	"  .ccc.......       ",
	"  .ggggggggg.       ",
	"  .ggggggggg.       ",
	"  .gggg...........  ",
	"  .ggg.bbbbbbbbb.   ",
	"  .gg.bbbbbbbbb.    ",
	"  .g.bbbbbbbbb.     ",
	"  ..bbbbbbbbb.      ",
	"  ...........       ",
	"                    ",
	"                    "
    };

    private static String[] savePixels = {
	"                    ",
	"  dddrrrrrrrrrrddd  ",
	"  dcdrrrrrrrrrrdcd  ",
	"  dddccccccccccddd  ",
	"  dddcc.c..c.ccddd  ",
	"  dddccccccccccddd  ",
	"  dddcc...c..ccddd  ",
	"  dddccccccccccddd  ",
	"  dddcc..c.c.ccddd  ",
	"  ddddccccccccdddd  ",
	"  dddddddddddddddd  ",
	"  ddddaaaaaaaadddd  ",
	"  dddda..aaaaadddd  ",
	"  dddda..aaaaadddd  ",
	"  dddda..aaaaadddd  ",
	"   ddda..aaaaadddd  ",
	"    dddddddddddddd  ",
	"                    "
    };

    /**
     * Initialize the buttons and text field.
     */
    public void init() {
        super.init();
	setToolTipText(getPageTitle());

	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    	nameField = new JFieldEditor("", 12);
	nameField.setBackground(textBG);
	nameField.addPropertyChangeListener(this);
	// The minimum size is pinned to the preferred size so BoxLayout cannot shrink the 12-column
	// field.
	nameField.setMinimumSize(nameField.getPreferredSize());
	add(nameField);

	loadButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key33"), new ImageIcon(makeLoadImage()));
	loadButton.addActionListener(this);
	add(loadButton);

    	saveButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key34"), new ImageIcon(makeSaveImage()));
	saveButton.addActionListener(this);
        add(saveButton);
    }

    /*
     * Getters to retrieve filename information
     * @return String The directory or just the filename
     * @return boolean True if a load button was activated
     */
    public String getDirectory() {
        return directory;
    }

    public String getFile() {
        return filename;
    }

    public boolean getLoadOrSave() {
        return loadOrSave;
    }

    /*
     * Handler for the selecting the file type in a FileDialog.
     * @param dialog FileDialog to pass to the setFile methods
     * @param name   String representing a filename with extension
     */
    private void setDialogFile(FileDialog dialog, String name) {
        // An empty or missing name falls back to the match-all filter.
        if (name == null || name.equals("") ) {
	    dialog.setFile("*"); // default to match all files
	    return;
	}

	// A name that holds a wildcard is used as the filter as is. Otherwise the filter comes from
	// the extension: "a.txt" gives "*.txt". A name with no dot leaves the dialog's file unchanged.
	if (name.indexOf('*') >= 0) {
	    dialog.setFile(name);
        } else {
            int dot = name.lastIndexOf('.');
	    if (dot >= 0) {
	        dialog.setFile("*"+name.substring(dot));
	    }
	}
    }

    /**
     * Only changes from nameField count. A non-String value keeps the old filename but still marks
     * a load and fires.
     */
    public void propertyChanged(Object source, Object value) {
	int changed = 0;

	if (source == nameField) {
	    if (value instanceof String) { filename = (String)value; }
	    loadOrSave = true;
	    changed = 1;
	}

	if (changed != 0 && listeners != null)
	    listeners.firePropertyChange("", null, getValue());
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
	if(listeners == null) {return;}
	listeners.removePropertyChangeListener(l);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
	if(listeners == null){listeners = new PropertyChangeSupport(this);}
	listeners.addPropertyChangeListener(l);
    }

    public void actionPerformed(ActionEvent e) {
	if (!(e.getSource() instanceof JButton)) {return;}

	int changed;
	JButton b = (JButton)(e).getSource();

	// change to the new file directory
	if (b == loadButton) {
    	    if (loadDialog == null) {
		String title = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key35");
		loadDialog = new FileDialog(getDialogFrame(), title,
						  FileDialog.LOAD);
	    }
	    setDialogFile(loadDialog, nameField.textField.getText());

	    // FileDialog is modal, so this blocks until the user closes it. The directory and file
	    // read below reflect that choice, and both are null after a cancel.
	    loadDialog.setVisible(true);

	    directory = loadDialog.getDirectory();
	    filename  = loadDialog.getFile();
	    loadOrSave = true;

            changed = 0;
	    // The change is judged against oldDirectory, not the previous directory, so picking the
	    // same folder again sends no event.
	    if ( directory != null && !directory.equals("") ) {
		if ( !oldDirectory.equals(directory) ) {
        	    oldDirectory = new String(directory);
        	    changed = 1;
        	}
    	    }
	    if ( filename != null && !filename.equals("") ) {
                // setText on the inner field fires no action event, so at most one notification is
                // sent for this press, below.
                if ( !nameField.textField.getText().equals(filename) ) {
        	    nameField.textField.setText(filename);
        	    changed = 1;
        	}
    	    }
	    if (changed != 0 && listeners != null)
	        listeners.firePropertyChange("", null, getValue());
	} else
	if (b == saveButton) {
    	    if (saveDialog == null) {
		String title = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key36");
		saveDialog = new FileDialog(getDialogFrame(), title,
						  FileDialog.SAVE);
		String name = nameField.textField.getText();
	        // A wildcard name is set once, when the dialog is created; setDialogFile below then
	        // sets the filter for every press.
	        if ( name.indexOf('*') >= 0 ) {
		    saveDialog.setFile(name);
		}
	    }
	    setDialogFile(saveDialog, nameField.textField.getText());

	    saveDialog.setVisible(true);

	    directory = saveDialog.getDirectory();
	    filename  = saveDialog.getFile();
	    loadOrSave = false;

            changed = 0;
            if ( directory != null && !directory.equals("") ) {
		if ( !oldDirectory.equals(directory) ) {
        	    oldDirectory = new String(directory);
        	    changed = 1;
        	}
    	    }
	    if ( filename != null && !filename.equals("") ) {
                if ( !nameField.textField.getText().equals(filename) ) {
        	    nameField.textField.setText(filename);
        	    changed = 1;
        	}
    	    }
	    if (changed != 0 && listeners != null)
	        listeners.firePropertyChange("", null, getValue());
	}
	return;
    }

    /**
     * setValue sets value to the Component and sets the current directory
     *
     * @param o Object that must be a String
     */
    public void setValue(Object o) {
	// The path is split at the last '/': "/data/a.txt" sets oldDirectory to "/data" and the field
	// to "a.txt". With '/' only at the start, oldDirectory is kept. With no '/' the whole string
	// goes to the field. directory and filename are not changed here.
	if(o instanceof String) {
            String path = (String)o;
	    int sep = path.lastIndexOf('/');
	    if (sep > 0) {
		oldDirectory = new String( path.substring(0, sep) );
	    }
	    nameField.setValue( path.substring(sep+1) );
	}
    }

    public Object getValue() {
	// Plain concatenation with no separator added, e.g. "/data/" + "a.txt".
	return (directory == null ? "" : directory) + (filename == null ? "" : filename);
    }

    public boolean isPaintable() {
	return false;
    }

    public void paintValue(Graphics gfx, Rectangle box) {
	return;
    }

    public String getJavaInitializationString() {
	return getAsText();
    }

    public String getAsText() {
	return (String)getValue();
    }

    public void setAsText(String text) throws IllegalArgumentException {
	setValue(text);
    }

    public String[] getTags() {
	return null;
    }

    public Component getCustomEditor() {
	return null;
    }

    public boolean supportsCustomEditor() {
	return false;
    }

    //
    // Convenience method for Component classes
    //

    public void setBackground(Color bg) {
       // Only the text field is recolored. Before init runs nameField is null, so main's call
       // ahead of init has no effect.
       if (nameField != null)
	   nameField.setBackground(bg);
    }

    //
    // Color Icons
    //

    // make icon for the load button
    static Image makeLoadImage() {
	// The icon width is the length of the first row and the height is the row count: 20 by 16
	// here, and 20 by 18 for save.
	JCIconCreator icon = new JCIconCreator(loadPixels[0].length(),
	                                       loadPixels.length);
	icon.setColor('.', new Color(0));
	icon.setColor('g', new Color(0x00FF00));// green
	icon.setColor('b', new Color(0x848400));// olive
	icon.setColor('c', new Color(0xFFFFFF));// white
	icon.setColor('d', new Color(0x0000FF)); // blue
	icon.setPixels( loadPixels );
	return icon.getIcon().getImage();
    }

    // make icon for the save button
    static Image makeSaveImage() {
	JCIconCreator icon = new JCIconCreator(savePixels[0].length(),
	                                       savePixels.length);
	icon.setColor('.', new Color(0));
	icon.setColor('b', new Color(0x848400));// olive
	icon.setColor('c', new Color(0xFFFFFF));// white
	icon.setColor('d', new Color(0x0000FF));// blue
	icon.setPixels( savePixels );
	return icon.getIcon().getImage();
    }

  /**
    * Main method to test drive the component.
    */
    public static void main(String[] arg) {
	JFrame frame;

	try {
	    frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
	} catch(Exception e) {
	    System.out.println(e);
            frame = new JFrame();
	}

	frame.setTitle(JFileNameEditor.getPageTitle());

	JFileNameEditor prop = new JFileNameEditor();
	prop.setBackground(Color.lightGray);
	prop.init();

	frame.getContentPane().add(prop);
	frame.pack();
	Dimension d = prop.getPreferredSize();
	frame.setSize(d.width+200, d.height+100);
	frame.setVisible(true);
    }

    /**
     * Returns the name of this page
     * @return the name of this page for GUI display purposes.
     */
    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key37");
    }

    /**
     * returns the name of this page
     * @return the name of this page
     */
    public static String getPageName() {
        return "JFileNameEditor";
    }
}
