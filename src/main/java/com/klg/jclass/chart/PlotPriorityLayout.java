package com.klg.jclass.chart;

import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.LegendComponentLayout;
import com.klg.jclass.util.legend.LegendComponentLayoutUser;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * This class implements a <code>LayoutManager</code> that hides the legend,
 * header, footer and axis titles and annotations as needed. The user
 * specifies what the minimum component area width and height should be (as a
 * fraction) and what the minimum plot area width and height should be (as a
 * fraction).
 */
public class PlotPriorityLayout extends LegendComponentLayout {
	/**
	 * Component-area minimums are fractions of the container size; plot-area minimums are
	 * fractions of the component area size.
	 */
	protected double minComponentAreaWidth = 0.6, minComponentAreaHeight = 0.7,
			minPlotAreaWidth = 0.4, minPlotAreaHeight = 0.4;

	protected int minMargin = 1;

	protected boolean legendVisible = true;

	/**
	 * Constructs a <code>PlotPriorityLayout</code> based on the given
	 * value for the legend visible flag, the minimum component area width
	 * and height, and the minimum plot area width and height.
	 * 
	 * @param minComponentAreaWidth
	 *            the minimum component area width, as a fraction.
	 * @param minComponentAreaHeight
	 *            the minimum component area height, as a fraction.
	 * @param minPlotAreaWidth
	 *            the minimum plot area width, as a fraction.
	 * @param minPlotAreaHeight
	 *            the minimum plot area height, as a fraction.
	 * @param legendVisible
	 *            the value for the legend visible flag.
	 */
	public PlotPriorityLayout(double minComponentAreaWidth,
			double minComponentAreaHeight, double minPlotAreaWidth,
			double minPlotAreaHeight, boolean legendVisible) {
		super();
		this.minComponentAreaWidth = minComponentAreaWidth;
		this.minComponentAreaHeight = minComponentAreaHeight;
		this.minPlotAreaWidth = minPlotAreaWidth;
		this.minPlotAreaHeight = minPlotAreaHeight;
		this.legendVisible = legendVisible;
	}

	/**
	 * Constructs <code>PlotPriorityLayout</code> with the legend visible by
	 * default, a minimum component area width and height of 60% and 70%,
	 * respectively, and a minimum plot area width and height of 40% and 40%,
	 * respectively.
	 */
	public PlotPriorityLayout() {
		super();
	}

