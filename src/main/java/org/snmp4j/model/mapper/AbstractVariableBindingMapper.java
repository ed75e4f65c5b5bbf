package org.snmp4j.model.mapper;

import java.util.GregorianCalendar;

import org.snmp4j.agent.mo.snmp.DateAndTime;
import org.snmp4j.smi.OctetString;

/**
 * Base class of the variable binding mappers with the DateAndTime conversions they share.
 */
public abstract class AbstractVariableBindingMapper<L, UL, S, D, B>
        implements VariableBindingMapper<L, UL, S, D, B> {

    /**
     * Converts a DateAndTime textual convention value (8 or 11 octets) to a calendar.
     */
    protected GregorianCalendar makeCalendar(OctetString dateAndTime) {
        // Both conversions only delegate to DateAndTime, so every subclass converts dates the same
        // way.
        return DateAndTime.makeCalendar(dateAndTime);
    }

    /**
     * Converts a calendar to an 11 octet DateAndTime textual convention value.
     */
    protected OctetString makeDateAndTime(GregorianCalendar calendar) {
        return DateAndTime.makeDateAndTime(calendar);
    }
}
