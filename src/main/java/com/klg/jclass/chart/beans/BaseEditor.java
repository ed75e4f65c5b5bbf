/*
 * Base for chart property editors that show a Swing panel built by a subclass. The constructor
 * lays that panel out in the center, and the editor presents itself as a paintable editor whose
 * custom component is the panel itself.
 */
package com.klg.jclass.chart.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JPanel;

/**
 * BaseEditor is a custom property editor for the chart beans.
 * The editor panel is built by the derived class.
 */
abstract public class BaseEditor extends JPanel implements PropertyEditor {

  /**
   * Holds the listeners registered on this editor; setValue fires no events, so change notices
   * have to be sent through this support object.
   */
  protected PropertyChangeSupport	support = new PropertyChangeSupport(this);
  Object valueObj = null;

  public BaseEditor() {
    // init, and through it makePropertyPanel, runs during this constructor, before any subclass
    // field initializers, so a subclass's panel builder cannot rely on its own fields.
    init();
  }

  protected void init() {

    //---- layout the panel
    setLayout(new BorderLayout());
    JPanel p = makePropertyPanel();
    if (p != null)
      add("Center", p);

  }

  abstract protected JPanel makePropertyPanel();


  public void setValue(Object obj) {
    valueObj = obj;
  }

  public Object getValue() {
    return valueObj;
  }

  public void setAsText(String s) throws IllegalArgumentException {
    // no-op
  }

  public String getAsText() {
    return "Click to edit...";
  }

  public String[] getTags() {
    return null;
  }

  public String getJavaInitializationString() {
    // Quotes the value's string form: a value of 30,10,0 yields "30,10,0" with the quotes, and a
    // null value yields "null" in quotes.
    return "\"" + valueObj + "\"";
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(200,0);
  }

  public boolean isPaintable() {
    return true;
  }

  public void paintValue(Graphics gfx, Rectangle box) {
    String txt = JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key163");
    if (txt == null)
      txt = new String("");


    FontMetrics fm = gfx.getFontMetrics();
    int height = fm.getAscent();

    // Centers the text vertically by ascent: a 20-pixel box with ascent 12 gives padding 4 and a
    // baseline 16 pixels below the top of the box.
    int vpadding = (box.height - height) / 2;
    gfx.drawString(txt,box.x,box.y + box.height - vpadding);
  }

  public Component getCustomEditor() {
    return this;
  }

  public boolean supportsCustomEditor() {
    return true;
  }

  @Override
  public void addPropertyChangeListener(PropertyChangeListener l) {
    support.addPropertyChangeListener(l);
  }

  @Override
  public void removePropertyChangeListener(PropertyChangeListener l) {
    support.removePropertyChangeListener(l);
  }

} // end of BaseEditor
