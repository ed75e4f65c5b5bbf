package com.klg.jclass.util;

import com.klg.jclass.util.swing.encode.JCEncodeComponent;
import com.klg.jclass.util.swing.encode.JPEGEncoder;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JPanel;

/**
 * 
 * ServerJPanel is a subclass of JPanel that is intended for server-side imaging.  It supports
 * the use of setGraphics(java.awt.Graphics)
 * to pass in the headless graphics object to use to draw.  Then you can draw using getGraphics, which will return 
 * the graphics object set.  This class also has a bunch of convenience method for imaging for -- such as encoding to a file or an output stream.
 * 
 * createNewImage(int)
snapshot()
snapshot(int)
snapshot(java.awt.Image)
encodeImage(com.klg.jclass.util.swing.encode.JCEncodeComponent.Encoding, java.awt.Image, java.io.OutputStream)
encode(com.klg.jclass.util.swing.encode.JCEncodeComponent.Encoding, java.io.OutputStream)
encodeToJPEGFile(java.lang.String, float)
encodeToJPEGFile(java.lang.String)
encodeToPNGFile(java.lang.String)
encodeToGIFFile(java.lang.String)

 *
 */
public class ServerJPanel extends JPanel implements ServerRenderable {
  /**
   * Graphics set by setGraphics. While it is non-null, getGraphics hands out copies of it instead
   * of the Swing graphics.
   */
  private Graphics prevSetGraphics = null;
    
  public void addNotify() {
    super.addNotify();
  }
  
  /**
   * Snapshot the component into the image.
   * @param image
   */
  public void snapshot(Image image){
    ServerRenderer.snapshot(this, image);
  }
  
  /**
   * Creates a file output stream to the specified file.
   * @param file 
   * @return a file output stream for the file.
   */
  public FileOutputStream createFileStream(String file){
    // Returns null when the file cannot be opened. The exception is printed, not thrown, so
    // callers must check for null.
    FileOutputStream fos = null;
    try{
      fos = new FileOutputStream(file);
    } catch (IOException io){
      io.printStackTrace();
    }
    return fos;
  }
  
