/*
 * Wraps one repository object together with its repository and answers the SMI object questions by
 * looking things up each time, with nothing cached. The numeric syntax comes from the declared
 * syntax after the repository resolves a textual convention; the base name is then mapped to an
 * SMIConstants value, and the length bounds, the new variable and the default variable all build
 * on that value. Children, parent, columns and index objects are new wrappers on each call. Index
 * objects are built with the entry that defines the index and an implied-length flag, which the
 * index-info methods of the same object then report.
 */
package com.talvador.smi;

import com.taldatec.mib.MIBIndexPart;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRange;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.smiparser.SMI;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.MaxAccess;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

/**
 * The <code>MIBSmiObject</code> shows a <code>MIBObject</code> of a
 * <code>MIBRepository</code> as a <code>SmiObjectType</code> (for object
 * types) or a plain <code>SmiObject</code> (the methods of
 * <code>SmiObjectType</code> then answer as for an object without syntax).
 */
class MIBSmiObject implements SmiObjectTypeIndex, SmiIndexInfo {

    /**
     * tableEntry and impliedLength are set only by the private constructor that getIndexObjects
     * uses; every other wrapper has null and false.
     */
    private final MIBObject object;
    private final MIBRepository repository;
    private final SmiObjectType tableEntry;
    private final boolean impliedLength;

    MIBSmiObject(MIBObject object, MIBRepository repository) {
        this(object, repository, null, false);
    }

    private MIBSmiObject(MIBObject object, MIBRepository repository,
                         SmiObjectType tableEntry, boolean impliedLength) {
        this.object = object;
        this.repository = repository;
        this.tableEntry = tableEntry;
        this.impliedLength = impliedLength;
    }

    MIBObject getMIBObject() {
        return object;
    }

    @Override
    public String getObjectName() {
        return object.getName();
    }

    @Override
    public OID getOID() {
        try {
            // Converts the repository OID through its int array into an snmp4j OID; a format error
            // gives null, the same result as an object without an OID.
            return (object.getOid() == null) ? null : new OID(object.getOid().asIntArray());
        }
        catch (ObjectIDFormatException ex) {
            return null;
        }
    }

    /**
     * Returns the base syntax name of an object type (with textual conventions resolved).
     */
    private String getBaseSyntax() {
        if (!(object instanceof MIBObjectType)) {
            return null;
        }
        MIBSyntax syntax = ((MIBObjectType) object).getSyntax();
        if (syntax == null) {
            return null;
        }
        // When the repository resolves a textual convention that has a syntax, that syntax
        // replaces the declared one; otherwise the declared syntax is used.
        MIBTextualConvention tc = repository.getEffectiveSyntax(syntax);
        if ((tc != null) && (tc.getSyntax() != null)) {
            syntax = tc.getSyntax();
        }
        return syntax.getSyntax();
    }

    @Override
    public int getSmiSyntax() {
        String s = getBaseSyntax();
        if (s == null) {
            return SMIConstants.SYNTAX_NULL;
        }
        s = s.trim();
        // The tests run in order and the first match wins; startsWith also accepts text that
        // follows the keyword.
        if (s.startsWith("INTEGER") || s.startsWith("Integer32")) {
            return SMIConstants.SYNTAX_INTEGER;
        }
        if (s.equals("Unsigned32") || s.startsWith("Gauge")) {
            return SMIConstants.SYNTAX_GAUGE32;
        }
        // Counter64 has to be tested before the Counter prefix, otherwise it would map to
        // SYNTAX_COUNTER32.
        if (s.equals("Counter64")) {
            return SMIConstants.SYNTAX_COUNTER64;
        }
        if (s.startsWith("Counter")) {
            return SMIConstants.SYNTAX_COUNTER32;
        }
        if (s.equals("TimeTicks")) {
            return SMIConstants.SYNTAX_TIMETICKS;
        }
        if (s.equals("IpAddress") || s.equals("NetworkAddress")) {
            return SMIConstants.SYNTAX_IPADDRESS;
        }
        if (s.equals("Opaque")) {
            return SMIConstants.SYNTAX_OPAQUE;
        }
        if (s.startsWith("OBJECT")) {
            return SMIConstants.SYNTAX_OBJECT_IDENTIFIER;
        }
        if (s.startsWith("OCTET") || s.startsWith("BITS")) {
            return SMIConstants.SYNTAX_OCTET_STRING;
        }
        return SMIConstants.SYNTAX_NULL;
    }

