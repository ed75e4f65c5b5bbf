/*
 * Holds the column widths and the rows of cells, whose values sit in a PageTableVectorDataSource.
 * Each row is laid out to measure its height. The flow splits the table with getRowSet and
 * getColumnSet, and drawTablePart places a PartRender for one part into a frame. Layout is cached
 * behind layoutValid: setters that change content, style or widths clear it, and completeLayout
 * rebuilds the text frames and row heights when needed, always laying out the header table first.
 * A part draws the header rows, then its own rows, each cell with background, clipped content and
 * border.
 */
package com.klg.jclass.page;

import com.klg.jclass.page.render.Render;
import com.klg.jclass.table.TableDataModel;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;
import javax.swing.ImageIcon;

/**
 * A table printed into a flow: columns of given widths, rows as high as their contents. A cell
 * holds text (printToCell), another value such as an image (Cell.setCellValue), or a frame to
 * print into (getCellFrame). A table may have a header table, repeated above each part of the
 * table when it is split over frames. Rows that do not fit go on in the next frame; columns that
 * do not fit are cut off (overflow mode OVERFLOW_NONE) or printed as further parts below
 * (OVERFLOW_SAME_PAGE) or from the next frame (OVERFLOW_NEXT_PAGE).
 */
public class JCPageTable {
    public static final int OVERFLOW_NONE = 1;
    public static final int OVERFLOW_SAME_PAGE = 2;
    public static final int OVERFLOW_NEXT_PAGE = 4;

    public static final int ROW_DOMINANCE = 1;
    public static final int COLUMN_DOMINANCE = 2;

    /** Cell margins in points. */
    protected static final double MARGIN_X = 2.0;
    /**
     * MARGIN_Y is added twice, top and bottom, to every measured row height.
     */
    protected static final double MARGIN_Y = 1.0;
    /** The height of a cell frame before its contents are known. */
    protected static final double FLEXIBLE = 100000.0;

    protected JCDocument document;
    protected Vector columnWidths = new Vector();
    protected Vector rows = new Vector();
    protected JCPageTable headers;
    protected boolean header = false;
    protected JCTableStyle tableStyle;
    protected int alignment = JCTextStyle.ALIGN_LEFT;
    protected int overflowMode = OVERFLOW_NONE;
    protected int rowColumnDominance = ROW_DOMINANCE;
    protected Color backgroundColor;
    protected JCTextStyle defaultStyle;
    protected PageTableVectorDataSource tableData;
    /**
     * When false, the row heights and the text frames of the cells are stale, and the next
     * completeLayout rebuilds them.
     */
    protected boolean layoutValid = false;

    public JCPageTable(JCDocument document, int columns) {
        this(document, defaultWidths(columns), JCTableStyle.STYLE_DEFAULT);
    }

    /** @param columnWidths the widths of the columns, JCUnit.Measure each */
    public JCPageTable(JCDocument document, Vector columnWidths) {
        this(document, columnWidths, JCTableStyle.STYLE_DEFAULT);
    }

    public JCPageTable(JCDocument document, Vector columnWidths, JCTableStyle style) {
        this.document = document;
        // Each width must be a JCUnit.Measure, or the cast throws ClassCastException. The table
        // stores the clone of each one.
        for (Object o : columnWidths) {
            this.columnWidths.add(((JCUnit.Measure) o).clone());
        }
        this.tableStyle = style != null ? style : JCTableStyle.STYLE_DEFAULT;
        // The data source is sized to the column count once, at construction.
        this.tableData = new PageTableVectorDataSource(this, this.columnWidths.size());
    }

    /**
     * Each column defaults to one inch, so a 3-column table is 3 inches wide.
     */
    private static Vector defaultWidths(int columns) {
        Vector v = new Vector();
        for (int i = 0; i < columns; i++) {
            v.add(new JCUnit.Measure(JCUnit.INCHES, 1.0));
        }
        return v;
    }

    // ---------------------------------------------------------------- rows and cells

    /** A row of the table. */
    public class Row {
        protected Vector cells = new Vector();
        protected JCTextStyle defaultStyle;
        protected double height;

        public List getCellList() {
            // Cells are added lazily up to the column count. Each new cell records the row's
            // current position in rows as its row index.
            while (cells.size() < getColumnCount()) {
                cells.add(new Cell(JCPageTable.this.rows.indexOf(this), cells.size()));
            }
            return cells;
        }

        public void setDefaultStyle(JCTextStyle style) {
            defaultStyle = style == null ? null : style.getImmutable();
            layoutValid = false;
        }

