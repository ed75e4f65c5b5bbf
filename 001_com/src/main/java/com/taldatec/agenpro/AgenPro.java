/*
 * Starts the SNMP code generator either as a Swing GUI or as a command-line tool. With no
 * arguments, main sets the system look and feel, and the constructor reads the user config,
 * applies its theme and look and feel, builds AgenProFrame and centers it. With arguments, main
 * parses the options and reads the shared static config. It then checks the license data through
 * checkLicense, which also stores the accepted values back into config and sets licenseEdition.
 * Finally it either prints usage, adds MIB files to a repository, or loads a project, gathers MIB
 * modules and runs each generation Job, ending the last two paths with System.exit.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.tools.CodeFormatters;
import com.taldatec.common.lf.MetalTheme;
import com.taldatec.common.velocity.LogProxy;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.ObjectID;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.util.FileUtilities;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.license.Validate;
import com.talvador.smi.CompilationResult;
import com.talvador.smi.SmiCompiler;
import com.talvador.smi.SmiError;
import com.talvador.smi.util.MemRepositoryDriver;
import com.talvador.smibridge.SmiManagerBridge;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.snmp4j.log.ConsoleLogFactory;
import org.snmp4j.log.JavaLogFactory;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.log.LogLevel;
import org.snmp4j.util.ArgumentParser;

/**
 * The <code>AgenPro</code> is the container class for the
 * <code>AgenProFrame</code> that is the main GUI frame of AgenPro.
 */
public final class AgenPro {

  /**
   * Shared configuration for the command-line path. It is created once in the static block, filled
   * by main, and updated by checkLicense, which writes accepted license values into it.
   */
  private static final UserConfigFile config;
  /**
   * Edition byte of the license that checkLicense last accepted. main copies it into singleEdition
   * so that an upgrade license is only accepted with the same edition.
   */
  private static byte licenseEdition = 0;

  static {
    config = new UserConfigFile(true);
    // Installs Java logging as the SNMP4J log factory at class load; main replaces it with console
    // logging when arguments are given.
    LogFactory.setLogFactory(new JavaLogFactory(true));
  }

