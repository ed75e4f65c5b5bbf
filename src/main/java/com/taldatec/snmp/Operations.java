package com.taldatec.snmp;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.KeyAgreement;

import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.security.AuthenticationProtocol;
import org.snmp4j.security.PrivacyProtocol;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityProtocol;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.UsmUser;
import org.snmp4j.security.dh.DHOperations;
import org.snmp4j.security.dh.DHParameters;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.PDUFactory;

public class Operations {

  public static final int SUCCESS = 0;
  public static final int ERROR_OFFLINE = 1;
  public static final int ERROR_INTERNAL = -1;

  // SNMPv3 MIB related OIDs
  public static final OID usmNoAuthProtocol = new OID("1.3.6.1.6.3.10.1.1.1");
  public static final OID usmNoPrivProtocol =  new OID("1.3.6.1.6.3.10.1.2.1");
  public static final OID usmUserAuthProtocol = new OID("1.3.6.1.6.3.15.1.2.2.1.5");
  public static final OID usmUserPrivProtocol = new OID("1.3.6.1.6.3.15.1.2.2.1.8");
  public static final OID usmSpinLock = new OID("1.3.6.1.6.3.15.1.2.1.0");
  public static final OID usmUserPublic  =  new OID("1.3.6.1.6.3.15.1.2.2.1.11");
  public static final OID usmUserAuthKeyChange = new OID("1.3.6.1.6.3.15.1.2.2.1.6");
  public static final OID usmUserPrivKeyChange = new OID("1.3.6.1.6.3.15.1.2.2.1.9");
  public static final OID usmUserStatus = new OID("1.3.6.1.6.3.15.1.2.2.1.13");
  public static final OID usmUserCloneFrom = new OID("1.3.6.1.6.3.15.1.2.2.1.4");
  public static final OID usmUserSecurityName = new OID("1.3.6.1.6.3.15.1.2.2.1.3");


  public static final OID vacmGroupName = new OID(new int[] {1, 3, 6, 1, 6, 3, 16, 1, 2, 1, 3});
  public static final OID vacmSecurityToGroupStorageType = new OID(new int[] {1, 3, 6, 1, 6, 3, 16, 1, 2, 1, 4});
  public static final OID vacmSecurityToGroupRowStatus =  new OID(new int[] {1, 3, 6, 1, 6, 3, 16, 1, 2, 1, 5});

  // Diffie-Hellman key change objects
  public static final OID usmDHParameters = new OID(new int[] {1, 3, 6, 1, 3, 101, 1, 1, 1, 0});
  public static final OID usmUserDHUserAuthKeyChange = new OID(new int[] {1, 3, 6, 1, 3, 101, 1, 1, 2, 1, 1});
  public static final OID usmUserDHUserPrivKeyChange = new OID(new int[] {1, 3, 6, 1, 3, 101, 1, 1, 2, 1, 3});

