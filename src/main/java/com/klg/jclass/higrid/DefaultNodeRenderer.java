package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;

import java.awt.Graphics;

/**
 * Default implementation for the {@link HiGridNodeRenderer} interface.
 * This should not be referenced directly, but the methods of the
 * interface can be used to create custom renderer classes.
 */

public class DefaultNodeRenderer
      extends DefaultImageRenderer
      implements HiGridNodeRenderer
{
   static final long serialVersionUID = 1847768956051623141L;

   public void draw(Graphics g, JCCellInfo rs, Object obj, boolean selected)
   {
      draw(g, rs, (NodeStatus)obj, selected);
   }


   /**
    * Renders the HiGrid NodeStatus into the area specified by
    * <code>JCCellInfo.getDrawingArea()</code> used by this rendering
    * object.
    * @param gc The {@link Graphics} object.
    * @param cellInfo The cell rendering information used to paint the renderer.
    * @param status The {@link NodeStatus} to be rendered.
    * @param selected Indicates whether the rendered node is currently selected.
    */
   public void draw(Graphics gc, JCCellInfo cellInfo, NodeStatus status,
                    boolean selected)
   {
      // The status's grid is passed on, so its background is used when non-null; otherwise the
      // cell background is used.
      super.draw(gc, cellInfo, status.getImage(), selected, status.getGrid());
   }
}
