/*
 * Starts the SNMP code generator either as a Swing window, when no command-line arguments are
 * given, or as a console run that adds MIB files to a repository or generates code from a saved
 * project. Both paths first load a user configuration file; if that fails they try an older file
 * name and rewrite it under the new one. The console path parses the arguments and checks the
 * license stored in the configuration through checkLicense. It then loads MIB modules into a
 * MIBRepository, runs each configured Job through a Generator and ends the process with
 * System.exit. The static config, licenseType and licenseExpiry fields are shared state that the
 * license checks write.
 */
package com.taldatec.agenpro;

import com.taldatec.common.lf.MetalTheme;
import com.taldatec.common.velocity.Log4JProxy;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.ObjectID;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.smiparser.ModuleInfoSorter;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.util.FileUtilities;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.license.Validate;
import com.talvador.smi.CompilationResult;
import com.talvador.smi.SmiCompiler;
import com.talvador.smi.SmiError;
import com.talvador.smi.SmiManagerBridge;
import com.talvador.smi.util.MemRepositoryDriver;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.snmp4j.util.ArgumentParser;

/**
 * AgenPro is a code generator for SNMP.
 * 
 * This class creates the only Frame associated with AgenPro
 * and handles command line arguments.
 */
public class AgenPro  {

  /**
   * packFrame determines whether the application frame packs itself
   * to the size of its subcomponents.
   */
  boolean packFrame = false;

