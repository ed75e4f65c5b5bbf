/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * messages of the library, read from com/obnero/licensing/util/messages.properties.
 */
package com.obnero.licensing.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the library's messages by key and fills in their arguments.
 */
public final class I18n {

    private static final ResourceBundle MESSAGES =
        ResourceBundle.getBundle("com.obnero.licensing.util.messages");

    private I18n() {
    }

    /**
     * Returns the message of a key with its <code>{n}</code> placeholders filled in; an
     * unknown key is returned as it is.
     *
     * @param key the message key.
     * @param args the arguments of the message.
     * @return the message text.
     */
    public static String get(String key, Object... args) {
        String pattern;
        try {
            pattern = MESSAGES.getString(key);
        }
        catch (MissingResourceException ex) {
            return key;
        }
        return (args.length == 0) ? pattern : MessageFormat.format(pattern, args);
    }
}
