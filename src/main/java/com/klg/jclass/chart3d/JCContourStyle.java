package com.klg.jclass.chart3d;

import java.awt.Color;
import java.awt.Image;
import java.util.Iterator;

/**
 * <code>JCContourStyle</code> specifies the style to use for contoured data
 * values.
 * <br><br>
 * The following information is assigned:
 * <ul>
 *   <li>Line style.
 *   <li>Symbol style.
 *   <li>Fill style.
 * </ul>
 *
 * @see JCContour
 *
 */
public class JCContourStyle extends ParentTrackChange
{
    protected JCLineStyle lineStyle = null;
    protected JCFillStyle fillStyle = null;
    protected JCSymbolStyle symbolStyle = null;

    /**
     * Construct a contour style with default settings.
     * <br>The lines are black, the fill is gray and the default symbol
     * is drawn in orange.
    */
    public JCContourStyle() {
        lineStyle = new JCLineStyle(1, Color.black, 1);
        fillStyle = new JCFillStyle(Color.gray, 1);
        symbolStyle = new JCSymbolStyle(JCSymbolStyle.getDefaultShape(null),
                                        Color.orange, 6);
        // Each sub-style reports changes through its parent link, so every constructor points all
        // three back at this contour style.
        lineStyle.parent = this;
        fillStyle.parent = this;
        symbolStyle.parent = this;
    }

    /**
     * Construct a contour style using all default settings except the fill
     * color.
     *
     * @param c The fill color the JCContourStyle should use (also used as
     * the symbol color).
    */
    public JCContourStyle(Color c) {
        lineStyle = new JCLineStyle(1, Color.black, 1);
        fillStyle = new JCFillStyle(c, 1);
        symbolStyle = new JCSymbolStyle(JCSymbolStyle.getDefaultShape(null),
                                        c, 6);
        lineStyle.parent = this;
        fillStyle.parent = this;
        symbolStyle.parent = this;
    }

    /**
     * Construct a contour style using basic information and default symbol information.
     *
     * @param linePattern    The pattern to use for drawing lines.
     * @param lineColor      The color to use for lines.
     * @param lineWidth      The width (in pixels) to use for the lines.
     * @param fillBackground The fill color, also used as the symbol color.
     * @param fillPattern    The fill pattern to use. For allowed values, see
     * {@link JCFillStyle#getPattern() getPattern()}.
    */
    public JCContourStyle(int linePattern, Color lineColor, int lineWidth,
                          Color fillBackground, int fillPattern) {
        lineStyle = new JCLineStyle(linePattern, lineColor, lineWidth);
        fillStyle = new JCFillStyle(fillBackground, fillPattern);
        symbolStyle = new JCSymbolStyle(JCSymbolStyle.getDefaultShape(null),
                                        fillBackground, 6);
        lineStyle.parent = this;
        fillStyle.parent = this;
        symbolStyle.parent = this;
    }

    /**
     * Construct a contour style using basic information.
     *
     * @param linePattern    The pattern to use for drawing lines.
     * @param lineColor      The color to use for lines.
     * @param lineWidth      The width (in pixels) to use for the lines.
     * @param fillBackground The fill color.
     * @param fillPattern    The fill pattern to use. For allowed values, see
     * {@link JCFillStyle#getPattern() getPattern()}.
     * @param symbolShape    The style of symbol to use, see {@link
     * JCSymbolStyle} for a list of allowed values.
     * @param symbolColor    The color of the symbol to use.
     * @param symbolSize     The size of the symbol to use.
    */
    public JCContourStyle(int linePattern, Color lineColor, int lineWidth,
                          Color fillBackground, int fillPattern,
                          String symbolShape, Color symbolColor,
                          int symbolSize) {
        lineStyle = new JCLineStyle(linePattern, lineColor, lineWidth);
        fillStyle = new JCFillStyle(fillBackground, fillPattern);
        symbolStyle = new JCSymbolStyle(symbolShape, symbolColor, symbolSize);
        lineStyle.parent = this;
        fillStyle.parent = this;
        symbolStyle.parent = this;
    }

    /**
     * Construct a contour style using strongly typed parameters.
     *
     * @param  lineStyle   The line style to use for the contour.
     * @param  fillStyle    The fill style to use for the contour.
     * @param  symbolStyle The contour symbol style to use.
    */
    public JCContourStyle(JCLineStyle lineStyle, JCFillStyle fillStyle,
                          JCSymbolStyle symbolStyle) {
        // The passed styles are kept as given, not copied, and re-parented to this object; a null
        // argument fails on the parent assignment that follows.
        this.lineStyle = lineStyle;
        this.fillStyle = fillStyle;
        this.symbolStyle = symbolStyle;
        this.lineStyle.parent = this;
        this.fillStyle.parent = this;
        this.symbolStyle.parent = this;
    }

