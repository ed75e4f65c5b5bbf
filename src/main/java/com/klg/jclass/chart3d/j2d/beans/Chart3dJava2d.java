/*
 * A JavaBean wrapper around JCChart3dJava2d that turns the chart's nested objects into flat
 * get/set properties, so builder tools can edit them. Each accessor reaches into one part of the
 * chart: data view 0, the chart area with its surface, plot cube, floor, ceiling and view, axes 1
 * to 3, the legend, the header or the footer. Most properties are read from and written to those
 * objects directly. The data source properties can also be given as text, either a file name or a
 * comma-separated grid encoding that dataToString writes and getDataSourceFromString reads back.
 * The text form is cached in a field and filled lazily by its getter.
 */
package com.klg.jclass.chart3d.j2d.beans;

import com.klg.jclass.chart3d.Chart3dDataModel;
import com.klg.jclass.chart3d.Chart3dGridDataModel;
import com.klg.jclass.chart3d.JCAxis;
import com.klg.jclass.chart3d.data.JCDefault3dGridDataSource;
import com.klg.jclass.chart3d.data.JCFile3dDataSource;
import com.klg.jclass.chart3d.data.JCSwing3dDataSource;
import com.klg.jclass.chart3d.j2d.JCChart3dJava2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.TableModel;

/**
 * Chart3d is a lightweight bean that displays a three-dimensional plot of x,y,z
 * data.
 */
public class Chart3dJava2d extends JCChart3dJava2d implements Serializable
{
    /* constants */
    public static final int VALUE          = 1;
    public static final int VALUE_LABELS   = 2;
    public static final int TIME_LABELS    = 3;

    /**
     * Each corner value adds EAST (1) or WEST (2) to NORTH (16) or SOUTH (32), so NORTHEAST is 16
     * + 1 = 17 and SOUTHWEST is 32 + 2 = 34.
     */
    public static final int NORTHEAST      = 17;
    public static final int NORTH          = 16;
    public static final int NORTHWEST      = 18;

    public static final int EAST           = 1;
    public static final int WEST           = 2;

    public static final int SOUTHEAST      = 33;
    public static final int SOUTH          = 32;
    public static final int SOUTHWEST      = 34;

    public static final int HORIZONTAL     =  0;
    public static final int VERTICAL       =  1;

    /* variables */
    private String       headerText = getHeaderText();
    private String       footerText = getFooterText();

    /**
     * setData1ChartType does write this field, but getData1ChartType reads the data view instead.
     */
    private int          data1ChartType = getData1ChartType();

    private boolean      data1ElevationMeshed = isData1ElevationMeshed();
    private boolean      data1ElevationShaded = isData1ElevationShaded();
    private boolean      data1ElevationTransparent = isData1ElevationTransparent();

    private boolean      data1ContouredZoned = isData1ContourZoned();
    private boolean      data1ContourContoured = isData1ContourContoured();

    /**
     * Filled by the constructor from the getters; like the fields above, they record the initial
     * chart state, and the setters write only to the chart objects.
     */
    private boolean      areaOpaque;
    private Color        areaBackground;
    private Color        areaForeground;

    private boolean      surfaceSolid;
    private boolean      surfaceXMeshShowing;
    private boolean      surfaceYMeshShowing;

    private Color        plotCubeBackground;
    private Color        plotCubeForeground;

    private boolean      floorContoured;
    private boolean      floorZoned;

    private boolean      ceilingContoured;
    private boolean      ceilingZoned;

    private double       xRotation;
    private double       yRotation;
    private double       zRotation;

    private int          xAxisAnnotationMethod;
    private double       xAxisMin;
    private double       xAxisMax;
    private String       xAxisTitleText;

    private int          yAxisAnnotationMethod;
    private double       yAxisMin;
    private double       yAxisMax;
    private String       yAxisTitleText;

    private int          zAxisAnnotationMethod;
    private double       zAxisMin;
    private double       zAxisMax;
    private String       zAxisTitleText;

    private boolean      legendVisible;
    private int          legendAnchor;
    private int          legendOrientation;

    private Font         headerFont;
    private Font         footerFont;

    private TableModel   elevationSwingDataModel1;
    private TableModel   zoneSwingDataModel1;
    /**
     * Cached text forms of the zone and elevation sources. Null means no text has been set or
     * computed yet; the getters fill them on first read and afterwards return the cached string.
     */
    private String       zoneDataSource1;
    private String       elevationDataSource1;


