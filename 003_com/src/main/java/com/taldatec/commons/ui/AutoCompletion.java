/*
 * Offers word completion in a JTextField from a sorted keyword set. After a single typed letter,
 * the rest of the best matching keyword is appended after the caret and selected, so further
 * typing overwrites it. Up and Down step to the previous or next keyword, and Tab accepts the
 * suggestion. Document and key events both go through updateText, which only finds the completion;
 * a CompletionTask queued on the event thread then edits the text. The constructor installs only
 * the key listener, so the caller must also add this object to the field's document.
 */
package com.taldatec.commons.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.SortedSet;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * This class implements a very simple word completion server for a JTextField.
 * This controller must install as DocumentListener on the text field. It
 * shows the best matching word for a given word prefix. Keys Up and Down can
 * be used to cycle throw the suggestions. It is also possible to use Tab to
 * move the cursor to the end of the suggested text.
 *
 */
public class AutoCompletion implements DocumentListener {
    private enum Mode {
        INSERT, COMPLETION
    }

    private final JTextField textField;
    /**
     * Kept as given; its sort order decides which keyword follows or precedes the typed prefix.
     */
    private final SortedSet<String> keywords;
    private Mode mode = Mode.INSERT;

    public AutoCompletion(final JTextField textField, final SortedSet<String> keywords) {
        this.textField = textField;
        // Otherwise Tab would be used for focus traversal and never reach keyPressed, so the
        // branches below move the focus themselves.
        this.textField.setFocusTraversalKeysEnabled(false);
        this.textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent e) {
                final int code = e.getKeyCode();

                switch (code) {
                    case KeyEvent.VK_TAB:
                        // True when the caret sits at the start of a selection, which is how
                        // CompletionTask leaves a suggestion. Moving the caret to the selection
                        // end, where the mark already is, clears the selection and accepts the
                        // completed word.
                        if (textField.getSelectionStart() == textField.getCaretPosition()
                                && textField.getSelectionEnd() > textField.getCaretPosition()) {
                            textField.moveCaretPosition(textField.getSelectionEnd());
                        } else if (e.isShiftDown()) {
                            // Tab is no focus traversal key here, so without a suggestion it moves the
                            // focus.
                            textField.transferFocusBackward();
                        } else {
                            textField.transferFocus();
                        }
                        break;
                    case KeyEvent.VK_UP:
                        // The character before the caret is the last typed letter; offset -1 asks
                        // for the keyword sorted just before the current word.
                        updateText(textField.getText(), textField.getCaretPosition() - 1, -1);
                        break;
                    case KeyEvent.VK_DOWN:
                        updateText(textField.getText(), textField.getCaretPosition() - 1, 1);
                        break;
                    default:
                        break;
                }
            }
        });
        this.keywords = keywords;
    }

    @Override
    public void changedUpdate(final DocumentEvent ev) {
    }

    @Override
    public void removeUpdate(final DocumentEvent ev) {
    }

    @Override
    public void insertUpdate(final DocumentEvent ev) {
        // Only single typed characters trigger completion. The whole-text insert made by setText
        // in CompletionTask is skipped, and so are pastes, so one completion does not start
        // another.
        if (ev.getLength() != 1) {
            return;
        }

        final int pos = ev.getOffset();
        String content = null;
        try {
            // Takes the text up to and including the new character, so any selected suggestion
            // after it is left out; on failure content stays null and updateText returns at once.
            content = textField.getText(0, pos + 1);
        } catch (final BadLocationException e) {
            e.printStackTrace();
        }
        updateText(content, pos, 0);
    }

    private void updateText(String content, int pos, int offset) {
        // Find where the word starts
        int w;
        // Walks back over letters until w is one before the word start. For content "ap" and pos
        // 1, w ends at -1, so pos - w is the word length 2.
        for (w = pos; (w >= 0) && (content != null) && Character.isLetter(content.charAt(w)); w--) {
        }
        if (pos - w < 2) {
            // Too few chars
            return;
        }

        final String prefix = content.substring(w + 1);
        // The arrow keys pass the whole text, including the shown suggestion, so only the letters
        // up to pos count as typed, while prefix, and with it the set lookups, starts from the
        // suggestion.
        final String completedPrefix = content.length() > pos + 1 ? content.substring(w + 1, pos + 1) : prefix;

        final SortedSet<String> matchingKeywords = keywords.tailSet(prefix);

        if (offset < 0) {
            final SortedSet<String> head = keywords.headSet(prefix);

            // use headset
            if (!head.isEmpty() && head.last().startsWith(completedPrefix)) {
                // pos - w is the number of typed letters, so only the missing tail is inserted:
                // "apple" after "ap" gives "ple".
                final String compl = head.last().substring(pos - w);
                SwingUtilities.invokeLater(new CompletionTask(compl, pos + 1, false));
            }
        } else if (!matchingKeywords.isEmpty()) {
            final Iterator<String> it = matchingKeywords.iterator();
            String suggestion = it.next();

            // Because of the post-decrement, offset ends at -1 after a normal step and at 0 only
            // when Down finds no further keyword; only that case sets moveForward.
            while (offset-- > 0 && it.hasNext()) {
                suggestion = it.next();
            }

            // The tail set may begin with a keyword that does not share the prefix, such as
            // "banana" after "ap"; then nothing is suggested.
            if (suggestion.startsWith(completedPrefix)) {
                final String compl = suggestion.substring(pos - w);
                SwingUtilities.invokeLater(new CompletionTask(compl, pos + 1, offset == 0));
            }
        } else {
            mode = Mode.INSERT;
        }
    }

    /**
     * Swing forbids changing a document from inside its own DocumentListener notification, so the
     * edit is queued with invokeLater and runs after the event completes.
     */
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
            // Keeps the text up to position, which drops any earlier suggestion after it.
            final StringBuilder sb = new StringBuilder(textField.getText().substring(0, position));
            sb.insert(position, completion);
            textField.setText(sb.toString());
            textField.setCaretPosition(position + completion.length());
            // The mark stays at the end of the inserted text and the caret goes back to position,
            // which selects the completion; with moveForward the selection starts one character
            // earlier.
            textField.moveCaretPosition(position + (moveForward ? -1 : 0));
            mode = moveForward ? Mode.INSERT : Mode.COMPLETION;
        }
    }
}
