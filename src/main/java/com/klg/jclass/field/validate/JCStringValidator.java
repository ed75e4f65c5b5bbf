package com.klg.jclass.field.validate;

import java.util.Locale;
import javax.swing.ListModel;

/**
 * Validator of text values, optionally shaped by a mask. In a mask '@' stands for a digit, 'H' for
 * a hexadecimal digit, 'U' for a letter shown in upper case, 'L' for a letter shown in lower case,
 * '?' for any letter, 'A' for a letter or a digit and '*' for any character; '\' makes the next
 * character literal, and every other character is a literal shown as it is. Positions not filled
 * show the place holder character. At least numMaskMatch positions must be filled (-1: all).
 * validChars and invalidChars, if set, limit the characters that may be typed.
 */
public class JCStringValidator extends AbstractValidator {
    protected String mask;
    protected int numMaskMatch = -1;
    protected String placeHolderChars = " ";
    protected boolean matchPickList = false;
    protected String validChars;
    protected String invalidChars;
    /** The value a spin adds, used by subclasses that spin. */
    protected Object increment;
    /**
     * This initializer runs after the super constructor and before the constructor body; an
     * override of getSupportedClasses runs before the subclass's own fields are set.
     */
    protected Class[] supportedClasses = getSupportedClasses();

    public JCStringValidator() {
        defaultValue = "";
    }

    public JCStringValidator(Locale locale, String mask, int numMaskMatch, String placeHolderChars,
                             ListModel pickList, boolean matchPickList, String validChars, String invalidChars,
                             boolean allowNull, Object defaultValue) {
        setLocale(locale);
        setMask(mask);
        this.numMaskMatch = numMaskMatch;
        setPlaceHolderChars(placeHolderChars);
        setPickList(pickList);
        this.matchPickList = matchPickList;
        this.validChars = validChars;
        this.invalidChars = invalidChars;
        this.allowNull = allowNull;
        // Unlike the no-argument constructor, this may leave the default value null.
        this.defaultValue = defaultValue;
    }

    protected Class[] getSupportedClasses() {
        return new Class[] { String.class, StringBuffer.class };
    }

    public boolean isClassSupported(Class cl) {
        for (Class c : supportedClasses) {
            if (c.equals(cl)) {
                return true;
            }
        }
        return false;
    }

    public String getMask() {
        return mask;
    }

    /** Sets the mask; null or "" means no mask. */
    public void setMask(String mask) {
        this.mask = mask == null || mask.length() == 0 ? null : mask;
    }

    public int getNumMaskMatch() {
        return numMaskMatch;
    }

    public void setNumMaskMatch(int n) {
        numMaskMatch = n;
    }

    public String getPlaceHolderChars() {
        return placeHolderChars;
    }

    /** The characters shown in unfilled mask positions, one for all or one per position. */
    public void setPlaceHolderChars(String chars) {
        placeHolderChars = chars == null || chars.length() == 0 ? " " : chars;
    }

    public boolean getMatchPickList() {
        return matchPickList;
    }

    public void setMatchPickList(boolean b) {
        matchPickList = b;
    }

    public String getValidChars() {
        return validChars;
    }

    public void setValidChars(String chars) {
        validChars = chars;
    }

    public String getInvalidChars() {
        return invalidChars;
    }

    public void setInvalidChars(String chars) {
        invalidChars = chars;
    }

    public boolean getAllowNull() {
        return allowNull;
    }

