package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * The <code>JCAxisFormula</code> class is used to specify the relationship
 * between two axis.  An axis declaring the formula is the "parent" axis,
 * the other axis is the "originator" that defines the values in the parent.
 * The <i>multiplier</i> determines the relationship between the two axis.
 * It acts as a range multiplier.  So, for example, a multiplier of 1
 * means the two axis have the same range.  A multiplier of 0.5 means the
 * parent would only cover half the range of the originator.  A multiplier
 * of -1 means that the parent is determined by the inverse of the originator.
 * So if the originator goes from 10 - 100 then the parent would go from
 * -100 - -10.
 *
 * Finally the <i>constant</i> is used to offset the value.  So in the
 * inverse example above, if the constant has a value of 10 then the range
 * on the parent axis would change to -90 - 0.
 */
public class JCAxisFormula implements Serializable {

  // 
  // CLASS VARIABLES
  // 
  private JCAxis originator = null;
  private JCAxis parent = null;
  protected double constant = 0D;
  protected double multiplier = 1.0D;

  // 
  // CONSTRUCTOR
  // 
  /**
   * Constructor.
   */
  public JCAxisFormula() {
    super();
  }

  /**
   * Constructor.
   * @param a the parent
   */
  public JCAxisFormula(JCAxis a) {
    super();
    parent = a;
  }

  // 
  // MEMBER METHODS
  // 
  /**
   * Sets the constant.
   * The constant is added to the origin value for the new mapping.
   * @param c the constant
   */
  public void setConstant(double c) { 
  	// An unchanged value returns early so the parent axis is not marked for recalculation.
  	if (constant == c) {
  		return;
  	}
    constant = c; 
    if (parent != null) {
    	parent.setChanged(true, 2);
    }
  }

  /**
   * Gets the constant.
   * @return the current formula constant
   */
  public double getConstant() { return constant; }

  /**
   * Sets the multiplier.
   * The multiplier is multiplied by the origin value to get the new mapping.
   * @param m the multiplier
   */
  public void setMultiplier(double m) { 
  	if (multiplier == m) {
  		return;
  	}
    multiplier = m; 
    if (parent != null) {
    	parent.setChanged(true, 2);
    }
  }
    
  /**
   * Gets the multiplier.
   * @return multiplier
   */
  public double getMultiplier() { return multiplier; }

  /**
   * Returns the originating axis.
   * @return originator
   */
  public JCAxis getOriginator() { return originator; }

  /**
   * Sets the originating axis.
   * @param o the originator
   * @exception IllegalArgumentException is thrown if the new originator
   * is the parent axis itself.
   */
  public void setOriginator(JCAxis o) { 
  	// The check against the parent comes after the equality check, so setting the same originator
  	// again never throws.
  	if (originator == o) return;
    if (o != null && o == parent) {
      throw new IllegalArgumentException("JCAxis cannot be related to itself");
    } 
 	originator = o; 
    if (parent != null) {
    	parent.setChanged(true, 2);
    }
  }

  /**
   * Return the affected axis.
   * @return parent
   */
  public JCAxis getParent() { return parent; }
    
  /**
   * This method calculates axis parameter values based on relationship 
   * IF parameter values were not set.
   */
  void calcRelatedParams () {
    if (originator == null) {
      return;
    }
    // Can't do anything with multiplier = 0;
    if (multiplier == 0.0D) {
      return;
    }
    
    // The spacing is scaled by the magnitude only, so a negative multiplier still yields a
    // positive spacing; the sign is handled by swapping min and max below.
    double m = multiplier < 0.0D ? -multiplier : multiplier;

    // The parent must share the originator's orientation, and its size is reset when that changes
    // so layout starts from the new orientation.
    if (parent.i_vertical != originator.i_vertical) {
      // ensure parent has the originator's orientation
      parent.i_vertical = originator.i_vertical;
      parent.setInitialSize();
    }
    
    // set reversed
    parent.reversed = originator.isReversed();

    // set transformation
    if (!parent.tickSpacing.isDefault || !parent.numSpacing.isDefault) {
      // Only one spacing was set explicitly, so the other follows the fixed two-to-one ratio, tick
      // spacing being half of number spacing.
      if (parent.tickSpacing.isDefault) {
        parent.tickSpacing.value = parent.numSpacing.value / 2;
      } else if (parent.numSpacing.isDefault) {
        parent.numSpacing.value = parent.tickSpacing.value * 2;
      }
    } else {
      // just set to multiplied value.
      parent.numSpacing.value = originator.numSpacing.value * m;
      parent.numSpacing.value = JCChartUtil.precCorrect(parent.getPrecision(), parent.numSpacing.value);

      if (parent.tickSpacing.isDefault) {
        parent.tickSpacing.value = parent.numSpacing.value / 2;
      }
    }
    // fill in whichever min/max values are still defaults from the other axis
    if (multiplier > 0) {
      if (parent.min.isDefault) {
        parent.min.value = originator.min.value * multiplier + constant;
      } else if (originator.min.isDefault) {
        originator.min.value = (parent.min.value - constant) / multiplier;
      }
      if (parent.max.isDefault) {
        parent.max.value = originator.max.value * multiplier + constant;
      } else if (originator.max.isDefault) {
        originator.max.value = (parent.max.value - constant) / multiplier;
      }
    } else {
      if (parent.max.isDefault) {
        parent.max.value = originator.min.value * multiplier + constant;
      } else if (originator.min.isDefault) {
        originator.min.value = (parent.max.value - constant) / multiplier;
      }
      if (parent.min.isDefault) {
        parent.min.value = originator.max.value * multiplier + constant;
      } else if (originator.max.isDefault) {
        originator.max.value = (parent.min.value - constant) / multiplier;
      }
    }
  }
    
}
