package com.obnero.licensing.util.os;

import com.obnero.licensing.util.Logger;
import com.obnero.licensing.util.PropertyUtils;
import com.obnero.licensing.util.arch.Arch;

import java.io.IOException;
import java.net.InetAddress;
import java.util.StringTokenizer;

/**
 * Extends the <code>OS</code> class to provide a Windows-centric
 * implementation of native OS methods.
 */
class Windows extends OS {

	public static final String OS_NAME = "windows";

	public static final String EXE_EXTENSION = ".exe";

	// native commands
	private static final String[] CMD_ENV_WINNT = { "cmd.exe", "/c", "set" };
	/**
	 * A bare name, which Runtime.exec resolves through the PATH.
	 */
	private static final String[] CMD_HOSTNAME_WINNT = { "hostname.exe" };

	private static final Logger logger = Logger.getLogger();

	// constants used for reading the hostinfo file
	private static final String WINDOWSVERSION = "WindowsVersion";

	/** Windows version information */
	private String fullWindowsVersion;
	private String windowsRelease;
	private String windowsServicePack;
	private String windowsBuild;

	// -------------------
	// Constructor

	/**
	 * Hardcodes the EXE_EXTENSION.
	 */
	public Windows() {
		super(EXE_EXTENSION);
		setBrowserLaunchStrategy(getDefaultBrowserLaunchStrategy());
		windowsRelease = null;
		windowsServicePack = null;
		windowsBuild = null;
	}

	// --------------------
	// Methods implemented from superclass

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obnero.licensing.util.os.OS#getName()
	 */
	public String getName() {
		return OS_NAME;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obnero.licensing.util.os.OS#matches(java.lang.String, java.lang.String)
	 */
	protected boolean matches(String osname, String arch) {
		// These are case-sensitive substring tests. "windows 2000" matches through "200" and
		// "windows 7" through "7". A name without lowercase "windows" never matches.
		if (osname.indexOf(OS_NAME) != -1
				&& (osname.indexOf("nt") != -1 || osname.indexOf("200") != -1 || osname.indexOf("xp") != -1
						||osname.indexOf("vista") != -1|| osname.indexOf("7") != -1 )) {
			// windows of the NT family
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obnero.licensing.util.os.Windows#parseFullWindowsVersion(java.lang.String)
	 */
	protected void parseFullWindowsVersion(String fullWindowsVersionLine) {

		// the value is a '|'-separated list of fields
		StringTokenizer st = new StringTokenizer(fullWindowsVersionLine, "|");

		// The line must hold at least one field, or nextToken throws NoSuchElementException. For
		// "a|b|c|d", release is b, service pack c and build d. StringTokenizer skips empty fields,
		// so "a||c" yields release "c".
		st.nextToken(); // skip the first field

		// read the release
		if (!st.hasMoreTokens()) {
			windowsRelease = "Unrecognized release: '" + fullWindowsVersionLine + "'";
		} else {
			windowsRelease = st.nextToken();
		}

		// read the optional service pack string
		if (st.hasMoreTokens()) {
			// A missing service pack or build leaves the earlier value, which is null right after
			// construction.
			windowsServicePack = st.nextToken();
		}

		// read the optional build string
		if (st.hasMoreTokens()) {
			windowsBuild = st.nextToken();
		}

	} // end parseFullWindowsVersion

	/**
	 * Tries to initialise the hostname from the COMPUTERNAME environment
	 * variable, then from the local host address, and finally using the
	 * 'hostname.exe' utility if an exception occurs.
	 */
	public String getHostName() {
		// If the hostname isn't initialised yet, do so
		if (hostname == null) {
			logger.debug(Windows.class, "getHostName() called");

			try {
				// Order is COMPUTERNAME, then the local host name. hostname.exe runs only if one
				// of these throws.
				hostname = Environment.getInstance().getEnv("COMPUTERNAME");
				if ((hostname == null) || (hostname.length() == 0)) {
					// got a null or empty hostname
					hostname = InetAddress.getLocalHost().getHostName();
				}
			}
			catch (Exception e) {
				hostname = executeCommand(CMD_HOSTNAME_WINNT).trim();
				// An empty result is only logged. The field then holds "" rather than null, so
				// later calls skip the lookup.
				if (hostname.length() == 0) {
					logger.warning(this, "warn.hostname.exception", e);
				}
			}
		}
		return hostname;
	}

	// --------------------
	// Methods overriding superclass

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obnero.licensing.util.os.OS#getEnvCommand()
	 */
	protected String[] getEnvCommand() {
		return CMD_ENV_WINNT;
	}

	/**
	 * Displays an HTML page in the default browser using Windows-native code.
	 */
	private BrowserLaunchStrategy getDefaultBrowserLaunchStrategy() {
		return new BrowserLaunchStrategy() {

			public boolean displayURL(String htmlURL) {
				boolean success = false;
				try {
					String[] cmdLine = { // rundll32 uses the default Web
											// browser
							"rundll32", "url.dll,FileProtocolHandler", htmlURL };
					Runtime.getRuntime().exec(cmdLine);
					// Success means rundll32 was started; the browser's own outcome is not
					// awaited.
					success = true;
				}
				catch (IOException e) {
					logger.error(this, "error.browser.exception", e);
				}
				return success;

			}
		};
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obnero.licensing.util.os.OS#getProcessorsImpl()
	 */
	protected void getProcessorsImpl() {
		try {
			String hostinfo = getHostInfoData();

			// read the full windows version
			fullWindowsVersion = PropertyUtils.readProperty(hostinfo, WINDOWSVERSION, "=");

			// Runs before CPU parsing, so an exception from the version line also skips the CPU
			// counts and leaves them unchanged.
			parseFullWindowsVersion(fullWindowsVersion);

			int[] cpus = Arch.getCurrent().parseCPUInfo(hostinfo);

			// store physical processors
			physicalCPUCount = cpus[0];
			// A non-positive count becomes -2, the same marker Unix uses.
			if (physicalCPUCount <= 0) {
				logger.warning(this, "warn.physicalProcessors.notValid");
				physicalCPUCount = -2;
			}

			// store online processors
			onlineCPUCount = cpus[1];
			if (onlineCPUCount <= 0) {
				logger.warning(this, "warn.onlineProcessors.notValid");
				onlineCPUCount = -2;
			}

			// store total processors
			totalCPUCount = cpus[2];
			if (totalCPUCount <= 0) {
				logger.warning(this, "warn.totalProcessors.notValid");
				totalCPUCount = -2;
			}
		}
		catch (Exception e) {
			logger.error(this, "error.cpuinfo.exception", e);
		}
	}

}
