package com.klg.jclass.util.swing;

import java.io.IOException;

import javax.swing.text.Document;

/**
 * A Runnable to load a page and update the Document.
 **/
class PageLoadRunnable implements Runnable {
    private final JCHTMLPane.PageLoader loader;

    PageLoadRunnable(JCHTMLPane.PageLoader loader) {
	this.loader = loader;
    }

    public void run() {
	// The current Document is saved first, because a failed setPage may leave the pane showing a
	// new, incomplete document.
	Document pdoc = loader.pane.getDocument();
	try {
	    loader.pane.setPage(loader.url);
	} catch (IOException ioe) {
	    // Restore the previous Document and signal an error.
	    loader.pane.setDocument(pdoc);
	    loader.pane.getToolkit().beep();
	}
    }
}
