package com.klg.jclass.chart3d;

import java.awt.Color;
import java.io.Serializable;

/**
 * An object that defines a color to use for a 3D grid.
 * <br><br>
 * A <code>JCGridColor</code> consists of:
 * <ul>
 * <li>A {@link JCData3dGridIndex JCData3dGridIndex} to specify which element to set the color for.
 * <li>The color to use.
 * </ul>
 *
 *
 */
public class JCGridColor implements Serializable {

    /**
     * The serialization ID is fixed so that streams written earlier still deserialize.
     */
    static final long serialVersionUID = -5542417106751358122L;

    protected JCData3dGridIndex dataIndex;
    protected java.awt.Color color;
    /**
     * With no parent set, change notifications are dropped.
     */
    protected TrackChange parent = null;

    public JCGridColor() {
        dataIndex = new JCData3dGridIndex();
        // The grid index points back here so that its edits reach this object's parent.
        dataIndex.parent = this;
        color = null;
    }

    public JCGridColor(int x, int y, Color c) {
        dataIndex = new JCData3dGridIndex(x, y);
        dataIndex.parent = this;
        color = c;
    }

    /**
     * Returns the data index indicating which element(s) to color.
     *
     * @return The data index indicating which element(s) to color.
    */
    public JCData3dGridIndex getDataIndex() {
       return dataIndex;
    }

    /**
     * Sets the data index indicating which element(s) to color.
     * If the parameter is null, then the JCGridColor uses a new
     * default JCData3dGridIndex object.
     *
     * @param gridIndex The data index indicating which element(s) to color.
    */
    public void setDataIndex(JCData3dGridIndex gridIndex) {
        if (dataIndex == gridIndex) return;
        // A null argument is replaced with a fresh default index, so dataIndex is never null after
        // this call.
        if (gridIndex == null) {
            gridIndex = new JCData3dGridIndex();
        }
        dataIndex = gridIndex;
        dataIndex.parent = this;
        setChanged(true, 1);
    }

    /**
     * Returns the x value of this JCGridColor.
     * @return The x value of this JCGridColor.
    */
    public int getX() {
        // The coordinates live in the index object, and setX and setY notify through it.
        return dataIndex.getX();
    }

    /**
     * Set the x value.
     * <br>
     *
     * @param x The x value of this JCGridColor.
    */
    public void setX(int x) {
        dataIndex.setX(x);
    }

    /**
     * Returns the y value of this JCGridColor.
     *
     * @return The y value of this JCGridColor.
    */
    public int getY() {
        return dataIndex.getY();
    }

    /**
     * Set the y value.
     * <br>
     *
     * @param y The y value of this JCGridColor.
    */
    public void setY(int y) {
        dataIndex.setY(y);
    }

    /**
     * Returns the color of this JCGridColor's values.
     *
     * @return The color of this JCGridColor's values.
    */
    public Color getColor() {
        return color;
    }

    /**
     * Sets the color of this JCGridColor's values.
     *
     * @param c The color of this JCGridColor's values.
    */
    public void setColor(Color c) {
        // Colours are compared by reference, so an equal but distinct Color still raises a change
        // event.
        if (color == c) return;
        color = c;
        setChanged(true, 1);
    }

    protected void setChanged(boolean major, int reason ) {
        if (parent != null)
            parent.setChanged(major,reason);
    }
}