	/**
	 * Lays out the <code>Container</code>, enforcing the minimum component
	 * area width and height and the minimum plot area width and height by
	 * hiding components.
	 * <P>
	 * The method first attempts to hide just the legend. If this is not
	 * sufficient, the header and footer are hidden, if they are still
	 * visible. If this is still not sufficient, the axes titles, annotations
	 * and margins are removed, if necessary.
	 */
	@Override
	public void layoutContainer(Container cont) {
		// Only containers that expose a legend, header, footer and component area are laid out
		// here; others are left as they are.
		if (!(cont instanceof LegendComponentLayoutUser)) {
			return;
		}
		LegendComponentLayoutUser legendArea = (LegendComponentLayoutUser) cont;
		JComponent ca = legendArea.getComponentArea();
		JComponent header = legendArea.getHeader();
		JComponent footer = legendArea.getFooter();
		JCLegend legend = legendArea.getLegend();
		JCChart chart = null;
		JCChartArea chartArea = null;

		// Every pass first makes everything visible again, so parts hidden by an earlier, smaller
		// layout come back when space allows.
		if (legend != null)
			legend.setVisible(legendVisible);
		if (header != null)
			header.setVisible(true);
		if (footer != null)
			footer.setVisible(true);

		if (ca instanceof JCChartArea) {
			chartArea = (JCChartArea) ca;
			// Assumes that a container whose component area is a chart area is itself a JCChart.
			chart = (JCChart) cont;

			setXAxisTitlesVisible(chartArea, true);
			setYAxisTitlesVisible(chartArea, true);
			setXAxisAnnotationsVisible(chartArea, true);
			setYAxisAnnotationsVisible(chartArea, true);
			setPlotAreaMargins(chartArea, true);

			chartArea.layoutChartArea();
		}

		Dimension compSize = ca.getSize();
		Point compLoc = ca.getLocation();
		Point legendLoc = (legend == null) ? new Point(0, 0) : legend
				.getLocation();
		Point headerLoc = (header == null) ? new Point(0, 0) : header
				.getLocation();
		Point footerLoc = (footer == null) ? new Point(0, 0) : footer
				.getLocation();
		
		Graphics g = null;
		Dimension headerSize = getPreferredSize(g, header);
		Dimension footerSize = getPreferredSize(g, footer);
		Insets insets = cont.getInsets();
		int legendAnchor = (legend == null) ? 0 : legend.getAnchor();
		// low nibble and high nibble of the anchor
		int orient = legendAnchor & 0xf;
		int justify = legendAnchor & 0xf0;
		Dimension origLSize = null;
		Dimension newLSize = null;

		if (legend != null) {
			// origLSize is kept so that the stretched size applies only to this layout and is
			// undone at the end.
			origLSize = newLSize = legend.getPreferredSize();

			// A legend anchored by orient alone is stretched to the container height. One anchored
			// by justify alone is stretched to the container width.
			if (orient > 0 && justify == 0) {
				newLSize = new Dimension(origLSize.width, cont
						.getHeight());
			} else if (justify > 0 && orient == 0) {
				newLSize = new Dimension(cont.getWidth(),
						origLSize.height);
			}
			legend.setPreferredSize(newLSize);
		}

		computeLayout(legendArea, header, footer, ca, legend, compLoc,
				legendLoc, headerLoc, footerLoc, compSize, insets, headerSize,
				footerSize, newLSize);

		Dimension contSize = new Dimension();
		contSize.width = cont.getWidth();
		contSize.height = cont.getHeight();

		double compWidth = compSize.width;
		double compHeight = compSize.height;

		// Example: a 300-pixel-wide component area in a 500-pixel container gives 0.6, exactly the
		// default width minimum. A zero-size container gives NaN or infinity, and then none of the
		// checks below hides anything.
		double compWidthPct = compWidth / (double) contSize.width;
		double compHeightPct = compHeight / (double) contSize.height;

		// Only a legend with an orient part is hidden for lack of width. Afterwards only the
		// height ratio is recomputed.
		if (compWidthPct < minComponentAreaWidth && legend != null
				&& orient > 0) {
			legend.setVisible(false);

			computeLayout(legendArea, header, footer, ca, legend, compLoc,
					legendLoc, headerLoc, footerLoc, compSize, insets,
					headerSize, footerSize, newLSize);

			compHeight = compSize.height;
			compHeightPct = compHeight / (double) contSize.height;
		}

		boolean headerOrFooterHidden = false;
		// A header or footer wider than the container is hidden, whatever the height check says.
		if (header != null && headerSize.width > contSize.width) {
			header.setVisible(false);
			headerOrFooterHidden = true;
		}
		if (footer != null && footerSize.width > contSize.width) {
			footer.setVisible(false);
			headerOrFooterHidden = true;
		}

		if (headerOrFooterHidden) {
			computeLayout(legendArea, header, footer, ca, legend, compLoc,
					legendLoc, headerLoc, footerLoc, compSize, insets,
					headerSize, footerSize, newLSize);

			compHeight = compSize.height;
			compHeightPct = compHeight / (double) contSize.height;
		}

		// Height is freed in a fixed order: a justified legend, then the footer, then the header.
		// The layout is recomputed after each step so the next check sees the new height.
		if (compHeightPct < minComponentAreaHeight) {
			if (legend != null && legend.isVisible() && justify > 0) {
				legend.setVisible(false);

				computeLayout(legendArea, header, footer, ca, legend, compLoc,
						legendLoc, headerLoc, footerLoc, compSize, insets,
						headerSize, footerSize, newLSize);

				compHeight = compSize.height;
				compHeightPct = compHeight / (double) contSize.height;
			}

			if (compHeightPct < minComponentAreaHeight) {
				if (footer != null && footer.isVisible()) {
					footer.setVisible(false);

					computeLayout(legendArea, header, footer, ca, legend,
							compLoc, legendLoc, headerLoc, footerLoc, compSize,
							insets, headerSize, footerSize, newLSize);

					compHeight = compSize.height;
					compHeightPct = compHeight / (double) contSize.height;
				}

				if (compHeightPct < minComponentAreaHeight) {
					if (header != null && header.isVisible()) {
						header.setVisible(false);

						computeLayout(legendArea, header, footer, ca, legend,
								compLoc, legendLoc, headerLoc, footerLoc,
								compSize, insets, headerSize, footerSize,
								newLSize);
					}
				}
			}
		}

		// This pass places the parts so that getPlotRect reflects the current component area
		// before the plot ratios are checked.
		super.layoutContainer(cont);

		Rectangle plotRect = null;
		double plotRectWidth = 0.0;
		double plotRectHeight = 0.0;

		// A zero-size header or footer counts as hidden. Axis titles and annotations are dropped
		// only once both are gone, so they are always the last parts removed.
		boolean headerIsHidden = headerSize.width == 0 || headerSize.height == 0
				|| header == null || !header.isVisible();
		boolean footerIsHidden = footerSize.width == 0 || footerSize.height == 0
				|| footer == null || !footer.isVisible();

		if (headerIsHidden && footerIsHidden && chartArea != null) {
			plotRect = chartArea.getPlotRect();

			// Example: a plot 120 pixels wide in a 400-pixel component area gives 0.3, below the
			// default 0.4.
			plotRectWidth = plotRect.width / (double) compSize.width;
			plotRectHeight = plotRect.height / (double) compSize.height;

			// Only the first data view's inversion decides which axes give up space. When not
			// inverted, a narrow plot drops the y axes and a short one drops the x axes; inversion
			// swaps them.
			ChartDataView dataView = chart.getDataView(0);

			boolean newLayout = false;
			if (plotRectWidth < minPlotAreaWidth) {
				if (dataView.isInverted()) {
					setXAxisAnnotationsVisible(chartArea, false);
					setXAxisTitlesVisible(chartArea, false);
				} else {
					setYAxisAnnotationsVisible(chartArea, false);
					setYAxisTitlesVisible(chartArea, false);
				}
				newLayout = true;
			}

			if (plotRectHeight < minPlotAreaHeight) {
				if (dataView.isInverted()) {
					setYAxisAnnotationsVisible(chartArea, false);
					setYAxisTitlesVisible(chartArea, false);
				} else {
					setXAxisAnnotationsVisible(chartArea, false);
					setXAxisTitlesVisible(chartArea, false);
				}
				newLayout = true;
			}

			if (newLayout) {
				// Margins are pinned to minMargin and the chart area is laid out again before
				// computeLayout, so the reduced axis extents are used.
				setPlotAreaMargins(chartArea, false);
				chartArea.layoutChartArea();
				computeLayout(legendArea, header, footer, ca, legend, compLoc,
						legendLoc, headerLoc, footerLoc, compSize, insets,
						headerSize, footerSize, newLSize);
			}
		}

		// Restores the legend's own preferred size so the stretch does not carry over into later
		// layouts.
		if (legend != null)
			legend.setPreferredSize(origLSize);

		// The final pass applies whatever visibility the steps above settled on.
		super.layoutContainer(cont);
	}

