package com.klg.jclass.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;

/**
 * The ComponentHandler handles the interactions between a table and
 * the components that it holds.  It also sorts out the removal and addition
 * of components when the table is scrolled by listening to
 * JCScrollEvents.
 */
public abstract class ComponentHandler
        extends JCSeries
        implements ComponentModel, Serializable,
        JCScrollListener, FocusListener, KeyListener {
    protected JCTable table = null;
    protected boolean
            adjustBoundsRequired = true,
            needsSetParent = true,
            shiftDown = false,
            controlDown = false;

    /**
     * Create a new component handler.
     */
    public ComponentHandler() {
    }

    /**
     * Create a new component handler.
     */
    public ComponentHandler(JCTable t) {
        setTable(t);
    }

    /**
     * Get the table for which data is returned.
     */
    public JCTable getTable() {
        return table;
    }

    /**
     * Set the table for which data is returned.
     */
    public void setTable(JCTable t) {
        table = t;
        // The handler listens for scrolls so that afterScroll can show and hide components; t must
        // be non-null.
        table.addScrollListener(this);
    }

    /**
     * For internal use only.
     */
    public boolean isParentSetRequired() {
        return needsSetParent;
    }

    /**
     * For internal use only.
     */
    public void setParentSetRequired(boolean set) {
        needsSetParent = set;
    }

    protected void addKeyAndFocusListeners(Component c, KeyListener k, FocusListener f) {
        // get the real component to add listeners to
        c = table.getEditTraverseHandler().getFocusableChild(c);

        // The focusable child may be null, in which case no listeners are attached.
        if (c == null) {
            return;
        }

        // we don't want multiple listeners on the same component
        c.removeKeyListener(k);
        c.addKeyListener(k);

        c.removeFocusListener(f);
        c.addFocusListener(f);
    }

    protected abstract void addListeners(Component c, KeyListener k, FocusListener f);

    /**
     * Set a default component for this handler.
     * This handler is added as key and focus listener to the component.
     *
     * @param dflt the component to add a listener to
     */
    public void setDefault(Object dflt) {
        addListeners((Component) dflt, (KeyListener) this, (FocusListener) this);
        super.setDefault(dflt);
    }

    /**
     * For internal use only.
     */
    public boolean setValue(int r, int c, Object comp) {
        Component new_comp = (Component) comp;
        Component old_comp = (Component) table.getComponent(r, c);
        CellArea ca = table.cellAreaHandler.find(r, c);
        boolean result = true;

        // Listeners come off the focusable child because that is where addKeyAndFocusListeners put
        // them.
        if (old_comp != null) {
            Component f = table.getEditTraverseHandler().getFocusableChild(old_comp);
            if (f != null) {
                f.removeKeyListener(this);
                f.removeFocusListener(this);
            }
            super.remove(r, c);

            if (ca != null) {
                ca.remove(old_comp);
            }
        }

        if (new_comp != null) {
            JCCellPosition pos = null;

            // A component may live in only one cell, so any earlier entry for it is dropped before
            // it is stored at (r, c).
            if ((pos = findPosition(new_comp)) != null) {
                super.remove(pos.row, pos.column);
            }

            addListeners((Component) comp, (KeyListener) this, (FocusListener) this);

            if (ca != null) {
                ca.add((Component) comp);
            } else {
                // The cell has no area to parent the component yet; this flag tells the table that
                // addComponentsToParent must run later.
                needsSetParent = true;
            }

            result = super.setValue(r, c, comp);
        }

        // The cell is repainted even when both the old and the new component are null.
        table.cellAreaHandler.getCellAreaRenderer().repaintRange(r,c,r,c);
        return result;
    }

    /**
     * For internal use only.
     */
    public void addComponentsToParent() {
        for (int i = 0; i < size(); i++) {
            SeriesValue sv = (SeriesValue) elementAt(i);
            CellArea ca = table.cellAreaHandler.find(sv.row, sv.column);

            // Cells with no cell area are skipped.
            if (ca != null) {
                ca.add((Component) sv.value);

            }
        }
    }

    /**
     * For internal use only.
     */
    public void removeCellComponents() {
        for (int i = 0; i < size(); i++) {
            SeriesValue sv = (SeriesValue) elementAt(i);
            CellArea ca = table.cellAreaHandler.find(sv.row, sv.column);

            if (ca != null && ca.getType() == 0) {
                Component[] c = ca.getComponents();

                for (int j = 0; j < c.length; j++) {
                    ca.remove(c[j]);

                }
            }
        }

        needsSetParent = false;
    }

    /**
     * For internal use only.
     */
    public JCCellPosition findPosition(Component c) {
        for (int i = 0; i < size(); i++) {
            SeriesValue sv = (SeriesValue) elementAt(i);

            // Matches by identity, not equals(); the first match wins.
            if (c == (Component) sv.value) {
                return new JCCellPosition(sv.row, sv.column);
            }
        }

        return null;
    }

    /**
     * This method handles the actual scroll event.
     * For scrolling (JCScrollListener.scroll) events, the table will handle the actual
     * event, so we just return here.
     */
    public void scroll(JCScrollEvent e) {
    }

    /**
     * This method handles the after-scroll logic.
     * For after-scrolling (JCScrollListener.afterScroll) events, we want
     * to reconfigure all the components (hiding components outside the
     * visible cells, showing those inside) so we do that here.
     */
    public void afterScroll(JCScrollEvent e) {
        reconfigureComponents();
    }

    /**
     * For internal use only.
     */
    public void reconfigureComponents() {
        // don't reconfigure while tracking
        if (table.isTracking()) {
            return;
        }

        JCCellRange vis_range = table.getVisibleCells();

        for (int i = 0; i < size(); i++) {
            SeriesValue sv = (SeriesValue) elementAt(i);
            Component comp = (Component) sv.value;

            // Both ends of the visible range are inclusive.
            if (sv.row >= vis_range.start_row && sv.row <= vis_range.end_row &&
                    sv.column >= vis_range.start_column && sv.column <= vis_range.end_column) {
                comp.setVisible(true);
            } else {
                comp.setVisible(false);
            }
        }
    }

    protected JCCellPosition getTablePosition(Component c) {
        JCCellPosition pos = table.getPosition(c);

        // Falls back to the parent, so a child nested inside a cell's component still resolves to
        // that cell.
        if (pos == null) {
            Container ctr = c.getParent();
            if (ctr instanceof Component) {
                pos = table.getPosition((Component) ctr);
            }
        }

        int r = pos == null ? -1 : pos.row;
        int col = pos == null ? -1 : pos.column;

        return pos;
    }

    /**
     * Default method.
     */
    public abstract void focusGained(FocusEvent evt);

    /**
     * Default method.
     */
    public abstract void focusLost(FocusEvent evt);

    /**
     * For internal use only.
     */
    protected boolean updateTable(Component c) {
        JCCellPosition cpos = getTablePosition(c);

        // A row or column of -1 means the component is not in a cell. That case and
        // non-traversable cells both send focus back to the table and report false.
        if (cpos != null && cpos.row != -1 && cpos.column != -1 && table.isTraversable(cpos.row, cpos.column)) {
            // so it repaints properly
            int current_row = table.current_row;
            int current_column = table.current_column;

            table.current_row = cpos.row;
            table.current_column = cpos.column;

            CellAreaRenderer car = table.cellAreaHandler.cellAreaRenderer;
            car.repaintRange(current_row,current_column,current_row,current_column);
            car.repaintRange(table.current_row,table.current_column,
                table.current_row,table.current_column);
        } else {
            //return the focus to the table
            FocusManager fm = table.getFocusManager();
            fm.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Returns 1 for Down, 2 for Up, 3 for Left and 4 for Right (Shift+Tab counts as Left, Tab as
     * Right), and -999 for a null event or any other key. The shift and control flags are reset on
     * every call and set only for Tab; keyPressed reads them straight afterwards.
     */
    protected int getDirectionFromKeyEvent(KeyEvent evt) {
        int direction = -999;

        if (evt == null) {
            return direction;
        }

        String key_label = "None";
        shiftDown = false;
        controlDown = false;

        switch (evt.getKeyCode()) {
        case KeyEvent.VK_TAB:
            if (evt.isControlDown()) {
                controlDown = true;
            }

            if (evt.isShiftDown()) {
                shiftDown = true;
                direction = 3;
                key_label = "Left";
            } else {
                direction = 4;
                key_label = "Right";
            }

            break;

        case KeyEvent.VK_LEFT:
            direction = 3;
            key_label = "Left";
            break;

        case KeyEvent.VK_RIGHT:
            direction = 4;
            key_label = "Right";
            break;

        case KeyEvent.VK_UP:
            direction = 2;
            key_label = "Up";
            break;

        case KeyEvent.VK_DOWN:
            direction = 1;
            key_label = "Down";
            break;

        }

        return direction;
    }

    /**
     * Default method.
     */
    public abstract void keyPressed(KeyEvent evt);

    /**
     * Default method.
     */
    public void keyReleased(KeyEvent evt) {
    }

    /**
     * Default method.
     */
    public void keyTyped(KeyEvent evt) {
    }

    /**
     * For internal use only.
     */
    public void traverseNext(JCCellPosition cpos, int direction) {
        Component next_comp = null;

        JCCellPosition pos = table.keyHandler.findTraversableCell(direction, cpos.row, cpos.column);

        // If no traversable cell lies in that direction, nothing happens.
        if (pos != null) {
            table.getEditTraverseHandler().traverse(pos.row, pos.column, false, null, direction, false);
        }
    }
}
