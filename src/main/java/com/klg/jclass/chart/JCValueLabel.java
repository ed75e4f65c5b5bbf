package com.klg.jclass.chart;

import com.klg.jclass.util.ImageMapInfo;

import java.io.Serializable;

/**
* Holds value label information - double value, text label.
*/
public class JCValueLabel implements Serializable
{
	protected double value = 0;
	protected ChartText label = new ChartText();
	protected boolean drawTick = true;
	protected boolean drawLabel = true;
	protected boolean drawGrid = true;
	protected JCAnno anno	= null; // used to share tick label info with annotation objects
	protected JCDataIndex dataIndex = null;
	protected ImageMapInfo imageMapInfo = null;

	public ChartText getChartText()
	{
		return label;
	}

	public JCAnno getAnno()
	{
		return anno;
	}

	public void setAnno(JCAnno newValue)
	{
		anno = newValue;
		if (newValue != null)
		{
			drawTick = newValue.getDrawTicks();
			drawLabel = newValue.getDrawLabels();
			// Copies the annotation's tick, label and colour settings once; later changes to the
			// annotation are not picked up.
			label.foreground = newValue.getLabelColor();
		}
	}

	public double getValue()
	{
		return value;
	}
	
	public void setValue(double v)
	{
		// Assigning an equal value is a no-op.
		if (value == v)
		{
			return;
		}

		value = v;
	}

	public java.lang.String getText()
	{
		return label.getText();
	}
	
	public void setText(java.lang.String newValue)
	{
		label.setText(newValue);
	}
    
	/**
	 * The empty label must still point back at this object.
	 */
	public JCValueLabel()
	{
		this.value = 0;
		label.setValueLabel(this);
	}
	
	public JCValueLabel(double value, String label, JCAxis axis)
	{
		this.value = value;
		// Replaces the field initializer's ChartText, so the back-link has to be set again on the
		// new instance.
		this.label = new ChartText(null, label, axis);
		this.label.setValueLabel(this);
	}
	
	protected JCValueLabel(double value, String label, String fullText, JCAxis axis)
	{
		this(value,label,axis);
		// Repeats the link the delegated constructor already made; setFullText follows so it acts
		// on the linked label.
		this.label.setValueLabel(this);
		this.label.setFullText(fullText);
	}
	
	public JCValueLabel(double value, String label, JCAxis axis, boolean drawTick, boolean drawLabel, boolean drawGrid)
	{
		this(value,label,axis);
		this.drawTick = drawTick;
		this.drawLabel = drawLabel;
		this.drawGrid = drawGrid;
	}
	
	protected JCValueLabel(double value, String label, String fullText, 
		JCAxis axis, boolean drawTick, boolean drawLabel, boolean drawGrid)
	{
		this(value, label, axis, drawTick, drawLabel, drawGrid);
		// Same as the four-argument form: the linked label gets the full text after the flags are
		// applied.
		this.label.setValueLabel(this);
		this.label.setFullText(fullText);
	}
	
	public JCValueLabel(double value, String label)
	{
		this.value = value;
		// Parent updates are off while the text is set, so no parent is notified during
		// construction, then turned back on.
		this.label.updateParent = false;
		this.label.setText(label);
		this.label.setValueLabel(this);
		this.label.updateParent = true;
	}

	public JCValueLabel(JCAnno anno, double value)
	{
		this.value = value;
		this.anno = anno;
		// With a null annotation the default flags and an empty label remain; only the back-link
		// is set.
		if (anno != null)
		{
			drawTick = anno.getDrawTicks();
			drawLabel = anno.getDrawLabels();
			// Must come after drawTick and drawLabel are copied, because initValueLabel builds the
			// label only when drawLabel is true.
			initValueLabel(anno.getParent(), value, anno.getPrecision());
			// Set after initValueLabel, which may replace the label object and would otherwise
			// lose this colour.
			label.foreground = anno.getLabelColor();
		}
		label.setValueLabel(this);
	}

	protected void setParent(JCAxis axis)
	{
		// An existing parent chart is kept; only a missing one is taken from the axis, when there
		// is one.
		if (label.parentChart == null && axis != null)
		{
			label.setParentChart(axis.getParentChart());
		}

		label.setParentAxis(axis);
        
		// A zero height is taken to mean the label was never measured, so it is marked changed and
		// recalculated.
		if (label.getHeight() == 0)
		{
			label.setChanged(true, 2, false);
			label.recalc();
		}
	}

