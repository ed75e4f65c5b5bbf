/*
 * Builds an XML Schema, as a dom4j document, from one MIB module held in a repository. createXML
 * sets up the xsd:schema root and its namespace declarations, all derived from urlPrefix, and then
 * calls makeModule. makeModule emits an optional module description, the xsd:import list and an
 * snmp-data element, whose context sequence is filled by makeNodes and the recursive makeElement.
 * While that runs, makeElement queues one named complexType per table in complexTypes, and
 * createXML appends those afterwards, followed by one simpleType per textual convention. The
 * fields currentModule and complexTypes hold per-call state: the helpers rely on them and only
 * work inside a synchronized createXML call. output serializes a finished document.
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
import com.taldatec.mib.MIBSyntax;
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

/**
 * This class converts MIBModule objects into XML Schema Declarations.
 */
public class MIBModule2XSD
{
  /**
   * Pattern string used to build the shared static dateFormat below.
   */
  public static final String ISO_DATE_FORMAT = "yyyy-MM-dd HH:mm";
  private MIBRepository rep;
  /**
   * Module being converted. createXML sets it at the start and nulls it at the end;
   * makeRestriction, makeType, makeIndex and makeNodes read it to look up import sources.
   */
  private MIBModule currentModule;
  /**
   * Table complexType elements that makeElement collects during one createXML run. createXML
   * replaces it with an empty vector first and sets it to null when done.
   */
  private Vector complexTypes = new Vector();
  private static SimpleDateFormat dateFormat =
      new SimpleDateFormat(ISO_DATE_FORMAT);
  /**
   * Base for every namespace and schemaLocation generated. The module name, "smi" or an import
   * source is appended directly with no separator, so the prefix needs its own trailing slash.
   */
  private String urlPrefix = "http://schemas.example/xsd/mibs/";
  
  /**
   * One parsed DISPLAY-HINT item: number is the leading digit run, format is the following
   * character, and sep and repeater hold up to two further non-digit characters.
   */
  class DisplayHint
  {
    public int number = 0;
    public char format = 'd';
    public Character sep = null;
    public Character repeater = null;
    
  }
  
  /**
   * The repository resolves module names, effective syntaxes, children, descendants and table
   * columns for every conversion made by this instance.
   */
  public MIBModule2XSD(MIBRepository rep)
  {
    this.rep = rep;
  }
  
  /**
   * Set the prefix to be used for the target namespaces of the schemas
   * generated.
   * This is a URL under which all .xsd schema definition for the MIB
   * modules will be made available.
   * The module name will be appended to the prefix set here.
   * @param urlPrefix the URL prefix.
   */
  public void setURLPrefix(String urlPrefix)
  {
    this.urlPrefix = urlPrefix;
  }
  
  /**
   * Generates XML from the given module.
   * The DOM structure is fully accessible for beans.
   * @param m the MIB module to be converted into a DOM4J XML document.
   * @param header the comment placed at the top of the document.
   * @param schemaURL not used.
   * @return Document a DOM4J document instance representing the .xsd XML
   * schema.
   */
  public synchronized Document createXML(MIBModule m, String header,
      String schemaURL)
  {
    // Set before makeModule runs, because makeNodes and the type helpers read it.
    currentModule = m;
    complexTypes = new Vector();
    // create schema element
    DOMElement root = new DOMElement("xsd:schema");
    // The default namespace equals the targetNamespace set below, so unprefixed type names, such
    // as table "…Type" names and defined types without an import source, resolve to this module's
    // own schema. For example, module IF-MIB with the default prefix gives ".../xsd/mibs/IF-MIB".
    root.addAttribute("xmlns", urlPrefix+m.getModuleName());
    // NS for XML Schema definitions (e.g. xsd:element)
    root.addAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
    // SMI NS declaration
    root.addAttribute("xmlns:smi", urlPrefix+"smi");
    
    DOMDocument doc = new DOMDocument(root);
    
    // NS for imported modules
    String dependecies[] = m.getImportSources();
    // One xmlns:<source> declaration per import source. These match the "<source>:" prefixes that
    // makeType, makeIndex and makeRestriction place before imported names.
    for (int i=0; i<dependecies.length; i++)
    {
      DOMAttribute nspace = new DOMAttribute(
          new QName("xmlns:"+dependecies[i]),
          urlPrefix+dependecies[i]);
      root.add(nspace);
    }
    root.addAttribute("xml:lang", "en");
    // default for defining schema is qualified
    root.addAttribute("elementFormDefault", "qualified");
    root.addAttribute("attributeFormDefault", "unqualified");
    root.addAttribute("targetNamespace", urlPrefix+m.getModuleName());
    // add header
    doc.add(new DOMComment(header));
    try
    {
      // makeModule also fills complexTypes as a side effect, so the complexTypes loop below must
      // run after this call.
      Vector v = makeModule(m);
      for (int i=0; i<v.size(); i++)
      {
        root.add((DOMElement)v.get(i));
      }
    }
    catch (Exception ex)
    { ex.printStackTrace();
      // The stack trace is printed and the exception is rethrown unchanged, so callers still see
      // the failure.
      throw ex;
    }
    
    // Table complexTypes come after the snmp-data element. They are referenced by name from the
    // table elements inside it.
    for (int i=0; i<complexTypes.size(); i++)
    {
      root.add((DOMElement)complexTypes.get(i));
    }
    // Every textual convention of the module becomes a named top-level simpleType.
    Vector simpleTypes = currentModule.getTextualConventions();
    for (int i=0; i<simpleTypes.size(); i++)
    {
      root.add(makeTypeDef((MIBTextualConvention)simpleTypes.get(i)));
    }
    // Clears the per-call state so that no references to the module are kept between calls.
    currentModule = null;
    complexTypes = null;
    return doc;
  }
  
