package com.klg.jclass.chart3d;

import java.io.Serializable;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point4d;

/**
* This class assumes that the plot area is a normalized cube.
* Classes at the cube rendering level should extend this class.
*/
public class Cube implements Serializable {

  /** @undocumented field for serialization **/
  static final long serialVersionUID = -5542417106751358122L;
  
  /**
  * Constants defining the edges in the cube.
  */
  public static final int YNEG_ZNEG = 0;
  /**
   * Edge constants name the two fixed coordinates; 0-3 run along X, 4-7 along Y, 8-11 along Z,
   * matching the rows of edges.
   */
  public static final int YNEG_ZPOS = 1;
  public static final int YPOS_ZNEG = 2;
  public static final int YPOS_ZPOS = 3;
  public static final int XNEG_ZNEG = 4;
  public static final int XNEG_ZPOS = 5;
  public static final int XPOS_ZNEG = 6;
  public static final int XPOS_ZPOS = 7;
  public static final int XNEG_YNEG = 8;
  public static final int XNEG_YPOS = 9;
  public static final int XPOS_YNEG = 10;
  public static final int XPOS_YPOS = 11;


  /**
  * Constants defining the faces in the cube.
  */
  public static final int FACE_LEFT = 0;
  /**
   * Face indices select rows of faces and slots of faceVisible.
   */
  public static final int FACE_RIGHT = 1;
  public static final int FACE_BOTTOM = 2;
  public static final int FACE_TOP = 3;
  public static final int FACE_FAR = 4;
  public static final int FACE_NEAR = 5;

  /**
  * Constants defining the number of features in a cube.
  */
  public static final int NUM_POINTS = 8;
  public static final int NUM_EDGES = 12;
  public static final int NUM_FACES = 6;
  public static final int NUM_POINTS_IN_FACE = 4;

  /**
  * Flags identifying the position in space relative
  * to the cube from which the cube is to be viewed.
  */
  public static final int VP_XMAX = 0x1;
  /**
   * Each axis has a MAX and a MIN bit; the masks test whether the eye lies outside the cube on
   * that axis at all.
   */
  public static final int VP_XMIN = 0x2;
  public static final int VP_YMAX = 0x4;
  public static final int VP_YMIN = 0x8;
  public static final int VP_ZMAX = 0x10;
  public static final int VP_ZMIN = 0x20;
  public static final int VP_XMASK = 0x3;
  public static final int VP_YMASK = 0xc;
  public static final int VP_ZMASK = 0x30;

  /**
  * Defines the eight corner points of the cube.
  */
  protected static final double[][] points = {
    {-1.0, -1.0, -1.0},
    {-1.0, -1.0,  1.0},
    {-1.0,  1.0,  1.0},
    {-1.0,  1.0, -1.0},
    { 1.0,  1.0, -1.0},
    { 1.0,  1.0,  1.0},
    { 1.0, -1.0,  1.0},
    { 1.0, -1.0, -1.0}
  };

  /**
  * Faces are defined in terms of point numbers.
  * See points above.
  */
  protected static final int[][] faces = {
    { 0, 1, 2, 3 },
    { 4, 5, 6, 7 },
    { 0, 7, 6, 1 },
    { 2, 5, 4, 3 },
    { 0, 3, 4, 7 },
    { 1, 6, 5, 2 }
  };

  /**
  * Edges are defined in terms of point numbers.
  * See points above.
  */
  protected static final int[][] edges = {
    { 0, 7 },
    { 1, 6 },
    { 3, 4 },
    { 2, 5 },
    { 0, 3 },
    { 1, 2 },
    { 7, 4 },
    { 6, 5 },
    { 0, 1 },
    { 3, 2 },
    { 7, 6 },
    { 4, 5 },
  };

