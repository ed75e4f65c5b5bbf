/*
 * Writes a chosen set of MIB modules to files, one file per module, on a background thread driven
 * by the settings of an ExportPanel. run reads the format flags, tab size and naming options from
 * the panel, asks for PDF page settings first when PDF is chosen, and hands everything to
 * exportMIBs. exportMIBs resolves each module either from a fixed MIBRepository or, when a
 * RepositoryManager was given, from a repository rebuilt for that module. It then picks one output
 * format, names the file with getFile and builds SMI modes with getMode. Progress and cancellation
 * go through a ProgressMonitor that is closed on the Swing event thread by EventTrigger.
 */
package com.taldatec.common;

import com.taldatec.common.smi.editor.SmiContext;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.pdf.MIBModule2PDF;
import com.taldatec.mib.pdf.PDFPageSetupPanel;
import com.taldatec.mib.xml.MIBModule2XML;
import com.taldatec.mib.xsd.MIBModule2XSD;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.gui.ShowHtmlDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

public class ExportThread extends Thread
{
   private JFrame frame;
   private MIBRepository rep;
   private ExportPanel exportPanel;
   private StatusBar statusBar;
   private String header;
   private String dtdURL;
   private RepositoryManager repMan;
   /**
    * When set, each module is converted to SMIv1 against the current repository before it is
    * written, whatever the format.
    */
   private boolean convertV2ToV1 = false;
   private UserConfigFile config;
   /**
    * Prefix handed to the XSD writer; it can be replaced through setURLPrefixXSD before the thread
    * runs.
    */
   private String urlPrefixXSD = "http://www.export-schemas.example/xsd/mibs/";

   /**
    * Exports modules looked up by name in one fixed repository; repMan stays null, which makes
    * exportMIBs use rep.
    */
   public ExportThread(JFrame f, StatusBar statusBar, UserConfigFile config,
                       MIBRepository rep, ExportPanel exportPanel, String header,
                       String dtdURL)
   {
      this.frame = f;
      this.rep = rep;
      this.exportPanel = exportPanel;
      this.statusBar = statusBar;
      this.header = header;
      this.dtdURL = dtdURL;
      this.config = config;
      repMan = null;
   }

   /**
    * Exports modules fetched from the repository manager; rep is not set here and is rebuilt for
    * each module in exportMIBs.
    */
   public ExportThread(JFrame f, StatusBar statusBar, UserConfigFile config,
                       RepositoryManager repMan, ExportPanel exportPanel,
                       String header, String dtdURL)
   {
      this.frame = f;
      this.repMan = repMan;
      this.config = config;
      this.exportPanel = exportPanel;
      this.statusBar = statusBar;
      this.header = header;
      this.dtdURL = dtdURL;
   }

   public void run()
   {
      try {
         // The PDF settings dialog comes before any file work. OK (index 0 of options) saves the
         // panel into the config, which exportMIBs reloads for each module; any other answer,
         // including closing the dialog, cancels the whole export.
         if (exportPanel.isPDF()) {
            PDFPageSetupPanel p = new PDFPageSetupPanel();
            p.load(config);
            String[] options = { "OK", "Cancel" };
            if (JOptionPane.showOptionDialog(exportPanel.getDialog(), p,
                                         "PDF Settings",
                                         JOptionPane.OK_CANCEL_OPTION,
                                         JOptionPane.PLAIN_MESSAGE, null,
                                         options, options[0]) == 0) {
               p.save(config);
            }
            else {
               statusBar.setMessage("Export canceled by user");
               return;
            }
         }
         Vector modules = exportPanel.getModules();
         // The monitor's range runs from 0 to the module count, matching the index that exportMIBs
         // passes to setProgress.
         ProgressMonitor pm = new ProgressMonitor(frame, "Exporting...", "", 0,
                                                  modules.size());
         boolean html = exportPanel.isHTML();
         boolean xml = exportPanel.isXML();
         boolean pdf = exportPanel.isPDF();
         boolean xsd = exportPanel.isXSD();
         boolean oidMapping = exportPanel.isOIDMapping();
         boolean appendOrigFileName = exportPanel.isAppendOrigFilename();
         String origFileNameSeparator = exportPanel.getOrigFileNameSeparator();
         int tabSize = exportPanel.getTabSize();
         exportMIBs(exportPanel.getExportPath(), modules, pm, html, xml, pdf, xsd,
                    oidMapping, tabSize, exportPanel.isUseSpaces(), appendOrigFileName, origFileNameSeparator);
         // On cancel, exportMIBs has already queued the monitor close, so nothing is reported
         // here.
         if (pm.isCanceled()) {
            return;
         }
         // The close is queued on the event thread because this code runs on the worker thread.
         SwingUtilities.invokeLater(new EventTrigger(pm));
         statusBar.setMessage(
             "" + modules.size() + " MIB module" +
             ( (modules.size() == 1) ? "" : "s") + " exported to '" +
             exportPanel.getExportPath() + "'");
      } catch (Exception ix) {
         // Any failure, such as an I/O error part-way through, stops the remaining modules; files
         // already written stay on disk.
         statusBar.setMessage(
             "Export failed: " + ix.getMessage());
         ix.printStackTrace();
      }
   }

