package com.klg.jclass.chart.beans;

import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Font;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The main wrapper for all property values this editor is working
 * with.  We keep a local copy of the values here.
 */
public class TitleWrapper implements Serializable {

/**
 *	Title values
 */
public Font font;   // font for drawn titles
/**
 * Null after the no-argument constructor; setAsText and setWrapperValues fill it.
 */
public String text; // title string
    
/*
 *	Default values - title based 
 */
public Font default_font = new Font("helvetica",Font.PLAIN,12); //NOI18N

/*
 *	Some string descriptors
 */
public String prefix;   // prefix of string descriptor (item being displayed)
        
/**
 *	Constructor which sets up the title values for this class
 */
public TitleWrapper() {
    font = default_font;
    prefix = "";
}

/**
 *	Constructor which sets up the title values for this class
 */
public TitleWrapper(String font_str, String main_text) {
    // The parsed font may be whatever toFont returns for bad input; there is no fallback to
    // default_font here.
    font = JCSwingTypeConverter.toFont(font_str);
    text = new String(main_text);
    prefix = "";
}

/**
 *	Copies the text and font of the given component into this wrapper
 */
public void setWrapperValues(JComponent title) {
        if(title instanceof JLabel)
            text = ((JLabel)title).getText();
        // Not a JLabel, or a label without text, leaves text as an empty string rather than null.
        if(text == null)
            text = new String("");
    font = title.getFont();
    if(font == null)
        font = default_font;
}

/**
 *	Applies the stored text and font to the given component
 */
public void setPropertyValues(JComponent title) {
    if(title instanceof JLabel)
        ((JLabel)title).setText(text);
    // Sets the font only when it differs, which avoids a needless font change and repaint; font
    // must not be null here.
    if(!font.equals(title.getFont()))
        title.setFont(font);
}

/**
 *	Converts all values to a string descripton for the array of
 *	string property values
 */
public String toString() {
    // Writes two quoted fields, font then text, with no escaping, so a quote inside text breaks
    // the format that setAsText reads.
    String result = "";

    // convert the values to a string
    result = result + "\"" +
             JCSwingTypeConverter.fromFont(font) +
             "\"";
    result = result + ",";
    result = result + "\"" +
             text +
                 "\"";

    return result;
}
}