    public Chart3dJava2d ()
    {
       // The bean starts at 400 x 400 pixels and may shrink to 100 x 100.
       this.setPreferredSize(new Dimension (400, 400));
       this.setMinimumSize (new Dimension (100, 100));

       areaOpaque       = isAreaOpaque ();
       areaBackground   = getAreaBackground ();
       areaForeground = getAreaForeground();

       surfaceSolid        = isSurfaceSolid ();
       surfaceXMeshShowing = isSurfaceXMeshShowing ();
       surfaceYMeshShowing = isSurfaceYMeshShowing ();

       plotCubeBackground = getPlotCubeBackground();
       plotCubeForeground = getPlotCubeForeground();

       floorContoured   = isFloorContoured ();
       floorZoned       = isFloorZoned ();
       ceilingContoured = isCeilingContoured();
       ceilingZoned     = isCeilingZoned ();

       xRotation = getXRotation ();
       yRotation = getYRotation ();
       zRotation = getZRotation ();

       xAxisAnnotationMethod = getXAxisAnnotationMethod ();
       xAxisMin              = getXAxisMin ();
       xAxisMax              = getXAxisMax ();
       xAxisTitleText        = getXAxisTitleText ();

       yAxisAnnotationMethod = getYAxisAnnotationMethod ();
       yAxisMin              = getYAxisMin ();
       yAxisMax              = getYAxisMax ();
       yAxisTitleText        = getYAxisTitleText ();

       zAxisAnnotationMethod = getZAxisAnnotationMethod ();
       zAxisMin              = getZAxisMin ();
       zAxisMax              = getZAxisMax ();
       zAxisTitleText        = getZAxisTitleText ();

       legendVisible     = isLegendVisible ();
       legendAnchor      = getLegendAnchor ();
       legendOrientation = getLegendOrientation ();

       headerFont = getHeaderFont ();
       footerFont = getFooterFont ();

       // The Swing model getters return null unless the current source is a JCSwing3dDataSource,
       // so these fields are null for any other source.
       elevationSwingDataModel1 = getElevationSwingDataModel1 ();
       zoneSwingDataModel1      = getZoneSwingDataModel1 ();
    }


    /*
    ** Data Settings
    */

    public void setData1ChartType(int chartType)
    {
        // The value is stored and also applied to data view 0, which is the source that
        // getData1ChartType reads.
        data1ChartType = chartType;
        getDataView (0).setChartType (data1ChartType);
    }

    public int getData1ChartType ()
    {
        return getDataView (0).getChartType ();
    }

    public void setElevationSwingDataModel1(TableModel elevationSwingDataModel1)
    {
        // Each call wraps the model in a new JCSwing3dDataSource. The cached elevationDataSource1
        // string is not cleared here, so getElevationDataSource1 keeps returning any text it
        // already holds.
        getDataView (0).setElevationDataSource(new JCSwing3dDataSource(elevationSwingDataModel1));
    }

    public TableModel getElevationSwingDataModel1()
    {
        Chart3dDataModel elevation = getDataView(0).getElevationDataSource();
        // Only a Swing-backed source has a TableModel to return; file or text-built sources give
        // null.
        return elevation instanceof JCSwing3dDataSource ? ((JCSwing3dDataSource)elevation).getTableModel() : null;
    }

    public void setZoneSwingDataModel1(TableModel zoneSwingDataModel1)
    {
        // Like the elevation setter, this wraps the model in a new JCSwing3dDataSource each time
        // and leaves the cached zone text untouched.
        getDataView (0).setZoneDataSource(new JCSwing3dDataSource(zoneSwingDataModel1));
    }

    public TableModel getZoneSwingDataModel1()
    {
        Chart3dGridDataModel zone = getDataView (0).getZoneDataSource();
        return zone instanceof JCSwing3dDataSource ? ((JCSwing3dDataSource)zone).getTableModel() : null;
    }

    public void setElevationDataSource1(String fileName)
    {
        // The string is kept as given, so the getter returns exactly this text rather than a
        // re-serialized copy. It must not be null, because getDataSourceFromString calls indexOf
        // on it.
        elevationDataSource1 = fileName;
        getDataView (0).setElevationDataSource(getDataSourceFromString(elevationDataSource1));
    }

