/*
 * Decides once, when the class is initialized, whether a licenses resource on the classpath holds
 * a usable entry for the chart product or its suite. The constructor of the eagerly created
 * singleton calls examineLicense, which loads an entry through getLicense and then checks product,
 * host and license_version in that order, returning at the first failure. The static fields
 * serialNumber, hostValidProp and licenseNotLoadMsg carry details from that check to
 * setOutputErrorMsg, which fills the message array. The static accessors only read the results
 * stored by that single run.
 */
package com.klg.jclass.chart;

import com.klg.jclass.chart.resources.LocaleBundle;
import com.obnero.licensing.LicenseProperties;
import com.obnero.licensing.Licenses;
import com.obnero.licensing.util.Platform;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;

/**
 * Class used to determine whether the user is
 * using a desktop license or running on an authorized
 * host.
 **/
public class Redir {
	private final static String LICENSE_FILE = "jclass-desktopviews.licenses";
	private final static String PRODUCT = "jclass.chart";
	private final static String SUITE = "jclass.desktopviews";
	public static final int PERMANENT_LICENSE = 0;
	public static final int EVAL_LICENSE = 1;
	public static final int EVAL_DATE_EXPIRED = 2;
	public static final int LICENSE_FILE_NOT_EXIST = 3;
	public static final int HOST_NOT_VALID = 4;
	public static final int INVALID_LICENSE_VERSION = 5;
	public static final int INVALID_PRODUCT = 6;

	/**
	 * Built during class initialization, so the license check runs before the first call to
	 * isValid or getLicenseExceptionMessage returns.
	 */
	private final static Redir redirInstance = new Redir();
	
	private boolean licenseFileValid = false;
	
	/**
	 * Has ten fixed slots; the shown paths write at most three of them, and unused slots stay
	 * null.
	 */
	private String[] licenseExceptionMessage = new String[10];
	/**
	 * Written only when examineLicense reaches the host check; after an INVALID_PRODUCT return it
	 * keeps its default 0, which matches no branch in setOutputErrorMsg.
	 */
	private static int hostValidProp;
	private static String licenseNotLoadMsg = null;
	private static String serialNumber = null;
	
	/** 
	 * Examines the license and collects the exception messages.
	 */
	private Redir() {
		licenseFileValid = false;
		int licenseStatus = examineLicense();
		if (licenseStatus == PERMANENT_LICENSE)
			licenseFileValid = true;
		//if the license file was valid, but the host was not valid,
		//there is will also be a license exception message to print
		int exceptionMsgIndex = 0;
		//set the message if the license is not valid
		if(!licenseFileValid) {	
			// A missing or unreadable file skips the status-based messages and puts the text
			// prepared by examineLicense into slot 0.
			if (licenseStatus != LICENSE_FILE_NOT_EXIST)
				setOutputErrorMsg(licenseStatus, exceptionMsgIndex);	
			else
				licenseExceptionMessage[exceptionMsgIndex] = licenseNotLoadMsg;			
		}
	}
	
	private LicenseProperties getLicense() {
		LicenseProperties validLicense = null;
		// Resolved through the class loader, so the file must be on the classpath; a null URL
		// makes examineLicense report LICENSE_FILE_NOT_EXIST.
		URL licenseFileURL = getClass().getClassLoader().getResource(LICENSE_FILE);
		if(licenseFileURL == null) { 
			return validLicense;
		}
		try {
			Licenses licenses = new Licenses(licenseFileURL);
			Iterator licenseIter = licenses.iterator();
			if(licenseIter == null){ 
				return null;
			}
			// The loop does not stop at a match, so the last valid matching entry wins; for
			// example, suite then product entries leave the product entry selected.
			while(licenseIter.hasNext()){
				LicenseProperties license = (LicenseProperties)licenseIter.next();
				if(!license.isValid())
  				continue;
  			String product = license.getProduct();
  			if( product != null &&
  				  ( product.equals(PRODUCT) || product.equals(SUITE) ) ) {
  					validLicense = license;
  			}
			}
		}
		catch (IOException e) {
		}
		// An IOException or no match yields an empty properties object rather than null, so
		// examineLicense goes on to the product check instead of the missing-file branch.
		if(validLicense == null)
			validLicense = new LicenseProperties();
		
		return validLicense;
	}
	
