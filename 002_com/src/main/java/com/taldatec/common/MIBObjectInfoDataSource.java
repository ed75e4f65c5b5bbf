/*
 * Supplies table rows describing MIB objects under seven fixed column labels. addObject builds
 * each row with getInfoOn, which looks up the owning module in the repository given at
 * construction.
 */
package com.taldatec.common;

import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.util.Vector;

public class MIBObjectInfoDataSource 
    extends JCVectorDataSource 
{
    private  static final String[] COLUMN_NAMES = {
        "OID", "Name", "MIB", "Type", "Status", "Syntax", "Access"
    };

    private MIBRepository repository;

  public MIBObjectInfoDataSource(MIBRepository rep) {
    repository = rep;
    setNumColumns(COLUMN_NAMES.length);
    setNumRows(0);
    for (int i=0; i<COLUMN_NAMES.length; i++) {
      setColumnLabel(i, COLUMN_NAMES[i]);
    }
  }

  public void addObject(MIBObject o)
  {
    addRow(Integer.MAX_VALUE, null, getInfoOn(o));
  }

  public Vector getInfoOn(MIBObject o)
  {
    Vector v = new Vector(COLUMN_NAMES.length);
    v.addElement(o.getOid());
    v.addElement(o.getName());
    // A module ID with no module in the repository shows "?" in the MIB column.
    MIBModule m = repository.getModule(o.getModuleID());
    if (m != null) {
      v.addElement(m.getModuleName());
    } else {
      v.addElement("?");
    }
    v.addElement(o.getTypeString());
    v.addElement(o.getStatus());

    // Only MIBObjectType objects fill Syntax and Access; other rows hold five cells.
    if (o instanceof MIBObjectType) {
      MIBObjectType ot = (MIBObjectType)o;
      // The syntax SMI text, built with "\n" separators, is passed through getFlatString before it
      // becomes the Syntax cell.
      String s = ot.getSyntax().toSMI(1, repository,
                                      null, "\n");
      v.addElement(MIBObject.getFlatString(s));
      v.addElement(ot.getAccess());
    }
    return v;
  }
}
