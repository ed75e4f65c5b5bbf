package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * The default class that provides the graphical representation of an EditStatus.
 *
 */

public class DefaultEditStatusRenderer 
      extends DefaultImageRenderer
      implements HiGridEditStatusRenderer
{
   static final long serialVersionUID = -2909248749782807724L;
   /**
    * Transient, so after deserialization this is null and the default icons are rebuilt on first
    * use. Icons set through setIcon are lost then.
    */
   private transient Image[] icons = null;

   // Strings used to create icons.  Mapping of character to color is
   // as follows:  '.' = black, 'r' = dark red, 'g' = gray
   private static final String[] updateCurrentIconString =
   {
      "             ",
      "        ...  ",
      "        .  . ",
      "       . ..  ",
      "       .  .  ",
      "      .  .   ",
      "      .  .   ",
      "     .  .    ",
      "     .  .    ",
      "     ...     ",
      "     ..      ",
      " . . .       ",
      "             ",
   };
   
   private static final String[] updatePendingIconString =
   {
      "             ",
      "        ggg  ",
      "        g  g ",
      "       g gg  ",
      "       g  g  ",
      "      g  g   ",
      "      g  g   ",
      "     g  g    ",
      "     g  g    ",
      "     ggg     ",
      "     gg      ",
      " g g g       ",
      "             ",
   };
   
   private static final String[] deleteCurrentIconString =
   {
      "...         .",
      "....      .. ",
      " ....    ..  ",
      "   ...  ..   ",
      "    .....    ",
      "     ...     ",
      "     ...     ",
      "    .....    ",
      "   ...  ..   ",
      " ....    ..  ",
      "....      .. ",
      "...         .",
      "             ",
   };
   
   private static final String[] deletePendingIconString =
   {
      "ggg         g",
      "gggg      gg ",
      " gggg    gg  ",
      "   ggg  gg   ",
      "    ggggg    ",
      "     ggg     ",
      "     ggg     ",
      "    ggggg    ",
      "   ggg  gg   ",
      " gggg    gg  ",
      "gggg      gg ",
      "ggg         g",
      "             ",
   };
   
   private static final String[] currentIconString =
   {
      "             ",
      "    .        ",
      "    ..       ",
      "    ...      ",
      "    ....     ",
      "    .....    ",
      "    ......   ",
      "    .....    ",
      "    ....     ",
      "    ...      ",
      "    ..       ",
      "    .        ",
      "             ",
   };

   /**
    * The default constructor.
    */
   public DefaultEditStatusRenderer()
   {
      recreateIcons();
   }

   protected void recreateIcons()
   {
      if (icons == null)
      {
         // The array must exist before setIcon runs. setIcon calls recreateIcons, which would
         // otherwise recurse without end.
         icons = new Image[5];

         // 13 by 13 matches the icon strings: 13 rows of 13 characters.
         JCIconCreator iconCreator = new JCIconCreator(13, 13);
         iconCreator.setColor('.', Color.black);
         iconCreator.setColor('r', new Color(255, 0, 0).darker());
         iconCreator.setColor('g', Color.gray);
         
         // Index order: 0 update current, 1 update pending, 2 delete current, 3 delete pending, 4
         // current. draw relies on these slots.
         iconCreator.setPixels(updateCurrentIconString);
         setIcon(iconCreator.getIcon().getImage(), 0);
         iconCreator.clear();

         iconCreator.setPixels(updatePendingIconString);
         setIcon(iconCreator.getIcon().getImage(), 1);
         iconCreator.clear();
         
         iconCreator.setPixels(deleteCurrentIconString);
         setIcon(iconCreator.getIcon().getImage(), 2);
         iconCreator.clear();

         iconCreator.setPixels(deletePendingIconString);
         setIcon(iconCreator.getIcon().getImage(), 3);
         iconCreator.clear();

         iconCreator.setPixels(currentIconString);
         setIcon(iconCreator.getIcon().getImage(), 4);
      }
   }

   /**
    * Returns the specified icon.
    */
   public Image getIcon(int index)
   {
      // Rebuilds the array if deserialization left it empty. An index outside 0 to 4 throws.
      recreateIcons();
      return icons[index];
   }

   /**
    * Sets the specified icon.
    */
   public void setIcon(Image icon, int index)
   {
      recreateIcons();
      icons[index] = icon;
   }

   public void draw(Graphics g, JCCellInfo rs, Object obj, boolean selected)
   {
      draw(g, rs, (EditStatus)obj, selected);
   }

   /**
    * Renders the row status into the area specified by
    * <code>JCCellInfo.getDrawingArea()</code> used by this rendering
    * object.
    * @param gc The {@link Graphics} object.
    * @param rs The cell rendering information used to paint the renderer.
    * @param rs1 The {@link EditStatus} object to be rendered.
    * @param selected Indicates whether the rendered item is currently selected.
    */
   public void draw(Graphics gc, JCCellInfo rs, EditStatus rs1, boolean selected)
   {
      Rectangle rect = rs.getDrawingArea();
      // The background is filled before the null check, so a missing status still clears the cell.
      gc.setColor(selected ? rs.getSelectedBackground() : rs.getBackground());
      gc.fillRect(rect.x, rect.y, rect.width, rect.height);

      if (rs1 == null)
         return;
      
      int index = -1;
      switch (rs1.getStatus())
      {
      // Statuses 1 and 2 share the update icons.
      case 1:
         index = rs1.isCurrentRow() ? 0 : 1;
         break;
      case 2:
         index = rs1.isCurrentRow() ? 0 : 1;
         break;
      case 3:
         index = rs1.isCurrentRow() ? 2 : 3;
         break;
      case 4:
         // Status 4 shows an icon only on the current row. Any other status leaves just the
         // background.
         index = rs1.isCurrentRow() ? 4 : -1;
         break;
      default:
         index = -1;
         break;
      }

      if(index < 0)
         return;

      super.draw(gc, rs, getIcon(index), selected, null);
   }

   /**
    * This method returns the proposed size for the cell in which
    * this renderer will render contents.  In this case, it will
    * return the size of the drawing area;
    * @param gc The {@link Graphics} object.
    * @param rs The render state used to paint the renderer.
    * @param value The {@link EditStatus} object whose width is returned.
    */
   public Dimension getPreferredSize(Graphics gc, JCCellInfo rs, Object value)
   {
      // Takes the whole drawing area, so the cell size does not depend on the icon.
      Rectangle rect = rs.getDrawingArea();
      return new Dimension(rect.width, rect.height);
   }
}
