package com.klg.jclass.util.swing.encode;

import com.klg.jclass.util.swing.encode.resources.LocaleBundle;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes a component in JPEG format.
 */
public class JPEGEncoder
    extends AbstractImageEncoder
{
    /**
     *  Quality of the JPEG image, between 0.0 and 1.0;
     */
    public float quality = 1.0f;
    
    /**
     * Saves the image in JPEG format to the given output stream.
     */
    public void saveImage(Image img, OutputStream oStream) throws IOException, EncoderException 
    {
        // A null image is reported through error() and nothing is written to the stream.
        if (img == null)
        {
            error(LocaleBundle.string("JPEG encoding error: Image is NULL."));
            return;
        }
        
        // JPEG has no alpha channel : convert non-buffered and alpha images to RGB
        BufferedImage bImg;
          
        // Only non-buffered images and images with alpha are redrawn into RGB. Every other
        // BufferedImage type goes to the codec unchanged.
        if (!(img instanceof BufferedImage) ||
             ((BufferedImage)img).getColorModel().hasAlpha() )
        {
            bImg = makeBufferedImage(img, BufferedImage.TYPE_INT_RGB);
        }
        else
        {
            bImg = (BufferedImage)img;
        }
    
        try 
        {
            JPEGImageEncoder imageEncoder = 
                               JPEGCodec.
                               createJPEGEncoder(oStream);
                               
            JPEGEncodeParam param = 
                               imageEncoder.getDefaultJPEGEncodeParam(bImg);
            
            // False leaves the quantization tables unforced to baseline limits, so low quality
            // values are applied as scaled.
            param.setQuality(quality, false);
            
            imageEncoder.setJPEGEncodeParam(param);
            imageEncoder.encode(bImg);
          
        } 
        catch (Exception ex) 
        {
            // Any failure from the codec, runtime ones included, is routed through error() with
            // the codec's message appended.
            error(LocaleBundle.string("JPEG encoding error : ") + ex.getMessage() );
            ex.printStackTrace();
        }
    }

    /**
     * Returns the quality percentage that the image will be saved at.
     *
     * @return the quality percentage
     */
    public float getQuality()
    {
        return quality;
    }

    /**
     * Sets the quality percentage that the image will be saved at.  The
     * range is 0 through 1.  Low numbers mean lossy compression, high
     * numbers mean little to no compression.
     *
     * @param jpegQuality quality of the saved image
     */
    public void setQuality(float jpegQuality)
    {
        // Clamps into 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        if( jpegQuality < 0 )
        {
            jpegQuality = 0;
        } 
        else if( jpegQuality > 1 )
        {
            jpegQuality = 1;
        }

        this.quality = jpegQuality;
    }        
}
