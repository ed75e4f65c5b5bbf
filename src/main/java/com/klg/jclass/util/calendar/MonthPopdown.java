/*
 * Combo box of month names kept in two-way sync with a shared calendar model: model changes move
 * the selection, and a selection writes a copy of the calendar with the new month back to the
 * model. ignoreChange stops each direction from re-triggering the other while it runs.
 */
package com.klg.jclass.util.calendar;

import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class MonthPopdown extends JComboBox
  implements CalendarComponent, JCValueListener, ItemListener {
  protected Locale locale = null;
  protected JCValueModel calendarModel;
  protected int selectedMonth = 0;
  protected String[] months = null;
  protected boolean userSetMonths = false;
  protected JCListenerList actionListeners = null;

  protected boolean ignoreChange = false;

  public MonthPopdown(JCValueModel model, Locale l) {
    this(model, l, null);
  }
  public MonthPopdown(JCValueModel model, Locale l, String[] months) {
    this.months = months;
    if (this.months != null)
      userSetMonths = true;
    setLocale(l);
    setCalendarModel(model);
    // The item listener is added last so setting the initial selection during construction does
    // not write back to the model.
    addItemListener(this);
  }
  public void setLocale(Locale l) {
    if (l == null)
      l = Locale.getDefault();
    // Identity comparison, so an equal but distinct Locale still rebuilds the list.
    if (locale == l)
      return;
    firePropertyChange("locale", locale, l);
    locale = l;
    if (!userSetMonths) {
      months = JCCalendar.getMonths(locale, false);
    }
    setModel(new DefaultComboBoxModel<>(months));
    // The calendar model is still null when the constructor calls setLocale, so the selection is
    // synced later in setCalendarModel.
    if (calendarModel != null)
      valueChanged(null);
    repaint();
  }
  public Locale getLocale() {
    return locale;
  }

  public void setCalendarModel(JCValueModel model) {
    if (calendarModel != null)
      calendarModel.removeValueListener(this);
    calendarModel = model;
    valueChanged(null);
    calendarModel.addValueListener(this);
    repaint();
  }
  public JCValueModel getCalendarModel() {
    return calendarModel;
  }
  /**
   * Special dates are not used here; the setter ignores its argument and the getters return null.
   */
  public void setSpecialDates(JCCalendar specialDates) {}
  public JCCalendar getSpecialDates(JCCalendar specialDates) {
    return getSpecialDates();
  }
  public JCCalendar getSpecialDates() {
    return null;
  }

  public void addActionListener(ActionListener l) {
    actionListeners = JCListenerList.add (actionListeners, l);
  }
  public void removeActionListener(ActionListener l) {
    actionListeners = JCListenerList.remove (actionListeners, l);
  }

  public void itemStateChanged(ItemEvent e) {
    if (ignoreChange)
      return;
    ignoreChange = true;

    // update the calendar model
    DefaultComboBoxModel dcbm = (DefaultComboBoxModel)getModel();
    // The selected index is the month number, since the list holds months in Calendar.MONTH order.
    selectedMonth = dcbm.getIndexOf(getModel().getSelectedItem());
    Calendar cal = JCCalendar.copyCalendar((Calendar)calendarModel.getValue());
    // A lenient calendar lets the day spill over: choosing February on 31 January gives 2 or 3
    // March, so the re-read below finds March and moves the selection to index 2.
    cal.set(Calendar.MONTH, selectedMonth);
    calendarModel.setValue(cal);
    
    // check if date has changed (possibly due to bound).
    cal = (Calendar)calendarModel.getValue();
    int month = cal.get(Calendar.MONTH);
    // The model may also keep or adjust the value, so the selection follows what the model
    // actually holds.
    if (month != selectedMonth) {
      setSelectedIndex(month);
      selectedMonth = month;
    }
    ignoreChange = false;
  }

  /**
   * Notification that the source object value is about to change.
   *
   * @param ev The event object describing the source object
   *   and value change.
   */
  public void valueChanging(JCValueEvent ev) {}
  /**
   * Notification that the source object value has changed.
   *
   * @param ev The event object describing the source object
   *   and value change.
   */
  public void valueChanged(JCValueEvent ev) {
    // update the selection
    if (ignoreChange)
      return;
    ignoreChange = true;
    Calendar cal = (Calendar)calendarModel.getValue();
    // The index is the 0-based Calendar.MONTH, so the months array must list months in that order.
    setSelectedIndex(cal.get(Calendar.MONTH));
    ignoreChange = false;
  }
}
