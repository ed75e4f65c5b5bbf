/*
 * Serializable named wrapper around a UsmUser with a principal flag. Profiles sort by name, and
 * two static helpers turn protocol OIDs into short labels. toDetailedString uses those helpers to
 * describe the user in one line.
 */
package com.taldatec.snmp;

import java.io.Serializable;

import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;

public class UserProfile implements Serializable, Comparable {
    public static final long serialVersionUID = -5181547924067075519L;
    private String name;
    private UsmUser user;
    /**
     * Starts false for every new profile; only setPrincipal changes it.
     */
    private boolean principal = false;

    public UserProfile(String name, UsmUser user) {
        this.user = user;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String n) {
        name = n;
    }

    public UsmUser getUser() {
        return user;
    }

    public boolean isPrincipal() {
        return principal;
    }

    public void setUser(UsmUser newUser) {
        user = newUser;
    }

    public void setPrincipal(boolean isPrincipal) {
        this.principal = isPrincipal;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Name, principal flag and user must all match, and the classes must be identical, so a
     * subclass instance never equals a UserProfile.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserProfile that = (UserProfile) o;

        if (principal != that.principal) return false;
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        return user != null ? user.equals(that.user) : that.user == null;

    }

    /**
     * Uses only the name, which keeps it consistent with equals because equal profiles always have
     * equal names.
     */
    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    /**
     * Null means no authentication and maps to "noAuth"; any OID other than MD5 or SHA yields "?".
     */
    public static String getAuthProtocol(OID auth) {
        if (auth == null) {
            return "noAuth";
        }
        else if (auth.equals(AuthMD5.ID)) {
            return "MD5";
        }
        else if (auth.equals(AuthSHA.ID)) {
            return "SHA";
        }
        else {
            return "?";
        }
    }

    /**
     * Null maps to "noPriv"; only DES and the three AES key sizes get names, and every other OID
     * yields "?".
     */
    public static String getPrivProtocol(OID priv) {
        if (priv == null) {
            return "noPriv";
        }
        else if (priv.equals(PrivDES.ID)) {
            return "DES";
        }
        else if (priv.equals(PrivAES128.ID)) {
            return "AES128";
        }
        else if (priv.equals(PrivAES192.ID)) {
            return "AES192";
        }
        else if (priv.equals(PrivAES256.ID)) {
            return "AES256";
        }
        else {
            return "?";
        }
    }

    /**
     * A null user yields just the name. Otherwise the result reads like "name: secName=...,
     * secModel=..., SHA=..., noPriv, localized=false, principal=false".
     */
    public String toDetailedString() {
        StringBuilder buf = new StringBuilder();
        buf.append(name);
        if (user == null) {
            return buf.toString();
        }
        buf.append(": secName=");
        buf.append(user.getSecurityName());
        buf.append(", secModel=");
        buf.append(user.getSecurityModel());
        buf.append(", ");
        buf.append(getAuthProtocol(user.getAuthenticationProtocol()));
        // The passphrase is appended in plain text, and only when the matching protocol is set.
        if (user.getAuthenticationProtocol() != null) {
            buf.append("=");
            buf.append(user.getAuthenticationPassphrase());
        }
        buf.append(", ");
        buf.append(getPrivProtocol(user.getPrivacyProtocol()));
        if (user.getPrivacyProtocol() != null) {
            buf.append("=");
            buf.append(user.getPrivacyPassphrase());
        }
        buf.append(", localized=").append(user.isLocalized());
        buf.append(", principal=").append(isPrincipal());
        return buf.toString();
    }

    /**
     * Compares the other profile's name to this one, so sorting orders profiles by descending
     * name: with this named "a" and the other "b", the result is positive and this sorts after.
     * Profiles with the same name compare as 0 even when equals is false. A non-UserProfile
     * argument raises ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return ((UserProfile)o).getName().compareTo(name);
    }
}
