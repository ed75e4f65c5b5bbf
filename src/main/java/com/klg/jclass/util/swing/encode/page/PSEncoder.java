package com.klg.jclass.util.swing.encode.page;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.adobe.postscript.JCPostScriptPrinter;
import com.klg.jclass.util.swing.encode.EncoderException;
import com.klg.jclass.util.swing.encode.resources.LocaleBundle;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

/**
 * Encodes an Image or a Component to an output stream using the PostScript format.
 * The page is offset by half an inch from the top left corner.
 */
public class PSEncoder extends AbstractVectorEncoder {

    /**
     * Same checks and order as the other encoders: input first, then stream, each throwing
     * EncoderException.
     */
    public JCDocument createOutput (OutputStream out) throws IOException, EncoderException {
        if (comp == null && img == null) {
            error (LocaleBundle.string (LocaleBundle.PS_INPUT_ERROR));
        }
        if (out == null) {
            error (LocaleBundle.string (LocaleBundle.PS_OUTPUT_ERROR));
        }
        JCPostScriptPrinter printer = new JCPostScriptPrinter (out);
        JCDocument document = new JCDocument (printer);
        JCUnit.Dimension size = getObjectSize();
        JCPage page = createTemplatePage (size);
        // The half-inch offset matches PCLEncoder. EPSEncoder and PDFEncoder keep the page at the
        // origin.
        page.setLocation (new JCUnit.Point (JCUnit.INCHES, .5, .5));
        List<JCPage> list = new Vector<JCPage>();
        list.add (page);
        document.setTemplates (list);
        return document;
    }

}
