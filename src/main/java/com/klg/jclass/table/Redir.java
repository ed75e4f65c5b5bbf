package com.klg.jclass.table;

import com.klg.jclass.table.resources.LocaleBundle;
import com.obnero.licensing.LicenseProperties;
import com.obnero.licensing.Licenses;
import com.obnero.licensing.util.Platform;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;

// Looks at the licensing file and records whether the table is licensed,
// along with the messages describing any licensing problem.
//
public class Redir {
    /**
     * Resource name looked up through this class's class loader, so the file must sit on the same
     * classpath as the table classes.
     */
    private static final String LICENSE_FILE = "jclass-desktopviews.licenses";
    private static final String PRODUCT      = "jclass.table";
    private static final String SUITE        = "jclass.desktopviews";

    public static final int PERMANENT_LICENSE = 0;
    public static final int EVAL_LICENSE = 1;
    public static final int EVAL_DATE_EXPIRED = 2;
    public static final int LICENSE_FILE_NOT_EXIST = 3;
    public static final int HOST_NOT_VALID = 4;
    public static final int INVALID_LICENSE_VERSION = 5;
    public static final int INVALID_PRODUCT = 6;
    
    /**
     * Built once when the class loads, so the license is examined a single time and every later
     * isValid call reports that result.
     */
    private static final Redir redirInstance = new Redir();
    
    private boolean licenseFileValid = false;
    /**
     * Ten slots; setOutputErrorMsg writes at most four, and unused slots stay null.
     */
    private String[] licenseExceptionMessage = new String[10];
    private static int hostValidProp;
    private static String licenseNotLoadMsg=null;
    private static String serialNumber=null;
    
    private Redir() {
	licenseFileValid=false;
	// Only PERMANENT_LICENSE counts as licensed; every other code leaves licenseFileValid false
	// and fills in messages.
	int licOK = examineLicense();
	if(licOK == PERMANENT_LICENSE)
	    licenseFileValid=true;
	//otherwise, see what the problem was.
	//Messages are filled in starting with the first slot.
	int i=0;
	if(licenseFileValid == false) {
	    // Let's add a license file does not exist message as well
	    if(licOK == LICENSE_FILE_NOT_EXIST) {
		// A missing or unreadable resource gets only the load message, so host and version details
		// are not added.
		licenseExceptionMessage[i] = licenseNotLoadMsg;
	    } else {
		setOutputErrorMsg(licOK,i);
	    }
	}
       
    }
    
    private LicenseProperties getLicense() {
	LicenseProperties lp = null;
	
	ClassLoader cl = this.getClass().getClassLoader();
	// A null URL means the license file is not on the classpath, which examineLicense reports as
	// LICENSE_FILE_NOT_EXIST.
	URL url = cl.getResource(LICENSE_FILE);
	if (url == null) return null;
	
	try {
	    Licenses licenses = new Licenses(url);
	
	    Iterator it = licenses.iterator();
	    if (it == null) return null;
	    while(it.hasNext()){
		LicenseProperties l = (LicenseProperties)it.next();
		if (!l.isValid()) // expired
		    continue;
		String s = l.getProduct();
		if (s == null)
		    continue;
		// The last valid entry naming either the table product or the suite wins when several
		// match.
		if (s.equals(PRODUCT) || s.equals(SUITE))
		    lp = l;
	    }
	} catch (IOException e){
	    // unreadable license file, fall through to evaluation
	}
	
	// An unreadable file or one with no matching entry still yields a default LicenseProperties,
	// so null is returned only when the resource is absent or the iterator is null.
	if (lp == null) // not found, so try evaluation
	    lp = new LicenseProperties();
	
        return lp;
    }
    
