/*
 * Extends the generic component loader with a JLabel's text, alignments and text positions, and
 * for a JCLabel an image loaded from a URL. The superclass runs first and supplies component,
 * which is then treated as a JLabel. Each key is the prefix plus the property name, and an absent
 * key leaves that setting unchanged. For a JCLabel the image URL and its output properties are
 * read together, and URL or image failures throw JCIOException unless the load properties say to
 * ignore external resource errors.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.label.JCLabel;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/*****************************************************************************
 * <b>JLabelPropertyLoad is the IO handler for JLabel</b>
 *
 *****************************************************************************/
public class JLabelPropertyLoad extends ComponentPropertyLoad
{
    /***************************************************************************
     * LoadProperties method
     * @param PropertyAccessModel used to load the properties
     * @param the prefix for the name property
     **************************************************************************/
    public void loadProperties(PropertyAccessModel pm, String prefix) throws JCIOException
    {
        String value = null;
        String name = null;

         //set the component
        super.loadProperties(pm, prefix);

        // The cast relies on component holding a JLabel after the superclass load; any other type
        // fails here with ClassCastException.
        JLabel label = (JLabel)component;
        
        //text
        value = pm.getProperty(prefix + "text");
        // Text is applied verbatim, so an empty stored string clears the label's text.
        if(value != null)
          label.setText(value);

        //alignment
        {
            name = "horizontalAlignment";
            String[] strings = JCSwingTypeConverter.horizontalAlignmentStrings;
            int[] values = JCSwingTypeConverter.horizontalAlignmentValues;
            
            value = pm.getProperty(prefix + name);
            if(value != null)
            {
                // The name maps to a Swing constant through the parallel string and value arrays;
                // an unknown name keeps the current alignment.
                int align = JCTypeConverter.toEnum(value, name,
                                                   strings, values,
                                                   label.getHorizontalAlignment());
                label.setHorizontalAlignment(align);
                
            }
        }

        //text alignment
        {
            // The text position reuses the horizontal alignment tables, so it accepts the same
            // names as horizontalAlignment.
            name = "horizontalTextPosition";
            String[] strings = JCSwingTypeConverter.horizontalAlignmentStrings;
            int[] values = JCSwingTypeConverter.horizontalAlignmentValues;
            
            value = pm.getProperty(prefix + name);
            if(value != null)
            {
                int align = JCTypeConverter.toEnum(value, name,
                                                   strings, values,
                                                   label.getHorizontalTextPosition());
                label.setHorizontalTextPosition(align);
                
            }
        }

        //alignment
        {
            name = "verticalAlignment";
            String[] strings = JCSwingTypeConverter.verticalAlignmentStrings;
            int[] values = JCSwingTypeConverter.verticalAlignmentValues;
            
            value = pm.getProperty(prefix + name);
            if(value != null)
            {
                int align = JCTypeConverter.toEnum(value, name,
                                                   strings, values,
                                                   label.getVerticalAlignment());
                label.setVerticalAlignment(align);
                
            }
        }

        //text alignment
        {
            // The vertical text position likewise reuses the vertical alignment tables.
            name = "verticalTextPosition";
            String[] strings = JCSwingTypeConverter.verticalAlignmentStrings;
            int[] values = JCSwingTypeConverter.verticalAlignmentValues;
            
            value = pm.getProperty(prefix + name);
            if(value != null)
            {
                int align = JCTypeConverter.toEnum(value, name,
                                                   strings, values,
                                                   label.getVerticalTextPosition());
                label.setVerticalTextPosition(align);
                
            }
        }

        // Only JCLabel instances get the image handling; a plain JLabel stops after the
        // alignments.
        if(label instanceof JCLabel == true)
        {
            //image
            final JCLabel jclabel = (JCLabel)label;
            OutputProperties properties = new OutputProperties();
            LoadProperties lp = pm.getLoadProperties();
            // Without LoadProperties errors are not ignored, so URL or image failures throw.
            boolean ignore = ((lp != null) ? lp.ignoreExternalResourceExceptions() : false);
            URL imageURL = null;
            try
            {
                // The OutputProperties object is passed in together with the prefix and then
                // handed to the label below.
                imageURL = pm.getPropertyURL(prefix, properties);
            }
            catch(MalformedURLException e)
            {
                // When errors are ignored, imageURL stays null and the icon step below is skipped.
                if(ignore == false)
                  throw new JCIOException(e.getMessage(), e);
            }
            // Set whether or not the URL was found, so a JCLabel always receives the
            // OutputProperties built here.
            jclabel.setOutputProperties(properties);
            
            if(imageURL != null)
            {
                // The icon is accepted only when its load status is MediaTracker.COMPLETE; any
                // other status throws unless external resource errors are ignored, in which case
                // the label keeps its old icon.
                ImageIcon icon = new ImageIcon(imageURL);
                if(icon != null && icon.getImageLoadStatus() == MediaTracker.COMPLETE)
                  label.setIcon(icon);
                else if(ignore == false)
                  throw new JCIOException("Image from URL " + imageURL + " could not be loaded!!!");
            }
        }
    }
}
