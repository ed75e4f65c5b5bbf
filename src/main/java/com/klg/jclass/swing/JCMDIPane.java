/*
 * Turns a desktop pane into an MDI workspace with one maximized mode, a Windows menu,
 * cascade/tile/icon layouts, and menu bar and toolbar swapping. A container listener hooks each
 * internal frame added to the pane with a FrameListener and wraps the pane's desktop manager in an
 * MDIDesktopManager. Activation events from both routes reach activateFrame, which installs the
 * chosen frame's bars on the root pane and rebuilds the Windows menu. A frame's own maximize
 * request is vetoed and turned into maximize/maximizeFrame, which moves that frame's content into
 * a panel covering the visible desktop. The fields activeFrame, activatingFrame, maximizedFrame
 * and maximizingFrame are shared by these paths and keep their re-entrant calls from looping.
 */
package com.klg.jclass.swing;

import com.klg.jclass.swing.resources.LocaleBundle;
import com.klg.jclass.swing.util.LayoutButton;
import com.klg.jclass.swing.util.LayoutButtonBox;
import com.klg.jclass.swing.util.ShrinkWrapLayout;
import com.klg.jclass.swing.util.UserMenuItem;
import com.klg.jclass.swing.util.WindowMenuItem;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.DesktopManager;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.RootPaneContainer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class JCMDIPane extends JDesktopPane {
	/**
	 * The only values setFrameManipulationStyle accepts. With WIREFRAME, MDIDesktopManager draws
	 * an XOR outline while dragging or resizing and moves the frame only at the end; DEFAULT hands
	 * every step to the wrapped manager.
	 */
	public static final int WIREFRAME = 1;
	public static final int DEFAULT = 2;

	/**
	 * Values for initialLayout, which paint applies once and then resets to 0, meaning no pending
	 * layout.
	 */
	public static final int TILE_HORIZONTAL = 1; // Direction ints for initialLayout
	public static final int TILE_VERTICAL = 2;
	public static final int CASCADE = 3;

	/**
	 * Default JCLocaleManager shared by all panes; it supplies the text and mnemonics of the
	 * Windows menu actions.
	 */
	protected static JCLocaleManager li = JCLocaleManager.getDefault(); 

	protected int		initialLayout = 0;
	/**
	 * The pane's own bars, used whenever the selected frame is not a JCMDIFrame or has no bar of
	 * that kind.
	 */
	protected JMenuBar	menubar = null;
	protected JToolBar	toolbar = null;
	
	protected Listener					 	listener = new Listener();
	protected JCMDIPane.FrameListener		frameListener = new FrameListener();
	protected ActionListener				menuListener = new WindowsMenuListener();
	
	/**
	 * Mode flag that can be true while maximizedFrame is null, for example after
	 * setMaximized(true) with no active frame; the next activation through MDIDesktopManager then
	 * maximizes the activated frame.
	 */
	protected boolean			maximized = false;
	protected LayoutButtonBox	layoutButtonBox = null;
	/**
	 * Title of the enclosing Frame captured at the first maximization, so each later title is
	 * built from it rather than from an already suffixed title.
	 */
	protected String			savedTitle = null;
	protected boolean			titleIsSaved = false;
	
	/**
	 * Recreated on every buildWindowsMenu call; maxMinItem is kept so unmaximize can relabel the
	 * current item.
	 */
	protected JCAction maxMinAction     = null;
	protected JMenuItem	maxMinItem		= null;
	protected JCAction cascadeAction	= null;
	protected JCAction tileHorizAction	= null;
	protected JCAction tileVertAction	= null;
	protected JCAction arrangeIconsAction = null;
	
	protected int	frameManipulationStyle = WIREFRAME;
	
	/**
	 * Toolbar last placed at the north of a root content pane; setMenuAndToolBarsToRootPane
	 * removes it before adding a different one.
	 */
	protected JToolBar lastToolBarSetToRoot = null;
	protected Icon selectedIcon;
	protected Icon nonSelectedIcon;

	protected JInternalFrame activeFrame = null;  // Initially no active frame

	/**
	 * Added to the pane only while a frame is maximized; it receives that frame's content through
	 * moveChildren and is sized to the visible area.
	 */
	protected JPanel maximizedPanel = new JPanel(new ShrinkWrapLayout());
	protected JInternalFrame maximizedFrame = null;	 // Which frame, if any, is maximised?
	/**
	 * Non-null only during maximizeFrame; re-entry returns at once, and
	 * MDIDesktopManager.activateFrame skips setMaximum for this frame.
	 */
	protected JInternalFrame maximizingFrame = null; // Used to prevent recursive maximizations

	protected boolean considerIconsWhenTiling = false;
	
	/**
	 * Cache read by getJMenuBar; set whenever setMenuAndToolBarsToRootPane installs a menu bar.
	 */
	protected JMenuBar currentMenuBar = null;
	
	/**
	 * Set only for the duration of activateFrame, so selectNextFrame does nothing meanwhile and
	 * buildWindowsMenu sees the incoming frame instead of the outgoing activeFrame.
	 */
	protected JInternalFrame activatingFrame = null;
	
    /**
     * Thirteen rows of thirteen characters, matching the 13x13 creator in makeImage, where each
     * character picks a colour; the result marks the first entry of the Windows menu.
     */
    private static final String[] selectedIconPixels = {
    	"             ",
    	"             ",
    	"         bbb ",
    	"        bbb  ",
    	"       bbb   ",
    	"bbbb  bbb    ",
    	" bbb bbb     ",
    	"  bbbbb      ",
    	"   bbb       ",
    	"    b        ",
    	"             ",
    	"             ",
    	"             "
    };

    /**
     * Same size as selectedIconPixels; its icon goes on every other window entry.
     */
    private static final String[] nonSelectedIconPixels = {
    	"             ",
    	"             ",
    	"             ",
    	"             ",
    	"             ",
    	"             ",
    	"             ",
    	"             ",
    	"             ",
    	"             ",
    	"             ",
    	"             ",
    	"             "
    };

	// Cascade position state and how spread out the cascade will be.

	protected int cascadeX = -1;
	protected int cascadeY = -1;
	protected int cascadeXStart = 0;
	protected int cascadeYStart = 0;
	/**
	 * With these values each cascaded frame lands 20 pixels right and 25 down from the last; once
	 * a position passes the visible size less 50, the column start moves 100 further right.
	 */
	protected int cascadeXIncrement = 20;
	protected int cascadeYIncrement = 25;
	protected int cascadeStartIncrement = 100;
	protected int cascadeTolerance = 50;

	/**
	 * Reused by calcCascadeSize, so every caller receives this same Dimension object.
	 */
	private Dimension cascadeSize = new Dimension(0,0);

	// Size corrections applied when the pane sits inside a scroll pane.
	private int fudge2 = 0;
	/**
	 * Both are written as a side effect of getVisibleSize (3 and 1 inside a scroll pane, 0
	 * otherwise), so the tiling methods read them only after calling it.
	 */
	private int fudge1 = 0;
	
	/**
	 * The minimum size set here is what getPreferredSize returns outside a scroll pane; the
	 * container listener must be in place before any frame is added so every frame gets hooked.
	 */
	public JCMDIPane(){
		super();
		this.setMinimumSize(new Dimension(300,200));
		this.addContainerListener(listener);
		this.setSelectedIcon(makeImage(selectedIconPixels));
		this.setNonSelectedIcon(makeImage(nonSelectedIconPixels));
	}

	/**
	 * The argument is ignored; getAbout always reports JCVersion's string.
	 */
	public void setAbout(String about) {
		// Read-only property
	}
	
	public String getAbout() {
		return JCVersion.getVersionString();
	}

	public int getFrameManipulationStyle() {
		return frameManipulationStyle;
	}

	/**
	 * Rejects anything outside 1..2 with IllegalArgumentException; setting the current value
	 * returns early.
	 */
	public void setFrameManipulationStyle(int frameManipulationStyle) {
		if ((frameManipulationStyle < 1) || (frameManipulationStyle > 2)) {
			throw new IllegalArgumentException(LocaleBundle.string("Invalid parameter: ") + frameManipulationStyle);
		} else if (frameManipulationStyle == this.frameManipulationStyle) {
			return;
		}

		this.frameManipulationStyle = frameManipulationStyle;
	}

	/**
	 * The JDesktopPane setter is called only when JCEnvironment reports a Java version of at least
	 * 130; in every case LIVE_DRAG_MODE maps to DEFAULT and any other mode to WIREFRAME.
	 */
	public void setDragMode(int dragMode) {
		if(JCEnvironment.getJavaVersion() >= 130){
			super.setDragMode(dragMode);
		}
		if (dragMode == JCMDIPane.LIVE_DRAG_MODE) {
			setFrameManipulationStyle(DEFAULT);
		} else {
			setFrameManipulationStyle(WIREFRAME);
		}
	}

	/**
	 * On older versions the mode is derived from frameManipulationStyle, so the getter stays
	 * consistent with setDragMode.
	 */
	public int getDragMode() {
		if(JCEnvironment.getJavaVersion() >= 130){
			return super.getDragMode();
		}
		if (frameManipulationStyle == DEFAULT) {
			return JCMDIPane.LIVE_DRAG_MODE;
		} else {
			return JCMDIPane.OUTLINE_DRAG_MODE;
		}

	}
	
	public boolean isConsiderIconsWhenTiling() {
		return considerIconsWhenTiling;
	}

	public void setConsiderIconsWhenTiling(boolean considerIconsWhenTiling) {
		this.considerIconsWhenTiling = considerIconsWhenTiling;
	}

	public JToolBar getMDIToolBar() {
		return toolbar;
	}

	/**
	 * Recomputes which bars belong on the root pane and installs them; it passes a null frame, so
	 * setMenuAndToolBarsToRootPane also removes the layout button box from the menu bar when it
	 * installs a menu bar.
	 */
	protected void checkIfMenuOrToolBarsNeeded(){
		Component components[];
		JMenuBar newMenuBar = null;
		JToolBar newToolBar = null;
		JCMDIFrame topFrame = null;

		// Before addNotify there is no root pane to install into; addNotify calls this again once
		// displayable.
		if (!isDisplayable()) {
			return;
		}

		// Use the bars of the selected frame (or of the frame behind a
		// selected icon), falling back to the pane's own bars.

		components = this.getComponents();
		// Components come in z-order with index 0 at the front; the first selected JCMDIFrame,
		// found directly or through its desktop icon, supplies the bars.
		for (int i=0; i<components.length; i++) {
			topFrame = null;
			if (components[i] instanceof JCMDIFrame) {
				topFrame = (JCMDIFrame)components[i];
			} else if (components[i] instanceof JInternalFrame.JDesktopIcon) {
				JInternalFrame frame = ((JInternalFrame.JDesktopIcon)components[i]).getInternalFrame();
				if (frame instanceof JCMDIFrame) {
					topFrame = (JCMDIFrame)frame;
				}
			}
			if (topFrame != null && topFrame.isSelected()) {
				newMenuBar = topFrame.getMDIMenuBar();
				newToolBar = topFrame.getMDIToolBar();
				break;
			}
		}

		// Each bar falls back separately: a selected frame with a menu bar but no toolbar yields
		// its own menu bar plus the pane's toolbar.
		if (newMenuBar == null) {
			newMenuBar = menubar;
		}
		if (newToolBar == null) {
			newToolBar = toolbar;
		}

		// TODO: Check if newMenuBar and newToolBar have actually changed,
		// and if not, don't set MenuAndToolbars.

		setMenuAndToolBarsToRootPane(null, newMenuBar, newToolBar);
	}
	
	/**
	 * Same fallback rule as checkIfMenuOrToolBarsNeeded, for one given frame: its own toolbar if
	 * it is a JCMDIFrame that has one, otherwise the pane's.
	 */
	public JToolBar getMDIToolBar(JInternalFrame frame) {
		JToolBar mdiToolBar = null;
		if(frame !=null && frame instanceof JCMDIFrame){
			mdiToolBar = ((JCMDIFrame)frame).getMDIToolBar();
			if(mdiToolBar != null)return mdiToolBar;
		}
		return toolbar;
	}
	
	public void setMDIToolBar(JToolBar toolbar) {
		this.toolbar = toolbar;
		checkIfMenuOrToolBarsNeeded();
	}

	public JMenuBar getMDIMenuBar() {
		return menubar;
	}
	
	public JMenuBar getMDIMenuBar(JInternalFrame frame) {
		JMenuBar menuBar = null;
		if(frame !=null && frame instanceof JCMDIFrame){
			menuBar = ((JCMDIFrame)frame).getMDIMenuBar();
			if(menuBar != null)return menuBar;
		}
		return menubar;
		
	}

	public void setMDIMenuBar(JMenuBar menubar) {
		this.menubar = menubar;
		checkIfMenuOrToolBarsNeeded();
	}

	public void setLayout(){
	}

	/**
	 * A frame is selected before the peer exists, which starts activation; after super.addNotify
	 * the pane is displayable, so the bar check and menu rebuild can reach the root pane.
	 */
	public void addNotify() {
		selectNextFrame();
		super.addNotify();
		checkIfMenuOrToolBarsNeeded();
		updateWindowsMenu();
	}
	
	/**
	 * Returns the first frame that getAllFramesInLayer gives for the default layer, or null when
	 * that layer has none.
	 */
	public JInternalFrame getTopFrame(){
		JInternalFrame topFrame;
		JInternalFrame [] frames;

		frames = getAllFramesInLayer(JLayeredPane.DEFAULT_LAYER.intValue());
		topFrame = null;
		if (frames.length > 0) {
			topFrame = frames[0];
		}

		return topFrame;
	}

    /**
     * Inside a scroll pane the preferred size covers every child, which lets the scroll pane reach
     * frames dragged beyond the view.
     */
    public Dimension getPreferredSize() {
		JScrollPane scrollPane;
		Component components;
		int componentCount;
		Rectangle bounds;

		scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);

		componentCount = getComponentCount();
		// Outside a scroll pane, or with no children, the minimum size (300x200 unless changed) is
		// returned.
		if ((scrollPane == null) || (componentCount == 0)) {
			return this.getMinimumSize();
		}

		// Starting from an empty rectangle at the origin keeps (0,0) in the union: children at
		// (50,40,100,100) and (200,10,50,50) give a preferred size of 250x140.
		bounds = new Rectangle();
		for (int i=0; i < componentCount; i++) {
			components = getComponent(i);
			bounds = bounds.union(components.getBounds());
		}

		return bounds.getSize();
    }
    
    public Dimension getMaximumSize() {
        return new Dimension(100,100);
    }
	
	// Methods for Windows Menu code.
	
	protected void updateWindowsMenu() {
		// Does nothing when no menu bar can be found; otherwise the Windows menu is found or
		// appended and rebuilt.
		JMenu jmenu = getWindowsMenuFromMenuBar();
		if (jmenu != null) {
			buildWindowsMenu(jmenu);
		}
	}
	
	/**
	 * Once cached, the root pane's menu bar is not read again, so a bar set on the root pane by
	 * other code is not seen until setMenuAndToolBarsToRootPane updates the cache.
	 */
	protected JMenuBar getJMenuBar(){
		JRootPane rootPane = null;
		JMenuBar jmenubar = null;
		if (currentMenuBar != null) {
			return this.currentMenuBar;
		}
		rootPane = this.getRootPane();
		if (rootPane == null) {
			return null;
		}
		jmenubar = rootPane.getJMenuBar();
		this.currentMenuBar = jmenubar;
		return jmenubar;
	}
	
	/**
	 * Looks for the first JCMDIWindowMenu among the bar's top-level elements.
	 */
	public JMenu getWindowsMenuFromMenuBar(){
		JMenuBar menuBar;

		menuBar = getJMenuBar();	
		if(menuBar == null) return null;
		
		MenuElement[] jc = menuBar.getSubElements();
		int i = 0;
		boolean found = false;
		while(i < jc.length){
			if(jc[i] instanceof JCMDIWindowMenu) {
				found = true;
				break;
			}
			i++;
		}	
		// When none exists one is appended, so merely asking for the menu changes the menu bar.
		if(found){
		   return(JMenu)jc[i];
		}
		else{
			JCMDIWindowMenu mdi = new JCMDIWindowMenu();
			menuBar.add(mdi);
			return mdi;
		}
	}

	/**
	 * Rebuilds the menu from scratch: five action items, a separator, then one entry per visible
	 * frame or icon in z-order.
	 */
	protected void buildWindowsMenu(JMenu menu) {
		WindowMenuItem wmi;
		String itemText;
		char mnemonic;
		JInternalFrame windowFrame;
		JMenuItem cascadeItem;
		JMenuItem maxMinMenuItem;
		JMenuItem tileHorizItem;
		JMenuItem tileVertItem;
		JMenuItem arrangeItem;
		JInternalFrame frame;
		
		Component[] components;
		int menuIndex;
		
		if (menu.getMenuComponentCount() != 0) {
			menu.removeAll();
		}

		// Counts only open, visible, non-palette frames; cascade, maximize and both tile items are
		// disabled when it is zero.
		int cnt = this.getOpenInternalFrameCount();

		cascadeAction = new CascadeAction();
		cascadeItem = cascadeAction.createMenuItem();
		menu.add(cascadeItem);
		if (cnt == 0) {
			cascadeItem.setEnabled(false);
		}

		// Maximize/Minimize Item
		maxMinAction = new MaxMinAction();
		maxMinMenuItem = maxMinAction.createMenuItem();
		
		// Maximize/Restore & Minimize Button
		if (maximized) {
			maxMinMenuItem.setText(li.getString("ActionUndomax"));
		} else {
			maxMinMenuItem.setText(li.getString("ActionMaximize"));
		}
		maxMinItem = maxMinMenuItem;
		menu.add(maxMinMenuItem);
		// activatingFrame is preferred because during activateFrame activeFrame still holds the
		// previous frame.
		frame = activatingFrame;
		if (frame == null) {
			frame = activeFrame;
		}
		// With frames open but no current frame the item stays enabled; MaxMinAction then does
		// nothing until a frame is active.
		if ((0 == cnt) || (null != frame && !frame.isMaximizable())) {
			maxMinMenuItem.setEnabled(false);
		}
		
		tileHorizAction = new TileHAction();
		tileHorizItem = tileHorizAction.createMenuItem();
		menu.add(tileHorizItem);
		if (cnt == 0) {
			tileHorizItem.setEnabled(false);
		}
		
		tileVertAction = new TileVAction();
		tileVertItem = tileVertAction.createMenuItem();
		menu.add(tileVertItem);
		if (cnt == 0) {
			tileVertItem.setEnabled(false);
		}
		
		arrangeIconsAction = new ArrangeAction();
		arrangeItem = arrangeIconsAction.createMenuItem();
		menu.add(arrangeItem);
		cnt = getIconifiedFrameCount();
		if (cnt == 0) {
			arrangeItem.setEnabled(false);
		}
		
		menu.add(new JSeparator());

		components = this.getComponents();
		menuIndex = 0;
		for (int i=0; i<components.length; i++) {
			windowFrame = null;
			if (components[i] instanceof JInternalFrame) {
				windowFrame = (JInternalFrame)components[i];
			} else if (components[i] instanceof JInternalFrame.JDesktopIcon) {
				windowFrame = ((JInternalFrame.JDesktopIcon)components[i]).getInternalFrame();
				if (windowFrame.getParent() != null) {
					// So we don't pick up defunct icons.
					windowFrame = null;
				}
			}
			if (windowFrame == null || !windowFrame.isVisible()) {
				continue;
			}
			String index = Integer.toString(i);
			mnemonic = index.charAt(0);

			// Labels count only the listed entries, starting at "0 "; the first listed entry, the
			// front-most visible window, gets the selected icon.
			itemText = "" + menuIndex++ + " ";
			wmi = new WindowMenuItem(itemText, mnemonic, windowFrame);
			if (1 == menuIndex) {
				wmi.setIcon(getSelectedIcon());
			} else {
				wmi.setIcon(getNonSelectedIcon());
			}

			wmi.addActionListener(menuListener);
			menu.add(wmi);
		}
	}

	/**
	 * Moves one content component between a frame and maximizedPanel, so maximizing and restoring
	 * are a round trip of the same component.
	 */
	protected void moveChildren(Container source, Container target) {
		Component components;

		// A JCMDIFrame gives up its whole content pane; any other container gives only its first
		// child, after unwrapping a RootPaneContainer to its content pane.
		if (source instanceof JCMDIFrame) {
			components = ((JCMDIFrame)source).getContentPane();
		} else {
			if (source instanceof RootPaneContainer) {
				source = ((RootPaneContainer)source).getContentPane();
			}
			// An empty source leaves the target untouched.
			if (source.getComponentCount() < 1) {
				return;
			}
			components = source.getComponent(0);
		}

		// The moved component must be a Container when the target is a JCMDIFrame, because
		// restoreContainer receives it through a cast.
		if (target instanceof JCMDIFrame) {
			((JCMDIFrame)target).restoreContainer((Container)components);
		} else {
			if (target instanceof RootPaneContainer) {
				target = ((RootPaneContainer)target).getContentPane();
			}
			target.add(components);
		}

		// Validating at once lays out the moved component before the next paint.
		target.invalidate();
		target.validate();
	}

	/**
	 * Switches the maximized frame: returns the old frame's content, moves the new frame's content
	 * into maximizedPanel, and updates title, bars and button box; a null argument leaves
	 * maximized view.
	 */
	protected void maximizeFrame(JInternalFrame newMaximizedFrame) {
		Frame rootFrame;

		// Close recursion
		if (maximizingFrame != null) {
			// Any call made while another maximization runs is dropped.
			return;
		}

		// activeFrame is updated even when the frame is already maximized and the method returns
		// next.
		activeFrame = newMaximizedFrame;

		// If already maximized, return
		if (maximizedFrame == newMaximizedFrame) {
			return;
		}

		// The setMaximum and setSelected calls below can come back here through vetoableChange and
		// MDIDesktopManager.activateFrame; this guard makes those calls return at once.
		maximizingFrame = newMaximizedFrame;

		if (maximizedFrame != null) {
			try {
				// A veto is ignored because FrameListener vetoes every change to "maximum".
				maximizedFrame.setMaximum(false);
			} catch (PropertyVetoException pve) {
			}
		}


		if (newMaximizedFrame != null) {
			try {
				newMaximizedFrame.setSelected(true);
			} catch (PropertyVetoException e) {
			}
		}

		// The title is captured only once, so a later maximization still suffixes the plain title.
		rootFrame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, this);
		if ((rootFrame != null) && (!titleIsSaved)) {
			savedTitle = rootFrame.getTitle();
			titleIsSaved = true;
		}

		// Move children back to the previously maximized frame
		if (maximizedFrame != null && maximizedPanel.getComponentCount() != 0) {
			// The old frame gets its content back before the new frame's is taken, so the panel
			// holds one frame's content at a time.
			moveChildren(maximizedPanel, maximizedFrame);
		}

		if (newMaximizedFrame != null) {
			moveChildren(newMaximizedFrame, maximizedPanel);

			// When the pane is the view of a scroll pane, its scroll bars are turned off so the
			// panel fills the viewport without scrolling.
			if (maximizedPanel.getParent() == null) {
				Container cont;
				Container scrCont;
				JScrollPane scrPane;

				cont = getParent( );
				if(cont != null && cont.getParent() != null && (cont.getParent() instanceof javax.swing.JScrollPane)){
					scrCont = cont.getParent(); // View
					scrPane = (JScrollPane)scrCont;
					scrPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
					scrPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
					scrPane.revalidate();
				}
				this.add(maximizedPanel);
			}

			// Covers the visible area from the origin and sits in front, hiding every other frame.
			maximizedPanel.setBounds(0, 0, getVisibleSize().width, getVisibleSize().height);
			this.moveToFront(maximizedPanel);
		} else {
			// Reached from closeFrame after the last frame closes; removing the panel leaves the
			// desktop bare.
			if (maximizedPanel.getParent() != null) {
				this.remove(maximizedPanel);
			}

		}

		maximizedFrame = newMaximizedFrame;

		// Example: saved title "Editor" and frame title "Doc1" give "Editor - Doc1"; a null saved
		// title gives " - Doc1".
		if (titleIsSaved) {
			String newTitle;

			newTitle = savedTitle;
			if (newTitle == null) {
				newTitle = "";
			}

			if (maximizedFrame != null) {
				newTitle = newTitle + " - " + maximizedFrame.getTitle();
			}

			rootFrame.setTitle(newTitle);
		}
		// This drops the layout button box, so updateIconsInMenuBar must run after it to put the
		// box back for the new frame.
		checkIfMenuOrToolBarsNeeded();
		updateIconsInMenuBar(newMaximizedFrame);

		if (maximizedFrame != null) {
			maximizedFrame.grabFocus();
		}
		// Cleared last so that every call nested inside this method was ignored.
		maximizingFrame = null;
	} // maximizeFrame


	/**
	 * Undoes maximizeFrame's panel work and title, but leaves the maximized flag to the caller.
	 */
	protected void unmaximizeFrame() {
		Frame rootFrame;

		if (maximizedFrame == null) {
			return;
		}

		// Scroll bars go back to as-needed only when the panel was actually shown.
		if (maximizedPanel.getParent() != null) {
			Container cont;
			Container scrCont;
			JScrollPane scrPane;

			cont = getParent( );
			if(cont != null && cont.getParent() != null && (cont.getParent() instanceof javax.swing.JScrollPane)){
				scrCont = cont.getParent(); // View
				scrPane = (JScrollPane)scrCont;
				scrPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrPane.revalidate();
			}
			this.remove(maximizedPanel);
		}
		moveChildren(maximizedPanel, maximizedFrame);

		if (maximizedFrame != null) {
			maximizedFrame.grabFocus();
		}

		maximizedFrame = null;

		rootFrame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, this);

		if ((rootFrame != null) && (titleIsSaved)) {
			rootFrame.setTitle(savedTitle);
		}

	} // unmaximizeFrame()

	/**
	 * Leaves maximized mode entirely: the flag is cleared, the content returned, the menu item
	 * relabelled and the button box removed.
	 */
	public void unmaximize() {
		maximized = false;

		if (maximizedFrame != null) {
			try {
				maximizedFrame.setMaximum(false);
			} catch (java.beans.PropertyVetoException e) {
			}
		}

		unmaximizeFrame();

		// TODO: Add Icon
		if (this.maxMinItem != null) {
			this.maxMinItem.setText(li.getString("ActionMaximize"));
		}

		updateIconsInMenuBar(null);
		repaint();

	}

	/**
	 * The shared LayoutButtonBox sits on the current menu bar only while the pane is maximized and
	 * a frame is given; otherwise it is removed from whatever parent it has.
	 */
	protected void updateIconsInMenuBar(JInternalFrame frame) {
		LayoutButtonBox layoutButtonBox;
		JMenuBar jmenubar;
		Container container;

		layoutButtonBox = getLayoutButtonBox();

		// Without a menu bar the box is left where it is.
		if ((frame != null) && maximized) {
			jmenubar = getJMenuBar();

			if (jmenubar == null) {
				return;
			}

			// Update LayoutButtonBox
			layoutButtonBox.setMaximizedFrame(frame);

			if (layoutButtonBox.getParent() != jmenubar) {
				jmenubar.add(layoutButtonBox);
				jmenubar.validate();
				jmenubar.repaint();
			}
		} else {
			container = layoutButtonBox.getParent();
			if (container != null) {
				container.remove(layoutButtonBox);
				container.repaint();
			}
		}
	}

	/**
	 * Keeps maximizedPanel matched to the visible area on each layout, for example after the
	 * window is resized.
	 */
	public void doLayout() {
		JInternalFrame frame;
		Component components[];

		if (maximized) {
			maximizedPanel.setBounds(0, 0, getVisibleSize().width, getVisibleSize().height);
		}

		components = getComponents();
		for (int i=0; i< components.length; i++) {
			if(components[i] instanceof JInternalFrame){}
		}

		super.doLayout();
	}
	
	/**
	 * The pending layout runs after the first paint, when the pane has a size; before that
	 * getVisibleSize would be zero and cascadeFrame would return early.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		switch (initialLayout) {
			case TILE_HORIZONTAL:
				tileWindowsHorizontally();
				break;
			case TILE_VERTICAL:
				tileWindowsVertically();
				break;
			case CASCADE:
				cascadeWindows();
				break;
			default:
				break;
		}
		// Reset so the layout is applied once, not on every repaint.
		initialLayout = 0;
	}

	/**
	 * Turning maximized mode on with no active frame only sets the flag.
	 */
	public void setMaximized(boolean max) {
		if (maximized == max) {
			return;
		}

		if (max) {
			// maximize sets the flag itself, and only when the frame qualifies.
			if (activeFrame != null) {
				maximize(activeFrame);
			} else {
				this.maximized = true;
			}
		} else {
			unmaximize();
		}
	}
	
	public boolean isMaximized() {
		return maximized;
	}

	/**
	 * Null, non-maximizable or hidden frames are ignored silently and the flag stays unchanged.
	 */
	public void maximize(JInternalFrame frame) {
		if ((frame != null) && (frame.isMaximizable()) && (frame.isVisible())) {
			maximized = true;
			maximizeFrame(frame);
		}
	}

	public void setInitialLayout(int layout){
		initialLayout = layout;
	}

	/**
	 * Rebuilds the enclosing Frame's title from the current maximized state; when not maximized it
	 * restores savedTitle.
	 */
	protected void setTitleBar() {
		Frame rootFrame;
		String title;

		rootFrame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, this);
		if (rootFrame == null) {
			return;
		}

		if (maximized) {
			savedTitle = rootFrame.getTitle();
			title = savedTitle;
			if (title == null) {
				title = "";
			}
			
			title += " - " + maximizedFrame.getTitle();
		} else {
			title = savedTitle;
		}

		rootFrame.setTitle(title);

	}

	/**
	 * Created once, with a LayoutListener so its buttons act on whichever frame is maximized when
	 * they are pressed.
	 */
	protected LayoutButtonBox getLayoutButtonBox() {
		if (layoutButtonBox == null) {
			layoutButtonBox = new LayoutButtonBox(new LayoutListener());
		}

		return layoutButtonBox;
	}


	// Returns every visible frame in the pane that is not in the palette layer
	public JInternalFrame[] getAllNonIconifiedAndNonPaletteFrames() {
		Vector vec;
		Component components[];
		JInternalFrame frame;

		vec = new Vector(this.getComponentCount());

		for (int i=0; i < this.getComponentCount(); i++) {
			// Iconified frames are represented by JDesktopIcon children, not JInternalFrame ones,
			// so they drop out here; order follows z-order.
			if (this.getComponent(i) instanceof JInternalFrame) {
				frame = (JInternalFrame) this.getComponent(i);
				if ((frame.isVisible()) && (frame.getLayer() != JLayeredPane.PALETTE_LAYER.intValue())) {
					vec.addElement(frame);
				}
			}
		}
		frame = null;
		JInternalFrame [] innerFrames = new JInternalFrame[vec.size()];
		vec.copyInto(innerFrames);
		vec = null;

		return innerFrames;
	}

	/**
	 * Lists icons whose frame is non-null and visible, in z-order; its length equals
	 * getIconifiedFrameCount.
	 */
	public JInternalFrame.JDesktopIcon[] getAllIconifiedFrames() {
		Component components;
		Vector vec;
		JInternalFrame.JDesktopIcon icon;
		JInternalFrame frame;

		vec = new Vector(this.getComponentCount());

		for (int i=0; i < this.getComponentCount(); i++) {
			components = this.getComponent(i);
			if (components instanceof JInternalFrame.JDesktopIcon) {
				icon = (JInternalFrame.JDesktopIcon)components;
				frame = icon.getInternalFrame();
				if (frame != null && frame.isVisible()) {
					vec.addElement(components);
				}
			}
		}
		
		JInternalFrame.JDesktopIcon[] icons = new JInternalFrame.JDesktopIcon[vec.size()];
		vec.copyInto(icons);
		vec = null;

		return icons;
	}

	// Cascade frames.

	protected Dimension calcCascadeSize() {
		// Eighty percent of the pane's own size: a 500x400 pane gives 400x320 cascaded frames.
		cascadeSize.width = (int)(0.8 * this.getSize().width);
		cascadeSize.height = (int)(0.8 * this.getSize().height);

		return cascadeSize;
	}

	/**
	 * Negative coordinates make the next calcNewCascadePosition start at (cascadeXStart,
	 * cascadeYStart), here (0,0).
	 */
	protected void cascadeReset() {
		cascadeX = -1;
		cascadeY = -1;
		cascadeXStart = 0;
		cascadeYStart = 0;
	}

	/**
	 * Advances the cascade position kept between calls. With a 500x400 visible area, frames land
	 * at (0,0), (20,25) and so on up to (280,350); the next step would reach (300,375), past
	 * 400-50, so the column restarts at (100,0).
	 */
	protected void calcNewCascadePosition(Dimension size) {
		int	visibleWidth;
		int visibleHeight;

		if ((cascadeX < 0) || (cascadeY < 0)) {
			cascadeX = cascadeXStart;
			cascadeY = cascadeYStart;
		} else {
			visibleWidth = getVisibleSize().width;
			visibleHeight = getVisibleSize().height;
			cascadeX = cascadeX + cascadeXIncrement;
			cascadeY = cascadeY + cascadeYIncrement;

			// When the column start itself passes the right edge less tolerance, it returns to x 0
			// one row of 100 lower, and wraps to 0 vertically too.
			if ((cascadeY > (visibleHeight - cascadeTolerance))
					|| (cascadeX > (visibleWidth - cascadeTolerance))) {
				cascadeXStart = cascadeXStart + cascadeStartIncrement;
				if (cascadeXStart > (visibleWidth - cascadeTolerance)) {
					cascadeXStart = 0;
					cascadeYStart = cascadeYStart + cascadeStartIncrement;
					if (cascadeYStart > (visibleHeight - cascadeTolerance)) {
						cascadeYStart = 0;
					}
				}
				cascadeX = cascadeXStart;
				cascadeY = cascadeYStart;
			}
		}
	}

	/**
	 * Resizable frames get the 80% size, others only a new location; nothing happens before the
	 * pane is displayable.
	 */
	protected void cascadeFrame(JInternalFrame frame) {
		Dimension size;

		if (!isDisplayable()) {
			return;
		}

	   	size = calcCascadeSize();
		calcNewCascadePosition(size);

		if (frame.isResizable()) {
			frame.setBounds(cascadeX, cascadeY, size.width, size.height);
		} else {
			frame.setLocation(cascadeX, cascadeY);
		}
	}

	/**
	 * Used for frames added with all-zero bounds; unlike cascadeFrame it runs even when the pane
	 * is not yet displayable and keeps the frame's preferred size.
	 */
	protected void cascadeFrameByPreferredSize(JInternalFrame frame) {
		Dimension size;

		size = frame.getPreferredSize();
		calcNewCascadePosition(size);

		if (frame.isResizable()) {
			frame.setBounds(cascadeX, cascadeY, size.width, size.height);
		} else {
			frame.setLocation(cascadeX, cascadeY);
		}
	}

	/**
	 * Revalidating inside a scroll pane makes it ask getPreferredSize again, so the scrollable
	 * area follows the moved or resized frames.
	 */
	protected void resizingScrollPane() {
		JScrollPane scrollPane;

		scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
		if (scrollPane != null) {
			this.revalidate();
		}
	}

	/**
	 * Same effect as resizingScrollPane, used after whole layouts.
	 */
	protected void sizingToScrollPane() {
		JScrollPane scrollPane;

		scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
		if (scrollPane != null) {
			this.revalidate();
		}
	}

	/**
	 * Cascades every visible non-palette frame from a fresh start position, leaving icons behind
	 * the frames.
	 */
	public void cascadeWindows() {
		int numberOfFrames;
		JInternalFrame frameList[];
		JInternalFrame frame;
		JInternalFrame.JDesktopIcon iconList[];

		frameList = getAllNonIconifiedAndNonPaletteFrames();
		numberOfFrames = frameList.length;

		if (numberOfFrames == 0) {
			return;
		}

		// Move the icons first, as they are excluded from the layout.

		iconList = getAllIconifiedFrames();
		moveIconsToBack(iconList);
		cascadeReset();

		// Going from the back to index 0 gives the front-most frame the last, lowest-right
		// position, so every title bar stays visible above the one behind it.
		for (int i = numberOfFrames - 1; i >= 0; i--) {
			frame = frameList[i];
			cascadeFrame(frame);
		}

		// Tell the scrollpane if the size has changed.
		sizingToScrollPane();
	}

	/**
	 * When the pane is the view inside a scroll pane, the scroll pane's whole size is used rather
	 * than the pane's, which grows with its children; the fudge values are set here for the tiling
	 * methods.
	 */
	protected Dimension getVisibleSize() {
		Container cont;

		cont = getParent( );
		if(cont != null && cont.getParent() != null && (cont.getParent() instanceof javax.swing.JScrollPane)){
			fudge1 = 3;
			fudge2 = 1;
			
			return cont.getParent().getSize();
		}
		fudge1 = 0;
		fudge2 = 0;
		
		return getSize();
	}

	/**
	 * Putting icons behind frames lets the layouts overlap them without hiding frames.
	 */
	protected void moveIconsToBack(JInternalFrame.JDesktopIcon iconList[]) {
		if (iconList != null) {
			for (int i=0; i < iconList.length; i++) {
				moveToBack(iconList[i]);
			}
		}
	}

	/**
	 * Height of the icon strip measured from the bottom: visible height 400 with icons at y 370
	 * and 340 gives 60; with no icons it gives 0.
	 */
	protected int getIconsHeight(JInternalFrame.JDesktopIcon iconList[]) {
		int result;
		int maxY;

		result = 0;
		maxY = getVisibleSize().height;

		result = maxY;
		for (int i=0; i < iconList.length; i++) {
			result = Math.min(result, (int)iconList[i].getLocation().getY());
		}

		return maxY - result;
	}

	/**
	 * Stacks frames top to bottom in z-order, each the full width, splitting the height evenly.
	 */
	public void tileWindowsHorizontally() {
		int frameHeight;
		int newFrameHeight;
		int newFrameY;
		int availableHeight;
		int frameWidth;
		int numberOfFrames;
		int iconsHeight;
		JInternalFrame frameList[];
		JInternalFrame.JDesktopIcon iconList[];
		int modulo;

		frameList = getAllNonIconifiedAndNonPaletteFrames();
		numberOfFrames = frameList.length;

		if (numberOfFrames == 0) {
			return;
		}

		frameWidth = getVisibleSize().width - fudge1;
		availableHeight = getVisibleSize().height - fudge2;

		iconList = getAllIconifiedFrames();
		if (considerIconsWhenTiling) {
			arrangeIcons();
			iconsHeight = getIconsHeight(iconList);
			// The icon strip is subtracted only when room would remain, so frames keep at least
			// the full height rather than a negative one.
			if (availableHeight > iconsHeight) {
				availableHeight = availableHeight - iconsHeight;
			}
		}
		moveIconsToBack(iconList);

		// The remainder goes one pixel each to the first frames: 400 pixels over 3 frames gives
		// heights 134, 133, 133 at y 0, 134, 267.
		newFrameHeight = availableHeight/numberOfFrames;
		modulo = availableHeight % numberOfFrames;
		newFrameY = 0;

		for (int i=0; i < numberOfFrames; i++) {
			frameHeight = newFrameHeight;
			if (i < modulo) {
				frameHeight = frameHeight + 1;
			}

			if (frameList[i].isResizable()) {
					frameList[i].setBounds(0, newFrameY, frameWidth, frameHeight);
			} else {
				frameList[i].setLocation(0, newFrameY);
			}
			
			newFrameY = newFrameY + frameHeight;
		}

		// Tell the scrollpane if the size has changed.
		this.repaint();
		sizingToScrollPane();
	}

  /**
   * Places frames side by side in z-order, each the full height less any icon strip, splitting the
   * width evenly.
   */
  public void tileWindowsVertically() {
		int	frameWidth;
		int	newFrameWidth;
	  int newFrameX;
		int availableWidth;
		int frameHeight;
		int numberOfFrames;
		int iconsHeight;
		JInternalFrame frameList[];
		JInternalFrame.JDesktopIcon iconList[];
		int modulo;

		frameList = getAllNonIconifiedAndNonPaletteFrames();
		numberOfFrames = frameList.length;
		if (numberOfFrames == 0) {
			return;
		}

	  // The two corrections are used the other way round from the horizontal tiling: width loses
	  // fudge2 and height fudge1.
	  availableWidth = getVisibleSize().width - fudge2;
		frameHeight = getVisibleSize().height - fudge1;
		iconList = getAllIconifiedFrames();

		if (considerIconsWhenTiling) {
			arrangeIcons();
			iconsHeight = getIconsHeight(iconList);
			if (frameHeight > iconsHeight) {
				frameHeight = frameHeight - iconsHeight;
			}
		}
		moveIconsToBack(iconList);

	  // 500 pixels over 3 frames gives widths 167, 167, 166 at x 0, 167, 334.
	  newFrameWidth = availableWidth/numberOfFrames;
		modulo = availableWidth % numberOfFrames;
		newFrameX = 0;

	for (int i=0; i < numberOfFrames; i++) {
			frameWidth = newFrameWidth;
			if (i < modulo) {
				frameWidth = frameWidth + 1;
			}

			if (frameList[i].isResizable()) {
					frameList[i].setBounds(newFrameX, 0, frameWidth, frameHeight);
			} else {
				frameList[i].setLocation(newFrameX, 0);
			}

			newFrameX = newFrameX + frameWidth;
		}

		// Tell the scrollpane if the size has changed.
		sizingToScrollPane();
		this.repaint();
	}


	/**
	 * Lays icons in rows from the bottom-left corner, left to right, starting a new row above when
	 * the next icon would pass the right edge.
	 */
	public void arrangeIcons() {
		int maxHeight;
		int width;
		JInternalFrame.JDesktopIcon iconList[];
		JInternalFrame.JDesktopIcon icon;
		int eastEdge;
		int xLoc;
		int yLoc;

		iconList = getAllIconifiedFrames();
		if (iconList.length == 0) {
			return;
		}

		width = getVisibleSize().width;
		maxHeight = getVisibleSize().height;

		xLoc = 0;
		yLoc = maxHeight;
		eastEdge = 0;

		for (int i=0; i < iconList.length; i++) {
			icon = iconList[i];
			int w = icon.getWidth();
			int h = icon.getHeight();

			// A row always takes at least one icon, so an icon wider than the pane still gets
			// placed.
			if (xLoc + w > width && eastEdge > 0) {
				xLoc = 0;
				yLoc = yLoc - eastEdge;
				eastEdge = 0;
			}

			// Each row is as tall as its tallest icon: with width 300, height 400 and 120x30
			// icons, two sit at y 370 and the third wraps to (0, 340).
			eastEdge = Math.max(eastEdge, h);
			icon.setBounds(xLoc, yLoc - h, w, h);
			xLoc = xLoc + w;
		}
		this.repaint();
	}

	/**
	 * Counts frames that are not closed, are visible and are outside the palette layer; iconified
	 * frames are not counted because their icons stand in for them.
	 */
	protected int getOpenInternalFrameCount() {
		Component components[] = this.getComponents();
		JInternalFrame frame;
		int retval = 0;
		
		for (int i=0; i<components.length; i++) {
			if (components[i] instanceof JInternalFrame) {
				frame = (JInternalFrame)components[i];
	
				if (!frame.isClosed() && frame.isVisible() && frame.getLayer() != JLayeredPane.PALETTE_LAYER.intValue()) {
					retval++;
				}
			}
		}

		return retval;
	}
	
	/**
	 * Counts icons whose frame exists and is visible; buildWindowsMenu uses it to enable Arrange
	 * Icons.
	 */
	protected int getIconifiedFrameCount() {
		JInternalFrame frame;
		Component components[] = this.getComponents();
		int retval = 0;

		for (int i=0; i<components.length; i++) {
			if (components[i] instanceof JInternalFrame.JDesktopIcon) {
				frame = ((JInternalFrame.JDesktopIcon)components[i]).getInternalFrame();
				if (frame != null && frame.isVisible()) {
					retval++;
				}
			}
		}

		return retval;
	}
	
	/**
	 * Selects the front-most visible maximizable frame; frames that cannot be maximized are passed
	 * over.
	 */
	protected void selectNextFrame() {
		JInternalFrame nextFrame;
		Component components[];

		// Don't select multiple frames at once (see activateFrame).
		if (activatingFrame != null) {
			return;
		}

		components = this.getComponents();
		nextFrame = null;
		if (components.length == 0) {
			activateFrame(null);
		} else {
			// With an empty pane activateFrame(null) clears the active frame and rebuilds the menu
			// before the pane's bars are restored below.
			for (int i=0; i<components.length; i++) {
				if (components[i] instanceof JInternalFrame) {
					JInternalFrame f = (JInternalFrame)components[i];
					// Only pick a visible, maximizable frame
					if (f.isMaximizable() && f.isVisible()) {
						nextFrame = (JInternalFrame) components[i];
						break;
					}
				}
			}
		}
		if (nextFrame != null) {
			try {
				nextFrame.setSelected(true);
			} catch (java.beans.PropertyVetoException e) {
			}
		} else {
			// No frame to bring up, set toolbars to root pane.
			setMenuAndToolBarsToRootPane(null, menubar, toolbar);
		}
	}

	/**
	 * Installs a menu bar and toolbar on this pane's root pane; a null bar leaves that slot as it
	 * is, and two nulls change nothing.
	 */
	protected void setMenuAndToolBarsToRootPane(JInternalFrame frame, JMenuBar menuBar, JToolBar toolBar) {

		JRootPane rootPane = null;
		Container container;
		
		if (menuBar == null && toolBar == null) {
			return;
		}
		
		rootPane = this.getRootPane();
		if (rootPane == null) {
			return;
		}
		if (menuBar != null) {
			// The cache must change first so the Windows menu is built into the new bar before it
			// is shown.
			this.currentMenuBar = menuBar;
			updateWindowsMenu();
			updateIconsInMenuBar(frame);
			rootPane.setJMenuBar(menuBar);
		}

		// A toolbar already in place is not re-added.
		if ((toolBar != null) && (toolBar != lastToolBarSetToRoot)) {
			if (lastToolBarSetToRoot != null) {
				// The previous toolbar is removed only when it sits in the same JFrame as this
				// root pane; one in another window is left there.
				if (SwingUtilities.getAncestorOfClass(JFrame.class, rootPane) == SwingUtilities.getAncestorOfClass(JFrame.class, lastToolBarSetToRoot)){
				container = lastToolBarSetToRoot.getParent();
				container.remove(lastToolBarSetToRoot);
			}
			}
			// The content pane is assumed to take BorderLayout positions.
			rootPane.getContentPane().add(toolBar, BorderLayout.NORTH);
			lastToolBarSetToRoot = toolBar;
		}
		rootPane.invalidate();
		rootPane.validate();
		rootPane.repaint();
	}

	// activatingFrame is set while activation is in progress so that
	// nested calls do not select another frame.
	
	public void activateFrame(JInternalFrame frameToActivate) {
		// Makes a frame current: installs its bars, updates the button box while maximized and
		// rebuilds the menu; a repeat call for the active frame does nothing.
		JCMDIFrame cmdiframe;
		JMenuBar menuBar;
		JToolBar toolBar;

		if (activeFrame == frameToActivate) {
			return;
		}

		// Don't try to select another frame;
		// This method can be called multiple
		// times in multiple ways whenever
		// a frame or several frames are
		// selected.
		activatingFrame = frameToActivate;
		// TODO: We may want to stop changing the menubar all the time.
		if (frameToActivate instanceof JCMDIFrame) {
			// A JCMDIFrame supplies each of its own bars, falling back to the pane's for any it
			// lacks.
			cmdiframe = (JCMDIFrame)frameToActivate;
			menuBar = getMDIMenuBar(cmdiframe);
			toolBar = getMDIToolBar(cmdiframe);
			setMenuAndToolBarsToRootPane(cmdiframe, menuBar, toolBar);
		} else if (frameToActivate != null) {
			// A plain frame gets the pane's bars; a null frame leaves the bars alone.
			setMenuAndToolBarsToRootPane(frameToActivate, menubar, toolbar);
		}
		if (this.maximized) {
			updateIconsInMenuBar(frameToActivate);
		}
		updateWindowsMenu();
		// activeFrame changes only here, after the bars and menu are done, and the guard is
		// released after it.
		activeFrame = frameToActivate;
		activatingFrame = null;
	}

	/**
	 * Only forgets the active frame; bars stay until another frame activates or none remain.
	 */
	public void deactivateFrame(JInternalFrame frameToClose) {
		activeFrame = null;
	}

	/**
	 * Can run twice for one frame: once from MDIDesktopManager.closeFrame and again when the frame
	 * is removed from the pane.
	 */
	public void closeFrame(JInternalFrame windowFrame) {
		int cnt;
		
		if (windowFrame == null) {
			return;
		}

		cnt = getOpenInternalFrameCount();

		// For any frame other than the maximized one, the pane's own bars come back only when no
		// open frame and no current frame remain.
		if (windowFrame != maximizedFrame) {
			// The closed frame is not the maximized one; only restore the
			// pane's own bars once no frame is left.
			JInternalFrame frame = activatingFrame;
			if (frame == null) {
				frame = activeFrame;
			}
			if ((0 == cnt) && (null == frame)) {
				checkIfMenuOrToolBarsNeeded();
			}
			return;
		}
		
		// The closed frame is the maximized frame.
		if (cnt < 1) {
			// No open frame is left, so maximizeFrame(null) takes the panel away.
			maximizeFrame(null);
		} else {
			// The first other visible frame in z-order is selected and, when maximizable,
			// maximized; maximizeFrame first returns the closed frame's content to it.
			Component[] components = this.getComponents();
			for (int i = 0; i < components.length; i++) {
				if (components[i] == windowFrame || !(components[i] instanceof JInternalFrame)) {
					continue;
				}
				try {
					JInternalFrame jif = ((JInternalFrame)components[i]);
					if (jif.isVisible()) {
						jif.setSelected(true);
						updateIconsInMenuBar(jif);
						if (jif.isMaximizable()) {
							maximizeFrame(jif);
						}
						break;
					}
				} catch (java.beans.PropertyVetoException e) {
				}
			}
		}
		this.repaint();
	}

	public void setSelectedIcon(Icon icon) {
		this.selectedIcon = icon;
	}

	public Icon getSelectedIcon() {
		return this.selectedIcon;
	}

	public void setNonSelectedIcon(Icon icon) {
		this.nonSelectedIcon = icon;
	}

	public Icon getNonSelectedIcon() {
		return this.nonSelectedIcon;
	}

	/**
	 * Builds a 13x13 icon from a pixel map, where each character given a colour here paints that
	 * colour.
	 */
	protected static Icon makeImage(String pixelMap[]) {
		Icon icon;
		JCIconCreator creator;

		creator = new JCIconCreator(13,13);
		creator.setColor('g', Color.green);
		creator.setColor('l', Color.blue);
		creator.setColor('X', Color.lightGray);
		creator.setColor('w', Color.white);
		creator.setColor('b', Color.black);
		creator.setColor('r', new Color(220, 50, 0));

		creator.setPixels(pixelMap);
		icon = (Icon) creator.getIcon();
		creator.clear();
		creator = null;

		return icon;
	}

