/*
 * Prints a diagnostic report to standard output covering the library's version and package
 * metadata, the platform, this machine's host names and IP addresses, and a check of each license
 * file named on the command line. main enables Debug, the constructor prints the report heading,
 * and the four check methods then run in a fixed order, each printing its own centred title
 * through title() and ending with a blank line. All wording comes from I18n message keys. Each
 * license file is loaded into a LicenseProperties, and every validation result is printed as a
 * message instead of being thrown.
 */
package com.obnero.licensing;

import com.obnero.licensing.util.Debug;
import com.obnero.licensing.util.HostUtils;
import com.obnero.licensing.util.I18n;
import com.obnero.licensing.util.Logger;
import com.obnero.licensing.util.Platform;
import com.obnero.licensing.util.Version;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Set;

public final class Diagnostics {

    /**
     * Load and parse failures in checkLicenseFile go to this logger rather than to out.
     */
    private final static Logger logger = Logger.getLogger();
    /**
     * Every line of the report goes to this stream, so redirecting the report means changing only
     * this field.
     */
    private final PrintStream out = System.out;

    private Diagnostics() {
		super();
        title(I18n.get("diag.title"));
        out.println("");
    }

    /**
     * Centres the title in an 80-column line, then prints a dash underline of the title's length
     * that starts at the same indent. Example: a 20-character title gives left = 30 and right =
     * 30. A title of 80 characters or more gets no padding, and its underline is as long as the
     * title.
     */
    private void title(final String title) {
        final int length = title.length();
        int left = 0;
        int right = 0;
        if (length < 80) {
            left = (80 - length) / 2;
            right = 80 - length - left;
        }
        for (int i = 0; i < left; i++) {
            out.print(" ");
        }
        out.print(title);
        for (int i = 0; i < right; i++) {
            out.print(" ");
        }
        out.println("");
        for (int i = 0; i < left; i++) {
            out.print(" ");
        }
        for (int i = 0; i < length; i++) {
            out.print("-");
        }
        out.println("");
    }

    private void checkVersion() {
        title(I18n.get("diag.version.title"));

		// The manifest attributes read below may be null. The whole block is skipped when no
		// Package object is returned.
		Package pkg = Package.getPackage("com.obnero.licensing");
		String implTitle = null;
		String implVersion = null;
		String specVersion = null;
		if (pkg != null) {
			implTitle = pkg.getImplementationTitle();
			out.println(I18n.get("diag.implementation.title", implTitle));
			implVersion = pkg.getImplementationVersion();
			out.println(I18n.get("diag.implementation.version", implVersion));
			specVersion = pkg.getSpecificationVersion();
			out.println(I18n.get("diag.specification.version", specVersion));
		}

        final Version version = Version.VERSION;
        // The three version parts are boxed into one argument array, so a single message can place
        // major, minor and micro.
        final Object[] versionBits = {
            new Integer(version.getMajor()),
            new Integer(version.getMinor()),
            new Integer(version.getMicro()) };
        out.println(I18n.get("diag.version.versionbits",  versionBits));
        out.println(I18n.get("diag.version.buildnumber", version.getBuildNumber()));
        out.println(I18n.get("diag.version.shortversion", version.getShortString()));
        out.println("");
    }

    private void checkPlatform() {
        title(I18n.get("diag.platform.title"));
        // These locals are not used. Each println below queries Platform again and boxes the
        // processor counts as Integer for the message formatter.
        final String osName = Platform.getOSName();
        final String archName = Platform.getArchName();
        final int numPhysicalProcessors = Platform.getPhysicalProcessors();
        final int numOnlineProcessors = Platform.getOnlineProcessors();
        final int numTotalProcessors = Platform.getTotalProcessors();
        out.println(I18n.get("diag.platform.osname", Platform.getOSName()));
        out.println(I18n.get("diag.platform.archname", Platform.getArchName()));
        out.println(I18n.get("diag.platform.physicalcpu", new Integer(Platform.getPhysicalProcessors())));
        out.println(I18n.get("diag.platform.onlinecpu", new Integer(Platform.getOnlineProcessors())));
        out.println(I18n.get("diag.platform.totalcpu", new Integer(Platform.getTotalProcessors())) );
        out.println("");
    }

