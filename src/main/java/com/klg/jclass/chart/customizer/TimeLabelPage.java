/*
 * Edits the time-label settings of a JCAxis: base date, date format pattern, default-format flag,
 * time unit and skip-weekends flag. setObject fills the editors from the axis, and each edit in
 * propertyChanged is written to the axis before the no-argument setObject reloads the editors, so
 * rejected input is replaced by the axis's current value. The base date is shown and parsed with
 * the axis's own format pattern in the default time zone. The three radio buttons only change how
 * the base date text is shown and never write to the axis. Time units are long millisecond counts,
 * but the enum editor holds ints, so convertTimeUnitToLong restores the values that overflow int.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** Property editor for the time labels of a JCAxis object.
 */
public class TimeLabelPage extends JPropertyPage implements ActionListener {
    private JFieldEditor       baseField   = null;
    private JFieldEditor       formatField = null;
    private JEnumEditor        unitCombo   = null;
    private JBooleanEditor     formatIsDefault = null;

    private JRadioButton chartFormat  = null;
    private JBooleanEditor     skipWeekends = null;

    /**
     * Internationalized string.
     */
    private String chartFormatString = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key215");
    
    /**
     * Internationalized string.
     */
    private String shortFormatString = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key216");
    
    
    /**
     * Internationalized string.
     */
    private String fullFormatString = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key217");

    private final long SECONDS = 1000L;         // number of milliseconds in a second
    private final long MINUTES = SECONDS * 60;
    private final long HOURS   = MINUTES * 60;
    private final long DAYS    = HOURS * 24;
    /**
     * MONTHS is 31 × 86,400,000 = 2,678,400,000 ms and YEARS is 31,536,000,000 ms; both are larger
     * than Integer.MAX_VALUE (2,147,483,647), while DAYS still fits.
     */
    private final long MONTHS  = DAYS * (long)31; // 31-day month
    private final long YEARS   = DAYS * 365;


    private JCAxis target;


    /**
     * Initialize the property editor.
     */
    public void init() {
        super.init();

	setToolTipText(getPageTitle());

        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout      gbl = new GridBagLayout();

        setLayout(gbl);
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        c.anchor  = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 5, 5, 5);
        c.weightx = 1.;
	
