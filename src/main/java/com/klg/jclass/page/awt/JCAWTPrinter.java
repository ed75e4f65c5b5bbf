package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.OS;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;

/**
 * Printer that sends the document's pages to an AWT print job.
 */
public class JCAWTPrinter extends JCPrinter {
    /**
     * Worker that runs the AWT print job; null until the job is set up and again after the job
     * ends or fails.
     */
    protected PrinterThread printerThread;
    protected Thread thread;
    protected PrinterJob printerJob;
    protected boolean actuallyPrinting = false;
    protected JCDocument document;
    protected boolean showDialog = true;
    protected PageFormat pageFormat = new PageFormat();
    protected boolean abort = false;
    protected int firstToPrint = -1;
    protected int lastToPrint = -1;
    /**
     * Set by the printer thread when the print job throws, so constructors can rethrow it instead
     * of reporting a cancel.
     */
    protected PrinterException threadException = null;
    protected boolean printToFile = false;
    protected File tempFile = null;

    // to allow updating the paper size and orientation to the current page
    protected JCPage firstPage = null;
    protected boolean updatePageFormat = false;

    /**
     * Opens a print dialog with all of the default information.
     */
    public JCAWTPrinter() throws PrinterJobCancelledException, PrinterException {
	this(true);
    }

    /**
     * Opens a print dialog (optionally) with all of the default information.
     */
    public JCAWTPrinter(boolean showDialog) throws PrinterJobCancelledException, PrinterException {
	this(showDialog, false);
    }

    /**
     * Opens a print dialog (optionally) with all of the default information.
     * Optionally, print to a file.
     */
    public JCAWTPrinter(boolean showDialog, boolean printToFile) throws PrinterJobCancelledException, PrinterException {
        this.showDialog = showDialog;
	this.printToFile = printToFile;
	Paper paper = new Paper();
	// Imageable area covers the whole 612 x 792 point sheet, which is 8.5 x 11 inches at 72 points
	// per inch, so no margin is kept.
	paper.setImageableArea(0.0, 0.0, 612.0, 792.0);
	pageFormat.setPaper(paper);
	// A null result means the dialog was cancelled or the job failed before any graphics arrived,
	// so the constructor throws.
	if ((Graphics2D)getGraphics() == null) {
	    if (threadException != null) {
		throw threadException;
	    } else {
		throw new PrinterJobCancelledException();
	    }
	}
    }

    /**
     * Opens a print dialog with default information, and sets the page 
     * settings from the first page in the given list.
     */
    public JCAWTPrinter(List<JCPage> pages) throws PrinterJobCancelledException, PrinterException {
	this(pages, true);
    }

    /**
     * Opens a print dialog (optionally) with default information, and 
     * sets the page settings from the first page in the given list.
     */
    public JCAWTPrinter(List<JCPage> pages, boolean showDialog) throws PrinterJobCancelledException, PrinterException {
	this(null, (PageFormat)null, pages, showDialog);
    }

    /**
     * Opens a print dialog with all of the given and default information .
     */
    public JCAWTPrinter(PageFormat pageFormat) throws PrinterJobCancelledException, PrinterException {
	this(pageFormat, true);
    }

    /**
     * Opens a print dialog (optionally) with all of the given and default information.
     */
    public JCAWTPrinter(PageFormat pageFormat, boolean showDialog) throws PrinterJobCancelledException, PrinterException {
	this(null, pageFormat, null, showDialog);
    }

    /**
     * Opens a print dialog with default information, and sets the page 
     * settings from the first page in the given list.
     */
    public JCAWTPrinter(PageFormat pageFormat, List<JCPage> pages) throws PrinterJobCancelledException, PrinterException {
	this(pageFormat, pages, true);
    }

    /**
     * Opens a print dialog (optionally) with default information, and 
     * sets the page settings from the first page in the given list.
     */
    public JCAWTPrinter(PageFormat pageFormat, List<JCPage> pages, boolean showDialog) throws PrinterJobCancelledException, PrinterException {
	this(null, pageFormat, pages, showDialog);
    }

    /**
     * Opens a print dialog with all of the given and default information .
     */
    public JCAWTPrinter(PrinterJob pJob, PageFormat pageFormat) throws PrinterJobCancelledException, PrinterException {
	this(pJob, pageFormat, true);
    }

