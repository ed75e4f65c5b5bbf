package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCTimeExclusion;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

import java.util.Calendar;
import java.util.Date;

/**
* Responsible for saving the attributes of a time exclusion
* defined for a Chart's Axis. 
* 
**/

public class JCTimeExclusionPropertySave implements PropertySaveModel {

	/**
	 * Both fields stay null until setSource and setDefault are given a JCTimeExclusion;
	 * saveProperties writes nothing while either is null.
	 */
	protected JCTimeExclusion exclusion = null;
	protected JCTimeExclusion defaultExclusion = null;
	
       /** Specifies that the next object is a JCTimeExclusion.
 	*/
	public void setSource(Object obj){
	    // Objects of any other type are ignored silently, so an earlier exclusion stays in place.
	    if (obj instanceof JCTimeExclusion)
		exclusion = (JCTimeExclusion) obj;
	}
	
       /** Specifies that the next object is a the default JCTimeExclusion
 	*/
	public void setDefault(Object obj){
	    if (obj instanceof JCTimeExclusion)
		defaultExclusion = (JCTimeExclusion) obj;
	}

         /** Determines if these properties need to be saved
           @param lm - the properties being saved
 	  @return true if the information needs to be persisted
 	*/	
	public boolean checkProperties(PropertyPersistorModel lm){
	  // Always true, so an exclusion that matches its default still writes an empty time-exclusion
	  // block.
	  return true;	
	}
	
        /**  Saves the properties
        * @param lm - this is the writer that is being used
        * @param evt_key - this is the label in the property file for these properties
        * @param tabcnt - defines the indentation of the file
        */
	public void saveProperties(PropertyPersistorModel lm,
		String evt_key,
		int tabcnt
		) throws JCIOException {
	  // Without both objects there is nothing to compare against, so the error is only printed and
	  // nothing is written.
	  if (exclusion == null || defaultExclusion == null) {
	      System.out.println ("FAILURE: No exclusion set");
	      return;
	  }

          if (!checkProperties(lm)) return;

          int exclusionTabs = lm.writeBegin("time-exclusion", tabcnt);
          int tabs = exclusionTabs;

	  // The current time is passed, as a string, as the second argument to the date conversion of
	  // each start and stop time.
	  Date d = Calendar.getInstance().getTime();

	  // Start and stop times are written whenever they are set, even if they equal the default's
	  // times.
	  if (exclusion.getStartTime() != null) {
              lm.writeProperty(evt_key,"startTime",tabs,
                             lm.expandText(JCTypeConverter.fromDate(exclusion.getStartTime(), ""+d)));
	  }

	  if (exclusion.getStopTime() != null) {
              lm.writeProperty(evt_key,"stopTime",tabs,
                             lm.expandText(JCTypeConverter.fromDate(exclusion.getStopTime(), ""+d)));
	  }

	  boolean b = exclusion.isStartTimeOmitted();
	  if (b != defaultExclusion.isStartTimeOmitted()) {
              lm.writeProperty(evt_key,"startTimeOmitted",tabs,b);
	  }

	  b = exclusion.isStopTimeOmitted();
	  if (b != defaultExclusion.isStopTimeOmitted()) {
              lm.writeProperty(evt_key,"stopTimeOmitted",tabs,b);
	  }

	  JCTimeExclusion.RecurrencePattern recurrencePattern=exclusion.getRecurrencePattern();
	  // Compared by reference, so only a different pattern object is written; a null pattern that
	  // differs from the default would fail on toString.
	  if (recurrencePattern != defaultExclusion.getRecurrencePattern()) {
              lm.writeProperty(evt_key,"recurrencePattern",tabs,recurrencePattern.toString());
	  }

	  b = exclusion.isActive();
	  if (b != defaultExclusion.isActive()) {
              lm.writeProperty(evt_key,"active",tabs,b);
	  }

          // Closes the block opened above at the same indentation, tabcnt.
          lm.writeEnd(null, tabcnt, true, false);
      }

}
