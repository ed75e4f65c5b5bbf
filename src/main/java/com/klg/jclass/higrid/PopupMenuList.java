package com.klg.jclass.higrid;

import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * This class is used for creating popup menus to the PopupMenuItems in the Vector and
 * it uses the ActionListener to perform the action connected to a menuitem.
 */
class PopupMenuList implements Serializable
{
    static final long serialVersionUID	= 3328579489424610079L;

    /**
     * Menus can be nested at most three levels deep, counting the top-level popup as level 0.
     */
    static final int MAX_MENU_LEVELS = 3;		// 0-2
    static final int MAX_MENU_LEVELS_INDEX = 
			MAX_MENU_LEVELS-1;
    private JPopupMenu popupMenu;
    private ActionListener listener;

    /*
     * Initializes a list to provide string commands to popupmenus. 
     * @param popupMenu	The Popup menu associated to this Grid
     * @param listener	The Listener giving an action to the activity of the menu component
     */    
    PopupMenuList(JPopupMenu popupMenu, ActionListener listener)
	{
	this.popupMenu = popupMenu;
	this.listener = listener;
	}
	
    /**
     * Sets a popup menu items to the component with the method getPopupMenuList(int)
     * method.
     * @param menu The index to the popupmenu
     * @see #getPopupMenuList(int)
     */     
    protected void setMenu(int menu)
	{
	Vector m = getPopupMenuList(menu);
	JPopupMenu menus[] = new JPopupMenu[MAX_MENU_LEVELS];
	boolean	visible[] = new boolean[MAX_MENU_LEVELS];
	int index = 0;
	JMenu submenu = null;
	JMenuItem item;

	popupMenu.removeAll();
	// The old peer is released before new items are added, so the menu is rebuilt from a clean
	// state.
	popupMenu.removeNotify();	// Before adding new Items!
	menus[index] = popupMenu;
	visible[index] = true;

	Enumeration e = m.elements();
	while (e.hasMoreElements())
	    {
	    PopupMenuItem menuItem = (PopupMenuItem)e.nextElement();
	    if (menuItem == null)
		continue;
	    switch (menuItem.getType())
		{
		case PopupMenuItem.POPUP_MENU:
		    int oldIndex = index;
		    index++;
		    // Deeper nesting is clamped: a fourth-level submenu reuses level 2 and replaces its
		    // entry in menus.
		    index = Math.min(MAX_MENU_LEVELS_INDEX, index);
		    // An invisible submenu hides every item up to its end marker, because POPUP_MENUITEM
		    // checks visible at the current level.
		    visible[index] = menuItem.isVisible();
		    if (visible[index])
			{
			submenu = new JMenu(menuItem.getLabel());
			if (submenu != null)
			    {
			    submenu.setActionCommand(menuItem.getCommand());
			    if (!menuItem.isEnabled())
				submenu.setEnabled(false);
			    // The submenu is attached to its parent level even when the index was clamped.
			    menus[oldIndex].add(submenu);
			    menus[index] = submenu.getPopupMenu();
			    }
			else
			    visible[index] = false;
			}
		    break;
		case PopupMenuItem.POPUP_MENUITEM:
		    if (visible[index] && menuItem.isVisible())
			{
			item = new JMenuItem(menuItem.getLabel());
			if (item != null)
			    {
			    item.setActionCommand(menuItem.getCommand());
			    item.addActionListener(this.listener);
			    if (!menuItem.isEnabled())
				item.setEnabled(false);
			    menus[index].add(item);
			    }
			}
		    break;
		case PopupMenuItem.POPUP_END_OF_MENUITEMS:
		    // End markers never drop below level 0, so extra markers, such as the final one added
		    // by getPopupMenuList, are harmless.
		    index--;
		    index = Math.max(0, index);
		    break;
		case PopupMenuItem.POPUP_SEPARATOR:
		    // Separators are added even when the current level is hidden; if that level's submenu
		    // was never created, menus[index] may be null or left over from an earlier submenu.
		    menus[index].add(new JSeparator());
		    break;
		}
	    }
	}

