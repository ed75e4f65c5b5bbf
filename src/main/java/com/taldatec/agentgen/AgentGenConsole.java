/*
 * Runs a command-line front end for a MIB module repository: the constructor reads the repository
 * directory and a command word from the arguments, checks the argument count against a per-command
 * range, opens the repository and then runs one command. Commands add or load MIB files, remove a
 * module, list the contents, dump one module as SMI text, initialize the repository, or generate
 * C++ header and implementation code. All work happens inside the constructor, and any usage error
 * ends the process through printUsage, which exits with status 1.
 */
package com.taldatec.agentgen;

import com.taldatec.mib.LexicographicPredicate;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.smiparser.SMIParseException;
import com.objectspace.jgl.OrderedMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The AgentGenConsole is a text mode interface to the AgentGen MIB
 * repository. It adds MIB modules to a repository, lists and dumps them,
 * and generates code for the MIB modules required.
 */
public class AgentGenConsole
{
   /**
    * Command codes double as row indexes into paramSet, so their values must stay 0 to 6 in the
    * same order as its rows.
    */
   public static final int CMD_LOAD = 0;
   public static final int CMD_REMOVE = 1;
   public static final int CMD_CONTENTS = 2;
   public static final int CMD_MODULE = 3;
   public static final int CMD_GEN = 4;
   public static final int CMD_INIT = 5;
   public static final int CMD_ADD = 6;

   // minimum and maximum number of command line arguments per command
   public static final int[][] paramSet = {
      {3, 3},   // load <list>
      {3, 3},   // remove <MIB>
      {2, 2},   // contents
      {3, 3},   // module <MIB>
      {4, 5},   // generate <MIB> <h|c> [mode]
      {2, 2},   // initialize
      {3, 3},   // add <file>
   };

   /**
    * Manager for the on-disk repository; every command reads or writes through it after open() has
    * succeeded.
    */
   protected DefaultRepositoryManager repMan = new DefaultRepositoryManager();
   /**
    * In-memory object repository handed to AgentGen; the module command replaces this field with a
    * repository built from one module, but gen keeps the instance it was built with.
    */
   protected MIBRepository rep = new MIBRepository();
   protected AgentGen gen = null;

