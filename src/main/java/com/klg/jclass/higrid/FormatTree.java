package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeIterator;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Enumeration;
import java.util.Vector;

/**
*  For internal use only<br>
*  A subclass of DataSourceTreeModel.<br>
*  The FormatTree contains all of the FormatNode(s) associated
*  with this HiGrid.<br>
*  <br>
*  See also FormatNode
*/
public class FormatTree extends DataSourceTreeModel {
    static final long serialVersionUID = 8410535555861981597L;

    /**
     * Slot positions in the metadata arrays passed through tree building. There is no header slot,
     * because header cells are built from the record metadata.
     */
    protected final static int INDEX_RECORD = 0;
    protected final static int INDEX_FOOTER = 1;
    protected final static int INDEX_BEFORE_DETAILS = 2;
    protected final static int INDEX_AFTER_DETAILS = 3;
    protected final static int METADATA_ARRAY_SIZE = 4;

    // The initial parent grid
    // Used for getting locale dependant formats
    // Needed for initial format creation
    private transient HiGrid grid;

    /**
    * Constructs a FormatTree associated with the specified
    * HiGrid.
    *
    * @param   g  a HiGrid with which to associate this tree
    */
    public FormatTree( HiGrid g ) {
        // Starts with a placeholder root. createFormatTreeFromDataModel replaces it.
        super( DataSourceTreeModel.NullRoot );
        grid = g;
    }

    /**
    * Creates the FormatNode(s) for this FormatTree from
    * the given DataModel (data model must be interrogated
    * to get format information).
    *
    * @param   m  a data source (a data model constructed
    *             from the metadata and format information
    *             determined by interrogating m's meta data
    *             tree
    */
    // Must interrogate model to get format information
    public void createFormatTreeFromDataModel( DataModel m ) {

        // Create summary tree so it can be used by the whole world
        ((HiGridData)m).createSummaryMetaTree();

        // The tree is laid out in an array where the order of nodes is:
        //     0   1     2         3
        // [rec, foot, before, after]
        MetaDataModel metaDataArray[] = new MetaDataModel[METADATA_ARRAY_SIZE];

        // List of format types is specified in FormatNode
        metaDataArray[INDEX_RECORD] = (MetaDataModel)m.getMetaDataTree().getRoot();
        // These summary meta trees are read only after createSummaryMetaTree above. The model must
        // be a HiGridData, or the casts throw ClassCastException.
        metaDataArray[INDEX_FOOTER] = (MetaDataModel)((HiGridData)m).getFooterMetaTree().getRoot();
        metaDataArray[INDEX_BEFORE_DETAILS] = (MetaDataModel)((HiGridData)m).getBeforeDetailsMetaTree().getRoot();
        metaDataArray[INDEX_AFTER_DETAILS] = (MetaDataModel)((HiGridData)m).getAfterDetailsMetaTree().getRoot();

        FormatNode rootNode = new FormatNode( 0 );
        // The root is installed before its formats are built, so listeners of the format node
        // events can already reach it through the tree.
        setRoot( rootNode );
        // First create the root node formats
        createFormats( rootNode, metaDataArray );

        // Use the meta tree to guide the creation of the
        // formatting tree
        createFormatTreeFromNode( rootNode, metaDataArray, rootNode.getIndent() );
        // Fired once, after the whole tree, root included, has been built.
        grid.fireHiGridUpdateEvent(new HiGridUpdateEvent(grid, HiGridUpdateEvent.AFTER_RESET_FORMAT_DATA));
    }

