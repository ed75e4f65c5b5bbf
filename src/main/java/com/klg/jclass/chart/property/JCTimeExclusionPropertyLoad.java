/*
 * Sets a JCTimeExclusion's start and stop times, their omitted flags, its recurrence pattern and
 * its active flag from properties under a prefix. Each key is applied only when present, so a
 * missing key leaves the exclusion's current value as it is.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCTimeExclusion;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

import java.util.Calendar;
import java.util.Date;

public class JCTimeExclusionPropertyLoad implements PropertyLoadModel {

  protected JCTimeExclusion exclusion = null;

  public void setSource(Object obj) {
    if (obj instanceof JCTimeExclusion) {
      exclusion = (JCTimeExclusion)obj;
    }
  }

  public void loadProperties(PropertyAccessModel props,
			     String prefix) throws JCIOException {

    if (exclusion == null) {
      System.out.println("FAILURE: No exclusion set");
      return;
    }

    // The current time is passed as the conversion fallback for both dates.
    Date today = Calendar.getInstance().getTime();
    String val = props.getProperty(prefix + "startTime");
    if (val != null) {
      exclusion.setStartTime(JCTypeConverter.toDate(val, today));
    }

    val = props.getProperty(prefix + "stopTime");
    if (val != null) {
      exclusion.setStopTime(JCTypeConverter.toDate(val, today));
    }

    val = props.getProperty(prefix + "startTimeOmitted");
    if (val != null) {
      // The omitted flags fall back to false, while the active flag below falls back to true.
      exclusion.setStartTimeOmitted(JCTypeConverter.toBoolean(val, false));
    }

    val = props.getProperty(prefix + "stopTimeOmitted");
    if (val != null) {
      exclusion.setStopTimeOmitted(JCTypeConverter.toBoolean(val, false));
    }

    val = props.getProperty(prefix + "recurrencePattern");
    if (val != null) {
      try {
    	  JCTimeExclusion.RecurrencePattern pat =
    	    Enum.valueOf(JCTimeExclusion.RecurrencePattern.class, val);
    	  exclusion.setRecurrencePattern(pat);
      } catch (IllegalArgumentException ignore) {
	// if pattern is unknown, just ignore it.
      }
    }

    val = props.getProperty(prefix + "active");
    if (val != null) {
      exclusion.setActive(JCTypeConverter.toBoolean(val, true));
    }
  }
}