   /**
    * The argument counts in paramSet include the repository path and command word, so "generate"
    * needs four or five arguments: repository, command, MIB, h|c and an optional mode list.
    */
   public AgentGenConsole(String[] args)
   {
      // printUsage exits the process, so execution never reaches args[1] with fewer than two
      // arguments.
      if (args.length < 2) {
         printCopyright(false);
         printUsage();
      }
      File repDir = new File(args[0]);
      int command = CMD_LOAD;
      // Only the first letter of the command word is checked, so "rm" or "remove" both select
      // removal; an unmatched letter falls to the else branch and exits through printUsage.
      if (args[1].startsWith("r")) {
         command = CMD_REMOVE;
      }
      else if (args[1].startsWith("l")) {
         command = CMD_LOAD;
      }
      else if (args[1].startsWith("m")) {
         command = CMD_MODULE;
      }
      else if (args[1].startsWith("g")) {
         command = CMD_GEN;
      }
      else if (args[1].startsWith("i")) {
         command = CMD_INIT;
      }
      else if (args[1].startsWith("c")) {
         command = CMD_CONTENTS;
      }
      else if (args[1].startsWith("a")) {
         command = CMD_ADD;
      }
      else {
         printCopyright(false);
         printUsage();
      }
      // Code generation prints its output to standard output, so the banner is written as "//"
      // comments there to keep it valid in the generated C++.
      printCopyright(command == CMD_GEN);
      if ((args.length < paramSet[command][0]) ||
          (args.length > paramSet[command][1])) {
         printUsage();
      }
      try {
         repMan.open(repDir);
      }
      catch (IOException ex) {
         System.out.println("The given directory '"+repDir.getPath()+
                            "' is not a valid repository path.");
         printUsage();
      }
      // Built only after the repository opened, because a failed open leads to printUsage and
      // exit.
      gen = new AgentGen(rep, repMan);
      switch (command) {
         case CMD_LOAD:
            try {
               // ListReader turns the list file into file names; each file is parsed separately,
               // so a parse error in one file is reported and the loop goes on to the next.
               File[] files = ListReader.read(new File(args[2]));
               for (int i=0; i<files.length; i++) {
                  try {
                     System.out.println();
                     ModuleInfo[] modules = repMan.addModules(files[i]);
                     for (int j=0; j<modules.length; j++) {
                        System.out.print("   Loaded "+modules[j].moduleName);
                        if (modules[j].getImports().length > 0) {
                           System.out.println(" which imports from "+
                                              modules[j].getImportList());
                        }
                        else {
                           System.out.println();
                        }
                     }
                  }
                  catch (SMIParseException ex) {
                     // An errorType of 0 is the only case that also prints a stack trace before
                     // the readable reason.
                     if (ex.errorType == 0) {
                        ex.printStackTrace();
                     }
                     System.out.println("   Reason: "+
                            DefaultRepositoryManager.getErrorText(ex)+".");
                  }
               }
            }
            catch (FileNotFoundException ex) {
               // Errors about the list file itself, not a MIB file in it, end the process with
               // status 1.
               System.out.println("Cannot find file '"+args[2]+"'.");
               System.exit(1);
            }
            catch (IOException ex) {
               System.out.println("Cannot open file '"+args[2]+"'.");
               System.exit(1);
            }
            catch (java.text.ParseException ex) {
               System.out.println("Syntax error in list '"+args[2]+"'.");
               System.exit(1);
            }
            break;
         case CMD_REMOVE:
            try {
               // removeModule reports through its boolean whether the module existed; only an
               // IOException is shown as an internal error.
               if (repMan.removeModule(args[2])) {
                  System.out.println("MIB module '"+args[2]+
                                     "' successfully removed from repository.");
               }
               else {
                  System.out.println("MIB module '"+args[2]+
                                 "' not found in repository.");
               }
            }
            catch (IOException ex) {
               System.out.println("Internal Error: "+ex.getMessage());
            }
            break;
         case CMD_ADD:
            try {
               // Unlike load, a single file is parsed directly, and a parse error prints just the
               // reason.
               ModuleInfo[] modules = repMan.addModules(new File(args[2]));
               System.out.println("MIB file '"+args[2]+"' contains "+
                                  modules.length+" MIB module(s):");
               for (int j=0; j<modules.length; j++) {
                  System.out.print("  "+modules[j].moduleName);
                  if (modules[j].getImports().length > 0) {
                     System.out.println(" which imports from "+
                                        modules[j].getImportList());
                  }
                  else {
                     System.out.println();
                  }
               }
            }
            catch (SMIParseException ex) {
               System.out.println("  Reason: "+
                      DefaultRepositoryManager.getErrorText(ex)+".");
            }
            break;
         case CMD_INIT:
            try {
               repMan.initialize();
               System.out.println("Repository initialized successfully, you "+
                                  "may now load your MIB files.");
            }
            catch (IOException ex) {
               System.out.println("Repository initialization failed: "+ex.getMessage());
            }
            break;
         case CMD_CONTENTS:
            try {
               MIBModule[] modules = repMan.getModules();
               System.out.println("Repository '"+args[0]+"' contains "+
                                  modules.length+" MIB module(s):");
               // Modules are put into a map ordered by a lexicographic predicate on their names,
               // so the listing comes out sorted by module name rather than in repository order.
               OrderedMap map = new OrderedMap(new LexicographicPredicate());
               for (int i=0; i<modules.length; i++) {
                  map.add(modules[i].getModuleName(), modules[i]);
               }
               Enumeration en = map.elements();
               while (en.hasMoreElements()) {
                  MIBModule module = (MIBModule)en.nextElement();
                  System.out.println(module.getModuleName());
                  // Modules whose import vector is null get no "imports from" line; the loop below
                  // joins names with ", " and omits the comma after the last one.
                  if (module.getImportsVector() != null) {
                     System.out.print("  imports from: ");
                     Vector imports = module.getImportsVector();
                     for (int i=0; i<imports.size(); i++) {
                        System.out.print(imports.elementAt(i).toString());
                        if (i+1 < imports.size()) {
                           System.out.print(", ");
                        }
                     }
                     System.out.println();
                  }
               }
            }
            catch (IOException ex) {
               System.out.println("Internal error: "+ex.getMessage());
            }
            break;
         case CMD_MODULE:
            try {
               // Imported objects are added to the module's own objects so the SMI dump can
               // resolve names that the module takes from other modules.
               MIBObject[] imported = repMan.getImportedObjects(args[2]);
               MIBObject[] objects = repMan.getObjects(args[2]);
               rep = new MIBRepository(objects);
               for (int i=0; i<imported.length; i++) {
                  rep.addObject(imported[i]);
               }
               // Called once after all imported objects are added, before modulesIterator() is
               // read for the dump.
               rep.structureChanged();
               System.out.println("-- MIB "+args[2]+" contains "+
                                                 objects.length+" objects.\n");
               for (Iterator it = rep.modulesIterator(); it.hasNext(); ) {
                  MIBModule module = (MIBModule)it.next();
                  System.out.println(module.toSMI(1, rep, MIBObject.getLineSeparator()));
               }
            }
            catch (IOException ex) {
               System.out.println("MIB module '"+args[2]+
                                  "' not found in repository.");
               System.exit(1);
            }
            break;
         case CMD_GEN:
            try {
               // Only checks that the module exists; the result is discarded and a missing module
               // ends the process with status 1.
               repMan.getModule(args[2]);
            }
            catch (IOException ex) {
               System.out.println("MIB module '"+args[2]+
                                  "' not found in repository.");
               System.exit(1);
            }
            try {
               //Enable default parameters
               gen.setCheckOnly(false);
               gen.setSimulationMode(false);
               gen.setPersistence(true);
               gen.setMatch(null);
               gen.setVersion(3.3f);

               // Initializing the repository for the module comes after the defaults and before
               // the mode list is parsed, so mode options override only the settings.
               gen.initRepository(args[2], true);
               if (args.length > 4) {
                  // Each comma-separated token that parses as a float becomes the version; any
                  // other token is matched by prefix. For "SIM,3.2" simulation mode is turned on
                  // and the version becomes 3.2; if a mode list has no number, the version becomes
                  // 3.4 instead of the default 3.3.
                  StringTokenizer st = new StringTokenizer(args[4], ",");
                  float version = 3.4f;
                  while (st.hasMoreTokens()) {
                     String opt = st.nextToken();
                     try {
                        version = Float.valueOf(opt).floatValue();
                     }
                     catch (NumberFormatException ex) {
                        if (opt.startsWith("SIM")) {
                           gen.setSimulationMode(true);
                        }
                        else if (opt.startsWith("CHECK")) {
                           gen.setCheckOnly(true);
                        }
                        else if (opt.startsWith("OBJECTS=")) {
                           // The prefix "OBJECTS=" is eight characters long, so substring(8) keeps
                           // the expression after it; for "OBJECTS=ifTable" the match is
                           // "ifTable". Unknown tokens are ignored.
                           gen.setMatch(opt.substring(8));
                        }
                     }
                  }
                  gen.setVersion(version);
               }
               StringBuffer header = new StringBuffer();
               StringBuffer cpp = new StringBuffer();
               // The same module name maps to two file names: true gives the name used for
               // generated code, false the one used for implementation code.
               File genDir = new File(AgentGen.moduleName2FileName(args[2], true));
               File implDir = new File(AgentGen.moduleName2FileName(args[2], false));
               // Generation fills the header and cpp buffers, which are printed below according to
               // the output choice.
               gen.genCodeForModule(args[2], genDir, implDir, header, cpp, null);
               if (args.length > 3) {
                  // Only the first character of the output choice counts; 'h' prints the header,
                  // 'c' prints the cpp text, and any other character prints nothing.
                  switch (args[3].charAt(0)) {
                     case 'h':
                        System.out.println(header.toString());
                        break;
                     case 'c':
                        System.out.println(cpp.toString());
                        break;
                  }
               }
               else {
                  System.out.println(header.toString());
                  System.out.println(cpp.toString());
               }
            }
            catch (IOException ex) {
               System.out.println("Internal error: "+ex.getMessage());
               System.exit(1);
            }
            break;
      }
   }

