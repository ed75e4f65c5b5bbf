/*
 * Tabbed chart customizer that shows the page table returned by getPages at a fixed 880 by 440
 * size. A test driver in main shows it in a frame.
 */
package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

public class ChartCustomizer extends JCChartTabs {

    public void init() {
        super.init();
    }

    public Dimension getPreferredSize() {
        return new Dimension(880, 440);
    }

    public Dimension getMinimumSize() {
        // The minimum equals the preferred size, so a layout manager that honours it cannot shrink
        // the tabs below 880 by 440.
        return getPreferredSize();
    }

    public String[][] getPages() {
        // Returns the inherited page table itself rather than a copy.
        return bigChartPages;
    }

    /**
     * Test driver
     *
     * @exclude
     */
    public static void main(String[] arg) {
        JFrame f;
        try {
            // A failed reflective load prints the exception and falls back to a plain JFrame.
            f = (JFrame) (Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance());
        } catch (Exception e) {
            System.out.println(e);
            f = new JFrame();
        }
        f.setTitle(getPageTitle());

        ChartCustomizer m = new ChartCustomizer();
        m.setBackground(Color.lightGray);
        m.init();
        f.getContentPane().add(m);
        f.pack();
        Dimension d = m.getPreferredSize();
        f.setSize(d.width + 200, d.height + 100);
        f.setVisible(true);
    }

    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key23");
    }

    public static String getPageName() {
        return "ChartCustomizer";
    }
}
