/*
 * Holds a license as a map of string keys to string values. It loads that map from a stream, file,
 * URL, classpath resource or existing map, checks its signature, and answers questions about
 * expiry, issue date, operating system, architecture and host. The stream-based loaders all go
 * through load(), which parses the properties and then calls validate(). validate() sorts the
 * keys, joins each key with its value, passes them with the signature property to
 * ValidateSignature, and then requires serial_number and product. Once validated, the object is
 * locked: further loads or setProperty calls throw IllegalStateException. The validate* methods
 * return the int status constants, and getValidationMessage turns these into localised text.
 */
package com.obnero.licensing;

import com.obnero.licensing.util.HostUtils;
import com.obnero.licensing.util.I18n;
import com.obnero.licensing.util.Logger;
import com.obnero.licensing.util.Platform;
import com.obnero.licensing.util.PropertyUtils;
import com.obnero.licensing.util.StringIterator;
import com.obnero.licensing.util.StringSort;
import com.obnero.licensing.util.Version;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class LicenseProperties
{
	private final static String EXTENSION = ".license";
	private final static char COLON_SEPARATOR = ':';

    /**
     * Gives the name the .license extension. A name that already ends with it is returned
     * unchanged. An extension after the last separator is replaced, and a dot that appears only in
     * a directory part is ignored. Examples with '/' as the separator: "a/b.txt" becomes
     * "a/b.license", "dir.d/file" becomes "dir.d/file.license", and "x.license" stays as it is.
     */
    public static String getStandardFilename(final String filename) {
        String retval = filename;
        if (filename.endsWith(EXTENSION) == false) {
            final int extDot = filename.lastIndexOf('.');
            final int slash = filename.lastIndexOf(File.separatorChar);
            if (extDot == -1 || slash > extDot) {
                retval = filename + EXTENSION;
            } else {
                retval = filename.substring(0, extDot) + EXTENSION;
            }
        }
        return retval;
    }

    /**
     * All values are read back with a cast to String, so only strings may be stored here.
     */
    private HashMap properties;
    /**
     * Holds the result of the most recent validate() call, including the serial_number and product
     * checks.
     */
    private boolean fValid = false;

    // CAUTION, if true, we may not set any more properties to this license
    private boolean everValidated = false;
    /**
     * Set only by validate(). It stays null until validate() has run.
     */
    private String errorMessage = null;

    private final static Logger logger = Logger.getLogger();

    public LicenseProperties() {
        super();
        properties = new HashMap();
    }

	// The following integers are status codes returned by
	// validateOperatingSystem(), validateArchitecture() and validateHost().

	public static final int VALID	= 1;
	/**
	 * getValidationMessage switches on these numeric literals rather than on the names, so any
	 * change here must be mirrored in its case labels.
	 */
	public static final int HOSTNAME_INVALID				= 2;
	public static final int NUMBER_CPU_EXCEEDED				= 3;
	public static final int OS_INVALID						= 4;

	public static final int NULL_PARAMETER					= 11;
	public static final int HOSTS_PROPERTY_NOT_FOUND		= 12;
	public static final int GETLOCALHOST_FAILED				= 13;
	public static final int OS_PROPERTY_NOT_FOUND			= 14;
	public static final int UNABLE_TO_IDENTIFY_OS			= 15;
	public static final int ARCH_INVALID					= 16;
	public static final int ARCH_PROPERTY_NOT_FOUND			= 17;
	public static final int UNABLE_TO_IDENTIFY_ARCH			= 18;


    /**
     * On ASCII platforms the stream is parsed once as ISO-8859-1. Otherwise the bytes are buffered
     * so they can be parsed twice: first as Latin-1, and if the key obnero.license.version is
     * missing, again in the platform default encoding. validate() sets everValidated even when it
     * fails, so a failed load cannot be retried on the same instance.
     */
    private synchronized void load(InputStream in) throws IOException, InvalidLicenseException {
        if (everValidated) {
            throw new IllegalStateException("The license can not be loaded: it was already validated");
        }
        properties.clear();
        if (Platform.isAscii()) {
            PropertyUtils.loadFromReader(properties, new InputStreamReader(in, "8859_1"));
        } else {
            final byte[] bytes = loadStream(in);

            // First, we try Latin1
            PropertyUtils.loadFromReader(properties, new InputStreamReader(new ByteArrayInputStream(bytes), "8859_1"));
            if (properties.containsKey("obnero.license.version") == false) {

                // failed, so we try the platform's default encoding
                properties.clear();
                PropertyUtils.loadFromReader(properties, new InputStreamReader(new ByteArrayInputStream(bytes)));
            }
        }
        if (validate() == false) {
            throw new InvalidLicenseException(this.errorMessage);
        }
    }
 
    public void loadFromStream(InputStream in) throws IOException, InvalidLicenseException {
        load(in);
    }

    public void loadFromClasspath(String resourceName) throws IOException, InvalidLicenseException {
        final InputStream in = this.getClass().getResourceAsStream(resourceName);
		load(in);
        in.close();
    }

    public void loadFromURL(URL from) throws IOException, InvalidLicenseException {
        final InputStream in = from.openStream();
		load(in);
        in.close();
    }

    public void loadFromFile(File from) throws IOException, InvalidLicenseException {
        final InputStream in = new FileInputStream(from);
		load(in);
        in.close();
    }

    /**
     * Copies the entries without validating them. AbstractLicenses.load relies on the isValid()
     * call that follows to run validation and lock the object.
     */
    public synchronized void loadFromMap(Map from) {
        if (everValidated) {
            throw new IllegalStateException("The license can not be loaded: it was already validated");
        }
        properties.clear();
        properties.putAll(from);
    }

    public void store(OutputStream out) throws IOException {
        // OutputStreamWriter encodes with the platform default charset, while load() tries Latin-1
        // first.
        PropertyUtils.writeToWriter(this.properties, new OutputStreamWriter(out));
    }

    public void store(Writer writer) throws IOException {
        PropertyUtils.writeToWriter(this.properties, writer);
    }
    /**
     * Allowed only until the first validation, and an isValid() call counts as one.
     */
    public void setProperty(String key, String value) {
        if (everValidated) {
            throw new IllegalStateException("The license can not be changed: it was already validated");
        }
        this.properties.put(key, value);
    }

    /**
     * Validates lazily on the first call only. Later calls return the cached fValid, which cannot
     * change afterwards because the properties are then locked.
     */
    public boolean isValid() {
        if (everValidated == false) {
            validate();
        }
        return this.fValid;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public int size() {
        return properties.size();
    }

    public Enumeration keys() {
        return Collections.enumeration(properties.keySet());
    }

    public Iterator getProperties() {
        // The unmodifiable wrapper makes remove() on the returned iterator throw
        // UnsupportedOperationException instead of altering the license.
        final Map newMap = Collections.unmodifiableMap(this.properties);
        return newMap.entrySet().iterator();
    }

    public boolean containsKey(String key) {
        return properties.containsKey(key);
    }

    public String getProperty(String key)
    {
        return (String)properties.get(key);
    }

    public String getProduct() {
        return (String)properties.get("product");
    }

    public String getSerialNumber() {
        return (String)properties.get("serial_number");
    }

    public String getMaximumUsers() {
        return (String)properties.get("maximum_users");
    }

    public String getType() {
        return (String)properties.get("type");
    }

    public String getExpiryDate() {
        return (String)properties.get("expiry");
    }

    public String getIssueDate() {
        return (String)properties.get("issued");
    }

    public String getOs() {
        return (String)properties.get("os");
    }
    
    public String getLicenseVersion() {
	  return (String)properties.get("license_version");
	}

    boolean containsProduct(final String classname, final String version) {
        /*  getProductString gives us the product name and the version,
            ie -- classname.version
            (note the '.' separator), or whichever of the two is present */
        final String compFiles = getProductString(classname, version);

        // if neither was given, there is nothing to look for
        if (compFiles == null) {
            return false;
        }
        // The match is a substring test on each key, so "Foo.1" matches a key such as
        // "com.Foo.1.x" and also one containing "Foo.10".
        final Set keys = properties.keySet();
        for (final Iterator it = keys.iterator(); it.hasNext(); ) {
            final String key = (String)it.next();
            if (key.indexOf(compFiles) != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The argument is a property name, not a date. A value that is absent, or only whitespace, is
     * returned as null.
     */
    private String getExpiryDateString(String str) {
        if (str == null) {
            return null;
        }

        String str2 = (String) properties.get(str);

        // shoot anything with no length immediately (in case
        // some goon puts "expire=" in his license file)
        if (str2 != null) {
            str2 = str2.trim();
            if (str2.length() == 0) {
                str2 = null;
            }
        }
        return str2;
    }

    private String getIssueDateString(String str) {
        if (str == null) {
            return null;
        }

        String str2 = (String) properties.get(str);

        // shoot anything with no length immediately (in case
        // some goon puts "expire=" in his license file)
        if (str2 != null) {
            str2 = str2.trim();
            if (str2.length() == 0) {
                str2 = null;
            }
        }
        return str2;
    }

    public boolean isEvalCopy(final String expiry)    {
        // if expiry date is null then it's not an eval license 
        return getExpiryDateString(expiry) != null;
    }

    /**
     * A missing or blank expiry property means the license never expires. Otherwise the raw value
     * is parsed, and a non-positive result or a time at or before now counts as expired.
     */
    public boolean isDateExpired(final String expiry) {
        if (getExpiryDateString(expiry) != null) {
            final long date = PropertyUtils.parseShortDate((String)properties.get(expiry));
            return date <= 0 || date <= System.currentTimeMillis();
        }
        return false;
    }

    /**
     * The issue date must parse to a positive time that lies strictly before now. An absent or
     * blank property passes.
     */
    public boolean isIssueDateValid(final String issue) {
        if (getIssueDateString(issue) != null) {
            final long date = PropertyUtils.parseShortDate((String)properties.get(issue));
            return date > 0 && System.currentTimeMillis() > date;
        }
        // not supplied, so it must be valid
        return true;
    }


    /**
     * The key argument is the property name that was passed to the validate method, so the message
     * can show the licensed value next to the actual one. VALID yields null, and a code with no
     * case gets a generic message that includes the number.
     */
    public String getValidationMessage(final int status, final String key) {
        String retval = null;
        switch (status) {
            case 1:
			retval = null;
			break;

            case 2:
			retval = I18n.get("error.host.notLicensed", getProperty(key), HostUtils.getBestHostName());
			break;

            case 3:
			retval = I18n.get("error.cpus.exceeded");
			break;

            case 4:
			retval = I18n.get("error.os.notLicensed", getProperty(key), System.getProperty("os.name"));
			break;

            case 11:
			retval = I18n.get("error.parameter.null");
			break;

            case 12:
			retval = I18n.get("error.license.missingProperty", key);
			break;

            case 13:
			retval = I18n.get("error.localhost.notValid");
			break;

            case 14:
			retval = I18n.get("error.license.missingProperty", key);
			break;

            case 15:
			retval = I18n.get("error.os.notSupported", System.getProperty("os.name"));
			break;

            case 16:
			retval = I18n.get("error.arch.notLicensed", getProperty(key), System.getProperty("os.arch"));
			break;

            case 17:
			retval = I18n.get("error.license.missingProperty", key);
			break;

            case 18:
			retval = I18n.get("error.arch.notSupported", System.getProperty("os.arch"));
			break;

            default:
			retval = I18n.get("error.status.unknown", new Integer(status));
			break;
        }
        return retval;
    }

    public int validateOperatingSystem(String key) {
        if (key == null) {
            return NULL_PARAMETER;
        }
        final String str = (String)properties.get(key);
        if (str == null) {
            logger.debug(this, "validateOperatingSystem(): Unable to get OS from license properties file.");
            return OS_PROPERTY_NOT_FOUND;
        }
        // The text "(any)" anywhere in the value, in any case, accepts every OS. The lowercased
        // value is split into entries by StringIterator, and each entry is compared exactly with
        // Platform.getOSName() as returned.
        final String lowercaseActual = str.toLowerCase();
        if (lowercaseActual.indexOf("(any)") != -1) {
            return VALID;
        }

        final String actualOS = Platform.getOSName();
        if (actualOS == null) {
            return UNABLE_TO_IDENTIFY_OS;
        }
        logger.debug(this, "validateOperatingSystem(): actualOS = " + actualOS);

        for (final StringIterator osIt = new StringIterator(lowercaseActual); osIt.hasNext(); ) {
            final String licensedOS = (String)osIt.next();
            logger.debug(this, "validateOperatingSystem(): licensed OS = " + licensedOS);
            if (licensedOS.equals(actualOS)) {
                return VALID;
            }
        }
        return OS_INVALID;
    }

    public int validateArchitecture(String key) {
        if (key == null) {
            return NULL_PARAMETER;
        }
        final String str = (String)properties.get(key);
        if (str == null) {
            logger.debug(this, "validateArchitecture(): Unable to get arch from license properties file.");
            return ARCH_PROPERTY_NOT_FOUND;
        }
        // Follows the same rules as the OS check: "(any)" accepts every architecture, and
        // otherwise each lowercased entry must equal Platform.getArchName().
        final String lowercaseActual = str.toLowerCase();
        if (lowercaseActual.indexOf("(any)") != -1) {
            return VALID;
        }

        final String actualArch = Platform.getArchName();
        if (actualArch == null) {
            return UNABLE_TO_IDENTIFY_ARCH;
        }
        logger.debug(this, "validateArchitecture(): actualArch = " + actualArch);

        for (final StringIterator archIt = new StringIterator(lowercaseActual); archIt.hasNext(); ) {
            final String licensedArch = (String)archIt.next();
            logger.debug(this, "validateArchitecture(): licensed arch = " + licensedArch);
            if (licensedArch.equals(actualArch)) {
                return VALID;
            }
        }
        return ARCH_INVALID;
    }

    // Determines if this computer matches the hosts listed
    // in hosts property value within the license.
    public int validateHost(String key) {
        if (key == null) {
            return NULL_PARAMETER;
        }

        final String str = (String)properties.get(key);
        if (str == null) {
            return  HOSTS_PROPERTY_NOT_FOUND;
        }

        // Each entry is tried in turn until one returns VALID or NUMBER_CPU_EXCEEDED. Otherwise
        // the result is the last entry's status, or 0 when there are no entries, which
        // getValidationMessage reports as an unknown status.
        int retval = 0;
        for (final StringIterator it = new StringIterator(str); it.hasNext(); ) {
            final String licensedHostValue = (String)it.next();
            retval = validateHostInfo(licensedHostValue);

            // stop on VALID or NUMBER_CPU_EXCEEDED
            if (retval == VALID || retval == NUMBER_CPU_EXCEEDED) {
                break;
            }
        }
        return retval;
    }

    // Checks one "host[:cpus]" entry against this machine's host names.
    private int validateHostInfo(String licensedHostInfo) {
        if (licensedHostInfo == null) {
            return NULL_PARAMETER;
        }

        // Only the exact, case-sensitive entry "(unlimited)" skips the host check.
        if (licensedHostInfo.compareTo("(unlimited)") == 0) {
            return VALID;
        }

        final Set hostNames = HostUtils.getValidHostNames();

        if (hostNames == null || hostNames.size() == 0) {
            // no way to report the cause to the caller, so log it
            logger.debug(this, "HostUtils.getValidHostNames() did not return any valid names for this machine.");
            return GETLOCALHOST_FAILED;
        }

        String nameLicensedHost = null;
        String numberCPU = null;

        // The split uses the last colon, and only when it is not the first character. Example:
        // "build01:4" gives the host "build01" and the CPU count "4". An entry without a colon is
        // only lowercased, not trimmed.
        int index = licensedHostInfo.lastIndexOf(COLON_SEPARATOR);
        if (index > 0) {
            nameLicensedHost = licensedHostInfo.substring(0, index).trim();
            nameLicensedHost = nameLicensedHost.toLowerCase();
            numberCPU = licensedHostInfo.substring(index+1, licensedHostInfo.length()).trim();
            logger.debug(this, "validateHostInfo(): nameLicensedHost = " + nameLicensedHost + ", numberCPU = " + numberCPU);
        } else {
            //name contains no colon separator
            nameLicensedHost = licensedHostInfo;
            nameLicensedHost = nameLicensedHost.toLowerCase();
            logger.debug(this, "validateHostInfo(): nameLicensedHost = " + nameLicensedHost);
        }

        int n = HOSTNAME_INVALID;

        for (final Iterator it = hostNames.iterator(); it.hasNext(); ) {
            final String hostname = (String)it.next();
            logger.debug(this, "checking licensedHost=" + nameLicensedHost);

            // Only the first host name that matches decides the result. If no name matches, the
            // result stays HOSTNAME_INVALID.
            if (HostUtils.compareHosts(nameLicensedHost, hostname)) {
                n = VALID;
                if (numberCPU != null) {
                    try {
                        // A count that is not a number is treated the same as too few licensed
                        // CPUs.
                        if (isNumberProcessorsValid(Integer.parseInt(numberCPU)) == false) {
                            n = NUMBER_CPU_EXCEEDED;
                        }
                    } catch (NumberFormatException e) {
                        n = NUMBER_CPU_EXCEEDED;
                        logger.debug(this, "CPU count parse error", e);
                    }
                }
                break;
            }
        }
        return n;

    }

    private boolean validate() {
        // Any path that neither sets fValid nor passes the required-property checks ends invalid.
        // This includes a license with no signature key.
        fValid = false;
        try {
			String signKey = null;
			// get a list of all the keys
			final Iterator keys = properties.keySet().iterator();
			// Each key fills one slot. Every key containing obnero.license.signature is replaced
			// by an empty string, so the signature is not signed over, and the last such key
			// supplies the signature value.
			final String[] keyList = new String[properties.size()];
			int t = 0;
			while (keys.hasNext() == true) {
				final String keyValue = (String)keys.next();
				if (keyValue.indexOf("obnero.license.signature") == -1) {
					keyList[t] = keyValue;
				} else {
					keyList[t] = "";
					signKey = keyValue;
				}
				t++;
			}

			// Once sorted, each non-empty slot becomes key followed by value. Example: product=X
			// and serial_number=7 become "productX" and "serial_number7", and the blank slot stays
			// blank.
			StringSort.sort(keyList);
			for (int i = 0; i < keyList.length; i++) {
				if (keyList[i].equals("") == false) {
					// the signature covers each key followed by its value
					keyList[i] = keyList[i] + getProperty(keyList[i]);
				}
			}

			if (signKey != null) {
				fValid = ValidateSignature.validateSignature(keyList, getProperty(signKey));
			}

		} catch (RuntimeException e) {
			fValid = false;
			logger.debug(this, "validate(): RuntimeException caught", e);
        } catch (UnsupportedEncodingException e) {
            fValid = false;
            logger.debug(this, "validate(): UnsupportedEncodingException caught", e);
        }

        // The signature failure message takes precedence. The serial_number and product checks, in
        // that order, run only when the signature is valid.
        if (fValid == false) {
			errorMessage = I18n.get("error.license.badSignature");
		} else {
			if (getProperty("serial_number") == null) {
				errorMessage = I18n.get("error.license.missingProperty", "serial_number");
				fValid = false;
			} else if (getProperty("product") == null) {
				errorMessage = I18n.get("error.license.missingProperty", "product");
				fValid = false;
			}
		}

        // Set even on failure, which locks the object against any further load or setProperty.
        everValidated = true;

        return fValid;
    }

    /**
     * Examples: ("Foo", "2") gives "Foo.2", ("Foo", null) gives "Foo", (null, "2") gives "2", and
     * (null, null) gives null.
     */
    private static String getProductString(String compName, String version) {
        String str = null;
        if (compName != null) {
            str = compName;
            if (version != null) {
                str = str + "." + version;
            }
        } else { // no components?
            if (version != null) {
                str = version;
            }
        }
        return str;
    }


    /**
     * Reads the stream to the end in 1024-byte chunks so load() can parse the same bytes twice.
     * The stream is left open for the caller to close.
     */
    private static byte[] loadStream(InputStream in) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
        final byte[] buf = new byte[1024];
        int bytesRead = in.read(buf);
        while (bytesRead != -1) {
            bytes.write(buf, 0, bytesRead);
            bytesRead = in.read(buf);
        }
        return bytes.toByteArray();
    }

    /**
     * The licensed count must be at least the machine's physical processor count. For example, a
     * license for 4 CPUs fails on a machine with 8 physical processors.
     */
    private static boolean isNumberProcessorsValid(int n) {
        return n >= Platform.getPhysicalProcessors();
    }

    public String toString() {
        return properties.toString();
    } 

    /**
     * Delegates to Version.main with the same arguments.
     */
    public static void main(String[] args) {
        Version.main(args);
    }
}
