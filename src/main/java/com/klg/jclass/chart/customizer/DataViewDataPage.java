/*
 * Binds a property page to one chart data series, so the series' name, label, visible range,
 * points and flags can be edited. setObject fills the editors from a series and refreshes the data
 * view's hole value. Edits come back through propertyChanged, which writes them into the current
 * series or view. Moving the spin box changes currentPoint and calls setObject again, so the X and
 * Y fields show the new point. Nothing is written back until a ChartDataViewSeries has been passed
 * to setObject, because propertyChanged returns early while series is null.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  DataViewDataPage
 *  Displays edittable data for a particular series number
 */

public class DataViewDataPage extends JPropertyPage implements AdjustmentListener{
	private JFieldEditor         seriesNameField;
	private JFieldEditor         seriesLabelField;
	private JDoubleEditor        firstPointField;     
	private JDoubleEditor        lastPointField;     
	private JDoubleEditor        dataHoleField;	
    private JSpinBox             numPointsSpin;
	private JBooleanEditor       includedCheck;
	private JBooleanEditor  	 visibleCheck;
	private JBooleanEditor  	 visibleLegendCheck;
	private JDoubleEditor        xValueField;
	private JDoubleEditor        yValueField;
	/**
	 * The view is kept separately from the series because the hole value belongs to the whole data
	 * view, not to one series.
	 */
	private ChartDataView view = null;
	private ChartDataViewSeries series = null;
	/**
	 * Point index shown in the X and Y fields. It is kept when a different series is set, so the
	 * new series opens at the same index.
	 */
	private int currentPoint = 0;

/**
 * void init - Initialize the property page with tool tips etc
 */
public void init(){
    super.init();
    setToolTipText(getPageTitle());

    JPanel      p1, p2, p3;
    GridBagConstraints gbc;
    GridBagLayout gb;

    setLayout(new BorderLayout());
    p1 = new JPanel();
    p2 = new JPanel();
    p3 = new JPanel();
    gb = new GridBagLayout();
    gbc = new GridBagConstraints();
    // One constraint set is shared by every editor. gridwidth REMAINDER ends the row after each
    // editor, so each label and its editor share a row.
    gbc.anchor=GridBagConstraints.WEST;
    gbc.gridwidth=GridBagConstraints.REMAINDER;
    gbc.insets=new Insets(3, 3, 3, 3);
    gbc.weightx=1.0;

	// series selector
    p1.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 3));
	
    // Series Selector
    p1.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key145") + ":"));
    seriesNameField  = new JFieldEditor("", 12);
    seriesNameField.addPropertyChangeListener(this);
    p1.add(seriesNameField);

    p1.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key267") + ":"));
    seriesLabelField  = new JFieldEditor("", 12);
    seriesLabelField.addPropertyChangeListener(this);
    p1.add(seriesLabelField);

    this.add(p1,BorderLayout.NORTH);

	// First, Last, Hole Row
    p3.setLayout(gb);
    p3.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    p3.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key146") + ":"));
    firstPointField  = new JDoubleEditor(4);
    firstPointField.addPropertyChangeListener(this);
    gb.setConstraints(firstPointField, gbc);    
    p3.add(firstPointField);

    p3.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key147") + ":"));
    lastPointField  = new JDoubleEditor(4);
    lastPointField.addPropertyChangeListener(this);
    gb.setConstraints(lastPointField, gbc);
    p3.add(lastPointField);

    p3.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key148") + ":"));
    dataHoleField  = new JDoubleEditor(8);
    dataHoleField.addPropertyChangeListener(this);
    gb.setConstraints(dataHoleField, gbc);
    p3.add(dataHoleField);

    p3.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key150") + ":"));
    numPointsSpin = new JSpinBox();
    // The spin box is followed through its scroll bar's adjustment events rather than property
    // changes, which adjustmentValueChanged handles.
    numPointsSpin.getScrollBar().addAdjustmentListener(this);
    gb.setConstraints(numPointsSpin, gbc);
    p3.add(numPointsSpin);

    p3.add(new JLabel("X " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key97") + ":"));
    xValueField  = new JDoubleEditor(8);
    xValueField.addPropertyChangeListener(this);
    // X is display only; propertyChanged has no branch for xValueField, so only Y values can be
    // edited.
    xValueField.textField.setEditable(false);
    gb.setConstraints(xValueField, gbc);
    p3.add(xValueField);

    p3.add(new JLabel("Y " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key97") + ":"));
    yValueField  = new JDoubleEditor(8);
    yValueField.addPropertyChangeListener(this);
    gb.setConstraints(yValueField, gbc);
    p3.add(yValueField);

    this.add(p3,BorderLayout.CENTER);

    // All the checkboxes
    p2.setLayout(gb);
	// p2 is given the same GridBagLayout and constraints object as p3, so these check boxes also
	// stack one per row.
	includedCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key149"));
	includedCheck.addPropertyChangeListener(this);
    gb.setConstraints(includedCheck, gbc);
	p2.add(includedCheck);

	visibleCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key27"));
	visibleCheck.addPropertyChangeListener(this);
    gb.setConstraints(visibleCheck, gbc);
	p2.add(visibleCheck);

	visibleLegendCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key28"));
	visibleLegendCheck.addPropertyChangeListener(this);
	gb.setConstraints(visibleLegendCheck, gbc);
	p2.add(visibleLegendCheck);
    this.add(p2,BorderLayout.WEST);
}


/**
 * void setObject( Object obj ) - Set the Object
 */
public void setObject( Object obj ){
    if ( obj instanceof JCChart ){
        // For a whole chart, only the first data view is used. The recursive call also sets the
        // hole value, which the check after the branches then sets a second time.
        view = ((JCChart)obj).getDataView(0);
        setObject(view);
    }else if ( obj instanceof ChartDataView ){
        // A bare view only replaces view. The series, and every field except the hole value, keep
        // their earlier contents.
        view = (ChartDataView)obj;
    }else if ( obj instanceof ChartDataViewSeries ){
        series = (ChartDataViewSeries)obj;
        view   = series.getParent();

		seriesNameField.setValue(series.getName());
		seriesLabelField.setValue(series.getLabel());

        int first = series.getFirstPoint();
        int last = series.getLastPoint();
        firstPointField.textField.setText("" + first);
        lastPointField.textField.setText("" + last);

		// The boolean editors take wrapped Boolean values, matching the Boolean that
		// propertyChanged casts back.
		includedCheck.setValue(new Boolean(series.isIncluded()));
		visibleCheck.setValue(new Boolean(series.isVisible()));
		visibleLegendCheck.setValue(new Boolean(series.isVisibleInLegend()));

	    // The spin value is set before its bounds. For example, with currentPoint 2 and a series
	    // ranging 5 to 9, the value is set first and only then limited by the new minimum and
	    // maximum.
	    numPointsSpin.setIntValue(currentPoint);   
	    numPointsSpin.setMinimum(series.getFirstPoint());
		numPointsSpin.setMaximum(series.getLastPoint());

        try{
            // If reading the point throws, for example because currentPoint lies outside the
            // series, the field is cleared instead of stopping the rest of the refresh.
            double x = series.getX(currentPoint);
		    xValueField.setValue(new Double(x));
        }catch(Exception e){xValueField.textField.setText("");}

        try{
            double y = series.getY(currentPoint);
		    yValueField.setValue(new Double(y));
        }catch(Exception e){yValueField.textField.setText("");}
    }
    // Runs for every accepted object, so the hole field shows the current view's value even when
    // no series has been chosen yet.
    if(view!=null){
        Double d = new Double(view.getHoleValue());
        dataHoleField.setValue(d);
    }
}

/**
 * void propertyChanged( Object source, Object value ) - handle events
 * indicating that the property has been changed by the sub-component
 */
public void propertyChanged( Object source, Object value ){
    // Every edit is dropped while no series is set, including a change to the hole value, which
    // only needs view.
    if(series==null||value == null)return;

    if(source == includedCheck){
       series.setIncluded(((Boolean)value).booleanValue());

    }else if(source == visibleCheck){
       series.setVisible(((Boolean)value).booleanValue());

    }else if(source == visibleLegendCheck){
       series.setVisibleInLegend(((Boolean)value).booleanValue());

    }else if(source == seriesNameField){
        series.setName((String)value);
		// A rename changes the text the parent page shows for this series, so the parent is asked
		// to reload its object and repaint.
		if(getParent() instanceof JPropertyPage){ //need to update
			JPropertyPage pg = (JPropertyPage)getParent();
			pg.setObject();
			pg.repaint();
		}

    }else if (source == seriesLabelField){
        series.setLabel((String)value);
    }else if ( source == yValueField){
        // The Y edit goes to the point currently chosen in the spin box, the same index whose
        // values the X and Y fields show.
        int loc = numPointsSpin.getIntValue();
        series.editPoint(loc ,((Double)value) );
    }else if(source == dataHoleField){
        if(view != null){
            double d = ((Double)value).doubleValue();
            view.setHoleValue(d);
        }
    }else if(source == firstPointField){
        // The editor gives a Double, which is cut down to an int. For example, 4.9 becomes point
        // 4. A range the series rejects is shown as an error message.
        Double d = (Double)value;
        try{
            series.setFirstPoint(d.intValue());
        }catch(IllegalArgumentException e){
            showError(e.getMessage());
        }
    }else if(source == lastPointField){
        Double d = (Double)value;
        try{
            series.setLastPoint(d.intValue());
        }catch(IllegalArgumentException e){
            showError(e.getMessage());
        }
    }
}

/**
 * Show the point selected in the spin box
 */
public void adjustmentValueChanged(java.awt.event.AdjustmentEvent event){
    if(event == null)return;
    // Only adjustments from the spin box's own scroll bar are handled.
    if(event.getSource() == numPointsSpin.getScrollBar()){
        numPointsSpin.setIntValue(event.getValue());
        currentPoint = numPointsSpin.getIntValue();
        // Setting the same series again fills every field once more, so X and Y show the newly
        // chosen point.
        setObject(series);
    }
}

/**
 * This main means that the Property Page can be run without starting up the Customizer. 
 * Good for doing Property Page work.
 */
public static void main(String[] args) {
    JFrame f;
    try{
        f = (JFrame)Class.forName(
        "com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
    }catch(Exception e){
        System.out.println(e);
        f = new JFrame();
    }
    f.setTitle(getPageTitle());
    DataViewDataPage  app=new DataViewDataPage();
    app.setBackground(Color.lightGray);
    app.init();
    app.setObject(new JCChart());
    f.getContentPane().add(app);
    f.pack();
    Dimension d = app.getPreferredSize();
    f.setSize(d.width+200,d.height+100);
    f.setVisible(true);
}

public static String getPageTitle(){
    return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key151");
}

public static String getPageName(){
    return "DataViewDataPage";
}
}
