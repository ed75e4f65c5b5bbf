package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.Serializable;
import java.util.Vector;

/**
 * PrintGrid12 implements the Printable and Pageable interface and performs
 * the printing of the grid.
 */
public class PrintGrid12 extends PrintGrid
implements Printable,
Pageable,
Serializable
{
    static final long serialVersionUID				= 671101792413160098L;
    /** Default margin for printing. */
    public static final int  DEFAULT_PAGE_MARGIN_IN_72TH_INCHES=72;
    protected static final int  MARGIN_ADJUSTMENT_IN_72TH_INCHES=15;

    protected transient HiGrid grid;
    protected transient PageFormat currentPageFormat;
    protected transient Insets defaultMargin = new Insets(DEFAULT_PAGE_MARGIN_IN_72TH_INCHES,
    DEFAULT_PAGE_MARGIN_IN_72TH_INCHES,
    DEFAULT_PAGE_MARGIN_IN_72TH_INCHES,
    DEFAULT_PAGE_MARGIN_IN_72TH_INCHES);
    protected transient Insets margin;
    // totalNumPages is numRowPages * numColumnPages.
    protected transient int totalNumPages;
    protected transient int currentPage;
    protected transient int rowPageIndex;
    protected transient int columnPageIndex;
    protected transient int printFormat;
    
    protected transient RowTree printRowTree;

    protected transient Vector            rowNodeList;
    
    // How many pages are needed for the rows and columns
    protected transient int rowPages;
    protected transient int columnPages;

    /**
     * Constructs a PrintGrid12 object.
     * @param grid The HiGrid that will be printed.
    */
    public PrintGrid12(HiGrid grid)
    {
        super();
        rowPages    = 0;
        columnPages = 0;
        printFormat = 0;
        this.grid = grid;
        setMargin(getDefaultMargin());
        printRowTree = null;
    }

    /**
    * Initialize the printGrid
    */
    public void initialize(PageFormat pf)
    {
        PrePrintWalk prePrintWalk;

        setPageFormat(pf);

        // Must run after setPageFormat, since the walk that follows reads the page format.
        printRowTree=getPrintTimeRowTree();

        if(printRowTree ==  null)
        {
            return;
        }

        // this method will determine the number of pages needed
        // and save the starting rowNode for each pages
        prePrintWalk= new PrePrintWalk(this, grid, pf);

        // The walk starts at the first child because the root node is not a printed row.
        printRowTree.walk((RowNode)printRowTree.getRootNode().getFirstChild(),prePrintWalk);
    
        // These counts stay from the last initialize, so a new page format needs a new initialize.
        totalNumPages = (prePrintWalk.getPrintPages());
        rowPages      = prePrintWalk.getRowPages();
        columnPages   = prePrintWalk.getColumnPages();
        rowNodeList   = prePrintWalk.getRowNodeList();
        
                
    } // end of initialize(PageFormat pf)

    protected void disposePrintTimeRowTree()
    {
        printRowTree = null;
        rowNodeList   = null;
    }

    
    protected RowTree getPrintTimeRowTree()
    {
        RowTree rt=grid.getRowTree();

        // A print format of 0 prints the live row tree as it is shown.
        printFormat=grid.getPrintFormat();

        if(printFormat == 0){
            return(rt);
        }

       // generate the print time tree
        if(grid.getDataModel()==null || grid.getFormatTree()==null)
        {
            return(null);
        }

        int[] metaIDArray;
        PrePrintRowTreeWalk printRTW=new PrePrintRowTreeWalk();
        rt.walk((RowNode)rt.getRootNode().getFirstChild(),printRTW);
        metaIDArray=printRTW.getMetaIDArray();
        // With no meta IDs collected, the live tree is printed.
        if(metaIDArray==null)
        {
            return(rt);
        }

        // A separate tree is built only for printing, so the displayed tree is left unchanged.
        RowTree printRT=new RowTree(grid,false);
        printRT.createPrintTimeTree(grid.getFormatTree(),metaIDArray);
        return(printRT);
    }

    /** Returns the width of the page */
    public int getPageWidth()
    {
        return (int)getPageFormat().getWidth();
    }

    /** Returns the height of the page */
    public int getPageHeight()
    {
        return (int)getPageFormat().getHeight();
    }

    /** Returns the print margins in 72th inches */
    public Insets getMargin()
    {
        return margin;
    }

    /** Sets the print margins in 72th inches.
      * The default margin is used if a
      * null argument is passed.
      */
    public void setMargin(Insets margin)
    {
        // A null argument falls back to the default margin, so margin is never null after
        // construction.
        if(margin==null)
        {
            this.margin=getDefaultMargin();
        }
        else
        {
            this.margin=margin;
        }
    }

    public Insets getDefaultMargin()
    {
        return(defaultMargin);
    }

    public PageFormat getPageFormat()
    {
        return(currentPageFormat);
    }

    public void setPageFormat(PageFormat pf)
    {
        currentPageFormat=pf;
    }

    /** Specifies the height that is imageable in this PageFormat. */
    public int getPrintableHeight()
    {
        return(((int)getPageFormat().getImageableHeight()));
    }

    /** Specifies the width that is imageable in this PageFormat. */
    public int getPrintableWidth()
    {
        return(((int)getPageFormat().getImageableWidth()));
    }

    /**
     * The offset comes only from the margin; the PageFormat's imageable origin is not used.
     */
    protected Point getPrintOffset(PageFormat pf)
    {
        Point p;

        // top left page margin
        p=new Point(margin.left, margin.top);

        return(p);
    }
    
    /** Returns the current Row Page Index or which row page we are printing at */
    public int getRowPageIndex(){
        return rowPageIndex;
    }
    
    /** Returns the current Column Page Index or which column page we are printing at */
    public int getColumnPageIndex(){
        return columnPageIndex;
    }
    
    /**
    * Get the current Page Index or which page we are printing at    */
    public int getCurrentPageIndex()
    {
        return (currentPage);
    }

    /**
    * Get the total number of pages which is
    * totalRowPages * totalColumnPages
    */    
    public int getTotalNumPages()
    {
        return(totalNumPages);
    }
    
    /**
     * Prints the given page of the grid, with its page header,
     * page footer and, on the last row page, the end of the report.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
    {
    
        PrintWalk printWalk;
        RowNode rowNode;

    // An uninitialized grid, or initialize having found no print tree, makes every page report
    // NO_SUCH_PAGE.
    if(printRowTree ==  null || graphics == null || rowNodeList == null || rowNodeList.isEmpty() || pageIndex >= getTotalNumPages() || pageIndex < 0)
    {
        return(NO_SUCH_PAGE);
    }

        setPageFormat(pageFormat);
        
        // Clamped copy of the page index for the header, footer and end events; the guard above
        // already keeps pageIndex in 0..totalNumPages-1.
        currentPage = Math.max(0, Math.min(pageIndex, getTotalNumPages() -1 ));
        
        // Figure out what row and colum page we are printing
        
        rowPageIndex = (pageIndex / columnPages);
        columnPageIndex = (pageIndex - (rowPageIndex * columnPages));
        

    printWalk = new PrintWalk(this, grid, pageFormat);

        // rowNodeList holds the first row node of each row page, filled by PrePrintWalk in
        // initialize.
        rowNode= (RowNode)rowNodeList.elementAt(rowPageIndex);

        Point printOffset=getPrintOffset(pageFormat);

        // Do Print Page Header before we clip
        
        graphics.setClip(0, 0, (int)pageFormat.getWidth(), (int)pageFormat.getHeight());

        doPrintPageHeader(graphics, pageFormat);

        // Work on a copy so the clip and translation for the body do not reach the footer and
        // end-of-report drawing, which use the original graphics.
        Graphics pageGraphics=graphics.create();

        // pageGraphics must be a graphics object that is clipped and translated for this page

        pageGraphics.clipRect(printOffset.x, printOffset.y,
                          (int)pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight());
        // After this translation, rows are drawn from (0,0) at the top-left of the imageable area.
        pageGraphics.translate(printOffset.x, printOffset.y);

    printWalk.init(pageGraphics, currentPage);

    printRowTree.walk(rowNode,printWalk);

        pageGraphics.dispose();
        
        //  All the rows have been printed on the last row page,
        //  so print the end of the report.
        if (rowPageIndex == (rowPages - 1))
        {
            // printWalk.getHeight() is the total height of the rows drawn on this page, so this
            // gives the first free y on the page.
            doPrintEnd(graphics, pageFormat, printOffset.y + printWalk.getHeight());        
        }
        
        
        doPrintPageFooter(graphics, pageFormat);

        return(PAGE_EXISTS);
    }

    // Implementation of Pageable

    /** Returns the total number of pages of the document. */
    public int getNumberOfPages()
    {
        return getTotalNumPages();
    }

    /**
     * The same format is used for every page, whatever the index.
     */
    public PageFormat getPageFormat(int pageIndex)
        throws IndexOutOfBoundsException
    {
        // always returns the current page format
        return getPageFormat();
    }

    public Printable getPrintable(int pageIndex)
        throws IndexOutOfBoundsException
    {
        return this;
    }


    /**
     * Paints the page header
     */
    protected void doPrintPageHeader(Graphics graphics, PageFormat pageFormat)
    {
        // Uses a copy so the clip, translation and colour changes do not reach the caller's
        // graphics.
        graphics = graphics.create();

        graphics.setColor(Color.black);

        Insets margin=getMargin();

        // The header area is the top margin strip, as wide as the imageable area.
        graphics.setClip(margin.left,0,
                  getPrintableWidth(),margin.top);

        graphics.translate(margin.left, 0);

        // Event 2001 marks a page header; listeners draw in coordinates relative to the margin
        // strip.
        grid.fireHiGridPrintEvent(
            new HiGridPrintEvent(grid, HiGridPrintEvent.PRINT_HEADER,
                                 this, graphics, pageFormat,
                                 getCurrentPageIndex(), getTotalNumPages()));

        graphics.dispose();
    }

    /**
     * Paints the page footer
     */
    protected void doPrintPageFooter(Graphics graphics, PageFormat pageFormat)
    {
        graphics = graphics.create();

        graphics.setColor(Color.black);

        Insets margin=getMargin();

        // The footer area is the bottom margin strip of the page.
        graphics.setClip(margin.left,getPageHeight()-margin.bottom,
                getPrintableWidth(),margin.bottom);

        graphics.translate(margin.left, getPageHeight() - margin.bottom);

        // Event 2002 marks a page footer.
        grid.fireHiGridPrintEvent(
            new HiGridPrintEvent(grid, HiGridPrintEvent.PRINT_FOOTER,
                                 this, graphics, pageFormat,
                                 getCurrentPageIndex(), getTotalNumPages()));


        graphics.dispose();
    }

    /**
     * Paints the end of the report.
     *
     * @param graphics   Where the grid is printed.
     * @param pageFormat Format of the paper being printed
     * @param rowTopY    Y value below the last row printed on the page
     */
    protected void doPrintEnd(Graphics graphics, PageFormat pageFormat, int rowTopY)
    {
        graphics = graphics.create();

        graphics.setColor(Color.black);

        Insets margin = getMargin();

        // The clip runs from the last printed row down to the bottom margin; it is empty when the
        // rows fill the page.
        graphics.clipRect(margin.left, rowTopY,
                getPrintableWidth(), getPageHeight() - rowTopY - margin.bottom);

        graphics.translate(margin.left, rowTopY);

        // Event 2003 marks the end of the report.
        grid.fireHiGridPrintEvent(
                new HiGridPrintEvent(grid, HiGridPrintEvent.PRINT_END,
                        this, graphics, pageFormat,
                        getCurrentPageIndex(), getTotalNumPages()));


        graphics.dispose();
    }


    // Default Response for the PrintBehavior

    /**
     * Prints the page number
     */
    public void printPageFooter(HiGridPrintEvent e)
    {
        Graphics g = e.getGraphics();
        Rectangle r = g.getClipBounds();
        String title;
        Font font = grid.getFont();

        if (font != null)
        {
            g.setFont(font);
            g.setColor(Color.black);

            title = LocaleBundle.string("PrintTextPage")
                            + " "
                            + (e.getPageIndex() + 1)
                            + " "
                            + LocaleBundle.string("PrintTextOf")
                            + " "
                            + (e.getNumPages());

            // The text sits halfway down the footer clip, so this handler expects to be called
            // with the footer graphics.
            g.drawString(title, 0, r.height/2);
        }
    }
}
