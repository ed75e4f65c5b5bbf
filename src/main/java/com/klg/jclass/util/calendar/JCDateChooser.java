/*
 * A Swing container that picks a date through year, month and day sub-components which all share
 * one JCValueModel, so a change made in one reaches the others through the model. The chooser type
 * decides which component classes are built, and the private layout manager either stacks year,
 * month and day vertically (QUICK_SELECT) or puts year and month side by side above the day table.
 * A BoundsValidator listens on the model to hold the minimum and maximum dates. Changing the type
 * or the month or day names rebuilds all three components.
 */
package com.klg.jclass.util.calendar;

import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCVersion;
import com.klg.jclass.util.value.CalendarValueModel;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.TableColumn;

public class JCDateChooser extends CalendarContainer implements Serializable {

  /**
   * Valid chooser types run from 1 to 4; setChooserType rejects anything outside that range.
   */
  public static final int QUICK_SELECT = 1;
  public static final int DUAL_SPIN    = 2;
  public static final int SPIN_POPDOWN = 3;
  public static final int READ_ONLY    = 4;

  /**
   * Starts at 0, which is no valid type, so the setChooserType call in the constructor always
   * builds the components.
   */
  protected int chooserType;

  // The various components that are added to this panel
  protected CalendarComponent year;
  protected CalendarComponent month;
  protected CalendarComponent day;

  // The bounds validator that is listening to changes and setting valid
  // bounds
  protected BoundsValidator boundsValidator;

  // Allow localization by the user
  protected String[] months=null;
  /**
   * Null name arrays are passed to the components as they are; MonthLabel and MonthPopdown then
   * use the locale's names. shortMonths goes only to the QUICK_SELECT month table, months to the
   * other types.
   */
  protected String[] shortMonths=null;
  protected String[] days=null;

  // The spacing between components
  protected int componentSpacing = 4;

  /**
   * Uses the current date and time, the default locale and QUICK_SELECT.
   */
  public JCDateChooser() {
    this(new CalendarValueModel(Calendar.getInstance()), Locale.getDefault(), QUICK_SELECT, null, null, null);
  }
  public JCDateChooser(JCValueModel model, Locale locale) {
    this(model, locale, QUICK_SELECT, null, null, null);
  }
  public JCDateChooser(JCValueModel model, Locale locale, int chooserType) {
    this(model, locale, chooserType, null, null, null);
  }
  public JCDateChooser(JCValueModel model, Locale locale, int chooserType,
                    String[] months, String[] shortMonths, String[] chooserDays) {
    // Created first because the setCalendarModel override registers it as a listener on the model.
    boundsValidator = new BoundsValidator(this);
    this.months = months;
    this.shortMonths = shortMonths;
    this.days = chooserDays;

    // Model, locale and name arrays must be in place before setChooserType, which builds the
    // components from them.
    setCalendarModel(model);
    setLocale(locale);
    setLayout(new Layout());
    setChooserType(chooserType);
  }
    public int getChooserType(){
    return chooserType;
  }
  public void setChooserType(int chooserType){
    if (chooserType < QUICK_SELECT || chooserType > READ_ONLY)
      throw new IllegalArgumentException("Chooser type must be one of JCDateChooser.QUICK_SELECT,JCDateChooser.DUAL_SPIN,JCDateChooser.SPIN_POPDOWN, or JCDateChooser.READ_ONLY");
    // Choosing the current type again keeps the existing components.
    if (this.chooserType == chooserType)
      return;
    createComponents(chooserType);

    this.chooserType = chooserType;
  }
  /**
   * Only invalidates the parent; with no parent nothing happens.
   */
  protected void forceRelayout() {
    if (getParent() != null) {
      getParent().invalidate();
    }
  }

