package com.klg.jclass.chart3d.j2d;

import com.klg.jclass.chart3d.Anno;
import com.klg.jclass.chart3d.Chart3dDataView;
import com.klg.jclass.chart3d.Chart3dGridData;
import com.klg.jclass.chart3d.Chart3dGridDataModel;
import com.klg.jclass.chart3d.Cube;
import com.klg.jclass.chart3d.JCAction;
import com.klg.jclass.chart3d.JCAxis;
import com.klg.jclass.chart3d.JCBar;
import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.JCChart3dArea;
import com.klg.jclass.chart3d.JCContour;
import com.klg.jclass.chart3d.JCContourLevels;
import com.klg.jclass.chart3d.JCElevation;
import com.klg.jclass.chart3d.JCGridLines;
import com.klg.jclass.chart3d.JCPlotCube;
import com.klg.jclass.chart3d.JCProjection;
import com.klg.jclass.chart3d.JCScatter;
import com.klg.jclass.chart3d.JCSurface;
import com.klg.jclass.chart3d.JCSymbolStyle;
import com.klg.jclass.chart3d.JCValueLabel;
import com.klg.jclass.chart3d.JCView3d;
import com.klg.jclass.chart3d.JCViewport;
import com.klg.jclass.chart3d.Transform;
import com.klg.jclass.util.swing.JCExitFrame;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.InputEvent;
import java.util.ArrayList;

import javax.swing.JLabel;

/**
 * This is a subclass of the JCChart3d class that supplies the Java2D action table and the mapping / picking objects for this chart type.
 *
 * @see com.klg.jclass.chart3d.JCChart3d
 */

public class JCChart3dJava2d extends JCChart3d implements Chart3dGridDataModel {
    /**
     * Fully qualified class name, since it is handed out as a string and not as a class reference.
     */
    protected String customizerName = "com.klg.jclass.chart3d.j2d.Chart3dCustomizerJava2d";

    /**
     * Calls the superclass constructor with the given chart type. Calls createObjects() to create and initialize all the Chart3d objects.
     *
     * @param chartType The type of chart to be created.
     */
    public JCChart3dJava2d(final int chartType) {
        super(chartType);
        // Runs after the superclass constructor, so the chart area, data view and axes exist
        // before any caller can use the chart.
        createObjects(chartType);
    }

    /**
     * Constructs a new Java2D chart using chart type 0.
     */

    public JCChart3dJava2d() {
        // we must have the objects for the chart to behave correctly/predictably
        createObjects(0);
    }

    @Override
    protected void createActionTable() {
        // getActionHandler resolves handlers through this table, so this subclass creates the
        // Java2D action instances.
        actionTable = new ActionTable();
    }

    /**
     * Gets the customizer name to be used with this chart.
     *
     * @return The name of the customizer for this chart type.
     */
    @Override
    public String getCustomizerName() {
        return customizerName;
    }

    /**
     * The name of the customizer for this chart type. The value to pass in for this is the fully qualified class name of the customizer to be used for this
     * chart type.
     *
     * @param customizerName the name of the customizer class for this chart type
     */
    @Override
    public void setCustomizerName(final String customizerName) {
        this.customizerName = customizerName;
    }

    /**
     * Gets the handler for this input event, initialized with the chart area.
     *
     * @param ie The event to get the handler for
     * @return The handler to call or null if no handler can be found
     */
    @Override
    protected JCAction getActionHandler(final InputEvent ie) {
        // The chart area is the context passed to a handler's initialize. Cached handlers keep the
        // area they were first created with.
        return actionTable.getActionHandlerInstance(ie, chart3dArea);
    }

