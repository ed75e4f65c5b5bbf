package com.taldatec.commons.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.nio.BufferOverflowException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.snmp4j.smi.OctetString;

/**
 * <class>OctetStringField</class> is a class that implements a component which
 * allows to type in an OctetString.
 */
public class OctetStringField extends JComponent {

    /**
     * A password field is used so the text can be masked; setHidePassword(false) in the
     * constructor shows it as plain text by default.
     */
    private JPasswordField octetStringTextField;
    private JComboBox<String> formatComboBox;
    private JLabel asciiRepresentation;
    private JPanel panel;

    private void setupUI() {
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        octetStringTextField = new JPasswordField();
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(octetStringTextField, gbc);
        formatComboBox = new JComboBox<>();
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // Index 0 is the "___" reset entry, and indices 1 to 5 follow EditMode order. That is why
        // selections elsewhere use mode.ordinal() + 1, and adding a mode requires keeping this
        // list and the enum aligned.
        model.addElement("___");
        model.addElement("TXT");
        model.addElement("HEX");
        model.addElement("OCT");
        model.addElement("BIN");
        model.addElement("DEC");
        formatComboBox.setModel(model);
        formatComboBox.setToolTipText("Select the text format for the input field on the left");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(formatComboBox, gbc);
        asciiRepresentation = new JLabel();
        asciiRepresentation.setText("");
        asciiRepresentation.setToolTipText("Displays the ASCII representation of the field content below");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(asciiRepresentation, gbc);
    }

    public JComponent $$$getRootComponent$$$() {
        return panel;
    }

    /**
     * <enum>EditMode</enum> is an enum that defines how the the {@link OctetString}
     * typed in by the user should be interpreted as - normally text to start with.
     */
    public enum EditMode {
        /**
         * TXT has an empty allowed set, which MyTextDocument treats as accepting every character.
         * The separator and radix are not used for TXT conversion.
         */
        TXT("", 0, ' '), // anything allowed
        HEX("abcdefABCDEF0123456789:", 16, ':'),
        OCT("01234567:", 8, ':'),
        BIN("01:", 2, ':'),
        /**
         * The digit 0 appears twice; indexOf only tests membership, so this has no effect.
         */
        DEC("01234567890.", 10, '.');
        private String allowedCharacters;
        private int radix;
        private char separator;

        EditMode(String allowedCharacters, int radix, char separator){
            this.allowedCharacters = allowedCharacters;
            this.radix = radix;
            this.separator = separator;
        }

        public int getRadix() {
            return radix;
        }

        public char getSeparator() {
            return separator;
        }
    }

    private EditMode mode;
    /**
     * mode is the format currently shown. editMode is the format restored when the user picks
     * "___" in the combo box.
     */
    private EditMode editMode;
    // size constraint
    private int minLength;
    private int maxLength;
    private boolean emptyAllowed;

