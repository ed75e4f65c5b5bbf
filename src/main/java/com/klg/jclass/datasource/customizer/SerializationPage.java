/*
 * A Swing panel that shows a SerializedProperties object's resource name in a read-only field,
 * with buttons to open and to save a serialized .ser file. Open lets the user pick a file and
 * hands its path to the SerializationPageParent's loadFromFile. Save As asks for a target and
 * confirms before overwriting. It then records the path and file name on the properties object and
 * writes it with SerializedProperties.toFile; at design time it also reloads that file through the
 * parent. setSerializedProperties must run before either button is used, because both dialogs read
 * from the properties object, and removing the panel from its container triggers the parent's
 * saveToFile.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.SerializedProperties;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.swing.JCAlignLayout;
import com.klg.jclass.util.swing.JCFileFilter;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class SerializationPage extends JPanel implements ActionListener {
	JButton btnLoad;
	JButton btnSave;
	JTextField resourceName;
	SerializedProperties comp;
	SerializationPageParent editor;
	/**
	 * True only while setSerializedProperties writes the text field, so that actionPerformed
	 * returns at once for anything fired during that update.
	 */
	private boolean initializing = false;
	
	private static final boolean TRACE = false;
	public SerializationPage(SerializationPageParent editor) {
		this.editor = editor;
		init();
	}
	
	public void init() {
		setLayout(new BorderLayout());
		// Made read-only below, so the field only ever reflects the resource name of the current
		// properties object.
		resourceName = new JTextField("",40);
		btnLoad= new JButton(LocaleBundle.string("Open3"));
		btnSave= new JButton(LocaleBundle.string("Save As..."));
		
		JPanel pBtns = new JPanel();
		JLabel lblResourceName = new JLabel(LocaleBundle.string("Resource Name"));
		JPanel pNorth = new JPanel();
		JPanel pText = new JPanel();
		JPanel pRows = new JPanel();
		
		pRows.setBorder(new EtchedBorder());
		resourceName.setEditable(false);
		pRows.setLayout(new GridLayout(2,1));
		pText.setLayout(new JCAlignLayout());
		pText.add(lblResourceName);
		pText.add(resourceName);
		pBtns.add(btnLoad);
		pBtns.add(btnSave);
		pRows.add(pText);
		pRows.add(pBtns);
		pNorth.setLayout(new GridLayout(1,1));
		pNorth.add(pRows);
		add(pNorth,BorderLayout.NORTH);
		btnLoad.addActionListener(this);
		btnSave.addActionListener(this);
	}

    /**
     * comp must be non-null, because its resource name is read straight away; the previous object
     * is simply replaced.
     */
    public void setSerializedProperties(SerializedProperties comp) {
		this.comp = comp;
		initializing = true;
		resourceName.setText(comp.getResourceName());
		initializing = false;
	}

	public SerializedProperties getSerializedProperties() {
		return comp;
	}

	public void actionPerformed(ActionEvent evt) {
		if (initializing) return;

		if(evt.getSource() instanceof JButton) {
			JButton eventButton = (JButton) evt.getSource();

			if(eventButton.equals(btnLoad) ) {
				loadFromFile();
			}
			else if (eventButton.equals(btnSave) ){
				saveToFile();
				// At design time the parent reloads the serialization file just written. If the
				// save dialog was cancelled, the file setting is unchanged and the previously set
				// file is read instead.
				if ( JCEnvironment.isDesignTime() ) {
					reloadFromFile();
				}
			}

		}
	}
	
	/**
	 * The bean is reloaded from a file which is used for design time purpose.
	 */
	protected void reloadFromFile() {
		// The finally block restores the default cursor whether the parent's load returns or
		// throws.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			editor.loadFromFile( getSerializedProperties().getSerializationFile() );
		} catch (Exception ex) {
		} finally {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void loadFromFile() {
		// The chooser opens in the JVM working directory. Directories can be selected too; such a
		// path then gets ".ser" appended like any other name.
		JFileChooser fileChooser = new JFileChooser(new File(System.getProperty("user.dir")));				
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		
		JCFileFilter sqFilter =  new JCFileFilter(".ser",LocaleBundle.string("Serialization Files"));
		
		fileChooser.addChoosableFileFilter(sqFilter);
		fileChooser.setFileFilter(sqFilter);

		// A default file, when the properties name one, is preselected and scrolled into view.
		String sSerializationFileToOpen = getSerializedProperties().getDefaultSerializationFileToOpen();
		if (sSerializationFileToOpen != null) {
			File f = new File(sSerializationFileToOpen);
			fileChooser.setSelectedFile(f);
			fileChooser.ensureFileIsVisible(f);
		}
		
		if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ) {						
			String path = fileChooser.getSelectedFile().getAbsolutePath();
			if (path != null) {
				if (path.length() > 0) {
					// The check ignores case, so "orders.SER" is kept as is, while
					// "C:\data\orders" becomes "C:\data\orders.ser".
					if (!path.toLowerCase().endsWith(".ser")) {
						path = path + ".ser";
					}
				}
			}
						
		    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));			
			try {
				editor.loadFromFile(path);
			} catch (Exception ex) {
			} finally {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
		
	public void saveToFile() {
		JFileChooser fileChooser = new JFileChooser(new File(System.getProperty("user.dir")));
		fileChooser.setMultiSelectionEnabled(false);			
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		
		JCFileFilter sqFilter =  new JCFileFilter(".ser",LocaleBundle.string("Serialization Files"));		
		fileChooser.addChoosableFileFilter(sqFilter);
		fileChooser.setFileFilter(sqFilter);
		
		// getSerializationFile must return non-null here, since new File(null) throws
		// NullPointerException.
		fileChooser.setSelectedFile(new File(getSerializedProperties().getSerializationFile()));
						
		boolean askagain = true;			
		// The loop shows the save dialog again only when the user declines to overwrite an
		// existing file. Cancelling, or going on to a write attempt, ends it.
		while(askagain) {
			if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {						
				String filename = fileChooser.getSelectedFile().getAbsolutePath();
				// The extension is added before the existence check, so both the check and the
				// overwrite prompt use the final name.
				if (filename.length() > 0 && !filename.toLowerCase().endsWith(".ser")) {
					filename = filename + ".ser";
				}
				File f = new File(filename);
				
				if(f.exists()) {
					// The prompt is parented to the chooser; any answer but Yes leaves askagain
					// true and reopens the dialog.
					int answer = JOptionPane.showConfirmDialog(fileChooser, filename + LocaleBundle.string(" already exists.\nDo you want to replace it?"), LocaleBundle.string("Save As..."), JOptionPane.YES_NO_OPTION);
					if(answer == JOptionPane.YES_OPTION) {
						askagain = false;
					}
				}
				else {
					askagain = false;
				}
				
				if (!askagain) {
					if (filename != null) {
						if (filename.length() > 0) {
							if (!filename.toLowerCase().endsWith(".ser")) {
								filename = filename + ".ser";
							}
						}
					}	
				
					// The path and its last element (for example "orders.ser") are stored on the
					// properties before writing, so the written object carries its own location.
					// They stay set even if the write then fails.
					getSerializedProperties().setSerializationFile(filename);
					File testfile = new File(filename);
					getSerializedProperties().setResourceName(testfile.getName());
							
					this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
					try {
						SerializedProperties.toFile(getSerializedProperties(), filename);
					} 
					catch (Exception ex) {
						// A FileNotFoundException gets its own message; every other exception gets
						// the generic serialization failure text.
						if (ex instanceof FileNotFoundException) {
							ErrorDialog.showError(this, ex + System.getProperty("line.separator") + LocaleBundle.string("Failed to save because file not found"));
						} else {
							ErrorDialog.showError(this, ex + System.getProperty("line.separator") + LocaleBundle.string("Failed to serialize"));
						}
					} finally {
						this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
									
				}
			}
			else {
				askagain = false;
			}
		}				
	}
	 	
    public String getResourceName() {
		return resourceName.getText();
	}

	/**
	 * Fixed 5-pixel margin on all four sides, regardless of any border.
	 */
	public Insets getInsets(){
		return new Insets(5,5,5,5);
	}
	
	public void removeNotify() {
		try {
			// before removing make sure the changes are saved
			editor.saveToFile();
		} catch (Exception e) {
			// The failure is reported, but the panel is still removed by the super call below.
			ErrorDialog.showError(this, e + System.getProperty("line.separator") + LocaleBundle.string("Failed to serialize"));
		}
        super.removeNotify();
    }	
}
