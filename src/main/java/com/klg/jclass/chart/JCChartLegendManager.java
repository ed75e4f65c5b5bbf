/*
 * Builds and draws the chart legend's entries. getLegendItems walks the chart's data views and
 * builds, for each view, a list of JCLegendItem objects. Each list holds a header item for the
 * view, then series, time-line state, marker, threshold and envelope entries, each with measured
 * text size, symbol size, draw type and draw style. While building, it snapshots view and series
 * properties into cachedView, and the drawing callbacks later search that array by view identity.
 * getLegendItems must therefore run before drawLegendItemSymbol can use per-view settings such as
 * inversion, chart type and outline color. drawLegendItemSymbol and setFillGraphics read each
 * item's itemInfo to decide what to draw or which fill to set up, and isTitleItem picks out the
 * view header items.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendItem;
import com.klg.jclass.util.legend.JCLegendPopulator;
import com.klg.jclass.util.legend.JCLegendRenderer;
import com.klg.jclass.util.style.JCStyle;
import com.klg.jclass.util.swing.TextRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Acts as both populator and renderer for a JCLegend. The same instance builds the items and later
 * draws them, so the state gathered while building is kept in fields for the drawing callbacks.
 */
public class JCChartLegendManager implements JCLegendPopulator, JCLegendRenderer, Serializable
{
    /**
     * Result of the latest getLegendItems call: one inner list per data view returned by the
     * iterator, replaced wholesale on each call.
     */
    protected List<List<JCLegendItem>> legendItems = null;
    /*
     * Cached ChartDataView properties used for drawing the legend symbols.
     */
    protected transient CachedViewProps [] cachedView = null;
    /**
     * Chart whose views are listed and whose legend supplies the render mode, symbol size, text
     * metrics and colors used throughout.
     */
    protected JCChart chart;
    
    /**
     * Keeps the chart reference only; nothing is built until getLegendItems is called.
     */
    public JCChartLegendManager(JCChart chart)
    {
        this.chart = chart;
    }
    
    /**
     * Rebuilds legendItems and cachedView together. Each view gets its own inner list even when
     * createLegendItems returns null, so a view with nothing to show still leaves an empty list,
     * or only its header item, in the result. cachedView holds entries only for views that
     * returned cached properties. The two therefore do not line up by index, which is why
     * drawLegendItemSymbol looks views up by identity.
     */
    public List<List<JCLegendItem>> getLegendItems(FontMetrics fm)
    {
        legendItems = new Vector<List<JCLegendItem>>();
        Vector<CachedViewProps> viewList = new Vector<CachedViewProps>();
        CachedViewProps cachedViewProps;
        List<JCLegendItem> items;
    
        for (DataViewIterator i = new DataViewIterator(chart, true, false, false, false); i.hasNext();)
        {
            ChartDataView view = (ChartDataView)i.next();
    
            items = new Vector<JCLegendItem>();
            // The list is added before it is filled, so its position follows the view's place in
            // the iteration whatever createLegendItems returns.
            legendItems.add(items);
            cachedViewProps = createLegendItems(view, items, fm);
            if (cachedViewProps != null)
                viewList.add(cachedViewProps);
        }
        // copyInto fills the exact-size array. cachedView is transient, so after deserialization
        // it stays null until the next call here.
        cachedView = new CachedViewProps[viewList.size()];
        viewList.copyInto(cachedView);
        return legendItems;
    }
    
    /**
     * Decides whether a view contributes anything, then appends a header item for the view to
     * items. After it come, in this order, series items, time-line states, markers, thresholds and
     * envelopes. Returns the cached view properties when at least one of those groups is shown, or
     * null otherwise; a null return still leaves in items whatever was already added.
     */
    private CachedViewProps createLegendItems(ChartDataView view, List<JCLegendItem> items, FontMetrics fm)
    {
        int chartType = view.getChartType();
        boolean isPie = (chartType == 11);
        boolean isLineChart = (chartType == 0 ||
                               chartType == 1);
        boolean isTimeLine = (chartType == 13);
        boolean viewInLegend = view.isVisibleInLegend();
        List<JCMarker> markerList = view.getMarkers();
        List<JCEnvelope> envelopeList = view.getEnvelopes();
        // Markers and thresholds are skipped for type 11 (treated here as pie). Envelopes are
        // considered only for the two types counted as line charts, and time-line states only for
        // type 13.
        boolean markerLegendEntry = !isPie && checkForLegendEntries(markerList);
        boolean thresholdLegendEntry = !isPie && checkForThresholdLegendEntries(view);
        boolean envelopeLegendEntry = isLineChart && checkForLegendEntries(envelopeList);
        List states = view.getTimeLineStates();
        boolean timeStatesLegendEntry = isTimeLine && checkForLegendEntries(states);
        
        // Early exit before any item is made: the view's own flag and every secondary source are
        // off, so items stays empty.
        if (!viewInLegend && !thresholdLegendEntry && !envelopeLegendEntry && !markerLegendEntry && !timeStatesLegendEntry)
            return null;
        CachedViewProps cachedViewProps = new CachedViewProps();
        // The snapshot is taken from the view's current series list before any items are built.
        cacheViewProperties(cachedViewProps, view, view.getSeries());
        //  Set up data view object for legend calculations, etc.
        view.calcTransientData();
        String viewName = view.getName();
        JCLegendItem item = new JCLegendItem();
    
        // The header item uses the view name with clear set, so an empty or null name gives a
        // zero-size item with null contents. Its JCDataIndex has no series and index -1, and no
        // symbol size is set here, which isTitleItem later relies on.
        JCChartLegendManager.this.setTextContents(item, viewName, fm, true);
        item.itemInfo = new JCDataIndex(view, null, -1, -1);
        items.add(item);
        // Series items depend on the transient data computed above: createLegendItemsSeries reads
        // it as PieChartInfo for thresholded type-11 views and returns false when it is missing.
        if (viewInLegend)
        {
            // Time-line views keep viewInLegend unchanged here, but the final test treats them as
            // having no series items; their entries come only from createTimeLineLegendEntries.
            if (!isTimeLine)
            {
                //  viewInLegend now tells whether legend items for the series could be created.
                viewInLegend = createLegendItemsSeries(view, items, fm);
            }
        }
        if (timeStatesLegendEntry)
        {
            createTimeLineLegendEntries(view, items, fm);
        }
        if (markerLegendEntry)
        {
            createLegendEntries(items, fm, markerList);
        }
        if (thresholdLegendEntry)
        {
            createThresholdLegendEntries(items, fm, view);
        }
        if (envelopeLegendEntry)
        {
            createLegendEntries(items, fm, envelopeList);
        }
        //  If neither series items nor any of the secondary legend entries are displayed, return null.
        if ((!viewInLegend || isTimeLine) && !thresholdLegendEntry && !envelopeLegendEntry && !markerLegendEntry && !timeStatesLegendEntry)
            return null;
        else
            return cachedViewProps;
    }