// -------------- Inner Class Declarations----------------------

	/** ContainerListener that hooks internal frames added to the pane
	 *  and updates the pane when they are removed.
	 */
	class Listener implements java.awt.event.ContainerListener, Serializable {
		/**
		 * Runs for every child added, including icons and maximizedPanel; only internal frames are
		 * hooked.
		 */
		public void componentAdded(ContainerEvent e){
			if(e.getChild() instanceof JInternalFrame){
				JInternalFrame jif = (JInternalFrame)e.getChild();
				// These two listeners route activation to activateFrame and turn maximize requests
				// into the pane's own maximizing.
				jif.addInternalFrameListener(frameListener);
				jif.addVetoableChangeListener(frameListener);

				// If the desktop manager is not an MDIDesktopManager,
				// then wrap it to get updates on the MDIPane
				DesktopManager dp = jif.getDesktopPane().getDesktopManager();
				// The type check keeps the manager from being wrapped again when later frames are
				// added.
				if(!(dp instanceof MDIDesktopManager)){
					jif.getDesktopPane().setDesktopManager(new MDIDesktopManager(dp));
				}
			// A frame added with all-zero bounds would be invisible, so it is cascaded at its
			// preferred size.
			Rectangle bounds = jif.getBounds();
			//  Auto-cascade frames with 0 bounds
			if ((bounds.x == 0) && (bounds.y == 0) && (bounds.width == 0) && (bounds.height == 0)) {
					cascadeFrameByPreferredSize(jif);
				}
			// Selecting triggers activation and so the bar swap, which needs a displayable pane.
			if (JCMDIPane.this.isDisplayable()) {
					if (jif.isVisible()) {
						try {
							jif.setSelected(true);
						} catch (PropertyVetoException pve) { }
					}
			}
			}
			updateWindowsMenu();
		}

		/**
		 * With the Swing default desktop manager iconifying removes the frame from the pane, so
		 * this path also runs then, followed by choosing another frame.
		 */
		public void componentRemoved(ContainerEvent e){
			if(e.getChild() instanceof JInternalFrame){
				JCMDIPane.this.closeFrame((JInternalFrame)e.getChild());
				JCMDIPane.this.selectNextFrame();
			}
			updateWindowsMenu();
		}
	} // ContainerListener

	/**
	 * Per-frame listener shared by every frame in the pane.
	 */
	protected class FrameListener implements InternalFrameListener, VetoableChangeListener, Serializable {
		public void internalFrameOpened(InternalFrameEvent e) {
			updateWindowsMenu();
		}
		public void internalFrameClosing(InternalFrameEvent e){}
		public void internalFrameClosed(InternalFrameEvent e) {
			updateWindowsMenu();
		}
		public void internalFrameIconified(InternalFrameEvent e){}
		/**
		 * A restored frame is brought in front of the others.
		 */
		public void internalFrameDeiconified(InternalFrameEvent e){
			((JInternalFrame) e.getSource()).moveToFront();
		}
		/**
		 * Hidden frames, such as one being closed, are not made current.
		 */
		public void internalFrameActivated(InternalFrameEvent e){
			JInternalFrame f = (JInternalFrame)e.getSource();
			// Ignore activation of hidden frames.
			if (f != null && !f.isVisible()) {
				return;
			}
			activateFrame(f);
		}
		public void internalFrameDeactivated(InternalFrameEvent e){
		}

		/**
		 * Every change to the "maximum" property is vetoed after the pane maximizes the frame
		 * itself, so the frame's own maximized state does not change.
		 */
		public void vetoableChange(PropertyChangeEvent e)
		throws java.beans.PropertyVetoException {
			if (e.getPropertyName().equals("maximum")) {
				Object source = e.getSource();
				if (source instanceof JInternalFrame) {
					// maximize ignores non-maximizable frames, but the change is still vetoed.
					JCMDIPane.this.maximize((JInternalFrame)source);
					// The pane maximizes the frame itself, so veto the change.
					throw new java.beans.PropertyVetoException("MDI Override", e);
				}
			}
		}
	} // FrameListener

	/** DesktopManager to handle DragPane operations differently */

	public class MDIDesktopManager implements DesktopManager, Serializable {
		/**
		 * Wraps another DesktopManager: most calls are forwarded, the pane is told of activation,
		 * deactivation and closing, maximizing is left to the pane, and WIREFRAME style replaces
		 * live dragging with an outline.
		 */
		protected DesktopManager manager;
		/**
		 * rect.x equal to INVALID_X marks that no outline is drawn, so erasing is skipped.
		 */
		final int INVALID_X = -999;
		private Rectangle rect = new Rectangle(INVALID_X,0,0,0);
		/**
		 * Set once a drag or resize step has moved the outline; the end methods apply the
		 * outline's bounds only then, so a press without movement leaves the frame in place.
		 */
		boolean dragging = false;

		public MDIDesktopManager(DesktopManager manager){
			setDesktopManager(manager);
		}

		public DesktopManager getDesktopManager(){
			return manager;
		}

		public void setDesktopManager(DesktopManager manager){
			this.manager = manager;
		}

		public void openFrame(JInternalFrame f) {
			manager.openFrame(f);
		}
		/**
		 * The pane updates its bookkeeping before the wrapped manager closes the frame.
		 */
		public void closeFrame(JInternalFrame f){
			JCMDIPane.this.closeFrame(f);
			manager.closeFrame(f);
		}

		/**
		 * Left empty so the wrapped manager does not resize the frame to fill the desktop;
		 * maximizedPanel takes that role.
		 */
		public void maximizeFrame(JInternalFrame f){
			// Maximizing is handled by the pane.
		}

		public void minimizeFrame(JInternalFrame f){
			manager.minimizeFrame(f);
		}

		public void iconifyFrame(JInternalFrame f){
			manager.iconifyFrame(f);
		}
		public void deiconifyFrame(JInternalFrame f){
			manager.deiconifyFrame(f);
		}

		/**
		 * Hidden frames are ignored; the pane switches bars before the wrapped manager activates
		 * the frame.
		 */
		public void activateFrame(JInternalFrame f) {

			if (f != null && !f.isVisible()) {
				return;  // Do NOT set as active.  Could be a closing frame.
			}

			JCMDIPane.this.activateFrame(f);
			manager.activateFrame(f);

			// In maximized mode the activated frame's maximize request goes through the veto path
			// to maximize, so switching frames keeps the view maximized.
			if (JCMDIPane.this.maximized && f != null) {
				// We are in maximized state, so if the activated frame
				// is maximizable, then maximize it.

				if (f.isMaximizable() && (f != maximizingFrame)) {
					// Skipped for maximizingFrame so maximizeFrame's own setSelected call does not
					// start another maximization.
					try {
						f.setMaximum(true);
					} catch(PropertyVetoException pve) {}
				}
			}

		}

		/**
		 * The pane forgets its active frame before the wrapped manager deactivates it.
		 */
		public void deactivateFrame(JInternalFrame f){
			JCMDIPane.this.deactivateFrame(f);
			manager.deactivateFrame(f);
		}

		/**
		 * XOR drawing against the background means drawing the same rectangle twice erases it;
		 * with turnOffPrevious the stored rectangle is redrawn, otherwise the new bounds are
		 * stored and drawn.
		 */
		private void drawRect(boolean turnOffPrevious, JComponent f, int nx, int ny, int nw, int nh) {
			Graphics g;
			JComponent pane;
			Color bg;

			if (!turnOffPrevious) {
				rect.setBounds(nx, ny, nw, nh);
			} else if (rect.x == INVALID_X) {
				return;
			}

			if (f instanceof JInternalFrame) {
				pane = ((JInternalFrame) f).getDesktopPane();
			} else if (f instanceof JInternalFrame.JDesktopIcon) {
				pane = ((JInternalFrame.JDesktopIcon) f).getDesktopPane();
			} else {
				return;
			}
			g = pane.getGraphics();
			bg = pane.getBackground();
			g.setXORMode(bg);

			// Width and height less one keep the outline inside the frame's bounds.
			g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);

			g.dispose();
		}


		/**
		 * Erases the last outline before drawing the new one; both use the single stored rect.
		 */
		private void setBounds(JComponent f, int x, int y, int w, int h) {
			//drawing over the previous rectangle
			drawRect(true, f, 0, 0, 0, 0);
			//position of new rectangle
			drawRect(false, f, x, y, w, h);
		}

		/**
		 * In WIREFRAME style nothing happens until the first dragFrame call.
		 */
		public void beginDraggingFrame(JComponent f) {
			if (JCMDIPane.this.frameManipulationStyle != WIREFRAME) {
				manager.beginDraggingFrame(f);
			}
		}

		/**
		 * The frame keeps its size; only the outline follows the pointer.
		 */
		public void dragFrame(JComponent f, int newX, int newY) {
			if (JCMDIPane.this.frameManipulationStyle != WIREFRAME) {
				manager.dragFrame(f, newX, newY);
			} else {
				dragging = true; // for endDraggingFrame
				setBounds(f, newX, newY,
									f.getWidth(), f.getHeight());
			}
		}

		/**
		 * In WIREFRAME style the outline is erased and the frame gets the outline's last bounds.
		 */
		public void endDraggingFrame(JComponent f) {
			if (JCMDIPane.this.frameManipulationStyle != WIREFRAME) {
				manager.endDraggingFrame(f);
			} else {
				if (dragging == true) {
					drawRect(true, f, 0, 0, 0, 0);
					dragging = false;
					// rect still holds the last drawn bounds here, because the erase call does not
					// change it.
					setBoundsForFrame(f, rect.x, rect.y, rect.width, rect.height);
				}
			}

 			// Runs in both styles so a scroll pane picks up the new extent.
 			resizingScrollPane();
		}

		public void beginResizingFrame(JComponent f, int direction) {
			if (JCMDIPane.this.frameManipulationStyle != WIREFRAME) {
				manager.beginResizingFrame(f, direction);
			}
		}

		public void resizeFrame(JComponent f,
																	 int newX, int newY,
																	 int newWidth, int newHeight) {
			if (JCMDIPane.this.frameManipulationStyle != WIREFRAME) {
				manager.resizeFrame(f, newX, newY, newWidth, newHeight);
			} else {
				dragging = true;
				setBounds(f, newX, newY, newWidth, newHeight);
			}
		}

		public void endResizingFrame(JComponent f) {
			if (JCMDIPane.this.frameManipulationStyle != WIREFRAME) {
				manager.endResizingFrame(f);
			} else {
				if (dragging == true) {
					drawRect(true, f, 0, 0, 0, 0);
					dragging = false;
					setBoundsForFrame(f, rect.x, rect.y, rect.width, rect.height);
				}
			}
		}

		/**
		 * After the wrapped manager sets the bounds, the outline is marked as not drawn.
		 */
		public void setBoundsForFrame(JComponent f,
																 int newX, int newY,
																 int newWidth, int newHeight) {
			manager.setBoundsForFrame(f, newX, newY, newWidth, newHeight);

			// Mark the outline rectangle as not drawn.
			rect.x = INVALID_X;

			// In live style inside a scroll pane the frame is revalidated so the scroll pane sees
			// the change.
			if (JCMDIPane.this.frameManipulationStyle == WIREFRAME) {
				return;
			}
 			if (SwingUtilities.getAncestorOfClass(JScrollPane.class, f) != null) {
				f.revalidate();
			}
		}
	} // MDIDesktopManager

 	/**
 	 * Handles clicks on window entries of the Windows menu.
 	 */
 	protected class WindowsMenuListener implements ActionListener, Serializable {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The frame comes from the entry's user data, which buildWindowsMenu sets when it
			// creates each WindowMenuItem.
			JInternalFrame frame = (JInternalFrame) ((UserMenuItem)e.getSource()).getUserData();
			// In maximized mode a maximizable frame replaces the maximized one; otherwise it is
			// deiconified if needed and selected.
			if((JCMDIPane.this.maximized)&&(frame.isMaximizable())){
				try{
					frame.setSelected(true);
				} catch (PropertyVetoException pve) {
				}
				maximizeFrame(frame);
			} else{
				if(frame.isIcon()) {
					try {
						frame.setIcon(false);
					} catch(java.beans.PropertyVetoException d){
					}
				}
				try {
					frame.setSelected(true);
				} catch(java.beans.PropertyVetoException d){
				}
			}
		}
	} // WindowsMenuListener

	/**
	 * Acts on the frame that is maximized when a button of the layout button box is pressed.
	 */
	protected class LayoutListener implements java.awt.event.ActionListener, Serializable {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			LayoutButton b;
			JInternalFrame f;

			// Captured before unmaximize clears maximizedFrame, so the iconify branch still has a
			// frame to act on.
			f = JCMDIPane.this.maximizedFrame;
			b = (LayoutButton)e.getSource();

			switch (b.getControlType()) {
				case LayoutButton.MINIMIZE: // restore
					JCMDIPane.this.unmaximize();
					break;
				// Leaves maximized view first, then iconifies the frame when allowed.
				case LayoutButton.ICONIFY: // minimize
					JCMDIPane.this.unmaximize();
					if (f != null && f.isIconifiable()) {
						try {
							f.setIcon(true);
						} catch (java.beans.PropertyVetoException d) {
						}
					}
					break;
				case LayoutButton.CLOSE: // close
					// Closing is skipped for frames that cannot close or whose default close
					// operation is DO_NOTHING_ON_CLOSE; a successful close then reaches
					// closeFrame.
					if (f != null && f.isClosable() && f.getDefaultCloseOperation() != WindowConstants.DO_NOTHING_ON_CLOSE) {
						try {
							f.setClosed(true);
						} catch (java.beans.PropertyVetoException d) {
						}
					}
					break;
				default:
					break;
			}
		}
	} // LayoutListener

	/**
	 * Menu action whose label and mnemonic come from the locale manager.
	 */
	protected class CascadeAction extends JCAction implements Serializable {
		public CascadeAction() {
        super(li.getString("ActionCascade"), li.getMnemonic("ActionCascadeMnemonic"), null);
		}
		
    public void actionPerformed(ActionEvent e) {
		// Leaving maximized mode first returns the content and removes the panel, so the layout
		// works on whole frames.
		if (JCMDIPane.this.maximized) {
			JCMDIPane.this.unmaximize();
		}

		JCMDIPane.this.cascadeWindows();
    }

	} // CascadeAction
	
	/**
	 * Toggles maximized mode; the label buildWindowsMenu shows depends on the current state.
	 */
	protected class MaxMinAction extends JCAction implements Serializable {
		public MaxMinAction() {
        super(li.getString("ActionMaximize"), li.getMnemonic("ActionMaximizeMnemonic"), null);
		}
	
    /**
     * When not maximized and no frame is active, the action does nothing.
     */
    public void actionPerformed(ActionEvent e) {
			if (JCMDIPane.this.maximized) {
				JCMDIPane.this.unmaximize();
			} else if (JCMDIPane.this.activeFrame != null) {
				JCMDIPane.this.maximize(JCMDIPane.this.activeFrame);
			}
    }

	} // MaxMinAction

	protected class TileHAction extends JCAction implements Serializable {
		public TileHAction() {
      super(li.getString("ActionTileh"),li.getMnemonic("ActionTilehMnemonic"), null);
		}

		public void actionPerformed(ActionEvent e) {
			if (JCMDIPane.this.maximized) {
				JCMDIPane.this.unmaximize();
			}

			JCMDIPane.this.tileWindowsHorizontally();
    }
	} // TileHorizontallyAction
	
	protected class TileVAction extends JCAction implements Serializable {
		public TileVAction() {
      super(li.getString("ActionTilev"), li.getMnemonic("ActionTilevMnemonic"), null);
		}
	
		public void actionPerformed(ActionEvent e) {
      if (JCMDIPane.this.maximized) {
				JCMDIPane.this.unmaximize();
			}

			JCMDIPane.this.tileWindowsVertically();
    }
	} // TileVerticallyAction
	
	/**
	 * Arranges the icons without leaving maximized mode.
	 */
	protected class ArrangeAction extends JCAction implements Serializable {
		public ArrangeAction() {
      super(li.getString("ActionArrange"), li.getMnemonic("ActionArrangeMnemonic"), null);
		}
		public void actionPerformed(ActionEvent e) {
			JCMDIPane.this.arrangeIcons();
    }
	} // ArrangeAction

}
