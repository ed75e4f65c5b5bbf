/*
 * Tab container for the title pages: getPages returns the inherited titlePages table as its page
 * list, and main shows the tabs in a test frame.
 */
package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

public class TitleTabs extends JCChartTabs implements ChangeListener
{
    public   
    String[][]
    getPages ()
    {
	return (titlePages);
    }
    public static void main ( String args[] )
    {
	JFrame f = null;
        try 
        {
            // Falls back to a plain JFrame, without printing the exception, when the custom frame
            // cannot be created.
            f = (JFrame)Class.forName ("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch ( Exception e )
        {
            f = new JFrame();
        }
	f.setTitle ( JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key13") );
	TitleTabs p = new TitleTabs();
        p.setBackground ( Color.lightGray );
        p.init();
        f.getContentPane().add ( p );
        f.pack();
        Dimension size = p.getPreferredSize();
        
        // Adds 10 by 30 pixels around the packed preferred size.
        f.setSize ( size.width+10, size.height+30 );
        f.setVisible ( true );
    } //end main
}