	private void initValueLabel(JCAxis axis, double value, int prec)
	{
		this.value = value;

		if (drawLabel)
		{
			JCChart parentChart = (axis == null) ? null : axis.getParentChart();

			if (axis != null && axis.labelGenerator != null)
			{
				setGeneratedLabel(parentChart,value,prec, axis.labelGenerator, axis);
			}
			else
			{
				String s = JCChartUtil.format(value, prec);		

				if (axis != null)
				{
					// Scientific notation forces precision 1 for localizing, whatever precision
					// was passed.
					if (axis.scientificNotation == true)
					{
						prec = 1;
					}
					s = axis.getNumberFormatter().localize(s, prec);
					label = new ChartText(parentChart, s, axis);
				}
				else
				{
					label = new ChartText(parentChart, s, axis);
				}
				
				label.setValueLabel(this);
				label.updateParent = false;
				if (axis != null)
				{
					label.setRotation(axis.getAnnotationRotation());
				}
				label.updateParent = true;
				
			}
		}
		// Runs even when drawLabel is false, so the existing label still gets its parent axis.
		setParent(axis);
	}    

	protected JCValueLabel(JCAxis axis, double value, int prec)
	{
		initValueLabel(axis, value, prec);
	}

	/**
	 * Value is ten to the power lValue; for example lValue 3 gives 1000, labelled in log format.
	 */
	protected JCValueLabel(JCAxis axis, int lValue, int prec)
	{
		this.value = JCChartUtil.pow10(lValue);

		if (drawLabel)
		{
			JCChart parentChart = (axis == null) ? null : axis.getParentChart();

			if (axis != null && axis.labelGenerator != null)
			{
				setGeneratedLabel(parentChart,this.value,prec, axis.labelGenerator, axis);
			}
			else
			{
				String s = JCChartUtil.logFormat(lValue);
				
				if (axis != null)
				{
					s = axis.getNumberFormatter().localize(s, prec);
					label = new ChartText(parentChart, s, axis);
				}
				else
				{
					label = new ChartText(parentChart, s, axis);
				}
				
				label.setValueLabel(this);
				label.updateParent = false;
				if (axis != null)
				{
					label.setRotation(axis.getAnnotationRotation());
				}
				label.updateParent = true;
			}
		}

		setParent(axis);
	}    

	private void setGeneratedLabel(JCChart parentChart, double v, int precision, JCLabelGenerator generator, JCAxis axis)
	{
		if (generator == null)
		{
			return;
		}

		// The generator may return a ChartText, which is used directly, or any other object, whose
		// text is used.
		Object rawLabel = generator.makeLabel(v, precision);

		if (rawLabel instanceof ChartText)
		{
			label = (ChartText)rawLabel;
			label.setParentChart(parentChart);
		}
		else
		{
			// A null rawLabel throws here.
			String s = (rawLabel instanceof String) ? (String)rawLabel : rawLabel.toString();
			label = new ChartText(parentChart, s, axis);
			label.updateParent = false;
			if (axis != null)
			{
				label.setRotation(axis.getAnnotationRotation());
			}
			label.updateParent = true;
		}
		label.setValueLabel(this);
	}

	public String toString()
	{
		return label.getText();
	}

	/**
	* Set whether this <code>JCValueLabel</code> draws a tick mark where it marks.
	* @see #isDrawTick
	*/
	public void   setDrawTick(boolean newState)
	{
		drawTick = newState;
	}

	/**
	* Get whether this <code>JCValueLabel</code> draws a tick mark where it marks.
	*/
	public boolean isDrawTick()
	{
		return drawTick;
	}

	/**
	* Set whether this <code>JCValueLabel</code> draws a gridline across the plot where it marks.
	* @see #isDrawGrid
	*/
	public void   setDrawGrid(boolean newState)
	{
		drawGrid = newState;
	}

	/**
	* Get whether this <code>JCValueLabel</code> draws a gridline across the plot where it marks.
	*/
	public boolean isDrawGrid()
	{
		return drawGrid;
	}

	/**
	* Set whether this <code>JCValueLabel</code> renders a label where it marks.
	* @see #isDrawLabel
	*/
	public void   setDrawLabel(boolean newState)
	{
		drawLabel = newState;
	}

	/**
	* Get whether this <code>JCValueLabel</code> renders a label where it marks.
	*/
	public boolean isDrawLabel()
	{
		return drawLabel;
	}

	/**
	* Returns a {@link JCDataIndex} representing the data point that this object labels.
	*/
	public JCDataIndex getDataIndex()
	{
		return dataIndex;
	}
	
	/**
	* Records the data point that this object labels.
	* @param index The data index representing this tick label.
	*/
	protected void setDataIndex(JCDataIndex index)
	{
		dataIndex = index;
	}
	
	/**
	 * Return the ImageMapInfo that describes this JCValueLabel.
	 * @return the ImageMapInfo object 
	 */
	public ImageMapInfo getImageMapInfo()
	{
		return imageMapInfo;
	}
	
	/**
	 * Set the ImageMapInfo that describes this JCValueLabel.
	 * @param imageMapInfo the ImageMapInfo object
	 */
	public void setImageMapInfo(ImageMapInfo imageMapInfo)
	{
		this.imageMapInfo = imageMapInfo;
	}
}