    /**
     * Same as the two-argument form with no explicit parent, so the chart's first data view
     * becomes the parent when a chart is given.
     */
    public static JCContourStyle makeDefault(JCChart3d chart3d) {
        return makeDefault(chart3d, null);
    }

    public static JCContourStyle makeDefault(JCChart3d chart3d, Changeable parent) {
        // Type 1 selects the fill-style default colour from the chart, which becomes both the fill
        // and the symbol colour.
        Color c = JCStyle.getDefaultColor(chart3d, 1);
        JCContourStyle cs = new JCContourStyle(c);
        if (parent != null) {
            cs.addParent(parent);
        } else {  //the first data view will be parent
            // With neither a parent nor a chart, the style is returned with no parent and its
            // changes reach no listener.
            if (chart3d != null) {
                cs.addParent(chart3d.getDataView(0));
            }
        }
        return cs;
    }

    /**
     * Returns the JCLineStyle to use for outlining the contour.
     *
     * @return The line style to use for the contour.
    */
    public JCLineStyle getLineStyle() {
        return lineStyle;
    }

    /**
     * Set the JCLineStyle to use for outlining the contour.
     *
     * @param lineStyle The line style to use for the contour.
    */
    public void setLineStyle(JCLineStyle lineStyle) {
        // Setting the same instance again is a no-op and raises no change event; a null argument
        // fails on the parent assignment.
        if (this.lineStyle == lineStyle) return;
        this.lineStyle = lineStyle;
        this.lineStyle.parent = this;
        // Reason code 33 is reported for line and fill style replacement, and 17 for symbol style
        // replacement.
        callParentSetChanged(true, 33);
    }

    public int getLinePattern() {
        // A missing line style reads as pattern 0 and width 0, while join and cap read as -1.
        if (lineStyle == null) return 0;
        return lineStyle.getPattern();
    }

    public void setLinePattern(int linePattern) {
        if (lineStyle == null) {
            // Property setters lazily create the same black, width-1 line style the constructors
            // use; this new style gets no parent link, so its changes are not forwarded.
            lineStyle = new JCLineStyle(1, Color.black, 1);
        }
        lineStyle.setPattern(linePattern);
    }

    /**
     * Get the line join style.
     * Returns the value for the JCLineStyle for making joints in the line
     * stroke.
     *
     */
    public int getLineJoin() {
        if (lineStyle == null) {
            return -1;
        }
        return lineStyle.getJoin();
    }

    /**
     * Set the line join styles.
     * Sets the value defined by the JCLineStyle class for making joints in
     * the line stroke.
     *
     */
    public void setLineJoin(int join) {
        if (lineStyle == null) {
            lineStyle = new JCLineStyle(1, Color.black, 1);
        }
        lineStyle.setJoin(join);
    }

    /**
     * Get the line cap styles.
     * Returns the value for the JCLineStyle for creating decorated caps at the
     * ends of the stroke.
     *
     */
    public int getLineCap() {
        if (lineStyle == null) {
            return -1;
        }
        return lineStyle.getCap();
    }

    /**
     * Set the line cap styles.
     * Sets the value defined by the JCLineStyle class for creating decorated
     * caps at the ends of the stroke.
     *
     */
    public void setLineCap(int cap) {
        if (lineStyle == null) {
            lineStyle = new JCLineStyle(1,  Color.black, 1);
        }
        lineStyle.setCap(cap);
    }

    public int getLineWidth() {
        if (lineStyle == null) return 0;
        return lineStyle.getWidth();
    }

    public void setLineWidth(int lineWidth) {
        if (lineStyle == null) {
            lineStyle = new JCLineStyle(1, Color.black, 1);
        }
        lineStyle.setWidth(lineWidth);
    }

    public Color getLineColor() {
        if (lineStyle == null) return null;
        return lineStyle.getColor();
    }

    public void setLineColor(Color lineColor) {
        if (lineStyle == null) {
            lineStyle = new JCLineStyle(1, Color.black, 1);
        }
        lineStyle.setColor(lineColor);
    }

    /**
     * Returns the JCFillStyle to use for filling the contour between levels.
     *
     * @return The fill style to use for the contour.
    */
    public JCFillStyle getFillStyle() {
        return fillStyle;
    }

    /**
     * Set the JCFillStyle to use for filling the contour between levels.
     *
     * @param fillStyle The fill style to use for the contour.
    */
    public void setFillStyle(JCFillStyle fillStyle) {
        if (this.fillStyle == fillStyle) return;
        this.fillStyle = fillStyle;
        this.fillStyle.parent = this;
        callParentSetChanged(true, 33);
    }

    public Color getFillColor() {
        if (fillStyle == null) return null;
        return fillStyle.getColor();
    }

