package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * 
 * This is a subclass of <code>javax.swing.JComponent</code>.  This is used to display JClass Chart 3D
 * information.  It is used to break out JClass Chart 3D objects into a 
 * manageable form.
 * <p>
 * A JCChart3dArea has a parent, which is the <code>JCChart3d</code>.
 */
public class JCChart3dArea extends JComponent implements Changeable, Serializable {
    static final long serialVersionUID = -5542417106751358122L;

	protected boolean updateParent = true;
    protected Graphics rbGC = null;
    // Set by the property methods and cleared after painting.
    protected boolean changed = true;
    protected int changedFlag = 0;
    protected boolean inAction = false;

    // our action handler (rubber banding)
    protected transient JCAction actionHandler = null;

    // used for preferred sizes
    protected Dimension preferredSize = null;

    // graphics supplied through setGraphics(), used instead of Swing's when set
    private transient Graphics prevSetGraphics = null;

    private static boolean errorMessagesPrinted = false;
    
    /** The <code>Chart3d</code> that owns this <code>Chart3dArea</code>. */
    protected JCChart3d chart3d = null;

  /**
   * The X-Axis of this Chart (Axis 1).
   */
    protected JCAxis xAxis = null;
  /**
   * The Y-Axis of this Chart (Axis 2).
   */
    protected JCAxis yAxis = null;

  /**
   * The Z-Axis of this Chart (Axis 3).
   */
    protected JCAxis zAxis = null;

    /**
     * Array of the three JCAxis objects.
     */
   protected JCAxis axes[] = null;   
   
   /** The viewport associated with this <code>Chart3dArea</code>. */
    protected JCViewport viewport = null;
     /** The view 3d object associated with this <code>Chart3dArea</code>. */
    protected JCView3d view3d = null;
     /** The cube object associated with this <code>Chart3dArea</code>. */
    protected Cube cube = null;
     /** The plot cube object associated with this <code>Chart3dArea</code>. */
    protected JCPlotCube plotCube = null;
    /** The Transform object associated with this JCChart3dArea. */
    protected Transform transform = null;
    
     /** The anno object associated with this <code>Chart3dArea</code>. */
    protected Anno anno = null;
   
    /** The surface object associated with this <code>Chart3dArea</code>. */
    protected JCSurface surface = null;

    /** The bar object associated with this <code>Chart3dArea</code>. */
    protected JCBar bar = null;

    /** The scatter object associated with this <code>Chart3dArea</code>. */
    protected JCScatter scatter = null;

    /** The fill style used to paint the background of this <code>Chart3dArea</code>. */
    protected JCFillStyle fillStyle;

    /** Set when the last drawing of the graph failed with an exception. */
    protected boolean drawError = false;

    /** The last position passed to the <code>JCAction</code> that was animating. */
    protected Point last = new Point(-1, -1);
    
  /**
   * Default constructor.
   */
    public JCChart3dArea() {

    }
    
  /**
   * Constructor with <code>Chart3d</code> provided.
   * @param ch The <code>Chart3d</code> that owns this <code>Chart3dArea</code>.
   */
    public JCChart3dArea(JCChart3d ch) {
        // Transparent by default, so paintComponent fills no background until setOpaque(true) is
        // called.
        setOpaque(false);
	chart3d = ch;
    }

    // ******************************************************************************
    //  Accessor methods
    // ******************************************************************************

    /**
     * Retrieves the <code>Chart3d</code> that owns this <code>Chart3dArea</code>.
     * 
     * @return The <code>Chart3d</code> that owns this <code>Chart3dArea</code>.
     */
     public JCChart3d getChart3d() {
	return this.chart3d;
    }

    /**
     * Sets the <code>Chart3d</code> associated with this <code>Chart3dArea</code>.
     * 
     * @param ch The <code>Chart3d</code> that owns this <code>Chart3dArea</code>.
     */
     public void setChart3d(JCChart3d ch) {
        if (this.chart3d == ch) { return; }
        this.chart3d = ch;
        // 34 is 0x20 | 2: the legend is recalculated and the chart redrawn.
        setChanged(true, 34);
    }

    // ******************************************************************************
    //  Property change methods
    // ******************************************************************************

    /**
     * Set foreground color.
     * 
     */
    public void setForeground(Color color) {
        super.setForeground(color);
        // 33 is 0x20 | 1: the legend is recalculated and the chart redrawn.
        setChanged(true, 33);
    }
    
    public void setBackground(Color color) {
        super.setBackground(color);
        // Also recolors the fill style. The layout is revalidated, but no changed flag is set.
        if (fillStyle != null)
            fillStyle.setColor(color);
        
    	invalidate();
    	Container parent = this.getParent();
    	if (parent != null)
    		parent.validate();        
    }
    