    public String getElevationDataSource1()
    {
        // The source is serialized only when no text is cached; once set, the string is never
        // recomputed from the data view.
        if (elevationDataSource1 == null)
        {
            Chart3dDataModel elevation = getDataView(0).getElevationDataSource();
            if (elevation == null)
                elevationDataSource1 = dataToString (this);
            else
                elevationDataSource1 = dataToString ((Chart3dGridDataModel)elevation);
        }
        return elevationDataSource1;
    }

    public void setZoneDataSource1(String fileName)
    {
        zoneDataSource1 = fileName;

        // The zone slot takes a Chart3dGridDataModel, so the parsed source is cast before it is
        // installed.
        Chart3dGridDataModel zone = (Chart3dGridDataModel)getDataSourceFromString(zoneDataSource1);

        getDataView (0).setZoneDataSource(zone);
    }

    public String getZoneDataSource1()
    {
        if (zoneDataSource1 == null)
        {
            // Same lazy fill as getElevationDataSource1; no cast is needed because
            // getZoneDataSource already returns a grid model.
            if (getDataView(0).getZoneDataSource() == null)
                zoneDataSource1 = dataToString (this);
            else
                zoneDataSource1 = dataToString (getDataView(0).getZoneDataSource());
        }
        return zoneDataSource1;
    }

    public void setData1ElevationMeshed(boolean elevationMeshed)
    {
        // The elevation and contour flags below all go straight to data view 0 and are not cached
        // in this class.
        getDataView (0).getElevation ().setMeshed(elevationMeshed);
    }

    public boolean isData1ElevationMeshed()
    {
        return getDataView (0).getElevation ().isMeshed ();
    }

    public void setData1ElevationShaded(boolean elevationShaded)
    {
        getDataView (0).getElevation ().setShaded(elevationShaded);
    }

    public boolean isData1ElevationShaded()
    {
        return getDataView (0).getElevation ().isShaded ();
    }

    public void setData1ElevationTransparent(boolean elevationTransparent)
    {
        getDataView (0).getElevation ().setTransparent(elevationTransparent);
    }

    public boolean isData1ElevationTransparent()
    {
        return getDataView (0).getElevation ().isTransparent ();
    }

    public void setData1ContourZoned(boolean contourZoned)
    {
        getDataView (0).getContour ().setZoned(contourZoned);
    }

    public boolean isData1ContourZoned()
    {
        return getDataView (0).getContour ().isZoned ();
    }

    public void setData1ContourContoured(boolean contourContoured)
    {
        getDataView (0).getContour ().setContoured(contourContoured);
    }

    public boolean isData1ContourContoured()
    {
        return getDataView (0).getContour ().isContoured ();
    }


    /*
    ** Area Settings
    */

    public void setAreaOpaque(boolean _areaOpaque)
    {
        getChart3dArea ().setOpaque(_areaOpaque);
    }

    public boolean isAreaOpaque()
    {
        return getChart3dArea ().isOpaque ();
    }

    public void setAreaBackground(Color _areaBackground)
    {
        getChart3dArea ().setBackground(_areaBackground);
    }

    public Color getAreaBackground()
    {
        return getChart3dArea ().getBackground ();
    }

    public void setAreaForeground(Color _areaForeground)
    {
        getChart3dArea().setForeground(_areaForeground);
    }

    public Color getAreaForeground()
    {
        return getChart3dArea ().getForeground ();
    }

    public void setSurfaceSolid(boolean _surfaceSolid)
    {
        getChart3dArea ().getSurface ().setSolid(_surfaceSolid);
    }

    public boolean isSurfaceSolid()
    {
        return getChart3dArea ().getSurface ().isSolid();
    }

    public void setSurfaceXMeshShowing(boolean _surfaceXMeshShowing)
    {
        getChart3dArea ().getSurface ().setXMeshShowing(_surfaceXMeshShowing);
    }

    public boolean isSurfaceXMeshShowing()
    {
        return getChart3dArea ().getSurface ().isXMeshShowing();
    }

    public void setSurfaceYMeshShowing(boolean _surfaceYMeshShowing)
    {
        getChart3dArea ().getSurface ().setYMeshShowing(_surfaceYMeshShowing);
    }

    public boolean isSurfaceYMeshShowing()
    {
        return getChart3dArea ().getSurface ().isYMeshShowing();
    }

    public void setPlotCubeBackground(Color _plotCubeBackground)
    {
        getChart3dArea ().getPlotCube ().setBackground(_plotCubeBackground);
    }

