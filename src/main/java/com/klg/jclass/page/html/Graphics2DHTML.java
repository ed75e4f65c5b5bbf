package com.klg.jclass.page.html;

import com.klg.jclass.page.Graphics2DBase;
import com.klg.jclass.page.Markup;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Stack;

import javax.imageio.ImageIO;

/**
 * A Graphics that writes the text of the pages as HTML: the text drawn becomes paragraph text in
 * the font's style, the new lines, paragraphs and tables the flow marks become HTML elements, and
 * images are written as PNG files into the image directory (left out when there is none). Lines
 * and shapes have no place in the text and are not written.
 */
public class Graphics2DHTML extends Graphics2DBase implements Markup {
    /**
     * When null, drawImage writes no file and no element and returns false.
     */
    protected String directory;
    /** The elements opened and not yet closed (shared by all graphics of a printer). */
    protected Stack openTags = new Stack();
    /** The number of images written (shared through the holder). */
    protected int[] imageCount = new int[1];

    public Graphics2DHTML(OutputStream os, String directory) {
        super(os);
        this.directory = directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /** Closes the elements still open, innermost first. */
    public void closeOpenTags() {
        // Tags come off the stack in reverse order of opening, so nested elements close before the
        // element that holds them.
        while (!openTags.isEmpty()) {
            output("</" + openTags.pop() + ">");
        }
    }

    protected void open(String tag, String attributes) {
        output("<" + tag + (attributes == null ? "" : " " + attributes) + ">");
        openTags.push(tag);
    }

    /** Closes the element and any opened inside it that are still open. */
    protected void close(String tag) {
        // Closing a tag that is not open writes nothing. Otherwise every element opened inside it
        // is closed too, so a missing endCell is repaired by endRow or endTable.
        if (!openTags.contains(tag)) {
            return;
        }
        while (!openTags.isEmpty()) {
            String t = (String) openTags.pop();
            output("</" + t + ">");
            if (t.equals(tag)) {
                break;
            }
        }
    }

    /** The text with the characters HTML reserves, and those outside ASCII, as references. */
    protected static String escape(String s) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<') {
                buf.append("&lt;");
            } else if (c == '>') {
                buf.append("&gt;");
            } else if (c == '&') {
                buf.append("&amp;");
            } else if (c == '"') {
                buf.append("&quot;");
            } else if (c > 126) {
                buf.append("&#").append((int) c).append(';');
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    //------------------------------------------------------------------ Markup

    public void newLine() {
        // Line breaks and paragraphs are not pushed on the open-element stack, so close and
        // closeOpenTags never end them.
        output("<br>");
    }

    public void newParagraph() {
        output("<p>");
    }

    public void startTable(int columns) {
        open("table", "border=\"1\" cols=\"" + columns + "\"");
    }

    public void endTable() {
        close("table");
    }

    public void startRow() {
        open("tr", null);
    }

    public void endRow() {
        close("tr");
    }

    public void startCell(String alignment, boolean header) {
        open(header ? "th" : "td", "align=\"" + alignment + "\"");
    }

    public void startCell(String alignment, boolean header, int rowSpan, int columnSpan) {
        open(header ? "th" : "td", "align=\"" + alignment + "\" rowspan=\"" + rowSpan + "\" colspan=\"" + columnSpan + "\"");
    }

    public void endCell(boolean header) {
        close(header ? "th" : "td");
    }

    //------------------------------------------------------------------ drawing

    public void startContext() {
    }

    public void endContext() {
    }

    /** Writes the text in the style of the current font and colour, followed by a space. */
    public void drawString(String str, float x, float y) {
        // Null or empty text writes nothing, not even the separating space.
        if (str == null || str.length() == 0) {
            return;
        }
        Font f = getFont();
        StringBuffer buf = new StringBuffer();
        String end = "";
        Color c = getColor();
        // Black text gets no font element, so only coloured text carries one.
        if (c != null && !Color.black.equals(c)) {
            // OR-ing in 0x1000000 forces seven hex digits, so dropping the first keeps six with
            // leading zeros. For example, 0x00ff00 gives "100ff00" and then "00ff00". The mask
            // drops alpha.
            buf.append("<font color=\"#").append(Integer.toHexString(0x1000000 | (c.getRGB() & 0xffffff)).substring(1))
                .append("\">");
            // Each closing tag is prepended, so elements close in reverse order of opening, for
            // example <font><b>text</b></font>.
            end = "</font>" + end;
        }
        if (f.isBold()) {
            buf.append("<b>");
            end = "</b>" + end;
        }
        if (f.isItalic()) {
            buf.append("<i>");
            end = "</i>" + end;
        }
        if (underline) {
            buf.append("<u>");
            end = "</u>" + end;
        }
        // The trailing space keeps words from separate drawString calls apart.
        output(buf.append(escape(str)).append(end).append(' ').toString());
    }

    /** Writes the image as a PNG file in the image directory and refers to it. */
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        if (img == null || directory == null) {
            return false;
        }
        // An image that is not yet loaded reports -1 here, and it is then skipped with false.
        int iw = img.getWidth(observer);
        int ih = img.getHeight(observer);
        if (iw <= 0 || ih <= 0) {
            return false;
        }
        // The image is copied into an ARGB buffer so that any Image can be encoded by ImageIO. The
        // background colour fills in behind transparent pixels.
        BufferedImage b = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = b.createGraphics();
        if (bgcolor != null) {
            g.setColor(bgcolor);
            g.fillRect(0, 0, iw, ih);
        }
        g.drawImage(img, 0, 0, observer);
        g.dispose();
        // The count is raised before writing, so a failed write still uses up its number. Names
        // start at image1.png and stay unique across graphics sharing the holder.
        String name = "image" + (++imageCount[0]) + ".png";
        try {
            File dir = new File(directory);
            // The result of mkdirs is not checked. A directory that cannot be made shows up as an
            // IOException from the write.
            dir.mkdirs();
            ImageIO.write(b, "png", new File(dir, name));
        } catch (IOException e) {
            return false;
        }
        // Separators become forward slashes for the src URL. Width and height are the requested
        // size, not the image's own, so the browser scales to fit.
        output("<img src=\"" + escape(new File(directory, name).getPath().replace(File.separatorChar, '/'))
               + "\" width=\"" + width + "\" height=\"" + height + "\">");
        return true;
    }

    /**
     * Lines and shapes are ignored, so each of these methods does nothing.
     */
    public void drawLinePW(double x1, double y1, double x2, double y2) {
    }

    public void drawRectPW(double x, double y, double w, double h) {
    }

    public void fillRectPW(double x, double y, double w, double h) {
    }

    public void drawRoundRectPW(double x, double y, double width, double height, double arcWidth, double arcHeight) {
    }

    public void fillRoundRectPW(double x, double y, double width, double height, double arcWidth, double arcHeight) {
    }

    public void drawArcPW(double x, double y, double width, double height, double startAngle, double arcAngle,
                          int formatOpt) {
    }

    public void fillArcPW(double x, double y, double width, double height, double startAngle, double arcAngle,
                          int formatOpt) {
    }

    public void fillPath2D(java.awt.Shape s) {
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
    }
}
