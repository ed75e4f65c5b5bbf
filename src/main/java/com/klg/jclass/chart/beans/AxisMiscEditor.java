package com.klg.jclass.chart.beans;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
* A PropertyEditorSupport class for editing the axis misc values.
*/
public class AxisMiscEditor extends RadioEditor implements ItemListener
{
    /**
     * Each check box edits the entry of the selected axis in the wrapper.
     */
    protected JCheckBox show_cb;
    protected JCheckBox edit_cb;
    protected JCheckBox log_cb;

  /**
   * Stays null until setValue runs.
   */
  AxisMiscWrapper wrap = null;

/**
* Create the AxisMiscEditor
*/
  public AxisMiscEditor()
  {
    super(MultiChart.AXIS_RADIO_TITLE, MultiChart.AXIS_RADIO_NAMES);
  }


/**
* Return the property panel.
*/
  protected JPanel makePropertyPanel()
  {

	JPanel tp = new JPanel();
		tp.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key210")));
		tp.setLayout(new GridLayout(1,3));
	 show_cb = new JCheckBox(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key191"));
	 edit_cb = new JCheckBox(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key211"));
	 log_cb = new JCheckBox(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key212"));
	
	tp.add(show_cb);
	tp.add(edit_cb);
	tp.add(log_cb);

    add("Center", tp);
    // add listeners
    show_cb.addItemListener(this);
    edit_cb.addItemListener(this);
    log_cb.addItemListener(this);
    return tp;
  }

/**
* Sets the wrapper to the value obtained from <i>o</i>;  it then transfers the current wrapper values.
*/
  public void setValue(Object o)
  {
  // An object that is not an AxisMiscWrapper is ignored and the previous wrapper is kept. A new
  // one, sized to numOfRadios, is made only when there was none.
  if (o != null)
    {try
      {
      wrap = (AxisMiscWrapper)o;
      } catch (java.lang.ClassCastException e ) { }
    }
  if (wrap == null)
    {
    wrap = new AxisMiscWrapper(numOfRadios);
    }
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
    // Calling setSelected with a changed value fires itemStateChanged, which writes the value back
    // into the wrapper.
    if (show_cb.isSelected() != wrap.showing[i])
      show_cb.setSelected(wrap.showing[i]);
    if (edit_cb.isSelected() != wrap.editable[i])
      edit_cb.setSelected(wrap.editable[i]);
    if (log_cb.isSelected() != wrap.logarithmic[i])
      log_cb.setSelected(wrap.logarithmic[i]);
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
  // The text must hold exactly three groups: showing, editable, logarithmic.
  if (vec.size() != 3)
    throw new java.lang.IllegalArgumentException();
    
  AxisMiscWrapper wrap = null;
  try
    {
    wrap = new AxisMiscWrapper((String)vec.elementAt(0),
                               (String)vec.elementAt(1),
                               (String)vec.elementAt(2));
                          
    setValue(wrap);
    support.firePropertyChange("",null,null);
    }
  catch (Exception e) 
    {
    // Any failure in building or applying the wrapper becomes an IllegalArgumentException with no
    // message.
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
  // The constructor arguments come from wrap.toString(). A null wrapper yields the text "null".
  return "new com.klg.jclass.chart.beans.AxisMiscWrapper("+wrap+")";
  }

/**
* Gets the GUI's preferred size.
*/
  public Dimension getPreferredSize()
  {
  Dimension d = super.getPreferredSize();
  // The width is at least 400 and the height gains 200.
  d.width = Math.max(d.width,400);
  d.height += 200;
  return d;
  }


/**
* Sets the appropriate gui elements i.e. setting the new value.
*/
  public void itemStateChanged(ItemEvent evt)
  {
  // The superclass handles the event first. Only the three check boxes then update the wrapper,
  // and other sources are ignored here.
  super.itemStateChanged(evt);
  Object src = null;
  if ((src = evt.getSource()) instanceof JCheckBox)
    {
    if (src == show_cb)
      {
      // Writes only the selected axis's entry, then notifies listeners with an empty property
      // name.
      wrap.showing[radioSel] =  show_cb.isSelected();
      support.firePropertyChange("",null,null);
      }
    else if (src == edit_cb)
      {
      wrap.editable[radioSel] = edit_cb.isSelected();
      support.firePropertyChange("",null,null);
      }
    else if (src == log_cb)
      {
      wrap.logarithmic[radioSel] = log_cb.isSelected();
      support.firePropertyChange("",null,null);
      }
    }
  }

} // end of AxisMiscEditor
