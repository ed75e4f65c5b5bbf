/*
 * Supplies a fixed table of keys and English display strings as a resource bundle, so lookups by
 * key return the labels listed here.
 */
package com.klg.jclass.util.io.resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocaleInfo extends ListResourceBundle implements Serializable {
  /**
   * Each row holds a lookup key and then the text shown for it.
   */
  static final Object[][] strings = {
    { "Default", "Default" },
    { "Absolute", "Absolute" },
    { "ResolvingClass", "Resolving Class" },
    { "Url", "URL" },
    { "RelativeUrl", "Relative URL" },
    { "Servlet", "Servlet" },
    { "NoData", "No Data" },
    { "EmbedData", "Embed Data" },
    { "DataFileText", "Text Data File" },
    { "DataFileXml", "XML Data File" },
  };

  public Object[][] getContents() {
	return strings;
  }
}
