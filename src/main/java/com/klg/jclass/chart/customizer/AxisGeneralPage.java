/*
 * Edits the basic flags of one axis (visibility, editability, logarithmic scale, reversal and
 * orientation) through a column of checkboxes, with an AxisAttachTabs panel beside them. setObject
 * copies the axis's flags into the boxes and forwards the object to the attach tabs.
 * propertyChanged writes a toggled flag back to the axis and then refreshes the page. Nothing is
 * written until setObject has supplied a JCAxis.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The AxisGeneralPage class is used to configure an axis.
 * <p>Source file: AxisGeneralPage.java</p>
 *
 */
public class AxisGeneralPage extends JPropertyPage {

  private JBooleanEditor      showingCheck;
  private JBooleanEditor      logarithmicCheck;
  private JBooleanEditor      reversedCheck;
  private JBooleanEditor      editableCheck;
  private JBooleanEditor      verticalCheck;

  /**
   * Built in init and always given the same object as this page's setObject, even when that object
   * is not an axis.
   */
  private AxisAttachTabs      axisAttachTabs;

  /**
   * Null until setObject receives a JCAxis; propertyChanged ignores every change while it is null.
   */
  private JCAxis            target;
  
  /**
   * Creates a new AxisGeneralPage object.
   */
  public AxisGeneralPage() {
    super();
  }

  /**
   * Builds the page's controls.
   */
  public void init() {
    super.init();
    setToolTipText(getPageTitle());
    setLayout(new BorderLayout(5, 5));

    JPanel              p = new JPanel();
    GridBagConstraints  gbc = new GridBagConstraints();
    GridBagLayout       gbl = new GridBagLayout();
    p.setLayout(gbl);
    
    setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    gbc.anchor = GridBagConstraints.WEST;
    // REMAINDER ends the row after each checkbox, so the five boxes stack in one column;
    // setConstraints copies gbc, so the same object serves every box.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(10, 10, 5, 10);
    gbc.weightx = 1.0;

    showingCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key27")); // NOI18N
    showingCheck.addPropertyChangeListener(this);
    gbl.setConstraints(showingCheck, gbc);
    p.add(showingCheck);

    editableCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key193")); // NOI18N
    editableCheck.addPropertyChangeListener(this);
    gbl.setConstraints(editableCheck, gbc);
    p.add(editableCheck);

    logarithmicCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key194")); // NOI18N
    logarithmicCheck.addPropertyChangeListener(this);
    gbl.setConstraints(logarithmicCheck, gbc);
    p.add(logarithmicCheck);

    reversedCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key195")); // NOI18N
    reversedCheck.addPropertyChangeListener(this);
    // Shown but disabled, so reversal cannot be changed here; setObject still mirrors the axis's
    // value into it.
    reversedCheck.setEnabled(false);
    gbl.setConstraints(reversedCheck, gbc);
    p.add(reversedCheck);

    verticalCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key196")); // NOI18N
    verticalCheck.addPropertyChangeListener(this);
    // Disabled like reversedCheck, so the axis's orientation is only displayed on this page.
    verticalCheck.setEnabled(false);
    gbl.setConstraints(verticalCheck, gbc);
    p.add(verticalCheck);

    add(BorderLayout.WEST, p);
    
    axisAttachTabs = new AxisAttachTabs();
    axisAttachTabs.init();
    add(BorderLayout.CENTER, axisAttachTabs);
  }

  /**
   * Called to return the object being customized.
   */
  public Object getObject() {
    return target;
  }
  
  /**
   * Set the object being customized.
   */
  public void setObject(Object obj) {
    // A non-axis object leaves the checkboxes and target unchanged but still reaches the attach
    // tabs below.
    if (obj instanceof JCAxis)
    {
      target = (JCAxis)obj;

      showingCheck.setValue(target.isVisible());
      verticalCheck.setValue(target.isVertical());
      
      // Logarithmic scaling is not offered for the non-vertical axis of polar and radar charts
      boolean   unavailable = false;
      if ((target.isPolar() || target.isRadar()) && !target.isVertical()) {
        unavailable = true;
      }
      
      // When unavailable the box shows unticked even if the axis is logarithmic, and it is
      // disabled so it cannot be switched back on.
      logarithmicCheck.setValue(target.isLogarithmic() && !unavailable);
      logarithmicCheck.setEnabled(!unavailable);
      reversedCheck.setValue(target.isReversed());
      editableCheck.setValue(target.isEditable());
    }
    axisAttachTabs.setObject(obj);
    return;
  }

  /**
   * A property has been modified in the widget and its value will be 
   * passed to the propertyChanged method.
   */
  public void propertyChanged(Object object, Object value) {
    // Editors are matched by identity; a non-Boolean value or an unknown source changes no axis
    // flag.
    if (target == null || value == null) return;

    if (value instanceof Boolean)
    {
      boolean bval = ((Boolean)value).booleanValue();
      if(object == verticalCheck)           target.setVertical(bval);
      else if(object == logarithmicCheck)   target.setLogarithmic(bval);
      else if(object == reversedCheck)      target.setReversed(bval);
      else if(object == editableCheck)      target.setEditable(bval);
      else if (object == showingCheck)      target.setVisible(bval);

      // After any Boolean change, including one from an unknown source, the inherited no-argument
      // setObject runs.
      setObject();
    }
    return;
  }

	/**
	 * Test Program.
	 */
	public static void main(String args[])
	{
		JFrame f;
	 
		try
		{
			Class c=Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
			f=(JFrame)c.newInstance();
		}
		catch (Exception e)
		{
			System.out.println(e);
			f=new JFrame();
		}
	  
		f.setTitle(getPageTitle());

		AxisGeneralPage      panel = new AxisGeneralPage();
		panel.setBackground(Color.lightGray);
		panel.init();
		// The test passes a chart, not an axis, so the checkboxes keep their initial state and
		// only the attach tabs receive it.
		panel.setObject(new JCChart());
		f.getContentPane().add(panel);
   
		f.pack();
   
		Dimension d = panel.getPreferredSize();
		f.setSize(d.width+200, d.height+100);
		f.setVisible(true);
	}

	public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key197"); // NOI18N
	}
    
	public static String getPageName() {
		return "AxisGeneralPage";
	}

}