  /**
   * setAuthentication sets the authentication protocol and password for the
   * user to authProtocol.
   *
   * @param session    a Snmp instance for sending requests
   * @param target     a GenTarget instance with the user credentials
   * @param authProtocol the new OID authentication protocol
   * @param index      OID index of user in MIB
   * @param newPassword the new user auth password
   * @return byte[] the new key if successful, null if the agent rejected
   *   the change as inconsistent
   * @throws SetAuthException          SetAuthException
   * @throws TimeoutException          TimeoutException
   * @throws ReportException           ReportException
   * @throws IOException               IOException
   */
  public static byte[] setAuthentication(Snmp session,
                                         GenTarget target,
                                         byte[] engineID,
                                         OID authProtocol,
                                         OID index,
                                         OctetString newPassword)
      throws SetAuthException, TimeoutException, ReportException,
      IOException {
    Target t = target.getTarget();
    PDU pdu, spinPDU;

    ResponseEvent responseEvent;

    VariableBinding[] vbs;

    if (engineID == null) {
      throw new SetAuthException("Cannot determine SNMP engine ID");
    }

    if (index == null) {
      index = getRowIndex(engineID,
                          target.getUser().getUser().getSecurityName());
    }

    // A null protocol means no authentication: only usmUserAuthProtocol is set to
    // usmNoAuthProtocol, no key change is sent, and an empty key is returned.
    if (authProtocol == null) {
      // no authentication
      pdu = target.makePDU();
      pdu.setType(PDU.SET);
      VariableBinding vb = new VariableBinding();
      OID usmUserAuthProtocolOid = new OID(usmUserAuthProtocol.getValue());
      usmUserAuthProtocolOid.append(index);
      vb.setOid(usmUserAuthProtocolOid);
      vb.setVariable(usmNoAuthProtocol);
      pdu.add(vb);
      responseEvent = session.send(pdu, t);
      PDU response = responseEvent.getResponse();
      checkForReport(response);
      if (response.getErrorStatus() != PDU.noError) {
        throw new SetAuthException(
            "Cannot set authentication protocol to 'no authentication': " +
            response.getErrorStatusText());
      }
      return new byte[0];
    }

    // set usmUserAuthKeyChange, usmUserAuthProtocol and usmUserAuthPassword
    // fetch usmSpinLock.0 and user's localized usmUserPublic.x for salt value
    spinPDU = target.makePDU();
    vbs = new VariableBinding[2];
    vbs[0] = new VariableBinding();
    vbs[1] = new VariableBinding();
    // usmSpinLock.0 and usmUserPublic are read together. The lock value is sent back unchanged in
    // the SET, so the agent rejects the change if another manager advanced the lock in between.
    vbs[0].setOid(usmSpinLock);
    OID publicOID = new OID(usmUserPublic.getValue());
    publicOID.append(index);
    vbs[1].setOid(publicOID);
    spinPDU.addAll(vbs);
    spinPDU.setType(PDU.GET);
    responseEvent = session.send(spinPDU, t);

    PDU response = responseEvent.getResponse();
    checkForReport(response);
    if ((response.getErrorStatus() != PDU.noError) || (response.size() != 2)) {
      throw new SetAuthException(
          "Cannot get usmSpinLock value: " + response.getErrorStatusText());
    }

    Variable lockVal = response.get(0).getVariable();
    Variable pubVal = response.get(1).getVariable();
    if ( (pubVal.getSyntax() != SMIConstants.SYNTAX_OCTET_STRING) || (lockVal.getSyntax() < 0)) {
      throw new SetAuthException(
          "Set authentication failed: usmSpinLock.0 or usmUserPublic." +
          index.toString() + " does not exists.");
    }
    OctetString pub = (OctetString) pubVal;
    // Eight bytes of new usmUserPublic content; filled in by computeDeltaKey.
    byte[] pubKey = new byte[8];

    AuthenticationProtocol authImpl =
        SecurityProtocols.getInstance().getAuthenticationProtocol(authProtocol);

    OctetString oldPassword = target.getUser().getUser().getAuthenticationPassphrase();
    byte[] oldKey = oldPassword.getValue();
    // The new password is localized to the agent's engine ID, so the result is only valid for this
    // agent.
    byte[] newKey = authImpl.passwordToKey(newPassword,engineID);
    OctetString deltaKey = computeDeltaKey(authImpl, oldKey, newKey, pub, pubKey, authImpl.getDigestLength());

    pdu = target.makePDU();
    vbs = new VariableBinding[3];
    for (int i = 0; i < 3; i++) {
      vbs[i] = new VariableBinding();
    }
    // The spin lock, the key change and the new usmUserPublic go in one SET so the agent applies
    // them together or not at all.
    vbs[0].setOid(usmSpinLock);
    vbs[0].setVariable(lockVal);
    OID keyChange = new OID(usmUserAuthKeyChange.getValue());
    keyChange.append(index);
    vbs[1].setOid(keyChange);
    vbs[1].setVariable(deltaKey);
    vbs[2].setOid(publicOID);
    vbs[2].setVariable(new OctetString(pubKey));

    pdu.addAll(vbs);
    pdu.setType(PDU.SET);
    responseEvent = session.send(pdu, t);
    response = responseEvent.getResponse();
    // A successful key change can leave the reply undecodable with the old key, so a missing reply
    // is not treated as failure by itself. If usmUserPublic now holds the value just written, the
    // whole SET was applied.
    if (response == null) {
      // set key request does not always result in a response, so check
      // by getting usmPublic again.
      pdu = target.makePDU();
      // The same OID is reused with a Null value to turn the binding into a GET request.
      vbs[2].setVariable(new Null());
      pdu.add(vbs[2]);
      pdu.setType(PDU.GET);
      responseEvent = session.send(pdu, t);
      response = responseEvent.getResponse();
      if (response == null) {
        throw new SetAuthException(
            "Timeout on getting usmPublic." + index.toString() +
            " after failed key change!");
      }
      if (response.getErrorStatus() != PDU.noError) {
        throw new SetAuthException("Cannot get usmPublic." + index.toString() +
                                   " after failed key change: " +
                                   response.getErrorStatusText());
      }
      OctetString cp = (OctetString) response.get(0).getVariable();
      if (!Arrays.equals(pubKey, cp.getValue())) {
        throw new SetAuthException(
            "Key change failed, may be due to a simultaneous key update by another manager!");
      }
    }
    else {
      // inconsistentValue is what the agent answers when the spin lock no longer matches. The old
      // key is still valid in that case.
      if (response.getErrorStatus() == PDU.inconsistentValue) {
        return null;
      }
      if (response.getErrorStatus() != PDU.noError) {
        throw new SetAuthException("Setting new authentication password failed: " +
                                   response.getErrorStatusText());
      }
    }
    return newKey;
  }

  /**
   * Builds the KeyChange value for the old and new localized keys, with a random component as long
   * as the digest. As a side effect, it fills pubKey with a value that differs from the agent's
   * current usmUserPublic. The caller writes pubKey in the same SET, so a later read can show
   * whether that SET was applied.
   */
  private static OctetString computeDeltaKey(AuthenticationProtocol authImpl, byte[] oldKey, byte[] newKey, OctetString pub, byte[] pubKey, int digestLength) {
    byte[] delta;
    // The random part of the delta must be as long as the key the delta is computed over; the
    // caller passes the digest length for auth or the maximum key length for privacy.
    byte[] rand = new byte[digestLength];
    SecureRandom r = new SecureRandom();
    r.nextBytes(rand);

    // Keys longer than the target length are cut to their leading bytes, so both keys going into
    // changeDelta have the same length.
    if (newKey.length > digestLength) {
      // truncate new key to given length
      newKey = truncateKey(digestLength, newKey);
    }
    if (oldKey.length > digestLength) {
      // only take first part of key of given length
      oldKey = truncateKey(digestLength, oldKey);
    }
    delta = authImpl.changeDelta(oldKey, newKey, rand);

    // fill in usmPublic value with new pseudo-random
    Random r2 = new Random();
    // Looping until pubKey differs from the stored value matters: if the two matched, the check
    // after a lost SET response could not tell an applied change from a dropped one.
    do {
      r2.nextBytes(pubKey);
    } while (java.util.Arrays.equals(pubKey, pub.getValue()));

    return new OctetString(delta);
  }

  /**
   * Copies the first digestLength bytes. The caller only calls this when the key is longer than
   * digestLength, so arraycopy never reads past the source.
   */
  private static byte[] truncateKey(int digestLength, byte[] newKey) {
    byte[] truncatedNewKey = new byte[digestLength];
    System.arraycopy(newKey, 0, truncatedNewKey, 0, digestLength);
    newKey = truncatedNewKey;
    return newKey;
  }


