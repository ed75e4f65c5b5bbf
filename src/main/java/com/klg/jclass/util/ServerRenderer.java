package com.klg.jclass.util;

import com.klg.jclass.util.graphics.Graphics2DBase;
import com.klg.jclass.util.swing.encode.EncoderException;
import com.klg.jclass.util.swing.encode.JCEncodeComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Renders a component that implements ServerRenderable.
 *
 */
public class ServerRenderer {
  /**
   * paints the component.  Checks to make sure the component is a subclass of ServerRenderable.
   * If it is, it calls component.setGraphics, paints the component and its children, then setGraphics(null) to
   * clear the graphics.  Otherwise nothing is painted.
   * @param graphics Graphics to draw with.
   * @param comp Component to draw.
   */
  public static void paintComponent(Graphics graphics, Component comp){
    // Components that do not implement ServerRenderable are skipped silently.
    if (!(comp instanceof ServerRenderable)) return;
    
    ServerRenderable sr = (ServerRenderable)comp;
    // The graphics stays set for the whole paint, so getGraphics calls made during painting draw
    // into it.
    sr.setGraphics(graphics);
    paintComponentAndChildren(graphics, comp);
    sr.setGraphics(null);
  }
  
  /**
   * Lays out the passed in component and recursively draws the component and it's childen.
   * @param graphics Graphics object to draw with.
   * @param comp Component and it's children to draw.
   */
  protected static void paintComponentAndChildren(Graphics graphics, Component comp){
    // Lays out before painting so that child bounds are current.
    comp.doLayout();
    comp.paint(graphics);
    
    if (comp instanceof Container){
      Container cont = (Container)comp;
      //Set the AntiAliasing
      Object prevRenderingHint = null;
      Object renderingHint = null;
      
      if(comp instanceof RenderProperties){
	RenderProperties rep = (RenderProperties)comp;
	int type = rep.getAntiAliasing();
	
	// 1 = anti-aliasing on, 2 = anti-aliasing off
	if(type == 1){
	  renderingHint = RenderingHints.VALUE_ANTIALIAS_ON;
	} else if (type == 2){
	  renderingHint = RenderingHints.VALUE_ANTIALIAS_OFF;
	}
      }
      if (renderingHint != null){
	// The cast requires a Graphics2D whenever a hint is requested.
	Graphics2D g2 = (Graphics2D)graphics;
	prevRenderingHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING); 
	if (renderingHint != prevRenderingHint){
	  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
	}
      }
    
      // Paint this components children.
      Rectangle oldClip = graphics.getClipBounds();
      // Iterates from the last child to the first, so child 0 is painted last and ends up on top.
      for (int i=cont.getComponentCount() - 1; i>=0; i--){
	Component child = cont.getComponent(i);
	if (!child.isVisible()) continue;
	Rectangle r= child.getBounds();
	int width;
	int height;
	// Trims the child to the parent clip. For example, with a clip of 0,0,100,80, a child at x=70
	// with width 50 gets width 100-70=30.
	if ((r.x + r.width) <= oldClip.width){
	  width = r.width;
	} else {
	  width = (oldClip.x + oldClip.width) - r.x;
	}
	if ((r.y + r.height) <= oldClip.height){
	  height = r.height;
	} else {
	  height = (oldClip.y + oldClip.height) - r.y;
	}
	
	// Children lying entirely outside the clip are skipped.
	if (width > 0 && height > 0){
	  graphics.translate(r.x, r.y);
	  graphics.setClip(0, 0, width, height);
    	  // Tells a Graphics2DBase which child is being drawn, and clears it afterwards.
    	  if (graphics instanceof Graphics2DBase){
    	    ((Graphics2DBase)graphics).setComponent(child);
    	  }
	  paintComponentAndChildren(graphics, child);
    	  if (graphics instanceof Graphics2DBase){
    	    ((Graphics2DBase)graphics).setComponent(null);
    	  }
	  // Undoes the translation so the next sibling is placed relative to the parent.
	  graphics.translate(-r.x, -r.y);
	}
      }
      graphics.setClip(oldClip.x, oldClip.y, oldClip.width, oldClip.height);
      // Restores the previous anti-aliasing hint only if one existed and this container changed
      // it.
      if (prevRenderingHint != null && prevRenderingHint != renderingHint){
	((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, prevRenderingHint);
      }
    }
  }

