/*
 * Dialog page for adding an axis to a chart. init builds the inherited layout and puts an
 * AxisAttachPage at the top of controls. setModel passes the chart model to that page, and
 * setObject passes an existing JCAxis both to that page and to editor. addAction asks the page to
 * attach an axis and then notifies property-change listeners. init must run before setObject or
 * setModel, because both use the attach page that init creates.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCAxis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

public class JCAxisDialog extends JAddRemoveDialog{
    private AxisAttachPage attach = null;
    private JCAxis axis = null;

    public JCAxisDialog(){
        super();
    }

    public void init(){
        super.init();
        setPreferredSize(new Dimension(550,580));
        setToolTipText(getPageTitle());
        attach = new AxisAttachPage();
        attach.init();
        controls.add(attach, BorderLayout.NORTH);
    }

    /**
     * Values that are not a JCAxis are ignored, so the axis set earlier stays current.
     */
    public void setObject(Object obj){
        if(obj == null) return;
        if(obj instanceof JCAxis){
            axis = (JCAxis)obj;
            attach.setObject(obj);
            editor.setObject(obj);
        }
    }
       
    public void setModel(Object obj){
        if(obj == null) return;
        model = obj;
        attach.setModel(obj);
    }

    public Object getValue(){
        return axis;
    }
    
    /**
     * The event carries the axis last passed to setObject, not the object returned by attachAxis.
     * It fires only when that object is non-null and a listener exists.
     */
    public void addAction(){
        Object obj = attach.attachAxis();
        if(obj != null)
        {
	        if(listeners != null)	{
		        listeners.firePropertyChange("", null, getValue());
	        }
        }
    }

    public static void main(String argv[])
    {
	JFrame frame;
        try{
	    // If the customizer frame cannot be created by reflection, the exception is printed and a
	    // plain JFrame is used instead.
	    frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();	
        }catch(Exception e){
            System.out.println(e);
            frame = new JFrame();
        }
	frame.setTitle(getPageTitle());	
	JCAxisDialog dialog = new JCAxisDialog();
	dialog.setBackground(Color.lightGray);
	dialog.init();
	dialog.setObject(new JCAxis());
        
	frame.getContentPane().add(dialog);
	frame.pack();
	Dimension dim = dialog.getPreferredSize();
	frame.setSize(200 + dim.width, 100 + dim.height);
	frame.setVisible(true);

    }
    
    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key291");
    }
    
    public static String getPageName() {
        return "JCAxisDialog";
    }
    
}
