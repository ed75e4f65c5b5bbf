/*
 * Recognizes z/OS and OS/390 by name and gets the processor count by extracting the bundled
 * hostinfo binary and running it with --cpu. The single number it prints is stored as both the
 * online and physical count, and the extracted file is deleted afterwards.
 */
package com.obnero.licensing.util.os;

import com.obnero.licensing.util.Logger;
import com.obnero.licensing.util.arch.Arch;

import java.io.File;

class OS390 extends Unix {

  private static final Logger logger = Logger.getLogger();
  /** This OS's name, which is os/390. */
  public static final String OS_NAME = "os/390";

  public String getName() {
    return OS_NAME;
  }

  protected boolean matches(String osName, String osVersion) {
    if ( osName.indexOf("z/os") != -1 || osName.indexOf("os/390") != -1) return true; //different names
    else return false;
   }


  protected void getProcessorsImpl() {
    // Stays -2 if extraction, execution or parsing throws.
    int theCpus = -2;
    File hostinfofile = null;

    try {
      //for the arch, look it up again
      hostinfofile = extractHostInfo("os390", Arch.getCurrent().getName());

      // Trimming removes surrounding whitespace such as a trailing newline; output that is not a
      // number throws and is logged below.
      theCpus = Integer.parseInt(executeCommand(
                new String[] {hostinfofile.getAbsolutePath(), "--cpu"}).trim());

      //validation of Online Processors
      if (theCpus <= 0) {
        logger.warning(this, "warn.onlineProcessors.notValid");
        theCpus = -2;
      }
      
    }
    catch (Exception ex) {
      logger.error(this, "error.cpuinfo.exception", ex);
    }
    finally {
      //remove the extracted hostinfo executable
      if (hostinfofile != null) {
        hostinfofile.delete();
      }
    }
    // Both counts are set even on failure, so the getters, which retry only while a count is -1,
    // never call this again.
    onlineCPUCount = theCpus;
    physicalCPUCount = theCpus;
  }

}
