package com.obnero.licensing;

import com.obnero.licensing.util.I18n;
import com.obnero.licensing.util.Logger;
import com.obnero.licensing.util.PropertyUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Keeps licenses keyed by serial number in a TreeMap, so iteration and store() output follow the
 * sorted order of the serial numbers.
 */
public abstract class AbstractLicenses implements LicenseCollection
{
	protected final static Logger logger = Logger.getLogger();

	protected TreeMap map = new TreeMap();

	public int size()
	{
		return map.size();
	}

	public int getSize() {
		return map.size();
	}

	/**
	 * Returns true only when no license with this serial number was held before. A duplicate
	 * replaces the old entry and returns false; it does not throw.
	 */
	public boolean add(LicenseProperties license) throws InvalidLicenseException 
	{
		if (license == null) {
			throw new InvalidLicenseException("license properties may not be null");
		}
		// isValid() validates on first use and freezes the license, so it can no longer be changed
		// once it is added here.
		if (license.isValid() == false) {
			throw new InvalidLicenseException("LicenseProperties is not valid");
		}
		// A license with no serial_number is stored under a null key. TreeMap with natural
		// ordering throws NullPointerException for that key.
		return map.put(license.getSerialNumber(), license) == null;
	}

	public boolean remove(String serialNumber)
	{
		return map.remove(serialNumber) != null;
	}

	public LicenseProperties get(String serialNumber)
	{
		return (LicenseProperties)map.get(serialNumber);
	}

	public Iterator iterator()
	{
		return map.values().iterator();
	}

	/**
	*
	* Loads licenses from the given <code>InputStream</code> in a
	* XML-like format.  Use in conjunction with <code>store()</code>.
	*
	* @param in the <code>InputStream</code> from which to read licenses
	*/
	public void load(InputStream in) throws IOException 
	{
		// The reader uses the platform default charset. Non-ASCII values round-trip only if
		// store() ran with the same default.
		final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		// Reused for every line. It is cleared after each successful parse so that values do not
		// leak into the next line.
		final String[] prop = new String[2];
		String theLine = reader.readLine();
		HashMap tmp = null;
		// A small state machine. tmp == null means outside a block; otherwise it gathers
		// name=value pairs until the closing tag.
		while (theLine != null) {
			// are we currently working on a license?
			if (tmp != null) {
				// check for termination
				if (theLine.startsWith("</license>")) {
					// create a LicenseProperties for the new block
					final LicenseProperties aLicense = new LicenseProperties();
					aLicense.loadFromMap(tmp);
					final String serial = (String)tmp.get("serial_number");
					if (aLicense.isValid() == false) {
						// One bad license aborts the whole load. Licenses already put into the map
						// stay there.
						throw new IOException(I18n.get("error.license.loading", serial, aLicense.getErrorMessage()));
					}

					// put the new license into the underlying map;  
					// fail if this would have overwritten an existing license
					if (map.put(serial, aLicense) != null) {
						// Unlike add(), a repeated serial number during load is an error. The
						// earlier license stays in the map.
						throw new IOException(I18n.get("error.license.duplicated", serial));
					}

					// prepare for the next license
					tmp = null;
				} else {
					// not done with license block yet;  just skip this
					// line unless it looks like name=value
					logger.debug(this, "processing line = " + theLine);
					if (PropertyUtils.parseLine(theLine, prop)) {
						final String key = prop[0];
						final String value = prop[1];
						prop[0] = null;
						prop[1] = null;
						logger.debug(this, "Setting prop(" + key + ", " + value + ")");
						tmp.put(key, value);
					}
				}
			} else {
				// not currently working on a license;  check for start
				// of a license block
				if (theLine.startsWith("<license>")) {
					// start work on a new license
					tmp = new HashMap();
				} else {
					// Lines outside a block, including the outer <licenses> wrapper written by
					// store(), are ignored. A block left open at end of input is silently dropped.
					logger.debug(this, "Skipping line = \"" + theLine + "\"");
				}
			}

			// read the next line from the input
			theLine = reader.readLine();
		}
		// This closes the caller's stream as well. It is skipped if an exception is thrown above.
		reader.close();
	}

	/**
	*
	* Serializes the licenses to the given <code>OutputStream</code>
	* in a simple XML-like format.  Use in conjunction with
	* <code>load()</code>.
	*
	* @param out the <code>OutputStream</code> to which to write the
	* licenses
	*/
	public void store(OutputStream out) throws IOException 
	{
		// Writes in the platform default charset, matching what load() reads.
		final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
		final Iterator it = iterator();
		writer.write("<licenses>");
		writer.newLine();
		while (it.hasNext()) {
			final LicenseProperties aLicense = (LicenseProperties)it.next();
			// Tags sit on their own lines because load() only recognises them at the start of a
			// line.
			writer.write("<license>");
			writer.newLine();
			aLicense.store(writer);
			writer.write("</license>");
			writer.newLine();
		}
		writer.write("</licenses>");
		writer.newLine();
		// Closing the writer also closes the caller's OutputStream.
		writer.close();
	}
}
