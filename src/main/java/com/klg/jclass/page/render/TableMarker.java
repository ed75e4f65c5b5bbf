package com.klg.jclass.page.render;

import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.Markup;
import com.klg.jclass.table.TableDataModel;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Iterator;

/**
* This is the object that is added to the FlowRender stream to act as a marker indicating
* where to start outputting the text for a table for EBCIDCIC translated files - nothing is ever
* rendered as is on the page/flow. We may have to insert a lot more information into this object beyond
* the table instance but we will see as time goes on.
*/
public class TableMarker extends Render implements Cloneable, FlowMarker {

    // currently the table objec to render, we need to also eventually include a page number
    protected JCPageTable table;

    // first row of page table to render
    protected int firstRow;

    // first column of page table to render
    protected int firstColumn;

    // styling option
    protected JCTextStyle style;

    //alignment of the table on the page
    protected int alignment;

    /**
    * Creates an empty TableMarker instance.
    */
    public TableMarker() {
        // A first row and column of -1 mean the whole table is output.
        this(null, null, -1, -1);
    }

    /**
    * Creates a TableMarker for the given PageTable
    */
    public TableMarker(JCPageTable table) {
        this(table, null, -1, -1);
    }

    /**
    * Creates a TableMarker for the given PageTable
    */
    public TableMarker(JCPageTable table, JCTextStyle style) {
        this(table, style, -1, -1);
    }

    /**
    * Creates a TableMarker for the given PageTable; the row and column
    * arguments are ignored.
    */
    public TableMarker(JCPageTable table, int row, int col) {
        // Row and column are ignored, so this marker always covers the whole table.
        this(table, null, -1, -1);
    }

    /**
    * Creates a TableMarker to render the table starting at
    * (row, column) with the given style
    */
    public TableMarker(JCPageTable table, JCTextStyle style, int row, int col) {
        this.table = table;
        this.style = style;
        this.firstRow = row;
        this.firstColumn = col;
    }

    /**
    * Returns the page table marked by this TableMarker.
    */
    public JCPageTable getTable() {
        return  table;
    }

    /**
    * Sets the page table marked by this TableMarker.
    */
    public void setTable(JCPageTable table) {
        this.table = table;
    }
    /**
    * Returns the alignment of the table
    */
    public int getAlignment() {
    	// The value is read from the table on each call, so the table must be set. The alignment
    	// field is not used.
    	return table.getAlignment();
    }

    /**
    * Check to see if this Render is atomic with respect to its parent Collage.
    * A TableMarker is always atomic.
    */
    public boolean    isAtomic() {
        return  true;
    }

    /**
    * Draws the markup representation of the table
    */
    public void draw(Graphics2D g2d) {
    	// only Markup output is handled; anything else draws nothing
    	if (!(g2d instanceof Markup)) return;

    	// check if we are outputting the whole table or a portion of it - NYI

    	// for now we assume we want to output the entire table
    	if (firstRow != -1 || firstColumn != -1) return;
    	else {
    		// Only whole-table output is reached here. Any set starting row or column returns
    		// without writing anything.
    		Markup m = (Markup) g2d;
    		// hmmm, if the table contains spanned cells this will be wrong, but are there spanned cells
    		// in the page table?
    		m.startTable(table.getColumnCount());

		    // output the header first, as necessary
		    if (table.hasHeaders()) {
		    	// Header rows come first so they precede the body in the markup.
		    	outputRows(m, table.getHeaders());
		    }

		       // output the regular (non-header) rows
		     outputRows(m, table);
		     // Every startTable is paired with this endTable, after both headers and body.
		     m.endTable();
    	}
   }

   // helper method to output rows from a PageTable from whatever is defined
   private void outputRows(Markup m, JCPageTable table) {
       JCPageTable.Row r;
       JCPageTable.Cell c;
       TableDataModel tableData;
       int rowIndex, colIndex;
       // Both indices start at -1 and are incremented before use, so the first row and cell are
       // index 0.
       rowIndex = -1;

       Iterator rows;
       Iterator cells;
       //   ok - output data
       tableData = table.getTableData();
       for (rows = table.getRowList().iterator(); rows.hasNext();) {
           colIndex = -1;
           rowIndex++;
           m.startRow();

           r = (JCPageTable.Row) rows.next();
           // A null row still produces an empty row so later rows keep their position.
           if (r == null) {
           	m.endRow();
           	continue;
           }
           for (cells = r.getCellList().iterator(); cells.hasNext();) {
               colIndex++;
               c = (JCPageTable.Cell) cells.next();

               // A null cell is treated as unspanned and falls through to the data model lookup.
               if (c != null && c.isSpanned()) {
                   Point pt = c.getSpanOrigin();

                   // only the origin cell of a span is output
                   if (! (pt.y == rowIndex && pt.x == colIndex)) {
                       // Covered cells of a span are skipped before startCell, so they never get
                       // an endCell either.
                       continue;
                   }
                   // The origin cell carries the span size so the markup can cover the skipped
                   // cells.
                   m.startCell("left", table.isHeader(), c.getSpanRows(), c.getSpanColumns()); // ALIGN NYI!!
               } else {
               		m.startCell("left", table.isHeader()); // ALIGN NYI!!
               }

               // A cell's own frame takes precedence over the value in the data model.
               if (c != null && c.getFrameRaw() != null) {
                   c.getFrameRaw().draw((Graphics2D) m);
               } else {
                   // handle "normal" data from tableDataModel -- this isn't right, but it will do for
                   // now.
                   if (tableData != null) {
                       // The lookup uses the position in the row and cell lists, including skipped
                       // span cells.
                       Object value = tableData.getTableDataItem(rowIndex, colIndex);

                       // A null value closes the cell here and skips the shared endCell below, so
                       // each cell is closed exactly once.
                       if (value == null) {
                           m.endCell(table.isHeader());
                           continue;
                       }
                       ((Graphics2D) m).drawString(value.toString(), 0.0F, 0.0F);
                   }
               }
               m.endCell(table.isHeader());
           }
           m.endRow();
       }
   }

    /**
    * Creates and returns a copy of this TableMarker.  Note that all
    * internal operation is carried out using the canonical units. Using the
    * set() methods changes the actual and canonical forms accordingly.
    */
    public Object clone() {
        TableMarker tmarker = null;
        tmarker = (TableMarker) super.clone();
        return  tmarker;
    }
}
