/*
 * A JTextArea bound to one field of a data source row: the nested binding pushes the field value
 * into the text through refreshCell, and edits go back through convertAndSaveItem when focus is
 * lost, when Ctrl+Enter is pressed, or when the binding calls saveCell. While no data is
 * available, it paints a fixed placeholder string instead of the text and sizes itself to fit that
 * string.
 */
package com.klg.jclass.datasource.swing;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;

public class DSdbJTextArea extends JTextArea implements FocusListener, KeyListener {

    FieldDataBinding fieldBinding;

    // guards against re-entrant focusLost handling
    private boolean focusRequested = false;

    protected static final String nullDatabindingText = "DSdbJTextArea";

    protected int textMargin = 2;


    public DSdbJTextArea() {
        super("");
        fieldBinding = new FieldDataBinding();
        addFocusListener(this);
        addKeyListener(this);
    }

    public DSdbJTextArea(DataModel model, MetaDataModel metaModel, String field) {
        // this() must run first so that fieldBinding and the listeners exist before setDataBinding
        // uses the binding.
        this();
        setDataBinding(model, metaModel, field);
    }

    public DSdbJTextArea(BindingModel bindingModel, String field) {
        this();
        setDataBinding(bindingModel, field);
    }

    public void setDataBinding(DataModel model, MetaDataModel metaModel, String field) {
        // A null metaModel binds to the root table of model; a null model clears the binding.
        fieldBinding.setDataBinding(model, metaModel, field);
    }

    public void setDataBinding(DataModel model, String field) {
        fieldBinding.setDataBinding(model, field);
    }

    public void setDataBinding(String field) {
        fieldBinding.setDataBinding(field);
    }

    public void setDataBinding(BindingModel bindingModel, String field) {
        fieldBinding.setDataBinding(bindingModel, field);
    }

    public String getDataBinding() {
        return fieldBinding.getDataBinding();
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        // The flag is set before saving and cleared afterwards, so a focusLost that arrives while
        // convertAndSaveItem is still running returns without saving a second time.
        if (focusRequested) {
            return;
        }
        focusRequested = true;

        fieldBinding.convertAndSaveItem(getText());

        focusRequested = false;
    }

    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        boolean isControlDown = e.isControlDown();
        // Only Ctrl+Enter saves here, letting the user store the current text without leaving the
        // field; other keys are left to the text area.
        if (keyCode == KeyEvent.VK_ENTER && isControlDown) {
            fieldBinding.convertAndSaveItem(getText());
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }


    public void paint(Graphics g) {
        if (fieldBinding.isDataAvailable()) {
            super.paint(g);
        } else {
            FontMetrics fm = g.getFontMetrics();
            Rectangle clipR = g.getClipBounds();
            Dimension host = getPreferredSize();
            // Centers the placeholder in the clip bounds by adding half the spare space to the
            // margin; for example, a clip 100 wide with a preferred width of 80 gives x = 2 + 10 =
            // 12. y adds leading and ascent so the baseline sits below the top margin.
            int x = textMargin + (clipR.width - host.width) / 2;
            int y = textMargin + fm.getLeading() + fm.getAscent() + (clipR.height - host.height) / 2;
            g.drawString(nullDatabindingText, x, y);
        }
    }


    public Dimension getPreferredSize() {
        Dimension result = super.getPreferredSize();
        // When unbound, the size fits the placeholder plus textMargin on each side; for example, a
        // string width of 90 gives a width of 94.
        if (!fieldBinding.isDataAvailable()) {
            FontMetrics fm = getFontMetrics(getFont());
            result = new Dimension(fm.stringWidth(nullDatabindingText) + 2 * textMargin,
                                   fm.getHeight() + 2 * textMargin);
        }
        return result;
    }


    public Dimension getMinimumSize() {
        // Minimum equals preferred, so layouts cannot shrink the area below its text or
        // placeholder size.
        return getPreferredSize();
    }

    class FieldDataBinding extends com.klg.jclass.datasource.util.FieldDataBinding {

        public FieldDataBinding() {
            super(DSdbJTextArea.this);
        }

        protected void refreshCell(Object o) {
            // A null value is shown as empty text rather than the string "null".
            if (o != null && o.toString() != null) {
                DSdbJTextArea.this.setText(o.toString());
            } else {
                DSdbJTextArea.this.setText("");
            }
        }

        protected boolean saveCell() {
            convertAndSaveItem(DSdbJTextArea.this.getText());
            // Returns true after the save call; the outcome of convertAndSaveItem is not
            // consulted.
            return true;
        }
    }
}
