package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * Paints the frame border and every visible cell area of a JCTable, and repaints single cells or
 * ranges on request. The border colours are cached between cells and are recomputed only when the
 * resolved border colour changes.
 */
public class CellAreaRenderer implements Serializable {
    protected JCTable table;
    protected CellAreaHandler cellAreaHandler;

    protected Color borderColor;
    protected Color borderHighlightColor;
    protected Color borderShadowColor;
    /**
     * Transient, so it is null after deserialization; drawDashedFocusRectangle rebuilds it lazily
     * on first use.
     */
    protected transient BasicStroke dashedStroke = null;

    /**
     * Handle painting cell areas.
     */
    public CellAreaRenderer(CellAreaHandler cah) {
        this.cellAreaHandler = cah;
        this.table = cah.getTable();
    }

    /**
     * Paint cell areas. First, draw the frame border around the table. Then
     * iterate through and paint each area.
     */
    public void paintComponent(Graphics g) {

        /* Adding frame border as a part of the CellArea painting*/
        drawFrameBorder(g);

        // The clip is read after the frame border is drawn, and areas outside it are skipped
        // entirely.
        Rectangle clip = g.getClipBounds();

        /* Draw each CellArea, if visible and if it intersects with clip */
        for (int i = 0; i < cellAreaHandler.areas.size(); i++) {
            CellArea area = (CellArea)(cellAreaHandler.areas.elementAt(i));
            if (area.isVisible() && area.intersects(clip)) {
                paintArea(g,area);
            }
        }
        // With edit width policy 2 the editing component is asked to repaint after the cells, so
        // the cell paint does not leave it hidden underneath.
        if (table.getEditWidthPolicy() == 2) {
            // Repaint the editing component so it stays on top of the cells
            Component c = table.getEditingComponent();
            if (c!=null)
                c.repaint();
        }

    }

    /**
     * Paints an area of the table.
     */
    protected void paintArea(Graphics g, CellArea area) {
        if (!area.isVisible())
            return;

        // paint within the intersection of the area and the clip
        Rectangle saved_clip = g.getClipBounds();
        Rectangle area_bounds = area.getBounds();
        // An area with no width or height returns before the clip is narrowed, so saved_clip never
        // needs restoring on this path.
        if (area_bounds.width <= 0 || area_bounds.height <= 0)
            return;
        g.clipRect(area_bounds.x, area_bounds.y,
                   area_bounds.width, area_bounds.height);

        Rectangle clip = g.getClipBounds();

        // Start out at the beginning of the clip
        int start_row = cellAreaHandler.getRow(clip.x + 1, clip.y + 1);
        int start_column = cellAreaHandler.getColumn(clip.x + 1, clip.y + 1);

        // End row/column dependent on clip size
        int end_row = cellAreaHandler.getRow(clip.x + clip.width - 1,
                                         clip.y + clip.height - 1);
        int end_column = cellAreaHandler.getColumn(clip.x + clip.width - 1,
                                            clip.y + clip.height - 1);

        // See if we actually have anything to paint
        if ((start_row == -999) || (start_column == -999)) {
            g.setClip(saved_clip);
            return;
        }
        // An end point past the last cell (-999 or Integer.MAX_VALUE) falls back to the area's own
        // last row or column.
        if (end_row == -999 || end_row == Integer.MAX_VALUE)
            end_row = area.getEndRow();
        if (end_column == -999 || end_column == Integer.MAX_VALUE)
            end_column = area.getEndColumn();

        // Translate by the cell origin depending on the area type
        if (area.getType() == 0) {
            g.translate(cellAreaHandler.cellOrigin.x, cellAreaHandler.cellOrigin.y);
        } else if (area.getType() == 3 ||
                   area.getType() == 6) {
            g.translate(0, cellAreaHandler.cellOrigin.y);
        } else if (area.getType() == 1 ||
                   area.getType() == 2) {
            g.translate(cellAreaHandler.cellOrigin.x, 0);
        }

        // paint all the cells
        paintRange(g, start_row, start_column, end_row, end_column);

        // During a drag, the dragged row or column is painted even when it lies outside the
        // clipped range. If both are set, only the row is handled.
        if (cellAreaHandler.DRAGGING) {
            // Also paint the dragged row or column if it lies outside the painted range
            if ((cellAreaHandler.drag_row != -999) &&
                (cellAreaHandler.drag_row != -1)
                && (cellAreaHandler.drag_row < start_row || cellAreaHandler.drag_row > end_row)) {
                paintRange(g, cellAreaHandler.drag_row, start_column,
                           cellAreaHandler.drag_row, end_column);
            } else if ((cellAreaHandler.drag_column != -999) &&
                       (cellAreaHandler.drag_column != -1) &&
                       (cellAreaHandler.drag_column < start_column || cellAreaHandler.drag_column > end_column)) {
                paintRange(g, start_row, cellAreaHandler.drag_column,
                           end_row, cellAreaHandler.drag_column);
            }
        }

        // Reverse translation for all area types
        if (area.getType() == 0) {
            g.translate(-cellAreaHandler.cellOrigin.x, -cellAreaHandler.cellOrigin.y);
        } else if (area.getType() == 3 ||
                   area.getType() == 6) {
            g.translate(0, -cellAreaHandler.cellOrigin.y);
        } else if (area.getType() == 1 ||
                   area.getType() == 2) {
            g.translate(-cellAreaHandler.cellOrigin.x, 0);
        }

        // reset the clip
        g.setClip(saved_clip);
    }

