/*
 * Modal dialog that lists the names supplied by a ChooserDialogParent and reports the chosen row
 * index back to it. The parent provides the title at construction and the list contents through
 * refresh. OK passes list.getSelectedIndex to parent.choiceSelected and then closes the dialog.
 * Cancel or the window close button only hides and disposes it. When the dialog is shown, it
 * centres itself over its parent window.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ChooserDialog extends JDialog 
    implements ActionListener {

    Vector choiceNames = new Vector();
    ChooserDialogParent parent;
    DefaultListModel listModel;
    JList list;
    JButton buttonOk;
    JButton buttonCancel;
    
    public ChooserDialog(ChooserDialogParent parent) {
        // With no owner frame given, Swing supplies its shared hidden owner, and getParent in
        // setVisible returns that owner.
        super((Frame) null, parent.getTitle());
        setModal(true);
        this.parent = parent;
        init();
    }
    
    public void init() {
        getContentPane().setLayout(new BorderLayout());
        listModel = new DefaultListModel();
        list = new JList(listModel);
        JPanel panel = new JPanel();
        buttonOk = new JButton(LocaleBundle.string("OK"));
        buttonCancel = new JButton(LocaleBundle.string("Cancel"));
        buttonOk.addActionListener(this);
        buttonCancel.addActionListener(this);
        
        panel.add(buttonOk);
        panel.add(buttonCancel);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(panel, BorderLayout.SOUTH);
        // pack runs before refresh, so the size comes from the fixed getPreferredSize and not from
        // the list contents.
        pack();
        
        refresh();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        }
        );
    }
    
    /**
     * Fixed 200 by 200 size whatever the list length; the scroll pane handles longer lists.
     */
    public Dimension getPreferredSize() {
        return new Dimension(200, 200);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    void closeDialog() {
        setVisible(false);
        dispose();
    }
    
    public void setVisible(boolean b) {
        if(b)  {
            // Example: a parent at x=100 with width 600 and a dialog of width 200 gives x = 100 +
            // (600-200)/2 = 300. If either result is negative, the current location is kept.
            int x=getParent().getBounds().x+(getParent().getBounds().width-getBounds().width)/2;
            int y=getParent().getBounds().y+(getParent().getBounds().height-getBounds().height)/2;
            if(x>=0 && y>= 0)
                setLocation(x,y);
        }
        super.setVisible(b);
    }
    
    public void refresh() {
        // Clears and reloads the list from the parent, and a null choice list leaves it empty.
        // Each element is cast to String, so the vector may hold only strings.
        listModel.removeAllElements();
        choiceNames = parent.getChoiceList();
        if(choiceNames!=null) {
            for(Enumeration e=choiceNames.elements(); e.hasMoreElements(); ) {
                listModel.addElement((String)e.nextElement());
            }
        }
    }
    

    public void getChoiceSelected() {
        // Sends -1 when no row is selected, as JList.getSelectedIndex returns, so the parent must
        // handle that value.
        parent.choiceSelected(list.getSelectedIndex());
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() instanceof JButton) {//other ActionListeners are not within the scope
            JButton button=(JButton) ae.getSource();
            // OK reports the selection before closing, while the list still holds it.
            if (button.equals(buttonOk)) {
                getChoiceSelected();
                closeDialog();
           } else if (button.equals(buttonCancel)) {
                closeDialog();
           }
        }
    }

}
