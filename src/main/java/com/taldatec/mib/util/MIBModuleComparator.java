package com.taldatec.mib.util;

import com.taldatec.smi.IModule;

import java.util.Comparator;

/**
 * Orders modules (IModule) by module name; other objects by their string form.
 */
public class MIBModuleComparator implements Comparator
{
    public int compare(Object a, Object b)
    {
        return name(a).compareTo(name(b));
    }

    /**
     * A null argument sorts by the string "null" instead of throwing.
     */
    private static String name(Object o)
    {
        if (o instanceof IModule) {
            return String.valueOf(((IModule) o).getModuleName());
        }
        return String.valueOf(o);
    }
}
