package com.klg.jclass.util.io;

/**
 * Utility methods for HTMLTextUtil, handling encoding of double quotes, illegal characters, etc.
 * Set input/output valid character range using setCharacterBounds method.
 */
public class HTMLTextUtil {

	/**
	 * These bounds are static, so setting them changes encoding for every caller in the JVM. The
	 * default keeps printable ASCII, from space to tilde, as is.
	 */
	private static int lowCharacterBound = ' ';
	private static int highCharacterBound = '~';
	private static final char DOUBLE_QUOTE = '"';

    /**
     * Set the bounds of Character which will be used for determing which
     * characters will be encoded.  Between low and high (inclusive), characters
     * will be left as is, all others will get expanded using the format &#NNN
     * Attempts to set the bounds to illegal values will result in an IllegalArgumentException.
     * @param lowCharacterBound lowest character left as is
     * @param highCharacterBound highest character left as is
     */
    public static void setCharacterBounds(int lowCharacterBound, int highCharacterBound) {
    	// Equal bounds are accepted and leave exactly one character as is. A negative low bound,
    	// or a low bound above the high bound, is rejected before either field changes.
    	if (lowCharacterBound > highCharacterBound || lowCharacterBound < 0) {
    		throw new IllegalArgumentException("Illegal bounds - lower:" + lowCharacterBound +
				" higher:" + highCharacterBound);
    	}
        HTMLTextUtil.lowCharacterBound = lowCharacterBound;
        HTMLTextUtil.highCharacterBound = highCharacterBound;
    }

    /**
     * Retrieve the lower character bound for this class.
     * @return lower character bound
     */
    public static int getLowCharacterBound() {
        return lowCharacterBound;
    }

    /**
     * Retrieve the higher character bound for this class.
     * @return higher character bound
     */
    public static int getHighCharacterBound() {
        return highCharacterBound;
    }

    /**
     * Take a string and convert double quotes and any unknown characters into HTML encoding.
     * If input string was null, null is returned.
     * @param s String to be encoded
     * @return encoded String
     */
    public static String expandText(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s);
        // The walk runs backward so that swapping one character for a longer entity never shifts
        // characters still to be examined. For example, a"b becomes a&quot;b.
        for (int i = sb.length() -1; i >= 0; i--) {
            char c = sb.charAt(i);
            // The quote test comes first, so a quote always becomes &quot; even when it lies
            // inside the bounds.
            if (c == DOUBLE_QUOTE) {
                String rep = "&quot;";
                sb.replace(i, i + 1, rep);
            } else if (c < lowCharacterBound || c > highCharacterBound) {
                // The entity is decimal, so é (233) becomes &#233;.
                String num = Integer.toString(c);
                StringBuffer entityBuff = new StringBuffer("&#");
                entityBuff.append(num);
                entityBuff.append(";");
                String ent = entityBuff.toString();
                sb.replace(i, i + 1, ent);
            }
        }
        return sb.toString();
    }

    /**
     * Convert a string which contains entities into a string with the entities replaced
     * by their characters.  If NULL was passed in, a NULL value is returned.
     * @param s String to be modified
     * @return new String with expanded values
     */
    public static String processText(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s);
		// The loop stops one short of the end because every branch reads at least index i + 1.
		for (int i = 0; i < sb.length() - 1; i++) {
	    	char c = sb.charAt(i);
	    	if (c == '&' && sb.charAt(i + 1) == '#') {
        		boolean endFound = false;
    			int j = i + 2;
    			StringBuffer ascIIBuffer = new StringBuffer();
        		// Only decimal digits are collected. A non-digit, or a ';' with no digits before
        		// it, ends the scan and leaves the text unchanged. For example, &#65; becomes A.
        		for (; sb.length() > j; j++) {
	    		char k = sb.charAt(j);
		    		if (k == ';') {
    					if (ascIIBuffer.length() > 0) {
        					endFound = true;
    						break;
    					}
	    			}
	    			if (!Character.isDigit(k)) {
	    				break;
	    			}
	    			ascIIBuffer.append(k);
    			}
    			if (endFound) {
    				// a numeric character entity
    				String ascIIVal = sb.substring(i + 2, j);
    				// A digit run beyond the int range throws NumberFormatException. The char cast
    				// keeps only the low 16 bits.
    				int asc = Integer.valueOf(ascIIVal).intValue();
				// The tail is deleted first and then the '&' slot is overwritten, so the decoded
				// character sits at index i. The loop then moves past it, so &#38;#65; yields
				// &#65; rather than A.
				sb.delete(i + 1, j + 1);
    				sb.setCharAt(i, (char) asc);
    			}
	    	} else if (c == '&' && i < sb.length() - 5) {
		    	// The six characters of &quot; need i + 5 to be a valid index, which the guard
		    	// ensures.
		    	String str = sb.substring(i, i + 6);
		    	if (str.equals("&quot;")) {
				sb.delete(i + 1, i + 6);
				sb.setCharAt(i, '"');
		    	}
		    } else if (c == '\\') {
            	// A backslash followed by a quote collapses to a single quote.
            	String str2 = sb.substring(i, i + 2);
                if (str2.equals("\\\"")) {
                    sb.delete(i + 1, i + 2);
                    sb.setCharAt(i, '"');
                }
		    } else if ((c == '&' ) && (i < sb.length() -5)) {
            String str3 = sb.substring(i,i+6);
            if (str3.equals("&quot;")) {
                sb.delete(i+1, i+6);
                sb.setCharAt(i, '"');
            }
        }
	    }
		return sb.toString();
    }
}
