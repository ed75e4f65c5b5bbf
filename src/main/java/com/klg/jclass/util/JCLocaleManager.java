/*
 * Loads resource bundles for a shared static locale and looks up localized strings, mnemonics and
 * keystrokes by the key constants declared here. Each instance keeps a map of bundles by base
 * name. The constructor loads one bundle, and add loads more, skipping names already present.
 * Lookups walk the map's bundles and return the first hit or null, and getMnemonic and
 * getKeyStroke cast that result to their own types. One shared instance is created when the class
 * loads and is returned by getDefault.
 */
package com.klg.jclass.util;

import java.awt.event.InputEvent;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

/**
 * This class manages the default resource bundle for this JCLocaleManager
 * instance.
 * <P>
 * You can get a default JCLocaleManager instance by using
 * JCLocaleManager.getDefault().
 */
public class JCLocaleManager implements JCLocaleManagerModel, Serializable
{
    /**
     * Category words that the longer keys below are built from: ACTION plus "Copy" gives
     * "ActionCopy", and appending MNEMONIC or ACCELERATOR to that gives "ActionCopyMnemonic" or
     * "ActionCopyAccelerator".
     */
    public static final String ACTION      = "Action";
    public static final String MENU        = "Menu";
    public static final String TITLE       = "Title";
    public static final String WEEKDAY     = "Weekday";
    public static final String MONTH       = "Month";
    public static final String MNEMONIC    = "Mnemonic";
    public static final String ACCELERATOR = "Accelerator";

    // Menu and menu item strings
    public static final String MENU_EDIT            = "MenuEdit";
    /**
     * Each key ending in Mnemonic is meant for getMnemonic, which casts the bundle value to
     * Integer, so a String stored under such a key makes that call throw ClassCastException.
     */
    public static final String MENU_EDIT_MNEMONIC   = "MenuEditMnemonic";
    public static final String MENU_FILE            = "MenuFile";
    public static final String MENU_FILE_MNEMONIC   = "MenuFileMnemonic";
    public static final String MENU_HELP            = "MenuHelp";
    public static final String MENU_HELP_MNEMONIC   = "MenuHelpMnemonic";
    public static final String MENU_TOOLS           = "MenuTools";
    public static final String MENU_TOOLS_MNEMONIC  = "MenuToolsMnemonic";
    public static final String MENU_VIEW            = "MenuView";
    public static final String MENU_VIEW_MNEMONIC   = "MenuViewMnemonic";
    public static final String MENU_WINDOWS         = "MenuWindows";
    public static final String MENU_WINDOWS_MNEMONIC= "MenuWindowsMnemonic";

    // The actions that can be performed.  Can either be defined as
    // mnemonics or keystrokes.
    public static final String ACTION_APPLY                = "ActionApply";
    public static final String ACTION_APPLY_MNEMONIC       = "ActionApplyMnemonic";

    /**
     * Actions do not all have both variants: ACTION_APPLY has only a mnemonic key, ACTION_ABOUT
     * has both, and ACTION_RESET has neither, so check that a suffixed constant exists before
     * relying on it.
     */
    public static final String ACTION_ABOUT                = "ActionAbout";
    /**
     * Keys ending in Accelerator are read through getKeyStroke, which casts the value to
     * KeyStroke, so these bundle entries must hold KeyStroke objects rather than text.
     */
    public static final String ACTION_ABOUT_ACCELERATOR    = "ActionAboutAccelerator";
    public static final String ACTION_ABOUT_MNEMONIC       = "ActionAboutMnemonic";

    public static final String ACTION_ARRANGE              = "ActionArrange";
    public static final String ACTION_ARRANGE_MNEMONIC     = "ActionArrangeMnemonic";

    public static final String ACTION_BROWSE               = "ActionBrowse";
    public static final String ACTION_BROWSE_ACCELERATOR   = "ActionBrowseAccelerator";
    public static final String ACTION_BROWSE_MNEMONIC      = "ActionBrowseMnemonic";

    public static final String ACTION_CANCEL               = "ActionCancel";
    public static final String ACTION_CANCEL_MNEMONIC      = "ActionCancelMnemonic";

    public static final String ACTION_CASCADE              = "ActionCascade";
    public static final String ACTION_CASCADE_MNEMONIC     = "ActionCascadeMnemonic";

    public static final String ACTION_CLOSE                = "ActionClose";
    public static final String ACTION_CLOSE_ACCELERATOR    = "ActionCloseAccelerator";
    public static final String ACTION_CLOSE_MNEMONIC       = "ActionCloseMnemonic";

