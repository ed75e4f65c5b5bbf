/*
 * Builds a form that edits four scale values of a chart axis: minimum, maximum, origin placement
 * and origin. Each value has its own editor and a paired "default" checkbox. init creates the
 * editors and registers the page as the listener of every one, so it must run before setObject
 * fills them from a JCAxis. propertyChanged sorts each edit by the type of its value and then by
 * its source, writes it to the axis, and then calls the inherited no-argument setObject().
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AxisScalePage
    extends JPropertyPage
{
    /**
     * Each value editor is paired with a Boolean editor that shows whether the axis uses its
     * default for that value. All eight editors stay null until init creates them.
     */
    private JDoubleEditor  axisMinField    = null;
    private JBooleanEditor axisMinDefault  = null;

    private JDoubleEditor  axisMaxField    = null;
    private JBooleanEditor axisMaxDefault  = null;

    private JDoubleEditor  originField     = null;
    private JBooleanEditor originDefault   = null;

    private JEnumEditor    oPlaceCombo     = null;
    private JBooleanEditor oPlaceDefault   = null;

    /**
     * Axis being edited. It is null until setObject receives a JCAxis, and while it is null
     * propertyChanged drops every edit.
     */
    private JCAxis target;

    public AxisScalePage()
    {
    }

    /**
     * Lays out four rows, each made of a label and a left-aligned flow panel. Each panel carries
     * the REMAINDER constraints, so it ends its row and the next label starts a new one.
     */
    public void init()
    {
        super.init();
        setToolTipText(getPageTitle());

        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout gbLayout = new GridBagLayout();
        setLayout(gbLayout);
        setBorder(BorderFactory.createEmptyBorder(3,3,3,3));

        c.anchor    = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER; 
        c.insets    = new Insets(5,5,5,5);
        c.weightx   = 1.0;

        // The labels get no explicit constraints, so GridBagLayout places them with its default
        // constraints, each before the panel on the same row.
        add(new JLabel(JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key219" ) + ":"));

	    // the initialization of the components
	    // -------------------------------------
	    JPanel tmppanel = new JPanel();
	    tmppanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 4));

	    axisMinField = new JDoubleEditor(8);
	    axisMinField.addPropertyChangeListener(this);
        tmppanel.add(axisMinField);
            
        axisMinDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
	    axisMinDefault.addPropertyChangeListener(this);
	    tmppanel.add(axisMinDefault);
            
        gbLayout.setConstraints(tmppanel, c);
        add(tmppanel);

	    add(new JLabel(JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key220" ) + ":"));

	    // the initialization of the components
	    // -------------------------------------
	    tmppanel = new JPanel();
	    tmppanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 4));
	    
        axisMaxField = new JDoubleEditor(8);
	    axisMaxField.addPropertyChangeListener(this);
	    tmppanel.add(axisMaxField);

        axisMaxDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
	    axisMaxDefault.addPropertyChangeListener(this);
	    tmppanel.add(axisMaxDefault);

	    gbLayout.setConstraints(tmppanel, c);
        add(tmppanel);

        add(new JLabel(JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key236" ) + ":"));

	    // the initialization of the components
	    // -------------------------------------
	    tmppanel = new JPanel();
	    tmppanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 5));
        
        oPlaceCombo = new JEnumEditor(JCChartEnumMappings.originPlacement_i18n_strings,
                                      JCChartEnumMappings.originPlacement_values);
        oPlaceCombo.addPropertyChangeListener(this);
        tmppanel.add(oPlaceCombo);
        
        oPlaceDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
        oPlaceDefault.addPropertyChangeListener(this);
        tmppanel.add(oPlaceDefault);
        
	    gbLayout.setConstraints(tmppanel, c);
        add(tmppanel);

	    add(new JLabel(JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key221" ) + ":"));

	    // the initialization of the components
	    // -------------------------------------
	    tmppanel = new JPanel();
	    tmppanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 4));
    
        originField = new JDoubleEditor(8);
        originField.addPropertyChangeListener(this);
        tmppanel.add(originField);
        
        originDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
        originDefault.addPropertyChangeListener(this);
        tmppanel.add(originDefault);

        gbLayout.setConstraints(tmppanel, c);
        add(tmppanel);
    }

    public Object getObject()
    {
        return target;
    }
    
    /**
     * Copies the axis's current values into the editors. An argument that is not a JCAxis, null
     * included, is ignored, and the previous target and editor contents stay as they were.
     */
    public void setObject(Object target)
    {
        if(target instanceof JCAxis)
        {
            this.target = (JCAxis)target; 
            
    	    Double val = new Double(this.target.getMin());
    	    axisMinField.setValue(val);
    	    axisMinDefault.setValue(new Boolean(this.target.getMinIsDefault()));
    	    // A default checkbox is enabled only while its value is not default. When the axis
    	    // uses its default minimum, for example, the box shows ticked and cannot be unticked,
    	    // so it only serves to switch back to the default.
    	    axisMinDefault.setEnabled(!this.target.getMinIsDefault());

    	    val = new Double(this.target.getMax());
    	    axisMaxField.setValue(val);
    	    axisMaxDefault.setValue(new Boolean(this.target.getMaxIsDefault()));
    	    axisMaxDefault.setEnabled(!this.target.getMaxIsDefault());

            int oplacement = this.target.getOriginPlacement();
            oPlaceCombo.setValue(new Integer(oplacement));

            boolean bval = this.target.getOriginPlacementIsDefault();
            oPlaceDefault.setValue(new Boolean(bval));
            oPlaceDefault.setEnabled(true);
            // Unlike the numeric fields, the placement combo is locked while placement is default.
            // The default checkbox, always enabled, is then the only control for it.
            oPlaceCombo.setEnabled(!bval);
            
    	    val = new Double(this.target.getOrigin());
    	    originField.setValue(val);
    	    originDefault.setValue(new Boolean(this.target.getOriginIsDefault()));
    	    originDefault.setEnabled(!this.target.getOriginIsDefault());
        }
    }

    /**
     * Routes each edit first by value type and then by source editor. A Double of 5.0 from
     * axisMinField, for example, becomes target.setMin(5.0). Values of any other type are ignored.
     */
    public void propertyChanged(Object src, Object value)
    {
        if(target == null)
            return;

        if(value instanceof Double)
        {
            if(src == axisMinField)
            {
                target.setMin(((Double)value).doubleValue());
            }
            else if(src == axisMaxField)
            {
                target.setMax(((Double)value).doubleValue());
            }
            else if(src == originField) 
            {
                target.setOrigin(((Double)value).doubleValue());
            }
            // Runs even when the source matched none of the three numeric fields.
            setObject();
        }
        else if(value instanceof Boolean)
        { 
            if(src == axisMinDefault)
            {
                target.setMinIsDefault(((Boolean)value));
            }
            else if(src == axisMaxDefault)
            {
                target.setMaxIsDefault(((Boolean)value));
            }
            else if(src == originDefault)
            {
                target.setOriginIsDefault( ((Boolean)value) );
            }
            else if(src == oPlaceDefault) 
            {
                boolean bval = ((Boolean)value).booleanValue();
                target.setOriginPlacementIsDefault(bval);
            }
            setObject();
        }
        else if(value instanceof Integer) 
        {
            // Integers come from the placement combo, whose values are
            // JCChartEnumMappings.originPlacement_values.
            if(src == oPlaceCombo) 
            {
                target.setOriginPlacement(((Integer)value).intValue());
            }
            setObject();
        }
    }

    /**
     * Shows the page on its own in a frame for testing. The named custom frame class is loaded by
     * reflection. If loading or instantiating it fails for any reason, the exception is printed
     * and a plain JFrame is used instead.
     */
    public static void main(String[] args)
    {
        JFrame frame = null;
        try
        {
            frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch(Exception e)
        {
            System.out.println(e);
            frame = new JFrame();
        }

        frame.setTitle( getPageTitle() );
        AxisScalePage page = new AxisScalePage();
        page.setBackground(Color.lightGray);
        page.init();
        page.setObject(new JCAxis());
        frame.getContentPane().add(page);
        frame.pack();

        Dimension d = page.getPreferredSize();
        // Pads the packed page by 200 pixels across and 100 down, so a 300 by 250 page gives a 500
        // by 350 frame.
        frame.setSize(d.width + 200, d.height + 100);

        frame.setVisible(true);
    }
    
    /**
     * Reads the title from JCustomizerBundle by key; init also uses it as the page tooltip.
     */
    public static String getPageTitle() 
    {
       return JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key222" );
    }
    
    /**
     * Fixed identifier, independent of the bundle text.
     */
    public static String getPageName()
    {
        return "AxisScalePage";
    }
}
