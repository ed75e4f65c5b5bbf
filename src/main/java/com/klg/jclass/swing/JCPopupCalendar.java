package com.klg.jclass.swing;

import com.klg.jclass.swing.plaf.CalendarPopupUI;
import com.klg.jclass.swing.plaf.MetalCalendarPopupUI;
import com.klg.jclass.swing.plaf.MotifCalendarPopupUI;
import com.klg.jclass.swing.plaf.WindowsCalendarPopupUI;
import com.klg.jclass.swing.resources.LocaleBundle;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.calendar.JCDateChooser;
import com.klg.jclass.util.swing.JCCheckBoxList;
import com.klg.jclass.util.swing.JCExitFrame;
import com.klg.jclass.util.swing.JCPopupListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * JCPopupCalendar is a date-selection component which combines a text edit
 * box and a calendar popup for entering dates or date-time combinations.
 * <p>
 * The default editor is a JFormattedTextField using a DateFormatter, so
 * only properly-formatted dates within the minimum and maximum can be
 * entered.
 * <p>
 * The default renderer formats the Date it receives with the default
 * format for the calendar type and locale of the component.
 * <p>
 * The underlying model for JCPopupCalendar is a javax.swing.DefaultComboBoxModel
 * that contains but one element, the selected java.util.Date.  The editor
 * and renderer both use this data to draw the necessary editing and display
 * information.  JCPopupCalendar listens for changes in the editor's
 * text field to keep the model and the calendar popup in sync with it.
 *
 * @see JCPopupCalendarEditor
 * @see javax.swing.JFormattedTextField
 * @see java.util.Date
 */

public class JCPopupCalendar extends JComboBox implements KeyListener, PropertyChangeListener, DocumentListener, FocusListener {

    public static final int DATE_TIME = 1;	//1:Date and Time
    public static final int DATE = 2; 	    //2:Date alone

	/*
	 * Wraps a possibly-null Calendar so it can be used as a Comparable
	 * minimum or maximum for the editor's DateFormatter.  A null value
	 * means there is no limit.
	 */
    protected class Bounds implements Comparable<Date>, Serializable {
        protected Calendar value = null;

        public Bounds() {
        }

        public Bounds(Calendar value) {
            this.value = value;
        }
        
        public Calendar getValue() {
            return this.value;
        }

        public void setValue(Calendar newValue) {
            this.value = newValue;
        }

        /**
         * Returns 0 when the bound or the date is null, so a missing bound never rejects a value.
         * Otherwise it returns -1 when the bound is strictly before the date and 1 in every other
         * case, including equal instants.
         */
        public int compareTo(Date other) {
            if (value == null || other == null) {
                return 0;
            } else {
                Calendar otherCal = Calendar.getInstance();
                otherCal.setTime(other);
                int retval = 1;
                if (value.before(otherCal)) {
                    retval = -1;
                }
                return retval;
            }
        }
    }
    
    protected int calendarType = DATE_TIME;
    protected JCPopupCalendarEditor popupEditor = null;
    protected boolean showPopupOnUpDownArrow = true;
    protected DefaultComboBoxModel model = null;
    private Bounds minimum = new Bounds();
    private Bounds maximum = new Bounds();
    private boolean editorChanged = false;
    
    // Border of the look and feel's combo box editor, applied to the date editor
    private Border editorUIBorder;

    /**
     * Creates a JCPopupCalendar that is a date-time combination and sets
     * the value to now.
     */
    public JCPopupCalendar() {
        this(DATE_TIME, new Date(), Locale.getDefault());
    }

    /**
     * Creates a JCPopupCalendar of the given type and sets the value
     * to now.
     * @param calendarType The calendar type
     * @see #DATE_TIME
     * @see #DATE
     */
    public JCPopupCalendar(int calendarType) {
        this(calendarType, new Date(), Locale.getDefault());
    }

    /**
     * Creates a JCPopupCalendar that is a date-time pair and sets the
     * initial value to value.
     * @param value The date to show initially
     */
    public JCPopupCalendar(Date value) {
        this(DATE_TIME, value, Locale.getDefault());
    }

    /**
     * Creates a JCPopupCalendar of the given type and sets the initial
     * value to value.
     * @param calendarType The calendar type
     * @param value The date to show initially
     * @see #DATE_TIME
     * @see #DATE
     */
    public JCPopupCalendar(int calendarType, Date value) {
        this(calendarType, value, Locale.getDefault());
    }

