/*
 * Runs as a background thread that writes each module chosen in an export panel to its own file,
 * as XML, PDF, HTML, XSD, an OID-to-name list or plain SMI text. run first asks for PDF page
 * settings if needed and stores them in the user config. It then reads the panel's options and
 * passes them to exportMIBs. exportMIBs gets each module from a fixed repository, or rebuilds a
 * repository per module from the repository manager. File names come from buildExportFile and SMI
 * output flags from applyOptions, while a Swing ProgressMonitor tracks the loop and is closed on
 * the event thread through EventTrigger.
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * Exports a vector of modules.
 */
public class ExportThread
        extends java.lang.Thread
{

    private JFrame frame;
    private MIBRepository repository;
    private ExportPanel exportPanel;
    private StatusBar statusBar;
    private String header;
    private String dtdURL;
    private RepositoryManager repositoryManager;
    /**
     * When true, each module is rewritten as SMIv1 inside its repository before any format is
     * written; it stays false unless setConvertV2ToV1 is called.
     */
    private boolean convertV2ToV1 = false;
    private UserConfigFile config;
    /**
     * Passed to the XSD writer for every XSD export; setURLPrefixXSD replaces it.
     */
    private String urlPrefixXSD = "http://www.schema-host.example/xsd/mibs/";

    /**
     * Uses one fixed repository for all modules; the null repositoryManager is what makes
     * exportMIBs look modules up here.
     */
    public ExportThread(JFrame f, StatusBar statusBar, UserConfigFile config, MIBRepository rep,
                        ExportPanel exportPanel, String header, String dtdURL)
    {
        frame = f;
        repository = rep;
        this.exportPanel = exportPanel;
        this.statusBar = statusBar;
        this.header = header;
        this.dtdURL = dtdURL;
        this.config = config;
        repositoryManager = null;
    }

    /**
     * The repository field stays null here; exportMIBs builds a fresh repository from the manager
     * for each module.
     */
    public ExportThread(JFrame f, StatusBar statusBar, UserConfigFile config, RepositoryManager repMan,
                        ExportPanel exportPanel, String header, String dtdURL)
    {
        frame = f;
        repositoryManager = repMan;
        this.config = config;
        this.exportPanel = exportPanel;
        this.statusBar = statusBar;
        this.header = header;
        this.dtdURL = dtdURL;
    }

    /**
     * Exports the modules selected in the export panel using its settings.
     */
    public void run()
    {
        try
        {
            // The settings dialog comes before any file is written, so Cancel leaves the disk
            // untouched; OK saves the settings to config, where exportMIBs reads them again for
            // each module.
            if (exportPanel.isPDF()) {
                PDFPageSetupPanel p = new PDFPageSetupPanel();
                p.load(config);
                String[] options = { "OK", "Cancel" };
                if (JOptionPane.showOptionDialog(exportPanel.getDialog(), p, "PDF Settings",
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]) != JOptionPane.OK_OPTION) {
                    statusBar.setMessage("Export canceled by user");
                    return;
                }
                p.save(config);
            }
            Vector modules = exportPanel.getModules();
            // The range is 0 to the module count because exportMIBs sets progress to the index of
            // the module it is about to write.
            ProgressMonitor pm = new ProgressMonitor(frame, "Exporting...", "", 0, modules.size());
            boolean html = exportPanel.isHTML();
            boolean xml = exportPanel.isXML();
            boolean pdf = exportPanel.isPDF();
            boolean xsd = exportPanel.isXSD();
            boolean oidMapping = exportPanel.isOIDMapping();
            boolean appendOrigFileName = exportPanel.isAppendOrigFilename();
            String origFileNameSeparator = exportPanel.getOrigFileNameSeparator();
            int tabSize = exportPanel.getTabSize();
            // The list of written paths that exportMIBs returns is not used here.
            exportMIBs( exportPanel.getExportPath(), modules, pm, html, xml, pdf, xsd, oidMapping, tabSize,
                        exportPanel.isUseSpaces(), appendOrigFileName, origFileNameSeparator);
            // A canceled export returns without a status message.
            if (pm.isCanceled()) return;
            // Closing is posted to the Swing event thread instead of being done from this worker
            // thread.
            SwingUtilities.invokeLater( new EventTrigger(pm) );
            // Example: three modules give "3 MIB modules exported to '<path>'", and one module
            // gives the singular "module".
            statusBar.setMessage(""+modules.size()+ " MIB module"+
                    (modules.size()==1?"":"s")+
                    " exported to '"+exportPanel.getExportPath()+"'");
        }
        catch (Exception ix) {
            // Any exception, including file and PDF errors, stops the remaining modules; files
            // already written are left in place.
            statusBar.setMessage("Export failed: "+ix.getMessage());
            ix.printStackTrace();
        }
    }

    /**
     * Returns the paths of written files, each followed by a space, or null if canceled inside the
     * loop. pm may be null, and a null path writes to temp files. For each module only the first
     * enabled format is written, in the order XML, PDF, HTML, XSD, OID mapping, and otherwise
     * plain SMI text.
     */
    public String exportMIBs(String path,
                           Vector modules,
                           ProgressMonitor pm,
                           boolean html,
                           boolean xml,
                           boolean pdf,
                           boolean xsd,
                           boolean oidMapping,
                           int tabSize,
                           boolean useSpaces,
                           boolean appendOrigFileName,
                           String origFileNameSeparator) throws java.io.FileNotFoundException,
                                                          java.io.IOException,
                                                          com.lowagie.text.DocumentException
    {
        StringBuffer buf = new StringBuffer();
        MIBModule module;
        File   file;
        FileOutputStream fos;


        // Cancellation is checked both here and just below, so a cancel stops the loop before the
        // next module starts.
        for (int i=0; (i<modules.size()) && ((pm == null) || (!pm.isCanceled())); i++) {
            if (pm != null) {
                if (pm.isCanceled()) {
                    SwingUtilities.invokeLater( new EventTrigger(pm) );
                    return null;
                }
                pm.setProgress(i);
            }
            if (repositoryManager == null) {
                // The module is looked up by the string form of the vector element.
                module = repository.getModule(modules.get(i).toString());
            }
            else {
                String m = modules.get(i).toString();
                try {
                    // The field is replaced rather than a local used, so the format writers below
                    // and any later call see the repository last built. It holds the module's own
                    // objects plus its imports, and structureChanged runs before the lookup.
                    repository = null;
                    MIBObject objs[] = repositoryManager.getObjects(m);
                    MIBObject[] imp = repositoryManager.getImportedObjects(m);
                    repository = new MIBRepository(objs);
                    for (int j = 0; j < imp.length; j++) {
                        repository.addObject(imp[j]);
                    }
                    repository.structureChanged();
                    module = repository.getModule(m);
                }
                catch (Exception ex) {
                    // A module whose objects cannot be loaded is skipped silently and adds nothing
                    // to the returned list.
                    continue;
                }
            }
            // An unknown module name gives null and is skipped in the same way.
            if (module != null) {
                if (convertV2ToV1) {
                    module.convertToSMIv1(repository);
                }
                if (pm != null) pm.setNote(module.getModuleName());
                if (xml) {
                    file = buildExportFile(path, module, ".xml", appendOrigFileName, origFileNameSeparator);
                    fos = new FileOutputStream(file);
                    MIBModule2XML mxml = new MIBModule2XML(repository);
                    // XML indentation uses the panel's tab size, not the tabSize parameter.
                    mxml.output(fos, mxml.createXML(module, header, dtdURL), exportPanel.getTabSize());
                    fos.close();
                }
                else
                if (pdf) {
                    PDFPageSetupPanel p = new PDFPageSetupPanel();
                    // Page settings are reloaded from config for each module, so they are the ones
                    // saved by run's dialog.
                    p.load(config);
                    file = buildExportFile(path, module, ".pdf", appendOrigFileName, origFileNameSeparator);
                    fos = new FileOutputStream(file);
                    MIBModule2PDF mpdf = new MIBModule2PDF(repository, SmiContext.getDefaultStyles(), tabSize);
                    // The config flags are added to the PDF writer's own default mode.
                    mpdf.setMode(applyOptions(mpdf.getMode()));
                    mpdf.setFontSize(p.getFontSize());
                    mpdf.setKeepTogether(p.isKeepTogether());
                    mpdf.setOutlineAsTree(p.isOutlineAsTree());
                    mpdf.setDisplayPageNumbers(p.isDisplayPageNumbers());
                    mpdf.setDisplayCurrentDate(p.isDisplayCurrentDate());

                    mpdf.writePDF(module, fos, header, p.getPageSizeRectangle());
                    fos.close();
                }
                else
                if (html) {
                    file = buildExportFile(path, module, ".html", appendOrigFileName, origFileNameSeparator);
                    fos = new FileOutputStream(file);
                    // HTML starts from mode 6 plus the config flags. The SMI text has its tabs
                    // expanded to spaces and is wrapped in a pre block.
                    int mode = 6;
                    mode = applyOptions(mode);
                    String s = "<body  link=\"#808080\"><pre>"+ShowHtmlDialog.replaceTabs(module.toSMI(mode, repository, MIBObject.getLineSeparator()), tabSize)+"</pre></body>";
                    // getBytes uses the platform default charset, and so do the other text writers
                    // here.
                    fos.write(s.getBytes());
                    fos.close();
                }
                else
                if (xsd) {
                    file = buildExportFile(path, module, ".xsd", appendOrigFileName, origFileNameSeparator);
                    fos = new FileOutputStream(file);
                    MIBModule2XSD mxsd = new MIBModule2XSD(repository);
                    mxsd.setURLPrefix(urlPrefixXSD);
                    mxsd.output(fos, mxsd.createXML(module, header, dtdURL), exportPanel.getTabSize());
                    fos.close();
                }
                else
                if (oidMapping) {
                    // Uses the same .txt name as plain SMI export, so the two formats would write
                    // to one file.
                    file = buildExportFile(path, module, ".txt", appendOrigFileName, origFileNameSeparator);
                    fos = new FileOutputStream(file);
                    String s;
                    // Writes one "oid=name" line per object, in the module's OID ordering.
                    java.util.Enumeration<MIBObject> it = module.objectsByOid().elements();
                    while (it.hasMoreElements()) {
                        MIBObject m = it.nextElement();
                        s = m.getPrintableOid() + "=" + m.getName();
                        fos.write(s.getBytes());
                        fos.write(MIBObject.getLineSeparator().getBytes());
                    }
                    fos.close();
                } else {
                    file = buildExportFile(path, module, ".txt", appendOrigFileName, origFileNameSeparator);
                    fos = new FileOutputStream(file);
                    // Plain SMI starts from mode 1 plus the config flags; tabs are expanded only
                    // when useSpaces is set.
                    int mode = 1;
                    mode = applyOptions(mode);
                    if (useSpaces) {
                        String s = module.toSMI(mode, repository, MIBObject.getLineSeparator());
                        s = ShowHtmlDialog.replaceTabs(s, tabSize);
                        fos.write(s.getBytes());
                    }
                    else {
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
     * Builds the name from the module name, with the original file's base name optionally
     * appended. Example: module IF-MIB, file /mibs/IF-MIB_v2.txt and separator "_" give
     * "IF-MIB_v2.txt", then "_v2.txt", then "v2.txt", then "v2", so the result is IF-MIB_v2 plus
     * the suffix.
     */
    private File buildExportFile(String path, MIBModule module, String suffix, boolean appendOrigFilename, String separator) throws IOException {
        String name = module.getModuleName();
        if (appendOrigFilename && (module.getFileName() != null) && (module.getFileName().trim().length() > 0))
        {
            String fileName = new File(module.getFileName()).getName();
            // Strips the module name and separator that the original file name may already carry.
            // For IF-MIB.my this leaves ".my", which empties once the extension goes, so nothing
            // is appended.
            if (fileName.startsWith(name))
            {
                fileName = fileName.substring(name.length());
                if ((separator.length() > 0) && fileName.startsWith(separator)) {
                    fileName = fileName.substring(separator.length());
                }
            }
            int dotpos = fileName.lastIndexOf('.');
            if (dotpos >= 0)
            {
                fileName = fileName.substring(0, dotpos);
            }
            if (fileName.trim().length() > 0) {
                name += separator+fileName;
            }
        }
        if (path == null) {
            // Creates the file in the default temp directory, with the name as prefix;
            // File.createTempFile throws IllegalArgumentException when the prefix is shorter than
            // three characters.
            return File.createTempFile(name, suffix);
        } else {
            // An existing file with this name is overwritten when the caller opens its
            // FileOutputStream.
            return new File(path,(name+suffix));
        }
    }

    // Adds the SMI output flags enabled in the user configuration
    private int applyOptions(int mode) {
        // If a key is missing, the first three flags are on and inline comments are off; for
        // example mode 1 with defaults becomes 1 | 256 | 128 | OID_COMMENT.
        mode |= config.getBoolean("OrderByType", true) ? 256 : 0;
        mode |= config.getBoolean("PreserveOrder", true) ? 128 : 0;
        mode |= config.getBoolean("GenerateComments", true) ? MIBObject.OID_COMMENT : 0;
        mode |= config.getBoolean("GenerateCommentsInline", false) ? MIBObject.OID_COMMENT_INLINE : 0;
        return mode;
    }

    /**
     * Takes effect only if set before the thread runs or exportMIBs is called.
     */
    public void setConvertV2ToV1(boolean convertV2ToV1) {
        this.convertV2ToV1 = convertV2ToV1;
    }

    public boolean isConvertV2ToV1() {
        return convertV2ToV1;
    }

    /**
     * Like the conversion flag, this must be set before export starts.
     */
    public void setURLPrefixXSD(String urlPrefix) {
        urlPrefixXSD = urlPrefix;
    }

    /**
     * Posted with invokeLater so the monitor is closed on the Swing event thread, both after a
     * finished export and when the loop sees a cancel.
     */
    class EventTrigger implements Runnable
    {
        private ProgressMonitor monitor;

        public EventTrigger(ProgressMonitor pm)
        {
            monitor = pm;
        }

        public void run()
        {
            monitor.close();
        }

    }
}