  /**
   * setPrivacy sets the privacy protocol and password for the user given by
   * the auth parameters to privProtocol.
   *
   * @param session    a Snmp instance for sending requests
   * @param engineID   the authoritative SNMP engine ID
   * @param target     a GenTarget instance with the user credentials
   * @param authProtocol the new OID authentication protocol
   * @param privProtocol the new OID privacy protocol
   * @param index      the OID index of the user in the MIB table
   * @param newPassword the new user priv password
   * @return byte[] the new key if successful, else null
   * @throws SetPrivException          SetPrivException
   * @throws IOException               IOException
   */
  public static byte[] setPrivacy(Snmp session,
                                  GenTarget target,
                                  byte[] engineID,
                                  OID authProtocol, OID privProtocol,
                                  OID index,
                                  OctetString newPassword) throws SetPrivException,
      IOException {
    Target t = target.getTarget(session);
    PDU pdu, spinPDU;

    VariableBinding[] vbs;
    ResponseEvent<?> responseEvent;

    if (engineID == null) {
      throw new SetPrivException("Cannot determine SNMP engine ID");
    }

    if (index == null) {
      index = getRowIndex(engineID,
                          target.getUser().getUser().getSecurityName());
    }

    // A null protocol means no privacy: usmUserPrivProtocol is set to usmNoPrivProtocol and an
    // empty key is returned.
    if (privProtocol == null) {
      // no privacy
      pdu = target.makePDU();
      pdu.setType(PDU.SET);
      VariableBinding vb = new VariableBinding();
      OID usmUserPrivProtocolOid = new OID(usmUserPrivProtocol.getValue());
      usmUserPrivProtocolOid.append(index);
      vb.setOid(usmUserPrivProtocolOid);
      vb.setVariable(usmNoPrivProtocol);
      pdu.add(vb);
      responseEvent = session.send(pdu, t);
      PDU response = responseEvent.getResponse();
      if (response == null) {
        throw new SetPrivException("Timeout on setting privacy protocol to 'no privacy'");
      }
      if (response.getErrorStatus() != PDU.noError) {
        throw new SetPrivException(
            "Cannot set privacy protocol to 'no privacy': " +
            response.getErrorStatusText());
      }
      return new byte[0];
    }

    // set usmUserPrivKeyChange, usmUserPrivProtocol and usmUserPrivPassword
    // fetch usmSpinLock.0 and user's localized usmUserPublic.x for salt value
    spinPDU = target.makePDU();
    vbs = new VariableBinding[2];
    vbs[0] = new VariableBinding();
    vbs[0].setOid(usmSpinLock);
    OID publicOID = new OID(usmUserPublic.getValue());
    publicOID.append(index);
    vbs[1] = new VariableBinding();
    vbs[1].setOid(publicOID);
    spinPDU.addAll(vbs);
    spinPDU.setType(PDU.GET);
    responseEvent = session.send(spinPDU, t);

    PDU response = responseEvent.getResponse();
    if (response == null) {
      throw new SetPrivException("Timeout on getting usmSpinLock.0");
    }
    if ((response.getErrorStatus() != PDU.noError) || (response.size() != 2)) {
      if (response.getType() == PDU.REPORT) {
        throw new SetPrivException(
            "Cannot get usmSpinLock value - received REPORT PDU instead: " + response);
      }
      throw new SetPrivException(
          "Cannot get usmSpinLock value: " + response.getErrorStatusText());
    }

    Variable lockVal = response.get(0).getVariable();
    Variable pubVal = response.get(1).getVariable();
    if ( (pubVal.getSyntax() != SMIConstants.SYNTAX_OCTET_STRING) || (lockVal.getSyntax() < 0)) {
      throw new SetPrivException(
          "Set privacy failed: usmSpinLock.0 or usmUserPublic." + index.toString() + " does not exists.");
    }
    OctetString pub = (OctetString) pubVal;
    byte[] pubKey = new byte[8];

    AuthenticationProtocol authImpl = session.getUSM().getSecurityProtocols().getAuthenticationProtocol(authProtocol);
    PrivacyProtocol privImpl = session.getUSM().getSecurityProtocols().getPrivacyProtocol(privProtocol);
    OctetString oldPassword = target.getUser().getUser().getPrivacyPassphrase();
    // Privacy keys are localized with the hash of the authentication protocol, so its ID is passed
    // along with the privacy protocol.
    byte[] newKey = session.getUSM().getSecurityProtocols().passwordToKey(privProtocol, authImpl.getID(), newPassword, engineID);

    byte[] oldKey = oldPassword.getValue();
    // For privacy, the delta is computed over the privacy protocol's maximum key length, but
    // changeDelta still uses the authentication protocol's algorithm.
    OctetString deltaKey = computeDeltaKey(authImpl, oldKey, newKey, pub, pubKey, privImpl.getMaxKeyLength());

    pdu = target.makePDU();
    vbs = new VariableBinding[3];
    vbs[0] = new VariableBinding();
    vbs[0].setOid(usmSpinLock);
    vbs[0].setVariable(lockVal);
    OID keyChange = new OID(usmUserPrivKeyChange.getValue());
    keyChange.append(index);
    vbs[1] = new VariableBinding();
    vbs[1].setOid(keyChange);
    vbs[1].setVariable(deltaKey);
    vbs[2] = new VariableBinding();
    vbs[2].setOid(publicOID);
    vbs[2].setVariable(new OctetString(pubKey));
    pdu.addAll(vbs);

    pdu.setType(PDU.SET);
    responseEvent = session.send(pdu, t);
    response = responseEvent.getResponse();
    // As with authentication, a lost reply is checked by reading back usmUserPublic and comparing
    // it with pubKey.
    if (response == null) {
      // set key request does not always result in a response, so check
      // by getting usmPublic again.
      pdu = target.makePDU();
      vbs[2].setVariable(new Null());
      pdu.add(vbs[2]);
      pdu.setType(PDU.GET);
      responseEvent = session.send(pdu, t);
      response = responseEvent.getResponse();
      if (response == null) {
        throw new SetPrivException(
            "Timeout on getting usmPublic." + index.toString() +
            " after failed privacy key change");
      }
      if (response.getErrorStatus() != PDU.noError) {
        throw new SetPrivException("Cannot get usmPublic." + index.toString() +
                                   " after failed privacy key change: " +
                                   response.getErrorStatusText());
      }
      OctetString cp = (OctetString) response.get(0).getVariable();
      if (!java.util.Arrays.equals(pubKey, cp.getValue())) {
        throw new SetPrivException(
            "Privacy key change failed. May be due to a simultaneous key update by another manager!");
      }
    }
    else {
      // Returning null tells modifyUser's loop to wait and try again with a fresh spin lock value.
      if (response.getErrorStatus() == PDU.inconsistentValue) {
        // signals the caller to retry
        return null;
      }
      if (response.getErrorStatus() != PDU.noError) {
        throw new SetPrivException("Setting new privacy password failed: " +
                                   response.getErrorStatusText());
      }
    }
    return newKey;
  }