    private int examineLicense() {
	LicenseProperties lp = getLicense();
	// Cleared before each check because this field is static and would otherwise carry over a
	// message from an earlier run.
	licenseNotLoadMsg=null;
	if(lp == null) {
	    licenseNotLoadMsg=LocaleBundle.string("Corrupted Table license file");
	}
	if(licenseNotLoadMsg != null) return LICENSE_FILE_NOT_EXIST;
	
	// Captured before the product check so the serial number can appear in later error messages.
	serialNumber = lp.getSerialNumber ();
	
	String prod = lp.getProduct();	// get product from the license
	if(prod == null || !(prod.equals(PRODUCT) || prod.equals(SUITE)))
	    return INVALID_PRODUCT;
	
	// Checks run in order (product, then host, then version), and the first failure is the code
	// returned.
	hostValidProp = lp.validateHost("hosts");
	if(hostValidProp != 1)	// 1: host is valid
	    return HOST_NOT_VALID;
	//make sure that the license version is acceptable  
	boolean licenseVersion = isLicenseVersion(lp,"license_version");
        if(!licenseVersion) return INVALID_LICENSE_VERSION;
	
	// No expiry check happens here; expired entries were already skipped in getLicense.
	return PERMANENT_LICENSE;		// we are ok if it ever gets here, don't worry about dates.
    }
    
    //set the error output message
    private void setOutputErrorMsg(int licenseCase, int i) {
	String versString ="6.5.2";	//the version of this product jar file.
	// Couple extra parameters to have a more useful message
	int j = hostValidProp;
	
	if( licenseCase == INVALID_LICENSE_VERSION ) {
	    // For a version failure the serial number takes slot i and the version message takes the
	    // next slot, so any host lines follow them.
	    licenseExceptionMessage[i] = LocaleBundle.string("The serial number is: ") + serialNumber;
	    i++;
	    licenseExceptionMessage[i] = LocaleBundle.string("Invalid Table license version")+versString;
	    i++;
	} else if(licenseCase == INVALID_PRODUCT) {
	    licenseExceptionMessage[i] = LocaleBundle.string("License file does not contain Table license");
	    i++;
	}
	
	//now include host specific info
	//now include info about which error from the validate method
	if(j == 11) {
	    licenseExceptionMessage[i] = LocaleBundle.string("Null parameter passed to validation call");
	} else if(j == 13) {
	    licenseExceptionMessage[i] = LocaleBundle.string("Could not get the name of the local host");
	} else if(j == 12) {
	    licenseExceptionMessage[i] = LocaleBundle.string("Could not find the host property");
	} else if(j == 2 || j == 3) {
	    //for these two the best message is just to list the invalid host
	    licenseExceptionMessage[i] = LocaleBundle.string("The serial number is: ") + serialNumber;
	    i++;
	    licenseExceptionMessage[i] = LocaleBundle.string("Table not licensed for local host: ");
	    i++;
	    licenseExceptionMessage[i] = getLocalHostInfo();
	}
    }
    
    
    private String getLocalHostInfo() {
	InetAddress address = null;
	String hostName = null;
	String output = null;
	try {
	    address = InetAddress.getLocalHost();
	    // If the host name cannot be resolved, hostName stays null and the text starts with
	    // "null".
	    hostName = address.toString().toLowerCase();
	} catch (UnknownHostException ex) {
	}
	
	int numCpus = Platform.getNumberProcessors();
	
	output = hostName + LocaleBundle.string(" with ") + numCpus + LocaleBundle.string(" CPUs");
	
	return output;
    }
    
    /**
     * Fixed when the class loads; this never re-reads the license file.
     */
    public static boolean isValid(){
	return redirInstance.licenseFileValid;
    }
    
    public static String[] getLicenseExceptionMessage() {
	// Returns the internal array itself, so changes made by a caller are seen by every later
	// caller.
	return redirInstance.licenseExceptionMessage;
    }
    
    // return true if the license is valid for the current version
    private boolean isLicenseVersion(LicenseProperties lp, String key){
	if(lp == null || key == null) return false;
		
	String lic_ver = lp.getProperty(key);
	if(lic_ver == null) return false;
		
	//finally compare the acceptable version
	if(lic_ver.equals("6.5.2")) return true;
	else return false;
    }
}