    /**
     * Appends one item per time-line state that is non-null, visible in the legend and not a clear
     * state, using the state label as text and the state itself as itemInfo. A state whose chart
     * style offers no fill pattern, line pattern or symbol shape gets no item. When legend series
     * are reversed each new item goes to the front, so states listed A, B, C appear as C, B, A.
     */
    private void createTimeLineLegendEntries(ChartDataView view, List<JCLegendItem> items, FontMetrics fm) 
    {
        int chartType = view.getChartType();
        // Repeats the caller's type check so the method can be called for any view; a null state
        // list adds nothing.
        if (chartType != 13) 
        {
            return;
        }
        List states = view.getTimeLineStates();
        if (states == null)
        {
            return;
        }
        
        TimeLineState state;
        JCLegendItem item;
        JCStyle style;
        JCFillStyle fillStyle;
        JCLineStyle lineStyle;
        JCSymbolStyle symbolStyle;
        JCChartStyle chartStyle;
        boolean lineStylePresent;
        boolean symbolStylePresent;
        boolean seriesWereReversed = view.isLegendSeriesReversed();
        List<JCLegendItem> legendItems = new ArrayList<JCLegendItem>();
        boolean symbolTypePresent;
        for (Iterator i = states.iterator(); i.hasNext();)
        {
            state = (TimeLineState)i.next();
            // Clear states never get an item, even when marked visible in the legend.
            if (state == null || !state.isVisibleInLegend() || state.isClearState())
                continue;
            item = new JCLegendItem();
            item.contents = state.label;
            item.itemInfo = state;

            style = null;
            chartStyle = state.getChartStyle();
            // The state's chart style is used without a null test, so each listed state must
            // supply one.
            fillStyle = chartStyle.getFillStyle();
            lineStyle = chartStyle.getLineStyle();
            symbolStyle = chartStyle.getSymbolStyle();
            lineStylePresent = false;
            symbolStylePresent = false;
            // A shape of zero counts as no symbol, and below a pattern of zero counts as no fill
            // or line; these are the only presence tests.
            symbolTypePresent = (symbolStyle != null && symbolStyle.getShape() != 0);
            /*
             * Choose draw style based on the following priority:
             *  fill style
             *  line style
             *  symbol style.
             * If the line style is selected as the effective style, the layout manager
             * must know whether the line pattern or a symbol should be displayed with
             * the line.
             */
            if (fillStyle != null && fillStyle.getPattern() != 0)
            {
                style = fillStyle;
            }
            else if (lineStyle != null && lineStyle.getPattern() != 0)
            {
                style = lineStyle;
                lineStylePresent = true;
                symbolStylePresent = symbolTypePresent;
            }
            else if (symbolTypePresent)
            {
                style = symbolStyle;
                symbolStylePresent = true;
            }
            // A chosen line style with a symbol shape also reserves symbol space, because
            // symbolStylePresent is passed on, and includeSymbolSize true widens the area by the
            // text height in render mode 1.
            if (style != null)
            {
                item.drawStyle = style;
                int strWidth = 0;
                if (state.label != null)
                    strWidth = fm.stringWidth(state.label);
                int strHeight = fm.getHeight();
                item.textDim = new Dimension(strWidth, strHeight);
                item.drawType = state.getDrawType();
                // symbolDim is computed from the whole chart style, not only the style chosen for
                // drawing.
                item.symbolDim = getLegendItemSymbolDimension(chartStyle, lineStylePresent, symbolStylePresent, true);
                if (seriesWereReversed)
                    legendItems.add(0, item);
                else
                    legendItems.add(item);
            }
        }
        // Items are gathered in a local list first, so reversal reorders the states only among
        // themselves and leaves the header and earlier items in place.
        items.addAll(legendItems);
    }

