/*
 * Builds a Swing preview of generated files. A table lists one row per generated file, and
 * choosing a row loads its input file and its generated file side by side, diffs them line by line
 * and shows the differences as highlights, line-number markers and connecting bands. The
 * constructor must run initComponents before $$$setupUI$$$, because the layout places components
 * that initComponents creates. updateGenerationResult refills the table, re-registers directory
 * watches and starts a polling thread that forwards file-system events to registered listeners.
 * Scroll listeners keep both panes aligned by shifting the partner pane by the rows that diff
 * marks add or remove, and buttons write files out or zip the preview directories.
 */
package com.taldatec.agenpro.preview;

import com.taldatec.agenpro.GeneratedFileInfo;
import com.taldatec.agenpro.Job;
import com.taldatec.common.ConfirmCallback;
import com.taldatec.common.ConfirmCallbackImpl;
import com.taldatec.common.io.ZipFileOperations;
import com.taldatec.common.smi.editor.DiffConnectionViewPanel;
import com.taldatec.common.smi.editor.FileLoader;
import com.taldatec.common.smi.editor.LineNumberRowHeaderView;
import com.taldatec.common.smi.editor.RowRangeMark;
import com.taldatec.common.table.PopupListTable;
import com.taldatec.common.table.TableUtils;
import com.taldatec.util.UserConfigFile;
import com.github.difflib.DiffUtils;
import com.github.difflib.algorithm.DiffAlgorithmListener;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.Chunk;
import com.github.difflib.patch.Patch;
import com.klg.jclass.table.JCCellDisplayAdapter;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCSelectAdapter;
import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TablePopupMenu;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

/**
 * Serves as its own popup-menu ActionListener, dispatching on the menu item text. It is also the
 * UserCodeSelectionListener of its UserCodeMapping, which initComponents registers.
 */
public class GeneratorPanel implements UserCodeSelectionListener, ActionListener {

	/**
	 * Placeholder put into both panes when no valid table row is selected; since both panes then
	 * hold the same line, the diff yields no deltas and all marks are cleared.
	 */
	public static final String NO_FILE_SELECTED_IN_PREVIEW_FILE_LIST_ABOVE = "--- No file selected in preview file list above ---";
	/**
	 * The column order fixes the indices used throughout: column 0 holds the Boolean flag read by
	 * both write buttons, columns 1 and 3 get path tooltips, and column 7 starts as "?" until
	 * reloadSelectedFiles stores the delta count there.
	 */
	private static final String[] COLUMN_LABELS = new String[]{
			"Selected", "Input File", "Extracted Code Snippets", "Generated File", "Used Code Snippets", "Missing Snippets",
			"Mapped Snippets", "Changes"};
	/**
	 * An alpha of 128 makes the highlight colors half transparent so the text under them stays
	 * readable; markDiffRows reuses the same colors, through the painters, for the row markers.
	 */
	private static final Color changeColor = new Color(255, 153, 153, 128);
	private static final Color insertColor = new Color(170, 238, 0, 128);
	private static final Color deleteColor = new Color(255, 221, 153, 128);
	public static final String FILE_EXTENSION_IS_NOT_MAPPED_TO_A_SYSTEM_EDITOR = "File editing failed, because file extension is not mapped to a system editor: ";
	public static final String FILE_EDITOR_NOT_FOUND = "File Editor Not Found";
	private JPanel rootPanel;
	PopupListTable fileTable;
	private JScrollPane sourceScrollPane;
	private JScrollPane generatedScrollPane;
	JTextArea generatedTextArea;
	JTextArea sourceTextArea;
	private JPanel diffPanel;
	private JPanel diffConnectionView;
	private JSplitPane splitPane;
	private JPanel leftPanel;
	private JButton writeSelectedButton;
	private JButton exportZipButton;
	UserCodeMapping userCodeMapping;
	private JButton writeToDirectoryButton;
	/**
	 * Each row's label is its GeneratedFileInfo, which the tooltip, the write buttons and the
	 * popup actions read back by row index.
	 */
	final JCEditableVectorDataSource fileTableData = new JCEditableVectorDataSource();
	/**
	 * Index 0 loads the input file into the source pane and index 1 loads the generated file into
	 * the generated pane.
	 */
	private final FileLoader[] fileLoaders = new FileLoader[2];
	private DefaultHighlighter.DefaultHighlightPainter deleteHighlighter;
	private DefaultHighlighter.DefaultHighlightPainter insertHighlighter;
	private DefaultHighlighter.DefaultHighlightPainter changeHighlighter;
	private LineNumberRowHeaderView sourceLineNumbers;
	private LineNumberRowHeaderView generatedLineNumbers;
	private DiffRepaintListener diffRepaintListener;
	/**
	 * Together with watchKeyToPath this forms a two-way map. The path side prevents registering a
	 * directory twice, and the key side lets the poll thread turn event file names into full
	 * paths.
	 */
	private final Map<Path, WatchKey> pathToWatchKey = new HashMap<>();
	private final Map<WatchKey, Path> watchKeyToPath = new HashMap<>();
	/**
	 * Stays null if creating the watch service failed in the constructor.
	 */
	private WatchService watchService = null;
	private final List<GeneratorSourceFileUpdateListener> updateListeners = new ArrayList<>();
	private WatchPollThread watchThread = null;
	/**
	 * Directories zipped by the export button; replaced on every updateGenerationResult call.
	 */
	private List<Path> previewDirectories = Collections.emptyList();

