package com.taldatec.common;

import java.util.List;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Linear undo history. Edits below currentIndex can be undone, and edits at or above it can be
 * redone.
 */
public class ChangeManager
    implements UndoableEdit {

    private Vector  edits        = new Vector();
    private int     currentIndex = 0;

    /**
     *       The maximum number of changes remembered by instances of this class.
     */
    private static int                maxChanges = 100;

    public boolean addEdit(UndoableEdit edit) {
        // A new edit discards the redo tail first, so the next check always holds and the edit is
        // appended.
        trimChanges();

        if (currentIndex == edits.size()) {
            edits.addElement(edit);
            currentIndex++;
        }

        // limit the number of changes remembered by this instance
        if (edits.size() > maxChanges) {
            // Drops the oldest edit once the cap is passed. For example, with max 100, the 101st
            // edit removes index 0 and currentIndex goes back to 100.
            edits.removeElementAt(0);
            currentIndex--;
        }

        return true;
    }

    public boolean canRedo() {
        return (edits.size() > currentIndex) &&
               ((UndoableEdit)edits.elementAt(currentIndex)).canRedo();
    }

    public boolean canUndo() {
        return (currentIndex >= 1) &&
               ((UndoableEdit)edits.elementAt(currentIndex - 1)).canUndo();
    }

    public void undo() {
        if (!canUndo()) {
            throw new CannotUndoException();
        }

        ((UndoableEdit)edits.elementAt(--currentIndex)).undo();
    }

    public void redo() {
        if (!canRedo()) {
            throw new CannotRedoException();
        }

        ((UndoableEdit)edits.elementAt(currentIndex++)).redo();
    }

    public void die() {
    }

    public void reset() {
        currentIndex = 0;
        edits        = new Vector();
    }

    /**
     * Calls die() on each redoable edit before removing it.
     */
    public void trimChanges() {
        while (currentIndex < edits.size()) {
            ((UndoableEdit)edits.elementAt(currentIndex)).die();
            edits.remove(currentIndex);
        }
    }

    public Vector getChanges() {
        trimChanges();

        return edits;
    }

    public List getCurrentChanges() {
        // This is a live view of the vector, not a copy.
        return edits.subList(0, currentIndex);
    }

    /**
     *       Returns true, if one of the current changes to undo are of the type
     *       specified by the argument.
     *       @param editType the class of the edit to check for
     */
    public boolean canUndo(Class editType) {
        boolean canUndo = canUndo();
        if (!canUndo) {
            return false;
        }

        // Looks at every undoable edit, not only the latest one.
        for (int i = currentIndex - 1; i >= 0; i--) {
            if (editType.isInstance(edits.elementAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     *     Removes the latest edit from this ChangeManager.
     */
    public void removeLast() {
        trimChanges();
        if (currentIndex <= 0) {
            return;
        }
        edits.removeElementAt(--currentIndex);
    }

    public boolean isSignificant() {
        return true;
    }

    public boolean replaceEdit(UndoableEdit anEdit) {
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
     *       Sets the maximum number of changes that are remembered by instances of this class.
     *       @param max the new maximum
     */
    public static void setMaximumNumberOfChanges(int max) {
        // Values below 1 are clamped, so at least one change is always kept.
        if (max > 1) {
            maxChanges = max;
        }
        else {
            maxChanges = 1;
        }
    }

    /**
     *       Returns the maximum number of changes that are remembered by instances of this class.
     */
    public static int getMaximumNumberOfChanges() {
        return maxChanges;
    }

}
