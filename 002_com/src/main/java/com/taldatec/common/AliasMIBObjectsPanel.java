/*
 * Shows in a table the MIB objects of a repository that share their OID with a neighbouring
 * object, or shows a message if there are none. buildModel walks the repository from firstOID in
 * iterator order and copies runs of equal OIDs into a MIBObjectInfoDataSource, so duplicates are
 * found only when they are adjacent in that order. It then sets up the table, and buildSpans
 * merges equal values in column 0 into vertical spans. The constructor builds the model before
 * jbInit lays out the label and table, and setRepository rebuilds the model for a new repository.
 */
package com.taldatec.common;

import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCListTable;
import com.objectspace.jgl.OrderedMapIterator;
import com.objectspace.jgl.Pair;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AliasMIBObjectsPanel
    extends JPanel {

    private MIBRepository repository;

    BorderLayout borderLayout1 = new BorderLayout();
    JCListTable table = new JCListTable();
    MIBObjectInfoDataSource model;
    JPanel jPanelText = new JPanel();
    JLabel text = new JLabel();

    public AliasMIBObjectsPanel(MIBRepository rep) {
        repository = rep;

        buildModel();
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildModel() {
        model = new MIBObjectInfoDataSource(repository);
        OrderedMapIterator it = repository.firstOID();
        MIBObject last = null;
        boolean addedLast = false;
        while (!it.atEnd()) {
            MIBObject o = (MIBObject)((Pair)it.get()).second;
            // Objects without a valid module ID are skipped and do not replace last, so they
            // neither start a run nor break one.
            if (o.hasValidModuleID()) {
                // For valid objects A, B, C with OIDs x, x, y: at B the OIDs match, so A is added
                // once (addedLast) and then B; at C they differ and addedLast is cleared, so C is
                // added only if a later object repeats y.
                if ((last != null) && (last.getOid().equals(o.getOid()))) {
                    if (!addedLast) {
                        model.addObject(last);
                        addedLast = true;
                    }
                    model.addObject(o);
                }
                else {
                    addedLast = false;
                }
                last = o;
            }
            it.advance();
        }
        // Returning here leaves the table with no data source and no spans, so buildSpans never
        // runs on an empty model.
        if (model.getNumRows() == 0) {
            text.setText("No duplicate OID definitions found.");
            return;
        }
        table.setDataSource(model);
        table.setRowLabelDisplay(false);
        table.setVariableEstimateCount(15);
        table.setPixelWidth(-998, 33002);
        table.setVisibleRows(20);

        buildSpans();
    }

    private void buildSpans() {
        // Rows with equal column 0 values are consecutive, so one pass closes a span each time the
        // value changes. For example, the values x, x, y give rows 0 to 1 and then rows 2 to 2,
        // and the last span is added after the loop with i equal to the row count.
        Vector spans = new Vector(model.getNumRows()/2+1);
        int lastBegin = 0;
        int i;
        for (i = 1; i<model.getNumRows() ; i++) {
            if (!model.getTableDataItem(i, 0).equals(model.getTableDataItem(lastBegin, 0))) {
                spans.addElement(new JCCellRange(lastBegin, 0, i-1, 0));
                lastBegin = i;
            }
        }
        spans.addElement(new JCCellRange(lastBegin, 0, i-1, 0));

        table.setSpannedRanges(spans);
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.add(table, BorderLayout.CENTER);
        this.add(jPanelText, BorderLayout.NORTH);
        jPanelText.add(text, null);
    }

    public void setRepository(MIBRepository newRepository)
    {
        repository = newRepository;
        buildModel();
    }

    public MIBRepository getRepository()
    {
        return repository;
    }
}
