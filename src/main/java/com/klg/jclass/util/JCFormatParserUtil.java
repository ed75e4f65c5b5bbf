package com.klg.jclass.util;

import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * Token helpers shared by the text data parsers (JCCSVParser, the table data format parsers).
 */
public class JCFormatParserUtil {

    /**
     * Returns the next token of the tokenizer as a value: a Double for a number, a String for a
     * word or a quoted string, the string "10" for an end of line, the character as a String for
     * any other character, and null at the end of the data.
     */
    public static Object getNextToken(StreamTokenizer tokenizer) throws IOException {
        // Reads and consumes one token, so the tokenizer moves on.
        switch (tokenizer.nextToken()) {
            case StreamTokenizer.TT_EOF:
                return null;
            case StreamTokenizer.TT_NUMBER:
                // Every number becomes a Double, so "3" gives 3.0.
                return Double.valueOf(tokenizer.nval);
            case StreamTokenizer.TT_WORD:
                return tokenizer.sval;
            case StreamTokenizer.TT_EOL:
                // End-of-line tokens only come when the tokenizer has eolIsSignificant(true).
                // TT_EOL is '\n', whose code is 10.
                return String.valueOf(StreamTokenizer.TT_EOL);
            default:
                // quoted strings carry their text, other characters stand for themselves
                return tokenizer.sval != null ? tokenizer.sval : String.valueOf((char) tokenizer.ttype);
        }
    }

    /**
     * Prints the message followed by the current token and its line.
     */
    public static void displayErrorMessage(StreamTokenizer tokenizer, String message) {
        // The tokenizer's toString includes the current token and its line number. The output goes
        // to System.err, not to JCDebug's stream.
        System.err.println(message + tokenizer.toString());
    }
}