  /**
  * Point number is used as index into the array.
  * See points above.
  * Values stored in the array correspond to edge number.
  */
  protected static final int[][] pointEdges = {
    { 0,  2,  8 },
    { 0,  3,  9 },
    { 4,  7,  9 },
    { 4,  6,  8 },
    { 5,  6, 10 },
    { 5,  7, 11 },
    { 1,  3, 11 },
    { 1,  2, 10 }
  };

  /**
  * Contains an entry for visibility for each face.
  */
  protected boolean[] faceVisible = null;

  /**
  * Contains an entry for annotated status for each edge.
  */
  protected boolean[] annotateEdge = null;

  /**
  * Contains an entry for drawn status for each edge.
  */
  protected boolean[] drawEdge = null;

  /**
   * Homogeneous copies of points, overwritten in place by calc3DAnnoEdges with the transformed
   * corners.
   */
  protected Point4d[] cubePoints = null;
  protected JCChart3dArea area = null;

  /**
   * All state arrays are sized here, so the calc methods can index them directly; area stays null
   * until set.
   */
  public Cube() {
    faceVisible = new boolean[Cube.NUM_FACES];
    annotateEdge = new boolean[Cube.NUM_EDGES];
    drawEdge = new boolean[Cube.NUM_EDGES];
    cubePoints = new Point4d[Cube.NUM_POINTS];

    /*
     * Initialize cubepoints.
     */
    for (int i=0; i < Cube.NUM_POINTS; i++)
      cubePoints[i] = new Point4d (points[i][0], points[i][1],
				   points[i][2], 1.0);
  }

  public Cube(JCChart3dArea area) {
    this();
    this.area = area;
  }

  public JCChart3dArea getChart3dArea() {
    return area;
  }
  public void setChart3dArea(JCChart3dArea area) {
    this.area = area;
  }
  
  protected Point4d[] getCubePoints() {
    return cubePoints;
  }
  protected boolean[] getFaceVisible() {
    return faceVisible;
  }
  public boolean[] getAnnotateEdge() {
    return annotateEdge;
  }
  protected boolean[] getDrawEdge() {
    return drawEdge;
  }

  /**
  * Our Y axis is reversed (positive Y is bottom of screen), so we have to perform
  * some swapping to make the edges appear in the opposite order.
  */
  protected boolean faceBackfacing(int f) {
    Point4d p = new Point4d();
    int[] xs = new int[Cube.NUM_POINTS_IN_FACE];
    int[] ys = new int[Cube.NUM_POINTS_IN_FACE];

    // area must be set before this call, or the lookups throw.
    Transform t = area.getTransform();
    Matrix4d m = new Matrix4d(t.getTextView());
    JCPlotCube cube = area.getPlotCube();
    Transform.scaleMatrix(m,
			  cube.getXNormalizedScale(),
			  cube.getYNormalizedScale(),
			  cube.getZNormalizedScale());

    for (int k=0; k<Cube.NUM_POINTS_IN_FACE; k++) {
      // Corners go in reverse slot order, e.g. k=0 fills slot 3, so the winding flips to offset
      // the downward screen Y.
      int cp = faces[f][k];
      p.set(points[cp][0], points[cp][1], points[cp][2], 1.0);
      Transform.transformPoint(m, p);
      xs[Cube.NUM_POINTS_IN_FACE-k-1] = (int)Math.round(p.x);
      ys[Cube.NUM_POINTS_IN_FACE-k-1] = (int)Math.round(p.y);
    }
    return JCChart3dUtil.backfacing(xs, ys);
  }

