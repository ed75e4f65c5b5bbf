package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * The JCAWTPreviewer class creates a simple Frame for viewing the pages of a
 * document.  This assumes only a single Document to be contained within it.
 * <P>The JCAWTPreviewer class uses a combination of buttons to allow the user to
 * select from the various pages of the Document, to actually send to the Printer,
 * or to close the JCPreviewer Frame and return to their editing pursuits.  There is
 * also a text area which displays (in English) the current page out of the
 * total number of pages contained in the document.
 */
public class JCAWTPreviewer extends JDialog
						  implements WindowListener, ActionListener {

	/**
	 * Handle to the "First Page" button
	 */
	protected JButton firstButton;
	/**
	 * Handle to the "Previous Page" button
	 */
	protected JButton prevButton;
	/**
	 * Handle to the "Next Page" button
	 */
	protected JButton nextButton;
	/**
	 * Handle to the "Last Page" button
	 */
	protected JButton lastButton;
	/**
	 * Handle to the "Print to Printer" button
	 */
	protected JButton printButton;
	/**
	 * Handle to the "Close JCPreviewer" button
	 */
	protected JButton closeButton;

	/**
	 * Scrollpane used to view page if smaller than
	 * view.
	 */
	protected JScrollPane pane;

	/**
	 * Handle to the "Status" of document printing
	 */
	protected JLabel status;

	/**
	 * The current index in the Page Vector that is being
	 * displayed to the user.
	 */
	int currentPage = 0;
	/**
	 * A handle to the Document being displayed in the JCPreviewer
	 */
	protected JCDocument document;
	/**
	 * The component that renders the current page.
	 */
	protected JCPrintPage printPage;
	protected JCAWTScreenPrinter printer;

	/**
	 * The constructor takes several arguments, the most important being the
	 * Document being viewed.  The other parameters are for visual purposes
	 * only.
	 * @param title The Title of the JCPreviewer window.
	 * @param parent The Frame calling this JCPreviewer.
	 * @param doc The Document to be displayed.
	 */
	public JCAWTPreviewer(String title, JFrame parent, JCDocument doc) {
		this(title, parent, doc, new JCAWTScreenPrinter());
	}
	
	/** 
	 * Create a previewer from a printer. Note that this previewer will
	 * only work if its printer is of the type JCAWTScreenPrinter.
	 * It will not work for other types of Printers (Swing,PJA).
	 * 
	 * @param title The Title of the JCPreviewer window.
	 * @param parent The Frame calling this JCPreviewer.
	 * @param doc The Document to be displayed.
	 * @param p The screen printer used to render the pages.
	 */
	public JCAWTPreviewer(String title, JFrame parent, JCDocument doc, JCPrinter p) {
		super(parent, title);
		// Only a screen printer supplies the JCPrintPage component used below; any other printer
		// is rejected.
		if (p instanceof JCAWTScreenPrinter) {
			printer = (JCAWTScreenPrinter)p;
		} else {
			throw new RuntimeException("Printer must be instance of JCAWTScreenPrinter");
		}
		document = doc;
		// create the document, set its size and position
		this.printPage = (JCPrintPage)printer.getComponent();
		// The extra 133 and 88 pixels leave room around the page for the controls, status line and
		// borders; the result is capped to the screen size below.
		int height = this.getPageHeight() + 133;
		int width = this.getPageWidth() + 88;

		Container c = this.getContentPane();
		Rectangle screenBounds = GraphicsUtil.getScreenBounds(c);

		if (height > screenBounds.height) {
			height = screenBounds.height;
		}
		if (width > screenBounds.width) {
			width = screenBounds.width;
		}
		this.setSize(width, height);

		this.setModal(true);
		c.setLayout(new BorderLayout());
		this.setBackground(Color.lightGray);

		// put a panel with buttons across the top
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
		controlPanel.add(this.firstButton = new JButton("First"));
		this.firstButton.addActionListener(this);
		controlPanel.add(this.prevButton = new JButton("Previous"));
		this.prevButton.addActionListener(this);
		controlPanel.add(this.nextButton = new JButton("Next"));
		this.nextButton.addActionListener(this);
		controlPanel.add(this.lastButton = new JButton("Last"));
		this.lastButton.addActionListener(this);
		controlPanel.add(this.printButton = new JButton("Print"));
		this.printButton.addActionListener(this);
		controlPanel.add(this.closeButton = new JButton("Close"));
		this.closeButton.addActionListener(this);
		
		// Create a dimension for resizing
		Dimension dim = new Dimension((int)((double)getPageWidth() * 1.05),(int)((double)getPageHeight() * 1.05));
		pane = new JScrollPane();
				
		pane.setSize(dim);
		c.add(controlPanel, BorderLayout.NORTH);
		c.add(pane, BorderLayout.CENTER);

		this.status = new JLabel("", SwingConstants.LEFT);
		c.add(this.status, BorderLayout.SOUTH);

		// create a page to be used to render the pages
		this.createPage(dim);
		this.addWindowListener(this);
	}

	public void createPage(Dimension dim) {
		// put the page as the Document into the Component
		
		this.pane.setViewportView(this.printPage);
		this.printPage.setPreferredSize(dim);
		this.printPage.setSize(dim);
		this.printPage.setDocument(document);
		
		// Requires at least one page; an empty document makes showPage throw.
		this.showPage(0);
	}

	/**
	 * Function responsible for actually setting the next or previous page
	 * into the DocumentView
	 * @param index The Page Index being displayed.
	 */
	public void showPage(int index) {
		// Only indices from 0 to getNumPages() - 1 are accepted; anything else throws instead of
		// being clamped.
		if (index < this.getNumPages() && index > -1) {
			this.currentPage = index;
			this.printPage.setPage(this.currentPage);
			this.status.setText((this.currentPage + 1) + " of " + this.getNumPages() + ".");
		} else {
			throw new RuntimeException("Page index out of range " + index);
		}
	}

	void close() {
		// Cancelling first lets a document bound to a real AWT printer stop any print in progress
		// before the dialog is torn down.
		if (document != null && document.getPrinter() instanceof JCAWTPrinter) {
			((JCAWTPrinter)document.getPrinter()).cancel();
		}
		this.setVisible(false);
		this.dispose();
	}
	
	public void dispose() {
		document = null;
		printer = null;
		if (printPage != null) {
			printPage.dispose();
		}
		printPage = null;
		// Called after printPage is released; pane must already exist, which the constructor
		// ensures.
		pane.setViewportView(null);
		super.dispose();
	}

	protected int getNumPages() {
		return this.document.getPages().size();
	}

	/**
	 * Catches and responds to events from the diferrent buttons in the JCPreviewer
	 * Region.  The buttons include going to the First, Previous, Next, Last
	 * pages of the Document being displayed, printing the Document, or simple
	 * closing the JCPreviewer.
	 * @param e The ActionEvent being passed in.
	 */
	public void actionPerformed(ActionEvent e) 
	{		
		if(e.getSource() instanceof JButton) 
		{
			JButton clickedButton = (JButton)e.getSource();

			if (clickedButton.equals(this.firstButton)) 
			{
				this.showPage(0);
			} 
			else if (clickedButton.equals(this.prevButton)) 
			{
				// The bounds checks here keep Previous and Next from reaching showPage with an
				// out-of-range index.
				if (this.currentPage > 0) 
				{
					this.showPage(this.currentPage - 1);
				}
			} 
			else if (clickedButton.equals(this.nextButton)) 
			{
				if (this.currentPage < this.getNumPages() - 1) 
				{
					this.showPage(this.currentPage + 1);
				}
			} 
			else if (clickedButton.equals(this.lastButton)) 
			{
				this.showPage(this.getNumPages() - 1);
			} 
			else if (clickedButton.equals(this.printButton)) 
			{
				
				//AWTScreen Printer
				if (document != null) {
					// A screen printer cannot print, so a new AWT printer is made from the
					// document's templates; a cancelled or failed setup silently does nothing.
					if (document.getPrinter() instanceof JCAWTScreenPrinter) 
					{
						JCAWTPrinter p = null;
						try 
						{
							p = new JCAWTPrinter(document.getTemplates());//default size
						} catch(PrinterException pe) {
							return;
						} catch (JCAWTPrinter.PrinterJobCancelledException pje) {
							return;
						}
						p.getGraphics();
						p.print(document);
					} else if (document.getPrinter() instanceof JCAWTPrinter) {
						//AWT Printer
						document.print();//will write to stream already set by JCAWTPrinter, may be printer or file
						JCAWTPrinter awtPrinter = (JCAWTPrinter)document.getPrinter();
						// File output is written first and then sent to the printer in a second
						// step.
						if (awtPrinter.isPrintToFile()) {
							awtPrinter.sendPrintFileToPrinter();
						}
					} else {
						JFileChooser fc = new JFileChooser();
						int returnVal = fc.showSaveDialog(this);
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							File file = fc.getSelectedFile();
							OutputStream out = null;
							try {
								OutputStream tempStream = new FileOutputStream(file);
								// The printer's stream is swapped for the chosen file and restored
								// afterwards, including on error, so later prints go to the
								// original stream.
								out = document.getPrinter().getOutputStream();
								document.getPrinter().setOutputStream(tempStream);
								document.print();
								tempStream.flush();
								tempStream.close();
								document.getPrinter().setOutputStream(out);//back to normal
							} catch (IOException ex) {
								document.getPrinter().setOutputStream(out);
								JOptionPane.showMessageDialog(null,ex.toString(),"File error",JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				}
			} 
			else if (clickedButton.equals(this.closeButton)) 
			{
				//closes preview
				this.close();
			}
		}
	}

	/**
	 * Get the Width of the current page being displayed in the PageView.  This
	 * is determined by the PageLayout Class.
	 * @return int The Width of the page.
	 */
	public int getPageWidth() 
	{
		// The size is taken from the flow's current page, not from the page being shown, and is
		// truncated to int.
		return (int)document.getFlow().getCurrentPage().getPageSize().getWidth();
	}

	/**
	 * Get the Height of the current page being displayed in the PageView.  This
	 * is determined by the PageLayout Class.
	 * @return int The Height of the page.
	 */
	public int getPageHeight() 
	{
		return (int)document.getFlow().getCurrentPage().getPageSize().getHeight();
	}

	public JCPrinter getPrinter() {
		return this.printer;
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Catches a Closing event in the JCPreviewer Window and closes the previewer.
	 * @param e The WindowEvent being passed in.
	 */
	public void windowClosing(WindowEvent e) 
	{
		this.close();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
