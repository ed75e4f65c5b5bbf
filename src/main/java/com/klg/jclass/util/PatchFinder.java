/*
 * Lists installed patches by reading the PatchList.txt resource next to this class. Each line
 * starting with "README" is checked as a class-path resource, and the name is printed when it
 * exists; if none is found, "No patches found" is printed.
 */
package com.klg.jclass.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Find which patches, if any, are installed in
 *  a JClass product.  Run this program from within
 *  the project you wish to check for patches.
 *
 */
public class PatchFinder {
    public static final String PATCH_LIST = "PatchList.txt";

    public static void getInstalledPatches()
    {
        PatchFinder pf = new PatchFinder();
        BufferedReader reader;
        // With no leading slash, the name resolves in this class's package.
        InputStream patchList = pf.getClass().getResourceAsStream(PATCH_LIST);
        reader = new BufferedReader(new InputStreamReader(patchList));
        boolean printed = false;
        try {
            String nextLine = reader.readLine();
            
            while (nextLine != null) {
                if (nextLine.startsWith("README")) {
                    InputStream readme = pf.getClass()
                                       .getResourceAsStream("/"+nextLine);
                    if (readme != null) {
                        System.out.println(nextLine);
                        printed = true;
                        readme.close();
                    }
                }
                nextLine=reader.readLine();
            }
            reader.close();
        } catch (IOException e) { e.printStackTrace(); }
        // This message also prints when a read error stops the loop before any README was found.
        if (!printed) {
            System.out.println("No patches found");
        }
    }

    public static void main(String[] args)
    {
        getInstalledPatches();
    }
}