  /**
   * Shortcut method to snapshot a component to a transparent image.
   * Creates a new image of this type with the size of the component and the 
   * createNewImage method, then snapshots the component to the new image.
   * @param component Component to snapshot. 
   * @return The new snapshot image. 
   */
  public static Image snapshot(Component component){
    Image image = createNewImage(component, BufferedImage.TYPE_INT_ARGB);
    snapshot(component, image);
    return image;
  }
  
  /**
   * Creates a new image of the specificed size 
   * Creates a BufferedImage of the specified imageType.
   * @param component Component whose size will be used to determine the image size.
   * @param imageType Type of the image to create.  Typically ImageTypes of BufferedImage
   * besides TYPE_CUSTOM (unless you know what you are doing).
   * @return A new Image.
   */
  
  public static Image createNewImage(Component component, int imageType){   
    if (component == null){
      throw new IllegalArgumentException("Passed in component is null.");
    }
    Dimension d = component.getSize();
    // A zero-sized image cannot be created. Components that have not been sized or laid out fail
    // here.
    if (d.width == 0 || d.height == 0) {
      throw new IllegalArgumentException("Size of component is zero.");
    }
    return createNewImage(d.width, d.height, imageType);
  }
  
  /**
   * Creates a new Image with the specified size and imageType.
   * @param width
   * @param height
   * @param imageType Type of the image to create.  Typically ImageTypes of BufferedImage
   * besides TYPE_CUSTOM (unless you know what you are doing).
   * @return A new Image.
   */
  public static Image createNewImage(int width, int height, int imageType){
    if (width == 0 || height == 0){
      throw new IllegalArgumentException("Width and height must be positive");
    }
    return new BufferedImage(width, height, imageType);
  }
  
  /**
   * Snapshot the component into the image.  Post-conditions: img will be filled with the 
   * contents of component.  This method returns true if component implements ServerRenderable.
   * If img is not null it will draw the component into the image's graphics object.
   * @param component ServerRenderable to snapshot
   * @param img Image to snapshot to.
   * @return true if component implements ServerRenderable, false otherwise.
   */
  public static boolean snapshot(Component component, Image img){
    // Returns false without drawing for components that are not ServerRenderable.
    if (!(component instanceof ServerRenderable)) return false;
    ServerRenderable sr = (ServerRenderable)component;
    
    if (img != null){
      Graphics g = img.getGraphics();
      Dimension d = component.getSize();
      // The clip set here is the one the paint loops read through getClipBounds.
      g.setClip(0, 0, d.width, d.height);
      sr.serverPaint(g);
    }
    return true;
  }
  
  /**
   * Encode the component the specified encodingType to the specified outputstream.  encodingType
   * typically one of the JCEncodeComponent.JPEG, JCEncodeComponent.PNG or JCEncodeComponent.GIF.
   * Image based encodings snapshot the component first; other encodings encode the component directly.
   * @param component
   * @param encodingType One of the JCEncodeComponent.Encoding types.
   * @param os OutputStream to write the component to.
   * @throws EncoderException Thrown if an error occurs during the encode.
   * @throws IOException Thrown if some IOException occurs durring the write.
   */
  public static void encode(ServerRenderable component, JCEncodeComponent.Encoding encodingType, OutputStream os) throws EncoderException, IOException {
    // Image encodings go through snapshot, which rejects zero size itself. Other encodings check
    // the size here.
    if (JCEncodeComponent.isImageBasedEncoding(encodingType)){
      encodeImage(encodingType, snapshot((Component)component), os);
    } else {
      // component must also be a Component, or the cast throws.
      Dimension compSize = ((Component)component).getSize();
      if (compSize.width == 0 || compSize.height == 0){
	throw new IllegalArgumentException("Cannot encode, size of component is zero.");
      }
      // non-image encoding
      JCEncodeComponent.encode(encodingType, (Component)component, os);
    }
  }
  
  /**
   * Shortcut method for JCEncodeComponent.encode(encodingType, image, os)
   * @param encodingType a valid encoding type from JCEncodeComponent.
   * @param image
   * @param os
   * @throws EncoderException
   * @throws IOException
   */
  public static void encodeImage(JCEncodeComponent.Encoding encodingType, Image image, OutputStream os) throws EncoderException, IOException {
    JCEncodeComponent.encode(encodingType, image, os);
  }