  /**
   * Builds and shows the GUI. The config is read first because the theme and the look-and-feel
   * class name both come from it.
   */
  public AgenPro() {
      new Frame();
      UserConfigFile ucf = new UserConfigFile();
      ucf.setConfigName("AgenPro4.cf");
      // If the current config name cannot be read, the older name is tried. When that exists, its
      // contents are saved under the current name with the installer path and version keys cleared
      // by putting null, so those two values are not carried over.
      if (!ucf.read(true)) {
        // try old path
        ucf.setConfigName("AgenPro3.cf");
        if (ucf.read(true)) {
          // found _old_ config, switch to new one
          ucf.setConfigName("AgenPro4.cf");
          ucf.put("agenpro.installer.installedPath", null);
          ucf.put("agenpro.installer.installedVersion", null);
          ucf.write();
        }
        else {
          // Neither file was readable, so the current name is kept and later writes target it.
          ucf.setConfigName("AgenPro4.cf");
        }
      }
    AgenProConfig.fixIOTemplates(ucf);
    MetalTheme theme = new MetalTheme(ucf);
    theme.propertiesChanged();
    MetalLookAndFeel.setCurrentTheme(theme);
    // An empty LookAndFeel value selects the cross-platform look and feel. A class that fails to
    // load only prints a message and leaves the look and feel set by main in place.
    String className = ucf.get("LookAndFeel",
                               "com.formdev.flatlaf.FlatIntelliJLaf");
    if (className != null && className.length() > 0) {
      try {
        UIManager.setLookAndFeel(className);
      }
      catch (Exception ex) {
        System.out.println("Unable to load look&feel: "+className);
      }
    }
    else {
      try {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      }
      catch (Exception ex) {
      }
    }
    AgenProFrame frame = null;
    // If building the frame under the chosen look and feel throws NullPointerException, it is
    // retried once under the cross-platform look and feel; a second failure propagates out of the
    // constructor.
    try {
      frame = new AgenProFrame(ucf);
    }
    catch (NullPointerException ex) {
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch (Exception ex1) {
        }
      frame = new AgenProFrame(ucf);
    }
    frame.validate();

    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The size is clipped to the screen so the centered position is never negative; e.g. a frame
    // 1200 wide on a 1024-wide screen is treated as 1024 wide, giving x = 0. Only the local copy
    // is clipped, not the frame itself.
    Dimension frameSize = frame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);

  }

  /**
   * An empty argument array starts the GUI; any argument runs the console workflow instead.
   */
  public static void main(String[] args) {
    if (args.length <= 0) {
      try {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch(Exception exception) {
        exception.printStackTrace();
      }
      new AgenPro();
    }
    else {
      // Console mode sends SNMP4J and Velocity logging to the console.
      LogFactory.setLogFactory(new ConsoleLogFactory());
        LogProxy.logger = LogFactory.getLogger("Velocity");
      System.out.println("AgenPro 5.0.1 - Code Generator for SNMP.");
      System.out.println("Copyright \u00a9 2002-2020, Alex Example. All rights reserved.");
      System.out.println();
      LogAdapter log = LogFactory.getLogger("AgenPro.Console");
      ArgumentParser argumentParser = null;
      // Chooses the option grammar. -a selects the repository-add syntax with MIB files as
      // trailing parameters, -? or -h selects help only, and otherwise the project generation
      // syntax applies. The last matching argument wins, so '-a -h' uses the help grammar.
      for (int i=0; i<args.length; i++) {
        if (args[i].equalsIgnoreCase("-a")) {
          argumentParser = new ArgumentParser("+l[s{license},s{key}] -a +? +h +s +lenient +c[s{config}] +r[s{repository}]",
                                              "-mibfile2add[s] ..");
        }
        else if (args[i].equals("-?") ||
                 args[i].equalsIgnoreCase("-h"))
        {
          argumentParser = new ArgumentParser("+? +h", "");
        }
      }
      if (argumentParser == null) {
        argumentParser =
                new ArgumentParser(
                "+r[s{repository}] +m[s{mibfile}] +? +h +s +lenient +e[s{excluded}] +i[s{included}] +t[s{templateRootDir}] +d[s{ioRootDir}] +l[s{license},s{key}] +c[s{config}] +v",
                "-project[s]");
      }
      Map argumentMap = new HashMap();
      try {
        argumentMap = argumentParser.parse(args);
      } catch (ParseException px) {
        // ParseException offsets are zero-based, hence the +1 in the message.
        System.out.println("Failed to parse command line at argument position " + (px.getErrorOffset() + 1) + ": " + px.getMessage());
        System.exit(1);
      }
      // -s turns verbose output off and silences the root logger; otherwise it logs every level.
      boolean verbose = true;
      if (argumentMap.containsKey("s")) {
        verbose = false;
      }
      LogFactory.getLogFactory().getRootLogger().setLogLevel(verbose ? LogLevel.ALL : LogLevel.NONE);
      // -c names an explicit config file; otherwise the standard name is used. In both cases an
      // unreadable file falls back to the older name, which is resaved under the current name if
      // found.
      if (argumentMap.containsKey("c")) {
        List cl = (List)argumentMap.get("c");
        config.setConfigFile(cl.get(0).toString());
      }
      else {
        config.setConfigName("AgenPro4.cf");
      }
      if (!config.read(true)) {
        // try old path
        config.setConfigName("AgenPro3.cf");
        if (config.read(true)) {
          // found _old_ config, switch to new one
          config.setConfigName("AgenPro4.cf");
          config.write();
        }
      }
      // An unprefixed License key marks an old-style config. Every key not starting with log4j. or
      // agenpro. is copied under an agenpro. prefix and the original is cleared, e.g.
      // RepositoryPath becomes agenpro.RepositoryPath.
      String license = config.get("License", null);
      if (license != null) {
        Enumeration enumeration = config.properties.propertyNames();
        while (enumeration.hasMoreElements()) {
          String key = (String)enumeration.nextElement();
          if (!key.startsWith("log4j.") && !key.startsWith("agenpro.")) {
            String value = config.get(key, null);
            String newkey = "agenpro."+key;
            config.put(newkey, value);
            config.put(key, null);
          }
        }
      }
      AgenProConfig.fixIOTemplates(config);
      // -l supplies the license and optionally its key, overriding the config values before
      // validation.
      if (argumentMap.containsKey("l")) {
        List ll = (List)argumentMap.get("l");
        Iterator it = ll.iterator();
        if (it.hasNext()) {
          config.put("agenpro.License", (String)it.next());
          if (it.hasNext()) {
            config.put("agenpro.LicenseKey", (String)it.next());
          }
        }
      }
      /* try decrypt license */
      byte[] lfile = Validate.fromHexString(config.get("agenpro.License", null));
      byte[] key = config.get("agenpro.LicenseKey", "").getBytes();
      Byte singleEdition = null;
      int majorUpgrade = 0;
      int major = checkLicense(lfile, key, singleEdition);
      // For a negative major, the upgrade license and key are checked with the first license's
      // edition pinned, and the negative value is kept if that check fails. An accepted upgrade
      // must be one below the first license's absolute value: a first result of -5 with an upgrade
      // of 4 gives majorUpgrade 5, and 5-1 == 4 ends the loop. A zero result exits with 1 after
      // three seconds.
      while (major <= 0) {
        if (major < 0) {
          singleEdition = licenseEdition;
          lfile = Validate.fromHexString(config.get("agenpro.LicenseUpgrade", null));
          key = config.get("agenpro.LicenseKeyUpgrade", "").getBytes();
          majorUpgrade = Math.abs(major);
          int major1 = major;
          major = checkLicense(lfile, key, singleEdition);
          if (major <= 0) {
            major = major1;
          }
        }
        if ((majorUpgrade != 0) && ((majorUpgrade-1) != major) && (major > 0)) {
          System.err.println("License not matching major version of plugin.");
          try {
            Thread.sleep(3000);
          }
          catch (Exception iex) {
          }
          System.exit(1);
        }
        else {
          if (major == 0) {
            System.err.println("The current license information is invalid for version 5 of AgenPro.");
            try {
              Thread.sleep(3000);
            }
            catch (Exception ex) {
            }
            System.exit(1);
          }
          else if (major < 0) {
            singleEdition = licenseEdition;
            majorUpgrade = Math.abs(major);
            break;
          } else {
              break;
          }
        }
      }
      // Help prints usage only; nothing else runs and main returns without calling System.exit.
      if (argumentMap.containsKey("h") || argumentMap.containsKey("?")) {
        System.out.println();
        System.out.println("AgenPro Usage:\n");
        System.out.println(" - To start the AgenPro GUI:\n");
        System.out.println("     agenpro.{sh|bat}\n");
        System.out.println(" - To add MIB modules to AgenPro's MIB Repository:\n");
        System.out.println("     agenpro.{sh|bat} [-r repositoryPath] [-s] -a <file1> [..<fileN>]\n");
        System.out.println(" - To generate code from using a previously saved project file:\n");
        System.out.println("     agenpro.{sh|bat} [-l license key] [-r repositoryPath] [-s]");
        System.out.println("                      [-d <rootDir4Project>] [-v] <project>\n");
        System.out.println(" - To directly generate code from MIB files (without using a MIB repository):\n");
        System.out.println("     agenpro.{sh|bat} -m <file1> [-m <file2>].. [-i <inclMIBModuleName1>]..]\n     [-e <exclMIBModuleName1> [-e <exclMIBModuleName2>]..] \n     [-lenient] [-d <rootDirIO>] [-t <rootDirTemplates>] [-v] <project>\n\n");
        System.out.println("   where <file1> to <fileN> may be a MIB file or a directory with MIB files.");
        System.out.println("         and <rootDirIO> is prepended to all input/output dir settings of the");
        System.out.println("         given project and <rootDirTemplate> is prepended to all template paths.\n");
        System.out.println("         -v  enables substitution of ${<systemproperty>} variables in the project");
        System.out.println("             file by the corresponding system property (where \\ must be written as \\\\");
        System.out.println("             and which must not contain a $ character.");
        System.out.println("         -e  specifies one or more MIB module names that should be excluded from");
        System.out.println("             code generation.");
        System.out.println("         -i  specifies one or more MIB module names that should be included/used for");
        System.out.println("             code generation. Without option -i, all modules are used by default.");
        System.out.println("         -s  enables silent MIB compilation without detailed error reporting.\n");
        System.out.println("   MIB module names for options -e and -i can be starting with @ to use regular");
        System.out.println("   expression matching, like '@TALDATEC-.*-MIB' will match all MIBs with starting");
        System.out.println("   with TALDATEC- and ending with -MIB");
      }
      else {
        // The repository path comes from config, falling back to 'mibrepository', and -r overrides
        // it.
        String repositoryPath = config.get("agenpro.RepositoryPath", "mibrepository");
        if (argumentMap.containsKey("r")) {
          List rl = (List)argumentMap.get("r");
          repositoryPath = (String) rl.get(0);
        }
        // -a mode compiles the given MIB files, with directories expanded, into the opened
        // repository, overwriting existing modules. When verbose, it prints each file's errors or
        // compiled module names. It exits with 1 if any result has errors, 0 otherwise, and 2 if
        // the repository cannot be opened.
        if (argumentMap.containsKey("a")) {
          try {
            DefaultRepositoryManager mibRepositoryManager = new DefaultRepositoryManager();
            mibRepositoryManager.verbose = true;
            mibRepositoryManager.open(new File(repositoryPath));
            List<File> mibFiles = getFilesFromOption(argumentMap, "mibfile2add");
            File[] fa = mibFiles.toArray(new File[0]);
            SmiManagerBridge bridge = new SmiManagerBridge(mibRepositoryManager,
                    new MIBRepository());
            List<CompilationResult> results = bridge.compile(fa, null,
                    SmiCompiler.TargetMode.storeIntoRepositoryNoLoad,
                    SmiCompiler.OverwriteMode.overwriteAlways,
                    SmiCompiler.Strictness.standard);
            boolean hasErrors = false;

            if (CompilationResult.hasErrors(results)) {
                hasErrors = true;
            }
            for (CompilationResult mibCompilationResult : results) {
                CompilationResult result = mibCompilationResult;
                if (result.hasErrors()) {
                    // Error numbering restarts at 1 for each compiled file.
                    int errorCount = 0;
                    for (SmiError error : result.getSmiErrorList()) {
                        errorCount++;
                        if (verbose) {
                            String msg = "#" + errorCount + ": " + error.getMessage();
                            System.out.println(msg);
                        }
                    }
                }
                else {
                    if (verbose) {
                        String msg = result.getFileName() + " compiled: " + result.getModuleNames();
                        System.out.println(msg);
                    }
                }
            }
            if (hasErrors) {
                System.exit(1);
            }
            else {
                System.exit(0);
            }
          } catch (IOException iox) {
              log.error("Could not open MIB repository: "+iox.getMessage());
              System.exit(2);
          }
        }
        else {
          // Project generation mode: the project settings in config are reset and then loaded from
          // the named project, with optional IO and template root prefixes.
          String projectName = (String) ((List) argumentMap.get("project")).get(0);

          AgenProConfig.resetProject(config);

          String ioRootDir = null;
          if (argumentMap.containsKey("d")) {
            ioRootDir = (String) ((List) argumentMap.get("d")).get(0);
            // A trailing separator is appended so the root can be put directly in front of
            // relative paths; e.g. 'out' becomes 'out/' on Unix.
            if ((ioRootDir != null) && !ioRootDir.endsWith(File.separator)) {
              ioRootDir += File.separator;
            }
            System.out.println("Using project IO root directory '" + ioRootDir + "'");
          }
          String templateRootDir = null;
          if (argumentMap.containsKey("t")) {
              templateRootDir = (String) ((List) argumentMap.get("t")).get(0);
              if ((templateRootDir != null) && !templateRootDir.endsWith(File.separator)) {
                  templateRootDir += File.separator;
              }
              System.out.println("Using project template root directory '" + templateRootDir + "'");
          }
          // -v turns on substitution of ${property} variables in the project file by system
          // properties, as the usage text describes.
          AgenProConfig.loadProject(config, projectName, templateRootDir, ioRootDir,
                  argumentMap.containsKey("v"), verbose);
          // mibFiles stays null without -m, which selects the on-disk repository below.
          List mibFiles = null;
          if (argumentMap.containsKey("m")) {
            mibFiles = getFilesFromOption(argumentMap, "m");
          }
          MIBRepository mr = new MIBRepository();
          try {
            DefaultRepositoryManager mibRepositoryManager = new DefaultRepositoryManager();
            mibRepositoryManager.verbose = true;

            List moduleList;
            // Without -m, modules come from the on-disk repository: all of its modules if
            // agenpro.UseRepositoryModules is true, otherwise the module list stored in the
            // project.
            if (mibFiles == null) {
              mibRepositoryManager.open(new File(repositoryPath));
              if (config.getBoolean("agenpro.UseRepositoryModules", false)) {
                moduleList = new ArrayList(Arrays.asList(mibRepositoryManager.getModuleNames()));
              }
              else {
                moduleList = config.getArray("agenpro.Modules");
              }
            }
            else {
              // With -m, the files are compiled into an in-memory repository driver rather than
              // the on-disk repository, and -lenient relaxes strictness. Compile errors are only
              // printed and do not stop generation.
              SmiCompiler.Strictness strictness = SmiCompiler.Strictness.standard;
              if (argumentMap.get("lenient") != null) {
                strictness = SmiCompiler.Strictness.lenient;
              }
              SmiManagerBridge bridge = new SmiManagerBridge(mibRepositoryManager,
                      new MIBRepository(),
                      new MemRepositoryDriver());
              List<CompilationResult> result =
                      bridge.compile((File[])mibFiles.toArray(new File[0]), null,
                              SmiCompiler.TargetMode.storeIntoRepositoryNoLoad,
                              SmiCompiler.OverwriteMode.overwriteAlways,
                              strictness);
              Iterator it = result.iterator();
              while (it.hasNext()) {
                CompilationResult r = (CompilationResult) it.next();
                if (r.hasErrors()) {
                  int errorCount = 0;
                  Iterator it1 = r.getSmiErrorList().iterator();
                  while (it1.hasNext()) {
                    SmiError e = (SmiError) it1.next();
                    errorCount++;
                    if (verbose) {
                      String msg = "#"+errorCount+": "+e.getMessage();
                      System.out.println(msg);
                    }
                  }
                }
                else {
                  if (verbose) {
                    String msg = r.getFileName()+" compiled: "+r.getModuleNames();
                    System.out.println(msg);
                  }
                }
              }
              // The module list starts as every compiled module name, and ml keeps a copy that the
              // -i entries are matched against.
              moduleList = new ArrayList(Arrays.asList(mibRepositoryManager.getModuleNames()));
              List ml = new ArrayList(moduleList);
              List incl = (List)argumentMap.get("i");
              if (incl == null) {
                incl = Collections.EMPTY_LIST;
              }
              List matchedModuleList = new ArrayList();
              // Each -i entry clears moduleList and adds its matches to matchedModuleList, so the
              // result is the union of all -i matches; with no -i, every compiled module stays. An
              // @ entry is a regex over compiled names, while a plain name is used as given. E.g.
              // A-MIB, B-MIB and C with '-i @.*-MIB' leave A-MIB and B-MIB.
              for (String inclMIB : (List<String>) incl) {
                List ml2 = new ArrayList(ml);
                String incM = inclMIB;
                if (incM.startsWith("@")) {
                  // regex
                  Pattern pattern = Pattern.compile(incM.substring(1));
                  ml2.removeIf((Predicate<String>) moduleName -> {
                    if (!pattern.matcher(moduleName).matches()) {
                      return true;
                    }
                    return false;
                  });
                }
                else {
                  ml2 = Collections.singletonList(incM);
                }
                moduleList.clear();
                matchedModuleList.addAll(ml2);
              }
              moduleList.addAll(matchedModuleList);
              // -e entries are removed after the includes: an @ regex removes every matching name,
              // while a plain name removes its first occurrence.
              List excl = (List)argumentMap.get("e");
              if (excl == null) {
                excl = Collections.EMPTY_LIST;
              }
              Iterator ex = excl.iterator();
              while (ex.hasNext()) {
                String exclM = (String)ex.next();
                String excM = exclM;
                if (excM.startsWith("@")) {
                  // regex
                  Pattern pattern = Pattern.compile(excM.substring(1));
                  moduleList.removeIf((Predicate<String>) moduleName -> pattern.matcher(moduleName).matches());
                }
                else {
                  moduleList.remove(excM);
                }
              }
            }
            if (verbose) {
              System.out.println("Generating code for these MIB modules: "+moduleList);
            }
            // Copies each selected module's own objects and its imported objects into mr, which
            // the generator works on. A module whose access throws IOException is logged and
            // skipped.
            Iterator ml = moduleList.iterator();
            while (ml.hasNext()) {
              String moduleName = (String)ml.next();
              try {
                MIBObject[] moduleObjects = mibRepositoryManager.getObjects(moduleName);
                MIBObject[] importObjects = mibRepositoryManager.getImportedObjects(moduleName);
                for (MIBObject obj : moduleObjects) {
                  mr.addObject(obj);
                }
                for (MIBObject obj : importObjects) {
                  mr.addObject(obj);
                }
                log.info("Loaded module successfully: "+moduleName);
              }
              catch (IOException iox) {
                log.error("Error while accessing MIB repository: "+iox.getMessage());
              }
            }

            // The job list is built from the loaded project using the configured template and IO
            // roots.
            String tmpltRoot = config.get("agenpro.RootDir.Templates",
                                          null);
            String ioRoot = config.get("agenpro.RootDir.IO", null);
            List jobs = Job.getJobs(config, tmpltRoot, ioRoot, false);
            int numErrors = 0;
            int i=0;
            Generator generator = null;
            try {
              // Jobs run in order. An exception stops the remaining jobs, counts as one error and
              // is reported with the failing job's number i+1.
              for (i=0; i<jobs.size(); i++) {
                if (verbose) {
                  System.out.println("Running job #"+(i+1));
                }
                else if (argumentMap.containsKey("m")) {
                  System.out.println("Running job #"+(i+1));
                }
                // The agent capabilities object is looked up by the OID stored in config; unless
                // the lookup yields a MIBAgentCaps, null is passed to the generator.
                MIBObject agentCapsObj = mr.getObject(new ObjectID(config.get("agenpro.AgentCapabilities", "")));
                MIBAgentCaps mibAgentCaps = null;
                if (agentCapsObj instanceof MIBAgentCaps) {
                  mibAgentCaps = (MIBAgentCaps)agentCapsObj;
                }
                generator =
                    new Generator(i, mr, mibRepositoryManager, config, moduleList,
                                  (Job)jobs.get(i), null,
                                  mibAgentCaps, CodeFormatters.loadFormatters(config));
                generator.run();
                // Each job's reported error count adds to the total that decides the exit code.
                numErrors += generator.getLastNumErrors();
              }
            }
            catch (Exception iox) {
              log.error("I/O error while running generation job #"+(i+1)+": "+iox.getMessage());
              numErrors++;
            }
            if (verbose || argumentMap.containsKey("m")) {
              System.out.println("Finished "+jobs.size()+" job(s) with "+numErrors+
                               " error(s), AgenPro terminated.");
            }
            // The exit code is 1 when jobs reported errors. Repository I/O failures exit with 2.
            System.exit((numErrors > 0) ? 1 : 0);
          } catch (IOException iox) {
            // An IOException from the repository steps above exits with code 2.
            log.error("IO operation failed: "+iox.getMessage());
            System.exit(2);
          }
        }
      }
    }
  }


  /**
   * Turns an option's string values into files, replacing each directory with the files from
   * FileUtilities.getSubtree. The option must be present in argumentMap.
   */
  private static List<File> getFilesFromOption(Map argumentMap, String option) {
    List mibFiles = (List)argumentMap.get(option);
    List<File> mibFilesFromOpt = new ArrayList(mibFiles.size());
    Iterator mf = mibFiles.iterator();
    while (mf.hasNext()) {
      String mibFileName = (String)mf.next();
      File f = new File(mibFileName);
      if (f.isDirectory()) {
        mibFilesFromOpt.addAll(FileUtilities.getSubtree(f));
      }
      else {
        mibFilesFromOpt.add(f);
      }
    }
    return mibFilesFromOpt;
  }

  /**
   * Decrypts the license using the key as password and returns its major byte if it is accepted,
   * otherwise 0. It needs at least seven decrypted bytes and one of two accepted format bytes. A
   * first license needs a major with absolute value at least 5, while an upgrade, where
   * prevEdition is set, needs an absolute value of exactly 4.
   */
  private static int checkLicense(byte[] lfile, byte[] key, Byte prevEdition) {
    byte[] lic = Validate.decrypt(lfile, new String(key).toCharArray());
    if ((lic != null) && (lic.length >= 7) && ((lic[0] == 1) || (lic[0] == 80)) &&
        ((Math.abs(lic[1]) >= 5) || (prevEdition != null)) &&
        ((Math.abs(lic[1])+1 == 5) || (prevEdition == null))){
      // Bytes 4 to 6 are an expiry year offset from 2000, a one-based month and a day. The month
      // is reduced by one because GregorianCalendar months are zero-based, and all three bytes
      // zero means no expiry.
      GregorianCalendar validTo = new GregorianCalendar(2000+lic[4], lic[5]-1, lic[6]);
      GregorianCalendar now = new GregorianCalendar();
      // A clock reading before a fixed calendar point rejects the license.
      if (now.getTime().before(new GregorianCalendar(2006, 12, 1).getTime())) {
        return 0;
      }
      else if (((lic[4] == 0) && (lic[5] == 0) && (lic[6] == 0)) ||
               (((!now.getTime().before(now.getTime())) && (!validTo.getTime().before(now.getTime()))))){
        // On acceptance the edition byte is remembered, and an upgrade whose edition differs from
        // the first license's is rejected.
        licenseEdition = lic[3];
        if ((prevEdition != null) && (licenseEdition != prevEdition.byteValue())) {
          return 0;
        }
        // Stores the accepted license as hex together with its key, under the main keys for a
        // first license and under the upgrade keys otherwise, so config holds the validated
        // values, including any given with -l.
        if (prevEdition == null) {
          config.put("agenpro.License", Validate.asHexString(lfile));
          config.put("agenpro.LicenseKey", new String(key));
        }
        else {
          config.put("agenpro.LicenseUpgrade", Validate.asHexString(lfile));
          config.put("agenpro.LicenseKeyUpgrade", new String(key));
        }
        // found valid license
        return lic[1];
      }
    }
    return 0;
  }
}