    /*
     * Creates the Chart3D objects that are needed for any chart type.
     */
    protected void createObjects(final int chartType) {
        JCSymbolStyle.setDefault2dShapes(null);

        // The caller's batching state is saved here and restored at the end, so building the
        // objects does not change it.
        final boolean bBatched = isBatched();
        // Batch the changes while the objects are created
        setBatched(true);
        // The area must exist first, because every later step attaches objects to chart3dArea.
        createChart3dArea();

        final Chart3dDataView dataView = addDataView(0, chartType);

        //----     * Elevation, Contour  *-----
        dataView.setElevation(new JCElevation());
        // The contour is built with its data view before it is attached, and its levels are set
        // only after attaching.
        final JCContour contour = new JCContour(dataView);
        dataView.setContour(contour);
        contour.setContourLevels(new JCContourLevels());

        //----        * Axes  *-----
        final JCAxis[] axes = new JCAxis[3];
        chart3dArea.setAxes(axes);
        // Axis numbers are 1-based (1 = X, 2 = Y, 3 = Z).
        chart3dArea.setAxis(new JCAxis(1, getFont()), 1);
        chart3dArea.setAxis(new JCAxis(2, getFont()), 2);
        chart3dArea.setAxis(new JCAxis(3, getFont()), 3);

        // This loop reads axes[0..2] from the local array. It relies on setAxis(…, 1..3) filling
        // the same array given to setAxes, or axes[i] would be null.
        for (int i = 0; i < 3; i++) {
            axes[i].setGridLines(new JCGridLines(axes[i], 0));
        }

        //--------      * Plot Cube  *------
        final JCPlotCube plotCube = new JCPlotCube(chart3dArea);
        // Floor and ceiling projections are set before the plot cube is attached to the area.
        plotCube.setFloor(new JCProjection());
        plotCube.setCeiling(new JCProjection());
        chart3dArea.setPlotCube(plotCube);

        //----------      * Viewports  *------
        final JCViewport viewport = new JCViewport();
        final JCView3d view = new JCView3d();
        chart3dArea.setViewport(viewport);
        chart3dArea.setView3d(view);
        // Cube, Transform and Anno each take the area they belong to.
        chart3dArea.setCube(new Cube(chart3dArea));
        chart3dArea.setTransform(new Transform(chart3dArea));
        chart3dArea.setAnno(new Anno(chart3dArea));

        // Sets the appropriate surface objects
        chart3dArea.setSurface(new JCSurface());
        chart3dArea.setBar(new JCBar());

        chart3dArea.setScatter(new JCScatter());

        // This chart implements Chart3dGridDataModel, so it acts as its own elevation data source.
        dataView.setElevationDataSource(this);

        // This MapPick holds no data, so its own map, pick and unpick return null. Its
        // createMapping builds the grid or point variant for a given data object.
        dataView.setMapping(new MapPick());

        // Restores the batching state saved above.
        setBatched(bBatched);
    }

