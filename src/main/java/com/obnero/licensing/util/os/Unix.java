package com.obnero.licensing.util.os;

import com.obnero.licensing.util.Logger;
import com.obnero.licensing.util.arch.Arch;

import java.io.File;

/**
 * Extends the <code>OS</code> class to provide a Unix-centric implementation of
 * native OS methods.
 */
abstract class Unix extends OS {
	/**
	 * Must stay above CMD_ENV_UNIX and CMD_HOST_UNIX. Static fields are set in textual order, and
	 * getUtilPath would otherwise read these arrays while they are still null.
	 */
	private static final String[] ENV_LOCATIONS = { "/bin/env", "/usr/bin/env" };
	private static final String[] UNAME_LOCATIONS = { "/bin/uname", "/usr/bin/uname" };
	/**
	 * Resolved once, when the class loads, so a utility installed later is not picked up.
	 */
	private static final String[] CMD_ENV_UNIX = { getEnvPath() };
	private static final String[] CMD_HOST_UNIX = { getUnamePath(), "-n" };

	private static final Logger logger = Logger.getLogger();

	// -------------------
	// Constructor

	/**
	 * Provided to allow subclassing.
	 */
	protected Unix() {
		setBrowserLaunchStrategy(getDefaultBrowserLaunchStrategy());
	}

	// --------------------
	// Methods implemented from superclass

	/**
	 * Tries to initialise the hostname using the 'uname' utility, if it is
	 * available.
	 */
	public String getHostName() {
		// if the hostname isn't initialised yet, do so
		if (hostname == null) {
			hostname = executeCommand(CMD_HOST_UNIX).trim();
			// The result is cached. Empty uname output becomes null, so the next call runs uname
			// again.
			if (hostname != null && hostname.length() == 0) {
				hostname = null;
			}
			logger.debug(this, "(uname) Determined that the native hostname is '" + hostname + "'");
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
		return CMD_ENV_UNIX;
	}

	/**
	 * Tries netscape and mozilla (reusing a running instance if possible),
	 * then falls back to konqueror.
	 */
	private BrowserLaunchStrategy getDefaultBrowserLaunchStrategy() {
		return new BrowserLaunchStrategy() {

			public boolean displayURL(String url) {
				// The || chain stops at the first browser that reports success. Konqueror is
				// started directly, without a -remote attempt.
				return execBrowser("netscape", url, true) || execBrowser("mozilla", url, true) || execBrowser("konqueror", url, false);
			}
		};
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obnero.licensing.util.os.OS#extractHostInfo(java.lang.String, java.lang.String)
	 */
	protected File extractHostInfo(String resource, String prefix) throws Exception {
		File file = super.extractHostInfo(resource, prefix);
		String[] cmd = { "/bin/chmod", "a+rx", file.getAbsolutePath() };
		// waitFor blocks until chmod ends, so the file already has its new mode when it is
		// returned.
		Runtime.getRuntime().exec(cmd).waitFor();
		return file;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obnero.licensing.util.os.OS#getProcessorsImpl()
	 */
	protected void getProcessorsImpl() {
		try {
			String hostinfo = getHostInfoData();
			int[] cpus = Arch.getCurrent().parseCPUInfo(hostinfo);

			// store physical processors
			physicalCPUCount = cpus[0];
			// A non-positive count becomes -2, the value kept for a count that is not valid.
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
			// On any exception, all three counts keep whatever values they held before.
			logger.error(this, "error.cpuinfo.exception", e);
		}
	}

	/**
	 * Finds the OS-specific 'env' utility from the ENV_LOCATIONS.
	 * 
	 * @see #getUtilPath
	 */
	protected static String getEnvPath() {
		return Unix.getUtilPath(ENV_LOCATIONS, "env");
	}

	/**
	 * Finds the OS-specific 'uname' utility from the UNAME_LOCATIONS.
	 * 
	 * @see #getUtilPath
	 */
	protected static String getUnamePath() {
		return Unix.getUtilPath(UNAME_LOCATIONS, "uname");
	}

	/**
	 * Attempts to find a utility in the specified locations. This is a common
	 * method that can be called for the 'env' or 'uname' utilities which
	 * provide information on stdout.
	 * 
	 * @param loc
	 *            array of strings specifying filesystem paths to test
	 * @param command
	 *            the value returned if none of the locations exists
	 */
	protected static final String getUtilPath(String[] loc, String command) {
		// The first location that exists wins. Otherwise the bare name is returned, which
		// Runtime.exec looks up on the PATH. An empty array also yields the bare name.
		String path = command;
		for (int i = 0; i < loc.length; i++) {
			if (new File(loc[i]).exists()) {
				path = loc[i];
				break;
			}
		}
		return path;
	}

	/**
	 * Attempt to invoke the given browser with the given URL.
	 * 
	 * @param browser
	 *            The path to the browser to use.
	 * @param fileURLString
	 *            The HTML file to display.
	 * @param try_remote
	 *            Whether to attempt to make use of existing Web browser
	 *            processes.
	 * @return True if the invocation succeeds.
	 */
	private static boolean execBrowser(String browser, String fileURLString, boolean try_remote) {
		// -1 stands for failure until a launch reports exit status 0.
		int exit = -1;

		// First, attempt to make use of an existing Web browser
		if (try_remote) {
			try {
				String[] cmd = { browser, "-remote", "openURL(" + fileURLString + ")" };
				Process p = Runtime.getRuntime().exec(cmd);

				// read() blocks until the browser writes to stderr or closes it. Any error output
				// leaves exit at -1, so the browser is then started directly.
				if (p.getErrorStream().read() == -1) {
					// read() returns -1 if the Error stream was closed
					exit = p.waitFor();
				}
			}
			catch (Exception e) { /*
								 * do nothing (failures tolerated)
								 */
			}
		}

		// Second, if the first step didn't work, try running the browser
		// directly
		if (exit != 0) {
			try {
				String[] cmd = new String[2];
				cmd[0] = browser;
				cmd[1] = fileURLString;

				Process p = Runtime.getRuntime().exec(cmd);

				// Sleep for a second to give the browser a head start
				Thread.sleep(1000);

				// If the browser is still running after the second, exitValue throws and the
				// launch counts as success. If it has already quit, its exit code decides.
				exit = p.exitValue();
			}
			catch (IllegalThreadStateException ise) {
				exit = 0; // the process is still running
			}
			catch (Exception e) { /*
								 * do nothing (failures tolerated)
								 */
			}
		}

		return (exit == 0);
	} // end execBrowser

}
