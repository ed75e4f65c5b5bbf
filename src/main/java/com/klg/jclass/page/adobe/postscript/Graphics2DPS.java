/*
 * Writes a page's drawing as PostScript text through output(), in the y-down space of the other
 * printers with every y negated on the way out. Contexts are bracketed by startContext (gsave, the
 * accumulated psTransform, then the clip) and endContext (grestore). Transforms and clips made
 * while a context is current are also written at once. The drawing methods call updateContext,
 * then outputColor and setLineStroke, then one operator. writtenColor, writtenFont and
 * strokeChanged let those methods skip state already in force, and each context boundary resets
 * them. Fonts are re-encoded once per page, with the names held in reencoded until resetContexts
 * starts a new page.
 */
package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.Graphics2DBase;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * A Graphics that writes PostScript, for the PostScript and EPS printers. It draws with the
 * procedures of their prologue (dla, st, rf, rs, rc, sf, iso) in a space whose origin is the top
 * left corner of the page and whose y axis points up, so every y value is negated. Text is shown
 * in the fonts re-encoded to ISO Latin-1.
 */
public class Graphics2DPS extends Graphics2DBase {

    /** The transform written at the start of this graphics' context (relative to the context it nests in). */
    protected AffineTransform psTransform = new AffineTransform();

    /** The colour last written in the current context, null when none is. */
    protected Color writtenColor;

    /** The font last selected in the current context. */
    protected String writtenFont;

    /** The names of the fonts re-encoded on the current page (shared by all graphics of a printer). */
    protected Set reencoded = new HashSet();

    public Graphics2DPS(OutputStream os) {
        super(os);
    }

    //------------------------------------------------------------------ contexts

    public Graphics create() {
        // A frame graphics starts with an identity transform so its context writes no concat; any
        // other graphics copies the transform, so a child's translate leaves the parent's
        // unchanged.
        Graphics2DPS g = (Graphics2DPS) super.create();
        g.psTransform = isFrameGraphics ? new AffineTransform() : new AffineTransform(psTransform);
        return g;
    }

    public void startContext() {
        // The concat must come before the clip because the clip is kept in this graphics'
        // transformed space. The written state is forgotten because values written in an earlier
        // context need not be in force in this one.
        output("gsave");
        if (!psTransform.isIdentity()) {
            output("[" + matrix(psTransform) + "] concat");
        }
        outputClip();
        writtenColor = null;
        writtenFont = null;
        strokeChanged = true;
    }

    public void endContext() {
        // After grestore the colour, font and stroke revert to the outer context, so all three
        // must be written again before the next drawing.
        output("grestore");
        writtenColor = null;
        writtenFont = null;
        strokeChanged = true;
    }

    public void resetContexts(boolean close) {
        super.resetContexts(close);
        if (!close) {
            // the fonts re-encoded on a page are gone with the page's restore
            reencoded.clear();
        }
    }

    /** The PostScript matrix of a transform of the y-down space: [a -b -c d e -f]. */
    protected String matrix(AffineTransform t) {
        // This conjugates the transform with the y flip. A translation by (10, 20) gives a 1, 0,
        // 0, 1, 10, -20 matrix, and a rotation changes the sign of its b and c terms.
        double[] m = new double[6];
        t.getMatrix(m);
        return truncateDecimalDigits(m[0]) + " " + truncateDecimalDigits(-m[1]) + " " + truncateDecimalDigits(-m[2]) + " "
            + truncateDecimalDigits(m[3]) + " " + truncateDecimalDigits(m[4]) + " " + truncateDecimalDigits(-m[5]);
    }

