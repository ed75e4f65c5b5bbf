/*
 * Tracks a numeric scale range that grows to cover every value passed to hit. The default
 * constructor starts with an inverted range, min at Double.MAX_VALUE and max at -Double.MAX_VALUE,
 * so the first hit moves both bounds. isAtDefault stays true until hit, setMinimum or setMaximum
 * is called. When inc is positive, grown bounds snap outward to multiples of inc. adjustBounds
 * then rounds both bounds to a precision from calcPrecision and pulls apart bounds that have met.
 * getMean and getStdDev always throw UnsupportedOperationException.
 */
package com.klg.jclass.gauge.graph;

import com.klg.jclass.gauge.resources.LocaleBundle;
import com.klg.jclass.util.JCNumberUtil;

public class ScaleProviderAdaptor implements ScaleProvider {

    /**
     * Largest double, so any finite first hit falls below it and becomes the minimum.
     */
    private static final double DEFAULT_MIN = Double.MAX_VALUE;

    private static final double DEFAULT_MAX = -Double.MAX_VALUE;

    protected double max;

    protected double min;

    protected double inc;
    
    protected boolean isAtDefault = true;


    
    public ScaleProviderAdaptor() {
        max = DEFAULT_MAX;
        min = DEFAULT_MIN;
        inc = 0;
        isAtDefault = true;

    }

    /**
     * 
     * @param min
     * @param max
     */
    public ScaleProviderAdaptor(double min, double max) {
        this(min, max, 0);
    }

    /**
     * 
     * @param min
     * @param max
     * @param inc
     */
    public ScaleProviderAdaptor(double min, double max,
            double inc) {
        // Equal bounds are allowed; only min greater than max is rejected.
        if(min > max){
            String s = LocaleBundle.string("The scale minimum must be less than the maximum."); 
            throw new IllegalArgumentException(s);
        }
        this.min = min;
        this.max = max;
        this.inc = inc;
    }



    /*
     * (non-Javadoc)
     * 
     * @see com.klg.jclass.gauge.graph.ScaleProvider#hit(java.lang.Number)
     */
    public void hit(Number value) {
        hit(value.doubleValue());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.klg.jclass.gauge.graph.ScaleProvider#hit(double)
     */
    public void hit(double value) {
        // Example: at default with inc 2, hit(5) sets max to 2*ceil(2.5)=6 and min to
        // 2*floor(2.5)=4, then adjustBounds(true) rounds both. A value already inside the range
        // moves neither bound.
        boolean hit = false;
        // must update both max and min !!!
        if(value > max){
            incMax(value);
            hit = true;
        }
        
        if(value < min){
            incMin(value);
            hit = true;
        }
        
        if(hit){
            adjustBounds(true);
        }
        
       
        // Cleared on every hit, even when no bound moved.
        isAtDefault = false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.klg.jclass.gauge.graph.ScaleProvider#getIncrement()
     */
    public double getIncrement() {
        return inc;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.klg.jclass.gauge.graph.ScaleProvider#setIncrement(double)
     */
    public void setIncrement(double value) {
        // Zero is allowed and turns off snapping in incMax and incMin.
        if(value < 0){
            String s = LocaleBundle.string("The increment must be non-negative.");
            throw new IllegalArgumentException(s);
        }
        inc = value;
    }

    /* (non-Javadoc)
     * @see com.klg.jclass.gauge.graph.ScaleProvider#getMaximum()
     */
    public double getMaximum() {
        return max;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.klg.jclass.gauge.graph.ScaleProvider#setMaximum(double)
     */
    public void setMaximum(double value) {
        // While at default, the first maximum collapses both bounds onto value;
        // adjustBounds(false) then separates them by lowering min.
        if (isAtDefault()) {
            min = value;
            max = value;
            adjustBounds(false);
            isAtDefault = false;
            return;
        }
        // A value equal to min is allowed; the bounds then meet and are widened below.
        if (value < min) {
            String s = LocaleBundle.string("The scale minimum must be less than the maximum.");
            throw new IllegalArgumentException(s);
        }
        max = value;
        // Bounds that meet are widened by moving min down, since max is the value just set;
        // otherwise the value is stored without rounding.
        if(min == max){
            adjustBounds(false);
        }
    }

    /* (non-Javadoc)
     * @see com.klg.jclass.gauge.graph.ScaleProvider#getMinimum()
     */
    public double getMinimum() {
        return min;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.klg.jclass.gauge.graph.ScaleProvider#setMinimum(double)
     */
    public void setMinimum(double value) {
        if (isAtDefault()) {
            min = value;
            max = value;
            // keepMin is true here, so the collapsed range is widened by raising max, keeping the
            // requested minimum as the lower end.
            adjustBounds(true);
            isAtDefault = false;
            return;
        }
        if (value > max) {
            String s = LocaleBundle.string("The scale minimum must be less than the maximum.");
            throw new IllegalArgumentException(s);
        }
        min = value;
        if(min == max){
            adjustBounds(true);
        }
    }

    /* (non-Javadoc)
     * @see com.klg.jclass.gauge.graph.ScaleProvider#isAtDefault()
     */
    public boolean isAtDefault() {
        return isAtDefault;
    }

    /* (non-Javadoc)
     * @see com.klg.jclass.gauge.graph.ScaleProvider#getMean()
     */
    public double getMean() {
        String s = LocaleBundle.string("This class does not support this method.");
        throw new UnsupportedOperationException(s);
    }

    /* (non-Javadoc)
     * @see com.klg.jclass.gauge.graph.ScaleProvider#getStdDev()
     */
    public double getStdDev() {
        String s = LocaleBundle.string("This class does not support this method.");
        throw new UnsupportedOperationException(s);
    }
    
    
    //Utility methods
    
    protected void incMax(double m){
        // Rounds up so max still covers m: with inc 0.5 and m 1.2, max becomes 0.5*ceil(2.4)=1.5;
        // with inc 0, max is m exactly.
        if (inc > 0)
            max = inc * Math.ceil(m / inc);
            else
                max = m;        
    }
    
    /**
     * Rounds down so min still covers m: with inc 0.5 and m 1.2, min becomes 0.5*floor(2.4)=1.0.
     */
    protected void incMin(double m){
        if (inc > 0)
            min = inc * Math.floor(m / inc);
            else
                min = m;        
    }
    
    // Rounds the bounds; if they collapse, widens them by raising max (keepMin) or lowering min
    protected void adjustBounds(boolean keepMin) {
        // The precision comes from the span of the range, so both bounds are rounded to the same
        // number of places.
        int prec = calcPrecision(min, max);
        min = JCNumberUtil.precFloor(prec, min);
        max = JCNumberUtil.precCeil(prec, max);
        
        // The first step is 10^-prec; each pass that fails to separate the bounds lowers i, so the
        // step grows tenfold. For example, prec 2 tries 0.01, then 0.1, then 1. The loop is needed
        // because a small step can vanish against a large magnitude in double arithmetic, leaving
        // max equal to min.
        if (max <= min) {
            int i = prec;
            double diff;
            do {
                diff = Math.pow(10D, -i);
                if (keepMin) {
                    max = min + diff;
                } else {
                    min = max - diff;
                }
                --i;
            } while (max <= min);
        }
    }

    protected int calcPrecision(double min, double max) {
        int retval;
        // When the range is empty or inverted, the span would be zero or negative, so the
        // precision is taken from the magnitude of max instead.
        if (max <= min) {
           retval = JCNumberUtil.nicePrecision(Math.abs(max));
        } else {
            retval = JCNumberUtil.nicePrecision(max - min);
        }
        return retval;
    }


}
