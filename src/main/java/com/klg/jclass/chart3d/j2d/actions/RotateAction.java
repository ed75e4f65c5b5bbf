/*
 * Rotates the 3D view by mouse drag or arrow keys, previewing the result before applying it. start
 * saves the view's X, Y and Z rotations as both the originals and the working angles. Each animate
 * turns the cursor motion into a rotation matrix composed with the current rotation, extracts
 * angles from it and draws a preview. end makes the angles non-negative and applies them to the
 * view, while cancel restores the originals. axisId picks the mode: 1 to 3 turn about that axis, 4
 * turns in the screen plane, and any other value turns freely.
 */
package com.klg.jclass.chart3d.j2d.actions;

import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.JCPlotCube;
import com.klg.jclass.chart3d.JCView3d;
import com.klg.jclass.chart3d.JCViewport;
import com.klg.jclass.chart3d.Transform;
import com.klg.jclass.util.JCNumberUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point4d;

public class RotateAction extends BaseAction {

  /**
   * Press point and last processed cursor point; end and cancel set both to -1.
   */
  protected Point   first      = null;
  protected Point   last       = null;

  protected double  origXRotation = 0;
  protected double  origYRotation = 0;
  protected double  origZRotation = 0;
  protected double  xRotation = 0;
  protected double  yRotation = 0;
  protected double  zRotation = 0;
  protected int     axisId     = 0;

  /**
   * Scratch matrix reused by animate, created by the first start.
   */
  protected Matrix4d rotate  = null;

  public RotateAction() {
    super();
  }

  public RotateAction(int axis) {
    super();
    axisId = axis;
  }

  public double getXRotation() {
    return xRotation;
  }

  public double getYRotation() {
    return yRotation;
  }

  public double getZRotation() {
    return zRotation;
  }

  /**
   * Recovers angles in degrees from the matrix: Y from asin of m02, then X and Z from atan2 of the
   * other entries. When cos(Y) is so small that adding it to 1.0 still gives 1.0, Y is near 90
   * degrees either way, X and Z cannot be told apart, and the whole turn goes into X with Z set to
   * 0.
   */
  public void extractAngles(Matrix4d M) {
    yRotation = Math.asin(M.m02);
    if ( (1.0 + Math.cos(yRotation)) == 1.0) {
      xRotation = Math.atan2(M.m10, M.m11);
      zRotation = 0;
    } else {
      xRotation = Math.atan2( -M.m12, M.m22);
      zRotation = Math.atan2( -M.m01, M.m00);
    }

    xRotation = JCNumberUtil.radToDeg(xRotation);
    yRotation = JCNumberUtil.radToDeg(yRotation);
    zRotation = JCNumberUtil.radToDeg(zRotation);
  }

  public void start(InputEvent event, int x, int y) {
    if ( (chart3dArea == null) || !enabled) {
      return;
    }
    first = new Point(x, y);
    last = new Point(x, y);
    // pending
    status = 1;

    JCView3d view3d = chart3dArea.getView3d();
    xRotation = origXRotation = view3d.getXRotation();
    yRotation = origYRotation = view3d.getYRotation();
    zRotation = origZRotation = view3d.getZRotation();
    if (rotate == null) {
      rotate = new Matrix4d();
    }
  }

