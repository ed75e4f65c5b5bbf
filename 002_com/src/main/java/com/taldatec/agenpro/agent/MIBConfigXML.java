/*
 * Loads and saves SNMP managed object values as XML. readConfig parses the document and passes
 * each "object" element to readObject. readObject finds the MIB definition by module and name, by
 * name alone, or by OID. It then sends scalars to readScalar and tables or entries to readRows,
 * and both use readValue to turn element text into SNMP variables. writeConfig walks the managed
 * objects of every server and writes MOScalar and MOTable instances, using writeValue for each
 * value. Both directions share the repository and server array given to the constructor, and each
 * context is matched to a server by findServer.
 */
package com.taldatec.agenpro.agent;

import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.snmp.ValueConverter;
import com.objectspace.jgl.Pair;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;
import org.dom4j.dom.DOMAttribute;
import org.dom4j.dom.DOMDocument;
import org.dom4j.dom.DOMDocumentFactory;
import org.dom4j.dom.DOMElement;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.snmp4j.agent.DefaultMOContextScope;
import org.snmp4j.agent.DefaultMOQuery;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.mo.MOFilter;
import org.snmp4j.agent.mo.MOMutableTableModel;
import org.snmp4j.agent.mo.MOMutableTableRow;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * This class provides the functionality to read and write MIB object instance
 * configuration files that follow the MIBConfig.xsd XML schema.
 *
 */
public class MIBConfigXML {

  private static final LogAdapter LOG =
      LogFactory.getLogger("org.snmp4j.agent.config.xml");

  private MIBRepository mibRepository;
  /**
   * Searched in array order when reading, so the first server that supports a context wins;
   * writeConfig visits all of them.
   */
  private MOServer[] servers;

  /**
   * Create the MIB configuration reader and writer.
   */
  public MIBConfigXML(MIBRepository mibRepository, MOServer[] servers) {
    this.mibRepository = mibRepository;
    this.servers = servers;
  }

  /**
   * Read XML configuration.
   *
   * @param inputStream
   *    the input stream containing the configuration.
   * @param filter
   *    a MOFilter instance that selects the scope of the configuration.
   * @return
   *    true if everything works fine, and false if the configuration could
   *    not be loaded.
   */
  public boolean readConfig(InputStream inputStream, MOFilter filter) {
    try {
      // Objects are applied as they are read, so an exception here stops the remaining objects and
      // returns false while earlier objects stay applied.
      DOMElement config = (DOMElement) XMLUtils.readDOMDocument(inputStream,
          DOMDocumentFactory.getInstance()).getDocumentElement();
      Iterator objects = config.elements("object").iterator();
      while (objects.hasNext()) {
        readObject((DOMElement)objects.next(), filter);
      }
      return true;
    } catch (Exception iox) {
      iox.printStackTrace();
      return false;
    }
  }

