package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.renderers.JCImageCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

/**
 * Base data cell rendering class used by the {@link HiGrid}.  This class
 * is intended only for internal use and you should not rely on its behavior.
 */

public class DefaultImageRenderer
      extends JCImageCellRenderer
{
   static final long serialVersionUID = -7580581022278497610L;

   public void draw(Graphics g, JCCellInfo rs, Object obj, boolean selected)
   {
      draw(g, rs, (Image)obj, selected, null);
   }

   /**
    * Renders the image into the area specified by
    * <code>JCCellInfo.getDrawingArea()</code> used by this rendering
    * object.
    * @param gc The {@link Graphics} object.
    * @param currState The cell rendering information used to paint the renderer.
    * @param icon The image to be rendered.
    * @param selected Indicates whether the rendered item is currently selected.
    * @param grid The component whose background is used, or null to use
    *             the background of the cell.
    */
   public void draw(Graphics gc, JCCellInfo currState, Image icon,
                    boolean selected, Component grid)
   {
      // A null icon draws nothing, not even the background.
      if (icon == null)
         return;

      Point offset = getAlignmentOffset(currState, icon);
      Color background;
      
      // A given component's background takes precedence over the cell's selected or plain
      // background.
      if (grid == null)
      {
         background = selected ? currState.getSelectedBackground() :
            currState.getBackground();
      }
      else
      {
         background = grid.getBackground();
      }

      gc.setColor(background);
      // Only the icon's own rectangle at its aligned offset is filled. Transparent pixels of the
      // image are then drawn in the same colour.
      gc.fillRect(offset.x, offset.y, icon.getWidth(this), icon.getHeight(this));

      gc.setFont(currState.getFont());
      gc.setColor(selected ? currState.getSelectedForeground() :
         currState.getForeground());
      gc.drawImage(icon, offset.x, offset.y, background, this);
   }
}
