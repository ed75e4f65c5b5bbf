/*
 * Shows and edits a JCAxis's numbering spacing, tick spacing and precision, each beside a checkbox
 * that marks the value as the axis default. init builds the editors and must run before setObject,
 * which binds a JCAxis and copies its values and default flags into them. Edits come back through
 * two paths: propertyChanged handles the spacing fields and checkboxes, and adjustmentValueChanged
 * handles the precision spin box. Each path writes the axis and then calls setObject, so after
 * every edit the page redisplays what the axis holds.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCAxis;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollBar;

/**
* The LabelValuePage class lets the user specify num/tick axis and
* precision settings. <p>
* <b>Required argument types</b>
* <ul>
*  <li> <code>void init()</code>
*  <li> <code>void setObject(Object o)</code>
* </ul>
*/

public class LabelValuePage extends JPropertyPage implements AdjustmentListener {

	/**
	 * Editor for the axis numbering spacing. The JBooleanEditor after it shows and sets whether
	 * that spacing is the axis default, and the tick and precision pairs follow the same pattern.
	 */
	private JDoubleEditor numField=null;
    private JBooleanEditor numDefault=null;
    private JDoubleEditor tickField=null;
    private JBooleanEditor tickDefault=null;
	/**
	 * Unlike the other editors, this spin box reports changes through its scroll bar's
	 * AdjustmentListener, handled in adjustmentValueChanged, not through propertyChanged.
	 */
	private JSpinBox precisionField=null;
	private JBooleanEditor precisionDefault=null;
	/**
	 * Axis being edited. It stays null until setObject receives a JCAxis, and both event handlers
	 * return early while it is null.
	 */
	private JCAxis target;