        public JCTextStyle getDefaultStyle() {
            return defaultStyle;
        }
    }

    /** A cell of the table. */
    public class Cell {
        protected int row;
        protected int column;
        protected JCFrame frame;
        protected boolean rawFrame = false;
        protected JCTextStyle style;
        /**
         * The value 1 means top, as listed at setCellAlignment.
         */
        protected int cellAlignment = 1;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public void setStyle(JCTextStyle style) {
            this.style = style == null ? null : style.getImmutable();
            layoutValid = false;
        }

        public JCTextStyle getStyle() {
            return style;
        }

        /** The vertical place of a value that is no text: 1 top, 2 bottom, 3 centre. */
        public void setCellAlignment(int alignment) {
            cellAlignment = alignment;
        }

        public int getCellAlignment() {
            return cellAlignment;
        }

        public Object getCellValue() {
            return tableData.getTableDataItem(row, column);
        }

        public void setCellValue(Object value) {
            tableData.setCell(row, column, value);
            layoutValid = false;
        }

        /** The frame printed into directly, null if the cell shows its value. */
        public JCFrame getFrameRaw() {
            return rawFrame ? frame : null;
        }

        /**
         * Spanning is not supported here: every cell is its own one-by-one origin.
         */
        public boolean isSpanned() {
            return false;
        }

        public Point getSpanOrigin() {
            return new Point(column, row);
        }

        public int getSpanRows() {
            return 1;
        }

        public int getSpanColumns() {
            return 1;
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnWidths.size();
    }

    public List getRowList() {
        return rows;
    }

    /** The row, made (with the rows before it) if it does not exist yet. */
    public Row getRow(int row) {
        // getRow creates missing rows on demand. For example, getRow(4) on an empty table makes
        // five empty rows.
        while (rows.size() <= row) {
            rows.add(new Row());
        }
        return (Row) rows.get(row);
    }

    public Cell getCell(int row, int column) {
        // The column is checked explicitly because rows grow on demand, but the column count is
        // fixed.
        if (column < 0 || column >= getColumnCount()) {
            throw new IndexOutOfBoundsException("column " + column);
        }
        return (Cell) getRow(row).getCellList().get(column);
    }

    /** A frame of the cell's width to print into. */
    public JCFrame getCellFrame(int row, int column) {
        Cell c = getCell(row, column);
        // The first call makes a frame of the column's width and marks the cell raw. Later calls
        // return the same frame. The layout is invalidated each time, since the caller may print
        // into the frame.
        if (!c.rawFrame) {
            c.frame = newCellFrame(column, styleOf(c));
            c.rawFrame = true;
        }
        layoutValid = false;
        return c.frame;
    }

    public void printToCell(int row, int column, String text) {
        printToCell(row, column, null, text);
    }

    public void printToCell(int row, int column, JCTextStyle style, String text) {
        Cell c = getCell(row, column);
        if (style != null) {
            c.setStyle(style);
        }
        // Printing text drops any raw frame, so the cell shows its value again. The style is
        // replaced only when one is given.
        c.rawFrame = false;
        c.frame = null;
        c.setCellValue(text);
    }

    public TableDataModel getTableData() {
        return tableData;
    }

    public int getRowColumnDominance() {
        return rowColumnDominance;
    }

    public void setDefaultStyle(JCTextStyle style) {
        defaultStyle = style == null ? null : style.getImmutable();
        layoutValid = false;
    }

    public JCTextStyle getDefaultStyle() {
        return defaultStyle;
    }

    /**
     * Style precedence is the cell's style, then the row's default, then the table's default, then
     * JCTextStyle.DEFAULT_TEXT.
     */
    protected JCTextStyle styleOf(Cell c) {
        if (c.style != null) {
            return c.style;
        }
        Row r = getRow(c.row);
        if (r.defaultStyle != null) {
            return r.defaultStyle;
        }
        return defaultStyle != null ? defaultStyle : JCTextStyle.DEFAULT_TEXT;
    }

    protected JCFrame newCellFrame(int column, JCTextStyle style) {
        double w = columnWidth(column);
        JCFrame f = new JCFrame("cell", document, new JCUnit.Point(JCUnit.POINTS),
            new JCUnit.Dimension(JCUnit.POINTS, w, FLEXIBLE));
        // The horizontal margin is capped at a quarter of the column width. A 4 pt column gets 1
        // pt margins; a 100 pt column gets 2 pt margins.
        double mx = Math.min(MARGIN_X, w / 4);
        f.setMargins(new JCUnit.Margins(JCUnit.POINTS, MARGIN_Y, MARGIN_Y, mx, mx));
        f.getFlowInfo().currentTextStyle = style;
        return f;
    }

