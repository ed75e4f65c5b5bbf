package com.taldatec.agenpro;

import com.taldatec.common.setup.JARUpdater;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class AboutPanel
        extends JPanel
{
    private final BorderLayout mainLayout = new BorderLayout();
    private final JPanel contentPanel = new JPanel();
    private final GridBagLayout gridLayout = new GridBagLayout();
    private final JLabel versionLabel = new JLabel();
    private final JLabel copyrightLabel = new JLabel();
    private final JLabel iconLabel = new JLabel();
    private final JLabel totalMemoryLabel = new JLabel();
    private final JLabel freeMemoryLabel = new JLabel();
    private final JLabel javaInfoLabel = new JLabel();
    private final JLabel updatePathLabel = new JLabel();
    private final JLabel installerUpdateLabel = new JLabel();
    private final JLabel licenseLabel = new JLabel();
    /**
     * Created in the constructor; it frames the license area and is wrapped by panelBorder, which
     * adds 2 pixels of padding on each side.
     */
    private TitledBorder licenseBorder;
    private Border panelBorder;
    /**
     * Stays null until setVersion is called; the version label shows its own placeholder text
     * independently of this field.
     */
    private String version;
    private final JLabel spacerLabel = new JLabel();
    private final JLabel rightsLabel = new JLabel();

    public AboutPanel() {
        // Any exception during construction is printed and swallowed, so the panel may be shown
        // with only the components added before the failure.
        try {
            licenseBorder = new TitledBorder(
                    new EtchedBorder(EtchedBorder.RAISED,Color.white,
                    new Color(148, 145, 140)),
                            "License");
            panelBorder = BorderFactory.
                    createCompoundBorder(licenseBorder,
                        BorderFactory.createEmptyBorder(2, 2, 2, 2));
            this.setLayout(mainLayout);
            contentPanel.setLayout(gridLayout);
            copyrightLabel.setText("Copyright \u00a9 2001-2020 Example Author, Example Corp");
            // Built from standard system properties plus the processor count, giving text such as
            // "<vendor> Java v<version> on <arch> with 8 CPUs".
            javaInfoLabel.setText(System.getProperty("java.vendor")+
                " Java v"+System.getProperty("java.version")+
                " on "+System.getProperty("os.arch")+
                " with "+Runtime.getRuntime().availableProcessors()+
                " CPUs");
            // The path comes from JARUpdater for the class passed in; the same path, as a File, is
            // then checked with the "agp" argument to show yes or no for an installer-based
            // installation.
            String updatePath = JARUpdater.getPathFor(AgenPro.class);
            updatePathLabel.setText("Update Path: "+updatePath);
            installerUpdateLabel.setText("Installer Update: "+
                    (JARUpdater.isInstallerBasedInstallation(new File(updatePath), "agp")
                            ? "yes": "no"));
            // Placeholder text until setVersion replaces it.
            versionLabel.setText("AgenPro 4");
            // The icon is resolved relative to this class's package; a missing resource makes
            // getResource return null, the ImageIcon constructor then throws, and the components
            // below are never added.
            iconLabel.setIcon(new ImageIcon(com.taldatec.agenpro.AboutPanel.class.
                    getResource("AgenProIcon.png")));
            // Integer division by 1048576 (1024 * 1024) truncates to whole megabytes, e.g.
            // 268435456 bytes shows as 256 MB and anything under 1048576 bytes shows as 0 MB.
            totalMemoryLabel.setText("Total memory: "+
                                     Runtime.getRuntime().totalMemory()/1048576+" MB");
            freeMemoryLabel.setText("Free memory: "+
                                    Runtime.getRuntime().freeMemory()/1048576+" MB");
            // The license label carries the titled border, so any text set later by setLicense
            // appears inside the "License" frame.
            licenseLabel.setBorder(panelBorder);
            licenseLabel.setText("License:");
            spacerLabel.setText("");
            rightsLabel.setText("All rights reserved");
            this.add(contentPanel, BorderLayout.CENTER);
            // The icon spans column 0 for rows 0 to 7, the text labels sit from column 1 at rows
            // 0, 2, 3 and 5 to 7, and the update, installer and license lines start at column 0 in
            // rows 8 to 10 below the icon. Rows 1 and 4 hold no component, so GridBagLayout gives
            // them no height.
            contentPanel.add(versionLabel,
                             new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(10, 10, 0, 10), 0,
                                                    0));
            // A weightx of 1.0 with HORIZONTAL fill lets this label and the others set the same
            // way take the extra width when the panel is wider than its content needs.
            contentPanel.add(copyrightLabel,
                             new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(0, 10, 0, 10), 0,
                                                    0));
            contentPanel.add(iconLabel,
                             new GridBagConstraints(0, 0, 1, 8, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(10, 10, 10, 10), 0,
                                                    0));
            contentPanel.add(totalMemoryLabel,
                             new GridBagConstraints(1, 5, 2, 1, 1.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(10, 10, 0, 0), 0,
                                                    0));
            contentPanel.add(freeMemoryLabel,
                             new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(5, 10, 10, 10), 0,
                                                    0));
            contentPanel.add(javaInfoLabel,
                             new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(5, 10, 10, 10), 0,
                                                    0));
            contentPanel.add(updatePathLabel,
                             new GridBagConstraints(0, 8, 3, 1, 1.0, 0.0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(5, 10, 5, 10), 0,
                                                    0));
            contentPanel.add(installerUpdateLabel,
                             new GridBagConstraints(0, 9, 3, 1, 1.0, 0.0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(5, 10, 10, 10), 0,
                                                    0));
            // Placed in the last row and spanning three columns, so long license text gets the
            // full width of the grid.
            contentPanel.add(licenseLabel,
                             new GridBagConstraints(0, 10, 3, 1, 1.0, 0.0,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(10, 10, 10, 10), 0,
                                                    0));
            contentPanel.add(spacerLabel,
                             new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(10, 10, 10, 10), 0,
                                                    0));
            contentPanel.add(rightsLabel,
                             new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(0, 10, 10, 10), 0,
                                                    0));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the version.
     *
     * @param newVersion the new version.
     */
    public void setVersion(String newVersion)
    {
        // Stores the raw value for getVersion and shows it after the same product prefix the
        // placeholder used, e.g. passing "4.1" makes the label read that prefix followed by 4.1.
        this.version = newVersion;
        versionLabel.setText("AgenPro " + version);
    }

    /**
     * Gets the version.
     *
     * @return the version.
     */
    public String getVersion()
    {
        // Returns null if setVersion has never been called, even though the label already shows
        // placeholder text.
        return version;
    }

    /**
     * Sets the licence to display.
     *
     * @param newLicense
     *            the new license to display.
     */
    public void setLicense(String newLicense)
    {
        // Replaces the label text, including the initial "License:" placeholder; the titled border
        // around it stays unchanged.
        licenseLabel.setText(newLicense);
    }

    /**
     * Gets the licence to display.
     *
     * @return the license.
     */
    public String getLicense()
    {
        // Reads the label text back directly, so before any call to setLicense this returns
        // "License:".
        return licenseLabel.getText();
    }

}
