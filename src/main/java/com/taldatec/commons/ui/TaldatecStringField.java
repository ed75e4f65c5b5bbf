/*
 * A JTextField whose document drops each inserted character that is not in a given set of allowed
 * characters, and whose inner verifier checks the text length against a minimum and a maximum.
 * Filtering happens on every insert through MyTextDocument. The length rules apply only when a
 * StringInputVerifier is created and installed, which the field itself does not do. The verifier
 * turns the field pink on failure and restores the first background it saw on success.
 */
package com.taldatec.commons.ui;

import java.awt.Color;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TaldatecStringField extends JTextField {
    public final static String DECIMAL_DIGITS = "0123456789";
    public final static String ASCII_LETTERS_AND_DIGITS = DECIMAL_DIGITS + "abcdefghijklmnopqrstuvwxyz" + "abcdefghijklmnopqrstuvwxyz".toUpperCase();
    /**
     * An empty string disables filtering, and -1 for either length bound disables that bound.
     */
    private String allowedCharacters = "";
    private int minLength = -1;
    private int maxLength = -1;
    private boolean emptyAllowed;

    public TaldatecStringField(final String allowedCharacters, final int minLength, final int maxLength, final boolean emptyAllowed) {
        super();
        this.allowedCharacters = allowedCharacters;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.emptyAllowed = emptyAllowed;
        setDocument(new MyTextDocument());
    }

    public TaldatecStringField(final String text, final String allowedCharacters, final int minLength, final int maxLength, final boolean emptyAllowed) {
        super(text);
        this.allowedCharacters = allowedCharacters;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.emptyAllowed = emptyAllowed;
        setDocument(new MyTextDocument());
        // super(text) put the text into the default document that has since been replaced, so it
        // is set again to pass through the filtering document.
        setText(text);
    }

    public TaldatecStringField(final int columns, final String allowedCharacters, final int minLength, final int maxLength, final boolean emptyAllowed) {
        super(columns);
        this.allowedCharacters = allowedCharacters;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.emptyAllowed = emptyAllowed;
        setDocument(new MyTextDocument());
    }

    public TaldatecStringField(final String text, final int columns, final String allowedCharacters, final int minLength, final int maxLength, final boolean emptyAllowed) {
        super(text, columns);
        this.allowedCharacters = allowedCharacters;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.emptyAllowed = emptyAllowed;
        setDocument(new MyTextDocument());
        setText(text);
    }

    protected class MyTextDocument extends PlainDocument {

        private static final long serialVersionUID = 5983188846429737402L;

		public void insertString(int offs, String text, AttributeSet a) throws BadLocationException {
            // ignore illegal characters
            char[] source = text.toCharArray();
            char[] result = new char[source.length];
            int j = 0;

            if (source.length == 0)
                return;

            // Control characters are dropped too. With allowedCharacters set to DECIMAL_DIGITS,
            // inserting "a1\t2" stores "12".
            if (allowedCharacters.length() > 0) {
                for (int i = 0; i < result.length; i++) {
                    final boolean ok = !Character.isISOControl(source[i]) && allowedCharacters.indexOf(source[i]) >= 0;
                    if (ok)
                        result[j++] = source[i];
                }
                // j counts the kept characters, so only that leading part of result is inserted.
                super.insertString(offs, new String(result, 0, j), a);
            } else {
                super.insertString(offs, new String(source), a);
            }
        }
    }

    public class StringInputVerifier extends InputVerifier {
        private final InputVerifier proxy;
        private Color nativeBackground;

        protected StringInputVerifier(final InputVerifier proxy) {
            this.proxy = proxy;
        }

        public boolean verify(final JComponent input) {
            boolean ok = true;

            try {
                final String text = TaldatecStringField.this.getText();

                // Lengths are checked when the text is non-empty, or when empty text is forbidden
                // and minLength is positive; otherwise empty text passes. With minLength 3,
                // maxLength 5 and emptyAllowed true, "" passes, "ab" fails and "abc" passes.
                if ((!emptyAllowed && minLength > 0) || (text != null && text.length() != 0)) {
                    if ((minLength >= 0) && (text.length() < minLength)) {
                        ok = false;
                    }

                    if ((maxLength >= 0) && (text.length() > maxLength)) {
                        ok = false;
                    }
                } else {
                    ok = true;
                }
            } catch (final Exception ex) {
                // Any exception during the check counts as a failure.
                ok = false;
            }

            // A non-null proxy can only reject input that the length checks accepted.
            if (ok && proxy != null) {
                ok = proxy.verify(input);
            }

            // The first background seen is kept so it can be restored after a pink failure state.
            if (nativeBackground == null) {
                nativeBackground = TaldatecStringField.this.getBackground();
            }
            input.setBackground(ok ? nativeBackground : Color.pink);
            return ok;
        }
    }
}
