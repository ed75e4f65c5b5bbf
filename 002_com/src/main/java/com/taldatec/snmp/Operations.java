package com.taldatec.snmp;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.security.AuthenticationProtocol;
import org.snmp4j.security.PrivacyProtocol;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * This class contains various static SNMPv3 operations.
 */
public class Operations {

  public static final int SUCCESS = 0;
  public static final int ERROR_OFFLINE = 1;
  public static final int ERROR_INTERNAL = -1;

  public static final OID usmNoAuthProtocol       = new OID("1.3.6.1.6.3.10.1.1.1");
  public static final OID usmNoPrivProtocol       = new OID("1.3.6.1.6.3.10.1.2.1");
  public static final OID usmUserAuthProtocol     = new OID("1.3.6.1.6.3.15.1.2.2.1.5");
  public static final OID usmUserPrivProtocol     = new OID("1.3.6.1.6.3.15.1.2.2.1.8");
  public static final OID usmSpinLock    = new OID("1.3.6.1.6.3.15.1.2.1.0");
  public static final OID usmUserPublic          = new OID("1.3.6.1.6.3.15.1.2.2.1.11");
  public static final OID usmUserAuthKeyChange     = new OID("1.3.6.1.6.3.15.1.2.2.1.6");
  public static final OID usmUserPrivKeyChange     = new OID("1.3.6.1.6.3.15.1.2.2.1.9");
  public static final OID usmUserStatus           = new OID("1.3.6.1.6.3.15.1.2.2.1.13");
  public static final OID usmUserCloneFrom        = new OID("1.3.6.1.6.3.15.1.2.2.1.4");
  public static final OID usmUserSecurityName     = new OID("1.3.6.1.6.3.15.1.2.2.1.3");

