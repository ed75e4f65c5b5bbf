package com.klg.jclass.chart3d;

import com.klg.jclass.util.JCNumberUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point2d;
import javax.vecmath.Point4d;
import javax.vecmath.Vector3d;

/**
 * Calculates and draws the annotations.
 */

public class Anno implements Serializable {
    /**
     * Instances hold scratch matrices and arrays that are shared between methods. calcAnno must
     * have run, through annoInit, before any draw or pick call.
     */
    static final long serialVersionUID = -5542417106751358122L;

    // The following constants are 3-d specific.
    public static final double TICK_PAD_FACTOR = 0.15;
    /**
     * Converts font cube sizes and cube-font widths into cube units, so a size of 10 becomes 0.02.
     */
    public static final double CUBE_SCALE = 0.002;
    public static final int NUM_POINTS = 4;
    public static final int NUM_VECTORS = 3;

    // Transformation matrices.
    protected Matrix4d orientationMatrix = null;
    protected Matrix4d edgeMatrix = null;
    protected Matrix4d justifyMatrix = null;
    protected Matrix4d planeMatrixInit = null;
    protected Matrix4d compMatrix = null;
    protected Matrix4d matrix = null;
    protected Matrix4d axisMatrix = null;
    protected Point4d[] points = null;
    protected Vector3d[] vectors = null;

    // For label picking.
    protected boolean doPicking = false;
    protected Point pickPoint = null;
    protected JCValueLabel selectedLabel = null;

    /**
     * The Chart3dArea object.
     */
    protected JCChart3dArea area = null;

    /**
     * Default constructor.
     */
    public Anno() {
        super();
    }

    /**
     * Creates an Anno object.
     * @param a the Chart3dArea
     */
    public Anno(JCChart3dArea a) {
        area = a;
    }

    /**
     * Gets the associated Chart3dArea object.
     * @return the Chart3dArea object
     */
    public JCChart3dArea getChart3dArea() {
        return area;
    }

    /**
     * Sets the associated Chart3dArea object.
     * @param a a Chart3dArea object
     */
    public void setChart3dArea(JCChart3dArea a) {
        area = a;
    }

    /**
     * Initializes default points and vectors.
     */
    protected void initializePoints() {
        // The arrays are allocated once and then shared, so every method that uses them overwrites
        // the others' contents.
        if (points == null) {
            points = new Point4d[NUM_POINTS];
            for (int i = 0; i < NUM_POINTS; i++) {
                points[i] = new Point4d();
            }
        }
        if (vectors == null) {
            vectors = new Vector3d[NUM_VECTORS];
            for (int i = 0; i < NUM_VECTORS; i++) {
                vectors[i] = new Vector3d();
            }
        }
    }

    /**
     * Returns the axis annotation, formatted.
     * @param anno the annotation's value
     * @param nFrac the number of digits after the decimal point
     * @return a formatted number as a <code>String</code>
     */
    protected String formatAnno(double anno, int nFrac) {
        // A negative digit count is treated as 0.
        return JCNumberUtil.format(anno, Math.max(0, nFrac));
    }

    /**
     * Returns a matrix used in the orientationMatrix algorithm. It allows for 12
     * different edges regardless of the original cube's size.
     *
     * @param edges the number to multiply the original matrix by to select the requested
     *           edge
     * @return the matrix used for an edge.
     */
    public Matrix4d getEdgeMatrix(int edges) {
        // Result matrix.
        if (edgeMatrix == null) {
            edgeMatrix = new Matrix4d();
        }
        // The shared edgeMatrix is rebuilt and returned on each call, and an edge number outside 0
        // to 11 leaves it as identity. Edges 0 to 3 are offset in y and z, so they run along x.
        // Edges 4 to 7 are offset in x and z and run along y. Edges 8 to 11 are offset in x and y
        // and run along z. The extra rotation turns local x, along which labels are later placed,
        // onto the edge. This grouping matches which = 0, 4 and 8 for the X, Y and Z axes.
        edgeMatrix.setIdentity();

        // Aspect-scaled cube plane corners.
        JCPlotCube plotCube = area.getPlotCube();
        double xscale = plotCube.getXNormalizedScale();
        double yscale = plotCube.getYNormalizedScale();
        double zscale = plotCube.getZNormalizedScale();

        switch (edges) {
        case 0: // Left lower
            Transform.translateMatrix(edgeMatrix, 0,-yscale,-zscale);
            break;
        case 1: // Left upper
            Transform.translateMatrix(edgeMatrix, 0,-yscale,zscale);
            break;
        case 2: // Right lower
            Transform.translateMatrix(edgeMatrix, 0,yscale,-zscale);
            break;
        case 3: // Right upper
            Transform.translateMatrix(edgeMatrix, 0,yscale,zscale);
            break;
        case 4: // Rear lower
            Transform.translateMatrix(edgeMatrix, -xscale,0,-zscale);
            Transform.rotateMatrix(edgeMatrix, 2, 3);
            break;
        case 5: // Rear upper
            Transform.translateMatrix(edgeMatrix, -xscale,0,zscale);
            Transform.rotateMatrix(edgeMatrix, 2, 3);
            break;
        case 6: // Fore lower
            Transform.translateMatrix(edgeMatrix, xscale,0,-zscale);
            Transform.rotateMatrix(edgeMatrix, 2, 3);
            break;
        case 7: // Fore upper
            Transform.translateMatrix(edgeMatrix, xscale,0,zscale);
            Transform.rotateMatrix(edgeMatrix, 2, 3);
            break;
        case 8: // Bottom front
            Transform.translateMatrix(edgeMatrix, -xscale,-yscale,0);
            Transform.rotateMatrix(edgeMatrix, 4, 2);
            break;
        case 9: // Bottom rear
            Transform.translateMatrix(edgeMatrix, -xscale,yscale,0);
            Transform.rotateMatrix(edgeMatrix, 4, 2);
            break;
        case 10: // Top front
            Transform.translateMatrix(edgeMatrix, xscale,-yscale,0);
            Transform.rotateMatrix(edgeMatrix, 4, 2);
            break;
        case 11: // Top rear
            Transform.translateMatrix(edgeMatrix, xscale,yscale,0);
            Transform.rotateMatrix(edgeMatrix, 4, 2);
            break;
        }

        return edgeMatrix;
    }

    /**
     * Returns the 2D slope passing through an edge.
     * @param which the edge (0 through 11)
     * @return the 2D slope as a <code>Point2d</code>
     */
    protected Point2d findEdgeDxDy(int which) {
        // This is the screen-space difference between the two cube corners of the edge, in the
        // order given by Cube.edges. It uses the x and y of the cube points as calculated for the
        // current view.
        Point4d[] cubePoints = area.getCube().getCubePoints();
        double dx = cubePoints[Cube.edges[which][1]].x - cubePoints[Cube.edges[which][0]].x;
        double dy = cubePoints[Cube.edges[which][1]].y - cubePoints[Cube.edges[which][0]].y;
        return new Point2d(dx, dy);
    }

    /**
     * Returns the 2-D slope passing through an axis.
     * @param which the axis (0 through 11)
     * @return the 2-D slope of an axis as a <code>Point2d</code> object
     */
    protected Point2d findAxisDxDy(int which) {
        // compMatrix is cached until annoInit clears it. Columns 0, 1 and 2 of perspective times
        // rotation are the screen directions of x, y and z. Each group of four edges shares one
        // direction, so which only selects the column. y is negated to match the y flip used in
        // planeMatrixInit and persp.
        if (compMatrix == null) {
            Transform t = area.getTransform();
            compMatrix = new Matrix4d(t.getPerspective());
            compMatrix.mul(t.getRotation());
        }

        double dx = 0, dy = 0;
        switch (which) {
        case 0:  case 1:  case 2:  case 3:
            dx =  compMatrix.m00; 
            dy = -compMatrix.m10;
            break;
        case 4:  case 5:  case 6:  case 7:
            dx =  compMatrix.m01; 
            dy = -compMatrix.m11;
            break;
        case 8:  case 9:  case 10: case 11:
            dx =  compMatrix.m02; 
            dy = -compMatrix.m12;
            break;
        }
        return new Point2d(dx, dy);
    }

