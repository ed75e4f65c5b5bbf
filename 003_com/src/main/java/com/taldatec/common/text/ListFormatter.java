/*
 * Wraps a delimited string into lines of about maxLineLength characters. Lines break only before a
 * non-delimiter token, so each delimiter stays at the end of the line before a break.
 */
package com.taldatec.common.text;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class ListFormatter {

  public static String[] formatList(String list,
                                    String delim,
                                    int maxLineLength) {
    StringTokenizer st = new StringTokenizer(list, delim, true);
    List<String> lines = new LinkedList<String>();
    StringBuffer curLine = new StringBuffer();
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      // A token longer than the limit still gets a line of its own. For example, "aa,bbb" with ","
      // and a limit of 4 gives "aa," and "bbb". If the first token alone exceeds the limit, an
      // empty line is added before it.
      if ((delim.indexOf(token) < 0) &&
          (curLine.length() + token.length() > maxLineLength)) {
        lines.add(curLine.toString());
        curLine = new StringBuffer();
      }
      curLine.append(token);
    }
    lines.add(curLine.toString());
    return lines.toArray(new String[lines.size()]);
  }
}
