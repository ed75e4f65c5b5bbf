package com.klg.jclass.chart;

import java.util.List;

/**
 * This class contains some of the common utilities required by the
 * various cartesian chart drawing objects.
 */
public class ChartDrawUtil {

    /**
     * Extract series data we need.
     * This populates the information fields
     * posYStack,
     * negYStack,
     * valTotals and
     * posStacking.
     * It is assumed that the fields are an array that is the size of startIndex...endIndex.
     * @param posYStack the array to store the positive stacks.
     * @param negYStack the array to store the negative stacks.
     * @param valTotals the array to store the totals if stacking 100 percent.
     * @param posStacking an array of arrays, each containing the positive, negative or 100 percent
     * stacking values for each series.
     * @param startIndex the first point index to calculate.
     * @param endIndex the last point index to calculate.
     * @param sl the series to stack.
     * @param posStacking100 a boolean that is true if the arrays represent stacking 100 percent.
     * @param holeValue the value used to indicate "null" points
     * @param axis the axis we're stacking relative to
     */
    static void calcStackingInfo(double[] posYStack, double[] negYStack, double[] valTotals,
        double [][] posStacking, int startIndex, int endIndex, List<ChartDataViewSeries> sl,
        boolean posStacking100, double holeValue, JCAxis axis) {

        // Arrays are indexed from startIndex, so each needs endIndex - startIndex + 1 entries.
        // posStacking needs one row per series.
        int numSeries = sl.size();
        boolean stackByLogArea = axis.isLogarithmic();
        double axisOrigin = axis.getOrigin();
        
        // With no series nothing is written.
        if (numSeries == 0) return;
            
        for (int index = startIndex; index <= endIndex; index++) {
            int curIndex = index - startIndex;

            // initialize the arrays
            posYStack[curIndex] = 0.;
            negYStack[curIndex] = 0.;

            // if 100 percent stacking is going, precompute the totals
            if (posStacking100) {
                // The total sums the absolute offsets from the axis origin of included series,
                // whether visible or not. Hole points are left out.
                valTotals[curIndex] = 0.;
                for (int s = 0; s < numSeries; s++) {
                    ChartDataViewSeries series = sl.get(s);
                    if (series.getX(index) != holeValue) {
                        if (series.isYHole(index, stackByLogArea)) continue;                
                        double tot = series.getY(index);
                        if (tot == axisOrigin) tot = 0.0;
                        else tot -= axisOrigin;
                        if (series.isIncluded()) {
                            valTotals[curIndex] += Math.abs(tot);
                        }
                    }
                }
                // A zero total becomes 1 so the division below stays finite; every percentage is
                // then 0.
                if (valTotals[curIndex] == 0.) valTotals[curIndex] = 1.;
            }

            for (int series = 0; series < sl.size(); series++) {
                ChartDataViewSeries s = sl.get(series);
                // Double.MAX_VALUE marks a series that has no stacked value at this point.
                if (!s.isIncluded() || !s.isVisible()) {
                    posStacking[series][curIndex] = Double.MAX_VALUE;
                    continue;
                }
                double xv = s.getX(index);
                double yv = s.getY(index);
                if (yv == axisOrigin) yv = 0.0;
                else yv -= axisOrigin;
                if (xv != holeValue && !s.isYHole(index, stackByLogArea)) {
                    // Negative and positive offsets build separate stacks. Example with origin 0
                    // and Y values 3, -1, 6: the total is 10, giving percentages 30, -10 and 90.
                    // Without 100 percent the results are shifted back by the origin, so origin 2
                    // with Y values 5 then 4 gives 5 then 7.
                    boolean negative = (yv < 0);
                    if (negative) {
                        negYStack[curIndex] += Math.min(0., yv);
                        posStacking[series][curIndex] = (posStacking100) ?
                            negYStack[curIndex] / valTotals[curIndex] * 100. :
                            negYStack[curIndex] + axisOrigin;
                    }
                    else {
                        posYStack[curIndex] += Math.max(0., yv);
                        posStacking[series][curIndex] = (posStacking100) ?
                            posYStack[curIndex] / valTotals[curIndex] * 100.:
                            posYStack[curIndex] + axisOrigin;
                    }
                }
                else {
                    posStacking[series][curIndex] = Double.MAX_VALUE;
                }
            }
        }
    }
    