	//return license status
	private int examineLicense() {
		LicenseProperties redirLicense = getLicense();
		
		licenseNotLoadMsg = null;
		if(redirLicense == null){
			licenseNotLoadMsg = LocaleBundle.string("Corrupted Chart license file");
			return LICENSE_FILE_NOT_EXIST;
		}

		// Captured before any check so that the version and host messages can show it.
		serialNumber = redirLicense.getSerialNumber();
		
		//Part 1: check product 		
		String product = redirLicense.getProduct();
		if( product == null ||
				(!product.equals(PRODUCT) && !product.equals(SUITE)) )
			return INVALID_PRODUCT;
		
		//Part 2: check host (1 means the host is valid)
		hostValidProp = redirLicense.validateHost("hosts");
		// Any result other than 1 fails, and the raw value is kept for setOutputErrorMsg.
		if(hostValidProp != 1)
			return HOST_NOT_VALID;
		
		//Part 3: check license_version
		if(!isLicenseVersion(redirLicense, "license_version"))
			return INVALID_LICENSE_VERSION;
		
		return PERMANENT_LICENSE;
	}
	
	//set the license exception message 
	private void setOutputErrorMsg(int licenseStatus, int exceptionMsgIndex) {
		int hostValidPropLocal = hostValidProp;
		// 5:license_version
		if(licenseStatus == INVALID_LICENSE_VERSION) {
			licenseExceptionMessage[exceptionMsgIndex] = (LocaleBundle.string("The serial number is: ")
					+ serialNumber); 
			exceptionMsgIndex++;
			licenseExceptionMessage[exceptionMsgIndex] = (LocaleBundle.string("Invalid Chart license version")
					+ "6.5.2");	
			exceptionMsgIndex++;		
		}
		else if(licenseStatus == INVALID_PRODUCT)	{
			licenseExceptionMessage[exceptionMsgIndex] = LocaleBundle.string("License file does not contain Chart license");
			exceptionMsgIndex++;
		}
		
		//2: hosts		
		if(hostValidPropLocal == 11) {
			licenseExceptionMessage[exceptionMsgIndex] = LocaleBundle.string("Null parameter passed to validation call");
		}
		else if(hostValidPropLocal == 13) {
			licenseExceptionMessage[exceptionMsgIndex] = LocaleBundle.string("Could not get the name of the local host");
		}
		else if(hostValidPropLocal == 12) {
			licenseExceptionMessage[exceptionMsgIndex] = LocaleBundle.string("Could not find the host property");
		}
		else if(hostValidPropLocal == 2 ||
	            hostValidPropLocal == 3) {
			licenseExceptionMessage[exceptionMsgIndex] = (LocaleBundle.string("The serial number is: ")
					+ serialNumber); 
			exceptionMsgIndex++;
			licenseExceptionMessage[exceptionMsgIndex] = LocaleBundle.string("Chart not licensed for local host: ");
			exceptionMsgIndex++;
			licenseExceptionMessage[exceptionMsgIndex] = getLocalHostInfo();         					
		}
	}
	
	private String getLocalHostInfo() {
  	String localHostName = null;
  	
  	// Get the localHost's Name
  	try {
  		// If the lookup fails, the name stays null and the concatenation below prints it as
  		// "null".
  		localHostName = InetAddress.getLocalHost().toString().toLowerCase();
  	} catch (UnknownHostException e) {}
  	
		// Get the number of processors
		int numCPUs = Platform.getNumberProcessors();
		return (localHostName + LocaleBundle.string(" with ") + numCPUs + LocaleBundle.string(" CPUs"));
	}

	/**
	 * Returns whether a valid license was found.
	 */
	public static boolean isValid() {
		return redirInstance.licenseFileValid;
	}
	
	public static String[] getLicenseExceptionMessage() {
		// Returns the instance's own array, not a copy.
		return redirInstance.licenseExceptionMessage;
	}
	
	//check if the license_version file matches this version.
	private boolean isLicenseVersion(LicenseProperties licenseProperties, String key) {
		if(licenseProperties == null || key == null)
  		return false;

		String versionProperty = licenseProperties.getProperty(key);
		if(versionProperty == null)
  		return false;

		// Requires an exact string match, so any other value for this key fails.
		return versionProperty.equals("6.5.2");
	}
}