    public Color getPlotCubeBackground()
    {
        // A null plot cube background is reported as gray, but that default is not written back to
        // the plot cube.
        if (getChart3dArea ().getPlotCube().getBackground() == null)
            return Color.gray;
        return getChart3dArea ().getPlotCube ().getBackground ();
    }

    public void setPlotCubeForeground(Color _plotCubeForeground)
    {
        getChart3dArea ().getPlotCube ().setForeground(_plotCubeForeground);
    }

    public Color getPlotCubeForeground()
    {
        // Likewise, a null plot cube foreground is reported as black without being stored.
        if (getChart3dArea ().getPlotCube().getForeground() == null)
            return Color.black;
        return getChart3dArea ().getPlotCube ().getForeground ();
    }

    public void setFloorContoured(boolean _floorContoured)
    {
        getChart3dArea ().getPlotCube ().getFloor ().setContoured (_floorContoured);
    }

    public boolean isFloorContoured()
    {
        return getChart3dArea ().getPlotCube ().getFloor ().isContoured();
    }

    public void setCeilingContoured(boolean _ceilingContoured)
    {
        getChart3dArea ().getPlotCube ().getCeiling ().setContoured (_ceilingContoured);
    }

    public boolean isCeilingContoured()
    {
        return getChart3dArea ().getPlotCube ().getCeiling ().isContoured();
    }

    public void setFloorZoned(boolean _floorZoned)
    {
        getChart3dArea ().getPlotCube ().getFloor ().setZoned (_floorZoned);
    }

    public boolean isFloorZoned()
    {
        return getChart3dArea ().getPlotCube ().getFloor ().isZoned ();
    }

    public void setCeilingZoned(boolean _ceilingZoned)
    {
        getChart3dArea ().getPlotCube ().getCeiling ().setZoned (_ceilingZoned);
    }

    public boolean isCeilingZoned()
    {
        return getChart3dArea ().getPlotCube ().getCeiling ().isZoned ();
    }


    /*
    ** View3d Settings
    */

    public void setXRotation(double _xRotation)
    {
        // The rotations are passed to the area's view3d unchanged; this class applies no unit or
        // range checks.
        getChart3dArea ().getView3d ().setXRotation(_xRotation);
    }

    public double getXRotation()
    {
        return getChart3dArea ().getView3d ().getXRotation ();
    }

    public void setYRotation(double _yRotation)
    {
        getChart3dArea ().getView3d ().setYRotation(_yRotation);
    }

    public double getYRotation()
    {
        return getChart3dArea ().getView3d ().getYRotation ();
    }

    public void setZRotation(double _zRotation)
    {
        getChart3dArea ().getView3d ().setZRotation(_zRotation);
    }

    public double getZRotation()
    {
        return getChart3dArea ().getView3d ().getZRotation ();
    }


    /* Legend Settings */

    public boolean isLegendVisible()
    {
        return getLegend ().isVisible ();
    }


    public void setLegendVisible(boolean _legendVisible)
    {
        getLegend ().setVisible (_legendVisible);
    }


    public int getLegendAnchor()
    {
        return getLegend ().getAnchor ();
    }

    public void setLegendAnchor(int _legendAnchor)
    {
        try
        {
            // Any exception from setAnchor is caught and only its message is printed to standard
            // output, so this bean setter never throws to its caller.
            getLegend ().setAnchor (_legendAnchor);
        }
        catch (Exception exc)
        {
            System.out.println (exc.getMessage ());
        }
    }

    public int getLegendOrientation()
    {
        return getLegend ().getOrientation ();
    }

    public void setLegendOrientation(int _legendOrientation)
    {
        try
        {
            // Same handling as setLegendAnchor: a failing orientation is reported on standard
            // output and not thrown.
            getLegend ().setOrientation (_legendOrientation);
        }
        catch (Exception exc)
        {
            System.out.println (exc.getMessage ());
        }
    }


    /*
    ** Header
    */

    public String getHeaderText()
    {
        JComponent header = getHeader ();
        String text = null;

        // Only a JLabel header has text; a null header or any other component fails the instanceof
        // test.
        if (header instanceof JLabel)
            text = ((JLabel)header).getText ();
        // Null is turned into an empty string, so callers of this property always get a non-null
        // value.
        if (text == null)
            text = "";

        return text;
    }