    /**
     * Appends the series items for a view and returns true. It returns false without adding
     * anything when the view has no series, no complete group, or, for a thresholded type-11 view,
     * no transient pie data. The caller uses that result as the new viewInLegend. Thresholded
     * type-11 views follow the slices in the computed pie data; all other views get one item per
     * group of seriesPerData series.
     */
    private boolean createLegendItemsSeries(ChartDataView view, List<JCLegendItem> items, FontMetrics fm)
    {
        int chartType = view.getChartType();
        List series = view.getSeries();
        if (series == null)
        {
            return false;
        }
        int seriesPerData = view.getNumSeriesPerData();
        // Integer division drops a trailing partial group: 7 series with 2 per data give 3 groups
        // starting at indices 0, 2 and 4, and series 6 gets no item.
        int numDataToUse = series.size() / seriesPerData;
        if (numDataToUse == 0)
            return false;

        JCLegend legend = chart.getLegend();
        JCPieChartFormat pieFormat = (JCPieChartFormat)view.getChartFormat(11);
        // Render mode 1 keeps outline styles as configured; in other modes they are replaced by a
        // thin line of the same color.
        boolean validSymbols = (legend.getItemRenderMode() == 1);
        
        ChartDataViewSeries s;
        JCLegendItem item;
        int outlineStyle = getOutlineStyle(view);
        boolean seriesWereReversed = view.isLegendSeriesReversed();
        List<JCLegendItem> legendItems = new ArrayList<JCLegendItem>();
        
        if (chartType == 11 &&
            pieFormat.getThresholdValue() > 0)
        {
            //  If the Pie chart is variable thresholded,
            //  check the pie data array for 'other' slices,
            //  then render an 'other' slice in the legend.
            //  (The 'other' slice should only appear once.)

            PieChartInfo pieInfo = (PieChartInfo)view.getTransientData();
            // Without pie data there are no series items, and the caller then treats the view as
            // having none.
            if (pieInfo == null)
                return false;
            // One slot per series plus a final slot for the 'other' item, so each series and the
            // 'other' entry is created at most once even when it appears in several pies. The slot
            // order also fixes the output order.
            JCLegendItem [] otherItems = new JCLegendItem[series.size() + 1];
            int seriesIndex;
            for (int p = 0; p < pieInfo.num_pies; p++)
            {
                PieData pieData = pieInfo.data[p];
                for (int slice = 0; slice < pieData.num_slices_pie; slice++)
                {
                    // A slice is the 'other' slice only when the pie's other_flag is non-zero and
                    // the index matches other_slice. Its item gets series index -10, which the
                    // reversal step below checks.
                    if (pieData.other_flag != 0 && slice == pieData.other_slice)
                    {
                        if (otherItems[series.size()] == null)
                        {
                            item = new JCLegendItem();
                            item.itemInfo = new JCDataIndex(view, null, -10, -1);
                            JCChartLegendManager.this.setTextContents(item, pieFormat.getOtherLabel(), fm, false);
                            JCChartLegendManager.this.calcSymbolSize(item, null, pieFormat.getOtherStyle(), chartType);
                            otherItems[series.size()] = item;
                        }
                    }
                    else
                    {
                        seriesIndex = pieData.percents[slice].index;
                        // Negative percent indices are skipped. A series hidden from the legend
                        // leaves its slot null, so it is tested again in later pies but never
                        // produces an item.
                        if (seriesIndex >= 0 && otherItems[seriesIndex] == null)
                        {
                            s = (ChartDataViewSeries)series.get(seriesIndex);
                            if (s.isVisibleInLegend())
                            {
                                item = new JCLegendItem();
                                item.itemInfo = new JCDataIndex(view, s, seriesIndex, -1);
                                JCChartLegendManager.this.setTextContents(item, s.getLabel(), fm, false);
                                JCChartLegendManager.this.calcSymbolSize(item, s, s.getStyle(), chartType);
                                otherItems[seriesIndex] = item;
                            }
                        }
                    }
                }
            }
            JCLineStyle viewOutlineStyle;
            JCDataIndex itemInfo;
            for (int i = 0; i < otherItems.length; i++)
            {
                item = otherItems[i];
                if (item != null)
                {
                    // Only outline style 0 gives these items an outline; for other values
                    // drawStyle is left unset.
                    if (outlineStyle == 0)
                    {
                        viewOutlineStyle = view.getOutlineStyle();
                        if (viewOutlineStyle != null)
                        {
                            item.drawStyle = (validSymbols ? viewOutlineStyle :
                                                new JCLineStyle(1, viewOutlineStyle.getColor(), 1));
                        }
                    }
                    
                    itemInfo = (JCDataIndex)item.itemInfo;
                    // With reversal on, series items are pushed to the front while the 'other'
                    // item is appended. Because 'other' is last in otherItems, series 0, 1 and
                    // 'other' end up as 1, 0, 'other'.
                    if (seriesWereReversed && itemInfo.getSeriesIndex() != -10)
                        legendItems.add(0, item);
                    else
                        legendItems.add(item);
                }
            }
        }
        else
        {
            ChartDataViewSeries firstDataOfGroup;
            int groupIndex;
            String seriesLabel;
            int seriesTextWidth, seriesTextHeight;
            boolean useItem;
            JCLineStyle viewOutlineStyle;
            int j;
            int seriesIndex;
            // Each item is built and measured before visibility is checked, and it is dropped if
            // any series in its group is hidden.
            for (groupIndex = 0; groupIndex < numDataToUse; groupIndex++)
            {
                //  The group is used only if every series in it is visible in the legend.
                int firstDataIndex = groupIndex * seriesPerData;
                firstDataOfGroup = (ChartDataViewSeries)series.get(firstDataIndex);
                item = new JCLegendItem();
                item.itemInfo = new JCDataIndex(view, firstDataOfGroup, firstDataIndex, -1);
                seriesLabel = firstDataOfGroup.getLabel();
                item.contents = seriesLabel;

                // Outline style 1 takes the group's first series line style, other non-2 styles
                // take the view outline, and 2 gives no outline. A null outline style also gives
                // no outline.
                if (outlineStyle != 2)
                {
                    viewOutlineStyle = (outlineStyle == 1 ? firstDataOfGroup.getStyle().getLineStyle() :
                                                            view.getOutlineStyle());
                    item.drawStyle = ((validSymbols || viewOutlineStyle == null) ? viewOutlineStyle :
                                        new JCLineStyle(1, viewOutlineStyle.getColor(), 1));
                }
                
                //  Calculate the text size of the series label.
                if (TextRenderer.isHTML(seriesLabel))
                {
                    // HTML labels are measured by the legend's text renderer instead of the font
                    // metrics, so their size need not match the plain-text width.
                    Dimension htmlDim = legend.getTextRenderer().calcHTMLTextSize(seriesLabel);
                    seriesTextWidth = htmlDim.width;
                    seriesTextHeight = htmlDim.height;
                }
                else
                {
                    seriesTextWidth = fm.stringWidth(seriesLabel);
                    seriesTextHeight = fm.getHeight();
                }

                useItem = true;
                for (j = 0, seriesIndex = firstDataIndex; j < seriesPerData; j++, seriesIndex++)
                {
                    if (!((ChartDataViewSeries)series.get(seriesIndex)).isVisibleInLegend())
                    {
                        useItem = false;
                        break;
                    }
                }
                if (useItem && firstDataOfGroup.isVisibleInLegend())
                {
                    item.textDim = new Dimension(seriesTextWidth, seriesTextHeight);
                    // Symbol size and draw type come from the group's first series only; the other
                    // series in the group decide only whether the item is shown.
                    JCChartLegendManager.this.calcSymbolSize(item, firstDataOfGroup, firstDataOfGroup.getStyle(), chartType);
                    if (seriesWereReversed)
                        legendItems.add(0, item);
                    else
                        legendItems.add(item);
                }
            }
        }
        // The local list lets reversal reorder series items only among themselves; the header item
        // added by the caller stays first.
        items.addAll(legendItems);
        
        return true;
    }
    
    //  Gets outline style from the chart type format, if the format implements the OutlineConfigurable
    //  interface.  Otherwise defaults to 2, for which no outline style is used.
    private int getOutlineStyle(ChartDataView view)
    {
        // Outline style 2 is also the result for a null view.
        int outlineStyle = 2;
        if (view != null)
        {
            JCChartTypeFormat format = view.getChartFormat();
            if (format instanceof OutlineConfigurable)
            {
                outlineStyle = ((OutlineConfigurable)format).getOutlineStyle();
            }
        }
        return outlineStyle;
    }

    /*
     * In render mode 1, a present line pattern or includeSymbolSize widens the symbol area
     * by the legend text height.
     */
    protected Dimension getLegendItemSymbolDimension(JCChartStyle chartStyle, boolean linePatternPresent, boolean symbolStylePresent, boolean includeSymbolSize)
    {
        JCLegend legend = chart.getLegend();
        boolean validSymbols = (legend.getItemRenderMode() == 1);
        int symWidth = legend.getSymbolSize();
        int symHeight = legend.getAscent() + legend.getDescent();

        // A null chart style is treated as having shape 0, so only the general sizing path below
        // can apply.
        JCSymbolStyle symbolStyle = (chartStyle == null ? null : chartStyle.getSymbolStyle());
        int shape = (symbolStyle == null ? 0 : symbolStyle.getShape());
        Dimension dim;
        // Shape 11 path. The size starts at the text height in render mode 1, or at the legend
        // symbol size otherwise, and grows to the style's size. With ascent plus descent 14, style
        // size 20 and a line pattern, symSize is 20 and the result is 34 by 20. The line allowance
        // here applies in every render mode.
        if (symbolStylePresent && shape == 11)
        {
            int symSize = Math.max((validSymbols ? symHeight : symWidth), symbolStyle.getSize());
            //  If this style has a line pattern, we want to allot space for the line in addition to what is allotted
            //  for the symbol.
            JCLineStyle lineStyle = chartStyle.getLineStyle();
            symWidth = symSize;
            if (linePatternPresent && lineStyle != null && lineStyle.getPattern() != 0)
            {
                symWidth += symHeight;
            }
            dim = new Dimension(symWidth, symSize);
        }
        else
        {
            // General path. Width and height start at the legend symbol size, and only render mode
            // 1 with a present symbol lets the style size enlarge them. With symbol size 10, text
            // height 14, style size 8 and a line pattern in render mode 1, symSize stays 10, width
            // becomes 24 and height max(10, 14) = 14, giving 24 by 14.
            int symSize = symWidth;
            if (validSymbols && symbolStylePresent && shape != 0)
            {
                symSize = Math.max(symSize, symbolStyle.getSize());
            }
            symWidth = symSize;
            if (validSymbols && (linePatternPresent || includeSymbolSize))
                symWidth += symHeight;
            symHeight = Math.max(symSize, symHeight);
            dim = new Dimension(symWidth, symHeight);
        }
        
        return dim;
    }
    
