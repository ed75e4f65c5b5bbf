package com.google.googlejavaformat.java;

/** Carries the version of google-java-format. */
class GoogleJavaFormatVersion {
  /**
   * Returns a fixed version string.
   */
  static String version() { return "1.9"; }
}