  private void readObject(DOMElement objectXml, MOFilter filter) {
    String name = objectXml.attributeValue("name");
    String module = objectXml.attributeValue("module");
    List contextXmls = objectXml.elements("context");
    String oidString = objectXml.attributeValue("oid");
    ObjectID oid = null;
    OctetString[] contexts;
    // With no "context" children the array holds one null entry, so the lookup below runs once
    // with a null context.
    if (contextXmls.size() > 0) {
      contexts = new OctetString[contextXmls.size()];
      Iterator i = contextXmls.iterator();
      int cidx = 0;
      while (i.hasNext()) {
        DOMElement context = (DOMElement)i.next();
        contexts[cidx++] = new OctetString(context.getText());
      }
    }
    else {
      contexts = new OctetString[1];
    }
    MIBObject mibObject = null;
    // A module attribute takes precedence; without it the name is used when no oid is given,
    // otherwise the oid. An unparsable oid leaves mibObject null, which leads to the "not found"
    // warning below.
    if (module == null) {
      if (oidString == null) {
        mibObject = mibRepository.getObject(name);
      }
      else {
        try {
          OID o = new OID(oidString);
          oid = new ObjectID(o.toIntArray());
          mibObject = mibRepository.getObject(oid);
        } catch (RuntimeException ex) {
          // leave the object unresolved
        }
      }
    }
    else {
      mibObject = mibRepository.getObject(module, name);
    }
    if ((mibObject instanceof MIBObjectType)) {
      MIBObjectType objectType = (MIBObjectType) mibObject;
      // Columnar objects match neither branch and are skipped without a warning.
      if (objectType.isScalar()) {
        DOMElement scalarValueXml = (DOMElement)objectXml.element("scalar");
        readScalar(objectType, scalarValueXml, contexts, filter);
      }
      else if (!objectType.isColumnarObject()) {
        try {
          // The scope runs from base to base.1, both inclusive; for example a table OID
          // 1.3.6.1.2.1.2.2 gives the range 1.3.6.1.2.1.2.2 to 1.3.6.1.2.1.2.2.1.
          OID base = new OID(objectType.getOid().asIntArray());
          // For a table entry, start the scope at its first column
          if (!objectType.isTable()) {
            base.append(1);
          }
          // A context with no matching server returns from the method, so any remaining contexts
          // of this object are not loaded either.
          for (int i=0; i<contexts.length; i++) {
            MOServer server = findServer(contexts[i]);
            if (server == null) {
              LOG.warn("No server found for context '"+contexts[i]+
                  "' for object '"+name+"'.");
              return;
            }
            DefaultMOContextScope scope =
                new DefaultMOContextScope(contexts[i], base, true,
                new OID(base).append(1), true);
            ManagedObject tableMo = server.lookup(new DefaultMOQuery(scope,
                true));
            if (filter.passesFilter(tableMo) && (tableMo instanceof MOTable)) {
              MOTable table = (MOTable)tableMo;
              // "replace" empties a mutable model before rows are applied; any other configType
              // merges the rows into the existing content.
              if ("replace".equals(objectXml.attributeValue("configType"))) {
                if (table.getModel() instanceof MOMutableTableModel) {
                  ((MOMutableTableModel)table.getModel()).clear();
                }
              }
              // The entry type is passed because its columnar objects define the order of index
              // and value columns in readRows.
              readRows(mibRepository.getTableEntry(objectType), table,
                  objectXml.elements("row"));
            }
          }
        }
        catch (ObjectIDFormatException oidfx) {
          oidfx.printStackTrace();
          return;
        }
      }
    }
    else if (mibObject == null) {
      LOG.warn("MIB definition for object '"+name+"' and module '"+module+
          "' with OID '"+oidString+"' not found, no data loaded.");
    }
    else {
      LOG.warn("MIB definition for object '"+name+"' and module '"+module+
          "' with OID '"+oidString+"' is not an OBJECT-TYPE, no data loaded.");
    }
  }

