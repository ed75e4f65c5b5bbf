package com.klg.jclass.swing.plaf;

import com.klg.jclass.swing.JCPopupCalendar;
import com.klg.jclass.swing.JCPopupCalendarEditor;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.swing.JCPopupEvent;
import com.klg.jclass.util.swing.JCPopupListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Popup window to pop-up for the calendar editor.
 * <p>
 *
 * @see com.klg.jclass.swing.JCPopupCalendarEditor
 */
public class CalendarPopup extends BasicComboPopup implements Serializable {
    /**
     * Editor whose component is hosted in this popup; it stays null until a non-null editor is
     * set.
     */
    protected JCPopupCalendarEditor popup = null;
    protected JCPopupCalendar popupCalendar;
    protected PopupListener popupListener = new PopupListener();
    protected Date originalDate = null;

    /**
     * Constructs a new CalendarPopup.
     * @param combo The combo box this popup is attached to
     * @param popup The popup calendar editor
     */
    public CalendarPopup(JComboBox combo, JCPopupCalendarEditor popup) {
        super(combo);
        // The combo must be a JCPopupCalendar, otherwise this cast throws ClassCastException.
        popupCalendar = (JCPopupCalendar)combo;

        setPopupCalendarEditor(popup);
    }

    /**
     * Sets the popup calendar editor this popup is attached to
     * @param popup The popup calendar editor to be added
     */
    public void setPopupCalendarEditor(JCPopupCalendarEditor popup) {

        // A null editor is ignored, keeping the current editor and its listener in place.
        if(null == popup)
            return;

        // The old editor's listener and component are removed first so a replaced editor no longer
        // commits into this popup.
        if(this.popup != null) {
            this.popup.removePopupListener(popupListener);

            // remove the component
            remove(this.popup.getEditorComponent());
        }

        this.popup = popup;

       // add a listener to check the user input
       this.popup.addPopupListener(popupListener);

       // get the component of the editor
       JComponent editorComp = popup.getEditorComponent();

       // add the new stuff
       add(editorComp);
       // The editor tree is made non-focusable so the combo box keeps focus while the popup is
       // shown.
       setFocusableOnTree(editorComp, false);
    }

    /**
     * Makes a component and all of its children non-focusable.
     * @param comp The component to be made non-focusable
     * @param focusable Passed on to the children
     */
    protected void setFocusableOnTree(Component comp, boolean focusable) {
        if(null == comp)
            return;

        // Always passes false here; the focusable argument is only forwarded to the children.
        comp.setFocusable(false);
        if(comp instanceof Container) {
            Component[] list = ((Container)comp).getComponents();
            for(int i = 0; i < list.length; ++i)
                setFocusableOnTree(list[i], focusable);
        }
    }

    /**
     * Sets up the popup, with the proper layout, border, etc.
     */
    protected void configurePopup() {

        // setup the layout of our popup
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	setBorderPainted(true);
        setBorder(BorderFactory.createLineBorder(Color.black));
        setOpaque(false);
	setDoubleBuffered(true);
	setRequestFocusEnabled(false);
    }

    /**
     * Shows the popup window.
     */
    public void show() {
	// Without an editor, or an editor with no component, nothing is shown.
	if(popup != null) {
	    JComponent editor = popup.getEditorComponent();

	    if(null == editor) {
		return;
	    }

	    // get the date from the popup and save a backup of the original date value
	    originalDate = popupCalendar.getValue();

	    // set up the popup editor if needed
	    if(originalDate != null)
		popup.setValue(originalDate);

	    // compute the popup bounds
	    Rectangle r = computePopupBounds(0, popupCalendar.getBounds().height,
	       editor.getWidth(), editor.getHeight());

	    // The popup follows the lightweight setting of its calendar.
	    setLightWeightPopupEnabled(popupCalendar.isLightWeightPopupEnabled());

	    // The bounds are relative to the calendar, so r.y defaults to just below it.
	    show(popupCalendar, r.x, r.y);
	}
    }

    /**
     * Returns the original pop-up date of this popup.
     */
    public Date getOriginalDate() {
       return originalDate;
   }

