package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCPieChartFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A panel containing labeling information edit components.
 */
public class DataViewLabelPage extends JPropertyPage implements ActionListener {
    

    private JTextArea pointLabelArea = null;
    private JButton applyPointLabels = null;
    private JTextArea setLabelArea = null;
    private JButton applySetLabels = null;
    private JBooleanEditor autoLabelCheck = null;
    private JFieldEditor otherSliceLabel = null;
    private JLabel otherSliceLabelLabel = null;

    private ChartDataView view = null;

    /** Creates and initializes components.
     */ 
    public void init() {
	super.init();
	setToolTipText(getPageTitle());
	// Three equal columns: series labels, point labels, and the auto-label and other-label panel.
	setLayout(new GridLayout(1, 3));

	JScrollPane sp = null;
	Dimension d = null;

	JPanel panel = null;
	GridBagConstraints gbc = new GridBagConstraints();
	GridBagLayout gbl;
	String title = null;

	// Create the set labels components. The data series labels.
	sp = new JScrollPane();
	sp.setBorder (BorderFactory.createLoweredBevelBorder());
	setLabelArea = new JTextArea(null, 6, 20);
	d = setLabelArea.getPreferredScrollableViewportSize() ;
	// The scroll pane is sized to the area's viewport of 6 rows by 20 columns.
	sp.setPreferredSize(new Dimension(d));
	sp.getViewport().add(setLabelArea);

	panel = new JPanel();
	panel.setLayout(new BorderLayout(2, 2));
	title = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key246") + ":";
	panel.add(new JLabel(title), "North");
	panel.add(sp, "Center");
	applySetLabels = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key247"));
	applySetLabels.addActionListener(this);
	panel.add(applySetLabels, "South");
	add(panel);
	

	// Create the pointLabel components. The data point labels
	sp = new JScrollPane();
	sp.setBorder (BorderFactory.createLoweredBevelBorder());
	pointLabelArea = new JTextArea(null, 6, 20);
	d = pointLabelArea.getPreferredScrollableViewportSize() ;
	sp.setPreferredSize(new Dimension(d));
	sp.getViewport().add(pointLabelArea);

	panel = new JPanel();
	panel.setLayout(new BorderLayout(2, 2));
	title = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key248") + ":";
	panel.add(new JLabel(title), "North");
	panel.add(sp, "Center");
	applyPointLabels = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key247"));
	applyPointLabels.addActionListener(this);
	panel.add(applyPointLabels, "South");
	add(panel);


	// Create the autopie slice labels with "Other" field
	panel = new JPanel();
	gbl = new GridBagLayout();
	panel.setLayout(gbl);
	autoLabelCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key249"));
        autoLabelCheck.setBorder(BorderFactory.createEmptyBorder(10, 2, 0, 0));
	autoLabelCheck.addPropertyChangeListener(this);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridwidth  = GridBagConstraints.REMAINDER;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbl.setConstraints(autoLabelCheck, gbc);
	panel.add(autoLabelCheck);

	title = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key250") + ":";
	otherSliceLabelLabel = new JLabel(title);
	// The other-label controls start disabled; setObject enables them only for chart type 11.
	otherSliceLabelLabel.setEnabled(false);
	gbc.anchor = GridBagConstraints.SOUTHWEST;
	gbc.fill = GridBagConstraints.NONE;
	gbl.setConstraints(otherSliceLabelLabel, gbc);
	panel.add(otherSliceLabelLabel);

	otherSliceLabel = new JFieldEditor("", 10);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbl.setConstraints(otherSliceLabel, gbc);
	otherSliceLabel.addPropertyChangeListener(this);
	panel.add(otherSliceLabel);
	add(panel);
    }


    /**
     * Joins labels one per line, each followed by "\n", which is the shape the apply buttons parse
     * back. For example {"a","b"} gives "a\nb\n". Null or empty input gives null, which clears the
     * text area.
     */
    private String arrayToText(String textA[]) {
	StringBuffer sb = new StringBuffer();

	if (textA == null || textA.length == 0)
	    return null;

	for (int i=0; i < textA.length; i++) {
	    sb.append(textA[i]);
	    sb.append("\n");
	}

	return sb.toString();
    }


    /**
     * Same format as arrayToText, but for a List; each element is appended through
     * StringBuffer.append(Object).
     */
    private String listToText(java.util.List textL) {
	StringBuffer sb = new StringBuffer();

	if (textL == null || textL.size() == 0)
	    return null;

	for (int i=0; i < textL.size(); i++) {
	    sb.append(textL.get(i));
	    sb.append("\n");
	}

	return sb.toString();
    }


