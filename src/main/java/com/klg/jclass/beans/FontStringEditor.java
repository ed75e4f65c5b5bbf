/*
 * Edits a String property that encodes a font, keeping the text in target. getCustomEditor builds
 * a single JCFontChooserPane on first use, registers this editor as its font listener, and loads
 * the current text into it through JCSwingTypeConverter.toFont. When the pane reports fontChanged,
 * the selected font is turned back into text with fromFont; if the text differs, it is stored and
 * a change is fired to listeners registered through support. paintValue draws a fixed localized
 * label, not the value.
 */
package com.klg.jclass.beans;

import com.klg.jclass.util.swing.JCFontChooserPane;
import com.klg.jclass.util.swing.JCFontEvent;
import com.klg.jclass.util.swing.JCFontListener;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

public class FontStringEditor implements PropertyEditor, JCFontListener
{
    public static final String FONT_EDITOR = "Font Editor";
		
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);
    protected String target = "";
    protected JCFontChooserPane fontChooser = null;
    
    static
    {
    	// Registers this resource class with the shared locale manager, so the FONT_EDITOR key
    	// used by paintValue can be looked up.
    	JCBeanInfo.getLocaleManager().add( "com.klg.jclass.beans.resources.LocaleInfo" );
    }

    public FontStringEditor()
    {
    }
    public void setValue(Object target)
    {
	// Casts without checking, so a non-String value throws ClassCastException; unlike setAsText,
	// no change event is fired.
	this.target = (String) target;
    }
    public Object getValue()
    {
    	return target;
    }
    public boolean isPaintable()
    {
    	return true;
    }
    public void paintValue(Graphics g, Rectangle r)
    {
		FontMetrics fm = g.getFontMetrics();
		// Centres the text's ascent vertically: with a height of 20 and an ascent of 12, ydiff is
		// 4 and the baseline sits at r.y+16.
		int ydiff = (r.height - fm.getAscent())/2;
		g.drawString(JCBeanInfo.getLocaleManager().getString( FONT_EDITOR ), r.x+2, r.y + r.height - ydiff );
    }
    public String getAsText()
    {
		return target;
    }
    public void setAsText(String text)
    {
		this.target = text;
		// A null old value means PropertyChangeSupport always delivers the event.
		if ( support != null )
			support.firePropertyChange( "", null, getValue() );
    }
    public String[] getTags()
    {
    	return null;
    }
    public Component getCustomEditor()
    {
		if ( fontChooser == null )
		{
			fontChooser = new JCFontChooserPane();
			fontChooser.addJCFontListener( this );
			fontChooser.setStyleControls( 3 );
		}
		// Loads the current text on every call, so the pane reflects any setValue made since it
		// was created.
		fontChooser.setSelectedFont( JCSwingTypeConverter.toFont( target ) );
		return fontChooser;
    }
    public boolean supportsCustomEditor()
    {
    	return true;
    }
    public String getJavaInitializationString()
    {
    	return "\"" + target + "\"";
    }
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
		support.addPropertyChangeListener( listener );
    }
    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener)
    {
		support.removePropertyChangeListener( listener );
    }
    public void fontChanging(JCFontEvent jcfontevent)
    {
    }
    public void fontChanged(JCFontEvent jcfontevent)
    {
		// Only events from this editor's own chooser update the value.
		if ( jcfontevent.getSource() == fontChooser )
		{
			String newTarget = JCSwingTypeConverter.fromFont( fontChooser.getSelectedFont() );
			// A null target always counts as a change.
			if ( target == null || !target.equals( newTarget ) )
			{
				target = newTarget;
				// Both values are null, so listeners must call getValue to read the new text.
				support.firePropertyChange( "", null, null );
			}
		}
    }
}
