/*
 * Shows error messages in one shared dialog that holds a text area and an OK button. The static
 * raise overloads create that dialog on first use and reuse it for every later message. The
 * overloads taking a component or chart area first decide whether to show anything and copy that
 * owner's colors. All of them end in raise(String), which loads the text, resizes the dialog and
 * shows it; OK only hides it, keeping it for the next call.
 */
package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A Dialog that shows an error message.
 **/
class ErrorDialog
    extends JDialog
    implements ActionListener {
    /**
     * The single instance shared by every raise call, created lazily and never cleared.
     */
    protected static ErrorDialog dialog;

    protected JTextArea text;
    protected JButton ok;

    public ErrorDialog() {
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());

        text = new JTextArea();

        cp.add("Center", text);

        JPanel pan = new JPanel();

        cp.add("South", pan);

        pan.setLayout(new FlowLayout());
        ok = new JButton(LocaleBundle.string("OK"));
        ok.addActionListener(this);
        pan.add(ok);
    }

    public static void raise(String message) {
        // If building or showing the dialog throws, as JDialog does in a headless environment, the
        // message goes to standard output instead.
        try {
            if (dialog == null) {
                dialog = new ErrorDialog();
            }

            dialog.text.setText(message);
            dialog.text.invalidate();
            dialog.invalidate();
            dialog.validate();
            // pack resizes the window to fit the new text, so a longer message makes it grow.
            dialog.pack();
            dialog.setVisible(true);
            dialog.toFront();
        } catch (Exception e) {
            System.out.println(message);
        }
    }

    /**
     * Nothing is shown for a component that is not on screen, or for a JCChart3d whose
     * isWarningDialog is false. A null component skips both checks and keeps the current colors.
     */
    public static void raise(Component thisComponent, String message) {
        if ((thisComponent != null) && (!thisComponent.isShowing())) {
            return;
        }

        if (dialog == null) {
            dialog = new ErrorDialog();
        }

        if (thisComponent != null) {
            if (thisComponent instanceof JCChart3d) {
                if (!((JCChart3d)thisComponent).isWarningDialog()) {
                    return;
                }
            }
            dialog.setBackground(thisComponent.getBackground());
            dialog.setForeground(thisComponent.getForeground());
        }

        ErrorDialog.raise(message);
    }

    /**
     * Makes the same checks as the Component overload, but reads the warning setting from the
     * area's chart and the colors from the area itself; a null area or chart skips the checks.
     */
    public static void raise(JCChart3dArea cplotarea, String message) {
        JCChart3d chart3d = (cplotarea != null) ? cplotarea.getChart3d() : null;

        if ((chart3d != null) && (!chart3d.isShowing())) {
            return;
        }

        if (dialog == null) {
            dialog = new ErrorDialog();
        }

        if (cplotarea != null) {
            if (chart3d != null) {
                if (!chart3d.isWarningDialog()) {
                    return;
                }
            }
            dialog.setBackground(cplotarea.getBackground());
            dialog.setForeground(cplotarea.getForeground());
        }

        ErrorDialog.raise(message);
    }

    /**
     * Objects that are not components, including null, fall back to the plain message.
     */
    public static void raise(Object obj, String message) {
        if (obj instanceof Component) {
            raise((Component)obj, message);
        } else {
            raise(message);
        }
    }

    /**
     * Hides rather than disposes, so the shared instance stays ready for the next raise.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        setVisible(false);
    }
}