  public void animate(InputEvent event, int x, int y) {
    if ( (chart3dArea == null) || !enabled || status == 0) {
      return;
    }
    if (last == null) {
      return;
    }
    // Arrow keys act as a one-pixel move from the last point: up and down move diagonally, left
    // and right horizontally, and other keys keep the given x and y.
    if (event instanceof KeyEvent) {
      switch ( ( (KeyEvent) event).getKeyCode()) {
        case KeyEvent.VK_UP:
          y = last.y - 1;
          x = last.x - 1;
          break;
        case KeyEvent.VK_DOWN:
          y = last.y + 1;
          x = last.x + 1;
          break;
        case KeyEvent.VK_RIGHT:
          x = last.x + 1;
          y = last.y;
          break;
        case KeyEvent.VK_LEFT:
          x = last.x - 1;
          y = last.y;
          break;
      }
    }

    // With no motion there is nothing to rotate, so no preview is drawn and status is left as it
    // is.
    if ( (y == last.y) && (x == last.x)) {
      return;
    }
    // busy
    status = 2;

    // dx and dy are the last point minus the current one, so they point against the motion.
    int dx = last.x - x;
    int dy = last.y - y;
    last.x = x;
    last.y = y;

    rotate.setIdentity();

    Rectangle rect = chart3dArea.getBounds();
    Transform tr = chart3dArea.getTransform();
    JCPlotCube plotCube = chart3dArea.getPlotCube();
    switch (axisId) {
      // rotation about the x, y or z axis
      case 1:
      case 2:
      case 3: {
        Point4d P1 = new Point4d(0, 0, 0, 1);
        Point4d P2 = new Point4d(0, 0, 0, 1);
        if (axisId == 1) {
          P1.x = -1;
          P2.x = 1;
        } else if (axisId == 2) {
          P1.y = -1;
          P2.y = 1;
        } else {
          P1.z = -1;
          P2.z = 1;
        }
        // The axis endpoints at -1 and 1 are projected through screen, perspective, rotation and
        // plot-cube scale to find the axis direction on screen.
        rotate.mul(tr.getScreen(), tr.getPerspective());
        rotate.mul(tr.getRotation());
        Transform.scaleMatrix(rotate,
                              plotCube.getXNormalizedScale(),
                              plotCube.getYNormalizedScale(),
                              plotCube.getZNormalizedScale());
        Transform.transformPoint(rotate, P1);
        Transform.transformPoint(rotate, P2);
        // (sx, sy) is perpendicular to the projected axis, and the angle is the motion's dot
        // product with it times 100 over its squared length. A 20-pixel vertical axis gives sx 20,
        // sy 0 and norm 400, so dx 4 gives 100*80/400 = 20 degrees.
        double sx = P2.y - P1.y;
        double sy = P1.x - P2.x;
        double norm = (sx * sx) + (sy * sy);
        // An axis shorter than 10 pixels on screen would give very large angles, so a fixed
        // horizontal direction of length 10 is used.
        if (norm < 100) {
          sx = 10;
          sy = 0;
          norm = 100.0;
        }
        double angle = (100.0 * ( (dx * sx) + (dy * sy))) / norm;
        rotate.setIdentity();
        Transform.rotateMatrix(rotate, angle, axisId, true);
        // Multiplying as current rotation times the step applies the step about the model's own
        // axis.
        rotate.mul(tr.getRotation(), rotate);
        break;
      }
      // rotation in the screen plane around the projected origin
      case 4: {

        // The angle between two bearings from the projected origin is applied as a Z rotation on
        // the left of the current rotation, so it turns in the screen plane.
        Point4d P1 = new Point4d(0, 0, 0, 1);
        rotate.mul(tr.getScreen(), tr.getPerspective());
        rotate.mul(tr.getRotation());
        Transform.scaleMatrix(rotate,
                              plotCube.getXNormalizedScale(),
                              plotCube.getYNormalizedScale(),
                              plotCube.getZNormalizedScale());
        Transform.transformPoint(rotate, P1);
        double angle = (Math.atan2(y - P1.y, x - P1.x)) -
            (Math.atan2(y - dy - P1.y, x - dx - P1.x));

        rotate.setIdentity();
        Transform.rotateMatrix(rotate, JCNumberUtil.radToDeg(angle), 3, true);
        rotate.mul(tr.getRotation());
        break;
      }
      default:

        // A drag across the full width of the bounds turns 180 degrees, split between X and Y by
        // dy and dx. With dx 0 and dy 50 in a 500-pixel width, length is 50 and angle 18, so X
        // turns -18 and Y 0; length cannot be zero because zero motion returned earlier.
        double length = Math.sqrt( (double) dx * dx + (double) dy * dy);
        double angle = (180.0 * length) / rect.getWidth();
        Transform.rotateMatrix(rotate, - (angle * dy) / length, 1, true);
        Transform.rotateMatrix(rotate, - (angle * dx) / length, 2, true);
        rotate.mul(tr.getRotation());
        break;
    }
    extractAngles(rotate);
    xRotation += 90.0;
    JCViewport viewport = chart3dArea.getViewport();
    drawPreview(viewport.getScale(),
                viewport.getHorizontalShift(), viewport.getVerticalShift(),
                xRotation, yRotation, zRotation, axisId,
                x, y, true);
  }

  public void reanimate(int x, int y) {
    // The preview is redrawn with the working angles only after an animate has run (status 2),
    // with mode 0.
    if ( (chart3dArea == null) || !enabled || status != 2) {
      return;
    }
    JCViewport viewport = chart3dArea.getViewport();
    drawPreview(viewport.getScale(),
        viewport.getHorizontalShift(), viewport.getVerticalShift(),
        xRotation, yRotation, zRotation, 0,
        x, y, true);
  }

  public void end(InputEvent event, int x, int y) {
    if ( (chart3dArea == null) || !enabled || status == 0) {
      return;
    }

    JCChart3d chart3d = chart3dArea.getChart3d();
    if (chart3d != null) {
      chart3d.sendEvent();
    }

    // atan2 and asin give angles down to -180, and X gains 90 after extraction, so a single
    // addition of 360 brings every angle into 0 to 360.
    if (xRotation < 0) {
      xRotation += 360.0;
    }
    if (yRotation < 0) {
      yRotation += 360.0;
    }
    if (zRotation < 0) {
      zRotation += 360.0;
    }

    status = 0;
    last.x = last.y = first.x = first.y = -1;
    chart3dArea.getView3d().setXYZRotation(xRotation, yRotation, zRotation);
  }

  /**
   * Restores the rotations saved by start, dropping the preview angles.
   */
  public void cancel() {
    if ( (chart3dArea == null) || !enabled || status == 0) {
      return;
    }
    status = 0;
    last.x = last.y = first.x = first.y = -1;
    chart3dArea.getView3d().setXYZRotation(origXRotation, origYRotation,
                                           origZRotation);
  }
}