    /**
     * Sets the authentication of an SNMP user. If a protocol is given, only the
     * authentication password is changed; otherwise the authentication
     * protocol is set to none (NoAuth).
     *
     * @param session the SNMP session to communicate with the remote engine.
     *
     * @param target the target information of the remote target.
     *
     * @param engineID the SNMP engine ID of the remote engine to change the USM entry for.
     *
     * @param protocol
     *    if <TT>null</TT>, the authentication protocol will be set to null
     *    (none).
     * @param index
     *   if <TT>null</TT>, the index is computed from the engine ID and the
     *   security name of the target's user.
     * @param newPassword
     *    the new password.
     * @throws SetAuthException on failure
     * @throws TimeoutException on timeout in communication
     * @throws ReportException on received SNMP report
     * @throws IOException on I/O failure
     * @return <TT>true</TT> if successful.
     */
    public static boolean setAuthentication(Snmp session, GenTarget target,
                                            byte[] engineID,
                                            OID protocol,
                                            OID index,
                                            OctetString newPassword)
        throws SetAuthException, TimeoutException, ReportException, IOException
    {
        Target t = target.getTarget();
        // The target is already dereferenced by the line above, so a null target fails there
        // before reaching this check.
        if ((target == null) || (engineID == null)) {
            throw new SetAuthException("Cannot determine SNMP engine ID");
        }
        if (index == null) {
            index = getRowIndex(engineID,
                                target.getUser().getUser().getSecurityName());
        }
        // With no protocol given the user is switched to usmNoAuthProtocol and no password is
        // used.
        if (protocol == null) {
            // reset to NoAuth
            PDU pdu = target.makePDU();
            pdu.setType(PDU.SET);
            VariableBinding vb = new VariableBinding();
            OID authProtocol = new OID(usmUserAuthProtocol.getValue());
            authProtocol.append(index);
            vb.setOid(authProtocol);
            vb.setVariable(usmNoAuthProtocol);
            pdu.add(vb);

            ResponseEvent responseEvent = session.send(pdu, t);
            PDU response = responseEvent.getResponse();
            checkForReport(response);

            if (response.getErrorStatus() != 0) {
                throw new SetAuthException("Cannot set authentication " +
                                           "protocol to 'no authentication': " +
                                           response.getErrorStatusText());
            }
        }
        else {
            // read the spin lock and the user's public value
            PDU spinPDU = target.makePDU();

            // usmSpinLock and the user's usmUserPublic are read together so that the lock value
            // and current nonce come from one snapshot.
            VariableBinding[] vbs = new VariableBinding[2];
            vbs[0] = new VariableBinding();
            vbs[1] = new VariableBinding();
            vbs[0].setOid(usmSpinLock);
            OID publicOID = new OID(usmUserPublic.getValue());
            publicOID.append(index);
            vbs[1].setOid(publicOID);
            spinPDU.addAll(vbs);

            spinPDU.setType(PDU.GET);
            // send get to get spin lock value and public

            ResponseEvent responseEvent = session.send(spinPDU, t);
            PDU response = responseEvent.getResponse();
            checkForReport(response);

            // Both bindings must come back; the following code indexes them directly.
            if ((response.getErrorStatus() != 0) || (response.size() != 2)) {
                throw new SetAuthException("Cannot get usmSpinLock value: " +
                                           response.getErrorStatusText());
            }
            // now test if they are fine (if the agent supports different
            // protocols, it may not offer the spin lock for this protocol or
            // user)
            Variable lockVal = response.get(0).getVariable();
            Variable pubVal = response.get(1).getVariable();
            // A negative syntax marks an exception value such as noSuchObject instead of a real
            // lock value.
            if ((pubVal.getSyntax() != SMIConstants.SYNTAX_OCTET_STRING) ||
                (lockVal.getSyntax() < 0))
            {
                throw new SetAuthException("Set authentication failed: " +
                                           "usmSpinLock.0 or usmUserPublic." +
                                           index.toString() +
                                           " does not exists.");
            }
            OctetString pub = (OctetString)pubVal;
            // The eight bytes are filled later inside computeDeltaKey with a value different from
            // the current usmUserPublic.
            byte[] n = new byte[8]; // generate new NonceValue
            AuthenticationProtocol authProtocol =
                SecurityProtocols.getInstance().getAuthenticationProtocol(protocol);

            OctetString oldPassword =
                target.getUser().getUser().getAuthenticationPassphrase();
            OctetString deltaKey =
                computeDeltaKey(engineID, target.getEngineID().getValue(),
                                authProtocol, oldPassword, newPassword, pub, n,
                                authProtocol.getDigestLength());
            PDU pdu = target.makePDU();

            vbs = new VariableBinding[3]; // set it

            for (int i = 0; i < 3; i++) {
                vbs[i] = new VariableBinding();
            }
            vbs[0].setOid(usmSpinLock);
            // Writing back the value just read makes the agent reject the whole SET if another
            // manager changed usmSpinLock in the meantime.
            vbs[0].setVariable(lockVal);
            OID keyChange = new OID(usmUserAuthKeyChange.getValue());
            keyChange.append(index);
            vbs[1].setOid(keyChange);
            vbs[1].setVariable(deltaKey);
            vbs[2].setOid(publicOID);
            vbs[2].setVariable(new OctetString(n));
            pdu.addAll(vbs);
            pdu.setType(PDU.SET);

            responseEvent = session.send(pdu, t);
            response = responseEvent.getResponse();

            // A missing response does not tell whether the SET was applied, so usmUserPublic is
            // read back and compared with the nonce before reporting failure.
            if (response == null) {
                // get nonce value to check if it is set or not
                pdu = target.makePDU();

                // Reuses the usmUserPublic binding with a Null value so it can be sent as a GET.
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
                else if (response.getErrorStatus() != 0) {
                    throw new SetAuthException("Cannot get usmPublic." +
                        index.toString() + " after failed key change: " +
                        response.getErrorStatusText());
                }
                else {
                    OctetString cp =
                        (OctetString)response.get(0).getVariable();
                    // The key change counts as applied only when the agent now reports exactly the
                    // nonce sent with the SET, since usmUserPublic was written in the same request
                    // as the key change.
                    if (!Arrays.equals(n, cp.getValue())) {
                        throw new SetAuthException("Key change failed, may " +
                            "be due to a simultaneous key update by another " +
                            "manager!");
                    }
                }
            }
            else if (response.getErrorStatus() == 12) {
                // inconsistentValue => spin lock changed meanwhile, retry
                return false;
            }
            else if (response.getErrorStatus() != 0) {
                throw new SetAuthException(
                    "Setting new authentication password failed: " +
                    response.getErrorStatusText());
            }
            return true;
        }
        return true;
    }

