package com.klg.jclass.higrid;

import com.klg.jclass.util.JCEnvironment;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
  * The GridArea is the region of HiGrid that displays rows
  * and cells.
  */
public class GridArea extends JComponent implements FocusListener
{
    // serialVersion
    static final long serialVersionUID = 8474639562992639548L;

	protected static final int MINIMUM_WIDTH = 200;
	protected static final int MINIMUM_HEIGHT = 200;
    private HiGrid grid = null;
    protected transient HiGridTip toolTip = null;
    protected boolean isDoubleBuffer = true;
    private transient Image doubleBufferImage;
    protected FocusModel focusManager = null;

    public GridArea(HiGrid grid)
    {
        super();
     	this.grid = grid;
        this.setLayout(null);
        this.setOpaque(true);
        this.setDoubleBuffered(true);
        this.recreateToolTip();
		// The focus manager class is picked by Java version and loaded by name, so the class meant
		// for the other version is never linked.
		boolean useNewFocus = JCEnvironment.getJavaVersion() >= 140;
		String fmClass = useNewFocus ? "com.klg.jclass.higrid.FocusManagerNew" : "com.klg.jclass.higrid.FocusManagerOld";
		try 
		{
			Class clazz = Class.forName(fmClass);
			this.focusManager = (FocusModel) clazz.newInstance();
			this.focusManager.setGridArea(this);
		} 
		catch (Exception e) 
		{
			// On failure focusManager stays null, and getFocusManager returns null until
			// setFocusManager is given a non-null model.
			System.out.println("FocusManager initialization error:" + e.getMessage());
		}
        // With traversal keys disabled, Tab and Shift-Tab arrive as key events instead of moving
        // focus away from the grid area.
        if (useNewFocus)
			this.setFocusTraversalKeysEnabled(false);
	}

    /**
	  * The location of the HiGridTip.
	  * @param event The MouseEvent that caused this to be called
	  * @return The location of the JToolTip.
	  */
    public Point getToolTipLocation(MouseEvent event)
	{
		// toolTip is transient, so it is null after deserialization; it is rebuilt on demand here
		// rather than only in the constructor.
		this.recreateToolTip();
		
		// If showing tooltip, place it accordingly
		if( this.grid.isHeaderTipVisible())
			return this.toolTip.getTip(new Point(event.getX(),event.getY()));
	
		return super.getToolTipLocation(event);
	}
	
   	/**
	  * Display the JToolTip.
	  */
    public JToolTip createToolTip()
    {
		this.recreateToolTip();
		
		// If showing JToolTip, use it to display it
		if( this.grid.isHeaderTipVisible())
	    	return this.toolTip;

	    return super.createToolTip();
	}
	
	protected void recreateToolTip()
	{
		// Create ToolTip if null
        if (this.toolTip == null)
		{
            this.toolTip = new HiGridTip(this.grid);
		    this.toolTip.setComponent(this);
		}
    }

    protected Object getAWTLock()
    {
        return this.getTreeLock();
    }

    protected Image getDoubleBufferImage()
    {
        return this.doubleBufferImage;
    }

    protected Image setDoubleBufferImage(Image image)
    {
        // The old image is flushed before it is replaced. Passing null just drops the buffer.
        if (this.doubleBufferImage != null)
            this.doubleBufferImage.flush();
        doubleBufferImage = image;
        return this.doubleBufferImage;
    }

    // Recreate the off-screen image to accommodate the current bounds.
    // Returns true only if a new off-screen image was created.
    protected boolean doubleBufferSizeChanged()
    {
        // The buffer is at least as wide as the whole row tree, so horizontal scrolling only
        // shifts where the image is drawn.
        int width = Math.max(grid.getRowTree().getGridAreaWidth(), getSize().width);
        int height = getSize().height;
        // With no width or height, such as before the first layout, no buffer is kept.
        if (width <= 0 || height <= 0)
        {
            setDoubleBufferImage(null);
            return false;
        }

        Image offimg = getDoubleBufferImage();
        if ((offimg != null) && (offimg.getWidth(null) == width) && (offimg.getHeight(null) == getSize().height))
            return false;

        // createImage can return null, for example before the component is displayable; the grid
        // then has no buffer.
        if (setDoubleBufferImage(createImage(width, getSize().height)) == null)
            return false;

        return true;
    }

    // Create a graphics object for the off-screen image.
    // Returns null if not able to get an off-screen graphics.
    protected Graphics getDoubleBufferGraphics()
    {
        Graphics doubleBufferGraphics = null;
        // Taken under the same lock that refresh and paintComponent hold, so the buffer is not
        // replaced while a Graphics is taken from it.
        synchronized (getAWTLock())
        {
            Image offimg = getDoubleBufferImage();
            doubleBufferGraphics = (offimg == null) ? null : offimg.getGraphics();
        }
        return doubleBufferGraphics;
    }