  /**
   * Encodes the contents of the panel to the specified GIF file.
   * @param filename name of the file to encode
   */
  public void encodeToGIFFile(String filename){
    FileOutputStream fos = createFileStream(filename);
    if (fos != null) encodeAsGIF(fos);
    try{
      // Each encodeTo*File method closes the stream it opened itself. A failed close is only
      // printed.
      if (fos != null) fos.close();
    } catch (IOException io){
      io.printStackTrace();
    }
  }
  /**
   * Encodes the contents of the panel to the specified PNG file.
   * @param filename name of the file to encode
   */
  public void encodeToPNGFile(String filename){
    FileOutputStream fos = createFileStream(filename);
    if (fos != null) encodeAsPNG(fos);
    try{
      if (fos != null) fos.close();
    } catch (IOException io){
      io.printStackTrace();
    }
  }
  /**
   * Encodes the contents of the panel to the specified JPEG file.
   * @param filename name of the file to encode
   */
  public void encodeToJPEGFile(String filename){
    FileOutputStream fos = createFileStream(filename);
    if (fos != null) encodeAsJPEG(fos);
    try{
      if (fos != null) fos.close();
    } catch (IOException io){
      io.printStackTrace();
    }
  }
  /**
   * Encodes the contents of the panel to the specified JPEG file.
   * @param filename name of file to encode.
   * @param quality Value from 0 to 1 that sets the jpeg quality.
   */
  public void encodeToJPEGFile(String filename, float quality){
    FileOutputStream fos = createFileStream(filename);
    if (fos != null) encodeAsJPEG(fos, quality);
    try{
      if (fos != null) fos.close();
    } catch (IOException io){
      io.printStackTrace();
    }
  }
  /**
   * Encode/snapshot the component as a gif to the specified OutputStream.
   * @param os
   */
  public void encodeAsGIF(OutputStream os){
    encode(JCEncodeComponent.GIF, os);
  }
  /**
   * Encode/snapshot this component as png to the specified OutputStream.
   * @param os
   */
  public void encodeAsPNG(OutputStream os){
    encode(JCEncodeComponent.PNG, os);
  }
  /**
   * Encode/snapshot this component as jpeg to the specified OutputStream.
   * @param os
   */
  public void encodeAsJPEG(OutputStream os){
    encode(JCEncodeComponent.JPEG, os);
  }
  /**
   * Encode/snapshot and component as a jpeg with the specified quality.  Note that
   * the jpeg encoder does not support transparency, so make sure that you fill in the background here
   * if you are using transparency in any of the cells.
   * @param os
   * @param quality
   */
  public void encodeAsJPEG(OutputStream os, float quality){
    // Uses the transparent ARGB snapshot, so pixels the panel does not paint are left transparent.
    Image image = snapshot();    
    JPEGEncoder encoder = new JPEGEncoder();
    encoder.setQuality(quality);
    try{
	// Encoder errors are printed, not rethrown, so the caller cannot tell that the output failed.
	encoder.saveImage(image, os);
    } catch (Exception e){
	e.printStackTrace();
    }
  }
  /**
   * Encode/snapshot this component with the specified encodingType to the specified outputstream
   * @param encodingType one of JCEncodeComponent.Encoding
   * @param os outputstream to write the image to.
   */
  public void encode(JCEncodeComponent.Encoding encodingType, OutputStream os){
    // Takes a fresh snapshot on every call. Throws IllegalArgumentException if the panel has zero
    // width or height.
    encodeImage(encodingType, snapshot(), os);
  }
  /**
   * Encode the passed in image with the encoding type and write it to the outputstream.
   * @param encodingType one of JCEncodeComponent.Encoding
   * @param img
   * @param os outputstream to write the image to.
   */
  public void encodeImage(JCEncodeComponent.Encoding encodingType, Image img, OutputStream os){
    try{
      JCEncodeComponent.encode(encodingType, img, os);
    } catch (Exception e){
      e.printStackTrace();
    }
  }
  
  /**
   * Snapshot the component as a transparent image.
   * @return snapshot of the component as a transparent image
   */
  public Image snapshot() {
    return snapshot(BufferedImage.TYPE_INT_ARGB);
  }
  /**
   * Snapshot the component as a specific image type.
   * @return snapshot of the component as a specific image type
   */
  public Image snapshot(int imageType){
    // The image is sized to the panel's current size. A zero width or height throws
    // IllegalArgumentException.
    Image img = ServerRenderer.createNewImage(this, imageType);
    ServerRenderer.snapshot(this, img);
    return img;
  }
  
  
  public Graphics getGraphics(){
    if (prevSetGraphics == null) return super.getGraphics();
    // Returns a new Graphics from create() on every call, so callers can translate, clip or
    // dispose it without changing the stored one.
    return prevSetGraphics.create();
  }
  /**
   * 
   * @see com.klg.jclass.util.ServerRenderable#setGraphics(java.awt.Graphics)
   */
  public void setGraphics(Graphics g){
    // Passing null restores the normal Swing getGraphics behaviour.
    prevSetGraphics = g;
  }
  
  /**
   * Sets the passed in graphics to our graphics, lays out ourselves and children 
   * and them paints to the graphics.
   * @see com.klg.jclass.util.ServerRenderable#serverPaint(java.awt.Graphics)
   */
  public void serverPaint(Graphics g){
    // paintTopLevelContainer sets this panel's graphics to g for the paint and clears it to null
    // afterwards.
    ServerRenderer.paintTopLevelContainer(g, this);
  }
  
  /**
   * Generate a snapshot of this component immediately on the server, using the headless graphics.
   * @return a snapshot of this component
   */
  public Image serverSnapshot(){
    return ServerRenderer.snapshot(this);
  }
}
