package com.klg.jclass.util.swing;

import java.util.EventListener;

/** Told by a font chooser when its font is about to change and when it has changed. */
public interface JCFontListener extends EventListener {
    /** The font is about to change; a listener may still change the event's new font. */
    void fontChanging(JCFontEvent e);

    /**
     * Called after the change, with the fonts before and after it.
     */
    void fontChanged(JCFontEvent e);
}
