package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCPieChartFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

/**
 * JClass Chart DataStyleList
 * A Property Page for displaying a list of ChartDataViewSeries
 * nodes.
 */

public class DataStyleList extends OutlinedPropertyPage{

	private ChartDataView view = null;

//static data
	protected static String[] dataStyleOutline  =
		{
		"DataStyleTabs",		null
		};

/**
 * String[] getOutlineDesc() - Returns the inital outline description to pass to
 * the superclass
 */
    public String[] getOutlineDesc(){
        return dataStyleOutline;
    }
    
/**
 * Object getObject() - Get the current Object
 */
    public Object getObject(){
        return (Object)view;
    }
    
/**
 * void setObject( Object obj ) - Set the Object
 */
    public void setObject( Object obj ){
        // A chart is reduced to its first data view (index 0).
        if(obj instanceof JCChart){ //use the first data view of the chart
            setObject(((JCChart)obj).getDataView(0));
        }else if ( obj instanceof ChartDataView ){
            view = (ChartDataView)obj;
            List s = view.getSeries();
            String seriesSingular = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key117");
            String seriesPlural =JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key142");
            // For example, 3 series gives "3 " plus the plural word and ":". Only a count of
            // exactly 1 uses the singular, so 0 uses the plural.
            String seriesTitle = "" + s.size()+" "
                +(s.size()==1 ? seriesSingular : seriesPlural )+":";
            title.setText(seriesTitle);

			// get all the titles from the series
            int i = 0;
            ChartDataViewSeries dvs;
            JCChartStyle style;
            String label;
            // Node index i follows series order. An unlabeled series is named with the singular
            // word and its 0-based index, so the second series becomes index 1.
            for(Iterator itr = s.iterator(); itr.hasNext(); ){
                dvs = (ChartDataViewSeries)itr.next();
                style = dvs.getStyle();

                label = dvs.getLabel(); // get label
                // if null use the series number
                if(label != null){
                    setNode(tree.getRoot(), reduceText(label), i, style);
                }else{
                    setNode(tree.getRoot(), seriesSingular + " " + i, i, style);
                }
                ++i;
            }
            // check to see if we have a pie chart
            if(view.getChartType() == 11){
                // add node for other slice
                JCPieChartFormat pie = (JCPieChartFormat)view.getChartFormat();

                String pieLabel = pie.getOtherLabel(); // get other slice label
                // if null use the default label
                if(pieLabel != null){
                    setNode(tree.getRoot(), reduceText(pieLabel), i, pie.getOtherStyle());
                }else{
                    setNode(tree.getRoot(), JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key143"), i, pie.getOtherStyle());
                }
                ++i;
                // add closing static node
                setNode(tree.getRoot(), null, i, null);
            }else{
                // add closing static node
                setNode(tree.getRoot(), null, i, null);
            }

            // expand the tree
            initSelection(true);

            // update editor
            editor.setObject(obj);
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
		DataStyleList  app=new DataStyleList();
		app.setBackground(Color.lightGray);
		app.init();
		app.setObject(new JCChart());
		f.getContentPane().add(app);
		f.pack();
		Dimension d = app.getPreferredSize();
        f.setSize(d.width+200,d.height+100);
		f.setVisible(true);
	}

    public static String getPageTitle(){
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key144");
    }

    public static String getPageName(){
        return "DataStyleList";
    }    
}
