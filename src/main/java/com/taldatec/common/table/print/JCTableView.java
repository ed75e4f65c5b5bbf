/*
 * Print view backed by a JClass table. The page table is built from the live table's visible
 * cells. resetModel loads the table with a new vector source built from the inherited data.
 */
package com.taldatec.common.table.print;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;

import javax.swing.JComponent;

public class JCTableView extends VectorView {
	protected JCTable jcTable;

	public JComponent createView() {
		return new VectorView.TablePanel();
	}
	
	public JCPageTable createPageTable(JCDocument doc) {
		return JCPageTableFromJCLiveTable.createTable(doc, jcTable, 
													  getCellStyle(), 
													  getHeaderStyle());
	}

	public void resetModel(boolean copyTableToData) {
		createVectorData();
		JCVectorDataSource vds = new JCVectorDataSource();
		vds.setColumnLabels(columnLabels);
		vds.setCells(vectorData);
		// At least 100 rows are shown, so 12 data rows still give 100 rows.
		vds.setNumRows(Math.max(100, numRows));
		vds.setNumColumns(numColumns);
		// Repainting is suspended while the data source is swapped and switched back on
		// afterwards.
		jcTable.setRepaintEnabled(false);
		jcTable.setDataSource(vds);
		jcTable.setRepaintEnabled(true);
	}

	public void setTable(JCTable jcTable) {
		this.jcTable = jcTable;
	}
	public JCTable getTable() {
		return jcTable;
	}
}
