/*
 * Edits four properties of a chart area: visibility, the fast action flag, the font and the angle
 * unit. init builds one editor per property and registers the page as each editor's listener.
 * setObject finds the target area and pushes its current values into the editors. propertyChanged
 * writes edits back to the area, choosing the setter by the value's type and the event's source.
 * init must run before setObject, because setObject uses the editor fields that init creates.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class ChartAreaGeneralPage extends JPropertyPage {

	private JBooleanEditor visibleCheck, fastActionCheck;
	private JFontEditor areaFont;
	private JEnumEditor angleUnitCombo;
	private JCChartArea chartArea = null;

	public void init() {
		super.init();
		setToolTipText(getPageTitle());

		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gb = new GridBagLayout();
		setLayout(gb);
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		// Labels are added with default constraints, while each editor gets gridwidth REMAINDER,
		// which ends the row, so every label and editor pair forms one row.
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(5, 5, 5, 5);
		c.weightx = 1;

		add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key27") + ":"));
		visibleCheck = new JBooleanEditor("");
		visibleCheck.addPropertyChangeListener(this);
		gb.setConstraints(visibleCheck, c);
		add(visibleCheck);

		add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key127") + ":"));
		fastActionCheck = new JBooleanEditor("");
		fastActionCheck.addPropertyChangeListener(this);
		gb.setConstraints(fastActionCheck, c);
		add(fastActionCheck);

		add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key112") + ":"));
		areaFont = new JFontEditor();
		areaFont.addPropertyChangeListener(this);
		gb.setConstraints(areaFont, c);
		add(areaFont);

		add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key62") + ":"));
		
		// The editor pairs display strings with int values, so a selection arrives in
		// propertyChanged as an Integer.
		angleUnitCombo = new JEnumEditor(JCChartEnumMappings.angleUnit_i18n_strings,JCChartEnumMappings.angleUnit_values);
		angleUnitCombo.addPropertyChangeListener(this);
		gb.setConstraints(angleUnitCombo, c);
		add(angleUnitCombo);
	}
	
	public Object getObject() {
		return chartArea;
	}

	/**
	 * A chart yields its chart area; any other type leaves chartArea as it was, and the editors
	 * are refreshed from that earlier area.
	 */
	public void setObject(Object obj) {
		if (obj instanceof JCChart) {
			chartArea = ((JCChart)obj).getChartArea();
		} else if (obj instanceof JCChartArea) {
			chartArea = (JCChartArea)obj;
		}
			
		if (chartArea != null) {
			// The values are wrapped in objects because the editors take Object values. The angle
			// unit is passed as an Integer so it can be matched against the enum values.
			visibleCheck.setValue(new Boolean(chartArea.isVisible()));
			fastActionCheck.setValue(new Boolean(chartArea.getFastAction()));
			Font ft = chartArea.getFont();
			areaFont.setValue(ft);
			int ang = chartArea.getAngleUnit();
			angleUnitCombo.setValue(new Integer(ang));
		}
			
	}
	
	/**
	 * Events are ignored until an area is set, and null values are ignored too. Booleans are told
	 * apart by source, Integers are accepted only from the angle unit combo, and any other value
	 * from the font editor is cast to Font.
	 */
	public void propertyChanged(Object source, Object value) {
		if (chartArea == null || value == null)
			return;
		if (value instanceof Boolean) {
			boolean bool = ((Boolean)value).booleanValue();
			if (source == visibleCheck) {
				chartArea.setVisible(bool);
			} else if (source == fastActionCheck)
				chartArea.setFastAction(bool);
		} else if (value instanceof Integer) {
			if (source == angleUnitCombo) {
				chartArea.setAngleUnit(((Integer)value).intValue());
			}
		} else if (source == areaFont) {
			chartArea.setFont((Font)value);
		}
	}
	
	/**
	 * Builds a frame showing an empty page with no target, the same way the other pages' main
	 * methods do.
	 */
	public static void main(String args[]) {
		JFrame frame = null;
	    
	    try {
	        frame = (JFrame) Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
	    } catch (Exception e) {
	        System.out.println(e);
	        frame = new JFrame();
	    }
		frame.setTitle(getPageTitle());

		ChartAreaGeneralPage pg = new ChartAreaGeneralPage();
        pg.setBackground(Color.lightGray);
        
        pg.init();
        
        frame.getContentPane().add(pg);
        frame.pack();
        
        Dimension pdim = pg.getPreferredSize();
        // The frame is the packed preferred size plus 200 wide and 100 tall.
        frame.setSize(pdim.width + 200, pdim.height + 100);
        frame.setVisible(true);
	}

    public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key128");
	}
    
    public static String getPageName() {
        return "ChartAreaGeneralPage";
    }
}
