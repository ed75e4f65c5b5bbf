/*
 * Holds the configuration of one SNMP agent (name, address, version, community or USM user,
 * timeouts, engine and context IDs) and builds SNMP4J Target and PDU objects from it on demand.
 * The address can be given directly, or as a type plus a string that getAddress parses lazily.
 * Each setAddress queues a ResolveTask on a static TaskScheduler shared by all instances, and the
 * task records the address text for toString. getTarget picks a community, certified, USM or
 * direct user target from the version, the address class and the user, discovering and caching the
 * engine ID through a session when none is configured. It updates targetType as a side effect.
 * Request statistics travel with the target in a TargetStatistics object.
 */
package com.taldatec.snmp;

import java.io.Serializable;
import java.time.Instant;

import org.snmp4j.CertifiedTarget;
import org.snmp4j.CommunityTarget;
import org.snmp4j.DirectUserTarget;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthenticationProtocol;
import org.snmp4j.security.PrivacyProtocol;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.DtlsAddress;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.TlsAddress;
import org.snmp4j.util.SchedulerTask;
import org.snmp4j.util.TaskScheduler;
import org.snmp4j.util.ThreadPool;

public class GenTarget implements Comparable, Serializable {
public static final long serialVersionUID = 4611240302686996959L;

/**
 * community is used for SNMPv1/v2c, certified for TLS or DTLS transport, usmUser for a USM user
 * bound to an engine ID, and usmKey for a direct user target built from a localized user.
 */
public enum TargetType { community, usmUser, certified, usmKey};

private static final LogAdapter logger = LogFactory.getLogger("SNMP");

private String name;
private OctetString community;
private UserProfile user;
private OctetString context = new OctetString();
private OctetString contextEngineID = new OctetString();
private int version;
private int retries;
private int timeout = 1000;
/**
 * Configured authoritative engine ID. An empty value means none is configured, and getTarget then
 * falls back to cachedEngineID.
 */
private OctetString engineID = new OctetString();
private String MIBSet;
/**
 * These three fields are volatile because ResolveTask reads and writes them from a resolver pool
 * thread.
 */
private volatile Address address;
private volatile String resolvedAddress;
private volatile boolean resolvePending;
/**
 * Matters only while address is null: getAddress parses it together with addressType.
 * getAddressString fills it from address in the other case.
 */
private String addressString;
private String addressType;
private TargetType targetType;
private Instant lastUpdated;

/**
 * Engine ID either copied from engineID or discovered by getTarget. An empty array means discovery
 * has not succeeded yet, and it is retried when a session is given.
 */
private volatile byte[] cachedEngineID;

private volatile TargetStatistics targetStatistics = new TargetStatistics();

/**
 * Shared by every instance and created once by initResolver.
 */
private static TaskScheduler resolver;

/**
 * Every constructor chains here, so the shared resolver exists before setAddress queues a task.
 */
private GenTarget()
{
  initResolver();
}

public GenTarget(String name, Address address)
{
  this();
  this.name = name;
  setAddress(address);
  lastUpdated = Instant.now();
}

/**
 * Copies references to the OctetStrings, the user profile and the engine ID cache, so those
 * objects are shared with other. Statistics get a new map through the TargetStatistics copy
 * constructor.
 */
public GenTarget(GenTarget other) {
  this();
  name = other.name;
  resolvedAddress = other.resolvedAddress;
  addressString = other.addressString;
  // resolvedAddress is copied first. setAddress then queues a new resolve task, because a fresh
  // instance has no pending one, and that task later overwrites it.
  setAddress(other.address);
  addressType = other.addressType;
  context = other.context;
  contextEngineID = other.contextEngineID;
  version = other.version;
  retries = other.retries;
  community = other.community;
  timeout = other.timeout;
  engineID = other.engineID;
  user = other.getUser();
  MIBSet = other.MIBSet;
  targetType = other.targetType;
  lastUpdated = other.lastUpdated;
  targetStatistics = new TargetStatistics(other.targetStatistics);
  cachedEngineID = other.cachedEngineID;
}


public GenTarget(Target t, String name)
{
  this();
  this.name = name;
  // Every transport other than TcpAddress is recorded as UDP.
  addressType = (t.getAddress() instanceof TcpAddress) ? "TCP" : "UDP";
  setAddress(t.getAddress());
  // The long timeout is narrowed to int here.
  timeout = (int)t.getTimeout();
  retries = t.getRetries();
  version = t.getVersion();
  if (t instanceof UserTarget) {
    UserTarget st = (UserTarget)t;
    // Only user targets carry an authoritative engine ID; for other kinds engineID stays empty.
    engineID = new OctetString(st.getAuthoritativeEngineID());
  }
  setTargetType(t);
}

/**
 * DirectUserTarget and CertifiedTarget are tested before UserTarget so that each gets its own
 * type. Any other UserTarget becomes usmUser, and everything else becomes community.
 */
private void setTargetType(Target t) {
  if (t instanceof DirectUserTarget) {
    targetType = TargetType.usmKey;
  }
  else if (t instanceof CertifiedTarget) {
    targetType = TargetType.certified;
  }
  else if (t instanceof UserTarget) {
    targetType = TargetType.usmUser;
  }
  else {
    targetType = TargetType.community;
  }
}

/**
 * No address is parsed and no resolve task is queued here; both wait for the first getAddress
 * call.
 */
public GenTarget(String name, String addressType, String address) {
  this();
  this.name = name;
  this.addressType = addressType;
  addressString = address;
}

/**
 * Converts the given SNMP target into a corresponding {@link DirectUserTarget}.
 * @param other
 *    the target to be converted.
 * @param newUser
 *    optional a user to associate with the converted target. If not set, the
 *    user assigned in the target is associated with the new DirectUserTarget.
 * @param securityProtocols
 *    the security protocols supported to localize the target user.
 * @param forceLocalization
 *    if set to {@code true} the user will be always localized, using its own localization engine ID
 *    if set or the target's engine ID otherwise. If set to {@code false} the target user is only
 *    localized if it is not already localized.
 * @return
 *    the converted SNMP target.
 */
public static GenTarget convertToDirectUser(GenTarget other, UsmUser newUser,
                                            SecurityProtocols securityProtocols,
                                            boolean forceLocalization) {
  // The copy leaves other's fields untouched but shares the objects they refer to.
  GenTarget directUserTarget = new GenTarget(other);
  directUserTarget.targetType = TargetType.usmKey;
  if (newUser == null) {
    // Without newUser, the existing profile's user is reused, so other must then have a user
    // profile.
    newUser = directUserTarget.getUser().getUser();
  }
  if (forceLocalization || !newUser.isLocalized()) {
    // The user's own localization engine ID takes priority. Otherwise the configured engineID is
    // used, not the discovered cachedEngineID.
    OctetString localizationEngineID = (newUser.getLocalizationEngineID() != null) ?
      newUser.getLocalizationEngineID() : directUserTarget.engineID;
    newUser = newUser.localizeUser(localizationEngineID, null, null,
        securityProtocols);
  }
  // The new profile has an empty name and is not principal.
  directUserTarget.setUser(new UserProfile("", newUser));
  return directUserTarget;
}

/**
 * Returns <code>true</code> if this instance represents a USM direct user
 * target or <code>false</code> otherwise.
 * @return
 *    if <code>true</code> this target represents a USM direct user target.
 */
public boolean isDirectUser() {
  return (targetType == TargetType.usmKey);
}

/**
 * Sets the class of this instance.
 * @param directUser
 *    if set to <code>true</code> this instance represents a USM direct user
 *    target.
 */
public void setDirectUser(boolean directUser) {
  // Passing false always gives usmUser, never community or certified.
  targetType = (directUser) ? TargetType.usmKey : TargetType.usmUser;
}

/**
 * Gets the type of this SNMP target.
 * @return
 *    an SNMP target type.
 */
public TargetType getTargetType() {
  return targetType;
}

/**
 * Sets the type for this SNMP target.
 * @param targetType
 *    an SNMP target type.
 */
public void setTargetType(TargetType targetType) {
  this.targetType = targetType;
}

/**
 * Returns {@code true} if this target is of type {@link TargetType#usmUser} or
 * {@link TargetType#usmKey}, or if it has no type but a USM user assigned.
 *
 * @return
 *    {@code true} if this target is a USM user target.
 */
public boolean isUsmUser() {
  return (targetType == null) && (user != null) && (user.getUser() != null) ||
          (targetType == TargetType.usmKey) ||
          (targetType == TargetType.usmUser);
}

/**
 * Returns {@code true} if this target is a USM user SNMP target and the user is not localized.
 *
 * @return
 *    {@code true} if this target is a USM user SNMP target.
 */
public boolean isUsmNonLocalized() {
  // Unlike isUsmUser, this excludes usmKey targets even when their user is not localized.
  return (user != null) && (user.getUser() != null) && !user.getUser().isLocalized() &&
          (targetType == TargetType.usmUser);
}

/**
 * Static and synchronized, so concurrent constructors create only one scheduler. The pool has two
 * worker threads, and the scheduler thread is a daemon, so it does not keep the JVM alive.
 */
private synchronized static void initResolver() {
  if (resolver == null) {
    ThreadPool tp = ThreadPool.create("DNSResolver", 2);
    resolver = new TaskScheduler(tp);
    Thread resolverScheduler = new Thread(resolver);
    resolverScheduler.setDaemon(true);
    resolverScheduler.start();

  }
}

public void setCommunity(OctetString newCommunity)
{
  community = newCommunity;
}

public OctetString getCommunity()
{
  return community;
}

public String getName()
{
  return name;
}

public void setName(String name) {
  this.name = name;
}


public void setUser(UserProfile newUser)
{
  user = newUser;
}

public UserProfile getUser()
{
  return user;
}

public void setVersion(int newVersion)
{
  version = newVersion;
}

public int getVersion()
{
  return version;
}

public void setRetries(int newRetries)
{
  retries = newRetries;
}

public int getRetries()
{
  return retries;
}

public void setTimeout(int newTimeout)
{
  timeout = newTimeout;
}

public int getTimeout()
{
  return timeout;
}

/**
 * No new task is queued while an earlier one is still pending. That task reads the address only
 * when it runs, so it picks up the newest value.
 */
public void setAddress(Address newAddress)
{
  address = newAddress;
  if (!resolvePending) {
    ResolveTask task = new ResolveTask();
    resolver.addTask(task);
  }
}

/**
 * Derives the host from the name, not the address, cutting at the first space: "core1 main" gives
 * "core1". A space at index 0 leaves the name whole.
 */
public String getHostname() {
  String hostname = getName();
  if (hostname.indexOf(' ') > 0) {
    hostname = hostname.substring(0, hostname.indexOf(' '));
  }
  return hostname;
}

public Address getAddress()
{
  if (address == null) {
    String addrString = addressString;
    if (addrString == null) {
      addrString = "127.0.0.1";
    }
    if (!addrString.contains("/")) {
      addrString += "/161";
    }
    if (addressType == null) {
      addressType = "UDP";
    }
    setAddress(GenericAddress.parse(addressType+":"+addrString));
  }
  return address;
}

@Override
public boolean equals(Object o)
{
  // Compares through getters, so an equality check can parse a lazy address and fill addressString
  // on either object.
  if (this == o) return true;
  if (o == null || getClass() != o.getClass()) return false;

  GenTarget genTarget = (GenTarget)o;

  if (getVersion() != genTarget.getVersion()) return false;
  if (getRetries() != genTarget.getRetries()) return false;
  if (getTimeout() != genTarget.getTimeout()) return false;
  if (!getName().equals(genTarget.getName())) return false;
  if (getCommunity() != null ? !getCommunity().equals(
      genTarget.getCommunity()) : genTarget.getCommunity() != null)return false;
  if (getUser() != null ?
      !getUser().equals(genTarget.getUser()) : genTarget.getUser() != null)
    return false;
  if (getContext() != null ? !getContext().equals(genTarget.getContext())
                           : genTarget.getContext() != null) return false;
  if (getContextEngineID() != null ? !getContextEngineID().equals(
      genTarget.getContextEngineID()) : genTarget.getContextEngineID() != null)
    return false;
  if (getEngineID() != null ?
      !getEngineID().equals(genTarget.getEngineID())
      : genTarget.getEngineID() != null)
    return false;
  if (getMIBSet() != null ?
      !getMIBSet().equals(genTarget.getMIBSet())
      : genTarget.getMIBSet() != null)
    return false;
  if (getAddress() != null ?
      !getAddress().equals(genTarget.getAddress())
      : genTarget.getAddress() != null)
    return false;
  if (!getAddressString().equals(genTarget.getAddressString()))
    return false;
  if (getAddressType() != null ?
      !getAddressType().equals(genTarget.getAddressType())
      : genTarget.getAddressType() != null)
    return false;
  return getTargetType() == genTarget.getTargetType();

}

@Override
public int hashCode()
{
  // Uses the name, the effective engine ID and the address string, all of which equals also
  // compares.
  int result = getName().hashCode();
  result = 31 * result + (getEngineID() != null ? getEngineID().hashCode() : 0);
  result = 31 * result + getAddressString().hashCode();
  return result;
}

/**
 * Caps timeout*(1+retries) at maxTimeoutMillis. E.g. timeout 1000, retries 2 gives 3000. With
 * a max of 1500, the timeout becomes 1500/3 = 500. The products are computed in long.
 */
public Target getTarget(long maxTimeoutMillis) {
  Target t = getTarget();
  // The timeout is only ever shortened; a target already within the bound keeps its timeout.
  if (t.getTimeout()*(1L+t.getRetries()) > maxTimeoutMillis) {
    t.setTimeout(maxTimeoutMillis/(1+t.getRetries()));
    if (logger.isDebugEnabled()) {
      logger.debug("Set maximum timeout for target "+t.getAddress()+" to: "+
          t.getTimeout()+" ms");
    }
  }
  return t;
}

/**
 * Returns null for SNMPv3 when the address is neither TLS nor DTLS and no user is set, and also
 * when engine ID discovery times out.
 */
public Target getTarget(Snmp session)
{
  Target t = null;
  if (version == SnmpConstants.version3) {
    Address addr = getAddress();
    // TLS and DTLS addresses use the transport security model, and the target is named after this
    // target's name rather than a USM user.
    if (addr instanceof TlsAddress) {
      t = new CertifiedTarget(OctetString.fromString(getName()));
      t.setAddress(addr);
      t.setSecurityModel(SecurityModel.SECURITY_MODEL_TSM);
      targetType = TargetType.certified;
    }
    else if (addr instanceof DtlsAddress) {
      t = new CertifiedTarget(OctetString.fromString(getName()));
      t.setAddress(addr);
      t.setSecurityModel(SecurityModel.SECURITY_MODEL_TSM);
      targetType = TargetType.certified;
    }
    else if (getUser() != null) {
      // A configured engine ID always replaces the cache. Otherwise discovery is attempted only
      // while the cache is null or empty.
      if ((engineID != null) && (engineID.length() != 0)) {
        cachedEngineID = engineID.getValue();
      }
      else if (cachedEngineID == null || cachedEngineID.length == 0) {
        if (session != null) {
          // Discovery waits up to this target's timeout. A null result aborts getTarget without
          // caching anything.
          cachedEngineID =
              session.discoverAuthoritativeEngineID(getAddress(), getTimeout());
          if (cachedEngineID == null) {
            logger.warn("Timeout on engine ID discovery from " +
                getAddress());
            return null;
          }
        }
        else {
          if (cachedEngineID == null) {
            // Without a session an empty ID is cached, so a later call that passes a session still
            // attempts discovery.
            cachedEngineID = new byte[0];
          }
        }
      }
      UsmUser usmUser = user.getUser();
      SecurityProtocols securityProtocols;
      // Protocols registered on the session's USM are preferred; without a session the global
      // SecurityProtocols instance is used. An OID unknown to the registry yields null, which
      // lowers the security level set below.
      if (session != null) {
        securityProtocols = session.getUSM().getSecurityProtocols();
      }
      else {
        securityProtocols = SecurityProtocols.getInstance();
      }
      AuthenticationProtocol authenticationProtocol =
          securityProtocols.getAuthenticationProtocol(usmUser.getAuthenticationProtocol());
      PrivacyProtocol privacyProtocol =
          securityProtocols.getPrivacyProtocol(usmUser.getPrivacyProtocol());
      // A usmKey target, or a non-principal profile whose user is already localized, becomes a
      // DirectUserTarget keyed by the user's localization engine ID, with targetType left as it
      // was. Everything else becomes a UserTarget on cachedEngineID and is marked usmUser.
      if (isDirectUser() || (!user.isPrincipal() && user.getUser().isLocalized())) {
        t = new DirectUserTarget(getAddress(), user.getUser().getSecurityName(),
          user.getUser().getLocalizationEngineID().getValue(),
          authenticationProtocol, usmUser.getAuthenticationPassphrase(),
          privacyProtocol, usmUser.getPrivacyPassphrase());
      }
      else {
        t = new UserTarget(getAddress(), user.getUser().getSecurityName(), cachedEngineID);
        targetType = TargetType.usmUser;
      }
      // Privacy counts only together with authentication. SHA authentication without privacy gives
      // AUTH_NOPRIV, and a privacy protocol without authentication still gives NOAUTH_NOPRIV.
      int secLevel;
      secLevel = SecurityLevel.NOAUTH_NOPRIV;
      if (authenticationProtocol != null) {
        secLevel = SecurityLevel.AUTH_NOPRIV;
        if (privacyProtocol != null) {
          secLevel = SecurityLevel.AUTH_PRIV;
        }
      }
      t.setSecurityLevel(secLevel);
    }
  }
  else {
    // Every version other than 3 gets a community target.
    t = new CommunityTarget(getAddress(), community);
    targetType = TargetType.community;
  }
  // Retries, timeout and version are copied from this object onto every kind of target built
  // above.
  if (t != null) {
    t.setRetries(retries);
    t.setTimeout(timeout);
    t.setVersion(version);
  }
  return t;
}

/**
 * With no session, no engine ID discovery takes place.
 */
public Target getTarget() {
  return getTarget(null);
}


/**
 * Prefers a non-empty configured engineID, then a copy of the cached bytes, and otherwise a new
 * empty string, so it never returns null.
 */
public OctetString getEngineID() {
  if ((engineID != null) && (engineID.length() > 0)) {
    return engineID;
  }
  if (cachedEngineID != null) {
    return new OctetString(cachedEngineID);
  }
  return new OctetString();
}

/**
 * The context engine ID is set only for SNMPv3 with a user. A non-empty contextEngineID wins;
 * otherwise a copy of the configured engineID is used, which may be empty because the cached ID is
 * not consulted here.
 */
public PDU makePDU()
{
  PDU pdu;
  if (version == SnmpConstants.version3) {
    ScopedPDU scopedPdu = new ScopedPDU();
    if (getUser() != null) {
      if ((getContextEngineID() != null) && (getContextEngineID().length() > 0)) {
        scopedPdu.setContextEngineID(getContextEngineID());
      }
      else if (engineID != null) {
        scopedPdu.setContextEngineID(new OctetString(engineID));
      }
      if (getContext() != null) {
        scopedPdu.setContextName(getContext());
      }
    }
    pdu = scopedPdu;
  }
  else {
    pdu = new PDU();
  }
  return pdu;
}

/**
 * Shows addressString until an address is set. After that it shows the resolvedAddress text
 * written by ResolveTask, or the dotted IP bytes if that task has not run yet. compareTo depends
 * on this text.
 */
public String toString()
{
  String s = getName()+" - "+addressType+":";
  if (address == null) {
    s += addressString;
  }
  else {
    Address addr = getAddress();
    if (addr == null) {
      s += "<unresolvable address>";
    } else if (resolvedAddress != null) {
      s += resolvedAddress;
    }
    else {
      s += getDottedAddressString(addr);
    }
  }
  return s;
}

/**
 * Each byte is masked with 0xFF so it prints unsigned: byte -64 prints as 192. IPv6 addresses are
 * joined with dots as well, and non-IP addresses give "?".
 */
private static String getDottedAddressString(Address address) {
  if (address instanceof IpAddress) {
    byte[] addr = ((IpAddress)address).getInetAddress().getAddress();
    StringBuffer buf = new StringBuffer(addr.length*4);
    for (int i=0; i<addr.length; i++) {
      buf.append(""+(addr[i] & 0xFF));
      if (i+1<addr.length) {
        buf.append(".");
      }
    }
    return buf.toString();
  }
  return "?";
}


public String toDetailedString()
{
  StringBuilder buf = new StringBuilder();
  buf.append(toString());
  buf.append(": ");
  buf.append(getVersionString(version));
  buf.append(", retries=");
  buf.append(retries);
  buf.append(", timeout=");
  buf.append(timeout);
  buf.append("|");
  // The SNMPv3 part shows the configured engineID, not the discovered one.
  if (version == SnmpConstants.version3) {
    buf.append("engineID=");
    buf.append(engineID.toHexString());
    buf.append(", context=");
    buf.append(context);
    buf.append(", contextID=");
    if (getContextEngineID() != null) {
      buf.append(new OctetString(getContextEngineID()).toHexString());
    }
    buf.append("|");
    if (user != null) {
      buf.append(user.toDetailedString());
    }
  }
  else {
    buf.append("community=");
    buf.append(getCommunity());
  }
  return buf.toString();
}

public static String getVersionString(int version)
{
  switch (version) {
    case SnmpConstants.version1: return "SNMPv1";
    case SnmpConstants.version2c: return "SNMPv2c";
    case SnmpConstants.version3: return "SNMPv3";
    default: return "?";
  }
}

/**
 * Orders by the toString text, which means by name, then address type, then address.
 */
public int compareTo(Object o)
{
  return toString().compareTo(o.toString());
}

public void setContext(OctetString newContext)
{
  context = newContext;
}

public OctetString getContext()
{
  return context;
}

public void setContextEngineID(OctetString newContextEngineID)
{
  // Null is rejected; an empty OctetString stands for no context engine ID.
  if (newContextEngineID == null) {
    throw new NullPointerException();
  }
  contextEngineID = newContextEngineID;
}

public OctetString getContextEngineID()
{
  return contextEngineID;
}

public void setMIBSet(String newMIBSet)
{
  MIBSet = newMIBSet;
}

public String getMIBSet()
{
  return MIBSet;
}

public void setEngineID(OctetString engineID)
{
  // Null is rejected because toDetailedString calls toHexString on engineID without a check. An
  // empty OctetString clears the configured ID.
  if (engineID == null) {
    throw new NullPointerException();
  }
  this.engineID = engineID;
}


public void setAddressString(String addressString)
{
  this.addressString = addressString;
}

public void setAddressType(String addressType)
{
  this.addressType = addressType;
}

/**
 * Derived from address.toString() once and then kept, so a later setAddress does not change the
 * returned text.
 */
public String getAddressString()
{
  if (addressString == null) {
    if (address != null) {
      addressString = address.toString();
    }
  }
  return addressString;
}

public String getAddressType()
{
  return addressType;
}

public Instant getLastUpdated() {
  return lastUpdated;
}

public void setLastUpdated(Instant lastUpdated) {
  this.lastUpdated = lastUpdated;
}

/**
 * Inner task: isReadyToRun holds while resolvePending is set, and isDone holds once
 * run has completed. The private constructor limits creation to setAddress.
 */
public class ResolveTask implements SchedulerTask
{
  private volatile boolean done;

  /**
   * The pending flag is set on creation, before the scheduler sees the task, so any setAddress
   * call made before it runs queues nothing.
   */
  private ResolveTask() {
    super();
    resolvePending = true;
  }

  public void run() {
    // getAddress may parse addressString and call setAddress, which queues nothing because
    // resolvePending is still true at this point.
    Address addr = getAddress();
    if (addr != null) {
      resolvedAddress = addr.toString();
    }
    // Clearing the flag afterwards lets the next setAddress queue a fresh task.
    resolvePending = false;
    done = true;
  }

  public boolean isReadyToRun() {
    return resolvePending;
  }

  public boolean isDone() {
    return done;
  }

  public void terminate()
  {
  }

  public void join() throws InterruptedException
  {
  }

  public void interrupt()
  {
  }
}

/**
 * Returns a statistics object for this target.
 *
 * @return
 *    TargetStatistics
 */
public TargetStatistics getTargetStatistics() {
  // Returns the live object, so add calls on it update this target's statistics.
  return targetStatistics;
}

}
