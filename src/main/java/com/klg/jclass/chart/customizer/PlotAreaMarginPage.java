/*
 * Builds a property page for the four margins of a chart's plot area, each edited as an integer
 * plus an is-default checkbox. init() creates the eight editors and must run before setObject.
 * setObject finds a PlotArea from a chart, chart area or plot area, then copies the top, left,
 * bottom and right values and their default flags into the editors. propertyChanged writes an
 * integer change to the matching margin setter and a Boolean change to the matching default
 * setter, then calls the no-argument setObject. Each checkbox is enabled only while its side is
 * not at its default.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.PlotArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class PlotAreaMarginPage
    extends JPropertyPage
{
    private JIntegerEditor marginTop;
    private JBooleanEditor topIsDefault;
    private JIntegerEditor marginLeft;
    private JBooleanEditor leftIsDefault;
    private JIntegerEditor marginBottom;
    private JBooleanEditor bottomIsDefault;
    private JIntegerEditor marginRight;
    private JBooleanEditor rightIsDefault;
    /**
     * The plot area being edited; it keeps its previous value when setObject gets an object of
     * another type, and every edit is dropped while it is null.
     */
    private PlotArea target;

    /**
     * Initialize the class. The "super" init() is called first.
     */
    public void init()
    {
        super.init();
        this.setToolTipText( getPageTitle());
        GridBagConstraints constraints = new GridBagConstraints();
        GridBagLayout gb = new GridBagLayout();
        setLayout(gb);
        setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) );
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        // These insets and the REMAINDER width apply only to the four checkboxes; labels and
        // integer editors are added with default constraints. Each row is therefore a label, an
        // integer editor and a checkbox, with the checkbox closing the row.
        constraints.insets = new Insets( 10, 10, 5, 10 );
        constraints.weightx = 1.0D;
        add( new JLabel( JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key119" ) + ":" ) );
        marginTop = new JIntegerEditor();
        marginTop.setMinimum(-9999);
        marginTop.addPropertyChangeListener(this);
        add( marginTop );
        // All four checkboxes share one localized caption; only their row tells which side each
        // belongs to.
        topIsDefault = new JBooleanEditor( JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key124" ) );
        topIsDefault.addPropertyChangeListener(this);
        gb.setConstraints(topIsDefault, constraints);
        add( topIsDefault );
        add( new JLabel( JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key120" ) + ":" ) );
        marginLeft = new JIntegerEditor();
        marginLeft.addPropertyChangeListener(this);
        marginLeft.setMinimum(-9999);
        add( marginLeft );
        leftIsDefault = new JBooleanEditor(JCustomizerBundle.string ( "com.klg.jclass.chart.customizer.Key124" ));
        leftIsDefault.addPropertyChangeListener(this);
        gb.setConstraints(leftIsDefault, constraints);
        add( leftIsDefault );
        add( new JLabel(JCustomizerBundle.string ( "com.klg.jclass.chart.customizer.Key121" ) + ":" ) );
        marginBottom = new JIntegerEditor();
        marginBottom.setMinimum(-9999);
        marginBottom.addPropertyChangeListener(this);
        add( marginBottom );
        bottomIsDefault = new JBooleanEditor( JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key124" ) );
        bottomIsDefault.addPropertyChangeListener(this);
        gb.setConstraints(bottomIsDefault, constraints);
        add( bottomIsDefault );
        add( new JLabel( JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key122" ) + ":" ) );
        marginRight = new JIntegerEditor();
        marginRight.setMinimum(-9999);
        marginRight.addPropertyChangeListener(this);
        add( marginRight );
        rightIsDefault = new JBooleanEditor( JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key124" ) );
        rightIsDefault.addPropertyChangeListener(this);
        gb.setConstraints(rightIsDefault, constraints);
        add( rightIsDefault );
    }

    public void setObject( Object obj )
    {
        if( obj instanceof JCChart )
            target = ((JCChart)obj).getChartArea().getPlotArea();
        else
        if( obj instanceof JCChartArea )
            target = ((JCChartArea)obj).getPlotArea();
        else
        if( obj instanceof PlotArea )
            target = (PlotArea)obj;
        if( target != null )
        {
            Integer i = new Integer( target.getTop() );
            marginTop.setValue( i);
            topIsDefault.setValue( new Boolean( target.getTopIsDefault() ) );
            // A side already at its default gets a checked, disabled box. Example: a top margin
            // not at its default shows an enabled, unchecked box; checking it calls
            // setTopIsDefault(true), and if getTopIsDefault then returns true, the refresh in
            // propertyChanged leaves the box checked and disabled.
            topIsDefault.setEnabled(!target.getTopIsDefault());
            i = new Integer( target.getLeft() );
            marginLeft.setValue( i);
            leftIsDefault.setValue( new Boolean( target.getLeftIsDefault() ) );
            leftIsDefault.setEnabled(!target.getLeftIsDefault());
            i = new Integer( target.getBottom() );
            marginBottom.setValue(i);
            bottomIsDefault.setValue( new Boolean( target.getBottomIsDefault() ) );
            bottomIsDefault.setEnabled(!target.getBottomIsDefault());
            i = new Integer( target.getRight() );
            marginRight.setValue(i);
            rightIsDefault.setValue( new Boolean( target.getRightIsDefault() ) );
            rightIsDefault.setEnabled(!target.getRightIsDefault());
        }
    }

    public void propertyChanged( Object source, Object value )
    {
        if(target == null)
            return;
        // The value's type decides which setters are considered: Integer values are matched
        // against the margin editors, Boolean values against the checkboxes.
        if(value instanceof Integer)
        {
            // The margin is read back through the editor's own getValue rather than from value.
            if(source == marginTop)
                target.setTop( ((Integer)marginTop.getValue()).intValue());
            else
            if(source == marginLeft)
                target.setLeft( ((Integer)marginLeft.getValue()).intValue());
            else
            if(source == marginBottom)
                target.setBottom( ((Integer)marginBottom.getValue()).intValue());
            else
            if(source == marginRight)
                target.setRight( ((Integer)marginRight.getValue()).intValue());
        } else
        if(value instanceof Boolean)
        {
            boolean state = ((Boolean)value).booleanValue();
            // Sources are compared by identity, so a Boolean from any other component changes
            // nothing, but it still reaches the refresh below.
            if(source == leftIsDefault)
                target.setLeftIsDefault(state);
            else
            if(source == topIsDefault)
                target.setTopIsDefault(state);
            else
            if(source == bottomIsDefault)
                target.setBottomIsDefault(state);
            else
            if(source == rightIsDefault)
                target.setRightIsDefault(state);
        }
        // Runs after every change once target is non-null, whatever the value's type.
        setObject();
    }

    public static void main(String args[])
    {
        JFrame frame;
        try
        {
            frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch(Exception e)
        {
            System.out.println(e);
            frame = new JFrame();
        }
        frame.setTitle(getPageTitle());
        PlotAreaMarginPage test = new PlotAreaMarginPage();
        test.setBackground(Color.lightGray);
        test.init();
        frame.getContentPane().add(test);
        // setObject is never called here, so the editors are shown without a plot area behind
        // them.
        frame.pack();
        Dimension dim = test.getPreferredSize();
        frame.setSize(dim.width + 200, dim.height + 100);
        frame.setVisible(true);
    }

    static public String getPageTitle()
    {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key163");
    }

    static public String getPageName()
    {
        // A fixed, unlocalized identifier, unlike the bundle-based title above.
        return "PlotAreaMArginPage";
    }
}
