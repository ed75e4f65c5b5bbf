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

/**
 * A plain document for SMI text that tracks modifications and provides
 * a scanner for syntax highlighting purposes.
 *
 */
public class SmiDocument extends PlainDocument {

    public SmiDocument() {
        super(new GapContent(65535));
    }

    /**
     * Create a scanner for this document.
     */
    public Scanner createScanner() {
	// Returns null if the scanner cannot be set up.
	Scanner s;
	try {
	    s = new Scanner();
	} catch (IOException e) {
	    s = null;
        }
	return s;
    }

    
    /**
     * Lines are the children of the default root element, numbered from zero.
     */
    public int getLineOfOffset(int offset) {
        return super.getDefaultRootElement().getElementIndex(offset);
    }

    public int getLineLength(int line) {
        Element l = super.getDefaultRootElement().getElement(line);
        // The end offset is exclusive and includes the line's newline, so "ab\n" has length 3.
        return l.getEndOffset() - l.getStartOffset();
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

    @Override
    protected void insertUpdate(AbstractDocument.DefaultDocumentEvent chng, AttributeSet attr) {
        super.insertUpdate(chng, attr);
        // getEndPosition is one past the length, so only inserts with text after them set the
        // flag. In a 10-character document after inserting 3 characters at 7, the check is 11 < 11
        // and the flag stays clear; the same insert at 5 gives 9 < 11.
        if (chng.getOffset()+chng.getLength()+1 < chng.getDocument().getEndPosition().getOffset())
            updated = true;
    }

    @Override
    protected void removeUpdate(AbstractDocument.DefaultDocumentEvent chng) {
        super.removeUpdate(chng);
        // Every removal sets the flag.
        updated = true;
    }

    /**
     * Set when the document was modified other than by appending text.
     */
    private boolean updated;
    
    /**
     * Setter for property updated.
     * @param updated New value of property updated.
     */
    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
    
    /**
     * Getter for property updated.
     * @return Value of property updated.
     */
    public boolean isUpdated() {
        return this.updated;
    }
    
    /**
     * Scans lexical tokens from the document.
     */
    public class Scanner {

	/**
	 * Reinitialize with a new range.
	 */
	public void setRange(int p0, int p1) throws IOException {
            charStream = new SimpleCharStream(new DocumentInputStream(p0, p1), 0, 0, 4096, p0);
            tokenManager.ReInit(charStream);
            // Clearing both tokens makes the next offset query pull a fresh token from the new
            // range.
            currentToken = null;
            specialToken = null;
	    this.p0 = p0;
	    Integer i0 = new Integer(p0);
	    // Drops recorded starts at or after p0, since tailSet includes p0. This scan records them
	    // again as it reaches them, so starts recorded before an edit do not outlive it.
	    scanStarts.tailSet(i0).clear();
	}

	/**
	 * Return offset in the underlying model where the current
	 * token ends.
	 */
	public final int getEndOffset() {
            // Integer.MAX_VALUE means no token could be read, and callers clip it to their range.
            if (currentToken == null) {
                getNextToken();
                if (currentToken == null)
                    return Integer.MAX_VALUE;
            }
	    // While special tokens are pending, offsets refer to the special token rather than the
	    // real token after it.
	    if (specialToken != null) {
                return specialToken.endPos;
            } else {
		return currentToken.endPos;
	    }
	}

        public int getTokenLength() {
            return getEndOffset() - getBeginOffset();
        }
	/**
	 * Return offset in the underlying model where the current
	 * token begins.
	 */
	public final int getBeginOffset() {
            if (currentToken == null) {
                getNextToken();
                if (currentToken == null)
                    return Integer.MAX_VALUE;
            }
	    if (specialToken != null) {
		return specialToken.endPos - specialToken.image.length();
	    } else {
		return currentToken.endPos - currentToken.image.length();
	    }
	}

	/**
	 * Return the current token.
	 */
	public final Token getToken() {
            if (currentToken == null)
                return getNextToken();
            Token t;
            if (specialToken != null) {
                t = tokensByKind[specialToken.kind];
            } else {
                t = tokensByKind[currentToken.kind];
            }
            // Kinds without a matching Token are shown as COMMENT.
            if (t == null)
                return Token.COMMENT;
            else
                return t;
	}

	/**
	 * Callback from the scanner to record the starting location of
	 * a token.
	 */
	private void recordStart(int pos) {
	    Integer p = new Integer(pos);
	    scanStarts.add(p);
	}

	/**
	 * Return the recorded scanner start for the given document position.
	 * This defines the absolute minimum range in the buffer that is 
	 * needed to scan from the provided offset.
	 * 
	 * @return defaults to zero if nothing recorded.
	 */
	public int getScannerStart(int p) {
	    // Example: with starts {0, 12, 40}, position 30 restarts at 12, and getScannerEnd(30) is
	    // min(length, 40 + 65535).
	    Integer floor = scanStarts.floor(p);
	    if (floor == null)
	        return 0;
	    else
	        return floor;
	}

	/**
	 * Return the end of the scan range for the given document position.
	 * The range extends 65535 characters beyond the next recorded token
	 * start, limited by the document length.
	 * 
	 * @return defaults to 65535 characters beyond the given position
	 * if nothing recorded.
	 */
	public int getScannerEnd(int p) {
	    Integer ceiling = scanStarts.ceiling(p);
	    if (ceiling == null)
	        return Math.min(getLength(), p + 65535);
	    else
	        return Math.min(getLength(), ceiling+65535);
	}

	/**
	 * Return the next token in the buffer.
	 */
    	public final Token getNextToken() {
            Token t = null;
            if (specialToken != null) {
                t = tokensByKind[specialToken.kind];
                specialToken = specialToken.next;
                return t;
            } else {
                try {
                    currentToken = tokenManager.getNextToken();
                    specialToken = currentToken.specialToken;
                    if (specialToken != null) {
		        // currentToken.specialToken is the last special token before it. Walking back to
		        // the first lets later calls step forward through next until the chain ends and
		        // the real token becomes current.
		        while (specialToken.specialToken != null) {
		            specialToken = specialToken.specialToken;
		        }
                        t = tokensByKind[specialToken.kind];
                    } else {
                        t = tokensByKind[currentToken.kind];
                    }
		    // Only real token starts are recorded, so a rescan always begins where a real token
		    // begins.
		    recordStart(currentToken.endPos - currentToken.image.length());
                } catch (TokenMgrError error) {
                    // After a lexical error the current token is dropped, and getEndOffset then
                    // tries to read again.
                    currentToken = null;
                    return Token.ERROR;
                }
            }
            if (t == null)
                return Token.COMMENT;
            else
                return t;
	}

	Scanner() throws IOException {
            initTokensByKind();
            // The first stream covers the whole document until setRange replaces it.
            charStream = new SimpleCharStream(new DocumentInputStream(0, getLength()));
            tokenManager = new SMIParserTokenManager(charStream);
	}

        private void initTokensByKind() {
            // Indexed by token kind. The first Token in Token.all with that scan value wins, and
            // unmatched kinds stay null.
            tokensByKind = new Token[SMIParserConstants.tokenImage.length];
            for (int i=0; i < tokensByKind.length; i++) {
                for (int j=0; j < Token.all.length; j++) {
                    if (Token.all[j].getScanValue() == i) {
                        tokensByKind[i] = Token.all[j];
                        break;
                    }
                }
            }
            
        }
        
	private SMIParserTokenManager tokenManager;
	private SimpleCharStream charStream;
        private Token[] tokensByKind;
        private com.taldatec.smiparser.Token currentToken;
        private com.taldatec.smiparser.Token specialToken;
	private TreeSet<Integer> scanStarts = new TreeSet<Integer>();
	int p0;
    }


    //
    // This class bridges between the document and the parser input stream
    //
    class DocumentInputStream extends InputStream {

	/**
	 * Construct an input stream for the given range
	 * of the document.
	 */
	public DocumentInputStream(int p0, int p1) {
	    this.p0 = p0;
	    // The end is clipped to the document length, and an empty range makes the first read
	    // return -1.
	    this.p1 = Math.min(getLength(), p1);
	    pos = p0;
	    try {
		loadSegment();
	    } catch (IOException ioe) {
		// A bad starting range surfaces as an Error from the constructor.
		throw new Error("unexpected: " + ioe);
	    }
	}

	/**
	 * Read the next character.
	 */
	@Override
	public int read() throws IOException {
	    // Loads the next chunk of at most 4096 characters once the current one is used up, until
	    // pos reaches p1.
	    if (index >= segment.offset + segment.count) {
		if (pos >= p1) {
		    return -1;
		}
		loadSegment();
	    }
	    return segment.array[index++];
	}

	void loadSegment() throws IOException {
	    try {
		int n = Math.min(1024 * 4, p1 - pos);
		getText(pos, n, segment);
		pos += n;
		index = segment.offset;
	    } catch (BadLocationException e) {
		throw new IOException("Bad location");
	    }
	}

	Segment segment = new Segment();
	int p0;
	int p1;
	int pos;
	int index;
    }
}