  /**
   * modifyUser modifies the authentication and privacy
   * data for newUser.
   * @param session Snmp
   * @param target GenTarget
   * @param newUser UserProfile
   * @param engineID byte[]
   * @param userIsActive boolean
   * @return GenTarget
   * @throws SetAuthException
   * @throws SetPrivException
   * @throws ReportException
   * @throws TimeoutException
   * @throws IOException
   */
  protected static GenTarget modifyUser(Snmp session,
                                        GenTarget target,
                                        UserProfile newUser,
                                        byte[] engineID,
                                        boolean userIsActive) throws SetAuthException, SetPrivException,
      ReportException, TimeoutException, IOException {
    byte[] newKey;
    GenTarget targetNew;
    OID index = getRowIndex(engineID, newUser.getUser().getSecurityName());
    boolean ok = false;
    Random r = new Random();
    int retriesLeft = 10;
    OID[] autPrivProtocols = new OID[2];

    try {
      autPrivProtocols = getAuthPrivProtocols(session, target, engineID, newUser);
    }
    catch (SnmpErrorException ex) {
      throw new SetAuthException(
          "Failed to retrieve current authentication and privacy protocol with SNMP error: " +
          ex.getMessage());
    }

    // the protocols of an existing user cannot be changed
    if ( (autPrivProtocols[0] != null && !autPrivProtocols[0].equals(newUser.getUser().getAuthenticationProtocol()) &&
          !usmNoAuthProtocol.equals(autPrivProtocols[0]) && newUser.getUser().getAuthenticationProtocol() != null) ||
         (autPrivProtocols[0] == null && !usmNoAuthProtocol.equals(newUser.getUser().getAuthenticationProtocol()) &&
          newUser.getUser().getAuthenticationProtocol() != null) ) {
      throw new SetAuthException(
          "Authentication protocol does not match with existing user's protocol");
    }
    if ( (autPrivProtocols[1] != null && !autPrivProtocols[1].equals(newUser.getUser().getPrivacyProtocol()) &&
          !usmNoPrivProtocol.equals(autPrivProtocols[1]) && newUser.getUser().getPrivacyProtocol() != null) ||
         (autPrivProtocols[1] == null && !usmNoPrivProtocol.equals(newUser.getUser().getPrivacyProtocol()) &&
          newUser.getUser().getPrivacyProtocol() != null) ) {
      throw new SetPrivException(
          "Privacy protocol does not match with existing user's protocol");
    }


    newKey = null;
    // Each attempt reads a new spin lock value, so retries with a random pause under one second
    // help when several managers change keys at once. There are at most 10 attempts.
    while ( (newKey == null) && (retriesLeft > 0)) {
      retriesLeft--;
      newKey = setAuthentication(session, target, engineID, newUser.getUser().getAuthenticationProtocol(), index,
                                 newUser.getUser().getAuthenticationPassphrase());
      if (newKey == null) {
        try {
          Thread.sleep(r.nextInt(1000));
        }
        catch (InterruptedException ex) {
        }
      }
    }
    targetNew = target;
    if (newKey == null) {
      throw new SetAuthException("Failed to set authentication after 10 tries");
    }
    // When the changed user is the one the requests are sent as, its authentication key has just
    // changed. The following privacy requests therefore need a target that uses the new localized
    // key directly instead of the old passphrase.
    if (target.getUser().getUser().getSecurityName().equals(newUser.getUser().getSecurityName())) {
      targetNew = new GenTarget(target);
      UsmUser oldUser = target.getUser().getUser();
      UserProfile userProfile = new UserProfile("",
                                                new UsmUser(oldUser.getSecurityName(),
          newUser.getUser().getAuthenticationProtocol(), new OctetString(newKey),
          oldUser.getPrivacyProtocol(), oldUser.getPrivacyPassphrase(), oldUser.getLocalizationEngineID()));
      targetNew.setUser(userProfile);
      targetNew.setDirectUser(true);
    }
    newKey = null;
    retriesLeft = 10;
    // retriesLeft is decremented in the condition, so it reaches -1 after 10 failed attempts; the
    // check below relies on it being <= 0.
    while ( (newKey == null) && (retriesLeft-- > 0)) {
      newKey = setPrivacy(session, targetNew, engineID,
                          newUser.getUser().getAuthenticationProtocol(),
                          newUser.getUser().getPrivacyProtocol(), index,
                          newUser.getUser().getPrivacyPassphrase());
      if (newKey == null) {
        try {
          Thread.sleep(r.nextInt(1000));
        }
        catch (InterruptedException ex1) {
        }
      }
    }
    if ( (newKey == null) && (retriesLeft <= 0)) {
      throw new SetPrivException("Failed to set privacy after 10 tries");
    }

    // The returned target uses newUser's credentials as direct users.
    return GenTarget.convertToDirectUser(target, newUser.getUser(), session.getUSM().getSecurityProtocols(), true);
  }

