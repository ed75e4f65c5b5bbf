package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Comparator;

/**
 * This class encapsulates the formatting information on each cell of a record.
 */
public class CellFormat extends CellStyle implements JCCellInfo, Serializable
{
	static final long serialVersionUID = -6948816648665420216L;
	/**
	 * Lower bound for the width computed by setDefaultSize.
	 */
	protected final static int MINIMUM_INITIAL_HEADER_WIDTH = 40;
	
	protected int height = 0; // Height of a single line of text.
	/**
	 * Logical width without margins and borders; calculateTotalArea adds those.
	 */
	protected int width = 0;

	protected boolean editable = true;

	/**
	 * The name of the cell editor class.
	 */
	protected String editorName = null;
	/**
	 * The name of the cell renderer class.
	 */
	protected String rendererName = null;
	/**
	 * The cell editor class.
	 */
	transient protected Class editor = null;
	/**
	 * The cell renderer class.
	 */
	transient protected Class renderer = null;

	protected RowFormat parent = null;
	
	protected String text = null;
	protected String name = null;
	/**
	 * This default matches no case in getDataType, so such cells report java.lang.Object.
	 */
	protected int type = MetaDataModel.TYPE_OBJECT;

	// Keep track of the different areas for our cell.
	protected Rectangle drawingArea = new Rectangle();
	/**
	 * The total area used for a cell. This is the drawing area plus the area used by the border and margins.
	 */
	protected Rectangle totalArea = new Rectangle();

	/**
	 * Preferred total area for a cell.  This is the total area calculated using the height/width properties.
	 */	
	protected Rectangle preferredTotalArea = new Rectangle();

	protected Point translationOffset = new Point();

	/**
	 * Cleared flags make the getters recompute their area lazily on the next call.
	 */
	protected boolean drawingAreaValid = false;
	protected boolean totalAreaValid = false;
	protected boolean preferredTotalAreaValid = false;
	protected boolean translationOffsetValid = false;
	protected boolean rowHeightIsValid = false;

	/**
	 * Used to indicate if this is to be shown.
	 */
	protected boolean showing = true;
	/**
	 * The comparator used for sorting on this cell.
	 */
	protected Comparator sortable = null;

	public CellFormat () {}

	public CellFormat(CellStyleModel cellStyle) {
		this.copyFromCellStyle(cellStyle);
	}
	/**
	 * Determine if this single cell is showing.  If a cellFormat
	 * has any data, then the associated header/indicator must
	 * have the same formatting.  Return true if this is showing
	 * @return boolean - return true if showing.
	 */
	public boolean isShowing ()
	{
		return (showing);
	}
	/**
	 * This method sets the showing state for this cell as well as its opposite.
	 * @param showing boolean defines if the cell is visible.
	 */
	public void setShowing (boolean showing)
	{
		this.showing = showing;
		// The opposite cell is updated through setOtherShowing, which does not call back, so the
		// pair never recurses.
		CellFormat oppositeCellFormat = getOtherCellFormat();
		if (oppositeCellFormat != null) {
			oppositeCellFormat.setOtherShowing (showing);
		}
	}
	/**
	 * This method is internally used to set the showing state of this objects
	 * opposite.
	 * @param showing boolean defines if the cell is visible.
	 */
	public void setOtherShowing (boolean showing)
	{
		this.showing = showing;
		/* We do not translate to the other cellformat here, to prevent ourselves 
		 * from recursing indefinitely.
		 */
	}

