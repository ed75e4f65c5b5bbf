package com.klg.jclass.gauge;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JComponent;

/** 
  A Gauge is a component containing a Scale, Tick objects, extent objects,
  around which other JCGauge entities such as lables may be positioned. 
 
  @see JCGauge 
 */
public class JCLinearGauge extends JCGauge
{
  /** 
     Create a JCLinearGauge with a JCLinearScale
   */
  public JCLinearGauge()
  {
    // The one scale is shared by the default needle and tick, and it is added to gaugeArea below,
    // so it is not added by setScale.
    JCLinearScale scale = new JCLinearScale(this);
    setScale(scale, false);
    addNeedle(new JCLinearNeedle(scale));

    addTick(new JCLinearTick(scale));

    gaugeArea.add(scale);
    
    // defaults
    setPreferredSize(new Dimension(200, 100));
  }

  /**
   * An opportunity is provided for creating the contained <code>JCLinearScale</code>
   * since it both controls tick-label format as well
   * as all contained indicators.  That is, without a <code>JCLinearScale</code>
   * then aspects like orientation and direction (for the scale) do not work for
   * determining paint-based features or data calculations.  subsequent init functions may
   * be called to make the object complete.
   */
  public JCLinearGauge(boolean initScale)
  {
    // With false, the gauge has no scale, needle or tick until one is set, as updateGauge relies
    // on before loading.
    if (initScale) setScale(new JCLinearScale(this));
  }
  
  public void paintComponent(Graphics g)
  {
    Graphics2D gr = (Graphics2D)g;
    Rectangle bounds = getBounds();
    bounds.setLocation(0,0);
    
    if (isOpaque())
    {
      Color bgcolor = getBackground();
      if (bgcolor != null)
      {
        // The color is changed only when it differs from the background; when the current color is
        // null it is left as it is.
        if (gr.getColor() != null && !gr.getColor().equals(bgcolor))
          gr.setColor(bgcolor);
        gr.fillRect(0, 0, bounds.width, bounds.height);
      }
      if (fillStyle != null)
      {
        Insets in = getInsets();
        int x = in.left, y = in.top;
        // The insets are clamped so that a gauge smaller than its border gives a zero-sized fill
        // rather than a negative one.
        int w = Math.max(0, bounds.width - in.left - in.right);
        int h = Math.max(0, bounds.height - in.top - in.bottom);
        Rectangle r = new Rectangle(x, y, w, h);
        // The anchor is set only for this fill and cleared straight after, so a stale rectangle is
        // not left on the shared style.
        fillStyle.updateAnchorRect(r);
        fillStyle.fillRect(gr, x, y, w, h);
        fillStyle.updateAnchorRect(null);
      }
      // The image is drawn only when the gauge is opaque.
      drawImage(gr, image, bounds);
    }
  }

  public JCLinearScale getLinearScale()
  {
    return (JCLinearScale)getScale();
  }
  
  /**
    Set the scale for this gauge.  Use the add flag to specify whether to
    add the new scale to the gaugeArea; without it only the indicator and
    needle scale references are changed.
   */
  public void setScale(JCLinearScale sc, boolean add)
  {
    // The old scale leaves gaugeArea even when add is false, so setScale(sc, false) leaves no
    // scale in the area.
    if (scale != null)
      gaugeArea.remove((Component)scale);
    
    scale = sc;
    
    if (add)
      gaugeArea.add(sc);
    
    setIndicatorScales(sc);
    setNeedleScales(sc);
  }
  
  /**
    Set the scale for this gauge.  This method performs an add.
   */
  public void setScale(JCLinearScale sc)
  {
    setScale(sc, true);
  }
  
  /**
    @see #addLabel(JComponent, LinearConstraint, int)
    @see #removeLabel(JComponent)
   */
  public void addLabel(JComponent label, LinearConstraint constraint)
  {
    // The labels and constraints vectors are kept parallel by index; removeLabel depends on this.
    labels.addElement(label);
    constraints.addElement(constraint);
    
    JCGaugeArea parent = getGaugeArea();
    // Index 0 is used for the constraint position in gaugeArea.
    parent.add(label, constraint, 0);
  }