  /**
   * Copy a vacmGroup entry using the vacmGroupName from the specified GenTarget
   * to the one provided by newUser.
   *
   * @param session Snmp
   * @param target GenTarget
   * @param engineID byte[]
   * @param newUser UserProfile
   * @return true if the new entry was set without error
   * @throws IOException
   * @throws TimeoutException
   * @throws ReportException
   */
  public static boolean copyVacmGroupEntry(Snmp session, GenTarget target, byte[] engineID, UserProfile newUser,
                                           boolean useCreateAndGo) throws IOException, TimeoutException, ReportException {
    // get old user's name
    if ((target.getUser() != null) && (target.getUser().getUser() != null) &&
        (target.getUser().getUser().getSecurityModel() == SecurityModel.SECURITY_MODEL_USM)) {
      UsmUser usmUser = target.getUser().getUser();
      OID sourceIndex = getVacmGroupRowIndex(usmUser.getSecurityModel(), usmUser.getSecurityName());
      Target<?> t = target.getTarget(session);
      PDU pdu = target.makePDU();
      VariableBinding vb = new VariableBinding();
      OID vacmGroupName = new OID(Operations.vacmGroupName.getValue());
      vacmGroupName.append(sourceIndex);
      vb.setOid(vacmGroupName);
      pdu.add(vb);
      pdu.setType(PDU.GET);
      ResponseEvent<?> responseEvent = session.send(pdu, t);
      PDU response = responseEvent.getResponse();
      if (response == null) {
        throw new TimeoutException("Timeout on getting VACM group for: " + usmUser.getSecurityName());
      }
      checkForReport(response);
      // An empty response leaves nothing to copy and the method returns false.
      if (response.size() > 0 && !response.get(0).isException()) {
        OctetString groupName = (OctetString) response.get(0).getVariable();
        pdu = target.makePDU();
        vb = new VariableBinding();
        vacmGroupName = new OID(Operations.vacmGroupName.getValue());
        OID newGroupRowIndex = getVacmGroupRowIndex(newUser.getUser().getSecurityModel(), newUser.getUser().getSecurityName());
        vacmGroupName.append(newGroupRowIndex);
        vb.setOid(vacmGroupName);
        vb.setVariable(groupName);
        pdu.add(vb);
        // add row status for row creation
        vb = new VariableBinding(new OID(vacmSecurityToGroupRowStatus).append(newGroupRowIndex));
        Integer32 rowStatus = getRowCreationStatus(useCreateAndGo);
        vb.setVariable(rowStatus);
        pdu.add(vb);
        pdu.setType(PDU.SET);
        responseEvent = session.send(pdu, t);
        response = responseEvent.getResponse();
        if (response == null) {
          throw new TimeoutException("Timeout on setting VACM group for: " + usmUser.getSecurityName() + "=" + groupName);
        }
        checkForReport(response);
        return (response.getErrorStatus() == PDU.noError);
      }
    }
    return false;
  }


  /**
   * addNewUser adds a new user with authentication and privacy password.
   * If the user already exists, its credentials are modified with the
   * values of newUser. The useCreateAndGo flag selects the row creation method.
   *
   * @param session Snmp
   * @param target GenTarget
   * @param engineID the authoritative SNMP agent's engine ID
   * @param newUser the new user profile to add to the SNMPv3 MIB
   * @param useCreateAndGo the row creation method to use (useCreateAndGo or useCreateWait)
   * @return the target for the new user
   * @throws SetAuthException SetAuthException
   * @throws SetPrivException SetPrivException
   * @throws TimeoutException TimeoutException
   * @throws UnderConstructionException if the existing row is not active
   * @throws NewRowException NewRowException
   * @throws SetActiveFailedException SetActiveFailedException
   *   If the row cannot be activated.
   * @throws ReportException ReportException
   * @throws IOException IOException
   */
  public static GenTarget addNewUser(Snmp session,
                                     GenTarget target,
                                     byte[] engineID,
                                     UserProfile newUser,
                                     boolean useCreateAndGo) throws SetAuthException, SetPrivException,
      TimeoutException, UnderConstructionException, NewRowException,
      SetActiveFailedException, ReportException, IOException {
    return addNewUser(session, target, engineID, newUser, useCreateAndGo, true, false);
  }

