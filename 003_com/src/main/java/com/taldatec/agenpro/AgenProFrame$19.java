/*
 * Mouse handler for the module table that reacts only to double clicks on a row, and reads that
 * row's module from column 0 of the table's data view. With Shift held, it walks each import of
 * the module, looks each imported name up in the MIB repository under the import's source, and
 * collapses every object it finds under the clicked module's ID. Without Shift, it expands the
 * module's own objects and then shows the module itself.
 */
package com.taldatec.agenpro;

import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.klg.jclass.table.JCCellPosition;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

final class AgenProFrame$19 extends MouseAdapter
{
    private AgenProFrame frame;
    AgenProFrame$19(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void mouseClicked(MouseEvent evt)
    {
        JCCellPosition cellPos;
        // A click count of exactly 2 is required, so single and triple clicks have no effect.
        if (evt.getClickCount() == 2)
        {
            cellPos = frame.moduleTable.XYToCell(evt.getX(), evt.getY());
            // Both a null position and row -1 are skipped, so clicks that fall outside the data
            // rows do nothing.
            if (cellPos != null && cellPos.row != -1) {
                MIBModule module = (MIBModule)frame.moduleTable.
                                getDataView().getTableDataItem(cellPos.row,0);
                if (module != null) {
                    if ((evt.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
                        Vector v = (Vector)(module).getImportsVector();
                        for (Enumeration e = v.elements();
                             e.hasMoreElements(); ) {
                            MIBImport imps = (MIBImport)e.nextElement();
                            for (int i=0; i< imps.getImportsVector().size(); i++) {
                                String imp = (String)imps.getImportsVector().
                                                elementAt(i);
                                // Each lookup pairs the import's source with one imported name; a
                                // name the repository does not hold gives null, and the loop moves
                                // on to the next name instead of stopping.
                                MIBObject obj =
                                  frame.mibRepository.getObject(imps.getSource(),
                                                imp);
                                if (obj != null) {
                                    frame.collapseObjects(obj,
                                                    module.
                                                    getModuleID());
                                }
                            }
                        }
                    }
                    else {
                        frame.expandUserObjects(module.objects());
                        frame.viewUserObject(module);
                    }
                }
            }
        }
    }
}
