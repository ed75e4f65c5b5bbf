package com.klg.jclass.page;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.io.IOException;
import java.io.OutputStream;
import java.text.AttributedCharacterIterator;
import java.util.Map;
import java.util.Stack;

/**
 * Base of the graphics of the printers that write a page description themselves. The drawing
 * calls of Graphics2D are funnelled into a few primitives (the *PW methods, drawString, the
 * context calls) that each printer writes in its own language.
 * <p>
 * All graphics made from one printer graphics share one output. A graphics writes its state
 * (transform and clip) as a saved context before it draws; the contexts nest: a graphics made
 * from a frame root draws inside the root's context, any other one beside its parent's.
 */
public abstract class Graphics2DBase extends com.klg.jclass.util.graphics.Graphics2DBase implements Cloneable {

    /** The text collected for one text output, at x, y, with the width it takes. */
    public static class OutString {
        public StringBuffer text = new StringBuffer();
        public double x;
        public double y;
        public double width;
    }

    protected OutputStream os;
    protected OutString out = new OutString();
    protected Graphics2DBase parent;
    protected AffineTransform transform = new AffineTransform();
    protected Shape clip = new Rectangle2D.Double(0, 0, 14400, 14400);
    protected boolean clipSet = false;
    protected Color color = Color.black;
    protected Color background = Color.white;
    protected Paint paint = Color.black;
    protected boolean colorChanged = true;
    protected Font currentFont;
    protected boolean fontChanged = true;
    protected Stroke currentStroke = new BasicStroke(1f);
    protected boolean strokeChanged = true;
    protected boolean dashMode = false;
    protected boolean underline = false;
    protected boolean isFrameGraphics = false;
    protected int windingRule = GeneralPath.WIND_NON_ZERO;
    protected int storeFontMetricInfo = 0;
    protected Composite composite;
    protected RenderingHints hints = new RenderingHints(null);
    /** The contexts open in the output, shared by all graphics made from one printer graphics. */
    protected Stack contexts = new Stack();

    public Graphics2DBase(OutputStream os) {
        this.os = os;
    }

    public OutputStream getOutputStream() {
        return os;
    }

    /** Marks the graphics as the root graphics of a frame; graphics made from it nest inside it. */
    public void setFrameRoot() {
        isFrameGraphics = true;
    }

    public boolean isFrameRoot() {
        return isFrameGraphics;
    }

    /** The nearest frame root this graphics was made from (itself if it is one). */
    public Graphics2DBase getFrameRoot() {
        if (isFrameGraphics || parent == null) {
            return this;
        }
        return parent.getFrameRoot();
    }

    /** How text of components is laid out: 2 lays out labels and buttons like Swing does. */
    public int getStoreFontMetricInfo() {
        return storeFontMetricInfo;
    }

    public void setStoreFontMetricInfo(int info) {
        storeFontMetricInfo = info;
    }

    //------------------------------------------------------------------ contexts

    /** Writes the start of a saved context holding this graphics' transform and clip. */
    public abstract void startContext();

    /** Writes the end of the context started by startContext. */
    public abstract void endContext();

    /** Whether this graphics' context is the innermost open one, so its drawing needs no new one. */
    public boolean isContextCurrent() {
        return !contexts.isEmpty() && contexts.peek() == this;
    }

    /** The graphics whose context this one's nests in. */
    protected Graphics2DBase nestBase() {
        if (parent == null) {
            return null;
        }
        return parent.isFrameGraphics ? parent : parent.nestBase();
    }

    /** Makes this graphics' context the current one before it draws. */
    public void updateContext() {
        if (isContextCurrent()) {
            return;
        }
        Graphics2DBase base = nestBase();
        if (base != null) {
            base.updateContext();
        }
        while (!contexts.isEmpty() && contexts.peek() != base) {
            ((Graphics2DBase) contexts.pop()).endContext();
        }
        contexts.push(this);
        startContext();
    }