  /**
    Add a label with the given constraint at an index.
    
    @see #addLabel(JComponent, LinearConstraint)
    @see #removeLabel(JComponent)
   */
  public void addLabel(JComponent label, LinearConstraint constraint,
                       int constIdx)
  {
    labels.addElement(label);
    constraints.addElement(constraint);
    
    JCGaugeArea parent = getGaugeArea();
    parent.add(label, constraint, constIdx);
  }
  
  /**
    Remove a label together with its constraint.
    
    @see #addLabel(JComponent, LinearConstraint)
   */
  public void removeLabel(JComponent label)
  {
    if (labels.contains(label))
    {
      // The constraint is removed by the label's index before the label itself, while that index
      // is still valid.
      int idx = labels.indexOf(label);
      constraints.removeElementAt(idx);
      labels.removeElement(label);
      getGaugeArea().remove(label);
    }
  }

  // input event
  public void mouseClicked(MouseEvent evt) 
  { 
    // Snarf the point. 
    Point pt = evt.getPoint();
    
    JCGaugePickEvent event = pick(pt);
    if (event != null)
    {
      sendPickEvent(event);
      
      // if we hit the gauge area then allow for click-style interaction
      if (event.getComponent() instanceof JCGaugeArea)
      {
        // tell the needle that we clicked somewhere
        JCLinearNeedle needle = getClosestNeedle(event, JCAbstractNeedle.InteractionType.CLICK);
        if (needle != null)
        {
          // Only clicks inside the gauge area move a needle; the pick event is sent for any hit.
          needle.setValue(event.getValue());
          redraw();
        }
      }
    }
  }
  
  // input event
  public void mouseDragged(MouseEvent evt)
  {
    // Snarf the point. 
    Point pt = evt.getPoint();

    JCGaugePickEvent event = pick(pt);
    if (event != null)
    { 
      sendPickEvent(event);
      
      // if we hit the gauge area then allow for drag-style interaction
      if (event.getComponent() instanceof JCGaugeArea)
      {
        // tell the needle that we dragged somewhere
        if (draggedNeedle == null)
          draggedNeedle = getClosestNeedle(event, JCAbstractNeedle.InteractionType.DRAG);
        
        if (draggedNeedle != null)
        {
          double value = event.getValue();
          // An unchanged value skips setValue and the repaint.
          if (value != draggedNeedle.getValue())
          {
            draggedNeedle.setValue(value);
            redraw();
          }
        }
      }
    }
  }
  
  public JCLinearNeedle getClosestNeedle(JCGaugePickEvent event,
                                         JCAbstractNeedle.InteractionType type)
  {
    // try to obtain a suitable needle next
    JCLinearNeedle closeIter = null;
    // Distances are compared in pixels, not in scale values, so logarithmic scales favour the
    // visually nearest needle.
    double clickPosition = valueToPosition(event.getValue());
    
    for (JCNeedle iter : needles)
    {
      JCLinearNeedle nextIter = (JCLinearNeedle)iter;
      
      // only needles whose interaction type allows this kind of input are candidates
      JCAbstractNeedle.InteractionType iNeedleType = nextIter.getInteractionType();
      if (iNeedleType == JCAbstractNeedle.InteractionType.CLICK_DRAG ||
          iNeedleType == type)
      {
        // A needle with CLICK_DRAG is a candidate for both kinds of input; NONE never is. On a tie
        // the earlier needle in the list is kept.
        if (closeIter == null) closeIter = nextIter;
        else
        {
          // the needle nearest to the event position wins
          double nPosition = valueToPosition(nextIter.getValue());
          double cPosition = valueToPosition(closeIter.getValue());
        
          double nDiff = Math.abs(clickPosition - nPosition);
          double cDiff = Math.abs(clickPosition - cPosition);
          if (cDiff > nDiff)
            closeIter = nextIter;
        }
      }
    }
    // The result is null when no needle accepts this interaction type.
    return closeIter;
  }
  
