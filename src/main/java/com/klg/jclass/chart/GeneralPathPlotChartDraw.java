/*
 * For line drawing (shape type 0), collects each unbroken run of clipped points into a list, draws
 * it as one GeneralPath and then draws its symbols; other shape types use the inherited
 * point-by-point walk. Clipping goes through the inherited plotClip, whose result decides where a
 * run ends. When a hole interrupts a run, the points before it are kept in holeList and a new list
 * starts at the last point before the hole. When the next visible point arrives, outputList draws
 * the earlier run in the line style, the bridge across the hole in the hole line style, and the
 * earlier run's symbols.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeneralPathPlotChartDraw extends FastPlotChartDraw {

  protected void processPlotData(ProcessShape shaper, 
                                 DefineShape shapeEnhancer, 
                                 int firstPoint, int lastPoint) {
    if (shaper == null)
      return;
    if (seriesList == null || xaxis == null || yaxis == null)
      return;
    
    // Picking and other shape types keep the per-point behaviour.
    if (shaper.getShapeType() != 0) {
      super.processPlotData(shaper, shapeEnhancer, firstPoint, lastPoint);
      return;
    }
    
    // So the line path can handle white space as a break
    // between plotted line sections
    boolean isHoleSection = false;
    
    PlotPoint currentPoint;
    
    MinMax adjXLimits = 
        new MinMax(xaxis.getMin(), xaxis.getMax());
    MinMax adjYLimits = 
        new MinMax(yaxis.getMin(), yaxis.getMax());
    boolean xLog = xaxis.isLogarithmic();
    boolean yLog = yaxis.isLogarithmic();
    
    for (int series = 0; series < seriesList.size(); series++) {
      ChartDataViewSeries sa =
          (ChartDataViewSeries) seriesList.get(series);
      if (sa.isVisible() && sa.maxXIndex() != 0
            && sa.maxYIndex() != 0)
      {
        // The whole series is always processed
        firstPoint = sa.getFirstPoint();
        lastPoint = sa.getLastPoint();

        double[] x = sa.getX();
        double[] y = sa.getY();

        // A hole-valued start makes plotClip begin a fresh run at the first point.
        double previousX = 0;
        double previousY = holeValue;

        // Result of the previous clipping step
        boolean previousPointClipped = false;
        
        JCChartStyle style = sa.getStyle();
        if (style != null) {
          JCLineStyle usedLine = style.getLineStyle();
          JCLineStyle usedHoleLine = null;
          JCChartStyle holeStyle = sa.getHoleStyle();
          usedHoleLine = (holeStyle == null) ? null : holeStyle.getLineStyle();

          JCSymbolStyle symbol = style.getSymbolStyle();
          
          PlotPoint[] clippedPoints = new PlotPoint[2];
          clippedPoints[0] = new PlotPoint();
          clippedPoints[1] = new PlotPoint();
         
          // The last point added to a run; a new hole bridge starts from it.
          PlotPoint holeTestPoint = null;
          
          currentPoint = null;
         
          // Path for data section and hole
          ArrayList currentList = new ArrayList();
          ArrayList holeList = null;
         
          for (int j = firstPoint; j <= lastPoint; j++) {
            double nextX = x[j];
            if (xLog && nextX <= 0)
              nextX = holeValue;
            double nextY = y[j];
            if (yLog && nextY <= 0)
              nextY = holeValue;
      
            // Unlike the superclass, a hole here always starts a bridge, whatever the hole line
            // style; a hole point does not move the previous point, and the last point is never
            // treated as a hole.
            if ((nextX == holeValue || nextY == holeValue)
                && j < lastPoint) { // Hole point
              if (!isHoleSection) { // Start of new hole section
                isHoleSection = true;
                holeList = currentList;
                currentList = new ArrayList();
                if (holeTestPoint != null) { // Add previous point to section
                  currentList.add(holeTestPoint);
                }
              }
              continue;
            }
            
            if (xaxis.isValueExcluded(nextX)) {
                continue;
            }
      
            clippedPoints[0].valid = false;
            clippedPoints[1].valid = false;
            
            previousPointClipped = plotClip(previousX, previousY, nextX, nextY,adjXLimits, adjYLimits, clippedPoints, previousPointClipped,inverted);
            
            for (int k = 0; k < clippedPoints.length; k++) {
              if (!clippedPoints[k].valid) // Don't process 'hole' or clipped sections
                continue;
            
              // A copy is needed because clippedPoints are reused; the data index is set only when
              // a shape enhancer will need it for markShape.
              currentPoint = new PlotPoint(clippedPoints[k]);
              if (shapeEnhancer != null) {
                currentPoint.dataIndex = new JCDataIndex(j, sa, series);
              }
              
              // Create a new list after end of section or a completed hole
              if (((k == 0 && (clippedPoints[1].valid)) == false)) {
                // The first visible point after a hole closes the bridge; it is then also added to
                // the new list below, so it starts the next run.
                if (isHoleSection) {
                  currentList.add(currentPoint);
                  outputList(shaper, shapeEnhancer, currentList, holeList, usedLine, usedHoleLine, symbol, true); 
                  currentList = new ArrayList();                  
                  isHoleSection = false;
                  holeList = null;
                }
                else if (!previousPointClipped) {
                  // The end left the window, so the run finishes with this point and nothing
                  // carries over to the next run.
                  currentList.add(currentPoint);
                  outputList(shaper, shapeEnhancer, currentList, holeList, usedLine, usedHoleLine, symbol, false); 
                  currentList = new ArrayList();    
                  holeTestPoint = null;
                  continue;
                }
              }
              
              currentList.add(currentPoint);
              
              holeTestPoint = currentPoint;   
            }

            previousX = nextX;
            previousY = nextY;
          }

          // Draw any left over or current long lines or symbols
          outputList(shaper, shapeEnhancer, currentList, holeList, usedLine, usedHoleLine, symbol, isHoleSection); 

          isHoleSection = false;
        }
      }
    }
  }
  
  
  /**
   * Symbols belong to the run before the hole when a bridge is being closed, otherwise to the
   * current run; lines are drawn first so the symbols lie on top.
   */
  protected void outputList(ProcessShape shaper, DefineShape shapeEnhancer, 
      List<PlotPoint> currentList, List<PlotPoint> holeList, JCLineStyle lineStyle, JCLineStyle holeLineStyle, 
      JCSymbolStyle symbol, boolean isHoleSection) {
    List symbolList = isHoleSection ? holeList : currentList;
    processPointListLine(shaper, symbolList, lineStyle);
    if (isHoleSection)
      processPointListLine(shaper, currentList, holeLineStyle);
    processPointListSymbol(shaper, shapeEnhancer, symbolList, symbol);
  }
  
  /**
   * Runs of fewer than two points and invisible styles are skipped; coordinates are narrowed to
   * float for the path.
   */
  protected void processPointListLine(ProcessShape shaper, List<PlotPoint> pointList, JCLineStyle usedLine) {
    if (pointList == null || pointList.size() <= 1)
      return;
    
    if (usedLine == null || usedLine.getPattern() == 0 || usedLine.getWidth() <= 0)
      return;
    
    shaper.setLineStyle(usedLine);
      
    GeneralPath nodes = new GeneralPath();
    Iterator iter = pointList.iterator();
    PlotPoint pp = (PlotPoint) iter.next();
    nodes.moveTo((float)pp.px, (float)pp.py);
    while (iter.hasNext()) {
      pp = (PlotPoint) iter.next();
      nodes.lineTo((float)pp.px, (float)pp.py);
    }
    
    shaper.drawShape(nodes);
  }
  
  /**
   * Points with drawPoint false get no symbol; a null colour is passed, and each symbol is wrapped
   * in markShape/unmarkShape with the index set in processPlotData.
   */
  protected void processPointListSymbol(ProcessShape shaper, DefineShape shapeEnhancer, List<PlotPoint> pointList, JCSymbolStyle symbol) {
    if (pointList == null)
      return;

    if (symbol == null || symbol.getShape() == 0)
      return;
    
    Iterator iter = pointList.iterator();
    while (iter.hasNext()) {
      PlotPoint currentPoint = (PlotPoint) iter.next();
      if (!currentPoint.drawPoint)
        continue;

      if (shapeEnhancer != null) {
        shapeEnhancer.markShape(currentPoint.dataIndex);
      }
      
      shaper.setSymbolStyle(symbol);        
      shaper.drawSymbol(currentPoint.px, currentPoint.py, null);

      if (shapeEnhancer != null)
        shapeEnhancer.unmarkShape();
    }
  }
}
