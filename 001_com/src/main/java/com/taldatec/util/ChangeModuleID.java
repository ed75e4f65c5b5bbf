/*
 * Reads and rewrites serialized MIB module files, replacing the module ID held by the module and
 * by each of its objects. readModule and saveModule share one layout: a leading int, then the
 * module object, then its other objects. When the leading int is -1, the rest is a GZIP stream
 * that holds a second object stream with the real count. main picks a mode from its first
 * argument, loads a module, sets the new ID on every object from objectsIterator and on the
 * module, and always saves compressed.
 */
package com.taldatec.util;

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

public class ChangeModuleID
{
	private static final int COMPRESSION_FLAG = -1;
	private static final int COMPRESSION_MODE_GZIP = 1;
	
	private static MIBModule readModule(File f) throws IOException, ClassNotFoundException
	{
		FileInputStream file = new FileInputStream(f);
		ObjectInputStream input = new ObjectInputStream(file);
		// The first int is either the object count of an uncompressed file or the -1 marker; in
		// the second case the count is the first int inside the GZIP stream.
		int sz = input.readInt();
		MIBModule m = null;
		if (sz == COMPRESSION_FLAG) {
			GZIPInputStream zis = new GZIPInputStream(input);
			ObjectInputStream zois = new ObjectInputStream(zis);
			sz = zois.readInt();
			m = readObjects(zois, sz);
		} else {
			m = readObjects(input, sz);
		}
		try {
			input.close();
			file.close();
		}
		catch (IOException iox) {
		}
		return m;
	}
	
	private static MIBModule readObjects(ObjectInputStream input, int sz) throws ClassNotFoundException, IOException
	{
		MIBModule m = (MIBModule) input.readObject();
		m.reinit();
		// The count includes the module read above, so only sz-1 objects follow; for a count of 4
		// the loop reads three objects.
		for (int i=0; i < sz-1; i++) {
			MIBObject obj = (MIBObject) input.readObject();
			m.add(obj);
		}
		return m;
	}

	protected static void saveModule(MIBModule m, File f, boolean useCompression) throws IOException
	{
		FileOutputStream file = new FileOutputStream(f);
		ObjectOutputStream output = new ObjectOutputStream(file);
		if (useCompression) {
			// The marker goes through the outer object stream uncompressed, so readModule can test
			// it before opening the GZIP layer.
			output.writeInt(COMPRESSION_FLAG);
			GZIPOutputStream zos = new GZIPOutputStream(output);
			ObjectOutputStream zoos = new ObjectOutputStream(zos);
			writeObjects(m,zoos);
			zoos.flush();
			// Closing the inner stream finishes the GZIP data and writes its trailer, which
			// readModule's GZIPInputStream needs.
			zoos.close();
		}
		else {
			writeObjects(m, output);
		}
		output.flush();
		output.close();
	}

	private static void writeObjects(MIBModule m, ObjectOutputStream output) throws IOException
	{
		Enumeration objects;
		
		int size = m.size();
		// readObjects reads count-1 objects after the module, so the count must cover the module
		// plus each non-module object; when the module is not listed under its own name, one is
		// added for it.
		if (m.objectsByName().get(m.getName()) == null) {
			size++;
		}
		output.writeInt(size);
		
		output.writeObject(m);

		MIBObject o;
		objects = m.objects();
		while (objects.hasMoreElements())
		{
			o = (MIBObject) objects.nextElement();
			// The module was already written first, so module entries met in the enumeration are
			// skipped.
			if (!(o instanceof MIBModule)) {
				try {
					output.writeObject(o);
				}
				catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			}
		}
	}

    public static void main(String[] args)
    {
        if (args.length < 2)
        {
            System.out.println("Usage: ChangeModuleID [-i <ModuleDir>] [-n <Compiled-MIB-File> <New-Module-ID> [<New-MIB-File>]]");
            return;
        }

        if ("-i".equals(args[0]))
        {
            File[] files = new File(args[1]).listFiles();
            for (int i=0; i < files.length; i++) {
                try {
                    MIBModule m = ChangeModuleID.readModule(files[i]);
                    // The new ID is the negation of the old one, so 12 becomes -12; each file is
                    // then rewritten in place.
                    Integer newModuleID = new Integer(-m.getModuleID().intValue());
                    System.out.println("Converting " + m.getModuleName()+ " from " + m.getModuleID() + " to " + newModuleID);
                    for (Iterator it=m.objectsIterator(); it.hasNext();) {
                        MIBObject o = (MIBObject) it.next();
                        o.setModuleID(newModuleID);
                        System.out.println(o.getName()+"="+o.getOid()+"|"+o.getClass() + "#"+newModuleID);
                    }
                    m.setModuleID(newModuleID);
                    ChangeModuleID.saveModule(m, files[i], true);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            System.out.println("Converted "+files.length+" files.");
        }
        else if ("-n".equals(args[0])) {
            Integer newModuleID = new Integer(args[2]);
            try {
                MIBModule m = ChangeModuleID.readModule(new File(args[1]));
                for (Iterator it=m.objectsIterator(); it.hasNext();) {
                    MIBObject o = (MIBObject) it.next();
                    o.setModuleID(newModuleID);
                }
                m.setModuleID(newModuleID);
                // Without a fourth argument the input file is overwritten.
                String newFile = (args.length > 3) ? args[3] : args[1];
                ChangeModuleID.saveModule(m, new File(newFile), true);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}