    /** Sets the source Object.
     * The source Object should represent the class on which all properties pages
     * operate. This property page operates on a ChartDataView.
     * @param obj the source object to set
     * @see #setObject
     */
    public void setObject(Object obj) {
	String seriesLabels = null;

	if (obj instanceof ChartDataView) {
	    this.view = (ChartDataView)obj;
	}

	if (view == null)
	    return;

	// Set the set labels
        List set = view.getSeries();
	java.lang.String textA[] = new java.lang.String[view.getNumSeries()];
	for (int i=0; i < view.getNumSeries(); i++) {
	    textA[i] = ((ChartDataViewSeries)set.get(i)).getLabel();
	}
	seriesLabels = arrayToText(textA);
	setLabelArea.setText(seriesLabels);

	// Set the point labels
	seriesLabels = listToText(view.getPointLabels());
	pointLabelArea.setText(seriesLabels);


	autoLabelCheck.setValue(new Boolean(view.getAutoLabel()));

	// Chart type 11 uses a JCPieChartFormat with an "Other" slice label
	if (view.getChartType() == 11) {
	    otherSliceLabel.setEnabled(true);
	    otherSliceLabelLabel.setEnabled(true);
	    // The cast assumes the format for this chart type is a JCPieChartFormat.
	    JCPieChartFormat f = (JCPieChartFormat) view.getChartFormat();
	    String lab = f.getOtherLabel();
	    otherSliceLabel.setValue(lab);
	} else {
	    // For other types the field is cleared and disabled.
	    otherSliceLabel.setValue("");
	    otherSliceLabel.setEnabled(false);
	    otherSliceLabelLabel.setEnabled(false);
	}
    }


    /** Default propertyChanged() implementation.
     * @param src the "source" object, i.e. the object that fired the event
     * (in this case, a <B>JPropertyComponent</B> instance)
     * @param value the new value
     */
    public void propertyChanged(Object src, Object value) {
	if (view == null || value == null)
	    return;

	// There is no return after this branch; the JFieldEditor check below is tested on its own.
	if (src == autoLabelCheck) {
	    boolean a = ((Boolean)value).booleanValue() ;
	    view.setAutoLabel(a);
	}

	// The only JFieldEditor on this page is otherSliceLabel. Its text field is read directly
	// rather than using value.
	if (src instanceof JFieldEditor) {
	    JFieldEditor fe = (JFieldEditor) src;

	    // The label is written only for chart type 11; for other types the page is just refreshed.
	    if (view.getChartType() == 11) {
	        JCPieChartFormat f =  (JCPieChartFormat) view.getChartFormat();
		f.setOtherLabel(fe.textField.getText());
	    }
	    setObject(); // Update labels on slices.
	}
    }

    /** Actionlistener interface -> respond to the buttons.
     */
    public void actionPerformed(ActionEvent event) {

        if (view == null)
	    return;


	if (event.getSource() instanceof JButton) {
	    JButton button  = (JButton) event.getSource();

	    if (button == applyPointLabels) {

		java.lang.String text = pointLabelArea.getText();
		int i = 0;
		int k = 0;
		List labels = new Vector();
		String tempStr = null;


		// Traverse the string to find substrings delimited by "\n",
		// place each substring in the point label list
		while ( (k = text.indexOf((int)'\n', i)) >= 0) {
		    if (k <= i) {
			i++;
		    } else {
			tempStr = text.substring(i, k);
			labels.add(tempStr);
			// i is left on the newline, so the next pass sees k == i and steps over it.
			i = k;
		    }
		}  // End while
		// The new list replaces all point labels.
		view.setPointLabels(labels);

		setObject(); // Display the self-pruned list of labels

	    } else if (button == applySetLabels) {

		java.lang.String text = setLabelArea.getText();
		int i = 0;
		int k = 0;
		String tempStr = null;
		int numLabels = 0;


		//
		// Traverse the string to find substrings delimited by "\n",
		// and use each substring as the label of the next series.
		//
		while (numLabels < view.getNumSeries() && (k = text.indexOf((int)'\n', i)) >= 0) {
		    if (k <= i) {
			i++;
		    } else {
			tempStr = text.substring(i, k);
	                view.getSeries(numLabels).setLabel(tempStr);
			i = k;
			numLabels++;
		    }
		}  // End while

		setObject(); // Display the self-pruned list of labels
	    }
	}
    }


    /** main() method for testing.
     */
    public static void main(String args[]) {
	JFrame frame = null;

	try {
	    Class sc = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
	    frame = (JFrame)sc.newInstance();
	} catch(Exception e) {
	    System.out.println(e);
	    frame = new JFrame();
	}

	frame.setTitle(DataViewLabelPage.getPageTitle());


	DataViewLabelPage obj = new DataViewLabelPage();

        obj.setBackground(Color.lightGray);
	obj.init();
	frame.getContentPane().add(obj);
	frame.pack();
	Dimension win = obj.getPreferredSize();
	frame.setSize(win.width + 200, win.height + 100);
	frame.setVisible(true);
    }

    /** Returns the readable title for this page.
     */
    public static String getPageTitle() {
	return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key251");
    }


    /** Returns the name of this page.
     */
    public static String getPageName() {
	return "DataViewLabelPage";
    }
}
