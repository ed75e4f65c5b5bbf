/*
 * A Swing editor panel for SMI (MIB module) source text. The text sits in a JEditorPane with an
 * SmiEditorKit, below a table of parse errors in a vertical split pane, with a toolbar built from
 * a resource bundle and a status bar that shows the caret's row and column. The text can be edited
 * only while an importer is set. Check and Import turn the document into bytes and pass them to
 * that importer; any SMIParseException it throws fills the error table, and picking a row moves
 * the caret to that error. Find and replace use ORO Perl5 regular expressions. An UndoManager
 * records edits and is cleared after each load or successful import, so pending undo means
 * uncommitted changes. Ctrl+Space re-parses the text up to the caret and offers the tokens the
 * parser expected.
 */
package com.taldatec.notepad;

import com.taldatec.common.SearchReplacePanel;
import com.taldatec.common.StandardDialog;
import com.taldatec.common.TableSorter;
import com.taldatec.common.images.ToolBarUtils;
import com.taldatec.common.smi.editor.SmiContext;
import com.taldatec.common.smi.editor.SmiDocument;
import com.taldatec.common.smi.editor.SmiEditorKit;
import com.taldatec.common.smi.print.SmiTextPrintable;
import com.taldatec.common.table.FlexListTable;
import com.taldatec.common.table.TableUtils;
import com.taldatec.mib.MIBModule;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.smiparser.SMIParserConstants;
import com.taldatec.util.UserConfigFile;
import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;
import javax.swing.text.TextAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Substitution;
import org.apache.oro.text.regex.Util;

/**
 * This class implements a notepad class editing the text area
 * of an application frame
 */