    /**
     * Paint cells in range.
     */
    protected void paintRange(Graphics g, int start_row, int start_col, int end_row,
                              int end_col) {


        if (g == null)
            return;

        // paint cells from start_row to end_row and start_col to end_col
        if (table.paintListeners != null) {
            // Listeners receive a start event (type 0) for the whole range before any cell is
            // painted and an end event (type 1) afterwards. Per-cell events are suppressed by
            // passing false.
            table.fireJCPaintEvent(new JCPaintEvent(table,0,
                                                    start_row,start_col,end_row,end_col));
        }

        // A single Rectangle is reused as scratch bounds for every cell in the range to avoid an
        // allocation per cell.
        Rectangle tmp_rect = new Rectangle();
        for (int row = start_row; row <= end_row; row++) {
            for (int col = start_col; col <= end_col; col++) {
                paintCell(g, row, col, false,tmp_rect);
            }
        }
        if (table.paintListeners != null) {
            table.fireJCPaintEvent(new JCPaintEvent(table,1,
                                                    start_row,start_col,end_row,end_col));
        }

    }

    /**
     * This overload fires per-cell paint events and allocates fresh bounds.
     */
    protected void paintCell(Graphics g, int row, int col) {
         paintCell(g,row,col,true,new Rectangle());
    }

    protected void paintCell(Graphics g, int row, int col, boolean fire_events) {
         paintCell(g,row,col,fire_events,new Rectangle());
    }

