/*
 * Collects the files beneath a directory, optionally only those whose names end with a suffix, and
 * deletes a whole directory tree from the leaves up.
 */
package com.taldatec.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public class FileUtilities {

    public static List<File> getSubtree(File dir) {
        return getSubtree(dir, null);
    }

    public static List<File> getSubtree(File dir, final String fileSuffix) {
        if (dir.isDirectory()) {
            // Files of this directory come before those of its subdirectories, and subdirectories
            // whose names start with '.' are not entered. A non-directory or a null listing yields
            // an empty list.
            final File[] files = dir.listFiles(f -> !f.isDirectory() && (fileSuffix == null || f.getName().endsWith(fileSuffix)));
            final File[] dirs = dir.listFiles(f -> f.isDirectory() && !f.getName().startsWith("."));
            if (files != null) {
                List<File> v = new ArrayList<>(files.length);
                Collections.addAll(v, files);
                if (dirs != null) {
                    for (final File file : dirs) {
                        v.addAll(getSubtree(file, fileSuffix));
                    }
                }
                return v;
            }
        }
        return new ArrayList<>();
    }

    public static boolean deleteSubtree(File dir) {
        final boolean[] deleted = {true};
        try (Stream<Path> stream = Files.walk(dir.toPath())) {
            // Reverse ordering puts each child path before its parent, so every directory is
            // already empty when it is deleted.
            stream.sorted(Comparator.reverseOrder())
                    .map(Path::toFile)
                    .forEach(f -> deleted[0] &= f.delete());
        } catch (IOException e) {
            // A walk failure is rethrown unchecked rather than reported as false.
            throw new RuntimeException(e);
        }
        return deleted[0];
    }

}
