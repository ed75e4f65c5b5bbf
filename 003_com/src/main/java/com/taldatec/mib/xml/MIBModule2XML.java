/*
 * Converts one MIB module held in a repository into an SMIng-style XML DOM document with dom4j,
 * and can write such a document to a stream. createXML builds the "smi" root and calls makeModule,
 * which produces the module sections in a fixed order: module header, imports, typedefs, nodes,
 * notifications, groups and compliances. Each section builder walks the module's objects (most of
 * them in OID order) and calls the small element builders for descriptions, references, syntax and
 * access. The repository passed to the constructor is shared by all builders and resolves defining
 * module names, effective syntaxes, table rows and columns.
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
 * This class implements the transformation of internal module
 * representation to SMIng XML format.
 *
 */
public class MIBModule2XML {

	/**
	 * Pattern for revision "date" attributes; output has minute precision, so seconds in the
	 * parsed revision time are dropped.
	 */
	public final static String ISO_DATE_FORMAT = "yyyy-MM-dd HH:mm";

	/**
	 * Used to map module IDs to module names, find table entries and columns, and find the
	 * effective textual convention of a syntax.
	 */
	private final MIBRepository rep;

	/**
	 * One formatter built from ISO_DATE_FORMAT and shared by every instance; only makeRevision
	 * uses it.
	 */
	private static final SimpleDateFormat dateFormat =
			new SimpleDateFormat(ISO_DATE_FORMAT);

	/**
	 * The repository is only stored here and is used later by the section builders.
	 */
	public MIBModule2XML(MIBRepository rep) {
		super();
		this.rep = rep;
	}

	/**
	 * Builds a whole SMIng XML document for one module: a root "smi" element, a doctype pointing
	 * at dtdURL, the header text as an XML comment, then the module's sections in order. Any
	 * exception while building the sections is rethrown as an IllegalStateException, so callers
	 * never get a document with only part of the sections added.
	 */
	public DOMDocument createXML(MIBModule m, String header, String dtdURL) {
		DOMElement root = new DOMElement("smi");
		DOMDocument doc = new DOMDocument(root);
		// The doctype name matches the root element "smi", and dtdURL is its system identifier.
		DOMDocumentType docType = new DOMDocumentType("smi", dtdURL);
		doc.setDocType(docType);
		doc.add(new DOMComment(header));
		try {
			// Sections come back in the order makeModule builds them, and are appended to the root
			// in that same order.
			List<DOMElement> l = makeModule(m);
			for (DOMElement o : l) {
				root.add(o);
			}
		}
		catch (Exception ex) {
			throw new IllegalStateException("Failed to build module sections", ex);
		}
		return doc;
	}

	/**
	 * Quotes are removed from the MIB string, and the text is put in CDATA so characters such as
	 * "<" or "&" are written as they are.
	 */
	private DOMElement makeDescription(String descr) {
		DOMElement description = new DOMElement("description");
		description.add(new DOMCDATA(MIBObject.getUnquotedString(descr)));
		return description;
	}

	private DOMElement makeReference(String ref) {
		DOMElement reference = new DOMElement("reference");
		reference.add(new DOMCDATA(MIBObject.getUnquotedString(ref)));
		return reference;
	}

	private DOMElement makeRevision(MIBRevision r) {
		DOMElement revision = new DOMElement("revision");
		// The quoted revision string is unquoted and parsed into a Date before it is reformatted
		// with dateFormat.
		Date d = MIBModule.getDateFromUTC(
				MIBObject.getUnquotedString(r.getRevision()));

		revision.addAttribute("date", dateFormat.format(d));
		revision.add(makeDescription(r.getDescription()));
		return revision;
	}