  private static OctetString computeDeltaKey(byte[] engineID,
                                             byte[] targetEngineID,
                                             AuthenticationProtocol
                                             authProtocol,
                                             OctetString oldPassword,
                                             OctetString newPassword,
                                             OctetString pub,
                                             byte[] pubKey,
                                             int keyLength) {
    // first compute random value
    byte[] rand = new byte[keyLength];
    // generate random
    Random r = new SecureRandom();
    r.nextBytes(rand);

    byte[] newKey = authProtocol.passwordToKey(newPassword, engineID);
    // The old key is localized with the target's engine ID and the new key with the engine ID
    // passed in, so a user can be managed through a different engine's credentials.
    byte[] oldKey = authProtocol.passwordToKey(oldPassword, targetEngineID);

    // Keys longer than the given length are cut to it so both keys and the random value have the
    // same length before the delta is computed.
    if (newKey.length > keyLength) {
      newKey = truncateKey(keyLength, newKey);
    }

    if (oldKey.length > keyLength) {
      oldKey = truncateKey(keyLength, oldKey);
    }

    // The delta encodes the new key under the old one with this random prefix; the agent applies
    // usmUserAuthKeyChange only when both sides agree on the old key.
    byte[] delta = authProtocol.changeDelta(oldKey, newKey, rand);

    Random rn = new Random();

    do {
      // Fills the caller's array in place: the caller writes these same bytes to usmUserPublic and
      // compares against them later.
      rn.nextBytes(pubKey);
    } while (Arrays.equals(pubKey, pub.getValue()));
    return new OctetString(delta);

  }

  private static OctetString computeDeltaKey(byte[] engineID,
                                             byte[] targetEngineID,
                                             AuthenticationProtocol
                                             authProtocol,
                                             PrivacyProtocol privProtocol,
                                             OctetString oldPassword,
                                             OctetString newPassword,
                                             OctetString pub,
                                             byte[] pubKey,
                                             int maxKeyLength) {
    // first compute random value
    byte[] rand = new byte[maxKeyLength];
    // generate random
    Random r = new SecureRandom();
    r.nextBytes(rand);

    // Privacy keys are derived through the registry so that the privacy protocol can extend the
    // key to its own length using the authentication hash.
    byte[] newKey = SecurityProtocols.getInstance().
                       passwordToKey(privProtocol.getID(),
                                     authProtocol.getID(), newPassword,
                                     engineID);

    byte[] oldKey = SecurityProtocols.getInstance().
                       passwordToKey(privProtocol.getID(),
                                     authProtocol.getID(), oldPassword,
                                     targetEngineID);

    if (newKey.length > maxKeyLength) {
      newKey = truncateKey(maxKeyLength, newKey);
    }

    if (oldKey.length > maxKeyLength) {
      oldKey = truncateKey(maxKeyLength, oldKey);
    }

    // The delta for privacy keys also uses the authentication protocol's hash, as the key-change
    // algorithm depends on the user's authentication protocol.
    byte[] delta = authProtocol.changeDelta(oldKey, newKey, rand);

    Random rn = new Random();

    do {
      rn.nextBytes(pubKey);
    } while (Arrays.equals(pubKey, pub.getValue()));
    return new OctetString(delta);

  }

  /**
   * Keeps only the first keyLength bytes; keyLength must not exceed the key length or the copy
   * fails.
   */
  private static byte[] truncateKey(int keyLength, byte[] newKey) {
    byte[] truncatedNewKey = new byte[keyLength];
    System.arraycopy(newKey, 0, truncatedNewKey, 0, keyLength);
    newKey = truncatedNewKey;
    return newKey;
  }

