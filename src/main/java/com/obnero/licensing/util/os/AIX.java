package com.obnero.licensing.util.os;

import com.obnero.licensing.util.Logger;

/**
 * Matches any lowercase OS name containing "aix".
 */
class AIX extends Unix {

  private static final Logger logger = Logger.getLogger();
  /** This OS's name, which is aix */
  public static final String OS_NAME = "aix";

  public String getName() {
    return OS_NAME;
  }

  protected boolean matches(String osName, String osVersion) {
    if ( osName.indexOf("aix") != -1) return true;   // aix has a single name that identifies it
    else return false;
   }

}
