package com.klg.jclass.chart3d;

/**
 * An interface for a Chart3d data model that supports editing at the
 * Z-value level.
 *
 */
public interface EditableChart3dDataModel
{
    /**
     * Set the data value at the given index.
     *
     * @param index    The index of the cell to change
     * @param newValue The new value for the cell
     *
     * @return true if value was set successfully
     */
    public boolean setZValue(final JCData3dIndex index, final double newValue);
}