    /**
     * Returns the matrix that, applied to a text element centered at the origin,
     * orients it along a cube edge (12 possibilities).
     * @param which the edge (0 through 11) 
     * @param jus a Justify object, in which various aspects of the cube's justification
     * are stored (position, orientation, and so forth)
     * @return The matrix that, applied to a text element centered at the origin,
     * orients it along a cube edge (12 possibilities).
     */
    public Matrix4d getOrientationMatrix(int which, Justify jus) {
        // getEdgeMatrix must already have run for the same edge, because edgeMatrix is read here,
        // not built. annoInit must have allocated matrix, which is overwritten as scratch. The
        // shared orientationMatrix is reset and returned. Flip, above, rotate and spin are all
        // written into jus.
        Transform t = area.getTransform();
        Matrix4d rotation = t.getRotation();

        if (orientationMatrix == null) {
            orientationMatrix = new Matrix4d();
        }
        orientationMatrix.setIdentity();

        // Reset spin and flip defaults
        jus.setFlipX( false );
        jus.setFlipY( false );
        jus.setSpinTitle( false );

        // Derive label vectors
        if (planeMatrixInit == null) {
            planeMatrixInit = new Matrix4d();
            // This matrix is invariant of edge (depends only on the view).
            planeMatrixInit.setIdentity();
            Transform.scaleMatrix(planeMatrixInit, 1, -1, 1);
            planeMatrixInit.mul(t.getPerspective());
            planeMatrixInit.mul(rotation);
        }
        matrix.mul(planeMatrixInit, edgeMatrix);

        // The origin and three unit points are transformed, and their normalized differences give
        // the screen directions of the edge frame's x, y and z. vectors[1].z and vectors[2].z are
        // the depth parts of the frame's y and z.
        initializePoints();

        // Set cube plane
        points[0].set(0, 0, 0, 1);
        points[1].set(1, 0, 0, 1);
        points[2].set(0, 1, 0, 1);
        points[3].set(0, 0, 1, 1);

        // Transform cube plane by the edge matrix
        for (int i = 0; i < NUM_POINTS; i++) {
            Transform.transformPoint(matrix, points[i]);
        }

        // Calculate vectors from plane.
        for (int i = 0; i < NUM_VECTORS; i++) {
            vectors[i].set(points[i+1].x - points[0].x,
                           points[i+1].y - points[0].y,
                           points[i+1].z - points[0].z);
            vectors[i].normalize();
        }

        // In every case dx and dy start as the screen direction of the edge's cube axis, taken
        // from one column of the rotation. When |dz2| < |dz1| the frame's z lies nearer the screen
        // plane than its y, and the text plane is turned about the edge. When the sign test on the
        // chosen direction fails, flipY is set and dx is reversed to match.
        double dx = 0, dy = 0;
        final double DZ_WEIGHTING = 1.0;
        double dz1 = DZ_WEIGHTING * vectors[1].z;
        double dz2 = DZ_WEIGHTING * vectors[2].z;
        switch (which) {
        case 0: // Left lower
            jus.setAbove( false );
            dx =  rotation.m00; dy =  rotation.m10;
            if (Math.abs(dz2) < Math.abs(dz1)) {
                Transform.rotateMatrix(orientationMatrix, 2, 1);
                if (-dz1 < 0) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            } else {
                if ( dz2 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            }
            break;
        case 1: // Left upper
            jus.setAbove( false );
            dx =  rotation.m00; dy =  rotation.m10;
            if (Math.abs(dz2) < Math.abs(dz1)) {
                Transform.rotateMatrix(orientationMatrix, 4, 1);
                if ( dz1 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            } else {
                if ( dz2 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            }
            break;
        case 2: // Right lower 
            jus.setAbove( true );
            dx =  rotation.m00; dy =  rotation.m10;
            if (Math.abs(dz2) < Math.abs(dz1)) {
                Transform.rotateMatrix(orientationMatrix, 4, 1);
                if ( dz1 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            } else {
                if ( dz2 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            }
            break;
        case 3: // Right upper
            jus.setAbove( true );
            dx =  rotation.m00; dy =  rotation.m10;
            if (Math.abs(dz2) < Math.abs(dz1)) {
                Transform.rotateMatrix(orientationMatrix, 2, 1);
                if (-dz1 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            } else {
                if ( dz2 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            }
            break;
        case 4: // Rear lower
            jus.setAbove( true );
            dx =  rotation.m01; dy =  rotation.m11;
            if (Math.abs(dz2) < Math.abs(dz1)) {
                Transform.rotateMatrix(orientationMatrix, 4, 1);
                if ( dz1 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            } else {
                if ( dz2 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            }
            break;
        case 5: // Rear upper
            jus.setAbove( true );
            dx =  rotation.m01; dy =  rotation.m11;
            if (Math.abs(dz2) < Math.abs(dz1)) {
                Transform.rotateMatrix(orientationMatrix, 2, 1);
                if (-dz1 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            } else {
                if ( dz2 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            }
            break;
        case 6: // Fore lower
            jus.setAbove( false );
            dx =  rotation.m01; dy =  rotation.m11;
            if (Math.abs(dz2) < Math.abs(dz1)) {
                Transform.rotateMatrix(orientationMatrix, 2, 1);
                if (-dz1 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            } else {
                if ( dz2 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            }
            break;
        case 7: // Fore upper
            jus.setAbove( false );
            dx =  rotation.m01; dy =  rotation.m11;
            if (Math.abs(dz2) < Math.abs(dz1)) {
                Transform.rotateMatrix(orientationMatrix, 4, 1);
                if ( dz1 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            } else {
                if ( dz2 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            }
            break;
        case 8: // Bottom front
            jus.setAbove( false );
            dx =  rotation.m02; dy =  rotation.m12;
            if (Math.abs(dz2) < Math.abs(dz1)) {
                Transform.rotateMatrix(orientationMatrix, 4, 1);
                if ( dz1 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            } else {
                if ( dz2 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            }
            break;
        case 9: // Bottom rear
            jus.setAbove( true );
            dx =  rotation.m02; dy =  rotation.m12;
            if (Math.abs(dz2) < Math.abs(dz1)) {
                Transform.rotateMatrix(orientationMatrix, 2, 1);
                if (-dz1 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            } else {
                if ( dz2 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            }
            break;
        case 10: // Top front
            jus.setAbove( false );
            dx =  rotation.m02; dy =  rotation.m12;
            if (Math.abs(dz2) < Math.abs(dz1)) {
                Transform.rotateMatrix(orientationMatrix, 2, 1);
                if (-dz1 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            } else {
                if ( dz2 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            }
            break;
        case 11: // Top rear
            jus.setAbove( true );
            dx =  rotation.m02; dy =  rotation.m12;
            if (Math.abs(dz2) < Math.abs(dz1)) {
                Transform.rotateMatrix(orientationMatrix, 4, 1);
                if ( dz1 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            } else {
                if ( dz2 < 0 ) {
                    jus.setFlipY( true );
                    dx = -dx;
                }
            }
            break;
        }

        // Set rotation
        int rot = 0;
        // The rotate codes select the cases in getJustifyMatrix. Codes 1 and 3 are horizontal and
        // are chosen by the sign of dx. Codes 2 and 4 are vertical and are chosen by the sign of
        // dy. A zero counts as positive.
        if (jus.isVertical()) {
            rot = (dy >= 0) ? 2 : 4;
        } else {
            rot = (dx >= 0) ? 1 : 3;
        }
        jus.setRotate( rot );

        // Now determine spin
        Point2d p = findEdgeDxDy(which);
        // The title is spun when the edge, after any flip, runs toward negative screen x.
        if (jus.doFlipY())  p.x = -p.x;

        if ( p.x < 0 ) {
            jus.setSpinTitle( true );   
        } else {
            jus.setSpinTitle( false );
        }

        return orientationMatrix;
    }

    /**
     * Returns the matrix used in the justifyMatrix algorithm; it justifies/rotates
     * text around its upper left corner, taking into account the text's height,
     * width, and orientation.
     *
     * @param height the height of the text
     * @param width the width of the text
     * @param jus a Justify object, in which various aspects of the cube's justification
     * are stored (position, orientation, and so forth)
     * @return the justify matrix
     */
    public Matrix4d getJustifyMatrix(double height, double width, Justify jus) {

        // In cases 1 and 3 the label is offset 1.15 heights from the edge. The ease of 1.65
        // heights is that offset plus half the label height, which is the distance to the label's
        // far side. Example: height 0.02 gives translateY 0.023 and ease 0.033. In the vertical
        // cases the ease also counts the full width. Case 4 adds the width on the side opposite to
        // case 2. A rotate value outside 1 to 4 leaves no offset and zero ease.
        double translateX = 0, translateY = 0;
        double ease = 0;

        switch ( jus.getRotate() ) {

        case 1: 
            translateX = -width/2;
            translateY = height * 1.15;
            if ( jus.isAbove() ) {
                translateY = -translateY;
            }
            ease = height * 1.65;
            break;

        case 2: 
            translateY = height * 0.65;
            if ( jus.isAbove() ) {
                translateY = -width - translateY;
            }
            ease = width + height * 0.65;
            break;

        case 3: 
            translateX = width/2;
            translateY = height * 1.15;
            if ( jus.isAbove() ) {
                translateY = -translateY;
            }
            ease = height * 1.65;
            break;

        case 4: 
            translateY = -(height * 0.65);
            if (!jus.isAbove()) {
                translateY = width - translateY;
            }
            ease = width + height * 0.65;
            break;
        }

        // bound3dAxis and calc2dAnno read this easeway to place the title beyond the labels.
        jus.setEaseway(ease);

        if (justifyMatrix == null) {
            justifyMatrix = new Matrix4d();
        }
        justifyMatrix.setIdentity();
        Transform.translateMatrix(justifyMatrix, translateX, translateY, 0);
        Transform.rotateMatrix(justifyMatrix, jus.getRotate(), 3);
        // Shifting by the width before the mirror keeps flipped text inside the same 0 to width
        // span.
        if (jus.doFlipY()) {
            Transform.translateMatrix(justifyMatrix, width, 0, 0);
            Transform.rotateMatrix(justifyMatrix, 3, 2);
        }

        return justifyMatrix;
    }

    /**
     * Returns the width of a string in 3D cube space.
     * @param g the <code>Graphics</code>
     * @param axis a specified axis of the 3D cube
     * @param s the string whose width is to be determined
     * @param isTitle <code>true</code> for the axis title, otherwise <code>false</code>
     * @param maxOnly for annotations, scale by the annotation handler's height
     * instead of the string's own height
     * @return the width of the string
     */
    public double cubeTextWidth( Graphics g, JCAxis axis, String s, boolean isTitle, boolean maxOnly ) {
        // The result is in cube-font units: the bounds width divided by (height / cube font size).
        // Example: width 60, height 20 and size 10 give 30, and callers multiply by CUBE_SCALE to
        // get 0.06 cube units. The result is 0 for a null graphics or axis, an empty string or a
        // missing font.
        double width = 0;

        if (g == null || axis == null) {
            return width;
        }
        if (s == null || s.length() == 0) {
            return width;
        }
        
        Font f = (isTitle) ? axis.getTitleFont() : axis.getAnnoFont();
        if (f == null) {
            return width;
        }
        
        // A Graphics that is not a Graphics2D fails this cast. The font set here stays set on g.
        Graphics2D g2 = (Graphics2D)g;
        g2.setFont(f);
        FontRenderContext frc = g2.getFontRenderContext();
        TextLayout tl = new TextLayout(s, f, frc);

        Chart3dAnnoHandler ah = axis.getAnnoHandler();

        // Scaling parameters.
        int cubeFontSize = 0;
        double cubeFontHeight = 0;

        Rectangle2D r2d = tl.getBounds();
        double use3dAnnoHeight = r2d.getHeight();
            
        if (isTitle) {
            cubeFontSize = axis.getTitleFontCubeSize();
        } else {
            cubeFontSize = axis.getAnnoFontCubeSize();
            // maxOnly uses the handler's common annotation height, the same height cubeDrawString
            // uses, so measured widths match drawn widths. Titles always use their own bounds
            // height.
            if (maxOnly) {
                use3dAnnoHeight = ah.getAnnoHeight();
            }
        }
        cubeFontHeight = use3dAnnoHeight / (double) cubeFontSize;
        width = r2d.getWidth() / cubeFontHeight;

        return width;
    }

    /**
     * Sets up the <code>Graphics</code> context, font, and color for a string,
     * then passes it on to the method that draws the string.
     *
     * @param g the <code>Graphics</code> object
     * @param axis the axis being drawn 
     * @param m the transformation matrix containing the rotation and translation
     * for the string
     * @param anno the string to be drawn
     * @param col the <code>Color</code> of the string
     * @param isTitle <code>true</code> if the string is an axis title, otherwise
     * <code>false</code>
     */
    protected void cubeDrawString(Graphics g, JCAxis axis, Matrix4d m, String anno,
                                  Color col, boolean isTitle) {
        // Nothing is drawn for a null graphics or axis, an empty string or a missing font.
        if (g == null || axis == null) {
            return;
        }
        if (anno == null || anno.length() == 0) {
            return;
        }
        
        Font f = (isTitle) ? axis.getTitleFont() : axis.getAnnoFont();
        if (f == null) {
            return;
        }
        
        Graphics2D g2 = (Graphics2D)g;
        // A null color falls back to the plot cube's draw foreground.
        g2.setColor( (col == null) ? area.getPlotCube().getDrawForeground() : col );
        g2.setFont(f);
        FontRenderContext frc = g2.getFontRenderContext();
        TextLayout tl = new TextLayout(anno, f, frc);

        Chart3dAnnoHandler ah = axis.getAnnoHandler();

        // Scaling parameters.
        int cubeFontSize = 0;
        double cubeFontHeight = 0;

        Rectangle2D r2d = tl.getBounds();
        double use3dAnnoHeight = r2d.getHeight();
            
        if (isTitle) {
            cubeFontSize = axis.getTitleFontCubeSize();
            // The title is vertically centered, so its own bounds height is used;
            // annotations use the common annotation height instead.
            use3dAnnoHeight = r2d.getHeight();
        } else {
            cubeFontSize = axis.getAnnoFontCubeSize();
            use3dAnnoHeight = ah.getAnnoHeight();
        }
        // cubeFontHeight is glyph units per cube-font unit, and ydownScale turns glyph units into
        // cube units. Example: annotation height 20 and cube font size 10 give cubeFontHeight 2
        // and ydownScale 0.001, so a glyph 20 units tall ends up 0.02 = 10 * CUBE_SCALE tall.
        cubeFontHeight = use3dAnnoHeight / (double) cubeFontSize;

        // Transform text directly to final output coordinates
        double ydownScale = CUBE_SCALE / cubeFontHeight;
        
        // Get shift value for desired string
        double stringShift = 0;
        // For a title, -r2d.getY() moves the top of its bounds to y = 0, and taking away half the
        // height centers it on y = 0. Annotations all use the handler's shift, so every label of
        // the axis moves by the same amount whatever its own glyph bounds are.
        if (isTitle) {
            // Vertically-center title in cube space.
            stringShift = -r2d.getY() - (use3dAnnoHeight / 2.0);
        } else {
            stringShift = ah.getAnnoShift();
        }
        
        // Shift string vertically in unscaled coordinates.
        AffineTransform at = AffineTransform.getTranslateInstance(-r2d.getX(), stringShift);

        // Origin the text such that the bounding box x and y lies at the origin
        PathIterator pi = tl.getOutline(at).getPathIterator(null);

        // Scale text to 2D physical dimensions.
        double lineArray[] = new double[6];
        float x1, y1, x2, y2, x3, y3; // Line endpoints for drawing.
        double px, py, pw;
        GeneralPath gp = new GeneralPath(pi.getWindingRule());
        // Every point, control points included, is scaled and sent through m with z = 0, so only
        // columns 0, 1 and 3 of m are read, and pw is the divide by the w row. The resulting 2D
        // path is filled once, with the color set above.
        while (!pi.isDone()) {
            int type = pi.currentSegment(lineArray);
            switch (type) {
            case PathIterator.SEG_MOVETO:  // Moving in 3D, but drawing 2D.
                px = lineArray[0] * ydownScale;
                py = lineArray[1] * ydownScale;
                pw = 1.0 / (m.m30 * px + m.m31 * py + m.m33);  // Perspective.
                x1 = (float) (pw * (m.m00 * px + m.m01 * py + m.m03));  // Project.
                y1 = (float) (pw * (m.m10 * px + m.m11 * py + m.m13));
                gp.moveTo(x1, y1);
                break;
            case PathIterator.SEG_LINETO:  // Drawing 2D.
                px = lineArray[0] * ydownScale;
                py = lineArray[1] * ydownScale;
                pw = 1.0 / (m.m30 * px + m.m31 * py + m.m33);  // Perspective.
                x1 = (float) (pw * (m.m00 * px + m.m01 * py + m.m03));  // Project.
                y1 = (float) (pw * (m.m10 * px + m.m11 * py + m.m13));
                gp.lineTo(x1, y1);
                break;
            // Control points are projected like end points. Lines stay straight under the
            // perspective divide, but projected curves only approximate the true projected shape.
            case PathIterator.SEG_QUADTO:
                px = lineArray[0] * ydownScale;
                py = lineArray[1] * ydownScale;
                pw = 1.0 / (m.m30 * px + m.m31 * py + m.m33);
                x1 = (float) (pw * (m.m00 * px + m.m01 * py + m.m03));
                y1 = (float) (pw * (m.m10 * px + m.m11 * py + m.m13));
                px = lineArray[2] * ydownScale;
                py = lineArray[3] * ydownScale;
                pw = 1.0 / (m.m30 * px + m.m31 * py + m.m33);
                x2 = (float) (pw * (m.m00 * px + m.m01 * py + m.m03));
                y2 = (float) (pw * (m.m10 * px + m.m11 * py + m.m13));
                gp.quadTo(x1, y1, x2, y2);
                break;
            case PathIterator.SEG_CUBICTO:
                px = lineArray[0] * ydownScale;
                py = lineArray[1] * ydownScale;
                pw = 1.0 / (m.m30 * px + m.m31 * py + m.m33);
                x1 = (float) (pw * (m.m00 * px + m.m01 * py + m.m03));
                y1 = (float) (pw * (m.m10 * px + m.m11 * py + m.m13));
                px = lineArray[2] * ydownScale;
                py = lineArray[3] * ydownScale;
                pw = 1.0 / (m.m30 * px + m.m31 * py + m.m33);
                x2 = (float) (pw * (m.m00 * px + m.m01 * py + m.m03));
                y2 = (float) (pw * (m.m10 * px + m.m11 * py + m.m13));
                px = lineArray[4] * ydownScale;
                py = lineArray[5] * ydownScale;
                pw = 1.0 / (m.m30 * px + m.m31 * py + m.m33);
                x3 = (float) (pw * (m.m00 * px + m.m01 * py + m.m03));
                y3 = (float) (pw * (m.m10 * px + m.m11 * py + m.m13));
                gp.curveTo(x1, y1, x2, y2, x3, y3);
                break;
            case PathIterator.SEG_CLOSE:
                gp.closePath();
                break;
            }
            pi.next();
        }
        g2.fill(gp);
    }

    /**
     * Draws a single axis annotation (positive or negative) along with its tick mark.
     *
     * @param g the <code>Graphics</code> object 
     * @param axis the axis being drawn 
     * @param m the transformation matrix containing the rotation and translation
     * for the annotation
     * @param vlab a JCValueLabel object the contains the axis annotation (label)
     * and various attributes of it
     * @param jus a Justify object, in which various aspects of the cube's justification
     * are stored (position, orientation, and so forth)
     * @param height the height of the annotation
     * @param width the width of the annotation
     */
    protected void drawAnnotation(Graphics g, JCAxis axis, Matrix4d m,
                                  JCValueLabel vlab, Justify jus,
                                  double height, double width) {

        // matrix must have been allocated by annoInit, and matrix and points are overwritten as
        // scratch. In picking mode no tick, fill or text is drawn; only the label box is tested.
        initializePoints();

        // Set base color.
        Color textColor = vlab.getForeground();
        g.setColor((textColor == null) ? area.getPlotCube().getDrawForeground() : textColor);

        // Draw tick mark.
        if (vlab.isTickDrawn() && !doPicking) {
            // The tick runs half the label height along local y, on the side given by isAbove.
            // Minor ticks are 60% of that length.
            points[0].set(0,0,0,1);
            Transform.transformPoint(m, points[0]);  // Project.
            points[1].set(0,jus.isAbove() ? -height/2 : height/2,0,1);
            if (vlab.isMinorTick()) {
                points[1].y = points[1].y * 0.6;
            }
            Transform.transformPoint(m, points[1]);  // Project.
            g.drawLine((int) Math.round(points[0].x),(int) Math.round(points[0].y),
                       (int) Math.round(points[1].x),(int) Math.round(points[1].y));
        }

        // Draw the annotation.
        if (vlab.isLabelDrawn()) {
            String anno = vlab.getLabel();
            if (anno == null || anno.length() == 0) {
                return;
            }

            // The justification is composed after m, so the box below and the text share one
            // frame.
            justifyMatrix = getJustifyMatrix(height, width, jus);
            matrix.mul(m, justifyMatrix);

            // Put down a background.
            if ( (vlab.getBackground() != null) || (doPicking) ) {
                // The box spans 0 to width along the text and plus or minus height/2 across it.
                // boundBox bounds the same box.
                points[0].set(0,-height/2,0,1);
                points[1].set(0,height/2,0,1);
                points[2].set(width,height/2,0,1);
                points[3].set(width,-height/2,0,1);
                int xPoints[] = new int[NUM_POINTS];
                int yPoints[] = new int[NUM_POINTS];
                for (int i = 0; i < NUM_POINTS; i++) {
                    Transform.transformPoint(matrix, points[i]);  // Project.
                    xPoints[i] = (int) Math.round(points[i].x);
                    yPoints[i] = (int) Math.round(points[i].y);
                }
                // Every label containing the point overwrites selectedLabel, so the last hit in
                // list order wins. Labels with isLabelDrawn false are never tested.
                if (doPicking) {
                    Polygon bb = new Polygon(xPoints,yPoints,NUM_POINTS);
                    if (bb.contains(pickPoint)){
                        selectedLabel = vlab;
                    }
                    return;
                }
                g.setColor(vlab.getBackground());
                g.fillPolygon(xPoints,yPoints,NUM_POINTS);
                g.drawPolyline(xPoints,yPoints,NUM_POINTS);
            }

            // textColor may be null, in which case cubeDrawString falls back to the plot cube
            // foreground.
            cubeDrawString(g, axis, matrix, anno, textColor, false);
        }
    }

    /**
     * Returns the bounding box for a single axis annotation.
     *
     * @param m the transformation matrix containing the rotation and translation
     * for the annotation
     * @param height the height of the annotation
     * @param width the width of the annotation
     * @param aext an Extents object, which returns the extents of the annotation
     */
    protected void boundBox(Matrix4d m, double height, double width, Extents aext) {

        // These are the same four corners as the background box in drawAnnotation, so the extents
        // cover what is drawn. points is overwritten.
        initializePoints();

        points[0].set(0,-height/2,0,1);
        points[1].set(0,height/2,0,1);
        points[2].set(width,height/2,0,1);
        points[3].set(width,-height/2,0,1);
        for (int i = 0; i < NUM_POINTS; i++) {
            Transform.transformPoint(m, points[i]);  // Project.
            aext.checkXYExtents(points[i].x,points[i].y);
        }

    }

    /**
     * Returns the bounding box for a single axis text.
     *
     * @param g a <code>Graphics</code> object 
     * @param axis an axis of the 3D cube
     * @param m a matrix
     * @param s the text whose bounding box is to be determined
     * @param translateX the x-axis translation of the box
     * @param aext an Extents object, which returns the extents of the axis text
     * @param jus a Justify object, in which various aspects of the cube's
     * justification are stored (position, orientation, and so forth)
     */
    protected void boundText(Graphics g, JCAxis axis, Matrix4d m, String s,
                             double translateX, Extents aext, Justify jus) {

        // Scaled text height and width
        double widthCS = cubeTextWidth(g, axis, s, false, true) * CUBE_SCALE;
        double source = axis.getAnnoFontCubeSize();
        double heightCS = source * CUBE_SCALE;

        // m is base transformation
        justifyMatrix = getJustifyMatrix(heightCS, widthCS, jus);
        // This is the same order draw3dAxis and drawAnnotation use: base, position along the edge,
        // orientation, y flip, then justification. orientationMatrix must belong to the current
        // edge. matrix and justifyMatrix are overwritten, and m is left unchanged.
        matrix.set(m);
        Transform.translateMatrix(matrix,translateX,0,0);
        matrix.mul(orientationMatrix);
        Transform.scaleMatrix(matrix, 1, -1, 1);
        matrix.mul(justifyMatrix);

        boundBox(matrix, heightCS, widthCS, aext);
    }


    /**
     * m is changed in place, and bound3dAxis passes the scratch matrix here. The title is centered
     * by -widthCS/2, and flips are applied as in draw3dAxis.
     */
    protected void boundTitle(Graphics g, JCAxis axis, Matrix4d m, String title,
                              Extents aext, Justify jus) {

        // Bound the axis title.
        // Scaled text height and width
        double source = cubeTextWidth(g, axis, title, true, true);
        double widthCS = source * CUBE_SCALE;
        source = axis.getTitleFontCubeSize();
        double heightCS = source * CUBE_SCALE;

        // m is base transformation
        Transform.translateMatrix(m, -widthCS/2,0,0);
        if (jus.doFlipY()) {
            Transform.translateMatrix(m, widthCS, 0, 0);
            Transform.rotateMatrix(m, 3, 2);
        }
        if (jus.doFlipX()) {
            Transform.rotateMatrix(m,3,1);  
        }

        boundBox(m, heightCS, widthCS, aext);
    }


    /**
     * Estimates the width of the widest annotation text if rotated.  This estimate is done by
     * formatting the min and max values of an axis and using the longest string
     * for the width.
     * @param g a <code>Graphics</code> context
     * @param axis an element of the Axis array
     */
    protected double guessLongestAnnotation(Graphics g, JCAxis axis) {
        // As a side effect this sets NFrac from the range, so both sample labels are formatted
        // with that precision. Each sample lies one tenth of the rounded range inside an end. The
        // "00" prefix adds two digits of width. The result is in cube-font units.
        double amin = axis.getAnnoMin();
        double amax = axis.getAnnoMax();

        //make sure that there is enough precision to draw the largest annotation
        axis.setNFrac( JCChart3dUtil.nicePrecision( amax - amin ) );

        Chart3dAnnoHandler ah = axis.getAnnoHandler();
        double range = JCChart3dUtil.niceNum(amax - amin, false);
        double max = JCChart3dUtil.niceNum(amin, false) + range / 10.0;
        JCValueLabel vlmax = ah.getLabelFromValue( max, true, true, false, false ); 

        double source = cubeTextWidth(g, axis, "00"+vlmax.getLabel(), false, false);
        double guess = source;

        max = JCChart3dUtil.niceNum(amax, true) - range / 10.0;
        vlmax = ah.getLabelFromValue( max, true, true, false, false ); 

        source = cubeTextWidth(g, axis, "00"+vlmax.getLabel(), false, false);

        return Math.max(guess, source);
    }


    /**
     * Recalculates the axis annotation bounds based on the axis length and annotation size.
     *
     * @param axis an element of the Axis array
     * @param labelSize the maximum size (i.e., annotation width or height) of a label
     * @param axisLength the length of the axis
     * @param minRatio the smallest number of divisions that are acceptable along and axis.
     * This value is dependent on whether axis runs horizontally or vertically.
     *
     */
    protected void calcAxisBounds(JCAxis axis, double labelSize, double axisLength,
                                  double minRatio, boolean extend, double amin, double amax ) {

        // Want at least 2 values.
        int maxNumValues = 2;
        // The division is skipped when minRatio * labelSize is zero or too small to change 1,
        // which keeps the minimum of two values. Example: axisLength 2, labelSize 0.1 and minRatio
        // 1.5 give (2 + 0.1) / 0.15 = 14 possible values.
        if (1 + minRatio * labelSize != 1) {
            maxNumValues =
                (int) Math.round(JCChart3dUtil.ceil((axisLength+labelSize)/(minRatio*labelSize)));
            if (maxNumValues < 2) {
                maxNumValues = 2;
            }
        }

        double newMin, newMax, step;
        int nfrac;

        double range = amax - amin;

        // One two-thousandth of the range is added to amin and taken from amax before rounding. A
        // bound lying a hair past a half-step multiple through floating-point error then does not
        // move out by a whole half step.
        double ddelta = range / 2000.0;
        // A range too small to change 1 would give a zero step. Instead the bounds are widened by
        // 1 on each side, with step 2 and no decimals, so equal min and max of 5 become 4 and 6.
        if ( 1 + range == 1 ) {  // Handle null case.
            step = 2;
            newMin = amin - 1.0;
            newMax = amax + 1.0;
            nfrac = 0;
        } else {
            step = JCChart3dUtil.niceNum(range/(maxNumValues-1), true);
            // A step wider than the whole range would leave a single annotation; stepping by half
            // the range keeps at least two.
            if ( step > range ) {  // If smaller range than precision dictates.
                step = JCChart3dUtil.niceNum(range/2, true); // Make sure two annos.
            }
            // Bounds are rounded to multiples of half a step, not a whole step, so they stay
            // closer to the data.
            double minTemp = step / 2.0;  // We don't want the bounds entirely rounded.
            if ( ! extend ) {
                newMin = minTemp * JCChart3dUtil.floor( (amin + ddelta) / minTemp);
                newMax = minTemp * JCChart3dUtil.ceil(  (amax - ddelta) / minTemp);
            } else {
                newMin = amin;
                newMax = amax;
            }
            // If rounding moved a bound outward by a quarter step or more, the raw value is kept.
            // Example: step 1 gives minTemp 0.5 and a threshold of 0.25. When extend is true the
            // bounds already equal the raw values, so neither test fires.
            if (amin - newMin >=  minTemp / 2.0) {
                newMin = amin;
            }
            if (newMax - amax >= minTemp / 2.0) {
                newMax = amax;
            } 
            nfrac = JCChart3dUtil.nDigits(step);  
        }
        axis.setAnnoMin(newMin);
        axis.setAnnoMax(newMax);
        axis.setAnnoStep(step);
        axis.setNFrac(nfrac);
    }


    /**
     * Only which values 0, 4 and 8 map to axes 1, 2 and 3. Any other value leaves vertical true
     * and returns. A rotation of 1 forces horizontal, and any other non-zero rotation forces
     * vertical.
     */
    public void determineVertical(int which, Justify jus) {


        Point2d p;

        int annotationRotation;

        // Default 3D-axis case 
        jus.setVertical( true );
        int axisIndex = -1;
        switch (which) {
        case 0:
            axisIndex = 1;
            break;
        case 4:
            axisIndex = 2;
            break;
        case 8:
            axisIndex = 3;
            break;
        default:
            return;  
        }

        // If the user wants to adjust the annotationRotation
        JCAxis axis = area.getAxis(axisIndex);
        annotationRotation = axis.getAnnotationRotation();   
        if ( annotationRotation != 0 ) {
            if (annotationRotation == 1) { 
                jus.setVertical( false );
            }
            return;
        }

        // Do we check the compMatrix?
        if ( (axis.getMaxAnnoLength() > 1) && (axis.getAnnotationMethod() != 1) ) {
            // With labels longer than 1 and a method other than 1, the labels stay vertical.
            return;
        }

        // Only individually easy to position 12 edges
        boolean annotateEdge[] = area.getCube().getAnnotateEdge();
        // When exactly one of the axis's four edges is annotated, that edge's own screen slope
        // decides. Otherwise the axis direction decides. Labels are vertical when steeper than 45
        // degrees, and a tie gives horizontal.
        int ncount = 0;
        for (int i = which; i <= which+3; i++) {
            if (annotateEdge[i]) ncount++;
        }

        if (ncount == 1) {
            p = findEdgeDxDy(which);
        } else {
            p = findAxisDxDy(which);
        }
        if (p != null) {
            jus.setVertical( (Math.abs(p.y) > Math.abs(p.x)) );
        }

    }

    /**
     * This acts only for annotation method 1. With useMax, labels are spaced by font height at a
     * ratio of 2. Otherwise they are spaced by the longest guessed width at 1.5. The axis spans -d
     * to d, hence a length of 2d. amin and amax are replaced by the recalculated bounds.
     */
    protected void extendAxisDataport(Graphics g, JCAxis axis, JCBox dataport, double d,
                                      boolean axisY, boolean useMax, double amin, double amax ) { // For dataport extension

        // Extend dataport enough for annotations to fit

        if ( axis.getAnnotationMethod() != 1) {
            return;
        }

        if (useMax) {
            // Recalculate bounds using larger estimate of font height.
            double maxLabelHeight = axis.getAnnoFontCubeSize() * CUBE_SCALE;
            calcAxisBounds(axis, maxLabelHeight, 2 * d, 2.0, axisY, amin, amax);

            // Recalculate annotation, in case numDivisions has changed.
            axis.getAnnoHandler().makeAnnotations(g, this);
        } else {
            double maxLabelWidth = guessLongestAnnotation( g, axis ) * CUBE_SCALE;
            calcAxisBounds(axis, maxLabelWidth, 2 * d, 1.5, axisY, amin, amax);

            axis.getAnnoHandler().makeAnnotations(g, this);
        }
        amin = axis.getAnnoMin();
        amax = axis.getAnnoMax();

        double newMin = amin, newMax = amax;

        // Now run through each annotation bound calculating min and max bounds
        List annoList = axis.getAnnoHandler().getValueLabels();  
        if (annoList == null || annoList.size() == 0) {
            return;
        }
        double minCalc = Double.MAX_VALUE, maxCalc = -Double.MAX_VALUE, labelWidth, cubeSize;
        String minLabel = null, maxLabel = null;
        Iterator it = annoList.iterator();
        while (it.hasNext()) {
            JCValueLabel vl = (JCValueLabel) it.next();
            double labelVal = vl.getValue();
            String label = vl.getLabel();
            if (amin <= labelVal && labelVal <= amax && vl.isLabelDrawn()) {
                // Maps a value to a cube coordinate, with amax going to d and amin to -d. Example:
                // d = 1 and a range of 0 to 10 put the value 5 at 0.
                cubeSize = d * (1.0 - 2 * (amax - labelVal) / (amax - amin));
                if (cubeSize < minCalc) {
                    minCalc = cubeSize;
                    minLabel = label;
                }
                if (cubeSize > maxCalc) {
                    maxCalc = cubeSize;
                    maxLabel = label;
                }
            }
        }
        // This runs only when axisY is false. The trailing "." adds one character's width. Half of
        // the end label's width beyond plus or minus d is turned back into data units by the
        // inverse mapping. Example: d = 1, a range of 0 to 10 and cubeSize 1.2 give 0.2 * 10 / 2 +
        // 10 = 11.
        if (minCalc != Double.MAX_VALUE && !axisY) {
            String sample = minLabel + ".";
            labelWidth = cubeTextWidth(g, axis, sample, false, true) * CUBE_SCALE;
            cubeSize = minCalc - labelWidth / 2.0;
            if (cubeSize < -d) {
                newMin = Math.min(newMin, (cubeSize - d) * (amax - amin) / (2 * d) + amax);
            }
            sample = maxLabel + ".";
            labelWidth = cubeTextWidth(g, axis, sample, false, true) * CUBE_SCALE;
            cubeSize = maxCalc + labelWidth / 2.0;
            if (cubeSize > d) {
                newMax = Math.max(newMax, (cubeSize - d) * (amax - amin) / (2 * d) + amax);
            }
        }
        // The dataport only grows here: its new span is the union of the old span and the new
        // bounds.
        switch (axis.getAxisId()) {
        case 1: //X-axis
            double xMax = Math.max(newMax, dataport.x + dataport.width);
            dataport.x = Math.min(newMin, dataport.x);
            dataport.width = xMax - dataport.x;
            break;
        case 2: //Y-axis
            double yMax = Math.max(newMax, dataport.y + dataport.height);
            dataport.y = Math.min(newMin, dataport.y);  
            dataport.height = yMax - dataport.y;
            break;
        case 3: //Z-axis
            double zMax = Math.max(newMax, dataport.z + dataport.depth);
            dataport.z = Math.min(newMin, dataport.z);  
            dataport.depth = zMax - dataport.z;
            break;
        }
    }


    /**
     * This always returns false. bound3dAxis stores the result in useMax, so its own recalculation
     * is skipped for method 1. The vertical flag is passed on as useMax. annotateEdge must hold at
     * least which + 4 entries.
     */
    public boolean adjustDataport(Graphics g, JCAxis axis,  JCBox dataport, int which,
                                  double d, boolean axisY, Justify jus, double amin, double amax) { // For dataport extension

        boolean annotateEdge[] = area.getCube().getAnnotateEdge();

        // Find the largest visible annotation.  We're going to make it big enough
        // to fit on the screen.  Determine dataport width and depth needed for larger
        // font.
        if (annotateEdge[which] || annotateEdge[which+1] ||
            annotateEdge[which+2] || annotateEdge[which+3]) {
            extendAxisDataport(g, axis, dataport, d, axisY, jus.isVertical(), amin, amax);
        }

        return false;
    }


    /**
     * Bounds the various axis annotations and the axis title.
     *
     * @param g the <code>Graphics</code> object 
     * @param axis a specified axis of the 3D cube
     * @param persp the base transformation matrix
     * @param aext the Extents object that receives the extents of the annotations
     * @param allExtents this is the bounding box that encapsulates all of the annotations
     * and axis titles (height, width, depth)
     */
    protected void bound3dAxis( Graphics g, JCAxis axis, Matrix4d persp,
			        Extents aext, JCBox allExtents ) {

        // For the Z axis, extend is true only when chart type is 1.
        JCPlotCube plotCube = area.getPlotCube();
        boolean annotateEdge[] = area.getCube().getAnnotateEdge();
        Chart3dDataView dv = area.getChart3d().getDataView(0);

        int which = 0;
        double d = 0;
        boolean extend = false;
        Justify jus = new Justify();

        switch (axis.getAxisId()) {
        case 1: // X-axis
            which = 0;
            d = plotCube.getXNormalizedScale();
            break;
        case 2: // Y-axis
            which = 4;
            d = plotCube.getYNormalizedScale();
            break;
        case 3:  // Z-axis
            which = 8;
            d = plotCube.getZNormalizedScale();
            extend = (dv.getChartType() == 1);
            break;
        default:
            return;
        }

        double amin = axis.getAnnoMin();
        double amax = axis.getAnnoMax();
        boolean useMax = true;
        // For other methods, annotations are made and the maximum annotation length is computed
        // first, because determineVertical reads that length.
        if (axis.getAnnotationMethod() != 1) {
            axis.getAnnoHandler().makeAnnotations(g, this);
            axis.calcMaxAnnoLength();
            useMax = false;
        }
        determineVertical(which, jus);
	if (axis.getAnnotationMethod() == 1) {
            useMax = adjustDataport(g, axis, allExtents, which, d, extend, jus, amin, amax);
        }
        
        // Perform tests to see if annotations are on or around the surface.
        // Perhaps thin out the surface.
        if (annotateEdge[which] || annotateEdge[which+1] ||
            annotateEdge[which+2] || annotateEdge[which+3]) {
            // Recalculate axis using larger values.
            if (useMax) {
                // Recalculate bounds using larger estimate of font height.
                if ( jus.isVertical() ) {
                    double maxLabelHeight = axis.getAnnoFontCubeSize() * CUBE_SCALE;
                    calcAxisBounds(axis, maxLabelHeight, 2 * d, 2.0, extend, amin, amax);
                } else {
                    double maxLabelWidth = guessLongestAnnotation( g, axis ) * CUBE_SCALE;
                    calcAxisBounds(axis, maxLabelWidth, 2 * d, 1.5, extend, amin, amax);
                }
                // Recalculate annotation, in case numDivisions has changed.
		axis.getAnnoHandler().makeAnnotations(g, this);
            }
            amin = axis.getAnnoMin();
            amax = axis.getAnnoMax();

            for (int i = which; i <= which+3; i++) {
                if (annotateEdge[i]) {
                    // getEdgeMatrix must come before getOrientationMatrix, which reads edgeMatrix.
                    edgeMatrix = getEdgeMatrix(i);
                    orientationMatrix = getOrientationMatrix(i, jus);

                    axisMatrix.mul(persp, edgeMatrix);

                    // Run through each annotation subdivision bound.
                    double longestEase = 0;
                    List annoList = axis.getAnnoHandler().getValueLabels();  
                    if (annoList == null || annoList.size() == 0) {
                        continue;
                    }
                    Iterator it = annoList.iterator();
                    while (it.hasNext()) {
                        JCValueLabel vl = (JCValueLabel) it.next();
                        double labelVal = vl.getValue();
                        String label = vl.getLabel();
                        if (amin <= labelVal && labelVal <= amax &&
                            vl.isLabelDrawn() ) {
                            // Positions use the annotation range here. draw3dAxis uses the
                            // dataport range, and the two agree only when the dataport was not
                            // widened.
                            boundText(g, axis, axisMatrix, label,
                                      d * (1.0 - 2 * (amax - labelVal) / (amax - amin)),
                                      aext, jus);
                            longestEase = Math.max(jus.getEaseway(), longestEase);
                        }
                    }
                    // The title offset is the widest label ease plus the title font height. It is
                    // stored on the axis for draw3dAxis. When several edges are annotated, the
                    // value from the last one is kept.
                    if (axis.getTitle() != null) {
		        double translateY =
                            longestEase + axis.getTitleFontCubeSize() *
                            CUBE_SCALE;
                        axis.setAnnoEaseway( translateY );
                        if ( jus.isAbove() ) {
                            translateY = -translateY;
                        }
                        matrix.mul( axisMatrix, orientationMatrix );                       
                        Transform.scaleMatrix( matrix, 1, -1, 1 );
                        Transform.translateMatrix( matrix, 0, translateY, 0 );
                        boundTitle( g, axis, matrix, axis.getTitle(), aext, jus );
                    }
                }
            }
        }
    }

    /**
     * Draws the various axis annotations and the axis title.
     *
     * @param g the <code>Graphics</code> object 
     * @param axis a specified axis of the 3D cube
     */
    protected void draw3dAxis(Graphics g, JCAxis axis, Matrix4d persp) {
        JCPlotCube plotCube = area.getPlotCube();
        boolean annotateEdge[] = area.getCube().getAnnotateEdge();

        int which = 0;
        double d = 0;
        Justify jus = new Justify();
        
        switch (axis.getAxisId()) {
        case 1:  // X-axis
            which = 0;
            d = plotCube.getXNormalizedScale();
            break;
        case 2:  // Y-axis
            which = 4;
            d = plotCube.getYNormalizedScale();
            break;
        case 3: // Z-axis
            which = 8;
            d = plotCube.getZNormalizedScale();
            break;
        default:
            return;
        }

        // Draw visible annotation and tick marks.
        double heightCS = axis.getAnnoFontCubeSize() * CUBE_SCALE;
        // The dataport bounds and easeway saved by calc3dAnno must be in place before this runs.
        determineVertical(which, jus);
        // Dataport may have been extended due to annotations.  We must use
        // dataport coordinates in all axis calculations.
        for (int i = which; i <= which+3; i++) {
            if (annotateEdge[i]) {
                double amin = axis.getAnnoMin();
                double amax = axis.getAnnoMax();
                double pmin = axis.getDataportMin();
                double pmax = axis.getDataportMax();

                edgeMatrix = getEdgeMatrix(i);
                orientationMatrix = getOrientationMatrix(i, jus);

                axisMatrix.mul(persp, edgeMatrix);

                // Run through each annotation subdivision bound.
                List annoList = axis.getAnnoHandler().getValueLabels();  
                if (annoList == null || annoList.size() == 0) {
                    continue;
                }
                Iterator it = annoList.iterator();
                while (it.hasNext()) {
                    JCValueLabel vl = (JCValueLabel) it.next();
                    double labelVal = vl.getValue();
                    String label = vl.getLabel();
                    if (amin <= labelVal && labelVal <= amax) {
                        matrix.set(axisMatrix);
                        // The dataport range is mapped to -d to d, with pmin at -d and pmax at d,
                        // so labels line up with data drawn in the widened dataport. Example: d =
                        // 1 and a dataport of 0 to 20 put the value 5 at -0.5. Labels outside the
                        // annotation range are skipped.
                        Transform.translateMatrix(matrix,
			   d * (2 * (labelVal - pmin) / (pmax - pmin) - 1),0,0);
                        matrix.mul(orientationMatrix);
                        Transform.scaleMatrix(matrix, 1, -1, 1);
                        double widthCS = cubeTextWidth(g, axis, label, false, true) *
                            CUBE_SCALE;
                        drawAnnotation(g, axis, matrix, vl, jus, heightCS, widthCS);
                    }
                }

                // Draw axis title.  (Left-aligned, stays horizontal.)
                if (axis.getTitle() != null  && !doPicking) {
                  // The title is centered on the edge by -widthCS/2 and moved off it by the saved
                  // easeway. Spin and flip each shift by the width before turning, so the title
                  // keeps the same span.
                  matrix.mul(axisMatrix, orientationMatrix);                       
                  Transform.scaleMatrix(matrix, 1, -1, 1);
                  double widthCS = cubeTextWidth(g, axis, axis.getTitle(), true, true) *
		     CUBE_SCALE;
                  double translateY = axis.getAnnoEaseway();
                  if ( jus.above ) {
                      translateY = -translateY;              
                  }
                  Transform.translateMatrix( matrix, -widthCS/2, translateY, 0 );
                  if (jus.doSpinTitle()) {
                      Transform.translateMatrix( matrix, widthCS, 0, 0 );
                      Transform.rotateMatrix( matrix, 3, 3 );
                  }
                  if (jus.doFlipY()) {
                      Transform.translateMatrix( matrix, widthCS, 0, 0 );
                      Transform.rotateMatrix( matrix, 3, 2 );
                  }
                  if (jus.doFlipX()) {
                      Transform.rotateMatrix(matrix,3,1);  
                  }
                  cubeDrawString(g, axis, matrix, axis.getTitle(), null, true);
                }
            }
        }
    }

    /**
     * Draws the x and y axes and annotations for a 2D chart.
     *
     * @param g the <code>Graphics</code> object 
     * @param axis a specified axis of the 3D cube
     * @param persp a transformation matrix
     */
    protected void draw2dAxis(Graphics g, JCAxis axis, Matrix4d persp ) {
        // The X labels are rotated only for rotation 2. The Y labels are rotated for 0 or 2, so Y
        // labels are vertical by default. calc2dAnno uses the same rules.
        double dp;
        JCPlotCube plotCube = area.getPlotCube();
        double xd = plotCube.getXNormalizedScale();
        double yd = plotCube.getYNormalizedScale();
        int rotated = 0;
        Justify jus = new Justify();
        jus.setFlipX( false );
        jus.setFlipY( false );

        int annotationRotation;
        int xaxis = 0;
        switch (axis.getAxisId()) {
        case 1:  // X-axis
            xaxis = 1;
            annotationRotation  = axis.getAnnotationRotation(); 
            rotated = (annotationRotation == 2) ? 1 : 0;
            jus.setAbove( false );
            break;
        case 2: // Y-axis
            xaxis = 0;
            annotationRotation  = axis.getAnnotationRotation();   
            rotated = ( annotationRotation == 0 || annotationRotation == 2 ) ? 1 : 0;
            jus.setAbove( true );
            break;
        default:
            return;
        }

        // Default is not to rotate.
        jus.setRotate( (rotated != 0) ? 2 : 1 );

        double heightCS = axis.getAnnoFontCubeSize() * CUBE_SCALE;
        double titleHeightCS = axis.getTitleFontCubeSize() * CUBE_SCALE;

        if (axis.isShowing()) {
            // Draw visible annotation and tick marks.

            // Dataport may have been extended due to annotations.
            double amin = axis.getAnnoMin();
            double amax = axis.getAnnoMax();
	    List annoList = axis.getAnnoHandler().getValueLabels();  
            if (annoList != null && annoList.size() > 0) {
                // Set spacing for tick marks.
                Iterator it = annoList.iterator();
                while (it.hasNext()) {
                    JCValueLabel vl = (JCValueLabel) it.next();
                    double labelVal = vl.getValue();
                    String label = vl.getLabel();
                    if (amin <= labelVal && labelVal <= amax) {
                        double labelWidth = cubeTextWidth(g, axis, label, false, true) * CUBE_SCALE;

                        // Draw annotation for the axis.
                        axisMatrix.set(persp);  
                        // dp maps the annotation range to -1 to 1. X labels sit on the bottom
                        // edge, y = -yd, and Y labels on the left edge, x = -xd.
                        dp = 2.0 * (labelVal - amin) / (amax - amin) - 1;

                        double translateX = -xd;
                        double translateY = -yd;
                        if (xaxis != 0) {               
                            translateX = dp * xd;
                        } else {
                            translateY = dp * yd;       
                        }
                        Transform.translateMatrix( axisMatrix, translateX, translateY, 0 );
                        Transform.scaleMatrix( axisMatrix, 1, -1, 1 );
                        if (xaxis == 0) {
                            Transform.rotateMatrix( axisMatrix, 4, 3 );
                        }
                        drawAnnotation(g, axis, axisMatrix, vl, jus,
                                       heightCS, labelWidth); 
                    }
                }
            }

            // Draw axis title.  (Left-aligned, stays horizontal.)
            if (axis.getTitle() != null && !doPicking) {
                double widthCS = cubeTextWidth( g, axis, axis.getTitle(), true, true) * CUBE_SCALE;
                axisMatrix.set( persp );                 
                Transform.scaleMatrix( axisMatrix, 1, -1, 1 );
                double translateX;
                double translateY;
                if (xaxis != 0) {
                    translateX = -widthCS / 2.0;
                    // The title sits beyond the labels by the saved easeway plus half the title
                    // height.
                    translateY = yd + axis.getAnnoEaseway() + titleHeightCS / 2.0;
                } else {
                    translateX = -xd - axis.getAnnoEaseway() - titleHeightCS / 2.0;
                    translateY = widthCS / 2.0;
                }
                Transform.translateMatrix( axisMatrix, translateX, translateY, 0 );
                if (xaxis == 0) {
                   Transform.rotateMatrix( axisMatrix, 4, 3 );
                }
                cubeDrawString(g, axis, axisMatrix, axis.getTitle(), null,true);
            }
        }
    }


    /**
     * Initializes axis annotation global variables.
     */
    protected void annoInit() {

        // Set state to empty matrices
        orientationMatrix = null;
        // Cached view-dependent matrices are dropped so they are rebuilt for the current view.
        // matrix and axisMatrix are kept once allocated, and both are reallocated if either is
        // null.
        edgeMatrix = null;
        justifyMatrix = null;
        planeMatrixInit = null;
        compMatrix = null;
        if (matrix == null || axisMatrix == null) {
            matrix = new Matrix4d();
            axisMatrix = new Matrix4d();
        }

    }

    /**
     * Bounds all axis annotations, for a 2D or a 3D chart.
     *
     * @param g the <code>Graphics</code> object 
     * @param outsideExtents receives the 2D extents of the chart including its annotations
     * @param dataport receives the dataport bounds (x, y, z, width, height, depth)
     */
    protected void calcAnno(Graphics g, JCBox outsideExtents, JCBox dataport) {

        // Reset globals
        annoInit();

        // Caches are cleared on every call. Projection charts take the 2D path.
        if (area.getChart3d().isProjection()) {
            calc2dAnno(g,outsideExtents, dataport);
        } else {
            calc3dAnno(g,outsideExtents, dataport);
        }
    }


    protected void calc3dAnno( Graphics g, JCBox outsideExtents, JCBox dataport ) {

        Cube cube = area.getCube();
        cube.calc3DAnnoEdges();

        // Left to right front: 0,2,6,4  Rear: 1,3,7,5
        // Top to bottom top: 1,0,2,3  Bottom: 5,4,6,7
        // Front to back left: 0,1,5,4  Right: 2,3,7,6
        Point4d[] cubePoints = cube.getCubePoints();
        // The extents start from the eight projected cube corners.
        Extents aext= new Extents();
        for (int i = 0; i < 8; i++) {
            aext.checkXYExtents(cubePoints[i].x,cubePoints[i].y);
        }

        Chart3dDataView dv = area.getChart3d().getDataView(0);
        dv.getElevationData().calcAnnoLimits(); 

        // Want to bound and make the text for an axis as small as possible.
        // If the tick marks don't fit, then we don't go any farther, regardless
        // of the other axes' size, if present.
        JCAxis xaxis = area.getAxis(1);  
        JCAxis yaxis = area.getAxis(2);
        JCAxis zaxis = area.getAxis(3);

        // Analyze the cube as specified.
        dataport.x = xaxis.getAnnoMin();
        // The dataport starts as the annotation ranges, and bound3dAxis only widens it.
        dataport.y = yaxis.getAnnoMin();
        dataport.z = zaxis.getAnnoMin();
        dataport.width = xaxis.getAnnoMax() - xaxis.getAnnoMin();
        dataport.height = yaxis.getAnnoMax() - yaxis.getAnnoMin();
        dataport.depth = zaxis.getAnnoMax() - zaxis.getAnnoMin();

        // Chart2d coordinate system and annotation position is different
        // Cube is flipped over y (it completely rotates when we use left down
        // coordinate system rather than y up
        // If we flip over y internally into cube space, all of the calculations
        // in here should be correct
        Transform transform = area.getTransform(); 
        final Matrix4d persp = new Matrix4d();
        persp.setIdentity();
        Transform.scaleMatrix(persp, 1, -1, 1);
        persp.mul(transform.getPerspective());
        persp.mul(transform.getRotation());

        // Bound the Z axis first, then X and Y.
        bound3dAxis( g, zaxis, persp, aext, dataport);
        // The Z axis is bounded before X and Y, and draw3dAnno keeps the same order.
        bound3dAxis( g, xaxis, persp, aext, dataport);
        bound3dAxis( g, yaxis, persp, aext, dataport);    

        // Save dataport extents in axes.
        xaxis.setDataportMin(dataport.x);
        // draw3dAxis reads these values to place labels.
        yaxis.setDataportMin(dataport.y);
        zaxis.setDataportMin(dataport.z);
        xaxis.setDataportMax(dataport.x + dataport.width);
        yaxis.setDataportMax(dataport.y + dataport.height);
        zaxis.setDataportMax(dataport.z + dataport.depth);

        // Cube y points up while output y points down, so the top is -yMax.
        outsideExtents.x = aext.getXMin();
        // Convert into y down left-handed coordinates
        outsideExtents.y = -(aext.getYMax());

        outsideExtents.width = aext.getXMax() - aext.getXMin();
        outsideExtents.height = aext.getYMax() - aext.getYMin();
    }

    /**
     * Draws all axis annotations for a 3D chart.
     *
     * @param g the <code>Graphics</code> object 
     */
    public void draw3dAnno(Graphics g) {

        if (g == null) {
            return;
        }

        // Set base color.
        g.setColor(area.getPlotCube().getDrawForeground());

        // The Z, X, Y order matches the bound pass.
        final Matrix4d persp = area.getTransform().getTextView();

        draw3dAxis(g, area.getAxis(3), persp);
        draw3dAxis(g, area.getAxis(1), persp);
        draw3dAxis(g, area.getAxis(2), persp);
    }

    protected void calc2dAnno( Graphics g, JCBox outsideExtents, JCBox dataport ) {

        // Bounds for a 2D plot
        area.getCube().calc2DAnnoEdges();

        // Z coordinate is ignored.
        JCPlotCube pc = area.getPlotCube();
        double pcXdim = pc.getXNormalizedScale();
        double pcYdim = pc.getYNormalizedScale();
        // The extents start as the plot square, and z is ignored.
        Extents aext= new Extents( -pcXdim, pcXdim, -pcYdim, pcYdim );
 
        Chart3dDataView dv = area.getChart3d().getDataView(0);
        dv.getElevationData().calcAnnoLimits(); 


        // Want to bound and make the text for an axis as small as possible.
        // If the tick marks don't fit, then we don't go any farther, regardless
        // of the other axes' size.
        JCAxis xaxis = area.getAxis(1);  
        JCAxis yaxis = area.getAxis(2);
        JCAxis zaxis = area.getAxis(3);

        // Analyze the cube as specified.
        dataport.x = xaxis.getAnnoMin();
        dataport.y = yaxis.getAnnoMin();
        dataport.z = 0;
        dataport.width = xaxis.getAnnoMax() - xaxis.getAnnoMin();
        dataport.height = yaxis.getAnnoMax() - yaxis.getAnnoMin();
        dataport.depth = 0;

        Justify jus = new Justify();

        int rotated = 0;
        int annotationRotation;

        // Scaled text height and width
        double source = xaxis.getAnnoFontCubeSize();
        double heightCS = source * CUBE_SCALE;

        source = xaxis.getTitleFontCubeSize();
        double titleHeightCS = source * CUBE_SCALE;

        if (xaxis.isShowing()) {
            annotationRotation = xaxis.getAnnotationRotation();   
            rotated = annotationRotation == 2 ? 1 : 0;

            // Calculate true bounds of axis annotations.
            double maxLabelWidth;
            if (rotated != 0) {
                maxLabelWidth = heightCS;
                calcAxisBounds(xaxis, maxLabelWidth, 2*pcXdim, 2, false, xaxis.getAnnoMin(), xaxis.getAnnoMax());
            } else {
                maxLabelWidth = guessLongestAnnotation( g, xaxis ) * CUBE_SCALE;
                calcAxisBounds(xaxis, maxLabelWidth, 2*pcXdim, 1.5, false, xaxis.getAnnoMin(), xaxis.getAnnoMax());
            }

            // Recalculate annotation, in case numDivisions has changed.
            xaxis.getAnnoHandler().makeAnnotations(g, this);
            double amin = xaxis.getAnnoMin();
            double amax = xaxis.getAnnoMax();

            // Set abs/ord to boundaries.  (Assume bigger is dominating.)
            dataport.x = amin;
            dataport.width = amax - amin;

            double longEntry = 0;
            double latestCubeSize = 0;

            List annoList = xaxis.getAnnoHandler().getValueLabels();  
            if (annoList != null && annoList.size() > 0) {

                Iterator it = annoList.iterator();
                while (it.hasNext()) {
                    JCValueLabel vl = (JCValueLabel) it.next();
                    double labelVal = vl.getValue();
                    String label =  vl.getLabel();
                    if (amin <= labelVal && labelVal <= amax) {
                        double labelWidth = cubeTextWidth(g, xaxis, label, false, true);
                        if (rotated == 0) {
                            // Recalculate dataport depth and width if rotated is false.
                            // Otherwise fixed.
                            double cubeCoor1 = 
                              pcXdim * (1.0 - 2 * (amax - labelVal) / (amax - amin));
                            // Only horizontal labels widen x, by half their width on each side of
                            // their position.
                            aext.checkXExtents(cubeCoor1-(labelWidth*CUBE_SCALE)/2);
                            aext.checkXExtents(cubeCoor1+(labelWidth*CUBE_SCALE)/2);
                        }
                    
                        // Also want max label width including increase if rotated.
                        longEntry = Math.max(labelWidth, longEntry);
                    }
                }
            }

            latestCubeSize = longEntry * CUBE_SCALE;

            jus.setRotate( (rotated != 0) ? 2 : 1 );
            jus.setAbove( false );
            // The matrix is computed here only for its easeway. The labels sit below, so y extends
            // to -pcYdim minus that ease.
            justifyMatrix = getJustifyMatrix(heightCS, latestCubeSize, jus);

            // Layout component approximation of 2D annotation bounds if maximum
            // included this axis.
            double longestEase = 0;
            if (longEntry > 0) {
                longestEase = jus.getEaseway();
                aext.checkYExtents(-pcYdim-longestEase);
                if (rotated != 0) {
                   aext.checkXExtents(-pcXdim-heightCS/2);
                   aext.checkXExtents(pcXdim+heightCS/2);      
                } 
            }

            if (xaxis.getTitle() != null) {
                double widthCS = cubeTextWidth(g, xaxis, xaxis.getTitle(), true, true) * CUBE_SCALE;
                double translateX = -widthCS / 2.0;
                aext.checkXExtents(translateX);
                aext.checkXExtents(-translateX);
                // The title sits below the labels by its height plus a quarter of the annotation
                // height. The easeway stored here is read by draw2dAxis.
                aext.checkYExtents( -pcYdim-longestEase-titleHeightCS-heightCS/4);
                xaxis.setAnnoEaseway(longestEase + heightCS/4);
            }      
        }

        if (yaxis.isShowing()) {
            annotationRotation = yaxis.getAnnotationRotation();   
            rotated = ( annotationRotation == 0 || annotationRotation == 2 ) ? 1 : 0;

            // Scaled text height and width
            source = yaxis.getAnnoFontCubeSize();
            heightCS = source * CUBE_SCALE;


            source = yaxis.getTitleFontCubeSize();
            titleHeightCS = source * CUBE_SCALE;

            double maxLabelWidth;
            if (rotated != 0) {
                maxLabelWidth = heightCS;
                calcAxisBounds(yaxis, maxLabelWidth, 2*pcYdim, 2, false, yaxis.getAnnoMin(), yaxis.getAnnoMax());
            } else {
                maxLabelWidth = guessLongestAnnotation( g, yaxis ) * CUBE_SCALE;
                calcAxisBounds(yaxis, maxLabelWidth, 2*pcYdim, 1.5, false, yaxis.getAnnoMin(), yaxis.getAnnoMax());
            }

            // Recalculate annotation, in case numDivisions has changed.
            yaxis.getAnnoHandler().makeAnnotations(g, this);
            double amin = yaxis.getAnnoMin();
            double amax = yaxis.getAnnoMax();
            double longEntry = 0;
            double labelWidth, cubeCoor1;

            // Set abscissa/ordinate boundaries.  (Assume bigger is dominating.)
            dataport.y = amin;
            dataport.height = amax - amin;

	    List annoList = yaxis.getAnnoHandler().getValueLabels();  
            if (annoList != null && annoList.size() > 0) {
                Iterator it = annoList.iterator();
                while (it.hasNext()) {
                    JCValueLabel vl = (JCValueLabel) it.next();
                    double labelVal = vl.getValue();
                    String label = vl.getLabel();

                    if (amin <= labelVal && labelVal <= amax) {
                        labelWidth = cubeTextWidth(g, yaxis, label, false, true);
                        if (rotated == 0) {
                            // Recalculate dataport depth and width if rotated is false.
                            // Otherwise fixed.
                            cubeCoor1 = pcYdim * (1.0 - 2 * (amax - labelVal) / (amax - amin));
                            aext.checkYExtents(cubeCoor1-(labelWidth*CUBE_SCALE)/2);
                            aext.checkYExtents(cubeCoor1+(labelWidth*CUBE_SCALE)/2);
                        }
                        longEntry = Math.max(labelWidth, longEntry);
                    }
                }                                             
            }

            double latestCubeSize = longEntry * CUBE_SCALE;

            jus.setRotate( (rotated != 0) ? 2 : 1 );
            jus.setAbove( true );

            justifyMatrix = getJustifyMatrix(heightCS, latestCubeSize, jus);

            // Layout component approximation of 2D annotation bounds if maximum
            // included this axis.
            double longestEase = 0;
            if (longEntry > 0) {
                longestEase = jus.getEaseway();
                // Y labels sit left of the plot, so x extends to -pcXdim minus the ease.
                aext.checkXExtents(-pcXdim-longestEase);
                if (rotated != 0) {
                   aext.checkYExtents(-pcYdim-heightCS/2);      
                   aext.checkYExtents(pcYdim+heightCS/2);      
                } 
            }

            if (yaxis.getTitle() != null) {
                double widthCS = cubeTextWidth(g, yaxis, yaxis.getTitle(), true, true) * CUBE_SCALE;
                double translateX = -widthCS / 2.0;
                aext.checkYExtents(translateX);
                aext.checkYExtents(-translateX);
                aext.checkXExtents( -pcXdim-longestEase-titleHeightCS-heightCS/4);
                yaxis.setAnnoEaseway(longestEase + heightCS/4);    
            }

         }

        // Save dataport extents in axes.
        xaxis.setDataportMin(dataport.x);
        yaxis.setDataportMin(dataport.y);
        zaxis.setDataportMin(dataport.z);
        xaxis.setDataportMax(dataport.x + dataport.width);
        yaxis.setDataportMax(dataport.y + dataport.height);
        zaxis.setDataportMax(dataport.z + dataport.depth);

        outsideExtents.x = aext.getXMin();
        // Unlike the 3D path, y is not negated here.
        outsideExtents.y = aext.getYMin();

        outsideExtents.width = aext.getXMax() - aext.getXMin();
        outsideExtents.height = aext.getYMax() - aext.getYMin();
    }

    /**
     * Draws x and y axes and all axis annotations for a 2D chart.
     *
     * @param g the <code>Graphics</code> object 
     */
    protected void draw2dAnno(Graphics g) {

        if (g == null) {
            return;
        }

        // Set base color.
        g.setColor(area.getPlotCube().getDrawForeground());
        
        final Matrix4d persp = area.getTransform().getScreen();

        // Draw the annotations for the X axis
        draw2dAxis(g, area.getAxis(1), persp );
        
        // Then the Y axis
        draw2dAxis(g, area.getAxis(2), persp );

    }

    // PICK routine:

    /**
     * Determines which label was selected.
     * @param g a <code>Graphics</code> context
     * @param pickPoint the point to test against the annotation labels
     * @return the selected label, or <code>null</code> if none was hit
     */
    protected JCValueLabel pickLabel(Graphics g, Point pickPoint) {
    	
        // The draw pass runs in picking mode, which skips ticks, titles and fills. The last hit is
        // returned, and a null point returns null without drawing.
        this.pickPoint=pickPoint;
        this.selectedLabel=null;
        if (pickPoint!=null){
            doPicking=true;
            if (area.getChart3d().isProjection()) {
            	draw2dAnno(g);
            } else {
            	draw3dAnno(g);
            }
            doPicking=false;
        }
        return selectedLabel;
    	
    }
    
}