  /**
   * addNewUser adds a new user with authentication and privacy password.
   * Depending on the flags, it also modifies the user's credentials and creates
   * a VACM group entry for the included SNMPv3 security name
   * using the useCreateAndGo flag for row creation method.
   *
   * @param session Snmp
   * @param target GenTarget
   * @param engineID the authoritative SNMP agent's engine ID
   * @param newUser the new user profile to add to the SNMPv3 MIB
   * @param useCreateAndGo the row creation method to use (useCreateAndGo or useCreateWait)
   * @param modifyUser if true and the new user already exists, its password gets updated with newUser's values.
   * @param copyVacmGroup if true, the VACM group of target's user is cloned (only USM security model!)
   * @return the target for the new user
   * @throws SetAuthException SetAuthException
   * @throws SetPrivException SetPrivException
   * @throws TimeoutException TimeoutException
   * @throws UnderConstructionException if the row already exists and may not
   *   be modified or is not active
   * @throws NewRowException NewRowException
   * @throws SetActiveFailedException SetActiveFailedException
   *   If the row cannot be activated.
   * @throws ReportException ReportException
   * @throws IOException IOException
   */
  public static GenTarget addNewUser(Snmp session,
                                     GenTarget target,
                                     byte[] engineID,
                                     UserProfile newUser,
                                     boolean useCreateAndGo,
                                     boolean modifyUser,
                                     boolean copyVacmGroup) throws SetAuthException, SetPrivException,
      TimeoutException, UnderConstructionException, NewRowException,
      SetActiveFailedException, ReportException, IOException {
    // Converting to a direct user first means the requests below are sent with keys, not
    // passphrases.
    target = GenTarget.convertToDirectUser(target, null, session.getUSM().getSecurityProtocols(), false);
    Target t = target.getTarget(session);
    PDU pdu;
    ResponseEvent responseEvent;
    VariableBinding vb;
    VariableBinding[] vbs;

    OID index = getRowIndex(engineID, newUser.getUser().getSecurityName());

    // Check if we have to create a new row or not
    pdu = target.makePDU();
    vb = new VariableBinding();
    OID userStatus = new OID(usmUserStatus.getValue());
    userStatus.append(index);
    vb.setOid(userStatus);
    pdu.add(vb);
    pdu.setType(PDU.GET);
    responseEvent = session.send(pdu, t);
    PDU response;
    response = responseEvent.getResponse();
    if (response == null) {
      throw new TimeoutException("Timeout on getting user status: " +
                                 vb.getOid());
    }
    checkForReport(response);

    // An error, or an exception value such as noSuchInstance, for usmUserStatus means the user's
    // row does not exist and must be created.
    if ( (response.getErrorStatus() != PDU.noError) ||
        (response.get(0).isException())) {
      // The VACM group is copied before the user row is created; if the copy fails, no user row is
      // created.
      if (copyVacmGroup) {
        boolean vacmGroupCopied = copyVacmGroupEntry(session, target, engineID, newUser, useCreateAndGo);
        if (!vacmGroupCopied) {
          throw new NewRowException("Creating VACM group copy failed/not possible");
        }
      }
      // clone the new user from the target's user
      pdu = target.makePDU();
      vbs = new VariableBinding[2];
      vbs[0] = new VariableBinding();
      vbs[1] = new VariableBinding();
      // usmUserCloneFrom takes as its value the usmUserSecurityName OID of the template row. The
      // template is the target's own user, indexed by the target's engine ID.
      OID cloneFrom = new OID(usmUserCloneFrom.getValue());
      cloneFrom.append(index);
      vbs[1].setOid(cloneFrom);
      OID template = getRowIndex(target.getEngineID().getValue(), target.getUser().getUser().getSecurityName());
      OID templateOID = new OID(usmUserSecurityName.getValue());
      templateOID.append(template);
      vbs[1].setVariable(templateOID);
      vbs[0].setOid(userStatus);
      vbs[0].setVariable(getRowCreationStatus(useCreateAndGo));
      pdu.addAll(vbs);
      pdu.setType(PDU.SET);
      responseEvent = session.send(pdu, t);
      response = responseEvent.getResponse();
      if (response == null) {
        throw new TimeoutException("Timeout on creating new user");
      }
      else {
        if (response.getErrorStatus() != PDU.noError) {
          throw new NewRowException("Creating new row failed with error status " + response.getErrorStatusText());
        }
      }
      if (!useCreateAndGo) {
        // activate the row created with createAndWait
        vb.setOid(userStatus);
        vb.setVariable(new Integer32(1));
        pdu = target.makePDU();
        pdu.add(vb);
        pdu.setType(PDU.SET);
        responseEvent = session.send(pdu, t);
        response = responseEvent.getResponse();
        if (response == null) {
          throw new TimeoutException("Timeout on activating new user");
        }
        else {
          if (response.getErrorStatus() != PDU.noError) {
            throw new SetActiveFailedException("Activating new row failed: " +
                response.getErrorStatusText());
          }
        }
      }

      GenTarget newTarget = GenTarget.convertToDirectUser(target, newUser.getUser(), session.getUSM().getSecurityProtocols(), true);
      // A cloned row starts with the template user's keys, so modifyUser is needed to give it
      // newUser's own passwords.
      if (modifyUser) {
        newTarget = modifyUser(session, target, newUser, engineID, false);
      }
      return newTarget;
    }
    else {
      if (!modifyUser) {
        throw new UnderConstructionException("User exists");
      }
      // the existing user must be active
      int status = ( (Integer32) response.get(0).getVariable()).getValue();
      if (status != 1) {
        throw new UnderConstructionException("User is under construction");
      }
      return modifyUser(session, target, newUser, engineID, true);
    }
  }

  /**
   * These are RowStatus values: 4 is createAndGo and 5 is createAndWait. A row made with
   * createAndWait stays inactive until it is set to active(1), which addNewUser does separately.
   */
  public static Integer32 getRowCreationStatus(boolean useCreateAndGo) {
    Integer32 rowCreationStatus;
    if (useCreateAndGo) {
      rowCreationStatus = new Integer32(4);
    }
    else {
      rowCreationStatus = new Integer32(5);
    }
    return rowCreationStatus;
  }

