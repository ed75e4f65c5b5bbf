package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataSourceTreeNode;

/**
* This is a subclass of DataSourceTreeNode<br>
* The FormatNode encapsulates all the formatting rules for a particular section.<br>
* <br>
* See also RowFormat, HiGridFormatNodeEvent
*/
public class FormatNode extends DataSourceTreeNode {
    /**
     * Serialized form identifier; changing it makes previously serialized nodes unreadable.
     */
    static final long serialVersionUID = -6170167103182514528L;

    /**
    * Format all rows
    */
    public static final int ANY_FORMAT = 0;
    /**
    * Format record rows
    */
    public static final int RECORD_FORMAT = 1;
    /**
    * Format header rows
    */
    public static final int HEADER_FORMAT = 2;
    /**
    * Format footer rows
    */
    public static final int FOOTER_FORMAT = 3;
    /**
    * Format before details rows
    */
    public static final int BEFORE_DETAILS_FORMAT = 4;
    /**
    * Format after details rows
    */
    public static final int AFTER_DETAILS_FORMAT = 5;
    /**
    * First grid format type (not including ANY_FORMAT)
    * <p>
    * Equals RECORD_FORMAT
    * <p>
    * See also LAST_FORMAT
    */
    public static final int FIRST_FORMAT = RECORD_FORMAT;
    /**
    * Last grid format type
    * <p>
    * Equals AFTER_DETAILS_FORMAT
    * <p>
    * See also FIRST_FORMAT
    */
    public static final int LAST_FORMAT = AFTER_DETAILS_FORMAT;

    /**
    * Do not automatically expand this node
    */
    public static final int AUTO_TRAVERSE_NONE = 0;
    /**
    * Automatically expand this node when the parent node
    * is expanded.
    */
    public static final int AUTO_TRAVERSE_EXPAND = 1;
    /**
    * Automatically detect the presence of child nodes
    * and show an expand/collapse indicator style.
    */
    public static final int AUTO_TRAVERSE_DETECT_CHILDREN = 2;
    /**
    * For Internal Use only
    */
    public static final int AUTO_TRAVERSE_CALLBACK = 3;

    /**
     * One slot per format type; each setter below also makes this node the format's parent.
     */
    private RecordFormat recordFormat = null;
    private HeaderFormat headerFormat = null;
    private FooterFormat footerFormat = null;
    private BeforeDetailsFormat beforeDetailsFormat = null;
    private AfterDetailsFormat afterDetailsFormat = null;
    private int autoTraverse = AUTO_TRAVERSE_NONE;
    private SortData defaultSortData = null;
    private int indent = 0;
    /**
     * Transient, so it is not serialized and comes back as 0 after deserialization.
     */
    private transient int numberOfScrollableRows = 0;

    /**
    * Constructs an empty FormatNode.
    */
    public FormatNode() {
        // No user object is attached; the node's content lives in the row format fields.
        super(null);
    }

    /**
    * Creates a new FormatNode with the indentation level
    * specified by the argument.
    *
    * @param   level the indentation
    */
    public FormatNode( int level ) {
        super(null);
        setIndent(level);
    }

    /**
    * Gets the standard RowFormat for the specified format type.
    *
    * @param   formatType  the type of format
    * @return the row format representing the specified type
    */
    public RowFormat getRowFormat( int formatType ) {
        // ANY_FORMAT and any value outside RECORD_FORMAT..AFTER_DETAILS_FORMAT return null.
        RowFormat rf;
        switch( formatType ) {
            case RECORD_FORMAT:
                rf = getRecordFormat();
                break;
            case HEADER_FORMAT:
                rf = getHeaderFormat();
                break;
            case FOOTER_FORMAT:
                rf = getFooterFormat();
                break;
            case BEFORE_DETAILS_FORMAT:
                rf = getBeforeDetailsFormat();
                break;
            case AFTER_DETAILS_FORMAT:
                rf = getAfterDetailsFormat();
                break;
            default:
                rf = null;
        }
        return rf;
    }

