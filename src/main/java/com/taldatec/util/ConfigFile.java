package com.taldatec.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A configuration held in a properties file. Subclasses add typed access
 * (BaseConfig) and writing (UserConfigFile).
 *
 */
public class ConfigFile {

    /**
     * BaseConfig reads and writes this directly. Changes made here fire no change events.
     */
    public Properties properties;
    protected String configFile;

    /**
     * @param useDefaultProperties
     *    if true, keys not set in the file fall back to the system properties.
     */
    public ConfigFile(boolean useDefaultProperties) {
        // The system properties serve only as a lookup fallback; load writes into this object's
        // own table.
        properties = (useDefaultProperties) ? new Properties(System.getProperties()) : new Properties();
    }

    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    public String getConfigFile() {
        return configFile;
    }

    public boolean read() {
        return read(false);
    }

    /**
     * Loads the properties of the config file into this configuration.
     * @param verbose
     *    if true, a file that cannot be read is reported on standard error.
     * @return
     *    true if the file has been read.
     */
    public boolean read(boolean verbose) {
        // load merges into the existing properties, so keys missing from the file keep their
        // earlier values. A missing or unreadable file returns false.
        if (configFile == null) {
            return false;
        }
        File f = new File(configFile);
        try (InputStream is = new FileInputStream(f)) {
            properties.load(is);
            return true;
        } catch (IOException ex) {
            if (verbose) {
                System.err.println("Unable to read config file " + f + ": " + ex.getMessage());
            }
            return false;
        }
    }
}
