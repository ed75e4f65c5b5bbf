package com.klg.jclass.page.render;

import com.klg.jclass.cell.EditorRendererRegistry;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.Markup;
import com.klg.jclass.page.PageTableCellInfo;
import com.klg.jclass.table.TableDataModel;
import com.klg.jclass.util.formulae.ExpressionVariable;
import com.klg.jclass.util.formulae.MathScalar;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;

/**
* This render is designed to handle rendering of a JCPageTable "cell".  It was primarily designed to handle
* any type of object stored in the cells of a JCPageTable by using JClass Cell Renderers contained in the appropriate
* Cell Renderer Registry.  All cell renderers can be supported however the Light Weight Renderers are the best
* idea as they do not have to deal with the overhead of setting up the Swing Component.
*/
public class TableCellRender extends Render implements Cloneable {


    // table data used to extract TableDataItem from appropriate location
    protected TableDataModel tableData;

    // row in tableData
    protected int row;

    // column in tableData
    protected int column;

    // JCTable to determine if any styles are defined for current row, column - ACHTUNG!!! may not really need this,
    // we'll see
    protected JCPageTable table;

    // cell renderer pane needed for rendering Swing components for JCTable - used in drawing of the component cell renderers
    protected static CellRendererPane cellRendererPane = new CellRendererPane();

    protected int horizontalAlignment;

    protected int verticalAlignment;

    protected boolean fillBackground;

    /**
    * Creates an empty TableCellRender instance.
    */
    public TableCellRender() {}

    /**
    * Creates a TableCellRender for the given table data model cell.<br>
    * This constructor is identical to calling the other 4-argument constructor with
    * the size argument of null - in which case the bounds Dimension of this object
    * will need to be explicitly set (via the super class static public Dimension bounds).
    */
    public TableCellRender(JCPageTable table, int row, int col) {
        this(table, row, col, null);
    }

    /**
    * Creates a TableCellRender to render the table data model cell at
    * (row, column) within the given bounds Dimension.<br>
    * Throws ArrayIndexOutOfBounds exception if (row, column) is outside the
    * cell bounds of the table data model.
    * <p>
    * Important!!  the JCTablePage passed in must already be adjusted when using this
    * constructor so that the layout is updated to show the header row, etc before calling
    * this - the layout computations will not reflect the new size simply from calling
    * setHeaderRow(true) - a validate of the page needs to be done.
    * </p>
    */
    public TableCellRender(JCPageTable table, int row, int col, JCUnit.Dimension size) {
        tableData = table.getTableData();
        // The range check runs before any field is assigned, so a rejected cell leaves row, column
        // and table untouched.
        if (row < 0 || row > tableData.getNumRows() ||
            col < 0 || col > tableData.getNumColumns()) {
            throw new java.lang.ArrayIndexOutOfBoundsException("Cell (" + row + ", " + col + ") is out of bounds");
        }

        this.row = row;
        this.column = col;
        this.table = table;

        // With a null size the inherited bounds are kept as they are, and the caller must set them
        // before drawing.
        if (size != null) {
            bounds.assign(size);
        }
    }

    /**
    * Returns the TableDataModel being used by this TableCellRender.
    */
    public TableDataModel getTableData() {
        return  tableData;
    }

    /**
    * Sets the table data model containing the data rendered by this
    * TableCellRender.
    */
    public void setTableData(TableDataModel tableData) {
        // The check runs against the new model, before it is stored.
        if (row < 0 || row > tableData.getNumRows() || column < 0 ||
            column > tableData.getNumColumns()) {
            throw new java.lang.ArrayIndexOutOfBoundsException("Cell (" + row + ", " + column + ") is out " +
                                                               "of bounds");
        }
        this.tableData = tableData;
    }

    /**
    * Returns the row of the table data being rendered by this instance.
    */
    public int getRow() {
        return  row;
    }

    /**
    * Returns the column of the table data being rendered by this instance.
    */
    public int getColumn() {
        return  column;
    }

    /**
    * Allows the (row, column) of the TableCellRender to be changed any time after
    * its creation.  To save resources the user may wish to use only one TableCellRender
    * to exhaust an table data model rather than having <i>n</i> TableCellRenders for
    * the <i>n</i> cells in the table data model.
    */
    public void setCellPosition(int row, int column) {
        // Both values are checked before either is stored, so a rejected position leaves the old
        // cell in place.
        if (row < 0 || row > tableData.getNumRows() || column < 0 ||
            column > tableData.getNumColumns()) {
            throw new java.lang.ArrayIndexOutOfBoundsException("Cell (" + row + ", " + column + ") is out " +
                                                               "of bounds");
        }
        this.row = row;
        this.column = column;
    }

