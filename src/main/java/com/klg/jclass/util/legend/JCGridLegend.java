package com.klg.jclass.util.legend;

import com.klg.jclass.util.swing.TextRenderer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

/**
 * Legend that lays out its JCLegendItem objects (symbols and text) in a grid.
 * The spacing between margins, items, groups and the parts inside an item
 * is settable.
 *
 * @see JCLegend
 * @see JCLegendItem
 */
public class JCGridLegend extends JCLegend {
  // Cached information about the size of the different grid columns and
  // rows; these are calculated by 'fillSizeArrays' and stored for later use:
  public int[] rowHeights;
  /**
   * Height of the first text line of each row; symbols and text are centered against this, not
   * against the full row height, so multi-line text keeps its symbol next to the first line.
   */
  public int[] rowFirstLineHeights;
  /**
   * Widths of title items only, kept apart from colWidths so a shrink pass with reset can start
   * each column from the title width again.
   */
  public int[] titleColWidths;
  public int[] colWidths;
  public int[] symWidths;
  public int[] strWidths;

  // Various spacing values and accessor methods for the grid layout:
  protected int marginGap = 2;
  protected int itemGap = 2;
  protected int insideItemGap = 2;
  protected int groupGap = 5;

  /**
   * Every gap setter marks the legend changed with the same code, so a later layout picks up the
   * new spacing.
   */
  public void setMarginGap(int marginGap) {
    this.marginGap = marginGap;
    setChanged(true, 2);
  }

  public int getMarginGap() {
    return marginGap;
  }

  public void setItemGap(int itemGap) {
    this.itemGap = itemGap;
    setChanged(true, 2);
  }

  public int getItemGap() {
    return itemGap;
  }

  public void setInsideItemGap(int insideItemGap) {
    this.insideItemGap = insideItemGap;
    setChanged(true, 2);
  }

  public int getInsideItemGap() {
    return insideItemGap;
  }

  public void setGroupGap(int groupGap) {
    this.groupGap = groupGap;
    setChanged(true, 2);
  }

  public int getGroupGap() {
    return groupGap;
  }


  // - legend layout method override

  /**
   * Lays out all the JCLegendItem objects and returns the total legend size
   * necessary to display them.
   *
   * @param legends the JCLegendItems to lay out
   * @param byRows if true, each inner list forms a column of the grid;
   *        otherwise each inner list forms a row
   * @param evalFont the Font to use when determining legend label sizes
   */
  @Override
  public Dimension layoutLegend(List<List<JCLegendItem>> legends, boolean byRows, Font evalFont) {
    // A null list lays out to an empty legend; an empty list goes on and yields only the margins
    // and a negative gap count, e.g. marginGap 2 and groupGap 5 give width 4 - 5 = -1.
    if (legends == null) {
      return new Dimension(0, 0);
    }
    // Order matters: the size arrays must be filled before strings are shrunk, and the final size
    // must be taken from the shrunk columns before items are positioned with them.
    fillSizeArrays(legends, byRows, evalFont);
    // - adjust the string widths: first need to find how much space we're allocated
    if (isAdjustable()) {
      adjustStringWidths(legends, byRows, evalFont);
    }
    Dimension d = calcLegendSize(byRows);
    layoutLegendItems(legends, byRows);
    return d;
  }


  // - public methods used for internal layout calculation
  
  /**
   * Returns the number of rows in the currently cached legend layout
   */
  @Override
  public int getNumRows() {
    return (rowHeights == null) ? 0 : rowHeights.length;
  }

  @Override
  public int getNumColumns() {
    return (colWidths == null) ? 0 : colWidths.length;
  }

  public int getColumnWidth(int column) {
    // With no cached layout any non-negative index is accepted and reads as width 0.
    if (column < 0 || (colWidths != null && column >= colWidths.length)) {
      throw new IllegalArgumentException(JCLegendBundle.string("invalid_column_index") + column);
    }
    return (colWidths == null) ? 0 : colWidths[column];
  }


  // - internal layout calculation methods

