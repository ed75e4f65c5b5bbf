package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

/**
* The LegendTabs class manages all legend customizer pages. <p>
* <b>Required argument types</b>
* <ul>
*   <li> <code>void init()</code>
* </ul>
* @see JCChartTabs#init JCChartTabs.init
*/

public class LegendTabs extends JCChartTabs implements ChangeListener{
    private JCLegend legend = null;

    /**
     * The page list comes from the inherited legendPages table.
     */
    public String[][] getPages() {
    	return legendPages;
	}


	/**
	* @return the object being set
	*/
	public Object getObject() {
	    return (Object)legend;
	}


	/**
	* Set the attributes of the object
	* @param o the object set from
	*/
	public void setObject( Object o ) {
	    // Either a chart or a legend is accepted, and a chart is resolved to its legend.
	    if (o instanceof JCChart) {
		    legend = ((JCChart)o).getLegend();
		}
	    else if (o instanceof JCLegend) {
		    legend = (JCLegend)o;
        }
        // The visible page is refreshed only once a legend is known.
        if (legend != null) {
        	updateCurrentPage();
	    }

	}


    /**
    * Debugging method, creates and brings up an instance of this dialog.
    * Not invoked during normal usage.
    */
	  public static void main( String args[] ) {
		JFrame mainFrame;
		try {
		    mainFrame = (JFrame)
			Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
		} catch (Exception e) {
		    System.out.println(e);
		    mainFrame = new JFrame();
		}
		mainFrame.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key12"));

		LegendTabs mdlg = new LegendTabs();
		mdlg.setBackground(Color.lightGray);
		mdlg.init();
		mainFrame.getContentPane().add( mdlg );
		mainFrame.pack();
		Dimension d = mdlg.getPreferredSize();
		mainFrame.setSize(d.width+200,d.height+100);
	  	mainFrame.setVisible( true );
	}
}
