/*
 * Builds the right-click context menu for a HiGrid, keeps its enabled state in line with the grid,
 * and runs the command the user picks. The constructor fills the menu through PopupMenuList. show
 * rebuilds the Insert and Append submenus from the row tree, enables or disables items from the
 * current cell, editability, row selection and selection mode, then places the popup on screen. A
 * chosen item reaches performCommand through actionPerformed, which compares its action command
 * string with entries of commands and calls the current row's table, the data model or the
 * controller. insertList is set in show and read again by performCommand to decode the dynamic
 * Insert and Append items.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.util.swing.JCHTMLPane;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Each leaf item made by createMenuItem or buildDynamicSubMenu registers this menu as its
 * ActionListener, so every click is routed back into performAction.
 */
public class EditPopupMenu extends JPopupMenu implements ActionListener {

	static final long			serialVersionUID					= 8019952542645451744L;

	// Command Buttons
	public static final int		DEFAULT_SHORT_POPUPMENU_LIST		= 0;
	/**
	 * DEFAULT_SHORT_POPUPMENU_LIST and this value only choose a layout for setDefaultMenuList;
	 * they share the numbers 0 and 1 with POPUP_INSERT and POPUP_APPEND but are not used as
	 * command indexes here.
	 */
	public static final int		DEFAULT_LONG_POPUPMENU_LIST			= 1;
	/**
	 * Each POPUP_ value is an index into commands, so getCommand(POPUP_DELETE_SELECTED), index 4,
	 * yields "DeleteSelected"; adding a command means adding its string at the same position.
	 */
	public static final int		POPUP_INSERT						= 0;
	public static final int		POPUP_APPEND						= 1;
	public static final int		POPUP_DELETE						= 2;
	public static final int		POPUP_DELETE_CURRENT				= 3;
	public static final int		POPUP_DELETE_SELECTED				= 4;
	public static final int		POPUP_CANCEL						= 5;
	public static final int		POPUP_CANCEL_CURRENT				= 6;
	public static final int		POPUP_CANCEL_SELECTED				= 7;
	public static final int		POPUP_CANCEL_ALL					= 8;
	public static final int		POPUP_REQUERY						= 9;
	public static final int		POPUP_REQUERY_RECORD				= 10;
	public static final int		POPUP_REQUERY_RECORD_AND_DETAILS	= 11;
	public static final int		POPUP_REQUERY_SELECTED				= 12;
	public static final int		POPUP_REQUERY_SELECTED_AND_DETAILS	= 13;
	public static final int		POPUP_REQUERY_TABLE					= 14;
	public static final int		POPUP_REQUERY_ALL					= 15;
	public static final int		POPUP_UPDATE						= 16;
	public static final int		POPUP_UPDATE_CURRENT				= 17;
	public static final int		POPUP_UPDATE_SELECTED				= 18;
	public static final int		POPUP_UPDATE_ALL					= 19;
	public static final int		POPUP_SELECT						= 20;
	public static final int		POPUP_SELECT_CURRENT				= 21;
	public static final int		POPUP_SELECT_ALL_IN_SAME_LEVEL		= 22;
	public static final int		POPUP_SELECT_ALL_IN_SAME_TABLE		= 23;
	public static final int		POPUP_SELECT_ALL					= 24;

	/**
	 * Indexes 25 through 48 form the block that show switches on or off as a whole, depending on
	 * whether a current cell exists.
	 */
	public static final int		POPUP_MOVE_TO_RECORD				= 25;
	public static final int		POPUP_MOVE_TO_RECORD_FIRST			= 26;
	public static final int		POPUP_MOVE_TO_RECORD_PREVIOUS		= 27;
	public static final int		POPUP_MOVE_TO_RECORD_NEXT			= 28;
	public static final int		POPUP_MOVE_TO_RECORD_LAST			= 29;
	public static final int		POPUP_MOVE_TO_TABLE_RECORD			= 30;
	public static final int		POPUP_MOVE_TO_TABLE_RECORD_FIRST	= 31;
	public static final int		POPUP_MOVE_TO_TABLE_RECORD_PREVIOUS	= 32;
	public static final int		POPUP_MOVE_TO_TABLE_RECORD_NEXT		= 33;
	public static final int		POPUP_MOVE_TO_TABLE_RECORD_LAST		= 34;
	public static final int		POPUP_MOVE_TO_PARENT				= 35;
	public static final int		POPUP_COLLAPSE_PARENT				= 36;

	public static final int		POPUP_PRINT							= 37;
	public static final int		POPUP_PRINT_AS_DISPLAYED			= 38;
	public static final int		POPUP_PRINT_AS_EXPANDED				= 39;
	public static final int		POPUP_PRINT_EXPAND_ALL				= 40;
	public static final int		POPUP_PRINT_PREVIEW					= 41;
	public static final int		POPUP_PRINT_PREVIEW_AS_DISPLAYED	= 42;
	public static final int		POPUP_PRINT_PREVIEW_AS_EXPANDED		= 43;
	public static final int		POPUP_PRINT_PREVIEW_EXPAND_ALL		= 44;

