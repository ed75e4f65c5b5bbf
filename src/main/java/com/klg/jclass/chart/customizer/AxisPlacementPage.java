/*
 * Builds a customizer page for where a JCAxis is placed: the placement choice, whether the default
 * placement applies, the axis it is placed against and a numeric location. setObject fills the
 * placement-axis combo from the parent chart's axes and copies the target's settings into the
 * editors. propertyChanged writes each edited value back to the target, then calls the no-argument
 * setObject() from JPropertyPage to refresh. A JCChart only fills the axis list, while a JCAxis
 * becomes the edited target. init must run first, because setObject and propertyChanged use the
 * editors it creates.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AxisPlacementPage extends JPropertyPage {
	
	// Components
	protected JEnumEditor axisValCombo = 				null;
	protected JDoubleEditor placementField = 			null;
	protected JEnumEditor aPlaceCombo = 				null;
	protected JBooleanEditor aPlaceDefault = 			null;
	
	/**
	 * The axis being edited; propertyChanged does nothing until setObject receives a JCAxis.
	 */
	private JCAxis target;
	
	public void init() {
		super.init();
		setToolTipText(getPageTitle());

		GridBagConstraints 	gbc = 	new GridBagConstraints();
		GridBagLayout 		gbl = 	new GridBagLayout();
		setLayout(gbl);
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		gbc.anchor = 		GridBagConstraints.WEST;
		gbc.gridwidth = 	GridBagConstraints.REMAINDER;
		gbc.insets = 		new Insets(5, 10, 5, 5); 
		gbc.weightx = 		1.0;
		
		// Labels are added without constraints and take the layout's defaults, while each editor
		// uses gbc, whose REMAINDER width ends its row.
		add(new JLabel(
			JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key85") + ":"));
		JPanel fPanel = new JPanel();
		fPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 5));
		aPlaceCombo = new JEnumEditor(
				JCChartEnumMappings.placement_i18n_strings, 
				JCChartEnumMappings.placement_values);
		aPlaceCombo.addPropertyChangeListener(this);
		fPanel.add(aPlaceCombo);
		
		aPlaceDefault = new JBooleanEditor(
			JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
		aPlaceDefault.addPropertyChangeListener(this);
		fPanel.add(aPlaceDefault);
		gbl.setConstraints(fPanel, gbc);
		add(fPanel);
		
		add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key70")+":"));
		axisValCombo = new JEnumEditor();
		axisValCombo.addPropertyChangeListener(this);
		gbl.setConstraints(axisValCombo, gbc);
		add(axisValCombo);
				
		add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key97")+":"));
		placementField = new JDoubleEditor(6);
		placementField.addPropertyChangeListener(this);
		gbl.setConstraints(placementField, gbc);
		add(placementField);
	}

	
	/**
	 * Lists the X axes first and then the Y axes, with names and JCAxis values at matching
	 * indices; with two X axes and one Y axis, index 2 is the Y axis. A null entry gets an empty
	 * name, and when there are no axes at all the combo keeps its old items.
	 */
	private void setAxisList(JCChart chart) {
		int iXAxes = 0;
		int iYAxes = 0;
		int i;
		
		List xAxes = chart.getChartArea().getXAxes();
		if (xAxes != null) {
			iXAxes = xAxes.size();
		}
		List yAxes = chart.getChartArea().getYAxes();
		if (yAxes != null) {
			iYAxes = yAxes.size();
		}
		
		String axisName[] = new String[iXAxes + iYAxes];
		JCAxis axisValue[] = new JCAxis[iXAxes + iYAxes];
		
		int axisIndex = 0;
		
		for (i = 0; i < iXAxes; i++, axisIndex++) {
			axisValue[axisIndex] = (JCAxis)xAxes.get(i);
			if (axisValue[axisIndex] == null) {
				axisName[axisIndex] = "";
			}
			else {
				axisName[axisIndex] = "" + ((JCAxis)xAxes.get(i)).getName();
			}
		}
		
		for (i = 0; i < iYAxes; i++, axisIndex++) {
			axisValue[axisIndex] = (JCAxis)yAxes.get(i);
			if (axisValue[axisIndex] == null) {
				axisName[axisIndex] = "";
			}
			else {
				axisName[axisIndex] = new String("" + ((JCAxis)yAxes.get(i)).getName());
			}
		}		
		
		if (axisIndex > 0) {
			axisValCombo.setItems(axisName, axisValue);
		}		
	}	
	public Object getObject() {
		return target;
	}

	
	public void setObject(Object chart) {
	
		if (chart instanceof JCChart) {
			setAxisList((JCChart) chart);
		}
		else if (chart instanceof JCAxis) {
			target = (JCAxis) chart;
			JCChart theChart;
			
			// Without a parent chart no axis list can be built, so the editors keep their previous
			// values.
			if ((theChart = target.getParentChart()) == null) {
				return;
			}
			else {
				JCAxis pAxis;

				int grid = target.getPlacement();				
				aPlaceCombo.setValue(new Integer(grid));

				
				boolean delValue = target.getPlacementIsDefault();
				
				aPlaceDefault.setValue(new Boolean(delValue));
				// While the default placement is in effect, the combo is disabled.
				aPlaceDefault.setEnabled(true);
				aPlaceCombo.setEnabled(!delValue);
				
				setAxisList(theChart);
				// With no placement axis, the location is blanked and locked and the combo stays
				// enabled for choosing one; once an axis is set, the combo is locked and the
				// location becomes editable.
				if ((pAxis = target.getPlacementAxis()) == null) {
					axisValCombo.setValue("");
					axisValCombo.setEnabled(true);
					placementField.setValue("");
					placementField.textField.setEditable(false);
				}
				else {
					axisValCombo.setValue(pAxis);
					axisValCombo.setEnabled(false);
					placementField.setValue(new Double(target.getPlacementLocation()));
					placementField.textField.setEditable(true); 						
				}
			}
		}
	}
	
	
	public void propertyChanged(Object source, Object value) {
		if (target == null)
			return;

		// Dispatch goes by value type and source: a Double counts only when it comes from
		// placementField, and an Integer from axisValCombo is a row index into the items set by
		// setAxisList.
		if (value instanceof java.lang.Double) {
			if (source == placementField) {
				double newValue = ((Double) value).doubleValue();
				target.setPlacementLocation(newValue); 
			}
		}
		else if (value instanceof java.lang.Integer && source == axisValCombo) {
			JCAxis pAxis = (JCAxis) axisValCombo.getItem(
				(Integer) value);

			// Writes only when the chosen axis differs, so reselecting the current one does
			// nothing.
			if (target.getPlacementAxis() != pAxis) {
				target.setPlacementAxis(pAxis);
			}
		}
		else if (source == aPlaceCombo) {
			// Any value from aPlaceCombo is cast to Integer here, and the location field is then
			// refreshed from the target.
			int placeValue = ((Integer) value).intValue();
			target.setPlacement(placeValue);
			// the placement location is only editable for this placement value
			if (placeValue == 4) {
				placementField.textField.setEditable(true); 		
				placementField.setValue(new Double(target.getPlacementLocation()));
			} else {
				placementField.setValue("");
				placementField.textField.setEditable(false); 						
			}
		}
		else if (value instanceof java.lang.Boolean && source == aPlaceDefault) {
			boolean newValue = ((Boolean) value).booleanValue();
			target.setPlacementIsDefault(newValue);
		}
		// Runs after every change, whatever its source, and brings all editors back in line with
		// the target, including the combo enablement that depends on setPlacementIsDefault.
		setObject();
	}

	/**
	 * Standalone preview: tries a frame class by name, falls back to a plain JFrame if that
	 * throws, and edits a new JCAxis.
	 */
	public static void main(String args[]) {
		JFrame f;
		try {
			Class c = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
			f = (JFrame)c.newInstance();
		}
		catch (Exception e) {
			System.out.println(e);
			f = new JFrame();
		}
		
		f.setTitle(getPageTitle());
		AxisPlacementPage pp = new AxisPlacementPage();
		pp.setBackground(Color.lightGray);
		pp.init();
		JCAxis jca = new JCAxis();
		pp.setObject(jca);
		f.getContentPane().add(pp);
		f.pack();
		Dimension d = pp.getPreferredSize();
		f.setSize(d.width + 200, d.height + 100);
		f.setVisible(true);
	}

	public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key208");
	}	
	
	public static String getPageName() {
		return "AxisPlacementPage";
	}	
}