    /**
     * Creates a JCPopupCalendar that is a date-time pair and sets the
     * initial value to value.
     * @param value The date to show initially
     * @param locale The locale to use for formatting
     */
    public JCPopupCalendar(Date value, Locale locale) {
        this(DATE_TIME, value, locale);
    }

    /**
     * Creates a JCPopupCalendar of the given type and sets the initial
     * value to value.
     * @param calendarType The calendar type
     * @param value The date to show initially
     * @param locale The locale to use for formatting
     * @see #DATE_TIME
     * @see #DATE
     */
    public JCPopupCalendar(int calendarType, Date value, Locale locale) {
        super();

        // check for a JDK of at least 1.4.0
        if (JCEnvironment.getJavaVersion() < 140) {
            // JCEnvironment reports the version as an integer, so 140 stands for 1.4.0.
            throw new IllegalStateException(LocaleBundle.string("JCPopupCalendar is incompatible with JDKs prior to 1.4.0"));
        }

        this.setCalendarType(calendarType);
        // A null locale or a null value falls back to the default locale or the current time, so
        // construction never fails on null.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        this.setLocale(locale);
        Calendar cal = Calendar.getInstance(getLocale());
        if (value == null) {
            value = new Date();
        }
        cal.setTime(value);
	
        setPopupEditor(new DateTimePopup(this, JCDateChooser.DUAL_SPIN, calendarType == DATE_TIME,
                    false, getLocale(), cal));
        // The model holds a copy of the passed Date as its only element. updateComboBoxModel
        // later changes that copy in place rather than replacing it.
        model = new DefaultComboBoxModel(new Object[] { (Date)value.clone() });
        this.setModel(model);
        // the editor and renderer read the date from the model, so it is set first
        this.setEditor(new DateEditor(this, getCalendarType(), value, getLocale()));
        this.setRenderer(new DateRenderer(this, getCalendarType(), value, getLocale()));
        
        this.addKeyListener(this);
    }

    /*
     * Picks the calendar combo box UI matching the current look and feel
     * and remembers the border of its editor.
     */
    protected ComboBoxUI inferLookAndFeelUI() {
        String id = UIManager.getLookAndFeel().getID();
        CalendarPopupUI ui = null;
        if (id.equals("Windows")) {
            ui = new WindowsCalendarPopupUI(null);
        } else if (id.equals("Motif")) {
            ui = new MotifCalendarPopupUI(null);
        } else {
            // default is the Metal-style ui
            ui = new MetalCalendarPopupUI(null);
        }
        
        // The editor's border is kept so that DateEditor can give its text field the same border.
        Component editorComp = ui.getEditor().getEditorComponent();
        if (editorComp instanceof JComponent) {
            editorUIBorder = ((JComponent)editorComp).getBorder();
        }
        return (ComboBoxUI)ui;
    }

    /**
     * Sets the editor used for date entry in the popup.
     * @param editor The popup date editor
     * @see JCPopupCalendarEditor
     * @see DateTimeChooser
     */
    public void setPopupEditor(JCPopupCalendarEditor editor) {
        if (popupEditor != editor) {
            popupEditor = editor;
            if (popupEditor != null) {
                popupEditor.setLocale(getLocale());
                // A new popup editor receives the current bounds, so limits set earlier also apply
                // to it.
                popupEditor.setMinimumDate(minimum.getValue());
                popupEditor.setMaximumDate(maximum.getValue());
            }

            if (JCEnvironment.isWindows()) {
                ((WindowsCalendarPopupUI)ui).setPopupCalendarEditor(editor);
            } else if (JCEnvironment.isMotif()) {
                ((MotifCalendarPopupUI)ui).setPopupCalendarEditor(editor);
            } else {
                ((MetalCalendarPopupUI)ui).setPopupCalendarEditor(editor);
            }
        }
    }

    /**
     * Returns the current popup editor used by this JCPopupCalendar.
     * @return The current popup editor
     * @see #setPopupEditor
     */
    public JCPopupCalendarEditor getPopupEditor() {
        return popupEditor;
    }

    /**
     * Sets the current value of this JCPopupCalendar.
     * @param newValue The new date value
     */
    public void setValue(Date newValue) {
        this.setValue(newValue, true);
    }
    
