package com.klg.jclass.datasource.swing;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * DSdbJTextField implements a text field box for the JClass datasource
 * classes for swing.
 **/
public class DSdbJTextField extends JTextField implements FocusListener,
                          KeyListener
{
	FieldDataBinding fieldBinding;
	/**
	 * Re-entry guard for focusLost. If saving the text causes another focusLost before
	 * convertAndSaveItem returns, that nested call returns at once instead of saving a second
	 * time.
	 */
	private boolean focusRequested = false;
    /** 
     * Message drawn in this object when no data model is defined. 
     */
    protected static final String nullDatabindingText = "DSdbJTextField";
    /** 
     * Margin around the message drawn when no data model is defined. 
     */
    protected int textMargin = 2;

	public DSdbJTextField()
	{
		// Starts with empty text. refreshCell fills it once a binding supplies a current row.
		super("");
		fieldBinding = new FieldDataBinding();
		addFocusListener(this);
		addKeyListener(this);
	}
	
	/**
	 * Binds straight away. this() must run first so that fieldBinding exists and the listeners are
	 * registered.
	 */
	public DSdbJTextField(BindingModel binding, String path)
	{
		this();
		fieldBinding.setDataBinding(binding, path);
	}


	public void setDataBinding(DataModel dataModel, 
    							MetaDataModel metaData, 
    							String bindingPath)
	{
		fieldBinding.setDataBinding(dataModel, metaData, bindingPath);
	}
	
	public void setDataBinding(String bindingPath)
	{
		fieldBinding.setDataBinding(bindingPath);
	}
	
	public void setDataBinding(BindingModel binding, String columnName)
	{
		fieldBinding.setDataBinding(binding, columnName);
	}

	public String getDataBinding()
	{
		return(fieldBinding.getDataBinding());
	}

	// FocusListener methods
	
	public void focusGained(FocusEvent evt) 
	{
	}

	public void focusLost(FocusEvent evt) 
	{
		// Skips the save while an earlier focusLost save is still in progress.
		if (focusRequested) return;
		focusRequested = true;
		fieldBinding.convertAndSaveItem(this.getText());	
		focusRequested = false;
	}
	
	// KeyListener methods
	
	public void keyPressed(KeyEvent evt)
	{
		// Enter commits the typed text without leaving the field. Focus loss saves the same text
		// again.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			fieldBinding.convertAndSaveItem(this.getText());
		}
	}

	public void keyReleased(KeyEvent evt) {}
	public void keyTyped(KeyEvent evt) {}
	
    /**
     * Paint - redefined so that we can throw up a "nice" message if there's 
     * no data model defined.
     *
     * @param g Graphics context for painting.
     */
    public void paint(Graphics g)
    {
        // The normal editor is painted only while the binding has data. Otherwise only the
        // placeholder message is drawn.
        if (fieldBinding.isDataAvailable()) {
			super.paint(g);
        } else {
            FontMetrics fm = g.getFontMetrics();
            Rectangle clip = g.getClipBounds();
            Dimension size = getPreferredSize();

            // Centres the message in the clip. Unbound, the preferred size is the text size plus
            // margins, so a clip 100 wide with a preferred width of 90 gives x = 2 + 5 = 7. The
            // baseline adds leading and ascent to the top offset.
            g.drawString(nullDatabindingText,
					textMargin + (clip.width - size.width) / 2,
					textMargin + fm.getLeading() + fm.getAscent() +
						(clip.height - size.height) / 2);
        }
    }

    /**
     * Calculate the preferred size of this object, based on whether or not 
     * we have a valid data model to our data source.
     */
    public Dimension getPreferredSize() {
        Dimension pref_size = super.getPreferredSize();                                                    
        // While unbound, the preferred size is just big enough for the placeholder message plus
        // textMargin on each side.
        if (!fieldBinding.isDataAvailable()) {
            FontMetrics fm = getFontMetrics(getFont());
            pref_size = new Dimension(
            	fm.stringWidth(nullDatabindingText) + (2 * textMargin),
            	fm.getHeight() + (2 * textMargin));
        }
        return(pref_size);
    }
	
	/* FieldDataBinding:  This is the "connection" between the text field
	   and the datasource simple field components. */

	class FieldDataBinding extends com.klg.jclass.datasource.util.FieldDataBinding
	{
		public FieldDataBinding()
		{
			super(DSdbJTextField.this);
		}

		protected void refreshCell(Object anItem)
		{
			// A null item or a null toString clears the field rather than showing "null".
			if (anItem == null || anItem.toString() == null)
			{
				DSdbJTextField.this.setText("");
			}
			else
			{
				DSdbJTextField.this.setText(anItem.toString());
			}
		}

		protected boolean saveCell()
		{
			convertAndSaveItem(DSdbJTextField.this.getText());
			// Reports success even when the text cannot be converted. convertAndSaveItem only
			// shows the error, so this field never cancels a row change.
			return true;
		}

	}
}
