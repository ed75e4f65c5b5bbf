package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Properties page for the outline color of a chart data view.
 */

public class ViewOutlinePage extends JPropertyPage {
	
	/**
	* Outline color editor
	*/
	private JColorEditor outlineColor;
				
	/**
	 * Stays null until a ChartDataView is passed in, and edits are ignored while null.
	 */
	private ChartDataView view = null;

    /**
     * This is where the layout and components are initialized.
     */
	public void init() {       
        super.init();
        setToolTipText (getPageTitle());
        setLayout(new GridLayout (1,1,0,0));

        // view outline
		JPanel obj = new JPanel();
        obj.setBorder(BorderFactory.createTitledBorder(
			JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key83")+" "));

        obj.setLayout(
            new FlowLayout(FlowLayout.LEFT,2,3));
        JLabel ploutline =
            new javax.swing.JLabel(
				JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key153") + ":");
        obj.add(ploutline);
	
        outlineColor = new JColorEditor();
        outlineColor.addPropertyChangeListener(this);
        obj.add(outlineColor);
        this.add (obj);
    }
		 
	public void setObject(Object t) { 
		// Arguments that are not views leave the previously set view in place, and the editor is
		// refreshed from that view.
		if (t instanceof ChartDataView) 
			view = (ChartDataView) t;
		if (view != null) {
			outlineColor.setValue(view.getOutlineColor());	
		}
	}


   /**
     * Applies the edited outline color to the view, if any.
     */
    public void propertyChanged(Object src, Object val) {
        // Changes made before any view is set are dropped.
        if (view==null) return;

        // Only events from the outline editor are applied. The value is expected to be a Color.
        if (src==outlineColor) view.setOutlineColor((Color) val);
    }

    /**
     * Runs the property page independent of the Chart customizer for testing.
     */
    public static void main(String args[]) {
        JFrame tf = null;
        try {
            // The custom frame is loaded by name, and any failure falls back to a plain JFrame.
            Class cls = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
            tf = (javax.swing.JFrame) cls.newInstance();
        } catch (Exception e) {
            System.out.println(e);
            tf = new javax.swing.JFrame();
        }
        tf.setTitle(getPageTitle());
        ViewOutlinePage panel = new ViewOutlinePage();
        panel.setBackground (Color.lightGray);
        panel.init();
        tf.getContentPane().add(panel);
        tf.pack();
        Dimension preferredSize = panel.getPreferredSize();
        tf.setSize(preferredSize.width+200,preferredSize.height+100);
        tf.setVisible(true);
    }
	
	/**
	* Gets the human readable name of this page
	*/
	public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key154");
	}
      
	/**
	* Gets the name of this page
	*/
      public static String getPageName() {
	return "ViewOutlinePage";
    }
   
}