    public void setHeaderText(String _headerText)
    {
        try {
            JComponent header = getHeader ();
            if (header instanceof JLabel)
            {
                // Null or empty text hides the header and any other text shows it, so clearing the
                // title also removes its space in the layout. If the header isn't a JLabel,
                // nothing changes and update is not called.
                if (_headerText == null || _headerText.length () == 0)
                    header.setVisible (false);
                else
                    header.setVisible (true);

                ((JLabel)header).setText (_headerText);
                update ();
            }
        }
        catch (Exception exc)
        {
            System.out.println (exc.getMessage ());
        }
    }

    public Font getHeaderFont()
    {
        JComponent header = getHeader ();
        // With no header component, the chart's own font is reported instead.
        if (header != null)
            return header.getFont ();
        return this.getFont ();
    }

    public void setHeaderFont(Font _headerFont)
    {
        try
        {
            JComponent header = getHeader ();
            if (header != null)
                header.setFont (_headerFont);

            // update runs even when there is no header, so the chart is refreshed after every
            // call.
            update ();
        }
        catch (Exception exc)
        {
            System.out.println (exc.getMessage ());
        }
    }


    /* Footer Settings */

    public String getFooterText()
    {
        JComponent footer = getFooter ();
        String text = null;
        // Same rule as getHeaderText: a footer that is null or not a JLabel gives an empty string.
        if (footer instanceof JLabel)
            text = ((JLabel)footer).getText ();
        if (text == null)
            text = "";

        return text;
    }

    public void setFooterText(String _footerText)
    {
        try {
            JComponent footer = getFooter ();
            if (footer instanceof JLabel)
            {
                // Null or empty text hides the footer; otherwise it is shown, the text is set and
                // the chart updated. A footer that isn't a JLabel is left alone.
                if (_footerText == null || _footerText.length () == 0)
                    footer.setVisible (false);
                else
                    footer.setVisible (true);

                ((JLabel)footer).setText (_footerText);
                update ();
            }
        }
        catch (Exception exc)
        {
            System.out.println (exc.getMessage ());
        }
    }

    public Font getFooterFont()
    {
        JComponent footer = getFooter ();
        // Falls back to the chart's font when there is no footer component.
        if (footer != null)
            return footer.getFont ();
        return this.getFont ();
    }

    public void setFooterFont(Font _footerFont)
    {
        try
        {
            JComponent footer = getFooter ();
            if (footer != null)
                footer.setFont (_footerFont);

            update ();
        }
        catch (Exception exc)
        {
            System.out.println (exc.getMessage ());
        }
    }

    /*
    ** X AXIS SETTINGS
    */

    public void setXAxisShowing(boolean _xAxisShowing)
    {
        // In this class axis index 1 is used for x, 2 for y and 3 for z.
        getChart3dArea ().getAxis(1).setShowing (_xAxisShowing);
    }

    public boolean isXAxisShowing()
    {
        return getChart3dArea ().getAxis(1).isShowing ();
    }

    public void setXAxisAnnotationMethod(int _xAxisAnnotationMethod)
    {
        getChart3dArea ().getAxis(1).setAnnotationMethod(_xAxisAnnotationMethod);
    }

    public int getXAxisAnnotationMethod()
    {
        return getChart3dArea ().getAxis(1).getAnnotationMethod();
    }

    public void setXAxisMin(double _xAxisMin)
    {
        JCAxis xaxis = getChart3dArea ().getAxis(1);

        // Max is raised first so that min stays below max at every step. For an axis of 0 to 10,
        // setXAxisMin(10) finds 10 <= 10, sets max to 11, then min to 10, giving 10 to 11.
        if (xaxis.getMax () <= _xAxisMin)
            xaxis.setMax (_xAxisMin+1);

        xaxis.setMin (_xAxisMin);
    }

    public double getXAxisMin()
    {
        return getChart3dArea ().getAxis(1).getMin();
    }

    public void setXAxisMax(double _xAxisMax)
    {
        JCAxis xaxis = getChart3dArea ().getAxis(1);

        // Mirror of setXAxisMin: min is lowered first. For an axis of 0 to 10, setXAxisMax(-5)
        // finds 0 >= -5, sets min to -6, then max to -5.
        if (xaxis.getMin () >= _xAxisMax)
            xaxis.setMin (_xAxisMax-1);

        xaxis.setMax (_xAxisMax);
    }

    public double getXAxisMax()
    {
        return getChart3dArea ().getAxis(1).getMax();
    }

