package com.klg.jclass.util;

import com.klg.jclass.util.codec.ICodec;
import com.klg.jclass.util.graphics.JCFontMetrics;
import com.klg.jclass.util.swing.encode.PNGImageIOEncoder;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * Static helpers for URL scheme parsing, width-based string truncation, base64 image data URLs and
 * small comparisons; the class holds no state.
 */
public class JCUtil
{

    // constants
    public static final int TRUNCATE_LEFT = 0;
    public static final int TRUNCATE_RIGHT = 1;
    public static final int TRUNCATE_MIDDLE = 2;
    public static final int TRUNCATE_END = 3;
    public static final int TRUNCATE_LEADING = 4;
    public static final int TRUNCATE_TRAILING = 5;

    /**
     * Localized ellipsis; truncateString uses it only when the font can display every character of
     * it, otherwise it falls back to THREE_DOTS.
     */
    public static final String ELLIPSIS = JCLocaleManager.getDefault().getString("...") + "";
    public static final String THREE_DOTS = "...";
    public static final String TWO_DOTS = "..";
    public static final String ONE_DOT = ".";

    // data constants
    public static final String DATA_IMAGE_STRING = "data:image/";
    public static final String BASE64_STRING = ";base64";

    /**
     * Return a <code>String</code> that represents the class name
     * of the <code>Component</code> specified. If the <code>Component</code> is
     * <code>null</code> "null" is returned.
     *
     * @param comp Component to get class name for
     * @return (String) class name for given component.
     */
    public static String getComponentName(Component comp) {
        String cname;
        if (comp == null) {
            cname = "null";
        } else {
            cname = comp.getClass().getName();
        }
        return cname;
    }

    /**
     * Creates a URL from an input string. 
     * 
     * @param aURLString Input string passed to this method to return as a <code>URL</code> object.
     * @param aBaseURLString base URL string prepended when the input string has no scheme
     * @return the URL created from passed string.
     */
    public static URL createURLFromString(String aURLString, String aBaseURLString) throws MalformedURLException {

        // A null input yields a null URL rather than an exception; a null base with a relative
        // input is concatenated as the text "null".
        if (aURLString == null) {
            return null;
        }

        URL url = null;

        if (getScheme(aURLString) != null) {
            url = new URL(aURLString);
        } else {
            // aURLString is not fully qualified.
            // Makes sure the string starts with a "/" before prepending the base.
            if (!aURLString.startsWith("/")) {
                aURLString = "/" + aURLString;
            }
            url = new URL(aBaseURLString + aURLString);
        }
        return url;
    }

    /** 
     * Returns the scheme of a passed string.
     * 
     * A null return value indicates that this is NOT a fully qualified url.
     * Otherwise the scheme is returned.
     */
    public static String getScheme(String aURLString) {

        if (aURLString == null) {
            return null;
        }

        int n = aURLString.length();
        int p = 0;
        char c;

        // Looks for the first ':' before any '/', '?' or '#'; a colon after one of those (as in
        // "a/b:c") means there is no scheme.
        int i = scan(aURLString, p, n, "/?#", ":");
        if ((i < 0) || (i >= n) || (aURLString.charAt(i) != ':')) {
            return null;
        }
        // A scheme must start with a letter and be non-empty, so ":foo" and "1x:foo" are treated
        // as relative.
        if ((i == 0) || (!Character.isLetter(aURLString.charAt(0)))) {
            // Need to have at least one letter at front
            return null;
        }
        for (int j = 1; j < i; j++) {
            c = aURLString.charAt(j);
            // Remaining scheme characters may only be letters, digits, '+', '-' or '.'.
            if (!Character.isLetterOrDigit(c) && (c != '+') && (c != '-') && (c != '.')) {
                return null;
            }
        }
        return aURLString.substring(p, i);

    }