    /**
     * Appends one item per entry that is non-null, visible in the legend and attached to a parent
     * view, with the entry as itemInfo and text set with clear on. The type tests below choose a
     * line style for drawStyle. Only envelopes and markers report a line pattern or symbol for
     * sizing, and only envelopes and data thresholds with outline style 1 pass a chart style to
     * the sizing step.
     */
    private void createLegendEntries(List<JCLegendItem> items, FontMetrics fm, List<? extends LegendEntry> entries)
    {
        JCLegendItem item;
        ChartDataView parent;
        JCThreshold threshold;
        JCDataThreshold dataThreshold;
        JCLegend legend = chart.getLegend();
        boolean validSymbols = (legend.getItemRenderMode() == 1);

        if (entries != null)
        {
            for (LegendEntry entry : entries)
            {
                if (entry == null)
                {
                    continue;
                }
                parent = entry.getParent();
                // Entries without a parent are skipped; the parent is needed below to read the
                // outline style for data thresholds.
                if (!entry.isVisibleInLegend() || parent == null)
                    continue;
                item = new JCLegendItem();

                JCChartLegendManager.this.setTextContents(item, entry.getLabel(), fm, true);
                item.itemInfo = entry;
                item.drawType = entry.getDrawType();
                boolean linePatternPresent = false;
                boolean symbolStylePresent = false;
                JCChartStyle chartStyle = null;
                JCLineStyle dataThresholdOutlineStyle = null;
                // JCDataThreshold is tested before JCThreshold, so an entry matching both takes
                // this branch. Outline style 2 leaves the item without a style.
                if (entry instanceof JCDataThreshold)
                {
                    dataThreshold = (JCDataThreshold)entry;
                    //  Outline style 1 uses the threshold's own line style, any other outline style
                    //  except 2 uses the view's outline style.
                    int outlineStyle = getOutlineStyle(parent);
                    if (outlineStyle != 2)
                    {
                        if (outlineStyle == 1)
                        {
                            chartStyle = dataThreshold.getChartStyle();
                            dataThresholdOutlineStyle = (chartStyle == null ? null : chartStyle.getLineStyle());
                        }
                        else
                        {
                            dataThresholdOutlineStyle = parent.getOutlineStyle();
                        }
                    }
                }
                else if (entry instanceof JCThreshold)
                {
                    threshold = (JCThreshold)entry;
                    JCLineStyle startStyle = threshold.getStartLineStyle();
                    JCLineStyle endStyle = threshold.getEndLineStyle();
                    // When only one of the two line styles is set, that one is used. When both are
                    // set, equal styles or a render mode other than 1 use the start style.
                    // Otherwise drawStyle becomes a two-element list, end style first, and the
                    // single-style step below is skipped because dataThresholdOutlineStyle stays
                    // null.
                    if (startStyle != null || endStyle != null)
                    {
                        if (startStyle == null)
                        {
                            dataThresholdOutlineStyle = endStyle;
                        }
                        else if (endStyle == null)
                        {
                            dataThresholdOutlineStyle = startStyle;
                        }
                        else
                        {
                            if (startStyle.equals(endStyle) || !validSymbols)
                                dataThresholdOutlineStyle = startStyle;
                            else
                            {
                                List<JCLineStyle> lineStyleList = new ArrayList<JCLineStyle>(2);
                                lineStyleList.add(endStyle);  //  Make sure end style appears first in the list.
                                lineStyleList.add(startStyle);
                                item.drawStyle = lineStyleList;
                            }
                        }
                    }
                }
                else if (entry instanceof JCEnvelope)
                {
                    JCEnvelope envelope = (JCEnvelope)entry;
                    chartStyle = envelope.getChartStyle();
                    dataThresholdOutlineStyle = (chartStyle == null ? null : chartStyle.getLineStyle());
                    linePatternPresent = (dataThresholdOutlineStyle != null && dataThresholdOutlineStyle.getPattern() != 0);
                    JCSymbolStyle symbolStyle = (chartStyle == null ? null : chartStyle.getSymbolStyle());
                    symbolStylePresent = (symbolStyle != null && symbolStyle.getShape() != 0);
                }
                else if (entry instanceof JCMarker)
                {
                    JCMarker marker = (JCMarker)entry;
                    dataThresholdOutlineStyle = marker.getLineStyle();
                    linePatternPresent = (dataThresholdOutlineStyle != null && dataThresholdOutlineStyle.getPattern() != 0);
                }
                // Outside render mode 1 the chosen style is replaced by JCLineStyle(1, color, 1),
                // which keeps only the color of the configured line.
                if (dataThresholdOutlineStyle != null)
                {
                    item.drawStyle = (validSymbols ? dataThresholdOutlineStyle :
                        new JCLineStyle(1, dataThresholdOutlineStyle.getColor(), 1));
                }
                // includeSymbolSize is false, so in render mode 1 the symbol area widens only when
                // a line pattern was found.
                item.symbolDim = getLegendItemSymbolDimension(chartStyle, linePatternPresent, symbolStylePresent, false);
                items.add(item);
            }
        }
    }

    /**
     * Adds entries from each series' data thresholds in series order, then from the view-wide
     * thresholds. The series lists are checked first, while the view list is passed straight
     * through; createLegendEntries skips null or non-qualifying entries anyway.
     */
    private void createThresholdLegendEntries(List<JCLegendItem> items, FontMetrics fm, ChartDataView view)
    {
        List series = view.getSeries();
    
        ChartDataViewSeries s;
        if (series != null)
        {
            for (Iterator i = series.iterator(); i.hasNext();)
            {
                s = (ChartDataViewSeries)i.next();
                List dataThresholds;
                dataThresholds = s.getDataThresholds();
                if (checkForLegendEntries(dataThresholds))
                {
                    createLegendEntries(items, fm, dataThresholds);
                }
            }
        }
        //  Create legend entries for view-wide thresholds (which apply to all data series).
        createLegendEntries(items, fm, view.getThresholds());
    }
    