    @Override
    public String getDescription() {
        return MIBObject.getUnquotedString(object.getDescription());
    }

    @Override
    public SmiType getType() {
        if (object instanceof MIBObjectType) {
            MIBObjectType ot = (MIBObjectType) object;
            // These checks run in order, so an object that answers true to isTableSequence is a
            // table even if it also answers true to isTable.
            if (ot.isTableSequence()) {
                return SmiType.OBJECT_TYPE_TABLE;
            }
            if (ot.isTable()) {
                return SmiType.OBJECT_TYPE_TABLE_ENTRY;
            }
            if (ot.isColumnarObject()) {
                return SmiType.OBJECT_TYPE_COLUMN;
            }
            return SmiType.OBJECT_TYPE_SCALAR;
        }
        if (object instanceof MIBModule) {
            return SmiType.MODULE_IDENTITY;
        }
        if (object instanceof MIBNotifyType) {
            return (object.getType() == 2) ? SmiType.TRAP_TYPE : SmiType.NOTIFICATION_TYPE;
        }
        // The remaining type codes map as listed; any other code gives OBJECT_IDENTITY when the
        // object has a description and OBJECT_IDENTIFIER when it does not.
        switch (object.getType()) {
            case 5:
                return SmiType.TEXTUAL_CONVENTION;
            case 6:
                return SmiType.OBJECT_GROUP;
            case 7:
                return SmiType.NOTIFICATION_GROUP;
            case 8:
                return SmiType.MODULE_COMPLIANCE;
            case 9:
                return SmiType.AGENT_CAPABILITIES;
            default:
                return object.hasDescription() ?
                    SmiType.OBJECT_IDENTITY : SmiType.OBJECT_IDENTIFIER;
        }
    }

    @Override
    public List<? extends SmiObject> getChildren() {
        // Each call returns a new list of new wrappers; the list is empty for an object without an
        // OID.
        List<SmiObject> children = new ArrayList<SmiObject>();
        if (object.getOid() != null) {
            for (MIBObject child : repository.getChildren(object.getOid())) {
                children.add(new MIBSmiObject(child, repository));
            }
        }
        return children;
    }

    @Override
    public SmiObject getParent() {
        MIBObject parent = repository.getParent(object);
        return (parent == null) ? null : new MIBSmiObject(parent, repository);
    }

    @Override
    public String getReference() {
        return MIBObject.getUnquotedString(object.getReference());
    }

    @Override
    public SmiStatus getStatus() {
        // The status text is trimmed and must equal an SmiStatus constant name exactly; a missing
        // or unknown status gives current.
        String status = object.getStatus();
        if (status != null) {
            for (SmiStatus s : SmiStatus.values()) {
                if (s.name().equals(status.trim())) {
                    return s;
                }
            }
        }
        return SmiStatus.current;
    }

    @Override
    public String[] getAsn1Comments() {
        return object.hasComment() ? new String[] { object.getComment() } : new String[0];
    }

    @Override
    public MaxAccess getMaxAccess() {
        if (object instanceof MIBObjectType) {
            MaxAccess access = MaxAccess.fromSmiValue(((MIBObjectType) object).getAccess());
            if (access != null) {
                return access;
            }
        }
        // Objects that are not object types, and access values that fromSmiValue does not map,
        // both give notAccessible.
        return MaxAccess.notAccessible;
    }