  /**
   * Builds each row index either from the dotted "index" attribute or from the "i" children. The
   * children are converted in order with the index column types, and "i" elements beyond the
   * number of index objects are ignored.
   */
  private void readRows(MIBObjectType objectType, MOTable table,
                        List rows) {
    List indexObjects =
        mibRepository.getColumnarObjectsOfTable(objectType, true, false);
    List valueObjects =
        mibRepository.getColumnarObjectsOfTable(objectType, false, true);
    Iterator r = rows.iterator();
    while (r.hasNext()) {
      DOMElement row = (DOMElement)r.next();
      List indexXmls = row.elements("i");
      Iterator x = indexXmls.iterator();
      int idx = 0;
      OID index = new OID();
      if (!row.hasAttribute("index")) {
        while (x.hasNext() && (idx < indexObjects.size())) {
          DOMElement indexXml = (DOMElement)x.next();
          Variable v =
              readValue((MIBObjectType)indexObjects.get(idx), indexXml);
          boolean implied = false;
          // Only the last "i" element is encoded as IMPLIED, and only when the table index is
          // declared IMPLIED; a non-implied OctetString "ab" becomes 2.97.98, an implied one
          // 97.98.
          if (!x.hasNext() && objectType.getIndex().isImplied()) {
            implied = true;
          }
          index.append(v.toSubIndex(implied));
          idx++;
        }
      }
      else {
        index = new OID(row.attributeValue("index"));
      }
      MOTableRow tableRow = table.getModel().getRow(index);
      String configType = row.attributeValue("configType");
      boolean newRow = false;
      // A missing row is created for "create", "update" or no configType, and an existing row is
      // removed for "delete". Any other combination, such as "create" on an existing row, keeps
      // the existing row and overwrites its cells.
      if ((tableRow == null) &&
          ("create".equals(configType) || "update".equals(configType) ||
          (configType == null))) {
        tableRow = table.createRow(index);
        newRow = true;
      }
      else if ((tableRow != null) && "delete".equals(configType)) {
        table.removeRow(index);
        tableRow = null;
      }
      // Rows that are not MOMutableTableRow receive no cell values, and a newly created one of
      // that kind is never added to the table.
      if ((tableRow != null) && (tableRow instanceof MOMutableTableRow)) {
        MOMutableTableRow mutableRow = (MOMutableTableRow)tableRow;
        List cellXmls = row.elements("c");
        Iterator c = cellXmls.iterator();
        // Cells are positional: the nth "c" element sets column n and is typed by the nth value
        // object. Cells beyond the known columns get a null type, so readValue falls back to the
        // element's type attribute.
        int col = 0;
        while (c.hasNext()) {
          DOMElement cellXml = (DOMElement)c.next();
          MIBObjectType objType = null;
          if (col < valueObjects.size()) {
            objType = (MIBObjectType)valueObjects.get(col);
          }
          try {
            mutableRow.setValue(col, readValue(objType, cellXml));
          } catch (IllegalArgumentException iax) {
            // ignore this value
          }
          // The counter advances even when a value is rejected, so later cells keep their column
          // positions.
          col++;
        }
        // The new row is added only after its cells are set, so it enters the table filled in.
        if (newRow) {
          table.addRow(mutableRow);
        }
      }
    }
  }

  /**
   * Returns the first server in array order that supports the context, or null if none does.
   */
  private MOServer findServer(OctetString context) {
    for (int i=0; i<servers.length; i++) {
      if (servers[i].isContextSupported(context)) {
        return servers[i];
      }
    }
    return null;
  }

  private void readScalar(MIBObjectType objectType, DOMElement valueXml,
                          OctetString[] contexts, MOFilter filter) {
    try {
      // The value is converted once and set in every context. A type mismatch skips this scalar in
      // all contexts.
      Variable value = readValue(objectType, valueXml);
      for (int i=0; i<contexts.length; i++) {
        MOServer server =
            findServer((contexts == null) ? null : contexts[i]);
        // Contexts without a server are skipped here, whereas readObject stops at the first such
        // context for tables.
        if (server != null) {
          DefaultMOContextScope scope = null;
          try {
            // The scalar instance is the object OID plus .0, for example 1.3.6.1.2.1.1.5 becomes
            // 1.3.6.1.2.1.1.5.0. The scope covers exactly that OID.
            OID base = new OID(objectType.getOid().asIntArray());
            base.append(0);
            scope =
                new DefaultMOContextScope(contexts[i], base, true, base, true);
            ManagedObject scalarMo = server.lookup(new DefaultMOQuery(scope,
                true));
            if (filter.passesFilter(scalarMo) && (scalarMo instanceof MOScalar)) {
              ((MOScalar)scalarMo).setValue(value);
            }
          }
          catch (ObjectIDFormatException oidfx) {
            oidfx.printStackTrace();
          }
        }
      }
    }
    catch (IllegalArgumentException iax) {
      iax.printStackTrace();
    }
  }

