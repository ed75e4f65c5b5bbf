/*
 * Static helpers that decide whether a package is an evaluation copy and when it expires. A
 * package counts as an evaluation when com.klg.jclass.<pkg>.JCEval exists and its static
 * getEvalInfo returns an object; the build date, expiry date and product name come from that
 * object. getExpiry separately searches class path entries or an applet code base for a small
 * binary file holding year, month and day, and caches the answer per package. isExpired combines
 * all three dates. setEval only schedules the shared evaluation frame to start on the Swing event
 * thread.
 */
package com.klg.jclass.util.internal;

import com.klg.jclass.util.JCEnvironment;

import java.applet.Applet;
import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Calendar;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

public final class JCEvalManager
{
    /**
     * Relative directories, separated by '|', searched when neither a class path nor a code base
     * is available.
     */
    public static final String fallbackClasspath = "./|./lib|../|../lib|../..|../../lib|../../..|../../../lib";
    /**
     * Used to find an enclosing applet. A single static value is shared by all packages and is
     * overwritten by each setEval(pkg, c) call.
     */
    public static Component referenceComponent = null;

    private static class Invoker implements Runnable {
        public void run() {
            JCEvalFrame.getEvalFrame().initialize();
        }
    }

    /**
     * pkgName is not used here. invokeLater runs the frame setup on the event thread, and
     * initialize starts only one thread however often this is called.
     */
    public static void setEval(String pkgName) {
        SwingUtilities.invokeLater(new Invoker());
    }

    public static void setEval(String pkgName, Component c) {
        referenceComponent = c;
        setEval(pkgName);
    }

    public static boolean isExpired(String pkgName) {
        Calendar expiry = getExpiry(pkgName);
        Calendar now = Calendar.getInstance();
        Calendar bd = getBuildDate(pkgName);

	// Eval expiry logic checks the build date too.
	Calendar expiryDate = getExpiryDate(pkgName);

	// Expired if the clock is before the build date, after the embedded expiry date, or after the
	// file expiry. A null date simply skips its own test.
	return (bd != null && now.before(bd)) ||
	    (expiryDate != null && now.after(expiryDate)) ||
	    (expiry != null && now.after(expiry));
    }

