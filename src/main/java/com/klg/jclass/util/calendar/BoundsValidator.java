package com.klg.jclass.util.calendar;

import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.Serializable;
import java.util.Calendar;

/** 
 * Validates that a calendar value is within a set range.
 */
public class BoundsValidator
implements JCValueListener, Serializable
{
    /**
     * Either bound may be null, which leaves that side of the range open.
     */
    protected Calendar minimumDate;
    protected Calendar maximumDate;
    /**
     * Optional; it is used only for its Toolkit, to beep when a change is rejected.
     */
    protected Component parent;

    /** 
     * Creates a BoundsValidator with no parent, minimum date nor maximum date.
     * Call setParent(), setMinimumDate() or setMaximumDate() to change
     * these elements.
     */
    public BoundsValidator() {
    }

    /**
     * Creates a BoundsValidator with a specific parent, no minimum date nor 
     * maximum date. Call setMinimumDate() or setMaximumDate() to change.
     * 
     * @param parent the Component that will produce the warning beeps
     */
    public BoundsValidator(Component parent) {
        this.parent = parent;
    }

    /**
     * Create a BoundsValidator with no parent and with a minimum and maximum 
     * date.
     * @param min the minimum date
     * @param max the maximum date
     */
    public BoundsValidator(Calendar min, Calendar max) {
        this(null, min, max);
    }

    /**
     * Creates a BoundsValidator with a specific parent and minimum and maximum 
     * dates.
     * 
     * @param parent the Component that will produce the warning beeps
     * @param min the minimum date
     * @param max the maximum date
     */
    public BoundsValidator(Component parent, Calendar min, Calendar max) {
        this.parent = parent;
        minimumDate = min;
        maximumDate = max;
    }

    /**
     * @return the Component that receives the warning beeps when dates are out
     * of bounds
     */
    public Component getParent() {
        return parent;
    }
    
    /**
     * Sets the Component that receives the warning beeps when dates are out of
     * bounds.
     * @param parent the parent component
     */
    public void setParent(Component parent) {
        this.parent = parent;
    }

    /**
     * Returns whether the minimum date is before the maximum date of the 
     * specified dates.
     * @param mindate0 minimum date
     * @param maxdate0 maximum date
     * @return if min is before max or on
     */
    protected boolean checkDates(Calendar mindate0, Calendar maxdate0) {
        // Only after() is tested, so equal dates pass. A null on either side always passes because
        // there is no range to violate.
        return (mindate0 == null || maxdate0 == null || !mindate0.after(maxdate0));
    }

    /**
     * @return the minimum date
     */
    public Calendar getMinimumDate() {
        return minimumDate;
    }
    
    /**
     * Sets the minimum date.
     * 
     * @param mindate the new minimum date
     * @throws IllegalArgumentException if the new minimum date is after the
     * current maximum date.
     */
    public void setMinimumDate(Calendar mindate) {
        // This is checked against the current maximum. To move a range later, set the maximum
        // first, or a new minimum past the old maximum is rejected.
        if (!checkDates(mindate, maximumDate))
            throw new IllegalArgumentException("Minimum date must be before maximum date!");

        minimumDate = mindate;
    }

    /**
     * @return the maximum date
     */
    public Calendar getMaximumDate() {
        return maximumDate;
    }

    /**
     * Sets the maximum date.
     * @param maxdate the new maximum date
     * @throws IllegalArgumentException if the new maximum date is before the current 
     * minimum date.
     */
    public void setMaximumDate(Calendar maxdate) {
        // This mirrors setMinimumDate. To move a range earlier, set the minimum first.
        if (!checkDates(minimumDate, maxdate))
            throw new IllegalArgumentException("Maximum date must be after minimum date!");

        maximumDate = maxdate;
    }

    // use this to check something not connected to an event
    /**
     * Validates the new date.
     * @param newDate the new date to validate
     * @return false if <code>newDate</code> is null, after the maximum date or
     * before the minimum date, otherwise true
     */
    public boolean isValid(Calendar newDate) {
        if (newDate == null)
            return false;

        // Both bounds are inclusive and are compared by instant. With the minimum and maximum set
        // to the same instant, only that instant is valid.
        return ((maximumDate==null || !maximumDate.before(newDate)) && 
                (minimumDate==null || !minimumDate.after(newDate)));
    }

    /** 
     * This is part of the JCValueListener interface.  It should not be 
     * called directly.
     * 
     * @param evt the value change event
     */
    public void valueChanging(JCValueEvent evt) {
        // A null new value also fails isValid, so it is vetoed like an out-of-range date.
        if (!isValid((Calendar)evt.getNewValue())) {
            // The veto keeps the model at its old value. The beep is only feedback and is skipped
            // when there is no parent or toolkit.
            evt.setAllowChange(false);
            if (parent != null) {
                Toolkit toolkit = parent.getToolkit();
                if (toolkit != null) toolkit.beep();
            }
        }
    }

    /** 
     * Empty.
     * 
     * @param evt the value change event
     */
    public void valueChanged(JCValueEvent evt) {};
}