    // Recursion subtree generator
    protected void createFormatTreeFromNode( FormatNode subTreeRoot,
                                       MetaDataModel parentNodeArray[],
                                       int indent ) {
        // Iterate data model along meta data tree
        MetaDataModel childNodeArray[] = new MetaDataModel[METADATA_ARRAY_SIZE];
        // Only the local copy is incremented, so all siblings share one indent and each child sits
        // one level below its parent.
        indent++;

        // The four meta trees are walked in lockstep. The footer, before-details and after-details
        // trees must mirror the record tree's shape, because only the record iterator decides when
        // to stop.
        TreeIterator recordIterator = ((DataSourceTreeNode)parentNodeArray[INDEX_RECORD]).getIterator();
        TreeIterator footerIterator = ((DataSourceTreeNode)parentNodeArray[INDEX_FOOTER]).getIterator();
        TreeIterator beforeDetailsIterator = ((DataSourceTreeNode)parentNodeArray[INDEX_BEFORE_DETAILS]).getIterator();
        TreeIterator afterDetailsIterator = ((DataSourceTreeNode)parentNodeArray[INDEX_AFTER_DETAILS]).getIterator();

        while( recordIterator.hasMoreElements() ) {
            childNodeArray[INDEX_RECORD] = (MetaDataModel)recordIterator.get();
            childNodeArray[INDEX_FOOTER] = (MetaDataModel)footerIterator.get();
            childNodeArray[INDEX_BEFORE_DETAILS] = (MetaDataModel)beforeDetailsIterator.get();
            childNodeArray[INDEX_AFTER_DETAILS] = (MetaDataModel)afterDetailsIterator.get();

            FormatNode newNode = new FormatNode(indent);
            // Create formats for child node
            createFormats( newNode, childNodeArray );
            // Link into this node
            subTreeRoot.add( newNode );
            // Recurse
            createFormatTreeFromNode( newNode, childNodeArray, indent );

            // All four iterators advance together after the recursive call, keeping the slots
            // aligned for the next sibling.
            recordIterator.nextElement();
            footerIterator.nextElement();
            beforeDetailsIterator.nextElement();
            afterDetailsIterator.nextElement();
        }
    }

    //
    // Remove/reset any meta model level runtime information
    //
    protected void resetRuntimeInfo() {
        resetRuntimeInfo( (FormatNode)getRoot() );
    }

    /**
     * Depth-first over the subtree. A null node ends the branch, so an unset root is harmless.
     */
    protected void resetRuntimeInfo( FormatNode rootNode ) {
        if( rootNode == null )
            return;
        rootNode.resetRuntimeInfo();
        TreeIterator ti = rootNode.getIterator();
        while( ti.hasMoreElements() ) {
            resetRuntimeInfo((FormatNode)ti.get());
            ti.nextElement();
        }
    }

    // Return the length of a string when drawn using a particular
    // font. If the font is italic then the length is increased by
    // at least 1
    private int getStringWidth(FontMetrics fm, Font f, String s) {
        // Italic text gets size/3+1 extra pixels, so the added width is never below 1. Example:
        // size 12 adds 12/3+1 = 5.
        return fm.stringWidth(s) + (f.isItalic() ? f.getSize()/3+1 : 0);
    }

