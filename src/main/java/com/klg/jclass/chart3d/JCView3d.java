package com.klg.jclass.chart3d;

/**
 Class that represents the three-dimensional view in a 3-D chart.
*/
/*
The JCView3d class represents the three-dimensional view in a 3-D chart.
*/
public class JCView3d extends ParentTrackChange {

	/**
	 * This value matches the one declared in JCViewport.
	 */
	static final long serialVersionUID = -5542417106751358122L;

	// minimum perspective
	public static final double			MIN_PERSPECTIVE = 1.0;
	/**
     Define maximum perspective.
    */
	public static final double			MAX_PERSPECTIVE = 500.0;
		
	/**
	 * The defaults apply only to the no-argument constructor; the four-argument constructor stores
	 * its values with no clamping and no change notice.
	 */
	protected double				perspective = 2.5;
	
	protected double				xRotation = 45.0;
	protected double				yRotation = 0.0;
	protected double				zRotation = 45.0;
	
	/**
     Constructor - initialize with default values.
    */
	public JCView3d() {}
	
    /**
     Constructor.
     
	* @param perspective The perspective of this view
	* @param xRotation The <code>X</code> rotation of this view
	* @param yRotation The <code>Y</code> rotation of this view
	* @param zRotation The <code>Z</code> rotation of this view
    */
	public JCView3d(double perspective, double xRotation, double yRotation,
                double zRotation) {
		this.perspective = perspective;
		this.xRotation = xRotation;
		this.yRotation = yRotation;
		this.zRotation = zRotation;
	}

    /**
     Sets the three-dimensional perspective.  This value defines
     the perspective level; it is clamped to the range
     <code>MIN_PERSPECTIVE</code> to <code>MAX_PERSPECTIVE</code>.
     
	* @param perspective The perspective level.
    */
	public void setPerspective(double perspective) {
		// The value is clamped before comparing, so any input at or above 500 that repeats an
		// already clamped 500 makes no change and sends no notice.
		double perspectiveV = JCChart3dUtil.clamp(perspective, MIN_PERSPECTIVE,
                    MAX_PERSPECTIVE);
		// An unchanged value returns early, so the parent is told only of real changes.
		if (this.perspective == perspectiveV)
			return;
		this.perspective = perspectiveV;
		
		callParentSetChanged(true, 2);
	}
	
    /**
     Gets the three-dimensional perspective.  This value defines
     the perspective level.
	
	* @return The perspective level.
    */
	public double getPerspective() {
		return(perspective);
	}

    /**
     Sets <code>X</code> rotation for the view port.
     
	* @param xRotation The X rotation value in <code>degrees</code>.
    */
	public void setXRotation(double xRotation) {
		// Rotations are stored as given in degrees with no wrapping, so 405 and 45 count as
		// different values and each triggers a change.
		if (this.xRotation == xRotation)
			return;
		this.xRotation = xRotation;
		
		callParentSetChanged(true, 2);
	}
	
    /**
     Gets the <code>X</code> rotation for the view port.
	* @return The X rotation value in <code>degrees</code>.
    */
	public double getXRotation() {
		return(xRotation);
	}

    /**
     Sets <code>Y</code> rotation for the view port.
     
	* @param yRotation The Y rotation value in <code>degrees</code>.
    */
	public void setYRotation(double yRotation) {
		if (this.yRotation == yRotation)
			return;
		this.yRotation = yRotation;
		
		callParentSetChanged(true, 2);
	}
	
    /**
     Gets the <code>Y</code> rotation for the view port.
     
	* @return The Y rotation value in <code>degrees</code>.
    */
	public double getYRotation() {
		return(yRotation);
	}

    /**
     Set <code>Z</code> rotation for the view port.
     
	* @param zRotation The Z rotation value in <code>degrees</code>.
    */
	public void setZRotation(double zRotation) {
		if (this.zRotation == zRotation)
			return;
		this.zRotation = zRotation;

		callParentSetChanged(true, 2);
	}
	
    /**
     Get the <code>Z</code> rotation for the view port.
     
	* @return The Z rotation value in <code>degrees</code>.
    */
	public double getZRotation() {
		return(zRotation);
	}
	
    /**
     This method defines the rotation for any view, setting all
     three rotation values at once.
     
	* @param xRotation The X rotation value in <code>degrees</code>.
	* @param yRotation The Y rotation value in <code>degrees</code>.
	* @param zRotation The Z rotation value in <code>degrees</code>.
    */
	public void setXYZRotation(double xRotation, double yRotation,
                double zRotation) {
		// Unlike the single-axis setters this has no equality check, so it always notifies the
		// parent even when all three values are the same.
		this.xRotation = xRotation;
		this.yRotation = yRotation;
		this.zRotation = zRotation;
		
		callParentSetChanged(true, 2);
	}
}