    /**
     * Returns true as soon as one entry is visible in the legend and has a parent, the same filter
     * createLegendEntries applies before building an item. An empty or null list gives false.
     */
    private boolean checkForLegendEntries(List<? extends LegendEntry> entries)
    {
        boolean foundEntryWithParent = false;
        if (entries != null)
        {
            for (LegendEntry entry : entries)
            {
                if (entry.isVisibleInLegend() && entry.getParent() != null)
                {
                    foundEntryWithParent = true;
                    break;
                }
            }
        }
        return foundEntryWithParent;
    }
    
    /**
     * Checks the same sources createThresholdLegendEntries reads: each series' data thresholds in
     * turn, stopping at the first hit, then the view-wide list.
     */
    private boolean checkForThresholdLegendEntries(ChartDataView view)
    {
        List series = view.getSeries();
    
        ChartDataViewSeries s;
        if (series != null)
        {
            for (Iterator i = series.iterator(); i.hasNext();)
            {
                s = (ChartDataViewSeries)i.next();
                List dataThresholds;
                dataThresholds = s.getDataThresholds();
                if (checkForLegendEntries(dataThresholds))
                    return true;
            }
        }
        //  Check for view-wide thresholds (which apply to all data series).
        return checkForLegendEntries(view.getThresholds());
    }
    
    /**
     * Sets the item's text and measured size. HTML labels always keep their content and take the
     * renderer's size. For plain text, clear makes an empty or null label produce a 0 by 0 size
     * and null contents. Without clear the label is measured with the font metrics, so an empty
     * string gets width 0 and the full font height.
     */
    private void setTextContents(JCLegendItem legendItem, String label, FontMetrics fm, boolean clear)
    {
        if (TextRenderer.isHTML(label))
        {
            legendItem.textDim = chart.getLegend().getTextRenderer().calcHTMLTextSize(label);
            legendItem.contents = label;
        }
        else
        {
            if (clear && (label == null || label.length() <= 0))
            {
                legendItem.textDim = new Dimension(0, 0);
                legendItem.contents = null;
            }
            else
            {
                legendItem.textDim = new Dimension(fm.stringWidth(label),
                                                   fm.getHeight());
                legendItem.contents = label;
            }
        }
    }
    
    protected void calcSymbolSize(JCLegendItem item, ChartDataViewSeries series, JCChartStyle style, int chartType)
    {
        /*
         *  If the fill style holds an image usable for this chart type, the image itself
         *  gives the symbol size.  Otherwise the size comes from the chart style.
         */
        
        boolean symbolTypeSymbol = (chartType == 9 || chartType == 10);
        boolean symbolTypeRectangle = (chartType == 8 || chartType == 12 || chartType == 4);
        boolean symbolTypePie = (chartType == 11);
        boolean symbolTypeScatter = (chartType == 1);
        boolean symbolTypeLinePre = (chartType == 0 || symbolTypeScatter ||
                                      chartType == 2 || chartType == 3 ||
                                      chartType == 13);

        // A null fill style counts as having no image and pattern 0.
        JCFillStyle fillStyle = style.getFillStyle();
        Image fillImage = (fillStyle == null ? null : fillStyle.getImage());
        int fillPattern = (fillStyle == null ? 0 : fillStyle.getPattern());
        boolean picturePattern = (fillPattern == 11);
        boolean solidPattern = (fillPattern == 12);
        
        // The image is used for types 9 and 10 with a solid or picture pattern, and for the
        // rectangle group and type 11 only with a picture pattern. It then sets drawType 2 for
        // solid and 3 for picture, and the image's own width and height become symbolDim.
        if (fillImage != null && ((symbolTypeSymbol && (solidPattern || picturePattern)) ||
                                  ((symbolTypeRectangle || symbolTypePie) && picturePattern)))
        {
            if (solidPattern)
            {
                item.drawType = 2;
            }
            else
            {
                item.drawType = 3;
            }
            item.symbolDim = new Dimension(fillImage.getWidth(null), fillImage.getHeight(null));
        }
        else
        {
            // Otherwise the series' draw type is used, or 1 for the pie 'other' item, which has no
            // series. Line-like types reserve symbol space, and all of them except type 1 also
            // count as having a line pattern, which widens the area in render mode 1.
            item.drawType = (series == null ? 1 : series.getDrawType());
            item.symbolDim = getLegendItemSymbolDimension(style, (symbolTypeLinePre && !symbolTypeScatter), symbolTypeLinePre, false);
        }
        // symbol is set to the fill image even when the image was not used for sizing, and to null
        // when there is none.
        item.symbol = fillImage;
    }
    
    /**
     * Copies into cachedViewProps the view's visibility flags, chart type, series per data and
     * outline color, and whether the x axis is vertical (inverted). It also stores one
     * CachedSeriesProps per series with its visibility flags. seriesList holds the same list
     * object passed in, so later changes to that list show through seriesList but not through
     * seriesProps.
     */
    protected void cacheViewProperties(CachedViewProps cachedViewProps, ChartDataView view, List<ChartDataViewSeries> series)
    {
        if (cachedViewProps == null || view == null)
            return;
        /*
         * Initialize cached view data.
         */
        cachedViewProps.view = view;
        cachedViewProps.visible = view.isVisible();
        cachedViewProps.visibleInLegend = view.isVisibleInLegend();
        cachedViewProps.chartType = view.getChartType();
        cachedViewProps.seriesPerData = view.getNumSeriesPerData();
        JCAxis xAxis = view.getXAxis();
        // A missing x axis counts as not inverted.
        cachedViewProps.inverted = (xAxis != null && xAxis.i_vertical);
        cachedViewProps.outlineColor = view.getOutlineColor();
        /*
         * Set up cached series data for this view.
         */
        if (series == null)
        {
            cachedViewProps.seriesList = null;
            cachedViewProps.seriesProps = null;
        }
        else
        {
            ChartDataViewSeries s;
            cachedViewProps.seriesList = series;
            cachedViewProps.seriesProps = new CachedSeriesProps[series.size()];
            // seriesProps[i] corresponds to series.get(i).
            for (int i = 0; i < series.size(); i++)
            {
                s = (ChartDataViewSeries)series.get(i);
                cachedViewProps.seriesProps[i] = new CachedSeriesProps();
                cachedViewProps.seriesProps[i].series = s;
                cachedViewProps.seriesProps[i].visible = s.isVisible();
                cachedViewProps.seriesProps[i].visibleInLegend = s.isVisibleInLegend();
            }
        }
    }    
    
    public void drawLegendItem(Graphics gc, Font fnt, JCLegendItem item)
    {   
    }    

