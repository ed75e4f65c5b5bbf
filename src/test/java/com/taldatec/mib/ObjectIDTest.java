/*
 * Exercises ObjectID parsing of dotted, brace (SMI) and symbolic forms, the checks that throw
 * ObjectIDFormatException, numeric ordering through compareTo and ObjectIDPredicate, and tree
 * relations and arithmetic on sub-identifiers. Every test builds its own ObjectIDs.
 */
package com.taldatec.mib;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ObjectIDTest {

    @Test
    void parsesDottedSmiAndSymbolicForms() {
        assertEquals("1.3.6.1", new ObjectID("1.3.6.1").toString());
        // Named sub-identifiers such as iso(1) keep only their number, and bare numbers pass
        // through.
        assertEquals("1.3.6.1", new ObjectID("{ iso(1) org(3) 6 1 }").toString());
        // A leading dot is dropped, and toSMI writes the sub-identifiers in braces separated by
        // spaces.
        assertEquals("{ 1 3 6 1 }", new ObjectID(".1.3.6.1").toSMI());
        assertTrue(new ObjectID("1.3.6.1").isValid());

        // A name as the first sub-identifier leaves the OID unresolved but still counted:
        // "ifEntry.1" has size 2.
        ObjectID symbolic = new ObjectID("ifEntry.1");
        assertFalse(symbolic.isValid());
        assertEquals("ifEntry", symbolic.getFirstUnresolvedSubId());
        assertEquals(2, symbolic.size());
    }

    @Test
    void malformedOrTooShortOidsThrowObjectIDFormatException() throws Exception {
        // The "?" is kept as text, so getLastSubIdentifier returns it, while every numeric
        // accessor throws.
        ObjectID placeholder = new ObjectID("1.3.?");
        assertFalse(placeholder.isValid());
        assertEquals("?", placeholder.getLastSubIdentifier());
        assertThrows(ObjectIDFormatException.class, placeholder::getLastSubID);
        assertThrows(ObjectIDFormatException.class, () -> placeholder.getSubIDAsLong(2));
        // A two-element OID has no suffix of length 3, a negative prefix length is rejected, and
        // an empty OID has no last sub-identifier.
        assertThrows(ObjectIDFormatException.class, () -> new ObjectID("1.3").getSuffix(3));
        assertThrows(ObjectIDFormatException.class, () -> new ObjectID("1.3").getPrefix(-1));
        assertThrows(ObjectIDFormatException.class, () -> new ObjectID().getLastSubID());
        // 4294967295 (2^32 - 1) is the largest sub-identifier accepted, so getSubIDAsLong is
        // needed to read it; one more makes the OID invalid.
        assertEquals(4294967295L, new ObjectID("1.4294967295").getSubIDAsLong(1));
        assertFalse(new ObjectID("1.4294967296").isValid());
    }

    @Test
    void ordersNumericallyByPrefix() {
        List<ObjectID> oids = new ArrayList<>(Arrays.asList(
            new ObjectID("1.3.6.1.10"), new ObjectID("1.3.6.1.2.1"), new ObjectID("1.3.6"),
            new ObjectID("1.3.6.1.2")));
        Collections.sort(oids);
        // Sub-identifiers compare as numbers, so 2 sorts before 10, and a prefix sorts before its
        // extensions, which puts 1.3.6 first.
        assertEquals("[1.3.6, 1.3.6.1.2, 1.3.6.1.2.1, 1.3.6.1.10]", oids.toString());
        // The predicate holds only for strictly less: 1.3.6.1.2 is below 1.3.6.1.10, and equal
        // OIDs give false.
        assertTrue(ObjectIDPredicate.instance.execute(new ObjectID("1.3.6.1.2"),
                                                      new ObjectID("1.3.6.1.10")));
        assertFalse(ObjectIDPredicate.instance.execute(new ObjectID("1.3.6"),
                                                       new ObjectID("1.3.6")));
        // Equality ignores the notation the OID was written in.
        assertEquals(new ObjectID("1.3.6"), new ObjectID("{ 1 3 6 }"));
    }

    @Test
    void treeRelationsAndArithmetic() throws Exception {
        ObjectID column = new ObjectID("1.3.6.1.2.1.2.2.1.2");
        // append works on the copy, so column keeps its ten sub-identifiers for the checks below.
        ObjectID instance = new ObjectID(column).append(5);
        assertEquals("1.3.6.1.2.1.2.2.1.2.5", instance.toString());
        assertTrue(column.isRootOf(instance));
        assertTrue(instance.isChildOf(column));
        // trim drops the last sub-identifier, leaving 1.3.6.1.2.1.2.2.1; the instance is two
        // levels below that, so it is a descendant at depth 2 but not a child.
        assertFalse(instance.isChildOf(ObjectID.trim(column)));
        assertTrue(instance.isDescendantOf(ObjectID.trim(column), 2));
        assertTrue(column.isPeerOf(column.nextPeer()));
        // nextPeer increments the last sub-identifier, 2 to 3.
        assertEquals("1.3.6.1.2.1.2.2.1.3", column.nextPeer().toString());
        // getSuffix(2) keeps the last two sub-identifiers and getPrefix(3) the first three.
        assertEquals("2.5", instance.getSuffix(2).toString());
        assertEquals("1.3.6", instance.getPrefix(3).toString());
        assertEquals(5, instance.getLastSubID());
        // Bytes become unsigned sub-identifiers, so (byte) 255 gives 255, and asByteArray turns
        // them back into the same bytes.
        assertEquals("10.0.0.255", ObjectID.asOID(new byte[] { 10, 0, 0, (byte) 255 }).toString());
        assertArrayEquals(new byte[] { 10, 0, 0, (byte) 255 }, new ObjectID("10.0.0.255").asByteArray());
    }
}
