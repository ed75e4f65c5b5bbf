/*
 * Extends the table cell style so cells can also use Swing bevel borders, tied to a LiveTable that
 * serves as the border's component. setCellBorderType builds a JCCellBorder for ordinary type
 * codes, or a SwingCellBorder wrapping a BevelBorder or SoftBevelBorder for BEVEL_BORDER (9) and
 * SOFT_BEVEL_BORDER (10). For a bevel, the highlight and shadow colours are derived from the
 * style's colour settings. Those colours are fixed when the border is built, so each setter that
 * changes foreground, background, border colour or colour mode rebuilds a bevel border afterwards.
 * getCellBorderType recovers the type code from whichever border is present.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.table.CellBorderModel;
import com.klg.jclass.table.JCCellBorder;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.SwingCellBorder;
import com.klg.jclass.table.TableCellInfoModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

/* 
 * Represents a style for a Cell or a Cell Range.
 */
public class JCLiveCellStyle extends JCCellStyle {

    /**
     * The component given to SwingCellBorder; it stays null until a constructor or setTable
     * supplies it.
     */
    protected LiveTable table = null;
    
    /**
     * Border type which uses a Swing BevelBorder.
     */
    public static final int BEVEL_BORDER = 9;

    /**
     * Border type which uses a Swing SoftBevelBorder.
     */
    public static final int SOFT_BEVEL_BORDER = 10;

    public JCLiveCellStyle(LiveTable table) {
        super();
        this.table = table;
    }
    
    public JCLiveCellStyle(LiveTable table, JCCellRenderer cr) {
        super();
        this.table = table;
        // A null renderer leaves the renderer unchanged.
        if (cr != null)
            setCellRenderer(cr);
    }
    
    public JCLiveCellStyle(LiveTable table, JCLiveCellStyle cs) {
        // The superclass copies cs, but the copy is bound to the given table.
        super(cs);
        this.table = table;
    }
    
    /**
     * Builds a style from text settings converted by JCSwingTypeConverter; the table is not set
     * here.
     */
    public JCLiveCellStyle(String fgStr, String bgStr, String fntStr, 
		    boolean edit, boolean trav, int halign, int valign, 
		    int border_type, int border_sides, int clip_hints, 
		    int border_color_mode, String border_color_str) {
        foreground = JCSwingTypeConverter.toColor(fgStr);
        background = JCSwingTypeConverter.toColor(bgStr);
        font = JCSwingTypeConverter.toFont(fntStr);
        editable = edit;
        traversable = trav;
        horizontal_alignment = halign;
        vertical_alignment = valign;
        this.border_sides = border_sides;
        this.clip_hints = clip_hints;
        cell_border_color_mode = border_color_mode;
        cell_border_color = JCSwingTypeConverter.toColor(border_color_str);
        // This must stay last, because a bevel's colours are derived from background, foreground,
        // cell_border_color and cell_border_color_mode assigned above.
        setCellBorderType(border_type);
    }
    
    public void setTable(LiveTable table) {
        this.table = table;
        // An existing Swing border is pointed at the new table; a JCCellBorder holds no component
        // to update.
        if (border instanceof SwingCellBorder)
            ((SwingCellBorder)border).setComponent(this.table);
    }
    
    public Object clone() {
        // The copy starts with this table, and copyInto fills in the rest.
        JCLiveCellStyle cs = new JCLiveCellStyle(this.table);
        copyInto(cs);
        return cs;
    }
    

    /**
     * Returns the border type, or -999 if it cannot be determined.
     */
    public int getCellBorderType() {
    	// Returns -999 for any other border, including a Swing border that is neither bevel class.
    	CellBorderModel cellBorder = getCellBorder();
        if (cellBorder instanceof JCCellBorder) {
            return ((JCCellBorder)cellBorder).getBorderType();
        } else if (cellBorder instanceof SwingCellBorder) {
            return getSwingCellBorderType(((SwingCellBorder)cellBorder).getCellBorder());
        } else {
            return -999;
        }
    }

