/*
 * Draws one of the small maximize, minimize, iconify or close buttons shown for a maximized
 * internal frame, following the current look and feel. controlType, 0 to 3, indexes three parallel
 * tables: Metal icon keys, basic icon keys and action commands. inferLookAndFeel runs from the
 * constructor, setUI and updateUI. Under Motif it derives colors from the background, and paint()
 * draws the bevel and glyph by hand at a fixed 19 by 19 size.
 */
package com.klg.jclass.swing.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;

public class LayoutButton extends JButton {

  public static final int MAXIMIZE = 0;
  public static final int MINIMIZE = 1;
  public static final int ICONIFY = 2;
  public static final int CLOSE = 3;

  public static final int MOTIF_BUTTON_SIZE = 19;
  public static final Dimension motifButtonDimension = new Dimension(MOTIF_BUTTON_SIZE, MOTIF_BUTTON_SIZE);

  // These are the equivalent icons for the same indexes above
  protected static final String[] basic_icon_names = { 
      "InternalFrame.maximizeIcon",
      "InternalFrame.minimizeIcon",
      "InternalFrame.iconifyIcon",
      "InternalFrame.closeIcon"
  };
  protected static final String[] metal_icon_names = { 
      "InternalFrame.maximizeIcon",
      "InternalFrame.minimizeIcon",
      "InternalFrame.iconizeIcon",
      "InternalFrame.closeIcon"
  };

  protected static final String[] action_commands = {
      "Maximize",
      "Minimize",
      "Iconify",
      "Close"
  };

  // motif colors
  protected Color motifColor;
  protected Color motifHighlight;
  protected Color motifShadow;

  /**
   * Starts at -1 so that inferLookAndFeel does nothing until a real type is assigned. Any value
   * outside 0 to 3 makes the table lookups throw ArrayIndexOutOfBoundsException.
   */
  protected int controlType = -1;

  public boolean isMotif = false;

  /**
   * Create one of the button graphics used by the LayoutButtonBox.
   * @param controlType One of MAXIMIZE, MINIMIZE, ICONIFY, or CLOSE.
   */
  public LayoutButton(int controlType) {
    // This call is needed because JButton's constructor already ran updateUI while this field held
    // Java's default 0. That happened before the initializers reset isMotif to false, so the look
    // must be inferred again for the real type.
    this.controlType = controlType;
    inferLookAndFeel();
  }

  public int getControlType() {
    return controlType;
  }

  /**
   * Together with the empty requestFocus, this keeps clicks from moving keyboard focus onto the
   * button.
   */
  public boolean isFocusTraversable() {
    return false;
  }

  public void requestFocus() {
  }

  public boolean isOpaque() {
    return true;
  }

  public Dimension getMinimumSize() {
    if(isMotif) {
      return motifButtonDimension;
    }
    else {
      return super.getMinimumSize();
    }
  }

  public Dimension getPreferredSize() {
     if(isMotif) {
      return motifButtonDimension;
    }
    else {
      return super.getPreferredSize();
    }
  }

  protected void setUI(ComponentUI dl) {
    super.setUI(dl);
    inferLookAndFeel();
  }

  public void updateUI() {
    super.updateUI();
    inferLookAndFeel();
  }

  public void paint(Graphics g) {

    if (!isMotif) {
      super.paint(g);
      return;
    }

    Dimension size = getSize();

    // These are the last pixel coordinates, so a 19 by 19 button gives 18. The top and left edges
    // then run from 0 to 18, and the bottom and right edges sit on row and column 18. Pressing
    // swaps the highlight and shadow colors so the bevel looks sunk.
    int width  = size.width-1;
    int height = size.height-1;

    g.setColor(motifColor);
    g.fillRect(1, 1, size.width, size.height);
  
    boolean pushed = getModel().isPressed();

    // Border
    g.setColor(pushed ? motifShadow : motifHighlight);
    g.drawLine(0,0,width,0);
    g.drawLine(0,0,0,height);

    g.setColor(pushed ? motifHighlight : motifShadow);
    g.drawLine(1,height,width,height);
    g.drawLine(width,1,width,height);

    // Control type
    if (controlType == ICONIFY) {
      g.setColor(motifHighlight);
      g.drawLine(7,8,7,11);
      g.drawLine(7,8,10,8);
      g.setColor(motifShadow);
      g.drawLine(8,11,10,11);
      g.drawLine(11,9,11,11);
    }
    else
    if (controlType == MINIMIZE || controlType == MAXIMIZE) {

      int max = 14;
      // MINIMIZE draws a sunken square and MAXIMIZE a raised one, both spanning 4 to 14. CLOSE
      // gets only the background and border.
      boolean corner = (controlType == MINIMIZE ? true : false);

      g.setColor(corner ? motifShadow : motifHighlight);
      g.drawLine(4,4,4,max);
      g.drawLine(4,4,max,4);

      g.setColor(corner ? motifHighlight : motifShadow);
      g.drawLine(5,max,max,max);
      g.drawLine(max,5,max,max);
    }
  }

  protected void inferLookAndFeel() {
    if(controlType == -1) {
      return;
    }

    String lafName = UIManager.getLookAndFeel().getClass().getName();

    setFocusPainted(false);

    // Metal's iconify key differs from the basic one, so index 2 falls back to the basic key when
    // Metal supplies no icon.
    if (lafName.indexOf("MetalLookAndFeel") != -1) {
      Icon icon = UIManager.getIcon(metal_icon_names[controlType]);
      if(icon == null) {
	icon = UIManager.getIcon(basic_icon_names[controlType]);
      }
      setIcon(icon);
      setBorder(handyEmptyBorder);
      isMotif = false;
      setOpaque(false);
    }
    else if (lafName.indexOf("MotifLookAndFeel") != -1) {

      motifColor     = getBackground();
      motifShadow    = motifColor.darker().darker();
      motifHighlight = motifColor.brighter();
      isMotif = true;

      setBorderPainted(false);
    }
    else {
      setIcon(UIManager.getIcon(basic_icon_names[controlType]));
      isMotif = false;
    }

    // Set under every look so that one shared listener can tell the buttons apart; for example,
    // ICONIFY (2) sends "Iconify".
    setActionCommand(action_commands[controlType]);
  }

  private final static Border handyEmptyBorder = new EmptyBorder(0,0,0,0);
}
