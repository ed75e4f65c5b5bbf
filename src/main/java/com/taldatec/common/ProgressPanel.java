/*
 * Wraps a caller-supplied component with a right-aligned Stop button below it. The panel has a
 * 5-pixel empty border. Pressing Stop or pressing the S mnemonic calls stop(), which has an empty
 * body here. A subclass can override stop() to react to the button.
 */
package com.taldatec.common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ProgressPanel 
extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanelButton = new JPanel();
  JButton jButtonStop = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  Border border1;
  
  public ProgressPanel() 
  {
    try 
    {
      jbInit();
    }
    catch (Exception ex) 
    {
      ex.printStackTrace();
    }
  }
  
  void jbInit() throws Exception 
  {
    border1 = BorderFactory.createEmptyBorder(5,5,5,5);
    this.setLayout(borderLayout1);
    jButtonStop.setMnemonic('S');
    jButtonStop.setText("Stop");
    jButtonStop.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        stop();
      }
    });
    jPanelButton.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(10);
    flowLayout1.setVgap(10);
    this.setBorder(border1);
    this.add(jPanelButton, BorderLayout.SOUTH);
    jPanelButton.add(jButtonStop, null);
  }
  
  public void setStopButtonEnabled(boolean enabled) 
  {
    jButtonStop.setEnabled(enabled);
  }
  
  /**
   * Adds to the CENTER region. A later call replaces the component there in the layout.
   */
  public void setComponent(JComponent panel) 
  {
    this.add(panel, BorderLayout.CENTER);
  }
  
  /**
   * Called by the Stop button's listener. setStopButtonEnabled(false) prevents the button from
   * calling it.
   */
  public void stop()
  {
  }
  
}
