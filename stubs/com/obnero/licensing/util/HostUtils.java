/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * names and addresses of this host that licenses are matched against.
 */
package com.obnero.licensing.util;

import com.obnero.licensing.util.os.OS;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * The host names (lower case) and IP addresses of this machine, leaving out loopback.
 */
public final class HostUtils {

    private static final Logger logger = Logger.getLogger();

    private HostUtils() {
    }

    /**
     * Returns the names of this host: the name of the local host, its fully qualified
     * name and the name the operating system reports.
     */
    public static Set getValidHostNames() {
        Set<String> names = new TreeSet<String>();
        try {
            InetAddress local = InetAddress.getLocalHost();
            addName(names, local.getHostName());
            addName(names, local.getCanonicalHostName());
        }
        catch (UnknownHostException ex) {
            logger.debug(HostUtils.class, "local host unknown", ex);
        }
        addName(names, OS.getCurrent().getHostName());
        return names;
    }

    private static void addName(Set<String> names, String name) {
        if ((name != null) && (name.length() > 0) && !name.equalsIgnoreCase("localhost")) {
            names.add(name.toLowerCase(Locale.ENGLISH));
        }
    }

    /**
     * Returns the IP addresses of the network interfaces of this host.
     */
    public static Set getValidIpAddresses() {
        Set<String> addresses = new TreeSet<String>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (Enumeration<InetAddress> en = ni.getInetAddresses(); en.hasMoreElements(); ) {
                    InetAddress address = en.nextElement();
                    if (!address.isLoopbackAddress()) {
                        addresses.add(address.getHostAddress());
                    }
                }
            }
        }
        catch (SocketException ex) {
            logger.debug(HostUtils.class, "network interfaces unknown", ex);
        }
        return addresses;
    }

    /**
     * Returns the most complete name of this host: the longest of its names.
     */
    public static String getBestHostName() {
        String best = null;
        for (Object name : getValidHostNames()) {
            if ((best == null) || (((String) name).length() > best.length())) {
                best = (String) name;
            }
        }
        return best;
    }

    /**
     * Compares a licensed host name with a name of this host, ignoring case. A licensed
     * name without domain also matches a fully qualified name with that host part.
     */
    public static boolean compareHosts(String licensedHost, String hostName) {
        if ((licensedHost == null) || (hostName == null)) {
            return false;
        }
        String licensed = licensedHost.trim().toLowerCase(Locale.ENGLISH);
        String actual = hostName.trim().toLowerCase(Locale.ENGLISH);
        if (licensed.equals(actual)) {
            return true;
        }
        return (licensed.indexOf('.') < 0) && actual.startsWith(licensed + ".");
    }
}
