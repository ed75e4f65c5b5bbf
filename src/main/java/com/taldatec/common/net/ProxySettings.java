package com.taldatec.common.net;

import com.taldatec.common.OptionPanel;
import com.taldatec.common.PreferencesItem;
import com.taldatec.util.UserConfigFile;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProxySettings implements OptionPanel, PreferencesItem {
    public static final String CFG_PROXY_USE_SYSTEM = "java.net.useSystemProxies";
    public static final String CFG_PROXY_HOST = "https.proxyHost";
    public static final String CFG_PROXY_PORT = "https.proxyPort";
    public static final String CFG_PROXY_USER = "http.proxyUser";
    public static final String CFG_PROXY_PASSWORD = "http.proxyPassword";
    public static final String CFG_PROXY_NOPROXY_HOSTS = "http.nonProxyHosts";
    public static final String NOPROXY_DEFAULT =
        "localhost|127.*|[::1]";

    private JPanel panel;

    private JCheckBox checkBoxSystemProxy;

    private JTextField proxyHostField;
    private JTextField proxyPortField;

    private JCheckBox checkBoxProxyAuthentication;

    private JTextField proxyUserField;
    private JPasswordField proxyPasswordField;

    private JTextField noproxyHostsField;

    private JButton buttonTestConnection;

    private UserConfigFile config;
    private String configPrefix;
    private URL testPage;

    private void createUIComponents() {
        panel = new JPanel();
    }

    public ProxySettings(UserConfigFile config, String configPrefix, URL testPage) {
        this.config = config;
        this.configPrefix = configPrefix;
        this.testPage = testPage;
        $$$setupUI$$$();
        checkBoxSystemProxy.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                updateProxyActivation();
            }
        });
        checkBoxProxyAuthentication.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                updateProxyAuthActivation();
            }
        });
        updateProxyActivation();
        updateProxyAuthActivation();
        buttonTestConnection.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    save();
                    HttpURLConnection connection = (HttpURLConnection) testPage.openConnection();
                    connection.setRequestMethod("GET");
                    if (connection.getResponseCode() == 200) {
                        JOptionPane.showMessageDialog(getPanel(),
                                new String[] { "Server returned: ", connection.getResponseMessage()},
                                "Connection Test Succeeded", JOptionPane.INFORMATION_MESSAGE, null);
                    } else {
                        JOptionPane.showMessageDialog(getPanel(),
                                new String[] { "Connection test failed with status code:", connection.getResponseCode() + ""}, "Connect Error", JOptionPane.ERROR_MESSAGE);
                    }
                } catch (IOException iox) {
                    JOptionPane.showMessageDialog(getPanel(),
                            new String[] { "IO Exception during connection test:", iox.getMessage()}, "Connect Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
    }

    private void updateProxyAuthActivation() {
        boolean activateAuthProxySettings = checkBoxProxyAuthentication.isSelected();
        proxyUserField.setEnabled(activateAuthProxySettings);
        proxyPasswordField.setEnabled(activateAuthProxySettings);
    }

    private void updateProxyActivation() {
        boolean activateProxySettings = !checkBoxSystemProxy.isSelected();
        proxyHostField.setEnabled(activateProxySettings);
        proxyPortField.setEnabled(activateProxySettings);
        noproxyHostsField.setEnabled(activateProxySettings);
        proxyUserField.setEnabled(activateProxySettings);
        proxyPasswordField.setEnabled(activateProxySettings);
        checkBoxProxyAuthentication.setEnabled(activateProxySettings);
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public String getShortTitle() {
        return getName();
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String getDescription() {
        return "Configure Internet Proxy for application updates and update-to-date online manual.\n" +
                "If you do not need to use a proxy to connect to the Internet,\n" +
                "then make sure the host field is empty and the 'Use system proxy' checkbox is not checked.";
    }

    @Override
    public String getTooltip() {
        return "Configure Internet proxy settings for application updates (if needed)";
    }

    @Override
    public void saveProperties(UserConfigFile config) {
        saveConfig(config, configPrefix);
        applyConfig(config, configPrefix);
    }

    @Override
    public boolean isOK() {
        return true;
    }

    public void loadProperties(UserConfigFile config) {
        loadProperties(config, configPrefix);
    }

    public void applyConfig(UserConfigFile config, String configPrefix) {
        String systemProxy = config.get(configPrefix + CFG_PROXY_USE_SYSTEM, "true");
        System.setProperty(CFG_PROXY_USE_SYSTEM, systemProxy);
        if (!"true".equals(systemProxy.toLowerCase())) {
            String proxyHost = config.get(configPrefix + CFG_PROXY_HOST, null);
            if ((proxyHost==null) || (proxyHost.trim().length()==0))  {
                clearProxySystemProperties();
            } else {
                System.setProperty(CFG_PROXY_HOST, proxyHost);
                String proxyPort = config.get(configPrefix + CFG_PROXY_PORT, "3128");
                System.setProperty(CFG_PROXY_PORT, proxyPort);
                String noproxyHosts = config.get(configPrefix + CFG_PROXY_NOPROXY_HOSTS, NOPROXY_DEFAULT);
                System.setProperty(CFG_PROXY_NOPROXY_HOSTS, noproxyHosts);
                String proxyPassword = config.get(configPrefix + CFG_PROXY_PASSWORD, null);
                String proxyUser = config.get(configPrefix + CFG_PROXY_USER, null);
                if ((proxyPassword == null) || (proxyUser == null)) {
                    System.clearProperty(CFG_PROXY_USER);
                    System.clearProperty(CFG_PROXY_PASSWORD);
                } else {
                    System.setProperty(CFG_PROXY_USER, proxyUser);
                    System.setProperty(CFG_PROXY_PASSWORD, proxyPassword);
                }
            }
        } else {
            clearProxySystemProperties();
        }
    }

    private void clearProxySystemProperties() {
        System.clearProperty(CFG_PROXY_HOST);
        System.clearProperty(CFG_PROXY_PORT);
        System.clearProperty(CFG_PROXY_NOPROXY_HOSTS);
        System.clearProperty(CFG_PROXY_USER);
        System.clearProperty(CFG_PROXY_PASSWORD);
    }

    @Override
    public String getName() {
        return "Internet Proxy";
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    public void init() {
        loadProperties(config, configPrefix);
    }

    private void loadProperties(UserConfigFile config, String configPrefix) {
        checkBoxSystemProxy.setSelected(config.getBoolean(configPrefix + CFG_PROXY_USE_SYSTEM, true));
        proxyHostField.setText(config.get(configPrefix + CFG_PROXY_HOST, ""));
        proxyPortField.setText(config.get(configPrefix + CFG_PROXY_PORT, ""));
        noproxyHostsField.setText(config.get(configPrefix + CFG_PROXY_NOPROXY_HOSTS, NOPROXY_DEFAULT));
        proxyUserField.setText(config.get(configPrefix + CFG_PROXY_USER, ""));
        proxyPasswordField.setText(config.get(configPrefix + CFG_PROXY_PASSWORD, ""));
        checkBoxProxyAuthentication.setSelected(config.get(configPrefix + CFG_PROXY_PASSWORD, null) != null);
    }

    @Override
    public void save() {
        saveConfig(config, configPrefix);
        applyConfig(config, configPrefix);
    }

    private void saveConfig(UserConfigFile config, String configPrefix) {
        config.putBoolean(configPrefix + CFG_PROXY_USE_SYSTEM, checkBoxSystemProxy.isSelected());
        config.put(configPrefix + CFG_PROXY_HOST, proxyHostField.getText());
        config.put(configPrefix + CFG_PROXY_PORT, proxyPortField.getText());
        config.put(configPrefix + CFG_PROXY_USER, proxyUserField.getText());
        config.put(configPrefix + CFG_PROXY_NOPROXY_HOSTS, noproxyHostsField.getText());
        if (checkBoxProxyAuthentication.isSelected()) {
            config.put(configPrefix + CFG_PROXY_PASSWORD, String.valueOf(proxyPasswordField.getPassword()));
        } else {
            config.remove(configPrefix + CFG_PROXY_PASSWORD);
        }
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        panel.setLayout(new GridBagLayout());
        checkBoxSystemProxy = new JCheckBox();
        checkBoxSystemProxy.setText("Use system proxy");
        checkBoxSystemProxy.setToolTipText("Use system proxy settings");
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(checkBoxSystemProxy, gbc);
        final JPanel spacer1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel.add(spacer1, gbc);
        final JLabel label1 = new JLabel();
        label1.setText("Proxy Host:Port:");
        label1.setToolTipText("");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(label1, gbc);
        proxyHostField = new JTextField();
        proxyHostField.setToolTipText("Host name or IP address of the proxy");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(proxyHostField, gbc);
        checkBoxProxyAuthentication = new JCheckBox();
        checkBoxProxyAuthentication.setText("Proxy server requires password");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(20, 10, 10, 10);
        panel.add(checkBoxProxyAuthentication, gbc);
        final JLabel label2 = new JLabel();
        label2.setText("Proxy User:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(label2, gbc);
        final JLabel label3 = new JLabel();
        label3.setText("Proxy Password");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(label3, gbc);
        proxyUserField = new JTextField();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(proxyUserField, gbc);
        proxyPasswordField = new JPasswordField();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(proxyPasswordField, gbc);
        final JLabel label4 = new JLabel();
        label4.setText("No Proxy Hosts:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(label4, gbc);
        noproxyHostsField = new JTextField();
        noproxyHostsField.setToolTipText("A pipe character (|) separated list of host names and IP addresses");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(noproxyHostsField, gbc);
        final JLabel label5 = new JLabel();
        label5.setText(":");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 0, 10, 0);
        panel.add(label5, gbc);
        proxyPortField = new JTextField();
        proxyPortField.setToolTipText("Port number of the proxy service");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.weightx = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(proxyPortField, gbc);
        buttonTestConnection = new JButton();
        buttonTestConnection.setText("Apply and Test Connection");
        buttonTestConnection.setToolTipText("Tests if TALDATEC update site can be contacted through the proxy settings");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 7;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(buttonTestConnection, gbc);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }
}
