package com.klg.jclass.higrid;

import com.klg.jclass.datasource.MetaDataModel;

/** 
  * The HiGridFormatNodeEvent class is used for notification 
  * of HiGridFormatNodeListener.
  * <p>HiGridFormatNodeEvent is created when the grid is 
  * building the format tree for the given metadata.
  * This happens automatically when detail tables 
  * are expanded.
  * @see HiGridEvent
  * @see HiGridFormatNodeAdapter
  * @see HiGridFormatNodeListener
  */
public class HiGridFormatNodeEvent extends HiGridEvent {
    static final long serialVersionUID = -4734985617365653844L;

    // DISPLAYNAME:                 Before Create Format Node Contents
    // TYPECODE:                    1
    /**
     * Indicates before the creation of a format node on a
     * specified metadata model.
     * This is a constant defined for the event type.  It is returned by the
     * <code>getEventType()</code> method if the event represents a
     * <code>HiGridFormatNodeEvent</code>.
     */
    public static final int BEFORE_CREATE_FORMAT_NODE_CONTENTS = 1;

    // DISPLAYNAME:                 After Create Format Node Contents
    // TYPECODE:                    2
    /**
     * Indicates after the creation of a format node on a
     * specified metadata model.
     * This is a constant defined for the event type.  It is returned by the
     * <code>getEventType()</code> method if the event represents a
     * <code>HiGridFormatNodeEvent</code>.
     */
    public static final int AFTER_CREATE_FORMAT_NODE_CONTENTS = 2;

    /**
      * Constructs a <code>HiGridFormatNodeEvent</code> instance.
      * @param grid the source <code>HiGrid</code> instance
      * @param eventType the type of event
      * @param formatNode the current <code>FormatNode</code>
      * @param metaData the <code>MetaDataModel</code> for which the
      * <code>FormatNode</code> is being built
      * 
      */
    public HiGridFormatNodeEvent(HiGrid grid, int eventType, FormatNode formatNode, MetaDataModel metaData) {
        // This event has no row node, and its column name is empty.
        super(grid, eventType, null, "");
        // Both the format node and the metadata are stored as given; null is not checked.
        this.formatNode = formatNode;
        this.metaData = metaData;
    }

    /**
     * Gets the format node for the given metadata.
     *
     * @return the format node for the given metadata
     */
    public FormatNode getFormatNode() {
        return formatNode;
    }

    /**
     * Gets the metadata for the given format node.
     *
     * @return the metadata for the given format node
     */
    public MetaDataModel getMetaData() {
        // Identifies the metadata whose format node is being built; listeners use it with
        // getFormatNode to tell which detail level the event belongs to.
        return metaData;
    }

    protected FormatNode formatNode;
    protected MetaDataModel metaData;
}
