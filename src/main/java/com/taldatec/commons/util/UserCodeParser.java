/*
 * Reads source text line by line and collects marked user-code regions into a map from id to code.
 * A region opens where a comment starter is followed directly by a begin marker and the id. It
 * closes where a comment starter is followed directly by an end marker, and every line in between
 * is buffered. The comment syntaxes and marker pairs come from the two DEFAULT tables. The first
 * characters of all delimiters are pre-sorted, so each character can be rejected by a binary
 * search before any string matching. A read error is printed and the map collected so far is
 * returned.
 */
package com.taldatec.commons.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * This class extracts user code from a code file.
 */
public class UserCodeParser
{

   /**
    * A one-element entry is a line comment; a two-element entry gives the opening and closing
    * delimiters of a block comment.
    */
   private String[][] comments = DEFAULT_COMMENTS;
   /**
    * Each entry pairs a begin marker, which the id follows, with its end marker.
    */
   private String[][] userCodeMarker = DEFAULT_USER_CODE_MARKER;
   /**
    * Appended after every buffered line, because readLine strips line terminators; stored code
    * therefore uses "\n" whatever the input used.
    */
   private String lineSeparator = "\n";

   /**
    * Extracts user code into a Map. The Map contains id to code lines mapping.
    *
    * @param inputStream the stream to read the code from.
    * @return the Map that contains the user code read from inputStream.
    */
   public Map<String, String> extractUserCode(InputStream inputStream)
   {
      InputStreamReader isr = new InputStreamReader(inputStream);
      BufferedReader br = new BufferedReader(isr);
      String line = null;
      String id = null;
      Map<String, String> userCodeMap = new HashMap<>();
      StringBuilder buffer = new StringBuilder();
      // Holds the index into comments of the block comment that contained the current begin
      // marker, or -1. While it is set, only that comment syntax is tried, so the end marker must
      // sit in the same kind of comment.
      int foundComment = -1;
      char[] commentStartArray = buildCommentStarterArray(comments);

      try {
         while ((line = br.readLine()) != null) {

            for (int i = 0; i < line.length(); i++) {
               char c = line.charAt(i);
               // binarySearch relies on the sorted array built below. A negative result means c
               // starts no delimiter, so the inner loops are skipped for that character.
               int cIdx = Arrays.binarySearch(commentStartArray, c);

               if (cIdx >= 0) {
                  int startComment = 0;
                  int endComment = comments.length;
                  int commentArrayIndex = 0;
                  if (foundComment >= 0) {
                     startComment = foundComment;
                     endComment = foundComment + 1;
                  }

                  for (int commentIndex = startComment; commentIndex < endComment; commentIndex++) {
                     String[] comment = comments[commentIndex];
                     String foundCommentString = comment[commentArrayIndex];

                     if (c == foundCommentString.charAt(0)) {
                        int pos = line.indexOf(foundCommentString, i);

                        if (pos >= 0) {
                        for (String[] userCodeMarker1 : userCodeMarker) {
                           int posMarker = line.indexOf(userCodeMarker1[0], pos);
                           // The begin marker must follow the comment starter with nothing in
                           // between. For "// --AgentGen BEGIN=x", the space puts posMarker at pos
                           // + 3 rather than pos + 2, so no region opens.
                           if (posMarker == pos + foundCommentString.length()) {
                              int idPos = posMarker + userCodeMarker1[0].length();
                              // For a line comment, the rest of the line is the id. For example,
                              // "//--AgentGen BEGIN=init" gives the id "init". The line is then
                              // blanked and i moved past its end, so no part of the marker line
                              // enters the buffer.
                              if (comment.length == 1) {
                                 id = line.substring(idPos);
                                 i = line.length();
                                 line = "";
                                 foundComment = -1;
                              } else {
                                 int idEnd = line.indexOf(comment[1], idPos);
                                 if (idEnd >= 0) {
                                    id = line.substring(idPos, idEnd);
                                    line = line.substring(idEnd + comment[1].length());
                                    i = 0;
                                    foundComment = commentIndex;
                                 }
                              }
                           } else {
                              // End markers are only looked for while a region is open. Text
                              // before the comment starter on the closing line is kept. Trailing
                              // whitespace is trimmed, whitespace-only content is stored as "",
                              // and a repeated id overwrites its earlier entry.
                              if (id != null) {
                                 posMarker = line.indexOf(userCodeMarker1[1], pos);
                                 if (posMarker == pos + foundCommentString.length()) {
                                    buffer.append(line.substring(0, pos));
                                    String userCode = trimTrailing(buffer.toString());
                                    if (userCode.trim().length() > 0) {
                                       userCodeMap.put(id, userCode);
                                    } else {
                                       userCodeMap.put(id, "");
                                    }
                                    buffer = new StringBuilder();
                                    id = null;
                                    foundComment = -1;
                                    i = 0;
                                    // Scanning continues after the end marker, so another region
                                    // can open later on the same line.
                                    line = line.substring(posMarker + userCodeMarker1[1].length());
                                 } // end endMarker found
                              }
                           }
                        }
                        }
                     }
                  }
               }
            }

            // Text is buffered only while a region is open. A region that is still open at end of
            // input is never stored, because only its end marker puts it into the map.
            if (id != null) {
               buffer.append(line);
               buffer.append(lineSeparator);
            }

         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      return userCodeMap;

   }

   /**
    * Drops trailing characters whose code is at most ' ', which covers spaces, tabs, newlines and
    * other control characters; null yields null. For example, "ab \n" becomes "ab", and a string
    * of only whitespace becomes "".
    */
   public static String trimTrailing(String str)
   {
      if (str == null) {
         return null;
      }

      int i = str.length() - 1;
      while (i >= 0 && str.charAt(i) <= ' ') {
         i--;
      }
      if (i < str.length() - 1) {
         return str.substring(0, i + 1);
      }
      return str;
   }

   private static final String[][] DEFAULT_COMMENTS = {{"//"}, {"/*", "*/"}, {"<!--", "-->"}, {"#--", "--#"}};
   private static final String[][] DEFAULT_USER_CODE_MARKER =
           {{"--AgentGen BEGIN=", "--AgentGen END"}, {"|:AgenPro|=", "|AgenPro:|"}};

   /**
    * Gathers the first character of every delimiter, opening and closing, without duplicates. With
    * the defaults this yields '/', '*', '<', '-' and '#', which sort to "#*-/<".
    */
   private char[] buildCommentStarterArray(String[][] comments)
   {
      HashSet<Character> starters = new HashSet<Character>(comments.length);

      for (String[] comment : comments) {
         for (String cs : comment) {
            starters.add(cs.charAt(0));
         }
      }
      char[] commentStarter = new char[starters.size()];
      Iterator<Character> iter = starters.iterator();
      for (int i = 0; i < starters.size(); i++) {
         commentStarter[i] = iter.next();
      }
      // Sorting is needed because HashSet iteration order is unspecified, and binarySearch in
      // extractUserCode depends on ascending order.
      Arrays.sort(commentStarter);
      return commentStarter;
   }

}
