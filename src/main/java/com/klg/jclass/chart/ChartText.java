package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.JCFontMetrics;
import com.klg.jclass.util.swing.TextRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.Serializable;

import javax.swing.CellRendererPane;

/**
 *  General text class.  
 *  
 *
 *  Foreground color: if not specified, derives from the parentRegion,
 *  then the parentAxis, then the parentChart.  Font and background color:
 *  if not specified, derive from the parentAxis, then the parentChart.
 */

public class ChartText extends ChartInteriorRegion implements Serializable {
    // horizontal alignment of the text
    protected int           adjust = 1;
    protected int           rotation = 0;
    protected String        text;
    protected String        shortText;           // shortened caption text
    protected String        fullText;            // Stores full text of either truncated or value labels
    protected JCValueLabel  valueLabel;
    protected JCAxis        parentAxis;
    protected boolean       isHTML;     // text is html format.
    protected TextRenderer  rendComp;
    
    protected transient Image buffer;

    static final public int LEFT            = 0,
                            CENTER          = 1,
                            RIGHT           = 2;

    static final public int           DEG_0           = 0,
                                      DEG_90          = 1,
                                      DEG_180         = 2,
                                      DEG_270         = 3,
                                      DEG_OTHER       = 4;

    /**
     * Construct a new empty ChartText object.
     */
    public ChartText(){
        super();
        text = null;
        isHTML = false;
        parentAxis = null;
        valueLabel = null;
        rendComp = null;
    }

    /**
     * Constructs a new ChartText object with the specified caption, and associates the
     *  instance with the specified parent axis.
     * @param text  caption text for the object
     * @param axis  axis with which the instance is associated 
     */
    public ChartText(JCChart chart, String text, JCAxis axis){
        super();
        setParentAxis(axis);
        setText(text);
        setParentChart(chart);
    }

    /**
     * Constructs a new ChartText object with the specified caption, and associates the
     *  instance with the specified parent region.
     * @param text  caption text for the object
     * @param region    region with which the instance is associated 
     */
    public ChartText(JCChart chart, String text, ChartRegion region){
        super();
        setParentRegion(region);
        setText(text);
        setParentChart(chart);
    }

    protected void setParentAxis(JCAxis axis){
        parentAxis = axis;
    }

    /**
     * Returns the parent axis, if any.
     */
    public JCAxis getParentAxis(){
        return parentAxis;
    }

    /**
     * Get FontMetrics in an offscreen graphics context.
     */
    public FontMetrics getFontMetrics(Font font) {
        // Metrics come from the chart's query graphics when it has one, otherwise from the
        // toolkit. The result is null when there is no chart or when the lookup throws.
        FontMetrics fm = null;
        if (parentChart != null) {
            try {
                Graphics g = parentChart.getQueryGraphics();
                if (g != null)
                    fm = g.getFontMetrics(font);
                else    
                    fm = parentChart.getToolkit().getFontMetrics(font);
            
            } catch (Exception e){
                // metrics unavailable; null is returned
            }
        }
        return fm;
    }

   /**
    * Returns whether the text of this label is truncated, and the 
    * axis has enabled truncated label tool tip.
    */
    private boolean isTruncatedValueLabel() {
        // An annotation method of 3 is excluded, so those labels never count as truncated value
        // labels here.
        return (parentAxis != null) &&
               (parentAxis.getAnnotationMethod() != 3) && 
               (parentAxis.isTruncatedLabelTooltipEnabled()) &&
               (isTruncated());
    }
    
  /*
    * Return if there is user-provided image map
    */
    private boolean hasUserProvidedImageMap() {   
     if (valueLabel != null &&
             valueLabel.imageMapInfo != null &&
             !valueLabel.imageMapInfo.isEmpty()) 
      return true;

   return false;
    }


