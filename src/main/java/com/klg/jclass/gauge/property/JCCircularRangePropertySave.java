/*
 * Writes a circular range as a "circular-range" element whose base range properties are written
 * inside its start, at the indent returned by writeBegin. Image-map info, back image and fill
 * style follow as nested entries, each only when present. When none of them is present the element
 * is ended right away without children. setSource and setDefault must both receive JCCircularRange
 * objects, or nothing is written.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCCircularRange;
import com.klg.jclass.util.property.PropertyPersistorModel;

public class JCCircularRangePropertySave extends JCAbstractRangePropertySave {
    protected JCCircularRange circularRange = null;
    protected JCCircularRange defaultCircularRange = null;

    public JCCircularRangePropertySave() {
    }



    public void setSource(Object source) {
        super.setSource(source);
        if (source instanceof JCCircularRange) {
            this.circularRange = (JCCircularRange) source;
        }
    }

    public void setDefault(Object defaultObject) {
        super.setDefault(defaultObject);
        if (defaultObject instanceof JCCircularRange) {
            this.defaultCircularRange = (JCCircularRange) defaultObject;
        }
    }


    public void saveProperties(PropertyPersistorModel model, String prefix, int tabCount)
            throws com.klg.jclass.util.io.JCIOException {
        // This check uses only the circular-specific fields, so both objects must be
        // JCCircularRange instances.
        if (this.circularRange == null || this.defaultCircularRange == null || model == null) {
            return;
        }


        int tc = model.writeBegin("circular-range", tabCount);
        // The base saver receives tc, so its properties land inside the circular-range start at
        // the inner indent.
        super.saveProperties(model, prefix, tc);

        // The three flags together decide whether any nested entries follow.
        boolean hasImageMapInfo = false;
        boolean hasImageFileProperties = false;
        boolean hasFillStyle = false;

        com.klg.jclass.util.ImageMapInfo imgMapInfo = this.circularRange.getImageMapInfo();
        if (imgMapInfo != null && !imgMapInfo.isEmpty()) {
            hasImageMapInfo = true;
        }

        hasImageFileProperties = checkImageFileProperties(this.circularRange.getPortableImage());

        com.klg.jclass.util.style.JCFillStyle fillStyle = this.circularRange.getFillStyle();
        if (fillStyle != null) {
            hasFillStyle = true;
        }

        // With nothing nested, writeEnd(null, tabCount, true, false) ends the element here and the
        // method returns without the named end.
        if (!hasImageMapInfo && !hasImageFileProperties && !hasFillStyle) {
            model.writeEnd(null, tabCount, true, false);
            return;
        }

        // Otherwise the start is ended with true as the last argument, the nested entries follow,
        // and the named writeEnd closes the element.
        model.writeEnd(null, tabCount, true, true);

        int tabIncrement = com.klg.jclass.gauge.property.PropertySaveFactory.tabIncrement;

        if (hasImageMapInfo) {
            // Map info is compared with an empty ImageMapInfo and written one tabIncrement deeper.
            com.klg.jclass.gauge.property.PropertySaveFactory.save(model, imgMapInfo, new com.klg.jclass.util.ImageMapInfo(),
                    prefix + "image-map-info.", tabCount + tabIncrement);
        }

        if (hasImageFileProperties) {
            writeImageFileProperties(this.circularRange.getPortableImage(), model, tabCount + tabIncrement, prefix + "back.", true);
        }

        if (hasFillStyle) {
            // The fill style is compared with a default built from the range's foreground and 1.
            com.klg.jclass.util.style.JCFillStyle defaultStyle = new com.klg.jclass.util.style.JCFillStyle(this.circularRange.getForeground(), 1);
            com.klg.jclass.gauge.property.PropertySaveFactory.save(model, fillStyle, defaultStyle, prefix + "fill.", tabCount + tabIncrement);

            // HTML models also get the hasFillStyle marker, which the range loader checks before
            // reading "fill." keys.
            if (model.getType().equals("HTML")) {
                model.writeProperty(prefix, "hasFillStyle", tabCount, Boolean.TRUE);
            }
        }
        model.writeEnd("circular-range", tabCount, true, false);
    }
}
