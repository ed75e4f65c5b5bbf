/*
 * Builds the "General" customizer page, a form of label and editor rows for nineteen grid
 * properties, each editor seeded with a default value. setBean reads the current values from a
 * JCHiGrid into the editors and repaints their widgets. add and removePropertyChangeListener pass
 * the listener on to every editor, so a listener gets one event per edited property rather than
 * one from the page. The label names given to the Boolean and Integer editors are the strings
 * JCHiGridExternalDSCustomizer.propertyChange matches to pick a setter, so renaming one on either
 * side breaks that mapping.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.customizer.CustomizeEnumEditor;
import com.klg.jclass.datasource.customizer.CustomizePage;
import com.klg.jclass.datasource.customizer.CustomizeTextEditor;
import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGrid;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Each editor field below has a paired widget field; the constructor fills both, and setBean and
 * the listener methods assume all of them are non-null.
 */
public
class JCHiGridGeneralPage extends CustomizePage
{
    /**
     * These PropertyEditors hold the property values and fire the change events; the Boolean and
     * Integer ones carry their label name, which the container uses to tell them apart.
     */
    BooleanEditor                                           allowPopupMenu;
    BooleanEditor                                           allowRowSelection;
    BooleanEditor                                           allowSorting;
    BooleanEditor                                           batched;
    BooleanEditor                                           beepOnInvalid;
    BooleanEditor                                           connectionsVisible;
    BooleanEditor                                           editable;
    BooleanEditor                                           editorHidden;
    BooleanEditor                                           levelIndented;
    FolderIconStyleEditor                                   folderIcon;
    HorizontalScrollbarDisplayEditor                        hSBDisplay;
    IntegerEditor                                           nodeWidth;
    IntegerEditor                                           editStatusWidth;
    BooleanEditor                                           printFoldersAndConnections;
    PrintFormatEditor                                       printFormat;
    BooleanEditor                                           rowtipVisible;
    RowSelectionModeEditor                                  rowSelectionMode;
    BooleanEditor                                           sortIconsVisible;
    VerticalScrollbarDisplayEditor                          vSBDisplay;
    /**
     * These widgets display and edit the editor values. They are kept as fields only so setBean
     * can repaint them after pushing a new value into their editor.
     */
    CustomizeEnumEditor                                     custAllowPopupMenu;
    CustomizeEnumEditor                                     custAllowRowSelection;
    CustomizeEnumEditor                                     custAllowSorting;
    CustomizeEnumEditor                                     custBatched;
    CustomizeEnumEditor                                     custBeepOnInvalid;
    CustomizeEnumEditor                                     custConnectionsVisible;
    CustomizeEnumEditor                                     custEditable;
    CustomizeEnumEditor                                     custEditorHidden;
    /**
     * The two integer properties use free-text widgets instead of enumerated choices.
     */
    CustomizeTextEditor                                     custEditStatusWidth;
    CustomizeEnumEditor                                     custFolderIcon;
    CustomizeEnumEditor                                     custHSBDisplay;
    CustomizeEnumEditor                                     custLevelIndented;
    CustomizeTextEditor                                     custNodeWidth;
    CustomizeEnumEditor                                     custPrintFoldersAndConnections;
    CustomizeEnumEditor                                     custPrintFormat;
    CustomizeEnumEditor                                     custRowtipVisible;
    CustomizeEnumEditor                                     custRowSelectionMode;
    CustomizeEnumEditor                                     custSortIconsVisible;
    CustomizeEnumEditor                                     custVSBDisplay;

    /**
     * Each entry is a LocaleBundle key for a row label, read by index in the constructor. The
     * order must match the order rows are added there, or each label lands beside the wrong
     * editor; for example, entry 6, "Edit Status Width", pairs with the seventh row.
     */
    static String[] labels = {
        "Allow Popup Menu",
        "Allow Row Selection",
        "Allow Sorting",
        "Batched",
        "Beep On Invalid",
        "Connections Visible",
        "Edit Status Width",
        "Editable",
        "EditorHidden",
        "Folder Icon Style",
        "Horizontal Scrollbar Display",
        "Level Indented",
        "Node Width",
        "Print Folders And Connections",
        "Print Format",
        "Row Selection Mode",
        "Rowtip Visible",
        "Sort Icons Visible",
        "Vertical Scrollbar Display"
    };

    /**
     * Localises the label at the given index; an index past 18 throws
     * ArrayIndexOutOfBoundsException.
     */
    JComponent
    getLabel(int index) {
        return new JLabel(LocaleBundle.string(labels[index]));
    }