    // ---------------------------------------------------------------- headers, look

    public boolean hasHeaders() {
        return headers != null;
    }

    public JCPageTable getHeaders() {
        return headers;
    }

    /** The header table (one row, the same columns), made if there is none. */
    public JCPageTable createHeaders() {
        if (headers == null) {
            // The header table gets its own copies of the widths and exactly one row. Its header
            // flag turns off alternate colours in drawCell.
            headers = new JCPageTable(document, columnWidths, tableStyle);
            headers.header = true;
            headers.getRow(0);
        }
        return headers;
    }

    public boolean isHeader() {
        return header;
    }

    /** Where the table stands in the column: JCTextStyle.ALIGN_LEFT, ALIGN_RIGHT or ALIGN_CENTER. */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setOverflowMode(int mode) {
        overflowMode = mode;
    }

    public int getOverflowMode() {
        return overflowMode;
    }

    public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public JCTableStyle getTableStyle() {
        return tableStyle;
    }

    /** Scales the columns so the table is as wide as a column of the frame. */
    public void fitToFrame(JCFrame frame, JCTextStyle style) {
        // Widths are scaled by one factor. For example, columns of 72 and 72 pt in a 216 pt frame
        // column give a factor of 1.5, so 108 pt each. A zero total or a zero available width
        // leaves the widths unchanged.
        double total = getColumnRangeWidth(0, getColumnCount() - 1).getAs(JCUnit.POINTS);
        double avail = frame.getColumnWidth().getAs(JCUnit.POINTS);
        if (total <= 0 || avail <= 0) {
            return;
        }
        double f = avail / total;
        for (int i = 0; i < columnWidths.size(); i++) {
            columnWidths.set(i, new JCUnit.Measure(JCUnit.POINTS, columnWidth(i) * f));
        }
        // The given style becomes the table default only if no default has been set yet.
        if (style != null && defaultStyle == null) {
            setDefaultStyle(style);
        }
        if (headers != null) {
            // After fitting, the header table shares this Vector, so it has the same widths. Raw
            // frames of both tables are resized to their new column widths.
            headers.columnWidths = columnWidths;
            headers.resizeRawFrames();
            headers.layoutValid = false;
        }
        resizeRawFrames();
        layoutValid = false;
    }

    protected void resizeRawFrames() {
        for (Object r : rows) {
            for (Object o : ((Row) r).getCellList()) {
                Cell c = (Cell) o;
                if (c.rawFrame) {
                    c.frame.setSize(new JCUnit.Dimension(JCUnit.POINTS, columnWidth(c.column), FLEXIBLE));
                }
            }
        }
    }

    // ---------------------------------------------------------------- layout

    protected double columnWidth(int column) {
        return ((JCUnit.Measure) columnWidths.get(column)).getAs(JCUnit.POINTS);
    }

    /** Lays out the cells and measures the rows. */
    public void completeLayout() {
        if (headers != null) {
            headers.completeLayout();
        }
        if (layoutValid) {
            return;
        }
        // Font metrics come from the document's printer graphics, so the measured heights match
        // the printed output.
        java.awt.Graphics2D g = (java.awt.Graphics2D) document.getPrinterGraphics();
        for (int r = 0; r < rows.size(); r++) {
            Row row = (Row) rows.get(r);
            // The minimum row height is the line height of the first cell's font plus both
            // vertical margins. For example, a 12 pt line height gives 14 pt.
            double h = g.getFontMetrics(styleOf(getCell(r, 0)).getFont()).getHeight() + 2 * MARGIN_Y;
            for (Object o : row.getCellList()) {
                Cell c = (Cell) o;
                Object value = c.getCellValue();
                // Raw frames keep what the caller printed into them. They are only completed and
                // measured below.
                if (!c.rawFrame) {
                    c.frame = null;
                    if (value instanceof String) {
                        c.frame = newCellFrame(c.column, styleOf(c));
                        try {
                            // The overflow is ignored because a cell frame is FLEXIBLE high and
                            // never really fills.
                            c.frame.print(styleOf(c), (String) value);
                        } catch (EndOfFrameException e) {
                            // a cell frame has no end
                        }
                    } else if (value instanceof Image) {
                        Image img = (Image) value;
                        double iw = new ImageIcon(img).getIconWidth();
                        double ih = new ImageIcon(img).getIconHeight();
                        double w = columnWidth(c.column) - 2 * MARGIN_X;
                        // Images are only scaled down, never up. A 200 × 100 image in a 100 pt
                        // column has 96 pt usable width, so the scale is 0.48 and the row needs 48
                        // + 2 = 50 pt.
                        double scale = iw > w && iw > 0 ? w / iw : 1.0;
                        h = Math.max(h, ih * scale + 2 * MARGIN_Y);
                    } else if (value != null) {
                        c.frame = newCellFrame(c.column, styleOf(c));
                        try {
                            c.frame.print(styleOf(c), value.toString());
                        } catch (EndOfFrameException e) {
                            // a cell frame has no end
                        }
                    }
                }
                if (c.frame != null) {
                    c.frame.complete();
                    // The frame's insertion point y after complete gives the height of its
                    // content, and the vertical margins are added to it.
                    h = Math.max(h, c.frame.getInsertionPoint().getY().getAs(JCUnit.POINTS) + 2 * MARGIN_Y);
                }
            }
            row.height = h;
        }
        layoutValid = true;
    }

