package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.GaugeConstraint;
import com.klg.jclass.gauge.JCCircularGauge;
import com.klg.jclass.gauge.JCGauge;
import com.klg.jclass.gauge.LinearConstraint;
import com.klg.jclass.gauge.RadialConstraint;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.label.JCLabel;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
  * Implements property saving for a basic swing JLabel component
  * (or subclass), including its text, alignment, text position,
  * background image, font, border and gauge-specific settings.
  * <p>
  *
  */

public class JLabelPropertySave extends ComponentPropertySave {



  /**
    * Check if any label properties differ from the defaults
    * or need to be written.
    *
    * @param o PropertyPersistorModel source for the property
    * @see ComponentPropertySave#checkProperties
    */

  public boolean checkProperties(PropertyPersistorModel o) {
    boolean rc = false;

    // we might need to write the layout hints
    Object helperObj = o.getHelperObject();
    // Layout hints count only when the persistor carries a JCGauge as its helper object.
    if ((helperObj != null)  && (helperObj instanceof JCGauge)) {
      JCGauge gauge = (JCGauge)helperObj;
      if (checkLayoutHints(gauge, (JComponent)component)) {
        rc = true;
      }
    }

    JLabel label = (JLabel)component;
    // defaultComponent must also be a JLabel, or the cast throws.
    JLabel defaultLabel = (JLabel) defaultComponent;


    // Any non-null text, even an empty string or one equal to the default, makes the label worth
    // saving.
    if (label.getText() != null) {
      rc = true;
    }

    
    // Returning early skips super.checkProperties and the alignment comparisons, which matter only
    // when nothing above already requires saving.
    if (rc) {
      return true;
    }

    // check the base class properties and the alignment settings
    if (super.checkProperties(o) ||
        label.getHorizontalAlignment() != defaultLabel.getHorizontalAlignment() ||
        label.getVerticalAlignment() != defaultLabel.getVerticalAlignment()   ||
        label.getHorizontalTextPosition() != defaultLabel.getHorizontalTextPosition() ||
        label.getVerticalTextPosition() != defaultLabel.getVerticalTextPosition()   
      ) 
    {
      return true;
    }

    return rc;
  }


	
  /**
	* Write the properties for <i>label</i> components
	*
	* @param o PropertyPersistorModel destination for persistence
	* @param prefix current prefix for properties
    * @param indent Current indent for label
	* @exception JCIOException
	*/

