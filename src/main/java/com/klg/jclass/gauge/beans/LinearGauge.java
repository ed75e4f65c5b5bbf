/*
 * Wraps a linear gauge as a JavaBean by exposing its first needle, its scale and its first tick as
 * flat properties. The constructor fills lookup tables that map the public int constants to the
 * library's style, interaction and direction objects. Setters index into these tables, and getters
 * search them to turn a library object back into its int code. The needle and tick accessors
 * require at least one needle and one tick to exist. Of the setters shown, only the needle value
 * setter notifies registered property change listeners.
 */
package com.klg.jclass.gauge.beans;

import com.klg.jclass.gauge.JCAbstractNeedle;
import com.klg.jclass.gauge.JCAbstractScale;
import com.klg.jclass.gauge.JCIndicatorStyle;
import com.klg.jclass.gauge.JCLinearGauge;
import com.klg.jclass.gauge.JCLinearNeedle;
import com.klg.jclass.gauge.JCLinearScale;
import com.klg.jclass.gauge.JCLinearTick;
import com.klg.jclass.gauge.JCNeedle;
import com.klg.jclass.gauge.JCTick;
import com.klg.jclass.gauge.JCTickStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

/**
  * The LinearGauge class extends the JCLinearGauge class with an interface designed to 
  * facilitate programming in JavaBeans compliant visual builder tools.
  * <P>
  * @see JCLinearGauge
  */
