package com.klg.jclass.page.awt;

import com.klg.jclass.page.FontBase;

import java.awt.Font;

/** A font of the AWT 1.1 printer: the name, style and size it prints with, and the font it stands for. */
public class Font11 extends FontBase {
    protected Font font;

    public Font11(String name, int style, int size, Font font) {
        super(name, style, size);
        // The AWT font is kept so Graphics2D11 can give the print Graphics a font it understands,
        // not this wrapper.
        this.font = font;
    }

    /** The font this one was made from. */
    public Font getFont() {
        return font;
    }
}