  /**
   * Calculate a new column widths array based on the given content and legend widths
   */
  protected void updateColumnWidths(List<List<JCLegendItem>> legends, boolean byRows,
                                    int[] contentWidths, boolean reset) {
    // Runs before any loop reads symWidths or contentWidths, which must both have colWidths.length
    // entries.
    checkLegendColumnsArraySize(colWidths.length);
    for (int i = 0; i < colWidths.length; i++) {
      // With reset false the title widths are ignored, so a shrink pass can make a column narrower
      // than its title.
      colWidths[i] = reset ? titleColWidths[i] : 0;
    }
    for (int i = 0; i < colWidths.length; i++) {
      int w = symWidths[i] + contentWidths[i];
      // The inside gap is added only when both a symbol and text occupy the column; e.g. symbol
      // 10, text 40, gap 2 gives 52, but symbol 10 with no text gives 10.
      if (symWidths[i] != 0 && contentWidths[i] != 0) {
        w += getInsideItemGap();
      }
      if (colWidths[i] < w) {
        colWidths[i] = w;
      }
    }
    for (int i = 0, n = legends.size(); i < n; i++) {
      List<JCLegendItem> row = legends.get(i);
      for (int j = 0; j < row.size(); j++) {
        JCLegendItem leg = row.get(j);
        if (isTitleItem(leg)) {
          // Titles may fill the whole column; other items get only the text part, since their
          // symbol takes the rest.
          leg.maxContentsWidth = (byRows) ? colWidths[i] : colWidths[j];
        } else {
          leg.maxContentsWidth = (byRows) ? contentWidths[i] : contentWidths[j];
        }
      }
    }
  }

  /**
   * Cache information about the size of the different grid columns and
   * rows; these are stored for later use by the adjustStringWidths and
   * calcLegendSize methods
   */
  public void fillSizeArrays(List<List<JCLegendItem>> legends, boolean byRows, Font evalFont) {
    // Figure out how large the biggest label and symbol are in each
    // column and row.
    int i = 0, j = 0;
    // major is the number of inner lists; minor is the longest of them, so ragged lists leave
    // short rows or columns with zero-filled slots.
    int major = legends.size();
    int minor = 0;
    for (i = 0; i < major; i++) {
      minor = Math.max(minor, legends.get(i).size());
    }

    // By rows each inner list is a column, so the row count is the longest list; otherwise the row
    // count is the number of lists.
    rowHeights = new int[byRows ? minor : major];
    for (i = 0; i < rowHeights.length; i++) {
      rowHeights[i] = 0;
    }

    rowFirstLineHeights = new int[byRows ? minor : major];
    for (i = 0; i < rowFirstLineHeights.length; i++) {
      rowFirstLineHeights[i] = 0;
    }

    titleColWidths = new int[byRows ? major : minor];
    colWidths = new int[byRows ? major : minor];
    for (i = 0; i < colWidths.length; i++) {
      titleColWidths[i] = colWidths[i] = 0;
    }

    symWidths = new int[byRows ? major : minor];
    for (i = 0; i < symWidths.length; i++) {
      symWidths[i] = 0;
    }

    strWidths = new int[byRows ? major : minor];
    for (i = 0; i < strWidths.length; i++) {
      strWidths[i] = 0;
    }

    Dimension textDim, symDim, firstDim;
    JCLegendItem leg;
    for (i = 0; i < major; i++) {
      List<JCLegendItem> row = legends.get(i);
      for (j = 0; j < row.size(); j++) {
        leg = row.get(j);

        textDim = leg.textDim;
        symDim = leg.symbolDim;
        firstDim = null;
        // Plain strings take the font ascent as first-line height; HTML is measured by the
        // renderer; other contents use their full text height as one line.
        if (leg.contents instanceof String) {
          if (textDim != null) {
            String str = (String) leg.contents;
            if (TextRenderer.isHTML(str)) {
              firstDim = getTextRenderer().calcHTMLLineSize(str, textDim.width, textDim.height);
            } else {
              firstDim = new Dimension(textDim.width, ascent);
            }
          }
        } else {
          if (textDim != null) {
            firstDim = new Dimension(textDim.width, textDim.height);
          }
        }
        
        if (byRows) {

          // Column index is written back to the item so per-column settings can be looked up
          // later.
          leg.column = i;
          
          if (isTitleItem(leg)) {
            if (textDim != null && titleColWidths[i] < textDim.width) {
              // the previously set value for maximum text width may be less 
              // than the current value
              titleColWidths[i] = Math.min(textDim.width, getMaxItemTextWidth(i));
            }
          } else {
            // Titles add nothing to symbol or string widths, only to titleColWidths and row
            // heights.
            if (symDim != null && symWidths[i] < symDim.width) {
              symWidths[i] = symDim.width;
            }
            if (textDim != null && strWidths[i] < textDim.width) {
              strWidths[i] = textDim.width;
            }
          }
          if (symDim != null && rowHeights[j] < symDim.height) {
            rowHeights[j] = symDim.height;
          }
          if (textDim != null && rowHeights[j] < textDim.height) {
            rowHeights[j] = textDim.height;
          }
          if (firstDim != null && rowFirstLineHeights[j] < firstDim.height) {
            rowFirstLineHeights[j] = firstDim.height;
          }
        } else {
          leg.column = j;
          if (symDim != null && rowHeights[i] < symDim.height) {
            rowHeights[i] = symDim.height;
          }
          if (textDim != null && rowHeights[i] < textDim.height) {
            rowHeights[i] = textDim.height;
          }
          if (firstDim != null && rowFirstLineHeights[i] < firstDim.height) {
            rowFirstLineHeights[i] = firstDim.height;
          }
          if (symDim != null && symWidths[j] < symDim.width) {
            symWidths[j] = symDim.width;
          }
          if (textDim != null && strWidths[j] < textDim.width) {
           strWidths[j] = textDim.width;
          }
        }
      }
    }
    // reset true starts each column from its title width so titles are never clipped before any
    // shrinking.
    updateColumnWidths(legends, byRows, strWidths, true);
  }

  
  /**
   * Defines what constitutes a "variable column".
   *
   * A variable column is any column whose contents strings have no
   * maximum width; in a legend that is not laid out by rows, column 0
   * never counts.
   */
  protected boolean isVariableColumn(int column, boolean byRows) {
    // Outside by-rows layout column 0 is never variable even without a width limit, so it is
    // shrunk only in the fixed-column case.
    return (getMaxItemTextWidth(column) == Integer.MAX_VALUE) && (byRows || column > 0);
  }

