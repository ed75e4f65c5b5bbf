/*
 * Converts a parsed MIB module, with help from a MIBRepository, into a dom4j DOM tree rooted at
 * "smi" and can write any dom4j document as indented XML. createXML asks createModuleElements for
 * the top-level children in order: a module header, optional imports and typedefs, then nodes,
 * groups and compliances. Each of the last three is built by a separate pass over the module's
 * objects in OID order. The per-kind builders share helpers for syntax, description, reference and
 * access text, and resolve defining-module names through the repository held by the instance.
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
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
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
 * Each instance keeps only the repository it was built with; the date formatter is static, so
 * every instance shares it.
 */
public class MIBModule2XML {

	/**
	 * Minute precision, so any seconds in a revision timestamp are dropped from the date
	 * attribute.
	 */
	public static final String ISO_DATE_FORMAT = "yyyy-MM-dd HH:mm";
	private MIBRepository repository;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(ISO_DATE_FORMAT);

	/**
	 * The repository serves every cross-module lookup made here: module names by module ID,
	 * objects by name, table entries and their columns, and the effective syntax of an object.
	 */
	public MIBModule2XML(MIBRepository rep) {
		repository = rep;
	}

	/**
	 * Builds an "smi" document with the given DOCTYPE and a leading header comment; if building
	 * the module elements throws, it is rethrown as an IllegalStateException, so callers never
	 * get a document with an empty root.
	 */
	public DOMDocument createXML(MIBModule m, String header, String dtdURL) {
		DOMElement root = new DOMElement("smi");
		DOMDocument doc = new DOMDocument(root);
		DOMDocumentType docType = new DOMDocumentType("smi", dtdURL);
		doc.setDocType(docType);
		doc.add(new DOMComment(header));
		try {
			// The list comes back in the order the children must appear under smi, and each entry
			// is cast to DOMElement when it is attached.
			List elements = createModuleElements(m);
			Iterator it = elements.iterator();
			while (it.hasNext()) {
				root.add((DOMElement) it.next());
			}
		} catch (Exception ex) {
			throw new IllegalStateException("Failed to build module elements", ex);
		}

		return doc;
	}

	/**
	 * The text is unquoted first, then wrapped in CDATA, so MIB prose containing markup characters
	 * needs no escaping.
	 */
	private DOMElement createDescription(String descr) {
		DOMElement description = new DOMElement("description");
		description.add(new DOMCDATA(
				MIBObject.getUnquotedString(descr)));
		return description;
	}

	private DOMElement createReference(String ref) {
		DOMElement reference = new DOMElement("reference");
		reference.add(new DOMCDATA(
				MIBObject.getUnquotedString(ref)));
		return reference;
	}

	/**
	 * The quoted SMI revision string is unquoted, parsed by MIBModule.getDateFromUTC, and
	 * re-rendered with the shared ISO_DATE_FORMAT pattern.
	 */
	private DOMElement createRevision(MIBRevision r) {
		DOMElement revision = new DOMElement("revision");
		Date d = MIBModule.getDateFromUTC(MIBObject.getUnquotedString(r.getRevision()));
		revision.addAttribute("date", dateFormat.format(d));
		revision.add(createDescription(r.getDescription()));
		return revision;
	}

