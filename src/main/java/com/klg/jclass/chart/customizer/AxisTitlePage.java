/*
 * Edits the title of a chart axis: its text, rotation, anchor placement (with a default checkbox)
 * and font. init builds the editors and registers the page as their listener. setObject accepts
 * only a JCAxis and fills the editors from its title. propertyChanged writes each edit back
 * through getTitle() and then resynchronizes, re-reading the whole axis after any placement
 * change.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.legend.JCLegendEnumMappings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AxisTitlePage
    extends JPropertyPage
{
    private JFieldEditor   titleField       = null;

    private JEnumEditor    tRotCombo        = null;
    private JEnumEditor    tPlaceCombo      = null;
    private JFontEditor    titleFontCombo   = null;
    private JBooleanEditor tPlaceDefault    = null;

    /**
     * Axis whose title is edited. It is null until setObject gets a JCAxis, and edits are dropped
     * while it is null.
     */
    private JCAxis target;

    public AxisTitlePage()
    {
    }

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

        add(new JLabel(JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key109" ) + ":"));

        // Thirty columns wide. Fixing the minimum size at the preferred size stops GridBagLayout
        // from shrinking the field when space runs short.
        titleField = new JFieldEditor("", 30);
        titleField.setMinimumSize(titleField.getPreferredSize());
        titleField.addPropertyChangeListener(this);
        gbLayout.setConstraints(titleField, c);
        add(titleField);

        add(new JLabel(JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key175" ) + ":"));

        tRotCombo = new JEnumEditor(JCChartEnumMappings.rotation_i18n_strings,
                                    JCChartEnumMappings.rotation_values);
        tRotCombo.addPropertyChangeListener(this);
        gbLayout.setConstraints(tRotCombo, c);
        add(tRotCombo);
    
        add(new JLabel(JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key202" ) + ":"));

        JPanel tmppanel = new JPanel();
        tmppanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        // The placement choices reuse the legend anchor mappings from JCLegendEnumMappings, not
        // the chart mappings.
        tPlaceCombo = new JEnumEditor(JCLegendEnumMappings.anchor_i18n_strings,
                                      JCLegendEnumMappings.anchor_values);
        tPlaceCombo.addPropertyChangeListener(this);
        tmppanel.add(tPlaceCombo);

        tPlaceDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
        tPlaceDefault.addPropertyChangeListener(this);
        tmppanel.add(tPlaceDefault);
        gbLayout.setConstraints(tmppanel, c);
        add(tmppanel);

        add(new JLabel(JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key112" ) + ":"));

        titleFontCombo = new JFontEditor();
        titleFontCombo.addPropertyChangeListener(this);
        gbLayout.setConstraints(titleFontCombo, c);
        add(titleFontCombo);
    }

    /**
     * Ignores any argument that is not a JCAxis, keeping the previous target and editor contents.
     */
    public void setObject(Object target)
    {
        if(target instanceof JCAxis) 
        {
            this.target = (JCAxis)target;

            titleField.setValue(this.target.getTitle().getText());

            int rot = this.target.getTitle().getRotation();
            tRotCombo.setValue(new Integer(rot));
      
            int placement = this.target.getTitle().getPlacement();
            tPlaceCombo.setValue(new Integer(placement));
            boolean pd = this.target.getTitle().getPlacementIsDefault();
            tPlaceDefault.setValue(new Boolean(pd));
            // The default checkbox is enabled only while placement is not default. Once placement
            // is default, the box shows ticked and cannot be unticked from this page.
            tPlaceDefault.setEnabled(!pd);
      
            titleFontCombo.setValue(this.target.getTitle().getFont());
        }
    }

    /**
     * Each branch casts value to the type its editor sends: String for the text field, Integer for
     * both combos, Boolean for the checkbox and Font for the font editor.
     */
    public void propertyChanged(Object src, Object value)
    {
        if(target == null)
            return;

        boolean refresh = false;
        if(src == titleField)
        {
            target.getTitle().setText(((String)value), true);
        }
        else if(src == tRotCombo)
        {
            target.getTitle().setRotation(((Integer)value).intValue());
        }
        else if(src == tPlaceCombo)
        {
            // Placement edits set refresh so the whole page is re-read from the axis. The combo
            // and checkbox then show whatever placement and default flag the axis ended up with.
            refresh = true;
            try 
            {
                target.getTitle().setPlacement(((Integer)value).intValue());
            } 
            catch(Exception e) 
            {
                // Any exception from setPlacement is caught here, and the title reverts to its
                // default placement, which the refresh then displays.
                target.getTitle().setPlacementIsDefault(true);
            }
        }
        else if(src == tPlaceDefault)
        {
            target.getTitle().setPlacementIsDefault(((Boolean)value).booleanValue());
            refresh = true;
        }
        else if(src == titleFontCombo)
        {
            target.getTitle().setFont((Font)value);
        }
    
        // Edits that do not touch placement call the inherited no-argument setObject() instead of
        // re-reading the axis.
        if(refresh)
            setObject(target);
        else
            setObject();
    }

    /**
     * Shows the page on its own over a new JCAxis. The custom frame is loaded by reflection, with
     * a plain JFrame as fallback, and the frame is made 200 by 100 pixels larger than the page's
     * preferred size.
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
        AxisTitlePage page = new AxisTitlePage();
        page.setBackground(Color.lightGray);
        page.init();
        page.setObject(new JCAxis());
        frame.getContentPane().add(page);
        frame.pack();

        Dimension d = page.getPreferredSize();
        frame.setSize(d.width + 200, d.height + 100);

        frame.setVisible(true);
    }
    
    /**
     * Title text from JCustomizerBundle; init also uses it as the page tooltip.
     */
    public static String getPageTitle() 
    {
       return JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key203" );
    }
    
    public static String getPageName() 
    {
        return "AxisTitlePage";
    }
}