    private void checkHosts() {
        title(I18n.get("diag.hostname.title"));

        // HostUtils is queried again for each list printed below. Each name or address goes on its
        // own tab-indented line.
        Set addrs = HostUtils.getValidIpAddresses();
        Set names = HostUtils.getValidHostNames();
		String bestName = HostUtils.getBestHostName();

        out.println(I18n.get("diag.hostname.best", HostUtils.getBestHostName()));

        out.println(I18n.get("diag.hostname.allnames"));
        Iterator it = HostUtils.getValidHostNames().iterator();
        while (it.hasNext()) {
			out.print("\t");
            out.println(it.next());
        }

        out.println(I18n.get("diag.hostname.allips"));
		it = HostUtils.getValidIpAddresses().iterator();
        while (it.hasNext()) {
			out.print("\t");
            out.println(it.next());
        }

        out.println("");
    }

    private void checkLicenseFile(String name) {
        // A missing or unreadable file is reported with its absolute path and skipped, so one bad
        // argument does not stop the other files from being checked.
        final File file = new File(name);
        if (file.exists() == false || file.canRead() == false) {
            out.println(I18n.get("diag.license.filenotfound", file.getAbsolutePath()));
            return;
        }
        out.println(I18n.get("diag.license.checkingfile", file.getAbsolutePath()));

        final LicenseProperties lp = new LicenseProperties();
        try {
            // loadFromFile also runs signature validation and throws InvalidLicenseException when
            // it fails. Either exception is logged, and the remaining checks for this file are
            // skipped.
            lp.loadFromFile(file);
        } catch (IOException e) {
            logger.error(this, "diag.license.fileioerror", e);
            return;
        } catch (InvalidLicenseException e) {
            logger.error(this, "diag.license.fileparseerror", e);
            return;
        }

        if (lp.isValid()) {
            out.println(I18n.get("diag.license.valid"));
        } else {
            out.println(I18n.get("diag.license.notvalid", lp.getErrorMessage()));
        }

        // The string arguments here and below are the property names in the license file. Each
        // validate method returns a LicenseProperties status code, and any code other than VALID
        // is printed as its number.
        int status = lp.validateArchitecture("architecture");
        if (status == LicenseProperties.VALID) {
            out.println(I18n.get("diag.license.arch.valid"));
        } else {
            out.println(I18n.get("diag.license.arch.notvalid", new Integer(status)));
        }

        status = lp.validateOperatingSystem("os");
        if (status == LicenseProperties.VALID) {
            out.println(I18n.get("diag.license.os.valid"));
        } else {
            out.println(I18n.get("diag.license.os.notvalid", new Integer(status)));
        }

        status = lp.validateHost("hosts");
        if (status == LicenseProperties.VALID) {
            out.println(I18n.get("diag.license.host.valid"));
        } else {
            out.println(I18n.get("diag.license.host.notvalid", new Integer(status)));
        }

        if (lp.isIssueDateValid("issued"))  {
            out.println(I18n.get("diag.license.issue.date.valid"));
        } else {
            out.println(I18n.get("diag.license.issue.date.notvalid", new Integer(status)));
        }

        if (lp.isDateExpired("expiry") == false)  {
            out.println(I18n.get("diag.license.expiry.valid"));
        } else {
            out.println(I18n.get("diag.license.expiry.notvalid", new Integer(status)));
        }

        out.println("");
    }

    private void checkLicense(String[] args) {
        title(I18n.get("diag.license.title"));
        // With no arguments, only a notice is printed. Otherwise each argument is treated as a
        // file path and checked in order.
        if (args.length == 0) {
            out.println(I18n.get("diag.license.nofiles"));
        } else {
            for (int i = 0; i < args.length; i++) {
                checkLicenseFile(args[i]);
            }
        }
        out.println("");
    }

    public static void main(String[] args) {
        Debug.setEnabled(true);

        // The constructor prints the main heading, so creating the instance must come before the
        // checks.
        final Diagnostics di = new Diagnostics();

        di.checkVersion();
        di.checkPlatform();
        di.checkHosts();
        di.checkLicense(args);
    }
}
