/*
 * Passes data-model events to methods that copy changed model properties into the Chart3dData
 * object given at construction. handleEvent picks a method by the event's type code. Name and
 * hole-value changes are handled here, but only for models that implement the matching interface.
 * Reset, reload and single-value edits are left to subclasses. Each method returns whether it
 * applied a change.
 */
package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.event.Chart3dDataEvent;

/**
 *	This abstract class defines the base data handler for Chart3d
 */
public abstract class Chart3dDataHandler
	implements java.io.Serializable
{

	/**
	 * Target of every reload method; the constructor stores it without a null check, so the name
	 * and hole-value methods need it to be non-null.
	 */
	protected Chart3dData		data = null;

	// ---------------------------------------------------------------------
	//
	// constructors
	//
	// ---------------------------------------------------------------------

	public Chart3dDataHandler(Chart3dData d)
	{
		data = d;
	}

	public Chart3dData getData()
	{
		return data;
	}

	// ---------------------------------------------------------------------
	//
	// data related methods
	//
	// ---------------------------------------------------------------------

	public boolean handleEvent(Chart3dDataModel dataModel, Chart3dDataEvent evt)
	{
		boolean retValue = false;
		// A null model or event returns false before any dispatch.
		if (dataModel == null || evt == null) return retValue;
		int action = evt.getType();

		// Type codes other than 1 to 4 match no case, so retValue stays false.
		switch (action) {
			case 1:		// data source name changed
				retValue = reloadDataSourceName(dataModel);
				break;
			case 2:		// reset
				retValue = reset(dataModel);
				break;
			case 3:		// reload
				retValue = reload(dataModel);
				break;
			case 4:		// hole value changed
				retValue = reloadHoleValue(dataModel);
				break;
		}

		return retValue;
	}

	// -------------------------------------------------------------------
	// reset, reload and editZValue are implemented in a manner specific
	// to the type of model being handled.
	// -------------------------------------------------------------------

	public boolean reloadDataSourceName(Chart3dDataModel dataModel)
	{
		boolean retVal = false;
		if (dataModel == null) return retVal;
		// Models without the labelled interface leave the name unchanged and report false.
		if (dataModel instanceof LabelledChart3dDataModel) {
			LabelledChart3dDataModel lbdm = (LabelledChart3dDataModel) dataModel;
			data.setName(lbdm.getDataSourceName()); 

			retVal = true;
		}
		return retVal;
	}

	public boolean reloadHoleValue(Chart3dDataModel dataModel)
	{
		boolean retVal = false;
		if (dataModel == null) return retVal;
		if (dataModel instanceof HoleValueChart3dDataModel) {
			HoleValueChart3dDataModel hvdm = (HoleValueChart3dDataModel) dataModel;
			data.setHoleValue(hvdm.getHoleValue());
			retVal = true;
		}
		return retVal;
	}

	public abstract boolean reset(Chart3dDataModel dataModel); 
	public abstract boolean reload(Chart3dDataModel dataModel);
	public abstract boolean editZValue(JCData3dIndex index, double value);
}
