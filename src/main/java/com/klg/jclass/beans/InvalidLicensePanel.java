package com.klg.jclass.beans;

import com.klg.jclass.util.internal.JClassInfo;
import com.klg.jclass.util.swing.JCHTMLPane;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.JDialog;

/**
A JFC component to display license information.
*/
public class InvalidLicensePanel extends JCHTMLPane
{
    /**
     * Holds the logo image.
     * Lazily initialized by getLogo().
     */
    protected transient Image logo = null;
/**
Return the JClass logo, creating it on first use.
*/
protected Image getLogo()
{
	if( logo == null )
		logo = JClassInfo.makeKLImage( this );
	return logo;
}
/**
Set the error message to display.
*/
public void setErrorMessage( String[] errorMessage )
{
	String errorString = "";
	// Messages are joined in order, each followed by a line break; the first null entry ends the
	// list and later entries are dropped.
	for( int i=0; i<errorMessage.length; i++ )
	{
		if( errorMessage[i] == null )
			break;
		errorString += errorMessage[i] + "<br>";
	}
	
	// The body is left unclosed, and message text is inserted as HTML without escaping.
	setText( "<html><BODY BGCOLOR=\"#DDDDDD\">" +
			"<Big><Big><Strong>License</Strong></Big></Big>&nbsp;&nbsp;&nbsp;<br>"
			+ errorString	
	);

}
/**

Return the preferred size for this panel.

@return java.awt.Dimension

*/

public Dimension getPreferredSize()

{

	Dimension d = super.getPreferredSize();
	
	// A height under 100 counts as unlaid-out content, and the whole size is replaced by a fixed
	// 614 by 200, width included.
	if( d.height < 100 )
		d = new Dimension( 614, 200 );
	return d;

}
/**
Open the link through the HelpManager if present, otherwise in an external browser.
*/
protected void followLink( URL link)
{
    // Three outcomes: the help manager when its class loads, the Windows URL handler, or Netscape
    // on any other system.
    Class helpManagerClass = null;
    boolean loadNS = false;
    String destURL = link.toString();

	// This class is only present inside that IDE; when it fails to load, the host OS picks the
	// fallback.
	try
	{
    	helpManagerClass =
			Class.forName( "com.borland.primetime.help.HelpManager" );
    }
    catch( Exception e )
    {
		String osName = System.getProperty( "os.name" );
		// A missing os.name property counts as non-Windows.
		if( ( osName != null ) && ( osName.startsWith( "Windows" ) ) )
			loadNS = false;
		else
			loadNS = true;
	}

    try
    {
		if( helpManagerClass != null )
    	{
    		// Find the enclosing dialog, if any
    		JDialog parent = null;
    		Container container = this;
    		// Starts from the parent, so this panel itself is never taken as the dialog; a null
    		// parent is passed when none encloses it.
    		while( container != null )
    		{
    			container = container.getParent();
    			if( container instanceof JDialog )
    			{
    				parent = (JDialog) container;
    				break;
    			}
    		}

			// HelpManager.showURL(String url, JDialog jdialog)
			Class[] parameterTypes = new Class[2];
			parameterTypes[0] = Class.forName("java.lang.String");
			parameterTypes[1] = Class.forName("javax.swing.JDialog");
    				
   		   	Method showHelpMethod = helpManagerClass.getMethod( "showURL", parameterTypes );
    		if( showHelpMethod != null )
    		{
    	    	Object[] args = new Object[2];
    	    	args[0] = destURL;
    	    	args[1] = parent;
    		   	// showURL is invoked as a static method, hence the null target.
    		   	showHelpMethod.invoke( null, args );
    		}
    }
    else if( !loadNS )
    {
		// On Windows, open the URL with the system handler
		String command = "rundll32 url.dll,FileProtocolHandler " + destURL;
		Runtime.getRuntime().exec( command );
	}
	else
	{
			// First check if Netscape is running
			String command = "netscape -remote openURL(" + destURL + ")";
			// A non-zero exit from the remote command is taken to mean no running browser, so a
			// new one is started.
			Process child = Runtime.getRuntime().exec( command );
			
			try
			{
				// Check return value to see if command succeeded
				if( child.waitFor() != 0 )
				{
					// Netscape was not running. Launch a new Navigator
					command = "netscape " + destURL;
					Runtime.getRuntime().exec( command );
		    	}
			}
	    	catch( InterruptedException exception )
			{
				System.err.println( "Error launching browser" );
			}
		}
	}
    // Ignore reflection and launch failures
    catch (Exception e) {
    }
 }	

}