    /**
     * Draws the textual caption in the local drawing area.
     * @param g the Graphics object on which the object is to be drawn.
     */
    public void draw(Graphics g){
       if (visible && parentChart != null) {
            Graphics memG = null;
            if (g != null) {
                // The transparent flag is flipped only for the super.draw call and restored right
                // afterwards, so the stored setting does not change.
                boolean saveTrans = transparent;
				// this allows a ChartText without a background specified
				// to inherit the background from the chart, while one with
				// its own background paints it directly.
				if (transparent && background != null) {
				   transparent = false;
			    }
                super.draw(g);
                transparent = saveTrans;
                memG = g.create();
                memG.setColor(getForeground());
                Font f = getFont();
                memG.setFont(f);
            }
            if (text != null){
                Rectangle rect = getDrawingArea();
                // memG is null when g is null, so graphics2D is null too and nothing is painted;
                // only the shape registration further down runs in that case.
                Graphics2D graphics2D = (Graphics2D)memG;
                boolean rotate = true;
                int xRotate = 0, yRotate = 0;
                double rotAngle = Math.PI/2.0;
                if (rotation == DEG_90) {
                    xRotate = rect.width;
                }
                else if (rotation == DEG_180) {
                    xRotate = rect.width;
                    yRotate = rect.height;
                    rotAngle = Math.PI;
                }               
                else if (rotation == DEG_270) {
                    // For a 270 degree turn the origin moves down by the full height plus one
                    // pixel, so the rotated text starts at the bottom edge of the drawing area.
                    yRotate = rect.height + 1;
                    // Three quarter-turns give 3*PI/2 radians. DEG_90 keeps the PI/2 default and
                    // only shifts x by the width.
                    rotAngle = 3 * rotAngle;
                }
                else if (rotation == DEG_OTHER) {
                    // On polar or radar axes DEG_OTHER text is drawn unrotated; the axis angle is
                    // used only for other axes.
                    if ((parentAxis != null) && (!(parentAxis.isPolar() || parentAxis.isRadar()))) {
                        rotAngle = parentAxis.getAnnotationRotationAngle(2);
                    }
                    else
                        rotate = false;
                }
                else
                    rotate = false;

                if (graphics2D != null) {
                    if (rotate) {
                        // The translate is applied before the rotation so the shift uses unrotated
                        // coordinates, and the rotation then pivots on the top-left corner of the
                        // drawing area. contains() and getTransformedDrawingArea rebuild this same
                        // transform, so the three places must stay in step.
                        graphics2D.translate(xRotate, yRotate);
                        graphics2D.rotate(rotAngle, rect.x, rect.y);
                    }
                    if (isHTML){
						ChartRegion reg;
						if (parentAxis == null)
							reg = getParentRegion();
						else
						    reg = parentAxis.getParentRegion();
						// reg comes from the axis when there is one, else from this object's own
						// parent region; that region must be non-null here or this call throws.
						CellRendererPane crp = reg.getCellRendererPane();
						if (crp != null) {
						    if (rendComp == null) {
							    rendComp = new TextRenderer();
							}
                            // For 90 and 270 degrees the HTML renderer gets width and height
                            // swapped, because recalc() stored the rotated size with its sides
                            // exchanged.
                            if (rotation == DEG_OTHER || rotation == DEG_180 || rotation == DEG_0)
							   rendComp.drawHTMLText(graphics2D, crp, reg, text, getLeft(), getTop(), getWidth(), getHeight());
						    else
								rendComp.drawHTMLText(graphics2D, crp, reg, text, getLeft(), getTop(), getHeight(), getWidth());
                        }

                    } else {
                        FontMetrics fm = memG.getFontMetrics();
                        if (fm !=null){
                            int ascent = fm.getAscent();
                            if (fm instanceof JCFontMetrics) {
                                JCFontMetrics fmj = (JCFontMetrics)fm;
                                // When the encoder metrics report a taller ascent, the two are
                                // averaged. For example, an ascent of 10 and an encoder ascent of
                                // 14 give a baseline offset of 12.
                                int eAscent = fmj.getEncoderFontMetrics().getAscent();
                                if (eAscent > ascent)
                                    ascent = (eAscent+ascent)/2;
                            }
                            if (text.length() > 0)
                                graphics2D.drawString(text, rect.x + 1, rect.y + 1 + ascent);
                        }
                    }                      
                }
              // With no Graphics, draw only records the label's on-chart outline with the axis
              // mapper. It returns early, so setChanged(false, 0) is not reached on this path.
              if (g==null) {  // When there is no screen to draw on, register the label area with the axis mapper
                    Mapper mapper = null;
                    if (parentAxis != null){
                            mapper = parentAxis.getMapper();
                            if (mapper != null) {
                                Shape usedShape = rect;
                                AffineTransform af = new AffineTransform();
                                JCChartArea ca = parentAxis.getChartArea();
                                if (ca != null) {
                                    Point cloc = ca.getLocation();
                                    Rectangle crect = ca.getDrawingArea();
                                    // The shape is moved by the chart area's location plus the
                                    // origin of its drawing area, so it is expressed in chart
                                    // coordinates rather than in coordinates local to the chart
                                    // area.
                                    af.translate(crect.x+cloc.x,crect.y + cloc.y);
                                }
                                if (rotate) {
                                    af.translate(xRotate, yRotate);
                                    af.rotate(rotAngle, rect.x, rect.y);
                                }
                                usedShape = af.createTransformedShape(rect);
                                // Shapes for truncated labels, or labels with their own image map
                                // entries, keep a link to their value label; all others are added
                                // as plain shapes.
                                if (isTruncatedValueLabel() || hasUserProvidedImageMap())
                                    mapper.addLabelShape(usedShape,valueLabel);
                                else
                                    mapper.addShape(usedShape);
                            }
                    }
                    return;
              }

            }
            if(memG != null){
                // This disposes only the copy made by g.create(); the caller's Graphics is left
                // alone.
                memG.dispose();         // Get rid of the buffered graphics.
            }
            setChanged(false, 0);
        }
    } // end of draw method