  /**
   * getAuthPrivProtocols
   *
   * @param session Snmp
   * @param target GenTarget
   * @param engineID byte[]
   * @param user UserProfile
   * @return OID[]
   * @throws IOException
   * @throws TimeoutException
   * @throws ReportException
   * @throws SnmpErrorException
   */
  public static OID[] getAuthPrivProtocols(Snmp session,
                                           GenTarget target,
                                           byte[] engineID,
                                           UserProfile user)
      throws IOException, TimeoutException, ReportException,
      SnmpErrorException {
    OID index = getRowIndex(engineID, user.getUser().getSecurityName());

    Target<?> t = target.getTarget();
    VariableBinding vb[] = new VariableBinding[2];
    PDU pdu = target.makePDU();

    OID authProtocol = new OID(usmUserAuthProtocol.getValue());
    authProtocol.append(index);
    vb[0] = new VariableBinding(authProtocol);
    OID privProtocol = new OID(usmUserPrivProtocol.getValue());
    privProtocol.append(index);
    vb[1] = new VariableBinding(privProtocol);
    pdu.addAll(vb);

    // The values are cast straight to OID. An existing user row holds protocol OIDs in both
    // columns.
    ResponseEvent<?> responseEvent = session.get(pdu, t);
    PDU response = responseEvent.getResponse();
    checkForReport(response);
    if (response.getErrorStatus() != PDU.noError) {
      throw new SnmpErrorException(response.getErrorStatus(),
                                   response.getErrorStatusText());
    }
    return new OID[] {
        (OID) (response.get(0).getVariable()),
        (OID) (response.get(1).getVariable())};
  }

  /**
   * The VACM security-to-group index is the security model followed by the security name.
   * toSubIndex(false) makes the name non-implied, so it carries a length prefix. For example,
   * model 3 and name "ab" give 3.2.97.98.
   */
  public static OID getVacmGroupRowIndex(int securityModel, OctetString securityName) {
    OID index = new OID();
    index.append(securityModel);
    index.append(securityName.toSubIndex(false));
    return index;
  }


  /**
   * getRowIndex returns the row index for usmUserTable.
   *
   * @param engineID byte[]
   * @param userName OctetString
   * @return OID
   */
  public static OID getRowIndex(byte[] engineID, OctetString userName) {
    // The usmUserTable index is the engine ID and then the user name, each prefixed with its
    // length, and every byte is masked to 0..255 because Java bytes are signed. For example,
    // engine ID {0x80, 0x01} and name "ab" give 2.128.1.2.97.98. The same engine ID bytes must be
    // used here as in the agent's table, or the row is not found.
    OID index = new OID();
    index.append(engineID.length);
    for (byte subID : engineID) {
      index.append(subID & 0xFF);
    }
    index.append(userName.length());
    for (int i = 0; i < userName.length(); i++) {
      index.append(userName.get(i) & 0xFF);
    }
    return index;
  }

  /**
   * Checks a response PDU for SNMPv3 REPORT PDU type and throws an exception.
   * @param response PDU
   * @throws ReportException
   * @throws TimeoutException
   */
  public static void checkForReport(PDU response) throws
      ReportException, TimeoutException {
    // A null response is how SNMP4J reports a timed-out request, so it is turned into a
    // TimeoutException here.
    if (response == null) {
      throw new TimeoutException("Timeout occurred.");
    }
    // Only the first variable binding is shown; it names the USM counter that caused the report.
    if (response.getType() == PDU.REPORT) {
      String s = "";
      if (response.size() > 0) {
        String oidText = response.get(0).getOid().toString();
        s = oidText + " = " + response.get(0).getVariable().toString();
      }
      throw new ReportException("SNMPv3 report: " + s);
    }
  }

