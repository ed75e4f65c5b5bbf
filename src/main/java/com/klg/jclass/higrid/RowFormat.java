/*
 * Lays out and paints one kind of hierarchical-grid row as two ordered vectors of CellFormat
 * objects: indicator cells (a node/folder column and an edit-status column when built by
 * createIndicatorFormats) and data cells. Aggregate getters report the value all cells share for a
 * style property, or a mixed marker, and setters push one value to every cell. Height is either an
 * explicit value or a cached preferred height taken from the tallest cell, and width is the sum of
 * cell widths. draw paints connection lines and cells through a progressively translated Graphics
 * and then moves down one row. A NullGraphics instead drives a non-painting pass that locates a
 * cell, hit-tests the mouse or counts fully visible rows.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.util.JCEnvironment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.CellRendererPane;

public abstract class RowFormat implements Serializable {
    static final long serialVersionUID = 7179966897087512288L;

    /**
     * Sentinel for "no explicit height": getHeight then falls back to the preferred height, and in
     * cachedPreferredHeight it marks the cache as stale.
     */
    private static final int USE_DEFAULT_HEIGHT_VALUE = -1;

    /**
     * Returned by getBorderStyle when cells disagree or when there are no cells at all.
     */
    public static final int MIXED_BORDER_STYLES = -1;

    /**
     * Pixels above a row's bottom edge within which checkForRowResizing reports the mouse as over
     * the row divider.
     */
    protected final static int ROW_SIZING_TOLERANCE = 8;
    /**
     * Pixels on either side of a cell's right edge within which hitTestWithinRow reports the mouse
     * as over a column divider.
     */
    protected final static int COLUMN_SIZING_TOLERANCE = 4;

    /**
     * Returned by getFontStyle when data cells disagree or there are none; getFontSize uses
     * MIXED_SIZE the same way.
     */
    public static final int MIXED_STYLE = -1;

    public static final int MIXED_SIZE = -1;
    /**
     * Explicit row height, or USE_DEFAULT_HEIGHT_VALUE to follow the preferred height computed
     * from the cells.
     */
    private int height = USE_DEFAULT_HEIGHT_VALUE;
    /**
     * Sum of indicator widths and showing data widths, kept current by computeWidth; the level
     * indent is not included.
     */
    private int width = 0;
    private boolean allowHeightSizing = true;
    private FormatNode parent = null;
    /**
     * Indicator cells are drawn before the data cells, and only when the grid draws folders and
     * connections.
     */
    private Vector indicatorFormats = new Vector();
    private Vector dataFormats = new Vector();

    /**
     * Transient, so it is null after deserialization until setMetaData is called; drawCells then
     * keeps the column type at TYPE_STRING.
     */
    transient private MetaDataModel metaData = null;

    /**
     * Running x position used while printing: draw sets it to the row's starting x and drawCells
     * adds each cell width to decide which column page the cell lands on.
     */
    private int printRectOffset = 0;
    /**
     * Lazily filled by getPreferredHeight and reset by heightChanged whenever the cell vectors
     * change.
     */
    private int cachedPreferredHeight = USE_DEFAULT_HEIGHT_VALUE;

    /**
     * One pane shared by every row, used to paint component-based renderers straight into the
     * grid's Graphics.
     */
    private static CellRendererPane rendererPane = new CellRendererPane();


    protected FormatNode getParent() {
        return this.parent;
    }

    protected void setParent(FormatNode parent) {
        this.parent = parent;
    }

    /**
     * An explicit height wins; otherwise the value comes from the cached preferred height, so
     * calling this can trigger calculatePreferredHeight.
     */
    public int getHeight() {
        if (height == USE_DEFAULT_HEIGHT_VALUE)
            return getPreferredHeight();
        return height;
    }

    /**
     * Passing USE_DEFAULT_HEIGHT_VALUE reverts to the preferred height. Indicator cells are
     * notified through rowHeightChanged before data cells.
     */
    public void setHeight(int height) {
        this.height = height;

        Enumeration e = getIndicatorFormats().elements();
        while (e.hasMoreElements())
            ((CellFormat) e.nextElement()).rowHeightChanged();

        e = getDataFormats().elements();
        while (e.hasMoreElements())
            ((CellFormat) e.nextElement()).rowHeightChanged();
    }

    public int getWidth() {
        return width;
    }

    protected void setWidth(int width) {
        this.width = width;
    }

    public MetaDataModel getMetaData() {
        return metaData;
    }

    public void setMetaData(MetaDataModel metaData) {
        this.metaData = metaData;
    }

    /**
     * Rows of this base type always report themselves as showing, and setShowing ignores its
     * argument.
     */
    public boolean isShowing() {
        return true;
    }

    public void setShowing(boolean showing) {
    }

    /**
     * Only RecordFormat rows have a meaningful answer: the index of the first showing data cell.
     * Other row kinds, an empty vector or a row with no showing cell all return -1.
     */
    protected int getFirstVisibleCell() {
        int index = -1;

        if (this instanceof RecordFormat &&
                !dataFormats.isEmpty()) {
            int last = dataFormats.size()-1;

            for (int i = 0; i <= last; i++) {
                if (((CellFormat)dataFormats.elementAt(i)).isShowing()) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Mirror of getFirstVisibleCell, scanning from the end; returns -1 in the same cases.
     */
    protected int getLastVisibleCell() {
        int index = -1;

        if (this instanceof RecordFormat &&
                !dataFormats.isEmpty()) {
            for (int i = dataFormats.size()-1; i >= 0; i--) {
                if (((CellFormat)dataFormats.elementAt(i)).isShowing()) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    public boolean getAllowHeightSizing() {
        return this.allowHeightSizing;
    }

    public void setAllowHeightSizing(boolean allow) {
        this.allowHeightSizing = allow;
    }

    /**
     * The style is copied into indicator cells first and then into data cells.
     */
    public void setCellStyle(CellStyleModel style) {
        setIndicatorCellStyle(style);
        setDataCellStyle(style);
    }

    public void setIndicatorCellStyle(CellStyleModel style) {
        setCellStyle(style, getIndicatorFormats());
    }

    public void setDataCellStyle(CellStyleModel style) {
        setCellStyle(style, getDataFormats());
    }

    protected void setCellStyle(CellStyleModel style, Vector formats) {
        Enumeration e = formats.elements();
        while (e.hasMoreElements()) {
            ((CellFormat)e.nextElement()).copyFromCellStyle(style);
        }
    }

    /**
     * The first cell's style becomes the reference, and any later difference returns the mixed
     * marker at once. For example, indicators styled 1,1 and data cells 1,2 return -1 on reaching
     * the second data cell. With no cells at all the marker is returned as well.
     */
    public int getBorderStyle() {
        int style = MIXED_BORDER_STYLES;
        CellFormat cell;
        Enumeration e = getIndicatorFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            if (style == MIXED_BORDER_STYLES) {
                style = cell.getBorderStyle();
            } else if (style != cell.getBorderStyle()) {
                return MIXED_BORDER_STYLES;
            }
        }

        e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            if (style == MIXED_BORDER_STYLES) {
                style = cell.getBorderStyle();
            } else if (style != cell.getBorderStyle()) {
                return MIXED_BORDER_STYLES;
            }
        }

        return style;
    }

    public void setBorderStyle(int style) {
        CellFormat cell;
        Enumeration e = getIndicatorFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            cell.setBorderStyle(style);
        }

        e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            cell.setBorderStyle(style);
        }
    }

    /**
     * Returns the insets that every indicator and data cell shares. A new Insets(2,2,2,2) is
     * returned when two cells differ or when there are no cells.
     */
    public Insets getBorderInsets() {
        Insets insets = null;
        Insets mixed = new Insets(2,2,2,2);

        CellFormat cell;
        Enumeration e = getIndicatorFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            if (insets == null) {
                insets = cell.getBorderInsets();
            } else if (!insets.equals(cell.getBorderInsets())) {
                return mixed;
            }
        }

        e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            if (insets == null) {
                insets = cell.getBorderInsets();
            } else if (!insets.equals(cell.getBorderInsets())) {
                return mixed;
            }
        }

        if (insets == null) insets = mixed;
        return insets;
    }

    public void setBorderInsets(Insets insets) {
        CellFormat cell;
        Enumeration e = getIndicatorFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            cell.setBorderInsets(insets);
        }

        e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            cell.setBorderInsets(insets);
        }
    }

    /**
     * Only data cells are consulted. The result is null when their foregrounds differ or when
     * there are no data cells, so null means "mixed or none".
     */
    public Color getForeground() {
        Color c = null;

        CellFormat cell;
        Enumeration e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            if (c == null) {
                c = cell.getForeground();
            } else if (!c.equals(cell.getForeground())) {
                return null;
            }
        }

        return c;
    }

    /**
     * A null color is ignored rather than applied; only data cells change, and indicator colors
     * are left as they are.
     */
    public void setForeground(Color color) {
        if (color == null) return;

        CellFormat cell;
        Enumeration e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            cell.setForeground(color);
        }
    }

    /**
     * Same rule as getForeground: null when data cell backgrounds differ or there are no data
     * cells.
     */
    public Color getBackground() {
        Color c = null;

        CellFormat cell;
        Enumeration e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            if (c == null) {
                c = cell.getBackground();
            } else if (!c.equals(cell.getBackground())) {
                return null;
            }
        }

        return c;
    }

    public void setBackground(Color color) {
        if (color==null) return;

        CellFormat cell;
        Enumeration e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            cell.setBackground(color);
        }
    }

    /**
     * Compares font family names of data cells; null means mixed or no data cells.
     */
    public String getFontName() {
        String name = null;

        CellFormat cell;
        Enumeration e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            if (name == null) {
                name = cell.getFont().getName();
            } else if (!name.equals(cell.getFont().getName())) {
                return null;
            }
        }

        return name;
    }

    public int getFontStyle() {
        int style = MIXED_STYLE;
        CellFormat cell;

        Enumeration e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            if (style == MIXED_STYLE) {
                style = cell.getFont().getStyle();
            } else if (style != cell.getFont().getStyle()) {
                return MIXED_STYLE;
            }
        }

        return style;
    }

    public int getFontSize() {
        int size = MIXED_SIZE;
        CellFormat cell;

        Enumeration e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            if (size == MIXED_SIZE) {
                size = cell.getFont().getSize();
            } else if (size != cell.getFont().getSize()) {
                return MIXED_SIZE;
            }
        }

        return size;
    }

    /**
     * A null name or -1 style or size means "keep each cell's own value". When all three are
     * given, one Font is built once and given to every data cell. Otherwise each cell gets a new
     * font that mixes its current parts with the given ones; for example name null, style BOLD,
     * size -1 keeps each cell's family and size but makes it bold. When nothing is given, the
     * method returns without changes.
     */
    public void setFont(String name, int style, int size,
                        FontMetrics metrics) {
        if (name == null && style == -1 && size == -1) return;

        Font font = null;
        if (name != null && style != -1 && size != -1)
            font = new Font(name, style, size);

        CellFormat cell;
        Enumeration e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            if (font != null) {
                cell.setFont(metrics, font);
            }
            else {
                cell.setFont(
                        metrics,
                        new Font(name==null? cell.getFont().getName() : name,
                                 style==-1? cell.getFont().getStyle() : style,
                                 size==-1? cell.getFont().getSize() : size));
            }
        }
    }

    public Vector getIndicatorFormats() {
        return this.indicatorFormats;
    }

    /**
     * Replacing the vector recomputes the row width. heightChanged then drops the cached preferred
     * height, so the next height query reflects the new cells.
     */
    public void setIndicatorFormats(Vector indicatorFormats) {
        this.indicatorFormats = indicatorFormats;
        computeSize(this.indicatorFormats);
        heightChanged();
    }

    public Vector getDataFormats() {
        return this.dataFormats;
    }

    /**
     * Same sequence as setIndicatorFormats, applied to the data cells.
     */
    public void setDataFormats(Vector dataFormats) {
        this.dataFormats = dataFormats;
        computeSize(this.dataFormats);
        heightChanged();
    }

    /**
     * Gives every data cell, showing or not, the same width; indicator cells are left alone.
     */
    protected void setCellWidths(int width) {
        Enumeration e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            ((CellFormat)e.nextElement()).setWidth(width, true);
        }
    }

    /**
     * Clearing the cache first makes the next getPreferredHeight recompute. Re-applying the stored
     * height (explicit or the sentinel) keeps it while still sending rowHeightChanged to every
     * cell.
     */
    protected void heightChanged() {
        this.cachedPreferredHeight = USE_DEFAULT_HEIGHT_VALUE;
        setHeight(this.height);
    }

    public int getPreferredHeight() {
        if (cachedPreferredHeight == USE_DEFAULT_HEIGHT_VALUE)
            cachedPreferredHeight = calculatePreferredHeight();
        return cachedPreferredHeight;
    }

    /**
     * Takes the tallest total area among all indicator cells, whether showing or not, and among
     * showing data cells; an empty row gives 0. Example: indicators 18 and 18, a showing data cell
     * 20 and a hidden one 30 give 20.
     */
    protected int calculatePreferredHeight() {
        int height = 0;

        Enumeration e = getIndicatorFormats().elements();
        while (e.hasMoreElements()) {
            CellFormat cell = (CellFormat)e.nextElement();
            height = Math.max(height, cell.getPreferredTotalArea().height);
        }

        e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            CellFormat cell = (CellFormat)e.nextElement();
            if (cell.isShowing()) {
                height = Math.max(height, cell.getPreferredTotalArea().height);
            }
        }

        return height;
    }

    /**
     * Hidden data cells contribute nothing; indicator cells are not part of this sum.
     */
    protected int getDataWidth() {
        int dataWidth = 0;

        CellFormat cell;
        Enumeration e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            if (cell.isShowing())
                dataWidth += cell.getPreferredTotalArea().width;
        }

        return dataWidth;
    }

    /**
     * Every indicator cell counts, regardless of isShowing, while data cells count only when
     * showing.
     */
    protected void computeWidth() {
        int indicatorWidth = 0;

        Enumeration e = getIndicatorFormats().elements();
        while (e.hasMoreElements()) {
            indicatorWidth +=
                ((CellFormat)e.nextElement()).getPreferredTotalArea().width;
        }

        setWidth(indicatorWidth + getDataWidth());
    }

    /**
     * getHeight is called for its side effect: with no explicit height it fills the
     * preferred-height cache. Both vectors then feed computeWidth.
     */
    protected void computeSize(Vector formats) {
        getHeight();
        computeWidth();
    }

    /**
     * Recomputes the width before adding the level indent, so the result reflects the current cell
     * sizes.
     */
    protected int getTotalWidth(HiGrid hg, FormatNode node) {
        computeWidth();
        return getInitialLevelIndent(hg, node) + getWidth();
    }

    /**
     * Simulates laying the row across printed pages printW wide. When the next cell would overflow
     * the current page, a full page is counted and the cell starts the next one. Example: printW
     * 100, indent 20, cells 50, 40 and 60: 20+50=70, 70+40 exceeds 100 so the total is 100 with 40
     * carried, and 40+60=100 still fits, giving 200. Indicators count only when folders and
     * connections are drawn.
     */
    protected int getTotalPrintWidth(HiGrid hg, FormatNode node, int printW) {
        int totalWidth = 0;
        int totalPrintWidth = 0;
        int cellWidth;

        CellFormat cell;
        Enumeration e;

        totalWidth = getInitialLevelIndent (hg,node);

        if (hg.isDrawingFoldersAndConnections()) {
            e = getIndicatorFormats().elements();
            while (e.hasMoreElements()) {
                cell = (CellFormat)e.nextElement();
                cellWidth = cell.getPreferredTotalArea().width;
                if (totalWidth+cellWidth > printW) {
                    totalPrintWidth += printW;
                    totalWidth = cellWidth;
                }
                else
                    totalWidth += cellWidth;
            }
        }
        e = getDataFormats().elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            if (cell.isShowing()) {
                cellWidth = cell.getPreferredTotalArea().width;
                if (totalWidth+cellWidth > printW) {
                    totalPrintWidth += printW;
                    totalWidth = cellWidth;
                }
                else
                    totalWidth += cellWidth;
            }
        }

        return totalPrintWidth + totalWidth;
    }

    /**
     * Full width of the node indicator column: its content width plus left and right border and
     * margin insets. getIndicatorIndex's result is used directly as a vector index, so the vector
     * must contain that column.
     */
    protected int getNodeIndent(HiGrid hg, Vector formats) {
        CellFormat cell;
        // -10 selects the node indicator column
        cell = (CellFormat)formats.elementAt(
            hg.getIndicatorIndex(formats, -10));
        return cell.getWidth() +
               cell.getBorderInsets().left + cell.getBorderInsets().right +
               cell.getMarginInsets().left + cell.getMarginInsets().right;
    }

    /**
     * Indent per hierarchy level times the node's depth, or 0 when the grid does not indent
     * levels. Example: a node column 20 pixels wide overall at depth 3 gives 60.
     */
    public int getInitialLevelIndent(HiGrid hg, FormatNode node) {
        int nodeIndent = 0;

        if (hg.isLevelIndented()) {
            nodeIndent = getNodeIndent(hg,
                node.getRecordFormat().getIndicatorFormats());
            nodeIndent *= node.getIndent();
        }

        return nodeIndent;
    }

    /**
     * Node column width times depth+1 when levels are indented, otherwise times 1, plus the
     * spacing column's width when that column exists and is showing. Example: 20 pixels at depth 2
     * gives 60, and a 5-pixel spacing column makes 65.
     */
    public int getIndicatorIndent(HiGrid hg, FormatNode node) {
        int indent = getNodeIndent(hg,node.getRecordFormat().getIndicatorFormats());

        // Adjust the indent
        indent *= (hg.isLevelIndented()? node.getIndent(): 0) + 1;

        // -11 selects the spacing indicator column
        int spaceIndex = hg.getIndicatorIndex(indicatorFormats, -11);

        if (spaceIndex != -1) {
            CellFormat space = (CellFormat)indicatorFormats.elementAt(spaceIndex);
            if (space.isShowing()) indent += space.getTotalArea().width;
        }

        return indent;
    }

    /**
     * For a real Graphics, the origin moves down by the row height so the next row draws at y=0.
     * For a NullGraphics nothing is painted; the running rows height and the tracked cell's y
     * coordinate advance instead.
     */
    protected void nextRow(Graphics g, HiGrid hg, RowNode row) {
        if (g instanceof NullGraphics) {
            NullGraphics nullG = (NullGraphics) g;
            if (nullG.cell != null) nullG.cell.point.y += row.getHeight();
            nullG.gridAreaRowsHeight += row.getHeight();
        }
        else {
            g.translate(0, row.getHeight());
        }
    }

    /**
     * Header rows and a null row get no horizontal branch line from the node connector.
     */
    protected boolean shouldConnect(RowNode row) {
        if (row == null) return false;

        return !(row.getRowFormat() instanceof HeaderFormat);
    }

    /**
     * Walks showing cells left to right. After each cell both area.x and the Graphics origin
     * advance by the cell width, so each cell is painted with its top-left at the origin. Hidden
     * cells are skipped without advancing.
     */
    public void drawCells(Graphics g, HiGrid hg, RowNode row,
                          Vector formats, Rectangle area, Rectangle rect) {

        // References
        CellFormat cell;
        DataTableModel dm = row.getDataTableModel();

        // Temp
        String columnName;
        int cellWidth;
        int printColumn = 0;
        int pageIndex = 0;
        Rectangle cellRect;
        JCCellRenderer renderer;
        boolean clipIt;

        // Drawing
        MetaDataModel mdm;

        if (hg.isPrinting()) {
            pageIndex = hg.getPrintColumnPageIndex();
        }

        Enumeration e = formats.elements();
        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();

            if (cell.isShowing()) {
                columnName = cell.getName();

                cellRect = cell.getTotalArea();
                cellWidth = cellRect.width;

                // The clip is limited to the current cell's total area before anything is painted
                // in it.
                g.setClip(cellRect);

                clipIt = false;
                // The cell may be clipped out here, but the origin still advances at the bottom of
                // the loop, so later cells keep correct positions.
                if (hg.isPrinting()) {
                    // If printing, only do columns that fall on the given pageIndex
                    int pw = hg.getPrintGrid().getPrintableWidth();
                    int start = printColumn*pw;
                    int end = start+pw;

                    // printRectOffset becomes this cell's right edge in row coordinates. A cell
                    // whose right edge lies within page printColumn is drawn only if that page is
                    // being printed. Example with pw 100: offset 80 plus a 30-wide cell is 110,
                    // beyond end. The offset snaps to 100; printing page 0 stops the row here,
                    // otherwise printColumn becomes 1 and the offset 130, and the cell is drawn
                    // when pageIndex is 1.
                    printRectOffset += cellWidth;

                    if (printRectOffset > start && printRectOffset <= end) {
                        if (printColumn == pageIndex) {
                            clipIt = true;
                        }
                    }
                    else if (printRectOffset > end) {
                        // This is a spanning column, so clip out the row and start
                        // again on the next page (if there is one)
                        printRectOffset = end; // Readjust the offset if spanning
                        if (printColumn == pageIndex) {
                            break; // End of the line for this page
                        }

                        printColumn++;
                        printRectOffset += cellWidth;
                        if (printColumn == pageIndex) {
                            clipIt = true;
                        }
                    }

                    if (!clipIt)
                        continue;
                }
                else {
                    // Only draw the row if it will be visible on the screen
                    if (area.x + cellWidth < rect.x || // Too much to the left
                        area.x > rect.x + rect.width) // Too much to the right
                        clipIt = false;
                    else
                        clipIt = true;
                }

                if (clipIt) {
                    Object data;

                    // The renderer instance is looked up from the renderer class stored on the
                    // cell.
                    renderer = hg.lookupTable.getCellRendererInstance(
                                    cell.getCellRenderer());

                    // TYPE_STRING remains the column type when no metadata is present or its lookup
                    // fails; at design time a failure sets adviseClearAllFormats rather than
                    // firing an error event.
                    if (row.getRowFormat() instanceof RecordFormat &&
                         columnName != null && !(cell instanceof IndicatorCellFormat)) {
                        int dataType = MetaDataModel.TYPE_STRING;

                        mdm = row.getFormatNode().getRecordFormat().getMetaData();

                        if (mdm != null) {
                            try {
                                dataType = mdm.getJavaColumnType(columnName);
                            }
                            catch (Exception ex) {
                                if (JCEnvironment.isDesignTime()) {
                                    hg.adviseClearAllFormats = true;
                                }
                                else {
                                    hg.fireHiGridErrorEvent(new HiGridErrorEvent(hg, ex));
                                }
                            }
                        }
                    }

                    data = null;

                    // get the cellrenderer and pass the appropriate data for rendering
                    if (cell instanceof NodeCellFormat) {
                        if (renderer == null ||
                           !(renderer instanceof HiGridNodeRenderer)) {
                            cell.setCellRenderer(
                                hg.lookupTable.getNodeRenderer().getClass() );
                            renderer = hg.lookupTable.getCellRendererInstance(cell.getCellRenderer());
                        }

                        if (renderer instanceof HiGridNodeRenderer) {
                            byte state = row.getState();
                            data = new NodeStatus(hg, state,
                                        hg.getFolderIcon(state));
                        }
                    }
                    else if (cell instanceof EditStatusCellFormat) {
                        if (renderer == null ||
                           !(renderer instanceof HiGridEditStatusRenderer)) {
                            cell.setCellRenderer(
                                hg.lookupTable.getEditStatusRenderer().getClass() );
                            renderer = hg.lookupTable.getCellRendererInstance(cell.getCellRenderer());
                        }

                        if (renderer instanceof HiGridEditStatusRenderer) {
                            if (this instanceof RecordFormat) {
                                CellPosition currentCell = hg.getCurrentCell();
                                boolean editable = currentCell == null ? false: currentCell.row == row;
                                data = new EditStatus(hg,
                                            dm.getRowStatus(row.getBookmark()),
                                            editable, row.getBookmark());
                            }
                        }
                    }
                    else if (this instanceof RecordFormat){
                        // There is some data
                        try {
                            data = dm.getResultData(row.getBookmark(),
                                                   columnName);
                        }
                        catch (Exception ex) {
                            if (JCEnvironment.isDesignTime()) {
                                hg.adviseClearAllFormats = true;
                            }
                        }
                    }
                    else if (this instanceof HeaderFormat) {
                        data = getHeaderLabel(hg, row, cell);
                    }
                    else {
                        // SummaryDataTable
                        HiGridInternalData internal = (HiGridInternalData)
                            dm.getInternalData(hg);
                        SummaryDataTable sdt = (SummaryDataTable)
                                internal.getDataTable();

                        data = sdt.getResultData(hg, dm,
                                this, row, columnName);
                    }

                    // Background and border are filled in for every renderer except the node
                    // renderer.
                    if (!(renderer instanceof HiGridNodeRenderer)) {
                        // Clear the cell background and draw its border
                        prepareDrawingArea(g, cell, cellRect, row.isSelected());
                    }

                    // Move the graphics where the data will go
                    Point p = cell.getTranslationOffset();
                    Rectangle drawingArea = cell.getDrawingArea();

                    // A light renderer paints directly: the origin moves to the content offset and
                    // the clip narrows to the drawing area. The offset is undone afterwards so the
                    // per-cell advance below stays consistent.
                    if (renderer instanceof JCLightCellRenderer) {
                        g.translate(p.x,p.y);
                        g.setClip(drawingArea);

                        ((JCLightCellRenderer)renderer).draw(g,
                                            cell,
                                            data,
                                            row.isSelected());
                        g.translate(-p.x,-p.y);
                    }
                    else if (renderer instanceof JCComponentCellRenderer) {
                        // A component renderer is painted through the shared renderer pane at the
                        // content offset, sized to the drawing area.
                        Component component =
                            ((JCComponentCellRenderer)renderer).getRendererComponent(
                                cell,
                                data, row.isSelected());
                        rendererPane.paintComponent(g, component, hg, p.x, p.y, drawingArea.width, drawingArea.height, true);
                    }
                    else {
                        // Any renderer that is neither light nor component based stops painting
                        // with a HiGridException.
                        throw new com.klg.jclass.higrid.HiGridException(
                                "Bad cell renderer: " + renderer);
                    }
                }

                // This runs for drawn and skipped showing cells alike, keeping area.x and the
                // Graphics origin in step.
                area.x += cellWidth;
                g.translate(cellWidth, 0);
            }
        }

        // The Graphics origin now sits area.x to the right of the row start, so a clip at -area.x
        // spans the row from its left edge.
        g.setClip(-area.x, 0, area.width, area.height);
    }

    /**
     * With a NullGraphics this becomes a measuring pass through nullDraw. Otherwise it returns
     * false when the whole clip lies above this row's origin, meaning this row is below the
     * visible area. In all other cases it returns true after moving to the next row.
     */
    public boolean draw(Graphics g, HiGrid hg, RowNode row) {
        if (g instanceof NullGraphics)
            return nullDraw((NullGraphics)g, hg, row);

        Rectangle draw = g.getClipBounds();

        if (-draw.y > draw.height)
            return false;

        // The row's bounds, including its level indent, are intersected with the clip. Painting
        // happens only when that overlap is non-empty, but the move to the next row still happens.
        int indentLevel = getInitialLevelIndent(hg, row.getFormatNode());
        Rectangle rect = new Rectangle(0, 0,
                                       indentLevel + row.getWidth(),
                                       row.getHeight());
        rect = rect.intersection(draw);
        if (!rect.isEmpty()) {
            hg.fireHiGridRepaintEvent(
                new HiGridRepaintEvent(
                        hg,
                        HiGridRepaintEvent.BEFORE_REPAINT_ROW,
                        row,
                        rect
                    )
                );

            Rectangle area = new Rectangle(0, 0, 0, row.getHeight());
            int indentH = getNodeIndent(hg,
                row.getRowFormat().getIndicatorFormats());
            RowNode node = row;
            RowTree rtree = hg.getRowTree();

            boolean allowRow = false;
            boolean doTranslation = true;
            boolean connect = hg.isDrawingFoldersAndConnections();

            // Connection lines are drawn only when folders and connections are enabled,
            // connections are visible and this is not a later column page of a printout.
            if (!hg.isPrintingSubsequentColumnPages() &&
                hg.isConnectionsVisible() &&
                connect) {
                allowRow = true;
            }

            // On later column pages the origin is not shifted by the indent. hackTrans holds that
            // amount so the closing translate undoes only what was applied.
            if (hg.isPrintingSubsequentColumnPages())
                doTranslation = false;

            // Start indenting
            area.x += indentLevel; // For the final translation
            int indentStep = hg.isLevelIndented()? indentH: 0; // Indent amount

            // Steps leftward one indent level per ancestor, starting from this row. A vertical
            // line is drawn through the node column's middle whenever getNextUncle finds one,
            // colored with the parent row's node-column foreground. Example: indentH 20 at depth 2
            // takes area.x from 40 to 20 to 0, then adds the indent back to 40.
            if (area.x >= rect.x && area.x <= rect.x+rect.width) {
                for (int i = 0; i < row.getFormatNode().getIndent(); i++) {
                    area.x -= indentStep;

                    g.translate(area.x, 0);

                    // These branches/folders shouldn't show up if not allowed
                    if (rtree.getNextUncle(node) != null) {
                        if (connect && allowRow) {
                            Vector indicators = ((RowNode)node.getParent()).
                                                    getRowFormat().
                                                        getIndicatorFormats();
                            g.setColor(
                                ((CellFormat)indicators.elementAt(
                                    hg.getIndicatorIndex(indicators, -10)))
                                        .getForeground());
                            g.drawLine(indentH/2, 0, indentH/2, row.getHeight());
                        }
                    }
                    node = (RowNode)node.getParent();
                    g.translate(-area.x, 0);
                }

                area.x += indentLevel; // Put back the indent
            }

            int hackTrans = 0;
            if (doTranslation) {
                g.translate(area.x, 0);
            }
            else
                hackTrans = area.x;

            // Now draw the node and its parent connections
            // Here is where you would have to tweak to get a different style node
            int midY = (row.getHeight()-1)/2;
            int midX;

            // The row's own connector: the vertical line runs the full height when a next sibling
            // follows, otherwise it stops at the middle to form a closing elbow. A horizontal
            // branch to the node column's right edge follows unless this is a header row.
            if (allowRow && connect) {
                boolean drawCont = row.getNextSibling() != null;

                midX = indentH/2;

                Vector indicators = row.getRowFormat().getIndicatorFormats();
                g.setColor(
                    ((CellFormat)indicators.elementAt(
                        hg.getIndicatorIndex(indicators, -10)))
                        .getForeground());
                g.drawLine(midX, 0, midX, drawCont? row.getHeight(): midY);

                if (shouldConnect(row))
                    g.drawLine(midX, midY, indentH, midY);
            }

            // Printing starts measuring cell positions from the row's starting x.
            if (hg.isPrinting()) {
                printRectOffset = area.x;
            }

            // Indicators are painted first so the data cells start to their right at the advanced
            // area.x.
            if (connect) {
                drawCells(g, hg, row, getIndicatorFormats(), area, rect);
            }
            drawCells(g, hg, row, getDataFormats(), area, rect);

            // Removes the accumulated translation (minus any portion never applied) and restores
            // the caller's clip.
            g.translate(-area.x+hackTrans, 0);
            g.setClip(draw);
        }

        // Advance to the next row
        nextRow(g, hg, row);
        return true;
    }

    /**
     * Non-painting pass: it returns false once the rows already measured exceed the grid area
     * height, or when the operation has finished. fullyVisible records whether this row fits
     * completely below the rows counted so far.
     */
    protected boolean nullDraw(NullGraphics g, HiGrid hg, RowNode row) {
        int h = row.getHeight();

        if (g.gridAreaRowsHeight > g.gridAreaHeight)
            return false;

        if (g.finishedOperation)
            return false;

        g.fullyVisible = (g.gridAreaRowsHeight + h) <= g.gridAreaHeight;

        switch (g.operation) {
            // Operations 1 and 2 wait for the target row, then fill in the target cell's x
            // position and column index through getXPosition.
            case 1:
            case 2:
                // We found ourselves
                if (g.cell.row == row) {
                    getXPosition(g, hg, row, g.operation);
                    g.cell.row = row; // Extra protection
                    g.finishedOperation = true;
                }

                break;

            // Operation 3 subtracts each row's height from mouse.y until the mouse falls within a
            // row, then hit-tests that row. Example: mouse.y 45 with 20-pixel rows becomes 25,
            // then 5, which lands in the third row.
            case 3:
                // Check y value
                if (g.mouse.y < h) {
                    g.cell.row = row;
                    hitTest(g, hg, g.cell.row);
                    g.finishedOperation = true;
                }
                else {
                    g.mouse.y = g.mouse.y - h;
                }
                break;

            // Operation 4 counts fully visible rows and finishes at the first row that is only
            // partly visible.
            case 4:
                if (g.fullyVisible) {
                    g.numberOfGridAreaRows++;
                }
                else {
                    g.finishedOperation = true;
                }

                break;

            default:
                break;
        }

        // Once the operation finishes, the position no longer advances, so the NullGraphics keeps
        // the found row's y.
        if (!g.finishedOperation)
            nextRow(g, hg, row);
        return true;
    }

    /**
     * Sums the widths of showing cells until the cell identical to the target format is found,
     * then stores that x and its index. The index counts hidden cells too. Returns false when the
     * format is not in this vector.
     */
    protected boolean findFromFormat(NullGraphics g, Enumeration e, int x) {
        int index = 0;
        CellFormat cell;
        Rectangle area;

        while (e.hasMoreElements()) {
            cell = (CellFormat)e.nextElement();
            if (cell == g.cell.format) {
                g.cell.point.x = x;
                g.cell.columnIndex = index;
                return true;
            }

            if (cell.isShowing()) {
                area = cell.getTotalArea();
                x += area.width;
            }
            index++;
        }

        return false;
    }

    /**
     * Operation 2 searches only the indicators and marks a hit as an indicator. Operation 1 first
     * skips past the widths of every showing indicator and then searches the data cells. Both
     * start from the row's level indent.
     */
    protected void getXPosition(NullGraphics g, HiGrid hg, RowNode row, int operation) {
        Rectangle area;
        int x = 0;
        int index = 0;

        g.cell.isIndicator = false;

        if (row == null)
            return;

        x = getInitialLevelIndent(hg, row.getFormatNode());

        Enumeration e = getIndicatorFormats().elements();
        if (operation == 2) {
            if (findFromFormat(g, e, x))
                g.cell.isIndicator = true;
        }
        else if (operation == 1) {
            CellFormat cell;

            // Get indicator cells
            while (e.hasMoreElements()) {
                cell = (CellFormat)e.nextElement();
                if (cell.isShowing()) {
                    area = cell.getTotalArea();
                    x += area.width;
                }
                index++;
            }

            // Get data cells
            findFromFormat(g, getDataFormats().elements(), x);
        }
    }

    /**
     * Scans showing cells from x while the mouse is still to the right of x. A cell containing the
     * mouse is recorded, and a mouse within 4 pixels of a cell's right edge also counts as being
     * over that column divider. Example: cells 20 wide from x=0 with mouse at 22: 22 lies past the
     * first cell, but 16..24 covers it, so the first cell's divider is reported. The result is -1
     * when found; otherwise it is the x reached, so the caller can continue from there.
     */
    protected int hitTestWithinRow(NullGraphics g, HiGrid hg, RowNode row,
                                   Vector formats, int x) {
        Rectangle area;
        CellFormat cell;
        boolean found = false;
        int index = 0;

        Enumeration e = formats.elements();

        while (e.hasMoreElements() && g.mouse.x > x && !found) {
            cell = (CellFormat)e.nextElement();
            if (cell.isShowing()) {
                area = cell.getTotalArea();

                int oldX = x;
                x += area.width;

                if (g.mouse.x >= oldX && g.mouse.x < x) {
                    // Found it
                    if (!g.overColumnDivider) {
                    }
                    g.cell.format = cell;
                    g.cell.point.x = oldX;
                    g.cell.columnIndex = index;
                    found = true;
                }

                if (g.mouse.x >= x-COLUMN_SIZING_TOLERANCE &&
                    g.mouse.x <= x+COLUMN_SIZING_TOLERANCE) {
                    // Over column divider
                    g.overColumnDivider = true;
                    g.columnX = x;
                    g.columnIndex = index;
                    g.resizeFormat =  cell;

                    g.cell.format = cell;
                    g.cell.point.x = oldX;

                    found = true;
                }
            }
            index++;
        }

        if (found) x = -1;

        return x;
    }

    /**
     * Distance from the mouse to the row's bottom edge. For example, height 20 with mouse.y 15
     * gives 5, under the tolerance of 8, so the row divider is flagged with that offset.
     */
    protected void checkForRowResizing(NullGraphics g, RowNode row) {
        // Is within row resizing tolerance?
        int diff = row.getHeight() - g.mouse.y;
        if (diff < ROW_SIZING_TOLERANCE) {
            g.overRowDivider = true;
            g.rowYOffset = diff;
        }
    }

    /**
     * Counts only data cells; indicators never count as columns here.
     */
    public int getVisibleColumnCount() {
        int result = 0;
        for (int i = 0; i < dataFormats.size(); i++) {
            if (((CellFormat) dataFormats.elementAt(i)).isShowing()) {
                result++;
            }
        }
        return result;
    }

    // Converts the actual column value to a visible column value
    public int getVisibleColumnIndex(int actualcol) {
        // Counts showing cells among indices 0 through actualcol. A hidden column maps to the
        // visible column before it, and -1 means none showing up to there. Example with showing
        // flags T,F,T: actualcol 2 gives 1, actualcol 1 gives 0.
        int result = -1;
        for (int i = 0; i < dataFormats.size(); i++) {
            if (((CellFormat) dataFormats.elementAt(i)).isShowing()) {
                result++;
            }
            if (i >= actualcol) {
                break;
            }
        }
        return result;
    }

    // Converts the visible column value to an actual column value
    public int getActualColumnIndex(int visibleCol) {
        // Advances until visibleCol+1 showing cells have been passed and returns that index.
        // Example with flags T,F,T: visibleCol 1 gives 2. With too few showing cells the last
        // index is returned, and an empty vector gives -1.
        int result = -1;
        int count = visibleCol;
        for (int i = 0; i < dataFormats.size(); i++) {
            result++;
            if (((CellFormat) dataFormats.elementAt(i)).isShowing()) {
                count--;
            }
            if (count < 0) {
                break;
            }
        }
        return result;
    }

    /**
     * cellLocation ends as 0 for no hit, 1 for an indicator cell and 2 for a data cell. The data
     * scan continues from the x where the indicator scan stopped.
     */
    protected void hitTest(NullGraphics g, HiGrid hg, RowNode row) {
        g.cellLocation = 0;
        g.cell.isIndicator = false;

        if (row == null)
            return;

        int x = getInitialLevelIndent(hg, row.getFormatNode());
        int finished = hitTestWithinRow(g, hg, row, getIndicatorFormats(), x);

        // Hit within the indicators
        if (finished == -1) {
            g.cellLocation = 1;
            g.cell.isIndicator = true;

            // In record rows the node column sets the folder-icon flag, while the spacing column
            // is where rows can be resized from the indicators.
            if (g.cell.columnIndex == hg.getIndicatorIndex(
                row.getFormatNode(), -10)) {
                boolean isRecordFormat = row.getRowFormat() instanceof RecordFormat;

                if (isRecordFormat) {
                    g.overFolderIcon = true;
                }
            }
            else if (g.cell.columnIndex == hg.getIndicatorIndex(
                row.getFormatNode(), -11)) {
                checkForRowResizing(g, row);
            }
        }
        else { // Not in the indicators, so try the data
            finished = hitTestWithinRow(g, hg, row, getDataFormats(), finished);
            if (finished == -1) {
                g.cellLocation = 2;
                // can only do row resizing if RHRA option is enabled
                if (hg.isRowHeightResizingAll())
                    checkForRowResizing(g, row);
            }
        }
    }

    /**
     * This method is responsible for drawing any general boxes on the given graphics area.
     * This consists of primarily clearing the background and then drawing a border (if any).
     *
     * @param g
     * @param cell
     * @param area
     * @param selected
     */
    public static void prepareDrawingArea(Graphics g,
                                          CellFormat cell,
                                          Rectangle area,
                                          boolean selected) {

        // Only area's width and height are used and the fill starts at 0,0, so g must already be
        // translated to the cell's top-left. The border is drawn with the fill color and the cell
        // foreground.
        Color color = selected ? cell.getSelectedBackground() : cell.getBackground();

        // Fill it first
        g.setColor(color);
        g.fillRect(0,0,area.width,area.height);

        // Don't forget the border!
        g.setColor(cell.getForeground());
        HiGridBorder.draw(g, cell.getBorderStyle(),
                                    cell.getBorderInsets().left, 0,
                                    0,
                                    area.width,
                                    area.height,
                                    color,
                                    cell.getForeground());

    }

    /**
     * The sort direction stays 0 unless the model's sort data names exactly this cell's column.
     * The label shows the cell text, not the column name.
     */
    public Object getHeaderLabel(HiGrid hg, RowNode row, CellFormat cell) {
        Object label = null;

        int sortDirection = 0;
        String name = cell.getName();
        String lbl = cell.getText();

        // Check if the sort applies to this column header
        DataTableModel dm = row.getDataTableModel();

        if (dm != null) {
            HiGridInternalData internalData =
                    (HiGridInternalData)dm.getInternalData(hg);

            if (internalData != null) {
                SortData data = internalData.getSortData();

                if (data != null) {
                    if (data.getColumnName().compareTo(name) == 0) {
                        sortDirection = data.getDirection();
                    }
                }
            }
        }

        label = new SortLabel(lbl, sortDirection);

        return label;
    }

    /**
     * The node column is added first and the edit-status column second. setIndicatorFormats then
     * recomputes width and resets the cached height.
     */
    public void createIndicatorFormats(HiGrid hg) {
        Vector v = new Vector(2);

        v.addElement(createNodeFormat(hg));
        v.addElement(createEditStatus(hg));

        setIndicatorFormats(v);
    }

    /**
     * With a grid, the cell's own font is set again with metrics from the grid, then it gets the
     * grid's edit-status renderer class and width. Without a grid it only gets a width of 20.
     */
    protected CellFormat createEditStatus(HiGrid hg) {
        EditStatusCellFormat cell = new EditStatusCellFormat(hg);
        cell.setParent(this);

        if (hg != null) {
            FontMetrics metrics = hg.getFontMetrics(cell.getFont());
            cell.setFont(metrics, cell.getFont());
            cell.setCellRenderer(
                    hg.lookupTable.getEditStatusRenderer().getClass());
            cell.setWidth(hg.getEditStatusWidth());
        }
        else {
            cell.setWidth(20);
        }

        return cell;
    }

    /**
     * Same setup as createEditStatus, using the grid's node renderer class and node width.
     */
    protected CellFormat createNodeFormat(HiGrid hg) {
        NodeCellFormat cell = new NodeCellFormat(hg);
        cell.setParent(this);

        if (hg != null) {
            FontMetrics metrics = hg.getFontMetrics(cell.getFont());
            cell.setFont(metrics, cell.getFont());
            cell.setCellRenderer(
                    hg.lookupTable.getNodeRenderer().getClass());
            cell.setWidth(hg.getNodeWidth());
        }
        else {
            cell.setWidth(20);
        }

        return cell;
    }

}
