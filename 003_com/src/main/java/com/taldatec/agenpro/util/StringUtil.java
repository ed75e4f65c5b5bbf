package com.taldatec.agenpro.util;

import com.taldatec.agenapi.AgenStringUtils;

import java.util.Vector;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Util;

/**
 * The <code>StringUtil</code> class provides various String functions.
 */
public class StringUtil implements AgenStringUtils {

  /**
   * The compiler and matcher are shared instance state, so one StringUtil should not be used by
   * several threads at once.
   */
  private Perl5Compiler compiler;
  private Perl5Matcher matcher;

  public StringUtil() {
    super();
    compiler = new Perl5Compiler();
    matcher  = new Perl5Matcher();
  }

  @Override
  public Vector split(String str, String patternStr) throws MalformedPatternException {
    Vector result = new Vector();
    Pattern pattern = compiler.compile(patternStr);
    // Pieces are appended to a fresh Vector, so the result never holds anything from earlier
    // calls.
    Util.split(result, matcher, pattern, str);
    return result;
  }

  /**
   * The matches method is used to determine if the entire context of a character
   * buffer matches a pattern.
   *
   * @param pattern  String pattern to compile for use.
   * @param input    String to use compared to pattern
   */
  @Override
  public boolean matches(String input, String pattern) throws
      MalformedPatternException {
    Pattern pat = compiler.compile(pattern);
    return matcher.matches(input, pat);
  }

  /**
   * Capitalizes the first letter of the string.
   *
   * @param str  String
   *   String instance
   * @return  the input string where the first letter is capitalized.
   *   If the string is null the same null is returned.
   */
  @Override
  public String capitalizeFirstLetter(String str) {
      // Null and empty strings are returned unchanged, because charAt(0) would throw on them.
      if ((str == null) || (str.length() == 0)) {
        return str;
      }
      return Character.toUpperCase(str.charAt(0)) + str.substring(1);
  }

  @Override
  public String substitute(String input, String pattern, String substitution) throws
      MalformedPatternException {
    Pattern pat = compiler.compile(pattern);
    Perl5Substitution subs = new Perl5Substitution(substitution);
    String result = Util.substitute(matcher, pat, subs, input, Util.SUBSTITUTE_ALL);
    return result;
  }

  @Override
  public String trimTrailing(String str) {
    if (str == null) {
      return null;
    }
    int idx = str.length()-1;
    // Everything at or below the space character counts as trailing whitespace, control characters
    // included; an all-blank string becomes empty.
    while ((idx >= 0) && (str.charAt(idx) <= ' ')) {
      idx--;
    }
    if (idx < str.length()-1) {
      return str.substring(0, idx+1);
    }
    return str;
  }

  @Override
  public String wrap(String str, String tabulator, int wts) {
    // Widths below 5 are raised to 5, so a zero or negative width cannot cause an endless loop.
    if (wts < 5) {
      // do not wrap less than 5 chars.
      wts = 5;
    }
    // A null str throws here, since length() is called on it.
    StringBuffer buf = new StringBuffer(str.length());
    while(str.length() > 0) {
      int idx = Math.min(wts, str.length()) - 1;
      if (str.length() > wts) {
        // go back to last whitespace so we respect word boundaries
        while ((idx > 0) && (!Character.isWhitespace(str.charAt(idx)))) {
          idx--;
        }
        // Reaching index 0 means the window has no break point, so the line is stretched to the
        // end of the long word.
        if (idx == 0) {
          // string cannot be broken as one single word is too
          // long; use it as whole
          idx = wts;
          // go forward to its end
          while ((idx < str.length()) && (!Character.isWhitespace(str.charAt(idx)))) {
            idx++;
          }
        }
      }
      else {
        idx = str.length();
      }
      String s = str.substring(0, (idx >= str.length()) ? str.length() : idx);
      if (tabulator != null)
        buf.append(tabulator);
      buf.append(s.trim());
      // Stops once the rest fits, so no newline is added after the last line.
      if (s.length() >= str.length())
        break;
      buf.append("\n");
      // The leading whitespace of the rest is trimmed off so the next line does not start with a
      // blank.
      str = str.substring(s.length()).trim();
    }
    return buf.toString();
  }

  public static void main(String args[]) {
    StringUtil su = new StringUtil();
    try {
      System.out.println("Result: " + su.substitute(args[0], args[1], args[2]) + ".");
    }
    catch (MalformedPatternException ex) {
      ex.printStackTrace();
    }
  }

}