  /**
   * Diffie Hellman key change. This method negotiates the shared key for the two parties.
   *
   * @param session
   * @param target
   * @param pduFactory
   * @param engineID
   * @param user
   * @param usmUserKeyChangeOID
   * @param protocolOID
   * @param rowIndex
   * @throws UsmException
   * @throws IOException
   * @throws TimeoutException
   */
  public static OctetString diffieHellmanKeyChange(Snmp session, Target target, PDUFactory pduFactory, byte[] engineID, OctetString user, OID usmUserKeyChangeOID, OID protocolOID, OID rowIndex)
    throws UsmException, IOException, TimeoutException {

    PDU pdu;

    VariableBinding vb;
    VariableBinding[] vbs;
    PDU response;

    if ((target == null) || (engineID == null)) {
      throw new UsmException("Cannot determine SNMP engine ID", UsmError.engineID);
    }

    if (rowIndex == null) {
      rowIndex = getRowIndex(engineID, user);
    }

    // Setting the no-auth or no-priv protocol needs no key exchange, so the method returns null
    // right away.
    if (usmNoPrivProtocol.equals(protocolOID) || usmNoAuthProtocol.equals(protocolOID)) {
      // no authentication or no privacy
      pdu = pduFactory.createPDU(target);
      pdu.setType(PDU.SET);
      vb = new VariableBinding();
      OID usmSecurityProtocolOID = new OID(usmNoPrivProtocol.equals(protocolOID) ? usmUserPrivProtocol : usmUserAuthProtocol);
      usmSecurityProtocolOID.append(rowIndex);
      vb.setOid(usmSecurityProtocolOID);
      vb.setVariable(protocolOID);
      pdu.add(vb);
      ResponseEvent responseEvent = session.send(pdu, target);
      response = responseEvent.getResponse();
      if (response == null) {
        throw new TimeoutException("Timeout on setting security protocol '" + protocolOID + "'");
      }
      if (response.getErrorStatus() != PDU.noError) {
        throw new UsmException(
          "Cannot set security protocol '" + protocolOID + "': " + response.getErrorStatusText(), UsmError.snmpError, response.getErrorStatus());
      }
      return null;
    }

    // The protocol is resolved before any request is sent, so the maximum key length is known when
    // the shared key is turned into a key.
    SecurityProtocol securityProtocol = SecurityProtocols.getInstance().getSecurityProtocol(protocolOID);
    if (securityProtocol == null) {
      throw new UsmException("Given security protocol "+protocolOID+" is unknown", UsmError.securityProtocolUnknown);
    }
    pdu = pduFactory.createPDU(target);
    // fetch the DH parameters from usmDHParameters.0 and the agent's public key from the user's key change object

    vbs = new VariableBinding[2];
    vbs[0] = new VariableBinding();
    vbs[0].setOid(usmDHParameters);
    OID usmUserDHUserKeyChangeOID = new OID(usmUserKeyChangeOID);
    usmUserDHUserKeyChangeOID.append(rowIndex);
    vbs[1] = new VariableBinding();
    vbs[1].setOid(usmUserDHUserKeyChangeOID);
    pdu.addAll(vbs);
    pdu.setType(PDU.GET);
    ResponseEvent responseEvent = session.send(pdu, target);
    response = responseEvent.getResponse();
    if (response == null) {
      throw new TimeoutException("Timeout on getting usmUserDHUserKeyChangeOID." + rowIndex.toString() + ", key change failed.");
    }
    if ((response.getErrorStatus() != PDU.noError) || (response.size() != 2)) {
      if (response.getType() == PDU.REPORT) {
        throw new UsmException("Cannot get usmDHParameters value - received REPORT PDU instead: " + response, UsmError.report, response);
      }
      throw new UsmException(
        "Cannot get usmDHParameters and usmUserDHUserPrivKeyChange public value: " + response.getErrorStatusText(), UsmError.snmpError, response.getErrorStatus());
    }
    Variable dhParametersVal = response.get(0).getVariable();
    Variable serverPublic = response.get(1).getVariable();
    // Both values must be OCTET STRINGs. Exception values such as noSuchObject mean the MIB
    // objects or the user row are missing.
    if ( (serverPublic.getSyntax() != SMIConstants.SYNTAX_OCTET_STRING) || (dhParametersVal.getSyntax() != SMIConstants.SYNTAX_OCTET_STRING) ) {
      throw new UsmException("Set privacy failed: usmDHParameters.0 or usmUserDHUserPrivKeyChange." + rowIndex.toString() + " do not exist.", UsmError.userNotFound);
    }
    try {
      DHParameters dHParameters = DHParameters.getDHParametersFromBER((OctetString) dhParametersVal);
      // A new key pair is made for each exchange; the shared secret combines it with the agent's
      // public value.
      KeyPair keyPair = DHOperations.generatePublicKey(dHParameters);
      KeyAgreement keyAgreement = DHOperations.getInitializedKeyAgreement(keyPair);
      byte[] sharedKey = DHOperations.computeSharedKey(keyAgreement, ((OctetString)serverPublic).toByteArray(), dHParameters);
      OctetString localPublic = DHOperations.derivePublicKey(keyPair);
      pdu = pduFactory.createPDU(target);
      vbs = new VariableBinding[1];
      vbs[0] = new VariableBinding();
      vbs[0].setOid(usmUserDHUserKeyChangeOID);
      // add server and client public key for key (salt) computation to usmUserDHUserPrivKeyChange/AuthKeyChange
      vbs[0].setVariable(new OctetString(((OctetString)serverPublic).getValue(), localPublic.getValue()));
      pdu.addAll(vbs);
      pdu.setType(PDU.SET);
      responseEvent = session.send(pdu, target);
      response = responseEvent.getResponse();
      // A lost reply is checked by reading the key change object again. If it still holds the
      // agent's old public value, the SET was not applied.
      if (response == null) {
        // set key request does not always result in a response, so check
        // by getting the key change object again.
        pdu = pduFactory.createPDU(target);
        vbs[0].setVariable(new Null());
        pdu.add(vbs[0]);
        pdu.setType(PDU.GET);
        responseEvent = session.send(pdu, target);
        response = responseEvent.getResponse();
        if (response == null) {
          throw new TimeoutException("Timeout on getting usmUserDHUserKeyChangeOID." + rowIndex.toString() + " after failed key change");
        }
        if (response.getErrorStatus() != PDU.noError) {
          throw new UsmException("Cannot get usmUserDHUserKeyChangeOID." + rowIndex.toString() + " after failed key change: " +
                            response.getErrorStatusText(), UsmError.snmpError, response.getErrorStatus());
        }
        OctetString cp = (OctetString) response.get(0).getVariable();
        if (java.util.Arrays.equals(((OctetString)serverPublic).toByteArray(), cp.getValue())) {
          throw new UsmException("Key change failed for unknown reason.", UsmError.keyChangeFailed);
        }
        // When the SET appears to have been applied, the new key is derived and returned as on the
        // normal path.
        return new OctetString(DHOperations.deriveKey(sharedKey, securityProtocol.getMaxKeyLength()));
      }
      else {
        // inconsistentValue means the agent refused the exchange; null is returned instead of
        // throwing.
        if (response.getErrorStatus() == PDU.inconsistentValue) {
          // key change not accepted
          return null;
        }
        if (response.getErrorStatus() != PDU.noError) {
          throw new UsmException("Setting new key failed: " +
                                 response.getErrorStatusText(), UsmError.snmpError, response.getErrorStatus());
        }
      }
      // The shared secret is reduced to the protocol's maximum key length, which gives the new
      // localized key.
      byte[] usmKey = DHOperations.deriveKey(sharedKey, securityProtocol.getMaxKeyLength());
      return new OctetString(usmKey);
    }
    catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException iapex) {
      throw new UsmException("Security algorithm not supported by Java Runtime for this key change: " + iapex.getMessage(), UsmError.securityAlgorithmNotAvailable);
    }
  }
}
