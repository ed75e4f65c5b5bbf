/*
 * Builds a print panel over a 30-row, two-column report table and drives it the way a user would:
 * it picks the paper size, switches to landscape and presses Print. It then reads the written PDF
 * back with PDFBox to check the page size and that the first and last rows were printed. The
 * helper sets up the data source, the table view and the flow before the panel is used, because
 * Print writes whatever flow the panel was given. The test needs a display and is skipped when AWT
 * runs headless.
 */
package com.taldatec.common.table.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCEditableVectorDataSource;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Vector;
import javax.swing.JFrame;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The print dialog of the parse report table, confirmed as the parse dialog does it (its "Print" action). */
class PrintActionPanelTest {

    /** The panel over a report table as ParseDialog.jButtonPrint_actionPerformed builds it. */
    private static PrintActionPanel panel(JFrame frame) {
        // Two labelled columns; each row holds a module name and the result text "ok", and only
        // the names are checked later.
        JCEditableVectorDataSource data = new JCEditableVectorDataSource();
        data.setNumColumns(2);
        data.setColumnLabels(new String[] { "Module", "Result" });
        for (int i = 0; i < 30; i++) {
            Vector row = new Vector();
            row.addElement("MODULE" + i);
            row.addElement("ok");
            data.addRow(Integer.MAX_VALUE, null, row);
        }
        JCTable table = new JCTable();
        table.setDataSource(data);
        TableFlow flow = new TableFlow();
        JCTableView tableView = new JCTableView();
        tableView.setTable(table);
        // The table reaches the panel only through this flow: JCTable is wrapped in a JCTableView,
        // which becomes the flow's current table, and setDocumentFlow hands the flow to the panel.
        flow.setCurrentTable(tableView);
        PrintActionPanel action = new PrintActionPanel(frame, "ParseReport");
        action.setDocumentFlow(flow);
        return action;
    }

    @Test
    void printWritesTheTableToTheChosenPaperAndOrientation(@TempDir Path dir) throws Exception {
        // Creating a JFrame throws HeadlessException when AWT runs headless, so the test is
        // skipped instead of failing there.
        assumeFalse(GraphicsEnvironment.isHeadless());
        JFrame frame = new JFrame();
        try {
            PrintActionPanel action = panel(frame);
            // The paper is chosen in the combo first; the "Landscape" action command then turns
            // that A4 page sideways.
            action.paperSizePanel.paperCombo.setSelectedItem("A4");
            action.paperSizePanel.actionPerformed(new ActionEvent(action, 0, "Landscape"));
            PrintActionPanel.ActionPanel actions = action.getActionPanel();
            // The name given ends in .txt; the test expects Print to write ParseReport.pdf in its
            // place and to put that path back into the name field.
            actions.nameField.setText(dir.resolve("ParseReport.txt").toString());
            actions.actionPerformed(new ActionEvent(action, 0, "Print"));

            File pdf = dir.resolve("ParseReport.pdf").toFile();
            assertEquals(pdf.getPath(), actions.nameField.getText());
            // The status message must mention the file actually written, not the name the user
            // typed.
            assertTrue(actions.messageField.getText().contains(pdf.getPath()));
            try (PDDocument doc = PDDocument.load(pdf)) {
                PDRectangle box = doc.getPage(0).getMediaBox();
                // A4 is 595 by 842 points in portrait; in landscape the sides swap, so the width
                // rounds to 842 and the height to 595.
                assertEquals(842, Math.round(box.getWidth()));
                assertEquals(595, Math.round(box.getHeight()));
                String text = new PDFTextStripper().getText(doc);
                assertTrue(text.contains("MODULE0") && text.contains("MODULE29"), text);
            }
        } finally {
            // Disposing in finally releases the frame even when an assertion above fails.
            frame.dispose();
        }
    }
}
