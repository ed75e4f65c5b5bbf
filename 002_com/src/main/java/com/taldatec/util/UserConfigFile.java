package com.taldatec.util;

import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;

/**
 * This config class adds font support to the base class ConfigFile.
 */

public class UserConfigFile extends BaseConfig {

   /**
    * Volatile so a key set on one thread is seen by readers on others; the array itself is stored
    * as given.
    */
   private volatile byte[] masterKey;

   /**
    * Constructs a UserConfigFile.
    */
   public UserConfigFile() {
      super(false);
   }
   /**
    * Constructs a UserConfigFile.
    * @param allowZeroLengthValues is <code>true</code>, zero length values
    * are allowed as valid property values.
    */
   public UserConfigFile(boolean allowZeroLengthValues) {
      // Calls the no-argument constructor first, which passes false on to ConfigFile.
      this();
      this.allowZeroLengthValues = allowZeroLengthValues;
   }

    
   /**
    * Retrieve the master key which has been configured for secure key storage.
    * @return the master key. Null if no secure storage has been allowed.
    */
   public byte[] getMasterKey() {
       return masterKey;
   }
   /**
    * Configure a master key for secure key storage in this config.
    * @param masterKey the master key, or {@code null} if no secure storage
    * is performed.
    */
   public void setMasterKey(byte[] masterKey) {
       this.masterKey = masterKey;
   }
    
   /**
    * Gets a font.
    * @param key the key name to look for.
    * @param def a default font, that is used if <code>key</code> is not found
    * in this <code>ConfigFile</code>.
    */
   public Font getFont(String key, Font def) {
      String family = get(key, null);
      String sizeString = get(key+"size",null);
      String styleString = get(key+"style",null);
      // All three entries must be present; a partly stored font yields the default.
      if ((family == null) || (sizeString == null) || (styleString == null)) {
         return def;
      }
      int size;
      int style;
      try {
         size = Integer.parseInt(sizeString);
         style = Integer.parseInt(styleString);
      }
      catch (NumberFormatException nf) {
         return def;
      }
      // Stored in the order setFont writes: the family under key, then size and style as integers.
      return new Font(family, style, size);
   }
   /**
    * Stores the given font as family, size and style under the given key.
    * @param key the key that will be used to read the font with
    * {@link #getFont}.
    * @param f the font to store.
    */
   public void setFont(String key, Font f) {
      put(key, f.getFamily());
      put(key+"size",""+f.getSize());
      put(key+"style",""+f.getStyle());
   }
   /**
    * Writes this config to its file, if the file does not exist yet or is a
    * writable regular file.
    */
   public void write()  {
      File f = new File(configFile);
      // An existing path is only overwritten when it is a regular writable file, so directories
      // are never targeted.
      if (!f.exists()) {
	 saveAs(f);
      }
      else {
	 if (f.isFile() && f.canWrite()) {
	    saveAs(f);
	 }
      }
   }
   /**
    * Write out the contents to the file given as a parameter. Errors are
    * ignored.
    * @param f the file to write to
    */
   protected void saveAs(File f) {
      try {
	 FileOutputStream os = new FileOutputStream(f);
	 // The stream is not closed if store throws, and any error is silently dropped.
	 properties.store(os, "Config File of: "+System.getProperty("user.name"));
	 os.close();
      }
      catch (Exception ex) {
      }
   }

}