   /**
    * With comment true, every banner line is prefixed with "//" so the banner can lead generated
    * C++ output; with false it is framed by blank lines.
    */
   public static void printCopyright(boolean comment)
   {
      if (comment) {
         System.out.println("//");
      }
      else {
         System.out.println();
      }
      if (comment) {
        System.out.print("// ");
      }
      System.out.println("AgentGen Standard v1.8.7  Copyright (C) Jane Doe, All rights reserved");
      try {
         // If the GUI frame class cannot be loaded by the system class loader, the banner also
         // prints the non-commercial notice; when the class is present the notice is left out.
         ClassLoader.getSystemClassLoader().loadClass("com.taldatec.agentgen.gui.AgentGenFrame");
      }
      catch (ClassNotFoundException ex) {
         if (comment) {
            System.out.print("// ");
         }
         System.out.println("Not for use in a commercial environment");
      }
      if (comment) {
         System.out.println("//");
      }
      else {
         System.out.println();
      }
   }

   /**
    * Always ends the process with exit status 1 after printing, so callers can treat it as not
    * returning.
    */
   public static void printUsage()
   {
      System.out.println("Usage: AgentGenConsole <repository> <command> [<par_1>..]");
      System.out.println();
      String[] commands = {
        "i[init]                       - Initialize the repository (clear all contents).",
        "a[dd]      < file>             - Add a MIB file to the repository.",
        "l[oad]     <list>             - Load a list of MIB files into the repository.",
        "                                File <list> is a newline separated list of file",
        "                                names. Comment lines start with #.",
        "r[emove]   <MIB>              - remove a MIB from the repository",
        "c[ontents]                    - Show contents of the MIB repository.",
        "m[odule]   <MIB>              - Dump the SMI definition of the given MIB module.",
        "g[enerate] <MIB> <h|c> [mode] - Generate C++ code for a MIB module, where 'h'",
        "                                generates the header and 'c' generates the cpp",
        "                                file.",
        "                                <mode> is any comma (no spaces!) separated",
        "                                list of: 'SIM', '<ver>.<rel>', and",
        "                                'OBJECTS=<regex>'."
      };
      for (int i=0; i<commands.length; i++) {
         System.out.println(commands[i]);
      }
      System.exit(1);
   }

   /**
    * @param args the command line arguments
    */
   public static void main(String[] args)
   {
      // The constructor does all the work; the created object is not kept.
      new AgentGenConsole(args);
   }

}
