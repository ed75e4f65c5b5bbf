package com.klg.jclass.util.property;

import com.klg.jclass.util.JCStringTokenizer;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.HTMLTextUtil;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.io.OutputProperties;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/*
 *  Accessor base class.
 */
public abstract class JCBaseAccessor implements PropertyAccessModel, FilePropertyAccessModel {

    /**
     * Null until a subclass fills it, and every method treats null as empty. Keys are expected in
     * lower case, since lookups and setPropertyObject lower-case the name.
     */
    protected Hashtable<String, Object> source = null;
    /**
     * Its name is used as a fallback key prefix in getPropertyObject.
     */
    protected Component component;
    protected LoadProperties loadProperties;

    //-----------------------------------------------------------------
    // Abstract declarations
    //-----------------------------------------------------------------

    /**
     * Get the properties from the data source.
     * @param input Input
     * @throws IOException IO exception
     */
    public abstract void getProperties(Object input) throws IOException;

    /**
     * Get the accessor type (e.g. "XML")
     * @return return the accessor type
     */
    public abstract String getType();

    /**
     * Get the subdirectory name (e.g. "xml")
     * @return returns the subdirectory
     */
    public abstract String getSubDirectory();

    /**
     * Set the component.
     * @param comp Component
     */
    @Override
    public void setComponent(Component comp) {
        component = comp;
    }

    @Override
    public Component getComponent() {
        return component;
    }

