/*
 * Extends the variation view with setters for its refinement clauses: SYNTAX, WRITE-SYNTAX,
 * access, CREATION-REQUIRES, DEFVAL, name and description.
 */
package com.taldatec.smi.ext;

import com.taldatec.smi.IVariation;

/**
 * Writable VARIATION / compliance refinement.
 */
public interface SMIVariation extends IVariation
{
    public void setSyntaxDef(SMISyntax syntax);

    public void setWriteSyntaxDef(SMISyntax writeSyntax);

    public void setVariation(String variation);

    public void setAccess(String access);

    public void setCreationRequires(String[] creationRequires);

    public void setDefval(String defval);

    public void setDescription(String description);
}
