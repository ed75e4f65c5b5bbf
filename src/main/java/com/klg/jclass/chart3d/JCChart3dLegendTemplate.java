package com.klg.jclass.chart3d;

import java.util.List;

/** 
 *  The JCChart3dLegendTemplate interface extends the standard legend API 
 *  to facilitate custom legend layouts. 
 *
 */
public interface JCChart3dLegendTemplate
{
    /** Indicates the cells flow continuously into the next row (similar to line 
        wrap in a text editor) */
    public static final int CONTINUOUS = 0;
    /** Indicates each cell location always indexing a new row and column (i.e., 
        create a new column when the row count is reached).  */
    public static final int STEPPED = 1; 
    /** Indicates the entire scalar range should be shown even if some range levels 
        are unused */
    public static final int RANGE_ALL = 0;
    /** Indicates only the scalar range containing data should be shown */
    public static final int RANGE_DATA = 1;
    
                   
	/** 
	 *  Returns a list of label lists, one per data view. If null is
	 *  returned, default legend labels will be generated. A label generator
	 *  can also be supplied via
	 *  {@link JCChart3dLegendTemplate#getLabelGenerator() getLabelGenerator} to produce
	 *  dynamic labels.
	 *
	 *  @see JCMultiFieldString
	 */
    public List<List<String>> getLabels();
    /**
     * When this returns null, labels come only from getLabels or the defaults.
     */
    public JCChart3dLegendLabelGenerator getLabelGenerator();

    /** 
     *  Returns the layout style used for the legend: {@link #CONTINUOUS} or
     *  {@link #STEPPED}.
     */
    public int getLayoutStyle();
    
    /**
     *  Returns the data range for which legend labels will be generated:
     *  {@link #RANGE_ALL} or {@link #RANGE_DATA}. Levels outside the data
     *  range are ignored when only the data range is used.
     */
    public int getDistributionRange();
    
    
    /**
     *  Returns the gap between items.
     */
    public int getItemGap();
    
    
    /**
     *  <I>INTERNAL USE ONLY</I><P>
     *
     *  Enables/Disables continuous (wrap-around) like layout.
     */
    public void setContinuousLayout(boolean continuousLayout);
    
    /**
     * Set by the legend manager while it builds items. When true and the orientation is 0, symbol
     * widths are stretched to the column width.
     */
    public boolean isContinuousLayout();
}
