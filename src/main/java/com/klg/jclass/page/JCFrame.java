package com.klg.jclass.page;

import com.klg.jclass.page.render.ArcRender;
import com.klg.jclass.page.render.BoxRender;
import com.klg.jclass.page.render.Embedable;
import com.klg.jclass.page.render.Floatable;
import com.klg.jclass.page.render.HRuleMarker;
import com.klg.jclass.page.render.ImageMarker;
import com.klg.jclass.page.render.ImageRender;
import com.klg.jclass.page.render.LineRender;
import com.klg.jclass.page.render.MacroRender;
import com.klg.jclass.page.render.Render;
import com.klg.jclass.page.render.RoundRectRender;
import com.klg.jclass.page.render.Splitable;
import com.klg.jclass.page.render.StringRender;
import com.klg.jclass.page.render.SymbolRender;
import com.klg.jclass.page.render.TableMarker;
import com.klg.jclass.util.ServerRenderable;
import com.klg.jclass.util.swing.JCSwingUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * A frame contains or holds "renders" - stuff to be drawn.
 * It also has properties which determine how those renders get
 * drawn.
 * <p>
 * A frame can be filled with text, graphics, images and tables,
 * and can contain any number of child frames.
 * <p>
 * A frame contains a flow info object that, as stuff flows into it, 
 * keeps track of the insertion point (where to next put a render).
 */
