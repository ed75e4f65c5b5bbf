/*
 * Copies the SMI module definitions from RFC plain text to a PrintStream: each module from its
 * "... DEFINITIONS ::= BEGIN" header to its END line. run finds each header, then copies lines
 * while suppressing the text around page breaks and the bodies of MACRO definitions. Blank lines
 * seen after a page break wait in a buffer and are printed by flushLines only when the skip ends
 * on a line that counts as module text.
 */
package com.taldatec.common.smi;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * This application accepts an RFC that contains included MIB modules
 * and outputs the modules.
 * It skips page break text as found in RFCs.
 */
public class ExtractSMI
        implements Runnable {

    private InputStream input;

    private PrintStream output;

    /**
     * After this many lines past a page-break marker, skipping ends on whatever line comes next.
     */
    private int maxSkipping = 12;

    /**
     * A non-blank line ends the skip only once more than this many lines have passed since the
     * marker.
     */
    private int minSkipping = 8;


    public ExtractSMI(InputStream is, PrintStream os) {
        this(is, os, 8, 12);
    }

    public ExtractSMI(InputStream is, PrintStream os, int minSkipping, int maxSkipping) {
        this.input = is;
        this.output = os;
        this.minSkipping = minSkipping;
        this.maxSkipping = maxSkipping;
    }

    public static void main(String[] args) {
        try {
            ExtractSMI extractsmi;
            extractsmi = new ExtractSMI(new FileInputStream(args[0]), System.out);
            extractsmi.run();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();

        }
    }

    public void run() {
        List<String> emptyLines = new ArrayList<String>();
        Scanner scanner = new Scanner(input);
        // Tokens end at a newline, a carriage return or a comma, so the hasNext tests below look
        // at text up to the first of these.
        scanner.useDelimiter("[\n,\r]");
        String moduleBegin = null;
        // A horizon of 0 searches without limit, so all text before the next header is passed
        // over; null means no more modules and run returns.
        while ((moduleBegin = scanner.findWithinHorizon(
                "[A-Za-z0-9-]*[\\s]+(PIB-)?DEFINITIONS[\\s]+(::=)?[\\s]*BEGIN",
                0)) != null) {
            output.println(moduleBegin);
            int skipping = 0;
            // Counts MACRO bodies entered; while positive an END closes the macro and is dropped
            // instead of ending the module.
            int inMacro = 0;
            while (inMacro > 0 || !scanner.hasNext("[\\s]*END[\\s]*")) {
                if (inMacro > 0 && scanner.hasNext("[\\s]*END[\\s]*")) {
                    skipping = 0;
                    inMacro--;
                    scanner.nextLine();
                    continue;
                }
                // An "RFC ..." line during a skip is the next page's header; it and the buffered
                // blank lines are dropped.
                if (skipping > 0 && scanner.hasNext("[\\s]*RFC\\s.*")) {
                    skipping = 0;
                    emptyLines.clear();
                    scanner.nextLine();
                    continue;
                }
                // findInLine consumes the matched footer text, so the nextLine below returns only
                // what follows it on that line.
                String pageBreak = scanner.findInLine(".*\\[[pP]age [iv0-9]*\\].*");
                if (pageBreak != null) {
                    emptyLines.clear();
                    skipping = 1;
                } else {
                    String macro = scanner.findInLine("[A-Za-z0-9-]*[\\s]+MACRO[\\s]+::=");
                    if (macro != null) {
                        inMacro++;
                        skipping = 0;
                        continue;
                    }
                }
                String nextLine;
                try {
                    nextLine = scanner.nextLine();
                } catch (NoSuchElementException nse) {
                    // Input ending before END stops the run without printing an END line.
                    return;
                }
                if (inMacro > 0) {
                    continue;
                }
                // With min 8 and max 12: a marker sets 1, each line adds 1; blank lines are
                // buffered, non-blank ones at counts 2 to 8 are dropped, one at 9 to 12 ends the
                // skip, and count 13 ends it regardless.
                if (skipping > 0) {
                    skipping++;
                    if (skipping > maxSkipping) {
                        skipping = 0;
                        // The buffer is emptied first, so only nextLine is printed here.
                        emptyLines.clear();
                        flushLines(emptyLines, nextLine);
                        continue;
                    }
                    if (nextLine.matches("[\\s]*")) {
                        emptyLines.add(nextLine);
                    } else {
                        if (skipping > minSkipping) {
                            emptyLines.clear();
                            skipping = 0;
                            flushLines(emptyLines, nextLine);
                        }
                    }
                } else {
                    output.println(nextLine);
                }
            }
            // Prints the END match with the whitespace around it.
            String moduleEnd = scanner.findWithinHorizon("[\\s]*END[\\s]*", 0);
            output.println(moduleEnd);
        }
    }

    private void flushLines(List<String> emptyLines, String nextLine) {
        for (String line : emptyLines) {
            output.println(line);
        }
        emptyLines.clear();
        output.println(nextLine);
    }
}
