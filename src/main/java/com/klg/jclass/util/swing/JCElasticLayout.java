package com.klg.jclass.util.swing;

import com.klg.jclass.util.swing.resources.LocaleBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.HashMap;

import javax.swing.SwingConstants;

/**
 * A simple layout manager that lays components side-by-side vertically
 * or horizontally.  It respects the maximum size of each component
 * perpendicular to the layout direction.
 *
 * When laid out horizontally, components are positioned vertically
 * according to the alignment: TOP, CENTER or BOTTOM.
 * When laid out vertically, components are positioned horizontally
 * according to the alignment: LEFT, CENTER or RIGHT.
 * The orientation must be set at instantiation;
 * it can be HORIZONTAL or VERTICAL.
 *
 * <p>Components are rigid unless they implement <code>JCElastic</code>
 * or were added with a <code>JCElastic</code> constraint. Extra space
 * along the layout direction is distributed among the elastic
 * components in proportion to their elasticity.
 */
public class JCElasticLayout implements LayoutManager2, Serializable {

    /** Lays the components out side-by-side. */
    public static final int HORIZONTAL = 0;
    /** Lays the components out top-to-bottom. */
    public static final int VERTICAL =1 ;

    /** A constraint that may be used to flag a component as being horizontally elastic. */
    public static final JCElastic HORIZONTALLY_ELASTIC_CONSTRAINT = new Elastic(1,0);
    /** A constraint that may be used to flag a component as being vertically elastic. */
    public static final JCElastic VERTICALLY_ELASTIC_CONSTRAINT = new Elastic(0,1);
    /** A constraint that may be used to flag a component as being completely elastic. */
    public static final JCElastic COMPLETELY_ELASTIC_CONSTRAINT = new Elastic(1,1);

    /** A name that may be used to flag a component as being horizontally elastic.
     * A shortcut for using HORIZONTALLY_ELASTIC_CONSTRAINT.
     */
    public static final String HORIZONTALLY_ELASTIC_TAG = "HorizontallyElastic";
    /** A name that may be used to flag a component as being vertically elastic.
     * A shortcut for using VERTICALLY_ELASTIC_CONSTRAINT.
     */
    public static final String VERTICALLY_ELASTIC_TAG = "VerticallyElastic";
    /** A name that may be used to flag a component as being completely elastic.
     * A shortcut for using COMPLETELY_ELASTIC_CONSTRAINT.
     */
    public static final String COMPLETELY_ELASTIC_TAG = "CompletelyElastic";


    /**
     * Flag value for a component that is not elastic.
     */
    protected static final int NOT_ELASTIC = 0;
    /**
     * Flag value for a component that is vertically elastic.
     */
    protected static final int VERTICALLY_ELASTIC = 1;
    /**
     * Flag value for a component that is horizontally elastic.
     */
    protected static final int HORIZONTALLY_ELASTIC = 2;

    /**
     * Controls layout orientation (HORIZONTAL or VERTICAL).
     */
    protected int orientation;

    /**
     * Controls alignment perpendicular to the layout direction
     * (default is VERTICAL?LEFT:TOP).
     */
    protected int alignment;

    /** constraintMap is used to store the constraint of each component.  */
    protected HashMap<Component,Object> constraintMap = new HashMap<Component, Object>();

    /**
     * Shared by all layouts; created lazily on the first createElasticConstraint call. Keys and
     * values are the same objects, so a lookup returns the first instance created for a given pair
     * of elasticities.
     */
    protected static HashMap<JCElastic,JCElastic> constraintCache = null;

    /**
     * Returns an elastic constraint, taken from a shared cache to limit
     * the number of constraint objects that need to be created.
     */
    public static JCElastic createElasticConstraint(int hor, int vert) {
	if (constraintCache == null)
	    constraintCache = new HashMap<JCElastic,JCElastic>();
	// A new Elastic is built first only to serve as the lookup key. Elastic.equals and hashCode
	// compare the two elasticities, so an equal pair finds the cached instance.
	JCElastic e = new Elastic(hor, vert);
	// On a hit the fresh key is dropped and the cached instance is returned, so equal pairs always
	// share one object. On a miss the fresh key itself is stored and returned.
	if (constraintCache.containsKey(e))
	    return constraintCache.get(e);
	else
	    constraintCache.put(e, e);
	return e;
    }

