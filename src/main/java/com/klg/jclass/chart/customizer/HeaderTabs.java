/*
 * Title tab panel that edits a chart's header label using the headerPages page set. setObject
 * takes a JLabel directly, or a JCChart's header when that header is a JLabel, stores it as title
 * and refreshes the visible page. Other values are ignored.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

/**
*  The tab panel containing the header/footer label.
*/
public class HeaderTabs extends JCTitleTabs implements ChangeListener {

	/**
	 * FooterTabs inherits this method, so header and footer customizers show the same page set.
	 */
	public String[][] getPages() {
		return headerPages;
	}

    public void setObject(Object value) {
	if( value instanceof JLabel ) {
	    title = value;
	    updateCurrentPage();
	} else if( value instanceof JCChart ) {
	    JCChart chart = (JCChart) value;
	    JComponent header = chart.getHeader();
	    // A header that is not a JLabel leaves title unchanged and no page is refreshed.
	    if ( header instanceof JLabel ) {
		title = header;
		updateCurrentPage();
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
		frame.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key46"));
		HeaderTabs page = new HeaderTabs();
		page.setBackground(Color.lightGray);
        page.init();
		frame.getContentPane().add(page);
		frame.pack();
		Dimension ps = page.getPreferredSize();
		frame.setSize(ps.width + 200, ps.height + 100 );
		frame.setVisible(true);
	}

}
