package com.klg.jclass.util.graphics;

import java.awt.Point;
import java.util.List;

/**
 * This class is returned from <code>PopupRenderer.renderPopups()</code>,
 * and contains the information necessary to output popup information.
 */

public class PopupInfo {
	/**
	 * All fields start empty; -1 for connectorId means no connector is set.
	 */
	protected Object lookupKey = null;
	protected List<? extends Integer> shapeIds = null;
	protected int connectorId = -1;
	protected Point location = null;

	/**
	 * Create a new popup record.
	 *
	 * @param ids         list of integer object that uniquely identifies the shape corresponding
	 *                    to this popup information.
	 * @param connectorId connector id to be saved
	 * @param loc         Location to be saved
	 */
	public PopupInfo(List<? extends Integer> ids,
					 int connectorId,
					 Point loc) {
		// The list and point are kept as given, so later changes to them show through this record.
		shapeIds = ids;
		this.connectorId = connectorId;
		location = loc;
	}

	public PopupInfo() {
		super();
	}

	public void setShapeIds(List<? extends Integer> ids) {
		shapeIds = ids;
	}

	public List<? extends Integer> getShapeIds() {
		return shapeIds;
	}

	public void setConnectorId(int id) {
		connectorId = id;
	}

	public int getConnectorId() {
		return connectorId;
	}

	public void setLocation(Point loc) {
		location = loc;
	}

	public Point getLocation() {
		return location;
	}

}
