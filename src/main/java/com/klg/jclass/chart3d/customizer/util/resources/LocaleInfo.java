/*
 * Default English text for the localization keys of the customizer util package, supplied as a
 * ListResourceBundle. JCColorChooser registers this bundle's class name with JCLocaleManager at
 * load time and then looks strings up by key. Each row pairs one key with its display text.
 */
package com.klg.jclass.chart3d.customizer.util.resources;

import java.util.ListResourceBundle;

public class LocaleInfo extends ListResourceBundle {
    /**
     * JCColorChooser reads String1 and String2 for its row labels, String21 for the "Undefined"
     * combo entry, String22 and Error1 for the bad-RGB dialog, and String23 for the color dialog
     * title. The combo appends and selects "Undefined" through the same key, so changing this text
     * keeps the two in step.
     */
    static final Object[][] strings = {
        
        {"com.klg.jclass.chart3d.customizer.util.String1", "RGB"},
        {"com.klg.jclass.chart3d.customizer.util.String2", "Name"},
        {"com.klg.jclass.chart3d.customizer.util.String3", "Empty"},
        {"com.klg.jclass.chart3d.customizer.util.String4", "Bevel"},
        {"com.klg.jclass.chart3d.customizer.util.String5", "Etched"},
        {"com.klg.jclass.chart3d.customizer.util.String6", "Line"},
        {"com.klg.jclass.chart3d.customizer.util.String7", "Matte"},
        {"com.klg.jclass.chart3d.customizer.util.String8", "Titled"},
        {"com.klg.jclass.chart3d.customizer.util.String9", "Top Margin"},
        {"com.klg.jclass.chart3d.customizer.util.String10", "Left Margin"},
        {"com.klg.jclass.chart3d.customizer.util.String11", "Bottom Margin"},
        {"com.klg.jclass.chart3d.customizer.util.String12", "Right Margin"},
        {"com.klg.jclass.chart3d.customizer.util.String13", "Lowered"},
        {"com.klg.jclass.chart3d.customizer.util.String14", "Raised"},
        {"com.klg.jclass.chart3d.customizer.util.String15", "Highlight Color"},
        {"com.klg.jclass.chart3d.customizer.util.String16", "Shadow Color"},
        {"com.klg.jclass.chart3d.customizer.util.String17", "Line Color"},
        {"com.klg.jclass.chart3d.customizer.util.String18", "Line Thickness"},
        {"com.klg.jclass.chart3d.customizer.util.String19", "Matte Color"},
        {"com.klg.jclass.chart3d.customizer.util.String20", "Title Text"},
        {"com.klg.jclass.chart3d.customizer.util.String21","Undefined"},
        {"com.klg.jclass.chart3d.customizer.util.String22","Error"},
        {"com.klg.jclass.chart3d.customizer.util.String23","Choose a Color"},
        {"com.klg.jclass.chart3d.customizer.util.String24","Empty Border"},
        {"com.klg.jclass.chart3d.customizer.util.String25","Bevel Border"},
        {"com.klg.jclass.chart3d.customizer.util.String26","Line Border"},
        {"com.klg.jclass.chart3d.customizer.util.String27","Matte Border"},
        {"com.klg.jclass.chart3d.customizer.util.String28","Titled Border"},
        {"com.klg.jclass.chart3d.customizer.util.Error1", "Illegal color value entered"},
        {"com.klg.jclass.chart3d.customizer.util.Error2", "Illegal value entered"},
        
    };
    
    /**
     * Returns the shared static array itself; ListResourceBundle reads it to build its key lookup.
     */
    public Object[][] getContents(){ return(strings); }
}
