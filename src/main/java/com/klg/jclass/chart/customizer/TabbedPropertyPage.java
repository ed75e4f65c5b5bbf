/*
 * Builds a Swing tabbed panel of property pages from tables whose rows pair a localized tab title
 * with a page class name, and passes the object being edited to whichever tab is shown. init asks
 * getPages for a table, and makeTabs turns each row into a tab, loading its page through
 * getTabComponent. setObject stores the target and hands it only to the selected page; pages
 * reached later receive it from stateChanged when their tab is selected. A static start_up flag,
 * shared by every instance, holds off init of most pages until the first time stateChanged has to
 * create a page for an empty tab.
 */
package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedPropertyPage extends JPropertyPage implements ChangeListener {
    /**
     * Each table row is {tab title from JCustomizerBundle, page class name}. stateChanged matches
     * the title against the selected tab, and getTabComponent resolves the name, first inside this
     * package and then as a fully qualified name. This one-row table is what getPages returns, so
     * a plain instance shows a single tab.
     */
    protected String[][] pages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key67"), "PropertyPage"}
    };
    protected String[][] bigChartPages = new String[][] {
        // Chart
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key68"), "ChartTabs"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key69"), "DataViewList"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key70"), "ChartAxisList"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key71"), "ChartAreaTabs"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key72"), "LegendTabs"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key73"), "TitleTabs"}
    };

    protected String[][] chartPages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key74"), "ChartGeneralPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key76"), "ChartColorPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key77"), "ChartBorderPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key78"), "ChartTriggerPage"}
    };
    
    protected String[][] typeSpecificPages = new String[][] {
        { JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key79"), "BarChartPage" },
        { JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key80"), "PieChartPage" },
        { JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key81"), "CandleChartPage" },
        { JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key82"), "HiLoChartPage" },
        { JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key344"), "AreaChartPage" },
        { JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key56"), "PolarRadarChartPage" },
        { JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key351"), "TimeLineChartPage"},
    };

    protected String[][] axisAttachPages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key83"), "ViewAxisPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key84"), "AxisRelationPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key85"), "AxisPlacementPage"}
    };

    protected String[][] dataViewPages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key74"), "DataViewGeneralPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key86"), "ChartDataList"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key87"), "AxisOrientPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key88"), "DataStyleList"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key153"), "OutlineStylePage" },
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key89"), "DataViewLabelPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key65"), "ThresholdPage" },
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key66"), "MarkerPage" },
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key362"), "TimeLineStatePage" },
    };

    protected String[][] chartAreaPages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key74"), "ChartAreaGeneralPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key90"), "AreaLocationPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key91"), "View3DPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key76"), "ChartColorPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key77"), "ChartBorderPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key92"), "PlotAreaTabs"}
    };

    protected String[][] plotAreaPages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key75"), "PlotAreaMarginPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key76"), "ChartColorPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key77"), "PlotAreaBorderPage"}
    };

    protected String[][] axisPages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key74"), "AxisGeneralPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key93"), "AxisAnnoPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key94"), "AxisScalePage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key95"), "AxisTitlePage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key89"), "AxisLabelTabs"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key96"), "AxisGridPage"}
    };
       
    /**
     * Unlike the other tables this one is static, so one array is shared by every instance and its
     * titles are fetched once, when the class is initialized.
     */
    protected static String[][] axisLabelPages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key97"), "LabelValuePage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key98"), "TimeLabelPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key99"), "ValueLabelPage"}
    };

    protected String[][] dataStylePages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key100"), "FillStylePage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key101"), "LineStylePage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key102"), "SymbolStylePage"}
    };

    protected String[][] thresholdPages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key100"), "ThresholdFillStylePage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key335"), "ThresholdStartLineStylePage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key336"), "ThresholdEndLineStylePage"},
    };

    /**
     * An empty table; handed to makeTabs it would yield a tabbed pane with no tabs.
     */
    protected String[][] markerPages = new String[0][0];

    protected String[][] timeLineStatePages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key100"), "TimeLineStateFillStylePage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key101"), "TimeLineStateLineStylePage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key102"), "TimeLineStateSymbolStylePage"}
    };

    protected String[][] titlePages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key103"), "HeaderTabs"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key104"), "FooterTabs"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key105"), "ChartLabelList"}
    };

    protected String[][] legendPages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key74"), "LegendGeneralPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key90"), "AreaLocationPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key76"), "ChartColorPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key77"), "ChartBorderPage"},
    };

    protected String[][] headerPages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key74"), "TitleGeneralPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key90"), "AreaLocationPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key76"), "ChartColorPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key77"), "ChartBorderPage"},
    };

    protected String[][] chartLabelPages = new String[][] {
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key74"), "ChartLabelGeneralPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key114"), "ChartLabelAttachPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key90"), "ChartLabelLocationPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key76"), "ChartColorPage"},
        {JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key77"), "ChartBorderPage"},
    };

    /**
     * Set by init. getCurrentPage calls init while it is still null, and stateChanged and
     * getSelectedTabTitle read it.
     */
    protected JTabbedPane tabManager;

    /**
     * Set when getTabComponent loads a page class, but not on the DefaultPropertyPage fallback;
     * stateChanged clears it after relaying out this panel once.
     */
    private boolean new_page = false;
    Object target = null;
    /**
     * Static, so it spans all instances. While it is true, getTabComponent initializes only the
     * ChartTabs and ChartGeneralPage pages. stateChanged sets it false the first time it must
     * build a page for a tab, and nothing here sets it true again.
     */
    private static boolean start_up = true;

    public TabbedPropertyPage() {
    }

    public String[][] getPages() {
        return pages;
    }

    /**
     * getCurrentPage calls this lazily while tabManager is null; each call builds and adds a new
     * tabbed pane from getPages.
     */
    public void init() {
        super.init();
        setToolTipText(getPageTitle());
        tabManager = makeTabs(getPages());
        add(tabManager);
    }

    public JTabbedPane makeTabs(String[][] tabInfo) {
        JTabbedPane tabs = new JTabbedPane();
        // The listener is registered before any tab is added, so the selection JTabbedPane makes
        // when the first tab is added already reaches stateChanged.
        tabs.addChangeListener(this);
        for (int ii = 0; ii < tabInfo.length; ii++) {
            // Column 0 becomes the tab title and column 1 is resolved to a component, so every row
            // needs at least two entries. For example, {title, "ChartColorPage"} yields an
            // instance of com.klg.jclass.chart.customizer.ChartColorPage.
            tabs.addTab(tabInfo[ii][0], getTabComponent(tabInfo[ii][1]));
        }
        return tabs;
    }

    /**
     * Only the selected page is updated now; the other pages receive the target from stateChanged
     * when their tab is chosen.
     */
    public void setObject(Object target) {
        this.target = target;
        updateCurrentPage();
    }

    public Object getObject() {
        return this.target;
    }

    /**
     * Returns null when no tab is selected, or when the selected component is not a JPropertyPage,
     * because the failed cast is caught.
     */
    public JPropertyPage getCurrentPage() {
        if (this.tabManager == null) {
            this.init();
        }
        try {
            JPropertyPage curr = 
                (JPropertyPage)tabManager.getSelectedComponent();
            if (curr == null)
                return null;
            else
                return curr;
        }
        catch (Exception e) {
            return null;
        }
    }

    public void updateCurrentPage() {
        JPropertyPage curr = this.getCurrentPage();
        if (curr != null)
            curr.setObject(this.getObject());
    }

    /**
     * Resolves a page name in three steps: the name inside this package, then the name as a fully
     * qualified class, and finally a DefaultPropertyPage that is initialized and given the name
     * itself as its object. Any exception, including a failed cast to JPropertyPage, moves on to
     * the next step.
     */
    protected JComponent getTabComponent(String pageName) {
        JPropertyPage p = null;
        try {            
            // Attempt to create these 2 immediately.
            if ( start_up && (pageName.compareTo("ChartTabs") == 0 ||
                pageName.compareTo("ChartGeneralPage") == 0 ))
            {
                Class cl = Class.forName("com.klg.jclass.chart.customizer." + pageName);
                p = (JPropertyPage)cl.newInstance();
                p.init();   // initialize GUI here
                new_page = true;
            }
            else // the regular way
            {
                // Outside start-up a page is initialized as soon as it is created. During start-up
                // its init is left to stateChanged, which runs it when the tab is shown.
                Class cl = Class.forName("com.klg.jclass.chart.customizer." + pageName);
                p = (JPropertyPage)cl.newInstance();
                if (!start_up)
                    p.init();
                new_page = true;
            }
        }
        catch (Exception e) {
            try {
                // Second attempt treats pageName as a fully qualified class name, so a table can
                // list pages outside this package.
                Class cl = Class.forName(pageName);
                p = (JPropertyPage)cl.newInstance();
                if (!start_up)
                    p.init();
                new_page = true;
            }
            catch (Exception e1) {
                // Last resort. new_page is left unchanged, so this panel is not relaid out for
                // this page. A null name also ends up here, because Class.forName(null) throws
                // NullPointerException.
                p = new DefaultPropertyPage();
                p.init();
                p.setObject(pageName);
            }
        }
        return p;
    }

    /**
     * Shows a plain instance in a frame. The frame class is loaded by name; if that fails for any
     * reason, the exception is printed and a plain JFrame is used instead.
     */
    static public void main(String arg[]) {
        JFrame f = null;
        try {
            Class frameClass = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
            f = (JFrame)frameClass.newInstance();

        }
        catch (Exception e) {
            System.out.println(e);
            f = new JFrame();
        }
        f.setTitle(getPageTitle());
        TabbedPropertyPage p = new TabbedPropertyPage();
        p.setBackground(Color.lightGray);
        p.init();
        f.getContentPane().add(p);

        f.pack();
        Dimension d = p.getPreferredSize();
        // After pack, the frame is resized to the page's preferred size plus 200 pixels in width
        // and 100 in height; for example, a 400x300 page gives a 600x400 frame.
        f.setSize(d.width+200,d.height+100);
        f.setVisible(true);
    }


    /**
     * Static, so main can use it without an instance.
     */
    public static String getPageTitle()        {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key7");
    }
    public static String getPageName()        {
        return "TabbedPropertyPage";
    }

    /**
     * Runs on every change of tab selection. When the selected tab holds no component, the page is
     * built from the matching getPages row and placed in that tab. Either way the page is
     * initialized if needed, given the current target and laid out. Any exception here is caught
     * and dropped.
     */
    public void stateChanged( ChangeEvent e ) {
        Object eSrc = e.getSource();
        if ( eSrc instanceof JTabbedPane ) {
            JTabbedPane tp = (JTabbedPane)eSrc;
            if ( tp == null )
                return;
            try {
                JPropertyPage panel = (JPropertyPage)tp.getSelectedComponent();
                if ( panel == null ) {
                    int ii;
                    String tab_name = getSelectedTabTitle();
                    String pName = null;
                    int offset = -1;
                    String pages[][] = getPages();
                    // The first row whose title equals the selected tab's title wins, so duplicate
                    // titles resolve to the earlier row. With no match, pName stays null and
                    // offset stays -1.
                    for ( ii=0, offset=-1; ii < pages.length; ii++ ) {
                        if (tab_name.compareTo(pages[ii][0]) == 0)  {
                            pName = pages[ii][1];
                            offset = ii;
                            break;
                        }
                    }
                    // The first page built here ends start-up for all instances, so this
                    // getTabComponent call and every later one initialize pages as they are
                    // created.
                    if (start_up)
                        start_up = false;
                    JComponent comp = getTabComponent(pName);
                    panel = (JPropertyPage)comp;
                    // A page built for an unmatched title (offset -1) is still initialized and
                    // given the target below, but it is not placed in any tab.
                    if ( panel != null && offset >= 0 ) {
                        tabManager.setComponentAt(offset, comp);
                    }
                }
                if ( panel != null ) {
                    // panel.init is the page's own flag. Pages created during start-up without
                    // init are initialized here the first time their tab is shown.
                    if ( !panel.init )
                        panel.init();
                    panel.setObject(getObject());
                    panel.doLayout();

                    // The whole panel is laid out again only after a page was newly loaded, and
                    // only once, since the flag is then cleared.
                    if (new_page)
                    {
                        this.doLayout();
                        new_page = false;
                    }
                }
            }
            catch (Exception te) {
            }
        }
    }

    /**
     * Returns null when no tab is selected, that is, when the index is -1.
     */
    private String getSelectedTabTitle() {
        String title = null;
        int index = tabManager.getSelectedIndex();
        if ( index >= 0 ) {
            title = tabManager.getTitleAt( index );
        }
        return title;
    }


}
