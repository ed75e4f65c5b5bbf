/*
 * Collects the contour intersections that fall in one grid cell and counts them. They are grouped
 * into four corner lists (indexes 0 to 3) and one side list (index SIDE). Once all are added,
 * sortIntersectionLists orders each list with compare so that neighbouring points can be joined,
 * and getIntersectionList hands out each group. A hole flag and one pending intersection are also
 * stored.
 */
package com.klg.jclass.chart3d;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.vecmath.Point3d;

public class ContourCell implements Comparator<Intersection>, Serializable
{
    /**
     * Index of the side list; 0 to 3 select corner lists, so valid positions run from 0 to SIDE.
     */
    public static final int SIDE = 4;

    protected boolean hole = false;
    protected int nIntersections = 0;
    /**
     * The four corner lists are created empty in the constructor, while the side list is made only
     * when first needed.
     */
    protected List<List<Intersection>> corners = null;
    protected List<Intersection> side = null;
    protected Intersection newIntersection = null;

    ContourCell()
    {
        corners = new ArrayList<List<Intersection>>();
        for( int i=0; i < 4; i++)
        {
            corners.add(new ArrayList<Intersection>());
        }
    }

    protected void setHole( boolean h) { hole = h; }
    protected boolean isHole() { return hole; }

    protected void addIntersection( Intersection is, int pos)
    {
        // Positions outside 0..SIDE are ignored and not counted, so nIntersections equals the
        // number of intersections actually stored.
        if( pos < 0 || pos > SIDE) return;
        
        if( pos == SIDE )
        {
            if( side == null )
                side = new ArrayList<Intersection>();
        	side.add( is);
        }
        else 
        {
            List<Intersection> cornerVect = corners.get(pos);
            if( cornerVect == null )
            {
                cornerVect = new ArrayList<Intersection>();
                corners.set( pos, cornerVect);
            }
            cornerVect.add( is);
        }
        this.nIntersections++;
    }
    public int getNIntersections() { return nIntersections; }

    protected Intersection getNewIntersection() { return newIntersection; }
    protected void setNewIntersection( Intersection i) { newIntersection = i; }

    public List<Intersection> getIntersectionList( int i) 
    {
        List<Intersection> l;
        if( i < 0 || i > SIDE) return null;        
        if( i == SIDE ) l = side;
        else l = corners.get(i);

        // Empty lists and a never-created side list both come back as null, so callers test for
        // null only.
        if( l == null || l.size() == 0 ) return null;        
        return l;
    }    

    // numerous points around the sides.
    // sort clockwise to connect the lines.
    protected void sortIntersectionLists()
    {
        for( List<Intersection> l : corners )
        {
            if( l != null && l.size() > 1 )
                Collections.sort( l, this);
        }
        if( side != null && side.size() > 1 )
            Collections.sort( side, this);
    }
    
    @Override
    public int compare( Intersection a, Intersection b)
    {
        // compare two points and return the clockwise relationship
        // comparing a vs. b
        
        Point3d pa = a.getSegment2().getPoint();
        Point3d pb = b.getSegment2().getPoint();

        int r = 0;
        // The axis and direction depend only on b's side2, so both intersections are taken to lie
        // on that side. Side 0 sorts y ascending (y 1 before y 2), side 1 x descending, side 2 y
        // descending and side 3 x ascending. Any other side2 ranks the two as equal.
        switch( b.side2 )
        {
            case 0:
                // compare y values.
                if( pa.y < pb.y ) r = -1;
                else if( pa.y > pb.y ) r = 1;
                break;
        
            case 1:
                // reverse x values.
                if( pa.x > pb.x ) r = -1;
                else if( pa.x < pb.x ) r = 1;
                break;
        
            case 2:
                // reverse y values.
                if( pa.y > pb.y ) r = -1;
                else if( pa.y < pb.y ) r = 1;
                break;
        
            case 3:
                // compare x values
                if( pa.x < pb.x ) r = -1;
                else if( pa.x > pb.x ) r = 1;
                break;
        }
        return r;
    }
}