  public void saveProperties(PropertyPersistorModel o, String prefix, int indent) throws JCIOException {

    // determine if this is the gauge footer or header
    boolean isHeader = false;
    boolean isFooter = false;
    Object helperObj = o.getHelperObject();
    if ((helperObj != null) && (helperObj instanceof JCGauge)) {
      JCGauge gauge = (JCGauge)helperObj;
      // Identity comparison: only the gauge's own header or footer instance counts.
      isHeader = (component == gauge.getHeader());
      isFooter = (component == gauge.getFooter());
    }

    // header and footer are only written if they have properties to save
    if (!isFooter && !isHeader ||this.checkProperties(o)) 
    {
      // derive the element name from the last part of the prefix
      String innermostElement = prefix.substring(0, prefix.lastIndexOf("."));
      // Example: prefix "gauge.label3." is cut to "gauge.label3", then to "label3", then to
      // "label"; "header." becomes "header". A prefix without a dot makes the substring above
      // throw.
      int lastDot = innermostElement.lastIndexOf(".");
      if (lastDot >= 0) innermostElement = innermostElement.substring(lastDot + 1);
      // Numbered label prefixes such as "label3" all map to one "label" element name.
      if (innermostElement.startsWith("label")) innermostElement = "label";
      int parent = o.writeBegin(innermostElement, indent);

      String pname;
      String complete;

      JLabel label = (JLabel)component;
      JLabel defaultLabel = (JLabel) defaultComponent;


      String text = label.getText();
      if (text != null) 
      {
		// Text goes through expandText and, unlike the values below, is written even when equal to
		// the default.
		o.writeProperty(prefix, "text", parent, o.expandText(text) );
      }

      // horizontal alignment and text position share the horizontal mappings
      int hzAlignType = label.getHorizontalAlignment();
      pname = "horizontalAlignment";
      String[] strings = JCSwingTypeConverter.horizontalAlignmentStrings;
      int[] ints       = JCSwingTypeConverter.horizontalAlignmentValues;        
        
      if (hzAlignType != defaultLabel.getHorizontalAlignment()) {
        // Only values differing from the default label are written, as enum strings from the same
        // tables the loader reads.
        complete = JCTypeConverter.fromEnum(hzAlignType, strings, ints);
        o.writeProperty(prefix, pname, parent, complete);
      }

      int hzTextPos = label.getHorizontalTextPosition();
      pname = "horizontalTextPosition";
      if (hzTextPos != defaultLabel.getHorizontalTextPosition()) {
          complete = JCTypeConverter.fromEnum(hzTextPos, strings, ints);
        o.writeProperty(prefix, pname, parent, complete);
      }

      int vertAlignType = label.getVerticalAlignment();
      pname = "verticalAlignment";
      strings =  JCSwingTypeConverter.verticalAlignmentStrings;
      ints =  JCSwingTypeConverter.verticalAlignmentValues;
      if (vertAlignType != defaultLabel.getVerticalAlignment()) {
        complete = JCTypeConverter.fromEnum(vertAlignType, strings, ints);
        o.writeProperty(prefix, pname, parent, complete);
      }


      int vertTextPos = label.getVerticalTextPosition();
      pname = "verticalTextPosition";
      if (vertTextPos != defaultLabel.getVerticalTextPosition()) {
        complete = JCTypeConverter.fromEnum(vertTextPos, strings, ints);
        o.writeProperty(prefix, pname, parent, complete);
      }

      // Base component properties go inside the label element, addressed by its parent handle
      // rather than by indent.
      super.saveProperties(o, prefix, parent);

      // handling the end of <label> element
      o.writeEnd(null, indent, true, true);

      // Font and border are nested one tab deeper than the label element.
      int myIndent = indent + PropertySaveFactory.tabIncrement;

      // write the background image file of a JCLabel
      if (component instanceof JCLabel) {
        JCLabel jcLabel = (JCLabel) component;
        OutputProperties oProps = jcLabel.getOutputProperties();
        if (oProps != null) {
          String fileName = oProps.getPropertyName();
          int access = oProps.getFileAccess();

          // A null or empty file name writes no image-file element.
          if (fileName != null && fileName.length() > 0) {
            int imageFileParent = o.writeBegin("image-file", indent + PropertySaveFactory.tabIncrement);
            String imagePrefix = prefix + "back.image.";

            o.writeProperty(imagePrefix, "fileName", imageFileParent, fileName);
            o.writeProperty(imagePrefix, "fileAccess", imageFileParent,
                            oProps.getFileAccessStringFromEnum(access, false));
            o.writeEnd(null, parent, true, false);
          }
        }
      }

      writeFont(o, component.getFont(), myIndent, true);

      writeBorder(o, prefix, myIndent);
        
      // handle writing the image-map-info and the gauge constraint
      if (helperObj != null && helperObj instanceof JCGauge) {
        JCGauge gauge = (JCGauge)helperObj;

        ImageMapInfo imageMapInfo = null;
        // The header and footer have their own image map info on the gauge; any other label's is
        // looked up by the label itself.
        if (isHeader) { imageMapInfo = gauge.getHeaderImageMapInfo(); }
        else if (isFooter) { imageMapInfo = gauge.getFooterImageMapInfo(); }
        else { imageMapInfo = gauge.getLabelImageMapInfo(label); }

        // An empty image map info is skipped; a new ImageMapInfo is passed as the default to
        // compare against.
        if (imageMapInfo != null && !imageMapInfo.isEmpty()) {
          PropertySaveFactory.save(o, imageMapInfo, new ImageMapInfo(), prefix + "image-map-info.", indent);
        }

        // ordinary labels save their gauge constraint, the footer
        // and header save their layout hints
        if (!isFooter && !isHeader) {
          writeGaugeConstraint(o, gauge, label, prefix, indent);      
        }
        else {
          writeLayoutHints(o, gauge, (JComponent)component, prefix, indent + PropertySaveFactory.tabIncrement);
        }
      }

      // finally, end the label element
      o.writeEnd(innermostElement, indent, true, false);
    }
  }

  /**
   * Writes the gauge constraint of an ordinary label; a label not in the gauge's label list writes
   * nothing.
   */
  protected void writeGaugeConstraint(PropertyPersistorModel o, JCGauge gauge, JLabel label, 
                                      String prefix, int indent) throws JCIOException {
    Vector labels       = gauge.getLabels();
    Vector constraints  = gauge.getConstraints(); 
    GaugeConstraint constraint = null;

    // first find the index of the component
    int ii = 0;
    // labels and constraints are parallel vectors: the constraint at a label's index is its own,
    // found by identity.
    for (ii = 0; ii < labels.size(); ii++) {
      if (label == labels.get(ii)) {
        constraint = (GaugeConstraint) constraints.get(ii);
        break;
      }
    }

    // only save the constraint if the label has one
    if (constraint != null) {
      GaugeConstraint newInstance = null;
      // The default instance matches the gauge type, radial for circular gauges and linear
      // otherwise, both at 0.0, 0.0.
      if (gauge instanceof JCCircularGauge) {
        newInstance = new RadialConstraint(gauge, 0.0, 0.0);
      }
      else {
        newInstance = new LinearConstraint(gauge, 0.0, 0.0);
      }
      // The same "radialConstraint." prefix is passed for both constraint types.
      PropertySaveFactory.save(o, constraint, newInstance, prefix + "radialConstraint.", indent);
    }
  }
}