	/**
	 * Creates the components that $$$setupUI$$$ later lays out, so it has to run first. It also
	 * installs the table tooltip and cell renderer, the scroll listeners, the highlight painters
	 * and the popup menu items.
	 */
	private void initComponents() {
		diffRepaintListener = new DiffRepaintListener();
		userCodeMapping = new UserCodeMapping();

		fileTable = new PopupListTable() {
			@Override
			public String getToolTipText(MouseEvent e) {
				// Tooltips show the full path of the input file (column 1) and of the target file
				// (column 3), while the cells show only the trimmed file name. Other columns, and
				// positions outside the rows, return null, which shows no tooltip.
				JCCellPosition position = XYToCell(e.getX(), e.getY());
				if (position.row < 0) {
					return null;
				}
				GeneratedFileInfo info = (GeneratedFileInfo) fileTable.getDataView().getTableRowLabel(position.row);
				if (info == null) {
					return null;
				}
				switch (position.column) {
					case 1:
						return info.getSourceFile() == null ? "" : info.getSourceFile().toString();
					case 3:
						return info.getTargetFile() == null ? "" : info.getTargetFile().toString();
					default:
						break;
				}
				return null;
			}
		};
		ToolTipManager.sharedInstance().registerComponent(fileTable);
		sourceScrollPane = new JScrollPane();
		generatedScrollPane = new JScrollPane();
		sourceTextArea = new JTextArea();
		generatedTextArea = new JTextArea();
		generatedTextArea.setFont(new Font("Monospaced", Font.PLAIN, generatedTextArea.getFont().getSize()));
		sourceTextArea.setFont(new Font("Monospaced", Font.PLAIN, sourceTextArea.getFont().getSize()));
		sourceLineNumbers = new LineNumberRowHeaderView(sourceTextArea);
		sourceScrollPane.setRowHeaderView(sourceLineNumbers);
		generatedLineNumbers = new LineNumberRowHeaderView(generatedTextArea);
		generatedScrollPane.setRowHeaderView(generatedLineNumbers);


		// Column count and labels come from COLUMN_LABELS, and the table starts with no rows until
		// updateGenerationResult fills it.
		fileTableData.setNumColumns(COLUMN_LABELS.length);
		fileTableData.setColumnLabels(COLUMN_LABELS);
		fileTable.setDataSource(fileTableData);
		fileTableData.setNumRows(0);
		fileTable.addCellDisplayListener(new JCCellDisplayAdapter() {
			@Override
			public void cellDisplay(JCCellDisplayEvent e) {
				// Row labels are GeneratedFileInfo objects and are rendered as, for example, "Job
				// 2 - 5" for job number 2 and file number 5.
				if (e.getCellData() instanceof GeneratedFileInfo) {
					GeneratedFileInfo info = (GeneratedFileInfo) e.getCellData();
					e.setDisplayData("Job " + info.getJobNumber() + " - " + info.getFileNumber());
				}
			}
		});

		for (int i = 0; i < COLUMN_LABELS.length; i++) {
			fileTable.setPixelWidth(i, JCTable.VARIABLE_ESTIMATE);
		}
		// The same sync listener sits on both vertical bars. Its syncing flag stops the value it
		// sets on one bar from triggering a sync back from the other bar.
		ScrollSyncListener listener = new ScrollSyncListener(sourceScrollPane, generatedScrollPane);
		sourceScrollPane.getVerticalScrollBar().addAdjustmentListener(listener);
		generatedScrollPane.getVerticalScrollBar().addAdjustmentListener(listener);
		sourceScrollPane.getVerticalScrollBar().addAdjustmentListener(diffRepaintListener);
		generatedScrollPane.getVerticalScrollBar().addAdjustmentListener(diffRepaintListener);
		// A copy of the default style with editing turned off is applied to every cell, so the
		// flags and counts change only through code, such as the Select menu entries.
		JCCellStyle style = new JCCellStyle(fileTable.getDefaultCellStyle());
		style.setEditable(false);
		// -997 addresses all rows and columns
		fileTable.setCellStyle(JCTable.ALLCELLS, JCTable.ALLCELLS, style);

		deleteHighlighter = new DefaultHighlighter.DefaultHighlightPainter(deleteColor);
		changeHighlighter = new DefaultHighlighter.DefaultHighlightPainter(changeColor);
		insertHighlighter = new DefaultHighlighter.DefaultHighlightPainter(insertColor);

		diffConnectionView = new DiffConnectionViewPanel(sourceTextArea, generatedTextArea);
		// Right-to-left orientation mirrors the source scroll pane: its line-number header moves
		// to the right, beside the connection view, and its scroll bar moves to the outer left
		// edge.
		sourceScrollPane.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		fileTable.setPixelHeight(JCTable.ALLCELLS, 25);
		TablePopupMenu menu = fileTable.getPopupMenu();

		// The two edit entries are added only when the desktop supports the edit action used in
		// actionPerformed. The item labels double as action commands, so renaming one here needs
		// the same change in that switch.
		if (Desktop.getDesktop().isSupported(Desktop.Action.EDIT)) {
			menu.addItem("Edit Input File", this);
			menu.addItem("Edit Code Template", this);
			menu.add(new JSeparator());
		}
		menu.addItem("Select", this);
		menu.addItem("Deselect", this);
		menu.add(new JSeparator());
		menu.addItem("Select All", this);
		menu.addItem("Deselect All", this);
		fileTable.setPopupMenuEnabled(true);
		userCodeMapping.addUserCodeSelectionListener(this);
	}

