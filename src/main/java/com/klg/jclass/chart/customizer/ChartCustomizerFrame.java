/*
 * A frame that hosts a property page and gives it a File menu to save the chart, load a chart that
 * replaces the current one in its container, or apply properties from a file, plus a menu that
 * switches the Look & Feel. A file menu event reaches actionPerformed, which records the chosen
 * operation in dialogAction, shows one shared modal FileDialog and passes the chosen path to
 * fileAction. fileAction and setObject act through the first JPropertyPage found below the content
 * pane, so a page must be added before any file menu item is used. Static state is shared by all
 * frames: a count of live frames that can end the VM when the last one is disposed, and a list of
 * frames to restyle.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartFactory;
import com.klg.jclass.chart.property.PropertyLoadFactory;
import com.klg.jclass.util.io.OutputDataProperties;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.property.html.JCHTMLFileAccessor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Generic frame to display a single chart customizer page. The frame can be
 * customized by extending this class. It includes a load/apply/save menu
 * (with XML variants) and a menu to change the Look & Feel.
 */

public class ChartCustomizerFrame extends JFrame implements ActionListener {
    /**
     * Values for dialogAction, naming the file operation the dialog is serving; NONE is the state
     * before any file menu item is chosen.
     */
    public final static int NONE = 0;
    public final static int LOAD = 1;
    public final static int APPLY = 2;
    public final static int SAVE = 3;
    public final static int LOAD_XML = 4;
    public final static int SAVE_XML = 5;

    /**
     * Static, so setting it through any frame changes the exit policy for all of them.
     */
    private static boolean exitOnClose = false;
    /**
     * Frames built by init and not yet disposed; addInstance increments it and removeInstance
     * decrements it.
     */
    private static int instances = 0;
    /**
     * Ensures a frame lowers the shared count only once, even if dispose is called again.
     */
    private boolean disposed = false;
    private JMenuItem loadItem;
    private JMenuItem applyItem;
    private JMenuItem saveItem;
    private JMenuItem loadXMLItem;
    private JMenuItem saveXMLItem;
    /**
     * Created on the first file menu action and reused afterwards.
     */
    private FileDialog dialog = null;
    /**
     * Set by actionPerformed before the dialog is shown and read by fileAction once a path has
     * been chosen.
     */
    private int dialogAction = NONE;

    /**
     * Store all instances of ChartCustomizerFrame.
     */
    protected static Vector<JFrame> frames = new Vector<JFrame>();

    public ChartCustomizerFrame() {
        super();
        // Both constructors run init, so every frame registers itself and gets the same menus.
        init();
    }

    /**
     * Create with given title.
     */
    public ChartCustomizerFrame(String title) {
        super(title);
        init();
    }

    /**
     * Initialize the page. Sets up the layout.
     */
    private void init() {
        // Registration comes first, so the instance count and frame list include this frame before
        // any menu can be used.
        addInstance();

        JMenuItem mi;

        // Menu

        JMenuBar mb = new JMenuBar();
        this.setJMenuBar(mb);

        JMenu m = new JMenu(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key106"));
        // The mnemonic is the first character of the bundled string, so that string must not be
        // empty.
        m.setMnemonic(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key308").charAt(0));
        mb.add(m);

        loadItem = new JMenuItem(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key53"));
        loadItem.addActionListener(this);
        m.add(loadItem);

        loadXMLItem = new JMenuItem(JCustomizerBundle.string("Load from XML"));
        loadXMLItem.addActionListener(this);
        m.add(loadXMLItem);

        applyItem = new JMenuItem(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key29"));
        applyItem.addActionListener(this);
        m.add(applyItem);

        saveItem = new JMenuItem(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key107"));
        saveItem.addActionListener(this);
        m.add(saveItem);

        saveXMLItem = new JMenuItem(JCustomizerBundle.string("Save as XML"));
        saveXMLItem.addActionListener(this);
        m.add(saveXMLItem);

        // Exit
        m.addSeparator();
        // The Exit item has its own listener, so it never reaches actionPerformed.
        m.add(mi = new JMenuItem(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key108")));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Exit disposes this frame as closing the window does, so the instance count
                // drops and the last frame exits the VM when exitOnClose is set.
                ChartCustomizerFrame.this.dispose();
            }
        });

        // Change Look & Feel
        JMenu m2 = new JMenu(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key310"));
        JMenuItem win = new JMenuItem(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key311"));
        JMenuItem motif = new JMenuItem(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key312"));
        JMenuItem metal = new JMenuItem(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key313"));
        m2.setMnemonic(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key309").charAt(0));
        m2.add(win);
        m2.add(motif);
        m2.add(metal);

        mb.add(m2);

        // Event handlers for menu items
        win.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each Look & Feel item passes a fully qualified class name, built by joining two
                // literals.
                setFramesLookAndFeel("com.sun.java.swing.plaf.windows" + ".WindowsLookAndFeel");
            }
        });
        motif.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setFramesLookAndFeel("com.sun.java.swing.plaf.motif" + ".MotifLookAndFeel");
            }
        });
        metal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setFramesLookAndFeel("javax.swing." + "plaf.metal.MetalLookAndFeel");
            }
        });

    }

