/*
 * Shows a modal Swing dialog that collects a login name, password, database and driver, and
 * displays a read-only URL label. The caller fills the URL, database and driver through the
 * setters, calls setVisible(true), which blocks because the dialog is modal, then checks
 * isCancelled() and reads the getters. OK, the Enter key and hiding the dialog leave the cancelled
 * flag alone; Cancel, Escape and closing the window set it first. All captions come from
 * LocaleBundle lookups in the bundle's current locale.
 */
package com.klg.jclass.datasource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginDialog extends JDialog implements ActionListener {
    
    static final long serialVersionUID = -1805582303571200505L;
    
    private JButton btnOk;
    private JButton btnCancel;
    private JTextField loginField;
    private JTextField dbField;
    private JTextField driverField;
    private JPasswordField passwordField;
    private JLabel url;
    /**
     * Set to true only in cancel() and never reset, so once a dialog has been cancelled it keeps
     * reporting cancelled even if it is shown again.
     */
    private boolean isCancelled = false;
    
    /**
     * Constructs a modal login dialog owned by the given frame.
     */
    public LoginDialog(Frame frame) {
        super(frame);
        // Modality must be set before the dialog is shown so that setVisible(true) blocks the
        // caller until ok() or cancel() hides it.
        setModal(true);
        setTitle(LocaleBundle.string(LocaleBundle.login));
        init();
    }
    
    public void init() {
        getContentPane().setLayout(new BorderLayout());
        JPanel panel = new JPanel(); //master
        JPanel panel1 = new JPanel(); //buttons
        url = new JLabel("");
        loginField = new JTextField("", 30);
        passwordField = new JPasswordField("", 30);
        dbField = new JTextField("", 30);
        driverField = new JTextField("", 30);
        JLabel label = new JLabel(LocaleBundle.string(LocaleBundle.url));
        JLabel label1 = new JLabel(LocaleBundle.string(LocaleBundle.login_name));
        JLabel label2 = new JLabel(LocaleBundle.string(LocaleBundle.password));
        JLabel label3 = new JLabel(LocaleBundle.string(LocaleBundle.database));
        JLabel label4 = new JLabel(LocaleBundle.string(LocaleBundle.driver));
        btnOk = new JButton(LocaleBundle.string(LocaleBundle.ok));
        btnCancel = new JButton(LocaleBundle.string(LocaleBundle.cancel));
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // The labels and fields form five rows of two cells, and the counters below compute each
        // cell's grid position.
        int height = 5; // number of rows
        int width = 2; // number of cols
        int j = 0;
        int k = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        // j++ % width alternates the column between 0 and 1, while k advances only on label lines,
        // so each label shares a row with the field after it; for example, for the database pair
        // j=6 and k=3 give the label cell (0,3), and j=7 places dbField at (1,3).
        gbc.gridx = j++ % width;
        gbc.gridy = k++ % height;
        gbc.insets = new Insets(5, 5, 0, 5);
        panel.add(label, gbc);
        gbc.gridx = j++ % width;
        gbc.insets = new Insets(5, 5, 0, 5);
        panel.add(url, gbc);
        gbc.gridx = j++ % width;
        gbc.gridy = k++ % height;
        gbc.insets = new Insets(5, 5, 0, 5);
        panel.add(label1, gbc);
        gbc.gridx = j++ % width;
        gbc.insets = new Insets(5, 5, 0, 5);
        panel.add(loginField, gbc);
        gbc.gridx = j++ % width;
        gbc.gridy = k++ % height;
        gbc.insets = new Insets(5, 5, 0, 5);
        panel.add(label2, gbc);
        gbc.gridx = j++ % width;
        gbc.insets = new Insets(5, 5, 0, 5);
        panel.add(passwordField, gbc);
        gbc.gridx = j++ % width;
        gbc.gridy = k++ % height;
        gbc.insets = new Insets(5, 5, 0, 5);
        panel.add(label3, gbc);
        gbc.gridx = j++ % width;
        gbc.insets = new Insets(5, 5, 0, 5);
        panel.add(dbField, gbc);
        gbc.gridx = j++ % width;
        gbc.gridy = k++ % height;
        // Only the last row gets a bottom inset of 5, which leaves space above the button panel in
        // the south region.
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(label4, gbc);
        gbc.gridx = j++ % width;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(driverField, gbc);
        passwordField.setEchoChar('*');
        panel1.add(btnOk);
        panel1.add(btnCancel);
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(panel1, BorderLayout.SOUTH);
        // Closing the window through the title bar goes through cancel(), so it is reported the
        // same way as pressing Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                cancel();
            }
        });
        
        // One shared listener is attached to the dialog, to every field and to both buttons, so
        // Enter and Escape work wherever keyboard focus is.
        DialogKeyListener dkl = new DialogKeyListener(this);
        addKeyListener(dkl);
        loginField.addKeyListener(dkl);
        passwordField.addKeyListener(dkl);
        dbField.addKeyListener(dkl);
        driverField.addKeyListener(dkl);
        btnOk.addKeyListener(dkl);
        btnCancel.addKeyListener(dkl);
    }
    
    public String getUser() {
        return loginField.getText();
    }
    
    public String getPassword() {
        // JPasswordField returns its text as a char array, and a new String is built from it on
        // each call.
        return new String(passwordField.getPassword());
    }
    
    public String getDatabase() {
        return dbField.getText();
    }
    
    public String getDriver() {
        return driverField.getText();
    }
    
    public void setURL(String url_name) {
        this.url.setText(url_name);
    }
    
    public void setDatabase(String db_name) {
        this.dbField.setText(db_name);
    }
    
    public void setDriver(String driver_name) {
        this.driverField.setText(driver_name);
    }
    
    public boolean isCancelled() {
        return isCancelled;
    }
    
    /**
     * Hiding the dialog returns control to the caller blocked in setVisible(true), and isCancelled
     * stays false unless it was set earlier.
     */
    private void ok() {
        setVisible(false);
    }
    
    final void cancel() {
        isCancelled = true;
        setVisible(false);
    }
    
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JButton) {
            if (e.getSource().equals(btnOk)) {
                ok();
            } else if (e.getSource().equals(btnCancel)) {
                cancel();
            }
        }
    }
    
    public void setVisible(boolean visible) {
        // The dialog is centred on every show, using its size at that moment.
        if (visible) {
            centerDialog();
        }
        super.setVisible(visible);
    }
    
    void centerDialog() {
        int height = 0;
        int width = 0;
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, a 1920x1080 screen and a 400x200 dialog give the location (760, 440).
        setLocation((screen.width-getSize().width)/2,(screen.height-getSize().height)/2);
    }
    
    /**
     * Nested inside the dialog class, so it can call the private ok() method.
     */
    static class DialogKeyListener extends KeyAdapter {
        private final LoginDialog dialog;
        
        DialogKeyListener(LoginDialog dialog) {
            this.dialog = dialog;
        }
        
        public void keyPressed(KeyEvent e) {
            // Only Enter and Escape are handled, and every other key is ignored.
            switch(e.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    dialog.ok();
                break;
                case KeyEvent.VK_ESCAPE:
                    dialog.cancel();
                break;
                 
            }
        }
    }
}