	/**
	 * This method sets the border insets, and updates this property
	 * indicating that the correct sizes need to be recalculated.
	 * @param insets insets defines the border insets.  
	 */
	public void setBorderInsets(Insets insets) {
		super.setBorderInsets(insets);
		// Something about the size for this cell has changed.
		// We need to recalculate our areas.
		drawingAreaValid = false;
		totalAreaValid = false;
		preferredTotalAreaValid = false;
		// Insets move the translation offset too, so all four caches are cleared here.
		translationOffsetValid = false;
		// We do not need to tell our parent about this change.
		// This change has no effect on the row height.
	}
	/**
	 * Retrieve the height of this cell.
	 * @return int height
	 */
	public int getHeight() {
		return height;
	}
	/**
	 * This method sets the analytical/logical height of this cell.
	 * @param height int Defines the height of the cell, in pixels.
	 */
	public void setHeight (int height) {
		// Requires a parent, since heightChanged is called on it without a null check. Only the
		// preferred area depends on this height; the drawing and total areas use the row's height.
		this.height = height;
		// Something about the height of this row has changed.
		// We need to recalculate our areas.
		preferredTotalAreaValid = false;
		// Let our parent know about the height change.
		parent.heightChanged();
	}
	/**
	 * Retrieve the width of the cell.
	 * @return int width
	 */
	public int getWidth() {
		return this.width;
	}
	/**
	 * This method sets the internal logical width of the cell.  
	 * @param width int width of the cell. If we are synched to the header cell, we will set
	 * the header cell as well.
	 */
	public void setWidth(int width) {
		this.width = width;
		// The opposite cell gets the same width through setOtherWidth, which does not call back.
		CellFormat oppositeCellFormat = getOtherCellFormat();
		if (oppositeCellFormat != null) {
			oppositeCellFormat.setOtherWidth (width);
		}
		// Something about the size for this cell has changed.
		// We need to recalculate our areas.
		drawingAreaValid = false;
		// The translation offset depends only on insets and stays valid.
		totalAreaValid = false;
		preferredTotalAreaValid = false;		
	}
	/**
	 * This method is internally used to set the width of this objects
	 * opposite.
	 * @param width int width of the cell.
	 */
	protected void setOtherWidth (int width)
	{		
		this.width = width;
		// Something about the size for this cell has changed.
		// We need to recalculate our areas.
		drawingAreaValid = false;
		totalAreaValid = false;
		preferredTotalAreaValid = false;		
		/* We do not translate to the other cellformat here, to prevent ourselves 
		 * from recursing indefinitely.
		 */		
	}
	/**
	 * This method sets the internal logical width of the cell, honouring the
	 * width sizing setting when sizable is true.  If we are synched to the
	 * header cell, we will set the header cell as well.
	 * @param width int width of the cell.
	 * @param sizable boolean indicating if the cell is resizable
	 */
	public void setWidth(int width, boolean sizable) {
		// A request with sizable false always applies; one with sizable true applies only while
		// allowWidthSizing is true.
		if ((sizable && allowWidthSizing) || !sizable) {
			setWidth(width);
		}	
	}	
	/**
	 * This method sets the internal margins for the cell.  This is the number
	 * of pixels reserved around the perimeter of the cell.
	 * @param marginInsets Insets - insets
	 */
	public void setMarginInsets(Insets marginInsets) {
		super.setMarginInsets(marginInsets);
		// Something about the size for this cell has changed.
		// We need to recalculate our areas.
		drawingAreaValid = false;
		totalAreaValid = false;
		preferredTotalAreaValid = false;
		translationOffsetValid = false;
		// We do not need to tell our parent about this change.
		// This change has no effect on the row height.
	}
	/**
	 * This method sets the font and the font height of the cell.  This
	 * method is typically called when setting the font on the grid.
	 * @param fm FontMetrics
	 * @param font Font
	 */
	public void setFont(FontMetrics fm, Font font) {
		// Call our overridden setFont() method found in CellStyle.
		// This method sets the appropriate properties for our CellStyle.
		this.setFont(font);
		// Resets the height to one line of the new font; the width is left as it was.
		setHeight (getFontHeight (fm, font));
	}
	/**
	 * This method sets the width sizable for this cell as well as its opposite.
	 * @param allowWidthSizing boolean defines if the cell is sizable in the width. 
	 */
	public void setAllowWidthSizing (boolean allowWidthSizing)
	{
		super.setAllowWidthSizing (allowWidthSizing);
		// The opposite cell is updated through the setOther variant, so the pair never recurses.
		CellFormat oppositeCellFormat = getOtherCellFormat();
		if (oppositeCellFormat != null) {
			oppositeCellFormat.setOtherAllowWidthSizing (allowWidthSizing);
		}
	}	
	/**
	 * This method is returns the opposite Header or DataFormat selection from
	 * this particular cell format.  It is used to determine if the cell is indeed a
	 * Header, IndicatorFormat, or a DataFormat.
	 * @return CellFormat the opposite of this cell.  Returns null if indeterminant.
	 */
	public CellFormat getOtherCellFormat()
	{
		CellFormat oppositeCellFormat = null;
		// We need to have a parent to do anything meaningful.
		if (parent != null && parent.getParent() != null)
		{				
			// These variables help to determine if a format node is a dataformat.
			boolean isIndicatorFormat = false;
		
			FormatNode formatNode = parent.getParent();
			// The data formats are searched first; the indicator formats are searched only when
			// the cell is absent there.
			int cellIndex = parent.getDataFormats().indexOf(this);
			if (cellIndex == -1)
			{
				// Failure to find the index within the data formats means that we
				// are now checking the indicator formats
				cellIndex = parent.getIndicatorFormats().indexOf(this);
				// When the cell is in neither list, cellIndex stays -1 and null is returned below.
				isIndicatorFormat = (cellIndex != -1);
			}

			// Header cells pair with the record format and record cells with the header format;
			// any other parent type yields null.
			if (parent instanceof HeaderFormat)
			{
				RecordFormat binding = formatNode.getRecordFormat();
				// Cells pair by position, so the opposite list needs at least cellIndex + 1
				// entries, or elementAt throws ArrayIndexOutOfBoundsException.
				if (cellIndex != -1 && binding != null)
					oppositeCellFormat = (isIndicatorFormat ? (CellFormat)binding.getIndicatorFormats().elementAt(cellIndex)
						: (CellFormat)binding.getDataFormats().elementAt(cellIndex));
			}
			else if (parent instanceof RecordFormat)
			{
				HeaderFormat binding = formatNode.getHeaderFormat();
				if (cellIndex!=-1 && binding != null)
					oppositeCellFormat = (isIndicatorFormat ? (CellFormat)binding.getIndicatorFormats().elementAt(cellIndex)
						: (CellFormat)binding.getDataFormats().elementAt(cellIndex));
			}
		}
		return oppositeCellFormat;
	}
	/**
	 * This method maps the data types between the frozenGrid and the DataSource types.
	 * @return Class data type
	 */
	public Class getDataType()
	{
		// Codes absent from the switch, including the default TYPE_OBJECT, fall back to java.lang.Object.
		String name = "java.lang.Object";
		switch (getType())
		{
			case MetaDataModel.TYPE_BOOLEAN:
				name =  "java.lang.Boolean";
				break;
			case MetaDataModel.TYPE_SQL_DATE:
				name =  "java.sql.Date";
				break;
			case MetaDataModel.TYPE_DOUBLE:
				name =  "java.lang.Double";
				break;
			case MetaDataModel.TYPE_FLOAT:
				name =  "java.lang.Float";
				break;
			case MetaDataModel.TYPE_INTEGER:
				name =  "java.lang.Integer";
				break;
			case MetaDataModel.TYPE_STRING:
				name =  "java.lang.String";
				break;
			case MetaDataModel.TYPE_BIG_DECIMAL:
				name =  "java.math.BigDecimal";
				break;
			case MetaDataModel.TYPE_LONG:
				name =  "java.lang.Long";
				break;
			case MetaDataModel.TYPE_SQL_TIME:
				name =  "java.sql.Time";
				break;
			case MetaDataModel.TYPE_SQL_TIMESTAMP:
				name =  "java.sql.Timestamp";
				break;
			case MetaDataModel.TYPE_BYTE:
				name =  "java.lang.Byte";
				break;
			case MetaDataModel.TYPE_SHORT:
				name =  "java.lang.Short";
				break;
			// Both TYPE_STRING and TYPE_BYTE_ARRAY map to String.
			case MetaDataModel.TYPE_BYTE_ARRAY:
				name =  "java.lang.String";
				break;
			case MetaDataModel.TYPE_UTIL_DATE:
				name =  "java.util.Date";
				break;
	}
	Class dataClass = null;

	try
	{
		dataClass = Class.forName(name);
	}
	catch(ClassNotFoundException cnfe)
	{
		System.out.println(cnfe);
	}
	return dataClass;
}

