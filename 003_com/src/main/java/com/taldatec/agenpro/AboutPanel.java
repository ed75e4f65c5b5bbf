package com.taldatec.agenpro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel showing the product version, copyright, memory usage and license.
 */
public class AboutPanel extends JPanel
{
   private BorderLayout borderLayout = new BorderLayout();
   private JPanel contentPanel = new JPanel();
   private GridBagLayout gridBagLayout = new GridBagLayout();
   private JLabel productLabel = new JLabel();
   private JLabel copyrightLabel = new JLabel();
   private JLabel iconLabel = new JLabel();
   private JLabel totalMemoryLabel = new JLabel();
   private JLabel freeMemoryLabel = new JLabel();
   private JLabel licenseLabel = new JLabel();
   private TitledBorder titledBorder;
   private Border compoundBorder;
   private String version;

   public AboutPanel()
   {
      // Any exception thrown during setup is only printed, and it skips the remaining steps, so
      // the panel can be left partly built.
      try {
         titledBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"License");
         compoundBorder = BorderFactory.createCompoundBorder(titledBorder,BorderFactory.createEmptyBorder(2, 2, 2, 2));
         this.setLayout(borderLayout);
         contentPanel.setLayout(gridBagLayout);
         productLabel.setText("AgenPro 4");
         iconLabel.setIcon(new ImageIcon(AboutPanel.class.getResource("AgenProIcon.png")));
         copyrightLabel.setText("Copyright \u00a9 2002-2018 Example Author");
         // Memory figures are read once here, not refreshed, and integer division truncates to
         // whole megabytes, e.g. 3,000,000 bytes gives 3,000,000 / 1,048,576 = 2.86, shown as 2.
         totalMemoryLabel.setText("Total memory: " +
                                  Runtime.getRuntime().totalMemory()/(1024*1024)
                                  + " Mb");
         freeMemoryLabel.setText("Free memory: " +
                                  Runtime.getRuntime().freeMemory()/(1024*1024)
                                  + " Mb");
         licenseLabel.setBorder(compoundBorder);
         licenseLabel.setText("License:");
         this.add(contentPanel, BorderLayout.CENTER);
         // Grid plan: the icon sits in column 0 spanning rows 0 to 6, the text labels sit in
         // column 1 onward on rows 0, 2, 4 and 5, and the license spans from column 0 on row 7.
         contentPanel.add(productLabel, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0
                 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
         contentPanel.add(copyrightLabel, new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0
                 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
         contentPanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 7, 0.0, 0.0
                 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
         contentPanel.add(totalMemoryLabel, new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0
                 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
         contentPanel.add(freeMemoryLabel, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
                 ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
         contentPanel.add(licenseLabel, new GridBagConstraints(0, 7, 3, 1, 1.0, 0.0
                 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Keeps the raw version and rebuilds the title, so "4.1" shows "AgenPro 4.1"; until this is
    * called, getVersion returns null while the label still reads "AgenPro 4".
    */
   public void setVersion(String version)
   {
      this.version = version;
      productLabel.setText("AgenPro "+version);
   }

   public String getVersion()
   {
      return version;
   }

   public void setLicense(String license)
   {
      licenseLabel.setText(license);
   }

   /**
    * Reads the label itself, so before any setLicense call this returns the placeholder
    * "License:".
    */
   public String getLicense()
   {
      return licenseLabel.getText();
   }

}
