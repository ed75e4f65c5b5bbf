/*
 * Supplies PDF output for the base encoder: it checks for an input and a stream, wraps the stream
 * in a PDF printer and document, and installs one template page at the origin, sized to the
 * input's pixel dimensions in points.
 */
package com.klg.jclass.util.swing.encode.page;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;
import com.klg.jclass.util.swing.encode.EncoderException;
import com.klg.jclass.util.swing.encode.resources.LocaleBundle;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

/**
 * Encodes an Image or a Component to an output stream using the PDF format.
 */
public class PDFEncoder extends AbstractVectorEncoder {

    /**
     * A null input or stream throws through error before the printer is created; the messages come
     * from the PS keys, not the PDF ones.
     */
    public JCDocument createOutput (OutputStream out) throws IOException, EncoderException {
        if (comp == null && img == null) {
            error (LocaleBundle.string (LocaleBundle.PS_INPUT_ERROR));
        }
        if (out == null) {
            error (LocaleBundle.string (LocaleBundle.PS_OUTPUT_ERROR));
        }
        JCPDFPrinter printer = new JCPDFPrinter (out);
        JCDocument document = new JCDocument (printer);
        JCUnit.Dimension size = getObjectSize();
        // Only a single template page is installed, so every page flows from it.
        List<JCPage> list = new Vector<JCPage>();
        list.add (createTemplatePage (size));
        document.setTemplates (list);
        return document;
    }

}
