/*
 * Extends a MIB module with a list of subject-category enumerations and changes how its SMI text
 * opens and how a SUBJECT-CATEGORIES clause is written. The copy constructor assigns the same
 * category list reference to the new module, and getClone builds on that constructor. toPIB writes
 * the clause only outside mode 8, when smiversion is negative and categories is non-null; in every
 * other case it returns an empty string.
 */
package com.taldatec.mib.pib;

import com.taldatec.mib.MIBEnum;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.pib.IPibModule;
import com.taldatec.smi.IEnum;

import java.util.List;

public class PIBModule extends MIBModule implements IPibModule {
  public static final long serialVersionUID = 1000L;

  private List<MIBEnum> categories;

  public PIBModule(String newModuleName, Integer newModuleID) {
    super(newModuleName, newModuleID);
  }

  public PIBModule(PIBModule other) {
    super(other);
    categories = other.categories;
  }

  public void setCategories(List<MIBEnum> categories) {
    this.categories = categories;
  }

  @Override
  public MIBObject getClone() {
    return new PIBModule(this);
  }

  @Override
  public List<? extends IEnum> getCategories() {
    return categories;
  }

  @Override
  protected void toSMIDefinitionsBegin(int mode, StringBuffer buf) {
    if (mode != 8) {
      super.addKeyWord(mode, buf, " PIB-DEFINITIONS ::= BEGIN");
    } else {
      super.toSMIDefinitionsBegin(mode, buf);
    }
  }

  @Override
  protected String toPIB(int mode, int smiversion) {
    PIBModule comp = (PIBModule) comparable(mode);
    if ((mode != 8) && (smiversion < 0) && (categories != null)) {
      StringBuffer buf = new StringBuffer();
      buf.append("\t");
      addKeyWord(mode, buf, "SUBJECT-CATEGORIES ");
      buf.append(" { ");
      // With two or more categories the enumeration starts on a new line indented by three tabs
      // and closes with a tab before the brace; a single category stays on the brace line and
      // closes with " }".
      if ((categories != null) && (categories.size() > 1)) {
        buf.append(lineSeparator);
        buf.append("\t\t\t");
      }
      // The comparison module's categories are passed as an iterator, or null when there is no
      // comparable module or it has no categories.
      MIBSyntax.toSMIEnums(mode, lineSeparator, buf,
          ((comp != null) && (comp.categories != null)) ? comp.categories.iterator() :
              null, categories);
      if ((categories != null) && (categories.size() > 1)) {
        buf.append("\t}");
      } else {
        buf.append(" }");
      }
      buf.append(lineSeparator);
      return buf.toString();
    }
    return "";
  }
}