    /** The mask characters (or 0 for a literal) of the positions of the shown text. */
    protected char[] maskPositions() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            // An escaped pair gives one literal position, so the indexes here line up with
            // getParsedMask. With mask "(@@@)" the positions are [0,'@','@','@',0] and the shown
            // mask is "(   )". A trailing '\' is itself a literal.
            if (c == '\\' && i + 1 < mask.length()) {
                b.append((char) 0);
                i++;
            } else {
                b.append("@HUL?A*".indexOf(c) >= 0 ? c : (char) 0);
            }
        }
        return b.toString().toCharArray();
    }

    /** The mask as shown when nothing is filled in: place holders in the positions, then literals. */
    public String getParsedMask() {
        if (mask == null) {
            return "";
        }
        StringBuffer b = new StringBuffer();
        int pos = 0;
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            if (c == '\\' && i + 1 < mask.length()) {
                b.append(mask.charAt(++i));
            } else if ("@HUL?A*".indexOf(c) >= 0) {
                b.append(placeHolder(pos));
                pos++;
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    protected char placeHolder(int position) {
        // One placeholder character serves every position. A longer string is indexed by position
        // and falls back to its first character past its end: "ab" at position 2 gives 'a'.
        return placeHolderChars.length() > position && placeHolderChars.length() > 1
            ? placeHolderChars.charAt(position) : placeHolderChars.charAt(0);
    }

    /** Whether the character fits the mask character; 0 if not, else the character as shown. */
    protected char fit(char maskChar, char c) {
        switch (maskChar) {
            case '@':
                return Character.isDigit(c) ? c : 0;
            case 'H':
                return Character.digit(c, 16) >= 0 ? c : 0;
            case 'U':
                // Since checkText requires fit to return the character unchanged, a stored
                // lower-case letter in a 'U' position fails validation.
                return Character.isLetter(c) ? Character.toUpperCase(c) : 0;
            case 'L':
                return Character.isLetter(c) ? Character.toLowerCase(c) : 0;
            case '?':
                return Character.isLetter(c) ? c : 0;
            case 'A':
                return Character.isLetterOrDigit(c) ? c : 0;
            default:
                return c;
        }
    }

    protected boolean allowedChar(char c) {
        // Here an empty validChars means no limit.
        return (validChars == null || validChars.length() == 0 || validChars.indexOf(c) >= 0)
            && (invalidChars == null || invalidChars.indexOf(c) < 0);
    }

    /** The text if it fits the mask and the character limits, else null. */
    protected String checkText(String text) {
        for (int i = 0; i < text.length(); i++) {
            // With a mask, the character limits apply only to filled positions; literals and
            // placeholders are exempt.
            if (mask == null && !allowedChar(text.charAt(i))) {
                return null;
            }
        }
        if (mask == null) {
            return text;
        }
        String shown = getParsedMask();
        char[] positions = maskPositions();
        // The text must be exactly as long as the shown mask.
        if (text.length() != shown.length()) {
            return null;
        }
        int filled = 0;
        int pos = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (positions[i] == 0) {
                if (c != shown.charAt(i)) {
                    return null;
                }
                continue;
            }
            // A character equal to the position's placeholder counts as unfilled even if it would
            // fit. With placeholder '0' and '@', a typed 0 counts as empty.
            if (c != placeHolder(pos)) {
                if (fit(positions[i], c) != c || !allowedChar(c)) {
                    return null;
                }
                filled++;
            }
            pos++;
        }
        // With numMaskMatch -1 every position must be filled. With mask "@@@" and numMaskMatch 2,
        // "12 " is accepted.
        return filled >= (numMaskMatch < 0 ? pos : numMaskMatch) ? text : null;
    }

    /**
     * The text as a value of the class (String or StringBuffer).
     * @exception FieldParseException if the text does not fit the mask or the character limits
     */
    public Object parse(Class cl, String text) throws FieldParseException {
        // An empty text or the bare mask means no value.
        if (text == null || text.length() == 0 || (mask != null && text.equals(getParsedMask()))) {
            if (getAllowNull()) {
                return null;
            }
            throw new FieldParseException("null values not allowed");
        }
        if (checkText(text) == null) {
            throw new FieldParseException("text does not fit the mask");
        }
        return convertFromSupported(text, cl);
    }

    public Object parse(String text) {
        Object d = getDefaultValue();
        try {
            return parse(d != null && isClassSupported(d.getClass()) ? d.getClass() : supportedClasses[0], text);
        } catch (FieldParseException e) {
            return null;
        }
    }

    public boolean validate(Object value) {
        if (value == null) {
            return allowNull;
        }
        if (!isClassSupported(value.getClass())) {
            return false;
        }
        if (matchPickList && pickList != null && pickList.getSize() > 0 && pickIndex(value) < 0) {
            return false;
        }
        // The check goes through toString, so a StringBuffer is checked by its contents.
        return checkText(value.toString()) != null;
    }

    public String format(Object value) {
        if (value == null || !isClassSupported(value.getClass())) {
            // A null or unsupported value shows the bare mask, or "" with no mask.
            return getParsedMask();
        }
        return value.toString();
    }

    public Object convertToSupported(Object value) {
        return value == null ? null : value.toString();
    }

    public Object convertFromSupported(Object value, Class cl) {
        if (value == null || cl == null) {
            return null;
        }
        if (cl == StringBuffer.class) {
            return new StringBuffer(value.toString());
        }
        // Any class other than String or StringBuffer gives null.
        return cl == String.class ? value.toString() : null;
    }

    /**
     * Keeps of the typed text what fits: the characters the limits allow and, with a mask, those
     * that fit the mask positions from the insertion point on (shown in the case the mask asks);
     * literals of the mask are stepped over. Nothing left refuses the change.
     */
    public void changeText(TextEvent evt) {
        String typed = evt.getText();
        // Deletions and empty insertions pass through unchanged.
        if (typed == null || typed.length() == 0 || evt.isDeletion()) {
            return;
        }
        StringBuffer out = new StringBuffer();
        char[] positions = mask == null ? null : maskPositions();
        int p = evt.getStartPosition();
        for (int i = 0; i < typed.length(); i++) {
            char c = typed.charAt(i);
            if (!allowedChar(c)) {
                continue;
            }
            if (positions == null) {
                out.append(c);
                continue;
            }
            // p starts at the insertion point and steps over literals, which are never typed.
            while (p < positions.length && positions[p] == 0) {
                p++;
            }
            if (p >= positions.length) {
                // Characters past the last mask position are dropped.
                break;
            }
            char f = fit(positions[p], c);
            // A character that does not fit is dropped without moving p, so the next typed
            // character tries the same position.
            if (f != 0) {
                out.append(f);
                p++;
            }
        }
        evt.setText(out.toString());
        if (out.length() == 0) {
            evt.setAllowChange(false);
        }
    }

    /** The value a spin up gives, or null if there is none (plain text does not spin). */
    protected Object addIncrement(Object value) {
        // A null result makes spinUp and spinDown return the value unchanged.
        return null;
    }

    protected Object subtractIncrement(Object value) {
        return null;
    }

    public Object spinUp(Object value) {
        Object p = spinPickList(value, 1);
        if (p != null) {
            return p;
        }
        Object r = addIncrement(value != null ? value : getDefaultValue());
        return r == null ? value : r;
    }

    public Object spinDown(Object value) {
        Object p = spinPickList(value, -1);
        if (p != null) {
            return p;
        }
        Object r = subtractIncrement(value != null ? value : getDefaultValue());
        return r == null ? value : r;
    }

    public int calculateSpinability(Object value) {
        if (pickList != null && pickList.getSize() > 0) {
            int i = pickIndex(value);
            return (i < pickList.getSize() - 1 ? 1 : 0) | (i != 0 ? 2 : 0);
        }
        if (value == null) {
            // A null plain text cannot spin, unlike the number validator, which reports 3.
            return 0;
        }
        Object up = addIncrement(value);
        Object down = subtractIncrement(value);
        // A spin that gives back an equal value counts as no spin.
        return (up != null && !up.equals(value) ? 1 : 0) | (down != null && !down.equals(value) ? 2 : 0);
    }
}