     /**
    * Returns the drawing area translated into chart coordinates and
    * rotated as required.
    */
    protected Shape getTransformedDrawingArea(int xRotate, int yRotate,
                                    double rotAngle, Rectangle rect, boolean rotate){
        AffineTransform af = new AffineTransform();
        // parentAxis must be non-null here; contains() calls this only after checking that.
        JCChartArea ca = parentAxis.getChartArea();
        if (ca != null) {
            Point cloc = ca.getLocation();
            Rectangle crect = ca.getDrawingArea();
            af.translate(crect.x+cloc.x,crect.y + cloc.y);
        }
        if (rotate) {
            af.translate(xRotate, yRotate);
            af.rotate(rotAngle, rect.x, rect.y);
        }
        return af.createTransformedShape(rect);
    }

    /**
     * Returns whether the given cursor position is on the label.
     * @param  p contains the cursorposition
     *
     * @return true if the cursor position is on the label
     */
    protected boolean contains(Point p) {
        // This mirrors the rotation setup in draw() so hit testing matches what was painted.
        // Without a parent axis it always returns false.
        if (text != null) {
            Rectangle rect = getDrawingArea();
            boolean rotate = true;
            int xRotate = 0, yRotate = 0;
            double rotAngle = Math.PI/2.0;
            if (rotation == DEG_90) {
                xRotate = rect.width;
            }
            else if (rotation == DEG_180) {
                xRotate = rect.width;
                yRotate = rect.height;
                rotAngle = Math.PI;
            }
            else if (rotation == DEG_270) {
                yRotate = rect.height + 1;
                rotAngle = 3 * rotAngle;
            }
            else if (rotation == DEG_OTHER) {
                if ((parentAxis != null) && (!(parentAxis.isPolar() || parentAxis.isRadar()))) {
                    rotAngle = parentAxis.getAnnotationRotationAngle(2);
                }
                else
                    rotate = false;
            }
            else
                rotate = false;
            if (parentAxis != null) {
                Shape sh = getTransformedDrawingArea(xRotate, yRotate,rotAngle,rect,rotate);
                return (sh.contains(p.x, p.y));
            }
        }
        return false;
    }

    /**
     * Set the rotation attribute. The text in the label will
     * appear rotated by the specified amount.
     * @param rotation One of DEG_0, DEG_90, DEG_180, DEG_270 or DEG_OTHER.
     * */
    public void setRotation(int rotation){
        if (rotation == this.rotation)
            return;
        this.rotation = rotation;
        // Change level 2 is the level recalc(boolean) tests for, so a new rotation causes the size
        // to be recalculated.
        setChanged(true, 2);
    }