    /**
     * Returns the entry of a table or the object type itself.
     */
    private MIBObjectType getEntry() {
        // The cast requires an object type, which every caller checks first. For a table sequence
        // the first object-type child is the entry; with no such child, or for any other object
        // type, the object itself is used.
        MIBObjectType ot = (MIBObjectType) object;
        if (ot.isTableSequence()) {
            for (MIBObject child : repository.getChildren(ot.getOid())) {
                if (child instanceof MIBObjectType) {
                    return (MIBObjectType) child;
                }
            }
        }
        return ot;
    }

    @Override
    public List<SmiObjectType> getColumns() {
        List<SmiObjectType> columns = new ArrayList<SmiObjectType>();
        if (object instanceof MIBObjectType) {
            MIBObjectType entry = getEntry();
            // Columns exist only for an entry with an index part, so scalars give an empty list.
            if (entry.hasIndexPart()) {
                for (MIBObject child : repository.getChildren(entry.getOid())) {
                    // as the agent's tables (MIBRepository.getColumnarObjectsOfTable): no not-accessible index
                    if ((child instanceof MIBObjectType) &&
                        (SMI.accessType(((MIBObjectType) child).getAccess()) != 0)) {
                        columns.add(new MIBSmiObject(child, repository));
                    }
                }
            }
        }
        return columns;
    }

    @Override
    public List<SmiObjectTypeIndex> getIndexObjects() {
        List<SmiObjectTypeIndex> indexes = new ArrayList<SmiObjectTypeIndex>();
        if (!(object instanceof MIBObjectType)) {
            return indexes;
        }
        MIBObjectType entry = getEntry();
        MIBIndexPart indexPart = entry.getIndexPart();
        // an AUGMENTS clause names the entry whose index is used
        for (int depth = 0; (indexPart != null) && indexPart.isAugment() && depth < 8; depth++) {
            MIBObject augmented = repository.getObject(indexPart.getIndexPart()[0]);
            if (!(augmented instanceof MIBObjectType)) {
                // An augmented entry that is missing or is not an object type gives an empty list.
                return indexes;
            }
            entry = (MIBObjectType) augmented;
            indexPart = entry.getIndexPart();
        }
        if (indexPart == null) {
            return indexes;
        }
        String[] names = indexPart.getIndexPart();
        // The one view of the entry that defines the index is shared by all the index wrappers as
        // their table entry.
        SmiObjectType entryView = new MIBSmiObject(entry, repository);
        for (int i = 0; i < names.length; i++) {
            MIBObject index = repository.getObject(names[i]);
            if (index != null) {
                // Only the last index can have an implied length: for names a and b under IMPLIED,
                // b gets true and a gets false. Names the repository does not know are skipped, so
                // the list can be shorter than the names.
                indexes.add(new MIBSmiObject(index, repository, entryView,
                                             indexPart.isImplied() && (i + 1 == names.length)));
            }
        }
        return indexes;
    }

    @Override
    public String getUnits() {
        return (object instanceof MIBObjectType) ?
            MIBObject.getUnquotedString(((MIBObjectType) object).getUnits()) : null;
    }

    /**
     * Resolves a textual convention the same way getBaseSyntax does, then returns the smallest
     * minimum and the largest maximum of the ranges, or null when there are none.
     */
    private long[] getSizeRange() {
        if (object instanceof MIBObjectType) {
            MIBSyntax syntax = ((MIBObjectType) object).getSyntax();
            MIBTextualConvention tc = (syntax == null) ? null : repository.getEffectiveSyntax(syntax);
            if ((tc != null) && (tc.getSyntax() != null)) {
                syntax = tc.getSyntax();
            }
            if ((syntax != null) && syntax.hasRanges()) {
                return new long[] { syntax.getMinOfRanges(), syntax.getMaxOfRanges() };
            }
        }
        return null;
    }

