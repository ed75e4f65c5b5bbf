/*
 * Builds the legend items for a 3D chart and draws their symbols and multi-field text.
 * getLegendItems goes through each original data view in order, adds a title item, picks a layout
 * style for the view from its chart type, data type, contour and projection settings, and then
 * adds one item per scatter series, one for a whole grid, or one per filtered contour range.
 * filterLevels turns contour levels into ranges, getNonScatterLabel builds their labels, and
 * populate3dLegendItem fills each item while tracking the widest field count.
 * calcTextWidthsFromFields then stores the per-field column widths in maxFieldWidths, which
 * drawLegendItemText reads later, so getLegendItems must run before any text is drawn.
 */
package com.klg.jclass.chart3d;

import com.klg.jclass.util.JCNumberUtil;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendItem;
import com.klg.jclass.util.legend.JCLegendPopulator;
import com.klg.jclass.util.legend.JCLegendRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Manages the content, layout, and appearance the legend.
 *
 */
public class JCChart3dLegendManager implements JCLegendRenderer,
        JCLegendPopulator, Serializable {

    static final long serialVersionUID = 6132225179285554488L;

    protected JCChart3d chart3d;
    protected JCLegend legend;
    protected Color outlineColor = Color.black;
    /**
     * Rebuilt on every getLegendItems call; the outer index matches the view's position in the
     * original data view list, and each inner list starts with that view's title item.
     */
    protected Vector<List<JCLegendItem>> legendItems = null;
    /**
     * Pixel gap between adjacent fields of a multi-field label; it is added to the total column
     * width and passed to JCMultiFieldString.draw.
     */
    protected int fieldGap = 2;
    /**
     * One width per field position, taken as the maximum over all multi-field labels in all views;
     * it stays null until a layout pass finds a multi-field label, and is left unchanged by passes
     * that find none.
     */
    protected int[] maxFieldWidths = null;

    /**
     * Per-view layout styles chosen in getLegendItems; each maps to a draw type passed to
     * populate3dLegendItem: BOX_RANGE gives 1, LINE_RANGE and CONTOUR give 7, SYMBOL_RANGE gives
     * 4, and the continuous styles give 6, or 0 for an entry without a style.
     */
    protected static final int STYLE_NONE = 0;
    protected static final int STYLE_BOX_RANGE = 1;
    protected static final int STYLE_LINE_RANGE = 2;
    protected static final int STYLE_SYMBOL_RANGE = 3;
    protected static final int STYLE_CONTOUR = 4;
    protected static final int STYLE_CNTN_H = 5;
    protected static final int STYLE_CNTN_V = 6;

    /**
     * Neither argument is checked here; a legend that also implements JCChart3dLegendTemplate adds
     * user labels, a label generator and layout control.
     */
    public JCChart3dLegendManager(JCChart3d chart3d, JCLegend legend) {
        super();
        this.chart3d = chart3d;
        this.legend = legend;
    }

    /**
     * Also read directly by drawLegendItemText, so a new gap only fits the stored column widths
     * once getLegendItems has run again.
     */
    public void setFieldGap(int fieldGap) {
        this.fieldGap = fieldGap;
    }

    public int getFieldGap() {
        return fieldGap;
    }

    // JCLegendPopulator interface methods.
    public List<List<JCLegendItem>> getLegendItems(FontMetrics fm) {
        JCChart3dNumberFormat numberFormatter;
        int nFrac;

        // Starts at -1, meaning no multi-field label has been seen; each populate3dLegendItem call
        // returns the larger of this value and the new label's field count.
        int rowFieldCount = -1;

        legendItems = new Vector<List<JCLegendItem>>();

        List originalDataView = chart3d.getOriginalDataView();

        int numViews = originalDataView.size();

        // One list is created per view before any filling, so a view that adds no items still
        // keeps its index.
        for (int i = 0; i < numViews; i++) {
            List<JCLegendItem> viewItems = new Vector<JCLegendItem>();
            legendItems.add(viewItems);
        }

        List<List<String>> labels = null;
        JCChart3dLegendTemplate legendTemplate = null;

        // Only template legends give per-view labels and receive the continuous-layout flag.
        if (legend instanceof JCChart3dLegendTemplate) {
            legendTemplate = (JCChart3dLegendTemplate) legend;
            labels = legendTemplate.getLabels();
        }

        // Base symbol size: scatter and symbol items use a symLen square, range swatches are 2 *
        // symLen wide and symLen high.
        int symLen = legend.getSymbolSize();

        int layout;

        for (int i = 0; i < numViews; i++) {
            layout = STYLE_NONE;
            List<JCLegendItem> viewItems = legendItems.get(i);
            Chart3dDataView view = (Chart3dDataView) originalDataView.get(i);

            String viewName = view.getName();

            // The title item gets no itemInfo, which is how isTitleItem tells it apart, so width
            // calculation and symbol drawing both skip it.
            JCLegendItem titleItem = new JCLegendItem();

            if (viewName != null && viewName.length() > 0) {
                titleItem.textDim = new Dimension(fm.stringWidth(viewName), fm
                        .getHeight());
                titleItem.contents = viewName;
            } else { // Needed for layout
                titleItem.textDim = new Dimension(0, 0);
                titleItem.contents = null;
            }

            viewItems.add(titleItem);

            // Chart type 2 is the point (scatter) chart type
            boolean pointChart = (view.getChartType() == 2) ? true
                    : false;

            List<String> viewLabels = null;

            // Verify the viewLabels list exists and is of the correct size
            // The labels list should contain a list of labels for each view
            // If the list is missing or of the wrong size ignore it
            if ((legendTemplate != null) && (labels != null)) {
                // Labels are matched to views by index; a view past the end of the outer list
                // falls back to default labels.
                if (i < labels.size()) {
                    viewLabels = labels.get(i);
                }
            }

            Chart3dData data = view.getElevationData();

            if (pointChart && data instanceof Chart3dPointData) { // IF
                // point
                // data
                // (
                // Scatter
                // )
                Chart3dPointData pd = (Chart3dPointData) data;
                int nSeries = pd.getNumSeries();
                // One item per series; a template label is used while j is within the view's label
                // list, otherwise the series label, and a series whose label comes out null gets
                // no item.
                for (int j = 0; j < nSeries; j++) {
                    Chart3dPointSeries ser = pd.getSeries(j);

                    Object lab = null;

                    if (viewLabels != null && j < viewLabels.size()) {
                        lab = viewLabels.get(j);
                    } else {
                        lab = ser.getLabel();
                    }

                    if (lab == null) {
                        continue;
                    }

                    JCData3dPointIndex id = new JCData3dPointIndex(view, j, -1);
                    JCChart3dStyle style = ser.getChartStyle();
                    LegendEntry li = new LegendEntry(id, style, style
                            .getSymbolStyle());
                    JCLegendItem legendItem = new JCLegendItem();

                    // Draw type 4 with a square symbol of symLen.
                    rowFieldCount = populate3dLegendItem(legendItem, fm, lab,
                            4, new Dimension(symLen,
                                    symLen), li, rowFieldCount);

                    viewItems.add(legendItem);
                }
            } else {
                Chart3dGridData gd = null;
                boolean gridPoint = false;
                if (data instanceof Chart3dGridData) {
                    gd = (Chart3dGridData) data;
                    // gridPoint is only true when the data is grid data and the chart is a point
                    // chart, so the later grid-scatter branch can rely on gd being non-null.
                    gridPoint = pointChart;
                }
                JCElevation elevation = view.getElevation();
                JCContour contour = view.getContour();

                JCChart3dArea chartArea = view.getChart3d().getChart3dArea();
                JCProjection botProj = chartArea.getPlotCube().getFloor();
                JCProjection topProj = chartArea.getPlotCube().getCeiling();
                // Contouring or zoning on either the floor or the ceiling projection counts,
                // together with the view's own contour settings.
                boolean planeContoured = (botProj.isContoured() || topProj
                        .isContoured());
                boolean planeZone = (botProj.isZoned() || topProj.isZoned());

                // Combination of plane and elevation contouring
                boolean contourContoured = (contour.isContoured() || planeContoured);
                boolean contourZone = (contour.isZoned() || planeZone);

                // Because && binds tighter than ||, this reads as (contour zoned and (unmeshed or
                // shaded)) or any projection zoned; for example, a zoned floor picks this branch
                // even for an unshaded mesh.
                if (contour.isZoned()
                        && (!elevation.isMeshed() || elevation.isShaded())
                        || planeZone) {

                    if (gridPoint) {
                        layout = STYLE_SYMBOL_RANGE;
                        if (legendTemplate != null) {
                            legendTemplate
                                    .setContinuousLayout(false);
                        }
                    } else { // Box or box contours
                        if (legendTemplate != null) {
                            // A continuous template makes one strip of swatches: orientation 0
                            // gives the horizontal strip and any other value the vertical one.
                            if (legendTemplate.getLayoutStyle() == JCChart3dLegendTemplate.CONTINUOUS) {
                                if (legend.getOrientation() == 0) {
                                    layout = STYLE_CNTN_H;
                                } else {
                                    layout = STYLE_CNTN_V;
                                }
                                legendTemplate
                                        .setContinuousLayout(true);
                            } else {
                                layout = STYLE_BOX_RANGE;
                                legendTemplate
                                        .setContinuousLayout(false);
                            }
                        } else { // Default is Stepped
                            // Without a template, zoning always uses stepped box ranges.
                            layout = STYLE_BOX_RANGE;
                        }
                    }
                } else if (contour.isZoned() && elevation.isMeshed()
                        && !elevation.isShaded()) {

                    // Reached only for a zoned contour drawn as an unshaded mesh with no zoned
                    // projection.
                    if (gridPoint) { // Error bar style legend
                        layout = STYLE_SYMBOL_RANGE;
                    } else { // Wire mesh (zoned) style legend
                        layout = STYLE_LINE_RANGE;
                    }

                    if (legendTemplate != null)
                        legendTemplate
                                .setContinuousLayout(false);

                } else if (!contour.isZoned() && contourContoured) {

                    // Contour lines without zoning from the contour or a projection: one entry per
                    // level rather than per range.
                    if (gridPoint) {
                        layout = STYLE_SYMBOL_RANGE;
                    } else { // Contoured
                        layout = STYLE_CONTOUR;
                    }

                    if (legendTemplate != null)
                        legendTemplate
                                .setContinuousLayout(false);
                } else if (gridPoint && !contourContoured && !contourZone
                        && (elevation.isMeshed() || elevation.isShaded())) {

                    // Grid scatter with no contouring or zoning gets a single item for the whole
                    // grid, labelled by the first template label or the grid name; continue skips
                    // level filtering entirely.
                    if (legendTemplate != null)
                        legendTemplate
                                .setContinuousLayout(false);

                    Object lab = null;
                    if (viewLabels != null && viewLabels.size() > 0) {
                        lab = viewLabels.get(0);
                    } else {
                        lab = gd.getName();
                    }
                    if (lab != null) {
                        // Both indices are Integer.MAX_VALUE rather than a specific cell, so the
                        // item refers to the grid as a whole.
                        JCData3dGridIndex id = new JCData3dGridIndex(view,
                                Integer.MAX_VALUE, Integer.MAX_VALUE);
                        JCChart3dStyle style = gd.getChartStyle();
                        LegendEntry li = new LegendEntry(id, style, style
                                .getSymbolStyle());
                        JCLegendItem legendItem = new JCLegendItem();

                        rowFieldCount = populate3dLegendItem(legendItem, fm,
                                lab, 4, new Dimension(
                                        symLen, symLen), li, rowFieldCount);

                        viewItems.add(legendItem);
                    }
                    continue;
                }

                // No branch matched, for example a meshed surface with no zoning or contouring, so
                // the view shows nothing and even its title item is removed.
                if (layout == STYLE_NONE) { // Nothing to do
                    if (viewItems.size() > 0) {
                        viewItems.clear();
                    }
                    continue;
                }

                JCChart3dLegendLabelGenerator labelGenerator = null;
                if (legendTemplate != null) {
                    labelGenerator = legendTemplate.getLabelGenerator();
                }

                // Filter out the best range levels to use
                Vector<LegendEntry> filteredLevels = filterLevels(view, layout,
                        legendTemplate, contour);

                JCContourLevels levels = contour.getContourLevels();
                numberFormatter = levels.getNumberFormatter();
                nFrac = levels.getNFrac();

                // Goes from the last filtered entry to the first; j is still the filtered index,
                // so user labels and generator input follow filterLevels order, not display order.
                for (int j = filteredLevels.size() - 1; j >= 0; j--) {
                    LegendEntry li = filteredLevels.get(j);
                    Dimension symSize;
                    Object lab = null;
                    lab = getNonScatterLabel(layout, numberFormatter, nFrac,
                            filteredLevels, viewLabels, j, labelGenerator);
                    if (lab == null) { // No label so skip this row
                        continue;
                    }

                    // The default range swatch is twice as wide as it is high.
                    symSize = new Dimension(symLen * 2, symLen);

                    if (layout == STYLE_CNTN_H || layout == STYLE_CNTN_V) {
                        JCLegendItem legendItem = new JCLegendItem();

                        // Only continuous layouts can produce entries with no style: the
                        // range-minimum entry and the first user level. Those entries get draw
                        // type 0 and no draw style.
                        if (li.parentStyle != null) {
                            li.drawStyle = ((JCContourStyle) li.parentStyle)
                                    .getFillStyle();
                            if (layout == STYLE_CNTN_V) {
                                // A vertical swatch is as tall as a text row plus the item gap, so
                                // neighbouring swatches touch; a horizontal swatch gets width 0
                                // here and is widened in calcTextWidthsFromFields.
                                symSize.setSize(symLen * 2, fm.getHeight()
                                        + legendTemplate.getItemGap());
                            } else {
                                symSize.setSize(0, symLen);
                            }
                            rowFieldCount = populate3dLegendItem(legendItem, fm,
                                    lab, 6, symSize,
                                    li, rowFieldCount);
                        } else { // No style
                            li.drawStyle = null;
                            rowFieldCount = populate3dLegendItem(legendItem, fm,
                                    lab, 0, symSize, li,
                                    rowFieldCount);
                        }

                        if (legendItem != null) {
                            viewItems.add(legendItem);
                        }
                    } else {
                        JCLegendItem legendItem = new JCLegendItem();
                        // filterLevels adds style-less entries only for continuous layouts, so in
                        // these stepped layouts parentStyle is always a JCContourStyle.
                        JCContourStyle contourStyle = (JCContourStyle) li.parentStyle;

                        if (layout == STYLE_BOX_RANGE) {
                            li.drawStyle = contourStyle.getFillStyle();
                            rowFieldCount = populate3dLegendItem(legendItem, fm,
                                    lab, 1, symSize,
                                    li, rowFieldCount);
                        } else if (layout == STYLE_LINE_RANGE) {
                            li.drawStyle = contourStyle.getFillStyle();
                            rowFieldCount = populate3dLegendItem(legendItem, fm,
                                    lab, 7, symSize,
                                    li, rowFieldCount);
                        } else if (layout == STYLE_SYMBOL_RANGE) {
                            // Symbol ranges switch to a square swatch and the symbol style instead
                            // of the fill.
                            li.drawStyle = contourStyle.getSymbolStyle();
                            symSize.setSize(symLen, symLen);
                            rowFieldCount = populate3dLegendItem(legendItem, fm,
                                    lab, 4, symSize,
                                    li, rowFieldCount);
                        } else if (layout == STYLE_CONTOUR) {
                            // Contour lines use the line style with the same draw type 7 as line
                            // ranges.
                            li.drawStyle = contourStyle.getLineStyle();
                            rowFieldCount = populate3dLegendItem(legendItem, fm,
                                    lab, 7, symSize,
                                    li, rowFieldCount);
                        }

                        if (legendItem != null) {
                            viewItems.add(legendItem);
                        }
                    }
                }
            }
        }

        // Widths are computed over the items of all views together, so field columns line up
        // across views.
        calcTextWidthsFromFields(rowFieldCount, legendItems, legendTemplate, fm);

        return legendItems;
    }

    /**
     * Filters the contour levels according to the styles available and whether
     * contouring/zoning is on.
     */
    protected Vector<LegendEntry> filterLevels(Chart3dDataView view,
            int layout, JCChart3dLegendTemplate legendTemplate,
            JCContour contour) {
        // Index of the last kept level, -1 until one is kept; each later kept level closes the
        // range [levs[lastLev], lev].
        int lastLev = -1;
        Vector<LegendEntry> filteredLevels = new Vector<LegendEntry>();

        JCContourLevels levels = contour.getContourLevels();
        int n_levels = levels.getNumLevelsInternal();
        double[] levs = levels.getLevels();
        int nFrac = levels.getNFrac();
        List contourStyles = contour.getContourStyles();
        JCContourMapping contourMapping = contour.getContourMapping();
        boolean rangeOnly = false;

        if (legendTemplate != null) {
            // With RANGE_DATA, levels outside [min, max] are dropped and both ends of the data
            // range become range bounds.
            rangeOnly = (legendTemplate.getDistributionRange() == JCChart3dLegendTemplate.RANGE_DATA) ? true
                    : false;
        }
        double min = levels.getMin();
        double max = levels.getMax();

        // Continuous layouts start with an entry at the range minimum
        if ((levels.isDefault() || rangeOnly)
                && (layout == STYLE_CNTN_H || layout == STYLE_CNTN_V)) {
            // A zero-width [min, min] entry with style index -1 and no style, drawn by
            // getLegendItems with draw type 0.
            JCData3dContourIndex li = new JCData3dContourIndex(view, -1, min,
                    min);
            filteredLevels.add(new LegendEntry(li, null));
        }

        for (int j = 0; j < n_levels; j++) {
            double lev = levs[j];
            // For example, with min 0, max 10 and levels 5 and 12, level 12 is skipped.
            if (rangeOnly && (lev < min || lev > max)) {
                continue;
            }
            // contourMapping turns a level index into a position in the contour style list.
            JCContourStyle contourStyle = (JCContourStyle) contourStyles
                    .get(contourMapping.contourIndex(j));
            // lastLev is not updated on this path; the final block only looks at n_levels for this
            // layout.
            if (layout == STYLE_CONTOUR) { // Contoured : single level
                JCData3dContourIndex li;
                li = new JCData3dContourIndex(view, j, lev, lev);
                filteredLevels.add(new LegendEntry(li, contourStyle));
            } else {
                if (lastLev < 0) { // First level
                    if (levels.isDefault() || rangeOnly) {
                        // Opens the first range at min; it is dropped when min and the level
                        // format to the same text at nFrac digits, so no range appears with equal
                        // printed bounds.
                        if (!JCNumberUtil.format(min, nFrac).equals(
                                JCNumberUtil.format(lev, nFrac))) {
                            JCData3dContourIndex li;
                            li = new JCData3dContourIndex(view, j, min, lev);
                            filteredLevels.add(new LegendEntry(li, contourStyle));
                        }
                    } else if (layout == STYLE_CNTN_H || layout == STYLE_CNTN_V) {
                        // User levels in a continuous layout: the first level becomes a style-less
                        // boundary entry instead of a range.
                        JCData3dContourIndex li;
                        li = new JCData3dContourIndex(view, j, lev, lev);
                        filteredLevels.add(new LegendEntry(li, null));
                    } // else skip because this is normal levels
                } else {
                    // For example, default levels 2, 4 and 6 with min 0 and max 8 give [0,2],
                    // [2,4], [4,6] here and [6,8] from the closing block below.
                    JCData3dContourIndex li = new JCData3dContourIndex(view, j,
                            levs[lastLev], lev);
                    filteredLevels.add(new LegendEntry(li, contourStyle));
                }
                lastLev = j;
            }
        } // end for each level

        // Only default or range-only levels get a closing range to max.
        if (levels.isDefault() || rangeOnly) { // Do last level
            if (layout == STYLE_CNTN_H || layout == STYLE_CNTN_V
                    || layout == STYLE_BOX_RANGE || layout == STYLE_LINE_RANGE
                    || layout == STYLE_SYMBOL_RANGE) {
                // No level was kept, so one range spans [min, max] using the style mapped from
                // index n_levels.
                if (lastLev < 0) {
                    JCContourStyle contourStyle = (JCContourStyle) contourStyles
                            .get(contourMapping
                                    .contourIndex(n_levels));
                    JCData3dContourIndex li = new JCData3dContourIndex(view,
                            n_levels, min, max);
                    filteredLevels.add(new LegendEntry(li, contourStyle));
                } else if (!JCNumberUtil.format(max, nFrac).equals(
                        JCNumberUtil.format(levs[lastLev], nFrac))) {
                    // The closing range uses the style after the last kept level and is dropped
                    // when max prints the same as that level.
                    JCContourStyle contourStyle = (JCContourStyle) contourStyles
                            .get(contourMapping.contourIndex(lastLev + 1));
                    JCData3dContourIndex li = new JCData3dContourIndex(view,
                            lastLev + 1, levs[lastLev], max);
                    filteredLevels.add(new LegendEntry(li, contourStyle));
                }
            } else if (layout == STYLE_CONTOUR) {
                // A contour layout with no levels still shows a single entry at max using the
                // style mapped from index 0.
                if (n_levels == 0) {
                    JCContourStyle contourStyle = (JCContourStyle) contourStyles
                            .get(contourMapping.contourIndex(0));
                    JCData3dContourIndex li = new JCData3dContourIndex(view, 0,
                            max, max);
                    filteredLevels.add(new LegendEntry(li, contourStyle));
                }
            }
        } // else, auto and user levels should be full coverage

        return filteredLevels;
    }

    /**
     * Generates a legend label for a non-scatter type. I.e., not Scatter or
     * Grid w/Scatter.
     *
     * <P>
     * Rules:
     * <UL>
     * <LI> Return default label if user label is missing
     * <LI> Return user label
     * <LI> Use generator if available
     * </UL>
     */
    protected Object getNonScatterLabel(int layout,
            JCChart3dNumberFormat numberFormatter, int nFrac,
            Vector<LegendEntry> filteredLevels, List<String> viewLabels,
            int j,
            JCChart3dLegendLabelGenerator labelGenerator) {
        Object lab = null;

        LegendEntry li;
        li = (LegendEntry) filteredLevels.get(j);
        // Every entry built by filterLevels holds a JCData3dContourIndex, so this cast holds for
        // that input.
        JCData3dContourIndex ci = (JCData3dContourIndex) li.dataIndex;
        double maxLev = ci.getUpperContourRangeValue();
        double minLev = ci.getLowerContourRangeValue();

        String max = JCNumberUtil.format(maxLev, nFrac);
        String min = JCNumberUtil.format(minLev, nFrac);

        // Bounds are first formatted to nFrac digits and then localized by the levels' number
        // formatter.
        min = numberFormatter.localize(min);
        max = numberFormatter.localize(max);

        // User labels are matched by position in the filtered list, not by level index.
        if (viewLabels != null && viewLabels.size() > j) {
            lab = viewLabels.get(j);
        } else {
            if (layout == STYLE_CNTN_H) {
                // calcTextWidthsFromFields reads a content list as marker/text pairs with the text
                // at each odd position; this label is built from one marker and the formatted max.
                lab = new JCMultiFieldString("\\c" + max);
                // Single-value labels pass a zero-width range to the generator, with minLev equal
                // to maxLev.
                minLev = maxLev;
            } else if (layout == STYLE_CNTN_V) {
                lab = new JCMultiFieldString("\\r" + max);
                minLev = maxLev;
            } else if (layout == STYLE_BOX_RANGE || layout == STYLE_LINE_RANGE
                    || layout == STYLE_SYMBOL_RANGE) {
                // Gives three marker/text pairs (min, the " .. " separator, max), so range labels
                // take three field columns.
                lab = new JCMultiFieldString("\\r" + min + "\\c" + " .. " + "\\r"
                        + max);
            } else if (layout == STYLE_CONTOUR) {
                lab = new JCMultiFieldString("\\r" + max);
                minLev = maxLev;
            }
        }

        // The generator runs even when a user label exists; it gets the current label as its
        // default, and a null result makes getLegendItems skip the row.
        if (labelGenerator != null) {
            int index = ci.getContourStyleIndex();
            lab = labelGenerator.generateLegendLabel(chart3d, index, minLev,
                    maxLev, lab);
        }

        return lab;
    }

    /**
     * Creates/initializes a JCLegendItem.
     */
    protected int populate3dLegendItem(JCLegendItem legendItem,
            FontMetrics fm, Object lab, int style, Dimension dim, Object li,
            int rowFieldCount) {
        // A null item leaves the count unchanged.
        if (legendItem == null) {
            return rowFieldCount;
        }

        int textWidth = 0;
        int textHeight = fm.getHeight();

        if (lab != null) {
            // The count is half the content list size; the text width stays 0 here because
            // calcTextWidthsFromFields later sets it to the shared column width.
            if (lab instanceof JCMultiFieldString) {
                List l = ((JCMultiFieldString) lab).getContentList();
                rowFieldCount = Math.max(rowFieldCount, (l.size() / 2));
                textWidth = 0;
            } else if (lab instanceof String) {
                // Plain strings are measured directly; any other label object gets width 0.
                textWidth = fm.stringWidth((String) lab);
            }
        }

        legendItem.contents = lab;
        legendItem.drawType = style;
        legendItem.textDim = new Dimension(textWidth, textHeight);
        legendItem.symbolDim = dim;
        // A non-null itemInfo is what marks this as a non-title item.
        legendItem.itemInfo = li;

        return rowFieldCount;
    }

    /**
     * Sets the text component width. In general this will just set the width to
     * the largest width in the component. When templating is involved for
     * horizontal orientation the column width is set.
     */
    protected void calcTextWidthsFromFields(int rowFieldCount,
            List<List<JCLegendItem>> legendItems,
            JCChart3dLegendTemplate legendTemplate, FontMetrics fm) {

        boolean isTitle;
        int nViews = legendItems.size();
        int textWidth = 0;

        // The array is only rebuilt when some label had fields; otherwise the previous widths are
        // kept.
        if (rowFieldCount > 0) {
            maxFieldWidths = new int[rowFieldCount];
            Arrays.fill(maxFieldWidths, 0);
        }

        for (int i = 0; i < nViews; i++) {
            List<JCLegendItem> viewItems = legendItems.get(i);
            int nItems = viewItems.size();

            for (int j = 0; j < nItems; j++) {
                JCLegendItem legendItem = viewItems.get(j);

                isTitle = isTitleItem(legendItem);

                if (isTitle) {
                    continue;
                } else if (legendItem.contents instanceof JCMultiFieldString) {
                    List fields = ((JCMultiFieldString) legendItem.contents)
                            .getContentList();
                    int nfields = fields.size() / 2;

                    // An item with fewer fields than rowFieldCount only updates the leading
                    // positions.
                    for (int k = 0; k < nfields; k++) {
                        String s = (String) fields.get(k * 2 + 1);
                        maxFieldWidths[k] = Math.max(maxFieldWidths[k], fm
                                .stringWidth(s));
                    }
                } else if (legendItem.contents instanceof String) {
                    // textWidth tracks only plain-string labels; multi-field labels add to the
                    // field widths instead.
                    textWidth = Math.max(textWidth,
                            fm.stringWidth((String) legendItem.contents));
                }
            }
        }

        int fieldWidth = 0;
        if (rowFieldCount > 0) {
            // Total is the field widths plus gaps between them; widths 20, 12 and 25 with gap 2
            // give 20+2+12+2+25 = 61.
            for (int i = 0; i < maxFieldWidths.length; i++) {

                fieldWidth += maxFieldWidths[i];

                if (i < (maxFieldWidths.length - 1)) {
                    fieldWidth += fieldGap;
                }
            }
        }

        // The shared column width covers both the widest plain string and the full multi-field
        // row.
        int colWidth = Math.max(fieldWidth, textWidth);

        // Adjust the textWidth to match the largest field width.
        // Adjust the symbolWidth for templates that use column data
        for (int i = 0; i < nViews; i++) {
            List viewItems = legendItems.get(i);
            int nItems = viewItems.size();

            for (int j = 0; j < nItems; j++) {
                JCLegendItem legendItem = (JCLegendItem) viewItems.get(j);
                isTitle = isTitleItem(legendItem);

                if (isTitle) {
                    continue;
                } else if (legendItem.contents instanceof JCMultiFieldString) {
                    // Every multi-field item gets the same width, so fields line up in columns;
                    // plain-string items keep their measured width.
                    legendItem.textDim.width = colWidth;
                }

                // In a horizontal continuous layout, each non-title swatch in every view spans its
                // label column plus the item gap, so the swatches join into one strip.
                if (legendTemplate != null
                        && legendTemplate.isContinuousLayout()
                        && (legend.getOrientation() == 0)) {
                    legendItem.symbolDim.width = colWidth
                            + legendTemplate.getItemGap();
                }
            }
        }
    }

    /**
     * Only title items are created without itemInfo in getLegendItems.
     */
    public boolean isTitleItem(JCLegendItem legendItem) {
        if (legendItem.itemInfo == null)
            return true;
        else
            return false;
    }

    // JCLegendRenderer interface methods.
    public void drawLegendItem(Graphics g, Font font,
            JCLegendItem legendItem) {
    }

    /**
     * Draws only symbol styles; items whose draw style is a fill or line style draw nothing here.
     */
    public void drawLegendItemSymbol(Graphics g, Font font,
            JCLegendItem legendItem) {

        // Title items and items not yet laid out (no symbol position) are skipped.
        if (legendItem.itemInfo == null || legendItem.symbolDim == null
                || legendItem.symbolPos == null) {
            return;
        }

        // symbolPos is relative to the item position pos.
        int symbolX = legendItem.pos.x + legendItem.symbolPos.x;
        int symbolY = legendItem.pos.y + legendItem.symbolPos.y;

        if (legendItem.itemInfo instanceof LegendEntry) {
            LegendEntry li = (LegendEntry) legendItem.itemInfo;
            Object drawStyle = li.drawStyle;
            if (drawStyle != null && drawStyle instanceof JCSymbolStyle) {
                JCSymbolStyle symbolStyle = (JCSymbolStyle) drawStyle;

                JCScatter scatter = chart3d.getChart3dArea()
                        .getScatter();
                Object parentStyle = li.parentStyle;
                // With drop lines on, a vertical line runs through the swatch centre from 1 pixel
                // below the top to 1 pixel above the bottom, and the symbol moves up to a third of
                // the height.
                if (scatter != null && scatter.hasDropLines()
                        && parentStyle != null) {

                    JCLineStyle lineStyle = null;
                    if (parentStyle instanceof JCContourStyle) {
                        lineStyle = ((JCContourStyle) parentStyle).getLineStyle();
                    } else if (parentStyle instanceof JCChart3dStyle) {
                        lineStyle = ((JCChart3dStyle) parentStyle).getLineStyle();
                    }

                    if (lineStyle != null) {
                        // For a 10x10 swatch and a line width of 2, the line sits at symbolX + 4.
                        lineStyle.draw(g, symbolX
                                + (legendItem.symbolDim.width - lineStyle
                                .getWidth())
                                / 2, symbolY + 1, symbolX
                                + (legendItem.symbolDim.width - lineStyle
                                .getWidth()) / 2, symbolY
                                + legendItem.symbolDim.height - 1);
                    }
                    // The symbol size is 2 * (width / 3) + 1; a width of 10 gives 7.
                    symbolStyle
                            .draw(
                                    g,
                                    (symbolX + legendItem.symbolDim.width / 2),
                                    (symbolY + legendItem.symbolDim.height / 3 + 1),
                                    (2 * (legendItem.symbolDim.width / 3) + 1));
                } else {
                    // Without drop lines, the symbol is centred in the swatch.
                    symbolStyle
                            .draw(
                                    g,
                                    (symbolX + legendItem.symbolDim.width / 2),
                                    (symbolY + legendItem.symbolDim.height / 2),
                                    (2 * (legendItem.symbolDim.width / 3) + 1));
                }
            }
        }
    }

    public void drawLegendItemText(Graphics g, Font font,
            JCLegendItem legendItem) {

        // Only multi-field labels are drawn here, using the shared maxFieldWidths and fieldGap so
        // columns align across items.
        if (legendItem.contents instanceof JCMultiFieldString) {
            JCMultiFieldString fl = (JCMultiFieldString) legendItem.contents;

            fl.draw(g, font, legendItem.pos.x + legendItem.textPos.x,
                    legendItem.pos.y + legendItem.textPos.y, maxFieldWidths,
                    fieldGap);
        }
    }

    /**
     * Every item gets the same outline colour, whatever the item.
     */
    public Color getOutlineColor(JCLegendItem item) {
        return outlineColor;
    }

    public void setOutlineColor(Color color) {
        outlineColor = color;
    }

    public void setFillGraphics(Graphics g, JCLegendItem legendItem) {

        // Title items leave the graphics colour as it is.
        if (legendItem.itemInfo == null) {
            return;
        }

        if (legendItem.itemInfo instanceof LegendEntry) {
            LegendEntry data = (LegendEntry) legendItem.itemInfo;

            // The colour comes from whichever style was set as drawStyle; any other style type
            // leaves the current colour unchanged.
            if (data.drawStyle instanceof JCSymbolStyle) {
                g.setColor(((JCSymbolStyle) data.drawStyle).getColor());
            } else if (data.drawStyle instanceof JCFillStyle) {
                g.setColor(((JCFillStyle) data.drawStyle).getColor());
            } else if (data.drawStyle instanceof JCLineStyle) {
                g.setColor(((JCLineStyle) data.drawStyle).getColor());
            }
        }
    }
}
