package com.klg.jclass.gauge;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCNumberUtil;
import com.klg.jclass.util.label.JCLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
* JCAbstractTick is the abstract superclass for both the
* JCLinearTick and JCCircularTick classes.
* Subclasses should implement a paint method to display their ticks.
*/
public abstract class JCAbstractTick extends JComponent implements JCTick, Serializable
{
    static final long serialVersionUID = 6997480289846291634L;
	
    protected JCScale scale;

    protected boolean automatic = true;
    protected double startValue, stopValue;
    protected double incrementValue = 10;
    protected boolean precisionUseDefault = true;
    protected int precision = 0;
    protected double tickWidth = 2;
    protected boolean reversed = false;
    protected boolean drawLabels = true;
    protected boolean drawTicks = true;
    protected double labelExtent = .8;
    protected double innerExtent = .85;
    protected double outerExtent = 1;
    protected Color tickColor = Color.black;
    protected JCTickStyle tickStyle = JCTickStyle.LINE;
    protected Color fontColor = Color.black;
    protected JCLabelGenerator labelGenerator;
    
    protected ImageMapInfo imageMapInfo = null;
   
    /**
    * Constructs a new JCAbstractTick object.
    *
    */
    public JCAbstractTick(JCScale scale, double startValue, double stopValue)
    {
        this.scale = scale;
        this.startValue = startValue;
        this.stopValue = stopValue;
    }

    /**
    * Constructs a new JCAbstractTick object with the given parameters.
    * @param scale Attached JCScale
    * @param automatic Auto flag
    * @param startValue Tick start value
    * @param incrementValue Value of each increment
    * @param precision Numeric string precision
    * @param tickWidth Width each tick will span
    * @param drawLabels Flag; when <code>true</code>, tick labels will be drawn
    * @param drawTicks Flag; when <code>true</code>, ticks will be drawn on scale
    * @param outerExtent Portion of scale ticks will be drawn on
    * @param innerExtent Portion of scale ticks will be drawn on
    * @param labelExtent Portion of scale labels will be drawn on
    * @param tickColor Color to make ticks
    * @param tickStyle Style to draw ticks in
    * @param font Font to draw labels in
    * @param fontColor Color to draw labels in
    */    
    public JCAbstractTick(JCScale scale,boolean automatic,
        double startValue, double stopValue, double incrementValue, 
        boolean precisionUseDefault, int precision,double tickWidth,
        boolean drawLabels,boolean drawTicks,
        double labelExtent,double innerExtent,double outerExtent,
        Color tickColor, JCTickStyle tickStyle,
        Font font,Color fontColor)
    {
        this.scale = scale;
        this.automatic = automatic;
        this.startValue = startValue;
        this.stopValue = stopValue;
        this.incrementValue = incrementValue;
        this.precisionUseDefault = precisionUseDefault;
        this.precision = precision;
        this.tickWidth = tickWidth;
        this.drawLabels = drawLabels;
        this.drawTicks = drawTicks;
        this.labelExtent = labelExtent;
        this.innerExtent = innerExtent;
        this.outerExtent = outerExtent;       
        this.tickColor = tickColor;
        this.tickStyle = tickStyle;
        this.fontColor = fontColor;
        setFont(font);
    }

   /**
    * Overridden from JComponent to avoid drawing components on server
    */
    public void paintChildren(Graphics g)
    {
        // The scale must be non-null here. Labels are painted as child components, so turning
        // drawLabels off also hides them.
        JCGauge gauge = scale.getGauge();
        if (drawLabels && gauge != null && !gauge.inServerPaint)
        {
            super.paintChildren(g);
        }
    }
    
