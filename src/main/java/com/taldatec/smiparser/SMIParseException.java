package com.taldatec.smiparser;

import java.util.List;
import java.util.Vector;

/**
 * An error found while reading or compiling SMI text. The error type tells what went wrong
 * (see the constants), the message carries the details (for type {@link #ZIP_ENTRY_ERROR} the
 * name of the entry). When the error has a place in the text, fileError holds it (line, column,
 * the token found and the tokens expected); objects names the definitions involved. When
 * several errors were collected, the first one is thrown and {@link #getErrorList()} holds all.
 */
public class SMIParseException extends Exception {

  private static final long serialVersionUID = 1000L;

  /** The text does not match the SMI grammar. */
  public static final int SYNTAX_ERROR = 0;
  /** The text contains characters that form no SMI token. */
  public static final int LEXICAL_ERROR = 1;
  /** A name is defined twice in a module. */
  public static final int DUPLICATE_DEFINITION = 2;
  /** A name does not follow the SMI rules for names (case, characters, length). */
  public static final int INVALID_NAME = 3;
  /** A clause that the construct requires is missing. */
  public static final int MISSING_CLAUSE = 4;
  /** A clause is given that the construct or the SMI version does not allow. */
  public static final int ILLEGAL_CLAUSE = 5;
  /** A value (number, range, access, status, object identifier) is not valid here. */
  public static final int INVALID_VALUE = 6;
  /** An object identifier refers to a name that is neither defined nor imported. */
  public static final int UNRESOLVED_REFERENCE = 7;
  /** The text could not be read. */
  public static final int IO_ERROR = 9;
  /** An entry of a ZIP file could not be read (the message is the entry name). */
  public static final int ZIP_ENTRY_ERROR = 10;

  public int errorType;
  /** The location of the error, or null when it has none. */
  public ParseException fileError;
  /** The names of the objects the error concerns, or null. */
  public Vector objects;

  private List errorList;

  public SMIParseException(String message, int errorType) {
    super(message);
    this.errorType = errorType;
  }

  public SMIParseException(String message, int errorType, ParseException fileError) {
    this(message, errorType);
    this.fileError = fileError;
  }

  public SMIParseException(String message, int errorType, ParseException fileError,
                           Vector objects) {
    this(message, errorType, fileError);
    this.objects = objects;
  }

  /**
   * Returns all errors found (SMIParseException elements, this one first) when more than one
   * error was collected, otherwise null.
   */
  public List getErrorList() {
    return errorList;
  }

  public void setErrorList(List errorList) {
    this.errorList = errorList;
  }

  /**
   * Tells whether the error has a line and column in the text.
   */
  public boolean hasLocationInfo() {
    // A location whose line is not positive counts as none.
    return (fileError != null) && (fileError.getLine() > 0);
  }

  /**
   * Drops the references to the token chain of the parsed text that the locations keep, so that
   * a kept error does not hold the whole text in memory. The locations stay valid.
   */
  public void freeUnusedTokens() {
    freeTokens(fileError);
    if (errorList != null) {
      for (Object o : errorList) {
        // This error's own location was freed above, and the list holds this error first.
        if (o != this) {
          // Every element is cast, so a list holding anything but SMIParseException throws
          // ClassCastException.
          freeTokens(((SMIParseException) o).fileError);
        }
      }
    }
  }

  private static void freeTokens(ParseException pe) {
    if ((pe != null) && (pe.currentToken != null)) {
      // In a JavaCC ParseException the offending token is currentToken.next, so only that token is
      // kept.
      Token t = pe.currentToken.next;
      // A fresh empty token replaces currentToken, so currentToken.next still gives the offending
      // token while nothing refers back into the parsed token chain.
      Token last = new Token();
      // When there is no offending token, last.next stays null.
      if (t != null) {
        Token copy = new Token(t.kind, t.image);
        copy.beginLine = t.beginLine;
        copy.beginColumn = t.beginColumn;
        copy.endLine = t.endLine;
        copy.endColumn = t.endColumn;
        // The copy keeps kind, image and positions but gets no next or special tokens, which cuts
        // it loose from the chain.
        copy.endPos = t.endPos;
        last.next = copy;
      }
      pe.currentToken = last;
    }
  }
}
