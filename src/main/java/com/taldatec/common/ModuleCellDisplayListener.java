/*
 * Appends "(!)" to the displayed name in table cells holding a MIBModule whose parse mode is 1 or
 * higher; all other cells keep their usual display.
 */
package com.taldatec.common;

import com.taldatec.mib.MIBModule;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellDisplayListener;

public class ModuleCellDisplayListener implements JCCellDisplayListener {

    public void cellDisplay(JCCellDisplayEvent event) {
        if (event.getCellData() instanceof MIBModule) {
            MIBModule m = (MIBModule)event.getCellData();
            if (m.getParseMode() >= 1) {
                event.setDisplayData(m.getModuleName()+" "+"(!)");
            }
        }
    }
}