  /**
  * Determines on which sides of the plotcube the eye lies.
  */
  protected int findViewPosition() {
    int viewPosition = 0;
    // Dividing by the normalized scales maps the eye into the same -1..1 space as points.
    Point4d p = area.getTransform().getEyePosition();
    JCPlotCube cube = area.getPlotCube();
    
    // normalize the eye position
    double px = p.x/cube.getXNormalizedScale();
    double py = p.y/cube.getYNormalizedScale();
    double pz = p.z/cube.getZNormalizedScale();
    
    // see if any of the normalized eye positions are greater than 1.0 or less then -1.0
    if (px >= 1)
      viewPosition |= Cube.VP_XMAX;
    // Both bits of one axis cannot be set together, since px cannot be both >=1 and <=-1.
    if (px <= -1)
      viewPosition |= Cube.VP_XMIN;
    if (py >= 1)
      viewPosition |= Cube.VP_YMAX;
    if (py <= -1)
      viewPosition |= Cube.VP_YMIN;
    if (pz >= 1)
      viewPosition |= Cube.VP_ZMAX;
    if (pz <= -1)
      viewPosition |= Cube.VP_ZMIN;
    return viewPosition;
  }

  /**
  * Return true if the edge is a perimeter for the face.
  */
  protected boolean edgeInFace(int f, int e) {
    // An edge lies on a face only when both of its endpoints are among the face's four corners.
    boolean v1 = false;
    boolean v2 = false;
    for (int i=0; i<Cube.NUM_POINTS_IN_FACE; i++) {
      v1 = v1 || (faces[f][i] == edges[e][0]);
      v2 = v2 || (faces[f][i] == edges[e][1]);
    }
    return (v1 && v2);
  }

  /**
  * Calculate faces from defined eye view position.
  */
  protected void calcFace(int viewPosition) {
    // Every edge is drawn and every face shown by default; only the one face toward the eye is
    // hidden below.
    for (int i=0; i <= Cube.NUM_EDGES-1; i++) {
      annotateEdge[i] = false;
      drawEdge[i] = true;
    }
    for (int i=0; i <= Cube.NUM_FACES-1; i++) {
      faceVisible[i] = true;
    }
    // Only single-axis positions match a case; any other value leaves the defaults set above.
    switch (viewPosition) {
      case Cube.VP_XMAX:
	annotateEdge[6] = true;
	annotateEdge[7] = true;
	annotateEdge[10] = true;
	annotateEdge[11] = true;
	faceVisible[Cube.FACE_RIGHT] = false;
	break;
      case Cube.VP_XMIN:
	annotateEdge[4] = true;
	annotateEdge[5] = true;
	annotateEdge[8] = true;
	annotateEdge[9] = true;
	faceVisible[Cube.FACE_LEFT] = false;
	break;
      case Cube.VP_YMAX:
	annotateEdge[2] = true;
	annotateEdge[3] = true;
	annotateEdge[9] = true;
	annotateEdge[11] = true;
	faceVisible[Cube.FACE_TOP] = false;
	break;
      case Cube.VP_YMIN:
	annotateEdge[0] = true;
	annotateEdge[1] = true;
	annotateEdge[8] = true;
	annotateEdge[10] = true;
	faceVisible[Cube.FACE_BOTTOM] = false;
	break;
      case Cube.VP_ZMAX:
	annotateEdge[1] = true;
	annotateEdge[3] = true;
	annotateEdge[5] = true;
	annotateEdge[7] = true;
	faceVisible[Cube.FACE_NEAR] = false;
	break;
      case Cube.VP_ZMIN:
	annotateEdge[0] = true;
	annotateEdge[2] = true;
	annotateEdge[4] = true;
	annotateEdge[6] = true;
	faceVisible[Cube.FACE_FAR] = false;
	break;
    };
  }

  /**
  * Calculate edges from defined eye view position.
  */
  protected void calcEdge(int viewPosition) {
    /*
     * OK, it's confusing, but here's the explanation:
     * based on the eye view position, we can "tilt" the
     * appropriate axis up until we're viewing the plot
     * cube from a corner. The edges of the faces do not
     * change value in this case! We just swap the "labels".
     * This method hacks this swap.
     */
    calculateEdge(viewPosition);
  }

