/*
 * Exports a list of MIB modules to one file each, as XML, PDF, HTML, XSD, an OID-to-name list or
 * plain SMI text, on a background thread. run() reads the choices from the export panel,
 * optionally asks for PDF page settings, then hands everything to exportMIBs(), which looks up
 * each module and writes it in exactly one format. Modules come either from a fixed repository or
 * from a repository manager; in the second case the shared repository field is rebuilt for every
 * module. A ProgressMonitor tracks progress, and EventTrigger closes it on the Swing event thread.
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
import com.lowagie.text.DocumentException;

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

/*
 * Gateway class to export MIB modules into files
 */
public class ExportThread extends Thread {

    private JFrame frame;

    private MIBRepository repository;

    private ExportPanel exportPanel;

    private StatusBar statusBar;

    private String header;

    private String dtdURL;

    /**
     * When non-null, exportMIBs() ignores any repository passed in and rebuilds the repository
     * field from this manager for each module.
     */
    private RepositoryManager repositoryManager;

    /**
     * Off unless setConvertV2ToV1(true) is called before the export starts.
     */
    private boolean convertV2ToV1Enabled = false;
    private UserConfigFile config;

    /**
     * Passed to the XSD writer; setURLPrefixXSD() must be called before exportMIBs() for a
     * different prefix to take effect.
     */
    private String urlPrefixXSD = "http://www.xsd-host.example/xsd/mibs/";

    /**
     * Modules are looked up directly in rep, because repositoryManager is null.
     */
    public ExportThread(JFrame f, StatusBar statusBar, UserConfigFile config,
            MIBRepository rep, ExportPanel exportPanel, String header,
            String dtdURL) {
        this.frame = f;
        this.repository = rep;
        this.exportPanel = exportPanel;
        this.statusBar = statusBar;
        this.header = header;
        this.dtdURL = dtdURL;
        this.config = config;
        this.repositoryManager = null;
    }

    /**
     * The repository field stays null here; exportMIBs() builds it from repMan for each module.
     */
    public ExportThread(JFrame f, StatusBar statusBar, UserConfigFile config,
            RepositoryManager repMan, ExportPanel exportPanel, String header,
            String dtdURL) {
        this.frame = f;
        this.repositoryManager = repMan;
        this.config = config;
        this.exportPanel = exportPanel;
        this.statusBar = statusBar;
        this.header = header;
        this.dtdURL = dtdURL;
    }

    public void run() {
        try {
            // The page settings are saved to config before the export runs, because exportMIBs()
            // reloads them from config for every PDF it writes. Cancelling the dialog ends the
            // thread before any file is written.
            if (exportPanel.isPDF()) {
                PDFPageSetupPanel p = new PDFPageSetupPanel();
                p.load(config);
                String[] options = { "OK", "Cancel" };
                if (JOptionPane.showOptionDialog(exportPanel.getDialog(), p,
                        "PDF Settings", JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null, options,
                        options[0]) != JOptionPane.OK_OPTION) {
                    statusBar.setMessage("Export canceled by user");
                    return;
                }
                p.save(config);
            }

            // The monitor's maximum equals the module count, so setProgress(i) in exportMIBs()
            // fills the bar one module at a time.
            Vector modules = exportPanel.getModules();
            ProgressMonitor pm = new ProgressMonitor(frame, "Exporting...",
                    "", 0, modules.size());

            boolean html = exportPanel.isHTML();
            boolean xml = exportPanel.isXML();
            boolean pdf = exportPanel.isPDF();
            boolean xsd = exportPanel.isXSD();
            boolean oidMapping = exportPanel.isOIDMapping();
            boolean appendOrigFileName = exportPanel.isAppendOrigFilename();
            String origFileNameSeparator = exportPanel.getOrigFileNameSeparator();
            int tabSize = exportPanel.getTabSize();

            exportMIBs(exportPanel.getExportPath(), modules, pm, html, xml,
                    pdf, xsd, oidMapping, tabSize, exportPanel.isUseSpaces(),
                    appendOrigFileName, origFileNameSeparator);
            // On cancellation exportMIBs() has already queued the monitor's close, so this returns
            // without a status message.
            if (pm.isCanceled()) {
                return;
            }
            // close() is queued to the event thread instead of being called from this worker
            // thread.
            SwingUtilities.invokeLater(new EventTrigger(pm));
            statusBar.setMessage("" + modules.size() + " MIB module"
                    + ((modules.size() == 1) ? "" : "s") + " exported to '"
                    + exportPanel.getExportPath() + "'");

        } catch (Exception ix) {
            // Any exception ends the whole export at the failing module; files written before it
            // stay on disk.
            statusBar.setMessage("Export failed: " + ix.getMessage());
            ix.printStackTrace();
        }
    }

