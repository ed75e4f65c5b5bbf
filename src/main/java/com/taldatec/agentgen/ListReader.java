package com.taldatec.agentgen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a list of MIB files: one file name per line; empty lines and lines starting
 * with <code>#</code> are skipped. A name may be put in double quotes. Relative names
 * are relative to the directory of the list.
 */
public class ListReader {

    /**
     * Reads a list file.
     *
     * @param list the list file.
     * @return the files named in the list, in list order.
     * @throws java.io.FileNotFoundException if the list does not exist.
     * @throws IOException if the list cannot be read.
     * @throws ParseException if a line has an unterminated quote; the error offset is the
     *    line number (from 1).
     */
    public static File[] read(File list) throws IOException, ParseException {
        List<File> files = new ArrayList<File>();
        try (BufferedReader reader = new BufferedReader(new FileReader(list))) {
            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                // Counted before the skip test, so the reported number matches the file line,
                // blanks and comments included.
                lineNumber++;
                String name = line.trim();
                // Only whole-line comments are skipped; a # after a name stays part of the name.
                if ((name.length() == 0) || name.startsWith("#")) {
                    continue;
                }
                if (name.startsWith("\"")) {
                    // A lone quote also ends with a quote, so the length test is what rejects it.
                    if ((name.length() < 2) || !name.endsWith("\"")) {
                        throw new ParseException("Unterminated quote in line " + lineNumber + ": " + line,
                                                 lineNumber);
                    }
                    name = name.substring(1, name.length() - 1);
                }
                File file = new File(name);
                if (!file.isAbsolute()) {
                    // Resolved against the list's absolute parent, so this also works when the
                    // list path is relative.
                    file = new File(list.getAbsoluteFile().getParentFile(), name);
                }
                files.add(file);
            }
        }
        return files.toArray(new File[0]);
    }
}
