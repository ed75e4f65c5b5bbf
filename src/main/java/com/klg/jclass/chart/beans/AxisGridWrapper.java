package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.util.style.JCStyleEnumMappings;

import java.awt.Color;

/**
* Wraps the axis grid values edited by the AxisGridEditor.
*/
public class AxisGridWrapper extends RadioAxisWrapper
{

public boolean[] showing;
public double[] spacing;
public int[] pattern;
public int[] width;
public Color[] color;

// store whether properties are default
public boolean[] spacing_isdef;
/**
 * The default line width handed to the editor's int parser.
 */
public int width_def = 1;


/**
* Creates the AxisGridWrapper
*/
  public AxisGridWrapper()
  {
  }


/**
* Creates the AxisGridWrapper with arrays of the given size
*/
  public AxisGridWrapper(int i)
  {
  super();
  setWrapperArraySize(i);
  }
  
/**
* Used to load wrapper from a String
*/
  public AxisGridWrapper(String s0, String s1, String s2, String s3, String s4)
  {
  // The arrays are always sized to the number of axis radio names, whatever the strings contain.
  setWrapperArraySize(MultiChart.AXIS_RADIO_NAMES.length);
  // "showing, spacing, pattern,  width, color"
    setWrapperBooleanValues(this.showing, new RadioSeries(s0));
    setWrapperDoubleIsDefValues(this.spacing, this.spacing_isdef, new RadioSeries(s1));
    setWrapperEnumValues(this.pattern, new RadioSeries(s2),
    					JCStyleEnumMappings.linePattern_strings, JCStyleEnumMappings.linePattern_values, 
                         "AxisGridPattern", 1);
    setWrapperIntValues(this.width, new RadioSeries(s3));
    setWrapperColorValues(this.color, new RadioSeries(s4));
  }

  public void setWrapperArraySize(int i)
  {
  showing = new boolean[i];
  spacing = new double[i];
  pattern = new int[i];
  width = new int[i];
  color = new Color[i];
  spacing_isdef = new boolean[i];
  }
  
  public void setWrapperValue(int i, JCAxis axis)
  {
  // "showing, spacing, pattern,  width, color"
    showing[i] = axis.isGridVisible();
    spacing[i] = axis.getGridSpacing();
    pattern[i] = axis.getGridStyle().getLinePattern();
    width[i] = axis.getGridStyle().getLineWidth();
    color[i] = axis.getGridStyle().getLineColor();
	spacing_isdef[i] = axis.getGridSpacingIsDefault();
  }
  
  public void setPropertyValue(int i, JCAxis axis)
  {
  // "showing, spacing, pattern,  width, color"
    axis.setGridVisible(showing[i]);
	// A default spacing only sets the default flag on the axis, and spacing[i] is not applied.
	// Otherwise the explicit spacing is set.
	if (spacing_isdef[i])
	{
	  axis.setGridSpacingIsDefault(spacing_isdef[i]);
	}
	else
	{
      axis.setGridSpacing(spacing[i]);
	}
    // If the axis rejects the pattern, the wrapper takes the axis's current pattern so the two
    // agree.
    try
      {axis.getGridStyle().setLinePattern(pattern[i]);}
    catch (Exception ex)
      {pattern[i] = axis.getGridStyle().getLinePattern();}
    axis.getGridStyle().setLineWidth(width[i]);
    axis.getGridStyle().setLineColor(color[i]);
  }


/**
* Returns a String representation of this class.
*/
  public String toString()
  {
  // The groups appear in the same order as the string constructor's parameters.
  String s = "";
  // "showing, spacing, pattern,  width, color"
  s = s + booleanValuesToString(showing);
  s = s + ",";
  s = s + doubleIsDefValuesToString(spacing, spacing_isdef);
  s = s + ",";
  s = s + enumValuesToString(pattern, JCStyleEnumMappings.linePattern_strings, 
  								JCStyleEnumMappings.linePattern_values);
  s = s + ",";
  s = s + intValuesToString(width);
  s = s + ",";
  s = s + colorValuesToString(color);
  return s;
  }
}
