/*
 * Shows a PopupFieldEditor's component as the drop-down of a JCPopupField, in place of the usual
 * combo list. setPopupFieldEditor puts the editor component into this popup and registers a
 * listener whose commit hides the popup again. show copies the field's value into the editor and
 * sizes the editor to its preferred size. It then places the editor below the field through
 * computePopupBounds, which moves it left or above when it would leave the usable screen area.
 */
package com.klg.jclass.field.plaf;

import com.klg.jclass.field.JCPopupField;
import com.klg.jclass.field.validate.PopupFieldEditor;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.swing.JCPopupEvent;
import com.klg.jclass.util.swing.JCPopupListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

public class FieldPopup extends BasicComboPopup implements Serializable {

    /**
     * The hosted editor; it stays null until a non-null editor is set, and show does nothing while
     * it is null.
     */
    protected PopupFieldEditor popup = null;
    protected JCPopupField pf;
    protected PopupListener popupListener = null;

    public FieldPopup(JComboBox combo, PopupFieldEditor _popup) {
        super(combo);
        // Throws ClassCastException unless the combo is a JCPopupField; pf and comboBox are then
        // the same object.
        pf = (JCPopupField) combo;
        setPopupFieldEditor(_popup);
    }

    /**
     * A null editor is ignored and the current one is kept. Otherwise the old component is swapped
     * for the new one, a fresh listener makes a commit hide this popup, and focus requests are
     * switched off.
     */
    public void setPopupFieldEditor(PopupFieldEditor _popup) {
        if (_popup == null) {
            return;
        }
        if (popup != null) {
            remove(popup.getEditorComponent());
        }
        add(_popup.getEditorComponent());
        popup = _popup;

        popup.removePopupListener(popupListener);
        popupListener = new PopupListener();
        popup.addPopupListener(popupListener);

        // The flag is cleared on every nested component, not just the top one, so clicks anywhere
        // in the editor carry the same hint.
        setRequestFocusEnabledOnTree(popup.getEditorComponent(), false);
    }

    /**
     * Walks c and all of its descendants depth first; a null c does nothing, and nodes that are
     * not JComponents are walked but not set.
     */
    protected void setRequestFocusEnabledOnTree(Component c, boolean flag) {
        if (c == null) {
            return;
        }
        // Set the top component
        if (c instanceof JComponent) {
            ((JComponent) c).setRequestFocusEnabled(flag);
        }
        // Set its children
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                setRequestFocusEnabledOnTree(children[i], flag);
            }
        }

    }

    /**
     * Replaces the inherited setup and is reached from the BasicComboPopup constructor, so it runs
     * before pf and popup are assigned and must not use them.
     */
    protected void configurePopup() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorderPainted(true);
        setBorder(BorderFactory.createLineBorder(Color.black));
        setOpaque(false);
        setDoubleBuffered(true);
        setRequestFocusEnabled(false);
    }

    public void show() {
        if (popup == null || popup.getEditorComponent() == null) {
            return;
        }

        // pass the field's current value to the editor before showing the popup.
        Object oVal = pf.getValue();
        // A null field value is not pushed, so the editor keeps whatever value it last held.
        if (oVal != null) {
            popup.setValue(oVal);
        }

        Dimension container = comboBox.getSize();
        container.setSize(container.width, 200);
        JComponent comp = popup.getEditorComponent();
        comp.setSize(comp.getPreferredSize());
        // A y equal to the combo's height puts the popup's top just below the field, in comboBox
        // coordinates.
        Rectangle rect = computePopupBounds(0, comboBox.getBounds().height, comp.getWidth(), comp.getHeight());


        setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());

        show(comboBox, rect.x, rect.y);
    }

    protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Point location = new Point();
        // Screen (0,0) converted into comboBox coordinates is the negative of the combo's screen
        // position, which shifts the screen area into the same space as rect.
        SwingUtilities.convertPointFromScreen(location, comboBox);
        GraphicsConfiguration gc = comboBox.getGraphicsConfiguration();
        Rectangle bounds = GraphicsUtil.getScreenBounds(comboBox);
        // Screen insets are cut from the usable area only when a graphics configuration is
        // available.
        if (gc != null) {
            Insets insets = toolkit.getScreenInsets(gc);
            bounds.width -= (insets.left + insets.right);
            bounds.height -= (insets.top + insets.bottom);
            bounds.x += location.x + insets.left;
            bounds.y += location.y + insets.top;
        } else {
            bounds.x += location.x;
            bounds.y += location.y;
        }

        Rectangle rect = new Rectangle(px, py, pw, ph);
        if (isRectangleContainingRectangle(bounds, rect)) {
            return rect;
        }

        // first some insets\
        Insets insets2 = getInsets();

        // fit right
        if (!isRectangleContainingRectangleFitRight(bounds, rect)) {
            // Puts the right edge, plus this popup's border insets, on the area's right edge:
            // right edge 900, width 950, insets 1 and 1 give x = 0 + 900 − 952 = −52.
            rect.x += ((bounds.x + bounds.width) - (rect.width + insets2.left + insets2.right));
        }
        // fit left
        if (!isRectangleContainingRectangleFitLeft(bounds, rect)) {
            // isRectangleContainingRectangleFitLeft tests only bounds.x < 0, so this reset happens
            // whenever the area starts at or right of the combo's left edge.
            rect.x = bounds.x;
        }
        // fit bottom
        if (!isRectangleContainingRectangleFitDown(bounds, rect)) {
            // Flips the popup above the field: height 150 with insets 1 and 1 gives y = −152.
            rect.y = -(rect.height + insets2.top + insets2.bottom);
        }

        return rect;
    }

    /* rect A contains Rectangle B*/
    public final boolean isRectangleContainingRectangle(Rectangle a, Rectangle r) {
        // Inclusive on all four edges, so a rect touching the border still counts as inside.
        return r.x >= a.x && (r.x + r.width) <= (a.x + a.width) &&
            r.y >= a.y && (r.y + r.height) <= (a.y + a.height);
    }

    public final boolean isRectangleContainingRectangleFitLeft(Rectangle a, Rectangle r) {
        // Only a is examined; r is ignored.
        return (a.x < 0);
    }

    public final boolean isRectangleContainingRectangleFitRight(Rectangle a, Rectangle r) {
        // Strict, so a right edge exactly on the area's edge counts as not fitting.
        return ((r.x + r.width) < (a.x + a.width));
    }

    public final boolean isRectangleContainingRectangleFitDown(Rectangle a, Rectangle r) {
        // Checks only the vertical extent, inclusively.
        return r.y >= a.y && (r.y + r.height) <= (a.y + a.height);
    }

    public void hide() {
        super.hide();
    }

    class PopupListener implements JCPopupListener, Serializable {

        /**
			 * Hides this popup once a value has been committed.
			 */
        public void commit(JCPopupEvent ev) {
			hide();
        }
    }
}