    /**
     * Computes the bounds of window.
     * @param x X coordinate of window location
     * @param y Y coordinate of window location
     * @param w Width of window
     * @param h Height of window
     */
    protected Rectangle computePopupBounds(int x, int y, int w, int h) {

        // get the default toolkit
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        // find out where to set our container
        Point p = new Point(0, 0);
        // Turns the screen origin into combo coordinates; p becomes the negated screen position of
        // the combo.
        SwingUtilities.convertPointFromScreen(p, comboBox);

        // Configuration
        GraphicsConfiguration graphicsConfig = comboBox.getGraphicsConfiguration();

        // screen bounds
        Rectangle screenBounds = GraphicsUtil.getScreenBounds(comboBox);

        // Without a graphics configuration, the screen insets such as a taskbar cannot be asked
        // for and are not subtracted.
        if (graphicsConfig != null) {
            // get the screen insets
            Insets insets = toolkit.getScreenInsets(graphicsConfig);

            // define where things should lie
            screenBounds.width -= insets.left + insets.right;
            screenBounds.height -= insets.top + insets.bottom;
	    // After this the screen rectangle is in combo coordinates, the same space as the popup
	    // bounds.
	    screenBounds.x += p.x + insets.left;
	    screenBounds.y += p.y + insets.top;
        } else {
            screenBounds.x += p.x;
            screenBounds.y += p.y;
        }

        Rectangle popupBounds = new Rectangle(x, y, w, h);
        // A popup that already fits on screen is kept at the requested place.
        if(isRectangleContainingRectangle(screenBounds, popupBounds))
            return popupBounds;


        Insets insets = getInsets();

        // Shifts the popup so its right edge, plus its border insets, lines up with the screen
        // edge.
        if(!isRectangleContainingRectangleFitRight(screenBounds, popupBounds)) {
            // move it by the right bound
            popupBounds.x += (screenBounds.x + screenBounds.width)
                - (popupBounds.width + insets.left + insets.right);
        }

        // The left test only checks whether the screen origin is negative in combo coordinates,
        // i.e. the combo is not on the screen's left edge.
        if(!isRectangleContainingRectangleFitLeft(screenBounds, popupBounds)) {
            // move it to the left
            popupBounds.x = screenBounds.x;
        }

        // When it will not fit below, the popup is placed above the calendar, its full height plus
        // insets above y = 0.
        if(!isRectangleContainingRectangleFitDown(screenBounds, popupBounds)) {
            // move it to the top
            popupBounds.y = -(popupBounds.height + insets.top + insets.bottom);
        }
	
        return popupBounds;
    }

    /**
     * Checks whether the second rectangle lies within the first.
     * @param r0 The first rectangle
     * @param r1 The second rectangle
     */
    final public boolean isRectangleContainingRectangle(Rectangle r0, Rectangle r1) {
        return r1.x >= r0.x
            && r1.x+r1.width <= r0.x+r0.width
            && r1.y >= r0.y
            && r1.y+r1.height <= r0.y+r0.height;
    }

    /**
     * Returns true if the popup fits the left side.
     */
    final public boolean isRectangleContainingRectangleFitLeft(Rectangle r0, Rectangle r1) {
        // Ignores r1 and only looks at the screen rectangle's x.
        return r0.x < 0;
    }

    /**
     * Returns true if the popup fits the right side.
     */
    final public boolean isRectangleContainingRectangleFitRight(Rectangle r0, Rectangle r1) {
        // Strictly less than: a popup ending exactly on the screen edge counts as not fitting.
        return r1.x+r1.width < r0.x+r0.width;
    }

    /**
     * Returns true if the popup fits the bottom.
     */
    final public boolean isRectangleContainingRectangleFitDown(Rectangle r0, Rectangle r1) {
        return r1.y >= r0.y
            && r1.y+r1.height <= r0.y+r0.height;
    }

    /**
     * Hides the popup window.
     */
    public void hide() {

        // hide the component
        super.hide();

	// check for no commit
	if(!popupListener.inCommit && popup != null)
	    popup.firePopupEvent();
    }

    class PopupListener implements JCPopupListener, Serializable {
	boolean inCommit = false;
	
	/**
	 * Handles the commit command.
	 * @param evt Action event on commit
	 */
	public void commit(JCPopupEvent evt) {
	    // The flag tells hide() the close came from a commit, so it skips firing a popup event.
	    inCommit = true;
	    hide();
	    inCommit = false;
	}
    }
}
