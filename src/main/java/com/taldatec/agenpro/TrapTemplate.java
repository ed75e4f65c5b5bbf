package com.taldatec.agenpro;

import com.taldatec.mib.MIBNotifyType;

/**
 * A notification template of the simulation agent: a notification type and the name of one of
 * the templates its "traps" property lists. The agent panel shows it in its trap list.
 */
public class TrapTemplate {

    MIBNotifyType notifyType;
    String trapName;

    public TrapTemplate(MIBNotifyType notifyType, String trapName) {
        this.notifyType = notifyType;
        this.trapName = trapName;
    }

    @Override
    public String toString() {
        // A null notifyType throws here, while a null trapName is shown as "null" inside the
        // parentheses.
        return notifyType.getName() + " (" + trapName + ")";
    }
}
