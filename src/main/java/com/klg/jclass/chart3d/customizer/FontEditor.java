/*
 * Abstract editor that binds a font chooser pane to the font of a component the subclass supplies.
 * refreshEditor loads the component's font into the chooser, and fontChanged applies the chooser's
 * final choice back to the component. Intermediate fontChanging events are ignored.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.util.swing.JCFontChooserPane;
import com.klg.jclass.util.swing.JCFontEvent;
import com.klg.jclass.util.swing.JCFontListener;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class FontEditor
    extends Chart3dPropertyEditor
    implements JCFontListener {

    private boolean refreshing = false;
    private JComponent content;
    private JCFontChooserPane fontChooser;


    public FontEditor(String nameKey) {
        super(nameKey);
    }

    public java.awt.Component getEditor() {
        if(content == null) {
            fontChooser = getFontChooser();

            fontChooser.addJCFontListener(this);

            content = new JPanel();
            content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
            content.add(fontChooser);
        }
        return content;
    }

    /**
     * getEditor must run first, because content is null until then. Each call inserts at the top
     * with a 5-pixel strut below it, so the last component added ends up first.
     */
    protected void addEditorComponent(JComponent comp) {
        content.add(comp, 0);
        content.add(Box.createVerticalStrut(5), 1);
    }

    public void finalizeEditor() {
        if (content != null) {
            fontChooser.removeJCFontListener(this);
            fontChooser = null;
            content = null;
        }
    }

    /**
     * Loads the font with refreshing set, so the chooser's resulting events are not applied back.
     */
    public void refreshEditor() {
        if (content != null) {
            refreshing = true;
            fontChooser.setSelectedFont(getFontComponent().getFont());
            refreshing = false;
        }
    }


    public void fontChanging(JCFontEvent evt) {}

    /**
     * Skipped during a refresh and after finalizeEditor.
     */
    public void fontChanged(JCFontEvent evt) {
        if (refreshing) {
          return;
       }

       if (content == null) {
          return;
       }

       JComponent actualComp = getFontComponent();
       actualComp.setFont(evt.getFont());
    }




    public abstract JComponent getFontComponent();
}
