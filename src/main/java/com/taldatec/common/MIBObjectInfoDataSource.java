/*
 * Table data source with one row per MIB object, built from columns for OID, name, module, type,
 * status, syntax and access. The module name and syntax text are looked up in the repository given
 * at construction.
 */
package com.taldatec.common;

import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.util.Vector;

public class MIBObjectInfoDataSource extends JCVectorDataSource {

    private static final String[] COLUMNS = {"OID", "Name", "MIB", "Type", "Status", "Syntax", "Access"};
    private MIBRepository rep;

    public MIBObjectInfoDataSource(MIBRepository rep) {
        this.rep = rep;
        setNumColumns(COLUMNS.length);
        setNumRows(0);

        for (int i = 0; i < COLUMNS.length; i++) {
            setColumnLabel(i, COLUMNS[i]);
        }
    }

    public void addObject(MIBObject o) {
        // Appends the object's row, as built by getInfoOn.
        addRow(Integer.MAX_VALUE, null, getInfoOn(o));
    }

    /**
     * Rows for objects that are not MIBObjectType have only five cells, so the Syntax and Access
     * columns stay empty for them.
     */
    public Vector getInfoOn(MIBObject o) {
        Vector row = new Vector(COLUMNS.length);
        row.addElement(o.getOid());
        row.addElement(o.getName());
        MIBModule module = rep.getModule(o.getModuleID());
        if (module != null) {
            row.addElement(module.getModuleName());
        } else {
            // A module ID that the repository cannot resolve is shown as "?".
            row.addElement("?");
        }
        row.addElement(o.getTypeString());
        row.addElement(o.getStatus());
        if (o instanceof MIBObjectType) {
            MIBObjectType ot = (MIBObjectType) o;
            // The syntax is rendered as SMI text with newline separators and then flattened to one
            // line for the table cell.
            String s = ot.getSyntax().toSMI(1, rep, null, "\n");
            row.addElement(MIBObject.getFlatString(s));
            row.addElement(ot.getAccess());
        }
        return row;
    }
}