    public void setFillColor(Color fillColor) {
        if (fillStyle == null) {
            // A missing fill style is created as gray with pattern 1, without a parent link.
            fillStyle = new JCFillStyle(Color.gray, 1);
        }
        fillStyle.setColor(fillColor);
    }

    public Color getFillBackground() {
        if (fillStyle == null) return null;
        return fillStyle.getBackground();
    }

    public void setFillBackground(Color fillBackground) {
        if (fillStyle == null) {
            fillStyle = new JCFillStyle(Color.gray, 1);
        }
        fillStyle.setBackground(fillBackground);
    }

    public int getFillPattern() {
        if (fillStyle == null) return 0;
        return fillStyle.getPattern();
    }

    public void setFillPattern(int fillPattern) {
        if (fillStyle == null) {
            fillStyle = new JCFillStyle(Color.gray, 1);
        }
        fillStyle.setPattern(fillPattern);
    }

    public Image getFillImage() {
        if (fillStyle == null) return null;
        return fillStyle.getImage();
    }

    public void setFillImage(Image bgImage) {
        if (fillStyle == null) {
            fillStyle = new JCFillStyle(Color.gray, 1);
        }
        fillStyle.setImage(bgImage);
    }

    /**
     * Returns the symbol style to use when drawing symbols for value labels
     * using the current <code>JCContourStyle</code>.
     *
     * @return The symbol style to use for value labels.
    */
    public JCSymbolStyle getSymbolStyle() {
        return symbolStyle;
    }

    /**
     * Sets the symbol style to use when drawing symbols for value labels using
     * the current <code>JCContourStyle</code>.
     *
     * @param symbolStyle The symbol style to use for value labels.
    */
    public void setSymbolStyle(JCSymbolStyle symbolStyle) {
        if (this.symbolStyle == symbolStyle) return;
        this.symbolStyle = symbolStyle;
        this.symbolStyle.parent = this;
        callParentSetChanged(true, 17);
    }

    public String getSymbolShape() {
        // A missing symbol style reads as shape NONE rather than null.
        if (symbolStyle == null) return JCSymbolStyle.NONE;
        return symbolStyle.getShape();
    }

    public void setSymbolShape(String symbolShape) {
        if (symbolStyle == null) {
            // The lazily created symbol style comes from makeDefault and, like the other lazily
            // created styles, has no parent link.
            symbolStyle = JCSymbolStyle.makeDefault(null);
        }
        symbolStyle.setShape(symbolShape);
    }

    public Color getSymbolColor() {
        if (symbolStyle == null) return null;
        return symbolStyle.getColor();
    }

    public void setSymbolColor(Color symbolColor) {
        if (symbolStyle == null) {
            symbolStyle = JCSymbolStyle.makeDefault(null);
        }
        symbolStyle.setColor(symbolColor);
    }

    public int getSymbolSize() {
        if (symbolStyle == null) return 0;
        return symbolStyle.getSize();
    }

    public void setSymbolSize(int symbolSize) {
        if (symbolStyle == null) {
            symbolStyle = JCSymbolStyle.makeDefault(null);
        }
        symbolStyle.setSize(symbolSize);
    }

    /**
     * This fills in only what is missing: a null sub-style or null colour takes a default, and
     * colours the user already set are kept.
     */
    protected void initialize(JCContour contour, int index) {
        if (lineStyle == null) {
            lineStyle = new JCLineStyle(1, Color.black, 1);
        }
        else if (lineStyle.getColor() == null) {
            lineStyle.setColor(Color.black);
        }

        // The per-level colour is taken from the contour's default colour list at this style's
        // index.
        Color contour_color = contour.getDefaultColors().getColor(index);
        if (fillStyle == null) {
            fillStyle = new JCFillStyle(contour_color, 1);
        }
        else if (fillStyle.getColor() == null) {
            fillStyle.setColor(contour_color);
        }

        if (symbolStyle == null) {
            symbolStyle = new JCSymbolStyle(JCSymbolStyle.getDefaultShape(null),
                                            contour_color, 6);
        }
        else if (symbolStyle.getColor() == null) {
            symbolStyle.setColor(contour_color);
        }
    }
    // overriding this for the defaultContourStyles flag
    @Override
    void callParentSetChanged(boolean major, int reason) {
        // Without parents there is nothing to notify, and the flag below is left unchanged.
        if (parents == null) return;

        super.callParentSetChanged(major,reason);
        for(Iterator i = parents.iterator(); i.hasNext();) {
            Changeable parent = (Changeable)i.next();
            // A user edit to any style marks the owning contour's styles as no longer the
            // defaults.
            if(parent instanceof Chart3dDataView) {
                JCContour contour = ((Chart3dDataView)parent).getContour();
                if (contour != null) contour.defaultContourStyles = false;
            }
        }
    }

}