	public static final int		POPUP_TIPS							= 45;
	public static final int		POPUP_TIPS_KEYBOARD					= 46;
	public static final int		POPUP_TIPS_MOUSE					= 47;
	public static final int		POPUP_TIPS_MENU						= 48;

	/**
	 * The block starts at POPUP_MOVE_TO_RECORD and also covers the print and tips commands, not
	 * just navigation.
	 */
	protected static final int	NO_RECORDS_START_INDEX				= POPUP_MOVE_TO_RECORD;
	// Exclusive end of the range
	protected static final int	NO_RECORDS_END_INDEX				= 49;

	// Following list should match above indexes order,
	// define JMenuItem actions
	protected String[]			commands							= {"Insert", "Append", "Delete",
																			"DeleteCurrent", "DeleteSelected",
																			"Cancel", "CancelCurrent", "CancelSelected",
																			"CancelAll", "Requery", "RequeryRecord",
																			"RequeryRecordAndDetails",
																			"RequerySelected",
																			"RequerySelectedAndDetails",
																			"RequeryTable", "RequeryAll", "Update",
																			"UpdateCurrent", "UpdateSelected",
																			"UpdateAll", "Select", "SelectCurrent",
																			"SelectAllSameLevel", "SelectAllSameTable",
																			"SelectAll", "MoveToGridRecord",
																			"MoveToGridRecordFirst",
																			"MoveToGridRecordPrevious",
																			"MoveToGridRecordNext",
																			"MoveToGridRecordLast",
																			"MoveToTableRecord",
																			"MoveToTableRecordFirst",
																			"MoveToTableRecordPrevious",
																			"MoveToTableRecordNext",
																			"MoveToTableRecordLast", "MoveToParent",
																			"CollapseParent", "Print",
																			"PrintAsDisplayed", "PrintAsExpanded",
																			"PrintExpandAll", "PrintPreview",
																			"PrintPreviewAsDisplayed",
																			"PrintPreviewAsExpanded",
																			"PrintPreviewExpandAll", "tips",
																			"tipsKeyboard", "tipsMouse", "tipsMenu"};

	/**
	 * Format nodes for the Insert and Append submenus; when neither branch in show assigns it, it
	 * keeps the list from the previous show, or null before the first one.
	 */
	protected Vector			insertList;
	protected HiGrid			grid								= null;

	public EditPopupMenu(HiGrid grid) {

		this.grid = grid;

		// Checks that the last constant still lines up with the last string in commands; a
		// mismatch only prints a message and construction goes on.
		if (!"tipsMenu".equals(getCommand(EditPopupMenu.POPUP_TIPS_MENU))) {
			System.out.println("HiGrid : Error in EditPopupMenu command set.");
		}

		// set default menu list
		setDefaultMenuList(DEFAULT_LONG_POPUPMENU_LIST);

	}

	/**
	 * Drops the grid reference and the children, so show and performCommand must not be called
	 * after this.
	 */
	public void dispose() {
		setInvoker(null);
		grid = null;
		insertList = null;
		removeAll();
	}

	public void actionPerformed(ActionEvent event) {
		performAction(event);
	}

	/**
	 * A new PopupMenuList receives this menu in both argument positions; the items added for
	 * menuList depend on its setMenu.
	 */
	public void setDefaultMenuList(int menuList) {

		new PopupMenuList(this, this).setMenu(menuList);

	}

	/**
	 * Builds a submenu header; it gets the untranslated key as its action command so findMenuIndex
	 * and enableMenuItem can find it, but no listener, because its child items carry the commands.
	 */
	public JMenuItem createMenu(int command) {
		String key = getCommand(command);

		if (key == null) {
			return null;
		}

		// Only the label is localized, so matching against action commands works the same in every
		// locale.
		JMenuItem m = new JMenu(LocaleBundle.string(key));

		if (m != null) {
			m.setActionCommand(key);
		}

		return m;
	}

	/**
	 * Builds a leaf item for a command; it returns null for an index outside commands, for example
	 * -1 or 49.
	 */
	public JMenuItem createMenuItem(int command) {
		String key = getCommand(command);

		if (key == null) {
			return null;
		}

		JMenuItem m = new JMenuItem(LocaleBundle.string(key));

		if (m != null) {
			m.setActionCommand(key);
			m.addActionListener(this);
		}

		return m;
	}

	/**
	 * Returns null for any index outside the array; performCommand(String) and the lookup helpers
	 * treat null as no command.
	 */
	public String getCommand(int i) {

		if (i < 0 || i >= commands.length) {
			return null;
		}

		String key = null;

		key = commands[i];

		return key;
	}

