package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point4d;
import javax.vecmath.Vector3d;

/**
 *  The JCPlotCube class represents the visual aspects of the plot region.
 *  It includes a ceiling, a floor, and four walls. <br><br>
 *  The three dimensions of the plot cube can be scaled relative to each other.<br><br>
 *
 * Note:  all changes made to the plot cube are performed through the
 * plot cube container (accessed with <code>JCChart3dArea.getPlotCube()</code>).
 *
 * @see com.klg.jclass.chart3d.JCChart3dArea JCChart3dArea
 **/
public class JCPlotCube
    extends ParentTrackChange
{
  static final long serialVersionUID = -5542417106751358122L;

  /**
   * area is the container class for the bar chart.  It is used to provide a
   * method of accessing, and drawing on, methods and members associated with
   * the container.
   */
  protected JCChart3dArea area = null;
    /**
     * xScale is used to keep track of variant scaling of the dimensions of the
     * bar chart.  The other dimension attributes are {@link #yScale yScale}
     * and {@link #zScale zScale}.  These are the user-specified scalings.
     * @see #setXScale
     */
  protected double xScale = 1.0;
    /**
     * yScale is used to keep track of variant scaling of the dimensions of the
     * bar chart.  The other dimension attributes are {@link #xScale xScale}
     * and {@link #zScale zScale}.  These are the user-specified scalings.
     * @see #setYScale
     */
  protected double yScale = 1.0;
    /**
     * zScale is used to keep track of variant scaling of the dimensions of the
     * bar chart.  The other dimension attributes are {@link #xScale xScale}
     * and {@link #yScale yScale}.  These are the user-specified scalings.
     * @see #setZScale
     */
  protected double zScale = 1.0;
    /**
     * ceiling is a JCProjection object used to organize the 2d information
     * to be projected onto the ceiling of the PlotCube.
     * @see JCProjection
     * @see #setCeiling
     */
  protected JCProjection ceiling = null;
    /**
     * floor is a JCProjection object used to organize the 2d information
     * to be projected onto the floor of the PlotCube.
     * @see JCProjection
     * @see #setFloor
     */
  protected JCProjection floor = null;
    /**
     * background is the Color for drawing internal parts of the
     * plot cube. Typically this is used to create a 3D appearance
     * by drawing the faces of cubes a different color than the edges.  If
     * the background is null then it is made to match the container bar chart.
     *
     * @see #setBackground
     *
     **/
  protected Color background = null;    // BACKGROUND OF PLOT CUBE
    /**
     * foreground is the Color for drawing the edges of the
     * plot cube. Typically this is used to create
     * 3 dimensional images. The foreground color should be a color
     * that contrasts with the face colors.  If
     * the foreground is null then it is made to match the container bar chart.
     *
     * @see #setForeground
     *
     **/
  protected Color foreground = null;    // FOREGROUND OF PLOT CUBE
  protected double 	xNormalizedScale = 1.0;		// normalized scaling (maximum of 1) of the X, ...
  protected double 	yNormalizedScale = 1.0;		// ... Y, ...
  protected double 	zNormalizedScale = 1.0; // ... and Z dimensions; these are computed whenever
							// the dimensions change

  private ScreenPoint[] pts = new ScreenPoint[13];
  /**
   * Slots in pts: 0-7 are cube corners, 8-10 the corner marker and 11-12 the axis line ends. In
   * the 2D box, 0-3 are the outline corners and 4 repeats 0. pt is scratch overwritten by every
   * setPoint call.
   */
  private Point4d pt = new Point4d();


    /**
     * Instantiates a JCPlotCube.  The container must be set using {@link
     * #setChart3dArea setChart3dArea} before it can be used.
     *
     **/
  public JCPlotCube()
  {
  }


  /**
   * Instantiates a JCPlotCube with the given container.
   * @param area a JCChart3dArea reference to the container bar chart.
   **/
  public JCPlotCube (JCChart3dArea area) {
      this.area = area;
      addParent (area);
  }


  /**
   * Scales are stored without the positive check the setters apply. this(area) must run first so
   * normalizeScales sees the container's projection mode.
   */
  JCPlotCube (JCChart3dArea area, double xScale, double yScale, double zScale,
                 Color background, Color foreground)
  {
    this (area);
    this.xScale  =   xScale;
    this.yScale  =   yScale;
    this.zScale  =   zScale;
    this.background = background;	this.foreground = foreground;
    normalizeScales();
  }


  /**
   * Returns a JCChart3dArea indicating the container.
   * @return A JCChart3dArea reference to the container JCChart3dArea.
   **/
  public JCChart3dArea getChart3dArea() {
      return area;
  }


  /**
   * Sets the container.
   * @param n a JCChart3dArea reference to the new container JCChart3dArea object
   **/
  public void setChart3dArea(JCChart3dArea n) {
      if (area == n) {
	  return;
      }
      // All earlier parents are dropped, so the new area is the only one receiving change notices.
      area = n;
      clearParents ();
      addParent (area);
      callParentSetChanged (true, 2);
  }

  /**
   * Sets the scaling factor for the X (left-to-right) dimension of the bar chart.
   * This method is used to distort the dimensions of the area bar chart to
   * serve some special purpose.
   *
   * <p>The 3 dimensions are combined into one canonical unit length dimension
   * (the length is 2.0 since the space is 2 units on each side) and a set
   * of 3 multipliers, each less than or equal to 1.0.  The special case of
   * all three multipliers equal to 1.0 corresponds to each of the 3
   * real world dimensions appearing to be the same length (1.0) in graphics space.
   * The multipliers are {@link #getXNormalizedScale xNormalizedScale},
   * {@link #getYNormalizedScale yNormalizedScale}, and
   * {@link #getZNormalizedScale zNormalizedScale}.
   *
   * @param scale - the new X scale factor; must be positive.
   * @see #setYScale
   * @see #setZScale
   * @exception java.lang.IllegalArgumentException Value must be positive.
   **/


  public void setXScale(double scale) {
      // The equality check comes before validation, so repeating the current value returns quietly
      // and sends no change notice.
      if (xScale == scale) {
	  return;
      }
      if (scale > 0.0) {
	  xScale = scale;
	  normalizeScales();
	  callParentSetChanged (true, 2);
      } else {
	  throw new IllegalArgumentException (LocaleBundle.string("Invalid value. Must be positive."));
      }
  }


  /**
   * Gets the scaling factor for the X (left-to-right) dimension of the bar chart.
   * @return The current xScale value.
   * @see #setXScale
   **/

  public double getXScale() {
    return  xScale;
  }

  /**
   * Gets the normalized scaling factor for the X (left-to-right) dimension of the bar chart.
   * @return The current normalized xScale value.
   * @see #setXScale
   **/

  public double getXNormalizedScale() {
    return  xNormalizedScale;
  }

    /**
     * Sets the scaling factor for the Y (front-to-back) dimension of the bar chart.
     * This method is used to distort the dimensions of the area bar chart to
     * serve some special purpose.
     *
     * <p>The 3 dimensions are combined into one canonical unit length dimension
     * (the length is 2.0 since the space is 2 units on each side) and a set
     * of 3 multipliers, each less than or equal to 1.0.  The special case of
     * all three multipliers equal to 1.0 corresponds to each of the 3
     * real world dimensions appearing to be the same length (1.0) in graphics space.
     * The multipliers are {@link #getXNormalizedScale xNormalizedScale},
     * {@link #getYNormalizedScale yNormalizedScale}, and
     * {@link #getZNormalizedScale zNormalizedScale}.
     *
     * @param scale - the new Y scale factor; must be positive.
     * @see #setXScale
     * @see #setZScale
     * @exception java.lang.IllegalArgumentException Value must be positive.
     **/
  public void setYScale(double scale) {
      if (yScale == scale) {
	  return;
      }
      if (scale > 0.0) {
	  yScale = scale;
	  normalizeScales();
	  callParentSetChanged (true, 2);
      } else {
	  throw new IllegalArgumentException (LocaleBundle.string("Invalid value. Must be positive."));
      }
  }

  /**
   * Gets the scaling factor for the Y (front-to-back) dimension of the bar chart.
   * @return The current yScale value.
   * @see #setYScale
   **/

  public double getYScale()
  {
    return  yScale;
  }


  /**
   * Gets the normalized scaling factor for the Y (front-to-back) dimension of the bar chart.
   * @return The current normalized yScale value.
   **/

  public double getYNormalizedScale()
  {
    return  yNormalizedScale;
  }

    /**
     * Sets the scaling factor for the Z (top-to-bottom) dimension of the bar chart.
     * This method is used to distort the dimensions of the area bar chart to
     * serve some special purpose.
     *
     * <p>The 3 dimensions are combined into one canonical unit length dimension
     * (the length is 2.0 since the space is 2 units on each side) and a set
     * of 3 multipliers, each less than or equal to 1.0.  The special case of
     * all three multipliers equal to 1.0 corresponds to each of the 3
     * real world dimensions appearing to be the same length (1.0) in graphics space.
     * The multipliers are {@link #getXNormalizedScale xNormalizedScale},
     * {@link #getYNormalizedScale yNormalizedScale}, and
     * {@link #getZNormalizedScale zNormalizedScale}.
     *
     * @param scale - the new Z scale factor; must be positive.
     * @see #setXScale
     * @see #setYScale
     * @exception java.lang.IllegalArgumentException Value must be positive.
     **/

  public void setZScale(double scale) {
      if (zScale == scale) {
	  return;
      }
      if (scale > 0.0) {
	  zScale = scale;
	  normalizeScales();
	  callParentSetChanged (true, 2);
      } else {
	  throw new IllegalArgumentException (LocaleBundle.string("Invalid value. Must be positive."));
      }
  }


  /**
   * Gets the scaling factor for the Z (top-to-bottom) dimension of the bar chart.
   * @return The current zScale value.
   * @see #setZScale
   **/

  public double getZScale()
  {
    return  zScale;
  }


  /**
   * Gets the normalized scaling factor for the Z (top-to-bottom) dimension of the bar chart.
   * @return The current normalized zScale value.
   * @see #getZScale
   **/

  public double getZNormalizedScale ()
  {
    return  zNormalizedScale;
  }

  /**
   * Divides every scale by the largest, so the biggest becomes 1.0. With x=2, y=1, z=4 this gives
   * 0.5, 0.25, 1.0. In projection mode z is left out of the maximum and fixed at 1.0, giving 1.0,
   * 0.5, 1.0. Must run again whenever a scale or the projection mode changes.
   */
  protected void normalizeScales ()	{
      boolean projections = area != null && area.getChart3d().isProjection ();

      double maxScale = Math.max (xScale, yScale);

      if (!projections)
          maxScale = Math.max (maxScale, zScale);
      xNormalizedScale = xScale / maxScale;
      yNormalizedScale = yScale / maxScale;
      zNormalizedScale = projections ? 1.0 : zScale / maxScale;
  }

  /**
   * Sets the background color to be used to fill the face of a cube solid in
   * the plot cube.
   * @param n the Color to be used to fill the cube faces.
   **/
  public void setBackground(Color n) {
      // Colors are compared by reference, so an equal but distinct Color still triggers a change
      // notice.
      if (background == n) {
	  return;
      }
      background = n;
      callParentSetChanged (true, 1);
  }


  /**
   * Gets the background color of the plot cube.
   * @return The current background color.
   * @see #setBackground
   **/

  public Color getBackground()
  {
    return  background;
  }


  /**
   * Sets the frontground color of the plot cube.  This color is generally
   * used to show the edges of the cube solid.  This is done so that the edges
   * of the cube run draw with high contrast from the interior.
   * @param n the new frontground color.
   **/
  public void setForeground (Color n) {
      if (foreground == n) {
	  return;
      }
      foreground = n;
      callParentSetChanged (true, 1);
  }


  /**
   * Gets the foreground color of the plot cube.
   * @return The current foreground color.
   * @see #setForeground
   **/
  public Color getForeground() {
    return  foreground;
  }

  /**
   * Order of choice: the explicit background color, then the area's fill style if the area is
   * opaque, then the chart's if the chart is opaque, then the area's background color. With no
   * area the result is white. A returned shared fill style has its anchor rectangle moved to that
   * component's drawing area.
   */
  public JCFillStyle getDrawBackground () {
      Color col = background;
      if (col == null) {
	  if (area != null) {
	      col = area.getBackground ();

	      JCFillStyle fillStyle = area.getFillStyle ();
	      if (fillStyle != null && area.isOpaque ()) {
		  fillStyle.updateAnchorRect (GraphicsUtil.getDrawingArea (area, null));
		  return fillStyle;
	      }
	      JCChart3d     chart       = area.getChart3d ();
	      JCFillStyle   fillStyleCh = chart.fillStyle;
	      if (fillStyleCh != null && chart.isOpaque ()) {
		  fillStyleCh.updateAnchorRect (GraphicsUtil.getDrawingArea (chart, null));
		  return fillStyleCh;
	      }
	  } else {
	      col = Color.white;
	  }
      }
      return new JCFillStyle (col, 1);
  }

  /**
   * Returns null when neither a foreground nor an area is set.
   */
  public Color getDrawForeground () {
      Color col = foreground;
      if (col == null && area != null) {
	  col = area.getForeground ();
      }
      return col;
  }



  /**
   * Assigns a JCProjection to the ceiling of the plot cube.  The
   * JCProjection is used to organize the 2d information projected onto the
   * ceiling.
   * @param proj a JCProjection for the ceiling of the PlotCube.
   * @exception java.lang.IllegalArgumentException Value can not be null.
   * @see JCProjection
   * @see #getCeiling
   **/
  public void setCeiling(JCProjection proj) {
      if (ceiling == proj) {
	  return;
      }
      if (proj != null) {
          ceiling = proj;
          // The projection's parent becomes this cube, so a projection shared between cubes
          // reports to whichever set it last.
          ceiling.parent = this;
	  callParentSetChanged(true, 1);
      } else {
	  throw new IllegalArgumentException (LocaleBundle.string("Invalid value. Cannot be null."));
      }
  }


  /**
   * Gets the JCProjection for the ceiling of the plot cube.
   * @return the JCProjection for the ceiling of the PlotCube.
   * @see JCProjection
   * @see #setCeiling
   **/

  public JCProjection getCeiling()
  {
    return  ceiling;
  }


  /**
   * Assigns a JCProjection to the floor of the plot cube.  The
   * JCProjection is used to organize the 2d information projected onto the
   * floor.
   * @param proj a JCProjection for the floor of the PlotCube
   * @exception java.lang.IllegalArgumentException Value can not be null.
   * @see #getFloor
   **/

  public void setFloor(JCProjection proj)
  {
      if (floor == proj) {
	  return;
      }
      if (proj != null) {
          floor = proj;
          floor.parent = this;
	  callParentSetChanged(true, 1);
      } else {
	  throw new IllegalArgumentException (LocaleBundle.string("Invalid value. Cannot be null."));
      }
  }


  /**
   * Gets the JCProjection for the floor of the plot cube.
   * @return the JCProjection for the floor of the PlotCube.
   * @see JCProjection
   * @see #setFloor
   **/
  public JCProjection getFloor()
  {
    return  floor;
  }

  public boolean hasCeilingProjection() {
      return ceiling != null && (ceiling.isContoured () || ceiling.isZoned ());
  }
  public boolean hasFloorProjection() {
      return floor != null && (floor.isContoured () || floor.isZoned ());
  }

  public boolean hasProjections() {
      return hasCeilingProjection () || hasFloorProjection ();
  }



// call this first to draw the faces and edges
  protected void drawBoundingBox(Graphics g, boolean firstBoundingBoxPass) {
      // Without projection only the first pass draws, and it draws the whole 3D box. In projection
      // mode the first pass fills and the second outlines.
      if (area == null || !area.getChart3d().isProjection()) {
	  if (firstBoundingBoxPass) {
	      draw3dBoundingBox(g);
	  }
	  return;
      }
      draw2dBoundingBox(g, firstBoundingBoxPass);
  }

  /**
   * Transforms the homogeneous point (x, y, z, 1) and stores its rounded screen x and y in slot
   * ptPlace, creating the slot on first use.
   */
  protected void setPoint (int ptPlace, Matrix4d trans, double x, double y, double z) {
      pt.set (x, y, z, 1.0);
      Transform.transformPoint(trans, pt);
      if (pts[ptPlace] == null) {
	  pts[ptPlace] = new ScreenPoint();
      }
      pts[ptPlace].setXPixel((int)Math.round(pt.x));
      pts[ptPlace].setYPixel((int)Math.round(pt.y));
  }

  /**
   * An unset slot, such as 11 and 12 after an unknown axisIsLeft, is skipped instead of drawn.
   */
  protected void drawLine(Graphics g, int pt1Place, int pt2Place)
  {
    if (pts[pt1Place] == null)
      return;
    int x1 = (int)pts[pt1Place].getXPixel(),
        y1 = (int)pts[pt1Place].getYPixel();
    if (pts[pt2Place] == null)
      return;
    g.drawLine(x1, y1, (int)pts[pt2Place].getXPixel(), (int)pts[pt2Place].getYPixel());
  }

  protected void drawEdge(Graphics g, int edgeNum) {
      drawLine(g, Cube.edges[edgeNum][0], Cube.edges[edgeNum][1]);
  }

  protected void draw3dBoundingBox(Graphics g) {
      if (area == null) {
	  return;
      }
      int[] xPoss = new int[4], yPoss = new int[4];
      int j;

      Transform tr = area.getTransform();

      Matrix4d trans = new Matrix4d();
      trans.mul(tr.getScreen(), tr.getPerspective());
      trans.mul(tr.getRotation());

      Transform.scaleMatrix(trans, getXNormalizedScale(), getYNormalizedScale(), getZNormalizedScale());

      // All eight corners must be set here, because the face fill below reads slots 0-7 directly.
      for (int i = 0; i < 8; i++) {
	  setPoint (i, trans, Cube.points[i][0], Cube.points[i][1], Cube.points[i][2]);
      }

      (new JCFillStyle(Color.white, 1)).resetGraphics(g);
      (new JCLineStyle(1, Color.black, 1)).resetGraphics(g);

      Cube cube = area.getCube();
      if (background != null) {
	  g.setColor(background);

	  // Only faces the cube flags as visible are filled, and this happens before the edges so
	  // lines stay on top.
	  for (int face = 0; face < 6; face++) {
	      if (cube.faceVisible[face]) {
		  for (j = 0; j < 4; j++) {
		      int pt = Cube.faces[face][j];
		      xPoss[j] = (int)pts[pt].getXPixel();
		      yPoss[j] = (int)pts[pt].getYPixel();
		  }
		  g.fillPolygon(xPoss, yPoss, 4);
	      }
	  }
      }
      g.setColor(getDrawForeground());
      for (int i = 0; i < 12; i++)
	  if (cube.drawEdge[i])
	      drawEdge(g, i);
  }

  /**
   * Draws edges the cube left out of the main pass, but only where the axis of that edge group is
   * showing. Edges 0-3 go with axis 1, 4-7 with axis 2 and 8-11 with axis 3.
   */
  protected void finishEdges (Graphics g) {
      if (area == null) {
	  return;
      }
      boolean shown = false;
      Cube cube = area.getCube();

      (new JCLineStyle (1, Color.black, 1)).resetGraphics (g);
      g.setColor (getDrawForeground());
      for (int i = 0; i < 12; i++) {
	  if (!cube.drawEdge[i]) {
	      switch (i / 4) {
	      case 0:
		  shown = area.getAxis (1).isShowing();
		  break;
	      case 1:
		  shown = area.getAxis (2).isShowing();
		  break;
	      case 2:
		  shown = area.getAxis (3).isShowing();
		  break;
	      }
	      if (shown) {
		  drawEdge (g, i);
	      }
	  }
      }
  }

  /**
   * Projection mode flattens the box to the four even-indexed corners at z = 0, with no
   * perspective. Points are computed only on the first pass, so the outline pass depends on an
   * earlier first pass with the same transform.
   */
  protected void draw2dBoundingBox(Graphics g, boolean firstBoundingBoxPass)
  {
    if (area == null)
      return;
    Transform tr = area.getTransform();
    Matrix4d trans = null;
    if (firstBoundingBoxPass) {
      trans = new Matrix4d();
      trans.mul(tr.getScreen(), tr.getRotation());
      Transform.scaleMatrix(trans, getXNormalizedScale(), getYNormalizedScale(), getZNormalizedScale());
      for (int i = 0; i < 4; i++) {
	  setPoint (i, trans, Cube.points[2*i][0], Cube.points[2*i][1], 0.0);
      }
      // Slot 4 repeats corner 0 so the outline loop from i to i + 1 closes.
      setPoint (4, trans, Cube.points[0][0], Cube.points[0][1], 0.0);
    }

    (new JCFillStyle(Color.white, 1)).resetGraphics(g);
    (new JCLineStyle(1, Color.black, 1)).resetGraphics(g);

    if (firstBoundingBoxPass && background != null) {
	g.setColor(background);
	int[] xPoss = new int[4], yPoss = new int[4];
	for (int i = 0; i < 4; i++) {
	    xPoss[i] = (int)pts[i].getXPixel();
	    yPoss[i] = (int)pts[i].getYPixel();
	}
	g.fillPolygon(xPoss, yPoss, 4);
    }

    if (!firstBoundingBoxPass) {
	g.setColor(getDrawForeground());
	for (int i = 0; i < 4; i++) {
	    g.drawLine(pts[i].getXPixel(), pts[i].getYPixel(), pts[i + 1].getXPixel(), pts[i + 1].getYPixel());
	}
    }
  }


  /**
   * Recomputes every point from the current transform. Edges are thin when the cube draws them or
   * in projection mode, and bold (width 3) otherwise.
   */
  protected void updateBoundingBox(Graphics g, int axisIsLeft, int eyeX, int eyeY)
  {
    if (area == null)
      return;
    JCLineStyle thinln = new JCLineStyle(1, area.getBackground(), 1),
                boldln = new JCLineStyle(1, area.getBackground(), 3);
    Cube cube = area.getCube();

    Transform tr = area.getTransform();
    Matrix4d trans = new Matrix4d();
    trans.mul(tr.getScreen(), tr.getPerspective());
    trans.mul(tr.getRotation());

    Transform.scaleMatrix(trans, getXNormalizedScale(), getYNormalizedScale(), getZNormalizedScale());
    for (int i = 0; i < 8; i++)
        setPoint (i, trans, Cube.points[i][0], Cube.points[i][1], Cube.points[i][2]);

    // Slots 8-10 form a small marker at the (-1, -1, -1) corner: two strokes 0.2 long along x and
    // y.
    setPoint (8, trans, -0.8, -0.8, -1.0);
    setPoint (9, trans, -0.8, -1.0, -1.0);
    setPoint (10, trans, -1.0, -0.8, -1.0);

    // axisIsLeft 1, 2 or 3 draws a line through the center along x, y or z, reaching 1.5 each way.
    // 4 joins the center to the eye position given in pixels. Any other value clears both ends, so
    // no line is drawn.
    switch (axisIsLeft)
    {
      case 1:
	  setPoint (11, trans, -1.5, 0.0, 0.0);
	  setPoint (12, trans, 1.5, 0.0, 0.0);
	  break;
      case 2:
	  setPoint (11, trans, 0.0, -1.5, 0.0);
	  setPoint (12, trans, 0.0, 1.5, 0.0);
	  break;
      case 3:
	  setPoint (11, trans, 0.0, 0.0, -1.5);
	  setPoint (12, trans, 0.0, 0.0, 1.5);
	  break;
      case 4:
	  setPoint (11, trans, 0.0, 0.0, 0.0);
	  if (pts[12] == null)
	      pts[12] = new ScreenPoint();
	  pts[12].setXPixel (eyeX);
	  pts[12].setYPixel (eyeY);
	  break;
      default:
	  pts[11] = null;
	  pts[12] = null;
	  break;
    }

    // The line colors given at construction are replaced here by the area foreground.
    thinln.setColor (area.getForeground ());
    boldln.setColor (area.getForeground ());
    for (int edge = 0; edge < 12; edge++) {
	if (cube.drawEdge[edge] || area.getChart3d ().isProjection ()) {
	    thinln.updateGraphics (g);
	} else {
	    boldln.updateGraphics (g);
	}
	drawEdge(g, edge);
    }
    thinln.updateGraphics(g);
    drawLine(g, 8, 9);
    drawLine(g, 8, 10);
    drawLine(g, 11, 12);
  }

  public void createParallelProjection (BufferedImage img, JCProjection proj) {
      createParallelProjection (img, proj, getDrawBackground());
  }
  public void createParallelProjection (BufferedImage img, JCProjection proj, JCFillStyle background) {
      createParallelProjection (img, proj, 0, 0, img.getWidth(), img.getHeight(), background);
  }
  /**
   * Redraws the contours flat into img by mapping the axis dataports onto the rectangle (x, y, w,
   * h). area must be set, and only data view 0 is used. The transform's absolute matrix, view
   * matrix and eye position are replaced. The contour flags are restored at the end.
   */
  public void createParallelProjection (BufferedImage img, JCProjection proj, int x, int y, int w, int h, JCFillStyle background) {

      Chart3dDataView dataView = area.getChart3d ().getDataView(0);
      JCContour contour = dataView.getContour ();
      Chart3dGridData elevationData = (Chart3dGridData) dataView.getElevationData ();

      JCAxis xAxis = area.getAxis(1);
      JCAxis yAxis = area.getAxis(2);

      double min = xAxis.getMin ();
      double minZ = yAxis.getMin ();
      double length = xAxis.getMax () - xAxis.getMin ();

      double xMin = xAxis.getDataportMin ();
      double yMin = yAxis.getDataportMin ();
      double xLength = xAxis.getDataportMax () - xAxis.getDataportMin ();
      double yLength = yAxis.getDataportMax () - yAxis.getDataportMin ();

      // temporarily simulate an entire plot at -1,-1 to 1,1 when in fact
      // it covers the full area of the image
      //
      // first get the scale factor so that the dataport covers the viewport

      double xScale = 2 / xLength;
      // With a dataport from 0 to 10, the scale is 0.2 and the translate below is -1, so 0 maps to
      // -1 and 10 to 1.
      double yScale = 2 / yLength;

      // then get the translate factor so that 0 maps to the dataport minimum

      double xTr = -1 - xMin * xScale;
      double yTr = -1 - yMin * yScale;

      // finally, create the matrix_proj...

      Matrix4d proj_matrix = new Matrix4d();
      proj_matrix.setIdentity ();
      proj_matrix.m00 = xScale;         // draw points at the correct size,
      proj_matrix.m03 = xTr;
      proj_matrix.m11 = yScale;         // but move them to the origin first
      proj_matrix.m13 = yTr;
      proj_matrix.m22 = 1; 	// ignore the zscale, too

      // and temporarily reset the view matrix to stretch the entire
      // image to fit the rectangle

      Matrix4d view_matrix = new Matrix4d();
      view_matrix.setIdentity ();
      // Maps -1..1 onto x..x+w and flips y. With x=0 and w=200, m00=100 and m03=100, so -1 goes to
      // 0 and 1 to 200. Integer division drops half a pixel on odd sizes.
      view_matrix.m00 = w / 2;
      view_matrix.m03 = x + w / 2;
      view_matrix.m11 = -h / 2;
      view_matrix.m13 = h / 2 + y;

      // finally set both the absolute and view matrices

      Matrix4d view = new Matrix4d ();
      view.mul (view_matrix, proj_matrix);

      area.getTransform ().absolute = proj_matrix;
      area.getTransform ().view = view;

      area.getTransform ().eyePosition = new Point4d (0.0, 0.0, 1.0, 1.0);

      boolean contoursWereContoured = contour.isContoured(),
              contoursWereZoned = contour.isZoned();

      // Flags are switched before the precompute calls below so those calls run with the
      // projection's settings.
      contour.setContouredNoUpdate (proj.isContoured());
      contour.setZonedNoUpdate (proj.isZoned());

      elevationData.precomputePoints();
      elevationData.calcAnnoLimits();
      contour.precompContours();

	  // everything set up correctly, so try to create a new image

	  Graphics2D g = img.createGraphics ();

	  // A null fill style falls back to white.
	  if (background == null) {
	      background = new JCFillStyle (Color.white, 1);
	  }
	  background.fillRect (g, x, y, w, h);
	  background.updateAnchorRect (null);

	  // Pixel offset of the axis minimum inside the dataport: axis min 2, dataport 0..10 and w=200
	  // give 40.
	  double minPixel = ((min - xMin) / xLength) * w;
	  double lenPixel = length / xLength * w;
	  double zMinPixel = 0;
	  double zLenPixel = (yLength - minZ + yMin) * (h / yLength);

	  g.setClip ((int)Math.rint (minPixel), (int)Math.rint (zMinPixel),
		  (int)Math.rint (minPixel + lenPixel), (int)Math.rint (zMinPixel + zLenPixel));

	  contour.draw3dZones (g);
	  contour.drawContours (g);

	  area.getTransform().computeTransformations (g);

	  g.dispose ();

	  // finally reset all the changed states

	  contour.setZonedNoUpdate (contoursWereZoned);
	  contour.setContouredNoUpdate (contoursWereContoured);

	  elevationData.precomputePoints();
	  contour.precompContours();
  }

  /**
   * Draws the floor or ceiling projection by flattening the absolute matrix in place. m22 = 0
   * drops z, and m23 places the plane at -zNormalizedScale for the floor or +zNormalizedScale for
   * the ceiling. The matrix and contour flags are restored afterwards. Each change is followed by
   * recomputing the view matrix, points and contours.
   */
  protected void drawProjection (Graphics g, boolean floorProjection) {
      if (area == null) {
	  return;
      }
      // The chosen side must have a projection set, since proj is used without a null check.
      JCProjection proj = floorProjection ? floor : ceiling;

      Chart3dDataView dataView = area.getChart3d().getDataView(0);
      JCContour contour = dataView.getContour();
      Chart3dGridData elevationData = (Chart3dGridData) dataView.getElevationData();
      Transform tr = area.getTransform();

      Matrix4d view = tr.getAbsolute ();

      // Returns before touching the matrix or flags, so nothing needs restoring on this path.
      if (!dataView.isDataDrawn()) {
	  return;
      }

      double saveM22 = view.m22;
      double saveM23 = view.m23;
      boolean contoursWereContoured = contour.isContoured(),
		contoursWereZoned = contour.isZoned();

      view.m22 = 0;				// flat view, draw from a distance
      view.m23 = floorProjection ? -zNormalizedScale : zNormalizedScale;    // for floor, draw from below

      contour.setContouredNoUpdate (proj.isContoured());
      contour.setZonedNoUpdate (proj.isZoned());

      // update stuff that uses view matrix
      tr.computeViewMatrix();
      elevationData.precomputePoints();
      contour.precompContours();

      // paint the zones
      contour.draw3dZones(g);
      contour.drawContours(g);

      view.m22 = saveM22;			// restore parts of view matrix
      view.m23 = saveM23;

      contour.setContouredNoUpdate (contoursWereContoured);
      contour.setZonedNoUpdate (contoursWereZoned);

      tr.computeViewMatrix();			// update things that used view matrix
      elevationData.precomputePoints();
      contour.precompContours();
  }

    protected void drawGridLines (Graphics g) {
      if (area == null) {
	  return;
      }
      JCAxis axisX = area.getAxis(1);
      JCAxis axisY = area.getAxis(2);
      JCAxis axisZ = area.getAxis(3);
      Transform tr = area.getTransform();
      Cube cube = area.getCube ();
      // A grid is on when its plane mask is nonzero. In projection mode z grids are ignored and no
      // perspective is applied.
      boolean xVis = axisX.getGridLines().getPlaneMask () > 0;
      boolean yVis = axisY.getGridLines().getPlaneMask () > 0;
      boolean zVis = axisZ.getGridLines().getPlaneMask () > 0;
      boolean visGrid = xVis || yVis;

      if (!area.getChart3d().isProjection()) {
	  visGrid = visGrid || zVis;
      }
      if (!visGrid) {
	  return;
      }

      Vector3d[] vec = new Vector3d[3];
      for (int i = 0; i < 3; i++)
	  vec[i] = new Vector3d();
      Point3d start = new Point3d();
      Matrix4d trans = new Matrix4d();

      if (area.getChart3d().isProjection()) {
	  trans.mul(tr.getScreen(), tr.getRotation());
      } else {
	  trans.mul(tr.getScreen(), tr.getPerspective());
	  trans.mul(tr.getRotation());
      }

      Transform.scaleMatrix(trans, getXNormalizedScale(), getYNormalizedScale(), getZNormalizedScale());

    double[] pt;
      for (int face = 0; face <= 5; face++) {
	  if (cube.faceVisible[face]) {
	      for (int vecPtr = 0; vecPtr < 3; vecPtr++) {
		  int ptWanted = Cube.faces[face][vecPtr];
		  pt = Cube.points[ptWanted];
		  vec[vecPtr].set(pt[0], pt[1], pt[2]);
		  if (vecPtr == 0) {
		      start.set(vec[vecPtr]);
		  }
	      }
	      // Order matters: vec[2] becomes p2 - p1 before vec[1] is overwritten with p1 - p0. Their
	      // cross product is the face normal, made absolute so only its size along each axis
	      // counts.
	      vec[2].sub(vec[1]);
	      vec[1].sub(vec[0]);
	      vec[0].cross(vec[1], vec[2]);
	      vec[0].absolute ();
	      // pick the grid plane mask from the dominant component of the face normal
	      int plane;
	      if (vec[0].x > Math.max(vec[0].y, vec[0].z)) {
		  // 60 sets bits 2-5, so a face whose normal points along x gets Y and Z grid lines.
		  plane = 60;
	      } else if (vec[0].y > Math.max(vec[0].x, vec[0].z)) {
		  // 51 sets bits 0-1 and 4-5, giving X and Z grid lines.
		  plane = 51;
	      } else {
		  // 15 sets bits 0-3, giving X and Y grid lines. Ties between normal components also land
		  // here.
		  plane = 15;
	      }
	      // Bits 0-1 belong to the X axis, bits 2-3 to Y and bits 4-5 to Z.
	      if ((plane & 3) > 0 && axisX.isShowing () && xVis) {
		  axisX.getGridLines ().drawGridFace (g, trans, plane, start);
	      }
	      if ((plane & 0xc) > 0 && axisY.isShowing () && yVis) {
		  axisY.getGridLines ().drawGridFace (g, trans, plane, start);
	      }
	      if ((plane & 0x30) > 0 && axisZ.isShowing () && zVis) {
		  axisZ.getGridLines ().drawGridFace (g, trans, plane, start);
	      }
	  }
      }
  }
}
