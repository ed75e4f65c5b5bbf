package com.klg.jclass.util.swing.encode;

import com.klg.jclass.util.swing.JCMessageHelper;
import com.klg.jclass.util.swing.encode.resources.LocaleBundle;

import java.awt.Component;
import java.awt.Image;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Dispatches the component being encoded to the requested encoding.
 */
public class JCEncodeComponent
{
    /**
     * Encodes the component in the given format to the given stream.
     *
     * @param enc encoding you want the component saved in
     *
     * @param cmp component you want encoded
     *
     * @param strm stream to save the component image to
     */
    public static void encode(Encoding enc, Component cmp, OutputStream strm) throws IOException, EncoderException {
        // A dialog is shown only when the component is on screen. A missing encoder always ends in
        // an EncoderException, shown or not.
        Encoder encoder = findEncoder(enc, cmp.isShowing());
        if (encoder != null) {
            encoder.encode(cmp, strm);
        }
    }

    /**
     * Encodes the component in the given format to the given file.
     *
     * @param enc encoding you want the component saved in
     *
     * @param cmp component you want encoded
     *
     * @param file file to save the image in
     */
    public static void encode(Encoding enc, Component cmp, File file) throws IOException, EncoderException {
        // The file is created or truncated before the encoder is looked up, so an unknown encoding
        // still leaves an empty file behind.
        FileOutputStream fOut = new FileOutputStream(file);
        BufferedOutputStream bOut = new BufferedOutputStream(fOut);
        try {
            encode(enc, cmp, bOut);
        } finally {
            // Closing the buffered stream flushes it and closes the file stream beneath it. This
            // runs even when encoding throws, so the handle is released, but a partly written file
            // stays on disk.
            bOut.close();
        }
    }

    /**
     * Encodes the image in the given format to the given stream.
     *
     * @param enc encoding you want the image saved in
     *
     * @param img image you want encoded
     *
     * @param strm stream to save the image to
     */
    public static void encode(Encoding enc, Image img, OutputStream strm) throws IOException, EncoderException {
        // A bare image has no visibility to judge by, so no dialog is ever shown here. Failure
        // surfaces only as the exception.
        Encoder encoder = findEncoder(enc, false);
        if (encoder != null) {
            encoder.encode(img, strm);
        }
    }

    /**
     * Encodes the image in the given format to the given file.
     *
     * @param enc encoding you want the image saved in
     *
     * @param img image you want encoded
     *
     * @param file file to save the image in
     */
    public static void encode(Encoding enc, Image img, File file) throws IOException, EncoderException {
        FileOutputStream fOut = new FileOutputStream(file);
        BufferedOutputStream bOut = new BufferedOutputStream(fOut);
        try {
            encode(enc, img, bOut);
        } finally {
            bOut.close();
        }
    }
    
    /**
     * Find the appropriate encoder for each file format.
     * Throws an EncoderException if not found, optionally showing an
     * error dialog first.
     */
    public static Encoder findEncoder(Encoding enc , boolean showErrors)
        throws EncoderException
    {
        // Each call loads and instantiates the encoder anew, so callers never share one encoder
        // instance or its settings.
        Encoder encoder = enc.getEncoder();
        
        // The dialog comes before the throw, so the user sees the message even if the caller
        // swallows the exception.
        if (encoder == null && showErrors) {
            JCMessageHelper.showError
                (
                    LocaleBundle.string("ENCODE_DIALOG_TITLE"),
                    enc.getFailureMessage()
                );
        }
        
        if (encoder == null)
        {
            // well, at the very least, throw an exception
            throw new EncoderException( enc.getFailureMessage() );
        }
        
        return encoder;
    }

    
    /**
     * Encoder classes are named by string and loaded by reflection. A format whose class is absent
     * still compiles, and fails only when used, with its failure message.
     */
    public static final Encoding GIF = new Encoding
                    ("GIF", 
                     "CompuServe Graphic Interchange File", 
                     "com.klg.jclass.util.swing.encode.GIFEncoder",
                     LocaleBundle.string("ENCODER_LOAD_ERROR") );
                     
    public static final Encoding PNG = new Encoding
                    ("PNG", 
                     "Portable Network Graphics (javax.imageio) ",
                     "com.klg.jclass.util.swing.encode.PNGImageIOEncoder",
                     LocaleBundle.string("ENCODER_LOAD_ERROR") );
                     
    /**
     * Encoding in PNG format using JClass's PNG encoder.
     */
    public static final Encoding PNG_JCLASS = new Encoding
                    ("PNG_JCLASS", 
                     "Portable Network Graphics (JClass)",
                     "com.klg.jclass.util.swing.encode.PNGEncoder",
                    LocaleBundle.string("ENCODER_LOAD_ERROR") );
                        
    public static final Encoding SVG = new Encoding
                    ("SVG", 
                     "Scalable Vector Graphics",
                     "com.klg.jclass.util.swing.encode.SVGEncoder",
                    LocaleBundle.string("ENCODER_LOAD_ERROR") );
                     
    public static final Encoding SWF = new Encoding
                    ("SWF", 
                     "Shockwave Flash",
                     "com.klg.jclass.util.swing.encode.swf.SWFEncoder",
                    LocaleBundle.string("ENCODER_LOAD_ERROR") );
                     