public class JCFrame extends PageArea
            implements Cloneable, Floatable
{
	protected static JCUnit.Measure FLEXIBLE_SIZE = new JCUnit.Measure(JCUnit.INTERNAL, 10000.0);
	protected JCDrawStyle border;
	protected int columnCount = 1;
	protected JCUnit.Measure columnSpace = new JCUnit.Measure(JCUnit.INTERNAL, 0.25);
	protected JCUnit.Measure columnWidth;
	protected JCUnit.Margins margin = new JCUnit.Margins();
	protected List renderList;
	protected JCUnit.Margins clipMask;
	protected JCUnit.Measure yExtent;
	protected JCFlowInfo info;
	protected int floatAlignment;
	protected JCPage page;

	/**
	 * The Markup tag name for a header.
	 */
	public static final String HEADER = "header";

	/**
	 * The Markup element name for the footer.
	 */
	public static final String FOOTER = "footer";

	/**
	 * Constructs an empty frame with one column and a blank border.
	 */
	public JCFrame() 
	{
		border	= JCDrawStyle.stringToStyle("default blank");
		columnWidth = new JCUnit.Measure();
		info = new JCFlowInfo();
		renderList = new Vector();
		yExtent = new JCUnit.Measure();
		clipMask = null;
	}

	/**
	 * Constructs an empty frame within the specified document, otherwise 
	 * providing the same defaults as the no-arg constructor.
	 * @param doc the document
	 */
	public JCFrame(JCDocument doc)
	{
		super(doc);
		border	= JCDrawStyle.stringToStyle("default blank");
		columnWidth = new JCUnit.Measure();
		info = new JCFlowInfo();
		renderList = new Vector();
		yExtent = new JCUnit.Measure();
		clipMask = null;
	}

	/**
	 * Constructs an empty frame with the specified name, otherwise 
	 * providing the same defaults as the no-arg constructor.
	 * @param name the frame's name
	 */
	public JCFrame(String name)
	{
		super(name);
		border	= JCDrawStyle.stringToStyle("default blank");
		columnWidth = new JCUnit.Measure();
		info = new JCFlowInfo();
		renderList = new Vector();
		yExtent = new JCUnit.Measure();
		clipMask = null;
	}

	/**
	 * Constructs an empty frame with the specified name and document, 
	 * otherwise providing the same defaults as the no-arg constructor.
	 * @param name the frame's name
	 * @param doc the document
	 */
	public JCFrame(String name, JCDocument doc)
	{
		super(name, doc);
		border	= JCDrawStyle.stringToStyle("default blank");
		columnWidth = new JCUnit.Measure();
		info = new JCFlowInfo();
		renderList = new Vector();
		yExtent = new JCUnit.Measure();
		clipMask = null;
	}

	/**
	 * Constructs an empty frame with the specified name, location, and size,
	 * otherwise providing the same defaults as the no-arg constructor.
	 * @param name the frame's name
	 * @param loc the location
	 * @param size the size
	 */
	public JCFrame(String name, JCUnit.Point loc,
	               JCUnit.Dimension size) 
	{
		super(name, loc, size);
		border	= JCDrawStyle.stringToStyle("default blank");
		columnWidth = new JCUnit.Measure();
		// The column width depends on the size, so it is computed only by the constructors that
		// take a size.
		computeColumnWidth();
		info = new JCFlowInfo();
		renderList = new Vector();
		yExtent = new JCUnit.Measure();
		clipMask = null;
	}

	/**
	 * Constructs an empty frame with the specified name, document, location,
	 * and size, otherwise providing the same defaults as the no-arg 
	 * constructor.
	 * @param name the frame's name
	 * @param doc the document
	 * @param loc the location
	 * @param size the size
	 */
	public JCFrame(String name, JCDocument doc, JCUnit.Point loc,
	               JCUnit.Dimension size) 
	{
		super(name, doc, loc, size);
		border	= JCDrawStyle.stringToStyle("default blank");
		columnWidth = new JCUnit.Measure();
		computeColumnWidth();
		info = new JCFlowInfo();
		renderList = new Vector();
		yExtent = new JCUnit.Measure();
		clipMask = null;
	}

	/**
	 * Gets the horizontal alignment of the frame.
	 * @return the horizontal alignment of the frame.
	 */
	public int getAlignment()
	{
		return floatAlignment; 
	}

	/**
	 * Sets the horizontal alignment of the frame.
	 * @param align the horizontal alignment of the frame
	 */
	public void setAlignment(int align)
	{
		// Valid alignments are 1 to 5.
		if (align <= 0 || align > 5) {
			throw new IllegalArgumentException(
			    "Unrecognised horizontal alignment");
		}
		this.floatAlignment = align;
	}

	/**
	 * Gets the border.
	 * The border is a JCDrawStyle, and describes how the 
	 * outline of the frame is drawn.
	 * @return the border
	 */
	public JCDrawStyle getBorder() 
	{
		return border;
	}

	/** 
	 * Sets the border.
	 * The border is a JCDrawStyle, and describes how the 
	 * outline of the frame is drawn.
	 * @param style the border
	 */
	public void setBorder(JCDrawStyle style)
	{
		if (style == null) {
			throw new IllegalArgumentException(
                "border style must be non-null");
		}
		// An immutable copy is stored, so later changes to the caller's style do not affect the
		// border.
		this.border = style.getImmutable();
	}

	/** 
	 * Gets the clip mask.  
	 * The clip mask describes a subset of the frame whose contents should
	 * actually be drawn.  The clip mask is measured from the upper left corner
	 * of the frame.
	 * @return the clip mask
	 */
	public JCUnit.Margins getClipMask() 
	{
		return clipMask;
	}

	/** 
	 * Sets the clip mask.  
	 * The clip mask describes a subset of the frame whose contents should
	 * actually be drawn.  The clip mask is measured from the upper left corner
	 * of the frame.
	 * @param clip the clip mask
	 */
	public void setClipMask(JCUnit.Margins clip)
	{
		// Right and bottom are extents from left and top. Each edge is limited to the frame, with
		// a negative origin moved to 0. Example: width 100, left 20, right 90 gives 110, which
		// exceeds 100, so right becomes 80. clip must be non-null.
		JCUnit.Margins tmpClip = (JCUnit.Margins)clip.clone();
		JCUnit.Measure left = tmpClip.getLeft();
		JCUnit.Measure right = tmpClip.getRight();
		right.add(left);
		if (left.isNegative()) {
			tmpClip.setLeft(new JCUnit.Measure());
			left = tmpClip.getLeft();
		}
		JCUnit.Measure width = size.getWidth();
		if (right.greaterThan(width)) {
			width.subtract(left);
			tmpClip.setRight(width);
		} else {
			tmpClip.setRight(right);
		}
		JCUnit.Measure top = tmpClip.getTop();
		JCUnit.Measure bottom = tmpClip.getBottom();
		bottom.add(top);
		if (top.isNegative()) {
			tmpClip.setTop(new JCUnit.Measure());
			top = tmpClip.getTop();
		}
		JCUnit.Measure height = size.getHeight();
		if (bottom.greaterThan(height)) {
			height.subtract(top);
			tmpClip.setBottom(height);
		} else {
			tmpClip.setBottom(bottom);
		}	
		clipMask = tmpClip;
	}
	
	/** 
	 * Gets the number of columns in the frame.
	 * Initially, this is 1 (one).
	 * @return the number of columns.
	 */
	public int getColumnCount() 
	{
		return columnCount;
	}

	/** 
	 * Sets the number of columns in the frame.
	 * Initially, this is 1 (one).
	 * @param columns the number of columns
	 */
	public void setColumnCount(int columns) 
	{
		// The column width is recomputed only when the count actually changes. It throws if the
		// columns would have negative width.
		if (columns < 1) {
			throw new IllegalArgumentException(
			    "Number of columns must be >= 1");
		}
		if (columnCount != columns) {
			columnCount = columns;
			computeColumnWidth();
		}
	}
	
	/** 
	 * Gets the width of the frame's columns.
	 * This value is recomputed whenever the column count, column space,
	 * margins or frame size change.
	 * @return the column width
	 */
	public JCUnit.Measure getColumnWidth() 
	{	
		return columnWidth;
	}

	/** 
	 * Gets the space between columns.
	 * @return the space between columns
	 */
	public JCUnit.Measure getColumnSpace()
	{
		return columnSpace;
	}

	/** 
	 * Sets the space between columns.
	 * @param space the space between columns
	 */
	public void setColumnSpace(JCUnit.Measure space)
	{
		if (space.isNegative()) {
			throw new IllegalArgumentException(
			    "Column spacing must be >= 0");
		}
		if (columnSpace.internal() != space.internal()) {
			columnSpace = space;
			computeColumnWidth();
		}
	}

	/** 
	 * Gets a copy of the margins for the frame.  The margins are 
	 * the clear space inside the borders of the frame; columns are
	 * laid out within them.
	 * @return the margins
	 */
	public JCUnit.Margins getMargins()
	{
		return (JCUnit.Margins)margin.clone();
	}

	/** 
	 * Sets the margins for the frame.  The margins are 
	 * the clear space inside the borders of the frame; columns are
	 * laid out within them.
	 * @param marg the margins
	 */
	public void setMargins(JCUnit.Margins marg)
	{
		// Margins are checked against the current size, so they must be set after the frame has
		// been sized.
		if (marg.top < 0 || marg.bottom < 0 || 
		    marg.left < 0 || marg.right < 0) 
		{
			throw new IllegalArgumentException(
			    "Margin width must be >= 0");
		}
		JCUnit.Measure width = size.getWidth();
		width.subtract(marg.getLeft());
		width.subtract(marg.getRight());
		if (width.isNegative()) {
			throw new IllegalArgumentException(
			    "Margins can't be wider than the frame");
		}
		JCUnit.Measure height = size.getHeight();
		height.subtract(marg.getTop());
		height.subtract(marg.getBottom());
		if (height.isNegative()) {
			throw new IllegalArgumentException(
			    "Margins can't be taller than the frame");
		}
		// Only left and right margins affect the column width. Top and bottom margins are used
		// when each line and column is placed.
		boolean changed = !margin.getLeft().equals(marg.getLeft())
		                  || !margin.getRight().equals(marg.getRight());
		margin = (JCUnit.Margins)marg.clone();
		if (changed) {
			computeColumnWidth();
		}
	}

	/** 
	 * Sets the current page.
	 * Propagated down to all child frames.
	 */
	public void setPage(JCPage p)
	{
		page = p;
		int n = frameList.size();
		for (int i = 0; i < n; i++) {
			JCFrame frame = (JCFrame)frameList.get(i);
			frame.setPage(p);
		}
	}

	/** 
	 * Sets the size of the frame.  
	 * @param size the new size
	 */
	@Override
	public void setSize(JCUnit.Dimension size)
	{
		// A new size recomputes the column width and pulls an existing clip mask back inside the
		// frame.
		if (size.width < 0 || size.height < 0) {
			throw new IllegalArgumentException(
			    "Dimensions must be non-negative");
		}
		this.size = (JCUnit.Dimension)size.clone();
		computeColumnWidth();
		if (clipMask != null) {
			JCUnit.Measure clipLeft = clipMask.getLeft();
			JCUnit.Measure clipRight = clipMask.getRight();
			if (clipLeft.isNegative()) {
				clipRight.add(clipLeft);
				clipMask.setLeft(new JCUnit.Measure());
			}
			if (clipRight.greaterThan(size.getWidth())) {
				clipMask.setRight(size.getWidth());
			}
			JCUnit.Measure clipTop = clipMask.getTop();
			JCUnit.Measure clipBottom = clipMask.getBottom();
			if (clipTop.isNegative()) {
				clipBottom.add(clipTop);
				clipMask.setTop(new JCUnit.Measure());
			}
			if (clipBottom.greaterThan(size.getHeight())) {
				clipMask.setBottom(size.getHeight());
			}
		}
	}

    /** 
     * Gets the flow info for the frame.
     * The flow info keeps track of various variables that are useful
     * to keep track of while flowing and reflowing content
     */
    public JCFlowInfo getInfo() 
    {
        return info;
    }

    /**
     * Prints the string at the current insertion point.
     * This method uses the specified style as its text style.  
     * @param style the text style to use
     * @param s the string to print
     */
    public void print(JCTextStyle style, String s) throws EndOfFrameException
    {
        style = style.getImmutable();
        info.currentTextStyle = style;
        Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
        Render render = new StringRender(graphics, s, style);
        flowPrint(graphics, render, false);
    }

    /**
     * Prints the macro at the current insertion point.
     * This method uses the specified style as its text style.  
     * The macro is evaluated immediately.
     * @param style the text style to use
     * @param m the text macro to evaluate
     */
    public void print(JCTextStyle style, TextMacro m) throws EndOfFrameException
    {
        style = style.getImmutable();
        info.currentTextStyle = style;
		m.evaluate(null, page);
        Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
        Render render = new MacroRender(graphics, m, style);
        flowPrint(graphics, render, false);
    }

    /**
     * Prints the macro render at the current insertion point.
     * This method uses the specified style as its text style.
     * The macro should already have been evaluated.
     * @param style the text style to use
     * @param m the macro render to print
     */
    public void print(JCTextStyle style, MacroRender m) throws EndOfFrameException
    {
        style = style.getImmutable();
        info.currentTextStyle = style;
        Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
        flowPrint(graphics, m, false);
    }

    /**
     * Pastes the string at the specified location.
     * Does NOT flow.
     * @param style the text style to use
     * @param s the string to print
     * @param loc the location
     */
    public void print(JCTextStyle style, String s, JCUnit.Point loc)
    {
        style = style.getImmutable();
        info.currentTextStyle = style;
        Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
        StringRender r = new StringRender(graphics, s, style);
        r.setLocation(loc);
        renderList.add(r);
    }

    /**
     * Prints the string at the current insertion point.
     * This method uses the specified style as its text style.  
     * A newLine is inserted after every line of the string.
     * A '\n' is not included in the string.
     * @param style the text style to use
     * @param str the string to print
     */
    protected void printWithNewlines(JCTextStyle style, String str) 
    	throws EndOfFrameException
    {
        if (str == null) {
            return;
        }
        StringTokenizer strtok = new StringTokenizer(str, "\n");
        while (strtok.hasMoreTokens()) {
            print(style, strtok.nextToken());
            newLine(style);
        }
    }
    
    /**
     * Prints the specified table at the current insertion point.
     * If the table does not fit into the remaining space of the frame,
     * the remaining part is reported back via the EndOfFrameException.
     * @param table the table to print
     */
    public void print(JCPageTable table) throws EndOfFrameException
    {
        TableMarker table_marker = new TableMarker(table, 
        					info.currentTextStyle);
    	renderList.add(table_marker);
        print(table, 0, 0);
    }

    /**
     * Prints the specified table starting at the specified row and column
     * at the current insertion point.
     * If the table does not fit into the remaining space of the frame,
     * the remaining part is reported back via the EndOfFrameException.
     * @param table the table to print
     * @param row index of the row to start printing at
     * @param col index of the column to start printing at
     */
    public void print(JCPageTable table, int row, int col) 
    	throws EndOfFrameException
    {
        int startRow = row;
        int startCol = col;
        int lastRow = table.getRowCount() - 1;
        int lastCol = table.getColumnCount() -1;
        try {
            print(table, startRow, startCol, lastRow, lastCol);
        } catch (EndOfFrameException eofe) {
            throw eofe;
        }
    }

    /**
     * Prints the specified range of the table at the current insertion point.
     * If the range does not fit into the remaining space of the frame,
     * the remaining part is reported back via the EndOfFrameException.
     * @param table the table to print
     * @param startRow index of the row to start printing at
     * @param startCol index of the column to start printing at
     * @param lastRow index of the row to end printing at
     * @param lastCol index of the column to end printing at
     */
    public void print(JCPageTable table, int startRow, int startCol,
    					int lastRow, int lastCol) 
    	throws EndOfFrameException
    {
    	// Prints a row and column range of the table, splitting it across columns and frames.
    	// Repeated headers take up headerHeight in every piece. On overflow, the exception records
    	// where the table should resume.
    	if(!isInfoInitialised()) {
    		initialiseInfo();
    	}
    	TableMarker table_marker = new TableMarker(table, 
    					info.currentTextStyle, startRow, startCol);
    	renderList.add(table_marker);
    	table.completeLayout();
    	// -1 as lastRow means the table has no rows, so only its headers, if any, are printed.
    	if (lastRow == -1) {
    		//Print headers
    		if(table.hasHeaders()) {
    			JCPageTable headerTable = table.getHeaders();
    			if(headerTable.getRowCount()-1 != -1 )
    				print(headerTable, 0, startCol);
    		}
    		return;
    	}
        JCUnit.Measure columnWidth = 
                table.getColumnRangeWidth(startCol, lastCol);
        JCUnit.Measure rowHeight = 
                table.getRowRangeHeight(startRow, lastRow);
        JCUnit.Measure headerHeight;
        if(table.hasHeaders()) {
        	JCPageTable headerTable = table.getHeaders();
        	headerHeight = headerTable.getRowRangeHeight(0,
        				headerTable.getRowCount()-1);
        }else {
        	headerHeight = new JCUnit.Measure();
        }
    	if (info.currentTextStyle == null) {
        	info.currentTextStyle = JCTextStyle.DEFAULT_TEXT;
        }
        // Tables always start on their own line.
        if (info.currentLine.size() != 0) {
            doLineBreak(info.currentTextStyle, false ); 
        }
        // flex is the height left in the current column above the bottom margin.
        JCUnit.Measure frameHeight = size.getHeight();
        JCUnit.Measure flex = (JCUnit.Measure)frameHeight.clone();
        flex.subtract(info.insertion.getY());
        flex.subtract(margin.getBottom());
        
        int startColumn = startCol;
        int lastColumn = lastCol;
        JCUnit.Measure colFlex = (JCUnit.Measure)columnWidth.clone();
        int overflow =table.getOverflowMode();
        // Table columns are split into sets only when the table is wider than a frame column and
        // the overflow mode is not 1.
        if(getColumnWidth().lessThan(columnWidth) && 
        				   overflow != 1) {
        	lastColumn = table.getColumnSet(startColumn, 
        				this.getColumnWidth(), colFlex);
        }
        
        int startPointRow = startRow;
        int lastPointRow;
        JCUnit.Measure totalFlex = (JCUnit.Measure)rowHeight.clone();
        JCUnit.Measure alterFlex = (JCUnit.Measure)rowHeight.clone();
        JCUnit.Measure tempFlex = (JCUnit.Measure)flex.clone();
        tempFlex.subtract(headerHeight);
        while (totalFlex.distance > 0) {
        	// getRowSet returns the last row that fits in tempFlex and puts the height of those
        	// rows in alterFlex. The result is limited to the requested lastRow.
        	lastPointRow = table.getRowSet(startPointRow, tempFlex,
        					alterFlex);
        	if(lastPointRow > lastRow)
        		lastPointRow = lastRow;
        	JCUnit.Measure y = margin.getTop();
			y.add(getFirstLineOffset(info.currentTextStyle));
        	// The rows do not fit. The table moves to a new column unless this is a single row
        	// already at the top of a column; such a row is drawn anyway so the loop always
        	// advances.
        	if(alterFlex.greaterThan(tempFlex) && 
        				(startPointRow + 1 < lastPointRow ||
        				(info.insertion.getY().greaterThan(y)))) {
        		try {
        			newColumn(info.currentTextStyle,false);
        		} catch (EndOfFrameException eofe) {
        			// If nothing has been drawn yet, the table resumes from its original columns.
        			// Otherwise the current column set is recorded too.
        			if(startPointRow == startRow) {
        				eofe.setTableFlow(table,startPointRow,
        					startColumn);
        			}else {
        				eofe.setTableFlow(table,startPointRow,
        					startColumn, lastColumn);
        			}
                    throw eofe;
        		}
            	flex = (JCUnit.Measure)frameHeight.clone();
				flex.subtract(info.insertion.getY());
				flex.subtract(margin.getBottom());
				tempFlex = (JCUnit.Measure)flex.clone();
				tempFlex.subtract(headerHeight);
        		continue;
        	}
        	table.drawTablePart(this, startPointRow, startColumn, lastPointRow, 
        		lastColumn, headerHeight, alterFlex, colFlex);
        	// The insertion point moves down by the rows drawn, the header and one leading.
        	JCUnit.Measure newY = info.insertion.getY();
        	newY.add(alterFlex);
        	newY.add(headerHeight);
			newY.add(getFirstLineOffset(info.currentTextStyle));
        	info.insertion.setY(newY);
        	startPointRow = lastPointRow + 1;
        	if (startPointRow <= lastRow) {
        		totalFlex = table.getRowRangeHeight(startPointRow, lastRow);
        		try {
        			newColumn(info.currentTextStyle,false);
        		} catch (EndOfFrameException eofe) {
        			if(startPointRow == startRow) {
        				eofe.setTableFlow(table,startPointRow,
        					startColumn);
        			}else {
        				eofe.setTableFlow(table,startPointRow,
        					startColumn, lastColumn);
        			}
                    throw eofe;
        		}
        		flex = (JCUnit.Measure)frameHeight.clone();
				flex.subtract(info.insertion.getY());
				flex.subtract(margin.getBottom());
        	}else {
        		// All rows are done for this column set. Mode 2 places the next set of columns
        		// below in the same column, and mode 4 starts a new column for it. Otherwise the
        		// loop ends.
        		if(lastColumn < lastCol && overflow == 2) {
        			startColumn = lastColumn + 1;
        			lastColumn = table.getColumnSet(startColumn, 
        				this.getColumnWidth(), colFlex);
        			startPointRow = startRow;
        			totalFlex = rowHeight;
        			flex = (JCUnit.Measure)frameHeight.clone();
					flex.subtract(info.insertion.getY());
					flex.subtract(margin.getBottom());
        		}else if(lastColumn < lastCol && overflow == 4) {
        			startColumn = lastColumn + 1;
        			lastColumn = table.getColumnSet(startColumn, 
        				this.getColumnWidth(), colFlex);
        			startPointRow = startRow;
        			totalFlex = rowHeight;
					try {
						newColumn(info.currentTextStyle,false);
					} catch (EndOfFrameException eofe) {
						if(startPointRow == startRow) {
							eofe.setTableFlow(table,startPointRow,
								startColumn);
						}else {
							eofe.setTableFlow(table,startPointRow,
								startColumn, lastColumn);
						}
						throw eofe;
					}
					flex = (JCUnit.Measure)frameHeight.clone();
					flex.subtract(info.insertion.getY());
					flex.subtract(margin.getBottom());
        		}else {
        			totalFlex.distance = 0;
        		}
        	}	
        	tempFlex = (JCUnit.Measure)flex.clone();
        	tempFlex.subtract(headerHeight);
        }
        
    }

    /**
     * Performs a horizontal tab.
     * The tab end point becomes the new insert point.
     * If there is no further tab stop on the line, a line break is done.
     * @param style the text style to use
     */
    public void tab(JCTextStyle style)
    {
        // Moves to the first tab stop to the right of the insertion point, with stops counted from
        // the column's left edge. If there is no such stop, or it lies past the line end, a tab
        // symbol is added and the line is broken.
        JCTab tab = null;
        JCUnit.Measure currX = null;
        JCUnit.Measure tabX = null;
        JCTextStyle tabTextStyle = style.getImmutable();
        info.currentTextStyle = tabTextStyle;

        if (!isInfoInitialised()) {
            initialiseInfo();
        } 
        if (info.currentLine.size() == 0  && info.firstLine) {
		    computeLineBounds(tabTextStyle, info.firstLine);
		    info.insertion.setX(info.lineBegin);
        }
        currX = info.insertion.getX();
        List tabs = tabTextStyle.getTabs();
        Iterator iter = tabs.iterator();
        while (iter.hasNext()) {
            tab = (JCTab)iter.next();
            tabX = (JCUnit.Measure)tab.getPosition().clone();
            tabX.add(info.leftOfColumn);
            if (tabX.greaterThan(currX)) {
                break;
            }
            tab = null;
        }
        if (tab == null || tabX.greaterThan(info.lineEnd)) {
            SymbolRender sym = new SymbolRender(SymbolRender.TAB_SYMBOL, tabTextStyle);
            sym.setLeaderFill(JCTab.FILL_NONE);
            info.currentLine.add(sym);
            JCUnit.Measure ascent = info.insertion.getY(); 
            ascent.add(info.ascender);
            JCUnit.Point tab_loc = 
            		(JCUnit.Point)info.insertion.clone();
            tab_loc.setY(ascent);
            sym.setLocation(tab_loc);
            doLineBreak(tabTextStyle, false);
        } else {
            info.insertion.setX(tabX);
            info.currentTab = tab;
            info.tabUsed = true;
            // tabIndex points past the symbol added below, so later alignment moves only the
            // renders after it.
            info.tabIndex = info.currentLine.size() + 1;
                
            SymbolRender sym = new SymbolRender(SymbolRender.TAB_SYMBOL, tabTextStyle);
            JCUnit.Measure ascent = info.insertion.getY(); 
            ascent.add(info.ascender);
            JCUnit.Point tab_loc = 
            		(JCUnit.Point)info.insertion.clone();
            tab_loc.setY(ascent);
            sym.setLocation(tab_loc);
            // The leader runs from the old insertion point to the tab stop. Content aligned to the
            // tab later shortens it from the end.
            sym.setLeaderStart(currX);
            sym.setLeaderEnd(info.insertion.getX());
            sym.setLeaderFill(tab.getTabFill());
            sym.setAlignment(tab.getTabAlignment());
            info.currentLine.add(sym);
            info.tabSymbol = sym;
        }
    }

    /**
     * Returns the next horizontal tab, based on the current insert point.
     * Returns null if there is no next tab. 
     * @param style the text style to assume
     */
    public JCTab nextTab(JCTextStyle style)
    {
        JCTab tab = null;
        JCUnit.Measure currX = null;
        JCUnit.Measure tabX = null;
        JCTextStyle tabTextStyle = style.getImmutable();

        if (!isInfoInitialised()) {
            initialiseInfo();
        } 
        currX = info.insertion.getX();
        List tabs = tabTextStyle.getTabs();
        Iterator iter = tabs.iterator();
        while (iter.hasNext()) {
            tab = (JCTab)iter.next();
            tabX = tab.getPosition();
            tabX.add(info.leftOfColumn);
            if (tabX.greaterThan(currX)) {
                break;
            }
            tab = null;
        }
        return tab;
    }

    /**
     * Floats an image with the default alignment.
     * The Image is scaled down if it won't fit in the column.
     * @param image the image to print
     */
    public void floatImage(Image image)
    {
        Icon icon =  new ImageIcon(image);
        floatImage(image, 
                        4, 
        	            new JCUnit.Dimension(JCUnit.POINTS, 
        	            			icon.getIconWidth(), 
        	            			icon.getIconHeight()));
	}
	
    /**
     * Floats an image with the given alignment.
     * The Image is scaled down if it won't fit in the column.
     * @param image the image to print
     * @param alignment the alignment
     */
    public void floatImage(Image image, int alignment)
    {
	    Icon icon =  new ImageIcon(image);
        floatImage(image, alignment, 
        	new JCUnit.Dimension(JCUnit.POINTS, 
        						icon.getIconWidth(), 
        						icon.getIconHeight()));
	}

    /**
     * Floats an image with the default alignment.
     * The Image is scaled down if it won't fit in the column.
     * @param image the image to print
     * @param dim the size to print the image
     */
    public void floatImage(Image image, JCUnit.Dimension dim)
    {
        floatImage(image, 4,  dim);
    }

    /**
     * Floats an image with the given alignment.
     * The Image is scaled down if it won't fit in the column.
     * @param image the image to print
     * @param alignment the alignment
     * @param dim the size to print the image
     */
    public void floatImage(Image image, int alignment, JCUnit.Dimension dim)
    {
        // Widths are truncated to whole points. An image wider than the column is scaled to the
        // column width with height -1, which keeps its aspect ratio; an image still too tall is
        // then scaled to the usable height.
        int columnWidthPoints = 
        	new Double(columnWidth.getAs(JCUnit.POINTS)).intValue();
        int desiredFloatWidth = 
        	new Double(dim.getWidth().getAs(JCUnit.POINTS)).intValue();
        int useableColumnHeightPoints = 
        	new Double(this.getUseableColumnHeight().getAs(JCUnit.POINTS)).
        																intValue();
        int desiredFloatHeight = 
        	new Double(dim.getHeight().getAs(JCUnit.POINTS)).intValue();
            
        int imageHeight = desiredFloatHeight;
        int imageWidth = desiredFloatWidth;
        Image image2 = image;
        if (desiredFloatWidth > columnWidthPoints) {
            // Scale down to a smaller image
            image2 = image.getScaledInstance(columnWidthPoints, -1, 
                    Image.SCALE_SMOOTH);
            imageHeight = new ImageIcon(image2).getIconHeight();
            imageWidth = columnWidthPoints;
        }
        if (imageHeight > useableColumnHeightPoints) {
            // Scale down to a smaller image
            image2 = image2.getScaledInstance(-1, 
            								useableColumnHeightPoints, 
                    						Image.SCALE_SMOOTH);
            imageHeight = useableColumnHeightPoints;
        }        
        JCUnit.Dimension useDim = new JCUnit.Dimension(JCUnit.POINTS, 
        												imageWidth, 
                                                        imageHeight);
        
        ImageRender imr = new ImageRender(image2,useDim,alignment);
        ImageMarker imm = new ImageMarker(imr);
        this.renderList.add(imm);
        this.addFloat(imr);
    }
    
    /**
     * Returns the frame height inside the margins, less one line of the
     * current text style's point size if a style is set.
     */
    public JCUnit.Measure getUseableColumnHeight(){
    	// Example: height 720, top and bottom margins 36 and a 12pt style give 720 − 72 − 12 =
    	// 636.
    	JCUnit.Measure height= this.size.getHeight();
        height.subtract(this.getMargins().getTop());
        height.subtract(this.getMargins().getBottom());
        if(info!=null && info.currentTextStyle!=null){
        	double points = info.currentTextStyle.getPointSize();
        	height.subtract(new JCUnit.Measure(JCUnit.POINTS, points));
        }
        return height;        	
    }
    
    
    /**
     * Floats an Icon with the default alignment.
     * The Icon is scaled down if it won't fit in the column.
     * @param icon the icon to print
     */
	public void floatIcon(Icon icon)
	{
	    floatIcon(icon, 4, 
	            new JCUnit.Dimension(JCUnit.POINTS, 
	            					icon.getIconWidth(), 
	            					icon.getIconHeight()));
    }

    /**
     * Floats an Icon with the given alignment.
     * The Icon is scaled down if it won't fit in the column.
     * @param icon the icon to print
     * @param alignment the alignment
     */
    public void floatIcon(Icon icon, int alignment)
	{
	    floatIcon(icon, alignment, 
	            new JCUnit.Dimension(JCUnit.POINTS, 
	            					icon.getIconWidth(), 
	            					icon.getIconHeight()));
    }

    /**
     * Floats an Icon with the default alignment.
     * The Icon is scaled down if it won't fit in the column.
     * @param icon the icon to print
     * @param dim the size to print the icon
     */
   public void floatIcon(Icon icon, JCUnit.Dimension dim)
    {
        floatIcon(icon, 4,  dim);
    }

    /**
     * Floats an Icon with the given alignment.
     * The Icon is scaled down if it won't fit in the column.
     * Only ImageIcons are supported.
     * @param icon the icon to print
     * @param alignment the alignment
     * @param dim the size to print the icon
     */
    public void floatIcon(Icon icon, int alignment, JCUnit.Dimension dim)
    {
        // Only ImageIcon is accepted, since its image is what gets rescaled.
        if ( !(icon instanceof ImageIcon) ) {
           throw new IllegalArgumentException("Unknown Icon Type");
        }
        int columnWidthPoints = 
        	new Double(columnWidth.getAs(JCUnit.POINTS)).intValue();
        int desiredFloatWidth = 
        	new Double(dim.getWidth().getAs(JCUnit.POINTS)).intValue();
	    int useableColumnHeightPoints = 
	    		new Double(this.getUseableColumnHeight().getAs(JCUnit.POINTS)).
	    																intValue();
        int desiredFloatHeight = 
        	new Double(dim.getHeight().getAs(JCUnit.POINTS)).intValue();
            
        int imageHeight = desiredFloatHeight;
        int imageWidth = desiredFloatWidth;
        Icon icon2 = icon;
        if (desiredFloatWidth > columnWidthPoints) {
            // Scale down to a smaller image
            Image image = ((ImageIcon)icon2).getImage();
            image = image.getScaledInstance(columnWidthPoints, -1, 
                    Image.SCALE_SMOOTH);
            icon2 = new ImageIcon(image);
            imageHeight = icon2.getIconHeight();
            imageWidth = columnWidthPoints;
         }
        if (imageHeight > useableColumnHeightPoints) {
            // Scale down to a smaller image
            Image image = ((ImageIcon)icon2).getImage();
            image = image.getScaledInstance(-1, 
				    				useableColumnHeightPoints, 
	                    			Image.SCALE_SMOOTH);
            icon2 = new ImageIcon(image);
            imageHeight = useableColumnHeightPoints;
        }
        
        JCUnit.Dimension useDim = new JCUnit.Dimension(JCUnit.POINTS, 
        												imageWidth, 
                                                        imageHeight);
            
        ImageRender imr = new ImageRender(icon2,useDim,alignment);
        ImageMarker imm = new ImageMarker(imr);
        this.renderList.add(imm);
        this.addFloat(imr);  
    }    
    
    
    /**
     * Floats a Component with the default alignment.
     * The Component is scaled down if it won't fit in the column.
     * @param comp the component to print
     */
    public void floatComponent(Component comp)
    {
        floatComponent( comp, 4, 
        		new JCUnit.Dimension(JCUnit.POINTS, 
        							comp.getWidth(), 
        							comp.getHeight()));
    }

    /**
     * Floats a Component with the given alignment.
     * The Component is scaled down if it won't fit in the column.
     * @param comp the component to print
     * @param alignment the alignment
     */
    public void floatComponent(Component comp, int alignment)
    {
        floatComponent( comp, alignment, 
        		new JCUnit.Dimension(JCUnit.POINTS, 
        							comp.getWidth(), 
        							comp.getHeight()));
    }

    /**
     * Floats a Component with the default alignment.
     * The Component is scaled down if it won't fit in the column.
     * @param comp the component to print
     * @param dim the size to print the component
     */
    public void floatComponent(Component comp, JCUnit.Dimension dim)
    {
        floatComponent(comp, 4,  dim);
    }

    /**
     * Floats a Component with the given alignment.
     * The Component is scaled down if it won't fit in the column.
     * @param comp the component to print
     * @param alignment the alignment
     * @param dim the size to print the component
     */
    public void floatComponent(Component comp, int alignment, 
						JCUnit.Dimension dim)
    {
        Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
    	// Gives an unsized component the requested size, or its preferred size, before it is
    	// measured.
    	sizeComponent(comp, graphics, 
    		(int)JCUnit.getAsPoints(dim.units, dim.width), 
    		(int)JCUnit.getAsPoints(dim.units, dim.height));
        int columnWidthPoints = 
        	new Double(columnWidth.getAs(JCUnit.POINTS)).intValue();
        int desiredFloatWidth = 
        	new Double(dim.getWidth().getAs(JCUnit.POINTS)).intValue();

	    int useableColumnHeightPoints = new Double(getUseableColumnHeight().getAs(JCUnit.POINTS)).intValue(); 
        int desiredFloatHeight = 
        	new Double(dim.getHeight().getAs(JCUnit.POINTS)).intValue();

        int imageHeight = desiredFloatHeight;
        int imageWidth = desiredFloatWidth;
        Component icon2 = comp;
        if (desiredFloatWidth > columnWidthPoints) {
            // Scale down to a smaller image
        	double ratio = ((double)columnWidthPoints)/desiredFloatWidth;
        	comp.setSize(columnWidthPoints, (int)(useableColumnHeightPoints*ratio));
        	icon2=comp;
        	imageHeight = comp.getHeight();
            imageWidth = columnWidthPoints;
         }
        if (imageHeight > useableColumnHeightPoints) {
            // Scale down to a smaller image
        	double ratio = ((double)useableColumnHeightPoints)/imageHeight;
        	comp.setSize((int)(columnWidthPoints*ratio), useableColumnHeightPoints);
        	icon2 = comp;
            imageWidth = comp.getWidth();
            imageHeight = useableColumnHeightPoints;
        }
        
        JCUnit.Dimension useDim = new JCUnit.Dimension(JCUnit.POINTS, 
        												imageWidth, 
                                                        imageHeight);
        ImageRender imr = new ImageRender(icon2,useDim,alignment);
        ImageMarker imm = new ImageMarker(imr);
        this.renderList.add(imm);
        this.addFloat(imr);
    }
        
    /**
     * Floats an EPSImage with the default alignment.
     * The Image is scaled down if it won't fit in the column.
     * @param image the image to print
     */
    public void floatEPS(EPSImage image)
    {
    	JCUnit.Dimension dim = image.getSize();
    	double x = JCUnit.getAsPoints(dim.units, dim.width);
    	double y = JCUnit.getAsPoints(dim.units, dim.height);
        floatEPS(image, 4, new JCUnit.Dimension(JCUnit.POINTS, x, y));
    }

    /**
     * Floats an EPSImage with the given alignment.
     * The Image is scaled down if it won't fit in the column.
     * @param image the image to print
     * @param alignment the alignment
     */
    public void floatEPS(EPSImage image, int alignment)
    {
    	JCUnit.Dimension dim = image.getSize();
    	double x = JCUnit.getAsPoints(dim.units, dim.width);
    	double y = JCUnit.getAsPoints(dim.units, dim.height);
        floatEPS(image, alignment, 
        		new JCUnit.Dimension(JCUnit.POINTS, x, y));
    }

    /**
     * Floats an EPSImage with the default alignment.
     * The Image is scaled down if it won't fit in the column.
     * @param image the image to print
     * @param dim the size to print the image
     */
    public void floatEPS(EPSImage image, JCUnit.Dimension dim)
    {
        floatEPS(image, 4,  dim);
    }

    /**
     * Floats an EPSImage with the given alignment.
     * The Image is scaled down if it won't fit in the column.
     * @param image the image to print
     * @param alignment the alignment
     * @param dim the size to print the image
     */
    public void 
        floatEPS(EPSImage image, int alignment, JCUnit.Dimension dim)
    {
        int columnWidthPoints = 
        	new Double(columnWidth.getAs(JCUnit.POINTS)).intValue();
        int desiredFloatWidth = 
        	new Double(dim.getWidth().getAs(JCUnit.POINTS)).intValue();
		int useableColumnHeightPoints = 
				new Double(getUseableColumnHeight().getAs(JCUnit.POINTS)).intValue();
        int desiredFloatHeight = 
        	new Double(dim.getHeight().getAs(JCUnit.POINTS)).intValue();

        int imageHeight = desiredFloatHeight;
        int imageWidth = desiredFloatWidth;
        EPSImage image2 = image;
        if (desiredFloatWidth > columnWidthPoints) {
            // Scale down to a smaller image
        	double ratio = ((double)columnWidthPoints)/desiredFloatWidth;
        	double height = useableColumnHeightPoints*ratio;
            image2 = (EPSImage)image.getScaledInstance(
        							columnWidthPoints, (int)height, 
                    				0);
            imageHeight = new Double(image2.getHeight(null)).intValue();
            imageWidth = columnWidthPoints;
        }
        if (imageHeight > useableColumnHeightPoints) {
            // Scale down to a smaller image
        	double ratio = ((double)useableColumnHeightPoints)/imageHeight;
        	double width = columnWidthPoints*ratio;
            image2 = (EPSImage)image2.getScaledInstance(
            							(int)width, 
            							useableColumnHeightPoints, 
                    					0);
            imageWidth = new Double(image2.getWidth(null)).intValue();
            imageHeight = useableColumnHeightPoints;
        }        
        JCUnit.Dimension useDim = new JCUnit.Dimension(JCUnit.POINTS, 
        												imageWidth, 
                                                        imageHeight);
        ImageRender imr = new ImageRender(image2,useDim,alignment);
        ImageMarker imm = new ImageMarker(imr);
        this.renderList.add(imm);
        this.addFloat(imr);
    }
    
    
    /**
     * Adds a float to the pending floats list.
     * The pending floats are pasted right away if the current line is empty.
     * @param image the image to float
     */
    protected void addFloat(ImageRender image)
    {
        this.info.floatList.add(image);
        // Floats are placed at once only between lines. Otherwise they wait until doLineBreak or
        // newColumn.
        if (info.currentLine == null || info.currentLine.size() == 0) {
            pasteFloats();
        }        
    }

    /**
     * Embeds the image in the flow at the current insertion point,
     * using the default vertical alignment.
     * @param style the text style to use
     * @param image the image to print
     */
    public void embedImage(JCTextStyle style, Image image)
    		throws EndOfFrameException
    {
		Icon icon =  new ImageIcon(image);
		embedImage(style, image, 4, 
			new JCUnit.Dimension(JCUnit.POINTS, 
				icon.getIconWidth(), 
				icon.getIconHeight()));
    }

    /**
     * Embeds the image in the flow at the current insertion point.
     * The alignment parameter indicates vertical alignment
     * with respect to the surrounding text.
     * @param style the text style to use
     * @param image the image to print
     * @param alignment the vertical alignment to use
     */
    public void embedImage(JCTextStyle style, Image image, int alignment)
    		throws EndOfFrameException
    {
		Icon icon =  new ImageIcon(image);
		embedImage(style, image, alignment, 
			new JCUnit.Dimension(JCUnit.POINTS, 
				icon.getIconWidth(), 
				icon.getIconHeight()));
    }

    /**
     * Embeds the image in the flow at the current insertion point,
     * using the default vertical alignment.
     * @param style the text style to use
     * @param image the image to print
     * @param dim the size to print the image
     */
    public void embedImage(JCTextStyle style, Image image, 
    						JCUnit.Dimension dim)
    	throws EndOfFrameException
    {
        embedImage(style, image, 4,  dim);
    }

    /**
     * Embeds the image in the flow at the current insertion point.
     * The alignment parameter indicates vertical alignment
     * with respect to the surrounding text.
     * @param style the text style to use
     * @param image the image to print
     * @param alignment the vertical alignment to use
     * @param dim the size to print the image
     */
    public void embedImage(JCTextStyle style, Image image, int alignment, 
    						JCUnit.Dimension dim)
    	throws EndOfFrameException
    {
        
        info.currentTextStyle = style;
	    Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
	    ImageRender imr = 
	        new ImageRender(image, dim);
	    // The render is told to scale the image itself only when the printer cannot scale images.
	    imr.setScaleImage(!document.getPrinter().isImageScalable());
	    imr.setVerticalAlignment(alignment);
	    ImageMarker imm = new ImageMarker(imr,true);
	    this.renderList.add(imm);
	    flowPrint(graphics, imr, false);
    }
    
    /**
     * Embeds the icon in the flow at the current insertion point,
     * using the default vertical alignment.
     * @param style the text style to use
     * @param icon the icon to print
     */
    public void embedIcon(JCTextStyle style, Icon icon)
    		throws EndOfFrameException
    {
	embedIcon(style, icon, 4, 
		new JCUnit.Dimension(JCUnit.POINTS, 
			icon.getIconWidth(), 
			icon.getIconHeight()));
    }

    /**
     * Embeds the icon in the flow at the current insertion point.
     * The alignment parameter indicates vertical alignment
     * with respect to the surrounding text.
     * @param style the text style to use
     * @param icon the icon to print
     * @param alignment the vertical alignment to use
     */
    public void embedIcon(JCTextStyle style, Icon icon, int alignment)
    		throws EndOfFrameException
    {
		embedIcon(style, icon, alignment, 
			new JCUnit.Dimension(JCUnit.POINTS, 
				icon.getIconWidth(), 
				icon.getIconHeight()));
    }

	/**
	 * Embeds the icon in the flow at the current insertion point,
	 * using the default vertical alignment.
	 * @param style the text style to use
	 * @param icon the icon to print
	 * @param dim the size to print the icon
	 */
	public void embedIcon(JCTextStyle style, Icon icon, 
						JCUnit.Dimension dim)
		throws EndOfFrameException
	{
		embedIcon(style, icon, 4,  dim);
	}

    /**
     * Embeds the icon in the flow at the current insertion point.
     * The alignment parameter indicates vertical alignment
     * with respect to the surrounding text.
     * @param style the text style to use
     * @param icon the icon to print
     * @param alignment the vertical alignment to use
     * @param dim the size to print the icon
     */
    public void embedIcon(JCTextStyle style, Icon icon, int alignment, 
							JCUnit.Dimension dim)
	throws EndOfFrameException
    {
        info.currentTextStyle = style;
        Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
	    ImageRender imr = new ImageRender(icon, dim);
	    imr.setScaleImage(!document.getPrinter().isImageScalable());
	    imr.setVerticalAlignment(alignment);
	    ImageMarker imm = new ImageMarker(imr,true);
	    this.renderList.add(imm);
	    flowPrint(graphics, imr, false);
    }
    
    /**
     * Embeds the component in the flow at the current insertion point,
     * using the default vertical alignment.
     * @param style the text style to use
     * @param comp the component to print
     */
    public void embedComponent(JCTextStyle style, Component comp)
    		throws EndOfFrameException
    {
    	Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
    	embedComponent(style, comp, 4, 
					sizeComponent(comp, graphics, 0, 0));
    }

	/**
	 * Embeds the component in the flow at the current insertion point.
	 * The alignment parameter indicates vertical alignment
	 * with respect to the surrounding text.
	 * @param style the text style to use
	 * @param comp the component to print
	 * @param alignment the vertical alignment to use
	 */
	public void embedComponent(JCTextStyle style, Component comp, 
								int alignment)
		throws EndOfFrameException
	{
    	Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
		embedComponent(style, comp, alignment, 
				sizeComponent(comp, graphics, 0, 0));
	}

	/**
	 * Embeds the component in the flow at the current insertion point,
	 * using the default vertical alignment.
	 * @param style the text style to use
	 * @param comp the component to print
	 * @param dim the size to print the component
	 */
	public void embedComponent(JCTextStyle style, Component comp, 
						JCUnit.Dimension dim)
		throws EndOfFrameException
	{
		embedComponent(style, comp, 4,  dim);
	}

	
    /**
     * Embeds the component in the flow at the current insertion point.
     * The alignment parameter indicates vertical alignment
     * with respect to the surrounding text.
     * The component is scaled down if it won't fit in the column.
     * @param style the text style to use
     * @param comp the component to print
     * @param alignment the vertical alignment to use
     * @param dim the size to print the component
     */
    public void embedComponent(JCTextStyle style, Component comp, int alignment, 
    							JCUnit.Dimension dim)
	throws EndOfFrameException
    {
        Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
        info.currentTextStyle = style;

    	sizeComponent(comp, graphics, 
    		(int)JCUnit.getAsPoints(dim.units, dim.width), 
    		(int)JCUnit.getAsPoints(dim.units, dim.height));
        int columnWidthPoints = 
        	new Double(columnWidth.getAs(JCUnit.POINTS)).intValue();
        int desiredFloatWidth = 
        	new Double(dim.getWidth().getAs(JCUnit.POINTS)).intValue();

    	int useableColumnHeightPoints = new Double(getUseableColumnHeight().getAs(JCUnit.POINTS)).intValue(); 
        int desiredFloatHeight = 
        	new Double(dim.getHeight().getAs(JCUnit.POINTS)).intValue();

        int imageHeight = desiredFloatHeight;
        int imageWidth = desiredFloatWidth;
        if (desiredFloatWidth > columnWidthPoints) {
            // Scale down to a smaller image
        	double ratio = ((double)columnWidthPoints)/desiredFloatWidth;
        	double height = useableColumnHeightPoints*ratio;
            comp.setSize(columnWidthPoints, (int)height);
            imageHeight = comp.getHeight();
            imageWidth = columnWidthPoints;
         }
        if (imageHeight > useableColumnHeightPoints) {
            // Scale down to a smaller image
        	double ratio = ((double)useableColumnHeightPoints)/imageHeight;
        	double width = columnWidthPoints*ratio;
            comp.setSize((int)width, useableColumnHeightPoints);
            imageWidth = comp.getWidth();
            imageHeight = useableColumnHeightPoints;
        }
        
        JCUnit.Dimension useDim = new JCUnit.Dimension(JCUnit.POINTS, 
														imageWidth, 
														imageHeight);
        ImageRender imr = new ImageRender(comp, useDim);
        imr.setVerticalAlignment(alignment);
        ImageMarker imm = new ImageMarker(imr,true);
        this.renderList.add(imm);
        flowPrint(graphics, imr, false);
    }

	/**
	 * Sizes the component if it has no size yet. The desired size is used
	 * where given (non-zero), otherwise the component's preferred size.
	 * @param comp The component to set the size of.
	 * @param graphics The current graphics for the component preferredSize to
	 * make use of.
	 * @param width The desired width, or 0.
	 * @param height The desired height, or 0. 
	 * @return a JCUnit.Dimension set to the current size of the component.
	 */
	protected JCUnit.Dimension sizeComponent(Component comp, 
						Graphics graphics, int width, int height)
	{
		// The component is sized only when its width or height is zero. A size it already has is
		// kept, and that size is returned.
		int x = comp.getWidth();
		int y = comp.getHeight();
		if (x == 0 || y == 0) {
			// A ServerRenderable that is not on screen gets the printer graphics, so its preferred
			// size is measured with the printer's fonts.
			if (!comp.isShowing() && comp instanceof ServerRenderable) {
				((ServerRenderable)comp).setGraphics(graphics);
			}
			Dimension compSize;
			if (comp instanceof JComponent) {
				compSize = JCSwingUtilities.getPreferredSizeFromGraphics(
										(JComponent) comp, graphics, false);
			}
			else { 
				compSize = comp.getPreferredSize();
			}
		
			if (width == 0) {
				x = compSize.width;
			} else {
				x = width;
			}
			if (height == 0) {
				y = compSize.height;
			} else {
				y = height;
			}
			comp.setSize(x, y);
		}
		return new JCUnit.Dimension(JCUnit.POINTS, x, y);
	}

    /**
     * Embeds the EPS image in the flow at the current insertion point,
     * using the default vertical alignment.
     * @param style the text style to use
     * @param image the image to print
     */
    public void embedEPS(JCTextStyle style, EPSImage image)
    	throws EndOfFrameException
    {
    	JCUnit.Dimension dim = image.getSize();
    	double x = JCUnit.getAsPoints(dim.units, dim.width);
    	double y = JCUnit.getAsPoints(dim.units, dim.height);
	embedEPS(style, image, 4, 
		new JCUnit.Dimension(JCUnit.POINTS, x, y));
    }

    /**
     * Embeds the EPS image in the flow at the current insertion point.
     * The alignment parameter indicates vertical alignment
     * with respect to the surrounding text.
     * @param style the text style to use
     * @param image the image to print
     * @param alignment the vertical alignment to use
     */
    public void embedEPS(JCTextStyle style, EPSImage image, int alignment)
    	throws EndOfFrameException
    {
    	JCUnit.Dimension dim = image.getSize();
    	double x = JCUnit.getAsPoints(dim.units, dim.width);
    	double y = JCUnit.getAsPoints(dim.units, dim.height);
	embedEPS(style, image, alignment, 
		new JCUnit.Dimension(JCUnit.POINTS, x, y));
    }

    /**
     * Embeds the EPS image in the flow at the current insertion point,
     * using the default vertical alignment.
     * @param style the text style to use
     * @param image the image to print
     * @param dim the size to print the image
     */
    public void embedEPS(JCTextStyle style, EPSImage image, JCUnit.Dimension dim)
    	throws EndOfFrameException
    {
        embedEPS(style, image, 4, dim);
    }

    /**
     * Embeds the EPS image in the flow at the current insertion point.
     * The alignment parameter indicates vertical alignment
     * with respect to the surrounding text.
     * @param style the text style to use
     * @param image the image to print
     * @param alignment the vertical alignment to use
     * @param dim the size to print the image
     */
    public void embedEPS(JCTextStyle style, EPSImage image, int alignment,
							JCUnit.Dimension dim)
	throws EndOfFrameException
    {
        info.currentTextStyle = style;
        Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
		ImageRender imr = new ImageRender(image, dim);
		imr.setVerticalAlignment(alignment);
		ImageMarker imm = new ImageMarker(imr,true);
		this.renderList.add(imm);
		flowPrint(graphics, imr, false);
    }
        
    /**
     * Pastes an Image at the given location on the page.
     * @param image the image to print
     * @param location the location
     */
    public void pasteImage(Image image, JCUnit.Point location)
    {
        Icon icon =  new ImageIcon(image);
	    JCUnit.Dimension dim = new JCUnit.Dimension(JCUnit.POINTS,
	    											icon.getIconWidth(),
	    											icon.getIconHeight());
	    ImageRender r = new ImageRender(image, dim, 4);
        r.setLocation(location);
        renderList.add(r);
    }
    
    /**
     * Pastes an Image at the given location and size on the page.
     * @param image the image to print
     * @param dim the size to print the image
     * @param location the location
     */    
   public void pasteImage(Image image, JCUnit.Dimension dim, 
    							JCUnit.Point location)
    {
        ImageRender r = new ImageRender(image, dim, 4);
        r.setLocation(location);
        renderList.add(r);
    }

    /**
     * Pastes an Icon at the given location on the page.
     * @param icon the icon to print
     * @param location the location
     */
    public void pasteIcon(Icon icon, JCUnit.Point location)
    {
	    JCUnit.Dimension dim = new JCUnit.Dimension(JCUnit.POINTS,
	    											icon.getIconWidth(),
	    											icon.getIconHeight());
	    ImageRender r = new ImageRender(icon, dim, 4);
        r.setLocation(location);
        renderList.add(r);
    }
    

    /**
     * Pastes an Icon at the given location and size on the page.
     * @param icon the icon to print
     * @param dim the size to print the icon
     * @param location the location
     */    
     public void pasteIcon(Icon icon, JCUnit.Dimension dim, 
    							JCUnit.Point location)
    {
        ImageRender r = new ImageRender(icon, dim, 4);
        r.setLocation(location);
        renderList.add(r);
    }
    
    /**
     * Pastes a Component at the given location on the page.
     * @param comp the component to print
     * @param location the location
     */
    public void pasteComponent(Component comp, JCUnit.Point location)
    {
        Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
	    sizeComponent(comp, graphics, 0, 0);
	    JCUnit.Dimension dim = new JCUnit.Dimension(JCUnit.POINTS,
	    											comp.getWidth(),
	    											comp.getHeight());
	    ImageRender r = new ImageRender(comp, dim, 4);
        r.setLocation(location);
        renderList.add(r);
    }
    
    /**
     * Pastes a Component at the given location and size on the page.
     * @param comp the component to print
     * @param dim the size to print the component
     * @param location the location
     */    
   public void pasteComponent(Component comp, JCUnit.Dimension dim, 
    							JCUnit.Point location)
    {
    	Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
	    sizeComponent(comp, graphics, 
	    	(int)JCUnit.getAsPoints(dim.units, dim.width), 
	    	(int)JCUnit.getAsPoints(dim.units, dim.height));
        ImageRender r = new ImageRender(comp, dim, 4);
        r.setLocation(location);
        renderList.add(r);
    }
    
    /**
     * Pastes an EPSImage at the given location on the page.
     * @param image the image to print
     * @param location the location
     */
    public void pasteEPS(EPSImage image, JCUnit.Point location)
    {
    	JCUnit.Dimension dim = image.getSize();
    	double x = JCUnit.getAsPoints(dim.units, dim.width);
    	double y = JCUnit.getAsPoints(dim.units, dim.height);
	dim = new JCUnit.Dimension(JCUnit.POINTS, x, y);
        ImageRender r = new ImageRender(image, dim, 4);
        r.setLocation(location);
        renderList.add(r);
    }
    
    /**
     * Pastes an EPSImage at the given location and size on the page.
     * @param image the image to print
     * @param dim the size to print the image
     * @param location the location
     */    
   public void pasteEPS(EPSImage image, JCUnit.Dimension dim, 
    							JCUnit.Point location)
    {
        ImageRender r = new ImageRender(image, dim, 4);
        r.setLocation(location);
        renderList.add(r);
    }
    
    /**
     * Draws a horizontal rule over the given percentage of the current
     * column's width.
     *
     * @param style the text style to use when moving to the next line.
     * @param drawStyle the draw style of the rule to draw.
     * @param percent the percentage of the current column's width
     */
    public void hRule(JCTextStyle style, JCDrawStyle drawStyle,
						double percent)
    	throws EndOfFrameException
    {
    	style = style.getImmutable();
    	drawStyle = drawStyle.getImmutable();
    	JCUnit.Measure percentWidth = (JCUnit.Measure)info.rightOfColumn.clone();
    	percentWidth.subtract(info.leftOfColumn);
    	percentWidth.multiply(percent / 100.);
    	hRule( style, drawStyle, percentWidth);
    }


    /**
     * Draws a horizontal rule of the given width, limited to the current
     * column and positioned according to the alignment of the text style.
     * A line break is done first if the current line is not empty.
     * If the rule would not fit above the bottom margin, a new column
     * is started first.
     *
     * @param style the text style to use when moving to the next line.
     * @param drawStyle the draw style of the rule to draw.
     * @param width the width of the rule to draw
     */
    public void hRule(JCTextStyle style, JCDrawStyle drawStyle, 
    				JCUnit.Measure width)
    	throws EndOfFrameException
    {
    	// The marker is recorded before any flow changes, so that it comes before the rule's own
    	// renders.
    	renderList.add(new HRuleMarker(style, drawStyle, width));
    	style = style.getImmutable();
    	drawStyle = drawStyle.getImmutable();

        if (!isInfoInitialised()) {
            initialiseInfo();
        }

        if (info.currentLine.size() != 0) {
            doLineBreak(style, false);
        }

	    JCUnit.Measure left;
	    JCUnit.Measure right;

	    // Alignments 1 and 2 start the rule at the column's left edge, 3 ends it at the right
	    // edge, and 4 and 5 centre it. In each case it is kept inside the column.
	    switch(style.getAlignment()){
	    case JCTextStyle.ALIGN_DEFAULT:
        case JCTextStyle.ALIGN_LEFT:
	        left = (JCUnit.Measure)info.leftOfColumn.clone();
	        right = (JCUnit.Measure)left.clone();
	        right.add(width);
	        if(right.greaterThan(info.rightOfColumn))
	        	right=(JCUnit.Measure)info.rightOfColumn.clone();
	        break;
        case JCTextStyle.ALIGN_RIGHT:
	        right = (JCUnit.Measure)info.rightOfColumn.clone();
	        left = (JCUnit.Measure)info.rightOfColumn.clone();
	        left.subtract(width);
	        if(left.lessThan(info.leftOfColumn))
	        	left=(JCUnit.Measure)info.leftOfColumn.clone();        
	        break;
        case JCTextStyle.ALIGN_CENTER:
        case JCTextStyle.ALIGN_JUSTIFIED:
	        left = (JCUnit.Measure)info.leftOfColumn.clone();
	        left.add(info.rightOfColumn);
	        left.subtract(width);
	        left.divide(2.);
	        right = (JCUnit.Measure)left.clone();
	        right.add(width);
	        if(left.lessThan(info.leftOfColumn))
	        	left=(JCUnit.Measure)info.leftOfColumn.clone();
	        if(right.greaterThan(info.rightOfColumn))
	        	right=(JCUnit.Measure)info.rightOfColumn.clone();        	
	        break;
        default:
        	throw new IllegalArgumentException("Invalid text alignment");
        }

	    JCUnit.Measure insertionY = info.insertion.getY();
	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    JCUnit.Measure totalLineWidth = (JCUnit.Measure)lineWidth.clone();
	    // A new column is started first unless twice the line width still fits above the bottom
	    // margin.
	    totalLineWidth.multiply(2.);
	    totalLineWidth.add(insertionY);
	    JCUnit.Measure currentColBoundary = size.getHeight();
	    currentColBoundary.subtract(margin.getBottom());
	    if( totalLineWidth.greaterThan(currentColBoundary)) {
		    newColumn(style, false);
		    insertionY = info.insertion.getY();
	    }
        // The rule is drawn 1.5 line widths below the insertion point. The flow then moves down by
        // at least 2pt more, so thin rules still leave a gap.
        lineWidth.multiply(1.5);
        insertionY.add(lineWidth);
        JCUnit.Point start = new JCUnit.Point(left.units, left.distance, 0.);
        start.setY(insertionY);
        JCUnit.Point end = new JCUnit.Point(right.units, right.distance, 0.);
        end.setY(insertionY);
        drawLine(drawStyle, start, end);
        
        JCUnit.Measure minVal = new JCUnit.Measure(JCUnit.POINTS, 2.0);
        if(lineWidth.lessThan(minVal)){	
        	insertionY.add(minVal);
        } else {
        	insertionY.add(lineWidth);
        }

	    info.insertion.setY(insertionY);

    }

    /** End the current line.
     */
    public void newLine(JCTextStyle style)
    {
    	SymbolRender sym = new SymbolRender(SymbolRender.NEWLINE_SYMBOL, style);
    	sym.setLocation(info.insertion);
        info.currentLine.add(sym);
        doLineBreak(style, false);
    }

    /** End the current paragraph.
     */
    public void newParagraph(JCTextStyle style)
    {
    	SymbolRender sym = new SymbolRender(SymbolRender.NEWPARAGRAPH_SYMBOL, style);
    	sym.setLocation(info.insertion);
        info.currentLine.add(sym);
        doLineBreak(style, true);
    }

    /** Pass along to use newParagraph if true, newLine if false.
     */
    protected void newLine(JCTextStyle style, boolean paragraph)
    {
        if (paragraph) {
            newParagraph(style);
        } else {
            newLine(style);
        }
    }

    /** End and justify the current line.
     *  This is the default version of the line break.
     */
    protected void doLineBreak(JCTextStyle style, boolean paragraph)
    {
        doLineBreak(style, paragraph, false);
    }

    /** End and justify the current line.
     *  Special cases for RIGHT, CENTER, and fully justified lines.
     */
    protected void doLineBreak(JCTextStyle style, boolean paragraph, boolean completing)
    {
        // Ends the current line. It aligns the pending renders, moves them into the render list,
        // advances the insertion point by the line spacing and then places pending floats. With
        // completing set and no floats queued, the extra line and paragraph spacing and the
        // leading are left out, so a frame does not end with trailing space.
        if (!isInfoInitialised()) {
            initialiseInfo();
        }

        style = style.getImmutable();
        int justification = style.getAlignment();
        JCUnit.Measure inc = null;
        // Lines that contain tabs are never realigned, so tab positions stay where they were
        // computed.
        if (info.tabUsed) {
            justification = JCTextStyle.ALIGN_DEFAULT;
        }
        int renderCount = info.currentLine.size();
        // Before right, centre or full alignment, trailing blanks are trimmed and the insertion
        // point is pulled back, so the spare space is measured to the visible text.
        if (renderCount > 0 
        && (justification == JCTextStyle.ALIGN_CENTER 
             || justification == JCTextStyle.ALIGN_RIGHT
             || justification == JCTextStyle.ALIGN_JUSTIFIED)) {
            Render lastR = (Render)info.currentLine.get(renderCount-1);
            if( lastR instanceof StringRender ) {
                ((StringRender)lastR).trimTrailingWhitespace();
                JCUnit.Measure x = lastR.getLocation().getX();
                x.add(lastR.getSize().getWidth());
                info.insertion.setX(x);
            }
        }

        JCUnit.Measure endOfLine = (JCUnit.Measure)info.rightOfColumn.clone();
        endOfLine.subtract(info.insertion.getX());
        endOfLine.subtract(style.getRightIndent());
        // A full or overfull line has no spare space, so it stays left aligned.
        if (endOfLine.isZero() || endOfLine.isNegative()) {
            justification = JCTextStyle.ALIGN_DEFAULT;
        }

    		// The last line of a paragraph is not spread under full justification.
    		if (paragraph && justification == JCTextStyle.ALIGN_JUSTIFIED) {
    			justification = JCTextStyle.ALIGN_DEFAULT;
    		}

        switch(justification){
            case JCTextStyle.ALIGN_RIGHT:
            case JCTextStyle.ALIGN_CENTER:
                // Type 3 shifts renders by all the spare space; type 4 shifts them by half, which
                // centres the line.
                if (justification == JCTextStyle.ALIGN_CENTER) {
                    endOfLine.divide(2.);
                }
                for (int i = 0; i < renderCount; i++) {
                    Render r = (Render)info.currentLine.get(i);
                    JCUnit.Point pt = r.getLocation();
                    JCUnit.Measure x = pt.getX();
                    x.add(endOfLine);
                    pt.setX(x);
                }
                break;
            case JCTextStyle.ALIGN_JUSTIFIED:
                // Strings are split into words, inserted in place of the original, so the spare
                // space can go between words. Symbols do not count toward the number of gaps.
                int renderHandledCount = 0;
                for(int i = renderCount-1; i >= 0; i--){
                    Render r = (Render)info.currentLine.get(i);
                    if( r instanceof StringRender ) {
                        StringRender sr = (StringRender)r;
                        List srList = sr.splitIntoWords();
                        renderHandledCount += srList.size();
                        for(int j = 0; j < srList.size(); j++){
                            info.currentLine.insertElementAt(srList.get(j), i+1+j);
                        }
                        info.currentLine.remove(i);                      
                    } else if (!(r instanceof SymbolRender)) {
                        renderHandledCount++;
                    }
                }
                renderCount = info.currentLine.size();
                if(renderHandledCount == 0){
                    // Nothing to spread out.
                    break;
                }
                if(renderHandledCount == 1){
                    // Single render -> centre it.
                    endOfLine.divide(2.);
                    for (int i = 0; i < renderCount; i++) {
                        Render r = (Render)info.currentLine.get(i);
                        if( r instanceof SymbolRender ) {
                            continue;
                        }
                        JCUnit.Point pt = r.getLocation();
                        JCUnit.Measure x = pt.getX();
                        x.add(endOfLine);
                        pt.setX(x);
                    }
                    break;
                }
                // The spare space is shared among count-1 gaps, and the first word stays put.
                // Example: 30pt spare and 4 words give gaps of 10pt, so words move 0, 10, 20 and
                // 30.
                endOfLine.divide(renderHandledCount-1);
                JCUnit.Measure nextStart = (JCUnit.Measure)endOfLine.clone();
                boolean firstTime = true;
                for (int i = 0; i < renderCount; i++) {
                    Render r = (Render)info.currentLine.get(i);
                    if( r instanceof SymbolRender ) {
                        continue;
                    }
                    if (firstTime) {
                    	firstTime = false;
                    }
                    else {
	                    JCUnit.Point pt = r.getLocation();
	                    JCUnit.Measure x = pt.getX();
	                    x.add(nextStart);
	                    pt.setX(x);
	                    nextStart.add(endOfLine);
                    }
                }
                break;
            default:
                break;
        }

        for (Enumeration e = info.currentLine.elements(); 
        	e.hasMoreElements();)
        {
            Render r = (Render)e.nextElement();
            renderList.add(r);
        }
        info.currentLine.removeAllElements();
        computeLineBounds(style, paragraph);
        info.insertion.setX(info.lineBegin);

        if (completing && info.floatList.size() <= 0) {
            inc = new JCUnit.Measure(JCUnit.POINTS, 0.0);
        } else {
            inc = new JCUnit.Measure(JCUnit.POINTS, style.getPointSize());
            if(paragraph) {
                inc.multiply(style.getParagraphSpacing() - 1.);
            } else {
                inc.multiply(style.getLineSpacing() - 1.);
            }
        }
        // A line that placed nothing, such as an empty newLine, advances by the style's point size
        // plus its leading, with a 1pt minimum.
        if (info.lineSpacing.isZero()) {
            double pointSize = style.getPointSize();
            inc.add(new JCUnit.Measure(JCUnit.POINTS, pointSize));
            FontMetrics fm =
                ((Graphics2D)document.getPrinterGraphics()).getFontMetrics(style.getFont());

            double leading = pointSize -
                (fm.getAscent() + fm.getDescent());
            if( leading <= 0 ) {
                // Point size was too small.
                leading = 1;
            }

            info.leading = new JCUnit.Measure(JCUnit.POINTS, leading);

        } else {
            inc.add(info.lineSpacing);
        }

        if (!completing || info.floatList.size() > 0) {
            inc.add(info.leading);
        }

        inc.add(info.insertion.getY());
        info.insertion.setY(inc);

        // Per-line metrics are reset so the next line measures its own height from zero.
        info.lineSpacing = new JCUnit.Measure(JCUnit.POINTS);
        info.ascender = new JCUnit.Measure(JCUnit.POINTS);
        info.descender = new JCUnit.Measure(JCUnit.POINTS);
        info.leading = new JCUnit.Measure(JCUnit.POINTS);
        info.height = new JCUnit.Measure(JCUnit.POINTS);
        info.embedAscent = new JCUnit.Measure(JCUnit.POINTS);
        info.embedDescent = new JCUnit.Measure(JCUnit.POINTS);

        // Floats waiting for the line to finish are placed below the completed line.
        pasteFloats();
        info.currentTab = null;
        info.tabSymbol = null;
        info.tabIndex = -1;
        info.tabUsed = false;
    }

    /**
     * Sets the line start and end from the column, the indents and whether this is a paragraph's
     * first line. If the indents leave no room, they are dropped and the full column is used.
     */
    private void computeLineBounds(JCTextStyle style, boolean paragraph)
    {
        info.lineBegin.assign(info.leftOfColumn);
        info.lineEnd.assign(info.rightOfColumn);
        info.lineEnd.subtract(style.getRightIndent());
        if (paragraph) {
            info.lineBegin.add(style.getParagraphIndent());
            info.firstLine = true;
        }
        else {
            info.lineBegin.add(style.getLeftIndent());
            info.firstLine = false;
        }
        if (!info.lineBegin.lessThan(info.lineEnd)) {
            info.lineBegin.assign(info.leftOfColumn);
            info.lineEnd.assign(info.rightOfColumn);
        }
    }

    /**
     * Adds a new Column to the flow.
     * If the frame is out of columns, an
     * EndOfFrameException is thrown.
     * A newLine is done before the new column is generated.
     *
     * @param style the text style used to add the new column.
     */
    public void newColumn(JCTextStyle style)
	throws EndOfFrameException
    {
    	newColumn(style, true);
    }

    /**
     * Moves the flow to the next column. Pending renders are rebased: first made relative to the
     * old column origin, then moved to the new one, so a partly built line carries over intact. On
     * the last column the exception keeps the flow state and the pending line is cleared.
     */
    private void newColumn(JCTextStyle style, boolean doNewline)
	throws EndOfFrameException
    {
        if (doNewline) {
            newLine(style);
        }
        JCUnit.Measure y = info.insertion.getY();
        int sz = info.currentLine.size();
        // make the pending line relative to the column origin
        for (int i = 0; i < sz; i++) {
            Render r = (Render)info.currentLine.get(i);
            JCUnit.Point pt = r.getLocation();
            JCUnit.Measure x = pt.getX();
            x.subtract(info.leftOfColumn);
            JCUnit.Measure point_y = pt.getY();

            point_y.subtract(y);
            pt.setX(x);
            pt.setY(point_y);
            if( r instanceof SymbolRender ) {
                SymbolRender sr = (SymbolRender)r;
                if( sr.getType() == SymbolRender.TAB_SYMBOL ) {
                    sr.getLeaderStart().subtract(info.leftOfColumn);
                    sr.getLeaderEnd().subtract(info.leftOfColumn);
                }
            }
        }

        // currentColumn is zero based, so the frame is full when the next index would equal
        // columnCount.
        if (info.currentColumn + 1 == columnCount) {
            EndOfFrameException eofe = new EndOfFrameException(info, 
            					"Frame end reached");
            info.currentLine.clear();
            throw eofe;
        }

        JCUnit.Measure x = info.insertion.getX();
        x.subtract(info.leftOfColumn);

        info.currentColumn++;
        // Left edge = column index × (column width + space) + left margin. Example: width 200,
        // space 18, margin 36, column 2 gives 36 + 436 = 472.
        info.leftOfColumn.assign(columnWidth);
        info.leftOfColumn.add(columnSpace);
        info.leftOfColumn.multiply(info.currentColumn);
        info.leftOfColumn.add(margin.getLeft());
        info.rightOfColumn.assign(info.leftOfColumn);
        info.rightOfColumn.add(columnWidth);
        computeLineBounds(style, info.firstLine);

        info.insertion.setX(info.lineBegin);

        // The new column starts at the top margin plus one first-line leading. The x offset the
        // line had within its column is kept.
        y = getFirstLineOffset(style);          
        y.add(margin.getTop());
        x.add(info.leftOfColumn);
        info.insertion.setX(x);
        info.insertion.setY(y);

        pasteFloats();

        // move the pending line into the new column
        JCUnit.Measure y1 = info.insertion.getY();
        sz = info.currentLine.size();
        for (int i = 0; i < sz; i++) {
            Render r = (Render)info.currentLine.get(i);
            JCUnit.Point pt = r.getLocation();
            JCUnit.Measure x1 = pt.getX();
            x1.add(info.leftOfColumn);
            JCUnit.Measure point_y = pt.getY();
            point_y.add(y1);
            pt.setX(x1);
            pt.setY(point_y);

            if( r instanceof SymbolRender ) {
                SymbolRender sr = (SymbolRender)r;
                if( sr.getType() == SymbolRender.TAB_SYMBOL ) {
                    sr.getLeaderStart().add(info.leftOfColumn);
                    sr.getLeaderEnd().add(info.leftOfColumn);
                }
            }
        }
    }
    
    /**
     * Gets the y offset to the first line in a flow.
     */
    public JCUnit.Measure getFirstLineOffset(JCTextStyle style)
    {
        // point size less ascent and descent gives the font's leading
        FontMetrics fm =
            ((Graphics2D)document.getPrinterGraphics()).getFontMetrics(style.getFont());

        // The leading is the point size less ascent and descent, floored at 1pt, because font
        // metrics can exceed the nominal size.
        double pos = style.getPointSize() 
					 - fm.getAscent() - fm.getDescent();
        if( pos <= 0 ) {
            // Point size was too small.
            pos = 1;
        }
		return new JCUnit.Measure(JCUnit.POINTS, pos);
    }

    /**
     * Get the current location for inserting text.
     * This same insertion point can later be reused by
     * using setInsertionPoint.
     */
    public JCUnit.Point getInsertionPoint()
    {
        return this.info.insertion;
    }
    
    /**
     * Sets the current insertion point for the frame.
     * If the new point is not on the same line as the
     * current printing position and the current line is not empty,
     * a line break is done first.
     * @param pt The new current insertion point
     */
    public void setInsertionPoint(JCUnit.Point pt)
    {
    	if(pt==null)
    	    	return;

        if (!isInfoInitialised()) {
            initialiseInfo();
        }
        
        // Moving to a different y would separate renders already on this line, so the line is
        // broken first. A move along the same line keeps it open.
        if (!pt.getY().equals(this.info.insertion.getY())) {
	        if(this.info.currentLine.size() > 0) {
	        	JCTextStyle sty = info.currentTextStyle;
	        	if(sty==null)
	        	    	sty = JCTextStyle.DEFAULT_TEXT;        	
	            this.doLineBreak(sty, false);
	        }
        }
        
        this.info.insertion = (JCUnit.Point)pt.clone();

        // The insertion point is set explicitly, so the next print must not apply the paragraph
        // indent again.
        info.firstLine = false;
    }
    
    /** Returns the current ascender.
     */
    public JCUnit.Measure getCurrentAscender()
    {
        return this.info.ascender;
    }

    /** Returns the current descender.
     */
    public JCUnit.Measure getCurrentDescender()
    {
        return this.info.descender;
    }

    /** Returns the y value of the current base line.
     */
    public JCUnit.Measure getCurrentBaseline()
    {
        JCUnit.Measure y = this.info.insertion.getY();
        y.add(this.info.ascender);
        return y;
    }

    /** Returns the current column number.
     */
    public int getCurrentColumn()
    {
        return info.currentColumn;
    }

	/**  
     * Gets the flow info object for this frame.
     * It holds the state used for text based flowing, such as
     * the column bounds, the current column, text style, line and tab,
     * the pending floats, the insertion point and font metrics.
     * @return the flow info object for this frame.
     */
    public JCFlowInfo getFlowInfo()
    {
        return info;
    }

    /**
     * Add a list of floatables to this frame's float list.
     */
    public void addFloats(List floats)
    {
        this.info.floatList.addAll(floats);
    }

	/** Reflows the given line into this frame, then clears it.
	 */
	public void setCurrentLine(List lineToReflow) throws EndOfFrameException
	{
        // Reflow may throw EndOfFrameException. In that case the list is not cleared, and the
        // exception carries the items that were not placed.
        Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
        reflow(graphics, lineToReflow); 
        lineToReflow.clear();
    }

    /**
     * Draws a circle at the given location.
     * This circle will NOT be filled.
     *
     * @param drawStyle the draw style to use for the circle.
     * @param center the location of the center
     * @param radius the radius of the circle
     */
    public void drawCircle(JCDrawStyle drawStyle, JCUnit.Point center,
				    		JCUnit.Measure radius)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	if (radius.isNegative()) {
    		throw new IllegalArgumentException("Radius must be positive");
    	}
    	
    	ArcRender r = new ArcRender(center, radius,
					0.0, 360.0, drawStyle);

    	renderList.add(r);

	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    lineWidth.add(center.getY());
	    lineWidth.add(radius);
	    if(lineWidth.greaterThan(yExtent)){
	    	yExtent.assign(lineWidth);
	    }
    }

    /**
     * Draws a filled circle at the given location.
     *
     * @param drawStyle the draw style to use for the circle.
     * @param center the location of the center
     * @param radius the radius of the circle
     */
    public void fillCircle(JCDrawStyle drawStyle, JCUnit.Point center,
				    		JCUnit.Measure radius)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	if (radius.isNegative()) {
    		throw new IllegalArgumentException("Radius must be positive");
    	}
    	
    	ArcRender r = new ArcRender(center, radius,
					0.0, 360.0, drawStyle);
		r.setFilled(true);
    	renderList.add(r);

	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    lineWidth.add(center.getY());
	    lineWidth.add(radius);
	    if(lineWidth.greaterThan(yExtent)){
	    	yExtent.assign(lineWidth);
	    }
    }


    /**
     * Draws a rectangle at the given location.
     * This rectangle will NOT be filled.
     *
     * @param drawStyle the draw style to use for the rectangle.
     * @param ul the upper-left corner of the rectangle.
     * @param dim the width and height of the rectangle
     */
    public void drawRectangle(JCDrawStyle drawStyle, JCUnit.Point ul,
				    		JCUnit.Dimension dim)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	
    	BoxRender r = new BoxRender(ul, dim, drawStyle);

    	renderList.add(r);

	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    lineWidth.add(ul.getY());
	    lineWidth.add(dim.getHeight());
	    if(lineWidth.greaterThan(yExtent)){
	    	yExtent.assign(lineWidth);
	    }
    }


    /**
     * Draws a rectangle using diagonal corner points.
     * This rectangle will NOT be filled.
     *
     * @param drawStyle the draw style to use for the rectangle.
     * @param pt1 one corner of the rectangle.
     * @param pt2 the opposite corner of the rectangle
     */
    public void drawRectangle(JCDrawStyle drawStyle, JCUnit.Point pt1,
				    		JCUnit.Point pt2)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	
    	BoxRender r = new BoxRender(pt1, pt2, drawStyle);

    	renderList.add(r);

	    JCUnit.Measure height1 = pt1.getY();
	    JCUnit.Measure height2 = pt2.getY();
	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    if(height1.greaterThan(height2)){
	    	lineWidth.add(height1);
	    } else {
	    	lineWidth.add(height2);
	    }
	    if(lineWidth.greaterThan(yExtent)){
	    	yExtent.assign(lineWidth);
	    }
    }

    /**
     * Fills a rectangle at the given location.
     *
     * @param drawStyle the draw style to use for the rectangle.
     * @param ul the upper-left corner of the rectangle.
     * @param dim the width and height of the rectangle
     */
    public void fillRectangle(JCDrawStyle drawStyle, JCUnit.Point ul,
				    		JCUnit.Dimension dim)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	
    	BoxRender r = new BoxRender(ul, dim, drawStyle);
		r.setFilled(true);
    	renderList.add(r);

	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    lineWidth.add(ul.getY());
	    lineWidth.add(dim.getHeight());
	    if(lineWidth.greaterThan(yExtent)){
	    	yExtent.assign(lineWidth);
	    }
    }


    /**
     * Fills a rectangle using diagonal corner points.
     *
     * @param drawStyle the draw style to use for the rectangle.
     * @param pt1 one corner of the rectangle.
     * @param pt2 the opposite corner of the rectangle
     */
    public void fillRectangle(JCDrawStyle drawStyle, JCUnit.Point pt1,
				    		JCUnit.Point pt2)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	
    	BoxRender r = new BoxRender(pt1, pt2, drawStyle);
		r.setFilled(true);
    	renderList.add(r);

	    JCUnit.Measure height1 = pt1.getY();
	    JCUnit.Measure height2 = pt2.getY();
	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    if(height1.greaterThan(height2)){
	    	lineWidth.add(height1);
	    } else {
	    	lineWidth.add(height2);
	    }
	    if(lineWidth.greaterThan(yExtent)){
	    	yExtent.assign(lineWidth);
	    }
    }


    /**
     * Draws a line from one given point to another given point.
     * 
     * @param drawStyle the draw style to use for the line.
     * @param pt1 the start of the line
     * @param pt2 the end of the line
     */
    public void drawLine(JCDrawStyle drawStyle, JCUnit.Point pt1,
				    		JCUnit.Point pt2)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	
    	LineRender r = new LineRender(pt1, pt2, drawStyle);
    	renderList.add(r);    

	    JCUnit.Measure height1 = pt1.getY();
	    JCUnit.Measure height2 = pt2.getY();
	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    if(height1.greaterThan(height2)){
	    	lineWidth.add(height1);
	    } else {
	    	lineWidth.add(height2);
	    }
	    if(lineWidth.greaterThan(yExtent)){
	    	yExtent.assign(lineWidth);
	    }

    }

    /**
     * Draws a contiguous line series using the given points.
     * 
     * @param drawStyle the draw style to use for the line.
     * @param pts the set of points defining the line.
     */
    public void drawLine(JCDrawStyle drawStyle, List pts)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	
    	int nPts = pts.size();
    	JCUnit.Point[] points = new JCUnit.Point[nPts];
    	JCUnit.Measure maxHeight = new JCUnit.Measure();
    	for(int i=0; i<nPts; i++){
    		JCUnit.Point pt = (JCUnit.Point)pts.get(i);
    		points[i] = pt;
		    JCUnit.Measure height = pt.getY();
		    if(height.greaterThan(maxHeight)){
		    	maxHeight=height;
		    }
    	}
    	
    	LineRender r = new LineRender(points,drawStyle);
    	renderList.add(r);    

	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    maxHeight.add(lineWidth);
	    if(maxHeight.greaterThan(yExtent)){
	    	yExtent.assign(maxHeight);
	    }
    }

    /**
     * Draws a contiguous line series using the given points.
     * 
     * @param drawStyle the draw style to use for the line.
     * @param pts the set of points defining the line.
     */
    public void drawLine(JCDrawStyle drawStyle, JCUnit.Point[] pts)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	
    	int nPts = pts.length;
    	JCUnit.Measure maxHeight = new JCUnit.Measure();
    	for(int i=0; i<nPts; i++){
    		JCUnit.Point pt = pts[i];
		    JCUnit.Measure height = pt.getY();
		    if(height.greaterThan(maxHeight)){
		    	maxHeight=height;
		    }
    	}
    	
    	LineRender r = new LineRender(pts,drawStyle);
    	renderList.add(r);    

	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    maxHeight.add(lineWidth);
	    if(maxHeight.greaterThan(yExtent)){
	    	yExtent.assign(maxHeight);
	    }

    }

    
    /**
     * Draws a polygon using the given points.
     * This method is similar to drawLine, except that it connects
     * the first and last points.
     * 
     * @param drawStyle the draw style to use for the polygon.
     * @param pts the set of points defining the polygon.
     */
    public void drawPolygon(JCDrawStyle drawStyle, List pts)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	
		JCUnit.Point linkPoint=null;
		int closeLine=0;
    	int nPts = pts.size();
    	int arraysize=0;
    	JCUnit.Point pt0 = (JCUnit.Point)pts.get(0);
		if (nPts>1) {
			linkPoint=(JCUnit.Point)pts.get(1);
		}
    	if(!( pt0.equals((JCUnit.Point)pts.get(nPts-1)) ))
    	{
    		closeLine=1;
    		if(linkPoint!=null)
    			arraysize=2;
    		else
    			arraysize=1;
    	} else if(linkPoint!=null) {
    		arraysize=1;
    	}
    	
    	JCUnit.Point[] points = new JCUnit.Point[nPts+arraysize];
    	JCUnit.Measure maxHeight = new JCUnit.Measure();
    	for(int i=0; i<nPts; i++){
    		JCUnit.Point pt = (JCUnit.Point)pts.get(i);
    		points[i] = pt;
		    JCUnit.Measure height = pt.getY();
		    if(height.greaterThan(maxHeight)){
		    	maxHeight=height;
		    }
    	}
		if (closeLine==1) {
			points[nPts] = (JCUnit.Point)pt0.clone();
			if(linkPoint!=null)
				points[nPts+1] = (JCUnit.Point)linkPoint.clone();
		}
		else if(linkPoint!=null) {
			points[nPts] = (JCUnit.Point)linkPoint.clone();
		}
    	
    	LineRender r = new LineRender(points,drawStyle);
    	renderList.add(r);    

	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    maxHeight.add(lineWidth);
	    if(maxHeight.greaterThan(yExtent)){
	    	yExtent.assign(maxHeight);
	    }
    }

    /**
     * Draws a polygon using the given points.
     * This method is similar to drawLine, except that it connects
     * the first and last points.
     * 
     * @param drawStyle the draw style to use for the polygon.
     * @param pts the set of points defining the polygon.
     */
    public void drawPolygon(JCDrawStyle drawStyle, JCUnit.Point[] pts)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
		JCUnit.Point[] points=null;
		int closeLine=0;
    	int nPts = pts.length;

		if(!( pts[0].equals(pts[nPts-1])) )
    	{
    		nPts++;
    		closeLine=1;
    		points=new JCUnit.Point[nPts];
			points[nPts-1] = (JCUnit.Point)pts[0].clone();
    	}

    	JCUnit.Measure maxHeight = new JCUnit.Measure();

    	for(int i=0; i<nPts-1; i++){
			if(closeLine==1) {
				points[i]=pts[i];
			}
    		JCUnit.Point pt = pts[i];
		    JCUnit.Measure height = pt.getY();
		    if(height.greaterThan(maxHeight)){
		    	maxHeight=height;
		    }
    	}
		
		points=(closeLine==1)?points:pts;

    	LineRender r = new LineRender(points,drawStyle);
    	renderList.add(r);    

	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    maxHeight.add(lineWidth);
	    if(maxHeight.greaterThan(yExtent)){
	    	yExtent.assign(maxHeight);
	    }
    }

    /**
     * Fills a polygon using the given points.
     * This method is similar to drawPolygon, except that the polygon
     * is filled.
     * 	
     * @param drawStyle the draw style to use for the polygon.
     * @param pts the set of points defining the polygon.
     */
    public void fillPolygon(JCDrawStyle drawStyle, List pts)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	
		int closeLine=0;
    	int nPts = pts.size();
    	int arraysize=0;

		// make sure we are closing our line
    	if(!( ((JCUnit.Point)pts.get(0)).equals((JCUnit.Point)pts.get(nPts-1)) ))
    	{
    		closeLine=1;
    		arraysize=1;
    	} 
    	
    	JCUnit.Point[] points = new JCUnit.Point[nPts+arraysize];
    	JCUnit.Measure maxHeight = new JCUnit.Measure();
    	for(int i=0; i<nPts; i++){
    		JCUnit.Point pt = (JCUnit.Point)pts.get(i);
    		points[i] = pt;
		    JCUnit.Measure height = pt.getY();
		    if(height.greaterThan(maxHeight)){
		    	maxHeight=height;
		    }
    	}
		// If needed - close line
		if (closeLine==1) {
			JCUnit.Point pt0 = (JCUnit.Point)pts.get(0);
			points[nPts] = (JCUnit.Point)pt0.clone();
		}
    	
    	LineRender r = new LineRender(points,drawStyle);
		r.setFilled(true);
    	renderList.add(r);    

	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    maxHeight.add(lineWidth);
	    if(maxHeight.greaterThan(yExtent)){
	    	yExtent.assign(maxHeight);
	    }
    }

    /**
     * Fills a polygon using the given points.
     * This method is similar to drawPolygon, except that the polygon
     * is filled.
     * 	
     * @param drawStyle the draw style to use for the polygon.
     * @param pts the set of points defining the polygon.
     */
    public void fillPolygon(JCDrawStyle drawStyle, JCUnit.Point[] pts)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
		JCUnit.Point[] points=null;
		int closeLine=0;
    	int nPts = pts.length;

		if(!( pts[0].equals(pts[nPts-1])) )
    	{
    		nPts++;
    		closeLine=1;
    		points=new JCUnit.Point[nPts];
			points[nPts-1] = (JCUnit.Point)pts[0].clone();
    	}

    	JCUnit.Measure maxHeight = new JCUnit.Measure();

    	for(int i=0; i<nPts-1; i++){
			if(closeLine==1) {
				points[i]=pts[i];
			}
    		JCUnit.Point pt = pts[i];
		    JCUnit.Measure height = pt.getY();
		    if(height.greaterThan(maxHeight)){
		    	maxHeight=height;
		    }
    	}
		
		points=(closeLine==1)?points:pts;
    	
    	LineRender r = new LineRender(points,drawStyle);
		r.setFilled(true);
    	renderList.add(r);    

	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    maxHeight.add(lineWidth);
	    if(maxHeight.greaterThan(yExtent)){
	    	yExtent.assign(maxHeight);
	    }
    }


    /**
     * Draws a rounded rectangle at the given location.
     * This rectangle will NOT be filled.
     *
     * @param drawStyle the draw style to use for the rectangle.
     * @param ul the upper-left corner of the rectangle.
     * @param dim the width and height of the rectangle
     * @param cornerRadius the arc radius of the corners
     */
    public void drawRoundedRectangle(JCDrawStyle drawStyle, JCUnit.Point ul,
				    		JCUnit.Dimension dim,JCUnit.Measure cornerRadius)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	if (cornerRadius.isNegative()) {
    		throw new IllegalArgumentException("Radius must be positive");
    	}
    	
    	RoundRectRender r = new RoundRectRender(ul, dim, cornerRadius, 
    										drawStyle);

    	renderList.add(r);

	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    lineWidth.add(ul.getY());
	    lineWidth.add(dim.getHeight());
	    if(lineWidth.greaterThan(yExtent)){
	    	yExtent.assign(lineWidth);
	    }
    }


    /**
     * Draws a rounded rectangle using diagonal corner points.
     * This rectangle will NOT be filled.
     *
     * @param drawStyle the draw style to use for the rectangle.
     * @param pt1 one corner of the rectangle.
     * @param pt2 the opposite corner of the rectangle
     * @param cornerRadius the arc radius of the corners
     */
    public void drawRoundedRectangle(JCDrawStyle drawStyle, JCUnit.Point pt1,
				    		JCUnit.Point pt2, JCUnit.Measure cornerRadius)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	if (cornerRadius.isNegative()) {
    		throw new IllegalArgumentException("Radius must be positive");
    	}
    	
    	RoundRectRender r = new RoundRectRender(pt1, pt2, cornerRadius, 
    										drawStyle);

    	renderList.add(r);

	    JCUnit.Measure height1 = pt1.getY();
	    JCUnit.Measure height2 = pt2.getY();
	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    if(height1.greaterThan(height2)){
	    	lineWidth.add(height1);
	    } else {
	    	lineWidth.add(height2);
	    }
	    if(lineWidth.greaterThan(yExtent)){
	    	yExtent.assign(lineWidth);
	    }
    }

   /**
     * Fills a rounded rectangle at the given location.
     *
     * @param drawStyle the draw style to use for the rectangle.
     * @param ul the upper-left corner of the rectangle.
     * @param dim the width and height of the rectangle
     * @param cornerRadius the arc radius of the corners
     */
    public void fillRoundedRectangle(JCDrawStyle drawStyle, JCUnit.Point ul,
				    		JCUnit.Dimension dim, JCUnit.Measure cornerRadius)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	if (cornerRadius.isNegative()) {
    		throw new IllegalArgumentException("Radius must be positive");
    	}
    	
    	RoundRectRender r = new RoundRectRender(ul, dim, cornerRadius, 
    										drawStyle);
		r.setFilled(true);
    	renderList.add(r);

	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    lineWidth.add(ul.getY());
	    lineWidth.add(dim.getHeight());
	    if(lineWidth.greaterThan(yExtent)){
	    	yExtent.assign(lineWidth);
	    }
    }


    /**
     * Fills a rounded rectangle using diagonal corner points.
     *
     * @param drawStyle the draw style to use for the rectangle.
     * @param pt1 one corner of the rectangle.
     * @param pt2 the opposite corner of the rectangle
     * @param cornerRadius the arc radius of the corners
     */
    public void fillRoundedRectangle(JCDrawStyle drawStyle, JCUnit.Point pt1,
				    		JCUnit.Point pt2, JCUnit.Measure cornerRadius)
    {
    	//need to make sure the draw style can't change.
    	drawStyle = drawStyle.getImmutable();
    	if (cornerRadius.isNegative()) {
    		throw new IllegalArgumentException("Radius must be positive");
    	}
    	
    	RoundRectRender r = new RoundRectRender(pt1, pt2, cornerRadius,
    										drawStyle);
		r.setFilled(true);
    	renderList.add(r);

	    JCUnit.Measure height1 = pt1.getY();
	    JCUnit.Measure height2 = pt2.getY();
	    JCUnit.Measure lineWidth = drawStyle.getDrawnWidth();
	    lineWidth.divide(2.);
	    if(height1.greaterThan(height2)){
	    	lineWidth.add(height1);
	    } else {
	    	lineWidth.add(height2);
	    }
	    if(lineWidth.greaterThan(yExtent)){
	    	yExtent.assign(lineWidth);
	    }
    }

	/** 
	 * Completes the frame: flushes the current line, then updates the
	 * layout status or reports the frame as completed to the flow.
	 */
	public void complete()
	{
    	// With completing set, the final line adds no trailing spacing.
    	if(info.currentLine.size() > 0) {
    		JCTextStyle sty = info.currentTextStyle;
    		if(sty==null)
    			sty = JCTextStyle.DEFAULT_TEXT;        	
            doLineBreak(sty, false, true);
        }
        calcLayoutStatus();
        // 4 is the highest layout status. A frame below it still has renders, such as macros, to
        // evaluate again; a frame at 4 is reported to the flow as finished.
        if (layoutStatus < 4) {
    		updateLayoutStatus(document.getFlow(), page);
    	} else {
    		document.getFlow().fireFrameCompleted(this);
    	}
    }

    /**
     * Assess the whole frame to determine its overall layout status.
     * The lowest status of the frame and its renders is used.
     */
    @Override
    public void calcLayoutStatus()
    {
    	// The minimum starts at 4 and is lowered by any render whose status is lower.
    	int min = 4;
        super.calcLayoutStatus();
        for (Iterator i = renderList.iterator(); i.hasNext() ; ) {
	    	Render r = (Render) i.next();
			int rStatus = r.getLayoutStatus();
			if ( Render.isLayoutLower(min, rStatus) ) {
				min = rStatus;
			}
		}    	
		if ( Render.isLayoutLower(layoutStatus, min) ) {
			layoutStatus = min;
		}
    }    
 
    /**
     * Update the layout status for a frame.
     * Re-evaluates the macros in the render list, realigning their lines
     * where their width changed, and recalculates the layout status.
     * @param flow The flow for the document this frame is part of.
     * @param page The page currently being laid out.
     */
    @Override
    public void updateLayoutStatus(JCFlow flow, JCPage page)
    {
 		int min = Render.LAYOUT_COMPLETE;
 		// lineBegin holds the index of the last line or paragraph symbol seen. It marks where a
 		// changed macro's line starts.
 		int lineBegin = -1;
    	if (layoutStatus == Render.LAYOUT_COMPLETE) {
    		return;
    	}
     	super.updateLayoutStatus(flow, page);
 		int endC = renderList.size();
    	for (int i = 0; i < endC; i++) {
	    	Render r = (Render) renderList.get (i);
	    	if (r instanceof MacroRender) {
		    	MacroRender mr = (MacroRender)r;
		    	if (mr.getStatus() != Render.LAYOUT_COMPLETE) {
					JCUnit.Measure dimWidth = mr.getSize().getWidth();
					mr.evaluateMacro(flow, page);
					JCUnit.Measure width = mr.getSize().getWidth();
					//If dim changed align items as needed
					if (!width.equals(dimWidth)) {
						JCUnit.Measure diff = width;
						diff.subtract(dimWidth);
						macroAdjustLine(mr, diff, lineBegin);
					}
		    	}
		    } else if (r instanceof SymbolRender) {
		    	SymbolRender sr = (SymbolRender) r;
		    	if (sr.getType() == SymbolRender.NEWPARAGRAPH_SYMBOL || sr.getType() == SymbolRender.NEWLINE_SYMBOL) { 
					lineBegin = i;
				}
				r.setLayoutStatus(Render.LAYOUT_COMPLETE);
		    } else {
				r.setLayoutStatus(Render.LAYOUT_COMPLETE);
			}	
			int rStatus = r.getLayoutStatus();
			if ( Render.isLayoutLower(min, rStatus) ) {
				min = rStatus;
			}
		}    	
		if ( Render.isLayoutLower(layoutStatus, min) ) {
			layoutStatus = min;
		}
    }
   
    /**
     * Moves the renders on the line of the given macro after its width
     * changed by diff, according to the alignment of the line or tab.
     */
    private void macroAdjustLine(MacroRender mr, JCUnit.Measure diff, int begin) {
    	// Finds the stretch of the render list to adjust: from the line start, or a tab before the
    	// macro, to the line end, or a tab after it. count is the number of non-symbol renders in
    	// that stretch.
    	int end = -1;
    	int count = 0;
    	int flowType = 2;
    	int tflowType = 1;
    	boolean beforeMacro = true;
    	boolean isTabJustification = false;
    	boolean hasLeftTab = false;
    	boolean hasRightTab = false;
    	int endC = renderList.size();
    	
    	//Set the parameters for the alignment adjustment loop
    	for (int i = begin + 1; i < endC && end == -1; i++) {
    		Render r = (Render) renderList.get (i);
    		if (r instanceof SymbolRender ) {
    			SymbolRender sr = (SymbolRender) r;
    			if (sr.getType() == SymbolRender.NEWPARAGRAPH_SYMBOL || sr.getType() == SymbolRender.NEWLINE_SYMBOL) {
					end = i;
    			}
    			else if (sr.getType() == SymbolRender.TAB_SYMBOL) {
    				isTabJustification = true;
    				if (beforeMacro) {
    					tflowType = sr.getAlignment();
    					begin = i;
    					hasLeftTab = true;
    				} else {
    					end = i;
    					hasRightTab = true;
    				}
    			}
    		} else {
	    		if (mr == r) {
    				beforeMacro = false;
    				if (tflowType == 4) {
    					tflowType = 2;
    					end = i + 1;
    				}
    			} else if (tflowType == 4 && i == begin + 1) {
    				tflowType = 1;
    				begin = i;
    				hasLeftTab = false;
    			}
	    		count++;
	    	}
    	}
    	// Tab alignments are mapped to line alignments: a centre tab acts like centre alignment, a
    	// right tab like right alignment, and anything else like left alignment.
    	if (isTabJustification) { 
    		if (tflowType == 3) {
    			flowType = 4;
    		} else if (tflowType == 2) {
    			flowType = 3;
    		} else {
    			flowType = 2;
    		}
    	} else if(end == -1) {
    		// If the line has no end symbol, the alignment is taken from the style of the last
    		// text render, and the stretch runs to the end of the list.
    		for (int i = endC-1; i > begin; i--) {
    			Render r = (Render) renderList.get (i);
    			if (r instanceof StringRender || 
						r instanceof MacroRender) 
				{
					JCTextStyle s;
					if (r instanceof StringRender) {
    					s = ((StringRender) r).getStyle();
					} else {
    					s = ((MacroRender) r).getStyle();
					}
					flowType = s.getAlignment();
					i = begin;
				}
			}
    		end = endC;
    	} else {
    		flowType = ((SymbolRender) renderList.get(end)).getStyle().getAlignment();
    	}

    	// A single item cannot be spread, so full justification acts as centring.
    	if (flowType == 5 && count == 1) {
    		flowType = 4;
		}
		boolean side = true;
		// Adjust the positions based on the alignment type
		switch(flowType){
			// Left alignment: only the renders after the macro shift right by the width change.
			case 2:
	    		for (int i = begin + 1; i < end; i++) {
	    			Render r = (Render) renderList.get (i);
    				if (side) {
	    				if (mr == r) {
		    				side = false;
						}
					} else {
	    				JCUnit.Point pt = r.getLocation();
	    				JCUnit.Measure x = pt.getX();
	    				x.add(diff);
	    				pt.setX(x);
					}
    			}
	    		if (hasRightTab) {
	    			SymbolRender sr = (SymbolRender) renderList.get(end);
	    			JCUnit.Measure leaderStart = sr.getLeaderStart();
	    			leaderStart.add(diff);
	    			sr.setLeaderStart(leaderStart);
				}
	    		break;
	    	// Right alignment: the macro and the renders before it shift left.
	    	case 3:
	    		for (int i = begin + 1; side && i < end; i++) {
	    			Render r = (Render) renderList.get (i);
	    			if (side) {
	    				JCUnit.Point pt = r.getLocation();
	    				JCUnit.Measure x = pt.getX();
	    				x.subtract(diff);
	    				pt.setX(x);
						if (mr == r) {
		    				side = false;
						}
					}
				}
				if (hasLeftTab) {
	    			SymbolRender sr = (SymbolRender) renderList.get(begin);
	    			JCUnit.Measure leaderEnd = sr.getLeaderEnd();
	    			leaderEnd.subtract(diff);
	    			sr.setLeaderEnd(leaderEnd);
				}
	    		break;
	    	case 4:
	    		// Centring splits the change: items up to the macro shift left by half, and items
	    		// after it shift right by half.
	    		diff.divide(2.);
	    		for (int i = begin + 1; i < end; i++) {
	    			Render r = (Render) renderList.get (i);
	    			JCUnit.Point pt = r.getLocation();
	    			JCUnit.Measure x = pt.getX();
	    			if (side) {
	    				x.subtract(diff);
	    				pt.setX(x);
						if (mr == r) {
		    				side = false;
						}
					} else {
	    				x.add(diff);
	    				pt.setX(x);
					}
				}
				if (hasLeftTab) {
	    			SymbolRender sr = (SymbolRender) renderList.get(begin);
	    			JCUnit.Measure leaderEnd = sr.getLeaderEnd();
	    			leaderEnd.subtract(diff);
	    			sr.setLeaderEnd(leaderEnd);
				}
	    		if (hasRightTab) {
	    			SymbolRender sr = (SymbolRender) renderList.get(end);
	    			JCUnit.Measure leaderStart = sr.getLeaderStart();
	    			leaderStart.add(diff);
	    			sr.setLeaderStart(leaderStart);
				}
	    		break;
	    	case 5:
	    		{
	    			JCUnit.Measure offset = new JCUnit.Measure(JCUnit.POINTS);
	    			JCUnit.Measure step = (JCUnit.Measure)diff.clone();
	    			// Full justification takes the change out of the gaps in equal steps over
	    			// count-1 gaps, allowing for the macro's own growth.
	    			step.divide(count - 1);
	    			for (int i = begin + 1; i < end; i++) {
	    				Render r = (Render) renderList.get (i);
	    				JCUnit.Point pt = r.getLocation();
	    				JCUnit.Measure x = pt.getX();
	    				x.subtract(offset);
	    				pt.setX(x);
	    				if (side && mr == r) {
	    					side = false;
	    					offset.subtract(diff);
	    				}
	    				offset.add(step);
	    			}
	    			break;
	    		}
	    	default:
	    		break;
	    }
    }
    
        
    /**
     * Returns the list of the renders for this frame.
     */
    protected List getRenderList()
    {
    	return renderList;
    }
    
	/**
	 * Clones the frame.
	 * The clone will contain clones of the child frames and renders. 
	 */	
	@Override
	public Object clone() 
	{
		// make sure the stuff is flowed
		if (info.currentLine.size() > 0) {
			doLineBreak (info.currentTextStyle, false);
		}
		JCFrame obj;
		try {
			obj = (JCFrame)super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
		obj.info = new JCFlowInfo();
        obj.frameList = new Vector();
        for (Iterator i = frameList.iterator(); i.hasNext(); )
        {
        	JCFrame aFrame = (JCFrame) i.next();
        	JCFrame copyFrame = (JCFrame) aFrame.clone();
        	obj.frameList.add(copyFrame);
        }        
		obj.renderList = new Vector();
        for (Iterator i = renderList.iterator(); i.hasNext(); )
        {
        	Render aRender = (Render) i.next();
        	if (aRender instanceof StringRender) {
        		
        	}
        	Render copyRender = (Render) aRender.clone();
        	obj.renderList.add(copyRender);
        }        
		return obj;
	}


    /**
     * Draws the frame, its renders and its child frames.
     * Frames can be nested arbitrarily deep.
     */
    @Override
    public void draw(Graphics2D graphics)
    {
    	//if already a frame, correct the state
		if (graphics instanceof Graphics2DBase) {
	    	((Graphics2DBase) graphics).setFrameRoot();
	    	((Graphics2DBase) graphics).updateContext();
		}
    	//draw background if any.
        if( color != null ) {
            JCDrawStyle temp_draw_style = new JCDrawStyle();
            temp_draw_style.setFillForegroundColor(color);
            temp_draw_style.makeImmutable();
            if( background == null ) {
            	// Do a solid color background  
            	background = new BoxRender(new JCUnit.Point(), this.size, 
            								temp_draw_style);
            	((BoxRender) background).setFilled(true);
            }
            background.draw(graphics);
        }
        if(border != null && border.getForegroundColor() != null) {
            // The border is drawn at least 1pt wide. The rectangle is inset by half the border
            // width, so the stroke stays inside the frame. Example: width 100 and border 4 give a
            // 96 wide rectangle at x 2.
            double busw = this.border.getDrawnWidth().getAs(JCUnit.POINTS); // border width
	        if ( busw <= 0) {  // draw at least one point wide
	        	busw = 1;
	        }
            double uswidth = 	size.getWidth().getAs(JCUnit.POINTS) //usable width 
    	    		, usheight = 	size.getHeight().getAs(JCUnit.POINTS); //usable height
    	    double border_2 = busw / 2.
    	    		, uswidth_2 = uswidth / 2.
    	    		, usheight_2 = usheight / 2.
    	    		;
    		double rectWidth, rectHeight, rectLeft, rectTop;

	    	// If the border is at least as wide as the frame, the rectangle fills the frame. If it
	    	// is wider than half, the rectangle is inset by half the width on one side only.
	    	if ( busw >= uswidth ) { //full frame
				rectWidth = uswidth;
		    } else if ( busw > uswidth_2 ) {  //just larger than half the frame
				rectWidth = uswidth - border_2;
		    } else {
				rectWidth = uswidth - busw;
		    }
	    	if ( busw >= usheight ) { //full frame
				rectHeight = usheight;
		    } else if ( busw > usheight_2 ) {  //just larger than half the frame
				rectHeight = usheight - border_2;
		    } else {
				rectHeight = usheight - busw;
		    }
    		JCUnit.Dimension r_outter = new JCUnit.Dimension(JCUnit.POINTS, rectWidth, rectHeight );
    		
	    	if ( busw >= uswidth ) { //full frame
				rectLeft = 0;
		    } else if ( busw > uswidth_2 ) {  //just larger than half the frame
				rectLeft = Math.floor(border_2);
		    } else {
				rectLeft = border_2;
		    }
	    	if ( busw >= usheight ) { //full frame
				rectTop = 0;
		    } else if ( busw > usheight_2 ) {  //just larger than half the frame
				rectTop = Math.floor(border_2);
		    } else {
				rectTop = border_2;
		    }
    		JCUnit.Point outterRectUL = new JCUnit.Point(JCUnit.POINTS, rectLeft, rectTop);
	        BoxRender borderRender = new BoxRender(outterRectUL, r_outter, this.border);
	        borderRender.draw(graphics);
        } 
        for(int i = 0, n = renderList.size() ; i < n ; i++ ) {
            Render r = (Render)renderList.get(i);
            r.draw(graphics);
        }
        // Markup output writes only the frame's own renders here, so child frames are not drawn.
        if (graphics instanceof Markup) {
        	return;
        }

        for (Iterator i = frameList.iterator(); i.hasNext(); )        
        {
            JCFrame aFrame = (JCFrame) i.next();

            //figure out frames bounds
            double parentSizeWidth = 	this.size.getWidth().getAs(JCUnit.POINTS); 
          	double parentSizeHeight = 	this.size.getHeight().getAs(JCUnit.POINTS);
          	
          	JCUnit.Point pos = aFrame.getLocation();
			double frLeft = pos.getX().getAs(JCUnit.POINTS);
			double frTop = pos.getY().getAs(JCUnit.POINTS);
			JCUnit.Dimension dims = aFrame.getSize();
			double frWidth = dims.getWidth().getAs(JCUnit.POINTS);
			double frHeight = dims.getHeight().getAs(JCUnit.POINTS);
            
            // skip child frames lying entirely outside this frame
    		if (frLeft > parentSizeWidth 
      			|| (frLeft + frWidth) < 0 
      			|| frTop > parentSizeHeight 
      			|| (frTop + frHeight) < 0 
      			) {
      			continue;
      		}
            
            Rectangle2D.Double rectFrame = new Rectangle2D.Double(frLeft,frTop,frWidth,frHeight);
            Rectangle2D.Double rectParent = new Rectangle2D.Double(0,0,parentSizeWidth,parentSizeHeight);
            
            Rectangle2D.Double bounds = clipToFrame(rectParent, rectFrame);
        
            Graphics2D childGraph = (Graphics2D) graphics.create();
            if (childGraph instanceof Graphics2DBase) {
            	((Graphics2DBase) childGraph).setFrameRoot();
            }
            // Each child draws in its own translated graphics, clipped to where it overlaps this
            // frame. Disposing it keeps the translation and clip out of this graphics.
            childGraph.setClip(bounds);
            childGraph.translate(frLeft,frTop);
            rectParent.x -= frLeft;      // correct the parent frame to new origin
            rectParent.y -= frTop;      
            JCUnit.Margins clip = aFrame.getClipMask();
			if (clip != null) {
				double clipLeft = clip.getLeft()
						.getAs(JCUnit.POINTS);
				double clipTop = clip.getTop().getAs(
						JCUnit.POINTS);
				double clipRight = clip.getRight()
						.getAs(JCUnit.POINTS);
				double clipBottom = clip.getBottom()
						.getAs(JCUnit.POINTS);
				// The clip mask's right and bottom values are used as width and height. The mask
				// is then limited to the parent bounds, which have been moved to the child's
				// origin.
				Rectangle2D.Double clipRec = new Rectangle2D.Double(
						clipLeft, clipTop, clipRight, clipBottom);
				Rectangle2D.Double mask = clipToFrame(rectParent, clipRec);
				childGraph.setClip(mask);
			}  
            
            aFrame.draw(childGraph);
            childGraph.dispose();
        }
        
    }
    
    
    /**
     * Returns the overlap of rectFrame with rectParent. If they do not overlap, width or height
     * can come out zero or negative.
     */
    private Rectangle2D.Double clipToFrame(Rectangle2D.Double rectParent, 
					Rectangle2D.Double rectFrame) 
    {
		Rectangle2D.Double rectClip = new Rectangle2D.Double(0,0,0,0);
		if ( rectFrame.x < rectParent.x ) {
				rectClip.x = rectParent.x;	
				rectClip.width = rectFrame.width + rectFrame.x - rectParent.x;
		} else {
				rectClip.x = rectFrame.x;	
				rectClip.width = rectFrame.width;
		}
		if ( rectFrame.y < rectParent.y ) {
				rectClip.y = rectParent.y;
				rectClip.height = rectFrame.height + rectFrame.y - rectParent.y;
		} else {
				rectClip.y = rectFrame.y;
				rectClip.height = rectFrame.height;
		}
		if ( (rectClip.x + rectClip.width) > (rectParent.x + rectParent.width) ) {
			rectClip.width = rectParent.x + rectParent.width - rectClip.x;
		}
		if ( (rectClip.y + rectClip.height) > (rectParent.y + rectParent.height) ) {
			rectClip.height = rectParent.y + rectParent.height - rectClip.y;
		}
		return rectClip;
	}


	/**
     * Use the margins and frame width to determine 
     * the width of the columns in this frame.
     * @exception java.lang.IllegalArgumentException if the printable or column width would be < 0
     */
    private void computeColumnWidth()
    {
        // Example: width 500, margins 50 and 50, 3 columns and space 18 give (400 − 36) / 3 ≈
        // 121.3 per column.
        JCUnit.Measure printableWidth = this.size.getWidth();
    	printableWidth.subtract(margin.getLeft());
    	printableWidth.subtract(margin.getRight());
        if (printableWidth.isNegative()) {
            throw new IllegalArgumentException(
                "Printable space would be < 0");
        }
        if (columnCount > 1) {
        	JCUnit.Measure spaceForColumns = (JCUnit.Measure)columnSpace.clone();
        	spaceForColumns.multiply(columnCount - 1);
        	printableWidth.subtract(spaceForColumns);
            printableWidth.divide(columnCount);
            if (printableWidth.isNegative()) {
                throw new IllegalArgumentException(
                    "Column widths would be < 0");
            }
        }
        columnWidth.assign(printableWidth);
    }    

	private void reflow(Graphics2D g2d, List line) throws EndOfFrameException
    {
        
        // SymbolRenders are replayed as the matching tab or line-break calls, so the line is
        // rebuilt with the current column bounds instead of copied locations.
        int lineCount = line.size();
        int cnt = 0;
        while (cnt < lineCount) {
            Render r = (Render)line.get(cnt);
            if (r instanceof SymbolRender) {
            	int type = ((SymbolRender)r).getType();
            	info.currentTextStyle = ((SymbolRender)r).getStyle();
            	if (type == 1) {
					tab(info.currentTextStyle);
				} else if (type == 3 || type == 2) 
				{
					newLine(info.currentTextStyle);
				}
			} else {
            	if (r instanceof StringRender) {
            		info.currentTextStyle = ((StringRender)r).getStyle();
           		}
           		if (r instanceof MacroRender ) {
	    			((MacroRender)r).evaluateMacro(null, page);
		   		}
				// On overflow, the remaining items are appended to the exception's line. The
				// caller can then continue them in the next frame.
				try {
					flowPrint(g2d, r, false);
				} catch (EndOfFrameException eofe) {
					cnt++; // this item was handled.
					while (cnt < lineCount) {
						eofe.currentLine.add(line.get(cnt++));
					}
					throw eofe;
				}
			}
            cnt++;
        }
    }

    private boolean isInfoInitialised()
    {
        return (info.lineEnd.distance != -1.0);
    }

    /** Initialises the frame's info field before the frame can be used,
     *  with the first line indented as a paragraph.
     */
    protected void initialiseInfo()
    {
    	// By default the first line gets the paragraph indent.
    	initialiseInfo(true);
    }

    /**  Initialises the frame's info field before the frame can be used.
     *  @param paragraphIndentFlag True if the first line should be indented, false otherwise.
     */
    protected  void initialiseInfo(boolean paragraphIndentFlag)
    {
        JCTextStyle style;
        if (info.currentTextStyle == null) {
            style = JCTextStyle.DEFAULT_TEXT;
        } else {
            style = info.currentTextStyle;
        }

        // The flow begins in column 0 at the left margin, one first-line leading below the top
        // margin.
        info.leftOfColumn.assign(this.margin.getLeft());
        info.rightOfColumn.assign(info.leftOfColumn);
        info.rightOfColumn.add(this.columnWidth);
        info.insertion = new JCUnit.Point(this.info.leftOfColumn.units);
        computeLineBounds(style, paragraphIndentFlag);
        info.insertion.setX(info.lineBegin);

        JCUnit.Measure y = getFirstLineOffset(style);
        y.add(this.margin.getTop());
        info.insertion.setY(y);
    }

    private void flowPrint(Graphics2D graphics, Render r, 
    				boolean isAtomic) throws EndOfFrameException
    { 
        // Layout may start with any print call, so the column bounds and insertion point are set
        // up lazily here.
        if (!isInfoInitialised()) {
            this.initialiseInfo();
        }

        JCUnit.Measure widthWholeString = r.getSize().getWidth();
        JCUnit.Measure wsBottomUnits = size.getHeight();
        wsBottomUnits.subtract(margin.getBottom());
        JCUnit.Measure widthBeforeSpace;

        JCTextStyle s;
        if (r instanceof StringRender) {
            s = ((StringRender)r).getStyle();
            // Fitting is tested with the trimmed width, so trailing blanks may run past the line
            // end, but the full width is still used to advance the insertion point.
            widthBeforeSpace = ((StringRender)r).getTrimWidth(graphics);
        } else {
            s = info.currentTextStyle;
            if (s == null) {
                s = JCTextStyle.DEFAULT_TEXT;
            }
            widthBeforeSpace = widthWholeString;
        }

	    // The first render on an empty first line rebuilds the bounds with this render's style, so
	    // its paragraph indent applies rather than the one from initialisation.
	    if (info.currentLine.size() == 0  && info.firstLine) {
		    computeLineBounds(s, info.firstLine);
		    info.insertion.setX(info.lineBegin);
        }

        int tabType;
        JCUnit.Measure tabX = new JCUnit.Measure();

        // Tab types 2 and 3 measure the span from the previous insertion point to the tab stop;
        // content can move back into that span. If the span is zero, the text is placed like plain
        // text.
        if (info.currentTab != null) {
            tabType = info.currentTab.getTabAlignment();
            switch(tabType){
                case JCTab.TAB_RIGHT: // Fall through.
                case JCTab.TAB_CENTER:
                    tabX.assign(info.tabSymbol.getLeaderEnd());
                    tabX.subtract(info.tabSymbol.getLeaderStart());

                    if( tabX.isZero() ) {
                        tabType = JCTab.TAB_LEFT;
                    }
                    break;
                case JCTab.TAB_DECIMAL:
                	tabX.assign(info.tabSymbol.getLeaderEnd());
                	tabX.subtract(info.tabSymbol.getLeaderStart());
                	// For type 4 the span back is limited to the string's decimal position, and
                	// the render is never split, so the part before the decimal stays together.
                	if( r instanceof StringRender && 
							((StringRender)r).hasDecimal()) 
					{
						JCUnit.Measure stringsDecimalPosition = 
											((StringRender)r).getDecimalPosition();
                		if (tabX.greaterThan(stringsDecimalPosition)) {
                			tabX = stringsDecimalPosition;
                 		}
                 	}
					isAtomic = true;
					break;
				default:
					break;
	     	}
	    } else {
	    	tabType = JCTab.TAB_LEFT;
	    }

	    // The width available is the room left to the line end plus the tab span that the render
	    // may move back over. Zero or negative is treated as no room.
	    JCUnit.Measure avail = (JCUnit.Measure)info.lineEnd.clone();
	    avail.subtract(info.insertion.getX());
	    JCUnit.Measure availFlex = (JCUnit.Measure)avail.clone();
	    availFlex.add(tabX);
	    if(availFlex.isZero() || availFlex.isNegative()){
	    	availFlex.distance = 0.0;
	    }

        if(widthBeforeSpace.greaterThan(availFlex) && !isAtomic) {
            // An atomic render that does not fit goes to a fresh line. If it is already at the
            // line start, it is placed anyway with isAtomic set, so the recursion ends.
            if (r.isAtomic()) {
                if (info.insertion.getX().greaterThan(info.lineBegin)) {
                    doLineBreak(s, false);
                    flowPrint(graphics, r, false);
                } else {
                    flowPrint(graphics, r, true);
                }
            } else {
                Render lead = ((Splitable)r).splitBefore(graphics, availFlex);
                Render tail = ((Splitable)r).splitAfter(graphics, availFlex);

                // Nothing fits in the rest of this line. If the lead would also be empty on a
                // whole line, or the line holds nothing yet, a forced split is used so that
                // progress is always made.
                if (lead.getSize().width == 0) { //Nothing fits in the remaining space.
                    JCUnit.Measure fullWidth = (JCUnit.Measure)info.lineEnd.clone();
					fullWidth.subtract(info.lineBegin);
					Render tmp_r;
					if (widthWholeString.greaterThan(fullWidth)) {
                        tmp_r = ((Splitable)r).splitBefore(graphics, 
                            							fullWidth);
                    } else {
                    	tmp_r = r;
                    }
                    if (tmp_r.getSize().width == 0 || 
							info.currentLine.size() == 0) 
					{
                        Render forced = ((Splitable)r).
                        			forceSplit(graphics, availFlex);
						// The forced piece is kept only when it fits, or when the line is empty
						// and there is no better place to put it.
						if (forced.getSize().width <= availFlex.getAs(JCUnit.POINTS)
								|| info.currentLine.size() == 0) 
						{
							lead = forced; 
							isAtomic = true;
							tail = ((Splitable)r).
									splitAfter(graphics, availFlex);
						}
					}
                }
                if (lead.getSize().width > 0) {
                    try {
                        flowPrint(graphics, lead, isAtomic);
                    } catch (EndOfFrameException eofe) {
                        // When the lead reaches the frame end, the tail is joined back onto the
                        // last pending string. The caller then gets the whole unplaced text in the
                        // exception.
                        List clVector = eofe.getCurrentLine();
                        Render renderTmp = (Render)clVector.get(
                        	clVector.size()-1);
                        ((StringRender)renderTmp).unsplit(graphics, tail);
                        throw eofe;
                    }
                }
                // The line is broken between lead and tail. This runs even when the lead was
                // empty, as long as the line is not at its start, so the tail begins a new line.
                if (info.insertion.getX().greaterThan(info.lineBegin)) {
                    doLineBreak(s, false);
                }
                if (tail.getSize().width > 0) {
                    flowPrint(graphics, tail, false);
                }
            }
        } else {

        JCUnit.Measure lineSpacing = 
                new JCUnit.Measure(JCUnit.POINTS, s.getPointSize());
        // The first render on a line resets the line spacing to its point size. Later renders can
        // only make it larger.
        if (info.lineSpacing.lessThan(lineSpacing) || 
				info.currentLine.size() == 0) 
		{
            info.lineSpacing = lineSpacing;
        }

        if( !(r instanceof StringRender) && !(r instanceof MacroRender) ) {
     		double rHeight = r.getSize().getHeight().getAs(JCUnit.POINTS);
			int embedMode;
			if( r instanceof Embedable ) {
			    embedMode = ((Embedable)r).getVerticalAlignment();
   			} else {
		        embedMode = 3;
		    }
     		double rAscent = computeAscent(rHeight, embedMode);
     		double rDescent = rHeight - rAscent;
            JCUnit.Measure yValue;
            // Alignments 1 to 3 fix the item against the baseline, so they can raise the line's
            // ascent and descent. If the ascent grows, everything already on the line moves down
            // by the difference.
            if (!isVariable(embedMode)) {
	        	//need to get the greatest ascent, descent of this line
		     	double d = info.descender.getAs(JCUnit.POINTS);
				if (rDescent > d) {
					info.descender = new JCUnit.Measure(JCUnit.POINTS, rDescent);
				}				
				double a = info.ascender.getAs(JCUnit.POINTS);
				if (rAscent > a) {
					info.ascender = new JCUnit.Measure(JCUnit.POINTS, rAscent);
				     //need to push all others in the line down
				    pushLineDown(rAscent - a, rDescent - d, true);
				}
				// The top of the item is placed at the line's baseline minus its ascent. The
				// baseline sits at the larger of the text ascent and the embedded ascent.
				yValue = new JCUnit.Measure(JCUnit.POINTS, -rAscent);
				if (info.ascender.greaterThan(info.embedAscent)) {
					yValue.add(info.ascender);
				} else {
					yValue.add(info.embedAscent);
				}
			} else {
		     	// Alignments 4 to 7 depend on the text metrics of the line. They change only the
		     	// embedded ascent and descent, and push the line down only by the amount the
		     	// embedded ascent goes past the current top.
		     	double eAscent = info.embedAscent.getAs(JCUnit.POINTS);
		     	double eDescent = info.embedDescent.getAs(JCUnit.POINTS);
				if (rAscent > eAscent) {
					info.embedAscent = new JCUnit.Measure(
											JCUnit.POINTS, rAscent);
					if (info.embedAscent.greaterThan(info.ascender)) {
		     			double a = info.ascender.getAs(JCUnit.POINTS);
		     			double ea = eAscent;
		     			if (a > ea) {
		     				ea = a;
		     			}
						pushLineDown(rAscent - ea, 0.0, false);
     				}
				}
                if (rDescent > eDescent) {
                	info.embedDescent = new JCUnit.Measure(
							JCUnit.POINTS, rDescent);
				}
				yValue = new JCUnit.Measure(JCUnit.POINTS, -rAscent);
				if (info.ascender.greaterThan(info.embedAscent)) {
					yValue.add(info.ascender);
				} else {
					yValue.add(info.embedAscent);
				}
			}
			JCUnit.Point render_loc = r.getLocation();
			yValue.add(info.insertion.getY());
			render_loc.setY(yValue);
        } else {
			Font f = s.getFont();
    		FontMetrics fm = graphics.getFontMetrics(f);
    		String subStr;
        	if (r instanceof MacroRender ) {
	       		subStr =  ((MacroRender)r).getText();
	       	} else {
	        	subStr =  ((StringRender)r).getText();
	        }
    		double rAscent;
    		double rDescent;
    		double subOffset;
        	// Offset 1 is the normal baseline. Underlining mode 2 can hang below the descent, so
        	// the descent is enlarged to cover the underline.
        	if (s.getBaselineOffset() == 1) {
				rAscent = fm.getAscent();
				rDescent = fm.getDescent();
				if(s.getUnderlining() == 2) {
					LineMetrics lm = fm.getLineMetrics(subStr, graphics);
					double under = (double) lm.getUnderlineOffset() + lm.getUnderlineThickness();  
					if (under > rDescent) {
						rDescent = under;
					} 
				}  
				subOffset = 0.0;
	        } else {
				// Other offsets use a font scaled by the subscript ratio. The logical top of "x"
				// in that font gives the gap used to raise or lower the text.
				FontMetrics subFm = graphics.getFontMetrics(FontBase.deriveFont(f, 
									(float)(FontBase.getSize2D(f)*s.getSubscriptRatio())));
				Font fsub = subFm.getFont();
				FontRenderContext frc = graphics.getFontRenderContext();	
				GlyphVector gv = FontBase.createGlyphVector(fsub, frc, "x");
				GlyphVector gv2 = FontBase.createGlyphVector(fsub, frc, subStr);
				Rectangle2D xBounds = gv.getLogicalBounds(); 
				Rectangle2D textBounds = gv2.getLogicalBounds(); 
				double topGap = -xBounds.getY();
				double textAscent = -textBounds.getY();
				double distance = textBounds.getHeight() + textBounds.getY();
				// Offset 3 lifts the text by the x-height gap. Otherwise the text is lowered so
				// that its top lines up with the gap below the scaled ascent.
				if( s.getBaselineOffset() == 3 ) 
				{
					rAscent = topGap + textAscent;
					subOffset = topGap;
				} else { 
					rAscent = subFm.getAscent();
					subOffset = topGap - subFm.getAscent();
				} 
				rDescent =  distance - subOffset;
				// The full-size metrics still count toward the line, so a line made only of
				// shifted text gets at least normal height.
				if (fm.getAscent() > info.ascender.getAs(JCUnit.POINTS)) {
					info.ascender = new JCUnit.Measure(JCUnit.POINTS, fm.getAscent());
				}
				if (fm.getDescent() > info.descender.getAs(JCUnit.POINTS)) {
					info.descender = new JCUnit.Measure(JCUnit.POINTS, fm.getDescent());
				}
	        }
		    // The leading is the point size minus ascent and descent. It can be negative when
		    // glyphs are taller than the nominal size.
		    double linespacing = s.getPointSize() - fm.getAscent() - fm.getDescent();
		   	
			JCUnit.Measure leadSpace = new JCUnit.Measure(JCUnit.POINTS, linespacing);

    		if(leadSpace.greaterThan(info.leading)) {
				info.leading = leadSpace;
    		}
    		
    		// Only text on the normal baseline widens the line spacing directly. Shifted text
    		// affects the line through the ascender and descender instead.
    		if ((rAscent + rDescent + linespacing) 
	    		  > info.lineSpacing.getAs(JCUnit.POINTS)
      			&& s.getBaselineOffset() == 1)
    		{
    			info.lineSpacing = new JCUnit.Measure(JCUnit.POINTS, 
    				(rAscent + rDescent + linespacing));
    		}
	     	double descentTemp = info.descender.getAs(JCUnit.POINTS);
	     	double embedDescentTemp = info.embedDescent.getAs(JCUnit.POINTS);
			// If this render does not set a new extreme, the line's existing descent and ascent
			// are used, so the render sits on the shared baseline.
			if (rDescent > descentTemp) {
				info.descender = new JCUnit.Measure(JCUnit.POINTS, rDescent);			     			
     		} else if (descentTemp > embedDescentTemp) {
				rDescent = descentTemp;
     		} else {
     			rDescent = embedDescentTemp;
     		}
			double ascentTemp = info.ascender.getAs(JCUnit.POINTS);
	     	double embedAscentTemp = info.embedAscent.getAs(JCUnit.POINTS);
			if (rAscent > ascentTemp) {
     			info.ascender = new JCUnit.Measure(JCUnit.POINTS, rAscent);
     			//need to push all others in the line down
     			if (rAscent > embedAscentTemp) {   			
					pushLineDown(rAscent - ascentTemp, rDescent - descentTemp, true);
				}
     		} else if (ascentTemp > embedAscentTemp) {
				rAscent = ascentTemp;
     		} else {
     			rAscent = embedAscentTemp; 
     		}
			if (rAscent + rDescent + linespacing 
									> info.height.getAs(JCUnit.POINTS)) 
			{
				info.height.assign(info.ascender);
				info.height.add(info.descender);
				info.height.add(new JCUnit.Measure(JCUnit.POINTS, 
														linespacing));
			}
			JCUnit.Point render_loc = r.getLocation();
			JCUnit.Measure yValue = new JCUnit.Measure(JCUnit.POINTS, 
									rAscent - subOffset);
			yValue.add(info.insertion.getY());
			render_loc.setY(yValue);
		}
		
		// The line height is recomputed each time from the larger of the text and embedded
		// metrics. The line spacing never falls below that height.
		if (info.ascender.greaterThan(info.embedAscent)) {
			info.height.assign(info.ascender);			
		} else {
			info.height.assign(info.embedAscent);
		}
		if (info.descender.greaterThan(info.embedDescent)) {
			info.height.add(info.descender);			
		} else {
			info.height.add(info.embedDescent);
		}
		if (info.height.greaterThan(info.lineSpacing)) {
			info.lineSpacing.assign(info.height);
		}

        JCUnit.Point render_loc = r.getLocation();
        JCUnit.Measure x;

        // Tab type 1, or no active tab, places the render at the insertion point and advances by
        // its full width.
        if( tabType == JCTab.TAB_LEFT ) {
		    x = info.insertion.getX();
		    render_loc.setX(x);
		    x.add(widthWholeString);
        } else if( tabType == JCTab.TAB_CENTER ) {
            // centred tab
            JCUnit.Measure renderin = (JCUnit.Measure)widthWholeString.clone();
            renderin.divide(2.);
            JCUnit.Measure offset;
            // Centre tab: half the render moves back over the tab span. If half is wider than the
            // span, only the span is used and the tab ends. Example: width 40, span 15, so offset
            // 15 and the tab is cleared.
            if( renderin.greaterThan(tabX) ) {
                offset = tabX;
                renderin.multiply(2.);
                renderin.subtract(tabX);
                info.currentTab = null;
            } else if( renderin.greaterThan(avail) ) {
                offset = (JCUnit.Measure)widthWholeString.clone();
                offset.subtract(avail);
            } else {
                offset = renderin;
            }
            // Renders placed since the tab symbol move back together. tabIndex points just past
            // the symbol, so the leader itself is not moved, only shortened.
            for(int i = info.tabIndex; i < info.currentLine.size(); i++) {
                Render moveR = (Render)info.currentLine.get(i);
                JCUnit.Point pt = moveR.getLocation();
                JCUnit.Measure moveX = pt.getX();
                moveX.subtract(offset);
                pt.setX(moveX);
            }
            JCUnit.Measure leaderEnd = info.tabSymbol.getLeaderEnd();
            leaderEnd.subtract(offset);
            info.tabSymbol.setLeaderEnd(leaderEnd);
		    x = info.insertion.getX();
		    x.subtract(offset);
		    render_loc.setX(x);
            if (info.currentTab == null) info.tabIndex = -1;
		    x.add(widthWholeString);
        } else if( tabType == JCTab.TAB_RIGHT ) {
            // right tab
            JCUnit.Measure renderin = new JCUnit.Measure();
            JCUnit.Measure offset;
            // Right tab: the whole width moves back, up to the span. A wider render ends the tab,
            // and the rest of it runs to the right.
            if( widthWholeString.greaterThan(tabX) ) {
                offset = tabX;
                renderin.assign(widthWholeString);
                renderin.subtract(tabX);
                info.currentTab = null;
            } else {
                offset = widthWholeString;
            }
            for(int i = info.tabIndex; i < info.currentLine.size(); i++) {
                Render moveR = (Render)info.currentLine.get(i);
                JCUnit.Point pt = moveR.getLocation();
                JCUnit.Measure moveX = pt.getX();
                moveX.subtract(offset);
                pt.setX(moveX);
            }
            JCUnit.Measure leaderEnd = info.tabSymbol.getLeaderEnd();
            leaderEnd.subtract(offset);
            info.tabSymbol.setLeaderEnd(leaderEnd);
		    x = info.insertion.getX();
		    x.subtract(offset);
		    render_loc.setX(x);
            if (info.currentTab == null) info.tabIndex = -1;
		    x.add(widthWholeString);
        } else {
            // decimal tab
            boolean decimal = false;
            if( r instanceof StringRender ) {
                decimal = ((StringRender)r).hasDecimal();
            }
            JCUnit.Measure offset;
            JCUnit.Measure renderin = new JCUnit.Measure();
            // Decimal tab: the render moves back by the distance to its decimal point, or by its
            // width if it has none, limited to the span. A decimal tab is always used up by a
            // single render.
            if( decimal ) {
                JCUnit.Measure stringsDecimalPosition = ((StringRender)r).getDecimalPosition();
                if( stringsDecimalPosition.greaterThan(tabX) ) {
                    offset = tabX;
                } else {
                    offset = stringsDecimalPosition;
                }
            } else if( widthWholeString.greaterThan(tabX) ) {
                offset = tabX;
            } else {
                offset = widthWholeString;
            }
            renderin.assign(widthWholeString);
            renderin.subtract(offset);
            JCUnit.Measure leaderEnd = info.tabSymbol.getLeaderEnd();
            leaderEnd.subtract(offset);
            info.tabSymbol.setLeaderEnd(leaderEnd);
		    x = info.insertion.getX();
		    x.subtract(offset);
		    render_loc.setX(x);

            info.currentTab = null;
            info.tabIndex = -1;

		    x.add(widthWholeString);
        }
        info.currentLine.add(r);

        info.insertion.setX(x);
        JCUnit.Measure newY = info.insertion.getY();
        newY.add(this.info.height);
        // If the line now runs below the bottom margin, the flow moves to the next column. That
        // call throws EndOfFrameException when there are no columns left.
        if (newY.greaterThan(wsBottomUnits)) {
            newColumn(s, false);
        }

        // Running past the line end ends the line after this render. Overflow is possible for
        // atomic renders and for trailing blanks.
        if (x.greaterThan(info.lineEnd)) {
            doLineBreak(s, false);
        }
        }
        // String renders set the current style; other renders leave an existing style in place.
        if (info.currentTextStyle == null 
              || r instanceof StringRender) 
        {
            info.currentTextStyle = s;
        }
    }

    /**
     * Moves the renders already on the current line down when a taller item raises the line's
     * ascent. With stringFlow, the embedded extents are first rebuilt from the variably aligned
     * items, and those items are placed again absolutely instead of being shifted.
     */
    private void pushLineDown(double ascentDifference, double descentDifference, boolean stringFlow)
    {
    	int sz = info.currentLine.size();
    	//sets embedded ascent/descent from the variably aligned items of the line
    	if (stringFlow) { 
    		double embedAsc = 0.;
    		double embedDes = 0.;   		
    		for (int i = 0; i < sz; i++) {
    			Render r = (Render)info.currentLine.get(i);
    			if (!(r instanceof Embedable)) {
    				continue;
    			}    			
    			int vAlign = ((Embedable)r).getVerticalAlignment();
		  			if (!isVariable(vAlign)) {
    				continue;
    			}
		  			double height = r.getSize().getHeight().getAs(JCUnit.POINTS);
     				double ascentV = computeAscent(height, vAlign);
		 			double rDescent = height - ascentV;
		 			if (ascentV > embedAsc) {
    					embedAsc = ascentV; 
    				}
		 			if (rDescent > embedDes) {
  						embedDes = rDescent;
    				}
    		}
    		//adjust line ascent
			double embedAscOld = info.embedAscent.getAs(JCUnit.POINTS);
			// The shift is reduced by however much the rebuilt embedded ascent shrank. That part
			// of the height was already in use.
			ascentDifference = ascentDifference - (embedAscOld - embedAsc);  				
    		info.embedAscent = new JCUnit.Measure(JCUnit.POINTS, embedAsc);
    		info.embedDescent = new JCUnit.Measure(JCUnit.POINTS, embedDes);
		}
    	for (int i = 0; i < sz; i++) {
    		Render r = (Render)info.currentLine.get(i);
    		// adjust the locations of the items in the line
    		if (r instanceof Embedable && stringFlow)
    		{
    			int vAlign = ((Embedable)r).getVerticalAlignment();
		  			if (isVariable(vAlign)) {
	     			double height = r.getSize().getHeight().getAs(JCUnit.POINTS);
    				double ascentV = computeAscent(height, vAlign);
  					JCUnit.Measure yPos = info.insertion.getY();
  					if (info.ascender.greaterThan(info.embedAscent)) {
  						yPos.add(info.ascender);
  					} else {
  						yPos.add(info.embedAscent);
  					}
		  			yPos.subtract(new JCUnit.Measure(JCUnit.POINTS, ascentV));
					JCUnit.Point render_loc = r.getLocation();
					render_loc.setY(yPos);		  				
		  				continue;
		  			}
    		}
			
    		JCUnit.Point render_loc = r.getLocation();
    		JCUnit.Measure y = render_loc.getY();
    		y.add(new JCUnit.Measure(JCUnit.POINTS, ascentDifference));
    		render_loc.setY(y);
    	}
    }
    
    /** Returns whether the vertical alignment depends on the line's ascent/descent. */
    private boolean isVariable(int vAlign) {
    	switch (vAlign) {
    		case 4:
    		case 5:
    		case 6:
    		case 7:
    			return true;
    		default :
    			return false;
    	}
   	
    }

    /** Returns the part of an embedded item of the given height lying above the baseline. */
    private double computeAscent(double height, int vAlign) {
		double ascent;
	 	
		switch (vAlign) {
      		case 1:
				ascent = height;
				break;
			case 2:
				ascent = 0;
				break;
			case 3:
				ascent = height/2.0;
				break;
			case 4:
				ascent = info.ascender.getAs(JCUnit.POINTS)/2.0 + height/2.0;
				break;
			case 5:
				ascent = (info.ascender.getAs(JCUnit.POINTS) - info.descender.getAs(JCUnit.POINTS))
						/2.0 + height/2.0;
				break;
			case 6:
				ascent = info.ascender.getAs(JCUnit.POINTS);
				break;
			case 7:
				ascent = height - info.descender.getAs(JCUnit.POINTS);
				break;
			default:
				ascent = -1;
				break;
		}
		return ascent;
    }

	/** Places the pending floats at the insertion point while they fit in the column. */
	private void pasteFloats()
	{
		if (info.floatList.size() == 0) {
		    return;
		}

	    if (info.currentTextStyle == null) {
	        info.currentTextStyle = JCTextStyle.DEFAULT_TEXT;
	    }
	    if (!isInfoInitialised()) {
	        initialiseInfo();
	    }
	    
	    Floatable r = (Floatable)info.floatList.firstElement();
	    JCUnit.Dimension dim = r.getSize();

	    JCUnit.Measure remainingHeight = this.size.getHeight();
	    remainingHeight.subtract(margin.getBottom());
	    // At y zero the insertion point is moved to the first-line offset, so a float never sits
	    // flush against the frame top.
	    if(info.insertion.getY().distance==0){
	    	JCUnit.Measure initialOffset = getFirstLineOffset(info.currentTextStyle);
		    info.insertion.setY(initialOffset);
	    }
	    remainingHeight.subtract(info.insertion.getY());
	    
	    while( dim.getHeight().lessThan(remainingHeight) ) {
	        JCUnit.Point location = r.getLocation();
	        int floatAl = r.getAlignment();

	        // Alignments 1 and 2 place the float at the column's left edge, 3 at its right edge,
	        // and 4 and 5 centre it. Any other value throws.
	        switch(floatAl) {
	            case 1:
	            case 2:
	                location.setX(info.leftOfColumn);
	                break;
	            case 3:
	                {
	                    JCUnit.Measure right = (JCUnit.Measure)info.rightOfColumn.clone();
	                    right.subtract(dim.getWidth());
	                    location.setX(right);
	                }
	                break;
	            case 4:
	            case 5:
	                {
	                    JCUnit.Measure center = (JCUnit.Measure)info.rightOfColumn.clone();
	                    center.add(info.leftOfColumn);
	                    center.subtract(dim.getWidth());
	                    center.divide(2.);
	                    location.setX(center);
	                }
	                break;
	            default:
	                throw new IllegalArgumentException("invalid alignment");
	        }

	        JCUnit.Measure y = info.insertion.getY();
	        location.setY(y);
	        info.floatList.remove(0);
	        renderList.add(r);

	        // Each float uses its height plus one first-line leading. Example: a 100pt float with
	        // 2pt leading moves the insertion point 102pt down.
	        JCUnit.Measure tmpRY = getFirstLineOffset(info.currentTextStyle);
	        tmpRY.add(dim.getHeight());

	        remainingHeight.subtract(tmpRY);
	        y.add(tmpRY);
	        info.insertion.setY(y);
	        if( info.floatList.size() == 0 ) {
	            break;
	        }
	        r = (Floatable)info.floatList.firstElement();
	        dim = r.getSize();
	    }
    }

}
