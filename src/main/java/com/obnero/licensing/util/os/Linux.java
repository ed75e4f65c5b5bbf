package com.obnero.licensing.util.os;

import com.obnero.licensing.util.Logger;

/**
 * Matches any lowercase OS name containing "linux".
 */
class Linux extends Unix {

  //A couple of places where "hostname" can be found
  private static final String[] HOSTNAME_LOCATIONS = { "/bin/hostname",
      "/usr/bin/hostname" };

  //On Linux, hostname should be executed with the --fqdn flag
  private static final String[] CMD_HOSTNAME_LINUX 
      = { getHostNameUtil(), "--fqdn" };

  /** This OS's name, which is linux */
  public static final String OS_NAME = "linux";
  
  private static final Logger logger = Logger.getLogger();

  public String getName() {
    return OS_NAME;
  }

  //Override this from Unix in order to get the fully qualified hostname on
  //Linux
  public String getHostName() {
    if (hostname == null) {
      // The trim runs before the null test, so that test only protects against an empty result.
      String result = executeCommand(CMD_HOSTNAME_LINUX).trim();
      if (result == null || result.length() == 0) {
        // Falls back to the plain Unix lookup when --fqdn prints nothing.
        result = super.getHostName();
      }
      
      // Stored in the shared static field, so later calls skip the command.
      hostname = result;
      
      logger.debug(this, "(" + getHostNameUtil() +
          " --fqdn) Determined that the native hostname is '" +
          hostname + "'");
    }
    return hostname;
  }

  protected boolean matches(String osName, String osVersion) {
    if ( osName.indexOf("linux") != -1) return true;  // linux has a single name across versions
    else return false;
   }

  private static String getHostNameUtil() {
    return getUtilPath(HOSTNAME_LOCATIONS, "hostname");
  }

}