    /**
    * Check to see if this TableCellRender is atomic with respect to its parent Collage.
    * A TableCellRender is always atomic.
    */
    public boolean    isAtomic() {
        return  true;
    }

    /**
    * Draws the table data model cell data through the supplied Graphics2D.  The table
    * cell data is drawn directly onto the supplied Graphics2D context if it is <i>not</i>
    * a Markup.  Nothing is drawn if the Graphics2D object is a Markup or the cell
    * holds no data.
    * <p>The draw method will properly render both JComponents and JCLightCellRenderers.  Both types
    * of renderers still rely on the text area defined by the cannonical bounds so normal
    * cliping etc is honoured.
    *
    * @see   java.awt.Graphics
    * @see   Markup
    */
    public void draw(Graphics2D g) {
        // An empty cell draws nothing on any kind of Graphics2D.
        Object boxData = tableData.getTableDataItem(row, column);
        if (boxData == null) {
            return;
        }
        if (!(g instanceof Markup)) {
            // Formula variables are set before the renderer is looked up, so expressions evaluated
            // while drawing see this cell's row and column.
            ExpressionVariable.setVariable(table, "currentRow", new MathScalar(row));
            ExpressionVariable.setVariable(table, "currentColumn", new MathScalar(column));
            Class boxClass = boxData.getClass();
            // The renderer is chosen by the runtime class of the cell value, so cells in the same
            // column may use different renderers.
            JCCellRenderer rendInfo = EditorRendererRegistry.getCentralRegistry().getCellRendererInstance(boxClass,
                                                                                                        null);
            PageTableCellInfo info = new PageTableCellInfo(table, row, column);

            // Origin and bounds are converted to points and truncated to whole pixels, so
            // fractional positions are dropped.
            int startX = (int) JCUnit.getAsPoints(origin.units, origin.x);
            int startY = (int) JCUnit.getAsPoints(origin.units, origin.y);
            int width = (int) JCUnit.getAsPoints(bounds.units, bounds.width);
            int height = (int) JCUnit.getAsPoints(bounds.units, bounds.height);
            // The clip is saved here and restored after drawing, so later renders are not limited
            // to this cell.
            Rectangle oldClip = g.getClipBounds();
            g.clipRect(startX, startY, width, height);
            if (rendInfo instanceof JCLightCellRenderer) {
                g.setFont(info.getFont());  // is this the best plan? - setting this for now
                FontMetrics fm = g.getFontMetrics();
                // Baseline offset from the cell top. For example, ascent 10 and height 14 give
                // startY + (10 - 10), which is startY.
                int bline = startY + (fm.getAscent() - (fm.getHeight() - 4)); // what should we use for descent???
                // This shifts by a one pixel inset. The translate after drawing must undo exactly
                // this amount or all later drawing is displaced.
                g.translate(startX + 1, bline + 1);
                info.setDrawingArea(new Rectangle(0, 0, width - 1, height - 1));
                ( (JCLightCellRenderer) rendInfo).draw(g, info, boxData, false);
                g.translate(-(startX + 1), -(bline + 1));
            } else if (rendInfo instanceof JCComponentCellRenderer) {
                Component rendererComponent = ( (JCComponentCellRenderer) rendInfo).getRendererComponent(info,
                    boxData, false);
                // The cell rectangle is passed straight to the pane, so component renderers are
                // not inset the way light renderers are.
                cellRendererPane.paintComponent(g, rendererComponent, new Frame(), startX, startY, width, height,
                                                true);
            }
            // Reached from both renderer branches, and also when the renderer is neither kind, in
            // which case nothing is drawn.
            g.setClip(oldClip);
        }
    }

    /**
    * Creates and returns a copy of this TableCellRender.  Note that all
    * internal operation is carried out using the canonical units. Using the
    * set() methods changes the actual and canonical forms accordingly.
    */
    public Object clone() {
        TableCellRender trender = null;
        trender = (TableCellRender) super.clone();
        return  trender;
    }
}
