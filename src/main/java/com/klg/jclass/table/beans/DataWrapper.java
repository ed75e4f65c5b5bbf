/*
 * Serializable snapshot of table data for a bean property, holding either a file name or the row
 * and column counts, labels and cell text. The TableDataModel constructor copies a model's labels
 * and cells as strings. getJavaInitializationString writes source text calling one of the other
 * two constructors, chosen by isFile, so the generated code rebuilds a wrapper with the same
 * content.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.table.TableDataModel;

import java.io.Serializable;

public class DataWrapper implements Serializable {
    /**
     * Decides which form getJavaInitializationString writes; file wrappers keep counts at 0 and
     * arrays null.
     */
    public boolean	isFile;
    public String 	fileName = null;
    public int	 	rows = 0;
    public int 		columns = 0;
    public String 	rowLabels[] = null;
    public String 	columnLabels[] = null;
    public String 	cellValues[][] = null;

    public DataWrapper(int nRows, int nColumns, String[] rowLabs, String[] columnLabs, String[][] values) {
        isFile = false;
        rows = nRows;
        columns = nColumns;
        rowLabels = rowLabs;
        columnLabels = columnLabs;
        cellValues = values;
    }

    public DataWrapper(String fName) {
        isFile = true;
        fileName = fName;
    }

    public DataWrapper(TableDataModel dataModel) {
        isFile = false;
	if (dataModel == null)
	    return;
        // Negative counts from the model are clamped to 0, which gives empty arrays.
        rows = Math.max(dataModel.getNumRows(), 0);
        columns = Math.max(dataModel.getNumColumns(), 0);
	rowLabels = new String[rows];
	for (int i=0; i<rows; i++) {
	    Object o = dataModel.getTableRowLabel(i);
	    // Labels and cells keep null as null and otherwise store toString() text, so non-String
	    // values lose their type.
	    rowLabels[i] = (o==null ? null : o.toString());
	}
	columnLabels = new String[columns];
	for (int i=0; i<columns; i++) {
	    Object o = dataModel.getTableColumnLabel(i);
	    columnLabels[i] = (o==null ? null : o.toString());
	}
	cellValues = new String[rows][columns];
	for (int i=0; i<rows; i++)
	    for (int j=0; j<columns; j++) {
		Object o = dataModel.getTableDataItem(i, j);
		cellValues[i][j] = (o==null ? null : o.toString());
	    }
    }

    public String toString() {
        return "...";
    }


    /**
     * The class name comes from getClass(), so a subclass writes its own name; e.g. 1 row and 2
     * columns give new ...DataWrapper(1,2, new String[] {"r"}, new String[] {"a","b"}, new
     * String[][] {{"x",null}}).
     */
    public String getJavaInitializationString() {
	// Values are quoted with quotes, backslashes and line breaks escaped, so they keep their text
	// in the generated code.
	String str = "new " + getClass().getName() + "(" +
		    (isFile ? makeFileName() : 
			      rows + "," + columns + ",\n\t\t" +
			      "new String[] {" + makeArrayString(rowLabels)+ "}," + "\n\t\t" +
			      "new String[] {" + makeArrayString(columnLabels) + "}," + "\n\t\t" +
			      "new String[][] {\n\t\t\t" + makeArrayString(cellValues) + "}") +
		    ")";
	return str;
    }


    protected String makeFileName() {
	// Prints the name before and after conversion to standard output.
	System.out.println(fileName);
	// Backslashes become forward slashes, e.g. C:\data\t.dat becomes "C:/data/t.dat".
	String resStr = fileName.replace('\\', '/');
	System.out.println(resStr);
	return "\"" + resStr + "\"";
    }


    protected String makeArrayString(String[] arr) {
	String resStr = "";
	// A null array throws here. Null elements are written as null, without quotes.
	for (int i = 0; i < arr.length; i++) {
	    String s = arr[i] == null ? "null" : "\"" + arr[i].replace("\\", "\\\\").replace("\"", "\\\"")
		.replace("\n", "\\n").replace("\r", "\\r") + "\"";
	    resStr += (s + (i<arr.length-1 ? "," : ""));
	}
	return resStr;
    }

    protected String makeArrayString(String[][] arr) {
	String resStr = "";
	for (int i = 0; i < arr.length; i++) {
	    // Each row becomes a braced list; rows are separated by a comma and a new indented line.
	    resStr += ("{" + makeArrayString(arr[i]) + "}" + (i<arr.length-1 ? ",\n\t\t\t" : ""));
	}
	return resStr;
    }
}
