package com.klg.jclass.cell;

import java.util.HashMap;
import java.util.Map;

/**
 * Which editor and renderer classes (by class name) serve values of a class, optionally per
 * registry type. A lookup goes up the
 * class hierarchy and gives null if nothing is registered, so components fall back to their own
 * defaults.
 */
public class EditorRendererRegistry {
    /**
     * One shared registry for every caller of getCentralRegistry.
     */
    private static final EditorRendererRegistry central = new EditorRendererRegistry();

    protected Map<String, String> editors = new HashMap<>();
    protected Map<String, String> renderers = new HashMap<>();

    public static EditorRendererRegistry getCentralRegistry() {
        return central;
    }

    private static String key(Class c, String type) {
        // A null type and an empty type give the same key. For example, String with type "table"
        // gives "java.lang.String|table".
        return c.getName() + "|" + (type == null ? "" : type);
    }

    public synchronized void addEditor(Class c, String type, String editorClass) {
        editors.put(key(c, type), editorClass);
    }

    public synchronized void addRenderer(Class c, String type, String rendererClass) {
        renderers.put(key(c, type), rendererClass);
    }

    /**
     * Synchronized with the add methods, so a lookup never meets a HashMap being changed.
     */
    private synchronized String find(Map<String, String> map, Class c, String type) {
        // Walks only superclasses. For an interface or a primitive, getSuperclass is null, so only
        // c itself is tried.
        for (Class k = c; k != null; k = k.getSuperclass()) {
            String s = map.get(key(k, type));
            // Within each class, the typed entry comes before the untyped one. An untyped entry on
            // a subclass therefore beats a typed entry on a superclass.
            if (s == null && type != null) {
                s = map.get(key(k, null));
            }
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    public String getCellEditorString(Class c, String type) {
        return c == null ? null : find(editors, c, type);
    }

    public String getCellRendererString(Class c, String type) {
        return c == null ? null : find(renderers, c, type);
    }

    private static Object instance(String name) {
        if (name == null) {
            return null;
        }
        try {
            // A new instance on every call. The class needs an accessible no-argument constructor.
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    /** A new editor for the class, null if none is registered or it cannot be made. */
    public JCCellEditor getCellEditorInstance(Class c, String type) {
        Object o = instance(getCellEditorString(c, type));
        // A registered class of the wrong type also gives null.
        return o instanceof JCCellEditor ? (JCCellEditor) o : null;
    }

    /** A new renderer for the class, null if none is registered or it cannot be made. */
    public JCCellRenderer getCellRendererInstance(Class c, String type) {
        Object o = instance(getCellRendererString(c, type));
        return o instanceof JCCellRenderer ? (JCCellRenderer) o : null;
    }
}
