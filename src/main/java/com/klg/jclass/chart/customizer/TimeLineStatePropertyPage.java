/*
 * Edits one TimeLineState's label and its visibility in the legend. `setObject` loads both values,
 * or clears them and drops the state when given anything else. `propertyChanged` writes edits back
 * to the state; after a label edit it also refreshes an enclosing `TimeLineStatePage` and
 * reselects the state's row there. `focusLost` pushes the text field's current value through the
 * same path, so a typed label is applied when focus leaves the field.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.TimeLineState;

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
 * Customizer for the label of the TimeLineStates.
 */

public class TimeLineStatePropertyPage extends JPropertyPage 
										   implements FocusListener {

    /**
     * The TimeLineState whose label the customizer will modify.
     */
    private TimeLineState timeLineState;

    /**
     * Editor for label.
     */
    private JFieldEditor labelField;
    
    /**
     * Editor for visible in legend check box.
     */
    private JBooleanEditor visibleLegendCheck = null;

    public TimeLineStatePropertyPage() {
	super();
    }

    public void init() {
	super.init();
	setToolTipText( getPageTitle() );

	GridBagConstraints c = new GridBagConstraints();
	GridBagLayout gb = new GridBagLayout();
	this.setLayout(gb);
	setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;   // last in row
	c.insets = new Insets(10, 10, 5, 10);
	c.weightx = 1.0;

	add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key267")+":"));
	labelField = new JFieldEditor("",10);	
	labelField.addPropertyChangeListener(this);
	// The focus listener sits on the inner text field, not the editor, so `focusLost` must climb
	// to its parent to find the `JFieldEditor`.
	labelField.textField.addFocusListener(this);
	gb.setConstraints(labelField, c);
	
	// Pinning the minimum to the preferred size keeps the ten-column field from collapsing when
	// the layout runs short of room.
	labelField.setMinimumSize( labelField.getPreferredSize() );
	add(labelField);
	
	visibleLegendCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key28"));
	visibleLegendCheck.addPropertyChangeListener(this);
	gb.setConstraints(visibleLegendCheck, c);
	add(visibleLegendCheck);

    }

    /**
     * Sets the timeLineState whose label the customizer will modify.
     */
    public void setObject(Object obj) {
	if (obj instanceof TimeLineState) {
	    timeLineState = (TimeLineState)obj;
	    labelField.setValue(timeLineState.getLabel());
	    visibleLegendCheck.setValue(timeLineState.isVisibleInLegend());
	}
	else {
	    // A null state makes `propertyChanged` return at once, so edits made while no state is
	    // loaded are discarded.
	    timeLineState = null;
	    labelField.setValue("");	    
	    visibleLegendCheck.setValue(Boolean.FALSE);
	}
    }

    /**
     * The title of the property sheet page.
     */
    public static String getPageTitle() {
	return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key362"); 
    }

    /**
     * Unique name for this page
     */
    public static String getPageName() {
	return "TimeLineStatePropertyPage";
    }

    /**
     * Applies the edited label or legend visibility to the timeLineState.
     */
    public void propertyChanged(Object source, Object value) {
	if (timeLineState == null) {
	    return;
	}
		
	if (source == labelField) {
	    // An empty label is stored as null, which makes the state page fall back to naming the
	    // node by its index.
	    if ((value != null) && (value.equals(""))) {
		value = null;
	    }
	    timeLineState.setLabel((String)value);
	    // tree node and the title of the property page needs to be updated
	    Component comp = getParent();
	    Container parent = null;
	    // Two levels up is where the enclosing outlined page sits; if there is no page there, only
	    // the state's label changes.
	    if( comp != null && (parent = comp.getParent()) != null && parent instanceof JPropertyPage ) {
		JPropertyPage page = (JPropertyPage)parent;
		JCustomTree tree = null;
		int index = -1;
		if( page instanceof TimeLineStatePage ) {
		    tree = ((TimeLineStatePage)page).tree;
		    // Tree row is list index plus one, matching the add button's selection of row
		    // `states.size()`. For example, the state at index 2 is reselected at row 3 after the
		    // rebuild.
		    index = ((ChartDataView)((TimeLineStatePage)page).getObject()).getTimeLineStates().indexOf(timeLineState)+1;
		}
		page.setObject();
		if( tree != null ) {
		    tree.setSelectionRow(index);
		}
		page.repaint();
	    }	
	} else if (source == visibleLegendCheck) {
	    // A null legend value leaves the state's current visibility as it is.
	    if ( value != null ) {
		boolean selected = ((Boolean)value).booleanValue();
		timeLineState.setVisibleInLegend( selected ); 
	    }
	}	
    }
    /**
     * Only a `JTextField` inside a `JFieldEditor` with a non-null value is applied; it is passed
     * as though the editor itself had fired the change.
     */
    public void focusLost(FocusEvent e) {
	Object src = e.getSource();
	if( src instanceof JTextField ) {
	    Container con = ((JTextField)src).getParent();
	    Object value = null;
	    if( con instanceof JFieldEditor ) {
		value = ((JFieldEditor)con).getValue();
	    }
	    if( value != null ) 
		propertyChanged(con, value);
	}
    }
    /**
     * Gaining focus needs no action; only losing it applies the value.
     */
    public void focusGained(FocusEvent e) {}
}