    /**
     * Opens a print dialog (optionally) with all of the given and default information.
     */
    public JCAWTPrinter(PrinterJob pJob, PageFormat pageFormat, boolean showDialog) throws PrinterJobCancelledException, PrinterException {
	this(pJob, pageFormat, null, showDialog);
    }

    /**
     * Opens a print dialog with default information, and sets the page 
     * settings from the first page in the given list.
     */
    public JCAWTPrinter(PrinterJob pJob, PageFormat pageFormat, List<JCPage> pages) throws PrinterJobCancelledException, PrinterException {
	this(pJob, pageFormat, pages, true);
    }

    /**
     * Opens a print dialog (optionally) with default information, and 
     * sets the page settings from the first page in the given list.
     */
    public JCAWTPrinter(PrinterJob pJob, PageFormat pageFormat, List<JCPage> pages, boolean showDialog) throws PrinterJobCancelledException, PrinterException {
	this(pJob, pageFormat, pages, showDialog, false);
    }

    /**
     * Opens a print dialog (optionally) with default information, and 
     * sets the page settings from the first page in the given list.
     */
    public JCAWTPrinter(PrinterJob pJob, PageFormat pageFormat, List<JCPage> pages, boolean showDialog, boolean printToFile) 
	throws PrinterJobCancelledException, PrinterException {
        this.showDialog = showDialog;
	this.printToFile = printToFile;
	if (pJob != null) {
	    this.printerJob = pJob;
	}
	if (pageFormat != null) {
	    this.pageFormat = pageFormat;
	}
	// A non-null list turns on per-page format updates even when it is empty; with no first page,
	// the initial format stays unchanged.
	if (pages != null) {
	    updatePageFormat = true;
	    if (pages.size()>0) {
		firstPage = pages.get(0);
	    }
	}
	if ((Graphics2D)getGraphics() == null) {
	    if (threadException != null) {
		throw threadException;
	    } else {
		throw new PrinterJobCancelledException();
	    }
	}
    }

    /**
     * Setup hook; does nothing for this printer.
     */
    public void setup() {
    }

    public boolean isImageScalable() {
	return false;
    }

    public void registerDocument(JCDocument document) {
	this.document = document;
    }

    public void registerFirstLast(int firstToPrint, int lastToPrint) {
	this.firstToPrint = firstToPrint;
	this.lastToPrint = lastToPrint;
    }

    /**
     * Blocks the caller until the printer thread finishes the job and calls wakeUpMainThread. The
     * first call only sets actuallyPrinting, so nested opens never wait twice.
     */
    public synchronized void openDocument(Rectangle2D bounds) {
	if (printerThread==null)
	    getGraphics(); // set up the printer thread, etc.
	if (!actuallyPrinting) {
	    actuallyPrinting = true;
	    printerThread.wakeUp();
	    try {
		// Any interrupt is swallowed, so the caller carries on as if printing had finished.
		wait();
	    } catch (InterruptedException e) {
	    }
	}
    }

    /**
     * Lets the printer thread run the base class open logic without re-entering the waiting open
     * above.
     */
    public void openDocument(Rectangle2D bounds, boolean doSuper) {
	super.openDocument(bounds);
    }

    protected synchronized void wakeUpMainThread() {
	notifyAll();
    }

    /**
     * Dropping graphics makes the next getGraphics call build a new job and thread.
     */
    protected synchronized void clearThread() {
	printerThread = null;
	graphics = null;
    }

    public void print(JCDocument document) {
	this.document = document;
	actuallyPrinting = true;
	// Throws NullPointerException if no job has been set up yet, because printerThread is still
	// null.
	printerThread.wakeUp();
    }

    public synchronized void closeDocument(Rectangle2D bounds) {
	// NOP - managed by printerThread.
    }

    public void closeDocument(Rectangle2D bounds, boolean doSuper) {
	super.closeDocument(bounds);
    }

    public void beginPage(Rectangle2D bounds, int pageNumber) {
	// NOP - managed by printerThread.
    }

    public void endPage(Rectangle2D bounds) {
	// NOP - nothing to do here.
    }

