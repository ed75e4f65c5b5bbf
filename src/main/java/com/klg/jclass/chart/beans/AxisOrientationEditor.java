package com.klg.jclass.chart.beans;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
* A PropertyEditorSupport class for editing the axes orientation stuff.
*/
public class AxisOrientationEditor extends RadioEditor
{
    /**
     * Holds the orientation buttons and forwards each choice to setProperty.
     */
    protected AxisOrientationAdapter editor;
    protected JLabel otheraxis_lb;

AxisOrientationWrapper wrap = null;
  protected String[] paxis_names;

/**
* Create the AxisOrientationEditor
*/
public AxisOrientationEditor()
{
	super(MultiChart.AXIS_RADIO_TITLE, MultiChart.AXIS_RADIO_NAMES);
}

/**
* Return the property panel.
*/
protected JPanel makePropertyPanel()
{
	// create the top panel
	JPanel	tp = new JPanel();
	tp.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key213")));
    tp.setLayout(new BorderLayout(1,1));

	JPanel np = new JPanel();
		np.setLayout(new GridLayout(1,2));
		np.add(new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key214")+" : ",JLabel.RIGHT));
		otheraxis_lb = new JLabel("  ",JLabel.LEFT);
		np.add(otheraxis_lb);
        
        editor = new AxisOrientationAdapter(this);

	tp.add("North", np);
        tp.add("Center", editor);
	
	add("Center", tp);
	return tp;
}


/**
* Sets the wrapper to the value obtained from <i>o</i>;  it then transfers the current wrapper values.
*/
  public void setValue(Object o)
  {
  if (o != null)
    {try
      {
      wrap = (AxisOrientationWrapper)o;
      } catch (java.lang.ClassCastException e ) { }
    }
  if (wrap == null)
    {
    wrap = new AxisOrientationWrapper(numOfRadios);
    }
  // other_axis_index values index into this array.
  paxis_names = MultiChart.AXIS_RADIO_NAMES;
  switchValues(radioSel);
  }

/**
* Transfers wrapper values to the gui.
*/
    protected void switchValues(int i)
    {
    if ((i < 0) || (wrap == null))
    {
    return;
    }
    // select appropriate text area
    editor.setSelectedValue(wrap.orientation[i],true,false);
    // A negative index means the axis has no partner, so the default label is shown.
    if (wrap.other_axis_index[i] >= 0)
	    otheraxis_lb.setText(paxis_names[wrap.other_axis_index[i]]);
    else
	    {
	    String def = JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key215");
	    otheraxis_lb.setText(def);
	    }
    // Lays the panel out again after the label text changes.
    validate();
    }

/**
* Returns the object that this PropertyEditor is editing.
*/
  public Object getValue()
  {
  return wrap;
  }


/**
* Parses the given String s and creates a (or set's the) corresponding wrapper.
* @exception java.lang.IllegalArgumentException When the String s does not parse, this exception is thrown.
*/
  public void setAsText(String s) throws java.lang.IllegalArgumentException
  {
  Vector vec = BeanTextParser.parse(s);
  // The text must hold exactly one group, the orientation values.
  if (vec.size() != 1)
    throw new java.lang.IllegalArgumentException();
    
  AxisOrientationWrapper wrap = null;
  try
    {
    wrap = new AxisOrientationWrapper((String)vec.elementAt(0));
    setValue(wrap);
    support.firePropertyChange("",null,null);
    }
  catch (Exception e) 
    {
    throw new java.lang.IllegalArgumentException();
    }
  }

/**
* Returns the String representation of the wrapped object.
*/
  public String getAsText()
  {
  if (wrap != null)
    {
    return wrap.toString();
    }
  else
    {
    return null;
    }
  }


/**
* Returns a String representation of a java initialization string for the property.
*/
  public String getJavaInitializationString()
  {
  return "new com.klg.jclass.chart.beans.AxisOrientationWrapper("+wrap+")";
  }


/**
* Gets the GUI's preferred size.
*/
  public Dimension getPreferredSize()
  {
  Dimension d = super.getPreferredSize();
  d.width = Math.max(d.width,300);
  // The width is at least 300 and the height gains 300.
  d.height += 300;
  return d;
  }
  
/**
 * Gives the selected axis and its partner the same orientation and records which axis was edited.
 * No change event is fired here.
 */
protected void setProperty(int i)
{
    wrap.orientation[radioSel] = i;
    // change other axis
    if (wrap.other_axis_index[radioSel] >= 0)
	wrap.orientation[wrap.other_axis_index[radioSel]] = i;
    wrap.trigger_index = radioSel;
}
} // end of AxisOrientationEditor
