/*
 * Declares a single lookup mapping a trap name and MIB object type to a String.
 */
package com.taldatec.agenpro.agent;

import com.taldatec.mib.MIBObjectType;

public interface SimAgentNotifyCallback {

    String getNotifyObjectIndex(String trapName, MIBObjectType var);

}