    /**
     * Runs only when args[0] equals the fixed keyword; args[1] is the package prefix, args[2] the
     * target directory and args[3] the number of days. For each package with eval info it writes
     * the expiry file and prints the name. Missing arguments or a non-numeric day count end the
     * run quietly.
     */
    public static void main(String args[]) {
        try {
            if (args[0].equals("xzzy")) {

                String pkgNames[] = JCEvalManager.getAvailablePackages(args[1]);
                String productName;

                for (int i = 0; i < pkgNames.length; i++) {
                    productName = JCEvalManager.getProductName(pkgNames[i]);
                    if (productName != null) {
                        JCEvalManager.setExpiry(pkgNames[i], args[2], Integer.parseInt(args[3]));
                        System.out.println("JClass " + productName);
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException ae) {
        } catch (NumberFormatException ne) {
        }
    }

    /**
     * Cache size is fixed at class initialization from the length of the local evaluation list.
     */
    private static final int NUM_EVALS = JClassInfo.getEvalPackageNames().length;
    private static final boolean[] checkedExpiryDate = new boolean[NUM_EVALS];
    private static final Calendar[] expiryDate = new Calendar[NUM_EVALS];

    /**
     * Linear search that returns -1 for unknown names. Such names bypass the cache and rescan on
     * every call.
     */
    private static int getPackageIndex(String pkgName) {
	String[] localEvals = JClassInfo.getEvalPackageNames();
	int i;

	for (i = 0; i < NUM_EVALS; i++) {
	    if (localEvals[i].equals(pkgName)) {
		return i;
	    }
	}
	return -1;
    }

    public static Calendar getExpiry(String pkgName) {
	int idx = getPackageIndex(pkgName);

	// Later calls return the cached result, including the one-day fallback date.
	if (idx >= 0 && checkedExpiryDate[idx]) {
	    return expiryDate[idx];
	}

	String classpath = null;
	String CLASSPATH_SEPARATOR="|";

	try {
	    classpath = System.getProperty("java.class.path");
        } catch (AccessControlException ae) {
        } catch (Exception e) {
	}

	// When running as an applet, search the code base instead.
	try {
	    Applet applet = JCEnvironment.getApplet(referenceComponent);
	    // Guard against a missing code base.
	    if (applet != null && applet.getCodeBase() != null) {
		String cbe = applet.getCodeBase().getFile();
		if (cbe != null) {
		    // Keeps only the part after the first '|' in the code-base file path.
		    int sepIdx = cbe.indexOf(CLASSPATH_SEPARATOR);
		    if (sepIdx >= 0) {
			cbe = cbe.substring(sepIdx + 1);
		    }
		    if (cbe != null && cbe.length() > 0) {
			// For a code-base file of "/app/" this gives "/app/|/app/lib"; for "/app" it gives
			// "/app|/app/lib".
			classpath = cbe + CLASSPATH_SEPARATOR + cbe
			    + (cbe.charAt(cbe.length() - 1) == '/' ? "lib" : "/lib");
		    }
		}
	    }
	} catch (Exception e) {
	}
	if (classpath == null || classpath.length() == 0) { // still nothing to search
	    classpath = fallbackClasspath;
        }
	// Normalizes file and path separators to '/' and '|' so one tokenizer can split every source.
	// For example, "a\b;c" on Windows becomes "a/b|c".
	classpath = classpath.replace(System.getProperty("file.separator").charAt(0),'/');
	classpath = classpath.replace(System.getProperty("path.separator").charAt(0), CLASSPATH_SEPARATOR.charAt(0));

	Calendar result = null;

	StringTokenizer st = new StringTokenizer(classpath, CLASSPATH_SEPARATOR);
	while (st.hasMoreTokens()) {
	    String pathelt = st.nextToken();
	    
	    // An entry without a trailing '/' is treated as a file. Archive names lose their file part
	    // ("lib/x.jar" becomes "lib", a bare "x.jar" becomes "."), and then "/" is appended.
	    if (pathelt.charAt(pathelt.length()-1) != '/') {
		// File name; try directory..
		if (pathelt.endsWith(".zip") || pathelt.endsWith(".ZIP") ||
		    pathelt.endsWith(".tar") || pathelt.endsWith(".TAR") ||
		    pathelt.endsWith(".jar") || pathelt.endsWith(".JAR")) {
		    // The path element is an archive. Take
		    // off the file name, to leave a directory name
		    if (pathelt.indexOf('/') != -1) {
			pathelt = pathelt.substring(0, pathelt.lastIndexOf('/'));
		    } else {
			// completely unqualified jar file. just point at "."
			pathelt = ".";
		    }
		}
		pathelt += "/";
	    }
	    // Searches for the file named "jc" + pkgName + "data"; the first entry that yields a date
	    // wins.
	    result = readExpiryFile("jc" + pkgName + "data", pathelt);
	    if (result != null) {
		break;
            }
        }
	// With no file found, or a year past a fixed cutoff, the expiry becomes one day after this
	// call. Because the result is cached, it stays fixed for the rest of the process.
	if (result == null ||
	    result.get(Calendar.YEAR) > 2020) {
	    // This sets the eval expiry date to be one day in the 
	    // future if none is given.
	    result = Calendar.getInstance();
	    result.add(Calendar.DAY_OF_MONTH, 1);
	}

	if (idx >= 0) {
	    checkedExpiryDate[idx] = true;
	    expiryDate[idx] = result;
	}
	return result;
    }

    private static void setExpiry(String pkgName, String cp, int days) {
	writeExpiryFile("jc" + pkgName + "data", cp, days);
    }

    /**
     * Tries a local file first, then a URL built from the applet code base. Reads three ints in
     * Calendar.set order (year, zero-based month, day) and sets the time to midnight. Any failure
     * returns null.
     */
    private static Calendar readExpiryFile(String fName, String cp) {
        try {
	    BufferedInputStream bis = null;
	    DataInputStream dis = null;

	    try {
		FileInputStream fis = new FileInputStream(cp + fName);
		bis = new BufferedInputStream(fis);
		dis = new DataInputStream(bis);
	    } catch (Exception e) {
		// Fall back to loading the file relative to the applet's code base.
		Applet applet;
		applet = JCEnvironment.getApplet(referenceComponent);
		if (applet != null && applet.getCodeBase() != null) {
		    URL url = null;
		    String cbe = applet.getCodeBase().getFile();
		    try {
			if (cbe != null && cbe.indexOf("|") >= 0) {
			    // Keeps the code base up to and including the first '|'. Without a '|', cp is used
			    // as the HTTP host and fName as the path.
			    String codebase = cbe.substring(0, cbe.indexOf("|")+1);
			    url = new URL("file", codebase + cp, fName);
			}
			else {
			    url = new URL("http", cp, fName);
			}
			bis = new BufferedInputStream(url.openStream());
			dis = new DataInputStream(bis);
		    } catch (Exception ee) {
		    }
		}
	    }
	    if (dis != null) {
		Calendar result = Calendar.getInstance();
		result.set(dis.readInt(), dis.readInt(),
                           dis.readInt(), 0, 0, 0);
		dis.close();
		return result;
            }
        } catch (Throwable t) {
        }
	return null;
    }

    private static void writeExpiryFile(String fName, String cp, int days) {
	if (fName == null || cp == null) {
	    return;
        }
	// Expiry is the current date plus days; for example, 30 gives thirty days from now.
	Calendar expiry = Calendar.getInstance(); 
	expiry.add(Calendar.DAY_OF_MONTH, days);
	cp.replace(System.getProperty("file.separator").charAt(0), '/');

	if (cp.charAt(cp.length()-1) != '/') {
	    cp += "/";
        }
	try {
	    // Overwrites any existing file. An IOException is ignored, so the caller gets no signal of
	    // failure.
	    FileOutputStream fos = new FileOutputStream(cp + fName);
	    DataOutputStream ds = new DataOutputStream(new BufferedOutputStream(fos));
	    ds.writeInt(expiry.get(Calendar.YEAR));
	    ds.writeInt(expiry.get(Calendar.MONTH));
	    ds.writeInt(expiry.get(Calendar.DAY_OF_MONTH));
	    ds.flush();
	    ds.close();
        }
	catch (IOException e) {
	}
    }

    /**
     * This method invokes the public static method {@code getEvalInfo()}
     * of the class {@code com.klg.jclass.<packageName>.JCEval}.  It returns
     * a non-null instance of {@code JCEvalInfo} if an appropriate method is
     * found; else returns null.
     */
    private static JCEvalInfo getEvalInfo(final String packageName) {
	if (packageName == null) {
	    return null;
	}

	Class cls;
	try {
	    // Nothing is cached here, so every call repeats the class lookup and the reflective
	    // invocation.
	    cls = Class.forName("com.klg.jclass." + packageName + ".JCEval");
	}
	catch (ClassNotFoundException cnfe) {
	    return null;
	}
	
	JCEvalInfo evalInfo = null;
	try {
	    Method getEvalInfoMethod = cls.getMethod("getEvalInfo", new Class[0]);
	    // A null target works because getEvalInfo is static. A wrong return type or an exception
	    // thrown inside it also leaves null.
	    evalInfo = (JCEvalInfo)getEvalInfoMethod.invoke(null, new Object[0]);
	}
	catch (NoSuchMethodException nsme) {
	}
	catch (IllegalAccessException iae) {
	}
	catch (InvocationTargetException ite) {
	}
	catch (SecurityException se) {
	}
	catch (IllegalArgumentException iae) {
	}
	catch (ClassCastException cce) {
	}
	catch (Exception e) {
	}
	
	return evalInfo;
    } // getEvalInfo(..)

    /**
     * True when the reflective lookup yields an instance; expiry plays no part here.
     */
    public static boolean isEval(String pkgName) {
	JCEvalInfo evalInfo = getEvalInfo(pkgName);
	return (evalInfo != null);
    }

    private static Calendar getBuildDate(String pkgName) {
	Calendar date = null;
	JCEvalInfo evalInfo = getEvalInfo(pkgName);
	if (evalInfo != null)
	    date = evalInfo.getBuildDate();
	return date;
    }
    private static Calendar getExpiryDate(String pkgName) {
	Calendar date = null;
	JCEvalInfo evalInfo = getEvalInfo(pkgName);
	if (evalInfo != null)
	    date = evalInfo.getExpiryDate();
	return date;
    }
    
    public static String getProductName(String pkgName) {
	String product = null;
	JCEvalInfo evalInfo = getEvalInfo(pkgName);
	if (evalInfo != null)
	    product = evalInfo.getProductName();
	return product;
    }
    
    /**
     * @param prefix - the package name to check along with "swing"
     */
    public static String[] getAvailablePackages(String prefix) {
	// Always returns two slots, the prefix and "swing", each set to null when it has no eval info,
	// so callers must skip null entries.
	String[] packageNames = { prefix, "swing" };
	for (int i=0; i<packageNames.length; i++) {
	    if (getEvalInfo(packageNames[i]) == null)	    
		packageNames[i] = null;
	}
	return packageNames;
    }
}
