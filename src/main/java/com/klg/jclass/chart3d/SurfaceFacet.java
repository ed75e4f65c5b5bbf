/*
 * Renders one grid cell of a 3D surface chart at a time and, for solid surfaces, the walls and
 * floor that close the surface down to the minimum of axis 3. processFacet reads the shared
 * screen-point grid and grid limits from data, may cull cells outside the drawing area, and passes
 * the cell top to drawFacetFromScreenPoints, drawEdgeRegionFacet or drawCornerRegionFacet
 * according to boundaryType. The region methods split a quad whose projected opposite sides cross,
 * as found by testSelfOcclude, into four triangles around quadCenter. Where a cell has a hole
 * corner, neighbourTest and dropSkirt drop walls along its valid edges, while drawSolid draws the
 * outer walls through drawXSkirt and drawYSkirt and the floor through drawBottomOfSkirt. Polygons
 * pass through the inherited xPoints/yPoints arrays via fillPointArrays, so each one must be drawn
 * before the next conversion.
 */
package com.klg.jclass.chart3d;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

public class SurfaceFacet 
extends FacetAbstract
{

    /**
     * Each corner code sets two bits, one low (0-3) and one high (4-7). Corner 0 is point (si,sj),
     * 1 is (si,sj+1), 2 is (si+1,sj+1) and 3 is (si+1,sj), as processFacet fills them. Each edge
     * code below shares one bit with each of its two end corners, so a hole at either end of an
     * edge sets a bit inside that edge's code.
     */
    public final static int FP_0_CODE	= 0x81; //10000001
    public final static int FP_1_CODE	= 0x12; //00010010
    public final static int FP_2_CODE	= 0x24; //00100100
    public final static int FP_3_CODE	= 0x48; //01001000
    /**
     * Masks the low bits only; a nonzero result means at least one corner of the cell is a hole.
     */
    public final static int FP_H_CODE	= 0x0F; //00001111
    /**
     * Edge codes as processFacet uses them: A joins corners 0 and 1 (first index si fixed), B
     * joins 1 and 2 (second index sj+1 fixed), C joins 3 and 2 (first index si+1 fixed) and D
     * joins 0 and 3 (second index sj fixed).
     */
    public final static int FP_A_CODE	= 0x11; //00010001
    public final static int FP_B_CODE	= 0x22; //00100010
    public final static int FP_C_CODE	= 0x44; //01000100
    public final static int FP_D_CODE	= 0x88; //10001000
    /**
     * Masks the high bits; neighbourTest and the faces values in processFacet only add bits here,
     * and any set bit of an edge code, high or low, stops processFacet from calling dropSkirt for
     * that edge.
     */
    public final static int FP_S_CODE	= 0xF0; //11110000

    /**
     * Receives every filled polygon, the per-triangle mesh-line flag, the Graphics context and
     * erase calls; while it is null each drawing method here returns without painting.
     */
    protected DrawFacet drawFacet = null;

    /**
     * Leaves drawFacet null, so the drawing methods return before painting anything.
     */
    SurfaceFacet() {

    }
    /**
     * d goes to the superclass; f becomes the drawFacet that all painting goes through.
     */
    public SurfaceFacet(DrawGrid d,DrawFacet f){
        super(d);
        drawFacet = f;
    }
    /**
     * Converts the given corners (three or four) into the inherited point arrays and passes them
     * to drawFacet with the hole pattern and the cell indices; the arrays are reused, so their
     * content lasts only until the next conversion.
     */
    protected void drawFacetFromScreenPoints(ScreenPoint corners[],int holePattern,int sx,int sy) {
        if(drawFacet == null) return;
        fillPointArrays(corners,corners.length);
        drawFacet.draw(xPoints,yPoints,corners.length,holePattern,sx,sy);
    }    
    /**
     * Draws cell (si,sj) once: rejects cells outside the grid limits or already marked drawn,
     * builds the hole pattern, optionally culls against the drawing area, draws the top by
     * boundaryType, then for solid surfaces drops walls along valid edges of a cell that has a
     * hole, and finally marks the cell drawn. boundaryType 1 draws the plain quad, 2 to 5 and 6 to
     * 9 pass rotated corner orders to the region methods, and any other value draws no top but
     * still reaches the wall step.
     */
    @Override
    public void processFacet(int si,int sj, int boundaryType) {
        ScreenPoint sp[][] = data.getScreenPoints();
        GridLimits g = data.getGridLimits();
        JCChart3dArea a = data.getDataView().getChart3d().getChart3dArea();
        JCSurface s = a.getSurface();

        // si and sj are the cell's lower indices; the cell also reads points at si+1 and sj+1.
        if ((si < g.getXOffset()) || (si > g.getXLast()) ||
            (sj < g.getYOffset()) || (sj > g.getYLast()))
            return;
	// The drawn flag lives on corner 0 of the cell and is set at the end of this method, so a
	// repeated call for the same cell returns here.
	if(sp[si][sj].isDrawn()) return;
        ScreenPoint corners[] = new ScreenPoint[4];
        corners[0] = sp[si][sj];
        corners[1] = sp[si][sj+1];
        corners[2] = sp[si+1][sj+1];
        corners[3] = sp[si+1][sj];
        // Example: if only corners 1 and 2 are holes, holePattern becomes 0x12 | 0x24 = 0x36.
        int holePattern = 0;
        if (corners[0].isHoleValue())
            holePattern |= FP_0_CODE;
        if (corners[1].isHoleValue())
            holePattern |= FP_1_CODE;
        if (corners[2].isHoleValue())
            holePattern |= FP_2_CODE;
        if (corners[3].isHoleValue())
            holePattern |= FP_3_CODE;

        // the full pattern (with edge bits) goes to the neighbour test
        int allHoles = holePattern;

        // Continuing the example, 0x36 & 0x0F = 0x06; from here holePattern is zero exactly when
        // no corner is a hole, which is what the region methods test.
        holePattern &= FP_H_CODE;
		// With a normalized viewport the extent test is skipped and every in-limits cell goes on
		// to drawing.
		boolean skipTest = a.getViewport().isNormalized();
		if(!skipTest){
// try quick return by comparing screen extents versus drawing area
            int xMin = JCChart3dUtil.min4(corners[0].getXPixel(),
                               corners[1].getXPixel(),
                               corners[2].getXPixel(),
                               corners[3].getXPixel());
            int yMin = JCChart3dUtil.min4(corners[0].getYPixel(),
                               corners[1].getYPixel(),
                               corners[2].getYPixel(),
                               corners[3].getYPixel());
            int xMax = JCChart3dUtil.max4(corners[0].getXPixel(),
                               corners[1].getXPixel(),
                               corners[2].getXPixel(),
                               corners[3].getXPixel());
            int yMax = JCChart3dUtil.max4(corners[0].getYPixel(),
                               corners[1].getYPixel(),
                               corners[2].getYPixel(),
                               corners[3].getYPixel());
            // Bounding box of the four projected corners; width and height are max minus min, so
            // they are zero along an axis where all corners share one pixel.
            Rectangle r = new Rectangle(xMin,yMin,xMax-xMin,yMax-yMin);
            // Walls are only dropped from cells that have a hole, and they reach down to the base
            // points, so for those cells the box is grown to cover the base quad too; otherwise a
            // cell whose top is off screen but whose wall reaches into view would be culled.
            if (s.isSolid() && (holePattern != 0)) {
                ScreenPoint bcorners[] = new ScreenPoint[4];
                bcorners[0] = makeZMinPoint(si, sj);
                bcorners[1] = makeZMinPoint(si+1, sj);
                bcorners[2] = makeZMinPoint(si+1, sj+1);
                bcorners[3] = makeZMinPoint(si, sj+1);
                int bxMin = JCChart3dUtil.min4(bcorners[0].getXPixel(),
                               bcorners[1].getXPixel(),
                               bcorners[2].getXPixel(),
                               bcorners[3].getXPixel());
                int byMin = JCChart3dUtil.min4(bcorners[0].getYPixel(),
                               bcorners[1].getYPixel(),
                               bcorners[2].getYPixel(),
                               bcorners[3].getYPixel());
                int bxMax = JCChart3dUtil.max4(bcorners[0].getXPixel(),
                               bcorners[1].getXPixel(),
                               bcorners[2].getXPixel(),
                               bcorners[3].getXPixel());
                int byMax = JCChart3dUtil.max4(bcorners[0].getYPixel(),
                               bcorners[1].getYPixel(),
                               bcorners[2].getYPixel(),
                               bcorners[3].getYPixel());
                Rectangle br = new Rectangle(bxMin,byMin,bxMax-bxMin,byMax-byMin);
                r.setBounds(JCChart3dUtil.computeBoundingRectangle(r,br));
			}
            // Cells whose box misses the drawing area skip both the top and the walls and are not
            // marked drawn.
            if(!r.intersects(a.getDrawingArea())){
                return;
            }
        }
		// faces records which sides the boundary case covers; only its high bits reach the wall
		// test below.
		int faces = 0;
        switch(boundaryType) {
            // The plain quad is drawn only when no corner is a hole, and it is not split even if
            // its projection folds.
            case 1:
                if (holePattern == 0) {
                    drawFacetFromScreenPoints(corners,holePattern,si,sj);
				}
                break;
			// Edge cases rotate the corner order so one region method serves all four sides; each
			// sets one edge code in faces.
			case 2:
            	faces = FP_D_CODE;
				drawEdgeRegionFacet(corners,0, 1, 2, 3,holePattern,si,sj);
                break;
            case 3:
            	faces = FP_B_CODE;
				drawEdgeRegionFacet(corners, 2, 3, 0, 1,holePattern,si,sj);
                break;
            case 4:
            	faces = FP_A_CODE;
				drawEdgeRegionFacet(corners, 1, 2, 3, 0,holePattern,si,sj);
                break;
            case 5:
            	faces = FP_C_CODE;
				drawEdgeRegionFacet(corners, 3, 0, 1, 2,holePattern,si,sj);
                break;
			// Corner cases set two adjacent edge codes and use drawCornerRegionFacet, which checks
			// both pairs of opposite sides for crossing.
			case 6:
            	faces = FP_A_CODE | FP_D_CODE;
				drawCornerRegionFacet(corners, 1, 2, 3, 0,holePattern,si,sj);
                break;
            case 7:
            	faces = FP_A_CODE | FP_B_CODE;
				drawCornerRegionFacet(corners, 2, 3, 0, 1,holePattern,si,sj);
                break;
            case 8:
            	faces = FP_C_CODE | FP_D_CODE;
				drawCornerRegionFacet(corners, 0, 1, 2, 3,holePattern,si,sj);
                break;
            case 9:
            	faces = FP_B_CODE | FP_C_CODE;
				drawCornerRegionFacet(corners, 3, 0, 1, 2,holePattern,si,sj);
                break;
            default:
        }
        
         // The unmasked allHoles pattern is used because its high corner bits are what block an
         // edge whose second corner is a hole; with the masked value a hole at corner 1 would not
         // block edge A.
         if ( a.getSurface().isSolid()) {
			// Example: boundaryType 2 gives faces 0x88, so tf starts at 0x80 and edge D gets no
			// wall whatever the holes.
			int tf = faces & FP_S_CODE;
		    tf |= neighbourTest(allHoles, si, sj);
            // The low bits come only from this cell's holes, so a cell with four valid corners
            // never drops walls here. Example: a hole at corner 2 only gives 0x24; with no flagged
            // neighbours B and C are blocked and walls drop along A and D, the two edges with both
            // ends valid.
            if ((tf & FP_H_CODE) != 0) {
                if ((tf & FP_A_CODE) == 0)
                    dropSkirt(si, sj, si, sj+1);
                if ((tf & FP_B_CODE) == 0)
                    dropSkirt(si, sj+1, si+1, sj+1);
                if ((tf & FP_C_CODE) == 0)
                    dropSkirt(si+1, sj, si+1, sj+1);
                if ((tf & FP_D_CODE) == 0)
                    dropSkirt(si, sj, si+1, sj);
            }
        }
        // Marking only corner 0 is enough because the check above reads the same point.
        corners[0].setDrawn(true);
    }
    /**
     * Returns 1 for odd i and 0 for even i by keeping the lowest bit.
     */
    protected int isOdd(int i){
        return (i&1);
    }
    /**
     * Draws the top of a cell on a side of the region, with a,b,c,d a cyclic rotation of 0..3, and
     * draws nothing if any corner is a hole. Unless contours are zoned, when side b-c crosses side
     * d-a on screen the quad has folded into a bow tie and is drawn as four triangles around the
     * cell centre, in the order b-c, a-b, c-d, d-a.
     */
    protected void drawEdgeRegionFacet(ScreenPoint corners[],int a,int b,int c, int d,int holePattern,int sx, int sy){
     	if(drawFacet == null ) return;
        Chart3dDataView dv = data.getDataView();
     
        JCSurface s = dv.getChart3d().getChart3dArea().getSurface();
        boolean [] xMesh = s.getXMesh();
        boolean [] yMesh = s.getYMesh();
		if(holePattern != 0) return;
        // Zoned contour drawing keeps the quad whole, with no fold test and no change to the
        // mesh-line flag.
        if (dv.getContour().isZoned() ) {
            drawFacetFromScreenPoints(corners,holePattern,sx,sy);
            return;
        }

        // Only the pair b-c against d-a is tested here; the a-b against c-d pair is tested only in
        // drawCornerRegionFacet.
        if (testSelfOcclude(corners[b].getXPixel(),
                                corners[b].getYPixel(),
                                corners[c].getXPixel(),
                                corners[c].getYPixel(),
                                corners[d].getXPixel(),
                                corners[d].getYPixel(),
                                corners[a].getXPixel(),
                                corners[a].getYPixel())) {
// The region is always filled; the mesh flag decides per triangle whether its outer edge is drawn.
            ScreenPoint nc[] = new ScreenPoint[3];
            // nc is reused for all four triangles, with nc[0] fixed at the centre; this works
            // because each triangle is converted before nc changes.
            nc[0] = quadCenter(sx, sy);
            nc[1] = corners[b];
            nc[2] = corners[c];
            // The flag for triangle (centre,p,q) follows its outer edge p-q: odd p means edge 1-2
            // or 3-0, which fix the second index, so xMesh[sy + isOdd(q/2)] is read; even p means
            // edge 0-1 or 2-3, so yMesh[sx + isOdd(p/2)]. Example: p=1, q=2 reads xMesh[sy+1];
            // p=2, q=3 reads yMesh[sx+1].
            drawFacet.setDrawMeshLine(dv.getElevation().isMeshed() &&
                    (isOdd(b)!=0?xMesh[sy+isOdd(c/2)]:yMesh[sx+isOdd(b/2)]));
            drawFacetFromScreenPoints(nc,holePattern,sx,sy);
            nc[1] = corners[a];
            nc[2] = corners[b];
            drawFacet.setDrawMeshLine(dv.getElevation().isMeshed() &&
                    (isOdd(a)!=0?xMesh[sy+isOdd(b/2)]:yMesh[sx+isOdd(a/2)]));
            drawFacetFromScreenPoints(nc,holePattern,sx,sy);
            nc[1] = corners[c];
            nc[2] = corners[d];
            drawFacet.setDrawMeshLine(dv.getElevation().isMeshed() &&
                    (isOdd(c)!=0?xMesh[sy+isOdd(d/2)]:yMesh[sx+isOdd(c/2)]));
            drawFacetFromScreenPoints(nc,holePattern,sx,sy);
            nc[1] = corners[d];
            nc[2] = corners[a];
            drawFacet.setDrawMeshLine(dv.getElevation().isMeshed() &&
                    (isOdd(d)!=0?xMesh[sy+isOdd(a/2)]:yMesh[sx+isOdd(d/2)]));
            drawFacetFromScreenPoints(nc,holePattern,sx,sy);
		} else
            drawFacetFromScreenPoints(corners,holePattern,sx,sy);
    }
    /**
     * Works like drawEdgeRegionFacet, except that both pairs of opposite sides are tested and the
     * triangles go out in the order a-b, b-c, c-d, d-a.
     */
    protected void drawCornerRegionFacet(ScreenPoint corners[],int a,int b,int c, int d,int holePattern,int sx, int sy){
     	if(drawFacet == null ) return;
        Chart3dDataView dv = data.getDataView();
        JCSurface s = dv.getChart3d().getChart3dArea().getSurface();
        boolean [] xMesh = s.getXMesh();
        boolean [] yMesh = s.getYMesh();
		if(holePattern != 0) return;
				
        if (dv.getContour().isZoned() ) {
            drawFacetFromScreenPoints(corners,holePattern,sx,sy);
            return;
        }
		
        // Either crossing is enough to split the quad; when both tests fail it is drawn whole.
        if (testSelfOcclude(corners[a].getXPixel(), corners[a].getYPixel(),
                            corners[b].getXPixel(), corners[b].getYPixel(),
                            corners[c].getXPixel(), corners[c].getYPixel(),
                            corners[d].getXPixel(), corners[d].getYPixel()) ||
            testSelfOcclude(corners[b].getXPixel(), corners[b].getYPixel(),
                            corners[c].getXPixel(), corners[c].getYPixel(),
                            corners[d].getXPixel(), corners[d].getYPixel(),
                            corners[a].getXPixel(), corners[a].getYPixel())) {
            ScreenPoint nc[] = new ScreenPoint[3];
            nc[0] = quadCenter(sx, sy);
            nc[1] = corners[a];
            nc[2] = corners[b];
            drawFacet.setDrawMeshLine(dv.getElevation().isMeshed() &&
                    (isOdd(a)!=0?xMesh[sy+isOdd(b/2)]:yMesh[sx+isOdd(a/2)]));
            drawFacetFromScreenPoints(nc,holePattern,sx,sy);
            nc[1] = corners[b];
            nc[2] = corners[c];
            drawFacet.setDrawMeshLine(dv.getElevation().isMeshed() &&
                    (isOdd(b)!=0?xMesh[sy+isOdd(c/2)]:yMesh[sx+isOdd(b/2)]));
            drawFacetFromScreenPoints(nc,holePattern,sx,sy);
            nc[1] = corners[c];
            nc[2] = corners[d];
            drawFacet.setDrawMeshLine(dv.getElevation().isMeshed() &&
                    (isOdd(c)!=0?xMesh[sy+isOdd(d/2)]:yMesh[sx+isOdd(c/2)]));
            drawFacetFromScreenPoints(nc,holePattern,sx,sy);
            nc[1] = corners[d];
            nc[2] = corners[a];
            drawFacet.setDrawMeshLine(dv.getElevation().isMeshed() &&
                    (isOdd(d)!=0?xMesh[sy+isOdd(a/2)]:yMesh[sx+isOdd(d/2)]));
            drawFacetFromScreenPoints(nc,holePattern,sx,sy);
        } else 
            drawFacetFromScreenPoints(corners,holePattern,sx,sy);
    }
    /**
     * Centre point for the split: x and y are the midpoints of the cell's grid coordinates and the
     * height is the mean of the four corner values, e.g. x 0 and 2 give 1.0 and heights 1, 2, 3
     * and 6 give 3.0.
     */
    protected ScreenPoint quadCenter(int si, int sj) {
        return getScreenPoint((data.getX(si)+data.getX(si+1))/2.0,
                                   (data.getY(sj)+data.getY(sj+1))/2.0,
                                   (data.getZValue(si, sj) +
                                    data.getZValue(si, sj+1) +
                                    data.getZValue(si+1, sj+1) +
                                    data.getZValue(si+1, sj))/4.0);
    }
    /**
     * Same grid x and y as point (si,sj) but with the height set to the minimum of axis 3, the
     * level that every wall and the floor reach down to.
     */
    protected ScreenPoint makeZMinPoint(int si, int sj) {
        JCAxis a = data.getDataView().getChart3d().getChart3dArea().getAxis(3);
        return getScreenPoint(data.getX(si), data.getY(sj), a.getMin());
    }
    // Tests whether segment AB crosses segment CD: bounding box rejection first,
    // then the parametric intersection test.
    protected boolean testSelfOcclude(long  apx, long apy,
                                      long  bpx, long bpy,
                                      long  cpx, long cpy,
                                      long  dpx, long dpy) {
        // The x range of AB comes first, then that of CD from the sign of bx = cpx - dpx, which
        // runs C minus D, the reverse of ax; disjoint x ranges mean no crossing. The y ranges
        // below are checked the same way.
        long ax = bpx-apx;
        long bx = cpx-dpx;
        long axmin, axmax;
        if (ax < 0) {
            axmin = bpx;
            axmax = apx;
        } else {
            axmin = apx;
            axmax = bpx;
        }
        if (bx > 0) {
            if (axmax < dpx || cpx < axmin)
                return (false);
        } else {
            if (axmax < cpx || dpx < axmin)
                return (false);
        }
        long ay = bpy-apy;
        long by = cpy-dpy;
        long aymin, aymax;
        if (ay < 0) {
            aymin = bpy;
            aymax = apy;
        } else {
            aymin = apy;
            aymax = bpy;
        }
        if (by > 0) {
            if (aymax < dpy || cpy < aymin)
                return (false);
        } else {
            if (aymax < cpy || dpy < aymin)
                return (false);
        }
        // The segments cross where sn/sd is the fraction along AB and tn/sd the fraction along CD,
        // and both must lie in 0..1. Comparing the numerators with sd, flipping the comparisons
        // when sd is not positive, avoids division; long arithmetic keeps the products of pixel
        // differences from overflowing.
        long cx = apx - cpx;
        long cy = apy - cpy;
    	long sn = by*cx - bx*cy;
    	long sd = ay*bx - ax*by;
        // When sd is 0 the segments are parallel, and the else branch lets only sn == 0 and tn ==
        // 0 through, so collinear segments whose boxes overlap count as crossing.
        if (sd > 0) {
            if (sn < 0 || sn > sd)
                return (false);
        } else {
            if (sn > 0 || sn < sd)
                return (false);
        }
        long tn = ax*cy - ay*cx;
        if (sd > 0) {
            if (tn < 0 || tn > sd)
                return (false);
        } else {
            if (tn > 0 || tn < sd)
                return (false);
        }
        // Example: A(0,0), B(10,10), C(0,10), D(10,0) pass both box tests; then sn = -100, sd =
        // -200 and tn = -100, so both fractions are 0.5 and the two diagonals cross at their
        // midpoints.
        return (true);
    }
    /**
     * Keeps the input bits and adds the high bit of an edge when the grid ends on that side or the
     * neighbouring cell across the edge has a hole at either of its far corners: 0x10 for edge A
     * (column si-1), 0x80 for D (sj-1), 0x40 for C (si+2) and 0x20 for B (sj+2).
     */
    protected int neighbourTest(int holePattern,int si,int sj) {
        ScreenPoint sp[][] = data.getScreenPoints();
        GridLimits g = data.getGridLimits();
        int tf = holePattern;
        if (si <= g.getXOffset())
            tf |= 0x10;
        else 
            if (sp[si-1][sj].isHoleValue() || sp[si-1][sj+1].isHoleValue())
                tf |= 0x10;
        if (sj <= g.getYOffset())
            tf |= 0x80;
        else
            if (sp[si][sj-1].isHoleValue() || sp[si+1][sj-1].isHoleValue())
                tf |= 0x80;
        // The far neighbour reads index si+2, so a cell with si at XLast-1 or beyond is treated as
        // lying on the limit; sj+2 below is handled the same way.
        if (si >= g.getXLast()-1)
            tf |= 0x40;
        else if (sp[si+2][sj].isHoleValue() || sp[si+2][sj+1].isHoleValue())
            tf |= 0x40;
        if (sj >= g.getYLast()-1)
            tf |= 0x20;
        else if (sp[si][sj+2].isHoleValue() || sp[si+1][sj+2].isHoleValue())
            tf |= 0x20;
        return (tf);
    }
    /**
     * Draws the wall under the edge from point (bi,bj) to (ei,ej); processFacet always passes one
     * index pair equal. Corners 1 and 2 are the top points and 0 and 3 the matching base points,
     * so the quad runs base, top, top, base. The wall is filled when shaded or erased when opaque,
     * then edged in the mesh bottom colour, with its vertical ends set by the mesh flags or the
     * hole rules below.
     */
    protected void dropSkirt(int bi, int bj, int ei, int ej) {
        ScreenPoint[] corners = new ScreenPoint[4];
 	ScreenPoint sp[][] = data.getScreenPoints();
        GridLimits g = data.getGridLimits();
        Chart3dDataView dv = data.getDataView();
	JCElevation e = dv.getElevation();
        JCSurface s = dv.getChart3d().getChart3dArea().getSurface();
        if(drawFacet == null) return;
	corners[1] = sp[bi][bj];
	corners[2] = sp[ei][ej];
	corners[0] = makeZMinPoint(bi, bj);
	corners[3] = makeZMinPoint(ei, ej);

        fillPointArrays(corners,corners.length);
        Graphics gc = drawFacet.getGC();

        // Shading takes precedence; an unshaded opaque wall is cleared with polyErase, and a
        // transparent one is neither filled nor erased.
        if (e.isShaded()) {
            gc.setColor(e.getShadedBottomColor());
            gc.fillPolygon(xPoints,yPoints,4);
        } else if(!dv.getElevation().isTransparent()) {
            drawFacet.polyErase(xPoints,yPoints,4,0);
        }

        // The base line and the top line are always drawn, whatever the mesh settings.
        gc.setColor(e.getMeshBottomColor());
            // next guys needed for solid plots - double line
        gc.drawLine(corners[0].getXPixel(),corners[0].getYPixel(),
                    corners[3].getXPixel(),corners[3].getYPixel());
        gc.drawLine(corners[1].getXPixel(),corners[1].getYPixel(),
                    corners[2].getXPixel(),corners[2].getYPixel());

        boolean aCornerDrawn = false;
        boolean bCornerDrawn = false;
        // For an edge with a fixed first index the vertical end lines follow xMesh at bj and ej;
        // for a fixed second index, yMesh at bi and ei. Each drawn end is recorded so the hole
        // rules below do not draw it twice.
        if (e.isMeshed()) {
            if (bi == ei &&
                s.isXMeshShowing()) {
                boolean [] xMesh = s.getXMesh();
                if (xMesh[bj]) {
                    gc.drawLine(corners[0].getXPixel(),corners[0].getYPixel(),
                                corners[1].getXPixel(),corners[1].getYPixel());
                    aCornerDrawn = true;
                }
                if (xMesh[ej]) {
                    gc.drawLine(corners[3].getXPixel(),corners[3].getYPixel(),
                                corners[2].getXPixel(),corners[2].getYPixel());
                    bCornerDrawn = true;
                }
            }
            if (bj == ej && s.isYMeshShowing()) {
                boolean [] yMesh = s.getYMesh();
                if (yMesh[bi]) {
                    gc.drawLine(corners[0].getXPixel(),corners[0].getYPixel(),
                                corners[1].getXPixel(),corners[1].getYPixel());
                    aCornerDrawn = true;
                }
                if (yMesh[ei]) {
                    gc.drawLine(corners[3].getXPixel(),corners[3].getYPixel(),
                                corners[2].getXPixel(),corners[2].getYPixel());
                    bCornerDrawn = true;
                }
            }
        }

		// With both ends already drawn there is nothing left to outline.
		if (aCornerDrawn && bCornerDrawn)
		    return;

        // outline the skirt ends, except where the surface continues and a side neighbour is a hole
        if (bi == ei) {
            int before = bi-1;
            int after = bi+1;
            if (!aCornerDrawn) {
                int adjacent = bj-1;
                // && binds tighter than ||, so the end line is drawn when the point beyond it
                // along the edge is outside the limits or a hole, or when neither side point at
                // that end is a hole; a side point outside the limits counts as not a hole.
                // Example: with the point beyond valid and the point at before a hole, no line is
                // drawn.
                if (adjacent < g.getYOffset() ||
                    sp[bi][adjacent].isHoleValue() ||
                    (before < g.getXOffset() || !sp[before][bj].isHoleValue()) &&
                    (after > g.getXLast() || !sp[after][bj].isHoleValue())) {
                    gc.drawLine(corners[0].getXPixel(),corners[0].getYPixel(),
                                corners[1].getXPixel(),corners[1].getYPixel());
                }
            }
            if (!bCornerDrawn) {
                int adjacent = ej+1;
                if (adjacent > g.getYLast() ||
                    sp[bi][adjacent].isHoleValue() ||
                    (before < g.getXOffset() || !sp[before][ej].isHoleValue()) &&
                    (after > g.getXLast() || !sp[after][ej].isHoleValue())) {
                    gc.drawLine(corners[3].getXPixel(),corners[3].getYPixel(),
                                corners[2].getXPixel(),corners[2].getYPixel());
                }
            }
        } else {
            int before = bj-1;
            int after = bj+1;
            if (!aCornerDrawn) {
                int adjacent = bi-1;
                if (adjacent < g.getXOffset() ||
                    sp[adjacent][bj].isHoleValue() ||
                    (before < g.getYOffset() || !sp[bi][before].isHoleValue()) &&
                    (after > g.getYLast() || !sp[bi][after].isHoleValue())) {
                    gc.drawLine(corners[0].getXPixel(),corners[0].getYPixel(),
                                corners[1].getXPixel(),corners[1].getYPixel());
                }
            }
            if (!bCornerDrawn) {
                int adjacent = ei+1;
                if (adjacent > g.getXLast() ||
                    sp[adjacent][bj].isHoleValue() ||
                    (before < g.getYOffset() || !sp[ei][before].isHoleValue()) &&
                    (after > g.getYLast() || !sp[ei][after].isHoleValue())) {
                    gc.drawLine(corners[3].getXPixel(),corners[3].getYPixel(),
                                corners[2].getXPixel(),corners[2].getYPixel());
                }
            }
        }
    }
    /**
     * Draws the wall along row yi for i from start to end, with row yj used only to find holes.
     * Points where either row has a hole split the row into runs, and each run of two or more
     * points becomes one polygon from the base, up through its top points and back down. When
     * meshed, vertical lines are then added at each i whose yMesh flag is set.
     */
    protected void drawXSkirt(int yi,int yj,int start, int end) {
        ScreenPoint[][] sp = data.getScreenPoints();
        Chart3dDataView dv = data.getDataView();
	JCElevation e = dv.getElevation();
        JCChart3dArea a = dv.getChart3d().getChart3dArea();
        if(drawFacet == null) return;


        Graphics gc = drawFacet.getGC();
        if (e.isShaded() || e.isMeshed()) {
            // A run from start to end holds one base point, end-start+1 top points and a closing
            // base point, which gives the array size.
            ScreenPoint[] pool = new ScreenPoint[end-start+3];
            int cnt = 0, si=start-1;
            boolean grabStart = true;
            for (int i=start;i<=end;i++) {
                // A run cannot start at end, since a single point makes no polygon.
                if (grabStart) {
                    if (i == end ||
                        sp[i][yi].isHoleValue() ||
                        sp[i][yj].isHoleValue())
                        continue;
                    si = i;
                    pool[cnt++] = makeZMinPoint(i, yi);
                    pool[cnt++] = sp[i][yi];
                    grabStart = false;
                } else {
                    if (i != end && !sp[i][yi].isHoleValue() &&
                        !sp[i][yj].isHoleValue()) {
                        pool[cnt++] = sp[i][yi];
                        continue;
                    }
                    // li is the run's last point: i-1 when i is a hole, or i itself when the loop
                    // reached end on a valid point. Example: start 0, end 4, hole at 2: the first
                    // run closes with li 1 as base0, top0, top1, top1, base1; the second starts at
                    // 3 and closes at 4 as base3, top3, top4, base4.
                    int li;
                    if (sp[i][yi].isHoleValue() ||
                        sp[i][yj].isHoleValue())
                        li = i-1;
                    else
                        li = i;
                    // A run of one point, where si equals li, is dropped without drawing.
                    if (si != li) {
                        pool[cnt++] = sp[li][yi];
                        pool[cnt++] = makeZMinPoint(li, yi);
                        fillPointArrays(pool,cnt);
                        if (e.isShaded()) {
                            gc.setColor(e.getShadedBottomColor());
                            gc.fillPolygon(xPoints,yPoints,cnt);
                        } else if (e.isMeshed() && !e.isTransparent()) {
                            drawFacet.polyErase(xPoints,yPoints,cnt,0);
                        }
                        gc.setColor(e.getMeshBottomColor());
                        gc.drawPolygon(xPoints, yPoints, cnt);
                    }
                    cnt = 0;
                    grabStart = true;
                }
            }
        }
        // A vertical line is drawn at a valid point only when at least one of its neighbours along
        // row yi, within start..end, is valid; both branches draw the same line, and the else only
        // keeps it from being drawn twice.
        if (e.isMeshed()) {
            JCSurface s = a.getSurface();
            for (int i=start;i<=end;i++) {
                boolean [] yMesh = s.getYMesh();
                if (s.isYMeshShowing() && yMesh[i]) {
                    if (sp[i][yi].isHoleValue() ||
                        sp[i][yj].isHoleValue())
                        continue;
                    if (i > start && !sp[i-1][yi].isHoleValue()) {
                        ScreenPoint p = makeZMinPoint(i, yi);
                        ScreenPoint pt = sp[i][yi];
                        gc.setColor(e.getMeshBottomColor());
                        gc.drawLine(p.getXPixel(), p.getYPixel(),
                                    pt.getXPixel(), pt.getYPixel());
                        continue;
                    } else if (i < end && !sp[i+1][yi].isHoleValue()) {
                        ScreenPoint p = makeZMinPoint(i, yi);
                        ScreenPoint pt = sp[i][yi];
                        gc.setColor(e.getMeshBottomColor());
                        gc.drawLine(p.getXPixel(), p.getYPixel(),
                                    pt.getXPixel(), pt.getYPixel());
                        continue;
                    }
                }
            }
        }
    }
    /**
     * Column counterpart of drawXSkirt: walks index i along column xi from start to end, uses
     * column xj to find holes, and reads xMesh[i] for the vertical lines.
     */
    protected void drawYSkirt(int xi,int xj,int start, int end) {
        ScreenPoint[][] sp = data.getScreenPoints();
        Chart3dDataView dv = data.getDataView();
	JCElevation e = dv.getElevation();
        JCChart3dArea a = dv.getChart3d().getChart3dArea();
        if(drawFacet == null) return;
        Graphics gc = drawFacet.getGC();
        if (e.isShaded() || e.isMeshed()) {
            ScreenPoint[] pool = new ScreenPoint[end-start+3];
            int cnt = 0, si=start-1;
            boolean grabStart = true;
            for (int i=start;i<=end;i++) {
                if (grabStart) {
                    if (i == end ||
                        sp[xi][i].isHoleValue() ||
                        sp[xj][i].isHoleValue())
                        continue;
                    si = i;
                    pool[cnt++] = makeZMinPoint(xi, i);
                    pool[cnt++] = sp[xi][i];
                    grabStart = false;
                } else {
                    if (i != end && !sp[xi][i].isHoleValue() &&
                        !sp[xj][i].isHoleValue()) {
                        pool[cnt++] = sp[xi][i];
                        continue;
                    }
                    int li;
                    if (sp[xi][i].isHoleValue() ||
                        sp[xj][i].isHoleValue())
                        li = i-1;
                    else
                        li = i;
                    if (si != li) {
                        pool[cnt++] = sp[xi][li];
                        pool[cnt++] = makeZMinPoint(xi, li);
                        fillPointArrays(pool,cnt);
                        if (e.isShaded()) {
                            gc.setColor(e.getShadedBottomColor());
                            gc.fillPolygon(xPoints,yPoints,cnt);
                        } else if(e.isMeshed() && !e.isTransparent()) {
                            drawFacet.polyErase(xPoints,yPoints,cnt,0);
                        }
                        gc.setColor(e.getMeshBottomColor());
                        gc.drawPolygon(xPoints, yPoints, cnt);
                    }
                    cnt = 0;
                    grabStart = true;
                }
            }
        }
        if (e.isMeshed()) {
            JCSurface s = a.getSurface();
            for (int i=start;i<=end;i++) {
                boolean [] xMesh = s.getXMesh();
                if (s.isXMeshShowing() && xMesh[i]) {
                    if (sp[xi][i].isHoleValue() ||
                        sp[xj][i].isHoleValue())
                        continue;
                    if (i > start && !sp[xi][i-1].isHoleValue()) {
                        ScreenPoint p = makeZMinPoint(xi, i);
                        ScreenPoint pt = sp[xi][i];
                        gc.setColor(e.getMeshBottomColor());
                        gc.drawLine(p.getXPixel(), p.getYPixel(),
                                    pt.getXPixel(), pt.getYPixel());
                        continue;
                    } else if (i < end && !sp[xi][i+1].isHoleValue()) {
                        ScreenPoint p = makeZMinPoint(xi, i);
                        ScreenPoint pt = sp[xi][i];
                        gc.setColor(e.getMeshBottomColor());
                        gc.drawLine(p.getXPixel(), p.getYPixel(),
                                    pt.getXPixel(), pt.getYPixel());
                        continue;
                    }
                }
            }
        }
    }
    /**
     * Draws the floor: for each cell in bi..ei by bj..ej that holeInFacet does not reject, a quad
     * at base height with corners in the same order as processFacet.
     */
    protected void drawBottomOfSkirt(int bi,int ei,int bj, int ej){
        ScreenPoint[] corners = new ScreenPoint[4];
        Chart3dDataView dv = data.getDataView();
	JCChart3dArea a = dv.getChart3d().getChart3dArea();
        if(drawFacet == null) return;
        for (int xi = bi;xi <= ei;xi++)
            for (int yi = bj;yi <= ej;yi++)
            {
                if(!JCChart3dUtil.holeInFacet(data,xi,yi) ) {
                    corners[0] = makeZMinPoint(xi, yi);
                    corners[1] = makeZMinPoint(xi, yi+1);
                    corners[2] = makeZMinPoint(xi+1, yi+1);
                    corners[3] = makeZMinPoint(xi+1, yi);
                    fillPointArrays(corners,corners.length);
                    JCElevation e = dv.getElevation();
                    Graphics gc = drawFacet.getGC();
                    if (e.isShaded()) {
                        gc.setColor(e.getShadedBottomColor());
                        gc.fillPolygon(xPoints,yPoints,4);
                    }
                    if (e.isMeshed()) {
                        // An unshaded opaque mesh floor is filled with the plot cube's background
                        // fill style instead of being erased, and updateAnchorRect(null) is called
                        // right after each such fill.
                        if (!e.isShaded() && !e.isTransparent()) {
                            JCFillStyle s =a.getPlotCube().getDrawBackground();
                            s.fillPolygon(gc, new Polygon(xPoints, yPoints, 4));
                            s.updateAnchorRect(null);
                        }
                        JCSurface s = a.getSurface();
                        boolean [] xMesh = s.getXMesh();
                        boolean [] yMesh = s.getYMesh();
                        // Mesh flags per floor side: ba for the side at yi (corners 3-0), bb at
                        // yi+1 (1-2), bc at xi (0-1) and bd at xi+1 (2-3); each also needs its
                        // mesh direction to be showing.
                        boolean ba = s.isXMeshShowing() && xMesh[yi];
                        boolean bb = s.isXMeshShowing()&& xMesh[yi+1];
                        boolean bc = s.isYMeshShowing()&& yMesh[xi];
                        boolean bd = s.isYMeshShowing() && yMesh[xi+1];
                        gc.setColor(e.getMeshBottomColor());
                        // With all four sides flagged the outline is drawn as one polygon instead
                        // of four lines.
                        if (ba && bb && bc && bd) {
                            gc.drawPolygon(xPoints, yPoints, 4);
                        } else {
                            if (ba)
                                gc.drawLine(corners[3].getXPixel(),corners[3].getYPixel(),
                                            corners[0].getXPixel(),corners[0].getYPixel());
                            if (bb)
                                gc.drawLine(corners[1].getXPixel(),corners[1].getYPixel(),
                                            corners[2].getXPixel(),corners[2].getYPixel());
                            if (bc)
                                gc.drawLine(corners[0].getXPixel(),corners[0].getYPixel(),
                                            corners[1].getXPixel(),corners[1].getYPixel());
                            if (bd)
                                gc.drawLine(corners[2].getXPixel(),corners[2].getYPixel(),
                                            corners[3].getXPixel(),corners[3].getYPixel());
                        }
                    }
                }
            }
    }
    /**
     * Draws the outer walls and floor of a grid region, only for solid surfaces whose data view
     * reports chart type 0; any other case returns at once.
     */
    protected void drawSolid(GridRegion currentRegion) {
        Chart3dDataView dv = data.getDataView();
        JCChart3dArea a = dv.getChart3d().getChart3dArea();
        if (!a.getSurface().isSolid())
            return;
        if (dv.getChartType() != 0) {
            return;
        }
        int si = currentRegion.getXBegin();
        int ei = currentRegion.getXEnd();
        int sj = currentRegion.getYBegin();
        int ej = currentRegion.getYEnd();

        // the low bits of the processing order select which sides get a skirt
        switch(a.getTransform().getProcessingOrder() & 0xf) {
        // Low bits choose the walls: 1 is column ei+1 (checked against ei), 2 column si (against
        // si+1), 4 row ej+1 (against ej), 8 row sj (against sj+1); 5, 6, 9 and 10 combine one row
        // with one column, and any other value draws no walls. The index ranges run one past the
        // region end because cells si..ei span points si..ei+1.
        case 1:
            drawYSkirt(ei+1,ei,sj,ej+1);
            break;
        case 2:
            drawYSkirt(si,si+1,sj,ej+1);
            break;
        case 4:
            drawXSkirt(ej+1,ej,si,ei+1);
            break;
        case 5:
            drawXSkirt(ej+1,ej,si,ei+1);
            drawYSkirt(ei+1,ei,sj,ej+1);
            break;
        case 6:
            drawXSkirt(ej+1,ej,si,ei+1);
            drawYSkirt(si,si+1,sj,ej+1);
            break;
        case 8:
            drawXSkirt(sj,sj+1,si,ei+1);
            break;
        case 9:
            drawXSkirt(sj,sj+1,si,ei+1);
            drawYSkirt(ei+1,ei,sj,ej+1);
            break;
        case 10:
            drawXSkirt(sj,sj+1,si,ei+1);
            drawYSkirt(si,si+1,sj,ej+1);
            break;
        default:
        }
        // Bit 0x20 adds the floor independently of the low bits; e.g. order 0x25 draws row ej+1,
        // column ei+1 and the floor.
        if ((a.getTransform().getProcessingOrder() & 0x20) != 0) {
            // draw in the bottom
            drawBottomOfSkirt(si,ei,sj,ej);
       }
    }
}
