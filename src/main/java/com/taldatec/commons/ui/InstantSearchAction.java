/*
 * A Ctrl+F action that copies the selected text of a given text component into an
 * InstantSearchPanel and asks for focus on the panel's component. Static helpers bind actions into
 * a component's action and input maps by their name and accelerator.
 */
package com.taldatec.commons.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class InstantSearchAction extends AbstractAction implements ActionListener
{
  private InstantSearchPanel instantSearchPanel;
  protected JTextComponent comp = null;
  protected boolean matchCase = true;

  public InstantSearchAction(InstantSearchPanel instantSearchPanel, boolean matchCase)
  {
    // The name differs by matchCase, so both variants can sit in one action map.
    super("popup-search-action-" + ((matchCase) ? "match" : "ignore" )+ "-case");
    this.matchCase = matchCase;
    this.instantSearchPanel = instantSearchPanel;

    int modifier = InputEvent.CTRL_DOWN_MASK;

    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke('F', modifier));
  }

  public InstantSearchPanel getInstantSearchPanel()
  {
    return instantSearchPanel;
  }

  public static void installActions(JComponent comp,
                                    Action[] actions, int condition)
  {
    ActionMap actionMap = comp.getActionMap();
    InputMap inputMap = comp.getInputMap(condition);
    for (Action action : actions)
    {
      // The name keys both maps, so a later action with the same name replaces an earlier one.
      String name = (String) action.getValue(NAME);
      actionMap.put(name, action);
      KeyStroke keyStroke = (KeyStroke) action.getValue(ACCELERATOR_KEY);
      inputMap.put(keyStroke, name);
    }
  }

  public static void installActions(JTextComponent comp,
                                    Action[] actions)
  {
    installActions(comp, actions, JComponent.WHEN_FOCUSED);
  }

  public void setComponent(JTextComponent component)
  {
    // Must be called before the action fires, because actionPerformed reads comp.
    comp = component;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // getSelectedText returns null when nothing is selected.
    String text = comp.getSelectedText();
    instantSearchPanel.setText(text);
    instantSearchPanel.getPanel().requestFocus();
  }
}
