/*
 * Lets the user pick one of three ways to attach an axis: to a chart data view as its X or Y axis,
 * to another axis through a formula of multiplier and constant, or to a placement on another axis.
 * Three toggles in one button group choose the way. A card panel shows the matching sub-page,
 * which propertyChanged switches to and fills with the axis and chart. setObject picks the
 * starting toggle from the axis's current state and setModel supplies the chart. attachAxis reads
 * the shown sub-page's fields and applies them to the axis. init must run before any other call,
 * since it creates every control.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The AxisAttachPage class is used to attach an axis either to a chart
 * data view, to another axis through a formula (multiplier and constant),
 * or to a placement position on another axis.
 *
 * <p>Source file: AxisAttachPage.java</p>
 *
 */
public class AxisAttachPage extends JPropertyPage {

  /**
   * Holds the three sub-pages as cards; the card names given in init are the same bundle strings
   * propertyChanged passes to show, so both places must change together.
   */
  private JPanel            attachCards = null;
  private JBooleanEditor    attachViewToggle = null;
  private JBooleanEditor    attachAxisToggle = null;
  private JBooleanEditor    attachValueToggle = null;
  
  private ViewAxisPage      viewGroup = null;
  private AxisRelationPage  relationGroup = null;
  private AxisPlacementPage placementGroup = null;

  /**
   * Kept so propertyChanged can flip cards on attachCards without fetching the layout back from
   * the panel.
   */
  private CardLayout        card_layout = null;
  
  /**
   * Set only by setModel; stays null until a JCChart is supplied, and is handed to whichever
   * sub-page a toggle brings up.
   */
  private JCChart         chart = null;
  /**
   * The axis being attached; stays null until setObject receives a JCAxis, and propertyChanged
   * does nothing while it is null.
   */
  private JCAxis          target = null;

  public AxisAttachPage() {
    super();
  }

