/*
 * Builds a property page that edits the pie settings of a chart data view: threshold method,
 * threshold value, sort order, minimum slice count and start angle. init() must run first, because
 * setObject and both listener methods use the controls it creates. setObject picks the target
 * view, using data view 0 when it is given a whole chart. It copies the view's JCPieChartFormat
 * values into the controls when the view reports chart type 11, and disables the controls
 * otherwise. Edits flow the other way: text editors report through propertyChanged and spin boxes
 * through adjustmentValueChanged, and both write straight into the stored view's format.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCPieChartFormat;
import com.klg.jclass.util.JCTypeConverter;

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

public class PieChartPage
    extends JPropertyPage
    implements AdjustmentListener
{
    /**
     * Spin box listing the localized threshold method names; its text, not its position, is what
     * gets mapped back to a numeric threshold method.
     */
    private JSpinBox            thresholdMethod;
    private JDoubleEditor       thresholdValueField;
    private JSpinBox            sortOrder;
    private JIntegerEditor      minSlicesField;
    private JDoubleEditor       startAngleField;
  
    /**
     * Target of every edit; null until setObject is given a chart or data view, and left unchanged
     * when a later setObject argument is neither.
     */
    private ChartDataView     view = null;
    
    /** 
    * Initialize the class. The "super" init() is called first.
    */
    public void init ()
    {
        super.init();
        setToolTipText(getPageTitle());
        // One constraints object is reused for every editor, and setConstraints copies it, so each
        // editor gets the settings in effect at its call. Labels are added without constraints, so
        // each row is a label followed by an editor whose REMAINDER width ends the row.
        GridBagConstraints constraints  = new GridBagConstraints ();                                                          
        GridBagLayout      gb           = new GridBagLayout ();
        this.setLayout (gb);
        this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        
        constraints.anchor    = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets    = new Insets ( 10, 10, 5, 10 );
        constraints.weightx   = 1.0;
                
        //
        // Threshold Method
        //
        add (new JLabel ( JCustomizerBundle.string ("com.klg.jclass.chart.customizer.Key187")+":"));
        thresholdMethod = new JSpinBox ( JCChartEnumMappings.thresholdMethod_i18n_strings );
        // With read-only text, the threshold method can only be changed through the scroll bar,
        // whose events go to adjustmentValueChanged.
        thresholdMethod.getTextField().setEditable(false);
        thresholdMethod.getScrollBar().addAdjustmentListener ( this );
        gb.setConstraints ( thresholdMethod, constraints);
        add ( thresholdMethod );
        
        //
        // Threshold Value
        //
        add (new JLabel ( JCustomizerBundle.string ("com.klg.jclass.chart.customizer.Key188")+":"));
        thresholdValueField = new JDoubleEditor(4);
        // Typed values arrive in propertyChanged with this editor as the source.
        thresholdValueField.addPropertyChangeListener ( this );
        gb.setConstraints ( thresholdValueField , constraints);
        add ( thresholdValueField );
        
        //
        // Sort Order
        //
        add (new JLabel ( JCustomizerBundle.string ("com.klg.jclass.chart.customizer.Key189")+":"));
        sortOrder = new JSpinBox ( JCChartEnumMappings.sortOrder_i18n_strings);
        sortOrder.getTextField().setEditable(false);
        sortOrder.getScrollBar().addAdjustmentListener ( this );
        gb.setConstraints ( sortOrder, constraints);
        add (sortOrder);
        
        //
        // Min. Number of Slices
        //
        add (new JLabel ( JCustomizerBundle.string ("com.klg.jclass.chart.customizer.Key190")+":"));
        minSlicesField = new JIntegerEditor();
        minSlicesField.addPropertyChangeListener ( this );
        gb.setConstraints ( minSlicesField, constraints);
        add ( minSlicesField);
        
        //
        // Start angle 
        //
        add (new JLabel ( JCustomizerBundle.string ("com.klg.jclass.chart.customizer.Key345")+":"));
        startAngleField = new JDoubleEditor(4);
        startAngleField.addPropertyChangeListener ( this );
        gb.setConstraints ( startAngleField, constraints);
        add ( startAngleField);
     }



    //
    //  get/setObject() Methods
    //============================================================
    // The incoming object is either the chart or the ChartDataView
    // When updating the UI, always use the view
    //
    public Object getObject()
    {
        return view ;
    }
    
    public void setObject ( Object obj )
    {     
        if ( obj instanceof JCChart ) 
        {
             JCChart chart = (JCChart) obj;
             // Only data view 0 of a chart is edited; getObject then returns that view rather than
             // the chart.
             view = chart.getDataView(0);
        }
        else if ( obj instanceof ChartDataView )
        {
            view = (ChartDataView) obj;
        }

       
        // chart type 11 is the pie chart
        if ( view != null && view.getChartType() == 11 )
        {
            // A type-11 view whose format is null leaves the controls exactly as they were,
            // neither refreshed nor disabled.
            JCPieChartFormat format  = (JCPieChartFormat) view.getChartFormat();
            if ( format != null )
            {
                //
                // ThresholdMethod..
                //
                String method = (String) JCTypeConverter.fromEnum (format.getThresholdMethod(),
                                                             JCChartEnumMappings.thresholdMethod_i18n_strings,
                                                             JCChartEnumMappings.thresholdMethod_values );
                // fromEnum maps the format's numeric method to its localized name through the
                // parallel strings and values arrays; the shown text is replaced only when it
                // differs.
                if ( !method.equals( thresholdMethod.getTextValue() ))
                    thresholdMethod.setTextValue (method);
                thresholdMethod.getScrollBar().setEnabled(true);
                // The spin position is zeroed after the text is set; adjustmentValueChanged later
                // reads the text, not this number, to find the enum value.
                thresholdMethod.setIntValue(0);

              
                //
                // thresholdValue.
                //
                thresholdValueField.setValue ( new Double ( format.getThresholdValue()));
                // Re-enables the field in case an earlier non-pie object disabled it in the else
                // branch below.
                thresholdValueField.textField.setEnabled(true);
                
                //
                // SortOrder
                //
                String order = (String) JCTypeConverter.fromEnum (format.getSortOrder(),
                                                             JCChartEnumMappings.sortOrder_i18n_strings,
                                                             JCChartEnumMappings.sortOrder_values );
                if ( !order.equals ( sortOrder.getTextValue()))
                    sortOrder.setTextValue (order);
                sortOrder.getScrollBar().setEnabled(true);
                sortOrder.setIntValue(0);
                
                //
                // Minimum Number of Slices
                //
                minSlicesField.setValue( new Integer (format.getMinSlices()));
                // The integer editor has both a scroll bar and a text field; both are enabled here
                // and both are disabled in the non-pie branch.
                minSlicesField.box.getScrollBar().setEnabled(true);
                minSlicesField.box.getTextField().setEnabled(true);

                //
                // Start angle 
                //
                startAngleField.setValue ( new Double( format.getStartAngle()));
                startAngleField.textField.setEnabled(true);
                
            }
        } 
        else
        {
            // not a pie chart: disable the controls
            thresholdMethod.getScrollBar().setEnabled(false);
            thresholdValueField.textField.setEnabled(false);
            sortOrder.getScrollBar().setEnabled(false);
            minSlicesField.box.getScrollBar().setEnabled(false);
            minSlicesField.box.getTextField().setEnabled(false);
            startAngleField.textField.setEnabled(false);
        }
    } 
    
    

    //
    // Property Change Events
    //============================================================
    public void propertyChanged ( Object source, Object newValue)
    {
        // Edits are dropped while no type-11 view is loaded, which also guards the
        // JCPieChartFormat cast below.
        if ( view == null || view.getChartType() != 11)
            return;

        JCPieChartFormat format  = (JCPieChartFormat) view.getChartFormat();
        if ( source == thresholdValueField )
        {
            Double value = (Double) newValue;
            // If the format rejects the value, setObject(view) reloads every control from the
            // format, so the field shows the value still in effect instead of the rejected input.
            try {
                format.setThresholdValue( value.doubleValue());
            } catch ( Exception ex )
            {
                setObject(view);
            }
        }
        else if ( source == startAngleField )
        {
            Double value = (Double) newValue;
            try {
                format.setStartAngle( value.doubleValue());
            } catch ( Exception ex )
            {
                setObject(view);
            }
        }
        else if ( source == minSlicesField )
            format.setMinSlices( ((Integer)newValue).intValue());
    }
    


    //
    // Listen to SpinBox
    //============================================================
    public void adjustmentValueChanged(AdjustmentEvent event)
    {
        if ( view == null || view.getChartType() != 11)
            return;

        // Both spin boxes deliver their changes as scroll bar events; anything else is ignored.
        if ( event == null || !( event.getSource() instanceof JScrollBar ))
            return;

        JCPieChartFormat format  = (JCPieChartFormat) view.getChartFormat();
        
        if ( event.getSource() == thresholdMethod.getScrollBar() ) 
        {
            // The event's value moves the spin box first, so the text read on the next lines
            // reflects the new position.
            thresholdMethod.setIntValue(event.getValue());
            
            String[] strings = JCChartEnumMappings.thresholdMethod_i18n_strings;
            int[] values = JCChartEnumMappings.thresholdMethod_values;
            int i = 0;
            // toEnum is the inverse of the fromEnum call in setObject; i starts at 0, is passed as
            // the last argument, and is then replaced by the result.
            i = JCTypeConverter.toEnum(thresholdMethod.getTextValue(), strings, values, i);
            format.setThresholdMethod(i);
        }
        // This is a separate if rather than an else-if, but a source can equal only one of the two
        // scroll bars, so at most one branch runs.
        if ( event.getSource() == sortOrder.getScrollBar() ) 
        {
            sortOrder.setIntValue(event.getValue());
            
            String[] strings = JCChartEnumMappings.sortOrder_i18n_strings;
            int[] values = JCChartEnumMappings.sortOrder_values;
            int i = 0;
            i = JCTypeConverter.toEnum(sortOrder.getTextValue(), strings, values, i);
            format.setSortOrder(i);
        }
    }
    
    

    //****************************************
    // Test 
    //****************************************
    public static void main(String[] args)
    {
        JFrame frame;
        try {
            // The custom frame class is loaded by name; if it cannot be loaded or created, the
            // exception is printed and a plain JFrame is used instead.
            frame = (JFrame) Class.forName( "com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e)
        {
            System.out.println(e);
            frame = new JFrame();
        }
        
        frame.setTitle( getPageTitle());
        
        PieChartPage test = new PieChartPage();
        test.setBackground( Color.lightGray);
        test.init();
        // A new chart of type 11 makes setObject take the branch that reads the pie format, so the
        // controls start enabled.
        test.setObject(new JCChart(11));
        frame.getContentPane().add (test);
        
        frame.pack();
        Dimension dim = test.getPreferredSize();
        // The frame is made 200 wider and 100 taller than the page's preferred size; a 300 by 250
        // page gives a 500 by 350 frame.
        frame.setSize( dim.width + 200, dim.height + 100 );
        frame.setVisible(true);
    }

    //****************************************
    // Data
    //****************************************

    static public String getPageTitle(){ return JCustomizerBundle.string ("com.klg.jclass.chart.customizer.Key191");}
    /**
     * A fixed, unlocalized identifier, unlike the bundle-based title above.
     */
    static public String getPageName() { return "PieChartPage";}

}
