/*
 * Holds five trigger action codes, one per modifier state, and the chart's allow-user-changes
 * flag, and moves them between action names, a live JCChart and text. The fields are public, and
 * TriggerEditor writes them directly. setWrapperValues reads a chart into the wrapper and
 * setPropertyValues writes it back. toString emits the six values in the order the six-argument
 * constructor takes them.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;

import java.io.Serializable;

public class TriggerWrapper implements Serializable {

    /**
     * Each holds a code from JCChartEnumMappings.trigger_values, or -1 when no trigger matched
     * that modifier.
     */
    public int norm_action, shift_action, ctrl_action, alt_action, meta_action;
    public boolean allow;

    public TriggerWrapper() {
    }

    public TriggerWrapper(String norm, String shift, String ctrl, String alt, String meta, boolean allow) {
      // Each name is looked up through trigger_strings against trigger_values, with -1 passed to
      // toEnum as the fallback.
      this.norm_action = JCTypeConverter.toEnum(norm, "Trigger", JCChartEnumMappings.trigger_strings, JCChartEnumMappings.trigger_values, -1);
      this.shift_action = JCTypeConverter.toEnum(shift, "Trigger", JCChartEnumMappings.trigger_strings, JCChartEnumMappings.trigger_values, -1);
      this.ctrl_action = JCTypeConverter.toEnum(ctrl, "Trigger", JCChartEnumMappings.trigger_strings, JCChartEnumMappings.trigger_values, -1);
      this.alt_action = JCTypeConverter.toEnum(alt, "Trigger", JCChartEnumMappings.trigger_strings, JCChartEnumMappings.trigger_values, -1);
      this.meta_action = JCTypeConverter.toEnum(meta, "Trigger", JCChartEnumMappings.trigger_strings, JCChartEnumMappings.trigger_values, -1);
      this.allow = allow;
    }

    // Modifier values: 0 = none, 1 = shift, 2 = ctrl, 8 = alt, 4 = meta
    public void setWrapperValues(JCChart currentChart) {

	// A modifier with no matching trigger gets -1, so every call sets all five codes and the flag.
	EventTrigger trigger = null;

        if ( (trigger = currentChart.findMatchingTrigger(0)) != null) {
            this.norm_action = trigger.getAction();
        }
        else {
            this.norm_action = -1;
        }

        if ( (trigger = currentChart.findMatchingTrigger(1)) != null ) {
            this.shift_action = trigger.getAction();
        }
        else {
            this.shift_action = -1;
        }

        if ( (trigger = currentChart.findMatchingTrigger(2)) != null ) {
            this.ctrl_action = trigger.getAction();
        }
        else {
            this.ctrl_action = -1;
        }

        if ( (trigger = currentChart.findMatchingTrigger(8)) != null ) {
            this.alt_action = trigger.getAction();
        }
        else {
            this.alt_action = -1;
        }

        if ( (trigger = currentChart.findMatchingTrigger(4)) != null ) {
            this.meta_action = trigger.getAction();
        }
        else {
            this.meta_action = -1;
        }

        this.allow = currentChart.getAllowUserChanges();

    }

    public void setPropertyValues(JCChart currentChart) {

        // Only triggers the chart already has are changed and none are created, so a code for a
        // modifier with no matching trigger is dropped. The allow flag is written in every case.
        EventTrigger trigger = null;

        if ( (trigger = currentChart.findMatchingTrigger(0)) != null) {
            trigger.setAction(this.norm_action);
        }

        if ( (trigger = currentChart.findMatchingTrigger(1)) != null ) {
            trigger.setAction(this.shift_action);
        }

        if ( (trigger = currentChart.findMatchingTrigger(2)) != null ) {
            trigger.setAction(this.ctrl_action);
        }

        if ( (trigger = currentChart.findMatchingTrigger(8)) != null ) {
            trigger.setAction(this.alt_action);
        }

        if ( (trigger = currentChart.findMatchingTrigger(4)) != null ) {
            trigger.setAction(this.meta_action);
        }

        currentChart.setAllowUserChanges(this.allow);
    }

    public String toString() {
      // Emits five quoted action names and an unquoted boolean, such as "a","b","c","d","e",false;
      // TriggerEditor.getJavaInitializationString pastes this text into a constructor call.
      String str = "";
      str += "\"" + JCTypeConverter.fromEnum(this.norm_action, JCChartEnumMappings.trigger_strings, JCChartEnumMappings.trigger_values) + "\"";
      str += ",";
      str += "\"" + JCTypeConverter.fromEnum(this.shift_action, JCChartEnumMappings.trigger_strings, JCChartEnumMappings.trigger_values) + "\"";
      str += ",";
      str += "\"" + JCTypeConverter.fromEnum(this.ctrl_action, JCChartEnumMappings.trigger_strings, JCChartEnumMappings.trigger_values) + "\"";
      str += ",";
      str += "\"" + JCTypeConverter.fromEnum(this.alt_action, JCChartEnumMappings.trigger_strings, JCChartEnumMappings.trigger_values) + "\"";
      str += ",";
      str += "\"" + JCTypeConverter.fromEnum(this.meta_action, JCChartEnumMappings.trigger_strings, JCChartEnumMappings.trigger_values) + "\"";
      str += ",";
      str += this.allow;
      return str;
    }

}