    //
    // Create the row formats of a node of the format tree
    //
    // Uses global tree parameters for format indicators
    //
    protected void createFormats( FormatNode rootNode, MetaDataModel metaDataArray[] ) {
        MetaDataModel record = metaDataArray[INDEX_RECORD];

        // The two format node events bracket construction: this one fires before any format
        // exists, the closing one after all five are set.
        grid.fireHiGridFormatNodeEvent(new HiGridFormatNodeEvent( grid, HiGridFormatNodeEvent.BEFORE_CREATE_FORMAT_NODE_CONTENTS, rootNode, record ) );

        // If the column count cannot be read, it stays 0, and the header and record rows are built
        // with no data cells.
        int numberOfColumns = 0;
        try {
            numberOfColumns = record.getColumnCount();
        }
        catch( Exception e ) {
            grid.fireHiGridErrorEvent( new HiGridErrorEvent(grid, e) );
        }
        // The header is built first because record cell i copies its width from header cell i.
        HeaderFormat headerRow = new HeaderFormat();
        CellFormat cell;
        FontMetrics fontMetrics;
        Font font;
        headerRow.createIndicatorFormats(grid);

        //
        // Initialize the header row
        //   (dataFormat is a Vector containing CellFormat objects)
        Vector dataFormat = new Vector(numberOfColumns);
        Vector headerDataFormat;
        for( int i=0 ; i < numberOfColumns ; i++ ) {
            cell = new CellFormat(grid.getHeaderCellStyle());
            cell.setParent(headerRow);
            String column_id = null;
            try {
                column_id = record.getColumnIdentifier( i );
            }
            catch( Exception e ) {
                grid.fireHiGridErrorEvent( new HiGridErrorEvent(grid, e) );
            }
            cell.setName( column_id );
            String column_label = null;
            try {
                column_label = record.getColumnObject(column_id).getColumnLabel();
            }
            catch( Exception e ) {
                grid.fireHiGridErrorEvent( new HiGridErrorEvent(grid, e) );
            }
            cell.setText( column_label );
            // Sizes the header cell from its label. That width later becomes the record column
            // width.
            cell.setDefaultSize(grid, true);
            cell.setCellRenderer( grid.lookupTable.getHeaderRenderer().getClass() );
            dataFormat.addElement(cell);
        }
        headerRow.setMetaData(record);
        headerRow.setDataFormats( dataFormat );
        rootNode.setHeaderFormat( headerRow );

        //
        // Initialize the record row -- which requires header information.
        //
        RecordFormat recordRow = new RecordFormat();
        recordRow.createIndicatorFormats(grid);
        dataFormat = new Vector(numberOfColumns);
        headerDataFormat = headerRow.getDataFormats();
        for( int i=0 ; i<numberOfColumns ; i++ ) {
            cell = new CellFormat( grid.getRecordCellStyle() );
            cell.setParent( recordRow );
            String column_id = null;
            try {
                column_id = record.getColumnIdentifier( i );
                record.getColumnObject(column_id);
                // Reached only when both lookups succeed. A failing column stays non-editable.
                cell.setEditable(true);
            }
            catch( Exception e ) {
                grid.fireHiGridErrorEvent( new HiGridErrorEvent(grid, e) );
            }
            cell.setName( column_id );
            // Copy the width from the header
            cell.setWidth( ((CellFormat)headerDataFormat.elementAt(i)).getWidth() );

            font=cell.getFont();
            fontMetrics = grid.getFontMetrics(font);
            cell.setFont(fontMetrics, font);
            try {
                cell.setType( record.getJavaColumnType(column_id) );
            }
            catch( Exception e ) {
                grid.fireHiGridErrorEvent( new HiGridErrorEvent(grid, e) );
            }
            // Runs after setType, so the renderer and editor match the column's Java type, or the
            // cell's prior type if setType failed.
            cell.setCellRenderer( grid.lookupTable.getDefaultCellRenderer(cell.getType()) );
            cell.setCellEditor( grid.lookupTable.getDefaultCellEditor(cell.getType()) );
            dataFormat.addElement(cell);
        }

        recordRow.setMetaData(record);
        recordRow.setDataFormats( dataFormat );
        rootNode.setRecordFormat( recordRow );

        // Summary rows get only their metadata here. Their cells are filled through
        // setSummaryFormat.
        FooterFormat footRow = new FooterFormat();
        footRow.setMetaData(metaDataArray[INDEX_FOOTER]);
        rootNode.setFooterFormat( footRow );

        BeforeDetailsFormat beforeRow = new BeforeDetailsFormat();
        beforeRow.setMetaData(metaDataArray[INDEX_BEFORE_DETAILS]);
        rootNode.setBeforeDetailsFormat( beforeRow );

        AfterDetailsFormat afterRow = new AfterDetailsFormat();
        afterRow.setMetaData(metaDataArray[INDEX_AFTER_DETAILS]);
        rootNode.setAfterDetailsFormat( afterRow );

        grid.fireHiGridFormatNodeEvent(new HiGridFormatNodeEvent( grid, HiGridFormatNodeEvent.AFTER_CREATE_FORMAT_NODE_CONTENTS, rootNode, record ) );
    }

    /**
    * Sets the data formats of the specified summary row
    * format, using the record cell style.<br>
    * This information is extracted from the specified meta
    * data model.
    *
    * @param   summaryFmt  the format type to be used
    * @param   metaData    the meta data model from which to
    *                      read summary information
    */
    public void setSummaryFormat( RowFormat summaryFmt, MetaDataModel metaData ) {
        // The single-style form always uses the record cell style.
        setSummaryFormat( summaryFmt, metaData, grid.getRecordCellStyle() );
    }