    public
    JCHiGridGeneralPage() {
        // The page name passed to the superclass is itself localised from the "General" key.
        super(LocaleBundle.string("General"));
        setLayout(new BorderLayout());
        JPanel  panel = new JPanel();
        // Components are added in strictly alternating label and editor order, one pair per
        // property.
        panel.setLayout(new JCAlignLayout());
// i starts at 0 and is incremented before each later row, so it always equals the row's trailing
// number minus one. That is the index used with labels.
int i;
// Boolean rows are seeded with a Boolean default and wrapped in an enumerated widget. The name
// given to BooleanEditor is the exact string the container compares, ignoring case, to choose a
// setter.
i = 0; panel.add(getLabel(i)); this.allowPopupMenu = new BooleanEditor("Allow Popup Menu"); this.allowPopupMenu.setValue(new Boolean(true)); panel.add(custAllowPopupMenu = new CustomizeEnumEditor(this.allowPopupMenu)); // 1
i++; panel.add(getLabel(i)); this.allowRowSelection = new BooleanEditor("Allow Row Selection"); this.allowRowSelection.setValue(new Boolean(true)); panel.add(custAllowRowSelection = new CustomizeEnumEditor(this.allowRowSelection)); // 2
i++; panel.add(getLabel(i)); this.allowSorting = new BooleanEditor("Allow Sorting"); this.allowSorting.setValue(new Boolean(true)); panel.add(custAllowSorting = new CustomizeEnumEditor(this.allowSorting)); // 3
i++; panel.add(getLabel(i)); this.batched = new BooleanEditor("Batched"); this.batched.setValue(new Boolean(false)); panel.add(custBatched = new CustomizeEnumEditor(this.batched)); // 4
i++; panel.add(getLabel(i)); this.beepOnInvalid = new BooleanEditor("Beep On Invalid"); this.beepOnInvalid.setValue(new Boolean(false)); panel.add(custBeepOnInvalid = new CustomizeEnumEditor(this.beepOnInvalid)); // 5
i++; panel.add(getLabel(i)); this.connectionsVisible = new BooleanEditor("Connections Visible"); this.connectionsVisible.setValue(new Boolean(true)); panel.add(custConnectionsVisible = new CustomizeEnumEditor(this.connectionsVisible)); // 6
// Integer rows use IntegerEditor with a default of 25 and a text widget; "Edit Status Width" and
// "Node Width" are the two names the container recognises.
i++; panel.add(getLabel(i)); this.editStatusWidth = new IntegerEditor("Edit Status Width"); this.editStatusWidth.setValue(new Integer(25)); panel.add(this.custEditStatusWidth = new CustomizeTextEditor(this.editStatusWidth)); // 7
i++; panel.add(getLabel(i)); this.editable = new BooleanEditor("Editable"); this.editable.setValue(new Boolean(true)); panel.add(custEditable = new CustomizeEnumEditor(this.editable)); // 8
i++; panel.add(getLabel(i)); this.editorHidden = new BooleanEditor("EditorHidden"); this.editorHidden.setValue(new Boolean(false)); panel.add(custEditorHidden = new CustomizeEnumEditor(this.editorHidden)); // 9
// Enumerated rows are seeded with a localised string here, while setBean later gives the same
// editors Integer values taken from the bean.
i++; panel.add(getLabel(i)); this.folderIcon = new FolderIconStyleEditor(); this.folderIcon.setValue(LocaleBundle.string("FOLDER_ICON_STYLE_SHORTCUT")); panel.add(custFolderIcon = new CustomizeEnumEditor(this.folderIcon)); // 10
i++; panel.add(getLabel(i)); this.hSBDisplay = new HorizontalScrollbarDisplayEditor(); this.hSBDisplay.setValue(LocaleBundle.string("DISPLAY_AS_NEEDED")); panel.add(custHSBDisplay = new CustomizeEnumEditor(this.hSBDisplay)); // 11
i++; panel.add(getLabel(i)); this.levelIndented = new BooleanEditor("Level Indented"); this.levelIndented.setValue(new Boolean(true)); panel.add(custLevelIndented = new CustomizeEnumEditor(this.levelIndented)); // 12
i++; panel.add(getLabel(i)); this.nodeWidth = new IntegerEditor("Node Width"); this.nodeWidth.setValue(new Integer(25)); panel.add(this.custNodeWidth = new CustomizeTextEditor(this.nodeWidth)); // 13
i++; panel.add(getLabel(i)); this.printFoldersAndConnections = new BooleanEditor("Print Folders And Connections"); this.printFoldersAndConnections.setValue(new Boolean(true)); panel.add(custPrintFoldersAndConnections = new CustomizeEnumEditor(this.printFoldersAndConnections)); // 14
i++; panel.add(getLabel(i)); this.printFormat = new PrintFormatEditor(); this.printFormat.setValue(LocaleBundle.string("PRINT_AS_DISPLAYED")); panel.add(custPrintFormat = new CustomizeEnumEditor(this.printFormat)); // 15
i++; panel.add(getLabel(i)); this.rowSelectionMode = new RowSelectionModeEditor(); this.rowSelectionMode.setValue(LocaleBundle.string("ROW_SELECT_ANY")); panel.add(custRowSelectionMode = new CustomizeEnumEditor(this.rowSelectionMode)); // 16
i++; panel.add(getLabel(i)); this.rowtipVisible = new BooleanEditor("Rowtip Visible"); this.rowtipVisible.setValue(new Boolean(true)); panel.add(custRowtipVisible = new CustomizeEnumEditor(this.rowtipVisible)); // 17
i++; panel.add(getLabel(i)); this.sortIconsVisible = new BooleanEditor("Sort Icons Visible"); this.sortIconsVisible.setValue(new Boolean(true)); panel.add(custSortIconsVisible = new CustomizeEnumEditor(this.sortIconsVisible)); // 18
i++; panel.add(getLabel(i)); this.vSBDisplay = new VerticalScrollbarDisplayEditor(); this.vSBDisplay.setValue(LocaleBundle.string("DISPLAY_AS_NEEDED")); panel.add(custVSBDisplay = new CustomizeEnumEditor(this.vSBDisplay)); // 19
        // Placing the form at NORTH keeps the rows at their preferred height at the top of the
        // page instead of stretching them over the whole area.
        this.add(panel, BorderLayout.NORTH);
        // The 9-point Dialog font is applied after the form is added, so the rows are already
        // inside this page when it runs.
        CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
    }