  /**
   * Limits the string widths to the maximum item text width and, if the
   * legend is still wider than its layout hints allow, shrinks the string
   * widths so that the legend fits.
   */
  protected void adjustStringWidths(List<List<JCLegendItem>> legends, boolean byRows, Font evalFont) {
    // check that each section is <= max string width and adjust as necessary
    int i, maxWidth, rem;
    boolean stringsOK = true;
    
    int numColumns = colWidths.length;

    // first, adjust any "fixed width" columns:
    for (i = 0; i < numColumns; i++) {
      // Integer.MAX_VALUE means no limit, so such columns never enter this branch.
      maxWidth = getMaxItemTextWidth(i);
      if (strWidths[i] > maxWidth) {
        strWidths[i] = maxWidth;
        stringsOK = false;
      }
    }
    
    // ...if that changed anything, recalculate column widths now, not later
    if (!stringsOK) {
      updateColumnWidths(legends, byRows, strWidths, true);
    }

    Insets in = getInsets();
    Dimension size = calcLegendSize(byRows);
    Container parent = getParent();
    Rectangle bounds = null;
    if (parent instanceof LegendComponentLayoutUser) {
      LegendComponentLayoutUser lu = (LegendComponentLayoutUser)parent;
      bounds = lu.getLayoutHints(this);
    }
    // Without layout hints from the parent the width is unlimited and the method returns after the
    // fixed-width caps.
    int maxLegendWidth = bounds == null ? Integer.MAX_VALUE : bounds.width - in.left - in.right;
    if (size.width <= maxLegendWidth) {
      return;
    }
    int excessWidth = size.width - maxLegendWidth;

    //figure out how many columns are variable and how many fixed
    int numVariableColumns = 0, columnTotal = 0, totalWidth = 0, columnInsideGaps = 0, totalInsideGaps = 0;
    for (i = 0; i < numColumns; i++) {
      if (isVariableColumn(i, byRows)) {
        numVariableColumns++;
        columnTotal += strWidths[i];
        if (symWidths[i] != 0 && strWidths[i] != 0) {
          columnInsideGaps += getInsideItemGap();
        }
      }
      
      totalWidth += strWidths[i];
      if (symWidths[i] != 0 && strWidths[i] != 0) {
        totalInsideGaps += getInsideItemGap();
      }
    }

    int numFixedColumns = numColumns - numVariableColumns;
    // Variable columns alone are shrunk when their text plus inside gaps can absorb all the excess
    // width.
    boolean hasEnoughVariableSpace = (numVariableColumns > 0 && (columnTotal + columnInsideGaps) >= excessWidth);
    // Only tried when variable columns cannot absorb it; takes in all columns' widths but spreads
    // the result over fixed columns only.
    boolean hasEnoughSpace = (
      !hasEnoughVariableSpace && numFixedColumns > 0 && (totalWidth + totalInsideGaps) >= excessWidth);

    if (hasEnoughVariableSpace) {//shrink only the variable columns
      columnTotal -= excessWidth;
      // Integer split with remainder: 103 spare pixels over 4 columns gives 25 each and the first
      // 3 columns get one more, 26.
      rem = columnTotal % numVariableColumns;
      columnTotal /= numVariableColumns;
    } else if (hasEnoughSpace) { //distribute the space among the fixed columns
      totalWidth -= excessWidth;
      rem = totalWidth % numFixedColumns;
      columnTotal = totalWidth / numFixedColumns;
    } else {
      // No share fits, so all string widths go to zero and only symbols, titles and gaps remain.
      columnTotal = rem = 0; //just leaves room for the minimum string (column/row)
    }

    int currentItem = 0;
    for (i = 0; i < numColumns; i++) {
      int allottedSpace = 0;
      boolean flag = isVariableColumn(i, byRows);

      if (hasEnoughVariableSpace) {
        if (flag) {
          allottedSpace = columnTotal + (currentItem < rem ? 1 : 0);
          strWidths[i] = allottedSpace;
          ++currentItem;
        }
      } else if (hasEnoughSpace) {
        if (flag) {
          strWidths[i] = 0;
        } else {
          allottedSpace = columnTotal + (currentItem < rem ? 1 : 0);
          strWidths[i] = allottedSpace;
          ++currentItem;
        }
      } else {
        strWidths[i] = 0;//and then can be truncated after drawing...
      }
    }

    // reset false so titles no longer hold a column wide and the shrunk widths take effect.
    updateColumnWidths(legends, byRows, strWidths, false);
  }

  
  /**
   * This method uses the cached column widths and row heights together
   * with the gaps to determine the total size of the legend and returns
   * the result.
   */
  public Dimension calcLegendSize(boolean byRows) {
    Dimension size = new Dimension(0, 0);

    for (int aColWidth : colWidths) {
      size.width += aColWidth;
    }
    for (int aRowHeight : rowHeights) {
      size.height += aRowHeight;
    }

    if (byRows) {
      // Columns are groups when laid out by rows, so they are separated by groupGap and rows by
      // itemGap; the roles swap otherwise.
      size.width += (colWidths.length - 1) * getGroupGap();
      size.width += 2 * getMarginGap();
      size.height += (rowHeights.length - 1) * getItemGap();
      size.height += 2 * getMarginGap();
    } else {
      size.width += (colWidths.length - 1) * getItemGap();
      size.width += 2 * getMarginGap();
      size.height += (rowHeights.length - 1) * getGroupGap();
      size.height += 2 * getMarginGap();
    }
    return size;
  }


