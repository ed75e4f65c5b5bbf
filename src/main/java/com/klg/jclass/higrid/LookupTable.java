package com.klg.jclass.higrid;

import com.klg.jclass.cell.EditorRendererRegistry;
import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.editors.JCStringCellEditor;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * Maps the grid's data type codes to renderer and editor classes, and caches one shared instance
 * per class in the runtime tables. The default tables hold Class objects keyed by Integer code;
 * the runtime tables are keyed by Class.
 */
public class LookupTable implements Serializable {

	static final long serialVersionUID = -1273774710302779797L;
	protected HiGrid grid;
    protected Hashtable defaultRenderers = null;
    protected Hashtable defaultEditors = null;
    protected Hashtable runtimeRenderers = null;
    protected Hashtable runtimeEditors = null;

    protected HiGridEditStatusRenderer editStatusRenderer = null;
    protected HiGridNodeRenderer nodeRenderer = null;
    protected HiGridHeaderRenderer headerRenderer = null;

    static Class byteArrayClass;
    
    /**
     * The runtime renderer table must exist before the node, edit-status and header renderers are
     * set, because each setter writes into it. initRuntimeRendererHashtable creates the table and
     * then sets them, in that order.
     */
    public LookupTable(HiGrid grid) {
        this.grid = grid;
        initDefaultRendererHashtable();
        initRuntimeRendererHashtable();
        initDefaultEditorHashtable();
        initRuntimeEditorHashtable();
    }