  /**
   * Writes the document to os with indentation of the given size and a newline after each element,
   * then flushes and closes the XMLWriter. Failures are printed and rethrown.
   */
  public void output(OutputStream os, Document doc, int indent)
      throws IOException
  {
    try
    {
      OutputFormat outputFormat = new OutputFormat();
      outputFormat.setIndent(true);
      outputFormat.setIndentSize(indent);
      outputFormat.setNewlines(true);
      XMLWriter xmlWriter = new XMLWriter(os, outputFormat);
      xmlWriter.write(doc);
      xmlWriter.flush();
      xmlWriter.close();
    }
    catch (Exception ex)
    { ex.printStackTrace();
      throw ex;
    }
  }
  
  /**
   * Quotes are stripped with MIBObject.getUnquotedString so that the documentation text holds the
   * bare description.
   */
  private DOMElement makeDescription(String descr)
  {
    DOMElement description = new DOMElement("xsd:documentation");
    description.setText(MIBObject.getUnquotedString(descr));
    return description;
  }
  
  /**
   * Builds xsd:annotation/xsd:appinfo for an object type with children in fixed order: maxAccess,
   * status and oid, then units and documentation only when the object has them.
   */
  private DOMElement makeAnnotation(MIBObjectType o)
  {
    DOMElement annotation = new DOMElement("xsd:annotation");
    DOMElement appinfo = new DOMElement("xsd:appinfo");
    annotation.add(appinfo);
    DOMElement maxAccess = new DOMElement("maxAccess");
    // The access value is turned into text through getAccessString, so unrecognized codes become
    // "unknown".
    maxAccess.setText(getAccessString(o.getAccess()));
    appinfo.add(maxAccess);
    DOMElement status = new DOMElement("status");
    status.setText(o.getStatus());
    appinfo.add(status);
    DOMElement oid = new DOMElement("oid");
    oid.setText(o.getOid().toString());
    appinfo.add(oid);
    if (o.hasUnits())
    {
      DOMElement units = new DOMElement("units");
      units.setText(o.getUnits());
      appinfo.add(units);
    }
    if (o.hasDescription())
    {
      appinfo.add(makeDescription(o.getDescription()));
    }
    return annotation;
  }
  
  /**
   * Each label becomes an NMTOKEN enumeration value, and its numeric value goes into
   * appinfo/intValue so the label-to-number mapping survives. For example, up(1) gives value="up"
   * with intValue 1, plus documentation when the enum has a comment.
   */
  private DOMElement makeEnumeration(Vector enums)
  {
    DOMElement r = new DOMElement("xsd:restriction");
    r.addAttribute("base", "xsd:NMTOKEN");
    for (int i=0; i<enums.size(); i++)
    {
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
      if (en.hasComment())
      {
        appinfo.add(makeDescription(en.getComment()));
      }
      r.add(e);
    }
    return r;
  }
  
