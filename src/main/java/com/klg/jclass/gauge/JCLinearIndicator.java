package com.klg.jclass.gauge;

import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/** 
  JCLinearIndicator defines the graphic representation and position of
  objects such as needles, which attach automatically to linear scales and 
  position themselves accordingly.

  @see JCLinearScale
  @see JCLinearNeedle
 */
public class JCLinearIndicator extends JCAbstractIndicator
{
  /*---------------------------------------------------------------------
   * Constructor
   *----------------------------------------------------------------------*/

  /**
   * Constructs a new linear indicator.
   */
  public JCLinearIndicator( JCLinearScale scale )
  {
    super( scale );
  }

  /**
   * Constructs a new linear indicator, such as a needle.
   */
  public JCLinearIndicator( Color color,
                            double value,
                            JCLinearScale scale,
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
   * Paints the indicator against its linear scale.
   */
  public void paint( Graphics g )
  {
    JCLinearScale scale = getLinearScale();
    // Nothing is drawn for an empty or inverted scale range, an empty extent or a zero width,
    // which keeps the position math away from a zero range.
    if (!isVisible() ||
         (scale.getMin() >= scale.getMax()) ||
         (inner_extent >= outer_extent) ||
         (indicatorWidth <= 0))
       return;
    
    Graphics2D gr = (Graphics2D) g;
    Object rh = null;
    
    // Anti-aliasing follows the nearest RenderProperties parent; without one, the current hint is
    // left unchanged.
    RenderProperties r = GraphicsUtil.getRenderPropertiesParent(this);
    if (r != null)
      rh = GraphicsUtil.setAntiAliasing(gr, r.getAntiAliasing());
    
    // The circle style ignores the indicator width and the reverse flag; both apply only to the
    // polygon styles.
    if ( indicatorStyle == JCIndicatorStyle.CIRCLE )
      GaugeUtil.drawCircleForLinearScale( g, scale, color, value,
                                          inner_extent, outer_extent, fillStyle );
    else
      GaugeUtil.drawLinearPolygon( g, scale, color,
                                   inner_extent, outer_extent, indicatorWidth,
                                   value, reversed,
                                   false, // no need to bevel
                                   indicatorStyle, fillStyle );
    
    // The previous hint is restored so that later painting on the shared Graphics is not affected.
    if (r != null && rh != null)
      gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, rh);
  }
}
