/*
 * Converts SNMP4J variable bindings to plain Java values (Long, BigInteger, String,
 * GregorianCalendar and byte[]) and builds bindings back from such values. toObject picks the
 * converter from the exact target class requested, while fromObject picks one from the runtime
 * type of the value. The date conversions use makeCalendar and makeDateAndTime, which come from
 * the superclass. Conversions that don't fit throw IllegalArgumentException, and parse failures
 * are wrapped in the same exception.
 */
package org.snmp4j.model.mapper;

import java.math.BigInteger;
import java.text.ParseException;
import java.util.GregorianCalendar;

import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class VariableBindingMapperJava extends
        AbstractVariableBindingMapper<Long, BigInteger, String, GregorianCalendar, byte[]>
{

    @Override
    public Long toLong(VariableBinding variableBinding) {
        return variableBinding.getVariable().toLong();
    }

    @Override
    public BigInteger toUnsignedLong(VariableBinding variableBinding) {
        // Counter64 keeps an unsigned 64-bit value in a Java long, so large counts appear
        // negative. Its bytes are written big-endian and read as a positive magnitude; for
        // example, a stored value of -1 gives eight 0xFF bytes, which is 18446744073709551615.
        if (variableBinding.getVariable() instanceof Counter64) {
            byte[] bytes = new byte[8];
            for (int i = 0; i < 8; i++) {
                // A shift of (7 - i) * 8 gives 56 bits for i = 0, so the most significant byte
                // comes first.
                bytes[i] = (byte)
                        ((((Counter64) variableBinding.getVariable()).getValue() >> (7 - i) * 8) & 0xFF);
            }
            return new BigInteger(1, bytes);
        }
        // Any other variable is parsed from its text, which throws NumberFormatException when that
        // text isn't a decimal number.
        return new BigInteger(variableBinding.getVariable().toString());
    }

    @Override
    public String toString(VariableBinding variableBinding) {
        // Only the value's text is returned, without the OID.
        return variableBinding.toValueString();
    }

    @Override
    public GregorianCalendar toDate(VariableBinding variableBinding) {
        if (variableBinding.getVariable() instanceof OctetString) {
            return makeCalendar((OctetString) variableBinding.getVariable());
        }
        throw new IllegalArgumentException("Only OctetString with DateAndTime TC can be converted" +
                " to GregorianCalendar: " + variableBinding);
    }

    @Override
    public byte[] toBinary(VariableBinding variableBinding) {
        if (variableBinding.getVariable() instanceof OctetString) {
            return ((OctetString) variableBinding.getVariable()).getValue();
        }
        throw new IllegalArgumentException("Only OctetString can be converted to an byte array: " +
                variableBinding);
    }

    @Override
    public Object toObject(VariableBinding variableBinding, Class targetClass) {
        // The checks test for an exact class, so subclasses and unlisted classes fall through, and
        // then the result is null.
        if (targetClass.equals(GregorianCalendar.class)) {
            return toDate(variableBinding);
        }
        if (targetClass.equals(String.class)) {
            return toString(variableBinding);
        }
        if (targetClass.equals(byte[].class)) {
            return toBinary(variableBinding);
        }
        if (targetClass.equals(Long.class)) {
            return toLong(variableBinding);
        }
        if (BigInteger.class.equals(targetClass)) {
            return toUnsignedLong(variableBinding);
        }
        return null;
    }

    @Override
    public VariableBinding fromLong(OID oid, Long longValue) {
        try {
            // The String constructor parses the text into a variable, and a ParseException is
            // rethrown unchecked with the OID and its cause.
            return new VariableBinding(oid, longValue.toString());
        } catch (ParseException e) {
            throw new IllegalArgumentException("The OID " + oid +
                    " cannot be bound to a long value: " + e.getMessage(), e);
        }
    }

    @Override
    public VariableBinding fromUnsignedLong(OID oid, BigInteger unsignedLongValue) {
        try {
            return new VariableBinding(oid, unsignedLongValue.toString());
        } catch (ParseException e) {
            throw new IllegalArgumentException("The OID " + oid +
                    " cannot be bound to an unsigned long value: " + e.getMessage(), e);
        }
    }

    @Override
    public VariableBinding fromString(OID oid, String stringValue) {
        try {
            return new VariableBinding(oid, stringValue);
        } catch (ParseException e) {
            throw new IllegalArgumentException("The OID " + oid +
                    " cannot be bound to a string value: " + e.getMessage(), e);
        }
    }

    @Override
    public VariableBinding fromDate(OID oid, GregorianCalendar dateValue) {
        return new VariableBinding(oid, makeDateAndTime(dateValue));
    }

    @Override
    public VariableBinding fromBinary(OID oid, byte[] binaryValue) {
        return new VariableBinding(oid, new OctetString(binaryValue));
    }

    @Override
    public VariableBinding fromObject(OID oid, Object object) {
        // Only byte arrays, GregorianCalendar, BigInteger and Long get a typed conversion; for
        // example, an Integer or Boolean value is bound through its string form.
        if (object instanceof byte[]) {
            return fromBinary(oid, (byte[]) object);
        }
        if (object instanceof GregorianCalendar) {
            return fromDate(oid, (GregorianCalendar) object);
        }
        if (object instanceof BigInteger) {
            return fromUnsignedLong(oid, (BigInteger) object);
        }
        if (object instanceof Long) {
            return fromLong(oid, (Long) object);
        }
        // A null value gives a binding that carries only the OID.
        if (object == null) {
            return new VariableBinding(oid);
        }
        String s = object.toString();
        // Guards against a toString that returns null, which is treated like a null value.
        if (s == null) {
            return new VariableBinding(oid);
        }
        return fromString(oid, object.toString());
    }
}
