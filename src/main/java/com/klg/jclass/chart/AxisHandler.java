package com.klg.jclass.chart;

import com.klg.jclass.util.calendar.ICalendar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
* Base class for the calculations on the axes of a chart, for both
* rectangular and circular axes.
*/
abstract class AxisHandler {	
	
    /**
    * Tells how the last exclusion is handled when exclusions are removed
    * from an axis range.
    */
    public static enum ClusterAdjustment { LEFT, NONE, RIGHT }

    /** Separation between the annotation and anything else. */
    protected static final int		ANNO_PADDING = 2;
	
	/** Reference back to our parent axis that we are calculating for. */
	protected JCAxis		parent = null;
	
	/** 
	* Offset used to translate point coordinates to pixels.  Set in
	* computeTransformation().
	*/
	protected double		shift;
	
	/**
	* Scaling factor.  Set in computeTransformation().
	*/
	protected double		scale = 1.0;
	
	/**
	* Keeps track if the transformation has been calculated or not
	*/
	protected boolean		transformComputed = false;
	
	/**
	* Axis scale handler - either linear, logarithmic, etc
	*/
	protected AxisScaleHandler axisScaleHandler = null;

    /**
    * Object used to perform date calculations, adjusting for time zones and
    * calendars.  
    */
    protected ICalendar     gCalendar = null;
    
    /** The number of days in the currently configured weekend. */
    protected int           nDaysInWeekend = 2;
    

    ///////////////////////////////////////////////////////////////////////////
    // Interface
    ///////////////////////////////////////////////////////////////////////////

    protected void setParent( JCAxis a )
    {
		this.parent = a;
		// The scale handler must already exist here; subclasses are expected to create it before
		// the parent is set, otherwise this throws a NullPointerException.
		this.axisScaleHandler.setParent( a );
		// The calendar depends on the parent's time zone, locale and exclusions, so it can only be
		// built once the parent is known.
		updateCalendarObject( this.parent.hasTimeExclusions() );
    }
    
