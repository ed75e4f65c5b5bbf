package com.klg.jclass.gauge;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * This class controls how components belonging to a gauge are laid out along
 * a linear gauge.
 */
public class LinearLayout
  extends GaugeLayout
  implements Serializable
{

  static final long serialVersionUID = 3406266177708900157L;

  /*
    layoutContainer() is called whenever anything changes in the Container
    (the Gauge, Scale, Tick or Range) and the parts need to be laid out.
  */
  public void layoutContainer(Container container)
  {
    // if there is nothing in the container, we have nothing to do here
    if (components.size() > 0)
    {
      int componentCount = container.getComponentCount();
      Component component;

      // assume that all scales have the same LayoutManager
      LinearConstraint principalConstraint =
        (LinearConstraint) constraints.elementAt(0);

      if (principalConstraint == null)
      {
        return;
      }
      JCLinearScale scale = ( (JCLinearGauge) principalConstraint.getGauge()).
        getLinearScale();
      JCLinearScale.Orientation orientation = scale.getOrientation();
      Rectangle2D r = scale.getScaleSize();

      for (int i = 0; i < componentCount; i++)
      {
        component = container.getComponent(i);
        // Each container child is matched to its constraint by index in the components list, so
        // the two lists must stay aligned.
        int componentIndex = components.indexOf(component);
        LinearConstraint constraint = (LinearConstraint) constraints.
          elementAt(componentIndex);
        double extent = constraint.getExtent();
        double x = 0;
        double y = 0;
        int width = component.getPreferredSize().width;
        int height = component.getPreferredSize().height;
        // An extent of Double.MAX_VALUE leaves the component at the origin instead of placing it
        // on the scale.
        if (extent != Double.MAX_VALUE)
        {
          // Converts the 0 to 100 position to a fraction: 50 puts the centre halfway along the
          // scale.
          double pos = constraint.getPositionAsDouble() / 100.0;
          double posX = 0;
          double posY = 0;
          if (orientation == JCLinearScale.Orientation.VERTICAL)
          {
            // On a vertical scale extent measures across the width and position runs down the
            // height; horizontal swaps the two.
            posX = r.getX() + (r.getWidth() * extent);
            posY = r.getY() +
              (pos * r.getHeight());
          }
          else
          {
            posX = r.getX() +
              (pos * r.getWidth());
            posY = r.getY() + (r.getHeight() * extent);
          }

          // Calculate x and y. Note values are that of the upper-left corner.
          x = posX - (double) width / 2.;
          y = posY - (double) height / 2.;
        }
        // Casting truncates toward zero, so fractional centres lose up to one pixel.
        component.setBounds( (int) x, (int) y, width, height);
      }
    }
  }
}
// end of file