    public JCUnit.Measure getColumnRangeWidth(int first, int last) {
        double w = 0;
        // The range is clamped to existing columns. If first is greater than last, the width is 0.
        for (int i = Math.max(0, first); i <= last && i < getColumnCount(); i++) {
            w += columnWidth(i);
        }
        return new JCUnit.Measure(JCUnit.POINTS, w);
    }

    public JCUnit.Measure getRowRangeHeight(int first, int last) {
        completeLayout();
        double h = 0;
        for (int i = Math.max(0, first); i <= last && i < getRowCount(); i++) {
            h += ((Row) rows.get(i)).height;
        }
        return new JCUnit.Measure(JCUnit.POINTS, h);
    }

    /**
     * The last row from first on such that the rows fit the height (at least first);
     * height gets the height of these rows.
     */
    public int getRowSet(int first, JCUnit.Measure available, JCUnit.Measure height) {
        completeLayout();
        double avail = available.getAs(JCUnit.POINTS);
        double h = 0;
        int last = first;
        for (int i = first; i < getRowCount(); i++) {
            double rh = ((Row) rows.get(i)).height;
            // The first row is always taken, even if it is too high, so the flow still advances.
            // For example, rows of 20, 30 and 40 pt with 60 pt available give last = first + 1 and
            // a height of 50 pt. If first is past the last row, first is returned with a height of
            // 0.
            if (i > first && h + rh > avail) {
                break;
            }
            h += rh;
            last = i;
        }
        height.assign(new JCUnit.Measure(JCUnit.POINTS, h));
        return last;
    }

    /**
     * The last column from first on such that the columns fit the width (at least first);
     * width gets the width of these columns.
     */
    public int getColumnSet(int first, JCUnit.Measure available, JCUnit.Measure width) {
        // Works like getRowSet but needs no layout, since the column widths are already known.
        double avail = available.getAs(JCUnit.POINTS);
        double w = 0;
        int last = first;
        for (int i = first; i < getColumnCount(); i++) {
            double cw = columnWidth(i);
            if (i > first && w + cw > avail) {
                break;
            }
            w += cw;
            last = i;
        }
        width.assign(new JCUnit.Measure(JCUnit.POINTS, w));
        return last;
    }

    /**
     * Adds to the frame, at its insertion point, the rows first to last and columns
     * firstColumn to lastColumn, below the header row if there is one.
     */
    public void drawTablePart(JCFrame frame, int firstRow, int firstColumn, int lastRow, int lastColumn,
                              JCUnit.Measure headerHeight, JCUnit.Measure rowsHeight, JCUnit.Measure width) {
        JCFlowInfo info = frame.getFlowInfo();
        // The part is placed between the column edges held in the frame's flow info. For centring,
        // 300 pt of room and a 200 pt part give x = left + 50. A part wider than the room is
        // clamped to the left edge. The part's height includes the header height.
        double left = info.leftOfColumn.getAs(JCUnit.POINTS);
        double avail = info.rightOfColumn.getAs(JCUnit.POINTS) - left;
        double w = getColumnRangeWidth(firstColumn, lastColumn).getAs(JCUnit.POINTS);
        double x = left;
        if (alignment == JCTextStyle.ALIGN_CENTER) {
            x += Math.max(0, (avail - w) / 2);
        } else if (alignment == JCTextStyle.ALIGN_RIGHT) {
            x += Math.max(0, avail - w);
        }
        double y = info.insertion.getY().getAs(JCUnit.POINTS);
        PartRender part = new PartRender(firstRow, firstColumn, lastRow, lastColumn);
        part.setLocation(new JCUnit.Point(JCUnit.POINTS, x, y));
        part.setSize(new JCUnit.Dimension(JCUnit.POINTS, w,
            headerHeight.getAs(JCUnit.POINTS) + rowsHeight.getAs(JCUnit.POINTS)));
        frame.getRenderList().add(part);
    }

