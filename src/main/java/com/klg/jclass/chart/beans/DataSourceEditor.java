package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.data.JCDefaultDataSource;
import com.klg.jclass.util.swing.beans.ListModelEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Property editor for picking the <code>dataSource</code> property.
 */
public class DataSourceEditor implements PropertyEditor {
    /**
     * {@link java.beans.PropertyChangeSupport} for this editor.
     */
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);
    /**
     * True when the value has no "ARRAY" substring. It decides which control the custom editor
     * enables and how getJavaInitializationString escapes the value.
     */
    private boolean isFile = false;
    /**
     * Target data source string.
     */
    protected String target = null;

    /**
     * Sets the property to be edited.
     */
    public void setValue(Object o) {
        // A null or empty value becomes the default data source string, and isFile is cleared
        // because that string is array data.
        if (o == null || o.equals("")) {
            JCDefaultDataSource defaultSource = new JCDefaultDataSource();
            String value = defaultSource.buildDataSourceString();
            target = new String(value);
            isFile = false;
        } else {
            target = (String) o;
            // see if the value is a file path or an array
            if (target.indexOf("ARRAY") < 0) {
                // Any non-empty value without "ARRAY" anywhere in it counts as a file path.
                isFile = true;
            } else {
                isFile = false;
            }
        }
    }

    /**
     * Returns the property being edited.
     * 
     * @return the data source string
     */
    public Object getValue() {
        return target;
    }

    /**
     * Says that this can be painted as a string.
     */
    public boolean isPaintable() {
        return true;
    }

    /**
     * Informs the PropertyEditor to be painted.
     */
    public void paintValue(Graphics gfx, Rectangle box) {
        String labelText = JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key163");
        if (labelText == null) {
            labelText = new String("");
        }
        gfx.setClip(box);
        FontMetrics fs = gfx.getFontMetrics();
        // Centers the text baseline vertically. For example, with box.height 20 and ascent 12, y
        // is 4 and the baseline is drawn at box.y + 16.
        int y = (box.height - fs.getAscent()) / 2;
        gfx.drawString(labelText, box.x, box.y + box.height - y);
    }

    /**
     * @return a text version of the property.
     */
    public String getAsText() {
        return target;
    }

    /**
     * setting the Value as text
     */
    public void setAsText(String s) {
        target = s;
        if (support != null) {
            // The old value is always null, so PropertyChangeSupport fires on every call, and the
            // event carries an empty property name.
            support.firePropertyChange("", null, getValue());
        }
    }

    /**
     * Returns the tags that are used.
     */
    public String[] getTags() {
        return null;
    }

    /**
     * Returns the custom editor.
     */
    public Component getCustomEditor() {
        final JPanel panel = new JPanel();
        final JPanel inner1 = new JPanel();
        final JPanel inner2 = new JPanel();
        final JScrollPane jsp = new JScrollPane();
        final JTextArea textArea;
        // In file mode the text area starts with the default data source text, not the path, so
        // switching to array mode has content to edit.
        if (isFile) {
            JCDefaultDataSource defaultSource = new JCDefaultDataSource();
            textArea = new JTextArea(defaultSource.buildDataSourceString());
        } else {
            textArea = new JTextArea(target);
        }

        final ButtonGroup butGroup = new ButtonGroup();
        final JCheckBox fileButton = new JCheckBox(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key171"), isFile);
        final JCheckBox dataButton = new JCheckBox(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key172"), !isFile);
        // The path field shows target only in file mode; in array mode it starts empty.
        final JTextField tf = new JTextField(isFile ? target : "", 30);
        butGroup.add(fileButton);
        butGroup.add(dataButton);

        panel.setLayout(new BorderLayout());
        inner1.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
        inner2.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
        inner1.add(dataButton);
        inner1.add(fileButton);
        inner2.add(new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key173") + ":"));
        inner2.add(tf);
        textArea.setEnabled(!isFile);
        tf.setEnabled(isFile);
        textArea.setSize(300, 150);
        // The viewport size is copied into a new Dimension, so the scroll pane does not share the
        // text area's object.
        jsp.setPreferredSize(new Dimension(textArea.getPreferredScrollableViewportSize()));
        jsp.getViewport().add(textArea);
        // Anonymous inner class to handle text area changes
        textArea.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent ce) {
                // Every caret move, even a plain cursor move with no edit, rewrites target and
                // fires a change.
                target = textArea.getText();
                // Notify that the value of the property has changed
                if (support != null) {
                    support.firePropertyChange("", null, getValue());
                }
            }
        });

        tf.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent ce) {
                target = tf.getText();
                // Notify that the value of the property has changed
                if (support != null) {
                    support.firePropertyChange("", null, getValue());
                }
            }
        });
        // This runs on deselection as well as selection. The final isFile and target depend on the
        // newly selected button's event arriving after the other button's.
        fileButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                tf.setEnabled(true);
                textArea.setEnabled(false);
                isFile = true;
                target = tf.getText();
                // Notify that the value of the property has changed
                if (support != null) {
                    support.firePropertyChange("", null, getValue());
                }
            }
        });

        dataButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                tf.setEnabled(false);
                textArea.setEnabled(true);
                isFile = false;
                target = textArea.getText();
                // Notify that the value of the property has changed
                if (support != null) {
                    support.firePropertyChange("", null, getValue());
                }
            }
        });
        // Add the whole thing together and return it
        panel.add(inner1, BorderLayout.NORTH);
        panel.add(jsp, BorderLayout.CENTER);
        panel.add(inner2, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * yes, this can support a custom editor.
     */
    public boolean supportsCustomEditor() {
        return true;
    }

    /**
     * @return a String representing the java initialization string depending on what type of dataSource it is.
     */
    public String getJavaInitializationString() {
        StringBuffer result = new StringBuffer();
        if (!isFile) {
            // control variable for the intialization string of the array data
            boolean foundData = false;
            // Delimiters are returned as tokens. Copying starts only at a token exactly equal to
            // "ARRAY"; newline tokens are dropped and spaces are kept. With no such token the
            // result is an empty quoted string.
            StringTokenizer valuesSt = new StringTokenizer(target, "\n ", true);
            while (valuesSt.hasMoreElements()) {
                String s = valuesSt.nextToken();
                if (s.compareTo("ARRAY") == 0) {
                    foundData = true;
                }
                if (foundData) {
                    // if a new line hasn't been encountered
                    if (s.compareTo("\n") != 0) {
                        result.append(ListModelEditor.escape(s));
                    }
                }
            }
           
        } else { // is a file
            // Each backslash is doubled and each quote escaped to form a Java literal, so
            // C:\data\x.dat becomes "C:\\data\\x.dat".
            StringTokenizer valuesSt = new StringTokenizer(target, "\\", true);
            while (valuesSt.hasMoreElements()) {
                String s = valuesSt.nextToken();
                result.append(ListModelEditor.escape(s));
            }
        }
        return "\"" + result + "\"";
    }

    /**
     * Adds a listener; the fired events have an empty property name.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        support.addPropertyChangeListener(pcl);
    }

    /**
     * Removes a property change listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        support.removePropertyChangeListener(pcl);
    }
}
