package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;
import com.klg.jclass.util.JCNumberUtil;

/**
 * Defines a collection of contour levels for a contour chart.
 */

public class JCContourLevels extends ParentFormatter {
    public static final int DEFAULT_NUM_LEVELS = 10;
    protected boolean isDefault = true;
    protected double[] levels = null;
    protected int numLevels = DEFAULT_NUM_LEVELS;
    protected int numLevelsInternal = 0;

    protected double min = Double.MAX_VALUE, 
        max = Double.MAX_VALUE;

    public JCContourLevels() {
    }

    /**
     * Constructor for contour levels.
     */

    public JCContourLevels(int numLevels) {
        if (numLevels < 0) {
            throw new IllegalArgumentException(LocaleBundle.
                string("Invalid value. NumLevels must be non-negative."));
        }
        this.numLevels = numLevels;
        setNumLevelsInternal();
    }

    public JCContourLevels(double[] levels) {
        this.levels = levels;
        isDefault = false;
        setNumLevelsInternal();
    }

    /**
     * Returns the array of fixed values for this contour model. 
     */
    
    public double[] getLevels() {
        // min still at Double.MAX_VALUE means the limits were never computed. The first parent,
        // which must be a Chart3dDataView, is asked to compute defaults.
        if (levels == null && min == Double.MAX_VALUE) {
            ((Chart3dDataView)parents.get(0)).calcDefaults();
        }
        return levels;
    }

    /**
     * Contour values. Setting this cancels a user-specified value in
     * numLevels and the isDefault.  
     * @see #setDefault
     * @see #setNumLevelsInternal
     * @see #setNumLevels
     */

    public void setLevels(double[] levels) {
        if (this.levels == levels) {
            return;
        }
        if (levels != null) {
            double lastVal = -Double.MAX_VALUE;
        
            for (int i = 0; i < levels.length; ++i) {
                if (levels[i] <= lastVal) {    
                throw new IllegalArgumentException(LocaleBundle.
                    string("Invalid value. Levels array must be strictly " + 
                    "increasing!"));
                }
                lastVal = levels[i];
            }
        }
        this.levels = levels;
        isDefault = false; // Switched to user-defined levels.
        setNumLevelsInternal();

        // nFrac is one more than the digits needed by the smallest-magnitude level. {0.5, 2} gives
        // n = 1 and nFrac 2. A zero level yields the sentinel, which wins the max, so n falls back
        // to 0.
        int n = 0;
        if (levels != null) {
            for (int i = 0; i < numLevelsInternal; ++i) {
                n = Math.max(JCChart3dUtil.nDigits(levels[i]), n);
            }
        }
        if (n == (1 << 30) - 1) {
            n = 0;
        }
        setNFrac(Math.max(0, n + 1));

        callParentSetChanged(true, 290);
    }

    public int getNumLevelsInternal() {
        return numLevelsInternal;
    }

    /**
     * numLevelsInternal is the effective count: numLevels for default levels, otherwise the length
     * of the user array (0 when null).
     */
    private void setNumLevelsInternal() {
        if (isDefault) {
            numLevelsInternal = numLevels;
        } else {
            numLevelsInternal = levels == null ? 0 : levels.length;
        }
    }

    /**
     * The # of contour levels. Ignored unless the levels are default.
     */

    public int getNumLevels() {
        return numLevels;
    }

    public void setNumLevels(int n) {
        if (numLevels == n) {
            return;
        }
        if (n < 0) {
            throw new IllegalArgumentException(LocaleBundle.
                string("Invalid value. NumLevels must be non-negative."));
        }
        numLevels = n;
        setNumLevelsInternal();
        // The count only matters for default levels, so other changes are stored without notice.
        if (isDefault) {
            callParentSetChanged(true, 290);
        }
    }