    /**
    * Calculates increment and precision when in automatic mode.
    * @param g Graphics context
    * @param space Space to calculate over
    */
    protected void calcTicks(Graphics g, int space)
    {
        Font thisFont = getFont();
        if(thisFont == null)
        {
            // This fallback font is used only for measuring label widths when no font is set.
            thisFont = new Font("Dialog", Font.PLAIN, 10);
        }
        FontMetrics fm = g.getFontMetrics(thisFont);
        double scaleMin = scale.getMin();
        double scaleMax = scale.getMax();

        //get relevant precision
        calcPrecision(scaleMin,scaleMax);

        //******** Calculate increment
        double min = JCNumberUtil.precFloor(precision, scaleMin);
        double max = JCNumberUtil.precCeil(precision, scaleMax);

        //make sure max is above min
        if(max <= min)
        {
            int pr = this.precision;
            do
            {
                max = min + Math.pow(10,-pr);
                pr--;
            }
            while(max <= min);
        }

        //use original values to calculate later
        double origMin = min;
        double origMax = max;

      
        //just to make sure ticks are displayed enough
        double newMin = min;
        double newMax = max;

        //counter to keep track of tick adjustments for when we go outbounds
        int n = 0;
        double increment = 0;
        for(;;)
        {
            newMin = JCNumberUtil.precFloor(precision, newMin);
            newMax = JCNumberUtil.precCeil(precision, newMax);

            //save current values
            double tmpMin = newMin;
            double tmpMax = newMax;

            // The tolerance is half of one unit in the next decimal past the precision; precision
            // 1 gives 0.005. Changes below it count as no change.
            double diff = 0.5 * Math.pow(10,-precision-1);
            double dif = newMax - newMin;

            
            //now for incremental and ticksPerStep, calculate width of largest label
            int lg2 = fm.stringWidth(JCNumberUtil.format(newMax, precision));
            int lg1 = fm.stringWidth(JCNumberUtil.format(newMin, precision));
            int largest = (lg1 > lg2) ? lg1 : lg2;
            int increMult = 0;
            if(drawTicks && drawLabels)
            {
                // Each tick slot must fit the wider of the tick width and the widest end label;
                // with neither drawn, increMult stays 0 and no increment is computed.
                increMult = Math.max((int)tickWidth, largest);
            }
            else
            if(drawTicks)
            {
                increMult = (int)tickWidth;
            }
            else
            if(drawLabels)
            {
                increMult = largest;
            }
            //the max number of ticks we want to display
            int maxNumberOfTicks = (increMult == 0) ? 0 : space / increMult;

            //If no ticks then set incre to 0 and use entered precision and range to
            //calc ticks, otherwise calc range and precision.
            if(maxNumberOfTicks <= 0)
            {
                increment = 0;
            }
            else
            {
                //calculate increment based on range divided by maxRoughlyTicks
                double nicedRange = dif;

                //calculate suggested increment
                int increasedPrecision = this.precision;
                if(this.precisionUseDefault)
                {
                    // The default precision used for the increment is never finer than the current
                    // precision.
                    increasedPrecision = Math.min(JCNumberUtil.nicePrecision(newMax - newMin), precision);
                }
                // Example: a range of 100 over 8 ticks gives 12.5. With precision 0, niceNum
                // rounds it up to the next 1, 2 or 5 step, giving 20.
                increment = JCAbstractTick.niceNum(nicedRange/maxNumberOfTicks, -increasedPrecision, false);
            }

      
            // adjust min and max to fall on increment
            //check this->increment for possibility of divide by 0 errors
            if(increment != 0)
            {
                // The ends are snapped outward to multiples of the increment, e.g. 3 to 97 with
                // increment 20 becomes 0 to 100.
                newMin = increment * Math.floor(newMin/increment);
                newMax  = increment * Math.ceil(newMax/increment);
            }
            else
            if(Math.abs(newMax - newMin) < diff)
            {
                //just incase we are 'out of range' from display calc
                //make it just bigger than this
                newMax = newMin + 1;
            }

            
            //min or max changed: try to pull them back towards the original bounds
            if((Math.abs(newMin-tmpMin) > diff) || (Math.abs(newMax-tmpMax) > diff))
            {
                boolean bounded = true;
                // Each end moves back one increment only if it still covers the original bound;
                // bounded is true only when both ends could be pulled in.
                if(newMax - increment >= origMax)
                {
                    newMax -= increment;
                }
                else
                {
                    bounded = false;
                }
                if(newMin + increment <= origMin)
                {
                    newMin += increment;
                }
                else
                {
                    bounded = false;
                }

            
                //limit the number of passes to avoid an endless loop calculation
                if(bounded || n >= 2)
                {
                    break;
                }
                else
                {
                    //try again with new range
                    n++;
                }
            }
            else
            {
                //values have settled
                break;
            }
        }

        //retrieve values
        startValue = newMin;
        stopValue = newMax;
        incrementValue = increment;
    }
    
    /**
    * Calculates precision for linear scale.
    * @param scaleMin Scale minimum value
    * @param scaleMax Scale maximum value
    */
    protected void calcPrecision(double scaleMin, double scaleMax)
    {
        //need to calc precision special when we have unconnected min/max 
        //  i.e min == max == 0
        //  max > min
        if(precisionUseDefault)
        {
            // With max not above min, precision is derived from the magnitude of max alone, since
            // the range gives no scale; for example 0 to 0.
            if(scaleMax <= scaleMin)
            {
                precision = JCNumberUtil.nicePrecision(Math.abs(scaleMax));
            }
            else
            {
                precision = JCNumberUtil.nicePrecision(scaleMax - scaleMin);
            }
        }
    }
    
    /**
    * Generates a label string for value.
    * @param value Value to generate label for
    * @return JLabel value
    */
    public JLabel generateLabel(double value)
    {
        // Labels use the current precision, so calcTicks or calcPrecision should run before labels
        // are generated.
        String s = JCNumberUtil.format(value, precision);
        JCLabel label = new JCLabel(s);
        label.setFont(getFont());
        label.setForeground(fontColor);
        return label;
    }   

