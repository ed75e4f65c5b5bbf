package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataTableModel;

import java.awt.datatransfer.StringSelection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * StringSelection that supports string conversions from {@link RowNode}s.
 *
 * Note: Returns all columns as part of the row.
 */
public class StringRowFlavor extends StringSelection
{
    /**
     * Constructs a transferable object from the given rows of the {@link HiGrid}.
     * @param grid The {@link HiGrid} to get the data to transfer.
     * @param rowNodes All the {@link RowNode}s to transfer to a clipboard.
     */
    public StringRowFlavor(HiGrid grid, Vector rowNodes)
    {
        super(getData(grid, rowNodes));
    }

/**
 * Create the appropriate data and return it as a String.
 */
    protected static String getData(HiGrid grid, Vector rowNodes)
    {
        String data = "";
        DataTableModel dm = null;
        
        if (rowNodes == null)
            return data;
            
        for (int i = 0; i < rowNodes.size(); i++)
        {
            RowNode parent = (RowNode)rowNodes.elementAt(i);
            if (parent == null)
                continue;

            dm = parent.getDataTableModel();
            // Rows without a model, and null entries, add no text, not even a newline.
            if (dm == null)
                continue;
            
            for (Enumeration e = parent.getRowFormat().getDataFormats().elements(); e.hasMoreElements();)
            {
                CellFormat cellFormat = (CellFormat)e.nextElement();
                try
                {
                    Object resultData = dm.getResultData(parent.getBookmark(), cellFormat.getName());
                    // Values are appended with string conversion, so a null becomes "null".
                    // Columns are separated by tabs and rows end with a newline.
                    data += resultData;
                    if (e.hasMoreElements())
                        data += "\t";
                }
                catch (DataModelException ex) {}
            }
            data += "\n";
        }
        return data;
    }
}
