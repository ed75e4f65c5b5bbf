/*
 * Builds a dialog panel that embeds an editor page chosen from the concrete class name, above a
 * row of Add, optional Preview, Remove and Cancel buttons. init creates the editor through
 * getEditorName and getPage, then calls setMode(MODE_ADD), which enables Add and disables Remove.
 * Add and Remove each fire a property change carrying the current target to registered listeners.
 * Cancel disposes of the enclosing frame. Subclasses change behavior through their class name,
 * hasPreview and showPreview.
 */
package com.klg.jclass.chart.customizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
*  Add/Remove dialog. The target of the dialog
*  is an editor panel. An "editor" page is looked up by name
*  and inserted into the dialog. The name of the editor is determined
*  by the name of the dialog:
*  <pre>
*  Dialog Name :: Editor Name
*  =====================================
*  ChartDataViewDialog  ->  DataViewCustomizer
*  JCAxisDialog         ->  AxisCustomizer
*  JChartLabelDialog    ->  ChartLabelTabs
*  (any other)          ->  JFieldEditor
*  </pre>
*/

public class JAddRemoveDialog extends JPropertyPage implements ActionListener {

	protected JPropertyPage editor;
    protected JPanel controls;
	protected JButton addButton,previewButton,removeButton,cancelButton;
    /**
     * Only these two values change the button states; setMode leaves the buttons alone for any
     * other value.
     */
    public static int MODE_ADD = 1;
    public static int MODE_REMOVE = 3;
    /**
     * Starts at 0, which matches neither mode, so the setMode(MODE_ADD) call in init is not
     * skipped as a repeat.
     */
    private int currentMode = 0;

    private Object target;
    /**
     * setModel ignores null, so a model set through it cannot be cleared back to null that way.
     */
    protected Object model;

    private static String[] [] editorDialogs = { { "ChartDataViewDialog", "DataViewCustomizer" },
                                                 { "JCAxisDialog", "AxisCustomizer" },
                                                 { "JChartLabelDialog", "ChartLabelTabs" } };

    public void init() {
        super.init();
    	setToolTipText( getPageTitle()  );

		setLayout(new BorderLayout());

        // controls
        controls = new JPanel();
        controls.setLayout(new BorderLayout());

        // The editor page is looked up by the name that getEditorName derives from this object's
        // class.
        editor = getPage( getEditorName() );
        editor.init();
        controls.add(editor,BorderLayout.CENTER);

		JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.CENTER,10,2));
        addButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key133"));
        addButton.addActionListener(this);
		p2.add(addButton);
        // Without a preview, previewButton stays null, so no event source can match it in
        // actionPerformed.
        if (hasPreview()) {
            previewButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key134"));
            previewButton.addActionListener(this);
		    p2.add(previewButton);
        }
        removeButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key135"));
        removeButton.addActionListener(this);
		p2.add(removeButton);
        cancelButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key136"));
        cancelButton.addActionListener(this);
		p2.add(cancelButton);
		controls.add(p2, BorderLayout.SOUTH);
		add(controls,BorderLayout.CENTER);

        // controller
        setMode( MODE_ADD );
    }

    public void setMode( int mode ) {
        // Setting the current mode again returns early and leaves the buttons untouched.
        if (mode == currentMode) return;
        currentMode = mode;
        if (mode == MODE_ADD) {
            addButton.setEnabled( true );
            removeButton.setEnabled( false );
        } else if ( mode == MODE_REMOVE ) {
            addButton.setEnabled( false );
            removeButton.setEnabled( true );
        }
    }

    public int getMode() { return currentMode; }

    /**
    *  Return true if the page has a preview.
    */
    public boolean hasPreview() {
        return false;
    }

    public void showPreview() {}

    /**
     * A null target is ignored and the previous target is kept.
     */
    public void setObject(Object target) {
    	if ( target == null ) return;
        this.target = target;
    }

    public void setModel(Object model) {
    	if ( model == null ) return;
        this.model = model;
    }

    public void setValue(Object target) {
        setObject( target );
    }

    public Object getValue() {
        return target;
    }

    public void cancelAction() {
        // Closes the whole window that holds this page, not just the page.
        JPropertyPage.getFrame( this ).dispose();
    }

    public void previewAction() {
        showPreview();
    }

    public void removeAction() {
        if ( listeners != null ) {
            // The event has an empty property name, a null old value and the target as new value,
            // exactly the same as the one addAction fires.
            listeners.firePropertyChange( "", null, getValue() );
        }
    }

    public void addAction() {
        if ( listeners != null ) {
            listeners.firePropertyChange( "", null, getValue() );
        }
    }

	/**
	 * Any source not matched below, addButton included, falls through to addAction.
	 */
	public void actionPerformed(ActionEvent event)
    {
        if ( event.getSource() == cancelButton ) {
            cancelAction();
        } else if ( event.getSource() == previewButton ) {
            previewAction();
        } else if ( event.getSource() == removeButton ) {
            removeAction();
        } else {
            addAction();
        }
	}

    /**
    *  Get the editor name based on the name of the class.
    */
    public String getEditorName() {
        // Only the simple class name is compared, e.g.
        // com.klg.jclass.chart.customizer.JCAxisDialog gives "JCAxisDialog", which maps to
        // "AxisCustomizer"; JAddRemoveDialog itself matches no row and gets "JFieldEditor".
        String name = getClass().getName();
        String jcName = name.substring( name.lastIndexOf( "." ) + 1 );
        for ( int i = 0; i < editorDialogs.length; i++ ) {
            if ( editorDialogs[i][0].equals( jcName ) ) return editorDialogs[i][1];
        }
        return "JFieldEditor";
    }

	// main class for testing
	public static void main( String args[] ) {
		JFrame frame;
		try {
            frame=(JFrame)java.lang.Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
		} catch (Exception e) {
           System.out.println(e);
           frame = new JFrame();
		}
		frame.setTitle( getPageTitle() );  
        JAddRemoveDialog editor = new JAddRemoveDialog();
		editor.setBackground(Color.lightGray);
        editor.init();
		frame.getContentPane().add(editor);
		frame.pack();
		Dimension ps = editor.getPreferredSize();
		frame.setSize(ps.width + 200, ps.height + 100 );
		frame.setVisible(true);
	}

	/**
	 * The localized title also becomes the page tooltip in init.
	 */
	public static String getPageTitle() {  
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key137");  
	} 

	public static String getPageName() {  
		return "JAddRemoveDialog";  
	} 

}
