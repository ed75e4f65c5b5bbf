/*
 * Per-grid container stored on a data table that holds the summary table attached to it and its
 * sort data; HiGridData fetches it with getInternalData(grid) and creates it when it is missing.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;

import java.io.Serializable;

public class HiGridInternalData implements Serializable {
	
    static final long serialVersionUID = -2708974619277629995L;
	
    protected DataTableModel dataTable = null;
    protected SortData sortData = null;

    public DataTableModel getDataTable() {
        return dataTable;
    }

    public void setDataTable(DataTableModel dataTable) {
        this.dataTable = dataTable;
    }

    public SortData getSortData() {
        return sortData;
    }

    public void setSortData(SortData sortData) {
        this.sortData = sortData;
    }

}
