/*
 * Lists the MIB objects that share an object ID with another object in a repository, in a table
 * whose rows for the same ID are merged. init walks the repository, collects each group of
 * duplicates into a MIBObjectInfoDataSource, and hands it to the table. setSpans then joins runs
 * of equal first-column values into single cells. init runs again whenever the repository is
 * replaced.
 */
package com.taldatec.common;

import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCListTable;
import com.klg.jclass.table.JCTable;
import com.objectspace.jgl.OrderedMapIterator;
import com.objectspace.jgl.Pair;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AliasMIBObjectsPanel extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    private MIBRepository repository;
    JCListTable table = new JCListTable();
    MIBObjectInfoDataSource model;
    JPanel jPanelText = new JPanel();
    JLabel text = new JLabel();

    public AliasMIBObjectsPanel(MIBRepository rep) {
        repository = rep;
        init();
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void init() {
        model = new MIBObjectInfoDataSource(repository);
        // The iterator yields Pairs whose second element is the MIBObject, in OID order, so
        // objects with equal OIDs arrive next to each other; the comparison with last depends on
        // that.
        OrderedMapIterator it = repository.firstOID();
        MIBObject currentObj;
        MIBObject last = null;
        boolean addedLast = false;
        while(!it.atEnd()) {
            currentObj = (MIBObject)((Pair)it.get()).second;
            // Objects without a valid module ID are skipped and do not update last, so they
            // neither split nor join a run of equal OIDs.
            if (currentObj.hasValidModuleID()) {
                if ((last != null) && (last.getOid().equals(currentObj.getOid()))) {
                    // addedLast stops the first object of a run being added twice: for OIDs A, A,
                    // A the first match adds objects one and two, the second match adds only the
                    // third.
                    if (!addedLast) {
                        model.addObject(last);
                        addedLast = true;
                    }
                    model.addObject(currentObj);
                }
                else {
                    addedLast = false;
                }
                last = currentObj;
            }
            it.advance();
        }
        // With no rows the table gets the empty data source and no spans, and only the label
        // text is shown.
        if (model.getNumRows() == 0) {
            text.setText("No duplicate OID definitions found.");
            table.setSpannedRanges(new Vector());
            table.setDataSource(model);
            return;
        }
        table.setDataSource(model);
        table.setRowLabelDisplay(false);
        table.setVariableEstimateCount(15);
        table.setPixelWidth(JCTable.ALL, JCTable.VARIABLE_ESTIMATE);
        table.setVisibleRows(20);
        setSpans();
    }

    /**
     * Sets the row spans for those rows that correspond to the same object id.
     */
    private void setSpans() {
        // Each span covers at least two rows, so there are at most about half as many spans as
        // rows.
        Vector spans = new Vector(model.getNumRows()/2+1);
        int lastBegin = 0;
        int i=1;
        // Rows with first-column values x, x, y, y, y give spans 0..1 (closed at i=2) and 2..4
        // (closed after the loop at i=5).
        while(i < model.getNumRows()) {
            if (!model.getTableDataItem(i,0).
                equals(model.getTableDataItem(lastBegin,0))) {
                // end
                spans.addElement(new JCCellRange(lastBegin, 0, i-1, 0));
                lastBegin = i;
            }
            i++;
        }
        // The last run is never closed inside the loop; init calls this only with at least one
        // row, so i-1 is never below lastBegin.
        spans.addElement(new JCCellRange(lastBegin, 0, i-1, 0));
        table.setSpannedRanges(spans);
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.add(table, BorderLayout.CENTER);
        this.add(jPanelText, BorderLayout.NORTH);
        jPanelText.add(text, null);
    }

    /**
     * Rebuilds the data source and the spans from the new repository through init.
     */
    public void setRepository(MIBRepository newRepository) {
        this.repository = newRepository;
        init();
    }

    public MIBRepository getRepository() {
        return repository;
    }
}
