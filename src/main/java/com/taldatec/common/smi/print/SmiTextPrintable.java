package com.taldatec.common.smi.print;

import com.taldatec.common.smi.editor.SmiContext;
import com.taldatec.common.smi.editor.SmiDocument;
import com.taldatec.common.smi.editor.Token;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.TabExpander;

/**
 * Prints a SmiDocument page by page, with an optional name header, a MessageFormat footer, line
 * numbers and colours per token type. Lines that are too long wrap at the imageable width. Layout
 * state such as currentLine and lastPageIndex persists between print calls, so one instance serves
 * one print job, with pages requested in ascending order.
 */
public class SmiTextPrintable implements Printable {

    private Font font; // class can set a font in its constructor
    protected SmiDocument text;
    private String name; // filename or other name. Used for page header.
    private boolean hasHeader;
    private boolean hasFooter;
    private boolean colored;
    private int tabLength = 8;
    protected String footerText = "";
    private boolean lineNumbers;
    protected SmiDocument.Scanner scanner;
    private int pendingPage = -1;
    private LinkedList chunkPool;
    private int lastPageIndex = -1; // last page index handed to print
    private int savedLine; // for re print pages
    private int currentLine; // walks through the page
    private int savedRow; // first row of savedLine on page lastPageIndex
    private int currentRow; // first wrapped row of currentLine not yet placed
    private boolean endOfDocument;
    private LineMetrics lineMetrics;
    private ArrayList lineChunks = new ArrayList(10);
    protected SmiContext styles;
    private static Color headerBackground = Color.lightGray;
    private static Color headerForeground = Color.black;
    private static Color footerBackground = Color.lightGray;
    private static Color footerForeground = Color.black;
    private static Color lineNumberColor = Color.gray;
    private static Color textColor = Color.black;

    /**
     * Constructor
     *
     * @param text The document to print.
     * @param font The font to print with.
     * @param name The name to use for the page header.
     * @param footerText The text for the footer
     * @param lineNumbers Should line numbers be shown?
     * @param colored Should the text be printed in color? If this is <i>false
     * </i> then the foreground color of the styles will not be used.
     * @param context The context to fetch styles from.
     * @param tablen The number of spaces per tab
     */
    public SmiTextPrintable(SmiDocument text, Font font, String name, String footerText, boolean lineNumbers,
            boolean colored, SmiContext context, int tablen) {

        // save the text object and create a name
        this.text = text;
        this.name = name;
        // lets see if we should have a header
        hasHeader = (name != null);
        this.font = font;
        this.colored = colored;
        hasHeader = hasHeader;
        hasFooter = (footerText != null);
        this.footerText = footerText;
        styles = context;
        tabLength = tablen;
        scanner = text.createScanner();
        this.lineNumbers = lineNumbers;
    }

