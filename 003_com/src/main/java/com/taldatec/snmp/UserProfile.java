/*
 * Pairs a display name with an SNMP4J USM user and a principal flag, and renders them as text. Two
 * static helpers map authentication and privacy protocol OIDs to short labels, and
 * toDetailedString uses them to describe the user. Profiles sort by name in descending order,
 * while equality also takes the user and the principal flag into account.
 */
package com.taldatec.snmp;

import java.io.Serializable;

import org.snmp4j.security.AuthHMAC128SHA224;
import org.snmp4j.security.AuthHMAC192SHA256;
import org.snmp4j.security.AuthHMAC256SHA384;
import org.snmp4j.security.AuthHMAC384SHA512;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.UsmUser;
import org.snmp4j.security.nonstandard.PrivAES192With3DESKeyExtension;
import org.snmp4j.security.nonstandard.PrivAES256With3DESKeyExtension;
import org.snmp4j.smi.OID;

public class UserProfile implements Serializable, Comparable<UserProfile> {
public static final long serialVersionUID = -5181547924067075519L;

private String name;
private UsmUser user;
/**
 * Defaults to false. GenTarget.getTarget turns a non-principal profile whose user is already
 * localized into a direct user target.
 */
private boolean principal = false;

public UserProfile(String name, UsmUser user)
{
  this.user = user;
  this.name = name;
}

public String getName()
{
  return name;
}

public void setName(String n)
{
  name = n;
}

public UsmUser getUser()
{
  return user;
}

public boolean isPrincipal() {
  return principal;
}

public void setUser(UsmUser newUser)
{
  user = newUser;
}

public void setPrincipal(boolean isPrincipal) {
  principal = isPrincipal;
}

public String toString()
{
  return name;
}

@Override
public boolean equals(Object o)
{
  if (this == o) return true;
  if (o == null || getClass() != o.getClass()) return false;

  UserProfile that = (UserProfile)o;

  if (principal != that.principal) return false;
  if (name != null ? !name.equals(that.name) : that.name != null) return false;
  return user != null ? user.equals(that.user) : that.user == null;
}

@Override
public int hashCode()
{
  int result;
  // Only the name feeds the hash, which stays consistent with equals because equal profiles always
  // have equal names.
  result = (name != null ? name.hashCode() : 0);
  return result;
}

/**
 * Returns "noAuth" for a null OID and null for an OID not listed here, unlike getPrivProtocol,
 * which returns "?". For example, AuthSHA.ID gives "SHA-1".
 */
public static String getAuthProtocol(OID auth) {
  if (auth == null) {
    return "noAuth";
  }
  if (auth.equals(AuthMD5.ID)) {
    return "MD5";
  }
  if (auth.equals(AuthSHA.ID)) {
    return "SHA-1";
  }
  if (AuthHMAC128SHA224.ID.equals(auth)) {
    return "SHA224";
  }
  if (AuthHMAC192SHA256.ID.equals(auth)) {
    return "SHA256";
  }
  if (AuthHMAC256SHA384.ID.equals(auth)) {
    return "SHA384";
  }
  if (AuthHMAC384SHA512.ID.equals(auth)) {
    return "SHA512";
  }
  return null;
}

public static String getPrivProtocol(OID priv) {
  if (priv == null) {
    return "noPriv";
  }
  if (priv.equals(PrivDES.ID)) {
    return "DES";
  }
  if (priv.equals(PrivAES128.ID)) {
    return "AES128";
  }
  if (priv.equals(PrivAES192.ID)) {
    return "AES192";
  }
  if (priv.equals(PrivAES256.ID)) {
    return "AES256";
  }
  if (PrivAES192With3DESKeyExtension.ID.equals(priv)) {
    return "AES192-KeyExt3DES";
  }
  if (PrivAES256With3DESKeyExtension.ID.equals(priv)) {
    return "AES256-KeyExt3DES";
  }
  return "?";
}

/**
 * With a null user only the name is returned. Each passphrase is appended only when its protocol
 * is set, so a user without privacy shows "noPriv" with no value after it.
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

@Override
public int compareTo(UserProfile o) {
  // The operands are swapped, so sorting gives descending names: for this "b" and o "a",
  // "a".compareTo("b") is negative and "b" sorts first.
  return o.getName().compareTo(name);
}
}