    /**
     * Returns the fill style currently being used to paint the
     * background of this component.
     *
     */
    public JCFillStyle getFillStyle() {
	    return fillStyle;
    }
    
    /**
     * Sets the fill style used to paint this chart's background.
     *
     * @param fs the fill style used to paint this chart's background.
     */
    public void setFillStyle(JCFillStyle fs) {
        // The old fill style's back link is cleared so that only the current fill style points at
        // this area.
        if (fillStyle != null)
            fillStyle.parent = null;
	    fillStyle = fs;
        if (fillStyle != null)
            fillStyle.parent = this;
        
        invalidate();
        Container parent = this.getParent();
        if (parent != null)
        	parent.validate();
    }

    /**
     * Makes the chart area opaque or transparent.  If transparent, filling
     * the background will not be done.
     *
     * @param opaque  "true" to set the component to opaque
     */
    public void setOpaque(boolean opaque) {
        super.setOpaque(opaque);
    	invalidate();
    	Container parent = this.getParent();
    	if (parent != null)
    		parent.validate();        
    }

    // ******************************************************************************
    //  Other methods
    // ******************************************************************************

    /**
     * Retrieves the <code>Rectangle</code> representing the drawing region of this 
     * <code>JCChart3dArea</code>.
     * 
     * @return The <code>Rectangle</code> representing the drawing region of this 
     * <code>JCChart3dArea</code>.
     */
     public Rectangle getDrawingArea() {
	Rectangle rect = new Rectangle();
	getDrawingArea(rect);
	return rect;
    }
    /**
     * This method sets the bounds of a <code>Rectangle</code>object, which represents
     * the drawing region of this <code>JCChart3dArea</code>.
     * 
     */
     public void getDrawingArea(Rectangle rect) {
	// Width and height are clamped at 0 when the insets exceed the size. For example, a width of
	// 100 with left and right insets of 60 gives 0.
	Insets insets = getInsets();
	Dimension size = getSize();
	int x = insets.left;
	int y = insets.top;
	int w = Math.max(0, size.width - (insets.left + insets.right));
	int h = Math.max(0, size.height - (insets.top + insets.bottom));
	rect.setBounds(x, y, w, h);
    }
    
    /**
     * Gets the preferred dimensioning for this component.
     *
     * @returns the preferred dimensioning for this component.
     */
     public Dimension getPreferredSize() {
		Dimension retSize = preferredSize;
		// An unset size, or a zero or negative width or height, gives 250 by 250. Otherwise the
		// stored Dimension itself is returned, so changing it changes the preference.
		if (retSize == null || retSize.width <= 0 || retSize.height <=0) {
	    	retSize = new Dimension();
	    	retSize.width = 250;
	    	retSize.height = 250;
	    }

		return retSize;
    }
    /** 
     * Sets the preferred dimensioning for this component.
     */
     public void setPreferredSize(Dimension d) {
        preferredSize = d;
    }

    /**
     * The minimum size is always the same as the preferred size.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }    

  /**
   * Retrieves the Axis associated with this Area based on the ID.
   * @param id Axis ID - AXIS_1, AXIS_2, ...
   * @return <code>JCAxis</code> The Axis requested.
   */
    public JCAxis getAxis(int id) {
    	// Axes are matched by their axis ID, not by position. The loop expects all three entries
    	// to be present.
    	if (this.axes == null) return null;
    	
        for (int i = 0; i < 3; i++) {
    	    if (this.axes[i].getAxisId() == id) {
		        return this.axes[i];
            }
    	}
        
	    return null;
    }
    
  /**
   * Sets the Axis associated with this Area.
   * @param axis The Axis to associate with the Area.
   * @param id Axis ID - AXIS_1, AXIS_2, ...
   */
    public void setAxis(JCAxis axis, int id) {
	if (axis == null) {
	    throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Cannot be null."));
	}
	// The axes array must already be set. IDs outside 1 to 3 are ignored, but null is checked for
	// first.
	if (id < 1 || id > 3) {
	    return;
        }
	if (axis.getAxisId() != id) {
	    throw new IllegalArgumentException(LocaleBundle.string("AxisId does not match ID of Axis!"));
        }
	// The array slot is written even when the field already holds this axis. The parent link and
	// the changed flag happen only when the field changes.
	this.axes[id-1] = axis;
	if (id == 1) {
	    if (this.xAxis == axis) { return; }
	    this.xAxis = axis;
	} else if (id == 2) {
	    if (this.yAxis == axis) { return; }
	    this.yAxis = axis;
	} else if (id == 3) {
	    if (this.zAxis == axis) { return; }
	    this.zAxis = axis;
	}
	axis.addParent(this);
	this.setChanged(true, 34);
    }
    
