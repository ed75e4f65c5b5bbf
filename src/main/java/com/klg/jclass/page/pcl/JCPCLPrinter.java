package com.klg.jclass.page.pcl;

import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.JCPrinter;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;

/**
 *
 * A class that generates PCL Text/Graphics which can be used with Printers.
 *
 */
public class JCPCLPrinter extends JCPrinter {

	protected Rectangle2D oldPageSize = null;
	protected boolean isGL2Mode = false;
	protected Rectangle2D currentPageSize;

	protected static final Rectangle2D.Double letter = new Rectangle2D.Double(0, 0, 612, 792);
	protected static final Rectangle2D.Double legal = new Rectangle2D.Double(0, 0, 612, 1008);
	protected static final Rectangle2D.Double executive = new Rectangle2D.Double(0, 0, 522, 756);
	protected static final Rectangle2D.Double ledger = new Rectangle2D.Double(0, 0, 792, 1224);
	protected static final Rectangle2D.Double a4 = new Rectangle2D.Double(0, 0, 595.3, 841.9);
	protected static final Rectangle2D.Double a3 = new Rectangle2D.Double(0, 0, 841.9, 1190.6);
	

	/**
	 * Constructor.
	 */
	public JCPCLPrinter(OutputStream os, FontParser fontParser, String fileProperties, String symbolSetProperties, String typefaceProperties) {
		this.os = os;
		FontPCL.getAllFonts(fontParser, fileProperties, symbolSetProperties, typefaceProperties);
	}

	public JCPCLPrinter(OutputStream os) {
		this.os = os;
		FontPCL.getAllFonts();
	}

	/**
	 * Initialization hook; does nothing for PCL output.
	 */
	@Override
	public void setup() {
	}

	@Override
	public boolean isImageScalable() {
		return true;
	}

	/**
	 * The first entry point when printing starts.
	 * @param	pageSize to print the document on
	 */
	@Override
	public void openDocument(Rectangle2D pageSize) {
		super.openDocument(pageSize);
		Graphics g = this.getGraphics();
		if (g != null) {
			((Graphics2DPCL) g).resetFont = true;
		}

		output("\u001b%-12345X");  // enter PJL

		output("\u001bE");     // reset printer PCL parameters

		output("\u001b&u720D");      // set units of measure (units/inch)

		setupPage(pageSize);
	}

	/**
	 * Last function called when printing ends. Last chance to output any final
	 * commands.
	 * 
	 * @param pageSize
	 *            to print the document on
	 */
	@Override
	public void closeDocument(Rectangle2D pageSize) {

		// Graphics must be out of GL2 mode before the closing reset is sent.
		if (graphics != null && isGL2Mode) {
			((Graphics2DPCL) graphics).exitGl2Mode();
		}

		output("\u001bE");   // reset printer PCL parameters

		output("\u001b%-12345X");  // exit PJL

		super.closeDocument(pageSize);
		// This runs after super.closeDocument and does not check graphics for null.
		graphics.dispose();
	}

	/**
	 * Start of new page
	 * 
	 * @param pageSize
	 *            to print the document on
	 * @param pageNumber
	 *            to print the document on
	 */
	@Override
	public void beginPage(Rectangle2D pageSize, int pageNumber) {
		super.beginPage(pageSize, pageNumber);
		if (graphics != null && isGL2Mode) {
			((Graphics2DPCL) graphics).exitGl2Mode();
		}
		
		double angle = 90.0;
		
		if (paperChanged(pageSize)) {
			setupPage(pageSize);
		}
		((Graphics2DPCL) this.getGraphics()).initialiseClip(pageSize);
	}

	
	
	protected void setupPage(Rectangle2D pageSize) {
		
		// A copy is kept so later changes to the caller's rectangle do not alter the stored size.
		currentPageSize = (Rectangle2D) pageSize.clone();
		
		int paperCode = getPaperCode(pageSize.getWidth(), pageSize.getHeight());
		output("\u001b&l" + paperCode + "A"); // assign Paper type
		
		if (isLandscape(pageSize.getWidth(), pageSize.getHeight())) {
			output("\u001b&l1O");   //   assign orientation
		} else {
			output("\u001b&l0O");
		}

		output("\u001b&l0e0C");  // assign top and bottom margins

		output("\u001b*p0x0Y");       // move the cursor to the origin
		
		// Extent is page origin plus size, scaled by Graphics2DPCL.DECIPOINT; for letter at origin
		// 0 that is 612 and 792 points times that factor.
		output("\u001b*c" + (pageSize.getX() + pageSize.getWidth()) * Graphics2DPCL.DECIPOINT + "x" + (pageSize.getY() + pageSize.getHeight()) * Graphics2DPCL.DECIPOINT + "Y\n\u001b*c0T");      // viewport area
	}
	
	protected int getPaperCode(double width, double height) {
		// Swapping makes landscape and portrait pages of the same paper map to one code.
		if (width > height) {
			double t = width;
			width = height;
			height = t;
		}
		int retval = 2;   // default to letter
		
		// allow a small tolerance when matching the paper sizes
		width -= 9.0;
		height -= 9.0;
		
		// Order matters: the smallest sizes are tried first so a page takes the first size
		// containing it; a page larger than all of them stays at letter.
		if (executive.contains(width, height)) {
			retval = 1;
		} else if (a4.contains(width, height)) {
			retval = 26;
		} else if (letter.contains(width, height)) {
			retval = 2;
		} else if (legal.contains(width, height)) {
			retval = 3;
		} else if (ledger.contains(width, height)) {
			retval = 6;
		} else if (a3.contains(width, height)) {
			retval = 27;
		}

		return retval;
	}


	/**
	 * End of current page Can be used to print footer items and so on
	 * 
	 * @param pageSize
	 *            dimensions of the page in points
	 */
	@Override
	public void endPage(Rectangle2D pageSize) {
		// Graphics leave GL2 mode before the form feed ejects the page.
		if (graphics != null && isGL2Mode) {
			((Graphics2DPCL) graphics).exitGl2Mode();
		}
		output("\f");
		super.endPage(pageSize);
	}

	/**
	 * Return the <code>Graphics</code> instance. Caches the value as well.
	 * 
	 * @return new Graphics2DPCL if there was not one already
	 */
	@Override
	public Graphics getGraphics() {

		if (graphics == null) {
			// Created lazily on first request and reused for the rest of the document.
			graphics = new Graphics2DPCL(os, this);
			((Graphics2DPCL)graphics).setFrameRoot();
		}
		return graphics;
	}
	
	protected boolean paperChanged(Rectangle2D pageSize) {
		// The first page only records its size and reports no change, because openDocument has
		// already sent its setup.
		if (oldPageSize == null) {
			oldPageSize = (Rectangle2D) pageSize.clone();
			return false;
		}
		// The previous page's size is kept, so each page is compared with the one before it.
		boolean changed = !oldPageSize.equals(pageSize);
		oldPageSize = (Rectangle2D) pageSize.clone();
		return changed;
	}
}