    // sets the value, optionally leaving the popup editor's value untouched
    protected void setValue(Date newValue, boolean updatePopup) {
        if (newValue == null) {
            // A null value becomes the current time, so the model never holds null.
            newValue = new Date();
        }

        // First update the ComboBoxModel containing the date
        updateComboBoxModel(newValue);

        // Update the ComboBox editor if this JCPopupCalendar is set editable
        updateComboBoxEditor(newValue);

        // Update the ComboBox renderer
        updateComboBoxRenderer();

        // Update the DateTimePopup editor
        if (updatePopup) {
            updatePopupEditor(newValue);
        }
    }

    /**
     * Returns the current value of this JCPopupCalendar.
     * @return The current date value
     */
    public Date getValue() {
        // The value should never be null, since there is always a value when there is an item in the model
        // See setValue()
        return (Date)((Date)model.getElementAt(0)).clone();
    }

    /**
     * Returns the minimum date that this JCPopupCalendar will allow.
     * By default, all dates are allowed, and the minimum will return null.
     * @return The minimum date that will be allowed or null if there is
     * no minimum date
     */
    public Date getMinimumDate() {
        Calendar val = minimum.getValue();
        Date retval = null;
        if (val != null) {
            // A Calendar returns a new Date, so the caller cannot change the stored bound through
            // it.
            retval = val.getTime();
        }
        return retval;
    }

    /**
     * Sets the minimum date that this JCPopupCalendar will allow to
     * be set internally.
     * @param dt The minimum date that will be allowed or null if there
     * should be no minimum date
     */
    public void setMinimumDate(Date dt) {
        Calendar cal = null;
        if (dt != null) {
            // Only the instant is kept. The locale of this Calendar does not affect comparisons.
            cal = Calendar.getInstance();
            cal.setTime(dt);
        }
        // The same Bounds object is shared with the editor's formatter, so changing its value
        // changes the limit at once.
        minimum.setValue(cal);
        if (popupEditor != null) {
            popupEditor.setMinimumDate(cal);
        }
    }

    /**
     * Returns the maximum date that this JCPopupCalendar will allow.
     * By default, all dates are allowed, and the maximum will return null.
     * @return The maximum date that will be allowed or null if there is
     * no maximum date
     */
    public Date getMaximumDate() {
        Calendar val = maximum.getValue();
        Date retval = null;
        if (val != null) {
            retval = val.getTime();
        }
        return retval;
    }

    /**
     * Sets the maximum date that this JCPopupCalendar will allow to
     * be set internally.
     * @param dt The maximum date that will be allowed or null if there
     * should be no maximum date
     */
    public void setMaximumDate(Date dt) {
        Calendar cal = null;
        if (dt != null) {
            cal = Calendar.getInstance();
            cal.setTime(dt);
        }
        maximum.setValue(cal);
        if (popupEditor != null) {
            popupEditor.setMaximumDate(cal);
        }
    }

    /**
     * Returns the type of calendar for this JCPopupCalendar, or date-time
     * if not set.
     * @return The current calendar type
     * @see #DATE_TIME
     * @see #DATE
     */
    public int getCalendarType() {
        return calendarType;
    }

    /**
     * Sets the calendarType displayed by this JCPopupCalendar to DATE or DATE_TIME
     * @param calendarType The calendar type, one of DATE or DATE_TIME
     * @see #DATE_TIME
     * @see #DATE
     */
    public void setCalendarType(int calendarType) {
        // sanity check
        if (calendarType != DATE_TIME && calendarType != DATE) {
            String badArgs = LocaleBundle.string("Bad calendar type.  Must be one of JCPopupCalendar.DATE_TIME or JCPopupCalendar.DATE");
            throw new IllegalArgumentException(badArgs);
        }

        // Setting the type it already has does nothing, which skips rebuilding the editor and
        // renderer formats.
        if (this.calendarType == calendarType) {
            return;
        }

        this.calendarType = calendarType;
        if (popupEditor != null) {
            popupEditor.setShowTimeComponent(calendarType == DATE_TIME);
        }

        ComboBoxEditor editor = getEditor();
        if (editor instanceof DateEditor) {
            ((DateEditor)editor).setCalendarType(calendarType);
        }

        ListCellRenderer renderer = getRenderer();
        if (renderer instanceof DateRenderer) {
            ((DateRenderer)renderer).setCalendarType(calendarType);
        }
    }

    /**
     * Returns true if this JCPopupCalendar will show the popup when the 
     * user presses the UP or DOWN arrow keys in the editor.  By default,
     * this JCPopupCalendar shows the popup on these keys.
     * @return True if this JCPopupCalendar will show the popup on an UP/DOWN
     * keypress event
     */
    public boolean getShowPopupOnUpDownArrow() {
        return showPopupOnUpDownArrow;
    }

