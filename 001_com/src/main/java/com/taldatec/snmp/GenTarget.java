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

/**
 * The <code>GenTarget</code> class is a generic implementation of a
 * <code>Target</code>, that stores additional management information
 * like the MIB set to use.
 */
public class GenTarget implements Comparable, Serializable {

  public static final long serialVersionUID = 4611240302686996959L;

  private static final LogAdapter logger = LogFactory.getLogger("SNMP");

  private String name;
  private OctetString community;
  private UserProfile user;
  private OctetString context = new OctetString();
  private OctetString contextEngineID = new OctetString();
  private int version;
  private int retries;
  private int timeout = 1000;
  private OctetString engineID = new OctetString();
  private String MIBSet;
  private volatile Address address;
  private volatile String resolvedAddress;
  private volatile boolean resolvePending;
  private String addressString;
  private String addressType;
  private TargetType targetType;
  private Instant lastUpdated;
  private volatile byte[] cachedEngineID;
  private volatile TargetStatistics targetStatistics = new TargetStatistics();

  private GenTarget() {
    // Every constructor passes through here, so the shared resolver exists before any setAddress
    // call queues a task.
    initResolver();
  }

  /**
   * Creates a generic Target with the supplied name and address.
   * @param name
   *    a name for this target.
   * @param address
   *    the address for this target.
   */
  public GenTarget(String name, Address address) {
    this();
    this.name = name;
    setAddress(address);
    lastUpdated = Instant.now();
  }

  public GenTarget(GenTarget other) {
    this();
    this.name = other.name;
    // The resolved text and address string are copied before setAddress, so the copy shows the
    // other target's address text right away.
    this.resolvedAddress = other.resolvedAddress;
    this.addressString = other.addressString;
    setAddress(other.address);
    this.addressType = other.addressType;
    this.context = other.context;
    this.contextEngineID = other.contextEngineID;
    this.version = other.version;
    this.retries = other.retries;
    this.community = other.community;
    this.timeout = other.timeout;
    this.engineID = other.engineID;
    this.user = other.getUser();
    this.MIBSet = other.MIBSet;
    this.targetType = other.targetType;
    this.lastUpdated = other.lastUpdated;
    // Statistics are copied into a new object so the two targets count independently; the
    // remaining object fields are shared references.
    this.targetStatistics = new TargetStatistics(other.targetStatistics);
    this.cachedEngineID = other.cachedEngineID;
  }




  public GenTarget(Target t, String name) {
    this();
    this.name = name;
    // @todo: fix UDP/TCP address type hard coding
    addressType = ((t.getAddress() instanceof TcpAddress) ? "TCP" : "UDP");
    setAddress(t.getAddress());
    timeout = (int) t.getTimeout();
    retries = t.getRetries();
    version = t.getVersion();
    if (t instanceof UserTarget) {
      UserTarget st = (UserTarget) t;
      engineID = new OctetString(st.getAuthoritativeEngineID());
    }
    setTargetType(t);
  }

  private void setTargetType(Target t) {
    // DirectUserTarget is tested before UserTarget because the more specific target type has to be
    // matched first.
    if (t instanceof DirectUserTarget) {
      this.targetType = TargetType.usmKey;
    }
    else if (t instanceof CertifiedTarget) {
      this.targetType = TargetType.certified;
    }
    else if (t instanceof UserTarget) {
      this.targetType = TargetType.usmUser;
    }
    else {
      this.targetType = TargetType.community;
    }
  }

  public GenTarget(String name, String addressType, String address) {
    this();
    this.name = name;
    this.addressType = addressType;
    this.addressString = address;
  }

  public static GenTarget convertToDirectUser(GenTarget other, UsmUser newUser, SecurityProtocols securityProtocols, boolean forceLocalization) {
    GenTarget directUserTarget = new GenTarget(other);
    directUserTarget.targetType = TargetType.usmKey;
    if (newUser == null) {
      // With no new user the existing profile user is used, which must not be null.
      newUser = directUserTarget.getUser().getUser();
    }
    if (forceLocalization || !newUser.isLocalized()) {
      // The user's own localization engine ID wins; the target's configured engine ID is used only
      // when the user has none.
      OctetString localizationEngineID = (newUser.getLocalizationEngineID() != null) ? newUser.getLocalizationEngineID() : directUserTarget.engineID;
      newUser = newUser.localizeUser(localizationEngineID, null, null, securityProtocols);
    }
    directUserTarget.setUser(new UserProfile("", newUser));
    return directUserTarget;
  }

