/*
 * Unchecked exception; the three-string constructor joins its parts into one newline-separated
 * message through getString.
 */
package com.klg.jclass.util;

/**
 * This class is used when an invalid license is used.
 */
public class RuntimeLicenseException extends RuntimeException {
    public RuntimeLicenseException()
    {
        super();
    }
   /** Constructor with a message. */
    public RuntimeLicenseException(String msg)
    {
        super(msg);
    }

    /** Constructor with multiple strings. */
    public RuntimeLicenseException(String s1, String s2, String[] s3)
    {
        super(getString(s1, s2, s3));
    }

    /**
     * Null parts are skipped, and an empty part adds only a separator once text exists. For
     * example, ("A", "", {"B"}) gives "A\n\nB", (null, "X", null) gives "X", and ("", "", null)
     * gives "".
     */
    public static String getString(String s1, String s2, String[] s3) {
        boolean needNewLine = false;
        StringBuffer msg = new StringBuffer();
        if (s1 != null && s1.length()>0) {
            msg.append(s1);
            needNewLine = true;
        }
        if (s2 != null) {
            if (needNewLine) msg.append("\n");
            if (s2.length()>0) {
                msg.append(s2);
                needNewLine = true;
           }
        }
        if (s3 != null) {
            for (int i=0; i<s3.length; i++) {
                if (s3[i] != null) {
                    if (needNewLine) msg.append("\n");
                    if (s3[i].length()>0) {
                        msg.append(s3[i]);
                        needNewLine = true;
                    }
                }
            }
        }
        return msg.toString();
    }
}