    /**
     * Creates a layout manager with the given orientation.
     * The VERTICAL orientation uses LEFT alignment;
     * the HORIZONTAL orientation uses TOP alignment.
     */
    public JCElasticLayout(int orient) {
	// Default alignment is taken against the left or top edge, the edge perpendicular to the
	// layout direction. Any orientation other than VERTICAL gets TOP.
	this(orient, orient==VERTICAL?SwingConstants.LEFT:SwingConstants.TOP);
    }

    /**
     * Creates a layout manager with the given orientation and alignment.
     *
     */
    public JCElasticLayout(int orient, int align) {
	orientation = orient;

	// Only the alignment is validated; the orientation is stored as given. Anything other than
	// VERTICAL is laid out as horizontal elsewhere.
	switch (align) {
	case SwingConstants.LEFT:
	case SwingConstants.TOP:
	case SwingConstants.CENTER:
	case SwingConstants.BOTTOM:
	case SwingConstants.RIGHT:
	    break;
	default:
	    throw new IllegalArgumentException( LocaleBundle.string("Incorrect value; use one of: SwingConstants.LEFT, SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM, SwingConstants.RIGHT"));

	}

	alignment = align;
    }

    /**
     * Adds the named component to this layout.
     * Elasticity is introduced according to the name of the component.
     * The name can be one of: HorizontallyElastic,
     * VerticallyElastic, or CompletelyElastic.
     */
    public void addLayoutComponent(String name, Component comp) {
	// Only the three tag names are accepted; any other name, including null, throws. Each tag maps
	// to the matching shared constraint.
	if ( HORIZONTALLY_ELASTIC_TAG.equals(name) )
	    addLayoutComponent(comp, HORIZONTALLY_ELASTIC_CONSTRAINT);
	else if ( VERTICALLY_ELASTIC_TAG.equals(name) )
	    addLayoutComponent(comp, VERTICALLY_ELASTIC_CONSTRAINT);
	else if ( COMPLETELY_ELASTIC_TAG.equals(name) )
	    addLayoutComponent(comp, COMPLETELY_ELASTIC_CONSTRAINT);

	else
	    throw new IllegalArgumentException( "Name must be one of: " + HORIZONTALLY_ELASTIC_TAG + ", "+VERTICALLY_ELASTIC_TAG + ", or " +COMPLETELY_ELASTIC_TAG  );


    }

    /**
     * Removes this component from this layout.
     */
    public void removeLayoutComponent(Component comp) {
	// Removing a component that was never added is a no-op.
	if ( constraintMap.containsKey(comp) )
	    constraintMap.remove(comp);
    }

    /**
     * Returns the preferred dimensions for this layout
     * given the components in the specified target container.
     * @param target the container which needs to be laid out
     */
    public Dimension preferredLayoutSize(Container target) {
	Dimension dim = new Dimension();

	// The total elasticity this returns is not needed here; only the size written into dim is
	// used.
	getPreferredLayoutSize(target, dim);

	return dim;
    }

    /**
     * Stores the preferred size in <code>dim</code> (if not null)
     * and returns the total elasticity along the layout direction.
     */
    protected int getPreferredLayoutSize(Container target, Dimension dim) {
	int nmembers = target.getComponentCount();
	int w = 0, h = 0, elasticity = 0;

	if (orientation == VERTICAL)
	    for (int i = 0; i < nmembers; i++){
		Component m = target.getComponent(i);
		Dimension d = m.getPreferredSize();

		w = Math.max(w, d.width);
		h += d.height;

		int e = getElasticity(m);

		if (e != 0) {
		    elasticity += e;
		}
	    }
	else
	    for (int i = 0; i < nmembers; i++){
		Component m = target.getComponent(i);
		Dimension d = m.getPreferredSize();

		h = Math.max(h, d.height);
		w += d.width;

		int e = getElasticity(m);

		if (e != 0) {
		    elasticity += e;
		}
	    }

	Insets insets = target.getInsets();
	w += insets.right + insets.left;
	h += insets.top + insets.bottom;

	// If the dim wasn't sent in, don't bother.
	if (dim != null) {
	    dim.width = w;
	    dim.height = h;
	}

	// The total is 0 when no component is elastic along the layout direction. layoutContainer uses
	// that case to skip dividing the extra space.
	return elasticity;
    }