  protected int calculateEdge(int viewPosition) {
    int base = 0;
    int ve = -1;
    // No X bit means the eye is off a Y/Z edge; base packs YMAX into bit 1 and ZMAX into bit 0,
    // e.g. YMAX|ZMAX gives 3 (YPOS_ZPOS).
    if ((viewPosition & Cube.VP_XMASK) == 0) {
      base = (((viewPosition & Cube.VP_YMAX) >> 1) |
	      ((viewPosition & Cube.VP_ZMAX) >> 4));

      // index of the edge opposite the one we are viewing
      int ny = (base ^ 0x3) & 0x3;
      for (int i=0; i<=3; i++) {
	annotateEdge[i] = ((i&0x3) != base && (i&0x3) != ny);
	// The edge nearest the eye is not drawn; ve records it so faces touching it can be hidden.
	drawEdge[i] = ((i&0x3) != base);
	if ((i&0x3) == base)
	  ve = i;
      }
      for (int i=4; i<=7; i++) {
	annotateEdge[i] = ((i&0x1) == (base&0x1));
	drawEdge[i] = true;
      }
      for (int i=8; i<=11; i++) {
	annotateEdge[i] = ((i&0x1) == (base>>1));
	drawEdge[i] = true;
      }
    }
    else if ((viewPosition & Cube.VP_YMASK) == 0) {
      // No Y bit: base packs XMAX into bit 1 and ZMAX into bit 0, indexing edges 4-7 by their low
      // two bits.
      base = ((viewPosition & Cube.VP_XMAX) << 1 |
	      (viewPosition & Cube.VP_ZMAX) >> 4);
      
      int ny = (base ^ 0x3) & 0x3;
      for (int i=4; i<=7; i++) {
	annotateEdge[i] = ((i&0x3) != base && (i&0x3) != ny);
	drawEdge[i] = ((i&0x3) != base);
	if ((i&0x3) == base)
	  ve = i;
      }
      for (int i=0; i<=3; i++) {
	annotateEdge[i] = ((i&0x1) == (base&0x1));
	drawEdge[i] = true;
      }
      for (int i=8; i<=11; i++) {
	annotateEdge[i] = ((i&0x2) == (base&0x2));
	drawEdge[i] = true;
      }
    }
    else if ((viewPosition & Cube.VP_ZMASK) == 0) {
      // No Z bit: base packs XMAX into bit 1 and YMAX into bit 0, indexing edges 8-11.
      base = ((viewPosition & Cube.VP_XMAX) << 1 |
	      (viewPosition & Cube.VP_YMAX) >> 2);
      
      int ny = (base ^ 0x3) & 0x3;
      for (int i=8; i<=11; i++) {
	annotateEdge[i] = ((i&0x3) != base && (i&0x3) != ny);
	drawEdge[i] = ((i&0x3) != base);
	if ((i&0x3) == base)
	  ve = i;
      }
      for (int i=0; i<=3; i++) {
	annotateEdge[i] = ((i&0x2) == ((base&0x1) << 1));
	drawEdge[i] = true;
      }
      for (int i=4; i<=7; i++) {
	annotateEdge[i] = ((i&0x2) == (base&0x2));
	drawEdge[i] = true;
      }
    }
    // Faces that share the nearest edge are hidden; if no branch matched, ve is -1 and this
    // indexes out of range.
    for (int i=0; i <= Cube.NUM_FACES-1; i++) {
      faceVisible[i] = !edgeInFace(i, ve);
    }
    return ve;
  }

  /**
  * Calculate edges from defined eye view position.
  */
  protected void calcCorner(int v1, int v2) {
    for (int i=0; i <= Cube.NUM_EDGES-1; i++) {
      // v1 is the corner farthest from the eye, v2 the nearest; edges touching either get no
      // annotation, and edges touching v2 are not drawn.
      annotateEdge[i] = (edges[i][0] != v1 && edges[i][1] != v1 &&
			 edges[i][0] != v2 && edges[i][1] != v2);
      drawEdge[i] = (edges[i][0] != v2 && edges[i][1] != v2);
    }
    for (int i=0; i <= Cube.NUM_FACES-1; i++) {
      // The three faces meeting at the nearest corner are hidden.
      faceVisible[i] = (faces[i][0] != v2 && faces[i][1] != v2 && 
      	faces[i][2] != v2 && faces[i][3] != v2);
    }
  }