	/**
	 * The parent and name attributes are added only when they are known, and basetype is always
	 * added. Child order is fixed: ranges, then named numbers, then format, description and
	 * reference. The display hint is written as plain text here, while createObjectElement writes
	 * it as CDATA.
	 */
	private DOMElement createTypedef(MIBTextualConvention tc) {
		DOMElement typedef = new DOMElement("typedef");
		String m = repository.getModuleName(tc.getModuleID());
		if (m != null) {
			typedef.addAttribute("parent", m);
		}
		if (tc.getName() != null) {
			typedef.addAttribute("name", tc.getName());
		}
		typedef.addAttribute("basetype", tc.getSyntax().getSyntax());

		if (tc.hasStatus()) {
			typedef.addAttribute("status", tc.getStatus());
		}

		if (tc.getSyntax().hasRanges()) {
			Enumeration en = tc.getSyntax().getRangesVector().elements();
			while (en.hasMoreElements()) {
				MIBRange r = (MIBRange) en.nextElement();
				DOMElement range = new DOMElement("range");
				range.addAttribute("min", r.getLower().toString());
				range.addAttribute("max", r.getUpper().toString());
				typedef.add(range);
			}
		}

		if (tc.getSyntax().hasEnums()) {
			Enumeration en = tc.getSyntax().getEnumsVector().elements();
			while (en.hasMoreElements()) {
				MIBEnum e = (MIBEnum) en.nextElement();
				DOMElement enumeration = new DOMElement("namednumber");
				enumeration.addAttribute("name", e.getLabel());
				enumeration.addAttribute("number", e.getValue());
				typedef.add(enumeration);
			}
		}
		if (tc.hasDisplayHint()) {
			DOMElement format = new DOMElement("format");
			format.setText(MIBObject.getUnquotedString(tc.getDisplayHint()));
			typedef.add(format);
		}
		if (tc.hasDescription()) {
			typedef.add(createDescription(tc.getDescription()));
		}
		if (tc.hasReference()) {
			typedef.add(createReference(tc.getReference()));
		}

		return typedef;
	}

	/**
	 * If the syntax carries its own enums or ranges, it becomes an anonymous inline typedef with
	 * ranges before named numbers. Otherwise it becomes a type reference. For example, an
	 * unrestricted "DisplayString" gives a type element with name="DisplayString" and the module
	 * that defines it, or module="" when the repository does not know it.
	 */
	private DOMElement createSyntax(MIBSyntax s) {
		DOMElement syntax = new DOMElement("syntax");
		if (s.hasEnums() || s.hasRanges()) {
			DOMElement typedef = new DOMElement("typedef");
			typedef.addAttribute("basetype", s.getSyntax());
			if (s.hasRanges()) {
				Enumeration en = s.getRangesVector().elements();
				while (en.hasMoreElements()) {
					MIBRange r = (MIBRange) en.nextElement();
					DOMElement range = new DOMElement("range");
					range.addAttribute("min", r.getLower().toString());
					range.addAttribute("max", r.getUpper().toString());
					typedef.add(range);
				}
			}

			if (s.hasEnums()) {
				Enumeration en = s.getEnumsVector().elements();
				while (en.hasMoreElements()) {
					MIBEnum e = (MIBEnum) en.nextElement();
					DOMElement enumeration = new DOMElement("namednumber");
					enumeration.addAttribute("name", e.getLabel());
					enumeration.addAttribute("number", e.getValue());
					typedef.add(enumeration);
				}
			}
			syntax.add(typedef);
		} else {
			DOMElement type = new DOMElement("type");
			type.addAttribute("name", s.getSyntax());
			type.addAttribute("module", findModuleName(s.getSyntax()));
			syntax.add(type);
		}
		return syntax;
	}