    /**
     * currentLine always holds the first line not yet placed, and savedLine the first line of page
     * lastPageIndex; currentRow and savedRow are the wrapped rows those lines resume from. Before
     * the first request lastPageIndex is -1, so page 0 is the next new page and starts at line 0.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        // When the caller jumps ahead, the pages in between are laid out, without painting, from
        // the first line of page lastPageIndex (page 0 when none was requested yet) so currentLine
        // reaches the first line of the requested page.
        if (pageIndex > lastPageIndex + 1) {
            currentLine = savedLine;
            currentRow = savedRow;
            for (int i = Math.max(lastPageIndex, 0); i < pageIndex; i++) {
                paintPage(graphics, pageFormat, i, false);
            }
            lastPageIndex = pageIndex - 1;
        }
        // Only a request for the next new page can end the job. NO_SUCH_PAGE is returned after the
        // previous page's layout ran into the end of the document.
        if (pageIndex == lastPageIndex + 1) {
            if (endOfDocument) {
                return Printable.NO_SUCH_PAGE;
            }
            savedLine = currentLine;
            savedRow = currentRow;
            lastPageIndex = pageIndex;
        } else {
            // A repeated request for the same page restarts from that page's first line, so every
            // pass over it shows identical content.
            if (pageIndex == lastPageIndex) {
                currentLine = savedLine;
                currentRow = savedRow;
            }
        }
        paintPage(graphics, pageFormat, pageIndex, true);
        return Printable.PAGE_EXISTS;
    }

    private void paintPage(Graphics graphics, PageFormat pageFormat, int pageIndex, boolean actuallyPaint) {
        Graphics2D gfx = (Graphics2D) graphics;
        gfx.setFont(font);
        // get the printable area.
        double pageX = pageFormat.getImageableX();
        double pageY = pageFormat.getImageableY();
        double pageWidth = pageFormat.getImageableWidth();
        double pageHeight = pageFormat.getImageableHeight();
        //
        // Paint the header if we have one.
        //
        if (hasHeader) {
            double headerHeight = paintHeader(gfx, pageX, pageY, pageWidth, actuallyPaint);
            // Twice the header height is reserved, which leaves an empty band the size of the
            // header below it.
            pageY += headerHeight * 2;
            pageHeight -= headerHeight * 2;
        }

        if (hasFooter) {
            // pageY moved down and pageHeight shrank by the same amount, so pageY + pageHeight is
            // still the imageable bottom and the footer sits there.
            double footerHeight = paintFooter(gfx, pageX, pageY, pageWidth, pageHeight, pageIndex, actuallyPaint);
            pageHeight -= footerHeight * 2;
        }
        // get the font render context
        FontRenderContext frc = gfx.getFontRenderContext();
        // set the line number margin | track this with a value.
        double lineNumberWidth;
        if (lineNumbers == true) {
            // set the margin.
            int lineNumberDigits = (int) Math.ceil(Math.log(text.getLineCount()
                    + 1) / Math.log(10)) + 1;
            char[] chars = new char[lineNumberDigits];
            for (int i = 0; i < chars.length; i++) {
                chars[i] = '0';
            }
            Rectangle2D bounds = font.getStringBounds(chars, 0,
                    lineNumberDigits, frc);
            lineNumberWidth = bounds.getWidth();
        } else {
            lineNumberWidth = 0;
        }
        // A tab stop is as wide as tabLength spaces in the print font.
        char[] chars = new char[tabLength];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = ' ';
        }

        // get the tab expander.
        Rectangle2D bounds =
                font.getStringBounds(chars, 0, tabLength, frc);
        double tabWidth = bounds.getWidth();
        PrintTabExpander expander = new PrintTabExpander(tabWidth);
        // avoiding lots of object allocation in loop
        Segment seg = new Segment();
        // lineToChunkList reads seg.array at document offsets. A segment of one line is laid out
        // that way only while the content's gap lies after the line, so seg holds a copy of the
        // whole text.
        try {
            seg.array = text.getText(0, text.getLength() + 1).toCharArray();
            seg.count = seg.array.length;
        } catch (BadLocationException blex) {
            blex.printStackTrace();
        }
        //
        // Now loop through the text
        //
        double y = 0;
        // This must be set after the header and footer, because paintHeader and paintFooter
        // overwrite the shared lineMetrics field with the metrics of their own strings.
        lineMetrics = font.getLineMetrics("gGyYX", frc);
        // y is the top of a row; its text is drawn on the baseline one ascent lower.
        pageY += lineMetrics.getAscent();
        //loop for each line
        while (true) {
            // check for end of document
            if (currentLine == text.getLineCount()) {
                // The next new page index makes print return NO_SUCH_PAGE.
                endOfDocument = true;
                return;
            }
            lineChunks.clear();
            lineToChunkList(currentLine, seg, styles, frc,
                    (float) (pageWidth - lineNumberWidth), expander, lineChunks);
            // An empty line produces no chunks. The null marker still gives it one row of height.
            if (lineChunks.size() == 0) {
                //
                // empty line. add a marker in the list
                //
                lineChunks.add(null);
            }
            // A line is placed only when all of its wrapped rows fit. Otherwise currentLine is
            // left unchanged and the whole line starts the next page. A line taller than a page
            // starts at the top of one and its rows continue on the next page from currentRow.
            if (y > 0 && (y + (lineMetrics.getHeight() * lineChunks.size())) >= pageHeight) {
                break;
            }
            if (lineNumbers && actuallyPaint) {
                gfx.setFont(font);
                gfx.setColor(lineNumberColor);
                // The number is drawn once per page, at the height of the line's first row there.
                gfx.drawString(String.valueOf(currentLine + 1), (float) pageX,
                        (float) (pageY + y));
            }
            for (int i = currentRow; i < lineChunks.size(); i++) {
                if (y > 0 && y + lineMetrics.getHeight() >= pageHeight) {
                    currentRow = i;
                    return;
                }
                Chunk chunks = (Chunk) (lineChunks.get(i));
                if (chunks != null && actuallyPaint) {
                    // Passing false draws each chunk with drawString, not with its glyph vector.
                    paintChunkList(chunks, gfx, (float) (pageX + lineNumberWidth), (float) (pageY + y), false);
                }
                y += lineMetrics.getHeight();
            }
            currentRow = 0;
            currentLine++;
        }

    }

    // utility functions for painting headers and footers.
    private double paintHeader(Graphics2D gfx, double pageX, double pageY,
            double pageWidth, boolean actuallyPaint) {
        String headerText = name;
        FontRenderContext frc = gfx.getFontRenderContext();
        lineMetrics = font.getLineMetrics(headerText, frc);
        Rectangle2D bounds = font.getStringBounds(headerText, frc);
        Rectangle2D headerBounds =
                new Rectangle2D.Double(pageX, pageY,
                pageWidth, bounds.getHeight());
        if (actuallyPaint) {
            gfx.setColor(headerBackground);
            gfx.fill(headerBounds);
            gfx.setColor(headerForeground);
            // Centred horizontally; the baseline is one ascent below the top of the band.
            gfx.drawString(headerText, (float) (pageX
                    + (pageWidth - bounds.getWidth()) / 2),
                    (float) (pageY + lineMetrics.getAscent()));
        }
        return headerBounds.getHeight();
    }

    private double paintFooter(Graphics2D gfx, double pageX, double pageY,
            double pageWidth, double pageHeight, int pageIndex, boolean actuallyPaint) {
        // {0} is replaced by the current date and {1} by the one-based page number. For example,
        // "Page {1}" on pageIndex 2 prints "Page 3".
        String ft = MessageFormat.format(footerText,
                new Date(), new Integer(pageIndex + 1));
        FontRenderContext frc = gfx.getFontRenderContext();
        lineMetrics = font.getLineMetrics(ft, frc);
        Rectangle2D bounds = font.getStringBounds(ft, frc);
        Rectangle2D footerBounds =
                new Rectangle2D.Double(pageX, pageY + pageHeight
                - bounds.getHeight(), pageWidth,
                bounds.getHeight());
        if (actuallyPaint) {
            gfx.setColor(footerBackground);
            gfx.fill(footerBounds);
            gfx.setColor(footerForeground);
            gfx.drawString(ft, (float) (pageX + (pageWidth - bounds.getWidth()) / 2),
                    (float) (pageY + pageHeight - bounds.getHeight() + lineMetrics.getAscent()));
        }
        return footerBounds.getHeight();
    }

    //
    // Simple print time tab expander.
    //
    static class PrintTabExpander implements TabExpander {

        private double tabWidth;

        public PrintTabExpander(double tabWidth) {
            this.tabWidth = tabWidth;
        }

        public float nextTabStop(float x, int tabOffset) {
            // This returns where the next tab stop would be, supposing there
            // is no minimum spacing required for the tab to take up.
            int ntabs = (int) (((x + 1) / tabWidth));
            return (float) ((ntabs + 1) * tabWidth);
        }
    }

    public class Chunk {

        public boolean inaccessable;
        public float width;
        public Style style;
        public Color foreground;
        public Font font;
        public int offset;
        public int length;
        public String str;
        public GlyphVector text;
        public float[] positions;
        public Chunk next;

        /**
         * A placeholder that is never drawn but adds its width. It starts a wrapped row so that
         * row keeps the indentation of the original line.
         */
        Chunk(float width, int offset) {
            inaccessable = true;
            this.width = width;
            this.offset = offset;
        }

