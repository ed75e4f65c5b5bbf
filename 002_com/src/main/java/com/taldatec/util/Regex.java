package com.taldatec.util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Regex is a simple wrapper around the <code>java.util.regex.*</code> package from JavaSE 1.4
 * or later. Instances of this class must first be compiled using the {@link #compile} or
 * {@link #compileWithExactMatch} method. For executing the regex pattern again and again
 * methods such as {@link #match} or {@link #allMatchPositions} can be used.
 **/
public class Regex {

    private Pattern pattern;

    /**
     * Compiles the specified regex pattern. The specified pattern construct a <em>new</em> regex which
     * calls Pattern.compile("(?s)(.*?)(?:"+regex+")(.*)") for finding all occurrences. If you want to
     * check of a string "str.match(regex)" is supposed to return true, then you have to call
     * <ul><code>
     * Regex r = new Regex();
     * r.compileWithExactMatch(regex);
     * if (r.match(str)) { ... }
     * </code></ul>
     * @param regex the regex pattern to compile using the java.util.regex.Pattern.compile(regex)
     * method.
     * @exception ParseException declared but not thrown by this implementation.
     * @exception PatternSyntaxException if the syntax of the regex is wrong.
     * @see Pattern#compile
     */
    public void compile(String regex) throws ParseException {
        // The pattern is wrapped in a leading "(.*?)" and trailing "(.*)" group; allMatchPositions uses
        // the first and last group lengths to cut the real match range out of the whole match.
        String fullRegex =
            "(?s)"+ // enable dot-all (= reg-exps match also \n)
            "(.*?)(?:" + regex + ")(.*)"; // the regular expression has an embedded and
                        // exact submatch expression.
        pattern = Pattern.compile(fullRegex);
    }
    /**
     * Compiles an exact match regex, that means the associated pattern is bound to string ends
     * and the pattern metachar should match as well. This method does not simply translate the
     * regex. It compiles just the pattern to enable exact match operations such as {@link #match}.
     * Do not use {@link #allMatchPositions(java.lang.String, int) } subsequently. Use {@link #compile(java.lang.String)
     * } for compiling a pattern to enable substring operations such as {@link #allMatchPositions(java.lang.String, int) }.
     * @param regex the pattern that must match exactly to any string that {@link #match(java.lang.String)
     * } is called with.
     * @throws PatternSyntaxException if the syntax of the regex is wrong.
     * @throws ParseException declared but not thrown by this implementation.
     * @see #compile
     */
    public void compileWithExactMatch(String regex) throws ParseException {
        // No wrapping groups, so match positions from allMatchPositions cover the whole match and
        // only cut groups the caller put in the regex.
        String fullRegex =
            "(?s)"+ // enable dot-all (= reg-exps match also \n)
                "" + regex + "";
        pattern = Pattern.compile(fullRegex);
    }

    /**
     * Static wrapper of the Pattern quote method.
     * @param s the literal string where any regex meta characters shall be quoted. The returned
     * string will be surrounded by "\\Q" and "\\E" which themselves will be quoted in s if contained.
     * @return the quoted string s.
     * @see Pattern#quote
     */
    public static String quote(String s) {
        return Pattern.quote(s);
    }
    /**
     * Checks if the specified string matches the pattern of this Regex. The whole string must match.
     * @param s the string to match against the compiled pattern. The whole string must exactly (no trailing chars) match.
     * @return true if match is successful else false.
     * @see Matcher#matches
     */
    public boolean match(String s) {
        // With no pattern compiled, nothing matches instead of throwing.
        if (pattern==null) return false;
        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }

    public List<int[]> allMatchPositions(String s) {
        return allMatchPositions(s, 0);
    }
    /**
     * Calls find() on the specified string. Hence only a portion of the string has to match.
     * The position of where the pattern matches can be obtained <u>only if</u> the pattern
     * has been compiled by calling {@link #compile}. If the pattern has this format
     * [something]+"(.*)" + [actual matching pattern] + "(.*)" then the first and the last
     * regular expression group will be ignored for determining the range within the input string.
     * @return a list of tuples (int[]) where each int[] buffer contains the start and end position of
     * the matching range within tuple[0] (x) and tuple[1] (y) within the order of parse.
     * If no match found an empty list is returned, hence the returned list will
     * never be {@code null}.
     * @param s the string where the pattern shall be found (find operation).
     * @param maxMatches the maximum number of maches allowed. If &le; 0 then no limit.
     */
    public List<int[]> allMatchPositions(String s, int maxMatches) {
        ArrayList<int[]> matchList = new ArrayList<int[]>();
        // Throws NullPointerException if neither compile method has been called.
        Matcher matcher = pattern.matcher(s);
        int n = 0;
        int from = 0;
        while (from <= s.length() && matcher.find(from)) {
            // The counter is checked only after find succeeds, so with maxMatches 2 the third find
            // ends the loop.
            if ((maxMatches > 0) && (n++ >= maxMatches)) break;
            int suffixLength = 0;
            int prefixLength = 0;
            int groupCount = matcher.groupCount();
            // Only with two or more groups are prefix and suffix trimmed; a single user group is
            // never taken as a wrapper.
            if (groupCount > 1) {
                // the submatch pattern is embedded into an expression that matches
                // any number of characters preceding and following the matching range.
                // cut the prefix (group 1) and suffix (last group) off the match range.
                String prefixGroup = matcher.group(1);
                String suffixGroup = matcher.group(groupCount);
                suffixLength = (suffixGroup != null) ? suffixGroup.length() : 0;
                prefixLength = (prefixGroup != null) ? prefixGroup.length() : 0;
            }
            // Example: compile("b") on "abc" matches all of 0..3 with prefix "a" and suffix "c",
            // giving {1, 2}.
            matchList.add(new int[]{matcher.start()+prefixLength, matcher.end()-suffixLength});
            from = Math.max(matcher.end()-suffixLength, matcher.start()+prefixLength+1);
        }
        return matchList;
    }

    /**
     * Checks if the specified string represents a valid regex pattern.
     * @param s the string to check.
     * @return true if the specified string can be compiled by
     * <code>Pattern.compile</code>, false if it contains an illegal regex syntax.
     * @see #quote
     */
    public static boolean isRegex(String s) {
        try {
            Pattern.compile(s);
        }
        catch (PatternSyntaxException rex) {
            return false;
        }
        return true;
    }

    /**
     *
     * @return the pattern object used. null if no pattern is set.
     */
    public Pattern getPattern() {
        return this.pattern;
    }

}
