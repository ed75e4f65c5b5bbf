/*
 * Applet that builds a chart from its HTML parameters through JCChartAppletFactory under the name
 * "chart" and fills its whole content pane with it, using a one-cell grid layout.
 */
package com.klg.jclass.chart.property.html;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.io.JCIOException;

import java.awt.GridLayout;

import javax.swing.JApplet;

public class JCChartApplet extends JApplet {
	public void init() {
		getContentPane().setLayout(new GridLayout(1,1));

		JCChart chartContainer = null;
		try {
			chartContainer = JCChartAppletFactory.makeChartApplet(this, "chart");
		} catch (JCIOException fileEx) {
			fileEx.printStackTrace();
		}
		if (chartContainer != null) {
			getContentPane().add(chartContainer);
		}
	}

	public void destroy() {
	}

	public String getAppletInfo() {
 		return("Dell Software JClass Chart Applet");   
 	}

}