    /**
     * Calculate the +ve, -ve and total stacking values for area charts.
     *
     * @param posYStack the array to store the positive stacks.
     * @param negYStack the array to store the negative stacks.
     * @param valTotals the array to store the totals if stacking 100 percent.
     * @param posStacking an array of arrays, each containing the positive, negative or 100 percent
     * stacking values for each series.
     * @param startIndex the first point index to calculate.
     * @param endIndex the last point index to calculate.
     * @param view chart data view.
     */
    static void calcStackingAreaInfo(double[] posYStack, double[] negYStack, double[] valTotals,
        double[][] posStacking, int startIndex, int endIndex, ChartDataView view) {

        if (view == null) {
            return;
        }
        JCAxis xAxis = view.getXAxis();
        JCAxis yAxis = view.getYAxis();
        if (xAxis == null || yAxis == null) {
            return;
        }
        
        JCAreaChartFormat aFormat = (JCAreaChartFormat) view.getChartFormat(8);
        boolean posStacking100 = aFormat.is100Percent();
        List<ChartDataViewSeries> sl = view.getSeries();
        double holeValue = view.getHoleValue();
        double axisOrigin = yAxis.getOrigin();

        int numSeries = sl.size();
        if (numSeries == 0) return;

        // The first pass stores each point's offset from the origin and adds it to the totals.
        // valTotals is only added to here, so the caller must zero it first.
        for (int s = 0; s < numSeries; s++) {
            ChartDataViewSeries series = sl.get(s);
            double[] yNoStack = aFormat.getCalculatedYValues(series, view.getXAxis(), yAxis, holeValue);            
            for (int index = startIndex; index <= endIndex; index++) {
                int curIndex = index - startIndex;
                if (xAxis.skipValue(series.getX(index), holeValue)) continue;
                // yNoStack is indexed by the absolute index, while the other arrays are indexed
                // from startIndex.
                double tot = yNoStack[index];
                if (tot == axisOrigin) tot = 0.0;
                else tot -= axisOrigin;
                if (series.isIncluded()) {
                    valTotals[curIndex] += Math.abs(tot);
                }
                posStacking[s][curIndex] = Double.MAX_VALUE;
                if (!series.isIncluded() || !series.isVisible()) continue;
                posStacking[s][curIndex] = tot;
            }
        }

        // 100 percent stacking is relative to zero
        if (posStacking100) axisOrigin = 0.;
        // In 100 percent mode axisOrigin is now 0, so stored values are not shifted.
        for (int index = startIndex; index <= endIndex; index++) {
            int curIndex = index - startIndex;

            // initialize the arrays
            posYStack[curIndex] = 0.;
            negYStack[curIndex] = 0.;

            for (int s = 0; s < numSeries; s++) {
                ChartDataViewSeries series = sl.get(s);
                if (xAxis.skipValue(series.getX(index), holeValue)) continue;
                if (posStacking[s][curIndex] == Double.MAX_VALUE) continue;
                double yv = posStacking[s][curIndex];
    
                // Get sign falling back to neighbors if 0
                boolean negative;
                // A zero offset takes its side from the nearest nonzero neighbour, earlier points
                // first, so it stacks together with a negative neighbour.
                if (yv == 0.0) {
                    boolean nonZeroOk = false;
                    int nextInd = curIndex - 1;
                    if (nextInd >= 0) {
                        while (nextInd >= 0 && 
                               (posStacking[s][nextInd] == axisOrigin || xAxis.skipValue(series.getX(nextInd), holeValue))) nextInd --;
                        nonZeroOk = (nextInd >= 0 && posStacking[s][nextInd] < axisOrigin);
                    }
                    if (nextInd < 0) {
                        nextInd = curIndex + 1;
                        int lim = posStacking[s].length;
                        while (nextInd < lim && 
                               (posStacking[s][nextInd] == 0.0 || xAxis.skipValue(series.getX(nextInd), holeValue))) nextInd ++;
                        nonZeroOk = (nextInd < lim && posStacking[s][nextInd] < 0.0);
                    }
                    negative = (nonZeroOk) ? (yv <= 0) : (yv < 0);                        

                } else {
                    negative = (yv < 0);
                }
                if (negative) {
                    negYStack[curIndex] += Math.min(0., yv);
                } else {
                    posYStack[curIndex] += Math.max(0., yv);
                }
    
                // convert to percentages when stacking to 100 percent
                double vt = valTotals[curIndex];
                // With a zero total the plain stacked value is stored instead of a percentage.
                if (posStacking100 && vt != 0.0) {
                    if (negative) {
                        posStacking[s][curIndex] = (negYStack[curIndex] / vt) * 100.;
                    } else {
                        posStacking[s][curIndex] = (posYStack[curIndex] / vt) * 100.;
                    }
                } else {
                    if (negative) {
                        posStacking[s][curIndex] = negYStack[curIndex] + axisOrigin;
                    } else {
                        posStacking[s][curIndex] = posYStack[curIndex] + axisOrigin;
                    }
                }
            }
        }
    }
}
