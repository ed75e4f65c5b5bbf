/*
 * Converts a parsed MIB module into a dom4j XML document rooted at smi, and writes such a document
 * to an output stream. createXML builds the root and doctype, then makeModule returns the
 * top-level children in a fixed order: module header, imports, typedefs, nodes, notifications,
 * groups and compliances. The make* helpers each build one element subtree and call smaller
 * helpers for descriptions, references, syntaxes and revisions. The repository in rep is shared by
 * all helpers to resolve the defining module of names, effective syntaxes, table entries and table
 * columns. The one static date formatter is shared by every instance for revision dates.
 */
package com.taldatec.mib.xml;

import com.taldatec.mib.MIBCompliance;
import com.taldatec.mib.MIBComplianceModule;
import com.taldatec.mib.MIBCondGroup;
import com.taldatec.mib.MIBEnum;
import com.taldatec.mib.MIBException;
import com.taldatec.mib.MIBGroup;
import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBIndexPart;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRange;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBRevision;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.MIBVariation;
import com.taldatec.smiparser.SMI;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.dom.DOMCDATA;
import org.dom4j.dom.DOMComment;
import org.dom4j.dom.DOMDocument;
import org.dom4j.dom.DOMDocumentType;
import org.dom4j.dom.DOMElement;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * The <code>MIBModule2XML</code> translates a module to an XML document
 * with the root element <code>smi</code>.
 */
public class MIBModule2XML {

  /**
   * Revision dates are written with minute precision and no time zone, for example in the form
   * 2000-01-31 12:00 with digits varying.
   */
  public static final String ISO_DATE_FORMAT = "yyyy-MM-dd HH:mm";
	private final MIBRepository rep;
	
  private static final SimpleDateFormat dateFormat =
    new SimpleDateFormat(ISO_DATE_FORMAT);


	/**
	 * The repository must be non-null, since nearly every helper queries it for module names or
	 * table structure.
	 */
	public MIBModule2XML(MIBRepository rep) {
		super();
		this.rep = rep;
	}

