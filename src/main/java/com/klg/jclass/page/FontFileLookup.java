/*
 * Describes where an AFM or TTF font file, or a directory or URL of locale-specific properties
 * files, can be found, and opens it. The location is one of four kinds: an absolute file path, a
 * classpath-relative path, a URL treated as a base location, or a URL read directly as a stream.
 * The constructors accept only valid pairs of lookup kind and file type. openInputStream picks the
 * source from lookupType and records fileLength as a side effect, so getFileLength returns -1
 * until a stream has been opened. getResourceBundle tries the names from calculateBundleSuffixes,
 * most specific locale first, and loads the first one it finds.
 */
package com.klg.jclass.page;

import com.klg.jclass.page.ttf.TTFFontNames;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

public class FontFileLookup {
    /**
     * Lookup-kind codes for lookupType; NONE is left by the no-argument constructor, and with it
     * openInputStream returns null.
     */
    public static final int NONE = -1;
    public static final int FILE_FULL = 0;
    public static final int URL_FILE = 1;
    public static final int URL_STREAM = 2;
    public static final int FILE_REL_CLASSPATH = 3;
    /**
     * File-type codes for fileType use the same numbers as the lookup codes (AFM_FILE equals
     * FILE_FULL), so a swapped argument passes no type check by value alone; the constructors
     * check each field against its own set.
     */
    public static final int AFM_FILE = 0;
    public static final int TTF_FILE = 1;
    public static final int PROPERTIES_FILE = 2;
    public int lookupType = NONE;
    public String location = null;
    public String propertiesFileName = null;
    public URL fileURL = null;
    public int fileType = -1;
    /**
     * Stays -1 until openInputStream runs; for URL sources it takes
     * URLConnection.getContentLength, which is itself -1 when the length is unknown.
     */
    protected long fileLength = -1L;
    /**
     * Only stored and returned here, through setTTFFontNames and getTTFFontNames.
     */
    protected TTFFontNames ttfFontNames = null;

    public FontFileLookup() {
    }

    /**
     * For AFM or TTF files found by path; any other pairing throws IllegalArgumentException before
     * any field is set.
     */
    public FontFileLookup(int lookupType, String location, int fileType) {
        if (lookupType != FILE_FULL && lookupType != FILE_REL_CLASSPATH) {
            throw new IllegalArgumentException("this constructor may only be used for lookup types of FILE_FULL and FILE_REL_CLASSPATH");
        } else if (fileType != AFM_FILE && fileType != TTF_FILE) {
            throw new IllegalArgumentException("this constructor may only be used for file types of AFM_FILE and TTF_FILE");
        } else {
            this.lookupType = lookupType;
            this.location = location;
            this.fileType = fileType;
        }
    }

    public FontFileLookup(int lookupType, URL fileURL, int fileType) {
        if (lookupType != URL_FILE && lookupType != URL_STREAM) {
            throw new IllegalArgumentException("this constructor may only be used for lookup types of URL_FILE and URL_STREAM");
        } else if (fileType != AFM_FILE && fileType != TTF_FILE) {
            throw new IllegalArgumentException("this constructor may only be used for file types of AFM_FILE and TTF_FILE");
        } else {
            this.lookupType = lookupType;
            this.fileURL = fileURL;
            this.fileType = fileType;
        }
    }

    /**
     * For properties lookups, location names the directory or classpath base to search, and
     * propertiesFileName is the bundle's base name that locale suffixes are added to.
     */
    public FontFileLookup(int lookupType, String location, String propertiesFileName, int fileType) {
        if (lookupType != FILE_FULL && lookupType != FILE_REL_CLASSPATH) {
            throw new IllegalArgumentException("this constructor may only be used for lookup types of FILE_FULL and FILE_REL_CLASSPATH");
        } else if (fileType != PROPERTIES_FILE) {
            throw new IllegalArgumentException("this constructor may only be used for file types of PROPERTIES_FILE");
        } else {
            this.lookupType = lookupType;
            this.location = location;
            this.propertiesFileName = propertiesFileName;
            this.fileType = fileType;
        }
    }

    public FontFileLookup(int lookupType, URL fileURL, String propertiesFileName, int fileType) {
        if (lookupType != URL_FILE && lookupType != URL_STREAM) {
            throw new IllegalArgumentException("this constructor may only be used for lookup types of URL_FILE and URL_STREAM");
        } else if (fileType != PROPERTIES_FILE) {
            throw new IllegalArgumentException("this constructor may only be used for file types of PROPERTIES_FILE");
        } else {
            this.lookupType = lookupType;
            this.fileURL = fileURL;
            this.propertiesFileName = propertiesFileName;
            this.fileType = fileType;
        }
    }

