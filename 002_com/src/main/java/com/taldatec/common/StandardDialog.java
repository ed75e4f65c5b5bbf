/*
 * Builds a dialog with a caller-supplied center panel above a right-aligned row of buttons: OK,
 * then optional Apply, Cancel and Help, under an etched line. Each constructor sets the show flags
 * before calling jbInit, because jbInit reads them once to decide which buttons to add. Each
 * button calls an overridable hook. ok() and cancel() can veto closing by returning false, while
 * apply() and help() only act. Once the dialog has closed, the caller reads getResult to learn
 * whether OK or Cancel ended it.
 */
package com.taldatec.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class StandardDialog extends JDialog
{
  protected JPanel       panelRoot            = new JPanel();
  BorderLayout           borderLayout1        = new BorderLayout();
  JPanel                 jPanelButton         = new JPanel();
  BorderLayout           borderLayout2        = new BorderLayout();
  JPanel                 jPanelBorder         = new JPanel();
  Border                 border1;
  protected JPanel       buttons              = new JPanel();
  FlowLayout             flowLayout1          = new FlowLayout();
  protected JButton      jButtonOK            = new JButton();
  protected JButton      jButtonCancel        = new JButton();
  protected JButton      jButtonApply         = new JButton();
  protected JButton      jButtonHelp          = new JButton();
  /**
   * Stays CANCEL_OPTION until OK or Cancel succeeds, so closing the window by its frame leaves
   * whatever value was set last, or CANCEL_OPTION if none was.
   */
  private int            result               = JOptionPane.CANCEL_OPTION;
  /**
   * These three flags are read only once, by jbInit, so changing them after construction adds or
   * removes no button. The defaults give OK plus Cancel.
   */
  private boolean        showCancelButton     = true;
  private boolean        showApplyButton      = false;
  private boolean        showHelpButton      = false;

  public StandardDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    // DISPOSE_ON_CLOSE lets the frame's close box release the dialog without calling cancel(), so
    // result is not touched on that path.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Any exception while building the layout is only printed. Construction still completes, and
    // pack is skipped if jbInit threw.
    try
    {
      jbInit();
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public StandardDialog(Frame frame, String title, boolean modal,
                        boolean isCancelButton)
  {
    super(frame, title, modal);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    showCancelButton = isCancelButton;
    try
    {
      jbInit();
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }


  public StandardDialog(Frame frame, String title, boolean modal,
                        boolean isCancelButton, boolean isApplyButton)
  {
    super(frame, title, modal);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    showCancelButton = isCancelButton;
    showApplyButton = isApplyButton;
    try
    {
      jbInit();
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public StandardDialog(Frame frame, String title, boolean modal,
                        boolean isCancelButton, boolean isApplyButton, boolean isHelpButton)
  {
    super(frame, title, modal);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    showCancelButton = isCancelButton;
    showApplyButton = isApplyButton;
    showHelpButton = isHelpButton;
    try
    {
      jbInit();
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }



  /**
   * No owner, empty title and modeless, with only OK and Cancel shown.
   */
  public StandardDialog()
  {
    this(null, "", false);
  }

  /* Hook for subclasses, called at the end of jbInit() */
  protected void init()
  {
  }

  void jbInit() throws Exception
  {
    border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                               new Color(148, 145, 140));
    panelRoot.setLayout(borderLayout1);
    jPanelButton.setLayout(borderLayout2);
    jPanelBorder.setBorder(border1);
    // The width 14 is only a preference. In the NORTH slot, BorderLayout stretches it to the
    // panel's width and keeps the 2-pixel height, so it shows as a thin etched rule.
    jPanelBorder.setPreferredSize(new Dimension(14, 2));
    buttons.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(10);
    flowLayout1.setVgap(10);
    jButtonOK.setText("OK");
    jButtonOK.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonOK_actionPerformed(e);
      }
    });
    jButtonCancel.setText("Cancel");
    jButtonCancel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonCancel_actionPerformed(e);
      }
    });
    jButtonApply.setText("Apply");
    jButtonApply.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonApply_actionPerformed(e);
      }
    });
    jButtonHelp.setText("Help");
    jButtonHelp.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonHelp_actionPerformed(e);
      }
    });
    getContentPane().add(panelRoot);
    panelRoot.add(jPanelButton, BorderLayout.SOUTH);
    jPanelButton.add(jPanelBorder, BorderLayout.NORTH);
    jPanelButton.add(buttons, BorderLayout.CENTER);
    // The add order fixes the on-screen order left to right: OK, Apply, Cancel, Help. The
    // FlowLayout then pushes the whole row to the right.
    buttons.add(jButtonOK, null);
    if (showApplyButton)
      buttons.add(jButtonApply, null);
    if (showCancelButton)
      buttons.add(jButtonCancel, null);
    if (showHelpButton)
      buttons.add(jButtonHelp, null);
    // Enter presses OK. disableDefaultButton clears this, for centers where Enter must reach a
    // component.
    getRootPane().setDefaultButton(jButtonOK);
    // Runs after the button row is in place and before the constructor's pack, so anything a
    // subclass adds here is sized by that pack.
    init();

  }

  public void disableDefaultButton()
  {
    getRootPane().setDefaultButton(null);
  }

  /**
   * Repacks so the window grows to fit the panel. If this is called twice, BorderLayout lays out
   * only the latest CENTER component.
   */
  public void setCenterPanel(JPanel panel)
  {
    panelRoot.add(panel, BorderLayout.CENTER);
    pack();
  }

  /**
   * Override to validate. Returning false keeps the dialog open and leaves result as it was.
   */
  public boolean ok()
  {
    return true;
  }

  /**
   * Override to confirm or clean up. Returning false keeps the dialog open.
   */
  public boolean cancel()
  {
    return true;
  }

  public void apply()
  {
  }

  public void help()
  {
  }

  public void setOkButtonEnabled(boolean enabled)
  {
    jButtonOK.setEnabled(enabled);
  }

  /**
   * The Apply button exists even when it is not shown, so this call is harmless then. The same
   * holds for Help.
   */
  public void setApplyButtonEnabled(boolean enabled)
  {
    jButtonApply.setEnabled(enabled);
  }
  public void setHelpButtonEnabled(boolean enabled)
  {
    jButtonHelp.setEnabled(enabled);
  }

  public void setCancelButtonEnabled(boolean enabled)
  {
    jButtonCancel.setEnabled(enabled);
  }

  /**
   * Only a true from ok() leads to dispose and OK_OPTION. On false, nothing changes.
   */
  void jButtonOK_actionPerformed(ActionEvent e)
  {
    if (!ok()) return;
    dispose();
    result = JOptionPane.OK_OPTION;
  }

  public int getResult()
  {
    return result;
  }

  void jButtonCancel_actionPerformed(ActionEvent e)
  {
    if (!cancel()) return;
    dispose();
    result = JOptionPane.CANCEL_OPTION;
  }

  void jButtonApply_actionPerformed(ActionEvent e)
  {
    apply();
  }

  void jButtonHelp_actionPerformed(ActionEvent e)
  {
    help();
  }

  public void setOKButtonText(String text)
  {
    jButtonOK.setText(text);
  }
  public void setOKButtonToolTip(String text)
  {
    jButtonOK.setToolTipText(text);
  }
  public void setApplyButtonText(String text)
  {
    jButtonApply.setText(text);
  }
  public void setApplyButtonToolTip(String text)
  {
    jButtonApply.setToolTipText(text);
  }
  public void setCancelButtonText(String text)
  {
    jButtonCancel.setText(text);
  }
  public void setHelpButtonText(String text)
  {
    jButtonHelp.setText(text);
  }
  public void setCancelButtonToolTip(String text)
  {
    jButtonCancel.setToolTipText(text);
  }
}
