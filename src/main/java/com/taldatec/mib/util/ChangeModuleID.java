/*
 * Command-line tool that rewrites the module ID held in serialized compiled module files. A file
 * holds a count, then the module object, then its other objects; after a leading -1 the same
 * layout sits inside a GZIP stream. main loads a file, sets the new ID on every object it iterates
 * and on the module, then saveModule writes it back compressed. With -i it negates the ID of each
 * file in a directory; with -n it sets a given ID in one file, optionally saving to a new path.
 */
package com.taldatec.mib.util;

import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ChangeModuleID {

    private static MIBModule loadModule(File file) throws IOException, ClassNotFoundException {
        MIBModule m;
        FileInputStream is = new FileInputStream(file);
        ObjectInputStream ois = new ObjectInputStream(is);
        // The count includes the module object itself, so readModuleObjects reads size - 1 further
        // objects after it.
        int size = ois.readInt();
        if (size == -1) {
            // a leading -1 marks a GZIP compressed module
            GZIPInputStream gzis = new GZIPInputStream(ois);
            ObjectInputStream zois = new ObjectInputStream(gzis);
            size = zois.readInt();
            m = readModuleObjects(zois, size);
        } else {
            m = readModuleObjects(ois, size);
        }
        try {
            ois.close();
            is.close();
        }
        catch (IOException ex1) {
        }
        return m;
    }

    private static MIBModule readModuleObjects(ObjectInputStream ois, int size) throws
            ClassNotFoundException, IOException {
        MIBModule m = (MIBModule) ois.readObject();
        // The module comes first in the stream and is reinitialised before each following object
        // is added to it.
        m.reinit();
        for (int i = 0; i < size - 1; i++) {
            MIBObject o = (MIBObject) ois.readObject();
            m.add(o);
        }
        return m;
    }


    protected static void saveModule(MIBModule m, File file, boolean compressed) throws
            IOException {
        FileOutputStream os = new FileOutputStream(file);
        ObjectOutputStream oos = new ObjectOutputStream(os);
        if (compressed) {
            // The -1 marker is written uncompressed so loadModule can detect compression before
            // opening the GZIP layer, which then carries its own count.
            oos.writeInt( -1);
            GZIPOutputStream zos = new GZIPOutputStream(oos);
            ObjectOutputStream zoos = new ObjectOutputStream(zos);
            writeModuleObjects(m, zoos);
            zoos.flush();
            // Closing the inner stream finishes the GZIP data and also closes the outer stream and
            // file beneath it.
            zoos.close();
        } else {
            writeModuleObjects(m, oos);
        }
        oos.flush();
        oos.close();
    }

    private static void writeModuleObjects(MIBModule m, ObjectOutputStream oos) throws IOException {
        // The count must cover the module written first; when the module is not listed under its
        // own name in objectsByName one is added, so 5 listed objects give 6 and the loader reads
        // the module plus 5.
        int size = m.size();
        if (m.objectsByName().get(m.getName()) == null) {
            size++;
        }
        oos.writeInt(size);
        oos.writeObject(m);
        Enumeration en = m.objects();
        while (en.hasMoreElements()) {
            MIBObject o = (MIBObject) en.nextElement();
            // Module objects in the enumeration are skipped because the module was already written
            // ahead of the loop.
            if (o instanceof MIBModule) {
                continue;
            }
            try {
                oos.writeObject(o);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    public static void main(String[] args) {
        if (args.length < 2) {
            System.out.println(
                    "Usage: ChangeModuleID [-i <ModuleDir>] [-n <Compiled-MIB-File> <New-Module-ID> [<New-MIB-File>]]");
            return;
        }
        if ("-i".equals(args[0])) {
            File moduleDir = new File(args[1]);
            File[] files = moduleDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                try {
                    MIBModule m = loadModule(files[i]);
                    // Negation flips each ID's sign, so 42 becomes -42 and a second run over the
                    // same files turns -42 back into 42.
                    Integer newModuleID = new Integer( -m.getModuleID().intValue());
                    System.out.println("Converting " + m.getModuleName() + " from " +
                                       m.getModuleID() + " to " + newModuleID);
                    Iterator it = m.objectsIterator();
                    while (it.hasNext()) {
                        MIBObject o = (MIBObject) it.next();
                        o.setModuleID(newModuleID);
                        System.out.println(o.getName() + "=" + o.getOid() + "|" + o.getClass() +
                                           "#" + newModuleID);
                    }
                    m.setModuleID(newModuleID);
                    saveModule(m, files[i], true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            System.out.println("Converted " + files.length + " files.");
        } else if ("-n".equals(args[0])) {
            // args[2] is parsed outside the try block, so a non-numeric ID throws
            // NumberFormatException out of main.
            Integer newModuleID = new Integer(args[2]);
            try {
                MIBModule m = loadModule(new File(args[1]));
                Iterator it = m.objectsIterator();
                while (it.hasNext()) {
                    MIBObject o = (MIBObject) it.next();
                    o.setModuleID(newModuleID);
                }
                m.setModuleID(newModuleID);
                // The optional fourth argument names the output file; without it the input file is
                // overwritten.
                String mibFile = (args.length > 3) ? args[3] : args[1];
                saveModule(m, new File(mibFile), true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