  /**
   * Construct the application
   */
  public AgenPro() {
    Frame frame = new Frame();
    UserConfigFile config = new UserConfigFile();
    // The current configuration name is read first. Only when that read fails is the older name
    // tried, and a successful old read is saved under the current name so later starts find it
    // directly.
    config.setConfigName("AgenPro4.cf");
    if (!config.read(true)) {
        // try reading old one:
        config.setConfigName("AgenPro3.cf");
        if (config.read(true))  {
          // transform to new one:
          config.setConfigName("AgenPro4.cf");
          // Installer path and version entries are cleared before the migrated settings are
          // written, so the new file does not carry the old installation values.
          config.put("agenpro.installer.installedPath", null);
          config.put("agenpro.installer.installedVersion", null);
          config.write();
        }
        else {
            // When neither file could be read, the name is still switched back so any later write
            // goes to the current file rather than the older one.
            config.setConfigName("AgenPro4.cf");
        }
    }
    // Template settings are adjusted before the theme and frame are built, since AgenProFrame
    // receives this same config object.
    AgenProConfig.fixIOTemplates(config);
    MetalTheme theme = new MetalTheme(config);
    theme.propertiesChanged();
    MetalLookAndFeel.setCurrentTheme(theme);

    // The system look and feel is the default; a stored empty value falls through to the
    // cross-platform look and feel instead.
    String lnf = config.get("LookAndFeel",
                            UIManager.getSystemLookAndFeelClassName());
    if ((lnf != null) && (lnf.length() > 0)) {
        try {
          UIManager.setLookAndFeel(lnf);
        } catch (Exception ex) {
          System.out.println("Unable to load look&feel: "+lnf);
        }
    }
    else {
        try {
          UIManager.setLookAndFeel(
              UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception ex2) {}
    }
    //Create a native frame

    AgenProFrame agenFrame = null;
    // If building the frame throws NullPointerException under the chosen look and feel, the
    // cross-platform look and feel is installed and the frame is built a second time. An exception
    // from that second attempt is not caught.
    try {
        agenFrame = new AgenProFrame(config);
    } catch (NullPointerException npe) {
        try {
          UIManager.setLookAndFeel(
              UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception ex2) {}
        agenFrame = new AgenProFrame(config);
    }
    //Validate frames that have preset sizes
    //Pack frames that have useful preferred size info, e.g. from their layout
    if (packFrame) {
      agenFrame.pack();
    }
    else {
      // With packFrame false, the size already set on the frame is kept and only its layout is
      // validated.
      agenFrame.validate();
    }
    //Center the application on the screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The frame size is clamped to the screen before centering so the offsets never go negative;
    // for a 1920x1080 screen and an 800x600 frame the location is (560, 240).
    Dimension frameSize = agenFrame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    agenFrame.setLocation((screenSize.width - frameSize.width) / 2,
                          (screenSize.height - frameSize.height) / 2);
    agenFrame.setVisible(true);
  }

  /**
   * Shared by main and the license checks, since checkLicense and checkLicenseLegacy write the
   * accepted license and key back into it.
   */
  private static UserConfigFile config = new UserConfigFile(true);
  /**
   * Set from the decrypted license data by each accepted check, and passed in as the expected type
   * when the upgrade license is verified.
   */
  private static byte licenseType = 0;
  /**
   * Null when the accepted license carries no expiry date, otherwise the date computed in
   * checkLicense or checkLicenseLegacy.
   */
  private static GregorianCalendar licenseExpiry;
  private static final byte DEFAULT_LICENSE_TYPE = 0;
  private static final byte INVALID_LICENSE_TYPE = -1;
  
  /**
   * Main method.
   *
   * @param args command line arguments
   */
  public static void main(String[] args) {
    // Any argument selects console mode; with none, execution skips to the GUI start at the end of
    // this method.
    if (args.length >= 1) {
      // no GUI, but command line processing on model

      Log4JProxy.logger = Logger.getLogger("Velocity");
      System.out.println("AgenPro 4.0.5 - Code Generator for SNMP.");
      System.out.println("Copyright © 2002-2016, Example Vendor. All rights reserved.");
      System.out.println();
      BasicConfigurator.configure();
      Logger console = Logger.getLogger("AgenPro.Console");
      ArgumentParser argParser = null;
      // Every argument is scanned and a later match replaces an earlier parser. "-a" switches to
      // the add-to-repository syntax, and "-h" or "-?" switches to the help-only syntax. Otherwise
      // the project syntax below is used, which takes a project argument.
      for (int i=0; i<args.length; i++) {
        if (args[i].equalsIgnoreCase("-a")) {
          argParser = new ArgumentParser(
              "+l[s{license},s{key}] -a +? +h +s +c[s{config}] +r[s{repository}]",
              "-mibfile2add[s] ..");
        }
        else if ((args[i].equals("-?")) ||
                 (args[i].equalsIgnoreCase("-h"))) {
          argParser = new ArgumentParser("+? +h","");
        }
      }
      if (argParser == null) {
        argParser = new ArgumentParser(
          "+r[s{repository}] +m[s{mibfile}] +? +h +s +e[s{excluded}] +d[s{rootDir}] +l[s{license},s{key}] +c[s{config}] +v",
          "-project[s]");
      }
      // A parse failure ends the process with status 1 and reports the failing position as
      // one-based.
      Map<String, List<Object>> argMap = new HashMap<String, List<Object>>();
      try {
        argMap = argParser.parse(args);
      } catch (ParseException pex) {
        System.out.println("Failed to parse command line at argument position "+
                           (pex.getErrorOffset()+1)+": "+pex.getMessage());
        System.exit(1);
      }

      // A non-zero lnf prints each compile result and numbered error; "-s" sets it to 0 for silent
      // compilation.
      int lnf = 1;
      // check startup arguments
      if (argMap.containsKey("s")) {
        lnf = 0;
      }

      // "-c" names an explicit configuration file; without it the default name is used, again with
      // the fallback to the older file name.
      if (argMap.containsKey("c")) {
        config.setConfigFile(argMap.get("c").get(0).toString());
      }
      else {
        config.setConfigName("AgenPro4.cf");
      }
      if (!config.read(true)) {
        // try reading old one:
        config.setConfigName("AgenPro3.cf");
        if (config.read(true)) {
          // transform to new one:
          config.setConfigName("AgenPro4.cf");
          config.write();
        }
      }
      // When a top-level "License" entry exists, every property not already starting with "log4j."
      // or "agenpro." is moved under the "agenpro." prefix. So "License" becomes "agenpro.License"
      // and the original key is cleared.
      if (config.get("License", null) != null) {
        // patch configuration
        Enumeration<?> en = config.properties.propertyNames();
        while (en.hasMoreElements()) {
          String name = (String)en.nextElement();
          if (!name.startsWith("log4j.") && !name.startsWith("agenpro.")) {
            String value = config.get(name, null);
            String key = "agenpro."+name;
            config.put(key, value);
            config.put(name, null);
          }
        }
      }

      AgenProConfig.fixIOTemplates(config);

      // A license and key given with "-l" overwrite the stored values before the check; the key is
      // optional.
      if (argMap.containsKey("l")) {
        java.util.Iterator<Object> cIter = argMap.get("l").iterator();
        if (cIter.hasNext()) {
          config.put("agenpro.License", (String) cIter.next());
          if (cIter.hasNext()) {
            config.put("agenpro.LicenseKey", (String) cIter.next());
          }
        }
      }
      int major, upgradeVersion, legacyVersion;
      major = upgradeVersion = legacyVersion = 0;
      // check license
      byte[] licenseConfig =
        Validate.fromHexString(config.get("agenpro.License", null));
      byte[] licenseKey =
        config.get("agenpro.LicenseKey", "").getBytes();
      Byte licType = null;
      // A positive checkLicense result means the main license was accepted, and this block is
      // skipped. A negative result makes the code check the upgrade license against the same
      // license type, and a 0 result leads to exit with status 1. The block runs at most once: it
      // either exits or reaches the break.
      while ((legacyVersion =
              checkLicense(licenseConfig, licenseKey, licType)) <= 0) {
        if (legacyVersion < 0) {
          licType = licenseType;
          byte[] licenseConfig2Check =
              Validate.fromHexString(config.get("agenpro.LicenseUpgrade", null));
          byte[] licenseKey2Check =
              config.get("agenpro.LicenseKeyUpgrade", "").getBytes();
          // Example: a main result of -4 gives major 4, and an upgrade result of 3 passes because
          // major-1 equals 3. A main result of -5 with an upgrade result of 3 exits. An upgrade
          // result of 0 restores -4, which is made positive below.
          major = Math.abs(legacyVersion);
          upgradeVersion = legacyVersion;
          legacyVersion = checkLicense(licenseConfig2Check, licenseKey2Check, licType);
          if (legacyVersion<=0) {
            legacyVersion = upgradeVersion;
          }
        }
        if ((major != 0) && ((major-1) != legacyVersion) && (legacyVersion > 0)) {
          System.err.println("License not matching major version of plugin.");
          try {
            Thread.sleep(3000);
          } catch (Exception ex) {}
          System.exit(1);
        }
        else if (legacyVersion == 0) {
          System.err.println("The current license information is invalid for version 4 of AgenPro.");
          try {
            Thread.sleep(3000);
          } catch (Exception ex) {}
          System.exit(1);
        }
        else if (legacyVersion<0) {
          Byte ltype = licenseType;
          legacyVersion = Math.abs(legacyVersion);
        }
        // License type is valid thus break now
        break;
      }
      // Help is printed only after the license check has passed.
      if (argMap.containsKey("h") || argMap.containsKey("?")) {
        printUsage();
        return;
      }

      int returnCode = 0;
      // The repository path comes from the configuration, defaulting to "mibrepository". "-r"
      // overrides it for both the add and generate modes.
      String mibRepositoryPath = config.get("agenpro.RepositoryPath", "mibrepository");
      if (argMap.containsKey("r")) {
        mibRepositoryPath = (String) argMap.get("r").get(0);
      }

      // Add mode compiles the given files and directories into the repository, overwriting
      // existing modules, and always exits. The status is 1 if any file had errors, 0 otherwise,
      // and 2 if the repository cannot be opened.
      if (argMap.containsKey("a")) {
        // add mib files into repository
        DefaultRepositoryManager repositoryManager;
        try {
          repositoryManager = new DefaultRepositoryManager();
          repositoryManager.verbose = true;
          repositoryManager.open(new File(mibRepositoryPath));
          File[] mibFiles2Add =
              (File[])collectFiles(argMap, "mibfile2add").toArray(new File[0]);
          SmiManagerBridge smi = new SmiManagerBridge(repositoryManager, new MIBRepository());
          List<CompilationResult> results = smi.compile(mibFiles2Add, null,
              SmiCompiler.TargetMode.storeIntoRepositoryNoLoad, SmiCompiler.OverwriteMode.overwriteAlways, SmiCompiler.Strictness.standard);
          if (CompilationResult.hasErrors(results)) {
              returnCode = 1;
          }
          for (CompilationResult result : results) {
              if (result.hasErrors()) {
                  // Error numbers restart at #1 for each file.
                  int count = 0;
                  for (SmiError smiError : result.getSmiErrorList()) {
                    if (lnf != 0) {
                        String message = "#"+(++count)+": "+ smiError.getMessage();
                        System.out.println(message);
                    }
                  }
              }
              else {
                  if (lnf != 0) {
                    String message = result.getFileName()+" compiled: "+result.getModuleNames();
                    System.out.println(message);
                  }
              }
          }
          System.exit(returnCode);
        } catch (IOException e) {
          console.error("Could not open MIB repository: "+e.getMessage());
          System.exit(2);
        }
      }

      // Project settings in config are reset, and then the named project file is loaded into the
      // same config. "-v" is passed through to loadProject to enable system-property substitution.
      String project = (String) argMap.get("project").get(0);
      AgenProConfig.resetProject(config);
      String rootDir = null;
      if (argMap.containsKey("d")) {
        rootDir = (String) argMap.get("d").get(0);
        // A trailing separator is added so the root can be prefixed to paths; for example, "out"
        // becomes "out/" on Unix.
        if ((rootDir != null) && (!rootDir.endsWith(File.separator))) {
          rootDir += File.separator;
        }
        System.out.println("Using project root directory '"+rootDir+"'");
      }
      AgenProConfig.loadProject(config,
                                project, rootDir, argMap.containsKey("v"));
      int jobsFinished;
      List<Object> moduleNames;
      List<File> mibFiles = null;
      MIBObject[] objs;
      MIBObject object;
      ObjectID oid;
      MIBAgentCaps agentCaps;
      // With "-m", directories among the given paths are expanded to the files beneath them.
      if (argMap.containsKey("m")) {
        mibFiles = collectFiles(argMap, "m");
      }
      MIBRepository mibRepository = new MIBRepository();
      DefaultRepositoryManager repositoryManager;
      try {
        repositoryManager = new DefaultRepositoryManager();
        repositoryManager.verbose = true;
        // Without "-m", modules come from the repository directory. Either every module in it is
        // used, when agenpro.UseRepositoryModules is true, or the list stored under
        // agenpro.Modules.
        if (mibFiles == null) {
          repositoryManager.open(new File(mibRepositoryPath));
          if (config.getBoolean("agenpro.UseRepositoryModules",false)) {
            moduleNames = new ArrayList<Object>(Arrays.asList(repositoryManager.getModuleNames()));
          } else {
            moduleNames = config.getArray("agenpro.Modules");
          }
        }
        else {
          // With "-m", the files are compiled through a MemRepositoryDriver rather than the
          // repository directory. Every resulting module except those named with "-e" is used, and
          // compile errors are printed but do not stop generation.
          List<CompilationResult> results;
          SmiManagerBridge smi = new SmiManagerBridge(repositoryManager, new MIBRepository(), new MemRepositoryDriver());
          results = smi.compile((File[]) mibFiles.toArray(new File[0]), null,
              SmiCompiler.TargetMode.storeIntoRepositoryNoLoad, SmiCompiler.OverwriteMode.overwriteAlways, SmiCompiler.Strictness.standard);
          for (CompilationResult result : results) {
            if (result.hasErrors()) {
              int count = 0;
              for (SmiError smiError : result.getSmiErrorList()) {
                if (lnf != 0) {
                  String message = "#" + (++count) + ": " + smiError.getMessage();
                  System.out.println(message);
                }
              }
            } else {
              if (lnf != 0) {
                String message = result.getFileName() + " compiled: " + result.getModuleNames();
                System.out.println(message);
              }
            }
          }
          List<String> moduleNameList = new ArrayList<String>(Arrays.asList(repositoryManager.getModuleNames()));
          List<Object> exModuleNames = argMap.get("e");
          if (exModuleNames != null) {
            moduleNameList.removeAll(exModuleNames);
          }
          moduleNames = new ArrayList<Object>(moduleNameList);
        }
        // Each module's own objects and the objects it imports are added to one MIBRepository that
        // every job shares. A module that fails to load is logged and skipped.
        Iterator<Object> it = moduleNames.iterator();
        while (it.hasNext()) {
          String moduleName = it.next().toString();
          try {
              objs = repositoryManager.getObjects(moduleName);
              MIBObject[] objs2 = repositoryManager.getImportedObjects(moduleName);
              for (int i=0; i<objs.length; i++) {
                  mibRepository.addObject(objs[i]);
              }
              for (int i=0; i<objs2.length; i++) {
                  mibRepository.addObject(objs2[i]);
              }
              console.info("Loaded module successfully: "+moduleName);
          } catch (IOException ex) {
              console.error("Error while accessing MIB repository: "+
                            ex.getMessage());
          }
        }
        // Jobs are built from the configuration together with the template and IO root directories
        // it holds.
        Vector<Job> jobs =
            Job.getJobs(config,
                        config.get("agenpro.RootDir.Templates",null),
                        config.get("agenpro.RootDir.IO",null));
        jobsFinished = 0;
        // Jobs run in order, with their index passed as the Generator's first argument. returnCode
        // sums each generator's reported errors. An exception counts as one more error and stops
        // the remaining jobs.
        while (jobsFinished < jobs.size()) {
          try {
            if (console.isInfoEnabled()) {
              console.info("Running job #"+(jobsFinished+1));
            }
            else if (argMap.containsKey("m")) {
              System.out.println("Running job #"+(jobsFinished+1));
            }
            // The agent capabilities OID from the configuration is looked up for each job. Only a
            // MIBAgentCaps object is passed to the Generator; otherwise it gets null.
            oid = new ObjectID(config.get("agenpro.AgentCapabilities", ""));
            object = mibRepository.getObject(oid);
            agentCaps = null;
            if (object instanceof MIBAgentCaps) {
              agentCaps = (MIBAgentCaps)object;
            }
            Generator generator = new Generator(jobsFinished, mibRepository,
                                                repositoryManager,
                                                config,
                                                moduleNames,
                                                jobs.get(jobsFinished),
                                                null,
                                                agentCaps);
            generator.run();
            returnCode += generator.getLastNumErrors();
            ++jobsFinished;
          } catch (Exception ex) {
            console.error("I/O error while running generation job #"+(jobsFinished+1)+
                          ": "+ex.getMessage());
            returnCode++;
            break;
          }
        }
        if (console.isInfoEnabled()) {
          console.info("Finished all jobs with "+returnCode+
                       " error(s), AgenPro terminated.");
        }
        else if (argMap.containsKey("m")) {
          System.out.println("Finished all jobs with "+returnCode+
                             " error(s), AgenPro terminated.");
        }

        // finish execution of AgenPro
        System.exit((returnCode > 0) ? 1 : 0);
      } catch (IOException ex) {
        // Repository or compile I/O failures exit with status 2, distinct from the status 1 used
        // for generation errors.
        console.error("IO operation failed: "+ex.getMessage());
        System.exit(2);
      }
      return;
    }
    try {
      // On the GUI path the system look and feel is set here, and the constructor then sets it
      // again from the configuration.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    AgenPro app = new AgenPro();
  }

  /**
   * Keeps plain files as given and replaces each directory with the files FileUtilities.getSubtree
   * returns for it. The key must be present in argMap, since its list is iterated directly.
   */
  private static Vector<File> collectFiles(Map<String, List<Object>> argMap, String key) {
    List<Object> files = argMap.get(key);
    Vector<File> v = new Vector<File>(files.size()+1);
    for (Iterator<Object> it=files.iterator(); it.hasNext();) {
      File f = new File((String) it.next());
      if (f.isDirectory()) {
        v.addAll(FileUtilities.getSubtree(f));
      }
      else {
        v.add(f);
      }
    }
    return v;
  }

  private static void printUsage() {
    System.out.println();
    System.out.println("AgenPro Usage:\n");
    System.out.println(" - To start the AgenPro GUI:\n");
    System.out.println("     AgenPro.{sh|bat}\n");
    System.out.println(" - To add MIB modules to AgenPro's MIB Repository:\n");
    System.out.println("     AgenPro.{sh|bat} [-r repositoryPath] [-s] " +
        "-a <file1> [..<fileN>]\n");
    System.out.println(" - To generate code from using a previously saved project file:\n"+
                       "");
    System.out.println("     AgenPro.{sh|bat} [-l license key] [-r repositoryPath] [-s]");
    System.out.println("                      [-d <rootDir4Project>] " +
        "[-v] <project>\n");
    System.out.println(" - To directly generate code from MIB files " +
        "(without using a MIB repository):\n");
    System.out.println("     AgenPro.{sh|bat} -m <file1> [-m <file2>].. " +
        "[-e <excludedMIBModuleName1>\n" +
        "     [-e <excludedMIBModuleName2>]..] " +
        "[-d <rootDir4Project>] [-v] <project>\n");
    System.out.println("\n   where <file1> to <fileN> may be a MIB file " +
        "or a directory.");
    System.out.println("         and <rootDir4Project> is prepended to all " +
        "file/dir settings of the");
    System.out.println("         given project.\n");
    System.out.println("         -v  enables substitution of ${<systemproperty>} variables in the project");
    System.out.println("             file by the corresponding system property (where \\ must be written as \\\\");
    System.out.println("             and which must not contain a $ character.");
    System.out.println("         -e  specifies one or more MIB module names that should be excluded from");
    System.out.println("             the code generation.");
    System.out.println("         -s  enables silent MIB compilation without detailed error reporting.");
  }

  /**
   * Compiles MIB files into the repository in dependency order and returns true only if every file
   * was added. A ModuleInfo entry is gathered for each file and sorted with ModuleInfoSorter
   * against the modules already in the repository. The files are then added one by one, with
   * results logged to "MIB.compile".
   */
  private static boolean compileModules(Logger console,
                                        Vector<File> mibFiles,
                                        RepositoryManager repositoryManager) {
    Logger compiler = Logger.getLogger("MIB.compile");
    boolean success = true;

    File[] fileNames;

    fileNames = new File[mibFiles.size()];
    mibFiles.copyInto(fileNames);
    try {
      // sort files first
      Vector<ModuleInfo> sorted = new Vector<ModuleInfo>(fileNames.length+1);
      for (int i=0; i<fileNames.length; i++) {
        try {
          ModuleInfo[] mis = repositoryManager.getModuleInfo(fileNames[i]);
          for (int j=0; j<mis.length; j++) {
            sorted.addElement(mis[j]);
          }
        } catch (Exception ex) {
          // ignore any exception here. The exceptions occuring
          // below will be reported.
          console.warn("MIB file "+fileNames[i].getPath()+
                       " could not be parsed: "+ex.getMessage());
          // A file that cannot be scanned still gets a placeholder entry carrying its path, so it
          // is compiled below and its parse error is reported there.
          ModuleInfo mi = new ModuleInfo("invalid ");
          mi.path = fileNames[i];
          sorted.addElement(mi);
        }
        console.debug("Sorting: scanned "+fileNames[i].getPath());
      }
      ModuleInfo[] mis = new ModuleInfo[sorted.size()];
      sorted.copyInto(mis);
      ModuleInfoSorter mis_sorter =
          new ModuleInfoSorter(mis);
      mis_sorter.setPool(repositoryManager.getModuleInfos());
      mis_sorter.sort();
      ModuleInfo[] sl = mis_sorter.getSortedList();
      ModuleInfo[] fl = mis_sorter.getFailedList();
      // Sorted files come first, followed by the files the sorter could not place; with 3 sorted
      // and 1 failed, index 3 holds fl[0].
      fileNames = new File[sl.length+fl.length];
      int j=0;
      for (; j<sl.length; j++) {
        fileNames[j] = sl[j].path;
      }
      for (; j<fileNames.length; j++) {
        fileNames[j] = fl[j-sl.length].path;
      }
      console.debug("Sorted files "+sl.length+" successfully, "+
                    fl.length+" failed.");
      int n=0;
      for (int i=0; i<fileNames.length; i++) {
        try {
          ModuleInfo[] added = repositoryManager.addModules(fileNames[i]);
          n++;
          console.debug("Compiling "+fileNames[i].getPath());
          Vector<String> mibNames = new Vector<String>();
          for (int k=0; k<added.length; k++) {
            mibNames.addElement(added[k].moduleName);
          }
          if (compiler.isInfoEnabled()) {
            compiler.info(fileNames[i].getPath()+ ": " +
                       MIBRepository.buildStringEnumeration(mibNames.elements()));
          }
          console.info("Compiled '"+fileNames[i]+"' successfully.");
        } catch (SMIParseException smipex) {
          // An errorType of 0 is logged as fatal and any other type as an error; either way the
          // file is not counted in n.
          if (smipex.errorType == 0) {
            compiler.fatal(fileNames[i].getPath()+": "+
                               DefaultRepositoryManager.getErrorText(smipex));
          }
          else
            {
              compiler.error(fileNames[i].getPath() + ": " +
                           DefaultRepositoryManager.getErrorText(smipex));
            }
          success = false;
        }
      }
      console.info("Loaded " + n + " file(s) out of " + fileNames.length +
                   " successfully.");
      // Replaces the flag set in the loop, so success means every file in the combined list was
      // added.
      success = (n == fileNames.length);
    } catch (Exception ex) {
      ex.printStackTrace();
      compiler.fatal(ex.getMessage());
      success = false;
    }
    return success;
  }

  /**
   * Decrypts the license with the key and returns its version field when accepted, or 0 otherwise.
   * For a main license, where oldLicenseType is null, the absolute version must be at least 4. For
   * an upgrade it must be exactly 3, and the license type must equal oldLicenseType. Accepted data
   * also sets licenseType and licenseExpiry and is stored back into config under the main or
   * upgrade keys.
   */
  private static int checkLicense(byte[] license, byte[] keyChars,
                                  Byte oldLicenseType) {
    GregorianCalendar currentDate = new GregorianCalendar();
    byte[] licenseData = Validate.decrypt(license, new String(keyChars).toCharArray());
    if ((licenseData != null) && (licenseData.length >= 7) &&
        ((licenseData[0] == 1) ||
         (licenseData[0] == 80)) &&
        ((Math.abs(licenseData[1]) >= 4) || (oldLicenseType != null)) &&
        ((Math.abs(licenseData[1])+1 == 4) || (oldLicenseType == null))) {

      // Fields 4 to 6 hold a year offset from 2000, a one-based month and a day. The month is
      // reduced by one because GregorianCalendar months start at 0.
      GregorianCalendar licDate = new GregorianCalendar(2000+licenseData[4],
 	                                     licenseData[5]-1, licenseData[6]);
       // reject if the system clock is set before the reference date
 	  GregorianCalendar dateTest = new GregorianCalendar(2006, 12, 1);
 	  if (currentDate.getTime().before(dateTest.getTime())) {
 	      return 0;
 	  }
      // check license validity
      if (!((licenseData[4] == 0) && (licenseData[5] == 0) &&
           (licenseData[6] == 0)) &&
          (currentDate.getTime().before(currentDate.getTime()) ||
          licDate.getTime().before(currentDate.getTime()))) {
        return 0;
      }
      // All three date fields at zero means no expiry, so licenseExpiry is null and the expiry
      // test above is skipped.
      if ((licenseData[4] == 0) && (licenseData[5] == 0) &&
          (licenseData[6] == 0))
        licenseExpiry = null;
      else
        licenseExpiry = licDate;
      // This overwrites the shared field, so main copies the main license's type into licType
      // before checking the upgrade.
      licenseType = licenseData[3];
      if (oldLicenseType != null) {
          if (licenseType != oldLicenseType) {
              return 0;
          }
      }
      if (oldLicenseType == null) {
          config.put("agenpro.License", Validate.asHexString(license));
          config.put("agenpro.LicenseKey", new String(keyChars));
      }
      else {
          config.put("agenpro.LicenseUpgrade", Validate.asHexString(license));
          config.put("agenpro.LicenseKeyUpgrade", new String(keyChars));
      }
      // The result may be negative; main reacts to a negative result by checking the upgrade
      // license.
      return licenseData[1];
    }
    else {
      return 0;
    }
  }

  /**
   * This is used for re-writing old configurations.
   */

  private static int checkLicenseLegacy(byte[] license, byte[] keyChars) {
    // Decrypts the same way as checkLicense but accepts any version field of at least 4, with no
    // upgrade handling and no clock reference check. It stores the license as the main one and
    // returns field 0 rather than the version field.
    GregorianCalendar currentDate = new GregorianCalendar();
    byte[] licenseData = Validate.decrypt(license, new String(keyChars).toCharArray());
    // convert licenses of type 1 while before the cut-off date
    @SuppressWarnings(value={"deprecation"})
    GregorianCalendar dateTest = new GregorianCalendar(2002, 11, 21);
    // Data whose version field is 1, when checked before a fixed cut-off, is rewritten in place to
    // fixed field values before the checks below.
    if ((licenseData != null) &&(licenseData.length >= 7) &&
    	(licenseData[1] == 1) &&
    	(currentDate.before(dateTest))) {
      licenseData[1] = 4;
      licenseData[2] = 0x00;
      licenseData[3] = 0;
      licenseData[4] = 0x02;
      licenseData[5] = 0x0C;
      licenseData[6] = 0x15;
    }
    if ((licenseData != null) &&
        (licenseData.length >= 7) &&
        ((licenseData[0] == 1) ||
         (licenseData[0] == 80)) &&
        ((licenseData[1] >= 4))) {

      // Uses the same date construction and no-expiry rule as checkLicense; an expired date yields
      // 0.
      GregorianCalendar licDate = new GregorianCalendar(2000+licenseData[4],
	                                     licenseData[5]-1, licenseData[6]);
      // check license validity
      if (!((licenseData[4] == 0) && (licenseData[5] == 0) &&
           (licenseData[6] == 0)) &&
          (licDate.getTime().before(currentDate.getTime()))) {
        return 0;
      }
      if ((licenseData[4] == 0) && (licenseData[5] == 0) &&
          (licenseData[6] == 0))
        licenseExpiry = null;
      else
        licenseExpiry = licDate;
      licenseType = licenseData[3];
      config.put("agenpro.License", Validate.asHexString(license));
      config.put("agenpro.LicenseKey", new String(keyChars));
      return licenseData[0];
    }
    else
      return 0;
  }
}
