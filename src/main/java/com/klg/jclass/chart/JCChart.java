package com.klg.jclass.chart;

import com.klg.jclass.chart.model.DataModel;
import com.klg.jclass.chart.model.DataPointException;
import com.klg.jclass.chart.model.DataSet;
import com.klg.jclass.chart.model.impl.DataSetConverter;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.JCName;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.ServerRenderable;
import com.klg.jclass.util.ServerRenderer;
import com.klg.jclass.util.graphics.JCFont;
import com.klg.jclass.util.graphics.JCFontMetrics;
import com.klg.jclass.util.label.JCLabel;
import com.klg.jclass.util.legend.JCGridLegend;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendItem;
import com.klg.jclass.util.legend.LegendAdjustLayout;
import com.klg.jclass.util.legend.LegendComponentLayout;
import com.klg.jclass.util.legend.LegendComponentLayoutUser;
import com.klg.jclass.util.swing.JCExitFrame;
import com.klg.jclass.util.swing.ToolTipUser;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;

/**
 * The main container for all chart components.
 * JCChart manages the header, footer, legend and chart area, and relays
 * user events (mouse and key) to them.
 */
public class JCChart extends JComponent
         implements Changeable, LegendComponentLayoutUser, ToolTipUser, ServerRenderable,
                    Serializable, KeyListener, MouseListener, MouseMotionListener,
                    ComponentListener, AncestorListener, JCName, RenderProperties
{
    private static final String uiClassID = "JCChartUI";

// Protected variables
//======================
    protected JCChartArea chartArea;
    protected JCLegend legend;
    protected JCChartLegendManager legendManager;

    protected JComponent footer;
    protected JComponent header;
    protected JCFillStyle fillStyle = null;

    protected Vector<ChartDataView> data = new Vector<>(); // the data view list
    protected Vector<EventTrigger> triggers = new Vector<>(); // user defined event triggers
    protected JCListenerList listeners;
    protected JCListenerList pickListeners;
    protected JCListenerList pickSeriesListeners;
    protected JCListenerList pickItemListeners;

    protected JCChartLabelManager chartLabelManager; // Manages chart labels

    protected Applet chartApplet;
    protected Object userObject;   // To store user-placed objects
    protected boolean includedInAlignmentCalcs = true;
    protected int alignmentWidthGroup = -1;
    protected int alignmentHeightGroup = -1;
    protected ImageMapInfo imageMapInfo = null;
    protected ImageMapInfo footerImageMapInfo = null;
    protected ImageMapInfo headerImageMapInfo = null;

// Private values
//======================
    private ErrorLog errorLog = new ErrorLog(this);
    private boolean warningOn = true;
    private boolean batched;
    private boolean allowUserChanges;
    protected boolean inServerPaint = false;

// Public static final values
//======================
    public static final int    NONE = -1;
    public static final int    PLOT = 0;
    public static final int    SCATTER_PLOT = 1;
    public static final int    POLAR = 2;
    public static final int    RADAR = 3;
    public static final int    AREA_RADAR = 4;
    public static final int    HILO = 5;
    public static final int    HILO_OPEN_CLOSE = 6;
    public static final int    CANDLE = 7;
    public static final int    AREA = 8;
    public static final int    BAR = 9;
    public static final int    STACKING_BAR = 10;
    public static final int    PIE = 11;
    public static final int    STACKING_AREA = 12;
    public static final int    TIMELINE = 13;
    public static final int    LAST_PREDEFINED_CHART_TYPE = TIMELINE;

    public static final int PICK_TYPE_POINT = 0x1;
    public static final int PICK_TYPE_SERIES = 0x2;
    public static final int PICK_TYPE_MARKER = 0x4;
    public static final int PICK_TYPE_THRESHOLD = 0x8;
    public static final int PICK_TYPE_CHART_LABEL = 0x10;
    public static final int PICK_TYPE_AXIS_LABEL = 0x20;
    public static final int PICK_TYPE_ENVELOPE = 0x40;
    public static final int PICK_TYPE_CHART_ALL = 0x7f;

    public static final int PICK_MODE_GET_SELECTED = 0x1;
    public static final int PICK_MODE_GET_CLOSEST = 0x2;
    public static final int PICK_MODE_GET_ALL = 0x3;

    public static final int DEFAULT_LAYOUT = 0;
    public static final int PLOT_PRIORITY_LAYOUT = 1;
    public static final int LEGEND_COMPONENT_LAYOUT = 2;

// Protected Properties
//======================

    protected int chartLayout;
    protected int antiAliasing;

    public static final String ERRMSG_INVALID_TRIGGER_INDEX =
            "Invalid EventTrigger index.";

    protected String customizerName = "com.klg.jclass.chart.customizer.ChartCustomizer";

    protected int lineColorIndex, symbolColorIndex, fillColorIndex, symbolShapeIndex;
    protected int pickItemType = PICK_TYPE_CHART_ALL;
    protected int pickItemMode = PICK_MODE_GET_SELECTED;

    // Variable which track the current state of the chart

    private Dimension curSize = new Dimension(-1,-1);

    // Layout Hints
    protected Rectangle chartAreaLayoutHints =
            new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE,
                          Integer.MAX_VALUE, Integer.MAX_VALUE);
    protected Rectangle legendLayoutHints =
            new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE,
                          Integer.MAX_VALUE, Integer.MAX_VALUE);
    protected Rectangle headerLayoutHints =
            new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE,
                          Integer.MAX_VALUE, Integer.MAX_VALUE);
    protected Rectangle footerLayoutHints =
            new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE,
                          Integer.MAX_VALUE, Integer.MAX_VALUE);

    // Cancel and reset keys ('r' and 'c')
    protected int resetKey = 114;
    protected int cancelKey = 99;

    private boolean changed;
    protected transient Graphics prevSetGraphics = null;
    protected Graphics queryGraphics = null;

    //  Accepts DataSets from DataModel and converts them to DataViews that
    //  the charting package can use.
    protected DataSetConverter dataSetConverter = new DataSetConverter();

    //localization member variables
    protected Locale locale = Locale.getDefault();

    protected boolean usingDoublePixels = true;
    protected boolean layoutDone;
    protected boolean registeredForToolTips;
    protected Component toolTipComponent;

    public transient JCCustomizerPage customizer = null;