    /**
     * Sets the flag determining whether this JCPopupCalendar will show the 
     * popup when the user presses the UP or DOWN arrow keys.
     * @param showPopupOnUpDownArrow The flag to toggle whether the popup is
     * shown or not
     */
    public void setShowPopupOnUpDownArrow(boolean showPopupOnUpDownArrow) {
        this.showPopupOnUpDownArrow = showPopupOnUpDownArrow;
    }
    
    /**
     * Indicates whether clicking on a date in the calendar panel hides the popup.
     * @return true if a day click hides the popup.
     */
    public boolean getHidePopupOnDayTableClick() {
        // Without a popup editor this reports false.
        return popupEditor != null && popupEditor.getHidePopupOnDayTableClick();
    }

    /**
     * Sets whether clicking on a date in the calendar panel hides the popup.
     * @param hidePopup true to hide the popup on a day click.
     */
    public void setHidePopupOnDayTableClick(boolean hidePopup) {
        if (popupEditor != null) {
            popupEditor.setHidePopupOnDayTableClick(hidePopup);
        }
    }

    /**
     * Indicates whether to show the Apply button in the popup panel.
     * @return true if the Apply button is visible.
     */
    public boolean getShowApplyButton() {
        return popupEditor != null && popupEditor.getShowApplyButton();
    }

    /**
     * Sets whether to show the Apply button in the popup panel.
     * @param show true to show the Apply button, false to hide it.
     */
    public void setShowApplyButton(boolean show) {
        if (popupEditor != null) {
            popupEditor.setShowApplyButton(show);
        }
    }
    
    /*
     * KeyListener
     */

    /**
     * KeyTyped is a NO-OP for JCPopupCalendar
     */
    public void keyTyped(KeyEvent e) {        
    }

    /**
     * Resets the editorChanged flag when a key is pressed.
     * Sets the editorChanged flag only when pressing the UP/DOWN
     * for the editor
     */
    public void keyPressed(KeyEvent e) {
        // Reset on every key press, so only an UP or DOWN press in the editor arms the next
        // insertUpdate.
        editorChanged = false;
        int keyCode = e.getKeyCode();
        Component editorComp = getEditor().getEditorComponent();
        // Only keys pressed inside the editor component count. The same listener is also attached
        // to the combo box itself.
        if (editorComp != null && e.getSource() == editorComp && (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN)) {
            editorChanged = true;
            if (showPopupOnUpDownArrow && !this.isPopupVisible()) {
                this.showPopup();
            }
        }

        // ESC restores the date the popup started with, but only when the popup's UI can supply
        // that date.
        if (keyCode == KeyEvent.VK_ESCAPE && isPopupVisible()) {            
            // Get the original date back and hide the popup
            ComboBoxUI baseUI = this.getUI();
            if (baseUI instanceof CalendarPopupUI) {
                Date oldDate = ((CalendarPopupUI)baseUI).getPopup().getOriginalDate();
                // When no original date is known, the popup stays open and the value is unchanged.
                if (oldDate != null) {
                    this.setValue(oldDate);
                    this.hidePopup();
                }
            }
        }
    }

    /**
     * KeyReleased is a NO-OP for JCPopupCalendar
     */
    public void keyReleased(KeyEvent e) {
    }

    /*
     * Listens to editor value property change when user modifies the JFormattedTextField
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only "value" changes are handled. These fire when the formatted field commits an edit.
        if ("value".equals(evt.getPropertyName())) {
            // Bring the popup and the model in line with the edited date
            Date curval = extractCurrentEditorValue();
            // A null result means the text does not parse yet, so the model and popup keep their
            // date.
            if (curval != null) {
                updatePopupEditor(curval);
                updateComboBoxModel(curval);
            }
        }
    }
    
    /*
     * FocusListener to update the formatted text field with the combobox model date.
     */
    public void focusGained(FocusEvent e) {
    }

    /*
     * When for example the TAB is clicked, the focus is lost without analyzing the KeyEvent, so
     * the formatted text field content is reset to the last valid entry in the combobox model.
     */
    public void focusLost(FocusEvent e) {
        // A valid date in the text is taken into the model first. Then the model's date is put
        // back into the text field, so text that never parsed is replaced by the last valid date.
        Date curval = extractCurrentEditorValue();
        if (curval != null) {
            updatePopupEditor(curval);
            updateComboBoxModel(curval);
        }
        updateComboBoxEditor((Date)model.getElementAt(0));
    }
    
