/*
 * Edits an SNMP4J OctetString in a Swing component made of a password field, a format combo box
 * and a label, showing the value as plain text or as separated hex, octal, binary or decimal
 * numbers. Choosing a combo entry reads the value under the old mode and rewrites it under the new
 * one, so the bytes are converted rather than reinterpreted. MyTextDocument filters typed
 * characters by the current mode. OctetStringInputVerifier checks the length bounds before a
 * wrapped verifier and colours the field pink when a check fails. Combo index is always mode
 * ordinal plus one, because index 0 holds the "___" reset entry.
 */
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
 * The <code>OctetStringField</code> is a user interface element that
 * enables plain text or binary input. Select the type of editing using
 * the mode head of the control.
 */
public class OctetStringField extends javax.swing.JComponent {
  private JPasswordField octetStringTextField;
  private JComboBox<String> formatComboBox;
  private JLabel asciiRepresentation;
  private JPanel panel;

  /**
   * mode is the notation currently shown; editMode is the notation that the "___" entry restores
   * after clearing the value.
   */
  private EditMode mode, editMode;
  /**
   * A negative bound means no limit, since the verifier only tests bounds that are zero or
   * greater.
   */
  private int minLength, maxLength;
  private boolean emptyAllowed;

  public enum EditMode {
    /**
     * The empty character set makes MyTextDocument skip filtering; radix and separator feed
     * OctetString formatting and parsing, e.g. HEX writes each byte in base 16 and joins the bytes
     * with ':'.
     */
    TXT("", 0, ' '),
    HEX("abcdefABCDEF0123456789:", 16, ':'),
    OCT("01234567:", 8, ':'),
    BIN("01:", 2, ':'),
    DEC("01234567890.", 10, '.');
    private String allowedCharacters;
    private int radix;
    private char separator;