    /**
    * Sets the standard RowFormat for the specific
    * format type.
    *
    * Existing format of same type will be replaced.
    *
    * @param   rowFmt  the RowFormat to be set
    * @param   formatType  the format type to be set
    */
    public void setRowFormat( RowFormat rowFmt, int formatType ) {
        // The caller must pass the subclass matching formatType, or the cast throws
        // ClassCastException. Unknown types are ignored and change nothing.
        switch( formatType ) {
            case RECORD_FORMAT:
                setRecordFormat( (RecordFormat) rowFmt );
                break;
            case HEADER_FORMAT:
                setHeaderFormat( (HeaderFormat) rowFmt );
                break;
            case FOOTER_FORMAT:
                setFooterFormat( (FooterFormat) rowFmt );
                break;
            case BEFORE_DETAILS_FORMAT:
                setBeforeDetailsFormat( (BeforeDetailsFormat) rowFmt );
                break;
            case AFTER_DETAILS_FORMAT:
                setAfterDetailsFormat( (AfterDetailsFormat) rowFmt );
                break;
            default:
        }
    }

    /**
    * Gets the RecordFormat associated with this node
    * @see #setRecordFormat(RecordFormat)
    * @see #getRowFormat
    * @see #setRowFormat
    */
    public RecordFormat getRecordFormat() {
        return recordFormat;
    }

    /**
    * Sets the RecordFormat associated with this node
    * @see #getRecordFormat()
    * @see #getRowFormat
    * @see #setRowFormat
    */
    public void setRecordFormat( RecordFormat rf ) {
        recordFormat = rf;
        // The argument must not be null, because its parent is set right after it is stored. The
        // same holds for the other four setters.
        recordFormat.setParent( this );
    }

    /**
    * Gets the HeaderFormat associated with this node
    * @see #setHeaderFormat(HeaderFormat)
    * @see #getRowFormat
    * @see #setRowFormat
    */
    public HeaderFormat getHeaderFormat() {
        return headerFormat;
    }

    /**
    * Sets the HeaderFormat associated with this node
    * @see #getHeaderFormat()
    * @see #getRowFormat
    * @see #setRowFormat
    */
    public void setHeaderFormat( HeaderFormat hf ) {
        headerFormat = hf;
        headerFormat.setParent( this );
    }

    /**
    * Gets the FooterFormat associated with this node
    * @see #setFooterFormat(FooterFormat)
    * @see #getRowFormat
    * @see #setRowFormat
    */
    public FooterFormat getFooterFormat() {
        return footerFormat;
    }

    /**
    * Sets the FooterFormat associated with this node
    * @see #getFooterFormat()
    * @see #getRowFormat
    * @see #setRowFormat
    */
    public void setFooterFormat( FooterFormat ff ) {
        footerFormat = ff;
        footerFormat.setParent( this );
    }

    /**
    * Gets the BeforeDetailsFormat associated with this
    * node
    * @see #setBeforeDetailsFormat(BeforeDetailsFormat)
    * @see #getRowFormat
    * @see #setRowFormat
    */
    public BeforeDetailsFormat getBeforeDetailsFormat() {
        return beforeDetailsFormat;
    }

    /**
    * Sets the BeforeDetailsFormat associated with this
    * node
    * @see #getBeforeDetailsFormat()
    * @see #getRowFormat
    * @see #setRowFormat
    */
    public void setBeforeDetailsFormat( BeforeDetailsFormat bdf ) {
        beforeDetailsFormat = bdf;
        beforeDetailsFormat.setParent( this );
    }

    /**
    * Gets the AfterDetailsFormat associated with this
    * node
    * @see #setAfterDetailsFormat(AfterDetailsFormat)
    * @see #getRowFormat
    * @see #setRowFormat
    */
    public AfterDetailsFormat getAfterDetailsFormat() {
        return afterDetailsFormat;
    }

    /**
    * Sets the AfterDetailsFormat associated with this
    * node
    * @see #getAfterDetailsFormat()
    * @see #getRowFormat
    * @see #setRowFormat
    */
    public void setAfterDetailsFormat( AfterDetailsFormat adf ) {
        afterDetailsFormat = adf;
        afterDetailsFormat.setParent( this );
    }

    /**
    * Gets the name of this format node.
    * The name is based on what meta data is associated with this node.
    * If no record format is set, then null is returned.
    */
    public String getName() {
        if( getRecordFormat() == null )
            return null;
        else {
            // Requires a record format with metadata attached. A blank description falls back to
            // the localized "Level" text plus metaID+1, so metaID 0 gives the suffix "1".
            String s = getRecordFormat().getMetaData().getDescription();
            if( s == null || s.length() == 0 )
                s = new String( LocaleBundle.string("Level")+" "+(getRecordFormat().getMetaData().getMetaID()+1) );
            return s;
        }
    }