    /**
    * Sets the format for the specified type.<br>
    * This information is extracted from the specified meta
    * data model.
    *
    * @param   layout      the format type to be used
    * @param   metaData    the meta data model from which to
    *                      read summary information
    * @param   cellStyle   the CellStyleModel encapsulating the
    *                      specified format type
    */
    public void setSummaryFormat( RowFormat layout,
                                  MetaDataModel metaData,
                                  CellStyleModel cellStyle ) {
        int numberOfCells=0;
        try {
            numberOfCells = metaData.getColumnCount();
        }
        catch( Exception e ) {
            grid.fireHiGridErrorEvent( new HiGridErrorEvent(grid, e) );
        }
        // Create indicator formats
        layout.createIndicatorFormats(grid);
        // Each summary cell is sized to its column identifier, not to any label or data. Example:
        // text width 40, margins 2+2 and borders 1+1 give 46.
        Vector dataFormat = new Vector(numberOfCells);

        CellFormat cell;
        FontMetrics fontMetrics;
        Font font;
        for(int i=0; i<numberOfCells; i++) {
            cell = new CellFormat(cellStyle);
            cell.setParent(layout);

            font=cell.getFont();
            fontMetrics = grid.getFontMetrics(font);
            cell.setFont(fontMetrics, font);

            String column_id = null;
            try {
                column_id = metaData.getColumnIdentifier( i );
            }
            catch( Exception e ) {
                grid.fireHiGridErrorEvent( new HiGridErrorEvent(grid, e) );
            }
            cell.setName( column_id );
            // Size to fit the column identifier
            cell.setWidth( getStringWidth(fontMetrics,font,column_id) +
                           cell.getMarginInsets().left + cell.getMarginInsets().right +
                           cell.getBorderInsets().left + cell.getBorderInsets().right );
            try {
                cell.setType( metaData.getJavaColumnType(column_id) );
            }
            catch( Exception e ) {
                grid.fireHiGridErrorEvent( new HiGridErrorEvent(grid, e) );
            }
            // Summary cells are never editable, and no editor is assigned.
            cell.setEditable(false);
            cell.setCellRenderer( grid.lookupTable.getDefaultCellRenderer(cell.getType()));
            dataFormat.addElement(cell);
        }
        // The layout's metadata is not set here. Only indicators and data cells are built.
        layout.setDataFormats( dataFormat );
    }

    // Used for searching the data formats of a particular object
    protected CellFormat findCellFormat( String name, Vector dataFormat ) {
        // Linear scan, first match wins. Names are compared with String.equals, so matching is
        // case-sensitive.
        Enumeration events = dataFormat.elements();
        CellFormat cellFormat;
        while( events.hasMoreElements() ) {
            cellFormat = (CellFormat)events.nextElement();
            if( cellFormat.getName().equals(name) )
                return cellFormat;
        }
        return null;
    }

    /**
    * For internal search use only.
    */
    public CellFormat searchRowFormat( String name, FormatNode node, int formatType ) {
        if( node == null )
            return null;
        CellFormat cellFormat = null;
        // If formatType is ANY_FORMAT, then do an exhaustive search
        if( formatType == FormatNode.ANY_FORMAT ) {
            int i;
            // ANY_FORMAT checks types in order RECORD, HEADER, FOOTER, BEFORE_DETAILS,
            // AFTER_DETAILS, so a record cell wins over a same-named header cell. Every row format
            // of the node must be set.
            for( i=FormatNode.FIRST_FORMAT ; i<=FormatNode.LAST_FORMAT ; i++ ) {
                cellFormat = findCellFormat( name, node.getRowFormat(i).getDataFormats() );
                if( cellFormat != null )
                    return cellFormat;
            }
        }
        else {
            cellFormat = findCellFormat( name, node.getRowFormat(formatType).getDataFormats() );
        }

        return cellFormat;
    }

    /**
    * For internal search use only.
    */
    public CellFormat findCellFormat( String name, FormatNode node, int formatType ) {
        // A null node means search the whole tree from the root. Only then is formatType
        // range-checked, with ANY_FORMAT allowed.
        if( node == null ) {
            node = (FormatNode)getRoot();
            if( node == null )
                return null;
            if( formatType < FormatNode.FIRST_FORMAT ||
                formatType > FormatNode.LAST_FORMAT ) {
                    if( formatType != FormatNode.ANY_FORMAT ) {
                        return null;
                    }
            }
        }
        // Breadth-first, so a match at a shallower level wins over one deeper in the tree.
        Enumeration breadth = node.breadthFirstEnumeration();
        CellFormat cellFormat;
        while( breadth.hasMoreElements() ) {
            cellFormat = searchRowFormat( name, (FormatNode)breadth.nextElement(), formatType );
            if( cellFormat != null )
                return cellFormat;
        }
        return null;
    }