  /**
   * Retrieves the Axes associated with this Area.
   * @return Array of three (3) x, y, z <code>JCAxis</code> objects.
   */
    public JCAxis[] getAxes() {
	    return this.axes;
    }
    
  /**
   * Sets the Axes for this Area.
   * @param axes Array of three (3) x, y, z <code>JCAxis</code> objects.
   */
    public void setAxes(JCAxis axes[]) {
	// The array must hold exactly three axes, with IDs 1, 2 and 3 in that order.
	if (axes.length != 3) {
	    throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Array has incorrect length!"));
	}
	this.axes = axes;
	boolean change = false;
	//X_AXIS
	if (this.xAxis != axes[0]) {
	   if (axes[0].getAxisId() == 1) {
	       this.xAxis = axes[0];
	       axes[0].addParent(this);
	       change = true;
        } else {
	    throw new IllegalArgumentException(LocaleBundle.string("AxisId does not match ID of Axis!"));
        }}
	//Y_AXIS
	if (this.yAxis != axes[1]) {
	   if (axes[1].getAxisId() == 2) {
		this.yAxis = axes[1];
		axes[1].addParent(this);
		change = true;
        } else {
	    throw new IllegalArgumentException(LocaleBundle.string("AxisId does not match ID of Axis!"));
        }}
	//Z_AXIS
	if (this.zAxis != axes[2]) {
	   if (axes[2].getAxisId() == 3) {
		this.zAxis = axes[2];
		axes[2].addParent(this);
		change = true;
        } else {
	    throw new IllegalArgumentException(LocaleBundle.string("AxisId does not match ID of Axis!"));
        }}
	// The changed flag is set only when at least one axis field was replaced.
	if (change)
	    this.setChanged(true, 34);
    }
    
  /**
   * Retrieves the X-Axis associated with this Area.
   * @return The X-Axis.
   */
    public JCAxis getXAxis() {
	return this.xAxis;
    }

  /**
   * Sets the X-Axis for this Area.
   * @param axis The X-Axis.
   */
    public void setXAxis(JCAxis axis) {
	if (axis == null) {
	    throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Cannot be null."));
	}
	if (axis.getAxisId() == 1) {
	    // Unlike setAxis, this always marks a change, even when the axis is the same one.
	    this.axes[0] = axis;
	    this.xAxis = axis;
	    axis.addParent(this);
	    this.setChanged(true, 34);
        } else {
	    throw new IllegalArgumentException(LocaleBundle.string("AxisId does not match ID of Axis!"));
        }
	
    }
    
  /**
   * Retrieves the Y-Axis associated with this Area.
   * @return The Y-Axis.
   */
    public JCAxis getYAxis() {
	return this.yAxis;
    }

  /**
   * Sets the Y-Axis for this Area.
   * @param axis The Y-Axis.
   */
    public void setYAxis(JCAxis axis) {
	if (axis == null) {
	    throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Cannot be null."));
	}
	if (axis.getAxisId() == 2) {
	    this.axes[1] = axis;
	    this.yAxis = axis;
	    axis.addParent(this);
	    this.setChanged(true, 34);
        } else {
	    throw new IllegalArgumentException(LocaleBundle.string("AxisId does not match ID of Axis!"));
        }
    }
    
  /**
   * Retrieves the Z-Axis associated with this Area.
   * @return The Z-Axis.
   */
    public JCAxis getZAxis() {
	return this.zAxis;
    }

  /**
   * Sets the Z-Axis for this Area.
   * @param axis The Z-Axis.
   */
    public void setZAxis(JCAxis axis) {
	if (axis == null) {
	    throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Cannot be null."));
	}
	if (axis.getAxisId() == 3) {
	    this.axes[2] = axis;
	    this.zAxis = axis;
	    axis.addParent(this);
	    this.setChanged(true, 34);
        } else {
	    throw new IllegalArgumentException(LocaleBundle.string("AxisId does not match ID of Axis!"));
        }
    }
    
    /** 
     * Retrieves the <code>Viewport</code> associated with this 
     * <code>JCChart3dArea</code>.
     * 
     * @return The <code>Viewport</code> associated with this 
     * <code>JCChart3dArea</code>.
     */
     public JCViewport getViewport() {
	return this.viewport;
    }
    /** 
     * Sets the <code>Viewport</code> associated with this 
     * <code>JCChart3dArea</code>.
     * 
     * @param port Viewport for this <code>JCChart3dArea</code>.
     */
    public void setViewport(JCViewport port) {
	// Setting the same viewport does nothing. A null viewport throws IllegalArgumentException.
	if (this.viewport == port) { return; }
	this.viewport = port;
	if (this.viewport != null) {
	    this.viewport.addParent(this);
	    this.setChanged(true, 2);
        } else {
	    throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Cannot be null."));
        }
    }

