/*
 * Builds a wizard page with a replaceable content panel in the centre and, along the bottom, a
 * separator above a box of buttons chosen by a flag. setContentPane swaps the centre panel while
 * the button area stays in place.
 */
package com.klg.jclass.swing;

import com.klg.jclass.swing.resources.LocaleBundle;
import com.klg.jclass.util.swing.JCBox;
import com.klg.jclass.util.swing.JCBrace;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.Serializable;

import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
* A JCWizard component represents a Wizard containing one or more pages of information.
* JCWizardPage can embed other panels in it's client area.
*/
public class JCWizardPage extends BaseWizardPage implements Serializable
{
    /** 
    * The null constructor for all Serializable Java Components
    */
    public JCWizardPage()
    {
        this(ALL);
    }

    public JCWizardPage(int which_buttons)
    {
        super();

        setLayout(new BorderLayout());
        contentPane = new JPanel();
        add(contentPane, BorderLayout.CENTER);
        setName("");
        // Creates buttonBox, which the vertical box below places under the separator; braces of
        // 11, 5 and 11 space the separator and buttons.
        createButtonBox(which_buttons, true);
        JCBox joinedPanel = JCBox.createVerticalBox();
        joinedPanel.add(JCBrace.createVerticalBrace(11));
        joinedPanel.add(new JSeparator());
        joinedPanel.add(JCBrace.createVerticalBrace(5));
        joinedPanel.add(buttonBox);
        joinedPanel.add(JCBrace.createVerticalBrace(11));
        add(joinedPanel, BorderLayout.SOUTH);
    }

    public void setContentPane(Container contentPane)
    {
        if (contentPane == null)
        {
            String message = LocaleBundle.string("Content pane must be non-null");
            throw new NullPointerException(message);
        }
        // Removing the old pane first keeps one component in the CENTER region; since null is
        // rejected above, the field never becomes null.
        remove(this.contentPane);
        this.contentPane = contentPane;
        add(this.contentPane, BorderLayout.CENTER);
    }


    public Container getContentPane()
    {
        return this.contentPane;
    }


    protected Container contentPane;
}