    /**
     * Sets the privacy for an SNMP user. Like for setAuthentication, this
     * method only changes the passphrase if a privacy protocol is given;
     * otherwise the privacy protocol is set to none (NoPriv).
     *
     * @param session the SNMP session to communicate with the remote engine.
     *
     * @param target the target information of the remote target.
     *
     * @param engineID the SNMP engine ID of the remote engine to change the USM entry for.
     *
     * @param authProtocol
     *    the authentication protocol OID used to localize the privacy keys.
     * @param privProtocol
     *   if <TT>null</TT>, the privacy protocol will be set to null
     *   (none).
     * @param index
     *   if <TT>null</TT>, the index is computed from the engine ID and the
     *   security name of the target's user.
     * @param newPassword
     *   the new password.
     * @throws SetPrivException on failure
     * @throws java.io.IOException on low-level I/O failure
     * @return <TT>true</TT> if successful.
     */
    public static boolean setPrivacy(Snmp session,
                                     GenTarget target,
                                     byte[] engineID,
                                     OID authProtocol,
                                     OID privProtocol,
                                     OID index,
                                     OctetString newPassword)
        throws SetPrivException, IOException
    {
        Target t = target.getTarget(session);
        // The target is already dereferenced by the line above, so a null target fails there
        // first.
        if ((target == null) || (engineID == null)) {
            throw new SetPrivException("Cannot determine SNMP engine ID");
        }
        if (index == null) {
            index = getRowIndex(engineID,
                                target.getUser().getUser().getSecurityName());
        }
        // With no privacy protocol given the user is switched to usmNoPrivProtocol and the
        // password is not used.
        if (privProtocol == null) {
            // reset to NoPriv
            PDU pdu = target.makePDU();
            pdu.setType(PDU.SET);
            VariableBinding vb = new VariableBinding();
            OID privOID = new OID(usmUserPrivProtocol.getValue());
            privOID.append(index);
            vb.setOid(privOID);
            vb.setVariable(usmNoPrivProtocol);
            pdu.add(vb);

            ResponseEvent responseEvent = session.send(pdu, t);
            PDU response = responseEvent.getResponse();
            if (response == null) {
                throw new SetPrivException("Timeout on setting privacy " +
                                           "protocol to 'no privacy'");
            }

            if (response.getErrorStatus() != 0) {
                throw new SetPrivException("Cannot set privacy " +
                                           "protocol to 'no privacy': " +
                                           response.getErrorStatusText());
            }
            return true;
        }
        else {
            // read the spin lock and the user's public value
            PDU spinPDU = target.makePDU();

            VariableBinding[] vbs = new VariableBinding[2];
            vbs[0] = new VariableBinding();
            vbs[0].setOid(usmSpinLock);

            OID publicOID = new OID(usmUserPublic.getValue());
            publicOID.append(index);

            vbs[1] = new VariableBinding();
            vbs[1].setOid(publicOID);
            spinPDU.addAll(vbs);

            spinPDU.setType(PDU.GET);
            // send get to get spin lock value and public

            ResponseEvent responseEvent = session.send(spinPDU, t);
            PDU response = responseEvent.getResponse();
            if (response == null) {
                throw new SetPrivException("Timeout on getting usmSpinLock value");
            }

            if ((response.getErrorStatus() != 0) || (response.size() != 2)) {
                // A report received in place of a response is named as such in the message.
                if (response.getType() == PDU.REPORT) {
                    throw new SetPrivException("Cannot get usmSpinLock " +
                        "value - received REPORT PDU instead: " +
                        response);
                }
                else {
                    throw new SetPrivException("Cannot get usmSpinLock " +
                        "value: " + response.getErrorStatusText());
                }
            }
            // now test if they are fine
            Variable lockVal = response.get(0).getVariable();
            Variable pubVal = response.get(1).getVariable();
            if ((pubVal.getSyntax() != SMIConstants.SYNTAX_OCTET_STRING) ||
                (lockVal.getSyntax() < 0))
            {
                throw new SetPrivException("Set privacy failed: " +
                                           "usmSpinLock.0 or usmUserPublic." +
                                           index.toString() + " does not exists.");
            }
            OctetString pub = (OctetString)pubVal;
            byte[] n = new byte[8]; // generate new NonceValue
            AuthenticationProtocol a =
                SecurityProtocols.getInstance().
                   getAuthenticationProtocol(authProtocol);
            PrivacyProtocol p =
                SecurityProtocols.getInstance().
                   getPrivacyProtocol(privProtocol);

            OctetString oldPassword =
                target.getUser().getUser().getPrivacyPassphrase();

            OctetString deltaKey = computeDeltaKey(engineID,
                                                   target.getEngineID().
                                                      getValue(),
                                                   a, p, oldPassword,
                                                   newPassword, pub, n,
                                                   p.getMaxKeyLength());

            PDU pdu = target.makePDU();

            vbs = new VariableBinding[3]; // set it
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
            vbs[2].setVariable(new OctetString(n));
            pdu.addAll(vbs);
            pdu.setType(PDU.SET);

            responseEvent = session.send(pdu, t);
            response = responseEvent.getResponse();

            // A missing response does not tell whether the SET was applied, so usmUserPublic is
            // read back and compared with the nonce.
            if (response == null) {
                pdu = target.makePDU();

            // get nonce value to check if it is set or not
                vbs[2].setVariable(new Null());

                pdu.add(vbs[2]);
                pdu.setType(PDU.GET);
                responseEvent = session.send(pdu, t);
                response = responseEvent.getResponse();

                if (response == null) {
                    throw new SetPrivException("Timeout on getting " +
                        "usmPublic." + index.toString() + " after failed privacy key change");
                }
                else if (response.getErrorStatus() != 0) {
                    throw new SetPrivException("Cannot get usmPublic." +
                        index.toString() + " after failed privacy key change: " + response.getErrorStatusText());
                }
                else {
                    OctetString cp =
                        (OctetString)response.get(0).getVariable();
                    // The privacy key change counts as applied only when usmUserPublic equals the
                    // nonce sent with the SET.
                    if (!Arrays.equals(n, cp.getValue())) {
                        throw new SetPrivException("Privacy key change " +
                            "failed. May be due to a simultaneous key update " +
                            "by another manager!");
                    }
                }
            }
            else if (response.getErrorStatus() == 12) {
                // inconsistentValue => spin lock changed meanwhile, retry
                return false;
            }
            else if (response.getErrorStatus() != 0) {
                throw new SetPrivException("Setting new privacy password " +
                                           "failed: " + response.getErrorStatusText());
            }
            return true;
        }
    }

