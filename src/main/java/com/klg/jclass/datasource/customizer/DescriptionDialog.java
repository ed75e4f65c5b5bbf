/*
 * Modal dialog with one text field and an OK button for entering a description. Pressing OK or
 * Enter in the field hides it with isCancelled false, while closing the window hides it with
 * isCancelled true. Because the dialog is modal, setVisible(true) blocks until it is hidden, so
 * callers read isCancelled and getDescription afterwards.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DescriptionDialog extends JDialog implements ActionListener {

   JButton btnOk;
   JTextField descriptionField;
   String description;
   boolean isCancelled = false;

   public DescriptionDialog(Frame frame) {
      this(frame, LocaleBundle.string("Description"));
   }

   public DescriptionDialog(Frame frame, String title) {
      super(frame);
      setTitle(title);
      init();
   }

   public void init() {
      getContentPane().setLayout(new BorderLayout());
      descriptionField = new JTextField("",30);
      btnOk = new JButton(LocaleBundle.string("OK"));
      JPanel p = new JPanel();
      setModal(true);
      p.add(btnOk);
      getContentPane().add(descriptionField, BorderLayout.CENTER);
      getContentPane().add(p, BorderLayout.SOUTH);

      descriptionField.addActionListener(this);
      btnOk.addActionListener(this);
      addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
               isCancelled = true;
               setVisible(false);
            }
         });
   }

   /**
    * Returns the live field text, not the value last given to setDescription, so a cancelled
    * dialog still returns whatever was typed.
    */
   public String getDescription() {
      return descriptionField.getText();
   }

   public void setDescription(String description) {
      descriptionField.setText(description);
      this.description = description;
   }

   public boolean isCancelled() {
      return isCancelled;
   }

   /**
    * Handles both the OK button and Enter in the text field; either one clears the cancel flag
    * that a window close may have set earlier.
    */
   public void actionPerformed(ActionEvent e) {
      isCancelled = false;
      setVisible(false);
   }

   /**
    * Centers before calling super, because for a modal dialog that call blocks until the dialog is
    * hidden again.
    */
   public void setVisible(boolean visible) {
      if(visible) {
         centerDialog();
      }
      super.setVisible(visible);
   }

   /** Centers the dialog on the screen.
    */
   void centerDialog() {
      int scrx, scry;
      scrx = 0;
      scry = 0;

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

      // Uses the dialog's current size, so a screen of 1280x1024 and a dialog of 300x100 give the
      // location (490, 462).
      setLocation((screenSize.width - getSize().width)/2, 
		  (screenSize.height - getSize().height)/2);
   }
}
