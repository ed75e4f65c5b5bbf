/*
 * Writes a JCFillStyle as a fill-style element. Color is always written; pattern, layout hint and
 * orientation are written only when they differ from the default style, and background only for
 * non-gradient fills. Up to three nested children may follow: image-file, gradient and
 * image-position. The element's opening is finished with a last-flag-true writeEnd only when a
 * child follows, tracked by closed. Every exit path then closes fill-style, whether or not
 * children were written. setSource and setDefault must both have received JCFillStyle objects
 * first.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Point;

/**
*  Save JCFillStyle properties
 */

public class JCFillStylePropertySave implements PropertySaveModel
{

      /**
       * Style being saved; stays null when setSource receives any other type.
       */
      protected JCFillStyle style = null;
      /**
       * Reference style whose values decide which properties can be left out.
       */
      protected JCFillStyle defaultStyle = null;

      public void setSource (Object obj)
      {
            if (obj instanceof JCFillStyle)
                  style = (JCFillStyle)obj;
      }
      public void setDefault (Object obj)
      {
            if (obj instanceof JCFillStyle)
                  defaultStyle = (JCFillStyle)obj;
      }

      /**
       * Returns true whatever the state; the null checks happen in saveProperties instead.
       */
      public boolean checkProperties(PropertyPersistorModel persistor)
      {
            return true;
      }
      /**
       Save the fill properties.

       @param persistor the persistor to write to
       @param keyPath   the parent keyPath
       @param indent    the indentation level
       @exception JCIOException I/O problem occurred while saving the properties
       */
      public void saveProperties(PropertyPersistorModel persistor, String keyPath, int indent)
      throws JCIOException
      {
            // Both are required, since most values are compared against the default.
            if (style == null || defaultStyle == null)
            {
            System.out.println("FAILURE: No fill style set");
            return;
            }

            // The returned indentation is used for the properties inside fill-style.
            int ident = persistor.writeBegin("fill-style", indent);

            // color
            Color c = style.getColor();

            String color = JCSwingTypeConverter.fromColor(c);
            // Written even when equal to the default.
            persistor.writeProperty(keyPath, "color", ident, color);

            // style
            int fs;

            {
                  String[] fillPattern_strings = JCChartEnumMappings.fillPattern_strings;

                  // XML uses its own name table, the same choice the load side makes.
                  if (persistor.getType().equals("XML"))
                        fillPattern_strings = JCChartEnumMappings.fillPattern_xml_strings;

                  int[] fillPattern_values       =  JCChartEnumMappings.fillPattern_values;
                  fs = style.getPattern();
                  // Written only when it differs from the default, as are the layout hint and
                  // orientation below.
                  if (fs != defaultStyle.getPattern())
                        persistor.writeProperty(keyPath, "pattern", ident,
                        JCTypeConverter.fromEnum(fs, fillPattern_strings,fillPattern_values));
            }

            String[] imageLayoutHint_strings = JCStyleEnumMappings.imageLayoutHint_strings;
            int[] imageLayoutHint_values     = JCStyleEnumMappings.imageLayoutHint_values;

            int imageLayoutHint = style.getImageLayoutHint(); 
            if (imageLayoutHint != defaultStyle.getImageLayoutHint())
                  persistor.writeProperty(keyPath, "imageLayoutHint", ident,
                  JCTypeConverter.fromEnum(imageLayoutHint,imageLayoutHint_strings,imageLayoutHint_values));

            String[] ori_strings = JCStyleEnumMappings.fillOrientation_strings;
            int[]    ori_values = JCStyleEnumMappings.fillOrientation_values;
            int fillOrientation = style.getFillOrientation();
            if (fillOrientation != defaultStyle.getFillOrientation())
                  persistor.writeProperty(keyPath, "fillOrientation", ident,
                  JCTypeConverter.fromEnum(fillOrientation,ori_strings,ori_values));


            // pattern 14 is the gradient fill
            boolean isGradient = (style.getPattern() == 14);


            // color2
            Color color2      = style.getBackground();
            // Converted here because the gradient branch below reuses this string as its second
            // color.
            String background = JCSwingTypeConverter.fromColor(color2);
            
            // do not write background for gradients
            if (!isGradient && color2 != defaultStyle.getBackground())
                  persistor.writeProperty(keyPath, "background", ident, background);
              
            // saveImagePosition is true only for a non-null position unequal to the default; a
            // null position is never saved.
            Point imagePosition = style.getImagePosition();
            Point defaultImagePosition = defaultStyle.getImagePosition();
            
            boolean saveImagePosition = false;

            if (imagePosition != null )
                  saveImagePosition = !imagePosition.equals(defaultImagePosition);

            // Records whether the fill-style opening was finished, so each child branch below
            // finishes it at most once.
            boolean closed = false;


            // An image-file child is written only when output properties carry a non-empty
            // property name.
            OutputProperties outProp = style.getOutputProperties();
            if (outProp!=null)
            {
                  String fileName = outProp.getPropertyName();
                  int fileAccess = outProp.getFileAccess();
                  
                  if (fileName != null && fileName.length() > 0 )
                  {
                        // Finishes the fill-style opening before the nested child.
                        persistor.writeEnd(null, indent, true, true);
                        closed = true;
                        int id2 = persistor.writeBegin("image-file", indent + PropertySaveFactory.tabIncrement);
                        String prefix = keyPath + "image.";
                       
                        
                        persistor.writeProperty(prefix, "fileName",   id2, fileName);
                        // File access is written as its string name rather than its number.
                        persistor.writeProperty(prefix, "fileAccess", id2, outProp.getFileAccessStringFromEnum(fileAccess,false));
                        persistor.writeEnd(null, ident, true, false);
                        // With no gradient or position child to follow, fill-style is closed here
                        // and the method returns.
                        if (!isGradient && !saveImagePosition)
                        {
                              persistor.writeEnd("fill-style", indent, true, false);
                              return;
                        }
                  }
            }

            if (isGradient)
            {
                  // Finishes the opening only if the image branch has not already done so.
                  if (!closed)
                  {
                        persistor.writeEnd(null, indent, true, true);
                        closed = true;
                  }
                  int id2 = persistor.writeBegin("gradient", indent + PropertySaveFactory.tabIncrement);
                  String prefix = keyPath + "gradient.";
                  // When the background string is null, the main color string is written in its
                  // place.
                  String gradColor = (background == null) ? color : background;
                  persistor.writeProperty(prefix, "color2", id2, gradColor);

                  // ribbonSize
                  int ribbonSize      = style.getRibbonSize();

                  // The value 10 is left out, matching the load side's fallback of 10.
                  if (ribbonSize != 10)
                        persistor.writeProperty(prefix, "ribbonSize", id2, new Integer(ribbonSize));

                  String[] gs_strings = JCStyleEnumMappings.gradientStyle_strings;
                  int[]    gs_values  = JCStyleEnumMappings.gradientStyle_values;
                  // The gradient style is written even when it has its default value.
                  persistor.writeProperty(prefix, "style", id2, JCTypeConverter.fromEnum(style.getGradientStyle(),gs_strings,gs_values));

                  persistor.writeEnd(null, id2, true, false);
                  // Returns after closing fill-style when no position child follows.
                  if (!saveImagePosition)
                  {
                        persistor.writeEnd("fill-style", indent, true, false);
                        return;
                  }
            }

            
            if (saveImagePosition)
            {
                  if (!closed)
                  {
                        // Finishes the opening unless an earlier child already did.
                        persistor.writeEnd(null, indent, true, true);

                  }
                  int id2 = persistor.writeBegin("image-position", indent + PropertySaveFactory.tabIncrement);
                  // x
                  String prefix = keyPath + "imagePosition.";
                  // Only coordinates that differ from the default are written: position (5,0)
                  // against default (0,0) writes only x.
                  if (imagePosition.x != defaultImagePosition.x)
                        persistor.writeProperty( prefix, "x", id2,  new Integer( imagePosition.x));
                  // y
                  if (imagePosition.y != defaultImagePosition.y)
                        persistor.writeProperty(prefix, "y", id2,  new Integer( imagePosition.y));



                  persistor.writeEnd(null, id2, true, false);
                  persistor.writeEnd("fill-style", indent, true, false);
            }
            else
                  persistor.writeEnd(null, indent, true, false);

      }
}
