/*
 * Edits the 3D view of a JCChartArea with three integer editors for depth, elevation and rotation.
 * setObject stores the area as target and loads its current values into the editors. Each editor
 * reports changes to propertyChanged, which writes that single value straight back to the target.
 * Until setObject has received a JCChartArea, target is null and edits are ignored. init must run
 * first, because setObject sets values on the editors that init creates.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChartArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class View3DPage extends JPropertyPage
{
    /**
     * No bounds are set on depth, unlike on the two angle editors.
     */
    private JIntegerEditor    depthField;
    private JIntegerEditor    elevationField;
    private JIntegerEditor    rotationField;

    /**
     * Set only by setObject; an argument that is not a JCChartArea leaves it unchanged.
     */
    private JCChartArea   target;

    //========================================================================
    // Constructors and initialization methods
    //------------------------------------------------------------------------
    /**
     * Constructor to create a View3DPage(JPropertyPage) object.
     */
    public
    View3DPage()
    {
        super();
    } //end constructor

    /**
     * Initializes components of the page 
     */
    public
    void 
    init ()
    {
        super.init();
        setToolTipText(getPageTitle());
        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout gridbag = new GridBagLayout ();
        setLayout (gridbag);
        setBorder ( BorderFactory.createEmptyBorder ( 3, 3, 3, 3 ) );
        // Each editor ends its row through REMAINDER, while its label keeps default constraints,
        // so labels and editors pair up row by row.
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets ( 10, 10, 5, 10 );
        c.weightx = 1.0;
        
        JLabel widthLabel = new JLabel (JCustomizerBundle.
                                            string("com.klg.jclass.chart.customizer.Key173")+":");
        add (widthLabel);
        depthField = new JIntegerEditor ();
        depthField.addPropertyChangeListener(this);
        gridbag.setConstraints(depthField, c); 
        add (depthField);

        widthLabel = new JLabel (JCustomizerBundle.
                                     string("com.klg.jclass.chart.customizer.Key174")+":");
        add (widthLabel);
        elevationField = new JIntegerEditor ();
        // The editor limits elevation to the range -45 through 45.
        elevationField.setMinimum(-45);
        elevationField.setMaximum(45);
        elevationField.addPropertyChangeListener(this);
        gridbag.setConstraints(elevationField, c); 
        add (elevationField);

        widthLabel = new JLabel (JCustomizerBundle.
                                     string("com.klg.jclass.chart.customizer.Key175")+":");
        add (widthLabel);
        rotationField = new JIntegerEditor ();
        // Rotation has the same -45 through 45 range as elevation.
        rotationField.setMinimum(-45);
        rotationField.setMaximum(45);
        rotationField.addPropertyChangeListener(this);
        gridbag.setConstraints(rotationField, c); 
        add (rotationField);
    } //end init

    //========================================================================
    /**
     * Sets the JCChartArea object that this refers to.
     */
    public
    void
    setObject (Object a)
    {
        if (a instanceof JCChartArea)
        {
            target = (JCChartArea)a;
            
            Integer width = new Integer(target.getDepth());
            depthField.setValue(width);

            Integer elevation = new Integer(target.getElevation());
            elevationField.setValue(elevation);
            
            Integer rotation = new Integer (target.getRotation());
            rotationField.setValue(rotation);
        }
    } //end setObject

    /**
     * Property listener method to interface with editor controls
     */
    public
    void
    propertyChanged (Object source, Object data)
    {
        if ( target == null )
            return;
        // Reads the value back from the editor rather than from data, so the target gets the
        // editor's current value.
        if (source == depthField)
            target.setDepth((Integer)depthField.getValue());
        else if (source == elevationField)
            target.setElevation((Integer)elevationField.getValue());
        else if (source == rotationField)
            target.setRotation((Integer)rotationField.getValue());
    } //end propertyChanged

    /**
     * Bundle text used as the page title and as the page tooltip in init.
     */
    public
    static
    String
    getPageTitle ()
    {
        return(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key172"));
    } //end getPageTitle

    public
    static
    String
    getPageName ()
    {
        return("View3DPage");
    } //end getPageName
    
    /**
     * Main method, for testing only.
     */
    public static
    void
    main (String args[])
    {
	JFrame	        f = null;
        try 
        {
            f = (JFrame)Class.forName ("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch ( Exception e )
        {
            System.out.println ( e );
            f = new JFrame();
        }

	// create a frame to show my new JPropertyPage object
	f.setTitle(getPageTitle());
	View3DPage	p = new View3DPage();
	p.setBackground ( Color.lightGray );
	((JPropertyPage)p).init();
	// main never calls setObject, so in this test frame the editors change no chart.
	f.getContentPane().add ( p );
	f.pack();
	Dimension d = p.getPreferredSize();
	// Pads the packed size by 200 pixels in width and 100 in height.
	f.setSize ( d.width+200, d.height+100 );
	f.setVisible ( true );
    } //end main
    
} //end class View3DPage
