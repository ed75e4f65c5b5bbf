package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCChart3d;

/**
 * Interface to define <i>root</i> methods for
 * objects involved in the customization process.
 */
public interface PropertyEditorRoot {

   /**
    * Returns the target of the customization process.
    */
   public JCChart3d getTarget();

}
