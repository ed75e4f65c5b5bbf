/*
 * Combines a text field with a vertical scrollbar whose arrows step the value, in one of two
 * modes: plain integers, or an index into a fixed string array whose entry is shown as text. The
 * value field holds the last accepted number, and the private setValue keeps the scrollbar and
 * text in step with it, clamping to minValue and maxValue. Callers attach their own listeners to
 * getTextField and getScrollBar, and setting the scrollbar here fires their adjustment listeners.
 */
package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class JSpinBox extends JPanel {
    private JTextField  textField = null;
    private JScrollBar  scrollBar = null;
    /**
     * Inclusive bounds for value; maxValue is the highest value the user can reach, and the
     * scrollbar maximum sits extent above it.
     */
    private int         minValue  = 0;
    private int         maxValue  = Integer.MAX_VALUE;
    private int         value     = 0;
    /**
     * A JScrollBar value can reach at most maximum minus extent, which is why the maximum is set
     * extent above maxValue.
     */
    private int         extent    = 1;
    private String[]    strings   = null;
    private boolean     isStringsSpin = false;


    public JSpinBox() {
        this(0);
    }


    public JSpinBox(int value) {
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        // text field value
        this.value = value;
        textField = new JTextField("", 5);
        textField.setText(String.valueOf(value));
        textField.setMinimumSize(textField.getPreferredSize());
        this.add(textField);

        // scrollbar
        scrollBar = new JScrollBar(JScrollBar.VERTICAL, value, extent, minValue, maxValue);
        scrollBar.setPreferredSize(new Dimension(20, 25));
        // reverse scroll direction
        scrollBar.setUnitIncrement(-1);
        this.add(scrollBar);
    }


    public JSpinBox(String[] strvals) {
        strings = strvals;
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        // text field value
        value = 0;
        textField = new JTextField("", 10);
        // Value 0 shows the first string, so strvals needs at least one entry.
        textField.setText(strings[value]);
        textField.setMinimumSize(textField.getPreferredSize());
        this.add(textField);

        // scrollbar
        scrollBar = new JScrollBar(JScrollBar.VERTICAL, value, 1, 0, strings.length);
        minValue = 0;
        maxValue = strings.length - 1;
        scrollBar.setPreferredSize(new Dimension(20, 25));
        // reverse scroll direction
        scrollBar.setUnitIncrement(-1);
        this.add(scrollBar);
        isStringsSpin = true;
    }


    public JScrollBar getScrollBar() {
        return scrollBar;
    }


    public JTextField getTextField() {
        return textField;
    }


    public void setIntValue(int value) {
        setValue(value);
    }


    public void setTextValue(String value) {
        try {
            // In strings mode the text must match an entry exactly, case included, and no match
            // (-1) is handled as a format error.
            int val = isStringsSpin ? getStringIndex(value) : Integer.valueOf(value).intValue();
            if (isStringsSpin && val == -1)
                throw new NumberFormatException();
            setValue(val);
        }
        catch (NumberFormatException nfe) {
            // On bad input the field and scrollbar return to the last accepted value; typing abc
            // while 12 is held shows 12 again.
            if (!isStringsSpin)
                textField.setText(String.valueOf(this.value));
            else
                textField.setText(strings[this.value]);
            scrollBar.setValue(this.value);
        }
    }


    public int getIntValue() {
        return value;
    }


    public String getTextValue() {
        return textField.getText();
    }


    public void setMaximum(int value) {
        maxValue = value;
        // Integer.MAX_VALUE is left as is because adding extent would overflow to a negative
        // number; setMaximum(36) sets the scrollbar maximum to 37, whose top position is 36.
        if (maxValue != Integer.MAX_VALUE)
            scrollBar.setMaximum(maxValue + extent);
        else
            scrollBar.setMaximum(maxValue);
        // A current value above the new maximum is clamped and shown again.
        if (maxValue < this.value) {
            this.value = maxValue;
            setIntValue(this.value);
        }
    }


    public int getMaximum() {
        return maxValue;
    }


    public void setMinimum(int value) {
        minValue = value;
        scrollBar.setMinimum(minValue);
        if (this.value < minValue) {
            this.value = minValue;
            setIntValue(this.value);
        }
    }


    public int getMinimum() {
        return minValue;
    }


    /**
     * Only the text field is recolored; the check covers calls made during construction, before
     * the field exists.
     */
    public void setBackground(Color c) {
        if (textField != null)
            textField.setBackground(c);
    }


    // private utility methods

    private void setValue(int val) {
        // Out-of-range input shows the nearer bound in the field and scrollbar but leaves value as
        // it was: with bounds 8 to 36, 40 displays 36 while getIntValue still returns the earlier
        // value.
        if (val >= minValue && val <= maxValue) {
            value = val;
            scrollBar.setValue(value);
            if (!isStringsSpin)
                textField.setText(String.valueOf(value));
            else
                textField.setText(strings[value]);
        }
        else if (val < minValue) {
            scrollBar.setValue(minValue);
            if (!isStringsSpin)
                textField.setText(String.valueOf(minValue));
            else
                textField.setText(strings[minValue]);
        }
        else {
            scrollBar.setValue(maxValue);
            if (!isStringsSpin)
                textField.setText(String.valueOf(maxValue));
            else
                textField.setText(strings[maxValue]);
        }
    }


    /**
     * Returns the index of the first exact match, or -1 if none.
     */
    private int getStringIndex(String name) {
        int index = -1;
        for (int i=0; i<strings.length; i++) {
            if (name.compareTo(strings[i]) == 0) {
                index = i;
                break;
            }
        }
        return index;
    }
}
