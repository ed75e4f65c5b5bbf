/*
 * Adds a string imageURL bean property to the graph; the setter trims and keeps the text, then
 * sets the image from it when it contains a colon and parses as a URL, otherwise clears it.
 */
package com.klg.jclass.gauge.beans;

import com.klg.jclass.gauge.graph.JCGraph;

import java.awt.Image;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class Graph extends JCGraph implements Serializable {

  protected String imageURL;


  public void setImageURL(String s) {
    if (null == s)
      s = "";

    s = s.trim();
    imageURL = s;
    URL url = null;

    if (imageURL.length() > 0) {
      if (s.indexOf(':') > -1) {
        try {
          url = new URL(s);
        }
        catch (MalformedURLException e) {}
      }
    }
    if (url != null)
      setImage(url);
    else
      setImage((Image)null);
  }

  public String getImageURL() {
    return imageURL;
  }


}
