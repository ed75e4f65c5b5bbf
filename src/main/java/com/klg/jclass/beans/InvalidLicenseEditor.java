/*
 * Shows license error text in a panel editor: the constructor places a BuyNowPanel above an
 * InvalidLicensePanel, and setErrorMessage passes its lines on to the lower panel. The value kept
 * in target is shown as its toString, or as empty text for null. stringToValue gives null and the
 * initialization string is empty, so no value can be parsed from text or written out as code.
 */
package com.klg.jclass.beans;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class InvalidLicenseEditor extends PanelEditor
{
	protected InvalidLicensePanel invalidLicensePanel;
	protected BuyNowPanel buyNowPanel;

	public InvalidLicenseEditor()
	{
		super();

		setLayout( new BorderLayout() );
	
		buyNowPanel = new BuyNowPanel();
		invalidLicensePanel = new InvalidLicensePanel();
	
		add( "North", buyNowPanel );
		add( "Center", invalidLicensePanel );
	}

	public void setErrorMessage( String[] errorMessage )
	{
		invalidLicensePanel.setErrorMessage( errorMessage );
	}

	public Object stringToValue(String text)
	{
		return null;
	}

	public String  valueToString(Object value) 
	{
	    if (value == null)
	      return new String("");
	    else
	    	return value.toString();
	}

	public void setValue( Object newValue )
	{
		target = newValue;
	}
	public String getAsText()
	{
		return valueToString( getValue() );
	}
	public void paintValue( Graphics g, Rectangle r)
	{
		String text = getAsText();
		if( text == null )
			text = new String("");
      	
		FontMetrics fm = g.getFontMetrics();
		// Centres the ascent in r, as in the font editor, but draws with no left margin.
		int ydiff = (r.height - fm.getAscent())/2;
      
		g.drawString( text, r.x, r.y + r.height - ydiff );
	}
	public String getJavaInitializationString()
	{
		return "";
	}
}