    /**
     * Modifies a remote USM entry by changing the authentication and privacy
     * passphrases of the user. The authentication and privacy protocols of the
     * new user information must match those of the existing entry.
     *
     * @param session the SNMP session to communicate with the remote engine.
     *
     * @param target the target information of the remote target.
     *
     * @param newUser the new USM entry information describing the new user. To
     *      change the security name of a user, use {@link #addNewUser(org.snmp4j.Snmp, GenTarget, byte[], UserProfile, boolean)}
     *      and delete the old row afterwards.
     * @param engineID the SNMP engine ID of the remote engine to change the USM entry for.
     * @param userIsActive if <code>true</code>, the local USM is updated with the new
     *      authentication passphrase after the authentication key has been changed.
     * @throws SetAuthException if the authentication protocol cannot be changed.
     * @throws SetPrivException if the privacy protocol cannot be changed.
     * @throws TimeoutException in case of a communication timeout.
     * @throws ReportException on received SNMP reports.
     * @throws IOException on low-level I/O failure.
     */
    public static void modifyUser(Snmp session, GenTarget target,
                                  UserProfile newUser, byte[] engineID,
                                  boolean userIsActive)
        throws SetAuthException, SetPrivException, ReportException,
               TimeoutException, IOException
    {
        OID index = getRowIndex(engineID, newUser.getUser().getSecurityName());
        boolean ok = false;
        Random r = new Random();

        int retriesLeft = 10;
        OID[] autPrivProtocols = new OID[2];
        try {
            autPrivProtocols = getAuthPrivProtocols(session, target, engineID, newUser);
        } catch (SnmpErrorException ex) {
            throw new SetAuthException("Failed to retrieve current " +
                "authentication and privacy protocol with SNMP error: " + ex.getMessage());
        }
        // A protocol change cannot be done through key change, so the existing row must already
        // use the same authentication protocol as the new user information.
        if (((autPrivProtocols[0] != null) &&
             (!(autPrivProtocols[0].equals(
                   newUser.getUser().getAuthenticationProtocol())))) ||
            ((usmNoAuthProtocol.equals(autPrivProtocols[0])) &&
             (newUser.getUser().getAuthenticationProtocol() != null) &&
             (!(usmNoAuthProtocol.equals(
                   newUser.getUser().getAuthenticationProtocol())))))
        {
            throw new SetAuthException("Authentication protocol" +
                " does not match with existing user's protocol");
        }
        // Same check for privacy: only the passphrase can be changed, not the protocol.
        if (((autPrivProtocols[1] != null) &&
            (!usmNoPrivProtocol.equals(autPrivProtocols[1])) &&
            (!(autPrivProtocols[1].equals(newUser.getUser()
                                          .getPrivacyProtocol())))) ||
            ((usmNoPrivProtocol.equals(autPrivProtocols[1])) &&
            (newUser.getUser().getPrivacyProtocol() != null) &&
            (!(usmNoPrivProtocol.equals(newUser.getUser()
                   .getPrivacyProtocol())))))
        {
            throw new SetPrivException("Privacy protocol does not match" +
                                       " with existing user's protocol");
        }
        // Up to 10 attempts; each false result means the spin lock moved, and a random pause of up
        // to one second makes a repeated collision with another manager less likely.
        while (!ok && (retriesLeft > 0)) {
            retriesLeft--;
            ok = setAuthentication(session, target, engineID,
                                   newUser.getUser()
                                           .getAuthenticationProtocol(),
                                   index,
                                   newUser.getUser()
                                           .getAuthenticationPassphrase());
            if (!ok) {
                // wait until next try
                try {
                    Thread.sleep(r.nextInt(1000));
                }
                catch (InterruptedException iex) {
                }
            }
        }
        if (!ok && retriesLeft <= 0) {
            throw new SetAuthException("Failed to set authentication" +
                                       " after 10 tries");
        }
        if (ok) {
            UsmUser oldUser = target.getUser().getUser();
            // Works on a copy so the caller's target is not altered by the rest of this method.
            target = new GenTarget(target);
            // After the authentication key changes on the agent, the local USM must use the new
            // passphrase or the following privacy change would no longer authenticate.
            if (userIsActive) {
                session.getUSM().
                   addUser(oldUser.getSecurityName(), new OctetString(engineID),
                           new UsmUser(oldUser.getSecurityName(),
                                       newUser.getUser()
                                               .getAuthenticationProtocol(),
                                       newUser.getUser().getAuthenticationPassphrase(),
                                       oldUser.getPrivacyProtocol(),
                                       oldUser.getPrivacyPassphrase()));
            }
        }
        // The privacy change runs only after authentication, since the privacy key-change request
        // is itself authenticated with the new credentials when the user is active.
        ok = false;
        retriesLeft = 10;
        while (!ok && (retriesLeft > 0)) {
            retriesLeft--;
            ok = setPrivacy(session, target, engineID,
                            newUser.getUser().getAuthenticationProtocol(),
                            newUser.getUser().getPrivacyProtocol(),
                            index,
                            newUser.getUser().getPrivacyPassphrase());
            if (!ok) {
                // wait until next try
                try {
                    Thread.sleep(r.nextInt(1000));
                }
                catch (InterruptedException iex) {
                }
            }
        }
        if (!ok && retriesLeft <= 0) {
            // This failure is reported as SetAuthException even though it concerns the privacy
            // step.
            throw new SetAuthException("Failed to set privacy" +
                                       " after 10 tries");
        }
    }

