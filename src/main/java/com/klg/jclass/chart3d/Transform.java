package com.klg.jclass.chart3d;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point4d;

/**
 * <p>The <code>Transform</code> class handles the Matrix transforms
 *    needed to build JClass Chart3D.</p>
 *
 * <p><b>This class is uninitialized by default.</b>  You have to call
 *    {@link #computeTransformations(java.awt.Graphics) computeTransformations(Graphics)}
 *    for this class to be in a meaningful state.</p>
 **/
public class Transform
    implements Serializable
{
    /**
     * Constant that determines padding around the 3D area. 
     */
    public static final double EDGE_PAD = 8.0;

    /**
     * Face forward
     */
    public static final int FACE_ON = 0x00;



    /**
     * Right side of cube is closest to viewer.
     */
    public static final int EDGE_XMAX = 0x01;

    /**
     * Left side of cube is closest to viewer.
     */
    public static final int EDGE_XMIN = 0x02;

    /**
     * Bottom of cube is closest to viewer.
     */
    public static final int EDGE_YMAX = 0x04;

    /**
     * Top of the cube is closest to viewer.
     */
    public static final int EDGE_YMIN = 0x08;

    /**
     * Back of cube is closest to viewer.
     */
    public static final int EDGE_ZMAX = 0x10;

    /**
     * Front of cube is closest to viewer.
     */
    public static final int EDGE_ZMIN = 0x20;



    /**
     * Top, right corner of cube is closest to viewer.
     */
    public static final int CORNER_XMAX_YMAX = 0x05;

    /**
     * Top, left corner of cube is closest to viewer.
     */
    public static final int CORNER_XMIN_YMAX = 0x06;

    /**
     * Bottom, right corner of cube is closest to viewer.
     */
    public static final int CORNER_XMAX_YMIN = 0x09;

    /**
     * Bottom, left corner of cube is closest to viewer.
     */
    public static final int CORNER_XMIN_YMIN = 0x0a;



    /**
     * Do not rotate.
     */
    public static final int ROTATE_NONE  = 0x01;

    /**
     * Rotate 90 degrees.
     */
    public static final int ROTATE_90    = 0x02;

    /**
     * Rotate 180 degrees.
     */
    public static final int ROTATE_180   = 0x03;

    /**
     * Rotate 270 degrees.
     */
    public static final int ROTATE_270   = 0x04;

    //
    // The absolute "big" matrix
    //
    /**
     * <code>absolute</code> is the overall transformation matrix. 
     */
    protected Matrix4d absolute = new Matrix4d();

    //
    // The rotation
    //
    /**
     * <code>rotation</code> is the rotation matrix. 
     */
    protected Matrix4d rotation = new Matrix4d();

    //
    // The perspective
    //
    /**
     * <code>perspective</code> is the perspective projection matrix. 
     */
    protected Matrix4d perspective = new Matrix4d();

    //
    // The viewport to screen matrix
    //
    /**
     * <code>screen</code> is the viewport to screen matrix. 
     */
    protected Matrix4d screen = new Matrix4d();

    //
    // view = screen * perspective * rotation * absolute
    //
    /**
     * <code>view</code> is the overall transformation matrix for 3D area. 
     */
    protected Matrix4d view = new Matrix4d();

    //
    // textView does not contain the absolute part of the matrix, 
    // so that the text is not axis dependent.
    //
    /**
     * <code>textView</code> is the transformation matrix that is the 
     *    3D area that does NOT contain the absolute part of the matrix. 
     */
    protected Matrix4d textView = new Matrix4d();

    //
    // Inverses of matrices.
    //
    /**
     * <code>iAbsolute</code> is the inverse {@link #absolute}
     *    transformation. 
     */
    protected Matrix4d iAbsolute = new Matrix4d();

    /**
     * <code>iRotation</code> is the inverse {@link #rotation}
     *    transformation. 
     */
    protected Matrix4d iRotation = new Matrix4d();

    /**
     * <code>iScreen</code> is the inverse {@link #screen}
     *    transformation. 
     */
    protected Matrix4d iScreen = new Matrix4d();

    //
    // Eye point.
    //
    /**
     * <code>eyePosition</code> is the position in the 3D area of the
     *     eye of the user. 
     */
    protected Point4d eyePosition = null; // re-calculated

    //
    // The current viewport computed from the axes, annotations and legend.
    //
    /**
     * <code>currentViewport</code> is the current viewport into
     *    the 3D area. 
     */
    protected JCBox currentViewport = null; // re-calculated



    // Bit mask of the cube sides closest to the viewer.
    protected int processingOrder = 0;

    // Area that owns this transformation.
    protected JCChart3dArea area = null;

    static final long serialVersionUID = -5542417106751358122L;
    
    //
    // Constructor(s)
    //
    /**
     * Construct a <code>Transform</code> class.
     */
    public Transform() {
        // Matrix4d starts as all zeros, so every matrix is set to identity. Until
        // computeTransformations runs, points pass through unchanged rather than being zeroed.
        absolute.setIdentity();
        rotation.setIdentity();
        perspective.setIdentity();
        screen.setIdentity();
        view.setIdentity();
        textView.setIdentity();

        iAbsolute.setIdentity();
        iRotation.setIdentity();
        iScreen.setIdentity();
    }

    /**
     * Construct a <code>Transform</code> class for the
     *   given <code>JCChart3dArea</code>.
     * @param area a <code>JCChart3dArea</code> the transform is
     *    for.
     */
    public Transform(JCChart3dArea area) {
        this();
        this.area = area;
    }

    /**
     * Get the <code>JCChart3dArea</code> being transformed.
     * @return the <code>JCChart3dArea</code> being transformed
     */
    public JCChart3dArea getChart3dArea() {
        return this.area;
    }

    /**
     * Set the <code>JCChart3dArea</code> being transformed.
     * @param area the <code>JCChart3dArea</code> being transformed
     */
    public void setChart3dArea(JCChart3dArea area) {
        this.area = area;
    }

    /**
     * Obtains a reference to the absolute 4D transformation matrix.
     */
    public Matrix4d getAbsolute() {
        // The getters return the live matrices, so a caller's changes persist until
        // computeTransformations rebuilds them.
        return this.absolute;
    }

    /**
     * Obtains a reference to the 4D rotation matrix.
     */
    public Matrix4d getRotation() {
        return this.rotation;
    }

    /**
     * Obtains a reference to the 4D perspective matrix.
     */
    public Matrix4d getPerspective() {
        return this.perspective;
    }

    /**
     * Obtains a reference to the 4D screen matrix.
     */
    public Matrix4d getScreen() {
        return this.screen;
    }

    /**
     * Obtains a reference to the 4D view matrix.
     */
    public Matrix4d getView() {
        return this.view;
    }

    /**
     * Obtains a reference to the 4D view matrix, without the absolute part.
     */
    public Matrix4d getTextView() {
        return this.textView;
    }

    /**
     * Obtains a reference to the inverse of the
     *      {@link #absolute  absolute} matrix
     */
    public Matrix4d getInverseAbsolute() {
        return this.iAbsolute;
    }

    /**
     * Obtains a reference to the inverse of the
     *      {@link #rotation  rotation} matrix
     */
    public Matrix4d getInverseRotation() {
        return this.iRotation;
    }

    /**
     * Obtains a reference to the inverse of the
     *      {@link #screen  screen} matrix
     */
    public Matrix4d getInverseScreen() {
        return this.iScreen;
    }


    /**
     * Obtains the position in 3D area of the viewer's eye point.
     * @return position in 3D area of the viewer's eye point, or a new
     *    <code>Point4d</code> if it has not been computed yet
     */
    public Point4d getEyePosition() {
        // Before the eye is computed, a fresh zero point is returned and changes to it are lost.
        // Afterwards the stored point itself is returned.
        if (this.eyePosition == null) {
            return new Point4d();
        } else {
            return this.eyePosition;
        }
    }

    /**
     * Obtains the current viewport.
     * @return the viewport.
     */
    public JCBox getCurrentViewport() {
        return this.currentViewport;
    }

    /**
     * Obtains the order the axis are processed, 
     * from back to front.
     * @return the axis processing order, from back to front.
     */
    protected int getProcessingOrder() {
        return processingOrder;
    }


    /**
     * Transforms a matrix by rotating it 90, 180 or 
     *    270 degrees about an axis.
     * 
     * @param mat           The matrix to transform.
     * @param rotation      One of the rotation constants
     *        {@link #ROTATE_90}, {@link #ROTATE_180} or 
     *        {@link #ROTATE_270}.
     * @param axis          The axis about which to rotate:
     *        1 for x, 2 for y or 3 for z.
     */
    public static void rotateMatrix(Matrix4d mat, 
                                    int rotation, 
                                    int axis) {
        // Each case post-multiplies mat by a quarter-turn rotation, swapping and negating the two
        // affected columns in place. An unknown rotation or axis leaves mat unchanged.
        if (rotation == ROTATE_NONE) return;    // nothing to do here...

        switch (axis) {
            case 1:     // x axis
                // For 90 degrees about x, the new column 1 is the old column 2 and the new column
                // 2 is the negated old column 1.
                if (rotation == ROTATE_90) {
                    double tmp;
                    tmp = -mat.m01;
                    mat.m01 = mat.m02;
                    mat.m02 = tmp;

                    tmp = -mat.m11;
                    mat.m11 = mat.m12;
                    mat.m12 = tmp;

                    tmp = -mat.m21;
                    mat.m21 = mat.m22;
                    mat.m22 = tmp;

                    tmp = -mat.m31;
                    mat.m31 = mat.m32;
                    mat.m32 = tmp;

                    return;
                }
                else
                if (rotation == ROTATE_270) {
                    double tmp;
                    tmp = mat.m01;
                    mat.m01 = -mat.m02;
                    mat.m02 = tmp;

                    tmp = mat.m11;
                    mat.m11 = -mat.m12;
                    mat.m12 = tmp;

                    tmp = mat.m21;
                    mat.m21 = -mat.m22;
                    mat.m22 = tmp;

                    tmp = mat.m31;
                    mat.m31 = -mat.m32;
                    mat.m32 = tmp;

                    return;
                }
                else
                if (rotation == ROTATE_180) {
                    // A half turn negates both affected columns.
                    mat.m01 = -mat.m01;
                    mat.m02 = -mat.m02;

                    mat.m11 = -mat.m11;
                    mat.m12 = -mat.m12;

                    mat.m21 = -mat.m21;
                    mat.m22 = -mat.m22;

                    mat.m31 = -mat.m31;
                    mat.m32 = -mat.m32;
                    return;
                }

                break;
  
            case 2:     // y axis
                // About y the sign falls the other way: the new column 0 is the negated old column
                // 2, matching rotY.
                if (rotation == ROTATE_90) {
                    double tmp;
                    tmp = mat.m00;
                    mat.m00 = -mat.m02;
                    mat.m02 = tmp;

                    tmp = mat.m10;
                    mat.m10 = -mat.m12;
                    mat.m12 = tmp;

                    tmp = mat.m20;
                    mat.m20 = -mat.m22;
                    mat.m22 = tmp;

                    tmp = mat.m30;
                    mat.m30 = -mat.m32;
                    mat.m32 = tmp;

                    return;
                }
                else
                if (rotation == ROTATE_270) {
                    double tmp;
                    tmp = -mat.m00;
                    mat.m00 = mat.m02;
                    mat.m02 = tmp;

                    tmp = -mat.m10;
                    mat.m10 = mat.m12;
                    mat.m12 = tmp;

                    tmp = -mat.m20;
                    mat.m20 = mat.m22;
                    mat.m22 = tmp;

                    tmp = -mat.m30;
                    mat.m30 = mat.m32;
                    mat.m32 = tmp;

                    return;
                }
                else
                if (rotation == ROTATE_180) {
                    mat.m00 = -mat.m00;
                    mat.m02 = -mat.m02;

                    mat.m10 = -mat.m10;
                    mat.m12 = -mat.m12;

                    mat.m20 = -mat.m20;
                    mat.m22 = -mat.m22;

                    mat.m30 = -mat.m30;
                    mat.m32 = -mat.m32;
                    return;
                }

                break;

            case 3:     // z axis
                if (rotation == ROTATE_90) {
                    double tmp;
                    tmp = -mat.m00;
                    mat.m00 = mat.m01;
                    mat.m01 = tmp;

                    tmp = -mat.m10;
                    mat.m10 = mat.m11;
                    mat.m11 = tmp;

                    tmp = -mat.m20;
                    mat.m20 = mat.m21;
                    mat.m21 = tmp;

                    tmp = -mat.m30;
                    mat.m30 = mat.m31;
                    mat.m31 = tmp;

                    return;
                }
                else
                if (rotation == ROTATE_270) {
                    double tmp;
                    tmp = mat.m00;
                    mat.m00 = -mat.m01;
                    mat.m01 = tmp;

                    tmp = mat.m10;
                    mat.m10 = -mat.m11;
                    mat.m11 = tmp;

                    tmp = mat.m20;
                    mat.m20 = -mat.m21;
                    mat.m21 = tmp;

                    tmp = mat.m30;
                    mat.m30 = -mat.m31;
                    mat.m31 = tmp;

                    return;
                }
                else
                if (rotation == ROTATE_180) {
                    mat.m00 = -mat.m00;
                    mat.m01 = -mat.m01;

                    mat.m10 = -mat.m10;
                    mat.m11 = -mat.m11;

                    mat.m20 = -mat.m20;
                    mat.m21 = -mat.m21;

                    mat.m30 = -mat.m30;
                    mat.m31 = -mat.m31;
                    return;
                }

                break;

            default:
                break;
        }

        
    }

    /**
     * Transforms a matrix by rotating it an 
     *       arbitrary amount about an axis.
     * 
     * @param mat           The matrix to transform.
     * @param rotation      rotation angle (in degrees)
     * @param axis          The axis about which to rotate:
     *        1 for x, 2 for y or 3 for z.
     * @param local if <code>true</code> rotation is about the 
     *    local axis else rotation is about the global axis.
     */
    public static void rotateMatrix(Matrix4d mat, 
                                    double rotation, 
                                    int axis,
                                    boolean local) {
        // Only an exact zero returns early; any other value, including a full turn, is applied.
        if (rotation == 0.0)
            return;  // nothing to do here

        //
        // Convert all angles to radians
        //
        rotation = JCChart3dUtil.degToRad(rotation);

        double s = Math.sin(rotation);
        double c = Math.cos(rotation);

        if (local) {

            switch (axis) {
                case 1:     // x axis
                    // Each pair of entries is read before either is written, so both new values
                    // come from the old ones. This forms mat times a rotation about x in place,
                    // without allocating.
                    double a01 = mat.m01;
                    double a02 = mat.m02;
                    mat.m01 = c * a01 + s * a02;
                    mat.m02 = c * a02 - s * a01;

                    double a11 = mat.m11;
                    double a12 = mat.m12;
                    mat.m11 = c * a11 + s * a12;
                    mat.m12 = c * a12 - s * a11;

                    double a21 = mat.m21;
                    double a22 = mat.m22;
                    mat.m21 = c * a21 + s * a22;
                    mat.m22 = c * a22 - s * a21;

                    double a31 = mat.m31;
                    double a32 = mat.m32;
                    mat.m31 = c * a31 + s * a32;
                    mat.m32 = c * a32 - s * a31;
                    break;

                case 2:     // y axis
                    double a00 = mat.m00;
                    a02 = mat.m02;
                    mat.m00 = c * a00 - s * a02;
                    mat.m02 = c * a02 + s * a00;

                    double a10 = mat.m10;
                    a12 = mat.m12;
                    mat.m10 = c * a10 - s * a12;
                    mat.m12 = c * a12 + s * a10;

                    double a20 = mat.m20;
                    a22 = mat.m22;
                    mat.m20 = c * a20 - s * a22;
                    mat.m22 = c * a22 + s * a20;

                    double a30 = mat.m30;
                    a32 = mat.m32;
                    mat.m30 = c * a30 - s * a32;
                    mat.m32 = c * a32 + s * a30;
                    break;

                case 3:     // z axis
                    a00 = mat.m00;
                    a01 = mat.m01;
                    mat.m00 = c * a00 + s * a01;
                    mat.m01 = c * a01 - s * a00;

                    a10 = mat.m10;
                    a11 = mat.m11;
                    mat.m10 = c * a10 + s * a11;
                    mat.m11 = c * a11 - s * a10;

                    a20 = mat.m20;
                    a21 = mat.m21;
                    mat.m20 = c * a20 + s * a21;
                    mat.m21 = c * a21 - s * a20;

                    a30 = mat.m30;
                    a31 = mat.m31;
                    mat.m30 = c * a30 + s * a31;
                    mat.m31 = c * a31 - s * a30;
                    break;
    
                default:
                    /* nothing */
                    break;
            }
        }
        else {  // global axis.

            // create temporary 4d rotation.
            Matrix4d temp = new Matrix4d();

            // temp is built from radians and post-multiplied, so the rotation acts on points
            // before mat's existing transform.
            switch (axis) {
                case 1:
                    temp.rotX(rotation);  // radians
                    break;

                case 2:
                    temp.rotY(rotation);
                    break;

                case 3:
                    temp.rotZ(rotation);
                    break;
    
                default:
                    /* nothing */
                    break;
            }
 
            mat.mul(temp);
        }
        
    }



    /**
     * Scale a matrix.
     * 
     * @param mat           The matrix to scale.
     * @param xScale        The amount to scale the matrix
     *                      in the x dimension.
     * @param yScale        The amount to scale the matrix
     *                      in the y dimension.
     * @param zScale        The amount to scale the matrix
     *                      in the z dimension.
     */

    public static void scaleMatrix(Matrix4d mat,
                                   double xScale,
                                   double yScale,
                                   double zScale) {

        //
        // Optimize for special cases.
        //
        if (xScale == 1.0 && yScale == 1.0 ||
            xScale == 1.0 && zScale == 1.0 ||
            yScale == 1.0 && zScale == 1.0 ) {

            // This is reached when at least two scales are exactly 1.0, so at most one column
            // changes. Post-multiplying by a diagonal scale only multiplies column j by its
            // factor. y is tested first, and with all three at 1.0 nothing changes.
            if (yScale == -1.0) {           // Flip 'Y'
                mat.m01 = -mat.m01;
                mat.m11 = -mat.m11;
                mat.m21 = -mat.m21;
                mat.m31 = -mat.m31;
            }
            else
            if (yScale != 1.0) {               // Shrink 'Y'
                mat.m01 *= yScale;
                mat.m11 *= yScale;
                mat.m21 *= yScale;
                mat.m31 *= yScale;
            }
            else
            if (xScale != 1.0) {               // Shrink 'X'
                mat.m00 *= xScale;
                mat.m10 *= xScale;
                mat.m20 *= xScale;
                mat.m30 *= xScale;
            }
            else 
            if (zScale != 1.0) {               // Shrink 'Z'
                mat.m02 *= zScale;
                mat.m12 *= zScale;
                mat.m22 *= zScale;
                mat.m32 *= zScale;
            }

        }
        else {
        
            // create temporary 4d scale
            Matrix4d temp = new Matrix4d();

            // This post-multiplies by diag(xScale, yScale, zScale, 1), scaling columns 0 to 2.
            temp.setIdentity();
            temp.m00 = xScale;
            temp.m11 = yScale;
            temp.m22 = zScale;

            mat.mul(temp);
        }
 
    }

    /**
     * Translate a matrix.
     * 
     * @param mat           The matrix to translate.
     * @param xTranslate    The amount to translate the matrix
     *                      in the x dimension.
     * @param yTranslate    The amount to translate the matrix
     *                      in the y dimension.
     * @param zTranslate    The amount to translate the matrix
     *                      in the z dimension.
     */

    public static void translateMatrix(Matrix4d mat,
                                       double xTranslate, 
                                       double yTranslate, 
                                       double zTranslate) {

        // This equals mat * T(x, y, z). Column 3 gains each of the first three columns times its
        // offset, including row 3, so matrices with perspective stay correct. For an identity mat
        // and x = 5, only m03 changes, to 5.
        if (xTranslate != 0.0) {
            mat.m03 += mat.m00 * xTranslate;
            mat.m13 += mat.m10 * xTranslate;
            mat.m23 += mat.m20 * xTranslate;
            mat.m33 += mat.m30 * xTranslate;
        }
        if (yTranslate != 0.0) {
            mat.m03 += mat.m01 * yTranslate;
            mat.m13 += mat.m11 * yTranslate;
            mat.m23 += mat.m21 * yTranslate;
            mat.m33 += mat.m31 * yTranslate;
        }
        if (zTranslate != 0.0) {
            mat.m03 += mat.m02 * zTranslate;
            mat.m13 += mat.m12 * zTranslate;
            mat.m23 += mat.m22 * zTranslate;
            mat.m33 += mat.m32 * zTranslate;
        }
    }

    /**
     * Transform a point using the specified transform matrix.
     *
     * The transformation is accomplished using homogeneous
     *    4D coordinates, (x, y, z, w).
     *
     * @param mat		the transform matrix used for transformation.
     * @param point		the point being transformed.
     */
    public static void transformPoint(Matrix4d mat,
                                      Point4d point) {

        // Apply the transformation
        mat.transform(point);

        // Project the point
        point.project(point);
    }

    /**
     * Adjust a viewport based on scale, horizontal shift and vertical shift.
     *
     * @param viewport the viewport that is adjusted.  This viewport will also
     *        contain the results of the adjustments.
     * @param scale is the magnification factor.
     * @param hShift horizontal translation of the viewport.
     * @param vShift vertical translation of the viewport.
     */
    public void adjustForUserViewport(JCBox viewport,
                                      double scale,
                                      double hShift,
                                      double vShift)
    {
        // Apply the horizontal shift.
        viewport.x += viewport.width * hShift;
 
        // Apply the vertical shift.
        viewport.y += viewport.height * vShift;
 
        // Apply the scaling.
        viewport.width /= scale;
        // Shifts use the width and height from before scaling. Dividing by scale means a scale
        // above 1 shrinks the viewport, which enlarges the drawing once computeScreenMatrix fits
        // it to the screen. For width 2, hShift 0.1 and scale 2, x grows by 0.2 and width becomes
        // 1. A scale of 0 gives infinite sizes.
        viewport.height /= scale;
    }

    /**
     * Compute the position in 3D area of the eye of the user viewing
     * it.
     */
    public Point4d computeEyePosition() {

        // The computed eyePosition.
        Point4d position = new Point4d(0.0, 0.0, 
              2.0 * area.getView3d().getPerspective(), 1.0);

        // Transform the point to the position it would be in if there
        // was no rotation of the data cube.  The inverse of transformations
        // "undoes" the rotation of the data cube.
        transformPoint(iRotation, position);

        // The eye sits at z = 2p in rotated space, the point where the perspective matrix drives w
        // to zero. iRotation carries it back into cube coordinates, so computeRotationMatrix must
        // run first, and calcProcessingOrder can then compare it with axis bounds mapped through
        // absolute.
        return position;
    }

    /**
     * Compute the absolute 4D transformation matrix.
     * 
     * @param viewport current viewport of 3d area being displayed.
     */
    protected void computeAbsoluteMatrix(JCBox viewport) {
        // Optimize when in projection mode.
        boolean projection = area.getChart3d().isProjection();

        // Get the normalized size of the cube, (i.e., data cube).
        JCPlotCube plotCube = area.getPlotCube();
        double xs = plotCube.getXNormalizedScale();
        double ys = plotCube.getYNormalizedScale();
        double zs = plotCube.getZNormalizedScale();

        // With the translations below, x = viewport.x lands on -xs and x = viewport.x + width on
        // +xs. For x = 10, width = 20 and xs = 1: scaleX = 0.1 and xTrans = -2, so 10 maps to -1
        // and 30 maps to 1. A zero width or height makes these infinite.
        double scaleX = 2.0 * xs / viewport.width;
        double scaleY = 2.0 * ys / viewport.height;
        // A zero depth would divide by zero, so z keeps scale 1 and is only shifted.
        double scaleZ = viewport.depth == 0 ? 1.0
                                            : 2.0 * zs / viewport.depth;

        // Matrix translation values.
        double xTrans = -xs - (scaleX * viewport.x);
        double yTrans = -ys - (scaleY * viewport.y);
        double zTrans = -zs - (scaleZ * viewport.z);

        // Build our transformation matrix.
        absolute.setIdentity();
          absolute.m00 = scaleX;
          absolute.m11 = scaleY;
          // In projection mode the z row is zeroed, flattening every point to z = 0.
          absolute.m22 = projection ? 0.0 : scaleZ;
          absolute.m03 = xTrans;
          absolute.m13 = yTrans;
          absolute.m23 = projection ? 0.0 : zTrans;
        
      
        // Compute the inverse of the absolute transformation.
        iAbsolute.setIdentity();
          iAbsolute.m00 = 1/scaleX;
          iAbsolute.m11 = 1/scaleY;
          // The z row is zeroed here too in projection mode, so z cannot be recovered through
          // iAbsolute then.
          iAbsolute.m22 = projection ? 0.0 : 1/scaleZ;
          // Inverting x' = s * x + t gives x = x' / s - t / s.
          iAbsolute.m03 = -xTrans / scaleX;
          iAbsolute.m13 = -yTrans / scaleY;
          iAbsolute.m23 = projection ? 0.0 : -zTrans / scaleZ;
    }

    /**
     * Compute the 4D rotation matrix and its inverse.
     */
    public void computeRotationMatrix() {
        // Optimize when in projection mode...
        boolean projection = area.getChart3d().isProjection();
        // and get the current view.
        JCView3d view = area.getView3d();

        //
        // The rotation matrix part of the transformation.
        //
        rotation.setIdentity();

        // Each call post-multiplies, so rotation = Rx(-90) * Rx(xRot) * Ry(yRot) * Rz(zRot), and a
        // point is turned about z first and by the fixed -90 about x last.
        if (!projection) {
            // Rotate so that "positive x" is towards/away from viewer 
            // and "positive y" is right/left
            rotateMatrix(rotation, -90.0, 1, true);

            // +X towards/away from viewer
            rotateMatrix(rotation, view.getXRotation(),
                                        1, false);

            // +Y right/left
            rotateMatrix(rotation, view.getYRotation(),
                                        2, false);

            // +Z up/down
            rotateMatrix(rotation, view.getZRotation(),
                                        3, false);
        }


        //
        // The inverse rotation matrix part of the transformation.
        //
        iRotation.setIdentity();

        // The inverse must apply the negated angles in exactly the reverse order, ending with +90
        // about x, so that iRotation * rotation is the identity. Any change to the sequence above
        // has to be mirrored here. In projection mode both matrices stay identity.
        if (!projection) {
            // +Z up/down
            rotateMatrix(iRotation, -view.getZRotation(),
                                        3, false);

            // +Y right/left
            rotateMatrix(iRotation, -view.getYRotation(),
                                        2, false);

            // +X towards/away from viewer
            rotateMatrix(iRotation, -view.getXRotation(),
                                        1, false);

            // Undo the initial -90 degree rotation about x
            rotateMatrix(iRotation, 90.0, 1, true);
        }
        
    }

    /**
     * Compute the 4D perspective transformation matrix.
     */
    protected void computePerspectiveMatrix() {

        perspective.setIdentity();

        // No perspective during projection
        if (!area.getChart3d().isProjection()) {
            // With this entry the transformed w becomes 1 - z / (2p), where p is the view's
            // perspective value, so after projection x and y grow as points come nearer. For p =
            // 5, a point at z = 0 keeps w = 1, one at z = 5 gets w = 0.5 and doubles in size, and
            // the eye at z = 2p = 10 gets w = 0. p must not be zero.
            perspective.m32 = -1.0 / (2.0 * area.getView3d().getPerspective());
        }
    }

    /**
     * Compute the 4D screen transformation matrix. 
     */
    protected void computeScreenMatrix() {
        // Get the current viewport...it's in normalized coords.
        JCBox viewport = new JCBox(currentViewport.x, 
                                   currentViewport.y, 
                                   currentViewport.width,
                                   currentViewport.height);

        // Adjust viewport to the user's scale and shift settings
        JCViewport viewportView = area.getViewport();

        // This works on a copy, so the user's scale and shifts never alter currentViewport, which
        // calcAnno must fill before this runs. The copy takes no depth.
        adjustForUserViewport(viewport,
                              viewportView.getScale(),
                              viewportView.getHorizontalShift(),
                              viewportView.getVerticalShift());


        // Computes the transformation matrix to scale the viewport to 
        // the screen.  This matrix also translates the points, and 
        // adds padding around the 3D area.
        screen.setIdentity();
        iScreen.setIdentity();
        
        // Get the area, so we can get the drawing area.
        if (area == null) {
            return;
        }

        // The drawing area is in real coords.
        Rectangle box = area.getDrawingArea();
        double width  = box.getWidth();
        double height = box.getHeight();

        //
        // To compute an appropriate pad of EDGE_PAD, first 
        // figure out the dimension against which the viewport will stretch.  
        // 
        // The pad area will be computed against this dimension.
        //
        double screenRatio = width / viewport.width;
        // If the viewport scaled to the drawing width still fits vertically, width is the limiting
        // dimension; otherwise height is. For a 400 x 300 area and a 2 x 1 viewport, 200 * 1 <
        // 300, so width limits.
        double screenSize = 0.0;

        // The ratio of the big dimension of the viewport.
        double viewportSize = 0.0;

        // Is the width the limiting dimension ?
        if (screenRatio * viewport.height < height) {
            screenSize = width;
            viewportSize = viewport.width;
        }
        else { //  Height is the limiting dimension.
            screenSize = height;
            viewportSize = viewport.height;
        }

        //
        // Compute the scale factor for the viewport.  This scale factor 
        // is equal to the size of the limiting dimension of the drawing area 
        // minus EDGE_PAD then divided by the size of the 
        // matching dimension of the viewport.
        // 
        double scale = 1.0D;

        // The whole EDGE_PAD is taken from the limiting dimension, and the centering below splits
        // it as EDGE_PAD / 2 on each side. Areas no larger than the pad get no pad, so the scale
        // stays positive. In the example, scale = (400 - 8) / 2 = 196.
        if (screenSize <= EDGE_PAD) {
            scale = (double) (screenSize) / viewportSize;
        }
        else {
            scale = (double) (screenSize - EDGE_PAD) / viewportSize;
        }
        // Flip 'Y' for screen space
        double yScale = -scale;

        // Compute the x and y translation for the viewport.
        double xTranslate = box.getX() - scale * viewport.x;
        // This centers the scaled viewport in the drawing area. In the example the offset adds
        // (400 - 392) / 2 = 4 pixels.
        xTranslate += (width - scale * viewport.width) / 2.0;

        // With the negative yScale, viewport.y maps to the larger screen y, so the viewport's
        // bottom edge is drawn lowest. In the example, with box.y = 0 and viewport.y = 0, y = 0
        // maps to 248 and y = 1 maps to 52, centered on 150.
        double yTranslate = box.getY() - yScale * viewport.y;
        yTranslate += (height - yScale * viewport.height) / 2.0;

        // Create the matrix...
        screen.m00 = scale;
        screen.m11 = yScale;
        screen.m03 = xTranslate;
        screen.m13 = yTranslate;

        // Create the inverse matrix...
        iScreen.m00 = 1 / scale;
        // Only x and y are scaled, so z passes through screen and iScreen unchanged.
        iScreen.m11 = 1 / yScale;
        iScreen.m03 = -xTranslate / scale;
        iScreen.m13 = -yTranslate / yScale;
    }

    /**
     * Compute the 4D transformation matrices.
     *
     * @param g Graphics context to use for font metrics
     */
    public void computeTransformations(Graphics g) {
        //
        // Update the view (or rotation).
        //
        computeRotationMatrix();

        //
        // Get the position the user/viewer's eye point.
        //
        this.eyePosition = computeEyePosition();

        //
        // update the perspective.
        //
        computePerspectiveMatrix();

        //
        // Compute the viewport as it applies to the Annotation class 
        // (i.e., size of the 3D area instance variable (the full extent
        // of the 3d cube).
        //
        JCBox userViewport = new JCBox();

        // The results of annotations...
        //
        this.currentViewport = new JCBox();

        // Have the annotations compute the viewport, set the results
        // into the container, the size of the user 3d area is thrown in
        // the userViewport.
        area.getAnno().calcAnno(g, currentViewport, userViewport);

        //
        // Update the overall viewport matrix.
        //
        computeScreenMatrix();

        //
        // Compute the absolute matrix.
        //
        computeAbsoluteMatrix(userViewport);

        //
        // Update the overall viewing matrix, this builds the
        // simple lookup matrix that includes the absolute matrix.
        //
        computeViewMatrix();
    }

    /**
     * Compute the 4D transformation view matrices. This builds the
     * simple lookup matrix that includes all the matrices.
     */
    protected void computeViewMatrix() {
        // Build the view matrix without the absolute matrix
        textView.mul(screen, perspective);
        // Post-multiplying by rotation makes textView = screen * perspective * rotation, so a
        // point is rotated, then given perspective, then mapped to pixels. It expects coordinates
        // already in the normalized cube. view then appends absolute on the right, so data points
        // pass through absolute before everything else. All four matrices must be current before
        // this runs.
        textView.mul(rotation);

        // View matrix has absolute applied, too.
        view.mul(textView, absolute);
    }
    
    // Computes which sides of the cube are closest to the viewer.
    protected void calcProcessingOrder() {
        // This reset keeps flags from a previous call from accumulating.
        processingOrder = Transform.FACE_ON;

        JCAxis xAxis = area.getAxis(1);
        JCAxis yAxis = area.getAxis(2);
        JCAxis zAxis = area.getAxis(3);

        // Compute maximum and minimum for x and y values...
        double xMin = xAxis.getDataportMin() * absolute.m00 + absolute.m03;
        // Only the diagonal and translation of absolute are used, which is exact because
        // computeAbsoluteMatrix sets no other entries. This puts the axis bounds in the same cube
        // space as eyePosition, which is null until computeTransformations has run.
        double xMax = xAxis.getDataportMax() * absolute.m00 + absolute.m03;
        double yMin = yAxis.getDataportMin() * absolute.m11 + absolute.m13;
        double yMax = yAxis.getDataportMax() * absolute.m11 + absolute.m13;

        // Mark the sides whose plane the eye lies beyond.
        if (eyePosition.x >= xMax)
            processingOrder = processingOrder | Transform.EDGE_XMAX;
      
        // An eye exactly on a plane counts as beyond it. Flags combine, so an eye past x max and y
        // max yields 0x05, the value of CORNER_XMAX_YMAX.
        if (eyePosition.x <= xMin)
            processingOrder = processingOrder | Transform.EDGE_XMIN;

        if (eyePosition.y >= yMax)
            processingOrder = processingOrder | Transform.EDGE_YMAX;
      
        if (eyePosition.y <= yMin)
            processingOrder = processingOrder | Transform.EDGE_YMIN;
  
        // Obtain three corners of the z minimum plane in screen space,
        // then determine from which side that plane is being viewed.
        ScreenPoint ptRight = new ScreenPoint();
        JCChart3dUtil.getScreenPoint(area.getChart3d(),
                                     xAxis.getDataportMax(),
                                     yAxis.getDataportMin(),
                                     zAxis.getDataportMin(),
                                     zAxis.getMin(),
                                     ptRight);

        ScreenPoint ptOrigin = new ScreenPoint();
        JCChart3dUtil.getScreenPoint(area.getChart3d(),
                                     xAxis.getDataportMin(),
                                     yAxis.getDataportMin(),
                                     zAxis.getDataportMin(),
                                     zAxis.getMin(),
                                     ptOrigin);

        ScreenPoint ptLeft = new ScreenPoint();
        JCChart3dUtil.getScreenPoint(area.getChart3d(),
                                     xAxis.getDataportMin(),
                                     yAxis.getDataportMax(),
                                     zAxis.getDataportMin(),
                                     zAxis.getMin(),
                                     ptLeft);

        // Z is decided from the three projected z-min corners rather than from the eye, so exactly
        // one of EDGE_ZMIN and EDGE_ZMAX is always set.
        if (JCChart3dUtil.gridBackfacing(ptRight, ptOrigin, ptLeft)) {
            processingOrder = processingOrder | Transform.EDGE_ZMIN;
        }
        else {
            processingOrder = processingOrder | Transform.EDGE_ZMAX;
        }
    }
}
