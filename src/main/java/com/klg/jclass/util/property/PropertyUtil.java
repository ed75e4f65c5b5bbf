/*
 * Helpers for the property loaders. getPropertyIndex pulls a number out of a key. loadExternalCode
 * reads a count and per-index class names from a PropertyAccessModel, and callExternalCode loads,
 * instantiates and runs each named ExternalCodeHandler. Each handler receives the component, its
 * userData string and the LoadProperties user object. Failures are rethrown as JCIOException
 * unless the LoadProperties says to ignore them.
 */
package com.klg.jclass.util.property;

import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.xml.ExternalCodeHandler;

import java.awt.Component;

public class PropertyUtil {

    /**
     * Parses the number that follows the first occurrence of token in s,
     * leaving out the last character of s.
     * Returns -1 if token is not found or the text is not a number.
     */
    public static int getPropertyIndex(String s, String token) {
        // Example: s = "item[12]" with token "[" takes the text after "[" and before the final
        // "]", giving "12", which parses to 12. Non-numeric text prints a stack trace and returns
        // -1.
        int idx = -1;
        if (s == null || token == null) {
            return idx;
        }
        int tid = s.indexOf(token);
        if (tid < 0) {
            return idx;
        }
        String sub = s.substring(tid + token.length(), s.length() - 1);
        try {
            idx = Integer.parseInt(sub);
        } catch (NumberFormatException n) {
            n.printStackTrace();
        }
        return idx;
    }

    public static void loadExternalCode(Component comp, PropertyAccessModel propLoader, String prefix) throws JCIOException {
        if (propLoader == null) {
            return;
        }
        String cnt = propLoader.getProperty(prefix + "externalCodeCount");
        if (cnt == null) {
            return;
        }
        // A count that is not a number throws NumberFormatException, which is not caught here.
        int maxCnt = Integer.parseInt(cnt);
        // The loop bound is inclusive, so a count of 2 checks indices 0, 1 and 2. An index with no
        // class key is skipped, and userData may be null.
        for (int i = 0; i <= maxCnt; i++) {
            String externalCodeClass = propLoader.getProperty(prefix + "external-java-code" + i + ".class");
            if (externalCodeClass != null) {
                String userData = propLoader.getProperty(prefix + "external-java-code" + i + ".userData");
                callExternalCode(comp, propLoader, externalCodeClass, userData);
            }
        }
    }

    private static void callExternalCode(Component comp, PropertyAccessModel propLoader, String externalCodeClass, String userData) throws JCIOException {
        // call the external code
        LoadProperties lp = propLoader.getLoadProperties();
        try {
            Class cls;
            // Using the resolving class's loader finds handler classes visible to that class;
            // otherwise Class.forName uses this class's own loader.
            if (lp != null && lp.getResolvingClass() != null) {
                cls = Class.forName(externalCodeClass, true, lp.getResolvingClass().getClassLoader());
            } else {
                cls = Class.forName(externalCodeClass);
            }
            // The class needs an accessible no-argument constructor. A class that is not an
            // ExternalCodeHandler fails the cast with ClassCastException, which is handled by the
            // catch below.
            ExternalCodeHandler externalCode = (ExternalCodeHandler) cls.newInstance();
            if (lp != null) {
                externalCode.handle(comp, userData, lp.getUserObject());
            } else {
                externalCode.handle(comp, userData, null);
            }
        } catch (Exception ex) {
            // When lp is set and ignoring is enabled, the exception is dropped and
            // loadExternalCode continues with the next index.
            if (lp == null || !lp.ignoreExternalResourceExceptions()) {
                // rethrow, wrapped in a JCIOException unless it already is one
                JCIOException jeex = null;
                // A JCIOException is rethrown as is, so it is not wrapped twice.
                if (ex instanceof JCIOException) {
                    jeex = (JCIOException) ex;
                } else {
                    jeex = new JCIOException(ex.getMessage(), ex);
                }
                throw jeex;
            }
        }
    }
}