	/**
	 * Lays out the root grid. The vertical split pane spans columns 0 to 3 of row 0, with the file
	 * table and snippet mapping on top and the diff panel below, and the three buttons fill row 1.
	 * In the diff panel, the source pane, the fixed 30-pixel connection view and the generated
	 * pane occupy columns 0 to 2; the unnamed empty panels only fill spacer cells.
	 */
	private void $$$setupUI$$$() {
		rootPanel = new JPanel();
		rootPanel.setLayout(new GridBagLayout());
		final JPanel panel1 = new JPanel();
		final GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		rootPanel.add(panel1, gridBagConstraints);
		final JPanel panel2 = new JPanel();
		final GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
		rootPanel.add(panel2, gridBagConstraints1);
		splitPane = new JSplitPane();
		// The divider starts 115 pixels from the top, which sets the initial height of the table
		// area; setDividerLocation can move it later.
		splitPane.setDividerLocation(115);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		final GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.gridwidth = 4;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.weighty = 1.0;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		rootPanel.add(splitPane, gridBagConstraints2);
		diffPanel = new JPanel();
		diffPanel.setLayout(new GridBagLayout());
		splitPane.setRightComponent(diffPanel);
		diffConnectionView.setMinimumSize(new Dimension(30, 0));
		diffConnectionView.setPreferredSize(new Dimension(30, 0));
		final GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.gridheight = 2;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		diffPanel.add(diffConnectionView, gridBagConstraints3);
		final JPanel panel3 = new JPanel();
		final GridBagConstraints gridBagConstraints4;
		gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		diffPanel.add(panel3, gridBagConstraints4);
		sourceScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		final GridBagConstraints gridBagConstraints5;
		gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.gridheight = 2;
		gridBagConstraints5.weightx = 0.5;
		gridBagConstraints5.weighty = 1.0;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.insets = new Insets(0, 10, 0, 0);
		diffPanel.add(sourceScrollPane, gridBagConstraints5);
		sourceTextArea.setEditable(false);
		sourceScrollPane.setViewportView(sourceTextArea);
		generatedScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		final GridBagConstraints gridBagConstraints6;
		gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 2;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.gridheight = 2;
		gridBagConstraints6.weightx = 0.5;
		gridBagConstraints6.weighty = 1.0;
		gridBagConstraints6.fill = GridBagConstraints.BOTH;
		gridBagConstraints6.insets = new Insets(0, 0, 0, 10);
		diffPanel.add(generatedScrollPane, gridBagConstraints6);
		generatedTextArea.setEditable(false);
		generatedScrollPane.setViewportView(generatedTextArea);
		final JPanel panel4 = new JPanel();
		final GridBagConstraints gridBagConstraints7;
		gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 3;
		gridBagConstraints7.gridy = 0;
		gridBagConstraints7.fill = GridBagConstraints.VERTICAL;
		diffPanel.add(panel4, gridBagConstraints7);
		leftPanel = new JPanel();
		leftPanel.setLayout(new GridBagLayout());
		splitPane.setLeftComponent(leftPanel);
		final GridBagConstraints gridBagConstraints8;
		gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 0;
		gridBagConstraints8.weightx = 1.0;
		gridBagConstraints8.weighty = 0.6;
		gridBagConstraints8.fill = GridBagConstraints.BOTH;
		gridBagConstraints8.insets = new Insets(5, 10, 5, 10);
		leftPanel.add(fileTable, gridBagConstraints8);
		final JPanel panel5 = new JPanel();
		final GridBagConstraints gridBagConstraints9;
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 0;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		leftPanel.add(panel5, gridBagConstraints9);
		final JPanel panel6 = new JPanel();
		final GridBagConstraints gridBagConstraints10;
		gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 2;
		gridBagConstraints10.fill = GridBagConstraints.VERTICAL;
		leftPanel.add(panel6, gridBagConstraints10);
		final GridBagConstraints gridBagConstraints11;
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.weighty = 0.4;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		leftPanel.add(userCodeMapping.$$$getRootComponent$$$(), gridBagConstraints11);
		writeSelectedButton = new JButton();
		writeSelectedButton.setText("Write Selected");
		writeSelectedButton.setToolTipText("Write selected preview files to their target destination - overwrite existing files");
		final GridBagConstraints gridBagConstraints12;
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 1;
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.insets = new Insets(10, 10, 10, 10);
		rootPanel.add(writeSelectedButton, gridBagConstraints12);
		exportZipButton = new JButton();
		exportZipButton.setText("Export All Files as ZIP...");
		exportZipButton.setToolTipText("Save a ZIP file containing all generated files of the preview");
		final GridBagConstraints gridBagConstraints13;
		gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 2;
		gridBagConstraints13.gridy = 1;
		gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints13.insets = new Insets(10, 10, 10, 10);
		rootPanel.add(exportZipButton, gridBagConstraints13);
		writeToDirectoryButton = new JButton();
		writeToDirectoryButton.setText("Write to Directory...");
		writeToDirectoryButton.setToolTipText("Write selected files to an output directory (retains generated sub-directory structure)");
		final GridBagConstraints gridBagConstraints14;
		gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 1;
		gridBagConstraints14.gridy = 1;
		gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints14.insets = new Insets(10, 10, 10, 10);
		rootPanel.add(writeToDirectoryButton, gridBagConstraints14);
	}

	public JComponent $$$getRootComponent$$$() {
		return rootPanel;
	}

	public JPanel getPanel() {
		return rootPanel;
	}