    /**
    * Generate nice number for scale increment
    * @param range Range of number to generate
    * @param precision Precision to respect
    * @param round Whether <code>niceNum</code> should round the number
    * @return The niceNumber
    */
    public static double niceNum(double range, int precision, boolean round)
        {
            // A zero range gives a zero increment, which callers treat as "no ticks". Negative
            // ranges use their magnitude.
            if (range == 0)	
            {
                return 0;
            }
            if (range < 0)
            {
                range = -range;
            }   
            // The precision argument is a power of ten, not decimal places; callers pass a negated
            // precision, so -1 means steps of 0.1.
            double exp = Math.pow(10, Math.max(precision, Math.floor(Math.log10(range))));
            double frac = range / exp;
            double niceFrac;
            // round=true snaps to the nearest of 1, 2, 5 or 10. Otherwise the result is the
            // smallest of these at or above frac, so the increment is never smaller than
            // requested; for example 1.25 becomes 2.
            if (round)
            {
                if (frac < 1.5){
                    niceFrac = 1;		
                } else if (frac < 3){
                    niceFrac = 2;
                } else if (frac < 7){
                    niceFrac = 5;   
                } else
                    niceFrac = 10;
            }   else
            {
                if (frac <= 1)
                {
                    niceFrac = 1;	
                }   
                else if (frac <= 2)   
                {
                    niceFrac = 2;	 
                }
                else if (frac <= 5)
                {
                    niceFrac = 5;
                }
                else
                {
                    niceFrac = 10;   
                }
            }
            return niceFrac * exp;
        }

    /**
    * Returns the scale for this tick object.
    * @return the scale.
    */
    public JCScale getScale()
    {
        return scale;
    }

    /**
    * Returns the class to generate labels for this tick object.
    * @return the class.
    */
    public JCLabelGenerator getLabelGenerator()
    {
        return labelGenerator;
    }
    
    /**
    * Sets the class to generate labels for this tick object.
    * @param newValue New label generator
    */
    public void setLabelGenerator(JCLabelGenerator newValue)
    {
        labelGenerator = newValue;
        redrawLabels();
    }
    
    /**
    * Returns <code>true</code> to calculate ticks automatically when drawing Gauge.
    * @return boolean value
    */
    public boolean getAutomatic()
    {
        return automatic;
    }
    
    /**
    * When <code>newValue</code> is <code>true</code>,
    * calculate ticks automatically when drawing Gauge
    * @param newValue New automatic flag
    */
    public void setAutomatic(boolean newValue)
    {
        // No redraw here; the flag takes effect on the next tick calculation.
        automatic = newValue;
    }
    
    /**
    * Returns the starting tick value.
    * @return The starting tick value as a double
    */
    public double getStartValue()
    {
        return startValue;
    }
    
    /**
    * Set the starting tick value.
    * @param newValue New starting value for ticks
    */
    public void setStartValue(double newValue)
    {
        startValue = newValue;
        // A changed start, stop or increment forces recalculation, whereas most visual setters
        // redraw without it.
        redraw(true);
    }
    
    /**
    * Returns the ending tick value
    * @return The ending tick value
    */
    public double getStopValue()
    {
        return stopValue;
    }
    
    /**
    * Sets the ending tick value to <code>newValue</code>.
    * @param newValue New ending value for ticks
    */
    public void setStopValue(double newValue)
    {
        stopValue = newValue;
        redraw(true);
    }
    
    /**
    * Returns the current tick increment.
    * @return The tick's incrementer
    */
    public double getIncrementValue()
    {
        return incrementValue;
    }
    
    /**
    * Set's the tick increment to <code>newValue</code>.
    * @param newValue New tick increment
    */
    public void setIncrementValue(double newValue)
    {
        incrementValue = newValue;
        redraw(true);
    }
    
    /**
    * Returns value of precision auto-default flag.
    * @return boolean value
    */
    public boolean getPrecisionUseDefault()
    {
        return precisionUseDefault;
    }
    
    /**
    * When <code>newValue</code> is <code>true</code>,
    * precision is calculated automatically, else
    * the user-set precision from
    * <code>setPrecision</code> is applied.
    * @param newValue New default precision flag
    */
    public void setPrecisionUseDefault(boolean newValue)
    {
        precisionUseDefault = newValue;
        redraw();
    }
    
    /**
    * Returns precision used by ticks to display range.
    * @return int value
    */
    public int getPrecision()
    {
        return precision;
    }
    
    /**
    * Sets the number of decimal places displayed for ticks.
    * @param precision Number of decimal places
    */
    public void setPrecision(int precision)
    {
        this.precision = precision;
        redraw();
    }

