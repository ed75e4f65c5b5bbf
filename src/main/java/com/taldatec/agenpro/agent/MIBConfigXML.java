/*
 * Loads and saves the values of SNMP managed objects as XML, using a MIB repository to resolve
 * objects and to convert values between text and SNMP variables. readConfig walks each "object"
 * element, resolves its MIB definition, and either sets a scalar or loads table rows into the
 * managed objects found on the servers that support each listed context. writeConfig does the
 * reverse by iterating every scalar and table registered on each server and writing its contexts,
 * OID, value or rows. Both directions share readVariable and writeVariable, which pick a converter
 * from the MIB syntax when a type is known and fall back to the variable's own class otherwise.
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

import org.dom4j.Element;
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

public class MIBConfigXML {

  private static final LogAdapter logger = LogFactory.getLogger("org.snmp4j.agent.config.xml");
  
  /**
   * Supplies the MIB definitions used to resolve objects, find table columns and look up effective
   * syntaxes for value conversion.
   */
  private MIBRepository repository;
  /**
   * Searched in array order, so when several servers support a context the first one wins.
   */
  private MOServer[] servers;

  public MIBConfigXML(MIBRepository rep, MOServer[] server) {
    this.repository = rep;
    this.servers = server;
  }

  /**
   * Returns false only when an exception escapes the loop, for example while parsing the document;
   * objects that are missing from the MIB, not OBJECT-TYPEs or rejected by the filter are logged
   * or skipped and still yield true.
   */
  public boolean readConfig(InputStream is, MOFilter filter) {

    try {
      // read the MIB config XML file
      DOMDocument doc = XMLUtils.readDOMDocument(is, DOMDocumentFactory.getInstance());
      Element root = (Element) doc.getDocumentElement();
      List objects = root.elements("object");
      for (Iterator it = objects.iterator(); it.hasNext();) {
        Element objectElement = (Element) it.next();
        String name = objectElement.attributeValue("name");
        String module = objectElement.attributeValue("module");
        List contextList = objectElement.elements("context");
        String defaultOID = objectElement.attributeValue("oid");
        OctetString[] contexts;
        // Each "context" child contributes one context; with none, a one-element array holding
        // null is used, so the object is still handled once.
        if (contextList.size() > 0) {
          contexts = new OctetString[contextList.size()];
          int c = 0;
          for (Iterator contextIt = contextList.iterator(); contextIt.hasNext();c++) {
            DOMElement contextElement = (DOMElement) contextIt.next();
            contexts[c] = new OctetString(contextElement.getText());
          }
        }
        else {
          contexts = new OctetString[1];
        }
        MIBObject object = null;
        // Resolution order: with no module, the "oid" attribute is used if present, otherwise the
        // name alone; with a module, the module and name are used and the "oid" attribute is
        // ignored.
        if (module == null) {
          if (defaultOID == null) {
            object = repository.getObject(name);
          }
          else {
            // An unparsable "oid" attribute leaves object null, so the case is reported by the
            // "not found" warning below.
            try {
              OID oid = new OID(defaultOID);
              object = repository.getObject(new ObjectID(oid.toIntArray()));
            }
            catch (RuntimeException iaex) {
            }
          }
        }
        else {
          object = repository.getObject(module, name);
        }
        if (object instanceof MIBObjectType) {
          MIBObjectType objectType = (MIBObjectType) object;
          if (objectType.isScalar()) {
            DOMElement scalarValueElement = (DOMElement) objectElement.element(
                "scalar");
            setScalarValue(objectType, scalarValueElement, contexts, filter);
          }
          else if (!objectType.isColumnarObject()) {
            // find the table
            try {
              OID oid = new OID(objectType.getOid().asIntArray());
              if (!objectType.isTable()) {
                // not a table OID: extend it by one sub-identifier
                oid.append(1);
              }
              for (int i=0; i<contexts.length; i++) {
                MOServer server = findServerForContext(contexts[i]);

                if (server != null) {
                  // The scope covers the table OID up to OID.1, both bounds included, so the
                  // lookup finds the table registered at that subtree.
                  DefaultMOContextScope scope = new DefaultMOContextScope(contexts[i],
                      oid, true,
                      new OID(oid).append(1), true);

                  ManagedObject mo = server.lookup(
                      new DefaultMOQuery(scope, true));

                  if (filter.passesFilter(mo)) {
                    if (mo instanceof MOTable) {
                      MOTable table = (MOTable) mo;
                      // "replace" empties a mutable model before rows are loaded, so only the rows
                      // in the document remain; a model that is not mutable keeps its existing
                      // rows.
                      if ("replace".equals(objectElement.attributeValue("configType"))) {
                        if (table.getModel() instanceof MOMutableTableModel) {
                          MOMutableTableModel mutableModel = (MOMutableTableModel)
                              table.getModel();
                          mutableModel.clear();
                        }
                      }
                      loadTableRows(repository.getTableEntry(objectType),
                                    table, objectElement.elements("row"));
                    }
                  }
                }
                else {
                  logger.warn("No server found for context '"+contexts[i]+"' for object '"+name+"'.");
                  // The break stops processing of the remaining contexts of this object once one
                  // context has no server.
                  break;
                }
              }
            }
            catch (ObjectIDFormatException oex) {
              oex.printStackTrace();
            }
          }
        }
        else if (object == null) {
          logger.warn("MIB definition for object '"+name+"' and module '"+module+
                      "' with OID '"+defaultOID+
                      "' not found, no data loaded.");
        }
        else {
          logger.warn("MIB definition for object '"+name+"' and module '"+module+
                      "' with OID '"+defaultOID+
                      "' is not an OBJECT-TYPE, no data loaded.");
        }

      }
      return true;

    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Rows are keyed either by a dotted "index" attribute or by "i" elements holding one value per
   * index column, and their "c" elements fill the data columns by position.
   */
  private void loadTableRows(MIBObjectType objectType, MOTable table, List rows) {
    // get index columns and non-index columns
    List indexColumns = repository.getColumnarObjectsOfTable(objectType, true, false);
    List dataColumns = repository.getColumnarObjectsOfTable(objectType, false, true);
    for (Iterator it = rows.iterator(); it.hasNext(); ) {
      Element row = (Element) it.next();
      List indexComponents = row.elements("i");
      OID indexOID = null;
      int numIndexAvailable = 0;
      // The "index" attribute takes priority; when present, any "i" elements are ignored.
      if (row.attribute("index") == null) {
        indexOID = new OID();
        Iterator indexValIter = indexComponents.iterator();
        // Extra "i" elements beyond the number of index columns are ignored. For example, a table
        // with two index columns and "i" values 5 and "ab" appends 5 and then the sub-index of
        // "ab"; the IMPLIED form is used only for the last supplied component, and only when the
        // table index is IMPLIED.
        for (; indexValIter.hasNext() && numIndexAvailable < indexColumns.size(); numIndexAvailable++) {
          Element indexComponent = (Element) indexValIter.next();
          MIBObjectType indexColumn = (MIBObjectType) indexColumns.get(numIndexAvailable);
          Variable var = readVariable(indexColumn, indexComponent);
          boolean impliedLastSubIndex = false;
          if (!indexValIter.hasNext() && (objectType.getIndex().isImplied())) {
            impliedLastSubIndex = true;
          }
          indexOID.append(var.toSubIndex(impliedLastSubIndex));
        }
      }
      else {
        indexOID = new OID(row.attributeValue("index"));
      }
    
      MOTableRow tableRow  = table.getModel().getRow(indexOID);
      String configType = row.attributeValue("configType");
      boolean create = false;

      // A missing row is created for "create", "update" or no configType; an existing row is
      // removed for "delete". An existing row with "create" or "update" is updated in place, and a
      // missing row with "delete" is skipped.
      if ((tableRow == null) &&
          (("create".equals(configType)) ||
           ("update".equals(configType)) ||
            (configType == null)) ) {
        tableRow = table.createRow(indexOID);
        create = true;
      }
      else if ((tableRow != null) &&
               ("delete".equals(configType))) {
        table.removeRow(indexOID);
        tableRow = null;
      }
      if ((tableRow != null) && (tableRow instanceof MOMutableTableRow)) {
        MOMutableTableRow mutableRow = (MOMutableTableRow) tableRow;
        List valueList = row.elements("c");
        int c = 0;
        // The position of each "c" element is the column index. Beyond the known data columns
        // objectTypeCol stays null, so readVariable derives the type from the element's "type"
        // attribute instead of the MIB.
        for (Iterator colIt = valueList.iterator(); colIt.hasNext(); c++) {
          Element column = (Element) colIt.next();
          MIBObjectType objectTypeCol = null;
          if (c < dataColumns.size()) {
            objectTypeCol = (MIBObjectType) dataColumns.get(c);
          }
          try {
            Variable var = readVariable(objectTypeCol, column);
            mutableRow.setValue(c, var);
          }
          catch (IllegalArgumentException iae) {
            // ignore illegal arguments since the value has not been set.
          }
        }
        // Only newly created rows are added to the table; rows that already existed were changed
        // in place.
        if (create) {
          table.addRow(mutableRow);
        }
      }
    }
  }

  /**
   * Returns null when no server supports the context, which callers treat as "skip" or "stop"
   * respectively.
   */
  private MOServer findServerForContext(OctetString context) {
    for (int i=0; i<servers.length; i++) {
      if (servers[i].isContextSupported(context)) {
        return servers[i];
      }
    }
    return null;
  }

  private void setScalarValue(MIBObjectType objectType,
                              Element scalarValueElement,
                              OctetString[] contexts, MOFilter filter) {
    try {
      // The value is parsed once and reused for every context; a parse or type-mismatch error
      // aborts all contexts for this scalar.
      Variable var = readVariable(objectType, scalarValueElement);
      for (int i=0; i<contexts.length; i++) {
        MOServer server = findServerForContext(contexts[i]);
        if (server != null) {
          try {
            OID oid = new OID(objectType.getOid().asIntArray());
            // Scalar instances live at the object OID plus sub-identifier 0, and the scope is that
            // single OID, inclusive at both ends.
            oid.append(0);
            DefaultMOContextScope scope = new DefaultMOContextScope(contexts[i],
                oid, true, oid, true);

            ManagedObject mo = server.lookup(new DefaultMOQuery(scope, true));
            if (filter.passesFilter(mo)) {
              if (mo instanceof MOScalar) {
                MOScalar scalar = (MOScalar) mo;
                scalar.setValue(var);
              }
            }
          }
          catch (ObjectIDFormatException oex) {
            oex.printStackTrace();
          }
        }
      }
    }
    catch (IllegalArgumentException iae) {
      iae.printStackTrace();
    }


  }

  /**
   * Returns null for type "nil", skipping the syntax check; otherwise the text is converted and
   * must be syntax-compatible with the MIB type, or IllegalArgumentException is thrown.
   */
  private Variable readVariable(MIBObjectType objectType, Element scalarValueElement) {
    String type = scalarValueElement.attributeValue("type");
    Variable var;
    if ("OCTET STRING.16".equals(type)) {
      // Hex input is trimmed first, unlike the other branches, which pass the untrimmed text to
      // the converter.
      var = OctetString.fromHexString(scalarValueElement.getTextTrim());
    }
    else if ("nil".equals(type)) {
      return null;
    }
    else {
      // With a MIB type, conversion uses the effective syntax and display hint of its textual
      // convention; without one, the "type" attribute names the SNMP syntax and a variable of that
      // syntax supplies the converter class.
      if (objectType != null) {
        MIBTextualConvention tc = repository.getEffectiveSyntax(
            objectType.getSyntax());
        ValueConverter conv = new ValueConverter(objectType, tc.getSyntax(),
                                                 tc.getDisplayHint());
        var = conv.fromString(scalarValueElement.getText());
      }
      else {
        int variableType = AbstractVariable.getSyntaxFromString(
            scalarValueElement.
            attributeValue("type"));
        Variable varTmp = AbstractVariable.createFromSyntax(variableType);
        ValueConverter conv = new ValueConverter(varTmp.getClass());
        var = conv.fromString(scalarValueElement.getText());
      }
    }
    // The compatibility check runs for both branches above, including hex octet strings.
    if (objectType != null) {
      MIBTextualConvention tc = repository.getEffectiveSyntax(
          objectType.getSyntax());
      ValueConverter typeConv = new ValueConverter(objectType, tc.getSyntax(),
          tc.getDisplayHint());
      if (!typeConv.isSyntaxCompatible(var.getSyntax())) {
        logger.warn("Object type mismatch '"+objectType.getSyntax().getSyntax() +
                    "' does not match '"+
                    var.getSyntaxString()+"'");
        throw new IllegalArgumentException("Type mismatch");
      }
    }
    return var;
  }

  /**
   * The stream is flushed but not closed, so the caller keeps ownership of it.
   */
  public void writeConfig(FileOutputStream fos) throws UnsupportedEncodingException,
      IOException {
    DOMDocument doc = new DOMDocument();
    DOMElement config = new DOMElement("config");
    config.add(new DOMAttribute(new QName("xmlns:xsi"), "http://www.w3.org/2001/XMLSchema-instance"));
    config.add(new DOMAttribute(new QName("xsi:noNamespaceSchemaLocation"), "MIBConfig.xsd"));
    doc.setRootElement(config);
    for (int i=0; i<servers.length; i++) {
      MOServer server = servers[i];
      for (Iterator it = server.iterator(); it.hasNext(); ) {
        Map.Entry entry = (Map.Entry) it.next();
        ManagedObject mo = (ManagedObject) entry.getValue();
        if ((mo instanceof MOScalar) || (mo instanceof MOTable)) {
          OctetString[] contexts = server.getRegisteredContexts(mo);
          DOMElement object = new DOMElement("object");
          // The "object" element is attached before its OID is processed, so it stays in the
          // output, possibly empty, if an ObjectIDFormatException occurs below.
          config.add(object);
          for (int i1=0; i1<contexts.length; i1++) {
            if (contexts[i1] != null) {
              DOMElement contextItem = new DOMElement("context");
              contextItem.setText(contexts[i1].toString());
              object.add(contextItem);
            }
          }
          try {
            // Splits the registered lower bound into the object's OID and the instance part; name
            // and module are written only when an instance part exists and the object type is
            // found, while "oid" is written in every case.
            Pair p = repository.getSplittedObjectID(
                new ObjectID(mo.getScope().getLowerBound().getValue()));
            ObjectID objectID = (ObjectID)p.first;
            ObjectID instanceOID = (ObjectID)p.second;
            MIBObjectType objectType = null;
            if (instanceOID != null) {
              objectType = repository.getObjectType(objectID);
              if (objectType != null) {
                object.setAttribute("name", objectType.getName());
                String module = repository.getModuleName(objectType.getModuleID());
                if (module != null) {
                  object.setAttribute("module", module);
                }
              }
            }
            object.setAttribute("oid", mo.getScope().getLowerBound().
                                toDottedString());
            if (mo instanceof MOScalar) {
              DOMElement scalar = new DOMElement("scalar");
              writeVariable(((MOScalar) mo).getValue(), objectType, scalar);
              object.add(scalar);
            }
            else if (mo instanceof MOTable) {
              MOTable table = (MOTable) mo;
              List indexColumns = null;
              List dataColumns = null;
              // Without a known object type, both column lists stay null, so rows get no "i"
              // elements and cells are written with their own class converters.
              if (objectType != null) {
                MIBObjectType tabelEntry = repository.getTableEntry(objectType);
                indexColumns = repository.getColumnarObjectsOfTable(tabelEntry,
                                                                    true, false);
                dataColumns = repository.getColumnarObjectsOfTable(tabelEntry,
                    false, true);
              }
              Iterator rowIterator = table.getModel().iterator();
              while (rowIterator.hasNext()) {
                DOMElement row = new DOMElement("row");
                object.add(row);
                MOTableRow tableRow = (MOTableRow) rowIterator.next();
                // Because the "index" attribute is always written, a later readConfig uses it and
                // ignores the "i" elements written below.
                row.setAttribute("index", tableRow.getIndex().toDottedString());
                if (indexColumns != null) {
                  Variable[] indexValues = table.getIndexDef().getIndexValues(tableRow.
                      getIndex());
                  // Index values beyond the MIB index columns are written with a null type, that
                  // is, with the class-based converter.
                  for (int c = 0; c < indexValues.length; c++) {
                     DOMElement index = new DOMElement("i");
                     row.add(index);
                     writeVariable(indexValues[c], (indexColumns != null) &&
                                   (c < indexColumns.size()) ?
                                   (MIBObjectType)indexColumns.get(c) : null,
                                   index);
                  }
                }
                for (int c = 0; c < tableRow.size(); c++) {
                  DOMElement cell = new DOMElement("c");
                  writeVariable(tableRow.getValue(c), (dataColumns != null) &&
                                (c < dataColumns.size()) ?
                                (MIBObjectType)dataColumns.get(c) : null, cell);
                  row.add(cell);
                }

              }
            }
          }
          catch (ObjectIDFormatException oex) {
            oex.printStackTrace();
          }
        }
      }
    }
    // Output is indented with one space per level, with new lines between elements.
    XMLWriter writer = new XMLWriter(fos, new OutputFormat(" ", true));
    writer.write(doc);
    writer.flush();
  }

  /**
   * A null value is written as an empty element with type "nil", which readVariable turns back
   * into null; other values get no type attribute, only text.
   */
  private void writeVariable(Variable value,
                             MIBObjectType objectType, DOMElement scalar) {
    if (value == null) {
      scalar.setAttribute("type", "nil");
      return;
    }
    ValueConverter conv = new ValueConverter(value.getClass());
    if (objectType != null) {
      MIBTextualConvention tc = repository.getEffectiveSyntax(
          objectType.getSyntax());
      // The MIB-aware converter replaces the class-based one so that textual conventions and
      // display hints shape the text.
      conv = new ValueConverter(objectType, tc.getSyntax(), tc.getDisplayHint());
    }
    scalar.setText(conv.toNative(value).toString());
  }
}
