/*
 * Property editor for the line-join setting that hands JCStyleEnumMappings' names, values and
 * translated names, plus a BasicStroke prefix, to EnumEditor.
 */
package com.klg.jclass.gauge.beans;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.util.style.JCStyleEnumMappings;

public class LineJoinEditor extends EnumEditor {

   public LineJoinEditor() {
      super(JCStyleEnumMappings.lineJoin_strings,
            JCStyleEnumMappings.lineJoin_values,
            JCStyleEnumMappings.lineJoin_i18n_strings,
            "java.awt.BasicStroke.");
   }
}
