/*
 * Shows one wizard page as a dialog, with a caller-set left and center panel over Back, Next,
 * Finish, Cancel and an optional caller-supplied help button. Next, Finish and Cancel first ask an
 * overridable hook. If the hook agrees, the handler stores a result code and disposes the dialog.
 * A caller therefore shows the dialog, waits for it to close, and reads getResult to choose the
 * next page. Pages report readiness through updateWizardState, which enables Next and Finish and
 * moves the Enter-key default button between them.
 */
package com.taldatec.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class StandardWizard extends JDialog implements WizardListener
{
  /**
   * Result codes read through getResult. CANCEL is also the starting value, and closing by the
   * frame leaves the last stored code.
   */
  public static final int NEXT   = 1;
  public static final int PREV   = -1;
  public static final int FINISH = 2;
  public static final int CANCEL = 0;
  /**
   * Both icons are static, so they are loaded once when the class initializes, from the context
   * class loader's resources.
   */
  public static ImageIcon  imageNext16   = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource("toolbarButtonGraphics/navigation/Forward16.gif"));
  public static ImageIcon  imageBack16   = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource("toolbarButtonGraphics/navigation/Back16.gif"));

  JPanel                 panelRoot            = new JPanel();
  BorderLayout           borderLayout1        = new BorderLayout();
  JPanel                 jPanelButton         = new JPanel();
  BorderLayout           borderLayout2        = new BorderLayout();
  JPanel                 jPanelBorder         = new JPanel();
  Border                 border1;
  JPanel                 jPanelButtons        = new JPanel();
  FlowLayout             flowLayout1          = new FlowLayout();
  JButton                jButtonNext          = new JButton();
  JButton                jButtonCancel        = new JButton();
  private int            result               = CANCEL;
  JButton                jButtonPrev          = new JButton();
  JButton                jButtonFinish        = new JButton();
  JButton helpButton;

  public StandardWizard(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      jbInit();
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // Set after pack, so the user cannot resize the window. Later setLeftPanel and setCenterPanel
    // calls still repack it.
    setResizable(false);
  }
  public StandardWizard(Frame frame, String title, boolean modal, JButton helpButton) {
    super(frame, title, modal);
    // Assigned before jbInit because jbInit adds the help button only when this field is non-null.
    // The first constructor leaves it null, so that wizard has no help button.
    this.helpButton = helpButton;
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    setResizable(false);
  }
  public StandardWizard()
  {
    this(null, "", false);
  }

  void jbInit() throws Exception
  {
    border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                               new Color(148, 145, 140));
    panelRoot.setLayout(borderLayout1);
    jPanelButton.setLayout(borderLayout2);
    jPanelBorder.setBorder(border1);
    jPanelBorder.setPreferredSize(new Dimension(14, 2));
    jPanelButtons.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(10);
    flowLayout1.setVgap(10);
    jButtonNext.setText("Next");
    jButtonNext.setMnemonic('N');
    jButtonNext.setHorizontalTextPosition(SwingConstants.LEADING);
    jButtonNext.setIcon(imageNext16);
    jButtonNext.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonNext_actionPerformed(e);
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
    jButtonPrev.setText("Back");
    jButtonPrev.setIcon(imageBack16);
    jButtonPrev.setMnemonic('B');
    jButtonPrev.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonPrev_actionPerformed(e);
      }
    });
    jButtonFinish.setText("Finish");
    jButtonFinish.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonFinish_actionPerformed(e);
      }
    });
    getContentPane().add(panelRoot);
    panelRoot.add(jPanelButton, BorderLayout.SOUTH);
    jPanelButton.add(jPanelBorder, BorderLayout.NORTH);
    jPanelButton.add(jPanelButtons, BorderLayout.CENTER);
    // This add order is the on-screen order, and the row is right-aligned.
    jPanelButtons.add(jButtonPrev, null);
    jPanelButtons.add(jButtonNext, null);
    jPanelButtons.add(jButtonFinish, null);
    jPanelButtons.add(jButtonCancel, null);
    // No listener is attached here, so the help button does whatever its caller wired into it.
    if (helpButton != null) jPanelButtons.add(helpButton);
    getRootPane().setDefaultButton(jButtonNext);
  }

  public void setLeftPanel(JPanel panel)
  {
    panelRoot.add(panel, BorderLayout.WEST);
    pack();
  }

  public void setCenterPanel(JPanel panel)
  {
    panelRoot.add(panel, BorderLayout.CENTER);
    pack();
  }

  public boolean next()
  {
    return true;
  }

  public boolean finish()
  {
    return true;
  }

  public boolean cancel()
  {
    return true;
  }

  /**
   * Enabling Next makes it the default only while Finish is disabled, so Finish keeps the Enter
   * key once it is enabled. Disabling a button never moves the default.
   */
  public void setNextButtonEnabled(boolean enabled)
  {
    jButtonNext.setEnabled(enabled);
    if (enabled && !jButtonFinish.isEnabled())
      getRootPane().setDefaultButton(jButtonNext);
  }


  public void setPrevButtonEnabled(boolean enabled)
  {
    jButtonPrev.setEnabled(enabled);
  }

  public void setFinishButtonText(String text)
  {
    jButtonFinish.setText(text);
  }
  public void setCancelButtonText(String text)
  {
    jButtonCancel.setText(text);
  }
  /**
   * When Finish is enabled, it takes the default from Next or Cancel.
   */
  public void setFinishButtonEnabled(boolean enabled)
  {
    jButtonFinish.setEnabled(enabled);
    if (enabled)
      getRootPane().setDefaultButton(jButtonFinish);
  }
  /**
   * Cancel becomes the default only when both Next and Finish are disabled, for example on an
   * error page.
   */
  public void setCancelButtonEnabled(boolean enabled)
  {
    jButtonCancel.setEnabled(enabled);
    if (enabled && !jButtonFinish.isEnabled() && !jButtonNext.isEnabled())
      getRootPane().setDefaultButton(jButtonCancel);
  }

  void jButtonNext_actionPerformed(ActionEvent e)
  {
    if (!next()) return;
    result = NEXT;
    dispose();
  }

  public int getResult()
  {
    return result;
  }

  void jButtonCancel_actionPerformed(ActionEvent e)
  {
    if (!cancel()) return;
    result = CANCEL;
    dispose();
  }

  void jButtonFinish_actionPerformed(ActionEvent e)
  {
    if (!finish()) return;
    result = FINISH;
    dispose();
  }

  /**
   * Back calls no hook, so it always records PREV and closes.
   */
  void jButtonPrev_actionPerformed(ActionEvent e)
  {
    result = PREV;
    dispose();
  }

  /**
   * Next is updated before Finish, so when both flags are true, Finish ends as the default. Take
   * (true, true) with Finish previously disabled: Next becomes the default, then Finish replaces
   * it.
   */
  public void updateWizardState(WizardEvent e)
  {
    setNextButtonEnabled(e.isReadyForNext());
    setFinishButtonEnabled(e.isReadyForFinish());
  }
}
