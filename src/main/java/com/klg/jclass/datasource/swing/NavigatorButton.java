package com.klg.jclass.datasource.swing;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * One button of DSdbJNavigator. The type picks its glyph: 0 first, 1 previous, 2 insert,
 * 3 delete, 4 next, 5 last, 6 pop-up menu.
 */
public class NavigatorButton extends JButton {

    protected static final String[] glyphs = { "|<", "<", "+", "-", ">", ">|", "..." };

    protected int type;

    public NavigatorButton(int type) {
        // type must be 0 to 6. Any other value throws ArrayIndexOutOfBoundsException here.
        super(glyphs[type]);
        this.type = type;
        setMargin(new Insets(0, 0, 0, 0));
        setFocusPainted(false);
    }

    public int getType() {
        return type;
    }

    public Dimension getPreferredSize() {
        // Always 20 by 20 pixels, whatever the glyph or font.
        return new Dimension(20, 20);
    }
}
