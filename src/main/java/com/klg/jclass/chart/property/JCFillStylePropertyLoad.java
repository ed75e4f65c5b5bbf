/*
 * Reads fill settings from a property access object into the JCFillStyle given to setSource. Color
 * comes from an explicit color key or, failing that, from an index into the default palette.
 * Pattern, orientation, layout hint, image position and background follow, then gradient settings
 * when the pattern is 14. Finally the image is taken either from embedded base64 data or from a
 * URL. Most values fall back to the style's current setting, but orientation and layout hint fall
 * back to fixed values 0 and 1.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.JCUtil;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.style.JCStyle;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
*       Load JCFillStyle properties
 */

public class JCFillStylePropertyLoad implements PropertyLoadModel {

      /**
       * Style being loaded into; stays null when setSource receives any other type.
       */
      protected JCFillStyle style = null;

      public void setSource (Object obj)
      {
            if (obj instanceof JCFillStyle)
                  style = (JCFillStyle)obj;

      }

      /**
       Load the JCFillStyle properties from a property object.

       @param access  the property access object
       @param keyPath the parent keyPath - the JCFillStyle is encoded within
      \ this path
       */
      public void loadProperties(PropertyAccessModel access, String keyPath)
      throws JCIOException
      {
            // Without a prior setSource call nothing is loaded.
            if (style == null)
            {
            System.out.println("FAILURE: No fill style set");
            return;
            }

            String value;

            // An explicit color wins; colorIndex is read only when no color key exists.
            value = access.getProperty(keyPath+"color");
            if (value != null)
            {
                  // The current color is passed as the fallback for text that cannot be converted.
                  Color c = JCSwingTypeConverter.toColor(value,style.getColor());
                  style.setColor(c);
            }
            else
            {
                  value = access.getProperty(keyPath+"colorIndex");
                  if (value != null)
                  {
                        int oldIndex = -1;
                        // The fallback of -1 fails the range check below, so unreadable text
                        // leaves the color unchanged.
                        oldIndex = JCTypeConverter.toInt(value,-1);
                        Color[] defaultColors  = JCStyle.getDefaultColors();

                        // Applied only when the index lies in the palette and differs from the
                        // style's current index. For example, index 2 with a palette of at least
                        // three colors and a current index of 0 sets defaultColors[2].
                        if (oldIndex != style.getColorIndex() && oldIndex >= 0 && oldIndex < defaultColors.length)
                              style.setColor(defaultColors[oldIndex]);
                  }
            }

            String[] fillPattern_strings = JCChartEnumMappings.fillPattern_strings;
            // XML uses its own name table, the same choice the save side makes.
            if (access.getType().equals("XML"))
                  fillPattern_strings = JCChartEnumMappings.fillPattern_xml_strings;
            
            int[] fillPattern_values        = JCChartEnumMappings.fillPattern_values;
            int fp = 1;
            value = access.getProperty(keyPath+"pattern");
            if (value != null)
            {
                  // These two names skip the table and map straight to 11 and 12; other text goes
                  // through toEnum with fallback 1.
                  if (value.equals("Custom_Fill"))
                        fp = 11;
                  else if (value.equals("Custom_Stacked")) 
                        fp = 12;
                  else 
                        fp = (int) JCTypeConverter.toEnum( value, "fillPattern" , fillPattern_strings, fillPattern_values, fp);
                  // The pattern is set only when the key is present.
                  style.setPattern(fp);
            }


            String[] ori_strings = JCStyleEnumMappings.fillOrientation_strings;
            int[] ori_values     = JCStyleEnumMappings.fillOrientation_values;
            value = access.getProperty(keyPath+"fillOrientation");
            // The fallback is 0 rather than the current orientation.
            int ori = (int) JCTypeConverter.toEnum(value, "fillOrientation",ori_strings, ori_values, 0);
            style.setFillOrientation(ori);

            String[] imageLayoutHint_strings = JCStyleEnumMappings.imageLayoutHint_strings;
            int[] imageLayoutHint_values     = JCStyleEnumMappings.imageLayoutHint_values;
            value = access.getProperty(keyPath+"imageLayoutHint");
            // The fallback is 1 rather than the current hint.
            int hint = (int) JCTypeConverter.toEnum(value, "imageLayoutHint",imageLayoutHint_strings, imageLayoutHint_values, 1);
            style.setImageLayoutHint(hint);


            // imagePosition load
            String xValue = access.getProperty(keyPath + "imagePosition.x");
            String yValue = access.getProperty(keyPath + "imagePosition.y");

            // A position is set when either coordinate is present; the other uses fallback 0, so
            // only x of 5 gives Point(5,0).
            if (xValue != null || yValue != null)
            {
                  int x = 0;
                  int y = 0;
                  x = JCTypeConverter.toInt(xValue, x);
                  y = JCTypeConverter.toInt(yValue, y);
                  style.setImagePosition(new Point(x,y));
            }


            String color2Value = access.getProperty(keyPath+"background");
            // The background is always set, with the current background as the fallback.
            Color c2 = JCSwingTypeConverter.toColor(color2Value,style.getBackground());
            style.setBackground(c2);



            // gradient fill pattern
            if ((style.getPattern() == 14))
            {
                  // Gradient keys are read only when the pattern, possibly just loaded above, is
                  // 14; they live under the gradient. prefix.
                  String color2Value2 = access.getProperty(keyPath+"gradient." + "color2");
                  Color color2 =null;

                  // color2 stays null when the key is missing and is passed to setGradientPaint as
                  // null.
                  if (color2Value2 != null)
                        color2 = JCSwingTypeConverter.toColor(color2Value2);
                  String ribbonSizeValue = access.getProperty(keyPath+"gradient." + "ribbonSize");
                  int ribbonSize = JCTypeConverter.toInt(ribbonSizeValue,10);
                  // Missing text falls back to 10, and the size is clamped to at least 1, so 0 or
                  // -5 both become 1.
                  style.setRibbonSize(Math.max(1,ribbonSize));

                  String[] gradStyle_strings = JCStyleEnumMappings.gradientStyle_strings;
                  int[] gradStyle_values = JCStyleEnumMappings.gradientStyle_values;

                  String styleValue = access.getProperty(keyPath+"gradient." + "style");
                  int g = 0;
                  // g stays 0 when the key is missing; the current gradient style is used only as
                  // the fallback for unconvertible text.
                  if (styleValue != null)
                  {
                        g = (int)JCTypeConverter.toEnum(styleValue,"gradientStyle", gradStyle_strings, gradStyle_values, style.getGradientStyle());
                  }

                  // The style's main color, possibly just loaded, is the gradient's first color.
                  style.setGradientPaint(style.getColor(), color2, g);

            }

            // Filled by whichever branch runs below and attached to the style.
            OutputProperties outProp = new OutputProperties();
            String fileName = access.getProperty(keyPath + "image.fileName");
            ImageIcon ii = null;

            // Embedded image data is decoded directly, and the same string is recorded as both
            // property and output name, with file access 3.
            if (JCUtil.isBase64Data(fileName))
            {
                  Image image = JCUtil.getImageFromBase64Data(JCUtil.extractBase64Data(fileName));

                  style.setImage(image);
                  outProp.setPropertyName(fileName);
                  outProp.setOutputFileName(fileName);
                  outProp.setFileAccess(3);
                  style.setOutputProperties(outProp);
            }
            else
            {
                  URL url = null;
                  // loadProps may be null, in which case exceptions are not ignored.
                  LoadProperties loadProps = access.getLoadProperties();
                  boolean ignoreException = false;
                  if (loadProps!=null)
                        ignoreException = loadProps.ignoreExternalResourceExceptions();
                  try
                  {
                        url = access.getPropertyURL(keyPath ,outProp);
                  }
                  catch (MalformedURLException e)
                  {
                        // A malformed URL is rethrown as JCIOException unless external resource
                        // exceptions are ignored.
                        url = null;
                        if (!ignoreException)
                              throw new JCIOException(e.getMessage(),e);
                  }
                  // Attached even when no URL was obtained.
                  style.setOutputProperties(outProp);
                  if (url != null)
                  {
                        Image image = null;
                        // The ImageIcon constructor waits for the image to load, so the status
                        // check below sees the final outcome.
                        ii = new ImageIcon(url);
                        if (ii != null)
                        {
                              // Only a completed load sets the image; any other status throws
                              // unless ignoring, leaving the style's image as it was.
                              if (ii.getImageLoadStatus() == java.awt.MediaTracker.COMPLETE)
                                    style.setImage(ii.getImage());
                              else
                              {
                                    // Can't generate image for url...
                                    if (!ignoreException)
                                          throw new JCIOException("Image from URL " + url +" could not be loaded!!!");
                              }
                        }
                  }
            }

      }
}