    public static final String ACTION_COPY                 = "ActionCopy";
    public static final String ACTION_COPY_ACCELERATOR     = "ActionCopyAccelerator";
    public static final String ACTION_COPY_MNEMONIC        = "ActionCopyMnemonic";

    public static final String ACTION_CUT                  = "ActionCut";
    public static final String ACTION_CUT_ACCELERATOR      = "ActionCutAccelerator";
    public static final String ACTION_CUT_MNEMONIC         = "ActionCutMnemonic";

    public static final String ACTION_DELETE               = "ActionDelete";
    public static final String ACTION_DELETE_ACCELERATOR   = "ActionDeleteAccelerator";
    public static final String ACTION_DELETE_MNEMONIC      = "ActionDeleteMnemonic";

    public static final String ACTION_EXIT                 = "ActionExit";
    public static final String ACTION_EXIT_ACCELERATOR     = "ActionExitAccelerator";
    public static final String ACTION_EXIT_MNEMONIC        = "ActionExitMnemonic";

    public static final String ACTION_FINISH               = "ActionFinish";
    public static final String ACTION_FINISH_ACCELERATOR   = "ActionFinishAccelerator";
    public static final String ACTION_FINISH_MNEMONIC      = "ActionFinishMnemonic";

    public static final String ACTION_HELP                 = "ActionHelp";
    public static final String ACTION_HELP_ACCELERATOR     = "ActionHelpAccelerator";
    public static final String ACTION_HELP_MNEMONIC        = "ActionHelpMnemonic";

    public static final String ACTION_MAXIMIZE             = "ActionMaximize";
    public static final String ACTION_MAXIMIZE_MNEMONIC    = "ActionMaximizeMnemonic";

    public static final String ACTION_MINIMIZE             = "ActionMinimize";
    public static final String ACTION_MINIMIZE_MNEMONIC    = "ActionMinimizeMnemonic";

    public static final String ACTION_NEW                  = "ActionNew";
    public static final String ACTION_NEW_ACCELERATOR      = "ActionNewAccelerator";
    public static final String ACTION_NEW_MNEMONIC         = "ActionNewMnemonic";

    public static final String ACTION_NEXT                 = "ActionNext";
    public static final String ACTION_NEXT_MNEMONIC        = "ActionNextMnemonic";

    public static final String ACTION_OKAY                 = "ActionOkay";
    public static final String ACTION_OKAY_MNEMONIC        = "ActionOkayMnemonic";

    public static final String ACTION_OPEN                 = "ActionOpen";
    public static final String ACTION_OPEN_ACCELERATOR     = "ActionOpenAccelerator";
    public static final String ACTION_OPEN_MNEMONIC        = "ActionOpenMnemonic";

    public static final String ACTION_PASTE                = "ActionPaste";
    public static final String ACTION_PASTE_ACCELERATOR    = "ActionPasteAccelerator";
    public static final String ACTION_PASTE_MNEMONIC       = "ActionPasteMnemonic";

    public static final String ACTION_PRINT                = "ActionPrint";
    public static final String ACTION_PRINT_ACCELERATOR    = "ActionPrintAccelerator";
    public static final String ACTION_PRINT_MNEMONIC       = "ActionPrintMnemonic";

    public static final String ACTION_PREFERENCES          = "ActionPreferences";
    public static final String ACTION_PREFERENCES_MNEMONIC = "ActionPreferencesMnemonic";

    public static final String ACTION_YES                  = "ActionYes";
    public static final String ACTION_YES_MNEMONIC         = "ActionYesMnemonic";

    public static final String ACTION_YES_TO_ALL           = "ActionYesToAll";
    public static final String ACTION_YES_TO_ALL_MNEMONIC  = "ActionYesToAllMnemonic";

    public static final String ACTION_NO                   = "ActionNo";
    public static final String ACTION_NO_MNEMONIC          = "ActionNoMnemonic";

    public static final String ACTION_NO_TO_ALL            = "ActionNoToAll";
    public static final String ACTION_NO_TO_ALL_MNEMONIC   = "ActionNoToAllMnemonic";

    public static final String ACTION_PREVIOUS             = "ActionPrevious";
    public static final String ACTION_PREVIOUS_MNEMONIC    = "ActionPreviousMnemonic";

    public static final String ACTION_REDO                 = "ActionRedo";
    public static final String ACTION_REDO_ACCELERATOR     = "ActionRedoAccelerator";
    public static final String ACTION_REDO_MNEMONIC        = "ActionRedoMnemonic";

    public static final String ACTION_RENAME               = "ActionRename";
    public static final String ACTION_RENAME_ACCELERATOR   = "ActionRenameAccelerator";
    public static final String ACTION_RENAME_MNEMONIC      = "ActionRenameMnemonic";

