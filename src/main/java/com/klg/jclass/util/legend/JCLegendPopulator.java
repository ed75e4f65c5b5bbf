package com.klg.jclass.util.legend;

import java.awt.FontMetrics;
import java.util.List;

/**
 * The JCLegendPopulator class is an interface giving users control over how
 * the legend should look and what should be displayed.
 */
public interface JCLegendPopulator {
    /**
     * This method should return a list of lists.  This will give a fair amount 
     * of control over what is displayed in the legend.  With pieces modifiable,
     * you could get a legend that looks like a fully flushed out layout manager
     * of its own.
     *
     * @param fm_legend The font metrics of the legend font.
     */
    public List<List<JCLegendItem>> getLegendItems(FontMetrics fm_legend);
    
    /**
     * Returns true if the given item should be treated as a title or label
     * in the legend.
     */
    public boolean isTitleItem(JCLegendItem item);
}