	/**
	 * Sets the title flag directly, then recalculates extents so the next layoutChartArea sees the
	 * new size.
	 */
	protected void setXAxisTitlesVisible(JCChartArea chartArea, boolean b) {
		for (JCAxis xAxis : chartArea.getXAxes()) {
			xAxis.getTitle().visible = b;
			xAxis.calcAnnotationExtents();
		}
	}

	protected void setYAxisTitlesVisible(JCChartArea chartArea, boolean b) {
		for (JCAxis yAxis : chartArea.getYAxes()) {
			yAxis.getTitle().visible = b;
			yAxis.calcAnnotationExtents();
		}
	}

	protected void setXAxisAnnotationsVisible(JCChartArea chartArea, boolean b) {
		for (JCAxis xAxis : chartArea.getXAxes()) {
			xAxis.setAnnotationVisible(b);
			xAxis.calcAnnotationExtents();
		}
	}

	protected void setYAxisAnnotationsVisible(JCChartArea chartArea, boolean b) {
		for (JCAxis yAxis : chartArea.getYAxes()) {
			yAxis.setAnnotationVisible(b);
			yAxis.calcAnnotationExtents();
		}
	}

	/**
	 * true returns all four margins to their defaults and keeps the stored values. false pins all
	 * four to minMargin. The fields are set directly, so the parent is never marked changed.
	 */
	protected void setPlotAreaMargins(JCChartArea chartArea, boolean b) {
		PlotArea plotArea = chartArea.getPlotArea();
		if (b) {
			plotArea.top.isDefault = true;
			plotArea.left.isDefault = true;
			plotArea.bottom.isDefault = true;
			plotArea.right.isDefault = true;
		} else {
			plotArea.top.value = minMargin;
			plotArea.top.isDefault = false;
			plotArea.bottom.value = minMargin;
			plotArea.bottom.isDefault = false;
			plotArea.left.value = minMargin;
			plotArea.left.isDefault = false;
			plotArea.right.value = minMargin;
			plotArea.right.isDefault = false;
		}
	}

	/**
	 * Sets the value for the legend visible flag.
	 * 
	 * @param b
	 *            the value for the legend visible flag.
	 */
	public void setLegendVisible(boolean b) {
		legendVisible = b;
	}

	/**
	 * Returns the value of the legend visible flag.
	 * 
	 * @return the value of the legend visible flag.
	 */
	public boolean getLegendVisible() {
		return legendVisible;
	}

}
