package com.klg.jclass.beans;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Display a message indicating the component has limited functionality.
 * The default text displayed is:
 * <pre>
 * Some features are disabled</pre>
 */
public class LimitComponent
  extends JPanel
{
    public LimitComponent() {
        this(new String("Some features are disabled"));
    }

    /**
     * Displays 'Lite Version' on the default JLabel, and the specified
     * <i>text</i> on the other. 
     * @param text Text to be displayed.
     */
    public LimitComponent(String text) {
	// The first label is always "Lite Version - ", with the given text after it.
	setLayout(new FlowLayout());
	setBackground(Color.yellow);
	add(new JLabel("Lite Version - ",JLabel.CENTER));
	add(new JLabel(text,JLabel.CENTER));
    }

    /**
     * Displays the text in the location specified.
     * @param northText text to display near the <i>north border</i>.
     * @param southText text to display near the <i>south border</i>.
     * @param vertical should the text be displayed vertically?
     */
    public LimitComponent(String northText, String southText, boolean vertical) {
        setBackground(Color.yellow);
        // Vertical places the two texts at the north and south edges; otherwise they sit side by
        // side in a flow.
        if (vertical) {
            setLayout(new BorderLayout(2,1));
            add(BorderLayout.NORTH,new JLabel(northText,JLabel.CENTER));
            add(BorderLayout.SOUTH,new JLabel(southText,JLabel.CENTER));
        } else {
            setLayout(new FlowLayout());
            add(new JLabel(northText,JLabel.CENTER));
            add(new JLabel(southText,JLabel.CENTER));
        }
    }
}