    public static final String ACTION_RESET                = "ActionReset";

    public static final String ACTION_SELECTALL            = "ActionSelectAll";
    public static final String ACTION_SELECTALL_ACCELERATOR= "ActionSelectAllAccelerator";
    public static final String ACTION_SELECTALL_MNEMONIC   = "ActionSelectAllMnemonic";

    public static final String ACTION_SAVE                 = "ActionSave";
    public static final String ACTION_SAVE_ACCELERATOR     = "ActionSaveAccelerator";
    public static final String ACTION_SAVE_MNEMONIC        = "ActionSaveMnemonic";

    public static final String ACTION_SAVEAS               = "ActionSaveAs";
    public static final String ACTION_SAVEAS_ACCELERATOR   = "ActionSaveAsAccelerator";
    public static final String ACTION_SAVEAS_MNEMONIC      = "ActionSaveAsMnemonic";

    public static final String ACTION_TILEH                = "ActionTileh";
    public static final String ACTION_TILEH_MNEMONIC       = "ActionTilehMnemonic";

    public static final String ACTION_TILEV                = "ActionTilev";
    public static final String ACTION_TILEV_MNEMONIC       = "ActionTilevMnemonic";

    public static final String ACTION_UNDO                 = "ActionUndo";
    public static final String ACTION_UNDO_ACCELERATOR     = "ActionUndoAccelerator";
    public static final String ACTION_UNDO_MNEMONIC        = "ActionUndoMnemonic";

    public static final String ACTION_UNDOMAX              = "ActionUndomax";
    public static final String ACTION_UNDOMAX_ACCELERATOR  = "ActionUndomaxAccelerator";
    public static final String ACTION_UNDOMAX_MNEMONIC     = "ActionUndomaxMnemonic";

    public static final String ACTION_WIZARD               = "ActionWizard";
    public static final String ACTION_WIZARD_ACCELERATOR   = "ActionWizardAccelerator";
    public static final String ACTION_WIZARD_MNEMONIC      = "ActionWizardMnemonic";

    public static final String TITLE_GOTOROW               = "TitleGotoRow";

    /**
     * Weekday keys are numbered 1 to 7 while month keys run 0 to 11, so code that builds a key
     * from a number must use the matching range; for example, month number 0 gives "Month0", but
     * weekday number 0 matches no constant.
     */
    public static final String WEEKDAY1                    = "Weekday1";
    public static final String WEEKDAY2                    = "Weekday2";
    public static final String WEEKDAY3                    = "Weekday3";
    public static final String WEEKDAY4                    = "Weekday4";
    public static final String WEEKDAY5                    = "Weekday5";
    public static final String WEEKDAY6                    = "Weekday6";
    public static final String WEEKDAY7                    = "Weekday7";

    public static final String MONTH0                      = "Month0";
    public static final String MONTH1                      = "Month1";
    public static final String MONTH2                      = "Month2";
    public static final String MONTH3                      = "Month3";
    public static final String MONTH4                      = "Month4";
    public static final String MONTH5                      = "Month5";
    public static final String MONTH6                      = "Month6";
    public static final String MONTH7                      = "Month7";
    public static final String MONTH8                      = "Month8";
    public static final String MONTH9                      = "Month9";
    public static final String MONTH10                     = "Month10";
    public static final String MONTH11                     = "Month11";

    /**
     * Unlike the keys above, these values are readable English text with spaces and punctuation;
     * for example, FONT_LABEL ends in a colon and a space.
     */
    public static final String FONT_LABEL                  = "Font: ";
    public static final String SIZE_LABEL                  = "Size: ";
    public static final String STYLE                       = "Style";
    public static final String BOLD                        = "Bold";
    public static final String ITALIC                      = "Italic";
    public static final String UNDERLINE                   = "Underline";
    public static final String SAMPLE                      = "Sample";
    public static final String CHOOSE_FONT                 = "Choose Font";
    public static final String FONT                        = "Font";
    public static final String FONT_SIZE                   = "Font Size";
    public static final String ELLIPSIS                    = "...";

    /**
     * This is a bundle base name, not a locale. It is also the map key for the default
     * constructor's bundle.
     */
    public static final String defaultLocale = "com.klg.jclass.util.resources.LocaleInfo";

