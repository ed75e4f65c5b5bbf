package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChartStyle;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * JClass Chart DataStyleTabs
 * A set of Property Pages for editting JCChartStyle instances
 */

public class DataStyleTabs extends DataViewTabs{
    //view is inherited
    protected JCChartStyle style = null; // actual object we are editting

    /**
     * Return an array of Strings containing the info about the pages to use
     */
public String[][] getPages(){
    return dataStylePages;
}

/**
 * Object getObject() - Get the current Object
 */
public Object getObject(){
    return (Object)style;
}

/**
 * void setObject( Object obj ) - Set the Object
 */
public void setObject( Object obj ){
	// A series is reduced to its style. Both cases refresh only the page currently shown.
	if(obj instanceof ChartDataViewSeries) {
		style = ((ChartDataViewSeries)obj).getStyle();
		updateCurrentPage();
	}else if(obj instanceof JCChartStyle){
		style = (JCChartStyle)obj;
		updateCurrentPage();
	}else if ( obj instanceof ChartDataView ){
	    view = (ChartDataView)obj;
	    // select the tab that fits the chart type
	    switch(view.getChartType()){
	    case 0:
	    case 2:
	    case 3:
	    case 5:
	    case 6:
			tabManager.setSelectedIndex(
				tabManager.indexOfTab(getPages()[1][0]));
                break;
	    case 1:
			tabManager.setSelectedIndex(
				tabManager.indexOfTab(getPages()[2][0]));
                break;
	    default:    
			tabManager.setSelectedIndex(
				tabManager.indexOfTab(getPages()[0][0]));	    
	    }
    }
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
		DataStyleTabs  app=new DataStyleTabs();
		app.setBackground(Color.lightGray);
		app.init();
		f.getContentPane().add(app);
		f.pack();
		Dimension d = app.getPreferredSize();
        f.setSize(d.width+200,d.height+100);
		f.setVisible(true);
	}

    public static String getPageTitle(){
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key48");
    }
 
    public static String getPageName(){
        return "DataStyleTabs";
    }    
}