    /**
     * Paint an individual cell. Creates and configures the cell renderer
     * and then makes the call to paint it.
     */
    protected void paintCell(Graphics g, int row, int col, boolean fire_events,Rectangle bounds) {
        // Don't paint if the cell's row or column is hidden
        if (table.isRowHidden(row) || table.isColumnHidden(col))
            return;

        Rectangle saved_clip = g.getClipBounds();

        // Get the bounds for the cell being painted
        bounds = cellAreaHandler.getBounds(row, col,bounds);
        // A null result means the cell has no bounds, so nothing is drawn.
        if (bounds == null) {
            return;
        }

        // Keep the original cell bounds for the focus rectangle
        int x = bounds.x;
        int y = bounds.y;
        int width = bounds.width;
        int height = bounds.height;

        JCCellRange spanned_range = null;
        if (table.spanHandler != null) {
            spanned_range = table.spanHandler.getSpannedRange(row, col);
            // A covered cell inside a span is not painted itself. When the span's top-left cell
            // lies left of or above the clip, the controlling cell is painted instead, so the
            // visible part of the span is still drawn.
            if (spanned_range != null
                    && !table.spanHandler.isControllingCell(spanned_range, row, col)) {
                Rectangle top_left_bounds =
                    table.getCellLayout().getBounds(spanned_range.start_row, spanned_range.start_column);
                CellArea top_left_area =
                    cellAreaHandler.find(spanned_range.start_row, spanned_range.start_column);
                boolean update_click_point = false;

                if (top_left_area!=null) {
                    // This converts the span origin from layout coordinates into area coordinates,
                    // using the area position less its standard offset.
                    top_left_bounds.x += top_left_area.getX() - top_left_area.getStandardOffsetX();
                    top_left_bounds.y += top_left_area.getY() - top_left_area.getStandardOffsetY();
                    if (top_left_bounds.x < saved_clip.x || top_left_bounds.y < saved_clip.y)
                        update_click_point = true;
                }

                // The span starts outside the clip, so paint it through its controlling cell
                if (update_click_point) {
                    JCCellPosition controlling = table.spanHandler.getControllingCell(spanned_range);
                    if (controlling != null)
                        paintCell(g, controlling.row, controlling.column);
                }
                return;
            }
        }

        // Ask the DataViewModel for the object at the given row/col
        Object obj = table.getDataView().getObject(row, col);

        // Let display listeners change the displayed value
        if (table.cellDisplayListeners != null) {
            JCCellDisplayEvent cde = new JCCellDisplayEvent(table, row, col, obj);
            table.fireJCCellDisplayEvent(cde);
            // A display listener may replace the value that is rendered. The underlying data is
            // left unchanged.
            obj = cde.getDisplayData();
        }

        // Start paint for given row/column
        if (fire_events)
            table.fireJCPaintEvent(
                    new JCPaintEvent(table,0,row,col,row,col));

        // Get the model used by the renderer
        TableCellInfoModel tcm = cellAreaHandler.getTableCellInfo();

        // Configure the model
        tcm.initialize(table, obj, row, col);

        // Get the cell renderer for the given row/column
        JCCellRenderer renderer = table.getDataView().getCellRenderer(row, col, obj);

        // Get the value of selection - used to set background/foreground colours
        boolean sel = table.isSelected(row, col);

        // Get the current value of focus indicator
        int focusIndicator = table.getFocusIndicator();

        // Determine if thin lines should be painted
        int thinLines;
        // For a span, thin sides are taken from its bottom-right cell, because that cell's
        // neighbours form the span's outer edge.
        if (spanned_range == null)
            thinLines = cellAreaHandler.determineThinSides(row, col);
        else
            thinLines = cellAreaHandler.determineThinSides(spanned_range.end_row, spanned_range.end_column);

        // Set the background and fill or clear the cell
        if ((table.isCurrentCell(row, col)) &&
                focusIndicator == 1 && table.getFocusColor() != null) {
            g.setColor(table.getFocusColor());
        } else {
            if (sel) {
                g.setColor(tcm.getSelectedBackground());
            } else {
                g.setColor(tcm.getBackground());
            }
        }
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

        int sides = tcm.getCellBorderSides();
        // Draw the border style for the cell
        CellBorderModel b = tcm.getCellBorder();
        if (b != null) {
            int colmode = tcm.getCellStyle().getCellBorderColorMode();
            Color c = tcm.getCellStyle().getCellBorderColor();

            // Border colour mode 1, or mode 0 with no explicit colour, takes the cell background.
            // Mode 2 takes the foreground. Any other mode keeps the style's colour as given.
            if ((c == null && colmode == 0) ||
                (colmode == 1)) {
                if (sel) {
                    c = tcm.getSelectedBackground();
                } else {
                    c = tcm.getBackground();
                }
            } else if (colmode == 2) {
                if (sel) {
                    c = tcm.getSelectedForeground();
                } else {
                    c = tcm.getForeground();
                }
            }

            // now we have the color, so do it.
            if (c != borderColor) {
                if (c.equals(Color.white)) {
                    borderHighlightColor = TableCellInfoModel.WHITE_BRIGHTER;
                    borderShadowColor = TableCellInfoModel.WHITE_DARKER;
                } else if (c.equals(Color.black)) {
                    borderHighlightColor = TableCellInfoModel.BLACK_BRIGHTER;
                    borderShadowColor = TableCellInfoModel.BLACK_DARKER;
                } else {
                    borderHighlightColor = c.brighter();
                    borderShadowColor = c.darker();
                }
                borderColor = c;
            }

            b.drawBackground(g, table.getCellBorderWidth(), sides | thinLines,
                             bounds.x, bounds.y, bounds.width, bounds.height,
                             borderHighlightColor, borderShadowColor, borderColor);
        }

        // See if there is a component to be used, otherwise use the renderer
        Component comp = table.getComponent(row, col);
        if (comp != null) {
            // Make sure component is added to the appropriate CellArea -
            // (just in case the cell/area boundaries have changed)
            CellArea area = table.getCellAreaHandler().find(row, col);
            // The component is moved into the cell's current area if the layout has changed since
            // it was added.
            if (area != comp.getParent()) {
                area.add(comp);
            }
            if (!comp.isVisible()) {
                comp.setVisible(true);  // Must set it visible if it was hidden
            }

            // for scrollable tables, adjust bounds for the area type
            Rectangle start_bounds = new Rectangle();
            int ul_row,ul_column;
            // While dragging, the area's first row and column are mapped through the drag
            // permutation arrays, so the origin matches the displaced cells.
            if (cellAreaHandler.DRAGGING && cellAreaHandler.drag_rows != null) {
                ul_row = cellAreaHandler.drag_rows[area.getStartRow()];
            } else {
                ul_row = area.getStartRow();
            }
            if (cellAreaHandler.DRAGGING && cellAreaHandler.drag_columns != null) {
                ul_column = cellAreaHandler.drag_columns[area.getStartColumn()];
            } else {
                ul_column = area.getStartColumn();
            }
            // include drag info 
            start_bounds = cellAreaHandler.getBounds(ul_row, ul_column, start_bounds);
            int x1 = bounds.x;
            int y1 = bounds.y;

            // In scrollable directions, the cell position and the area origin are both shifted by
            // the standard offset. The cell position is also corrected for the scroll origin, so
            // the component sits in area-local coordinates.
            if (area.isHorizontalScrollable()) {
                x1 -= (area.getStandardOffsetX() - cellAreaHandler.cellOrigin.x);
                start_bounds.x -= area.getStandardOffsetX();
            }
            if (area.isVerticalScrollable()) {
                y1 -= (area.getStandardOffsetY() - cellAreaHandler.cellOrigin.y);
                start_bounds.y -= area.getStandardOffsetY();
            }
            int x2 = start_bounds.x;
            int y2 = start_bounds.y;

            // Position the component
            int comp_border_width = table.getComponentBorderWidth();
            // The component is inset by the component border width on every side. For example, a
            // 100x20 cell with border 2 gives a 96x16 component at +2,+2.
            comp.setBounds(x1 + comp_border_width - x2,
                           y1 + comp_border_width - y2,
                           bounds.width - 2 * comp_border_width,
                           bounds.height - 2 * comp_border_width);
            comp.validate();
            // Paint the component onto the table using the cell's graphics object
            forcePaintComponent(comp, g, bounds.x, bounds.y, bounds.width, bounds.height);
        } else {
            Rectangle draw_area = tcm.getDrawingArea();
            // Set bounds to be the drawing area
            bounds.x = bounds.x + draw_area.x;
            bounds.y = bounds.y + draw_area.y;
            bounds.width = draw_area.width;
            bounds.height = draw_area.height;
            boolean brushcorrection = false;
            if (b instanceof JCCellBorder) {
                JCCellBorder jccb = (JCCellBorder) b;
                // Border type 8 is the shadow-in border. Its 3D edge needs one extra pixel of clip
                // on sides not drawn thin.
                brushcorrection = (jccb.borderType == 8);
            }
            //If the shadow_in border is used (which has 3D effect),
            //we need to take into account the
            //brush width when we do clipping.
            int drawboundswidth = bounds.width;
            int drawboundsheight = bounds.height;
            // sides bit 8 is tested here. Thin flag 0x10 affects width and 0x20 affects height.
            if (brushcorrection && ((sides & 8) != 0)) {
                if ((thinLines & 0x10) == 0)
                    drawboundswidth++;
            }
            if (brushcorrection && ((sides & 8) != 0)) {
                if ((thinLines & 0x20)  == 0)
                    drawboundsheight++;
            }
            g.clipRect(bounds.x, bounds.y, drawboundswidth, drawboundsheight);
            // If renderer is a JCLightCellRenderer, use it to draw cell
            if (renderer instanceof JCLightCellRenderer) {
                // Translate graphics to initial point
                g.translate(bounds.x, bounds.y);
                // Renderer exceptions are swallowed, so one bad cell does not stop the rest of the
                // table from painting.
                try {
                    ((JCLightCellRenderer) renderer).draw(g, tcm, obj, sel);
                } catch (Exception e) {
                }
                g.translate(-bounds.x, -bounds.y);
            } else if (renderer instanceof JCComponentCellRenderer) {
                Component rc = ((JCComponentCellRenderer) renderer).
                               getRendererComponent(tcm, obj, sel);
                try {
                    table.cellRendererPane.paintComponent(g, rc, table, bounds.x, bounds.y,
                                                    drawboundswidth,
                                                    drawboundsheight,
                                                    true);
                } catch (Exception e) {
                }
            }

            // Paint completed
            if (fire_events)
                table.fireJCPaintEvent(new JCPaintEvent(table,1,
                                                        row,col,row,col));
            // The clip is restored only on the renderer path. The component path does not narrow
            // the clip.
            g.setClip(saved_clip);
        }

        // Add on the adjustment for thin focus
        if ((thinLines & 0x10) == 0) {
            width++;
        }
        if ((thinLines & 0x20) == 0) {
            height++;
        }

        // Draw the focus rect
        if (table.isCurrentCell(row, col)) {
            if (focusIndicator == 2) {
                drawTable3FocusRectangle(g, x, y, width, height);
            } else if (focusIndicator == 3) {
                drawThinFocusRectangle(g, x, y, width, height);
            } else if (focusIndicator == 4) {
                drawDashedFocusRectangle(g, x, y, width, height);
            }
        }
    }

