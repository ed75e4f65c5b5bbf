/*
 * Three checkboxes control whether the open and close marks are drawn and whether they span the
 * full width, for the hi-lo-open-close format of one chart data view. setObject picks the view (a
 * chart's first view, or a ChartDataView given directly). It then enables and loads the checkboxes
 * only for a type 6 view, and disables them otherwise. propertyChanged writes a toggled value into
 * the view's JCHLOCChartFormat, again only while the view is of that type.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCHLOCChartFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;

public class HiLoChartPage extends JPropertyPage {

    private JBooleanEditor isShowingOpen,
                           isShowingClose,
                           isOpenCloseFullWidth;
    /**
     * Kept between calls: a value that is neither a chart nor a data view leaves the previous view
     * in place.
     */
    private ChartDataView view = null;

    public void init() {
    	super.init();
        setToolTipText( getPageTitle() );

        // add components
    	GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout gbl = new GridBagLayout();
        setLayout( gbl );
        setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) );
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets  = new Insets( 5, 5, 5, 5 );
        gbc.weightx = 1.0;

        setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) );

		isShowingOpen = new JBooleanEditor( JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key183"));
		isShowingOpen.addPropertyChangeListener(this);
        gbl.setConstraints(isShowingOpen,gbc);
		add(isShowingOpen);
		isShowingClose = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key184"));
		isShowingClose.addPropertyChangeListener(this);
        gbl.setConstraints(isShowingClose,gbc);
		add(isShowingClose);
		isOpenCloseFullWidth = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key185"));
		isOpenCloseFullWidth.addPropertyChangeListener(this);
        gbl.setConstraints(isOpenCloseFullWidth,gbc);
		add(isOpenCloseFullWidth);

    }

    public void setObject(Object value) {
        if ( value instanceof JCChart ) {
            // Only the chart's first data view, index 0, is edited.
            view = ((JCChart)value).getDataView( 0 );
        } else if ( value instanceof ChartDataView ) {
            view = (ChartDataView)value;
        }
        // chart type 6 is the hi-lo-open-close chart
        if ( view != null && view.getChartType() == 6 ) {
    	    // The format is cast to JCHLOCChartFormat on the strength of the chart type check just
    	    // made.
    	    JCHLOCChartFormat cf = (JCHLOCChartFormat)view.getChartFormat();
            // With a null format, the checkboxes keep their previous selection and enabled state.
            if ( cf != null ) {
    	        isShowingOpen.setSelected( cf.isShowingOpen() );
                isShowingOpen.setEnabled( true );

    	        isShowingClose.setSelected( cf.isShowingClose() );
                isShowingClose.setEnabled( true );

    	        isOpenCloseFullWidth.setSelected( cf.isOpenCloseFullWidth() );
                isOpenCloseFullWidth.setEnabled( true );
            }
        } else {
    	    isShowingOpen.setEnabled( false );
    	    isShowingClose.setEnabled( false );
    	    isOpenCloseFullWidth.setEnabled( false );
        }
    }

    public void propertyChanged( Object source, Object value ) 
    {
    	if( source instanceof JBooleanEditor ) {
            JBooleanEditor editor = (JBooleanEditor)source;
            // Writes are skipped when no view is held or when the view's type is no longer 6.
            if ( editor == null || view == null || view.getChartType() != 6 ) return;
            // JBooleanEditor reports its state as a Boolean.
            boolean val = (( Boolean)value).booleanValue();
            JCHLOCChartFormat cf = (JCHLOCChartFormat)view.getChartFormat();
            if ( editor == isShowingOpen ) {
                cf.setShowingOpen( val );
            } else if ( editor == isShowingClose ) {
                cf.setShowingClose( val );
            }
            // Each event has one source, so at most one of these setters runs per call.
            if ( editor == isOpenCloseFullWidth ) {
                cf.setOpenCloseFullWidth( val );
            }
        }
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
        HiLoChartPage page = new HiLoChartPage();
		page.setBackground(Color.lightGray);
        page.init();
        // Gives the test page a chart to load, so the checkboxes show that chart's first view.
        page.setObject(new JCChart(6));
		frame.getContentPane().add(page);
		frame.pack();
		Dimension ps = page.getPreferredSize();
		frame.setSize(ps.width + 200, ps.height + 100 );
		frame.setVisible(true);
	}

	public static String getPageTitle() {  
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key186");  
	} 

	public static String getPageName() {  
		return "HiLoChartPage";  
	} 

}