    /** 
     * Retrieves the <code>View3d</code> associated with this 
     * <code>JCChart3dArea</code>.
     * 
     * @return The <code>View3d</code> associated with this 
     * <code>JCChart3dArea</code>.
     */
     public JCView3d getView3d() {
	return this.view3d;
    }
    /** 
     * Sets the <code>View3d</code> associated with this 
     * <code>JCChart3dArea</code>.
     * 
     * @param v3d View3d for this <code>JCChart3dArea</code>.
     */
    public void setView3d(JCView3d v3d) {
        if (this.view3d == v3d) { return; }
        this.view3d = v3d;
        if (this.view3d != null) {
            this.view3d.addParent(this);
            this.setChanged(true, 2);
        } else {
	    throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Cannot be null."));
        }
        
    }

    /**
     * Retrieves the <code>PlotCube</code> associated with this
     * <code>JCChart3dArea</code>.
     *
     * @return The <code>PlotCube</code> associated with this
     * <code>JCChart3dArea</code>.
     */
     public JCPlotCube getPlotCube() {
        return this.plotCube;
    }
    /**
     * Sets the <code>PlotCube</code> associated with this
     * <code>JCChart3dArea</code>.
     *
     * @param plot PlotCube for this <code>JCChart3dArea</code>.
     */
    public void setPlotCube(JCPlotCube plot) {
        if (this.plotCube == plot) { return; }
        this.plotCube = plot;
        if (this.plotCube != null) {
            // Unlike the other setters, this links the plot cube back to the area but sets no
            // changed flag.
            this.plotCube.setChart3dArea(this);
        } else {
	    throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Cannot be null."));
        }
    }

    /** 
     * Retrieves the <code>Surface</code> associated with this
     * <code>JCChart3dArea</code>.
     * 
     * @return The <code>Surface</code> associated with this <code>JCChart3dArea</code>.
     */
    public JCSurface getSurface() {
        return this.surface;
    }
    /** 
     * Sets the <code>Surface</code> associated with this
     * <code>JCChart3dArea</code>.
     * 
     * @param s Surface for this <code>JCChart3dArea</code>.
     */
     public void setSurface(JCSurface s) {
        if (this.surface == s) { return; }
        this.surface = s;
        if (this.surface != null) {
            this.surface.addParent(this);
            this.setChanged(true, 2);
        } else {
	    throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Cannot be null."));
        }
    }

     /**
      * Retrieves the <code>Bar</code> associated with this
      * <code>JCChart3dArea</code>.
      *
      * @return The <code>Bar</code> associated with this
      * <code>JCChart3dArea</code>.
      */
      public JCBar getBar() {
         return this.bar;
     }
     /**
      * Sets the <code>Bar</code> associated with this
      * <code>JCChart3dArea</code>.
      *
      * @param b Bar for this <code>JCChart3dArea</code>.
      */
      public void setBar(JCBar b) {
         if (this.bar == b) { return; }
         this.bar = b;
         if (this.bar != null) {
             this.bar.addParent(this);
             this.setChanged(true, 2);
         } else {
 	    throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Cannot be null."));
         }
     }

    /**
     * Retrieves the <code>Scatter</code> associated with this
     * <code>JCChart3dArea</code>.
     *
     * @return The <code>Scatter</code> associated with this
     * <code>JCChart3dArea</code>.
     */
     public JCScatter getScatter() {
        return this.scatter;
    }
    /**
     * Sets the <code>Scatter</code> associated with this
     * <code>JCChart3dArea</code>.
     *
     * @param s Scatter for this <code>JCChart3dArea</code>.
     */
    public void setScatter(JCScatter s) {
        if (this.scatter == s) { return; }
        this.scatter = s;
        if (this.scatter != null) {
            this.scatter.addParent(this);
            this.setChanged(true, 2);
        } else {
	    throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Cannot be null."));
        }
    }

    public Cube getCube() {
	return this.cube;
    }    
    public void setCube(Cube v) {
	this.cube = v;
	this.cube.setChart3dArea(this);
    }

    public Transform getTransform() {
	return this.transform;
    }    
    public void setTransform(Transform v) {
	this.transform = v;
	this.transform.setChart3dArea(this);
    }

    public Anno getAnno() {
	return this.anno;
    }    
    public void setAnno(Anno v) {
	this.anno = v;
	this.anno.setChart3dArea(this);
    }
    
    /** 
     * Returns whether this <code>JCChart3dArea</code> is in a changed state
     * (i.e. the <code>changed</code> flag is set).
     * 
     * @return <code>true</code> if the <code>changed</code> flag is set.
     */
     public boolean getChanged() {
	return this.changed;
    }