    /**
    * Creates the name for a level specified as an argument
    * in depth (i.e. root is level=0)
    * @param level depth of this node
    */
    protected String makeLevelName( int level ) {
        // Unlike getName, the level is used as given, with no +1, so the root gives the suffix
        // "0".
        return new String( LocaleBundle.string("Level")+" "+level );
    }

    // Auto traversal rules

    /**
    * Gets the auto traverse expansion rule for this node
    * @see #setAutoTraverse
    */
    public int getAutoTraverse() {
        return autoTraverse;
    }

    /**
    * Sets the auto traverse expansion rule for this node
    * @see #getAutoTraverse
    */
    public void setAutoTraverse( int autoTraverseRule ) {
        // Values other than the four AUTO_TRAVERSE constants are dropped silently, and the
        // previous rule is kept.
        switch( autoTraverseRule ) {
            case FormatNode.AUTO_TRAVERSE_NONE:
            case FormatNode.AUTO_TRAVERSE_EXPAND:
            case FormatNode.AUTO_TRAVERSE_DETECT_CHILDREN:
            case FormatNode.AUTO_TRAVERSE_CALLBACK:
                autoTraverse = autoTraverseRule;
                break;
            default:
        }
    }

    /**
    * Gets the indent for this node
    * @see #setIndent(int)
    */
    public int getIndent() {
        return indent;
    }

    /**
    * Sets the indent of this node
    * @see #getIndent()
    */
    public void setIndent( int ind ) {
        indent = ind;
    }

    /**
    * Gets the default sort data.
    */
    public SortData getDefaultSortData() {
        return defaultSortData;
    }

    /**
    * Sets the default sort data.
    */
    public void setDefaultSortData( SortData data ) {
        defaultSortData = data;
    }

    // Internal info tracking

    /**
    * For internal use only
    */
    protected int getNumberOfScrollableRows() {
        return numberOfScrollableRows;
    }

    /**
    * For internal use only
    */
    protected void setNumberOfScrollableRows( int num ) {
        numberOfScrollableRows = num;
        // Clamped at zero, so subtracting 5 from a count of 3 leaves 0, not -2.
        if( numberOfScrollableRows < 0 ) numberOfScrollableRows = 0;
    }

    /**
    * For internal use only
    */
    protected void addNumberOfScrollableRows( int toAdd ) {
        setNumberOfScrollableRows( numberOfScrollableRows+toAdd );
    }

    /**
    * For internal use only
    */
    protected void subtractNumberOfScrollableRows( int toSubtract ) {
        setNumberOfScrollableRows( numberOfScrollableRows - toSubtract );
    }

    /**
    * For internal use only
    */
    protected void resetRuntimeInfo() {
        // Bypasses the clamp; setting 0 directly needs none.
        numberOfScrollableRows = 0;
    }

    /**
     * Calculates the total width needed to display all rows within this
     * format node.  This width results in the longest required width.
     */
    protected int getTotalWidth( HiGrid grid ) {
        int maxTotalWidth = 0;
        // A level with no scrollable rows takes no width, whatever formats it has.
        if( getNumberOfScrollableRows() == 0 )
            return maxTotalWidth;
        else {
            if( recordFormat != null )
                maxTotalWidth = Math.max( maxTotalWidth, recordFormat.getTotalWidth(grid, this) );
            if( headerFormat != null )
                maxTotalWidth = Math.max( maxTotalWidth, headerFormat.getTotalWidth(grid, this) );
            if( footerFormat != null )
                maxTotalWidth = Math.max( maxTotalWidth, footerFormat.getTotalWidth(grid, this) );

            // Before/after-details rows come from the parent's formats but are measured against
            // this node, so they count toward this level's width. The cast assumes every tree
            // parent is a FormatNode.
            FormatNode parent = (FormatNode)getParent();
            if( parent != null ) {
                if( parent.getBeforeDetailsFormat() != null ) {
                    maxTotalWidth = Math.max( maxTotalWidth, parent.getBeforeDetailsFormat().getTotalWidth(grid, this) );
                }
                if( parent.getAfterDetailsFormat() != null ) {
                    maxTotalWidth = Math.max( maxTotalWidth, parent.getAfterDetailsFormat().getTotalWidth(grid, this) );
                }
            }

            return maxTotalWidth;
        }
    }
}