    protected void forcePaintComponent(Component c, Graphics g, int x, int y,
                                       int width, int height) {
        // Does nothing by default; subclasses may paint the component here.
    }

    /**
     * Draw the frame border around the table.
     */
    public void drawFrameBorder(Graphics g) {
        Color bg = table.getBackground();
        CellBorderModel b = table.getFrameBorder();

        if (b == null)
            return;

        int w = table.getFrameBorderWidth();
        int w2 = 2 * w;
        Rectangle r = null;
        // Draw for row labels area (all four sides)
        r = cellAreaHandler.rowLabelRect;
        if (r != null) {
            // 15 sets all four side bits. Each rectangle is widened by the border width on every
            // side, so the border sits outside the area.
            b.drawBackground(g, w, 15,
                             r.x - w, r.y - w, r.width + w2, r.height + w2,
                             bg.brighter(), bg.darker(), bg);
        }
        // Draw for column labels area
        r = cellAreaHandler.columnLabelRect;
        if (r != null) {
            b.drawBackground(g, w, 15,
                             r.x - w, r.y - w, r.width + w2, r.height + w2,
                             bg.brighter(), bg.darker(), bg);
        }
        // Draw for table area
        r = cellAreaHandler.cellRect;
        if (r != null) {
            b.drawBackground(g, w, 15,
                             r.x - w, r.y - w, r.width + w2, r.height + w2,
                             bg.brighter(), bg.darker(), bg);
        }
    }

