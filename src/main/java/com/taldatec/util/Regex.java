/*
 * Wraps a compiled Pattern that always has DOTALL on. compile builds a pattern that matches any
 * string containing the expression, so match tests containment, while compileWithExactMatch
 * requires the whole string to match. allMatchPositions then reports start and end of each
 * occurrence. One of the two compile methods must run before matching.
 */
package com.taldatec.util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Regex {

    private Pattern p;

    public void compile(String pattern) throws ParseException {
        // For example "ab" becomes (?s)(.*?)(?:ab)(.*), which matches "xaby"; allMatchPositions
        // trims the outer groups off again.
        compileWithExactMatch("(.*?)(?:" + pattern + ")(.*)");
    }

    public void compileWithExactMatch(String pattern) throws ParseException {
        try {
            p = Pattern.compile("(?s)" + pattern);
        } catch (PatternSyntaxException psx) {
            // The syntax error position becomes the ParseException offset.
            throw new ParseException(psx.getMessage(), psx.getIndex());
        }
    }

    public static String quote(String s) {
        return Pattern.quote(s);
    }

    public boolean match(String s) {
        if (p == null) {
            return false;
        }
        return p.matcher(s).matches();
    }

    public List<int[]> allMatchPositions(String s) {
        return allMatchPositions(s, 0);
    }

    public List<int[]> allMatchPositions(String s, int maxMatches) {
        ArrayList<int[]> matchList = new ArrayList<>();
        Matcher result = p.matcher(s);
        int n = 0;
        int from = 0;
        // maxMatches of 0 or less means no limit on the number of ranges.
        while (from <= s.length() && result.find(from) && ((maxMatches <= 0) || (n++ < maxMatches))) {
            // a pattern compiled by compile() is enclosed by
            // two groups: (?s)(.*?)(?:pattern)(.*)
            // the lengths of the first and last group are
            // excluded from the match range
            int argumentGroup2Size = 0;
            int argumentGroup1Size = 0;
            int groupCount = result.groupCount();
            if (groupCount > 1) {
                String gr1 = result.group(1);
                String gr2 = result.group(groupCount);
                argumentGroup2Size = (gr2 != null) ? gr2.length() : 0;
                argumentGroup1Size = (gr1 != null) ? gr1.length() : 0;
            }
            int end = result.end() - argumentGroup2Size;
            // With "ab" from compile on "xaby", group 1 is "x" and the last group "y", so the
            // range [1,3] is added.
            matchList.add(new int[]{result.start() + argumentGroup1Size, end});
            // Steps one character past an empty match so the next find cannot repeat at the same
            // position.
            from = (end > result.start() + argumentGroup1Size) ? end : end + 1;
        }
        return matchList;
    }

    public static boolean isRegex(String regex) {
        try {
            Pattern.compile(regex);
        } catch (PatternSyntaxException rex) {
            return false;
        }
        return true;
    }

    public Pattern getPattern() {
        return p;
    }

    @Override
    public String toString() {
        return p.pattern();
    }
}