    /**
     * Adds a new USM entry to an SNMP agent using a given target configuration
     * for communication with the remote agent.
     * @param session the SNMP session to communicate with the remote engine.
     * @param target the target information of the remote target.
     * @param engineID the SNMP engine ID of the remote engine to add the new USM entry for.
     * @param newUser the new USM entry to create including all information necessary
     *                to retrieve or change this entry in the future.
     * @param useCreateAndGo if <code>true</code> the user row is created and
     *                       go in one step. If <code>false</code> the row is first
     *                       created in one step and then in a separate step is
     *                       enabled/activated.
     * @throws SetAuthException if setting the authentication protocols failed.
     * @throws SetPrivException if setting the privacy protocols failed.
     * @throws TimeoutException if the communication timeout expired.
     * @throws UnderConstructionException if the USM entry already exists but is not active.
     * @throws NewRowException if the creation of the new USM entry failed.
     * @throws SetActiveFailedException if the activation of an existing USM entry that has
     * been created failed.
     * @throws ReportException if a SNMPv3 report is returned from the communication partner
     * unexpectedly.
     * @throws IOException in case of low-level I/O failures.
     */
    public static void addNewUser(Snmp session, GenTarget target,
                                  byte[] engineID, UserProfile newUser,
                                  boolean useCreateAndGo)
        throws SetAuthException, SetPrivException,
               TimeoutException, UnderConstructionException, NewRowException,
               SetActiveFailedException, ReportException, IOException
    {
        addNewUser(session, target, engineID, newUser, useCreateAndGo, true);
    }