    /**
     * Returns null, after printing the stack trace, if the class cannot be loaded.
     */
    public static Class getDefaultNodeRenderer() {
        try {
            return Class.forName("com.klg.jclass.higrid.DefaultNodeRenderer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Class getDefaultEditStatusRenderer() {
        try {
            return Class.forName("com.klg.jclass.higrid.DefaultEditStatusRenderer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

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

    /**
     * The renderer is also cached under its own class, so getCellRendererInstance for that class
     * returns this same object. A null renderer throws NullPointerException after the field has
     * already been set.
     */
    public void setNodeRenderer(HiGridNodeRenderer renderer) {
        nodeRenderer = renderer;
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
        // The value class looked up for each code is 1000 Boolean, 1001 java.sql.Date, 1002
        // Double, 1003 Float, 1004 Integer, 1005 String, 1006 BigDecimal, 1007 Long, 1008
        // java.sql.Time, 1009 Timestamp, 1010 Object, 1011 Byte, 1012 Short, 1013 byte[] and 1014
        // java.util.Date.
        defaultRenderers = new Hashtable();
        // data type codes 1000 to 1014
        setDefaultRenderer(1000);
        setDefaultRenderer(1001);
        setDefaultRenderer(1002);
        setDefaultRenderer(1003);
        setDefaultRenderer(1004);
        setDefaultRenderer(1005);
        setDefaultRenderer(1006);
        setDefaultRenderer(1007);
        setDefaultRenderer(1008);
        setDefaultRenderer(1009);
        setDefaultRenderer(1010);
        setDefaultRenderer(1011);
        setDefaultRenderer(1012);
        setDefaultRenderer(1013);
        setDefaultRenderer(1014);
    }

    /**
     * Tries the registry's class name first. A null name or a class that cannot be loaded falls
     * through to the alternate name. If both fail, the code gets no entry, and
     * getDefaultCellRenderer returns null for it.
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

    protected void initRuntimeRendererHashtable() {
        runtimeRenderers = new Hashtable();
        try {
            // If any lookup or instantiation here fails, the renderers after it stay null, while
            // the ones already set keep their values.
            setNodeRenderer((HiGridNodeRenderer) getDefaultNodeRenderer().newInstance());
            setEditStatusRenderer((HiGridEditStatusRenderer) getDefaultEditStatusRenderer().newInstance());
            setHeaderRenderer((HiGridHeaderRenderer) getDefaultHeaderRenderer().newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live table, so changes made through it affect later lookups.
     */
    public Hashtable getDefaultRenderersTable() {
        return defaultRenderers;
    }

    public Hashtable getRuntimeRenderersTable() {
        return runtimeRenderers;
    }

    public Class getDefaultCellRenderer(int type) {
        return (Class)defaultRenderers.get(new Integer(type));
    }

    /**
     * A null class falls back to JCStringCellRenderer. An entry that is still a Class counts as
     * not yet instantiated and is replaced by a new instance, so later calls share one renderer
     * per class. If instantiation or the cast fails, this returns null and caches nothing.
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
        setDefaultEditor(1000);
        setDefaultEditor(1001);
        setDefaultEditor(1002);
        setDefaultEditor(1003);
        setDefaultEditor(1004);
        setDefaultEditor(1005);
        setDefaultEditor(1006);
        setDefaultEditor(1007);
        setDefaultEditor(1008);
        setDefaultEditor(1009);
        setDefaultEditor(1010);
        setDefaultEditor(1011);
        setDefaultEditor(1012);
        setDefaultEditor(1013);
        setDefaultEditor(1014);
    }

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

    /**
     * Seeds the string editor, which getCellEditorInstance uses when it is given a null class.
     */
    protected void initRuntimeEditorHashtable() {
        runtimeEditors = new Hashtable();
        try {
            runtimeEditors.put(Class.forName("com.klg.jclass.cell.editors.JCStringCellEditor"), new JCStringCellEditor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Hashtable getDefaultEditorsTable() {
        return defaultEditors;
    }

    public Hashtable getRuntimeEditorsTable() {
        return runtimeEditors;
    }

    /**
     * Returns null for a code with no entry. Passing that null to getCellEditorInstance yields the
     * string editor.
     */
    public Class getDefaultCellEditor(int type) {
        return (Class)defaultEditors.get(new Integer(type));
    }

    /**
     * Uses the same caching as getCellRendererInstance, giving one shared editor per class.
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
        // Because editors are shared, the grid's current editor border is reapplied on every
        // fetch. The identity check skips resetting a border that is unchanged.
        if (editor instanceof JComponent) {
            JComponent jcomp = (JComponent)editor;
            if (jcomp.getBorder() != grid.getEditorBorder())
                jcomp.setBorder(grid.getEditorBorder());
        }
        return editor;
    }

    /**
     * Never returns null, because the alternate name always has a value.
     */
    public static String getCellRendererName(int type) {
        String name = getDefaultCellRendererName(type);
        if (name == null)
            name = getAlternateCellRendererName(type);
        return name;
    }

    /**
     * Only 1000 and 1013 get their own renderer. Every other code, including unknown ones, gets
     * JCStringCellRenderer, so this never returns null.
     */
    public static String getAlternateCellRendererName(int type) {
        String name = null;
        switch(type) {
        case 1000:
            name = new String("com.klg.jclass.cell.renderers.JCCheckBoxCellRenderer");
            break;
        case 1004:
        case 1007:
        case 1011:
        case 1012:
            name = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");
            break;
        case 1003:
        case 1002:
            name = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");  
            break;
        case 1001:
        case 1008:
        case 1009:
        case 1014:
            name = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");
            break;
        case 1005:
        case 1010:
        case 1006:
            name = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");
            break;
        case 1013:
            name = new String("com.klg.jclass.cell.renderers.JCRawImageCellRenderer");
            break;
        default:
            name = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");
            break;
        }
        return name;
    }

    /**
     * Returns null for codes outside 1000 to 1014, or when a value class cannot be loaded.
     * Otherwise it returns whatever the central registry reports for that class with no variant
     * name.
     */
    public static String getDefaultCellRendererName(int type) {
        String name = null;
        try {
            switch(type) {
            case 1000:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Boolean"), null);
                break;
            case 1004:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Integer"), null);
                break;
            case 1007:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Long"), null);
                break;
            case 1011:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Byte"), null);
                break;
            case 1012:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Short"), null);
                break;
            case 1003:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Float"), null); 
                break;
            case 1002:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Double"), null);  
                break;
            case 1001:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.sql.Date"), null);
                break;
            case 1014:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.util.Date"), null);
                break;
            case 1008:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.sql.Time"), null);
                break;
            case 1009:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.sql.Timestamp"), null);
                break;
            case 1005:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.String"), null);
                break;
            case 1006:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.math.BigDecimal"), null);
                break;
            case 1010:
                name = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Object"), null);
                break;
            case 1013:
                // The byte[] class is loaded once and kept in byteArrayClass.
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
     * Uses its own codes rather than the 1000 to 1014 type codes. 0 gives the ellipsis renderer,
     * and 1 gives the registry's "WordWrap" String renderer or JCWordWrapCellRenderer. Any other
     * code returns null.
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

    public static String getCellEditorName(int type) {
        String name = getDefaultCellEditorName(type);
        if (name == null)
            name = getAlternateCellEditorName(type);
        return name;
    }

    /**
     * Never returns null. 1005, 1010 and unknown codes all get JCStringCellEditor.
     */
    public static String getAlternateCellEditorName(int type) {
        String name = null;
        switch(type) {
        case 1000:
            name = new String("com.klg.jclass.cell.editors.JCCheckBoxCellEditor");
            break;
        case 1004:
            name = new String("com.klg.jclass.cell.editors.JCIntegerCellEditor");
            break;
        case 1007:
            name = new String("com.klg.jclass.cell.editors.JCLongCellEditor");
            break;
        case 1011:
            name = new String("com.klg.jclass.cell.editors.JCByteCellEditor");
            break;
        case 1012:
            name = new String("com.klg.jclass.cell.editors.JCShortCellEditor");
            break;
        case 1003:
            name = new String("com.klg.jclass.cell.editors.JCFloatCellEditor");
            break;
        case 1002:
            name = new String("com.klg.jclass.cell.editors.JCDoubleCellEditor");
            break;
        case 1001:
            name = new String("com.klg.jclass.cell.editors.JCSqlDateCellEditor");
            break;
        case 1014:
            name = new String("com.klg.jclass.cell.editors.JCDateCellEditor");
            break;
        case 1008:
            name = new String("com.klg.jclass.cell.editors.JCSqlTimeCellEditor");
            break;
        case 1009:
            name = new String("com.klg.jclass.cell.editors.JCSqlTimestampCellEditor");
            break;
        case 1005:
            name = new String("com.klg.jclass.cell.editors.JCStringCellEditor");
            break;
        case 1010:
            name = new String("com.klg.jclass.cell.editors.JCStringCellEditor");
            break;
        case 1006:
            name = new String("com.klg.jclass.cell.editors.JCBigDecimalCellEditor");
            break;
        case 1013:
            name = new String("com.klg.jclass.cell.editors.JCImageCellEditor");
            break;
        default: 
            name = new String("com.klg.jclass.cell.editors.JCStringCellEditor");
            break;

        }
        return name;
    }

    public static String getDefaultCellEditorName(int type) {
        String name = null;
        try {
            switch(type) {
            case 1000:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Boolean"), null);
                break;
            case 1004:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Integer"), null);
                break;
            case 1007:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Long"), null);
                break;
            case 1011:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Byte"), null);
                break;
            case 1012:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Short"), null);
                break;
            case 1003:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Float"), null); 
                break;
            case 1002:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Double"), null);  
                break;
            case 1001:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.sql.Date"), null);
                break;
            case 1014:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.util.Date"), null);
                break;
            case 1008:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.sql.Time"), null);
                break;
            case 1009:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.sql.Timestamp"), null);
                break;
            case 1005:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.String"), null);
                break;
            case 1006:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.math.BigDecimal"), null);
                break;
            case 1010:
                name = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Object"), null);
                break;
            case 1013:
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
     * Code 0 selects the registry's "MultiLine" String editor and code 1 its "WordWrap" one, each
     * with a built-in fallback class. Any other code returns null.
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
     * Turns a missing class into NoClassDefFoundError. That is an Error, so it passes through the
     * catch blocks of the callers here, which catch only exceptions.
     */
    static Class classForName(String arraySig) {
        try {
            return Class.forName(arraySig);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