//-----------------------------------------------------------------------------
//
// Initialization
//
//-----------------------------------------------------------------------------

   protected void init()
   {
        setOpaque(true);
        setLayout(new LegendAdjustLayout());
        addComponentListener(this);

        createHeader();
        createFooter();

        createLegend();
        createChartArea();

        resetDefaults();
        addDataView(0);

        enableEvents(AWTEvent.KEY_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);

        registerUI();
        updateUI();
    }

    protected void createHeader()
    {
        header = new JCLabel();
        header.setLocale(locale);
        header.setVisible(false);
        add(header);
    }

    protected void createFooter()
    {
        footer = new JCLabel();
        footer.setLocale(locale);
        footer.setVisible(false);
        add(footer);
    }

    protected void createLegend()
    {
        legend = new JCGridLegend();
        legendManager = new JCChartLegendManager(this);
        legend.setLocale(locale);
        legend.setLegendPopulator(legendManager);
        legend.setLegendRenderer(legendManager);
        add(legend);
    }

    protected void createChartArea()
    {
        chartArea = new JCChartArea(locale);
        add(chartArea);
        chartArea.setParentOnAxes(this);
    }

    /**
     * Enables the given AWT events on the chart.
     */
    public void enableChartEvents(long eventMask)
    {
        enableEvents(eventMask);
    }

    public void disableChartEvents(long eventMask)
    {
        disableEvents(eventMask);
    }

    public void setPickItemMode(int pickItemMode) {
        this.pickItemMode = pickItemMode;
    }

    public int getPickItemMode()
    {
        return pickItemMode;
    }

    public void setPickItemType(int pickItemType) {
        this.pickItemType = pickItemType;
    }

    public int getPickItemType()
    {
        return pickItemType;
    }

    public boolean isPickItemClosest()
    {
        return pickItemMode == PICK_MODE_GET_CLOSEST;
    }

    /**
     * Sets the pick mode to closest; the argument is ignored.
     */
    public void setPickItemClosest(boolean closest)
    {
        pickItemMode = PICK_MODE_GET_CLOSEST;
    }

    /// Mouse Event Management ///
    /**
     * Dispatches mouse events that were not consumed to the listener methods.
     */
    protected void processMouseEvent(MouseEvent event) {
        super.processMouseEvent(event);
        if (event.isConsumed())
            return;

        switch (event.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                mouseClicked(event);
                break;
            case MouseEvent.MOUSE_ENTERED:
                mouseEntered(event);
                break;
            case MouseEvent.MOUSE_EXITED:
                mouseExited(event);
                break;
            case MouseEvent.MOUSE_PRESSED:
                mousePressed(event);
                break;
            case MouseEvent.MOUSE_RELEASED:
                mouseReleased(event);
                break;

        }
    }

    protected void processMouseMotionEvent(MouseEvent event) {
        super.processMouseMotionEvent(event);
        if (event.isConsumed())
            return;

        switch (event.getID()) {
            case MouseEvent.MOUSE_DRAGGED:
                mouseDragged(event);
                break;
            case MouseEvent.MOUSE_MOVED:
                mouseMoved(event);
                break;

        }
    }

    protected void processKeyEvent(KeyEvent event)
    {
        super.processKeyEvent(event);

        switch (event.getID()) {
            case KeyEvent.KEY_PRESSED:
                keyPressed(event);
                break;
            case KeyEvent.KEY_RELEASED:
                keyReleased(event);
                break;
            case KeyEvent.KEY_TYPED:
                keyTyped(event);
                break;
        }
    }

    // *** Mouse Listener API *** //
    public void mousePressed(final MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();

        // handle focus
        if (!e.isMetaDown()
            && ((e.getModifiers() & MouseEvent.BUTTON2_MASK) == 0)
            && isFocusTraversable()) {
            requestFocus();
        }

        EventTrigger currentTrigger = findMatchingTrigger(e.getModifiers());


        if (currentTrigger != null) {
            if (!allowUserChanges
                && (currentTrigger.action == 3
                    || currentTrigger.action == 6)) {
                // these actions are only available when user changes are allowed
                return;
            }
            if (currentTrigger.action == 4) {
                JCDataIndex di = pick(new Point(x, y), null);
                sendPickEvent(di);
            } else if (currentTrigger.action == 7) {
                JCDataIndex di = pickSeries(new Point(x, y), null);
                sendPickSeriesEvent(di);
            } else if (currentTrigger.action == 8) {
                JCPickItem item = pickItem(new Point(x, y), null, pickItemType, pickItemMode);
                sendPickItemEvent(item);
            } else if (currentTrigger.action == 6) {
                launchPropertyPage(new Point(x, y));
            } else if (currentTrigger.action == -1) {
                ;// do nothing
            } else if (getComponentAt(x, y) == chartArea) {
                // delegate to chart area
                chartArea.startAction(currentTrigger,
                                      x - chartArea.getLocation().x,
                                      y - chartArea.getLocation().y);
            }
        }
    }

    public void mouseClicked(MouseEvent e)
    {
    }


    public void mouseReleased(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();

        if (chartArea.getActionHandler() != null) {
            chartArea.endAction(x - chartArea.getLocation().x,
                                y - chartArea.getLocation().y);
        }
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    // *** Mouse Motion Listener API *** //
    public void mouseDragged(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();

        // nothing to show unless an action was started
        if (chartArea.getActionHandler() == null) {
            return;
        }
        chartArea.showAction(x - chartArea.getLocation().x,
                             y - chartArea.getLocation().y);

        return;


    }

    public void mouseMoved(MouseEvent e)
    {
    }

    // *** Key Listener API *** //
    public void keyTyped(KeyEvent e)
    {
    }

    public void keyPressed(KeyEvent e) {
        char c = e.getKeyChar();

        if (c == resetKey) {
            reset();
        } else if (c == cancelKey) {
            cancel();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    // *** AncestorListener API ***//
    public void ancestorAdded(AncestorEvent event) {
    }

    public void ancestorMoved(AncestorEvent event) {
    }

    public void ancestorRemoved(AncestorEvent event) {
        JComponent comp = (JComponent)event.getSource();
        comp.removeAncestorListener(this);

        //If this a connected chart label, repaint so
        //that the connector line disappears.

        if(chartLabelManager != null) {
            JCChartLabel label = chartLabelManager.getCurrentDwellLabel();
            if((label != null && label.isConnected()) || label == null) {
                repaint();
            }
        }
    }

    /// Pop Up Menus ///
    /**
     * Launch chart property page.
     */
    protected void launchPropertyPage(Point p) {
        if (!allowUserChanges) { // no support for user changes
            return;
        }
        if (customizer == null)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                JCCustomizerPage cust = (JCCustomizerPage)Class.forName(getCustomizerName()).newInstance();
                cust.init();
                customizer = cust;
            } catch (Exception e)
            {
                customizer = null;
                String msg = JCChartBundle.string("com.klg.jclass.chart.Key20", locale);
                getErrorLog().logErrorMessage(msg, e);
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        if (customizer != null)
        {
            customizer.setObject(this);
            customizer.launch();
        }
    }

//-----------------------------------------------------------------------------
//
// Constructors
//
//-----------------------------------------------------------------------------

    /**
     * Constructs a JCChart by specifying the chart type of the
     * first JCDataView.
     * @param chartType The chart type of the first JCDataView.
     * Valid chart types are PLOT, BAR, etc.
     */
    public JCChart(int chartType)
    {
        this(chartType, Locale.getDefault());
    }

    /**
     * Constructs a JCChart with the default plot type.
     */
    public JCChart()
    {
        this(PLOT, Locale.getDefault());
    }

    /**
     * Constructor designating the locale to use for all
     * subsequently created objects within the chart.
     * @param locale The locale to use for text localization.
     */
    public JCChart(Locale locale)
    {
        this(PLOT, locale);
    }

    public JCChart(int chartType, Locale locale)
    {
        super();

        if (locale == null)
            locale = Locale.getDefault();
        this.locale = locale;
        init();
        data.elementAt(0).setChartType(chartType);
    }

//-----------------------------------------------------------------------------
//
// Restoration methods
//
//-----------------------------------------------------------------------------
    public static JCChart makeChart(String sessionName)
    {
        JCChart result = null;
        try {
            FileInputStream fis = new FileInputStream(sessionName);
            ObjectInputStream ois = new ObjectInputStream(fis);
            result = (JCChart) ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        return result;
    }

//-----------------------------------------------------------------------------
//
// Changable methods
//
//-----------------------------------------------------------------------------
    public final boolean isChanged()
    {
        return getChanged();
    }

    public final boolean isChanged(int what)
    {
        return getChanged(what);
    }

    public boolean getChanged()
    {
        return chartArea.isChanged() ||
               legend.isChanged() ||
               !chartArea.isValid() ||
               !legend.isValid() ||
               (header != null && !header.isValid()) ||
               (footer != null && !footer.isValid());
    }

    public boolean getChanged(int what)
    {
        return chartArea.isChanged(what) ||
               legend.isChanged(what) ||
               !chartArea.isValid() ||
               !legend.isValid() ||
               (header != null && !header.isValid()) ||
               (footer != null && !footer.isValid());
    }

    public void recalc() {
        if (!isChanged(2)) {
            return;         // ** nothing to change
        }
        // Pass the Graphics object to the chart's components
        createQueryGraphics();
        try {
            chartArea.recalc();
            legend.recalc();
        } catch (Exception e) {
            getErrorLog().logErrorMessage("recalc", e);
        }
        disposeQueryGraphics();

        setChanged(false, 0);
    }


    /**
     * Sets the <code>changed</code> state and flags the legend and chart
     * area according to the given change flags.
     */
    public void setChanged(boolean flag, int what)
    {
        if (flag == changed) {
            return;         // ** no change detected
        }
        changed = flag;

        if (changed) {
            int legendValue = 0;
            if ((what & 0x20) > 0) {
                legendValue |= 2;
            }
            if ((what & 0x10) > 0) {
                legendValue |= 1;
            }
            if (legendValue != 0) {
                legend.setChanged(true, legendValue, false);
            }

            // flag chart area as needed
            int chartAreaValue = 0;
            if ((what & 4) > 0) {
                chartAreaValue |= 2;
            }
            if ((what & 0x200) > 0) {
                chartAreaValue |= 2;
            }
            if ((what & 0x100) > 0) {
                chartAreaValue |= 1;
            }

            if (chartAreaValue != 0) {
                chartArea.setChanged(true, chartAreaValue, false);
            }

            if (this.isBatched()) {
                invalidate();
            } else if ( ((what & 2) > 0) ||
                        ((what & 4) > 0) ) {
                update();
            } else if ( (what & 1) > 0) {
                // small changes that do not require chart calcs
                repaint();
            }
        }
    }

    /**
     * Sets the <code>changed</code> state. If <code>wait</code> is false,
     * only the flag is stored and nothing is propagated.
     */
    public void setChanged(boolean flag, int what, boolean wait) {
        if(wait)
            setChanged(flag, what);
        else
            changed = flag;
    }

    /**
     * Paints the chart using the configured anti-aliasing, then
     * notifies chart listeners.
     * @param g the specified graphics context
     */
    public void paint(Graphics g) {
        if (antiAliasing != 0) {

            Graphics2D g2D = (Graphics2D) g;

            Object currentHint =
                    g2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

            Object antiAliasHint = RenderingHints.VALUE_ANTIALIAS_OFF;
            if (antiAliasing == 1) {
                antiAliasHint = RenderingHints.VALUE_ANTIALIAS_ON;
            }

            if (antiAliasHint != currentHint) {
                g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                            antiAliasHint);
            }
            super.paint(g);
            if (currentHint != null && antiAliasHint != currentHint) {
                g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                                   currentHint);
            }
        } else {
            super.paint(g);
        }

        // Inform anyone (external) who is listening that we just painted
        firePaint();
    }

    /**
     * Notifies user of paint by calling ChartListeners's [paintChart] method.
     */
    public void firePaint()
    {
        Enumeration e = JCListenerList.elements(listeners);
        while (e.hasMoreElements()) {
            ((JCChartListener)e.nextElement()).paintChart(this);
        }
    }

    public Rectangle getDrawingArea()
    {
        Rectangle rect = new Rectangle();
        getDrawingArea(rect);
        return rect;
    }

    public void getDrawingArea(Rectangle rect)
    {
        Insets insets = getInsets();
        if (insets == null) {
            insets = new Insets(0, 0, 0, 0);
        }
        rect.setBounds(insets.left,
                       insets.top,
                       Math.max(0, getSize().width - (insets.left + insets.right)),
                       Math.max(0, getSize().height - (insets.top + insets.bottom)));
    }

    /**
     * Returns the height of the available area for drawing
     * within the component (excluding the insets).
     * @return the height of the available area.
     */
    public int getDrawingAreaHeight()
    {
        int insetParam = 0;
        Insets insets = getInsets();
        if (insets != null) {
            insetParam = insets.top + insets.bottom;
        }
        return Math.max(0, getSize().height - insetParam);

    }

    /**
     * Returns the width of the available area for drawing
     * within the component (excluding the insets).
     * @return the width of the available area.
     */
    public int getDrawingAreaWidth()
    {
        int insetParam = 0;{
        Insets insets = getInsets();
            if (insets != null) {
                insetParam = insets.left + insets.right;
            }
        }
        return Math.max(0, getSize().width - insetParam);

    }

    /**
     * The <code>JCFillStyle</code> to be applied to the background
     * @return the <code>JCFillStyle</code>
     */
    public JCFillStyle getFillStyle()
    {
        return fillStyle;
    }

    /**
     * A FillStyle to apply to the background.
     */
    public void setFillStyle(JCFillStyle fillStyle)
    {
        if (this.fillStyle != null) {
            this.fillStyle.parent = null;
        }
        this.fillStyle = fillStyle;
        if (this.fillStyle != null) {
            this.fillStyle.parent = this;
        }
        setChanged(true, 546);
    }

    public void paintComponent(Graphics gr)
    {
        if (gr == null) {
            return;
        }

        // a query graphics object is needed while painting
        createQueryGraphics();

        Graphics g2D = gr.create();

        if(isOpaque()) {
            // Fill using background color
            Rectangle rect = getBounds();
            Color bgColor = getBackground();
            if(bgColor != null) {
                if(!g2D.getColor().equals(bgColor)) {
                    g2D.setColor(bgColor);
                }
                g2D.fillRect(0, 0, rect.width, rect.height);
            }
            // Fill using fill style
            if (fillStyle != null) {
                Insets insets = getInsets();
                int width = Math.max(0, rect.width - insets.left - insets.right);
                int height = Math.max(0, rect.height - insets.top - insets.bottom);
                Rectangle anchor = new Rectangle(insets.left, insets.top,
                                                 width, height);
                fillStyle.updateAnchorRect(anchor);
                fillStyle.fillRect(g2D, insets.left, insets.top, width, height);
                fillStyle.updateAnchorRect(null);
            }
        }

        if (g2D != null) {
            g2D.dispose();
        }

        disposeQueryGraphics();

        setChanged(false, 0);

    }

    /**
     * Paints the child components and the chart label connectors
     * to the specified graphics context.
     * @param g the specified graphics context
     * @see JComponent#paint
     */
    protected void paintChildren(Graphics g) {
        if (inServerPaint)
            return;
        super.paintChildren(g);

        if (chartLabelManager != null) {
            chartLabelManager.paintConnectors(g);
        }
    }

    /**
     * Prints the component and its children to the specified printer graphics context.
     * @param gr the specified printer graphics context
     * @see Component#printAll
     */
    public void printAll(Graphics gr) {
        super.printAll(gr);
    }

    /**
     * Calculates the positions of all the components inside the chart.
     * The layout is only redone when the size or the layout state of the
     * sub-components changed; otherwise the chart is only recalculated
     * if needed and repainted.
     */
    public void doLayout(){

        layoutDone = true;

        Dimension size = new Dimension();
        size.width = getDrawingAreaWidth();
        size.height = getDrawingAreaHeight();

        // Don't do anything if the size is too small
        if (size.width <= 0 || size.height <= 0)
            return;

        if (
                chartArea.isChanged(8) ||
                !chartArea.isValid() ||
                size.width != curSize.width ||
                size.height != curSize.height ||
                legend.isChanged(2) ||
                legend.isChanged(8) ||
                !legend.isValid() ||
                header == null ||
                !header.isValid() ||
                footer == null ||
                !footer.isValid()
            )
        {
            recalc();

            if (chartLabelManager != null)
                chartLabelManager.markAllChartLabelsForRecalc();

            curSize = size;
            createQueryGraphics();
            super.doLayout(); // calls layout manager
            disposeQueryGraphics();
            repaint(); // need to repaint resized canvas
        }
        else if (chartArea.isChanged(2) || !chartArea.isValid()) {
            recalc();
            repaint();
        } else {
            repaint();
        }
    }

//-----------------------------------------------------------------------------
//
// Layout Methods
//
//-----------------------------------------------------------------------------
    /**
     * Sets the layout hints for a child component of this chart.
     * The layout hints are used by the layout manager to arrange
     * and decide the locations of the child components.
     * @param component the JComponent which generated the request.
     * @param hints the various layout hints for this component.
     */
    public void setLayoutHints(JComponent component, Rectangle hints)
    {
        if (component == null)
            return;

        if (component == chartArea)
            chartAreaLayoutHints =
                    new Rectangle(hints.x, hints.y, hints.width, hints.height);
        else if (component == legend)
            legendLayoutHints =
                    new Rectangle(hints.x, hints.y, hints.width, hints.height);
        else if (component == header)
            headerLayoutHints =
                    new Rectangle(hints.x, hints.y, hints.width, hints.height);
        else if (component == footer)
            footerLayoutHints =
                    new Rectangle(hints.x, hints.y, hints.width, hints.height);

        component.invalidate();
        validate();
    }

    /**
     * Retrieves the layout hints for a child component of this chart.
     * @param component The component for which to get the hints.
     * @returns the various layout hints for this component.
     */
    public Rectangle getLayoutHints(JComponent component)
    {
        if (component != null) {
            if (component == chartArea)
                return chartAreaLayoutHints;
            else if (component == legend)
                return legendLayoutHints;
            else if (component == header)
                return headerLayoutHints;
            else if (component == footer)
                return footerLayoutHints;
        }
        return new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE,
                             Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    // BATCHED
    /**
     * Sets whether this chart should be updated (re-drawn) automatically.
     * For example, if changing an axis min and max, set batched to true, then change min, change max,
     * and then complete the operation by setting <code>batched</code> to <code>false</code>.
     * @param batched true if the chart will not redraw automatically
     */
    public void setBatched(boolean batched)
    {
        if (this.batched == batched) {
            return;
        }

        this.batched = batched;

        // normal case: update all changes
        if (!batched) {
            update();
        }
    }

    /**
     * Gets whether this chart is to be updated (re-drawn) automatically
     * @return true if the chart will not redraw automatically
     * @see #setBatched
     */
    public boolean isBatched()
    {
        return batched;
    }


    // USER OBJECT
    /**
     * Sets an object to the chart to store any value the user wants
     * @param o The object you want to store inside
     */
    public void setUserObject(Object o)
    {
        userObject = o;
    }

    /**
     * Gets the stored user object of the chart.
     * @return the objects stored as the user object
     */
    public Object getUserObject()
    {
        return userObject;
    }

// PUBLIC METHODS
//==================

    /**
     * Invalidates the chart and revalidates it if it is showing.
     */
    public void update()
    {
        invalidate();
        // If the component is not showing, then don't do a validate
        if (!isShowing()) {
                ChartDataView dv = getDataView(0);
                if (dv != null && dv.isChanged()) {
                    ChartDraw drawable = getChartArea().getDrawable(dv);
                    if (drawable instanceof PieChartDraw) {
                        ((PieChartDraw) drawable).setRecalcFlag();
                    }
                }
            return;
        }
        validate();
    }

    /**
     * Adds the component to a container and lays it out.
     */
    public void addNotify()
    {
        super.addNotify();
        moreAddNotify();
    }


    protected void moreAddNotify()
    {
        doLayout();
    }


//=============================
//    Overrides

    /**
     * Sets the background of the component.
     * If there is a background fill style, its color is updated to match.
     * @param color The Color to paint the background
     */
    public void setBackground(Color color)
    {
        super.setBackground(color);

        if (fillStyle != null) {
            fillStyle.setColor(color);
        }
        setChanged(true, 514);
    }

    /**
     * Sets color to be used to paint the component foreground
     */
    public void setForeground(Color fc) {
        super.setForeground(fc);

        setChanged(true, 546);
    }

    /**
     * Sets default font to use when drawing text in chart components
     */
    public void setFont(Font font) {
        super.setFont(font);
        setChanged(true, 546);
    }

    /**
     * Get font metrics for the given font
     */
    public FontMetrics getFontMetrics(Font font)
    {
        if (font instanceof JCFont) {
            JCFontMetrics jcFontMetrics = ((JCFont) font).getJCFontMetrics();
            if (jcFontMetrics != null) {
                return jcFontMetrics.getEncoderFontMetrics();
            }
        }
        return super.getFontMetrics(font);
    }

    /**
     * Toggle the opaque state
     */
    public void setOpaque(boolean isOpaque)
    {
        super.setOpaque(isOpaque);
        setChanged(true, 1);
    }

    /**
     * Allow the user to make changes to the configuration?
     * If false, the default, then the chart is non-editable.
     * Note: this does not block setting values through Java.
     */
    public void setAllowUserChanges(boolean allow) {
        allowUserChanges = allow;
    }

    /**
     * Returns whether the user can change the configuration.
     * @see #setAllowUserChanges
     */
    public boolean getAllowUserChanges() {
        return allowUserChanges;
    }

    /**
     * Sets whether warning dialogs are enabled.
     */
    public void setWarningDialog(boolean flag)
    {
        if (warningOn == flag) {
            return;
        }

        warningOn = flag;
    }

    /**
     * Is the warning dialog enabled?
     * @see #setWarningDialog
     */
    public boolean isWarningDialog()
    {
        return warningOn;
    }

    /**
     * Returns the error log.
     */
    public com.klg.jclass.chart.ErrorLog getErrorLog()
    {
        return errorLog;
    }

//-----------------------------------------------------------------------------
//
//   Sub-components
//
//-----------------------------------------------------------------------------

    /**
     * Returns The header component
     */
    public JComponent getHeader()
    {
        return header;
    }

    /**
     * The header component
     */
    public void setHeader(JComponent comp)
    {
        if (comp == null) {
            return;
        }
        if (header != null) {
            remove(header);
        }
        header = comp;
        add(header);
        setChanged(true, 548);

    }

    /**
     * Returns The footer component
     */
    public JComponent getFooter()
    {
        return footer;
    }

    /**
     * Sets The footer component
     * @param comp The label to use in the footer
     */
    public void setFooter(JComponent comp)
    {
        if (comp == null) {
            return;
        }
        if (footer != null) {
            remove(footer);
        }
        footer = comp;
        add(footer);
        setChanged(true, 548);
    }

    /**
     * Returns The Legend Component
     */
    public JCLegend getLegend()
    {
        return legend;
    }

    /**
     * Sets The Legend Component
     * @param comp The legend to use for the chart
     */
    public void setLegend(JCLegend comp)
    {
        if (comp == null) {
            return;
        }
        if (legend != null) {
            remove(legend);
        }
        legend = comp;
        if (legend.getLegendPopulator() == null)
            legend.setLegendPopulator(legendManager);
        if (legend.getLegendRenderer() == null)
            legend.setLegendRenderer(legendManager);
        add(legend);
        setChanged(true, 548);
    }

    /**
     * Gets the Component that holds the axes and graph objects
     */
    public JCChartArea getChartArea()
    {
        return chartArea;
    }

    public JComponent getComponentArea()
    {
        return getChartArea();
    }

    /**
     * Set the <code>DataSetConverter</code> the chart will use to
     * convert DataSets to DataViews.
     * @param conv The DataSetConverter used in the chart.
     */
    public void setDataSetConverter(DataSetConverter conv) {
        dataSetConverter = conv;
    }

    /**
     * Get the <code>DataSetConverter</code> the chart uses to convert
     * DataSets to DataViews
     * @return the DataSetConverter used in the chart
     */
    public DataSetConverter getDataSetConverter() {
        return dataSetConverter;
    }

    /**
     * Sets the DataModel.  It overwrites any existing DataView and
     * removes axes that are no longer used.
     * @param p The specified DataModel to use for the chart
     */
    public void setDataModel(DataModel p) throws DataPointException {
        if (p == null) {
            return;
        }
        List sets = p.getDataSets();
        if (sets != null && dataSetConverter != null) {
            Vector dv = new Vector();
            for (Iterator it = sets.iterator(); it.hasNext();) {
                DataSet ds = (DataSet) it.next();
                ChartDataView cdv = new ChartDataView(this);
                dataSetConverter.convertToDataView(ds, cdv, this);
                dv.add(cdv);
            }
            if (dv.size() > 0) {
                setDataView(dv);
            }
            // find used axes
            Hashtable usedAxes = new Hashtable();
            List col=getDataView();
            if(col != null){
                for (Iterator it = col.iterator(); it.hasNext(); ) {
                    ChartDataView view = (ChartDataView) it.next();
                    JCAxis axis = view.getXAxis();
                    usedAxes.put(axis, axis);
                    axis = view.getYAxis();
                    usedAxes.put(axis, axis);
                }
            }
            removeUnusedAxes(usedAxes, getChartArea().getXAxes());
            removeUnusedAxes(usedAxes, getChartArea().getYAxes());
        }
    }

    /**
     * Sets the DataModel.  It overwrites any existing DataViews
     * that have the same index id of a DataSet.
     * @param p The DataModel to set
     */
    public void replaceDataModel(DataModel p) throws DataPointException {
        if (p == null) {
            return;
        }
        List sets = p.getDataSets();
        if (sets != null && dataSetConverter != null) {
            Vector dv = new Vector();
            int i = 0;
            for (Iterator it = sets.iterator(); it.hasNext(); i++) {
                DataSet ds = (DataSet) it.next();
                ChartDataView cdv = getDataView(i);
                if (cdv == null) {
                    cdv = new ChartDataView(this);
                }
                dataSetConverter.convertToDataView(ds, cdv, this);
                dv.add(cdv);
            }
            if (dv.size() > 0) {
                setDataView(dv);
            }
        }
    }

    /**
     * Adds to the DataModel.  It places the new DataModel
     * at the end of the existing DataModel, does NOT overwrite
     * the existing model.
     * @param p The DataModel to add to the existing DataSet
     */
    public void addDataModel(DataModel p) throws DataPointException {
        if (p == null) {
            return;
        }
        List sets = p.getDataSets();
        if (sets != null && dataSetConverter != null) {
            int n = getNumData();
            for (Iterator it = sets.iterator(); it.hasNext(); n++) {
                DataSet ds = (DataSet) it.next();
                ChartDataView cdv = new ChartDataView(this);
                dataSetConverter.convertToDataView(ds, cdv, this);
                setDataView(n, cdv);
            }
        }
    }

    /**
     * Remove the unused axes from the chart area.
     * @param usedAxes The list of used axes
     * @param axes The list of axes that can be used
     */
    private void removeUnusedAxes(Hashtable usedAxes, List axes) {
        for (Iterator it = axes.iterator(); it.hasNext(); ) {
            JCAxis axis = (JCAxis) it.next();
            if (usedAxes.get(axis) == null) {
                JCAxisFormula frml = axis.getFormula();
                if (frml != null) {
                    JCAxis parent = frml.getOriginator();
                    if (parent != null) {
                        if (usedAxes.get(parent) == null) {
                            it.remove();
                        }
                    } else {
                        it.remove();
                    }
                } else {
                    it.remove();
                }
            }
        }
    }

    /**
     * Sets the Component that holds the axes and graph objects.
     * @param comp The JCChartArea to replace the existing Chart Area
     */
    public void setChartArea(JCChartArea comp) {
        if (comp == null) {
            return;
        }
        if (chartArea != null) {
            remove(chartArea);
        }
        chartArea = comp;
        add(chartArea);
        setChanged(true, 548);
    }

    /**
     * Gets the <code>ChartDataView</code> at the given index,
     * or null if there is none.
     */
    public ChartDataView getDataView(int which) {
        ChartDataView view = null;
        if (data != null && which >= 0 && which < data.size()) {
            view = data.get(which);
        }
        return view;
    }

    /**
     * Adds a JCDataView to the chart.
     * @param which The position of the JCDataView in the chart
     */
    public ChartDataView addDataView(int which) {
        ChartDataView view = new ChartDataView(locale);
        setDataView(which, view);
        return view;
    }

    /**
     * Sets a JCDataView to the chart.
     * @param p The JCDataView to use
     * @param index The position of the JCDataView in the chart
     */
    public void setDataView(int index, ChartDataView p) {
        if (data == null) {
            return;
        }
        if (index < 0 || index > data.size()) {
            throw new IllegalArgumentException("Invalid ChartDataView index in JCChart");
        }
        if (p != null) {
            p.setParent(this);
        }
        if (index >= 0 && index < data.size()) {
            // replace the existing data view
            data.set(index, p);
        } else {
            // This will allow populating through number sequence.
            data.add(index, p);
        }
        reorderDataViews();
        if (chartArea == null) {
            return;
        }
        chartArea.clearDrawables(); // toss old drawing objects
        setChanged(true, 548);
    }

    /**
     * Sets multiple JCDataViews to the chart.
     * @param dataviews The JCDataViews to set
     */
    public void setDataView(List<ChartDataView> dataviews) {
        data = new Vector<ChartDataView>();
        if (dataviews == null) {
            return;
        }
        for (Iterator it = dataviews.iterator(); it.hasNext();) {
            ChartDataView view = (ChartDataView) it.next();
            if (view != null) {
                view.setParent(this);
            }
            data.add(view);
        }
        if (chartArea == null) {
            return;
        }
        chartArea.clearDrawables(); // toss old drawing objects
        setChanged(true, 548);

    }

    /**
     * Gets a JCDataView using its name.
     * @param name The name of the JCDataView requested by the user.
     */
    public ChartDataView findDataView(String name) {
        ChartDataView view = null;
        if (name == null || name.length() == 0) {
            return view;
        }
        if (data == null || data.size() == 0) {
            return view;
        }
        for (int i = 0; i < data.size(); i++) {
            view = (ChartDataView) data.elementAt(i);
            if (view.getName().equals(name)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Gets all the JCDataViews to a chart.
     * @returns A List of all the JCDataViews to the chart
     */
    public List<ChartDataView> getDataView() {
        Vector<ChartDataView> result = null;
        if (data != null && data.size() != 0) {
            result = new Vector<ChartDataView>(data);
        }
        return result;
    }

    protected List<ChartDataView> getOriginalDataView() {
        return data;
    }

    /**
     * Return the index of the JCDataView in the chart
     * @param p The JCDataView to search for
     * @return The index of the JCDataView in the chart
     */
    public int findDataViewIndex(ChartDataView p) {
        int index = -1;
        if (p == null || data ==null || data.size() <=0) {
            return index;
        }
        for (int i = 0; i < data.size(); i++) {
            if (p == (ChartDataView) data.elementAt(i)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Removes a particular JCDataView from the chart
     * @param index The index position of the JCDataView in the chart
     */
    public void removeDataView(int index) {
        if (chartArea == null || data == null) {
            return;
        }
        if (index < 0 || index >= data.size()) {
            throw new IllegalArgumentException("Trying to remove invalid ChartDataView index: " + index);
        }
        chartArea.removeDrawable(data.elementAt(index));
        data.remove(index);
        reorderDataViews();
        setChanged(true, 548);
    }

    /**
     * Gets the number of JCDataViews to the chart
     * @return the number of JCDataViews to the chart
     */
    public int getNumData() {
        int count = 0;
        if (data != null) {
            count = data.size();
        }
        return count;
    }

    /**
     * Gets an <code>EventTrigger</code>
     * @param index The index position of the <code>EventTrigger</code> to get
     * @return The <code>EventTrigger</code> at the index position
     */
    public EventTrigger getTrigger(int index) {
        EventTrigger trig = null;
        if (triggers != null && index >= 0 && index < triggers.size()) {
            trig = (EventTrigger) triggers.elementAt(index);
        }
        return trig;
    }

    /**
     * Retrieves the number of <code>EventTrigger</code> objects used by this
     * chart.
     * @return the number of <code>EventTrigger</code> objects used by this chart
     */
    public int getNumTriggers() {
        int count = 0;
        if (triggers != null) {
            count = triggers.size();
        }
        return count;
    }

    /**
     * Adds a blank <code>EventTrigger</code> to the list of possible actions
     * for the chart.
     */
    public EventTrigger addTrigger() {
        EventTrigger trig = new EventTrigger();
        if (triggers != null) {
            triggers.addElement(trig);
        }
        return trig;
    }

    /**
     * Adds an completely specified <code>EventTrigger</code>.
     * @param modifiers An int specifying any Modifiers that might be part of
     * the trigger.
     * @param action The action to execute
     */

    public EventTrigger addTrigger(int modifiers, int action) {
        EventTrigger trig = new EventTrigger(modifiers, action);
        if (triggers != null) {
            triggers.addElement(trig);
        }
        return trig;
    }

    /**
     * Sets an <code>EventTrigger</code> to a particular modifier index.
     * Call it with <code>null</code> <code>trigger</code> in order to delete one.
     * @param index The index position of the EventTrigger in the chart
     * @param trig The EventTrigger that defines the action
     */
    public void setTrigger(int index, EventTrigger trig) {
        if (triggers == null) {
            return;
        }

        if (trig == null) {
            if (index < 0 || index >= triggers.size()) {
                throw new IllegalArgumentException(ERRMSG_INVALID_TRIGGER_INDEX);
            }
            removeTrigger(index);
        } else {
            if (index < 0 || index > triggers.size()) {
                throw new IllegalArgumentException(ERRMSG_INVALID_TRIGGER_INDEX);
            }
            triggers.insertElementAt(trig, index);
        }
    }

    /**
     * Removes an event trigger from the list of action triggers for the chart.
     * @param index The index of the trigger to remove
     */
    public void removeTrigger(int index) {
        if (triggers != null) {
            triggers.removeElementAt(index);
        }
    }

    /**
     * Finds an <code>EventTrigger</code> based on its modifier.
     * For instance, the modifier used on a mouse click action can describe
     * a <code>EventTrigger</code>.
     * @param modifier An int describing specified <code>Modifier</code>
     * @return the <code>EventTrigger</code> that matches the <code>Modifier</code>.
     */
    public EventTrigger findMatchingTrigger(int modifier) {
        if (triggers == null) {
            return null;
        }

        EventTrigger result = null;
        for (int i = 0; i < triggers.size(); i++) {
            EventTrigger check = (EventTrigger) triggers.elementAt(i);
            if (check.modifiers == modifier) {
                result = check;
                break;
            }
        }
        return result;
    }

    /**
     * Sets the key used to reset all axes.
     * @param code The key code of the key used to reset all axes
     */
    public void setResetKey(int code) {
        resetKey = code;
    }

    /**
     * Gets the key used to reset all axes.
     * @return The key code of the key used to reset all axes
     */
    public int getResetKey() {
        return resetKey;
    }

    /**
     * Sets the key used to cancel a reset axes command.
     * @param code The key code of the key used to cancel a reset axes command
     */
    public void setCancelKey(int code) {
        cancelKey = code;
    }

    /**
     * Gets the key used to cancel a reset axes command.
     * @return The key code of the key used to cancel a reset axes command
     */
    public int getCancelKey() {
        return cancelKey;
    }

    /**
     * Rotate Start
     * Currently not used
     */
    public void rotateStart()
    {}

    /**
     * Rotate
     * Currently not used
     */
    public void rotate()
    {}

    /**
     * Rotate End
     * Currently not used
     */
    public void rotateEnd()
    {}

    /// ZOOM ///
    /**
     * Changes the axis minimum and maximum values.
     * @param min The new minimum
     * @param max The new maximum
     * @param axis The axis to modify
     * @param sendUpdate If true, ChartArea.[setChanged] is called to force a redraw
     */
    public void zoom(double min, double max, JCAxis axis, boolean sendUpdate) {
        if (axis == null) {
            return;
        }

        double precision = JCChartUtil.calcError(axis.getPrecision());
        double calcMin, calcMax;
        double delta;

        if (axis.logarithmic) {
            calcMin = JCChartUtil.log10(min);
            calcMax = JCChartUtil.log10(max);
            delta = Math.abs(calcMin - calcMax);
        } else {
            delta = Math.abs(min - max);
        }

        // no translation if not enough range
        if ( (delta) < precision) {
            return;
        }

        // do not zoom if the range is lost in the precision of min
        double absDelta = delta / 30;
        double check = min + absDelta;
        if (check == min) {
            return;
        }

        if (min > max) {
            double temp = min;
            min = max;
            max = temp;
        }

        axis.min.value = min;
        axis.min.isDefault = false;

        axis.max.value = max;
        axis.max.isDefault = false;

        axis.setChanged(true, 2, false);

        sendEvent(axis);

        if (sendUpdate) {
            chartArea.setChanged(true, 2);
        }
    }

    /**
     * Scales the axis minimum and maximum values.
     * @param scale The factor the axis minimum and maximum are divided by
     * @param axis The axis to modify
     * @param sendUpdate If true, ChartArea.[setChanged] is called to force a redraw
     */
    public void scale(double scale, JCAxis axis, boolean sendUpdate) {
        if (axis == null) {
            return;
        }

        axis.min.value /= scale;
        axis.min.isDefault = false;

        axis.max.value /= scale;
        axis.max.isDefault = false;

        axis.setChanged(true, 2, false);

        sendEvent(axis);

        if (sendUpdate) {
            chartArea.setChanged(true, 2);
        }
    }

    /// TRANSLATION ///
    /**
     * Called before any translation, to lock the axis bounds.
     * @param axis The axis to modify
     */
    public void translateStart(JCAxis axis) {

        if (axis == null)
            return;

        // When translating an axis, the min and max of that axis should only
        // change when the axis translates, which means their isDefault values
        // should not change due to other events that can occur before or while
        // the translation is taking place.

        axis.min.isDefault = false;
        axis.max.isDefault = false;

        sendEvent(axis);

        axis.setChanged(true, 2, false);
    }

    /**
     * Called repeatedly during a translation to change the axis values.
     * @param amount The amount to translate the axis by
     * @param axis The axis to modify
     * @param sendUpdate If true, ChartArea.[setChanged] is called to force a redraw
     */
    public void translate(double amount,
                          JCAxis axis, boolean sendUpdate) {
        if (axis == null) {
            return;
        }

        axis.translate(amount);

        sendEvent(axis);

        if (sendUpdate) {
            chartArea.setChanged(true, 2);
        }
    }

    /**
     * Resets all axes back to their axis min and max attribute set by
     * the application.  Zooming and scrolling will no longer apply.
     */
    public void reset() {
        chartArea.reset();
    }

    /**
     * Cancels the current chart area action.
     */
    public void cancel() {
        chartArea.cancel();
    }

// PROTECTED METHODS
//===================
    /**
     * Sets the drawing order of each data view to its position in the list.
     */
    protected void reorderDataViews() {
        for (int i = 0; i < data.size(); i++) {
            ChartDataView view = (ChartDataView) data.elementAt(i);
            if (view != null)
                view.setDrawingOrder(i);
        }
    }

    /**
     * Returns the version information for the chart.
     */
    public String getAbout()
    {
        return JCVersion.getVersionString();
    }

    public void setAbout(String about) {
    }

    /**
     * Returns the license information.
     */
    public String getLicense()
    {
        String key = "Invalid License";
        return key;
    }

    public void setLicense(String key)
    {
    }


// Chart Axis Data view binding utility methods.
//=================================
    /**
     * Gets the first visible JCDataView associated with an axis.
     * @param axis The axis to find the data to
     */
    protected ChartDataView findData(JCAxis axis) {
        if (axis == null) {
            return null;
        }

        ChartDataView view;

        for (int i = 0; i < data.size(); i++) {
            view = (ChartDataView)data.elementAt(i);
            if ((view.getXAxis() == axis || view.getYAxis() == axis) &&
                view.isVisible()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Retrieves the JCChartLabel associated
     * with a particular component.
     */
    protected JCChartLabel getChartLabel(Component comp)  {

        if(chartLabelManager == null || comp == null) {
            return null;
        }

        if(comp instanceof JCChartLabelLine) {
            return ((JCChartLabelLine)comp).getChartLabel();
        }

        List labels = chartLabelManager.getChartLabels();
        if(labels != null) {
            Iterator it = labels.iterator();
            while(it.hasNext()) {
                JCChartLabel label = (JCChartLabel)it.next();
                if(label != null && label.getComponent() == comp) {
                    return label;
                }
            }
        }
        return null;
    }

// Pick methods
//-----------------------------------------------------------------------------

    /**
     * Retrieves the first object found at a particular point
     * of a specified type on the specified dataview.
     * @param point The specified point to test the object against
     * @param view The data view to test the against
     * @param type The specified type used to select
     * a particular JCPickItem.
     */
    public JCPickItem pickItem(Point point, ChartDataView view, int type) {
        return pickItem(point, view, type, PICK_MODE_GET_SELECTED);
    }


    /**
     * Retrieves the object(s) found at a particular point
     * of a specified type on the specified dataview.
     * @param point The specified point to test the object against
     * @param view The data view to test the against
     * @param type The specified type used to select
     * a particular JCPickItem.
     * @param mode The mode used for picking.
     */
    public JCPickItem pickItem(Point point, ChartDataView view, int type, int mode) {
        JCPickItem result = new JCPickItem();
        if (point == null || type == 0) {
            return result;
        }

        Component comp = getComponentAt(point.x, point.y);

        if (comp == null) {
            return result;
        }
        result.setComponent(comp);

        JCChartLabel chartLabel = getChartLabel(comp);
        if(chartLabel != null) {
            if ((type & PICK_TYPE_CHART_LABEL) != 0) {
                result.setItem(chartLabel);
                result.setDistance(0);
                return result;
            }
            // Check to see if there any components underneath
            comp = getComponentAtIgnoreChartLabels(point.x, point.y);
            if(comp == null) {
                return result;
            }
            result.setComponent(comp);
        }

        if (comp != this) {
            boolean testPoints = (type & PICK_TYPE_POINT) != 0;
            boolean testSeries = (type & PICK_TYPE_SERIES) != 0;
            boolean testMarkers = (type & PICK_TYPE_MARKER) != 0;
            boolean testThresholds = (type & PICK_TYPE_THRESHOLD) != 0;
            boolean testEnvelopes = (type & PICK_TYPE_ENVELOPE) != 0;
            boolean testAxesLabels = (type & PICK_TYPE_AXIS_LABEL) != 0;
            boolean getClosest =
                mode == PICK_MODE_GET_CLOSEST;
            boolean getAll =
                mode == PICK_MODE_GET_ALL;
            ArrayList<Object> commonInfo = new ArrayList<Object>();

            JCDataIndex datainfo = null;
            if (testSeries) {
                datainfo = pickSeriesInternal(point, comp, view);
            } else if (testPoints) {
               datainfo = pickInternal(point, comp, view);
            } else if (comp instanceof JCLegend &&
                       (testMarkers || testThresholds || testEnvelopes)) {
                datainfo = pickInternal(point, comp, view);
            }

            // holds the axis label pick and later the closest item found
            JCPickItem axisItem = null;

            if (comp instanceof JCChartArea) {

                if(testAxesLabels) {
                    axisItem = chartArea.pickAxisLabels(view, point);
                    if(axisItem != null) {
                        return axisItem;
                    }
                }

                JCPickItem pi = null;
                int rescaledDistance = Integer.MAX_VALUE;
                if (testMarkers) {
                    pi = chartArea.pickMarker(view, point, false);
                    if (pi != null) {
                        int tolerance = (view == null)?
                            getDataView(0).getPickTolerance() : view.getPickTolerance();
                        rescaledDistance = pi.getDistance();
                        if (rescaledDistance <= tolerance) {
                            if (getClosest) {
                                axisItem = pi;
                            } else if (getAll) {
                               commonInfo.add(pi);
                            } else {
                                return pi;
                            }

                        }
                    }
                }

                if (datainfo != null) {
                    ChartDataView vw = datainfo.getDataView();
                    int distance = datainfo.getDistance();
                    if (vw != null && distance <= vw.getPickTolerance()) {
                        result.setItem(datainfo);
                        result.setDistance(distance);
                        if (getClosest) {
                            int rescaledDist = axisItem == null ?
                                    Integer.MAX_VALUE : axisItem.getDistance();
                            if(distance < rescaledDist) {
                                axisItem = result;
                            }
                        } else if(getAll) {
                            commonInfo.add(result);
                        } else {
                            return result;
                        }
                    }
                }

                if (testMarkers) {

                    pi = chartArea.pickMarker(view, point, true);
					if (pi != null) {
                        int tolerance = (view == null)?
                            getDataView(0).getPickTolerance() : view.getPickTolerance();
                        rescaledDistance = pi.getDistance();
                        if (rescaledDistance <= tolerance) {
                            if (getClosest) {
                                int rescaledDist = axisItem == null ?
                                                Integer.MAX_VALUE : axisItem.getDistance();
                                if(rescaledDistance < rescaledDist) {
                                    axisItem = pi;
                                }
                            } else if(getAll) {
                                commonInfo.add(pi);
                            } else {
                              return pi;
                            }
                        }

                    }
                }
                if(getClosest && axisItem != null) {
                    return axisItem;
                }


                if (testEnvelopes) {
                    pi = chartArea.pickEnvelope(view, point);
                    if (pi != null) {
                        if(getAll) {
                            commonInfo.add(pi);
                        } else {
                            return pi;
                        }
                    }
                }
                if (testThresholds) {
                    pi = chartArea.pickThreshold(view, point);
                    if (pi != null) {
                        if(getAll) {
                            commonInfo.add(pi);
                        } else {
                            return pi;
                        }
                    }
                }

                if(getAll && commonInfo.size() > 0) {
                    return new JCPickItem(commonInfo, comp);
                }

                if (datainfo != null) {
                    result.setItem(chartArea);
                    result.setDistance(0);
                    return result;
                }
            }

            if (datainfo != null) {
                Object toUse = datainfo;
                if(comp instanceof JCLegend) {
                    JCLegend legend = (JCLegend)comp;
                    JCLegendItem item = legend.pick(new Point(point.x - legend.getLocation().x, point.y - legend.getLocation().y));
                    Object itemInfo = (item == null
                        ? null : item.itemInfo);
                    if( (testPoints || testSeries) &&
                        (itemInfo instanceof JCDataIndex) ) {
                        toUse = item;
                    } else if(testMarkers && (itemInfo instanceof JCMarker)) {
                        toUse = item;
                    } else if(testEnvelopes && (itemInfo instanceof JCEnvelope)) {
                        toUse = item;
                    } else if(testThresholds && (itemInfo instanceof JCAbstractThreshold)) {
                        toUse = item;
                    } else {
                        toUse = comp;
                    }
                }
                result.setItem(toUse);
                result.setDistance(datainfo.getDistance());
                return result;
            }
        }
        result.setItem(this);
        result.setDistance(0);

        return result;

    }

    /**
     * Retrieves the first object found at a particular point
     * of a specified type on the specified dataview.
     * @param point The specified point to test the object against
     * @param view The data view to test the against
     * @param type The specified type used to select
     * a particular JCPickItem.
     * @param closest If you have overlapping objects, and you want
     * to get the the closest object to the point clicked, then
     * this parameter should be set to true.
     *
     */
    public JCPickItem pickItem(Point point, ChartDataView view, int type, boolean closest) {
        return pickItem(point, view, type, closest ? PICK_MODE_GET_CLOSEST : PICK_MODE_GET_SELECTED);
    }

    /**
     * Tests the specified point against
     * the specified data view, the chart area and the legend.
     * @return The JCDataIndex of the component clicked or null.
     */
    public JCDataIndex pick(Point point, ChartDataView view) {
        Component comp = getComponentAt(point.x, point.y);
        if (comp == null) {
            return null;
        }

        return pickInternal(point, comp, view);
    }

    /**
     * Tests which object was clicked and get the first object found at a particular
     * point.
     */
    protected JCDataIndex pickInternal(Point point, Component comp, ChartDataView view) {
        if (point == null || comp == null) {
            return null;
        }

        Point loc = comp.getLocation();
        point = new Point(point.x - loc.x, point.y - loc.y);
        JCDataIndex clickedInfo;

        if (comp instanceof JCLegend) {
            clickedInfo = pickLegend(point, view);
        } else if (comp instanceof JCChartArea) {
            clickedInfo = chartArea.pick(point, view, -1);
        } else {
            clickedInfo = new JCDataIndex(-1, null, -1); // index not used
            clickedInfo.obj = comp;
        }
        return clickedInfo;
}

    /**
     * Tests the specified point against
     * any of the series in the specified dataview.
     * @return The JCDataIndex of the dataview series or null.
     */
    public JCDataIndex pickSeries(Point point, ChartDataView view) {

        Component comp = getComponentAt(point.x, point.y);
        if (comp == null) {
            return null;
        }

        return pickSeriesInternal(point, comp, view);
    }

    protected JCDataIndex pickSeriesInternal(Point point, Component comp, ChartDataView view) {
        if (point == null || comp == null) {
            return null;
        }
        JCDataIndex clickedInfo;

        if (comp instanceof JCChartArea) {
          Point loc = comp.getLocation();
          point = new Point(point.x - loc.x, point.y - loc.y);
          clickedInfo = chartArea.pickSeries(point, view, -1);
          return clickedInfo;
        } else {
          return pick(point, view);
        }
    }

    /**
     * Get DataIndex information from a point clicked on the JCLegend.
     */
    protected JCDataIndex pickLegend(Point point, ChartDataView view) {
        JCDataIndex ind;
        JCLegendItem legendItem = legend.pick(point);

        ind = new JCDataIndex(-1, null, -1);
        ind.obj = legend;
        if (legendItem == null) {
            return ind;
        }

        JCDataIndex info;
        if (legendItem.itemInfo instanceof JCDataIndex) {
            info = (JCDataIndex)legendItem.itemInfo;
        } else if (legendItem.itemInfo instanceof LegendEntry) {
            LegendEntry entry = (LegendEntry)legendItem.itemInfo;
            info = new JCDataIndex(entry.getParent(), null, -1, -1);
        } else {
            // if entry wasn't found...
            return ind;
        }
        ChartDataView pickedView = info.getDataView();

        if (view != null && pickedView != view) {
            // if entry is on another view, then ignore the pick...
            return ind;
        }
        ind.dataView = pickedView;
        ind.series = info.getSeries();
        ind.seriesIndex = info.getSeriesIndex();
        ind.distance = 0;
        return ind;
    }


    /**
     * Unpicks an object by returning a point on screen
     * in component coordinates using the specified index of referenced point,
     * the JCDataView and the seriesIndex of the referenced point the JCDataView.
     * @param dataview The dataview the point belongs to
     * @param pointIndex The index of the point on the specified series of the dataview
     * @param seriesIndex The series index of the dataview the point belongs to
     * @return The location of the point
     */
    public java.awt.Point unpick(ChartDataView dataview, int pointIndex, int seriesIndex) {
        if(dataview == null || seriesIndex < 0) {
            return null;
        }
        if(seriesIndex >= dataview.getSeries().size()) {
            return null;
        }

        ChartDataViewSeries series = dataview.getSeries(seriesIndex);

        int firstPoint = series.getFirstPoint();
        int lastPoint = series.getLastPoint();

        if(pointIndex < firstPoint || pointIndex > lastPoint) {
            return null;
        }

        ChartDraw drawable = chartArea.getDrawable(dataview);
        if(drawable == null) {
            return null;
        }

        // Get point relative to chart area
        java.awt.Point loc = drawable.unpick(pointIndex, seriesIndex);
        if(loc != null) {
            // Convert to point relative to component
            Point chartAreaPoint = chartArea.getLocation();
            loc.x += chartAreaPoint.x;
            loc.y += chartAreaPoint.y;

            Rectangle drawingArea = chartArea.getDrawingArea();
            loc.x += drawingArea.x;
            loc.y += drawingArea.y;
        }
        return loc;

    }


    /**
     * Unpicks an object by returning a point on screen
     * in component coordinates using the specified index of referenced point
     * and the series it belongs to.
     * @param pointIndex The index of the point on the specified series
     * @param series The series the point belongs to
     * @return The location of the point
     */
    public java.awt.Point unpick(int pointIndex, ChartDataViewSeries series) {
        if (series == null) {
            return null;
        }
        return unpick(series.getParent(), pointIndex,
                      series.getParent().getSeriesIndex(series));

    }

// Listeners
//-----------------------------------------------------------------------------

    /**
     * Adds a JCChartListener to the chart.
     */
    public void addChartListener(JCChartListener l) {
        listeners = JCListenerList.add(listeners, l);
    }

    /**
     * Removes a JCChartListener from the chart.
     * @param l The JCChartListener to be removed
     */
    public void removeChartListener(JCChartListener l) {
        listeners = JCListenerList.remove(listeners, l);
    }

    /**
     * Gets the number of JCChartListener on the chart.
     * @return The number of JCChartListener on the chart
     */
    public int getListCount() {
        return JCListenerList.getListCount(listeners);
    }

    /**
     * Sends a JCChartEvent for the changed axis to the chart listeners.
     */
    protected void sendEvent(JCAxis axis) {
        JCChartEvent e = new JCChartEvent(this, axis);
        Enumeration clients = JCListenerList.elements(listeners);
        while (clients.hasMoreElements()) {
            JCChartListener listener = (JCChartListener) clients.nextElement();
            listener.changeChart(e);
        }
    }

    /**
     * Adds a JCPickListener to the chart
     */
    public void addPickListener(JCPickListener l) {
        pickListeners = JCListenerList.add(pickListeners, l);
    }

    /**
     * Removes a JCPickListener from the chart.
     */
    public void removePickListener(JCPickListener l) {
        pickListeners = JCListenerList.remove(pickListeners, l);
    }

    /**
     * Sends a JCPickEvent of a pick point type
     */
    public void sendPickEvent(JCDataIndex info) {
        JCPickEvent e = new JCPickEvent(this, info);
        Enumeration clients = JCListenerList.elements(pickListeners);
        while (clients.hasMoreElements()) {
            JCPickListener listener = (JCPickListener) clients.nextElement();
            listener.pick(e);
        }
    }

    /**
     * Adds a JCPickSeriesListener to the chart
     */
    public void addPickSeriesListener(JCPickSeriesListener l) {
        pickSeriesListeners = JCListenerList.add(pickSeriesListeners, l);
    }

    /**
     * Removes a JCPickSeriesListener from the chart.
     */
    public void removePickSeriesListener(JCPickSeriesListener l) {
        pickSeriesListeners = JCListenerList.remove(pickSeriesListeners, l);
    }

    /**
     * Sends a JCPickEvent of a pick series type
     */
    public void sendPickSeriesEvent(JCDataIndex info) {
        JCPickEvent e = new JCPickEvent(this, info);
        Enumeration clients = JCListenerList.elements(pickSeriesListeners);
        while (clients.hasMoreElements()) {
            JCPickSeriesListener listener = (JCPickSeriesListener) clients.nextElement();
            listener.pickSeries(e);
        }
    }

    /**
     * Sends a JCPickItemEvent
     */
    public void sendPickItemEvent(JCPickItem item) {
        JCPickItemEvent e = new JCPickItemEvent(this, item);
        Enumeration clients = JCListenerList.elements(pickItemListeners);
        while (clients.hasMoreElements()) {
            JCPickItemListener listener = (JCPickItemListener) clients.nextElement();
            listener.pickItem(e);
        }
    }

    /**
     * Adds a JCPickItemListener to the chart
     */
    public void addPickItemListener(JCPickItemListener l) {
        pickItemListeners = JCListenerList.add(pickItemListeners, l);
    }
    /**
     * Removes a JCPickItemListener from the chart.
     */
    public void removePickItemListener(JCPickItemListener l) {
        pickItemListeners = JCListenerList.remove(pickItemListeners, l);
    }

// Focus
//-----------------------------------------------------------------------------


    /**
     * Uses requestFocus to allow the chart to process
     * events, namely key events.
     */
    public void requestFocus() {
        super.requestFocus();
        if (isFocusTraversable()) {
            processEvent(new FocusEvent(this, FocusEvent.FOCUS_GAINED));
        }
    }

    /**
     * Get whether the control can receive focus from the tab key,
     * the JCChart can always receive focus.
     */
    public boolean isFocusTraversable() {
        // We gotta get focus for keystrokes.
        return true;
    }


// Set and reset methods
//-----------------------------------------------------------------------------
    /**
     * Resets the auto color and symbol shape indices to their default values.
     */
    public void resetDefaults() {
        lineColorIndex = 0;
        fillColorIndex = 0;
        symbolColorIndex = 0;
        symbolShapeIndex = 1;
    }

    /**
     * Internally sets the index for the auto-line-color feature
     */
    public void setLineColorIndex(int i) {
        lineColorIndex = i;
    }

    /**
     * Internally sets the index for the auto-fill-color feature
     */
    public void setFillColorIndex(int i) {
        fillColorIndex = i;
    }

    /**
     * Internally sets the index for the auto-symbol-color feature
     */
    public void setSymbolColorIndex(int i) {
        symbolColorIndex = i;
    }

    /**
     * Internally sets the index for the auto-symbol-shape feature
     */
    public void setSymbolShapeIndex(int i) {
        symbolShapeIndex = i;
    }

    /**
     * Returns the index for the auto-line-color feature
     */
    public int getLineColorIndex() {
        return lineColorIndex;
    }

    /**
     * Returns the index for the auto-fill-color feature
     */
    public int getFillColorIndex() {
        return fillColorIndex;
    }

    /**
     * Returns the index for the auto-symbol-color feature
     */
    public int getSymbolColorIndex() {
        return symbolColorIndex;
    }

    /**
     * Returns the index for the auto-symbol-shape feature
     */
    public int getSymbolShapeIndex() {
        return symbolShapeIndex;
    }

    /**
     * Registers the chart with the tool tip manager.
     */
    public synchronized void registerForTooltips(){
        if (registeredForToolTips) {
            return;
        }
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        toolTipManager.registerComponent(this);
        registeredForToolTips = true;
    }

    /**
     * Unregisters the chart from the tool tip manager unless another
     * owner still needs tool tips.
     * @param obj the owner
     */
    public synchronized void unregisterForTooltips(Object obj) {
        if (!registeredForToolTips) {
            return;
        }

        if(obj instanceof JCChartLabelManager && legend.isItemTextToolTipEnabled()) {
            return;
        }

        if(obj instanceof JCLegend && chartLabelManager != null) {
            List paintedLabels = chartLabelManager.getChartLabels();
            if(paintedLabels != null) {
                Iterator it = paintedLabels.iterator();
                while(it.hasNext()) {
                    JCChartLabel item = (JCChartLabel)it.next();
                    if(item != null && item.isDwellLabel()) {
                        return;
                    }
                }
            }
        }

        if(getToolTipText() == null) {
            ToolTipManager.sharedInstance().unregisterComponent(this);
            registeredForToolTips = false;
        }
    }

    /**
     * Sets the tip which displays when the user hovers over the chart.
     * @param comment The text to display in the tip
     */
    public synchronized void setToolTipText(String comment) {
        super.setToolTipText(comment);
        if (comment == null && registeredForToolTips == true) {
            ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
            toolTipManager.registerComponent(this);
        }
    }

    // Called by the tool tip manager each time a mouse event occurs that could
    // cause a tool tip to be displayed.
    public String getToolTipText(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();

        toolTipComponent = getComponentAt(x, y);

        // Over the chart area, a dwell chart label is shown as the tool tip;
        // over the legend, the legend's item text tool tip is used.

        if(toolTipComponent instanceof JCChartArea) {
            if(chartLabelManager != null) {
                if(chartLabelManager.locateCurrentDwellLabel(x, y)) {
                    return "";
                }
                return super.getToolTipText(event);
            }
        } else if(toolTipComponent instanceof JCLegend) {
            JCLegend currLegend = (JCLegend)toolTipComponent;
            if(currLegend.isItemTextToolTipEnabled()) {
                Point loc = toolTipComponent.getLocation();
                MouseEvent legendEvent =
                            new MouseEvent(this,
                                   event.getID(),
                                   event.getWhen(),
                                   event.getModifiers(),
                                   event.getX() - loc.x,
                                   event.getY() - loc.y,
                                   event.getClickCount(),
                                   event.isPopupTrigger());
                return currLegend.getToolTipText(legendEvent);
            }
        }

        return super.getToolTipText(event);
    }

    public Point getToolTipLocation(MouseEvent event) {
        if(chartLabelManager != null && toolTipComponent instanceof JCChartArea) {
            Point toReturn = chartLabelManager.getCurrentDwellLabelAttachPoint();
            if(toReturn != null) {
                return toReturn;
            }
        }
        return super.getToolTipLocation(event);
    }

    // Over the chart area, the tool tip holds the current dwell label's
    // component. For connected dwell labels, the connector is drawn into
    // the chart and removed again when the tool tip goes away.

    public JToolTip createToolTip()  {

        JToolTip toReturn = super.createToolTip();
        if(!(toolTipComponent instanceof JCChartArea)) {
            return toReturn;
        }

        if(chartLabelManager != null) {
            JCChartLabel currentDwellLabel =
                chartLabelManager.getCurrentDwellLabel();
            Point attachPoint = chartLabelManager.getCurrentDwellLabelAttachPoint();

            // -9999 marks a missing attach point
            if(attachPoint.x  == -9999 ||
               attachPoint.y == -9999) {
                return toReturn;
            }

            JComponent label = chartLabelManager.getCurrentDwellLabelComponent();


            if(label != null) {
                toReturn.add(label);

                if(currentDwellLabel.isConnected()) {
                    // Listen for when the tooltip is removed.
                    toReturn.addAncestorListener(this);

                    Graphics chartGraphics = getGraphics();
                    if(chartGraphics != null) {
                        chartGraphics.setColor(getForeground());
                        currentDwellLabel.drawConnector(chartGraphics);
                        chartGraphics.dispose();
                    }
                }
                label.setLocation(0,0);
                toReturn.setPreferredSize(label.getPreferredSize());
            }
        }
        return toReturn;
    }

//-----------------------------------------------------------------------------
//
// Chart labels
//
//-----------------------------------------------------------------------------

    /**
     * Retrieves the chart label manager, creating a default one if
     * none has been set.
     * @return the chart label manager of this chart.
     */
    public JCChartLabelManager getChartLabelManager() {
        if(chartLabelManager == null) {
            try {
                chartLabelManager =
                    (JCChartLabelManager)Class.forName("com.klg.jclass.chart.JCDefaultChartLabelManager").newInstance();
                chartLabelManager.setParentChart(this);
            } catch (Exception e) {
                getErrorLog().logErrorMessage("creatingChartLabelManager", e);
            }
        }
        return chartLabelManager;
    }

    /**
     * Sets the chart label manager used for the chart.
     * @param newManager the chart label manager to apply to this chart.
     */
    public void setChartLabelManager(JCChartLabelManager newManager) {
        if(chartLabelManager != newManager) {
            chartLabelManager = newManager;
            chartLabelManager.setParentChart(this);
        }
    }

    /**
     * Indicates whether the chart has a chart label manager.
     *
     * @return true if a chart label manager is set for this chart.
     */
    public boolean hasChartLabelManager() {
        return chartLabelManager != null;
    }

//-----------------------------------------------------------------------------
//
// serialization, resource management, customizer
//
//-----------------------------------------------------------------------------

    public String getCustomizerName() {
        return customizerName;
    }

    public void setCustomizerName(String customizerName) {
        if (customizerName == null)
            return;

        this.customizerName = customizerName;
    }

    public JCChartUI getUI() {
        return (JCChartUI)ui;
    }

    /**
     * Sets the look-and-feel delegate for this component.
     *
     * @param newUI the UI delegate for this component
     * @see JComponent#getUI
     */
    public void setUI(ComponentUI newUI) {
        super.setUI(newUI);
    }

    /**
     * Resets the UI property to a value from the current look and feel.
     *
     * @see JComponent#updateUI
     */
    public void updateUI() {
        ComponentUI ui = UIManager.getUI(this);
        try {
            JCChartUI cui = (JCChartUI)ui;
        } catch(Exception e) {
            ui = JCChartUI.createUI(this);
        }
        setUI(ui);
    }

    /**
     * Returns a string that specifies the name of the L&F class
     * that renders this component.
     *
     * @return "JCChartUI"
     * @see JComponent#getUIClassID
     */
    public String getUIClassID() {
        return uiClassID;
    }

    public void registerUI() {
        UIManager.getDefaults().put(uiClassID, "com.klg.jclass.chart.JCChartUI");
    }

    public Object getSource() {
        return this;
    }

    /**
     * Retrieves the child component at a particular location,
     * or the chart itself if no child contains the point.
     */
    public Component getComponentAt(int x, int y) {
       if (!contains(x, y)) {
           return null;
       }
       Component component;
       int count = getComponentCount();
       Component comps[] = getComponents();

       for (int i = 0; i < count; i++) {
           component = comps[i];
           if(componentContains(component, x, y)) {
               return component;
           }
       }
       return this;
    }

    /**
     * Returns the component at the specific location but ignores
     * any chart labels. If no underlying component is found at the
     * location, the chart is returned.
     */
    public Component getComponentAtIgnoreChartLabels(int x, int y) {
       if (!contains(x, y)) {
           return null;
       }
       Component component;
       int count = getComponentCount();
       Component comps[] = getComponents();

       for (int i = 0; i < count; i++) {
           component = comps[i];
           if(getChartLabel(component) != null) {
               continue;
           }
           if( ! (component instanceof JCChartLabelLine) &&
               componentContains(component, x, y)) {
               return component;
           }
       }
       // no underlying component was found...
       return this;
    }

    /**
     * Indicates whether a particular location in this chart
     * lies within a specified showing component.
     * @param c The specified component to use in the coordinate hit test
     * @param x The x position of the point
     * @param y the y position of the point
     * @return true if the point passed in falls within the bounds of the component
     */
    protected boolean componentContains(Component c, int x, int y) {
        if (c != null) {
            x -= c.getLocation().x;
            y -= c.getLocation().y;
            return c.isShowing() && c.contains(x, y);
        }
        return false;
    }

// Images: snapshot methods
//-----------------------------------------------------------------------------
    /**
     * Returns an ARGB image of the chart.
     */
    public Image snapshot()
    {
        return snapshot(BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Returns an image of the chart of a given type.
     */
    public Image snapshot(int type)
    {
        Dimension d = getSize();
        Image image;
        // fall back to a component image if the type is not supported
        try {
            image = new BufferedImage(d.width, d.height, type);
        } catch (Exception e) {
            image = createImage(d.width, d.height);
        }
        snapshot(image);
        return image;
    }

    /**
     * Paints the chart onto the provided image.
     */
    public void snapshot(Image image)
    {
        if (image != null) {
            Graphics g = image.getGraphics();
            g.setClip(0, 0, getSize().width, getSize().height);
            paint(g);
            g.dispose();
        }
    }

    /**
     * Creates an image of the given size for internal use by the chart.
     */
    protected Image createLocalImage(int width, int height)
    {
        return createImage(width, height);
    }

    /**
     * The default Graphics for the chart or the graphics previously set.
     */
    public Graphics getGraphics() {
        if (prevSetGraphics == null) {
            return super.getGraphics();
        }
        return prevSetGraphics.create();
    }

    /**
     * Sets the Graphics object used by this component and pass to its children.
     */
    public void setGraphics(Graphics graphics) {
        prevSetGraphics = graphics;
        if (queryGraphics != null) {
            disposeQueryGraphics();
            createQueryGraphics();
        }
        getChartArea().setGraphics(graphics);
        getLegend().setGraphics(graphics);
    }

    /**
     * Creates a graphics used for querying sizes.
     */
    public void createQueryGraphics() {
        if (queryGraphics != null) {
            queryGraphics.dispose();
            queryGraphics = null;
        }
        queryGraphics = getGraphics();
    }

    /**
     * Disposes the query graphics.
     * This should be called after calls to createQueryGraphics.
     */
    public void disposeQueryGraphics() {
        if (queryGraphics != null) {
            queryGraphics.dispose();
            queryGraphics = null;
        }
    }

    /**
     * Gets the query graphics, creating one if none exists.
     */
    public Graphics getQueryGraphics() {
        if (queryGraphics == null) {
            createQueryGraphics();
        }
        return queryGraphics;
    }

// Images: server methods
//-----------------------------------------------------------------------------
    /**
     * Returns an image of the chart rendered by the server renderer.
     */
    public Image serverSnapshot()
    {
		return ServerRenderer.snapshot(this);
    }

    /**
     * Paints the chart into the given graphics using the server renderer.
     */
    public void serverPaint(Graphics gr) {
        inServerPaint = true;
        chartArea.setChanged(true, 8);
        if (chartLabelManager != null)
            chartLabelManager.markAllChartLabelsForRecalc();

		ServerRenderer.paintComponent(gr, this);
        inServerPaint = false;
    }

    /**
     * Sets whether drawing uses double precision pixels.
     */
    public void setUsingDoublePixels(boolean usingDoublePixels) {
        this.usingDoublePixels = usingDoublePixels;
    }

    public boolean isUsingDoublePixels() {
        return usingDoublePixels;
    }

    /**
     * The anti aliasing State.
     * <p>
     * One of ANTI_ALIASING_DEFAULT (0), ANTI_ALIASING_ON (1), or
     * ANTI_ALIASING_OFF (2).
     */
    public int getAntiAliasing(){
        return antiAliasing;

    }

    /**
    * The anti aliasing State.
    * <p>
    * One of ANTI_ALIASING_DEFAULT (0), ANTI_ALIASING_ON (1), or
    * ANTI_ALIASING_OFF (2).
    */
    public void setAntiAliasing(int antiAliasing) {
        // Throw an exception if antiAliasing is not valid.
        if ((antiAliasing < 0) ||
        (antiAliasing > 2)) {
            throw new IllegalArgumentException("The antiAliasing value must be one of " +
            "ANTI_ALIASING_DEFAULT," +
            "ANTI_ALIASING_ON, or " +
            "ANTI_ALIASING_OFF");
        }

        if(this.antiAliasing == antiAliasing) {
            return;
        }

        this.antiAliasing = antiAliasing;
        setChanged(true, 1);
    }

    /**
     * The type of chart layout used for the chart.
     * One of DEFAULT_LAYOUT (0), PLOT_PRIORITY_LAYOUT(1) or
     * LEGEND_COMPONENT_LAYOUT (2)
     */
    public void setChartLayout(int chartLayout) {
        // Throw an exception if chart layout is not valid.
        if (chartLayout == DEFAULT_LAYOUT) {
            setLayout(new LegendAdjustLayout());
        } else if (chartLayout == PLOT_PRIORITY_LAYOUT) {
            setLayout(new PlotPriorityLayout());
        } else if (chartLayout == LEGEND_COMPONENT_LAYOUT) {
            setLayout(new LegendComponentLayout());
        } else {
            throw new IllegalArgumentException("The chartLayout value must be either " +
            "DEFAULT_LAYOUT, " +
            "PLOT_PRIORITY_LAYOUT, or" +
            "LEGEND_COMPONENT_LAYOUT.");
        }
        this.chartLayout = chartLayout;
        setChanged(true, 37);
    }

    /**
     * The chart layout used for the chart
     *
     * @return the current chart layout being used
     * One of DEFAULT_LAYOUT (0), PLOT_PRIORITY_LAYOUT(1) or
     * LEGEND_COMPONENT_LAYOUT (2)
     */
    public int getChartLayout() {
        return chartLayout;
    }

    /**
     * Gets whether this chart should participate
     * in alignment calculations. When this property is
     * set to true, the chart works with, and can be
     * aligned with other charts.
     *
     * @return true if the chart should particiate in alignment
     * calculations; false otherwise.
     */
    public boolean isIncludedInAlignmentCalcs() {
        return includedInAlignmentCalcs;
    };

    /**
     * Sets whether this chart should participate
     * in alignment calculations. When this property is
     * set to true, this chart works with, and can be
     * aligned with other charts.
     *
     * @param included The includedInAlignmentCalcs property to set.
     */
    public void setIncludedInAlignmentCalcs(boolean included) {
        includedInAlignmentCalcs = included;
    };

    /**
     * Gets the alignment width group that this
     * chart belongs to. Charts that belong to the
     * same horizontal alignment width group will
     * have their widths resized to be equal to
     * the largest width of the charts in this group.
     * A value of -1 indicates that this chart
     * does not belong to any alignment width group.
     *
     * @return The alignment width group.
     */
    public int getAlignmentWidthGroup() {
        return alignmentWidthGroup;
    };

    /**
     * Sets the alignment width group this
     * chart should belong to. Charts that belong
     * to the same horizontal alignment array
     * and the same width groups will have their
     * widths resized to be equal to the largest
     * width of the charts in this group.
     *
     * @param widthGroup The alignment width group to set.
     */
    public void setAlignmentWidthGroup(int widthGroup) {
        alignmentWidthGroup = widthGroup;
    };

    /**
     * Gets the alignment height group that this
     * chart belongs to. Charts that belong to the
     * same vertical alignment height group will
     * have their heights resized to be equal to
     * the largest heights of the charts in this group.
     * A value of -1 indicates that this chart does not
     * belong to any  alignment height group.
     *
     * @return The alignment height group.
     */
    public int getAlignmentHeightGroup() {
        return alignmentHeightGroup;
    };

    /**
     * Sets the alignment height group this
     * chart should belong to. Charts that belong to
     * the same vertical alignment array and the same
     * height groups will have their heights resized
     * to be equal to the largest heights of the charts
     * in this group.
     *
     * @param heightGroup The alignment height group to set.
     */
    public void setAlignmentHeightGroup(int heightGroup) {
        alignmentHeightGroup = heightGroup;
    };


    public ImageMapInfo getImageMapInfo() {
        return imageMapInfo;
    }

    public void setImageMapInfo(ImageMapInfo imageMapInfo) {
        this.imageMapInfo = imageMapInfo;
    }

    public ImageMapInfo getFooterImageMapInfo() {
        return footerImageMapInfo;
    }

    public void setFooterImageMapInfo(ImageMapInfo footerImageMapInfo) {
        this.footerImageMapInfo = footerImageMapInfo;
    }

    public ImageMapInfo getHeaderImageMapInfo() {
        return headerImageMapInfo;
    }

    public void setHeaderImageMapInfo(ImageMapInfo headerImageMapInfo) {
        this.headerImageMapInfo = headerImageMapInfo;
    }


//-----------------------------------------------------------------------------
//
// Localization
//
//-----------------------------------------------------------------------------
    /**
     * The locale to be used for all text components.
     * @param argLocale the locale to be used for all text localization.
     */
    public void setLocale(Locale argLocale) {

        //default to what the user's directed on their system
        if(argLocale == null) {
            argLocale = Locale.getDefault();
        }

        if(locale != null && locale.equals(argLocale)) {
            return;
        }

        Locale oldLocale = locale;
        try {
            locale = argLocale;
        } catch(MissingResourceException e) {
            //there is no resource bundle, so use the default JVM locale
            locale = Locale.getDefault();
        }

        //propagate the locale to all objects that use it in the chart
        if(legend != null) {
            legend.setLocale(locale);
        }
        if(chartArea != null) {
            chartArea.setLocale(locale);
            List xAxes = chartArea.getXAxes();
            if((xAxes != null) && (xAxes.size() > 0)) {
                Iterator iter = xAxes.iterator();
                for(;iter.hasNext();) {
                    JCAxis ax = (JCAxis)iter.next();
                    ax.setLocale(locale);
                }
            }
            List yAxes = chartArea.getYAxes();
            if((yAxes != null) && (yAxes.size() != 0)) {
                Iterator iter = yAxes.iterator();
                for(;iter.hasNext();) {
                    JCAxis ax = (JCAxis)iter.next();
                    ax.setLocale(locale);
                }
            }
        }

        //do the same with the data views
        if(data != null) {
            for(ChartDataView dv : data) {
                dv.setLocale(locale);
            }
        }

        //Notify all chart label components of the new locale
        JCChartLabelManager lM = getChartLabelManager();
        if(lM != null) {
            List<JCChartLabel> labels = lM.getChartLabels();
            if(labels != null) {
                for (JCChartLabel item : labels) {
                    JComponent comp = item.component;
                    if(comp != null) {
                        comp.setLocale(locale);
                    }
                }

            }
        }

        firePropertyChange("locale", oldLocale, locale);

        if (isValid()){
            invalidate();
        }

    }

    /**
     * Retrieves the chart's locale.
     */
    public Locale getLocale() {
        return locale;
    }

// ComponentListener
    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        if(getLayout() instanceof LegendAdjustLayout) {
            legend.setEffectiveAnchor(0);
        }
    }

    public void componentShown(ComponentEvent e) {
    }


// serialization; the UI is registered before reading
//-----------------------------------------------------------------------------
    private void readObject(ObjectInputStream in) throws IOException {
        try {
            registerUI();
            in.defaultReadObject();
        } catch (Exception e) {
            getErrorLog().logErrorMessage("readObject", e);
        }
    }

//-----------------------------------------------------------------------------
//
//  The main method for manual testing
//
//-----------------------------------------------------------------------------
    public static void main(String arg[]) {
        JCExitFrame appFrame = new JCExitFrame(JCChartBundle.string("com.klg.jclass.chart.Key5", Locale.getDefault()));

        //Instantiate the test Component
        JCChart chart = new JCChart();
        chart.setAllowUserChanges(true);

        //Add an action trigger so that the chart customizer can be brought up
        chart.setTrigger(0, new EventTrigger(4, 6));

        //Add the chart bean to the content pane of the frame
        appFrame.getContentPane().setLayout(new GridLayout(1, 1));
        appFrame.getContentPane().add(chart);

        appFrame.pack();
        appFrame.setSize(500, 300);
        appFrame.setVisible(true);
    }

}
