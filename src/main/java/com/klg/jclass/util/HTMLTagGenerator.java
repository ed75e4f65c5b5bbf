/*
 * Turns a shape into one HTML image-map area tag and supplies the surrounding MAP begin and end
 * tags. convertShapeToImageMapTag picks a branch by the shape's runtime type and writes its
 * coordinates. addImageMapInfo then appends the link and extra attributes before the tag is
 * closed. Rectangle and Polygon are tested before the generic Shape branch because both implement
 * Shape and would otherwise take the path-iteration route.
 */
package com.klg.jclass.util;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.io.Serializable;

/**
 * A class to output ImageMap information.
 */
public class HTMLTagGenerator 
  implements TagGenerator, Serializable {
  
  public String convertShapeToImageMapTag(Object shape, ImageMapInfo info) {
    
    // A null shape yields null, while an object matching none of the branches yields an empty
    // string.
    if (shape == null)
      return null;
    
    StringBuffer tagBuffer = new StringBuffer();
    
    if (shape instanceof Rectangle) {
      Rectangle aRect = (Rectangle) shape;
      tagBuffer.append("<area shape=\"rect\" coords=\"");
      
      tagBuffer.append(aRect.x);
      tagBuffer.append(",");
      tagBuffer.append(aRect.y);
      tagBuffer.append(",");
      // Coordinates are opposite corners rather than a size: x=10, y=20, width=30, height=40 gives
      // "10,20,40,60".
      tagBuffer.append(aRect.x + aRect.width);
      tagBuffer.append(",");
      tagBuffer.append(aRect.y + aRect.height);
      tagBuffer.append("\"");
      
      addImageMapInfo(tagBuffer, info);
      tagBuffer.append(">");
    }
    else if (shape instanceof Polygon) {
      Polygon aPoly = (Polygon) shape;
      tagBuffer.append("<area shape=\"poly\" coords=\"");
      
      for(int i=0; i < aPoly.npoints; i++) {
        // The comma goes before every pair except the first, so points (1,2),(3,4) give "1,2,3,4".
        if (i > 0)
          tagBuffer.append(",");
        tagBuffer.append(aPoly.xpoints[i]);
        tagBuffer.append(",");
        tagBuffer.append(aPoly.ypoints[i]);
      }
      
      tagBuffer.append("\"");
      
      addImageMapInfo(tagBuffer, info);
      tagBuffer.append(">");
    }
    else if (shape instanceof Circle) {
      Circle aCircle = (Circle) shape;      
      tagBuffer.append("<area shape=\"circle\" coords=\"");
      
      tagBuffer.append(aCircle.x);
      tagBuffer.append(",");
      tagBuffer.append(aCircle.y);
      tagBuffer.append(",");
      tagBuffer.append(aCircle.radius);
      tagBuffer.append("\"");
      
      addImageMapInfo(tagBuffer, info);
      tagBuffer.append(">");
    }
    else if (shape instanceof Shape) {
      Shape aShape = (Shape) shape;
     
      tagBuffer.append("<area shape=\"poly\" coords=\"");
      //non-polygon Path specified as a POLY
      PathIterator iter = aShape.getPathIterator(null);
      // Six slots are needed because currentSegment can fill up to three points, though only the
      // first point is read.
      double[] coords = new double[6];

      while(!iter.isDone()) {
        int type = iter.currentSegment(coords);
        int x = (int) coords[0];
        int y = (int) coords[1];
        // Only move and line segments add coordinates, so curve and close segments contribute
        // nothing, and each value is truncated to int.
        switch(type) {
           case PathIterator.SEG_MOVETO:
             tagBuffer.append("" + x + "," + y);
             break;
           case PathIterator.SEG_LINETO:
             tagBuffer.append("," + x + "," + y);
             break;
        }
        iter.next();
      }
      tagBuffer.append("\"");
      addImageMapInfo(tagBuffer, info);
      tagBuffer.append(">");
    }
   
    return tagBuffer.toString();
  }

  /**
   * Append the URL and EXTRA information onto the tag.
   * EXTRA might be TARGET="_blank" or other desired information. 
   */
  protected void addImageMapInfo(StringBuffer tagBuffer, 
                                 ImageMapInfo info) {

    if (tagBuffer == null) {
      return; 
    }

    // A null info, or null fields, leaves the tag without href or extra text.
    String aUrl = (info == null)? null : info.getUrl();
    String anExtra = (info == null)? null : info.getExtra();
    
    if (aUrl != null) {
      tagBuffer.append(" href=\"");
      tagBuffer.append(aUrl);
      // The trailing space separates the href from any extra text appended next.
      tagBuffer.append("\" ");
    }   
    if (anExtra != null) {
      tagBuffer.append(anExtra);
    }
  }

  public String getBeginTag(String mapName) {
    String tag = "<MAP>";
    // A null map name gives a bare unnamed MAP tag.
    if (mapName != null) {
      tag = "<MAP NAME=\"" + mapName + "\">";
    }
    return tag;
  }
  
  public String getEndTag() {
    return "</MAP>";
  }
}
