package com.klg.jclass.table.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StreamTokenizer;

/**
 * JCVectorDataSource that reads its data from an InputStream
 * in one of the supported formats.
 * Possible file formats passed in STANDARDFORMAT, CSVFORMAT, CUSTOMFORMAT.
 * Possible custom format passed is JCFileFormatParser
 */

public class JCInputStreamDataSource extends JCVectorDataSource implements Serializable {
    // -1 detects the format automatically
    protected int dataFormat = -1;
    /**
     * Consulted only when dataFormat is 3.
     */
    protected JCFileFormatParser customParser = null;

    /**
     * Constructor to create a new JCInputStreamDataSource
     * given InputStream and automatically detecting file format
     * @param input the inputStream containing data to parse
     * @exception IOException on IOErrors.
     */
    public JCInputStreamDataSource(InputStream input) throws IOException {
        // dataFormat is still -1 here, so the format is detected from the data.
        readFromStream(input);
    }

    /*
    * Constructor to create a new JCInputStreamDataSource node
    * given Inputstream and file format, i.e. STANDARDFORMAT and CSVFORMAT
    * to use for parsing the data.
    * @param input the InputStream to parse
    * @param fpf the file format as follow : CSVFORMAT or STANDARDFORMAT
    * @exception IOException.
    */

    public JCInputStreamDataSource(InputStream input, int fpf) throws IOException {
        this.dataFormat = fpf;
        readFromStream(input);
    }

    /*
    * Constructor to create a new JCInputStreamDataSource node
    * given InputStream and a JCFileFormatParser developed by the user
    * to use for parsing the data.
    * @param input the InputStream to parse
    * @param customParser the end-user's JCFileFormatParser
    * implementation.
    * @exception IOException
    */
    public JCInputStreamDataSource(InputStream input, JCFileFormatParser customParser) throws IOException {
        this.dataFormat = 3;
        this.customParser = customParser;
        readFromStream(input);
    }

    /*
    * Constructor to create a new JCInputStreamDataSource node
    * from an user-implemented JCFileFormatParser
    * @param customparser parser for the data
    */
    public JCInputStreamDataSource(JCFileFormatParser customparser) {
        // Reads nothing. The data is filled only by a later read.
        this.dataFormat = 3;
        this.customParser = customparser;
    }

    public int getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(int fdf) {
        this.dataFormat = fdf;
    }

    public JCFileFormatParser getCustomParser() {
        return customParser;
    }

    public void setCustomParser(JCFileFormatParser parser) {
        this.customParser = parser;
    }

    protected JCInputStreamDataSource() {
    }

    /**
     *  Populates cells and table labels from specified InputStream.
     *  @param input InputStream containing cell and label data.
     *  @exception IOException thrown by reading the InputStream.
     */
    protected void readFromStream(InputStream input)
            throws IOException {
        // The BufferedReader supplies the mark/reset support that format detection relies on.
        // InputStreamReader decodes with the platform default charset.
        read(new BufferedReader(new InputStreamReader(input)));
    }
    /*
     * Reads and parses specified Reader according to dataFormat.
     * The readAndParse() method of each FileFormatParser do the parsing
     * and filling the data in the JCVectorDataSource
     * @param r Reader to the specified Input
     * @exception java.io.IOException
     */
    protected void read(Reader r) throws IOException {
        JCFileFormatParser parser = null;
        if (dataFormat == -1) {
            try {
                // Detection may consume at most 1024 characters. If it reads further, reset fails
                // and the standard format is used.
                r.mark(1024);
                dataFormat = detectFileFormat(r);
                r.reset();
            } catch (IOException ee) {
                System.out.println("mark/reset not supported");
                // Falls back to the standard format when the reader cannot be rewound.
                dataFormat = 0;
            }
        }
        // 0 is standard, 1 is CSV and 3 is custom. Any other value leaves parser null, so no data
        // is read.
        switch (dataFormat) {
            case 0: parser = new JCStandardFormatParser(); break;             
            case 1: parser = new JCCSVFormatParser(); break;
            case 3: parser = customParser; break;
            default: break;
        }
        if (parser != null) parser.readAndParse(r, this);
    }

    /*
     * This method uses a StreamTokenizer to detect the format:
     * data starting with the word "table" is the standard format, anything else CSV.
     */
    public static int detectFileFormat(Reader r) {
        // CSV is also the result for empty input and for read errors.
        int result = 1; //by default csv
        StreamTokenizer tokenizer = new StreamTokenizer(r);
        try {
            // Only the first token is examined. Letters and characters 160 to 255 form words,
            // while digits stay ordinary. Data that starts with a number therefore gives a
            // non-word token and is read as CSV.
            tokenizer.resetSyntax();
            tokenizer.wordChars('a', 'z');
            tokenizer.wordChars('A', 'Z');
            tokenizer.wordChars(128 + 32, 255);
            tokenizer.whitespaceChars(0, ' ');
            tokenizer.commentChar('/');
            tokenizer.quoteChar('"');
            tokenizer.commentChar('#');
            tokenizer.quoteChar('\'');
            tokenizer.slashSlashComments(false);
            tokenizer.slashStarComments(false);
            tokenizer.eolIsSignificant(false);
            tokenizer.lowerCaseMode(false);
            // Leading '+' signs are skipped like whitespace.
            tokenizer.whitespaceChars('+', '+');

            int next = tokenizer.nextToken();
            // Matches case-insensitively, so "TABLE" also selects the standard format.
            if (next == StreamTokenizer.TT_WORD && tokenizer.sval != null &&
                    tokenizer.sval.equalsIgnoreCase("table"))
                result = 0;
        } catch (IOException e) {
            ;
        }
        return result;
    }
}
