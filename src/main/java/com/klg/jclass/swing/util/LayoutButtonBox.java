package com.klg.jclass.swing.util;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;

/**
 * A LayoutButtonBox holds the buttons shown for a maximized
 * internal frame.  It contains three buttons:  <UL>
 * <LI>Close (not under Motif)
 * <LI>Minimize
 * <LI>Iconify
 * </UL>
 */
public class LayoutButtonBox extends JComponent {

  /**
   * Create a new LayoutButtonBox
   */
  public LayoutButtonBox(ActionListener handler) {
    // Buttons are positioned by hand in doLayout
    setLayout(null);

    // create three default buttons
    iconButton = new LayoutButton(LayoutButton.ICONIFY);
    iconButton.addActionListener(handler);

    minButton = new LayoutButton(LayoutButton.MINIMIZE);
    minButton.addActionListener(handler);

    closeButton = new LayoutButton(LayoutButton.CLOSE);
    closeButton.addActionListener(handler);

    // The check runs only at construction, so a later look-and-feel change does not update isMotif
    // here.
    if( UIManager.getLookAndFeel().getClass().getName().indexOf("MotifLookAndFeel")
	!=-1) {
      isMotif = true;
    }
  }


  /**
   * Sets the maximized frame and adds the buttons that the frame
   * supports.
   */
  public void setMaximizedFrame(JInternalFrame frame) {
    maximized_frame = frame;

    // Add buttons to be managed by the wrapper
    if(maximized_frame.isClosable() && closeButton.getParent() == null && !isMotif) {
      add(closeButton);
    }
    if(maximized_frame.isMaximizable() && minButton.getParent() == null) {
      add(minButton);
    }
    if(maximized_frame.isIconifiable() && iconButton.getParent() == null) {
      add(iconButton);
    }
  }

  public JInternalFrame getMaximizedFrame() {
    return maximized_frame;
  }

  /**
   * LayoutButtonBox will use bounds to "absolutely" position the
   * the buttons for the icon window.  This will allow you to resize
   * the buttons to more closely match the shape of the buttonbox, and
   * compesates for whatever layout manager will (erroneously)
   * access the preferred value of the Buttons.
   */
  public void doLayout() {
    super.doLayout();
    int y;

    // Layout can be called before the frame has set.  If so
    // punt.
    if(maximized_frame == null) {
      return;
    }

    // Layout the buttons from right to left
    int cur_pos = getSize().width-16-2;
    y = 2;

    if(!isMotif && maximized_frame.isClosable()) {
      closeButton.setBounds(cur_pos, y, 16,14);
      cur_pos -= 16;
    }
    else
    if(closeButton.getParent() != null) {
      closeButton.getParent().remove(closeButton);
    }

    if(maximized_frame.isMaximizable()) {
      minButton.setBounds(cur_pos-2, y, 16,14);
      cur_pos -= 18;
    }
    else
    if(minButton.getParent() != null) {
      minButton.getParent().remove(minButton);
    }

    if(maximized_frame.isIconifiable()) {
      iconButton.setBounds(cur_pos, y, 16, 14);
    }
    else
    if(iconButton.getParent() != null) {
      iconButton.getParent().remove(iconButton);
    }
  }

  public Dimension getMaximumSize() {
    return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
  }


  protected JInternalFrame maximized_frame = null;

  protected JButton minButton;
  protected JButton closeButton;
  protected JButton iconButton;

  protected boolean isMotif = false;
}
