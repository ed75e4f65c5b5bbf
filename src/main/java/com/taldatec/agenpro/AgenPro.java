/*
 * Starts the SNMP code generator either as a Swing GUI, when run with no arguments, or as a
 * command-line tool. In command-line mode main parses the options, reads and migrates the shared
 * userConfig, and checks the stored or given license through checkLicense. It then takes one of
 * three paths: print usage, compile MIB files into a MIB repository (-a), or load a project and
 * run each of its generation jobs. For generation, modules come either from the repository at
 * repositoryPath or from MIB files compiled on the fly with -m. Their objects are copied into one
 * MIBRepository that every Generator shares. The command-line paths end through System.exit with 0
 * on success, 1 on errors and 2 on repository I/O failures.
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
import java.util.logging.ConsoleHandler;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.snmp4j.log.ConsoleLogFactory;
import org.snmp4j.log.JavaLogFactory;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.log.LogLevel;
import org.snmp4j.util.ArgumentParser;

public final class AgenPro {

    /**
     * Configuration shared by main, checkLicense and getMibAgentCaps. main chooses and reads the
     * file, checkLicense writes accepted license data back into it, and the project is loaded into
     * it before generation.
     */
    private static final UserConfigFile userConfig
            = new UserConfigFile(true);
    /**
     * Product byte from the last license that decrypted and passed the format and date checks in
     * checkLicense. main reads it after a negative result so that the upgrade license must carry
     * the same product.
     */
    private static byte licenseProduct = 0;

    static {
        // Installed when the class loads, so the GUI path logs through java.util.logging; main
        // replaces it with a console factory once command-line arguments are present.
        LogFactory.setLogFactory(new JavaLogFactory(true));
    }

    /**
     * Builds and shows the GUI: it reads or migrates the config, applies the theme and look and
     * feel, creates the main frame and centers it on the screen.
     */
    public AgenPro() {
        // set UI look and feel
        Frame frame = new Frame();
        // Tries the current config name first. If that cannot be read but AgenPro3.cf can, its
        // contents are saved under the current name with the installer path and version entries
        // set to null.
        UserConfigFile config = new UserConfigFile();
        config.setConfigName("AgenPro4.cf");
        if (!config.read(true)) {
            config.setConfigName("AgenPro3.cf");
            if (config.read(true)) {
                config.setConfigName("AgenPro4.cf");
                config.put("agenpro.installer.installedPath", null);
                config.put("agenpro.installer.installedVersion", null);
                config.write();
            }
            else {
                // Neither file was readable, so later writes go to the current name.
                config.setConfigName("AgenPro4.cf");
            }
        }
        AgenProConfig.fixIOTemplates(config);
        // The metal theme is built from the config and installed even when a different look and
        // feel is chosen below.
        MetalTheme metalTheme = new MetalTheme(config);
        metalTheme.propertiesChanged();
        MetalLookAndFeel.setCurrentTheme(metalTheme);

        // An empty LookAndFeel value falls back to the cross-platform look and feel. A class that
        // fails to load only prints a message and keeps the look and feel already active, which on
        // the no-argument path of main is the system one.
        String laf = config.get("LookAndFeel",
                                "com.formdev.flatlaf.FlatIntelliJLaf");
        if ((laf != null) && (laf.length() > 0)) {
            try {
                UIManager.setLookAndFeel(laf);
            }
            catch (Exception e) {
                System.out.println("Unable to load look&feel: "+laf);
            }
        }
        else {
            try {
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            }
            catch (Exception e) { }
        }
        AgenProFrame agenproFrame = null;
        // If building the frame throws a NullPointerException under the chosen look and feel, it
        // is retried once under the cross-platform look and feel; a second failure propagates.
        try {
            agenproFrame = new AgenProFrame(config);
        }
        catch (NullPointerException ex) {
            try {
                UIManager.setLookAndFeel(UIManager.
                                getCrossPlatformLookAndFeelClassName());
            }
            catch (Exception e) { }
            agenproFrame = new AgenProFrame(config);
        }
        agenproFrame.validate();

        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = agenproFrame.getSize();
        // The size is clamped to the screen so the centering offsets never go negative; e.g. a
        // 1400x900 frame on a 1280x1024 screen is placed at (0, 62).
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        agenproFrame.setLocation((screenSize.width - frameSize.width) / 2,
                                 (screenSize.height - frameSize.height) / 2);
        agenproFrame.setVisible(true);
    }

    public static void main(String[] args) {
        // No arguments means GUI mode. The system look and feel set here is only a default that
        // the constructor may replace with the configured one.
        if (args.length <= 0) {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            new AgenPro();
            return;
        }
        // Command-line mode logs to the console, and the Velocity proxy logger is bound again so
        // template engine messages use the new factory.
        LogFactory.setLogFactory(new ConsoleLogFactory());
        LogProxy.logger = LogFactory.getLogger("Velocity");


        System.out.println("AgenPro 5.4" +
                " - Code Generator for SNMP.");
        System.out.println("Copyright \u00a9 2002-2022, Jane Doe." +
                " All rights reserved.");
        System.out.println();

        LogAdapter logger = LogFactory.getLogger("AgenPro.Console");

        ArgumentParser argParser = null;

        // Chooses the option grammar by scanning every argument. -a selects the MIB-add grammar
        // with file operands, and -? or -h selects a help-only grammar. Because the loop does not
        // stop at a match, the last matching argument decides; e.g. with '-a x.mib -h' the help
        // grammar is used.
        for (int i=0; i<args.length; i++) {
            if (args[i].equalsIgnoreCase("-a")) {
                argParser = new ArgumentParser(
                        "+l[s{license},s{key}] -a " +
                        "+? +h +s +lenient +c[s{config}] +r[s{repository}]",
                        "-mibfile2add[s] ..");
            }
            else if (args[i].equals("-?") ||
                args[i].equalsIgnoreCase("-h")) {
              argParser = new ArgumentParser("+? +h", "");
            }
        }
        if (argParser == null) {
            // Default grammar for project generation, with the project file as operand, read later
            // under the 'project' key.
            argParser = new ArgumentParser(
                "+r[s{repository}] +m[s{mibfile}] +? +h +s +lenient " +
                "+e[s{excluded}] +i[s{included}] " +
                "+t[s{templateRootDir}] +d[s{ioRootDir}] " +
                "+l[s{license},s{key}] +c[s{config}] +v", "-project[s]");
        }


        Map<String, List<String>> values = new HashMap<String, List<String>>();
        try {
            // Values are keyed by option name without the dash, each holding its list of
            // arguments; later code mostly tests whether a key is present.
            values = (Map) argParser.parse(args);
        }
        catch (ParseException ex) {
            // The parser's offset is zero-based, so one is added for the message.
            System.out.println("Failed to parse command line at argument position "+
                               (ex.getErrorOffset()+1)+": "+ex.getMessage());
            System.exit(1);
        }

        // -s sets the root log level to NONE, skips the console handler below and suppresses the
        // per-file and per-error compiler output.
        boolean verboseMode = true;
        if (values.containsKey("s")) {
            verboseMode = false;
        }
        LogFactory.getLogFactory().getRootLogger().setLogLevel(verboseMode ? LogLevel.ALL : LogLevel.NONE);
        // The log4j loggers (Generator, Velocity) end in java.util.logging, whose console handler
        // the static block removed for the GUI's Log tab.
        if (verboseMode) {
            Logger.getLogger("").addHandler(new ConsoleHandler());
        }

        // -c names an explicit config file; otherwise the default current name is used.
        if (values.containsKey("c")) {
            List configVal = values.get("c");
            userConfig.setConfigFile(configVal.get(0).toString());
        } else {
            userConfig.setConfigName("AgenPro4.cf");
        }

        // If the chosen file cannot be read, AgenPro3.cf is tried and, when readable, written back
        // under the current name. Unlike the GUI path, the installer entries are kept.
        if (!userConfig.read(true)) {
            userConfig.setConfigName("AgenPro3.cf");
            if (userConfig.read(true)) {
                userConfig.setConfigName("AgenPro4.cf");
                userConfig.write();
            }
        }
        // A plain 'License' key marks the older key layout. Every key outside the log4j. and
        // agenpro. prefixes is copied under the agenpro. prefix and the old key is set to null, so
        // 'RepositoryPath' becomes 'agenpro.RepositoryPath'.
        if (userConfig.get("License", null) != null) {
            // move settings without prefix into the "agenpro." namespace
            Enumeration names = userConfig.properties.propertyNames();
            while (names.hasMoreElements()) {
                String name = (String)names.nextElement();
                if (!name.startsWith("log4j.") &&
                    !name.startsWith("agenpro.")) {
                    String value = userConfig.get(name, null);
                    String newName = "agenpro."+name;
                    userConfig.put(newName, value);
                    userConfig.put(name, null);
                }
            }
        }

        AgenProConfig.fixIOTemplates(userConfig);

        List<String> val;
        Iterator<String> it;
        // -l takes up to two values: the first replaces the stored license and the second its key.
        // They are only written to the config here and are validated by the loop below.
        if (values.containsKey("l")) {
            val = values.get("l");
            it = val.iterator();
            if (it.hasNext()) {
                userConfig.put("agenpro.License", it.next());
                if (it.hasNext()) {
                    userConfig.put("agenpro.LicenseKey", it.next());
                }
            }
        }
        byte[] license =
                Validate.fromHexString(userConfig.get("agenpro.License", null));
        byte[] licenseKey =
                userConfig.get("agenpro.LicenseKey", "").getBytes();
        Byte productType = null;
        int major = 0;

        // A positive result is accepted at once. A negative result makes the code check the
        // upgrade license from the config against the product byte just read, with major holding
        // the absolute value of the first result; if that check returns 0 or less, the first
        // result is restored and the loop ends through the last branch. A zero result, or a
        // positive upgrade result other than major minus one, prints an error and exits after a
        // three-second pause; e.g. a first result of -5 gives major 5, and an upgrade result of 4
        // passes.
        for (;;) {
            int check = checkLicense(license, licenseKey, productType);
            if (check <= 0) {
                if (check < 0) {
                    productType = licenseProduct;
                    license =
                            Validate.fromHexString(userConfig.get("agenpro.LicenseUpgrade", null));
                    licenseKey =
                            userConfig.get("agenpro.LicenseKeyUpgrade", "").getBytes();
                    major = Math.abs(check);
                    int checkTmp = check;
                    check = checkLicense(license, licenseKey, productType);
                    if (check <= 0) {
                        check = checkTmp;
                    }
                }
                if ((major != 0) && (major-1 != check) && (check > 0)) {
                    System.err.println("License not matching major version of plugin.");
                    try {
                        Thread.sleep(3000);
                    }
                    catch (Exception e) {
                    }
                    System.exit(1);
                    continue;
                }
                else if (check == 0) {
                    System.err.println("The current license information is invalid for " +
                                   "version 5 of AgenPro.");
                    try {
                        Thread.sleep(3000);
                    }
                    catch (Exception e) {
                    }
                    System.exit(1);
                    continue;
                }
                else if (check < 0) {
                    productType = Byte.valueOf(licenseProduct);
                    major = Math.abs(check);
                }
                break;
            }
            else {
                break;
            }
        }
        // Help is handled only after the license check, so an invalid license exits before the
        // usage text is shown.
        if ((values.containsKey("h")) || (values.containsKey("?"))) {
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
            System.out.println(
                    "     agenpro.{sh|bat} -m <file1> [-m <file2>].. [-i <inclMIBModuleName1>]..]\n" +
                    "     [-e <exclMIBModuleName1> [-e <exclMIBModuleName2>]..] \n" +
                    "     [-lenient] [-d <rootDirIO>] [-t <rootDirTemplates>] [-v] <project>\n\n");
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
            return;
        }


        // -r overrides the configured repository path for both the add path and the generation
        // path; only the first -r value is used.
        String repositoryPath =
                userConfig.get("agenpro.RepositoryPath", "mibrepo-2023-07");

        if (values.containsKey("r")) {
            List repoValue = values.get("r");
            repositoryPath = (String)repoValue.get(0);
        }

        // Add mode: every given MIB file, and every file under a given directory, is compiled into
        // the repository and overwrites modules already there. Errors are listed per file only in
        // verbose mode, but any error still gives exit code 1.
        if (values.containsKey("a")) {
            try {
                DefaultRepositoryManager rm =
                        new DefaultRepositoryManager();
                rm.verbose = true;
                rm.open(new File(repositoryPath));
                File[] mibFiles = collectFiles(values, "mibfile2add").
                        toArray(new File[0]);
                SmiManagerBridge smiBridge =
                        new SmiManagerBridge(rm, new MIBRepository());
                List<CompilationResult> results =
                        smiBridge.compile(mibFiles,
                                          null,
                                          SmiCompiler.TargetMode.storeIntoRepositoryNoLoad,
                                          SmiCompiler.OverwriteMode.overwriteAlways,
                                          SmiCompiler.Strictness.standard);
                boolean hasErrors = false;
                if (CompilationResult.hasErrors(results)) {
                    hasErrors = true;
                }
                for (CompilationResult result : results) {
                    CompilationResult r = result;
                    if (r.hasErrors()) {
                        int smiErrCount = 0;
                        List smiErrors = r.getSmiErrorList();
                        Iterator itErr = smiErrors.iterator();
                        while (itErr.hasNext()) {
                            SmiError smiErr = (SmiError)itErr.next();
                            if (verboseMode) {
                                smiErrCount++;
                                String msg = "#" + smiErrCount + ": " +
                                        smiErr.getMessage();
                                System.out.println(msg);
                            }
                        }
                    }
                    else {
                        if (verboseMode) {
                            String msg = (r.getFileName() + " compiled: " +
                                          r.getModuleNames());
                            System.out.println(msg);
                        }
                    }
                }
                if (hasErrors) {
                    System.exit(1);
                }
                System.exit(0);
            }
            catch (IOException iox) {
                logger.error("Could not open MIB repository: " +
                        iox.getMessage());
                System.exit(2);
            }
            return;
        }

        // Only the first value of the project operand is used.
        val = values.get("project");
        String projectName = val.get(0);

        // Project properties in the shared config are reset before the project is loaded into it.
        AgenProConfig.resetProject(userConfig,
                                   AgenProConfig.PROJECT_PROPERTIES);

        // If a project root dir is specified then prepend this to all
        // in- and output paths.
        String rootDir = null;
        // A trailing separator is appended so the root can be put directly in front of relative
        // paths; e.g. 'out' becomes 'out/' where the separator is '/'.
        if (values.containsKey("d")) {
          rootDir = values.get("d").get(0);
            if ((rootDir != null) && (!rootDir.endsWith(File.separator))) {
                rootDir += File.separator;
            }
            System.out.println("Using project IO root directory '" + rootDir + "'");
        }
        String templateRootDir = null;
        if (values.containsKey("t")) {
          templateRootDir = values.get("t").get(0);
            if ((templateRootDir != null) && (!templateRootDir.endsWith(File.separator))) {
                templateRootDir += File.separator;
            }
            System.out.println("Using project template root directory '" + templateRootDir + "'");
        }
        // -v turns on system property substitution in the project file. rootDir and
        // templateRootDir stay null when their options are absent.
        AgenProConfig.loadProject(userConfig, projectName, templateRootDir,
                                  rootDir, values.containsKey("v"),
                                  verboseMode, false);
        List mibFiles = null;

        // -m switches the module source from the repository to the listed MIB files, with
        // directories expanded to their file subtree.
        if (values.containsKey("m")) {
            mibFiles = collectFiles(values, "m");
        }

        // Collects the objects of every selected module and of its imports; this one repository is
        // handed to each generation job.
        MIBRepository mibRepository = new MIBRepository();

        try {
            DefaultRepositoryManager rm =
                    new DefaultRepositoryManager();
            rm.verbose = true;
            List<String> moduleNames;
            // Repository mode: agenpro.UseRepositoryModules chooses between all modules in the
            // repository and the module list saved in the project.
            if (mibFiles == null) {
                rm.open(new File(repositoryPath));
                if (userConfig.getBoolean("agenpro.UseRepositoryModules",
                                          false)) {
                    moduleNames = new ArrayList<String>(Arrays.
                            asList(rm.getModuleNames()));
                } else {
                    moduleNames = userConfig.getArray("agenpro.Modules");
                }
            } else {
                // File mode: the repository at repositoryPath is not opened, and the files are
                // compiled through a MemRepositoryDriver. -lenient relaxes the compiler
                // strictness. Compilation errors are only printed here and do not stop generation.
                SmiCompiler.Strictness strictness =
                        SmiCompiler.Strictness.standard;
                if (values.containsKey("lenient")) {
                    strictness = SmiCompiler.Strictness.lenient;
                }
                SmiManagerBridge smiBridge =
                        new SmiManagerBridge(rm,
                                             new MIBRepository(),
                                             new MemRepositoryDriver());

                List<CompilationResult> results =
                        smiBridge.compile((File[])mibFiles.toArray(new File[0]),
                                          null,
                                          SmiCompiler.TargetMode.storeIntoRepositoryNoLoad,
                                          SmiCompiler.OverwriteMode.overwriteAlways,
                                          strictness);
                Iterator<CompilationResult> itRes =
                        results.iterator();
                while (itRes.hasNext()) {
                    CompilationResult result = itRes.next();
                    CompilationResult r = result;
                    if (r.hasErrors()) {
                        int smiErrCount = 0;
                        List<SmiError> smiErrors = r.getSmiErrorList();
                        Iterator<SmiError> itErr = smiErrors.iterator();
                        while (itErr.hasNext()) {
                            SmiError smiErr = itErr.next();
                            if (verboseMode) {
                                smiErrCount++;
                                String msg = "#" + smiErrCount + ": " +
                                        smiErr.getMessage();
                                System.out.println(msg);
                            }
                        }
                    }
                    else {
                        if (verboseMode) {
                            String msg =
                                    r.getFileName() + " compiled: " +
                                    r.getModuleNames();
                            System.out.println(msg);
                        }
                    }
                }
                // by default include all modules
                moduleNames = new ArrayList<String>(Arrays.
                                            asList(rm.getModuleNames()));
                // Without -i all compiled modules stay selected. Each -i value starts again from
                // the full list and selects either the modules matching an @-prefixed regular
                // expression or the literal name, and the selections add up. With modules A-MIB,
                // B-MIB and X, '-i @.*-MIB -i X' selects A-MIB, B-MIB and X. Duplicates are not
                // removed, and literal names are not checked against the compiled modules.
                ArrayList<String> initialModuleNames =
                        new ArrayList<String>(moduleNames);
                List includes = values.getOrDefault("i", Collections.emptyList());
                Iterator<String> itInc = includes.iterator();
                List<String> included = new ArrayList<String>();
                while (itInc.hasNext()) {
                    List<String> current = new ArrayList<String>(initialModuleNames);
                    String modName = itInc.next();
                    if (modName.startsWith("@")) {
                        final Pattern regexpPattern =
                            Pattern.compile(modName.substring(1));

                        current.removeIf(o -> {
                            if (!regexpPattern.matcher(o).matches()) {
                                return true;
                            }
                            return false;
                        });
                    }
                    else {
                        current = Collections.singletonList(modName);
                    }
                    // Clearing inside the loop matters only on the first pass: once any -i is
                    // given, the default full list is replaced by the accumulated selections.
                    moduleNames.clear();
                    included.addAll(current);
                }
                moduleNames.addAll(included);

                // Excludes are applied after includes. An @ value removes every matching name,
                // while a literal value removes only its first occurrence; e.g. '-e @B-.*' applied
                // to A-MIB and B-MIB leaves A-MIB.
                List excludes = values.getOrDefault("e", Collections.emptyList());
                Iterator itExc = excludes.iterator();
                while (itExc.hasNext()) {
                    String modName = (String)itExc.next();
                    if (modName.startsWith("@")) {
                        final Pattern regexpPattern = Pattern.compile(modName.substring(1));
                        moduleNames.removeIf(o -> regexpPattern.matcher(o).matches());
                    }
                    else {
                        moduleNames.remove(modName);
                    }
                }
            }
            if (verboseMode) {
                System.out.println("Generating code for these MIB modules: " +
                                   moduleNames);
            }
            // A module that fails to load is logged and skipped, so generation goes on with the
            // remaining modules.
            Iterator<String> itMod = moduleNames.iterator();
            while (itMod.hasNext()) {
                String module = itMod.next();
                try {
                    MIBObject[] objects = rm.getObjects(module);
                    MIBObject[] importedObjects =
                            rm.getImportedObjects(module);

                    for (MIBObject o : objects) {
                        mibRepository.addObject(o);
                    }
                    for (MIBObject o : importedObjects) {
                        mibRepository.addObject(o);
                    }
                    logger.info("Loaded module successfully: " + module);
                }
                catch (IOException iox) {
                    logger.error("Error while accessing MIB repository: " +
                            iox.getMessage());

                }
            }
            // The -t value takes precedence over the configured agenpro.RootDir.Templates, while
            // the IO root always comes from agenpro.RootDir.IO.
            UserConfigFile config = userConfig;
            // With -t, loadProject stored the template paths relative to the -t folder.
            List jobs = Job.getJobs(
                           config,
                           (templateRootDir != null) ? templateRootDir
                                   : config.get("agenpro.RootDir.Templates", null),
                           userConfig.get("agenpro.RootDir.IO", null),
                           false);

            // Errors from all jobs are summed. An exception in a job counts as one error and stops
            // the remaining jobs.
            int totalErrorCount = 0;
            for (int i=0; i<jobs.size(); i++) {
                try {
                    // Progress is printed in verbose mode, and in -m mode even when -s is given.
                    String current = "Running job #"+(i+1);
                    if (verboseMode) {
                        System.out.println(current);
                    }
                    else if (values.containsKey("m")) {
                        System.out.println(current);
                    }
                    // Agent capabilities are looked up again for each job from the shared
                    // repository and config.
                    MIBAgentCaps agentCaps = getMibAgentCaps(mibRepository);
                    Generator g = new Generator(i,
                                                mibRepository,
                                                rm,
                                                userConfig,
                                                moduleNames,
                                                (Job)jobs.get(i), null, agentCaps,
                                                CodeFormatters.loadFormatters(userConfig));
                    g.run();
                    totalErrorCount += g.getLastNumErrors();
                }
                catch (Exception ex) {
                    logger.error("I/O error while running " +
                                   "generation job #"+(i+1)+": " +
                                   ex.getMessage());
                    totalErrorCount++;
                    break;
                }
            }
            if (verboseMode || values.containsKey("m")) {
                System.out.println("Finished " + jobs.size() + " job(s) with " +
                                   totalErrorCount + " error(s), AgenPro terminated.");
            }
            // Exit code 1 if any job reported errors, otherwise 0.
            System.exit((totalErrorCount > 0) ? 1 : 0);
        }
        catch (IOException iox) {
            // An I/O failure outside the per-module and per-job handlers ends the run with exit
            // code 2.
            logger.error("IO operation failed: " + iox.getMessage());
            System.exit(2);
        }
    }


    /**
     * Looks up the object at the OID configured as agenpro.AgentCapabilities and returns it only
     * when it is a MIBAgentCaps, otherwise null. The repository passed in must already hold the
     * loaded module objects for the lookup to find it.
     */
    public static MIBAgentCaps getMibAgentCaps(MIBRepository mibRepository) {
        MIBObject acapOID = mibRepository.getObject(new ObjectID(userConfig.
                get("agenpro.AgentCapabilities", "")));
        MIBAgentCaps agentCaps = null;
        if (acapOID instanceof MIBAgentCaps) {
            agentCaps = (MIBAgentCaps)acapOID;
        }
        return agentCaps;
    }

    /**
     * Turns each value of the option into files: a directory contributes FileUtilities.getSubtree
     * of it, and any other path is added as given without checking that it exists.
     */
    private static List<File> collectFiles(Map values, String key) {
        List val = (List)values.get(key);
        List<File> files = new ArrayList<File>(val.size());
        for (Object aVal : val) {
            String item = (String) aVal;
            File f = new File(item);
            if (f.isDirectory()) {
                files.addAll(FileUtilities.getSubtree(f));
            } else {
                files.add(f);
            }
        }
        return files;
    }

    /**
     * Decrypts the license with the key and returns its second byte as a signed result. It returns
     * 0 when the decrypted data is missing or shorter than seven bytes, the first byte is not
     * accepted, the second byte falls outside the range the caller's mode expects, the clock is
     * before the fixed release date, a maintenance date is set and has passed, or the product byte
     * differs from type. It sets licenseProduct before the product comparison. On success it
     * stores the license and key in the shared config, under the upgrade keys when type is given.
     */
    private static int checkLicense(byte[] license, byte[] key, Byte type) {
        byte[] result = Validate.decrypt(license, new String(key).toCharArray());
        if ((result == null) || (result.length < 7)) {
            return 0;
        }
        if (((result[0] != 0x01) && (result[0] != 0x50)) ||
            ((Math.abs(result[1]) < 5) && (type == null)) ||
            ((Math.abs(result[1])+1 != 5) && (type != null))
            ) {
            return 0;
        }
        GregorianCalendar maintenanceDate =
            new GregorianCalendar((int)(result[4])+2000,
                      result[5]-1,
                      result[6]);
        GregorianCalendar release =
            new GregorianCalendar(2006,12,1);
        GregorianCalendar current = new GregorianCalendar();
        if (current.getTime().before(release.getTime())) {
            return 0;
        }
        if (((result[4] != 0) || (result[5] != 0) || (result[6] != 0)) &&
            (
            (current.getTime().before(current.getTime())) ||
            (maintenanceDate.getTime().before(current.getTime()))
            )) {
            return 0;
        }
        licenseProduct = result[3];
        if ((type != null) && (licenseProduct != type.byteValue())) {
            // licenses do not match
            return 0;
        }
        if (type == null) {
            userConfig.put("agenpro.License", Validate.asHexString(license));
            userConfig.put("agenpro.LicenseKey", new String(key));
        }
        else {
            userConfig.put("agenpro.LicenseUpgrade", Validate.asHexString(license));
            userConfig.put("agenpro.LicenseKeyUpgrade", new String(key));
        }
        return result[1];
    }

}
