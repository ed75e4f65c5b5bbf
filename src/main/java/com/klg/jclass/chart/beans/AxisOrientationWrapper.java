package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCAxis;

/**
* Wraps the axes orientation values edited by the AxisOrientationEditor.
*/
public class AxisOrientationWrapper extends RadioAxisWrapper
{

public int[] orientation;

// store the index of each axis's other axis
public int[] other_axis_index;

// the index that triggered the running of this wrapper
public int trigger_index;

/**
* Creates the AxisOrientationWrapper
*/
  public AxisOrientationWrapper()
  {
  }

/**
* Creates the AxisOrientationWrapper with arrays of the given size
*/
  public AxisOrientationWrapper(int i)
  {
  super();
  setWrapperArraySize(i);
  }
  
/**
* Used to load wrapper from a String
*/
  public AxisOrientationWrapper(String s0)
  {
  setWrapperArraySize(MultiChart.AXIS_RADIO_NAMES.length);
  // Only the orientation is read from the string. other_axis_index and trigger_index keep their
  // initial values.
  setWrapperEnumValues(this.orientation, new RadioSeries(s0), 
  							BaseChart.axesOrientationStrings, BaseChart.axesOrientationValues, 
  							"AxisOrientation", 0);
  }

public void setWrapperArraySize(int i)
  {
  orientation = new int[i];
  other_axis_index = new int[i];
  }
  
  /**
   * Orientation is neither read from nor written to the JCAxis here.
   */
  public void setWrapperValue(int i, JCAxis axis)
  {
  }
  
  public void setPropertyValue(int i, JCAxis axis)
  {
  }


/**
* Returns a String representation of this class.
*/
  public String toString()
  {
  String s = "";
  // Only the orientation is written, so partner indexes do not survive a round trip through text.
  s += enumValuesToString(orientation, BaseChart.axesOrientationStrings, BaseChart.axesOrientationValues);
  return s;
  }
}
