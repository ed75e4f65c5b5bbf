/*
 * Supplies the default English texts used by menus, actions, dialogs and calendar labels as a list
 * resource bundle. Each entry pairs a string key with a value, which is either a display string or
 * a key-code Integer used as a mnemonic. Accelerator entries hold whatever JCLocaleManager returns
 * for a key code. Lookups go through the standard ResourceBundle machinery, which reads the table
 * from getContents. Because the class name carries no locale suffix, it is the base bundle that
 * ResourceBundle.getBundle falls back to when no locale-specific LocaleInfo_xx class matches.
 */
package com.klg.jclass.util.calendar.resources;

import com.klg.jclass.util.JCLocaleManager;

import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

/**
 * Adding a key here makes it visible to every locale that has no entry of its own for that key,
 * since locale-specific bundles fall back to this parent.
 */
public class LocaleInfo extends ListResourceBundle {
    /**
     * Keys come in families: "X" for a label, "XMnemonic" for its key code and "XAccelerator" for
     * its shortcut. Weekday keys run 1 to 7 from Sun, matching Calendar.SUNDAY through
     * Calendar.SATURDAY, and month keys run 0 to 11 from Jan, matching Calendar.JANUARY through
     * Calendar.DECEMBER. A Calendar field value can therefore be appended directly to "Weekday" or
     * "Month" to form a key. ListResourceBundle rejects null keys or values with a
     * NullPointerException. The table is built once, when the class initialises.
     */
    final static Object[][] strings = {
        { "MenuEdit", "Edit"},
        { "MenuEditMnemonic", new Integer(KeyEvent.VK_E)},
        { "MenuFile","File"},
        { "MenuFileMnemonic", new Integer(KeyEvent.VK_F)},
        { "MenuHelp","Help"},
        { "MenuHelpMnemonic", new Integer(KeyEvent.VK_H)},
        { "MenuTools","Tools"},
        { "MenuToolsMnemonic", new Integer(KeyEvent.VK_T)},
        { "MenuView","View"},
        { "MenuViewMnemonic", new Integer(KeyEvent.VK_V)},
        { "MenuWindows","Window"},
        { "MenuWindowsMnemonic", new Integer(KeyEvent.VK_W)},

        { "ActionClose","Close"},
        { "ActionCloseAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_W)},
        { "ActionCloseMnemonic", new Integer(KeyEvent.VK_C)},
        { "ActionExit","Exit"},
        { "ActionExitAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_Q)},
        { "ActionExitMnemonic", new Integer(KeyEvent.VK_X)},
        { "ActionNew","New"},
        { "ActionNewAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_N)},
        { "ActionNewMnemonic", new Integer(KeyEvent.VK_N)},
        { "ActionOpen","Open"},
        { "ActionOpenAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_O)},
        { "ActionOpenMnemonic", new Integer(KeyEvent.VK_O)},
        { "ActionSave","Save"},
        { "ActionSaveAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_S)},
        { "ActionSaveMnemonic", new Integer(KeyEvent.VK_S)},
        { "ActionSaveAs","Save As..."},
        { "ActionSaveAsAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_A)},
        { "ActionSaveAsMnemonic", new Integer(KeyEvent.VK_A)},
        { "ActionWizard","Wizard"},
        { "ActionWizardAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_W)},
        { "ActionWizardMnemonic", new Integer(KeyEvent.VK_W)},

        { "ActionCopy","Copy"},
        { "ActionCopyAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_C)},
        { "ActionCopyMnemonic", new Integer(KeyEvent.VK_C)},
        { "ActionCut","Cut"},
        { "ActionCutAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_X)},
        { "ActionCutMnemonic", new Integer(KeyEvent.VK_T)},
        { "ActionDelete","Delete"},
        { "ActionDeleteAccelerator", JCLocaleManager.getKey(KeyEvent.VK_DELETE)},
        { "ActionDeleteMnemonic", new Integer(KeyEvent.VK_D)},
        { "ActionPaste","Paste"},
        { "ActionPasteAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_V)},
        { "ActionPasteMnemonic", new Integer(KeyEvent.VK_P)},
        { "ActionPreferences","Preferences"},
        { "ActionPreferencesMnemonic", new Integer(KeyEvent.VK_P)},
        { "ActionPrint","Print"},
        { "ActionPrintAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_P)},
        { "ActionPrintMnemonic", new Integer(KeyEvent.VK_P)},
        { "ActionRename","Rename"},
        { "ActionRenameAccelerator", ""},
        { "ActionRenameMnemonic", ""},
        { "ActionRedo","Redo"},
        { "ActionRedoAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_Y)},
        { "ActionRedoMnemonic", new Integer(KeyEvent.VK_R)},
        { "ActionSelectAll","Select All"},
        { "ActionSelectAllAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_A)},
        { "ActionSelectAllMnemonic", new Integer(KeyEvent.VK_A)},
        { "ActionUndo","Undo"},
        { "ActionUndoAccelerator", JCLocaleManager.getCtrlKey(KeyEvent.VK_Z)},
        { "ActionUndoMnemonic", new Integer(KeyEvent.VK_U)},

        { "ActionArrange","Arrange Icons"},
        { "ActionArrangeMnemonic", new Integer(KeyEvent.VK_A)},
        { "ActionCascade","Cascade"},
        { "ActionCascadeMnemonic", new Integer(KeyEvent.VK_C)},
        { "ActionMaximize","Maximize"},
        { "ActionMaximizeMnemonic", new Integer(KeyEvent.VK_M)},
        { "ActionMinimize","Minimize"},
        { "ActionMinimizeMnemonic", new Integer(KeyEvent.VK_M)},
        { "ActionTileh","Tile Horizontally"},
        { "ActionTilehMnemonic", new Integer(KeyEvent.VK_H)},
        { "ActionTilev","Tile Vertically"},
        { "ActionTilevMnemonic", new Integer(KeyEvent.VK_V)},
        { "ActionUndomax","Undo Maximize"},
        { "ActionUndomaxMnemonic", new Integer(KeyEvent.VK_M)},

        { "ActionAbout","About"},
        { "ActionAboutAccelerator", ""},
        { "ActionAboutMnemonic", new Integer(KeyEvent.VK_A)},
        { "ActionApply", "Apply"},
        { "ActionApplyMnemonic", new Integer(KeyEvent.VK_A)},
        { "ActionBrowse", "Browse..."},
        { "ActionBrowseMnemonic", new Integer(KeyEvent.VK_B)},
        { "ActionCancel", "Cancel"},
        { "ActionCancelMnemonic", new Integer(KeyEvent.VK_C)},
        { "ActionFinish", "Finish"},
        { "ActionFinishMnemonic", new Integer(KeyEvent.VK_F)},
        { "ActionHelp","Help"},
        { "ActionHelpMnemonic", new Integer(KeyEvent.VK_H)},
        { "ActionNext", "Next >>"},
        { "ActionNextMnemonic", new Integer(KeyEvent.VK_N)},
        { "ActionOkay", "Okay"},
        { "ActionOkayMnemonic", new Integer(KeyEvent.VK_O)},
        { "ActionPrevious", "<< Back"},
        { "ActionPreviousMnemonic", new Integer(KeyEvent.VK_B)},

        { "TitleGotoRow","Go to Row"},

        { "Weekday1", "Sun"},
        { "Weekday2", "Mon"},
        { "Weekday3", "Tues"},
        { "Weekday4", "Wed"},
        { "Weekday5", "Thurs"},
        { "Weekday6", "Fri"},
        { "Weekday7", "Sat"},

        { "Month0", "Jan"},
        { "Month1", "Feb"},
        { "Month2", "Mar"},
        { "Month3", "Apr"},
        { "Month4", "May"},
        { "Month5", "Jun"},
        { "Month6", "Jul"},
        { "Month7", "Aug"},
        { "Month8", "Sep"},
        { "Month9", "Oct"},
        { "Month10", "Nov"},
        { "Month11", "Dec"},

    };

    /**
     * ListResourceBundle calls this to fill its own lookup map, so the shared static table is
     * handed over rather than rebuilt per call.
     */
    public Object[][] getContents() {
        return strings;
    }
}
