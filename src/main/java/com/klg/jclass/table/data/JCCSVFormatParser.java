package com.klg.jclass.table.data;

import com.klg.jclass.util.JCCSVParser;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * Parses CSV data into a JCVectorDataSource.
 */
public class JCCSVFormatParser implements JCFileFormatParser {
    protected StreamTokenizer tokenizer;

    /**
     * Commas count as whitespace, single quotes delimit strings, '#' starts a comment and line
     * ends are returned as tokens.
     */
    protected void initTokenizer(Reader r) {
        tokenizer = new StreamTokenizer(r);
        tokenizer.commentChar('#');
        tokenizer.quoteChar('\'');
        tokenizer.slashSlashComments(false);
        tokenizer.slashStarComments(false);
        tokenizer.eolIsSignificant(true);
        tokenizer.lowerCaseMode(false);
		tokenizer.parseNumbers();
        tokenizer.whitespaceChars(',', ',');
    }

    /**
     * To parse and extract values from CSV file
     * @param r reader to the CSV data
     * @param dataSource to store extract-out datas
     * @exception java.io.IOException
     */
    public void readAndParse(Reader r, JCVectorDataSource dataSource) throws IOException {
        initTokenizer(r);
        JCCSVParser p = new JCCSVParser();
        Vector dataVector = new Vector();
        // The column count comes from the parser's return value. The row count is the number of
        // entries it adds to dataVector.
        int cols = p.readAndParse(r, dataVector);
        dataSource.setCells(dataVector);
        dataSource.setNumRows(dataVector.size());
        dataSource.setNumColumns(cols);
        tokenizer = null;
    }

}
