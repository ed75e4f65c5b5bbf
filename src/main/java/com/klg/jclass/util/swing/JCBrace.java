/*
 * Provides empty spacer components whose minimum, preferred and maximum sizes all equal one fixed
 * size.
 */
package com.klg.jclass.util.swing;

import java.awt.Dimension;
import javax.swing.JComponent;

/** An invisible component of fixed size that keeps components apart. */
public class JCBrace extends JComponent {
    public JCBrace(Dimension size) {
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
    }

    public static JCBrace createHorizontalBrace(int width) {
        // A height of zero lets a horizontal brace add width only.
        return new JCBrace(new Dimension(width, 0));
    }

    public static JCBrace createVerticalBrace(int height) {
        return new JCBrace(new Dimension(0, height));
    }
}
