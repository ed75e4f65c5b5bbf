package com.klg.jclass.util.swing.encode;

import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  Encoder for the GIF format.
 */
public class GIFEncoder extends AbstractImageEncoder {

  /**
   * Writes GIF87a, or GIF89a when a transparent index is used, because the graphic control
   * extension written below needs 89a.
   */
  public void saveImage(Image image, OutputStream out)
      throws java.io.IOException, EncoderException {
    ColorModel model=null;  
    byte pixels2[] = null;  
    if(image==null) error("GIF encoding error: Image is NULL.");
    boolean tstranparent = false;  
    int ts = 0;  
    int bitsPerPixels;  
    int numColors;  
    // With forceRGB false, an indexed image of up to 8 bits yields byte indices into its own
    // model. Other images yield int pixels, which are mapped below.
    PixelGrabber pg = new PixelGrabber(image,0,0,image.getWidth(null),
        image.getHeight(null),false);  
    try { 
      pg.grabPixels(); 
    } catch(InterruptedException ex) {
      error("GIF encoding error: " + "Unable to retrieve pixels from image.");  
    }
    model = pg.getColorModel();  
    bitsPerPixels = model.getPixelSize();  
    numColors = (int)Math.pow(2,bitsPerPixels);  

    if (bitsPerPixels <= 8) {
      pixels2 = (byte[]) pg.getPixels();
      // GIF has no LZW code size below 2, so a 1-bit image is written with a 4-entry palette.
      if (bitsPerPixels == 1) {
        bitsPerPixels = 2;
        numColors = (int)Math.pow(2,bitsPerPixels);
      }
    }
    //
    // If the image uses more than 8 bits per pixel, convert to an
    // 8-bit color palette.
    //
    if (bitsPerPixels > 8) {
      int colCount = 0;
      byte r1[] = new byte[256];
      byte g1[] = new byte[256];
      byte b1[] = new byte[256];
      for(int Q=0;Q<255;Q++) {
        r1[Q] = (byte)0;
        g1[Q] = (byte)0;
        b1[Q] = (byte)0; 
      } /* zero out colors */
      int pixels[] = (int[]) pg.getPixels();

      pixels2 = new byte[pixels.length];
      
      // The exact palette is built in first-appearance order. If a 256th entry is needed the loop
      // stops, and palettizePixels below remaps every pixel, replacing these partial results.
      for (int i = 0; i < pixels.length && colCount < 256; i++) {
        int pixel = pixels[i];
        boolean found = false;
        byte R1 = byteFromInt(model.getRed(pixel));
        byte G1 = byteFromInt(model.getGreen(pixel));
        byte B1 = byteFromInt(model.getBlue(pixel));
        byte A1 = byteFromInt(model.getAlpha(pixel));
        
        // The first fully transparent pixel reserves the current index as ts, and all later
        // transparent pixels share it whatever their RGB. Requiring ts != j keeps opaque colours
        // from matching that reserved slot.
        if (A1 != 0) {
          for (int j = 0; j < colCount && !found; j++) {
            if (r1[j]==R1 && g1[j]==G1 && b1[j]==B1
                    && (tstranparent==false || 
                        tstranparent && ts!=j)) {
              found = true;
              pixels2[i] = byteFromInt(j);
            } //if
          } //for
        } //if
        else if (tstranparent) {
          found = true;
          pixels2[i] = byteFromInt(ts);
        }
        
        if (!found) {
          if (A1 == 0) {
            if (!tstranparent) {
              tstranparent = true;
              ts = colCount;
            }
          } else {
            r1[colCount]=byteFromInt(R1);
            g1[colCount]=byteFromInt(G1);
            b1[colCount]=byteFromInt(B1);
          } //else
          pixels2[i] = byteFromInt(colCount);
          colCount++;
        } //else

      } //for

      // Gives the transparent slot an RGB that no palette entry uses, so it cannot be mistaken for
      // a visible colour.
      if(colCount<=255) {  
        if(tstranparent) {  
          boolean fnd = false;  //can't flip boolean in for increment
          // A byte is always <= 255, so only fnd ends these loops. An unused colour is always
          // found, because at most 255 entries exist.
          for(byte R=0;R<=255 & !fnd;R++) {  
            for(byte G=0;G<=255 & !fnd;G++) {  
              for(byte B=0;B<=255 & !fnd;B++) {  
                boolean found = false; 
                for(int yy=0;yy<colCount;yy++) {
                  if(r1[yy]==R && g1[yy]==G && b1[yy]==B)
                  found = true;
                }
                if(!found) {
                  r1[ts] = R;
                  g1[ts] = G;
                  b1[ts] = B;
                  fnd = true;
                }  
              }  
            }
          }
          model = new IndexColorModel(8,256,r1,g1,b1,ts);  
        }  
        else
        model = new IndexColorModel(8,256,r1,g1,b1);  
      } else {
        model = palettizePixels(pixels,pixels2,model); 
        if(model == null) error("GIF encoding error: byte array is wrong size.");  
        if(model instanceof IndexColorModel) {  
          ts = ((IndexColorModel)model).getTransparentPixel();  
          if(ts == -1)
          tstranparent = false;  
          else  
          tstranparent = true;      
        }  
        else  
        tstranparent = false;  
      } 

      // From here the palette has 256 entries at 8 bits per pixel.
      bitsPerPixels = 8;  
      numColors = (int)Math.pow(2,bitsPerPixels);  
    } //if 
    //
    //  Output the GIF header.
    //
    writeChar(out, 'G');
    writeChar(out, 'I');
    writeChar(out, 'F');
    writeChar(out, '8');
    if (tstranparent)
      writeChar(out, '9');
    else
      writeChar(out, '7');
    writeChar(out, 'a');
    // Logical screen size is 16-bit little-endian. Example: 300 gives 0x2C, 0x01.
    short w = (short)(image.getWidth(null));
    short h = (short)(image.getHeight(null));
    byte b1 = (byte)(w & 0x00FF);
    byte b2 = (byte)((w & 0xFF00) / 256);
    byte b3 = (byte)(h & 0x00FF);
    byte b4 = (byte)((h & 0xFF00) / 256);
    out.write(b1);
    out.write(b2);
    out.write(b3);
    out.write(b4);
    // next 8 bits contain 
    // global color table flag = 1
    // color resolution = 111 (8 bits,  default)
    // sort flag = 0
    // size of the global color table = 2^(bits per pixel)

    int bperpixl =bitsPerPixels; 
    // The table size is stored as bits-1 in 3 bits. For 8 bits that is 7, so m1 = m2 = m3 = 1 and
    // the packed byte is 0xF7.
    bperpixl = bperpixl - 1;
    int m1 = 0, m2=0, m3=0;
    if ((bperpixl & 4) != 0)  m1 = 1;
    if ((bperpixl & 2) != 0)  m2 = 1;
    if ((bperpixl & 1) != 0)  m3 = 1;
    bperpixl = bperpixl + 1;
    out.write(createByte(1,1,1,1,0,m1,m2,m3));
    //
    //  background color = 0
    out.write(createByte(0,0,0,0,0,0,0,0));
    
    // pixel aspect ratio = 0
    out.write(createByte(0,0,0,0,0,0,0,0));
    //
    //  Now, define the map of palettes.
    //  These colors should span the range of available colors in the
    //  image or closely approximate it.
    //
    byte i8bit = (byte) 0x00FF;  // to force int to byte mod
    // For an IndexColorModel, getRed(i) and the related calls read palette entry i.
    for (int i = 0; i < numColors; i++) {
      byte red   = (byte)(i8bit & model.getRed(i));
      byte green = (byte)(i8bit & model.getGreen(i));
      byte blue  = (byte)(i8bit & model.getBlue(i));
      out.write(red);
      out.write(green);
      out.write(blue); 
    } //for
  
  // Graphic control extension: introducer 0x21, label 0xF9, block size 4,
  // packed byte with the transparency flag, delay time 0, transparent color
  // index, block terminator 0.
  if(tstranparent ) {
    out.write(createByte(0,0,1,0,0,0,0,1));
    out.write(createByte(1,1,1,1,1,0,0,1));
    out.write(createByte(0,0,0,0,0,1,0,0));
    out.write(createByte(0,0,0,0,0,0,0,1));
    out.write(createByte(0,0,0,0,0,0,0,0));
    out.write(createByte(0,0,0,0,0,0,0,0));
    out.write((byte)(0xFF&ts));
    out.write(createByte(0,0,0,0,0,0,0,0));
  }  
  //  Image separator, 1 byte
  out.write(createByte(0,0,1,0,1,1,0,0));
  //
  //  Left-most position, 2 bytes
  out.write(createByte(0,0,0,0,0,0,0,0));
  out.write(createByte(0,0,0,0,0,0,0,0));
  
  //  
  //  Top-most position, 2 bytes
  out.write(createByte(0,0,0,0,0,0,0,0));
  out.write(createByte(0,0,0,0,0,0,0,0));
  //
  // Width and height again, and a byte of information
  out.write(b1);
  out.write(b2);
  out.write(b3);
  out.write(b4);
  out.write(createByte(0,0,0,0,0,m1,m2,m3));
  // bperpixl equals bitsPerPixels again, and it is the LZW minimum code size.
  compress(out,pixels2,bperpixl);
  // GIF trailer, 0x3B.
  out.write(createByte(0,0,1,1,1,0,1,1));  
}

  
/**
 * Each opaque pixel's index is its compressColor byte, so palette slots are fixed by position. Low
 * bits are padded with 1s when the high bits are nonzero. Example: 0xF1 gives (0xFF, 0x9F, 0x7F).
 * Returns null when the two arrays differ in length.
 */
public ColorModel palettizePixels(int[] pix1, byte[] pix2,
      ColorModel model) {  
  int la1;  
  
  if(pix1.length != pix2.length) return null;  
  
  byte[] r1 = new byte[256];  
  byte[] g1 = new byte[256];  
  byte[] b1 = new byte[256];  
  boolean[] ix = new boolean[256];  
  
  for(int q=0;q<256;q++) {  
    r1[q] = (byte)0x00;  
    g1[q] = (byte)0x00;  
    b1[q] = (byte)0x00;  
    ix[q] = false;  
  }  
  
  boolean tstranparent = false;  
  
  for(int w=0;w<pix1.length;w++) {   
    int pixel = pix1[w];  
    if(byteFromInt(model.getAlpha(pixel)) != 0) {  
      int R = model.getRGB(pixel);  
      byte cmp = compressColor(R);  
      int ind = cmp&0xFF;  
      r1[ind] = (byte)((cmp&0xE0)|(((cmp & 0xE0) != 0) ? 0x1F : 0x0));  
      g1[ind] = (byte)(((cmp<<3)&0xE0)|(((cmp & 0x1C) != 0) ? 0x1F : 0x0));  
      b1[ind] = (byte)(((cmp<<6)&0xC0)|(((cmp & 0x03) != 0) ? 0x3F : 0x0));  
      ix[ind] = true;  
      pix2[w] = byteFromInt(ind);  
    } //if alpha != 0  
    else  
      tstranparent = true;  
  }  
  
  
  if(tstranparent) {  
      la1 = -1;
      boolean found=false;   
      // Transparency takes the first unused index.
      for(int g=0;g<ix.length & !found;g++) { 
        if(!ix[g]) {   
          la1 = g;   
          found = true;  
       }   
      }   
      if(!found) {   // every index is used: free index 4 for transparency
          la1=4;
          for(int w=0;w<pix1.length;w++) {   
            int pixel = pix1[w];  
            byte cPix = byteFromInt(model.getAlpha(pixel));  
            if(cPix != 0) {   
              byte pNew = 0;
              // Opaque pixels that were on index 4 are moved to index 0.
              if(pix2[w] == (byte)la1) {   
                pix2[w] = byteFromInt(pNew);   
              }   
            }   
          }   
          la1=4;   
    }  

    // The transparent slot's colour is derived from its index, in the same way as the other
    // entries.
    r1[la1] = (byte)((la1&0xE0)|(((la1 & 0xE0) != 0) ? 0x1F : 0x0));  
    g1[la1] = (byte)(((la1<<3)&0xE0)|(((la1 & 0x1C) != 0) ? 0x1F : 0x0));  
    b1[la1] = (byte)(((la1<<6)&0xC0)|(((la1 & 0x03) != 0) ? 0x1F : 0x0));  

    for(int w=0;w<pix1.length;w++) {   
      int pixel = pix1[w];  
      byte cPix = byteFromInt(model.getAlpha(pixel));  
      if(cPix == 0)   
      pix2[w] = (byte)la1;  
    }   
      
      model = new IndexColorModel(8,256,r1,g1,b1,la1);    
  }  
  else  
  model = new IndexColorModel(8,256,r1,g1,b1);  
    
  return model;  
}  
  //
  //  Writes a character to the given output stream as a single byte.
  //

