package com.klg.jclass.util.swing.encode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  Base class for <code>Encoder</code>'s.
 *  It contains few common methods and fields. You don't have to base your
 *  encoder implementation and derive from this class.
 */
public abstract class AbstractImageEncoder implements Encoder, EncoderProperties {

  /** Whether the encoder attempts to resolve hidden surfaces. */
  protected boolean hiddenSurfaces = false;

  /** The name of the component being encoded */
  protected String componentName = null;

  /**
   *  Encodes the image to specified stream.
   *  This implementation delegates to <tt>saveImage</tt>.
   *
   *  @param image the image to encode.
   *  @param out the output stream to use.
   *  @exception java.io.IOException if the encoder fail to encode to specified
   *  output stream.
   *  @exception EncoderException if the image have an invalid format for
   *  the encoder.
   */
  public void encode(Image image, OutputStream out)
      throws java.io.IOException, EncoderException {
    saveImage(image, out);
  }

  /**
   *  Encodes the image/component to specified stream.
   *  This implementation use <tt>snapshot</tt> to create the image of the
   *  component to be encoded.
   *
   *  @param c the component to encode.
   *  @param out the output stream to use.
   *  @exception java.io.IOException if the encoder fail to encode to specified
   *  output stream.
   *  @exception EncoderException if the image have an invalid format for
   *  the encoder.
   */
  public void encode(Component c, OutputStream out)
      throws java.io.IOException, EncoderException {
    // snapshot can return null, and saveImage then receives null.
    encode(snapshot(c), out);
  }

  /**
   *  Enable or disable the encoding of overlaping components. If enabled, the encoder
   *  will try to resolve the hidden surfaces.
   *  @param value new hidden surfaces policiy.
   */
  public void setHiddenSurfaces(boolean value) {
    this.hiddenSurfaces = value;
  }

  /**
   *  Returns true if the encoder will attempt to resolve hidden surfaces
   *  during the encoding (the property <i>Hidden Surfaces</i> is enabled).
   *  @return true if the resolution of hidden surfaces is enabled.
   */
  public boolean hasHiddenSurfaces() {
    return this.hiddenSurfaces;
  }

  public String getComponentName() {
    return this.componentName;
  }

  public void setComponentName(String value) {
    this.componentName = value;
  }

  /**
   *  Creates a snapshot of the component to encode.
   *  This is useful if you want to create your own encoder, rendering
   *  component from an argument of the method <tt>encode</tt>.
   *  A change to the rendered image will not modify the original component.
   *
   */
  public static Image snapshot(Component c) {
    // A zero-size component makes the BufferedImage constructor throw, so the code falls back to
    // createImage. createImage can return null, for example when the component is not displayable,
    // and snapshot then returns null.
    Image image=null;
    Dimension d=c.getSize();
    try {
      image=new BufferedImage(d.width,d.height,BufferedImage.TYPE_INT_ARGB);
    } catch (Exception e) {
      image=c.createImage(d.width,d.height);
    }
    if (image!=null) {
      Graphics g2=image.getGraphics();
      g2.setClip(0,0,c.getSize().width,c.getSize().height);
      // Images from Java3dImageable components are drawn after paint, so they land on top of the
      // painted result.
      c.paint(g2);
      snapshotJava3d(c, g2);
    }
    return image;
  }

  /**
   * The walk recurses through child containers. The graphics origin is moved to each child's
   * location so that the offset p is relative to that child, and it is moved back afterwards so
   * sibling offsets stay correct.
   */
  protected static void snapshotJava3d(Component c, Graphics g) {
    if (c instanceof Java3dImageable) {
      Point p = new Point();
      Image image2 =  ((Java3dImageable)c).getJava3dAsImage(p);
      if (image2!=null)
        g.drawImage(image2, p.x, p.y, null);
    }

    if (c instanceof Container) {
      if (((Container)c).getComponentCount()>0) {
        Component[] children=((Container)c).getComponents();
        for (int i=0;i<children.length;i++) {
          Component child = children[i];
          Point loc = child.getLocation();
          g.translate(loc.x, loc.y);
          snapshotJava3d(child, g);
          g.translate(-loc.x, -loc.y);
        }
      }
    } 
  }

  /**
   *  Encodes an image (or a rendered component) to specified output stream.
   *  @param image the image (or the rendered component) to save.
   *  @exception EncoderException if the image have an invalid format for
   *  the encoder.
   */
  public abstract void saveImage(Image image, OutputStream out)
      throws java.io.IOException, EncoderException;