    public void setCellBorderType(int type) {

        Color intColor = null;
        Color extColor = null;

        // Mode 0 with no explicit colour, or mode 1, uses the background; mode 2 uses the
        // foreground; otherwise the explicit colour is kept.
        if (type == BEVEL_BORDER || type == SOFT_BEVEL_BORDER) {
            int borderColorMode = this.cell_border_color_mode;
            Color borderColor = this.cell_border_color;
            // color mode 0 = default, 1 = background, 2 = foreground
            if (borderColor == null && borderColorMode == 0 || 
                    borderColorMode == 1)
                borderColor = this.background;
            else if (borderColorMode == 2)
                borderColor = this.foreground;
            // With no colour resolved, both shades stay null and the Swing default bevel colours
            // are used.
            if (borderColor != null) {
                // White and black are special-cased because brighter() cannot lighten white and
                // darker() cannot darken black, which would flatten the bevel; fixed shades from
                // TableCellInfoModel are used instead.
                if (borderColor.equals(Color.white)) {
                    intColor = TableCellInfoModel.WHITE_BRIGHTER;
                    extColor = TableCellInfoModel.WHITE_DARKER;
                } else if (borderColor.equals(Color.black)) {
                    intColor = TableCellInfoModel.BLACK_BRIGHTER;
                    extColor = TableCellInfoModel.BLACK_DARKER;
                } else {
                    intColor = borderColor.brighter();
                    extColor = borderColor.darker();
                }
            } 
        }

        // Both bevel kinds are raised.
        if (type == BEVEL_BORDER) {
            BevelBorder bb = null;
            if (intColor != null && extColor != null)
                bb = new BevelBorder(BevelBorder.RAISED, intColor, extColor);
            else
                bb = new BevelBorder(BevelBorder.RAISED);
            this.border = new SwingCellBorder(this.table, bb);

        } else if (type == SOFT_BEVEL_BORDER) {
            SoftBevelBorder bb = null;
            if (intColor != null && extColor != null)
                bb = new SoftBevelBorder(BevelBorder.RAISED, intColor, extColor);
            else
                bb = new SoftBevelBorder(BevelBorder.RAISED);
            this.border = new SwingCellBorder(this.table, bb);

        } else {
            // Every other code is passed to JCCellBorder as it is.
            this.border = new JCCellBorder(type);
        }
    }

    public void setCellBorderColor(Color color) {
        super.setCellBorderColor(color);
        // Rebuilding after the superclass update lets a bevel pick up the new colour; non-bevel
        // borders are left alone.
        int type = getCellBorderType();
        if (type == BEVEL_BORDER || type == SOFT_BEVEL_BORDER)
            setCellBorderType(type);
    }

    public void setCellBorderColorMode(int mode) {
        super.setCellBorderColorMode(mode);
        // A new mode can switch the bevel between background, foreground and explicit colour, so
        // the bevel is rebuilt.
        int type = getCellBorderType();
        if (type == BEVEL_BORDER || type == SOFT_BEVEL_BORDER)
            setCellBorderType(type);
    }

    public void setForeground(Color fg) {
        super.setForeground(fg);
        // A bevel that takes its colour from the foreground only changes when it is rebuilt.
        int type = getCellBorderType();
        if (type == BEVEL_BORDER || type == SOFT_BEVEL_BORDER)
            setCellBorderType(type);
    }

    public void setBackground(Color bg) {
        super.setBackground(bg);
        // Same for background-based bevels, which mode 0 with no explicit colour also uses.
        int type = getCellBorderType();
        if (type == BEVEL_BORDER || type == SOFT_BEVEL_BORDER)
            setCellBorderType(type);
    }

    /**
     * SoftBevelBorder is tested first because it extends BevelBorder; in the other order a soft
     * bevel would report BEVEL_BORDER.
     */
    protected int getSwingCellBorderType(Border border) {
        if (border instanceof SoftBevelBorder)
            return SOFT_BEVEL_BORDER;
        else if (border instanceof BevelBorder)
            return BEVEL_BORDER;
        else
            return -999;
    }
    

}