    /**
    * Creates the axis handler matching the axis: circular (polar or radar)
    * or rectangular, logarithmic or linear.
    */
    static AxisHandler makeAxisHandler( JCAxis a )
    {
		String className;
		AxisHandler ah = null;
		
		try
		{
			// Circular axes use the log handler only when the axis is both logarithmic and
			// vertical; a logarithmic non-vertical circular axis falls back to linear.
			if ( a.isPolar() || a.isRadar() )
				if ( a.logarithmic && a.i_vertical )
					className = "com.klg.jclass.chart.CircularChartLogAxisHandler";
				else
					className = "com.klg.jclass.chart.CircularChartLinearAxisHandler";
			else
				if ( a.logarithmic )
					className = "com.klg.jclass.chart.RectangularChartLogAxisHandler";
				else
					className = "com.klg.jclass.chart.RectangularChartLinearAxisHandler";
	
			// The handler is loaded by name and built with its no-argument constructor, so each
			// named class needs a public or package-visible no-argument constructor.
			Class cl = Class.forName( className );
			ah = (AxisHandler)cl.newInstance();
		}
		catch ( Exception ex )
		{
			// On any failure the error is logged only if the axis sits in a chart area with a
			// chart parent; otherwise it is dropped silently and null is returned.
			if ( a.chartArea != null ) 
			{
				JCChart chart = (JCChart)a.chartArea.getParent();
				if ( chart != null ) {
					chart.getErrorLog().logErrorMessage( "makeAxisHandler", ex );
				}
			}
		}
		
		// A null handler is returned as is, so callers must handle null when class loading or
		// construction failed.
		if ( ah != null )
		{
			ah.setParent( a );
		}
	
		return ah;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Utility calculations
    ///////////////////////////////////////////////////////////////////////////
    
    protected FontMetrics getFontMetrics()
    {
		Graphics g;
        JCChart chart = parent.getParentChart();
		FontMetrics fm = null;
		try
		{
            // The chart's query graphics gives metrics that match the rendering context; the
            // toolkit is the fallback when no graphics is available yet.
            g = chart.getQueryGraphics();
		    if ( g != null )
                fm = g.getFontMetrics( parent.getFont() );
            else
    			fm = chart.getToolkit().getFontMetrics( parent.getFont() );
		}
		catch ( Exception e ) { }
		
		// Null when metrics could not be obtained, since any exception is swallowed above; callers
		// treat null as no annotation extent.
		return fm;
    }
    
    /**
     * Get an annotation's extent.  pos is a double-value in the range
     * min to max.
     */
    protected Dimension getAnnoDimension(double pos, int prec)
    {
		FontMetrics	fm = getFontMetrics();
		if ( fm == null ) {
            return null;
		}
		
		Dimension	annoDim = null;
	
		if ( parent.labelGenerator != null )
		{
			// A label generator overrides the scale handler's formatting; a null label means no
			// annotation, so no extent is reported.
			Object label = parent.labelGenerator.makeLabel( pos, prec );
			if ( label == null ) {
                return null;
			}
			
			if ( label instanceof ChartText )
			{
				ChartText ct = (ChartText)label;
				
				// The chart text needs its chart before its width and height can be measured.
				ct.setParentChart( parent.getParentChart() );
	
				int width = ct.getWidth();
				int height = ct.getHeight();
				
				annoDim = new Dimension( width, height );
			}
			else
			{
				String s;
				if ( label instanceof String )
					s = (String)label;
				else
					s = label.toString();
					
				int width = fm.stringWidth( s );
				int height = fm.getHeight();
	
				annoDim = new Dimension( width, height );
			}
		}
		else
		{
			String s = axisScaleHandler.format( pos, prec );
			int width = fm.stringWidth( s );
			int height = fm.getHeight();

			annoDim = new Dimension( width, height );
		}
		
		return annoDim;
    }
    
    /**
     * Grows dim so that it fits the extent of the annotation at start,
     * taking the annotation rotation into account.
     */
    protected void getAnnotationExtent( Dimension dim, double start, int prec )
    {
		Dimension anno_dim = getAnnoDimension( start, prec );
		if ( anno_dim == null ) {
            return;
		}

        int rot = parent.getAnnotationRotation();
        // 1 and 3 are the quarter turn rotations
        if ( rot == 1 || rot == 3 )
        {
            if ( dim.width < anno_dim.height )
                dim.width = anno_dim.height;
            
            if ( dim.height < anno_dim.width )
                dim.height = anno_dim.width;
        }
        else
        {
            if ( dim.width < anno_dim.width )
                dim.width = anno_dim.width;
            
            if ( dim.height < anno_dim.height )
                dim.height = anno_dim.height;
        }
    }

    
    /**
     * Calculates the axis origin, either from the origin placement or from
     * the user-defined origin value.
     */
	protected double calcOrigin( double dMin, double dMax ) {
		
		double origin = 0;
		
		// Stacked 100 percent axes always use zero as the origin, ignoring both placement and any
		// user origin.
		if (parent.is100Percent){
			return 0;
		}else if ( parent.origin.isDefault ){
		
			// determine origin from originPlacement.value
			switch ( parent.originPlacement.value ){
					
				case 0:
					// Placement 0 puts the origin at zero when zero lies in the range and at the
					// minimum otherwise. For example, range 5..20 gives origin 5, and -3..20 gives
					// 0.
					if ( dMin <= 0 && dMax >= 0 )
						origin = 0;
					else
						origin = dMin;
					break;
					
				case 1:
					origin = dMin;
					break;
	
				case 2:
					origin = dMax;
					break;
									
				// Any placement value other than 0 to 3 leaves the origin at 0.
				case 3:
					origin = 0;
					break;
			}
			
		}
		else
		{
			origin = parent.origin.value;
		}
		
		return origin;
	}
	
    /**
    * Get the dimension for the rotated axis annotation, and return it's diagonal.
    */
    protected int calcRotatedAnnoSpacing( double startValue, double stopValue )
    {
    	int r = 0;
        double rotAngle = parent.getAnnotationRotationAngle( 2 );
        AnnotationHandler anno = parent.getAnnotationHandler();
        
        // find largest diagonal of anno and use this as the spacing value
        Vector userLabels = anno.userValueLabels;
        
		// For user-labelled axes, every user label's size is measured. Otherwise only the start
		// and stop annotations are measured, on the assumption that they are the widest.
		if ( parent.getAnnotationMethod() != 0 && 
				userLabels != null && userLabels.size() > 0 ) 
		{
			for ( int i = 0; i < userLabels.size(); i++ ) 
			{
				JCValueLabel valLabel = ((JCValueLabel)userLabels.elementAt( i ));
				ChartText ct = valLabel.getChartText();
			
                int dia = anno.calcRotatedAnnoSpacing( 
                        ct.width.value, ct.height.value, rotAngle );
                r = Math.max( dia, r );
			}
		}
		else
		{
	        int minDia  = 0;
	        int maxDia  = 0;
	        
            Dimension dim = getAnnoDimension( startValue, parent.getPrecision() );
            if ( dim != null )
    	        minDia = anno.calcRotatedAnnoSpacing( dim.width, dim.height, rotAngle ); 
    	    
            dim = getAnnoDimension( stopValue, parent.getPrecision() );
            if ( dim != null )
    	        maxDia = anno.calcRotatedAnnoSpacing( dim.width, dim.height, rotAngle ); 

            r = Math.max( minDia, maxDia );
        }
        
        return r;
    }
    
    
    
    ///////////////////////////////////////////////////////////////////////////
    // Drawing
    ///////////////////////////////////////////////////////////////////////////
    
    protected void drawTicks( Graphics g )
    {
    	if (parent == null) {
    		return;
    	}
    	
		int at = parent.linePosition();
		Vector v = parent.getAnnotations();
		for ( int i = 0; i < v.size(); i++ )
		{
			JCValueLabel valLabel = (JCValueLabel)v.elementAt( i );
			if ( valLabel.isDrawTick() )
			{
				drawTickMark( g, valLabel, at );
			}
		}
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Time adjustment utility methods
    ///////////////////////////////////////////////////////////////////////////

    /**
    * Update the cached calender.
    */
    protected void updateCalendarObject( boolean hasTExcl )
    {
        gCalendar = JCChartUtil.getGregorianCalendar(
                hasTExcl,
                parent.getTimeZone(),
                parent.getLocale() );
        nDaysInWeekend = gCalendar.getNumberOfDaysInWeekend();
    }
    
    
    /**
    * Moves a point to the first non-excluded time if it is time excluded.
    */
    protected double adjustValueForward( double data, double limit )
    {
        // optimize: check for early exit
        if ( parent.getNumTimeExclusions() == 0 || data >= limit ) {
        		return data;
    	}
    	
        long timeunit = parent.getTimeUnit();
        AnnotationHandler anno = parent.getAnnotationHandler();
        
        Date dataTime = anno.dataToTime( data, timeunit );
        Date limitTime = anno.dataToTime( limit, timeunit );
        
        // find the first time that is not excluded in the window
        // and make sure we don't pass the limit
        Date availTime = findNextAvailableTime( dataTime, limitTime );
        // A time at or past the limit is rejected, and the value is left as is instead of being
        // pushed onto the limit.
        if ( availTime != null && availTime.before( limitTime ) )
        {
             // If the point is already at the time it's okay
            if ( availTime.equals( dataTime ) ) {
            		return data;
            }
            else
            {
                // Shift the point to the next time
                return getDelta( parent.getTimeBase(), availTime, timeunit, true );
            }
        }
        
        return data;
    }
    
    /**
    * Moves a point back to the last non-excluded time if it is time excluded
    */
    protected double adjustValueBackward( double data, double limit )
    {
        // optimize: check for early exit
        if ( parent.getNumTimeExclusions() == 0 || data <= limit ) {
        		return data;
        }
    
        long timeunit = parent.getTimeUnit();
        AnnotationHandler anno = parent.getAnnotationHandler();
        
        Date dataTime = anno.dataToTime( data, timeunit );
        Date limitTime = anno.dataToTime( limit, timeunit );
        
        // find the last time that is not excluded in the window
        // and make sure we don't pass the limit
        Date availTime = findPrevAvailableTime( dataTime, limitTime );
        if ( availTime != null && availTime.after( limitTime ) )
        {
            //If the point is already at the time okay
            if ( availTime.equals( dataTime ) ) {
            		return data;
            }
            else
            {
                // Shift the point to the previous time
                return getDelta( parent.getTimeBase(), availTime, timeunit, true );
            }
        }
        
        return data;
    }
    
    /**
    * Checks to see if the time is excluded
    */
    protected boolean isTimeExcluded( Date time )
    {
        List excls = parent.getTimeExclusions();
        boolean exclusion = false;
        for ( Iterator i = excls.iterator(); i.hasNext(); )
        {
             JCTimeExclusion exclude = (JCTimeExclusion)i.next();
            // Null, inactive or unusable exclusions are ignored; a time counts as excluded if any
            // single remaining exclusion covers it.
            if ( exclude != null && exclude.isActive() && exclude.isUseable() &&
                exclude.isTimeExcluded( time ) )
            {
                exclusion = true;
                break;
            }
        }
    
        return exclusion;
    }
    
    
    /**
    * Calculates the difference between the two times and converts it to a
    * value based on the timeunit.
    * 
    * For time units of a day or more the difference is adjusted for
    * differences in clock time via daylight savings time switches
    * 
    * @param dataTime the first (left) time to be used in calculating the difference
    * @param limitTime the second (right) time to be used in calculating the difference
    * @param timeunit the number of milliseconds between one data point to the next
    * @param forward whether the daylight savings correction is applied forward
    * 
    * @return the value representing the time difference between dataTime and limitTime
    */
    protected double getDelta( Date dataTime, Date limitTime, long timeunit, boolean forward )
    {
        // This is the raw millisecond gap divided by the unit. For example, 3 days at a unit of
        // 86400000 gives 3.0, before any daylight saving correction.
        double value = (double)(limitTime.getTime() - dataTime.getTime())/((double)timeunit);
        // one day in milliseconds
        if ( timeunit >= 86400000L )
        {
            value += getDaylightSavingsTimeCorrection( dataTime, limitTime, timeunit, forward );
        }
    
        return value;
    }
    
    /**
    * Adds in exclusions between data and limit and returns the new limit.  The adjustment
    * does not modify the given value and limit, but modifies the returned limit.
    * 
    * @param data value to modify based on the TimeExclusions
    * @param limit value to adjust to account for the excluded time between data and limit
    * @param adjustedLimit this is the limit that will be adjusted by saved TimeExclusions
    * 
    * @return the adjusted limit
    */
    protected double adjustValueAddExclusions( double data, double limit, double adjustedLimit )
    {
        if (parent.getNumTimeExclusions() <= 0) {
            return adjustedLimit;
        }
    
        // The loop compares against the original adjusted limit, while adjustedLimit itself grows
        // with each exclusion.
        double saveLimit = adjustedLimit;
    
        // Data is first moved out of any exclusion it starts in, so the walk begins on available
        // time.
        data = adjustValueForward( data, limit );
        
        long timeunit = parent.getTimeUnit();
        AnnotationHandler anno = parent.getAnnotationHandler();
    
        Date dataTime = anno.dataToTime( data, timeunit );
        Date limitTime = anno.dataToTime( limit, timeunit );
    
        Date intersect = dataTime;
        JCTimeExclusion tExclusion = findNextExclusion( dataTime, limitTime );
        while( tExclusion != null && data < saveLimit )
        {
            // calculate where the next exclusion occurs and how long it had been excluded for
            Date exclusionStart = tExclusion.getNextExcludedTime( intersect );
            Date exclusionEnd = tExclusion.getNextAvailableTime( exclusionStart );
    
            // move the point up to the start of the exclusion
            data += getDelta( intersect, exclusionStart, timeunit, true );
            
            // stop once the point has reached the original limit
            if ( data >= saveLimit) {
            		// The returned limit includes only the exclusions crossed before the data
            		// reached the original limit.
            		return adjustedLimit;
            }
            
            intersect = exclusionEnd;
            adjustedLimit += getDelta( exclusionStart, exclusionEnd, timeunit, true );
    
            tExclusion = findNextExclusion( intersect, limitTime );
        }
        
        return adjustedLimit;
    }
    
    
    /**
    * This method removes the exclusions between the specified data and limit.  The
    * limit will be modified to account for the excluded time.
    * 
    * @param data value to modify based on the TimeExclusions
    * @param limit value to adjust to account for the excluded time between data and limit
    * @param adjustment the type of adjustment to perform to account for exclusions
    * 
    * @return the adjusted limit
    */
    protected double adjustValueRemExclusions( double data, double limit, 
            ClusterAdjustment adjustment )
    {
        if ( parent.getNumTimeExclusions() <= 0) {
            return limit;
        }
    
        long timeunit = parent.getTimeUnit();
        AnnotationHandler anno = parent.getAnnotationHandler();
    
        Date dataTime = anno.dataToTime( data, timeunit );
        Date limitTime = anno.dataToTime( limit, timeunit );
    
        // we want to adjust the limit to remove any exclusions that were encountered
        // this method should be called after the adjustValue method to account
        // for any switches backwards to start and forwards for limit values
        Date intersect = dataTime;
        JCTimeExclusion tExclusion = findNextExclusion( dataTime, limitTime );
        while ( tExclusion != null )
        {
            // calculate where the next exclusion occurs and how long it had
            // been excluded for
            Date exclusionStart = tExclusion.getNextExcludedTime( intersect );
            Date exclusionEnd = tExclusion.getNextAvailableTime( exclusionStart );
    
            // adjust the limit to remove time spanned by the time
            // exclusion
            double offset = 0;
            boolean done = false;
    
            // the limit falls inside this exclusion
            if ( !limitTime.after( exclusionEnd ) )
            {
                // only remove the excluded time up to the limit
                if ( adjustment == ClusterAdjustment.NONE ) {
                		exclusionEnd = limitTime;
                }
                
                done = true;
            }
    
            // RIGHT keeps the whole final exclusion in the range, NONE removes only the part up to
            // the limit, and LEFT removes the whole exclusion even past the limit.
            if ( !done || ( adjustment != ClusterAdjustment.RIGHT ) )
            {
                // add in the difference between start and end of exclusion as
                // an offset
                offset += getDelta( exclusionStart, exclusionEnd, timeunit, true );
                // subtract the difference from the limit
                limit -= offset;
            }
            
            if (done) {
            		return limit;
            }
    
            intersect = exclusionEnd;
            // The search resumes at the end of the exclusion, so overlapping exclusions are not
            // counted twice from inside.
            tExclusion = findNextExclusion( exclusionEnd, limitTime );
        }
    
        return limit;
    }
    
    /**
    * NOTE: Has to find nearest Exclusion (closer takes precedence).
    * If equal then the one that ends later takes precedence.
    */
    protected JCTimeExclusion findNextExclusion( Date dataTime, Date limitTime )
    {
        // An empty or reversed window has no exclusion in it.
        if ( dataTime == null || limitTime == null || dataTime.equals( limitTime )
                || dataTime.after( limitTime ) ) {
            return null;
        }
     
        List excl = parent.getTimeExclusions();
        if ( excl.size() == 0 ) {
            return null;
        }
            
        Date nearest = null;
    
        JCTimeExclusion nearExcl = null;
        
        for ( Iterator i = excl.iterator(); i.hasNext(); )
        {
            JCTimeExclusion exclude = (JCTimeExclusion)i.next();
            
            if ( exclude == null || !exclude.isActive() || !exclude.isUseable() ) {
                continue;
            }
            
            Date d = exclude.getNextExcludedTime( dataTime );
            // Only exclusions that start strictly before the limit count. The earliest start wins,
            // and on a tie the one whose available time comes later wins.
            if ( d != null && d.before( limitTime ) )
            {
                if ( nearest == null || nearest.after( d ) )
                {
                    nearest = d;
                    nearExcl = exclude;
                }
                else
                {
                    if ( nearest.equals( d ) && nearExcl.getNextAvailableTime( nearest ).before( 
                            exclude.getNextAvailableTime( d ) ) )
                    {
                        nearest = d;
                        nearExcl = exclude;
                    }
                }
            }
        }
    
        return nearExcl;
    }
    
    /**
    * Iterates through all TimeExclusion objects to find the next excluded date
    */
    protected Date findNextExcludedTime( Date dataTime )
    {
        if ( dataTime == null ) {
            return null;
        }
        
        List excl = parent.getTimeExclusions();
        if ( excl.size() == 0 ) {
            return null;
        }
        
        Date nearest = null;
        
        for ( Iterator i = excl.iterator(); i.hasNext(); )
        {
            JCTimeExclusion exclude = (JCTimeExclusion)i.next();
            if ( exclude == null || !exclude.isActive() || !exclude.isUseable() ) {
                continue;
            }
            
            Date d = exclude.getNextExcludedTime( dataTime );
            if ( d != null )
            {
                if ( nearest == null || nearest.after( d ) )
                {
                    nearest = d;
                }
            }
        }
    
        // Null when no active, usable exclusion has a later excluded time.
        dataTime = nearest;
        return dataTime;
    }
    
    /**
    * Iterates through all TimeExclusion objects to find the next available date
    */
    protected Date findNextAvailableTime( Date dataTime, Date limitTime )
    {
        if ( dataTime == null || limitTime == null ) {
            return null;
        }
    
        // A start past the limit is clamped to the limit without checking exclusions.
        if ( dataTime.after( limitTime ) ) {
            return limitTime;
        }
    
        List excl = parent.getTimeExclusions();
        if ( excl.size() == 0 ) {
            return dataTime;
        }
        
        Date cTime = dataTime;
        boolean done = false;
        Date nearest = null;
    
        // Each pass jumps to the latest available time proposed by any exclusion. This repeats
        // until no exclusion covers the current time, since one exclusion's end can fall inside
        // another.
        while ( !done )
        {
            nearest = null;
            // All JCTimeExclusion objects will be checked to find the time that
            // ends up farthest out.
            // (JCTimeExclusion objects can be a single time
            // or a series of times on an interval).
    
            for ( Iterator i = excl.iterator(); i.hasNext(); )
            {
                JCTimeExclusion exclude = (JCTimeExclusion)i.next();
                if ( exclude == null || !exclude.isActive() || !exclude.isUseable() ) {
                    continue;
                }
                
                // Get the next available time for this JCTimeExclusion object.
                // If it is further out than others use it instead.
                Date d = exclude.getNextAvailableTime( cTime );
                if ( d != null )
                {
                    if ( nearest == null || nearest.before( d ) )
                    {
                        nearest = d;
                    }
                }
            }
            // A proposal equal to the current time means no exclusion moves it further, so the
            // search stops here.
            if ( ( nearest != null ) && !nearest.equals( cTime ) )
            {
                // Check that the returned date is before the limit value.
                if ( nearest.before( limitTime ) )
                {
                    cTime = nearest;
                    // Since this date will be used only if every
                    // JCTimeExclusion object
                    // agrees that it is available, then we can check it to see
                    // if this is true.
                    // The list is checked again to see if this time is still
                    // available
                    // to all JCTimeExclusion objects. This is done by checking
                    // if any
                    // exclusions exist at this time. If so we recheck all of
                    // them
                    // to see which one is farthest.
                    if ( isTimeExcluded( cTime ) ) {
                        done = false;
                    }
                    //if it is not excluded, then great, we have found
                    //the time we wanted
                    else {
                        done = true;
                    }
                }
                else
                {
                    done = true;
                    // Hitting the limit clamps the result to the limit, even if the limit itself
                    // is excluded.
                    cTime = limitTime;
                }
            }
            else {
                done = true;
            }
        }
        dataTime = cTime;
        return dataTime;
    }
    
    /**
    * Iterates through all TimeExclusion objects to find the previous available date
    */
    protected Date findPrevAvailableTime( Date dataTime, Date limitTime )
    {
        if ( dataTime == null || limitTime == null ) {
            return null;
        }
    
        // A start before the limit is clamped to the limit; this is the mirror of the forward
        // search.
        if ( dataTime.before( limitTime ) ) {
            return limitTime;
        }
    
    
        List excl = parent.getTimeExclusions();
        if ( excl.size() == 0 ) {
            return dataTime;
        }
    
        Date cTime = dataTime;
        boolean done = false;
        Date nearest = null;
    
        // Each pass jumps to the earliest available time proposed by any exclusion, until no
        // exclusion covers the current time.
        while ( !done )
        {
            nearest = null;
    
            // All JCTimeExclusion objects will be checked to find the time that
            // ends up farthest back.
            // (JCTimeExclusion objects can be a single time
            // or a series of times on an interval).
            for ( Iterator i = excl.iterator(); i.hasNext(); )
            {
                JCTimeExclusion exclude = (JCTimeExclusion)i.next();
                if ( exclude == null || !exclude.isActive() || !exclude.isUseable() ) {
                    continue;
                }
                
                // Get the previous available time for this TimeExclusion object.
                // If it is further back than others use it instead.
                Date d = exclude.getPrevAvailableTime( cTime );
                if ( d != null )
                {
                    if ( nearest == null || nearest.after( d ) )
                    {
                        nearest = d;
                    }
                }
            }
            if ( ( nearest != null ) && !nearest.equals( cTime ) )
            {
                // Check that the returned date is after the limit value.
                if ( nearest.after( limitTime ) )
                {
                    cTime = nearest;
                    // Since this date will be used only if every
                    // TimeExclusion object
                    // agrees that it is available, then we can check it to see
                    // if this is true.
                    // The list is checked again to see if this time is still
                    // available
                    // to all TimeExclusion objects. This is done by checking
                    // if any
                    // exclusions exist at this time. If so we recheck all of
                    // them
                    // to see which one is farthest.
                    if ( isTimeExcluded( cTime ) ) {
                        done = false;
                    }
                    //if it is not excluded, then great, we have found
                    //the time we wanted
                    else {
                        done = true;
                    }
                }
                else
                {
                    done = true;
                    cTime = limitTime;
                }
            }
            else {
                done = true;
            }
        }
        dataTime = cTime;
        return dataTime;
    }
    
    /**
    * Determines how much extra time has passed between the two times
    * as a result of moving forwards or backwards in time to account for
    * daylight savings time
    * 
    * @param dataTime the first (left) time to be used in calculating the difference
    * @param limitTime the second (right) time to be used in calculating the difference
    * @param timeunit the number of milliseconds between one data point to the next
    * @param forward whether the correction is applied forward; false negates it
    * 
    * @return the daylight savings time correction in time units
    */
    protected double getDaylightSavingsTimeCorrection( Date dataTime, Date limitTime, 
            long timeunit, boolean forward ) 
    {
        double correction = 0;
    
        if ( dataTime == null || limitTime == null ) {
            return correction;
        }
    
    
        ICalendar temp = gCalendar;
        TimeZone tz = temp.getTZone();
    
        if ( tz.useDaylightTime() )
        {
            // This is the daylight saving amount in milliseconds. Forward false flips its sign so
            // the correction can be applied in reverse.
            int offset = tz.getDSTSavings();
    
            if ( !forward ) {
                offset *= -1;
            }
    
            boolean dataTimeDaylight = tz.inDaylightTime( dataTime );
            boolean limitTimeDaylight = tz.inDaylightTime( limitTime );
    
            // adjust the corrections based on the daylight savings time offsets
            if ( dataTimeDaylight && ( limitTimeDaylight == false ) )
            {
                // the difference would have been off by +(-offset)
                correction = -offset;
            }
            else if ( ( dataTimeDaylight == false ) && limitTimeDaylight )
            {
                // the difference was off by -(+offset)
                // since offset adjusted above if not forward
                correction = offset;
            }
            
            // need to scale the correction to deal with time unit
            correction /= timeunit;
        }
    
        return correction;
    }
    
    /**
     * Returns the daylight saving amount in milliseconds in effect at the given time, or 0 outside
     * daylight time.
     */
    protected int getDaylightSavings( Date dataTime ) 
    {
        int correction = 0;
    
        ICalendar temp = gCalendar;
        TimeZone tz = temp.getTZone();
    
        if ( tz.useDaylightTime() )
        {
            if ( tz.inDaylightTime( dataTime ) ) {
                correction = tz.getDSTSavings();
            }
        }
    
        return correction;
    }
    
    protected double getDaylightSavingsTimeCorrection( double start, double end, 
            long timeunit, boolean forward ) 
    {
        double value = 0;
        AnnotationHandler anno = parent.getAnnotationHandler();
        
        Date dataTime = anno.dataToTime( start, timeunit );
        Date limitTime = anno.dataToTime( end, timeunit );
        
        value = getDaylightSavingsTimeCorrection( dataTime, limitTime, timeunit, forward );
        
        return value;
    }

    
    ///////////////////////////////////////////////////////////////////////////
    // Abstract methods
    ///////////////////////////////////////////////////////////////////////////

    protected abstract void calcParams();

    /**
    * We are given the start and end values that the axis must map to, and
    * the drawing space of the axis.
    *
    * @param min:  data origin (either the min. value or the first x value 
    *              in the data).
    * @param max:  data max value (matches start).
    * @param space:  desired drawing space.
    */
    protected void computeTransformation( 
    		double min, double max, int space )
    {
        double error = JCChartUtil.calcError( parent.getPrecision() );
        if ( parent.isReversed() ) {
            // A reversed axis maps by negative space, so values grow toward pixelStart from the
            // other end.
            space = -space;
        }

        // A near-zero range on a linear axis would give an unbounded scale, so an identity
        // transform is used. The error tolerance depends on the axis precision.
        if ( !parent.logarithmic && Math.abs( max - min ) < error )
        {
            scale = 1.0;
            shift = 0.0;
            return;
        }

        if ( parent.hasTimeExclusions() )
        {
            // The switch list must be computed for this range before values are adjusted.
            parent.computeExclusionSwitchList( min, max );
            // The range ends are first moved off excluded time, then the excluded spans inside are
            // removed. This way, excluded time takes up no pixels.
            min = adjustValueForward( min, max );
            double adjMax = adjustValueBackward( max, min );
            double dstCorrection = getDaylightSavingsTimeCorrection( min, adjMax,
                    parent.getTimeUnit(), true );
            // remove the excluded time from the axis range
            max = adjustValueRemExclusions( min, adjMax, ClusterAdjustment.NONE )
                    + dstCorrection;
        }

        double range = max - min;
        // A zero range after removing exclusions gives a zero scale, so every value maps to the
        // shift.
        scale = range != 0.0 ? space / range : 0.0;

        int pixelStart = parent.pixelStart();
        if ( space < 0 ) {
            // With negative space the maximum value sits at pixelStart, so the shift is measured
            // from max.
            shift = pixelStart - max * scale;
        }
        else {
            shift = pixelStart - min * scale;
        }

        transformComputed = true;
    }

    protected abstract void calcTransformation();
	
    /**
    * @param g the graphics object used to draw the annotation
    * @param valLabel value axis value label to get tick mark information from
    * @param at the position of the axis line
    */
    protected abstract void drawTickMark( 
    		Graphics g, JCValueLabel valLabel, int at );
    
	void calcPrecision(){
		axisScaleHandler.calcPrecision();
	}
	
	double range(){
		return axisScaleHandler.range();
	}

	void translate(double pos) {
		axisScaleHandler.translate(pos);
	}

	/**
	* A call to this function means that we need to make the first pass at
	* generating the tick labels.
	*/
	protected void makeTickLabels( JCAnno anno )
	{
		axisScaleHandler.makeTickLabels( anno );
	}
	
	protected double getInnerExtent( JCAnno anno )
	{ 
		// With no annotation, 2 is used as the tick extent.
		return anno == null ? 2 : anno.getInnerExtent(); 
	}
    
	protected double getOuterExtent( JCAnno anno )
	{ 
		return anno == null ? 2 : anno.getOuterExtent(); 
	}
    
	protected Color getTickColor( JCAnno anno )
	{
        Color c = ( anno == null ) ? parent.getForeground() 
        						   : anno.getTickColor();
		
        if ( c == null ) {
        		// Ticks always get a colour: black is used when neither the annotation nor the
        		// axis gives one.
        		c = Color.black;
        }
        
        return c;
    }
        
	/**
	 * Used to update the JCAnno object during rebuilding of the tick labels 
	 * (for calculating extent). 
	 */
	protected void updateAnnoObject( JCAnno anno )
	{
		axisScaleHandler.updateAnnoObject( anno );
	}

    protected ICalendar getCalendar()
    {
        return gCalendar;
    }


}