	/**
	 * Linear search of the top-level elements for the first whose action command equals the
	 * command's key; returns -1 when none does. Every element is cast to JMenuItem and must have a
	 * non-null action command.
	 */
	protected int findMenuIndex(MenuElement[] elements,
			int command) {
		int foundIndex = -1;

		for (int i = 0, ilen = elements.length; i < ilen; i++) {
			String txt = ((JMenuItem) elements[i]).getActionCommand();
			if (txt.equals(getCommand(command))) {
				foundIndex = i;
				break;
			}
		}

		return foundIndex;
	}

	/**
	 * Replaces the submenu's children with one item per FormatNode in insertList, labelled with
	 * the node's name. The action command is lbl, a space and the node's toString, for example
	 * "Insert " followed by that string; performCommand rebuilds the same string to match it.
	 */
	protected void buildDynamicSubMenu(JMenuItem menu,
			String lbl) {
		menu.removeAll();

		Enumeration enumeration = insertList.elements();
		while (enumeration.hasMoreElements()) {
			FormatNode formatNode = (FormatNode) enumeration.nextElement();

			JMenuItem sub = new JMenuItem(formatNode.getName());
			if (sub != null) {
				sub.setActionCommand(new StringBuffer().append(lbl)
						.append(" ").append(formatNode.toString()).toString());
				sub.addActionListener(this);
				menu.add(sub);
			}
		}
	}

	/**
	 * xPos and yPos are relative to the grid area, which becomes the popup's invoker.
	 */
	public void show(int xPos,
			int yPos) {

		// Indexes of the top-level Insert and Append entries, or -1 if the current layout lacks
		// them.
		MenuElement[] subList = getSubElements();

		int insertIndex = findMenuIndex(subList, POPUP_INSERT);
		int appendIndex = findMenuIndex(subList, POPUP_APPEND);

		// Context menu needs to be build dynamically
		CellPosition curCell = grid.getCurrentCell();

		// A current row gives the levels below that row; no current cell but a loaded data model
		// gives the top level; a current cell without a row leaves insertList unchanged.
		if (curCell != null && curCell.row != null) {
			RowTree rowTree = grid.getRowTree();
			insertList = rowTree.getNodeLevelList(curCell.row);
		} else if ((curCell == null)
				&& (grid.getDataModel() != null)) {
			// Grab tree, not node (no row object)
			RowTree rowTree = grid.getRowTree();
			// A null row asks the row tree for its top-level format nodes.
			insertList = rowTree.getNodeLevelList(null);
		}

		// The submenus are rebuilt on every show, so they follow the current row.
		if (insertList != null) {
			if (insertIndex != -1) {
				buildDynamicSubMenu((JMenuItem) subList[insertIndex],
						"Insert");
			}
			if (appendIndex != -1) {
				buildDynamicSubMenu((JMenuItem) subList[appendIndex],
						"Append");
			}
		}

		// - Enabled

		boolean editable = grid.isEditable();

		// Insert and Append depend only on grid editability, and are left as they are when no
		// insert list exists.
		if (insertList != null) {
			enableMenuItem(this, getCommand(POPUP_INSERT),
					editable);
			enableMenuItem(this, getCommand(POPUP_APPEND),
					editable);
		}

		// Various menus
		int endIndex = NO_RECORDS_END_INDEX;
		// With no current cell, the whole 25 to 48 block and the top-level Delete, Cancel, Update,
		// Select and Requery entries are disabled.
		if (curCell == null) {

			for (int i = NO_RECORDS_START_INDEX; i < endIndex; i++) {
				enableMenuItem(this, getCommand(i), false);
			}

			enableMenuItem(this, getCommand(POPUP_DELETE),
					false);
			enableMenuItem(this, getCommand(POPUP_CANCEL),
					false);
			enableMenuItem(this, getCommand(POPUP_UPDATE),
					false);
			enableMenuItem(this, getCommand(POPUP_SELECT),
					false);
			enableMenuItem(this, getCommand(POPUP_REQUERY),
					false);
		} else {
			// The block is enabled first, and the lines below then override single entries.
			for (int i = NO_RECORDS_START_INDEX; i < endIndex; i++) {
				enableMenuItem(this, getCommand(i), true);
			}

			// Back to requery
			enableMenuItem(this, getCommand(POPUP_REQUERY),
					true);

			// Changing data is tied to editability, while Requery above stays enabled because it
			// only reloads rows.
			enableMenuItem(this, getCommand(POPUP_DELETE),
					editable);
			enableMenuItem(this, getCommand(POPUP_CANCEL),
					editable);
			enableMenuItem(this, getCommand(POPUP_UPDATE),
					editable);

			// Selection

			boolean hasSel = false;

			// Any selected row node enables the "Selected" variants below; an empty selection
			// disables all of them.
			hasSel = !grid.getController().selectedRowNodes.isEmpty();

			// These calls only find entries that sit in submenus reachable from this popup,
			// because enableMenuItem searches recursively.
			enableMenuItem(this, getCommand(POPUP_DELETE_SELECTED),
					hasSel);
			enableMenuItem(this, getCommand(POPUP_CANCEL_SELECTED),
					hasSel);
			enableMenuItem(this, getCommand(POPUP_REQUERY_SELECTED),
					hasSel);
			enableMenuItem(this,
					getCommand(POPUP_REQUERY_SELECTED_AND_DETAILS), hasSel);
			enableMenuItem(this, getCommand(POPUP_UPDATE_SELECTED),
					hasSel);

			// The Select submenu as a whole follows isAllowRowSelection.
			enableMenuItem(this, getCommand(POPUP_SELECT),
					grid.isAllowRowSelection());

			// Row selection modes
			switch (grid.getRowSelectionMode()) {
				// Mode 1 disables Select All but keeps Select All In Same Level; mode 2 disables
				// both; any other mode enables both. Select All In Same Table is not changed by
				// show.
				case 1: {

					enableMenuItem(this, getCommand(POPUP_SELECT_ALL),
							false);
					enableMenuItem(this,
							getCommand(POPUP_SELECT_ALL_IN_SAME_LEVEL), true);
				}
					break;
				case 2: {
					enableMenuItem(this, getCommand(POPUP_SELECT_ALL),
							false);
					enableMenuItem(this,
							getCommand(POPUP_SELECT_ALL_IN_SAME_LEVEL), false);

				}
					break;
				default:
					enableMenuItem(this, getCommand(POPUP_SELECT_ALL),
							true);
					enableMenuItem(this,
							getCommand(POPUP_SELECT_ALL_IN_SAME_LEVEL), true);
					break;

			}

		}

		// getComponent returns this popup, so the getWidth and getHeight calls below read its
		// preferred size before it is placed.
		getComponent().setSize(getComponent().getPreferredSize());

		// Must adjust to grid area to support component arbitrary painting
		Point adjustPos = new Point(xPos, yPos);
		// computePopupBounds compares against the screen size, so the click point is first turned
		// into screen coordinates.
		SwingUtilities.convertPointToScreen(adjustPos, grid.getGridArea());

		Rectangle popupRect = computePopupBounds(adjustPos.x, adjustPos.y,
				getWidth(), getHeight());
		// Only the adjusted origin is kept; the size stays the preferred size set above.
		adjustPos.setLocation(popupRect.x, popupRect.y);

		// Bring back coordinates
		SwingUtilities.convertPointFromScreen(adjustPos, grid.getGridArea());
		// super.show expects coordinates relative to the invoker, hence the conversion back from
		// screen coordinates just before.
		super.show(grid.getGridArea(), adjustPos.x, adjustPos.y);

	}

