/*
 * Wraps a delimited string into lines that stay within maxLineLength where possible, breaking only
 * before a non-delimiter token, so each delimiter stays on the line it follows.
 */
package com.taldatec.common.text;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class ListFormatter {
    public static String[] formatList(String list, String delim, int maxLineLength) {
        StringTokenizer st = new StringTokenizer(list, delim, true);
        List lines = new LinkedList();
        StringBuffer curLine = new StringBuffer();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // For example, "aa,bbb,cc" with delim "," and maximum 5 gives ["aa,", "bbb,", "cc"];
            // because delimiters never start a line, a line may end past the limit.
            if ((delim.indexOf(token) < 0) &&
                    ((curLine.length() + token.length()) > maxLineLength)) {
                lines.add(curLine.toString());
                curLine = new StringBuffer();
            }
            curLine.append(token);
        }
        lines.add(curLine.toString());
        return (String[]) lines.toArray(new String[lines.size()]);
    }
}