  /**
   * Splits a hint into DisplayHint items by cutting the consumed part off the string after each
   * item. Trace for "1x:": the digits "1" give number 1, 'x' is the format, ':' is not a digit so
   * it becomes sep, and the string is then empty. "1d.1d" gives two items, the first with sep '.'.
   * Returns null for null input or when an item does not start with a digit.
   */
  private Vector parseDisplayHint(String displayHint)
  {
    if (displayHint == null)
    {
      return null;
    }
    Vector v = new Vector();
    int pos = 0;
    while (pos < displayHint.length())
    {
      DisplayHint dh = new DisplayHint();
      // The empty loop body only advances pos past the leading digits.
      for ( ;
            ( pos<displayHint.length() ) &&
            ( Character.isDigit(displayHint.charAt(pos)) ); pos++)
      {
      }
      try
      {
        // Because the string is re-cut after each item, the digits always start at index 0. An
        // empty digit run makes parseInt throw, and that is reported as null.
        dh.number = Integer.parseInt(displayHint.substring(0, pos));
      }
      catch (NumberFormatException nfe)
      {
        return null;
      }
      displayHint = displayHint.substring(pos);
      pos = 0;
      // A hint that ends right after its digits, such as "2", has no format character, and charAt
      // throws StringIndexOutOfBoundsException here.
      dh.format = displayHint.charAt(pos++);
      if ((pos < displayHint.length()) &&
          !Character.isDigit(displayHint.charAt(pos)))
      {
        // sep and repeater are taken only while the next character is not a digit. A third
        // non-digit is left in place and becomes the start of the next item, where the digit parse
        // fails.
        dh.sep = new Character(displayHint.charAt(pos++));
        if ((pos < displayHint.length()) &&
            !Character.isDigit(displayHint.charAt(pos)))
        {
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
   * Counts decimal digits by repeated division: 255 gives 3 and 65535 gives 5. Any n below 10,
   * including 0 and negatives, gives 1.
   */
  private static int numDigits(long n)
  {
    int i = 1;
    while (n/10 > 0)
    {
      n = n/10;
      i++;
    }
    return i;
  }
  
  /**
   * Builds one regex alternative per size range, joined with '|', from the parsed hint items.
   * Returns null when the format is null, contains '*', does not parse, or there are no ranges;
   * makeRestriction then adds a comment instead. When the first range's lower bound is 0, the
   * whole pattern is wrapped as "((…)?)" so that an empty value also matches. Otherwise it is
   * wrapped as "(…)".
   */
  private DOMElement makeStringDisplayHintPattern(String format,
      Vector ranges)
  {
    if (format == null)
    {
      return null;
    }
    if (format.indexOf('*') >= 0)
    {
      return null;
    }
    DOMElement pattern = new DOMElement("xsd:pattern");
    Vector v = parseDisplayHint(format);
    if ((v == null) || (ranges == null) || (ranges.size() == 0))
    {
      return null;
    }
    StringBuffer buf = new StringBuffer( (((MIBRange)ranges.get(0)).getLowerValue() != 0) ? "(" : "((");
    Iterator rit = ranges.iterator();
    do
    {
      MIBRange range = (MIBRange)rit.next();
      // Counts how many octets of the current range the emitted items cover. Once it reaches the
      // range's upper bound, no further items are emitted for that range.
      int bytesUsed = 0;
      for (int i=0; i<v.size(); i++)
      {
        DisplayHint dh = (DisplayHint)v.get(i);
        // The regex for one unit: a or t give one Basic Latin character, b eight binary digits, d
        // three decimal digits, o three octal digits and x two hex digits. Any other format leaves
        // it empty.
        String regex = "";
        switch (dh.format)
        {
          case 'a':
              // fall-through
          case 't':
            regex = "(\\p{IsBasicLatin})";
            break;
          case 'b' :
            regex = "((0|1){8})";
            break;
          case 'd':
            regex = "([0-9]{3})";
            break;
          case 'o':
            regex = "([0-7]{3})";
            break;
          case 'x':
            regex = "([0-9A-Fa-f]{2})";
            break;
        }
        // While below the range's lower bound, each item is emitted for its fixed octet count.
        if (bytesUsed < range.getLowerValue())
        {
          if (dh.format == 'd')
          {
            // A decimal number without leading zeros, whose maximum digit count comes from the
            // item's octet count. For 1 octet, 2^8-1=255 has 3 digits, so "{0,2}" follows the
            // leading non-zero digit.
            buf.append("(0|[1-9](([0-9]){0,");
            buf.append(numDigits((1L << (8*dh.number)) - 1)-1);
            buf.append("}))");
            bytesUsed += dh.number;
            if (bytesUsed >= range.getUpperValue())
            {
              break;
            }
            if (dh.sep != null)
            {
              buf.append(dh.sep);
            }
            continue;
          }
          else
          {
            // When another range follows, the item is emitted as exactly number units. Only the
            // last range gets a repeat count taken from the range bounds.
            if (rit.hasNext())
            {
              buf.append("("+regex+"{");
              buf.append(dh.number);
              buf.append("})");
              if (dh.sep != null)
              {
                buf.append(dh.sep);
              }
              bytesUsed += dh.number;
              if (bytesUsed >= range.getUpperValue())
              {
                break;
              }
              continue;
            }
            // Last range: (unit sep){lower-1,upper-1} then one more unit, so the separator appears
            // only between units. Trace for "1x:" with range 6..6: the result is
            // "(((([0-9A-Fa-f]{2}):){5,5})([0-9A-Fa-f]{2}))", which is six colon-separated hex
            // pairs.
            buf.append("(("+regex);
            if (dh.sep != null)
            {
              buf.append(dh.sep);
            }
            buf.append("){");
            buf.append(range.getLowerValue()-1);
            buf.append(",");
            buf.append(range.getUpperValue()-1);
            buf.append("})");
            buf.append(regex);
            bytesUsed += dh.number;
            if (bytesUsed >= range.getUpperValue())
            {
              break;
            }
            continue;
          }
        }
        else
        {
          // Reached once the lower bound is already covered, for example when a range starts at 0.
          if (dh.format == 'd')
          {
            // The digit width comes from the item's octet count when that is below the upper
            // bound, and from the upper bound otherwise. On this path bytesUsed advances by the
            // range's lower value.
            if (dh.number < range.getUpperValue())
            {
              buf.append("(0|[1-9](([0-9]){0,");
              buf.append(numDigits((1L << (8*dh.number)) - 1)-1);
              buf.append("}))");
              bytesUsed += range.getLowerValue();
              if (bytesUsed >= range.getUpperValue())
              {
                break;
              }
              if (dh.sep != null)
              {
                buf.append(dh.sep);
              }
              continue;
            }
            buf.append("(0|[1-9](([0-9]){0,");
            // For example, an upper bound of 2 octets gives 2^16-1=65535, which has 5 digits, so
            // the quantifier is "{0,4}".
            buf.append(numDigits((1L << (8*range.getUpperValue())) - 1)-1);
            buf.append("}))");
            bytesUsed += range.getUpperValue();
          }
          else
          {
            buf.append("("+regex);
            if (rit.hasNext())
            {
              if (dh.sep != null)
              {
                buf.append(dh.sep);
              }
              // A range of 0 to 65535 or more is treated as unbounded and emitted as "*".
              // Otherwise the count is {lower, min(upper, number)-1}.
              if ((range.getLowerValue() == 0) &&
                  (range.getUpperValue() >= 65535))
              {
                buf.append(")*");
              }
              else
              {
                buf.append("){");
                buf.append(range.getLowerValue());
                buf.append(",");
                buf.append(Math.min(range.getUpperValue(),
                    dh.number) - 1);
                buf.append("}");
              }
              bytesUsed += range.getLowerValue();
              if (bytesUsed >= range.getUpperValue())
              {
                break;
              }
              continue;
            }
            bytesUsed += range.getLowerValue();
            // With a separator and room left, the separator is placed inside the repeated group
            // and a final unit is appended, so the value cannot end on a separator.
            if ( (dh.sep != null) &&
                (bytesUsed < range.getUpperValue()) )
            {
              if ((range.getLowerValue() == 0) &&
                  (range.getUpperValue() >= 65535))
              {
                buf.append(dh.sep);
                buf.append(")*");
              }
              else
              {
                buf.append("){");
                buf.append(range.getLowerValue());
                buf.append(",");
                buf.append(range.getUpperValue()-1);
                buf.append("}");
              }
              buf.append(regex);
            }
            else
            {
              // Trace for "255a" with range 0..65535: no next range and no separator, so the group
              // gets ")*". With the "((…)?)" wrapper the full pattern is
              // "((((\p{IsBasicLatin}))*)?)".
              if ((range.getLowerValue() == 0) &&
                  (range.getUpperValue() >= 65535))
              {
                buf.append(")*");
              }
              else
              {
                buf.append("){");
                buf.append(range.getLowerValue());
                buf.append(",");
                buf.append(range.getUpperValue()-1);
                buf.append("}");
              }
              if (dh.sep != null)
              {
                buf.append(dh.sep);
              }
            }
          }
        }
        // Stops emitting items for this range once its upper bound is covered.
        if (bytesUsed >= range.getUpperValue())
        {
          break;
        }
      }
      // Separates this range's alternative from the next one.
      if (rit.hasNext())
      {
        buf.append("|");
      }
    }
    while (rit.hasNext());
    buf.append((((MIBRange)ranges.get(0)).getLowerValue() != 0) ? ")" : ")?)");
    pattern.setText(buf.toString());
    return pattern;
  }
  
  /**
   * makeRestriction passes fraction -1 when there is no decimal hint, and makeIntegerRanges passes
   * 0. Both take the plain integer branch.
   */
  private DOMElement makeMaxValue(long maxValue, int fraction)
  {
    DOMElement max = new DOMElement("xsd:maxInclusive");
    // The fraction branch shifts the decimal point by the fraction count, e.g. -1005 with
    // fraction 2 gives -10.05.
    if (fraction > 0)
    {
      max.addAttribute("value",
          java.math.BigDecimal.valueOf(maxValue, fraction).toPlainString());
    }
    else
    {
      max.addAttribute("value",
          ""+maxValue);
    }
    return max;
  }
  
  /**
   * This method creates types derived from integer for each range
   * in the given ranges vector. This more precise than using xsd:int's
   * min and max values.
   * @param ranges vector of range values
   * @param baseType the base type of the created restrictions
   * @return Vector of XMLSchema Document nodes
   */
  private Vector makeIntegerRanges(Vector ranges, String baseType)
  {
    // One simpleType per range, each restricting baseType to that range's bounds. makeTypeDef
    // places them in an xsd:union, so a value matching any range is valid. For example, ranges
    // 1..10 and 20..30 give two member types.
    Vector v = new Vector(ranges.size()+1);
    for (int i=0; i<ranges.size(); i++)
    {
      DOMElement simpleType = new DOMElement("xsd:simpleType");
      DOMElement restriction = new DOMElement("xsd:restriction");
      simpleType.add(restriction);
      restriction.addAttribute("base", baseType);
      MIBRange r = (MIBRange)ranges.get(i);
      restriction.add(makeMinValue(r.getLowerValue(), 0));
      restriction.add(makeMaxValue(r.getUpperValue(), 0));
      v.add(simpleType);
    }
    return v;
  }
  
  /**
   * Same as makeMaxValue but emits xsd:minInclusive. For example, 5 with fraction 1 gives "0.5".
   */
  private DOMElement makeMinValue(long minValue, int fraction)
  {
    DOMElement max = new DOMElement("xsd:minInclusive");
    if (fraction > 0)
    {
      max.addAttribute("value",
          java.math.BigDecimal.valueOf(minValue, fraction).toPlainString());
    }
    else
    {
      max.addAttribute("value",
          ""+minValue);
    }
    return max;
  }
  
  /**
   * An enumerated syntax returns makeEnumeration directly. Otherwise the base type is picked first
   * and then facets are added: clamped min/max values for numbers, length limits for strings
   * without a hint, or a DISPLAY-HINT pattern for strings with one.
   */
  private DOMElement makeRestriction(MIBTextualConvention base)
  {
    if (base.getSyntax().hasEnums())
    {
      return makeEnumeration(base.getSyntax().getEnumsVector());
    }
    String baseSyntax = base.getSyntax().getSyntax();
    DOMElement e = new DOMElement("xsd:restriction");
    // A value of -1 means there is no decimal-point shift, so the min/max helpers write plain
    // integers.
    int fraction = -1;
    if (base.hasDisplayHint())
    {
      if (SMI.isString(baseSyntax))
      {
        e.addAttribute("base", "xsd:string");
      }
      else
      {
        // A '-' after the first character marks a decimal point shift, so the base becomes
        // xsd:decimal and the digits after the '-' give the number of fraction digits.
        if (base.getDisplayHint().indexOf('-') > 0)
        {
          e.addAttribute("base", "xsd:decimal");
          String hint = base.getDisplayHint();
          // Trace for hint "d-2": p and q start at 2, q advances to 3, so digits is 2, the result
          // gets xsd:fractionDigits 2, and the bounds are later scaled, e.g. 1005 becomes 10.05.
          // With "d-" there are no digits after the dash, so no fractionDigits is added and
          // fraction stays -1.
          int p = hint.indexOf('-') + 1;
          int q = p;
          while ((q < hint.length()) && Character.isDigit(hint.charAt(q)))
          {
            q++;
          }
          if (q > p)
          {
            int digits = Integer.parseInt(hint.substring(p, q));
            DOMElement d = new DOMElement("xsd:fractionDigits");
            d.addAttribute("value", ""+digits);
            e.add(d);
            fraction = digits;
          }
        }
        else
        {
          e.addAttribute("base", "xsd:integer");
        }
      }
    }
    else
    {
      String bs = baseSyntax;
      // Two base SMI syntaxes have fixed smi type names. Other names are prefixed from their
      // import source.
      if (bs.equals(SMI.SMI_SYNTAX[1]))
      {
        bs = "smi:OctetString";
      }
      else if (bs.equals(SMI.SMI_SYNTAX[2]))
      {
        bs = "smi:ObjectIdentifier";
      }
      else
      {
        // Names imported from SNMPv2-SMI or RFC1155-SMI, and names with no import source, are
        // mapped to the smi namespace. Names from any other source get that source as prefix,
        // matching the xmlns declarations made in createXML.
        if (currentModule.getImportSource(baseSyntax) != null)
        {
          String impSource = currentModule.getImportSource(baseSyntax);
          if (!impSource.equals("SNMPv2-SMI") &&
              !impSource.equals("RFC1155-SMI"))
          {
            bs = impSource + ":" + baseSyntax;
          }
          else
          {
            bs = "smi:" + baseSyntax;
          }
        }
        else
        {
          bs = "smi:" + baseSyntax;
        }
      }
      e.addAttribute("base", bs);
    }
    if (SMI.isUnsignedNumeric(baseSyntax))
    {
      // Unsigned syntaxes default to 0..4294967295, or to Long.MAX_VALUE as the upper bound for
      // basic syntax 7. The defaults are then narrowed by the syntax's own range bounds, so a
      // range of 0..100 yields 0 and 100.
      long maxValue = 0xffffffffL;
      long minValue = 0L;
      if (SMI.basicSyntax(baseSyntax) == 7)
      {
        maxValue = Long.MAX_VALUE;
      }
      minValue = Math.max(base.getSyntax().getMinOfRanges(), minValue);
      maxValue = Math.min(base.getSyntax().getMaxOfRanges(), maxValue);
      e.add(makeMinValue(minValue, fraction));
      e.add(makeMaxValue(maxValue, fraction));
    }
    else
    {
      if (base.getSyntax().hasEnums())
      {
        e.add(makeEnumeration(base.getSyntax().getEnumsVector()));
      }
      else if (SMI.isNumeric(baseSyntax))
      {
        // Signed numeric bounds are clamped to the Java int range before being written.
        long minValue = Integer.MIN_VALUE;
        long maxValue = Integer.MAX_VALUE;
        DOMElement min = new DOMElement("xsd:minInclusive");
        minValue = Math.max(base.getSyntax().getMinOfRanges(), minValue);
        maxValue = Math.min(base.getSyntax().getMaxOfRanges(), maxValue);
        e.add(makeMinValue(minValue, fraction));
        e.add(makeMaxValue(maxValue, fraction));
      }
      else if (SMI.isString(baseSyntax) && !base.hasDisplayHint())
      {
        // Strings without a hint get length facets clamped to 0..65535.
        int minLength = 0;
        int maxLength = 65535;
        long minValue = Math.max(base.getSyntax().getMinOfRanges(), minLength);
        long maxValue = Math.min(base.getSyntax().getMaxOfRanges(), maxLength);
        DOMElement minLen = new DOMElement("xsd:minLength");
        minLen.addAttribute("value", ""+minValue);
        e.add(minLen);
        DOMElement maxLen = new DOMElement("xsd:maxLength");
        maxLen.addAttribute("value", ""+maxValue);
        e.add(maxLen);
      }
      else if (SMI.isString(baseSyntax) && base.hasDisplayHint())
      {
        // Without declared ranges, a single 0..65535 range is used, which the pattern builder
        // treats as unbounded.
        Vector ranges = base.getSyntax().getRangesVector();
        if (!base.getSyntax().hasRanges())
        {
          ranges = new Vector(1);
          ranges.add(new MIBRange(0, 65535));
        }
        DOMElement pattern =
            makeStringDisplayHintPattern(base.getDisplayHint(),
            ranges);
        if (pattern != null)
        {
          e.add(pattern);
        }
        else
        {
          // The comment is added whenever no pattern was built. That covers '*' in the hint, but
          // also a hint that does not parse.
          e.addComment("Repeat in DISPLAY-HINT is not supported");
        }
      }
      else if (SMI.smiSyntax(baseSyntax) == 3)
      {
        
      }
    }
    return e;
  }
  
  /**
   * Resolves the convention's effective syntax through the repository, so a chain of conventions
   * reduces to its base. The description goes directly into the annotation and the unquoted hint
   * into appinfo. A numeric base with ranges becomes a union of per-range types; anything else
   * becomes makeRestriction's result. With a null name the simpleType is anonymous, as used inline
   * by makeElement.
   */
  private DOMElement makeTypeDef(MIBTextualConvention tc)
  {
    DOMElement typedef = new DOMElement("xsd:simpleType");
    String moduleName = rep.getModuleName(tc.getModuleID());
    MIBTextualConvention baseSyntax = rep.getEffectiveSyntax(tc.getSyntax());
    String base = baseSyntax.getSyntax().getSyntax();
    if (tc.getName() != null)
    {
      typedef.addAttribute("name", tc.getName());
    }
    if (tc.hasDescription() || tc.hasDisplayHint())
    {
      DOMElement annotation = new DOMElement("xsd:annotation");
      if (tc.hasDescription())
      {
        annotation.add(makeDescription(tc.getDescription()));
      }
      if (tc.hasDisplayHint())
      {
        DOMElement appinfo = new DOMElement("xsd:appinfo");
        appinfo.add(makeDisplayHint(MIBObject.getUnquotedString(
            tc.getDisplayHint())));
        annotation.add(appinfo);
      }
      typedef.add(annotation);
    }
    if (baseSyntax.getSyntax().hasRanges() && SMI.isNumeric(base))
    {
      DOMElement union = new DOMElement("xsd:union");
      String type = "xsd:int";
      // Union members restrict xsd:unsignedInt for unsigned syntaxes and xsd:int otherwise.
      if (SMI.isUnsignedNumeric(base))
      {
        type = "xsd:unsignedInt";
      }
      Vector ranges = makeIntegerRanges(baseSyntax.getSyntax().
          getRangesVector(),
          type);
      for (int i=0; i<ranges.size(); i++)
      {
        union.add((DOMElement)ranges.get(i));
      }
      typedef.add(union);
    }
    else
    {
      typedef.add(makeRestriction(baseSyntax));
    }
    return typedef;
  }
  
  /**
   * Works on a copy of the vector, replacing each convention with its simpleType, so the caller's
   * vector keeps its elements.
   */
  private Vector makeTypeDefs(Vector tcs)
  {
    tcs = new Vector(tcs);
    for (int i=0; i<tcs.size(); i++)
    {
      tcs.setElementAt(makeTypeDef((MIBTextualConvention)tcs.elementAt(i)),
          i);
    }
    return tcs;
  }
  
  /**
   * The XML Schema and smi imports are always emitted first, followed by one xsd:import per
   * MIBImport. With null imports the result holds only the two fixed entries.
   */
  private Vector makeImports(Vector imports)
  {
    Vector v = new Vector();
    DOMElement schema = new DOMElement("xsd:import");
    schema.addAttribute("namespace", "http://www.w3.org/2001/XMLSchema");
    schema.addAttribute("schemaLocation", "http://www.w3.org/2001/XMLSchema.xsd");
    v.add(schema);
    DOMElement smi = new DOMElement("xsd:import");
    smi.addAttribute("namespace", urlPrefix+"smi");
    smi.addAttribute("schemaLocation", urlPrefix+"smi.xsd");
    v.add(smi);
    if (imports != null)
    {
      Enumeration en = imports.elements();
      while (en.hasMoreElements())
      {
        MIBImport importItem = (MIBImport)en.nextElement();
        DOMElement imp = new DOMElement("xsd:import");
        imp.addAttribute("namespace", urlPrefix+importItem.getSource());
        imp.addAttribute("schemaLocation", urlPrefix+importItem.getSource()+".xsd");
        v.addElement(imp);
      }
    }
    return v;
  }
  
  private DOMElement makeIndexAttribute(MIBIndexPart index)
  {
    return new DOMElement("xsd:attribute");
  }
  
  /**
   * A defined type gets its import-source prefix, or none, so it resolves to this module's default
   * namespace. Base SMI syntaxes map to smi names, and any other syntax name is prefixed with
   * "smi:" as is. Unlike makeRestriction, a defined name imported from SNMPv2-SMI keeps that
   * source as its prefix here.
   */
  private String makeType(MIBObjectType ot)
  {
    String s = ot.getSyntax().getSyntax();
    if (ot.getSyntax().getType() == MIBSyntax.TYPE_DEFINED)
    {
      String m = currentModule.getImportSource(s);
      if (m != null)
      {
        return m + ":" +s;
      }
      return s;
    }
    if (s.equals(SMI.SMI_SYNTAX[1]))
    {
      return "smi:OctetString";
    }
    if (s.equals(SMI.SMI_SYNTAX[12]))
    {
      return "smi:Bits";
    }
    if (s.equals(SMI.SMI_SYNTAX[2]))
    {
      return "smi:ObjectIdentifier";
    }
    return "smi:" + s;
  }
  
  /**
   * Creates one xsd:attribute per index column returned by the repository, named after the column
   * and typed through makeType. A null column list gives an empty vector.
   */
  private Vector makeIndex(MIBObjectType ot)
  {
    Vector indexCols = rep.getColumnarObjectsOfTable(ot, true, false);
    if (indexCols == null)
    {
      return new Vector();
    }
    Vector v = new Vector(indexCols.size()+1);
    for (int i=0; i<indexCols.size(); i++)
    {
      MIBObjectType ip = (MIBObjectType)indexCols.get(i);
      DOMElement attr = new DOMElement("xsd:attribute");
      attr.addAttribute("name", ip.getName());
      attr.addAttribute("type",
          makeType(ip));
      // For an augmenting table, each attribute carries an augments annotation naming the first
      // index part, prefixed with its import source when it has one.
      if (ot.getIndexPart().isAugment())
      {
        DOMElement annotation = new DOMElement("xsd:annotation");
        DOMElement appinfo = new DOMElement("xsd:appinfo");
        annotation.add(appinfo);
        DOMElement augments = new DOMElement("augments");
        appinfo.add(augments);
        String m = currentModule.getImportSource(ot.getIndexPart().
            getIndexPart()[0]);
        if (m != null)
        {
          m = m + ":" + ot.getIndexPart().getIndexPart()[0];
        }
        else
        {
          m = ot.getIndexPart().getIndexPart()[0];
        }
        augments.setText(m);
        attr.add(annotation);
      }
      else if (ot.getIndexPart().isImplied() &&
               (i+1 == indexCols.size()) )
      {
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
   * The name, table name plus "Type", matches the type attribute set on the table element in
   * makeElement. The column sequence comes before the index attributes, because XML Schema
   * requires attributes after the content model. Columns whose makeElement result is null are
   * skipped, and with no columns no sequence is added.
   */
  private DOMElement makeComplexType(MIBObjectType table, Vector cols)
  {
    DOMElement complexEntry = new DOMElement("xsd:complexType");
    complexEntry.addAttribute("name", table.getName()+"Type");
    if (cols.size() > 0)
    {
      DOMElement sequence = new DOMElement("xsd:sequence");
      for (int i=0; i<cols.size(); i++)
      {
        DOMElement e = makeElement((MIBObjectType)cols.get(i));
        if (e != null) // filtering
        {
          sequence.add(e);
        }
      }
      complexEntry.add(sequence);
    }
    Vector index = makeIndex(table);
    for (int i=0; i<index.size(); i++)
    {
      complexEntry.add((DOMElement)index.get(i));
    }
    return complexEntry;
  }
  
  /**
   * Convert a MIB object category into an element.
   * @param object MIBObject
   * @return DOMElement the created element
   */
  private DOMElement makeElement(MIBObject object)
  {
    // Types 0, 5 and 10 go to the node handling after the switch, and type 1 is handled as an
    // object type. Every other type returns null and is left out of the schema.
    switch (object.getType())
    {
      case 0:
      case 5:
      case 10:
      {
        break;
      }
      case 1:
      {
        DOMElement element = new DOMElement("xsd:element");
        element.addAttribute("name", object.getName());
        MIBObjectType ot = (MIBObjectType)object;
        if (SMI.isAccessible(ot.getAccess()))
        {
          // scalar means the repository reports no descendants for this object.
          boolean scalar = (!rep.hasDescendants(ot));
          if (ot.isColumnarObject() || scalar)
          {
            // Application-typed syntaxes refer to a named smi type. The syntax that makeType maps
            // to smi:Bits is also referenced by name. Every other syntax is given an inline
            // anonymous simpleType built from its effective syntax.
            if (ot.getSyntax().getType() == MIBSyntax.TYPE_APPLICATION)
            {
              element.addAttribute("type", makeType(ot));
              element.addAttribute("minOccurs", "0");
              element.add(makeAnnotation(ot));
            }
            else
            {
              element.addAttribute("minOccurs", "0");
              MIBTextualConvention base =
                  rep.getEffectiveSyntax(ot.getSyntax());
              if (SMI.SMI_SYNTAX[12].equals(base.getSyntax().getSyntax()))
              {
                element.addAttribute("type", makeType(ot));
                element.add(makeAnnotation(ot));
              }
              else
              {
                element.add(makeAnnotation(ot));
                element.add(makeTypeDef(base));
              }
            }
            return element;
          }
        }
        else
        {
          // A non-accessible table becomes a repeating element of the named table type. Its
          // complexType is queued in complexTypes for createXML to append. Any other
          // non-accessible object falls through to the node handling.
          if (ot.isTable())
          {
            element.addAttribute("type", ot.getName()+"Type");
            element.addAttribute("minOccurs", "0");
            element.addAttribute("maxOccurs", "unbounded");
            element.add(makeAnnotation(ot));
            Vector columns = rep.getColumnarObjectsOfTable(ot, false, true);
            complexTypes.add(makeComplexType(ot, columns));
            return element;
          }
        }
        // other object types are handled like nodes with children
        break;
      }
      default:
      {
        return null;
      }
    }
    // create element and complexType for child nodes
    DOMElement element = new DOMElement("xsd:element");
    element.addAttribute("name", object.getName());
    element.addAttribute("minOccurs", "0");
    DOMElement complexType = new DOMElement("xsd:complexType");
    DOMElement sequence = new DOMElement("xsd:sequence");
    complexType.add(sequence);
    element.add(complexType);
    Vector children = rep.getChildren(object);
    boolean hasInstances = false;
    for (int i=0; i<children.size(); i++)
    {
      MIBObject o = (MIBObject)children.get(i);
      if (o instanceof MIBObjectType)
      {
        MIBObjectType ot = (MIBObjectType)o;
        boolean scalar = (!rep.hasDescendants(ot));
        if (ot.isColumnarObject() || scalar)
        {
          hasInstances = true;
          DOMElement e = makeElement(ot);
          if (e != null)
          {
            sequence.add(e);
          }
        }
      }
    }
    if (hasInstances)
    {
      return element;
    }
    return null;
  }
  
  /**
   * Returns the name of the module that defines the named object. It returns an empty string when
   * the object or its module name is not found, or when the lookup throws.
   */
  private String getModule(String objectName)
  {
    String module = "";
    try
    {
      MIBObject obj = rep.getObject(objectName);
      if (obj != null)
      {
        String m = rep.getModuleName(obj.getModuleID());
        if (m != null)
        {
          module = m;
        }
      }
    }
    catch (Exception e)
    {}
    return module;
  }
  
  /**
   * Takes the module's objects in the order objectsByOid() enumerates them. It selects
   * non-columnar object types, objects of type 0 or 10, and MIBModule instances. Columnar objects
   * are left out here because makeComplexType emits them inside their table's type.
   */
  private Vector makeNodes()
  {
    Vector v = new Vector();
    Enumeration it = currentModule.objectsByOid().elements();
    while (it.hasMoreElements())
    {
      MIBObject o = (MIBObject)it.nextElement();
      if (
          (o instanceof MIBObjectType &&
          !((MIBObjectType)o).isColumnarObject()) ||
          (o.getType() == 0)
          || (o.getType() == 10) ||
          (o instanceof MIBModule) )
      {
        DOMElement e = makeElement(o);
        if (e != null)
        {
          v.add(e);
        }
      }
    }
    return v;
  }
  
  /**
   * Result order: the optional description annotation, the imports, then the snmp-data element.
   * snmp-data holds any number of context elements. Each context has a sequence of top-level node
   * elements and must carry agent (NMTOKEN) and port (integer) attributes.
   */
  private Vector makeModule(MIBModule m)
  {
    Vector v = new Vector();
    if (m.hasDescription())
    {
      DOMElement annotation = new DOMElement("xsd:annotation");
      DOMElement appinfo = new DOMElement("xsd:appinfo");
      annotation.add(appinfo);
      appinfo.add(makeDescription(m.getDescription()));
      v.add(annotation);
    }
    Vector imports = makeImports(m.getImportsVector());
    for (int i=0; i<imports.size(); i++)
    {
      v.add((DOMElement)imports.get(i));
    }
    DOMElement module = new DOMElement("xsd:element");
    module.addAttribute("name", "snmp-data");
    DOMElement rootComplexType = new DOMElement("xsd:complexType");
    DOMElement rootSequence = new DOMElement("xsd:sequence");
    rootComplexType.add(rootSequence);
    DOMElement contextElement = new DOMElement("xsd:element");
    rootSequence.add(contextElement);
    contextElement.addAttribute("name", "context");
    contextElement.addAttribute("minOccurs", "0");
    contextElement.addAttribute("maxOccurs", "unbounded");

    DOMElement complexType = new DOMElement("xsd:complexType");
    DOMElement sequence = new DOMElement("xsd:sequence");
    complexType.add(sequence);
    contextElement.add(complexType);
    Vector nodes = makeNodes();
    for (int i=0; i<nodes.size(); i++)
    {
      DOMElement e = (DOMElement)nodes.get(i);
      if (e != null)
      {
        sequence.add(e);
      }
    }
    DOMElement agentAttribute = new DOMElement("xsd:attribute");
    agentAttribute.addAttribute("name", "agent");
    agentAttribute.addAttribute("type", "xsd:NMTOKEN");
    agentAttribute.addAttribute("use", "required");
    DOMElement portAttribute = new DOMElement("xsd:attribute");
    portAttribute.addAttribute("name", "port");
    portAttribute.addAttribute("type", "xsd:integer");
    portAttribute.addAttribute("use", "required");
    complexType.add(agentAttribute);
    complexType.add(portAttribute);
    module.add(rootComplexType);
    v.add(module);
    return v;
  }
  
  /**
   * Emits the already unquoted hint as a plain displayHint element for appinfo.
   */
  private DOMElement makeDisplayHint(String displayHint)
  {
    DOMElement e = new DOMElement("displayHint");
    e.setText(displayHint);
    return e;
  }
  
  /**
   * Returns a string representation for the textual "max-access"
   * from the <code>SMI</code> access type.
   * @param access the max access subclause value of a MIB object.
   * @return String the string representation of the access type.
   */
  private String getAccessString(String access)
  {
    // Codes 2 and 3 both map to "read-write". Any code not listed maps to "unknown".
    switch (SMI.accessType(access))
    {
      case 0:
      {
        return "not-accessible";
      }
      case 1:
      {
        return "read-only";
      }
      case 2:
      case 3:
      {
        return "read-write";
      }
      case 4:
      {
        return "write-only";
      }
      case 5:
      {
        return "notify";
      }
      case 6:
      {
        return "not-implemented";
      }
    }
    return "unknown";
  }
  
}