    /**
    * Reset all node indicator renderers to the new class type specified by the given
    * renderer.
    * @param  nodeIndicatorRenderer  the renderer to use
    */
    public void resetAllNodeRenderers( HiGridNodeRenderer nodeIndicatorRenderer ) {
        resetAllRenderers( nodeIndicatorRenderer.getClass(), -10 );
    }

    /**
    * Reset all editing indicator renderers to the new class type specified by the given
    * renderer.
    * @param  editIndicatorRenderer  the renderer to use
    */
    public void resetAllEditStatusRenderers( HiGridEditStatusRenderer editIndicatorRenderer ) {
        resetAllRenderers( editIndicatorRenderer.getClass(), -11 );
    }

    /**
     * Only the class is stored on each indicator cell, not the renderer instance. The loop covers
     * RECORD_FORMAT through AFTER_DETAILS_FORMAT, and rows lacking an indicator with this ID are
     * skipped.
     */
    protected void resetAllRenderers( Class newRendererClass, int indicatorID ) {
        Enumeration es = ((FormatNode) getRoot()).breadthFirstEnumeration();
        FormatNode formatNode;
        int index;
        RowFormat rowFormat;
        while( es.hasMoreElements() ) {
            formatNode = (FormatNode)es.nextElement();
            for( int i=1 ; i<=5 ; i++ ) {
                rowFormat = formatNode.getRowFormat( i );
                index = grid.getIndicatorIndex( rowFormat.getIndicatorFormats(), indicatorID );
                if( index >= 0 ) {
                    ((CellFormat)formatNode.getRowFormat(i).getIndicatorFormats().elementAt(index)).setCellRenderer( newRendererClass );
                }
            }
        }
    }

    /**
    * Reset all data headers to the class type of the given
    * renderer.
    */
    public void resetAllHeaderRenderers( HiGridHeaderRenderer headerRenderer ) {
        Class newRendererClass = headerRenderer.getClass();
        Enumeration es = ((FormatNode) getRoot()).breadthFirstEnumeration();
        FormatNode formatNode;
        Enumeration headerCell;
        while( es.hasMoreElements() ) {
            formatNode = (FormatNode)es.nextElement();
            // Only header data cells are changed; header indicators keep their renderer.
            headerCell = formatNode.getHeaderFormat().getDataFormats().elements();
            while( headerCell.hasMoreElements() ) {
                ((CellFormat)headerCell.nextElement()).setCellRenderer( newRendererClass );
            }
        }
    }

    /**
    * For internal use only<br>
    * <br>
    * Method used to propagate L&F changes from the
    * CellStyleModels of the HiGrid to all the nodes of
    * the FormatTree.
    */
    public void resetPlaf() {
        // grid is transient, so a deserialized tree has none and skips the refresh.
        if( getRoot() == null || grid == null )
            return;
        Enumeration es = ((FormatNode) getRoot()).breadthFirstEnumeration();
        FormatNode formatNode;
        RowFormat rowFormat;
        CellFormat cell;
        CellStyleModel cellStyle;
        while( es.hasMoreElements() ) {
            formatNode = (FormatNode)es.nextElement();
            for( int i=FormatNode.FIRST_FORMAT ; i<=FormatNode.LAST_FORMAT ; i++ ) {
                rowFormat = formatNode.getRowFormat(i);
                // Figure out which cell style to use
                cellStyle = grid.getCellStyle(i);
                // Do indicators
                Enumeration events = rowFormat.getIndicatorFormats().elements();
                while( events.hasMoreElements() ) {
                   cell = (CellFormat)events.nextElement();
                   // Reset the non-data plaf
                   cell.copyPlafFromCellStyle(grid.getHeaderCellStyle());
                   // Reset selected plaf -- note no selected state for indicators
                   cell.setSelectedBackground(cell.getBackground());
                   // Selected colours copy the normal ones, so selection never changes an
                   // indicator's look.
                   cell.setSelectedForeground(cell.getForeground());
                }
                // Do data cells
                Enumeration dataEvents = rowFormat.getDataFormats().elements();
                while( dataEvents.hasMoreElements() ) {
                   cell = (CellFormat)dataEvents.nextElement();
                   cell.copyPlafFromCellStyle(cellStyle);
                }
            }
        }
    }

}
