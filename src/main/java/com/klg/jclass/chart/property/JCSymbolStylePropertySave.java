/*
 * Writes a JCSymbolStyle as a "symbol-style" block. checkProperties always returns true, so saving
 * is never skipped for that reason. Color is always written, shape is written whenever the enum
 * tables give it a name, and size is written only when it differs from the default style given
 * through setDefault.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

public class JCSymbolStylePropertySave implements PropertySaveModel {

  protected JCSymbolStyle style = null;
  protected JCSymbolStyle def = null;

  public void setSource(Object obj) {
    if (obj instanceof JCSymbolStyle) {
      style = (JCSymbolStyle)obj;
    }
  }

  public void setDefault(Object obj) {
    if (obj instanceof JCSymbolStyle) {
      def = (JCSymbolStyle)obj;
    }
  }

  public boolean checkProperties(PropertyPersistorModel model) {
    return true;
  }

  public void saveProperties(PropertyPersistorModel persistor,
				String prefix, int indent) 
						throws JCIOException {

    // The default must also be set, because the size is compared against it further down.
    if (style == null || def == null) {
      System.out.println("FAILURE: No symbol style set");
      return;
    }

    int i = persistor.writeBegin("symbol-style", indent);

    persistor.writeProperty(prefix, "color", i,
			    JCSwingTypeConverter.fromColor(style.getColor()));

    String[] str_array = JCStyleEnumMappings.shape_strings;
    int[] int_array = JCStyleEnumMappings.shape_values;
    String s = JCTypeConverter.fromEnum(style.getShape(), str_array, int_array);
    // A null name leaves out the shape key instead of writing a null value.
    if (s != null) {
      persistor.writeProperty(prefix, "shape", i, s);
    }

    if (style.getSize() != def.getSize()) {
      persistor.writeProperty(prefix, "size", i, new Integer(style.getSize()));
    }

    persistor.writeEnd(null, indent, true, false);
  }
}