    /**
     * Draws the symbol for one item at pos plus symbolPos within symbolDim, choosing by itemInfo.
     * Markers, envelopes and time-line states are drawn straight from their styles. JCDataIndex
     * items look up the cached view properties and draw a series sample by chart type or, for a
     * type-11 view without a series, the 'other' fill. Items with any other itemInfo draw nothing
     * here.
     */
    public void drawLegendItemSymbol(Graphics gc, Font fnt, JCLegendItem item)
    {   
        if (item == null)
            return;
            
        CachedViewProps viewProperties = null;
        boolean inverted = false;
        int chartType = 0;
        boolean showOpen = true;
        boolean showClose = true;
        boolean openCloseFullWidth = false;
        boolean complexCandle = false;
        Color outlineColor = null;
        
        JCLegend legend = chart.getLegend();
        int renderMode = legend.getItemRenderMode();
        boolean validSymbols = (renderMode == 1);

        int drawX = item.pos.x + item.symbolPos.x; 
        int drawY = item.pos.y + item.symbolPos.y;
        // A missing symbolDim gives a zero-size area, so lines and symbols collapse onto the
        // item's corner.
        int drawWidth = (item.symbolDim == null ? 0 : item.symbolDim.width);
        int drawHeight= (item.symbolDim == null ? 0 : item.symbolDim.height);

        // The Graphics passed in is cast to Graphics2D, so callers must supply one. The legend
        // foreground and the given font are set first as defaults for drawings that do not set
        // their own.
        Graphics2D g = (Graphics2D)gc;
        if (g.getColor() != legend.getForeground())
            g.setColor(legend.getForeground());
        if (g.getFont() != fnt)
            g.setFont(fnt);
        // Marker items draw only the marker's line, and envelope items draw their line with the
        // envelope symbol on top; both take styles from the entry itself rather than from
        // drawStyle.
        if (item.itemInfo instanceof JCMarker)
        {
            JCMarker marker = (JCMarker)item.itemInfo;
            drawLine(g, marker.getLineStyle(), drawX, drawY, drawWidth, drawHeight);
            return;
        }
        else if (item.itemInfo instanceof JCEnvelope)
        {
            JCEnvelope envelope = (JCEnvelope)item.itemInfo;
            JCChartStyle style = envelope.getChartStyle();
            if (style != null)
            {
                JCLineStyle lineStyle = style.getLineStyle();
                drawLine(g, lineStyle, drawX, drawY, drawWidth, drawHeight);

                JCSymbolStyle symbolStyle = style.getSymbolStyle();
                drawSymbol(g, symbolStyle, drawX, drawY, drawWidth, drawHeight);
            }
            return;
        }
        else if (item.itemInfo instanceof TimeLineState)
        {
            TimeLineState timeLineState = (TimeLineState)item.itemInfo;
            JCChartStyle style = timeLineState.getChartStyle();
            Object drawStyle = item.drawStyle;
            // drawStyle was chosen in createTimeLineLegendEntries. A fill is drawn solid in render
            // mode 1 and as an outlined rectangle otherwise.
            if (drawStyle instanceof JCFillStyle)
            {
                JCFillStyle fillStyle = (JCFillStyle)drawStyle;
                if (validSymbols)
                    fillStyle.fillRect(g, drawX, drawY, drawWidth, drawHeight);
                else
                    fillStyle.fillOutlineRect(g, drawX, drawY, drawWidth, drawHeight);
            }
            else if (drawStyle instanceof JCLineStyle)
            {
                JCLineStyle lineStyle = (JCLineStyle)drawStyle;
                drawLine(g, lineStyle, drawX, drawY, drawWidth, drawHeight);
                // With a line style chosen, the state's symbol style is drawn over the middle of
                // the line when present.
                JCSymbolStyle symbolStyle = style.getSymbolStyle();
                if (symbolStyle != null)
                {
                    drawSymbol(g, symbolStyle, drawX, drawY, drawWidth, drawHeight);
                }
            }
            else if (drawStyle instanceof JCSymbolStyle)
            {
                JCSymbolStyle symbolStyle = (JCSymbolStyle)drawStyle;
                drawSymbol(g, symbolStyle, drawX, drawY, drawWidth, drawHeight);
            }
            return;
        }
        
        JCDataIndex viewInfo = null;
        if (item.itemInfo instanceof JCDataIndex)
        {
            viewInfo = (JCDataIndex)item.itemInfo;
        }
        if (viewInfo == null)
        {
            return;
        }
        ChartDataView parentView = viewInfo.getDataView();
        // Finds this view's snapshot by identity. A view missing from cachedView, or a null
        // cachedView after deserialization, leaves chartType 0, not inverted, and open and close
        // shown. That chartType also picks the branch used when the item has no series.
        if (parentView != null && cachedView != null)
        {
            for (int i = 0; i < cachedView.length; i++)
            {
                if (cachedView[i].view == parentView)
                {
                    viewProperties = cachedView[i];
                    inverted = viewProperties.inverted;
                    chartType = viewProperties.chartType;
                    showOpen = true;
                    showClose = true;
                    openCloseFullWidth = false;
                    outlineColor = viewProperties.outlineColor;
                    // Type 6 reads its format's open, close and full-width flags, and type 7 reads
                    // whether the candle format is complex; the casts require the view's format to
                    // match its type.
                    if (chartType == 6)
                    {
                        JCHLOCChartFormat chartFormat = (JCHLOCChartFormat)parentView.getChartFormat();
                        showOpen = chartFormat.isShowingOpen();
                        showClose = chartFormat.isShowingClose();
                        openCloseFullWidth = chartFormat.isOpenCloseFullWidth();
                    }
                    if (chartType == 7)
                    {
                        complexCandle = ((JCCandleChartFormat)parentView.getChartFormat()).isComplex();
                    }
                    break;
                }
            }
        }
        // Falls back to the chart area foreground, which is also what getOutlineColor returns.
        if (outlineColor == null)
            outlineColor = chart.getChartArea().getForeground();
        
        // The shorter side of the symbol area sizes the vertical drawings below.
        int size = Math.min(drawWidth, drawHeight);
        ChartDataViewSeries s = viewInfo.getSeries();
        if (s != null)
        {
            JCChartStyle style = s.getStyle();
            JCLineStyle lineStyle = style.getLineStyle();
            // Render mode 0 forces a one-pixel sample line, while other modes keep the series
            // width. Drawing from a copy changes the width without touching the series' own style.
            int width = (renderMode == 0 ? 1 : lineStyle.getWidth());
            JCLineStyle sampleLineStyle = new JCLineStyle(width, 
                                                          lineStyle.getColor(),
                                                          lineStyle.getPattern(),
                                                          lineStyle.getCap(), 
                                                          lineStyle.getJoin(),
                                                          lineStyle.getCustomPatternArray(),
                                                          lineStyle.getCustomLegendPatternArray());
            // The switch uses the view's current chart type, while inverted, the open and close
            // flags, complexCandle and the type-5 test below come from the cache. Types 0, 2 and 3
            // draw a line and then the series symbol, type 1 draws only the symbol, and the listed
            // types from 4 to 12 return without drawing here.
            switch (parentView.getChartType())
            {
                case 0:
                case 2:
                case 3:
                    drawLine(g, sampleLineStyle, drawX, drawY, drawWidth, drawHeight);
                    break;
                case 1:
                    break;
                case 4:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    return;
                case 5:
                case 6:
                    // Types 5 and 6 draw a vertical bar of height size through the middle, or a
                    // horizontal one when inverted, and type 5 stops there. For type 6, not
                    // inverted, with width 16 and size 12, the bar runs at drawX+8 from drawY to
                    // drawY+12. The open tick is at drawY+8 from drawX+2 to drawX+8, and the close
                    // tick at drawY+4 from drawX+8 to drawX+13. With open and close set to full
                    // width, both ticks run from drawX+2 to drawX+13.
                    if (sampleLineStyle.updateGraphics(g))
                    {
                        int x0, y0, x1, y1;
                        if (inverted)
                        {
                            x0 = drawX;
                            y0 = (drawY + (size / 2));
                            x1 = (x0 + (drawWidth - 1));
                            y1 = y0;
                        }
                        else
                        {
                            x0 = (drawX + (drawWidth / 2));
                            y0 = drawY;
                            x1 = x0;
                            y1 = (drawY + size);
                        }
                        g.draw(new Line2D.Double((double)x0, (double)y0,
                                                 (double)x1, (double)y1));
                        if (chartType == 5)
                            return;
                        if (showOpen)
                        {
                            if (inverted)
                            {
                                x0 = drawX + 2;
                                y0 = drawY + 1;
                                x1 = x0;
                                y1 = (openCloseFullWidth ? drawY + size - 2 : drawY + size / 2);
                            }
                            else
                            {
                                x0 = drawX + 2;
                                y0 = (drawY + (int)Math.round(2.0 * size / 3.0));
                                x1 = (openCloseFullWidth ? drawX + drawWidth - 3 : drawX + drawWidth / 2);
                                y1 = y0;
                            }
                            g.draw(new Line2D.Double((double)x0, (double)y0,
                                                     (double)x1, (double)y1));
                        }
                        if (showClose)
                        {
                            if (inverted)
                            {
                                x0 = (drawX + (drawWidth - 3));
                                y0 = (openCloseFullWidth ? drawY + 1 : drawY + size / 2);
                                x1 = x0;
                                y1 = (drawY + size - 2);
                            }
                            else
                            {
                                x0 = (openCloseFullWidth ? drawX + 2 : drawX + drawWidth / 2);
                                y0 = (drawY + (size / 3));
                                x1 = (drawX + drawWidth - 3);
                                y1 = y0;
                            }
                            g.draw(new Line2D.Double((double)x0, (double)y0,
                                                     (double)x1, (double)y1));
                        }
                        // Each updateGraphics here is paired with resetGraphics inside the same
                        // success branch, and nothing is drawn when updateGraphics returns false.
                        sampleLineStyle.resetGraphics(g);
                    }
                    return;
                // Type 7 draws two wick lines and a body rectangle, with an odd width reduced by
                // one to make it even. With width 15 and size 12, itemWidth is 14 and the wicks
                // run at drawX+7, from drawY to drawY+4 and from drawY+8 to drawY+12. The body
                // sits at (drawX+3, drawY+4) and measures 8 by 4.
                case 7:
                {
                    int x0, y0, x1, y1;
                    int itemWidth = ((drawWidth % 2 == 0) ? drawWidth : drawWidth - 1);
                    if (inverted)
                    {
                        x0 = drawX;
                        y0 = (drawY + (size / 2));
                        x1 = (x0 + 2);
                        y1 = y0;
                    }
                    else
                    {
                        x0 = (drawX + (itemWidth / 2));
                        y0 = drawY;
                        x1 = x0;
                        y1 = (drawY + (size / 3));
                    }
                    if (sampleLineStyle.updateGraphics(g))
                    {
                        //  Draw line at the top of the title bar.
                        g.draw(new Line2D.Double((double)x0, (double)y0,
                                                 (double)x1, (double)y1));
                                                 
                        if (inverted)
                        {
                            x0 = (drawX + (itemWidth - 3));
                            y0 = (drawY + (size / 2));
                            x1 = (drawX + (itemWidth - 1));
                            y1 = y0;
                        }
                        else
                        {
                            x0 = (drawX + (itemWidth / 2));
                            y0 = (drawY + (2 * size / 3));
                            x1 = x0;
                            y1 = (drawY + size);
                        }
                        //  Draw line at the bottom of the title bar.
                        g.draw(new Line2D.Double((double)x0, (double)y0,
                                                 (double)x1, (double)y1));
                        sampleLineStyle.resetGraphics(g);
                    }
                    //  Draw the title bar itself.
                    int titleBarX, titleBarY, titleBarWidth, titleBarHeight;
                    if (inverted)
                    {
                        titleBarX = (drawX + 3);
                        titleBarY = (drawY + 3);
                        titleBarWidth = (itemWidth - 7);
                        titleBarHeight = (size - 7);
                    }
                    else
                    {
                        titleBarX = (drawX + 3);
                        titleBarY = (drawY + (size / 3));
                        titleBarWidth = (itemWidth - 6);
                        titleBarHeight = (int)Math.round(size / 3.0);
                    }
                    JCChartStyle drawStyle = style;
                    // For a complex format the body is first filled with the rising style of the
                    // series' group, then outlined with that group's outline style. For example,
                    // series 5 with 2 series per data is group 2; without cached properties the
                    // group is 0.
                    if (complexCandle)
                    {
                        int seriesIndex = viewInfo.getSeriesIndex();
                        int groupIndex = (viewProperties != null ? seriesIndex / viewProperties.seriesPerData : 0);
                        JCCandleChartFormat cFormat = (JCCandleChartFormat)parentView.getChartFormat();
                        JCChartStyle data0Style = cFormat.getRisingCandleStyle(groupIndex);
                        JCChartStyle rectStyle = cFormat.getCandleOutlineStyle(groupIndex);
                        data0Style.getFillStyle().fillRect(g, titleBarX, titleBarY, titleBarWidth, titleBarHeight);
                        drawStyle = rectStyle;
                    }
                    JCLineStyle rectLineStyle = drawStyle.getLineStyle();
                    // The body outline is always one pixel wide. It takes color, pattern, cap and
                    // join from the chosen style but the custom pattern arrays from the series
                    // line style.
                    sampleLineStyle = new JCLineStyle(1,
                                                          rectLineStyle.getColor(),
                                                          rectLineStyle.getPattern(),
                                                          rectLineStyle.getCap(), 
                                                          rectLineStyle.getJoin(),
                                                          lineStyle.getCustomPatternArray(),
                                                          lineStyle.getCustomLegendPatternArray());
                    if (sampleLineStyle.updateGraphics(g))
                    {
                        g.draw(new Rectangle2D.Double((double)titleBarX, (double)titleBarY,
                                                  (double)titleBarWidth, (double)titleBarHeight));
                        sampleLineStyle.resetGraphics(g);
                    }
                    return;
                }
                // Any other type draws one horizontal line from drawX to drawX+drawWidth at drawY
                // minus half the height, and no symbol.
                default:
                    if (sampleLineStyle.updateGraphics(g))
                    {
                        g.draw(new Line2D.Double((double)drawX, (double)(drawY - drawHeight / 2), 
                                                 (double)(drawX + drawWidth), (double)(drawY - drawHeight / 2)));
                        sampleLineStyle.resetGraphics(g);
                    }
                    return;
            }
            // Reached only by types 0 to 3, which finish with the series symbol centered on the
            // area.
            JCSymbolStyle symbolStyle = style.getSymbolStyle();
            drawSymbol(g, symbolStyle, drawX, drawY, drawWidth, drawHeight);
        }
        else if (parentView != null)
        {
            // No series here means the pie 'other' item from createLegendItemsSeries, filled with
            // the format's other style one pixel smaller and outlined in outlineColor. The switch
            // reads the cached chartType, so a view missing from cachedView draws nothing in this
            // branch.
            switch (chartType)
            {
                case 11:
                    JCPieChartFormat chartFormat = (JCPieChartFormat)parentView.getChartFormat();
                    chartFormat.getOtherStyle().getFillStyle().fillOutlineRect(g, drawX, drawY,
                                                                               drawWidth - 1, drawHeight - 1, outlineColor);
                    break;
            }
        }
    }
    
