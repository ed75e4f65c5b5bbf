package com.klg.jclass.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.List;
import java.util.Vector;

/**
 * Parses comma delimited data read from a Reader into rows of values.
 * Rows are delimited by newlines and values by commas (,). A single quote 
 * must surround anything that has commas. Comments are preceded by a '#'. 
 * The double slash style comments are not supported. Numbers are parsed
 * as numbers.
 */
public class JCCSVParser {
    
  protected StreamTokenizer tokenizer;

  protected void initTokenizer(Reader reader) {
    tokenizer = new StreamTokenizer(reader);
    // '#' starts a comment that runs to the end of the line. Single quotes delimit strings that
    // may contain commas.
    tokenizer.commentChar('#');
    tokenizer.quoteChar('\'');
    tokenizer.slashSlashComments(false);
    tokenizer.slashStarComments(false);
    tokenizer.eolIsSignificant(true);
    tokenizer.lowerCaseMode(false);
    tokenizer.parseNumbers();
    // Commas are treated as whitespace, so consecutive commas produce no empty value and empty
    // fields are lost.
    tokenizer.whitespaceChars(',', ',');
  }
  
  /**
   * Reads the Reader and parses its contents. The rows parameter is filled with new Vector elements, one for each 
   * row found, the elements of each row Vector
   * are either String objects or number objects.
   * @param reader The reader that consist of the data.
   * @param rows A Vector that will get filled with more Vectors, which themselves will hold the row data.
   * @return the largest number of items found in a row.
   */
  public int readAndParse(Reader reader, Vector<List<Object>> rows) throws IOException {
        
    // A null rows vector returns 0 without reading anything.
    if (rows == null) {return 0;};
    
    initTokenizer(reader);
    
    Vector<Object> aRowList = new Vector<Object>();
    Object token;
    int maxItems = 0;
    
    //
    // Loop through all tokens and accumulate them in the row list. If we get a token of
    // 10 (newline) then we have to drop the row list thru to the rows Vector.
    //
    try {
      while((token = JCFormatParserUtil.getNextToken(tokenizer)) != null) {
        // End of line is reported by the token helper as the string "10". A quoted value whose
        // text is "10" would also be taken as a row break.
        if( token.equals("10")) {
          maxItems = Math.max(maxItems, aRowList.size());
          // Blank lines add empty rows, since the row is added even when it has no items.
          rows.addElement(aRowList);
          aRowList = new Vector<Object>();
        }
        else {
          aRowList.addElement(token);
        }
      }
    }
    catch (IOException ioe) {
      // Rows read before the error are kept. The partial last row is still added below.
      ;   // a read error ends the parsing
    }

    //
    // If there is still data left in the aRowList then put it in the rows Vector and do any last calculations.
    //
    if (aRowList.size() > 0) {
      rows.addElement(aRowList);
      maxItems = Math.max(maxItems, aRowList.size());
    }
    
    tokenizer = null; // Clean up.
    
    return maxItems;
  }
}
