/*
 * Edits SNMP object-ID cells in a JClass table, accepting either a numeric object ID or a name
 * that an optional MIB repository can resolve, and turning the final text into an SNMP4J OID. The
 * editor registers itself as its own validate listener, so valueChangedBegin checks edited values
 * and getCellEditorValue later converts the text. The repository is shared state set by
 * constructor or setter; while it is null, names are rejected and cannot be converted.
 */
package com.taldatec.commons.snmp.editor;

import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.klg.jclass.cell.editors.JCStringCellEditor;
import com.klg.jclass.cell.validate.JCValidateEvent;
import com.klg.jclass.cell.validate.JCValidateListener;

import org.snmp4j.smi.OID;

public class OidCellEditor
    extends JCStringCellEditor
    implements JCValidateListener
{


    private com.taldatec.mib.MIBRepository rep = null;

    public OidCellEditor() {
        super();
        addValidateListener(this);
    }

    public OidCellEditor(com.taldatec.mib.MIBRepository r) {
        super();
        rep = r;
        addValidateListener(this);
    }

    public void setRepository(com.taldatec.mib.MIBRepository rep) {
        this.rep = rep;
    }

    public com.taldatec.mib.MIBRepository getRepository() {
        return rep;
    }

    /**
     * Parses the text as a numeric object ID first; on a format error it resolves it as a name,
     * giving an empty OID for an unknown name and null when there is no repository or the resolved
     * id is invalid.
     */
    public Object getCellEditorValue() {
        String s = super.getCellEditorValue().toString();
        com.taldatec.mib.ObjectID id = null;
        try {
            id = new com.taldatec.mib.ObjectID(s);
            return new OID(id.asIntArray());
        }
        catch (com.taldatec.mib.ObjectIDFormatException ex) {
            if (rep != null) {
                id = rep.getObjectID(s);
                if (id == null) return new OID();
                if (id.isValid()) {
                    return new OID(id.toString());
                }
            }
            return null;
        }
    }



    public void stateIsInvalid(JCValidateEvent e) {
    }


    public void valueChangedBegin(JCValidateEvent e) {

        String s = e.getValue().toString();
        com.taldatec.mib.ObjectID id = new com.taldatec.mib.ObjectID(s);

        // Text that is neither a valid numeric id nor an identifier is rejected with a beep.
        if ( !id.isValid() &&
             !com.taldatec.mib.ObjectID.isIdentifier(s)) {
            e.setBeep(true);
            e.setValid(false);
        }
        else if (com.taldatec.mib.ObjectID.isIdentifier(s)) {

            // An identifier is replaced by the string form of its resolved id; without a
            // repository, or if the name is unknown, the value is rejected.
            if (rep == null) {
                id = null;
            }
            else  {
                id = rep.getObjectID(s);
            }
            if (id != null) {
                e.setValue(id.toString());
            }
            else {
                e.setBeep(true);
                e.setValid(false);
            }
        }
    }

    public void valueChangedEnd(JCValidateEvent e) {

    }
}