  public boolean isDirectUser() {
    return (targetType == TargetType.usmKey);
  }

  public void setDirectUser(boolean directUser) {
    this.targetType = directUser ? TargetType.usmKey : TargetType.usmUser;
  }

  public TargetType getTargetType() {
    return targetType;
  }

  public void setTargetType(TargetType targetType) {
    this.targetType = targetType;
  }

  public boolean isUsmUser() {
    // A target without a type still counts as USM when it has a user.
    return (targetType == null && user != null && user.getUser() != null) ||
        (targetType == TargetType.usmKey) ||
        (targetType == TargetType.usmUser);
  }

  public boolean isUsmNonLocalized() {
    return (user != null &&
        user.getUser() != null &&
        !user.getUser().isLocalized() && targetType == TargetType.usmUser);
  }


  public class ResolveTask implements SchedulerTask {

      private volatile boolean done;

      private ResolveTask() {
        // Setting the flag in the constructor makes setAddress skip queueing while this task is
        // pending, so at most one runs at a time.
        resolvePending = true;
      }

      @Override
      public void run() {
        Address addr = getAddress();
        if (addr != null) {
          // toString on the address stands in as the resolved text; the task is ready to run only
          // while resolvePending holds.
          resolvedAddress = addr.toString();
        }
        resolvePending = false;
        done = true;
      }

      @Override
      public boolean isReadyToRun() {
        return resolvePending;
      }

      @Override
      public boolean isDone() {
        // Each task is done once it has run, so a later address change gets a task that runs.
        return done;
      }

      @Override
      public void terminate() {
      }

      @Override
      public void join() throws InterruptedException {
      }

      @Override
      public void interrupt() {
      }

    }


  private static TaskScheduler resolver;

  private static synchronized void initResolver() {
    if (resolver == null) {
      // Two pooled threads and a daemon scheduler thread are created once per JVM and shared by
      // all targets; the daemon flag keeps them from blocking shutdown.
      ThreadPool tp = ThreadPool.create("DNSResolver", 2);
      resolver = new TaskScheduler(tp);
      Thread resolverScheduler = new Thread(resolver);
      resolverScheduler.setDaemon(true);
      resolverScheduler.start();
    }
  }

  public void setCommunity(OctetString newCommunity) {
    community = newCommunity;
  }

  public OctetString getCommunity() {
    return community;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setUser(UserProfile newUser) {
    user = newUser;
  }

  public UserProfile getUser() {
    return user;
  }

  public void setVersion(int newVersion) {
    version = newVersion;
  }

  public int getVersion() { return version; }

  /**
   * Set the number of retries to be done when a timeout has occurred.
   *
   * @param newRetries
   *    the new number of retries.
   */
  public void setRetries(int newRetries) {
    retries = newRetries;
  }

  public int getRetries() { return retries; }

  /**
   * Set timeout between retries. The default value of 1000 milliseconds results
   * in a total timeout of <code>(retries+1)*timeout</code> milliseconds.
   * @param newTimeout
   *    the new timeout in milliseconds
   */
  public void setTimeout(int newTimeout) { timeout = newTimeout; }

  /**
   * Get the current timeout value in milliseconds between retries.
   * @return
   *    the current timeout value in milliseconds.
   */
  public int getTimeout() { return timeout; }

  /**
   * Set the address of that target.
   * @param a
   *   an Address instance of the target's endpoint.
   */
  public void setAddress(Address a) {
    address = a;
    // try to resolve the address in a scheduler task.
    if (!resolvePending) {
      ResolveTask task = new ResolveTask();
      resolver.addTask(task);
    }
  }

  /**
   * Gets the host name of that target. The host name is either the
   * target name if no whitespace is contained in the target name or
   * the part of the target name up to the first whitespace character.
   * @return
   *    the host name for this target.
   */
  public String getHostname() {
    String hostname;
    hostname = getName();
    // A space at index 0 is ignored, so a name starting with a space is returned whole; a null
    // name fails here.
    if (hostname.indexOf(' ') > 0) {
     hostname = hostname.substring(0, hostname.indexOf(' '));
    }
    return hostname;
  }

  /**
   * Gets the address of that target.
   * @return
   *    the <code>Address</code> of the target if the address
   *    could be resolved or <code>null</code> otherwise.
   */
  public Address getAddress() {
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
      // The type and string are joined as "type:host/port" for GenericAddress.parse, which yields
      // null when it cannot parse, and that null is stored.
      setAddress(GenericAddress.parse(addressType+":"+addrString));
    }
    return address;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    GenTarget genTarget = (GenTarget) o;

    if (getVersion() != genTarget.getVersion()) return false;
    if (getRetries() != genTarget.getRetries()) return false;
    if (getTimeout() != genTarget.getTimeout()) return false;
    // Name and address string are dereferenced without a null check, so both must be non-null
    // here.
    if (!getName().equals(genTarget.getName())) return false;
    if (getCommunity() != null ? !getCommunity().equals(genTarget.getCommunity()) : genTarget.getCommunity() != null)
      return false;
    if (getUser() != null ? !getUser().equals(genTarget.getUser()) : genTarget.getUser() != null) return false;
    if (getContext() != null ? !getContext().equals(genTarget.getContext()) : genTarget.getContext() != null)
      return false;
    if (getContextEngineID() != null ? !getContextEngineID().equals(genTarget.getContextEngineID()) : genTarget.getContextEngineID() != null)
      return false;
    if (getEngineID() != null ? !getEngineID().equals(genTarget.getEngineID()) : genTarget.getEngineID() != null)
      return false;
    if (getMIBSet() != null ? !getMIBSet().equals(genTarget.getMIBSet()) : genTarget.getMIBSet() != null)
      return false;
    // getAddress may build and store the address of either target as a side effect of comparing.
    if (getAddress() != null ? !getAddress().equals(genTarget.getAddress()) : genTarget.getAddress() != null)
      return false;
    if (!getAddressString().equals(genTarget.getAddressString())) return false;
    if (getAddressType() != null ? !getAddressType().equals(genTarget.getAddressType()) : genTarget.getAddressType() != null)
      return false;
    return getTargetType() == genTarget.getTargetType();
  }

