/*
 * Holds the syntax and DISPLAY-HINT of a textual convention on top of the common MIB object data,
 * and writes it back as SMI text. The copy constructor deep-copies the syntax, so changing a
 * clone's ranges or named numbers leaves the original untouched. toSMI picks either a plain type
 * assignment or the full TEXTUAL-CONVENTION macro. When the flags provide an object to compare
 * against, the name, hint and syntax are marked where they differ from it.
 */
package com.taldatec.mib;

import com.taldatec.smi.ISyntax;
import com.taldatec.smi.ITextualConvention;

import java.io.Serializable;

/**
 * A TEXTUAL-CONVENTION (type 5), or a plain type assignment <code>Name ::= syntax</code> when it
 * has no status. The DISPLAY-HINT is kept as written, with its quotes.
 */
public class MIBTextualConvention extends MIBObject implements ITextualConvention, Serializable
{
    public static final long serialVersionUID = 1000L;

    public static final int ID = 5;

    protected MIBSyntax syntax;
    protected String displayHint;

    public MIBTextualConvention()
    {
    }

    public MIBTextualConvention(ObjectID oid, String name, Integer moduleID)
    {
        super(oid, name, moduleID);
    }

    public MIBTextualConvention(MIBTextualConvention other)
    {
        super(other);
        // MIBSyntax's copy constructor builds new MIBRange and MIBEnum objects, so the two
        // conventions share no mutable lists.
        syntax = (other.syntax == null) ? null : new MIBSyntax(other.syntax);
        displayHint = other.displayHint;
    }

    public MIBObject getClone()
    {
        return new MIBTextualConvention(this);
    }

    public int getType()
    {
        return ID;
    }

    public String getTypeString()
    {
        return "TEXTUAL-CONVENTION";
    }

    public boolean isStructural()
    {
        return false;
    }

    public MIBSyntax getSyntax()
    {
        return syntax;
    }

    public void setSyntax(MIBSyntax syntax)
    {
        this.syntax = syntax;
    }

    public ISyntax getSyntaxDef()
    {
        return syntax;
    }

    public String getDisplayHint()
    {
        return displayHint;
    }

    public void setDisplayHint(String displayHint)
    {
        this.displayHint = displayHint;
    }

    public boolean hasDisplayHint()
    {
        return (displayHint != null) && (displayHint.length() > 0);
    }

    public String toSMI(int flags, int version, MIBRepository mib, String lineSeparator)
    {
        // A null result turns off difference marking for the name, hint and syntax below.
        MIBTextualConvention cmp = (MIBTextualConvention) comparable(flags);
        StringBuffer buf = new StringBuffer(lineSeparator);
        addNavigationLinks(this, flags, buf, mib, lineSeparator);
        if (hasComment()) {
            addComment(flags, buf, asn1Comment, lineSeparator);
            buf.append(lineSeparator);
        }
        addObjectRef(null, flags, buf, name, (cmp == null) ? null : cmp.name);
        buf.append(" ::= ");
        MIBSyntax cmpSyntax = null;
        if (cmp != null) {
            // A comparison object without a syntax is replaced by an empty MIBSyntax rather than
            // null, so the whole current syntax is marked as changed instead of being printed
            // unmarked.
            cmpSyntax = (cmp.syntax == null) ? new MIBSyntax() : cmp.syntax;
        }
        // SMIv1 has no TEXTUAL-CONVENTION macro, and a convention without status is a plain
        // assignment, so both are written as "Name ::= syntax".
        if ((version == 1) || (status == null)) {
            if (syntax != null) {
                buf.append(syntax.toSMI(flags, mib, cmpSyntax, lineSeparator));
            }
        }
        else {
            addKeyWord(flags, buf, "TEXTUAL-CONVENTION");
            buf.append(lineSeparator);
            // A null hint omits the clause, but an empty hint is still printed, because this tests
            // for null and not hasDisplayHint.
            if (displayHint != null) {
                buf.append('\t');
                addKeyWord(flags, buf, "DISPLAY-HINT ");
                addString(flags, buf, displayHint, (cmp == null) ? null : nonNull(cmp.displayHint));
                buf.append(lineSeparator);
            }
            buf.append(getSMIDefBegin(flags, lineSeparator));
            buf.append('\t');
            addKeyWord(flags, buf, "SYNTAX  ");
            if (syntax != null) {
                buf.append(syntax.toSMI(flags, mib, cmpSyntax, lineSeparator));
            }
        }
        // The inline comment follows the syntax on the same line in both output forms.
        if ((asn1CommentInline != null) && (asn1CommentInline.length() > 0)) {
            buf.append(' ');
            addComment(flags, buf, asn1CommentInline, lineSeparator);
        }
        buf.append(lineSeparator);
        return buf.toString();
    }

    public boolean equals(Object o)
    {
        if ((o instanceof MIBTextualConvention) && super.equals(o)) {
            MIBTextualConvention t = (MIBTextualConvention) o;
            // MIBSyntax.equals compares the name, type code, ranges and named numbers, but not
            // userObject.
            return saveCompare(syntax, t.syntax) && saveCompare(displayHint, t.displayHint);
        }
        return false;
    }

    public void freeUserObjects()
    {
        super.freeUserObjects();
        if (syntax != null) {
            // The superclass clears its own user objects, and this clears the one held by the
            // syntax.
            syntax.userObject = null;
        }
    }
}