    /**
    * Returns the tick width.
    * @return The tick width as a double
    */
    public double getTickWidth()
    {
        return tickWidth;
    }
    
    /**
    * Sets the thickness in pixels of ticks to <code>width</code>.
    * @param width Thickness in pixels of ticks
    */
    public void setTickWidth(double width)
    {
        tickWidth = width;
        redraw();
    }
    
    /**
    * Returns the value of reverse flag.
    * @return boolean value
    */
    public boolean isReversed()
    {
        return reversed;
    }
    
    /**
    * When <code>state</code> is <code>true</code>,
    * places scale ticks opposite of normal drawing
    * @param state When <code>true</code>, reversed flag is set.
    */
    public void setReversed(boolean state)
    {
        reversed = state;
        redraw();
    }
    
    /**
    * Returns drawLabels flag
    * @return <code>true</code> when labels will be drawn
    */
    public boolean getDrawLabels()
    {
        return drawLabels;
    }
    
    /**
    * When <code>newValue</code> is <code>true</code>,
    * labels will be drawn.
    * @param newValue When true, the drawLabels flag is set
    */
    public void setDrawLabels(boolean newValue)
    {
        drawLabels = newValue;
        redraw();
    }
    
    /**
    * Returns drawTicks flag
    * @return <code>true</code> when ticks will be drawn
    */
    public boolean getDrawTicks()
    {
        return drawTicks;
    }
    
    /**
    * When <code>newValue</code> is <code>true</code>,
    * ticks will be drawn on scale,
    * else only labels will be drawn.
    * @param newValue When true, flag is set
    */
    public void setDrawTicks(boolean newValue)
    {
        drawTicks = newValue;
        redraw();
    }
    
    /**
    * Returns the scale's label extent value.
    * @return The label extent
    */
    public double getLabelExtent()
    {
        return labelExtent;
    }
    /**
    * Set the portion of the scale labels will be drawn on; actually,
    * how much space between the inner extent and the labels.
    */
    public void setLabelExtent(double newValue)
    {
        labelExtent = newValue;
        redraw(true);
    }

    /**
    * Returns the scale's inner extent value.
    * @return The inner extent
    */
    public double getInnerExtent()
    {
        return innerExtent;
    }

    /**
    * Sets the inner extent for the JCAbstractTick object.
    * @param newValue New inner extent
    */
    public void setInnerExtent(double newValue)
    {
        innerExtent = newValue;
        redraw();
    }

    /**
    * Returns the outer extent.
    * @return The outer extent
    */
    public double getOuterExtent()
    {
        return outerExtent;
    }

    /**
    * Sets the outer extent of the ticks.
    * @param newValue New outer extent to draw ticks on
    */
    public void setOuterExtent(double newValue)
    {
        outerExtent = newValue;
        redraw();
    }

    /**
    * Returns the tick color.
    * @return The tick color
    */
    public Color getTickColor()
    {
        return tickColor;
    }

    /**
    * Sets the tick color to be used on this tick object.
    * @param newValue <code>Color</code> to use to draw ticks
    */
    public void setTickColor(Color newValue)
    {
        tickColor = newValue;
        redraw();
    }

    /**
    * Returns the tick's JCTickStyle.
    * @return JCTickStyle value
    */
    public JCTickStyle getTickStyle()
    {
        return tickStyle;
    }

    /**
    * Sets tick's style (JCTickStyle).
    * @param newValue JCTickStyle
    */
    public void setTickStyle(JCTickStyle newValue)
    {
        tickStyle = newValue;
        redraw();
    }

    /**
    * Returns font color.
    * @return Color value
    */
    public Color getFontColor()
    {
        return fontColor;
    }

    /**
    * Sets font color.
    * @param fontColor to make font Color
    */
    public void setFontColor(Color fontColor)
    {
        this.fontColor = fontColor;
        redraw(true);
    }
    
    /**
    * Redraws tick.
    * @param recalc When <code>true</code>, ticks are recalculated.
    */
    public void redraw(boolean recalc)
    {
    }

    /**
    * Redraws tick.
    */
    public void redraw()
    {
        // A plain redraw never requests recalculation.
        redraw(false);
    }
    
    /**
    * Redraws tick labels.
    */
    public void redrawLabels()
    {
    }
    
    /**
    * Sets the image map to associate with the tick component.
    * @param imageMapInfo Image Map to associate with tick component
    */ 
    public void setImageMapInfo(ImageMapInfo imageMapInfo)
    {
        this.imageMapInfo = imageMapInfo;
    }
    
    /**
    * Gets the image map associated with the tick component.
    * @return Image Map associated with the tick component
    */        
    public ImageMapInfo getImageMapInfo()
    {
        return imageMapInfo;
    }    
}