  /**
   * Initialize the AxisAttachPage panel.
   */
  public void init() {
    super.init();
    setToolTipText(getPageTitle());
    setLayout(new BorderLayout());

    // Add attach type toggles...
    JPanel    attachTypes = new JPanel();
    attachTypes.setBorder(BorderFactory.createTitledBorder(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key286") + ":"));
    // Putting the three toggles in one button group keeps at most one selected, which attachAxis
    // relies on when it tests them in order.
    ButtonGroup       attach_type = new ButtonGroup();
    attachTypes.setLayout(new GridLayout(1,3));
    attachViewToggle = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key83"));
    attachViewToggle.addPropertyChangeListener(this);
    attach_type.add(attachViewToggle);
    attachTypes.add(attachViewToggle);

    attachAxisToggle = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key84"));
    attachAxisToggle.addPropertyChangeListener(this);
    attach_type.add(attachAxisToggle);
    attachTypes.add(attachAxisToggle);

    attachValueToggle = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key85"));
    attachValueToggle.addPropertyChangeListener(this);
    attach_type.add(attachValueToggle);
    attachTypes.add(attachValueToggle);

    attachCards = new JPanel();
    attachCards.setLayout(card_layout = new CardLayout());

    viewGroup = new ViewAxisPage();
    viewGroup.init();
    relationGroup = new AxisRelationPage();
    relationGroup.init();
    placementGroup = new AxisPlacementPage();
    placementGroup.init();

    // The view and relation cards share their names with the view toggle label and the group
    // border title, while the placement card uses a name of its own.
    attachCards.add(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key83"), viewGroup);
    attachCards.add(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key286"), relationGroup);
    attachCards.add(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key202"), placementGroup);

    add(attachTypes, BorderLayout.NORTH);
    add(attachCards, BorderLayout.CENTER);
  }

  /**
   * Attach the customized axis according to the selected attach type.
   * Returns the axis on success, or null if nothing was attached.
   */
  public JCAxis attachAxis() {
    // Works on the axis given to setObject rather than on an argument, and returns null at once
    // when none has been set.
    JCAxis        axis = (JCAxis)getObject();
    if (axis == null) return null;

    // Only the selected toggle's branch runs; the toggle values are unboxed here, so each must
    // hold a Boolean.
    if ((Boolean)attachViewToggle.getValue() == true) {
      ChartDataView   cdv = (ChartDataView)viewGroup.viewCombo.getItem((Integer)viewGroup.viewCombo.getValue());

      if (cdv != null) {
        // X is tested before Y; if neither box is ticked no axis is attached, no error is shown
        // and the method ends with null.
        if ((Boolean)viewGroup.xCheck.getValue() == true) {
          JCAxis    old_axis = cdv.getXAxis();
          // The new axis takes the orientation of the axis it replaces, so it keeps the vertical
          // or horizontal direction of the one it displaces.
          axis.setVertical(old_axis.isVertical());
          cdv.setXAxis(axis);
          return axis;
        } else if ((Boolean)viewGroup.yCheck.getValue() == true) {
          JCAxis    old_axis = cdv.getYAxis();
          axis.setVertical(old_axis.isVertical());
          cdv.setYAxis(axis);
          return axis;
        }
      } else {
        showError(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key287"));
      }
    } else if ((Boolean)attachAxisToggle.getValue() == true) {
      // All three inputs must be present; a null from the combo or either number field shows an
      // error and falls through to return null.
      JCAxis     attach_axis = (JCAxis)relationGroup.axisRelCombo.getItem((Integer)relationGroup.axisRelCombo.getValue());
      Double    multiplier = (Double)relationGroup.multiplierField.getValue();
      Double    constant = (Double)relationGroup.constantField.getValue();
      
      if (attach_axis != null && multiplier != null && constant != null) {
        // The attached axis follows the originator's orientation, and its formula is pointed at
        // that axis with the entered multiplier and constant.
        axis.setVertical(attach_axis.isVertical());
        axis.getFormula().setOriginator(attach_axis);
        axis.getFormula().setMultiplier(multiplier.doubleValue());
        axis.getFormula().setConstant(constant.doubleValue());
        return axis;
      } else {
        showError(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key288"));
      }
    } else if ((Boolean)attachValueToggle.getValue() == true) {
      Object     placement_axis_type = placementGroup.aPlaceCombo.getValue();
      Object    placement_axis_value = placementGroup.placementField.getValue();
      Object    p_axis = placementGroup.axisValCombo.getItem((Integer)placementGroup.axisValCombo.getValue());
      
      if (placement_axis_type instanceof Integer && p_axis instanceof JCAxis) {
        // An axis placed on another axis gets the opposite orientation: a vertical placement axis
        // yields a horizontal attached axis, and the reverse.
        axis.setVertical(!((JCAxis)p_axis).isVertical());
        // Type 4 places the axis at an explicit value on the placement axis
        if (((Integer)placement_axis_type).intValue() != 4)
        {
            // For any type other than 4, the placement axis is set first and then the type number;
            // the value field is not read at all.
            axis.setPlacement((JCAxis)p_axis);
            axis.setPlacement(((Integer)placement_axis_type).intValue());
            return axis;
        } else if (placement_axis_value instanceof Double) {
            // With type 4 and a Double such as 2.5 in the value field, the axis is placed at 2.5
            // on the chosen placement axis.
            axis.setPlacement((JCAxis)p_axis, ((Double)placement_axis_value).doubleValue());
            return axis;
        }
      }
      // Reached when the type or axis is missing, or when type 4 is chosen without a Double value,
      // because that inner branch returns only on success.
      showError(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key289"));
    }

    // Reached after any error message, when the view branch finds neither X nor Y ticked, or when
    // no toggle is selected.
    return null;
  }

  /**
   * Called to return the object being customized.
   */
  public Object getObject() {
    return target;
  }

  /**
   * Set the chart model whose data is used to fill the attach choices.
   */
  public void setModel(Object model) {
    // A null or non-chart model is ignored, leaving any chart set earlier in place.
    if (model == null) return;

    if (model instanceof JCChart) chart = (JCChart)model;
    return;
  }

  /**
   * Called to set the object being customized.
   */
  public void setObject(Object obj) {
    if (obj == null) return;

    if (obj instanceof JCAxis)
    {
      // Stored before a toggle is set, so propertyChanged, which ignores events while target is
      // null, can act if setting the toggle reports a change.
      target = (JCAxis)obj;
      
      // A formula originator takes precedence over a placement axis; an axis with neither starts
      // on the view toggle.
      if (target.getFormula().getOriginator() != null) {
        attachAxisToggle.setValue(new Boolean(true));
      } else if (target.getPlacementAxis() != null) {
        attachValueToggle.setValue(new Boolean(true));
      } else {
        attachViewToggle.setValue(new Boolean(true));
      }

      // The view sub-page receives the axis whichever toggle was chosen.
      viewGroup.setObject(obj);
    }
    return;
  }

  /**
   * A property has been modified in the widget and its value will be 
   * passed to the propertyChanged method.
   */
  public void propertyChanged(Object object, Object value) {
    // Only acts after setObject has given an axis; events before that are dropped.
    if (target == null) return;
    if (object == null) return;

    if (object instanceof JBooleanEditor) {
      JBooleanEditor    bedit = (JBooleanEditor)object;
      
      // Selecting one toggle in the group deselects another; only the change to true is acted on.
      if ((Boolean)value == false) return;

      if (bedit == attachValueToggle) {
        card_layout.show(attachCards, JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key202"));
        // The sub-page gets the axis first and then the chart, which is still null if setModel was
        // never called.
        placementGroup.setObject(target);
        placementGroup.setObject(chart);
      } else if (bedit == attachAxisToggle) {
        card_layout.show(attachCards, JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key286"));
        relationGroup.setObject(target);
        relationGroup.setObject(chart);
      } else {
        // Any boolean editor other than the value and axis toggles that reaches here brings up the
        // view card.
        card_layout.show(attachCards, JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key83"));
        viewGroup.setObject(target);
        viewGroup.setObject(chart);
      }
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
			// Tries to build the customizer's own frame class by name and falls back to a plain
			// JFrame if loading or creating it throws.
			Class c=Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
			f=(JFrame)c.newInstance();
		}
		catch (Exception e)
		{
			System.out.println(e);
			f=new JFrame();
		}
	  
		f.setTitle(getPageTitle());

		AxisAttachPage      panel = new AxisAttachPage();
		panel.setBackground(Color.lightGray);
		panel.init();
		panel.setObject(new JCAxis());
		f.getContentPane().add(panel);
   
		f.pack();
   
		Dimension d = panel.getPreferredSize();
		// The window is the panel's preferred size plus 200 pixels wide and 100 high, for example
		// 300 by 200 for a 100 by 100 panel.
		f.setSize(d.width+200, d.height+100);
		f.setVisible(true);
	}
	
	public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key290");
	}
    
	public static String getPageName() {
		return "AxisAttachPage";
	}
	
}
