package com.obnero.licensing.util.arch;

import com.obnero.licensing.util.Logger;
import com.obnero.licensing.util.PropertyUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Picked for OS architecture strings containing "sparc".
 */
class Sparc extends Arch {

  private static final Logger logger = Logger.getLogger();

  public static final String ARCH_NAME = "sparc";

  public String getName() {
    return ARCH_NAME;
  }

  protected boolean matches(String osArch) {
    if ( osArch.indexOf("sparc") != -1) return true; // one test needed for sparc
    else return false;
   }


  public int[] parseCPUInfo(String hostInfo) {

    int results[] = { -2, -2, -2 };

    // pick up number of physical and logical processors

    results[0] = PropertyUtils.readPropertyInt(hostInfo, "OnlineProcessors", "=");
    // Physical starts equal to online and may only be lowered by psrinfo, never raised.
    results[1] = PropertyUtils.readPropertyInt(hostInfo, "OnlineProcessors", "=");
    results[2] = PropertyUtils.readPropertyInt(hostInfo, "ConfiguredProcessors", "=");

    // look at psrinfo
    int theCpuinfo = psrinfo();
    // if it's bigger than 0, means it has been set, otherwise it stays at 0

    if (theCpuinfo > 0 && results[0] > theCpuinfo)
      results[0] = theCpuinfo; // physical count is capped by the psrinfo result

    // warnings if needed
    if (results[1] <= 0) {
      logger.warning(this, "warn.onlineProcessors.notValid");
      results[1] = -2;
    }

    if (results[0] <= 0) {
      logger.warning(this, "warn.physicalProcessors.notValid");
      results[0] = -2;
    }

    if (results[2] <= 0) {
      logger.warning(this, "warn.totalProcessors.notValid");
      results[2] = -2;
    }

    return results;

  }



  // runs psrinfo -p to get the number of physical processors, 0 if that fails

  private int psrinfo() {
    // prepare our command array
    String command[] = { "/usr/sbin/psrinfo" , "-p" };

    int ncpu = 0;

    // Without the binary nothing is executed and 0 is returned.
    if (( new File(command[0])).exists() ) {

      Process process = null;
      StringBuffer output = new StringBuffer();

      try {
        process = Runtime.getRuntime().exec(command);

        // Read the output from input stream
        InputStreamReader inputReader
          = new InputStreamReader(process.getInputStream());

        char buffer[] = new char[1024 ];

        int length = 0;
        while ((length = inputReader.read(buffer)) != -1) {
          output.append(buffer, 0, length);
        }

        // The whole output must be a single integer after trimming, or NumberFormatException is
        // logged and 0 returned.
        int cpunum = Integer.parseInt(output.toString().trim());

        // A zero or negative count is treated as a failure and leaves ncpu at 0.
        if (cpunum > 0)
          ncpu = cpunum;

      } catch (IOException ex) {
        logger.warning(Sparc.class, "error.os.cannotExecuteCommand", ex, command[0]);
      } 
      catch (NumberFormatException nfe) {
        logger.warning(Sparc.class, "error.invalid.number", null,command[0], output.toString().trim());
      } 
      finally {
        if (process != null) {
          process.destroy();
        }
      }

    }
    return ncpu;

  }

}
