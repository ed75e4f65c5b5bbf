/*
 * Serves as a JavaBeans customizer for a JCHiGrid: a panel holding a tabbed pane whose tabs are
 * customize pages created reflectively from page_classes. setObject hands the grid to every page
 * and registers this customizer as their property change listener, so init must run first, which
 * the constructor ensures. When a page reports a change from a property editor, propertyChange
 * picks the grid setter by the editor's type and, for boolean and integer editors, by the event's
 * property name. It then re-fires a change under that name to the customizer's own listeners. main
 * opens the customizer in design mode for a new grid.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.customizer.CustomizePage;
import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.GridProperties;
import com.klg.jclass.higrid.beans.JCHiGrid;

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

public class JCHiGridCustomizer 
extends JPanel
implements Customizer, PropertyChangeListener
{
	/**
	 * Holds the listeners that outside code registers. propertyChange fires through it with null
	 * old and new values, which PropertyChangeSupport does not suppress because it drops only
	 * equal non-null pairs.
	 */
	protected PropertyChangeSupport support = new PropertyChangeSupport(this);
	
	/**
	 * Set only by setObject and only to a JCHiGrid; propertyChange applies every edit to this
	 * object.
	 */
	protected JCHiGrid target = null;
	protected JTabbedPane tab_manager;
	protected CustomizePage pages[];
	/**
	 * The order here fixes the tab order and the indexes in pages. Each class is created with
	 * newInstance, so it needs an accessible no-argument constructor and must be a CustomizePage.
	 */
	protected static final Class[] page_classes = 
			{ 
				JCHiGridGeneralPage.class,	
				GridPropertiesEditor.class 
			};
	
        
        public JCHiGridCustomizer()
        {
               init();
        }
        
        public void init()
	{
               setLayout(new GridLayout(1,1));
	       tab_manager = new JTabbedPane();
		// Sized from page_classes up front; a class that throws during creation or the cast leaves
		// its slot null and gets no tab.
		pages = new CustomizePage[page_classes.length];

		for (int i = 0; i < page_classes.length; i++)
                {
			try {
				CustomizePage page = (CustomizePage)page_classes[i].newInstance();
				// The tab title comes from the page itself.
				tab_manager.addTab(page.getPageName(), page);
				pages[i] = page;
                        } catch (Exception e) {
				e.printStackTrace();
			}
		}
                add(tab_manager);
                CustomizerLauncher.setDefaultFont(this,
                                          new Font("Dialog", Font.PLAIN, 9));
	}

        public JTabbedPane getTabManager()
        { 
                return tab_manager; 
        }


	/**
	 * Associates a JCHiGrid object with the customizer. Calls
	 * methods of CustomizePage and populates tabs in the tab
	 * manager with necessary customize pages.
	 *
	 * @param bean The JCHiGrid object
	 */
	public void setObject(Object bean) {
		// Anything that is not a JCHiGrid is ignored, and target and the pages are left untouched.
		if (bean instanceof JCHiGrid) {
			target = (JCHiGrid)bean;

			for (int i = 0; i < pages.length; i++) {
				pages[i].setBean(target);
				pages[i].addPropertyChangeListener(this);
			}
		}
	}

	/**
	 * Calls the corresponding visualizer set method depending
	 * on the fired component editor.
	 *
	 * @param evt PropertyChange event
	 */
	public void propertyChange(PropertyChangeEvent evt){
		JCHiGrid hig = target;

                                
                // Changes not sent by a PropertyEditor are dropped without being re-fired.
                if(!(evt.getSource() instanceof PropertyEditor))
                {
                    return;
                }
		PropertyEditor editor = (PropertyEditor)evt.getSource();
		// Stays null only when the editor matches none of the branches below, and in that case
		// nothing is re-fired.
		String name = null;
		if(editor instanceof GridPropertiesEditor)
                {
			name = "GridProperties";
			// A failed setGridProperties is printed, and the change is still re-fired as
			// GridProperties.
			try {
			    hig.setGridProperties(
				     (GridProperties) editor.getValue());
			}
			catch(Exception e)  
			{
				e.printStackTrace();
			}
		} else if(editor instanceof FolderIconStyleEditor) {
			name = "folderIconStyle";
			int tmp = ((Integer)
			     editor.getValue()).intValue();
			hig.setFolderIconStyle(tmp);
                } else if(editor instanceof HorizontalScrollbarDisplayEditor) {
                        name = "horizontalScrollbarDisplay";
                        int tmp = ((Integer)
                             editor.getValue()).intValue();
                        hig.setHorizontalScrollbarDisplay(tmp);
		} else if(editor instanceof BooleanEditor) {
			Boolean b = (Boolean) editor.getValue();
			// The event's property name is a display label matched without regard to case; for
			// example, allow sorting selects setAllowSorting. A label that matches none of these
			// still sets name, so the change is re-fired without touching the grid.
			name = evt.getPropertyName();
			if       (name.equalsIgnoreCase("Allow Popup Menu")) {
				hig.setAllowPopupMenu(b);
			} else if(name.equalsIgnoreCase("Allow Row Selection")) {
				hig.setAllowRowSelection(b);
			} else if(name.equalsIgnoreCase("Allow Sorting")) {
				hig.setAllowSorting(b);
			} else if(name.equalsIgnoreCase("Batched")) {
				hig.setBatched(b);
			} else if(name.equalsIgnoreCase("Beep On Invalid")) {
				hig.setBeepOnInvalid(b);
			} else if(name.equalsIgnoreCase("Connections Visible")) {
            			hig.setConnectionsVisible(b);
			} else if(name.equalsIgnoreCase("Editable")) {
            			hig.setEditable(b);
			} else if(name.equalsIgnoreCase("EditorHidden")) {
				hig.setEditorHidden(b);
			} else if(name.equalsIgnoreCase("Level Indented")) {
				hig.setLevelIndented(b);
			} else if(name.equalsIgnoreCase("Print Folders And Connections")){
            			hig.setPrintFoldersAndConnections(b);
			} else if(name.equalsIgnoreCase("Rowtip Visible")) {
				hig.setRowtipVisible(b);
			} else if(name.equalsIgnoreCase("Sort Icons Visible")) {
				hig.setSortIconsVisible(b);
			}
		} else if(editor instanceof IntegerEditor) {
			Integer i = (Integer) editor.getValue();
			// Integer editors use the same label scheme, and only Node Width and Edit Status Width
			// reach the grid.
			name = evt.getPropertyName();
			if       (name.equalsIgnoreCase("Node Width")) {
				hig.setNodeWidth(i.intValue());
			} else if(name.equalsIgnoreCase("Edit Status Width")) {
				hig.setEditStatusWidth(i.intValue());
			}
		} else if(editor instanceof PrintFormatEditor) {
			name = "printFormat";
			int tmp = ((Integer)editor.getValue()).intValue();
			hig.setPrintFormat(tmp);
		} else if(editor instanceof RowSelectionModeEditor) {
			name = "rowSelectionMode";
			int tmp = ((Integer)editor.getValue()).intValue();
			hig.setRowSelectionMode(tmp);
		} else if(editor instanceof VerticalScrollbarDisplayEditor) {
			name = "verticalScrollbarDisplay";
			int tmp = ((Integer)editor.getValue()).intValue();
			hig.setVerticalScrollbarDisplay(tmp);
                }
		if (name != null)
			support.firePropertyChange(name, null, null);
	}

	/**
	 *  Register a listener for the propertyChange event. The customizer
	 *  should fire a PropertyChange event whenever it changes the target
	 *  component in a way that requires the display to be updated
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
			support.addPropertyChangeListener(listener);
	}

	/**
	 * Removes a PropertyChangeListener from the listener list.
	 */
	public void removePropertyChangeListener (PropertyChangeListener listener){
			support.removePropertyChangeListener(listener);
	}

	public static void main(String args[]) {
		// Sets the Beans design-time flag before the grid and customizer are built, so
		// Beans.isDesignTime returns true while they are constructed.
		Beans.setDesignTime(true);
		CustomizerLauncher l = new CustomizerLauncher 
				(LocaleBundle.string("JCHiGrid"),
                                        new JCHiGridCustomizer(),
					new JCHiGrid());
		l.pack();
		l.show();
	}
}