	/*
	 * Computes the appropriate location to show the popup at, keeping it on
	 * the screen.
	 */
	protected Rectangle computePopupBounds(int px,
			int py,
			int pw,
			int ph) {
		// The screen rectangle starts at 0,0 and has the default toolkit's screen size. Example on
		// a 1024 by 768 screen with a 200 by 300 popup at 900,600: the right edge 1100 is too far,
		// so x becomes 824; the bottom 900 is too low, so y becomes 600 minus 300, which is 300.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle screenBounds = new Rectangle(0, 0, d.width, d.height);

		Point lOrigin = new Point(px, py);
		Rectangle popupBounds = new Rectangle(lOrigin.x, lOrigin.y, pw, ph);

		// A popup that fits entirely, edges included, is returned unmoved.
		if (isRectangleContainingRectangle(screenBounds, popupBounds)) {
			return popupBounds;
		} else {
			if (!isRectangleContainingRectangleFitRight(screenBounds,
					popupBounds)) {
				// Moves the popup left so its right edge lands on the screen edge.
				popupBounds.x = screenBounds.width - popupBounds.width;
			}
			if (!isRectangleContainingRectangleFitLeft(screenBounds,
					popupBounds)) {
				// Runs after the right-hand shift, so a popup wider than the screen, whose x is
				// now negative, is pinned to the left edge; x equal to 0 also lands here and stays
				// 0.
				popupBounds.x = screenBounds.x;
			}
			if (!isRectangleContainingRectangleFitDown(screenBounds,
					popupBounds)) {
				// Flips the popup to open upward, ending at the click point.
				popupBounds.y = popupBounds.y - popupBounds.height;
			}
			if (!isRectangleContainingRectangleFitUp(screenBounds,
					popupBounds)) {
				// If the flip pushed it above the top, it is pinned to the top edge, which can let
				// a very tall popup run past the bottom.
				popupBounds.y = screenBounds.y;
			}
			return popupBounds;
		}
	}

