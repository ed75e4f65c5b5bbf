package com.klg.jclass.util.swing.encode.page;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.pcl.JCPCLPrinter;
import com.klg.jclass.util.swing.encode.EncoderException;
import com.klg.jclass.util.swing.encode.resources.LocaleBundle;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

/**
 * Encodes an Image or a Component to an output stream using the PCL format.
 * The page is offset by half an inch from the top left corner.
 */
public class PCLEncoder extends AbstractVectorEncoder {

    /**
     * Uses the PS error keys for both checks, so PCL failures report PS-prefixed messages.
     */
    public JCDocument createOutput (OutputStream out) throws IOException, EncoderException {
        if (comp == null && img == null) {
            error (LocaleBundle.string (LocaleBundle.PS_INPUT_ERROR));
        }
        if (out == null) {
            error (LocaleBundle.string (LocaleBundle.PS_OUTPUT_ERROR));
        }
        JCPCLPrinter printer = new JCPCLPrinter (out);
        JCDocument document = new JCDocument (printer);
        JCUnit.Dimension size = getObjectSize();
        JCPage page = createTemplatePage (size);
        // Moves the template page half an inch right and down. A 200x100 point object then covers
        // 36 to 236 by 36 to 136 points.
        page.setLocation (new JCUnit.Point (JCUnit.INCHES, .5, .5));
        List<JCPage> list = new Vector<JCPage>();
        list.add (page);
        document.setTemplates (list);
        return document;
    }

}