    /** Draws a part of the table (with the header row) at its location. */
    protected class PartRender extends Render {
        int firstRow;
        int firstColumn;
        int lastRow;
        int lastColumn;

        PartRender(int firstRow, int firstColumn, int lastRow, int lastColumn) {
            this.firstRow = firstRow;
            this.firstColumn = firstColumn;
            this.lastRow = lastRow;
            this.lastColumn = lastColumn;
        }

        public void draw(Graphics2D g) {
            // For Markup graphics, nothing is drawn.
            if (g instanceof Markup) {
                return;
            }
            double y = y();
            if (headers != null) {
                // The header rows are drawn across the same column range, and the part's rows
                // start below them.
                y = headers.drawRows(g, 0, headers.getRowCount() - 1, firstColumn, lastColumn, x(), y);
            }
            drawRows(g, firstRow, lastRow, firstColumn, lastColumn, x(), y);
        }
    }

    /** Draws rows and returns the y below them. */
    protected double drawRows(Graphics2D g, int firstRow, int lastRow, int firstColumn, int lastColumn,
                              double x0, double y) {
        completeLayout();
        // Both loops stop at the real row and column counts, even if the requested range runs past
        // them.
        for (int r = firstRow; r <= lastRow && r < getRowCount(); r++) {
            Row row = (Row) rows.get(r);
            double x = x0;
            for (int c = firstColumn; c <= lastColumn && c < getColumnCount(); c++) {
                double w = columnWidth(c);
                drawCell(g, getCell(r, c), r, c, x, y, w, row.height);
                x += w;
            }
            y += row.height;
        }
        return y;
    }

    protected void drawCell(Graphics2D g, Cell cell, int r, int c, double x, double y, double w, double h) {
        Rectangle2D.Double rect = new Rectangle2D.Double(x, y, w, h);
        Color bg = backgroundColor;
        // Alternate colours apply only to tables that are not headers. A null alternate colour
        // falls back to the table background.
        if (tableStyle.getAlternate() != null && !header) {
            Color a = tableStyle.getAlternate().getColor(r, c);
            if (a != null) {
                bg = a;
            }
        }
        if (bg != null) {
            g.setColor(bg);
            g.fill(rect);
        }
        // The content is clipped on a copy of the graphics, so the border, drawn afterwards on g,
        // is not clipped.
        Graphics2D cg = (Graphics2D) g.create();
        cg.clip(rect);
        Object value = cell.getCellValue();
        // A frame is drawn from the cell's origin, and it takes precedence over an image value.
        // completeLayout makes no frame for image values unless the cell is raw.
        if (cell.frame != null) {
            cg.translate(x, y);
            cell.frame.draw(cg);
        } else if (value instanceof Image) {
            Image img = (Image) value;
            double iw = new ImageIcon(img).getIconWidth();
            double ih = new ImageIcon(img).getIconHeight();
            double scale = iw > w - 2 * MARGIN_X && iw > 0 ? (w - 2 * MARGIN_X) / iw : 1.0;
            iw *= scale;
            ih *= scale;
            int ha = styleOf(cell).getAlignment();
            // Horizontal placement follows the cell style's alignment. Vertical placement follows
            // cellAlignment: 3 centres, 2 puts the image at the bottom margin, any other value at
            // the top margin.
            double ix = ha == JCTextStyle.ALIGN_CENTER ? x + (w - iw) / 2
                : ha == JCTextStyle.ALIGN_RIGHT ? x + w - iw - MARGIN_X : x + MARGIN_X;
            double iy = cell.cellAlignment == 3 ? y + (h - ih) / 2
                : cell.cellAlignment == 2 ? y + h - ih - MARGIN_Y : y + MARGIN_Y;
            cg.drawImage(img, (int) Math.round(ix), (int) Math.round(iy), (int) Math.round(iw),
                (int) Math.round(ih), null);
        }
        cg.dispose();
        // The border is drawn after the content, so it sits on top of it.
        if (tableStyle.getLineColor() != null) {
            g.setColor(tableStyle.getLineColor());
            g.setStroke(new BasicStroke((float) tableStyle.getLineWidth().getAs(JCUnit.POINTS)));
            g.draw(rect);
        }
    }
}
