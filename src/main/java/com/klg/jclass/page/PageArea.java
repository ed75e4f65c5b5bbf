package com.klg.jclass.page;

import com.klg.jclass.page.JCUnit.Dimension;
import com.klg.jclass.page.JCUnit.Measure;
import com.klg.jclass.page.JCUnit.Point;
import com.klg.jclass.page.render.LineRender;
import com.klg.jclass.page.render.Render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * An area of a page that holds a list of frames.
 */
public class PageArea{

    protected String name;
    protected JCDocument document;
    protected Point location;
    protected Dimension size;
    protected Color color;
    protected Render background;
    
    protected List frameList;
    
    /**
     * This starts at 1; updateLayoutStatus does work only while the status is not 4.
     */
    protected int layoutStatus = 1;
    
    //Watermark stuff
        private static int NUM_LINES = 11;

        /**
         *  End points of the watermark lines (x1, y1, x2, y2), as fractions of
         *  the width and height of the area.
         */
        private static double[][] WATERMARK_POINTS = {
            { 0.23061515, 0.37929364, 0.41679985, 0.26812136 },
            { 0.23061515, 0.37929364, 0.30255015, 0.45122864 },
            { 0.41679985, 0.26812136, 0.48873485, 0.34005636 },
            { 0.32370750, 0.32370750, 0.37765875, 0.37765875 },
            { 0.52470235, 0.37602386, 0.37448514, 0.52316364 },
            { 0.37448514, 0.52316364, 0.59663735, 0.44795886 },
            { 0.41045264, 0.55913113, 0.63260485, 0.48392636 },
            { 0.63260485, 0.48392636, 0.48238765, 0.63106614 },
            { 0.52152875, 0.52152875, 0.55749625, 0.55749625 },
            { 0.70453985, 0.55586136, 0.51835515, 0.66703364 },
            { 0.51835515, 0.66703364, 0.59029015, 0.73896864 }
        };

    public PageArea()
    {
        // The list starts empty, never null, because setDocument and the layout methods iterate it
        // directly.
        this.frameList = new Vector();
        this.location = new Point();
        this.size = new Dimension();
        this.background = null;
        this.color =    null;
        this.name = null;
        this.document = null;
    }

    public PageArea(String name)
    {
        this();
        this.name =  name;
    }

    public PageArea(JCDocument document)
    {
        this();
        this.document = document;
    }

    public PageArea(String name, JCDocument document)
    {
        this();
        this.name =  name;
        this.document = document;
    }

    public PageArea(String name, Point location, Dimension size)
    {
        this();
        this.name =  name;
        this.location = location;
        this.size = size;
    }

    public PageArea(String name, JCDocument document, Point location, Dimension size)
    {
        this();
        this.name =  name;
        this.document = document;
        this.location = location;
        this.size = size;
    }

    /**
     *  Returns the name of the Page Area
     */
    public String getName()
    {
        return this.name;
    }

    public JCDocument getDocument()
    {
        return this.document;
    }

    public void setDocument(JCDocument document)
    {
        this.document = document;

        // Every element must be a JCFrame, or the cast throws.
        int numFrames = this.frameList.size();
        for(int i = 0; i < numFrames; i++ )
        {
            ((JCFrame) this.frameList.get(i)).setDocument( document );
        }
    }

    public Point    getLocation()
    {
        return this.location;
    }

    public void     setLocation(Point location)
    {
        this.location = location;
    }

    public Dimension    getSize()
    {
        return this.size;
    }

    public void         setSize(Dimension size)
    {
        this.size = size;
    }

    public Color getColor()
    {
        return this.color;
    }

    public void  setColor(Color color)
    {
        if(color ==  null ){
            this.color = null;
            return;
        }

        // An equal colour keeps the stored instance. Otherwise a new opaque copy is stored,
        // because Color(int) ignores alpha bits.
        if(!color.equals(this.color))
        {
            this.color = new Color(color.getRGB());
        }
    }

    public int getLayoutStatus()
    {
        return this.layoutStatus;
    }
    public void setLayoutStatus(int iStatus)
    {
        this.layoutStatus = iStatus;
    }


