/*
 * Turns each Calendar into text with two shared formats whose time zone is set for each value; any
 * other value goes to the default renderer.
 */
package com.taldatec.util.table;

import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders <code>GregorianCalendar</code> cells as date and time in the default locale's medium
 * format; the full format is the tool tip.
 */
public class TableGregorianRenderer
    extends    DefaultTableCellRenderer
{
    protected DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
    protected DateFormat toolTipFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);

    public TableGregorianRenderer()
        {
        super();
        }

    protected void setValue(Object value)
        {
        if (value instanceof Calendar)
            {
            Calendar c = (Calendar)value;
            // The shared formats keep the last zone set, so it is set on each call; without this a
            // cell could show the zone of the cell painted before it.
            format.setTimeZone(c.getTimeZone());
            toolTipFormat.setTimeZone(c.getTimeZone());
            setText(format.format(c.getTime()));
            setToolTipText(toolTipFormat.format(c.getTime()));
            }
        else
            {
            super.setValue(value);
            // The renderer is reused for every cell, so a tool tip left over from a Calendar cell
            // would otherwise stay on a plain cell.
            setToolTipText(null);
            }
        }
}