	/**
	 * Builds a typedef from a textual convention: attributes first, then children in the order
	 * range, namednumber, format, description, reference.
	 */
	private DOMElement makeTypeDef(MIBTextualConvention tc) {
		DOMElement typedef = new DOMElement("typedef");

		//Parent
		String m = rep.getModuleName(tc.getModuleID());
		if (m != null) {
			typedef.addAttribute("parent", m);
		}

		//name
		if (tc.getName() != null) {
			typedef.addAttribute("name", tc.getName());
		}

		//basetype
		typedef.addAttribute("basetype", tc.getSyntax().getSyntax());

		//status
		if (tc.hasStatus()) {
			typedef.addAttribute("status", tc.getStatus());
		}

		//Ranges
		if (tc.getSyntax().hasRanges()) {
			// One range element per MIBRange, with min and max taken from the bounds' toString.
			Enumeration<MIBRange> en = tc.getSyntax().getRangesVector().elements();
			while (en.hasMoreElements()) {
				MIBRange r = en.nextElement();
				DOMElement range = new DOMElement("range");
				range.addAttribute("min", r.getLower().toString());
				range.addAttribute("max", r.getUpper().toString());
				typedef.add(range);
			}
		}

		//Enumerations
		if (tc.getSyntax().hasEnums()) {
			Enumeration<MIBEnum> en = tc.getSyntax().getEnumsVector().elements();
			while (en.hasMoreElements()) {
				MIBEnum e = en.nextElement();
				DOMElement enumeration = new DOMElement("namednumber");
				enumeration.addAttribute("name", e.getLabel());
				enumeration.addAttribute("number", e.getValue());
				typedef.add(enumeration);
			}
		}

		//Display Hint
		if (tc.hasDisplayHint()) {
			DOMElement format = new DOMElement("format");
			// The display hint is written as plain element text here, while makeScalar writes it
			// as CDATA.
			format.setText(MIBObject.getUnquotedString(tc.getDisplayHint()));
			typedef.add(format);
		}

		//DESCRIPTION
		if (tc.hasDescription()) {
			typedef.add(makeDescription(tc.getDescription()));
		}

		//REFERENCE
		if (tc.hasReference()) {
			typedef.add(makeReference(tc.getReference()));
		}

		return typedef;
	}