    /**
     * Adds a new USM entry to an SNMP agent using a given target configuration
     * for communication with the remote agent.
     * @param session the SNMP session to communicate with the remote engine.
     * @param target the target information of the remote target.
     * @param engineID the SNMP engine ID of the remote engine to add the new USM entry for.
     * @param newUser the new USM entry to create including all information necessary
     *                to retrieve or change this entry in the future.
     * @param useCreateAndGo if <code>true</code> the user row is created and
     *                       go in one step. If <code>false</code> the row is first
     *                       created in one step and then in a separate step is
     *                       enabled/activated.
     * @param modifyUser if <code>true</code> the user is modified by calling the {@link #modifyUser}
     *                   method, otherwise it is not.
     * @throws SetAuthException if setting the authentication protocols failed.
     * @throws SetPrivException if setting the privacy protocols failed.
     * @throws TimeoutException if the communication timeout expired.
     * @throws UnderConstructionException if the USM entry already exists and is not active,
     * or if it exists and <code>modifyUser</code> is <code>false</code>.
     * @throws NewRowException if the creation of the new USM entry failed.
     * @throws SetActiveFailedException if the activation of an existing USM entry that has
     * been created failed.
     * @throws ReportException if a SNMPv3 report is returned from the communication partner
     * unexpectedly.
     * @throws IOException in case of low-level I/O failures.
     */
    public static void addNewUser(Snmp session, GenTarget target,
                                  byte[] engineID, UserProfile newUser,
                                  boolean useCreateAndGo, boolean modifyUser)
        throws SetAuthException, SetPrivException,
               TimeoutException, UnderConstructionException, NewRowException,
               SetActiveFailedException, ReportException, IOException
    {
        Target t = target.getTarget(session);
        OID index = getRowIndex(engineID, newUser.getUser().getSecurityName());

        // check if user is under construction
        PDU pdu = target.makePDU();
        VariableBinding vb = new VariableBinding();

        OID userStatus = new OID(usmUserStatus.getValue());
        userStatus.append(index);
        vb.setOid(userStatus);
        pdu.add(vb);
        pdu.setType(PDU.GET);

        ResponseEvent responseEvent = session.send(pdu, t);
        PDU response = responseEvent.getResponse();

        if (response == null) {
            throw new TimeoutException("Timeout on getting user status: "+
                                       vb.getOid());
        }

        checkForReport(response);

        // An error or exception value for usmUserStatus means the row does not exist yet, so a new
        // row is created by cloning the target's own user.
        if ((response.getErrorStatus() != 0) ||
            (response.get(0).isException()))
        {
            pdu = target.makePDU();
            VariableBinding[] vbs = new VariableBinding[2];
            vbs[0] = new VariableBinding();
            vbs[1] = new VariableBinding();
            OID cloneFrom = new OID(usmUserCloneFrom.getValue());
            cloneFrom.append(index);
            vbs[1].setOid(cloneFrom);
            // The clone source is the row of the user this target communicates with, identified by
            // its engine ID and security name.
            OID template = getRowIndex(target.getEngineID().getValue(),
                                       target.getUser().getUser().getSecurityName());
            OID templateOID = new OID(usmUserSecurityName.getValue());
            templateOID.append(template);
            vbs[1].setVariable(templateOID);
            vbs[0].setOid(userStatus);
            if (useCreateAndGo) {
                // RowStatus 4 is createAndGo: the row is created and activated in one request.
                vbs[0].setVariable(new Integer32(4));
            }
            else {
                // RowStatus 5 is createAndWait: the row is created inactive and activated by the
                // following SET.
                vbs[0].setVariable(new Integer32(5));
            }
            pdu.addAll(vbs);
            pdu.setType(PDU.SET);

            responseEvent = session.send(pdu, t);
            response = responseEvent.getResponse();

            if (response == null) {
                throw new TimeoutException("Timeout on creating new user");
            }
            else if (response.getErrorStatus() != 0) {
                throw new NewRowException("Creating new row failed " +
                                          "with error status " +
                                          response.getErrorStatusText());
            }

            if (!useCreateAndGo) {
                // now activate it
                // make PDU
                vb.setOid(userStatus);
                // RowStatus 1 is active.
                vb.setVariable(new Integer32(1));
                pdu = target.makePDU();
                pdu.add(vb);
                pdu.setType(PDU.SET);

                responseEvent = session.send(pdu, t);
                response = responseEvent.getResponse();

                if (response == null) {
                    throw new TimeoutException("Timeout on activating new " +
                                               "user");
                }
                else if (response.getErrorStatus() != 0) {
                    throw new SetActiveFailedException("Activating new row " +
                        "failed: " + response.getErrorStatusText());
                }
            }
            if (modifyUser) {
                // A cloned row carries the template user's keys and protocols; modifying it sets
                // the new user's passphrases. The new user is not the one in use, so the local USM
                // is not updated.
                modifyUser(session, target, newUser, engineID, false);
            }
        }
        else {
            if (modifyUser) {
                // exists
                int s = ((Integer32)response.get(0).getVariable()).getValue();
                // Only an active row is modified; any other status is taken as a row still being
                // set up by someone else.
                if (s != 1) { // not active
                    throw new UnderConstructionException("User is under " +
                                                         "construction");
                }
                // else modify
                modifyUser(session, target, newUser, engineID, true);
            }
            else {
                throw new UnderConstructionException("User exists");
            }
        }
    }

