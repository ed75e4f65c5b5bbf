package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.JCDataListener;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.customizer.NodePropertiesWrapper;
import com.klg.jclass.higrid.AfterDetailsFormat;
import com.klg.jclass.higrid.BeforeDetailsFormat;
import com.klg.jclass.higrid.FooterFormat;
import com.klg.jclass.higrid.HeaderFormat;
import com.klg.jclass.higrid.RecordFormat;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.SortData;
import com.klg.jclass.util.JCListenerList;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 This is the exchange class for all details which relate to the viewable
 aspects of a JClass HiGrid Bean, but which is not functionally related to
 the displayable attributes of individual fields. This class acts as a 
 communication link to allow efficient exchange between the JClass HiGrid 
 Bean and a JClass DataSource Bean.
*/

public class JCHiGridNode
    implements JCDataListener, NodePropertiesWrapper, Serializable
{
   static final long serialVersionUID = 5262368671112968621L;

   //
   // 	MEMBER VARIABLES
   //

    public static final int	SECTION_HEADER 		= 0;
    public static final int	SECTION_BEFORE_DETAILS      = 1;
    public static final int	SECTION_RECORD 		= 2;
    public static final int	SECTION_AFTER_DETAILS 	= 3;
    public static final int	SECTION_FOOTER 		= 4;

    public static final int     SECTION_MAX 		= 5;

    private NodeProperties	dataComp;
    
    private GridProperties	higridComp;

    private Vector      	sections;
    private Vector      	summaryColumns;
    private int			autoTraverse;
    private SortData    	defaultSortData;
    private Vector      	emptyRowFormats;

    private transient JCListenerList JCHiGridListeners=null;
    private transient boolean isFiringJCHiGridEvent = false;
    /**
     * Transient, so after deserialization this always starts as false, as does the listener list.
     */
    private transient boolean	doRetrieveAllFields = false;

    static private final boolean TRACE = false;

    /** Constructs a JCHiGridNode from the indicated data source.
     *
     * @param higridComp the higrid component that will use this node
     *
     * @see NodeProperties
     */
    public JCHiGridNode(GridProperties higridComp)
    {
        // Uses the grid's current data source type; the two-argument form lets a caller pick
        // another type.
        this(higridComp, higridComp.getDataSourceType());
    }

    public JCHiGridNode(GridProperties higridComp, int sourceType)
    {
	this.higridComp  = higridComp;
	// Each node owns its own NodeProperties and listens to it, so data changes come back through
	// JCDataValueChanged.
	dataComp = new NodeProperties(sourceType, null);
	dataComp.addJCDataListener( this );
	initFormat();
    }

    public void initFormat()
    {
        // Element order must match the SECTION_ constants, because every accessor looks up a
        // section by that index.
        sections = new Vector( SECTION_MAX );
	sections.addElement( new HeaderFormat() );
	sections.addElement( new BeforeDetailsFormat() );
	sections.addElement( new RecordFormat() );
	sections.addElement( new AfterDetailsFormat() );
	sections.addElement( new FooterFormat() );

	// Only the before-details, after-details and footer sections get indicator formats; the header
	// and record sections do not.
	getRowFormat(SECTION_BEFORE_DETAILS).createIndicatorFormats( null);
	getRowFormat(SECTION_AFTER_DETAILS).createIndicatorFormats( null);
	getRowFormat(SECTION_FOOTER).createIndicatorFormats( null);

	summaryColumns = new Vector( SECTION_MAX );
	emptyRowFormats = new Vector( SECTION_MAX );
	// One summary-column list and one EmptyRowFormat per section, indexed the same way as
	// sections.
	for (int i = 0; i < SECTION_MAX ; i++ )
	{
	    summaryColumns.addElement( new Vector( 10 ) );
	    emptyRowFormats.addElement( new EmptyRowFormat() );
	}
    }

    public NodeProperties getNodeProperties()
    {
	return dataComp;
    }

    public GridProperties getGridProperties()
    {
	return higridComp;
    }
    //
    // 	SECTION_VISIBLE METHODS
    //

    public boolean	isSectionShowing(int sectionNo)
    {
	return getRowFormat( sectionNo ).isShowing();
    }

    public void	setSectionShowing(int sectionNo,
				  boolean showing )
    {
	// Unchanged values return early here and in the other setters, so setChanged is only raised on
	// a real change.
	if ( getRowFormat(sectionNo).isShowing() == showing ) return;
	getRowFormat(sectionNo).setShowing( showing );
	setChanged();
    }

    //
    // 	HEIGHT METHODS
    //

    public void setHeight(int sectionNo,
			  int       height)
    {
	if ( getRowFormat(sectionNo).getHeight() == height ) return;

	getRowFormat(sectionNo).setHeight( height );
	setChanged();
    }

    public int getHeight(int sectionNo)
    {
	return getRowFormat(sectionNo).getHeight();
    }

    //
    // 	ALLOWHEIGHTRESIZING METHODS
    //

    public void setAllowHeightResizing(int sectionNo, boolean allow)
    {
	if ( getRowFormat(sectionNo).getAllowHeightSizing() == allow) return;

	getRowFormat(sectionNo).setAllowHeightSizing( allow );
	setChanged();
    }

    public boolean getAllowHeightResizing(int sectionNo)
    {
	return getRowFormat(sectionNo).getAllowHeightSizing();
    }

    //
    // 	BORDERSTYLE METHODS
    //

    public void setBorderStyle(int sectionNo, int borderStyle)
    {
        // -1 is ignored rather than stored, so neither the row nor the empty-row format ever gets
        // it.
        if (getRowFormat(sectionNo).getBorderStyle() == borderStyle
           || borderStyle == -1) return;

	((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).borderStyle = borderStyle;
	getRowFormat(sectionNo).setBorderStyle( borderStyle );
	setChanged();
    }

    public int getBorderStyle(int sectionNo)
    {
	// if there are no row formats for this row the
	// empty rows border style is returned.
	if (getRowFormat(sectionNo).getDataFormats().size() == 0)
	  return ((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).borderStyle;
	else
	    return getRowFormat(sectionNo).getBorderStyle();
    }

    //
    // 	BORDERINSETS METHODS
    //

    public void setBorderInsets(int sectionNo, Insets borderInsets)
    {
	// The current insets are compared with equals, so an unchanged value causes no change
	// notification.
	if (getRowFormat(sectionNo).getBorderInsets().equals(borderInsets))
	    return;

	((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).borderInsets =
	      new Insets(borderInsets.top, borderInsets.left, borderInsets.bottom,
	                 borderInsets.right);
	getRowFormat(sectionNo).setBorderInsets( borderInsets );
	setChanged();
    }

    public Insets getBorderInsets(int sectionNo)
    {
	// if there are no row formats for this row the
	// empty rows border insets are returned.
	if (getRowFormat(sectionNo).getDataFormats().size() == 0)
	    return ((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).borderInsets;
	else
	    return getRowFormat(sectionNo).getBorderInsets();
    }

    //
    //    FOREGROUND METHODS
    //

    public void		setForeground(int sectionNo, Color color)
    {
        Color currentColor = getRowFormat(sectionNo).getForeground();
	if ((currentColor != null) && (currentColor.equals(color))) return;

	// A null colour is stored as black in the empty-row format; the same default is passed to the
	// row format.
	if (color == null) color = Color.black;

	((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).foreground = color;
	getRowFormat(sectionNo).setForeground( color );
	setChanged();
    }

    public Color		getForeground(int sectionNo)
    {
	// if there are no row formats for this row the
	// empty rows foreground color is returned.
	if (getRowFormat(sectionNo).getDataFormats().size() == 0)
	    return ((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).foreground;
	else
	    return getRowFormat(sectionNo).getForeground();
    }

    //
    //    BACKGROUND METHODS
    //

    public void		setBackground(int sectionNo, Color color)
    {
	Color currentColor = getRowFormat(sectionNo).getBackground();
	if ((currentColor != null) && (currentColor.equals(color))) return;

	// A null background is stored as light gray.
	if (color == null) color = Color.lightGray;

	((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).background = color;
	getRowFormat(sectionNo).setBackground( color );

	setChanged();
    }

    public Color		getBackground(int sectionNo)
    {
	// if there are no row formats for this row the
	// empty rows background color is returned.
	if (getRowFormat(sectionNo).getDataFormats().size() == 0)
	    return ((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).background;
	else
	    return getRowFormat(sectionNo).getBackground();
    }

    //
    //    FONT METHODS
    //

    public void		setFont(int sectionNo, 
				String fontName,
				int fontStyle,
				int fontSize,
				FontMetrics fontMetrics)
    {
        String currentFontName = getRowFormat(sectionNo).getFontName();
	int currentFontStyle = getRowFormat(sectionNo).getFontStyle();
	int currentFontSize = getRowFormat(sectionNo).getFontSize();

	// Skips only when all three parts match and none is unset (null name, -1 style or size); an
	// unset current value always forces an update.
	if ((currentFontName != null) && (currentFontName.equals(fontName)) &&
	    (currentFontStyle != -1) && (currentFontStyle == fontStyle) &&
	    (currentFontSize != -1) && (currentFontSize == fontSize)) return;

	((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).fontName =
	    (fontName == null ? new String("serif") : fontName);

	((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).fontStyle =
	    (fontStyle == -1 ? Font.PLAIN : fontStyle);

	((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).fontSize =
	    (fontSize == -1 ? 12 : fontSize);

	getRowFormat(sectionNo).setFont( fontName, fontStyle, fontSize, fontMetrics );

	setChanged();
    }

    public String		getFontName(int sectionNo)
    {
	// if there are no row formats for this row the
	// empty rows font is returned.
	if (getRowFormat(sectionNo).getDataFormats().size() == 0)
	    return ((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).fontName;
	else
	    return getRowFormat(sectionNo).getFontName();
    }

    public int		getFontStyle(int sectionNo)
    {
	// if there are no row formats for this row the
	// empty rows font style is returned.
	if (getRowFormat(sectionNo).getDataFormats().size() == 0)
	    return ((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).fontStyle;
	else
	    return getRowFormat(sectionNo).getFontStyle();
    }

    public int		getFontSize(int sectionNo)
    {
	// if there are no row formats for this row the
	// empty rows font size is returned.
	if (getRowFormat(sectionNo).getDataFormats().size() == 0)
	    return ((EmptyRowFormat)emptyRowFormats.elementAt(sectionNo)).fontSize;
	else
	    return getRowFormat(sectionNo).getFontSize();
    }

    //
    //	AUTOTRAVERSE METHODS
    //

    public void setAutoTraverse(int autoTraverse)
    {
	if (this.autoTraverse == autoTraverse) return;

	this.autoTraverse = autoTraverse;

	setChanged();
    }

    public int getAutoTraverse()
    {
	return autoTraverse;
    }

    //
    // 	DEFAULTSORTDATA METHODS
    //

    public void setDefaultSortData(SortData defaultSortData)
    {
	// test to see if there are any changes
	if (this.defaultSortData == null &&
	    defaultSortData == null) return;

	if (this.defaultSortData != null &&
	    defaultSortData != null &&
	    this.defaultSortData.equals(defaultSortData)) return;

	// A copy is stored, so later changes to the caller's SortData do not alter this node's default
	// sort.
	this.defaultSortData = (defaultSortData == null) ? null : new SortData(defaultSortData);

	setChanged();
    }

    public SortData	getDefaultSortData()
    {
	return (defaultSortData == null) ? null : this.defaultSortData;
    }

    //
    //    REPEATHEADER METHODS
    //

    public void		setRepeatHeader(boolean repeatHeader)
    {
	// Repeat-header is stored only on the header section.
	HeaderFormat rf = (HeaderFormat)getRowFormat(SECTION_HEADER);
	if (rf.isRepeatHeader() == repeatHeader) return;

	rf.setRepeatHeader( repeatHeader );

	setChanged();
    }

    public boolean isRepeatHeader()
    {
	HeaderFormat rf = (HeaderFormat)getRowFormat(SECTION_HEADER);
	return rf.isRepeatHeader();
    }

    //
    //	MISC METHODS
    //

    public RowFormat getRowFormat(int i)
    {
	// Callers must pass an index from 0 to SECTION_MAX - 1; other values fail in the Vector
	// lookup.
	return (RowFormat)sections.elementAt(i);
    }

    public void setRowFormat(int i, RowFormat rowFormat)
    {
	sections.setElementAt( rowFormat, i );

	setChanged();
    }

    public Vector getSummaryColumns(int i)
    {
	return (Vector)summaryColumns.elementAt(i);
    }

    public void setSummaryColumns(int i, Vector sc)
    {
	// The caller's Vector is stored directly, not copied.
	summaryColumns.setElementAt(sc, i);
	setChanged();
    }

    //
    // setChanged
    //
    public void setChanged()
    {
	// A node with no grid is allowed; the change is then not reported anywhere.
	if (higridComp != null)
	    higridComp.setChanged();
    }

    /** Compares this object with the specified object.
     * @param obj object to compare
     * @return true if the objects are identical, false otherwise
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof JCHiGridNode))
	    return false;

        JCHiGridNode node = (JCHiGridNode) obj;

        // Equality covers the node properties, per-section height, resizing, border style and
        // insets, and repeat-header; colours, fonts, sort data and summary columns are not
        // compared.
        boolean rc = node.getNodeProperties().equals(getNodeProperties());
	if (!rc) return rc;

        for (int i = 0; i < SECTION_MAX ; i++)
	{
	    // Border style and insets are compared through the getters, so sections without data
	    // formats compare their empty-row values.
	    rc = ((getHeight(i) == node.getHeight(i)) &&
	          (getAllowHeightResizing(i) == node.getAllowHeightResizing(i)) &&
	          (getBorderStyle(i) == node.getBorderStyle(i)) &&
	          (getBorderInsets(i).equals(node.getBorderInsets(i))));

	    if (!rc)
		break;
	}
	if (!rc) return rc;

	rc = (isRepeatHeader() == node.isRepeatHeader());
	return rc;
    }

    //
    // 	BEAN SPECIFIC METHODS
    //

    /** 
     * Returns the current value of the doRetrieveAllFields property
     * @return Value of the doRetrieveAllFields property
     */
    public boolean getDoRetrieveAllFields()
    {
	return doRetrieveAllFields;
    }
    
    /** 
     * Sets the doRetrieveAllFields property
     * @param doRetrieveAllFields new value of the doRetrieveAllFields property
     */
    public void setDoRetrieveAllFields(boolean doRetrieveAllFields)
    {
	this.doRetrieveAllFields = doRetrieveAllFields;
    }
    
    
    public synchronized void addJCHiGridListener( JCHiGridListener f )
    {
	JCHiGridListeners = JCListenerList.add( JCHiGridListeners, f );
    }

    public synchronized void removeJCHiGridListener( JCHiGridListener f )
    {
	JCHiGridListeners = JCListenerList.remove( JCHiGridListeners, f );
    }

    public void fireJCHiGridEvent( JCHiGridEvent jcEvent )
    {
	// Re-entrancy guard: an event fired while listeners are being notified is dropped, not queued,
	// so a listener that changes this node cannot start a nested round of notifications.
	if ( isFiringJCHiGridEvent )
	{
	    return;
	}

	// Set before any listener runs and cleared only after both passes, so both passes count as one
	// firing.
	isFiringJCHiGridEvent = true;
		
	// notify the first GridProperties listener before all others
        for (Enumeration e = JCListenerList.elements( JCHiGridListeners );
             e.hasMoreElements(); ) 
	{
	    JCHiGridListener f = ( JCHiGridListener )e.nextElement();

	    // Only the first GridProperties listener found is notified in this pass; the break stops
	    // the search there.
	    if (f instanceof GridProperties )
	    {
		f.JCHiGridValueChanged( jcEvent );
		break;
	    }
	}
		
        // Second pass notifies all remaining listeners in list order, after the grid properties
        // have seen the event.
        for (Enumeration e = JCListenerList.elements( JCHiGridListeners );
             e.hasMoreElements(); ) 
	{
	    JCHiGridListener f = ( JCHiGridListener )e.nextElement();
	    
	    // Every GridProperties listener is skipped here, so any GridProperties listener after the
	    // first one is never notified.
	    if (f instanceof GridProperties ) continue;
	    
	    f.JCHiGridValueChanged( jcEvent );
	}
		
	isFiringJCHiGridEvent = false;
    }

    

    //
    //	INTERFACE JCDataLISTENER METHODS
    //
    public void JCDataValueChanged( JCDataEvent evt)
    {
	// The grid is marked changed before listeners hear of it, so they see it already flagged.
	setChanged();
	// The data-side change is passed on as a grid event whose source and node are this object,
	// with the changed NodeProperties taken from the data event's source.
	fireJCHiGridEvent( new JCHiGridEvent( this,
					      2,
					      this,
					      ( NodeProperties )evt.getSource() ) );
    }
}