	/**
	 * Produces one of two shapes. A syntax with enums or ranges gets an inline typedef holding its
	 * base type and restrictions. Any other syntax becomes a type reference by name and defining
	 * module.
	 */
	private DOMElement makeSyntax(MIBSyntax s) {
		DOMElement syntax = new DOMElement("syntax");
		if (s.hasEnums() || s.hasRanges()) {
			DOMElement typedef = new DOMElement("typedef");

			//Basetype
			typedef.addAttribute("basetype", s.getSyntax());

			//Ranges
			if (s.hasRanges()) {
				Enumeration<MIBRange> en = s.getRangesVector().elements();
				while (en.hasMoreElements()) {
					MIBRange r = en.nextElement();
					DOMElement range = new DOMElement("range");
					range.addAttribute("min", r.getLower().toString());
					range.addAttribute("max", r.getUpper().toString());
					typedef.add(range);
				}
			}

			//Enumerations
			if (s.hasEnums()) {
				Enumeration<MIBEnum> en = s.getEnumsVector().elements();
				while (en.hasMoreElements()) {
					MIBEnum e = en.nextElement();
					DOMElement enumeration = new DOMElement("namednumber");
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
			// getModule yields "" when the type name can't be resolved, so the attribute is always
			// present.
			type.addAttribute("module", getModule(s.getSyntax()));
			syntax.add(type);
		}

		return syntax;
	}

	/**
	 * Writes the document with newlines and the given indent size; any failure is printed as a
	 * stack trace and not passed on to the caller.
	 */
	public void output(OutputStream os, Document doc, int indent) {
		try {
			OutputFormat outputFormat = new OutputFormat();
			outputFormat.setIndent(true);
			outputFormat.setIndentSize(indent);
			outputFormat.setNewlines(true);
			XMLWriter xmlWriter = new XMLWriter(os,outputFormat);
			xmlWriter.write( doc );
			xmlWriter.flush();
			xmlWriter.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private DOMElement makeTypeDefs(List<MIBTextualConvention> tcs)
	{
		DOMElement typedefs = new DOMElement("typedefs");
		// Iteration runs over a new ArrayList built from the argument, not over the caller's list.
		tcs = new ArrayList<MIBTextualConvention>(tcs);
		for (MIBTextualConvention tc : tcs) {
			DOMElement node = makeTypeDef(tc);
			typedefs.add(node);
		}
		return typedefs;
	}

	/**
	 * Flattens imports to one element per imported name; for example, an MIBImport with three
	 * names yields three import elements sharing its source module.
	 */
	private DOMElement makeImports(List<MIBImport> i) {
		DOMElement imports = new DOMElement("imports");
		for (MIBImport ii : i) {
			// The bound comes from getImports() but names are read from getImportsVector(), so
			// both must have the same length.
			for (int j = 0; j < ii.getImports().length; j++) {
				DOMElement imp = new DOMElement("import");
				imp.addAttribute("module", ii.getSource());
				imp.addAttribute("name", (String) ii.getImportsVector().elementAt(j));
				imports.add(imp);
			}
		}

		return imports;
	}

	/**
	 * t is the element name, "scalar" for top-level objects and "column" inside a row; the
	 * children follow in the order syntax, access, default, format, units, description, reference.
	 */
	private DOMElement makeScalar(MIBObjectType ot, String t) {
		MIBTextualConvention tc;
		DOMElement scalar = new DOMElement(t);

		scalar.addAttribute("name", ot.getName());
		scalar.addAttribute("oid", ot.getPrintableOid());
		scalar.addAttribute("status", ot.getStatus());
		tc = null;
		// The effective textual convention is looked up only for syntax type code 3 or for
		// syntaxes with enums or ranges; it is used only to supply a display hint.
		if (ot.getSyntax().getType() == 3 ||
				ot.getSyntax().hasEnums() ||
				ot.getSyntax().hasRanges()) {
			tc = rep.getEffectiveSyntax(ot.getSyntax());
		}
		// The syntax element always comes from the object's own syntax, not from the convention
		// found above.
		scalar.add(makeSyntax(ot.getSyntax()));

		DOMElement access = new DOMElement("access");
		access.setText(getAccessString(ot.getAccess()));
		scalar.add(access);

		if (ot.hasDefaultValue()) {
			DOMElement defaultValue = new DOMElement("default");
			defaultValue.add(new DOMCDATA(ot.getDefaultValue()));
			scalar.add(defaultValue);
		}
		// tc stays null when the lookup was skipped or found nothing, and then no format element
		// is written.
		if (tc != null && tc.hasDisplayHint()) {
			DOMElement format = new DOMElement("format");
			format.add(new DOMCDATA(MIBObject.getUnquotedString(tc.getDisplayHint())));
			scalar.add(format);
		}
		if (ot.hasUnits()) {
			DOMElement units = new DOMElement("units");
			units.add(new DOMCDATA(MIBObject.getUnquotedString(ot.getUnits())));
			scalar.add(units);
		}
		scalar.add(makeDescription(ot.getDescription()));
		if (ot.hasReference()) {
			scalar.add(makeReference(ot.getReference()));
		}

		return scalar;
	}

	/**
	 * Builds the row's linkage: either one augments reference or a list of index references.
	 * "implied" is the boolean written as "true" or "false".
	 */
	private DOMElement makeLinkage(MIBIndexPart index,
			MIBObjectType ot) {
		DOMElement linkage = new DOMElement("linkage");

		linkage.addAttribute("implied", "" + index.isImplied());
		// For an augmenting row, the first index part names the augmented row; its module is "" if
		// the object or its module name can't be found.
		if (index.isAugment()) {
			DOMElement augments = new DOMElement("augments");
			MIBObject o = rep.getObject(index.getIndexPart()[0]);
			if (o != null) {
				String m = rep.getModuleName(o.getModuleID());
				if (m != null) {
					augments.addAttribute("module", m);
				}
				else {
					augments.addAttribute("module", "");
				}
			}
			else {
				augments.addAttribute("module", "");
			}
			augments.addAttribute("name", index.getIndexPart()[0]);
			linkage.add(augments);
		}
		else {
			// Each returned object is cast to MIBObjectType, so a non-MIBObjectType here throws
			// ClassCastException, which createXML wraps.
			List<? extends MIBObject> v = rep.getColumnarObjectsOfTable(ot, true, false);
			for (MIBObject object : v) {
				DOMElement ind = new DOMElement("index");
				MIBObjectType o = (MIBObjectType) object;
				String m = rep.getModuleName(o.getModuleID());
				if (m != null) {
					ind.addAttribute("module", m);
				}
				else {
					ind.addAttribute("module", "");
				}
				ind.addAttribute("name", o.getName());
				linkage.add(ind);
			}
		}

		return linkage;
	}

	/**
	 * Builds a row element with linkage, description, optional reference and one column child per
	 * columnar object of the table entry.
	 */
	private DOMElement makeRow(MIBObjectType ot) {
		DOMElement row = new DOMElement("row");

		row.addAttribute("name", ot.getName());
		row.addAttribute("oid", ot.getPrintableOid());
		row.addAttribute("status", ot.getStatus());
		row.add(makeLinkage(ot.getIndexPart(), ot));
		row.add(makeDescription(ot.getDescription()));
		if (ot.hasReference()) {
			row.add(makeReference(ot.getReference()));
		}

		//Columns
		Vector cols = rep.getColumnarObjectsOfTable(ot, false, true);
		boolean rowCreation = false;
		Enumeration en = cols.elements();
		while (en.hasMoreElements()) {
			MIBObjectType c = (MIBObjectType) en.nextElement();
			row.add(makeScalar(c, "column"));
			// Access type code 3 on any column marks the row as creatable; getAccessString prints
			// the same code as "readwrite".
			if (SMI.accessType(c.getAccess()) == 3) {
				rowCreation = true;
			}
		}

		//rowCreation
		if (rowCreation) {
			row.addAttribute("create", "true");
		}
		else {
			row.addAttribute("create", "false");
		}

		return row;
	}

	/**
	 * Emits the non-table, non-column parts of the OID tree: table elements with their rows,
	 * top-level scalars, and plain nodes.
	 */
	private DOMElement makeNodes(Enumeration en) {
		DOMElement nodes = new DOMElement("nodes");
		while (en.hasMoreElements()) {
			MIBObject o = (MIBObject) en.nextElement();

			//Normal node
			if (!o.getClass().equals(MIBObject.class) &&
					!(o instanceof MIBObjectType) &&
					!(o instanceof MIBModule)) {
				continue;
			}

			if (o instanceof MIBObjectType) {
				MIBObjectType row = null;
				MIBObjectType ot = (MIBObjectType) o;
				// A non-null table entry identifies ot as a table; the table element then holds
				// the entry as its single row.
				row = rep.getTableEntry(o);

				//Tables
				if (row != null) {
					DOMElement table = new DOMElement("table");
					table.addAttribute("name", ot.getName());
					table.addAttribute("oid", ot.getPrintableOid());
					table.addAttribute("status", ot.getStatus());
					table.add(makeDescription(ot.getDescription()));
					if (ot.hasReference()) {
						table.add(makeReference(ot.getReference()));
					}
					table.add(makeRow(row));
					nodes.add(table);
					continue;
				}

				//Skip columns, only for top-level scalars
				if (!ot.isTable() && !ot.isColumnarObject()) {
					nodes.add(makeScalar(ot, "scalar"));
				}
				continue;
			}

			// Plain registration points, the MIBModule included, become node elements;
			// description, reference and status are optional.
			DOMElement node = new DOMElement("node");
			node.addAttribute("name", o.getName());
			node.addAttribute("oid", o.getPrintableOid());
			if (o.hasDescription()) {
				node.add(makeDescription(o.getDescription()));
			}
			if (o.hasReference()) {
				node.add(makeReference(o.getReference()));
			}
			if (o.hasStatus()) {
				node.addAttribute("status", o.getStatus());
			}
			nodes.add(node);
		}

		return nodes;
	}

	/**
	 * Resolves the defining module of a named object through the repository; returns "" when the
	 * object or its module name is unknown, or when the lookup throws.
	 */
	private String getModule(String objectName) {
		String module = "";
		try {
			MIBObject obj = rep.getObject(objectName);
			if (obj != null) {
				String m = rep.getModuleName(obj.getModuleID());
				if (m != null) {
					module = m;
				}
			}
		}
		catch (Exception e) {
		}
		return module;
	}

	/**
	 * One group element per MIBGroup, in the order of the enumeration; the member modules are
	 * resolved by name through getModule.
	 */
	private DOMElement makeGroups(Enumeration<MIBObject> en) {
		DOMElement groups = new DOMElement("groups");
		while (en.hasMoreElements()) {
			MIBObject o = en.nextElement();
			if (o instanceof MIBGroup) {
				MIBGroup g = (MIBGroup) o;
				DOMElement group = new DOMElement("group");
				group.addAttribute("name", o.getName());
				group.addAttribute("oid", o.getPrintableOid());
				group.addAttribute("status", o.getStatus());
				DOMElement members = new DOMElement("members");
				Enumeration<String> gen = g.getObjectsVector().elements();
				while (gen.hasMoreElements()) {
					String name = (String) gen.nextElement();
					DOMElement member = new DOMElement("member");
					member.addAttribute("module", getModule(name));
					member.addAttribute("name", name);
					members.add(member);
				}
				group.add(members);
				group.add(makeDescription(o.getDescription()));
				if (o.hasReference()) {
					group.add(makeReference(o.getReference()));
				}
				groups.add(group);
			}
		}

		return groups;
	}

	/**
	 * Turns an object exception into a refinement; syntax and access are optional, and description
	 * is always written.
	 */
	private DOMElement makeRefinement(MIBException variation) {
		DOMElement refinement = new DOMElement("refinement");
		refinement.addAttribute("module", getModule(variation.getVariation()));
		refinement.addAttribute("name", variation.getVariation());
		if (variation.hasSyntax()) {
			refinement.add(makeSyntax(variation.getSyntax()));
		}
		if (variation.hasAccess()) {
			DOMElement access = new DOMElement("access");
			access.setText(getAccessString(variation.getAccess()));
			refinement.add(access);
		}
		refinement.add(makeDescription(variation.getDescription()));

		return refinement;
	}

	/**
	 * For each compliance, mandatory groups and conditional groups go under "requires", and object
	 * exceptions go under "refinements".
	 */
	private DOMElement makeCompliances(Enumeration<MIBObject> en) {
		DOMElement compliances = new DOMElement("compliances");
		while (en.hasMoreElements()) {
			MIBObject o = en.nextElement();
			if (o instanceof MIBCompliance) {
				MIBCompliance c = (MIBCompliance) o;
				DOMElement comp = new DOMElement("compliance");
				comp.addAttribute("name", o.getName());
				comp.addAttribute("oid", o.getPrintableOid());
				if (o.hasStatus()) {
					comp.addAttribute("status", o.getStatus());
				}
				comp.add(makeDescription(o.getDescription()));
				DOMElement requires = new DOMElement("requires");
				DOMElement refinements = new DOMElement("refinements");
				// The refinements element is only added when at least one MIBException was seen;
				// "requires" is always added, even when empty.
				boolean refined = false;
				Enumeration gen = c.getModules().elements();
				while (gen.hasMoreElements()) {
					MIBComplianceModule cm = (MIBComplianceModule) gen.nextElement();
					if (cm.hasMandatory()) {
						String[] mand = cm.getMandatory();
						for (String s : mand) {
							DOMElement mandatory = new DOMElement("mandatory");
							// A non-blank module name in the compliance clause wins; a null or
							// blank one means the repository lookup via getModule is used instead.
							if (cm.getModuleName() == null ||
									cm.getModuleName().trim().length() == 0) {
								mandatory.addAttribute("module", getModule(s));
							}
							else {
								mandatory.addAttribute("module", cm.getModuleName());
							}
							mandatory.addAttribute("name", s);
							requires.add(mandatory);
						}
					}
					if (cm.hasVariations()) {
						Enumeration ven = cm.getVariationsVector().elements();
						while (ven.hasMoreElements()) {
							MIBVariation vv = (MIBVariation) ven.nextElement();
							if (vv instanceof MIBException) {
								MIBException e = (MIBException) vv;
								refinements.add(makeRefinement(e));
								refined = true;
							}
							else if (vv instanceof MIBCondGroup) {
								MIBCondGroup cg = (MIBCondGroup) vv;
								DOMElement cond = new DOMElement("option");
								if (cm.getModuleName() == null ||
										cm.getModuleName().trim().length() == 0) {
									cond.addAttribute("module", getModule(cg.getVariation()));
								}
								else {
									cond.addAttribute("module", cm.getModuleName());
								}
								cond.addAttribute("name", cg.getVariation());
								cond.add(makeDescription(cg.getDescription()));
								requires.add(cond);
							}
						}
					}
				}
				comp.add(requires);
				if (refined) {
					comp.add(refinements);
				}
				if (o.hasReference()) {
					comp.add(makeReference(o.getReference()));
				}
				compliances.add(comp);
			}
		}

		return compliances;
	}

	/**
	 * This method creates the DOM elements of a SMIng module.
	 * @param m MIB module object.
	 * @return list of dom elements of the module.
	 */
	private List<DOMElement> makeModule(MIBModule m) {
		// Sections are collected in the fixed order that createXML appends them to the root.
		ArrayList<DOMElement> v = new ArrayList<DOMElement>();

		// add up module data
		DOMElement module = new DOMElement("module");

		module.addAttribute("name", m.getModuleName());
		// For example, SMI version 2 gives the language "SMIv2".
		module.addAttribute("language", "SMIv" + m.getSMIVersion());
		// Organization, contact, description, reference, revisions and identity are written only
		// for versions above 1; an SMIv1 module element has just its name and language.
		if (m.getSMIVersion() > 1) {
			DOMElement organization = new DOMElement("organization");
			organization.add(new DOMCDATA(MIBObject.getUnquotedString(m.getOrganization())));
			module.add(organization);

			DOMElement contact = new DOMElement("contact");
			contact.add(new DOMCDATA(MIBObject.getUnquotedString(m.getContactInfo())));
			module.add(contact);

			module.add(makeDescription(m.getDescription()));

			if (m.hasReference()) {
				module.add(makeReference(m.getReference()));
			}

			if (m.hasRevisions()) {
				Enumeration en = m.getRevisionsVector().elements();
				while (en.hasMoreElements()) {
					module.add(makeRevision((MIBRevision)en.nextElement()));
				}
			}

			DOMElement identity = new DOMElement("identity");
			identity.addAttribute("node", m.getName());
			module.add(identity);
		}
		v.add(module);

		// Imports and typedefs are added only when present; nodes, notifications, groups and
		// compliances are always added, even when empty.
		if (m.hasImports()) {
			v.add(makeImports(m.getImportsVector()));
		}

		List<MIBTextualConvention> tcs = m.getTextualConventions();
		if (tcs.size() > 0) {
			v.add(makeTypeDefs(tcs));
		}

		// A new enumeration is taken for each pass because an Enumeration can be walked only once.
		v.add(makeNodes(m.objectsByOid().elements()));
		v.add(makeNotifications(m));
		v.add(makeGroups(m.objectsByOid().elements()));
		v.add(makeCompliances(m.objectsByOid().elements()));

		return v;
	}

	/**
	 * Takes the module rather than an enumeration so that variable names can be resolved through
	 * the module's imports, not through the repository.
	 */
	private DOMElement makeNotifications(MIBModule module) {
		DOMElement nodes = new DOMElement("notifications");
		Enumeration<MIBObject> elements = module.objectsByOid().elements();
		while (elements.hasMoreElements()) {
			MIBObject o = elements.nextElement();
			if (o instanceof MIBNotifyType) {
				MIBNotifyType nt = (MIBNotifyType) o;
				DOMElement node = new DOMElement("notification");

				node.addAttribute("name", nt.getName());
				node.addAttribute("oid", nt.getPrintableOid());
				if (nt.hasDescription()) {
					node.add(makeDescription(o.getDescription()));
				}
				if (nt.hasReference()) {
					node.add(makeReference(o.getReference()));
				}
				if (nt.hasStatus()) {
					node.addAttribute("status", o.getStatus());
				}

				DOMElement objects = new DOMElement("objects");
				if (nt.hasVariables()) {
					for (String objectName : nt.getVariables()) {
						DOMElement object = new DOMElement("object");

						// A name imported by this module gets its import source; any other name is
						// assumed to be defined in this module itself.
						String moduleName = module.getImportSource(objectName);
						if (moduleName != null) {
							object.addAttribute("module", moduleName);
						} else {
							object.addAttribute("module", module.getModuleName());
						}

						object.addAttribute("name", objectName);
						objects.add(object);
					}
				}
				node.add(objects);

				nodes.add(node);
			}
		}
		return nodes;
	}

	/**
	 * Maps the parser's access type code to an SMIng access keyword; codes 2 and 3 both print
	 * "readwrite", and any code outside 0 to 6 prints "unknown".
	 */
	private String getAccessString(String access) {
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
