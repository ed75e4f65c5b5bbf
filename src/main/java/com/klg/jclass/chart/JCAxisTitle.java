package com.klg.jclass.chart;

/**
 * The JCAxisTitle is responsible for the display of the axis title.
 *
 */
public class JCAxisTitle extends ChartText {
  
  // 
  // CLASS VARIABLES
  // 
  protected DerivedInt placement;
  protected int effectivePlacement;
    
  // 
  // CONSTRUCTORS
  // 
  /**
   * Constructor.
   */
  public JCAxisTitle() {
    super();
    placement = new DerivedInt(16, true);
    effectivePlacement = 16;
    // A title made without text starts hidden, while the text constructor leaves visibility
    // unchanged.
    setVisible(false);
  }

  /**
   * Constructor.
   * Create an AxisTitle with the give title text.
   * @param s the title string
   */
  public JCAxisTitle(String s) {
    super();
    placement = new DerivedInt(16, true);
    effectivePlacement = 16;
    setText(s);
  }

  // 
  // MEMBER METHODS
  // 
  protected void setParentAxis(JCAxis a) {
    super.setParentAxis(a);
    fixPlacement(a);
  }

  /**
   * Sets the title text; flags a layout change if the title has no width yet.
   * 
   * @param newText string to set for text
   * @param changeLayout <code>true</code> if layout should be affected
   */
  public void setText(String newText, boolean changeLayout) {
    super.setText(newText, changeLayout);
    // A title with no width yet may not have been laid out, so a layout change is flagged to size
    // it.
    if (getWidth() == 0) {
        setChanged(true, 2);
    }
  }

  /**
   * Set axis title placement.
   *
   * @param newPl  Placement strategy.
   */
  public void setPlacement(int newPl) {
    // A defaulted placement is always rewritten, even with the same value, so that it becomes
    // explicit.
    if (placement.isDefault || newPl != placement.value) {
      switch (newPl) {
      case 1:
      case 2:
      case 16:
      case 17:
      case 18:
      case 32:
      case 33:
      case 34:
        placement.value = newPl;
        placement.isDefault = false;
        fixPlacement(parentAxis);
        setChanged(true, 2);
        break;
      default:
        throw new IllegalArgumentException("Invalid title Placement in JCAxisTitle");
      }
    }
  }
  
  /**
   * Get axis title placement.
   * @return placement described in setPlacement
   */
  public int getPlacement() { return placement.value; }

  /** 
   * Set 'isDefault' flag for placement.
   * @param b new value of isDefault
   */
  public void setPlacementIsDefault(boolean b) {
    if (placement.isDefault != b) {
      placement.isDefault = b;
      fixPlacement(parentAxis);
      setChanged(true, 2);
    }
  }
      
  /**
   * Get the 'default' flag.
   * @return boolean indicating isDefault state
   */
  public boolean getPlacementIsDefault() { return placement.isDefault; }

  /**
   * Get the placement actually used for the title.
   * @return current placement
   */
  public int getEffectivePlacement() { return effectivePlacement; }
  
  /**
   * Fix placement default calculation into an actual position
   * that suits the orientation of the axis.
   * 
   * @param a the calling axis
   */
  protected void fixPlacement(JCAxis a) {
    // The requested placement is kept as the effective value when no axis is attached yet.
    effectivePlacement = placement.value;
    if (a == null) {
        return;
    }
    if (placement.isDefault) {
    	// If the axis is not vertical, and it's rotated, then place the
    	// title at the same point as the annotation anchor.
    	if (!parentAxis.i_vertical && rotation != 0) {
    		effectivePlacement = a.getAnnotationAnchor();
    	} else {
        if (parentAxis.otherAxis != null && parentAxis.otherAxis.getAnnotationAnchor() == 16) {
            if (parentAxis.getAnnotationAnchor() == 1) {
                // When the other axis anchors at 16, the title uses 33 or 34 instead of 17 or 18,
                // following this axis's anchor side.
                effectivePlacement = 33;
            } else {
                effectivePlacement = 34;
            }
    	  } else {
            if (parentAxis.getAnnotationAnchor() == 1) {
                effectivePlacement = 17;
            } else {
                effectivePlacement = 18;
            }
        }
    	}
    }
    // Fix placement if needed.
    if (a.i_vertical) {
      switch (effectivePlacement) {
      case 1:
      case 2:
      case 17:
      case 18:
      case 33:
      case 34:
        break;
      default:
        effectivePlacement = a.getAnnotationAnchor();
        break;
      }
    } else {
      switch (effectivePlacement) {
      case 16:
      case 32:
        break;
      default:
        effectivePlacement = a.getAnnotationAnchor();
        break;
      }
    }
  }

  /**
   * This method lays out the axis title.
   * Called during the Layout process.
   */
  public void layout() {
    if (!visible) {
        return;
    }
    if (parentAxis.i_vertical) {
      // x1 is the left edge of the axis, x2 aligns the title with its right edge
      int y = parentAxis.getTop()+(parentAxis.getHeight()-getHeight())/2;
      int x1 = parentAxis.getLeft();
      int x2 = parentAxis.getLeft()+parentAxis.getWidth()-getWidth();
      Extents e = parentAxis.getExtents();
      switch (effectivePlacement) {
      case 1:
          setLocation(x2, y);
        break;
      case 2:
          setLocation(x1, y);
        break;
      case 33:
          setLocation(x2, parentAxis.getTop() + parentAxis.getHeight() + e.major - getHeight() - 1);
        break;
      case 34:
          setLocation(x1, parentAxis.getTop() + parentAxis.getHeight() + e.major - getHeight() - 1);
        break;
      case 17:
          setLocation(x2, parentAxis.getTop() - e.minor);
        break;
      case 18:
          setLocation(x1, parentAxis.getTop() - e.minor);
        break;
      }
    } else {
      int x = parentAxis.getLeft()+(parentAxis.getWidth()-getWidth())/2;
      switch (effectivePlacement) {
      case 16:
          setLocation(x, parentAxis.getTop()+1);
        break;
      case 32:
          setLocation(x, parentAxis.getTop() + parentAxis.getHeight() - getHeight());
          break;
      }
    }
  }
}