    public void setXAxisTitleText(String _xAxisTitleText)
    {
        getChart3dArea ().getAxis(1).setTitle (_xAxisTitleText);
    }

    public String getXAxisTitleText()
    {
        // A null title is reported as an empty string.
        if (getChart3dArea ().getAxis(1).getTitle () == null)
            return "";
        return getChart3dArea ().getAxis(1).getTitle();
    }

    /*
    ** Y AXIS SETTINGS
    */

    public void setYAxisShowing(boolean _yAxisShowing)
    {
        getChart3dArea ().getAxis(2).setShowing (_yAxisShowing);
    }

    public boolean isYAxisShowing()
    {
        return getChart3dArea ().getAxis(2).isShowing ();
    }

    public void setYAxisAnnotationMethod(int _yAxisAnnotationMethod)
    {
        getChart3dArea ().getAxis(2).setAnnotationMethod(_yAxisAnnotationMethod);
    }

    public int getYAxisAnnotationMethod()
    {
        return getChart3dArea ().getAxis(2).getAnnotationMethod();
    }

    public void setYAxisMin(double _yAxisMin)
    {
        JCAxis yaxis = getChart3dArea ().getAxis(2);

        // Same ordering as the x axis: max is pushed to min + 1 before min is set, whenever the
        // new min is not below the current max.
        if (yaxis.getMax () <= _yAxisMin)
            yaxis.setMax (_yAxisMin+1);

        yaxis.setMin (_yAxisMin);
    }

    public double getYAxisMin()
    {
        return getChart3dArea ().getAxis(2).getMin();
    }

    public void setYAxisMax(double _yAxisMax)
    {
        JCAxis yaxis = getChart3dArea ().getAxis(2);

        // Min is pushed to max - 1 before max is set, whenever the new max is not above the
        // current min.
        if (yaxis.getMin () >= _yAxisMax)
            yaxis.setMin (_yAxisMax-1);

        yaxis.setMax (_yAxisMax);
    }

    public double getYAxisMax()
    {
        return getChart3dArea ().getAxis(2).getMax();
    }

    public void setYAxisTitleText(String _yAxisTitleText)
    {
        getChart3dArea ().getAxis(2).setTitle (_yAxisTitleText);
    }

    public String getYAxisTitleText()
    {
        if (getChart3dArea ().getAxis(2).getTitle () == null)
            return "";
        return getChart3dArea ().getAxis(2).getTitle();
    }

    /*
    ** Z AXIS SETTINGS
    */

    public void setZAxisShowing(boolean _zAxisShowing)
    {
        getChart3dArea ().getAxis(3).setShowing (_zAxisShowing);
    }

    public boolean isZAxisShowing()
    {
        return getChart3dArea ().getAxis(3).isShowing ();
    }

    public void setZAxisAnnotationMethod(int _zAxisAnnotationMethod)
    {
        getChart3dArea ().getAxis(3).setAnnotationMethod(_zAxisAnnotationMethod);
    }

    public int getZAxisAnnotationMethod()
    {
        return getChart3dArea ().getAxis(3).getAnnotationMethod();
    }

    public void setZAxisMin(double _zAxisMin)
    {
        JCAxis zaxis = getChart3dArea ().getAxis(3);

        // Same ordering for the z axis, so the z range never passes through min >= max.
        if (zaxis.getMax () <= _zAxisMin)
            zaxis.setMax (_zAxisMin+1);

        zaxis.setMin (_zAxisMin);
    }

    public double getZAxisMin()
    {
        return getChart3dArea ().getAxis(3).getMin();
    }

    public void setZAxisMax(double _zAxisMax)
    {
        JCAxis zaxis = getChart3dArea ().getAxis(3);

        // Lowering min before setting max keeps min below max, e.g. a 0 to 10 axis given max 0
        // becomes -1 to 0.
        if (zaxis.getMin () >= _zAxisMax)
            zaxis.setMin (_zAxisMax-1);

        zaxis.setMax (_zAxisMax);
    }

    public double getZAxisMax()
    {
        return getChart3dArea ().getAxis(3).getMax();
    }

    public void setZAxisTitleText(String _zAxisTitleText)
    {
        getChart3dArea ().getAxis(3).setTitle (_zAxisTitleText);
    }

    public String getZAxisTitleText()
    {
        if (getChart3dArea ().getAxis(3).getTitle () == null)
            return "";
        return getChart3dArea ().getAxis(3).getTitle();
    }

