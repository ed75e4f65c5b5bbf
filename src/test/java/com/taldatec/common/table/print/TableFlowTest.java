package com.taldatec.common.table.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCEditableVectorDataSource;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The print of a parse report: a live table flowed through TableFlow onto the pages of a document. */
class TableFlowTest {
    @BeforeAll
    static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    private static JCDocument flow(int rows) {
        JCEditableVectorDataSource data = new JCEditableVectorDataSource();
        data.setNumColumns(2);
        data.setColumnLabels(new String[] { "Module", "Result" });
        for (int i = 0; i < rows; i++) {
            Vector row = new Vector();
            row.addElement("MODULE-" + i);
            row.addElement("ok");
            data.addRow(Integer.MAX_VALUE, null, row);
        }
        JCTable table = new JCTable();
        table.setDataSource(data);
        JCTableView view = new JCTableView();
        view.setTable(table);
        TableFlow flow = new TableFlow();
        flow.setHeader("Parse Report");
        flow.setCurrentTable(view);
        JCDocument doc = new JCDocument(null, flow.getTemplates());
        flow.flow(doc, doc.stringToTemplate(flow.getFlowPage()));
        doc.complete();
        return doc;
    }

    @Test
    void longTableSpreadsOverPages() {
        int one = flow(5).getPages().size();
        int many = flow(150).getPages().size();
        assertEquals(1, one);
        assertTrue(many > 1, "150 rows on " + many + " page(s)");
    }
}
