package com.klg.jclass.table.data;

import com.klg.jclass.util.JCFormatParserUtil;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * This parser is used to parse data in the TABLE text format.
 */
//--------------------------------------------------------------------------
// NOTES:
// Currently this only works for TABLE format data with ASCII delimeters
//--------------------------------------------------------------------------
public class JCStandardFormatParser implements JCFileFormatParser
{ 
    
    /**
     * Tokenizer that is to be used <BR> [Null ]
     */
    protected StreamTokenizer tokenizer;
    
    // ERROR CODES
    /** Error code: expected the TABLE data type */
    public static final int		PARSE_ERR_DATA_STYLE	= 1;
    /** Error code: expected a numeric value */
    public static final int		PARSE_ERR_VALUE		= 2;
    /** Error code: expected a column label */
    public static final int		PARSE_ERR_COLUMN_LABEL	= 3;
    /** Error code: expected a row label */
    public static final int		PARSE_ERR_ROW_LABEL	= 4;
    
    //--------------------------------------------------------------------
    // PRIVATE/PROTECTED MEMBER VARIABLES
    //--------------------------------------------------------------------
    /** Set to true to get debug statements in read method. <BR> [False ]*/
    protected boolean		isDebug		= false;
    /** Current DataSource has labels.<BR>   [Default is False ]*/
    protected boolean		isLabels	= false;
    
    
    /**
     * Create StreamTokenizer from Reader
     */
    protected void initTokenizer(Reader r)
    {
        tokenizer = new StreamTokenizer(r);
        // Everything from '#' to the end of the line is ignored, so data files may carry comment
        // lines.
        tokenizer.commentChar('#');
        // Single quotes delimit labels or values that contain spaces or delimiters, and the quotes
        // themselves are stripped from sval.
        tokenizer.quoteChar('\'');
        tokenizer.slashSlashComments(false);
        tokenizer.slashStarComments(false);
        // Line ends are ordinary whitespace, so rows and columns may be split across lines freely;
        // only the token count matters.
        tokenizer.eolIsSignificant(false);
        tokenizer.lowerCaseMode(false);
        // Numbers are parsed without exponent support, so "5e-17" arrives as the number 5 followed
        // by the word "e-17"; getNextDouble rejoins the two.
        tokenizer.parseNumbers();
        // Treating '+' as whitespace lets values such as "+5" or "1e+3" tokenize as plain numbers,
        // since StreamTokenizer would otherwise return '+' as an ordinary character token.
        tokenizer.whitespaceChars('+','+');
    }
    
    
    /** 
     * Parses the actual data which it assumes is in the TABLE format.  
     *
     * First it checks to see if the data is in the TABLE format, if it isn't 
     * it throws and IO exception.  If the debug mode is turned on it prints
     * out some messages about the type and where the labels are.  
     * 
     */
    public void readAndParse(Reader r, JCVectorDataSource ds) throws IOException 
    {
        int tokenType = 0;
        int numRows = 0;
        int numCols = 0;
        
        initTokenizer(r);
        
        // Check first token for data format
        tokenType = tokenizer.nextToken();
        
        // Check for 'debug' first...
        if (tokenType == StreamTokenizer.TT_WORD &&
            tokenizer.sval.equalsIgnoreCase("debug"))
        {
            // Once set, isDebug stays true on this instance for later calls, since nothing clears
            // it.
            isDebug = true;
            tokenType = tokenizer.nextToken();
        }
        
        // Make sure it was found
        if (tokenType == StreamTokenizer.TT_WORD &&
            tokenizer.sval.equalsIgnoreCase("table"))
        {
            // Get rows & columns next
            numRows = (int) getNextDouble(tokenizer);
            // Both counts are truncated toward zero, so "3.9" gives 3; a missing or non-numeric
            // count throws IOException before any data is added.
            numCols = (int) getNextDouble(tokenizer);
            
            tokenType = tokenizer.nextToken();
            if (tokenType == StreamTokenizer.TT_WORD &&
                tokenizer.sval.equalsIgnoreCase("nolabel"))
                isLabels = false;
            else
            {
                isLabels = true;
                // Anything other than "nolabel" is the first column label or value, so it is
                // returned to the stream for readArrayData to read.
                tokenizer.pushBack();
            }
            
            if (isDebug)
                System.out.println("Reading in TABLE format with " + numRows + " rows and " + numCols + " columns with " + (isLabels ? "labels" : "no labels")); 
            
            // Read in the labels and values
            readArrayData(numRows, numCols, ds);
            // The tokenizer is dropped once the data is read; it is rebuilt by initTokenizer on
            // the next call.
            tokenizer = null;
        }
        else
        {
            // The error is printed against the offending token before the exception is thrown.
            displayErrorMessage(tokenizer , JCStandardFormatParser.PARSE_ERR_DATA_STYLE);
            throw new IOException("Data must start with TABLE"); 
        }
    }
    
    
    /**
     * Reads the column and row labels, if used, and then the cell values.  
     * 
     */
    private void readArrayData(int numRows, int numCols, JCVectorDataSource ds) throws IOException
    {
        Vector row = null;
        Object label = null;
        
        // Get the column label information (if used)
        if (isLabels)
        {
            // Column labels come first, exactly numCols of them, before any row label or value.
            for (int x=0 ; x < numCols ; x++)
            {
                label = JCFormatParserUtil.getNextToken(tokenizer);
                ds.getColumnLabels().addElement(label);
                if (isDebug)    System.out.println("Column Label " + x + " is " + label);
            }
        }
        
        // For each row of data we have
        for (int i=0 ; i < numRows ; i++)
        {
            // Get the row label information (if used)
            if (isLabels) 
            { 
                // Each row starts with its own label, followed by numCols values.
                label = JCFormatParserUtil.getNextToken(tokenizer);
                ds.getRowLabels().addElement(label);
                if (isDebug)    System.out.println("Row Label " + i + " is " + label);
            }
            // Create/or reset row Vector
            row = new Vector();
            
            // For each row get the column of data
            for (int j=0 ; j < numCols ; j++)
            {
                // Get the next value
                label = JCFormatParserUtil.getNextToken(tokenizer);
                row.addElement(label);
                if (isDebug)    System.out.println("Value at row " + i + " col " + j + " is " + label);
            }
            
            // Put Vector into Vector of rows
            ds.getCells().addElement(row);
        }
        
        // The declared counts are set even if the source already held rows, since cells and labels
        // are appended, not replaced.
        ds.setNumRows(numRows);
        ds.setNumColumns(numCols);
    }
    
    
    /** 
     * Returns next double from StreamTokenizer. <BR>
     * This also checks for a subsequent e or E and data to provide
     * the capability to parse strange values.
     *
     * <P>Example:     5e-17 <BR>
     *
     *      Translates to: 5.0E-17
     *
     * Usage: double d = getNextDouble(tokenizer);
     * 
     * @param tokenizer StreamTokenizer to get next double from.
     *
     * @return The next double in the tokenizer.
     */
    protected static double getNextDouble(StreamTokenizer tokenizer) throws IOException
    {
        tokenizer.nextToken();
        
        if (tokenizer.ttype != StreamTokenizer.TT_NUMBER)
        {
            displayErrorMessage(tokenizer , JCStandardFormatParser.PARSE_ERR_VALUE);
            throw new IOException("Error in data file format - " + tokenizer); 
        }
        
        double t = tokenizer.nval;
        // The token after the number is looked at to catch a split exponent; if it is not one it
        // is pushed back unread.
        tokenizer.nextToken();
        
        // There may be an E or e followed by number=exponent
        if (tokenizer.ttype == StreamTokenizer.TT_WORD && 
            tokenizer.sval != null &&
            ((tokenizer.sval.charAt(0) == 'e') || (tokenizer.sval.charAt(0) == 'E')))
        {
            // An E, so get the number
            if (tokenizer.sval.length() == 1)
            {
                // Handles "5e -17" style input where the exponent is a separate number token; if
                // no number follows, the "e" is consumed and t is left as is.
                tokenizer.nextToken();
                if (tokenizer.ttype == StreamTokenizer.TT_NUMBER)
                    t = t * Math.pow(10, tokenizer.nval);
            }
            else
            {
                try
                {
                    t = t * Math.pow(10, Integer.valueOf(tokenizer.sval.substring(1)).intValue());
                }
                catch (NumberFormatException nfe)
                {
                    // Not an exponent, such as a word that merely starts with e; leave it for the caller.
                    tokenizer.pushBack();
                }
            }
        }
        else
        {
            // Restores the lookahead token so the caller sees it next.
            tokenizer.pushBack();
        }
        return t;
    }
    
    
    /**
     * Displays an error message for the current token of a StreamTokenizer.<BR>
     * 
     * Here are the error constants:<br>
     * <OL> 
     * <LI> PARSE_ERR_DATA_STYLE <LI> PARSE_ERR_VALUE
     * <LI> PARSE_ERR_COLUMN_LABEL <LI> PARSE_ERR_ROW_LABEL
     * </OL>
     * @param tokenizer StreamTokenizer to pull the error information from.
     * @param errorType One of the error constants defined above.
     */
    protected static void displayErrorMessage(StreamTokenizer tokenizer, int errorType)
    {
        // Only the four known codes produce a message; any other code prints nothing.
        String s = new String("");
        switch(errorType)
        {
            case PARSE_ERR_DATA_STYLE:
                s += "Expect data type TABLE and not ";
                break;
                
            case PARSE_ERR_VALUE:
                s += "Expect data value and not ";
                break;
                
            case PARSE_ERR_COLUMN_LABEL:
                s += "Expect a column label and not ";
                break;
                
            case PARSE_ERR_ROW_LABEL:
                s += "Expect a row label and not ";
                break;
                
            default:
                return;
        }
        JCFormatParserUtil.displayErrorMessage(tokenizer, s);
    }
    
}
