package com.taldatec.notepad;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Shows the element structure of an editor's document as a tree: one node per element, labelled
 * with the element name and its start and end offsets, leaves also with the start of their text.
 * The tree follows the document's changes and selects the element under the caret.
 */
public class ElementTreePanel extends JPanel
    implements DocumentListener, CaretListener, PropertyChangeListener
{
  /**
   * Leaf labels show at most this many characters of the leaf's text.
   */
  private static final int MAX_TEXT = 40;

  private JTextComponent editor;
  private Document document;
  private JTree tree;
  /**
   * The root stays null until a document is set, so the tree starts empty.
   */
  private DefaultTreeModel treeModel = new DefaultTreeModel(null);
  /**
   * True while a rebuild is queued. The tree may then lag behind the document, so caretUpdate
   * skips selection.
   */
  private boolean rebuildPending;

  public ElementTreePanel(JTextComponent editor)
  {
    super(new BorderLayout());
    tree = new JTree(treeModel);
    tree.setShowsRootHandles(true);
    add(new JScrollPane(tree), BorderLayout.CENTER);
    setPreferredSize(new Dimension(320, 400));
    setEditor(editor);
  }

  /**
   * Shows the document of the given editor. With null the panel detaches from the previous editor
   * and shows an empty tree, so that bulk changes of the text are not followed one by one.
   */
  public void setEditor(JTextComponent newEditor)
  {
    if (editor != null) {
      editor.removeCaretListener(this);
      editor.removePropertyChangeListener("document", this);
    }
    // Runs before the editor is swapped, so the old document listener is always removed and the
    // tree cleared, even when the new editor is null.
    setDocument(null);
    editor = newEditor;
    if (editor != null) {
      editor.addCaretListener(this);
      editor.addPropertyChangeListener("document", this);
      setDocument(editor.getDocument());
    }
  }

  private void setDocument(Document newDocument)
  {
    if (document != null) {
      document.removeDocumentListener(this);
    }
    document = newDocument;
    if (document != null) {
      document.addDocumentListener(this);
    }
    rebuild();
  }

  private void rebuild()
  {
    // Cleared first, so a rebuild queued earlier by documentChanged finds the flag false and does
    // nothing.
    rebuildPending = false;
    if (document == null) {
      treeModel.setRoot(null);
      return;
    }
    treeModel.setRoot(createNode(document.getDefaultRootElement()));
    if (editor != null) {
      selectElementAt(editor.getCaretPosition());
    }
  }

  private DefaultMutableTreeNode createNode(Element element)
  {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(new ElementLabel(element));
    for (int i = 0; i < element.getElementCount(); i++) {
      node.add(createNode(element.getElement(i)));
    }
    return node;
  }

  /**
   * Selects the deepest element containing the offset, descending from the root along
   * getElementIndex.
   */
  private void selectElementAt(int offset)
  {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeModel.getRoot();
    if (node == null) {
      return;
    }
    Element element = document.getDefaultRootElement();
    while (!element.isLeaf()) {
      int index = element.getElementIndex(offset);
      // The tree can lag behind the element structure. When the tree lacks the child at index, the
      // descent stops at the deepest node found so far.
      if (index < 0 || index >= node.getChildCount()) {
        break;
      }
      element = element.getElement(index);
      node = (DefaultMutableTreeNode)node.getChildAt(index);
    }
    TreePath path = new TreePath(node.getPath());
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }

  /**
   * Document events come in bursts while typing; they are collected into one rebuild.
   */
  private void documentChanged()
  {
    // Only the first event of a burst queues a rebuild, and later ones see the flag already set.
    if (!rebuildPending) {
      rebuildPending = true;
      SwingUtilities.invokeLater(new Runnable() {
        public void run()
        {
          // Checked again because setDocument may have rebuilt in the meantime and cleared the
          // flag.
          if (rebuildPending) {
            rebuild();
          }
        }
      });
    }
  }

  public void insertUpdate(DocumentEvent e)
  {
    documentChanged();
  }

  public void removeUpdate(DocumentEvent e)
  {
    documentChanged();
  }

  public void changedUpdate(DocumentEvent e)
  {
    documentChanged();
  }

  public void caretUpdate(CaretEvent e)
  {
    if (!rebuildPending) {
      selectElementAt(e.getDot());
    }
  }

  public void propertyChange(PropertyChangeEvent e)
  {
    // The new document may be null, which leaves the panel with an empty tree.
    setDocument((Document)e.getNewValue());
  }

  private class ElementLabel {
    private Element element;

    ElementLabel(Element element)
    {
      this.element = element;
    }

    /**
     * The label is built whenever the renderer asks for the text, so the offsets shown are read at
     * paint time, not at rebuild.
     */
    public String toString()
    {
      String label = element.getName() + " [" + element.getStartOffset() + ", " +
          element.getEndOffset() + "]";
      if (!element.isLeaf()) {
        return label;
      }
      Document doc = element.getDocument();
      // The end offset can lie past the document length, so it is clamped. Example: length 10 and
      // a leaf [5, 11] give 5 characters.
      int end = Math.min(element.getEndOffset(), doc.getLength());
      // Capped at MAX_TEXT and never negative. Example: a leaf [0, 100] reads 40 characters.
      int length = Math.max(0, Math.min(MAX_TEXT, end - element.getStartOffset()));
      try {
        String text = doc.getText(element.getStartOffset(), length);
        return label + " " + text.trim();
      } catch (BadLocationException ex) {
        return label;
      }
    }
  }
}
