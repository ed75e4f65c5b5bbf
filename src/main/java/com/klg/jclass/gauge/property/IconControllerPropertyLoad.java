/*
 * Reads the stored settings of one indicator range into slot idx of up to four caller-supplied
 * arrays: a numeric value, a text, a tooltip and a display object. setSource passes the object to
 * the superclass and, when it is an IconController, also keeps it in controller. Each array is
 * filled only when it is non-null and long enough for idx, so callers size the arrays to the
 * number of ranges they expect.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.indicator.IconController;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.net.MalformedURLException;
import java.net.URL;

public class IconControllerPropertyLoad extends ComponentPropertyLoad {

    protected IconController controller = null;

    /**
     * Set the source object for this load
     */
    public void setSource(Object object)
    {
        super.setSource(object);
        if (object instanceof IconController) {
            controller = (IconController) object;
        }
    }

    /**
     * @internal
     */
    protected void loadIndicatorRange(PropertyAccessModel access, String prefix,
            int idx, Object[] values, String[] text, String[] toolTip,
            Object[] display) throws JCIOException
    {
        // For prefix "gauge." and idx 2 this gives keys such as "gauge.indicator-range2.value" and
        // "gauge.indicator-range2.text", the layout IconControllerPropertySave writes.
        String id = prefix + "indicator-range" + idx + ".";

        String value = access.getProperty(id + "value");
        if (values != null && idx < values.length) {
            // 0 is the fallback handed to toInt.
            values[idx] = new Integer(JCTypeConverter.toInt(value, 0));
        }

        value = access.getProperty(id + "text");
        if (text != null && idx < text.length) {
            // A missing key stores null, replacing whatever the slot held.
            text[idx] = value;
        }

        value = access.getProperty(id + "toolTip");
        if (toolTip != null && idx < toolTip.length) {
            toolTip[idx] = value;
        }

        String displayType = access.getProperty(id + "displayType");
        if (displayType != null && display != null && idx < display.length) {
            value = access.getProperty(id + "displayValue");
            if (displayType.equals("Color")) {
                display[idx] = JCSwingTypeConverter.toColor(value);
            } else if (displayType.equals("Url")) {
                try {
                    URL url = new URL(value);

                    display[idx] = url;
                } catch (MalformedURLException e) {
                    // A malformed URL is rethrown as JCIOException unless the load properties say
                    // to ignore external resource exceptions; in that case the slot keeps its old
                    // value.
                    if (!access.getLoadProperties().ignoreExternalResourceExceptions()) {
                        throw (new JCIOException(e.getMessage(),e));
                    }
                }
            } else {
                // Any display type other than "Color" or "Url", such as the "Image" the saver
                // writes, loads an image from the keys under the "back." sub-prefix.
                display[idx] = loadImageFileProperties(access, id + "back.");
            }
        }
    }
}
