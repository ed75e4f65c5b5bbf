package com.taldatec.common.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ZIP archive helpers.
 */
public class ZipFileOperations {

    private ZipFileOperations() {
    }

    /**
     * Writes the files below the given directories into one ZIP file. Each directory becomes a
     * top level folder of the archive named like the directory.
     *
     * @param dirs    the directories to archive.
     * @param zipFile the ZIP file to create or overwrite.
     * @throws IOException if a file cannot be read or the archive cannot be written.
     */
    public static void zipDirs(List<Path> dirs, File zipFile) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (Path dir : dirs) {
                // Entries are named relative to the parent, so the directory name leads each path:
                // /data/logs/a.txt becomes logs/a.txt. A root directory has no parent, and its
                // files get no leading folder.
                Path base = (dir.getParent() != null) ? dir.getParent() : dir;
                // The walk stream is closed after each directory so its directory handles are
                // released.
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                        // ZIP entry names use '/' whatever the platform separator is. Two
                        // directories with the same name produce the same entry names, and
                        // putNextEntry throws on a duplicate.
                        zip.putNextEntry(new ZipEntry(base.relativize(file).toString().replace(File.separatorChar, '/')));
                        Files.copy(file, zip);
                        zip.closeEntry();
                    }
                }
            }
        }
    }
}
