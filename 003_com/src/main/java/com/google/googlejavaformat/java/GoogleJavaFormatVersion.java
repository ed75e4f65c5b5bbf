package com.google.googlejavaformat.java;

/**
 * The version of google-java-format.
 */
class GoogleJavaFormatVersion {

  /**
   * Returns a fixed string literal; nothing is read at run time, so it must be edited by hand
   * whenever the release changes.
   */
  static String version() {
    return "1.25.2";
  }

}