    protected void paintGrid(Graphics g)
    {
        grid.draw(g);
    }

    // Update content region in off-screen graphics
    protected void refresh()
    {
        refresh(0, 0, Math.max(grid.getRowTree().getGridAreaWidth(), getSize().width), getSize().height);
    }

    // Update specified region in off-screen graphics
    protected void refresh(int x, int y, int width, int height)
    {
        if (isDoubleBuffer)
        {
            // A newly created buffer is blank, so the whole area is painted, not just the region.
            // The nested call returns right away because the size now matches.
            if (doubleBufferSizeChanged())
            {
                refresh();
                return;
            }
            Graphics g = getDoubleBufferGraphics();
            if (g == null)
                return;
            g.setClip(x, y, width, height);
            paintGrid(g);
        }
    }

    // Update content regions in off-screen graphics
    protected void refresh(int shift)
    {
        // A positive shift moves the content up. Example: height 300, shift 20 copies rows 20..299
        // to 0..279 and repaints 280..299; shift -20 copies 0..279 to 20..299 and repaints 0..19.
        synchronized (getAWTLock())
        {
            if (shift == 0)
                return;

            // A shift of a full height or more leaves nothing to copy.
            if (Math.abs(shift) >= getSize().height)
            {
                refresh();
                return;
            }

            // Copying needs an existing buffer. Without one, nothing is done here.
            if (isDoubleBuffer && getDoubleBufferImage() != null)
            {
                if (doubleBufferSizeChanged())
                {
                    refresh();
                    return;
                }
                Graphics g = getDoubleBufferGraphics();

                // copy the part of the buffer we should not repaint
                Rectangle r = new Rectangle();
                r.setBounds(0, 0, Math.max(grid.getRowTree().getGridAreaWidth(), getSize().width), getSize().height);
                g.setClip(r);
                g.copyArea(0, shift > 0 ? shift : 0, grid.getRowTree().getGridAreaWidth(), getSize().height - Math.abs(shift), 0, -shift);

                // repaint the rest
                r.setBounds(0, (shift > 0) ? getSize().height - shift : 0, Math.max(grid.getRowTree().getGridAreaWidth(), getSize().width), Math.abs(shift));
                g.setClip(r);
                paintGrid(g);
                g.dispose();
            }
        }
    }

    public void paintComponent(Graphics g)
    {
        synchronized(getAWTLock())
        {
            // If double buffer then draw into the component
            if (isDoubleBuffer)
            {
                // The image starts at minus the scroll value. The strip to the right of its end is
                // filled with the background. Example: image 800 wide, scroll 300, component 600
                // wide: the image covers 0..499 and 500..599 is filled.
                if (doubleBufferSizeChanged())
                    refresh();
                if (getDoubleBufferImage() != null)
                {
                    // Change the location of the Image in relation to
                    // the horizontal scrollbar value
                    g.drawImage(getDoubleBufferImage(), -grid.getHorizontalScrollbar().getValue(), 0, null);
                    Rectangle clip = g.getClipBounds();
                    g.setColor(getBackground());
                    int position = getDoubleBufferImage().getWidth(null) - grid.getHorizontalScrollbar().getValue();
                    g.fillRect(position, clip.y, getSize().width - position, clip.height);
                }
            }
            // else translate the Graphics object by the horizontal scrollbar
            // value before passing along to the grid.draw(g);
            else
            {
                // The translation is undone afterwards so later painting on g is not offset.
                g.translate(-grid.getHorizontalScrollbar().getValue(), 0);
                paintGrid(g);
                g.translate(grid.getHorizontalScrollbar().getValue(), 0);
            }
        }
        super.paintComponent(g);
    }

    public Dimension getPreferredSize()
    {
        int width = this.grid.getRowTree().getFirstLevelGridAreaWidth();
        // The width falls back to MINIMUM_WIDTH when the first level has no width; the height is
        // always MINIMUM_HEIGHT.
        return new Dimension((width<=0) ? MINIMUM_WIDTH : width,MINIMUM_HEIGHT);
    }

    public void setBounds(int x, int y, int width, int height)
    {
        Rectangle bounds = this.getBounds();
        super.setBounds(x, y, width, height);

        // The grid is refreshed the first time the area goes from an empty size to a non-empty
        // one, since the buffer could not be built before.
        if (bounds.isEmpty() && width > 0 && height > 0)
            this.grid.refresh();
    }

    public void dispose()
    {
        setDoubleBufferImage(null);
    }
    
    public void focusGained(FocusEvent e) 
	{
	}

	public void focusLost(FocusEvent e) 
	{
	}

	public FocusModel getFocusManager() 
	{
		return this.focusManager;
	}

	public void setFocusManager(FocusModel focusManager) 
	{
		// A null is ignored, so once set the focus manager cannot be cleared through this method.
		if (focusManager!=null)
			this.focusManager = focusManager;
	}

}
