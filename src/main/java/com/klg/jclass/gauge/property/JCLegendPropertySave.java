/*
 * Writes a JCLegend as a legend element, emitting only settings that differ from the default
 * legend given through setDefault, and skips the legend entirely when checkProperties finds
 * nothing to save. Scalar properties go on the legend element. Subclass properties, font, border,
 * image map and layout hints follow one indent deeper; non-default columns and the fill style are
 * written at tabLevel. Column entries are numbered consecutively over the non-default columns
 * only. For HTML output, legendColumnCount and hasFillStyle markers are added because the loader
 * depends on those keys.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGauge;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCGridLegend;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendEnumMappings;
import com.klg.jclass.util.legend.JCMultiColLegend;
import com.klg.jclass.util.legend.LegendColumn;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;

public class JCLegendPropertySave extends ComponentPropertySave {
  protected JCLegend     legend = null;
  protected JCLegend defaultLegend = null;
  
  public JCLegendPropertySave() {
  }

  public void setSource(Object object) {
    super.setSource(object);
    if(object instanceof JCLegend) {
      legend = (JCLegend)object;
    }
  }

  public void setDefault(Object object) {
    super.setDefault(object);
    if(object instanceof JCLegend) {
      defaultLegend = (JCLegend)object;
    }
  }

  /**
   * A null column counts as default; otherwise max text width, alignment and truncate mode must
   * all equal those of a newly built LegendColumn.
   */
  protected boolean isLegendColumnAtDefault(LegendColumn leg) {
    if (leg == null)
      return true;
    LegendColumn def = new LegendColumn();
    return (leg.getMaxItemTextWidth() == def.getMaxItemTextWidth() &&
      leg.getItemTextAlignment() == def.getItemTextAlignment() &&
      leg.getTruncateMode() == def.getTruncateMode());
  }
    
  /**
   * Returns true once any source of output is found: layout hints when the legend sits in a
   * JCGauge, the superclass check, anchor, orientation, the two boolean flags, or any non-default
   * column. The later checks run only while nothing has been found yet.
   */
  public boolean checkProperties(PropertyPersistorModel model) {
    if(legend == null || defaultLegend == null) {
      return false;
    }

    // return true if any of the necessary info is there
    boolean oneIsNonNull = false;
    
    Container legendContainer = legend.getParent();
    if (legendContainer != null && legendContainer instanceof JCGauge) {
      JCGauge gauge = (JCGauge)legendContainer;
      if (checkLayoutHints(gauge, legend))
        oneIsNonNull = true;
    }
    
    boolean truncateM = legend.useEllipsisWhenTruncating();
    boolean ttET = legend.isItemTextToolTipEnabled();
    
    if (!oneIsNonNull && (super.checkProperties(model) || 
        legend.getAnchor() != defaultLegend.getAnchor() || 
        legend.getOrientation() != defaultLegend.getOrientation() ||
        ttET != defaultLegend.isItemTextToolTipEnabled() ||
        truncateM != defaultLegend.useEllipsisWhenTruncating())
      )
      oneIsNonNull = true;
    
    if (!oneIsNonNull) {
      for (LegendColumn lc : legend.getLegendColumns()) {
        if (!isLegendColumnAtDefault(lc)) {
          oneIsNonNull = true;
          break;
        }
      }
    }
  
    return oneIsNonNull;
  }
  
  public void saveProperties(PropertyPersistorModel model, String prefix, int tabLevel) throws JCIOException {
    if(legend == null || defaultLegend == null) {
      // Prints a failure message and writes nothing when either legend is missing.
      System.out.println("FAILURE: No legend set");
      return;
    }
    
    if (!checkProperties(model)) {
      return;
    }
    
    int pos = model.writeBegin("legend", tabLevel);

    // Only multi-column and grid legends are tagged; any other legend gets no type property.
    if (legend instanceof JCMultiColLegend) {
      model.writeProperty(prefix, "type", pos, "MultiCol");
    } else if (legend instanceof JCGridLegend) {
      model.writeProperty(prefix, "type", pos, "Grid");
    }

    int[] aValues = JCLegendEnumMappings.anchor_values;
    String[] aStrings = JCLegendEnumMappings.anchor_strings;
    if(legend.getAnchor() != defaultLegend.getAnchor()) {
      model.writeProperty(prefix, "anchor", pos, 
                          JCTypeConverter.fromEnum(legend.getAnchor(), aStrings, aValues));
    } 

    int[] oValues = JCLegendEnumMappings.orientation_values;
    String[] oStrings = JCLegendEnumMappings.orientation_strings;
    if(legend.getOrientation() != defaultLegend.getOrientation()){
      model.writeProperty(prefix, "orientation", pos,
                          JCTypeConverter.fromEnum(legend.getOrientation(), oStrings, oValues));
    }
    
    // Superclass component properties are written onto the same legend element, at its position
    // pos.
    super.saveProperties(model, prefix, pos);
    
    if (legend.isItemTextToolTipEnabled() != defaultLegend.isItemTextToolTipEnabled()) {
      model.writeProperty(prefix, "itemTextToolTipEnabled", pos,
                          legend.isItemTextToolTipEnabled());
    }
       
    if (legend.useEllipsisWhenTruncating() != defaultLegend.useEllipsisWhenTruncating()) {
      model.writeProperty(prefix, "useEllipsisWhenTruncating", pos,
                          legend.useEllipsisWhenTruncating());
    }
    
    model.writeEnd(null, tabLevel, true, true);

    // childPos is one indent step below the legend element.
    int childPos = tabLevel + PropertySaveFactory.tabIncrement;
    saveSubclassProperties(model, prefix, childPos);

    // i tracks every column's index, while num counts only the columns that are written. With
    // column 0 at default and columns 1 and 2 changed, they are written as legend-column0 and
    // legend-column1 with helper objects 1 and 2, and num ends at 2.
    int num = 0;
    int i = 0;
    for (LegendColumn lc : legend.getLegendColumns()) {
      if (!isLegendColumnAtDefault(lc)) {
        Object obj = model.getHelperObject();
        // The model's helper object carries the real column index into the column's saver. It is
        // restored afterward so the caller's helper object is not lost.
        model.setHelperObject(new Integer(i));
        PropertySaveFactory.save(model, lc, new LegendColumn(), prefix + "legend-column" + num + ".", tabLevel);
        model.setHelperObject(obj);
        num++;
      }
      i++;
    }
    if (num > 0) {
      if (model.getType().equals("HTML")) {
        // Only HTML output records the column count, which the loader needs before it reads any
        // legend-columnN keys.
        model.writeProperty(prefix, "legendColumnCount", pos, num + "");
      }
    }
    
    Font font = legend.getFont();
    writeFont(model, font, childPos, true);
    
    writeBorder(model, prefix, childPos);
    
    ImageMapInfo mapInfo = legend.getImageMapInfo();
    // An image map is written only when present and non-empty, which matches the loader applying
    // one only when non-empty.
    if (mapInfo != null && !mapInfo.isEmpty())
      PropertySaveFactory.save(model, mapInfo, new ImageMapInfo(), 
                               prefix + "image-map-info.", childPos);
    
    Container legendContainer = legend.getParent();
    // Layout hints are written only for legends placed in a JCGauge, the same condition that
    // checkProperties uses.
    if (legendContainer != null && legendContainer instanceof JCGauge) {
      JCGauge cont = (JCGauge)legendContainer;      
      writeLayoutHints (model, cont, legend, prefix, childPos);
    }
    
    JCFillStyle fs = legend.getFillStyle();
    
    if(fs != null) {
      // The fill style is compared against black with 1, the same seed the loader builds before
      // reading fill keys.
      PropertySaveFactory.save(model, fs, new JCFillStyle(Color.black, 1), prefix + "fill.", tabLevel); 
      if(model.getType().equals("HTML")) {
        model.writeProperty(prefix, "hasFillStyle", tabLevel, Boolean.TRUE);
      }
    }
    
    model.writeEnd("legend", tabLevel, true, false);
    
  }

  /*
   * Subclasses should override this method to save subclass properties.
   */
  public void saveSubclassProperties(PropertyPersistorModel model, String prefix, int pos) {
  }
}
