/*
 * Builds print page tables from table data. One form copies a live table's layout and prints only
 * its visible rows and columns, packed together, with a style chosen by value type. The other
 * builds a plain table from a data model, with equal column widths and a header row of labels.
 */
package com.taldatec.common.table.print;

import com.taldatec.common.table.PopupTable;
import com.klg.jclass.page.EndOfFrameException;
import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCPageTableFromJCTable;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TableDataModel;

import java.awt.Image;
import java.util.Vector;

public class JCPageTableFromJCLiveTable {
	/**
	 * Width in points given to every column by the model-based createTable.
	 */
	public static int defaultColumnWidth = 75;

	/**
	 * The same row and column indexes choose the value from the data view and the page cell. The
	 * page column is shifted by colOffset.
	 */
	private static void printCell(JCPageTable pageTable,
								  JCTable jcTable,
								  int row, 
								  int column,
								  int colOffset,
								  JCTextStyle cellStyle,
								  JCTextStyle numberStyle,
								  JCTextStyle imageStyle)
	{
		Object value;
		// column -1 denotes the row label
		if (column == JCTable.LABEL) {
			value = jcTable.getDataView().getTableRowLabel(row);
			// Resetting column puts the row label in page column 0, because the label call passes
			// colOffset 0.
			column = 0;
		}
		else {
			if (jcTable instanceof PopupTable)
				value = ((PopupTable)jcTable).getDisplayValue(row, column);
			else
				value = jcTable.getDataView().getTableDataItem(row, column);
		}
		// Numbers are printed right-aligned and images are set as centred cell values. Other
		// values print their text, and null leaves the cell empty.
		if (value instanceof Number) {
			pageTable.printToCell(row, column + colOffset, numberStyle, 
								  value.toString());
		}
		else if (value instanceof Image) {
			pageTable.getCell(row, column + colOffset).
				setStyle(imageStyle);
			pageTable.getCell(row, column + colOffset).setCellAlignment(3);
			pageTable.getCell(row, column + colOffset).
				setCellValue(value);
		}
		else if (value != null) {
			pageTable.printToCell(row, column + colOffset, cellStyle, 
								  value.toString());
		}
	}
	
	public static JCPageTable createTable(JCDocument doc, 
										  JCTable jcTable, 
										  JCTextStyle cellStyle, 
										  JCTextStyle headerStyle)
	{
		// The layout comes from the library's conversion of jcTable; the cell contents are printed
		// below.
		JCPageTable pageTable = JCPageTableFromJCTable.createTable(doc, 
								jcTable, false);
		JCPageTable headerTable = pageTable.getHeaders();
		if (headerTable != null) {
			headerTable.getRow(0).setDefaultStyle(headerStyle);
		}
		pageTable.setDefaultStyle(cellStyle);
		int column = 0, row=0;
		TableDataModel model = jcTable.getDataView().getDataSource();

		// The styles are cloned so that changing their alignment leaves the caller's cellStyle
		// untouched.
		JCTextStyle imageStyle = ((JCTextStyle)cellStyle.clone());
		imageStyle.setAlignment(JCTextStyle.ALIGN_CENTER);
		JCTextStyle numberStyle = ((JCTextStyle)cellStyle.clone());
		numberStyle.setAlignment(JCTextStyle.ALIGN_RIGHT);
		
		// The loop walks every model row, but row advances only for visible ones. With model row 1
		// hidden, model rows 0, 2 and 3 print to page rows 0, 1 and 2.
		for (int y=0; y<model.getNumRows(); y++) {
			if (jcTable.isRowHidden(y))
				continue;
			column = 0;
			int colOffset = 0;
			// When row labels are shown, every data cell moves one page column to the right.
			if (jcTable.isRowLabelDisplay()) {
				colOffset = 1;
				printCell(pageTable, jcTable, row, -1, 0, 
						  cellStyle, numberStyle, imageStyle);
			}
			for (int x=0; x<model.getNumColumns(); x++) {
				if (jcTable.isColumnHidden(x)) {
					continue;
				}
				printCell(pageTable, jcTable, row, column, colOffset, 
						  cellStyle, numberStyle, imageStyle);
				column++;
			}
			row++;
		}
		// The header is rebuilt with the labels of visible columns only. Each label must be
		// non-null for toString. A frame overflow silently ends header printing.
		if (pageTable.getHeaders() != null) {
			JCPageTable header = pageTable.createHeaders();
			try {
				column = 0;
				for (int x=0; x<model.getNumColumns(); x++) {
					if (jcTable.isColumnHidden(x)) {
						continue;
					}
					JCFrame frame = header.getCellFrame(0, column++);
					frame.print(headerStyle, 
								model.getTableColumnLabel(x).toString());
				}
			}
			catch (EndOfFrameException e) {}
		}

		return pageTable;
	}

	public static JCPageTable createTable(JCDocument doc, 
										  TableDataModel tableModel)	
	{
		JCPageTable table = null;
		try {
			JCTextStyle style = JCTextStyle.stringToStyle("default text");
			// All columns share one Measure of defaultColumnWidth points.
			Vector columns = new Vector(tableModel.getNumColumns());
			JCUnit.Measure width = new JCUnit.Measure(JCUnit.POINTS, 
													  defaultColumnWidth);
			for (int i=0; i<tableModel.getNumColumns(); i++) {
				columns.add(width);
			}

			table = new JCPageTable(doc, columns);
			table.setAlignment(JCTextStyle.ALIGN_CENTER);

			// fill in the cell data for headers
			JCPageTable header = table.createHeaders();
			for (int i=0; i < tableModel.getNumColumns(); i++) {
				JCFrame frame = header.getCellFrame(0, i);

				// Set the text for the cell to be the column label
				Object o = tableModel.getTableColumnLabel(i);
				// Each column label must be non-null here.
				frame.print(style, o.toString());
			}

			// fill in the cell data for the table
			int row = 0;
			for (int rowIdx=0; rowIdx < tableModel.getNumRows(); rowIdx++) {
				for (int colIdx=0; colIdx < tableModel.getNumColumns(); 
					 colIdx++) {
					JCFrame frame = table.getCellFrame(rowIdx, colIdx);

					// Get the data for the current cell
					Object object = tableModel.getTableDataItem(rowIdx, colIdx);
					// Set the data for the cell
					String string = (object != null) ? object.toString() : "";
					// Null items print as empty strings.
					frame.print(style, string);
				}
			}
		}
		catch (EndOfFrameException eofe) {
			
		}
		
		// If a frame overflowed, the table comes back filled only up to the failing cell.
		return table;
	}
}
