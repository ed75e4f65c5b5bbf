package com.klg.jclass.chart;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Provides attributes to draw and manipulate an axis of the <B>ChartArea</B>.
 * The <B>JCAxis</B> class is used to set the various properties of
 * an axis, such as axis gaps, range of data to be displayed on the axis,
 * and so on.
 * The following example shows the typical way to get an axis object
 * <PRE>
 * JCChartArea  chartArea1;
 * JCAxis       xAxis;
 *
 * xAxis = chartArea1.getXAxis ();  // Get the x axis
 * xAxis.setVisible ( true );       // Make it visible.
 *
 * </PRE>
 */
public class JCAxis extends ChartInteriorRegion implements Serializable {

    protected int gap = 3; // gap between annotations and a tick/axis

    protected JCAxisTitle title = null;
    /**
     * Each derived value carries a flag that stays true while the value is calculated. The user
     * setters clear it.
     */
    protected DerivedDouble min = new DerivedDouble(0.0, true);
    protected DerivedDouble max = new DerivedDouble(0.0, true);
    protected DerivedDouble origin = new DerivedDouble(0.0, true);
    protected DerivedInt originPlacement = new DerivedInt(0, true);
    protected DerivedInt placement = new DerivedInt(0, true);
    // if gridVisible is True, grids will be drawn.
    protected boolean gridVisible = false;
    // 'formula' defines the mathematical operation owned
    // by this axis.
    protected JCAxisFormula formula = null;
    protected boolean editable = true;
    // true when this axis is displaying logarithmically.
    protected boolean logarithmic = false;
    // true when the axis orientation is flipped
    protected boolean reversed = false;
    protected boolean vertical = false;
    // Internal orientation used for layout and drawing
    protected boolean i_vertical = false;
    // Annotation rotation value is the logical value (how the user sees it)
    protected int annotationRotation = ROTATE_NONE;
    protected JCAxis placementAxis = null;
    protected double placementLocation = 0.0;
    // Custom Axis Label Generator
    protected JCLabelGenerator labelGenerator = null;

    protected boolean decimalPadded = true;

    /**
     * This holds the last method accepted by setAnnotationMethod.
     */
    protected int savedAxisAnnotationMethod;

    protected long timeUnit = SECONDS;
    protected DerivedString timeFormat = new DerivedString("", true);

    protected Date timeBase = null;
    /**
     * setTimeBase(null) clears this flag but keeps timeBase.
     */
    public boolean isTimeBaseSet = false;

    protected java.awt.Polygon sideplane;

    // This attribute is the length of the tick
    protected int tickLength = 4;

    protected JCChartArea chartArea = null;
    protected Locale locale = Locale.getDefault();
    protected TimeZone timeZone = TimeZone.getDefault();


    protected double step = 1;

    public static final long SECONDS = 1000L;
    /**
     * The time units are millisecond counts, for example DAYS = 24 * 3600 * 1000 = 86400000.
     * MONTHS is 31 days and YEARS is 365 days.
     */
    public static final long MINUTES = 60000L;
    public static final long HOURS = 3600000L;
    public static final long DAYS = 86400000L;
    public static final long WEEKS = 604800000L;
    /**
     * Month time unit value to define calculation of time axes.  Always
     * equivalent to 31 days.
     * @see #setTimeUnit
     */
    public static final long MONTHS = 2678400000L;
    /**
     * Year time unit value to define calculation of time axes.  Always
     * equivalent to 365 days.
     * @see #setTimeUnit
     */
    public static final long YEARS = 31536000000L;

    // data extents of all data
    protected MinMax dataLimits = null;

    // data limits without extensions
    protected MinMax originalDataLimits = null;

    /* *****************************************************************
     *                        TICK/SCALING                             *
     *******************************************************************/

    protected boolean scientificNotation = false; // true if scientific notation desired
    protected DerivedInt precision = new DerivedInt(1, true);

    /**
     * This is used for the polar angle axis when it is in unit 2. The next field covers units 1
     * and 3.
     */
    protected DerivedInt radianPrecision = new DerivedInt(2, true);
    protected DerivedInt degreeGradPrecision = new DerivedInt(0, true);

    public static final int MIN_PRECISION = -14;
    public static final int MAX_PRECISION = 14;
    // minimum precision to be used when automatically formatting
    protected int minimumPrecision = MIN_PRECISION;

    // maximum precision to be used when automatically formatting
    protected int maximumPrecision = MAX_PRECISION;

    // spacing between axis increments
    protected DerivedDouble numSpacing = new DerivedDouble(0.0, true);
    // Like numSpacing, but controlled by the user
    protected DerivedDouble tickSpacing = new DerivedDouble(0.0, true);

    /**
     * Placement accepts AUTOMATIC, MIN, MAX, VALUE_ANCHORED and ORIGIN. Origin placement accepts
     * only the first four.
     */
    public static final int AUTOMATIC = 0;
    public static final int MIN = 1;
    public static final int MAX = 2;
    public static final int ZERO = 3;
    public static final int VALUE_ANCHORED = 4;
    public static final int ORIGIN = 5;

    /* *****************************************************************
     *                       INTERNAL CONSTANTS                        *
     *******************************************************************/
    /**
     * Indicates that all defined tickmarks and labels will be used.
     * This is the default.
     * @see #setAnnotationMethod
     */

    public static final int VALUE = 0;
    /**
     * Indicates that all data values will have labels.
     * @see #setAnnotationMethod
     */
    public static final int VALUE_LABELS = 1;

    /**
     * Indicates that all labels will have dates.
     * @see #setAnnotationMethod
     */

    public static final int TIME_LABELS = 2;

    // All datapoints have labels.

    public static final int POINT_LABELS = 3;

    /**
     * AUTOMATIC and VALUE are both 0, so the default method is VALUE.
     */
    protected int annotationMethod = AUTOMATIC;

    /**
     * This angle is kept in radians and used with ROTATE_OTHER.
     */
    protected double annotationRotationAngle = 0.0;

    /**
     * The rotation of all annotations is set to horizontal.
     * @see #setAnnotationRotation
     */
    public static final int ROTATE_NONE = 0;

    public static final int ROTATE_90 = 1;
    public static final int ROTATE_180 = 2;
    public static final int ROTATE_270 = 3;
    public static final int ROTATE_OTHER = 4;

    // Chart type of the first data view using this axis, whether this axis is
    // its primary axis, and the other axis of that data view.
    protected transient int chartType;
    /**
     * isPrimary and otherAxis are set by calcAxisParams from the first data view using this axis.
     */
    protected transient boolean isPrimary;
    protected transient JCAxis otherAxis;

    /**
     * The axis handler is rebuilt on demand by getAxisHandler.
     */
    private transient AxisHandler axisHandler = null;
    protected AnnotationHandler annoHandler = null;

    private boolean axisDrawn = false;

    private static int axisNum = 0;

    private boolean hasBar = false;

    /**
     * This is true for a bar axis or a 2D chart. It decides the depth shift in the trough-aware
     * conversions.
     */
    protected boolean frontPlane = true;

    protected boolean is100Percent = false;

    protected PolarAxisParams polarAxisParams = null;

    // Angle for YAxis; used for polar/radar
    protected double yAxisAngle = 0.0;

    // Indicates if the data views of this axis are using double pixels
    protected boolean usingDoublePixels = false;

    // List of JCAnno's
    protected List<JCAnno> annoList = null;

    // Grid attributes:
    protected List<JCGrid> gridList = null;
    // true of the axis is using the default grid data
    protected boolean gridDefault = true;

    protected boolean useAnnoTicks = false;
    // drop the ticks for labels that are hidden
    protected boolean dropTicksForHiddenLabels = false;

    protected boolean annotateToRange = false;

    protected Mapper mapper = null;

    // Area mapping for image map
    protected ImageMapInfo imageMapInfo = null;
    protected boolean truncatedLabelTooltipEnabled = true;

    // Time Axis properties
    protected boolean skipWeekends = false;
    protected List<JCTimeExclusion> timeExclusions = new ArrayList<JCTimeExclusion>();
    /**
     * This is a cache refreshed by calcHasTimeExclusions whenever exclusions, the annotation
     * method or the time unit change.
     */
    private boolean hasTimeExclusions = false;

    protected boolean usePrecisionCalculatedBoundsForInvisibleAxis = true;
    // Used in conjunction with visibility property, if set to true, then the
    // gridlines are drawn even if an axis is invisible.
    protected boolean showGridLinesOnInvisibleAxis = false;

    protected boolean drawAxis = true;

    /**
     * These flags are set only by recalc.
     */
    private boolean fTimelineXAxis = false;
    private boolean fTimelineYAxis = false;

    /**
     * These are bit flags; TOP and LEFT share 1, and BOTTOM and RIGHT share 2.
     */
    static final int TROUGH_TOP = 1;
    static final int TROUGH_BOTTOM = 2;
    static final int TROUGH_LEFT = 1;
    static final int TROUGH_RIGHT = 2;


    /* *****************************************************************
     *                         Constructors (private)                  *
     *******************************************************************/
    private void init() {
        setTitle(new JCAxisTitle());
        // axisNum is shared by every JCAxis and is pre-incremented, so the first axis is numbered
        // 1.
        setName(JCChartBundle.string("com.klg.jclass.chart.Key6", locale) + " " + (++axisNum));
        if (chartArea != null) {
            polarAxisParams = chartArea.polarChartParams;
        }

        // make a default arrayList of tickmarks and labelmarks
        annoList = new ArrayList<JCAnno>();
        // This leaves annoList as [default labels, default ticks].
        makeDefaultAnnotations();
        // make a default gridList (as arrayList)
        gridList = new ArrayList<JCGrid>();
        JCGrid gridObj = new JCGrid(this);
        gridList.add(gridObj);
    }

    public JCAxis(JCChartArea chartArea, boolean vertical, int annotationMethod) {
        this.vertical = vertical;
        this.i_vertical = vertical;
        this.annotationMethod = annotationMethod;
        this.chartArea = chartArea;

        // The annotation handler must exist before setLocale, which reaches its date formatter.
        createAnnoHandler();

        // chartArea must not be null here, because it is dereferenced.
        setLocale(this.chartArea.getLocale());
        init();
    }

    /* *****************************************************************
     *                         Constructors (public)                   *
     *******************************************************************/
    /**
     * Construct a default object with a locale setting from Locale.getDefault().
     */
    public JCAxis() {
        // Without a chart area chartType is 0, so a rectangular AnnotationHandler is created.
        createAnnoHandler();
        init();
    }

    /**
     * Construct a default object by using the given locale.
     * @param locale The locale object used to set the locale
     * for this object.
     */
    public JCAxis(Locale locale) {
        createAnnoHandler();
        setLocale(locale);
        init();
    }

    private void createAnnoHandler() {
        annoHandler = (isPolarRadar()) ? new CircularChartAnnoHandler(this) : new AnnotationHandler(this);
    }

    protected void updateAnnoHandler(int drawnChartType) {
        if (annoHandler instanceof CircularChartAnnoHandler && !isPolarRadar(drawnChartType)) {
            // The current handler is handed to its replacement.
            annoHandler = new AnnotationHandler(annoHandler);
        } else if (!(annoHandler instanceof CircularChartAnnoHandler) && isPolarRadar(drawnChartType)) {
            annoHandler = new CircularChartAnnoHandler(annoHandler);
        }
    }

    @Override
    public void setParentChart(JCChart parent) {
        // Skip the work when the parent does not change.

        if (this.parentChart == parent) {
            return;
        }
        super.setParentChart(parent);
        if (parent != null) {
            this.chartArea = parent.getChartArea();
            // The new chart area's locale replaces the axis locale.
            setLocale(chartArea.getLocale());
        }
        if (chartArea != null) {
            polarAxisParams = chartArea.polarChartParams;
        }
        // With a null parent, the previous chartArea is kept as the parent region.
        setParentRegion(chartArea);
        if (title != null) {
            title.setParentAxis(this);
            title.setParentChart(parent);
            title.setParentRegion(chartArea);
        }
        if (annoHandler != null) {
            annoHandler.setValueLabelParent(parent);
        }
    }


    /* *****************************************************************
     *                   Public Setter/Getter Methods                  *
     *******************************************************************/
    /**
     * Sets the current locale used for this axis.  If "skipWeekends"
     * has been set, then the weekend exclusion is regenerated
     * for this new locale.
     * @param l The new Locale to use when formatting information.
     */
    public void setLocale(Locale l) {
        if (l == null) {
            l = Locale.getDefault();
        }
        this.locale = l;

        getNumberFormatter().setNumberFormatterLocale(locale);
        getAnnotationHandler().getDateFormatter().setLocale(locale);

        // The weekend exclusion is rebuilt for the new locale, keeping its active state.
        if (skipWeekends) {
            boolean oldWeekendActive = hasActiveWeekendExclusion();
            removeSkipWeekendExclusion();
            JCTimeExclusion weekendExclusion = JCTimeExclusion.createWeekendExclusion(getTimeZone(), getLocale(), oldWeekendActive);
            addTimeExclusion(weekendExclusion);
        }
        // This may create the axis handler.
        getAxisHandler().updateCalendarObject(hasTimeExclusions());
        setChanged(true, 1);
    }

    /**
     * Gets the current locale used for this axis.
     * @return Locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Set the TimeZone for this object.  The timezone will be
     * used for time exclusions and the time annotation text.
     * @param tz A TimeZone object containing the time zone information.
     */
    public void setTimeZone(TimeZone tz) {
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        this.timeZone = tz;
        getAnnotationHandler().getDateFormatter().setTimeZone(tz);
        if (skipWeekends) {
            boolean oldWeekendActive = hasActiveWeekendExclusion();
            removeSkipWeekendExclusion();
            JCTimeExclusion weekendExclusion = JCTimeExclusion.createWeekendExclusion(getTimeZone(), getLocale(), oldWeekendActive);
            addTimeExclusion(weekendExclusion);
        }
        getAxisHandler().updateCalendarObject(hasTimeExclusions());
        setChanged(true, 1);
    }

    /**
     * Gets the current TimeZone used for the time axes.
     * @return TimeZone
     */
    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * Returns a value indicating whether or not all
     * annotations on this axis are visible.
     * @return boolean Returns true if the annotations are visible; otherwise it returns false.
     * @see #setAnnotationMethod
     */
    public boolean isAnnotationVisible() {
        return annoHandler.annotationVisible;
    }

    /**
     * Sets the visibility of all annotations on this axis.
     * @param b If this is set to true, the annotations are
     *           visible. Otherwise, set it to false.
     * @see #setAnnotationMethod
     */
    public void setAnnotationVisible(boolean b) {
        annoHandler.annotationVisible = b;
    }

    /**
     * Returns a Boolean value that indicates whether or not grid
     * lines are visible on the axis.
     * @return boolean	If it returns true, then the lines are visible; otherwise, they are not.
     * @see #setGridVisible
     */
    public boolean isGridVisible() {
        return gridVisible;
    }

    /**
     * Sets the visibility of the grid lines of the axis.
     * @param b If this value set to <strong>true</strong> then the grid is visible.
     *
     * @see #isGridVisible
     */
    public void setGridVisible(boolean b) {
        if (b == gridVisible) {
            return;
        }
        gridVisible = b;
        setChanged(true, 2);
    }

    /**
     * Sets the grid default property for this axis.  If this is
     * set to true, then only grid lines at tick labels are drawn.
     * Otherwise the grid lines are based off the start, stop, and
     * increment values of the Grid objects.
     * @param b if this is true, then only grid lines at tick
     * 			labels are drawn.
     * @see #setGridSpacing
     * @see #isGridDefault
     */
    public void setGridDefault(boolean b) {
        if (gridDefault == b) {
            return;
        }
        gridDefault = b;
        setChanged(true, 2);
    }

    /**
     * Returns a value indicating whether or not the default grid is used.
     * @return boolean	If it returns true, then only grid lines at tick labels are drawn;
     *                  otherwise the grid lines are based off the start, stop, and increment
     *                  values of the Grid objects.
     * @see #isGridVisible
     * @see #setGridDefault
     */
    public boolean isGridDefault() {
        return gridDefault;
    }

    /**
     * Returns the value by which grid lines are spaced (in axis numbers).
     * @return double  The increment of the first grid, or 0 if there is none.
     * @see #setGridSpacing
     * @see #setGridSpacingIsDefault
     */
    public double getGridSpacing() {
        double res = 0;
        if (gridList.size() > 0) {
            JCGrid g0 = gridList.get(0);
            if (g0 != null) {
                res = g0.getIncrementValue();
            }
        }
        return res;
    }

    /**
     * Sets the spacing of the grid lines of the first grid on the axis and
     * sets gridDefault to false.
     * @param value The value by which grid lines are spaced.
     * @see #getGridSpacing
     */
    public void setGridSpacing(double value) {
        if (gridList.size() > 0) {
            JCGrid g0 = gridList.get(0);
            if (g0 != null) {
                if (g0.getIncrementValue() != value) {
                    g0.setIncrementValue(value);
                    // gridDefault is cleared only when the increment actually changes.
                    gridDefault = false;
                    setChanged(true, 2);
                }
            }
        }
    }

    /**
     * Sets a value indicating whether or not grid spacing is
     * set to default values.  This also sets the grid default property.
     * @param value If the GridSpacing<strong>IsDefault</strong> property is to be set to <strong>true</strong>,
     * 			then the value passed in should be true.
     * 			Otherwise, set it to false.
     */
    public void setGridSpacingIsDefault(boolean value) {
        // The flag is set even when no grid exists.
        gridDefault = value;
        if (gridList.size() > 0) {
            JCGrid g0 = gridList.get(0);
            if (g0 != null) {
                if (g0.getIncrementIsDefault() != value) {
                    g0.setIncrementIsDefault(value);
                    setChanged(true, 2);
                }
            }
        }
    }

