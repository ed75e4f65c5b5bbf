package com.klg.jclass.chart3d.customizer.util;

import com.klg.jclass.util.JCLocaleManager;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

/**
 * JCBorderChooser is a class that allows the selection and formatting
 * of different <code>Border</code> objects. The available border types are
 * described in the list below.
 *<P>
 * Border descriptions:
 *<ul>
 *<li>empty - allows the specification of the four border inset value.
 *<li>bevel - allows the specification of the <CODE>BevelBorder</CODE>
 *          highlight and shadow colors, and whether the bevel
 *          style is lowered or raised.
 *<li>etched - allows the specification of the <CODE>EtchedBorder</CODE>
 *          highlight and shadow colors, and whether the etch
 *          style is lowered or raised.
 *<li>line - allows the specification of the <CODE>LineBorder</CODE> color
 *          and thickness.
 *<li>matte - allows the specification of the <CODE>MatteBorder</CODE>
 *          four inset values and matte color.
 *<li>titled - allows the specification of a titled border.
 *</ul>
 *<P>
 * This component creates the following firable events:
 *<ul>
 *<li><code>ActionListener</code> - border selection was changed.
 *</ul>
 *<P>
 * This component responds to no firable events.
 *
*/
public 	class JCBorderChooser extends JPanel
							  implements ItemListener,
										 ActionListener,
										 FocusListener
{
	static {
		JCLocaleManager.getDefault().add ("com.klg.jclass.chart3d.customizer.util.resources.LocaleInfo");
	}

	protected JCLocaleManager lm = JCLocaleManager.getDefault();

	protected EventListenerList listeners;

	protected JComboBox borderList;
	protected JTextField topEmptyField;
	protected JTextField leftEmptyField;
	protected JTextField bottomEmptyField;
	protected JTextField rightEmptyField;

	protected JTextField topMatteField;
	protected JTextField leftMatteField;
	protected JTextField bottomMatteField;
	protected JTextField rightMatteField;

	protected ButtonGroup bevelGroup;
	protected JRadioButton bevelLoweredButton;
	protected JRadioButton bevelRaisedButton;

	protected JTextField thickField;
	protected JTextField titledField;

	protected JCColorChooser lineColorChooser;
	protected JCColorChooser matteColorChooser;
	protected JCColorChooser shadowColorChooser;
	protected JCColorChooser highlightColorChooser;

	protected JPanel bevelEditor;
	protected JPanel lineEditor;
	protected JPanel matteEditor;
	protected JPanel emptyEditor;
	protected JPanel titledEditor;
	protected JPanel activeEditor;
	protected JPanel editorPanel;
	protected Border border;

	/**
	 * Holds one display name per border type, in model order.
	 */
	protected ArrayList borderNames = new ArrayList(6);

	protected Object focusValue;

	/**
	 * The type constants are the values stored in the combo model; their order matches
	 * borderNames, which starts at index 0 for EMPTY.
	 */
	protected final static int EMPTY   = 1;
	protected final static int BEVEL   = 2;
	protected final static int ETCHED  = 3;
	protected final static int LINE    = 4;
	protected final static int MATTE   = 5;
	protected final static int TITLED  = 6;
	
	private boolean isSetSelectedBorder = false;

	private class CustomCellRenderer extends JLabel
		implements ListCellRenderer
	{
		/**
		* Default constructor
		*/
		public CustomCellRenderer()
		{
			// An opaque label is needed so the selection background set below is actually painted.
			setOpaque(true);
			setBorder(new EmptyBorder(1, 1, 1, 1));
		}

		/**
		* Return a component that has the specified value selected.
		* @param list   The <code>JList</code> we're painting.
		* @param value  The object used to get the title string.
		* @param index  The index of the cell relative to the list.
		* @param isSelected a <code>boolean</code> value of true if the object
		*					is selected.
		* @param cellHasFocus A <code>boolean</code> value of true if the object
		*					  has focus.
		*/
		public Component getListCellRendererComponent (
			JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
		{
			// A combo box asks for the renderer of its closed display with index -1, so the index
			// is recovered from the model position of the value before looking up its display
			// name.
			if (index < 0){
				DefaultComboBoxModel model =(DefaultComboBoxModel) list.getModel();
				index = model.getIndexOf(value);
			}

			// borderNames and the combo model are filled in the same order (EMPTY first, TITLED
			// last), so a model index is also the index of the matching name; reordering one list
			// without the other mislabels every entry.
			setText( (String)borderNames.get(index) );
			setFont(list.getFont());

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			return this;
		}
	}

	/**
	* Constructor.
	*/
	public JCBorderChooser()
	{
		initialize();
		// A zero-inset EmptyBorder selects the EMPTY editor and leaves all four inset fields at 0.
		setSelectedBorder(new EmptyBorder(0,0,0,0));
	}

	/**
	* Constructor. Provide the border to be managed by this object.
	*/
	public JCBorderChooser(Border b)
	{
		initialize();
		setSelectedBorder(b);
	}

	/**
	* Builds the border type list and the panel holding the border editors.
	*/
	private void initialize()
	{
		listeners = new EventListenerList();

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets  = new Insets(3, 0, 3, 0);

		setLayout(gridbag);

		// create a list of all the different border editors
		borderNames.add (lm.getString ("com.klg.jclass.chart3d.customizer.util.String3"));
		borderNames.add (lm.getString ("com.klg.jclass.chart3d.customizer.util.String4"));
		borderNames.add (lm.getString ("com.klg.jclass.chart3d.customizer.util.String5"));
		borderNames.add (lm.getString ("com.klg.jclass.chart3d.customizer.util.String6"));
		borderNames.add (lm.getString ("com.klg.jclass.chart3d.customizer.util.String7"));
		borderNames.add (lm.getString ("com.klg.jclass.chart3d.customizer.util.String8"));

		DefaultComboBoxModel model = new DefaultComboBoxModel ();
		model.addElement(new Integer(EMPTY));
		model.addElement(new Integer(BEVEL));
		model.addElement(new Integer(ETCHED));
		model.addElement(new Integer(LINE));
		model.addElement(new Integer(MATTE));
		model.addElement(new Integer(TITLED));

		borderList = new JComboBox(model);
		borderList.setRenderer(new CustomCellRenderer());
		borderList.addItemListener(this);
		gridbag.setConstraints(borderList, c);
		add(borderList);

		editorPanel = new JPanel();
		editorPanel.setLayout(new CardLayout());

		// The empty editor is built eagerly because it is the card shown first; activeEditor must
		// never be null when itemStateChanged hides it.
		emptyEditor = createEmptyEditor();
		editorPanel.add(emptyEditor, lm.getString ("com.klg.jclass.chart3d.customizer.util.String24"));

		gridbag.setConstraints(editorPanel, c);
		add(editorPanel);
		activeEditor = emptyEditor;
	}

	/**
	* Loads the bevel editor's color choosers, black for a missing color.
	*/
	private void setBevelColors(Color highlight, Color shadow)
	{
		highlightColorChooser.setColor(highlight == null ? Color.black : highlight);
		shadowColorChooser.setColor(shadow == null ? Color.black : shadow);
	}

	/**
	* Select the Border editor for the provided Border.
	* @param b  The Border to be edited.
	*/
	public void setSelectedBorder(Border b)
	{
		// While this flag is set, the selection changes below switch editors without rebuilding
		// the border or notifying listeners; itemStateChanged checks it before firing.
		isSetSelectedBorder = true;
		if (b instanceof MatteBorder){
			MatteBorder matteBdr = (MatteBorder)b;

			// Selecting the item first fires itemStateChanged, which builds the matte editor on
			// first use, so the matte fields and color chooser exist before they are written
			// below.
			borderList.setSelectedItem(new Integer(MATTE));
			Insets insets = matteBdr.getBorderInsets(this);
			topMatteField.setText(String.valueOf(insets.top));
			leftMatteField.setText(String.valueOf(insets.left));
			bottomMatteField.setText(String.valueOf(insets.bottom));
			rightMatteField.setText(String.valueOf(insets.right));

			Color color = matteBdr.getMatteColor();

			if (color == null){
				color = Color.black;
			}
			matteColorChooser.setColor(color);
		} else if (b instanceof BevelBorder){
			BevelBorder bevelBdr = (BevelBorder)b;

			// As with the matte case, the selection change builds the bevel editor before its
			// buttons and color choosers are touched.
			borderList.setSelectedItem(new Integer(BEVEL));
			if (bevelBdr.getBevelType() == BevelBorder.LOWERED){
				bevelLoweredButton.setSelected(true);
			}else { //BevelBorder.RAISED
				bevelRaisedButton.setSelected(true);
			}

			setBevelColors(bevelBdr.getHighlightInnerColor(this), bevelBdr.getShadowOuterColor(this));
		} else if (b instanceof EtchedBorder){
			EtchedBorder etchedBdr = (EtchedBorder)b;

			// Etched borders reuse the bevel editor, so the same lowered and raised buttons hold
			// the etch type.
			borderList.setSelectedItem(new Integer(ETCHED));
			if (etchedBdr.getEtchType() == EtchedBorder.LOWERED){
				bevelLoweredButton.setSelected(true);
			}
			else { // EtchedBorder.RAISED
				bevelRaisedButton.setSelected(true);
			}

			setBevelColors(etchedBdr.getHighlightColor(this), etchedBdr.getShadowColor(this));
		} else if (b instanceof LineBorder){
			LineBorder lineBdr = (LineBorder)b;

			borderList.setSelectedItem(new Integer(LINE));
			thickField.setText(String.valueOf(lineBdr.getThickness()));
			lineColorChooser.setColor(lineBdr.getLineColor());
		} else if (b instanceof EmptyBorder){
			EmptyBorder emptyBdr = (EmptyBorder)b;

			borderList.setSelectedItem(new Integer(EMPTY));
			Insets insets = emptyBdr.getBorderInsets(this);
			topEmptyField.setText(String.valueOf(insets.top));
			leftEmptyField.setText(String.valueOf(insets.left));
			bottomEmptyField.setText(String.valueOf(insets.bottom));
			rightEmptyField.setText(String.valueOf(insets.right));
		} else if (b instanceof TitledBorder){
			TitledBorder titledBdr = (TitledBorder)b;

			borderList.setSelectedItem(new Integer(TITLED));
			titledField.setText(titledBdr.getTitle());
		}
		// The flag is cleared before the border is kept, and the border kept is the object passed
		// in rather than one rebuilt from the editor fields.
		isSetSelectedBorder = false;
		border = b;
	}

	/**
	* Creates a <code>JPanel</code> in which to edit bevel <code>Border</code>
	* objects.
	* @return JPanel
	*/
	public JPanel createBevelEditor()
	{
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.NORTHWEST;

		JPanel p = new JPanel();
		p.setLayout(gridbag);

		JPanel p2 = new JPanel();

		ButtonGroup group = new ButtonGroup();
		bevelLoweredButton = new JRadioButton (lm.getString ("com.klg.jclass.chart3d.customizer.util.String13"));
		bevelRaisedButton = new JRadioButton (lm.getString ("com.klg.jclass.chart3d.customizer.util.String14"));
		bevelLoweredButton.addActionListener(this);
		bevelRaisedButton.addActionListener(this);
		// Lowered is the initial etch or bevel type until a border or the user selects otherwise.
		bevelLoweredButton.setSelected(true);

		group.add(bevelLoweredButton);
		group.add(bevelRaisedButton);
		p2.add(bevelLoweredButton);
		p2.add(new JPanel());
		p2.add(bevelRaisedButton);
		gridbag.setConstraints(p2, c);
		p.add(p2);

		// The highlight starts white and the shadow black, so a new bevel border has contrasting
		// edges before any color is chosen.
		highlightColorChooser = new JCColorChooser(Color.white);
		highlightColorChooser.setBorder(BorderFactory.createTitledBorder(lm.getString ("com.klg.jclass.chart3d.customizer.util.String15")));
		highlightColorChooser.addActionListener(this);
		gridbag.setConstraints(highlightColorChooser, c);
		p.add(highlightColorChooser);

		shadowColorChooser = new JCColorChooser(Color.black);
		shadowColorChooser.setBorder(BorderFactory.createTitledBorder(lm.getString ("com.klg.jclass.chart3d.customizer.util.String16")));
		shadowColorChooser.addActionListener(this);
		gridbag.setConstraints(shadowColorChooser, c);
		p.add(shadowColorChooser);

		p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		p2.add(p);

		return p2;
	}

	/**
	* Creates a <code>JPanel</code> in which to edit line <code>Border</code>
	* objects.
	* @return JPanel
	*/
	public JPanel createLineEditor()
	{
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.NORTHWEST;

		JPanel p = new JPanel();
		p.setLayout(gridbag);

		JPanel p2 = new JPanel();
		thickField = new JTextField("0",11);
		thickField.addActionListener(this);
		thickField.addFocusListener(this);
		p2.add(new JLabel( "  "+ lm.getString ("com.klg.jclass.chart3d.customizer.util.String18") + ": "));
		p2.add(thickField);
		gridbag.setConstraints(p2, c);
		p.add(p2);

		lineColorChooser = new JCColorChooser();
		lineColorChooser.setBorder(BorderFactory.createTitledBorder(lm.getString ("com.klg.jclass.chart3d.customizer.util.String17")));
		lineColorChooser.addActionListener(this);
		gridbag.setConstraints(lineColorChooser, c);
		p.add(lineColorChooser);

		p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
		p2.add(p);

		return p2;
	}

	/**
	* Creates a <code>JPanel</code> in which to edit <code>EmptyBorder</code>
	* objects.
	* @return JPanel
	*/
	public JPanel createEmptyEditor()
	{
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1;
		c.weighty = 1;

		JPanel p = new JPanel();
		p.setLayout(gridbag);

		JPanel p2 = new JPanel();
		p2.setLayout(new GridLayout(4, 2, 0, 15));

		topEmptyField = new JTextField("0",8);
		topEmptyField.addActionListener(this);
		topEmptyField.addFocusListener(this);
		p2.add(new JLabel (lm.getString ("com.klg.jclass.chart3d.customizer.util.String9") + ": "));
		p2.add(topEmptyField);

		leftEmptyField = new JTextField("0",8);
		leftEmptyField.addActionListener(this);
		leftEmptyField.addFocusListener(this);
		p2.add(new JLabel (lm.getString ("com.klg.jclass.chart3d.customizer.util.String10") + ": "));
		p2.add(leftEmptyField);

		bottomEmptyField = new JTextField("0",8);
		bottomEmptyField.addActionListener(this);
		bottomEmptyField.addFocusListener(this);
		p2.add(new JLabel (lm.getString ("com.klg.jclass.chart3d.customizer.util.String11") + ": "));
		p2.add(bottomEmptyField);

		rightEmptyField = new JTextField("0",8);
		rightEmptyField.addActionListener(this);
		rightEmptyField.addFocusListener(this);
		p2.add(new JLabel (lm.getString ("com.klg.jclass.chart3d.customizer.util.String12") + ": "));
		p2.add(rightEmptyField);

		gridbag.setConstraints(p2, c);
		p.add(p2);

		p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		p2.add(p);

		return p2;
	}

	/**
	* Creates a <code>JPanel</code> in which to edit matte <code>Border</code>
	* objects.
	* @return JPanel
	*/
	public JPanel createMatteEditor()
	{
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1;
		c.weighty = 1;

		JPanel p = new JPanel();
		p.setLayout(gridbag);

		matteColorChooser = new JCColorChooser();
		matteColorChooser.setBorder(BorderFactory.createTitledBorder(lm.getString ("com.klg.jclass.chart3d.customizer.util.String19")));
		matteColorChooser.addActionListener(this);
		gridbag.setConstraints(matteColorChooser, c);
		p.add(matteColorChooser);

		p.add(new JPanel());

		JPanel p2 = new JPanel();
		p2.setLayout(new GridLayout(4, 2, 0, 15));

		topMatteField = new JTextField("0",8);
		topMatteField.addActionListener(this);
		topMatteField.addFocusListener(this);
		p2.add(new JLabel( "  "+ lm.getString ("com.klg.jclass.chart3d.customizer.util.String9") + ": "));
		p2.add(topMatteField);

		leftMatteField = new JTextField("0",8);
		leftMatteField.addActionListener(this);
		leftMatteField.addFocusListener(this);
		p2.add(new JLabel( "  "+ lm.getString ("com.klg.jclass.chart3d.customizer.util.String10") + ": "));
		p2.add(leftMatteField);

		bottomMatteField = new JTextField("0",8);
		bottomMatteField.addActionListener(this);
		bottomMatteField.addFocusListener(this);
		p2.add(new JLabel( "  "+ lm.getString ("com.klg.jclass.chart3d.customizer.util.String11") + ": "));
		p2.add(bottomMatteField);

		rightMatteField = new JTextField("0",8);
		rightMatteField.addActionListener(this);
		rightMatteField.addFocusListener(this);
		p2.add(new JLabel( "  "+ lm.getString ("com.klg.jclass.chart3d.customizer.util.String12") + ": "));
		p2.add(rightMatteField);

		gridbag.setConstraints(p2, c);
		p.add(p2);

		p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		p2.add(p);

		return p2;
	}

	/**
	* Creates a <code>JPanel</code> in which to edit titled <code>Border</code>
	* objects.
	* @return JPanel
	*/
	public JPanel createTitledEditor()
	{
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

		titledField = new JTextField(12);
		titledField.addActionListener(this);
		titledField.addFocusListener(this);
		p.add(new JLabel( lm.getString ("com.klg.jclass.chart3d.customizer.util.String20") + ": "));
		p.add(titledField);

		return p;
	}

	/**
	* This method is invoked when the <code>Border</code> selection is
	* changed, and switches the active <code>Border</code> editor
	* to the item selected.
	*/
	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();

		// The outgoing editor is hidden and the incoming one shown directly, so the card panel
		// shows exactly one editor.
		activeEditor.setVisible(false);

        // The cast relies on the combo model holding only the Integer type constants added in
        // initialize.
        switch (((Integer)borderList.getSelectedItem()).intValue()){
			case EMPTY:
				activeEditor = emptyEditor;
				break;
			case BEVEL:
				// Editors other than the empty one are built on first selection and added to the
				// card panel once; BEVEL and ETCHED share one editor.
				if (bevelEditor == null){
					bevelEditor = createBevelEditor();
					editorPanel.add(bevelEditor, lm.getString ("com.klg.jclass.chart3d.customizer.util.String25"));
				}
				activeEditor = bevelEditor;
				break;
			case ETCHED:
				if (bevelEditor == null){
					bevelEditor = createBevelEditor();
					editorPanel.add(bevelEditor, lm.getString ("com.klg.jclass.chart3d.customizer.util.String25"));
				}
				activeEditor = bevelEditor;
				break;
			case LINE:
				if (lineEditor == null){
					lineEditor = createLineEditor();
					editorPanel.add(lineEditor, lm.getString ("com.klg.jclass.chart3d.customizer.util.String26"));
				}
				activeEditor = lineEditor;
				break;
			case MATTE:
				if (matteEditor == null){
					matteEditor = createMatteEditor();
					editorPanel.add(matteEditor, lm.getString ("com.klg.jclass.chart3d.customizer.util.String27"));
				}
				activeEditor = matteEditor;
				break;
			case TITLED:
				if (titledEditor == null){
					titledEditor = createTitledEditor();
					editorPanel.add(titledEditor, lm.getString ("com.klg.jclass.chart3d.customizer.util.String28"));
				}
				activeEditor = titledEditor;
				break;
        }

		activeEditor.setVisible(true);

		// An editor switch made by the user rebuilds the border from the newly shown editor and
		// notifies listeners; a switch made by setSelectedBorder does neither.
		if (!isSetSelectedBorder) {
			// A synthetic event routes through actionPerformed so the border is rebuilt for the
			// new type and listeners are told.
			actionPerformed(new ActionEvent(source, 0, null));
		}
	}

	/**
	* Enables or disables this component.  Used to grey-out the component when
	* disabled.
	*
	* @param   b   If <code>true</code>, this component is enabled;
	*                  otherwise this component is disabled.
	*/
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);

		borderList.setEnabled(b);

		// Editors are built lazily, so only the fields of editors that already exist are enabled
		// or disabled.
		if (emptyEditor != null){
			topEmptyField.setEnabled(b);
			leftEmptyField.setEnabled(b);
			bottomEmptyField.setEnabled(b);
			rightEmptyField.setEnabled(b);
		}
		if (matteEditor != null){
			topMatteField.setEnabled(b);
			leftMatteField.setEnabled(b);
			bottomMatteField.setEnabled(b);
			rightMatteField.setEnabled(b);
			matteColorChooser.setEnabled(b);
		}
		if (bevelEditor != null){
			bevelLoweredButton.setEnabled(b);
			bevelRaisedButton.setEnabled(b);
			shadowColorChooser.setEnabled(b);
			highlightColorChooser.setEnabled(b);
		}
		if (lineEditor != null){
			thickField.setEnabled(b);
			lineColorChooser.setEnabled(b);
		}
		if (titledEditor != null){
			titledField.setEnabled(b);
		}
	}

	/**
	* Sets the editor's panel's border.
	*/
	public void setPanelBorder (Border b)
	{
		if (bevelEditor != null){
			bevelEditor.setBorder (b);
		}
		if (lineEditor != null){
			lineEditor.setBorder (b);
		}
		if (matteEditor != null){
			matteEditor.setBorder (b);
		}
		emptyEditor.setBorder (b);
		if (titledEditor != null){
			titledEditor.setBorder (b);
		}
	}

	/**
	* Invoked when an action occurs in one of the <code>Border</code> editors.
	*/
	public void actionPerformed (ActionEvent e)
	{
		changePerformed (e.getSource());
	}

	/**
	* Invoked when an text field in one of the <code>Border</code> editors loses
	* focus.
	*/
	public void focusLost (FocusEvent e)
	{
		Object source = e.getSource();
		if (source instanceof JTextField){
			// focusValue holds the text captured when this field gained focus; the border is
			// rebuilt only when the text differs, so tabbing through fields without edits fires
			// nothing.
			if (!((String)focusValue).equals(((JTextField)source).getText())){
				changePerformed(e.getSource());
			}
		}else {
			changePerformed(e.getSource());
		}
	}

	/**
	* Invoked when an text field in one of the <code>Border</code> editors gains
	* focus.
	*/
	public void focusGained (FocusEvent e)
	{
		// make certain that a text field is receiving the focus
		Object source = e.getSource();
		if (source instanceof JTextField){
			// Recorded so focusLost can tell whether the text was edited while the field had
			// focus.
			focusValue = ((JTextField)source).getText();
		}
		else {
			focusValue = null;
		}
	}

	/**
	* Handles notification to create a <code>Border</code> based on the
	* chosen <code>Border</code> editor.
	*/
	public void changePerformed (Object source)
	{
		Border newBorder = null;
		// Lowered is the default when the bevel editor has never been built; otherwise the type
		// follows the radio buttons, for both bevel and etched borders.
		int type = BevelBorder.LOWERED;

		if (bevelEditor != null){
			if (bevelLoweredButton.isSelected()){
				type = BevelBorder.LOWERED;
			}else {
				type = BevelBorder.RAISED;
			}
		}

        // The border is always built fresh from the current editor contents, so any value typed
        // since the last event is applied.
        switch (((Integer)borderList.getSelectedItem()).intValue()){
			case EMPTY:
				newBorder = new EmptyBorder(intValue(topEmptyField),
											intValue(leftEmptyField),
											intValue(bottomEmptyField),
											intValue(rightEmptyField));
				break;
			case BEVEL:
				newBorder = new BevelBorder(type, highlightColorChooser.getColor(),
											shadowColorChooser.getColor());
				break;
			case ETCHED:
				newBorder = new EtchedBorder(type, highlightColorChooser.getColor(),
											 shadowColorChooser.getColor());
				break;
			case LINE:
				newBorder = new LineBorder(lineColorChooser.getColor(), intValue(thickField));
				break;
			case MATTE:
				newBorder = new MatteBorder(intValue(topMatteField),
											intValue(leftMatteField),
											intValue(bottomMatteField),
											intValue(rightMatteField), matteColorChooser.getColor());
				break;
			case TITLED:
				newBorder = new TitledBorder(titledField.getText());
				break;
        }

		// The built border replaces the previous one before listeners run, so getSelectedBorder
		// returns it inside their handlers.
		border = newBorder;
		fireAction();
	}

	/**
	* Return the selected <code>Border</code>.
	*	@return Border
	*/
	public Border getSelectedBorder()
	{
		return border;
	}

	/**
	* Add an <code>ActionListener</code> to the chooser.
	* @param listener  The <code>ActionListener</code> to add.
	*/
	public void addActionListener (ActionListener listener)
	{
		// Listeners are stored under their runtime class, so removal finds the entry because the
		// same listener object yields the same class.
		Class c = listener.getClass();
		listeners.add(c, listener);
	}

	/**
	* Remove an <code>ActionListener</code> from the chooser.
	* @param listener  The <code>ActionListener</code> to remove.
	*/
	public void removeActionListener (ActionListener listener)
	{
		Class c = listener.getClass();
		listeners.remove(c, listener);
	}

	/**
	* Returns the integer value from the specified text field.
	* Used to determine <code>MatteBorder</code>/<code>EmptyBorder</code>
	* inset values  (such as top, bottom, left, right).
	*/
	private int intValue(JTextField f)
	{
		String s = f.getText();
		int value = 0;
		try{
			// Empty or non-numeric text yields 0 and the field is reset to "0" so the user sees
			// the value actually used; negative numbers are accepted as typed.
			value = Integer.valueOf(s).intValue();
		}catch (NumberFormatException excp){
			// show user that they've entered an illegal character and
			// revert to a value of zero
			f.setText("0");
		}
		return value;
	}

	/**
	* Fire the <code>ActionListener</code>s when a new <code>Border</code>
	* has been created.
	*/
	protected void fireAction ()
	{
		ActionEvent event = new ActionEvent (this,0,null);

		Object[] l = listeners.getListenerList();
		// The listener array holds (class, listener) pairs, so listeners sit at odd indexes;
		// walking backwards notifies the most recently added listener first.
		for (int i = l.length-2; i >= 0; i -= 2){
			if (l[i+1] instanceof ActionListener){
				((ActionListener)l[i+1]).actionPerformed(event);
			}
		}
	}
}
