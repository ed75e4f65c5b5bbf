/*
 * Serializable record of an ObjectID, a native value and the ValueConverter for that value, plus a
 * command-line converter built on it. main reads a serialized List from the -in file and turns
 * each element of this type into an SNMP4J VariableBinding. It builds the Variable with the
 * converter's fromNative and the OID from the ObjectID's int array. The resulting list is written
 * as one serialized object to the -out file.
 */
package com.taldatec.snmp;

import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.ArgumentParser;

public class SerializableMIBInstance implements Serializable {
    /**
     * Must stay unchanged for streams written earlier to keep deserializing into this class.
     */
    static final long serialVersionUID = -4679662995055824125L;

    private ValueConverter valueConverter;
    /**
     * Typed Object, so setValue accepts anything; serializing the instance throws
     * NotSerializableException unless the value is Serializable.
     */
    private Object value;
    private ObjectID oid;

    public SerializableMIBInstance() {
    }


    public SerializableMIBInstance(ValueConverter vc, ObjectID oid, Serializable value) {
        this.valueConverter = vc;
        this.value = value;
        this.oid = oid;
    }

    public ValueConverter getValueConverter() {
        return valueConverter;
    }

    public void setValueConverter(ValueConverter valueConverter) {
        this.valueConverter = valueConverter;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public ObjectID getOid() {
        return oid;
    }

    public void setOid(ObjectID oid) {
        this.oid = oid;
    }

    public static void main(String[] args) {
        ArgumentParser parser =
                new ArgumentParser("+h", "-in[s] -out[s]");
        // load arguments using ArgumentParser and handle errors
        Map commandLineParameters = null;
        try {
            commandLineParameters = parser.parse(args);
            // The h option prints usage and exits with status 0 before any file is opened.
            if (commandLineParameters.containsKey("h")) {
                printUsage();
                System.exit(0);
            }

            String in = (String)ArgumentParser.getValue(commandLineParameters, "in", 0);
            String out = (String)ArgumentParser.getValue(commandLineParameters, "out", 0);

            FileInputStream fis = new FileInputStream(new File(in));
            ObjectInputStream ois = new ObjectInputStream(fis);
            // The top-level object must be a List; anything else raises ClassCastException, which
            // none of the catch clauses handles, so it escapes main.
            List l = (List)ois.readObject();
            List v = new ArrayList(l.size());
            for (Iterator it = l.iterator(); it.hasNext(); ) {
                Object o = it.next();
                // Elements of other types are skipped without notice, so the output list can be
                // shorter than the input.
                if (o instanceof SerializableMIBInstance) {
                    SerializableMIBInstance si = (SerializableMIBInstance)o;
                    ValueConverter vc = si.getValueConverter();
                    Variable var = vc.fromNative(si.getValue());
                    v.add(new VariableBinding(new OID(si.getOid().asIntArray()), var));
                }
            }
            // The output file is created or overwritten, and the list is flushed before the stream
            // is closed.
            FileOutputStream file = new FileOutputStream(new File(out));
            ObjectOutputStream output = new ObjectOutputStream(file);
            output.writeObject(v);
            output.flush();
            output.close();
        } catch (ParseException pex) {
            printUsage();
            System.exit(1);
        }  catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (ObjectIDFormatException ex) {
            ex.printStackTrace();
        }
    }

    private static void printUsage() {
        System.out.println("java -jar SnapshotConv.jar [-h] <mibexplorer-snaphost-file> <snmp4j-snapshot-file>");
    }
}
