package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;
import com.klg.jclass.cell.JCValidateInterface;
import com.klg.jclass.cell.validate.JCValidateEvent;
import com.klg.jclass.cell.validate.JCValidateListener;
import com.klg.jclass.cell.validate.ValidateSupport;
import com.klg.jclass.util.JCEnvironment;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

/**
 * A cell editor that does no editing; it keeps the value it was
 * initialized with and returns it unchanged.
 *
 * @endgroup gridadvanced
 */
public class NullCellEditor extends JComponent
    implements JCCellEditor, JCValidateInterface, KeyListener {

    static final long serialVersionUID		= 6001913893769434632L;

    protected Object		data;
    protected JCCellEditorSupport support		= new JCCellEditorSupport();
    protected JCKeyModifier[]	reservedKeys		= null;
    protected ValidateSupport	validate_support	= new ValidateSupport();

    public NullCellEditor() {
	addKeyListener(this);

	// Focus traversal keys are turned off only on runtimes reporting version 140 or above, so Tab
	// and similar keys reach this editor's key listener instead of moving focus.
	if (JCEnvironment.getJavaVersion() >= 140)
	    setFocusTraversalKeysEnabled(false);

	// The editor paints nothing of its own, so it stays non-opaque and whatever lies beneath shows
	// through.
	setDoubleBuffered(true);
	setOpaque(false);
    }

    /** @group formatting
     * Initializes the editor with the value to present.
     * @param   evt	AWTEvent, a reference to the last event triggering editing
     * @param   info	The information for the cell being edited
     * @param   startObj The object to present for editing
     */
    public void initialize(AWTEvent evt, JCCellInfo info, java.lang.Object startObj) {
	// The value is stored as given, including null, and getCellEditorValue returns that same
	// reference.
	data = startObj;
    }

    /** @group formatting
     * Return the AWT component for this editor
     */
    public Component getComponent() {
	return this;
    }

    /** @group formatting
     * Return the formatted object, as currently represented by the editor
     */
    public Object getCellEditorValue() {
	return data;
    }

    /** @group state
     * Returns whether any value in the editor has been modified; always false.
     */
    public boolean isModified() {
	return false;
    }

    /**
     * Fires the validate events and shows the editor if they succeed.
     */
    protected boolean fireValidated(JCValidateEvent event) {
	// The editor is made visible only when every validate listener accepts the event; on failure
	// its visibility is left unchanged.
	boolean ret = validate_support.fireValidateEvents(event);
	if (ret)
	    setVisible(true);
	return ret;
    }

    /**
     * Stops editing; always accepts the value.
     */
    public boolean stopCellEditing() {
	return true;
    }

    /**
     * Cancels editing; nothing to do.
     */
    public void cancelCellEditing() {
    }

    /**
     * Return the preferred bounds size of the given Object for the editor
     */
    public Dimension getPreferredSize(Graphics g,
				      JCCellInfo info,
				      Object obj) {
	// The cell and the object are ignored, so every cell gets the component's own preferred size.
	return getPreferredSize();
    }

    /**
     * Return the key strokes that this editor should reserve
     * from the firing of the accelerator event (in the editor)
     */
    public JCKeyModifier[] getReservedKeys() {
	// Null unless a subclass assigns reservedKeys, so callers must accept a null array.
	return reservedKeys;
    }

    /**
     * For JCCellEditorListener(s)
     */
    public void addCellEditorListener(JCCellEditorListener subscriber) {
	support.addCellEditorListener(subscriber);
    }
    public void removeCellEditorListener(JCCellEditorListener subscriber) {
	support.removeCellEditorListener(subscriber);
    }

    /**
     * This flag is never set to true here, so processKeyEvent always swaps the focus manager out
     * and back.
     */
    private boolean fNewFocusModel = false;

    public void processKeyEvent(KeyEvent evt) {
	javax.swing.FocusManager fm = null;

	// Keep the Swing focus manager out while the key event is processed
	if (!fNewFocusModel) {
	    // The current manager is captured before it is disabled, so the same instance can be put
	    // back afterwards.
	    fm = javax.swing.FocusManager.getCurrentManager();
	    javax.swing.FocusManager.disableSwingFocusManager();
	}

	super.processKeyEvent(evt);

	// Restore the previous focus manager
	if (!fNewFocusModel) {
	    // This runs only if super.processKeyEvent returns normally; an exception leaves the Swing
	    // focus manager disabled.
	    javax.swing.FocusManager.setCurrentManager(fm);
	}
    }

    public void keyPressed(KeyEvent evt) {
    }
    public void keyReleased(KeyEvent evt) {
    }
    public void keyTyped(KeyEvent evt) {
    }

    public void addValidateListener(JCValidateListener l) {
	validate_support.addValidateListener(l);
    }

    public void removeValidateListener(JCValidateListener l) {
	validate_support.removeValidateListener(l);
    }

    /**
     * The editor can take focus, so key events are delivered to it even though it edits nothing.
     */
    public boolean isFocusTraversable() {
        return true;
    }
}
