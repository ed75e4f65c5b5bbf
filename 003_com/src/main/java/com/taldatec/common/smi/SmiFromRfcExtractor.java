/*
 * Shows a modal dialog for choosing an RFC source file or directory, a target and a minimum
 * page-break row count, then extracts SMI modules from each source file with ExtractSMI tasks run
 * on a thread pool. The submitting loop and the worker tasks share a two-slot counter array. Slot
 * 0 counts target names that did not exist before extraction. Slot 1 counts input-stream close
 * errors reported by workers, and any such error stops further submissions. A summary dialog
 * follows, and the chosen settings are returned as strings.
 */
package com.taldatec.common.smi;

import com.taldatec.common.MIBCompiler;
import com.taldatec.common.StandardDialog;
import com.taldatec.common.io.FileFilterPanel;
import com.taldatec.util.ThreadPool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

public class SmiFromRfcExtractor {

    public static void main(String[] args) {
        new SmiFromRfcExtractor();
    }

    /**
     * Returns the source path, target path and min skip value as strings once extraction was
     * started. Returns null when the dialog result is not 0, when no source was chosen, or when
     * the source or the target's parent directory does not exist.
     */
    public static String[] extractGUI(JFrame frame, String sourcePath,
                                      String targetPath, int minSkipLines) {
        JPanel optionsPanel = new JPanel(new BorderLayout());
        JSlider minSkipRows = new JSlider(1, 10);
        minSkipRows.setSnapToTicks(true);
        minSkipRows.setPaintTicks(true);
        minSkipRows.setPaintLabels(true);
        minSkipRows.setMajorTickSpacing(1);
        JLabel minSkipRowsLabel =
                new JLabel("Minium number of page break rows:");
        // JSlider coerces values outside 1..10 into that range, so a passed-in 0 shows as 1 and is
        // returned as 1 if the dialog is confirmed.
        minSkipRows.setValue(minSkipLines);
        optionsPanel.add(minSkipRowsLabel, BorderLayout.NORTH);
        optionsPanel.add(minSkipRows, BorderLayout.CENTER);

        FileFilterPanel ffp = new FileFilterPanel(optionsPanel);
        ffp.getSourceFilePanel().setPath(sourcePath);
        ffp.getTargetFilePanel().setPath(targetPath);
        ffp.getSourceFilePanel().setToolTipText("File or directory with RFC files to extract SMI modules from");
        ffp.getSourceFilePanel().setLabelText("Source RFC File or Directory:");
        ffp.getTargetFilePanel().setLabelText("Target SMI File or Directory:");
        ffp.getTargetFilePanel().setToolTipText("File or directory with where to store extracted SMI files");
        StandardDialog sd =
                new StandardDialog(frame, "Extract SMI Modules from RFC Files", true, true);
        sd.setPreferredSize(new Dimension(600, 400));
        sd.setCenterPanel(ffp);
        sd.setLocationRelativeTo(frame);
        sd.setVisible(true);
        if (sd.getResult() == 0 &&
            ffp.getSourcePath() != null) {
            minSkipLines = minSkipRows.getValue();
            File source = new File(ffp.getSourcePath());
            // default target is a ".smi" file within the source path
            File target = new File(ffp.getTargetPath() == null ?
                                           source.getPath() + File.separator + ".smi" :
                                           ffp.getTargetPath());
            // With the default target the parent is the source itself, for example source /rfc
            // gives target /rfc/.smi whose parent /rfc exists.
            if (source.exists() && target.getParentFile()!=null &&
                target.getParentFile().exists()) {
                List<File> files = new ArrayList<File>();
                if (source.isDirectory()) {
                    // all readable files of the directory
                    FileFilter fileFilter = new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return pathname.isFile() && pathname.canRead();
                        }
                    };
                    // listFiles yields null on an I/O error, and the list then stays empty.
                    File[] fileArray = source.listFiles(fileFilter);
                    if (fileArray != null) {
                        files.addAll(Arrays.asList(fileArray));
                    }
                } else {
                    files.add(source);
                }
                ProgressMonitor pm = null;
                if (frame != null) {
                    pm = new ProgressMonitor(frame,
                                             "Extracting SMI text...",
                                             files.isEmpty() ? "" : files.get(0).getPath(),
                                             0, files.size());
                }
                int j = 0;
                // Index 0 counts fresh target names and index 1 counts worker errors; the
                // Extraction tasks write into this same array.
                int[] count = new int[2];
                ThreadPool threadPool = ThreadPool.create("RFC-Extractor",
                                                          Runtime.getRuntime().availableProcessors());
                threadPool.setRespawnThreads(false);
                for (File f : files) {
                    if (frame != null) {
                        // j is advanced only here, so it counts files only when a frame, and so a
                        // progress monitor, exists; the summary reports it as the number read.
                        SwingUtilities.invokeLater(new MIBCompiler.ProgressUpdater(pm, j++, f.getPath()));
                        // Cancelling the monitor or any worker error stops submitting further
                        // files; tasks already handed to the pool are left as they are.
                        if (pm.isCanceled() || count[1]>0) {
                            break;
                        }
                    }
                    File tf = null;
                    // In a target directory the first candidate is the source file's own name; if
                    // taken, the loop tries name.smi, then name-1.smi, name-2.smi and so on.
                    // Because suffix is compared before its increment, the last name tried is
                    // name-1000.smi, which is kept even if it exists.
                    if (target.isDirectory()) {
                        tf = new File(target, f.getName());
                        int suffix = -1;
                        while (tf.exists() && (suffix++) < 1000) {
                            tf = new File(target, f.getName() +
                                    ((suffix > 0) ? ("-" + suffix) : "") +
                                    ".smi");
                        }
                    } else {
                        // With a plain file as target, every source file gets the same tf, and
                        // ExtractSMI derives per-module file names from it.
                        tf = target;
                    }
                    FileOutputStream fos = null;
                    try {
                        // Counted now, before the task runs, from whether tf exists. ExtractSMI
                        // writes moduleName_-prefixed files beside tf when it can read a module
                        // name, so this counts fresh names rather than written files.
                        if (!tf.exists()) {
                            count[0]++;
                        }
                        FileInputStream fis = new FileInputStream(f);
                        // The stream opened here is closed by the Extraction task after
                        // extraction, not by this loop; the maximum skip is fixed at 12.
                        ExtractSMI extractor = new ExtractSMI(fis, tf, minSkipLines, 12);
                        Extraction extraction = new Extraction(frame, extractor, count);
                        threadPool.execute(extraction);
                    } catch (FileNotFoundException ex) {
                        JOptionPane.showMessageDialog(frame,
                                                      new String[]{"File not found: " +
                                                                   ex.getMessage()},
                                                      "File Not Found",
                                                      JOptionPane.ERROR_MESSAGE);
                        // A missing file ends the loop; files already submitted keep running.
                        break;
                    }
                }
                threadPool.stop();
                if (pm != null) {
                    SwingUtilities.invokeLater(new MIBCompiler.EventTrigger(pm));
                }
                JOptionPane.showMessageDialog(frame,
                                              new String[]{"Read " + j + " file" +
                                                           ((j != 1) ? "s" : "") +
                                                           " and created " +
                                                           count[0] + " file" +
                                                           ((count[0] != 1) ?
                                                            "s" : "") +
                                                           " in", target.getPath()
                                              },
                                              "SMI Extraction Finished",
                                              JOptionPane.
                                                              INFORMATION_MESSAGE);
                return new String[] {
                        source.getPath(),
                        target.getPath(),
                        ""+minSkipLines
                };
            } else {
                JOptionPane.showMessageDialog(frame,
                                              new String[]{
                                                      "Source or target file does not exists!",
                                                      "Nothing to do."
                                              },
                                              "File Not Found",
                                              JOptionPane.
                                                              WARNING_MESSAGE);
            }
        }
        return null;
    }

    /**
     * Runs one extraction on a pool thread and then closes its input stream. A close failure is
     * shown in a dialog and increments count[1], which the loop in extractGUI checks before
     * queuing the next file.
     */
    private static class Extraction implements Runnable {
        private final JFrame frame;
        private final ExtractSMI extractSMI;
        private final int[] count;

        public Extraction(JFrame frame, ExtractSMI extractSMI, int[] count) {
            this.frame = frame;
            this.extractSMI = extractSMI;
            this.count = count;
        }

        @Override
        public void run() {
            extractSMI.run();
            try {
                extractSMI.getInputStream().close();
            } catch (IOException iox) {
                JOptionPane.showMessageDialog(frame,
                                              new String[]{"IO exception: " +
                                                           iox.getMessage()},
                                              "IO Error",
                                              JOptionPane.ERROR_MESSAGE);
                count[1] ++;
            }
        }
    }
}
