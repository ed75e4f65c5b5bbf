/*
 * Models an SMI AGENT-CAPABILITIES definition: a product release text plus an ordered list of
 * supported-module entries. It supports deep copying, equality checks and rendering back to SMI
 * text. toSMI writes the header and PRODUCT-RELEASE, then walks the supported modules in order.
 * When comparable(flags) yields a comparison object, toSMI pairs each module with the module at
 * the same position there and hands both to the module's own toSMI. Type code 9 selects the type
 * name from SMI.ENTRY_TYPES.
 */
package com.taldatec.mib;

import com.taldatec.smi.IImplementationSpec;
import com.taldatec.smi.ext.SMIAgentCapabilities;
import com.taldatec.smi.ext.SMIImplementationSpec;
import com.taldatec.smiparser.SMI;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * A MIB AGENT-CAPABILITIES implementation. It carries the product release and
 * the supported modules of an agent.
 * @see     SMIAgentCapabilities
 * @see     IImplementationSpec
 * @see     MIBSupportedModule
 * @see     MIBObject
 */

public class MIBAgentCaps extends MIBObject
   implements SMIAgentCapabilities, Serializable
{
   public static final long serialVersionUID = 1000L;
   protected String productRelease = null;
   /**
    * Supported modules in declaration order; toSMI emits them in this order, and equals compares
    * the whole list.
    */
   protected Vector<MIBSupportedModule> modules = new Vector<>();

   public MIBAgentCaps()
   {
   }

   public MIBAgentCaps(ObjectID oid, String name, Integer module)
   {
      super(oid, name, module);
   }

   /**
    * Each entry in the new list is a new MIBSupportedModule built from the original entry, so the
    * two objects do not hold the same module instances. The release String is shared, which is
    * harmless because Strings are immutable.
    */
   public MIBAgentCaps(MIBAgentCaps o)
   {
      super(o);
      productRelease = o.productRelease;
      Enumeration<MIBSupportedModule> it = o.modules.elements();
      while (it.hasMoreElements()) {
         final MIBSupportedModule module = it.nextElement();
         modules.addElement(new MIBSupportedModule(module));
      }
   }

   /**
    * Returns a deep clone of this object. The object is not pre- or
    * post-processed.
    *
    * @return MIBObject
    */
   public MIBObject getClone()
   {
      return new MIBAgentCaps(this);
   }

   public final String getTypeString()
   {
      // Index 9 must stay in step with the code returned by getType.
      return SMI.ENTRY_TYPES[9];
   }

   public final int getType()
   {
      return 9;
   }

   public final void setProductRelease(String productRelease)
   {
      this.productRelease = productRelease;
   }

   public final String getProductRelease()
   {
      return productRelease;
   }

   /**
    * Builds a new MIBSupportedModule from each spec, in array order, and replaces the whole list
    * with a fresh Vector.
    */
   public final void setModules(SMIImplementationSpec[] modules)
   {
      this.modules = Arrays.stream(modules).map(new Function<SMIImplementationSpec, MIBSupportedModule>() {

         public MIBSupportedModule apply(SMIImplementationSpec smiImplementationSpec) {
            return new MIBSupportedModule(smiImplementationSpec);
         }

      }).collect(Collectors.toCollection(Vector::new));
   }

   /**
    * Stores the caller's Vector itself, so later changes the caller makes to it show up here.
    */
   public final void setModules(Vector<MIBSupportedModule> modules)
   {
      this.modules = modules;
   }

   public final Vector<MIBSupportedModule> getModules()
   {
      return modules;
   }

   /**
    * Returns an array snapshot: adding or removing entries in the array does not change the module
    * list, though the elements are the same objects.
    */
   public final IImplementationSpec[] getImplementationSpecs()
   {
      MIBSupportedModule[] spec = new MIBSupportedModule[modules.size()];
      modules.copyInto(spec);
      return spec;
   }

   /**
    * Formats the object to fit the SMI.
    *
    * @param lineSeparator String
    * @param flags         int
    * @param mib           MIBRepository
    * @param version       int
    * @return String
    */
   public String toSMI(int flags, int version, MIBRepository mib,
                       String lineSeparator)
   {
      // comparable(flags) may return null; every use of cmp below checks for that.
      MIBAgentCaps cmp = (MIBAgentCaps) comparable(flags);
      // For version 1 or lower, nothing is rendered and the empty string is returned.
      if (version > 1) {
         StringBuffer result = new StringBuffer(lineSeparator);
         // add navigation links
         addNavigationLinks(this, flags, result, mib, lineSeparator);
         // add comment to SMI
         if (hasComment()) {
            addComment(flags, result, asn1Comment, lineSeparator);
            result.append(lineSeparator);
         }
         addObjectRef(null, flags, result, name, cmp == null ? null : cmp.name);
         addKeyWord(flags, result, " AGENT-CAPABILITIES");
         result.append(lineSeparator);
         result.append(lineSeparator);

         result.append("\t");
         addKeyWord(flags, result, "PRODUCT-RELEASE");
         result.append(lineSeparator);
         addText(lineSeparator, flags, result,
                 MIBObject.formatLines("\t\t", productRelease),
                 cmp == null ? null : MIBObject.formatLines("\t\t", cmp.productRelease));
         // SUPPORTS
         result.append(lineSeparator);
         result.append(getSMIDefBegin(flags, lineSeparator));
         // it walks the comparison object's modules in step with this object's own modules.
         Enumeration<MIBSupportedModule> it = null;
         if (cmp != null && cmp.modules != null) {
            it = cmp.modules.elements();
         }
         Enumeration<MIBSupportedModule> it1 = modules.elements();
         while (it1.hasMoreElements()) {
            MIBSupportedModule module = null;
            // Without a comparison object, module stays null. If the comparison object has fewer
            // modules, each extra module here is paired with a new empty MIBSupportedModule. For
            // example, three modules against two gives the third an empty counterpart.
            if (it != null) {
               if (it.hasMoreElements()) {
                  module = it.nextElement();
               } else {
                  module = new MIBSupportedModule();
               }
            }
            result.append(it1.nextElement().toSMI(flags, mib, module,
                                                  lineSeparator));
         }
         result.append(lineSeparator);
         result.append(getSMIDefEnd(flags, mib, asn1CommentInline,
                                    lineSeparator));
         return result.toString();
      }
      return "";
   }

   /**
    * Compares this object to another object.
    *
    * @param object Object
    * @return boolean
    */
   public boolean equals(Object object)
   {
      // Equal only when the superclass fields match and saveCompare accepts both the release text
      // and the module list.
      if (object instanceof MIBAgentCaps && super.equals(object)) {
         MIBAgentCaps o = (MIBAgentCaps) object;
         if (saveCompare(productRelease, o.productRelease) && saveCompare(modules, o.modules)) {
            return true;
         }
          return false;
      } else {
         return false;
      }
   }

   /** This method frees references to user objects. */
   public void freeUserObjects()
   {
      super.freeUserObjects();
      // User objects held by each supported module are released as well as those held by this
      // object.
      for (MIBSupportedModule module : modules) {
         module.freeUserObjects();
      }
   }

}