    /**
     * Static fields are initialized in textual order, so this constructor runs while locale is
     * still null. The constructor's null check handles that case, and the next field's initializer
     * then assigns the default locale again.
     */
    protected static final JCLocaleManager default_manager = new JCLocaleManager();
    /**
     * Shared by every instance: it is the locale for all bundles loaded by constructors and by
     * add, and bundles already in a map are not reloaded when it changes.
     */
    protected static Locale locale = Locale.getDefault();
    /**
     * Bundles are keyed by name, and the bundle from the constructor is stored under its base
     * name. The search order of getString and getObject follows HashMap iteration, not
     * the order bundles were added.
     */
    protected HashMap<String, ResourceBundle> bundles = new HashMap<>();

    /**
     * Returns the default JCLocaleManager instance.
     */
    public static JCLocaleManager getDefault() { return default_manager; }

    /**
     * Create a new default JCLocaleManager with the LocaleInfo resource bundle.
     */
    public JCLocaleManager() {
        this(defaultLocale);
    }

    /**
     * Create a new JCLocaleManager with the string subclass of ListResource
     * bundle.
     */
    public JCLocaleManager(String baseName ) {
        // Covers class initialization, when the instance for getDefault is built before locale's
        // own initializer has run.
        if(locale == null)
            locale = Locale.getDefault();
        // ResourceBundle.getBundle throws MissingResourceException when no bundle for baseName can
        // be found, so a bad name makes construction fail instead of leaving a manager with no
        // bundles.
        ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale);
        // Stored under its base name, so add(baseName) is later skipped as a duplicate.
        bundles.put(baseName, bundle);
    }

    /**
     * Returns the default locale.
     */
    public static Locale getLocale(){
	// Static, so it reports the one locale shared by all managers, not a per-instance value.
	return locale;
    }

    /**
     * Returns the resource bundles that this JCLocaleManager manages.
     */
    public Collection<ResourceBundle> getBundles() {
        // HashMap.values() is a live view, so bundles added later through add also appear in a
        // collection obtained earlier.
        return bundles.values();
    }

    /**
     * Adds another resource bundle to this JCLocaleManager.
     */
    public void add(String bundleName) {
        // A name already present returns early, so adding the same name twice does nothing and
        // never replaces the bundle loaded the first time.
        if(bundles.containsKey(bundleName)) {
            return;
        }
        // Uses the shared static locale. As in the constructor, a missing bundle throws
        // MissingResourceException before the put, so the map is left unchanged.
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);
        bundles.put(bundleName, bundle);
    }

    /**
     * Returns the String resource associated with the key from the first
     * bundle in this JCLocaleManager that contains it.
     */
    public String getString(String key) {
        // Stays null when no bundle holds the key, so callers get null rather than an exception.
        String value = null;
        for(ResourceBundle bundle : getBundles()) {
            try {
                // A miss throws before the assignment, so value is still null and the loop moves
                // to the next bundle, while the first success breaks out. When several bundles
                // hold the key, which one wins depends on the map's iteration order.
                value = bundle.getString(key);
            } catch (java.util.MissingResourceException e) {
                continue;
            }
            break;
        }
        return value;
    }

    /**
     * Returns the Object resource associated with the key from the first
     * bundle in this JCLocaleManager that contains it.
     */
    public Object getObject(String key) {
        // Same first-hit walk as getString, but it returns values of any type, which getMnemonic
        // and getKeyStroke depend on.
        Object value = null;
        for(ResourceBundle bundle : getBundles()) {
            try {
                value = bundle.getObject(key);
            } catch (java.util.MissingResourceException e) {
                continue;
            }
            break;
        }
        return value;
    }

    /**
     * Returns the mnemonic associated with the given key.
     */
    public int getMnemonic(String key) {
	// The value must be an Integer. A missing key gives null from getObject, so the cast-and-unbox
	// throws NullPointerException, and any other type throws ClassCastException.
	return ((Integer)getObject(key)).intValue();
    }

    /**
     * Returns the keystroke associated with the given key accelerator.
     */
    public KeyStroke getKeyStroke(String key) {
	// Unlike getMnemonic, a missing key returns null here instead of throwing, while a value that
	// is not a KeyStroke throws ClassCastException.
	return (KeyStroke)getObject(key);
    }

    /**
     * Returns a KeyStroke for a given key code with a Control modifier
     */
    public static KeyStroke getCtrlKey(int keyCode) {
	// For example, getCtrlKey(KeyEvent.VK_C) yields the Ctrl+C keystroke.
	return KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_MASK);
    }

    /**
     * Returns a KeyStroke for a given key code
     */
    public static KeyStroke getKey(int keyCode) {
	// Zero modifiers mean the bare key, so getKey(KeyEvent.VK_F1) is F1 pressed alone.
	return KeyStroke.getKeyStroke(keyCode, 0);
    }
}
