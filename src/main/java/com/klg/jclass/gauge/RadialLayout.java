package com.klg.jclass.gauge;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public class RadialLayout extends GaugeLayout implements Serializable
{
  static final long serialVersionUID = -7628614352061334896L;

  public RadialLayout()
  {
    super();
  }

  /** layoutContainer() is called whenever anything changes in the Container
   (the Gauge, Scale, Tick or Range) and the parts need to be laid out.
   Each component is centred on the point given by its constraint's angle
   and its extent relative to the scale's radius.

    @param container the container
  **/

  public void layoutContainer(Container container)
  {
    // if there is nothing in the container, we have nothing to do here
    if (components.size() <= 0)
    {
      return;
    }
    int componentCount = container.getComponentCount();
    Component component;

    // assume that all scales have the same LayoutManager
    RadialConstraint principalConstraint =
      (RadialConstraint) constraints.elementAt(0);
    if (principalConstraint == null)
    {
      return;
    }
    JCCircularGauge mainGauge = (JCCircularGauge) principalConstraint.
      getGauge();
    JCCircularScale scale = mainGauge.getCircularScale();
    double radius = scale.getRadius();

    for (int i = 0; i < componentCount; i++)
    {
      component = container.getComponent(i);
      int componentIndex = components.indexOf(component);
      RadialConstraint radConstraint =
        (RadialConstraint) constraints.elementAt(componentIndex);
      double extent = radConstraint.getExtent();
      // Extent is relative to the radius: 0.5 with radius 100 places the centre 50 pixels from the
      // middle.
      extent = extent * radius;
      double x = 0;
      double y = 0;
      int width = component.getPreferredSize().width;
      int height = component.getPreferredSize().height;
      // Calculate x and y. Note values are that of the upper-left corner
      if (radConstraint.getExtent() != Double.MAX_VALUE)
      {
        double arcAngle = radConstraint.getAngle();
        if (container instanceof JCCircularTick)
          // angles on ticks are relative to the scale's start angle
        {
          arcAngle += scale.getStartAngle();
        }
        arcAngle = GaugeUtil.toRadians(arcAngle);
        // Measured from the circle centre at (radius, radius); y is subtracted because screen y
        // grows downward while angles run counterclockwise.
        double upperLeftX = radius + (extent * Math.cos(arcAngle));
        double upperLeftY = radius - (extent * Math.sin(arcAngle));
        Rectangle2D.Double bounds =
          ( (JCCircularGauge) radConstraint.getGauge()).getArcBounds();
        // Offsets the point from arc coordinates into the gauge by the arc bounds origin.
        x = upperLeftX + bounds.x;
        y = upperLeftY + bounds.y;
        // Shifts by half the preferred size so the component is centred on the computed point.
        x = x - (double) width / 2.;
        y = y - (double) height / 2.;
      }

      component.setBounds( (int) x, (int) y, width, height);
    }
  }
}
