package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.data.JCFileDataSource;
import com.klg.jclass.chart.data.JCInputStreamDataSource;
import com.klg.jclass.chart.data.JCURLDataSource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * JClass Chart DataSourceEditor
 */
public class DataSourceEditor extends JPropertyPage implements PropertyEditor{  

	private JFileNameEditor fileSelector;

	private String  fileSource = null;
	private String  URLSource = null;
	private String  lastSource = null;
	private ChartDataModel lastDataSource = null;
	private ChartDataView lastView = null;

    protected PropertyChangeSupport listeners = null;
    
    /**
     * Starts the file chooser with a "*.dat" pattern and listens to it, so a picked file reaches
     * propertyChanged().
     */
    public void init(){
        super.init();
        setToolTipText(getPageTitle());
		fileSelector = new JFileNameEditor();
		fileSelector.init();
		fileSelector.nameField.textField.setText("*.dat");
		fileSelector.addPropertyChangeListener(this);
		add(fileSelector);
	}

	/**
	 * Does nothing until setValue() has supplied a ChartDataView. The directory is joined to the
	 * file name by plain concatenation, so it must already end with a separator. Any failure is
	 * shown as an error message and is not rethrown.
	 */
	private void saveData(String directory, String file){
		if(lastView == null){
			return;
		}
		FileOutputStream f = null;
		try{
	    	String fname;
	    	if(directory!=null){
        		fname = new String(directory+file);
	    	}else{
        		fname = new String(file);
	    	}
			f = new FileOutputStream(fname);
			lastView.outputData(f);
		}catch(Exception e){
			showError(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key38") + "\n"+e);
		}finally{
			if(f != null){
				try{
					f.close();
				}catch(Exception ce){
					showError(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key38") + "\n"+ce);
				}
			}
		}
	}

	/**
	 * Tries three sources in order: a URL relative to the enclosing applet's document base, then a
	 * FileInputStream, then a JCFileDataSource. Outside an applet getApplet() returns null, the
	 * first step throws, and the file paths are used instead.
	 */
	private void loadData(String directory, String file){
        FileInputStream f = null;
		JCInputStreamDataSource ds = null;
		String fname = null;
		try{
			//try the applet world
			URL dbase = getApplet(this).getDocumentBase();
			ds = new JCURLDataSource(dbase, file);
			URLSource =dbase+file;
			lastSource = URLSource;
		}catch(Exception e){
			//try a file on app world
			try{
		    	if(directory!=null){
	        		fname = new String(directory + file);
		    	}else{
	        		fname = new String(file);
		    	}
				// fname is assigned before this open, so the JCFileDataSource fallback gets the
				// same path if the open fails.
				f = new FileInputStream(fname);
				ds = new JCInputStreamDataSource(f);
				f.close();
				fileSource = fname;
				lastSource = fileSource;
			}catch(Exception ee){
				//try a file as File object
				try{
					ds = new JCFileDataSource(fname);
					fileSource = fname;
					lastSource = fileSource;
				}catch(Exception eee){
					showError(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key39") + "\n"+eee);
					ds = null;
				}
			}
		}
		// Only a successful load replaces the value from getValue() and notifies listeners. The
		// event has an empty property name and a null old value.
		if(ds !=null){
			lastDataSource = ds;
		    if(listeners != null) {
		    	listeners.firePropertyChange("", null, getValue());
		    }
		}
	}

    public void propertyChanged(Object source, Object value) {
    	String  directory =fileSelector.getDirectory();
    	String  file = fileSelector.getFile();
    	boolean loadOrSave =fileSelector.getLoadOrSave();
		// Acts only on events from the file chooser once a file is chosen. getLoadOrSave() true
		// means load, false means save.
		if(file != null && ((source == fileSelector))){
			if(loadOrSave){
				loadData(directory, file);
			}else{
				saveData(directory, file);
			}
		}
    }

	/**
	 * Set the value of the Editor.  For this editor this value should be a
	 * ChartDataView
	 * @param value Object
	 */
	public void setValue(Object value){
		// Strings are ignored, so setAsText() has no effect.
		if (value instanceof String){
		}else if(value instanceof ChartDataView){
			ChartDataView cd = (ChartDataView)value;
			if(lastView != cd){
				// Switching to another view clears the chosen file name. The first view set does
				// not clear it.
				if(lastView != null){//we have changed the view being editted
					fileSelector.setValue("");
				}
				lastView = cd;
			}
		}
	}


	/**
	 * Use this in conjunction with setValue() to set the PropertyEditor
	 * up               	
	 * @return Object
	 */
	public Object getValue(){
		return lastDataSource;
	}


	/**
	 * is this editor paintable             	
	 * @return boolean
	 */
	public boolean isPaintable(){
		return false;
	}

	/**
	 * paint the indicated rectangle with the property                 	
	 * @param gfx Graphics
	 * @param box Rectangle
	 */
	public void paintValue(Graphics gfx, Rectangle box){
	}

	/**
	 * Get a String that can be used to instantiate itself.
	 * @return String
	 */
	public String getJavaInitializationString(){
		return getAsText();
	}


	/**
	 * Get a String representation of the data.
	 * For this editor, the
	 * only meaningful getAsText is getting the default String.
	 * @return String
	 */
	public String getAsText(){
		// Returns "NULL" only while nothing has been loaded, and null after a load.
		// getJavaInitializationString() returns the same text.
		if(lastSource == null){
			return  "NULL";
		}else{
			return null;
		}
	}

	/**
	 * Set the value of the Property from a String. 
	 * For this editor, the
	 * only meaningful setText is setting the default String.
	 * @param text String
	 * @throws IllegalArgumentException
	 */
	public void setAsText(String text) throws java.lang.IllegalArgumentException{
		setValue(text);
		return;
	}

	/**
	 * return String values for the strings public names, else null  
	 * @return String[]
	 */
	public String[] getTags(){
		return null;
	}

	/**
	 * return the custom editor
	 * @return Component
	 */
	public Component getCustomEditor(){
		return null;
	}
	
	public boolean supportsCustomEditor(){
		return false;
	}

	/**
	 * Remove a listener                	
	 * @param l PropertyChangeListener
	 */
	public void removePropertyChangeListener(PropertyChangeListener l){
	    if (listeners == null)
	    	 return;
	    listeners.removePropertyChangeListener(l);
	}
	
	
	/**
	 * Add a listener
	 * @param l PropertyChangeListener
	 */
	public void addPropertyChangeListener(PropertyChangeListener l){
    // Listener support is created on the first add. Removing a listener before any add does
    // nothing.
    if (listeners == null){
	      listeners = new PropertyChangeSupport(this);
    }
    listeners.addPropertyChangeListener(l);
  }
	
    //utility methods
	private static JApplet getApplet(Component c){
		// Walks the ancestors starting at c's parent, so c itself is never checked. Returns null
		// when no JApplet encloses c.
		if(c == null) return null;
		Container p = c.getParent();
		Container foo = c.getParent();
		while (foo != null && !(foo instanceof JApplet)){
			foo = p;
			p = p == null ? null : p.getParent();
		}
		return (JApplet)foo;
	}
	//utility methods to start this component up from the command line.
	//for testing
	public static void main(String[] args) {
		JFrame f;
		try{
			// Falls back to a plain JFrame when the custom frame class cannot be loaded.
			f = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
		}catch(Exception e){
			System.out.println(e);
			f = new JFrame();
		}
		f.setTitle(getPageTitle());
		DataSourceEditor  app=new DataSourceEditor();
		app.setBackground(Color.lightGray);
		app.init();
		f.getContentPane().add(app);
		f.pack();
		Dimension d = app.getPreferredSize();
        // The window is 200 pixels wider and 100 taller than the page's preferred size.
        f.setSize(d.width+200,d.height+100);
		f.setVisible(true);
	}


    public static String getPageTitle(){
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key40");
    }
 
    public static String getPageName(){
        return "DataSourceEditor";
    }  
}