    /**
     * Export MIBs of the list of modules to files
     * @param path String
     * @param modules Vector of the modules to export
     * @param pm ProgressMonitor
     * @param html boolean
     * @param xml boolean
     * @param pdf boolean
     * @throws IOException
     * @throws FileNotFoundException
     * 
     * @return String returns list of files separated by space.
     */
    public String exportMIBs(String path, Vector modules, ProgressMonitor pm,
            boolean html, boolean xml, boolean pdf, boolean xsd,
            boolean oidMapping, int tabSize, boolean useSpaces,
            boolean appendOrigFileName, String origFileNameSeparator)
            throws FileNotFoundException, IOException, DocumentException {
        // Collects each written file's path followed by a space, so the result ends with a
        // trailing space, or is empty if nothing was written.
        StringBuffer buf = new StringBuffer();
        // The loop condition and the check inside both test cancellation; only the inner check
        // closes the monitor and returns null.
        for (int i = 0; (i < modules.size())
                && ((pm == null) || (!pm.isCanceled())); i++) {
            if (pm != null) {
                if (pm.isCanceled()) {
                    SwingUtilities.invokeLater(new EventTrigger(pm));
                    // Null tells a cancelled export apart from an empty string, which means no
                    // module was written.
                    return null;
                }
                pm.setProgress(i);
            }
            MIBModule module;
            if (repositoryManager == null) {
                module = repository.getModule(modules.get(i).toString());
            } else {
                String m = modules.get(i).toString();
                try {
                    // The repository is rebuilt from the module's own objects plus its imported
                    // objects, and structureChanged() runs before getModule(). Later code,
                    // including toSMI and the format writers, reads this same field.
                    repository = null;
                    MIBObject[] objs = repositoryManager.getObjects(m);
                    MIBObject[] imp = repositoryManager.getImportedObjects(m);
                    repository = new MIBRepository(objs);
                    for (int j = 0; j < imp.length; j++) {
                        repository.addObject(imp[j]);
                    }
                    repository.structureChanged();
                    module = repository.getModule(m);
                } catch (Exception ex) {
                    continue;
                }
            }

            // A name that does not resolve to a module produces no file and no path.
            if (module != null) {
                // Runs before the format branch, so it applies to whichever format is chosen.
                if (convertV2ToV1Enabled) {
                    module.convertToSMIv1(repository);
                }

                File file;
                if (pm != null) {
                    pm.setNote(module.getModuleName());
                }
                // Only the first true flag counts, in the order XML, PDF, HTML, XSD, OID mapping;
                // if none is set, plain SMI text is written.
                if (xml) {
                    file = createOutputFile(path, module, ".xml", 
                            appendOrigFileName, origFileNameSeparator);
                    FileOutputStream fos = new FileOutputStream(file);

                    MIBModule2XML mxml = new MIBModule2XML(repository);
                    mxml.output(fos, mxml.createXML(module, header, dtdURL),
                            exportPanel.getTabSize());
                    fos.close();
                } else if (pdf) {
                    // Page settings are read back from config, which run() saved after its dialog.
                    PDFPageSetupPanel p = new PDFPageSetupPanel();
                    p.load(config);
                    file = createOutputFile(path, module, ".pdf", 
                            appendOrigFileName, origFileNameSeparator);
                    FileOutputStream fos = new FileOutputStream(file);
                    MIBModule2PDF mpdf = new MIBModule2PDF(repository,
                            SmiContext.getDefaultStyles(), tabSize);
                    mpdf.setMode(applyExportOptions(mpdf.getMode()));
                    mpdf.setFontSize(p.getFontSize());
                    mpdf.setKeepTogether(p.isKeepTogether());
                    mpdf.setOutlineAsTree(p.isOutlineAsTree());
                    mpdf.setDisplayPageNumbers(p.isDisplayPageNumbers());
                    mpdf.setDisplayCurrentDate(p.isDisplayCurrentDate());
                    mpdf.writePDF(module, fos, header, p.getPageSizeRectangle());
                    fos.close();
                } else if (html) {

                    file = createOutputFile(path, module, ".html", 
                            appendOrigFileName, origFileNameSeparator);
                    FileOutputStream fos = new FileOutputStream(file);

                    // With the default config (every option on except GenerateCommentsInline),
                    // applyExportOptions turns 6 into 6|256|128|32 = 422.
                    int mode = 6;

                    mode = applyExportOptions(mode);
                    String s = "<body  link=\"#808080\"><pre>"
                        + ShowHtmlDialog.replaceTabs(module.toSMI(mode, 
                            repository, MIBObject.getLineSeparator()), tabSize)
                        + "</pre></body>";
                    // getBytes() uses the platform default charset.
                    fos.write(s.getBytes());

                    fos.close();
                } else if (xsd) {
                    file = createOutputFile(path, module, ".xsd", 
                            appendOrigFileName, origFileNameSeparator);
                    FileOutputStream fos = new FileOutputStream(file);

                    MIBModule2XSD mxsd = new MIBModule2XSD(repository);
                    mxsd.setURLPrefix(urlPrefixXSD);
                    mxsd.output(fos, mxsd.createXML(module, header, dtdURL),
                            exportPanel.getTabSize());
                    fos.close();
                } else if (oidMapping) {
                    file = createOutputFile(path, module, ".txt", 
                            appendOrigFileName, origFileNameSeparator);
                    FileOutputStream fos = new FileOutputStream(file);
                    
                    // Writes one "oid=name" line per object, each ended by MIBObject's line
                    // separator.
                    Enumeration<MIBObject> it = module.objectsByOid().elements();
                    while (it.hasMoreElements()) {
                        MIBObject mibObject = it.nextElement();
                        String s = mibObject.getPrintableOid()+"="+mibObject.getName();
                        fos.write(s.getBytes());
                        fos.write(MIBObject.getLineSeparator().getBytes());
                    }
                    fos.close();
                } else {
                    // Uses the same ".txt" suffix as the OID mapping; only one of the two is
                    // written per call.
                    file = createOutputFile(path, module, ".txt", 
                            appendOrigFileName, origFileNameSeparator);
                    FileOutputStream fos = new FileOutputStream(file);

                    // With default config this becomes 1|256|128|32 = 417.
                    int mode = 1;

                    mode = applyExportOptions(mode);

                    // When useSpaces is set, tabs are expanded to tabSize spaces; otherwise the
                    // SMI text is written unchanged.
                    if (useSpaces) {
                        String s = module.toSMI(mode, repository, MIBObject.getLineSeparator());
                        s = ShowHtmlDialog.replaceTabs(s, tabSize);
                        fos.write(s.getBytes());
                    } else {
                        fos.write(module.toSMI(mode, repository, MIBObject.getLineSeparator()).getBytes());
                    }
                    
                    fos.close();
                }
                buf.append(file.getPath());
                buf.append(" ");
            }
        }
        return buf.toString();
    }
    
