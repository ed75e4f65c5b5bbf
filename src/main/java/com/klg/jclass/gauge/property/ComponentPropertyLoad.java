/*
 * Reads properties stored under a key prefix from a PropertyAccessModel and applies them to the
 * JComponent given to setSource. setSource must come first: without it, loadProperties prints a
 * failure message and loads nothing. loadProperties applies the size first, then opacity,
 * background, name, foreground, font, border and visibility. Any key missing from the model leaves
 * that setting as the component already has it, except the font, which is always rebuilt.
 * loadImageFileProperties is a separate helper that builds a PortableImage from a URL property and
 * an imageScaled flag.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * Class to load JComponent properties.
 */
public class ComponentPropertyLoad implements PropertyLoadModel {

    /**
     * Target of every load method, set only through setSource; it stays null until a JComponent
     * source arrives.
     */
    protected JComponent component = null;

    /**
    * Sets the source JComponent.
    * @param source The source JComponent.
    */
    public void setSource(Object source) {
        if (source instanceof JComponent)
        {
            // A source that is not a JComponent is ignored, so any component set earlier stays in
            // place.
            component = (JComponent)source;
        }
    }

    public void loadProperties(PropertyAccessModel model, String prefix) throws JCIOException
    {
        if (component == null)
        {
            System.out.println("FAILURE: No JComponent set"); 
            // A missing source is reported on standard output rather than thrown, so the caller
            // goes on as if the load succeeded.
            return;
        }

        JComponent component = this.component;
        // Width and height are applied before any other property.
        loadWidthHeight(model, prefix);
        String tempString;
        
        String _opaque = model.getProperty(prefix + "opaque");
        if (_opaque != null)
        {
            // The current opacity is passed as the fallback value for a string that does not
            // convert to a boolean.
            boolean opaque = JCTypeConverter.toBoolean(_opaque, component.isOpaque());
            component.setOpaque(opaque);
        }
        
        String _background = model.getProperty(prefix + "background");
        if (_background != null)
        {
            Color background = JCSwingTypeConverter.toColor(_background, this.component.getBackground());
            component.setBackground(background);
        }
        
        //Set opaque to true if background was set but opaque wasn't
        if (_background != null && _opaque == null)
        {
            // A background on its own forces opacity on so the colour is painted; an explicit
            // opaque key, including false, is left as loaded above.
            component.setOpaque(true);
        }

        //Tag to identify component
        String name = model.getProperty(prefix + "name");
        if (name != null)
            component.setName(name);

        String foreground = model.getProperty(prefix + "foreground");
        if (foreground != null)
        {
            Color foregroundColor = JCSwingTypeConverter.toColor(foreground, this.component.getForeground());
            component.setForeground(foregroundColor);
        }

        // setFont runs even when no font keys exist, so the font is always replaced by the one
        // loadFont rebuilds.
        Font font = loadFont(model, prefix + "font.", component);
        component.setFont(font);

        Object obj = model.getPropertyObject(prefix + "border");
        if (obj != null)
        {
          // The border may arrive as a text description to convert or as a ready Border object;
          // any other type is ignored.
          if (obj instanceof String)
          {
            Border _border = JCSwingTypeConverter.toBorder((String)obj);
            component.setBorder(_border);
          }
          else if (obj instanceof Border)
          {
            component.setBorder((Border)obj);
          }
        }

        tempString = model.getProperty(prefix + "visible");
        if (tempString != null)
        {
            boolean visible = JCTypeConverter.toBoolean(tempString, this.component.isVisible());
            component.setVisible(visible);
        }
    }

    protected Font loadFont(PropertyAccessModel model, String fontPrefix, JComponent component)
    {
        Font font = component.getFont();
        // Look-and-feel fonts are not used as a base; they and a null font are replaced by serif,
        // plain, 10 before missing parts are filled in.
        if (font == null || font instanceof UIResource)
            font = new Font("serif", Font.PLAIN, 10);

        String name = model.getProperty(fontPrefix + "name");
        if (name == null)
            name = font.getName();

        String style = model.getProperty(fontPrefix + "style");
        if (style == null)
        {
            style = JCSwingTypeConverter.fromFontStyleToXML(font);
        }
        
        String size = model.getProperty(fontPrefix + "size");
        if (size == null)
        {
            size = "" + font.getSize();
        }
        
        //Reconstruct the font string according to the xml format
        String fontType = name + "-" + style + "-" + size;
        
        // For example, only font.name=Dialog with a current serif plain 12 font gives "Dialog-" +
        // the current style string + "-12".
        return JCSwingTypeConverter.toFont(fontType);
    }

    protected void loadWidthHeight(PropertyAccessModel model, String prefix)
    {
        String widthTempString = model.getProperty(prefix + "width");
        String heightTempString = model.getProperty(prefix + "height");
        // The key that is missing keeps the preferred size value; for example, width=200 alone on
        // a 100x50 preferred size sets 200x50 as both the preferred and the actual size.
        if (widthTempString != null || heightTempString != null)
        {
            Dimension preferredSize = component.getPreferredSize();
            Dimension d = new Dimension(JCTypeConverter.toInt(widthTempString, preferredSize.width), 
                                        JCTypeConverter.toInt(heightTempString, preferredSize.height)
                                       );
            component.setPreferredSize(d);
            component.setSize(d);
        }
        
    }
    
    /**
     * Load image properties from file
     * @param model The Property Access Util.
     * @param prefix The prefix to read the image properties.
     * @return The image properties, or null if model or prefix is null
     */
    protected PortableImage loadImageFileProperties(PropertyAccessModel model,
                                                    String prefix)
                                               throws JCIOException
    {
        // A null model or null prefix returns null without reading anything.
        if (( model != null ) && ( prefix != null ))
        {
            PortableImage imageProperties = new PortableImage();
            URL url = null;
            OutputProperties output = new OutputProperties();
            
           // This flag decides whether a malformed URL or a failed image load throws JCIOException
           // or is silently skipped, leaving the image unset.
           boolean ignoreExternalResourceExceptions = model.getLoadProperties().ignoreExternalResourceExceptions();
            //Get URL
            try
            {
                url = model.getPropertyURL(prefix, output);
            }
            catch(MalformedURLException e)
            {
                if (!ignoreExternalResourceExceptions)
                    throw(new JCIOException(e.getMessage(), e));
            }
            
            // The output properties are attached whether or not a URL was obtained.
            imageProperties.setOutputProperties(output);
            //Load Image
            Image img = null;
            if ( url != null )
            {
                ImageIcon icon = new ImageIcon(url);
                // Only a COMPLETE load status counts as success; an errored or aborted load throws
                // unless exceptions are ignored.
                if ( icon != null && icon.getImageLoadStatus() == MediaTracker.COMPLETE )
                {
                    img = icon.getImage();
                    imageProperties.setImage(img);
                }
                else if (!ignoreExternalResourceExceptions)
                    throw( new JCIOException("Image from URL " + url + " could not be loaded!!!") );
            }
            // The key read is prefix + "image.imageScaled"; an absent or unconvertible value keeps
            // the new PortableImage's own setting.
            boolean imageScaled = JCTypeConverter.toBoolean(model.getProperty(prefix + "image." +
                                                            "imageScaled"), imageProperties.isImageScaled());
            imageProperties.setImageScaled(imageScaled);
            return imageProperties;
        }
        return(null);
    }
    
}