   /**
    * Returns the written file paths, each followed by one space (for example "a.txt b.txt "), or
    * null if the monitor was canceled; pm may be null for an export with no progress display. Each
    * module is written in only the first format whose flag is set, checked in the order XML, PDF,
    * HTML, XSD, OID mapping, with plain SMI text as the fallback.
    */
   public String exportMIBs(String path, Vector modules,
                            ProgressMonitor pm, boolean html, boolean xml, boolean pdf, boolean xsd,
                            boolean oidMapping, int tabSize, boolean useSpaces, boolean appendOrigFileName, String origFileNameSeparator)
       throws FileNotFoundException, IOException
   {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; (i < modules.size()) &&
           ( (pm == null) || (!pm.isCanceled())); i++) {
         // Cancellation is checked again before each module so the monitor can be closed and null
         // returned instead of a partial path list.
         if (pm != null) {
            if (pm.isCanceled()) {
               SwingUtilities.invokeLater(new EventTrigger(pm));
               return null;
            }
            pm.setProgress(i);
         }
         MIBModule module = null;
         // With a repository manager, a fresh repository holds the module's own objects plus its
         // imported ones so references resolve; structureChanged runs after all objects are added
         // and before the lookup. A module whose objects cannot be fetched is skipped and adds no
         // path to the result.
         if (repMan == null) {
            module = rep.getModule(modules.get(i).toString());
         }
         else {
            String m = modules.get(i).toString();
            try {
               rep = null;
               MIBObject[] objs = repMan.getObjects(m);
               MIBObject[] imp = repMan.getImportedObjects(m);
               rep = new MIBRepository(objs);
               for (int j = 0; j < imp.length; j++) {
                  rep.addObject(imp[j]);
               }
               rep.structureChanged();
               module = rep.getModule(m);
            }
            catch (Exception ex) {
               continue;
            }
         }
         // A module name not found in the repository gives null and is skipped.
         if (module != null) {
            if (convertV2ToV1) {
               module.convertToSMIv1(rep);
            }
            if (pm != null) {
               pm.setNote(module.getModuleName());
            }
            File file;
            if (xml) {
               file = getFile(path, module, ".xml", appendOrigFileName, origFileNameSeparator);
               FileOutputStream fos = new FileOutputStream(file);
               MIBModule2XML mxml = new MIBModule2XML(rep);
               // XML indentation uses the panel's tab size, not the tabSize argument.
               mxml.output(fos,
                           mxml.createXML(module, header, dtdURL),
                           exportPanel.getTabSize());
               fos.close();
            }
            else if (pdf) {
               // Page settings are reloaded from the config for each module, after run has saved
               // them there.
               PDFPageSetupPanel p = new PDFPageSetupPanel(false);
               p.load(config);
               file = getFile(path, module, ".pdf", appendOrigFileName, origFileNameSeparator);
               FileOutputStream fos = new FileOutputStream(file);
               MIBModule2PDF mpdf = new MIBModule2PDF(rep,
                   SmiContext.getDefaultStyles(p.getBackground()), tabSize);
               // The writer's own mode gets the config flags from getMode ORed in.
               mpdf.setMode(getMode(mpdf.getMode()));
               mpdf.setFontSize(p.getFontSize());
               mpdf.setKeepTogether(p.isKeepTogether());
               mpdf.setOutlineAsTree(p.isOutlineAsTree());
               mpdf.setDisplayPageNumbers(p.isDisplayPageNumbers());
               mpdf.setDisplayCurrentDate(p.isDisplayCurrentDate());
               // Margins come from the config, defaulting to 40 left and right and 60 top and
               // bottom.
               mpdf.writePDF(module, fos, header, p.getPageSizeRectangle(),
                             config.getInteger(
                                 "com.taldatec.pdf.page.margin.left", 40),
                             config.getInteger(
                                 "com.taldatec.pdf.page.margin.right", 40),
                             config.getInteger(
                                 "com.taldatec.pdf.page.margin.top", 60),
                             config.getInteger(
                                 "com.taldatec.pdf.page.margin.bottom", 60));
               fos.close();
            }
            else if (html) {
               file = getFile(path, module, ".html", appendOrigFileName, origFileNameSeparator);
               FileOutputStream fos = new FileOutputStream(file);
               // HTML starts from mode 6 plus the config flags; tabs are always expanded to spaces
               // here, and the text is wrapped in a pre block.
               int mode = 6;
               mode = getMode(mode);
               String s = "<body  link=\"#808080\"><pre>" +
                   ShowHtmlDialog.replaceTabs(module.toSMI(mode, rep,
                       MIBObject.getLineSeparator()), tabSize) +
                   "</pre></body>";
               // getBytes encodes with the platform default charset, as do the other text writes
               // below.
               fos.write(s.getBytes());
               fos.close();
            }
            else if (xsd) {
               file = getFile(path, module, ".xsd", appendOrigFileName, origFileNameSeparator);
               FileOutputStream fos = new FileOutputStream(file);
               MIBModule2XSD mxsd = new MIBModule2XSD(rep);
               mxsd.setURLPrefix(urlPrefixXSD);
               mxsd.output(fos,
                           mxsd.createXML(module, header, dtdURL),
                           exportPanel.getTabSize());
               fos.close();
            }
            else if (oidMapping) {
               file = getFile(path, module, ".txt", appendOrigFileName, origFileNameSeparator);
               FileOutputStream fos = new FileOutputStream(file);
               // Each line is the printable OID, an equals sign and the object name, in the order
               // the objectsByOid elements are enumerated.
               Enumeration<MIBObject> it = module.objectsByOid().elements();
               while (it.hasMoreElements()) {
                  MIBObject mibObject = it.nextElement();
                  String s = mibObject.getPrintableOid() + "=" + mibObject.getName();
                  fos.write(s.getBytes());
                  fos.write(MIBObject.getLineSeparator().getBytes());
               }
               fos.close();
            }
            else {
               // Plain SMI text uses mode 1 plus the config flags; tabs become spaces only when
               // useSpaces is set.
               file = getFile(path, module, ".txt", appendOrigFileName, origFileNameSeparator);
               FileOutputStream fos = new FileOutputStream(file);
               int mode = 1;
               mode = getMode(mode);
               if (useSpaces) {
                  String s = module.toSMI(mode, rep,
                                          MIBObject.getLineSeparator());
                  s = ShowHtmlDialog.replaceTabs(s, tabSize);
                  fos.write(s.getBytes());
               }
               else {
                  fos.write(module.toSMI(mode, rep,
                                         MIBObject.getLineSeparator()).
                            getBytes());
               }
               fos.close();
            }
            // Only modules that were actually written add their path.
            buf.append(file.getPath());
            buf.append(" ");
         }
      }
      return buf.toString();
   }

   /**
    * Builds the file name from the module name, optionally followed by separator and the stem of
    * the module's source file name. Example: module FOO-MIB, source dir/FOO-MIB_v2.my, separator
    * "_": the prefix and separator are stripped to "v2.my", the extension to "v2", giving
    * FOO-MIB_v2 plus suffix. A source named FOO-MIB.my leaves an empty stem, so the name stays
    * FOO-MIB. With a null path a temporary file is created from the name instead, with generated
    * characters before the suffix.
    */
   private File getFile(String path, MIBModule module, String suffix, boolean appendOrigFilename, String separator) throws IOException {
      String name = module.getModuleName();
      if (appendOrigFilename && (module.getFileName() != null) && (module.getFileName().trim().length() > 0)) {
         String fileName = new File(module.getFileName()).getName();
         if (fileName.startsWith(name)) {
            fileName = fileName.substring(name.length());
            if ((separator.length()) > 0 && (fileName.startsWith(separator)))fileName = fileName.substring(separator.length());
         }
         int dotpos = fileName.lastIndexOf('.');
         if (dotpos >= 0)fileName = fileName.substring(0, dotpos);
         if (fileName.trim().length() > 0)name += separator + fileName;
      }
      if (path == null) {
         return File.createTempFile(name, suffix);
      }
      return new File(path, name + suffix);
   }

   /**
    * ORs one bit flag into mode for each config key: OrderByType, PreserveOrder and
    * GenerateComments default to on, GenerateCommentsInline to off. Example: mode 1 with the
    * defaults gives 1|256|128|32 = 417.
    */
   private int getMode(int mode) {
      mode |= (config.getBoolean("OrderByType", true)) ?
          256 : 0;
      mode |= (config.getBoolean("PreserveOrder", true)) ?
          128 : 0;
      mode |= (config.getBoolean("GenerateComments", true)) ?
          32 : 0;
      mode |= (config.getBoolean("GenerateCommentsInline", false)) ?
              1024 : 0;
      return mode;
   }

   public void setConvertV2ToV1(boolean convertV2ToV1) {
      this.convertV2ToV1 = convertV2ToV1;
   }

   public boolean isConvertV2ToV1() {
      return convertV2ToV1;
   }

   public void setURLPrefixXSD(String urlPrefix) {
      urlPrefixXSD = urlPrefix;
   }

   /**
    * Closes the progress monitor when run on the Swing event thread through invokeLater.
    */
   class EventTrigger implements Runnable
   {
      private ProgressMonitor pm;
      public EventTrigger(ProgressMonitor pm)
      {
         this.pm = pm;
      }

      public void run()
      {
         pm.close();
      }
   }
}
