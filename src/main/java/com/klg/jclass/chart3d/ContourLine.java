package com.klg.jclass.chart3d;

import java.io.Serializable;
import java.util.LinkedList;

/** This class represents a contour line in the graph. It contains a list of
 * contour segments that make-up the entire line.
 */
public class ContourLine implements Serializable
{
    /**
     * Stays null until the first segment is added, so getSegments returns null for an empty line.
     */
    protected LinkedList<ContourSegment> segments = null;
    protected int level = 0;

    /** Construct a ContourLine. */
    ContourLine() {}

    /** Construct a ContourLine with a level.
     * @param level the level of the contour line.
     */
    ContourLine( int level)
    {
        this.level = level;
    }

    /** Set the level of this contour line.
     * @param level the level.
     */
    protected void setLevel( int level)
    {
        this.level = level;
    }

    /** Get the level of this contour line.
     * @return the level.
     */
    protected int getLevel() { return level; }

    /** Add a segment to the contour line. The new segment is added at the end
     * of the list.
     */
    protected void addContourSegment( ContourSegment seg)
    {
        if( segments == null )
            segments = new LinkedList<ContourSegment>();
        // Segments keep the order in which they were added.
        segments.addLast( seg);
    }

    /** Get the list of segments that make up the contour line.
     * @return the segments list.
     */
    public LinkedList<ContourSegment> getSegments() { return segments; }
}
