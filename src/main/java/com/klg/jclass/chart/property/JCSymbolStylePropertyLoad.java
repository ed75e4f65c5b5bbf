/*
 * Applies symbol style settings from a property source to the JCSymbolStyle set through setSource.
 * Color and shape each have a primary key and an index key that is consulted only when the primary
 * key is absent. Size is read last and clamped so it never goes below zero.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCStyle;
import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

public class JCSymbolStylePropertyLoad implements PropertyLoadModel {

  protected JCSymbolStyle style = null;

  public void setSource(Object obj) {
    if (obj instanceof JCSymbolStyle) {
      style = (JCSymbolStyle)obj;
    }
  }

  public void loadProperties(PropertyAccessModel props,
			     String prefix) throws JCIOException {

    if (style == null) {
      System.out.println("FAILURE: No symbol style set");
      return;
    }
    String val = null;
    val = props.getProperty(prefix + "color");
    if (val != null) {
      Color color = JCSwingTypeConverter.toColor(val, style.getColor());
      style.setColor(color);
    } else {
      val = props.getProperty(prefix + "colorIndex");
      if (val != null) {
	// A non-numeric index converts to the -1 fallback, which the range check below rejects, so the
	// color stays unchanged.
	int colorIndex = JCTypeConverter.toInt(val, -1);
	Color[] colors = JCStyle.getDefaultColors();
	if (colorIndex != style.getColorIndex() &&
	    colorIndex >= 0 && colorIndex < colors.length) {
	  // The index selects an entry from the shared default palette; for example, colorIndex 0 sets
	  // colors[0].
	  style.setColor(colors[colorIndex]);
	}
      }
    }

    String[] str_array;
    int[] int_array;
    str_array = JCStyleEnumMappings.shape_strings;
    int_array = JCStyleEnumMappings.shape_values;
    val = props.getProperty(prefix + "shape");
    if (val != null) {
      int sym = JCTypeConverter.toEnum(val, "shape",
				       str_array, int_array,
				       style.getShape());
      style.setShape(sym);
    } else {
      // fall back to the symbol index
      val = props.getProperty(prefix + "symbolIndex");
      if (val != null) {
	int symbolIndex = JCTypeConverter.toInt(val, -1);
	if (symbolIndex != style.getShape() &&
	    symbolIndex >= 0 && symbolIndex < int_array.length) {
	  // The index is a position in shape_values, not a shape constant itself; for example,
	  // symbolIndex 2 sets the shape to int_array[2].
	  style.setShape(int_array[symbolIndex]);
	}
      }
    }

    int ssize = JCTypeConverter.toInt(props.getProperty(prefix + "size"),
				      style.getSize());
    // A stored size of -4 becomes 0, and a missing size key keeps the current size as the
    // conversion fallback.
    style.setSize(Math.max(ssize, 0));
  }
}
