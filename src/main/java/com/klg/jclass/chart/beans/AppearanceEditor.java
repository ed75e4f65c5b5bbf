/*
 * Edits an AppearanceWrapper in place through a panel of color editors, a border editor and three
 * check boxes. makePropertyPanel builds the controls and registers this object on each of them.
 * setValue stores the wrapper, and switchValues copies its fields into the controls, showing or
 * hiding some by thisobj. Every control event reaches checkProperties, which writes the changed
 * field back and fires a change. setAsText and getAsText convert to and from the wrapper's
 * six-field text.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.beans.BorderEditorPanel;
import com.klg.jclass.beans.ColorEditorPanel;
import com.klg.jclass.util.swing.JCColumnLayout;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class AppearanceEditor extends BaseEditor implements ItemListener, ActionListener, FocusListener, PropertyChangeListener {
	protected ColorEditorPanel backgroundEditor, foregroundEditor;
	protected JCheckBox visible_cb, opaque_cb, axisbounding_cb;
	protected BorderEditorPanel borderEditor;
	protected JPanel this_pn;
	/**
	 * getValue returns this same object, and checkProperties reads it without a null check. A
	 * control event before setValue only prints a stack trace.
	 */
	AppearanceWrapper wrap = null;

	protected void setEnumArrays() {
	}
	
	protected JPanel makePropertyPanel() {
		JPanel container = new JPanel();
		container.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key184")));
		container.setLayout(new JCColumnLayout(0));
		backgroundEditor = new ColorEditorPanel();
		foregroundEditor = new ColorEditorPanel();
		JPanel pn = new JPanel();
		pn.setLayout(new GridLayout(2, 1));
		JPanel pn2 = new JPanel();
		pn2.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key185")));
		pn2.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(4, 4, 4, 4);
		pn2.add(backgroundEditor, gbc);
		JPanel pn3 = new JPanel();
		pn3.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key187")));
		pn3.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(4, 4, 4, 4);
		pn3.add(foregroundEditor, gbc);
		pn.add(pn2);
		pn.add(pn3);
		container.add(pn);
		borderEditor = new BorderEditorPanel();
		borderEditor.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key188")));
		container.add(borderEditor);
		pn = new JPanel();
		visible_cb = new JCheckBox(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key191"));
		opaque_cb = new JCheckBox(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key299"));
		axisbounding_cb = new JCheckBox(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key192"));
		pn.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridwidth = 1;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(4, 4, 4, 4);
		pn.add(visible_cb, gbc);
		gbc.gridy++;
		pn.add(opaque_cb, gbc);
		gbc.gridy++;
		pn.add(axisbounding_cb, gbc);
		container.add(pn);
		add("Center", container);

		visible_cb.addItemListener(this);
		opaque_cb.addItemListener(this);
		axisbounding_cb.addItemListener(this);
		backgroundEditor.addPropertyChangeListener(this);
		foregroundEditor.addPropertyChangeListener(this);
		borderEditor.addPropertyChangeListener(this);
		// Kept so switchValues can retitle the outer border with the wrapper's prefix.
		this_pn = container;
		return container;
	}

	public void setValue(Object value) {
		if (value != null) {
			try {
				// A value that is not an AppearanceWrapper is ignored and the previous wrapper
				// kept; a default one is made only when none exists yet.
				wrap = (AppearanceWrapper)value;
			} catch (ClassCastException cce) {}
		}
		if (wrap == null) {
			wrap = new AppearanceWrapper();
		}
		switchValues();
	}

	protected void switchValues() {
		if (wrap == null) {
			return;
		}
		// Reads this_pn and the controls, so makePropertyPanel must have run first.
		Border b = this_pn.getBorder();
		if (b instanceof TitledBorder) {
			((TitledBorder)b).setTitle(wrap.prefix + ' ' + JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key184"));
		}
		// Only thisobj 0 or -1 shows the visible box. Comparing before setSelected avoids item
		// events that would change nothing. Forcing the hidden box on still raises an item event,
		// so checkProperties also sets wrap.visible to true.
		if (wrap.thisobj == 0 || wrap.thisobj == -1) {
			if (visible_cb.isSelected() != wrap.visible) {
				visible_cb.setSelected(wrap.visible);
			}
			visible_cb.setVisible(true);
		} else {
			if (!visible_cb.isSelected()) {
				visible_cb.setSelected(true);
			}
			visible_cb.setVisible(false);
		}
		// thisobj 1 shows the axis bounding box and hides the border editor and opaque box; every
		// other value does the reverse.
		if (wrap.thisobj == 1) {
			borderEditor.setVisible(false);
			axisbounding_cb.setVisible(true);
			if (axisbounding_cb.isSelected() != wrap.axisbounding) {
				axisbounding_cb.setSelected(wrap.axisbounding);
			}
			if (!opaque_cb.isSelected()) {
				opaque_cb.setSelected(true);
			}
			opaque_cb.setVisible(false);
		} else {
			borderEditor.setVisible(true);
			// The wrapper keeps its border as a string; it is converted here for the editor and
			// back with fromBorder in checkProperties.
			borderEditor.setValue(JCSwingTypeConverter.toBorder(wrap.border));
			if (opaque_cb.isSelected() != wrap.opaque) {
				opaque_cb.setSelected(wrap.opaque);
			}
			opaque_cb.setVisible(true);
			if (!axisbounding_cb.isSelected()) {
				axisbounding_cb.setSelected(true);
			}
			axisbounding_cb.setVisible(false);
		}
		backgroundEditor.setValue(wrap.background);
		foregroundEditor.setValue(wrap.foreground);
	}

	public Object getValue() {
		return wrap;
	}

	private boolean getBool(Object o) {
		// A non-String element throws ClassCastException, which setAsText reports as
		// IllegalArgumentException. Only a case-insensitive "true" gives true.
		return Boolean.valueOf((String)o).booleanValue();
	}

	public void setAsText(String s) throws IllegalArgumentException {
		// The six fields, in the order background, foreground, visible, opaque, border and
		// axisbounding, match AppearanceWrapper.toString, so getAsText output parses back.
		Vector v = BeanTextParser.parse(s);
		if (v.size() != 6) {
			throw new IllegalArgumentException();
		}
		Object w = null;
		try {
			// That constructor sets thisobj to -1 and an empty prefix, so switchValues shows the
			// visible, opaque and border controls.
			setValue(new AppearanceWrapper((String)v.elementAt(0), (String)v.elementAt(1),
															getBool(v.elementAt(2)), getBool(v.elementAt(3)),
															(String)v.elementAt(4), getBool(v.elementAt(5))));
			// Both values are null, so PropertyChangeSupport always fires, and listeners learn
			// only that something changed.
			support.firePropertyChange("", null, null);
		} catch (Exception e) {
			throw new IllegalArgumentException();
		}
	}

	public String getAsText() {
		if (wrap != null) {
			return wrap.toString();
		}
		return null;
	}

	public String getJavaInitializationString() {
		// The toString output serves directly as the six constructor arguments.
		return "new com.klg.jclass.chart.beans.AppearanceWrapper(" + wrap + ')';
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.width = Math.max(d.width, 400);
		// Width is at least 400 pixels, and the height gains a fixed 450 pixels over the base
		// size.
		d.height += 450;
		return d;
	}

	public void itemStateChanged(ItemEvent e) {
		Object o = e.getSource();
		// A combo box fires a DESELECTED and then a SELECTED event for one change, and only the
		// second is handled.
		if (o instanceof JComboBox && e.getStateChange() == ItemEvent.DESELECTED) {
			return;
		}
		checkProperties(o);
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
		checkProperties(e.getSource());
	}

	public void actionPerformed(ActionEvent evt) {
		checkProperties(evt.getSource());
	}

	public void propertyChange(PropertyChangeEvent e) {
		checkProperties(e.getSource());
	}

	public void checkProperties(Object o) {
		try {
			if (o == visible_cb) {
				if (wrap.visible != visible_cb.isSelected()) {
					wrap.visible = visible_cb.isSelected();
					support.firePropertyChange("", null, null);
				}
			} else if (o == opaque_cb) {
				if (wrap.opaque != opaque_cb.isSelected()) {
					wrap.opaque = opaque_cb.isSelected();
					support.firePropertyChange("", null, null);
				}
			} else if (o == axisbounding_cb) {
				// Unlike the other boxes, a disabled axis bounding box writes nothing back.
				if (axisbounding_cb.isEnabled() && wrap.axisbounding != axisbounding_cb.isSelected()) {
					wrap.axisbounding = axisbounding_cb.isSelected();
					support.firePropertyChange("", null, null);
				}
			} else if (o == backgroundEditor) {
				Color c = (Color)backgroundEditor.getValue();
				// A null color from the editor throws here and is caught below, leaving the
				// wrapper unchanged.
				if (!c.equals(wrap.background)) {
					wrap.background = c;
					support.firePropertyChange("", null, null);
				}
			} else if (o == foregroundEditor) {
				Color c = (Color)foregroundEditor.getValue();
				if (!c.equals(wrap.foreground)) {
					wrap.foreground = c;
					support.firePropertyChange("", null, null);
				}
			} else if (o == borderEditor) {
				String b = JCSwingTypeConverter.fromBorder((Border)borderEditor.getValue(), null);
				if (!b.equals(wrap.border)) {
					wrap.border = b;
					support.firePropertyChange("", null, null);
				}	
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
}
