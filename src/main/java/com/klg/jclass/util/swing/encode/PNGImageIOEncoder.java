package com.klg.jclass.util.swing.encode;

import com.klg.jclass.util.swing.encode.resources.LocaleBundle;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Encodes a component in a PNG format using javax.imageio.
 */

public class PNGImageIOEncoder 
    extends AbstractImageEncoder
{
    /**
     * Saves the image in PNG format to the given output stream.
     * Can throw an EncoderException if encoding fails
     */
    public void saveImage(Image inImg, OutputStream outStrm) throws IOException,EncoderException 
    {
        if(inImg == null)
        {
            error(LocaleBundle.string("PNG encoding error: Image is NULL."));
        }
        
        // non-buffered images are converted to ARGB
        BufferedImage srcImg;
        
        // Buffered images are written in their own type. Others are drawn into ARGB so their
        // transparency is kept in the PNG.
        if (inImg instanceof BufferedImage)
            srcImg = (BufferedImage)inImg;
        else
            srcImg = makeBufferedImage(inImg, BufferedImage.TYPE_INT_ARGB);
       
        // write PNG image to output stream
        ImageIO.write( srcImg, "PNG", outStrm );
    }
}
