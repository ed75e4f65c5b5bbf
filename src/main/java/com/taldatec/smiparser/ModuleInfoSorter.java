package com.taldatec.smiparser;

import com.taldatec.smi.IModuleInfoSorter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Orders modules so that every module comes after the modules it imports from. An import is
 * satisfied by a module of the list sorted before it, or - when the list does not hold that
 * module - by the pool (the modules already compiled) or the backup pool (built-in module
 * names). Modules whose imports cannot be satisfied (missing modules, import cycles, or
 * imports of such modules) end up in the failed list, after the modules of the list they
 * import from as far as no import cycle prevents it, otherwise in their original order.
 */
public class ModuleInfoSorter implements IModuleInfoSorter {

  private ModuleInfo[] modules;
  /**
   * One set serves both pools. setPool and setBackupPool only add to it, so repeated calls
   * accumulate names.
   */
  private Set<String> pool = new HashSet<String>();
  private List<ModuleInfo> sorted = new ArrayList<ModuleInfo>();
  private List<ModuleInfo> failed = new ArrayList<ModuleInfo>();

  public ModuleInfoSorter(ModuleInfo[] modules) {
    this.modules = modules;
  }

  /**
   * Sets the modules that exist already (e.g. in the repository).
   */
  public void setPool(ModuleInfo[] existing) {
    if (existing != null) {
      for (ModuleInfo m : existing) {
        pool.add(m.getModuleName());
      }
    }
  }

  /**
   * Sets further module names that satisfy imports (e.g. the built-in modules).
   */
  public void setBackupPool(String[] moduleNames) {
    if (moduleNames != null) {
      for (String m : moduleNames) {
        pool.add(m);
      }
    }
  }

  public void sort() {
    // The lists are cleared, so sort can be run again and replaces the earlier result.
    sorted.clear();
    failed.clear();
    Set<String> inList = new HashSet<String>();
    for (ModuleInfo m : modules) {
      inList.add(m.getModuleName());
    }
    Set<String> done = new HashSet<String>();
    List<ModuleInfo> rest = new ArrayList<ModuleInfo>();
    for (ModuleInfo m : modules) {
      rest.add(m);
    }
    List<ModuleInfo> target = sorted;
    boolean progress = true;
    while (progress && !rest.isEmpty()) {
      progress = false;
      for (int i = 0; i < rest.size(); i++) {
        ModuleInfo m = rest.get(i);
        boolean ready = true;
        for (String imp : m.getImports()) {
          // A self-import never blocks. An import of a module in the list blocks until that module
          // is placed. An import outside the list blocks only while filling sorted, and only when
          // no pool holds it. While filling failed it is ignored. Example: A imports B and B
          // imports a missing C gives sorted [] and failed [B, A].
          if (!imp.equals(m.getModuleName()) && !done.contains(imp) &&
              (inList.contains(imp) || ((target == sorted) && !pool.contains(imp)))) {
            ready = false;
            break;
          }
        }
        if (ready) {
          target.add(m);
          done.add(m.getModuleName());
          // Steps back after the removal so the element that moved into slot i is not skipped.
          rest.remove(i--);
          progress = true;
        }
      }
      // The switch to failed happens once. Setting progress gives the remaining modules another
      // pass under the looser rule.
      if (!progress && (target == sorted)) {
        // the rest misses imports outside the list: ordered within the list into the failed list
        target = failed;
        progress = true;
      }
    }
    // Only modules in import cycles, or importing from them, are left here, and they keep their
    // original order.
    failed.addAll(rest);
  }

  public ModuleInfo[] getSortedList() {
    return sorted.toArray(new ModuleInfo[sorted.size()]);
  }

  public ModuleInfo[] getFailedList() {
    return failed.toArray(new ModuleInfo[failed.size()]);
  }
}
