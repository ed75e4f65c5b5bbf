package com.klg.jclass.chart3d;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *	Chart3d annotations handler.
 */
public class Chart3dAnnoHandler
	implements Comparator<JCValueLabel>, java.io.Serializable
{

	protected List<JCValueLabel>		valueLabels		= new ArrayList<JCValueLabel>();
	protected List<JCValueLabel>		userValueLabels	= new ArrayList<JCValueLabel>();
	protected double				annoHeight		= 0;
	protected double				annoShift		= 0;
	protected JCAxis				axis = null;

	public Chart3dAnnoHandler(JCAxis a) {
		axis = a;
	}

	protected JCAxis getAxis() {
		return axis;
	}

	public List<JCValueLabel> getValueLabels()
	{
		return valueLabels;
	}

	protected List<JCValueLabel> getUserValueLabels()
	{
		return userValueLabels;
	}
	
	/**
	 * Sorts the supplied list in place, so the caller's list is reordered and then shared by this
	 * handler.
	 */
	protected void setUserValueLabels(List<JCValueLabel> vl)
	{
		userValueLabels = vl;
		sortValueLabels();
	}
	
	public double getAnnoHeight()
	{
		return annoHeight;
	}

	public double getAnnoShift()
	{
		return annoShift;
	}
	
	protected void sortValueLabels()
	{
		//sort labels 
		if (userValueLabels.size() <= 1) return;
		// Sorts in place; no sort is needed for zero or one label, and a null list would throw
		// here.
		Collections.sort(userValueLabels, this);
	}
	
	public int compare(com.klg.jclass.chart3d.JCValueLabel o1, com.klg.jclass.chart3d.JCValueLabel o2)
	{
		if (o1 == null && o2 == null)
			return 0;
		if (o1 == null)
			return -1;
		if (o2 == null)
			return 1;
		int result = 0;
		if (o1.getValue() < o2.getValue())
			result = -1;
		else if (o1.getValue() > o2.getValue())
			result = 1;
		return result;
	}
	
	// Computes the height and vertical shift of the drawn annotation labels.
	protected void calcAnnoHeight(Graphics g)
	{
		annoHeight = 0;
		annoShift = 0;

		Font annoFont = axis.getAnnoFont();
		if (g == null || valueLabels == null || 
		 	valueLabels.size() == 0 || annoFont == null) return;
		
		Graphics2D g2d = (Graphics2D)g;
		g2d.setFont(annoFont);
		FontRenderContext frc = g2d.getFontRenderContext();
		double smallestY = Double.MAX_VALUE;
		// Double.MIN_VALUE is the smallest positive double, not the most negative, so a largest Y
		// that is zero or negative is not taken up.
		double largestY = Double.MIN_VALUE;
		
		for (com.klg.jclass.chart3d.JCValueLabel vl : valueLabels) {
			if (vl.getLabel() != null && vl.isLabelDrawn() && vl.getLabel().length()>0) {
				Rectangle2D r2d = new TextLayout(vl.getLabel(), annoFont, frc).getBounds();
				smallestY = Math.min(smallestY, r2d.getY());
				largestY = Math.max(largestY, r2d.getY()+r2d.getHeight());
			}
		}
		// No drawn label was measured, so height and shift stay zero
		if (smallestY == Double.MAX_VALUE) return;
		// First calculate the height
		annoHeight = largestY - smallestY;
		// Then where is the baseline and the centre of the elipse
		annoShift = annoHeight/2 - largestY;
	}

	protected void makeAnnotations(Graphics g, Anno anno)
	{
		switch (axis.getAnnotationMethod()) {
			case 1:		// values
				makeValues(anno);
				break;
			case 2:		// data labels
				makeDataLabels(anno);
				break;
			case 3:		// value labels
				makeValueLabels();
				break;
		}
		// The height always runs after the labels are rebuilt, since it measures the new list.
		calcAnnoHeight(g);
	}
	
	
	/**
	 * Reuses the user label objects rather than copies, so setting axis and index changes the
	 * user's own labels.
	 */
	private void makeValueLabels()
	{
		//	create list of value labels from the user list.
		//	this allows the user valueLabels to be "resolved" to
		//	the axis.
		valueLabels = new ArrayList<JCValueLabel>();
		
		if (userValueLabels == null)
			return;	
		
		JCValueLabel vL;
		for (int i=0; i<userValueLabels.size(); i++) {
			vL = (com.klg.jclass.chart3d.JCValueLabel)userValueLabels.get(i);
			vL.setAxis(axis);
			vL.setIndex(i);
			valueLabels.add(vL);
		}
	}
	
	
	private void makeDataLabels(Anno anno)
	{		
		valueLabels = new ArrayList<JCValueLabel>();
		if (anno == null)
			return;
		
		JCChart3dArea chart3dArea = anno.getChart3dArea();
		Chart3dDataView dataView = chart3dArea.getChart3d().getDataView(0);
		Chart3dData data  = dataView.getElevationData();
		
		if (!(data instanceof Chart3dGridData))
			return;
	
		Chart3dGridData gridData = (Chart3dGridData) data;
		GridLimits limits = gridData.getGridLimits();
		String[] labels;
		ArrayList aList;
		double[] values;
		int numLabels = 0;
		int offset = 0;
		int last = 0;
		int format;
		switch (axis.getAxisId()) {
			case 1:		// x axis
				labels = gridData.getXLabels();
				aList = gridData.getXLabelsArrayList();
				values = gridData.getXGrid();
				numLabels = gridData.getNumX(); // for skipping last bar if clustered over bins
				format = chart3dArea.getBar().getXFormat();
				offset = limits.getXOffset();
				last = limits.getXLast();
				break;
			case 2:		// y axis
				labels = gridData.getYLabels();
				aList = gridData.getYLabelsArrayList();
				values = gridData.getYGrid();
				numLabels = gridData.getNumY(); // for skipping last bar if clustered over bins
				format = chart3dArea.getBar().getYFormat();
				offset = limits.getYOffset();
				last = limits.getYLast();
				break;
			default:
				return;
		}
		
		if (labels == null && aList == null)
			return;	
			
		JCValueLabel vL;
		
		int numLabelValues = (aList == null) ? labels.length : aList.size();
		
		// Only covers grid indices from offset to last that also have a label entry.
		for(int i=offset; i<=last && i<numLabelValues; i++) {
			// If we're clustered over the bins, keep the last bin label
			// from being drawn.
			double value = values[i];
			// When bars are clustered over bins, each label sits halfway between two grid lines;
			// the final grid value has no bin after it, so it is skipped.
			if (dataView.getChartType() == 1 && format == 2) {
				// skip next one if over the boundary
				if (i >= numLabels-1) {
					continue;
				}
				// value is the average of the two;
				value = (values[i] + values[i+1]) / 2.0;				
			}
			if (aList == null)
				vL = new JCValueLabel(value, labels[i]);
			else {
				// data label may have been used already.  
				Object oo = aList.get(i);
				if (oo instanceof JCValueLabel) {
					// Cloned so the shared label in the data list keeps its own value when this
					// copy is moved to the bin position.
					vL = (com.klg.jclass.chart3d.JCValueLabel) ((com.klg.jclass.chart3d.JCValueLabel)oo).clone();
					vL.value = value;
				}
				else
					vL = new JCValueLabel(value, oo.toString());
			}
			
			vL.setAxis(axis);
			vL.setIndex(i);
			valueLabels.add(vL);
		}
		
		// Runs of adjacent equal labels collapse to one visible label placed over the middle of
		// the run.
		if (axis.isCombineLabels()) {
			// Now we look through the list and if we can, combine ones that are the same name 
			String lab = null;
			int valueLabelCounter = 0; // number of combined labels
			int labelInsertIndex = -1; // index of the first combined label
			boolean combining = false;
			List<JCValueLabel> newValueLabels = new ArrayList<JCValueLabel>();
			
			for(int i=0; i < valueLabels.size(); i++) {
				vL = (com.klg.jclass.chart3d.JCValueLabel)valueLabels.get(i);
				if (lab != null && lab.equals(vL.getLabel())) {
					if (combining == false) {
						// need at least 2 to combine.
						labelInsertIndex = (i-1);
						valueLabelCounter = 1;
						combining = true;
						// It's already in the list so must remove
						newValueLabels.remove(newValueLabels.size() -1);
					}
					valueLabelCounter++;
					// We need to wait until the run ends to combine.
					if (i < valueLabels.size()-1)
						continue;
				}

				if (combining) {
					// We hit a combining label. With an odd count the
					// middle label is drawn; with an even count an extra
					// label is added at the average value.
					// The other labels are not drawn.
					boolean odd = ((valueLabelCounter & 1) ==0)? false:true;
					JCValueLabel current = null;
					double combinedValue = 0;

					int j;
					for (j=labelInsertIndex; j < labelInsertIndex + valueLabelCounter; j++) {
						current = (com.klg.jclass.chart3d.JCValueLabel)valueLabels.get(j);
						combinedValue += current.getValue();
						// Updates are switched off while the draw flag and index are set, then
						// switched back on.
						current.allowUpdates = false;

						if (odd && j == labelInsertIndex + valueLabelCounter / 2) {
							current.setLabelDrawn(true);
							current.setIndex(labelInsertIndex);
						}
						else
							current.setLabelDrawn(false);
						current.allowUpdates = true;
						newValueLabels.add(current);					
					} 
				
					
					if (odd == false && current != null) {
						JCValueLabel  combinedLabel = (com.klg.jclass.chart3d.JCValueLabel)current.clone();
						combinedLabel.value =combinedValue/valueLabelCounter;;
						combinedLabel.labelDrawn = true;
						combinedLabel.tickDrawn = false;
						combinedLabel.minorTick = false;
						combinedLabel.index = labelInsertIndex;
						newValueLabels.add(combinedLabel);
					}
					combining = false;
					// A run that ended at the list end has no following label to append, so the
					// loop stops here.
					if (j == valueLabels.size())
						break;
				}
				newValueLabels.add(vL);
				lab = vL.getLabel();
			}
			// Re-sorted by value because the added average labels were appended after their run.
			Collections.sort(newValueLabels, this);
			valueLabels = newValueLabels;
		}		
	}

	protected JCValueLabel getLabelFromValue(double value, 
				boolean nFracTick, boolean nFracLabel, boolean ticks,
				boolean forceCallLabelGenerator)
	{
		String ret = JCChart3dUtil.format(value, axis.getNFrac());;
		ret = axis.getNumberFormatter().localize(ret);
		JCValueLabel vl = new JCValueLabel(value, ret, nFracTick, nFracLabel, 
								ticks);
		vl.setAxis(axis);
		vl.allowUpdates = false;
		JCLabelGenerator lg = axis.getLabelGenerator();
		if (forceCallLabelGenerator && lg != null) {
			lg.makeLabel(vl);
			// The value is set again after the generator runs, which may have changed it.
			vl.setValue(value);
		}
	
		vl.allowUpdates = true;
		return vl;
	}
	

	private void makeValues(Anno anno)
	{
		valueLabels = new ArrayList<JCValueLabel>();
		
		if (anno == null)
			return;
		
		JCValueLabel vL;
		double analLo = axis.getAnnoMin();
		double analHi = axis.getAnnoMax();
		double analIncr = axis.getAnnoStep();
		double analIncr2 = analIncr/2;
		// Start is the first half-step multiple at or above the minimum; e.g. min 0.3 and step 1
		// give 0.5.
		double analLoStart0 = analIncr2*JCChart3dUtil.ceil(analLo/analIncr2);
		double analStart = analLoStart0;
		double analLoStart = analIncr*JCChart3dUtil.ceil(analLo/analIncr);
		// True when the start is half a step off a full step, so that label gets a label but no
		// tick.
		boolean halfIncrOdd = ((analLoStart-analStart)>analIncr2/2)
			? true:false;
		// Number of half steps from start to max, rounded; the loop is inclusive, so numAnnos+1
		// labels are made.
		int numAnnos = (int) (JCChart3dUtil.floor(analHi/analIncr2)-analStart/analIncr2+0.5);
			
		for(int i=0; i<=numAnnos; i++) {
			// Turns negative zero into 0.0 so the label is not shown as "-0".
			double v = analStart == -0.0 ? 0.0 : analStart;
			if (halfIncrOdd)
				vL = getLabelFromValue(v, false, true, true, true);
			else
				vL = getLabelFromValue(v, true, true, false, true);
				
			vL.setIndex(i);
			valueLabels.add(vL);
			// Each value comes from the start plus an index, not by repeated adding, so rounding
			// error does not build up.
			analStart = analLoStart0+(i+1)*analIncr2;
			// Alternates between full steps, which get ticks, and half steps, which do not.
			halfIncrOdd = halfIncrOdd ? false:true;
		}
	}
}
