/*
 * Lets the user pick a file or directory path, either by typing it or through a file chooser, and
 * reports the choice to registered action listeners. The text field holds the current path. The
 * "Choose..." button opens a JFileChooser set up from the stored selection mode, dialog mode,
 * filter and default path, and on approval writes the chosen path back into the field. An approved
 * dialog and an action event from the text field each fire one FILE_SELECTED event with the panel
 * as source. Adding or removing a listener replaces the listener vector instead of changing it, so
 * each dispatch works on a fixed snapshot.
 */
package com.taldatec.common;

import com.taldatec.common.base.io.ExampleFileFilter;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilePanel
    extends JPanel implements ActionListener
{

  /**
   * Action command of every event this panel fires, whether it comes from the chooser dialog or
   * from the text field.
   */
  public static final String FILE_SELECTED = "FILE_SELECTED";

  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JLabel label = new JLabel();
  private JTextField path = new JTextField();
  private JButton chooser = new JButton();
  private String defaultPath;
  /**
   * Defaults: the chooser accepts only files and opens as a save dialog until setSelectionMode or
   * setMode change them.
   */
  private int selectionMode = JFileChooser.FILES_ONLY;
  private int mode = JFileChooser.SAVE_DIALOG;
  private transient java.util.Vector actionListeners;
  private ExampleFileFilter filter = null;
  /**
   * Approve button label, used only when mode is neither OPEN_DIALOG nor SAVE_DIALOG.
   */
  private String approveButtonText = "Set";
  /**
   * Captured in the constructor before any error colouring, so setErrorBackground(false) can
   * restore the look-and-feel colour.
   */
  private Color defaultBackground;


  public FilePanel()
  {
    defaultBackground = path.getBackground();
    // The panel itself listens to the text field, so the field's action event is turned into
    // FILE_SELECTED by actionPerformed below.
    path.addActionListener(this);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    label.setText("Path:");
    this.setLayout(gridBagLayout1);
    chooser.setText("Choose...");
    chooser.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        chooser_actionPerformed(e);
      }
    });
    this.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.NORTHWEST,
                                           GridBagConstraints.NONE,
                                           new Insets(10, 10, 10, 10), 0, 0));
    this.add(path, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                          GridBagConstraints.NORTH,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(10, 10, 10, 10), 0, 0));
    // Only the button column gets a vertical weight, so extra height goes there while the label
    // and field stay anchored at the top.
    this.add(chooser, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0,
                                             GridBagConstraints.NORTH,
                                             GridBagConstraints.NONE,
                                             new Insets(8, 10, 10, 10), 0, 0));
  }

  public void setLabelText(String text)
  {
    // A null or empty text removes the label from the layout, and nothing here adds it back, so
    // later calls only change the text of a detached label.
    if ((text == null) || (text.length() == 0)) {
      remove(label);
    }
    label.setText(text);
  }

  public String getLabelText()
  {
    return label.getText();
  }

  public void setEnabled(boolean enabled)
  {
    label.setEnabled(enabled);
    path.setEnabled(enabled);
    chooser.setEnabled(enabled);
    // setPathTextEnabled can still disable the field on its own after this call.
    super.setEnabled(enabled);
  }

  void chooser_actionPerformed(ActionEvent e)
  {
    JFileChooser fc = new JFileChooser(defaultPath);
    // The chooser opens in the parent directory of the current text with that file preselected; an
    // empty text or a name without a directory keeps the default path.
    File f = new File(path.getText());
    if (f.getParentFile() != null) {
      fc.setCurrentDirectory(f.getParentFile());
    }
    fc.setSelectedFile(f);
    fc.setFileSelectionMode(selectionMode);
    fc.setDialogType(mode);
    if (filter != null) {
      fc.setFileFilter(filter);
    }
    int r;
    // Open and save modes use the standard dialogs; any other mode value shows a custom dialog
    // whose approve button reads approveButtonText, "Set" by default.
    switch (mode) {
      case JFileChooser.OPEN_DIALOG:
        r = fc.showOpenDialog(this);
        break;
      case JFileChooser.SAVE_DIALOG:
        r = fc.showSaveDialog(this);
        break;
      default:
        r = fc.showDialog(this, approveButtonText);
    }
    // Cancelling or closing the dialog leaves the text unchanged and fires nothing.
    if (r == JFileChooser.APPROVE_OPTION) {
      path.setText(fc.getSelectedFile().getPath());
      fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                          FILE_SELECTED));
    }
  }

  public void setDefaultPath(String defaultPath)
  {
    this.defaultPath = defaultPath;
  }

  public String getDefaultPath()
  {
    return defaultPath;
  }

  public void setSelectionMode(int selectionMode)
  {
    this.selectionMode = selectionMode;
  }

  public int getSelectionMode()
  {
    return selectionMode;
  }

  public void setMode(int mode)
  {
    this.mode = mode;
  }

  public int getMode()
  {
    return mode;
  }

  public void setPathTextEnabled(boolean enable)
  {
    path.setEnabled(enable);
  }

  public boolean isPathTextEnabled()
  {
    return path.isEnabled();
  }

  public String getPath()
  {
    return path.getText();
  }

  public void setPath(String path)
  {
    this.path.setText(path);
  }

  public void setErrorBackground(boolean errorBackground)
  {
    if (errorBackground) {
      path.setBackground(Color.pink);
    }
    else {
      path.setBackground(defaultBackground);
    }
  }

  public synchronized void removeActionListener(ActionListener l)
  {
    if ((actionListeners != null) && actionListeners.contains(l)) {
      // Copy-on-write: a new vector replaces the field, so a fireActionPerformed already looping
      // over the old one sees no change mid-loop.
      java.util.Vector v = (java.util.Vector) actionListeners.clone();
      v.removeElement(l);
      actionListeners = v;
    }
  }

  public synchronized void addActionListener(ActionListener l)
  {
    java.util.Vector v = (actionListeners == null ? new java.util.Vector(2) :
                          (java.util.Vector) actionListeners.clone());
    // Adding a listener twice is ignored, and the field then keeps the existing vector.
    if (!v.contains(l)) {
      v.addElement(l);
      actionListeners = v;
    }
  }

  protected void fireActionPerformed(ActionEvent e)
  {
    if (actionListeners != null) {
      // Reads the field once, so listeners added or removed during dispatch take effect only from
      // the next event.
      java.util.Vector listeners = actionListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ( (ActionListener) listeners.get(i)).actionPerformed(e);
      }
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                        FILE_SELECTED));
  }

  public void setFilter(ExampleFileFilter filter)
  {
    this.filter = filter;
  }

  public ExampleFileFilter getFilter()
  {
    return filter;
  }

  public void setApproveButtonText(String approveButtonText)
  {
    this.approveButtonText = approveButtonText;
  }

  public String getApproveButtonText()
  {
    return approveButtonText;
  }
}
