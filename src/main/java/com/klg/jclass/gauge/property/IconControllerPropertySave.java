/*
 * Writes each indicator range of the source IconController as its own "indicator-range" block, in
 * the key layout IconControllerPropertyLoad reads. The values array sets how many ranges are
 * written, and the text, tooltip and display arrays are read alongside it, with a missing array
 * treated as empty. Display objects are written as a Color, a URL or, for anything else, a nested
 * image block. setSource must have received an IconController before writeIndicatorRanges runs,
 * because controller is used without a null check.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.indicator.IconController;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.net.URL;

public class IconControllerPropertySave extends ComponentPropertySave
{
    protected IconController controller, defaultController;

    /**
     * Set the source object for this save.
     */
    public void setSource(Object source)
    {
        super.setSource(source);
        if (source instanceof IconController) {
            controller = (IconController) source;
        }
    }

    /**
     * Set the default object for this save.
     */
    public void setDefault(Object source)
    {
        super.setDefault(source);
        if (source instanceof IconController) {
            defaultController = (IconController) source;
        }
    }

    /**
     * @internal
     */
    protected void writeIndicatorRanges(PropertyPersistorModel persist,
            String prefix, int tabLevel)
    {
        int id, i, j;

        Object[] values = null;
        String[] text = null;
        String[] toolTip = null;
        Object[] display = null;

        String propPrefix;
        int tab;

        Object ob;

        // No range values means no blocks at all, even if texts or displays exist.
        values = controller.getRangeValues();
        if (values == null) {
            return;
        }

        text = controller.getRangeText();
        if (text == null) {
            text = new String[0];
        }

        toolTip = controller.getRangeToolTips();
        if (toolTip == null) {
            toolTip = new String[0];
        }

        display = controller.getRangeDisplays();
        if (display == null) {
            // Only the length of these empty arrays is read, so their element type does not
            // matter.
            display = new Color[0];
        }

        j = values.length;
        for (i = 0; i < j; i++) {
            tab = persist.writeBegin("indicator-range", tabLevel);

            ob = values[i];
            if (ob == null) {
                // A null value is written as 0, the same number the loader falls back to.
                ob = new Integer(0);
            }
            propPrefix = prefix + "indicator-range" + i + ".";
            persist.writeProperty(propPrefix, "value", tab, ob);

            // Shorter arrays repeat their last entry for the remaining ranges
            ob = null;
            id = text.length;
            if (id > 0) {
                // With two texts and four values, ranges 2 and 3 both get text[1]; with no texts
                // at all, no text key is written.
                ob = (i < id) ? text[i] : text[id - 1];
            }
            if (ob != null) {
                persist.writeProperty(propPrefix, "text", tab, ob);
            }

            ob = null;
            id = toolTip.length;
            if (id > 0) {
                ob = (i < id) ? toolTip[i] : toolTip[id - 1];
            }
            if (ob != null) {
                persist.writeProperty(propPrefix, "toolTip", tab, ob);
            }

            ob = null;
            id = display.length;
            if (id > 0) {
                ob = (i < id) ? display[i] : display[id - 1];
            }

            String type = null;
            String value = null;
            // A null display, from an empty array or a null entry, is written as type "Color" with
            // no displayValue.
            if (ob == null || ob instanceof Color) {
                type = "Color";
                if (ob != null) {
                    value = JCSwingTypeConverter.fromColor((Color) ob);
                }
            } else if (ob instanceof URL) {
                type = "Url";
                value = ((URL) ob).toString();
            }
            // Color and URL ranges close the block in place; an image leaves it open, writes its
            // file properties one tab deeper under the "back." prefix the loader reads, then
            // closes the block by name.
            if (type != null) {
                persist.writeProperty(propPrefix, "displayType", tab, type);
                if (value != null) {
                    persist.writeProperty(propPrefix, "displayValue", tab, value);
                }
                persist.writeEnd(null, tabLevel, true, false);
            } else {
                // Entries that are neither Color nor URL must be PortableImage, because of the
                // cast below.
                persist.writeProperty(propPrefix, "displayType", tab, "Image");
                persist.writeEnd(null, tabLevel, true, true);
                writeImageFileProperties((PortableImage) ob, persist,
                        tabLevel + PropertySaveFactory.tabIncrement, propPrefix + "back.", true);
                persist.writeEnd("indicator-range", tabLevel, true, false);
            }
        }
    }
}