    /**
     * Returns whether the increment of the first grid is calculated
     * automatically.
     * @return boolean
     * @see #setGridSpacingIsDefault
     */
    public boolean getGridSpacingIsDefault() {
        boolean res = false;
        if (gridList.size() > 0) {
            JCGrid g0 = gridList.get(0);
            if (g0 != null) {
                res = g0.getIncrementIsDefault();
            }
        }
        return res;
    }

    /**
     * Returns an instance of JCChartStyle, which represents the stroke of the grid lines.
     * @return JCChartStyle The chart style representing the stroke of the grid lines.
     * @see #setGridStyle
     * @see com.klg.jclass.chart.JCChartStyle
     */
    public JCChartStyle getGridStyle() {
        JCChartStyle gridStyle = null;
        if (gridList.size() > 0) {
            JCGrid g0 = (JCGrid) gridList.get(0);
            if (g0 != null) {
                gridStyle = g0.getGridStyle();
            }
        }
        // The fallback style is not stored, so each call builds a new one while the first grid has
        // none.
        if (gridStyle == null) {
            // create one and assign it
            gridStyle = new JCChartStyle();
            gridStyle.setLineStyle(new JCLineStyle(1, getForeground(), 1));
            gridStyle.addParent(this);
        }
        return gridStyle;
    }

    /**
     * Sets the stroke of the grid lines.
     * @param gridStyle The chart style object representing the stroke of the grid lines.
     * @see #getGridStyle
     * @see com.klg.jclass.chart.JCChartStyle
     */
    public void setGridStyle(JCChartStyle gridStyle) {
        if (gridList.size() > 0) {
            JCGrid g0 = (JCGrid) gridList.get(0);
            if (g0 != null) {
                if (!g0.getGridStyle().equals(gridStyle)) {
                    g0.setGridStyle(gridStyle);
                    setChanged(true, 2);
                }
            }
        }
    }

    /**
     * Sets whether the axis values are logarithmic.
     * If <strong>Logarithmic</strong> is set to <strong>true</strong>,
     * the axis values are drawn using a logarithmic scale (rather than a linear scale.)
     * The default value is <strong>false</strong>.
     * @param b If set to <strong>true</strong>, then the axis values are logarithmic.
     * @see #isLogarithmic
     */
    public void setLogarithmic(boolean b) {
        if (logarithmic == b) {
            return;
        }

        logarithmic = b;
        // Dropping the handler makes getAxisHandler build a linear or log one to match.
        axisHandler = null;
        setChanged(true, 2);
    }

    /**
     * Returns a value indicating whether or not the Axis is logarithmic.
     * @return boolean If it returns <strong>true</strong>, then the axis is logarithmic.
     * @see #setLogarithmic
     */
    public boolean isLogarithmic() {
        return logarithmic;
    }

    /**
     * Sets whether this axis can be edited.
     * @param b A value of true indicates that the axis can be edited. When false, it is locked.
     * @see #isEditable
     */
    public void setEditable(boolean b) {
        editable = b;
    }

    /**
     * Returns whether this axis can be edited.
     * @return boolean A value of true indicates that the axis can be edited. When false, it is locked.
     * @see #setEditable
     */
    public boolean isEditable() {
        return editable;
    }

    public void setDecimalPadded(boolean decimalPadded) {
        this.decimalPadded = decimalPadded;
    }

    public boolean isDecimalPadded() {
        return decimalPadded;
    }

    /**
     * Sets the minimum value of the axis and sets minIsDefault property to false.
     * @param d The minimum value of the axis.
     * @see #getMin
     * @see #setMinIsDefault
     */
    public void setMin(double d) {
        min.value = d;
        min.isDefault = false;
        setChanged(true, 2);
    }

    /**
     * Returns the minimum value of the axis.
     * @return double Returns the minimum value of the axis.
     * @see #setMin
     * @see #setMinIsDefault
     */
    public double getMin() {
        return min.value;
    }

    /**
     * Sets a value indicating whether the minimum of the axis
     * is to be calculated automatically.
     * @param value If set to <strong>true</strong>, the minimum is calculated.
     * 			Otherwise, set it to <strong>false</strong>.
     */
    public void setMinIsDefault(boolean value) {
        if (min.isDefault == value) {
            return;
        }

        min.isDefault = value;
        setChanged(true, 2);
    }

    /**
     * Returns true if the minimum value of the axis is calculated
     * automatically; otherwise returns false.
     * @return boolean A value of true indicates that the axis' minimum value is not user-set.
     * @see #setMinIsDefault
     */
    public boolean getMinIsDefault() {
        return min.isDefault;
    }

    /**
     * Sets the maximum value of the axis and sets maxIsDefault property to false.
     * @param d The maximum value of the axis.
     * @see #getMax
     * @see #setMaxIsDefault
     */
    public void setMax(double d) {
        max.value = d;
        max.isDefault = false;
        setChanged(true, 2);
    }

    /**
     * Returns the maximum value of the axis.
     * @return double Returns the maximum value of the axis.
     * @see #setMax
     * @see #setMaxIsDefault
     */
    public double getMax() {
        return max.value;
    }

    /**
     * Sets a value indicating whether the maximum of the axis
     * is to be calculated automatically.
     * @param value If set to true, the maximum is calculated.
     * 			Otherwise, set it to false.
     */
    public void setMaxIsDefault(boolean value) {
        if (max.isDefault == value) {
            return;
        }

        max.isDefault = value;
        setChanged(true, 2);
    }

    /**
     * Returns true if the maximum value of the axis is calculated
     * automatically; otherwise returns false.
     * @return boolean A value of true indicates that the axis' maximum value is not user-set.
     * @see #setMaxIsDefault
     */
    public boolean getMaxIsDefault() {
        return max.isDefault;
    }

    /**
     * Sets the origin of the axis and sets isDefault to false.
     * @param d The origin of the axis.
     * @see #getOrigin
     * @see #setOriginIsDefault
     */
    public void setOrigin(double d) {
        origin.value = d;
        origin.isDefault = false;
        setChanged(true, 2);
    }

    /**
     * Returns the origin of the axis.
     * @return double Returns the origin of the axis.
     * @see #setOrigin
     */
    public double getOrigin() {
        return origin.value;
    }

    /**
     * Sets a value indicating whether the origin of the axis is to be
     * calculated automatically.
     * @param value true if the origin is calculated. Otherwise, set it to false.
     * @see #getOriginIsDefault
     */
    public void setOriginIsDefault(boolean value) {
        if (origin.isDefault == value) {
            return;
        }

        origin.isDefault = value;
        setChanged(true, 2);
    }

    /**
     * Returns a value indicating whether or not the origin of the axis is
     * calculated automatically.
     * @return boolean A value of true indicates that the axis' origin has not been set by a user.
     * @see #setOriginIsDefault
     */
    public boolean getOriginIsDefault() {
        return origin.isDefault;
    }

    /**
     * Sets the placement of the origin of the axis.
     * @param value Sets the origin of the axis to be one of the following constants:
     * 				<UL>
     * 				<LI>AUTOMATIC (default)
     * 				<LI>MIN
     * 				<LI>MAX
     * 				<LI>ZERO
     * 				</UL>
     * @see #getOriginIsDefault
     * @see #getOriginPlacement
     * @see #setPlacement(int)
     * @see #setPlacementAxis
     * @see #setPlacementLocation
     */
    public void setOriginPlacement(int value) {
        // The value is skipped only when it was set explicitly to the same value. Choosing
        // AUTOMATIC here still marks it user-set.
        if (originPlacement.isDefault == false && originPlacement.value == value) {
            return;
        }

        switch (value) {
            case AUTOMATIC:
            case MIN:
            case MAX:
            case ZERO:
                originPlacement.value = value;
                originPlacement.isDefault = false;
                setChanged(true, 2);
                break;
            default:
                throw new IllegalArgumentException(
                        "Invalid OriginPlacement in JCAxis");
        }
    }

    /**
     * Returns the placement of the origin of the axis.
     * @return int
     * @see #setOriginPlacement(int)
     * @see #getPlacementAxis
     * @see #getPlacementLocation
     */
    public int getOriginPlacement() {
        return originPlacement.value;
    }

    /**
     * Sets a value indicating whether the origin placement is to be
     * determined automatically.  When set to true, the origin placement
     * is reset to <strong>AUTOMATIC</strong>.
     * @param value true for automatic origin placement; otherwise false.
     * @see #setOriginPlacement(int)
     * @see #getOriginPlacementIsDefault
     */
    public void setOriginPlacementIsDefault(boolean value) {
        if (originPlacement.isDefault == value) {
            return;
        }

        originPlacement.isDefault = value;
        if (value) {
            // Setting the flag to false keeps the current value.
            originPlacement.value = AUTOMATIC;
        }
        setChanged(true, 2);
    }

    /**
     * Returns a value indicating whether or not the origin placement
     * is determined automatically.
     * @return boolean
     * @see #setOriginPlacementIsDefault
     */
    public boolean getOriginPlacementIsDefault() {
        return originPlacement.isDefault;
    }

    /**
     * Returns the axis title for this axis.
     * @return JCAxisTitle Returns the axis title for this axis.
     * @see #setTitle
     */
    public JCAxisTitle getTitle() {
        if (title == null) {
            title = new JCAxisTitle();
            title.setParentAxis(this);
            title.setParentChart(parentChart);
            title.setParentRegion(chartArea);
        }
        return title;
    }

    /**
     * Sets the title for this axis.  A null title is ignored.
     * @param t The title for the axis.
     * @see #getTitle
     */
    public void setTitle(JCAxisTitle t) {
        if (t == null) {
            return;
        }
        title = t;
        title.setParentAxis(this);
        title.setParentChart(parentChart);
        title.setParentRegion(chartArea);
        setChanged(true, 2);
    }

    /**
     * Sets a value indicating whether or not the axis will be reversed.
     * When set to <strong>true</strong>, the axis orientation
     * (minimum and maximum values) is flipped.  The axis of a timeline
     * chart is never reversed.
     * @param b If set to <strong>true</strong>, then this axis will be reversed.
     * @see #isReversed
     */
    public void setReversed(boolean b) {
        reversed = b;
        setChanged(true, 2);
    }

    /**
     * Returns true when the axis is reversed or false when it is not reversed.
     * The x axis of a timeline chart is never reversed.
     * @return boolean
     * @see #setReversed
     */
    public boolean isReversed() {
        // The stored flag keeps the user value; only the result is forced to false for a timeline
        // x axis.
        return !isTimelineXAxis() && reversed;
    }

    /**
     * Returns this axis' formula.
     * @return JCAxisFormula Returns this axis' formula.
     */
    public JCAxisFormula getFormula() {
        if (formula == null) {
            formula = new JCAxisFormula(this);
        }
        return formula;
    }

    /**
     * Sets the rotation value for all annotations on this axis.
     * @param rotation The rotation for the specific type of annotation.
     *                       This method accepts the following values:
     *                      <BR>ROTATE_NONE
     *                      <BR>ROTATE_90
     *                      <BR>ROTATE_180
     *                      <BR>ROTATE_270
     *                      <BR>ROTATE_OTHER (depends on annotationRotationAngle value)
     * @see #getAnnotationRotation
     * @see #setAnnotationRotationAngle
     */
    public void setAnnotationRotation(int rotation) {
        if (rotation == annotationRotation) {
            return;
        }
        if (rotation != ROTATE_NONE &&
                rotation != ROTATE_90 &&
                rotation != ROTATE_180 &&
                rotation != ROTATE_270 &&
                rotation != ROTATE_OTHER) {
            throw new IllegalArgumentException(
                    "Invalid AnnotationRotation value in JCAxis: " + rotation);
        }
        annotationRotation = rotation;
        setChanged(true, 2);
    }

    /**
      * Returns the rotation value for all annotations on this axis.
      * The y axis of a timeline chart is never rotated.
      * @return int  Returns the rotation value for the desired annotation. The
      *              value is one of the following:
      *                       <BR>ROTATE_NONE
      *                      <BR>ROTATE_90
      *                      <BR>ROTATE_180
      *                      <BR>ROTATE_270
      *                      <BR>ROTATE_OTHER
      * @see #setAnnotationRotation
      */
    public int getAnnotationRotation() {
        return isTimelineYAxis() ? ROTATE_NONE : annotationRotation;
    }

    public void setAnnotationRotationAngle(int angleUnit, double angle) {

        String enumName = JCTypeConverter.fromEnum(angleUnit, JCChartEnumMappings.angleUnit_strings, JCChartEnumMappings.angleUnit_values);
        if (enumName == null) {
            throw new IllegalArgumentException("Invalid angle unit: " + angleUnit);
        }

        double boundedAngle = JCChartUtil.boundAngle(angleUnit, angle);
        // Only angles within -360 to 360 degrees after bounding are accepted. The stored value is
        // in radians, so 90 degrees is kept as about 1.5708.
        if (!isBoundAngle(angleUnit, boundedAngle)) {
            throw new IllegalArgumentException("Unable to normalize input angle " + angle + " " + enumName);
        }

        // stored in radians
        this.annotationRotationAngle = JCChartUtil.convertAngle(angleUnit, 2, boundedAngle);
        setChanged(true, 2);
    }

    private boolean isBoundAngle(int angleUnit, double an) {
        // convert to degrees, then check the range
        double deg = JCChartUtil.convertAngle(angleUnit, 1, an);
        return (-360 <= deg) && (deg <= 360);
    }

    public double getAnnotationRotationAngle(int angleUnit) {
        if (!JCChartUtil.validUnit(angleUnit)) {
            throw new IllegalArgumentException("Invalid angle unit: " + angleUnit);
        }
        return JCChartUtil.convertAngle(2, angleUnit, annotationRotationAngle);
    }


    /**
     * Sets the placement of the axis.
     * @param value Sets the placement of the axis.
     * 				It can be one of the following constants:
     * 				<UL>
     * 				<LI>AUTOMATIC - The axis is placed on the default side.
     * 				<LI>MIN - The minimum side of the chart area.
     * 				<LI>MAX - The maximum side of the chart area.
     * 				<LI>VALUE_ANCHORED - The axis appears where the value specified by
     * 				<strong>PlacementLocation</strong> lies on the other axis.
     * 				<LI>ORIGIN - The axis is placed against the origin of the other axis.
     * 				</UL>
     * @see #getPlacement
     * @see #setPlacement(JCAxis)
     * @see #setPlacement(JCAxis, double)
     * @see #setPlacementAxis
     * @see #setPlacementLocation
     */
    public void setPlacement(int value) {
        // As with the origin placement, an explicit AUTOMATIC makes the placement user-set.
        if (placement.isDefault == false && placement.value == value) {
            return;
        }

        switch (value) {
            case AUTOMATIC:
            case MIN:
            case MAX:
            case VALUE_ANCHORED:
            case ORIGIN:
                placement.value = value;
                placement.isDefault = false;
                setChanged(true, 2);
                break;
            default:
                throw new IllegalArgumentException(
                        "Invalid Placement value in JCAxis");
        }
    }

    /**
     * Sets the placement of the axis at the origin of the given axis. This method is
     * equivalent to <strong>setPlacementAxis(</strong>axis<strong>);</strong> and
     * <strong>setPlacement(ORIGIN)</strong>.
     * @param axis The axis whose origin determines the location of this axis.
     *
     * @see #getPlacement
     * @see #setPlacement(JCAxis, double)
     * @see #setPlacement(int)
     * @see #setPlacementAxis
     * @see #setPlacementLocation
     */
    public void setPlacement(JCAxis axis) {
        // If placement is already explicitly ORIGIN, setPlacement returns early. A change of axis
        // alone is then not reported.
        placementAxis = axis;
        setPlacement(ORIGIN);
    }

    /**
     * Sets the placement of the axis. This method is
     * equivalent to <strong>setPlacementAxis(</strong>axis<strong>);</strong>,
     * <strong>setPlacementLocation(</strong>location<strong>);</strong>
     * and <strong>setPlacement(VALUE_ANCHORED)</strong>.
     * @param axis The axis whose location position determines the location of this axis.
     * @param location The location value on the other axis where this axis should be
     *
     * @see #getPlacement
     * @see #setPlacement(JCAxis)
     * @see #setPlacement(int)
     * @see #setPlacementAxis
     * @see #setPlacementLocation
     */
    public void setPlacement(JCAxis axis, double location) {
        // If placement is already explicitly VALUE_ANCHORED, the new axis and location are stored
        // without reporting a change.
        placementAxis = axis;
        placementLocation = location;
        setPlacement(VALUE_ANCHORED);
    }

    /**
     * Returns the placement of the axis.  The
     * placement can be one of the following:
     * <ul>
     *   <li>AUTOMATIC - The axis is placed on the default side.</li>
     *   <li>MIN - The minimum side of the chart area.</li>
     *   <li>MAX - The maximum side of the chart area.</li>
     *   <li>VALUE_ANCHORED - The axis appears at the placement location on the other axis.</li>
     *   <li>ORIGIN - The axis is placed against the origin of the other axis.</li>
     * </ul>
     * @return int
     * @see #setPlacement(int)
     */
    public int getPlacement() {
        return placement.value;
    }

    /**
     * Sets a value indicating whether the placement of the axis is
     * determined automatically.  When set to true, the placement is reset
     * to <strong>AUTOMATIC</strong>.
     * @param value true for automatic placement; otherwise false.
     * @see #setPlacement(int)
     * @see #setPlacementLocation
     * @see #getPlacementIsDefault
     */
    public void setPlacementIsDefault(boolean value) {
        if (placement.isDefault == value) {
            return;
        }

        placement.isDefault = value;
        if (value) {
            placement.value = AUTOMATIC;
        }
        setChanged(true, 2);
    }

    /**
     * Returns a value indicating whether or not the placement of
     * this axis is determined automatically.
     * @return boolean
     * @see #setPlacementIsDefault
     */
    public boolean getPlacementIsDefault() {
        return placement.isDefault;
    }

    /**
     * Sets the axis that determines this axis' location.
     * This method works in conjunction with the PlacementLocation
     * and Placement properties.
     * @param value The other axis establishing the placement for this data axis.
     * @see #setPlacement
     * @see #getPlacementAxis
     * @see #setPlacementLocation
     */
    public void setPlacementAxis(JCAxis value) {
        placementAxis = value;
        setChanged(true, 2);
    }

