/*
 * Panel that shows an HTML banner with an image and a purchase link, plus a routine that opens a
 * link. The constructor and followLink each look up a help-manager class by name. When that class
 * is found, followLink passes the URL and the nearest enclosing dialog to its static showURL
 * method; otherwise it runs an operating-system browser command chosen from the os.name property.
 */
package com.klg.jclass.beans;

import com.klg.jclass.util.swing.JCHTMLPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class BuyNowPanel extends JPanel
{
    protected JCHTMLPane clickLabel;
    protected Class   borland = null;
    protected boolean windows = false;
    protected String  redirectUrl = "";

    /**
     *  Constructor
     */
    public BuyNowPanel()
    {
        super();
        try
        {
            // If the class loads, windows stays false; only the class-not-found path sets it from
            // os.name.
            borland = Class.forName("com.borland.primetime.help.HelpManager");
	    redirectUrl = "http://store.example/";
        }
        catch (Exception e)
        {
            String  osname    = System.getProperty("os.name");
            if ((osname != null) && osname.startsWith("Windows"))
                windows = true;
            else
                windows = false;
	    redirectUrl = "http://store.example/";
        }
        setLayout(new BorderLayout());
        setBackground(Color.white);
        // The image location is written into the HTML as text, so the banner uses whatever URL the
        // class loader returns.
        URL url = BuyNowPanel.class.getResource("/com/klg/jclass/beans/resources/banner.gif");
        clickLabel = new JCHTMLPane(
	    "<html><BODY BGCOLOR=\"#FFFFFF\"><center>"+
	    "<img src="+url+
	    "><H2><A HREF="+redirectUrl+">"+
	    "Click here to buy JClass");
        clickLabel.setPreferredSize(new Dimension(500,150));

        add(BorderLayout.CENTER,clickLabel);
    }

    protected void followLink(URL url)
    {
        Class   helpMgr   = null;
        String  osname    = null;
        boolean windows   = false;
        String  urlStr    = url.toString();

        try
        {
            // Looked up again here rather than read from the field, and os.name is checked only
            // when the lookup fails.
            helpMgr = Class.forName("com.borland.primetime.help.HelpManager");
        }
        catch (Exception e)
        {
            osname = System.getProperty("os.name");
            if ((osname != null) && osname.startsWith("Windows"))
                windows = true;
            else
                windows = false;
        }
        // Reflection and process failures are caught and dropped, so a link that cannot be opened
        // does nothing visible.
        try
        {
	    if (helpMgr != null)
	    {
		JDialog dlg = null;
		Container c = this;
		// Walks up the parent chain to the first JDialog; dlg stays null if none encloses this
		// panel.
		while (c != null)
		{
		    c = c.getParent();
		    if (c instanceof JDialog)
		    {
			dlg = (JDialog)c;
			break;
		    }
		}

		Class cs[] = new Class[2];
		cs[0] = Class.forName("java.lang.String");
		cs[1] = Class.forName("javax.swing.JDialog");

		Method m = helpMgr.getMethod("showURL",cs);
		if (m != null)
		{
		    Object otmp[] = new Object[2];
		    otmp[0] = urlStr;
		    otmp[1] = dlg;
		    // Invoked with a null receiver, which reflection accepts only for a static method.
		    m.invoke(null,(Object[])otmp);
		}
	    }
	    else
	    {
		Runtime rt = Runtime.getRuntime();
		if (windows)
		{
		    // Hands the URL to the Windows URL protocol handler through rundll32.
		    String  cmd = "rundll32 url.dll,FileProtocolHandler " + urlStr;
		    rt.exec(cmd);
		}
		else
		{
		    String cmd = "netscape -remote openURL(" +  urlStr + ")";
		    Process nswin = rt.exec(cmd);
		    try
		    {
			// Blocks this thread until the remote-open command exits; only a nonzero exit code
			// triggers the second launch.
			int result = nswin.waitFor();
			if (result != 0)
			{
			    // Netscape might not be running
			    cmd = "netscape " + urlStr;
			    rt.exec(cmd);
			}
		    }
		    catch (InterruptedException ex)
		    {
			// An interrupted wait only prints a message; the fallback launch is skipped.
			System.err.println("Error launching browser");
		    }
		}
	    }
	}
	catch (Exception ex)
	{
	}

   }

}
