package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCAxis;

/**
* Wraps the axis misc values edited by the AxisMiscEditor.
*/
public class AxisMiscWrapper extends RadioAxisWrapper
{

public boolean[] showing;
public boolean[] editable;
public boolean[] logarithmic;


/**
* Creates the AxisMiscWrapper
*/
  public AxisMiscWrapper()
  {
  }

/**
* Creates the AxisMiscWrapper with arrays of the given size
*/
  public AxisMiscWrapper(int i)
  {
  super();
  setWrapperArraySize(i);
  }
  
/**
* Used to load wrapper from a String
*/
  public AxisMiscWrapper(String s0, String s1, String s2)
  {
  // The arrays are always sized to the number of axis radio names.
  setWrapperArraySize(MultiChart.AXIS_RADIO_NAMES.length);
  // "showing, editable, logarithmic"
    setWrapperBooleanValues(this.showing, new RadioSeries(s0));
    setWrapperBooleanValues(this.editable, new RadioSeries(s1));
    setWrapperBooleanValues(this.logarithmic, new RadioSeries(s2));
  }

public void setWrapperArraySize(int i)
  {
  showing = new boolean[i];
  editable = new boolean[i];
  logarithmic = new boolean[i];
  }
  
  public void setWrapperValue(int i, JCAxis axis)
  {
  // "showing, editable, logarithmic"
    showing[i] = axis.isVisible();
    editable[i] = axis.isEditable();
    logarithmic[i] = axis.isLogarithmic();
  }
  
  /**
   * All three flags are pushed to the axis on every call.
   */
  public void setPropertyValue(int i, JCAxis axis)
  {
  // "showing, editable, logarithmic"
    axis.setVisible(showing[i]);
    axis.setEditable(editable[i]);
    axis.setLogarithmic(logarithmic[i]);
  }


/**
* Returns a String representation of this class.
*/
  public String toString()
  {
  // The groups appear in the same order as the string constructor's parameters.
  String s = "";
  // "showing, editable, logarithmic"
  s = s + booleanValuesToString(showing);
  s = s + ",";
  s = s + booleanValuesToString(editable);
  s = s + ",";
  s = s + booleanValuesToString(logarithmic);
  return s;
  }
}
