package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendItem;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class JCChart3dLegend extends JCLegend implements JCChart3dLegendTemplate, Serializable {

    protected int layoutStyle = 0;
    protected int distRange = 1;

    protected JCChart3dLegendLabelGenerator labelGenerator = null;
    protected List<List<String>> userLabels = null;

    protected int marginGap = 2;
    protected int groupGap = 5;
    protected int horizItemGap = 5;
    protected int vertItemGap = 2;
    protected int insideItemGap = 2;
    
    protected boolean continuousLayout = false;
    
    protected int legendRows = 0;
    protected int legendColumns = 0;

    /**
     * The legend is created with adjustable set to false; every other field starts at the defaults
     * declared above.
     */
    public JCChart3dLegend () {
        adjustable = false;
    }


    /**
     * Sets the anchor for the legend. The value is validated by
     * <code>checkAnchor</code>.
     * <p>
     * @see #getAnchor
     */
    @Override
    public void setAnchor(int anchor) {
        // An unchanged anchor returns before checkAnchor runs, so setting the current value never
        // marks the legend changed.
        if (anchor == this.anchor) {
          return;
        }

        checkAnchor(anchor);
        this.anchor = anchor;
        // Every layout-affecting setter in this class marks the legend changed with the same code
        // 2 so the next layout picks up the new value.
        setChanged(true, 2);
    }


    public void setLayoutStyle(int style) {
        if (layoutStyle == style) {
          return;
        }

        // Only 0 and 1 are accepted; any other value throws and leaves the current style as it
        // was.
        switch (style) {
        case 0:
        case 1:
            break;

        default:
            throw new IllegalArgumentException(
                    LocaleBundle.string("Invalid value. Should be one of CONTINUOUS or STEPPED."));
        }

        layoutStyle = style;
        setChanged(true, 2);
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }


    public void setDistributionRange(int range) {
        if (distRange == range) {
          return;
        }

        // Only 0 and 1 are accepted; any other value throws and leaves the current range as it
        // was.
        switch (range) {
        case 0:
        case 1:
            break;

        default:
            throw new IllegalArgumentException(
                    LocaleBundle.string("Invalid value. Should be one of RANGE_DATA or RANGE_ALL."));
        }

        distRange = range;
        setChanged(true, 2);
    }

    public int getDistributionRange() {
        return distRange;
    }

    
    public void setLabelGenerator(JCChart3dLegendLabelGenerator labelGenerator) {
        this.labelGenerator = labelGenerator;
        setChanged(true, 2);
    }

    public JCChart3dLegendLabelGenerator getLabelGenerator() {
        return labelGenerator;
    }

    
    /**
     * The given list is stored as passed, so later changes the caller makes to it show up in the
     * legend.
     */
    public void setLabels (List<List<String>> labels) {
        this.userLabels = labels;
        setChanged(true, 2);
    }

    public List<List<String>> getLabels () {
        return userLabels;
    }

    /**
     * Stores labels for one series, creating the outer list on first use.
     */
    public void setLabels (int seriesNum, List<String> labels) {
        if (userLabels == null) {
            userLabels = new Vector<List<String>>();
        }

        int numSeries = userLabels.size();

        if (seriesNum < numSeries) {
            userLabels.set(seriesNum, labels);
        }
        else {
            // Pads with nulls up to seriesNum so the new list lands at index seriesNum; for
            // example, with two series stored and seriesNum 4, indices 2 and 3 become null.
            for (int i = numSeries; i < seriesNum; i++) {
                userLabels.add(i, null);
            }
            userLabels.add(seriesNum, labels);
        }
        setChanged(true, 2);
    }

    /**
     * Returns null when no labels are set or when seriesNum is outside the stored range, so
     * callers must treat null as "no user labels".
     */
    public List<String> getLabels (int seriesNum) {
        if (userLabels == null) {
            return null;
        }

        int numSeries = userLabels.size();
        if (seriesNum >= 0 && seriesNum < numSeries) {
            return userLabels.get(seriesNum);
        }
        else
            return null;
    }

    /**
     * Sets the distance from the inside top-left corner of each legend
     * group to the first legend item in that group.
     * <p>
     * @see #getMarginGap()
     * @see #getGroupGap()
     */
    public void setMarginGap(int marginGap) {
        this.marginGap = marginGap;
        setChanged(true, 2);
    }

    public int getMarginGap() {
        return marginGap;
    }

    
    /**
     * Sets the distance between legend groups.  The legend groups are separated by
     * this gap in both horizontal and vertical direction.
     * <p>
     * @see #getGroupGap()
     * @see #getMarginGap()
     */
    public void setGroupGap(int groupGap) {
        this.groupGap = groupGap;
        setChanged(true, 2);
    }

    public int getGroupGap() {
        return groupGap;
    }

    
    /**
     * Returns the distance between legend items.
     * Uses the horizontal item gap for orientation 0, otherwise the vertical item gap.
     * <p>
     * @see #getHorizontalItemGap
     * @see #getVerticalItemGap
     */
    public int getItemGap() {
        // Orientation 0 uses the horizontal gap; every other orientation value uses the vertical
        // gap.
        if (orientation == 0)
            return getHorizontalItemGap();
        else
            return getVerticalItemGap();
    }


    /**
     * Sets the distance between legend items if item is horizontally laid out.
     * <p>
     * @see #getHorizontalItemGap
     * @see #setVerticalItemGap
     */
    public void setHorizontalItemGap(int horizItemGap) {
        this.horizItemGap = horizItemGap;
        setChanged(true, 2);
    }

    public int getHorizontalItemGap() {
        return horizItemGap;
    }


    /**
     * Sets the distance between legend items if item is vertically laid out.
     * <p>
     * @see #getVerticalItemGap
     * @see #setHorizontalItemGap
     */
    public void setVerticalItemGap(int vertItemGap) {
        this.vertItemGap = vertItemGap;
        setChanged(true, 2);
    }

    public int getVerticalItemGap() {
        return vertItemGap;
    }


    /**
     * Sets the distance between the symbol and the text in a legend item.
     * <p>
     * @see #getInsideItemGap()
     */
    public void setInsideItemGap(int insideItemGap) {
        this.insideItemGap = insideItemGap;
        setChanged(true, 2);
    }

    public int getInsideItemGap() {
        return insideItemGap;
    }

    /**
     * <p>Sets the legend layout style to be continuous or not</p>
     * <p>@param newContinuousLayout continuous layout style when true</p>
     */
    public void setContinuousLayout(boolean newContinuousLayout) {
        // Unlike the other setters, this one does not call setChanged; the flag is read by
        // layoutLegend and by the size and item measurements.
        this.continuousLayout = newContinuousLayout;
    }

    /**
     * <p>Finds out the legend layout style.</p>
     * <p>@return true if the layout style is continuous</p>
     */
    public boolean isContinuousLayout() {
        return continuousLayout;
    }

    /**
     * Lays out legend items within the legend composite.
     *
     * @param groups     list of lists of legend items
     * @param vertical   the orientation of the legend.
     * @param font       the base font used for the text of the legend items
     * @return the size of the legend.
     */
    @Override
    public Dimension layoutLegend(List<List<JCLegendItem>> groups, boolean vertical, Font font) {
        // The largest item and title are measured first because the grid size and every item
        // position are computed from them.
        Dimension itemSize = new Dimension(0, 0);
        Dimension titleSize = new Dimension(0, 0);
        boolean[] hasTitle = findBiggestLegendItem (groups, vertical, itemSize, titleSize);
        Dimension legendSize = calcLegendSize (groups, vertical, itemSize, hasTitle, titleSize);

        // Both layout methods read legendRows and legendColumns, which calcLegendSize sets, so the
        // size must be computed before positioning.
        if (isContinuousLayout()) {
            layoutContinuousLegendItems(groups, vertical, itemSize, legendSize, hasTitle, titleSize);
        }
        else {
            layoutSteppedLegendItems(groups, vertical, itemSize, legendSize, hasTitle, titleSize);
        }
        
        return legendSize;
    }

    @Override
    public int getNumRows() {
        return legendRows;
    }

    @Override
    public int getNumColumns() {
        return legendColumns;
    }

    /**
     * Finds the biggest item for the vertical or horizontal style.
     * The biggest title item size is tracked separately.
     */
    protected boolean[] findBiggestLegendItem(List<List<JCLegendItem>> groups, boolean vertical, Dimension itemSize,
            Dimension titleSize) {

        int maxItemWidth = 0, maxItemHeight = 0;
        int maxTitleWidth = 0, maxTitleHeight = 0;
        int width, height;
        // One flag per group, in group order; a group counts as titled if any of its items is a
        // title item.
        boolean[] hasTitle = new boolean[groups.size()];
        Arrays.fill(hasTitle, false);

        for (int i = 0; i < groups.size(); i++) {
            List<JCLegendItem> v = groups.get(i);

            for (JCLegendItem li : v) {
                if (isTitleItem(li)) {
                    hasTitle[i] = true;
                    maxTitleWidth = Math.max(maxTitleWidth, li.textDim.width);
                    maxTitleHeight = Math.max(maxTitleHeight, li.textDim.height);
                }
                else {
                    // check item size
                    if (isContinuousLayout() && vertical) {
                        width = li.symbolDim.width + getInsideItemGap() + li.textDim.width;
                        height = li.textDim.height;
                    }
                    else if (isContinuousLayout() && !vertical) {
                        // In continuous horizontal layout the symbol sits above the text, so the
                        // width is text width alone and the heights add.
                        width = li.textDim.width;
                        height = li.symbolDim.height + getInsideItemGap() + li.textDim.height;
                    }
                    else {
                        // Stepped layout puts symbol and text side by side, so the taller of the
                        // two sets the height.
                        width = li.symbolDim.width + getInsideItemGap() + li.textDim.width;
                        height = Math.max(li.symbolDim.height, li.textDim.height);
                    }
                    maxItemWidth = Math.max(maxItemWidth, width);
                    maxItemHeight = Math.max(maxItemHeight, height);
                }
            }
        }

        // Results are passed back through the caller's Dimension objects; titles never count
        // toward the item size.
        itemSize.width = maxItemWidth;
        itemSize.height = maxItemHeight;
        titleSize.width = maxTitleWidth;
        titleSize.height = maxTitleHeight;

        return hasTitle;
    }


    /**
     * Calculates the legend size. It arranges the legend items and
     * their corresponding title, if any, in a grid.
     *
     * @param groups    contains the items to be drawn, one list per group.
     * @param vertical  orientation of the legend.
     * @param itemSize  biggest legend item
     * @param hasTitle  whether each group has a title or not
     * @param titleSize biggest title size.
     */
    protected Dimension calcLegendSize(List<List<JCLegendItem>> groups, boolean vertical, 
            Dimension itemSize, boolean[] hasTitle, Dimension titleSize) {

        int numColumns, numRows;
        int groupWidth = 0, groupHeight = 0;
        int groupColumns = 1;
        int totalRows = 0;
        int totalColumns = 0;
        int minRow, minCol;

        for (int i = 0; i < groups.size(); i++) {
            int numItems = groups.get(i).size();
            // The title item occupies no grid cell, so it is left out of the item count.
            if (hasTitle[i]) {
                numItems --;   // title item doesn't count
            }

            // Minimum grid per group: at least 1 row and 2 columns when horizontal, at least 3
            // rows and 1 column when vertical.
            if (!vertical) {   // horizontal has min of 1
                minRow = 1;
                minCol = 2;
            }
            else {
                minRow = 3;
                minCol = 1;
            }

            /* adjust row and column number according to anchor */
            numItems--;

            // Continuous layout lowers the count once more, so one item fewer is counted toward
            // the grid.
            if (isContinuousLayout())
                numItems--;

            // With any of the low four anchor bits set, rows are fitted to the parent's height;
            // otherwise columns are fitted to the parent's width.
            if ((getAnchor() & 0xf) != 0)  {    // based on anchor
                if (isContinuousLayout() && vertical)
                    groupHeight = getParent().getHeight() - getInsets().top - getInsets().bottom - 
                            itemSize.height - (2 * getMarginGap());
                else 
                    groupHeight = getParent().getHeight() - getInsets().top - getInsets().bottom - 
                            (2 * getMarginGap());
                // A titled group loses one title height plus a group gap from the space left for
                // rows.
                if (hasTitle[i])
                    groupHeight = groupHeight - titleSize.height - getGroupGap();
                
                /* NOTE: following calculation gives SMALLER value) */
                numRows = (groupHeight / (itemSize.height + getItemGap()));
                numRows = Math.max(numRows, minRow);
                // The columns and rows are then recomputed from each other so that the grid is no
                // larger than the item count needs.
                numColumns = Math.max(1 + (numItems / numRows), minCol); // adjust
                //if larger by using this number,then use it also
                if (numColumns != 0)
                    numRows = 1 + (numItems / numColumns);
                if (numRows != 0)
                    numColumns = 1 + (numItems / numRows);
            }
            else {   // based on orientation.
                if (isContinuousLayout() && !vertical)
                    groupWidth = getParent().getWidth() - getInsets().left  - getInsets().right - 
                            itemSize.width - (2 * getMarginGap());
                else 
                    groupWidth = getParent().getWidth() - getInsets().left - getInsets().right - 
                            (2 * getMarginGap());

                /* NOTE: following calculation gives SMALLER value) */
                numColumns = (groupWidth / (itemSize.width + getItemGap()));
                numColumns = Math.max(numColumns, minCol);
                numRows = Math.max(1 + (numItems / numColumns), minRow);   // adjust
                //if larger by using this number,then use it also
                if (numRows != 0)
                    numColumns = 1 + (numItems / numRows);
                if (numColumns != 0)
                    numRows = 1 + (numItems / numColumns);
            }
            // Only the last group's column count survives into groupColumns.
            groupColumns = numColumns;

            // Horizontal legends stack groups as rows, so rows add up and the column count is
            // taken from the group just processed; vertical legends place groups side by side, so
            // columns add up instead.
            if (!vertical) {
                totalRows += numRows;
                totalColumns = groupColumns;
            }
            else {
                totalRows = numRows;
                totalColumns += groupColumns;
            }

        }

        // for horizontal, laid out in down direction, 
        // thus the width is number of columns.
        if (isContinuousLayout() && !vertical)
            groupWidth =  (totalColumns * itemSize.width) + // for bigger item
                          itemSize.width +                  // adjust
                          (totalColumns * getItemGap()) +   // for the items
                          (getMarginGap() * 2);             // adjust group
        else if (vertical) {
            // For a vertical legend the columns belong to different groups, so the space between
            // them is the group gap rather than the item gap.
            groupWidth =  (totalColumns * itemSize.width) + // for bigger item
                          ((totalColumns - 1) * getGroupGap()) +// for the groups
                          (getMarginGap() * 2);                 // adjust group
        }
        else {
            groupWidth =  (totalColumns * itemSize.width) + // for bigger item
                          ((totalColumns - 1) * getItemGap()) + // for the items
                          (getMarginGap() * 2);                 // adjust group
        }

        // for horizontal, laid out in right direction,
        // thus the height is number of rows.
        if (isContinuousLayout() && vertical)
            groupHeight =  (totalRows * itemSize.height) + // for bigger items
                           itemSize.height +               // adjust
                           (totalRows * getItemGap()) +    // for the items
                           (getMarginGap() * 2);           // adjust group
        else if (!vertical) {
            // For a horizontal legend the rows belong to different groups, so the space between
            // them is the group gap.
            groupHeight =  (totalRows * itemSize.height) +    // for bigger item 
                           ((totalRows - 1) * getGroupGap()) +// for the groups
                           (getMarginGap() * 2);              // adjust group
        }
        else {
            groupHeight =  (totalRows * itemSize.height) + // for bigger item
                           ((totalRows - 1) * getItemGap()) + // for the items
                           (getMarginGap() * 2);              // adjust group
        }

        // how many group titles
        int totalGroupTitles = 0;
        // Counts the titled groups so that each group title can be given room.
        for (int j = 0; j < groups.size(); j++) {
            if (hasTitle[j])
                totalGroupTitles++;
        }
        // adjust for group titles - should be one for
        // each group that has title.
        if (totalGroupTitles > 0) {
            // Vertical groups share one row of titles, so only one title height is added, but the
            // width must fit one title per group.
            if (vertical) {      // vertical orien,titles laid out in row
                groupWidth = Math.max(groupWidth,    // for the titles
                                      (titleSize.width * groups.size()) + 
                                          (getMarginGap() * 2));
                groupHeight += titleSize.height + getGroupGap();           // adjust
            }
            else {       // horizontal orien, titles laid out in column
                // Horizontal groups each put their title above the group's rows, so one title
                // height plus a gap is added per titled group.
                groupHeight += totalGroupTitles * (titleSize.height + getGroupGap());  // adjust
                groupWidth = Math.max(groupWidth,    // for the titles
                                      (titleSize.width + (getMarginGap() * 2)));
            }
        }

        Dimension legendSize = new Dimension(groupWidth, groupHeight);
        // These totals are what getNumRows and getNumColumns report, and the layout methods wrap
        // items against them.
        legendColumns = totalColumns;
        legendRows = totalRows;
        
        return legendSize;
    }


    /**
     * Layout legend items from left to right, top to bottom. Groups are
     * represented as columns for the vertical case, or rows for the
     * horizontal case.
     *
     *
     * @param groups        list of legend groups.
     * @param vertical      the orientation of the legend.
     * @param itemSize      biggest legend item
     * @param legendSize    legend size
     * @param hasTitle      whether each group already has a title as the first item.
     * @param titleSize     biggest title size.
     */
    protected void layoutSteppedLegendItems(List<List<JCLegendItem>> groups, boolean vertical, Dimension itemSize,
            Dimension legendSize, boolean[] hasTitle, Dimension titleSize) {

        int num_columns = 0, num_rows = 0;    // units are rows and columns
        int x, y;                             // units are pixels
        int title_x, title_y;                 // units are pixels
        int group_width;                      // group width

        // initialize starting point
        x = getMarginGap();
        y = getMarginGap();
        title_x = getMarginGap();
        title_y = getMarginGap();

        // compute width of group and titles
        if (vertical)
            group_width = (legendSize.width - (2 * getMarginGap()) -
                    ((groups.size() - 1) * getGroupGap())) / groups.size();
        else
            group_width = legendSize.width - (2 * getMarginGap());


        for (int i = 0; i < groups.size(); i++) {
            List<JCLegendItem> v = groups.get(i);
            // Horizontal: items fill a row left to right and wrap to a new row after legendColumns
            // items; each group starts on a fresh row.
            if (!vertical) {
                // set the height for group and title positions
                if (hasTitle[i])
                    y += titleSize.height + getGroupGap();

                for (JCLegendItem li :  v) {
                    if (isTitleItem(li))
                        positionTitleItem(li, group_width, title_x, title_y);
                    else {
                        // Every item gets the same cell size, so the columns line up across
                        // groups.
                        Dimension it_dim = new Dimension(itemSize.width, itemSize.height);

                        // check where we are
                        if (num_columns >= legendColumns) {   // fill width-wise
                            num_columns = 0;        // reset
                            num_rows++;
                            y += itemSize.height + getGroupGap();
                            // reset the starting point for x
                            x = getMarginGap();
                        }
                        // The item gap is added only between items, never before the first one in
                        // a row.
                        if (num_columns != 0)
                            x += getItemGap();

                        // now start positioning point at pos and
                        // the symbol and text positions as well.
                        li.pos = new Point(x, y);
                        li.dim = it_dim;
                        li.symbolPos = new Point(0, 0);
                        // The text starts one symbol width plus the inside gap to the right of the
                        // symbol.
                        li.textPos   = new Point((li.symbolDim.width + getInsideItemGap()), 0);
                        // now calculate pick rectangle
                        li.pickRectangle = new Rectangle(li.pos.x,
                                li.pos.y, li.dim.width, li.dim.height);
                        // increment for next item
                        x += itemSize.width;
                        num_columns++;
                    }
                }

                // done with item. 'num_rows' and 'y' will be for NEXT group
                // start column at beginning
                num_columns = 0;
                // Moves to a new row even if the last row was only partly filled, so the next
                // group and its title start below this one.
                num_rows++;
                y += itemSize.height + getGroupGap();
                x = getMarginGap();
                title_y = y;
            }
            else {   // vertical orientation for y and num_rows
                // Vertical: items fill a column top to bottom and wrap to a new column after
                // legendRows items, again below the group title if there is one.
                int vert_y = getMarginGap();

                // set the height for group and title
                if (hasTitle[i])
                    vert_y += titleSize.height + getGroupGap();

                for (JCLegendItem li :  v) {
                    if (isTitleItem(li))
                        positionTitleItem(li, group_width, title_x, title_y);
                    else {
                        Dimension it_dim = new Dimension(itemSize.width, itemSize.height);

                        if (num_rows >= legendRows) {  // fill height-wise
                            num_rows = 0;           // reset
                            num_columns++;
                            x += itemSize.width + getGroupGap();
                            vert_y = getMarginGap();

                            if (hasTitle[i])
                                vert_y += titleSize.height + getGroupGap();
                        }
                        if (num_rows != 0)
                            vert_y += getItemGap();

                        li.pos = new Point(x, vert_y);
                        li.dim = it_dim;
                        li.symbolPos = new Point(0, 0);
                        li.textPos   = new Point((li.symbolDim.width + getInsideItemGap()),0);
                        li.pickRectangle= new Rectangle(li.pos.x, li.pos.y,
                                li.dim.width, li.dim.height);
                        vert_y += itemSize.height;
                        num_rows++;
                    }
                }

                // done with item. 'num_columns' and 'x' will be for NEXT group
                num_rows = 0;            // start at beginning
                num_columns++;
                x += itemSize.width + getGroupGap();
                y = getMarginGap();
                // Titles and item columns keep separate x cursors; the larger one is used for both
                // so the next group clears the wider of the two.
                title_x += titleSize.width + getGroupGap();

                // in case item width is smaller than group title,
                // starting next one should start on next group title place.
                if (x < title_x)
                    x = title_x;
                else if (title_x < x)  // and vice versa
                    title_x = x;
            }
        }
    }

    /**
     * Layout legend items for continuous style from left to right, 
     * top to bottom. Groups are represented as columns for the 
     * vertical case, or rows for the horizontal case.
     *
     *
     * @param groups        list of legend groups.
     * @param vertical      the orientation of the legend.
     * @param itemSize      biggest legend item
     * @param legendSize    legend size
     * @param hasTitle      whether each group already has a title as the first item.
     * @param titleSize     biggest title size.
     */
    public void layoutContinuousLegendItems(List<List<JCLegendItem>> groups, boolean vertical, 
            Dimension itemSize, Dimension legendSize, boolean[] hasTitle, Dimension titleSize) {

        int num_columns = 0, num_rows = 0;    // units are rows and columns
        int x, y;                             // units are pixels
        int title_x, title_y;                 // units are pixels
        int group_width;                      // group width

        // initialize starting point
        x = getMarginGap();
        y = getMarginGap();
        title_x = getMarginGap();
        title_y = getMarginGap();

        // compute width of group and titles
        if (vertical)
            group_width = (legendSize.width - (2 * getMarginGap()) -
                    ((groups.size() - 1) * getGroupGap())) /
                    groups.size();
        else
            group_width = legendSize.width - (2 * getMarginGap());

        for (int i = 0; i < groups.size(); i++) {
            List<JCLegendItem> v = groups.get(i);
            if (!vertical) {
                // set the height for group and title positions
                if (hasTitle[i])
                    y += titleSize.height + getGroupGap();

                for (int j = 0; j < v.size(); j++) {
                    JCLegendItem li = v.get(j);
                    if (isTitleItem(li))
                        positionTitleItem(li, group_width, title_x, title_y);
                    else {
                        // Continuous cells are 1.5 item widths plus a gap wide, so neighbouring
                        // cells overlap, and the symbols are placed at the cell's middle.
                        Dimension it_dim = new Dimension(((int) (itemSize.width * 1.5)) + getItemGap(), itemSize.height);

                        // Past the last column the item gets a normal cell; unless this is the
                        // last row, a markerless copy is inserted at index j, so the copy ends
                        // this row and the original shifts to j + 1 and is handled again on the
                        // next row.
                        if (num_columns >= legendColumns) {   // fill width-wise
                            it_dim = new Dimension(itemSize.width, itemSize.height);

                            // if not in the last row, insert a copy that draws no marker
                            if (num_rows != (legendRows - 1)) {
                                li = new JCLegendItem(li);
                                li.drawType = 0;
                                li.pickRectangle = null;   // no pick rectangle
                                // Inserting into v lengthens the list the loop is walking, which
                                // is why this loop uses an index instead of an iterator.
                                v.add(j, li);
                            }
                        }
                        // where we are when laying out the item.
                        if (num_columns != 0)
                            x += getItemGap();

                        // position item by centering text
                        li.pos = new Point(x, y);
                        li.dim = it_dim;
                        // The text is centered under the symbol; for example, item width 60 and
                        // text width 20 give a text x of 20.
                        li.textPos   = new Point((itemSize.width - li.textDim.width) / 2,
                                                 (li.symbolDim.height + getInsideItemGap()));
                        li.symbolPos = new Point(itemSize.width / 2, 0);
                        // Items with drawType 0 get no pick rectangle, so pick ignores them.
                        if (li.drawType != 0)
                            li.pickRectangle = new Rectangle(li.pos.x + li.symbolPos.x, li.pos.y, li.symbolDim.width, li.dim.height);
                        else
                            li.pickRectangle = null;

                        // The item that triggered the wrap is the last in its row; the cursor then
                        // moves to the start of the next row.
                        if (num_columns >= legendColumns) {
                            // start column at beginning of the next row
                            num_columns = 0;
                            num_rows++;
                            y += itemSize.height + getGroupGap();
                            // reset the starting point for x
                            x = getMarginGap();
                        }
                        else {
                            // increment for next item
                            x += itemSize.width;
                            num_columns++;
                        }
                    }
                }

                // start column at beginning
                num_columns = 0;
                num_rows++;
                y += itemSize.height + getGroupGap();
                x = getMarginGap();
                title_y = y;
            }
            else {   // vertical orientation for y and num_rows
                if (hasTitle[i])
                    y += titleSize.height + getGroupGap();

                for (int j = 0; j < v.size(); j++) {
                    JCLegendItem li = v.get(j);
                    if (isTitleItem(li))
                        positionTitleItem(li, group_width, title_x, title_y);
                    else {
                        // Vertical continuous cells are 1.5 item heights plus a gap tall, and a
                        // markerless copy is inserted at each column break, except in the last
                        // column, in the same way as in the horizontal branch.
                        Dimension it_dim = new Dimension(itemSize.width, ((int) (itemSize.height * 1.5)) + getItemGap());

                        if (num_rows >= legendRows) {  // fill height-wise
                            it_dim = new Dimension(itemSize.width, itemSize.height);

                            if (num_columns != (legendColumns - 1)) {
                                li = new JCLegendItem(li);
                                li.drawType = 0;   // don't show marker
                                v.add(j, li);
                            }
                        }

                        if (num_rows != 0)
                            y += getItemGap();

                        li.pos = new Point(x, y);
                        li.dim = it_dim;
                        li.textPos   = new Point((li.symbolDim.width + getInsideItemGap()),0);
                        // The symbol is lowered by half the text height, and the pick rectangle
                        // covers only the symbol's height at that offset.
                        li.symbolPos = new Point(0, li.textDim.height/2);
                        if (li.drawType != 0)
                            li.pickRectangle = new Rectangle(li.pos.x, li.pos.y + li.symbolPos.y, li.dim.width, li.symbolDim.height);
                        else
                            li.pickRectangle = null;

                        if (num_rows >= legendRows) {  // continue in the next column
                            num_rows = 0;           // start at beginning
                            num_columns++;
                            x += itemSize.width + getGroupGap();
                            y = getMarginGap();

                            // A new column in a titled group starts below the title again.
                            if (hasTitle[i])
                                y += titleSize.height + getGroupGap();
                        }
                        else {  // increment for next item
                            y += itemSize.height;
                            num_rows++;
                        }
                    }
                }
                num_rows = 0;            // start at beginning
                num_columns++;

                x += itemSize.width + getGroupGap();
                y = getMarginGap();
                title_x += titleSize.width + getGroupGap();

                // in case item width is smaller than group title,
                // starting next one should start on next group title place.
                if (x < title_x)
                    x = title_x;
                else if (title_x < x)  // and vice versa
                    title_x = x;
            }
        }
    }


    /**
     * Positions a title item inside a box of the given width.
     *
     * @param titleItem the legend item for the title
     * @param width     the width of the box
     * @param x         the x coordinate for positioning the item
     * @param y         the y coordinate for positioning the item
     */
    protected void positionTitleItem(JCLegendItem titleItem, int width, int x, int y) {
        // Centers the title in the box; for example, x 5, width 100 and text width 40 give x = 5 +
        // 30 = 35.
        titleItem.pos = new Point((x + ((width - titleItem.textDim.width) / 2)), y);
        titleItem.dim = new Dimension(titleItem.textDim.width, titleItem.textDim.height);
        titleItem.textPos = new Point(0, 0);    // text starts at beg.
    }


    /**
     * Returns the item at the specified coordinates. Items without a pick
     * rectangle, such as title items, can not be picked.
     *
     * @param p the specified coordinates
     * @return the JCLegendItem at the specified coordinates
     */
    @Override
    public JCLegendItem pick(Point p) {
        JCLegendItem li = super.pick(p);

        // Title items and markerless copies have no pick rectangle, so a hit on one of them is
        // reported as no item.
        if (li != null && li.pickRectangle == null) {   // no pick rectangle, not pickable
            li = null;
        }

        return li;
    }

}
