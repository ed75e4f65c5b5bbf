/*
 * Binds a value model to a text field, or to a label's text, through a validator. Typing marks the
 * state EDITED through TextListener. Enter or a permanent focus loss calls commitEdit, which
 * parses the text and either stores it through setValue or applies the JCInvalidInfo policy, which
 * may set STATE_INVALID and its colours. Every model change, made here or elsewhere, reaches
 * showValue through ModelListener, which writes the formatted text with settingText raised so the
 * write is not taken for typing. Value listeners are recorded here as well as on the model, so
 * setValueModel can move them to a new model.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.AbstractValidator;
import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;
import com.klg.jclass.util.value.MutableValueModel;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import javax.swing.AbstractListModel;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The engine of the field components: keeps the value in a value model and shows it as
 * text in the component's text field. Typed text becomes the value when editing is committed
 * (Enter or focus lost) and the validator accepts it; refused text is handled as the
 * JCInvalidInfo says. As a list model it offers the validator's pick list.
 */
public class Field extends AbstractListModel implements Serializable {
    /**
     * UNDEFINED lasts until the first setStateValid. EDITED follows typing. INVALID follows a
     * refused commit when the policy is none of the restore or clear ones.
     */
    public static final int STATE_UNDEFINED = 0;
    public static final int STATE_VALID = 1;
    public static final int STATE_EDITED = 2;
    public static final int STATE_INVALID = 3;

    protected JComponent component;
    protected JTextField text;
    protected JCValidator validator;
    protected JCValueModel valueModel;
    protected JCInvalidInfo invalidInfo = new JCInvalidInfo();
    protected int state = STATE_UNDEFINED;
    protected boolean selectOnEnter = false;
    protected Class type = Object.class;
    protected PropertyChangeSupport changes;
    /**
     * Recorded apart from the model so setValueModel can register these listeners on a new model.
     */
    protected JCListenerList valueListeners;
    /** Set while the component changes its own colours for the invalid state. */
    boolean internalBackgroundChange = false;
    boolean internalForegroundChange = false;
    /** The colours the component shows while its value is valid. */
    Color validBackground;
    Color validForeground;
    /** Set while the field writes the text itself, so it is not taken as typing. */
    protected boolean settingText = false;
    protected boolean autoCompleteMode = false;
    /**
     * One fixed instance, so it can be removed from the old model when the model is replaced.
     */
    protected final ModelListener modelListener = new ModelListener();

    public Field(JCSpinField spin, JCValidator validator) {
        // The spin field's inner text field is edited, while the spin field itself is the
        // component and the source of property events.
        this(spin, spin.text, validator);
    }

    public Field(JCComboField combo, JCValidator validator) {
        this(combo, combo.text, validator);
    }

    public Field(JCTextField field, JCValidator validator) {
        this(field, field, validator);
    }

    /** A label field shows the value as its text and has no text to edit. */
    public Field(JCLabelField label, JCValidator validator) {
        // showValue writes to the label instead, and commitEdit returns at once.
        this(label, null, validator);
    }

    protected Field(JComponent component, JTextField text, JCValidator validator) {
        this.component = component;
        this.text = text;
        this.changes = new PropertyChangeSupport(component);
        // These colours are what setState restores on leaving STATE_INVALID; colours set on the
        // component later are not captured.
        this.validBackground = text != null ? text.getBackground() : component.getBackground();
        this.validForeground = text != null ? text.getForeground() : component.getForeground();
        this.validator = validator;
        // Runs while valueModel is still null, so nothing is unregistered; it attaches
        // modelListener and shows the initial null value.
        setValueModel(new MutableValueModel(Object.class, null));
        if (text != null) {
            TextListener l = new TextListener();
            // Document edits mark the state EDITED; Enter and a permanent focus loss commit the
            // text.
            text.getDocument().addDocumentListener(l);
            text.addFocusListener(l);
            text.addActionListener(l);
        }
    }