    /**
     * Returns the minimum dimensions needed to layout
     * the components contained in the specified target container.
     * @param target the container which needs to be laid out
     */
    public Dimension minimumLayoutSize(Container target) {
	// Minimum sizes combine like preferred sizes: summed along the layout direction, maximum
	// across it. Insets are not added here.
	int nmembers = target.getComponentCount();
	int w = 0, h = 0;

	if (orientation == VERTICAL)
	    for (int i = 0; i < nmembers; i++) {
		Component m = target.getComponent(i);
		Dimension d = m.getMinimumSize();

		w = Math.max(w, d.width);
		h += d.height;
	    }
	else
	    for (int i = 0; i < nmembers; i++) {
		Component m = target.getComponent(i);
		Dimension d = m.getMinimumSize();

		h = Math.max(h, d.height);
		w += d.width;
	    }

	return new Dimension(w, h);
    }

    /**
     * Sets the bounds for all the components in the container.
     * @param target the container which needs to be laid out
     */
    public void layoutContainer(Container target) {
	Dimension dim = new Dimension();
	// The total elasticity is the divisor for sharing out the extra space. dim receives the
	// preferred size that the extra space is measured against.
	int objects = getPreferredLayoutSize(target, dim);

	Dimension targetSize = target.getSize();
	Insets insets = target.getInsets();
	targetSize.height -= insets.bottom;
	targetSize.width -= insets.right;

	dim.height -= insets.bottom;
	dim.width -= insets.right;

	int extra = 0, dimLeft = 0, dimTop = 0;

	if (orientation == VERTICAL) {
	    // extra may be negative when the container is smaller than its preferred size. The stretch
	    // is then negative and elastic components shrink.
	    extra = targetSize.height - dim.height;

	    dimLeft = insets.left;
	    dimTop = insets.top;
	} else {
	    // In horizontal layout the roles swap: dimLeft holds the perpendicular offset and dimTop
	    // the starting position along the row.
	    extra = targetSize.width - dim.width;

	    dimLeft = insets.top;
	    dimTop = insets.left;
	}

	//
	// 'extra' is all the extra space to be distributed amongst the
	// elastic objects.  Since this might produce remainders, need
	// to parcel out the bits.  We chose to distribute the excess
	// by adding a pixel of extra size to each elasticity unit
	// for the first 'remainder' units (check method 'calcStretch()').
	//

	int quotient = 0, remainder = 0;

	// With no elasticity nothing is distributed, which also keeps the division below from dividing
	// by zero. Example: extra 10 over elasticity 3 gives quotient 3 and remainder 1, so the units
	// receive 4, 3 and 3 pixels.
	if (objects > 0) {
	    quotient = extra / objects;
	    remainder = extra % objects;
	}

	int dimPos = dimTop;
	int objectOffset = 0;
	Component m;
	String name;

	target.getName();
	target.getClass().getName();

	int n = target.getComponentCount();

	for (int i = 0 ; i < n ; i++) {
	    m = target.getComponent(i);

	    int objectDim;
	    int minorDim;
	    int objectSize;

	    // The user-specified max dimension applies perpendicular
	    // to the layout direction; along the layout direction
	    // the component keeps its preferred size.
	    if (orientation == VERTICAL) {
		// objectDim is the room available perpendicular to the layout direction. A negative
		// maximum size falls back to the preferred size.
		objectDim = targetSize.width - dimLeft;
		objectSize = m.getMaximumSize().width;
		if (objectSize < 0)
		    objectSize = m.getPreferredSize().width;
		minorDim = m.getPreferredSize().height;
	    } else {
		objectDim = targetSize.height - dimLeft;
		objectSize = m.getMaximumSize().height;
		if (objectSize < 0)
		    objectSize = m.getPreferredSize().height;
		minorDim = m.getPreferredSize().width;
	    }

	    // The component takes the smaller of its maximum size and the available room, so it never
	    // exceeds either.
	    int finalDim = Math.min(objectDim, objectSize);

	    // Check whether the component needs to be shifted by alignment.
	    int innerDimLeft = dimLeft;

	    // Alignment matters only when the component is narrower than the available room. A
	    // component elastic in the perpendicular direction is instead stretched to fill that room.
	    if (finalDim != objectDim) {
		if (isDim1Elastic(m)) {
		    innerDimLeft = dimLeft;
		    finalDim = objectDim;
		} else {
		    // Align LEFT, TOP
		    if (alignment == SwingConstants.LEFT ||
			alignment == SwingConstants.TOP)
		        innerDimLeft = dimLeft;
		    // Align CENTER/MIDDLE.
		    else if (alignment == SwingConstants.CENTER ) {
			// Centering splits the spare room evenly, with integer division. Example: room 100 and
			// size 35 gives an offset of 32.
			innerDimLeft = dimLeft + (objectDim - finalDim) / 2;
		    }
		    // Align RIGHT, BOTTOM
		    else if (alignment == SwingConstants.RIGHT ||
			     alignment == SwingConstants.BOTTOM )
		        innerDimLeft = dimLeft + objectDim - finalDim;
		}
	    }

	    //
	    // This is all some simple logic for adding in a dash of
	    // elasticity.
	    //

	    int elasticity  = getElasticity(m);
	    if (m.getName() != null)
		name = m.getName();
	    else
		name = m.getClass().getName();

	    // Only components elastic along the layout direction grow. The next component starts right
	    // after this one, so positions accumulate.
	    if (elasticity >  0) {
		int stretch = calcStretch(quotient, elasticity,
					  objectOffset, remainder);
		if (orientation == VERTICAL)
		    m.setBounds(innerDimLeft, dimPos, finalDim,
				minorDim + stretch);
		else
		    m.setBounds(dimPos, innerDimLeft, minorDim + stretch,
				finalDim);

		// objectOffset counts the elasticity units already used, so the remainder pixels go to the
		// earliest units across the whole layout.
		objectOffset += elasticity;
		dimPos += minorDim + stretch;
	    } else {
		if (orientation == VERTICAL)
		    m.setBounds(innerDimLeft, dimPos, finalDim,
				minorDim);
		else
		    m.setBounds(dimPos, innerDimLeft, minorDim,
				finalDim);

		dimPos += minorDim;
	    }
	}
    }