  /**
  * Computes which edges are annotated and drawn and which faces
  * are visible for the current view.
  */
  protected void calc3DAnnoEdges() {
    Transform tx = area.getTransform();
    
    Matrix4d m = new Matrix4d();
    m.setIdentity();
    // Negating Y turns the screen-down Y back up before perspective and rotation are applied.
    m.m11 = -1;
    m.mul(tx.getPerspective());
    m.mul(tx.getRotation());
    JCPlotCube cube = area.getPlotCube();
    Transform.scaleMatrix(m,
			  cube.getXNormalizedScale(),
			  cube.getYNormalizedScale(),
			  cube.getZNormalizedScale());


    // calculate min z in device space after rotating
    // so we can find the query corner
    // calculate max z in device space after rotating
    // for reverse polarity
    double zMin = Double.MAX_VALUE;
    // Double.MIN_VALUE is the smallest positive double, not the most negative one, so zMax starts
    // at about zero.
    double zMax = Double.MIN_VALUE;
    int iMax = -1;
    int iMin = -1;
    for (int i = 0; i < Cube.NUM_POINTS; i++) {
      cubePoints[i].set(points[i][0], points[i][1], points[i][2], 1);

      Transform.transformPoint(m, cubePoints[i]);
      if (zMin > cubePoints[i].z) {
	zMin = cubePoints[i].z;
	iMin = i;
      }

      if (zMax < cubePoints[i].z) {
	zMax = cubePoints[i].z;
	iMax = i;
      }
    }
    int viewPosition = findViewPosition();
    // One bit per axis with the eye outside: 1,2,4 are face views, 3,5,6 edge views, 7 a corner
    // view, 0 matches nothing.
    int nPositions = 0;
    if ((viewPosition & Cube.VP_XMASK) != 0)
      nPositions++;
    if ((viewPosition & Cube.VP_YMASK) != 0)
      nPositions+=2;
    if ((viewPosition & Cube.VP_ZMASK) != 0)
      nPositions+=4;

    switch (nPositions) {
      case 1: // along x axis only
       calcFace(viewPosition);
       break;
      case 2: // along y axis only
       calcFace(viewPosition);
       break;
      case 3: // along two axes; an edge
       calcEdge(viewPosition);
        break;
      case 4: // along z axis only
       calcFace(viewPosition);
       break;
      case 5: // along two axes; an edge
       calcEdge(viewPosition);
       break;
      case 6: // along two axes; an edge
       calcEdge(viewPosition);
       break;
      case 7: // view is from corner (about as far from the norm as you can get)
       calcCorner(iMin, iMax);
       break;
    }
    // Edges of a hidden axis are neither drawn nor annotated; axes 1,2,3 map to the X, Y and Z
    // edge groups.
    if (!area.getAxis(1).isShowing()) {
      for (int i = Cube.YNEG_ZNEG; i <= Cube.YPOS_ZPOS; i++) {
	annotateEdge[i] = false;
	drawEdge[i] = false;
      }
    }
    if (!area.getAxis(2).isShowing()) {
      for (int i = Cube.XNEG_ZNEG; i <= Cube.XPOS_ZPOS; i++) {
	annotateEdge[i] = false;
	drawEdge[i] =  false;
      }
    }
    if (!area.getAxis(3).isShowing()) {
      for (int i = Cube.XNEG_YNEG; i <= Cube.XPOS_YPOS; i++) {
	annotateEdge[i] = false;
	drawEdge[i] =  false;
      }
    }
  }

  /**
   * In 2D only the near face is shown; edge flags are left unchanged.
   */
  protected void calc2DAnnoEdges() {
    for (int i = 0; i <= Cube.FACE_NEAR; i++) {
      faceVisible[i] = (i == Cube.FACE_NEAR);
    }
  }
}
