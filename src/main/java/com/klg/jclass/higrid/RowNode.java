package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;

import java.awt.Graphics;

// A row tree node holding its format node, row format,
// data table model and bookmark.

public class RowNode
        extends DataSourceTreeNode
{
    static final long serialVersionUID								= 6907178340899502322L;

    /**
     * Selection is kept as a byte flag, not a boolean.
     */
    private static final byte TRUE  = 1;
    private static final byte FALSE = 0;

    private FormatNode                     formatNode     = null;
    private RowFormat                      rowFormat      = null;
    private com.klg.jclass.datasource.DataTableModel dataTableModel = null;
    private long                           bookmark       = 0;
    /**
     * Nodes start in FOLDER_NONE; record rows are set to FOLDER_CLOSED by the constructor.
     */
    private byte                               state          = NodeStatus.FOLDER_NONE;
    private byte                               selected         = FALSE;

    public RowNode()
    {
        super(null);
    }

    public RowNode(FormatNode formatNode, RowFormat rowFormat, com.klg.jclass.datasource.DataTableModel dataTableModel, long bookmark)
    {
        this();

        setFormatNode(formatNode);
        setRowFormat(rowFormat);
        // Only record rows start in FOLDER_CLOSED; other row types keep FOLDER_NONE.
        if (rowFormat instanceof RecordFormat)
        {
            setState(NodeStatus.FOLDER_CLOSED);
        }

        this.dataTableModel    = dataTableModel;
        this.bookmark = bookmark;
    }

    public long getBookmark()
    {
        return (bookmark);
    }

    public com.klg.jclass.datasource.DataTableModel getDataTableModel()
    {
        return(dataTableModel);
    }

    protected void setDataTableModel(com.klg.jclass.datasource.DataTableModel dataTableModel)
    {
        this.dataTableModel=dataTableModel;
    }

// Gets the FormatNode (metadata) this row was created from
    public FormatNode getFormatNode()
    {
        return(formatNode);
    }

    protected void setFormatNode(FormatNode formatNode)
    {
        this.formatNode=formatNode;
    }

// Get the object that does the rendering and state change
    public RowFormat getRowFormat()
    {
        return(rowFormat);
    }

    protected void setRowFormat(RowFormat rowFormat)
    {
        this.rowFormat=rowFormat;
    }

    public byte getState()
    {
        return(state);
    }

    protected void setState(byte state)
    {
        this.state=state;
    }

    public boolean isSelected()
    {
        return (selected == TRUE);
    }

    protected void setSelected(boolean b)
    {
        selected=(b==true)?TRUE:FALSE;
    }

// Draws the row with its row format
    protected boolean draw(Graphics g, HiGrid grid)
    {
        // The row format draws the row; a node with a null row format cannot be drawn or measured.
        return(rowFormat.draw(g,grid,this));
    }

    /**
     * Height and width are those of the row format, which may be shared, so setters change every
     * row using it.
     */
    public int getHeight()
    {
        return(rowFormat.getHeight());
    }

    protected void setHeight(int height)
    {
        rowFormat.setHeight(height);
    }

    public int getWidth()
    {
        return(rowFormat.getWidth());
    }

    protected void setWidth(int width)
    {
        rowFormat.setWidth(width);
    }

    public String toString()
    {
        String str=(rowFormat==null)?
            "":
                "RowFormat="+rowFormat.toString();

        // Only record rows have a meaningful bookmark, so only they show it.
        if(rowFormat instanceof RecordFormat)
        {
            str+=" Bookmark="+bookmark;
        }

        return(str+
                " State="+state+
                " Selected="+(selected==TRUE?true:false));
    }
}