  //----------------------------------------------------------------------
  // The layout manager for this component
  //----------------------------------------------------------------------
  private class Layout implements LayoutManager2, Serializable {
    /**
     * Added components are not tracked; every sizing and placement method reads the year, month
     * and day fields directly.
     */
    public void addLayoutComponent(String name, Component c) {}
    public void addLayoutComponent(Component c, Object constraints) {}
    public void removeLayoutComponent(Component c) {}
    public Dimension maximumLayoutSize(Container target) {
      return this.preferredLayoutSize(target);
    }
    public float getLayoutAlignmentX(Container target) {
      return 0.0f;
    }
    public float getLayoutAlignmentY(Container target) {
      return 0.0f;
    }
    public void invalidateLayout(Container target) {}
    public Dimension preferredLayoutSize(Container target) {
      // get the width and height of all components
      Component yc = (Component)year;
      Component mc = (Component)month;
      Component dc = (Component)day;
      Dimension yd = yc.getPreferredSize();
      Dimension md = mc.getPreferredSize();
      Dimension dd = dc.getPreferredSize();

      // E.g. with preferred sizes year 100x20, month 150x60, day 200x120 and spacing 4,
      // QUICK_SELECT gives 200 wide by 20+60+120+12 = 212 high, and the row form gives max(200,
      // 100+150+4) = 254 wide by 120+60+8 = 188 high.
      if (chooserType == QUICK_SELECT)
        return new Dimension(Math.max(dd.width, Math.max(yd.width, md.width)),
                             md.height + yd.height + dd.height + 3*componentSpacing);
      else
        return new Dimension(Math.max(dd.width, yd.width + md.width + componentSpacing),
                             dd.height + Math.max(md.height, yd.height) + 2*componentSpacing);
    }
    public Dimension minimumLayoutSize(Container target) {
      // get the width and height of all components
      Component yc = (Component)year;
      Component mc = (Component)month;
      Component dc = (Component)day;
      Dimension yd = yc.getMinimumSize();
      Dimension md = mc.getMinimumSize();
      Dimension dd = dc.getMinimumSize();

      // Only one spacing gap is counted, and none between year and month, so the minimum is
      // smaller than the preferred size by those gaps.
      if (chooserType == QUICK_SELECT)
        return new Dimension(Math.max(dd.width, Math.max(yd.width, md.width)),
                             md.height + yd.height + dd.height + componentSpacing);
      else
        return new Dimension(Math.max(dd.width, yd.width + md.width),
                             dd.height + Math.max(md.height, yd.height) +
                             componentSpacing);
    }
    public void layoutContainer(Container target) {
      Component yc = (Component)year;
      Component mc = (Component)month;
      Component dc = (Component)day;
      Dimension yd = yc.getPreferredSize();
      Dimension md = mc.getPreferredSize();
      Dimension dd = dc.getPreferredSize();
      Dimension ts = target.getSize();
      int x, y, h;
      if (chooserType == QUICK_SELECT) {
        // one row per component, stacked vertically...
        y = componentSpacing;
        h = yd.height;
        int w = yd.width;
        // Center the year component; if the container is narrower than it,
        // use the container's width instead.
        if (ts.width > w){
          // E.g. a 300-wide container and a 100-wide year component give x = 100.
          x=(ts.width - w)/2;
        }
        else {
          x=0;
          w=ts.width;
        }
        yc.setBounds(x, y, w, h);
        y += h + componentSpacing;
        h = md.height;
        x = 0;
        w = ts.width;
        mc.setBounds(x, y, w, h);
        // When JCEnvironment.getJavaVersion() reports below 130, each month table column gets a
        // minimum width of (w + left and right insets + 5) / 6, e.g. (300 + 1 + 1 + 5) / 6 = 51;
        // the cast holds because QUICK_SELECT always builds a MonthTable.
        if (JCEnvironment.getJavaVersion()<130) {
          MonthTable tbl = (MonthTable)mc;
          for (Enumeration enumeration = tbl.getColumnModel().getColumns(); enumeration.hasMoreElements();) {
            TableColumn column = (TableColumn) enumeration.nextElement();
            Insets i = tbl.getInsets();
            column.setMinWidth((w+i.left+i.right+5)/6);
          }
        }
      }
      else { // it's a ROW, just place the components in one row
        y = componentSpacing;
        h = Math.max(yd.height, md.height);
        // -1 means use the preferred widths; otherwise it holds the year's share of a container
        // too narrow for both.
        int w = -1;
        if (ts.width > yd.width + md.width) {
          // E.g. width 300 with year 100 and month 120 wide centers the pair at x = 40, putting
          // month at 40 + 100 + 4 = 144.
          x=(ts.width - (yd.width + md.width))/2;
        } else {
          x = 0;
          // When the pair does not fit, the year gets half the width and the month the rest, e.g.
          // 201 gives 100 and 101.
          w = ts.width/2;
        }
        yc.setBounds(x, y, w==-1?yd.width:w, h);
        x += (w==-1?yd.width:w) + componentSpacing;
        mc.setBounds(x, y, w==-1?md.width:ts.width-w, h);
      }
      // The day component goes at the bottom.
      y += h + componentSpacing;
      // The day component spans the full width, one spacing gap below the upper row.
      h = dd.height;
      x = 0;
      dc.setBounds(x, y, ts.width, h);
    }
  } // Layout

  public String getVersion(){
    return JCVersion.getVersionString();
  }

  public void setVersion(String s){}


public String getAbout(){
      return JCVersion.getVersionString();
}


public synchronized void setAbout(String s){

}



  public Calendar getValue() {
    // The shared model's value is cast, so a model holding anything but a Calendar throws
    // ClassCastException here.
    return (Calendar) model.getValue();
  }

  public void setValue(Calendar c) {
    model.setValue(c);
  }

