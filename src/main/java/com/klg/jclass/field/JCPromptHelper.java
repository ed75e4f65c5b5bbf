package com.klg.jclass.field;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Basic prompting class for JCFields. Uses the JCFields getToolTipText() method to place
 * a prompt string (the tool tip text) in a JLabel passed into the constructor. Also handles
 * components whose parent is a JCField.
 * <br><br>
 * <code>Container c = getContentPane();<br>
 *JCCompoundField cf = new JCCompoundField();<br>
 *cf.setToolTipText("Some prompt text.");<br>
 * <br>
 *JLabel prompt = new JLabel();<br>
 *prompt.setBackground(Color.white);<br>
 *prompt.setToolTipText("This is where prompt text will go.");<br>
 *prompt.setFont(new Font("helvetica",Font.PLAIN,24));<br>
 *prompt.setOpaque(true);<br>
 *prompt.setHorizontalAlignment(SwingConstants.CENTER);<br>
 *c.add(prompt,BorderLayout.NORTH);<br>
 *JCPromptHelper cfph = new JCPromptHelper(cf,prompt);<br>
 *c.add(cf, BorderLayout.CENTER);<br>
 *</code>
 * <br>
 * If you choose not to pass in a JLabel, you can call afterwards <code>JCPromptHelper.setPromptLabel(JLabelInstance);</code> <br>
 */
public class JCPromptHelper implements ContainerListener, FocusListener {

    protected JLabel prompt;

    /**
     * Construct a JCPromptHelper. Pass in the container (or a component) that
     * holds the components you wish prompting on, and the JLabel you wish to display it
     * in. The JLabel should be managed by the layout manager already.
     *
     * @param c Container that contains the components you want prompted.
     * @param pLabel JLabel you want the prompt string put in.
     */
    public JCPromptHelper(Container c, JLabel pLabel) {
	// The label may be null; focusGained and focusLost call prompt.setText without a check, so a
	// label must be set before any watched component gets focus.
	prompt = pLabel;
	// The container and its existing children are registered here, and components added later
	// get a focus listener through the container listener.
	addChild(c);
    }

    /**
     * Construct a JCPromptHelper. Pass in the container (or a component) that
     * holds the components you wish prompting on, and remember to call
     * <code>setPromptLabel(JLabel)</code> method.
     *
     *
     * @param c Container that contains the components you want prompted.
     */
    public JCPromptHelper(Container c) {
	this(c,null);
    }

    /**
     * Set the JLabel you wish to put the prompt string into. Replaces any
     * JLabel passed in during construction.
     *
     * @param pLabel JLabel you want the prompt strings put in.
     */
    public void setPromptLabel(JLabel pLabel) {
	prompt = pLabel;
    }

    /**
     * Get the JLabel that will receive the prompt string.
     *
     * @return pLabel JLabel that is receiving the prompt strings.
     */
    public JLabel getPromptLabel() {
	return prompt;
    }

    /**
     * Registers for focus on the child and, for containers, watches their additions and recurses
     * so that nested components are covered too.
     */
    protected void addChild(Component child) {
	child.addFocusListener(this);

	if (child instanceof Container) {
	    ((Container)child).addContainerListener(this);
	    Component[] children = ((Container)child).getComponents();
	    if (children != null && children.length != 0) {
		for (int i = 0; i < children.length; i++) {
		    addChild(children[i]);
		}
	    }
	}
    }

    public void componentAdded(ContainerEvent e) {
	addChild(e.getChild());
    }

    /**
     * Mirrors addChild, detaching listeners from the whole removed subtree.
     */
    protected void removeChild(Component comp) {
	comp.removeFocusListener(this);

	if (comp instanceof Container) {
	    ((Container)comp).removeContainerListener(this);
	    Component[] children = ((Container)comp).getComponents();
	    if (children != null && children.length != 0) {
		for (int i = 0; i < children.length; i++) {
		    removeChild(children[i]);
		}
	    }
	}
    }

    public void componentRemoved(ContainerEvent e) {
	removeChild(e.getChild());
    }

    public void focusGained(FocusEvent event) {
	// Shows the tool tip of a focused field, or of the field whose direct child has focus, such as
	// an inner text component.
	if (event.getComponent() instanceof JCFieldComponent) {
	    prompt.setText(((JComponent)event.getComponent()).getToolTipText());
	} else if (event.getComponent().getParent() instanceof JCFieldComponent) {
	    prompt.setText(((JComponent)event.getComponent().getParent()).getToolTipText());
	}
    }

    public void focusLost(FocusEvent event) {
	// Clears the prompt under the same two cases focusGained handles; focus changes on other
	// components leave the text alone.
	if (event.getComponent() instanceof JCFieldComponent) {
	    prompt.setText("");
	}else if (event.getComponent().getParent() instanceof JCFieldComponent) {
	    prompt.setText("");
	}
    }

}
