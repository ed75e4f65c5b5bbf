package com.klg.jclass.chart;

import java.util.Iterator;

/*
 * Iterates over the drawable data views that match the requested criteria.
 */
public class DataViewIterator implements Iterator<ChartDataView> {

    protected JCChart chart = null;
    protected ChartDataView currentDV = null;
    protected Iterator<ChartDataView> iterator = null;
    
    protected boolean hasPie = false;
    protected boolean hasRadar = false;

    protected boolean wantAllRectangular = false; // include all rectangular chart types
    
    protected boolean want3dChartType = false; // want only 3d chart types
    
    protected boolean wantDrawFront = false;  // want only draw front (of a 3D
    // chart) series
    
    protected boolean wantPlot = false;  // if true only get series of chart
    // types 0 and 1, otherwise only get other series
    
    public DataViewIterator(JCChart chart,
                boolean wantAllRectangular,
                boolean want3dChartType,
                boolean wantDrawFront,
                boolean wantPlot) {
      // One view is always looked ahead. A null chart leaves the iterator empty, because
      // getNextDrawable returns before using iterator.
      this.chart = chart;

      if (chart != null) {
	iterator = chart.getOriginalDataView().iterator();
      }

      // set want flags
      this.wantAllRectangular = wantAllRectangular;
      this.want3dChartType = want3dChartType;
      this.wantDrawFront = wantDrawFront;
      this.wantPlot = wantPlot;
      // set current drawable dataview
      currentDV = getNextDrawable();
    }

    /*
     * Get next drawable dataview
     */
    protected ChartDataView getNextDrawable() {
      ChartDataView temp = null;

      if (chart == null) {
	return temp;
      }
      final JCChartArea crev = chart.getChartArea();
      int tempChartType;
      boolean wantit = false;
      // Stops at the first match. Once hasPie or hasRadar is set, later calls return null, so such
      // charts yield at most one view.
      while (iterator.hasNext() && wantit == false && !hasPie && !hasRadar) {
        temp = iterator.next();
        if (temp != null && temp.isVisible()) {
    ChartDraw draw = crev.getDrawable(temp);
	  if (draw == null) {
	    continue;
        }
        tempChartType = temp.getChartType();
        // The area's pieFirst, radarFirst and polarFirst flags take precedence over all the want
        // flags.
        if (crev.pieFirst) {
          if (tempChartType == 11) {
            hasPie = true;
            wantit = true;
          }
        }
        else if (crev.radarFirst) {
          if (tempChartType == 3 ||
              tempChartType == 4) {
            hasRadar = true;
            wantit = true;
          }
        }
        else if (crev.polarFirst) {
          if (tempChartType == 2) {
            wantit = true;
          }
        }
        else if (wantAllRectangular) {
          // Dont even look at non-rectangular chart types
          if (isRectangular(tempChartType)) {
              wantit = true;
          }
        }
        else if (!crev.draw3D) {
          // if chart isn't 3D, only do plot series then non-plot series
	  
          if (! isRectangular(tempChartType)) {
  	    continue;
          }

	  boolean isPlot = (tempChartType == 0 ||
                  tempChartType == 1);
			  
          // The XOR is false when wantPlot equals isPlot: true selects only types 0 and 1, false
          // selects only the other rectangular types.
          if ((wantPlot ^ isPlot) == false) {
            wantit = true;
          }
        }
        else {
          // chart is a 3D chart type   
	  if (isRectangular(tempChartType) == false) {
	    continue;
	  }

	  if (want3dChartType) {
	    if (temp.is3DChartType()) {
	      wantit = true;
	    }
	  }
	  else {
	    // wants a 2d or draw drawFront series
	    if (temp.is3DChartType()) {
	      continue;
	    }

	    // The same rule applies here: selects views whose drawFront equals wantDrawFront.
	    if ((wantDrawFront ^ draw.drawFront) == false) {
	      wantit = true;
	    }
	  }
        }
      }
            
  }

      // Running out of views without a match returns null, which ends the iteration.
      if (!wantit) {
	temp = null;
      }

      return temp;
    }

    /**
     * Throws for types outside 0 to 13; types 11, 3, 4 and 2 are the non-rectangular ones.
     */
    protected boolean isRectangular(int type) {
      if (type < 0 || type > 13) {
        throw new IllegalArgumentException("Chart type must be one of" +
      "predefined types.");
      }
      return (type != 11 &&
        type != 3 &&
        type != 4 &&
        type != 2);
    }
      

    public boolean hasNext() {
      return (currentDV != null);
    }

    public ChartDataView next() {
      ChartDataView temp = currentDV;
      currentDV = getNextDrawable();

      return temp;

    }

    public void remove() {
      throw new UnsupportedOperationException("Remove is not supported" +
      "by this iterator!");
    }

  }
