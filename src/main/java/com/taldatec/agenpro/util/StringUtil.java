package com.taldatec.agenpro.util;

import com.taldatec.agenapi.AgenStringUtils;

import java.util.Vector;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Util;

public class StringUtil implements AgenStringUtils
{
  /**
   * Compiler and matcher are shared by all calls. One instance should not be used by several
   * threads at once.
   */
  private Perl5Compiler regexCompiler = new Perl5Compiler();
  private Perl5Matcher regexMatcher = new Perl5Matcher();

  /**
   * Initialize this instance.
   */
  public StringUtil() {
  }

  /**
   * Splits the specified line with the given regular expression.
   * @param line the line to split
   * @param regex the perl5 regular expression pattern
   * @return a vector of strings
   * @throws MalformedPatternException if compiling the pattern failed
   */
  @Override
  public Vector<String> split(String line, String regex)
          throws MalformedPatternException
  {
    Vector<String> v = new Vector<String>();
    Pattern pattern;
    pattern = regexCompiler.compile(regex);
    Util.split(v, regexMatcher, pattern, line);
    return v;
  }

  /**
   * Checks whether the specified string can be matched with the given
   * regular expression or not.
   * @param line the line to check
   * @param regex the perl5 regular expression pattern
   * @return boolean
   * @throws MalformedPatternException if compiling the pattern failed
   */
  @Override
  public boolean matches(String line, String regex)
          throws MalformedPatternException
  {
    Pattern pattern;
    pattern = regexCompiler.compile(regex);
    // matches() requires the whole line to match the pattern, not just a part of it.
    return regexMatcher.matches(line, pattern);
  }

  /**
   * Capitalizes the specified if the string is not empty or null.
   * @param value String
   * @return String
   */
  @Override
  public String capitalizeFirstLetter(String value) {
    if ((value == null) || value.length() == 0) {
      return value;
    }
    // Only the first character is changed; the rest is kept as given.
    return Character.toUpperCase(value.charAt(0)) + value.substring(1);
  }

  /**
   * Substitutes the matching parts of a string with the specified
   * replacement.
   * @param str String
   * @param pattern String
   * @param replace String
   * @return String
   * @throws MalformedPatternException
   */
  @Override
  public String substitute(String str, String pattern, String replace)
      throws MalformedPatternException {
    Pattern _pattern = regexCompiler.compile(pattern);
    Perl5Substitution s = new Perl5Substitution(replace);
    // Every match is replaced. The replacement may refer to groups as $1 and so on.
    return Util.substitute(regexMatcher, _pattern, s, str, Util.SUBSTITUTE_ALL);
  }

  /**
   * Trims the trailing whitespaces.
   * @param str String
   * @return  String
   */
  @Override
  public String trimTrailing(String str) {
    if (str == null) {
      return null;
    }
    int len = str.length()-1;
    while (len >= 0) {
      // Every char up to and including ' ' counts as whitespace, control characters too. An
      // all-blank string becomes "".
      if (str.charAt(len) > ' ') {
        break;
      }
      len--;
    }
    if (len < str.length()-1) {
      str = str.substring(0, len+1);
    }
    return str;
  }

  /**
   * Trims leading blank lines and the trailing whitespaces.
   * @param str String
   * @return  String
   */
  @Override
  public String trim(String str) {
    if (str == null) {
      return null;
    }
    char c;
    int start = -1;
    // start tracks the last newline seen among the leading whitespace. This removes whole blank
    // lines but keeps the indentation of the first line with text.
    for (int i=0; i < str.length(); i++) {
      if ((c = str.charAt(i)) == '\n') {
        start = i;
      }
      else if (!Character.isWhitespace(c)) {
        break;
      }
    }
    return trimTrailing(str.substring(start+1));
  }

  /**
   * Wraps the specified string to the given number of characters.
   * @param str String the string to wrap
   * @param prefix the prefix of each line, may be null
   * @param chars int maximum number of characters
   * @return String the string wrapped
   */
  @Override
  public String wrap(String str, String prefix, int chars) {
    // Widths below 5 are raised to 5, so a zero or negative width cannot stall the loop.
    if (chars < 5) {
      chars = 5;
    }
    // str must not be null; only prefix may be.
    StringBuffer wrappedStr = new StringBuffer(str.length());
    String remaining = str;
    while (remaining.length() > 0) {
      String substr;
      int offset = Math.min(chars, remaining.length())-1;
      if (remaining.length() > chars) {
        // Search backwards for a whitespace to break at, so that a word is not split across lines.
        while (offset > 0) {
          if (Character.isWhitespace(remaining.charAt(offset))) {
            break;
          }
          offset--;
        }
        // No whitespace was found inside the width. Instead, search forward to the next
        // whitespace, letting an overlong word run past the limit. For example, with chars 5,
        // "abcdefgh ij" gives "abcdefgh" and then "ij".
        if (offset == 0) {
          offset = chars;
          while (offset < remaining.length()) {
            if (Character.isWhitespace(remaining.charAt(offset))) {
              break;
            }
            offset++;
          }
        }
      }
      else {
        offset = remaining.length();
      }
      // The offset can reach past the end after the forward search, so it is clamped to the
      // remaining length.
      substr = remaining.substring(0, (offset < remaining.length()) ? offset : remaining.length());
      if (prefix != null) {
        wrappedStr.append(prefix);
      }
      // Each line is trimmed, so the prefix is followed directly by text.
      wrappedStr.append(substr.trim());
      if (substr.length() < remaining.length()) {
        wrappedStr.append("\n");
      }
      else {
        break;
      }
      // Trimming drops the whitespace the break was made on, so the next line starts with a word.
      remaining = remaining.substring(substr.length()).trim();
    }
    return wrappedStr.toString();
  }


  public static void main(String[] arg)
  {
    StringUtil util = new StringUtil();
    try {
      System.out.println("Result: " + util.substitute(arg[0], arg[1], arg[2]) + ".");
    }
    catch (MalformedPatternException ex) {
      ex.printStackTrace();
    }
  }
}
