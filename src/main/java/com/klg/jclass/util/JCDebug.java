package com.klg.jclass.util;

import java.io.PrintStream;

/** 
 * You can think of JCDebug as a debugging filter.
 * <p>
 * Output is only printed when debugging is enabled, and it can be
 * restricted to specific tags and levels. An assertion function is also provided.
 * <p>For example, all markers and symbols could be tagged with the same tag key 
 * so that setting the tag to the tag key value causes debugging of only the markers 
 * and symbols. 
 */
public class JCDebug {

  protected static boolean enabled = false;
  protected static String[] tags = null;
  /**
   * MAX_VALUE lets every level through by default.
   */
  protected static int level = Integer.MAX_VALUE;
  protected static PrintStream stream = System.out;
  
  public static void setEnabled(boolean enabled) {
    JCDebug.enabled = enabled;
  }
  
  public static boolean isEnabled() {
    return JCDebug.enabled;
  }
  
  public static void setPrintStream(PrintStream stream) {
    JCDebug.stream = stream;
  }
  
  public static PrintStream getPrintStream() {
    return JCDebug.stream;
  }
  
  /**
   * Sets the highest level that is printed. Messages with a larger level are ignored.
   * The default is Integer.MAX_VALUE.
   */
  public static void setLevel(int level) {
    JCDebug.level = level;
  }
  
  /**
   * Returns the highest level that is printed. The default is Integer.MAX_VALUE.
   * <br><br>
   * @return the highest level that is printed.
   */
  public static int getLevel() {
    return JCDebug.level;
  }
  
  public static void setTags(String[] tags) {
    JCDebug.tags = tags;
  }

  public static void setTag(String tag) {
    if (tag == null) {
      // A null tag clears the list. Then only untagged messages print.
      setTags((String[])null);
    }
    else {
      setTags(new String[] {tag});
    }
  }
  
  public static String[] getTags() {
    return JCDebug.tags;
  }
  
  public static void assertThat(boolean assertion) {
    // Assertions are only checked when debugging is enabled, so a failed condition passes silently
    // otherwise.
    if (enabled && !assertion) {
      throw new AssertionException();
    }
  }
  
  public static void assertThat(boolean assertion, String failMsg) {
    if (enabled && !assertion) {
      throw new AssertionException(failMsg);
    }
  }
  
  /**
   * Print a stack trace of the current call.
   */
  public static void printStackTrace() {
    if (!enabled) {
      return;
    }
    try {
      // The exception is thrown and caught only to capture and print the current stack.
      throw new NullPointerException("Forced Stack Trace");
    }
    catch (NullPointerException e) {
      e.printStackTrace(stream);
    }
  }
  
  public static void printStackTrace(String note) {
    if (!enabled) {
      return;
    }
    try {
      throw new NullPointerException(note);
    }
    catch (NullPointerException e) {
      e.printStackTrace(stream);
    }
  }
  
  public static void printStackTrace(String tag, Throwable e) {
    if (!isPrintableTag(tag)) {
      return;
    }
    
    // This prints only when enabled, like the other output. A null Throwable would throw here.
    e.printStackTrace(stream);
  }
  
  /**
   * Print a String.
   */
  public static void print(int level, String tag, String message) {
    
    if (!isPrintableLevel(level)) {
      return;
    }
    
    if (!isPrintableTag(tag)) {
      return;
    }
    
    stream.print(message);
  }

  /**
   * Print a String if the given level does not exceed the current level.
   * <br><br>
   */
  public static void print(int level, String message) {
    print(level, null, message);
  }
  
  public static void print(String tag, String message) {
    // Calls without a level use 0, which passes unless the level has been set below 0.
    print(0, tag, message);
  }
  
  public static void print(String message) {
    print(0, null, message);
  }
  
  /**
   * Print a String and a new line.
   */
  public static void println(int level, String tag, String message) {
    
    if (!isPrintableLevel(level)) {
      return;
    }
    
    if (!isPrintableTag(tag)) {
      return;
    }
    
    stream.println(message);
  }
  
  /**
   * Print a String and a new line if the given level does not exceed the current level.
   * <br><br>
   */
  public static void println(int level, String message) {
    println(level, null, message);
  }
  
  public static void println(String tag, String message) {
    println(0, tag, message);
  }
  
  public static void println(String message) {
    println(0, null, message);
  }

  protected static boolean isPrintableLevel(int level) {
    return (enabled && level <= JCDebug.level);
  }
  
  protected static boolean isPrintableTag(String tag) {
    if (!enabled) {
      return false;
    }
    
    // Untagged messages always pass the tag filter. Tagged ones need a matching entry in tags, and
    // null tags block them all.
    if (tag == null) {
      return true;
    }
    
    if (tags == null) {
      return false;
    }
    
    for (String checkTag : tags) {
      if (tag.equals(checkTag)) {
        return true;
      }
    }
    
    return false;
  }
}