    /**
     * Calculate the stretch for a component with elasticity 'xtra',
     * given 'qty' pixels per elasticity unit.  The 'objectOffset'
     * parameter is the total elasticity of the preceding components.
     * Units before 'remainder' get one extra pixel each.
     */
    protected int calcStretch(int qty, int xtra,
				int objectOffset, int remainder) {
	// Each elasticity unit i, counted across the whole layout, gets qty pixels, plus 1 if i is
	// below remainder. Example: qty 3, remainder 2, offset 1 and xtra 2 gives 4 + 3 = 7.
	int newStretch = 0;

	for (int i = objectOffset ; i < (objectOffset + xtra) ; i++) {
	    newStretch += (qty + ((i < remainder) ? 1 : 0));
	}

	return(newStretch);
    }

    /**
     * An internal convenience method used to determine
     * whether component 'comp' is elastic in the perpendicular
     * direction (i.e., vertical orientation ? horizontal : vertical.)
     */
    protected boolean isDim1Elastic(Component comp) {
	// Anything other than VERTICAL counts as horizontal, so the perpendicular direction is
	// vertical.
	if (orientation == VERTICAL)
	    return isHorizontallyElastic(comp);
	else
	    return isVerticallyElastic(comp);
    }

    /**
     * A component that implements JCElastic itself takes precedence over any constraint stored for
     * it. Returns null when neither source applies, which callers treat as rigid.
     */
    protected JCElastic getElastic(Component comp) {
	JCElastic elastic = null;
	if ( comp instanceof JCElastic )
	    elastic = (JCElastic)comp;
	else {
	    Object obj = constraintMap.get(comp);
	    if ( obj != null && (obj instanceof JCElastic) )
		elastic = (JCElastic)obj;
	}
	return elastic;
    }
    /**
     * An internal method used to determine whether component
     * is vertically elastic.
     */
    protected boolean isVerticallyElastic(Component comp) {
	JCElastic elastic = getElastic(comp);

	if (elastic != null && elastic.getVerticalElasticity() != 0)
	    return true;

	return false;
    }