  protected double valueToPosition(double v)
  {
    double position;
    JCLinearScale scale = getLinearScale();
    boolean vertical = scale.getOrientation() == JCLinearScale.Orientation.VERTICAL;
    boolean backward = scale.getDirection().equals(JCAbstractScale.Direction.BACKWARD);
    
    Rectangle2D sSize = scale.getScaleSize();
    // The range runs along y for vertical scales and along x for horizontal ones. For example, a
    // scale 0..100 over x 10..210 maps the value 50 to 110 on a linear scale.
    double min_position = vertical ? sSize.getY() : sSize.getX();
    double max_position = vertical ? sSize.getY()+sSize.getHeight() : sSize.getX()+sSize.getWidth();
    if ( scale.isLogarithmic() )
    {
      position =
        GaugeUtil.valueToPositionLog( v,
                                      scale.getMin(),
                                      scale.getMax(),
                                      min_position, max_position,
                                      vertical, backward );
    }
    else
    {
      position =
        GaugeUtil.valueToPositionDouble( v,
                                         scale.getMin(),
                                         scale.getMax(),
                                         min_position, max_position );
    }
    return position;
  }
  
  public void redraw()
  {
    // With repaint disabled, value changes are not shown until a later repaint.
    if (getRepaintEnabled()) repaint();
  }
  
    /*-------------------------------------------------------------------
     ACCESSIBILITY METHODS
     ------------------------------------------------------------------*/

  /* Returns the AccessibleContext for this gauge. */
  public AccessibleContext getAccessibleContext()
  {
    if (accessibleContext == null)
    {
      accessibleContext = new AccessibleGauge();
    }
    return accessibleContext;
  }

  protected class AccessibleGauge extends AccessibleJComponent
  {
    protected AccessibleGauge()
    {
      super();
    }

    /* Returns the accessible role for the gauge */
    public AccessibleRole getAccessibleRole() 
    {
      return AccessibleGaugeRole.GAUGE;
    }

    /**
     * Get the state set of this object.
     *
     * @return An instance of AccessibleStateSet containing the current state
     * of the object
     * @see AccessibleState
     */
    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet states = super.getAccessibleStateSet();
      JCLinearScale scale = getLinearScale();
      
      // set orientation
      if (scale.getOrientation() == JCLinearScale.Orientation.VERTICAL)
        states.add(AccessibleState.VERTICAL);
      else
        states.add(AccessibleState.HORIZONTAL);
        
      // direction
      if (scale.getDirection() == JCAbstractScale.Direction.FORWARD)
        states.add(AccessibleGaugeState.FORWARD);
      else
        states.add(AccessibleGaugeState.BACKWARD);

      // Every needle adds its interaction state and value, so several needles give several
      // entries.
      for (int i = 0; i < getNeedles().size(); i++)
      {
        JCLinearNeedle needle = (JCLinearNeedle)getNeedles().get(i);
        JCAbstractNeedle.InteractionType type = needle.getInteractionType();
        if (type == JCAbstractNeedle.InteractionType.NONE)
        {
          states.add(AccessibleGaugeState.INTERACTION_NONE);
        }
        else if (type == JCAbstractNeedle.InteractionType.DRAG)
        {
          states.add(AccessibleGaugeState.INTERACTION_DRAG);   
        }
        else if (type == JCAbstractNeedle.InteractionType.CLICK)
        {
          states.add(AccessibleGaugeState.INTERACTION_CLICK);
        }
        else if (type == JCAbstractNeedle.InteractionType.CLICK_DRAG)
        {
          states.add(AccessibleGaugeState.INTERACTION_CLICK_DRAG);
        }
       
        // add the needle value
        states.add(new AccessibleValueState("value = ", needle.getValue()));
        JCIndicatorStyle iStyle = needle.getIndicatorStyle();
        if (iStyle == JCIndicatorStyle.RECTANGLE)
          states.add(AccessibleGaugeState.NEEDLE_RECTANGLE);
        else if (iStyle == JCIndicatorStyle.CIRCLE)
          states.add(AccessibleGaugeState.NEEDLE_CIRCLE);
        else if (iStyle == JCIndicatorStyle.POINTER)
          states.add(AccessibleGaugeState.NEEDLE_POINTER);
        else if (iStyle == JCIndicatorStyle.TAILED_POINTER)
          states.add(AccessibleGaugeState.NEEDLE_TAILED_POINTER);
        else if (iStyle == JCIndicatorStyle.ARROW)
          states.add(AccessibleGaugeState.NEEDLE_ARROW);
        else if (iStyle == JCIndicatorStyle.TAILED_ARROW)
          states.add(AccessibleGaugeState.NEEDLE_TAILED_ARROW);
        else if (iStyle == JCIndicatorStyle.TRIANGLE)
          states.add(AccessibleGaugeState.NEEDLE_TRIANGLE);
      }
      return states;
    }
  }
}
