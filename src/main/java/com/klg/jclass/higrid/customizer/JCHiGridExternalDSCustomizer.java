/*
 * Builds a tabbed bean customizer for a JCHiGridExternalDS. init creates one page per class in
 * page_classes by reflection and adds each as a tab. setObject hands the target bean to every page
 * and registers this panel as their listener. propertyChange then maps each editor event to the
 * matching setter on the target and re-fires a named event to listeners added on this panel.
 * setObject has to run before any edit event arrives, because propertyChange writes through
 * target.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.customizer.CustomizePage;
import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.GridProperties;
import com.klg.jclass.higrid.beans.JCHiGridExternalDS;

import java.awt.Font;
import java.awt.GridLayout;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The <code>JCHiGridExternalDSCustomizer</code> is a
 * container for all the customizers used to control
 * JCHiGridExternalDS properties.
 *
 * <p>
 * The customizer pages are shown in a <code>JTabbedPane</code>.
 * <p>
 *
 *
 * @see CustomizePage
 * @see JCHiGridExternalDS
 */

public
class JCHiGridExternalDSCustomizer extends JPanel implements Customizer, PropertyChangeListener
{
    /**
     * Holds the listeners added through addPropertyChangeListener; propertyChange fires through it
     * after each edit is applied to the target.
     */
    protected PropertyChangeSupport support = new PropertyChangeSupport((Object)this);

    // component we're customizing
    protected JCHiGridExternalDS target = null;

    // layout manager
    protected JTabbedPane tab_manager;

    // pages that will live inside the tabbed pane
    protected CustomizePage[] pages;

    /**
     * These two static fields cache the resolved page classes; the page_classes initializer
     * resolves and stores each one only while its field is still null.
     */
    static Class generalPageClass;
    static Class externalGridPropertiesEditorClass;

    /**
     * Order here sets both the tab order and the index into pages: the general page comes first,
     * then ExternalGridPropertiesEditor. A class that cannot be found makes classForName throw
     * NoClassDefFoundError while this class is being initialized.
     */
    protected static final Class[] page_classes = new Class[] {
        generalPageClass == null ? (generalPageClass = classForName("com.klg.jclass.higrid.customizer.JCHiGridGeneralPage")) : generalPageClass,
        externalGridPropertiesEditorClass == null ? (externalGridPropertiesEditorClass = classForName("com.klg.jclass.higrid.customizer.ExternalGridPropertiesEditor")) : externalGridPropertiesEditorClass
    };

/** Constructor.
  */
    public
    JCHiGridExternalDSCustomizer() {
        // All construction work is in init, which builds the tabs without any bean; the bean
        // arrives later through setObject.
        init();
    }

/** Called by the constructor.
  */
    public void
    init() {
        // A 1x1 GridLayout makes the single tabbed pane fill the whole panel.
        setLayout(new GridLayout(1, 1));
        this.tab_manager = new JTabbedPane();

        // build pages by instantiating each page class reflectively
        this.pages = new CustomizePage[page_classes.length];
        // Each class must have a public no-argument constructor and be a CustomizePage, or the
        // cast or newInstance fails. The tab title comes from the page's getPageName.
        for (int i = 0; i < page_classes.length; i++) {
            try {
                CustomizePage page = (CustomizePage)page_classes[i].newInstance();
                this.tab_manager.addTab(page.getPageName(), page);
                this.pages[i] = page;
            } catch (Exception e) {
                // A failure is printed and the loop moves on to the next class, so that tab is not
                // added and its slot in pages stays null.
                e.printStackTrace();
            }
        }
        this.add(tab_manager);
        // This runs after all tabs are added, so the pages are already inside this panel when the
        // font is applied.
        CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
    }

/** Returns a reference to the internal tab manager.
  */
    public JTabbedPane
    getTabManager() {
        return this.tab_manager;
    }

    /**
     * Set the object to be customized.  This method should be called only once,
     * before the Customizer has been added to any parent AWT container.
     */
    public void
    setObject(Object bean) {
        // Only JCHiGridExternalDS beans are accepted; any other object is ignored and target keeps
        // its earlier value.
        if (bean instanceof JCHiGridExternalDS) {
            this.target = (JCHiGridExternalDS)bean;
            for (int i = 0; i < this.pages.length; i++) {
                this.pages[i].setBean(this.target);
                // For the general page this call registers the listener on each of its editors, so
                // events reach propertyChange with an editor as their source.
                this.pages[i].addPropertyChangeListener(this);
            }
        }
    }