    public void setTTFFontNames(TTFFontNames ttfFontNames) {
        this.ttfFontNames = ttfFontNames;
    }

    public TTFFontNames getTTFFontNames() {
        return this.ttfFontNames;
    }

    /**
     * The returned stream is not closed here, so the caller must close it; null is returned when
     * lookupType is NONE.
     */
    public InputStream openInputStream() throws IOException {
        InputStream stream = null;
        if (this.lookupType == FILE_FULL) {
            File file = new File(this.location);
            // File.length gives 0 for a missing file, and the FileInputStream constructor then
            // throws FileNotFoundException.
            this.fileLength = file.length();
            stream = new FileInputStream(file);
        } else if (this.lookupType != URL_FILE && this.lookupType != URL_STREAM) {
            if (this.lookupType == FILE_REL_CLASSPATH) {
                // Class.getResource resolves a name without a leading slash against this class's
                // package, so one is added to make location relative to the classpath root, e.g.
                // "fonts/a.afm" becomes "/fonts/a.afm".
                String path = this.location.charAt(0) != '/' ? "/" : "";
                path = path + this.location;
                URL resource = this.getClass().getResource(path);
                if (resource == null) {
                    throw new FileNotFoundException(path);
                }
                URLConnection connection = resource.openConnection();
                this.fileLength = connection.getContentLength();
                stream = connection.getInputStream();
            }
        } else {
            // URL_FILE and URL_STREAM open the same way here; they differ only in
            // getResourceBundle.
            URLConnection connection = this.fileURL.openConnection();
            this.fileLength = connection.getContentLength();
            stream = connection.getInputStream();
        }

        return stream;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    /**
     * Returns null when fileType is not PROPERTIES_FILE or when no candidate properties file is
     * found.
     */
    public ResourceBundle getResourceBundle() throws IOException {
        if (this.fileType != PROPERTIES_FILE) {
            return null;
        } else {
            PropertyResourceBundle bundle = null;
            InputStream stream;
            if (this.lookupType == FILE_FULL) {
                // For FILE_FULL, location is a directory; listFiles returns null if it is not one,
                // and the files != null test in the search then leaves bundle null.
                File[] files = (new File(this.location)).listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        return name.trim().endsWith(".properties") ? true : false;
                    }
                });
                // With default locale en_US and base name "fonts", suffixes is [fonts, fonts_en,
                // fonts_en_US]; the loop below walks it backwards, so fonts_en_US.properties wins
                // over fonts_en.properties, which wins over fonts.properties.
                List suffixes = calculateBundleSuffixes(this.propertiesFileName);
                File file = null;

                // most specific locale suffix first
                for(int i = suffixes.size() - 1; i >= 0; --i) {
                    for(int j = 0; files != null && j < files.length; ++j) {
                        // The exact name match uses the untrimmed file name, unlike the filter
                        // above.
                        if (files[j].getName().equals((String)suffixes.get(i) + ".properties")) {
                            file = files[j];
                            break;
                        }
                    }

                    if (file != null) {
                        break;
                    }
                }

                if (file != null) {
                    stream = null;

                    try {
                        stream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        // A file that vanished between listing and opening is reported but not
                        // thrown, so the method returns null.
                        e.printStackTrace();
                    }

                    if (stream != null) {
                        // PropertyResourceBundle reads the whole stream in its constructor, so
                        // closing the stream right after loses nothing.
                        bundle = new PropertyResourceBundle(stream);
                        stream.close();
                    }
                }
            } else if (this.lookupType == URL_STREAM) {
                // Here the URL names the properties file itself, so there is no locale search and
                // propertiesFileName is not used.
                stream = this.fileURL.openStream();
                bundle = new PropertyResourceBundle(stream);
                stream.close();
            } else if (this.lookupType == FILE_REL_CLASSPATH || this.lookupType == URL_FILE) {
                String base = null;
                if (this.lookupType == FILE_REL_CLASSPATH) {
                    base = this.location.charAt(0) != '/' ? "/" : "";
                    base = base + this.location;
                } else if (this.lookupType == URL_FILE) {
                    base = this.fileURL.toString();
                }

                // A separator is added so a base of "/fonts" yields paths like
                // "/fonts/fonts_en.properties"; a base ending in a backslash is left as it is.
                if (!base.endsWith("/") && !base.endsWith("\\")) {
                    base = base + "/";
                }

                List suffixes = calculateBundleSuffixes(this.propertiesFileName);
                stream = null;

                // most specific locale suffix first
                for(int i = suffixes.size() - 1; i >= 0; --i) {
                    String path = base + (String)suffixes.get(i) + ".properties";
                    if (this.lookupType == FILE_REL_CLASSPATH) {
                        // getResourceAsStream returns null for a missing resource, which sends the
                        // loop on to the next, less specific name.
                        stream = this.getClass().getResourceAsStream(path);
                    } else if (this.lookupType == URL_FILE) {
                        // An IOException, including a malformed URL, on one candidate is swallowed
                        // so the next candidate is still tried.
                        try {
                            URL url = new URL(path);
                            stream = url.openStream();
                        } catch (IOException e) {
                            ;
                        }
                    }

                    if (stream != null) {
                        break;
                    }
                }

                if (stream != null) {
                    bundle = new PropertyResourceBundle(stream);
                    stream.close();
                }
            }

