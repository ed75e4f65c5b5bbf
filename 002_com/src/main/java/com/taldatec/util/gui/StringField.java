package com.taldatec.util.gui;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * The <code>StringField</code> class adds a String input field that only
 * accepts certain input characters.
 */
public class StringField extends JTextField {
  private Toolkit toolkit = Toolkit.getDefaultToolkit();
  private boolean upperCase = false;

  private String pattern = "";
  private boolean allowPattern = false;
  private boolean firstLowerCase = false;
  private boolean firstUpperCase = false;
  public StringField() {
  }

  /**
   * Creates a new StringField with the specified pattern and specified
   * columns and case.
   * @param pattern a String with al characters that are allowed.
   * @param patternAllowed if <CODE>true</CODE>, then a string with all
   * characters specified in the pattern are allowed. Otherwise, there
   * is a string allowed without the characters specified in the pattern.
   * @param columns the number of columns the textfield will be able to show.
   * @param upperCase converts the text entered in the field to upper
   * case if <code>upperCase</code> is <code>true</code>.
   */
  public StringField(String pattern, boolean patternAllowed,
                     int columns,
                     boolean upperCase) {
     super(columns);
     setPattern(pattern);
     setAllowPattern(patternAllowed);
     this.upperCase = upperCase;
  }
  /**
   * Creates and return the default model to be used in this textfield. Overwriten
   * to return a <code>PlainDocument</code> using <code>TextDocument</code> as its
   * document.
   */
  @Override
  protected Document createDefaultModel() {
     return new TextDocument();
  }
  /**
   * Sets the uppercase property.
   * @param newUpperCase indicates if the value entered will be converted to uppercase.
   */
  public void setUpperCase(boolean newUpperCase)   {
     this.upperCase = newUpperCase;
  }
  /**
   * Gets tha uppercase property.
   * @return true, it the uppercase property has been set.
   */
  public boolean isUpperCase()   {
    return upperCase;
  }
  /**
   * Sets the pattern used for character detection.
   * @param newPattern a string with characters that should be allowed/disallowed.
   */
  public void setPattern(String newPattern)   {
    this.pattern = newPattern;
  }
  /**
   * Gets the pattern used for character detection.
   */
  public String getPattern()   {
    return pattern;
  }
  /**
   * Sets the allowed pattern property. If true, the StringField will only
   * accept the characters specified in the pattern. If false, it will only
   * accept all characters WITHOUT the characters given in the pattern.
   * @param newAllowPattern
   */
  public void setAllowPattern(boolean newAllowPattern)   {
    this.allowPattern = newAllowPattern;
  }
  /**
   * Gets the allowed pattern property.
   */
  public boolean isAllowPattern()   {
    return allowPattern;
  }
  /**
   * Sets the first character to lowerCase.
   * @param newFirstLowerCase boolean
   */
  public void setFirstLowerCase(boolean newFirstLowerCase)   {
    this.firstLowerCase = newFirstLowerCase;
  }
  /**
   * Returns <CODE>true</CODE> if the first chracter must be in lower case.
   * @return boolean <CODE>true</CODE> if the first chracter must be in lower case.
   */
  public boolean isFirstLowerCase()  {
    return firstLowerCase;
  }
  /**
   * Gets a string that is built from the components Document model. Overwrites the
   * original method to first lowercase the first character if requested by
   * firstLowerCase.
   */
  @Override
  public String getText() {
    String s = super.getText();
    if (firstLowerCase && (s.length()>0)){
      s = Character.toLowerCase(s.charAt(0))+s.substring(1);
    }
    return s;
  }
  /**
   * Sets the first character to upperCase.
   * @param newFirstUpperCase boolean
   */
  public void setFirstUpperCase(boolean newFirstUpperCase) {
    this.firstUpperCase = newFirstUpperCase;
  }
  /**
   * Returns <CODE>true</CODE> if the first chracter must be in upper case.
   * @return boolean <CODE>true</CODE> if the first chracter must be in upper case.
   */
  public boolean isFirstUpperCase() {
    return firstUpperCase;
  }
  /**
   * TextDocument only accepts characters specified as allowed by the creating
   * StringField. The creating StringField specifies characters that are
   * either allowed or disallowed.
   */
  protected class TextDocument extends PlainDocument {
     /**
     * Inserts a String to the Document.
     * @param offs the offset in the Document.
     * @param str the String to be inserted in the Document.
     * @param a attributes connected to <CODE>str</CODE>.
     * @exception BadLocationException if an illegal offset was specified.
     */
     @Override
     public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
       char[] source = str.toCharArray();
       char[] result = new char[source.length];
       int j = 0;
       for (int i = 0; i < result.length; i++) {
         char c = isUpperCase() ? Character.toUpperCase(source[i]) : source[i];
         // The first-character rules apply only to the first accepted character of an insert at
         // offset 0; a non-letter there is dropped with a beep.
         if (firstLowerCase && (j==0) && (offs==0)) {
           if (Character.isLetter(c)) {
             c = Character.toLowerCase(c);
           }
           else {
             toolkit.beep();
             continue;
           }
         }
         else if (firstUpperCase && (j==0) && (offs==0)) {
          if (Character.isLetter(c)) {
            c = Character.toUpperCase(c);
          }
          else {
            toolkit.beep();
            continue;
          }
         }
           // Case conversion happens before the pattern test, so an allowed pattern must hold the
           // converted characters.
           if (((isAllowPattern() && (pattern.indexOf(c) >= 0))) ||
               ((!isAllowPattern() && (pattern.indexOf(c) < 0)))){
           result[j++] = c;
         } else {
           // invalid character
           toolkit.beep();
         }
       }
       // Only the accepted characters are inserted; if all are rejected an empty string is
       // inserted.
       super.insertString(offs, new String(result, 0, j), a);
     }
   }
}
