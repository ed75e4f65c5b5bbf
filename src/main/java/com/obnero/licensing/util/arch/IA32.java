package com.obnero.licensing.util.arch;

import com.obnero.licensing.util.Logger;
import com.obnero.licensing.util.PropertyUtils;

/**
 * Picked for OS architecture strings containing "x86", "i386" or "amd64"; the match is a substring
 * test on the lowercase-free value passed in.
 */
class IA32 extends Arch {

  private static final Logger logger = Logger.getLogger();

  public static final String ARCH_NAME = "ia32";

  public String getName() {
    return ARCH_NAME;
  }

  protected boolean matches(String osArch) {
    if ( osArch.indexOf("x86") != -1 ||
         osArch.indexOf("i386") != -1 || 
         osArch.indexOf("amd64") != -1 ) return true; 
    else return false;
   }

  
  public int[] parseCPUInfo(String hostInfo) {
    
    // Slots are physical, online and total processors; -2 marks a count that could not be
    // determined.
    int results[] = { -2, -2, -2 };

    //pick up num of phys and logical processors
    results[0]=PropertyUtils.readPropertyInt(hostInfo, "OnlineProcessors", "=");
    results[1]=results[0]; //physProcessors is same as onlineProcessors
    results[2]=PropertyUtils.readPropertyInt(hostInfo, "ConfiguredProcessors", "=");

    //when HyperThreading is reported as 0, the physical processor count is
    //derived from the online processors and the logical processors per physical one
    
    int hyperThread=PropertyUtils.readPropertyInt(hostInfo, "HyperThreading", "=");
    
    int logicalPerPhysical = PropertyUtils.readPropertyInt(hostInfo, "LogicalPerPhysical", "=");
    
    //default value to be filled in when 'HyperThreading' is non-existent
    if (hyperThread == Integer.MIN_VALUE) {
      // A missing HyperThreading entry is taken as 4, so only an explicit 0 triggers the
      // per-physical division below.
      hyperThread=4;
    }
    
    if (hyperThread == 0) {
      // Rounds up, so 6 online with 4 logical per physical gives 6/4 = 1, remainder 2, so 2
      // physical. A logicalPerPhysical of 0 throws ArithmeticException here.
      results[0] = results[1] / logicalPerPhysical;
      if ( (results[1] % logicalPerPhysical) != 0 ) {
        results[0]++;
      }
    }
    
            
    //issue warnings if processor number is bogus
    
    if (results[1] <= 0) {
      // Online is checked first because the physical count may have been derived from it above.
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

}