    /**
     * The superclass is called first for every bean. Only a JCHiGrid has its values copied: each
     * editor is set from the matching getter and its widget is repainted so the new value shows.
     * Any other bean is only passed to the superclass.
     */
    public void
    setBean(Object bean) {
        super.setBean(bean);
        if (bean instanceof JCHiGrid) {
            boolean tv_val;

            tv_val = ((JCHiGrid)bean).isAllowPopupMenu();
            this.allowPopupMenu.setValue(new Boolean(tv_val));
            this.custAllowPopupMenu.repaint();
            tv_val = ((JCHiGrid)bean).isAllowRowSelection();
            this.allowRowSelection.setValue(new Boolean(tv_val));
            this.custAllowRowSelection.repaint();
            tv_val = ((JCHiGrid)bean).isAllowSorting();
            this.allowSorting.setValue(new Boolean(tv_val));
            this.custAllowSorting.repaint();
            tv_val = ((JCHiGrid)bean).isBatched();
            this.batched.setValue(new Boolean(tv_val));
            this.custBatched.repaint();
            tv_val = ((JCHiGrid)bean).isBeepOnInvalid();
            this.beepOnInvalid.setValue(new Boolean(tv_val));
            this.custBeepOnInvalid.repaint();
            tv_val = ((JCHiGrid)bean).isConnectionsVisible();
            this.connectionsVisible.setValue(new Boolean(tv_val));
            this.custConnectionsVisible.repaint();
            tv_val = ((JCHiGrid)bean).isEditable();
            this.editable.setValue(new Boolean(tv_val));
            this.custEditable.repaint();
            tv_val = ((JCHiGrid)bean).isEditorHidden();
            this.editorHidden.setValue(new Boolean(tv_val));
            this.custEditorHidden.repaint();

            // Integer getters fill the scrollbar, icon, width, format and selection-mode editors,
            // with Boolean getters mixed in among them in label order.
            int tv_int;
            tv_int = ((JCHiGrid)bean).getEditStatusWidth();
            this.editStatusWidth.setValue(new Integer(tv_int));
            this.custEditStatusWidth.repaint();
            tv_int = ((JCHiGrid)bean).getFolderIconStyle();
            this.folderIcon.setValue(new Integer(tv_int));
            this.custFolderIcon.repaint();
            tv_int = ((JCHiGrid)bean).getHorizontalScrollbarDisplay();
            this.hSBDisplay.setValue(new Integer(tv_int));
            this.custHSBDisplay.repaint();
            tv_val = ((JCHiGrid)bean).isLevelIndented();
            this.levelIndented.setValue(new Boolean(tv_val));
            this.custLevelIndented.repaint();
            tv_int = ((JCHiGrid)bean).getNodeWidth();
            this.nodeWidth.setValue(new Integer(tv_int));
            this.custNodeWidth.repaint();
            tv_val = ((JCHiGrid)bean).isPrintFoldersAndConnections();
            this.printFoldersAndConnections.setValue(new Boolean(tv_val));
            this.custPrintFoldersAndConnections.repaint();
            tv_int = ((JCHiGrid)bean).getPrintFormat();
            this.printFormat.setValue(new Integer(tv_int));
            this.custPrintFormat.repaint();
            tv_val = ((JCHiGrid)bean).isRowtipVisible();
            this.rowtipVisible.setValue(new Boolean(tv_val));
            this.custRowtipVisible.repaint();
            tv_int = ((JCHiGrid)bean).getRowSelectionMode();
            this.rowSelectionMode.setValue(new Integer(tv_int));
            this.custRowSelectionMode.repaint();
            tv_val = ((JCHiGrid)bean).isSortIconsVisible();
            this.sortIconsVisible.setValue(new Boolean(tv_val));
            this.custSortIconsVisible.repaint();
            tv_int = ((JCHiGrid)bean).getVerticalScrollbarDisplay();
            this.vSBDisplay.setValue(new Integer(tv_int));
            this.custVSBDisplay.repaint();
        }
    }

