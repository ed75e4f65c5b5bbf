/*
 * An MOFilter that passes only SimAgent.SimMOScalar and SimTable instances; any other managed
 * object, including null, fails the instanceof tests and is rejected.
 */
package com.taldatec.agenpro.agent;

import com.taldatec.agenpro.SimAgent;
import com.taldatec.agenpro.SimTable;

import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.mo.MOFilter;

public class SimMOFilter implements MOFilter {

    public SimMOFilter() {
    }

    @Override
    public boolean passesFilter(ManagedObject managedObject) {
        return ((managedObject instanceof SimAgent.SimMOScalar) ||
                (managedObject instanceof SimTable));
    }
}