            return bundle;
        }
    }

    /**
     * Builds the candidate names from least to most specific, each extending the one before with
     * "_" and the next part of the default locale, and stops once the remaining parts are empty.
     * For fr_CA with no variant the result is [base, base_fr, base_fr_CA]; an empty language with
     * country US still gives [base, base_, base__US].
     */
    protected static List calculateBundleSuffixes(String baseName) {
        Vector suffixes = new Vector();
        // Read at every call, so the candidates follow the JVM's current default locale.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        int languageLength = language.length();
        String country = locale.getCountry();
        int countryLength = country.length();
        String variant = locale.getVariant();
        int variantLength = variant.length();
        suffixes.addElement(baseName);
        if (languageLength + countryLength + variantLength == 0) {
            return suffixes;
        } else {
            StringBuffer buffer = new StringBuffer(baseName);
            buffer.append('_');
            buffer.append(language);
            suffixes.addElement(buffer.toString());
            if (countryLength + variantLength == 0) {
                return suffixes;
            } else {
                buffer.append('_');
                buffer.append(country);
                suffixes.addElement(buffer.toString());
                if (variantLength == 0) {
                    return suffixes;
                } else {
                    buffer.append('_');
                    buffer.append(variant);
                    suffixes.addElement(buffer.toString());
                    return suffixes;
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (this.fileType == AFM_FILE) {
            buffer.append("AFM ");
        } else if (this.fileType == TTF_FILE) {
            buffer.append("TTF ");
        } else if (this.fileType == PROPERTIES_FILE) {
            buffer.append("PROP ");
        } else {
            buffer.append("Unknown ");
        }

        if (this.lookupType == FILE_FULL) {
            buffer.append("File: ");
            buffer.append(this.location);
        } else if (this.lookupType != URL_FILE && this.lookupType != URL_STREAM) {
            if (this.lookupType == FILE_REL_CLASSPATH) {
                buffer.append("Rel (CP) File: ");
                buffer.append(this.location);
            }
        } else {
            buffer.append("URL: ");
            buffer.append(this.fileURL);
        }

        if (this.fileType == PROPERTIES_FILE) {
            buffer.append(" ");
            buffer.append(this.propertiesFileName);
        }

        return buffer.toString();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof FontFileLookup) {
            FontFileLookup other = (FontFileLookup)o;
            if (other.fileType != this.fileType) {
                return false;
            }

            if (other.lookupType != this.lookupType) {
                return false;
            }

            // NONE lookups carry no location, so matching type codes are enough.
            if (other.lookupType == NONE) {
                result = true;
            } else if (other.lookupType == FILE_FULL) {
                // Passes when both locations are null or both are equal strings; fails when just
                // one is null.
                if ((other.location != null || this.location != null) && (other.location == null || !other.location.equals(this.location))) {
                    return false;
                }

                result = true;
            } else if (other.lookupType == URL_FILE) {
                if ((other.fileURL != null || this.fileURL != null) && (other.fileURL == null || !other.fileURL.equals(this.fileURL))) {
                    return false;
                }

                result = true;
            } else if (other.lookupType == URL_STREAM) {
                if ((other.fileURL != null || this.fileURL != null) && (other.fileURL == null || !other.fileURL.equals(this.fileURL))) {
                    return false;
                }

                result = true;
            } else if (other.lookupType == FILE_REL_CLASSPATH) {
                if ((other.location != null || this.location != null) && (other.location == null || !other.location.equals(this.location))) {
                    return false;
                }

                result = true;
            }

            // Properties lookups must also agree on the base name, since the same directory can
            // hold bundles for several base names.
            if (other.fileType == PROPERTIES_FILE) {
                if ((other.propertiesFileName != null || this.propertiesFileName != null) && (other.propertiesFileName == null || !other.propertiesFileName.equals(this.propertiesFileName))) {
                    return false;
                }

                result = true;
            }
        }

        return result;
    }
}
