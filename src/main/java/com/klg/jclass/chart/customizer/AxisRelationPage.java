package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Property page that ties an axis to another through its formula and edits that formula's
 * multiplier and constant.
 */
public class AxisRelationPage extends JPropertyPage {
	
	// Components
	protected JEnumEditor axisRelCombo = 				null;
	protected JDoubleEditor multiplierField = 			null;
	protected JDoubleEditor constantField = 			null;

	// The target the user controlling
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
				
		add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key204") + ":"));
		axisRelCombo = new JEnumEditor();
		axisRelCombo.addPropertyChangeListener(this);		
		gbl.setConstraints(axisRelCombo, gbc);
		add(axisRelCombo);
		
		add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key205") + ":"));
		multiplierField = new JDoubleEditor(7);
		multiplierField.addPropertyChangeListener(this);
		gbl.setConstraints(multiplierField, gbc);
		add(multiplierField);
		
		add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key206") + ":"));		
		constantField = new JDoubleEditor(7);
		constantField.addPropertyChangeListener(this);
		gbl.setConstraints(constantField, gbc);
		add(constantField);
	}

	
	/**
	 * Same X-then-Y listing as the placement page, but index 0 is a "None" entry with a null axis,
	 * so a relation can be cleared. The array is never empty, so axisIndex is always at least 1 at
	 * the end.
	 */
	private void setAxisList(JCChart chart) {
		int iXAxes = 0;
		int iYAxes = 0;
		int i;
		List xAxes;
		List yAxes;
		
		xAxes = chart.getChartArea().getXAxes();
		if (xAxes != null) {
			iXAxes = xAxes.size();
		}
		yAxes = chart.getChartArea().getYAxes();
		if (yAxes != null) {
			iYAxes = yAxes.size();
		}	
		
		String axisName[] = new String[iXAxes + iYAxes + 1];
		JCAxis axisValue[] = new JCAxis[iXAxes + iYAxes + 1];
		
		
		int axisIndex = 0;
		
		// Axis list starts with a "None" entry.
		axisName[axisIndex] = "None";
		axisValue[axisIndex] = null;
		axisIndex++;
				
		for (i = 0; i < iXAxes; i++, axisIndex++) {
			axisValue[axisIndex] = (JCAxis)xAxes.get(i);
			if (axisValue[axisIndex] == null) {
				axisName[axisIndex] = "";
			}
			else {
				axisName[axisIndex] = new String("" + ((JCAxis)xAxes.get(i)).getName());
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
			axisRelCombo.setItems(axisName, axisValue);
		}
	}
	
	// Implementation of JPropertyPage.
	public Object getObject() {
		return target;
	}

	/**
	These are the things it should do on calling setObject():
		set the list of axes:
			set axisRelCombo to the index which corresponds to the related axis.
			if such an axis exists:
				set the multiplier and constant fields
				enable the multiplier and constant fields
			else:
				disable them
	*/
	public void setObject(Object chart) {
		if (chart instanceof JCChart) {
			setAxisList((JCChart) chart);
		} 
		else if (chart instanceof JCAxis) {
			target = (JCAxis) chart;
			JCChart theChart;
			// An axis with no parent chart is stored as target but leaves the fields untouched.
			if ((theChart = target.getParentChart()) == null) {
				return;
			}
			else {
				JCAxis rAxis;
				
				// set the list of axes
				setAxisList(theChart);				
				
				// Without a data view the axis list is filled but the formula fields keep their
				// previous contents.
				if (theChart.getDataView() == null) {
					return;
				}
				
				/*If there is actually an Axis related to this one through 
				the Axis formula, set the corresponding text boxes. If there 
				is not, disable the text boxes do not allow the user to enter 
				values for them.*/
				if ((rAxis = target.getFormula().getOriginator()) != null) {
					// The combo stays enabled so the relation can be changed or cleared; the editable
					// multiplier and constant fields apply only to that relation.
					axisRelCombo.setValue(rAxis);
					axisRelCombo.setEnabled(true);
					
					// set the multiplier and constant fields
					Double multiplier = new Double(target.getFormula().getMultiplier());
					multiplierField.setValue(multiplier);
					multiplierField.textField.setEditable(true); 						

					Double constant = new Double(target.getFormula().getConstant());
					constantField.setValue(constant);
					constantField.textField.setEditable(true); 						

				} 
				else {
					axisRelCombo.setValue("");
					axisRelCombo.setEnabled(true);
					
					multiplierField.setValue("");
					multiplierField.textField.setEditable(false); 						
					
					constantField.setValue("");
					constantField.textField.setEditable(false); 						
				}
			}
		}
	}
	
	
	/**
	These are the things it should do on calling propertyChanged
	If the axisRelCombo has been changed, 
		get the correct axis from the corresponding item in the list
		if this axis is not the same as the currently related one, and it is not the 
			target:
			change the related axis to the new one.
			when you are finished with the change:
			if the related axis is null:
				disable the multiplier and constant fields
			else:
				enable them
		if it is the target:
			change the value in axisRelCombo back to what it was
	if the multiplierField has been changed:
		change the target's formula multiplier accordingly.
	if the constantField has been changed:
		change the target's formula constant accordingly.
	do a setObject() at the end.
	*/
	public void propertyChanged(Object source, Object value) {
		if (target == null)
			return;

		if (value instanceof java.lang.Double) {
			if (source == multiplierField) {
				double newValue = ((Double) value).doubleValue();
				target.getFormula().setMultiplier(newValue); 
			}
			else if (source == constantField) {
				double newValue = ((Double) value).doubleValue();
				target.getFormula().setConstant(newValue); 
			}
			// The refresh after a numeric edit rereads the formula, so the fields show the stored
			// values.
			setObject();
		}
		else if (value instanceof java.lang.Integer) {
			if (source == axisRelCombo) {
				JCAxis rAxis = (JCAxis) axisRelCombo.getItem((Integer) value);	
				
				JCAxis oldAxis = target.getFormula().getOriginator();
				
				// not the same as the currently related one, and it is not the 
				// target:
				if (oldAxis != rAxis && rAxis != target) {					
					target.getFormula().setOriginator(rAxis);
					// when you are finished with the change:
					if (rAxis != null) {
						multiplierField.textField.setEditable(true); 						
						constantField.textField.setEditable(true); 						
					}
					else {
						multiplierField.textField.setEditable(false); 						
						constantField.textField.setEditable(false); 						
					}
				}
				// it is the target:
				else if (rAxis == target) {
					// change the value in axisRelCombo back to what it was
					axisRelCombo.setValue(oldAxis);
				}
			}	
			// setObject() runs even after a refused choice, so the editable state set above is
			// overwritten by what the formula now holds.
			setObject();
		}
	}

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
		AxisRelationPage pp = new AxisRelationPage();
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
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key207");		
	}	
	
	public static String getPageName() {
		return "AxisRelationPage";
	}	
}