    /**
     * Draw the a 3 color Focus indicator.
     */

    public void drawTable3FocusRectangle(Graphics g, int x, int y,
                                         int width, int height) {
        Color tfr = table.getFocusColor();
        if (tfr == null) {
            tfr = cellAreaHandler.getTableCellInfo().getForeground().darker();
        }
        g.setColor(tfr);
        // There are two nested one-pixel rectangles, inset by 1 and 2 pixels. The -3 and -5 keep
        // both inside the cell, since drawRect spans width+1 pixels.
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
        g.drawRect(x + 2, y + 2, width - 5, height - 5);
    }

    /**
     * Draw a thin focus rectangle.
     */
    public void drawThinFocusRectangle(Graphics g, int x, int y,
                                       int width, int height) {
        Color tfr = table.getFocusColor();
        if (tfr == null) {
            tfr = cellAreaHandler.getTableCellInfo().getForeground().darker();
        }
        g.setColor(tfr);

        g.drawRect(x + 1, y + 1, width - 3, height - 3);
    }

    /**
     * Draw a dashed focus rectangle.
     */
    public void drawDashedFocusRectangle(Graphics g, int x, int y,
                                         int width, int height) {

        Color tfr = table.getFocusColor();
        if (tfr == null) {
            tfr = cellAreaHandler.getTableCellInfo().getForeground().darker();
        }
        // This assumes a Graphics2D, which Swing painting supplies. A plain Graphics would throw
        // ClassCastException.
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(tfr);
        Stroke prior_stroke = g2d.getStroke();

        if (dashedStroke == null) {
            // Dashing for the default focus rectangle is [1f, 3f]
            float dash[] = { 1f, 3f };

            dashedStroke = new BasicStroke(1f,
                                           BasicStroke.CAP_BUTT,
                                           BasicStroke.JOIN_MITER,
                                           1f, dash, 0f);
        }
        g2d.setStroke(dashedStroke);
        Rectangle2D.Float r = new Rectangle2D.Float(x + 1, y + 1, width - 3, height - 3);
        g2d.draw(r);

        // The caller's stroke is restored so that later drawing is not dashed.
        g2d.setStroke(prior_stroke);
    }

    /**
     * Hook for drawing a border around selected cells; does nothing by default.
     */
    public void drawSelectionBorder(Graphics g) {
    }

    //----------------------------------------------------
    // Cell repaint methods
    //----------------------------------------------------

    /**
     * Repaint the range defined by the specified range.
     */