    // ---------------------------------------------------------------- value

    public Object getValue() {
        return valueModel.getValue();
    }

    /** Sets the value if the validator accepts it and shows it. */
    public void setValue(Object value) {
        // A refused value is dropped silently: no beep, no state change and no event, unlike the
        // invalid handling in commitEdit.
        if (validator != null && !validator.validate(value)) {
            return;
        }
        Object old = valueModel.getValue();
        valueModel.setValue(value);
        showValue();
        setStateValid();
        // The new value is read back from the model, so the event reports what the model holds.
        changes.firePropertyChange("value", old, valueModel.getValue());
    }

    public JCValueModel getValueModel() {
        return valueModel;
    }

    public void setValueModel(JCValueModel model) {
        // A null model or the current model is ignored. Otherwise modelListener and every recorded
        // value listener move from the old model to the new one.
        if (model == null || model == valueModel) {
            return;
        }
        if (valueModel != null) {
            valueModel.removeValueListener(modelListener);
            for (Enumeration e = JCListenerList.elements(valueListeners); e.hasMoreElements();) {
                valueModel.removeValueListener((JCValueListener) e.nextElement());
            }
        }
        valueModel = model;
        model.addValueListener(modelListener);
        for (Enumeration e = JCListenerList.elements(valueListeners); e.hasMoreElements();) {
            model.addValueListener((JCValueListener) e.nextElement());
        }
        // A model typed more narrowly than Object sets the field's class, which can also create a
        // default validator.
        if (model.getValueClass() != null && model.getValueClass() != Object.class) {
            setClass(model.getValueClass());
        }
        showValue();
    }

    public void addValueListener(JCValueListener l) {
        // valueListeners records the listener for later model swaps; the model is what notifies
        // it.
        valueListeners = JCListenerList.add(valueListeners, l);
        valueModel.addValueListener(l);
    }

    public void removeValueListener(JCValueListener l) {
        valueListeners = JCListenerList.remove(valueListeners, l);
        valueModel.removeValueListener(l);
    }

    /** The class of the values; without a validator one for the class is chosen. */
    public void setClass(Class type) {
        if (type == null) {
            return;
        }
        this.type = type;
        if (valueModel instanceof MutableValueModel) {
            ((MutableValueModel) valueModel).setValueClass(type);
        }
        if (validator == null) {
            // A validator is made only when none exists: Integer gets JCIntegerValidator and every
            // other class gets TextValidator. An existing validator is kept even if it suits
            // another class.
            validator = type == Integer.class ? new JCIntegerValidator() : new TextValidator(type);
        }
    }

    public JCValidator getValidator() {
        return validator;
    }

    public void setValidator(JCValidator validator) {
        this.validator = validator;
        // Redisplays so the text uses the new validator's format.
        showValue();
    }

    public JCInvalidInfo getInvalidInfo() {
        return invalidInfo;
    }

    public void setInvalidInfo(JCInvalidInfo info) {
        // null installs a new default JCInvalidInfo, so commitEdit and setState always have one to
        // read.
        invalidInfo = info == null ? new JCInvalidInfo() : info;
    }

    public DataProperties getDataProperties() {
        return new DataProperties(validator, valueModel, invalidInfo);
    }

    public void setDataProperties(DataProperties properties) {
        if (properties == null) {
            return;
        }
        // Null parts keep the current ones. The model is applied last, and its setClass creates a
        // validator only if none exists by then.
        if (properties.getValidator() != null) {
            validator = properties.getValidator();
        }
        if (properties.getInvalidInfo() != null) {
            setInvalidInfo(properties.getInvalidInfo());
        }
        if (properties.getValueModel() != null) {
            setValueModel(properties.getValueModel());
        }
        // The value is always redisplayed and any EDITED or INVALID state cleared, even if only
        // the validator changed.
        showValue();
        setStateValid();
    }

    public boolean getSelectOnEnter() {
        return selectOnEnter;
    }

