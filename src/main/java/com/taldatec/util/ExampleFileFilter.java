package com.taldatec.util;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter for file choosers that accepts directories and the files whose
 * extension (the text after the last dot) is one of the given extensions, ignoring
 * case. A filter without extensions accepts every file.
 */
public class ExampleFileFilter extends FileFilter {

    /**
     * Insertion order sets the order in getDescription. Duplicates that differ only in case or a
     * leading dot are stored once.
     */
    private Set<String> extensions = new LinkedHashSet<String>();
    private String description;

    public ExampleFileFilter() {
    }

    public ExampleFileFilter(String extension) {
        addExtension(extension);
    }

    public ExampleFileFilter(String[] extensions) {
        for (String extension : extensions) {
            addExtension(extension);
        }
    }

    public ExampleFileFilter(String[] extensions, String description) {
        this(extensions);
        setDescription(description);
    }

    public boolean accept(File f) {
        if (f == null) {
            return false;
        }
        // Directories always pass, so the chooser can still browse into them.
        if (f.isDirectory() || extensions.isEmpty()) {
            return true;
        }
        String extension = getExtension(f);
        return (extension != null) && extensions.contains(extension);
    }

    /**
     * Returns the extension of the file name in lower case, or <code>null</code> if
     * the name has none.
     */
    public String getExtension(File f) {
        if (f != null) {
            String name = f.getName();
            int i = name.lastIndexOf('.');
            // i > 0 gives ".profile" no extension, and the second check gives "a." none either.
            if ((i > 0) && (i < name.length() - 1)) {
                return name.substring(i + 1).toLowerCase(Locale.ENGLISH);
            }
        }
        return null;
    }

    /**
     * Adds an extension (without the dot) to the accepted ones.
     */
    public void addExtension(String extension) {
        // Only one leading dot is stripped, so "..txt" is stored as ".txt". Adding "." stores "",
        // which no file matches but which makes the set non-empty.
        if (extension.startsWith(".")) {
            extension = extension.substring(1);
        }
        extensions.add(extension.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Returns the description, followed by the extensions in brackets, as in
     * <code>Velocity Templates (*.vm)</code>.
     */
    public String getDescription() {
        // Without a description the result starts with the bracket, as in "(*.txt, *.csv)". With
        // neither set it is empty.
        StringBuilder buf = new StringBuilder();
        if (description != null) {
            buf.append(description);
        }
        if (!extensions.isEmpty()) {
            buf.append((buf.length() > 0) ? " (" : "(");
            for (Iterator<String> it = extensions.iterator(); it.hasNext(); ) {
                buf.append("*.").append(it.next());
                if (it.hasNext()) {
                    buf.append(", ");
                }
            }
            buf.append(")");
        }
        return buf.toString();
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