    /**
     * True if contour levels are default values.
     */

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean val) {
        if (isDefault == val) {
            return;
        }
        isDefault = val;
        setNumLevelsInternal();
        callParentSetChanged(true, 290);
    }

    /**
     * Returns the minimum z value of the underlying data.  This value
     * may not correspond to the minimum contour level if the user has
     * assigned a custom array of levels.
     */

    public double getMin() {
        return min;
    }

    /**
     * Returns the maximum z-value of the underlying data. It need not
     * correspond to the maximum contour level.
     */

    public double getMax() {
        return max;
    }

    /**
     * Add a contour level to this list.
     */

    public void addLevel(double val) {
        isDefault = false;  // user-defined levels
        setNumLevelsInternal();
	int i, j;
	double[] tmp = new double[numLevelsInternal + 1];
	
        // Keeps levels sorted. {1, 3} plus 2 gives {1, 2, 3}, while adding 3 leaves {1, 3} and
        // drops the spare slot.
        for (i = 0; i < numLevelsInternal && levels[i] < val; ++i) {
	    tmp[i] = levels[i];
        }
	j = i;
	if (i >= numLevelsInternal || levels[i] != val) {
	    tmp[j++] = val;
	}
	if (levels != null) {
	    for (; i < numLevelsInternal; ++i) {
                tmp[j++] = levels[i];
            }
	}
	// Drop the unused slot when the level was already present.
	if (j < tmp.length) {
	    double[] trimmed = new double[j];
	    System.arraycopy(tmp, 0, trimmed, 0, j);
	    tmp = trimmed;
	}
	levels = tmp;
        setNumLevelsInternal();
	callParentSetChanged(true, 290);
    }

    /**
     * Remove the contour level at array position 'level'.
     */

    public void removeLevel(int level) {
	int i, n = numLevelsInternal;

	// An out-of-range index is ignored.
	if (n == 0 || level < 0 || level > n - 1) {
	    return;
        }
	isDefault = false;  // user-defined levels

	if (n <= 1) {
	    levels = null;
            setNumLevelsInternal();
	    callParentSetChanged(true, 290);
	    return;
	}
	double[] tmpLevels = new double[n - 1];
	
	for (i = 0; i < n - 1; ++i) {
	    tmpLevels[i] = (i < level) ? levels[i] : levels[i + 1];
        }
	levels = tmpLevels;
        setNumLevelsInternal();
	callParentSetChanged(true, 290);
    }

    /**
     * Removes the contour level closest to z.
     */

    public void removeLevel(double z) {
        if (numLevelsInternal == 0) {
            return;
        }
        double min = Double.MAX_VALUE;
        int which = -1;

        for (int i = 0; i < numLevelsInternal; ++i) {
            double dist = Math.abs(levels[i] - z);

            // Strict comparison means a tie goes to the lower index.
            if (dist < min) {
                min = dist;
                which = i;
            }
        }
        if (which >= 0) {
            removeLevel(which);
        }
    }

    /**
     * Returns the lowest level for which <code>val</code> is less
     * than or equal to <code>levels[level]</code>.
     */

    public int getLevelFromValue(double val) {
        int level;
        
        // Linear scan. With {1, 2, 3}, a value of 2 gives 1, and a value above every level gives
        // numLevelsInternal.
        for (level = 0; level < numLevelsInternal; ++level) {
            if (val <= levels[level]) {
                break;
            }
        }
        return level;
    }

    /**
     * Computes the z limits from the grid data specified.
     */

    protected void calcLimits(Chart3dDataView dataView, 
            Chart3dGridData oldGridData, Chart3dGridData gridData) {
        if (dataView == null || oldGridData == null || gridData == null) {
            return;
        }
        if (gridData.isDataOK()) {
	    // Limits from the previous grid are passed on so the new ones are computed against them.
	    gridData.computeZLimits(oldGridData, min, max);
            min = gridData.getDataMin();
            max = gridData.getDataMax();
        } else {
            min = oldGridData.getDataMin();
            max = oldGridData.getDataMax();

            // For chart type 1 the range is widened to include the origin of axis 3.
            if (dataView.getChartType() == 1) {
                double origin = dataView.getChart3d().getChart3dArea().getAxis(3).getOrigin();
                min = Math.min(min, origin);
                max = Math.max(max, origin);
            }
        }
    }

    /**
     * Compute the contour levels heuristically if they are not user
     * defined.
     */

    protected void calcLevels() {
	setNumLevelsInternal();

	if (!isDefault) {
            return;
        }
	levels = null;
	if (numLevelsInternal == 0) {
	    return;
        }
	// Equal limits give no levels. This includes the initial state, where both are
	// Double.MAX_VALUE.
	if (min == max) {
            numLevelsInternal = 0;
            return;
        }
	levels = new double[numLevelsInternal];
        // Levels lie strictly inside the range. min 0, max 10 and 4 levels give step 2 and levels
        // 2, 4, 6, 8, with nFrac 1.
        double step = (max - min) / (numLevelsInternal + 1);
        int n;

        // A step too small to change 1 takes its digit count from min, or from max when min is 0.
        if (1 + step == 1) {
            if (min == 0.0) {
                n = JCChart3dUtil.nDigits(max);
            } else {
                n = JCChart3dUtil.nDigits(min);
            }
        } else {
            n = JCChart3dUtil.nDigits(step);
        }
        setNFrac(Math.max(0, n + 1));

	for (int i = 0; i < numLevelsInternal; ++i) {
	    levels[i] = min + (i + 1) * step;
            String s = JCNumberUtil.format(levels[i], getNFrac());
            // Each level is rounded to nFrac digits by formatting and re-parsing, which relies on
            // the formatted text parsing with Double.valueOf.
            levels[i] = Double.valueOf(s).doubleValue();
	}
    }
}