	/**
	 * This method returns if a cell is enabled.  It also indicates
	 * if the cell is ready to receive and publish events.
	 * @return boolean - return true if enabled.
	 */	
	public boolean isEnabled() {
		// Always true; nothing in this class disables a cell.
		return true;
	}
	/**
	 * This method returns if the cell is editable.  If the cell
	 * is not editable, then no cell editor will be called when the
	 * end user activates the cell editor.
	 * @return boolean - return true if editable.
	 * @see #setEditable(boolean)
	 */	
	public boolean isEditable () {
		return editable;
	}
	/**
	 * This method sets the editable state for the cell.  If the cell
	 * is not editable, then no cell editor will be called when the
	 * end user activates the cell editor.  If the column in the
	 * backing meta data is read-only, the cell is made non-editable.
	 * @param editable boolean defines the editable state
	 * @see #isEditable()
	 */	
	public void setEditable (boolean editable)
	{
		if (parent != null)
		{
			MetaDataModel metaData = parent.getMetaData();
			if (metaData != null)
			{
				// Get the ColumnModel
				try 
				{
					// The column is looked up by this cell's name. A read-only column forces false
					// whatever was requested, and a failed lookup keeps the requested value.
					ColumnModel column = metaData.getColumnObject(name);
					if (column != null && column.isReadOnly())
						editable = false;
				}
				catch (Exception e){}
			}
		}
		this.editable = editable;
	}
	/**
	 * Retrieves cell editor for an individual cell.  This method
	 * will override the default global cell editor.
	 * @return Class editorClass
	 */
	public Class getCellEditor () {
		// editor is transient, so after deserialization it is reloaded from editorName on first
		// access; a class that fails to load is retried on every call.
		if (editor == null && editorName != null)
		{
			setCellEditorName (editorName);
		}
		return editor;
	}
	/**
	 * Set the cell editor for an individual cell.  This method
	 * will override the default global cell editor.
	 * @param editor Class editor
	 */
	public void setCellEditor (Class editor) {
		this.editor = editor;
		// editor must not be null, since its name is read.
		this.editorName = editor.getName();
	}
	/**
	 * Retrieves cell editor name for an individual cell.
	 * @return String editorClassName
	 */
	public String getCellEditorName () {
		return editorName;
	}
	/**
	 * Set the cell editor for an individual cell.  This method
	 * will override the default global cell editor.
	 * @param editorClassName String editorClassName
	 */
	public void setCellEditorName (String editorClassName) {
		// editorClassName must not be null. If the class cannot be loaded the stack trace is
		// printed and the previous editor Class is kept, though the name is already updated.
		this.editorName = new String (editorClassName);
		try
		{
			editor = Class.forName(editorName);
	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Retrieves cell renderer for an individual cell.  This method
	 * will override the default global cell renderer.
	 * @return Class rendererClass
	 */
	public Class getCellRenderer () {
		// renderer is transient, so after deserialization it is reloaded from rendererName on
		// first access; a class that fails to load is retried on every call.
		if (renderer == null && rendererName != null)
		{
			setCellRendererName (rendererName);
		}
		return renderer;
	}
	/**
	 * Set the cell renderer for an individual cell.  This method
	 * will override the default global cell renderer.
	 * @param renderer Class Renderer
	 */
	public void setCellRenderer (Class renderer) {
		this.renderer = renderer;
		// renderer must not be null, since its name is read.
		this.rendererName = renderer.getName();
	}
	/**
	 * Retrieves cell renderer for an individual cell.
	 * @return String rendererClassName
	 */
	public String getCellRendererName () {
		return rendererName;
	}
	/**
	 * Set the cell renderer name for an individual cell.  This method
	 * will override the default global cell renderer.
	 * @param rendererClassName String rendererClassName
	 */
	public void setCellRendererName (String rendererClassName) {
		// rendererClassName must not be null. On a load failure the previous renderer Class is
		// kept while the name is already updated.
		this.rendererName = new String (rendererClassName);
		try
		{
			renderer = Class.forName(rendererName);
	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Access the parent for this cell format.
	 * @return RowFormat parent.
	 */
	public RowFormat getParent ()
	{
		return parent;
	}
	/**
	 * Set the parent for this cell format.
	 * @param parent RowFormat parent.
	 */
	public void setParent (RowFormat parent)
	{
		this.parent = parent;
	}
	/**
	 * Retrieves the text string representing the header.
	 * @return String header
	 */
	public String getText() {
		return text;
	}
	/**
	 * Sets the text string representing the header.
	 * @param text String header
	 */
	public void setText (String text) {
		this.text = text;
	}
	/**
	 * Retrieves the name of this record
	 * @return String name
	 */
	public String getName() {
		return name;
	}
	/**
	 * Sets the name of this record
	 * @param name String name
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Retrieves the data type of this record
	 * @return int type
	 */
	public int getType() {
		return type;
	}
	/**
	 * Sets the data type of this record
	 * @param type int data type
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Gets the sortable for this cell.  The object returned here
	 * is the comparator used for sorting between two different
	 * cells.
	 * @return Comparator - returns the comparator.
	 * @see #setSortable
	 */
	public Comparator getSortable() {
		return sortable;
	}

	/**
	 * Sets the sortable for this cell/column.  A sortable is used to sort
	 * between two different cells.
	 * @see #getSortable
	 * @param sortable Comparator value for sortable
	 */
	public void setSortable(Comparator sortable) {
		this.sortable = sortable;
	}
	/**
	 * This method retrieves the drawing area of this particular
	 * cell in its local coordinates.
	 * @return Rectangle drawing area of this cell.
	 */	
	public Rectangle getDrawingArea() {
		if (!drawingAreaValid) 
			calculateDrawingArea();
		// The cached Rectangle itself is returned, so a caller's changes persist until the next
		// recalculation.
		return drawingArea;
	}
	/**
	 * This method retrieves the total area of this particular
	 * cell in its local coordinates.  The total area includes all
	 * insets and allows for the use of a border around the
	 * cell to be drawn.
	 * @return Rectangle total area of this cell.
	 */	
	public Rectangle getTotalArea() {
		if (!totalAreaValid) 
			calculateTotalArea();
		return totalArea;
	}

/**
 * This method retrieves the preferred total area of this particular
 * cell in its local coordinates based on preferred height & width.
 * The total area includes all
 * insets and allows for the use of a border around the
 * cell to be drawn.
 * @return Rectangle preferred total area of this cell.
 */	
	public Rectangle getPreferredTotalArea() {
		if (!preferredTotalAreaValid) 
			calculatePreferredTotalArea();
		return preferredTotalArea;
	}
/**
 * This method is used to retrieve the translation offset for this cell.  This 
 * method is typically used when setting clip regions on this cell.
 * @return Point the translation offset
 */	
	protected Point getTranslationOffset() {
		if (!translationOffsetValid) 
			calculateTranslationOffset();
		return translationOffset;
	}
	protected int getStringWidth (FontMetrics fm, Font font, String text) {
		// Italic text gets some extra room.
		int extraWidth = (font.isItalic() ? (font.getSize() / 3) + 1 : 0);
		// Italic text gets size / 3 + 1 extra pixels, e.g. 5 for a 12-point font.
		return fm.stringWidth(text) + extraWidth;
	}
	protected int getFontHeight(FontMetrics fm, Font font) {
		// For example, leading 2 + max ascent 12 + max descent 3 gives 17 pixels.
		return fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();
	}
	/**
	 * This method is used to determine the height of a line of text
	 * with a given font.
	 * @param c Component to utilize
	 * @param font Font to utilize
	 * @return int height of a line of text.
	 */	
	protected int getFontHeight(Component c, Font font) {
		return getFontHeight(c.getFontMetrics(font), font);
	}
	public void setDefaultSize(Component c, boolean allowSort) {
		// Without a font nothing is sized, and height and width keep their values.
		if (font == null) return;
		FontMetrics fm = c.getFontMetrics (font);
		// What is the height of the arrow?
		int arrowHeight = (allowSort) ? SortLabelCellRenderer.getAscendingImage().getHeight(null) : 0;
		// With sorting on, the height is at least the sort arrow image's height.
		setHeight(Math.max (getFontHeight (fm, font), arrowHeight) );		// We use the maximum height

		// How wide is the arrow?
		int arrowWidth = (allowSort) ? SortLabelCellRenderer.getAscendingImage().getWidth(null) : 0;
		// Width is measured from name, not text, plus horizontal margins and borders.
		int w = getStringWidth (fm, font, name) + getMarginInsets().left + getMarginInsets().right + getBorderInsets().left + getBorderInsets().right;
		// For example, name 25, margins 2 + 2, borders 1 + 1 and arrow 8 give 39, which is raised
		// to 40.
		setWidth (Math.max (w + arrowWidth, MINIMUM_INITIAL_HEADER_WIDTH));		// We use the maximum width
	}		
	/**
	 * This method is called by our parent when the height
	 * of this row is changed.  It is important to recalculate
	 * all of the areas for this cell.
	 */	
	protected void rowHeightChanged() {
		// Our row has been extended or shrunk.
		calculateDrawingArea();
		// The preferred area uses the cell's own height, not the row's, so it does not change
		// here.
		calculateTotalArea();
	}
	/**
	 * This method is called by us when the width
	 * of the cell is changed.  It is important to recalculate
	 * all of the areas for this cell.
	 */	
	protected void widthChanged() {
		// The width of the cell and row have changed.
		calculateDrawingArea();
		calculateTotalArea();
		calculatePreferredTotalArea();
	}
	/**
	 * This method calculates the drawing area within the
	 * cell.  It is important that this area is recalculated
	 * whenever the margins or width/height of the cell changes.
	 */	
	protected void calculateDrawingArea() {
		// Requires a parent. The width is the logical width; only vertical margins and borders are
		// taken off, e.g. row height 20 minus 2 + 2 and 1 + 1 gives 14.
		drawingArea.setBounds(0, 0, getWidth(), getParent().getHeight());
		drawingArea.height -= getMarginInsets().top + getMarginInsets().bottom;
		drawingArea.height -= getBorderInsets().top + getBorderInsets().bottom;
		drawingAreaValid = true;
	}
	/**
	 * This method calculates the total area used by this
	 * particular cell.  It is important that this area is 
	 * recalculated whenever the height/width of the row/cell
	 * changes.
	 */	
	protected void calculateTotalArea() {
		// Our total area extends as far as we can go.
		totalArea.setBounds(0, 0, getWidth(), getParent().getHeight());
		// Extend the width by the appropriate margins and borders.
		totalArea.width += getMarginInsets().left + getMarginInsets().right;
		// The height stays the row height; e.g. width 60 with margins 2 + 2 and borders 1 + 1
		// gives 66.
		totalArea.width += getBorderInsets().left + getBorderInsets().right;
		totalAreaValid= true;

	}	
	/**
	 * This method calculates the total area used by this
	 * particular cell.  It is important that this area is 
	 * recalculated whenever the height/width properties of the cell
	 * changes.
	 */	
	protected void calculatePreferredTotalArea() {
		// Our total area extends as far as we can go.
		preferredTotalArea.setBounds(0, 0, getWidth(), getHeight());
		// Extend our area by the appropriate margins and borders.
		preferredTotalArea.width += getMarginInsets().left + getMarginInsets().right;
		// Unlike the total area, the height comes from the cell's own height and also grows by the
		// vertical insets, e.g. 17 + 4 + 2 gives 23.
		preferredTotalArea.width += getBorderInsets().left + getBorderInsets().right;
		preferredTotalArea.height += getMarginInsets().top + getMarginInsets().bottom;
		preferredTotalArea.height += getBorderInsets().top + getBorderInsets().bottom;
		preferredTotalAreaValid= true;
	}
	/**
	 * This method calculates the translation offset used by this
	 * particular cell.  It is important that the offset is 
	 * recalculated whenever the margins of the cell change.
	 */		
	protected void calculateTranslationOffset() {
		// Our total offset corresponds to be beyond our margin lines.
		translationOffset.setLocation (getMarginInsets().left + getBorderInsets().left,
			getMarginInsets().top + getBorderInsets().top);
		// The offset is the left and top margin plus border, e.g. 2 + 1 gives 3 on each axis.
		translationOffsetValid = true;
	}
	
}