    /**
     * Get a simple String property value.
     * @param name Name
     * @return Returns the property value
     */
    @Override
    public String getProperty(String name) {
        // Non-String values such as objects yield null here, so read those through
        // getPropertyObject.
        Object value = getPropertyObject(name);
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    /**
     * Return the property value associated with the given property key name.
     *
     * @param name  the property key name
     * @return returns the property value or the contents of the file associated
     * with the property key or null if not found.
     */
    @Override
    public Object getPropertyObject(String name) {
        if (source == null || name == null) {
            return null;
        }
        name = name.toLowerCase();
        Object obj = source.get(name);
        // The fallback key uses the component name as is, without lower-casing it. For example,
        // component "Chart1" with name "Title" tries "Chart1.title". A null component name gives
        // "null.title".
        if (obj == null && component != null) {
            obj = source.get(component.getName() + "." + name);
        }

        return obj;
    }

    /**
     * Sets the loadProperties.
     * @param lp load properties
     */
    public void setLoadProperties(LoadProperties lp) {
        loadProperties = lp;
    }

    /**
     * Gets the loadProperties.
     * @return the loadProperties
     */
    public LoadProperties getLoadProperties() {
        return loadProperties;
    }


    /**
     * Search the keys for the prefix.
     * @param prefix Prefix
     * @return return true if matching prefix
     */
    public boolean searchKeysForPrefix(String prefix) {
        if (source == null) {
            return false;
        }
        // A null prefix counts as a match even when source holds no keys.
        if (prefix == null) {
            return true;
        }
        // Stored keys are lower case and startsWith is case-sensitive, so the prefix is lowered to
        // match.
        prefix = prefix.toLowerCase();

        Enumeration en = source.keys();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            if (key.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prints the property key names and their associated values to stdout.
     */
    public void printProperties() {
        if (source == null) {
            return;
        }
        Enumeration en = source.keys();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            // The value goes through getPropertyObject, which lower-cases the key again, so a key
            // stored in mixed case prints as null.
            System.out.println("key:" + key + " value:" + getPropertyObject(key));
        }
    }

    /**
     * Sets the property value (String).
     * @param name Name
     * @param obj Object
     */
    public void setProperty(String name, String obj) {
        setPropertyObject(name, obj);
    }

    /**
     * Sets the property value (Object).
     * @param name Name
     * @param obj Object
     */
    public void setPropertyObject(String name, Object obj) {
        if (source == null || name == null) {
            return;
        }
        // Lowered so that set and get address the same entry.
        name = name.toLowerCase();
        if (source.containsKey(name)) {
            if (obj == null) {
                source.remove(name);
            }
        }
        // Hashtable rejects null values, so null means remove rather than put. Any non-null value
        // replaces the earlier one.
        if (obj == null) {
            return;
        }
        source.put(name, obj);
    }

    @Override
    public InputStream getFilePropertyStream(String name, OutputProperties tempOutputProps) throws JCIOException {
        // The path is read from "<name>File" and the mode from "<name>FileAccess". For example,
        // name "image" reads "imageFile" and "imageFileAccess". Returns null when the path is
        // blank or no LoadProperties is set.
        String propertyName = getProperty(name + "File");
        if (propertyName == null || propertyName.length() == 0 || loadProperties == null) {
            return null;
        }
        String fileAccess = getProperty(name + "FileAccess");
        int fileAccessValue = loadProperties.getFileAccessEnumFromString(fileAccess, false);

        // The name and mode are recorded before opening, so they are filled in even when opening
        // fails.
        if (tempOutputProps != null) {
            tempOutputProps.setPropertyName(propertyName);
            tempOutputProps.setFileAccess(fileAccessValue);
        }
        try {
            return loadProperties.getInputStreamByAccessType(propertyName, fileAccessValue);
        } catch (Exception e) {
            // Every failure is reported as a JCIOException that keeps the cause.
            throw new JCIOException(e.getMessage(), e);
        }
    }

    @Override
    public URL getPropertyURL(String name, OutputProperties tempOutputProps) throws MalformedURLException {
        // LoadProperties is checked before any property is read, unlike getFilePropertyStream.
        if (loadProperties == null) {
            return null;
        }
        // "<name>image.fileName" takes precedence over "<name>image". For example, name "bg" reads
        // "bgimage.fileName" and then "bgimage".
        String propertyName = getProperty(name + "image.fileName");
        if (propertyName == null || propertyName.length() == 0) {
            propertyName = getProperty(name + "image");
            if (propertyName == null || propertyName.length() == 0) {
                return null;
            }
        }

        String fileAccess = getProperty(name + "image.fileAccess");
        // With no explicit access mode, values starting with http:, file: or data: are treated as
        // URLs. The prefix check is case-sensitive.
        if (fileAccess == null && (propertyName.startsWith("http:") || propertyName.startsWith("file:") || propertyName.startsWith("data:"))) {
            fileAccess = "Url";
        }
        int fileAccessValue = loadProperties.getFileAccessEnumFromString(fileAccess, false);

        if (tempOutputProps != null) {
            tempOutputProps.setPropertyName(propertyName);
            tempOutputProps.setFileAccess(fileAccessValue);
        }
        return loadProperties.getURLByAccessType(propertyName, fileAccessValue);
    }

    /**
     * Finds and returns the properties from their defintions in HTML.
     */
    protected static Hashtable<String, Object> findProperties(String text) {
        // should be able to handle any param statement with given name and value, such as one used for codebase.
        // e.g. <param name=codebase value=images>
        Hashtable props = new Hashtable();
        // Null text gives an empty table, never null.
        if (text == null) {
            return props;
        }

        int idx;
        // Each pass drops text up to the next '<' and parses a single tag.
        while ((idx = text.indexOf('<')) != -1) {
            text = text.substring(idx + 1);
            JCStringTokenizer toker = new JCStringTokenizer(text);
            toker.strip_esc = false;
            String tag = ""; // <PARAM
            boolean done = false;
            do {
                String s = toker.nextToken('>');
                tag += s;
                if (s.indexOf('<') != -1) { // replace the '>' which might be in a given value.
                    tag += '>';
                } else {
                    done = true;
                }
            } while (!done);

            tag = JCTypeConverter.trim(tag);
            if (tag == null || tag.length() == 0) {
                // A bare '<' ends parsing of the whole text, not just this tag.
                return props; // had a "<" but nothing else.
            }
            // Advances past the tag just read, using the tokenizer's position.
            text = text.substring(toker.getPosition());
            text = JCTypeConverter.trim(text);

            // Tags starting with '!' are skipped.
            if (tag.charAt(0) == '!') {
                // comment
                continue;
            }

            final int len = 11; // "param name="
            // "param name=a value=b" is exactly 20 characters: a one-character name, one space,
            // "value=" and a one-character value. This length also guarantees that charAt(len)
            // below exists.
            if (tag.length() < 20) { // too short for "param name=" followed by a name and "value="
                continue;
            }
            // the name must follow "param name=" directly
            if (Character.isWhitespace(tag.charAt(len))) {
                continue;
            }
            // The match is case-insensitive, so "PARAM NAME=" is accepted.
            if (tag.regionMatches(true, 0, "param name=", 0, len) == false) {
                continue;
            }
            tag = tag.substring(len);
            // now try to find the next whitespace
            int c = 1;
            while (c < tag.length() && Character.isWhitespace(tag.charAt(c)) == false) {
                c++;
            }
            int nameEnd = c;
            // move to next non-whitespace
            c++;
            while (c < tag.length() && Character.isWhitespace(tag.charAt(c)) == true) {
                c++;
            }
            if (c == tag.length()) {
                continue; // not found
            }
            final int vlen = 6; // "value="
            // Fails when fewer than six characters remain.
            if (tag.regionMatches(true, c, "value=", 0, vlen) == false) {
                continue;
            }

            // Lower-cased so it matches the lookup done by getPropertyObject.
            String key = tag.substring(0, nameEnd).toLowerCase();
            key = removeQuotes(key);
            // The value is everything after "value=", and quotes are stripped only at its ends.
            String name = tag.substring(c + vlen);
            String value = removeQuotes(name);
            value = HTMLTextUtil.processText(value);
            if (key != null) {
                props.put(key, value);
            }
        } // end: while ((idx = text.indexOf('<')) != -1)
        return props;
    }

    /**
     * Strips a leading quote and, if present, a trailing one. For example, "\"abc\"" and "\"abc"
     * both become "abc", a lone "\"" becomes "", and "" is returned as is. Null input throws.
     */
    protected static String removeQuotes(String name) {
        String value = name;
        if (name.length() > 0 && name.charAt(0) == '\"') {
            if (name.length() < 2) {
                return "";
            }
            value = name.substring(1);
            if (value.charAt(value.length() - 1) == '\"') {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;

    }
}
