/*
 * Completes words inline in a text field from a sorted keyword set. After each single typed letter
 * it finds the word ending at that letter and looks up the first keyword sorting at or after it.
 * It then inserts the rest of that keyword after the caret as a selection. Up and Down step to the
 * keyword sorted before or after the current one, Tab accepts a shown completion or moves focus,
 * and Enter calls onSelected. Text changes reach it only once the caller registers it on the
 * field's document, and the edits run later on the event thread through CompletionTask.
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

public class AutoCompletion implements DocumentListener
{
   private final JTextField textField;
   private final SortedSet<String> keywords;

   private static enum Mode {
      INSERT,
      COMPLETION
   }

   private Mode mode = Mode.INSERT;

   public AutoCompletion(final JTextField textField, final SortedSet<String> keywords) {
      this.textField = textField;
      // Tab has to reach keyPressed instead of moving focus, so focus traversal is done by hand in
      // the Tab case.
      this.textField.setFocusTraversalKeysEnabled(false);
      this.textField.addKeyListener(new KeyAdapter() {
         @Override
         public void keyPressed(KeyEvent e) {
            int code = e.getKeyCode();
            switch (code) {
               case KeyEvent.VK_TAB:
                  // if we have no selection, select completion
                  if (textField.getSelectionStart() == textField.getCaretPosition()
                        && textField.getSelectionEnd() > textField.getCaretPosition()) {
                     // A selection that starts at the caret and ends after it is the shape
                     // CompletionTask leaves, so moving the caret to its end accepts the
                     // completion.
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
                  // Subtracting one turns the caret into the index of the last typed letter, and
                  // the full text is passed so the prefix can stop at the caret.
                  updateText(textField.getText(), textField.getCaretPosition()-1, -1);
                  break;
               case KeyEvent.VK_DOWN:
                  updateText(textField.getText(), textField.getCaretPosition()-1, 1);
                  break;
               case KeyEvent.VK_RIGHT:
                  break;
               case KeyEvent.VK_ENTER:
                  onSelected();
                  break;
            }
         }
      });
      this.keywords = keywords;
   }

   /** Called when the text of the field is taken with Enter; subclasses act on it. */
   protected void onSelected() {
   }

   public void changedUpdate(DocumentEvent ev) {
   }

   public void removeUpdate(DocumentEvent ev) {
   }

   public void insertUpdate(DocumentEvent ev) 
   {
      // Pastes and other multi-character inserts are ignored, and so are all removals.
      if (ev.getLength() != 1) {
         return;
      }

      int pos = ev.getOffset();
      String content = null;
      try {
         // Reads the text up to and including the inserted character. If that fails, content stays
         // null and updateText finds too few letters and returns.
         content = textField.getText(0, pos + 1);
      } catch (BadLocationException e) {
         e.printStackTrace();
      }
      updateText(content, pos, 0);
   }

   private void updateText(String content, int pos, int cycleOffset) {
      // Find where the word starts
      int wordStartPos = pos;
      // Stops on the first non-letter or at -1. For example, "x ab" with pos 3 leaves wordStartPos
      // at 1.
      while (content != null && wordStartPos >= 0 && Character.isLetter(content.charAt(wordStartPos))) {
         wordStartPos--;
      }

      // Too few chars
      if (pos - wordStartPos < 2) {
         return;
      }

      String searchStart = content.substring(wordStartPos + 1);
      // After "ab" has been completed to "abstract" with the caret at 2, an Up or Down press gives
      // content "abstract", pos 1, searchStart "abstract" and prefix "ab".
      String prefix = content.length() > pos + 1 ?
              content.substring(wordStartPos + 1, pos + 1) : searchStart;
      // tailSet includes searchStart itself, so an exact keyword is its own first candidate.
      SortedSet<String> tail = keywords.tailSet(searchStart);
      // cycle up
      if (cycleOffset < 0) {
         SortedSet<String> headSet = keywords.headSet(searchStart);
         if (!headSet.isEmpty() && headSet.last().startsWith(prefix)) {
            // Skips the pos - wordStartPos letters already typed, so typed "ab" with keyword
            // "abstract" yields "stract".
            String completion = headSet.last().substring(pos - wordStartPos);
            SwingUtilities.invokeLater(new CompletionTask(completion, pos + 1, false));
         }
      } else if (!tail.isEmpty()) {
         Iterator<String> next = tail.iterator();
         String first = next.next();
         // Because of the post-decrement, the loop ends with cycleOffset at -1 unless the set ran
         // out of keywords first, so the moveForward flag below is true only in that case.
         while (cycleOffset-- > 0 && next.hasNext()) {
            first = next.next();
         }
         if (first.startsWith(prefix)) {
            String completion = first.substring(pos - wordStartPos);
            SwingUtilities.invokeLater(new CompletionTask(completion, pos + 1, cycleOffset == 0));
         }
      } else {
         mode = Mode.INSERT;
      }
   }

   private class CompletionTask implements Runnable
   {
      private final String completion;
      private final int position;
      private final boolean moveForward;

      CompletionTask(String completion, int position, final boolean moveForward) {
         this.completion = completion;
         this.position = position;
         this.moveForward = moveForward;
      }

      public void run() {
         // Keeps only the text before position, dropping any completion shown earlier, before
         // adding the new one.
         StringBuilder sb = new StringBuilder(
                 textField.getText().substring(0, position));
         sb.insert(position, completion);
         // This runs through invokeLater because a DocumentListener may not change the document
         // while it is being notified.
         textField.setText(sb.toString());
         textField.setCaretPosition(position + completion.length());
         // The caret goes to the end and then moves back, so the completion stays selected with
         // the caret at its start. moveForward pulls the caret one character further back into the
         // typed text.
         textField.moveCaretPosition(position + (moveForward ? -1 : 0));
         mode = moveForward ? Mode.INSERT : Mode.COMPLETION;
      }
   }
}
