/*
 * A plain-text Swing document for SMI source with line lookups, an edit flag and a scanner that
 * runs the SMI parser's token manager over the document text. The scanner reads characters through
 * DocumentInputStream in chunks, maps each parser token kind to an editor Token, and records each
 * regular token's start offset so a rescan can restart at a known boundary instead of offset zero.
 * insertUpdate and removeUpdate set the updated flag that SmiView reads and clears while drawing.
 */
package com.taldatec.common.smi.editor;

import com.taldatec.smiparser.SMIParserConstants;
import com.taldatec.smiparser.SMIParserTokenManager;
import com.taldatec.smiparser.SimpleCharStream;
import com.taldatec.smiparser.TokenMgrError;

import java.io.IOException;
import java.io.InputStream;
import java.util.TreeSet;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

public class SmiDocument extends PlainDocument {
    private boolean updated;

    public SmiDocument() {
        // Initial gap buffer capacity of 65535 characters.
        super(new GapContent(65535));
    }

    public Scanner createScanner() {
        Scanner s;
        try {
            s = new Scanner();
        } catch (IOException e) {
            s = null;
        }
        return s;
    }

    /**
     * Lines are the children of the default root element, so an offset maps to a line index
     * through getElementIndex.
     */
    public int getLineOfOffset(int offset) {
        return super.getDefaultRootElement().getElementIndex(offset);
    }

    /**
     * The length includes the line's trailing newline, since element end offsets do.
     */
    public int getLineLength(int line) {
        Element element = super.getDefaultRootElement().getElement(line);
        return element.getEndOffset() - element.getStartOffset();
    }

    public int getLineCount() {
        return super.getDefaultRootElement().getElementCount();
    }

    public int getLineStartOffset(int line) {
        return super.getDefaultRootElement().getElement(line).getStartOffset();
    }

    public int getLineEndOffset(int line) {
        return super.getDefaultRootElement().getElement(line).getEndOffset();
    }

    protected void insertUpdate(AbstractDocument.DefaultDocumentEvent chng, AttributeSet attr) {
        super.insertUpdate(chng, attr);
        // Flags an update only when the insert ends before the last character. Example: after an
        // insert the document has length 10, so its end position is 11; an insert at 9 of length 1
        // gives 9+1+1 = 11, not below 11, so no flag, while an insert at 2 gives 4 and sets it.
        if (chng.getOffset() + chng.getLength() + 1 < chng.getDocument().getEndPosition().getOffset()) {
            updated = true;
        }
    }

    protected void removeUpdate(AbstractDocument.DefaultDocumentEvent chng) {
        super.removeUpdate(chng);
        // Every removal sets the flag.
        updated = true;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }

    /*
     * A lexical token scanner for use by the SmiView. SmiView imliments
     * highlighting the text of a SmiDocument based upon the tokens returned
     * from the scanner.
     */
    public class Scanner {

        private SMIParserTokenManager tokenManager;
        private SimpleCharStream stream;
        /**
         * Parser token kind to editor Token; kinds with no match stay null and are reported as
         * Token.COMMENT.
         */
        private Token[] tokens;
        private com.taldatec.smiparser.Token lastToken;
        /**
         * Walks the special tokens the parser attached before lastToken; while one is pending it
         * is reported instead of lastToken.
         */
        private com.taldatec.smiparser.Token specialToken;
        /**
         * Sorted start offsets of scanned regular tokens, used as restart points by
         * getScannerStart and getScannerEnd.
         */
        private TreeSet<Integer> tokenStarts = new TreeSet<Integer>();
        int rangeStart;

        /**
         * The first stream spans the document as it is now; setRange replaces it before SmiView
         * scans.
         */
        Scanner() throws IOException {
            setupHash();
            stream = new SimpleCharStream(new DocumentInputStream(0, getLength()));
            tokenManager = new SMIParserTokenManager(stream);
        }

        /**
         * For each kind index, keeps the first Token in Token.all with that scan value.
         */
        private void setupHash() {
            tokens = new Token[SMIParserConstants.tokenImage.length];
            for (int i = 0; i < tokens.length; i++) {
                for (int j = 0; j < Token.all.length; j++) {
                    if (Token.all[j].getScanValue() == i) {
                        tokens[i] = Token.all[j];
                        break;
                    }
                }
            }
        }

        // Sets the range that the scanner scans within the document
        public void setRange(int start, int end) throws IOException {
            // Token positions serve as document offsets throughout this class, so the range start
            // is passed to the stream.
            stream = new SimpleCharStream(new DocumentInputStream(start, end), 0, 0, 4096, start);
            tokenManager.ReInit(stream);
            lastToken = null;
            specialToken = null;
            rangeStart = start;

            Integer i0 = Integer.valueOf(start);
            // Starts at or after the new range start are dropped because that text will be
            // rescanned; earlier starts stay as restart points.
            tokenStarts.tailSet(i0).clear();
        }