    /**
     * Main program to build a Chart3d view.
     */
    public static void main(final java.lang.String[] args) {

        final String[] ELEVATION_XLABELS = { "1.0", "3.0", "5.0", "7.0", "9.0" };
        final String[] ANNO_XLABELS = { "0.0", "10.0", "20.0", "30.0", "40.0", "50.0" };
        final String[] ANNO_LABELS = { "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten" };

        final String[] labels = new String[10];
        labels[0] = ANNO_LABELS[0];
        // Index 0 gets "one". After that each label is used twice: indexes 1 and 2 map to (0/2 +
        // 1) = (1/2 + 1) = 1 ("two"), and 9 maps to 5 ("six").
        for (int index = 1; index < labels.length; index++) {
            labels[index] = ANNO_LABELS[(index - 1) / 2 + 1];
        }

        JCValueLabel jcval1 = new JCValueLabel(1.0, "one");
        jcval1.setBackground(Color.black);
        jcval1.setForeground(Color.yellow);
        JCValueLabel jcval2 = new JCValueLabel(1.0, "two");
        jcval2.setBackground(Color.red);
        jcval2.setForeground(Color.white);
        JCValueLabel jcval3 = new JCValueLabel(1.0, "three");
        jcval3.setBackground(Color.yellow);
        jcval3.setForeground(Color.black);
        JCValueLabel jcval4 = new JCValueLabel(1.0, "four");
        final ArrayList<JCValueLabel> annoLabelsArrayList = new ArrayList<>();
        // The same label objects are added several times, so a color change on one instance
        // changes every entry that shares it. jcval4 keeps its default colors.
        annoLabelsArrayList.add(jcval1);
        annoLabelsArrayList.add(jcval1);
        annoLabelsArrayList.add(jcval1);
        annoLabelsArrayList.add(jcval2);
        annoLabelsArrayList.add(jcval2);
        annoLabelsArrayList.add(jcval4);
        annoLabelsArrayList.add(jcval3);
        annoLabelsArrayList.add(jcval3);
        annoLabelsArrayList.add(jcval3);
        annoLabelsArrayList.add(jcval3);

        final String[] tFilter = new String[] { "anno", "jcchart3darea" };

        final JCExitFrame frame = new JCExitFrame("JClass Chart3d");

        final JCChart3d c3d = new JCChart3dJava2d();


        c3d.setAllowUserChanges(true);
        // Without the default actions, the user changes allowed above have no event bindings.
        c3d.getActionTable().addAllDefaultActions();

        // add a header and footer
        c3d.setHeader(new JLabel("Header"));
        c3d.setFooter(new JLabel("Footer"));
        c3d.getLegend().setVisible(true);

        final JCChart3dArea c3dArea = c3d.getChart3dArea();
        final Chart3dDataView dataView = c3d.getDataView(0);

        dataView.setChartType(0);
        c3dArea.setVisible(true);
        c3dArea.setOpaque(true);
        c3dArea.setBackground(Color.blue);
        c3dArea.setForeground(Color.white);
        c3dArea.getPlotCube().setBackground(Color.gray);
        // test surface drawing
        c3dArea.getSurface().setSolid(false);

        c3dArea.getView3d().setXRotation(25.0);
        c3dArea.getView3d().setYRotation(0.0);
        c3dArea.getView3d().setZRotation(45.0);

        //
        // PLANE MASK of gridlines
        //
        c3dArea.getAxis(1).getGridLines().setPlaneMask(7);
        c3dArea.getAxis(2).getGridLines().setPlaneMask(7);

        //
        // ELEVATION and CONTOUR settings
        //
        dataView.getElevation().setMeshed(true);
        dataView.getElevation().setShaded(true);
        dataView.getContour().setZoned(true);
        dataView.getContour().setContoured(true);

        dataView.getElevation().setTransparent(false);

        //
        // AXIS LABEL settings
        // Axes:    1 = X
        //          2 = Y
        //          3 = Z
        //
        final JCValueLabel[] valueLbls = new JCValueLabel[5];
        for (int i = 0; i < valueLbls.length; i++) {
            // Values 1, 3, 5, 7, 9 line up with ELEVATION_XLABELS entry by entry.
            valueLbls[i] = new JCValueLabel(2 * i + 1, ELEVATION_XLABELS[i]);
        }
        // Both axes share the same label array, so changing an element changes both.
        c3dArea.getAxis(1).setValueLabels(valueLbls);
        c3dArea.getAxis(2).setValueLabels(valueLbls);

        final JCValueLabel[] valueLbls2 = new JCValueLabel[6];
        for (int v = 0; v < valueLbls2.length; v++) {
            // Values 0, 10, …, 50 line up with ANNO_XLABELS.
            valueLbls2[v] = new JCValueLabel(10 * v, ANNO_XLABELS[v]);
        }

        c3dArea.getAxis(3).setValueLabels(valueLbls2);

        // ANNOTATION data

        final Chart3dGridData elevationGridData = (Chart3dGridData) dataView.getElevationData();
        // This cast holds only while the data view's elevation data is grid data.
        elevationGridData.setXLabels(labels);
        elevationGridData.setYLabelsArrayList(annoLabelsArrayList);

        c3dArea.getAxis(1).setAnnotationMethod(2);
        c3dArea.getAxis(1).setCombineLabels(true);
        c3dArea.getAxis(2).setAnnotationMethod(2);
        c3dArea.getAxis(2).setCombineLabels(true);

        //----------------------------------------------------------
        frame.getContentPane().setLayout(new GridLayout(1, 1));
        frame.getContentPane().add(c3d);

        frame.setSize(600, 500);
        frame.setVisible(true);
    }
}
