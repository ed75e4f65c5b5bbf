/*
 * Shows a modal dialog for choosing an RFC file or directory, a target file or directory and the
 * minimum page-break row count, then runs ExtractSMI over each source file. Output goes either to
 * one target file that collects all modules, or to one new file per source inside a target
 * directory. Afterwards a message reports how many files were read and created; the chosen paths
 * and slider value are returned as strings.
 */
package com.taldatec.common.smi;

import com.taldatec.common.MIBCompiler;
import com.taldatec.common.StandardDialog;
import com.taldatec.common.io.FileFilterPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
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
	 * Returns null when the dialog is not accepted, no source is chosen, or the source or target's
	 * parent folder does not exist.
	 */
	public static String[] extractGUI(JFrame frame, String sourcePath, 
	String targetPath, int minSkipLines) {
		JPanel optionsPanel = new JPanel(new BorderLayout());
		JSlider minSkipRows = new JSlider(1, 10);
		minSkipRows.setSnapToTicks(true);
		minSkipRows.setPaintTicks(true);
		minSkipRows.setPaintLabels(true);
		minSkipRows.setMajorTickSpacing(1);
		JLabel minSkipRowsLabel = new JLabel("Minium number of page break rows:");
		minSkipRows.setValue(minSkipLines);
		optionsPanel.add(minSkipRowsLabel, BorderLayout.NORTH);
		optionsPanel.add(minSkipRows, BorderLayout.CENTER);
		FileFilterPanel ffp = new FileFilterPanel(optionsPanel);
		ffp.getSourceFilePanel().setPath(sourcePath);
		ffp.getTargetFilePanel().setPath(targetPath);
		ffp.getSourceFilePanel().setToolTipText(
			"File or directory with RFC files to extract SMI modules from");
		ffp.getSourceFilePanel().setLabelText("Source RFC File or Directory:");
		ffp.getTargetFilePanel().setLabelText("Target SMI File or Directory:");
		ffp.getTargetFilePanel().setToolTipText(
			"File or directory with where to store extracted SMI files");
		StandardDialog sd = new StandardDialog(
			frame, "Extract SMI Modules from RFC Files", true, true);
		sd.setPreferredSize(new Dimension(600, 400));
		sd.setCenterPanel(ffp);
		sd.setLocationRelativeTo(frame);
		sd.setVisible(true);
		if (sd.getResult() != 0 ||
				ffp.getSourcePath() == null) {
			return null;
		}
		minSkipLines = minSkipRows.getValue();
		File source = new File(ffp.getSourcePath());
		// With no target given, the default is a file named ".smi" inside the source path, e.g.
		// "/rfc" gives "/rfc/.smi".
		File target = new File((ffp.getTargetPath() == null || ffp.getTargetPath().isEmpty()) ? 
				(source.getPath() + File.separator + ".smi") : ffp.getTargetPath());
		// A target given as a bare name has no parent file and is rejected here.
		if (!source.exists() || target.getParentFile() == null || 
				!target.getParentFile().exists()) {
			JOptionPane.showMessageDialog(frame, new String[] {
					"Source or target file does not exists!",
					"Nothing to do."},	
					"File Not Found", JOptionPane.WARNING_MESSAGE);
			return null;
		}
		List<File> files = new ArrayList<File>();
		if (source.isDirectory()) {
			FileFilter fileFilter = new FileFilter() {
				public boolean accept(File pathname) {
					return (pathname.isFile() && pathname.canRead() && !pathname.equals(target));
				}
			};			
			// Not recursive: only readable regular files directly in the directory, but the target
			// (the default one lies in it), which the modules are appended to.
			files.addAll(Arrays.asList(source.listFiles(fileFilter)));
		} else {
			files.add(source);
		}
		ProgressMonitor pm = null;
		// The monitor exists only with a frame, and the loop touches it under the same condition.
		if (frame != null && !files.isEmpty()) {
			pm = new ProgressMonitor(frame, "Extracting SMI text...", 
				files.get(0).getPath(), 0, files.size());
		}
		int j = 0;
		int count = 0;
		for (File f : files) {
			if (frame != null) {
				// j counts files started, so the summary's read count includes a file whose
				// processing failed.
				SwingUtilities.invokeLater(new MIBCompiler.ProgressUpdater(
					pm, j++, f.getPath()));
				if (pm.isCanceled()) {
					break;
				}
			}
			File tf = null;
			if (target.isDirectory()) {
				tf = new File(target, f.getName());
				int suffix = -1;
				// Tries the plain name first, then name.smi, name-1.smi and up to name-1000.smi;
				// if that last one also exists it is appended to.
				while (tf.exists() && suffix++ < 1000) {
					tf = new File(target, f.getName() + (suffix > 0 ? ("-" + suffix) : "") + ".smi");
				}
			} else {
				// A single target file collects the modules of every source.
				tf = target;
			}
			FileOutputStream fos = null;
			try {
				// Only files that did not exist before count as created.
				if (!tf.exists()) {
					count++;
				}
				fos = new FileOutputStream(tf, tf.exists());
				PrintStream ps = new PrintStream(fos);
				FileInputStream fis = new FileInputStream(f);
				// The slider value sets the minimum skip; the maximum stays 12.
				ExtractSMI extractor = new ExtractSMI(fis, ps, minSkipLines, 12);
				extractor.run();
				fis.close();
				fos.close();
				ps.close();
				// A file that received no module text is removed and no longer counted.
				if (tf.length() == 0) {
					tf.delete();
					count--;
				}
			} catch (FileNotFoundException ex) {
				JOptionPane.showMessageDialog(frame, new String[] { 
					"File not found: " + ex.getMessage()},
					"File Not Found", JOptionPane.ERROR_MESSAGE);
				// An error ends the loop, but the summary below is still shown.
				break;
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(frame, new String[] { 
					"IO exception: " + ex.getMessage()},
					"IO Error", JOptionPane.ERROR_MESSAGE);
				break;
			}
		}
		if (pm != null) {
			SwingUtilities.invokeLater(new MIBCompiler.EventTrigger(pm));
		}
		JOptionPane.showMessageDialog(frame, new String[] {
			"Read " + j + " file" + ((j != 1) ? "s" : "") + 
			" and created " + count + " file" + ((count != 1) ? "s" : "") + 
			" in", target.getPath()}, 
			"SMI Extraction Finished", JOptionPane.INFORMATION_MESSAGE);
		// The slider value is returned as text alongside the two paths.
		return new String[] {source.getPath(), target.getPath(), minSkipLines+""};
	}
}