    /**
     * Returns the axis that acts as the placement axis for this axis.
     * This method works in conjunction with the PlacementLocation and Placement
     * properties.
     * @return JCAxis The placement axis.
     * @see #getPlacement
     * @see #getPlacementLocation
     * @see #setPlacementAxis
     */
    public JCAxis getPlacementAxis() {
        return placementAxis;
    }

    /**
     * Sets the location (in data units) for this axis on the axis
     * identified by the <strong>PlacementAxis</strong> property.
     * @param value The location on the placement axis, in data units.
     * @see #getPlacementLocation
     * @see #getPlacement
     * @see #setPlacementAxis
     */
    public void setPlacementLocation(double value) {
        placementLocation = value;
        setChanged(true, 2);
    }

    /**
     * Returns the location (in data units) on the placement
     * axis used as a location for this axis.
     * @return double   The location on the placement axis.
     * @see #getPlacement
     * @see #setPlacementLocation
     */
    public double getPlacementLocation() {
        return placementLocation;
    }

    /**
     * Sets the annotation method for the axis.
     * @param annotationMethod The type of annotation to display is set to one of the following constants:
     * <dl>
     * <dt>VALUE</dt>
     * <dt>VALUE_LABELS</dt>
     * <dt>TIME_LABELS</dt>
     * <dt>POINT_LABELS</dt>
     * </dl>
     * @see #getAnnotationMethod
     */
    public void setAnnotationMethod(int annotationMethod) {
        // Setting the same method again only refreshes the saved copy. Exclusions are not
        // recalculated and no change is reported.
        if (annotationMethod == this.annotationMethod) {
            savedAxisAnnotationMethod = this.annotationMethod;
            return;
        }
        switch (annotationMethod) {
            case VALUE:
            case POINT_LABELS:
                // ensure that annotations are drawn
                if (useAnnoTicks) {
                    // When annotation ticks are in use, the default labels are forced to draw
                    // again.
                    JCAnno a0 = getDefaultLabels();
                    if (a0 != null) {
                        a0.drawLabels = true;
                    }
                }
                this.annotationMethod = annotationMethod;
                savedAxisAnnotationMethod = this.annotationMethod;
                break;
            case VALUE_LABELS:
                this.annotationMethod = annotationMethod;
                savedAxisAnnotationMethod = this.annotationMethod;
                break;
            case TIME_LABELS:
                // the horizontal axis of a radar chart cannot use time labels
                if (isRadar() && !i_vertical) {
                    return;
                }
                this.annotationMethod = annotationMethod;
                savedAxisAnnotationMethod = this.annotationMethod;
                break;
            default:
                throw new IllegalArgumentException(
                        "Invalid AnnotationMethod value in JCAxis");
        }
        // hasTimeExclusions depends on the annotation method, so it is recomputed.
        calcHasTimeExclusions();
        setChanged(true, 2);
    }

    /**
     * Returns the annotation method of the axis:
     * VALUE, VALUE_LABELS, TIME_LABELS or POINT_LABELS.
     * @return int
     * @see #setAnnotationMethod
     */
    public int getAnnotationMethod() {
        return annotationMethod;
    }

    /**
     * Sets the precision (decimal places) to use for axis labels.
     * For the angle axis of a polar chart, the precision of the
     * current angle unit is set.
     * @param val    Number of decimal place(s) to use for the axis labels.
     * @see #getPrecision
     */
    public void setPrecision(int val) {
        DerivedInt precisionObject = getPrecisionObject();
        precisionObject.value = val;
        precisionObject.isDefault = false;
        // update default labels
        JCAnno anno_labels = getDefaultLabels();
        if (anno_labels != null) {
            // A user precision is also forced onto the default labels.
            anno_labels.precision.value = val;
            anno_labels.precision.isDefault = false;
        }
        setChanged(true, 2);
    }

    /**
     * Sets the precision without the side effects that occur when
     * the property is set by the user.
     */
    protected void setPrecisionInternal(int val) {
        // The flag is left alone and no change is reported.
        getPrecisionObject().value = val;
        updateAnnoDefPrecision(val);
    }

    /**
     * Update the precision of the axes default labels without side effects.
     */
    protected void updateAnnoDefPrecision(int val) {
        JCAnno anno_labels = getDefaultLabels();
        if (anno_labels != null) {
            anno_labels.setDefaultPrecision(val);
            // A precision set on the labels themselves is not overwritten.
            if (anno_labels.getPrecisionIsDefault()) {
                anno_labels.precision.value = val;
            }
        }
    }

    /**
     * Gets the numbers of decimal places to use for annotation labels.
     * If default labels exist, their precision is returned.
     * @return int The number of decimal places used for axis labels.
     * @see #setPrecision
     */
    public int getPrecision() {
        // When default labels exist, their precision is returned instead of the axis value.
        int val = getPrecisionObject().value;
        JCAnno anno_labels = getDefaultLabels();
        if (anno_labels != null) {
            val = anno_labels.getPrecision();
        }
        return val;
    }

    /**
     * Sets whether the precision is calculated automatically.
     * When set to true, the default labels get back their default precision.
     * @param val true if the precision is calculated automatically.
     * @see #getPrecisionIsDefault
     */
    public void setPrecisionIsDefault(boolean val) {
        getPrecisionObject().isDefault = val;
        JCAnno anno_labels = getDefaultLabels();
        if (anno_labels != null) {
            anno_labels.precision.isDefault = val;
            if (val) {
                // Going back to automatic restores the labels' own default precision.
                anno_labels.precision.value = anno_labels.defPrecision;
            }
        }
        setChanged(true, 2);
    }

    private DerivedInt getPrecisionObject() {
        DerivedInt r = precision;
        // the angle axis of a polar chart keeps a precision per angle unit
        if (isPolar() && !i_vertical) {
            // Angle units 1 and 3 share degreeGradPrecision and unit 2 uses radianPrecision. Any
            // other unit, and any axis that is not the polar angle axis, uses precision.
            switch (chartArea.getAngleUnit()) {
                case 1:
                case 3:
                    r = degreeGradPrecision;
                    break;
                case 2:
                    r = radianPrecision;
                    break;
                default:
            }
        }
        return r;
    }

    private int getDefaultPrecision(int drawnChartType) {
        // radian angles of a polar chart default to 2 decimal places
        int defaultValue = 0;
        if (drawnChartType == 2 &&
                !i_vertical &&
                chartArea.getAngleUnit() == 2) {
            defaultValue = 2;
        }
        return defaultValue;
    }

    /**
     * @param   val The minimum number of decimal places.
     */
    public void setMinPrecision(int val) {
        minimumPrecision = val;
    }

    public int getMinPrecision() {
        return minimumPrecision;
    }

    /**
     * @param   val The maximum number of decimal places.
     */
    public void setMaxPrecision(int val) {
        maximumPrecision = val;
    }

    public int getMaxPrecision() {
        return maximumPrecision;
    }

    public boolean getPrecisionIsDefault() {
        return getPrecisionObject().isDefault;
    }

    protected void updateAnnoDefaultPrecision(int drawnChartType) {
        if (annoList != null) {
            int sz = annoList.size();
            for (int ii = 0; ii < sz; ii++) {
                JCAnno ao = annoList.get(ii);
                if (ao != null) {
                    int defaultPrecision = getDefaultPrecision(drawnChartType);
                    ao.setDefaultPrecision(defaultPrecision);
                    if (ao.precision.isDefault) {
                        ao.precision.value = defaultPrecision;
                    }
                }
            }
        }
    }

    /**
     * Sets the spacing between one axis annotation and another, and
     * passes it to the default labels.
     * @param val The spacing (in model units) between one axis annotation and another.
     * @see #setTickSpacing
     */
    public void setNumSpacing(double val) {
        numSpacing.value = val;
        numSpacing.isDefault = false;
        JCAnno anno_labels = getDefaultLabels();
        if (anno_labels != null) {
            anno_labels.setIncrementValue(val);
        }
        setChanged(true, 2);
    }

    /**
     * Returns the spacing between one label and another on the axis.
     * @return double The spacing between one axis annotation and another.
     * @see #setNumSpacing
     */
    public double getNumSpacing() {
        return numSpacing.value;
    }

    /**
     * Sets whether the annotation spacing is calculated automatically,
     * and passes the flag to the default labels.
     * @param val true if the spacing is calculated automatically.
     * @see #getNumSpacingIsDefault
     */
    public void setNumSpacingIsDefault(boolean val) {
        numSpacing.isDefault = val;
        JCAnno anno_labels = getDefaultLabels();
        if (anno_labels != null) {
            anno_labels.setIncrementIsDefault(val);
        }
        setChanged(true, 2);
    }

    /**
     * Returns a value indicating whether or not the spacing
     * of the axis annotations is calculated automatically.
     * @return boolean true only if both this axis and its default labels
     * 			calculate the spacing automatically.
     * @see #setNumSpacingIsDefault
     */
    public boolean getNumSpacingIsDefault() {
        // Both this axis and its default labels must be automatic. Without default labels, the
        // result is false.
        if (!numSpacing.isDefault) {
            return false;
        }
        // ask the default labels
        JCAnno anno_labels = getDefaultLabels();
        boolean result = false;
        if (anno_labels != null) {
            result = anno_labels.getIncrementIsDefault();
        }
        return result;
    }

    /**
     * Returns the value between major tick marks.
     * @return double
     * @see #setTickSpacing
     * @see #setTickSpacingIsDefault
     */
    public double getTickSpacing() {
        return tickSpacing.value;
    }

    /**
     * Sets the spacing between one tick and another for
     * the default tick annotation.
     * @param val The spacing (in model units) between one axis tick and another.
     * @see #getTickSpacing
     */
    public void setTickSpacing(double val) {
        // Setting a tick spacing switches the axis to annotation ticks.
        tickSpacing.value = val;
        tickSpacing.isDefault = false;
        // if the tickspacing is set, then use the anno ticks
        useAnnoTicks = true;
        // This copies the value only while the number spacing is automatic. setNumSpacing then
        // marks it user-set, so later tick spacings leave it alone.
        if (numSpacing.isDefault) {
            setNumSpacing(val);
        }
        // update default annotation object
        JCAnno anno_ticks = getDefaultTicks();
        if (anno_ticks != null) {
            // A user-set increment on the default ticks is kept.
            if (anno_ticks.incrementValue.isDefault) {
                anno_ticks.incrementValue.value = val;
            }
        }
        setChanged(true, 2);
    }

    /**
     * Sets a value indicating whether or not the tick spacing
     * will be automatically calculated.  Setting it to false makes
     * the axis use the annotation ticks.
     * @param val If it is true, the chart determines the tick spacing.
     * @see #getTickSpacingIsDefault
     */

    public void setTickSpacingIsDefault(boolean val) {
        tickSpacing.isDefault = val;
        // if tickSpacing.isDefault == false then default labels will be used
        useAnnoTicks = !val;
        setChanged(true, 2);
    }

    /**
     * Gets a value indicating if the spacing between major axis ticks is
     * calculated automatically.
     * @return boolean true only if both this axis and its default ticks
     * 			calculate the spacing automatically.
     * @see #setTickSpacingIsDefault
     * @see #setTickSpacing
     * @see #getTickSpacing
     * @see #getNumSpacingIsDefault
     */
    public boolean getTickSpacingIsDefault() {
        // Both flags must be true; with no default ticks, the result is false.
        if (!tickSpacing.isDefault) {
            return false;
        }
        // get the default annotation object
        JCAnno anno_ticks = getDefaultTicks();
        boolean result = false;
        if (anno_ticks != null) {
            result = anno_ticks.getIncrementIsDefault();
        }
        return result;
    }

    /**
     * Returns the step of axis.
     * @return double The Step of axis.
     */
    public double getStep() {
        return step;
    }

    /**
     * Sets custom Axis Label Generator,
     * which provides support to generate custom labels for
     * the axis.
     *
     * @param   labelGenObj The label generator instance to signify how
     *                      to generate custom axis labels.
     */
    public void setLabelGenerator(JCLabelGenerator labelGenObj) {
        if (this.labelGenerator == labelGenObj) {
            return;
        }
        this.labelGenerator = labelGenObj;

        numberLocalization = false;
        setChanged(true, 2);
    }

    /**
     * Retrieves this axis's custom Axis Label Generator instance,
     * if one was used for label generation.
     * @return JCLabelGenerator
     * @see #setLabelGenerator
     */
    public JCLabelGenerator getLabelGenerator() {
        return labelGenerator;
    }

    /**
     * Set the time unit in which times are counted.
     * The default unit is seconds.
     * @param newValue The time unit in which times are counted.
     *       This method accepts the following values:
     *       <BR>JCAxis.SECONDS
     *       <BR>JCAxis.MINUTES
     *       <BR>JCAxis.HOURS
     *       <BR>JCAxis.DAYS
     *       <BR>JCAxis.WEEKS
     *       <BR>JCAxis.MONTHS
     *       <BR>JCAxis.YEARS
     * @see #getTimeUnit
     */
    public void setTimeUnit(long newValue) {
        if (timeUnit == newValue) {
            return;
        }
        if ((newValue != SECONDS) && (newValue != MINUTES)
                && (newValue != HOURS) && (newValue != DAYS)
                && (newValue != WEEKS) && (newValue != MONTHS)
                && (newValue != YEARS)) {
            throw new IllegalArgumentException("Invalid TimeUnit value in JCAxis");
        }
        timeUnit = newValue;
        calcHasTimeExclusions();
        setChanged(true, 2);
    }

    /**
     * Gets the time unit (in milliseconds) in which times are counted.
     * The default unit is seconds.
     * @return long
     * @see #setTimeUnit
     */
    public long getTimeUnit() {
        return timeUnit;
    }

    /**
     * Sets the time base for this axis.  The time base establishes
     * a zero time point on the axis to which all times are references.
     * A null value only clears the isTimeBaseSet flag.
     * @param newValue The time base to use for this axis.
     * @see #getTimeBase
     */
    public void setTimeBase(Date newValue) {
        // A null value clears only the flag. The stored date stays, and no change is reported.
        if (newValue == null) {
            isTimeBaseSet = false;
            return;
        }
        if (this.timeBase != null && this.timeBase.equals(newValue)) {
            return;
        }
        // The date is cloned, so later changes to the caller's Date do not move the axis.
        timeBase = (Date) (newValue.clone());
        isTimeBaseSet = true;
        setChanged(true, 2);
    }

    /**
     * Gets the time base of this axis.
     * When no time base was set, the current time is used.
     * @return Date returns the time base for this axis.
     * @see #setTimeBase
     */
    public Date getTimeBase() {
        // The first call without a base fixes the current time, and every later call returns that
        // same stored Date.
        if (timeBase == null) {
            timeBase = new Date();
        }
        return timeBase;
    }

    /**
     * Returns the date corresponding to the time base as a string.  The
     * time base represents time 0 on the axis.
     * @return String the time base string
     * @see #getTimeBase
     * @see #setTimeBase
     */
    public String timeBaseToString(boolean useUserTimeFormat) {
        JCChartDateFormat f = annoHandler.getDateFormatter();
        String s;
        if (useUserTimeFormat) {
            s = f.timeLabel(timeFormat.value, getTimeBase());
        } else {
            s = f.timeLabel(getTimeBase());
        }
        return s;
    }

    /**
     * Sets the format of a time label.
     * Setting this string implicitly sets the <strong>timeFormatIsDefault</strong>
     * value to false.
     * @param newValue The new format to use for time labels.
     * @see #getTimeFormat
     * @see #setTimeFormatIsDefault
     */
    public void setTimeFormat(String newValue) {
        setTimeFormat(newValue, true);
    }

    public void setTimeFormat(String newValue, boolean repaintNow) {
        // The value is marked user-set even when it is unchanged; the call then returns without
        // reporting a change.
        timeFormat.isDefault = false;
        if (timeFormat.value != null) {
            if (timeFormat.value.equals(newValue)) {
                return;
            }
        }
        timeFormat.value = newValue;
        if (repaintNow) {
            setChanged(true, 2);
        }
    }

    /**
     * Returns the format a time label is to use.
     * @return String
     * @see #setTimeFormat(String)
     *
     */
    public String getTimeFormat() {
        return timeFormat.value;
    }

    /**
     * Value to use to indicate whether or not the user set the time format.
     * @param flag true if the time format is not user-set.
     * @see #getTimeFormatIsDefault
     * @see #setTimeFormat(String)
     */
    public void setTimeFormatIsDefault(boolean flag) {
        setTimeFormatIsDefault(flag, true);
    }

    public void setTimeFormatIsDefault(boolean flag, boolean repaintNow) {
        if (timeFormat.isDefault == flag) {
            return;
        }
        timeFormat.isDefault = flag;
        if (repaintNow) {
            setChanged(true, 2);
        }
    }

    /**
     * This value indicates whether or not a user
     * provided the format for time labels.
     * @return boolean
     * @see #setTimeFormatIsDefault
     */
    public boolean getTimeFormatIsDefault() {
        return timeFormat.isDefault;
    }

    /**
     * Sets the orientation of the axis.  This also sets the internal
     * orientation used for drawing.
     * @param val true for a vertical axis.
     * @see #isVertical
     */
    public void setVertical(boolean val) {
        if (this.vertical == val) {
            return;
        }

        vertical = val;
        i_vertical = val;
        setChanged(true, 2);
    }

    protected void setVerticalInternal(boolean val) {
        // This changes only the orientation used for layout and drawing. vertical keeps the user
        // setting, and no change is reported.
        if (this.i_vertical == val) {
            return;
        }
        i_vertical = val;
    }


    /**
     * Returns true if the axis is vertical;
     * otherwise it returns false.
     * @return boolean
     * @see #setVertical
     * @see #setVerticalInternal
     */
    public boolean isVertical() {
        return vertical;
    }

