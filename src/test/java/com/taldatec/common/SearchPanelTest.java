package com.taldatec.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.commons.mib.editor.SmiEditorPanel;
import com.taldatec.mib.MIBObject;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.util.Regex;
import com.taldatec.util.UserConfigFile;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.Highlighter;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Edit > Find as the frame runs it, up to the tree walk (that part is the frame's own, behind the
 * licence check): the Find dialog's search panel with the frame's categories, its choices kept in
 * the configuration and restored for the next Find, and the expression compiled as the frame
 * compiles it, matched against the name and the OID of an object of the sample MIB.
 */
class SearchPanelTest {

    /** The frame's search categories; the matcher reads option 1 as OIDs and option 2 as names. */
    private static final String[] CATEGORIES = { "Object IDs", "Object Names", "Descriptions", "Properties" };

    @Test
    void findsAnObjectByNameAndByOid(@TempDir File dir) throws Exception {
        DefaultRepositoryManager repMan = new DefaultRepositoryManager();
        repMan.open(dir);
        repMan.addModules(new File("samples/mibs/AGENPRO-SAMPLE-MIB.txt"));
        MIBObject sampleName = null;
        for (MIBObject o : repMan.getObjects("AGENPRO-SAMPLE-MIB")) {
            if ("sampleName".equals(o.getName())) {
                sampleName = o;
            }
        }

        // the user searches names, ignoring case, for "SAMPLEname"; the frame keeps the choices
        UserConfigFile config = new UserConfigFile();
        SearchPanel first = findPanel(config);
        // 1 << 2 sets bit 2, the "Object Names" option, so the stored value is the decimal "4".
        first.setSearchConfig(1 << 2);
        first.setIgnoreCase(true);
        first.setSearchExpressions(new Vector<String>(Arrays.asList("SAMPLEname")));
        store(first, config);
        assertEquals("4", config.get("agenpro.SearchOptions", null));

        // Find again opens the dialog with them
        SearchPanel sp = findPanel(config);
        // The option array has five entries for the four categories, one per bit; index 2 is the
        // name option set above.
        assertArrayEquals(new boolean[] { false, false, true, false, false }, sp.getSearchOptions());
        assertTrue(sp.isIgnoreCase());
        assertEquals("SAMPLEname", sp.getSearchExpression());
        Regex byName = compile(sp.getSearchExpression(), sp.isIgnoreCase());
        assertTrue(byName.match(sampleName.getName()));
        assertFalse(byName.match(sampleName.getOid().toString()));
        // Without "(?i)" the differently cased expression fails, so the match above rests on the
        // ignore-case flag.
        assertFalse(compile("SAMPLEname", false).match(sampleName.getName()));

        // by OID: the dotted OID, also as the start of the instances' OIDs
        sp.setSearchConfig(1 << 1);
        assertArrayEquals(new boolean[] { false, true, false, false, false }, sp.getSearchOptions());
        // The dots are escaped so that they match only literal dots, not any character.
        Regex byOid = compile("1\\.3\\.6\\.1\\.3\\.4711\\.1\\.1$", false);
        assertTrue(byOid.match(sampleName.getOid().toString()));
        assertFalse(byOid.match(sampleName.getName()));
    }

    /**
     * An invalid expression is the ParseException the frame's Find catches for its "Illegal Regular
     * Expression" dialog (and the table finds for theirs), not an unchecked exception.
     */
    @Test
    void anInvalidExpressionIsAParseException() {
        // The unclosed parenthesis makes the expression invalid both for compile and for
        // compileWithExactMatch.
        assertThrows(ParseException.class, () -> compile("tryPeer(", true));
        assertThrows(ParseException.class, () -> new Regex().compileWithExactMatch("tryPeer("));
    }

    /**
     * The frame's Find marks the matches of the expression in the SMI text of the found object:
     * every occurrence, in text order, of either branch of an alternation.
     */
    @Test
    void findMarksEveryOccurrenceInTheSmiText() throws Exception {
        JEditorPane smi = new JEditorPane();
        smi.setText("sampleName OBJECT-TYPE\n    ::= { sampleEntry 2 } -- sampleName");
        // Offsets are start inclusive and end exclusive: "sampleName" at 0-10, the first line with
        // its newline is 23 characters plus 10 before the brace gives "sampleEntry" at 33-44, and
        // the comment's "sampleName" at 52-62.
        SmiEditorPanel.highlightMatches(compile("sampleName|sampleEntry", false), smi);
        List<String> marked = new ArrayList<>();
        for (Highlighter.Highlight h : smi.getHighlighter().getHighlights()) {
            marked.add(h.getStartOffset() + "-" + h.getEndOffset());
        }
        assertEquals(Arrays.asList("0-10", "33-44", "52-62"), marked);
    }

    /**
     * The user closes the frame's Find dialog by its window frame: that is no Search (the frame
     * searches and stores the choices only for result 0), but a Cancel.
     */
    @Test
    void closingTheFindDialogIsNoSearch() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        StandardDialog[] sd = new StandardDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            sd[0] = new StandardDialog(null, "Find MIB Object", true);
            sd[0].setCenterPanel(findPanel(new UserConfigFile()));
            sd[0].setOKButtonText("Search");
            // The timer fires on the event dispatch thread while the modal dialog blocks; it waits
            // until the dialog shows, stops itself, and sends WINDOW_CLOSING as the window frame's
            // close button would.
            Timer close = new Timer(100, e -> {
                if (sd[0].isShowing()) {
                    ((Timer) e.getSource()).stop();
                    sd[0].dispatchEvent(new WindowEvent(sd[0], WindowEvent.WINDOW_CLOSING));
                }
            });
            close.start();
            // For a modal dialog setVisible blocks until it is closed, so invokeAndWait returns
            // only after the timer's close.
            sd[0].setVisible(true);
        });
        assertEquals(JOptionPane.CANCEL_OPTION, sd[0].getResult());
    }

    /** The frame's jMenuItemFind: a new panel set up from the configuration. */
    private static SearchPanel findPanel(UserConfigFile config) {
        SearchPanel sp = new SearchPanel();
        sp.setSearchCategories(CATEGORIES);
        // With no stored choices the panel starts with option mask 0, case kept and no
        // expressions.
        sp.setSearchConfig(Integer.parseInt(config.get("agenpro.SearchOptions", "0")));
        sp.setIgnoreCase(Boolean.valueOf(config.get("agenpro.SearchModifier", "false")).booleanValue());
        sp.setSearchExpressions(config.getArray("agenpro.SearchExpression"));
        return sp;
    }

    /** The frame's jMenuItemFind after Search was pressed. */
    private static void store(SearchPanel sp, UserConfigFile config) {
        // The mask and the flag are stored as strings and read back in findPanel by
        // Integer.parseInt and Boolean.valueOf.
        config.put("agenpro.SearchOptions", "" + sp.getSearchConfig());
        config.put("agenpro.SearchModifier", "" + sp.isIgnoreCase());
        config.putArray("agenpro.SearchExpression", sp.getSearchExpressions());
    }

    private static Regex compile(String expression, boolean ignoreCase) throws Exception {
        Regex regex = new Regex();
        // Ignoring case is passed as the inline flag "(?i)" in front of the expression, not as a
        // separate option.
        regex.compile(ignoreCase ? "(?i)" + expression : expression);
        return regex;
    }
}