    /**
     *  Returns the Frame corresponding to the components name.
     *  Throws a NoSuchElementException if the frame is not present in the Frame list
     */
    public JCFrame stringToFrame(String s)
    {

        // Matching ignores case, the first match wins, and a missing frame throws instead of
        // returning null.
        Iterator  frames = this.frameList.iterator();
        JCFrame frame = null;
        while( frames.hasNext() ) {
            frame = (JCFrame) frames.next();
            if(frame.getName().equalsIgnoreCase(s) )
                return frame;
        }
        throw new NoSuchElementException("Frame not Found: " + s);
    }

    protected void setName(){}
    protected Render    getBackground(){ return this.background;}

   public void setFrameList(List frameList){ this.frameList = frameList;}
    public List getFrameList()
    {
        return this.frameList;
    }

    /**
     *  Calculates the layout status of this PageArea.  This status is determined by the
     *  _lowest_ layout status of the Frames contained in this PageArea.
     */
    protected void calcLayoutStatus()
    {
        // Start from status 4 and lower it to the lowest status of the Frames
        int iStatus = 4;
        // Every frame is recomputed before being compared. An empty list leaves the status at 4.
        int iFrameStatus = 0;

        Iterator frames = this.frameList.iterator();

        while(frames.hasNext())
        {
            JCFrame frame = (JCFrame)frames.next();
            frame.calcLayoutStatus();
            iFrameStatus = frame.getLayoutStatus();
            if( Render.isLayoutLower( iStatus, iFrameStatus ) )
            {
                iStatus = iFrameStatus;
            }
        }
        //iStatus is now the lowest status of a Frame on this PageArea
        this.layoutStatus = iStatus;
    }

    /**
     *  Updates the layout status of the PageArea from the layout status of
     *  its frames.  Does nothing if the status is already 4.
     */
    public void updateLayoutStatus(JCFlow flow, JCPage page)
    {
        int iStatus = 4;
        int iFrameStatus = 0;

        // Once the status is 4, frames are not visited or updated either.
        if(this.layoutStatus == 4) return;

        Iterator frames = this.frameList.iterator();

        while(frames.hasNext())
        {
            JCFrame frame = (JCFrame)frames.next();
            frame.updateLayoutStatus(flow,page);
            iFrameStatus = frame.getLayoutStatus();
            if( Render.isLayoutLower( iStatus, iFrameStatus ) )
            {
                iStatus = iFrameStatus;
            }
        }
        //iStatus is now the lowest status of a Frame on this PageArea
        this.layoutStatus = iStatus;
    }


    public void draw( Graphics2D    graphics ) {
    }

    protected void drawEvalWatermark(Graphics2D graphics )
    {
        // Works on a copy so the clip and frame-root changes do not leak into the caller's
        // graphics; the copy is disposed at the end.
        Graphics2D         g = (Graphics2D) graphics.create();
        if( g instanceof Graphics2DBase )
        {
            ((Graphics2DBase)g).setFrameRoot();
        }
        //Clip the lines to the bounds of this area.
        double iWidth = this.size.getWidth().getAs(JCUnit.POINTS);
        // Sizes are taken in points, so the lines below scale with the area.
        double iHeight = this.size.getHeight().getAs(JCUnit.POINTS);
        g.setClip( new Rectangle2D.Double( 0, 0, iWidth, iHeight));
        JCDrawStyle style = new JCDrawStyle();
        style.setForegroundColor( Color.lightGray );
        style.setLineWidth( new Measure( JCUnit.POINTS, 4 ) );
        style.makeImmutable();

        Point start;
        Point end;

        // NUM_LINES must not exceed the number of rows in WATERMARK_POINTS.
        for( int i = 0; i < NUM_LINES; i++ )
        {
            // Each fraction scales the area size, e.g. 0.5 on a 200-point-wide area gives x = 100.
            start = new Point(  JCUnit.POINTS, iWidth * WATERMARK_POINTS[i][0], iHeight * WATERMARK_POINTS[i][1]);
            end = new Point(    JCUnit.POINTS, iWidth * WATERMARK_POINTS[i][2], iHeight * WATERMARK_POINTS[i][3]);

            new LineRender( start, end, style ).draw(g);
        }
        g.dispose();
    }

}
