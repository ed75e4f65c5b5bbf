/*
 * Works out which cell renderer and cell editor class to use for each data type code of the grid,
 * and hands out one shared instance per class. The constructor builds four tables. Two map a boxed
 * type code to a class, taken first from the central EditorRendererRegistry and otherwise from
 * fixed class names. The other two map a class to the instance already made for it.
 * getCellRendererInstance and getCellEditorInstance create instances lazily through the
 * no-argument constructor and cache them, so every cell using one class shares that object; the
 * node, edit-status and header renderers sit in the same renderer cache under their own classes.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.cell.EditorRendererRegistry;
import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.editors.JCStringCellEditor;
import com.klg.jclass.datasource.MetaDataModel;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JComponent;

public class LookupTable implements Serializable {

	static final long serialVersionUID = -1273774710302779797L;
	/**
	 * Grid whose current editor border is applied to each editor returned by
	 * getCellEditorInstance.
	 */
	protected HiGrid grid;
    /**
     * Boxed data type code to renderer Class; a code has no entry when neither the registry name
     * nor the fixed name could be loaded.
     */
    protected Hashtable defaultRenderers = null;
    protected Hashtable defaultEditors = null;
    /**
     * Renderer Class to its shared instance. A value that is itself a Class counts as missing and
     * is replaced by a new instance on first request.
     */
    protected Hashtable runtimeRenderers = null;
    /**
     * Editor Class to its shared instance, seeded with a string editor so a request with a null
     * class finds one ready.
     */
    protected Hashtable runtimeEditors = null;

    /**
     * These three renderers are also stored in runtimeRenderers under their classes; the setters
     * keep field and table in step.
     */
    protected HiGridEditStatusRenderer editStatusRenderer = null;
    protected HiGridNodeRenderer nodeRenderer = null;
    protected HiGridHeaderRenderer headerRenderer = null;

    /**
     * The byte-array class, loaded on first use by the name lookups and reused afterwards.
     */
    static Class byteArrayClass;
    
    /**
     * All four tables are filled here, so registry lookups and class loading for the type codes
     * happen once per LookupTable, not once per cell.
     */
    public LookupTable(HiGrid grid) {
        this.grid = grid;
        initDefaultRendererHashtable();
        initRuntimeRendererHashtable();
        initDefaultEditorHashtable();
        initRuntimeEditorHashtable();
    }

    /**
     * On any load failure the trace is printed and null is returned; initRuntimeRendererHashtable
     * then fails when it calls newInstance on that null.
     */
    public static Class getDefaultNodeRenderer() {
        try {
            return Class.forName("com.klg.jclass.higrid.DefaultNodeRenderer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null after printing the trace if the class cannot be loaded.
     */
    public static Class getDefaultEditStatusRenderer() {
        try {
            return Class.forName("com.klg.jclass.higrid.DefaultEditStatusRenderer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null after printing the trace if the class cannot be loaded.
     */
    public static Class getDefaultHeaderRenderer() {
        try {
            return Class.forName("com.klg.jclass.higrid.SortLabelCellRenderer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HiGridNodeRenderer getNodeRenderer() {
        return nodeRenderer;
    }

    public HiGridEditStatusRenderer getEditStatusRenderer() {
        return editStatusRenderer;
    }

    public HiGridHeaderRenderer getHeaderRenderer() {
        return headerRenderer;
    }

    public void setNodeRenderer(HiGridNodeRenderer renderer) {
        nodeRenderer = renderer;
        // Registering under the renderer's own class makes getCellRendererInstance return this
        // same object for that class. A later renderer of the same class overwrites the entry. A
        // null renderer throws NullPointerException here, after the field has already been set.
        runtimeRenderers.put(nodeRenderer.getClass(), nodeRenderer);
    }

    public void setEditStatusRenderer(HiGridEditStatusRenderer renderer) {
        editStatusRenderer = renderer;
        runtimeRenderers.put(editStatusRenderer.getClass(), editStatusRenderer);
    }

    public void setHeaderRenderer(HiGridHeaderRenderer renderer) {
        headerRenderer = renderer;
        runtimeRenderers.put(headerRenderer.getClass(), headerRenderer);
    }

    protected void initDefaultRendererHashtable() {
        defaultRenderers = new Hashtable();
        // data type codes 1000 to 1014
        setDefaultRenderer(MetaDataModel.TYPE_BOOLEAN);
        setDefaultRenderer(MetaDataModel.TYPE_SQL_DATE);
        setDefaultRenderer(MetaDataModel.TYPE_DOUBLE);
        setDefaultRenderer(MetaDataModel.TYPE_FLOAT);
        setDefaultRenderer(MetaDataModel.TYPE_INTEGER);
        setDefaultRenderer(MetaDataModel.TYPE_STRING);
        setDefaultRenderer(MetaDataModel.TYPE_BIG_DECIMAL);
        setDefaultRenderer(MetaDataModel.TYPE_LONG);
        setDefaultRenderer(MetaDataModel.TYPE_SQL_TIME);
        setDefaultRenderer(MetaDataModel.TYPE_SQL_TIMESTAMP);
        setDefaultRenderer(MetaDataModel.TYPE_OBJECT);
        setDefaultRenderer(MetaDataModel.TYPE_BYTE);
        setDefaultRenderer(MetaDataModel.TYPE_SHORT);
        setDefaultRenderer(MetaDataModel.TYPE_BYTE_ARRAY);
        setDefaultRenderer(MetaDataModel.TYPE_UTIL_DATE);
    }

    /**
     * The registry name is tried first. Class.forName throws NullPointerException for a null name
     * and ClassNotFoundException for an unknown one, and both lead to the fixed name. Example:
     * with no registry entry for Boolean, TYPE_BOOLEAN maps to the JCCheckBoxCellRenderer class.
     * If the fixed name fails as well, no entry is kept for the code.
     */
    protected void setDefaultRenderer(int type) {
        try {
            defaultRenderers.put(new Integer(type), Class.forName(getDefaultCellRendererName(type)));
        } catch (Exception e ) {
            try {
                defaultRenderers.put(new Integer(type), Class.forName(getAlternateCellRendererName(type)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The table is created before the setters run because each setter puts into it.
     */
    protected void initRuntimeRendererHashtable() {
        runtimeRenderers = new Hashtable();
        try {
            // The three instances are made one after another in one try block. A failure at any
            // step leaves that renderer and the ones after it null and unregistered, and the trace
            // is printed.
            setNodeRenderer((HiGridNodeRenderer) getDefaultNodeRenderer().newInstance());
            setEditStatusRenderer((HiGridEditStatusRenderer) getDefaultEditStatusRenderer().newInstance());
            setHeaderRenderer((HiGridHeaderRenderer) getDefaultHeaderRenderer().newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live table, not a copy, so changes made by callers affect later lookups.
     */
    public Hashtable getDefaultRenderersTable() {
        return defaultRenderers;
    }

    /**
     * Returns the live cache; entries put here are what getCellRendererInstance hands out.
     */
    public Hashtable getRuntimeRenderersTable() {
        return runtimeRenderers;
    }

    /**
     * Null for a code that has no entry, whether it is unknown or its classes failed to load.
     */
    public Class getDefaultCellRenderer(int type) {
        return (Class)defaultRenderers.get(new Integer(type));
    }

    /**
     * A cached non-Class value is reused; otherwise the class is built with its no-argument
     * constructor and cached, so one renderer serves every cell of that class. A null class means
     * the string renderer. On a failure, such as no accessible no-argument constructor or a class
     * that is not a JCCellRenderer, the trace is printed, nothing is cached and null is returned.
     */
    protected JCCellRenderer getCellRendererInstance(Class cls) {
        Object o = null;
        JCCellRenderer renderer = null;
        try {
            if (cls == null)
                cls = Class.forName("com.klg.jclass.cell.renderers.JCStringCellRenderer");

            o = runtimeRenderers.get(cls);

            if ((o != null) && (!(o instanceof Class)))
                renderer = (JCCellRenderer)o;
            else {
                // The cast runs before the put, so an instance of the wrong type is never cached.
                renderer = (JCCellRenderer)cls.newInstance();
                runtimeRenderers.put(cls, renderer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return renderer;
    }

    protected void initDefaultEditorHashtable() {
        defaultEditors = new Hashtable();
        // data type codes 1000 to 1014
        setDefaultEditor(MetaDataModel.TYPE_BOOLEAN);
        setDefaultEditor(MetaDataModel.TYPE_SQL_DATE);
        setDefaultEditor(MetaDataModel.TYPE_DOUBLE);
        setDefaultEditor(MetaDataModel.TYPE_FLOAT);
        setDefaultEditor(MetaDataModel.TYPE_INTEGER);
        setDefaultEditor(MetaDataModel.TYPE_STRING);
        setDefaultEditor(MetaDataModel.TYPE_BIG_DECIMAL);
        setDefaultEditor(MetaDataModel.TYPE_LONG);
        setDefaultEditor(MetaDataModel.TYPE_SQL_TIME);
        setDefaultEditor(MetaDataModel.TYPE_SQL_TIMESTAMP);
        setDefaultEditor(MetaDataModel.TYPE_OBJECT);
        setDefaultEditor(MetaDataModel.TYPE_BYTE);
        setDefaultEditor(MetaDataModel.TYPE_SHORT);
        setDefaultEditor(MetaDataModel.TYPE_BYTE_ARRAY);
        setDefaultEditor(MetaDataModel.TYPE_UTIL_DATE);
    }

    /**
     * Same two-step load as setDefaultRenderer, but with editor names; with no registry entry for
     * Integer, TYPE_INTEGER maps to the JCIntegerCellEditor class.
     */
    protected void setDefaultEditor(int type) {
        try {
            defaultEditors.put(new Integer(type), Class.forName(getDefaultCellEditorName(type)));
        } catch (Exception e ) {
            try {
                defaultEditors.put(new Integer(type), Class.forName(getAlternateCellEditorName(type)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void initRuntimeEditorHashtable() {
        runtimeEditors = new Hashtable();
        try {
            // Seeding the cache means getCellEditorInstance(null) returns this instance rather
            // than building a new one.
            runtimeEditors.put(Class.forName("com.klg.jclass.cell.editors.JCStringCellEditor"), new JCStringCellEditor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live table, not a copy.
     */
    public Hashtable getDefaultEditorsTable() {
        return defaultEditors;
    }

    /**
     * Returns the live cache that getCellEditorInstance reads and fills.
     */
    public Hashtable getRuntimeEditorsTable() {
        return runtimeEditors;
    }

    /**
     * Null for a code that has no entry.
     */
    public Class getDefaultCellEditor(int type) {
        return (Class)defaultEditors.get(new Integer(type));
    }

    /**
     * Uses the same cache-or-create steps as getCellRendererInstance, with the string editor for a
     * null class. It also gives a JComponent editor the grid's editor border before returning it.
     * Null is returned after a printed trace if the editor cannot be made.
     */
    protected JCCellEditor getCellEditorInstance(Class cls) {
        Object o = null;
        JCCellEditor editor = null;
        try {
            if (cls == null)
                cls = Class.forName("com.klg.jclass.cell.editors.JCStringCellEditor");

            o = runtimeEditors.get(cls);

            if ((o != null) && (!(o instanceof Class)))
                editor = (JCCellEditor)o;
            else {
                editor = (JCCellEditor)cls.newInstance();
                runtimeEditors.put(cls, editor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The border is set on every fetch, so a shared editor carries whatever border the grid
        // returns at that moment. The != test compares references, so an equal but distinct border
        // object is still replaced. A null editor fails instanceof and is returned as is.
        if (editor instanceof JComponent) {
            JComponent jcomp = (JComponent)editor;
            if (jcomp.getBorder() != grid.getEditorBorder())
                jcomp.setBorder(grid.getEditorBorder());
        }
        return editor;
    }

    /**
     * Never returns null, because the fixed fallback names a class for every code.
     */
    public static String getCellRendererName(int type) {
        String name = getDefaultCellRendererName(type);
        if (name == null)
            name = getAlternateCellRendererName(type);
        return name;
    }

    /**
     * Only TYPE_BOOLEAN and TYPE_BYTE_ARRAY get their own renderer. Every other code, including unknown ones, gets
     * JCStringCellRenderer, so this never returns null.
     */
    public static String getAlternateCellRendererName(int type) {
        String name = null;
        switch(type) {
        case MetaDataModel.TYPE_BOOLEAN:
            name = new String("com.klg.jclass.cell.renderers.JCCheckBoxCellRenderer");
            break;
        case MetaDataModel.TYPE_INTEGER:
        case MetaDataModel.TYPE_LONG:
        case MetaDataModel.TYPE_BYTE:
        case MetaDataModel.TYPE_SHORT:
            name = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");
            break;
        case MetaDataModel.TYPE_FLOAT:
        case MetaDataModel.TYPE_DOUBLE:
            name = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");  
            break;
        case MetaDataModel.TYPE_SQL_DATE:
        case MetaDataModel.TYPE_SQL_TIME:
        case MetaDataModel.TYPE_SQL_TIMESTAMP:
        case MetaDataModel.TYPE_UTIL_DATE:
            name = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");
            break;
        case MetaDataModel.TYPE_STRING:
        case MetaDataModel.TYPE_OBJECT:
        case MetaDataModel.TYPE_BIG_DECIMAL:
            name = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");
            break;
        case MetaDataModel.TYPE_BYTE_ARRAY:
            name = new String("com.klg.jclass.cell.renderers.JCRawImageCellRenderer");
            break;
        default:
            name = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");
            break;
        }
        return name;
    }

    /**
     * Maps each known type code to its Java value class and asks the central registry for a
     * renderer class name, passing null as the second argument. Unknown codes reach default and
     * return null. A ClassNotFoundException also returns null. getCellRendererName and
     * setDefaultRenderer then use the fixed name.
     */
    public static String getDefaultCellRendererName(int type) {
        String name = null;
        try {
            switch(type) {
            case MetaDataModel.TYPE_BOOLEAN:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Boolean"), null);
                break;
            case MetaDataModel.TYPE_INTEGER:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Integer"), null);
                break;
            case MetaDataModel.TYPE_LONG:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Long"), null);
                break;
            case MetaDataModel.TYPE_BYTE:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Byte"), null);
                break;
            case MetaDataModel.TYPE_SHORT:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Short"), null);
                break;
            case MetaDataModel.TYPE_FLOAT:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Float"), null); 
                break;
            case MetaDataModel.TYPE_DOUBLE:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Double"), null);  
                break;
            case MetaDataModel.TYPE_SQL_DATE:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.sql.Date"), null);
                break;
            case MetaDataModel.TYPE_UTIL_DATE:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.util.Date"), null);
                break;
            case MetaDataModel.TYPE_SQL_TIME:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.sql.Time"), null);
                break;
            case MetaDataModel.TYPE_SQL_TIMESTAMP:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.sql.Timestamp"), null);
                break;
            case MetaDataModel.TYPE_STRING:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.String"), null);
                break;
            case MetaDataModel.TYPE_BIG_DECIMAL:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.math.BigDecimal"), null);
                break;
            case MetaDataModel.TYPE_OBJECT:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Object"), null);
                break;
            case MetaDataModel.TYPE_BYTE_ARRAY:
                // The byte-array class is loaded once and kept in the static field. classForName
                // turns a load failure into NoClassDefFoundError, an Error that passes both the
                // catch below and the catch of Exception in setDefaultRenderer.
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(byteArrayClass == null ? (byteArrayClass = classForName("[B")) : byteArrayClass, null);
                break;
            default:
                break;
            }
        } catch (ClassNotFoundException ex) {
            name = null;
        }
        return name;
    }

    /**
     * Uses its own codes 0 and 1, not the MetaDataModel codes, and returns null for any other
     * value. Code 1 asks the registry for a String renderer under the WordWrap key and falls back
     * to the fixed class name when that gives null.
     */
    public static String getRemainingCellRendererName(int type) {
        String name = null;
        switch(type) {
        case 0:
            name = new String("com.klg.jclass.cell.renderers.JCEllipsisCellRenderer");
            break;
        case 1:
            try {
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.String"), "WordWrap");
            } catch (ClassNotFoundException ex) {
                name = null;
            }
            if (name == null)
                name = new String("com.klg.jclass.cell.renderers.JCWordWrapCellRenderer");
            break;
        default:
            break;
        }
        return name;
    }

    /**
     * Never returns null, because the fixed fallback names a class for every code.
     */
    public static String getCellEditorName(int type) {
        String name = getDefaultCellEditorName(type);
        if (name == null)
            name = getAlternateCellEditorName(type);
        return name;
    }

    /**
     * Never returns null. TYPE_STRING, TYPE_OBJECT and unknown codes all get JCStringCellEditor.
     */
    public static String getAlternateCellEditorName(int type) {
        String name = null;
        switch(type) {
        case MetaDataModel.TYPE_BOOLEAN:
            name = new String("com.klg.jclass.cell.editors.JCCheckBoxCellEditor");
            break;
        case MetaDataModel.TYPE_INTEGER:
            name = new String("com.klg.jclass.cell.editors.JCIntegerCellEditor");
            break;
        case MetaDataModel.TYPE_LONG:
            name = new String("com.klg.jclass.cell.editors.JCLongCellEditor");
            break;
        case MetaDataModel.TYPE_BYTE:
            name = new String("com.klg.jclass.cell.editors.JCByteCellEditor");
            break;
        case MetaDataModel.TYPE_SHORT:
            name = new String("com.klg.jclass.cell.editors.JCShortCellEditor");
            break;
        case MetaDataModel.TYPE_FLOAT:
            name = new String("com.klg.jclass.cell.editors.JCFloatCellEditor");
            break;
        case MetaDataModel.TYPE_DOUBLE:
            name = new String("com.klg.jclass.cell.editors.JCDoubleCellEditor");
            break;
        case MetaDataModel.TYPE_SQL_DATE:
            name = new String("com.klg.jclass.cell.editors.JCSqlDateCellEditor");
            break;
        case MetaDataModel.TYPE_UTIL_DATE:
            name = new String("com.klg.jclass.cell.editors.JCDateCellEditor");
            break;
        case MetaDataModel.TYPE_SQL_TIME:
            name = new String("com.klg.jclass.cell.editors.JCSqlTimeCellEditor");
            break;
        case MetaDataModel.TYPE_SQL_TIMESTAMP:
            name = new String("com.klg.jclass.cell.editors.JCSqlTimestampCellEditor");
            break;
        case MetaDataModel.TYPE_STRING:
            name = new String("com.klg.jclass.cell.editors.JCStringCellEditor");
            break;
        case MetaDataModel.TYPE_OBJECT:
            name = new String("com.klg.jclass.cell.editors.JCStringCellEditor");
            break;
        case MetaDataModel.TYPE_BIG_DECIMAL:
            name = new String("com.klg.jclass.cell.editors.JCBigDecimalCellEditor");
            break;
        case MetaDataModel.TYPE_BYTE_ARRAY:
            name = new String("com.klg.jclass.cell.editors.JCImageCellEditor");
            break;
        default: 
            name = new String("com.klg.jclass.cell.editors.JCStringCellEditor");
            break;

        }
        return name;
    }

    /**
     * Same lookup as getDefaultCellRendererName, but it asks for editor class names. It returns
     * null for unknown codes or on a ClassNotFoundException.
     */
    public static String getDefaultCellEditorName(int type) {
        String name = null;
        try {
            switch(type) {
            case MetaDataModel.TYPE_BOOLEAN:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Boolean"), null);
                break;
            case MetaDataModel.TYPE_INTEGER:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Integer"), null);
                break;
            case MetaDataModel.TYPE_LONG:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Long"), null);
                break;
            case MetaDataModel.TYPE_BYTE:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Byte"), null);
                break;
            case MetaDataModel.TYPE_SHORT:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Short"), null);
                break;
            case MetaDataModel.TYPE_FLOAT:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Float"), null); 
                break;
            case MetaDataModel.TYPE_DOUBLE:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Double"), null);  
                break;
            case MetaDataModel.TYPE_SQL_DATE:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.sql.Date"), null);
                break;
            case MetaDataModel.TYPE_UTIL_DATE:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.util.Date"), null);
                break;
            case MetaDataModel.TYPE_SQL_TIME:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.sql.Time"), null);
                break;
            case MetaDataModel.TYPE_SQL_TIMESTAMP:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.sql.Timestamp"), null);
                break;
            case MetaDataModel.TYPE_STRING:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.String"), null);
                break;
            case MetaDataModel.TYPE_BIG_DECIMAL:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.math.BigDecimal"), null);
                break;
            case MetaDataModel.TYPE_OBJECT:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Object"), null);
                break;
            case MetaDataModel.TYPE_BYTE_ARRAY:
                // Shares the cached byte-array class with the renderer lookup, so whichever runs
                // first loads it.
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(byteArrayClass == null ? (byteArrayClass = classForName("[B")) : byteArrayClass, null);
                break;
            default:
                break;
            }
        } catch (ClassNotFoundException ex) {
            name = null;
        }
        return name;
    }

    /**
     * Codes 0 and 1 ask the registry for a String editor under the MultiLine or WordWrap key and
     * fall back to a fixed class name when that gives null. Other codes return null.
     */
    public static String getRemainingCellEditorName(int type) {
        String name = null;
        switch(type) {
        case 0:
            try {
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.String"), "MultiLine");
            } catch (ClassNotFoundException ex) {
                name = null;
            }
            if (name == null)
                name = new String("com.klg.jclass.cell.editors.JCMultilineCellEditor");
            break;
        case 1:
            try {
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.String"), "WordWrap");                
            } catch (ClassNotFoundException ex) {
                name = null;
            }
            if (name == null)
                name = new String("com.klg.jclass.cell.editors.JCWordWrapCellEditor");
            break;
        default:
            break;
        }
        return name;
    }

    /**
     * Rethrows a failed load as NoClassDefFoundError, an unchecked Error that callers need not
     * declare or catch.
     */
    static Class classForName(String arraySig) {
        try {
            return Class.forName(arraySig);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