  /**
   * This method positions the legend items in accordance with the row and
   * column widths and heights that have been calculated in this object.
   */
  public void layoutLegendItems(List<List<JCLegendItem>> legends, boolean byRows) {
    JCLegendItem leg;

    // row and col run along the major and minor axes; when byRows they are swapped into x and y.
    int row = getMarginGap(), col, i, j;
    
    for (i = 0; i < legends.size(); i++) {
      List<JCLegendItem> lRow = legends.get(i);
      col = getMarginGap();
      for (j = 0; j < lRow.size(); j++) {
        leg = lRow.get(j);
        leg.pos = new Point(
          (byRows ? row : col),
          (byRows ? col : row));
        leg.dim = new Dimension(
          (byRows ? colWidths[i] : colWidths[j]),
          (byRows ? rowHeights[j] : rowHeights[i]));
        if (isTitleItem(leg)) {
          // Titles are centered over the full item height since they have no symbol.
          leg.textPos = positionItemText(byRows, leg, leg.dim, new Point(0, 0));
        } else {
          int firstLineHeight = byRows ? rowFirstLineHeights[j] : rowFirstLineHeights[i];
          leg.symbolPos = positionItemSymbol(byRows, leg,
              new Dimension(0, firstLineHeight),
              new Point(0, 0));
          leg.textPos = positionItemText(byRows, leg,
              new Dimension(0, firstLineHeight),
              new Point(
                getInsideItemGap() + (byRows ? symWidths[i] : symWidths[j]),
                0));
        }
        leg.pickRectangle = new Rectangle(leg.pos.x, leg.pos.y,
                                         leg.dim.width, leg.dim.height);
        // Pick rectangles are widened by the following gaps, except after the last item, so clicks
        // between items still hit one.
        if (j != lRow.size() - 1) {
          if (byRows) {
            leg.pickRectangle.height += getItemGap();
          } else {
            leg.pickRectangle.width += getItemGap();
          }
        }
        if (i != legends.size() - 1) {
          if (byRows) {
            leg.pickRectangle.width += getGroupGap();
          } else {
            leg.pickRectangle.height += getGroupGap();
          }
        }
        // Advances along the minor axis; shorter inner lists just stop early.
        col += (byRows ? rowHeights[j] : colWidths[j]) + getItemGap();
      }
      row += (byRows ? colWidths[i] : rowHeights[i]) + getGroupGap();
    }
  }


