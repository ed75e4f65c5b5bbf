package com.taldatec.common.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes directories into ZIP files.
 */
public class ZipFileOperations {

    /**
     * Writes the files below the given directories into a ZIP file. Each directory is
     * stored under its own name, so <code>out/gen/A.java</code> of directory
     * <code>out/gen</code> becomes the entry <code>gen/A.java</code>.
     *
     * @param dirs the directories.
     * @param zipFile the ZIP file to write (overwritten if it exists).
     * @throws IOException if a file cannot be read or the ZIP file cannot be written.
     */
    public static void zipDirs(List<Path> dirs, File zipFile) throws IOException {
        try (OutputStream os = Files.newOutputStream(zipFile.toPath());
             ZipOutputStream zos = new ZipOutputStream(os)) {
            for (Path dir : dirs) {
                Path base = (dir.getParent() != null) ? dir.getParent() : dir;
                List<Path> files;
                try (Stream<Path> walk = Files.walk(dir)) {
                    files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
                }
                for (Path file : files) {
                    zos.putNextEntry(new ZipEntry(base.relativize(file).toString().replace(File.separatorChar, '/')));
                    Files.copy(file, zos);
                    zos.closeEntry();
                }
            }
        }
    }
}
