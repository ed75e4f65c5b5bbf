package com.klg.jclass.util.io;

/**
 * Utility methods for XML, handling encoding of reserved characters, illegal characters, etc.
 * Set input/output valid character range using setCharacterBounds method.
 */
public class XMLTextUtil {

	/**
	 * These bounds are static and separate from HTMLTextUtil's. Setting them affects every caller
	 * in the JVM.
	 */
	private static int lowCharacterBound = ' ';
	private static int highCharacterBound = '~';

    /**
     * Set the bounds of Character which will be used for determining which
     * characters will be xml encoded.  Between low and high (inclusive), characters
     * will be left as is, all others will get expanded using the format &#xNNNN
     * Attempts to set the bounds to illegal values will result in an IllegalArgumentException.
     * @param lowCharacterBound lowest character left as is
     * @param highCharacterBound highest character left as is
     */
    public static void setCharacterBounds(int lowCharacterBound, int highCharacterBound) {
    	if (lowCharacterBound > highCharacterBound || lowCharacterBound < 0) {
    		throw new IllegalArgumentException("Illegal bounds - lower:" + lowCharacterBound +
				" higher:" + highCharacterBound);
    	}
        XMLTextUtil.lowCharacterBound = lowCharacterBound;
        XMLTextUtil.highCharacterBound = highCharacterBound;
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
     * Take a string and convert any reserved characters into xml entities and any
     * unknown characters into the encoding &#xNNNN.
     * If input string was null, null is returned.
     * @param s String to be encoded
     * @return encoded String
     */
    public static String expandReservedCharacters(String s) {
    	if (s == null) {
    		return null;
    	}

        String[] repStrings;
        repStrings = new String[5];
        repStrings[0] = "&";
        repStrings[1] = "<";
        repStrings[2] = ">";
        repStrings[3] = "\'";
        repStrings[4] = "\"";

        String[] xmlString;
        xmlString = new String[5];
        xmlString[0] = "&amp;";
        xmlString[1] = "&lt;";
        xmlString[2] = "&gt;";
        xmlString[3] = "&apos;";
        xmlString[4] = "&quot;";

        boolean found = false;
        // This checks whether any reserved character is present before the replacement passes run.
        for (String repString : repStrings) {
            if (s.indexOf(repString) >= 0) {
                found = true;
            }
        }

        StringBuffer sb = null;
        if (found) {
            sb = new StringBuffer(s);
            // '&' must be replaced first. Otherwise the '&' of entities inserted later would be
            // escaped again, and "<" would become "&amp;lt;".
            for (int i = 0; i < repStrings.length; i++) {
                int pos = sb.toString().indexOf(repStrings[i]);
                while (pos >= 0) {
                    sb.replace(pos, pos + 1, xmlString[i]);
                    // The search resumes at pos + 1, which skips the '&' just inserted. This keeps
                    // "&amp;" from being rescanned on the '&' pass.
                    pos = sb.toString().indexOf(repStrings[i], pos + 1);
                }
            }
        }

        if (sb == null) {
            sb = new StringBuffer(s);
        }
        // The walk runs backward, so inserted entity text always sits above index i and is never
        // examined again.
        for (int i = sb.length() - 1; i >= 0; i--) {
            char c = sb.charAt(i);
            if (c < lowCharacterBound || c > highCharacterBound) {
                String hex = Integer.toHexString((int) c);
                StringBuffer entityBuff = new StringBuffer("&#x");
                // The hex value is padded to at least four digits, so tab (9) becomes &#x0009; and
                // é becomes &#x00e9;.
                for (int j = 4; j > hex.length(); j--) {
                    entityBuff.append("0");
                }
                entityBuff.append(hex);
                entityBuff.append(";");
                String val = entityBuff.toString();
                sb.replace(i, i + 1, val);
            }
        }
        return sb.toString();
    }
}
