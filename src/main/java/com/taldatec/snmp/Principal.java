package com.taldatec.snmp;

import java.util.Arrays;

import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OctetString;

/**
 * Identifies a USM user at one authoritative engine. Two principals are equal when their engine ID
 * bytes match and the users' name, security model, protocols and passphrases match.
 */
public class Principal {
    private UsmUser user;
    private byte[] authoritativeEngineID;

    /**
     * Creates a new principal for the specified user and engine ID.
     * @param user a UsmUser instance.
     * @param engineID a byte array representing the authoritative engine ID.
     * @throws NullPointerException if either parameter is <code>null</code>.
     */
    public Principal(UsmUser user, byte[] engineID) {
        // Only the constructor rejects null. The setters store any value, including null.
        if ((user == null) || (engineID == null)) {
            throw new NullPointerException();
        }
        this.user = user;
        this.authoritativeEngineID = engineID;
    }

    public UsmUser getUser() {
        return user;
    }

    public void setUser(UsmUser newUser) {
        user = newUser;
    }

    public void setAuthoritativeEngineID(byte[] newAuthoritativeEngineID) {
        authoritativeEngineID = newAuthoritativeEngineID;
    }

    /**
     * Returns the stored array itself, not a copy. Changing its bytes changes this principal's
     * equality and hash.
     */
    public byte[] getAuthoritativeEngineID() {
        return authoritativeEngineID;
    }

    /**
     * Two nulls count as equal, so users that both lack a protocol or passphrase still match on
     * that field.
     */
    private boolean compareObjects(Object o1, Object o2) {
        if ((o1 == null) && (o2 == null)) {
            return true;
        } else if ((o1 != null) && (o2 != null)) {
            return o1.equals(o2);
        } else {
            return false;
        }
    }

    /**
     * Compares two <code>Principal</code> objects for equality. Principals are equal
     * if the compared (authoritative) engine IDs are equal and the
     * security name, security model, protocols and passphrases of their
     * <code>UsmUser</code> instances are equal.
     *
     * @param   obj   the reference object with which to compare.
     * @return  <code>true</code> if this object is the same as the obj
     *          argument; <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // Any exception during the comparison is printed and reported as not equal. Examples are a
        // null user or a null engine ID stored through a setter.
        try {
            if (obj instanceof Principal) {
                Principal p = (Principal)obj;
                OctetString otherEngineID = new OctetString(p.authoritativeEngineID);
                OctetString ownEngineID = new OctetString(authoritativeEngineID);
                // Engine IDs are compared byte by byte. Two different arrays holding the same
                // bytes are therefore equal.
                if (authoritativeEngineID.length != p.authoritativeEngineID.length) {
                    return false;
                }
                for (int i = 0; i < authoritativeEngineID.length; i++) {
                    if (authoritativeEngineID[i]  != p.authoritativeEngineID[i]) {
                        return false;
                    }
                }
                if (!p.user.getSecurityName().equals(user.getSecurityName())) {
                    return false;
                }
                if (p.user.getSecurityModel() != user.getSecurityModel()) {
                    return false;
                }
                return (compareObjects(p.user.getAuthenticationProtocol(),
                                       user.getAuthenticationProtocol()) &&
                        compareObjects(p.user.getAuthenticationPassphrase(),
                                       user.getAuthenticationPassphrase()) &&
                        compareObjects(p.user.getPrivacyProtocol(),
                                       user.getPrivacyProtocol()) &&
                        compareObjects(p.user.getPrivacyPassphrase(),
                                       user.getPrivacyPassphrase()));
            }
            else {
                return false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Only the engine ID and security name feed the hash. Both are compared by equals, so
        // equal principals always hash alike. Principals differing only in protocol or passphrase
        // share a hash. A null engine ID hashes as 0.
        int h = Arrays.hashCode(authoritativeEngineID);
        if ((user != null) && (user.getSecurityName() != null)) {
            h = 31 * h + user.getSecurityName().hashCode();
        }
        return h;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        // Produces securityName-hexEngineID. A null user throws NullPointerException here.
        str.append(user.getSecurityName());
        str.append("-");
        str.append(new OctetString(authoritativeEngineID).toHexString());
        return str.toString();
    }
}
