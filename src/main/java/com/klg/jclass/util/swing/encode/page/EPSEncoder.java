/*
 * Supplies EPS output for the base encoder by checking that an input and a stream exist, wrapping
 * the stream in an EPS printer and document, and installing one template page sized to the input
 * at the origin.
 */
package com.klg.jclass.util.swing.encode.page;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.adobe.postscript.JCEPSPrinter;
import com.klg.jclass.util.swing.encode.EncoderException;
import com.klg.jclass.util.swing.encode.resources.LocaleBundle;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

/**
 * Encodes an Image or a Component to an output stream using the EPS format.
 */
public class EPSEncoder extends AbstractVectorEncoder {

    /**
     * Both checks throw through error, so a missing input or stream stops the call before any
     * printer is built; the PS message keys are used here.
     */
    public JCDocument createOutput (OutputStream out) throws IOException, EncoderException {
        if (comp == null && img == null) {
            error (LocaleBundle.string (LocaleBundle.PS_INPUT_ERROR));
        }
        if (out == null) {
            error (LocaleBundle.string (LocaleBundle.PS_OUTPUT_ERROR));
        }
        JCEPSPrinter printer = new JCEPSPrinter (out);
        JCDocument document = new JCDocument (printer);
        JCUnit.Dimension size = getObjectSize();
        // The document takes a list of templates; this one holds only the page built by
        // createTemplatePage.
        List<JCPage> list = new Vector<JCPage>();
        list.add (createTemplatePage (size));
        document.setTemplates (list);
        return document;
    }

}
