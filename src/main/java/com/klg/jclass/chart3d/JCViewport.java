package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;

/**
 Class which represents the viewport of a 3-D chart.
*/
/*
The JCViewport class represents the viewport of a 3-D chart.
*/
public class JCViewport extends ParentTrackChange {

    /**
     Indicate usage of preview cube.
    */
    public static final int PREVIEW_CUBE = 1;
    /**
     Indicate usage of full preview.
    */
    public static final int PREVIEW_FULL = 2;
    /**
	 Define maximum viewport scale.
	*/
	public static final double			MAX_VIEW_SCALE = 30.0;
	/**
	 Define minimum viewport scale.
	*/
	public static final double			MIN_VIEW_SCALE = 1.0 / MAX_VIEW_SCALE;

	/**
	 * This is the same value used by JCView3d.
	 */
	static final long serialVersionUID = -5542417106751358122L;
		
	/**
	 * Normalized must stay true exactly when scale is 1, both shifts are 0; every setter that
	 * changes those values recomputes it.
	 */
	protected boolean				normalized = true;
	protected double				scale = 1.0;
	protected double				horizontalShift = 0.0;
	protected double				verticalShift = 0.0;

	// preview
	protected int					previewMethod = PREVIEW_CUBE;

    /**
     Constructor - initialize with default values.
    */
	public JCViewport() {
	}

    /**
     Constructor.
     
	* @param normalized <code>true</code> if the viewport is normalized.
	* @param scale The scale definition.
	* @param horizontalShift The horizontal shift definition
	* @param verticalShift The vertical shift definition
     */
	public JCViewport(boolean normalized, double scale, double horizontalShift,
                double verticalShift) {
		this.normalized = normalized;
		
		// A normalized request overrides the given scale and shifts and resets them to the
		// defaults.
		if (this.normalized) {
			this.scale = 1.0;
			this.horizontalShift = 0.0;
			this.verticalShift = 0.0;
		} else {
			this.scale = scale;
			this.horizontalShift = horizontalShift;
			this.verticalShift = verticalShift;			
			// Explicit values that happen to equal the defaults still mark the viewport as
			// normalized.
			this.normalized = (this.scale == 1.0) && (this.horizontalShift == 0.0)
						&& (this.verticalShift == 0.0);
		}
		
	}

    /**
     Set the normalization value for this viewport.
     
     @param normalized <code>true</code> if this viewport's scale,
     horizontal shift, and vertical shift values correspond to
     the "normalized" or default definitions, as if no zooming /
     panning /scaling took place.
    */
	public void setNormalized(boolean normalized) {
		if (this.normalized == normalized)
			return;
		// Setting false keeps the current scale and shifts, so the flag can be false while the
		// values are still the defaults.
		if (normalized) {
			scale = 1.0;
			horizontalShift = 0.0;
			verticalShift = 0.0;
		}
		this.normalized = normalized;
		
		callParentSetChanged(true, 2);
	}

    /**
     Determine whether this viewport's scale, horizontal shift and
     vertical shift values correspond to the "normalized" or default
     definitions.
    */
	public boolean isNormalized() {
		return(normalized);
	}

    /**
     Set the scale factor for this viewport.
     Value of 1.0 is the default (i.e. normalized) value.
     @param scale The scale value of the viewport.
    */
	public void setScale(double scale) {
		// The raw input is compared before clamping, so 40 given when the scale is already 30
		// still runs, clamps to 30 and notifies again.
		if (this.scale == scale)
			return;
		// The range is 1/30 to 30, so for example 0.01 becomes about 0.0333.
		this.scale = JCChart3dUtil.clamp(scale, MIN_VIEW_SCALE, MAX_VIEW_SCALE);
		normalized = (this.scale == 1.0) && (horizontalShift == 0.0)
					&& (verticalShift == 0.0);
			
		callParentSetChanged(true, 2);
	}

    /**
     Get the scale factor for this viewport.
     Value of 1.0 is the default (i.e. normalized) value.
     @return The scale value of the viewport.
    */
	public double getScale() {
		return(scale);
	}

    /**
     Set the horizontal shift for this viewport.
     Value of 0.0 is the default (i.e. normalized) value.
     @param horizontalShift The horizontal shift value of the viewport.
    */
	public void setHorizontalShift(double horizontalShift) {
		if (this.horizontalShift == horizontalShift)
			return;
		this.horizontalShift = horizontalShift;
		normalized = (scale == 1.0) && (this.horizontalShift == 0.0)
					&& (verticalShift == 0.0);
			
		callParentSetChanged(true, 2);
	}

    /**
     Get the horizontal shift for this viewport.
     Value of 0.0 is the default (i.e. normalized) value.
     @return The horizontal shift value of the viewport.
    */
	public double getHorizontalShift() {
		return(horizontalShift);
	}

    /**
     Set the vertical shift for this viewport.
     Value of 0.0 is the default (i.e. normalized) value.
     @param verticalShift The vertical shift value of the viewport.
    */
	public void setVerticalShift(double verticalShift) {
		if (this.verticalShift == verticalShift)
			return;
		this.verticalShift = verticalShift;
		normalized = (scale == 1.0) && (horizontalShift == 0.0)
					&& (this.verticalShift == 0.0);
			
		callParentSetChanged(true, 2);
	}

    /**
     Get the vertical shift for this viewport.
     Value of 0.0 is the default (i.e. normalized) value.
     @return The vertical shift value of the viewport.
    */
	public double getVerticalShift() {
		return(verticalShift);
	}

    /**
     Set the scale, horizontal and vertical shift factor for this viewport.
     @param scale The scale value of the viewport.
     @param horizontalShift The horizontal shift value of the viewport.
     @param verticalShift The vertical shift value of the viewport.
    */
	public void setViewport(double scale, double horizontalShift,
                double verticalShift) {
		// Unlike setScale, this stores the scale without clamping, so values outside 1/30 to 30
		// can be kept here.
		this.scale = scale;
		this.horizontalShift = horizontalShift;
		this.verticalShift = verticalShift;

		normalized = (this.scale == 1.0) && (this.horizontalShift == 0.0)
					&& (this.verticalShift == 0.0);
			
		callParentSetChanged(true, 2);
	}

    /*
     Specify the preview method (PREVIEW_CUBE or PREVIEW_FULL).  
	* @param previewMethod The preview method
	*/
    public void setPreviewMethod(int previewMethod) {
        // The value is stored with no change notice, unlike the other setters.
        if (previewMethod < PREVIEW_CUBE
            && previewMethod > PREVIEW_FULL) {
            throw(new java.lang.IllegalArgumentException(
                LocaleBundle.string("Invalid value. Should be one of PREVIEW_CUBE or PREVIEW_FULL.")));
        }

        this.previewMethod = previewMethod;
    }

    /**
     Get the preview method.  See the <code>setPreviewMethod()</code> method
     for details.
	 
	* @return The preview method
	*/
    public int getPreviewMethod() {
        return(previewMethod);
    }		
}