    /**
     * Sets the number of pixels between the tick mark associated
     * with an annotation and that annotation.
     * @param newGap The number of pixels between the tick mark associated
     * 				with an annotation and that annotation.
     * @see #getGap
     */
    public void setGap(int newGap) {
        if (gap == newGap) {
            return;
        }

        gap = newGap;
        setChanged(true, 2);
    }

    /**
     * Returns the number of pixels between the tick mark associated
     * with an annotation and that annotation.
     * @return int The gap between a tick and its annotation.
     * @see #setGap
     */
    public int getGap() {
        return gap;
    }

    /**
     * Determines whether or not overlapping annotations
     * will be omitted.
     * @param allow true to drop overlapping labels.
     * @see #getDropOverlappingLabels
     */
    public void setDropOverlappingLabels(boolean allow) {
        AnnotationHandler annoHandler = getAnnotationHandler();
        if (annoHandler.dropOverlappingLabels == allow) {
            return;
        }
        annoHandler.dropOverlappingLabels = allow;
        setChanged(true, 2);

    }

    /**
     * See setDropOverlappingLabels.
     * @return boolean <strong>true</strong> if overlapping labels are dropped.
     * @see #setDropOverlappingLabels
     */
    public boolean getDropOverlappingLabels() {
        return getAnnotationHandler().dropOverlappingLabels;
    }


    /**
     * Internal method for getValueLabel().
     */
    private JCValueLabel getValueLabel(Vector<JCValueLabel> valueLabels, double value) {
        if (valueLabels == null) {
            return null;
        }
        JCValueLabel result = null;
        double bestDiff = Double.MAX_VALUE;
        for (int ii = 0; ii < valueLabels.size(); ii++) {
            JCValueLabel thisLabel = valueLabels.elementAt(ii);
            // An exact match wins at once. Among equal distances the earlier label is kept,
            // because the test is strict. For example, 2 against [1, 3] gives the label for 1.
            if (value == thisLabel.value) {
                result = thisLabel;
                break;
            }
            double thisDiff = Math.abs(value - thisLabel.value);
            if (thisDiff < bestDiff) {
                result = thisLabel;
                bestDiff = thisDiff;
            }
        }
        return result;
    }

    /**
     * Get the user provided JCValueLabel whose value is closest to the <b>value</b>.
     */
    public JCValueLabel getValueLabel(double value) {
        return getValueLabel(annoHandler.userValueLabels, value);
    }

    /**
     * Get the generated JCValueLabel whose value is closest to the <b>value</b>.
     */
    public JCValueLabel getGeneratedValueLabel(double value) {
        return getValueLabel(annoHandler.valueLabels, value);
    }

    /**
     * Add a value label to this axis, in order of value.  A label with
     * the same value is replaced.
     * @see #removeValueLabel
     */
    public void addValueLabel(JCValueLabel valueLabel) {
        // The labels must already be sorted by value and the list must not be null. A label with
        // an equal value is replaced; otherwise the new label goes before the first larger one.
        // For example, adding 4 to [1, 3, 5] inserts it at index 2, while adding 3 replaces the
        // existing 3.
        int foundPos = -1;
        int insertPos = -1;
        // are we replacing the value ??
        for (int ii = 0; ii < annoHandler.userValueLabels.size(); ii++) {
            JCValueLabel val = annoHandler.userValueLabels.elementAt(ii);
            if (val.value > valueLabel.value && insertPos < 0) {
                insertPos = ii;
                break;
            }
            if (val.value == valueLabel.value) {
                foundPos = ii;
                break;
            }
        }
        if (foundPos >= 0) {
            annoHandler.userValueLabels.setElementAt(valueLabel, foundPos);
        } else if (insertPos >= 0) {
            annoHandler.userValueLabels.insertElementAt(valueLabel, insertPos);
        } else {
            annoHandler.userValueLabels.addElement(valueLabel);
        }
        valueLabel.setParent(this);
        setChanged(true, 2);
    }

    /**
     * Remove a user provided value label from this axis.
     * @see #addValueLabel
     */
    public void removeValueLabel(int index) {
        // Vector.remove throws for an index out of range.
        annoHandler.userValueLabels.remove(index);
        setChanged(true, 2);
    }

/**
 * Gets the JCValueLabel objects defined by the user.
 * @return JCValueLabel[] the array of value labels contained by the axis, or null if there are none.
 */
    public JCValueLabel[] getValueLabels() {
        // An empty list is returned as null, not as an empty array.
        if (annoHandler.userValueLabels == null || annoHandler.userValueLabels.size() == 0) {
            return null;
        }
        JCValueLabel[] array = new JCValueLabel[annoHandler.userValueLabels.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = (JCValueLabel) annoHandler.userValueLabels.elementAt(i);
        }
        return array;
    }

    /**
     * This is the handler's live vector; changes to it are not reported through setChanged.
     */
    public Vector<JCValueLabel> getUserValueLabels() {
        return annoHandler.userValueLabels;
    }

    public JCValueLabel[] getGeneratedValueLabels() {
        if (annoHandler.valueLabels == null || annoHandler.valueLabels.size() == 0) {
            return null;
        }
        JCValueLabel[] array = new JCValueLabel[annoHandler.valueLabels.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = (JCValueLabel) annoHandler.valueLabels.elementAt(i);
        }
        return array;
    }

    /**
     * Sets the users defined JCValueLabel objects.
     */
    public void setValueLabels(JCValueLabel[] userValueLabels) {
        // The list is replaced before the null check, so a null array clears all user labels
        // without marking the axis changed. Null elements are kept as given.
        annoHandler.userValueLabels = new Vector<JCValueLabel>();
        if (userValueLabels == null) {
            return;
        }
        for (JCValueLabel userValueLabel : userValueLabels) {
            if (userValueLabel != null) {
                userValueLabel.setParent(this);
            }
            annoHandler.userValueLabels.addElement(userValueLabel);
        }
        annoHandler.sortValueLabels();
        setChanged(true, 2);
    }

    public JCValueLabel getValueLabels(int index) {
        Vector userValueLabels = annoHandler.userValueLabels;
        if (userValueLabels == null || userValueLabels.size() == 0) {
            return null;
        }
        // An index out of range gives null rather than an exception.
        if (index < 0 || index >= userValueLabels.size()) {
            return null;
        }
        return (JCValueLabel) userValueLabels.elementAt(index);
    }

    public JCValueLabel getGeneratedValueLabels(int index) {
        Vector valueLabels = annoHandler.valueLabels;
        if (valueLabels == null || valueLabels.size() == 0) {
            return null;
        }
        if (index < 0 || index >= valueLabels.size()) {
            return null;
        }
        return (JCValueLabel) valueLabels.elementAt(index);
    }

    /**
     * Sets the user defined value label at the given index.
     * An index equal to the number of labels appends the label.
     */
    public void setValueLabels(int index, JCValueLabel x) {
        if (annoHandler.userValueLabels == null) {
            annoHandler.userValueLabels = new Vector<JCValueLabel>();
        }
        // An index equal to the list size appends an entry at the end of the list;
        // a greater index is an error.
        if (index < 0 || index > annoHandler.userValueLabels.size()) {
            throw new IllegalArgumentException("Invalid ValueLabels index in JCAxis");
        } else {
            if (x != null) {
                x.setParent(this);
            }
            if (index < annoHandler.userValueLabels.size()) {
                annoHandler.userValueLabels.setElementAt(x, index);
            } else {
                annoHandler.userValueLabels.insertElementAt(x, index);
            }
            setChanged(true, 2);
        }
    }

    /**
     * Returns the axis name, or a generated description if it has none.
     * @return string
     */
    @Override
    public String toString() {
        String t;
        t = getName();
        String str = JCChartBundle.string("com.klg.jclass.chart.Key141", locale);
        String dimension = i_vertical
                ? JCChartBundle.string("com.klg.jclass.chart.Key147", locale)
                : JCChartBundle.string("com.klg.jclass.chart.Key44", locale);
        String axis = JCChartBundle.string("com.klg.jclass.chart.Key6", locale);
        String axs = str + dimension + " " + axis;
        return (t == null) ? axs : t;
    }

    /* *****************************************************************
     *                 Overridden or Implemented Methods               *
     *******************************************************************/

    /**
     * Converts the specified data value into its representation as an
     * x or y pixel location for the axis.
     * @param value The data value to convert to the axis x or y pixel location.
     * @return int The pixel representation of the specified value.
     * @see #toData
     */
    public int toPixel(double value) {
        return toPixelInternal(value, AxisHandler.ClusterAdjustment.NONE);
    }

