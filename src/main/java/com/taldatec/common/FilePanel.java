/*
 * A Swing panel with a label, an editable path field and a Choose... button for picking a file or
 * folder. The button opens a JFileChooser set up from the panel's selection mode, dialog mode,
 * filter and default path, writes the chosen path into the field and notifies listeners. Enter in
 * the field, and each key release while fireActionEventOnPathTextChange is on, sends the same
 * FILE_SELECTED action event to the registered listeners, whose list is replaced by a copy on
 * every change.
 */
package com.taldatec.common;

import com.taldatec.common.base.io.ExampleFileFilter;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilePanel
extends JPanel
implements ActionListener
{
   /**
    * Action command of each event the panel sends to its listeners.
    */
   public static final String FILE_SELECTED = "FILE_SELECTED";

   private GridBagLayout gridBagLayout1 = new GridBagLayout();
   private JLabel label = new JLabel();
   private JTextField path = new JTextField();
   private JButton chooser = new JButton();
   private String defaultPath;
   private int selectionMode = JFileChooser.FILES_ONLY;
   /**
    * Defaults are files only and a save dialog; a mode other than open or save shows a custom
    * dialog titled by approveButtonText.
    */
   private int mode = JFileChooser.SAVE_DIALOG;
   /**
    * Copy-on-write list: add and remove swap in a new Vector, so dispatch can walk the current one
    * while listeners change.
    */
   private transient Vector actionListeners;
   private ExampleFileFilter filter = null;
   private String approveButtonText = "Set";
   /**
    * Field colour captured at construction so setErrorBackground can restore it.
    */
   private Color defaultBackground = path.getBackground();
   /**
    * Off by default, so typing alone fires nothing until it is enabled.
    */
   private boolean fireActionEventOnPathTextChange;

   /**
    * Default constructor
    */
   public FilePanel()
   {
      // Enter in the field is forwarded through actionPerformed as FILE_SELECTED.
      path.addActionListener(this);
      try {
         jbInit();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Component initialization
    */
   void jbInit() throws Exception
   {

      label.setText("Path:");
      setLayout(gridBagLayout1);
      chooser.setText("Choose...");
      chooser.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            chooser_actionPerformed(e);
         }
      });
      add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.NONE,
                                        new Insets(10, 10, 10, 10), 0, 0));
      add(path, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTH,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(10, 10, 10, 10), 0, 0));
      add(chooser, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0,
                                          GridBagConstraints.NORTH,
                                          GridBagConstraints.NONE,
                                          new Insets(8, 10, 10, 10), 0, 0));
      path.addKeyListener(new KeyListener(){

         public void keyTyped(KeyEvent e) {
         }

         public void keyPressed(KeyEvent e) {
         }

         // Fires on every key release while the flag is on, so listeners see each edit, not only a
         // final value; the event source here is the key listener object, not the panel.
         public void keyReleased(KeyEvent e) {
            if (isFireActionEventOnPathTextChange()) {
               fireActionPerformed(
                   new ActionEvent(this, ActionEvent.ACTION_PERFORMED, FILE_SELECTED));
            }
         }
      });
   }

   /**
    * A null or empty text takes the label out of the layout; setting text later does not add it
    * back.
    */
   public void setLabelText(String text)
   {
      if ( (text == null) || (text.length() == 0)) {
         remove(label);
      }
      label.setText(text);
   }

   public String getLabelText()
   {
      return label.getText();
   }

   /**
    * Enables or disables all three children together with the panel itself.
    */
   public void setEnabled(boolean enabled)
   {
      label.setEnabled(enabled);
      path.setEnabled(enabled);
      chooser.setEnabled(enabled);
      super.setEnabled(enabled);
   }

   /**
    * The dialog kind follows mode: OPEN_DIALOG and SAVE_DIALOG use the standard dialogs, any other
    * value a custom one labelled with approveButtonText. Only an approved choice changes the field
    * and fires FILE_SELECTED; cancelling leaves both untouched.
    */
   void chooser_actionPerformed(ActionEvent e)
   {
      JFileChooser fc = new JFileChooser(defaultPath);
      File f = new File(path.getText());
      // Opens in the folder of the current path text; for an empty text or a bare name the chooser
      // keeps the default path.
      if (f.getParentFile() != null) {
         fc.setCurrentDirectory(f.getParentFile());
      }
      // Preselects the typed path so its name shows in the chooser.
      fc.setSelectedFile(f);
      fc.setFileSelectionMode(selectionMode);
      fc.setDialogType(mode);
      if (filter != null) {
         fc.setFileFilter(filter);
      }
      int r;
      switch (mode)
      {
         case JFileChooser.OPEN_DIALOG:
         {
            r = fc.showOpenDialog(this);
            break;
         }
         case JFileChooser.SAVE_DIALOG:
         {
            r = fc.showSaveDialog(this);
            break;
         }
         default:
         {
            r = fc.showDialog(this, approveButtonText);
         }
      }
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

   /**
    * Pink marks a bad path; false restores the colour captured at construction.
    */
   public void setErrorBackground(boolean errorBackground)
   {
      if (errorBackground) {
         this.path.setBackground(Color.pink);
      }
      else {
         this.path.setBackground(defaultBackground);
      }
   }

   /**
    * Removing a listener that is not registered does nothing.
    */
   public synchronized void removeActionListener(ActionListener l)
   {
      if (actionListeners != null && actionListeners.contains(l)) {
         Vector v = (Vector) actionListeners.clone();
         v.removeElement(l);
         actionListeners = v;
      }
   }

   /**
    * Duplicates are ignored; the first add creates the list with capacity 2.
    */
   public synchronized void addActionListener(ActionListener l)
   {
      Vector v = actionListeners == null ? new Vector(2) :
          (Vector) actionListeners.clone();
      if (!v.contains(l)) {
         v.addElement(l);
         actionListeners = v;
      }
   }

   /**
    * Listeners run in registration order on the calling thread; the current list is read once, so
    * changes made during dispatch only affect later events.
    */
   protected void fireActionPerformed(ActionEvent e)
   {
      if (actionListeners != null) {
         Vector listeners = actionListeners;
         int count = listeners.size();
         for (Object listener : listeners) {
            ((ActionListener) listener).actionPerformed(e);
         }
      }
   }

   /**
    *
    * @param e The actionevent
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      // Re-sends the field's Enter event with the panel as source and FILE_SELECTED as the
      // command.
      fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
          FILE_SELECTED));
   }

   public void setFilter(ExampleFileFilter filter) {
      this.filter = filter;
   }

   public ExampleFileFilter getFilter() {
      return filter;
   }

   public void setApproveButtonText(String approveButtonText) {
      this.approveButtonText = approveButtonText;
   }

   public String getApproveButtonText() {
      return approveButtonText;
   }

    public boolean isFireActionEventOnPathTextChange() {
        return fireActionEventOnPathTextChange;
    }

    public void setFireActionEventOnPathTextChange(boolean fireActionEventOnPathTextChange) {
        this.fireActionEventOnPathTextChange = fireActionEventOnPathTextChange;
    }
}