    /**
     * Initialize the current printer job and the printer thread.
     */
    protected void initPrinterJob() {
	if (printerJob == null) {
	    printerJob = PrinterJob.getPrinterJob();
	}
	printerThread = new PrinterThread(printerJob);
	// The format is taken from the first page only once; firstPage is cleared so a later job keeps
	// the format from that point.
	if (updatePageFormat && firstPage!=null) {
	    updatePageFormat(firstPage);
	    firstPage = null;
	}
	printerJob.setPrintable(printerThread, pageFormat);
    }

    protected void updatePageFormat(JCPage firstPage) {
	Paper paper = pageFormat.getPaper();
	if (paper == null) {
	    paper = new Paper();
	}
	// match the page format's orientation and paper to the given page
	setOrientation(firstPage.getOrientation());
	Rectangle2D pageSize = firstPage.getPageSize();
	if (isLandscape(pageSize.getWidth(), pageSize.getHeight())) {
	    pageFormat.setOrientation(PageFormat.LANDSCAPE);
	    // For landscape the page's x/y and width/height are swapped, because Paper is always given
	    // in portrait terms. For example, a 792 x 612 page becomes a 612 x 792 sheet.
	    paper.setImageableArea(pageSize.getY(), pageSize.getX(), pageSize.getHeight(), pageSize.getWidth());
	    paper.setSize(pageSize.getHeight(), pageSize.getWidth());
	} else {
	    pageFormat.setOrientation(PageFormat.PORTRAIT);
	    paper.setImageableArea(pageSize.getX(), pageSize.getY(), pageSize.getWidth(), pageSize.getHeight());
	    paper.setSize(pageSize.getWidth(), pageSize.getHeight());
	}
	pageFormat.setPaper(paper);
    }

    /**
     * Get the graphics object for the current print job.
     */
    public Graphics getGraphics() {
	if (graphics == null) {
	    // initialize printer job and pageFormat
	    initPrinterJob();
	    // A cancelled dialog returns null with no thread started, and printerThread stays set.
	    if (showDialog && !printerJob.printDialog()) {
		return null;
	    }
	    thread = new Thread((Runnable)printerThread, "PageLayout print thread");
	    thread.start();
	    // Polls every 100 ms until the print thread's first print callback supplies graphics, or
	    // until the print thread ends without supplying them.
	    while (graphics == null && !abort && thread.isAlive()) {
		try {
		    Thread.sleep(100);
		} catch (InterruptedException ie) {
		    ie.printStackTrace();
		}
	    }
	}
	return graphics;
    }

    protected void printPage(JCDocument doc, int currentPage) {
	super.beginPage(null, currentPage);
	// Out-of-range indexes still get the begin/end page bracket but draw nothing.
	if (currentPage>=0 && currentPage<doc.getPages().size()) {
	    JCPage page = (JCPage)doc.getPages().get(currentPage);
	    page.draw((Graphics2D)getGraphics());
	}
	super.endPage(null);
    }

    protected void setGraphics(Graphics2D graphics) {
	this.graphics = graphics;
	// Versions under 130 get a fixed -13,-13 translation.
	if (JCEnvironment.getJavaVersion() < 130) {
	    this.graphics.translate(-13,-13);
	}
    }

    /**
     * The argument is ignored, so the dialog setting can only be chosen in a constructor.
     */
    public void setShowDialog(boolean showDialog) {
    }

    public boolean getShowDialog() {
	return showDialog;
    }

    public void cancel() {
	if (printerThread!=null) {
	    abort = true;
	    printerThread.wakeUp();
	    // Waits until the printer thread's print callback sees abort and returns; abort is then
	    // cleared so the printer can be used again.
	    synchronized(this) {
		try {
		    wait();
		}
		catch (InterruptedException ex) {}
	    }
	    abort = false;
	    if (printerJob != null) {
		printerJob.cancel();
	    }
	}
    }

    public void cancelFromPrinterThread(PrinterException ex) {
	threadException = ex;
	if (printerJob != null) {
	    printerJob.cancel();
	}
    }

    public boolean isPrintToFile() {
	return printToFile;
    }
    public void setPrintToFile(boolean printToFile) {
	this.printToFile = printToFile;
    }

