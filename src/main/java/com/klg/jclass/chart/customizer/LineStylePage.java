/*
 * Edits the line color, width, pattern, join and cap of a JCChartStyle. init creates one editor
 * per attribute and must run before setObject, which binds the style and loads its values into the
 * editors. propertyChanged writes each edit straight back to the bound style. resetEditors, a
 * protected helper, blanks the editors without writing the style.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.util.style.JCStyleEnumMappings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
* The LineStylePage class is used to collect line style data from the user.
* The values set by the user are immediately applied to the JCChartStyle
* object specified via the setObject( Object o ) method.
*/

public class LineStylePage extends JPropertyPage {

    /**
     * The editors are protected so subclasses can reach them; init wires each one to
     * propertyChanged.
     */
    protected JColorEditor lineColor;
    protected JIntegerEditor lineWidth;
    protected JEnumEditor linePattern;
    protected JEnumEditor lineJoin;
    protected JEnumEditor lineCap;

    /**
     * Style being edited. It is null until setObject receives a JCChartStyle, and propertyChanged
     * skips every write while it is null.
     */
    private JCChartStyle chartStyle = null;

	/**
	* Initializes the contents of this page.
	*/
    public void init() {
	    super.init();
	    setToolTipText(getPageTitle());
	    GridBagConstraints gridBagConstraints = new GridBagConstraints();
	    GridBagLayout gridBagLayout = new GridBagLayout();

	    this.setLayout(gridBagLayout);
	    this.setBorder(BorderFactory.createEmptyBorder( 3, 3, 3, 3 ));

	    // Each editor gets the REMAINDER width, which ends its row, while labels use the layout
	    // defaults, giving one label and one editor per row.
	    gridBagConstraints.anchor = GridBagConstraints.WEST;
	    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	    gridBagConstraints.insets = new Insets(10, 10, 5, 10);
	    gridBagConstraints.weightx=1.0;

	    // line color
	    this.add( new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key115")+":") );
		lineColor = new JColorEditor();
        lineColor.addPropertyChangeListener(this);
        gridBagLayout.setConstraints( lineColor, gridBagConstraints );
	    this.add(lineColor);

	    // line width
	    this.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key116")+":") );
		lineWidth = new JIntegerEditor();
        lineWidth.addPropertyChangeListener(this);
        gridBagLayout.setConstraints( lineWidth, gridBagConstraints );
		this.add( lineWidth );

	    // line pattern
	    this.add( new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key117")+":") );
	    // The pattern, join and cap combos show localized strings and hold the matching integer
	    // codes from JCStyleEnumMappings; propertyChanged passes those codes to the style.
	    linePattern = new JEnumEditor( JCStyleEnumMappings.linePattern_i18n_strings, JCStyleEnumMappings.linePattern_values );
	    linePattern.addPropertyChangeListener(this);
        gridBagLayout.setConstraints( linePattern, gridBagConstraints );
	    this.add(linePattern);

	    // line join combo
	    this.add( new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key54")+":") );
	    lineJoin = new JEnumEditor( JCStyleEnumMappings.lineJoin_i18n_strings, JCStyleEnumMappings.lineJoin_values );
	    lineJoin.addPropertyChangeListener(this);
        gridBagLayout.setConstraints( lineJoin, gridBagConstraints );
	    this.add(lineJoin);

	    // line cap combo
	    this.add( new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key55")+":") );
	    lineCap = new JEnumEditor( JCStyleEnumMappings.lineCap_i18n_strings, JCStyleEnumMappings.lineCap_values );
	    lineCap.addPropertyChangeListener(this);
        gridBagLayout.setConstraints( lineCap, gridBagConstraints );
	    this.add(lineCap);
    }


    /**
    * Updates the object's UI with data
    * @param o the object being customized
    */
    public void setObject( Object o ) {
        // Objects of other types are ignored, leaving the current style and the editor values
        // unchanged.
        if( o instanceof JCChartStyle ) {
            chartStyle = (JCChartStyle)o;

            lineColor.setValue(chartStyle.getLineColor());
            // Primitive style values are boxed as Integer, the value type the integer and enum
            // editors hold.
            lineWidth.setValue(new Integer(chartStyle.getLineWidth()));
            linePattern.setValue(new Integer(chartStyle.getLinePattern()));
            lineJoin.setValue(new Integer(chartStyle.getLineJoin()));
            lineCap.setValue(new Integer(chartStyle.getLineCap()));
        }
    }


    /**
    * @return the object being set
    */
    public Object getObject() {
  	    return (Object)chartStyle;
    }


    /**
     * Puts the editors into a blank state: no color, a width of 0 and -1 for each enum combo. Only
     * the editors are touched; this method does not write chartStyle.
     */
    protected void resetEditors() {
    	lineColor.setValue( null );
    	lineWidth.setValue( new Integer( 0 ) );
    	linePattern.setValue( new Integer( -1 ) );
    	lineJoin.setValue( new Integer( -1 ) );
    	lineCap.setValue( new Integer( -1 ) );
    }

	/**
	* Handle events from the UI elements of the dialog. This is a callback method
	* for property editor notification
	*/
    public void propertyChanged( Object source, Object value ) {
	    // A null value is ignored for every editor, so a cleared color never reaches the style.
	    if( value == null ) {
	        return;
	    }
	    if( source == lineColor ) {
	        if( chartStyle != null ) {
	            chartStyle.setLineColor( (Color)value );
	        }
	    }
	    else if( source == lineWidth ) {
	        if( chartStyle != null ) {
	            // The width arrives as an Integer from JIntegerEditor and is passed on as is. The
	            // enum values below are unboxed with intValue.
	            chartStyle.setLineWidth( (Integer)value );
	        }
	    }
	    else if( source == linePattern ) {
	        if( chartStyle != null ) {
	            chartStyle.setLinePattern( ((Integer)value).intValue() );
			}
	    }
	    else if( source == lineJoin ) {
	        if( chartStyle != null ) {
	            chartStyle.setLineJoin( ((Integer)value).intValue() );
			}
	    }
	    else if( source == lineCap ) {
	        if( chartStyle != null ) {
		       chartStyle.setLineCap( ((Integer)value).intValue() );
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
	    // Falls back to a plain JFrame when the custom frame class cannot be loaded or created.
	    mainFrame = (JFrame)
		Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
	} catch (Exception e) {
	    System.out.println(e);
	    mainFrame = new JFrame();
	}
	mainFrame.setTitle(getPageTitle());

	LineStylePage mdlg = new LineStylePage();
	mdlg.setBackground( Color.lightGray );
	// No style is set, so edits made in this window are not applied to any style.
	mdlg.init();
	mainFrame.getContentPane().add( mdlg );
	mainFrame.pack();
	Dimension d = mdlg.getPreferredSize();
	mainFrame.setSize( d.width+200, d.height+100 );
  	mainFrame.setVisible( true );
  }

	/**
	 * The localized title also serves as the tooltip set in init and as the window title in main.
	 */
	public static String getPageTitle() {return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key118");}
  public static String getPageName() { return "LineStylePage"; }

}
