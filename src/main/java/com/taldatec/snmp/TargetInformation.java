/*
 * Mutable holder that bundles an SNMP4J session, a GenTarget, an SNMP4J Target and a
 * maxRepetitions count, so they travel as one object. Every field can be replaced through its
 * setter.
 */
package com.taldatec.snmp;

import org.snmp4j.Snmp;
import org.snmp4j.Target;

public class TargetInformation {
    private Snmp session;
    private GenTarget genTarget;
    private Target target;
    /**
     * Defaults to 10 only with the no-argument constructor; the four-argument constructor stores
     * whatever value it is given, with no range check.
     */
    private int maxRepetitions = 10;

    public TargetInformation() {
    }

    public TargetInformation(Snmp s, GenTarget gt, Target t, int maxrep) {
        this.session = s;
        this.genTarget = gt;
        this.target = t;
        this.maxRepetitions = maxrep;
    }

    public Snmp getSession() {
        return session;
    }

    public void setSession(Snmp session) {
        this.session = session;
    }

    public void setGenTarget(GenTarget genTarget) {
        this.genTarget = genTarget;
    }

    public GenTarget getGenTarget() {
        return genTarget;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public Target getTarget() {
        return target;
    }

    public void setMaxRepetitions(int maxRepetitions) {
        this.maxRepetitions = maxRepetitions;
    }

    public int getMaxRepetitions() {
        return maxRepetitions;
    }
}