    /**
     * Builds the name from the module name and, if requested, the original file's base name.
     * Example: module "IF-MIB", file "/x/IF-MIB-v2.my", separator "-": "IF-MIB-v2.my" loses the
     * module prefix to give "-v2.my", then the separator to give "v2.my", then the extension to
     * give "v2", so the result is "IF-MIB-v2" plus the suffix. For "IF-MIB.my" what is left is
     * ".my"; cutting at dot position 0 leaves "", so the name stays "IF-MIB".
     */
    private File createOutputFile(String path, MIBModule module, String suffix,
            boolean appendOrigFilename, String separator) throws IOException {
        String name = module.getModuleName();
        if (appendOrigFilename && module.getFileName() != null &&
            module.getFileName().trim().length() > 0) {
            String fileName = new File(module.getFileName()).getName();
            if (fileName.startsWith(name)) {
                fileName = fileName.substring(name.length());
                if (separator.length() > 0 && fileName.startsWith(separator)) {
                    fileName = fileName.substring(separator.length());
                }
            }
            int dotpos = fileName.lastIndexOf('.');
            if (dotpos >= 0) {
                fileName = fileName.substring(0, dotpos);
            }
            if (fileName.trim().length() > 0) {
                name = name + separator + fileName;
            }
        }
        // A null path makes a temp file. File.createTempFile throws IllegalArgumentException if
        // the prefix is shorter than three characters.
        if (path == null) {
            return File.createTempFile(name, suffix);
        } else {
            return new File(path, name + suffix);
        }
    }
    

    /**
     * ORs four config-controlled bits into mode; each bit is only added, never cleared.
     */
    private int applyExportOptions(int mode) {
        mode |= (config.getBoolean("OrderByType", true)) ? 256
                : 0;
        mode |= (config.getBoolean("PreserveOrder", true)) ? 128
                : 0;
        mode |= (config.getBoolean("GenerateComments", true)) ? 32
                : 0;
        mode |= (config.getBoolean("GenerateCommentsInline", false)) ? 1024
                : 0;
        return mode;
    }

    public void setConvertV2ToV1(boolean convertV2ToV1) {
        this.convertV2ToV1Enabled = convertV2ToV1;
    }

    public boolean isConvertV2ToV1() {
        return convertV2ToV1Enabled;
    }

    public void setURLPrefixXSD(String urlPrefix) {
        this.urlPrefixXSD = urlPrefix;
    }

    /**
     * Closes the given monitor when run; it is always posted through SwingUtilities.invokeLater.
     */
    class EventTrigger implements Runnable {

        private ProgressMonitor progressMonitor;

        public EventTrigger(ProgressMonitor pm) {
            this.progressMonitor = pm;
        }

        public void run() {
            progressMonitor.close();
        }
    }
}