    /**
     * Checks the specified flag in the changedFlags member.
     * 
     * @param flag Flag indicating the kind of change.
     * @return <code>true</code> if the specified flag is set in the changedFlags member;
     * <code>false</code> otherwise;
     */
    public boolean getChanged(int flag) {
        // True only when every bit of the flag is set. For example, with pending flags 34,
        // getChanged(2) is true and getChanged(3) is false. A flag of 0 is always true.
        return (this.changedFlag & flag)  == flag;
    }

    /**
     * Convenience method that calls <code>getChanged()</code> method.
     */
    public final boolean isChanged() {
	return this.getChanged();
    }
    
    /**
     * Convenience method that calls <code>getChanged(int flag)</code> method.
     */
    public final boolean isChanged(int flag) {
	return this.getChanged(flag);
    }
    /** 
     * Sets the changed state of this <code>JCChart3dArea</code>, passes it to the
     * first data view and, unless the chart is batched, updates the legend and
     * redraws the chart.
     * 
     * @param b This member equal to <code>true</code> indicates that this object has changed, 
     * <code>false</code> indicates it is no change state.
     * @param flag Flag indicating the kind of change.
     */
     public void setChanged(boolean b, int flag) {
	// With no owning chart nothing is recorded, not even the local flags. Data view 0 gets the
	// change before this area does. Setting true ORs the flag into the flags already pending;
	// setting false replaces them with the given flag, so passing 0 clears them all.
	if (this.chart3d == null) { return; }
        Chart3dDataView dataView = this.chart3d.getDataView(0);
        if (b) {
            dataView.setChanged(true, flag, false);
        } else {
            this.chart3d.getDataView(0).setChanged(false, 0, false);
        }
	this.changed = b;
	if (this.changed) {
	    this.changedFlag |= flag;
        } else {
	    this.changedFlag = flag;
        }

	// While the chart is batched, flags still build up here, but the legend is not touched and
	// nothing is redrawn. Flag 34 (0x20 | 2) makes the legend recalculate and also triggers a
	// redraw.
	if (this.changed && !this.chart3d.isBatched()) {
	    JCLegend l = this.chart3d.getLegend();
	    if (l != null && (flag & 0x20) > 0) { 
                l.setChanged(true, 2, false);
                l.recalc();
            }
	    if (l != null && (flag & 0x10) > 0) {
	    	l.setChanged(true, 1, false);
            }
	    // Bit 2 and bit 1 both lead to the same redraw. A flag with neither bit, such as 0x10
	    // alone, updates the legend but does not redraw.
	    if ((flag & 2) > 0) {
	        this.chart3d.redraw();
        } else if ((flag & 1) > 0) {
	        this.chart3d.redraw();
            }
	}
    }
    /**
     * Sets the current changed flag and propagates the change up
     * the heirarchy if <code>propagate</code> is <code>true</code>.
     * @param changed If <code>true</code>, then the object is 
     * in a changed state, otherwise it is not.
     * @param flag Flag indicating the kind of change.
     * @param propagate If <code>true</code>, then the change will be 
     * propagated through the heirarchy.
     */
     public void setChanged(boolean changed, int flag, 
			      boolean propagate) {
	// Without propagation only this area's fields change. The data view, the legend and the redraw
	// are all left alone.
	if (propagate) {
	    this.setChanged(changed, flag);
        } else {
	    this.changed = changed;
	    if (this.changed) {
		this.changedFlag |= flag;
            } else {
		this.changedFlag = flag;
            }
        }
    }

     public JCAction getActionHandler() {
        return actionHandler;
    }

     protected void setActionHandler(JCAction action) {
        actionHandler = action;
    }

     public boolean isInAction() {
        return inAction;
    }

     public void setInAction(boolean inAct) {
        inAction = inAct;
    }

    // *****************************************************************
    // Rendering methods.
    // *****************************************************************

    public Color getBackground() {
        // see if the JCChart3dArea is opaque
        if (isOpaque()) {
            // the JCChart3dArea is opaque, so return it's background color
            return super.getBackground();
        }
        
        // the JCChart3dArea is not opaque
        // so see if the JCChart3d is opaque
        Container parent = chart3d.getParent();
        // This is reached only for a transparent area, and it needs an owning chart.
        if (chart3d.isOpaque() || parent == null)
            return chart3d.getBackground();

        // the JCChart3d is not opaque
        // return the background color used by the chart's parent
        return parent.getBackground();
    }

