/*
 * Draws a needle on a linear scale. The constructors pass the color, value, extents, style and
 * width to JCAbstractNeedle and then set the interaction type. paint draws nothing in some cases;
 * otherwise it sets anti-aliasing from a RenderProperties parent, draws through GaugeUtil, then
 * puts the hint back.
 */
package com.klg.jclass.gauge;

import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
  JCLinearNeedle defines the graphic representation and position of
  objects such as needles, which attach automatically to linear scales and 
  position themselves accordingly.

  @see JCLinearScale
 */
public class JCLinearNeedle extends JCAbstractNeedle
{
  /*---------------------------------------------------------------------
   * Constructor
   *----------------------------------------------------------------------*/

  /**
   * Constructs a new linear needle.
   */
  public JCLinearNeedle( JCLinearScale scale )
  {
    super( scale );
  }

  /**
   * Constructs a new linear needle.
   */
  public JCLinearNeedle( Color color,
                         double value,
                         JCLinearScale scale,
                         InteractionType i_type,
                         boolean reverse_dir,
                         double inner_extent,
                         double outer_extent,
                         JCIndicatorStyle indicator_style,
                         double indicator_width )
  {
    super( color,
           value,
           scale,
           reverse_dir,
           inner_extent,
           outer_extent,
           indicator_style,
           indicator_width );
    // JCLinearGauge.getClosestNeedle reads this type to decide whether the needle takes part in
    // clicks, drags or both.
    setInteractionType(i_type);
  }
  
  /**
   * Constructs a new linear needle with an inner extent of zero.
   */
  public JCLinearNeedle( Color color,
                         double value,
                         JCLinearScale scale,
                         InteractionType i_type,
                         boolean reverse_dir,
                         double outer_extent,
                         JCIndicatorStyle indicator_style,
                         double indicator_width )
  {
    // The inner extent is fixed at 0. With outer_extent 0.8 the needle is drawn, but with
    // outer_extent 0 the paint guard skips it.
    super( color,
           value,
           scale,
           reverse_dir,
           0,
           outer_extent,
           indicator_style,
           indicator_width );
    setInteractionType(i_type);
  }

  // get linear scale directly
  protected JCLinearScale getLinearScale()
  {
    return (JCLinearScale)getScale();
  }

  /*--------------------------------------------------------------
   * Painting
   *--------------------------------------------------------------*/

  /**
   * Paints the needle against its linear scale.
   */
  public void paint( Graphics g )
  {
    JCLinearScale scale = getLinearScale();
    // Any of these makes the needle invisible. For example, min 10 and max 10 on the scale, or
    // extents 0.5 and 0.5, skip drawing entirely.
    if (!isVisible() ||
         (scale.getMin() >= scale.getMax()) ||
         (inner_extent >= outer_extent) ||
         (indicatorWidth <= 0))
       return;
    
    Graphics2D gr = (Graphics2D) g;
    // rh stays null when no RenderProperties parent is found, and then the restore at the end is
    // skipped.
    Object rh = null;
    
    // handle antialiasing
    RenderProperties r = GraphicsUtil.getRenderPropertiesParent(this);
    if (r != null)
      rh = GraphicsUtil.setAntiAliasing(gr, r.getAntiAliasing());
    
    // A CIRCLE is placed only by value and extents and ignores indicatorWidth and reversed. Every
    // other style goes to drawLinearPolygon, which uses both.
    if ( indicatorStyle == JCIndicatorStyle.CIRCLE )
      GaugeUtil.drawCircleForLinearScale( g, scale, color, value,
                                          inner_extent, outer_extent, fillStyle );
    else
      GaugeUtil.drawLinearPolygon( g, scale, color,
                                   inner_extent, outer_extent, indicatorWidth,
                                   value, reversed,
                                   false, // no need to bevel
                                   indicatorStyle, fillStyle );
    
    // The value that setAntiAliasing returned is written back under KEY_ANTIALIASING, so later
    // painting with this Graphics keeps its own setting.
    if (r != null && rh != null)
      gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, rh);
  }
}