    protected void outputClip() {
        // Nothing is written until a clip has been set.
        if (clip == null || !clipSet) {
            return;
        }
        // A rectangle at x 10, y 20 with width 100 and height 50 is written as 10, -20, 100, -50
        // followed by rc.
        if (clip instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) clip;
            output(truncateDecimalDigits(r.getX()) + " " + truncateDecimalDigits(-r.getY()) + " "
                   + truncateDecimalDigits(r.getWidth()) + " " + truncateDecimalDigits(-r.getHeight()) + " rc");
        } else {
            // Other shapes are written as a path and clipped with the shape's own fill rule;
            // newpath then drops the path that clip leaves current.
            outputPath(clip);
            output(clip.getPathIterator(null).getWindingRule() == PathIterator.WIND_EVEN_ODD ? "eoclip newpath" : "clip newpath");
        }
    }

    public void translate(double tx, double ty) {
        transform.translate(tx, ty);
        psTransform.translate(tx, ty);
        // The clip is moved by the inverse translation to stay in the new user space: a clip at x
        // 50 after translate(20, 0) is at x 30.
        if (clip != null) {
            clip = AffineTransform.getTranslateInstance(-tx, -ty).createTransformedShape(clip);
        }
        // Without a current context nothing is written; the translation is carried in psTransform
        // and written by the next startContext.
        if (isContextCurrent()) {
            output(truncateDecimalDigits(tx) + " " + truncateDecimalDigits(-ty) + " translate");
        }
    }

    public void transform(AffineTransform tx) {
        transform.concatenate(tx);
        psTransform.concatenate(tx);
        if (clip != null) {
            try {
                clip = tx.createInverse().createTransformedShape(clip);
            } catch (java.awt.geom.NoninvertibleTransformException e) {
                // a flat transform draws nothing visible; the clip stays as it was
            }
        }
        if (isContextCurrent()) {
            output("[" + matrix(tx) + "] concat");
        }
    }

    public void setTransform(AffineTransform t) {
        super.setTransform(t);
        // Replaces the accumulated transform outright; this method writes nothing, so the next
        // startContext applies it.
        psTransform = new AffineTransform(t);
    }

    public void clipRect(double x, double y, double width, double height) {
        Rectangle2D r = new Rectangle2D.Double(x, y, width, height);
        if (clipSet && clip != null) {
            java.awt.geom.Area a = new java.awt.geom.Area(clip);
            a.intersect(new java.awt.geom.Area(r));
            // A rectangular intersection is kept as a Rectangle2D so outputClip can write the
            // shorter rc form.
            clip = a.isRectangular() ? a.getBounds2D() : new java.awt.geom.GeneralPath(a);
        } else {
            clip = r;
        }
        clipSet = true;
        if (isContextCurrent()) {
            // a clip only narrows, so it can be added to the current one
            output(truncateDecimalDigits(x) + " " + truncateDecimalDigits(-y) + " " + truncateDecimalDigits(width) + " "
                   + truncateDecimalDigits(-height) + " rc");
        }
    }

    //------------------------------------------------------------------ state

    protected void outputColor() {
        Color c = getColor();
        // Color.equals compares all four components, so a change of alpha alone is written again.
        if (c != null && !c.equals(writtenColor)) {
            // PostScript paints opaque; a translucent colour is blended onto white paper
            double a = c.getAlpha() / 255.0;
            // For example red with alpha 128 gives a = 0.502 and components 1, 0.498 and 0.498.
            output(truncateDecimalDigits(1 - a + a * c.getRed() / 255.0) + " "
                   + truncateDecimalDigits(1 - a + a * c.getGreen() / 255.0) + " "
                   + truncateDecimalDigits(1 - a + a * c.getBlue() / 255.0) + " setrgbcolor");
            writtenColor = c;
        }
    }

    protected void setLineStroke() {
        if (!strokeChanged) {
            return;
        }
        // The flag is cleared even for a stroke that is not a BasicStroke, which writes nothing.
        strokeChanged = false;
        if (!(currentStroke instanceof BasicStroke)) {
            return;
        }
        BasicStroke s = (BasicStroke) currentStroke;
        // BasicStroke's cap and join constants (0 butt, 1 round, 2 square; 0 miter, 1 round, 2
        // bevel) match PostScript's setlinecap and setlinejoin values, so they are written as they
        // are.
        output(truncateDecimalDigits(s.getLineWidth()) + " setlinewidth " + s.getEndCap() + " setlinecap "
               + s.getLineJoin() + " setlinejoin");
        float[] da = s.getDashArray();
        // dashMode records that a dash is in force, so a later solid stroke writes "[] 0 setdash"
        // exactly once. For example a dash of 3 and 2 with phase 0 writes [ 3 2 ] 0 setdash.
        if (da != null) {
            StringBuffer buf = new StringBuffer("[");
            for (int i = 0; i < da.length; i++) {
                buf.append(' ').append(truncateDecimalDigits(da[i]));
            }
            output(buf.append(" ] ").append(truncateDecimalDigits(s.getDashPhase())).append(" setdash").toString());
            dashMode = true;
        } else if (dashMode) {
            output("[] 0 setdash");
            dashMode = false;
        }
    }

    public void setFont(Font font) {
        // The font is converted here so drawString can cast getFont() to FontPS.
        if (font != null && !(font instanceof FontPS)) {
            font = FontPS.getNativeFont(font);
        }
        super.setFont(font);
    }

    public FontMetrics getFontMetrics(Font f) {
        return new FontMetricsPS(f instanceof FontPS ? (FontPS) f : FontPS.getNativeFont(f));
    }

    //------------------------------------------------------------------ paths

    /** Writes the path of the shape (in this graphics' space) as a new current path. */
    protected void outputPath(Shape s) {
        // Coordinates are taken untransformed, in this graphics' user space. lastX and lastY track
        // the current point, which the quadratic conversion needs.
        PathIterator p = s.getPathIterator(null);
        double[] c = new double[6];
        double lastX = 0;
        double lastY = 0;
        output("newpath");
        while (!p.isDone()) {
            switch (p.currentSegment(c)) {
            case PathIterator.SEG_MOVETO:
                output(pt(c[0], c[1]) + " moveto");
                lastX = c[0];
                lastY = c[1];
                break;
            case PathIterator.SEG_LINETO:
                output(pt(c[0], c[1]) + " lineto");
                lastX = c[0];
                lastY = c[1];
                break;
            case PathIterator.SEG_QUADTO:
                // the quadratic control point becomes two cubic ones, 2/3 of the way from each end
                output(pt(lastX + 2.0 / 3.0 * (c[0] - lastX), lastY + 2.0 / 3.0 * (c[1] - lastY)) + " "
                       + pt(c[2] + 2.0 / 3.0 * (c[0] - c[2]), c[3] + 2.0 / 3.0 * (c[1] - c[3])) + " "
                       + pt(c[2], c[3]) + " curveto");
                lastX = c[2];
                lastY = c[3];
                break;
            case PathIterator.SEG_CUBICTO:
                output(pt(c[0], c[1]) + " " + pt(c[2], c[3]) + " " + pt(c[4], c[5]) + " curveto");
                lastX = c[4];
                lastY = c[5];
                break;
            case PathIterator.SEG_CLOSE:
                output("closepath");
                break;
            }
            p.next();
        }
    }

    private String pt(double x, double y) {
        return truncateDecimalDigits(x) + " " + truncateDecimalDigits(-y);
    }

    protected void strokeShape(Shape s) {
        updateContext();
        outputColor();
        setLineStroke();
        outputPath(s);
        output("stroke");
    }

    public void fillPath2D(Shape s) {
        updateContext();
        outputColor();
        outputPath(s);
        output(getWindingRuleForPath2D(s) == PathIterator.WIND_EVEN_ODD ? "eofill" : "fill");
    }

    public void draw(Shape s) {
        // Rectangles and lines are left to the base class's draw; every other shape is stroked
        // here as a path.
        if (s instanceof Rectangle2D || s instanceof java.awt.geom.Line2D) {
            super.draw(s);
        } else {
            strokeShape(s);
        }
    }

    //------------------------------------------------------------------ primitives

    public void drawLinePW(double x1, double y1, double x2, double y2) {
        updateContext();
        outputColor();
        setLineStroke();
        output(pt(x1, y1) + " " + pt(x2, y2) + " dla");
    }

    public void drawRectPW(double x, double y, double w, double h) {
        updateContext();
        outputColor();
        setLineStroke();
        output(pt(x, y) + " " + truncateDecimalDigits(w) + " " + truncateDecimalDigits(-h) + " rs");
    }

    public void fillRectPW(double x, double y, double w, double h) {
        updateContext();
        outputColor();
        output(pt(x, y) + " " + truncateDecimalDigits(w) + " " + truncateDecimalDigits(-h) + " rf");
    }

    public void drawRoundRectPW(double x, double y, double width, double height, double arcWidth, double arcHeight) {
        // The arc values are doubled because RoundRectangle2D takes the full width and height of
        // the corner arcs.
        strokeShape(new RoundRectangle2D.Double(x, y, width, height, arcWidth * 2, arcHeight * 2));
    }

    public void fillRoundRectPW(double x, double y, double width, double height, double arcWidth, double arcHeight) {
        fillPath2D(new RoundRectangle2D.Double(x, y, width, height, arcWidth * 2, arcHeight * 2));
    }

    public void drawArcPW(double x, double y, double width, double height, double startAngle, double arcAngle,
                          int formatOpt) {
        strokeShape(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, formatOpt));
    }

    public void fillArcPW(double x, double y, double width, double height, double startAngle, double arcAngle,
                          int formatOpt) {
        fillPath2D(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        // A polyline needs two points; fewer draws nothing.
        if (nPoints < 2) {
            return;
        }
        java.awt.geom.GeneralPath p = new java.awt.geom.GeneralPath();
        p.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < nPoints; i++) {
            p.lineTo(xPoints[i], yPoints[i]);
        }
        strokeShape(p);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        if (nPoints > 1) {
            strokeShape(new java.awt.Polygon(xPoints, yPoints, nPoints));
        }
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        if (nPoints > 2) {
            // The polygon is wrapped in a path with the graphics' winding rule so fillPath2D
            // writes the matching fill operator.
            java.awt.geom.GeneralPath p = new java.awt.geom.GeneralPath(windingRule);
            p.append(new java.awt.Polygon(xPoints, yPoints, nPoints), false);
            fillPath2D(p);
        }
    }

    //------------------------------------------------------------------ text

    /** The text as a PostScript string literal in ISO Latin-1. */
    protected static String psString(String str) {
        StringBuffer buf = new StringBuffer("(");
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Parentheses and backslashes are escaped because they delimit a PostScript string.
            if (c == '(' || c == ')' || c == '\\') {
                buf.append('\\').append(c);
            } else if (c >= 32 && c < 127) {
                buf.append(c);
            } else {
                // Other characters become three octal digits: 233 gives 0x200 | 233 = 745, octal
                // 1351, written as \351. Characters above 255 become '?', written as \077.
                int code = c < 256 ? c : '?';
                buf.append('\\').append(Integer.toOctalString(0x200 | code).substring(1));
            }
        }
        return buf.append(')').toString();
    }

    public void drawString(String str, float x, float y) {
        if (str == null || str.length() == 0) {
            return;
        }
        updateContext();
        FontPS f = (FontPS) getFont();
        String name = f.getName();
        String shown = name;
        // A text font is shown through a copy named "<name>-ISO", defined once per page with the
        // iso procedure. A symbolic font keeps its own encoding.
        if (!f.isSymbolic()) {
            shown = name + "-ISO";
            if (!reencoded.contains(name)) {
                output("/" + shown + " /" + name + " iso");
                reencoded.add(name);
            }
        }
        // The selection key includes the size, so the same font at another size is selected again.
        String sel = shown + " " + f.getSize();
        if (!sel.equals(writtenFont)) {
            output("/" + shown + " " + f.getSize() + " sf");
            writtenFont = sel;
        }
        outputColor();
        output(psString(str) + " " + pt(x, y) + " st");
        if (underline) {
            double width = new FontMetricsPS(f).stringWidthDouble(str, false);
            // AFM underline positions are negative (the default is -100), so subtracting moves the
            // line below the baseline in this y-down space.
            double uy = y - FontMetricsPS.asPoints(f.getUnderlinePosition(), f.getSize());
            java.awt.Stroke oldStroke = getStroke();
            setStroke(new BasicStroke((float) FontMetricsPS.asPoints(f.getUnderlineThickness(), f.getSize())));
            drawLinePW(x, uy, x + width, uy);
            // The caller's stroke is restored after the underline is drawn.
            setStroke(oldStroke);
        }
    }

    //------------------------------------------------------------------ images

    /** Draws the image as 8-bit RGB samples in hexadecimal, on its background colour if one is given. */
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        if (img == null) {
            return false;
        }
        int iw = img.getWidth(observer);
        int ih = img.getHeight(observer);
        if (iw <= 0 || ih <= 0) {
            return false;
        }
        // The image is flattened onto the background colour, or white, because colorimage takes
        // three samples per pixel and no alpha. getWidth and getHeight return -1 while the size is
        // unknown, so such an image draws nothing.
        BufferedImage rgb = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = rgb.createGraphics();
        g.setColor(bgcolor != null ? bgcolor : Color.white);
        g.fillRect(0, 0, iw, ih);
        g.drawImage(img, 0, 0, observer);
        g.dispose();
        updateContext();
        output("gsave");
        // The scale maps the unit square onto the destination. The negative height, together with
        // the [iw 0 0 ih 0 0] image matrix, puts the first row at the top, so rows are written top
        // first.
        output(pt(x, y) + " translate " + width + " " + (-height) + " scale");
        // The buffer holds one row: three bytes per pixel.
        output("/picstr " + iw * 3 + " string def");
        output(iw + " " + ih + " 8 [" + iw + " 0 0 " + ih + " 0 0]");
        output("{ currentfile picstr readhexstring pop } false 3 colorimage");
        StringBuffer line = new StringBuffer();
        for (int row = 0; row < ih; row++) {
            for (int col = 0; col < iw; col++) {
                int p = rgb.getRGB(col, row);
                line.append(hex((p >> 16) & 0xff)).append(hex((p >> 8) & 0xff)).append(hex(p & 0xff));
                // Each pixel adds six hex digits, so every full line is exactly 72 characters, 12
                // pixels; readhexstring skips the line breaks between them.
                if (line.length() >= 72) {
                    output(line.toString());
                    line.setLength(0);
                }
            }
        }
        if (line.length() > 0) {
            output(line.toString());
        }
        output("grestore");
        return true;
    }

    private static String hex(int b) {
        // Always two lowercase digits: 10 becomes "0a".
        return b < 16 ? "0" + Integer.toHexString(b) : Integer.toHexString(b);
    }
}