  public void writeChar(OutputStream out, char c)
      throws java.io.IOException {
  	byte b;
  	b = 0;
  	for(int i=0;i<=7;i++) {
  		if((c & (byte)(int)Math.pow(2,i)) != 0)
  			b |= (int)Math.pow(2,i);
  	}
  	out.write(b);  
  }



  /**
   * GIF LZW. For 8 bits per pixel, codes start at 9 bits, clear is 256, end-of-information is 257,
   * and the first new code is 258.
   */
  void compress(OutputStream out, byte NewPixels[], int bperpixl)
      throws EncoderException, java.io.IOException {

    int codeSize, eofCode;
    int p, colorCount, c;
    byte pixel;
    EncodeTree tree, temp, root;
    long newNodeNum;
    int clearCode;
    
    codeSize = bperpixl + 1;  
    int readBytes = NewPixels.length;
    OutputBlock outBlock = new OutputBlock(out);
    clearCode = (int)Math.pow(2,bperpixl);
    eofCode = clearCode + 1;

    newNodeNum = clearCode + 2;
    //
    //  Output the number of bits per pixel used in compressing the output
    //
    out.write(byteFromInt(bperpixl));  
    // When this fails, the header and the code-size byte have already been written to out.
    if(readBytes==0) error("GIF encoding error: Image contains no data.");  
    //
    //  Index of the next input pixel.
    //
    p=0;
    //
    //  Initialize the encode tree
    //
    tree = new EncodeTree((byte)0x00);
    //
    //  Create a chain of count sequences with 0 to count-1 as their values
    //
    tree.code = 0;
    colorCount = (int)Math.pow(2,bperpixl);
    // The root level is a sibling chain whose codes equal the pixel values, from 0 to
    // colorCount-1.
    for(c=1;c<colorCount;c++)
    tree.addSibling(byteFromInt(c),c);
    //
    //  Set the leftmost pixel of the scanline as the current search sequence and
    //  begin compression.
    //
    pixel = NewPixels[p++];
    //
    //  Output a code telling that this is the start of the compression.
    //
    outBlock.addCode(clearCode,codeSize);
    while(p<readBytes) {  
      //
      //  Starting with the single pixel node, search for the longest string of
      //  pixels forming a sequence already in the string table.  p points to
      //  the next pixel afterwards.
      //
      temp = tree.findValue(pixel);
      root = temp;  //Keep track of the root (first) node

      while(temp.children != null) {  
        temp = temp.children.findValue(NewPixels[p]);
        if(temp == null) {
          temp = root;  //Backup to previous node, which ended a sequence
          break;
        }
        root = temp;  //Move to next node
        p++;
        if(p>=readBytes)
        break;
      }
      //
      //  Output a code for the tree, which is the longest sequence in the
      //  string table.  Then add this string to the table: an index points
      //  to the root node, and its first child is the next pixel.
      //
      if(p>=readBytes)
      { 
        outBlock.addCode(root.code,codeSize); //Output index for last string
        break;
      }
      else
        temp.addChild(NewPixels[p],newNodeNum);

      //
      //  Start over with the single pixel with value pointed to by p.
      //
      outBlock.addCode(root.code,codeSize);
      // The code width grows once the next code number reaches 2^codeSize, for example 9 to 10
      // bits at 512.
      if((int)Math.pow(2,codeSize) == newNodeNum) codeSize++;
      pixel = NewPixels[p];

      newNodeNum++;
      //
      //  But first, make sure that this is still within the maximum code size.
      //  If not, it's time to reset the tree and restart.  Cleaning off the
      //  table is done by writing the clear character to the output, and then
      //  resetting the tree the way it is at the beginning of the program.
      //
      if(newNodeNum == 4096L)  
      {  
        outBlock.addCode(clearCode,codeSize);  
        codeSize = bperpixl+1;
        newNodeNum = clearCode + 2;
        //
        //  Erase the children of all the nodes in the table
        //
        temp = tree;
        while(temp != null) {  
          temp.children = null;
          temp = temp.sibling;
        } 
      } 
      // If the pending pixel is the last one, its root code equals its value, so it is written
      // directly.
      p++;
      if(p>=readBytes) {
        outBlock.addCode(pixel,codeSize);
        break;
      }
    } //while
    // End-of-information code, then the buffered codes are written, then a zero-length block ends
    // the image data.
    outBlock.addCode(eofCode,codeSize);
    outBlock.write();
    out.write(createByte(0,0,0,0,0,0,0,0));
  } 
  
}
