/*
 * Table that allows its popup menu only when the pointer maps, through the frame's module table,
 * to a cell whose row and column are both non-negative.
 */
package com.taldatec.agenpro;

import com.taldatec.common.table.ExtendedTable;
import com.klg.jclass.table.JCCellPosition;

final class AgenProFrame$1 extends ExtendedTable
{
    private AgenProFrame frame;
    AgenProFrame$1(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final boolean isPopupAllowed(int x, int y)
    {
        super.getPopupMenu();
        JCCellPosition cellPos = frame.moduleTable.XYToCell(x,y);
        if (cellPos.row < 0 || cellPos.column < 0)
            return false;
        return true;
    }
}
