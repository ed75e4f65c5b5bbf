/*
 * Edits a cell as text in a text field. initialize loads the value's text and applies the cell's
 * font and alignment. value holds the initial object until stopCellEditing passes the validate
 * listeners and takes their result. Enter stops editing and Escape cancels it, both through
 * keyPressed. Listeners of the support object get the final value in the stop or cancel event.
 */
package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCCellTextEditor;
import com.klg.jclass.cell.JCKeyModifier;
import com.klg.jclass.cell.JCValidateInterface;
import com.klg.jclass.cell.validate.JCValidateEvent;
import com.klg.jclass.cell.validate.JCValidateListener;
import com.klg.jclass.cell.validate.ValidateSupport;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.JTextField;

/**
 * Edits a cell as text. Enter stops, Escape cancels editing. On stop the validate
 * listeners see the text; they may refuse it (the editor then stays) or replace it.
 */
public class JCStringCellEditor extends JTextField
        implements JCCellEditor, JCCellTextEditor, JCValidateInterface, KeyListener {
    protected JCCellEditorSupport support = new JCCellEditorSupport();
    protected ValidateSupport validateSupport = new ValidateSupport();
    protected Object initialValue;
    protected Object value;

    public JCStringCellEditor() {
        addKeyListener(this);
    }

    public void initialize(AWTEvent event, JCCellInfo info, Object o) {
        initialValue = o;
        // value follows stop and cancel, not typing. Until a stop, getCellEditorValue gives the
        // initial object.
        value = o;
        setText(o == null ? "" : o.toString());
        if (info != null) {
            if (info.getFont() != null) {
                setFont(info.getFont());
            }
            setHorizontalAlignment(info.getHorizontalAlignment());
        }
        // If editing began with a printable key, the field starts with just that character, so
        // typing replaces the old text. Control characters, and keys with no character, leave the
        // loaded text in place.
        if (event instanceof KeyEvent && ((KeyEvent) event).getKeyChar() != KeyEvent.CHAR_UNDEFINED
            && !Character.isISOControl(((KeyEvent) event).getKeyChar())) {
            setText(String.valueOf(((KeyEvent) event).getKeyChar()));
        }
    }

    public void setCellEditorText(String text) {
        setText(text);
    }

    public Component getComponent() {
        return this;
    }

    public Object getCellEditorValue() {
        return value;
    }

    public boolean isModified() {
        String s = getText();
        // The live text is compared against the initial value's string form. With a null initial
        // value, any non-empty text counts as a change.
        return initialValue == null ? s.length() > 0 : !s.equals(initialValue.toString());
    }

    public boolean stopCellEditing() {
        JCValidateEvent e = new JCValidateEvent(this, getText());
        // A refused validation keeps the editor open and leaves value untouched. It beeps only if
        // the listeners asked for it.
        if (!validateSupport.fireValidateEvents(e)) {
            if (e.getBeep()) {
                Toolkit.getDefaultToolkit().beep();
            }
            return false;
        }
        // The value kept is the one from the validate event, which a listener may have replaced
        // with a converted object.
        value = e.getValue();
        support.fireStopEditing(new JCCellEditorEvent(this, value));
        return true;
    }

    public void cancelCellEditing() {
        value = initialValue;
        support.fireCancelEditing(new JCCellEditorEvent(this, value));
    }

    public JCKeyModifier[] getReservedKeys() {
        return null;
    }

    public void addCellEditorListener(JCCellEditorListener l) {
        support.addCellEditorListener(l);
    }

    public void removeCellEditorListener(JCCellEditorListener l) {
        support.removeCellEditorListener(l);
    }

    public void addValidateListener(JCValidateListener l) {
        validateSupport.addValidateListener(l);
    }

    public void removeValidateListener(JCValidateListener l) {
        validateSupport.removeValidateListener(l);
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter is consumed only when the stop succeeded. When validation refuses, the key
            // goes on to other listeners.
            if (stopCellEditing()) {
                e.consume();
            }
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Cancel restores value to the initial object before telling listeners, so a later
            // getCellEditorValue also gives the initial object.
            cancelCellEditing();
            e.consume();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
