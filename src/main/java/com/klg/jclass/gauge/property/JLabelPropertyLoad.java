/*
 * Applies saved label settings to the `JLabel` held in the inherited `component` field: text, then
 * horizontal and vertical alignment and text positions, then the base component properties. For a
 * `JCLabel` it also reads a background image URL under the "back." prefix and loads it as the
 * label's icon.
 */
package com.klg.jclass.gauge.property;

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

/**
  * Implements property loading for a basic swing JLabel component
  * (or subclass)
  * <p>
  *
  */

public class JLabelPropertyLoad extends ComponentPropertyLoad {


  /**
    * Load the <i>label</i> component properties
    *
    * @param o PropertyAccessModel source 
    * @param prefix Accessed properties prefix
    * @exception JCIOException
    */

  public void loadProperties(PropertyAccessModel o, String prefix) throws JCIOException {
    // `component` must be a `JLabel`, or this cast throws `ClassCastException`.
    JLabel label = (JLabel)component;

    String text = o.getProperty(prefix + "text");
    if (text != null) 
    {
      label.setText(text);
    }

    // horizontal alignment and text position share the horizontal mappings
    String pName = "horizontalAlignment";
    String[] strings = JCSwingTypeConverter.horizontalAlignmentStrings;
    int[] ints = JCSwingTypeConverter.horizontalAlignmentValues;
    // Each enum property is applied only when present, and the label's current value goes to
    // `toEnum` as its fallback argument.
    String complete = o.getProperty(prefix + pName);
    if (complete != null) {
      label.setHorizontalAlignment(
        JCTypeConverter.toEnum(complete, pName, strings, ints, label.getHorizontalAlignment()));
    }

    // Text position reuses the horizontal strings and ints tables loaded above.
    pName = "horizontalTextPosition";
    complete = o.getProperty(prefix + pName);
    if (complete != null) {
      label.setHorizontalTextPosition(
        JCTypeConverter.toEnum(complete, pName, strings, ints, label.getHorizontalTextPosition() )  );
    }

    pName = "verticalAlignment";
    // The vertical tables replace the horizontal ones and serve both vertical alignment and
    // vertical text position.
    strings = JCSwingTypeConverter.verticalAlignmentStrings;
    ints = JCSwingTypeConverter.verticalAlignmentValues;
    complete = o.getProperty(prefix + pName);
    if (complete != null) {
    label.setVerticalAlignment(
        JCTypeConverter.toEnum( complete, pName, strings, ints, label.getVerticalAlignment()) );
    }

    pName = "verticalTextPosition";
    complete = o.getProperty(prefix + pName);
    if (complete != null) {
    label.setVerticalTextPosition(
        JCTypeConverter.toEnum( complete, pName, strings, ints, label.getVerticalTextPosition()) );
    }


    // Base component properties are loaded after the label-specific ones.
    super.loadProperties(o, prefix);


    // Plain `JLabel`s have no background image, so loading ends here.
    if (!(component instanceof JCLabel)) {
      return;
    }

    // load the background image of a JCLabel
    JCLabel label2 = (JCLabel) label;


    boolean vital = false;
    URL codeBase = null;
    OutputProperties oProps = new OutputProperties();

    LoadProperties props = o.getLoadProperties();
    if (props != null) 
    {
      // `vital` is true when external resource exceptions are to be ignored; it then suppresses
      // both the malformed URL error and the failed image error.
      vital = props.ignoreExternalResourceExceptions();
    }


    try {
      // `getPropertyURL` fills `oProps`, which is stored on the label even when no URL results.
      codeBase = o.getPropertyURL(prefix + "back." , oProps);
    } 
    catch (MalformedURLException e) {
      // we need to allow this to throw the Exception
      // when the ignore Exception flag is not set
      if (!vital) {
        throw new JCIOException(e.getMessage(), e);
      }
    }

    label2.setOutputProperties(oProps);

    if (codeBase != null) 
    {
      ImageIcon icon = null;

      icon =  new ImageIcon(codeBase);

      // The icon is set only when the `MediaTracker` status is COMPLETE; any other status throws
      // unless `vital` is true.
      if (icon != null && 
          (icon.getImageLoadStatus() == MediaTracker.COMPLETE)) 
      {
        label2.setIcon(icon);
      }
      else if (!vital) 
      {
        throw new JCIOException("Image from URL " + codeBase + " could not be loaded!!!");
      }
    }
  }

}