    public void setSelectOnEnter(boolean b) {
        selectOnEnter = b;
    }

    public int getState() {
        return state;
    }

    /** The value is valid: the component shows its normal colours. */
    public void setStateValid() {
        setState(STATE_VALID);
    }

    protected void setState(int newState) {
        // An unchanged state gives no colour change and no event.
        if (state == newState) {
            return;
        }
        int old = state;
        state = newState;
        // Colours go to the text field if there is one, else to the component itself, as for a
        // label field.
        JComponent c = text != null ? text : component;
        // The flags are raised around the colour setters and reset in finally, even if a setter
        // throws, so only these changes are marked as the field's own.
        internalBackgroundChange = true;
        internalForegroundChange = true;
        try {
            if (newState == STATE_INVALID) {
                c.setBackground(invalidInfo.getInvalidBackground());
                c.setForeground(invalidInfo.getInvalidForeground());
            } else if (old == STATE_INVALID) {
                c.setBackground(validBackground);
                c.setForeground(validForeground);
            }
        } finally {
            internalBackgroundChange = false;
            internalForegroundChange = false;
        }
        changes.firePropertyChange("state", old, newState);
    }

    /** Makes the typed text the value, if the validator accepts it. */
    public void commitEdit() {
        // Works only with a text field, in state EDITED or INVALID, and with a validator.
        // Otherwise it does nothing, so Enter on unedited text changes nothing.
        if (text == null || state != STATE_EDITED && state != STATE_INVALID || validator == null) {
            return;
        }
        Object v = validator.parse(text.getText());
        // A null parse counts as a value only for blank text. Example with TextValidator for
        // Double: " 1.5" parses to 1.5 and is stored. "x" makes the constructor throw, so parse
        // gives null; the text is not blank, so the invalid handling below runs. "" also gives
        // null but is blank, and validate(null) is true, so null is stored.
        if (v != null || text.getText().trim().length() == 0) {
            if (validator.validate(v)) {
                setValue(v);
                return;
            }
        }
        if (invalidInfo.isBeepOnInvalid()) {
            Toolkit.getDefaultToolkit().beep();
        }
        // RESTORE_PREVIOUS shows the old value again. RESTORE_DEFAULT goes through setValue, so
        // the default must pass the validator to be stored. CLEAR_FIELD writes null straight to
        // the model, bypassing the validator. Any other policy keeps the typed text and enters
        // STATE_INVALID.
        switch (invalidInfo.getInvalidPolicy()) {
            case JCInvalidInfo.RESTORE_PREVIOUS:
                showValue();
                setStateValid();
                break;
            case JCInvalidInfo.RESTORE_DEFAULT:
                setValue(validator.getDefaultValue());
                break;
            case JCInvalidInfo.CLEAR_FIELD:
                valueModel.setValue(null);
                showValue();
                setStateValid();
                break;
            default:
                setState(STATE_INVALID);
        }
    }

    /** Shows the value as text. */
    protected void showValue() {
        // Only a label field works without a text field; any other component without one has
        // nothing to show.
        if (text == null && !(component instanceof JCLabelField)) {
            return;
        }
        Object v = valueModel.getValue();
        // Without a validator, null shows as empty text and other values through toString.
        String s = validator != null ? validator.format(v) : v == null ? "" : v.toString();
        // Raised so TextListener ignores the document events this write causes and the state does
        // not become EDITED.
        settingText = true;
        try {
            if (text == null) {
                ((JCLabelField) component).setText(s);
            } else if (!s.equals(text.getText())) {
                text.setText(s);
            }
        } finally {
            settingText = false;
        }
        component.repaint();
    }

    public void addNotify() {
        showValue();
    }

    /** Whether the component's text may change now: only while the field shows its value. */
    public boolean getAllowTextChange() {
        return settingText;
    }