        /**
         * Only the style comes from the token type. The family and size always come from the
         * printable's font, and bold takes precedence over italic. Without a colour option, or
         * without styles, the text is black.
         */
        Chunk(int tokenType, Segment seg, int offset, int end,
                FontRenderContext fontRenderContext) {
            if (styles != null) {
                style = styles.getStyleForScanValue(tokenType);
                Font f = styles.getFont(tokenType);
                if (f.isBold()) {
                    font = new Font(SmiTextPrintable.this.getFont().getName(),
                            Font.BOLD, SmiTextPrintable.this.getFont().getSize());
                } else if (f.isItalic()) {
                    font = new Font(SmiTextPrintable.this.getFont().getName(),
                            Font.ITALIC, SmiTextPrintable.this.getFont().getSize());
                } else {
                    font = new Font(SmiTextPrintable.this.getFont().getName(),
                            Font.PLAIN, SmiTextPrintable.this.getFont().getSize());
                }

                if (colored) {
                    foreground = styles.getForeground(tokenType);
                } else {
                    foreground = Color.black;
                }
            } else {
                foreground = Color.black;
                font = SmiTextPrintable.this.getFont();
            }

            // When offset equals end (tabs), there is no string or glyph vector and width stays 0
            // unless the caller sets it. paintChunkList skips such chunks but still advances by
            // their width.
            if (offset != end) {
                length = end - offset;
                str = new String(seg.array, offset, length);
                text = font.createGlyphVector(fontRenderContext, str);
                width = (float) text.getLogicalBounds().getWidth();
                positions = text.getGlyphPositions(0, length, null);
            }
            this.offset = offset;
        }
    }

    /**
     * Appends to out the head of one linked Chunk list per visual row of the line. A wrapMargin of
     * 0 disables wrapping and makes spaces break chunks too.
     */
    public void lineToChunkList(int line,
            Segment seg,
            SmiContext styles,
            FontRenderContext fontRenderContext,
            float wrapMargin,
            TabExpander e,
            java.util.List out) {

        // The 2 units of slack keep a line that only just fits from wrapping.
        if (wrapMargin != 0) {
            // leave a little slack at the wrap margin.
            wrapMargin += 2;
        }

        Segment lr = seg;
        Chunk current = null;
        Chunk first = null;

        float x = 0;
        float endX = 0;

        boolean seenNonWhiteSpace = false;
        boolean addedNonWhiteSpace = false;
        boolean lastWasSpace = false;
        Chunk end = null;
        float firstNonWhiteSpace = 0;

        // Throws for a line outside the document's root elements.
        if (line < 0 || line >= text.getDefaultRootElement().getElementCount()) {
            throw new ArrayIndexOutOfBoundsException(line);
        }

        int startOffset = text.getLineStartOffset(line);
        int endOffset = text.getLineEndOffset(line);
        // Scanning can begin before the line, because a token may start on an earlier line.
        int start = scanner.getScannerStart(startOffset);

        text.getLineOfOffset(start);

        int tokenListOffset = startOffset;

        try {
            scanner.setRange(start, text.getLength());

            // skip the tokens that end before this line

            while (scanner.getEndOffset() < startOffset) {
                // Skip tokens that end before this line starts.
                scanner.getNextToken();
            }

            // Stop at EOF or at the first token that begins at or after the end of the line.
            while (scanner.getToken().getScanValue() != com.taldatec.common.smi.editor.Token.EOF.getScanValue()
                    && scanner.getBeginOffset() < endOffset) {
                // and we're on the current line in the scanner range...

                //// scan all unscanned characters.
                int flushIndex = Math.max(scanner.getBeginOffset(), startOffset);

                Token t = scanner.getToken();

                // Characters between the previous token and this one are not part of any token.
                // Each one becomes its own UNSCANNED chunk.
                for (int i = tokenListOffset; i < flushIndex; i++) {
                    if (lr.array[i] == '\t') {
                        Chunk newChunk =
                                new Chunk(t.getScanValue(), lr,
                                i, i, fontRenderContext);

                        if (first == null) {
                            current = newChunk;
                            first = newChunk;
                        } else {
                            current.next = newChunk;
                            current = newChunk;
                        }
                        float newX = e.nextTabStop(x, i + tokenListOffset);
                        current.width = newX - x;
                        x = newX;
                        current.length = 1;
                    }
                    // Line terminators take up no width and are dropped, and so is a tab, which
                    // got its tab-stop chunk above.
                    if (lr.array[i] == '\r'
                            || lr.array[i] == '\n' || lr.array[i] == '\t') {
                        // eat it.
                        continue;
                    }

                    Chunk newChunk =
                            new Chunk(Token.UNSCANNED.getScanValue(), lr,
                            i, i + 1, fontRenderContext);

                    if (first == null) {
                        first = newChunk;
                    }
                    if (current != null) {
                        current.next = newChunk;
                    }
                    current = newChunk;
                    x += newChunk.width;
                    lastWasSpace = true;
                    seenNonWhiteSpace = false;

                }

                // start over from where we flushed.
                tokenListOffset = flushIndex;
                // the end index of the current token.
                for (int i = tokenListOffset; i < endOffset && i < scanner.getEndOffset(); i++) {

                    char ch = lr.array[i];

                    // A break point is each tab or line terminator, and also each space when
                    // wrapping is off. The token text up to the break point becomes one chunk.
                    if (((ch == '\n')
                            || (ch == '\r')
                            || (ch == '\t')
                            || ((ch == ' ')
                            && (wrapMargin == 0)))) {
                        // we're breaking at a white space.
                        if (i != flushIndex) {

                            Chunk newChunk =
                                    new Chunk(t.getScanValue(), lr,
                                    flushIndex, i, fontRenderContext);

                            if (current != null) {
                                current.next = newChunk;
                            }
                            current = newChunk;
                            x += newChunk.width;
                            lastWasSpace = false;
                            seenNonWhiteSpace = true;
                        }

                        float newX = 0;

                        // Wrap only at a break that follows non-whitespace, once some
                        // non-whitespace lies before the previous break point and x has passed the
                        // margin.
                        if (end != null && !lastWasSpace && addedNonWhiteSpace && wrapMargin != 0 && x > wrapMargin) {
                            // time to wrap.
                            // move the first token into the output and chunk.
                            if (first != null) {
                                out.add(first);
                            }
                            // Everything up to and including the previous break chunk (end)
                            // becomes a finished row. The rest follows an indent placeholder. x is
                            // rebased to that row: with an indent of 16, endX 300 and x 420, the
                            // new x is 136.
                            first = new Chunk(firstNonWhiteSpace, end.offset + 1);
                            first.next = end.next;
                            end.next = null;
                            x = x + firstNonWhiteSpace - endX;
                        }

                        if (first == null) {
                            first = current;
                        }

                        if (ch == ' ') {
                            Chunk newChunk =
                                    new Chunk(t.getScanValue(), lr,
                                    i, i + 1, fontRenderContext);

                            if (first == null) {
                                current = newChunk;
                                first = newChunk;
                            } else {
                                current.next = newChunk;
                                current = newChunk;
                            }

                            x += current.width;
                        } else if (ch == '\t') {
                            Chunk newChunk =
                                    new Chunk(t.getScanValue(), lr,
                                    i, i, fontRenderContext);

                            if (first == null) {
                                current = newChunk;
                                first = newChunk;
                            } else {
                                current.next = newChunk;
                                current = newChunk;
                            }
                            newX = e.nextTabStop(x, i + tokenListOffset);
                            current.width = newX - x;
                            x = newX;
                            current.length = 1;
                        }

                        if (first == null) {
                            first = current;
                        }

                        // Record the break point: end is the chunk that closes a row on wrap, and
                        // endX is the x right after it. While the line has no non-whitespace yet,
                        // x is remembered as the indentation for wrapped rows.
                        end = current;
                        endX = x;
                        flushIndex = i + 1;
                        lastWasSpace = true;
                        addedNonWhiteSpace = seenNonWhiteSpace;
                        if (!seenNonWhiteSpace) {
                            firstNonWhiteSpace = x;
                        }

                        // we've eaten the white space.
                    } else if (i == scanner.getEndOffset() - 1) {

                        // eat to the end of the string
                        if (flushIndex != i + 1) {

                            Chunk newChunk =
                                    new Chunk(t.getScanValue(), lr,
                                    flushIndex, i + 1, fontRenderContext);

                            if (current != null) {
                                current.next = newChunk;
                            }
                            current = newChunk;
                            x += newChunk.width;
                            seenNonWhiteSpace = true;
                            lastWasSpace = false;
                        }

                        // we can wrap right up to the end of this token if the
                        // token is filled with non-whitespace characters and ends the line's text
                        // (endOffset - 1 is the line's newline).
                        if (i == endOffset - 2 && wrapMargin != 0 && x > wrapMargin && addedNonWhiteSpace && end != null) {
                            // time to wrap.
                            // move the first token into the output and chunk.
                            if (first != null) {
                                out.add(first);
                            }
                            first = new Chunk(firstNonWhiteSpace, end.offset + 1);
                            first.next = end.next;
                            end.next = null;
                            x = x + firstNonWhiteSpace - endX;
                        }

                        if (first == null) {
                            first = current;
                        }

                        addedNonWhiteSpace = seenNonWhiteSpace;
                    }

                }

                // The next token resumes where this one ended. Any gap before it is filled by the
                // UNSCANNED loop above.
                tokenListOffset = scanner.getEndOffset();
                scanner.getNextToken();
            }

        } catch (IOException iox) {
            iox.printStackTrace();
        }

        // The last, unfinished row.
        if (first != null) {
            out.add(first);
        }

    }

    /**
     * Paints a linked list of chunks and returns the total advance.
     */
    public float paintChunkList(Chunk chunks, Graphics2D gfx, float x, float y,
            boolean glyphVector) {

        gfx.getFontMetrics();


        float advance = 0;

        Chunk first = chunks;

        Font lastFont = null;
        Color lastColor = null;


        // The advance includes the widths of placeholder and tab chunks, so later chunks are
        // positioned correctly.
        while (chunks != null) {

            // skip empty buffers
            if (chunks.inaccessable || chunks.str == null) {
                // do nothing
            } else {
                gfx.setFont(chunks.font);
                gfx.setColor(chunks.foreground);
                if (glyphVector) {
                    gfx.drawGlyphVector(chunks.text, x + advance, y);
                } else {
                    gfx.drawString(chunks.str, x + advance, y);
                }
            }

            float width = chunks.width;
            advance += width;
            chunks = chunks.next;
        }

        return advance;
    }


    public Font getFont() {
        return font;
    }

}
