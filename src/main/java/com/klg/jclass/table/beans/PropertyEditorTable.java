package com.klg.jclass.table.beans;

import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.TableDataModel;

/**
Table that hosts property editors in its cells.
<P>
@see com.klg.jclass.table.beans.LiveTable
 */

public class PropertyEditorTable extends LiveTable 
{
    /**
     * When true, isTraversable only lets focus land on cells that have a style. When false, the
     * superclass decides.
     */
    protected boolean   traversable = false;

    public PropertyEditorTable(boolean initDefaults)
    {
        super(initDefaults);
    }
    
    /**
     * These editor column and row counts are static, so every PropertyEditorTable shares them.
     */
    public static int getNumEditorColumns()
    {
        return numColumns;
    }
    
    public static void setNumEditorColumns(int numColumns)
    {
        PropertyEditorTable.numColumns = numColumns;
    }
    
    public static int getNumEditorRows()
    {
        return numRows;
    }

    public static void setNumEditorRows(int numRows)
    {
        PropertyEditorTable.numRows = numRows;
    }
    
    /**
    Overrides the <CODE>isTraversable</CODE> method inherited
    from {@link com.klg.jclass.table.beans.LiveTable LiveTable}.
    
    <P>When traversal is restricted, returns true if the cell has a style,
    false otherwise; otherwise defers to the superclass.</P>
    */
    @Override
    public boolean isTraversable(int row, int column)
    {
        // A cell with a null style is skipped only while traversal is restricted.
        return traversable ? getCellStyle(row, column) != null : 
                    super.isTraversable(row, column);
    }
    
    /**
    Sets whether keyboard navigation is limited to cells that
    have a style.
    */
    public void setTraversable(boolean value)
    {
        traversable = value;
    }
    
    /**
     * Returns the current selection with start and end sorted so that start is never greater than
     * end, or null when nothing is selected.
     */
    protected JCCellRange getRangedSelection()
    {
        JCCellRange selected = getSelectedRange();
        
        if(selected == null)
        {
            return null;
        }
            
        // A selection made by dragging upward or leftward has its start after its end. For
        // example, rows 5 to 2 become start 2 and end 5.
        JCCellRange range = new JCCellRange(Math.min(selected.start_row, selected.end_row), 
            Math.min(selected.start_column, selected.end_column), 
            Math.max(selected.start_row, selected.end_row), 
            Math.max(selected.start_column, selected.end_column)
        );

        // convert rows and columns that are bounded by the component
		// to the appropriate type.
		
        TableDataModel model = getDataSource();
        
        // This applies only when the sorted range reaches the last row, either as
        // Integer.MAX_VALUE or as the model's row count. The unsorted start then chooses the
        // marker: start -1 gives -998 and start 0 gives -997. Any other start keeps its real row
        // numbers.
        if(range.end_row == Integer.MAX_VALUE || range.end_row == model.getNumRows())
        {
            if(selected.start_row == -1)
            {
                range.start_row = -998;
                range.end_row = -998;
            }
            else if(selected.start_row == 0)
            {
                range.start_row = -997;
                range.end_row = -997;
            }
        }
        
        // Columns follow the same rule as rows, checked against the model's column count.
        if(range.end_column == Integer.MAX_VALUE || range.end_column == model.getNumColumns())
        {
            if(selected.start_column == -1)
            {
                range.start_column = -998;
                range.end_column = -998;
            }
            else if(selected.start_column == 0)
            {
                range.start_column = -997;
                range.end_column = -997;
            }
        }
        
        return range;    
    }
 
    /**
    Converts a tag name or number to its integer value, or
    Integer.MIN_VALUE if it cannot be converted.
    */
    protected static int toIntValue(EnumString[] tag, String value)
    {
        // The value is trimmed before anything else, so surrounding spaces never block a tag or
        // number match. A null value fails here, before the null check below.
        String s = value.trim();
        int b = Integer.MIN_VALUE;
        
        if(s == null || s.length() <= 0)
        {
            return b;
        }
        
        // Tag names are matched ignoring case, and the first match in array order wins. For
        // example, "never" returns 2 from EnumDisplay.
        if(tag != null)
        {
            for(int i = 0; i < tag.length; i++)
            {
                if(s.equalsIgnoreCase(tag[i].name))
                {
                    return tag[i].en;
                }
            }
        }
        
        // If no tag matches, the text is read as a decimal integer. Text that does not parse
        // leaves Integer.MIN_VALUE as the result.
        try
        {
            b = Integer.valueOf(s);
        }
        catch(Exception e) { }

        return b;
    }     
    
    /**
     * This is the inverse of toIntValue. It returns the first tag whose number equals the value,
     * or the plain decimal text when no tag has that number or the tag array is null.
     */
    public static String toString(EnumString[] tag, int value)
    {
        if(tag != null)
        {
            for(int i = 0; i < tag.length; i++)
            {
                if(value == tag[i].en)
                {
                    return tag[i].name;
                }
            }
        }

        return String.valueOf(value);
    }
}