    /**
     * Fills the background of this chart with the appropriate color.  The
     * color is determined by checking which colors are set.
     *
     * Rules:
     *  (1) Use <code>JCChart3dArea</code> background color if it is opaque
     * 	(2) otherwise, use <code>JCChart3d</code> background color if it is opaque or has no parent
     * 	(3) otherwise, use <code>JCChart3d</code>'s parent's color
     *
     * This routine takes care of setting the graphics context's color and filling
     * the background.
     *
     * @param g the graphics context.
     * @param skipFillStyle if <code>true</code>, the fill style is not painted.
     */
    protected void fillWithBackgroundColor(Graphics g, boolean skipFillStyle) {
        	
        Color bg = getBackground();
        // The whole bounds are filled with the color. The fill style covers only the area inside
        // the insets.
        if (!g.getColor().equals(bg)) {
            g.setColor(bg);
        }
        Rectangle rect = getBounds();
        g.fillRect(0, 0, rect.width, rect.height);
        
        // if there is a fill style defined, then use it
        if (fillStyle != null && !skipFillStyle) {
            Insets insets = getInsets();        
            int w = Math.max(0, rect.width - insets.left - insets.right);
            int h = Math.max(0, rect.height - insets.top - insets.bottom);
            
            Rectangle saveRect = new Rectangle(insets.left, insets.top, w, h);
            // The anchor covers the inset area only during this fill and is cleared straight
            // after.
            fillStyle.updateAnchorRect(saveRect);
            
            fillStyle.fillRect(g, insets.left, insets.top, w, h);
            
            fillStyle.updateAnchorRect(null);
        }        
    }

    protected void printErrorMessages(String errorMessage1, String errorMessage2, String errorMessages[]) {
        // The flag is static, so the messages go to System.err only once for all instances,
        // however often the error panel is painted.
        if (!JCChart3dArea.errorMessagesPrinted) {
            if (errorMessage1 != null)
                System.err.println(errorMessage1);
            if (errorMessage2 != null)
                System.err.println(errorMessage2);

            if (errorMessages != null) {
                for (int i=0; i<errorMessages.length; i++)
                    if (errorMessages[i] != null)
                        System.err.println(errorMessages[i]);
            }
            JCChart3dArea.errorMessagesPrinted = true;
        }
    }

    /**
     * Swing version of paint.
     */
    public void paintComponent(Graphics g) {
        Rectangle rect = null;
        Class clazz = null;
        String className = null;
        boolean knownChart = false;
        
        if (getParent() == null || this.chart3d == null || g == null || !isVisible()) { return; }
        
        // check to see if this might be a JCServerChart3d; if the chart is not a
        // recognized JCChart3d class, an error message is drawn instead of the graph
        for (clazz = chart3d.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            className = clazz.getName();
            if (className != null) {
                if (className.equals("com.klg.jclass.schart3d.JCServerChart3d")) {
                    break;
                } else if (className.equals("com.klg.jclass.chart3d.j2d.JCChart3dJava2d") 
                        || className.equals("com.klg.jclass.chart3d.JCChart3d")) {
                    knownChart = true;
                    break;
                }
            }
        }

        if (!knownChart) {
            rect = g.getClipBounds();
            Font font = new Font("Dialog", Font.BOLD, 12);

            // set up our painting parameters
            g.setColor(Color.blue);
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
            g.setColor(Color.yellow);
            Graphics2D g2 = (Graphics2D)g;
            g2.setFont(font);
            
            FontMetrics fm = g2.getFontMetrics();
            String errorMessages[] = new String[4];
            errorMessages[0] = LocaleBundle.string("Invalid use of JCChart3d within JCServerChart3d!");
            errorMessages[1] = LocaleBundle.string("It is not recommended that JCServerChart3d and");
            errorMessages[2] = LocaleBundle.string("JCChart3d jars be on the same classpath, but if");
            errorMessages[3] = LocaleBundle.string("they must, the JCServerChart3d jar must be first.");
            printErrorMessages(null, null, errorMessages);

            // center the messages vertically
            float msgPtSize = (float)(fm.getStringBounds(errorMessages[0], g2).getBounds().getHeight()*2);
            float posy = (float)(rect.height/2.0) 
                    - msgPtSize*(float)((errorMessages.length+1)/2.0);

            // print;
            for (int i=0; i<errorMessages.length; i++) {
                if (errorMessages[i] == null)
                    continue;

                Rectangle bounds = fm.getStringBounds(errorMessages[i], g2).getBounds();
                float posx = (float)(((double)rect.width - bounds.getWidth())/2.0);

                posy += msgPtSize;
                g2.drawString(errorMessages[i], posx, posy);
            }
            return;
        }
        
        Object origAntialiasingValue = null;
        RenderProperties rp = null;
        try {
               
            // determine if we need to use anti-aliasing
            rp = GraphicsUtil.getRenderPropertiesParent(this);
            if (rp != null)
                origAntialiasingValue = GraphicsUtil.setAntiAliasing((Graphics2D)g, rp.getAntiAliasing());                 
            
        	// Defaults are computed before the transformations, and contours before drawing,
        	// because drawGraph uses all three. The background fill must come before drawGraph,
        	// since the graph is painted over it.
        	Chart3dDataView dv = this.chart3d.getDataView(0);
        	dv.calcDefaults();        	
        	
        	//Compute transformations
        	if (this.transform != null)
        		this.transform.computeTransformations(g);
        	
        	//Process Contours
        	dv.getContour().recalcContours();
        	
            if (this.isOpaque())
    	        // fill the background
                this.fillWithBackgroundColor(g, false);
            
            dv.drawGraph(g);
            drawError = false;
        	        	       
	} catch (Exception e) {
	    // A failure while drawing is only recorded and printed. Reanimating the action and
	    // clearing the changed flags below still run afterwards.
	    this.drawError = true;
	    e.printStackTrace(System.out);
	    } finally {
            // Antialiasing is put back only when setAntiAliasing returned an earlier value to
            // restore.
            if (rp != null && origAntialiasingValue != null)
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, origAntialiasingValue);
        } 
        
