/*
 * Restricts what can be typed or pasted into a text field by installing a custom document whose
 * insertString filters each character. Flags set through the setters are read on every insertion:
 * optional upper-casing, a forced case for the first character, and a pattern acting as an allow
 * list or a deny list. getText can also lower-case the first character on the way out.
 */
package com.taldatec.util.gui;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class StringField extends JTextField {
    private Toolkit toolkit = Toolkit.getDefaultToolkit();
    private boolean upperCase = false;
    /**
     * With the default empty pattern and allowPattern false, nothing is denied, so every character
     * passes the pattern test.
     */
    private String pattern = "";
    private boolean allowPattern = false;
    private boolean firstLowerCase = false;
    private boolean firstUpperCase = false;

    public StringField() {
    }

    public StringField(String allowedChars, boolean allowAllowed, int length,
                       boolean upperCase) {
        super(length);
        setPattern(allowedChars);
        setAllowPattern(allowAllowed);
        this.upperCase = upperCase;
    }

    /**
     * JTextField calls this during construction, so every StringField, including the no-argument
     * one, uses the filtering TextDocument.
     */
    protected Document createDefaultModel() {
        return new TextDocument();
    }

    public void setUpperCase(boolean newUpperCase) {
        upperCase = newUpperCase;
    }

    public boolean isUpperCase() {
        return upperCase;
    }

    public void setPattern(String newPattern) {
        pattern = newPattern;
    }

    public String getPattern() {
        return pattern;
    }

    public void setAllowPattern(boolean newAllowPattern) {
        allowPattern = newAllowPattern;
    }

    public boolean isAllowPattern() {
        return allowPattern;
    }

    public void setFirstLowerCase(boolean newFirstLowerCase) {
        firstLowerCase = newFirstLowerCase;
    }

    public boolean isFirstLowerCase() {
        return firstLowerCase;
    }

    public String getText() {
        String text = super.getText();
        // Only the returned string changes; the document keeps the first character as it was
        // stored.
        if(firstLowerCase && (text.length() > 0)) {
            text = Character.toLowerCase(text.charAt(0)) + text.substring(1);
        }
        return text;
    }

    public void setFirstUpperCase(boolean newFirstUpperCase) {
        firstUpperCase = newFirstUpperCase;
    }

    public boolean isFirstUpperCase() {
        return firstUpperCase;
    }

    protected class TextDocument extends PlainDocument {
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            char chars[] = str.toCharArray();
            char[] newChars = new char[chars.length];
            int nextIndex = 0;
            for(int i = 0; i < newChars.length; i++) {
                char c = isUpperCase() ? Character.toUpperCase(chars[i]) : chars[i];
                // The first-character rule applies only to text inserted at offset 0, and
                // nextIndex stays 0 while characters are rejected, so the first accepted character
                // is the one forced. Example: with firstUpperCase, inserting "1abc" at 0 beeps on
                // '1' and stores "Abc".
                if(firstLowerCase && (nextIndex == 0) && (offs == 0)) {
                    if(Character.isLetter(c)) {
                        c = Character.toLowerCase(c);
                    }
                    else {
                        toolkit.beep();
                        continue;
                    }
                }
                else
                if(firstUpperCase && (nextIndex == 0) && (offs == 0)) {
                    if(Character.isLetter(c)) {
                        c = Character.toUpperCase(c);
                    }
                    else {
                        toolkit.beep();
                        continue;
                    }
                }
                // allowPattern true keeps only characters found in pattern; false keeps only those
                // not in it. Rejected characters beep and are dropped, and a case-forced first
                // character is still checked here.
                if((isAllowPattern() && (pattern.indexOf(c) >= 0)) ||
                   (!isAllowPattern() && (pattern.indexOf(c) < 0))) {
                      newChars[nextIndex++] = c;
                }
                else {
                    toolkit.beep();
                }
            }
            // Only the accepted prefix of newChars, nextIndex characters long, is inserted.
            super.insertString(offs, new String(newChars, 0, nextIndex), a);
        }
    }

}