    /**
     * An internal method used to determine whether component
     * is horizontally elastic.
     */
    protected boolean isHorizontallyElastic(Component comp) {
	JCElastic elastic = getElastic(comp);

	if (elastic != null && elastic.getHorizontalElasticity() != 0)
	    return true;

	return false;
    }

    /**
     * A method used to determine element's elasticity,
     * along the layout dimension.
     *
     */
    protected int getElasticity(Component comp) {
	// Returns 0 for rigid components. It also returns 0 for an orientation that is neither
	// HORIZONTAL nor VERTICAL.
	int result = 0;

	JCElastic elastic = getElastic(comp);

	if (elastic!=null){
	    if (orientation == HORIZONTAL)
		result = elastic.getHorizontalElasticity();
	    else if (orientation == VERTICAL)
		result = elastic.getVerticalElasticity();
	}

	return result;
    }

    /*
     * Methods overriden from LayoutManager2.
     */

    /**
     * Defines what constraints this layout manager accepts.
     * It accepts only null or instances of JCElastic.
     */
    @Override
    public void addLayoutComponent(Component child, Object constraints) {
	// A null constraint is stored too, and it leaves the component rigid. Adding the same
	// component again replaces its earlier constraint.
	if ((constraints != null)&&(!(constraints instanceof JCElastic)))
	    throw new IllegalArgumentException("constraint must be null or an instance of JCElastic");

	constraintMap.put(child,constraints);

    }

    /**
     * Returns the maximum layout size: the sum of the components'
     * maximum sizes along the layout direction and the largest
     * maximum size perpendicular to it.
     */
    @Override
    public Dimension maximumLayoutSize(Container target) {
	// Maximum sizes combine like preferred sizes. Insets are not added here.
	int nmembers = target.getComponentCount();
	int w = 0;
	int h = 0;

	for (int i = 0; i < nmembers; i++) {
	    Component m = target.getComponent(i);
	    Dimension dim = m.getMaximumSize();

	    if (orientation == VERTICAL) {
		w = Math.max(w,dim.width);
		h += dim.height;
	    }
	    else {
		h = Math.max(h,dim.height);
		w += dim.width;
	    }
	}

	return new Dimension(w, h);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
	// The container is always reported as aligned to its left edge.
	return 0f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
	// The container is always reported as aligned to its top edge.
	return 0f;
    }

    @Override
    public void invalidateLayout(Container target) {
	//no cached data is maintained so nothing to do here
    }

    /**
     * Returns the alignment perpendicular to the layout direction.
     *
     * @return   an <code>int</code> containing one of the following
     *      <code>SwingConstants</code> constants: <code>LEFT, TOP, CENTER, BOTTOM</code> or <code>RIGHT</code>
     */
    public int getAlignment(){
	return alignment;
    }

    public void setAlignment(int value){
	alignment = value;
    }


    /**
     * An immutable pair of elasticities used as a constraint. Value equality lets the constraint
     * cache share instances.
     */
    static class Elastic implements JCElastic, Serializable {
	public Elastic(int h,int v){
	    horizontal = h;
	    vertical = v;
	}
	@Override
	public int getHorizontalElasticity(){
	    return horizontal;
	}
	@Override
	public int getVerticalElasticity(){
	    return vertical;
	}

	// Equal elasticities make equal constraints, so the cache can share them.
	@Override
	public boolean equals(Object obj){
	    if (!(obj instanceof Elastic))
		return false;
	    Elastic other = (Elastic)obj;
	    return horizontal == other.horizontal && vertical == other.vertical;
	}
	@Override
	public int hashCode(){
	    // Consistent with equals: equal pairs always produce equal hashes.
	    return 31 * horizontal + vertical;
	}

	protected int horizontal;
	protected int vertical;
    }

}