    /**
     * Registers the listener on all nineteen editors; a new editor field must be added here and in
     * removePropertyChangeListener, or its edits will not reach the container.
     */
    public void
    addPropertyChangeListener(PropertyChangeListener listener) {
        this.allowPopupMenu.addPropertyChangeListener(listener);
        this.allowRowSelection.addPropertyChangeListener(listener);
        this.allowSorting.addPropertyChangeListener(listener);
        this.batched.addPropertyChangeListener(listener);
        this.beepOnInvalid.addPropertyChangeListener(listener);
        this.connectionsVisible.addPropertyChangeListener(listener);
        this.editStatusWidth.addPropertyChangeListener(listener);
        this.editable.addPropertyChangeListener(listener);
        this.editorHidden.addPropertyChangeListener(listener);
        this.folderIcon.addPropertyChangeListener(listener);
        this.hSBDisplay.addPropertyChangeListener(listener);
        this.levelIndented.addPropertyChangeListener(listener);
        this.nodeWidth.addPropertyChangeListener(listener);
        this.printFoldersAndConnections.addPropertyChangeListener(listener);
        this.printFormat.addPropertyChangeListener(listener);
        this.rowtipVisible.addPropertyChangeListener(listener);
        this.rowSelectionMode.addPropertyChangeListener(listener);
        this.sortIconsVisible.addPropertyChangeListener(listener);
        this.vSBDisplay.addPropertyChangeListener(listener);
    }

    /**
     * Mirrors addPropertyChangeListener editor for editor, so removal detaches the listener from
     * every editor it was added to.
     */
    public void
    removePropertyChangeListener(PropertyChangeListener listener) {
        this.allowPopupMenu.removePropertyChangeListener(listener);
        this.allowRowSelection.removePropertyChangeListener(listener);
        this.allowSorting.removePropertyChangeListener(listener);
        this.batched.removePropertyChangeListener(listener);
        this.beepOnInvalid.removePropertyChangeListener(listener);
        this.connectionsVisible.removePropertyChangeListener(listener);
        this.editStatusWidth.removePropertyChangeListener(listener);
        this.editable.removePropertyChangeListener(listener);
        this.editorHidden.removePropertyChangeListener(listener);
        this.folderIcon.removePropertyChangeListener(listener);
        this.hSBDisplay.removePropertyChangeListener(listener);
        this.levelIndented.removePropertyChangeListener(listener);
        this.nodeWidth.removePropertyChangeListener(listener);
        this.printFoldersAndConnections.removePropertyChangeListener(listener);
        this.printFormat.removePropertyChangeListener(listener);
        this.rowtipVisible.removePropertyChangeListener(listener);
        this.rowSelectionMode.removePropertyChangeListener(listener);
        this.sortIconsVisible.removePropertyChangeListener(listener);
        this.vSBDisplay.removePropertyChangeListener(listener);
    }
}
