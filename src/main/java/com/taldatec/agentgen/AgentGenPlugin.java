package com.taldatec.agentgen;

import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;

/**
 * Extends the C++ agent code that {@link AgentGen} generates: a plugin may replace the
 * base classes of the generated classes and add code before and after each user code
 * region.
 */
public interface AgentGenPlugin {

    /**
     * Returns the base class of the class generated for a MIB object.
     *
     * @param defaultName the base class AgentGen would use.
     * @param object the MIB object the class is generated for.
     * @param module the module of the object.
     * @return the name of the base class.
     */
    String getSuperClassName(String defaultName, MIBObject object, MIBModule module);

    /**
     * Adds code to a header (prototype) section, before or after its user code region.
     *
     * @param before <code>true</code> before the user code region, <code>false</code> after it.
     * @param buf the generated code so far.
     * @param className the name of the generated class.
     * @param funcName the name of the generated member function, or <code>null</code> for the class.
     * @param baseType the C++ value type of the object, or <code>null</code> (tables).
     * @param object the MIB object the code is generated for.
     * @param module the module of the object.
     */
    void generatePrototype(boolean before, StringBuffer buf, String className, String funcName,
                           String baseType, MIBObject object, MIBModule module);

    /**
     * Adds code to an implementation section, before or after its user code region.
     *
     * @see #generatePrototype(boolean, StringBuffer, String, String, String, MIBObject, MIBModule)
     */
    void generateCode(boolean before, StringBuffer buf, String className, String funcName,
                      String baseType, MIBObject object, MIBModule module);
}
