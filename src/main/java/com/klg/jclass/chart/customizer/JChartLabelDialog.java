/*
 * Dialog page for adding a JCChartLabel. It builds on the inherited add/remove layout, passes a
 * chart label to the inherited editor, and reports that label as its value. The static title and
 * name identify the page, and the title is also used as its tooltip.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChartLabel;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

public class JChartLabelDialog extends JAddRemoveDialog{
    private JCChartLabel label;

    public JChartLabelDialog(){
        super();
    }

    public void init(){
        super.init();
        setToolTipText(getPageTitle()); 
    }

    /**
     * A null value returns at once. Any other non-label value is ignored, so the stored label and
     * the editor's contents stay as they were.
     */
    public void setObject(Object obj){
        if(obj == null) return;
        if(obj instanceof JCChartLabel){
            label = (JCChartLabel)obj;
            editor.setObject(obj);
        }
    }

    /**
     * Returns null until setObject has received a JCChartLabel.
     */
    public Object getValue(){
        return label;
    }
    
    public static void main(String argv[])
    {
        JFrame frame;
        try{
	    // Reflection is used to get the customizer frame. On failure the exception is printed and
	    // a plain JFrame is used.
	    frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();	
        }catch(Exception e){
            System.out.println(e);
            frame = new JFrame();
        }
	frame.setTitle(getPageTitle());	
	JChartLabelDialog dialog = new JChartLabelDialog();
	dialog.setBackground(Color.lightGray);
	dialog.init();
	frame.getContentPane().add(dialog);
	frame.pack();
	Dimension dim = dialog.getPreferredSize();
	frame.setSize(200 + dim.width, 100 + dim.height);
	frame.setVisible(true);
    }
    
    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key299");
    }
    
    public static String getPageName() {
        return "JChartLabelDialog";
    }
        
}