        // rbGC is set only while the action is reanimated. This makes drawZoomRectangle draw into
        // a copy of the paint graphics instead of fetching its own.
        this.rbGC = g;
        if (actionHandler != null) {
            actionHandler.reanimate(last.x, last.y);
        }
       
        rbGC = null;

        // Clears all pending flags here and on data view 0 after every paint, including one whose
        // drawing failed.
        setChanged(false, 0);
    }
    
    public boolean getDrawError() {
        return this.drawError;
    }

    /**
     * This method must be called when this area changes state in any way.
     */
    public void updateParent(int flag) {
        // The parent must be a JCChart3d. Flags 2 or 8 invalidate the layout even while batched;
        // flag 1 only repaints.
        JCChart3d ch = (JCChart3d) this.getParent();
        if (ch == null)
            return;
        if ((flag & 2) > 0
                || (flag & 8) > 0) {
                        ch.invalidate();
            if (!ch.isBatched()) {
                ch.validate();
                ch.repaint(); // A total redraw is needed.
            }
        } else if ((flag & 1) > 0) {
            if (!ch.isBatched()) {
                ch.repaint();
            }
        }
    }
    
    public void recalc() {
        chart3d.getDataView(0).calcDefaults();
    }
    
    // *****************************************************************
    // Rubber Banding methods.
    // *****************************************************************
    /**
     *  Passes a new position to the current <code>JCAction</code>, if there is one
     *  and the position differs from the last one.
     */
    protected void animateAction(InputEvent ie, int x, int y) {
    	if (this.actionHandler == null) return;
    	
    	// A repeated position is not passed on. last also feeds reanimate during paint, so it must
    	// always hold the most recent position.
    	if (last.x == x && last.y == y) return;
    	
    	this.last.x = x;
    	this.last.y = y;
    	this.actionHandler.animate(ie, x, y);
    }    
    
    /**
     *  Ends the current <code>JCAction</code>, if there is one, and clears it.
     */
    protected void endAction(InputEvent ie, int x, int y) {
    	if (this.actionHandler == null) return;

    	// The handler is cleared before end() runs, so any call made from inside end() finds no
    	// current action.
    	JCAction action = this.actionHandler;
    	this.actionHandler = null;
    	
    	this.last.x = x;
    	this.last.y = y;
    	action.end(ie, x, y);
    }
    
    /**
     * A rubber band operation has started; passes the start to the current
     * <code>JCAction</code>, if there is one.
     */
    protected void startAction(InputEvent ie, int x, int y) {
    	if (this.actionHandler == null) return;

    	this.actionHandler.start(ie, x, y);
    }
    
    /**
     * Draws a preview of the given viewport and rotation settings, showing the
     * bounding box of the plot cube only.
     */
    public void drawPreview(double scale, double horizontalShift, double verticalShift, 
            double xRotation, double yRotation, double zRotation,
            int maxRangeX, int maxRangeY, int maxRangeZ) {
        // The viewport and rotation fields are written directly, with no changed flags, so this
        // preview does not schedule a redraw.
        Graphics g = getGraphics();
        
        //Update Viewport and View3D
        viewport.scale = scale;
        viewport.horizontalShift = horizontalShift;
        viewport.verticalShift = verticalShift;
        // Normalized only when the scale is 1 and both shifts are 0.
        viewport.normalized = (scale==1.0d && horizontalShift==0.0d && verticalShift == 0.0d);
        view3d.xRotation = xRotation;
        view3d.yRotation = yRotation;
        view3d.zRotation = zRotation;
        
        transform.computeTransformations(g);
        // Only the plain background is filled here; the fill style is skipped. The bounding box is
        // drawn only when the elevation data is valid.
        fillWithBackgroundColor(g, true);
        if (getChart3d().getDataView(0).getElevationData().isDataOK()) {
            plotCube.updateBoundingBox(g, maxRangeX, maxRangeY, maxRangeZ);
        }
        
        // cleanup
        g.dispose();
    
    }
    

    /**
     * A rectangle with zero width or height is not drawn.
     */
    public void drawZoomRectangle(Point first, Point second) {
        // nothing to draw if the points share an x or y coordinate
        if (first == null || first.x == second.x || first.y == second.y) {
            return;
        }
        
        int x0 = second.x;
        int y0 = second.y;
        int x1 = first.x;
        int y1 = first.y;        

        // Outside painting and outside a container hierarchy, there is no graphics to draw into.
        if (rbGC == null && getParent() == null)
            return;
        
        Graphics g;
        
        // Both branches produce a graphics that belongs to this method, so disposing it below
        // never disposes the paint graphics.
        if (rbGC == null) {    // We're not in paint
            g = getGraphics();
        } else {
            g = rbGC.create();    // We're called via paintComponent
        }

    	// Orders the corners so width and height are never negative. For example, first (50,40)
    	// with second (10,20) gives a 40 by 20 rectangle at (10,20).
    	if (x1 - x0 <0 ) { 
    	    int sw_x = x1; 
    	    x1 = x0; 
    	    x0 = sw_x; 
    	} 

    	if (y1 - y0 <0 ) { 
    	    int sw_y = y1; 
    	    y1 = y0; 
    	    y0 = sw_y; 
    	} 
    	
        // Both outlines are XOR drawn, so drawing the same two points again erases them. The
        // second outline is offset by one pixel.
        g.setXORMode(Color.white);
        
        g.drawRect(x0, y0, x1-x0, y1-y0);
        g.setXORMode(Color.black);
        g.drawRect(x0+1, y0+1, x1-x0, y1-y0); 

        g.dispose();
    }

    
    /**
     * Resets the viewport to normalized, clears the current action and
     * marks the area for redrawing.
     */
     public void reset() {
        if (this.chart3d == null) { return; }
        // Batching stops setChanged from redrawing or updating the legend partway through. The
        // flag 2 change stays pending, and the caller's batched state is restored afterwards.
        boolean oldBatched = this.chart3d.isBatched();
        this.chart3d.setBatched(true);
        this.viewport.setNormalized(true);
        this.actionHandler = null;
    	this.inAction = false;
    	setChanged(true, 2);
        this.chart3d.setBatched(oldBatched);
    }

    // done with the action so clean up
    public void cancel() {
        // Only valid while an action handler is set.
        this.actionHandler.cancel();
        this.actionHandler = null;
    	this.inAction = false;
    	setChanged(true, 2);
    }
    
    public boolean isBatched() {
		return false;
	}
    
    /**
     * A value label under the point takes priority over data, and a label index has no data view
     * set on it. A null data view means data view 0.
     */
    protected JCData3dIndex pick(Point p, Chart3dDataView dataView) {
    	if (p == null) return null; 
    	
    	JCData3dIndex returnIndex = null;
    	JCValueLabel label = null;
    	if (this.chart3d == null) return null; // no data view
    	
    	if (dataView == null) { 
    		// pick on the default data view
    		dataView = this.chart3d.getDataView(0);
    	}
    	
    	//check for value labels first
        Graphics g = getGraphics();        
        label = this.anno.pickLabel(g, p);
        g.dispose();
        if (label != null) {
        	returnIndex = new JCData3dLabelIndex(label);
        	returnIndex.setObject(this);
        	return returnIndex;
        }
        
    	// pick through the plot cube mapping object
    	dataView.createDraw();    	
        returnIndex = dataView.getDraw().getMapping().pick(p.x,p.y);
        if (returnIndex != null) {
        	returnIndex.setObject(this);
        	returnIndex.setDataView(dataView);
        }
        
        // return generic index whether we found something or not
        return returnIndex;
    }
    
    /**
     * Writes the area as changed with flag 2, so a deserialized copy starts out needing a full
     * redraw. The live object's real changed state and flags are put back once the default fields
     * are written.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        boolean oldChanged = this.changed;
        int oldFlag = this.changedFlag;
        this.changed = true;
        this.changedFlag = 2;
        stream.defaultWriteObject();
        this.changed = oldChanged;
        this.changedFlag = oldFlag;
    }
    
    /**
     * Returns a copy of the graphics set with <code>setGraphics</code> if there is one,
     * otherwise the component's own graphics.
     */
    public Graphics getGraphics() {
        
        // A copy is returned, so callers can dispose it, as drawPreview, pick and
        // drawZoomRectangle do, without disposing the graphics that was set.
        if (this.prevSetGraphics == null)
            return super.getGraphics();
        else
            return this.prevSetGraphics.create();
    }
    
    /**
     * Sets the graphics that <code>getGraphics</code> copies from.
     */
    public void setGraphics(Graphics g) {
        // This reference is transient and is not serialized.
        this.prevSetGraphics = g;
    }
 
}