    /**
     * Draws a horizontal sample of lineStyle across the area at its vertical middle; for example,
     * drawHeight 13 gives y = drawY + round(6.5) = drawY + 7. The width handed to updateGraphics
     * is drawWidth - 1 for patterns below 6 and -1 from 6 up. Nothing is drawn when updateGraphics
     * returns false.
     */
    private void drawLine(Graphics2D g, JCLineStyle lineStyle, int drawX, int drawY, int drawWidth, int drawHeight)
    {
        if (lineStyle == null)
            return;
        int updateWidth = drawWidth - 1;
        int pattern = lineStyle.getPattern();
        if (pattern >= 6)
            updateWidth = -1;
        if (lineStyle.updateGraphics(g, updateWidth))
        {
            double y = (double)drawY + Math.round(drawHeight / 2.0);
            g.draw(new Line2D.Double((double)drawX, y,
                                     (double)(drawX + drawWidth - 1), y));
            lineStyle.resetGraphics(g);
        }        
    }

    /**
     * Centers the symbol in the area, at x = drawX + drawWidth/2 and y = drawY +
     * round(drawHeight/2.0). Render mode 0 uses the legend's symbol size so every symbol has the
     * same size; other modes use the style's own size.
     */
    private void drawSymbol(Graphics2D g, JCSymbolStyle symbolStyle, int drawX, int drawY, int drawWidth, int drawHeight)
    {
        if (symbolStyle == null)
            return;
            
        JCLegend legend = chart.getLegend();
        int renderMode = legend.getItemRenderMode();
        int symSize = (renderMode == 0 ? legend.getSymbolSize() : symbolStyle.getSize());
        symbolStyle.draw(g, drawX + (drawWidth / 2), drawY + (int)Math.round(drawHeight / 2.0), symSize);
        
    }
    