	/**
	 * A failure to create the watch service is only printed and leaves watchService null.
	 */
	public GeneratorPanel(final UserConfigFile config) {
		initComponents();
		$$$setupUI$$$();
		try {
			watchService = FileSystems.getDefault().newWatchService();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Selecting a table row triggers reloadSelectedFiles, which loads and diffs that row's
		// files.
		fileTable.addSelectListener(new JCSelectAdapter() {
			@Override
			public void afterSelect(JCSelectEvent e) {
				super.afterSelect(e);
				// The table selection has changed, so reload the file contents into the diff windows
				reloadSelectedFiles();
			}
		});

		// Button Listeners:
		writeSelectedButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Writes every row whose column 0 flag is true straight to its target path,
				// creating missing parent directories and replacing existing files without asking.
				// The first failed copy shows an error and stops the loop; files copied before it
				// stay written.
				for (int i = 0; i < fileTableData.getNumRows(); i++) {
					Boolean bolSelected = (Boolean) fileTableData.getTableDataItem(i, 0);
					if (bolSelected) {
						GeneratedFileInfo info = (GeneratedFileInfo) fileTableData.getTableRowLabel(i);
						try {
							if (!info.getTargetFile().getParentFile().exists()) {
								Files.createDirectories(info.getTargetFile().getParentFile().toPath());
							}
							Files.copy(info.getGeneratedFile().toPath(), info.getTargetFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
						} catch (IOException ex) {
							ex.printStackTrace();
							JOptionPane.showMessageDialog(getPanel(), "Failed to write to file '" + info.getTargetFile() + "':" + ex.getMessage(), "Writing Generated File Failed", JOptionPane.ERROR_MESSAGE);
							break;
						}
					}
				}
			}
		});
		exportZipButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The export zips every preview directory, regardless of the selection column. The
				// directory last stored by the write-to-directory dialog is preselected only if it
				// still exists, and this dialog does not store its own choice back.
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogType(JFileChooser.SAVE_DIALOG);
				chooser.setDialogTitle("Save ZIP as?");
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				String exportDirectory = config.get("agenpro.preview.export.dir", null);
				File file = null;
				if (exportDirectory != null) {
					file = new File(exportDirectory);
					if (!file.exists()) {
						file = null;
					}
				}
				chooser.setSelectedFile(file);
				if (chooser.showSaveDialog(getPanel()) == JFileChooser.APPROVE_OPTION) {
					try {
						ZipFileOperations.zipDirs(previewDirectories, chooser.getSelectedFile());
					} catch (IOException ex) {
						JOptionPane.showMessageDialog(getPanel(), "Failed to save ZIP file: " + ex.getMessage(), "ZIP File Creation Error", JOptionPane.ERROR_MESSAGE);
						ex.printStackTrace();
					}
				}

			}
		});
		// Passes select events through unchanged; the reload happens in the afterSelect listener
		// registered above.
		fileTable.addSelectListener(new JCSelectAdapter() {
			@Override
			public void select(JCSelectEvent e) {
				super.select(e);

			}
		});
		writeToDirectoryButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Copies the selected rows into a chosen directory and stores that directory under
				// the config key that both dialogs read for their initial selection.
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogType(JFileChooser.SAVE_DIALOG);
				chooser.setDialogTitle("Write Selected Generated Files to?");
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				String exportDirectory = config.get("agenpro.preview.export.dir", null);
				File file = null;
				if (exportDirectory != null) {
					file = new File(exportDirectory);
					if (!file.exists()) {
						file = null;
					}
				}
				chooser.setSelectedFile(file);
				if (chooser.showSaveDialog(getPanel()) == JFileChooser.APPROVE_OPTION) {
					config.put("agenpro.preview.export.dir", chooser.getSelectedFile().getAbsolutePath());
					GeneratedFileInfo info;
					// Overwrite state for the whole run. confirmAllOverwrite stops further
					// questions once confirm returns 2, and the overwrite flag, once set by a
					// return of -2, makes every later existing file be skipped.
					boolean confirmAllOverwrite = false;
					boolean overwrite = false;
					int confirm;
					ConfirmCallback confirmCallback = new ConfirmCallbackImpl(getPanel(), new String[]{"File {1} already exists! Overwrite it?"}, "Confirm Overwrite");
					// Counts the files actually copied, for the summary dialog.
					int n = 0;
					for (int i = 0; i < fileTableData.getNumRows(); i++) {
						Boolean bolSelected = (Boolean) fileTableData.getTableDataItem(i, 0);
						if (bolSelected) {
							info = (GeneratedFileInfo) fileTableData.getTableRowLabel(i);
							// Rows without a preview directory cannot be relativized, so they are
							// skipped without a message.
							if (info.getPreviewDir() == null) {
								continue;
							}
							// By default the written path keeps the generated file's path below
							// its preview directory. The target's path relative to the info's
							// parent directory takes over whenever it has a name element; for
							// example, parent /p and target /p/src/A.java give src/A.java below
							// the chosen directory.
							Path generatedRelativePath = info.getPreviewDir().relativize(info.getGeneratedFile().toPath());
							Path targetDestinationPath = info.getParentDir().toPath().relativize(info.getTargetFile().toPath());
							if (targetDestinationPath.getNameCount() > 0) {
								// Generated file has a relative file path to the original source file
								// so use the output directory relative to that base directory.
								generatedRelativePath = targetDestinationPath;
							}
							Path outPath = chooser.getSelectedFile().toPath().resolve(generatedRelativePath);
							// After overwrite-all has been chosen, existing files are replaced
							// without asking. Otherwise -1 skips this file, -2 skips it and makes
							// later existing files skip whatever is then answered, 0 ends the
							// export without the summary, and any other answer goes on to write
							// the file.
							if (!confirmAllOverwrite && outPath.toFile().exists()) {
								confirm = confirmCallback.confirmAction("overwrite", outPath.toFile().getPath(), true);
								overwrite = overwrite || confirm == -2;
								confirmAllOverwrite = confirm == 2;
								if (overwrite || confirm == -1) {
									// Do not overwrite this existing file, so go on to the next file
									continue;
								} else if (confirm == 0) {
									return;
								}
							}
							// A failed copy shows an error and ends the loop, but the summary
							// below still reports the files written before it.
							try {
								Files.createDirectories(outPath.getParent());
								Files.copy(info.getGeneratedFile().toPath(), outPath, StandardCopyOption.REPLACE_EXISTING);
								n++;
							} catch (IOException ex) {
								ex.printStackTrace();
								JOptionPane.showMessageDialog(getPanel(), "Failed to write to file '" + info.getTargetFile() + "':" + ex.getMessage(), "Writing Generated File Failed", JOptionPane.ERROR_MESSAGE);
								break;
							}
						}
					}
					JOptionPane.showMessageDialog(getPanel(), "Written " + n + " file" + (n == 1 ? "" : "s") + " to '" + chooser.getSelectedFile() + "'.", "Export Finished", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
	}

	/**
	 * Loads the first selected row's input and generated files into the two panes on a background
	 * thread, then diffs them on the event thread. When no row is validly selected, it fills both
	 * panes with the placeholder instead.
	 */
	public void reloadSelectedFiles() {
		// there can be only one selected at a time, so get the first one
		int selectedRow = TableUtils.getFirstSelectedRow(fileTable);
		if (selectedRow >= 0 && selectedRow < fileTableData.getNumRows()) {
			GeneratedFileInfo info = (GeneratedFileInfo) fileTableData.getTableRowLabel(selectedRow);
			// Each reload replaces both loaders; the old pair is told to stop first because it
			// targets the same two documents.
			if (fileLoaders[0] != null) {
				fileLoaders[0].stopLoading();
			}
			fileLoaders[0] = new FileLoader(sourceTextArea, info.getSourceFile(), sourceTextArea.getDocument());
			if (fileLoaders[1] != null) {
				fileLoaders[1].stopLoading();
			}
			// Only the generated loader overrides afterLoading. Both loaders run one after another
			// on the thread below, so by the time the generated file is loaded the source loader
			// has already finished.
			fileLoaders[1] = new FileLoader(generatedTextArea, info.getGeneratedFile(), generatedTextArea.getDocument()) {
				// This code should run, when both files have been loaded into the diff panes
				@Override
				public void afterLoading() {
					SwingUtilities.invokeLater(() -> {
						// Map the snippets again:
						GeneratedFileInfo info = (GeneratedFileInfo) fileTableData.getTableRowLabel(selectedRow);
						// The row label is read again on the event thread because the table may
						// have been refilled since loading began; a null label clears the snippet
						// lists.
						if (info != null) {
							userCodeMapping.setSourceSnippets(new TreeMap<>(info.getExistingCodeSnippets()));
							userCodeMapping.setUnmappedKeys(new TreeSet<>(info.getMissedKeys()));
						} else {
							clearUserCodeMappings();
						}

						// Warning: On very big files, these operations might take a long time...
						String a = sourceTextArea.getText();
						// The texts are split on "\n" only and diffed as whole lines. The
						// resulting patch drives the pane highlights, the line-number markers and
						// the connection view.
						String b = generatedTextArea.getText();
						Patch<String> patch = DiffUtils.diff(Arrays.asList(a.split("\n")), Arrays.asList(b.split("\n")), new DiffAlgorithmListener() {
							@Override
							public void diffStart() {

							}

							@Override
							public void diffStep(int i, int i1) {

							}

							@Override
							public void diffEnd() {

							}
						});

						highlightDiffs(patch);
						markDiffRows(patch);
						// The bounds are checked again because the table may have shrunk in the
						// meantime; column 7 then receives the delta count, replacing the initial
						// "?".
						if (selectedRow >= 0 && selectedRow < fileTableData.getNumRows()) {
							fileTableData.setTableDataItem(patch.getDeltas().size(), selectedRow, 7);
						}
					});
				}
			};
			// A single thread runs the loaders in array order, which keeps the file reading off
			// the event thread.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					for(FileLoader loader : fileLoaders) {
						loader.run();
					}
				}
			});
			thread.start();
		} else {
			// Clear the two diff tabs:
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// Both panes get the same placeholder, so the diff below yields no deltas and
					// clears all highlights and row markers. Column 7 is left alone because the
					// row index failed the range check.
					sourceTextArea.setText(NO_FILE_SELECTED_IN_PREVIEW_FILE_LIST_ABOVE);
					generatedTextArea.setText(NO_FILE_SELECTED_IN_PREVIEW_FILE_LIST_ABOVE);
					clearUserCodeMappings();
					// Map the snippets again:
					GeneratedFileInfo info = (GeneratedFileInfo) fileTableData.getTableRowLabel(selectedRow);
					if (info != null) {
						userCodeMapping.setSourceSnippets(new TreeMap<>(info.getExistingCodeSnippets()));
						userCodeMapping.setUnmappedKeys(new TreeSet<>(info.getMissedKeys()));
					} else {
						clearUserCodeMappings();
					}
					// Warning: On very big files, these operations might take a long time...
					String a = sourceTextArea.getText();
					String b = generatedTextArea.getText();
					Patch<String> patch = DiffUtils.diff(Arrays.asList(a.split("\n")), Arrays.asList(b.split("\n")), new DiffAlgorithmListener() {
						@Override
						public void diffStart() {

						}

						@Override
						public void diffStep(int i, int i1) {

						}

						@Override
						public void diffEnd() {

						}
					});

					highlightDiffs(patch);
					markDiffRows(patch);
					if (selectedRow >= 0 && selectedRow < fileTableData.getNumRows()) {
						fileTableData.setTableDataItem(patch.getDeltas().size(), selectedRow, 7);
					}
				}
			});
		}
	}


	/**
	 * Empties both snippet lists of the mapping view; used when no file is shown and after every
	 * table refill.
	 */
	final void clearUserCodeMappings() {
		userCodeMapping.setSourceSnippets(Collections.emptySortedMap());
		userCodeMapping.setUnmappedKeys(Collections.emptySortedSet());
	}

	/**
	 * Builds one source mark and one target mark per delta and links each mark to its partner, so
	 * the scroll sync can read the other side's size. It then hands both maps to the line-number
	 * headers and the connection view.
	 */
	private void markDiffRows(Patch<String> patch) {
		TreeMap<Integer, RowRangeMark> sourceMarks = new TreeMap<>();
		TreeMap<Integer, RowRangeMark> targetMarks = new TreeMap<>();
		for (AbstractDelta<String> delta : patch.getDeltas()) {
			RowRangeMark.MarkType type;
			Color color;
			switch (delta.getType()) {
				case CHANGE:
					type = RowRangeMark.MarkType.change;
					color = changeHighlighter.getColor();
					break;
				case DELETE:
					type = RowRangeMark.MarkType.delete;
					color = deleteHighlighter.getColor();
					break;
				case INSERT:
					type = RowRangeMark.MarkType.insert;
					color = insertHighlighter.getColor();
					break;
				default:
					type = RowRangeMark.MarkType.other;
					color = Color.orange;
			}
			// Marks are keyed by chunkEnd, so each TreeMap is ordered by last row; the headMap and
			// tailMap lookups in ScrollSyncListener rely on that key. Two deltas ending on the
			// same row keep only the later one.
			RowRangeMark mark1 = new RowRangeMark(delta.getSource().getPosition(), delta.getSource().last(), type, color);
			RowRangeMark mark2 = new RowRangeMark(delta.getTarget().getPosition(), delta.getTarget().last(), type, color);
			mark1.setDiffMark(mark2);
			mark2.setDiffMark(mark1);
			sourceMarks.put(chunkEnd(delta.getSource()), mark1);
			targetMarks.put(chunkEnd(delta.getTarget()), mark2);
		}

		// set source marks:
		sourceLineNumbers.setRowMarkers(sourceMarks);
		generatedLineNumbers.setRowMarkers(targetMarks);
		((DiffConnectionViewPanel) diffConnectionView).setLeftSideMarks(sourceMarks);
		((DiffConnectionViewPanel) diffConnectionView).setRightSideMarks(targetMarks);
		diffConnectionView.repaint();
		sourceLineNumbers.repaint();
		generatedLineNumbers.repaint();
	}

	/**
	 * Returns chunk end row (inclusive) or chunk position in case chunk is empty
	 *
	 * @param chunk -
	 * @return chunk end row (inclusive)
	 */
	private static int chunkEnd(Chunk<String> chunk) {
		// For an empty chunk, last() is one below the position (for example, position 5 with size
		// 0 gives last 4), so the position 5 is returned; otherwise last() is the larger value.
		return Math.max(chunk.last(), chunk.getPosition());
	}

	/**
	 * Highlights the changed, deleted and inserted lines in the source and generated text areas.
	 *
	 * @param patch - the calculated patch
	 */
	final void highlightDiffs(Patch<String> patch) {
		// Old highlights are removed first so a reload never stacks them on top of those from an
		// earlier diff.
		sourceTextArea.getHighlighter().removeAllHighlights();
		generatedTextArea.getHighlighter().removeAllHighlights();
		if (sourceTextArea != null && sourceTextArea.getDocument() != null && sourceTextArea.getDocument().getDefaultRootElement() != null) {
			for (AbstractDelta<String> delta : patch.getDeltas()) {
				int start1, end1, start2, end2;
				try {
					start1 = sourceTextArea.getDocument().getDefaultRootElement().getElement(delta.getSource().getPosition()).getStartOffset();
					end1 = sourceTextArea.getDocument().getDefaultRootElement().getElement((delta.getSource().getPosition() + delta.getSource().size())).getStartOffset();
					start2 = generatedTextArea.getDocument().getDefaultRootElement().getElement(delta.getTarget().getPosition()).getStartOffset();
					end2 = generatedTextArea.getDocument().getDefaultRootElement().getElement((delta.getTarget().getPosition() + delta.getTarget().size())).getStartOffset();
					try {
						// Changes are painted on both sides, deletes only in the source pane and
						// inserts only in the generated pane, where the affected lines exist.
						switch (delta.getType()) {
							case CHANGE:
								sourceTextArea.getHighlighter().addHighlight(start1, end1, changeHighlighter);
								generatedTextArea.getHighlighter().addHighlight(start2, end2, changeHighlighter);
								break;
							case DELETE:
								sourceTextArea.getHighlighter().addHighlight(start1, end1, deleteHighlighter);
								break;
							case INSERT:
								generatedTextArea.getHighlighter().addHighlight(start2, end2, insertHighlighter);
								break;
							case EQUAL:
								break;
						}
					} catch (BadLocationException e) {
						e.printStackTrace();
					}
				} catch (NullPointerException ex) {
					// line element not available, skip this delta
				}
			}
		}
	}

	/**
	 * Replaces every stored mapping entry. Keys with the prefix are removed, then each mapping is
	 * written as a numbered entry; for example, a mapping from old to new becomes
	 * agenpro.map.code.0 with the value old=new. The numbering follows the iteration order of the
	 * returned map.
	 */
	public void applyUserCodeMappingOnProject(UserConfigFile userConfigFile) {
		userConfigFile.removeAll("agenpro.map.code.");
		int i = 0;
		Iterator<Map.Entry<String, String>> it = userCodeMapping.getUserCodeMappings().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> next = it.next();
			userConfigFile.put("agenpro.map.code." + (i++), next.getKey() + "=" + next.getValue());
		}
	}

	/**
	 * Reads the same prefixed entries back and has Job.userCodeMappings turn them into the string
	 * map that the mapping view takes.
	 */
	public void setUserCodeMappingFromProject(UserConfigFile userConfigFile) {
		Map<String, String> rawMap = userConfigFile.getRawMap("agenpro.map.code.");
		Map<String, String> userCodeMappings = Job.userCodeMappings(rawMap, false);
		userCodeMapping.setUserCodeMappings(userCodeMappings);
	}

	/**
	 * Order matters here. Rows are deleted and all watch keys cancelled before the new rows and
	 * watches go in, repainting stays off while rows change, and reloadSelectedFiles runs last so
	 * the panes match the new table.
	 */
	public void updateGenerationResult(List<GeneratedFileInfo> generatedFileInfoList, List<Path> previewDirectories) {
		this.previewDirectories = previewDirectories;
		fileTable.setRepaintEnabled(false);
		int n = fileTableData.getNumRows();

		if (n > 0) {
			fileTableData.deleteRows(0, n);
		}
		// also remove all watches, if there are any:
		pathToWatchKey.clear();
		for (WatchKey key : watchKeyToPath.keySet()) {
			key.cancel();
		}
		watchKeyToPath.clear();

		for (GeneratedFileInfo element : generatedFileInfoList) {
			Vector<Serializable> row = new Vector<>(
					Arrays.asList(
							Boolean.TRUE,                        // 0. Selected (is selected?)
							(element.getSourceFile() != null ? element.getSourceFile().getName().trim() : null),               // 1. Input File Name
							element.getExistingCodeSnippets().size(),                                                           // 2. # Extracted Code Snippets
							(element.getGeneratedFile() != null ? element.getGeneratedFile().getName().trim() : null),          // 3. Generated File Name
							element.getUsedCodeKeys().size(),                                                                   // 4. # Used Code Snippets
							element.getMissedKeys().size(),                                                                     // 5. # Missing Snippets
							element.getMappedKeys().size(),                                                                     // 6. # Mapped Snippets
							"?"                                                                                                // 7. Changes
					)
			);
			// Each row carries its GeneratedFileInfo as its label, which other methods read back
			// by row index.
			fileTableData.addRow(Integer.MAX_VALUE, element, row);
			// Watches the directories of the input file and the code template. A null source file
			// raises the NullPointerException before the template directory is registered, so
			// neither directory is watched for that row.
			try {
				registerWatchDirectory(element.getSourceFile().getParentFile().toPath());
				registerWatchDirectory(element.getCodeTemplateFile().getParentFile().toPath());
			} catch (NullPointerException ex) {
				// no file to watch, ignore it here
			}
		}
		clearUserCodeMappings();
		fileTable.setRepaintEnabled(true);
		// maybe there is a file now, that shall be shown:
		reloadSelectedFiles();
		// The poll thread starts with the first result. A later empty result interrupts it, which
		// ends its blocking take, and the next call after that starts a new thread.
		if (watchThread == null) {
			watchThread = new WatchPollThread();
			watchThread.start();
		} else if (generatedFileInfoList.isEmpty()) {
			watchThread.interrupt();
			watchThread = null;
		}
	}

	/**
	 * computeIfAbsent registers each directory with the watch service only once. When registering
	 * throws, the function returns null, nothing is stored, and a later call tries again.
	 */
	private void registerWatchDirectory(Path parentDir) {
		// Watch for file changes in the given directory
		WatchKey newWatch = pathToWatchKey.computeIfAbsent(parentDir, new Function<Path, WatchKey>() {
			private WatchKey register() {
				WatchKey key = null;
				try {
					Path p = parentDir;
					key = p.register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
							StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
				} catch (IOException e) {
					// failed to listen to the directory
				}
				return key;
			}

			@Override
			public WatchKey apply(Path t) {
				return register();
			}
		});
		// The reverse entry lets the poll thread map a signalled key back to its directory.
		if (newWatch != null) {
			watchKeyToPath.put(newWatch, parentDir);
		}
	}

	/**
	 * Acts only on the first selected table row, so without a selection every menu entry does
	 * nothing. Select and Deselect set the column 0 flag that the write buttons read.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		int n = TableUtils.getFirstSelectedRow(fileTable);
		if (n < 0) {
			return;
		}
		switch (e.getActionCommand()) {
			case "Edit Input File":
				GeneratedFileInfo info = (GeneratedFileInfo) fileTable.getDataView().getTableRowLabel(n);
				try {
					// An IOException here is reported as the file type having no associated system
					// editor.
					Desktop.getDesktop().edit(info.getSourceFile());
				} catch (IOException ex) {
					JOptionPane.showMessageDialog(getPanel(), FILE_EXTENSION_IS_NOT_MAPPED_TO_A_SYSTEM_EDITOR + ex.getMessage(), FILE_EDITOR_NOT_FOUND, JOptionPane.ERROR_MESSAGE);
				}
				break;
			case "Edit Code Template":
				info = (GeneratedFileInfo) fileTable.getDataView().getTableRowLabel(n);
				try {
					Desktop.getDesktop().edit(info.getCodeTemplateFile());
				} catch (IOException ex) {
					JOptionPane.showMessageDialog(getPanel(), FILE_EXTENSION_IS_NOT_MAPPED_TO_A_SYSTEM_EDITOR + ex.getMessage(), FILE_EDITOR_NOT_FOUND, JOptionPane.ERROR_MESSAGE);
				}
				break;
			case "Select":
				fileTableData.setTableDataItem(Boolean.TRUE, n, 0);
				break;
			case "Deselect":
				fileTableData.setTableDataItem(Boolean.FALSE, n, 0);
				break;
			case "Select All":
				for (int i = 0; i < fileTableData.getNumRows(); i++) {
					fileTableData.setTableDataItem(Boolean.TRUE, i, 0);
				}
				break;
			case "Deselect All":
				for (int i = 0; i < fileTableData.getNumRows(); i++) {
					fileTableData.setTableDataItem(Boolean.FALSE, i, 0);
				}
				break;
		}
	}

	/**
	 * When the request comes from the mapping view's source text, the code body is searched first
	 * in the source pane, and the code ID is searched only if the body is null or not found.
	 * Otherwise only the code ID is searched, in the generated pane. Only the first occurrence is
	 * selected, and the result reports whether anything was found.
	 */
	@Override
	public boolean selectUserCode(Object source, String codeID, String code) {
		JTextArea area = generatedTextArea;
		if (source.equals(userCodeMapping.getSourceText())) {
			area = sourceTextArea;
			if (code != null) {
				// search for code in text:
				int index = area.getText().indexOf(code);
				if (index >= 0) {
					selectText(area, index, code.length());
					// found it
					return true;
				}
				// else try the code ID: (fall through)
			}
		}
		int index = area.getText().indexOf(codeID);
		if (index >= 0) {
			selectText(area, index, codeID.length());
			// found it
			return true;
		}
		// not found
		return false;
	}

	/**
	 * Setting the caret to the end and then moving it to the start selects exactly from offset to
	 * offset plus length, leaving the caret at the start; for example, offset 40 with length 5
	 * selects characters 40 to 44.
	 */
	private static void selectText(JTextArea area, int offset, int length) {
		area.getCaret().setSelectionVisible(true);
		area.setCaretPosition(offset + length);
		area.moveCaretPosition(offset);
	}

	/**
	 * Adjusts the row offset, accounting for change/insert/delete markers
	 * in the source that alter the target row
	 *
	 * @param startRow                  - the currently computed row
	 * @param rangeMark                 - the delta mark
	 * @param numRows                   - number of rows in the current range mark
	 * @param dividedPrecisePercentStep - the currently completed part in percent of this range (or null, for full mark ranges)
	 * @return the adjusted row
	 */
	private static int adjustRowForMark(int startRow, RowRangeMark rangeMark, int numRows, Double dividedPrecisePercentStep) {
		// Inserts add numRows + 1 rows, deletes remove numRows + 1, and changes remove the
		// difference between this mark's span and its partner's span; a non-null fraction scales
		// each amount. The compound assignment truncates the double back to int: an insert with
		// numRows 2 and fraction 0.5 adds 1.5, turning 0 into 1, and a change spanning 4 against a
		// partner spanning 1 subtracts 3.
		switch (rangeMark.getMarkType()) {
			case insert:
				if (dividedPrecisePercentStep != null) {
					startRow += dividedPrecisePercentStep * (numRows + 1);
				} else {
					startRow += numRows + 1;
				}
				break;
			case change:
				if (dividedPrecisePercentStep != null) {
					// subtract the difference to the width of the diff-mark for the completed fraction
					startRow -= (numRows - (rangeMark.getDiffMark().getEndRow() - rangeMark.getDiffMark().getStartRow())) * dividedPrecisePercentStep;
				} else {
					startRow -= (numRows - (rangeMark.getDiffMark().getEndRow() - rangeMark.getDiffMark().getStartRow()));
				}
				break;
			case delete:
				// if inside the area between start and end row, then add the precise percent step
				if (dividedPrecisePercentStep != null) {
					startRow -= dividedPrecisePercentStep * (numRows + 1);
				} else {
					startRow -= (numRows + 1);
				}
				break;
			case other:
				// ignore
				break;
		}
		return startRow;
	}

	public void setDividerLocation(int dividerLocation) {
		splitPane.setDividerLocation(dividerLocation);
	}

	public int getDividerLocation() {
		return splitPane.getDividerLocation();
	}

	/**
	 * Blocks on the shared watch service, collects the events of each signalled key into one map
	 * from full path to event kind, and hands that map to every update listener on this thread,
	 * not on the event thread.
	 */
	private final class WatchPollThread extends Thread {
		private GeneratorPanel owner;

		private WatchPollThread() {
			super();
			owner = GeneratorPanel.this;
		}

		@Override
		public final void run() {
			WatchKey key;
			do {
				try {
					// The take call blocks until a key is signalled. Interrupting the thread is
					// the only way to end this loop.
					key = owner.watchService.take();
				} catch (InterruptedException x) {
					// thread has been stopped
					return;
				}

				// When a file has several events in one batch, only the last kind is kept.
				// Overflow events carry no file name and are dropped, so listeners can receive an
				// empty map.
				Map<Path, WatchEvent.Kind<?>> changedFiles = new HashMap<>();
				for (WatchEvent<?> event : key.pollEvents()) {
					WatchEvent.Kind<?> kind = event.kind();

					if (kind == StandardWatchEventKinds.OVERFLOW) {
						continue;
					}

					// The filename is the
					// context of the event.
					@SuppressWarnings("unchecked")
					WatchEvent<Path> ev = (WatchEvent<Path>) event;
					Path filename = ev.context();
					// Keys cancelled by a newer generation result no longer have a directory in
					// this map, so their events are ignored.
					Path baseDir = owner.watchKeyToPath.get(key);
					if (baseDir != null) {
						changedFiles.put(baseDir.resolve(filename), kind);
					}
				}
				// notify all listeners that some file(s) have been changed:
				for (GeneratorSourceFileUpdateListener listener : owner.updateListeners) {
					// Listeners run on this poll thread, so any Swing work inside them has to be
					// handed to the event thread.
					listener.filesChanged(changedFiles);
				}
				// A key that is no longer valid (its directory deleted, or cancelled by a new
				// generation result) only ends its own watch, not the thread.
				key.reset();
			} while (true);
		}
	}

	/**
	 * Listeners registered here receive the change batches from the poll thread.
	 */
	public void addUpdateActionListener(GeneratorSourceFileUpdateListener listener) {
		updateListeners.add(listener);
	}

	public boolean removeUpdateActionListener(GeneratorSourceFileUpdateListener listener) {
		return updateListeners.remove(listener);
	}

	/**
	 * Mapping update listeners are passed straight through to the embedded UserCodeMapping view.
	 */
	public void addUserCodeMappingUpdateListener(UserCodeMappingUpdateListener listener) {
		userCodeMapping.addUserCodeMappingUpdateListener(listener);
	}

	public boolean removeUserCodeMappingUpdateListener(UserCodeMappingUpdateListener listener) {
		return userCodeMapping.removeUserCodeMappingUpdateListener(listener);
	}

	/**
	 * Receives the changed paths, each resolved against its watched directory, with the last event
	 * kind seen for each.
	 */
	public interface GeneratorSourceFileUpdateListener extends EventListener {
		void filesChanged(Map<Path, WatchEvent.Kind<?>> changedFilesWithKind);
	}

	/**
	 * Mirrors a scroll in one pane to the other. Vertical moves are corrected by the rows that the
	 * diff marks above the source pane's center add or remove, so matching lines stay level.
	 */
	private final class ScrollSyncListener implements AdjustmentListener {
		private JScrollBar sourceVerticalBar;
		private JScrollBar sourceHorizontalBar;
		private JScrollBar generatedVerticalBar;
		private JScrollBar generatedHorizontalBar;
		private boolean syncing;
		private GeneratorPanel owner;

		public ScrollSyncListener(JScrollPane sourceScrollPane, JScrollPane generatedScrollPane) {
			owner = GeneratorPanel.this;
			sourceVerticalBar = sourceScrollPane.getVerticalScrollBar();
			sourceHorizontalBar = sourceScrollPane.getHorizontalScrollBar();
			generatedVerticalBar = generatedScrollPane.getVerticalScrollBar();
			generatedHorizontalBar = generatedScrollPane.getHorizontalScrollBar();
		}

		@Override
		public final void adjustmentValueChanged(AdjustmentEvent e) {
			// The guard ignores the event that target.setValue raises on the other bar while this
			// event is still being handled.
			if (!syncing) {
				syncing = true;
				JScrollBar source = (JScrollBar) e.getSource();
				int value = source.getValue();
				JScrollBar target = null;
				if (source == sourceVerticalBar) {
					target = generatedVerticalBar;
				} else if (source == sourceHorizontalBar) {
					target = generatedHorizontalBar;
				} else if (source == generatedVerticalBar) {
					target = sourceVerticalBar;
				} else if (source == generatedHorizontalBar) {
					target = sourceHorizontalBar;
				}
				if (target != null) {
					if (target == generatedVerticalBar || target == sourceVerticalBar) {
						// adjust based on position of line numbers available for changes
						// get sourceScrollPane row at scroll position + half of the visible rect:
						Point viewPosition = owner.sourceScrollPane.getViewport().getViewPosition();
						// The reference row is the source line at the vertical middle of the
						// visible area, found by converting that view point to a document offset
						// and then to a row.
						viewPosition.translate(1, owner.sourceScrollPane.getVisibleRect().height / 2);
						int position = owner.sourceTextArea.viewToModel(viewPosition);
						int startRow = owner.sourceLineNumbers.getBaseRow(position);
						// sum up the offset based on the source markers before that row:
						SortedMap<Integer, RowRangeMark> head = owner.sourceLineNumbers.getRowMarkers().headMap(startRow);
						// Every mark keyed before that row is applied in full. An insert mark has
						// no source rows, so its size comes from its partner in the generated
						// pane; for example, a single insert whose partner spans rows 10 to 12
						// gives n = 3.
						int n = 0;
						RowRangeMark lastMark = null;
						if (!head.isEmpty()) {
							for (RowRangeMark mark : head.values()) {
								int numRows = 0;
								if (mark.getMarkType() == RowRangeMark.MarkType.insert) {
									numRows = mark.getDiffMark().getEndRow() - mark.getDiffMark().getStartRow();
								} else {
									numRows = mark.getEndRow() - mark.getStartRow();
								}
								n = adjustRowForMark(n, mark, numRows, null);
								lastMark = mark;
							}
						}
						// add change offset:
						if (lastMark == null || lastMark.getEndRow() <= startRow) {
							// the row may lie within a following mark, so
							// we compute the offset based on how much of this mark lies before the row
							SortedMap<Integer, RowRangeMark> tail = owner.sourceLineNumbers.getRowMarkers().tailMap(startRow);
							// tailMap from the row begins with the first mark ending at or after
							// it. If that mark also starts at or before the row, only the fraction
							// already passed is applied; for example, a mark from row 10 to 14
							// with the row at 12 applies half of its shift.
							if (!tail.isEmpty()) {
								RowRangeMark mark = tail.get(tail.firstKey());
								if (mark != null && mark.getStartRow() <= startRow && mark.getEndRow() >= startRow) {
									// we have a matching mark here, so calc remaining width:
									int numRows = mark.getEndRow() - mark.getStartRow();
									double dividedPrecisePercentStep = (double) (startRow - mark.getStartRow()) / (double) numRows;
									n = adjustRowForMark(n, mark, numRows, dividedPrecisePercentStep);
								}
							}
						}
						// Rows become pixels through the generated header's line height; for
						// example, 3 rows at 16 pixels give 48. The generated pane is moved down
						// by that amount, and the source pane is moved up by it when the generated
						// pane was the one scrolled.
						int mxScrollOffsetH = n * owner.generatedLineNumbers.getFontMetrics(owner.generatedLineNumbers.getFont()).getHeight();
						if (target == generatedVerticalBar) {
							target.setValue(value + mxScrollOffsetH);
						} else {
							target.setValue(value - mxScrollOffsetH);
						}
					} else {
						// direct synchronized translation of scroll position is okay
						target.setValue(value);
					}
				}
			}
			syncing = false;
		}
	}

	/**
	 * Repaints the connection view on every vertical scroll of either pane so its bands follow the
	 * visible lines.
	 */
	private final class DiffRepaintListener implements AdjustmentListener {
		private GeneratorPanel panel;

		private DiffRepaintListener() {
			panel = GeneratorPanel.this;
		}

		@Override
		public final void adjustmentValueChanged(AdjustmentEvent e) {
			// redraw the diff view
			panel.diffConnectionView.repaint();
		}
	}
}