	/**
	 * Containment test with inclusive edges, so a popup touching the screen border still counts as
	 * inside.
	 */
	private final boolean isRectangleContainingRectangle(Rectangle screenBounds,
			Rectangle popupBounds) {
		return popupBounds.x >= screenBounds.x
				&& popupBounds.x + popupBounds.width <= screenBounds.x
						+ screenBounds.width
				&& popupBounds.y >= screenBounds.y
				&& popupBounds.y + popupBounds.height <= screenBounds.y
						+ screenBounds.height;
	}

	/**
	 * Strict comparison: a popup starting exactly at the left screen edge counts as not fitting.
	 */
	private final boolean isRectangleContainingRectangleFitLeft(Rectangle screenBounds,
			Rectangle popupBounds) {
		return screenBounds.x < popupBounds.x;
	}

	/**
	 * Strict comparison: a right edge exactly on the screen edge counts as not fitting, though the
	 * shift then gives the same x.
	 */
	private final boolean isRectangleContainingRectangleFitRight(Rectangle screenBounds,
			Rectangle popupBounds) {
		return popupBounds.x + popupBounds.width < screenBounds.x
				+ screenBounds.width;
	}

	/**
	 * Inclusive, unlike the left, right and top checks.
	 */
	private final boolean isRectangleContainingRectangleFitDown(Rectangle screenBounds,
			Rectangle popupBounds) {
		return popupBounds.y + popupBounds.height <= screenBounds.y
				+ screenBounds.height;
	}

	/**
	 * Strict, so y equal to the top edge also takes the clamp, which leaves it unchanged.
	 */
	private final boolean isRectangleContainingRectangleFitUp(Rectangle screenBounds,
			Rectangle popupBounds) {
		return screenBounds.y < popupBounds.y;
	}

	/**
	 * Depth-first search through the popup and its submenus; the first element whose action
	 * command matches is enabled or disabled and true is returned, so later duplicates are not
	 * touched. target must be a JPopupMenu or a JMenu, or the cast fails.
	 */
	public boolean enableMenuItem(Object target,
			String actionCommand,
			boolean enable) {
		MenuElement[] list = null;

		if (target instanceof JPopupMenu) {
			list = ((JPopupMenu) target).getSubElements();
		} else {
			// JMenu surely
			list = ((JMenu) target).getPopupMenu().getSubElements();
		}

		for (int i = 0, ilen = list.length; i < ilen; i++) {
			Object node = list[i];

			// JMenu is tested before JMenuItem because it is a subclass; a submenu is compared by
			// its own command and then searched inside.
			if (node instanceof JMenu) {
				if (actionCommand != null && actionCommand.equals(((JMenu) node).getActionCommand())) {
					((JMenu) node).setEnabled(enable);
					return true;
				}
				boolean ok = enableMenuItem(node, actionCommand, enable);
				if (ok) {
					return true;
				}
			} else

			if (node instanceof JMenuItem) {
				JMenuItem n = (JMenuItem) node;
				// A null actionCommand never matches here, so that call changes nothing and
				// returns false.
				if (n.getActionCommand().equals(actionCommand)) {
					n.setEnabled(enable);
					return true;
				}
			}

		}

		return false;
	}

	public void performAction(ActionEvent event) {
		performCommand(event.getActionCommand());
	}

	/**
	 * An index outside commands becomes null, which performCommand(String) ignores.
	 */
	public void performCommand(int i) {
		performCommand(getCommand(i));
	}

	/**
	 * Passes the target cell and column to the controller, with null as the last argument.
	 */
	private void traverse(CellPosition position,
			int dColumn) {

		grid.getController().validateAndTraverse(position, dColumn, null);

	}

	/**
	 * title and text are LocaleBundle keys; the dialog is non-modal, so each call opens another
	 * window.
	 */
	protected void showTips(String title,
			String text) {
		JDialog d = new JDialog();
		d.setTitle(LocaleBundle.string(title));
		d.setModal(false);
		JCHTMLPane tipArea = new JCHTMLPane();
		tipArea.setText(LocaleBundle.string(text));
		JScrollPane jsp = new JScrollPane(tipArea);
		d.getContentPane().add(jsp);
		d.pack();
		// The fixed size replaces the size computed by pack.
		d.setSize(600, 400);
		d.setVisible(true);
	}

