package com.klg.jclass.higrid;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.util.EventObject;

/**
Printing with header and footer. This event class packages information
about a printing event. It is used for all events in the
com.klg.jclass.higrid.HiGridPrintListener interface.
*/

public class HiGridPrintEvent extends EventObject {
    
    //Object version number for serialization/cloning
    static final long serialVersionUID = -7415088550638858357L;
    
    /**
     * These print type codes start at 2001 and are read back through getEventType.
     */
    public final static int PRINT_HEADER = 2001;
    public final static int PRINT_FOOTER = 2002;
    public final static int PRINT_END = 2003;
    protected int eventType;
    protected PrintGrid printGrid;
    protected Graphics gc;
    protected int pageIndex;
    protected int numPages;
    protected PageFormat pageFormat;

    // Constructor	
    public HiGridPrintEvent(HiGrid higrid, int eventType, PrintGrid printGrid, Graphics g, PageFormat pageFormat, int pageIndex, int numPages) {
        // The grid becomes the event source. EventObject rejects a null source with
        // IllegalArgumentException.
        super(higrid);
        this.eventType = eventType;
        this.printGrid = printGrid;
        this.gc = g;
        this.pageIndex = pageIndex;
        // The pageFormat argument is stored so that getPageFormat can return it.
        this.pageFormat = pageFormat;
        this.numPages = numPages;
    }

    // Return the event type, which is one of the static constants.
    public int getEventType() {
        return eventType;
    }

    // Return the PrintGrid which initiated this event.
    public PrintGrid getPrintGrid() {
        return printGrid;
    }

    // Return the graphics context.
    public Graphics getGraphics() {
        return gc;
    }

    // Return the PageFormat object; it is set by the constructor.
    public PageFormat getPageFormat() {
        return pageFormat;
    }

    // Return the page index.
    public int getPageIndex() {
        return pageIndex;
    }

    // Return the number of pages.
    public int getNumPages() {
        return numPages;
    }
}