public class LinearGauge extends JCLinearGauge
	implements Serializable
{
	/**
	 * Serial UID that identifies the current class layout for serializable classes.
	 *
	 */
    	static final long serialVersionUID = -8534027906548656613L;

	/**
	 * Constants for NeedleInteractionType property editor
	 */
  	public static final int INTERACTION_NONE = 0;
	/**
	 * Constants for NeedleInteractionType property editor
	 */
	public static final int INTERACTION_DRAG = 1;
  	/**
	 * Constants for NeedleInteractionType property editor
	 */
	public static final int INTERACTION_CLICK = 2;
  	/**
	 * Constants for NeedleInteractionType property editor
	 */
	public static final int INTERACTION_CLICK_DRAG = 3;
  
	/**
	 * Needle interaction types, indexed by the INTERACTION_ constants.
	 */
	protected JCAbstractNeedle.InteractionType[] interactionTypes = new JCAbstractNeedle.InteractionType[4];

	/**
	 * Constants for TickStyle property editor
	 */
	public static final int TICK_CIRCLE = 0;
	/**
	 * Constants for TickStyle property editor
	 */
	public static final int TICK_DIAMOND = 1;
	/**
	 * Index 2 of tickStyles, which the constructor sets to JCTickStyle.LINE.
	 */
	public static final int TICK_LINE = 2;
	/**
	 * Constants for TickStyle property editor
	 */
	public static final int TICK_RECTANGLE = 3;
	/**
	 * Constants for TickStyle property editor
	 */
	public static final int TICK_REVERSE_TRIANGLE = 4;
	/**
	 * Constants for TickStyle property editor
	 */
	public static final int TICK_TRIANGLE = 5;
	/**
	 * Array of tick styles
	 */
	protected JCTickStyle[] tickStyles = new JCTickStyle[6];

	/**
	 * Constants for NeedleStyle property editor
	 */
	public static final int NEEDLE_RECTANGLE = 0;
	/**
	 * Constants for NeedleStyle property editor
	 */
	public static final int NEEDLE_CIRCLE = 1;
	/**
	 * Constants for NeedleStyle property editor
	 */
	public static final int NEEDLE_POINTER = 2;
	/**
	 * Index 3 of needleStyles, which the constructor sets to JCIndicatorStyle.TAILED_POINTER.
	 */
	public static final int NEEDLE_TAILED_POINTER = 3;
	/**
	 * Constants for NeedleStyle property editor
	 */
	public static final int NEEDLE_ARROW = 4;
	/**
	 * Index 5 of needleStyles, which the constructor sets to JCIndicatorStyle.TAILED_ARROW.
	 */
	public static final int NEEDLE_TAILED_ARROW = 5;
	/**
	 * Index 6 of needleStyles, which the constructor sets to JCIndicatorStyle.TRIANGLE; it is the
	 * last slot of the seven-entry array.
	 */
	public static final int NEEDLE_TRIANGLE = 6;

	/**
	 * Array of needle styles.
	 */
	protected JCIndicatorStyle[] needleStyles = new JCIndicatorStyle[7];

  
	/**
	 * Holds the listeners added through addPropertyChangeListener; setNeedleValue is the only
	 * method here that fires events through it.
	 */
	private PropertyChangeSupport support;

	/**
	 * Holds the trimmed string last given to setImageURL. It is null until that setter is called
	 * and becomes "" when the setter is passed null.
	 */
	protected String imageURL; 
	/**
	 * Holds the trimmed string last given to setScaleImageURL, with the same null and "" rules as
	 * imageURL.
	 */
	protected String scaleImageURL;

	/**
	 * Linear directions
	 */
	public static final int DIRECTION_BACKWARD = 3;
	/**
	 * The direction codes double as array indices, so linearDirections has four slots but only
	 * slots 2 and 3 are filled and slots 0 and 1 stay null.
	 */
	public static final int DIRECTION_FORWARD = 2;
	/**
	 * Scale directions, indexed by the DIRECTION_ constants.
	 */
	protected JCAbstractScale.Direction[] linearDirections = new JCAbstractScale.Direction[4];


	/**
	 * Constructs a Linear Gauge component.
	 *
	 */
	public LinearGauge()
	{
		// Creates the listener registry with this gauge as the event source, so listeners see the
		// bean itself as the origin of needleValue events.
		support = new PropertyChangeSupport(this);
		JCAbstractNeedle.InteractionType typeNone = JCAbstractNeedle.InteractionType.NONE;

	  	// Each table slot must match its public constant, because setters use the constant as an
	  	// index and getters return the index where a match is found.
	  	interactionTypes[0] = typeNone;
	  	interactionTypes[1] = JCAbstractNeedle.InteractionType.DRAG;
	  	interactionTypes[2] = JCAbstractNeedle.InteractionType.CLICK;
	  	interactionTypes[3] = JCAbstractNeedle.InteractionType.CLICK_DRAG;
	  	
	  	// Fills slots 0 to 5 in the same order as the TICK_ constants.
	  	tickStyles[0] = JCTickStyle.CIRCLE;
	  	tickStyles[1] = JCTickStyle.DIAMOND;
	  	tickStyles[2] = JCTickStyle.LINE;
	  	tickStyles[3] = JCTickStyle.RECTANGLE;
	  	tickStyles[4] = JCTickStyle.REVERSE_TRIANGLE;
	  	tickStyles[5] = JCTickStyle.TRIANGLE;
	  	
	  	// Fills slots 0 to 6 in the same order as the NEEDLE_ constants.
	  	needleStyles[0] = JCIndicatorStyle.RECTANGLE;
	  	needleStyles[1] = JCIndicatorStyle.CIRCLE;
	  	needleStyles[2] = JCIndicatorStyle.POINTER;
	  	needleStyles[3] = JCIndicatorStyle.TAILED_POINTER;
	  	needleStyles[4] = JCIndicatorStyle.ARROW;
	  	needleStyles[5] = JCIndicatorStyle.TAILED_ARROW;
	  	needleStyles[6] = JCIndicatorStyle.TRIANGLE;

	  	// Stores each direction at the slot equal to its constant, for example FORWARD at index 2.
	  	linearDirections[DIRECTION_FORWARD] = JCAbstractScale.Direction.FORWARD;
	  	linearDirections[DIRECTION_BACKWARD] = JCAbstractScale.Direction.BACKWARD;
		}
  	//
	// Interface for PropertyChangeSupport adds/removes
  	//  
	public void addPropertyChangeListener(PropertyChangeListener x)
	{
  		// Passes the listener straight to the PropertyChangeSupport, so removal must use the same
  		// listener instance.
  		support.addPropertyChangeListener(x);
	}  
  
	public void removePropertyChangeListener(PropertyChangeListener x)
	{
  		support.removePropertyChangeListener(x);
	}  
  
  
  //
  // Needle Properties
  //

 public double getNeedleLength()
  {
	// Reads only the first needle; any other needles in the gauge are neither read nor changed by
	// these needle properties.
	return ((JCNeedle)getNeedles().firstElement()).getLength();
  } 
  public void setNeedleLength(double length)
  {
    ((JCNeedle)getNeedles().firstElement()).setLength(length);
  }  


 public double getNeedleInnerExtent()
  {
	return ((JCNeedle)getNeedles().firstElement()).getInnerExtent();
  } 
  public void setNeedleInnerExtent(double length)
  {
    ((JCNeedle)getNeedles().firstElement()).setInnerExtent(length);
  }  

	public double getNeedleOuterExtent()
	{
	return ((JCNeedle)getNeedles().firstElement()).getOuterExtent();
	} 
  public void setNeedleOuterExtent(double length)
  {
    ((JCNeedle)getNeedles().firstElement()).setOuterExtent(length);
  }  
  
  public double getNeedleWidth() 
  {
	return ((JCNeedle)getNeedles().firstElement()).getNeedleWidth();
  } 

    
  public void setNeedleWidth(double needleWidth)
  {
    ((JCNeedle)getNeedles().firstElement()).setNeedleWidth(needleWidth);
  }  

  public double getNeedleValue()
  {
	return ((JCNeedle)getNeedles().firstElement()).getValue();
  } 
  
  public void setNeedleValue(double value)
  {
	  JCNeedle needle = (JCNeedle)getNeedles().firstElement();
	  // Reads the old value before changing it, so the event can carry both values.
	  // PropertyChangeSupport sends no event when the two values are equal, for example when 5.0
	  // is set over 5.0.
	  Double oldValue = new Double(needle.getValue());
	  needle.setValue(value);
	 
	  // Listeners must listen for the property name "needleValue".
	  support.firePropertyChange("needleValue", oldValue, new Double(value));
  }

 public int getNeedleInteractionType()
  {
	// Converts the needle's InteractionType to its INTERACTION_ code by a search of
	// interactionTypes.
	return getInteractionTypeIndex(((JCNeedle)getNeedles().firstElement()).getInteractionType());
  } 

  /**
   * nIndex must be between 0 and 3; any other value throws ArrayIndexOutOfBoundsException before
   * the needle is changed.
   */
  public void setNeedleInteractionType(int nIndex)
  {
  	((JCNeedle)getNeedles().firstElement()).setInteractionType(interactionTypes[nIndex]);
  }

   public int getNeedleStyle()
  {
	return getNeedleStyleIndex(((JCNeedle)getNeedles().firstElement()).getNeedleStyle());
  } 
  /**
   * nStyle must be between 0 and 6 to index needleStyles.
   */
  public void setNeedleStyle(int nStyle)
  {
	((JCNeedle)getNeedles().firstElement()).setNeedleStyle(needleStyles[nStyle]);
  }

  
 public Color getNeedleColor ()
  {
	// The color accessors cast the first needle to JCLinearNeedle, so that needle must be of that
	// type.
	return ((JCLinearNeedle)getNeedles().firstElement()).getColor();
  } 
  public void setNeedleColor(Color nColor)
  {
    ((JCLinearNeedle)getNeedles().firstElement()).setColor(nColor);
  }

  //
  // Scale properties
  //
  
  public Color getScaleColor()
  {
	 // The scale color is the background of the scale, which is cast to JCLinearScale.
	 return ((JCLinearScale) getScale()).getBackground();
  }
  public void setScaleColor(Color color)
  {
  	 ((JCLinearScale)getScale()).setBackground(color);
  }
  
  
  public double getScaleExtent() 
  {
	// Reads the same zoom factor as getZoomFactor, so the scaleExtent and zoomFactor properties
	// always agree.
	return getScale().getZoomFactor();
  } 
  public void setScaleExtent(double scaleExtent)
  {
    getScale().setZoomFactor(scaleExtent);
  }  

  public double getScaleMin()
  {
	return getScale().getMin();
  }

  public void setScaleMin(double scaleMin)
  {
    getScale().setMin(scaleMin);
    // Only the minimum setter repaints here; setScaleMax leaves redrawing to the scale.
    repaint();
  }
  
  public double getScaleMax()
  {
	return getScale().getMax();
  }
  public void setScaleMax(double scaleMax)
  {
	getScale().setMax(scaleMax);
  }

	public void setScaleImageURL (String scaleImageURL) 
	{
		// A null argument is stored as "", so once this setter has run, getScaleImageURL never
		// returns null.
		if (scaleImageURL == null)
			this.scaleImageURL = "";
		else
			this.scaleImageURL = scaleImageURL.trim();
		URL url = null;
		if (this.scaleImageURL.length() > 0) 
		{
			// A string without a ':' is never parsed. A relative path such as "images/g.gif"
			// therefore clears the image, while a string with a scheme is tried as a URL.
			if (this.scaleImageURL.indexOf(':') > -1) 
			{
				try 
				{
					url = new URL(this.scaleImageURL);
				} catch (MalformedURLException e) 
				{
					// a malformed URL clears the image below
				}
			}
		}
		// Either a parsed URL is set or the scale image is cleared; an empty, colon-free or
		// malformed string takes the clearing branch.
		if (url != null) 
		{
			((JCAbstractScale)scale).setImage(url);
		} 
		else 
		{
			((JCAbstractScale)scale).setImage((Image) null);
		}
	}

	public String getScaleImageURL () 
	{
		// Returns the trimmed string even when it failed to parse, so it may not match the image
		// actually shown.
		return scaleImageURL;
	}

	/**
	 * Changes a setting of the scale's image and stores no copy in this bean.
	 */
	public void setScaleImageScaled(boolean scaleImageScaled) 
	{
		((JCAbstractScale)scale).setImageScaled(scaleImageScaled);
	}

	public boolean isScaleImageScaled() 
	{
		return ((JCAbstractScale)scale).isImageScaled();
	}


  // 
  // Tick Properties
  //
  
  
   public boolean getAutoTickGeneration()
  {
	// Reads only the first tick, as do all tick properties below; other ticks keep their own
	// settings.
	return ((JCTick)getTicks().firstElement()).getAutomatic();
  } 
  public void setAutoTickGeneration(boolean automatic)
  {
    ((JCTick)getTicks().firstElement()).setAutomatic(automatic);
  }  

  
   public double getTickStartValue()
  {
	return ((JCTick)getTicks().firstElement()).getStartValue();
  } 
  public void setTickStartValue(double tickStart)
  {
    ((JCTick)getTicks().firstElement()).setStartValue(tickStart);
  }  
  
    public double getTickStopValue()
  {
	return ((JCTick)getTicks().firstElement()).getStopValue();
  } 
  public void setTickStopValue(double tickStop)
  {
    ((JCTick)getTicks().firstElement()).setStopValue(tickStop);
  }  

  
     public double getTickIncrement()
  {
	return ((JCTick)getTicks().firstElement()).getIncrementValue();
  } 
  public void setTickIncrement(double tickValueIncrement)
  {
    ((JCTick)getTicks().firstElement()).setIncrementValue(tickValueIncrement);
  } 

   public boolean getDrawTickLabels()
  {
	return ((JCTick)getTicks().firstElement()).getDrawLabels();
  } 
  public void setDrawTickLabels(boolean drawTickLabels)
  {
    ((JCTick)getTicks().firstElement()).setDrawLabels(drawTickLabels);
  } 

 
   public boolean getDrawTickMarks()
  {
	return ((JCTick)getTicks().firstElement()).getDrawTicks();
  } 
  public void setDrawTickMarks(boolean drawTicks)
  {
    ((JCTick)getTicks().firstElement()).setDrawTicks(drawTicks);
  } 

 
   public double getTickWidth ()
  {
	return ((JCTick)getTicks().firstElement()).getTickWidth();
  } 
  public void setTickWidth(double width)
  {
   ((JCTick) getTicks().firstElement()).setTickWidth(width);
  } 

   public double getTickInnerExtent()
  {
	return ((JCTick)getTicks().firstElement()).getInnerExtent();
  } 

  
  public void setTickInnerExtent(double tickInnerExtent)
  {
    ((JCTick)getTicks().firstElement()).setInnerExtent(tickInnerExtent);
  }
  
   public double getTickOuterExtent()
  {
	return ((JCTick)getTicks().firstElement()).getOuterExtent();
  } 
  public void setTickOuterExtent(double tickOuterExtent)
  {
    ((JCTick)getTicks().firstElement()).setOuterExtent(tickOuterExtent);
  }
  
  
  public int getTickStyle()
  {
	// Converts the first tick's JCTickStyle to its TICK_ code by a search of tickStyles.
	return getTickStyleIndex((((JCTick)getTicks().firstElement()).getTickStyle()));
  } 
  /**
   * nStyle must be between 0 and 5 to index tickStyles.
   */
  public void setTickStyle(int nStyle)
  {
    ((JCTick)getTicks().firstElement()).setTickStyle(tickStyles[nStyle]);
  }

   public double getTickLabelExtent() 
  {
	return ((JCTick)getTicks().firstElement()).getLabelExtent();
  }
  public void setTickLabelExtent (double tickLabelExtent)
  {
    ((JCTick)getTicks().firstElement()).setLabelExtent(tickLabelExtent);
  }


  public Font  getTickFont()
  {
	// Casts the first tick to JCLinearTick to reach its font, so that tick must be of that type.
	return ((JCLinearTick)((JCTick)getTicks().firstElement())).getFont();
  } 
  public void  setTickFont(Font tickFont)
  {
    ((JCLinearTick)(JCTick)getTicks().firstElement()).setFont(tickFont);
  } 



  public Color  getTickFontColor()
  {
	return ((JCTick)getTicks().firstElement()).getFontColor();
  } 
  public void  setTickFontColor(Color fontColor)
  {
    ((JCTick)getTicks().firstElement()).setFontColor(fontColor);
  }  

  public Color  getTickColor()
  {
	return ((JCTick)getTicks().firstElement()).getTickColor();
  } 
  public void  setTickColor(Color tickColor)
  {
    ((JCTick)getTicks().firstElement()).setTickColor(tickColor);
  }

  public boolean  getPrecisionUseDefault () 
  {
	return ((JCTick)getTicks().firstElement()).getPrecisionUseDefault();
  } 
  public void  setPrecisionUseDefault (boolean precisionUseDefault)
  {
    ((JCTick)getTicks().firstElement()).setPrecisionUseDefault(precisionUseDefault);
  } 


  /**
   * Returns the stored precision of the first tick whether or not precisionUseDefault is set.
   */
  public int  getPrecision()
  {
	return ((JCTick)getTicks().firstElement()).getPrecision();
  }  

  public void  setPrecision(int precision)
  {
    ((JCTick)getTicks().firstElement()).setPrecision(precision);
  }  

  // Direction

  public int getDirection() 
  {
	// Returns 2 or 3 for the two filled directions, and 0 for any direction not found in the
	// table.
	return getDirectionIndex(getScale().getDirection());
  }  

  public void setDirection(int direction) 
  {
	// Only 2 and 3 give a non-null Direction: 0 and 1 pass null to the scale, and 4 or more throws
	// ArrayIndexOutOfBoundsException.
	this.getScale().setDirection(linearDirections[direction]);
  }

  //
  // Zoom Factor
  //

  public double getZoomFactor() 
  {
	// Uses the same zoom factor as the scaleExtent property.
	return this.getScale().getZoomFactor();
  }
  
  public void setZoomFactor(double zoomFactor)
  {
	this.getScale().setZoomFactor(zoomFactor);
  }

  public int getInteractionTypeIndex(JCAbstractNeedle.InteractionType type)
  {
	   // Compares by identity and returns the first matching index. An unknown type gives 0, the
	   // same code as INTERACTION_NONE, so the two cases cannot be told apart.
	   for(int i = 0; i < interactionTypes.length; i++) {
		   if(interactionTypes[i] == type) {
		   		return i;
			}
	   }
	   return 0;
  }

/**
 * An unknown style gives 0, the same code as TICK_CIRCLE.
 */
public int getTickStyleIndex(JCTickStyle style)
  {
	for(int i = 0; i < tickStyles.length; i++) {
		if(tickStyles[i] == style) {
		   	return i;
			}
	}
	return 0;
  }

  /**
   * An unknown style gives 0, the same code as NEEDLE_RECTANGLE.
   */
  public int getNeedleStyleIndex(JCIndicatorStyle style)
  {
	for(int i = 0; i < needleStyles.length; i++) {
		if(needleStyles[i] == style) {
		   	return i;
			}
	   }
		return 0;
  }


  /**
   * Because slots 0 and 1 are null, a null direction matches slot 0. An unmatched direction also
   * gives 0.
   */
  public int getDirectionIndex(JCAbstractScale.Direction direction)
  {
    for(int i = 0; i < linearDirections.length; i++)
      if(linearDirections[i] == direction)
        return i;
    return 0;
  }  

	/**
	 * Set the URL of an image to be drawn in the gauge.
	 * The URL needs to be of the form "http://&lt;host&gt;&lt;.ext&gt;" or "file:/&lt;path&gt;&lt;.ext&gt;"
	 * (e.g. "http://images.example/gauge.gif").
	 * A value that is empty, has no ':' or is malformed clears the image.
	 * @param value the value of the URL
	 */
	public void setImageURL (String value) 
	{
		// A null argument is stored as "", so getImageURL never returns null once this setter has
		// run.
		if (value == null)
			imageURL = "";
		else
			imageURL = value.trim();
		URL url = null;
		if (imageURL.length() > 0) 
		{
			// The ':' test decides whether parsing is tried at all, as in setScaleImageURL.
			if (imageURL.indexOf(':') > -1) 
			{
				try 
				{
					url = new URL(imageURL);
				} catch (MalformedURLException e) 
				{
					// a malformed URL clears the image below
				}
			}
		}
		if (url != null) 
		{
			// Sets the image on the gauge itself rather than on its scale.
			setImage(url);
		} 
		else 
		{
			// The cast picks the Image overload of setImage, which clears the image.
			setImage((Image) null);
		}
	}

	/**
	 * Get the image's URL.
	 * @return the value of the image URL, null if never set.
	 */
	public String getImageURL () 
	{
		// Returns the stored string even if it did not parse into a URL.
		return imageURL;
	}
}