    /**
     * Returns the index of the first character in matches, n if none is found before n, or -1 if a
     * stop character comes first; callers must treat n as "not found".
     */
    protected static int scan(String s, int p, int n, String stops, String matches) {
        int i = p;
        while (i < n) {
            char c = s.charAt(i);
            if (stops.indexOf(c) >= 0) {
                return -1;
            }
            if (matches.indexOf(c) >= 0) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Maps the orientation-relative modes LEADING and TRAILING to LEFT or RIGHT; other values pass
     * through unchanged, including invalid ones, which truncateString rejects later.
     */
    protected static int calcTruncateMode(Component component, int truncateMode) {
        boolean isLeft2Right = component.getComponentOrientation().isLeftToRight();

        switch (truncateMode) {
            case TRUNCATE_LEFT:
            case TRUNCATE_RIGHT:
            case TRUNCATE_MIDDLE:
            case TRUNCATE_END:
                break;
            case TRUNCATE_LEADING:
                truncateMode = isLeft2Right ? TRUNCATE_LEFT : TRUNCATE_RIGHT;
                break;
            case TRUNCATE_TRAILING:
                truncateMode = isLeft2Right ? TRUNCATE_RIGHT : TRUNCATE_LEFT;
                break;
        }
        return truncateMode;
    }

    /**
     * Tries the full ellipsis, then "..", then "." after dstr and returns the first that fits in
     * avail; if none fits, dstr comes back bare. Null arguments or avail <= 0 return dstr
     * untouched.
     */
    protected static String ellipsisCheck(String dstr, String ellipsis, int avail, FontMetrics fm) {
        if (dstr == null || ellipsis == null || avail <= 0 || fm == null) {
            return dstr;
        }

        String c = dstr + ellipsis;
        double w = getStringWidth(c, fm);

        if (w <= avail) {
            return c;
        }

        c = dstr + TWO_DOTS;
        w = getStringWidth(c, fm);

        if (w <= avail) {
            return c;
        }

        c = dstr + ONE_DOT;
        w = getStringWidth(c, fm);

        if (w <= avail) {
            return c;
        }
        return dstr;
    }

    /** 
     * Truncates a String to fit the size provided. User can
     * specify the type of truncation to the method.
     * Optionally, if an appropriate glyph exists in the font of the Graphics passed to 
     * the method, an ellipsis character will be inserted
     * to indicate truncation. 
     * 
     * @param g Graphics object used for getting the width of a String in a font
     * @param c Component the String is intend for.  Used when mode is TRUNCATE_LEADING
     *       or TRUNCATE_TRAILING
     * @param dstr String to truncate.
     * @param avail width of region available to display the String.
     * @param truncateMode One of TRUNCATE_LEFT, TRUNCATE_RIGHT, TRUNCATE_MIDDLE,
     *        TRUNCATE_END, TRUNCATE_LEADING or TRUNCATE_TRAILING.
     * @param doEllipsis Determines if an ellipsis should be inserted in the place of truncated
     *        characters.  If a suitable glyph does not exist in the font of g, three periods are
     *        used.
     * @param equalsAvailOK If <code>true</code>, <code>dstr</code> is returned unchanged.
     * @return <code>String</code> that fits in <code>avail</code>
     */
    public static String truncateString(Graphics g, Component c, String dstr, int avail,
            int truncateMode, boolean doEllipsis, boolean equalsAvailOK) {

        double w;

        if (dstr == null) {
            throw new IllegalArgumentException("Cannot truncate null string.");
        }

        int dstrLength = dstr.length();

        if (dstrLength == 0) {
            return dstr;
        }

        // When equalsAvailOK is true, the string is returned without measuring, even if it is
        // wider than avail.
        if (equalsAvailOK) {
            return dstr;
        }

        if (g == null) {
            return dstr;
        }

        Font f = g.getFont();
        FontMetrics fm = g.getFontMetrics(f);

        w = fm.stringWidth(dstr);

        if (w <= avail) {
            return dstr;
        }

        // Reached only when the text overflows; a zero width gets an empty string, but a negative
        // avail falls through to the mode handling.
        if (avail == 0) {
            return "";
        }

        // Needs a non-null component from this point on, even for modes that do not depend on
        // orientation.
        boolean isLeft2Right = c.getComponentOrientation().isLeftToRight();

        truncateMode = calcTruncateMode(c, truncateMode);

        w = 0.0;
        String ellipsis = "";

        if (doEllipsis) {
            if (f.canDisplayUpTo(ELLIPSIS) == -1) {
                ellipsis = ELLIPSIS;
            } else {
                ellipsis = THREE_DOTS;
            }
            // if the ellipsis width > available space then just return ellipsis
            String ellipsisCheck = ellipsisCheck("", ellipsis, avail, fm);

            if (!ellipsisCheck.equals(ellipsis)) {
                return ellipsisCheck;
            }

            // TRUNCATE_END places an ellipsis at both ends, so both must fit before any text is
            // kept.
            if (truncateMode == TRUNCATE_END) {
                ellipsisCheck = ellipsisCheck(ellipsis, ellipsis, avail, fm);

                if (!ellipsisCheck.equals(ellipsis + ellipsis)) {
                    return ellipsisCheck;
                }
            }

            // Starts the running width at the ellipsis width so the loops below only add
            // characters that fit beside it.
            w = getStringWidth(ellipsisCheck, fm);
        }

        StringBuffer abridgedString;

        int i = 0;

        switch (truncateMode) {

            case TRUNCATE_LEFT: {
                // Keeps the tail of the string: walks right to left and stops at the first
                // character that overflows; that index i is excluded by substring(i + 1).
                for (i = dstrLength - 1; i >= 0; i--) {
                    // Charwidth outside of intermediate steps for greater accuracy
                    w += getCharWidth(dstr.charAt(i), fm);

                    if (w > avail) {
                        break;
                    }
                }

                abridgedString = new StringBuffer(ellipsis);
                abridgedString.append(dstr.substring(i + 1, dstrLength));
                break;
            }
            case TRUNCATE_MIDDLE: {
                int leftEnd = 0;
                int rightEnd = dstrLength - 1;

                // Alternates taking one character from the leading side and one from the trailing
                // side, so both ends keep about the same number of characters.
                while (leftEnd <= rightEnd) {
                    // add the next character from the leading side
                    int test = (isLeft2Right ? leftEnd : rightEnd);
                    // Charwidth outside of intermediate steps for greater accuracy
                    w = w + getCharWidth(dstr.charAt(test), fm);
                    if (w > avail) {
                        break;
                    }
                    // increment leftEnd if LTR, otherwise decrement rightEnd
                    if (isLeft2Right) {
                        leftEnd++;
                    } else {
                        rightEnd--;
                    }

                    // Stops once the ends cross, so no character is counted twice when the string
                    // has an odd length.
                    if (leftEnd > rightEnd) {
                        break;
                    }

                    // add the next character from the trailing side
                    test = (isLeft2Right ? rightEnd : leftEnd);
                    w = w + getCharWidth(dstr.charAt(test), fm);
                    if (w > avail) {
                        break;
                    }

                    // decrement rightEnd if LTR, otherwise increment leftEnd
                    if (isLeft2Right) {
                        rightEnd--;
                    } else {
                        leftEnd++;
                    }
                }

                // Now build string concatenating beginning, ellipsis and end
                abridgedString = new StringBuffer(dstr.substring(0, leftEnd));
                abridgedString.append(ellipsis);
                abridgedString.append(dstr.substring(rightEnd + 1, dstrLength));
                break;
            }
            case TRUNCATE_RIGHT: {
                // Keeps the head of the string; i ends on the first character that overflowed, or
                // at dstrLength, and is excluded by substring(0, i).
                for (i = 0; i < dstrLength; i++) {
                    // Charwidth outside of intermediate steps for greater accuracy
                    w += getCharWidth(dstr.charAt(i), fm);
                    if (w > avail) {
                        break;
                    }
                }

                abridgedString = new StringBuffer(dstr.substring(0, i));
                abridgedString.append(ellipsis);
                break;
            }
            case TRUNCATE_END: {
                // start in the middle of the string and work outwards
                i = (dstrLength - 1) / 2;
                int j = dstrLength / 2;
                // set while only the first character of a pair has been accepted
                boolean didTruncate = false;

                for (; i >= 0 && j < dstrLength; i--, j++) {
                    int test = (isLeft2Right ? i : j);
                    // Charwidth outside of intermediate steps for greater accuracy
                    w = w + getCharWidth(dstr.charAt(test), fm);

                    if (w > avail) {
                        // exceeded allocation
                        break;
                    }
                    didTruncate = true;

                    // With an odd length the first pass has i == j, so the centre character is
                    // counted only once.
                    if (i != j) {
                        test = (isLeft2Right ? j : i);
                        w = w + getCharWidth(dstr.charAt(test), fm);
                        if (w > avail) {
                            break;
                        }
                    }
                    didTruncate = false;
                }

                // keep the character that fitted before the allocation was exceeded
                if (didTruncate) {
                    if (isLeft2Right) {
                        --i;
                    } else {
                        ++j;
                    }
                }

                // When the loop exits with no characters accepted around an odd centre, i == j;
                // moving i back makes substring(i + 1, j) empty instead of having start greater
                // than end.
                if (i == j) {
                    --i;
                }

                // now need to add all of the characters between the ends
                abridgedString = new StringBuffer();
                abridgedString.append(ellipsis);
                abridgedString.append(dstr.substring(i + 1, j));
                abridgedString.append(ellipsis);

                break;
            }
            default:
                // invalid truncateMode
                throw new IllegalArgumentException("Invalid truncate mode.");
        }

        return abridgedString.toString();
    }

    /**
     * Prefers fractional widths when JCFontMetrics is available, so summing many characters does
     * not build up integer rounding error.
     */
    public static double getCharWidth(char c, FontMetrics fm) {
        double charWidth;

        if (fm instanceof JCFontMetrics) {
            charWidth = ((JCFontMetrics) fm).charWidthDouble(c);
        } else {
            charWidth = fm.charWidth(c);
        }
        return charWidth;
    }

    public static double getStringWidth(String dstr, FontMetrics fm) {
        double c;

        if (fm instanceof JCFontMetrics) {
            c = ((JCFontMetrics) fm).stringWidthDouble(dstr, true);
        } else {
            c = fm.stringWidth(dstr);
        }
        return c;
    }

    public static boolean isBase64Data(String aDataString) {

        // Checks case-insensitively for both the "data:image/" prefix and the ";base64" marker,
        // anywhere in the string.
        if (aDataString != null && aDataString.toLowerCase().indexOf(DATA_IMAGE_STRING) > -1
                && aDataString.toLowerCase().indexOf(BASE64_STRING) > -1) {
            return true;
        } else {
            return false;
        }
    }

    public static String extractBase64Data(String aDataString) {
        String result = null;
        if (aDataString != null && aDataString.trim().length() != 0) {
            // Takes the text after the last ";base64" and skips one more character, the comma. If
            // the marker is missing, pos is -1, so the first 7 characters are cut off instead.
            int pos = aDataString.lastIndexOf(BASE64_STRING);
            result = aDataString.substring(pos + BASE64_STRING.length() + 1);
        }
        return result;
    }

    /**
     * @return the Base64 codec class, or null if it cannot be loaded
     */
    protected static Class<?> getBase64Class() {
        Class<?> base64Class = null;

        try {
            // Loaded by name, so a missing codec class yields null rather than a link error; every
            // caller checks for null.
            base64Class = Class.forName("com.klg.jclass.util.codec.JCBase64");
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }

        return base64Class;
    }

    public static ICodec getBase64Codec() {
        Class<?> base64Class = null;
        ICodec base64 = null;
        try {
            base64Class = getBase64Class();
            if (base64Class != null) {
                base64 = (ICodec) base64Class.newInstance();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return base64;
    }

    public static String createDataUrl(String imageFormat, byte[] bytes) {
        String result = "";

        if (bytes != null) {
            try {
                ICodec base64 = getBase64Codec();
                if (base64 != null) {
                    byte[] data = base64.encode(bytes);
                    // The format string is inserted as given, e.g. "jpeg" gives
                    // "data:image/jpeg;base64,...". The result is "" when bytes is null or the
                    // codec is unavailable.
                    result = DATA_IMAGE_STRING + imageFormat + BASE64_STRING + "," + new String(data);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public static String createDataUrl(Image anImage) {
        String result = "";

        if (anImage != null) {
            try {
                ICodec base64 = getBase64Codec();
                if (base64 != null) {
                    // Always encodes as PNG, whatever the source image type; any failure yields
                    // "".
                    PNGImageIOEncoder encoder = new PNGImageIOEncoder();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    encoder.saveImage(anImage, baos);
                    byte[] data = base64.encode(baos.toByteArray());
                    result = DATA_IMAGE_STRING + "png" + BASE64_STRING + "," + new String(data);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Expects only the base64 payload, without the data: prefix (see extractBase64Data). Returns
     * null if the codec is missing, decoding fails, or ImageIO knows no reader for the bytes.
     */
    public static Image getImageFromBase64Data(String base64String) {
        InputStream is = null;
        BufferedImage image = null;

        try {
            ICodec base64 = getBase64Codec();
            if (base64 != null) {
                // Decode into the raw image bytes
                byte[] imageDataBytes = base64.decode(base64String.getBytes());

                is = new ByteArrayInputStream(imageDataBytes);
                image = ImageIO.read(is);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return image;
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null string.
     */
    public static boolean equalStrings(String s1, String s2){
        boolean result = false;
        if(s1 == null){
            if(s2 == null){
                result = true;
            }
        }else if(s2 != null){
            result = s1.equals(s2);
        }
        return result;
    }
    
    
    /**
     * Combines the entry hashes in iteration order, so for a LinkedHashMap the insertion order
     * changes the result; a null or empty map gives 17.
     */
    public static int getMapHashCode(LinkedHashMap<String, String> theMap) {
        int result = 17;
        if (theMap != null) {
            Iterator entrySetIter = theMap.entrySet().iterator();
            while (entrySetIter.hasNext()) {
                Map.Entry entry = (Map.Entry) entrySetIter.next();
                result = 37 * result + entry.hashCode();

            }
        }
        return result;
    }
    
    public static String xmlToString(Node node) {
		try {
			Source source = new DOMSource(node);
			StringWriter stringWriter = new StringWriter();
			Result result = new StreamResult(stringWriter);
			TransformerFactory factory = TransformerFactory.newInstance();
			// Uses an identity transform, so the node is serialized unchanged; returns null on any
			// transform failure.
			Transformer transformer = factory.newTransformer();
			transformer.transform(source, result);
			return stringWriter.getBuffer().toString();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}

		return null;
	}
}