    /**
     * Return the print-to-file PRN file that was created during printing.
     */
    public File getPrintFile(String filePath) {
	File file = null;
	if (tempFile != null) {
	    try {
		copyFile(tempFile.getCanonicalPath(), filePath);
		file = new File(filePath);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return file;
    }

    protected void sendPrintFileToPrinter() {
	if (tempFile != null) {
	    try {
		PrintService currentPrintService = PrintServiceLookup.lookupDefaultPrintService();
		// Throws NullPointerException when no default print service exists; that exception is
		// caught and printed below.
		String printerName = currentPrintService.getName();
		submitPrnFile(tempFile.getCanonicalPath(), printerName);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    protected void submitPrnFile(String filename, String dest) {
	String[] printCommands = OS.getCurrent().getPrnFileCommandArray(filename, dest);
	if (printCommands==null) {
	    // Unchecked, so it passes through callers that catch only checked exceptions.
	    throw new RuntimeException("Unsupported OS -- print aborted");
	}
	execute(printCommands);
    }

    protected void copyFile(String source, String dest) {
	String[] commands = OS.getCurrent().getCopyCommandArray(source, dest);
	if (commands==null) {
	    throw new RuntimeException("Unsupported OS -- copy aborted");
	}
	execute(commands);
    }

    /**
     * Output and error streams are drained on their own threads so the child process cannot block
     * on full pipes before waitFor returns. cmdStr is built but never used.
     */
    protected void execute(String[] commands) {
	try {
	    String cmdStr = commands[0];
	    for (int i=1; i<commands.length; i++) {
		cmdStr += " " + commands[i];
	    }
	    Process p = Runtime.getRuntime().exec(commands);
	    StreamGobbler errorBlds = new StreamGobbler(p.getErrorStream(), "ERROR");
	    StreamGobbler outputBlds = new StreamGobbler(p.getInputStream(), "OUTPUT");
	    errorBlds.start();
	    outputBlds.start();
	    p.waitFor();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    // Inner classes

    public static class PrinterJobCancelledException extends Exception {
	public PrinterJobCancelledException() {
	    super("User elected not to print");
	}
    }

    protected class PrinterThread implements Runnable, Printable {
	protected PrinterJob pj;
	protected int copies;
	protected int first;
	protected int last;
	protected int pageCount;
	protected boolean collate;
	protected boolean reverse;
	protected int currentPage;
	protected int lastPageIndex = -1;
	protected int pageIncr = 1;
	protected int numPages;
	protected boolean firstPass = true;

	public PrinterThread(PrinterJob pj) {
	    this.pj = pj;
	}

	public void run() {
	    // run firstPass once at the start of the print job
	    try {
		// A job can run again, so each run resets the skip flag and forgets the previous temp
		// file.
		firstPass = true;
		tempFile = null;

		if (printToFile) {
		    HashPrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
		    URI uri = null;
		    try {
			tempFile = File.createTempFile("jclass", ".prn");
			tempFile.deleteOnExit();
			uri = tempFile.toURI();
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		    // If the temp file could not be created, uri stays null and is still passed to
		    // Destination.
		    pras.add(new Destination(uri));
		    pj.print(pras);
		} else {
		    pj.print();
		}

		clearThread();
		wakeUpMainThread();
	    } catch (PrinterException pe) {
		clearThread();
		cancelFromPrinterThread(pe);
		wakeUpMainThread();
	    }
	}

	/**
	 * Runs on the thread that PrinterJob calls back on. pageIndex counts printed sheets, including
	 * copies, and is mapped to a document page below.
	 */
	public synchronized int print(java.awt.Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
	    if (abort) {
		return Printable.NO_SUCH_PAGE;
	    }

	    int retVal = Printable.PAGE_EXISTS;		
	    // optionally skip the first call of the print job
	    int use2nd = JCEnvironment.isWorking("PrintingUse2ndCall");
	    // When enabled, the first callback only reports that the page exists and draws nothing, so
	    // the real drawing happens on the repeat call for the same index.
	    if (use2nd == 1 && firstPass!=false) {
		firstPass = false;
		lastPageIndex = pageIndex;
		return retVal;
	    }

	    setGraphics((Graphics2D) graphics);
	    try {
		if (!actuallyPrinting) {
		    // Waits for wakeUp, which is called from openDocument, print or cancel, before any
		    // page is drawn.
		    wait();
		    if (abort) {
			return Printable.NO_SUCH_PAGE;
		    }
		    openDocument(null, true);
		}
	    } catch (InterruptedException e) {}
	    // determine the current page to process.
	    if (!reverse) {
		if (copies==1) {
		    currentPage = first + pageIndex;
		} else if (collate) {
		    // With collation, copies cycle through the range. For example, first=2, pageCount=3,
		    // copies=2 gives indexes 0..5, which map to pages 2,3,4,2,3,4.
		    currentPage = first + ((pageIndex)%pageCount);
		} else  {
		    // Without collation, each page is repeated. For example, first=2, copies=2 gives
		    // indexes 0..5, which map to pages 2,2,3,3,4,4.
		    currentPage = first + ((pageIndex)/copies);
		}
		pageIncr = 1;
	    } else {
		if (copies==1) {
		    currentPage = first - pageIndex;
		} else if (collate) {
		    currentPage = first - ((pageIndex)%pageCount);
		} else  {
		    currentPage = first - ((pageIndex)/copies);
		}
		pageIncr = -1;
	    }
	    if (pageIndex<numPages) {
		printPage(document, currentPage);
		if (updatePageFormat && (pageIndex+1)<numPages) {
		    // With the skip option on, the format is updated only on the repeat call for an index,
		    // so each page changes it once.
		    if (use2nd == 1 && lastPageIndex != pageIndex) {
			// printing from printer thread, update only once/page
		    } else {
			// The next page's size is applied before the job asks for the next sheet. With
			// collated copies, at a wrap point the next page goes back to first.
			int nextPage = currentPage+pageIncr;
			if (collate && copies>1 && (pageIndex+1)%pageCount==0) {
			    nextPage = first;
			}
			JCPage page = (JCPage)document.getPages().get(nextPage);
			updatePageFormat(page);
		    }
		}
	    } else {
		retVal = Printable.NO_SUCH_PAGE;
		// Past the last sheet, NO_SUCH_PAGE ends the job and resets the printing state.
		actuallyPrinting = false;
		closeDocument(null, true);
	    }
	    lastPageIndex = pageIndex;
	    return retVal;
	}


	public synchronized void wakeUp() {
	    if (!abort) {
		// set the attributes based on the job.
		copies = getNumCopies();
		// Copy counts of zero or less are treated as one.
		if (copies <= 0) {
		    copies = 1;
		}
		collate = getCollate();
		reverse = getReverseOrder();
		first = firstToPrint;
		last = lastToPrint;
		pageCount = document.getPages().size();
		if(reverse==false) {
		    if (first<0) {
			first = 0;
		    }
		    // A last index of -1 or one past the end clamps to the final page. If first is beyond
		    // last, the range shrinks to the single page last. For example, first=1, last=-1 on a
		    // 5-page document gives pages 1..4 and pageCount 4.
		    if (last==-1 || last>=pageCount) {
			last = pageCount-1;
		    }
		    if (first>last) {
			first = last;
		    }
		    pageCount = (last-first) + 1;
		    numPages = pageCount * copies;
		} else {
		    // Reverse order mirrors the forward rules: first is the high index and counts down to
		    // last.
		    if (last<0) {
			last = 0;
		    }
		    if (first==-1 || first>=pageCount) {
			first = pageCount-1;
		    }
		    if (last>first) {
			last = first;
		    }
		    pageCount = (first-last) + 1;
		    numPages = pageCount * copies;
		}
		currentPage = -1;
	    }
	    // notify the printing thread that it is ready.
	    notifyAll();
	}					
    }
    protected class StreamGobbler extends Thread
    {
	InputStream is;
	String type;

	StreamGobbler(InputStream is, String type)
	{
	    this.is = is;
	    this.type = type;
	}

	public void run()
	{
	    try
		{
		    InputStreamReader isr = new InputStreamReader(is);
		    BufferedReader br = new BufferedReader(isr);
		    String line=null;
		    while ( (line = br.readLine()) != null)
			System.out.println(type + ">" + line);    
		} 
	    catch (IOException ioe)
		{
		    ioe.printStackTrace();  
		}
	}
    } 
}
