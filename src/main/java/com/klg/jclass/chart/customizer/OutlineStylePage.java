/*
 * Shows and edits the outline color, width, pattern, join and cap of a ChartDataView, using the
 * line editors inherited from LineStylePage. setObject copies the view's outline settings into the
 * editors, and propertyChanged writes each edit back to the view. main opens the page alone in a
 * frame for testing.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

public class OutlineStylePage extends LineStylePage {
	/**
	 * The dataview object being manipulated.
	 */
	private ChartDataView view = null;

	/**
	 * Set and display view's outline properties.
	 *
	 * @param object the dataview to apply these settings to
	 */
	public void setObject(Object object) {
		// Anything that is not a ChartDataView is ignored, so the previous view and its values
		// stay in place.
		if (object == null || !(object instanceof ChartDataView))
			return;
		view = (ChartDataView)object;
		lineColor.setValue(view.getOutlineColor());
		lineWidth.setValue(new Integer(view.getOutlineWidth()));
		linePattern.setValue(new Integer(view.getOutlinePattern()));
		lineJoin.setValue(new Integer(view.getOutlineJoin()));
		lineCap.setValue(new Integer(view.getOutlineCap()));
	}

	/**
	 * Get the dataview being manipulated.
	 */
	public Object getObject() {
		return view;
	}

	/*
	 * Propagate and update an outline change.
	 */
        public void propertyChanged(Object source, Object value) {
		if (value == null)
			return;
	
		// Edits are dropped until a view has been set.
		if (view != null) {
			if (source == lineColor) {
				view.setOutlineColor((Color)value);
			} else if (source == lineWidth) {
				// The width, pattern, join and cap editors deliver Integer values.
				Integer i = (Integer)value;
				view.setOutlineWidth(i.intValue());
			} else if (source == linePattern) {
				Integer i = (Integer)value;
				view.setOutlinePattern(i.intValue());
			} else if (source == lineJoin) {
				Integer i = (Integer)value;
				view.setOutlineJoin(i.intValue());
			} else if (source == lineCap) {
				Integer i = (Integer)value;
				view.setOutlineCap(i.intValue());
			}
		}
	}	

	// Test
	public static void main (String[] arg) {
		JFrame frame;
		try {
			// Tries to load the custom frame class by name. Any failure prints the error and falls
			// back to a plain JFrame.
			frame = (JFrame)(Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance());
		} catch (Exception e) {
			System.out.println(e);
			frame = new JFrame();
		}
		frame.setTitle(getPageTitle());
		
		OutlineStylePage page = new OutlineStylePage();
		page.setBackground(Color.lightGray);
		page.init();
		frame.getContentPane().add(page);
		frame.pack();
		Dimension dim = page.getPreferredSize();
		// Adds 200 by 100 pixels of room around the page's preferred size.
		frame.setSize(dim.width + 200, dim.height + 100);
		frame.setVisible(true);
	}	
        
        public static String getPageTitle() {
                return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key154");
        }
        
        public static String getPageName() {
               return "OutlineStylePage";
        }

}
