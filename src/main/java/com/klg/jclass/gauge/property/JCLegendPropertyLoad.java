/*
 * Reads legend settings from a property model onto the JCLegend given through setSource, after the
 * superclass has loaded its component properties with the same prefix. The prefix is used as
 * given, so callers must supply any trailing dot. Anchor, orientation and the two boolean flags
 * always pass through the converters, with the legend's current value as the fallback. The image
 * map, fill style and per-column settings are applied only when their keys yield something.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendEnumMappings;
import com.klg.jclass.util.legend.LegendColumn;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;

public class JCLegendPropertyLoad extends ComponentPropertyLoad {
  protected JCLegend     legend = null;
  
  public JCLegendPropertyLoad() {
  }

  public void setSource(Object object) {
    super.setSource(object);
    if(object instanceof JCLegend) {
      legend = (JCLegend)object;
    }
  }

  public void loadProperties(PropertyAccessModel model, String prefix) throws JCIOException {
    super.loadProperties(model, prefix);
    // The superclass has already loaded by this point, so without a legend only that part takes
    // effect.
    if (legend == null) {
      System.out.println("FAILURE: No legend set");
      return;
    }
    
    // legend properties
    int old = 0;
    int[] aValues = JCLegendEnumMappings.anchor_values;
    String[] aStrings = JCLegendEnumMappings.anchor_strings;
    String value = model.getProperty(prefix + "anchor");
    old = legend.getAnchor();
    // The current anchor is the fallback value passed to toEnum; orientation below follows the
    // same pattern.
    legend.setAnchor(JCTypeConverter.toEnum(value, "Anchor", aStrings, aValues, old));
    
    int[] oValues = JCLegendEnumMappings.orientation_values;
    String[] oStrings = JCLegendEnumMappings.orientation_strings;
    value = model.getProperty(prefix + "orientation");
    old = legend.getOrientation();
    legend.setOrientation(JCTypeConverter.toEnum(value, 
    		"Orientation", oStrings, oValues, old));
    
    boolean defaultbool = false;
    value = model.getProperty(prefix + "itemTextToolTipEnabled");
    defaultbool = legend.isItemTextToolTipEnabled();
    legend.setItemTextToolTipEnabled(JCTypeConverter.toBoolean(value, defaultbool));
    
    value = model.getProperty(prefix + "useEllipsisWhenTruncating");
    defaultbool = legend.useEllipsisWhenTruncating();
    legend.setUseEllipsisWhenTruncating(JCTypeConverter.toBoolean(value, defaultbool));
    
    // image map
    ImageMapInfo mapInfo = new ImageMapInfo();
    // The map is loaded into a fresh object and set only when it is non-empty, so an existing
    // image map is kept when no image-map-info keys fill the new one.
    PropertyLoadFactory.load(model, mapInfo, prefix + "image-map-info.");
    if (!mapInfo.isEmpty())  
      legend.setImageMapInfo(mapInfo);
    
    JCFillStyle fs;

    // fill style
    value = model.getProperty(prefix + "hasFillStyle");
    if(value != null) {
      // As in the gauge loader, any hasFillStyle value creates a fill style seeded with black and
      // 1 and refined by keys under "fill.".
      fs = new JCFillStyle(Color.black, 1);
      PropertyLoadFactory.load(model, fs, prefix + "fill."); 
      legend.setFillStyle(fs); 
    }
    
    value = model.getProperty(prefix + "legendColumnCount");
    if (value != null) {
      // new Integer throws NumberFormatException on non-numeric text; a count of 0 or less skips
      // the loop.
      int numCols = new Integer(value).intValue();  
      for (int i = 0; i < numCols; i++) {
        String num = i + "";
        // Columns are read from numbered sub-prefixes; for example, prefix "legend." and i = 1
        // give "legend.legend-column1.".
        String legendColPrefix = prefix + "legend-column" + num + ".";
        
        LegendColumn lc = new LegendColumn();
        PropertyLoadFactory.load(model, lc, legendColPrefix);
        
        value = model.getProperty(legendColPrefix + "column");
        if (value != null) {
          // A column key targets one legend column, with negative numbers clamped to 0; without
          // it, the index-less setters are used instead.
          int legendColNum = Math.max(JCTypeConverter.toInt(value, 0), 0);
          legend.setMaxItemTextWidth(lc.getMaxItemTextWidth(), legendColNum);
          legend.setItemTextAlignment(lc.getItemTextAlignment(), legendColNum);
          legend.setTruncateMode(lc.getTruncateMode(), legendColNum);
        } 
        else {
          legend.setMaxItemTextWidth(lc.getMaxItemTextWidth());
          legend.setItemTextAlignment(lc.getItemTextAlignment());
          legend.setTruncateMode(lc.getTruncateMode());
        }
      }
    } 
  }
}
