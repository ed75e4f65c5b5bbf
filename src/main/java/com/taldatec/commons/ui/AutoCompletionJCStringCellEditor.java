/*
 * Cell editor for a string cell that adds keyword completion. One typed letter is enough to append
 * and select the rest of the next keyword in sorted order, and Up and Down cycle through the
 * keywords. The editor registers itself as a listener on its own document each time it is
 * initialized, and it handles key presses before the superclass sees them. Text edits are queued
 * through CompletionTask on the event thread, which also records whether a suggestion is showing.
 */
package com.taldatec.commons.ui;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.editors.JCStringCellEditor;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.SortedSet;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

public class AutoCompletionJCStringCellEditor extends JCStringCellEditor implements DocumentListener {

    private final SortedSet<String> keywords;

    private enum Mode {
        INSERT, COMPLETION
    }

    private Mode mode = Mode.INSERT;

    public AutoCompletionJCStringCellEditor(final SortedSet<String> keywords) {
        this.keywords = keywords;
    }

    /**
     * Up and Down are swallowed only while a suggestion is showing; in every other case, and for
     * all other keys, the event reaches super.keyPressed.
     */
    @Override
    public void keyPressed(KeyEvent keyEvent) {
        final int code = keyEvent.getKeyCode();
        switch (code) {
            case KeyEvent.VK_UP:
                updateText(getText(), getCaretPosition() - 1, -1);
                // mode here still reflects the last finished CompletionTask, because the task
                // queued by updateText runs later; only the no-match branch resets it to INSERT at
                // once.
                if (mode == Mode.COMPLETION) {
                    keyEvent.consume();
                    // Besides consuming the event, the key code is cleared, so later handlers that
                    // read it see no arrow key.
                    keyEvent.setKeyCode(KeyEvent.VK_UNDEFINED);
                    return;
                }
                break;
            case KeyEvent.VK_DOWN:
                updateText(getText(), getCaretPosition() - 1, 1);
                if (mode == Mode.COMPLETION) {
                    keyEvent.consume();
                    keyEvent.setKeyCode(KeyEvent.VK_UNDEFINED);
                    return;
                }
                break;
        }
        super.keyPressed(keyEvent);
    }

    @Override
    public void insertUpdate(DocumentEvent ev) {
        if (ev.getLength() != 1) {
            return;
        }

        final int pos = ev.getOffset();
        String content = null;
        try {
            // On BadLocationException content stays null, and updateText returns at once because
            // its scan loop stops immediately.
            content = getText(0, pos + 1);
        } catch (final BadLocationException e) {
            e.printStackTrace();
        }
        updateText(content, pos, 0);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    @Override
    public void initialize(AWTEvent event, JCCellInfo cellInfo, Object value) {
        // Removing first keeps a single registration when the same document is initialized
        // repeatedly.
        getDocument().removeDocumentListener(this);
        getDocument().addDocumentListener(this);
        super.initialize(event, cellInfo, value);
    }

    private void updateText(String content, int pos, int offset) {
        // Find where the word starts
        int w;
        for (w = pos; (w >= 0) && (content != null) && Character.isLetter(content.charAt(w)); w--) {
        }
        // Unlike the text-field version, one letter already triggers completion.
        if (pos - w < 1) {
            // Too few chars
            return;
        }

        final String prefix = content.substring(w + 1);
        // During arrow keys content holds the full text with the shown suggestion, so only the
        // letters up to pos count as typed.
        final String completedPrefix = content.length() > pos + 1 ? content.substring(w + 1, pos + 1) : prefix;

        final SortedSet<String> matchingKeywords = keywords.tailSet(prefix);

        if (offset < 0) {
            final SortedSet<String> head = keywords.headSet(prefix);

            // use headset
            if (!head.isEmpty() && head.last().startsWith(completedPrefix)) {
                final String compl = head.last().substring(pos - w);
                SwingUtilities.invokeLater(new CompletionTask(compl, pos + 1, false));
            }
        } else if (!matchingKeywords.isEmpty()) {
            final Iterator<String> it = matchingKeywords.iterator();
            String suggestion = it.next();

            // Because of the post-decrement, offset ends at -1 after a normal step and at 0 only
            // when Down runs past the last keyword, which sets moveForward.
            while (offset-- > 0 && it.hasNext()) {
                suggestion = it.next();
            }

            if (suggestion.startsWith(completedPrefix)) {
                final String compl = suggestion.substring(pos - w);
                SwingUtilities.invokeLater(new CompletionTask(compl, pos + 1, offset == 0));
            }
        } else {
            mode = Mode.INSERT;
        }
    }

    private class CompletionTask implements Runnable {
        private final String completion;
        private final int position;
        private final boolean moveForward;

        CompletionTask(final String completion, final int position, final boolean moveForward) {
            this.completion = completion;
            this.position = position;
            this.moveForward = moveForward;
        }

        public void run() {
            // Rebuilds the text as the typed part up to position plus the completion. Moving the
            // caret back to position then selects the completion, and with moveForward one more
            // character before it.
            final StringBuilder sb = new StringBuilder(getText().substring(0, position));
            sb.insert(position, completion);
            setText(sb.toString());
            setCaretPosition(position + completion.length());
            moveCaretPosition(position + (moveForward ? -1 : 0));
            mode = moveForward ? Mode.INSERT : Mode.COMPLETION;
        }
    }
}