    /*
     * DocumentListener
     */
    /**
     * Updates both the combobox model and the popup editor from the
     * JFormattedTextField, but only when the change follows an UP/DOWN
     * key press in the editor.
     */
    public void insertUpdate(DocumentEvent e) {
        // Typed characters are ignored here and applied only on commit. UP/DOWN changes are
        // applied at once.
        if (editorChanged) {
            Date curval = extractCurrentEditorValue();
            if (curval != null) {
                updatePopupEditor(curval);
                updateComboBoxModel(curval);
            }
        }
        // The flag is consumed by a single insert, so later inserts need another UP/DOWN press.
        editorChanged = false;
    }
    
    public void removeUpdate(DocumentEvent e) {
    }
    
    public void changedUpdate(DocumentEvent e) {
    }
    
	/*
	 * Extract the current date from the JFormattedTextField
	 */
    protected Date extractCurrentEditorValue() {
        ComboBoxEditor editor = getEditor();
        Date retval = null;
        if (editor != null) {
            Component editorComp = editor.getEditorComponent();
            if (editorComp instanceof JFormattedTextField) {
                JFormattedTextField textfield = (JFormattedTextField)editorComp;
                // Assumes the installed formatter is a DateFormatter, as DateEditor.setFormat
                // installs one.
                DateFormatter dformatter = (DateFormatter)textfield.getFormatter();
                Object curval = null;
                try {
                    // Partial input raises ParseException and leaves curval null, so this method
                    // returns null.
                    curval = dformatter.stringToValue(textfield.getText());
                } catch (ParseException e) {
                    // a parsing error will occur when the user is still inputting a value
                }
                if (curval instanceof Date) {
                    retval = (Date)curval;
                }
            }
        }
        return retval;
    }

    /*
     * Pushes the date into the JFormattedTextField when this
     * JCPopupCalendar is editable
     */
    protected void updateComboBoxEditor(Date newValue) {
        // Not visible/no editor, not necessary to update
        if (!isEditable()) {
            return;
        }

        ComboBoxEditor editor = getEditor();
        if (editor != null && newValue != null) {
            editor.setItem(newValue);
        }
    }

    /*
     * Updates the JCPopupCalendar renderer
     */
    protected void updateComboBoxRenderer() {
        // only repaint if painting the jLabel in the renderer
        if (isEditable()) {
            return;
        }
        this.repaint();
    }

    /*
     * Updates the JCPopupCalendar combobox model
     */
    protected void updateComboBoxModel(Date newValue) {
        // the date held in the model is changed in place
        if (model != null && newValue != null) {
            ((Date)model.getElementAt(0)).setTime(newValue.getTime());
        }
    }

    /*
     * Updates the date in the JCPopupEditor
     */
    protected void updatePopupEditor(Date newValue) {
        // Null dates are skipped, so the popup keeps its previous value.
        if (popupEditor != null && newValue != null) {
            popupEditor.setValue(newValue);
        }
    }
    
    /*
     * Always installs the calendar UI matching the current look and feel;
     * the given UI is ignored.
     */
     public void setUI(ComboBoxUI ui) {
        // Ignores the argument and always installs the calendar UI for the current look and feel.
        super.setUI(inferLookAndFeelUI());
     }

    /** 
     * Reinstalls the UI for the current look and feel and rebuilds
     * the popup editor.
     *
     * @see JComponent#updateUI
     */
    public void updateUI() {
        // Passing null is enough, because setUI chooses the UI itself. The popup editor is rebuilt
        // afterwards so it matches the new look and feel.
        setUI(null); // setUI installs our UI
        
        if (popupEditor != null) {
            // Rebuild the DateTimePopup, keeping its font, chooser type and listeners
            Font f = null;
            // Used when the old popup component is not a DateTimeChooser and has no chooser type
            // of its own.
            int chooserType = JCDateChooser.DUAL_SPIN;
            JComponent chooser = popupEditor.getEditorComponent();
            if (chooser instanceof DateTimeChooser) {
                f = ((DateTimeChooser)chooser).getUserFont();
                chooserType = ((DateTimeChooser)chooser).getChooserType();
            }
            Calendar cal = Calendar.getInstance(getLocale());
            // getValue returns a copy, so the new popup does not share the model's Date.
            cal.setTime(this.getValue());
            DateTimePopup datePopup = new DateTimePopup(this, chooserType,  
                this.calendarType == JCPopupCalendar.DATE_TIME,
                    this.getShowApplyButton(),
                    this.getLocale(), cal);
            // must move all popup listeners over
            JCListenerList polisteners = null;
            // Listeners are moved to the new popup and cleared on the old one, so each listener is
            // registered on only one popup.
            if (popupEditor instanceof DateTimePopup) {
                polisteners = ((DateTimePopup)popupEditor).popupListeners;
                ((DateTimePopup)popupEditor).popupListeners = null;
            }
            datePopup.popupListeners = polisteners;
            if (f != null) {
                datePopup.setFont(f);
            }
            // setPopupEditor also pushes the locale and the current minimum and maximum into the
            // new popup.
            this.setPopupEditor(datePopup);
        }
    }

