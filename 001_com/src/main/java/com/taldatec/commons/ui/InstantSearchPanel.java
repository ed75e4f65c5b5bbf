/*
 * Builds a search bar and passes each search to an InstantSearchListener. The bar holds a history
 * button, a text field, a clear button, up and down buttons and a match-case box, and the field
 * turns pink whenever the listener reports no match. Typing queues a search on a one-thread
 * executor, while the up and down buttons call searchAgain directly on the event thread and also
 * record the text in the search history. The history button toggles a popup listing that history,
 * and the popup field is the shared state that tells each click whether to open or close it.
 */
package com.taldatec.commons.ui;

import com.taldatec.commons.util.LimitedHistory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultCaret;

public class InstantSearchPanel
{
  private JPanel panel;
  private JButton buttonHistory;
  private JTextField textFieldSearch;
  private JButton buttonClear;
  private JButton buttonUp;
  private JButton buttonDown;
  private JPanel searchTextPanel;
  private JCheckBox checkBoxCaseSensitive;
  /**
   * Receives every search request, and the boolean it returns chooses between the normal and the
   * pink background.
   */
  private InstantSearchListener searchListener;
  /**
   * Runs typed searches off the event thread, one at a time.
   */
  private ThreadPoolExecutor searcher;
  /**
   * The executor's own work queue, kept as a field so a new keystroke can discard searches that
   * have not started yet.
   */
  private BlockingQueue<Runnable> searchQueue;
  /**
   * Captured right after setupUi so a successful search can restore the look-and-feel colour after
   * a pink miss.
   */
  private Color textFieldBackground;
  private LimitedHistory<String> searchHistory;
  /**
   * Null while no history popup is showing, and the toggle logic relies on that.
   */
  private Popup searchHistoryPopup;

