/*
 * Saves chart properties in XML by adding, to the inherited save, an XML declaration, a document
 * type line and a locale element. Every write is tagged with the pass number given by the caller.
 */
package com.klg.jclass.chart3d.property.xml;

import com.klg.jclass.chart3d.property.JCChart3dPropertySave;
import com.klg.jclass.util.property.PropertyPersistorModel;

import java.util.Locale;

/**
 * This class can save chart data using the XML format.  It is not
 * meant to be used directly, instead it should be loaded via a
 * PropertySaveFactory.
 */
public class JCChart3dXMLPropertySave extends JCChart3dPropertySave {

    public JCChart3dXMLPropertySave() {
        super();
    }

    protected void saveHeader(PropertyPersistorModel ppm, int whichPass) {
        ppm.writeString("<?xml version=\"1.0\"?>\n", whichPass);
        ppm.writeString("<!DOCTYPE chart3d SYSTEM \"JCChart3d.dtd\">\n", whichPass);
    }

    protected void saveLocale(PropertyPersistorModel ppm, String rootName, int whichPass) {
        if (chart3d == null) {
            return;
        }
        Locale l = chart3d.getLocale();
        // This is a reference comparison, so only the identical default Locale object is skipped;
        // an equal but separate Locale instance is still written.
        if (l == Locale.getDefault()) {
            return;
        }
        String language = l.getLanguage();
        if (language == null) {
            language = "";
        }
        String country = l.getCountry();
        String variant = l.getVariant();
        int currentIndent = ppm.writeBegin("locale", whichPass);
        ppm.writeProperty(rootName, "language", currentIndent, language);
        // Country and variant are written only when non-empty, so a language-only locale produces
        // a single language property inside the element.
        if (country != null && country.equals("") == false) {
            ppm.writeProperty(rootName, "country", currentIndent, country);
        }
        if (variant != null && variant.equals("") == false) {
            ppm.writeProperty(rootName, "variant", currentIndent, variant);
        }
        ppm.writeEnd(null, whichPass, true, false);
    }
}
