/*
 * Shows a modal dialog that draws pages of a HiGrid into images one at a time for preview, and
 * sends the same pages to a printer job. The constructor binds the grid's PrintGrid12 to a
 * PrinterJob and initializes it with the default page format so that page counts exist. It then
 * builds the button bar and shows page 0. Every page shown comes from showPage, which calls
 * PrintGrid12.print on an offscreen image and hands that image to a PrintPage inside a scroll
 * pane. The grid's printing flag is set in the constructor and cleared by close.
 */
package com.klg.jclass.higrid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * PrintPreview is the simple print preview dialog.
 */
public class PrintPreview extends JDialog
implements WindowListener, ActionListener
{
    static final long serialVersionUID								= -3450555077594570366L;

    protected transient JButton firstButton;
    protected transient JButton prevButton;
    protected transient JButton nextButton;
    protected transient JButton lastButton;

    protected transient JButton printButton;
    protected transient JButton printAllButton;

    protected transient JButton pageFormatButton;
    protected transient JButton closeButton;

    protected transient JLabel status;
    protected transient JScrollPane pane;

    /**
     * Null only when no printer job could be obtained; the constructor then stops early, and
     * showPage only clears the grid's printing flag.
     */
    protected transient PrinterJob job;
    protected transient PageFormat pageFormat;

    protected transient PrintGrid12 printGrid;
    protected transient HiGrid grid;

    protected transient PrintPage printPage;

    /**
     * Zero-based index of the page on screen; only showPage assigns it, and Previous and Next keep
     * it between 0 and getNumPages() - 1.
     */
    protected transient int currentPage = 0;

    public int getNumPages()
    {
        return(printGrid.getTotalNumPages());
    }

    public int getPageWidth()
    {
        return(printGrid.getPageWidth());
    }

    public int getPageHeight()
    {
        return(printGrid.getPageHeight());
    }

    public PrintPreview(Frame f, String title, HiGrid grid)
    {
        super(f,title);

        setModal(true);

        this.grid=grid;

        job = PrinterJob.getPrinterJob();
        if(job == null)
        {
            return;
        }

        printGrid = grid.getPrintGrid();

        // Stays true until close, or until setVisible or showPage finds no job.
        grid.setPrinting(true);

        pageFormat = job.defaultPage();
        // Must run before anything reads page counts or sizes, since it builds the print-time row
        // tree and the starting row of each row page.
        printGrid.initialize(pageFormat);
        job.setJobName("HiGrid Print");
        job.setPrintable(printGrid,pageFormat);
            // setPageable is called after setPrintable, so the job takes its page count and
            // per-page format from printGrid as a Pageable.
            job.setPageable(printGrid);

        getContentPane().setLayout(new BorderLayout());

        setBackground(Color.lightGray);

        JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.LEFT, 1,1));

        p.add(firstButton = new JButton(LocaleBundle.string("PrintPreviewFirst")));
        firstButton.addActionListener(this);

        p.add(prevButton = new JButton(LocaleBundle.string("PrintPreviewPrevious")));
        prevButton.addActionListener(this);

        p.add(nextButton = new JButton(LocaleBundle.string("PrintPreviewNext")));
        nextButton.addActionListener(this);

        p.add(lastButton = new JButton(LocaleBundle.string("PrintPreviewLast")));
        lastButton.addActionListener(this);

        p.add(printButton = new JButton(LocaleBundle.string("PrintPreviewPrint")));
        printButton.addActionListener(this);

        p.add(printAllButton = new JButton(LocaleBundle.string("PrintPreviewPrintAll")));
        printAllButton.addActionListener(this);

        p.add(pageFormatButton = new JButton(LocaleBundle.string("PrintPreviewPageFormat")));
        pageFormatButton.addActionListener(this);

        p.add(closeButton = new JButton(LocaleBundle.string("PrintPreviewClose")));
        closeButton.addActionListener(this);

        pane  = new JScrollPane();
        // Needs the page size, which exists only after initialize has stored the page format.
        createPage();

        getContentPane().add(p, BorderLayout.NORTH);
        getContentPane().add(pane, BorderLayout.CENTER);
        getContentPane().add(status = new JLabel("", SwingConstants.LEFT), BorderLayout.SOUTH);

        addWindowListener(this);
        setSize(650, 500);

        // Renders the first page before the dialog appears; setVisible(true) renders page 0 again.
        showPage(0);
    }

    /**
     * Replaces the preview panel with one sized to the current page format, so it must run again
     * whenever the format changes. The scroll pane is made 5% larger than the page: a 612 by 792
     * page gives 642 by 831 after truncation.
     */
    public void createPage()
    {
        if (printPage != null)
        {
            pane.remove(printPage);
        }
        printPage = new PrintPage(new Dimension (getPageWidth(), getPageHeight()));

        pane.add(printPage);
        pane.setViewportView(printPage);

        printPage.setSize(printPage.getPreferredSize());
        pane.setSize(new Dimension((int)(1.05*getPageWidth()),
                                   (int)(1.05*getPageHeight())));

        getContentPane().doLayout();
    }

    /**
     * Showing the dialog always restarts at page 0; without a job or print grid, the grid's
     * printing flag is cleared instead.
     */
    public void setVisible(boolean state)
    {
        if (state)
        {
            if ((job != null) && (printGrid != null))
            {
                showPage(0);
            }
            else
            {
                grid.setPrinting(false);
            }
        }
        super.setVisible(state);
    }

    /**
     * Draws page pg through PrintGrid12.print onto an offscreen image of page size taken from the
     * grid area, then passes it to the PrintPage, which flushes the previous image. For an index
     * out of range, print returns NO_SUCH_PAGE without drawing, so the image stays blank. The
     * status shows a one-based number, so index 2 of 5 pages reads as page 3 of 5.
     */
    public void showPage(int pg)
    {
        if (job == null)
        {
            grid.setPrinting(false);
            return;
        }
        currentPage = pg;

        Image  image = grid.getGridArea().createImage(getPageWidth(), getPageHeight());
        Graphics g = image.getGraphics();

        printGrid.print(g, printGrid.getPageFormat(), pg);
        printPage.setImage(image);
        // The graphics can be released after setImage because the image keeps what was drawn on
        // it.
        g.dispose();

        status.setText(" " + LocaleBundle.string("PrintTextPage") +
                       " " + (currentPage + 1) + " " +
                       LocaleBundle.string("PrintTextOf") +
                       " " + getNumPages() +
                       ".");
    }

    public void close()
    {
        grid.setPrinting(false);
        setVisible(false);
        dispose();
    }

    /**
     * Buttons are matched against the stored fields; events from any other source are ignored.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() instanceof JButton)
        {
            JButton button = (JButton) ae.getSource();

            if (button.equals(firstButton))
            {
                showPage(0);
            }
            else if (button.equals(prevButton))
            {
                if (currentPage > 0)
                {
                    showPage(currentPage - 1);
                }
            }
            else if (button.equals(nextButton))
            {
                if (currentPage < (getNumPages() -1))
                {
                    showPage(currentPage + 1);
                }
            }
            else if (button.equals(lastButton))
            {
                // With zero pages this asks for index -1, which print rejects, so a blank image is
                // shown.
                showPage(getNumPages() - 1);
            }
            else if (button.equals(printButton))
            {
                if (job != null)
                {
                    try
                    {
                        // printDialog returns false when the user cancels, and then nothing is
                        // printed.
                        if (job.printDialog())
                        {
                            job.print();
                        }
                    }
                    catch(PrinterException e) {
                        // Printer failures are only written to standard output.
                        System.out.println(e);
                    }
                }
            }
            else if (button.equals(printAllButton))
            {
                if (job != null)
                {
                    try
                    {
                        // Prints every page at once, with no dialog.
                        job.print();
                    }
                    catch(PrinterException e) {
                        System.out.println(e);
                    }
                }
            }
            else if (button.equals(pageFormatButton))
            {
                // pageDialog returns the old format when cancelled, so the steps below run in that
                // case too. The job is bound again and printGrid is initialized again, because the
                // page and row-page counts depend on the format. createPage then resizes the
                // preview to the new page.
                pageFormat = job.pageDialog(pageFormat);
                job.setPrintable(printGrid, pageFormat);
            job.setPageable(printGrid);
                printGrid.initialize(pageFormat);
                createPage();
                showPage(0); // regenerate
            }
            else if (button.equals(closeButton))
            {
                close();
            }
        }
    }

    /**
     * Goes through close, so the printing flag is reset just as with the Close button.
     */
    public void windowClosing(WindowEvent e)
    {
        close();
    }

    /**
     * The other window events need no action.
     */
    public void windowActivated(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowOpened(WindowEvent e)
    {
    }

}
