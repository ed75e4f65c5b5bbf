/*
 * Writes a linear range as a "linear-range" element. It holds the inherited range properties, the
 * foreground, and the coverage and mask orientation where they differ from a default range. After
 * these come optional nested children: an image map, back and fore images, and back and fore fill
 * styles. When none of the five children exist, the element closes right after its attributes.
 * Otherwise the begin line is ended, the children are written one tab deeper, and the named close
 * follows. Both setSource and setDefault must have supplied JCLinearRange objects.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.JCLinearRange;
import com.klg.jclass.gauge.JCLinearScale;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

public class JCLinearRangePropertySave extends JCAbstractRangePropertySave {

    protected JCLinearRange linearRange = null, defaultLinearRange = null;

    public void setSource(Object obj) {
        super.setSource(obj);
        if (obj instanceof JCLinearRange) {
            linearRange = (JCLinearRange) obj;
        }
    }

    public void setDefault(Object obj) {
        super.setDefault(obj);
        if (obj instanceof JCLinearRange) {
            defaultLinearRange = (JCLinearRange) obj;
        }
    }

    public void saveProperties(PropertyPersistorModel io, String prefix,
            int indent) throws JCIOException {
        // Returns without writing when either range or io is missing.
        if (linearRange == null || defaultLinearRange == null || io == null) {
            return;
        }

        int rangeIndent = io.writeBegin("linear-range", indent);
        // Inherited properties are written at the indent returned for linear-range.
        super.saveProperties(io, prefix, rangeIndent);

        writeUI(io, prefix, "foreground", rangeIndent,
                JCSwingTypeConverter.fromColor(range.getForeground()));

        double coverage = linearRange.getForegroundCoverage();
        // The double values are compared exactly, so any difference at all from the default is
        // written.
        if (coverage != defaultLinearRange.getForegroundCoverage()) {
            io.writeProperty(prefix, "foregroundCoverage", rangeIndent, new Double(coverage));
        }

        JCLinearScale.Orientation orientation = linearRange.getMaskOrientation();
        if (orientation != defaultLinearRange.getMaskOrientation()) {
            io.writeProperty(prefix, "maskOrientation", rangeIndent,
                    JCTypeConverter.fromMatchListObject(orientation,
                            JCGaugeEnumMappings.linearOrientation_xml_strings,
                            JCGaugeEnumMappings.linearOrientation));
        }

        ImageMapInfo map = linearRange.getImageMapInfo();
        // A null image map and an empty one both count as absent.
        boolean imageMapExists = map != null && !map.isEmpty();

        boolean backImageExists = checkImageFileProperties(linearRange
                .getPortableImage());
        boolean foreImageExists = checkImageFileProperties(linearRange
                .getPortableForegroundImage());
        
        JCFillStyle fillstyle = linearRange.getFillStyle();
        boolean hasFillStyle = fillstyle != null;
        
        JCFillStyle foreFillstyle = linearRange.getForegroundFillStyle();
        boolean hasForeFillStyle = foreFillstyle != null;

        // The final false closes the element here, as in the named writeEnd at the end. The true
        // at the next call leaves it open for children.
        if (!imageMapExists && !backImageExists && !foreImageExists && 
        !hasFillStyle && !hasForeFillStyle) {
            io.writeEnd(null, indent, true, false);
            return;
        }

        io.writeEnd(null, indent, true, true);

        int tabIncrement = PropertySaveFactory.tabIncrement;
        if (imageMapExists) {
            // The map is compared against an empty ImageMapInfo under "image-map-info.".
            PropertySaveFactory.save(io, map, new ImageMapInfo(),
                    prefix + "image-map-info.", indent + tabIncrement);
        }

        if(backImageExists)
        {
            writeImageFileProperties(linearRange.getPortableImage(), io,
                        indent + tabIncrement, prefix + "back.", true);
        }

        if(foreImageExists)
        {
            writeImageFileProperties(
                    linearRange.getPortableForegroundImage(), io, indent
                            + tabIncrement, prefix + "fore.", false);
        }
        
        if(hasFillStyle)
        {
            // The default for comparison is a fill built from the range's background with 1.
            PropertySaveFactory.save(io, 
                                    fillstyle,
                                    new JCFillStyle(linearRange.getBackground(), 
                                                    1),
                                    prefix+"back.fill.",
                                    indent+tabIncrement);
            // for HTML, also record that a fill style is present
            if(io.getType().equals("HTML"))
            {
                // The loader reads a back fill only when "back.hasFillStyle" exists, so HTML
                // output writes that marker at the element's indent.
                io.writeProperty(prefix, "back.hasFillStyle", indent, Boolean.TRUE);
            }
        }
        
        if(hasForeFillStyle)
        {
            // The helper object is set only around the foreground fill save and cleared
            // afterwards, so later saves do not see it.
            io.setHelperObject(Boolean.FALSE);
            PropertySaveFactory.save(io, 
                    foreFillstyle,
                    new JCFillStyle(linearRange.getForeground(), 
                                    1),
                    prefix+"fore.fill.",
                    indent+tabIncrement);
            // for HTML, also record that a foreground fill style is present
            if(io.getType().equals("HTML"))
            {
                // The marker matches the loader's "fore.hasFillStyle" check.
                io.writeProperty(prefix, "fore.hasFillStyle", indent, Boolean.TRUE);
            }
            io.setHelperObject(null);
        }

        io.writeEnd("linear-range", indent, true, false);
    }

}