  @Override
  public int hashCode() {
    // Only name, engine ID and address string are hashed, all of which are also compared in
    // equals.
    int result = getName().hashCode();
    result = 31 * result + (getEngineID() != null ? getEngineID().hashCode() : 0);
    result = 31 * result + getAddressString().hashCode();
    return result;
  }

  /**
   * Creates a SNMP4J `Target` or `UserTarget` class to use it for sending requests or traps
   * to the SNMP entity on the other side of this connection.
   * @param maxTimeoutMillis
   *    a maximum timeout in milliseconds for SNMP request/response communication. If the
   *    total timeout of this target exceeds it, the timeout of the returned target is
   *    reduced accordingly.
   * @return
   *    `CommunityTarget` for SNMPv1 and SNMPv2c requests or
   *    `UserTarget` for SNMPv3 requests.
   */
  public Target getTarget(long maxTimeoutMillis) {
    Target t = getTarget();
    // Timeouts are compared in milliseconds: with timeout 1000, 2 retries and a limit of
    // 1500, 1000*3 = 3000 exceeds it and the timeout becomes 1500/3 = 500.
    if (t.getTimeout()*(1L+t.getRetries()) > maxTimeoutMillis) {
      t.setTimeout(maxTimeoutMillis/(1+t.getRetries()));
      if (logger.isDebugEnabled()) {
        logger.debug("Set maximum timeout for target "+t.getAddress()+" to: "+t.getTimeout()+" ms");
      }
    }
    return t;
  }