    /**
     * Retrieves the authentication and privacy protocol of the specified user.
     * @param session the SNMP session.
     * @param target the target information containing the SNMP engine entry and version information.
     * @param engineID the SNMP engine ID of the remote engine.
     * @param user the USM entry containing the security name of the user to query.
     * @return the authentication and privacy protocol of the specified user in a two elements
     * OID array.
     * @throws IOException in case of low-level I/O failures
     * @throws TimeoutException in case of communication timeouts.
     * @throws ReportException on received SNMP reports.
     * @throws SnmpErrorException on received error responses for the USM entry retrieval request.
     */
    public static OID[] getAuthPrivProtocols(Snmp session, GenTarget target,
                                             byte[] engineID,
                                             UserProfile user)
        throws IOException, TimeoutException, ReportException, SnmpErrorException
    {
        OID index = getRowIndex(engineID, user.getUser().getSecurityName());
        Target t = target.getTarget();
        PDU pdu = target.makePDU();


        VariableBinding[] vb = new VariableBinding[2];
        OID authProtocol = new OID(usmUserAuthProtocol.getValue());
        authProtocol.append(index);
        vb[0] = new VariableBinding(authProtocol);

        OID privProtocol = new OID(usmUserPrivProtocol.getValue());
        privProtocol.append(index);

        vb[1] = new VariableBinding(privProtocol);
        pdu.addAll(vb);

        ResponseEvent responseEvent = session.get(pdu, t);
        PDU response = responseEvent.getResponse();

        checkForReport(response);

        if (response.getErrorStatus() != 0) {
            throw new SnmpErrorException(response.getErrorStatus(),
                                         response.getErrorStatusText());
        }
        else {
            // Assumes both variables come back as OIDs; an exception value such as noSuchInstance
            // would fail this cast.
            return new OID[] { (OID) response.get(0).getVariable(),
                               (OID) response.get(1).getVariable() };
        }
    }

    /**
     * Creates the row index for a USM entry on an SNMP agent for a given security name.
     * @param engineID the authoritative SNMP entity ID.
     * @param userName the security user name.
     * @return the table index associated with a user from this SNMP engine.
     */
    public static OID getRowIndex(byte[] engineID, OctetString userName) {
        // Index layout: length-prefixed engine ID then length-prefixed user name, each byte
        // unsigned. An engine ID {0x80,0x01} with user "ab" gives 2.128.1.2.97.98.
        OID index = new OID();
        index.append(engineID.length);
        for (byte subID : engineID) {
            // Masking with 0xFF keeps bytes above 127 from turning into negative sub-identifiers.
            index.append(subID & 0xFF);
        }
        index.append(userName.length());
        for (int i=0; i<userName.length(); i++) {
            index.append(userName.get(i) & 0xFF);
        }
        return index;
    }

    /**
     * Checks whether the supplied response PDU is a SNMPv3 REPORT PDU or not.
     * If it is null because of a timeout, a TimeoutException is thrown.
     *
     * @param response a PDU to check to be not a SNMPv3 REPORT PDU.
     * @throws ReportException if the response is a SNMPv3 report.
     * @throws TimeoutException if <code>response</code> is null.
     */
    public static void checkForReport(PDU response)
        throws ReportException, TimeoutException
    {
        // A null response is how a timed-out request shows up, so it is reported as a timeout
        // here.
        if (response == null) {
            throw new TimeoutException("Timeout occurred.");
        }
        if (response.getType() == PDU.REPORT) {
            // For a report, the first binding usually holds the counter explaining why the request
            // was refused, so it goes into the message.
            String s = "";
            if (response.size() > 0) {
                String os = response.get(0).getOid().toString();
                s = os + " = " + response.get(0).getVariable().toString();
            }
            throw new ReportException("SNMPv3 report: " + s);
        }
    }
}