    public void drawLegendItemText(Graphics gc, Font fnt, JCLegendItem item)
    {   
    }

    /**
     * Returns the chart area foreground whatever the item is; drawLegendItemSymbol uses the same
     * color as its fallback.
     */
    public Color getOutlineColor(JCLegendItem item)
    {
        return chart.getChartArea().getForeground();
    }
    
    /**
     * Prepares gc to fill the given item's symbol. Series items use their series fill, and the pie
     * 'other' item uses the format's other style. Thresholds use their own fill or, when it is
     * missing or has pattern 0, a fill in the plot area's background color. Items with any other
     * itemInfo, or with no fill found, leave gc unchanged.
     */
    public void setFillGraphics(Graphics gc, JCLegendItem item)
    {
        if (gc == null || item == null)
            return;
        JCFillStyle fillStyle = null;
        if (item.itemInfo instanceof JCDataIndex)
        {
            JCDataIndex viewInfo = (JCDataIndex)item.itemInfo;
            ChartDataView parentView = viewInfo.getDataView();
            ChartDataViewSeries s = viewInfo.getSeries();
            if (s != null)
            {
                JCChartStyle style = s.getStyle();
                if (style != null)
                    fillStyle = style.getFillStyle();
            }
            else if (parentView != null && parentView.getChartType() == 11)
            {
                JCPieChartFormat chartFormat = (JCPieChartFormat)parentView.getChartFormat();
                fillStyle = chartFormat.getOtherStyle().getFillStyle();
            }
        }
        else if (item.itemInfo instanceof JCAbstractThreshold)
        {
            JCAbstractThreshold dataThreshold = (JCAbstractThreshold)item.itemInfo;
            JCChartStyle style = dataThreshold.getChartStyle();
            fillStyle = (style == null ? null : style.getFillStyle());
            if (fillStyle == null || fillStyle.getPattern() == 0)
            {
                //  Without a usable fill style, fill with the plot area background.
                ChartDataView parentView = dataThreshold.getParent();
                if (parentView != null)
                {
                    JCChart parentChart = parentView.getParent();
                    if (parentChart != null)
                    {
                        PlotArea plotArea = parentChart.getChartArea().getPlotArea();
                        fillStyle = new JCFillStyle(plotArea.getBackground(), 1);
                    }
                }
            }
        }
        if (fillStyle != null)
        {
            int drawType = item.getDrawType();
            boolean hatchSymbol = (drawType == 1 || drawType == 6);
            boolean hatchPattern = (fillStyle.getPattern() == 14);
            // Only this pairing of draw type and pattern moves the anchor, and symbolDim must be
            // set for it.
            if (hatchSymbol && hatchPattern)
            {
                int drawX = item.pos.x + item.symbolPos.x; 
                int drawY = item.pos.y + item.symbolPos.y;
                Dimension symbolDim = item.symbolDim;
                //  Anchor the pattern to the symbol's rectangle in the legend.
                fillStyle.updateAnchorRect(new Rectangle(drawX, drawY, symbolDim.width, symbolDim.height));
            }
            fillStyle.updateGraphics(gc);
        }
    }
    
    /**
     * An item counts as a title when it has no symbolDim and its itemInfo is null or a JCDataIndex
     * without a series. The view header built in createLegendItems fits this. The pie 'other' item
     * also has no series, but calcSymbolSize gives it a symbolDim, so it is not a title.
     */
    public boolean isTitleItem(JCLegendItem item)
    {
        if (item != null && (item.itemInfo == null || item.itemInfo instanceof JCDataIndex))
        {
            JCDataIndex dataIndex = (JCDataIndex)item.itemInfo;
            if (item.symbolDim == null && (dataIndex == null || dataIndex.getSeries() == null))
                return true;
        }
        return false;
    }    
}
