package com.klg.jclass.util.swing;

import java.awt.Font;
import java.util.EventObject;

/** A change of the font of a font chooser: the font before and after it. */
public class JCFontEvent extends EventObject {
    protected Font oldFont;
    protected Font newFont;

    public JCFontEvent(Object source, Font oldFont, Font newFont) {
        super(source);
        this.oldFont = oldFont;
        this.newFont = newFont;
    }

    public Font getOldFont() {
        return oldFont;
    }

    public Font getNewFont() {
        return newFont;
    }

    /**
     * Lets a fontChanging listener replace the font that is about to be set. The old font has no
     * setter and keeps its constructor value.
     */
    public void setNewFont(Font newFont) {
        this.newFont = newFont;
    }
}
