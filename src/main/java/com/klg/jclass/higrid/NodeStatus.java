/*
 * Holds a grid, an int status and an image, fixed at construction and exposed only through
 * getters.
 */
package com.klg.jclass.higrid;

import java.awt.Image;
import java.io.Serializable;

public class NodeStatus implements Serializable
{

	static final long serialVersionUID = 4770499330179841523L;
	/**
	 * Byte codes 0 to 2, with FOLDER_COUNT one past the last.
	 */
	public static final byte FOLDER_CLOSED = 0;
    public static final byte FOLDER_OPEN = 1;
    public static final byte FOLDER_NONE = 2;
    public static final byte FOLDER_COUNT = 3;
    private HiGrid grid;
    private int status;
    private Image image;

    public NodeStatus(HiGrid grid, int status, Image image)
    {
        this.grid = grid;
        // Stored without a range check.
        this.status = status;
        this.image = image;
    }

    public HiGrid getGrid()
    {
        return grid;
    }

    public int getStatus()
    {
        return status;
    }

    public Image getImage()
    {
        return image;
    }
}