  /**
   * "OCTET STRING.16" parses trimmed hex text, and "nil" returns null without any type check.
   * Other text is converted using the effective syntax and display hint of the MIB type, or, when
   * no type is known, using the syntax named in the type attribute. A value incompatible with the
   * MIB type raises IllegalArgumentException, which the callers catch to skip that value.
   */
  private Variable readValue(MIBObjectType objectType,
                             DOMElement valueXml) {
    Variable value = null;
    String type = valueXml.attributeValue("type");
    if ("OCTET STRING.16".equals(type)) {
      value = OctetString.fromHexString(valueXml.getTextTrim());
    }
    else if ("nil".equals(type)) {
      // Callers store the null directly as the scalar or cell value.
      return null;
    }
    else {
      if (objectType != null) {
        MIBTextualConvention textualConvention =
            mibRepository.getEffectiveSyntax(objectType.getSyntax());
        ValueConverter converter =
            new ValueConverter(objectType,
                               textualConvention.getSyntax(),
                               textualConvention.getDisplayHint());
        value = converter.fromString(valueXml.getText());
      }
      else {
        // use the type information in value XML
        value = AbstractVariable.
            createFromSyntax(AbstractVariable.
                             getSyntaxFromString(valueXml.attributeValue("type")));
        ValueConverter converter =
            new ValueConverter(value.getClass());
        value = converter.fromString(valueXml.getText());
      }
    }
    // The compatibility check also covers hex-parsed values, so a hex string given for an INTEGER
    // object is rejected.
    if (objectType != null) {
      MIBTextualConvention textualConvention =
          mibRepository.getEffectiveSyntax(objectType.getSyntax());
      ValueConverter converter =
          new ValueConverter(objectType, textualConvention.getSyntax(),
                             textualConvention.getDisplayHint());
      if (!converter.isSyntaxCompatible(value.getSyntax())) {
        LOG.warn("Object type mismatch '" +objectType.getSyntax().getSyntax()+
            "' does not match '"+value.getSyntaxString()+"'");
        throw new IllegalArgumentException("Type mismatch");
      }
    }
    return value;
  }