    public OctetStringField() {
        setupUI();
        mode = EditMode.TXT;
        editMode = EditMode.TXT;
        minLength = -1;
        maxLength = -1;
        setHidePassword(false);
        // The filtering document must be installed before setMode, so that the text set for the
        // initial mode passes through it.
        octetStringTextField.setDocument(new MyTextDocument());
        setMode(EditMode.TXT);
        formatComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Picking "___" clears the content and selects editMode again. That nested
                    // selection fires this listener a second time, now through the else branch.
                    if (e.getItem().equals("___")) {
                        setOctetString(new OctetString());
                        mode = editMode;
                        formatComboBox.setSelectedIndex(mode.ordinal() + 1);
                    } else {
                        // Reads the content using the old mode before switching, so the same bytes
                        // are shown again in the new format.
                        OctetString octetString = getOctetString();
                        mode = EditMode.valueOf((String) e.getItem());
                        setOctetString(octetString);
                    }
                }
            }
        });
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    @Override
    public synchronized void addKeyListener(KeyListener listener) {
        octetStringTextField.addKeyListener(listener);
    }

    @Override
    public synchronized void removeKeyListener(KeyListener listener) {
        octetStringTextField.removeKeyListener(listener);
    }

    @Override
    public synchronized KeyListener[] getKeyListeners() {
        return octetStringTextField.getKeyListeners();
    }

    public JPasswordField getOctetStringTextField() {
        return octetStringTextField;
    }

    /**
     * Sets the data input mode of the {@link OctetStringField}. The current content
     * is kept and displayed in the new format.
     *
     * @param mode
     *         the new mode, or <code>null</code> to fall back to TXT.
     */
    public void setMode(EditMode mode) {
        if (mode != null) {
            // The combo selection fires the item listener, which converts the content itself. The
            // conversion below then runs again with the same mode, which has no further effect.
            formatComboBox.setSelectedIndex(mode.ordinal() + 1);
            OctetString octetString = getOctetString();
            this.mode = mode;
            setOctetString(octetString);
        } else {
            // A null mode only resets the mode field; the combo box and the shown text are left as
            // they are.
            this.mode = EditMode.TXT;
        }
    }

    /**
     * Set the default edit mode to use, once the user chooses a different mode in
     * the edit mode combo box.
     *
     * @param mode
     *         the mode to use for the edit mode combo box
     */
    public void setEditMode(EditMode mode) {
        editMode = mode;
        setMode(mode);
    }

    /**
     * Gets the edit mode that is used with the edit mode combo box of the {@link OctetStringField}.
     *
     * @return the edit mode
     */
    public EditMode getEditMode() {
        return editMode;
    }

    /**
     * Sets an {@link InputVerifier} that's used to validate the input.
     *
     * @param inputVerifier
     *         the verifier
     */
    @Override
    public void setInputVerifier(InputVerifier inputVerifier) {
        octetStringTextField.setInputVerifier(new OctetStringInputVerifier(inputVerifier));
    }

    @Override
    public InputVerifier getInputVerifier() {
        // Throws ClassCastException if a verifier was installed on the inner field without going
        // through setInputVerifier. It returns null if null was passed in.
        InputVerifier verifier = octetStringTextField.getInputVerifier();
        return verifier == null ? null : ((OctetStringInputVerifier) verifier).proxy;
    }

    /**
     * Returns whether an empty values is allowed or not for the {@link OctetStringField}.
     *
     * @return <code>true</code> if empty values are allowed, <code>false</code> otherwise.
     */
    public boolean isEmptyAllowed() {
        return emptyAllowed;
    }

    /**
     * Sets whether an empty value should be allowed for the {@link OctetString}.
     *
     * @param emptyAllowed
     *         <code>true</code> if the value is allowed to be empty, <code>false</code> otherwise;
     */
    public void setEmptyAllowed(boolean emptyAllowed) {
        this.emptyAllowed = emptyAllowed;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        octetStringTextField.setEnabled(enabled);
        formatComboBox.setEnabled(enabled);
    }

    /**
     * Zero or below means no minimum, and -1 is the default. The values are read only by
     * OctetStringInputVerifier.
     */
    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    /**
     * Negative means no maximum, and -1 is the default.
     */
    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public EditMode getMode() {
        return mode;
    }

    /**
     * Hides or unhides the characters in the underlying {@link JPasswordField}.
     *
     * @param hidePassword
     *         if <code>true</code> the information will be hidden, shown otherwise.
     */
    public void setHidePassword(boolean hidePassword) {
        showSecrets(octetStringTextField, !hidePassword);
    }

    /**
     * Shows or hide the secret.
     *
     * @param showSecrets
     *         if <code>true</code> the secret is clearly visible, otherwise it gets hidden.
     */
    public static void showSecrets(JPasswordField passwordField, boolean showSecrets) {
        // Echo char 0 shows the text in clear. The client property sets whether cut and copy are
        // allowed, together with the echo.
        passwordField.setEchoChar(showSecrets ? (char) 0 : '*');
        passwordField.enableInputMethods(showSecrets);
        passwordField.putClientProperty("JPasswordField.cutCopyAllowed", showSecrets);
    }

    /**
     * Sets an {@link OctetString} for display in the {@link OctetStringField}.
     *
     * @param octetString
     *         to display in the {@link OctetStringField}
     */
    public void setOctetString(OctetString octetString) {
        if (octetString == null)
            octetStringTextField.setText(null);
        else {
            // Non-printable bytes cannot be shown as text, so the field silently switches to HEX.
            // The text is cleared first, so that the combo-triggered conversion finds it empty.
            if (mode == EditMode.TXT) {
                if (!octetString.isPrintable()) {
                    mode = EditMode.HEX;
                    octetStringTextField.setText(null);
                    formatComboBox.setSelectedIndex(mode.ordinal() + 1);
                    octetStringTextField.setText(octetString.toString(mode.separator, mode.radix));
                } else {
                    // Decodes the bytes with the platform default charset.
                    octetStringTextField.setText(new String(octetString.getValue()));
                }
            } else
                octetStringTextField.setText(octetString.toString(mode.separator, mode.radix));
        }
    }

    /**
     * Gets the {@link OctetString} which is represented in the {@link OctetStringField}.
     *
     * @return the {@link OctetString} representation
     */
    public OctetString getOctetString() {
        char[] currentValue = octetStringTextField.getPassword();
        if (currentValue != null) {
            try {
                // The radix and separator come from the current mode. For example, in HEX with ':'
                // the text "0a:ff" reads as two bytes.
                return mode == EditMode.TXT ? OctetString.fromCharArray(currentValue)
                        : OctetString.fromCharArray(currentValue, mode.separator, mode.radix);
            } catch (BufferOverflowException boe) {
                // too many bytes for OctetString - treat it as text only
                mode = EditMode.TXT;
                formatComboBox.setSelectedIndex(mode.ordinal() + 1);
                return OctetString.fromCharArray(currentValue);
            }
        } else {
            return null;
        }
    }

    protected class MyTextDocument extends PlainDocument {

        private static final long serialVersionUID = 5983188846429737402L;

        /**
         * Filters every insertion, typed or pasted, against the current mode. Characters that are
         * not allowed, and control characters, are dropped silently rather than rejected.
         */
        public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
            char[] source = text.toCharArray();
            char[] result = new char[source.length];
            int j = 0;
            if (source.length == 0) {
                return;
            }
            // Uses the current mode, so the filter changes as soon as mode changes.
            if (!mode.allowedCharacters.isEmpty()) {
                for (int i = 0; i < result.length; i++) {
                    boolean ok = !Character.isISOControl(source[i]) && mode.allowedCharacters.indexOf(source[i]) >= 0;
                    if (ok) {
                        result[j++] = source[i];
                    }
                }
                // Only the first j accepted characters are inserted. For example, "1g:2" in HEX
                // inserts "1:2".
                super.insertString(offs, new String(result, 0, j), attributes);
            } else {
                // accept all characters in case of txt
                super.insertString(offs, new String(source), attributes);
            }
        }
    }

    public class OctetStringInputVerifier extends InputVerifier {

        private InputVerifier proxy;
        private Color nativeBackground;

        protected OctetStringInputVerifier(InputVerifier proxy) {
            this.proxy = proxy;
        }

        @Override
        public boolean verify(JComponent input) {
            boolean ok = true;
            try {
                OctetString os = getOctetString();
                // Length limits apply when content is present, or when emptiness is forbidden and
                // a positive minimum exists. Otherwise, even empty input passes. When os is null
                // in that first case, the NPE is caught below and counts as invalid.
                if ((!emptyAllowed && minLength > 0) || (os != null && os.length() != 0)) {
                    if (minLength >= 0 && os.length() < minLength) {
                        ok = false;
                    }
                    if (maxLength >= 0 && os.length() > maxLength) {
                        ok = false;
                    }
                } else {
                    ok = true;
                }
            } catch (Exception ex) {
                ok = false;
            }
            // The wrapped verifier is consulted only after the length checks pass.
            if (ok && proxy != null) {
                ok = proxy.verify(input);
            }
            // Remembers the first background seen, so the colour can be restored after the pink
            // error state.
            if (nativeBackground == null) {
                nativeBackground = input.getBackground();
            }
            input.setBackground(ok ? nativeBackground : Color.pink);
            return ok;
        }

    }

}
