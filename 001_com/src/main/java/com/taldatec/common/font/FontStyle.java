package com.taldatec.common.font;

import java.awt.Color;
import java.io.Serializable;

/**
 * Stores the definition of a font style.
 */
public class FontStyle implements Serializable {

  /**
   * Also the value shown by toString, so lists of styles display this name.
   */
  private String name;
  private boolean bold;
  private boolean italic;
  /**
   * May stay null until setColor is called; readers must allow for an unset color.
   */
  private Color color;

  /**
   * Gets the color.
   * @return the color
   */
  public Color getColor() {
    return color;
  }

  /**
   * Sets the color.
   * @param color the color
   */
  public void setColor(Color color) {
    this.color = color;
  }

  /**
   * Sets italic mode on/off.
   * @param italic an italic flag
   */
  public void setItalic(boolean italic) {
    this.italic = italic;
  }

  /**
   * Is italic?
   * @return if true style contains italic mode
   */
  public boolean isItalic() {
    return italic;
  }

  /**
   * Sets bold mode on/off.
   * @param bold if true style contains bold mode
   */
  public void setBold(boolean bold) {
    this.bold = bold;
  }

  /**
   * Is bold?
   * @return if true style contains bold mode
   */
  public boolean isBold() {
    return bold;
  }

  /**
   * Sets the name.
   * @param name the name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Gets the name.
   * @return the font style name
   */
  public String getName() {
    return name;
  }


  /**
   * Returns the name as is, so a style with no name yet yields null rather than an empty string.
   */
  public String toString() {
    return this.name;
  }
}