	/**
	 * Exceptions from writing are printed and not rethrown, so the caller gets no signal that
	 * output failed.
	 */
	public void output(OutputStream os, Document doc, int indent) {
		try {
			OutputFormat outputFormat = new OutputFormat();
			outputFormat.setIndent(true);
			outputFormat.setIndentSize(indent);
			outputFormat.setNewlines(true);
			XMLWriter xmlWriter = new XMLWriter(os, outputFormat);
			xmlWriter.write(doc);
			xmlWriter.flush();
			xmlWriter.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private DOMElement createTypedefs(Vector tcs) {
		DOMElement typedefs = new DOMElement("typedefs");
		// The loop runs over a copy of the vector, so changes to the module's own vector during
		// building do not affect it.
		tcs = new Vector(tcs);
		for (int i = 0; i < tcs.size(); i++) {
			typedefs.add(createTypedef((MIBTextualConvention) tcs.elementAt(i)));
		}
		return typedefs;
	}

	/**
	 * Each MIBImport is flattened into one import element per imported name, and every element
	 * repeats the source module. The loop counts with the getImports array but reads names from
	 * getImportsVector, so both must hold the same names in the same order.
	 */
	private DOMElement createImports(Vector importVector) {
		DOMElement imports = new DOMElement("imports");
		Enumeration en = importVector.elements();
		while (en.hasMoreElements()) {
			MIBImport mibImport = (MIBImport) en.nextElement();
			for (int j = 0; j < mibImport.getImports().length; j++) {
				DOMElement imp = new DOMElement("import");
				imp.addAttribute("module", mibImport.getSource());
				imp.addAttribute("name", mibImport.getImportsVector().elementAt(j));
				imports.add(imp);
			}
		}
		return imports;
	}

	/**
	 * The t argument picks the element name, "scalar" or "column", and the rest of the structure
	 * is the same for both.
	 */
	private DOMElement createObjectElement(MIBObjectType ot, String t) {
		DOMElement scalar = new DOMElement(t);
		scalar.addAttribute("name", ot.getName());
		scalar.addAttribute("oid", ot.getPrintableOid());
		scalar.addAttribute("status", ot.getStatus());
		MIBTextualConvention tc = null;
		// The effective syntax is looked up only for defined types or restricted syntaxes, and it
		// is used only for its display hint. An unrestricted base type never gets a format
		// element.
		if (ot.getSyntax().getType() == MIBSyntax.TYPE_DEFINED ||
				ot.getSyntax().hasEnums() ||
				ot.getSyntax().hasRanges()) {
			tc = repository.getEffectiveSyntax(ot.getSyntax());
		}
		// The declared syntax is used, not the effective one, so a defined type appears as a type
		// reference to its module.
		scalar.add(createSyntax(ot.getSyntax()));
		DOMElement access = new DOMElement("access");
		access.setText(accessToString(ot.getAccess()));
		scalar.add(access);
		if (ot.hasDefaultValue()) {
			DOMElement defaultValue = new DOMElement("default");
			defaultValue.add(new DOMCDATA(ot.getDefaultValue()));
			scalar.add(defaultValue);
		}
		if ((tc != null) && tc.hasDisplayHint()) {
			DOMElement format = new DOMElement("format");
			format.add(new DOMCDATA(MIBObject.getUnquotedString(tc.getDisplayHint())));
			scalar.add(format);
		}
		if (ot.hasUnits()) {
			DOMElement units = new DOMElement("units");
			units.add(new DOMCDATA(MIBObject.getUnquotedString(ot.getUnits())));
			scalar.add(units);
		}

		// The description is added without a hasDescription check, unlike node elements in
		// createNodes.
		scalar.add(createDescription(ot.getDescription()));
		if (ot.hasReference()) {
			scalar.add(createReference(ot.getReference()));
		}

		return scalar;
	}

	/**
	 * AUGMENTS is written with only the first index part's name, and module is "" when the object
	 * or its module is unknown. Otherwise each object returned by getColumnarObjectsOfTable with
	 * flags true,false becomes an index element; createRow calls it with false,true. The implied
	 * attribute is the boolean as text, "true" or "false".
	 */
	private DOMElement createLinkage(MIBIndexPart index, MIBObjectType ot) {
		DOMElement linkage = new DOMElement("linkage");
		linkage.addAttribute("implied", "" + index.isImplied());
		if (index.isAugment()) {
			DOMElement augments = new DOMElement("augments");
			MIBObject o = repository.getObject(index.getIndexPart()[0]);
			if (o != null) {
				String m = repository.getModuleName(o.getModuleID());
				if (m != null) {
					augments.addAttribute("module", m);
				} else {
					augments.addAttribute("module", "");
				}
			} else {
				augments.addAttribute("module", "");
			}
			augments.addAttribute("name", index.getIndexPart()[0]);
			linkage.add(augments);
		} else {
			Vector v = repository.getColumnarObjectsOfTable(ot, true, false);
			for (int i = 0; i < v.size(); i++) {
				DOMElement ind = new DOMElement("index");
				MIBObjectType o = (MIBObjectType) v.elementAt(i);
				String m = repository.getModuleName(o.getModuleID());
				if (m != null) {
					ind.addAttribute("module", m);
				} else {
					ind.addAttribute("module", "");
				}
				ind.addAttribute("name", o.getName());
				linkage.add(ind);
			}
		}
		return linkage;
	}

	private DOMElement createRow(MIBObjectType ot) {
		DOMElement row = new DOMElement("row");
		row.addAttribute("name", ot.getName());
		row.addAttribute("oid", ot.getPrintableOid());
		row.addAttribute("status", ot.getStatus());
		row.add(createLinkage(ot.getIndexPart(), ot));
		row.add(createDescription(ot.getDescription()));
		if (ot.hasReference()) {
			row.add(createReference(ot.getReference()));
		}
		// add all columns to row
		Vector cols = repository.getColumnarObjectsOfTable(ot, false, true);
		// The row is marked creatable if any column's access type is 3. accessToString writes both
		// 2 and 3 as "readwrite", so this attribute is the only place the difference survives. For
		// example, columns with types 1, 1 and 3 give create="true".
		boolean rowCreation = false;
		Enumeration en = cols.elements();
		while (en.hasMoreElements()) {
			MIBObjectType c = (MIBObjectType) en.nextElement();
			row.add(createObjectElement(c, "column"));
			if (SMI.accessType(c.getAccess()) == 3) {
				rowCreation = true;
			}
		}
		if (rowCreation) {
			row.addAttribute("create", "true");
		} else {
			row.addAttribute("create", "false");
		}

		return row;
	}

	/**
	 * Only exact MIBObject instances, MIBObjectType and MIBModule pass the filter, so groups and
	 * compliances are left to their own passes. A MIBModule goes to the generic node branch.
	 */
	private DOMElement createNodes(Enumeration en) {
		DOMElement nodes = new DOMElement("nodes");
		while (en.hasMoreElements()) {
			MIBObject o = (MIBObject) en.nextElement();
			if (o.getClass().equals(MIBObject.class) ||
					(o instanceof MIBObjectType) ||
					(o instanceof MIBModule)) {
				if (o instanceof MIBObjectType) {
					MIBObjectType ot = (MIBObjectType) o;
					// A non-null entry means o is a table. The table is written with its row and
					// the row's columns nested inside it.
					MIBObjectType row = repository.getTableEntry(o);
					if (row != null) {
						// table found
						DOMElement table = new DOMElement("table");
						table.addAttribute("name", ot.getName());
						table.addAttribute("oid", ot.getPrintableOid());
						table.addAttribute("status", ot.getStatus());
						table.add(createDescription(ot.getDescription()));
						if (ot.hasReference()) {
							table.add(createReference(ot.getReference()));
						}
						table.add(createRow(row));
						nodes.add(table);
					} else {
						// no table
						if (!ot.isTable() && !ot.isColumnarObject()) {
							nodes.add(createObjectElement(ot, "scalar"));
						}
						// it's part of a table which is included in its containing table
					}
				} else {
					// create node element
					DOMElement node = new DOMElement("node");
					node.addAttribute("name", o.getName());
					node.addAttribute("oid", o.getPrintableOid());
					if (o.hasDescription()) {
						node.add(createDescription(o.getDescription()));
					}
					if (o.hasReference()) {
						node.add(createReference(o.getReference()));
					}
					if (o.hasStatus()) {
						node.addAttribute("status", o.getStatus());
					}
					nodes.add(node);
				}
			}
		}
		return nodes;
	}

	/**
	 * Returns "" rather than null when the object or its module is unknown, or when the lookup
	 * throws, so module attributes are always present.
	 */
	private String findModuleName(String objectName) {
		// look up in repository
		String module = "";
		try {
			MIBObject obj = repository.getObject(objectName);
			if (obj != null) {
				String m = repository.getModuleName(obj.getModuleID());
				if (m != null) {
					module = m;
				}
			}
		} catch (Exception ex) {

		}
		return module;
	}

	/**
	 * Only MIBGroup objects produce output. Member names are resolved to modules one by one, and
	 * children follow the order members, description, reference.
	 */
	private DOMElement createGroups(Enumeration en) {
		// <!ELEMENT groups (group)* >
		DOMElement groups = new DOMElement("groups");
		while (en.hasMoreElements()) {
			MIBObject o = (MIBObject) en.nextElement();
			if (o instanceof MIBGroup) {
				MIBGroup g = (MIBGroup) o;
				DOMElement group = new DOMElement("group");
				group.addAttribute("name", o.getName());
				group.addAttribute("oid", o.getPrintableOid());
				group.addAttribute("status", o.getStatus());
				DOMElement members = new DOMElement("members");
				Enumeration gen = g.getObjectsVector().elements();
				while (gen.hasMoreElements()) {
					String name = (String) gen.nextElement();
					DOMElement member = new DOMElement("member");
					member.addAttribute("module", findModuleName(name));
					member.addAttribute("name", name);
					members.add(member);
				}
				group.add(members);
				group.add(createDescription(o.getDescription()));
				if (o.hasReference()) {
					group.add(createReference(o.getReference()));
				}
				groups.add(group);
			}
		}
		return groups;
	}

	/**
	 * Syntax and access are optional, while a description element is always added, even when the
	 * variation has none.
	 */
	private DOMElement createRefinement(MIBException variation) {
		DOMElement refinement = new DOMElement("refinement");
		refinement.addAttribute("module", findModuleName(variation.getVariation()));
		refinement.addAttribute("name", variation.getVariation());
		if (variation.hasSyntax()) {
			refinement.add(createSyntax(variation.getSyntax()));
		}
		if (variation.hasAccess()) {
			DOMElement access = new DOMElement("access");
			access.setText(accessToString(variation.getAccess()));
			refinement.add(access);
		}
		refinement.add(createDescription(variation.getDescription()));
		return refinement;
	}

	/**
	 * Only MIBCompliance objects produce output. Mandatory groups and conditional options from
	 * every compliance module are merged into one requires element.
	 */
	private DOMElement createCompliances(Enumeration en) {
		// <!ELEMENT compliances (compliance)* >
		DOMElement compliances = new DOMElement("compliances");
		while (en.hasMoreElements()) {
			MIBObject o = (MIBObject) en.nextElement();
			if (o instanceof MIBCompliance) {
				MIBCompliance c = (MIBCompliance) o;
				DOMElement comp = new DOMElement("compliance");
				comp.addAttribute("name", o.getName());
				comp.addAttribute("oid", o.getPrintableOid());
				if (o.hasStatus()) {
					comp.addAttribute("status", o.getStatus());
				}
				comp.add(createDescription(o.getDescription()));
				DOMElement requires = new DOMElement("requires");
				DOMElement refinements = new DOMElement("refinements");
				// Tracks whether any exception was seen: requires is always added, even when
				// empty, but refinements only when refined is true.
				boolean refined = false;
				Enumeration gen = c.getModules().elements();
				while (gen.hasMoreElements()) {
					MIBComplianceModule cm = (MIBComplianceModule) gen.nextElement();
					if (cm.hasMandatory()) {
						String[] mand = cm.getMandatory();
						for (int i = 0; i < mand.length; i++) {
							DOMElement mandatory = new DOMElement("mandatory");
							// The compliance module's own name wins when it is non-blank;
							// otherwise each name is looked up. A name of "   " trims to empty and
							// so falls back to the lookup.
							if (cm.getModuleName() != null &&
									cm.getModuleName().trim().length() != 0) {
								mandatory.addAttribute("module", cm.getModuleName());
							} else {
								mandatory.addAttribute("module",
										findModuleName(mand[i]));
							}
							mandatory.addAttribute("name", mand[i]);
							requires.add(mandatory);
						}
					}
					if (cm.hasVariations()) {
						Enumeration ven = cm.getVariationsVector().elements();
						while (ven.hasMoreElements()) {
							MIBVariation vv = (MIBVariation) ven.nextElement();
							// An exception becomes a refinement, and a conditional group becomes
							// an option inside requires. Any other variation kind is ignored.
							if (vv instanceof MIBException) {
								refinements.add(createRefinement((MIBException)
										vv));
								refined = true;
							} else if (vv instanceof MIBCondGroup) {
								MIBCondGroup cg = (MIBCondGroup) vv;
								DOMElement cond = new DOMElement("option");
								if (cm.getModuleName() != null &&
										cm.getModuleName().trim().length() != 0) {
									cond.addAttribute("module", cm.getModuleName());
								} else {
									cond.addAttribute("module",
											findModuleName(cg.getVariation()));
								}
								cond.addAttribute("name", cg.getVariation());
								cond.add(createDescription(cg.getDescription()));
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
					comp.add(createReference(o.getReference()));
				}
				compliances.add(comp);
			}
		}
		return compliances;
	}

	/**
	 * The list grows in document order, and createXML depends on that order.
	 */
	private List createModuleElements(MIBModule m) {
		Vector v = new Vector(1);

		DOMElement module = new DOMElement("module");
		module.addAttribute("name", m.getModuleName());
		// The version number is appended to "SMIv", so version 2 gives "SMIv2".
		module.addAttribute("language", "SMIv" + m.getSMIVersion());
		// Organization, contact, description, reference, revisions and identity are written only
		// for versions above 1. An SMIv1 module gets just the name and language attributes.
		if (m.getSMIVersion() > 1) {
			DOMElement organization = new DOMElement("organization");
			organization.add(new DOMCDATA(
					MIBObject.getUnquotedString(m.getOrganization())));
			module.add(organization);
			DOMElement contact = new DOMElement("contact");
			contact.add(new DOMCDATA(
					MIBObject.getUnquotedString(m.getContactInfo())));
			module.add(contact);
			module.add(createDescription(m.getDescription()));
			if (m.hasReference()) {
				module.add(createReference(m.getReference()));
			}
			if (m.hasRevisions()) {
				Enumeration en = m.getRevisionsVector().elements();
				while (en.hasMoreElements()) {
					module.add(createRevision((MIBRevision) en.nextElement()));
				}
			}

			DOMElement identity = new DOMElement("identity");
			// The identity node comes from the module's getName, not getModuleName.
			identity.addAttribute("node", m.getName());
			module.add(identity);
		}
		v.add(module);

		// Imports and typedefs are left out when empty, but nodes, groups and compliances are
		// always added, even when they have no children.
		if (m.hasImports()) {
			v.add(createImports(m.getImportsVector()));
		}
		Vector tcs = m.getTextualConventions();
		if (tcs.size() > 0) {
			v.add(createTypedefs(tcs));
		}
		// objectsByOid is called once per pass because each builder uses up the Enumeration it
		// receives, and an Enumeration cannot be rewound.
		v.add(createNodes(m.objectsByOid().elements()));
		v.add(createGroups(m.objectsByOid().elements()));
		v.add(createCompliances(m.objectsByOid().elements()));

		return v;
	}

	/**
	 * Maps SMI.accessType codes to the words used by the document type. Codes 2 and 3 both become
	 * "readwrite", and any code outside 0 to 6 gives "unknown".
	 */
	private String accessToString(String access) {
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
		}
		return "unknown";
	}
}
