package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.Insets;

import javax.swing.JPanel;

/**
 * The CellFormatPage abstract class assists the pages used by
 * GridPropertiesEditor to manipulate the appearance of data and column heading.
 *
 * @see com.klg.jclass.higrid.customizer.GridPropertiesEditor
 */
public abstract class CellFormatPage extends JPanel {
	/**
	 * Section of the grid
	 */
	int section = 0;

	/**
	 * Selected Cell Format of the GridPropertiesEditor
	 */
	CellFormat cellFormat = null;

	/** Selected SummaryColumn */
	SummaryColumn summaryColumn = null;

	/** Grid Properties Editor */
	GridPropertiesEditor editor;

	/**
	 * Page name.
	 */
	protected String pageName;

	private JCHiGridNode node;

	private boolean initializing = false;

	/**
	 * Constructor.
	 *
	 */
	public CellFormatPage () {
	}

	/**
	 * Creates the new page and initializes its page name
	 */
	public CellFormatPage (String pageName) {
		this ();
		this.pageName = pageName;
	}

	/**
	 * Sets the grid section of this page
	 */
	public void init (int sectionNumber) {
		section = sectionNumber;
	}

	/**
	 * Sets the Grid Properties Editor
	 */
	public void setEditor (GridPropertiesEditor editor) {
		this.editor = editor;
	}

	/**
	 * Listeners check the initializing flag, so the widgets can be filled from the new format
	 * without writing it back.
	 */
	protected void init (final JCHiGridNode node, final CellFormat cellFormat,
			final SummaryColumn summaryColumn) {
		this.node = node;
		this.cellFormat = cellFormat;
		this.summaryColumn = summaryColumn;
		// Set before setJCHiGridNode so the ItemEvents from setSelectedIndex and setSelected are
		// ignored; it is not reset if that call throws.
		initializing = true;
		setJCHiGridNode (node, cellFormat, summaryColumn);
		initializing = false;
	}

	/**
	 * Sets the currently selected JCHiGridNode
	 *
	 * @param jcHiGridNode The currently selected JCHiGridNode
	 * @param cellFormat The currently selected cell format
	 * @param jcHiGridColumn The currently selected JCHiGridColumn if exists
	 */
	public abstract void setJCHiGridNode (JCHiGridNode jcHiGridNode,
			CellFormat cellFormat, SummaryColumn jcHiGridColumn);

	/**
	 * Called when the selected cell format changes.
	 *
	 * @param cellFormat The currently selected cell format
	 * @param summaryColumn The currently selected JCHiGridColumn if exists
	 */
	public void setSelectedColumn (final CellFormat cellFormat,
			final SummaryColumn summaryColumn) {
		this.cellFormat = cellFormat;
		this.summaryColumn = summaryColumn;
	}

	/**
	 * Returns the currently selected JCHiGridNode
	 *
	 * @return JCHiGridNode The currently selected JCHiGridNode
	 */
	public JCHiGridNode getJCHiGridNode () {
		return node;
	}

	/**
	 * Indicates whether the page is initializing. Useful when tracking item
	 * listeners.
	 *
	 * @see java.awt.event.ItemListener
	 */
	public boolean isInitializing () {
		return initializing;
	}

	void setInitializing (boolean val) {
		initializing = val;
	}

	/**
	 * Returns the page name
	 *
	 * @return String The name of the page
	 */
	public String getPageName () {
		return pageName;
	}

	/**
	 * @hidden
	 */
	public Insets getInsets () {
		// A new 5-pixel margin on every side is returned on each call.
		return new Insets(5, 5, 5, 5);
	}
}