        JPanel panel = new JPanel();
        chartFormat = new JRadioButton(chartFormatString);
	// The short and full buttons are kept only as locals; actionPerformed tells the buttons apart
	// by their label text.
	JRadioButton shortFormat = new JRadioButton(shortFormatString);
	JRadioButton fullFormat = new JRadioButton(fullFormatString);
	// The button group allows only one of the three display formats to be selected at a time.
	ButtonGroup bg = new ButtonGroup();
	panel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));

        panel.setBorder(BorderFactory.createTitledBorder(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key218")));
	
	chartFormat.addActionListener(this);
	panel.add(chartFormat);
	shortFormat.addActionListener(this);
	panel.add(shortFormat);
	fullFormat.addActionListener(this);
	panel.add(fullFormat);

	bg.add(chartFormat);
	bg.add(shortFormat);
	bg.add(fullFormat);

	chartFormat.setEnabled(true);
	gbl.setConstraints(panel, c);
	add(panel);


        // Base
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key211") + ":"));
        baseField = new JFieldEditor("", 30);
	// Pinning the minimum to the preferred size stops the 30-column field from collapsing when
	// space is short.
	baseField.setMinimumSize(baseField.getPreferredSize());
	baseField.addPropertyChangeListener(this);
	gbl.setConstraints(baseField, c);
        add(baseField);

        // Format
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key212") + ":"));
	JPanel p2 = new JPanel();
	p2.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));

        formatField = new JFieldEditor("", 20);
	formatField.setMinimumSize(formatField.getPreferredSize());
	formatField.addPropertyChangeListener(this);
	p2.add(formatField);
	formatIsDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
	formatIsDefault.addPropertyChangeListener(this);
	p2.add(formatIsDefault);
	gbl.setConstraints(p2, c);
        add(p2);
       

	// Unit
	add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key213") + ":"));

	long[] times = JCChartEnumMappings.timeUnit_values;
	int[] ints = new int[times.length];
	for (int i = 0; i < times.length; i++) {
	    // The cast wraps values beyond int range; for example, 2,678,400,000 becomes 2,678,400,000
	    // − 4,294,967,296 = −1,616,567,296.
	    ints[i] = (int)times[i];
	}
        unitCombo = new JEnumEditor(JCChartEnumMappings.timeUnit_i18n_strings, ints);
	unitCombo.addPropertyChangeListener(this);
	gbl.setConstraints(unitCombo, c);
        add(unitCombo);

       // skip weekends 
        skipWeekends = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key350"));

	skipWeekends.addPropertyChangeListener(this);
	gbl.setConstraints(skipWeekends, c);
        add(skipWeekends);
    }

    /** 
     * Return the target JCAxis object.
     */
    public Object getObject() {
	return target;
    }

    /** 
     * Set the target JCAxis object.
     */
    public void setObject(Object obj) {
	if (obj instanceof JCAxis) {
	    target = (JCAxis)obj;

	    // The default date-time formatter is cast to SimpleDateFormat so that the axis's pattern
	    // can be applied, and the base date text then matches what propertyChanged will parse.
	    SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateTimeInstance();
	    sdf.setTimeZone(TimeZone.getDefault());
	    sdf.applyPattern(target.getTimeFormat());
	    baseField.setValue(sdf.format(target.getTimeBase()));

	    boolean formatDefault = target.getTimeFormatIsDefault();
	    formatField.setValue(target.getTimeFormat());
	    formatIsDefault.setValue(formatDefault);
	    // While the default format is in use the box is disabled, so it can only be turned on from
	    // here, not off.
	    formatIsDefault.setEnabled(!formatDefault);

	    unitCombo.setValue(new Integer((int)target.getTimeUnit()));
	    // The chart-format button is reselected because the base field was just filled in the
	    // axis's pattern.
	    chartFormat.setSelected(true);

	    skipWeekends.setSelected(target.getSkipWeekends());
	}
    }

    /** 
     * Monitor events from all property editors.
     */
    public void propertyChanged(Object src, Object value) {
	if (target == null) {
	    return;
	}

	if (src == unitCombo) {
	    // The int from the combo is mapped back to the axis's long unit before it is stored, after
	    // which setObject() reloads every editor.
	    target.setTimeUnit(convertTimeUnitToLong(((Integer)value).intValue()));
	    setObject();
	}
	
	// check boxes
	if (src instanceof JBooleanEditor) {
	    if (src == formatIsDefault) {
		boolean b = ((Boolean)value).booleanValue();

		// A value that already equals the axis's setting leaves the axis untouched and skips the
		// reload.
		if (b != target.getTimeFormatIsDefault()) {
		    target.setTimeFormatIsDefault(b);
		    setObject();
		}
  	    } else if (src == skipWeekends) {
  		boolean b = ((Boolean)value).booleanValue();
  
  		if (b != target.getSkipWeekends()) {
  		    target.setSkipWeekends(b);
  		    setObject();
  		}
  	    }
	}

	if (src instanceof JFieldEditor) {
	    JFieldEditor fe = (JFieldEditor)src;

	    SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateTimeInstance();
	    sdf.setTimeZone(TimeZone.getDefault());

	    if (fe == baseField) {
		try {
		    sdf.applyPattern(target.getTimeFormat());
		    // Base text is parsed with the axis's current pattern; text that does not match throws
		    // and falls into the catch.
		    target.setTimeBase(sdf.parse((String)value));
		} catch (Exception ex) {
		    // On a parse failure the current base is set again, and the following setObject() puts
		    // the last valid date back into the field.
		    target.setTimeBase(target.getTimeBase());
		}
		setObject();
	    } else if (fe == formatField) {
		try {
		    String s = (String)value;
		    sdf.applyPattern(s);
			sdf.parse(sdf.format(new Date())); // check that the pattern can be formatted and parsed back
		    target.setTimeFormat(s);
		} catch (Exception ex) {
		    // On an invalid pattern the existing format is set again, so the reload restores the
		    // previous pattern text in the field.
		    target.setTimeFormat(target.getTimeFormat());
		}
		setObject();
	    }
	}
    }

    /** 
     * Respond to button presses.
     */
    public void actionPerformed(ActionEvent e) {
	if (target == null) {
	    return;
	}

	if (e.getSource() instanceof JRadioButton) {
	    String label = e.getActionCommand();
	    SimpleDateFormat sdf = null;

	    // The action command defaults to the button's text, so it is compared with the same
	    // strings used as button labels; the chart format uses the axis's pattern, while short and
	    // full use the locale's date-time styles.
	    if (label.compareTo(chartFormatString) == 0) {
		sdf = (SimpleDateFormat)DateFormat.getDateTimeInstance();
		sdf.applyPattern(target.getTimeFormat());
	    } else if (label.compareTo(shortFormatString) == 0) {
		sdf = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	    } else if (label.compareTo(fullFormatString) == 0) {
		sdf = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);
	    }

	    if (sdf != null) {
		sdf.setTimeZone(TimeZone.getDefault());
		Date d = target.getTimeBase();
		// Only the displayed text changes; the axis's time base is not set by this method.
		baseField.textField.setText(sdf.format(d));
	    }
	}
    }

    /**
     * The unit editor holds time units truncated to int; restore the
     * year and month values that do not fit in an int.
     */
    private long convertTimeUnitToLong(int i) {
	// Restores units that int cannot hold: the value of (int)YEARS maps back to 31,536,000,000,
	// and a value such as DAYS, 86,400,000, is returned unchanged.
	if (i == (int)YEARS) {
	    return YEARS;
	} else if (i == (int)MONTHS) {
	    return MONTHS;
	}

	return i;
    }


    /**
     * Demonstrate this property page from a command line.
     */
    public static void main(String args[]) {
        JFrame f;

        try {
            // Tries to load the customizer frame by name and falls back to a plain JFrame,
            // printing the error, if it cannot be created.
            f = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e) {
            System.out.println(e);
            f = new JFrame();
        }

        f.setTitle(getPageTitle());
	TimeLabelPage p = new TimeLabelPage();
	p.setBackground(Color.lightGray);
	p.init();

	// A new JCAxis gives the demo page a target, so its editors show real values.
	p.setObject(new JCAxis());

        f.getContentPane().add(p);
        f.pack();

        Dimension d = p.getPreferredSize();
        // The frame is made 200 pixels wider and 100 pixels taller than the page's preferred size.
        f.setSize(d.width + 200, d.height + 100);
        f.setVisible(true);
    }

    /**
     * Return a human-readable name for the the property page.
     */
    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key214");
    }

    /**
     * Return the page name.
     */
    public static String getPageName() {
        return "TimeLabelPage";
    }

 }