    /** Get the rotation of the text in the label. */
    public int getRotation(){
        return rotation;
    }

    /**
     * Returns where the caption text is placed within the region associated with the ChartText object.
     */
    public int getAdjust(){
        return adjust;
    }

    /**
     * Specify where to place the caption text within the region associated with the ChartText object.
     * @param adjust  one of <code>LEFT</code>, <code>CENTER</code> or <code>RIGHT</code>; default is <code>CENTER</code>
     */
    public void setAdjust(int adjust){
        if (adjust == this.adjust)
            return;
        switch (adjust){
            case LEFT:
            case CENTER:
            case RIGHT:
                this.adjust = adjust;
                // Alignment changes only need a redraw (level 1), not a size recalculation.
                setChanged(true, 1);                // make sure it will be re-drawn with proper adjustment
                return;
            default:
                // Values outside LEFT, CENTER and RIGHT are rejected; calling with the current
                // value returns before the check.
                throw new IllegalArgumentException("Invalid Adjust in ChartText.  Must be one of LEFT, CENTER or RIGHT");
        }
    }

    /**
     * Return the caption text.
     */
    public String getText(){
        return text;
    }

    /**
     * Set the caption text.
     * @param text  the new caption text
     */
    public void setText(String text){
        setText(text, true);
    }

    /**
     * Set the caption text.
     * @param text  the new caption text
     * @param makeVisible Turn visibility on, if true
     */
    public void setText(String text, boolean makeVisible) {
        this.text = text;
        // turn on the isHTML flag for HTML text
        isHTML = TextRenderer.isHTML(this.text);
        if (makeVisible) setVisible(true);
        // Without a chart there is no font to measure with, so the size is computed later when
        // setParentChart calls recalc().
        if (parentChart == null) {
            // it's not attached to the chart yet, we don't know the text
            // size at this point.
            return;
        }
        setChanged(true, 2);
    }
    
    /**
     * Set the shortened caption text.
     */
    public void setShortText(String text) {
        shortText = text;
    }
    
    /**
     * Return the shortened caption text.
     */
    public String getShortText() { return shortText; }

    /**
     * Return the full caption text.
     */
    public String getFullText() {
        return fullText;
    }    

    /**
     * Sets the full text, such as the original text when truncation is used.
     */
    protected void setFullText(String text) {
        fullText = text;
    }


    /**
     * Returns true if the caption is truncated.
     */
    public boolean isTruncated() {
        // A null fullText means the text was never truncated. Otherwise the label counts as
        // truncated whenever the displayed text differs from fullText.
        return (fullText != null) && !fullText.equals(text);
    }

    /**
     *   @return JCValueLabel associated with this ChartText.
     */
    protected JCValueLabel getValueLabel() {
        return valueLabel;
    }

    /**
     *   Sets JCValueLabel associated with this ChartText.
     */    
    protected void setValueLabel(JCValueLabel vl) {
        valueLabel = vl;
    }

    /**
     * recalculate all text dimensions.  Standard recalc()
     * forces recalculation of current dimensions
     */
    protected void recalc(boolean force){
        boolean doit = false;
        if (isChanged(2)){
            doit = true;
        }
        else {
            // A forced call recalculates the size even when nothing is marked changed, but in that
            // case it leaves the change flags as they are.
            if (!force)         // since this can be called after a partial draw, ensure we only call this code if
                return;         // line is marked for change
        }
        Dimension d = calcSize();
        // If either side is zero the size becomes 0 by 0. Empty plain text measures 0 wide, so it
        // collapses to 0 by 0 even though calcSize reports one line of height.
        if (d.width == 0 || d.height == 0){
            // empty text gets an empty size
            setSize(0,0);
        }
        else {
            if (rotation == DEG_90 || rotation == DEG_270) {
                // For vertical text the stored width and height are swapped.
                setSize(d.height, d.width);
            }
            else {
                setSize(d.width, d.height);
            }
        }
        if (doit){
            setChanged(false, 0);
        }
    }

    public void recalc(){
        recalc(false);
    }
    
