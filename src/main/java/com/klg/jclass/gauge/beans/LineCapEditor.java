/*
 * Property editor for the line-cap setting that hands JCStyleEnumMappings' names, values and
 * translated names, plus a BasicStroke prefix, to EnumEditor.
 */
package com.klg.jclass.gauge.beans;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.util.style.JCStyleEnumMappings;

public class LineCapEditor extends EnumEditor {

   public LineCapEditor() {
      super(JCStyleEnumMappings.lineCap_strings,
            JCStyleEnumMappings.lineCap_values,
            JCStyleEnumMappings.lineCap_i18n_strings,
            "java.awt.BasicStroke.");
   }
}
