package com.taldatec.smi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Orders modules so that every module comes after the modules it imports from.
 */
public interface IModuleInfoSorter
{
    public void sort();

    /** @return the modules in import order (available after sort()). */
    public IModuleInfo[] getSortedList();

    /** @return the modules whose imports cannot be satisfied (available after sort()). */
    public IModuleInfo[] getFailedList();

    /**
     * Sorts a vector of modules (IModule) so that each module follows the modules of the vector it
     * imports from; otherwise the order of the vector is kept. Modules in an import cycle keep
     * their order among themselves. Elements that are not modules stay at the end.
     *
     * @param modules a Vector of IModule.
     * @return a new Vector with the same elements.
     */
    public static Vector sortModulesByImports(Vector modules)
    {
        // Keyed by name in input order, so modules with no dependency between them keep their
        // relative order; only the first module with a given name is kept.
        Map<String, IModule> byName = new LinkedHashMap<>();
        List<Object> others = new ArrayList<>();
        for (Object o : modules) {
            if (o instanceof IModule) {
                byName.putIfAbsent(((IModule) o).getModuleName(), (IModule) o);
            }
            else {
                others.add(o);
            }
        }
        Vector result = new Vector(modules.size());
        Map<String, Boolean> state = new HashMap<>();
        for (String name : byName.keySet()) {
            addAfterImports(name, byName, state, result);
        }
        result.addAll(others);
        return result;
    }

    private static void addAfterImports(String name, Map<String, IModule> byName,
                                        Map<String, Boolean> state, Vector result)
    {
        if (state.containsKey(name)) {
            return;
        }
        // FALSE marks a module in progress; reaching it again through a cycle returns at once,
        // which ends the recursion and keeps cycle members in their order.
        state.put(name, Boolean.FALSE);
        IModule module = byName.get(name);
        String[] sources = module.getImportSources();
        if (sources != null) {
            for (String source : sources) {
                // Imports from modules outside the vector are ignored.
                if (byName.containsKey(source)) {
                    addAfterImports(source, byName, state, result);
                }
            }
        }
        state.put(name, Boolean.TRUE);
        // Added only after all its in-vector imports, so A importing B yields B, A.
        result.add(module);
    }
}