    /**
     * Respond to menu events.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        // Only the five file items lead to the dialog; an event from any other source is ignored.
        if (src == saveItem || src == saveXMLItem || src == loadItem || src == loadXMLItem || src == applyItem) {
            // gather save info.
            if (dialog == null)
                dialog = new FileDialog(new JFrame());
            if (src == saveItem) {
                dialog.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key36"));
                dialog.setMode(FileDialog.SAVE);
                dialogAction = SAVE;
            } else if (src == saveXMLItem) {
                dialog.setTitle(JCustomizerBundle.string("Save as XML"));
                dialog.setMode(FileDialog.SAVE);
                dialogAction = SAVE_XML;
            } else if (src == loadItem) {
                dialog.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key35"));
                dialog.setMode(FileDialog.LOAD);
                dialogAction = LOAD;
            } else if (src == loadXMLItem) {
                dialog.setTitle(JCustomizerBundle.string("Load from XML"));
                dialog.setMode(FileDialog.LOAD);
                dialogAction = LOAD_XML;
            } else {
                // Apply reads a file, so it reuses the load title and LOAD mode and differs only
                // in dialogAction.
                dialog.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key35"));
                dialog.setMode(FileDialog.LOAD);
                dialogAction = APPLY;
            }
            // FileDialog is modal, so this call blocks until the user picks a file or cancels.
            dialog.setVisible(true);
            String path = dialog.getDirectory();
            String filename = dialog.getFile();
            // A cancel leaves the file null and does nothing. Directory and file name are joined
            // without a separator, so the directory string must end with one.
            if (path != null && filename != null && !filename.equals("")) {
                fileAction(path + filename);
            }
        }
    }

    /**
     * Save the chart to, load a chart from, or apply properties from the given
     * file, depending on the last chosen menu action.
     */
    protected void fileAction(String fullpath) {
        if (dialogAction == SAVE || dialogAction == SAVE_XML) {
            // Precondition: the displayed page's object is a JCChart.
            JCChart c = (JCChart) getObject();
            try {
                List dataView = c.getDataView();
                if (dataView != null) {
                    for (ChartDataView cdv : (List<ChartDataView>) dataView) {
                        if (cdv != null) {
                            if (cdv.getOutputDataProperties() == null)
                                new OutputDataProperties().setSaveType(1);
                        }
                    }
                }
                if (dialogAction == SAVE) {
                    // The third argument selects the format: 0 for SAVE and 1 for SAVE_XML, the
                    // same mapping used when loading.
                    JCChartFactory.saveChartToFile(c, fullpath, 0);
                } else {
                    JCChartFactory.saveChartToFile(c, fullpath, 1);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (dialogAction == LOAD || dialogAction == LOAD_XML) {
            JCChart c = (JCChart) getObject();
            // The current chart's name, or an empty string when it is null, is passed as the
            // instance name of the loaded chart.
            String instanceName = c.getName();
            if (instanceName == null)
                instanceName = "";
            JCChart c2;
            try {
                if (dialogAction == LOAD)
                    c2 = JCChartFactory.makeChartFromFile(fullpath, instanceName, 0);
                else
                    c2 = JCChartFactory.makeChartFromFile(fullpath, instanceName, 1);
            } catch (Exception e) {
                e.printStackTrace();
                // On any load failure, the error is shown and the current chart is kept.
                JOptionPane.showMessageDialog(this, e.toString(),
                        JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key35"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // replace the current chart with the loaded one.
            Container p = c.getParent();
            // The loaded chart takes the old chart's place in the same parent; add is called
            // without layout constraints.
            p.remove(c);
            p.add(c2);
            // The customizer reference moves to the new chart and is cleared on the old one.
            c2.customizer = c.customizer;
            c.customizer = null;
            // set customizer
            this.setObject(c2);
            p.validate();
        } else if (dialogAction == APPLY) {

            JCChart c = (JCChart) getObject();
            // A null chart name is replaced with an empty string before the HTML accessor is built
            // for the chart.
            if (c.getName() == null)
                c.setName("");
            PropertyAccessModel accessor = new JCHTMLFileAccessor(c);
            try {
                // A read failure is printed, and loading still runs with whatever the accessor
                // holds.
                accessor.getProperties(fullpath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PropertyLoadModel loader = PropertyLoadFactory.makeLoader(c);
            // When no loader is made for this chart, no properties are applied.
            if (loader != null) {
                try {
                    loader.loadProperties(accessor, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set whether the application exits when the last frame is disposed.
     */
    public void setExitOnClose(boolean b) {
        exitOnClose = b;
    }

    /**
     * Set the data object for this application. By default, this sets the
     * object of the currently displayed page.
     */
    public void setObject(Object o) {
        JPropertyPage p = getPropertyPageChild();
        // With no page below the content pane the object is dropped.
        if (p != null)
            p.setObject(o);
    }

    /**
     * Return the first JPropertyPage found below the content pane (at any
     * level).
     */
    private JPropertyPage getPropertyPageChild() {
        return getPropertyPageChild(getContentPane());
    }

    /**
     * Depth-first search in component order. For example, if the content pane holds a plain panel
     * containing page A followed by page B as a direct child, A is returned, because the panel is
     * searched before B is reached.
     */
    private JPropertyPage getPropertyPageChild(Container container) {
        JPropertyPage p = null;
        Component[] c = container.getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JPropertyPage) {
                p = (JPropertyPage) c[i];
                break;
            } else if (c[i] instanceof Container) {
                p = getPropertyPageChild((Container) c[i]);
                if (p != null)
                    break;
            }
        }
        return p;
    }

    /**
     * Return the data object for this application.
     */
    public Object getObject() {
        JPropertyPage p = getPropertyPageChild();
        // Null when no page is found, which makes the file actions fail on their chart cast.
        if (p == null)
            return null;
        return p.getObject();
    }

    /**
     * @see java.awt.Component
     *
     */
    public synchronized void dispose() {
        // Embedded applets are destroyed before the frame itself is disposed.
        Component c[] = getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JApplet) {
                ((JApplet) c[i]).destroy();
            }
        }
        super.dispose(); // dispose after destroy.
        // Only the first dispose of a frame decrements the shared count.
        if (!disposed) {
            disposed = true;
            removeInstance();
        }
    }

    /**
     * Keep track of frames (and exit policy if needed).
     */
    private void addInstance() {
        // Closing the window then calls dispose, which routes through the override below, so the
        // count drops as it does for the Exit item.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        instances++;
        frames.addElement(this);
    }

    private void removeInstance() {
        instances--;
        // The VM exits only when the count reaches zero while exitOnClose is set; otherwise the
        // last frame just closes.
        if (instances == 0 && exitOnClose) {
            System.exit(0);
        }
    }

    /**
     * Set the Look & Feel for all our Frames
     *
     *
     */
    private static void setFramesLookAndFeel(String l) {

        // Both sizes are read once before the loops run.
        int I = JPropertyPage.pages.size();
        int j = frames.size();

        StringBuffer error = new StringBuffer();

        // The wait cursor goes on the first registered frame; the list holds at least the frame
        // whose menu was used.
        JFrame f = (frames.elementAt(0));
        f.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            for (int i = 0; i < I; i++) {
                JPropertyPage p = (JPropertyPage) JPropertyPage.pages.elementAt(i);
                // Pages are updated first, then frames. The first failure shows one error dialog
                // and stops both loops, and the finally block still restores the cursor.
                boolean errorreturned = lookAndFeel(l, p, error);
                if (!errorreturned) {
                    JOptionPane.showMessageDialog(null, JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key314") + "\n" + error.toString(),
                            JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key315"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            for (int i = 0; i < j; i++) {
                JFrame frm = (JFrame) frames.elementAt(i);
                boolean errorreturned = lookAndFeel(l, frm, error);
                if (!errorreturned) {
                    JOptionPane.showMessageDialog(null, JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key314") + "\n" + error.toString(),
                            JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key315"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        } finally {
            f.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Returns true on success or when p is null. On failure it returns false and appends the
     * exception name and message to the shared buffer.
     */
    private static boolean lookAndFeel(String l, Component p, StringBuffer e) {
        boolean throwError = false;
        if (p != null) {
            try {
                // The Look & Feel is set again for every component passed in, then that
                // component's tree is updated to it.
                UIManager.setLookAndFeel(l);
                SwingUtilities.updateComponentTreeUI(p);
            } catch (ClassNotFoundException ee) {
                throwError = true;
                e.append("ClassNotFoundException ");
                e.append(ee.getMessage());
            } catch (InstantiationException ee) {
                throwError = true;
                e.append("InstantiationException ");
                e.append(ee.getMessage());
            } catch (IllegalAccessException ee) {
                throwError = true;
                e.append("IllegalAccessException ");
                e.append(ee.getMessage());
            } catch (UnsupportedLookAndFeelException ee) {
                throwError = true;
                e.append("UnsupportedLookAndFeelException ");
                e.append(ee.getMessage());
            }
        }
        return throwError ? false : true;
    }
}