        /**
         * End of the token being reported, special before regular. If nothing has been read yet
         * one token is read first; Integer.MAX_VALUE means no token could be read.
         */
        public final int getEndOffset() {
            if (lastToken == null) {
                getNextToken();
                if (lastToken == null) {
                    return Integer.MAX_VALUE;
                }
            }
            if (specialToken != null) {
                return specialToken.endPos;
            }
            return lastToken.endPos;
        }

        public int getTokenLength() {
            return getEndOffset() - getBeginOffset();
        }

        public final int getBeginOffset() {
            if (lastToken == null) {
                getNextToken();
                if (lastToken == null) {
                    return Integer.MAX_VALUE;
                }
            }
            if (specialToken != null) {
                return specialToken.endPos - specialToken.image.length();
            }
            return lastToken.endPos - lastToken.image.length();
        }

        /**
         * Reads a token only when none has been read yet; otherwise it reports the current one
         * without advancing.
         */
        public final Token getToken() {
            if (lastToken == null) {
                return getNextToken();
            }
            Token t;
            if (specialToken != null) {
                t = tokens[specialToken.kind];
            } else {
                t = tokens[lastToken.kind];
            }
            if (t == null) {
                return Token.COMMENT;
            } else {
                return t;
            }
        }

        private void putPosition(int pos) {
            Integer p = Integer.valueOf(pos);
            tokenStarts.add(p);
        }

        /**
         * Example: with starts {0, 12, 40} and p = 30 this gives 12; with none at or below p it
         * gives 0.
         */
        public int getScannerStart(int p) {
            Integer floor = tokenStarts.floor(p);
            if (floor == null) {
                return 0;
            } else {
                return floor;
            }
        }

        /**
         * Example: starts {0, 12, 40}, p = 30, length 100000: the ceiling is 40, giving
         * min(100000, 65575) = 65575; with no start at or after p, p + 65535 is used, both capped
         * at the document length.
         */
        public int getScannerEnd(int p) {
            Integer ceiling = tokenStarts.ceiling(p);
            if (ceiling == null) {
                return Math.min(getLength(), p + 65535);
            }
            return Math.min(getLength(), ceiling + 65535);
        }

        /**
         * Pending special tokens are handed out first, from the earliest in the chain forward
         * through next; when the chain ends, lastToken's Token is returned. Only then is the token
         * manager asked for a new regular token, whose start is recorded. A TokenMgrError clears
         * lastToken and yields Token.ERROR.
         */
        public final Token getNextToken() {
            Token t = null;
            if (specialToken != null) {
                specialToken = specialToken.next;
                t = tokens[(specialToken != null ? specialToken : lastToken).kind];
                return t == null ? Token.COMMENT : t;
            }
            try {
                lastToken = tokenManager.getNextToken();

                specialToken = lastToken.specialToken;
                if (specialToken != null) {
                    while (specialToken.specialToken != null) {
                        specialToken = specialToken.specialToken;
                    }
                    t = tokens[specialToken.kind];
                } else {
                    t = tokens[lastToken.kind];
                }
                putPosition(lastToken.endPos - lastToken.image.length());
            } catch (TokenMgrError error) {
                lastToken = null;
                return Token.ERROR;
            }
            if (t == null) {
                return Token.COMMENT;
            } else {
                return t;
            }
        }
    }

    /**
     * An InputStream over document text in [start, end), loaded in chunks of at most 4096
     * characters into one Segment; end is capped at the document length on creation.
     */
    class DocumentInputStream extends InputStream {
        Segment segment;

        int start, end, pos, index;

        public DocumentInputStream(int start, int end) {
            segment = new Segment();
            this.start = start;
            this.end = Math.min(getLength(), end);
            pos = start;
            try {
                loadSegment();
            } catch (IOException ioe) {
                // The constructor declares no IOException, so a bad location here surfaces as an
                // Error.
                throw new Error("unexpected: " + ioe);
            }
        }

        public int read() throws IOException {
            // Once the loaded chunk is used up, the stream returns -1 at the range end and
            // otherwise loads the next chunk.
            if (index >= (segment.offset + segment.count)) {
                if (pos >= end) {
                    return -1;
                }
                loadSegment();
            }
            return segment.array[index++];
        }

        void loadSegment() throws IOException {
            try {
                int n = Math.min(4096, end - pos);
                getText(pos, n, segment);
                pos += n;
                index = segment.offset;
            } catch (BadLocationException e) {
                throw new IOException("Bad location");
            }
        }
    }

}
