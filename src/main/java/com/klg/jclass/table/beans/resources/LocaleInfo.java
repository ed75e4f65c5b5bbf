/*
 * Holds the design-time strings for the table bean's properties as a fixed array of Item entries,
 * one per property, and hands that array out through getItems. The entries are built once, when
 * the field initializer runs during construction, and nothing shown changes them afterwards. The
 * class adds no lookup logic of its own: any search by key or choice of locale has to happen in
 * AbstractBeanLocaleInfo or in whatever calls getItems. Adding or renaming a property shown at
 * design time means editing the array below.
 */
package com.klg.jclass.table.beans.resources;

import com.klg.jclass.beans.AbstractBeanLocaleInfo;

/**
 * Provides the JClass Table's specific locale-dependent strings for the design-time UI.
 */
public class LocaleInfo extends AbstractBeanLocaleInfo {

    /**
     * Each entry passes three strings to Item. In every entry here the first two are the same
     * property name, and the third is a short English description of what the property controls.
     * The field is protected and not final, so a subclass can assign a different array. The
     * entries are not strictly alphabetical; for example, frozenCellLayout comes before
     * frameBorderType. Keeping each name spelled exactly as the matching bean property keeps the
     * strings tied to the right property.
     */
    protected Item[] items = {
        new Item("about", "about", "Displays component version and contact information"),
        new Item("allowCellResize", "allowCellResize", "Determines whether end-user can resize cells at run-time"),
        new Item("allowResizeBy", "allowResizeBy", "Determines whether end-user can resize cells by resizing row or column label"),
        new Item("autoEdit", "autoEdit", "Determines whether table automatically displays an editor when a cell is entered"),
        new Item("autoScroll", "autoScroll", "Determines whether table scrolls during selection/traversal"),
        new Item("cellBorderWidth", "cellBorderWidth", "Determines the width of the borders surrounding each cell and label"),
        new Item("cellSize", "cellSize", "Specifies row heights and column widths"),
        new Item("data", "data", "Specifies table data, data source, and row/column labels"),
        new Item("dataBinding", "dataBinding", "Specifies table data source"),
        new Item("editHeightPolicy", "editHeightPolicy", "Determines height control of cell editing components"),
        new Item("editWidthPolicy", "editWidthPolicy", "Determines width control of cell editing components"),
        new Item("focusColor", "focusColor", "Specifies color of the line drawn around the current cell"),
        new Item("focusIndicator", "focusIndicator", "Specifies type of the line drawn around the current cell"),
        new Item("frozenCellLayout", "frozenCellLayout", "Determines the position of frozen rows/columns"),
        new Item("frameBorderType", "frameBorderType", "Determines type of the line drawn around the table frame"),
        new Item("frameBorderWidth", "frameBorderWidth", "Determines the width of the borders surrounding the table frame"),
        new Item("ignoreContainerSize", "ignoreContainerSize", "Determines whether the size of the table is determined by its container"),
        new Item("jumpScroll", "jumpScroll", "Determines whether to scroll smoothly or jump by whole row/column"),
        new Item("labelLayout", "labelLayout", "Determines the position of row/column labels"),
        new Item("leftColumn", "leftColumn", "Specifies first column displayed on screen"),
        new Item("marginHeight", "marginHeight", "Specifies top and bottom cell margins"),
        new Item("marginWidth", "marginWidth", "Specifies left and right cell margins"),
        new Item("minCellVisibility", "minCellVisibility", "Determines amount of cell scrolled into view during traversal"),
        new Item("popupMenuEnabled", "popupMenuEnabled", "Determines whether to display table popup menu"),
        new Item("resizeEven", "resizeEven", "Determines whether end-user resizing affects all rows/columns"),
        new Item("resizeInteractive", "resizeInteractive", "Determines whether the table is repainted during the drag event"),
        new Item("selectedBackground", "selectedBackground", "Specifies the background (highlight) color of selected cells"),
        new Item("selectedForeground", "selectedForeground", "Specifies the foreground (highlight) color of selected cells"),
        new Item("selectIncludeLabels", "selectIncludeLabels", "Determines whether selection includes row/column labels"),
        new Item("sBLayout", "sBLayout", "Determines the space between scrollbars and cells"),
        new Item("selectionPolicy", "selectionPolicy", "Determines type of cell selection allowed"),
        new Item("seriesDataSorted", "seriesDataSorted", "Determines whether series data are maintained in sync with data when they are sorted"),
        new Item("spannedCells", "spannedCells", "Specifies cell ranges to treat as spanned cells"),
        new Item("styles", "styles", "Specifies individual cell/label properties"),
        new Item("swingDataModel", "swingDataModel", "Swing TableModel data source"),
        new Item("topRow", "topRow", "Specifies first row displayed on screen"),
        new Item("trackCursor", "trackCursor", "Determines whether mouse pointer is tracked over the table"),
        new Item("traverseCycle", "traverseCycle", "Determines whether traversal can cycle to opposite side of table")
    };

    
    /**
     * @return the items 
     */
    protected Item[] getItems() {
        // Returns the field itself rather than a copy, so a caller that writes into the returned
        // array changes what every later call sees.
        return items;
    }


}