    public void turnOffAutoCompleteMode() {
        autoCompleteMode = false;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    // ---------------------------------------------------------------- pick list

    public int getSize() {
        // Without a validator or pick list the list is empty. Otherwise the size and elements are
        // read from the pick list on each call.
        return validator == null || validator.getPickList() == null ? 0 : validator.getPickList().getSize();
    }

    public Object getElementAt(int index) {
        return validator == null || validator.getPickList() == null ? null : validator.getPickList().getElementAt(index);
    }

    public void fireContentsChanged(Object source, int index0, int index1) {
        // Made public so code outside the class can tell list views that the pick list changed.
        super.fireContentsChanged(source, index0, index1);
    }

    // ---------------------------------------------------------------- listeners

    protected class TextListener implements DocumentListener, FocusListener, ActionListener, Serializable {
        void typed() {
            // Document events from showValue are ignored, and only the first keystroke changes the
            // state, so "state" fires once per edit.
            if (!settingText && state != STATE_EDITED) {
                setState(STATE_EDITED);
            }
        }

        public void insertUpdate(DocumentEvent e) {
            typed();
        }

        public void removeUpdate(DocumentEvent e) {
            typed();
        }

        /**
         * Attribute changes leave the text as it is, so they do not count as typing.
         */
        public void changedUpdate(DocumentEvent e) {
        }

        public void focusGained(FocusEvent e) {
        }

        public void focusLost(FocusEvent e) {
            // A temporary loss, such as window deactivation, keeps the edit open; only a permanent
            // loss commits.
            if (!e.isTemporary()) {
                commitEdit();
            }
        }

        public void actionPerformed(ActionEvent e) {
            // Enter commits first, then selects all the text when selectOnEnter is set, so the
            // next keystroke replaces it.
            commitEdit();
            if (selectOnEnter) {
                text.selectAll();
            }
        }
    }

    /** Shows values set on the model from elsewhere. */
    protected class ModelListener implements JCValueListener, Serializable {
        public void valueChanging(JCValueEvent e) {
        }

        public void valueChanged(JCValueEvent e) {
            // Only redisplays and leaves the state as it is. A change made elsewhere during
            // editing replaces the typed text while the state stays EDITED.
            showValue();
        }
    }

    /** Accepts any text; values of other classes are made by their String constructor. */
    static class TextValidator extends AbstractValidator {
        Class type;

        TextValidator(Class type) {
            this.type = type;
            // allowNull is set to true, and validate below also accepts null directly.
            allowNull = true;
        }

        public Object parse(String s) {
            // For String, Object or no class, the text is returned unchanged and untrimmed.
            if (type == null || type == String.class || type == Object.class) {
                return s;
            }
            try {
                Constructor c = type.getConstructor(String.class);
                // Other classes need a public constructor taking a String, and the text is trimmed
                // first. Any failure to look up or run it, such as NumberFormatException, gives
                // null, which commitEdit treats as unparsable unless the text is blank.
                return c.newInstance(s.trim());
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }

        public boolean validate(Object value) {
            // Accepts null, any instance of the class, or any value found in the pick list.
            return value == null || type == null || type.isInstance(value)
                || pickList != null && pickIndex(value) >= 0;
        }

        public Object spinUp(Object value) {
            Object o = spinPickList(value, 1);
            // When the pick list yields nothing, the value stays as it is.
            return o != null ? o : value;
        }

        public Object spinDown(Object value) {
            Object o = spinPickList(value, -1);
            return o != null ? o : value;
        }

        public int calculateSpinability(Object value) {
            if (pickList == null || pickList.getSize() == 0) {
                return 0;
            }
            int i = pickIndex(value);
            // Bit 1 is set while the index is before the last entry, and bit 2 while it is not the
            // first. Example with three entries: index 0 gives 1, index 1 gives 3, index 2 gives
            // 2, and a negative index gives 3.
            return (i < pickList.getSize() - 1 ? 1 : 0) | (i != 0 ? 2 : 0);
        }
    }
}
