package com.taldatec.common;

import java.util.List;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Manages a set of UndoableEdits.
 */
public class ChangeManager implements UndoableEdit {

    /**
     * Rule: 0 <= curEdit <= edits.size(). Edits before curEdit can be undone and edits from
     * curEdit on can be redone.
     */
    private Vector edits = new Vector();
    private int curEdit = 0;

    // The maximum number of changes that are managed by this manager.
    private static int maxChanges = 100;

    /**
     * Adds an edit to this change manager. All edits after the current
     * position (curEdit) are discarded first.
     *
     * @param edit the edit to add.
     * @return true
     */
    public boolean addEdit(UndoableEdit edit) {
        // After trimming, curEdit equals the size, so the new edit is always appended.
        trimChanges();
        if (curEdit == edits.size()) {
            edits.addElement(edit);
            curEdit++;
        }
        // Drops the oldest edit and shifts the cursor. At most one edit is dropped per call, so a
        // lowered maximum shrinks the list only gradually.
        if (edits.size() > maxChanges) {
            edits.removeElementAt(0);
            curEdit--;
        }
        return true;
    }

    public boolean canRedo() {
        return ((edits.size() > curEdit) &&
                ((UndoableEdit)edits.elementAt(curEdit)).canRedo());
    }

    public boolean canUndo() {
        return ((curEdit >= 1) &&
                ((UndoableEdit)edits.elementAt(curEdit-1)).canUndo());
    }

    public void undo() {
        if (!canUndo()) {
            throw new CannotUndoException();
        }
        ((UndoableEdit)edits.elementAt(--curEdit)).undo();
    }

    public void redo() {
        if (!canRedo()) {
            throw new CannotRedoException();
        }
        ((UndoableEdit)edits.elementAt(curEdit++)).redo();
    }

    /**
     * Does nothing, so the held edits are not sent die().
     */
    public void die() {
    }

    public void reset() {
        curEdit = 0;
        edits = new Vector();
    }

    public void trimChanges() {
        // Discarded redo edits get die() before they are removed.
        while(curEdit < edits.size()) {
            ((UndoableEdit)edits.elementAt(curEdit)).die();
            edits.remove(curEdit);
        }
    }

    /**
     * Returns the live vector, not a copy.
     */
    public Vector getChanges() {
        trimChanges();
        return edits;
    }

    public List getCurrentChanges() {
        // A view backed by the vector. It does not follow reset(), which installs a new vector.
        return edits.subList(0, curEdit);
    }

    /**
     * Checks if the editType can be undone. An edit type can
     * be undone if the most recent edit can be undone and if there is
     * currently such an edit type among the undoable edits.
     *
     * @param editType a class implementing the UndoableEdit interface.
     * @return true if editType (or a sub class) can be undone, false otherwise.
     */
    public boolean canUndo(Class editType) {
        boolean canUndo = canUndo();
        if (!canUndo) {
            return false;
        }
        // Only the undoable part, before curEdit, is searched.
        for (int i=curEdit-1; i>=0; i--) {
            if (editType.isInstance(edits.elementAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the last edit, but just that edit from the change list.
     */
    public void removeLast() {
        trimChanges();
        if (curEdit <= 0) {
            return;
        }
        // Unlike trimmed edits, the removed edit is not sent die().
        edits.removeElementAt(--curEdit);
    }

    public boolean isSignificant() {
        return true;
    }

    public boolean replaceEdit(UndoableEdit e) {
        return false;
    }

    public String getPresentationName() {
        return null;
    }

    public String getUndoPresentationName() {
        return null;
    }

    public String getRedoPresentationName() {
        return null;
    }

    /**
     * Sets the maximum number of managed changes. If the overall change count
     * exceeds this value, then the oldest edits are removed.
     *
     * @param max the maximum number of edits managed by this change manager.
     */
    public static void setMaximumNumberOfChanges(int max) {
        // Values below 2 are clamped to 1. The limit is static, so it applies to every manager.
        if (max > 1) {
            maxChanges = max;
        }
        else {
            maxChanges = 1;
        }
    }

    /**
     * Returns the maximum number of managed changes. If the overall change count
     * exceeds this value, then the oldest edits are removed.
     *
     * @return the maximum number of edits managed by this change manager.
     */
    public static int getMaximumNumberOfChanges() {
        return maxChanges;
    }
}