    public void repaintRange(JCCellRange range) {
        repaintRange(range.start_row, range.start_column, range.end_row, range.end_column);
    }

    /**
     * Repaint the range defined by the specified beginning and ending row and column.
     */
    public void repaintRange(int start_row, int start_column, int end_row, int end_column) {
        // Integer.MAX_VALUE marks an open-ended range, meaning up to the last row or column.
        if (end_row == Integer.MAX_VALUE) {
            end_row = table.getNumRows() - 1;
        }
        if (end_column == Integer.MAX_VALUE) {
            end_column = table.getNumColumns() - 1;
        }

        // During interactive resize the range is widened to include every span it touches, so
        // partially covered spans repaint fully.
        if (table.spanHandler != null && table.resize_interactive) {
            JCCellRange result =
                table.spanHandler.getCompleteRange(start_row, start_column, end_row, end_column);
            start_row = result.start_row;
            start_column = result.start_column;
            end_row = result.end_row;
            end_column = result.end_column;
        }

        // For each area, repaint the part within the cell range
        for (int i = 0; i < cellAreaHandler.areas.size(); i++) {
            CellArea area = (CellArea)(cellAreaHandler.areas.elementAt(i));
            if (start_row > area.end_row || end_row < area.start_row) {
                continue;
            }
            if (start_column > area.end_column || end_column < area.start_column) {
                continue;
            }
            int rs = Math.max(area.start_row, start_row);
            int cs = Math.max(area.start_column, start_column);
            int re = Math.min(area.end_row, end_row);
            int ce = Math.min(area.end_column, end_column);
            Rectangle start_b = cellAreaHandler.getBounds(rs, cs);
            // Missing start bounds fall back to an empty rectangle at the origin. The union with
            // the end bounds still covers the end cell.
            if (start_b == null) {
                start_b = new Rectangle(0, 0, 0, 0);
            }
            Rectangle end_b = cellAreaHandler.getBounds(re, ce);
            int x1 = Math.min(start_b.x, end_b.x);
            int y1 = Math.min(start_b.y, end_b.y);
            // This is the union of the first and last cell rectangles. For example, cells at
            // x=0,w=50 and x=100,w=40 give x1=0 and width=140.
            int width  = Math.max(start_b.x + start_b.width, end_b.x + end_b.width) - x1;
            int height = Math.max(start_b.y + start_b.height, end_b.y + end_b.height) - y1;

            // adjust for the area type
            if (area.isHorizontalScrollable()) {
                x1 += cellAreaHandler.cellOrigin.x;
            }
            if (area.isVerticalScrollable()) {
                y1 += cellAreaHandler.cellOrigin.y;
            }
            table.repaint(x1, y1, width, height);
        }
    }

    /**
     * Repaint the specified cell.
     */
    public void repaintCell(int row, int col) {
        repaintCell(row, col, false);
    }
    public void repaintCell(int row, int col, boolean store_image) {

        if (table.spanHandler != null) {
            JCCellRange spanned_range = table.spanHandler.getSpannedRange(row, col);
            if (spanned_range != null) {
                repaintRange(spanned_range);
                return;
            }
        }
        Rectangle b = cellAreaHandler.getBounds(row, col);

        // A cell outside every area is not repainted at all.
        CellArea area = cellAreaHandler.find(row, col);
        // The cell may not lie within any area
        if (area == null) {
            return;
        }
        // for scrollable tables, adjust bounds for the area type
        if (area.isHorizontalScrollable()) {
            b.x += cellAreaHandler.cellOrigin.x;
        }
        if (area.isVerticalScrollable()) {
            b.y += cellAreaHandler.cellOrigin.y;
        }
        // When a cached table image exists, the cell is painted into it immediately using the same
        // translation as paintArea, and then a screen repaint is scheduled.
        if (store_image && table.store_image_enabled && table.store_image != null) {
            Graphics g = table.store_image.getGraphics();
            int tx = 0, ty = 0;
            if (area.getType() == 0) {
                tx = table.cellAreaHandler.cellOrigin.x;
                ty = table.cellAreaHandler.cellOrigin.y;
            } else if (area.getType() == 3 ||
                       area.getType() == 6) {
                ty = table.cellAreaHandler.cellOrigin.y;
            } else if (area.getType() == 1 ||
                       area.getType() == 2) {
                tx = table.cellAreaHandler.cellOrigin.x;
            }
            g.translate(tx, ty);
            paintCell(g, row, col, false);
            g.translate(-tx, -ty);
        }
        table.repaint(b.x, b.y, b.width, b.height);
    }
}
