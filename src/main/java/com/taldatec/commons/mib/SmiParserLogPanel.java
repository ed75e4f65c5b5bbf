/*
 * Shows compilation results in a split pane: on the left, a sortable table with one row per result
 * (running number, file name, error count, module names, path); on the right, an SMI editor.
 * Selecting a row reads that result's source, either straight from its file or from the matching
 * entry in its zip archive, puts it in the editor with the cursor on the first error, and passes
 * the result's errors to the editor. setCompilationResults replaces the list and rebuilds the
 * table's data source and sorter.
 */
package com.taldatec.commons.mib;

import com.taldatec.common.TableSorter;
import com.taldatec.common.table.PopupListTable;
import com.taldatec.common.table.TableUtils;
import com.taldatec.commons.mib.editor.SmiEditorPanel;
import com.taldatec.util.UserConfigFile;
import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.talvador.smi.CompilationResult;
import com.talvador.smi.SmiCompiler;
import com.talvador.smi.SmiError;

import java.awt.BorderLayout;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class SmiParserLogPanel extends JPanel {
    static private final String[] COL_LABEL = new String[]{" #", "File", "Errors", "MIB Modules", "Path"};
    /**
     * Chunk size used by getFileContent for each read call.
     */
    private final static int BUF_SIZE = 16535;
    private final PopupListTable fileTable = new PopupListTable();
    private final SmiEditorPanel smiEditorPanel;
    private final JSplitPane splitPane;
    private TableSorter tableSorter;
    private List<CompilationResult> compilationResults;

    /**
     * The select listener is registered before setCompilationResults fills the table; the divider
     * is then placed at half the width.
     */
    public SmiParserLogPanel(JFrame frame, UserConfigFile config, List<CompilationResult> result) {
        setLayout(new BorderLayout());
        smiEditorPanel = new SmiEditorPanel(frame);
        smiEditorPanel.setConfig(config);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.add(fileTable, JSplitPane.LEFT);
        splitPane.add(smiEditorPanel, JSplitPane.RIGHT);
        smiEditorPanel.setBackgroundChecksEnabled(true);
        add(splitPane, BorderLayout.CENTER);
        fileTable.setSelectionPolicy(JCTable.SELECT_RANGE);
        fileTable.setVertSBDisplay(JCTable.SCROLLBAR_ALWAYS);
        fileTable.setHorizSBDisplay(JCTable.SCROLLBAR_AS_NEEDED);
        fileTable.setVisibleRows(30);
        fileTable.setRowLabelDisplay(false);
        fileTable.setVariableEstimateCount(110);
        fileTable.addSelectListener(new JCSelectListener() {
            public void beforeSelect(JCSelectEvent jcSelectEvent) {
                jcSelectEvent.setCancelled(false);
            }

            public void select(JCSelectEvent jcSelectEvent) {
                jcSelectEvent.setCancelled(false);
            }

            // The selected range is added to the table selection, then the first selected row is
            // used as an index into compilationResults; the bounds check skips the load when the
            // index is negative or past the list's end.
            public void afterSelect(JCSelectEvent jcSelectEvent) {
                JCTable s = (JCTable) jcSelectEvent.getSource();
                s.addRowSelection(jcSelectEvent.getStartRow(), jcSelectEvent.getEndRow());
                int row = TableUtils.getFirstSelectedRow(fileTable);
                if ((row >= 0) && (row < compilationResults.size())) {
                    CompilationResult result = compilationResults.get(row);
                    updateEditor(result);
                }
            }
        });
        setCompilationResults(result);
        splitPane.setDividerLocation(0.5);
    }

    /**
     * Reads in BUF_SIZE chunks until read returns -1 and returns every byte read; the caller must
     * close the stream.
     */
    private static byte[] getFileContent(InputStream inputStream) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(inputStream);

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[BUF_SIZE];

        while ((nRead = bis.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }

        buffer.flush();

        return buffer.toByteArray();
    }

    /**
     * Loads the result's source into the editor and then always hands the result to the editor as
     * errors, even when loading failed.
     */
    public void updateEditor(CompilationResult compilationResult) {
        String filePath = compilationResult.getFileName();
        InputStream inputStream = null;
        try {
            // For a zip source the entries are read in turn until one has a name equal to the
            // result's file name, which leaves the stream positioned at that entry's data.
            if (compilationResult.getZipFileName() != null) {
                ZipInputStream zis = new ZipInputStream(
                        new FileInputStream(compilationResult.getZipFileName()));
                inputStream = zis;
                ZipEntry zipEntry;
                while ((zipEntry = zis.getNextEntry()) != null) {
                    if (zipEntry.getName().equals(compilationResult.getFileName())) {
                        inputStream = zis;
                        break;
                    }
                }
            } else {
                inputStream = new FileInputStream(filePath);
            }
            byte[] content = getFileContent(inputStream);
            inputStream.close();

            // Without errors the cursor goes to row 1, column 1 with nothing selected; otherwise
            // it goes to the first error's position and selects the length of its defective text,
            // e.g. 6 for "INTEGR", or 1 when there is no such text.
            int row = 1;
            int col = 1;
            int sel = 0;
            if (compilationResult.hasErrors()) {
                SmiError smiError = compilationResult.getSmiErrorList().get(0);
                row = smiError.getRow();
                col = smiError.getColumn();
                sel = (smiError.getDefectiveText() != null) ? smiError.getDefectiveText().length() : 1;
            }
            // The bytes are decoded with the platform default charset.
            smiEditorPanel.setText(new String(content), row, col, sel);
        } catch (FileNotFoundException fnfe) {
            smiEditorPanel.setText("File '" + filePath + "' not found! Could not load SMI text.", 1, 1, 0);
        } catch (IOException iox) {
            smiEditorPanel.setText("Failed to load '" + filePath + "': " + iox.getMessage(), 1, 1, 0);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }

        }
        smiEditorPanel.setErrors(compilationResult, true, null);
    }

    public void setImporter(SmiCompiler compiler) {
        smiEditorPanel.setImporter(compiler);
    }

    public void setCompilationResults(List<CompilationResult> compilationResults) {
        this.compilationResults = compilationResults;
        reloadTable();
    }

    public List<CompilationResult> getCompilationResults() {
        return compilationResults;
    }

    /**
     * Each call builds a new data source from the current list and a new sorter over it.
     */
    public void reloadTable() {
        CompilationResultDataSource dataSource =
                new CompilationResultDataSource(compilationResults);

        fileTable.setCharHeight(-1, 1);
        fileTable.setPixelWidth(JCTable.ALLCELLS, JCTable.VARIABLE_ESTIMATE);
        fileTable.setDataSource(dataSource);
        tableSorter = new TableSorter(fileTable, dataSource);
    }

    /**
     * Joins the elements' string forms with the separator between them and none after the last;
     * null yields "". Example: [A, B] with ", " gives "A, B".
     */
    public static String toString(List<?> list, String separator) {
        if (list == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<?> it = list.iterator();
        while (it.hasNext()) {
            Object thisName = it.next();
            stringBuilder.append(thisName);
            if (it.hasNext()) {
                stringBuilder.append(separator);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Builds all cells once, from the list as it is at construction.
     */
    protected class CompilationResultDataSource extends JCVectorDataSource {
        private final List<CompilationResult> data;

        public CompilationResultDataSource(List<CompilationResult> data) {
            this.data = data;
            setNumColumns(COL_LABEL.length);
            setColumnLabels(COL_LABEL);
            // The # column is a 1-based running count in list order.
            int rowCount = 0;
            setNumRows(data.size());
            Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
            for (CompilationResult result : data) {
                Vector<Object> row = new Vector<Object>();
                rowCount++;
                row.add(rowCount);
                row.add(new File(result.getFileName()).getName());
                // The error count is the size of the error list only when the result has errors
                // and the list is non-null; otherwise it is 0.
                row.add(((result.hasErrors()) && (result.getSmiErrorList() != null))
                        ? result.getSmiErrorList().size() : 0);
                row.add(SmiParserLogPanel.toString(result.getModuleNames(), ", "));
                // Path is the zip archive name when present, otherwise the file's parent
                // directory, which File.getParent returns as null for a bare file name.
                row.add((result.getZipFileName() != null) ? result.getZipFileName() :
                        new File(result.getFileName()).getParent());
                rows.add(row);
            }
            setCells(rows);
        }
    }

}