public class SMIEditorPanel
    extends JPanel implements JCSelectListener
{
  /**
   * Keys for the find and replace history lists in the user configuration. The dialogs read these
   * lists before opening and write them back only after a pattern compiles.
   */
  private static final String SEARCH_EXPRESSION_KEY = "taldatec.notepad.searchExpression";
  private static final String SUBSTITUTION_KEY = "taldatec.notepad.substitution";


  /**
   * Filled once by the static block at the end of the class. It supplies the "toolbar" key list
   * and the per-command label, image, accelerator, action and tooltip strings.
   */
  static private ResourceBundle resourceBundle;

  /**
   * The error table shows one row per parse error. Each row of errorData carries its
   * SMIParseException as the row label, so a selected row can be mapped back to its error.
   */
  private FlexListTable errorTable = new FlexListTable();
  private JCVectorDataSource errorData = new JCVectorDataSource();
  private TableSorter errorSorter;
  private JScrollPane editorScroll;
  /**
   * Owner frame for the find and replace dialogs and for the completion popup.
   */
  JFrame myFrame;//an application's frame using this class
  String lastSearch = "";

  private MIBImporter importer = null;
  private UserConfigFile userConfig = new UserConfigFile();
  /**
   * One matcher and one compiler are shared by search and replace. lastPattern keeps the most
   * recent search so FindNext can repeat it.
   */
  PatternMatcher matcher = new Perl5Matcher();
  PatternCompiler compiler = new Perl5Compiler();
  Pattern lastPattern;
  PatternMatcherInput input;
  MatchResult result;
  /**
   * The error table is on top and the editor is below. The divider goes to 0 to hide the errors
   * and to 0.2 to show them.
   */
  JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  private String titleText = "";
  /**
   * When set, this module's name lists supply completions for identifier tokens; when null,
   * placeholder words are offered instead.
   */
  private MIBModule lookupModule;
  /**
   * The completion popup that is open now, or null when none is open.
   */
  private JDialog completionDialog;
  /**
   * Keeps every property-change listener created for a menu item or toolbar button.
   */
  private LinkedList actionListeners = new LinkedList();

  /**
   * Builds the whole UI. Any exception from initLayout is printed, not rethrown, so a failed build
   * still returns a panel.
   */
  public SMIEditorPanel(JFrame frame)
  {
   myFrame = frame;

    try {
      initLayout();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
    // No importer exists yet at this point, so this leaves the editor read-only and disables every
    // ModifyAction until setImporter supplies one.
    updateEditable();
  }

  public void setTitle(String title)
  {
    titleText = title;
  }

  public String getTitle()
  {
    return titleText;
  }

  public void setLookupModule(MIBModule lookup)
  {
    this.lookupModule = lookup;
  }

  /**
   * Swaps in the given configuration and applies its syntax-highlighting flag and style list to
   * the editor kit's style context. The new styles affect on-screen rendering only; print builds
   * its own default context.
   */
  public void setConfig(UserConfigFile config)
  {
    this.userConfig = config;

    SmiContext s = ((SmiEditorKit)getEditor().getEditorKit()).getStylePreferences(getEditor().getForeground());

    Vector v = SmiContext.getStyles(config);
    s.setSyntaxHighlighting(SmiContext.loadSyntaxHighlighting(config));
    s.setStyles(v);
  }

  /**
   * The steps must run in this order. The editor must exist before getActions, because that merges
   * the editor kit's actions. actionMap must be filled before createToolbar, because each button
   * looks up its action by name. menuItems must exist before any createMenuItem call.
   */
  private void initLayout()
  {
    createErrorTable();
    setLayout(new BorderLayout());

    editor = createEditor();
    editor.setFont(new Font("monospaced", Font.PLAIN, 12));
    editor.getDocument().addUndoableEditListener(undoHandler);

    // create a place to hold existing action names
    actionMap = new Hashtable();
    Action[] actions = getActions();
    for (int i = 0; i < actions.length; i++) {
  Action a = actions[i];
  actionMap.put(a.getValue(Action.NAME), a);
    }

    //create a scroll pane
    editorScroll = new JScrollPane();
    JViewport port = editorScroll.getViewport();
    port.add(editor);
    // Blit mode copies the pixels already painted when scrolling, instead of repainting the whole
    // view.
    port.setScrollMode(JViewport.BLIT_SCROLL_MODE);

    menuItems = new Hashtable();
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add("North", createToolbar());
    panel.add("Center", splitPane);
    splitPane.setBottomComponent(editorScroll);
    splitPane.setTopComponent(errorTable);
    splitPane.setOneTouchExpandable(true);
    add("Center", panel);
    // The status bar listens to the caret so it can keep showing the current line:column.
    status = createStatusbar();
    editor.addCaretListener(status);
    add("South", status);

    panel.setPreferredSize(new Dimension(600, 600));
    // Gives the error table about a fifth of the split's height at start-up.
    splitPane.setDividerLocation(.2);
  }

  /**
   * Creates the panel and loads text at once, with the caret at the 1-based row and column and sel
   * characters selected after it.
   */
  public SMIEditorPanel(JFrame f, String text, int row, int col, int sel)
  {
    this(f);
    setText(text, row, col, sel);
  }

  public int getCaretPosition()
  {
    return getEditor().getCaretPosition();
  }

  /**
   * Interactive replace starting at the caret. Each pass finds the next match with searchPattern
   * and asks for confirmation. Yes replaces only that match. No skips it; the next search starts
   * from the caret, which sits at the end of the skipped match. Yes to All widens the range to the
   * document end and uses -1 substitutions (all matches), then ends the loop. Cancel or closing
   * the dialog returns false with earlier replacements kept. For example, with pattern a(\d),
   * replacement b$1 and Yes, the text "a1 a2" becomes "b1 a2" and the caret lands after "b1".
   */
  public boolean replace(Pattern pattern, String s)
  {
    int numSubs = 1;
    Substitution substitution = new Perl5Substitution(s);
    int r = -1;
    int start = -1;
    int stop = -1;

    // option indexes: 0 = yes, 1 = yes to all, 2 = no, 3 = cancel
    while(r != 1 && searchPattern(pattern)) {
      start = getEditor().getSelectionStart();
      stop = getEditor().getSelectionEnd();

      StringBuffer buf = new StringBuffer();

      String[] text = {"Replace?"};
      String[] options = {"Yes", "Yes to All", "No", "Cancel"};

      r = JOptionPane.showOptionDialog(
                    this,
                    text,
                    "Confirm Substitution",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);

      switch(r) {
      case 1://yes to all
                    stop = ((SmiDocument)editor.getDocument()).getEndPosition().getOffset();
        numSubs = -1;
        break;
      case 2://no
                    continue;
      case 3://cancel
      case JOptionPane.CLOSED_OPTION:
        return false;
      default:
        break;
      }

      // The chosen range is copied out and run through ORO substitution. The result then replaces
      // the range, so the Perl5 group references in s are expanded.
      SmiDocument doc = (SmiDocument)editor.getDocument();
      int length = stop - start;

      Segment seg = new Segment();

      try {
        doc.getText(start, length, seg);
      } catch (BadLocationException blex) {
        blex.printStackTrace();
      }

            input = new PatternMatcherInput(new String(seg.array, seg.offset, seg.count));
      Util.substitute(buf, matcher, pattern, substitution, input, numSubs);
      getEditor().setSelectionStart(start);
      getEditor().setSelectionEnd(stop);
      getEditor().replaceSelection(buf.toString());
            // Places the caret after the inserted text, so the next searchPattern call does not
            // find the replacement again.
            getEditor().setCaretPosition(start+buf.toString().length());
    }

    //don't select last replace
    if(r == 0 || r == 1) setCaretPosition(start);

    return true;
  }

  /**
   * Searches forward from the caret to the end of the document and selects the first match.
   * Offsets from ORO are relative to the copied tail, so start is added back. For example, with
   * the caret at 10 and a match at 3..7 in the tail, the selection becomes 13..17. The caret ends
   * at the end of the selection, so repeated calls move through successive matches. A null pattern
   * returns false at once.
   */
  public boolean searchPattern(Pattern pattern)
  {
    if(pattern == null) return false;

    lastPattern = pattern;
    int start = 0;

        if(getEditor().getCaretPosition() > 0) {
            start = getEditor().getCaretPosition();
    }

    SmiDocument doc = (SmiDocument)editor.getDocument();
    int length = doc.getEndPosition().getOffset() - start;


    Segment seg = new Segment();

    try {
      doc.getText(start, length, seg);
    } catch (BadLocationException blex) {
      blex.printStackTrace();
    }

    input = new PatternMatcherInput(new String(seg.array, seg.offset, length));

    // When there is no match, the caret and selection stay as they were; only the status text
    // reports that the search is over.
    if(matcher.contains(input, pattern)) {
      int pos = input.getMatchBeginOffset() + start;
      int len = input.getMatchEndOffset() - input.getMatchBeginOffset();

      editor.getCaret().setSelectionVisible(true);
      editor.setCaretPosition(pos);
      editor.moveCaretPosition(pos+len);

      return true;
    }

    status.setText("Search complete!");
    return false;
  }

  /**
   * Returns null for a malformed expression. The error dialog is shown only when quite is false;
   * searchString passes true so lookups driven by error text stay silent.
   */
  private Pattern compilePattern(String s, boolean quite)
  {
    Pattern pattern = null;

    try {
      pattern = compiler.compile(s);
    } catch(MalformedPatternException e) {
      if(!quite) JOptionPane.showMessageDialog(
        this, e.getMessage(), "Malformed Expression",
        JOptionPane.ERROR_MESSAGE);
    }

    return pattern;
  }

  /**
   * Treats s as a regular expression, so metacharacters in s keep their regex meaning.
   */
  public boolean searchString(String s)
  {
    Pattern p = compilePattern(s, true);

    if(p != null) return searchPattern(p);

    return false;
  }

  public void setCaretPosition(int pos)
  {
    getEditor().setCaretPosition(pos);
  }

  /**
   * Row and column are 1-based. For example, row 3, column 5 gives the start offset of line index
   * 2 plus 4. Any exception, such as a row past the end, leaves the caret in place and returns
   * false.
   */
  public boolean setCaretPosition(int row, int col)
  {
    try {
      SmiDocument smidoc = (SmiDocument)getEditor().getDocument();
      editor.setCaretPosition(smidoc.getLineStartOffset(row - 1) + col - 1);
      return true;
    } catch (Exception ble) {
      return false;
    }
  }

  /**
   * Extends the selection from the current dot to the given 1-based end position, counting the end
   * column itself. For example, with the dot at 40 and the end at offset 44, the length is 5, so
   * 40..45 is selected.
   */
  public boolean setSelectionEnd(int row, int col)
  {
    try {
      SmiDocument smidoc = (SmiDocument)getEditor().getDocument();
      int startPos = editor.getCaret().getDot();
      int endPos = smidoc.getLineStartOffset(row - 1) + col - 1;

      setSelectionLength(endPos - startPos + 1);

      return true;
    } catch (Exception ble) {
      return false;
    }
  }

  /**
   * Moves the caret's mark forward by sel characters. When that would pass the document end,
   * moveCaretPosition throws, and the move is retried one character shorter until it fits. For
   * example, with the dot at 98, a length of 100 and sel 5, the tries are 103, 102 and 101, then
   * 100 succeeds. The loop gives up once len drops to zero or below.
   */
  public void setSelectionLength(int sel)
  {
    int len = sel;

    editor.getCaret().setSelectionVisible(true);

    while(true) {
      try {
        editor.moveCaretPosition(editor.getCaretPosition() + len);
        break;
      } catch(IllegalArgumentException iaex) {
        if(--len <= 0) break;
      }
    }
  }

  /**
   * Replaces the whole text. The undo listener is detached around the swap so that loading is not
   * recorded as user edits. Afterwards the undo history is reset, so the loaded text counts as
   * committed.
   */
  public void setText(String text, int row, int col, int sel)
  {
    setEnabled(false);
    Document oldDoc = getEditor().getDocument();
    if (oldDoc != null) {
      oldDoc.removeUndoableEditListener(undoHandler);
    }
    if (elementTreePanel != null) {
      elementTreePanel.setEditor(null);
    }
    try {
      // oldDoc and doc are the same editor document, so the text is emptied and refilled in place;
      // the document is not replaced.
      oldDoc.remove(0, oldDoc.getLength());
    } catch (BadLocationException blex) {}
    Document doc = editor.getDocument();
    try {
          doc.insertString(0, text, null);
      } catch (BadLocationException ex1) {
    }
    // When the row and column are out of range, setCaretPosition just returns false, and the
    // selection is then measured from wherever the caret already is.
    try {
      setCaretPosition(row, col);
      setSelectionLength(sel);
    } catch (IllegalArgumentException ex) {
    }
    // Reconnects the element tree view, if one was opened, once the new text is in place.
    if (elementTreeFrame != null) {
      elementTreePanel.setEditor(getEditor());
    }
    doc.addUndoableEditListener(undoHandler);
    status.removeAll();
    status.revalidate();
    resetUndoManager();
    setEnabled(true);
  }

  // --- action implementations -----------------------------------

  public Action[] getActions() {
      // TextAction.augmentList gives the second list precedence. The panel's cut and paste actions
      // therefore replace the kit's actions of the same names, and being ModifyActions they follow
      // the read-only state.
      return TextAction.augmentList(editor.getActions(), actions);
  }

   /**
    * Sets up three columns with no rows, a sorter, and variable row heights and column widths. The
    * panel registers as select listener so that picking a row jumps to that error in the text.
    */
   protected void createErrorTable()
   {
     this.errorData.setNumColumns(COLUMN_NAMES.length);
     this.errorData.setNumRows(0);
     this.errorData.setColumnLabels(COLUMN_NAMES);
     this.errorSorter = new TableSorter(errorTable, errorData);
     this.errorTable.setDataSource(this.errorData);
     this.errorTable.setPixelHeight(JCTable.ALLCELLS, JCTable.VARIABLE);
     this.errorTable.setRowLabelDisplay(false);
     for (int i = 0; i < errorData.getNumColumns(); i++) {
           errorTable.setPixelWidth(i, JCTable.VARIABLE);
     }
     errorTable.addSelectListener(this);
   }

  /**
   * Creates the pane with the SMI editor kit and a key listener for undo, redo and completion
   * shortcuts. Each shortcut works only while an importer is set and the pane is editable. Any
   * failure is printed and null is returned.
   */
  protected JEditorPane createEditor()
  {
    try {
      JEditorPane editor = new JEditorPane();
      SmiEditorKit kit = new SmiEditorKit();
      editor.setEditorKit(kit);

      editor.setBackground(Color.white);
      editor.setFont(new Font("Courier", Font.PLAIN, 12));
      editor.setEditable(true);
      editor.addKeyListener(new KeyListener() {
        public void keyPressed(KeyEvent e)
        {
        }

        public void keyReleased(KeyEvent e)
        {
          if (importer != null && editor.isEditable()) {
            // The equality test accepts Ctrl alone; Ctrl combined with Shift or Alt does not
            // trigger undo or redo.
            if (e.getModifiers() == KeyEvent.CTRL_MASK) {
              if (e.getKeyCode() == KeyEvent.VK_Z) {
                if (undo.canUndo()) {
                  undoAction.undo();
                }
              } else if(e.getKeyCode() == KeyEvent.VK_Y) {
                if (undo.canRedo()) {
                  redoAction.redo();
                }
              }
            }
          }
        }

        public void keyTyped(KeyEvent e)
        {
          if (importer != null && editor.isEditable()) {
            // This test is a bit mask, so Ctrl+Space starts completion even with other modifiers
            // held.
            if ((e.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
              if (e.getKeyChar() == ' ') {
                codeCompletion();
              } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE && completionDialog != null) {
                // close completion window
                closeCompletionDialog();
              }
            }
          }
        }
      });

      return editor;
    } catch(Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  protected JEditorPane getEditor()
  {
    return editor;
  }

  /**
   * Closes and releases the code completion popup.
   */
  private void closeCompletionDialog()
  {
    completionDialog.setVisible(false);
    completionDialog.dispose();
    completionDialog = null;
  }

  /**
   * Builds a menu item from the keys cmd+"Label", "Image", "Accelerator" and "Action"; when no
   * action key exists, the action name is cmd itself. Without a matching action the item is
   * disabled. Otherwise a listener keeps the item's text and enabled state in step with the
   * action. The item is also stored for getMenuItem.
   */
  protected JMenuItem createMenuItem(String cmd) {
      JMenuItem mi = new JMenuItem(getResourceString(cmd + labelSuffix));
      URL url = getResource(cmd + imageSuffix);
      if (url != null) {
    mi.setHorizontalTextPosition(JButton.RIGHT);
    mi.setIcon(new ImageIcon(url));
      }
      String sstr = getResourceString(cmd + accelSuffix);
      if (sstr != null) {
    mi.setAccelerator(KeyStroke.getKeyStroke(sstr));
      }
      String astr = getResourceString(cmd + actionSuffix);
      if (astr == null) {
    astr = cmd;
      }
      mi.setActionCommand(astr);
      Action a = getAction(astr);
      if (a != null) {
    mi.addActionListener(a);
    a.addPropertyChangeListener(createActionChangeListener(mi));
    mi.setEnabled(a.isEnabled());
      } else {
    mi.setEnabled(false);
      }
      menuItems.put(cmd, mi);
      return mi;
  }

  protected JMenuItem getMenuItem(String cmd) {
      return (JMenuItem) menuItems.get(cmd);
  }

  /**
   * Looks up an action by its name.
   */
  protected Action getAction(String cmd) {
      return (Action) actionMap.get(cmd);
  }

  /**
   * Returns null when the key is missing from the bundle, so callers can fall back to defaults.
   */
  protected String getResourceString(String nm)
  {
    String str;

    try {
      str = resourceBundle.getString(nm);
    } catch (java.util.MissingResourceException mre) {
      str = null;
    }

    return str;
  }

  /**
   * Treats the bundle value as a resource name, resolved relative to this class.
   */
  protected URL getResource(String key)
  {
    String name = getResourceString(key);

    if (name != null) {
      return this.getClass().getResource(name);
    }
    return null;
  }

  /**
   * Fetch the toolbar
   */
  protected Container getToolbar() {
      return toolBar;
  }

  /**
   * Create the status bar
   */
  protected StatusBar createStatusbar() {
    // Also stores the bar in the status field, which the caret listener setup and the actions use.
    status = new StatusBar();
      return status;
  }

  /**
   * Resets the undo manager.
   */
  protected void resetUndoManager() {
    undo.discardAllEdits();
    undoAction.update();
    redoAction.update();
  }

  /**
   * Create the toolbar.  By default this reads the
   * resource file for the definition of the toolbar.
   */
  private Component createToolbar()
  {
    toolBar = new JToolBar();
    String[] toolKeys = tokenize(getResourceString("toolbar"));

    for (int i = 0; i < toolKeys.length; i++) {
      if (toolKeys[i].equals("-")) {
        toolBar.add(Box.createHorizontalStrut(5));
      } else {
  toolBar.add(createTool(toolKeys[i]));
      }
    }
    toolBar.add(Box.createHorizontalGlue());
    ToolBarUtils.setMinimumButtonSize(toolBar);
    return toolBar;
  }

  /**
   * Hook through which every toolbar item is created.
   */
  protected Component createTool(String key) {
      return createToolbarButton(key);
  }

  /**
   * The icon comes from key+"Image", and getAlignmentY is fixed at 0.5 so the buttons centre
   * vertically. Clicking does not request focus, which leaves the keyboard focus in the editor.
   * The button is disabled when no action is mapped to its name.
   */
  protected JButton createToolbarButton(String key) {
      URL url = getResource(key + imageSuffix);
      JButton b = new JButton(new ImageIcon(url)) {
      public float getAlignmentY() { return 0.5f; }
  };
      b.setRequestFocusEnabled(false);
      b.setMargin(new Insets(1,1,1,1));

      String astr = getResourceString(key + actionSuffix);
      if (astr == null) {
    astr = key;
      }
      Action a = getAction(astr);
      if (a != null) {
    b.setActionCommand(astr);
    a.addPropertyChangeListener(createActionChangeListener(b));
    b.addActionListener(a);
    b.setEnabled(a.isEnabled());
      } else {
    b.setEnabled(false);
      }

      String tip = getResourceString(key + tipSuffix);
      if (tip != null) {
    b.setToolTipText(tip);
      }
      return b;
  }

  /**
   * take a given string and chop it up into a series
   * of strings on whitespace boundries.  This is useful
   * for trying to get an array of strings out of the
   * resource file.
   */
  protected String[] tokenize(String input)
  {
    Vector v = new Vector();
    StringTokenizer t = new StringTokenizer(input);
    String cmd[];

    while(t.hasMoreTokens()) {
      v.addElement(t.nextToken());
    }
    cmd = new String[v.size()];
    for (int i = 0; i < cmd.length; i++) {
      cmd[i] = (String) v.elementAt(i);
    }

    return cmd;
  }

  // --- local classes ---------------------------------------------

  /**
   * Hook up a listener to update the state of a menu
   * item based on the firing of PropertyChange
   * events in the corresponding action.
   */
  protected PropertyChangeListener createActionChangeListener(JMenuItem b) {
      PropertyChangeListener listener = new ActionChangedListener(b);
      actionListeners.add(listener);
      return listener;
  }

  /**
   * Hook up a listener to update the state of a toolbar
   * button based on the firing of PropertyChange
   * events in the corresponding action.
   */
  protected PropertyChangeListener createActionChangeListener(JButton b) {
      PropertyChangeListener listener = new ButtonActionChangedListener(b);
      actionListeners.add(listener);
      return listener;
  }

    /**
     * Sets the importer.
     *
     * @param newImporter  the importer used to check and import the SMI text
     */
    public void setImporter(MIBImporter newImporter)
    {
      this.importer = newImporter;
      updateEditable();
    }

    /**
     * Import is enabled only while undoable edits exist, which means only when there is something
     * not yet imported.
     */
    private void updateEditable() {
      if (importer == null) {
        editor.setEditable(false);
        setModifyActionsEnabled(false);
      } else {
        editor.setEditable(true);
        setModifyActionsEnabled(true);
        redoAction.setEnabled(undo.canRedo());
        undoAction.setEnabled(undo.canUndo());
        importAction.setEnabled(undo.canUndo());
      }
    }

    /**
     * Only actions marked with ModifyAction are switched; find, print and the editor kit's other
     * actions stay as they are.
     */
    private void setModifyActionsEnabled(boolean enabled) {
      Action[] actions = getActions();
      for (int i=0; i < actions.length; i++) {
        if (actions[i] instanceof ModifyAction) {
          actions[i].setEnabled(enabled);
        }
      }
    }

    public MIBImporter getImporter()
    {
        return this.importer;
    }

    // --------------------------------------------------------------

    private class ActionChangedListener implements PropertyChangeListener {

      JMenuItem menuItem;

      ActionChangedListener(JMenuItem mi) {
        super();
        this.menuItem = mi;
      }

      public void propertyChange(PropertyChangeEvent e)
      {
        String propertyName = e.getPropertyName();
        if (e.getPropertyName().equals(Action.NAME)) {
          String text = (String) e.getNewValue();
                    menuItem.setText(text);
        } else if (propertyName.equals("enabled")) {
          Boolean enabledState = (Boolean) e.getNewValue();
            menuItem.setEnabled(enabledState.booleanValue());
        }
      }
    }

    /**
     * Buttons show icons only, so just the enabled state is mirrored.
     */
    private class ButtonActionChangedListener implements PropertyChangeListener {
      JButton button;

      ButtonActionChangedListener(JButton b) {
        super();
        button = b;
      }

      public void propertyChange(PropertyChangeEvent e) {
        String propertyName = e.getPropertyName();
        if (propertyName.equals("enabled")) {
          Boolean enabledState = (Boolean) e.getNewValue();
          button.setEnabled(enabledState.booleanValue());
        }
      }
    }

  /**
   * Headers of the error table; COL_NR, COL_ERROR and COL_TEXT below are their indexes.
   */
  static final String[] COLUMN_NAMES =
    {
    "Number",
    "Error",
    "Description",
    };

  static final int COL_NR = 0;
  static final int COL_ERROR = 1;
  static final int COL_TEXT = 2;

    private JEditorPane editor;

    private Hashtable actionMap;

    private Hashtable menuItems;
    private JToolBar toolBar;
    protected StatusBar status;
    protected UndoableEditListener undoHandler = new UndoHandler();
    protected UndoManager undo = new UndoManager();
    /**
     * Records each document edit in the undo manager and then refreshes Undo, Redo and Import.
     * This is how any typing enables Import.
     */
    class UndoHandler implements UndoableEditListener {

      /**
       * Messaged when the Document has created an edit, the edit is
       * added to <code>undo</code>, an instance of UndoManager.
       */
      public void undoableEditHappened(UndoableEditEvent e) {
        undo.addEdit(e.getEdit());
        undoAction.update();
        redoAction.update();
        importAction.update();
      }
    }

  /**
   * Shows the caret as a 1-based "line:column". For example, with the caret at offset 25 on a line
   * starting at 20 (line index 1), the text is "2:6".
   */
  class StatusBar extends JLabel implements CaretListener {
    public StatusBar() {
      super(" ");
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    public void caretUpdate(CaretEvent e)
    {
      int dot = e.getDot();
      int line;
      int col;
      SmiDocument smidoc = (SmiDocument)editor.getDocument();
      line = smidoc.getLineOfOffset(dot) + 1;
      col = dot + 1 - smidoc.getLineStartOffset(smidoc.getLineOfOffset(dot));

      setText(line + ":" + col);
      setToolTipText("Cursor is located at row " + line + ", column " + col);
    }

    public void paint(Graphics g)
    {
      super.paint(g);
    }
  }

  /**
   * These fields come before the actions array on purpose. Instance fields are set in textual
   * order, so declaring them later would put nulls into the array.
   */
  private UndoAction undoAction = new UndoAction();
  private RedoAction redoAction = new RedoAction();
  private ImportAction importAction = new ImportAction();

  /**
   * The panel's commands. Their names are the keys that toolbar entries and menu items are bound
   * to through actionMap.
   */
  private Action[] actions = {
    new FindAction(),
    new ReplaceAction(),
    importAction,
    new CheckAccurateAction(),
    new FindNextAction(),
    new PrintAction(),
    undoAction,
    redoAction,
    new PasteAction(),
    new CutAction()
  };

    /**
     * Undo command. Its name follows the manager's presentation name while an undo is available
     * and reverts to "Undo" otherwise.
     */
    class UndoAction extends AbstractAction
            implements ModifyAction {

      public UndoAction() {
        super("Undo");
        setEnabled(false);
      }

      public void actionPerformed(ActionEvent e) {
        undo();
      }

      protected void update() {
        if(undo.canUndo()) {
          setEnabled(true);
          putValue(Action.NAME, undo.getUndoPresentationName());
        }
        else {
          setEnabled(false);
          putValue(Action.NAME, "Undo");
        }
      }

      /**
       * A CannotUndoException is only logged. Redo and Import are refreshed in every case, since
       * an undo changes what they can do.
       */
      public void undo()
      {
        if (undo.canUndo()) {
          try {
            undo.undo();
          } catch (CannotUndoException ex) {
            System.out.println("Unable to undo: " + ex);
            ex.printStackTrace();
          }
        }
        update();
        redoAction.update();
        importAction.update();
      }
    }

  /**
   * Redo command; it mirrors UndoAction and refreshes Undo and Import after each redo.
   */
  class RedoAction extends AbstractAction implements ModifyAction {
    public RedoAction() {
      super("Redo");
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      redo();
    }

    public void redo()
    {
      if (undo.canRedo()) {
        try {
          undo.redo();
        } catch (CannotRedoException ex) {
          System.out.println("Unable to redo: " + ex);
          ex.printStackTrace();
        }
      }
      update();
      undoAction.update();
      importAction.update();
    }

    protected void update() {
      if(undo.canRedo()) {
        setEnabled(true);
        putValue(Action.NAME, undo.getRedoPresentationName());
      }
      else {
        setEnabled(false);
                putValue(Action.NAME, "Redo");
      }
    }
  }

  class FindAction extends AbstractAction {
    FindAction() {
      super("Find");
    }

    private String selectedText()
    {
      String str = null;

      if(getEditor().getSelectedText() != null) {
        return getEditor().getSelectedText();
      }

      return str;
    }

    /**
     * The current selection, when there is one, goes to the top of the history list. The dialog
     * reopens after OK with a malformed pattern, where compilePattern has already reported the
     * error. It closes on cancel, or after one search with a valid pattern. The history is saved
     * only for valid patterns.
     */
    public void actionPerformed(ActionEvent e) {
      SearchReplacePanel sp = new SearchReplacePanel();
      sp.setReplaceEnabled(false);
      Vector v = userConfig.getArray(SEARCH_EXPRESSION_KEY);
      if (selectedText() != null) {
        v.insertElementAt(selectedText(), 0);
      }
      sp.setSearchExpressions(v);
      StandardDialog sd = new StandardDialog(myFrame, "Find", true, true);

      sd.setCenterPanel(sp);
      sd.setLocationRelativeTo(myFrame);

      do {
        sp.selectAll();
        sd.setVisible(true);

        if(sd.getResult() == JOptionPane.OK_OPTION) {
          Pattern p = compilePattern(sp.getSearchExpression(), false);
          if(p != null) {
            userConfig.putArray(SEARCH_EXPRESSION_KEY,
                                sp.getSearchExpressions());
            searchPattern(p);
            break;
          }
        }
      } while(sd.getResult() == JOptionPane.OK_OPTION);
    }
  }

  class ReplaceAction extends AbstractAction implements ModifyAction {
    ReplaceAction() {
      super("Replace");
    }

    /**
     * Works like FindAction, but also restores and saves the substitution history and runs the
     * confirming replace loop instead of a single search.
     */
    public void actionPerformed(ActionEvent e) {
      SearchReplacePanel sp = new SearchReplacePanel();
      sp.setReplaceEnabled(true);
      sp.setSearchExpressions(userConfig.getArray(SEARCH_EXPRESSION_KEY));
      sp.setSubstitutionStrings(userConfig.getArray(SUBSTITUTION_KEY));
      StandardDialog sd = new StandardDialog(myFrame, "Replace", true, true);

      sd.setCenterPanel(sp);
      sd.setLocationRelativeTo(myFrame);

      do {
        sp.selectAll();
        sd.setVisible(true);

        if(sd.getResult() == JOptionPane.OK_OPTION) {
          Pattern p = compilePattern(sp.getSearchExpression(), false);
          if(p != null) {
            userConfig.putArray(SEARCH_EXPRESSION_KEY,
                                sp.getSearchExpressions());
            userConfig.putArray(SUBSTITUTION_KEY,
                                sp.getSubstitutionStrings());
            replace(p, sp.getSubstitutionString());
            break;
          }
        }
      } while(sd.getResult() == JOptionPane.OK_OPTION);
    }
  }

  class FindNextAction extends AbstractAction {
    FindNextAction() {
      super("FindNext");
    }

    /**
     * Repeats the last pattern from the current caret. If no search has run yet, lastPattern is
     * null and nothing happens.
     */
    public void actionPerformed(ActionEvent e) {
      searchPattern(lastPattern);
    }
  }

  class ImportAction extends AbstractAction implements ModifyAction {
    ImportAction() {
      super("Import");
    }

    ImportAction(String nm) {
      super(nm);
    }

    public void actionPerformed(ActionEvent e) {
      importText();
    }

    /**
     * Enabled exactly while the undo manager holds edits, meaning the text differs from the last
     * load or import.
     */
    public void update() {
      if(undo.canUndo()) {
        setEnabled(true);
      }
      else {
        setEnabled(false);
      }
    }
  }

  /**
   * Hands the current text to the importer as bytes in the platform's default charset, with an
   * empty name and the configured parser mode. On success the error list is hidden and true is
   * returned. A parse failure fills the error table and status bar; an IOException is only
   * printed. Both return false.
   */
  private boolean doImport()
  {
    ByteArrayInputStream bis = new ByteArrayInputStream(getDocumentBytes());
    try {
      importer.importMIB(this, bis, "", parserMode);
      bis.close();
      clearErrors();
      status.setText("SMI saved.");
      return true;
    } catch (IOException iox) {
      iox.printStackTrace();
    } catch (SMIParseException pex) {
      setError(pex);
      reportErrorCount(pex);
    }
    return false;
  }

  /**
   * TextAction's getTextComponent resolves the target from the event source or the focused text
   * component, so this acts on whichever text field has focus.
   */
  public static class CutAction extends javax.swing.text.TextAction
          implements ModifyAction {

    public CutAction() {
      super("cut-to-clipboard");
    }

    public void actionPerformed(ActionEvent e) {
      JTextComponent target = getTextComponent(e);
      if (target != null) {
        target.cut();
      }
    }
  }

  static class PasteAction extends javax.swing.text.TextAction
          implements ModifyAction {
    public PasteAction() {
      super("paste-from-clipboard");
    }

    public void actionPerformed(ActionEvent e) {
      JTextComponent target = getTextComponent(e);
      if (target != null) {
        target.paste();
      }
    }
  }

  class CheckAccurateAction extends AbstractAction {
    CheckAccurateAction() {
      super("CheckAccurate");
    }

    CheckAccurateAction(String nm) {
      super(nm);
    }

    /**
     * Does nothing without an importer. Otherwise the status bar reports OK or the number of
     * errors, with "s" added for more than one.
     */
    public void actionPerformed(ActionEvent e) {
      if (importer != null) {
        int errCount = checkText();
        if (errCount == 0) {
          status.setText("SMI check OK.");
        } else {
          status.setText("Detected " + errCount + " SMI syntax error" + (errCount > 1? "s" : "") +
                              ", see error list above for details.");
        }
      }
    }
  }

  public void setSelectionColor(Color c)
  {
    editor.setSelectionColor(c);
  }

  /**
   * Clears the old errors before checking, so the table shows only this run's results. Returns 0
   * when the text is valid, the error count after a parse failure, and -1 after an IOException.
   */
  public int checkText()
  {
    try {
      clearErrors();
      ByteArrayInputStream bis = new ByteArrayInputStream(getDocumentBytes());
      importer.checkMIB(this, bis, 1);
      bis.close();
      status.setText("SMI check OK.");
    } catch (IOException ex) {
      ex.printStackTrace();
      return -1;
    } catch (SMIParseException pex) {
      setError(pex);
      return reportErrorCount(pex);
    }
    return 0;
  }

  /**
   * Counts the entries of the nested error list, or 1 when the exception has no list. For example,
   * a list of 3 gives "Detected 3 SMI syntax errors".
   */
  private int reportErrorCount(SMIParseException pex) {
    int errCount = ((pex.getErrorList() != null) && (pex.getErrorList().size() > 0)) ?
            pex.getErrorList().size() : 1;
    status.setText("Detected " + errCount + " SMI syntax error" + (errCount > 1 ? "s" : "") +
            ", see error list above for details.");
    return errCount;
  }

  /**
   * Empties the table and moves the divider to 0, so the editor takes the whole split.
   */
  public void clearErrors()
  {
    errorData.setNumRows(0);
    splitPane.setDividerLocation(0.0d);
  }

  /**
   * Undo history is discarded on load and after a successful import, so any pending undo means
   * edits made since then.
   */
  public boolean hasUncommitedChanges()
  {
    return undo.canUndo();
  }

  /**
   * One row is added per listed error, or a single row for pex itself when there is no list. The
   * row for pex is selected (row 0 when pex is not in the list), and the divider opens to 0.2 to
   * reveal the table.
   */
  public void setError(SMIParseException pex)
  {
    errorData.setNumRows(0);
    int n = 0;
    if (pex.getErrorList() != null && pex.getErrorList().size() > 0) {
      int i = 0;
      for (Iterator it = pex.getErrorList().iterator(); it.hasNext(); i++) {
        SMIParseException lpex = (SMIParseException)it.next();
        if (lpex == pex) {
          n = i;
        }
        addRow(lpex);
      }
    } else {
      addRow(pex);
    }
    errorTable.setRowSelection(n, n);
    splitPane.setDividerLocation(0.2d);
  }

  /**
   * Finds the exception stored as the row label by addRow. When it has location info, the exact
   * span is selected, end column included. Otherwise the text is searched from the start, as a
   * regex, for the first offending object or for the first comma- or space-separated word of the
   * message. The caret is put back if nothing is found.
   */
  protected void setCurrentErrorLocation(int rowIndex)
  {
    SMIParseException pex = (SMIParseException)errorData.getTableRowLabel(rowIndex);

    if (pex.hasLocationInfo()) {
      setCaretPosition(pex.fileError.getLine(), pex.fileError.getColumn());
      setSelectionEnd(pex.fileError.getEndLine(), pex.fileError.getEndColumn());
    } else {
      if (pex.objects != null) {
        int pos = getCaretPosition();
        setCaretPosition(0);
        if (!searchString(pex.objects.firstElement().toString())) {
          setCaretPosition(pos);
        }
      } else {
        StringTokenizer st = new StringTokenizer(pex.getMessage(), ", ");
        int pos = getCaretPosition();
        setCaretPosition(0);
        if (st.hasMoreTokens()) {
          if (!searchString(st.nextToken())) {
            setCaretPosition(pos);
          }
        }
      }
    }
  }

  class ShowElementTreeAction extends AbstractAction {
      ShowElementTreeAction() {
          super(showElementTreeAction);
      }
      ShowElementTreeAction(String nm) {
          super(nm);
      }

      /**
       * The tree window is created once and then reused. Closing it only hides it. Its title falls
       * back to empty when the bundle has no "ElementTreeFrameTitle".
       */
      public void actionPerformed(ActionEvent e) {
          if (elementTreeFrame == null) {
              try {
                  String title = resourceBundle.getString("ElementTreeFrameTitle");
                  elementTreeFrame = new JFrame(title);

              }catch(MissingResourceException mre) {
                  elementTreeFrame = new JFrame();
              }

              elementTreeFrame.addWindowListener(new WindowAdapter() {
                   public void windowClosing(WindowEvent weeee) {
                       elementTreeFrame.setVisible(false);
                   }
              });

              Container fContentPane = elementTreeFrame.getContentPane();
              fContentPane.setLayout(new BorderLayout());

              elementTreePanel = new ElementTreePanel(getEditor());
              fContentPane.add(elementTreePanel);

              elementTreeFrame.pack();
          }

          elementTreeFrame.setVisible(true);
        }
    }

    class PrintAction extends AbstractAction {
        PrintAction() {
            super(printAction);
        }

        public void actionPerformed(ActionEvent e) {
            print();
              }
    }

    /**
     * Prints with a fresh SmiContext using the default styles rather than the on-screen ones.
     * Header, footer, colour and line numbers come from "print.*" configuration keys with the
     * defaults shown. The page dialog's result becomes the page format, and nothing prints if the
     * print dialog is cancelled. A PrinterException is only written to standard output.
     */
    public void print()
    {
        SmiContext ctx = new SmiContext();
        ctx.setSyntaxHighlighting(true);
        ctx.setStyles(SmiContext.getDefaultStyles());
        SmiTextPrintable smiPrintable =
                new SmiTextPrintable(((SmiDocument)getEditor().getDocument()),
                        new Font("SansSerif", Font.PLAIN, 10),
                        userConfig.getBoolean("print.header", true)?getTitle():null,
                        userConfig.getBoolean("print.footer", true)?userConfig.get("print.footerText", "{0} -- page {1}"):null,
                        userConfig.getBoolean("print.colored", false),
                        userConfig.getBoolean("print.lineNumbers", true),
                        ctx,
                        getTabSize()
                                            );

        // here comes the printing code
        PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setJobName(getTitle());
        PageFormat pf = new PageFormat();
        pf = pj.pageDialog(pf);

        pj.setPrintable(smiPrintable, pf);

        try {
            if (pj.printDialog()) {
                pj.print();
            }
        } catch (PrinterException ex)
        {
            System.out.println(ex);
        }
    }

  /**
   * Encodes with the platform's default charset. When getText fails, the segment stays empty and
   * an empty array is returned.
   */
  protected byte[] getDocumentBytes()
  {
    Segment s = new Segment();

    SmiDocument doc = (SmiDocument)editor.getDocument();
    try {
      doc.getText(0, doc.getLength(), s);
    } catch (BadLocationException blex) {
      blex.printStackTrace();
    }
    return (String.valueOf(s.array, s.offset, s.count)).getBytes();
  }

  public void setTabSize(int tabWidth)
  {
    tabSize = tabWidth;
  }

  /**
   * Passed only to the printout here; setTabSize does not change how the editor lays out tabs on
   * screen.
   */
  public int getTabSize()
  {
    return tabSize;
  }

  /**
   * Returns null if the document cannot be read.
   */
  public String getText()
  {
    SmiDocument doc = (SmiDocument)editor.getDocument();
    try {
      return doc.getText(0, doc.getLength());
    } catch (BadLocationException ex) {
      return null;
    }
  }

  /**
   * A resource key is a command name plus one of these suffixes; for example, command "Find" reads
   * "FindLabel", "FindImage" and "FindTooltip".
   */
  public final static String imageSuffix = "Image";
  public final static String labelSuffix = "Label";
  public final static String actionSuffix = "Action";
  public final static String accelSuffix = "Accelerator";
  public final static String tipSuffix = "Tooltip";

  /**
   * Named action to print the document
   */
  public final static String printAction = "print";
  public final static String showElementTreeAction = "showElementTree";
  /**
   * Whitespace and commas mark the word boundaries that completion replaces.
   */
  private static boolean isDelimiter(char c)
  {
    return (Character.isWhitespace(c) || c == ',');
  }

  /**
   * Parses only the text before the caret (capped at maxLength), with trailing whitespace dropped
   * so the parser stops at the last real token. For example, with the caret at 50 and offsets 46
   * to 49 blank, the first 46 characters are checked. Returns the parse error, or null when the
   * prefix parses or an IOException occurs.
   */
  private SMIParseException checkPartial(String text, int maxLength)
  {
    try {
      int size = Math.min(maxLength, getCaretPosition());
      for (int i = size - 1; i >= 0; i--) {
        if (!Character.isWhitespace(text.charAt(i))) {
          size = i + 1;
          break;
        }
      }
      ByteArrayInputStream bis = new ByteArrayInputStream(text.substring(0, size).getBytes());
      importer.checkMIB(this, bis, 1);
      return null;
    } catch (IOException ex) {
      return null;
    } catch (SMIParseException pex) {
      return pex;
    }
  }

  /**
   * Moves the caret back to the start of the word under it and parses the text before that point.
   * It then picks the first located error ending at or after the caret, or the first listed error.
   * Then it selects the whole word, so a chosen completion replaces it. The tokens the parser
   * expected become candidates: none means nothing happens, one is inserted directly, and several
   * open a sorted popup list.
   */
  public void codeCompletion()
  {
    int i;
    String text = getText();
    int startPos = getCaretPosition();
    // Steps back to just after the nearest delimiter. When none is found down to index 1, the
    // caret goes to offset 1.
    for (i = startPos - 1; i >= 1; i--) {
      if (isDelimiter(text.charAt(i))) {
        editor.setCaretPosition(i+1);
        break;
      }
      else if (i == 1) {
        editor.setCaretPosition(1);
        break;
      }
    }
    SMIParseException pex = checkPartial(text, editor.getDocument().getLength());
    if (pex != null) {
      if (pex.getErrorList() != null && pex.getErrorList().size() > 0) {
        boolean found = false;
        for (Iterator it = pex.getErrorList().iterator(); it.hasNext();) {
          SMIParseException ip = (SMIParseException)it.next();
          if (ip.hasLocationInfo() && ip.fileError.getEndPosition() >= getCaretPosition()) {
            pex = ip;
            found = true;
            break;
          }
        }
        if (!found) {
          pex = (SMIParseException)pex.getErrorList().get(0);
        }
      }

      if (pex != null && pex.fileError != null) {
        if (pex.hasLocationInfo()) {
          // Extends the selection from the word start to the next delimiter at or after the
          // original caret, so a completion replaces the whole word rather than only its left
          // part.
          for (i = startPos; i < text.length(); i++) {
            if (isDelimiter(text.charAt(i))) {
              editor.moveCaretPosition(i);
              break;
            }
          }

          HashSet completions = new HashSet();
          String[] exp = pex.fileError.getLastExpectedImages();
          for (i = 0; i < exp.length; i++) {
            String s = exp[i];
            // Quotes come back as separate tokens and none of them is appended, since lastWasQuote
            // never turns true. For example, an expected image "\"BEGIN\"" becomes BEGIN.
            StringTokenizer st = new StringTokenizer(s, "\"", true);
            boolean lastWasQuote = false;
            StringBuffer buf = new StringBuffer(s.length());
            while (st.hasMoreTokens()) {
              String token = st.nextToken();
              if ("\"".equals(token)) {
                if (!lastWasQuote) {
                  continue;
                }

                lastWasQuote = true;
              }
              else {
                lastWasQuote = false;
              }
              buf.append(token);
            }
            addCompletions(buf.toString(), completions);
          }

          // Any earlier popup is closed first, so at most one completion list is visible.
          if (completionDialog != null) {
            completionDialog.setVisible(false);
            completionDialog.dispose();
          }

          if (completions.isEmpty()) {
            return;
          }
          else if (completions.size() == 1) {
            boolean addSpace = false;

            insertCompletion((String)completions.iterator().next(), addSpace);
            return;
          }
          else {
            completionDialog = new JDialog(myFrame);
            completionDialog.setTitle("SMI Completion");
            Vector completionVector = new Vector(completions);
            Collections.sort(completionVector);
            completionDialog.getContentPane().setLayout(new BorderLayout(5,5));
            JScrollPane spane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            // The list overrides setSelectedIndex so the selected entry is always scrolled into
            // view.
            JList completionSelection = new JList(completionVector) {
              public void setSelectedIndex(int selectionIndex)
              {
                super.setSelectedIndex(selectionIndex);
                super.ensureIndexIsVisible(selectionIndex);
              }
            };
            completionSelection.setSelectedIndex(0);
            boolean addSpace = false;
            CodeCompletionListener ccl = new CodeCompletionListener(pex, completionDialog, completionSelection, addSpace);
            completionSelection.addMouseListener(ccl);
            completionSelection.addKeyListener(ccl);
            spane.getViewport().add(completionSelection);
            completionDialog.getContentPane().add(spane, BorderLayout.CENTER);
            Rectangle pos = null;
            try {
              pos = editor.modelToView(getCaretPosition());
              Point loc = pos.getLocation();
              // Converts the caret's view position to screen coordinates and drops the popup 12
              // pixels lower, so it opens just under the current line.
              loc.translate(editor.getLocationOnScreen().x, editor.getLocationOnScreen().y + 12);
              completionDialog.setLocation(loc);
            }
            catch (BadLocationException ex1) {
              ex1.printStackTrace();
            }

            completionDialog.pack();
            completionDialog.setVisible(true);
          }
        }
      }
    }
  }

  /**
   * Drives one completion popup. A double click or Enter inserts the selected entry and closes the
   * popup; Escape closes it without inserting anything.
   */
  private class CodeCompletionListener implements MouseListener, KeyListener {
    private SMIParseException parseError;
    private JDialog popup;
    private JList list;
    private boolean addSpace;

    public CodeCompletionListener(SMIParseException pex, JDialog popup, JList list, boolean addSpace)
    {
      parseError = pex;
      this.popup = popup;
      this.list = list;
      this.addSpace = addSpace;
    }

    public void mouseClicked(MouseEvent e)
    {
      if (e.getClickCount() == 2) {
        acceptSelection();
      }
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        acceptSelection();
      }
      else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
        popup.setVisible(false);
        popup.dispose();
      }
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * Does nothing when no entry is selected; the popup then stays open.
     */
    private void acceptSelection()
    {
      String s = (String)list.getSelectedValue();
      if (s == null) {
        return;
      }
      insertCompletion(s, addSpace);
      popup.setVisible(false);
      popup.dispose();
    }

  }

  /**
   * Replaces the current selection, which codeCompletion set to the word being completed, with the
   * chosen text. When addSpace is true, a single space goes in front.
   */
  private void insertCompletion(String replacement, boolean addSpace)
  {
    String r = addSpace ? " " : "";
    r += replacement;
    editor.replaceSelection(r);
  }

  /**
   * True when s begins with the parser's token image at index id.
   */
  private static boolean startsWithToken(String s, int id)
  {
    return s.startsWith(SMIParserConstants.tokenImage[id]);
  }

  // token ids are indexes into SMIParserConstants.tokenImage
  private void addCompletions(String string, Set completions)
  {
    if (string.trim().length() == 0) {
      return;
    }

    if (lookupModule != null) {
      if (startsWithToken(string, 120)) {
        completions.addAll(lookupModule.getLowerCaseNames());
        return;
      }
      else if (startsWithToken(string, 119)) {
        completions.addAll(lookupModule.getUpperCaseNames());
        return;
      }
    }
    else {
      if (startsWithToken(string, 120)) {
        completions.add("lowerCaseName");
        return;
      }
      else if (startsWithToken(string, 119)) {
        completions.add("UpperCaseName");
        return;
      }
    }

    if (startsWithToken(string, 8)) {
      completions.add("OBJECT IDENTIFIER");
    }
    else if (startsWithToken(string, 9)) {
      completions.add("OCTET STRING");
    }
    else if (startsWithToken(string, 11)) {
      completions.add("''h");
    }
    else if (startsWithToken(string, 10)) {
      completions.add("''b");
    }
    else if (startsWithToken(string, 16)) {
      completions.add("-1");
    }
    else if (startsWithToken(string, 15)) {
      completions.add("1");
    }
    else if (startsWithToken(string, 13)) {
      completions.add("\"\"");
    }
    else if (startsWithToken(string, 12)) {
      completions.add("\"\"");
    }
    else {
      completions.add(string);
    }
  }

  /**
   *  Mix-in interface that allows the editor to determine
   *  which commands are appropriate to enable/disable when
   *  the document is/isn't editable.
   *
   */
  interface ModifyAction {}

    /**
     * The row number is the current row count plus one. Carriage returns in the error text are
     * turned into spaces so each row stays on one line. The row is appended at the end, with the
     * exception kept as its label for setCurrentErrorLocation.
     */
    protected void addRow(SMIParseException pex)
    {
        Vector row = new Vector(COLUMN_NAMES.length);
        row.add(new Integer(errorData.getNumRows() + 1));
        row.add(new Integer(pex.errorType));
        row.add(DefaultRepositoryManager.getErrorText(pex, false).replace(
    '\r', ' '));
        errorData.addRow(Integer.MAX_VALUE, pex, row);
    }

  public void beforeSelect(JCSelectEvent jCSelectEvent)
  {
  }

  public void select(JCSelectEvent jCSelectEvent)
  {
  }

  /**
   * Jumps to the error of the first selected row; TableUtils returns a negative value when nothing
   * is selected.
   */
  public void afterSelect(JCSelectEvent jCSelectEvent)
  {
    int row = TableUtils.getFirstSelectedRow(errorTable);
    if(row >= 0) {
      setCurrentErrorLocation(row);
    }
  }

  /**
   * Passed to importMIB only; checkText and checkPartial pass a fixed mode to checkMIB.
   */
  private int parserMode;

  public int getParserMode()
  {
          return this.parserMode;
  }

  /**
   * @param newParserMode the parser mode passed to the importer
   */
  public void setParserMode(int newParserMode)
  {
          this.parserMode = newParserMode;
  }

  /**
   * A successful import clears the undo history, so the imported text becomes the new baseline and
   * Import is disabled until the next edit.
   */
  public boolean importText()
  {
    boolean importOK = doImport();
    if(importOK) {
      undo.discardAllEdits();
      undoAction.update();
      redoAction.update();
      importAction.update();
    }

    return importOK;
  }

  /**
   * Loads the bundle named after this class for the default locale. A missing bundle is only
   * reported on standard error, and resourceBundle then stays null.
   */
  static
  {
    try {
      resourceBundle =
              ResourceBundle.getBundle("com.taldatec.notepad.SMIEditorPanel", Locale.getDefault());
    } catch(MissingResourceException mre) {
      System.err.println("Notepad.properties not found");
    }
  }

  /**
   * Default tab width for printing.
   */
  private int tabSize = 8;
  protected FileDialog fileDialog;
    /**
     * Created on first use by ShowElementTreeAction and kept afterwards. setText detaches its
     * panel from the editor while the text is reloaded.
     */
    private JFrame elementTreeFrame;
    protected ElementTreePanel elementTreePanel;
}
