/*
 * A yes/no test on an IObject; IObjectRegexFilter answers true only when all its patterns match.
 */
package com.taldatec.agenpro;

import com.taldatec.smi.IObject;

public interface IObjectFilter {

    boolean passesFilter(IObject iObject);
}