    EditMode(String allowedCharacters, int radix, char separator) {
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

  /**
   * Creates a new OctetStringField component
   */
  public OctetStringField() {
    // Must run first, because it creates the text field and combo box used by every line below.
    $$$setupUI$$$();
    mode = editMode = EditMode.TXT;
    minLength = maxLength = -1;
    // Echo char 0 shows the typed characters in clear text by default.
    setHidePassword(false);
    // The filtering document is installed before setMode so that text written in any mode passes
    // through it.
    octetStringTextField.setDocument(new MyTextDocument());
    setMode(EditMode.TXT);

    formatComboBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          // The reset entry empties the value and reselects editMode's entry, which fires this
          // listener again with that mode's name.
          if (e.getItem().equals("___")) {
            setOctetString(new OctetString());
            mode = editMode;
            formatComboBox.setSelectedIndex(mode.ordinal() + 1);
          } else {
            // The value is read while the old mode is still set, so the current text is parsed
            // under the notation it was written in.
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

  /**
   * @see #addKeyListener
   */
  @Override
  public synchronized void addKeyListener(KeyListener l) {
    octetStringTextField.addKeyListener(l);
  }

  /**
   * @see #removeKeyListener
   */
  @Override
  public synchronized void removeKeyListener(KeyListener l) {
    octetStringTextField.removeKeyListener(l);
  }

  /**
   * @see #getKeyListeners
   */
  @Override
  public synchronized KeyListener[] getKeyListeners() {
    return octetStringTextField.getKeyListeners();
  }

  public JPasswordField getOctetStringTextField() {
    return octetStringTextField;
  }

  public void setMode(EditMode mode) {
    if (mode != null) {
      // If the selection changes, the listener has already converted the text, and the lines below
      // reread and rewrite it in the same mode; if it was already selected, only these lines
      // convert.
      formatComboBox.setSelectedIndex(mode.ordinal() + 1);
      // transform
      OctetString octetString = getOctetString();
      this.mode = mode;
      setOctetString(octetString);
    } else {
      // A null mode falls back to TXT without changing the combo box or the text.
      this.mode = EditMode.TXT;
    }
  }

  public void setEditMode(EditMode mode) {
    this.editMode = mode;
    setMode(mode);
  }

  public EditMode getEditMode() {
    return editMode;
  }

  @Override
  public void setInputVerifier(InputVerifier inputVerifier) {
    // Wrapping makes the length checks run before the caller's verifier; getInputVerifier unwraps
    // it again, and its cast relies on verifiers being set through this method.
    octetStringTextField.setInputVerifier(new OctetStringInputVerifier(inputVerifier));
  }

  @Override
  public InputVerifier getInputVerifier() {
    InputVerifier verifier = octetStringTextField.getInputVerifier();
    return verifier == null ? null : ((OctetStringInputVerifier) verifier).proxy;
  }

  public boolean isEmptyAllowed() {
    return emptyAllowed;
  }

  public void setEmptyAllowed(boolean emptyAllowed) {
    this.emptyAllowed = emptyAllowed;
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    octetStringTextField.setEnabled(enabled);
    formatComboBox.setEnabled(enabled);
  }

  public int getMinLength() {
    return minLength;
  }

  public void setMinLength(int minLength) {
    this.minLength = minLength;
  }

  public int getMaxLength() {
    return maxLength;
  }

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  public EditMode getMode() {
    return mode;
  }

  public void setHidePassword(boolean hidePassword) {
    showSecrets(octetStringTextField, !hidePassword);
  }

  public static void showSecrets(JPasswordField passwordField, boolean showSecrets) {
    // Echo char 0 disables masking; the client property lets Swing allow cut and copy while
    // secrets are shown.
    passwordField.setEchoChar(showSecrets ? 0 : '*');
    passwordField.enableInputMethods(showSecrets);
    passwordField.putClientProperty("JPasswordField.cutCopyAllowed", showSecrets);
  }

  public void setOctetString(OctetString octetString) {
    if (octetString == null) {
      octetStringTextField.setText(null);
    } else {
      if (mode == EditMode.TXT) {
        // TXT cannot show unprintable bytes, so the view switches to HEX. The text is cleared
        // first so the listener fired by the combo change converts an empty value, and the real
        // value is written afterwards.
        if (!octetString.isPrintable()) {
          mode = EditMode.HEX;
          octetStringTextField.setText(null);
          formatComboBox.setSelectedIndex(mode.ordinal() + 1);
          octetStringTextField.setText(octetString.toString(mode.separator, mode.radix));
        } else {
          octetStringTextField.setText(new String(octetString.getValue()));
        }
      } else {
        octetStringTextField.setText(octetString.toString(mode.separator, mode.radix));
      }
    }
  }

  public OctetString getOctetString() {
    char[] currentValue = octetStringTextField.getPassword();
    if (currentValue != null) {
      try {
        return mode == EditMode.TXT ?
            OctetString.fromCharArray(currentValue) :
            OctetString.fromCharArray(currentValue, mode.separator, mode.radix);
      } catch (BufferOverflowException boe) {
        mode = EditMode.TXT;
        formatComboBox.setSelectedIndex(mode.ordinal() + 1);
        return OctetString.fromCharArray(currentValue);
      }
    }
    return null;
  }

  protected class MyTextDocument extends PlainDocument {
    private static final long serialVersionUID = 5983188846429737402L;

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertString(int offset, String text, AttributeSet attributes)
        throws BadLocationException {
      // Characters outside the mode's set and ISO control characters are dropped, e.g. pasting
      // "0x1F" in HEX inserts "01F".
      char source[] = text.toCharArray();
      char result[] = new char[source.length];
      boolean ok;
      int count = 0;
      if (source.length == 0) {
        return;
      }
      // An empty character set, as in TXT, inserts the text unfiltered.
      if (mode.allowedCharacters.length() > 0) {
        for (int i = 0; i < result.length; i++) {
          ok = !Character.isISOControl(source[i]) &&
              (mode.allowedCharacters.indexOf(source[i]) >= 0);
          if (ok) {
            result[count++] = source[i];
          }
        }
        super.insertString(offset, new String(result, 0, count), attributes);
      } else {
        super.insertString(offset, new String(source), attributes);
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
        // length limits apply unless an empty value is acceptable
        if (!emptyAllowed && minLength > 0 || os != null && os.length() != 0) {
          if (minLength >= 0 && os.length() < minLength) {
            ok = false;
          }
          if (maxLength >= 0 && os.length() > maxLength) {
            ok = false;
          }
        } else {
          // An empty value passes when it is allowed or when no positive minimum is set.
          ok = true;
        }
      } catch (Exception ex) {
        ok = false;
      }
      // The wrapped verifier is consulted only after the length checks pass.
      if (ok && proxy != null) {
        ok = proxy.verify(input);
      }
      // The background is captured on the first verification, from the enclosing OctetStringField,
      // and restored whenever a check passes.
      if (nativeBackground == null) {
        nativeBackground = getBackground();
      }
      input.setBackground(ok ? nativeBackground : Color.pink);
      return ok;
    }

  }

  /**
   * Generated by the GUI Designer for IntelliJ IDEA.
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    // The label sits in row 0; the text field and combo box share row 1, and the text field's
    // weight gives it all extra width.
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
    DefaultComboBoxModel model = new DefaultComboBoxModel<>();
    // The reset entry sits at index 0, so each mode name's index is its ordinal plus one.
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

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return panel;
  }
}
