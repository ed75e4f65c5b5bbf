package com.klg.jclass.field.validate;

import com.klg.jclass.util.swing.JCPopupListener;
import java.util.Locale;
import javax.swing.JComponent;

/**
 * The editor a popup field shows in its popup: it is given the field's value, and tells its
 * popup listeners when the user commits a new one.
 */
public interface PopupFieldEditor {
    /**
     * The component placed inside the popup.
     */
    public JComponent getEditorComponent();

    /**
     * Gives the editor the field's current value before it is shown.
     */
    public void setValue(Object value);

    public void addPopupListener(JCPopupListener l);

    public void removePopupListener(JCPopupListener l);

    public void setLocale(Locale locale);
}