    /**
     * Handles only events whose source is a PropertyEditor. The editor's class picks the setter;
     * Boolean and Integer editors are told apart by the event's property name, compared
     * case-insensitively. When a branch sets tab_property_name, a change event with that name and
     * null old and new values is re-fired to this panel's listeners.
     */
    public void
    propertyChange(PropertyChangeEvent e) {
        JCHiGridExternalDS  cur_target = this.target;
        if (e.getSource() instanceof PropertyEditor) {
            PropertyEditor  pe = (PropertyEditor)e.getSource();
            String          tab_property_name = null;

            if (pe instanceof ExternalGridPropertiesEditor) {
                // The name is set before the setter is tried, so the notification still fires when
                // setGridProperties throws and the exception is only printed.
                tab_property_name = "ExternalGridProperties";
                try {
                    cur_target.setGridProperties((GridProperties)pe.getValue());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else
            if (pe instanceof FolderIconStyleEditor) {
                tab_property_name = "folderIconStyle";
                // The editor's value must be an Integer here, or the cast throws.
                cur_target.setFolderIconStyle(((Integer)pe.getValue()).intValue());
            } else if (pe instanceof HorizontalScrollbarDisplayEditor) {
                tab_property_name = "horizontalScrollbarDisplay";
                cur_target.setHorizontalScrollbarDisplay(((Integer)pe.getValue()).intValue());
            } else if (pe instanceof BooleanEditor) {
                Boolean puv = (Boolean)pe.getValue();
                String  pc  = e.getPropertyName();
                // The event name becomes the notification name even when none of the strings below
                // matches, so an unmatched boolean name is still re-fired but changes nothing on
                // the target.
                tab_property_name = pc;
                if (pc.equalsIgnoreCase("Allow Popup Menu"))
                    cur_target.setAllowPopupMenu(puv.booleanValue());
                else if (pc.equalsIgnoreCase("Allow Row Selection"))
                    cur_target.setAllowRowSelection(puv.booleanValue());
                else if (pc.equalsIgnoreCase("Allow Sorting"))
                    cur_target.setAllowSorting(puv.booleanValue());
                else if (pc.equalsIgnoreCase("Batched"))
                    cur_target.setBatched(puv.booleanValue());
                else if (pc.equalsIgnoreCase("Beep On Invalid"))
                    cur_target.setBeepOnInvalid(puv.booleanValue());
                else if (pc.equalsIgnoreCase("Connections Visible"))
                    cur_target.setConnectionsVisible(puv.booleanValue());
                else if (pc.equalsIgnoreCase("Editable"))
                    cur_target.setEditable(puv.booleanValue());
                else if (pc.equalsIgnoreCase("EditorHidden"))
                    cur_target.setEditorHidden(puv.booleanValue());
                else if (pc.equalsIgnoreCase("Level Indented"))
                    cur_target.setLevelIndented(puv.booleanValue());
                else if (pc.equalsIgnoreCase("Print Folders And Connections"))
                    cur_target.setPrintFoldersAndConnections(puv.booleanValue());
                else if (pc.equalsIgnoreCase("Rowtip Visible"))
                    cur_target.setRowtipVisible(puv.booleanValue());
                else if (pc.equalsIgnoreCase("Sort Icons Visible"))
                    cur_target.setSortIconsVisible(puv.booleanValue());
            } else if (pe instanceof IntegerEditor) {
                Integer puv = (Integer)pe.getValue();
                String  pc  = e.getPropertyName();
                tab_property_name = pc;
                // Only these two names are recognised; any other integer edit is re-fired without
                // touching the target.
                if (pc.equalsIgnoreCase("Node Width"))
                    cur_target.setNodeWidth(puv.intValue());
                else if (pc.equalsIgnoreCase("Edit Status Width"))
                    cur_target.setEditStatusWidth(puv.intValue());

            } else if (pe instanceof PrintFormatEditor) {
                tab_property_name = "printFormat";
                cur_target.setPrintFormat(((Integer)pe.getValue()).intValue());
            } else if (pe instanceof RowSelectionModeEditor) {
                tab_property_name = "rowSelectionMode";
                cur_target.setRowSelectionMode(((Integer)pe.getValue()).intValue());
            } else if (pe instanceof VerticalScrollbarDisplayEditor) {
				tab_property_name = "verticalScrollbarDisplay";
				cur_target.setVerticalScrollbarDisplay(((Integer)pe.getValue()).intValue());
			}

            // notify the listeners registered on this customizer
            if (tab_property_name != null)
                this.support.firePropertyChange(tab_property_name, null, null);
        }
    }

    /**
     * Add a listener for the value modified events.
     */
    public void
    addPropertyChangeListener(PropertyChangeListener listener) {
        this.support.addPropertyChangeListener(listener);
    }


    /**
     * Remove a listener for the value modified events.
     */
    public void
    removePropertyChangeListener(PropertyChangeListener listener) {
        this.support.removePropertyChangeListener(listener);
    }

    /**
     * Starts the customizer on its own in design-time mode, with a fresh bean and a title taken
     * from LocaleBundle.
     */
    public static void
    main(String[] args) {
        Beans.setDesignTime(true);
        String  title = LocaleBundle.string("JCHiGridExternalDS");
        CustomizerLauncher  cust = new CustomizerLauncher(title, new JCHiGridExternalDSCustomizer(), new JCHiGridExternalDS());
        cust.pack();
        cust.show();
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so that the static page_classes
     * initializer can call this method.
     */
    static Class
    classForName(String className) {
    	try {
	    	return Class.forName(className);
    	} catch(ClassNotFoundException cnf) {
    		throw new NoClassDefFoundError(cnf.getMessage());
    	}
    }
}