  /**
   * Only the value 1 sets a bit, and any other value counts as 0. The arguments run from most to
   * least significant, for example (0,0,1,0,1,1,0,0) gives 0x2C.
   */
  public static byte createByte(int bit7, int bit6, int bit5, int bit4,
                                int bit3, int bit2, int bit1, int bit0) {
    byte result=0;
    /* Create the byte to output from the 8 bit values */
    if (bit0 == 1) result |= 0x01;
    if (bit1 == 1) result |= 0x02;
    if (bit2 == 1) result |= 0x04;
    if (bit3 == 1) result |= 0x08;
    if (bit4 == 1) result |= 0x10;
    if (bit5 == 1) result |= 0x20;
    if (bit6 == 1) result |= 0x40;
    if (bit7 == 1) result |= 0x80;
    return result;
  }

  /**
   *  Gets the lowest byte of an int.
   *  @param i number to take lowest byte of
    */
  public static byte byteFromInt(int i) {
    // Example: 300 (0x12C) gives 0x2C.
    return ((byte) (i & 0xff));
  }

  /**
   *  Returns the two lowest bytes of an int.
   *  Fills most significant byte first, then least significant byte.
   *  @param i number to take least two bytes of.
    */
  public static byte[] bytesFromInt(int i) {
    // Big-endian, and bits above 16 are dropped, for example 0x1234 gives {0x12, 0x34}.
    byte[] x=new byte[2];	
   		x[0] = (byte) (( i >>  8 ) & 0xff);
    		x[1] = (byte) (( i >>  0 ) & 0xff);
    return x;
  }

  /**
   *  Returns the four lowest bytes of a long.
   *  Fills most significant byte first, then least significant byte.
   *  @param L number to take least four bytes of.
    */
  public static byte[] bytesFromLong(long L) {
    // Big-endian, and bits above 32 are dropped, for example 0x01020304L gives {1, 2, 3, 4}.
    byte[] b= new byte[4];
			b[0] = (byte) (( L >>  24 ) & 0xff);					
			b[1] = (byte) (( L >>  16 ) & 0xff);		
			b[2] = (byte) (( L >>  8) & 0xff);			  
		  b[3] = (byte) (( L >>  0 ) & 0xff);
		  return b;					
  }

  public static byte byteFromChar(char c) {
  	byte b;
  	b = 0;
  	// Bits 0 to 6 copy c. The bit 7 mask (byte)128 widens to 0xFFFFFF80, so bit 7 is set whenever
  	// any of c's bits 7 to 15 is set. For ASCII input the result equals c.
  	for(int i=0;i<=7;i++) {
  		if((c & (byte)(int)Math.pow(2,i)) != 0)
  			b |= (int)Math.pow(2,i);
  	}
  	return b;
  }

  /**
   *  Compress RGB color so it takes only 1 byte.
   *  Color take total 256 colors, 8 red tints, 8 green tints, 4 blue tints.
   *  @param c Color to compress.  
   */
  public byte compressColor(int c) {
  // Alpha is ignored.
  return compressColor((c>>16)&0xff,(c>>8)&0xff,c&0xff);
  }

  /**
   * The layout is RRRGGGBB, taking the top 3, 3 and 2 bits. Example: (255,128,64) gives
   * 0xE0|0x10|0x01 = 0xF1.
   */
  public byte compressColor(int r,int g,int b) {
    byte encoded;
    encoded = (byte) ((r & 0xE0) | ((g>>3) & 0x1C) | ((b>>6) & 0x03));
    return(encoded);
  }

  protected void error(String text)
      throws EncoderException {
    throw new EncoderException(text);
  }

  public static BufferedImage makeBufferedImage(Image image, int type) {
    if(image == null)
    return null;
    final int imageWidth = image.getWidth( null );
    final int imageHeight = image.getHeight( null );
    // getWidth and getHeight return -1 while the size is still unknown, for example during
    // loading, and null is returned in that case.
    if( imageWidth < 0 || imageHeight < 0 )
    return null; 
    
    BufferedImage bimage = new BufferedImage( imageWidth, imageHeight, type );
    Graphics2D g2d = bimage.createGraphics();
    g2d.drawImage( image, 0, 0, null );
    return bimage;
  }

}
