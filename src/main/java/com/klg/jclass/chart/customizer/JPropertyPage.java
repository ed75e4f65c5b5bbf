/*
 * Base class for the chart customizer's pages and editors. It holds the bean being edited,
 * registers each initialized page in a shared static list, and creates pages and frames by class
 * name through reflection. getPage resolves a simple name inside com.klg.jclass.chart.customizer
 * and falls back to DefaultPropertyPage; getFramedPage then initializes the page and shows it in a
 * frame sized from its preferred size. Incoming property change events go through propertyChange
 * to propertyChanged, for subclasses to handle.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCCustomizerPage;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;

public abstract class JPropertyPage extends JCCustomizerPage
                                    implements Customizer, PropertyChangeListener {

    /**
     * The bean this page edits; null until setObject is called.
     */
    protected Object    target = null;

    /**
     * Set to true by init.
     */
    protected boolean   init = false;

    protected PropertyChangeSupport listeners = null;

    public static String CUSTOM_PACKAGE = "com.klg.jclass.chart.customizer";
    public static String CUSTOM_FRAME = "ChartCustomizerFrame";
    public static String DEFAULT_PAGE_NAME = "DefaultPropertyPage";


    public void init() {
        this.setLayout(new GridLayout(1, 1));
        setToolTipText(getPageTitle());
        // Every init call appends this page to the static list, so calling init again adds it
        // again.
        pages.addElement(this);
        init = true;
    }

    public void setObject(Object bean) {
        target = bean;
    }


    public Object getObject() {
        return target;
    }


    /**
     * Re-applies the current target through setObject(Object), so a subclass that overrides it can
     * refresh its controls from the same bean.
     */
    public void setObject() {
        setObject(getObject());
    }


    //
    // PropertyChangeListener
    public void propertyChange(PropertyChangeEvent pce) {
        // Forwards the event's source and new value; subclasses override propertyChanged to react.
        propertyChanged(pce.getSource(), pce.getNewValue());
    }


    /**
     * The base version does nothing, whether or not a target is set.
     */
    public void propertyChanged(Object source, Object property) {
        if (target == null) {
            return;
        }
    }


    /**
     * Removes a listener added by addPropertyChangeListener().
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (listeners == null) return;
        listeners.removePropertyChangeListener(l);
    }


    /**
     * Registers a PropertyChangeListener to listen for property changes.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (listeners == null) {
            listeners = new PropertyChangeSupport(this);
        }
        listeners.addPropertyChangeListener(l);
    }


    /**
     * Walk up tree looking for a page whose object
     * belongs to a given class
     *
     * @param cpp, current page
     * @param String c, class in question
     */
    public static Object getObjectByClass(JPropertyPage cpp, String c) {
        Object o;
        while (true) {
            o = cpp.getObject();
            // Compares fully qualified names of the exact class, such as
            // com.klg.jclass.chart.customizer.JFontEditor, so a subclass of the named class does
            // not match.
            if (o.getClass().getName().equals(c)) {
                return o;
            }
            // move to parents container
            Container parent = cpp.getParent();
            // Skips ordinary containers between pages; reaching the top of the hierarchy ends the
            // search with null.
            while (parent != null && !(parent instanceof JPropertyPage)) {
                parent = parent.getParent();
            }
            if (parent == null)
                return null;
            if (parent instanceof JPropertyPage) {
                cpp = (JPropertyPage)parent;
            }
            else
                return null;
        }
    }


    public JFrame getDialogFrame() {
        return new DialogFrame();
    }


    public JFrame getPropertyFrame() {
        // Loads com.klg.jclass.chart.customizer.ChartCustomizerFrame by reflection; any failure
        // shows an error and falls back to the superclass's frame.
        String frame = CUSTOM_PACKAGE + "." + CUSTOM_FRAME;
        JFrame f = null;
        try {
            f = (JFrame)Class.forName(frame).newInstance();
        }
        catch (Exception e) {
            showError(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key2") + " " + frame);
            f = super.getPropertyFrame();
        }
        return f;
    }


    /**
     * Returns instance of a property page
     * from the package com.klg.jclass.chart.customizer
     * by name (e.g. JChartPropertyPage loads com.klg.jclass.chart.customizer.JChartPropertyPage).
     *
     * If the page class is not found, attempts to return a default page
     * @return JPropertyPage
     */
    public static JPropertyPage getPage(String page) {
        String classpage = CUSTOM_PACKAGE + "." + page;
        JPropertyPage the_page = null;
        try {
            the_page = (JPropertyPage)Class.forName(classpage).newInstance();
        }
        catch (Throwable t) {
            try {
                the_page = (JPropertyPage)Class.forName(CUSTOM_PACKAGE + "." + DEFAULT_PAGE_NAME).newInstance();
                // The default page receives the requested page name string as its object, not a
                // bean.
                the_page.setObject(page);
                return the_page;
            }
            catch (Throwable e) {
                // If even the default page cannot be created, the message is printed and null is
                // returned.
                System.out.println(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key2") + " " + page);
                the_page = null;
            }
        }
        return the_page;
    }


    public JPropertyPage getFramedPage(String page) {
        JPropertyPage page_obj = getPage(page);
        if (page_obj != null) {
            page_obj.init();
            JFrame frame = getPropertyFrame();
            // For the pages named at index 1 of the three outline arrays, the frame's first menu
            // is removed.
            if (page.compareTo(ChartLabelList.labelOutline[1]) == 0 ||
                page.compareTo(ChartAxisList.axesOutline[1]) == 0 ||
                page.compareTo(DataViewList.viewsOutline[1]) == 0) {
                frame.getJMenuBar().remove(0);
            }
            // A one-cell grid makes the page fill the content pane.
            frame.getContentPane().setLayout(new GridLayout(1, 1));
            frame.setBackground(Color.lightGray);
            frame.getContentPane().add(page_obj);
            resizeFrame(page_obj);
            frame.setVisible(true);
        }
        return page_obj;
    }


    public static void resizeFrame(JComponent comp) {
        JFrame frame = getFrame(comp);
        frame.pack();
        Dimension psize = comp.getPreferredSize();
        // Replaces pack's size with the component's preferred size plus 10 in width and 50 in
        // height.
        frame.setSize(psize.width + 10, psize.height + 50);
    }


    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key3");
    }


    public static String getPageName() {
        return "JPropertyPage";
    }


    protected static Color textBG = new Color(232, 232, 232);
    protected static Color customBG = Color.lightGray;
    protected static Color outlinerBG = Color.white;
    protected static Color testBG = Color.cyan;
    protected static Color impactBG = Color.darkGray;
    protected static Color impactFG = Color.yellow;

    /**
     * Static and shared by every page instance; init appends to it, and no code here removes
     * entries.
     */
    protected static Vector pages = new Vector();
}
