/*
 * Swing editor kit for SMI text: it creates SmiDocument instances and uses one lazily built
 * SmiContext as both style holder and view factory. Clones share that context, so style changes
 * made through one kit reach views made by the other.
 */
package com.taldatec.common.smi.editor;

import java.awt.Color;

import javax.swing.JTextArea;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;

public class SmiEditorKit extends DefaultEditorKit {
    static final long serialVersionUID = 4361729396196298004L;

    SmiContext preferences;

    public SmiEditorKit() {
        super();
    }

    /**
     * The foreground counts only on the first call; later calls return the existing context.
     */
    public SmiContext getStylePreferences(Color foreground) {
        if (preferences == null) {
            preferences = new SmiContext(foreground);
        }
        return preferences;
    }

    public void setStylePreferences(SmiContext prefs) {
        preferences = prefs;
    }

    public String getContentType() {
        return "text/smi";
    }

    public Object clone() {
        SmiEditorKit kit = new SmiEditorKit();
        kit.preferences = this.preferences;
        return kit;
    }

    public Document createDefaultDocument() {
        return new SmiDocument();
    }

    public final ViewFactory getViewFactory() {
        return getStylePreferences(new JTextArea().getForeground());
    }
}
