package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A panel containing general page features.
 *	<P>
 *  All displayed components are grouped in the leftmost panel
 *	containing label and component editors (combos, checkboxes, etc).
 */
public class DataViewGeneralPage extends JPropertyPage {

    private JEnumEditor chartTypeCombo = null;
    private JFieldEditor viewNameField = null;
    private JBooleanEditor visibleCheck = null;
    private JBooleanEditor visibleLegendCheck = null;
    private JBooleanEditor invertedCheck = null;
    private ChartTypeTabs chartTypeTabs = null;
    private DataSourceEditor dataSource = null ;

    private ChartDataView view = null ;

    /** Creates and initializes components.
     */
    public void init() {
	super.init() ;
	setToolTipText(getPageTitle()) ;

	setLayout(new BorderLayout(5, 5));

	JPanel grab = new JPanel();
	GridBagConstraints c = new GridBagConstraints();
	GridBagLayout gblayout = new GridBagLayout();
	grab.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
	grab.setLayout(gblayout) ;

	c.anchor = GridBagConstraints.WEST;
	// REMAINDER ends the row after each editor. Each label, added with default constraints, shares
	// a row with the editor that follows it, and the check boxes take rows of their own.
	c.gridwidth = GridBagConstraints.REMAINDER ;
	c.insets = new Insets(5, 10, 5, 10) ;
	c.weightx = 1.0;

	// Chart type
	grab.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key25") + ":"));
        // Labels and values are parallel arrays. setObject feeds the combo an Integer chart type,
        // and propertyChanged casts the value it gets back to Integer.
        chartTypeCombo = new JEnumEditor(JCChartEnumMappings.chartType_i18n_strings, 
					 JCChartEnumMappings.chartType_values) ;
	chartTypeCombo.addPropertyChangeListener(this) ;
	gblayout.setConstraints(chartTypeCombo, c);
	grab.add(chartTypeCombo);

	// View name
	grab.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key26") + ":"));
	viewNameField = new JFieldEditor("", 14) ;
	viewNameField.addPropertyChangeListener(this) ;
	gblayout.setConstraints(viewNameField, c);
	grab.add(viewNameField);

	visibleCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key27")) ;
	visibleCheck.addPropertyChangeListener(this) ;
	gblayout.setConstraints(visibleCheck, c);
	grab.add(visibleCheck);

	visibleLegendCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key28")) ;
	visibleLegendCheck.addPropertyChangeListener(this) ;
	gblayout.setConstraints(visibleLegendCheck, c);
	grab.add(visibleLegendCheck);

	add("West", grab);


	chartTypeTabs = new ChartTypeTabs() ;
	add("Center", chartTypeTabs) ;
	chartTypeTabs.init() ;

	// The Data Source panel
	JPanel grab2 = new JPanel() ;
	grab2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0)) ;
	grab2.add(new JLabel(" " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key31"))) ;
	dataSource = new DataSourceEditor() ;
	dataSource.init() ;
	dataSource.addPropertyChangeListener(this) ;
	grab2.add(dataSource) ;
	add("South", grab2) ;
    }

    /** Retrieves the source object.
     * This is the same object that was set by the <B>setObject</B>() method.
     * @return an Object that represents the source.
     */
    public Object getObject() {
	return view;
    }


    /** Sets the source Object.
     * The source Object should represent the class on which all properties pages
     * operate. This property page operates on an ChartDataView.  (The object
     * may be a JCChart, in which case the first data view
     * is used.)
     * @param obj the source object to set
     * @see #setObject
     */
    public void setObject(Object obj) {
	// A JCChart stands for its first data view. Any other object leaves the current view
	// unchanged.
	if (obj instanceof JCChart) {
	    JCChart mainc = (JCChart)obj;
	    view = (ChartDataView)mainc.getDataView(0);
	} else if (obj instanceof ChartDataView) {
	    view = (ChartDataView)obj;
	}

	// With no view the editors keep their old values, yet chartTypeTabs below is still handed
	// null.
	if (view != null) {
	    chartTypeCombo.setValue(new Integer(view.getChartType()));

	    String name = view.getName();
	    // A view without a name is shown as "noName".
	    if (name == null)
		name = "noName";
	    viewNameField.setValue(name);

	    visibleCheck.setValue(new Boolean(view.isVisible())) ;
	    visibleLegendCheck.setValue(new Boolean(view.isVisibleInLegend())) ;

	    dataSource.setValue(view) ;
	}

	chartTypeTabs.setObject(view) ;
    }



    /** Default propertyChanged() implementation.
     * @param src the "source" object, i.e. the object that fired the event
     * (in this case, a <B>JPropertyComponent</B> instance)
     * @param value the new value
     */
    public void propertyChanged(Object src, Object value) {
	// Events that arrive before a view is set, or that carry null, are dropped.
	if ((view == null) || (value == null))
	    return;

	if (src == chartTypeCombo) {
	    // If the view rejects the type, the error text includes the exception and the page is
	    // reset through setObject(). The finally block hands the view to the type tabs either way.
	    try {
		view.setChartType(((Integer)value).intValue()) ;
	    } catch (Exception e) {
		showError(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key32") + "\n" + e) ;
		setObject() ;
	    } finally {
		chartTypeTabs.setObject(view) ;
	    }
	} else if (src == viewNameField) {
	    view.setName((String)value);
	    // Walk three levels up. If that ancestor is a JPropertyPage it is refreshed and repainted
	    // so it shows the new name; any missing level skips the refresh.
	    Component c1 = getParent();
	    if (c1 != null) {
		Component c2 = c1.getParent();
		if (c2 != null) {
		    Container c3 = c2.getParent();
		    if (c3 != null && c3 instanceof JPropertyPage) {
			JPropertyPage jp = (JPropertyPage)c3;
			jp.setObject();
			jp.repaint();
		    }
		}
	    }
	    // Re-read the view so the editors match what it now holds.
	    setObject(view);
	} else if (src == visibleCheck) {
	    boolean visible = ((Boolean)value).booleanValue() ;
	    view.setVisible(visible) ;
	} else if (src == visibleLegendCheck) {
	    boolean visible = ((Boolean)value).booleanValue() ;
	    view.setVisibleInLegend(visible) ;
	} else if (src == invertedCheck) {
	    boolean inverted = ((Boolean)value).booleanValue() ;
	    view.setInverted(inverted) ;
	} else if (src == dataSource) {
	    // A value that is not a ChartDataModel changes nothing, but the editors are still
	    // refreshed.
	    if (value instanceof ChartDataModel) {
		view.setDataSource((ChartDataModel)value) ;
	    }
	    setObject(view);
	}
    }

    /** main() method for testing.
     */
    public static void main(String args[]) {
	JFrame frame = null;

	try {
	    // Uses the custom frame class when it can be loaded and built; any failure falls back to a
	    // plain JFrame.
	    Class sc = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
	    frame = (JFrame)sc.newInstance();
	} catch(Exception e) {
	    System.out.println(e);
	    frame = new JFrame();
	}

	frame.setTitle(DataViewGeneralPage.getPageTitle());


        DataViewGeneralPage obj = new DataViewGeneralPage();

        obj.setBackground(Color.lightGray);
	obj.init();
	JCChart mainc = new JCChart() ;
	obj.setObject(mainc) ;

	frame.getContentPane().add(obj);
	frame.pack();
	Dimension win = obj.getPreferredSize();
	// Size the window 200 pixels wider and 100 taller than the page's preferred size.
	frame.setSize(win.width + 200, win.height + 100);
	frame.setVisible(true);

    }

    /** Returns the readable title for this page.
     */
    public static String getPageTitle() {
	return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key8");
    }


    /** Returns the name of this page.
     */
    public static String getPageName() {
	return "DataViewGeneralPage";
    }
}
