package com.taldatec.smiparser;

import com.taldatec.smi.IModuleInfo;

import java.io.File;
import java.io.Serializable;

/**
 * What the header of a module tells without compiling it: its name, the modules it imports
 * from and its LAST-UPDATED time; path and userObject say where the module was found (a file,
 * or for a ZIP entry {ZipFile, ZipEntry} in userObject).
 */
public class ModuleInfo implements IModuleInfo, Serializable {

  private static final long serialVersionUID = 1000L;

  public String moduleName;
  public File path;
  public Object userObject;

  /**
   * Never null: it starts empty and the two-argument constructor keeps the empty array when null
   * is passed, so getImports, getImportList and importsFrom need no null check.
   */
  protected String[] imports = new String[0];
  protected String lastUpdated;

  public ModuleInfo(String moduleName) {
    this.moduleName = moduleName;
  }

  public ModuleInfo(String moduleName, String[] imports) {
    this(moduleName);
    if (imports != null) {
      this.imports = imports;
    }
  }

  public String getModuleName() {
    return moduleName;
  }

  /**
   * Returns the names of the modules this module imports from.
   */
  public String[] getImports() {
    // Returns the stored array itself, so writing to it changes this module's imports.
    return imports;
  }

  /**
   * Returns the names of the imported modules separated by ", ".
   */
  public String getImportList() {
    return String.join(", ", imports);
  }

  public boolean importsFrom(String module) {
    for (String i : imports) {
      if (i.equals(module)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the LAST-UPDATED value of the module's MODULE-IDENTITY without its quotes
   * (YYMMDDHHMMZ or YYYYMMDDHHMMZ), or null when the module has none.
   */
  public String getLastUpdated() {
    return lastUpdated;
  }

  public void setLastUpdated(String lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public String toString() {
    return moduleName;
  }
}