    /* UTILITY FUNCTIONS */

    // Strings without commas are taken as file names; otherwise rows of
    // x grid, y grid and z values separated by "\\n".
    private Chart3dDataModel getDataSourceFromString (String data)
    {
        // Any comma marks the text as inline data, so a file name that contains a comma is parsed
        // as numbers instead of being opened.
        if (data.indexOf (",") < 0)
            return JCFile3dDataSource.createDataSourceFromFile (data);
        else
        {
            double[] xGrid = null, yGrid = null;
            double[][] gridData = null;

            // The two-character row separator written by dataToString is turned into a newline
            // first, so only whole separators split rows.
            StringTokenizer tokens = new StringTokenizer (data.replace ("\\n", "\n"), "\n");
            int size = tokens.countTokens ();
            // Fewer than three rows cannot hold x grid, y grid and at least one z row, so an empty
            // default grid source is returned. StringTokenizer skips empty tokens, so blank rows
            // are dropped and don't count here.
            if (size < 3)
                return new JCDefault3dGridDataSource ();
            String[] rows = new String[size];
            for (int i = 0; i < rows.length; ++i)
                rows[i] = tokens.nextToken ();

            // A row that contains "null" anywhere leaves its array null. Example: "1, 2\n5,
            // 6\n0.1, 0.2\n0.3, 0.4" (with the two-character separator) gives xGrid {1, 2}, yGrid
            // {5, 6} and two z rows.
            if (rows[0].indexOf ("null") < 0)
            {
                xGrid = stringToDoubleArray (rows[0]);
            }
            if (rows[1].indexOf ("null") < 0)
            {
                yGrid = stringToDoubleArray (rows[1]);
            }
            // Only row 2 is checked for "null"; if it has one, all z rows are skipped and gridData
            // stays null.
            if (rows[2].indexOf ("null") < 0)
            {
                // Every row after the two grid rows becomes a z row, so the row count minus 2
                // gives the number of z rows; 4 rows give 2.
                gridData = new double[size - 2][];
                for (int i = 0; i < gridData.length; ++i)
                    gridData[i] = stringToDoubleArray (rows[i+2]);
            }

            return new JCDefault3dGridDataSource (null, xGrid, yGrid, gridData);
        }
    }

    private double[] stringToDoubleArray (String data)
    {
        // Both comma and space are delimiters, so "1.5, 2" splits into two tokens and the array
        // length equals the token count.
        StringTokenizer tokens = new StringTokenizer (data, ", ");
        double[] result = new double[tokens.countTokens ()];
        for (int i = 0; i < result.length; ++i)
            try
            {
                result[i] = Double.parseDouble (tokens.nextToken ().trim ());
            }
            catch (NumberFormatException exc)
            {
                // An unparseable token is reported by a stack trace and leaves 0.0 in its slot, so
                // the array keeps its length and later values keep their positions.
                exc.printStackTrace ();
            }
        return result;
    }

    /**
     * The result has the layout that getDataSourceFromString reads: x grid, y grid, then one row
     * per z row, joined by the literal two-character separator so the whole grid fits on one line.
     * The grids and every z row must be non-null and non-empty, and there must be at least one z
     * row.
     */
    private String dataToString (Chart3dGridDataModel data)
    {
        String result = "";
        result += doubleArrayToString (data.getXGrid ());
        result += "\\n";
        result += doubleArrayToString (data.getYGrid ());
        result += "\\n";
        double[][] zValues = data.getZValues ();
        // The loop stops one short so the final z row gets no trailing separator; with a single z
        // row it is skipped and only the last append runs.
        for (int i = 0; i < zValues.length - 1; ++i)
        {
            result += doubleArrayToString (zValues[i]);
            result += "\\n";
        }
        result += doubleArrayToString (zValues[zValues.length - 1]);
        return result;
    }

    /**
     * The ", " separator matches the delimiters in stringToDoubleArray, so the text parses back to
     * the same array. Values use Java's default double text, so {1, 2.5} becomes "1.0, 2.5".
     */
    private String doubleArrayToString (double[] array)
    {
        String result = "";
        for (int i = 0; i < array.length - 1; ++i)
            result += array[i] + ", ";
        // The last element is added without a separator; an empty array makes this index -1 and
        // throws ArrayIndexOutOfBoundsException.
        result += array[array.length - 1];
        return result;
    }
}
