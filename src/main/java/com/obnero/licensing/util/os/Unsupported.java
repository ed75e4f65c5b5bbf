package com.obnero.licensing.util.os;

/**
 * Extends the OS class to provide an implementation of OS that doesn't provide
 * any native OS methods.
 */
class Unsupported extends OS {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obnero.licensing.util.os.OS#getName()
	 */
	public String getName() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obnero.licensing.util.os.OS#matches(java.lang.String, java.lang.String)
	 */
	protected boolean matches(String osname, String arch) {
		// never autodetects since not a real OS
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obnero.licensing.util.os.OS#getProcessorsImpl()
	 */
	protected void getProcessorsImpl() {
		// -2 is the same value Unix and Windows store when a count is not valid.
		physicalCPUCount = -2;
		onlineCPUCount = -2;
		totalCPUCount = -2;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obnero.licensing.util.os.OS#getHostName()
	 */
	public String getHostName() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obnero.licensing.util.os.OS#displayURL(java.lang.String)
	 */
	public boolean displayURL(String url) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obnero.licensing.util.os.OS#getEnvCommand()
	 */
	protected String[] getEnvCommand() {
		// Callers get null instead of a command, so there is no environment command to run.
		return null;
	}

}
