package com.klg.jclass.util;

/**
 * Splits a string into tokens at a delimiter given with each call. A delimiter preceded by a
 * backslash does not split; the backslash is removed from the token unless strip_esc is false.
 */
public class JCStringTokenizer {

    /** When true, the backslash before an escaped delimiter is dropped from the token. */
    public boolean strip_esc = true;

    private String string;
    private int position = 0;

    public JCStringTokenizer(String s) {
        // A null string is read as empty, so the first nextToken already returns null.
        string = s == null ? "" : s;
    }

    /**
     * Returns the index just past the last token read (and its delimiter).
     */
    public int getPosition() {
        return position;
    }

    public boolean hasMoreTokens() {
        return position < string.length();
    }

    /**
     * Returns the next token up to a comma, or null when none is left.
     */
    public String nextToken() {
        return nextToken(',');
    }

    /**
     * Returns the text up to the next unescaped delimiter, or null when no text is left.
     */
    public String nextToken(char delim) {
        if (!hasMoreTokens()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = position;
        for (; i < string.length(); i++) {
            char c = string.charAt(i);
            // Only a backslash right before this delimiter escapes; a backslash before any other
            // character is copied as it is.
            if (c == '\\' && i + 1 < string.length() && string.charAt(i + 1) == delim) {
                if (!strip_esc) {
                    sb.append(c);
                }
                sb.append(delim);
                i++;
            } else if (c == delim) {
                break;
            } else {
                sb.append(c);
            }
        }
        // Steps past the delimiter, capped at the length. "a,b," gives "a", then "b", then null:
        // there is no empty last token.
        position = Math.min(i + 1, string.length());
        return sb.toString();
    }

    /**
     * Returns how many tokens the text from the current position holds for the delimiter.
     */
    public int countTokens(char delim) {
        if (!hasMoreTokens()) {
            return 0;
        }
        int count = 1;
        for (int i = position; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c == '\\' && i + 1 < string.length() && string.charAt(i + 1) == delim) {
                i++;
            } else if (c == delim && i + 1 < string.length()) {
                // A delimiter as the very last character adds no token, matching nextToken.
                count++;
            }
        }
        return count;
    }
}
