package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

/**
 * Data Page Customizer
 * A Set of PropertyPages for putting into Tabs
 */
public class DataViewCustomizer extends DataViewTabs implements ChangeListener{

	/**
	 * The inherited dataViewPages table decides which tabs this customizer shows.
	 */
	public String[][] getPages(){
		return dataViewPages;
	}	

	/**
	* This main means that the Property Page can be run without starting up the Customizer. 
	* Good for doing Property Page work.
	*/
	public static void main(String[] args) {
		JFrame f;
		try{
			f = (JFrame)Class.forName(
				"com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
		}catch(Exception e){
			System.out.println(e);
			f = new JFrame();
		}
		f.setTitle(getPageTitle());
		DataViewCustomizer  app=new DataViewCustomizer();
		app.setBackground(Color.lightGray);
		app.init();
		// A new JCChart gives the pages a data view to display when run on its own.
		app.setObject(new JCChart());
		f.getContentPane().add(app);
		f.pack();
		Dimension d = app.getPreferredSize();
		f.setSize(d.width+200,d.height+100);
		f.setVisible(true);
	}

    public static String getPageTitle(){
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key152");
    }
 
    public static String getPageName(){
        return "DataViewCustomizer";
    }    
}