  /**
   * Returns the position of the item's symbol relative to the item.
   *
   * When laid out by rows, the symbol is vertically centered within the
   * given row size if it is less tall; otherwise it is vertically centered
   * within the item's height. The horizontal position is taken as-is from
   * currentPos.
   */
  public Point positionItemSymbol(boolean byRows, JCLegendItem item, Dimension rowSize, Point currentPos) {
    if (byRows) {
      // Reads symbolDim without a null test, so a non-title item laid out here needs a symbol
      // size.
      if (item.symbolDim.height < rowSize.height) {
        // - if the symbol is less tall than the row size, then
        //   vertically center the symbol in it
        return centerItemComponentVertically(true, item.symbolDim, rowSize.height, currentPos);
      } else {
        return currentPos;
      }
    }
    return centerItemComponentVertically(false, item.symbolDim, item.dim.height, currentPos);
  }

  /**
   * Returns the position of the item's text relative to the item, in the
   * same way as positionItemSymbol does for the symbol.
   */
  public Point positionItemText(boolean byRows, JCLegendItem item, Dimension rowSize, Point currentPos) {
    if (byRows) {
      // Reads textDim without a null test, so items laid out here need a text size.
      if (item.textDim.height < rowSize.height) {
        // - if the text is less tall than the row size, then
        //   vertically center the text in it
        return centerItemComponentVertically(true, item.textDim, rowSize.height, currentPos);
      } else {
        return currentPos;
      }
    }
    return centerItemComponentVertically(false, item.textDim, item.dim.height, currentPos);
  }


  // - utility methods for implementing legend layout methods

  /**
   * Returns a copy of p whose y is moved down so that a component of the
   * given size is vertically centered in the remaining row height below p.
   * The x position is kept as-is.
   */
  protected Point centerItemComponentVertically(
    boolean     byRows,
    Dimension   sym,
    int         rowHeight,
    Point       p) {

    Point symPos = new Point(p.x, p.y);
    // The room below p.y is split in half, rounding the offset up; e.g. row 20, p.y 0, height 7
    // gives 7. No room left keeps p unchanged.
    if ((rowHeight - p.y) > sym.height) {
      symPos.y = p.y + (int) Math.ceil(((double) (rowHeight-p.y-sym.height)) / (double) 2);
    }
    return symPos;
  }
}
