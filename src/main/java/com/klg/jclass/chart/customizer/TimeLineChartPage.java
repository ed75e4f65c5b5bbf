/*
 * Edits the settings of a time-line chart's format through a column of labelled number fields,
 * check boxes and a truncate-mode choice. `init` builds the editors once and registers this page
 * as the listener of each. `setObject` picks the data view, copies its format values into the
 * editors and enables them only for a time-line view. `propertyChanged` then writes each edit back
 * into that view's format. It relies on `setObject` having stored a view first.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCTimeLineChartFormat;
import com.klg.jclass.util.legend.JCLegendEnumMappings;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimeLineChartPage extends JPropertyPage {
    /**
     * Data view whose format is shown; stays null until `setObject` gets a chart or view, and any
     * other object keeps the previous one.
     */
    private ChartDataView view = null;

    private JDoubleEditor labelThresholdField;
    private JIntegerEditor labelInsetField;
    private JBooleanEditor mergeTracksCheckBox;
    private JIntegerEditor percentageHeightField;
    private JIntegerEditor trackMaxHeightField;

    private JBooleanEditor truncateLabelsCheckBox;
    private JBooleanEditor useEllipsisCheckBox;
    private JIntegerEditor maxSymbolLabelWidthField;
    private JEnumEditor truncateModeEditor;

    public TimeLineChartPage() {
	super();
    }

    /**
     * Each row is a label added with default constraints followed by an editor given the
     * row-ending constraints, so label and editor share a row while check boxes sit alone on
     * theirs.
     */
    public void init() {
	super.init();
	setToolTipText(getPageTitle());
	GridBagConstraints c = new GridBagConstraints();
	GridBagLayout gb = new GridBagLayout();
	this.setLayout(gb);
	setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER; // last in row
	c.insets = new Insets(1, 1, 1, 1);
	c.weightx = 1.0;

	add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key364") + ":"));
	labelThresholdField = new JDoubleEditor(4);
	labelThresholdField.addPropertyChangeListener(this);
	gb.setConstraints(labelThresholdField, c);
	add(labelThresholdField);

	add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key353") + ":"));
	labelInsetField = new JIntegerEditor();
	// Negative insets are rejected by the editor's lower bound of 0.
	labelInsetField.setMinimum(0);
	labelInsetField.addPropertyChangeListener(this);
	gb.setConstraints(labelInsetField, c);
	add(labelInsetField);

	mergeTracksCheckBox = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key354"));
	mergeTracksCheckBox.addPropertyChangeListener(this);
	gb.setConstraints(mergeTracksCheckBox, c);
	add(mergeTracksCheckBox);

	add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key355") + ":"));
	percentageHeightField = new JIntegerEditor();
	// Bounded to 0..100 because the value is a percentage.
	percentageHeightField.setMinimum(0);
	percentageHeightField.setMaximum(100);
	percentageHeightField.addPropertyChangeListener(this);
	gb.setConstraints(percentageHeightField, c);
	add(percentageHeightField);

	add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key356") + ":"));
	trackMaxHeightField = new JIntegerEditor();
	// Lower bound only: a maximum track height has no upper limit here.
	trackMaxHeightField.setMinimum(0);
	trackMaxHeightField.addPropertyChangeListener(this);
	gb.setConstraints(trackMaxHeightField, c);
	add(trackMaxHeightField);

	truncateLabelsCheckBox = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key357"));
	truncateLabelsCheckBox.addPropertyChangeListener(this);
	gb.setConstraints(truncateLabelsCheckBox, c);
	add(truncateLabelsCheckBox);

	useEllipsisCheckBox = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key358"));
	useEllipsisCheckBox.addPropertyChangeListener(this);
	gb.setConstraints(useEllipsisCheckBox, c);
	add(useEllipsisCheckBox);

	add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key359") + ":"));
	maxSymbolLabelWidthField = new JIntegerEditor();
	maxSymbolLabelWidthField.setMinimum(0);

	maxSymbolLabelWidthField.addPropertyChangeListener(this);
	gb.setConstraints(maxSymbolLabelWidthField, c);
	add(maxSymbolLabelWidthField);

	add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key360") + ":"));

	// The enum editor is wrapped in a left-aligned flow panel, so it keeps its preferred width
	// instead of taking the row-ending constraints directly.
	JPanel trPanel = new JPanel();
	trPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 4));

	/** Editor for legend truncate mode */
	truncateModeEditor = new JEnumEditor(
	        JCLegendEnumMappings.truncate_mode_i18n_strings, JCLegendEnumMappings.truncate_mode_values);
	truncateModeEditor.addPropertyChangeListener(this);
	trPanel.add(truncateModeEditor);
	gb.setConstraints(trPanel, c);
	add(trPanel);

    }

    /**
     * A chart maps to its first data view (index 0), and a `ChartDataView` is used as is. Example:
     * a chart whose view 0 is a time-line chart loads all nine editors and enables them. A chart
     * of any other type leaves the editors holding their last values but disabled.
     */
    public void setObject(Object obj) {

		if( obj instanceof com.klg.jclass.chart.JCChart ) {
		    JCChart chart = (JCChart)obj;
		    view = chart.getDataView(0);
		} else if( obj instanceof com.klg.jclass.chart.ChartDataView ) {
		    view = (ChartDataView)obj;
		}
		// chart type 13 is the time line chart
		boolean enabled = view != null && view.getChartType() == 13;
	
		if( enabled ) {
		    // This cast is only reached after the chart-type check, so the format is known to be
		    // the time-line kind.
		    JCTimeLineChartFormat format =
			(JCTimeLineChartFormat)view.getChartFormat();
	
		    labelThresholdField.setValue(format.getLabelThreshold());
		    mergeTracksCheckBox.setSelected(format.isMergeTracks());
		    truncateLabelsCheckBox.setSelected(format.isTruncateLabels());
		    useEllipsisCheckBox.setSelected(format.isUseEllipsisWhenTruncating());

		    // The integer editors take object values, so each int getter result is boxed before it
		    // is set.
		    labelInsetField.setValue(new Integer(format.getLabelInset()));
		    percentageHeightField.setValue(new Integer(format.getPercentageHeight()));
		    trackMaxHeightField.setValue(new Integer(format.getMaxTrackHeight()));

		    maxSymbolLabelWidthField.setValue(new Integer(format.getMaxSymbolLabelWidth()));

		    truncateModeEditor.setValue(new Integer(format.getTruncateMode()));
	
		}
		// Enabling runs on every call, including for a null view, so switching away from a
		// time-line view greys out every editor.
		labelThresholdField.setEnabled(enabled);
		
		mergeTracksCheckBox.setEnabled(enabled);
		truncateLabelsCheckBox.setEnabled(enabled);
		useEllipsisCheckBox.setEnabled(enabled);
		labelInsetField.setEnabled(enabled);
		percentageHeightField.setEnabled(enabled);
		trackMaxHeightField.setEnabled(enabled);
		maxSymbolLabelWidthField.setEnabled(enabled);
		truncateModeEditor.setEnabled(enabled);
				
    }

    /**
     * Dispatches first on the editor's class, then on identity against the fields. The value is
     * cast to the box type that editor produces (Double, Boolean or Integer), and sources that
     * match no field are ignored.
     */
    public void propertyChanged(Object source, Object value) {

		int i;
	
		// The format is fetched on every edit, so the edit follows whichever view `setObject` last
		// stored.
		JCTimeLineChartFormat format = (JCTimeLineChartFormat)view.getChartFormat();
	
		if( source instanceof JDoubleEditor ) {
		    if( (JDoubleEditor)source == labelThresholdField ) {
			format.setLabelThreshold(((Double)value).doubleValue());
		    }
		} else if( source instanceof JBooleanEditor ) {
		    JBooleanEditor checkBox = (JBooleanEditor)source;
		    boolean b = ((Boolean)value).booleanValue();
		    if( checkBox == mergeTracksCheckBox ) {
			format.setMergeTracks(b);
		    } else if( checkBox == truncateLabelsCheckBox ) {
			format.setTruncateLabels(b);
		    } else if( checkBox == useEllipsisCheckBox ) {
			format.setUseEllipsisWhenTruncating(b);
		    }
		} else if( source instanceof JIntegerEditor ) {
		    JIntegerEditor intField  = (JIntegerEditor)source;
		    i = ((Integer)value).intValue();
		    if( intField == labelInsetField ) {
			format.setLabelInset(i);
		    } else if( intField == percentageHeightField ) {
			format.setPercentageHeight(i);
		    } else if( intField == trackMaxHeightField ) {
			format.setMaxTrackHeight(i);
		    } else if( intField == maxSymbolLabelWidthField ) {
			format.setMaxSymbolLabelWidth(i);
		    }
		} else if( source instanceof JEnumEditor ) {
		    JEnumEditor ed = (JEnumEditor)source;
		    if( ed == truncateModeEditor ) {
			// The enum editor yields one of the `truncate_mode_values` it was built with, as an
			// Integer.
			format.setTruncateMode(((Integer)value).intValue());
		    }
		}
    }

}