    /**
     * Overridden to propagate the locale to the
     * contained renderer/editor/popup.
     * @param l The new locale for the component
     */
    public void setLocale(Locale l) {
        // The superclass is updated first, because the popup, editor and renderer all read the
        // locale from this component.
        super.setLocale(l);

        if (popupEditor != null) {
            popupEditor.setLocale(l);
        }

        ComboBoxEditor editor = getEditor();
        if (editor instanceof DateEditor) {
            ((DateEditor)editor).setLocale(l);
        }
        ListCellRenderer renderer = getRenderer();
        if (renderer instanceof DateRenderer) {
            ((DateRenderer)renderer).setLocale(l);
        }
    }

    public void setEditor(ComboBoxEditor editor) {
        ComboBoxEditor oldEditor = getEditor();
        // Listeners are removed from the old editor component, so replacing the editor does not
        // deliver each event twice.
        if (oldEditor != null) {
            // Detach the listeners from the old editor component
            Component comp = oldEditor.getEditorComponent();
            comp.removeKeyListener(this);
            comp.removePropertyChangeListener(this);
            comp.removeFocusListener(this);
            if (comp instanceof JTextField) {
                ((JTextField)comp).getDocument().removeDocumentListener(this);
            }
        }
        super.setEditor(editor);
        ComboBoxEditor newEditor = getEditor();
        if (newEditor != null) {
            // Editor must be implemented via a JTextField for the model values to be in sync
            // Important to update on keypress and lostFocus, so we must register the documentlistener to the text field
            Component comp = newEditor.getEditorComponent();
            // This component listens to its own editor for key presses, value commits, focus loss
            // and document inserts. Each handler keeps the model and popup in line with the text.
            comp.addKeyListener(this);
            comp.addPropertyChangeListener(this);
            comp.addFocusListener(this);
            if (comp instanceof JTextField) {
                ((JTextField)comp).getDocument().addDocumentListener(this);
            }
        }
    }

    public static DateFormat getDefaultDateFormat(int calendarType, Locale l) {
            // sanity check
            if (calendarType != DATE_TIME && calendarType != DATE) {
                String badArgs = LocaleBundle.string("Bad calendar type.  Must be one of JCPopupCalendar.DATE_TIME or JCPopupCalendar.DATE");
                throw new IllegalArgumentException(badArgs);
            }
            // A null locale falls back to the default locale, so a format is always returned.
            if (l == null) {
                l = Locale.getDefault();
            }

        DateFormat dformat;
        if (calendarType == DATE) {
            // DATE uses a date-only format. Any other valid type uses a date and time format.
            dformat = DateFormat.getDateInstance(DateFormat.DEFAULT, l);
        } else {
            dformat = DateFormat.getDateTimeInstance(DateFormat.DEFAULT,
                    DateFormat.DEFAULT, l);
        }
        return dformat;
    }

    /**
     * Adds the specified JCPopupListener to the popup editor of this
     * JCPopupCalendar.
     *
     * @param listener the listener for receiving popup events
     */
    public void addPopupListener(JCPopupListener listener) {
        if (popupEditor != null) {
            popupEditor.addPopupListener(listener);
        }
    }

    /**
     * This method removes the specified JCPopupListener.
     *
     * @param listener the listener to be removed
     * @see #addPopupListener
     */
    public void removePopupListener(JCPopupListener listener) {
        if (popupEditor != null) {
            popupEditor.removePopupListener(listener);
        }
    }
    
