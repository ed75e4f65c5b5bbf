package com.klg.jclass.util;

import java.io.Serializable;

/** 
 * Holds the information of an HTML image map area.
 * <p>
 * The <b>URL</b> is the target of the anchor. 
 * Any other information is generically called <b>EXTRA</b>
 * <p>For example, <br>
 * <code>&lt;AREA HREF=&quot; http://www.site.example ALT=&quot; More information &quot; SHAPE=Rect coords=&quot;32, 41, 176, 105&quot;&gt;
 */
public class ImageMapInfo 
  implements Serializable {

  /**
   * Index values accepted by getString. Any other position returns null.
   */
  public static final int URL = 0;
  public static final int EXTRA = 1;
              
  protected String url = null;
  protected String extra = null;
  
  /**
   * Construct an ImageMapInfo and set the url and extra information to null.
   */
  public ImageMapInfo() {};

  /**
   * Construct an ImageMapInfo with the given String values.
   */
  public ImageMapInfo(String url, String extra) {
    this.url = url;
    this.extra = extra;
  }

  /**
   * Obtain the URL.
   */
  public String getUrl() {
    return url;
  }

  /**
   * Set the url.
   */
  public void setUrl(String s) {
    url = s;
  }

  /**
   * Obtain the extra.
   */
  public String getExtra() {
    return extra;
  }

  /**
   * Set the extra.
   */
  public void setExtra(String s) {
    extra = s;
  }

  /**
   * Obtain the String at the given position.
   */
  public String getString(int pos) {
    String value = null;

    switch(pos) {
      case URL:
        value = url;
        break;
      case EXTRA:
        value = extra;
        break;
    }
    return value;
  }

  /**
   * Test if URL or EXTRA has been set.
   * If both are null or 0 length, true is returned.
   * @return true if both are null or 0 length.
   */
  public boolean isEmpty() {
    // An empty string counts the same as null for both fields.
    return ((url == null || url.length()==0) && 
            (extra == null || extra.length()==0));
  }

  /**
   * Test if one dimension ImageMapInfo array is empty.
   * @return true if one dimension ImageMapInfo array is empty.
   */
  public static boolean isEmpty(ImageMapInfo[] param) {
    // Null arrays and null elements count as empty. The loop stops at the first element that holds
    // data.
    if (param != null) {
      for(ImageMapInfo item : param) {
        if (item != null) {
          if (!item.isEmpty()) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Test if two dimension ImageMapInfo array is empty.
   * @return true if two dimension ImageMapInfo array is empty.
   */
  public static boolean isEmpty(ImageMapInfo[][] param) {
    if (param != null) {
      for(ImageMapInfo[] value2 : param) {
        if (value2 != null) {
          if (!isEmpty(value2)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Test if three dimension ImageMapInfo array is empty.
   * @return true if three dimension ImageMapInfo array is empty.
   */
  public static boolean isEmpty(ImageMapInfo[][][] param) {
    if (param != null) {
      for(ImageMapInfo[][] value2 : param) {
        if (value2 != null) {
          if (!isEmpty(value2)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Test if Object of type ImageMapInfo or ImageMapInfo[],
   * ImageMapInfo[][], or ImageMapInfo[][][] array is empty.
   * @return true or false, or illegal argument exception.
   */
  public static boolean isEmpty(Object param) {
    boolean result = true;

    // The 3-dimensional check must follow the 1- and 2-dimensional ones only in the sense that the
    // instanceof tests are exact. Null falls through and returns true.
    if (param instanceof ImageMapInfo) {      
      result = ((ImageMapInfo)param).isEmpty();
    }    
    else if (param instanceof ImageMapInfo[]) {
      ImageMapInfo[] aParam = (ImageMapInfo[])param;
      result = isEmpty(aParam);
    }
    else if (param instanceof ImageMapInfo[][]) {
      ImageMapInfo[][] aParam = (ImageMapInfo[][])param;
      result = isEmpty(aParam);
    }
    else if (param instanceof ImageMapInfo[][][]) {
      ImageMapInfo[][][] aParam = (ImageMapInfo[][][])param;
      result = isEmpty(aParam);
    }  
    else if (param != null) {
      throw new IllegalArgumentException("Argument must be of type ImageMapInfo or an array of ImageMapInfo objects of dimension one, two, or three.");
    }
    
    return result;
  }

  /**
   * Return a ImageMapInfo array of size the larger of the two arrays.
   * Positions missing from the shorter array are null.
   */
  public static ImageMapInfo[] createImageMapInfoArray(String[] a, 
                                             String[] b) {
    if (a == null && b == null) {
      return null;
    }

    // A null array acts as length 0, so the result's length is the longer input. For example,
    // lengths 3 and 1 give 3 entries, the last two with a null extra.
    int aLimit = (a == null)? 0 : a.length;
    int bLimit = (b == null)? 0 : b.length;
    int limit = Math.max(aLimit, bLimit);
    ImageMapInfo[] anArray = new ImageMapInfo[limit];

    for(int i=0; i < limit; i++) {
      String aVal = (a != null && i < aLimit)? a[i] : null;
      String bVal = (b != null && i < bLimit)? b[i] : null;
      // Every slot gets a new object, even when both values are null.
      anArray[i] = new ImageMapInfo(aVal, bVal);
    }

    return anArray;
  }

  /**
   * Return a two dimension ImageMapInfo array of size the larger of the two arrays.
   * Positions missing from the shorter array are null.
   * @return two dimension array or null.
   */
  public static ImageMapInfo[][] createImageMapInfoArray(String[][] a, 
                                             String[][] b) {
    if (a == null && b == null) {
      return null;
    }

    int aLimit = (a == null)? 0 : a.length;
    int bLimit = (b == null)? 0 : b.length;
    int limit = Math.max(aLimit, bLimit);
    ImageMapInfo[][] anArray = new ImageMapInfo[limit][];

    for(int i=0; i < limit; i++) {
      String[] aVal = (a != null && i < aLimit)? a[i] : null;
      String[] bVal = (b != null && i < bLimit)? b[i] : null;
      // A row missing in one input is passed as null. It yields a null row only if it is also
      // missing in the other.
      anArray[i] = createImageMapInfoArray(aVal, bVal);
    }

    return anArray;
  }

  /**
   * Return a three dimension ImageMapInfo array of size the larger of the two arrays.
   * Positions missing from the shorter array are null.
   *
   * @param a a three-dimensional array of URLs.
   * @param b a three-dimensional array of EXTRA information.
   *
   * @return null if both arrays are null, otherwise a three-dimensional ImageMapInfo array.
   */
  public static ImageMapInfo[][][] createImageMapInfoArray(String[][][] a, 
                                             String[][][] b) {
    if (a == null && b == null) {
      return null;
    }

    int aLimit = (a == null)? 0 : a.length;
    int bLimit = (b == null)? 0 : b.length;
    int limit = Math.max(aLimit, bLimit);
    ImageMapInfo[][][] anArray = new ImageMapInfo[limit][][];

    for(int i=0; i < limit; i++) {
      String[][] aVal = (a != null && i < aLimit)? a[i] : null;
      String[][] bVal = (b != null && i < bLimit)? b[i] : null;
      anArray[i] = createImageMapInfoArray(aVal, bVal);
    }

    return anArray;
  }

  /**
   * Return an Object which is a 1, 2 or 3 dimensional ImageMapInfo array,
   * or a single ImageMapInfo.
   * <p>
   * The input argument types must match: both must be String arrays of the
   * same dimension, or one of them can be null. If neither is a String array,
   * a single ImageMapInfo is built from their string values.
   * If the dimensions differ, an IllegalArgumentException will be thrown.
   *
   * @param a the URL values.
   * @param b the EXTRA values.
   *
   * @return an ImageMapInfo or ImageMapInfo array, or null if both arguments are null.
   */
  public static Object createImageMapInfoArray(Object a, Object b) {
     Object returnVal = null;

     if (a == null && b == null)
       return returnVal;
     
     // The highest dimension found in either argument decides which combine logic is used.
     if (a instanceof String[][][] || b instanceof String[][][]) {
       if ((a instanceof String[][][] || a == null) &&
           (b instanceof String[][][] || b == null)) {
         returnVal = createImageMapInfoArray((String[][][])a, (String[][][])b);
       }
     }     
     else if (a instanceof String[][] || b instanceof String[][]) {
       if ((a instanceof String[][] || a == null) &&
           (b instanceof String[][] || b == null)) {
         returnVal = createImageMapInfoArray((String[][])a, (String[][])b);
       }
     }
     else if (a instanceof String[] || b instanceof String[]) {
       if ((a instanceof String[] || a == null) &&
           (b instanceof String[] || b == null)) {
         returnVal = createImageMapInfoArray((String[])a, (String[])b);
       }
     }
     else {
       // Non-array arguments are converted with toString. A one-dimensional array paired with a
       // scalar, however, is rejected.
       returnVal = new ImageMapInfo(((a==null)? null : a.toString()),
                                    ((b==null)? null : b.toString()));
     }

     if (returnVal == null) {
       throw new IllegalArgumentException("Passed in arrays must be of equal dimension.");
     }
     
     return returnVal;
  }
  
  public String toString() {
    return "Url:" + url + " Extra:" + extra;
  }

  /**
   * Compares two ImageMapInfo objects; two nulls are considered equal.
   */
  public static boolean equalImageMapInfo(ImageMapInfo os, ImageMapInfo os2) {
    boolean result = false;
    
    if (os == null) {
      if (os2 == null) {
        result = true;
      }
    }
    else {
      if (os2 != null) {
        // Two non-null objects are equal only under equals, which also requires the exact same
        // class.
        result = os.equals(os2);
      }
    }
      
    return result;
  }
 
  public boolean equals(Object other) {
    boolean result = false;
    
    // The exact class is compared rather than using instanceof, so a subclass instance never
    // equals a base instance. This keeps equals symmetric.
    if (other != null && other.getClass().equals(getClass())) {
      ImageMapInfo tmpObj = (ImageMapInfo)other;
      if (this == tmpObj || 
          (JCUtil.equalStrings(url, tmpObj.getUrl()) &&
           JCUtil.equalStrings(extra, tmpObj.getExtra()))) {
        result = true;
      }
    }
    return result;
  }
  
  public int hashCode() {
    // start at a prime number
    int hash = 17;
    int mulitplier = 37;
    // The hash combines the same two fields that equals compares, so equal objects hash alike.
    hash = mulitplier * hash +  ((url==null)? 0 : url.hashCode());
    hash = mulitplier * hash +  ((extra==null)? 0 : extra.hashCode());
    
    return hash;
  }
}
