/*
 * Converts a parsed MIB module into an XML Schema document built from dom4j DOM elements.
 * createXML stores the module and a fresh extraElements list as instance state. It then builds the
 * schema root with namespace declarations for the module, the smi namespace and each import
 * source, and appends three groups in order: the module elements (description annotation, imports
 * and the snmp-data element tree), the table complex types queued in extraElements during element
 * building, and one named simple type per textual convention. Element building recurses from
 * createNodeElements through createElement into child objects and table columns, while simple
 * types come from createSimpleType, createRestriction and a pattern builder that turns
 * DISPLAY-HINT strings into regular expressions. The private builders read module and
 * extraElements, so they only work inside a synchronized createXML call, which clears both fields
 * before returning.
 */
package com.taldatec.mib.xsd;

import com.taldatec.mib.MIBEnum;
import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBIndexPart;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRange;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.smiparser.SMI;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.QName;
import org.dom4j.dom.DOMAttribute;
import org.dom4j.dom.DOMComment;
import org.dom4j.dom.DOMDocument;
import org.dom4j.dom.DOMElement;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class MIBModule2XSD {

  public static final String ISO_DATE_FORMAT = "yyyy-MM-dd HH:mm";
  /**
   * Source of effective syntaxes, children, descendants, table columns and module names for every
   * lookup beyond the current module itself.
   */
  private MIBRepository repository;
  private MIBModule module;
  /**
   * Collects the complexType definitions for tables found while elements are built; createXML adds
   * them to the root only after createModuleElements has returned, so every table type is queued
   * by then.
   */
  private Vector extraElements = new Vector();
  private static SimpleDateFormat dateFormat = new SimpleDateFormat(ISO_DATE_FORMAT);
  /**
   * Prepended to module names to form namespace URIs and schema locations, both on the root and in
   * createImports; it must be set before createXML to affect a document.
   */
  private String urlPrefix = "http://www.xsd-registry.example/xsd/mibs/";

  /**
   * One parsed DISPLAY-HINT segment: the octet count, the format letter, an optional separator and
   * an optional repeat terminator, defaulting to 0, 'd' and no characters.
   */
  class DisplayHint {
    public int number = 0;
    public char format = 'd';
    public Character sep = null;
    public Character repeater = null;
  }

  public MIBModule2XSD(MIBRepository rep) {
    repository = rep;
  }

  public void setURLPrefix(String urlPrefix) {
    this.urlPrefix = urlPrefix;
  }

  /**
   * Synchronized because module and extraElements are shared fields that a concurrent call would
   * overwrite mid-build; the header text becomes an XML comment in the document.
   */
  public synchronized Document createXML(MIBModule m, String header, String schemaURL) {
    this.module = m;
    this.extraElements = new Vector();

    // The module namespace is also the default namespace, so unprefixed type names such as a
    // table's "<name>Type" resolve to targetNamespace.
    DOMElement root = new DOMElement("xsd:schema");
    root.addAttribute("xmlns", urlPrefix+m.getModuleName());
    root.addAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
    root.addAttribute("xmlns:smi", urlPrefix+"smi");

    DOMDocument doc = new DOMDocument(root);
    // Every import source gets its own xmlns declaration, so prefixed type names written by
    // getTypeName and createRestriction resolve; for example, source SNMPv2-TC yields
    // xmlns:SNMPv2-TC bound to the prefix plus "SNMPv2-TC".
    String[] dependecies = m.getImportSources();
    for (int i=0; i < dependecies.length; i++) {
      DOMAttribute nspace = new DOMAttribute(new QName("xmlns:" + dependecies[i]),urlPrefix+dependecies[i]);
      root.add(nspace);
    }
    root.addAttribute("xml:lang", "en");
    root.addAttribute("elementFormDefault", "qualified");
    root.addAttribute("attributeFormDefault", "unqualified");
    root.addAttribute("targetNamespace", urlPrefix+m.getModuleName());

    doc.add(new DOMComment(header));

    // A failure while building module elements is printed and passed on, so no partial schema is
    // returned.
    try {
      // Must run before the extraElements loop below, because building table elements is what
      // fills extraElements.
      Vector v = createModuleElements(m);
      for (int i=0; i<v.size(); i++) {
        root.add((DOMElement)v.get(i));
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw ex;
    }

    for (int i=0; i<extraElements.size(); i++) {
      root.add((DOMElement)extraElements.get(i));
    }

    // Each textual convention of the module becomes a top-level named xsd:simpleType after all
    // elements and table types.
    Vector simpleTypes = module.getTextualConventions();
    for (int i=0; i<simpleTypes.size(); i++) {
      root.add(createSimpleType((MIBTextualConvention)simpleTypes.get(i)));
    }

    // After this, the private builders would see a null module and extraElements if called outside
    // createXML.
    this.module = null;
    extraElements = null;
    return doc;
  }

  /**
   * Serializes the document through a dom4j XMLWriter with indentation of the given size and
   * newlines, flushing and closing the writer afterwards; any failure is printed and rethrown.
   */
  public void output(OutputStream os, Document doc, int indent) throws IOException {
    try {
      OutputFormat outputFormat = new OutputFormat();
      outputFormat.setIndent( true );
      outputFormat.setIndentSize( indent );
      outputFormat.setNewlines( true );
      XMLWriter xmlWriter = new XMLWriter(os, outputFormat);
      xmlWriter.write(doc);
      xmlWriter.flush();
      xmlWriter.close();
    } catch ( Exception ex ) {
      ex.printStackTrace();
      throw ex;
    }
  }

  /**
   * Strips the MIB quoting with MIBObject.getUnquotedString and wraps the text in
   * xsd:documentation.
   */
  private DOMElement createDescription(String descr) {
    DOMElement description = new DOMElement("xsd:documentation");
    description.setText(MIBObject.getUnquotedString(descr));
    return description;
  }

  /**
   * Builds the appinfo block shared by object elements: maxAccess normalized through
   * accessToString, status, oid, then units and description only when present, in that fixed
   * order.
   */
  private DOMElement createAnnotation(MIBObjectType o) {
    DOMElement annotation = new DOMElement("xsd:annotation");
    DOMElement appinfo = new DOMElement("xsd:appinfo");
    annotation.add(appinfo);
    DOMElement maxAccess = new DOMElement("maxAccess");
    maxAccess.setText(accessToString(o.getAccess()));
    appinfo.add(maxAccess);
    DOMElement status = new DOMElement("status");
    status.setText(o.getStatus());
    appinfo.add(status);
    DOMElement oid = new DOMElement("oid");
    oid.setText(o.getOid().toString());
    appinfo.add(oid);
    if (o.hasUnits()) {
      DOMElement units = new DOMElement("units");
      units.setText(o.getUnits());
      appinfo.add(units);
    }
    if (o.hasDescription()) {
      appinfo.add(createDescription(o.getDescription()));
    }
    return annotation;
  }

  /**
   * Each label becomes an NMTOKEN enumeration value and its number goes into appinfo as intValue;
   * for example, an enum up(1) yields value "up" with intValue 1, plus its comment as
   * documentation if it has one.
   */
  private DOMElement createEnumRestriction(Vector enums) {
    DOMElement r = new DOMElement("xsd:restriction");
    r.addAttribute("base", "xsd:NMTOKEN");
    for (int i=0; i < enums.size(); i++) {
      MIBEnum en = (MIBEnum)enums.get(i);
      DOMElement e = new DOMElement("xsd:enumeration");
      e.addAttribute("value", en.getLabel());
      DOMElement annotation = new DOMElement("xsd:annotation");
      DOMElement appinfo = new DOMElement("xsd:appinfo");
      annotation.add(appinfo);
      e.add(annotation);
      DOMElement intVal = new DOMElement("intValue");
      intVal.setText(""+en.getLongValue());
      appinfo.add(intVal);
      if (en.hasComment()) {
        appinfo.add(createDescription(en.getComment()));
      }
      r.add(e);
    }
    return r;
  }
  /**
   * Splits a hint into segments of leading digits, one format letter, then up to two non-digit
   * characters for separator and terminator. For example, "1x:1x" yields two segments of number 1
   * and format 'x', the first with separator ':'. It returns null for a null hint or for a segment
   * with no leading digits.
   */
  private Vector parseDisplayHint(String displayHint) {
    if (displayHint == null) {
      return null;
    }
    Vector v = new Vector();
    int pos = 0;
    while (pos < displayHint.length()) {
      DisplayHint dh = new DisplayHint();
      while ((pos < displayHint.length()) &&
             Character.isDigit(displayHint.charAt(pos))) {
        pos++;
      }
      try {
        // The string is re-sliced after every segment and pos restarts at 0, so substring(0, pos)
        // is exactly the digit run; an empty run makes parseInt throw, which ends parsing with
        // null.
        dh.number = Integer.parseInt(displayHint.substring(0, pos));
      }
      catch (NumberFormatException nfe) {
        // invalid display hint
        return null;
      }
      displayHint = displayHint.substring(pos);
      pos = 0;
      dh.format = displayHint.charAt(pos++);
      // A non-digit after the format letter is read as the separator, and a second non-digit as
      // the repeat terminator.
      if ((pos < displayHint.length()) && !Character.isDigit(displayHint.charAt(pos))) {
        dh.sep = new Character(displayHint.charAt(pos++));
        if ((pos < displayHint.length()) && !Character.isDigit(displayHint.charAt(pos))) {
          dh.repeater = new Character(displayHint.charAt(pos++));
        }
      }
      displayHint = displayHint.substring(pos);
      pos = 0;
      v.add(dh);
    }
    return v;
  }

  /**
   * Counts decimal digits by repeated division by ten; for example, 255 goes to 25, then 2, giving
   * 3. Zero and any negative value give 1, because the loop never runs.
   */
  private static int digitCount(long n) {
    int i = 1;
    while (n/10 > 0) {
      n = n/10;
      i++;
    }
    return i;
  }
  /**
   * Builds one xsd:pattern whose alternatives, joined by '|', each cover one SIZE range, and whose
   * pieces come from the hint segments in order. bytesUsed tracks octets consumed so far and is
   * compared with each range's bounds to pick a fixed or repeated form and to stop early. It
   * returns null for a missing hint, a hint containing '*', an unparseable hint, or missing or
   * empty ranges.
   */
  private DOMElement createPatternRestriction(String format, Vector ranges) {
    if ((format == null) || (format.indexOf('*') >= 0)) {
      return null;
    }
    DOMElement pattern = new DOMElement("xsd:pattern");
    Vector v = parseDisplayHint(format);
    if ((v == null) || (ranges == null) ||
        (ranges.size() == 0)) {
      return null;
    }
    // When the first range starts at 0, an extra group is opened here and closed by ")|)" at the
    // end, giving an empty alternative so that zero-length strings also match, as in "((X)|)".
    StringBuffer buf = new StringBuffer(
        ((MIBRange)ranges.get(0)).getLowerValue() != 0 ? "(" : "((");
    Iterator rit = ranges.iterator();
    // A do-while is enough because the ranges are known to be non-empty at this point; bytesUsed
    // restarts at 0 for each range.
    do  {
      MIBRange range = (MIBRange)rit.next();
      int bytesUsed = 0;
      for (int i = 0; i < v.size(); i++) {
        String regex;
        DisplayHint dh = (DisplayHint)v.get(i);
        regex = "";
        // Per-letter regex for one octet: two hex digits, three decimal digits, three octal
        // digits, one basic-Latin character, or eight binary digits; any other letter leaves the
        // regex empty.
        switch (dh.format) {
          case 'x':
            regex = "([0-9A-Fa-f]{2})";
            break;
          case 'd':
            regex = "([0-9]{3})";
            break;
          case 'o':
            regex = "([0-7]{3})";
            break;
          case 'a':
          case 't':
            regex = "(\\p{IsBasicLatin})";
            break;
          case 'b':
            regex = "((0|1){8})";
            break;
          default:
            break;
        }
        // While the range's lower bound is not yet reached, the segment must appear, so it is
        // emitted with a fixed count rather than a variable repetition.
        if (bytesUsed < range.getLowerValue()) {
          if (dh.format == 'd') {
            buf.append("(0|[1-9](([0-9]){0,");
            // The digit count is that of the largest value of number octets, e.g. number 1 gives
            // 255, three digits, so {0,2} after the leading nonzero digit.
            buf.append((int)Math.ceil(dh.number*8*Math.log10(2))-1);
            buf.append("}))");
            // The 'd' form counts its full segment size against the range, and stops before
            // writing a separator once the upper bound is reached.
            bytesUsed += dh.number;
            if (bytesUsed >= range.getUpperValue()) {
              break;
            }
            if (dh.sep != null)  {
              buf.append(dh.sep);
            }
          } else if (rit.hasNext()) {
            // not last range
            buf.append("("+regex+"{");
            buf.append(dh.number);
            buf.append("})");
            if (dh.sep != null)  {
              buf.append(dh.sep);
            }
            bytesUsed += dh.number;
            if (bytesUsed >= range.getUpperValue()) {
              break;
            }
          } else {
            // On the last range, the separator sits inside a group repeated lower-1 to upper-1
            // times and one bare regex follows. For example, range 6..6 with "1x:" gives
            // "(([0-9A-Fa-f]{2}):){5,5}([0-9A-Fa-f]{2})", six hex pairs joined by colons.
            buf.append("(("+regex);
            if (dh.sep != null)  {
              buf.append(dh.sep);
            }
            buf.append(")");
            buf.append("{");
            buf.append(range.getLowerValue()-1);
            buf.append(",");
            buf.append(range.getUpperValue()-1);
            buf.append("})");
            buf.append(regex);
            bytesUsed += dh.number;
            if (bytesUsed >= range.getUpperValue()) {
              break;
            }
          }
        } else {
          if (dh.format == 'd') {
            // Once the lower bound is met, a 'd' segment smaller than the upper bound advances
            // bytesUsed by the range's lower bound; otherwise it advances by the upper bound,
            // which always ends the range.
            if (dh.number < range.getUpperValue()) {
              buf.append("(0|[1-9](([0-9]){0,");
              buf.append(digitCount(0xff^dh.number)-1);
              buf.append("}))");
              bytesUsed += range.getLowerValue();
              if (bytesUsed >= range.getUpperValue()) {
                break;
              }
              if (dh.sep != null)  {
                buf.append(dh.sep);
              }
            } else {
              buf.append("(0|[1-9](([0-9]){0,");
              buf.append(digitCount(0xffL^range.getUpperValue())-1);
              buf.append("}))");
              bytesUsed += range.getUpperValue();
            }
          } else {
            // Non-decimal segments past the lower bound open a group holding the regex, and the
            // following branches close it with a quantifier.
            buf.append("("+regex);
            if (rit.hasNext()) {
              if (dh.sep != null)  {
                buf.append(dh.sep);
              }
              // A range from 0 to 65535 or more is treated as unbounded and becomes "*"; any other
              // range becomes {lower, min(upper, number)-1}.
              if ((range.getLowerValue() == 0) &&
                  (range.getUpperValue() >= 65535)) {
                buf.append(")*");
              } else {
                buf.append("){");
                buf.append(range.getLowerValue());
                buf.append(",");
                buf.append(Math.min(range.getUpperValue(),
                dh.number)-1);
                buf.append("}");
              }
              bytesUsed += range.getLowerValue();
              if (bytesUsed >= range.getUpperValue()) {
                break;
              }
            } else {
              // last range
              bytesUsed += range.getLowerValue();
              // On the last range, with a separator and room left below the upper bound, the
              // separator goes inside the repeated group and one trailing regex follows, as in the
              // fixed-count form above. Without a separator, only the group is quantified; with a
              // separator but no room, the separator is appended after the quantified group.
              if ((dh.sep != null) && (bytesUsed < range.getUpperValue())) {
                if ((range.getLowerValue() == 0) &&
                    (range.getUpperValue() >= 65535)) {
                  buf.append(dh.sep);
                  buf.append(")*");
                } else {
                  buf.append("){");
                  buf.append(range.getLowerValue());
                  buf.append(",");
                  buf.append(range.getUpperValue()-1);
                  buf.append("}");
                }
                buf.append(regex);
              }
              else {
                if ((range.getLowerValue() == 0) &&
                    (range.getUpperValue() >= 65535)) {
                  buf.append(")*");
                } else {
                  buf.append("){");
                  buf.append(range.getLowerValue());
                  buf.append(",");
                  buf.append(range.getUpperValue()-1);
                  buf.append("}");
                }
                if (dh.sep != null)  {
                  buf.append(dh.sep);
                }
              }
            }
          }
        }
        // Stops reading further segments for this range once the octets counted reach its upper
        // bound.
        if (bytesUsed >= range.getUpperValue()) {
          break;
        }
      }
      if (rit.hasNext()) {
        buf.append("|");
      }
    } while (rit.hasNext());
    // Closes the outer group, adding the empty alternative when the wrapper opened with an extra
    // group.
    buf.append(((MIBRange)ranges.get(0)).getLowerValue() != 0 ? ")" : ")|)");
    pattern.setText(buf.toString());
    return pattern;
  }

  /**
   * When fraction is positive, the value is written as a quotient, a dot and a remainder computed
   * from fraction; otherwise the long is written unchanged, as for the 0 and -1 that callers pass
   * when no fraction applies.
   */
  private DOMElement createMaxInclusive(long maxValue, int fraction) {
    DOMElement max = new DOMElement("xsd:maxInclusive");
    if (fraction > 0) {
      max.addAttribute("value", ""+(maxValue/(10^fraction))+
                           "."+(maxValue % Math.abs(10^fraction)));
    } else {
      max.addAttribute("value", ""+maxValue);
    }
    return max;
  }

  /**
   * Produces one xsd:simpleType per range, each with inclusive bounds over baseType;
   * createSimpleType places them inside an xsd:union, so a value is valid if it falls in any
   * range, e.g. 1..10 or 20..30.
   */
  private Vector createRangeSimpleTypes (Vector ranges, String baseType) {
    Vector v = new Vector(ranges.size()+1);
    for (int i=0; i<ranges.size(); i++) {
      DOMElement simpleType = new DOMElement("xsd:simpleType");
      DOMElement restriction = new DOMElement("xsd:restriction");
      simpleType.add(restriction);
      restriction.addAttribute("base", baseType);
      MIBRange r = (MIBRange)ranges.get(i);
      restriction.add(createMinInclusive(r.getLowerValue(), 0));
      restriction.add(createMaxInclusive(r.getUpperValue(), 0));
      v.add(simpleType);
    }
    return v;
  }

  /**
   * Mirrors createMaxInclusive for the lower bound, using the same quotient-dot-remainder form
   * when fraction is positive.
   */
  private DOMElement createMinInclusive(long minValue, int fraction) {
    DOMElement min = new DOMElement("xsd:minInclusive");
    if (fraction > 0) {
      min.addAttribute("value", ""+(minValue/(10 ^ fraction))+
                           "."+(minValue % Math.abs(10 ^ fraction)));
    } else {
      min.addAttribute("value", ""+minValue);
    }
    return min;
  }

  /**
   * Enumerated syntaxes return an enum restriction at once. Otherwise the base is chosen first:
   * with a display hint, xsd:string for string syntaxes, xsd:decimal when the hint has a '-' after
   * its first character, and xsd:integer for anything else; without a hint, the base is mapped to
   * an smi or import-prefixed name. Facets are then added by syntax category.
   */
  private DOMElement createRestriction(MIBTextualConvention base) {
    if (base.getSyntax().hasEnums()) {
      return createEnumRestriction(base.getSyntax().getEnumsVector());
    }
    String baseSyntax = base.getSyntax().getSyntax();
    DOMElement e = new DOMElement("xsd:restriction");
    // -1 means no fractional digits, so the min and max helpers write plain integers unless a
    // "-<digits>" hint sets this.
    int fraction = -1;
    if (base.hasDisplayHint()) {
      if (SMI.isString(baseSyntax)) {
        e.addAttribute("base", "xsd:string");
      } else
      if (base.getDisplayHint().indexOf('-') > 0) {
        e.addAttribute("base", "xsd:decimal");
        String hint = base.getDisplayHint();
        int p = hint.indexOf('-') + 1;
        int q = p;
        while ((q < hint.length()) && Character.isDigit(hint.charAt(q))) {
          q++;
        }
        if (q > p) {
          int digits = Integer.parseInt(hint.substring(p, q));
          DOMElement d = new DOMElement("xsd:fractionDigits");
          d.addAttribute("value", ""+digits);
          e.add(d);
          fraction = digits;
        }
      } else {
        e.addAttribute("base", "xsd:integer");
      }
    } else {
      String bs = baseSyntax;
      if (bs.equals(SMI.SMI_SYNTAX[1])) {
        bs = "smi:OctetString";
      } else if (bs.equals(SMI.SMI_SYNTAX[2])) {
        bs = "smi:ObjectIdentifier";
      } else if (module.getImportSource(baseSyntax) != null) {
        String impSource = module.getImportSource(baseSyntax);
        if (impSource.equals("SNMPv2-SMI") || impSource.equals("RFC1155-SMI")) {
          bs = "smi:"+baseSyntax;
        } else {
          bs = impSource + ":" + baseSyntax;
        }
      } else {
        bs = "smi:"+baseSyntax;
      }
      e.addAttribute("base", bs);
    }
    // Unsigned syntaxes clamp the declared ranges into 0..4294967295, or up to Long.MAX_VALUE when
    // basicSyntax returns 7; for example, a declared minimum of -5 becomes 0.
    if (SMI.isUnsignedNumeric(baseSyntax)) {
      long max = 4294967295L;
      if (SMI.basicSyntax(baseSyntax) == 7) {
        max = Long.MAX_VALUE;
      }
      long minValue = Math.max(base.getSyntax().getMinOfRanges(), 0L);
      long maxValue = Math.min(base.getSyntax().getMaxOfRanges(), max);
      e.add(createMinInclusive(minValue, fraction));
      e.add(createMaxInclusive(maxValue, fraction));
    } else if (base.getSyntax().hasEnums()) {
      e.add(createEnumRestriction(base.getSyntax().getEnumsVector()));
    } else if (SMI.isNumeric(baseSyntax)) {
      // Signed numeric syntaxes clamp the declared ranges into the 32-bit int range.
      long max = 2147483647L;
      new DOMElement("xsd:minInclusive");
      long minValue = Math.max(base.getSyntax().getMinOfRanges(), -2147483648L);
      long maxValue = Math.min(base.getSyntax().getMaxOfRanges(), max);
      e.add(createMinInclusive(minValue, fraction));
      e.add(createMaxInclusive(maxValue, fraction));
    } else if (SMI.isString(baseSyntax) && !base.hasDisplayHint()) {
      // Strings without a hint get length facets clamped into 0..65535 instead of a pattern.
      int minLength = 0;
      int maxLength = 65535;
      long minValue = Math.max(base.getSyntax().getMinOfRanges(), minLength);
      long maxValue = Math.min(base.getSyntax().getMaxOfRanges(), maxLength);
      DOMElement minL = new DOMElement("xsd:minLength");
      minL.addAttribute("value", ""+minValue);
      e.add(minL);
      DOMElement maxL = new DOMElement("xsd:maxLength");
      maxL.addAttribute("value", ""+maxValue);
      e.add(maxL);
    }
    else if (SMI.isString(baseSyntax) && base.hasDisplayHint()) {
      Vector ranges = base.getSyntax().getRangesVector();
      // without a SIZE restriction use the full octet string length
      if (!base.getSyntax().hasRanges()) {
        ranges = new Vector(1);
        ranges.add(new MIBRange(0, 65535));
      }
      // A null pattern also results from an unparseable hint or an empty range list, not only from
      // a '*' repeat; in every such case the comment is added instead.
      DOMElement pattern = createPatternRestriction(base.getDisplayHint(), ranges);
      if (pattern != null) {
        e.add(pattern);
      } else {
        e.addComment("Repeat in DISPLAY-HINT is not supported");
      }
    } else if (SMI.smiSyntax(baseSyntax) == 3) {
      /* NOP */
    }
    return e;
  }

  /**
   * Resolves the convention through repository.getEffectiveSyntax and names the type only when the
   * convention has a name, so createElement can embed it anonymously. Description and display hint
   * go into an annotation. Numeric syntaxes with ranges become a union of per-range types, based
   * on xsd:unsignedInt for unsigned syntaxes and xsd:int otherwise; all other syntaxes become a
   * single restriction.
   */
  private DOMElement createSimpleType(MIBTextualConvention tc) {
    DOMElement typedef = new DOMElement("xsd:simpleType");
    repository.getModuleName(tc.getModuleID());
    MIBTextualConvention effective = repository.getEffectiveSyntax(
        tc.getSyntax());
    String base = effective.getSyntax().getSyntax();

    if (tc.getName() != null) {
      typedef.addAttribute("name", tc.getName());
    }
    if (tc.hasDescription() || tc.hasDisplayHint()) {
      DOMElement annotation = new DOMElement("xsd:annotation");
      if (tc.hasDescription()) {
        annotation.add(createDescription(tc.getDescription()));
      }
      if (tc.hasDisplayHint()) {
        DOMElement appinfo = new DOMElement("xsd:appinfo");
        appinfo.add(createDisplayHintElement(
            MIBObject.getUnquotedString(tc.getDisplayHint())));
        annotation.add(appinfo);
      }
      typedef.add(annotation);
    }
    if (effective.getSyntax().hasRanges() &&
        SMI.isNumeric(base)) {
      DOMElement union = new DOMElement("xsd:union");
      String type = "xsd:int";
      if (SMI.isUnsignedNumeric(base)) {
        type = "xsd:unsignedInt";
      }
      Vector ranges = createRangeSimpleTypes(effective.getSyntax().getRangesVector(), type);
      for (int i=0; i < ranges.size(); i++) {
        union.add((DOMElement)ranges.get(i));
      }
      typedef.add(union);
    } else {
      typedef.add(createRestriction(effective));
    }
    return typedef;
  }

  /**
   * Copies the vector first, so the caller's list of conventions is left unchanged while each
   * copied entry is replaced in place by its simpleType element.
   */
  private Vector convertTextualConventions(Vector tcs) {
    tcs = new Vector(tcs);

    for (int i=0; i < tcs.size(); i++) {
      tcs.setElementAt(createSimpleType((MIBTextualConvention)tcs.elementAt(i)), i);
    }
    return tcs;
  }

  /**
   * Always emits the XML Schema and smi imports first, then one import per MIBImport entry, using
   * the source name for the namespace and "<source>.xsd" for the location; a null list yields only
   * the two fixed imports.
   */
  private Vector createImports(Vector imports) {
    Vector v = new Vector();
    // add XML Schema
    DOMElement schema = new DOMElement("xsd:import");
    schema.addAttribute("namespace", "http://www.w3.org/2001/XMLSchema");
    schema.addAttribute("schemaLocation", "http://www.w3.org/2001/XMLSchema.xsd");
    v.add(schema);

    // add smi
    DOMElement smi = new DOMElement("xsd:import");
    smi.addAttribute("namespace", urlPrefix+"smi");
    smi.addAttribute("schemaLocation", urlPrefix+"smi.xsd");
    v.add(smi);

    if (imports != null) {
      for (Enumeration en = imports.elements(); en.hasMoreElements();) {
        MIBImport ii = (MIBImport) en.nextElement();
        DOMElement imp = new DOMElement("xsd:import");
        imp.addAttribute("namespace", urlPrefix+ii.getSource());
        imp.addAttribute("schemaLocation", urlPrefix+ii.getSource() + ".xsd");
        v.addElement(imp);
      }
    }
    return v;
  }

  private DOMElement createIndexAttribute(MIBIndexPart index) {
    DOMElement attr = new DOMElement("xsd:attribute");
    return attr;
  }

  /**
   * Syntax type 3 names are qualified with their import source's prefix when imported and
   * otherwise left bare, resolving in the module's default namespace; three SMI syntax names map
   * to fixed smi types, and everything else becomes "smi:" plus the name.
   */
  private String getTypeName(MIBObjectType ot) {
    String s = ot.getSyntax().getSyntax();
    if (ot.getSyntax().getType() == 3) {
      String m = module.getImportSource(s);
      if (m != null) {
        return m+":"+s;
      } else {
        return s;
      }
    }
    else
    if (s.equals(SMI.SMI_SYNTAX[1])) {
      return "smi:OctetString";
    } else
    if (s.equals(SMI.SMI_SYNTAX[12])) {
      return "smi:Bits";
    } else
    if (s.equals(SMI.SMI_SYNTAX[2])) {
      return "smi:ObjectIdentifier";
    }
    return "smi:"+s;
  }
  
  /**
   * Index columns from the repository become xsd:attributes typed through getTypeName, and a null
   * column list gives no attributes. For an augmenting table, every attribute notes the augmented
   * entry, the first index part, qualified by its import source. For an implied index, only the
   * last attribute gets the impliedLength marker.
   */
  private Vector createIndexAttributes(MIBObjectType ot) {
    Vector indexCols = repository.getColumnarObjectsOfTable(ot, true, false);
    if (indexCols == null)
      return new Vector();
    Vector v = new Vector(indexCols.size()+1);
    for (int i=0; i < indexCols.size(); i++) {
      MIBObjectType ip = (MIBObjectType)indexCols.get(i);
      DOMElement attr = new DOMElement("xsd:attribute");
      attr.addAttribute("name", ip.getName());
      attr.addAttribute("type", getTypeName(ip));
      if (ot.getIndexPart().isAugment()) {
        DOMElement annotation = new DOMElement("xsd:annotation");
        DOMElement appinfo = new DOMElement("xsd:appinfo");
        annotation.add(appinfo);
        DOMElement augments = new DOMElement("augments");
        appinfo.add(augments);
        String m = module.getImportSource(ot.getIndexPart().
                                                         getIndexPart()[0]);
        if (m != null) {
          m = m + ":" + ot.getIndexPart().getIndexPart()[0];
        } else {
          m = ot.getIndexPart().getIndexPart()[0];
        }
        augments.setText(m);
        attr.add(annotation);
      } else
      if (ot.getIndexPart().isImplied() && (i+1 == indexCols.size())) {
        DOMElement annotation = new DOMElement("xsd:annotation");
        DOMElement appinfo = new DOMElement("xsd:appinfo");
        annotation.add(appinfo);
        DOMElement implied = new DOMElement("impliedLength");
        appinfo.add(implied);
        attr.add(annotation);
      }
      v.add(attr);
    }
    return v;
  }

  /**
   * The type name "<table>Type" matches the type attribute createElement gives the table element.
   * Column elements that come back null are skipped, the sequence is left out when there are no
   * columns, and index attributes follow the sequence.
   */
  private DOMElement createComplexType(MIBObjectType table, Vector cols) {
    DOMElement complexEntry = new DOMElement("xsd:complexType");
    complexEntry.addAttribute("name", table.getName()+"Type");
    if (cols.size() > 0) {
      DOMElement sequence = new DOMElement("xsd:sequence");
      for (int i = 0; i < cols.size(); i++) {
        DOMElement e = createElement((MIBObjectType)cols.get(i));
        if (e != null) {
          sequence.add(e);
        }
      }
      complexEntry.add(sequence);
    }
    Vector index = createIndexAttributes(table);
    for (int i = 0; i < index.size(); i++) {
      complexEntry.add((DOMElement)index.get(i));
    }
    return complexEntry;
  }
  
  /**
   * Codes 0, 5 and 10 fall through to the group element built after the switch, code 1 is handled
   * as an object type, and any other code yields null. Accessible columnar or leaf objects become
   * optional elements with a named or inline anonymous type. An inaccessible table becomes an
   * unbounded reference to its Type and queues that complex type in extraElements. Other code-1
   * objects also fall through to the group form.
   */
  private DOMElement createElement(MIBObject object) {
    switch (object.getType()) {
      case 0:
      case 5:
      case 10: break;
      case 1: {
        DOMElement element = new DOMElement("xsd:element");
        element.addAttribute("name", object.getName());
        MIBObjectType ot = (MIBObjectType) object;
        if (SMI.isAccessible(ot.getAccess())) {
          // A leaf is an object with no descendants in the repository; together with columnar
          // objects, these are the ones that carry values.
          boolean scalar = !repository.hasDescendants(ot);
          if (ot.isColumnarObject() || scalar) {
            if (ot.getSyntax().getType() == 4) {
              element.addAttribute("type", getTypeName(ot));
              element.addAttribute("minOccurs", "0");
              element.add(createAnnotation(ot));
            } else {
              element.addAttribute("minOccurs", "0");
              MIBTextualConvention base = repository.getEffectiveSyntax(
                  ot.getSyntax());
              // The effective syntax SMI_SYNTAX[12], which getTypeName maps to smi:Bits, is
              // referenced by name instead of being built as an inline simple type.
              if (SMI.SMI_SYNTAX[12].equals(base.getSyntax().getSyntax())) {
                element.addAttribute("type", getTypeName(ot));
                element.add(createAnnotation(ot));
              } else {
                element.add(createAnnotation(ot));
                element.add(createSimpleType(base));
              }
            }
            return element;
          }
        } else if (ot.isTable()) {
          element.addAttribute("type", ot.getName()+"Type");
          element.addAttribute("minOccurs", "0");
          element.addAttribute("maxOccurs", "unbounded");
          element.add(createAnnotation(ot));
          Vector columns = repository.getColumnarObjectsOfTable(ot, false, true);
          // Depends on extraElements being non-null, so it only works during createXML.
          extraElements.add(createComplexType(ot, columns));
          return element;
        }
        break;
      }
      default: return null;
    }
    // The group element wraps a sequence of its value-carrying children and is returned only if at
    // least one was found, so groups without any are dropped. hasInstances is set before the
    // recursive call, so a group is kept even when every child comes back null.
    DOMElement element = new DOMElement("xsd:element");
    element.addAttribute("name", object.getName());
    element.addAttribute("minOccurs", "0");
    DOMElement complexType = new DOMElement("xsd:complexType");
    DOMElement sequence = new DOMElement("xsd:sequence");
    complexType.add(sequence);
    element.add(complexType);
    Vector children = repository.getChildren(object);
    boolean hasInstances = false;
    for (int i = 0; i < children.size(); i++) {
      MIBObject o = (MIBObject) children.get(i);
      if (o instanceof MIBObjectType) {
        MIBObjectType ot = (MIBObjectType) o;
        boolean scalar = !repository.hasDescendants(ot);
        if (ot.isColumnarObject() || scalar) {
          hasInstances = true;
          DOMElement e = createElement(ot);
          if (e != null) {
            sequence.add(e);
          }
        }
      }
    }
    if (hasInstances) {
      return element;
    }
    return null;
  }

  /**
   * Returns the defining module's name, or an empty string when the object or its module name is
   * missing or any lookup throws.
   */
  private String getModuleNameOf(String objectName) {
    String module = "";
    try {
      MIBObject obj = repository.getObject(objectName);
      if (obj != null) {
        String m = repository.getModuleName(obj.getModuleID());
        if (m != null) {
          module = m;
        }
      }
    } catch (Exception ex) {}
    return module;
  }

  /**
   * Walks the module's objects in the order of objectsByOid, keeping non-columnar object types,
   * codes 0 and 10, and nested MIBModule objects; columns are left out here, because they appear
   * inside table complex types.
   */
  private Vector createNodeElements() {
    Vector v = new Vector();
    for (Enumeration it = module.objectsByOid().elements(); it.hasMoreElements(); ) {
      MIBObject o = (MIBObject) it.nextElement();
      if (((o instanceof MIBObjectType) &&
           !((MIBObjectType)o).isColumnarObject()) ||
         (o.getType() == 0) ||
         (o.getType() == 10) ||
         (o instanceof MIBModule)) {
        DOMElement e = createElement(o);
        if (e != null) {
          v.add(e);
        }
      }
    }
    return v;
  }

  /**
   * Imports come right after the optional description annotation, ahead of the snmp-data
   * declaration. Under snmp-data, a repeatable context element holds every node element and
   * requires agent and port attributes.
   */
  private Vector createModuleElements(MIBModule m) {
    Vector v = new Vector();
    if (m.hasDescription()) {
      DOMElement annotation = new DOMElement("xsd:annotation");
      DOMElement appinfo = new DOMElement("xsd:appinfo");
      annotation.add(appinfo);
      appinfo.add(createDescription(m.getDescription()));
      v.add(annotation);
    }

    Vector imports = createImports(m.getImportsVector());
    for(int i=0; i < imports.size(); i++) {
      v.add((DOMElement)imports.get(i));
    }
    
    DOMElement element = new DOMElement("xsd:element");
    element.addAttribute("name", "snmp-data");
    
    DOMElement complexType0 = new DOMElement("xsd:complexType");
    DOMElement sequence0 = new DOMElement("xsd:sequence");
    complexType0.add(sequence0);
    
    DOMElement element1 = new DOMElement("xsd:element");
    sequence0.add(element1);

    element1.addAttribute("name", "context");
    element1.addAttribute("minOccurs", "0");
    element1.addAttribute("maxOccurs", "unbounded");
    
    DOMElement complexType = new DOMElement("xsd:complexType");
    DOMElement sequence = new DOMElement("xsd:sequence");
    complexType.add(sequence);
    element1.add(complexType);
    
    Vector nodes = createNodeElements();
    for (int i=0; i < nodes.size(); i++) {
      DOMElement e = (DOMElement)nodes.get(i);
      if (e != null) {
        sequence.add(e);
      }
    }

    // The attributes are added to the context type after its sequence.
    DOMElement a1 = new DOMElement("xsd:attribute");
    a1.addAttribute("name", "agent");
    a1.addAttribute("type", "xsd:NMTOKEN");
    a1.addAttribute("use", "required");

    DOMElement a2 = new DOMElement("xsd:attribute");
    a2.addAttribute("name", "port");
    a2.addAttribute("type", "xsd:integer");
    a2.addAttribute("use", "required");
    
    complexType.add(a1);
    complexType.add(a2);

    element.add(complexType0);

    v.add(element);
    return v;
  }

  private DOMElement createDisplayHintElement(String displayHint) {
    DOMElement e = new DOMElement("displayHint");
    e.setText(displayHint);
    return e;
  }

  /**
   * Maps the SMI.accessType code to its access string, with codes 2 and 3 both becoming read-write
   * and any unlisted code becoming "unknown".
   */
  private String accessToString (String access) {
    switch (SMI.accessType(access)) {
      case 0: return "not-accessible";
      case 5: return "notify";
      case 2:
      case 3: return "read-write";
      case 1: return "read-only";
      case 4: return "write-only";
      case 6: return "not-implemented";
      default: return "unknown";
    }
  }


}
