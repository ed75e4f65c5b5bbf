/*
 * Lists the time-line states of one data view as nodes in an outline tree, with an editor for the
 * selected state. `setObject` rebuilds the count title and one node per state, then loads the
 * first state or null into the editor. The add button creates a state, appends it to the view and
 * refreshes, and remove deletes the selected one.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.TimeLineState;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

public class TimeLineStatePage extends OutlinedPropertyPage {
    private ChartDataView view = null;

    
    /**
     * Names the page class the outline uses as the editor for each node.
     */
    protected static String[] timeLineStateOutline = {
	"TimeLineStateTabs",   null	  
    };
	
    public String[] getOutlineDesc() {
	return timeLineStateOutline;
    }
 
    public void init() {
	super.init();
	addButton.setEnabled(true);
	// Remove starts disabled; `setObject` enables it only when the view has at least one state.
	removeButton.setEnabled(false);
    }

    public Object getObject() {
	return view;
    }

    /**
     * Sets the ChartDataView object whose time line states the customizer
     * will modify. Adds a tree node with name and index for each state.
     */
    public void setObject(Object obj) {
	if (obj instanceof ChartDataView) {
	    view = (ChartDataView)obj;
	    List states = view.getTimeLineStates();
			
	    String stateName = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key361");
	    String statesName = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key362");
	    // The singular word is used only for exactly one state; for example 0 or 3 states take the
	    // plural word.
	    String msg = "" + states.size() + " " + (states.size() == 1 ? stateName : statesName) + ":";
	    title.setText( msg );
			
	    Iterator itr = states.iterator();
	    int i = 0;
	    while (itr.hasNext()) {
		TimeLineState s = (TimeLineState)itr.next();
		String label = s.getLabel();
		if (label != null) {
		    setNode(tree.getRoot(), reduceText(label), i, s);
		} else {
		    // An unlabelled state is named by the state word plus its list index, for example
		    // index 2 gives the word followed by " 2".
		    setNode(tree.getRoot(), stateName + " " + (i), i, s);
		}
		i++ ;
	    }
	    setNode(tree.getRoot(), null, i, null);
	    initSelection( true );
	    if (states.size() > 0) {
		editor.setObject(states.get(0));
		removeButton.setEnabled(true);
	    } else {
		editor.setObject(null);
		removeButton.setEnabled(false);
	    }
	}
    }

    /**
     * A new state needs the view as parent and a default chart style built from the view's chart
     * before it is added.
     */
    private void initTimeLineState(TimeLineState s) {
	if (s != null) {
	    s.setParent(view);
	    s.setChartStyle(JCChartStyle.makeDefault(view.getParent()));
	}
    }

    public void actionPerformed( ActionEvent evt ) {
	if( evt.getSource() instanceof JButtonUserData ) {
	    JButtonUserData button = (JButtonUserData)evt.getSource();
	    List states = view.getTimeLineStates();

	    if(button == addButton) {
		TimeLineState s = new TimeLineState();
		initTimeLineState(s);
		view.addTimeLineState(s);
				
		setObject();
		tree.setSelectionRow(states.size());
	    } else if(button == removeButton) {
		removeSelectedObject(states);
		view.setChanged(true, 51, true);
	    }
	}
    }
}