    @Override
    public int getMaxValueLength() {
        int syntax = getSmiSyntax();
        long[] range = getSizeRange();
        if ((syntax == SMIConstants.SYNTAX_OCTET_STRING) ||
            (syntax == SMIConstants.SYNTAX_OPAQUE)) {
            // An octet string or opaque value takes the range maximum, so ranges 0..255 give 255;
            // with no range the result is 65535.
            return (range == null) ? 65535 : (int) range[1];
        }
        if (syntax == SMIConstants.SYNTAX_IPADDRESS) {
            return 4;
        }
        if (syntax == SMIConstants.SYNTAX_OBJECT_IDENTIFIER) {
            return 128;
        }
        // IP addresses are fixed at 4, OIDs at 128, and all other syntaxes at 1.
        return 1;
    }

    @Override
    public int getMinValueLength() {
        int syntax = getSmiSyntax();
        long[] range = getSizeRange();
        if ((syntax == SMIConstants.SYNTAX_OCTET_STRING) ||
            (syntax == SMIConstants.SYNTAX_OPAQUE)) {
            // With no range the minimum is 0; an IP address needs exactly 4.
            return (range == null) ? 0 : (int) range[0];
        }
        if (syntax == SMIConstants.SYNTAX_IPADDRESS) {
            return 4;
        }
        if (syntax == SMIConstants.SYNTAX_OBJECT_IDENTIFIER) {
            return 0;
        }
        return 1;
    }

    @Override
    public String getDefaultValue() {
        return (object instanceof MIBObjectType) ?
            ((MIBObjectType) object).getDefaultValue() : null;
    }

    @Override
    public Variable getDefaultVariable() {
        // Both a default text and a creatable variable are needed; without either the result is
        // null.
        String defVal = getDefaultValue();
        Variable v = createNewVariable();
        if ((defVal == null) || (v == null)) {
            return null;
        }
        try {
            String text = defVal.trim();
            // Removes one pair of surrounding quotes, so "public" in quotes becomes public; the
            // length check stops a lone quote character from counting as a pair.
            if (text.startsWith("\"") && text.endsWith("\"") && text.length() > 1) {
                text = text.substring(1, text.length() - 1);
            }
            // Only variables that take a string value get the default; any other variable gives
            // null.
            if (v instanceof org.snmp4j.smi.AssignableFromString) {
                ((org.snmp4j.smi.AssignableFromString) v).setValue(text);
                return v;
            }
        }
        catch (RuntimeException ex) {
            // a symbolic or hex default value is not assignable as text
        }
        return null;
    }

    @Override
    public Variable createNewVariable() {
        int syntax = getSmiSyntax();
        if (syntax == SMIConstants.SYNTAX_NULL) {
            return null;
        }
        // SYNTAX_NULL was handled above, so only mapped syntaxes reach createFromSyntax.
        return AbstractVariable.createFromSyntax(syntax);
    }

    @Override
    public SmiSyntax getSyntax() {
        if (!(object instanceof MIBObjectType) || ((MIBObjectType) object).getSyntax() == null) {
            return null;
        }
        // The number comes from the resolved base syntax while the clause is the declared text, so
        // a textual convention's name stays in the clause while the number is that of its base
        // type.
        final int syntax = getSmiSyntax();
        final String clause = ((MIBObjectType) object).getSyntax().getSyntax();
        return new SmiSyntax() {
            @Override
            public int getSyntax() {
                return syntax;
            }

            @Override
            public String getSyntaxClause() {
                return clause;
            }
        };
    }

    // SmiObjectTypeIndex / SmiIndexInfo

    @Override
    public SmiIndexInfo getIndexInfo() {
        // The object is its own index info, but only wrappers made by getIndexObjects carry a
        // table entry and an implied flag.
        return this;
    }

    @Override
    public SmiObjectType getTableEntry() {
        return tableEntry;
    }

    @Override
    public boolean hasImpliedLength() {
        return impliedLength;
    }

    @Override
    public int getMinLength() {
        // The index lengths are the same as the value lengths, which are derived from the syntax
        // and its size range.
        return getMinValueLength();
    }

    @Override
    public int getMaxLength() {
        return getMaxValueLength();
    }

    @Override
    public int getSnmpSyntax() {
        return getSmiSyntax();
    }

    @Override
    public String toString() {
        return object.getName();
    }
}