    /** Ends the contexts down to and including this graphics' one, if it is open. */
    protected void closeContext() {
        if (contexts.contains(this)) {
            while (!contexts.isEmpty()) {
                Graphics2DBase g = (Graphics2DBase) contexts.pop();
                g.endContext();
                if (g == this) {
                    break;
                }
            }
        }
    }

    /** Ends this graphics' context so that the next drawing writes it anew (after a change of state). */
    protected void restartContext() {
        closeContext();
    }

    /**
     * Called by the document around each page: forgets the contexts (nothing is written) before
     * the page is drawn, and ends all open ones after it.
     */
    public void resetContexts(boolean close) {
        while (close && !contexts.isEmpty()) {
            ((Graphics2DBase) contexts.pop()).endContext();
        }
        contexts.clear();
    }

    //------------------------------------------------------------------ output

    /** Writes a line of the page description. */
    protected void output(String buf) {
        try {
            os.write(buf.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            os.write('\n');
        } catch (IOException e) {
            throw new PrintException(e.toString());
        }
    }

    /** A number with at most three decimals and no exponent, as page descriptions want them. */
    public String truncateDecimalDigits(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        long r = Math.round(value * 1000.0);
        StringBuffer buf = new StringBuffer();
        if (r < 0) {
            buf.append('-');
            r = -r;
        }
        buf.append(r / 1000);
        long frac = r % 1000;
        if (frac != 0) {
            String f = Long.toString(1000 + frac).substring(1);
            int end = f.length();
            while (f.charAt(end - 1) == '0') {
                end--;
            }
            buf.append('.').append(f, 0, end);
        }
        return buf.toString();
    }

    public String truncateDecimalDigits(float value) {
        return truncateDecimalDigits((double) value);
    }

    /** Starts collecting a text output at x, y. */
    protected void initializeOutString(float x, float y) {
        out.x = x;
        out.y = y;
        out.width = 0;
        out.text.setLength(0);
    }

    public int getWindingRule() {
        return windingRule;
    }

    public int getWindingRuleForPath2D(Shape s) {
        if (s instanceof Path2D) {
            return ((Path2D) s).getWindingRule();
        }
        return s.getPathIterator(null).getWindingRule();
    }

    //------------------------------------------------------------------ primitives

    public abstract void drawLinePW(double x1, double y1, double x2, double y2);

    public abstract void drawRectPW(double x, double y, double w, double h);

    public abstract void fillRectPW(double x, double y, double w, double h);

    public abstract void drawRoundRectPW(double x, double y, double width, double height,
                                         double arcWidth, double arcHeight);

    public abstract void fillRoundRectPW(double x, double y, double width, double height,
                                         double arcWidth, double arcHeight);

    public abstract void drawArcPW(double x, double y, double width, double height,
                                   double startAngle, double arcAngle, int formatOpt);

    public abstract void fillArcPW(double x, double y, double width, double height,
                                   double startAngle, double arcAngle, int formatOpt);

    public abstract void drawString(String str, float x, float y);

    public abstract boolean drawImage(Image img, int x, int y, int width, int height,
                                      Color bgcolor, ImageObserver observer);

    /** Sets the clip to the rectangle (not intersected with the current one). */
    public void setClipPW(double x, double y, double width, double height) {
        clip = new Rectangle2D.Double(x, y, width, height);
        clipSet = true;
        restartContext();
    }

    /**
     * Fills a path; the default fills its flattened outline as one polygon in the path's winding
     * rule: each subpath is closed and joined back to the first point, and the joins, drawn there
     * and back, cancel out, so holes (of a stroked circle, of a glyph) stay empty. Subpaths of fewer
     * than three points enclose nothing and are left out.
     */
    public void fillPath2D(Shape s) {
        PathIterator p = s.getPathIterator(null, 0.25);
        java.util.List xs = new java.util.ArrayList();
        java.util.List ys = new java.util.ArrayList();
        double[] c = new double[6];
        int start = 0;
        while (true) {
            int seg = p.isDone() ? PathIterator.SEG_MOVETO : p.currentSegment(c);
            if (seg == PathIterator.SEG_MOVETO || seg == PathIterator.SEG_CLOSE) {
                if (xs.size() - start > 2) {
                    xs.add(xs.get(start));
                    ys.add(ys.get(start));
                    xs.add(xs.get(0));
                    ys.add(ys.get(0));
                } else {
                    xs.subList(start, xs.size()).clear();
                    ys.subList(start, ys.size()).clear();
                }
                start = xs.size();
            }
            if (p.isDone() && xs.size() > 2) {
                int[] xp = new int[xs.size()];
                int[] yp = new int[ys.size()];
                for (int i = 0; i < xp.length; i++) {
                    xp[i] = (int) Math.round(((Double) xs.get(i)).doubleValue());
                    yp[i] = (int) Math.round(((Double) ys.get(i)).doubleValue());
                }
                int rule = windingRule;
                windingRule = getWindingRuleForPath2D(s);
                fillPolygon(xp, yp, xp.length);
                windingRule = rule;
            }
            if (p.isDone()) {
                break;
            }
            if (seg != PathIterator.SEG_CLOSE) {
                xs.add(Double.valueOf(c[0]));
                ys.add(Double.valueOf(c[1]));
            }
            p.next();
        }
    }

    /** Fills a general path. */
    public void fillShape(Shape s) {
        fillPath2D(s);
    }

    /** A graphics of the same kind on the same output, not made from this one. */
    public Graphics newGraphics() {
        return create();
    }

    //------------------------------------------------------------------ Graphics

    public Graphics create() {
        Graphics2DBase g;
        try {
            g = (Graphics2DBase) clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
        g.transform = new AffineTransform(transform);
        if (clip instanceof Rectangle2D) {
            g.clip = (Shape) ((Rectangle2D) clip).clone();
        } else if (clip != null) {
            g.clip = new GeneralPath(clip);
        }
        g.out = new OutString();
        g.parent = this;
        g.isFrameGraphics = false;
        g.hints = (RenderingHints) hints.clone();
        return g;
    }

    public void dispose() {
        closeContext();
    }

    public void translate(int x, int y) {
        translate((double) x, (double) y);
    }

    public void translate(double tx, double ty) {
        transform.translate(tx, ty);
        if (clip != null) {
            clip = AffineTransform.getTranslateInstance(-tx, -ty).createTransformedShape(clip);
        }
        restartContext();
    }

    public void rotate(double theta) {
        transform(AffineTransform.getRotateInstance(theta));
    }

    public void rotate(double theta, double x, double y) {
        translate(x, y);
        rotate(theta);
        translate(-x, -y);
    }

    public void scale(double sx, double sy) {
        transform(AffineTransform.getScaleInstance(sx, sy));
    }

    public void shear(double shx, double shy) {
        transform(AffineTransform.getShearInstance(shx, shy));
    }

    public void transform(AffineTransform tx) {
        AffineTransform t = new AffineTransform(transform);
        t.concatenate(tx);
        if (clip != null) {
            try {
                clip = tx.createInverse().createTransformedShape(clip);
            } catch (java.awt.geom.NoninvertibleTransformException e) {
                // a flat transform draws nothing visible; the clip stays as it was
            }
        }
        setTransform(t);
    }

    public void setTransform(AffineTransform tx) {
        transform = new AffineTransform(tx);
        restartContext();
    }

    public AffineTransform getTransform() {
        return new AffineTransform(transform);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        if (c == null) {
            return;
        }
        color = c;
        paint = c;
        colorChanged = true;
    }

    public void setPaint(Paint p) {
        paint = p;
        if (p instanceof Color) {
            setColor((Color) p);
        }
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaintMode() {
    }

    public void setXORMode(Color c) {
    }

    public Font getFont() {
        if (currentFont == null) {
            setFont(new Font("Helvetica", Font.PLAIN, 12));
        }
        return currentFont;
    }

    public void setFont(Font font) {
        if (font != null) {
            currentFont = font;
            fontChanged = true;
        }
    }

    public FontMetrics getFontMetrics(Font f) {
        return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(f);
    }

    public Rectangle getClipBounds() {
        return clip == null ? null : clip.getBounds();
    }

    public Shape getClip() {
        return clip;
    }

    public void clipRect(int x, int y, int width, int height) {
        clipRect((double) x, (double) y, (double) width, (double) height);
    }

    /** Narrows the clip to the rectangle; printers that can add a clip to the current one override this. */
    public void clipRect(double x, double y, double width, double height) {
        Rectangle2D r = new Rectangle2D.Double(x, y, width, height);
        if (clipSet && clip instanceof Rectangle2D) {
            Rectangle2D.intersect((Rectangle2D) clip, r, r);
            r.setRect(r.getX(), r.getY(), Math.max(0, r.getWidth()), Math.max(0, r.getHeight()));
        } else if (clipSet && clip != null) {
            Area a = new Area(clip);
            a.intersect(new Area(r));
            GeneralPath gp = new GeneralPath();
            gp.append(a, false);
            clip = gp;
            restartContext();
            return;
        }
        clip = r;
        clipSet = true;
        restartContext();
    }

    public void clip(Shape s) {
        if (s instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) s;
            clipRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
            return;
        }
        Area a = new Area(clip == null || !clipSet ? s : clip);
        a.intersect(new Area(s));
        GeneralPath gp = new GeneralPath();
        gp.append(a, false);
        setClip(gp);
    }

    public void setClip(int x, int y, int width, int height) {
        setClip(new Rectangle2D.Double(x, y, width, height));
    }

    public void setClip(Shape s) {
        if (s instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) s;
            setClipPW(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        } else {
            clip = s;
            clipSet = true;
            restartContext();
        }
    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        // a page description cannot read back what it drew
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        drawLinePW(x1, y1, x2, y2);
    }

    public void fillRect(int x, int y, int width, int height) {
        fillRectPW(x, y, width, height);
    }

    public void drawRect(int x, int y, int width, int height) {
        drawRectPW(x, y, width, height);
    }

    public void clearRect(int x, int y, int width, int height) {
        Color c = color;
        Paint p = paint;
        setColor(background);
        fillRectPW(x, y, width, height);
        setColor(c);
        paint = p;
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        drawRoundRectPW(x, y, width, height, arcWidth / 2.0, arcHeight / 2.0);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        fillRoundRectPW(x, y, width, height, arcWidth / 2.0, arcHeight / 2.0);
    }

    public void drawOval(int x, int y, int width, int height) {
        drawArcPW(x, y, width, height, 0, 360, Arc2D.OPEN);
    }

    public void fillOval(int x, int y, int width, int height) {
        fillArcPW(x, y, width, height, 0, 360, Arc2D.PIE);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        drawArcPW(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        fillArcPW(x, y, width, height, startAngle, arcAngle, Arc2D.PIE);
    }

    public void drawString(String str, int x, int y) {
        drawString(str, (float) x, (float) y);
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        drawString(iterator, (float) x, (float) y);
    }

    /**
     * Draws the text run by run, each in the font and underlining its attributes give (the
     * attributes that page text uses), the runs one after the other.
     */
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        boolean wasUnderline = underline;
        Font wasFont = getFont();
        char c = iterator.first();
        while (c != AttributedCharacterIterator.DONE) {
            int limit = iterator.getRunLimit();
            Map attributes = iterator.getAttributes();
            Object font = attributes.get(java.awt.font.TextAttribute.FONT);
            if (font instanceof Font) {
                setFont((Font) font);
            }
            underline = wasUnderline
                || java.awt.font.TextAttribute.UNDERLINE_ON.equals(attributes.get(java.awt.font.TextAttribute.UNDERLINE));
            StringBuffer buf = new StringBuffer();
            for (; c != AttributedCharacterIterator.DONE && iterator.getIndex() < limit; c = iterator.next()) {
                buf.append(c);
            }
            String run = buf.toString();
            drawString(run, x, y);
            FontMetrics fm = getFontMetrics(getFont());
            x += fm instanceof com.klg.jclass.util.graphics.JCFontMetrics
                ? ((com.klg.jclass.util.graphics.JCFontMetrics) fm).stringWidthDouble(run, false) : fm.stringWidth(run);
        }
        underline = wasUnderline;
        setFont(wasFont);
    }

    public void drawGlyphVector(GlyphVector g, float x, float y) {
        fill(g.getOutline(x, y));
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return drawImage(img, x, y, null, observer);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        int w = img.getWidth(observer);
        int h = img.getHeight(observer);
        if (w < 0 || h < 0) {
            return false;
        }
        return drawImage(img, x, y, w, h, bgcolor, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        return drawImage(img, x, y, width, height, null, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
                             int sy2, ImageObserver observer) {
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
                             int sy2, Color bgcolor, ImageObserver observer) {
        int sw = Math.abs(sx2 - sx1);
        int sh = Math.abs(sy2 - sy1);
        if (sw == 0 || sh == 0) {
            return true;
        }
        BufferedImage part = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D pg = part.createGraphics();
        pg.drawImage(img, 0, 0, sw, sh, sx1, sy1, sx2, sy2, observer);
        pg.dispose();
        return drawImage(part, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1),
                         Math.abs(dy2 - dy1), bgcolor, observer);
    }

    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        java.awt.Graphics2D g = (java.awt.Graphics2D) create();
        g.transform(xform);
        boolean done = g.drawImage(img, 0, 0, obs);
        g.dispose();
        return done;
    }

    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        drawImage(op == null ? img : op.filter(img, null), x, y, null);
    }

    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        BufferedImage b;
        if (img instanceof BufferedImage) {
            b = (BufferedImage) img;
        } else {
            java.awt.image.ColorModel cm = img.getColorModel();
            java.awt.image.WritableRaster raster = cm.createCompatibleWritableRaster(img.getWidth(), img.getHeight());
            img.copyData(raster);
            b = new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null);
        }
        drawImage(b, xform, null);
    }

    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        drawRenderedImage(img.createDefaultRendering(), xform);
    }

    //------------------------------------------------------------------ Graphics2D

    public void draw(Shape s) {
        if (s instanceof Line2D) {
            Line2D l = (Line2D) s;
            drawLinePW(l.getX1(), l.getY1(), l.getX2(), l.getY2());
        } else if (s instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) s;
            drawRectPW(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        } else {
            fillPath2D(currentStroke.createStrokedShape(s));
        }
    }

    public void fill(Shape s) {
        if (s instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) s;
            fillRectPW(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        } else {
            fillPath2D(s);
        }
    }

    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        if (onStroke) {
            s = currentStroke.createStrokedShape(s);
        }
        return transform.createTransformedShape(s).intersects(rect);
    }

    public GraphicsConfiguration getDeviceConfiguration() {
        return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getDeviceConfiguration();
    }

    public void setComposite(Composite comp) {
        composite = comp;
    }

    public Composite getComposite() {
        return composite;
    }

    public void setStroke(Stroke s) {
        if (s != null) {
            currentStroke = s;
            strokeChanged = true;
        }
    }

    public Stroke getStroke() {
        return currentStroke;
    }

    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        hints.put(hintKey, hintValue);
    }

    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return hints.get(hintKey);
    }

    public void setRenderingHints(Map<?, ?> h) {
        hints.clear();
        hints.putAll(h);
    }

    public void addRenderingHints(Map<?, ?> h) {
        hints.putAll(h);
    }

    public RenderingHints getRenderingHints() {
        return (RenderingHints) hints.clone();
    }

    public void setBackground(Color c) {
        background = c;
    }

    public Color getBackground() {
        return background;
    }

    public FontRenderContext getFontRenderContext() {
        return new FontRenderContext(null, true, true);
    }
}