  public InstantSearchPanel(InstantSearchListener searchListener, int searchHistoryLimit)
  {
    // Must run first, because the following lines read textFieldSearch and attach listeners to
    // components that setupUi creates.
    setupUi();
    searchHistory = new LimitedHistory<>(searchHistoryLimit);
    textFieldBackground = textFieldSearch.getBackground();
    this.searchListener = searchListener;
    searchQueue = new LinkedBlockingQueue<>();
    // Core and maximum size of 1 make searches run strictly one after another, and the unbounded
    // queue never rejects a task.
    searcher = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, searchQueue);
    textFieldSearch.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyReleased(KeyEvent e)
      {
        // The text is read on the event thread and captured in the task, so the task searches the
        // string as it was at this key release.
        final String searchString = textFieldSearch.getText();
        // Blank or whitespace-only text starts no search and leaves the background as it is.
        if (searchString != null && searchString.trim().length() > 0)
        {
          Runnable task = new Runnable()
          {
            @Override
            public void run()
            {
              if (searchListener.search(searchString, InstantSearchListener.Direction.down,
                                        checkBoxCaseSensitive.isSelected()))
              {
                textFieldSearch.setBackground(textFieldBackground);
              }
              else
              {
                textFieldSearch.setBackground(Color.pink);
              }
            }
          };
          // Keeps at most one search waiting. For example, typing "abc" quickly while the "a"
          // search is still running leaves "ab" queued, and the "c" release clears it so "abc"
          // runs next.
          searchQueue.clear();
          searcher.execute(task);
        }
      }
    });
    buttonDown.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        String searchString = textFieldSearch.getText();
        // The text is recorded before the search, whatever the search returns.
        searchHistory.add(searchString);
        // Runs on the event thread, unlike the typed search, so the button press waits for the
        // listener.
        if (searchListener.searchAgain(searchString, InstantSearchListener.Direction.down,
                                       checkBoxCaseSensitive.isSelected()))
        {
          textFieldSearch.setBackground(textFieldBackground);
        }
        else
        {
          textFieldSearch.setBackground(Color.pink);
        }
      }
    });
    buttonUp.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        String searchString = textFieldSearch.getText();
        searchHistory.add(searchString);
        if (searchListener.searchAgain(searchString, InstantSearchListener.Direction.up,
                                       checkBoxCaseSensitive.isSelected()))
        {
          textFieldSearch.setBackground(textFieldBackground);
        }
        else
        {
          textFieldSearch.setBackground(Color.pink);
        }
      }
    });
    buttonClear.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // setText fires no key release, so clearing starts no search, and the background is reset
        // by hand.
        textFieldSearch.setText("");
        textFieldSearch.setBackground(textFieldBackground);
      }
    });
    checkBoxCaseSensitive.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
      }
    });
    // The button acts as a toggle: a click while the popup shows closes it, and otherwise a new
    // popup is built from the current history.
    buttonHistory.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        // if it was opened then close it
        if (searchHistoryPopup != null)
        {
          searchHistoryPopup.hide();
          searchHistoryPopup = null;
        }
        else
        {
          // where to show the popup?
          Point popupLocation = buttonHistory.getPopupLocation(e);
          // JComponent.getPopupLocation returns null unless a subclass overrides it, so the
          // click's screen point is normally used, which suits PopupFactory's screen coordinates.
          if (popupLocation == null)
          {
            popupLocation = e.getLocationOnScreen();
          }
          final ListSelectionPanel listSelectionPanel = new ListSelectionPanel();
          listSelectionPanel.setListData(searchHistory);
          searchHistoryPopup = PopupFactory.getSharedInstance().getPopup(
              panel, listSelectionPanel.getPanel(),
              popupLocation.x, popupLocation.y);
          listSelectionPanel.setListSelectionListener(new ListSelectionListener()
          {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
              // Adjusting events are skipped so a drag across the list closes the popup and fills
              // the field only once, at the final selection.
              if (!e.getValueIsAdjusting()) {
                // Reads the field into a local first, so whichever listener closes the popup first
                // hides it and nulls the field, and a later call finds null and does nothing.
                Popup history = searchHistoryPopup;
                if (history != null) {
                  history.hide();
                  searchHistoryPopup = null;
                }
                // Fills the field without searching, because searches start only on key releases
                // in the field or on button presses.
                textFieldSearch.setText(String.valueOf(listSelectionPanel.getSelectedItem()));
              }
            }
          });
          // Lets the list panel take keyboard focus.
          listSelectionPanel.getPanel().setFocusable(true);
          listSelectionPanel.setKeyListener(new KeyAdapter()
          {
            @Override
            public void keyPressed(final KeyEvent e) {
              if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                Popup history = searchHistoryPopup;
                if (history != null) {
                  history.hide();
                  searchHistoryPopup = null;
                }
              }
            }
          });
          textFieldSearch.setCaret(new DefaultCaret());
          // Shown only after both listeners are attached.
          searchHistoryPopup.show();
        }
      }
    });
  }

  public void setSearchHistory(List<String> searchHistory)
  {
    // Appends to the existing history rather than replacing it.
    this.searchHistory.addAll(searchHistory);
  }

  public List<String> getSearchHistory()
  {
    // Returns the same object the panel records into and lists in the popup.
    return searchHistory;
  }

  public void setText(String text)
  {
    textFieldSearch.setText(text);
  }

  public String getText()
  {
    return textFieldSearch.getText();
  }

  public void setMatchCase(boolean matchCase)
  {
    checkBoxCaseSensitive.setSelected(matchCase);
  }

  public boolean isMatchCase()
  {
    return checkBoxCaseSensitive.isSelected();
  }

  public JPanel getPanel()
  {
    return panel;
  }

  private void setupUi()
  {
    panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    // An empty border with a null title only adds 2 pixels of padding above and below and 10 at
    // each side.
    panel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEmptyBorder(2, 10, 2, 10), null, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));searchTextPanel = new JPanel();
    searchTextPanel.setLayout(new GridBagLayout());
    searchTextPanel.setBackground(UIManager.getColor("Button.background"));
    GridBagConstraints c;
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.BOTH;
    // The inner panel is the only outer cell with horizontal weight, so it takes all extra width
    // while the buttons and the box keep their preferred size.
    panel.add(searchTextPanel, c);
    buttonHistory = new JButton();
    buttonHistory.setBorderPainted(false);
    buttonHistory.setContentAreaFilled(false);
    // Icons are loaded from these classpath paths.
    buttonHistory.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/FindAgain16.gif")));
    buttonHistory.setText("");
    buttonHistory.setToolTipText("Search History");
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    searchTextPanel.add(buttonHistory, c);
    textFieldSearch = new JTextField();
    textFieldSearch.setColumns(12);
    textFieldSearch.setDropMode(DropMode.INSERT);
    textFieldSearch.setFocusAccelerator('F');
    textFieldSearch.setInheritsPopupMenu(false);
    textFieldSearch.setMargin(new Insets(2, 6, 2, 6));
    textFieldSearch.setMinimumSize(new Dimension(100, 20));
    textFieldSearch.setOpaque(true);
    textFieldSearch.setToolTipText("Enter search string");
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 0;
    // Within the inner row the text field alone stretches, with the history button to its left and
    // the clear button to its right.
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    searchTextPanel.add(textFieldSearch, c);
    buttonClear = new JButton();
    buttonClear.setBorderPainted(false);
    buttonClear.setContentAreaFilled(false);
    buttonClear.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif")));
    buttonClear.setText("");
    buttonClear.setToolTipText("Clear Search Text");
    c = new GridBagConstraints();
    c.gridx = 2;
    c.gridy = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    searchTextPanel.add(buttonClear, c);
    buttonUp = new JButton();
    buttonUp.setBorderPainted(false);
    buttonUp.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Up16.gif")));
    buttonUp.setMargin(new Insets(2, 2, 2, 2));
    buttonUp.setText("");
    buttonUp.setToolTipText("Next Occurrence");
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    // The outer row runs: the inner search panel in column 0, up in 1, down in 2 and the check box
    // in 3.
    panel.add(buttonUp, c);
    buttonDown = new JButton();
    buttonDown.setBorderPainted(false);
    buttonDown.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif")));
    buttonDown.setMargin(new Insets(2, 2, 2, 2));
    buttonDown.setText("");
    buttonDown.setToolTipText("Previous Occurrence");
    c = new GridBagConstraints();
    c.gridx = 2;
    c.gridy = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(buttonDown, c);
    checkBoxCaseSensitive = new JCheckBox();
    checkBoxCaseSensitive.setActionCommand("MatchCase");
    checkBoxCaseSensitive.setLabel("Match Case");
    checkBoxCaseSensitive.setText("Match Case");
    c = new GridBagConstraints();
    c.gridx = 3;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    panel.add(checkBoxCaseSensitive, c);
  }

  public JComponent $$$getRootComponent$$$()
  {
    // Returns the same root panel as getPanel.
    return panel;
  }
}
