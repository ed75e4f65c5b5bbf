package com.taldatec.smi.ext;

import com.taldatec.smi.IImplementationSpec;
import com.taldatec.smi.IObject;

/**
 * Writable AGENT-CAPABILITIES: what a parser sets beyond the common object data.
 */
public interface SMIAgentCapabilities extends IObject
{
    public void setProductRelease(String productRelease);

    public String getProductRelease();

    /**
     * Takes the writable SUPPORTS clauses; getImplementationSpecs returns them under the read-only
     * interface.
     */
    public void setModules(SMIImplementationSpec[] modules);

    public IImplementationSpec[] getImplementationSpecs();
}
