package com.taldatec.smi;

/**
 * Read-only view of a VARIATION (AGENT-CAPABILITIES) or of a GROUP/OBJECT refinement
 * (MODULE-COMPLIANCE).
 */
public interface IVariation
{
    public boolean hasSyntax();

    public boolean hasWriteSyntax();

    public boolean hasAccess();

    public boolean hasDefaultValue();

    public ISyntax getSyntaxDef();

    /**
     * The WRITE-SYNTAX refinement, as opposed to getSyntaxDef for SYNTAX.
     */
    public ISyntax getWriteSyntaxDef();

    public String getVariation();

    public String getAccess();

    public String getDefval();

    public String getDescription();

    /**
     * Objects of a CREATION-REQUIRES clause, which only AGENT-CAPABILITIES variations have.
     */
    public String[] getCreationRequires();
}