	/**
	 * Does nothing unless a target table and a data model exist. Known commands run in the chain
	 * below; any other string is tried as a dynamic Insert or Append item. Commands that set
	 * updCur end with resetRowSelection, and any exception is turned into a HiGridErrorEvent.
	 */
	public void performCommand(String cmd) {

		if (cmd == null) {
			return;
		}

		// Read once, so every branch works on the cell current at the start of the command.
		CellPosition curCell = grid.getCurrentCell();
		boolean okCmd = false;
		boolean updCur = false;

		// Use for insert
		DataTableModel table = null;
		// Stays 0 when there is no current row, in which case the root table is used.
		long bookmark = 0;
		DataModel dataModel = grid.getDataModel();

		// Find table for operation
		if (curCell != null && curCell.row != null) {
			// A current row targets its own table and record.
			table = curCell.row.getDataTableModel();
			bookmark = curCell.row.getBookmark();
		} else if (curCell == null && dataModel != null) {
			// No current cell targets the root of the data table tree.
			table = (DataTableModel) dataModel.getDataTableTree().getRoot();
		}

		// A current cell without a row, or a grid with no data model, leaves table or dataModel
		// null and the command is silently ignored.
		if (table != null && dataModel != null) {
			okCmd = true;
			updCur = false;
			Object temp = null;
			Object temp2 = null;

			Controller ctrl = grid.getController();

			try {
				if (cmd.equals(getCommand(POPUP_DELETE_CURRENT))) {
					table.deleteRow(grid.getDataModelListener(), bookmark);
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_DELETE_SELECTED))) {
					// Batching is switched on for the loop and then set back to the saved value;
					// errors inside the loop are caught locally so the restore always runs.
					boolean b = grid.isBatched();

					grid.setBatched(true);
					// Need to clone
					Vector vec = (Vector) ctrl.selectedRowNodes.clone();
					ctrl.resetRowSelection(false);

					try {
						Enumeration e = vec.elements();

						while (e.hasMoreElements()) {
							RowNode rn = (RowNode) e.nextElement();
							if (rn != null) {
								DataTableModel t = rn.getDataTableModel();
								if (t != null) {
									t.deleteRow(grid.getDataModelListener(),
											rn.getBookmark());
								}
							}
						}
					} catch (Exception ex) {
						// A failing delete ends the loop, so rows after it in the copy are not
						// deleted.
						grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));

					}

