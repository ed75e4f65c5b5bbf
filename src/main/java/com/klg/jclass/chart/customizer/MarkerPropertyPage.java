/*
 * Builds a form that edits one JCMarker: four text editors for value, start point, end point and
 * label, and four check boxes for the marker's flags. setObject copies the marker's current values
 * into the editors, or loads default values when given anything else. Each editor reports edits
 * through propertyChanged, which writes them straight back to the marker. Losing focus in a text
 * field also pushes its current value, so typed text counts even if it was never committed. init
 * must run before setObject, since setObject uses the editors that init creates.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCMarker;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The MarkerPropertyPage class handles the basic properties of a marker:
 * its value, start and end points, label and display flags.
 *
 * @see ChartCustomizer
 */
public class MarkerPropertyPage extends JPropertyPage implements FocusListener {

	/**
	 * The marker being edited; while it is null, propertyChanged drops every edit.
	 */
	private JCMarker marker = null;
	private JDoubleEditor valueField, startPointField, endPointField;
        private JFieldEditor labelField;
	private JBooleanEditor 
		associatedWithYAxisCheck = null, 
		includedInDataBoundsCheck = null,
		drawnBeforeDataCheck = null, 
		visibleLegendCheck = null;

	/**
	 * Default constructor.
	 */
	public MarkerPropertyPage () {
		super();
	}

	public void init () {
		super.init();

		setToolTipText(getPageTitle());

		GridBagConstraints gbc = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);

		// Set the borders.
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		// Add the editors.
		gbc.anchor = GridBagConstraints.WEST;
		// REMAINDER makes each editor end its row, so each label shares a row with the editor
		// added after it. Each check box takes a row of its own.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(10, 10, 5, 10);
		gbc.weightx = 1;

		// Labels are added without their own constraints, so the layout gives them its default
		// constraints.
		add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key97") + ":"));
		valueField = new JDoubleEditor(10);
		valueField.addPropertyChangeListener(this);
		// The inner text field also reports focus loss, so focusLost can push text the user typed
		// but never committed.
		valueField.textField.addFocusListener(this);
		gbl.setConstraints(valueField, gbc);
		add(valueField);
		
		add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key342") + ":"));
		startPointField = new JDoubleEditor(4);
		startPointField.addPropertyChangeListener(this);
		startPointField.textField.addFocusListener(this);
		gbl.setConstraints(startPointField, gbc);
		add(startPointField);
		
		add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key343") + ":"));
		endPointField = new JDoubleEditor(4);
		endPointField.addPropertyChangeListener(this);
		endPointField.textField.addFocusListener(this);
		gbl.setConstraints(endPointField, gbc);
		add(endPointField);
		
		add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key267") + ":"));
		labelField = new JFieldEditor("", 10);
		labelField.addPropertyChangeListener(this);
		labelField.textField.addFocusListener(this);
		gbl.setConstraints(labelField, gbc);
		add(labelField);
		
		associatedWithYAxisCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key338"));
		associatedWithYAxisCheck.addPropertyChangeListener(this);
		gbl.setConstraints(associatedWithYAxisCheck, gbc);
		add(associatedWithYAxisCheck);

		includedInDataBoundsCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key339"));
		includedInDataBoundsCheck.addPropertyChangeListener(this);
		gbl.setConstraints(includedInDataBoundsCheck, gbc);
		add(includedInDataBoundsCheck);

		drawnBeforeDataCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key337"));
		drawnBeforeDataCheck.addPropertyChangeListener(this);
		gbl.setConstraints(drawnBeforeDataCheck, gbc);
		add(drawnBeforeDataCheck);

		visibleLegendCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key28"));
		visibleLegendCheck.addPropertyChangeListener(this);
		gbl.setConstraints(visibleLegendCheck, gbc);
		add(visibleLegendCheck);
	}
	
	public void setObject (Object object) {
	        if (object instanceof JCMarker) {
   		  	marker = (JCMarker)object;
			valueField.setValue(new Double(marker.getValue()));
			startPointField.setValue(new Double(marker.getStartPoint()));
			endPointField.setValue(new Double(marker.getEndPoint()));
			labelField.setValue(marker.getLabel());
			associatedWithYAxisCheck.setValue(new Boolean(marker.isAssociatedWithYAxis()));
			drawnBeforeDataCheck.setValue(new Boolean(marker.isDrawnBeforeData()));
			visibleLegendCheck.setValue(new Boolean(marker.isVisibleInLegend()));
			includedInDataBoundsCheck.setValue(new Boolean(marker.isIncludedInDataBounds()));                
	        } else {
	          // The marker is cleared before the defaults are loaded, so propertyChanged drops any
	          // change these calls may report. The extreme values fill the fields when no marker
	          // is selected.
	          marker = null;
	          valueField.setValue(new Double(-Double.MAX_VALUE));
	          startPointField.setValue(new Double(-Double.MAX_VALUE));
	          endPointField.setValue(new Double(Double.MAX_VALUE));
	          labelField.setValue("");
	          associatedWithYAxisCheck.setValue(Boolean.FALSE);
	          drawnBeforeDataCheck.setValue(Boolean.FALSE);
	          visibleLegendCheck.setValue(Boolean.FALSE);
	          includedInDataBoundsCheck.setValue(Boolean.FALSE);
	        }
	}
	
	public void propertyChanged (Object source, Object value) {
		
		// With no marker there is nothing to write to. A null value leaves the marker unchanged.
		if (marker == null || value == null) {
			return;
		}
		if (source == labelField) {
			marker.setLabel((String)value);
                        // Refresh only the parent, otherwise tree focus is lost.
                        // Get the tree selected row, refresh the parent, then
                        // reset the tree to the selected row.
                        Component p, p1;
                        JCustomTree t = null;
                        int row = -1;
                        // The grandparent page is refreshed rather than the direct parent. When it
                        // is a MarkerPage, its tree and the marker's row are read before setObject
                        // rebuilds the page, and the row is reselected afterwards. For example, a
                        // marker at list index 2 is reselected at row 3.
                        if((p = getParent()) != null && (p1 = p.getParent()) != null) {
                          if(p1 instanceof JPropertyPage) {
                            JPropertyPage pp = (JPropertyPage)p1;
                            if(pp instanceof MarkerPage) {
                              t = ((MarkerPage)pp).tree; 
                              row = ((ChartDataView)((MarkerPage)pp).getObject()).getMarkers().indexOf(marker) + 1;
                            }
                            pp.setObject();
                            if (t != null)
                              t.setSelectionRow(row);
                            pp.repaint();
                          }
                        }
		} else if (source == valueField) {
			// The numeric editors deliver Double values, which are unboxed here before being
			// stored.
			marker.setValue( ((Double)value).doubleValue());
		} else if (source == startPointField) {
			marker.setStartPoint( ((Double)value).doubleValue());
		} else if (source == endPointField) {
			marker.setEndPoint(((Double)value).doubleValue());
		} else if (source == visibleLegendCheck) {
			boolean booleanValue = ((Boolean)value).booleanValue();
			marker.setVisibleInLegend(booleanValue);
		} else if (source == associatedWithYAxisCheck) {
			boolean booleanValue = ((Boolean)value).booleanValue();
			marker.setAssociatedWithYAxis(booleanValue);
		} else if (source == drawnBeforeDataCheck) {
			boolean booleanValue = ((Boolean)value).booleanValue();
			marker.setDrawnBeforeData(booleanValue);
		} else if (source == includedInDataBoundsCheck) {
			boolean booleanValue = ((Boolean)value).booleanValue();	
			marker.setIncludedInDataBounds(booleanValue);
		}
	}

	public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key348");
	}
        
        public static String getPageName() {
                return "MarkerPropertyPage";
        }

        /*
         * Next few methods implements FocusListener interface.
         */
  
        public void focusGained(FocusEvent e) {
        }
        /**
         * The event source is the inner text field, and its parent is the editor that owns it.
         * That editor is passed as the source, so propertyChanged matches it by identity, exactly
         * as a normal change event would. Only a JFieldEditor parent yields a value, and a null
         * value is not forwarded.
         */
        public void focusLost(FocusEvent e) {
          Object obj = e.getSource();
          if(obj instanceof JTextField) {
            Container c = ((JTextField)obj).getParent();
            Object value = null;
            if(c instanceof JFieldEditor)
              value = ((JFieldEditor)c).getValue();
            if(value != null)
              propertyChanged(c, value);
          }
        }
}
