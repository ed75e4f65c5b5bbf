package com.klg.jclass.chart.beans;

import com.klg.jclass.beans.ColorEditorPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
* A PropertyEditorSupport class for editing the axis grid values corresponding
* to AxisGridWrapper data.
*/
public class AxisGridEditor extends RadioEditor implements ItemListener,
    ActionListener, FocusListener, PropertyChangeListener
{
    /**
     * Each control edits the entry of the currently selected axis (radioSel) in the wrapper's
     * arrays.
     */
    protected JCheckBox showing_cb;
    protected JTextField spacing_tf;
    protected JTextField width_tf;
    protected ColorEditorPanel colorEditor;

    /**
     * Stays null until setValue runs. checkProperties swallows the exception a null wrapper
     * causes.
     */
    AxisGridWrapper wrap = null;

/**
* Create the AxisGridEditor
*/
    public AxisGridEditor()
    {
    	super(MultiChart.AXIS_RADIO_TITLE, MultiChart.AXIS_RADIO_NAMES);
    }

    /**
     * There are no enum arrays to set up here, but makePropertyPanel still calls this hook.
     */
    protected void setEnumArrays()
    {
    }
    
/**
* Return the property panel.
*/
    protected JPanel makePropertyPanel()
    {
	// create the panels
    	JPanel tp = new JPanel();
		tp.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key205")));
		tp.setLayout(new GridLayout(2,1));
	JPanel bp = new JPanel();
		bp.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key198")));
		bp.setLayout(new FlowLayout());
	JPanel p0 = new JPanel();
		p0.setLayout(new GridBagLayout());

	GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = 4;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(4,4,4,4);

	colorEditor = new ColorEditorPanel();

    setEnumArrays();

    // labels
	JLabel color_lb		= new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key206"));
	JLabel width_lb		= new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key190"));
	width_tf			= new JTextField(5);
	showing_cb			= new JCheckBox(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key191"));
	JLabel spacing_lb	= new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key208"));
	spacing_tf			= new JTextField(5);
    
	// now add all the stuff
		bp.add(color_lb);
		bp.add(colorEditor);
		bp.add(width_lb);
		bp.add(width_tf);
		p0.add(showing_cb,gbc);
		p0.add(spacing_lb,gbc);
		p0.add(spacing_tf,gbc);

		tp.add(p0);
		tp.add(bp);
    add("Center", tp);
    // add listeners
    showing_cb.addItemListener(this);
    spacing_tf.addActionListener(this);
    spacing_tf.addFocusListener(this);
    width_tf.addActionListener(this);
    width_tf.addFocusListener(this);
    colorEditor.addPropertyChangeListener(this);
    return tp;
    }

/**
* Sets the wrapper to the value obtained from <i>o</i>;  it then transfers the current wrapper values.
*/
  public void setValue(Object o)
  {
  // An object that is not an AxisGridWrapper is ignored and the previous wrapper is kept. A new
  // one, sized to numOfRadios, is made only when there was none.
  if (o != null)
    {try
      {
      wrap = (AxisGridWrapper)o;
      } catch (java.lang.ClassCastException e ) { }
    }
  if (wrap == null)
    {
    wrap = new AxisGridWrapper(numOfRadios);
    }
  switchValues(radioSel);
  }

/**
* Transfers wrapper values to the gui.
*/
    protected void switchValues(int i)
    {
	if ((i < 0) || (wrap == null))
	    return;
	
	// Calling setSelected with a changed value fires itemStateChanged, which writes the value back
	// into wrap through checkProperties.
	if (showing_cb.isSelected() != wrap.showing[i])
	    showing_cb.setSelected(wrap.showing[i]);
	// Double.MAX_VALUE marks a spacing with no explicit value, so the field is left empty.
	if (wrap.spacing[i] != java.lang.Double.MAX_VALUE)
		spacing_tf.setText(""+wrap.spacing[i]);
	else
		spacing_tf.setText("");
	width_tf.setText(""+wrap.width[i]);
	colorEditor.setValue(wrap.color[i]);
    }

/**
* Returns the object that this PropertyEditor is editing.
*/
  public Object getValue()
  {
  return wrap;
  }


/**
* Parses the given String and creates a (or sets the) corresponding wrapper.
* @exception java.lang.IllegalArgumentException When the String does not parse, this exception is thrown.
*/
  public void setAsText(String s) throws java.lang.IllegalArgumentException
  {
  // "showing, spacing, pattern,  width, color"
  Vector vec = BeanTextParser.parse(s);
  // The text must hold exactly five groups, in the order showing, spacing, pattern, width, color.
  if (vec.size() != 5)
    throw new java.lang.IllegalArgumentException();
    
  // This local shadows the field. Only setValue assigns the field.
  AxisGridWrapper wrap = null;
  try
    {
    wrap = new AxisGridWrapper((String)vec.elementAt(0),
                               (String)vec.elementAt(1),
                               (String)vec.elementAt(2),
                               (String)vec.elementAt(3),
                               (String)vec.elementAt(4));
                          
    setValue(wrap);
    support.firePropertyChange("",null,null);
    }
  catch (Exception e) 
    {
    // Any failure from the wrapper constructor, setValue or the listeners is reported as an
    // IllegalArgumentException with no message.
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
  // The constructor arguments come from wrap.toString(). A null wrapper yields the text "null"
  // inside the parentheses.
  return "new com.klg.jclass.chart.beans.AxisGridWrapper("+wrap+")";
  }


/**
* Gets the GUI's preferred size.
*/
  public Dimension getPreferredSize()
  {
  Dimension d = super.getPreferredSize();
  // The width is at least 500 and the height gains 200. For example, 320x150 becomes 500x350.
  d.width = Math.max(d.width,500);
  d.height += 200;
  return d;
  }
  
/////////////////// LISTENERS /////////////////

/**
* Sets the appropriate gui elements i.e. setting the new value.
*/
   public void itemStateChanged(ItemEvent evt)
   {
        super.itemStateChanged(evt);
   	    Object source = evt.getSource();
   	    // ignore deselection events from combo boxes
   	    if ((source instanceof JComboBox)
   	        && (evt.getStateChange() == evt.DESELECTED))
   	    {
   	        return;
   	    }
    	checkProperties(source);
    }

  public void focusGained(FocusEvent evt)
  {
  }
  public void focusLost(FocusEvent evt)
  {
  // Losing focus commits the typed text, so an edit applies even without pressing Enter.
  checkProperties(evt.getSource());
  }

/**
* Called when an action occurs
*/
  public void actionPerformed(ActionEvent evt)
  {
  checkProperties(evt.getSource());
  }

/**
* Called when a property change event occurs.
*/
  public void propertyChange(PropertyChangeEvent evt)
  {
    checkProperties(evt.getSource());
  }

/**
* Checks the properties and sets them if they have changed.
*/
public void checkProperties(Object src)
{
// All failures are dropped silently, including a null wrapper and text that does not parse.
try
  {
  // "showing, spacing, pattern,  width, color"
  if (src == showing_cb)
    {
    wrap.showing[radioSel] =  showing_cb.isSelected();
    support.firePropertyChange("",null,null);
    }
  else if (src == spacing_tf)
    {
    setDoubleIsDefProperty(spacing_tf.getText(), wrap.spacing,wrap.spacing_isdef,radioSel);
    // Reloads the fields from the wrapper, so the text shows what was actually stored rather than
    // what was typed.
    switchValues(radioSel);
    }
  else if (src == width_tf)
    {
    // width_def is passed along as the default for the width entry.
    setIntProperty(width_tf.getText(), wrap.width,radioSel,wrap.width_def);
    switchValues(radioSel);
    }
  else if (src == colorEditor)
    {
    wrap.color[radioSel] = (Color)colorEditor.getValue();
    support.firePropertyChange("",null,null);
    }
  } catch (Exception ex) { }
}

} // end of AxisGridEditor