  /**
   * Creates a SNMP4J Target class to use it for sending requests or traps
   * to the SNMP entity on the other side of this connection.
   * @param session
   *   the Snmp instance used for SNMPv3 discovery when no security engine ID has been set.
   * @return
   *    A CommunityTarget for SNMPv1 and SNMPv2c requests or
   *    a UserTarget for SNMPv3 requests. If there is a timeout when sending a discovery request
   *    or for other reasons a sending the request to this target is made impossible at the
   *    moment, <code>null</code> is returned.
   */
  public Target getTarget(Snmp session) {
    Target t = null;
    if (version == 3) {
      Address addr = getAddress();
      if (addr instanceof TlsAddress) {
        t = new CertifiedTarget<>(null);
        t.setAddress(addr);
        t.setSecurityModel(SecurityModel.SECURITY_MODEL_TSM);
        targetType = TargetType.certified;
      }
      else if (addr instanceof DtlsAddress) {
        t = new CertifiedTarget<>(null);
        t.setAddress(addr);
        t.setSecurityModel(SecurityModel.SECURITY_MODEL_TSM);
        targetType = TargetType.certified;
      }
      else if (getUser() != null) {
        // A configured engine ID always replaces the cached one; discovery happens only when
        // neither is known.
        if ((engineID != null) && (engineID.length() != 0)) {
          cachedEngineID = engineID.getValue();
        }
        else if ((cachedEngineID == null) || (cachedEngineID.length == 0)) {
          if (session != null) {
            cachedEngineID = session.
                discoverAuthoritativeEngineID(getAddress(), getTimeout());
            if ((cachedEngineID == null)) {
              logger.warn("Timeout on engine ID discovery from " + getAddress());
              // A failed discovery returns null without a target and leaves the cache null, so the
              // next call tries again.
              return null;
            }
          } else if (cachedEngineID == null) {
            // With no session an empty ID is cached, which satisfies the earlier check so
            // discovery is skipped on later calls, even ones with a session.
            cachedEngineID = new byte[0];
          }
        }
        UsmUser usmUser = user.getUser();
        SecurityProtocols securityProtocols;
        if (session != null) {
          // Protocols registered on the session's USM are preferred over the global instance.
          securityProtocols = session.getUSM().getSecurityProtocols();
        }
        else {
          securityProtocols = SecurityProtocols.getInstance();
        }
        AuthenticationProtocol authenticationProtocol = securityProtocols.
            getAuthenticationProtocol(usmUser.getAuthenticationProtocol());
        PrivacyProtocol privacyProtocol = securityProtocols.
            getPrivacyProtocol(usmUser.getPrivacyProtocol());
        // Keys are used directly when the target is marked as direct or a non-principal user
        // already holds localized keys; this needs a localization engine ID.
        if (isDirectUser() ||
            (!user.isPrincipal() && user.getUser().isLocalized())) {
          t = new DirectUserTarget<>(getAddress(),
              user.getUser().getSecurityName(),
              user.getUser().getLocalizationEngineID().getValue(),
              authenticationProtocol,
              usmUser.getAuthenticationPassphrase(),
              privacyProtocol,
              usmUser.getPrivacyPassphrase());
        }
        else {
          t = new UserTarget<>(getAddress(),
              user.getUser().getSecurityName(),
              cachedEngineID);
          targetType = TargetType.usmUser;
        }
        // Security level follows from which protocols resolved: none gives noAuthNoPriv, auth
        // alone authNoPriv, both authPriv.
        int secLevel = SecurityLevel.NOAUTH_NOPRIV;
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
      CommunityTarget ct = new CommunityTarget<>(getAddress(), community);
      t = ct;
      targetType = TargetType.community;
    }
    // TLS and DTLS targets get a null certificate, and a version 3 target without a user ends up
    // null here.
    if (t != null) {
      t.setRetries(retries);
      t.setTimeout(timeout);
      t.setVersion(version);
    }
    return t;
  }

  /**
   * Creates a SNMP4J Target class to use it for sending requests or traps
   * to the SNMP entity on the other side of this connection.
   * <p>
   * Calling this method is equivalent to calling {@link #getTarget(Snmp)} with `null`, so no
   * engine ID discovery is done.
   *
   * @return
   *    A CommunityTarget for SNMPv1 and SNMPv2c requests or
   *    a UserTarget for SNMPv3 requests.
   */
  public Target getTarget() {
    return getTarget(null);
  }

  /**
   * Gets the engine ID of this target. If the engine ID of this target is not set
   * and the engine ID has been discovered previously this method returns the discovered engine ID.
   * @return
   *    an OctetString instance, which is empty if no engine ID is known.
   */
  public OctetString getEngineID() {
    // An empty configured engine ID falls back to the discovered one, and the result is never
    // null.
    if ( (engineID != null) && (engineID.length() > 0) ) {
      return engineID;
    }
    if (cachedEngineID != null) {
      return new OctetString(cachedEngineID);
    }
    return new OctetString();
  }

  public PDU makePDU() {
    PDU pdu;
    if (version == org.snmp4j.mp.SnmpConstants.version3) {
      pdu = new ScopedPDU();
      if (getUser() != null) {
        // An explicit context engine ID wins; otherwise the target's engine ID is copied, even
        // when it is empty.
        if (getContextEngineID() != null && getContextEngineID().length() > 0) {
          ((ScopedPDU)pdu).setContextEngineID(getContextEngineID());
        }
        else if (engineID != null) {
          ((ScopedPDU)pdu).setContextEngineID(new OctetString(engineID));
        }
        if (getContext() != null) {
          ((ScopedPDU)pdu).setContextName(getContext());
        }
      }
    }
    else {
      pdu = new org.snmp4j.PDU();
    }
    return pdu;
  }

  @Override
  public String toString() {
    String s = getName() + " - " + addressType + ":";
    // Reads the field directly so an unset address shows the raw string without triggering
    // parsing.
    if (address == null) {
      s += addressString;
    } else {
      Address addr = getAddress();

      if (addr == null) {
        s += "<unresolvable address>";
      } else {
        if (resolvedAddress != null) {
          s += resolvedAddress;
        } else {
          // Get address
          s += getDottedAddressString(addr);
        }
      }
    }
    return s;
  }

  private static String getDottedAddressString(Address address) {
    if (address instanceof org.snmp4j.smi.IpAddress) {
      byte[] addr = ((org.snmp4j.smi.IpAddress)address).
          getInetAddress().getAddress();
      StringBuffer buf = new StringBuffer(addr.length*4);
      for (int i=0; i<addr.length; i++) {
        // Masking with 0xFF prints signed bytes as 0 to 255, e.g. byte -64 prints as 192.
        buf.append(""+(addr[i]&0xFF));
        if (i+1 < addr.length) {
          buf.append(".");
        }
      }
      return buf.toString();
    }
    return "?";
  }

  public String toDetailedString() {
    StringBuilder buf = new StringBuilder();
    buf.append(toString());
    buf.append(": ");
    buf.append(getVersionString(version));
    buf.append(", retries=");
    buf.append(retries);
    buf.append(", timeout=");
    buf.append(timeout);
    buf.append("|");
    if (version == org.snmp4j.mp.SnmpConstants.version3) {
      buf.append("engineID=");
      buf.append(engineID.toHexString());
      buf.append(", context=");
      buf.append(context);
      buf.append(", contextID=");
      if (getContextEngineID() != null) {
        buf.append(new OctetString(getContextEngineID()).toHexString());
      }
      buf.append("|");
      if (user != null) buf.append(user.toDetailedString());
    }
    else {
      buf.append("community=");
      buf.append(getCommunity());
    }
    return buf.toString();
  }

  public static String getVersionString(int version) {
    switch (version) {
      case SnmpConstants.version1:
        return "SNMPv1";
      case SnmpConstants.version2c:
        return "SNMPv2c";
      case SnmpConstants.version3:
        return "SNMPv3";
    }
    return "?";
  }

  @Override
  public int compareTo(Object o) {
    // Ordering follows the display text, so it may differ from equals and can trigger address
    // parsing.
    return toString().compareTo(o.toString());
  }

  public void setContext(OctetString newContext) {
    this.context =  newContext;
  }

  public OctetString getContext() {return context;}


  public void setContextEngineID(OctetString newContextEngineID) {
    // Null is refused so getters and makePDU can rely on an object being present.
    if (newContextEngineID == null) throw new NullPointerException();
    this.contextEngineID =  newContextEngineID;
  }

  public OctetString getContextEngineID() {return contextEngineID;}

  public void setMIBSet(String newMIBSet) {
    this.MIBSet = newMIBSet;
  }

  public String getMIBSet() {
    return MIBSet;
  }

  public void setEngineID(OctetString engineID) {
    if (engineID == null) {
      throw new NullPointerException();
    }
    this.engineID = engineID;
  }

  /**
   * Sets the internal address string, which is used by the {@link #getAddress()} method
   * on a `null` address field to create the `Address` instance. The address type has also to be
   * set and should be valid for the string type used.
   * @param addressString
   *    an address string, e.g. `192.168.5.1`.
   * @see GenTarget#setAddressType(String)
   */
  public void setAddressString(String addressString) {
    this.addressString = addressString;
  }

  /**
   * Sets the address type supported, e.g `UDP`, `TCP`, or `DTLS`.
   * @param addressType
   *    the type defined for the `Address` implementation.
   */
  public void setAddressType(String addressType) {
    this.addressType = addressType;
  }

  /**
   * Gets the address string for this target.
   * @return
   *    the address string.
   */
  public String getAddressString() {
    // The string is derived once from the current address and cached; later address changes do not
    // update it.
    if (addressString == null) {
      if (address != null) {
        addressString = address.toString();
      }
    }
    return addressString;
  }

  /**
   * Gets the address type for this target.
   * @return
   *    the address type, e.g. `UDP` or `TCP`.
   */
  public String getAddressType() {
    return addressType;
  }

  public Instant getLastUpdated() {
    return lastUpdated;
  }

  public void setLastUpdated(Instant lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public static enum TargetType {
    community, usmUser, certified, usmKey;
  }

  public TargetStatistics getTargetStatistics() {
    return targetStatistics;
  }
}