    /**
     *  Overrides default method to cause recalc to happen.
     */
    public void setParentChart(JCChart chart){
        super.setParentChart(chart);
		// change is very big so we can draw it properly.
        setChanged(true, 2, false);
        recalc();
    }

    /**
     * calculate size of the caption.
     */
    protected Dimension calcSize(){
        if (isHTML){
            if (rendComp == null) {
                rendComp = new TextRenderer();
            }
            return rendComp.calcHTMLTextSize(text);
        }
        Font font = getFont();
        if (font == null)
            return new Dimension(0,0);
        FontMetrics fm = getFontMetrics(font);
        if (fm instanceof JCFontMetrics){
            // The encoder metrics are used when they are available, so the measured size follows
            // the same metrics that draw() prefers for the ascent.
            fm = ((JCFontMetrics)fm).getEncoderFontMetrics();
        }
        if (fm != null){
            Dimension size;
            if (text != null && text.length() != 0){
                size = new Dimension(fm.stringWidth(text), fm.getHeight());
                // Italic text may have its size adjusted so slanted glyphs are not clipped.
                JCChartUtil.fudgeItalicLabel(font, size);
            }
            else {
                size = new Dimension(0, fm.getHeight());    // want to have a size 1 line high, even if ""
            }
            return size;
        }
        return new Dimension(0,0);
    }

    public Dimension calcLineSize(){
        if (isHTML){
            // Each paragraph or line-break tag, in lower or upper case, counts as one extra line.
            // For example, "a<br>b<p>c" gives 3 lines, each getHeight()/3 high. Tags in mixed case
            // are not counted.
            int lines = JCChartUtil.countInString("<p>", text) + JCChartUtil.countInString("<br>", text);
            lines += JCChartUtil.countInString("<P>", text) + JCChartUtil.countInString("<BR>", text);
            lines++;        // there is always one more line than these
            Dimension d = new Dimension(getWidth(), getHeight()/lines);
            return d;
        }
        final Font f = getFont();
        if (f == null) return new Dimension(0,0);
        FontMetrics fm = getFontMetrics(f);
        // This returns one line's ascent as its height. fm is not checked for null, so this throws
        // if font metrics cannot be obtained.
        return new Dimension(getWidth(), fm.getAscent());
    } // end of calcLineSize method

    /**
     * Find what foreground color this object has.  If
     * the color is not specified, this method will attempt to get it
     * from the parent region, the parent axis, or the Chart (first one found).
     * @return color used to draw the object
     */
    public Color getForeground(){
        Color returnColor = foreground;
        // step through dependencies for default settings
        if (returnColor == null && parentRegion != null)
            returnColor = parentRegion.getForeground();
        if (returnColor == null && parentAxis != null)
            returnColor = parentAxis.getForeground();
        if (returnColor == null && parentChart != null)
            returnColor = parentChart.getForeground();
        return returnColor;
    }

    /**
     * Find what background color this object has.
     * If not set, the parent axis background is used; failing that, the
     * chart background is used when the chart is opaque, otherwise null.
     * @return color in which the object is drawn
     */
    public Color getBackground(){
        Color returnColor = background;
        // step through dependencies for default settings
        if (returnColor == null && parentAxis != null)
            returnColor = parentAxis.getBackground();
        if (returnColor == null && parentChart != null)
            returnColor = parentChart.isOpaque() ? parentChart.getBackground() : null;
        return returnColor;
    }

    /**
     * Find what font this object has.  If the font
     * is not specified, this method will attempt to get it
     * from the parent axis or the Chart (first one found).
     * @return font in which the string is drawn
     */
    public Font getFont(){
        Font returnFont = font;
        // step through dependencies for default settings
        if (returnFont == null && parentAxis != null)
            returnFont = parentAxis.getFont();
        if (returnFont == null && parentChart != null)
            returnFont = parentChart.getFont();
        return returnFont;
    }

    /**
     * Returns the text's preferred size.
     * @return the text's preferred size
     */
    public Dimension preferredSize(){
        // preferredSize runs recalc() first, so a pending level-2 change is measured before the
        // size is returned.
        recalc();
        return size();
    }

    /**
     * Returns the object properly as a String.
     */
    public String toString(){
        if (text == null)
            return super.toString();
        else
            return text;
    }
}