  public Calendar getMinimumDate() {
    // Both bounds are kept by the BoundsValidator, which listens on the model.
    return boundsValidator.getMinimumDate();
  }
  public void setMinimumDate(Calendar c) {
    boundsValidator.setMinimumDate(c);
  }
  public Calendar getMaximumDate() {
    return boundsValidator.getMaximumDate();
  }
  public void setMaximumDate(Calendar c) {
    boundsValidator.setMaximumDate(c);
  }
  protected boolean checkMonths(String[] s, boolean shortVersion) {
    // Compares against the locale's filtered month count; null passes and longer arrays are
    // accepted. It never returns false but throws on a short array.
    String[] months = JCCalendar.getMonths(getLocale(), shortVersion);
    if (s != null && s.length < months.length) {
      throw new IllegalArgumentException("The months array must be at least " + months.length + " in size.");
    }
    return true;
  }

  public String[] getMonths(){
      return months;
  }

  public void setMonths(String[] months) {
    if (checkMonths(months, false)) {
      this.months = months;
      // Rebuilds with the current type so the new names reach the month component.
      createComponents(chooserType);
    }
  }
  public String[] getShortMonths() {
    return shortMonths;
  }
  public void setShortMonths(String[] shortMonths) {
    if (checkMonths(shortMonths, true)) {
      this.shortMonths = shortMonths;
      createComponents(chooserType);
    }
  }
    public String[] getDays(){

      return days;
  }

  public void setDays(String[] days) {
    // Same length check as checkMonths, against the locale's filtered weekday names, of which
    // there are seven.
    String[] daysTemplate = JCCalendar.getDays(getLocale());
    if (days != null && days.length < daysTemplate.length) {
      throw new IllegalArgumentException("The days array must be at least " + daysTemplate.length + " in size.");
    }
    this.days = days;
    createComponents(chooserType);
  }
  // ---------------------------------------------------------------
  // UI delegate methods
  // ---------------------------------------------------------------
  public void setUI(ComponentUI ui) {
    super.setUI(ui);
  }
  public void setCalendarModel(JCValueModel newModel) {
    JCValueModel oldModel = model;
    // The listener moves from the old model to the new one so the validator watches only the
    // current model; during construction the old model is null.
    super.setCalendarModel(newModel);
    if (oldModel != null) {
      oldModel.removeValueListener(boundsValidator);
    }
    if (newModel != null) {
      newModel.addValueListener(boundsValidator);
    }
  }
  public CalendarComponent getDayComponent() {
    return day;
  }
  public CalendarComponent getMonthComponent() {
    return month;
  }
  public CalendarComponent getYearComponent() {
    return year;
  }
  protected void createComponents(int chooserType) {
    // Old components are captured before the fields are overwritten.
    JComponent oyear = (JComponent) year;
    JComponent omonth = (JComponent) month;
    JComponent oday = (JComponent) day;

    // Every type uses a DayTable sharing the model and specialDates; READ_ONLY swaps the spinner
    // and month control for labels and makes the day table non-editable.
    switch (chooserType) {
      case QUICK_SELECT:
        year = new YearSpin(model, locale);
        month = new MonthTable(model, locale, shortMonths);
        day = new DayTable(model, specialDates, locale, days);
        break;
      case DUAL_SPIN:
        year = new YearSpin(model, locale);
        month = new MonthSpin(model, locale, months);
        day = new DayTable(model, specialDates, locale, days);
        break;
      case SPIN_POPDOWN:
        year = new YearSpin(model, locale);
        month = new MonthPopdown(model, locale, months);
        day = new DayTable(model, specialDates, locale, days);
        break;
      case READ_ONLY:
        year = new YearLabel(model, locale);
        month = new MonthLabel(model, locale, months);
        day = new DayTable(model, specialDates, locale, days);
        ((DayTable)day).setEditable(false);
        break;
      default:
        throw new IllegalArgumentException("Invalid value for ChooserType");
    }
    // A user font is copied onto the rebuilt components so a rebuild keeps it.
    if (userFont != null) {
        ((Component)year).setFont(userFont);
        ((Component)month).setFont(userFont);
        ((Component)day).setFont(userFont);
    }
    if (getComponentCount() != 0)
      removeAll();

    // Added in year, month, day order after removeAll has cleared any earlier children.
    add((Component)year);
    add((Component)month);
    add((Component)day);

    if (oyear != null)
      remove(oyear);
    if (omonth != null)
      remove(omonth);
    if (oday != null)
      remove(oday);
  }

  /**
   * Sets the enabled state of components in this Container.
   * @param b the boolean to set on component to.
   */
  public void setEnabled(boolean b) {
    // The day table follows the enabled state through setEditable rather than setEnabled.
    super.setEnabled(b);
    ((JComponent)getYearComponent()).setEnabled(b);
    ((DayTable)getDayComponent()).setEditable(b);
    ((JComponent)getMonthComponent()).setEnabled(b);
  }
}
