package com.klg.jclass.page.html;

import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.JCPrinter;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;
import java.util.Date;

/**
 * Prints an HTML version of a document.
 */
public class JCHTMLPrinter
    extends JCPrinter
{
    protected String directoryName = null;
    static String std_HTML_headers = 
	"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">\n" +
	"<html>\n" + 
	"<head>\n" + "\t<meta http-equiv=\"Content-Type\" " +
	"content=\"text/html; charset=iso-8859-1\">\n" + 
	"\t<meta name=\"GENERATOR\" content=\"Dell Software JClass PageLayout 6.5.2\">";

    /** 
     * Creates a new HTML printer.
     * @param os OutputStream to write the HTML into.
     */
    public JCHTMLPrinter(OutputStream os)
    {
        setOutputStream(os);
    }

    /** 
     * Creates a new HTML printer.
     * @param os OutputStream to write the HTML into.
     * @param imageDirectoryPath directory name where image files can be
     * created to be included as img tags.
     */
    public JCHTMLPrinter(OutputStream os, String imageDirectoryPath)
    {
	// A null path leaves directoryName null, which turns image files off.
	if(imageDirectoryPath != null) {
	    directoryName = new String(imageDirectoryPath);
	}
        setOutputStream(os);
    }


    /** 
     * Creates a new printer that prints into the given stream.
     * @param os OutputStream to write the HTML into
     * @param parser Not used
     * @param pathToJar Not used
     * @param fileExtension Not used
     * @param mapFile  Not used
     */
    public JCHTMLPrinter(OutputStream os, FontParser parser, String pathToJar, String fileExtension, String mapFile)
    {
        // This constructor assigns the stream field directly instead of calling setOutputStream,
        // and ignores every other argument.
        this.os = os;
    }

    /**
     * @exclude
     */
    public void setup()
    {
    }

   /** 
     * @return false indicating that the images can't be scaled
     * later.
     */
    public boolean isImageScalable() 
    {
	return false;
    }
    /**
     * @exclude
     */
    public void openDocument(Rectangle2D doc)
    {
	super.openDocument(doc);

	StringBuffer sb;

	// Header, title and head close are written in this order so the body tag opens only after head
	// is complete.
	output(std_HTML_headers);
	output("\t<title>PageLayout 6.5.2 document dated " + 
	       (new Date()).toString() +"</title>");
	output("</head>");
	sb = new StringBuffer();
      	sb.append("<body");
	sb.append(">");
	output(sb.toString());
    }

    /**
     * @exclude
     */
    public void closeDocument(Rectangle2D doc)
    {
	((Graphics2DHTML)graphics).closeOpenTags();
	// Open tags from the graphics object are closed first so body and html close last and nest
	// correctly.
	output("</body>\n</html>");
	super.closeDocument(doc);
    }
    /**
     * @exclude
     */
    public void beginPage(Rectangle2D page, int index)
    {
        super.beginPage(page, index);
    }
    /**
     * @exclude
     */
    public void endPage(Rectangle2D page)
    {
        super.endPage(page);
    }
    /**
     * @exclude
     */
    public Graphics getGraphics()
    {
        // The graphics object is created lazily once and reused, so a later directory change must
        // be passed on to it explicitly.
        if (graphics == null) {
	    graphics = new Graphics2DHTML(os, directoryName);
        }
        return graphics;
    }
    /**
     * Get the name of directory where images should be created
     * or null if this ability is not turned on
     * @return the name of directory where images should be created
     */
    public String getImageDirectory()
    {
	return directoryName;
    }
    /**
     * Set the name of directory where the images can be created
     * @param s name of directory <EM>or</EM> null to stop image
     * dump to the directory
     */
    public void setImageDirectory(String s)
    {
	// Null is kept as null so image output can be switched off again after being enabled.
	if (s != null) {
	    directoryName = new String(s);
	}
	else {
	    directoryName = null;
	}

	// Without this, an existing graphics object would keep writing images to the old directory.
	if (graphics != null) {
	    ((Graphics2DHTML)graphics).setDirectory(s);
	}
    }

}
