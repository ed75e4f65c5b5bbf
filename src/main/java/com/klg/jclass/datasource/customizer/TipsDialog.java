/*
 * Shows a multi-line message as stacked labels above a check box and an OK button, in a dialog
 * owned by the given frame. The constructor sets the title and calls init, which builds the layout
 * once. setMessage can then replace the labels any number of times, and the check box state is
 * read and written through the getter and setter pair. Each time the dialog is shown it is
 * recentred on the screen, and both OK and the window's close box only hide it, so the same
 * instance can be shown again.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TipsDialog extends JDialog implements ActionListener
{

    JButton btnOk;
    JCheckBox showTipsAtStart;
    JPanel messagePanel;
    
    public TipsDialog( Frame frame, String title )
    {
        super( frame );
        setTitle( title );
        init();
    }
    
    public void init()
    {
        // A 1x1 grid makes the single main panel fill the whole content pane.
        getContentPane().setLayout( new GridLayout(1,1) );
        JPanel main = new JPanel();
        messagePanel = new JPanel();
        
        showTipsAtStart = new JCheckBox( LocaleBundle.string( "Show Tips At Start" ) );
        btnOk = new JButton( LocaleBundle.string( "OK" ) );
        
        
        main.setLayout( new GridBagLayout() );
        
        GridBagConstraints gridbag = new GridBagConstraints();
        gridbag.insets = new Insets( 5, 5, 5, 5 );
        
        // The message goes in column 1, row 1; the components added later keep gridx 1 and stack
        // below it.
        gridbag.gridx = 1;
        gridbag.gridy = 1;
        gridbag.anchor = gridbag.WEST;
        main.add( messagePanel, gridbag );
        
        // RELATIVE puts each following component one row below the last one added.
        gridbag.gridy = GridBagConstraints.RELATIVE;
        gridbag.anchor = gridbag.WEST;
        gridbag.fill = gridbag.NONE;
        main.add( showTipsAtStart, gridbag );
       
        // Only the anchor changes here; the column, insets and RELATIVE row carry over from the
        // check box.
        gridbag.anchor = gridbag.CENTER;
        main.add( btnOk, gridbag );
        
        getContentPane().add( main );
        btnOk.addActionListener( this );
        // Closing the window only hides the dialog, so its state and labels survive until the next
        // show.
        addWindowListener( new WindowAdapter()
                           {
                               public void windowClosing( WindowEvent evt )
                               {
                                   setVisible( false );
                               }
                           });
    }
   
    public void setShowTipsAtStart(boolean showTips)
    {
        showTipsAtStart.setSelected( showTips );
    }
    
    public boolean getShowTipsAtStart()
    {
        return showTipsAtStart.isSelected();
    }
    
    public void setMessage( String message )
    {
        messagePanel.removeAll();
        // StringTokenizer treats each character of the separator as a delimiter and skips empty
        // tokens, so blank lines are dropped: "a\n\nb" with "\n" gives two labels. A null message
        // throws NullPointerException here.
        StringTokenizer st = new StringTokenizer( message, System.getProperty( "line.separator" ) );
        StringBuffer buf = new StringBuffer();
        int i=0;
        while( st.hasMoreTokens() )
        {
            i++;
            messagePanel.add( new JLabel( st.nextToken() ) );
        }
        
        // With no tokens, i stays 0, and GridLayout(0, 1) is still legal because a zero row count
        // means rows are created as needed.
        messagePanel.setLayout( new GridLayout( i, 1 ) );
    }
    
    public void actionPerformed( ActionEvent evt )
    {
        setVisible( false );
    }
    
    public void setVisible( boolean visible )
    {
        // The dialog is centred before it is shown, so it uses its current size: a 400x200 dialog
        // on a 1920x1080 screen lands at (760, 440).
        if( visible )
            centerDialog();
        
        super.setVisible( visible );
    }
    
    void centerDialog()
    {
        int w = 0;
        int h = 0;
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int x, y;
        
        x = (screen.width - getSize().width ) / 2;
        y = (screen.height - getSize().height ) / 2;
        
        setLocation( x, y );
    }
}