  /**
   * This method clips and recursively draws the container and all of its children.
   * First it lays out the container, draws the container, then loops through it's
   * children, saves the clip, translates to that components origin, sets the clip
   * to it's width & height and draws it if it is not a container.  If it is a container
   * it draws that child and its children recursively.  Does nothing if container is not
   * a ServerRenderable.
   * @param graphics The graphics context to draw to.  If you do not translate, clip or modify the
   * graphics object it will have no net effect (it is the callers responsibility not to change it).
   * @param container The container to draw
   */
  public static void paintContainer(Graphics graphics, Container container){
    // Non-ServerRenderable containers are not painted at all, and neither are their children.
    if (!(container instanceof ServerRenderable)) return;
    ServerRenderable sr = (ServerRenderable)container;
    sr.setGraphics(graphics);
    paintContainerAndChildren(graphics, container);
    sr.setGraphics(null);
  }
  
  /**
   * This method lays out a container, draws the container, then loops through it's
   * children, saves the clip, translates to that components origin, sets the clip
   * to it's width & height and draws it if it is not a container.  If it is a container
   * it recurses into that child.
   * @param graphics The graphics context to draw to.  If you do not translate, clip or modify the
   * graphics object it will have no net effect (it is the callers responsibility not to change it).
   * @param container The container to draw
   */
  protected static void paintContainerAndChildren(Graphics graphics, Container container){
    // Layout the container, regardless of dirty
    container.doLayout();
    container.paint(graphics);
    
    // Now paint all of this components children.
    Rectangle oldClip = graphics.getClipBounds();
    // Unlike paintComponentAndChildren, each child is clipped to its full bounds, not trimmed to
    // the parent clip, and no anti-aliasing hint is applied.
    for (int i=container.getComponentCount() - 1; i>=0; i--){
      Component child = container.getComponent(i);
      if (!child.isVisible()) continue;
      
      Rectangle r= child.getBounds(); 
      graphics.translate(r.x, r.y);
      graphics.setClip(0, 0, r.width, r.height);
      // Nested containers are painted directly, without setGraphics being called on them.
      if (child instanceof Container){
	paintContainerAndChildren(graphics, (Container)child);
      } else {
	child.paint(graphics);
      }
      graphics.translate(-r.x, -r.y);
    }
    graphics.setClip(oldClip.x, oldClip.y, oldClip.width, oldClip.height);
  }
  
  /**
   * Paints the contents of a top level ServerJPanel.  The container should have a layout manager
   * that lays out each of it's children, then draws the children in the order that it wants.  That
   * or the children should be non-overlapping, so that linear ordering is not important.
   * Note sets the specified graphics.  It lays out this component, then draws it.  Then
   * it iterates through all the children and calls 
   * paintContainer on it's ServerRenderable children of type Container, paintContainerAndChildren
   * on other children of type Container, and paint on other children.
   * @param graphics For some header graphics object so that we don't mess up the 'parent' graphics
   * object.
   * @param panel The panel to draw.
   */
  public static void paintTopLevelContainer(Graphics graphics, ServerJPanel panel){
    // We have a separate method to handle this so that we can set the graphics object before we try to draw.
    // Otherwise this case just reduces to the normal recursive child-layout and draw bit.
    if (panel == null) return;
    
    // Set before layout and paint, so getGraphics calls made during both return this graphics.
    panel.setGraphics(graphics);
    panel.doLayout();
    panel.paint(graphics);
    
    // Requires a clip on graphics; getClipBounds returns null otherwise.
    Rectangle oldClip = graphics.getClipBounds();
    for (int i=panel.getComponentCount() - 1; i>=0; i--){
      Component child = panel.getComponent(i);
      if (!child.isVisible()) continue;
      
      Rectangle r= child.getBounds();
      graphics.translate(r.x, r.y);
      graphics.setClip(0, 0, r.width, r.height);
      if (child instanceof Container){
	// Child containers that are not ServerRenderable are painted directly, together with their
	// children.
	if (child instanceof ServerRenderable){
	  paintContainer(graphics, (Container)child);
	} else {
	  paintContainerAndChildren(graphics, (Container)child);
	}
      } else {
	child.paint(graphics);
      }
      graphics.translate(-r.x, -r.y);
    }
    graphics.setClip(oldClip.x, oldClip.y, oldClip.width, oldClip.height);
    // Cleared so that later getGraphics calls fall back to Swing.
    panel.setGraphics(null);
  }
}