    public static void main(String[] args) {
        if (args.length > 0) {
            // watch out for windows, motif, or metal
            if (args[0].equals("windows")) {
                try {
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                } catch (java.lang.Exception ex) {
                    // ignored, the default look and feel stays
                }
            }

            if (args[0].equals("motif")) {
                try {
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
                } catch (java.lang.Exception ex) {
                    // ignored, the default look and feel stays
                }
            }
        }
        
        JCExitFrame jf = new JCExitFrame("JCPopupCalendar");

        Locale[] locales = new Locale[4];
        String[] localeNames = new String[locales.length];
        localeNames[0] = "English (US)";
        locales[0] = new Locale("en", "US");
        localeNames[1] = "French";
        locales[1] = new Locale("fr", "FR");
        localeNames[2] = "Spanish";
        locales[2] = new Locale("es", "ES");
        localeNames[3] = "Russian";
        locales[3] = new Locale("ru", "RU");

        Locale frenchLocale = new Locale("fr", "FR");
        final JCPopupCalendar popupCalendar = new JCPopupCalendar(DATE_TIME, new Date(), frenchLocale);
        popupCalendar.setEditable(true);
        ((JTextField)popupCalendar.getEditor().getEditorComponent()).setColumns(20);
        
        Calendar min = Calendar.getInstance();
        int year = min.get(Calendar.YEAR);
        min.set(Calendar.YEAR, year - 2);
        popupCalendar.setMinimumDate(min.getTime());
        
        Calendar max = Calendar.getInstance();
        max.set(Calendar.YEAR, year + 2);
        popupCalendar.setMaximumDate(max.getTime());
        final JCCheckBoxList list = new JCCheckBoxList(localeNames);
        list.setSelectedIndex(1);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                popupCalendar.setLocale(locales[list.getSelectedIndex()]);
            }
        });
        JButton changeCaltypeButton = new JButton(LocaleBundle.string("Switch types"));
        changeCaltypeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // DATE_TIME is 1 and DATE is 2, so 3 minus the current type toggles between them:
                // 3 - 1 = 2 and 3 - 2 = 1.
                popupCalendar.setCalendarType(3 - popupCalendar.getCalendarType());
            }
        });

        Container content = jf.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(popupCalendar, BorderLayout.NORTH);
        content.add(list, BorderLayout.CENTER);
        content.add(changeCaltypeButton, BorderLayout.SOUTH);

        jf.pack();
        jf.setVisible(true);
    }

    public class DateEditor implements ComboBoxEditor, Serializable {

        protected JCPopupCalendar popupCalendar;
        protected JFormattedTextField editor;
        protected int calendarType = JCPopupCalendar.DATE_TIME;

        public DateEditor(JCPopupCalendar popupCalendar, int calendarType, Date value) {
            this(popupCalendar, calendarType, value, null);
        }

        public DateEditor(JCPopupCalendar popupCalendar, int calendarType, Date value, Locale l) {
            super();
            this.popupCalendar = popupCalendar;
            this.calendarType = calendarType;
            // The value is set before the locale, so the first formatter is installed on a field
            // that already has a date.
            editor = new JFormattedTextField();
            if (value == null) {
                value = new Date();
            }
            editor.setValue(value);
            if (l == null) {
                l = Locale.getDefault();
            }
            setLocale(l);
            // On focus loss, commit a valid edit and revert an invalid one
            editor.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            
            // Set the border of the editor to the border of a text field for this LAF
            editor.setBorder(JCPopupCalendar.this.editorUIBorder);
        }

        public JCPopupCalendar getPopupCalendar() {
            return popupCalendar;
        }

        public int getCalendarType() {
            return calendarType;
        }

        public void setCalendarType(int calendarType) {
            // sanity check
            if (calendarType != JCPopupCalendar.DATE_TIME && calendarType != JCPopupCalendar.DATE) {
                String badArgs = LocaleBundle.string("Bad calendar type.  Must be one of JCPopupCalendar.DATE_TIME or JCPopupCalendar.DATE");
                throw new IllegalArgumentException(badArgs);
            }

            if (this.calendarType == calendarType) {
                return;
            }

            this.calendarType = calendarType;
            // The format is rebuilt with the field's locale, so a type change keeps the current
            // language.
            setFormat(getDefaultDateFormat(calendarType, editor.getLocale()));
        }

        public void setLocale(Locale l) {
            if (l == null) {
                l = Locale.getDefault();
            }
            editor.setLocale(l);
            // The outer field is still unset while this object is being built. The format is then
            // installed by the call above instead.
            if (popupCalendar != null) {
                // Make sure the format is updated and everything is properly set
	           setFormat(getDefaultDateFormat(calendarType, editor.getLocale()));
            }
        }
        
        public void setFormat(DateFormat newFormat) {
            // A new formatter and factory are built for each change. The field reformats its value
            // with them.
            DateFormatter formatter = new DateFormatter(newFormat);
            formatter.setValueClass(Date.class);
            // The bounds are always set; a bound with a null value imposes no limit
            formatter.setMinimum(minimum);
            formatter.setMaximum(maximum);
            
            DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter);
            editor.setFormatterFactory(factory);
        }

        public Component getEditorComponent() {
            return editor;
        }

        public void setItem(Object anObject) {
            if (anObject == null) {
                // A null item shows the current time rather than an empty field.
                editor.setValue(new Date());
            } else if (anObject instanceof Date) {
                // Only Date items are accepted. Anything else is rejected below.
                editor.setValue(anObject);
            } else {
                String message = LocaleBundle.string("Object must be of type Date");
                throw new IllegalArgumentException(message);
            }
        }

        public Object getItem() {
            return editor.getValue();
        }

        public void selectAll() {
            editor.selectAll();
            editor.requestFocus();
        }

        public void addActionListener(ActionListener l) {
            editor.addActionListener(l);
        }

        public void removeActionListener(ActionListener l) {
            editor.removeActionListener(l);
        }
    }

    public class DateRenderer extends DefaultListCellRenderer {

        protected JCPopupCalendar popupCalendar;
        protected int calendarType = JCPopupCalendar.DATE_TIME;
        protected DateFormat format;
    
        public DateRenderer(JCPopupCalendar popupCalendar, int calendarType, Date lastSelectedDate) {
            this(popupCalendar, calendarType, lastSelectedDate, null);
        }

        public DateRenderer(JCPopupCalendar popupCalendar, int calendarType, Date lastSelectedDate, Locale l) {
            super();
            this.popupCalendar = popupCalendar;
            this.calendarType = calendarType;
            if (l == null) {
                l = Locale.getDefault();
            }
            setLocale(l);
        }
        
        public JCPopupCalendar getPopupCalendar() {
            return popupCalendar;
        }

        public int getCalendarType() {
            return calendarType;
        }

        public void setCalendarType(int calendarType) {
            // sanity check
            if (calendarType != JCPopupCalendar.DATE_TIME && calendarType != JCPopupCalendar.DATE) {
                String badArgs = LocaleBundle.string("Bad calendar type.  Must be one of JCPopupCalendar.DATE_TIME or JCPopupCalendar.DATE");
                throw new IllegalArgumentException(badArgs);
            }

            if (this.calendarType == calendarType) {
                return;
            }

            this.calendarType = calendarType;
            setFormat(getDefaultDateFormat(calendarType, getLocale()));
        }

        public void setLocale(Locale l) {
            if (l == null) {
                l = Locale.getDefault();
            }
            super.setLocale(l);
            // A DefaultListCellRenderer can have its locale set during super(), before
            // popupCalendar is assigned. The guard skips building a format then.
            if (popupCalendar != null) {
                // Make sure the format is updated as well
	            setFormat(getDefaultDateFormat(calendarType, getLocale()));
            }
        }

        public DateFormat getFormat() {
            return this.format;
        }

        public void setFormat(DateFormat format) {
            if (format == null) {
                throw new IllegalArgumentException(LocaleBundle.string("Format cannot be null"));
            }
            this.format = format;
            // Show the model's date with the new format
            Date selectedDate = (Date)popupCalendar.getModel().getElementAt(0);
	    	this.setText(this.format.format(selectedDate));
            // Repainting is needed only when the combo box is on screen.
            if (popupCalendar.isShowing()) {
                popupCalendar.repaint();
            }
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            String theText = null;
            if (value instanceof Date) {
                // Dates are formatted with the current format. Other objects fall through to the
                // default text handling.
                theText = format.format((Date)value);
            } else {
                if (value instanceof Icon) {
                    theText = null;
                } else {
                    theText = value == null? "" : value.toString();
                }
            }
      
            // Icons are passed through unchanged, so the default renderer shows them as icons
            // instead of text.
            return super.getListCellRendererComponent(list, theText == null? value: theText,
                    index, isSelected, cellHasFocus);
        }
    }
    
}