    /**
     * Returns the PopupMenuItem commands
     * @param scope The given menu index; 1 adds the data grid entries
     * @return The Vector containing the popup menu items which
     * are set with the method setMenu(int).
     * @see PopupMenuItem
     */
    public Vector getPopupMenuList(int scope)
	{
	// Menu layout: POPUP_MENU/POPUP_MENUITEM switch the kind of the
	// following command ids; other values are command ids.
	int grid[] = {
	    PopupMenuItem.POPUP_MENU, 0, PopupMenuItem.POPUP_END_OF_MENUITEMS,
	    PopupMenuItem.POPUP_MENU, 1, PopupMenuItem.POPUP_END_OF_MENUITEMS,
	    PopupMenuItem.POPUP_MENU, 2, PopupMenuItem.POPUP_MENUITEM,
	    3, 4, PopupMenuItem.POPUP_END_OF_MENUITEMS,
	    PopupMenuItem.POPUP_MENU, 5, PopupMenuItem.POPUP_MENUITEM,
	    6, 7, 8, PopupMenuItem.POPUP_END_OF_MENUITEMS,
	    PopupMenuItem.POPUP_MENU, 9, PopupMenuItem.POPUP_MENUITEM,
	    10, 11, 12, 13, 14, 15,
	    PopupMenuItem.POPUP_END_OF_MENUITEMS,
	    PopupMenuItem.POPUP_MENU, 16, PopupMenuItem.POPUP_MENUITEM,
	    17, 18, 19, PopupMenuItem.POPUP_END_OF_MENUITEMS,
	    PopupMenuItem.POPUP_MENU, 20, PopupMenuItem.POPUP_MENUITEM,
	    21, 22, 23, 24, PopupMenuItem.POPUP_END_OF_MENUITEMS,
	    PopupMenuItem.POPUP_SEPARATOR, PopupMenuItem.POPUP_MENU, 37, PopupMenuItem.POPUP_MENUITEM,
	    38, 39, 40, 
	    PopupMenuItem.POPUP_END_OF_MENUITEMS,
	    PopupMenuItem.POPUP_MENU, 41, PopupMenuItem.POPUP_MENUITEM, 
	    42, 43, 44,
	    PopupMenuItem.POPUP_END_OF_MENUITEMS};

	// These entries are appended only when scope is 1.
	int dataGrid[] = {
	    PopupMenuItem.POPUP_SEPARATOR, PopupMenuItem.POPUP_MENU, 25, PopupMenuItem.POPUP_MENUITEM, 
	    26, 27, 28, 29, PopupMenuItem.POPUP_END_OF_MENUITEMS, 
	    PopupMenuItem.POPUP_MENU, 30, PopupMenuItem.POPUP_MENUITEM, 31, 
	    32, 33, 34, PopupMenuItem.POPUP_END_OF_MENUITEMS,
	    PopupMenuItem.POPUP_MENUITEM, 35, 36,
	    PopupMenuItem.POPUP_MENU, 45, 
            PopupMenuItem.POPUP_MENUITEM, 46, 47, 48, PopupMenuItem.POPUP_END_OF_MENUITEMS};

	Vector m = new Vector();
	// Ids start as submenu ids until a POPUP_MENUITEM marker switches them to plain items.
	int curr = 1;
	int len = grid.length;
	if (scope == 1)
	    len += dataGrid.length;
	for (int ii = 0; ii < len; ii++)
	    {
	    // One index runs across both tables: for example, with grid length 60, ii = 62 reads
	    // dataGrid[2].
	    int gridID = ii < grid.length ? grid[ii] : dataGrid[ii-grid.length];
	    switch (gridID)
		{
		case PopupMenuItem.POPUP_MENU:
		    curr = 1;
		    break;
		case PopupMenuItem.POPUP_MENUITEM:
		    curr = 0;
		    break;
		case PopupMenuItem.POPUP_END_OF_MENUITEMS:
		    m.addElement(new PopupMenuItem(PopupMenuItem.POPUP_END_OF_MENUITEMS, 
			null, null, true, true));
		    break;
		case PopupMenuItem.POPUP_SEPARATOR:
		    m.addElement(new PopupMenuItem());
		    break;	// Add separator
		default:
		    // This cast requires the popup menu to be an EditPopupMenu; any other type throws
		    // ClassCastException.
		    String command = ((EditPopupMenu)popupMenu).getCommand(gridID);
		    // Ids with no command are skipped, along with their label.
		    if (command != null)
			{
			int index = PopupMenuItem.POPUP_MENUITEM;
			if (curr == 1)
			    index = PopupMenuItem.POPUP_MENU;
			m.addElement(new PopupMenuItem(index, command, 
			   LocaleBundle.string(command), true, true));
			}
		    break;
		}
	    }
	// A closing end marker is always added.
	m.addElement(new PopupMenuItem(PopupMenuItem.POPUP_END_OF_MENUITEMS, 
	    null, null, true, true));
	return m;
	}
}
