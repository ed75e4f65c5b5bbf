package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Properties page for working with the axes.
 * Sets the view and the X or Y role for the edited axis.
 */
public class ViewAxisPage extends JPropertyPage {
    /**
     * The combo that displays the views to select from.
     */
    protected JEnumEditor viewCombo = null;

    /**
     * The label that is updated to show the new orientation icon.
     */
    private JLabel viewLabel = null;

    /**
     * The check box that controls if the edited axis is to be
     * set as the X axis for the selected view.
     */
    protected JBooleanEditor xCheck = null;

    /**
     * The check box that controls if the edited axis is to be
     * set as the Y axis for the selected view.
     */
    protected JBooleanEditor yCheck = null;

    /**
     * The holder for all elements which can be enabled/disabled.
     */
    private JPanel buttonsPanel = null;
    /**
     * The axis that is being edited.
     */
    private JCAxis target;
    
    /**
	  * This is where the layout and components are initialized.
	  */

	public void init() {
		// Runs the base page setup before this page installs its own layout and children.
		super.init();
        setToolTipText(getPageTitle());
		GridBagConstraints c = new GridBagConstraints();
        GridBagLayout g = new GridBagLayout();
		this.setLayout(g);
        this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		
		// These constraints are shared by every component added through them, and REMAINDER puts
		// each one on a row of its own.
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(5, 5, 5, 5);
        c.weightx = 1.0;
		
		// Current Orientation Display 

		viewLabel = new JLabel("");
        // Orientation index 0 gives the icon shown before any view has been picked.
        Image img = AxisOrientPage.getEnabledOrientationImage(this,0);
        viewLabel.setIcon(new ImageIcon(img));
		this.add(viewLabel);	

        // x y check boxes
        ButtonGroup gp =new ButtonGroup();
        buttonsPanel = new JPanel();
        buttonsPanel.setLayout (new GridLayout(2,1));
        buttonsPanel.setBorder(BorderFactory.createTitledBorder(""));
        xCheck = new JBooleanEditor (
             "X "+JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key83"));
        yCheck = new JBooleanEditor (
             "Y "+JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key83"));
        xCheck.addPropertyChangeListener(this);
        yCheck.addPropertyChangeListener(this);
        gp.add (xCheck);
        gp.add (yCheck);
        buttonsPanel.add (xCheck);
        buttonsPanel.add (yCheck);
        // Constraints are registered before add so the layout picks them up for this component.
        g.setConstraints (buttonsPanel,c);
        this.add (buttonsPanel);

        // view list
        this.add(
            new javax.swing.JLabel(
                JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key69")+":"));
        viewCombo = new JEnumEditor ();
        viewCombo.addPropertyChangeListener(this);
        g.setConstraints (viewCombo,c);
        this.add(viewCombo);
    }

    /**
     * Does the work to set up a panel with a list of the 
     * current views.
     * @param chart Used to get the views from.
     */
    private void setViewList (JCChart chart) {
        // The combo gets one more entry than there are views. Slot 0 is "None" and maps to null,
        // so combo index i is list index i-1. For example, views A and B give "None", "1: A", "2:
        // B".
        List cv = chart.getDataView();
        if (cv != null) {
            String names[] = new String[cv.size() + 1];
            ChartDataView cdv[] = new ChartDataView [cv.size() + 1];
            names[0] = "None";
            cdv[0] = null;
            int i = 1;
            Iterator it = cv.iterator();
            
            while (it.hasNext()) {
                ChartDataView chdv = (ChartDataView) 
                    it.next();
                names[i] = new String (""+i+": "+chdv.getName());
                cdv[i++] = chdv;
            }
            viewCombo.setItems (names,cdv);
        }
    }
		 
	/** 
	 * Return the axis to work on.
	 */
	public Object getObject() { 
		return target;
	}


	/**
	  * Sets the object to be set on the component.
	  */
	public void setObject(Object t) {
        // A chart only fills the view list and unlocks the controls; it does not change the edited
        // axis.
        if (t instanceof JCChart) {
            setViewList ((JCChart) t);
            viewCombo.setEnabled (true);
            buttonsPanel.setEnabled (true);
        } else if (t instanceof JCAxis) {
    
            JCAxis laxis;

			// The target is stored before the early returns below, so later edits still see the
			// axis even when it has no chart or views.
			target = (JCAxis) t;
            JCChart chart = target.getParentChart();
            if (chart==null) return;

            List cv = chart.getDataView();
            if (cv == null) return;

            /*
             * Since the axis might have just been formula'd up, we'll look 
             * for the original
             */
            laxis = target.getFormula().getOriginator();
            if (laxis == null)
                laxis = target;
        
            setViewList (chart);

            /* is this a new axis heh */
            String names[] = new String[cv.size()];
            int i = 0;
            // This index is 0-based into the view list, unlike the 1-based combo numbering. If
            // several views use the axis, the last one wins.
            int foundAt = -1;
            Iterator it = cv.iterator();
            while (it.hasNext()) {
                ChartDataView chdv = (ChartDataView) 
                it.next();
                names[i] = new String(""+i+": "+chdv.getName());
                if (laxis == chdv.getXAxis() || laxis == chdv.getYAxis())
                    foundAt = i;                
                i++;
            }

            if (foundAt >= 0) {
                ChartDataView found = (ChartDataView) cv.get(foundAt);   

                viewCombo.setValue (found);		// XXX - should probably set name here

                Image img = AxisOrientPage.getEnabledOrientationImage(this,found);
                viewLabel.setIcon(new ImageIcon(img));

                // An axis that is both X and Y of the found view is shown as X.
                if (laxis == found.getXAxis()) {
                    xCheck.setValue(new Boolean(true));
                    yCheck.setValue(new Boolean(false));
                } else {
                    yCheck.setValue(new Boolean(true));
                    xCheck.setValue(new Boolean(false));
                }

                // Once the axis belongs to a view, the role buttons are locked.
                buttonsPanel.setEnabled (
                    false); // view already set, keep buttons off
            } else { // don't display as yet
                viewCombo.setValue (null);
                buttonsPanel.setEnabled (true); // view not set
            }
        }
	}

   /**
     * Called when one of the editors changes its value.
     * Handles the view combo box and the X/Y choices.
     */
    public void propertyChanged(Object src, Object val) {
		// Nothing is applied until an axis has been set through setObject.
		if (target == null) return;

        if (val instanceof ChartDataView) {
            // this maybe from elsewhere

            ChartDataView cdv = (ChartDataView) val;
            Image img = AxisOrientPage.
                getEnabledOrientationImage(this,cdv);

            viewLabel.setIcon(new ImageIcon(img));

            if (target == cdv.getXAxis() || target == cdv.getYAxis()) {
                
            }
        } else if (src instanceof JBooleanEditor) {

            JBooleanEditor tsrc = (JBooleanEditor) src;
            if (tsrc == null) return;

            // Only the newly selected button reacts. The false event from the button being cleared
            // is ignored.
            if(((Boolean)val).booleanValue()==true) {
                // one of the boolean radio choices was selected
                setObject (target);
            }
        } else if (src instanceof JEnumEditor) {
            JEnumEditor combo = (JEnumEditor) src;

            // The value is the combo index. Index 0 is the "None" entry, which yields null.
            ChartDataView cdv = (ChartDataView) 
                combo.getItem (((Integer) val).intValue());
            
            JCChart chart = target.getParentChart();
            if (chart==null) return;
      
            if (cdv==null) return; // nothing has been selected, on refresh mostly

            /* see what the current view actually might be */
            List cv = chart.getDataView();
            Iterator it = cv.iterator();
            ChartDataView currentView=null;
            boolean isX=false;

            // A match as an X axis stops the scan at once. A match as a Y axis keeps scanning, so
            // a later X match replaces it.
            while (it.hasNext()) {
                ChartDataView chdv = (ChartDataView) it.next();
                if (chdv.getXAxis()==target) {
                    isX = true;
                    currentView = chdv;
                    break;
                } else if (chdv.getYAxis()==target) {
                    isX= false;
                    currentView = chdv;
                }
            } // end while

            // The axis moves to the chosen view in the role it already had. If no view held it,
            // isX stays false and it is set as Y.
            if (currentView != cdv) {
                if (isX) {
                    cdv.setXAxis(target);			
                } else {
                    cdv.setYAxis(target);
                }

                Image img = AxisOrientPage.
                    getEnabledOrientationImage(this,cdv);
                viewLabel.setIcon(new ImageIcon(img));
            }
            setObject();
        }
    }

    // runs the property page on its own for testing
    public static void main(String args[]) {
        JFrame tf = null;
        try {
            // The custom frame is loaded by name, and any failure falls back to a plain JFrame.
            Class cls = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
            tf = (javax.swing.JFrame) cls.newInstance();
        } catch (Exception e) {
            System.out.println(e);
            tf = new javax.swing.JFrame();
        }
        tf.setTitle(getPageTitle());
        ViewAxisPage panel = new ViewAxisPage ();
        panel.setBackground (Color.lightGray);
        panel.init();
        // A fresh chart fills the view list for standalone runs.
        panel.setObject (new JCChart());
		
        tf.getContentPane().add(panel);
        tf.pack();
        Dimension preferredSize = panel.getPreferredSize();
        tf.setSize(preferredSize.width+200,preferredSize.height+100);
        tf.setVisible(true);

	}

	public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key233");
	}

	public static String getPageName() {
	    return "ViewAxisPage";
    }
}
