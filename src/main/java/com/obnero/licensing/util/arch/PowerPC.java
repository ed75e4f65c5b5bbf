package com.obnero.licensing.util.arch;

import com.obnero.licensing.util.Logger;
import com.obnero.licensing.util.PropertyUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Picked for OS architecture strings containing "ppc" or "powerpc".
 */
class PowerPC extends Arch {
  private static final Logger logger = Logger.getLogger();
  private static final String ARCH_NAME = "powerpc";


  // command used for obtaining cpu info
  private static final String CPU_COMMAND = "/usr/sbin/prtconf";

  // markers searched for in the output of CPU_COMMAND
  private static final String PROC_STRING = "Number Of Processors: ";
  private static final String CORE_STRING = "Full Core: ";

  public String getName() {
    return ARCH_NAME;
  }

  protected boolean matches(String osArch) {
    if ( osArch.indexOf("ppc") != -1 || osArch.indexOf("powerpc") != -1 ) return true;
    else return false;
   }

  public int[] parseCPUInfo(String hostInfo) {

    int results[] = { -2, -2, -2 };

    // pick up number of physical and logical processors
    //Note : logical processors could be different from 'ConfiguredProcessors'
    //where ConfiguredProcessors is the total number of processors on the machine
    //AND OnlineProcessors is the number of processors the curr. JVM can 
    //talk to

    results[0] = PropertyUtils.readPropertyInt(hostInfo, "OnlineProcessors", "=");
    // Online and physical start from the same value; physical may be lowered below by the prtconf
    // count while online stays as reported.
    results[1] = PropertyUtils.readPropertyInt(hostInfo, "OnlineProcessors", "=");
    results[2] = PropertyUtils.readPropertyInt(hostInfo, "ConfiguredProcessors", "=");

    //look at processor # from cpuinfo()
    int theCpuinfo = cpuinfo();
    //If it's bigger than 0, means it has been set, otherwise it stays at 0

    // the physical count is capped by the number of processors reported by
    // the cpu info command
    
    if (theCpuinfo > 0 && results[0] > theCpuinfo)
      results[0] = theCpuinfo;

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

  // helper method to get output of command that will give us the cpu/core info
  // returns the cpu # found in the command output
  // just returns '0' if things fail
  
  private static int cpuinfo () {
    // prepare our command array
    String command[] = { CPU_COMMAND };

    int ncpu = 0;

    if (( new File(command[0])).exists() ) {

      Process process = null;
      StringBuffer output = new StringBuffer();

      try {
        process = Runtime.getRuntime().exec(command);

        // Read the output from process
        InputStreamReader inputReader
          = new InputStreamReader(process.getInputStream());

        // The buffer may hold up to 1024 chars, so the loop below can stop with more than 500
        // chars already read.
        char buffer[] = new char[1024 ];

        int length = 0;
        
        //read the first 500 bytes that we need in order to determine the cpu numbers
        //we don't need to read in the remainder of the output
        while (output.length() < 500 && (length = inputReader.read(buffer)) != -1) {
          output.append(buffer, 0, length);
        }

      
        //Find the "physical" number of cpus by going through the output
        int where = output.indexOf(PROC_STRING);
        // Only the first two characters after the marker are read as digits, so counts above 99
        // are not handled.
        if (where != -1) 
        {
          where += PROC_STRING.length();
          
          //these will throw exceptions if the string can't be converted to an int
          int cpunum = Integer.parseInt(output.substring(where,where+1));
          // A leading '0' or a non-digit leaves ncpu at 0; a non-digit throws
          // NumberFormatException, caught below.
          if (cpunum > 0) //we got at least a one digit in tens place
          {
            ncpu = cpunum;
            cpunum = 0;
            try {
              // A missing or non-digit second character is ignored and the first digit stands
              // alone, e.g. "8 " gives 8.
              cpunum = Integer.parseInt(output.substring(where+1,where+2));
            }
            catch (NumberFormatException nfex) {}
        
            // A second digit of 0 is skipped, so "10" yields 1 rather than 10.
            if (cpunum > 0) //we got at least a one digit in ones place
            {
              ncpu = ncpu*10 + cpunum;
            }
          }
        }
        
        if (ncpu > 1) 
        {
          //there might be multi-cores, do this ONLY if ncpu is bigger than 1
          where = output.indexOf(CORE_STRING);
          if (where != -1) 
          {
            where += CORE_STRING.length();
            // Throws StringIndexOutOfBoundsException, which is not caught here, if fewer than 5
            // characters follow the marker.
            if (output.substring(where,where+5).equals("false")) //fixed width value
            {
              // Halving with integer division, e.g. 3 processors reported gives 1.
              ncpu /= 2; //make the number of processors, 1/2 of the 
              //returned number
            }
          }
        }
      }
      
      
      catch (IOException ex) {
        // Any failure leaves ncpu at the value reached so far, 0 if no digit was read.
        logger.warning(PowerPC.class, "error.os.cannotExecuteCommand", ex, command[0]);
      } 
      catch (NumberFormatException nfe) {
        logger.warning(PowerPC.class, "error.invalid.number", null,command[0], output.toString().trim());
      }
      finally {
        if (process != null) {
          // The process is destroyed even after a partial read, since only the start of the output
          // is needed.
          process.destroy();
        }
      }

    }
    return ncpu;
    
  }

}