    protected int toPixelInternal(double value, AxisHandler.ClusterAdjustment mode) {
        AxisHandler ah = getAxisHandler();
        if (ah instanceof RectangularChartAxisHandler) {
            return ((RectangularChartAxisHandler) ah).toPixelInternal(value, mode);
        } else {
            // Integer.MAX_VALUE marks a value that cannot be mapped, which happens when the axis
            // uses a circular handler.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Converts the specified data value into its representation
     * as an x or y pixel location for the axis using floating-point precision.
     * For non-rectangular axes Double.MAX_VALUE is returned.
     * @param value The data value to convert to the axis x or y pixel location.
     * @return double The pixel representation of the specified value.
     */
    public double toPixelDouble(double value) {
        AxisHandler ah = getAxisHandler();
        if (ah instanceof RectangularChartAxisHandler) {
            return ((RectangularChartAxisHandler) ah).toPixelDouble(value);
        } else {
            return Double.MAX_VALUE;
        }
    }

    /**
     * Converts the specified polar or radar angle and distance
     * into its representation as a Point on the plot.
     * @param angleValue The angle value.
     * @param distValue The distance from the center point.
     * @param lims  Passed on to the circular axis handler.
     * @return a Point, or null if this is not a polar or radar axis.
     * @see #toDataPolar
     * @see #toPixel(double)
     */

    public Point toPixelPolar(double angleValue, double distValue, boolean lims) {
        // the vertical axis holds the circular axis handler
        Point pixPt = null;
        AxisHandler ah = null;

        if (i_vertical) {
            ah = getAxisHandler();
        } else if (otherAxis != null) {
            ah = otherAxis.getAxisHandler();
        }


        if (ah instanceof CircularChartAxisHandler) {
            pixPt = ((CircularChartAxisHandler) ah).toPixelPolar(angleValue, distValue, lims);
        }

        return pixPt;
    }

    /**
     * Scales the specified data distance into a pixel distance using the
     * scale of the vertical axis.
     * @param dataVal    Data value of the item.
     * @return double The scaled value.
     */

    protected double applyDataToPixelScaling(double dataVal) {
        // Double.MAX_VALUE is returned when a horizontal axis has no other axis to borrow the
        // scale from.
        double scaledValue = Double.MAX_VALUE;
        if (i_vertical) {
            scaledValue = getAxisHandler().scale * dataVal;
        } else if (otherAxis != null) {
            scaledValue = otherAxis.getAxisHandler().scale * dataVal;
        }
        return scaledValue;
    }

    protected double applyPixelToDataScaling(double pixVal) {
        double scaledValue = Double.MAX_VALUE;
        if (i_vertical) {
            scaledValue = pixVal / getAxisHandler().scale;
        } else if (otherAxis != null) {
            scaledValue = pixVal / otherAxis.getAxisHandler().scale;
        }
        return scaledValue;
    }


    /**
     * Converts the specified data value into its representation as an
     * x or y pixel location for the axis, shifted by the 3D depth
     * depending on the plane of the axis and the trough flag.
     * @param value The data value to convert to the axis x or y pixel location.
     * @param trough true if the value belongs to the trough.
     * @return int The pixel representation of the specified value.
     * @see #toData(int)
     */
    public int toPixel(double value, boolean trough) {
        return toPixelInternal(value, trough, AxisHandler.ClusterAdjustment.NONE);
    }

    protected int toPixelInternal(double value, boolean trough, AxisHandler.ClusterAdjustment mode) {
        // The 3D depth moves front-plane values forward and back-plane trough values backward. For
        // example, with deltaX = 10 a front-plane pixel of 100 becomes 110, and a back-plane
        // trough pixel becomes 90.
        int inset = 0;
        if (chartArea != null) {
            inset = i_vertical ? chartArea.getDeltaY() : chartArea.getDeltaX();
        }


        if (frontPlane && !trough) {
            return toPixelInternal(value, mode) + inset;
        } else if (!frontPlane && trough) {
            return toPixelInternal(value, mode) - inset;
        } else {
            return toPixelInternal(value, mode);
        }
    }

    /**
     * Converts the specified data value into its representation as an
     * x or y pixel location for the axis using floating-point precision,
     * shifted by the 3D depth depending on the plane of the axis and the
     * trough flag.
     * @param value The data value to convert to the axis x or y pixel location.
     * @param trough true if the value belongs to the trough.
     * @return double The pixel representation of the specified value.
     */
    public double toPixelDouble(double value, boolean trough) {
        int inset = 0;
        if (chartArea != null) {
            inset = i_vertical ? chartArea.getDeltaY() : chartArea.getDeltaX();
        }

        if (frontPlane && !trough) {
            return toPixelDouble(value) + inset;
        } else if (!frontPlane && trough) {
            return toPixelDouble(value) - inset;
        } else {
            return toPixelDouble(value);
        }
    }

    /**
     * Converts the specified pixel location for this axis into
     * its data value.
     * @param pixel The pixel location along the axis.
     * @return double The x or y value for the given pixel location.
     * @see #toData(int, boolean)
     * @see #toPixel(double)
     */
    public double toData(int pixel) {
        AxisHandler ah = getAxisHandler();
        if (ah instanceof RectangularChartAxisHandler) {
            return ((RectangularChartAxisHandler) ah).toData(pixel);
        } else {
            return Double.MAX_VALUE;
        }
    }

    /**
     * Converts the specified pixel location for this axis into
     * its data value, taking the 3D depth into account.
     * @param pixel The pixel location along the axis.
     * @param trough true if the pixel belongs to the trough.
     * @return double The x or y value for the given pixel location.
     * @see #toData(int)
     * @see #toPixel(double, boolean)
     */
    public double toData(int pixel, boolean trough) {
        int inset = 0;
        if (chartArea != null) {
            inset = i_vertical ? chartArea.getDeltaY() : chartArea.getDeltaX();
        }

        // This is the inverse of toPixel(double, boolean). With deltaX = 10, front-plane pixel 110
        // maps back through toData(100).
        if (frontPlane && !trough) {
            return toData(pixel - inset);
        } else if (!frontPlane && trough) {
            return toData(pixel + inset);
        } else {
            return toData(pixel);
        }
    }

    /**
     * Converts the specified pixel xy pair into
     * the polar or radar coordinate.
     * @param xpos    X  location of the position to use.
     * @param ypos    Y  location of the position to use.
     * @return JCDataCoord The coordinate, or null if this is not a polar or radar axis.
     * @see #toPixelPolar
     */
    public JCDataCoord toDataPolar(int xpos, int ypos) {
        // the vertical axis holds the circular axis handler
        JCDataCoord dataCoord = null;
        AxisHandler ah = null;
        if (i_vertical) {
            ah = getAxisHandler();
        } else if (otherAxis != null) {
            ah = otherAxis.getAxisHandler();
        }
        if (ah instanceof CircularChartAxisHandler) {
            dataCoord = ((CircularChartAxisHandler) ah).toDataPolar(xpos, ypos);
        }
        return dataCoord;
    }

    @Override
    public void draw(Graphics g) {
        if (!visible) {
            return;
        }

        if (g == null) {
            return;
        }
        DefineShape defShp = null;

        if (g instanceof DefineShape) {
            defShp = (DefineShape) g;
            defShp.beginShape();
        }

        // drawAnnotationsAndTitle reads axisDrawn, so draw must run first. An anchored axis lying
        // outside the plot area sets it to false, and its annotations and title are then skipped
        // unless forceDraw is set.
        axisDrawn = false;
        if (i_vertical) {
            axisDrawn = drawVertical(g);
        } else {
            axisDrawn = drawHorizontal(g);
        }

        if (defShp != null) {
            defShp.endShape(true);
        }
    }

    public void drawAnnotationsAndTitle(Graphics g) {
        drawAnnotationsAndTitle(g, true, true, false /*forceDraw*/);
    }

    public void drawAnnotationsAndTitle(Graphics g, boolean drawAnno, boolean drawTitle, boolean forceDraw) {
        if (!visible || (!drawAnno && !drawTitle)) {
            return;
        }
        Graphics newg = null;
        if (g == null) {
            newg = null;
        } else {
            // Annotations and the title draw on a copy of the graphics, so colour or clip changes
            // they make do not reach the caller. The copy is disposed at the end.
            newg = g.create();
        }

        if (axisDrawn || forceDraw) {
            if (drawAnno) {
                annoHandler.draw(newg);
            }
            if (drawTitle) {
                // The title is never drawn for polar or radar charts.
                if (title != null && !isPolar() && !isRadar()) {
                    title.draw(newg);
                }
            }
        }

        if (newg != null) {
            newg.dispose();
        }
    }

    /**
     * Sets the location and size of the JCAxis.
     * @param x      the x-coordinate of the origin.
     * @param y      the y-coordinate of the origin.
     * @param width  the new width of the chart axis.
     * @param height the new height of the chart axis.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Unchanged bounds skip the recalculation.
        if (getLeft() == x &&
                getTop() == y &&
                getWidth() == width &&
                getHeight() == height) {
            return;
        }

        super.setBounds(x, y, width, height);
        setChanged(true, 2, false);
        calcTransformation();
    }

    protected boolean isTimelineAbscissa() {
        JCChart chart = getParentChart();
        List<ChartDataView> dataViews = chart.getOriginalDataView();
        if (dataViews != null) {
            for (ChartDataView view : dataViews) {
                // 13 is the timeline chart type
                if (view.getXAxis() == this && view.getChartType() == 13) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isTimelineOrdinateAxis() {
        JCChart chart = getParentChart();
        List<ChartDataView> dataViews = chart.getOriginalDataView();
        if (dataViews != null) {
            for (ChartDataView view : dataViews) {
                if (view.getYAxis() == this && view.getChartType() == 13) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void recalc() {
        // initialize the fTimelineAxis fields
        fTimelineXAxis = isTimelineAbscissa();
        fTimelineYAxis = isTimelineOrdinateAxis();
        setChanged(false, 0, false);
    }


    /* *****************************************************************
     *                          PACKAGE METHODS                        *
     *******************************************************************/


    public double dateToValue(Date d) {
        // makes sure a time base exists
        getTimeBase();
        return annoHandler.timeToData(d, timeUnit);
    }

    public Date valueToDate(double val) {
        getTimeBase();
        return annoHandler.dataToTime(val, timeUnit);
    }


    protected void preDrawCalc() {
        if (!visible) {
            return;
        }

        // The side plane is a closed five-point polygon: the axis line, then the same line shifted
        // by the 3D depth. For example, a vertical axis at x 50 with top 20, height 200 and depth
        // (10, -10) gives (50,220), (50,20), (60,10), (60,210) and (50,220).
        if (isBar() && is3D()) {

            int xpts[] = new int[5];
            int ypts[] = new int[5];

            if (i_vertical) {
                xpts[0] = xpts[1] = linePosition();

                ypts[0] = getTop() + getHeight();
                ypts[1] = getTop();

                xpts[3] = xpts[2] = xpts[1] + chartArea.getDeltaX();
                ypts[2] = ypts[1] + chartArea.getDeltaY();
                ypts[3] = ypts[0] + chartArea.getDeltaY();
            } else {
                xpts[0] = getLeft() + getWidth();
                xpts[1] = getLeft();

                ypts[0] = ypts[1] = linePosition();

                xpts[2] = xpts[1] + chartArea.getDeltaX();
                ypts[2] = ypts[3] = ypts[1] + chartArea.getDeltaY();

                xpts[3] = xpts[0] + chartArea.getDeltaX();
            }

            xpts[4] = xpts[0];
            ypts[4] = ypts[0];

            sideplane = new Polygon();
            for (int i = 0; i < 5; i++) {
                sideplane.addPoint(xpts[i], ypts[i]);
            }
        }
    }

    /**
     * sideplane is built by preDrawCalc, which must run before this for a 3D bar axis.
     */
    protected void preDraw(Graphics g, boolean front, boolean left) {
        if (!visible) {
            return;
        }

        if (isBar() && is3D()) {
            Color c = null;
            PlotArea pa = chartArea.getPlotArea();
            if (pa.isOpaque()) {
                if (chartArea.isOpaque() && pa.getOpaqueIsDefault()) {
                    c = chartArea.getBackground();
                } else {
                    c = pa.getBackground();
                }
            } else {
                // use the background of the first opaque ancestor
                Component comp = chartArea;
                // This walks up to the first opaque Swing ancestor. The background of a non-Swing
                // ancestor is used whether or not it is opaque.
                while (comp != null && comp instanceof JComponent
                        && !comp.isOpaque()) {
                    comp = comp.getParent();
                }
                if (comp != null && comp instanceof JComponent
                        && comp.isOpaque()) {
                    c = comp.getBackground();
                } else if (comp != null && !(comp instanceof JComponent)) {
                    c = comp.getBackground();
                }
            }
            // When no background colour can be found, no side plane is filled.
            if (c == null) {
                return;
            }

            JCFillStyle fs = new JCFillStyle(c, 1);

            if (front) {
                // A depth of zero or less across the axis gets the highlight shade; a positive
                // depth gets the shadow shade.
                if ((!i_vertical && (chartArea.getDeltaY() <= 0)) ||
                        (i_vertical && (chartArea.getDeltaX() <= 0))) {
                    fs.fillPolygonHighlight(g, sideplane);
                } else {
                    fs.fillPolygonShadow(g, sideplane);
                }
            } else {
                // Back side planes are cut off at the other axis's line, or at 0 when there is no
                // other axis.
                int pos = (otherAxis != null) ? otherAxis.linePosition() : 0;

                if (left) {
                    // The Polygon constructor copies the point arrays, so editing tmp leaves
                    // sideplane unchanged for later draws.
                    Polygon tmp = new Polygon(sideplane.xpoints, sideplane.ypoints, sideplane.npoints);
                    if (i_vertical) {
                        tmp.ypoints[1] = pos;
                        tmp.ypoints[2] = pos + chartArea.getDeltaY();
                    } else {
                        tmp.xpoints[0] = pos;
                        tmp.xpoints[4] = pos;
                        tmp.xpoints[3] = pos + chartArea.getDeltaX();
                    }
                    if ((!i_vertical && (chartArea.getDeltaY() <= 0)) ||
                            (i_vertical && (chartArea.getDeltaX() <= 0))) {
                        fs.fillPolygonHighlight(g, tmp);
                    } else {
                        fs.fillPolygonShadow(g, tmp);
                    }
                } else {
                    Polygon tmp = new Polygon(sideplane.xpoints, sideplane.ypoints, sideplane.npoints);
                    if (i_vertical) {
                        tmp.ypoints[0] = pos;
                        tmp.ypoints[4] = pos;
                        tmp.ypoints[3] = pos + chartArea.getDeltaY();
                    } else {
                        tmp.xpoints[1] = pos;
                        tmp.xpoints[2] = pos + chartArea.getDeltaX();
                    }
                    if ((!i_vertical && (chartArea.getDeltaY() <= 0)) ||
                            (i_vertical && (chartArea.getDeltaX() <= 0))) {
                        fs.fillPolygonHighlight(g, tmp);
                    } else {
                        fs.fillPolygonShadow(g, tmp);
                    }
                }
            }
        }
    }

    protected void preDrawOutlineTrough(Graphics g) {
        if (!visible) {
            return;
        }
        if (isBar() && is3D()) {
            Rectangle r = g.getClipBounds();
            // The clip is widened by one pixel on every side so the outline on the edge is not cut
            // off. It is restored after drawing.
            g.setClip(r.x - 1, r.y - 1, r.width + 2, r.height + 2);
            JCFillStyle tfs = new JCFillStyle(chartArea.getPlotArea().getBackground(), 1);
            tfs.drawOutlinePolygon(g, sideplane, getForeground());
            g.setClip(r.x, r.y, r.width, r.height);
        }
    }

    protected void postDrawOutlineTrough(Graphics g, int where) {

        if (!visible) {
            return;
        }

        if (isBar() && is3D() && sideplane != null) {
            Rectangle r = g.getClipBounds();
            g.setClip(r.x - 1, r.y - 1, r.width + 2, r.height + 2);

            JCFillStyle tfs = new JCFillStyle(chartArea.getPlotArea().getBackground(), 1);

            // For an axis across the main direction, the meaning of the left and right trough
            // flags is swapped, and reversal swaps them again. Edge 1-2 or edge 3-4 of the side
            // plane is outlined accordingly.
            boolean orthoAxis = ((isPrimary && i_vertical) || ((!isPrimary && !i_vertical)));
            boolean reversed = isReversed();

            if ((!orthoAxis && !reversed && (where & TROUGH_LEFT) != 0) ||
                    (!orthoAxis && reversed && (where & TROUGH_RIGHT) != 0) ||
                    (orthoAxis && !reversed && (where & TROUGH_RIGHT) != 0) ||
                    (orthoAxis && reversed && (where & TROUGH_LEFT) != 0)) {
                tfs.drawOutlineLine(g, sideplane, 1, 2, getForeground());
            }


            if ((!orthoAxis && !reversed && (where & TROUGH_RIGHT) != 0) ||
                    (!orthoAxis && reversed && (where & TROUGH_LEFT) != 0) ||
                    (orthoAxis && !reversed && (where & TROUGH_LEFT) != 0) ||
                    (orthoAxis && reversed && (where & TROUGH_RIGHT) != 0)) {
                tfs.drawOutlineLine(g, sideplane, 3, 4, getForeground());
            }

            g.setClip(r.x, r.y, r.width, r.height);


        }
    }

    protected void clearLimits() {
        dataLimits = null;    // establish new limits each scaling.
        originalDataLimits = null;
    }

    protected void setLimits(MinMax p) {
        if (dataLimits == null) {
            dataLimits = new MinMax();
        }
        dataLimits.union(p);
        // A union whose min ends above its max is treated as having no limits.
        if (dataLimits.min > dataLimits.max) {
            dataLimits = null;
        }
    }

    protected void setOriginalLimits(MinMax p) {
        if (originalDataLimits == null) {
            originalDataLimits = new MinMax();
        }
        originalDataLimits.union(p);
        if (originalDataLimits.min > originalDataLimits.max) {
            originalDataLimits = null;
        }
    }


    protected void setInitialSize() {
        if (i_vertical) {
            setBounds(0, 0, 30, chartArea.getSize().height);
        } else {
            setBounds(0, chartArea.getSize().height - 30, chartArea.getSize().width, 30);
        }
    }

    /**
     * Returns true if this axis is the abscissa and associated
     * with the time line plot.
     * @return boolean
     */
    public boolean isTimelineXAxis() {
        return fTimelineXAxis;
    }

    /**
     * Returns true if this axis is the ordinate and associated
     * with the time line plot.
     * @return boolean
     */
    public boolean isTimelineYAxis() {
        return fTimelineYAxis;
    }

    protected void calcAxisParams(boolean broadcast) {
        setInitialSize();

        // assume no chart type until you get one!
        chartType = -1;

        JCAxis realAxis = this;
        // An axis built from another axis's formula takes its chart type and other axis from the
        // originator's data views. It is never primary, and bar views do not set hasBar for it.
        boolean originated = (formula != null && formula.getOriginator() != null);
        if (originated) {
            realAxis = formula.getOriginator();
        }

        hasBar = false;

        boolean foundSetting = false;

        List<ChartDataView> dataViews = getParentChart().getOriginalDataView();
        for (ChartDataView temp : dataViews) {
            usingDoublePixels = temp.isUsingDoublePixels();
            if (temp.getXAxis() == realAxis) {
                int chType = temp.getChartType();
                // The first data view that uses the axis sets chartType, isPrimary and otherAxis.
                // Within one view, the x axis is tested before the y axis.
                if (!foundSetting) {
                    // the first data view using this axis determines the chart type
                    chartType = chType;
                    isPrimary = !originated;
                    otherAxis = temp.getYAxis();
                    foundSetting = true;
                }
                // 9 and 10 are the bar chart types; only user axes count
                if (!originated && (chType == 9
                        || chType == 10)) {
                    hasBar = true;
                }
            }
            if (temp.getYAxis() == realAxis) {
                int chType = temp.getChartType();
                if (!foundSetting) {
                    chartType = chType;
                    isPrimary = false;
                    otherAxis = temp.getXAxis();
                    foundSetting = true;
                }
                if (!originated && (chType == 9
                        || chType == 10)) {
                    hasBar = true;
                }
            }
        } // End Data View

        // The axis sits on the front plane when it carries a bar chart or the chart is 2D. The
        // handler's parameters are calculated only after chartType is known, because
        // getAxisHandler picks the handler kind from chartType.
        frontPlane = (hasBar | !is3D());
        getAxisHandler().calcParams();

        // recalc refreshes the timeline flags that isReversed and getAnnotationRotation read.
        recalc();
    }

    protected void checkAnnotations() {
        if (!visible) {
            return;
        }
        annoHandler.checkAnnotations();
    }

    protected void calcAnchors() {
        if (!visible) {
            return;
        }
        annoHandler.calcAnchor();
        // title is set in init and setTitle ignores null, so it is never null here.
        if (title.visible) {
            title.recalc(true);
            title.fixPlacement(this);
        }
    }

    protected void calcAnnotationExtents() {
        calcAnnotationExtents(false);
    }

    protected void calcAnnotationExtents(boolean inMultiAxis) {
        annoHandler.calcAnnotationExtents(annoList, inMultiAxis);
    }


    protected boolean isRightSide() {
        boolean oReversed = false;
        if (otherAxis != null) {
            oReversed = otherAxis.isReversed();
        }

        // When the other axis is reversed, MIN and MAX swap sides.
        if (i_vertical && (((annoHandler.realPlacement == MAX) && !oReversed)
                || ((annoHandler.realPlacement == MIN) && oReversed))) {
            return true;
        }
        return false;
    }


    protected boolean isLeftSide() {
        boolean oReversed = false;
        if (otherAxis != null) {
            oReversed = otherAxis.isReversed();
        }

        if (i_vertical && (((annoHandler.realPlacement == MIN) && !oReversed)
                || ((annoHandler.realPlacement == MAX) && oReversed))) {
            return true;
        }
        return false;
    }

    protected boolean isBottomSide() {
        boolean oReversed = false;
        if (otherAxis != null) {
            oReversed = otherAxis.isReversed();
        }

        if (!i_vertical && (((annoHandler.realPlacement == MIN) && !oReversed)
                || ((annoHandler.realPlacement == MAX) && oReversed))) {
            return true;
        }
        return false;
    }

    protected boolean isTopSide() {
        boolean oReversed = false;
        if (otherAxis != null) {
            oReversed = otherAxis.isReversed();
        }

        if (!i_vertical && (((annoHandler.realPlacement == MAX) && !oReversed)
                || ((annoHandler.realPlacement == MIN) && oReversed))) {
            return true;
        }
        return false;
    }

    protected void adjustForOrthoExtent() {
        if (!visible) {
            return;
        }

        if ((annoHandler.realPlacement == MAX)
                || (annoHandler.realPlacement == MIN)) {
            return;
        }

        if (placementAxis == null) {
            return;
        }

        // Vertical axis treatment
        Rectangle plotRect = chartArea.getPlotRect();
        Rectangle chartrect = chartArea.getChartAreaRect();
        if (i_vertical) {
            int position;
            if (annoHandler.realPlacement == VALUE_ANCHORED) {
                position = placementAxis.toPixel(placementLocation);
            } else {
                position = placementAxis.toPixel(placementAxis.origin.value);
            }

            // When the anchor pixel lies outside the placement axis, the plot is not trimmed.
            if (position < placementAxis.getLeft() || position > placementAxis.getLeft() + placementAxis.getWidth()) {
                return;
            }

            // If the annotations reach past the left edge of the chart area, the plot is narrowed
            // and moved right, but only while its left side is automatic. For example, position 20
            // with an extent of 35 gives diff 15, so the width shrinks by 15 and x grows by 15.
            // The axis is sized to its extent in either case.
            if (position < annoHandler.extents.ortho) {
                // trim the plot area so that the axis is visible
                if (chartArea.getPlotArea().getLeftIsDefault()) {
                    int diff = annoHandler.extents.ortho - position;
                    plotRect.width -= diff;
                    plotRect.x += diff;
                }
                setSize(annoHandler.extents.ortho, getHeight());
            } else {
                if ((chartrect.width - position) < annoHandler.extents.ortho) {
                    // trim the right side of the plot area
                    if (chartArea.getPlotArea().getRightIsDefault()) {
                        int diff = annoHandler.extents.ortho - (chartrect.width - position);
                        plotRect.width -= diff;
                    }
                    setSize(annoHandler.extents.ortho, getHeight());
                }
            }
        } else {
            // Horizontal axis treatment
            int position;

            if (annoHandler.realPlacement == VALUE_ANCHORED) {
                position = placementAxis.toPixel(placementLocation);
            } else {
                position = placementAxis.toPixel(placementAxis.origin.value);
            }

            if (position < placementAxis.getTop() || position > placementAxis.getTop() + placementAxis.getHeight()) {
                return;
            }

            // This is the horizontal counterpart of the trim above: the bottom edge is checked
            // first, then the top. Each is trimmed only while that side of the plot area is
            // automatic.
            if ((chartrect.height - position) < annoHandler.extents.ortho) {
                // trim the bottom of the plot area
                if (chartArea.getPlotArea().getBottomIsDefault()) {
                    int diff = annoHandler.extents.ortho - (chartrect.height - position);
                    plotRect.height -= diff;
                }
                setSize(getWidth(), annoHandler.extents.ortho);
            } else {
                if (position < annoHandler.extents.ortho) {
                    // trim the top of the plot area
                    if (chartArea.getPlotArea().getTopIsDefault()) {
                        int diff = annoHandler.extents.ortho - position;
                        plotRect.height -= diff;
                        plotRect.y += diff;
                    }
                    setSize(getWidth(), annoHandler.extents.ortho);
                }
            }
        }
    }


    /* *****************************************************************
     *                               POLAR                             *
     *******************************************************************/

    protected void setPolarAxisParams(PolarAxisParams params) {
        polarAxisParams = params;
    }

    protected PolarAxisParams getPolarAxisParams() {
        return polarAxisParams;
    }

    protected void layoutPolarAxis() {
        if (!(isPolar() || isRadar())) {
            return;
        }
        Rectangle r = chartArea.getChartAreaRect();

        double width = r.width;
        double height = r.height;
        double fillPercent = .95;

        if (isRadar() && !polarAxisParams.isCircularGrid()) {
            // a webbed radar grid may extend further
            fillPercent = 1.414;
        }
        // For example, a 400 x 300 area gives a radius of 300 * 0.95 / 2 = 142.5. A webbed radar
        // grid gives 300 * 1.414 / 2 = 212.1.
        double radius = Math.min(width, height) * fillPercent / 2.0;
        // A change under one pixel keeps the old radius and skips another chartArea.recalc().
        if (Math.abs(polarAxisParams.radius - radius) < 1) {
            return;
        }
        polarAxisParams.radius = radius;
        polarAxisParams.xCenter = r.x + width / 2.0;
        polarAxisParams.yCenter = r.y + height / 2.0;
        chartArea.recalc();
    }

    protected void adjustCenterAndRadius(int xdiff, int ydiff, int rdiff) {
        polarAxisParams.xCenter += xdiff;
        polarAxisParams.yCenter += ydiff;
        polarAxisParams.radius += rdiff;
        getAxisHandler().calcTransformation();
    }

    protected AnnoBoundsInfo getPolarAnnotationBounds() {
        AnnotationHandler ah = getAnnotationHandler();
        AnnoBoundsInfo info = null;
        if (ah instanceof CircularChartAnnoHandler) {
            CircularChartAnnoHandler cah = (CircularChartAnnoHandler) ah;
            info = cah.getPolarAnnotationBounds();
        }
        return info;
    }
    protected int getThetaAxisLabelOffset() {
        if(i_vertical) {
           return ((CircularChartAnnoHandler)otherAxis.getAnnotationHandler()).thetaAxisLabelOffset;
        } else {
           return ((CircularChartAnnoHandler)getAnnotationHandler()).thetaAxisLabelOffset;
        }
    }

    /* *****************************************************************
     *                            LAYOUT                               *
     *******************************************************************/

    /**
     * recalc the bounds for this axis.
     * When <B>plusOrMinusOne</B> is true, the 3D depth is taken into account.
     */
    protected void layoutAxis(boolean plusOrMinusOne) {
        // These are the negative parts of the 3D depth. For example, deltaX = -8 gives minDeltaX =
        // 8 and minDeltaY = 0.
        int minDeltaX = Math.max(-chartArea.getDeltaX(), 0);
        int minDeltaY = Math.max(-chartArea.getDeltaY(), 0);
        int wide = chartArea.getDeltaX();
        int high = chartArea.getDeltaY();
        // When sign is 0, bounds are not shifted sideways by the depth. When it is 1, they are
        // shifted by the depth.
        int sign = plusOrMinusOne ? 1 : 0;

        Rectangle r = chartArea.getPlotRect();

        if (i_vertical) {
            if (isPolar() || isRadar()) {
                // polar/radar axes are laid out through the horizontal axis
            } else if (!is3D()) {
                setBounds(getLeft(), r.y, getWidth(), r.height);
            } else if (isBar()) {
                if (getLeft() < r.x) {
                    setBounds(getLeft() + minDeltaX * sign, r.y + minDeltaY,
                            getWidth(), r.height - JCChartUtil.abs(high));
                } else {
                    int width = Math.max(chartArea.getDeltaX(), 0);
                    setBounds(getLeft() - width * sign,
                            r.y + minDeltaY, getWidth(), r.height - JCChartUtil.abs(high));
                }
            } else {
                int xpos = Math.max(chartArea.getDeltaY(), 0);
                if (getLeft() <= r.x) {
                    int width = Math.max(chartArea.getDeltaX(), 0);
                    setBounds(r.x + width * sign - getWidth(),
                            r.y + xpos,
                            getWidth(),
                            r.height - JCChartUtil.abs(high));
                } else {
                    setBounds(r.x + r.width - minDeltaX * sign,
                            r.y + xpos,
                            getWidth(),
                            r.height - JCChartUtil.abs(high));
                }
            }

        } else { // !vertical; horizontal axis

            if (isPolar() || isRadar()) {
                layoutPolarAxis();
            } else if (!is3D()) {
                setBounds(r.x, getTop(), r.width, getHeight());
            } else if (isBar()) {
                if (getTop() <= r.y) {
                    setBounds(r.x + minDeltaX,
                            getTop() + minDeltaY * sign, r.width - JCChartUtil.abs(wide), getHeight());
                } else {
                    int height = Math.max(chartArea.getDeltaY(), 0);
                    setBounds(r.x + minDeltaX,
                            getTop() - height * sign, r.width - JCChartUtil.abs(wide), getHeight());
                }
            } else {
                int width = Math.max(chartArea.getDeltaX(), 0);
                if (getTop() <= r.y) {
                    int height = Math.max(chartArea.getDeltaY(), 0);

                    setBounds(r.x + width,
                            r.y + height * sign - getHeight(),
                            r.width - JCChartUtil.abs(wide),
                            getHeight());

                } else {
                    setBounds(r.x + width,
                            r.y + r.height - minDeltaY * sign,
                            r.width - JCChartUtil.abs(wide),
                            getHeight());
                }
            }
        }
    }

    /**
     * recalc the bounds for this axis if it is located at an origin point
     * or value of another axis.
     */
    protected void layoutOrigin() {
        int real = annoHandler.realPlacement;
        if (real != ORIGIN && real != VALUE_ANCHORED) {
            return;
        }

        // otherAxis is stored in the field, so later layouts keep using it as the placement axis.
        if (placementAxis == null) {
            placementAxis = otherAxis;
        }

        if (placementAxis == null) {
            return;
        }

        double origin = (real == VALUE_ANCHORED) ? placementLocation : placementAxis.origin.value;
        int position = placementAxis.toPixel(origin);

        if (i_vertical) {
            // anchor 1: left
            if (annoHandler.anchor == 1) {
                setLocation(position, getTop());
            } else {// right
                setLocation(position - getWidth(), getTop());
            }
        } else {
            // horizontal, anchor 16: bottom
            if (annoHandler.anchor == 16) {
                setLocation(getLeft(), position - getHeight());

            } else {// top
                setLocation(getLeft(), position);
            }
        }
    }

    protected void layoutAnnotations() {
        if (!visible) {
            return;
        }

        annoHandler.layout();
        if (title != null) {
            title.layout();
        }
    }

    protected boolean doUserProvidedLabelsFit() {
        return annoHandler.doUserProvidedLabelsFit();
    }

    protected int pixelLength() {
        int pixelLength;
        // On a polar or radar chart the vertical axis runs along the radius.
        if ((isPolar() || isRadar()) && i_vertical) {
            pixelLength = (int) Math.round(polarAxisParams.radius);
        } else {
            pixelLength = (i_vertical) ? getHeight() : getWidth();
        }

        return pixelLength;
    }

    protected int pixelStart() {
        // vertical (with an inverted reference frame)
        return i_vertical ? -getTop() : getLeft();
    }


    protected void calcTransformation() {
        getAxisHandler().calcTransformation();
    }

    /**
     * Returns the position of the line associated
     * with the axis, based on the annotation anchor.
     */
    protected int linePosition() {
        int pos;
        if (i_vertical) {
            // anchor 2: right, 1: left
            if (annoHandler.anchor == 2) {
                pos = getLeft() + getWidth();
            } else if (annoHandler.anchor == 1) {
                pos = getLeft();
            } else {
                pos = getLeft() + (getWidth()) / 2;
            }

        } else {// horizontal, anchor 16: bottom, 32: top
            if (annoHandler.anchor == 16) {
                pos = getTop() + getHeight();

            } else if (annoHandler.anchor == 32) {
                pos = getTop();

            } else {
                pos = getTop() + (getHeight()) / 2;
            }
        }
        return pos;
    }


    protected void makeAnnotations() {
        annoHandler.makeAnnotations();
    }

    /**
     * Return the object that assists with the scaling and
     * translating of the data, creating a new one when the
     * current one does not fit the chart type or scale.
     */
    protected AxisHandler getAxisHandler() {
        // The handler is rebuilt whenever its kind no longer matches the chart type, the
        // orientation or the log setting. The annotation handler is then switched to match the
        // same chart type.
        boolean wantsRadar = isPolarRadar();
        // Only the horizontal axis of a polar or radar chart may not keep a
        // CircularChartLogAxisHandler.
        boolean wantsRect = wantsRadar && !i_vertical;
        if (axisHandler == null
                || (wantsRadar && axisHandler instanceof RectangularChartAxisHandler)
                || (!wantsRadar && axisHandler instanceof CircularChartAxisHandler)
                || (wantsRect && axisHandler instanceof CircularChartLogAxisHandler)
                || (logarithmic && !(axisHandler instanceof LogAxisHandler))
                || (!logarithmic && axisHandler instanceof LogAxisHandler)) {
            axisHandler = AxisHandler.makeAxisHandler(this);
            updateAnnoHandler(chartType);
        }
        return axisHandler;
    }

    protected Extents getExtents() {
        return annoHandler.extents;
    }

    protected Vector<JCValueLabel> getAnnotations() {
        // this method should only be called once makeAnnotations
        // has been called.
        return annoHandler.valueLabels;
    }

    /**
     * Returns the modified placement based upon otherAxis' reverse property.
     */
    protected int getAdjustedRealPlacement() {
        // When the other axis is reversed, MIN becomes MAX and every other placement becomes MIN.
        if (otherAxis != null && otherAxis.isReversed()) {
            if (annoHandler.realPlacement == MIN) {
                return MAX;
            } else {
                return MIN;
            }
        }
        return annoHandler.realPlacement;
    }

    /**
     * Returns the location on the other axis corresponding to the real placement.
     */
    protected double getRealPlacementLocation() {
        // Double.MAX_VALUE means there is no location: no other axis, or an automatic placement.
        switch (annoHandler.realPlacement) {
            case MIN:
                if (otherAxis != null) {
                    return otherAxis.getMin();
                } else {
                    return Double.MAX_VALUE;
                }

            case MAX:
                if (otherAxis != null) {
                    return otherAxis.getMax();
                } else {
                    return Double.MAX_VALUE;
                }

            case VALUE_ANCHORED:
                return getPlacementLocation();

            case ORIGIN:
                if (otherAxis != null) {
                    return otherAxis.getOrigin();
                } else {
                    return Double.MAX_VALUE;
                }

            default:
                return Double.MAX_VALUE;
        }
    }

    protected int getAnnotationAnchor() {
        return annoHandler.anchor;
    }

    /**
     * Return the first gridline increment from start; see firstInc().
     */
    protected double firstGridInc(double increment) {
        double first = firstInc(increment);
        // if the first tickmark is far away then move back
        double dist = first - min.value;
        // firstInc can return a start more than one increment above the minimum. Whole increments
        // are removed until it is within one increment. For example, first 7.5, min 2 and
        // increment 2 give dist 5.5; 2 * floor(2.75) = 4 is removed, leaving 3.5.
        if (dist >= increment) {
            // now floor
            double intDist = increment * Math.floor(dist / increment);
            first = first - intDist;
        }
        return first;
    }

    /**
     * Return the first annotation increment from the axis minimum, rules:
     * <UL>
     * <LI>If <B>increment</B> is zero, return the minimum.
     * <LI>Let <B>start</B> be the minimum corrected for the precision.
     * <LI>Let <B>Z</B> be the smallest integer such that <B>start + Z * increment</B> >= the minimum.
     * <LI>If <B>Z</B> is negative, or <B>start + Z * increment</B> > the maximum, return <B>start</B>;
     * otherwise <B>start + Z * increment</B> (corrected for the precision).
     * </UL>
     */
    protected double firstInc(double increment) {
        double start = min.value;
        if (increment == 0.0) {
            return start;
        }
        double rstart = JCChartUtil.precCorrect(getPrecision(), start);
        // Z is the number of whole increments from the precision-corrected start up to the
        // minimum. If precCorrect turns a minimum of 0.37 into 0.3 and the increment is 0.5, Z =
        // ceil(0.07 / 0.5) = 1, giving 0.8. Z is below zero only when rstart already lies a full
        // increment or more above the minimum, or when the increment is negative.
        int Z = (int) Math.ceil((min.value - rstart) / increment);
        if (Z < 0) {
            return rstart;
        }
        double result = JCChartUtil.precCorrect(getPrecision(), rstart + increment * Z);
        // A first increment beyond the maximum has nothing to annotate, so the corrected start is
        // returned instead.
        return (result > max.value) ? rstart : result;
    }

    /**
     * Return the range of this axis.
     */
    protected double range() {
        return getAxisHandler().range();
    }

    /**
     * Translate this axis
     */
    protected void translate(double val) {
        getAxisHandler().translate(val);
        setChanged(true, 2, false);
    }

    /**
     * return if it is a polar axis.
     */
    public boolean isPolar() {
        return chartType == 2;
    }

    public boolean isRadar() {
        return (chartType == 3 || chartType == 4);

    }

    public boolean isPolarRadar() {
        return (isPolar() || isRadar());
    }

    protected boolean isPolarRadar(int drawnChartType) {
        return (drawnChartType == 2
                || drawnChartType == 3
                || drawnChartType == 4);

    }

    /**
     * return if it is a bar axis.
     */
    public boolean isBar() {
        return hasBar;
    }

    private boolean is3D() {
        return (chartArea != null && chartArea.getDraw3D());
    }

    private double dataLength() {
        return max.value - min.value;
    }

    /**
     * draw the grid lines associated with this axis.
     */
    private void drawGrid(Graphics g, boolean gridInTrough, double min, double max) {
        if (!gridVisible) {
            return;
        }
        // Default grids use only the first grid and follow the labels; otherwise every grid draws
        // its own lines.
        if (gridDefault) {
            if (gridList.size() > 0) {
                JCGrid g0 = (JCGrid) gridList.get(0);
                if (g0 != null) {
                    drawGridLinesAtLabels(g, g0, gridInTrough, min, max);
                }
            }
        } else {
            for (JCGrid g0 : gridList) {
                if (g0 != null) {
                    drawLinearGridLines(g, g0, gridInTrough, min, max);
                }
            }
        }
    }


    protected void drawGrid(Graphics g) {
        drawGrid(g, false, Double.MAX_VALUE, Double.MAX_VALUE);
    }


    protected void drawGridInTrough(Graphics g, double min, double max) {
        drawGrid(g, true, min, max);
    }

    protected double[] getGridLineList() {
        ArrayList gridLineList = new ArrayList();
        for (JCGrid g0 : gridList) {
            if (g0 != null) {
                ArrayList list = isGridDefault()
                        ? getGridLinesAtLabelsList()
                        : getLinearGridLinesList(g0);
                gridLineList.addAll(list);
            }
        }

        Object obj[] = gridLineList.toArray();
        double[] gridLines = new double[obj.length];
        for (int ii = 0; ii < gridLines.length; ii++) {
            Double d = (Double) obj[ii];
            gridLines[ii] = d.doubleValue();

        }
        return gridLines;
    }

    private void drawGridLine(Graphics g, JCLineStyle ls, double val) {
        double pos = Double.MAX_VALUE;
        // true for polar/radar charts
        boolean vertical = false;
        // Here vertical means polar or radar, not the axis orientation. pos stays Double.MAX_VALUE
        // until the radial branch sets it.
        vertical = isPolar() || isRadar();
        if (!vertical) {
            if (usingDoublePixels) {
                pos = toPixelDouble(val);
            } else {
                pos = toPixel(val);
            }
        }

        Rectangle plotRect = chartArea.getPlotRect();
        int deltaX = chartArea.getDeltaX();
        int deltaY = chartArea.getDeltaY();
        Graphics2D g2d = (Graphics2D) g;

        if (i_vertical) {
            boolean noAxis = otherAxis == null
                    || (otherAxis != null && !otherAxis.visible);

            if (vertical) // polar/radar grid lines
            {
                AxisHandler ah = getAxisHandler();
                double scale = ah.scale;
                // This is the radius for the grid circle, measured from the minimum, or from the
                // maximum as a negative value when reversed. For example, linear scale 2 with min
                // 10 and val 35 gives 50. Log scale 100 with min 1 and val 100 gives 200. A value
                // or bound that is not positive on a log axis gives 0.
                double oldpos = 0;
                if (reversed) {
                    if (isLogarithmic()) {
                        if ((max.value <= 0) || (val <= 0)) {
                            oldpos = 0;
                        } else {
                            oldpos = -scale * (JCChartUtil.log10(max.value) - JCChartUtil.log10(val));
                        }
                    } else {
                        oldpos = -scale * (max.value - val);
                    }
                } else {
                    if (isLogarithmic()) {
                        if ((min.value <= 0) || (val <= 0)) {
                            oldpos = 0;
                        } else {
                            oldpos = scale * (JCChartUtil.log10(val) - JCChartUtil.log10(min.value));
                        }
                    } else {
                        oldpos = scale * (val - min.value);
                    }
                }
                pos = oldpos;


                // With a visible other axis, a polar circle at the full radius is skipped; the
                // horizontal axis draws that outer circle.
                if ((isPolar() && (noAxis || pos != Math.rint(polarAxisParams.radius))) ||
                        (isRadar() && polarAxisParams.circularGridLines)
                        ) {
                    // draw the circular grid lines
                    ls.drawCircle(g,
                            (int) Math.round(polarAxisParams.xCenter),
                            (int) Math.round(polarAxisParams.yCenter),
                            (int) Math.round(pos));
                } else if (isRadar() && !polarAxisParams.circularGridLines) {
                    AnnotationHandler ah2 = (otherAxis != null)
                            ? otherAxis.annoHandler
                            : null;
                    // The web has one spike per generated label on the horizontal axis. With no
                    // other axis, n is 0 and no web is drawn.
                    int numSpikes = (ah2 != null) ? ah2.valueLabels.size() : 0;
                    drawWebLine(g, ls, pos, numSpikes);
                } // End Polar/Radar
            } else {
                // Vertical Axis - 2D Chart


                // Clip the plot area such that it does not extend beyond
                // the edge of the plot rect.
                int w = reversed ? 1 : -1;
                boolean formulaOwned = (annotationMethod == AUTOMATIC);
                int maxPos = formulaOwned ? toPixel(max.value) + w : plotRect.y + plotRect.height + w;
                int minPos = formulaOwned ? toPixel(min.value) : plotRect.y;
                int trough = is3D() ? deltaY : 0;
                // With no visible other axis, the clip is one pixel taller so a line on the edge
                // still shows.
                int extra = noAxis ? 1 : 0;

                Rectangle r = g.getClipBounds();
                g.clipRect(r.x, Math.min(maxPos, minPos) + trough,
                        r.width, Math.abs(maxPos - minPos) + extra);

                if (is3D()) {
                    // Draw the grid inset if this is a 3D chart

                    if (!frontPlane) {
                        // Back-plane grid lines are not offset by the depth.
                        deltaY = 0;
                    }

                    if (deltaX < 0) {
                        g2d.draw(new Line2D.Double(plotRect.x,
                                pos + deltaY,
                                plotRect.x + plotRect.width + deltaX,
                                pos + deltaY));
                    } else {
                        g2d.draw(new Line2D.Double(plotRect.x + deltaX,
                                pos + deltaY,
                                plotRect.x + plotRect.width,
                                pos + deltaY));
                    }

                } else {
                    // Draw standard 2D grid line.
                    g2d.draw(new Line2D.Double(plotRect.x,
                            pos,
                            plotRect.x + plotRect.width,
                            pos));
                }


                g.setClip(r.x, r.y, r.width, r.height);
            }
        } else {
            // Horizontal Axis
            if (vertical) // polar/radar: draw a radial line at the angle
            {
                double angle = JCChartUtil.convertAngle(
                        chartArea.getAngleUnit(),
                        2,
                        val);
                // An angle of exactly 2π lands on the line at 0, so it is not drawn twice.
                if (angle != 2.0 * Math.PI) {
                    drawRadialGridLine(g, angle);
                }
            } else {
                // Horizontal Axis in 2D

                // Clip the plot area such that it does not extend beyond
                // the edge of the plot rect.
                int w = isReversed() ? -1 : 1;
                boolean formulaOwned = (annotationMethod == AUTOMATIC);
                int maxPos = formulaOwned ? toPixel(max.value) + w : plotRect.x + plotRect.width + w;
                int minPos = formulaOwned ? toPixel(min.value) : plotRect.x;
                int trough = is3D() ? deltaX : 0;


                Rectangle r = g.getClipBounds();
                g.clipRect(Math.min(maxPos, minPos) + trough,
                        r.y,
                        Math.abs(maxPos - minPos),
                        r.height);


                if (is3D()) {
                    // Draw the grid inset if this is a 3D chart

                    if (!frontPlane) {
                        deltaX = 0;
                    }

                    if (deltaY < 0) {
                        g2d.draw(new Line2D.Double(deltaX + pos,
                                plotRect.y,
                                deltaX + pos,
                                plotRect.y + plotRect.height + deltaY));
                    } else {
                        g2d.draw(new Line2D.Double(deltaX + pos,
                                plotRect.y + deltaY,
                                deltaX + pos,
                                plotRect.y + plotRect.height));
                    }

                } else {
                    // Draw standard 2D grid line.
                    g2d.draw(new Line2D.Double(pos,
                            plotRect.y,
                            pos,
                            plotRect.y + plotRect.height));
                }

                g.setClip(r.x, r.y, r.width, r.height);


            } // End Polar / Rect
        } // End Horizontal Axis
    }

    protected void drawRadialGridLine(Graphics g, double theta) {
        AxisHandler ah = getAxisHandler();
        if (!(ah instanceof CircularChartAxisHandler)) {
            return;
        }
        CircularChartAxisHandler cah = (CircularChartAxisHandler) ah;
        Point startPt = cah.toPixelPolar(theta, 0, false);
        Point endPt = cah.toPixelPolar(theta, polarAxisParams.radius, false);
        g.drawLine(startPt.x, startPt.y, endPt.x, endPt.y);
    }

    protected void drawGridLineInTrough(Graphics g, JCLineStyle ls, double val) {
        double pos;
        if (usingDoublePixels) {
            pos = toPixelDouble(val);
        } else {
            pos = toPixel(val);
        }
        int deltaX = chartArea.getDeltaX();
        int deltaY = chartArea.getDeltaY();
        if (i_vertical) {
            if (is3D()) {
                if (isBar() && deltaX != 0)
                // Draw the grid on the 3D side.
                {
                    // Trough grid lines outside the axis's own extent are skipped.
                    if (pos < getTop() || pos > getTop() + getHeight()) {
                        return;
                    }
                    int x = linePosition();

                    ls.updateGraphics(g);
                    ((Graphics2D) g).draw(new Line2D.Double(x, pos, x + deltaX, pos + deltaY));
                    ls.resetGraphics(g);
                }
            }


        } else
        // Horizontal Grid Lines in 3D
        {
            if (is3D()) {
                if (isBar() && deltaY != 0)
                // Draw the grid on the 3D side.
                {
                    if (pos < getLeft() || pos > getLeft() + getWidth()) {
                        return;
                    }
                    int y = linePosition();

                    ls.updateGraphics(g);
                    ((Graphics2D) g).draw(new Line2D.Double(pos, y, pos + deltaX, y + deltaY));
                    ls.resetGraphics(g);
                }
            }
        }
    }


    private void drawLinearGridLines(Graphics g, JCGrid g0, boolean showInTrough,
                                     double min, double max) {
        if (g0 == null) {
            return;
        }
        double start = g0.getStartValue();
        double stop = g0.getStopValue();
        double increment = g0.getIncrementValue();

        // Only draw the grid if the grid lines are at least
        // 2 pixels apart.
        double pixelSize =
                increment * pixelLength() / dataLength();
        if (pixelSize + .5 < 2) {
            // A zero or negative increment switches the grid off. Without this return, the loop
            // below would never pass the stop value.
            if (increment <= 0) {
                // Turn off the grid, if the increment becomes
                // zero (i.e. when the min matches the max).
                setGridVisible(false);
            } else {
                String msg = JCChartBundle.string("com.klg.jclass.chart.Key123", locale);
                getParentChart().getErrorLog().logErrorMessage(msg);
            }
            return;
        }
        JCLineStyle gLine = g0.getGridStyle().getLineStyle();
        if (!gLine.updateGraphics(g)) {
            return;
        }
        if (gLine.getColor() == null) {
            Color fg = getForeground();
            if (fg == null) {
                fg = Color.black;
            }
            g.setColor(fg);
        }

        double val = start;

        // The stop value is inclusive. Values removed by time exclusions are skipped but still
        // advance the loop.
        while (val <= stop) {
            if (!isValueExcluded(val)) {
                if (showInTrough) {
                    if (min == Double.MAX_VALUE || (val >= min && val <= max)) {
                        drawGridLineInTrough(g, gLine, val);
                    }
                } else {
                    drawGridLine(g, gLine, val);
                }
            }
            val += increment;
        }
        gLine.resetGraphics(g);
    }

    private ArrayList<Double> getLinearGridLinesList(JCGrid g0) {

        double increment = g0.getIncrementValue();

        double pixelSize = increment * pixelLength() / dataLength();
        // half an increment of tolerance at the end of the axis
        double bias = increment / 2.0;
        if (bias < 0) {
            bias = -bias;
        }

        if (pixelSize + .5 < 2) {
            if (increment <= 0) {
                // Turn off the grid if the increment is zero (i.e. when
                // min matches max).
                setGridVisible(false);
            } else {
                JCChart chart = getParentChart();
                if (chart != null) {
                    String msg = JCChartBundle.string("com.klg.jclass.chart.Key123", locale);
                    chart.getErrorLog().logErrorMessage(msg);
                }
            }

            return new ArrayList<Double>();
        }

        // This is only a capacity hint for the list. In the example above it is ceil(11.25 / 2.5)
        // = 5.
        int count = (int) Math.ceil((max.value + bias - min.value) / increment);
        ArrayList<Double> res = new ArrayList<Double>(count);

        for (double val = firstGridInc(increment); val < max.value + bias; val += increment) {
            if (!isValueExcluded(val)) {
                res.add(new Double(val));
            }
        }

        return res;
    }


    private void drawGridLinesAtLabels(Graphics g, JCGrid gg,
                                       boolean fGridInTrough, double min, double max) {
        JCLineStyle ls = (gg != null)
                ? gg.getGridStyle().getLineStyle()
                : getGridStyle().getLineStyle();

        if (!ls.updateGraphics(g)) {
            return;
        }


        if (ls.getColor() == null) {
            Color fg = getForeground();
            if (fg == null) {
                fg = Color.black;
            }
            g.setColor(fg);
        }

        List<JCValueLabel> valueLabels = annoHandler.valueLabels;

        int n = valueLabels.size();

        for (int i = 0; i < n; i++) {
            JCValueLabel thisValueLabel = valueLabels.get(i);

            // Grid lines follow only labels that are drawn and visible.
            if (thisValueLabel != null && thisValueLabel.isDrawGrid()) {
                if (thisValueLabel.isDrawLabel() && thisValueLabel.getChartText().isVisible()) {
                    if (fGridInTrough) {
                        if (min == Double.MAX_VALUE ||
                                (thisValueLabel.value >= min && thisValueLabel.value <= max)) {
                            drawGridLineInTrough(g, ls, thisValueLabel.value);
                        }
                    } else {
                        // On the horizontal axis of a radar chart, the grid angle comes from the
                        // label's index among all labels, not from its value.
                        if (isRadar() && !i_vertical) {
                            // by here, we know we have a horizontal radar axis ...
                            double theta = JCChartUtil.getRadarAngle(chartArea.getAngleUnit(),
                                    valueLabels.size(),
                                    i,
                                    isReversed());
                            drawGridLine(g, ls, theta);
                        } else {
                            drawGridLine(g, ls, thisValueLabel.value);
                        }
                    }
                }
            }
        }

        ls.resetGraphics(g);
    }

    private ArrayList<Double> getGridLinesAtLabelsList() {

        ArrayList<Double> res = new ArrayList<Double>();
        for (int ii = 0; ii < annoHandler.valueLabels.size(); ii++) {
            JCValueLabel vl = annoHandler.valueLabels.elementAt(ii);
            if (vl.getChartText().visible && vl.isDrawLabel()) {
                res.add(new Double(vl.value));
            }
        }
        return res;
    }

    private boolean drawVertical(Graphics g) {
        // see also the horizontal variation ...
        int length = getHeight();
        int ypos = getTop();
        int xpos = linePosition();

        // don't draw an anchored axis that lies outside the plot area
        if (annoHandler.realPlacement == ORIGIN
                || annoHandler.realPlacement == VALUE_ANCHORED) {
            Rectangle r = chartArea.getPlotRect();
            if (xpos > r.x + r.width || xpos < r.x) {
                return false;
            }
        }

        if (drawAxis) {
            // Colours are compared by reference, so setColor runs unless the very same Color
            // object is already set.
            if (g.getColor() != getForeground()) {
                g.setColor(getForeground());
            }

            // The vertical axis of a polar chart is a radial line at yAxisAngle. A radar chart
            // draws no axis line at all.
            if (isPolar()) {
                // Draw the radial axis line at the y axis angle
                drawRadialGridLine(g, yAxisAngle);
            } else if (!isRadar()) {
                g.drawLine(xpos, ypos, xpos, ypos + length);
            }

            // Draw Ticks (if present)
            getAxisHandler().drawTicks(g);
        }

        return true;
    }


    private boolean drawHorizontal(Graphics g) {
        int length = getWidth();
        int xpos = getLeft();
        int ypos = linePosition();

        // don't draw an anchored axis that lies outside the plot area
        if (annoHandler.realPlacement == ORIGIN
                || annoHandler.realPlacement == VALUE_ANCHORED) {
            Rectangle r = chartArea.getPlotRect();
            if (ypos > r.y + r.height || ypos < r.y) {
                return false;
            }
        }

        if (drawAxis) {
            if (g.getColor() != getForeground()) {
                g.setColor(getForeground());
            }

            if (isPolar()) {
                // Draw the outer circle of the polar chart
                int radius = (int) Math.round(polarAxisParams.radius);
                int diameter = 2 * radius;
                g.drawArc(
                        (int) Math.round(polarAxisParams.xCenter) - radius,
                        (int) Math.round(polarAxisParams.yCenter) - radius,
                        diameter, diameter, 0, 360);
            } else if (!isRadar()) {
                g.drawLine(xpos, ypos, xpos + length, ypos);
            }

            // Draw Ticks (if present)
            getAxisHandler().drawTicks(g);
        }

        return true;
    }

    protected void drawWebSegment(Graphics2D g2d, double radius,
            double theta, int index, int n) {
        Point startPt, endPt;
        // index % n wraps, so the last segment joins spike n-1 back to spike 0.
        startPt = toPixelPolar(theta * (index % n), radius, false);
        endPt = toPixelPolar(theta * ((index % n + 1) % n), radius, false);
        g2d.draw(new Line2D.Double(startPt.x, startPt.y, endPt.x, endPt.y));
    }

    protected GeneralPath createWebbedShape(double radius, int n) {
        // There is no web for a zero or negative radius or spike count.
        if (radius <= 0 || n <= 0) {
            return null;
        }
        double theta = JCChartUtil.getRadarAngle(2,
                n, 1, false);
        Point startPt;
        GeneralPath gp = new GeneralPath();
        for (int ii = 0; ii < n; ii++) {
            startPt = toPixelPolar(theta * ii, radius, false);
            if (ii == 0) {
                gp.moveTo(startPt.x, startPt.y);
            } else {
                gp.lineTo(startPt.x, startPt.y);
            }
        }
        gp.closePath();
        return gp;
    }

    protected void drawWebLine(Graphics g, JCLineStyle gLine,
                               double radius, int n) {
        if (g == null || gLine == null) {
            return;
        }
        if (!gLine.updateGraphics(g)) {
            return;
        }
        GeneralPath gp = createWebbedShape(radius, n);
        Graphics2D g2d = (Graphics2D) g;
        if (gp != null) g2d.draw(gp);
        gLine.resetGraphics(g);
    }

    /* *****************************************************************
     *                             UTILITY METHODS                     *
     *******************************************************************/

    @Override
    public Color getForeground() {
        if (foreground != null) {
            return foreground; // override defaults
        }
        if (chartArea != null) {
            return chartArea.getForeground();
        } else if (parentChart == null) {
            return null;
        } else {
            return parentChart.getForeground();
        }
    }

    @Override
    public Color getBackground() {
        if (chartArea != null) {
            return (chartArea.isOpaque()) ? chartArea.getBackground() : null;
        } else if (parentChart != null) {
            return (parentChart.isOpaque()) ? parentChart.getBackground() : null;
        } else {
            return null;
        }
    }

    @Override
    public Font getFont() {
        if (font != null) {
            return font; // override defaults
        }
        if (chartArea != null) {
            return chartArea.getFont();
        } else if (parentChart == null) {
            return null;
        } else {
            return parentChart.getFont();
        }
    }

    /**
     * Return the chart area that this axis belongs to.
     * @return JCChartArea
     */
    public JCChartArea getChartArea() {
        return chartArea;
    }

    /**
     * Return the instance of Annotation Handler associated
     * with this axis.
     * @return AnnotationHandler
     */
    public AnnotationHandler getAnnotationHandler() {
        return annoHandler;
    }


// yAxisAngle (polar & radar), stored in radians
    public void setYAxisAngle(int angleUnit, double angle) {
        yAxisAngle = JCChartUtil.convertAngle(angleUnit, 2, angle);
        setChanged(true, 2);
    }

    public double getYAxisAngle(int angleUnit) {
        return JCChartUtil.convertAngle(2, angleUnit, yAxisAngle);
    }

    public void setOriginBase(int angleUnit, double angle) {
        // polarAxisParams is null until a chart area supplies it.
        polarAxisParams.setOriginBase(angleUnit, angle);
        setChanged(true, 2);
    }

    public double getOriginBase(int angleUnit) {
        return polarAxisParams.getOriginBase(angleUnit);
    }

    public void setHalfRange(boolean val) {
        polarAxisParams.setPolarHalfRange(val);
        setChanged(true, 2);
    }

    public boolean isHalfRange() {
        return polarAxisParams.isPolarHalfRange();
    }

    public void setRadarCircularGrid(boolean val) {
        polarAxisParams.setCircularGrid(val);
        setChanged(true, 2);
    }

    public boolean isRadarCircularGrid() {
        return polarAxisParams.isCircularGrid();
    }

    public Point2D.Double getPolarRadarCenter() {
        return new Point2D.Double(polarAxisParams.xCenter, polarAxisParams.yCenter);
    }

    public double getPolarRadarRadius() {
        return polarAxisParams.radius;
    }


    /* *****************************************************************
     *                          JCANNO SUPPORT (BEGIN)                 *
     *******************************************************************/

    /**
     * Add an annotation (ticks, labels, etc.) to this axis.
     * Default labels are put first and default ticks after them.
     * @param anno The object to add to the axis.
     * @see #removeAnnotation(JCAnno)
     */
    public void addAnnotation(JCAnno anno) {
        // A null annoList ignores the call without setting the parent. Type 10 and type 20
        // annotations are placed by the default-order rules.
        if (annoList != null) {
            anno.setParent(this);
            int annoType = anno.getType();
            // 10: tick labels, 20: tick lines
            if (annoType == 10) {
                addDefaultLabels(anno);
            } else if (annoType == 20) {
                addDefaultAnnotations(anno);
            } else {
                annoList.add(anno);
            }
            setChanged(true, 2);
        }
    }

    /**
     * Remove an annotation from this axis.
     * @param anno The object to remove from the axis's annotation object list.
     * @see #addAnnotation(JCAnno)
     */
    public void removeAnnotation(JCAnno anno) {
        if (annoList == null || anno == null) {
            return;
        }
        annoList.remove(anno);
        setChanged(true, 2);
    }

    public void removeAnnotation(int i) {
        if (annoList == null || i < 0 || i >= annoList.size()) {
            return;
        }
        annoList.remove(i);
        setChanged(true, 2);
    }

    /**
     * Determine if this annotation exists.
     * @param anno The annotation to look for.
     * @return If true the annotation is in the list, false otherwise.
     * @see #containsAnnotation(String)
     */
    public boolean containsAnnotation(JCAnno anno) {
        boolean result = false;
        if (annoList != null && anno != null) {
            result = annoList.contains(anno);
        }
        return result;
    }

    /**
     * Determine if this annotation exists.
     * @param name The name of the annotation to look for.
     * @return If true the annotation is in the list, false otherwise.
     * @see #containsAnnotation(JCAnno)
     */
    public boolean containsAnnotation(String name) {
        boolean result = false;
        if (annoList != null && name != null) {
            int sz = annoList.size();
            for (int ii = 0; ii < sz; ii++) {
                JCAnno ano = annoList.get(ii);
                String anoName = ano.getName();
                if (anoName != null && anoName.equals(name)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void setAnnotationList(List<JCAnno> lst) {
        // The list may be replaced with null. getAnnoObject, getMaxTickOuterExtent and
        // makeTickLabels do not check for null.
        annoList = lst;
        setChanged(true, 2);
    }

    public List<JCAnno> getAnnotationList() {
        return annoList;
    }

    /**
     * Remove all annotations, ticks, and labels, from the axis.
     */
    public void removeAllAnnotations() {
        // No change is reported.
        if (annoList != null) {
            annoList.clear();
        }
    }

    public void removeDefaultLabels() {
        JCAnno anno = getDefaultLabels();
        removeAnnotation(anno);
    }

    public void removeDefaultTicks() {
        JCAnno anno = getDefaultTicks();
        removeAnnotation(anno);
    }

    public void removeDefaultGrid() {
        // With no grids, the grid getters fall back to 0, false or a new style.
        gridList.clear();
    }

    protected void updateGridObject(JCGrid grid, double min, double max, double numSpace) {
        if (grid != null) {
            // Only the parts still marked default follow the axis range and spacing.
            if (grid.getStartValueIsDefault()) {
                grid.startValue.value = min;
            }
            if (grid.getStopValueIsDefault()) {
                grid.stopValue.value = max;
            }
            if (grid.getIncrementIsDefault()) {
                grid.incrementValue.value = numSpace;
            }
        }

    }

    protected void updateGrids() {
        if (gridList != null) {
            for (JCGrid gridObj : gridList) {
                updateGridObject(gridObj, min.value, max.value, numSpacing.value);
            }
        }
    }

    private void addDefaultLabels(JCAnno anno) {
        if (annoList == null) {
            annoList = new ArrayList<JCAnno>();
        }
        // Default labels always go to index 0.
        if (annoList.size() == 0) {
            annoList.add(anno);
        } else {
            // the labels should be the first item
            annoList.add(0, anno);
        }
    }

    private void addDefaultAnnotations(JCAnno anno) {
        if (annoList == null) {
            annoList = new ArrayList<JCAnno>();
        }
        // The order kept is [labels, ticks, others...]. For example, [L, X] becomes [L, T, X].
        // Without default labels, the ticks go first.
        JCAnno lbls = getDefaultLabels();
        if (lbls == null) {
            if (annoList.size() == 0) {
                annoList.add(anno);
            } else {
                annoList.add(0, anno); // annos can be first
            }
        } else if (annoList.size() == 1) {
            annoList.add(anno);
        } else {
            // ticks always follow labels
            annoList.add(1, anno);
        }
    }

    public void addDefaultLabels() {
        JCAnno anno = new JCAnno(10, this, null);
        addDefaultLabels(anno);
        setChanged(true, 2);
    }

    public void addDefaultTicks() {
        JCAnno anno = new JCAnno(20, this, null);
        addDefaultAnnotations(anno);
        setChanged(true, 2);
    }

    protected void makeDefaultAnnotations() {
        addDefaultLabels();
        addDefaultTicks();
    }

    protected void updateAnnotations() {
        // The handler is not created here; with none, nothing is updated.
        if (annoList == null || axisHandler == null) {
            return;
        }

        for (JCAnno anno : annoList) {
            if (anno != null) {
                axisHandler.updateAnnoObject(anno);
            }
        }
    }

    public void setMaxAnnotationWidth(int value) {
        AnnotationHandler ah = getAnnotationHandler();
        ah.maxAnnotationWidth = value;
    }

    public int getMaxAnnotationWidth() {
        AnnotationHandler ah = getAnnotationHandler();
        return ah.maxAnnotationWidth;
    }

    public void setAnnotationTruncateMode(int value) {
        AnnotationHandler ah = getAnnotationHandler();
        ah.truncateMode = value;
    }

    public int getAnnotationTruncateMode() {
        AnnotationHandler ah = getAnnotationHandler();
        return ah.truncateMode;
    }

    public boolean useEllipsisWhenTruncating() {
        AnnotationHandler ah = getAnnotationHandler();
        return ah.useEllipsisWhenTruncating;
    }

    public void setUseEllipsisWhenTruncating(boolean value) {
        AnnotationHandler ah = getAnnotationHandler();
        ah.useEllipsisWhenTruncating = value;
    }

    /**
     * This returns the first annotation of the given type, or null.
     */
    protected JCAnno getAnnoObject(int type) {
        int sz = annoList.size();
        JCAnno anno = null;
        for (int ii = 0; ii < sz; ii++) {
            JCAnno a0 = annoList.get(ii);
            if (a0.getType() == type) {
                anno = a0;
                break;
            }
        }
        return anno;
    }

    public JCAnno getDefaultLabels() {
        return getAnnoObject(10);
    }


    public JCAnno getDefaultTicks() {
        return getAnnoObject(20);
    }

    /**
     * Makes the tick labels of the annotation objects when the
     * annotation method is VALUE or the annotation ticks are used.
     */
    protected void makeTickLabels() {
        if (annotationMethod == VALUE
                || useAnnoTicks) {
            int sz = annoList.size();
            for (int ii = 0; ii < sz; ii++) {
                JCAnno anno = annoList.get(ii);
                if (anno != null) {
                    // When the method is not VALUE and annotation ticks are used, only annotations
                    // that do not draw labels get tick labels made.
                    if (annotationMethod == VALUE || !useAnnoTicks || !anno.drawLabels) {
                        getAxisHandler().makeTickLabels(anno);
                    }
                }
            }
        }
    }


    /**
     * Sets whether the ticks follow the annotation objects.
     */
    public void setUseAnnoTicks(boolean val) {
        useAnnoTicks = val;
        setChanged(true, 2);
    }

    public boolean getUseAnnoTicks() {
        return useAnnoTicks;
    }

    public void setDropTicksForHiddenLabels(boolean val) {
        if (dropTicksForHiddenLabels == val) {
            return;
        }
        dropTicksForHiddenLabels = val;
        setChanged(true, 2);
    }

    public boolean getDropTicksForHiddenLabels() {
        return dropTicksForHiddenLabels;
    }

    public boolean isAnnotateToRange() {
        return annotateToRange;
    }

    public void setAnnotateToRange(boolean val) {
        if (annotateToRange == val) {
            return;
        }
        annotateToRange = val;
        setChanged(true, 2);
    }


    protected int getMaxTickOuterExtent() {
        // The result is at least half the tick length. The default of 4 gives 2.
        int tval = tickLength / 2;
        for (JCAnno anno : annoList) {
            if (anno.getOuterExtent() > tval) {
                tval = anno.getOuterExtent();
            }
        }
        return tval;
    }

    /* *****************************************************************
     *                          JCANNO SUPPORT (END)                   *
     *******************************************************************/


    /* *****************************************************************
     *                          JCGrid SUPPORT (BEGIN)                   *
     *******************************************************************/


    public List<JCGrid> getGridList() {
        return gridList;
    }

    public JCGrid getGrid(int i) {
        JCGrid g = null;
        if (gridList != null) {
            if (i >= 0 && i < gridList.size()) {
                g = (JCGrid) gridList.get(i);
            }
        }
        return g;
    }

    public void addGrid(JCGrid g) {
        if (gridList != null) {
            g.setParent(this);
            gridList.add(g);
            setChanged(true, 2);
        }
    }

    public void removeGrid(JCGrid g) {
        if (gridList != null) {
            gridList.remove(g);
            setChanged(true, 2);
        }
    }

    public void removeGrid(int i) {
        if (gridList != null) {
            if (i >= 0 && i < gridList.size()) {
                gridList.remove(i);
                setChanged(true, 2);
            }
        }
    }

    public void removeAllGrids() {
        if (gridList != null) {
            gridList.clear();
        }
    }

    public boolean containsGrid(JCGrid g) {
        boolean result = false;

        if (gridList != null) {
            result = gridList.contains(g);
        }

        return result;
    }

    /**
     * Determine if this JCGrid exists.
     * @param name The name of the JCGrid to look for.
     * @return If true the JCGrid is in the list, false otherwise.
     * @see #containsGrid(JCGrid)
     */
    public boolean containsGrid(String name) {
        boolean result = false;
        if (gridList != null && name != null) {
            int sz = gridList.size();
            for (int ii = 0; ii < sz; ii++) {
                JCGrid grid = gridList.get(ii);
                String gridName = grid.getName();
                if (gridName != null && gridName.equals(name)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public JCGrid getDefaultGrid() {
        if (gridList != null) {
            for (JCGrid g0 : gridList) {
                if (g0 != null) {
                    if (g0.isDefault()) {
                        return g0;
                    }
                }
            }
        }
        return null;
    }

    /* *****************************************************************
     *                          JCGrid SUPPORT (END)                   *
     *******************************************************************/
    public Mapper getMapper() {
        return mapper;
    }

    public void setMapper(Mapper m) {
        this.mapper = m;
    }

    /**
     * Sets whether or not to add a new (or replace an existing) weekend
     * time exclusion.  Time exclusions only apply if the annotation
     * method of the axis is TIME_LABELS and the timeUnit property is
     * set to DAYS or a smaller value.
     * @param skipWeekends The skipWeekends flag to set.
     * @see #getSkipWeekends
     * @see #setTimeUnit
     */
    public void setSkipWeekends(boolean skipWeekends) {
        // Any existing weekend exclusion is replaced. Turning this on again makes the weekend
        // active even if it had been turned off.
        this.skipWeekends = skipWeekends;
        removeSkipWeekendExclusion();
        if (skipWeekends) {
            JCTimeExclusion weekendExclusion = JCTimeExclusion.createWeekendExclusion(getTimeZone(), getLocale(), true);
            addTimeExclusion(weekendExclusion);
        }
        if (axisHandler != null) {
            axisHandler.updateCalendarObject(hasTimeExclusions());
        }
        setChanged(true, 2);
    }

    private void removeSkipWeekendExclusion() {
        boolean changed = false;
        for (ListIterator i = timeExclusions.listIterator(); i.hasNext();) {
            JCTimeExclusion exclusion = (JCTimeExclusion) i.next();
            if (exclusion.isSkipWeekend()) {
                i.remove();
                changed = true;
                // Only the first weekend exclusion is removed.
                break;
            }
        }
        if (changed) {
            calcHasTimeExclusions();
        }
    }


    /**
     * Returns whether the first weekend exclusion is active.
     */
    private boolean hasActiveWeekendExclusion() {
        boolean oldWeekendActive = false;
        for (JCTimeExclusion exclusion : timeExclusions) {
            if (exclusion != null && exclusion.isSkipWeekend()) {
                oldWeekendActive = exclusion.isActive();
                break;
            }
        }
        return oldWeekendActive;
    }


    /**
     * Returns whether or not the weekend exclusion is
     * active on a date/time-based axis or not.
     * @return boolean
     * @see #setSkipWeekends
     */
    public boolean getSkipWeekends() {
        return skipWeekends && hasActiveWeekendExclusion();
    }

    /**
     * @return Returns the number of days in the weekend, as known by the axis handler.
     */
    public int getNumberOfDaysInWeekend() {
        // The axis handler must already exist.
        return axisHandler.nDaysInWeekend;
    }

    public boolean hasTimeExclusions() {
        return hasTimeExclusions;
    }

    protected void calcHasTimeExclusions() {
        boolean foundOne = false;
        for (JCTimeExclusion exclusion : timeExclusions) {
            if (exclusion != null && (exclusion.isActive() && exclusion.isUseable())) {
                foundOne = true;
                break;
            }
        }

        // Exclusions apply only to time labels counted in DAYS or smaller units, since every unit
        // constant is a millisecond count ordered by size.
        hasTimeExclusions = foundOne
                && (annotationMethod == TIME_LABELS)
                && (timeUnit <= JCAxis.DAYS);
    }

    public void computeExclusionSwitchList(double min, double max) {
        if (timeExclusions.size() == 0) {
            return;
        }

        Date minDate = annoHandler.dataToTime(min, timeUnit);
        Date maxDate = annoHandler.dataToTime(max, timeUnit);
        for (JCTimeExclusion exclusion : timeExclusions) {
            if (exclusion != null && (exclusion.isActive() && exclusion.isUseable())) {
                exclusion.computeExcludeSwitchList(minDate, maxDate);
            }
        }

    }

    /**
     * Return if the time of this value is excluded by the
     * time exclusions of this axis.
     */
    public boolean isValueExcluded(double val) {
        boolean isExclude = false;

        if (!hasTimeExclusions()) {
            return isExclude;
        }

        Date time = annoHandler.dataToTime(val, timeUnit);
        // hasTimeExclusions is true here only after an exclusion was added, which needs the axis
        // handler already created.
        isExclude = axisHandler.isTimeExcluded(time);

        return isExclude;
    }

    /**
     * Return true if the two values are equal, the first value is
     * excluded, or it is not positive on a logarithmic axis.
     */
    protected boolean skipValue(double startT, double lastT) {
        return (startT == lastT)
                || isValueExcluded(startT)
                || (isLogarithmic() && (startT <= 0));
    }

    /**
     * Return the List of the timeExclusions.
     */
    public List<JCTimeExclusion> getTimeExclusions() {
        return timeExclusions;
    }

    public JCTimeExclusion getTimeExclusion(int i) {
        if (i < 0 || i >= timeExclusions.size()) {
            throw new IllegalArgumentException("Invalid time exclusion index");
        }
        return (JCTimeExclusion) timeExclusions.get(i);
    }

    public int getNumTimeExclusions() {
        return timeExclusions.size();
    }

    public void addTimeExclusion(JCTimeExclusion exclude) {
        if (exclude == null) {
            return;
        }
        exclude.setParent(this);
        // The handler's calendar is switched on when the first exclusion arrives.
        if (axisHandler != null && timeExclusions.size() == 0) {
            axisHandler.updateCalendarObject(true);
        }

        timeExclusions.add(exclude);
        calcHasTimeExclusions();
        setChanged(true, 2);
    }

    public void addTimeExclusion(int i, JCTimeExclusion exclude) {
        if (exclude == null) {
            return;
        }
        if (i < 0 || i > timeExclusions.size()) {
            throw new IllegalArgumentException("Invalid time exclusion index");
        }
        exclude.setParent(this);
        if (axisHandler != null && timeExclusions.size() == 0) {
            axisHandler.updateCalendarObject(true);
        }

        timeExclusions.add(i, exclude);
        calcHasTimeExclusions();
        setChanged(true, 2);
    }


    public void removeTimeExclusion(JCTimeExclusion e) {
        if (e == null) {
            return;
        }
        timeExclusions.remove(e);
        // The calendar is switched off when the last exclusion is removed.
        if (axisHandler != null && timeExclusions.size() == 0) {
            axisHandler.updateCalendarObject(false);
        }
        e.setParent(null);
        calcHasTimeExclusions();
        setChanged(true, 2);
    }

    public JCTimeExclusion removeTimeExclusion(int i) {
        if (i < 0 || i >= timeExclusions.size()) {
            throw new IllegalArgumentException("Invalid time exclusion index");
        }
        JCTimeExclusion result = (JCTimeExclusion) timeExclusions.remove(i);
        if (result != null) {
            result.setParent(null);
            // Removing the weekend exclusion by index also clears skipWeekends.
            if (result.isSkipWeekend()) {
                skipWeekends = false;
            }
        }
        if (axisHandler != null && timeExclusions.size() == 0) {
            axisHandler.updateCalendarObject(false);
        }
        calcHasTimeExclusions();
        setChanged(true, 2);
        return result;
    }

    public void removeAllTimeExclusions() {
        if (timeExclusions.size() == 0) {
            return;
        }
        for (JCTimeExclusion e : timeExclusions) {
            if (e != null) {
                e.setParent(null);
                if (e.isSkipWeekend()) {
                    skipWeekends = false;
                }
            }
        }
        timeExclusions.clear();
        if (axisHandler != null) {
            axisHandler.updateCalendarObject(false);
        }
        calcHasTimeExclusions();
        setChanged(true, 2);
    }

    /**
     * Sets whether precision-calculated bounds are used for an
     * invisible axis.
     */
    public void setUsePrecisionCalculatedBoundsForInvisibleAxis(boolean usePrecisionCalculatedBoundsForInvisibleAxis) {
        this.usePrecisionCalculatedBoundsForInvisibleAxis = usePrecisionCalculatedBoundsForInvisibleAxis;
    }

    public boolean getUsePrecisionCalculatedBoundsForInvisibleAxis() {
        return this.usePrecisionCalculatedBoundsForInvisibleAxis;
    }


    /**
     * This indicates whether to show grid lines on the axis when
     * the axis is invisible. The default setting is false.
     */
    public void setShowGridLinesOnInvisibleAxis(boolean showGridLinesOnInvisibleAxis) {
        this.showGridLinesOnInvisibleAxis = showGridLinesOnInvisibleAxis;
    }

    public boolean getShowGridLinesOnInvisibleAxis() {
        return this.showGridLinesOnInvisibleAxis;
    }

    public void setDrawAxis(boolean b) {
        drawAxis = b;
    }

    public boolean getDrawAxis() {
        return drawAxis;
    }

    /**
     * Returns a JCPickItem containing information about
     * what is present at the point that was passed in.
     */
    public JCPickItem pick(Point p) {
        return annoHandler.pick(p);
    }

    public void setTruncatedLabelTooltipEnabled(boolean truncatedLabelTooltipEnabled) {
        this.truncatedLabelTooltipEnabled = truncatedLabelTooltipEnabled;
    }

    public boolean isTruncatedLabelTooltipEnabled() {
        return this.truncatedLabelTooltipEnabled;
    }

    /**
     * Returns the ImageMapInfo of this axis.
     * @return ImageMapInfo The ImageMapInfo.
     *
     */
    public ImageMapInfo getImageMapInfo() {
        return this.imageMapInfo;
    }

    /**
     * Sets the image map info data passed in by the user.
     * @param ii The image map info data passed in by the user.
     * @see #getImageMapInfo
     */
    public void setImageMapInfo(ImageMapInfo ii) {
        this.imageMapInfo = ii;
    }
}