	/**
	* Initialize the contents of this dialog. Method automatically invoked
	* by JCustomizer. Should not invoke manually.
	*/
	public void init() {
	super.init();
	setToolTipText(getPageTitle());
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	GridBagLayout gridBagLayout = new GridBagLayout();
	this.setLayout(gridBagLayout);
	this.setBorder(BorderFactory.createEmptyBorder( 3, 3, 3, 3 ));

	// Labels and value editors are added without explicit constraints, so they take the layout
	// defaults and flow left to right. Only the default checkboxes get these constraints, whose
	// REMAINDER width ends the row, so each row is label, value editor, checkbox.
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
	gridBagConstraints.weightx=1.0;

	// numSpacing
	    this.add( new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key269")+":") );
        numField = new JDoubleEditor(4);
        numField.addPropertyChangeListener(this);
	    this.add(numField);
        numDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
        numDefault.addPropertyChangeListener(this);
	    gridBagLayout.setConstraints(numDefault, gridBagConstraints);
	    this.add(numDefault);
        // tickSpacing
        this.add( new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key270")+":") );
        tickField = new JDoubleEditor(4);
        tickField.addPropertyChangeListener(this);
	    this.add(tickField);
        tickDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
        tickDefault.addPropertyChangeListener(this);
	    gridBagLayout.setConstraints(tickDefault, gridBagConstraints);
        this.add(tickDefault);
	// precision
	    this.add( new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key271")+":") );
	    // The spin box minimum and maximum set below limit precision to the range -6 to 6.
	    precisionField = new JSpinBox(4);
		precisionField.setMinimum(-6);
		precisionField.setMaximum(6);
		precisionField.getScrollBar().addAdjustmentListener(this);
	    this.add(precisionField);
        precisionDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
        precisionDefault.addPropertyChangeListener(this);
	    gridBagLayout.setConstraints(precisionDefault, gridBagConstraints);
        this.add(precisionDefault);

	}


	/**
	* Set the attributes of the object
	* @param o the object set from
	*/
	public void setObject( Object o ) {
	if( o instanceof JCAxis ){
	    target = (JCAxis)o;

        // numSpacing
        String sval = String.valueOf( target.getNumSpacing() );
        if( sval != numField.textField.getText() ) {
          numField.setValue( sval );
        }
        boolean isSet = target.getNumSpacingIsDefault();
        numDefault.setValue( new Boolean( isSet ) );
        // When the axis reports a default value, the checkbox is shown checked and disabled, so on
        // this page it can be turned on but not cleared again.
        numDefault.setEnabled( !isSet );

        // tickSpacing
        sval = String.valueOf( target.getTickSpacing() );
        if( sval != tickField.textField.getText() ) {
          tickField.setValue( sval );
        }
        isSet = target.getTickSpacingIsDefault();
        tickDefault.setValue( new Boolean( isSet ) );
        tickDefault.setEnabled( !isSet );

	    boolean b = target.getPrecisionIsDefault();
	    int i = target.getPrecision();
		// Comparing first avoids rewriting the spin box when it already holds the axis precision,
		// as happens when adjustmentValueChanged has just set it and then calls back here.
		if(i != precisionField.getIntValue())
			precisionField.setIntValue(i);
	    precisionDefault.setValue(new Boolean(b));
		precisionDefault.setEnabled(!b);

		}

	}


	/**
	* Handle events from the UI elements of the dialog. This is a callback method
	* for property editor notification
	*/
	public void propertyChanged( Object source, Object value ) {
	// Events that arrive before setObject, or that have no source, are ignored.
	if(target == null) return;
     if( source == null ) {
       return;
     }
     if( source instanceof JFieldEditor ) {
       JFieldEditor edit = (JFieldEditor)source;
       // The value is cast to Double because the field editors registered here are the two
       // JDoubleEditor instances; the precision spin box never reaches this branch.
       Double val = (Double)value;
       if( edit == numField ) {
         target.setNumSpacing( val );
       }
       else if( edit == tickField ) {
         target.setTickSpacing( val );
       }
       // Re-reading the axis after each write makes the editors and default checkboxes show the
       // axis's current values and flags.
       setObject( target );
     } else if (source instanceof JBooleanEditor) {
  	    JBooleanEditor bedit = (JBooleanEditor) source;
  	    Boolean bool = (Boolean) value;
    	if(bedit == numDefault) {
          target.setNumSpacingIsDefault(bool);
        } else if(bedit == tickDefault) {
          target.setTickSpacingIsDefault(bool);
        } else if(bedit == precisionDefault) {
    	    target.setPrecisionIsDefault(bool);
    	}
        setObject(target);
  	}
	}


  /** adjustmentValueChanged method to handle the actions of the spin buttons
   */
  public void adjustmentValueChanged(AdjustmentEvent e) {
  	if(target == null) return;
	// Only the precision spin box's scroll bar is acted on; other adjustment sources are ignored.
	if( e != null &&  e.getSource() instanceof JScrollBar ) {
	    if( e.getSource() == precisionField.getScrollBar() ) {
    	    int i = e.getValue();
    	    precisionField.setIntValue(i);
    	    // The axis receives the value read back from the spin box after setIntValue, not the
    	    // raw event value. setObject then refreshes the page from the axis.
    	    target.setPrecision( precisionField.getIntValue() );
	        setObject(target);
    	}
	}
  }


  /**
  * Debugging method, creates and brings up an instance of this dialog.
  * Not invoked during normal usage.
  */
  public static void main( String args[] ) {
	JFrame mainFrame;
	try {
	    // The custom frame class is loaded by name. Any failure, such as the class not being
	    // found, is printed, and a plain JFrame is used instead.
	    mainFrame = (JFrame)
		Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
	} catch (Exception e) {
	    System.out.println(e);
	    mainFrame = new JFrame();
	}
	mainFrame.setTitle(getPageTitle());

	LabelValuePage mdlg = new LabelValuePage();
	mdlg.setBackground(Color.lightGray);
	mdlg.init();
	// A fresh JCAxis is bound so the editors show its values.
	mdlg.setObject(new JCAxis());
	mainFrame.getContentPane().add( mdlg );
	mainFrame.pack();
	Dimension d = mdlg.getPreferredSize();
	// The window is made 200 pixels wider and 100 pixels taller than the page's preferred size.
	mainFrame.setSize(d.width+200,d.height+100);
	mainFrame.setVisible( true );
  }

	/**
	 * The localized title also serves as the page tooltip set in init and as the window title in
	 * main.
	 */
	public static String getPageTitle() {return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key272");}
  public static String getPageName() { return "LabelValuePage"; }
}