	/**
	 * The header text becomes an XML comment in the document, and dtdURL becomes the system
	 * identifier of the smi doctype.
	 */
	public DOMDocument createXML(MIBModule m, String header,
	  String dtdURL)
	{
		DOMElement root = new DOMElement("smi");
		DOMDocument doc = new DOMDocument(root);
		DOMDocumentType docType = new DOMDocumentType("smi", dtdURL);
		doc.setDocType(docType);
	  doc.add(new DOMComment(header));

		// The children are added only after makeModule has built the whole list, so an exception
		// leaves the smi root empty rather than partly filled; it is printed and the document is
		// still returned.
		try {
		  List<DOMElement> l = makeModule(m);
		  for (Object o : l) {
		  	root.add((DOMElement)o);
		  }
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return doc;	
	}

	private DOMElement makeDescription(String descr)
	{
		DOMElement description = new DOMElement("description");
	  // Quotes from the MIB source are stripped, and the text is wrapped in CDATA so characters
	  // such as < or & in free text need no escaping.
	  description.add(new DOMCDATA(MIBObject.getUnquotedString(descr)));
	  return description;
	}
	
  private DOMElement makeReference(String ref) {
    DOMElement reference =
      new DOMElement("reference");
    reference.add(new DOMCDATA(MIBObject.getUnquotedString(ref)));
    return reference;
  }
  
	private DOMElement makeRevision(MIBRevision r)
	{
    DOMElement revision = new DOMElement("revision");
    // The revision string is in the MIB's UTC form; it is unquoted, parsed to a Date and
    // reformatted with ISO_DATE_FORMAT for the date attribute.
    Date d = MIBModule.getDateFromUTC(MIBObject.getUnquotedString(r.getRevision()));
    revision.addAttribute("date",
      dateFormat.format(d));
    revision.add(makeDescription(r.getDescription()));
    return revision;
	}
	
	private DOMElement makeTypeDef(MIBTextualConvention tc)
	{
	  DOMElement typedef = new DOMElement("typedef");
	  // The parent attribute names the module that defines the textual convention and is omitted
	  // when the repository does not know that module ID.
	  String m = rep.getModuleName(tc.getModuleID());
	  if (m != null)
	  	typedef.addAttribute("parent", m);
	  if (tc.getName() != null)
	  	typedef.addAttribute("name", tc.getName());
	  // basetype carries the syntax text unchanged, and any ranges and named numbers follow as
	  // child elements.
	  typedef.addAttribute("basetype", tc.getSyntax().getSyntax());
	  if (tc.hasStatus())
	    typedef.addAttribute("status", tc.getStatus());
	  if (tc.getSyntax().hasRanges()) {
	  	Enumeration en = 
	  	  tc.getSyntax().getRangesVector().elements();
	  	while (en.hasMoreElements()) {
	  	  MIBRange r = (MIBRange)en.nextElement();
	  	  DOMElement range =
	  	  	new DOMElement("range");
	  	  range.addAttribute("min", r.getLower().toString());
	  	  range.addAttribute("max", r.getUpper().toString());
	  	  typedef.add(range);
	  	}
	  }
	  if (tc.getSyntax().hasEnums()) {
	  	Enumeration en = 
		  	  tc.getSyntax().getEnumsVector().elements();
	  	while (en.hasMoreElements()) {
	  		MIBEnum e = (MIBEnum)en.nextElement();
	  	  DOMElement enumeration =
	  	  	new DOMElement("namednumber");
	  	  enumeration.addAttribute("name", e.getLabel());
	  	  // Each named number keeps its label and value as given in the enumeration, so a label x
	  	  // with value 1 gives namednumber name="x" number="1".
	  	  enumeration.addAttribute("number", e.getValue());
	  	  typedef.add(enumeration);
	  	}
	  }
	  if (tc.hasDisplayHint()) {
	  	DOMElement format =
	  	  new DOMElement("format");
	  	// The display hint is written as plain element text here, whereas makeScalar writes the
	  	// same kind of hint as CDATA.
	  	format.setText(MIBObject.getUnquotedString(tc.getDisplayHint()));
	  	typedef.add(format);	  	
	  }
	  if (tc.hasDescription()) {
	    typedef.add(makeDescription(tc.getDescription()));
	  }
    if (tc.hasReference()) {
      typedef.add(makeReference(tc.getReference()));
    }
	  return typedef;
	}

	/**
	 * A restricted syntax (enums or ranges) is inlined as an anonymous typedef with its base type;
	 * any other syntax becomes a type reference whose module is resolved through getModule and is
	 * "" when unknown.
	 */
	private DOMElement makeSyntax(MIBSyntax s)
	{
	  DOMElement syntax = new DOMElement("syntax");
	  
	  if ((s.hasEnums()) || (s.hasRanges())) {
	    DOMElement typedef = new DOMElement("typedef");
	    typedef.addAttribute("basetype", s.getSyntax());
	    if (s.hasRanges()) {
	  	  Enumeration en = 
	  	    s.getRangesVector().elements();
	  	  while (en.hasMoreElements()) {
	  	    MIBRange r = (MIBRange)en.nextElement();
	  	    DOMElement range =
	  	  	  new DOMElement("range");
	  	    range.addAttribute("min", r.getLower().toString());
	  	    range.addAttribute("max", r.getUpper().toString());
	  	    typedef.add(range);
	  	  }
	    }
	    if (s.hasEnums()) {
	  	  Enumeration en = 
		  	  s.getEnumsVector().elements();
	  	  while (en.hasMoreElements()) {
	  		  MIBEnum e = (MIBEnum)en.nextElement();
	  	    DOMElement enumeration =
	  	  	  new DOMElement("namednumber");
	  	    enumeration.addAttribute("name", e.getLabel());
	  	    enumeration.addAttribute("number", e.getValue());
	  	    typedef.add(enumeration);
	  	  }
	    }
	    syntax.add(typedef);	    
	  }
	  else {
	    DOMElement type = new DOMElement("type");
	    type.addAttribute("name", s.getSyntax());
	    type.addAttribute("module", getModule(s.getSyntax()));
	    syntax.add(type);
	  }
	  return syntax;
	}
	
	/**
	 * Serializes the specified XML document into the specified output
	 * stream using the specified indent size (<em>spaces</em>) per nesting
	 * level. The stream is closed afterwards.
	 * 
	 * @param os
	 *    the output stream to write the XML document to.
	 * @param doc
	 *    the XML document to serialize.
	 * @param indent
	 *    the number of spaces used for indenting each nesting level.
	 */
	public void output(OutputStream os, Document doc, int indent)
	{
	  // Indentation and newlines make each nesting level start on its own line; any exception is
	  // printed and swallowed, so the caller cannot tell whether writing succeeded.
	  try {
      OutputFormat outputFormat = new OutputFormat();
      outputFormat.setIndent(true);
      outputFormat.setIndentSize(indent);
      outputFormat.setNewlines(true);
      XMLWriter xmlWriter = new XMLWriter(os, outputFormat);
      xmlWriter.write(doc);
      xmlWriter.flush();
      xmlWriter.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private DOMElement makeTypeDefs(List<MIBTextualConvention> tcs)
	{
	  DOMElement typedefs =
	    new DOMElement("typedefs");
	  // Iteration runs over a copy, so the module's own list object is not the one being walked.
	  tcs = new ArrayList<MIBTextualConvention>(tcs);
	  for (MIBTextualConvention tc : tcs) {
	    typedefs.add(makeTypeDef(tc));
	  }
	  return typedefs;	
	}

	private DOMElement makeImports(Vector importVector)
	{
	  DOMElement imports =
	    new DOMElement("imports");
	  Enumeration en = importVector.elements();
	  while (en.hasMoreElements()) {
	  	MIBImport mibImport = (MIBImport)en.nextElement();
	  	// The loop is bounded by the length of getImports but reads names from getImportsVector,
	  	// so both must list the same names in the same order; each name becomes its own import
	  	// element repeating the source module.
	  	for (int idx=0; idx<mibImport.getImports().length; idx++) {
	      DOMElement imp = new DOMElement("import");
	      imp.addAttribute("module",
	  	    mibImport.getSource());
	      imp.addAttribute("name",
	  	    (String)mibImport.getImportsVector().elementAt(idx));
	      imports.add(imp);
	  	}
	  }
	  return imports;	
	}

	/**
	 * t is the element name, "scalar" for stand-alone objects and "column" when called from
	 * makeRow; children are added in the fixed order syntax, access, default, format, units,
	 * description, reference.
	 */
	private DOMElement makeScalar(MIBObjectType ot, String t)
	{
	  DOMElement scalar = new DOMElement(t);
	  scalar.addAttribute("name", ot.getName());
	  scalar.addAttribute("oid", ot.getPrintableOid());
	  scalar.addAttribute("status", ot.getStatus());
	  MIBTextualConvention tc = null;
	  // syntax type 3 or restricted syntaxes: look up the effective textual convention
	  if ((ot.getSyntax().getType() == 3) ||
			  ot.getSyntax().hasEnums() || ot.getSyntax().hasRanges()) {
	  	// tc stays null for unrestricted syntaxes of other types, so a format element is only
	  	// emitted for objects that take this branch.
	  	tc = rep.getEffectiveSyntax(ot.getSyntax());
	  }
	  scalar.add(makeSyntax(ot.getSyntax()));
	  DOMElement access =
	    new DOMElement("access");
	  // The access text is the XML name produced by getAccessString, so read-create is written as
	  // readwrite here.
	  access.setText(getAccessString(ot.getAccess()));
	  scalar.add(access);	  
	  if (ot.hasDefaultValue()) {
	  	DOMElement defaultValue =
	  	  new DOMElement("default");
	  	// The default value is wrapped as CDATA without unquoting, unlike units, format and
	  	// description.
	  	defaultValue.add(new DOMCDATA(ot.getDefaultValue()));
	  	scalar.add(defaultValue);
	  }
	  if ((tc != null) && (tc.hasDisplayHint())) {
	  	DOMElement format =
	  	  new DOMElement("format");
	  	format.add(new DOMCDATA(MIBObject.getUnquotedString(tc.getDisplayHint())));
	  	scalar.add(format);	  	
	  }
	  if (ot.hasUnits()) {
	  	DOMElement units =
	  	  new DOMElement("units");
	  	units.add(new DOMCDATA(MIBObject.getUnquotedString(ot.getUnits())));
	  	scalar.add(units);	  	
	  }
	  scalar.add(makeDescription(ot.getDescription()));
	  if (ot.hasReference())
	  	scalar.add(makeReference(ot.getReference()));
	  return scalar;
	}

	private DOMElement makeLinkage(MIBIndexPart index, MIBObjectType ot)
	{
	  DOMElement linkage =
	    new DOMElement("linkage");
	  // implied is written as the string "true" or "false" from the boolean.
	  linkage.addAttribute("implied", ""+index.isImplied());
	  // For an augmenting row only the first index part is used as the augmented row's name; its
	  // module is "" when either the object or its module is unknown to the repository.
	  if (index.isAugment()) {
	  	DOMElement augments =
	  	  new DOMElement("augments");
	  	MIBObject o = rep.getObject(index.getIndexPart()[0]);
	  	if (o != null) {
	  	  String m = rep.getModuleName(o.getModuleID());
	  	  if (m != null)
	  	    augments.addAttribute("module", m);
	  	  else
	  		augments.addAttribute("module", "");
	  	}
	  	else
	  	  augments.addAttribute("module", "");
	  	augments.addAttribute("name", index.getIndexPart()[0]);
	  	linkage.add(augments);
	  }
	  else {
	    // Otherwise each object in the repository's list becomes an index element; every entry is
	    // cast to MIBObjectType, so the list must hold only object types.
	    List<? extends MIBObject> v =
	      rep.getColumnarObjectsOfTable(ot, true, false);
	    for (MIBObject object : v) {
	    	DOMElement ind = new DOMElement("index");
	    	MIBObjectType o = (MIBObjectType)object;
	    	String m = rep.getModuleName(o.getModuleID());
	    	if (m != null)
	    		ind.addAttribute("module", m);
	    	else
	    		ind.addAttribute("module", "");
	    	ind.addAttribute("name", o.getName());
	    	linkage.add(ind);
	    }
	  }
		return linkage;	
	}
		
	private DOMElement makeRow(MIBObjectType ot)
	{
	  DOMElement row = new DOMElement("row");
	  row.addAttribute("name", ot.getName());
	  row.addAttribute("oid", ot.getPrintableOid());
	  row.addAttribute("status", ot.getStatus());
	  row.add(makeLinkage(ot.getIndexPart(), ot));
	  row.add(makeDescription(ot.getDescription()));
	  if (ot.hasReference())
	  	row.add(makeReference(ot.getReference()));
  	// The columns of the row are rendered with makeScalar under the element name column, in the
  	// order the repository returns them.
  	Vector cols = rep.getColumnarObjectsOfTable(ot, false, true);
  	boolean rowCreation = false;
  	Enumeration en = cols.elements();
  	while (en.hasMoreElements()) {
  		MIBObjectType c = (MIBObjectType)en.nextElement();
  		row.add(makeScalar(c, "column"));
  		// access type 3 is read-create
  		if (SMI.accessType(c.getAccess()) == 3)
  			rowCreation = true;
  	}
  	// create is "true" when at least one column is read-create; for columns with access read-only
  	// and read-create the row gets create="true", and for read-only columns only it gets
  	// create="false".
  	if (rowCreation)
  		row.addAttribute("create", "true");
  	else
  		row.addAttribute("create", "false");
	  return row;
	}
	
	private DOMElement makeNodes(Enumeration en)
	{
		DOMElement nodes = new DOMElement("nodes");
	  while (en.hasMoreElements()) {
	  	MIBObject o = (MIBObject)en.nextElement();
	  	// Only exact MIBObject instances, object types and the module object pass this filter;
	  	// other subclasses such as groups, notifications and compliances are left to their own
	  	// sections.
	  	if ((o.getClass().equals(MIBObject.class)) ||
	  	    (o instanceof MIBObjectType) ||
	  			(o instanceof MIBModule)) {
	  		if (o instanceof MIBObjectType) {
	  			MIBObjectType ot = (MIBObjectType)o;
	  			// An object type with a table entry becomes a table element that contains its row
	  			// and columns; object types reporting isTable or isColumnarObject without such an
	  			// entry are not written here, because columns appear inside their table.
	  			MIBObjectType row = rep.getTableEntry(o);
	  			if (row != null) {
	  				DOMElement table = new DOMElement("table");
	  				table.addAttribute("name", ot.getName());
	  				table.addAttribute("oid", ot.getPrintableOid());
	  				table.addAttribute("status", ot.getStatus());
	  				table.add(makeDescription(ot.getDescription()));
	  				if (ot.hasReference())
	  					table.add(makeReference(ot.getReference()));
	  				table.add(makeRow(row));
	  				nodes.add(table);
	  			}
	  			else if (!ot.isTable() && !ot.isColumnarObject()) {
	  				nodes.add(makeScalar(ot, "scalar"));
	  			}
	  		}
	  		else {
	  			// Plain nodes and the module identity get a node element; description, reference
	  			// and status are optional and added only when present.
	  			DOMElement node = new DOMElement("node");
	  			node.addAttribute("name", o.getName());
	  			node.addAttribute("oid", o.getPrintableOid());
	  			if (o.hasDescription())
	  			  node.add(makeDescription(o.getDescription()));
	  			if (o.hasReference())
	  			  node.add(makeReference(o.getReference()));
	  			if (o.hasStatus())
	  			  node.addAttribute("status", o.getStatus());
	  			nodes.add(node);
	  		}
	  	}
	  }
	  return nodes;
	}

	/**
	 * Returns "" rather than null when the name is unknown, its module ID has no name, or the
	 * lookup throws, so the result can always be used as an attribute value.
	 */
	private String getModule(String objectName)
	{
		String module = "";
		try {
			MIBObject obj = rep.getObject(objectName);
			if (obj != null) {
				String m = rep.getModuleName(obj.getModuleID());
				if (m != null)
					module = m;
			}
		}
		catch (Exception ex) {
			  // ignore
		}
		return module;
	}
	
	/**
	 * Each group lists its member names, and each member's module is resolved through the
	 * repository; a member unknown to it gets module "".
	 */
	private DOMElement makeGroups(Enumeration en)
	{
		DOMElement groups = new DOMElement("groups");
	  while (en.hasMoreElements()) {
	  	MIBObject o = (MIBObject)en.nextElement();
	  	if (o instanceof MIBGroup) {
	  		MIBGroup g = (MIBGroup)o;
	  		DOMElement group = new DOMElement("group");
	  		group.addAttribute("name", o.getName());
	  		group.addAttribute("oid", o.getPrintableOid());
	  		group.addAttribute("status", o.getStatus());
	  		DOMElement members = new DOMElement("members");
	  		Enumeration gen = g.getObjectsVector().elements();
	  		while (gen.hasMoreElements()) {
	  			String name = (String)gen.nextElement();
	  			DOMElement member = new DOMElement("member");
	  			member.addAttribute("module", getModule(name));
	  			member.addAttribute("name", name);
	  			members.add(member);
	  		}
	  		group.add(members);
	  		group.add(makeDescription(o.getDescription()));
	  		if (o.hasReference())
	  			group.add(makeReference(o.getReference()));
	  		groups.add(group);
	  	}
	  }
	  return groups;
	}

	/**
	 * A refinement always has a description, while syntax and access are added only when the
	 * variation overrides them.
	 */
	private DOMElement makeRefinement(MIBException variation)
	{
		DOMElement refinement = new DOMElement("refinement");
		refinement.addAttribute("module",
				getModule(variation.getVariation()));
    refinement.addAttribute("name", variation.getVariation());
    if (variation.hasSyntax())
      refinement.add(makeSyntax(variation.getSyntax()));
    if (variation.hasAccess()) {
  	  DOMElement access = new DOMElement("access");
  	  access.setText(getAccessString(variation.getAccess()));
  	  refinement.add(access);
    }
    refinement.add(makeDescription(variation.getDescription()));
	  return refinement;
	}
	
	private DOMElement makeCompliances(Enumeration en)
	{
		DOMElement compliances = new DOMElement("compliances");
	  while (en.hasMoreElements()) {
	  	MIBObject o = (MIBObject)en.nextElement();
	  	if (o instanceof MIBCompliance) {
	  		MIBCompliance c = (MIBCompliance)o;
	  		DOMElement comp = new DOMElement("compliance");
	  		comp.addAttribute("name", o.getName());
	  		comp.addAttribute("oid", o.getPrintableOid());
	  		if (o.hasStatus())
	  			comp.addAttribute("status", o.getStatus());
	  		comp.add(makeDescription(o.getDescription()));
	  		DOMElement requires = new DOMElement("requires");
	  		DOMElement refinements = new DOMElement("refinements");
	  		boolean refined = false;
	  		Enumeration gen = c.getModules().elements();
	  		while (gen.hasMoreElements()) {
	  			MIBComplianceModule cm = (MIBComplianceModule)gen.nextElement();
	  			// Mandatory groups take the clause's module name when it is non-blank and
	  			// otherwise are resolved by name; each group becomes its own mandatory element
	  			// under requires.
	  			if (cm.hasMandatory()) {
	  				String[] mand = cm.getMandatory();
	  				for (int i=0; i<mand.length; i++) {
	  					DOMElement mandatory = new DOMElement("mandatory");
	  					if ((cm.getModuleName() != null) &&
								  (cm.getModuleName().trim().length() != 0)) {
	  					  mandatory.addAttribute("module", cm.getModuleName());
	  					}
	  					else
	  						mandatory.addAttribute("module", getModule(mand[i]));
	  					mandatory.addAttribute("name", mand[i]);
	  					requires.add(mandatory);
	  				}
	  			}
	  			if (cm.hasVariations()) {
	  				Enumeration ven = cm.getVariationsVector().elements();
	  				while (ven.hasMoreElements()) {
	  					MIBVariation vv = (MIBVariation)ven.nextElement();
	  					// Exceptions become refinement elements and set refined, while conditional
	  					// groups become option elements that share the requires element with the
	  					// mandatory groups.
	  					if (vv instanceof MIBException) {
	  						refinements.add(makeRefinement((MIBException)vv));
	  						refined = true;
	  					}
	  					else if (vv instanceof MIBCondGroup) {
	  						MIBCondGroup cg = (MIBCondGroup)vv;
	  						DOMElement cond = new DOMElement("option");
	  						if ((cm.getModuleName() != null) &&
										  (cm.getModuleName().trim().length() != 0)) {
	  							cond.addAttribute("module",cm.getModuleName());
	  						}
	  						else
	  							cond.addAttribute("module", getModule(cg.getVariation()));
  						  cond.addAttribute("name", cg.getVariation());
  						  cond.add(makeDescription(cg.getDescription()));
  						  requires.add(cond);
	  					}
	  				}
	  			}
	  		}
	  		// requires is always added, even when empty, but refinements only when at least one
	  		// exception was found.
	  		comp.add(requires);
	  		if (refined)
	  		  comp.add(refinements);
	  		if (o.hasReference()) {
	  			comp.add(makeReference(o.getReference()));
	  		}
	  		compliances.add(comp);
	  	}
	  }
	  return compliances;
	}
	
	private List<DOMElement> makeModule(MIBModule m)
	{
	  List<DOMElement> v =
	    new ArrayList<DOMElement>();

	  DOMElement module = 
	    new DOMElement("module");
	  module.addAttribute("name", m.getModuleName());
	  // The language attribute is the SMI version prefixed with SMIv, so version 2 gives SMIv2.
	  module.addAttribute("language", "SMIv"+m.getSMIVersion());
	  // SMIv1 modules get only the name and language attributes; later versions add organization,
	  // contact, description, reference, revisions and identity in that order.
	  if (m.getSMIVersion() > 1) {
	    DOMElement organization =
			  new DOMElement("organization");
			organization.add(new DOMCDATA(MIBObject.getUnquotedString(m.getOrganization())));
			module.add(organization);
			DOMElement contact =
			  new DOMElement("contact");
			contact.add(new DOMCDATA(MIBObject.getUnquotedString(m.getContactInfo())));
			module.add(contact);
			module.add(makeDescription(m.getDescription()));
			if (m.hasReference())
				module.add(makeReference(m.getReference()));
			if (m.hasRevisions()) {
			  Enumeration en = 
			    m.getRevisionsVector().elements();
				while (en.hasMoreElements()) {
				  module.add(makeRevision((MIBRevision)en.nextElement()));
				}
			}
			DOMElement identity =
			  new DOMElement("identity");
			// The identity node uses getName, which is distinct from the getModuleName value used
			// for the name attribute.
			identity.addAttribute("node", m.getName());
	    module.add(identity);
	  }

	  v.add(module);
	  
	  // imports and typedefs are added only when the module has any, while the four sections below
	  // are always added, even when empty.
	  if (m.hasImports())
	    v.add(makeImports(m.getImportsVector()));
	  List<MIBTextualConvention> tcs =
	    m.getTextualConventions();
		if (tcs.size() > 0)
		  v.add(makeTypeDefs(tcs));

		// Each section takes a fresh enumeration from objectsByOid because an Enumeration can only
		// be walked once.
		v.add(makeNodes(m.objectsByOid().elements()));
		v.add(makeNotifications(m));
		v.add(makeGroups(m.objectsByOid().elements()));
		v.add(makeCompliances(m.objectsByOid().elements()));
		return v;
	}

  /**
   * Notifications resolve each object's module from this module's own import list instead of the
   * repository; a name that is not imported is taken to belong to this module.
   */
  private DOMElement makeNotifications(MIBModule module) {
    DOMElement nodes = new DOMElement("notifications");
    Enumeration<MIBObject> elements = module.objectsByOid().elements();
    while (elements.hasMoreElements()) {
      MIBObject o = elements.nextElement();
      if (o instanceof MIBNotifyType) {
        MIBNotifyType nt = (MIBNotifyType)o;
        DOMElement node = new DOMElement("notification");
        node.addAttribute("name", nt.getName());
        node.addAttribute("oid", nt.getPrintableOid());
        if (nt.hasDescription())
          node.add(makeDescription(o.getDescription()));
        if (nt.hasReference())
          node.add(makeReference(o.getReference()));
        if (nt.hasStatus())
          node.addAttribute("status", o.getStatus());
        DOMElement objects = new DOMElement("objects");
        for (String objectName : nt.getVariables()) {
          DOMElement object = new DOMElement("object");
          String moduleName = module.getImportSource(objectName);
          if (moduleName != null) {
            object.addAttribute("module", moduleName);
          }
          else {
            object.addAttribute("module", module.getModuleName());
          }
          object.addAttribute("name", objectName);
          objects.add(object);
        }
        node.add(objects);
        nodes.add(node);
      }
    }
    return nodes;
  }

  private String getAccessString(String access) {
		// maps the numeric access type of SMI.accessType to its XML name
		switch (SMI.accessType(access)) {
			case 0:
				return "noaccess";
		  case 1:
		  	return "readonly";
		  case 2:
		  case 3:
		  	return "readwrite";
		  case 4:
		  	return "writeonly";
		  case 5:
		  	return "notifyonly";
		  case 6:
		  	return "notimplemented";
		  default:
		  	return "unknown";
		}  
	}
}
