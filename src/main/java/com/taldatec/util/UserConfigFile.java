/*
 * Extends BaseConfig with font storage, writing the properties to the configured file, and a
 * master key held in memory for callers.
 */
package com.taldatec.util;

import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;

/**
 * <p>All configurations for a user such as size and position of frames are
 * stored in one file.</p>
 *
 */
public class UserConfigFile extends BaseConfig {

    /**
     * volatile so a key set in one thread is seen by others; the array is stored and returned as
     * given.
     */
    private volatile byte[] masterKey;

    public UserConfigFile() {
        super(false);
    }

    public UserConfigFile(boolean allowZeroLengthValues) {
        // Calls this() so the superclass is built with false before the flag is set.
        this();
        this.allowZeroLengthValues = allowZeroLengthValues;
    }

    public byte[] getMasterKey() {
        return masterKey;
    }

    public void setMasterKey(byte[] masterKey) {
        this.masterKey = masterKey;
    }

    public Font getFont(String name, Font def) {
        String family = get(name, null);
        String size = get(name + "size", null);
        String style = get(name + "style", null);
        // A font needs three keys, name, name+"size" and name+"style"; if any is missing or a
        // number fails to parse, def is returned.
        if ((family != null) && (size != null) && (style != null)) {
            int s = 0;
            int st = 0;
            try {
                s = Integer.parseInt(size);
                st = Integer.parseInt(style);
            } catch (NumberFormatException nf) {
                return def;
            }
            return new Font(family, st, s);
        }
        return def;
    }

    public void setFont(String name, Font f) {
        put(name, f.getFamily());
        put(name + "size", "" + f.getSize());
        put(name + "style", "" + f.getStyle());
    }

    public void write() {
        File f = new File(configFile);
        if (!f.exists()) {
            saveAs(f);
        } else {
            // An existing path that is a directory or not writable is left untouched without
            // notice.
            if (f.isFile() && f.canWrite()) {
                saveAs(f);
            }
        }
    }

    protected void saveAs(File f) {
        try (FileOutputStream os = new FileOutputStream(f)) {
            properties.store(os, "Config File of: " + System.getProperty("user.name"));
        } catch (Exception exception) {
            System.err.println("Failed to store config to: " + f + ": " + exception.getMessage());
        }
    }



}
