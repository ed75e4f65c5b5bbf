/*
 * A Swing panel with a "Path:" label, a text field and a "Choose..." button, used to pick a file
 * or directory. Both pressing Enter in the field and approving the file chooser notify the
 * registered listeners with an ActionEvent of id 1001 (ACTION_PERFORMED) and command
 * "FILE_SELECTED". The listener list is copy-on-write: add and remove replace the Vector under the
 * object lock, so firing can walk the current snapshot without locking.
 */
package com.taldatec.common;

import com.taldatec.util.ExampleFileFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilePanel
    extends JPanel implements ActionListener {
  private GridBagLayout layout = new GridBagLayout ();
  private JLabel label = new JLabel ();

  private JTextField pathField = new JTextField ();
  private JButton chooseButton = new JButton ();

  private String defaultPath;
  private int selectionMode = JFileChooser.FILES_ONLY;
  private int dialogType = JFileChooser.SAVE_DIALOG;
  /**
   * Transient, so listeners are not serialized with the panel; null until the first
   * addActionListener().
   */
  private transient Vector actionListeners;

  private ExampleFileFilter filter = null;

  /**
   * The panel listens to its own path field, so Enter in the field is forwarded as a
   * "FILE_SELECTED" event.
   */
  public FilePanel() {
    pathField.addActionListener(this);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Lays out one row in which only the text field (weightx 1.0) takes extra width; the button's
   * weighty 1.0 keeps the row at the top.
   */
  void jbInit() throws Exception {
    label.setText("Path:");
    this.setLayout(layout);
    chooseButton.setText("Choose...");
    chooseButton.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent e) {
        chooser_actionPerformed(e);
      }
    });
    this.add(label, new GridBagConstraints (0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.NORTHWEST,
                                            GridBagConstraints.NONE,
                                            new Insets (10, 10, 10, 10), 0, 0));
    this.add(pathField, new GridBagConstraints (1, 0, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.NORTH,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets (10, 10, 10, 10), 0, 0));
    this.add(chooseButton, new GridBagConstraints (2, 0, 1, 1, 0.0, 1.0,
                                                   GridBagConstraints.NORTH,
                                                   GridBagConstraints.NONE,
                                                   new Insets (8, 10, 10, 10), 0, 0));
  }

  /**
   * Null or empty text removes the label from the panel.
   */
  public void setLabelText(String txt) {
    if (txt == null || txt.length() == 0) {
      this.remove(label);
    }
    label.setText(txt);
  }

  public String getLabelText() {
    return label.getText();
  }

  /**
   * Passes the state on to all three children, so the whole panel greys out together.
   */
  public void setEnabled(boolean b) {
    label.setEnabled(b);
    pathField.setEnabled(b);
    chooseButton.setEnabled(b);
    super.setEnabled(b);
  }

  /**
   * The chooser starts in defaultPath, but moves to the parent directory of the typed path when it
   * has one, and preselects that file.
   */
  void chooser_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser(defaultPath);
    File f = new File(pathField.getText());
    if (f.getParentFile() != null)
      fc.setCurrentDirectory(f.getParentFile());
    fc.setSelectedFile(f);
    fc.setFileSelectionMode(selectionMode);
    fc.setDialogType(dialogType);
    if (filter != null) {
      fc.setFileFilter(filter);
    }

    int r;
    // Any dialog type other than SAVE_DIALOG opens an open dialog.
    if (dialogType == JFileChooser.SAVE_DIALOG)
      r = fc.showSaveDialog(this);
    else
      r = fc.showOpenDialog(this);
    if (r == JFileChooser.APPROVE_OPTION) {
      pathField.setText(fc.getSelectedFile().getPath());
      // Listeners are notified only when the user approves; cancelling leaves the field and
      // listeners untouched.
      fireActionPerformed(new ActionEvent(this, 1001, "FILE_SELECTED"));
    }
  }

  public void setDefaultPath(String path) {
    defaultPath = path;
  }

  public String getDefaultPath() {
    return defaultPath;
  }

  public void setSelectionMode(int mode) {
    selectionMode = mode;
  }

  public int getSelectionMode() {
    return selectionMode;
  }

  /**
   * Takes a JFileChooser dialog type, which decides between the save and open dialogs.
   */
  public void setMode(int mode) {
    dialogType = mode;
  }

  public int getMode() {
    return dialogType;
  }

  public void setPathTextEnabled(boolean enable) {
    pathField.setEnabled(enable);
  }

  public boolean isPathTextEnabled() {
    return pathField.isEnabled();
  }

  public String getPath() {
    return pathField.getText();
  }

  public void setPath(String path) {
    pathField.setText(path);
  }

  public synchronized void removeActionListener(ActionListener listener) {
    if ( (actionListeners != null) && actionListeners.contains(listener)) {
      Vector v = (Vector) actionListeners.clone();
      v.removeElement(listener);
      actionListeners = v;
    }
  }

  /**
   * A listener already present is not added again, so each one is notified at most once per event.
   */
  public synchronized void addActionListener(ActionListener listener) {
    Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
    if (!v.contains(listener)) {
      v.addElement(listener);
      actionListeners = v;
    }
  }

  /**
   * Uses the Vector current at entry; listeners added or removed during firing take effect only
   * from the next event.
   */
  protected void fireActionPerformed(ActionEvent e) {
    if (actionListeners != null) {
      Vector listeners = actionListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++)
        ( (ActionListener) listeners.elementAt(i)).actionPerformed(e);
    }
  }

  public void actionPerformed(ActionEvent e) {
    fireActionPerformed(new ActionEvent(this, 1001, "FILE_SELECTED"));
  }

  public void setFilter(ExampleFileFilter filter) {
    this.filter = filter;
  }

  public ExampleFileFilter getFilter() {
    return filter;
  }

}
