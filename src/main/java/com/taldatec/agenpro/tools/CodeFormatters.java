package com.taldatec.agenpro.tools;

import com.taldatec.commons.ui.TaldatecStringField;
import com.taldatec.util.UserConfigFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Controller class for GUI elements related to the management of code formatters
 *
 */
public class CodeFormatters {

    public static final String FORMATTER_JAVA_GOOGLE = "Java Google [built-in]";
    public static final String FORMATTER_JAVA_AOSP = "Java AOSP [built-in]";
    public static final Set<String> BUILTIN_FORMATTERS = new HashSet<>(Arrays.asList(
            FORMATTER_JAVA_GOOGLE,
            FORMATTER_JAVA_AOSP
    ));

    private JPanel mainPanel;
    private JList<CodeFormatterConfig> formatterList;
    private JScrollPane listScrollPane;
    private TaldatecStringField nameField = new TaldatecStringField(TaldatecStringField.ASCII_LETTERS_AND_DIGITS + "_-#+*%&$§/?",
            3, 32, false);
    private JLabel nameLabel;
    private JTextArea commandArea;
    private JLabel commandLabel;
    private JScrollPane commandScrollPane;
    private JButton saveButton;
    private JButton deleteButton;
    private final DefaultListModel<CodeFormatterConfig> formatterModel = new DefaultListModel<CodeFormatterConfig>();

    public CodeFormatters() {
        this.formatterList = new JList<>();
        this.formatterList.setModel(formatterModel);
        this.mainPanel = new JPanel();
        this.mainPanel.setLayout(new GridBagLayout());
        this.listScrollPane = new JScrollPane();
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 10, 10);
        this.mainPanel.add(this.listScrollPane, gbc);
        this.formatterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.formatterList.setToolTipText("Select formatter to modify it");
        this.listScrollPane.setViewportView(this.formatterList);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 5, 10);
        this.mainPanel.add(this.nameField, gbc);
        this.nameLabel = new JLabel();
        this.nameLabel.setText("Name:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 0, 10);
        this.mainPanel.add(this.nameLabel, gbc);
        this.commandLabel = new JLabel();
        this.commandLabel.setText("Shell Command:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 10, 0, 10);
        this.mainPanel.add(this.commandLabel, gbc);
        this.commandScrollPane = new JScrollPane();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 10, 5, 10);
        this.mainPanel.add(this.commandScrollPane, gbc);
        this.commandArea = new JTextArea();
        this.commandArea.setColumns(100);
        this.commandArea.setLineWrap(true);
        this.commandArea.setRows(4);
        this.commandArea.setWrapStyleWord(true);
        this.commandScrollPane.setViewportView(this.commandArea);
        this.saveButton = new JButton();
        this.saveButton.setText("Save");
        this.saveButton.setToolTipText("Save specified formatter to formatter configuration list");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 0.5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        this.mainPanel.add(this.saveButton, gbc);
        this.deleteButton = new JButton();
        this.deleteButton.setText("Delete");
        this.deleteButton.setToolTipText("Delete selected formatter");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.weightx = 0.5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        this.mainPanel.add(this.deleteButton, gbc);
        final JPanel panel1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.mainPanel.add(panel1, gbc);
        final JPanel panel2 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 5;
        gbc.fill = GridBagConstraints.VERTICAL;
        this.mainPanel.add(panel2, gbc);

        saveButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent e) {

                int index;
                CodeFormatterConfig config = new CodeFormatterConfig(nameField.getText(), commandArea.getText());
                if((index = formatterModel.indexOf(config)) >= 0 && !formatterModel.get(index).isBuiltIn()) {
                    formatterModel.set(index, config);
                } else if (index < 0) {
                    formatterModel.addElement(config);
                }
                updateButtons();
            }
        });
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent e) {
                CodeFormatterConfig config;
                if((config = formatterList.getSelectedValue()) != null && !config.isBuiltIn()) {
                    formatterModel.removeElement(config);
                    updateButtons();
                }
            }
        });
        formatterList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public final void valueChanged(final ListSelectionEvent e) {
                final int index = formatterList.getSelectedIndex();
                if (index < BUILTIN_FORMATTERS.size()) {
                    formatterList.clearSelection();
                    updateButtons();
                } else {
                    CodeFormatterConfig config = formatterModel.elementAt(index);
                    nameField.setText(config.getName());
                    commandArea.setText(config.getCommand());
                    updateButtons();
                }
            }
        });
        updateButtons();
        nameField.addKeyListener(new KeyAdapter() {
            @Override
            public final void keyTyped(final KeyEvent e) {
                updateButtons();
            };
        });
        commandArea.addKeyListener(new KeyAdapter() {
            @Override
            public final void keyTyped(final KeyEvent e) {
                updateButtons();
            };
        });
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    public void updateButtons() {
        deleteButton.setEnabled(formatterList.getSelectedValue() != null);
        saveButton.setEnabled(nameField.getText() != null && nameField.getText().length() >= 3);
    }

    public Collection<CodeFormatterConfig> getFormatterList() {
        Collection<CodeFormatterConfig> formatters = new ArrayList<>();
        CodeFormatterConfig item;
        for (Object f : formatterModel.toArray()) {
            if (!((item = (CodeFormatterConfig) f)).isBuiltIn()) {
                formatters.add(item);
            }
        }
        return formatters;
    }

    public void setFormatterList(Collection<CodeFormatterConfig> formatterList) {
        formatterModel.removeAllElements();
        // first add built-in formatters
        for (String name : BUILTIN_FORMATTERS) {
            formatterModel.addElement(new CodeFormatterConfig(name, "", true));
        }
        // then configured formatters of the file
        for (CodeFormatterConfig config : formatterList) {
            if (!BUILTIN_FORMATTERS.contains(config.getName())) {
                formatterModel.addElement(config);
            }
        }
        this.formatterList.setModel(formatterModel);
        updateButtons();
    }

    /**
     * Loads formatter configurations from config
     * @param config     the config to read from
     * @return a sorted map of all configured formatters
     */
    public static SortedMap<String, CodeFormatterConfig> loadFormatters(UserConfigFile config) {
        SortedMap<String, CodeFormatterConfig> formatters = new TreeMap<>();
        Map<String, String> plain = config.getStringMap("agenpro.tools.formatter.");
        for (Map.Entry<String, String> entry : plain.entrySet()) {
            formatters.put(entry.getKey(),
                    new CodeFormatterConfig(entry.getKey(), entry.getValue(), false));
        }
        return formatters;
    }

    /**
     * Saves formatter configurations to config
     * @param formatter  the formatters to save
     * @param config     the config to write to
     */
    public static void saveFormatters(SortedMap<String, CodeFormatterConfig> formatter, UserConfigFile config) {
        SortedMap<String, String> plain = new TreeMap<>();
        for (Map.Entry<String, CodeFormatterConfig> entry : formatter.entrySet()) {
            plain.put(entry.getKey(), entry.getValue().getCommand());
        }
        config.putStringMap("agenpro.tools.formatter.", plain);
    }

    public JPanel getPanel() {
        return this.mainPanel;
    }
}