  /**
   * Writes a "config" root element with the XML Schema instance namespace and MIBConfig.xsd as its
   * schema location. It adds one "object" element for each MOScalar or MOTable on each server,
   * listing the non-null registered contexts. The lower bound of the object's scope is split by
   * the repository into a type part and an instance part. Name and module are written only when an
   * instance part exists and the type is known, while the oid attribute is written whenever the
   * split succeeds.
   */
  public void writeConfig(FileOutputStream fileOutputStream) throws
      UnsupportedEncodingException, IOException {
    DOMDocument doc = new DOMDocument();
    DOMElement config = new DOMElement("config");
    config.add(new DOMAttribute(new QName("xmlns:xsi"),
                              "http://www.w3.org/2001/XMLSchema-instance"));
    config.add(new DOMAttribute(new QName("xsi:noNamespaceSchemaLocation"),
                              "MIBConfig.xsd"));
    doc.setRootElement(config);
    for (int i=0; i<servers.length; i++) {
      MOServer server = servers[i];
      Iterator obs = server.iterator();
      while (obs.hasNext()) {
        Map.Entry entry = (Map.Entry)obs.next();
        ManagedObject mo = (ManagedObject)entry.getValue();
        if ((mo instanceof MOScalar) || (mo instanceof MOTable)) {
          // find contexts
          OctetString[] contexts = server.getRegisteredContexts(mo);
          // create element 'object'
          DOMElement object = new DOMElement("object");
          // The element is attached before its attributes, so if the OID conversion fails it stays
          // in the output with only its context children.
          config.add(object);
          for (int c=0; c<contexts.length; c++) {
            if (contexts[c] != null) {
              DOMElement context = new DOMElement("context");
              context.setText(contexts[c].toString());
              object.add(context);
            }
          }
          try {
            Pair oids = mibRepository.getSplittedObjectID(new
                ObjectID(mo.getScope().getLowerBound().getValue()));
            ObjectID typeID = (ObjectID)oids.first;
            ObjectID valueID = (ObjectID)oids.second;
            MIBObjectType objectType = null;
            if (valueID != null) {
              objectType = mibRepository.getObjectType(typeID);
              if (objectType != null) {
                object.setAttribute("name", objectType.getName());
                String module =
                    mibRepository.getModuleName(objectType.getModuleID());
                if (module != null) {
                  object.setAttribute("module", module);
                }
              }
            }
            // The oid attribute is the scope's lower bound in dotted form, the same form
            // readObject parses from its oid attribute.
            object.setAttribute("oid",
                                mo.getScope().getLowerBound().toDottedString());
            if (mo instanceof MOScalar) {
              DOMElement scalar = new DOMElement("scalar");
              MOScalar scalarValue = (MOScalar)mo;
              writeValue(scalarValue.getValue(), objectType, scalar);
              object.add(scalar);
            }
            else if (mo instanceof MOTable) {
              DOMElement row = null;
              MOTable table = (MOTable)mo;
              List indexObjects = null;
              List valueObjects = null;
              // Without a known object type, the index and value column lists stay null, so no "i"
              // elements are written and writeValue falls back to class-based conversion.
              if (objectType != null) {
                MIBObjectType entryType =
                    mibRepository.getTableEntry(objectType);
                indexObjects =
                    mibRepository.getColumnarObjectsOfTable(entryType, true, false);
                valueObjects =
                    mibRepository.getColumnarObjectsOfTable(entryType, false, true);
              }
              Iterator r = table.getModel().iterator();
              while (r.hasNext()) {
                row = new DOMElement("row");
                object.add(row);
                MOTableRow tableRow = (MOTableRow)r.next();
                // The index attribute is written for every row, so when the file is read back
                // readRows uses it and ignores the "i" elements.
                row.setAttribute("index", tableRow.getIndex().toDottedString());
                if (indexObjects != null) {
                  Variable[] values =
                      table.getIndexDef().getIndexValues(tableRow.getIndex());
                  for (int idx = 0; idx<values.length; idx++) {
                    DOMElement index = new DOMElement("i");
                    row.add(index);
                    // find object (if possible)
                    MIBObjectType indexType = null;
                    if (indexObjects != null) {
                      if (idx < indexObjects.size()) {
                        indexType = (MIBObjectType)indexObjects.get(idx);
                      }
                    }
                    writeValue(values[idx], indexType, index);
                  }
                }
                // Cells are written by column position, matching the positional reading in
                // readRows.
                for (int v=0; v<tableRow.size(); v++) {
                  DOMElement value = new DOMElement("c");
                  MIBObjectType valueType = null;
                  if (valueObjects != null) {
                      if (v < valueObjects.size()) {
                        valueType = (MIBObjectType)valueObjects.get(v);
                      }
                    }
                  writeValue(tableRow.getValue(v), valueType, value);
                  row.add(value);
                }
              }
            }
          }
          catch (ObjectIDFormatException oidfx) {
            oidfx.printStackTrace();
          }
        }
      }
    }
    // Output is indented with one space and uses new lines.
    XMLWriter writer = new XMLWriter(fileOutputStream,
                                     new OutputFormat(" ", true));
    writer.write(doc);
    writer.flush();
  }

  private void writeValue(Variable value, MIBObjectType objectType,
                          DOMElement xml) {
    // A null value is marked as type "nil" with no text, which readValue turns back into null.
    if (value == null) {
      xml.setAttribute("type", "nil");
      return;
    }
    // The class-based converter is the fallback; with a MIB type it is replaced by one that
    // applies the effective syntax and display hint.
    ValueConverter converter = new ValueConverter(value.getClass());
    if (objectType != null) {
      MIBTextualConvention textualConvention =
          mibRepository.getEffectiveSyntax(objectType.getSyntax());
      converter = new ValueConverter(objectType,
                                     textualConvention.getSyntax(),
                                     textualConvention.
                                     getDisplayHint());
    }
    xml.setText(converter.toNative(value).toString());
  }
}