    public static final Encoding JPEG = new Encoding
                    ("JPEG", 
                     "Joint Photographic Experts Group (com.sun.image.codec)",
                     "com.klg.jclass.util.swing.encode.JPEGEncoder",
                     LocaleBundle.string("ENCODER_LOAD_ERROR") );
                     
    /**
     * The page-based formats carry a different failure message from the image formats.
     */
    public static final Encoding EPS = new Encoding
                    ("EPS", 
                     "Encapsulated PostScript",
                     "com.klg.jclass.util.swing.encode.page.EPSEncoder",
                     LocaleBundle.string("ENCODE_NEEDS_JCLASS_PAGELAYOUT") );
                     
    public static final Encoding PCL = new Encoding
                    ("PCL", 
                     "HP Page Control Language Version 5",
                     "com.klg.jclass.util.swing.encode.page.PCLEncoder",
                     LocaleBundle.string("ENCODE_NEEDS_JCLASS_PAGELAYOUT") );
                     
    public static final Encoding PS = new Encoding
                    ("PS", 
                     "Adobe PostScript Level 2",
                     "com.klg.jclass.util.swing.encode.page.PSEncoder",
                     LocaleBundle.string("ENCODE_NEEDS_JCLASS_PAGELAYOUT") );
                     
    public static final Encoding PDF = new Encoding
                    ("PDF", 
                     "Adobe Acrobat Portable Document File",
                     "com.klg.jclass.util.swing.encode.page.PDFEncoder",
                     LocaleBundle.string("ENCODE_NEEDS_JCLASS_PAGELAYOUT") );
                     
    public static final Encoding RTF = new Encoding
                    ("RTF", 
                     "Microsoft Rich Text Format",
                     "com.klg.jclass.util.swing.encode.sreport.RTFEncoder",
                     LocaleBundle.string("ENCODE_NEEDS_JCLASS_SERVERREPORT") );
                     
    
                    
    /**
     * The same constant instances appear in several lists. Membership tests compare by reference,
     * so these must stay the shared constants, not copies.
     */
    public static final Encoding [] ENCODINGS =
                    {PNG,GIF,JPEG,EPS,PCL,PDF,PS};
                    
    public static final Encoding [] SERVER_ENCODINGS =
                    {PNG,GIF,JPEG,SWF,SVG,PDF,RTF};
                    
    /**
     * Only this list decides isImageBasedEncoding. PNG_JCLASS appears in no other list.
     */
    public static final Encoding [] IMAGE_ENCODINGS =
                    {PNG,GIF,JPEG,PNG_JCLASS};
                    
    /**
     * Holds information about a particular file encoding
     */
    public static class Encoding
    {
        private String shortName;
        private String longName;
        private String encoderClass;
        private String failureMessage;
        
        /**
         * Holds information about a particular file format
         */
        public Encoding(String shortName, String longName, String encoderClass, 
                        String failureMessage)
        {
            this.shortName = shortName;
            this.longName = longName;
            this.encoderClass = encoderClass;
            this.failureMessage = failureMessage;
        }
        
        /**
         * 
         * @return a short name for this format, suitable for a file extension.
         * 
         */
        public String getShortName()
        {
            return shortName;
        }
        
        /**
         * 
         * @return a more full description of this file format, suitable 
         * to show when a user is confronted with a list of encoding formats
         *
         */
        public String getLongName()
        {
            return longName;
        }
        
        public String toString()
        {
            // For example "Scalable Vector Graphics (SVG)".
            return getLongName() + " (" + getShortName() + ")";
        }
        
        /**
         * Returns a message to display if this encoding has failed.
         */
        public String getFailureMessage()
        {
            return failureMessage;
        }
        
        
        /** 
         * @return the Encoder object that encodes this type of file,
         *         or null if the class corresponding to "encoderClass"
         *         can't be found or instantiated.
         */
        public Encoder getEncoder()
        {
            Encoder result = null;
            
            Class clazz = null;
            try
            {
                // The name is resolved through the class loader that loaded this class.
                clazz = Class.forName(encoderClass);
                
            } catch (ClassNotFoundException cnfe)
            {
                // no worries
            }
            
            if (clazz != null)
            {
                try
                {
                    // This needs an accessible no-argument constructor. A loaded class that is not
                    // an Encoder throws ClassCastException, which is not caught here and reaches
                    // the caller.
                    result = (Encoder) clazz.newInstance();
                    
                } catch (InstantiationException instEx)
                {
                    // problem, but no worries
            
                } catch (IllegalAccessException illAEx)
                {
                    // problem, but no worries
                }
            }
            
            return result;
        }
    }
    
    
    /**
     * Convenience method used by clients to determine if the given encoding
     * is a based on an image (versus one that is based on vector graphics)
     */
    public static boolean isImageBasedEncoding(Encoding enc)
    {
        for (int i = 0; i < IMAGE_ENCODINGS.length; i++)
        {
            // Identity comparison: an Encoding built elsewhere with the same names is not counted
            // as image based.
            if (IMAGE_ENCODINGS[i] == enc) 
                return true;
        }
        
        return false;
    }
}