					grid.setBatched(b);

				} else if (cmd.equals(getCommand(POPUP_CANCEL_CURRENT))) {
					// The open cell editor is cancelled first, then the row's changes are reverted
					// by bookmark.
					ctrl.cancelCellEditing();
					table.cancelRowChanges(grid.getDataModelListener(),
							bookmark);
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_CANCEL_SELECTED))) {
					// Relies on a current row; show disables the Cancel submenu when there is no
					// current cell.
					bookmark = curCell.row.getBookmark();

					// Need to clone
					Vector vec = (Vector) ctrl.selectedRowNodes.clone();
					ctrl.resetRowSelection(false);

					Enumeration e = vec.elements();
					while (e.hasMoreElements()) {
						RowNode rn = (RowNode) e.nextElement();
						if (rn != null) {
							DataTableModel t = rn.getDataTableModel();
							if (t != null) {
								t.cancelRowChanges(grid.getDataModelListener(),
										rn.getBookmark());
								// Current row's cell editor is out
								if (bookmark == rn.getBookmark()) {
									// Only the row under the current cell has an editor open, so
									// editing is cancelled only when that row is among the
									// reverted ones.
									ctrl.cancelCellEditing();
								}
							}
						}
					}

				} else if (cmd.equals(getCommand(POPUP_CANCEL_ALL))) {
					// reset selection
					ctrl.resetRowSelection(false);
					ctrl.cancelCellEditing();
					// Selection is reset and editing cancelled before every change in the model is
					// discarded.
					dataModel.cancelAll(grid.getDataModelListener());

				} else if (cmd.equals(getCommand(POPUP_REQUERY_RECORD))) {
					table.requeryRow(grid.getDataModelListener(),
							bookmark);
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_REQUERY_SELECTED))) {

					Vector vec = (Vector) ctrl.selectedRowNodes.clone();
					ctrl.resetRowSelection(false);

					Enumeration e = vec.elements();
					while (e.hasMoreElements()) {
						RowNode rn = (RowNode) e.nextElement();
						if (rn != null) {
							DataTableModel t = rn.getDataTableModel();
							if (t != null) {
								t.requeryRow(grid.getDataModelListener(),
										rn.getBookmark());
							}
						}
					}

				} else if (cmd.equals(getCommand(POPUP_REQUERY_RECORD_AND_DETAILS))) {
					table.requeryRowAndDetails(grid.getDataModelListener(),
							bookmark);
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_REQUERY_SELECTED_AND_DETAILS))) {
					Vector vec = (Vector) ctrl.selectedRowNodes.clone();
					ctrl.resetRowSelection(false);

					Enumeration e = vec.elements();
					while (e.hasMoreElements()) {
						RowNode rn = (RowNode) e.nextElement();
						if (rn != null) {
							DataTableModel t = rn.getDataTableModel();
							if (t != null) {
								t.requeryRowAndDetails(grid.getDataModelListener(),
										rn.getBookmark());
							}
						}
					}

				} else if (cmd.equals(getCommand(POPUP_REQUERY_TABLE))) {
					table.requeryTable(grid.getDataModelListener());
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_REQUERY_ALL))) {

					dataModel.requeryAll(grid.getDataModelListener());
					updCur = true;

				} else if (cmd.equals(getCommand(POPUP_UPDATE_CURRENT))) {
					table.commitRow(grid.getDataModelListener(), bookmark);
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_UPDATE_SELECTED))) {

					// Unlike the other "Selected" commands, this loop reads the live selection; it
					// is reset afterwards through updCur.
					Enumeration e = ctrl.selectedRowNodes.elements();
					while (e.hasMoreElements()) {
						RowNode rn = (RowNode) e.nextElement();
						if (rn != null) {
							DataTableModel t = rn.getDataTableModel();
							if (t != null) {
								t.commitRow(grid.getDataModelListener(),
										rn.getBookmark());
							}
						}
					}
					updCur = true;

				} else if (cmd.equals(getCommand(POPUP_UPDATE_ALL))) {
					// Reset selection
					ctrl.resetRowSelection(false);
					dataModel.updateAll(grid.getDataModelListener());

				} else if (cmd.equals(getCommand(POPUP_SELECT_CURRENT))) {
					ctrl.resetRowSelection();
					ctrl.doRowSelection(curCell.row,
							grid.getRowSelectionMode(), false);
				} else if (cmd.equals(getCommand(POPUP_SELECT_ALL_IN_SAME_LEVEL))) {
					ctrl.doRowSelection(curCell.row, HiGrid.ROW_SELECT_IN_SAME_LEVEL);
				} else if (cmd.equals(getCommand(POPUP_SELECT_ALL_IN_SAME_TABLE))) {
					ctrl.doRowSelection(curCell.row, HiGrid.ROW_SELECT_IN_SAME_TABLE);
				} else if (cmd.equals(getCommand(POPUP_SELECT_ALL))) {
					ctrl.doRowSelection(curCell.row, HiGrid.ROW_SELECT_ANY);
				} else if (cmd.equals(getCommand(POPUP_MOVE_TO_RECORD_FIRST))) {
					// The controller computes the target cell, and traverse moves there while
					// keeping the desired column.
					traverse(ctrl.goHome(), ctrl.getDesiredColumn());
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_MOVE_TO_RECORD_PREVIOUS))) {
					traverse(ctrl.goUp(), ctrl.getDesiredColumn());
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_MOVE_TO_RECORD_NEXT))) {
					traverse(ctrl.goDown(), ctrl.getDesiredColumn());
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_MOVE_TO_RECORD_LAST))) {
					traverse(ctrl.goEnd(), ctrl.getDesiredColumn());
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_MOVE_TO_TABLE_RECORD_FIRST))) {
					traverse(ctrl.goLevelHome(), ctrl.getDesiredColumn());
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_MOVE_TO_TABLE_RECORD_PREVIOUS))) {
					traverse(ctrl.goLevelUp(), ctrl.getDesiredColumn());
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_MOVE_TO_TABLE_RECORD_NEXT))) {
					traverse(ctrl.goLevelDown(), ctrl.getDesiredColumn());
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_MOVE_TO_TABLE_RECORD_LAST))) {
					traverse(ctrl.goLevelEnd(), ctrl.getDesiredColumn());
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_MOVE_TO_PARENT))) {
					// Position at beginning of parent or self
					CellPosition pos = ctrl.goLevelParent();
					// A null parent position, or one on the current row, leaves the cursor where
					// it is.
					if (pos != null) {
						if (curCell.row != pos.row) {
							traverse(pos, ctrl.getDesiredColumn());
						}
					}
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_COLLAPSE_PARENT))) {
					// Collapse parent and position at beginning
					CellPosition pos = ctrl.goLevelParent();
					if (pos != null) {
						if (curCell.row != pos.row) {
							// The parent is kept so its state can be checked after the cursor has
							// moved.
							RowNode prnt = pos.row;
							// 2: folder collapse event
							if (!grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid,
									HiGridExpansionEvent.BEFORE_COLLAPSE_ROW,
									prnt))) {
								// A listener that vetoes the collapse ends the command, skipping
								// the selection reset at the end.
								return;
							}
							traverse(pos, ctrl.getDesiredColumn());
							// The state is checked after the traverse. While the parent is still
							// open, refreshRowAndBelow with 1 closes it and redraws it and the rows below.
							if (prnt.getState() == NodeStatus.FOLDER_OPEN) {
								grid.refreshRowAndBelow(prnt,
										1);
							}

						}
					}
					updCur = true;
				} else if (cmd.equals(getCommand(POPUP_PRINT_AS_DISPLAYED))) {
					// Each print variant resets the selection and sets the print format before
					// printing or previewing.
					ctrl.resetRowSelection();
					grid.setPrintFormat(HiGrid.PRINT_AS_DISPLAYED);
					grid.print();
				} else if (cmd.equals(getCommand(POPUP_PRINT_AS_EXPANDED))) {
					ctrl.resetRowSelection();
					grid.setPrintFormat(HiGrid.PRINT_AS_EXPANDED);
					grid.print();
				} else if (cmd.equals(getCommand(POPUP_PRINT_EXPAND_ALL))) {
					ctrl.resetRowSelection();
					grid.setPrintFormat(HiGrid.PRINT_EXPAND_ALL);
					grid.print();
				} else if (cmd.equals(getCommand(POPUP_PRINT_PREVIEW_AS_DISPLAYED))) {
					ctrl.resetRowSelection();
					grid.setPrintFormat(HiGrid.PRINT_AS_DISPLAYED);
					grid.printPreview();
				} else if (cmd.equals(getCommand(POPUP_PRINT_PREVIEW_AS_EXPANDED))) {
					ctrl.resetRowSelection();
					grid.setPrintFormat(HiGrid.PRINT_AS_EXPANDED);
					grid.printPreview();
				} else if (cmd.equals(getCommand(POPUP_PRINT_PREVIEW_EXPAND_ALL))) {
					ctrl.resetRowSelection();
					grid.setPrintFormat(HiGrid.PRINT_EXPAND_ALL);
					grid.printPreview();
				} else if (cmd.equals(getCommand(POPUP_TIPS_KEYBOARD))) {
					showTips("tipsKeyboard", "tipsKeyboardText");
				} else if (cmd.equals(getCommand(POPUP_TIPS_MOUSE))) {
					showTips("tipsMouse", "tipsMouseText");
				} else if (cmd.equals(getCommand(POPUP_TIPS_MENU))) {
					showTips("tipsMenu", "tipsMenuText");
				} else {
					okCmd = false;
				}

				// Runs only when no fixed command matched; it compares cmd with "Insert " or
				// "Append " plus each node's string, as built by buildDynamicSubMenu.
				if (!okCmd && insertList != null) {
					Enumeration enumeration = insertList.elements();
					while (enumeration.hasMoreElements()) {
						FormatNode node = (FormatNode) enumeration.nextElement();
						String nodeString = node.toString();
						boolean insert = cmd.equals(new StringBuffer().append(
								"Insert ").append(nodeString).toString());
						boolean append = cmd.equals(new StringBuffer().append(
								"Append ").append(nodeString).toString());
						if (insert || append) {
							// diff is true when the chosen level differs from the current row's
							// level; with no current cell it is false and the root table is used.
							boolean diff = curCell != null && curCell.row.getFormatNode() != node;
							DataTableModel insertTable;
							if (!diff) {
								insertTable = table;
							} else {
								// Folder for different table should be opened
								RowTree t = grid.getRowTree();
								// Open the current row's folder if it is closed
								if (curCell.row.getState() == NodeStatus.FOLDER_CLOSED) {

									// 1: folder expand event
									if (!grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(
											grid,
											HiGridExpansionEvent.BEFORE_EXPAND_ROW,
											curCell.row))) {
										return;
									}

									// The current row's closed folder is opened so a child row can
									// be added under it; a veto from the expansion event ends the
									// command.
									t.openFolder(curCell.row);
									DataModelListener c = grid.getDataModelListener();
									if (c instanceof DefaultDataModelListener) {
										((DefaultDataModelListener) c).setLastOpenedRowNode(curCell.row);
									}
								}

								// Looks up the child table for the node under the current row.
								insertTable = t.getDataTableModel(node, curCell.row);
								if (insertTable == null) {
									// If the row tree has none, it is asked from the current table
									// by bookmark and the node's metadata.
									insertTable = table.getTable(bookmark, node.getRecordFormat()
											.getMetaData());
								}
							}

							if (insertTable != null) {
								// Insert or Append
								int position;
								if (diff) {
									// For a different level, insert uses position 0 and append
									// passes -1.
									position = insert ? 0 : -1;
								} else if (curCell == null) {
									// first row
									position = 0;
								} else {
									// For the same level, insert takes the current row's index and
									// append the next one; a current row at index 3 gives 3 or 4.
									position = insert ? insertTable.getRowIndex(
											curCell.row.getBookmark())
											: insertTable.getRowIndex(curCell.row.getBookmark()) + 1;
								}
								// A new row from the table is added at the computed position, with
								// 2 as the third argument.
								insertTable.addRow(grid.getDataModelListener(),
										insertTable.createNewRow(), 2,
										position);
							}

							updCur = true;
							// Only the first matching node is handled.
							break;
						}
					}
				}

				// Commands that may have changed rows or moved the cursor clear the row selection
				// here.
				if (updCur) {
					ctrl.resetRowSelection();
				}
			} catch (Exception ex) {
				// Errors are reported to the grid's error listeners instead of being rethrown to
				// the menu.
				grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
			}

		}

	}

}
