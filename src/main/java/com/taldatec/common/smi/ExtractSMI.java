/*
 * Copies each SMI module found in a text stream, from a "name DEFINITIONS ::= BEGIN" header
 * (optionally PIB-DEFINITIONS) to its closing END. Output goes either to one PrintStream or, when
 * the instance is built with a File, to a separate file per module. Page footers containing "[Page
 * n]" and the header rows after them are dropped, using a row counter bounded by minSkip and
 * maxSkip, and MACRO definitions are left out. A single Scanner reads the stream, so the header
 * search, line copying and END matching all advance the same position.
 */
package com.taldatec.common.smi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * The <code>ExtractSMI</code> class scans a given RFC text and extracts all
 * contained module text.
 */
public class ExtractSMI implements Runnable {

    private final InputStream is;
    private PrintStream os;
    /**
     * When set, its parent directory and name form each module's output path, and os is replaced
     * for every module.
     */
    private File outFileParent;
    private int maxSkip   = 12;
    private int minSkip   = 8;

    /**
     * Creates a ExtractSMI with the specified input and output streams.
     *
     * @param is an InputStream
     * @param os a PrintStream
     */
    public ExtractSMI(InputStream is, PrintStream os) {
        this(is, os, 8, 12);
    }

    /**
     * Creates a ExtractSMI with the specified input and output streams.
     *
     * @param is an InputStream
     * @param os a PrintStream
     * @param minSkipping the minimum page header/footer lines to skip.
     * @param maxSkipping the maximum page header/footer lines to skip.
     */
    public ExtractSMI(InputStream is, PrintStream os, int minSkipping, int maxSkipping) {
        this.is = is;
        this.os = os;
        this.minSkip = minSkipping;
        this.maxSkip = maxSkipping;
    }

    public ExtractSMI(InputStream is, File outFileParent, int minSkip, int maxSkip) {
        this.is = is;
        this.outFileParent = outFileParent;
        this.maxSkip = maxSkip;
        this.minSkip = minSkip;
    }

    public static void main(String[] args) {
        try {
            ExtractSMI extractsmi = new ExtractSMI(new FileInputStream(args[0]),
                                                   System.out);
            extractsmi.run();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void run() {
        List<String> emptyLines = new ArrayList<String>();
        Scanner s = new Scanner(is);
        // The character class also holds a comma, so the hasNext tests below see comma-separated
        // tokens as well as whole lines.
        s.useDelimiter("[\n,\r]");
        String moduleBegin = null;
        // Horizon 0 searches without bound, so any text before the next header is skipped without
        // being written.
        while ((moduleBegin = s.findWithinHorizon("[A-Za-z0-9-]*[\\s]+(PIB-)?DEFINITIONS[\\s]+(::=)?[\\s]*BEGIN",
                0)) != null) {
            if (outFileParent != null) {
                Scanner moduleNameScanner = new Scanner(moduleBegin);
                // Using the header pattern as delimiter leaves the module name as the first token.
                // For "IF-MIB DEFINITIONS ::= BEGIN" with outFileParent /out/rfc2863, output goes
                // to /out/IF-MIB_rfc2863.
                moduleNameScanner.useDelimiter("[\\s]+(PIB-)?DEFINITIONS[\\s]+(::=)?[\\s]*BEGIN");
                try {
                    try {
                        String moduleName = moduleNameScanner.next();
                        String parent = outFileParent.getParent();
                        String fileName = outFileParent.getName();
                        os = new PrintStream(Files.newOutputStream(new File(
                                parent, moduleName+"_"+fileName).toPath()));
                    }
                    catch (NoSuchElementException noSuchElementException) {
                        os = new PrintStream(Files.newOutputStream(new File(
                                outFileParent.getPath()).toPath()));
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            os.println(moduleBegin);
            int skipping = 0;
            int inMacro = 0;
            // Loops until a top-level END token; an END inside a macro only closes that macro.
            while ((inMacro > 0) || !s.hasNext("[\\s]*END[\\s]*")) {
                if ((inMacro > 0) && (s.hasNext("[\\s]*END[\\s]*"))) {
                    skipping = 0;
                    inMacro--;
                    // Macro lines, including this END line, are consumed and never printed.
                    s.nextLine();
                }
                else {
                    // An "RFC ..." line while skipping is treated as a page header. It ends the
                    // skip, and the buffered blank lines are dropped.
                    if (skipping > 0 && s.hasNext("[\\s]*RFC\\s.*")) {
                        skipping = 0;
                        emptyLines.clear();
                        s.nextLine();
                        continue;
                    }
                    // findInLine consumes the matched footer text, so the following nextLine
                    // returns only what remained of that line.
                    String pageBreak = s.findInLine(".*\\[[pP]age [iv0-9]*\\].*");
                    if (pageBreak != null) {
                        emptyLines.clear();
                        skipping = 1;
                    }
                    else {
                        // A macro header is consumed and counted here, and its body is dropped
                        // until the matching END.
                        String macro = s.findInLine("[A-Za-z0-9-]*[\\s]+MACRO[\\s]+::=");
                        if (macro != null) {
                            inMacro++;
                            skipping = 0;
                            continue;
                        }
                    }
                    String nextLine;
                    try {
                        nextLine = s.nextLine();
                    }
                    catch (NoSuchElementException nse) {
                        // End of input inside a module returns at once, before the END output and
                        // the final flush and close.
                        return;
                    }
                    if (inMacro > 0) {
                        continue;
                    }
                    // skipping counts rows read since the footer. With minSkip 8 and maxSkip 12,
                    // blank rows are buffered, and a non-blank row is dropped while the counter is
                    // 8 or less. Once the counter is 9 to 12 a non-blank row is printed, and past
                    // 12 any row resumes output.
                    if (skipping > 0) {
                        skipping++;
                        if (skipping > maxSkip) {
                            skipping = 0;
                            emptyLines.clear();
                            // The buffer was just cleared, so only nextLine is printed; the same
                            // holds for the call below.
                            appendBufferText(emptyLines, nextLine);
                        }
                        else if (nextLine.matches("[\\s]*")) {
                            emptyLines.add(nextLine);
                        }
                        else {
                            if (skipping > minSkip) {
                                emptyLines.clear();
                                skipping = 0;
                                appendBufferText(emptyLines, nextLine);
                            }
                        }
                    }
                    else {
                        os.println(nextLine);
                    }
                }
            }
            // Consumes the END token that stopped the loop and writes it, ending the module text.
            String moduleEnd = s.findWithinHorizon("[\\s]*END[\\s]*", 0);
            os.println(moduleEnd);
            if (outFileParent != null) {
                os.flush();
                os.close();
                os = null;
            }
        }
        // In stream mode the PrintStream given to the constructor, including System.out from main,
        // is closed once all modules are written.
        if (os != null) {
            os.flush();
            os.close();
        }
    }

    private void appendBufferText(List<String> emptyLines, String nextLine) {
        for (String line : emptyLines) {
            os.println(line);
        }
        emptyLines.clear();
        os.println(nextLine);
    }

    public InputStream getInputStream() {
        return is;
    }

    public PrintStream getOutputStream() {
        return os;
    }
}
