/*
 * Implements a spin box that shows the value of a JCValueModel, either in an editable editor
 * component or, when not editable, in a renderer component held in renderPanel, with increment and
 * decrement arrow buttons stacked at the right edge. One shared inner Listener receives arrow
 * mouse presses, key presses on whichever view is active, focus changes, timer ticks and
 * value-model events. Each spin first commits any edited text through setValue, then asks the
 * subclass's spinUp or spinDown for the next value, stores it and calls checkArrowButtons. Model
 * events are re-issued with this component as source to listeners added through addValueListener.
 * The constructor sets the model, editor and renderer before configureArrowButtons, because sizing
 * and layout read all of them.
 */
package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;
import com.klg.jclass.util.value.ObjectValueModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Provides functionality common to spin boxes with different layout needs.
 * The box makes use of JButtons to provide the up/down arrow buttons.
 * These buttons are created using the <code>createIncrArrow()</code>
 * and <code>createDecrArrow()</code> methods, and can be customized.
 * Their visual look depends on the current look and feel.
 *
 * @see JCSpinBox
 */
public abstract class AbstractSpinBox extends JComponent {

	/**
	 * When true, the button timer keeps the shared Listener attached, so holding an arrow spins
	 * again on every tick; when false, a press spins exactly once.
	 */
	protected boolean continuousScroll = false;

	/**
	 * Shown and added as a child only while editable; its text is committed to the model on Enter,
	 * Escape, focus loss and before each spin.
	 */
	protected JCSpinBoxEditor editor;
	protected JCSpinBoxRenderer renderer;
	/**
	 * Font from setFont, kept so that editors and renderers installed later get the same font.
	 */
	protected Font userFont = null;
	/**
	 * Wraps the renderer component so a look-and-feel border from doBorder can surround it; added
	 * as a child only while not editable.
	 */
	protected JPanel renderPanel = new JPanel(new BorderLayout());

	/**
	 * Both arrows are discarded and recreated by configureArrowButtons whenever the UI changes.
	 */
	protected JButton downArrow;
	protected JButton upArrow;

	protected boolean arrowKeySpinningAllowed = true;

	/**
	 * The same Listener instance is registered on the arrows, timer, model and active view, so
	 * every remove call matches an earlier add.
	 */
	protected Listener l = new Listener();
	/**
	 * Registered only on the renderer component, where a click moves focus to the spin box.
	 */
	protected RendererListener rl = new RendererListener();
	/**
	 * Fires every 200 ms with zero initial delay; it is stopped and rebuilt in
	 * configureArrowButtons.
	 */
	protected javax.swing.Timer buttonTimer;
	/**
	 * Arrow currently held down, set in mousePressed and reset to null in mouseReleased; timer
	 * ticks do nothing while it is null.
	 */
	protected JButton currentButton = null;

	protected JCValueModel valueModel;
	/**
	 * Starts as null; JCListenerList.add and remove return the resulting list, so this field must
	 * be reassigned on each call.
	 */
	protected JCListenerList valueListeners;
	protected boolean editable = true;

	/**
	 * While true, getPreferredSize recomputes and stores a new size; setFont and setLocale set it
	 * again.
	 */
	private boolean recalcPrefSize = true;

	/**
	 * Static, so one lower bound on height applies to every spin box, both in preferred height and
	 * in doLayout.
	 */
	protected static int minimumHeight = 20;

	/**
	 * Static value returned by every DefaultRenderer's isValidateRoot.
	 */
	protected static boolean editorIsValidateRoot = true;

	protected static final Border metalBorder = new MetalBorder();

	/**
	 * A stored preferred size equal to this 1x1 size is treated as unset, so getPreferredSize
	 * computes one.
	 */
	static final Dimension defaultPreferredSize = new Dimension(1, 1);

	protected static final int NONE = 0;
	protected static final int INCREMENT = 1;
	protected static final int DECREMENT = -1;

	public AbstractSpinBox(JCValueModel valueModel, JCSpinBoxEditor editor,
			JCSpinBoxRenderer renderer) {
		super();
		// This class's own setLayout is final and empty, so the superclass call is the only way to
		// clear the manager; children get absolute bounds in doLayout.
		super.setLayout(null);

		// The model must be set first, because setRenderer reads its value, and both setEditor and
		// setRenderer check the editable state.
		setValueModel(valueModel);
		setEditor(editor);
		setRenderer(renderer);

		configureArrowButtons();

	}

	public AbstractSpinBox(JCValueModel valueModel, JCSpinBoxEditor editor) {
		// Uses a shared-label DefaultRenderer.
		this(valueModel, editor, new DefaultRenderer());
	}

	public AbstractSpinBox() {
		// Defaults to an ObjectValueModel edited through a plain text field.
		this(new ObjectValueModel(), new DefaultEditor());
	}

	public void setContinuousScroll(boolean continuousScroll) {
		this.continuousScroll = continuousScroll;
		// Removing first keeps the listener from being registered twice; the timer exists once the
		// constructor has run configureArrowButtons.
		buttonTimer.removeActionListener(l);
		if (continuousScroll) {
			buttonTimer.addActionListener(l);
		}
	}

	public boolean isContinuousScroll() {
		return continuousScroll;
	}

	public void setUI(ComponentUI ui) {
		super.setUI(ui);
		// Rebuilds the arrows so their class matches the look and feel now installed.
		configureArrowButtons();
	}

	public void updateUI() {
		this.setUI(null);
	}

	/**
	 * Add a listener to the list that's notified each time a change
	 * to the value occurs.
	 * @param l the JCValueListener
	 */
	public void addValueListener(JCValueListener l) {
		valueListeners = JCListenerList.add(valueListeners, l);
	}

	/**
	 * Remove a listener from the list that's notified each time a change
	 * to the value occurs.
	 * @param l the JCValueListener
	 */
	public void removeValueListener(JCValueListener l) {
		valueListeners = JCListenerList.remove(valueListeners, l);
	}

	/**
	 * Set the value model for this component.
	 */
	public void setValueModel(JCValueModel valueModel) {
		JCValueModel oldModel = getValueModel();
		// Setting the same instance again fires no event and leaves listeners as they are.
		if (oldModel != valueModel) {
			if (oldModel != null) {
				oldModel.removeValueListener(l);
			}
			this.valueModel = valueModel;
			firePropertyChange("valueModel", oldModel, valueModel);
			// The new model must be non-null, since it is dereferenced here after the field is set
			// and the event is fired.
			this.valueModel.addValueListener(l);
		}
	}

	/**
	 * Get the value model for this component.
	 */
	public JCValueModel getValueModel() {
		return this.valueModel;
	}

	public void setValue(Object value) {
		// An equal value is skipped, so the model sees no change and fires no events; for example,
		// with value "5", setValue("5") does nothing.
		if (!compareToValue(value)) {
			JCValueModel valueModel = getValueModel();
			// A null value is ignored, so the model cannot be cleared through this method.
			if (valueModel != null && value != null) {
				valueModel.setValue(value);
			}
		}
	}

	/**
	 * Test for equality of the <code>object</code> parameter to the
	 * current value.  This method is used before the control
	 * changes the underlying value.  If the given object is
	 * not equal to the current value then the object becomes the
	 * new  value. Subclasses may override this method for
	 * performance reasons.
	 */
	public boolean compareToValue(Object object) {
		JCValueModel valueModel = getValueModel();
		// With no model nothing compares equal, so setValue always reaches its null check.
		if (valueModel == null) {
			return false;
		}
		Object value = valueModel.getValue();
		if (value == null) {
			return object == null;
		} else {
			// Uses the value's own equals, so types must match: a model holding Integer 5 is not
			// equal to editor text "5", and that text would be pushed as a String.
			return value.equals(object);
		}
	}

	protected JButton createIncrArrow() {
		String lookAndFeelId = UIManager.getLookAndFeel().getID();
		// The Metal and Synth look and feels get an icon button built with ArrowIcon(0); all
		// others get a north-pointing BasicArrowButton.
		if (lookAndFeelId.equals("Metal") || lookAndFeelId.equals("Synth")) {
			return new MetalArrowButton(0);
		} else {
			return new ArrowButton(SwingConstants.NORTH);
		}
	}

	protected JButton createDecrArrow() {
		String lookAndFeelId = UIManager.getLookAndFeel().getID();
		// Same choice as createIncrArrow, passing 1 to ArrowIcon or pointing south.
		if (lookAndFeelId.equals("Metal") || lookAndFeelId.equals("Synth")) {
			return new MetalArrowButton(1);
		} else {
			return new ArrowButton(SwingConstants.SOUTH);
		}
	}

	public void configureArrowButtons() {
		// Old arrows leave the component tree before the new ones are added, so only one pair is
		// ever present.
		if (upArrow != null) {
			remove(upArrow);
			upArrow = null;
		}
		if (downArrow != null) {
			remove(downArrow);
			downArrow = null;
		}

		if (buttonTimer != null) {
			// Stops the old timer so it cannot keep firing once its replacement is created.
			buttonTimer.stop();
		}
		buttonTimer = null;

		upArrow = createIncrArrow();
		add(upArrow);
		downArrow = createDecrArrow();
		add(downArrow);

		// Pushes the current enabled state onto the new arrows and the editor.
		setEnabled(isEnabled());

		// Clicking an arrow must not pull focus away from the editor or spin box.
		upArrow.setRequestFocusEnabled(false);
		upArrow.setPreferredSize(new Dimension(14, 14));

		downArrow.setRequestFocusEnabled(false);
		downArrow.setPreferredSize(new Dimension(14, 14));

		upArrow.removeMouseListener(l);
		downArrow.removeMouseListener(l);
		upArrow.addMouseListener(l);
		downArrow.addMouseListener(l);

		// The shared listener is passed to the timer, then removed at once when continuous
		// scrolling is off, so ticks do nothing; zero initial delay makes the first tick fire at
		// start.
		buttonTimer = new Timer(200, l);
		if (!continuousScroll) {
			buttonTimer.removeActionListener(l);
		}
		buttonTimer.setInitialDelay(0);
	}

	public void requestFocus() {
		// Focuses the editor directly only when editable, the editor has a component and
		// JCEnvironment.getJavaVersion() is below 140.
		if (editable && editor.getEditorComponent() != null
				&& JCEnvironment.getJavaVersion() < 140) {
			editor.getEditorComponent().requestFocus();
		} else {
			super.requestFocus(); // forces focus on the spin box itself
		}
	}

	public void setEditable(boolean editable) {
		// Views are swapped and the event fired only on a real change; the old value passed is the
		// negation of the new one.
		boolean fire = (editable != this.editable);
		this.editable = editable;
		if (fire) {
			swapEditorRenderer();
			firePropertyChange("editable", !this.editable, this.editable);
		}

	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Enable/disable the buttons and, when editable, the editor.
	 */
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);

		// The arrows are null while the constructor's setEditor runs, before configureArrowButtons
		// creates them.
		if (downArrow != null && upArrow != null) {
			downArrow.setEnabled(enable);
			upArrow.setEnabled(enable);
		}
		// The renderer is left alone; only the editor takes the enabled state, and only while it
		// is shown.
		if (isEditable() && editor.getEditorComponent() != null) {
			editor.getEditorComponent().setEnabled(enable);
		}
	}

	/**
	 * Return <B>true</B> if the component is enabled;
	 * <B>false</B> otherwise.
	 */
	public boolean isEnabled() {
		return super.isEnabled();
	}

	/**
	 * Returns <code>true</code> if the component should be focus traversable;
	 * <code>false</code> otherwise.
	 *
	 * @see javax.swing.JComponent#isFocusTraversable
	 */
	public boolean isFocusTraversable() {
		// When editable the editor receives focus instead, so the spin box itself is a tab stop
		// only in renderer mode.
		return !isEditable();
	}

	public void setEditor(JCSpinBoxEditor editor) {
		JCSpinBoxEditor oldEditor = this.editor;
		// Detaches the old editor component and its listeners before replacing it.
		if (this.editor != null) {
			Component c = this.editor.getEditorComponent();
			remove(c);
			c.removeFocusListener(l);
			c.removeKeyListener(l);
		}
		this.editor = editor;
		// The new editor must be non-null and return a component.
		Component ec = editor.getEditorComponent();
		if (userFont != null) {
			ec.setFont(userFont);
		}
		// A non-editable box keeps the editor out of the tree; swapEditorRenderer adds it when
		// editing is turned on.
		if (this.isEditable()) {
			setEnabled(isEnabled());
			add(ec);
			ec.addFocusListener(l);
			ec.addKeyListener(l);
		}
		firePropertyChange("editor", oldEditor, editor);
		// Invalidating the parent makes the next layout pick up the new component's size.
		if (getParent() != null) {
			getParent().invalidate();
		}
	}

	public JCSpinBoxEditor getEditor() {
		return editor;
	}

	public void setRenderer(JCSpinBoxRenderer renderer) {
		JCSpinBoxRenderer oldRenderer = this.renderer;
		if (this.renderer != null) {
			// The old component is fetched with a null value; for DefaultRenderer this also sets
			// its text to a single space.
			Component c = this.renderer.getComponent(this, null);
			renderPanel.remove(c);
			c.removeMouseListener(rl);
		}
		this.renderer = renderer;
		JCValueModel valueModel = getValueModel();
		Object value = (valueModel == null) ? null : valueModel.getValue();
		// The renderer gets the current value so its component shows it at once.
		Component c = this.renderer.getComponent(this, value);
		if (userFont != null) {
			c.setFont(userFont);
		}
		renderPanel.add(c, BorderLayout.CENTER);
		c.enableInputMethods(true);
		c.addMouseListener(rl);
		if (!this.isEditable()) {
			// Removing before adding leaves renderPanel in the tree once; the spin box then takes
			// focus and key events itself.
			remove(renderPanel);
			add(renderPanel);
			addFocusListener(l);
			addKeyListener(l);
		}
		firePropertyChange("renderer", oldRenderer, this.renderer);
		if (getParent() != null) {
			getParent().invalidate();
		}
	}

	public JCSpinBoxRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Swaps the editor and renderer in the component
	 * based on whether or not we are editable.
	 */
	protected void swapEditorRenderer() {
		// Both views and their listeners are detached first, so exactly one view and one set of
		// listeners remain afterwards.
		Component editorComponent = editor.getEditorComponent();
		remove(editorComponent);
		editorComponent.removeFocusListener(l);
		editorComponent.removeKeyListener(l);

		remove(renderPanel);
		removeFocusListener(l);
		removeKeyListener(l);

		if (this.isEditable()) {
			// While editable the editor takes focus and keys, so the spin box itself is not
			// focused on request.
			setRequestFocusEnabled(false);
			add(editorComponent);
			editorComponent.setEnabled(isEnabled());
			editorComponent.addFocusListener(l);
			editorComponent.addKeyListener(l);
		} else {
			setRequestFocusEnabled(true);
			add(renderPanel);
			addFocusListener(l);
			addKeyListener(l);
		}
		this.repaint();
	}

	/**
	 * Gets the Decrement button.
	 * @return a JButton
	 */
	public JButton getDecrementArrow() {
		return downArrow;
	}

	/**
	 * Gets the Increment button.
	 * @return a JButton
	 */
	public JButton getIncrementArrow() {
		return upArrow;
	}

	/**
	 * Return <B>true</B> if the arrow keys on the keyboard spin
	 * this widget.
	 */
	public boolean isArrowKeySpinningAllowed() {
		return arrowKeySpinningAllowed;
	}

	/**
	 * Set whether the spin box responds to keyboard spins or not.
	 * @param spinningAllowed a boolean
	 *
	 */
	public void setArrowKeySpinningAllowed(boolean spinningAllowed) {
		arrowKeySpinningAllowed = spinningAllowed;
	}

	/**
	 * Get the width of the editor or renderer.
	 * @return the width
	 */
	protected int preferredWidthOfView() {
		Component c = null;

		if (this.isEditable()) {
			c = editor.getEditorComponent();
		} else {
			// Needs a non-null model to fetch the renderer's component for the current value.
			c = renderer.getComponent(this, getValueModel().getValue());
		}

		int w = 0;
		if (c != null) {
			w = c.getPreferredSize().width;
		}
		// Adds one arrow width; getPreferredSize adds another, plus the renderPanel insets.
		return w + upArrow.getPreferredSize().width;
	}

	public Dimension getPreferredSize() {
		// check if there is a user-defined and use it
		Dimension size;
		// Returns whatever setPreferredSize stored last, either a size set by the user or one
		// computed here earlier.
		Dimension userPreferredSize = super.getPreferredSize();
		if (userPreferredSize == null
				|| userPreferredSize.equals(defaultPreferredSize)
				|| recalcPrefSize) {
			// The border is installed first so the insets read next match the current look and
			// feel.
			doBorder();
			Insets insets = renderPanel.getInsets();
			// Example: editor 100 wide, arrows 14 wide, insets 4 and 4 gives 114 from
			// preferredWidthOfView, plus 14 plus 8, so 136.
			int width = preferredWidthOfView() + upArrow.getPreferredSize().width
					+ insets.left + insets.right;
			int height = preferredHeightOfView();

			size = new Dimension(width, height);
			// Stores the result, so later calls return it unchanged until setFont or setLocale
			// sets recalcPrefSize again.
			setPreferredSize(size);
			recalcPrefSize = false;
		} else {
			size = userPreferredSize;
		}

		return size;
	}

	/**
	 * Get the height of the editor or renderer.
	 * @return the height
	 */
	protected int preferredHeightOfView() {
		Component c = null;

		int bordHeight = 0;
		if (this.isEditable()) {
			c = editor.getEditorComponent();
		} else {
			// Only the renderer path adds the renderPanel border insets; the editor supplies its
			// own border height.
			c = renderer.getComponent(this, getValueModel().getValue());
			Insets insets = renderPanel.getInsets();
			bordHeight = insets.top + insets.bottom;
		}

		int h = 0;
		if (c != null) {
			h = c.getPreferredSize().height;
		}
		h += bordHeight;

		// Example: an editor 19 high gives max(19, 20) = 20; a renderer label 16 high under the
		// Metal border's 4 and 4 gives 24.
		return Math.max(h, minimumHeight);
	}

	public void setBackground(Color color) {
		super.setBackground(color);
	}

	public void setForeground(Color color) {
		super.setForeground(color);
	}

	public void setFont(Font font) {
		super.setFont(font);
		this.userFont = font;
		Component c = editor.getEditorComponent();
		if (c != null && userFont != null) {
			c.setFont(userFont);
		}
		// The renderer component is fetched with the current value; this needs a non-null model.
		c = renderer.getComponent(this, getValueModel().getValue());
		if (c != null && userFont != null) {
			c.setFont(userFont);
		}
		// Forces the next getPreferredSize to measure again with the new font.
		recalcPrefSize = true;
	}

	public void setLocale(Locale l) {
		super.setLocale(l);
		recalcPrefSize = true;
	}

	public synchronized void doLayout() {
		int y = 0;
		Dimension size = getSize();
		// Height is at least minimumHeight; each arrow is half that height tall and half that
		// height wide.
		int height = (minimumHeight < size.height) ? size.height : minimumHeight;
		int comboButtonSize = height / 2;
		int comboButtonSize1 = comboButtonSize;
		// Example: size 120x30 gives arrows 15x15 at x 105, up at y 0 and down at y 15, and a
		// 105x30 view; with height 25 each arrow is 12, so the view and arrows fill only 24
		// pixels.
		int x = getSize().width - comboButtonSize1;

		Component ec = editor.getEditorComponent();
		// Editor and renderPanel both get bounds whether or not they are currently added, so a
		// later swap needs no new layout.
		ec.setBounds(0, 0, getSize().width - comboButtonSize1,
				(comboButtonSize * 2));

		JCValueModel valueModel = getValueModel();
		Object value = (valueModel == null) ? null : valueModel.getValue();
		Component c = renderer.getComponent(this, value);

		renderPanel.setBounds(0, 0, getSize().width - comboButtonSize1,
				(comboButtonSize * 2));
		doBorder();
		c.setFont(this.getFont());

		upArrow.setBounds(x, y, comboButtonSize1, comboButtonSize);
		y += comboButtonSize;
		downArrow.setBounds(x, y, comboButtonSize1, comboButtonSize);
		// Lets the subclass refresh arrow enabled states after every layout.
		checkArrowButtons();
	}

	protected void doFocusedLook(Graphics g) {
		if (this.isEditable()) {
			return;
		}
		JCValueModel valueModel = getValueModel();
		Object value = (valueModel == null) ? null : valueModel.getValue();
		Component c = renderer.getComponent(this, value);
		String lookAndFeelId = UIManager.getLookAndFeel().getID();
		// The normal combo colors are applied first; only non-Metal look and feels other than
		// Motif replace them with selection colors.
		c.setForeground(UIManager.getColor("ComboBox.foreground"));
		c.setBackground(UIManager.getColor("ComboBox.background"));

		if (lookAndFeelId.equals("Motif")) {
			// Motif marks focus with a rectangle around the whole spin box in the
			// activeCaptionBorder color.
			g.setColor(UIManager.getColor("activeCaptionBorder"));
			g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
		} else if (!lookAndFeelId.equals("Metal")) {
			c.setBackground(UIManager.getColor("ComboBox.selectionBackground"));
			c.setForeground(UIManager.getColor("ComboBox.selectionForeground"));
		}
	}

	protected void doNonFocusedLook(Graphics g) {
		if (this.isEditable()) {
			return;
		}

		JCValueModel valueModel = getValueModel();
		Object value = (valueModel == null) ? null : valueModel.getValue();

		Component c = renderer.getComponent(this, value);
		c.setBackground(UIManager.getColor("ComboBox.background"));
		c.setForeground(UIManager.getColor("ComboBox.foreground"));
	}

	protected void doBorder() {
		String lookAndFeelId = UIManager.getLookAndFeel().getID();
		if (lookAndFeelId.equals("Metal")) {
			// Metal uses the shared MetalBorder, which draws its own focus ring; others use the
			// look and feel's combo border.
			renderPanel.setBorder(metalBorder);
		} else {
			renderPanel.setBorder(UIManager.getBorder("ComboBox.border"));
		}
	}

	public void paint(Graphics g) {
		// Children paint first, so the focused-look rectangle is drawn over them.
		super.paint(g);

		// an editor is responsible for its own look;
		// only the renderer gets the focused/non-focused look here
		if (this.isEditable()) {
			return;
		}

		if (hasFocus()) {
			doFocusedLook(g);
		} else {
			doNonFocusedLook(g);
		}
	}

	public void setArrowEnabled(JButton arrow, boolean enable) {
		// Does nothing while the spin box is disabled or when the arrow already has the wanted
		// state; otherwise it clicks the arrow through doClick, then sets the state.
		if (isEnabled() && arrow.isEnabled() != enable) {
			arrow.doClick();
			arrow.setEnabled(enable);
		}
	}

	/**
	 * Called after each spin, each commit of edited text and each layout, so the subclass can
	 * enable or disable the arrows.
	 */
	protected abstract void checkArrowButtons();

	/**
	 * The returned value goes straight to setValue; a null or an equal value leaves the model
	 * unchanged.
	 */
	protected abstract Object spinUp();

	protected abstract Object spinDown();

	// -------------------------------- events --------------------------

	/**
	 * Forward the event to listeners.
	 * This method forwards all events of class
	 * <code>com.klg.jclass.util.value.JCValueEvent</code>.
	 */
	protected void processValueChanging(JCValueEvent evt) {
		// The listeners see a copy whose source is this spin box, not the model.
		JCValueEvent event = new JCValueEvent(this, evt.getOldValue(), evt
				.getNewValue());
		event.setAllowChange(evt.getAllowChange());

		Enumeration e = JCListenerList.elements(valueListeners);
		while (e.hasMoreElements()) {
			((JCValueListener) e.nextElement()).valueChanging(event);
		}

		// A veto or a replaced new value set by any listener is copied back onto the model's
		// event.
		evt.setAllowChange(event.getAllowChange());
		evt.setNewValue(event.getNewValue());
	}

	/**
	 * Forward the event to listeners.
	 * This method forwards all events of class
	 * <code>com.klg.jclass.util.value.JCValueEvent</code>.
	 */
	protected void processValueChanged(JCValueEvent evt) {
		// Listeners get a copy with this spin box as source; nothing is copied back after a
		// completed change.
		JCValueEvent event = new JCValueEvent(this, evt.getOldValue(), evt
				.getNewValue());

		Enumeration e = JCListenerList.elements(valueListeners);
		while (e.hasMoreElements()) {
			((JCValueListener) e.nextElement()).valueChanged(event);
		}
	}

	/**
	 * Receives every key other than Enter, Escape, Up and Down; it does nothing here.
	 */
	protected void handleKeyPressed(KeyEvent evt) {
	}

	/**
	 * Attempts to change the layout manager are ignored.
	 */
	public final void setLayout(LayoutManager manager) {
	}

	/**
	 * Processes the focus-lost event
	 * <p>
	 * @see #processFocusEvent
	 */
	protected void processFocusLost(FocusEvent evt) {
		if (this.isEditable()) {
			// Commits the editor text on focus loss; an equal value is skipped by setValue.
			setValue(editor.getItem());
			checkArrowButtons();
		}
	}

	// ------------------------ stuff --------------------------------

	public static class MetalBorder extends AbstractBorder implements UIResource,
			Serializable {

		/**
		 * Four pixels on each side, and the same Insets object is returned for every component.
		 */
		protected static Insets borderInsets = new Insets(4, 4, 4, 4);

		/**
		 * Enabled components get two offset rectangles for an etched edge and, when the parent of
		 * c has focus, an inner focus ring; disabled ones get a single shadow outline.
		 */
		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
			if (c.isEnabled()) {
				g.translate(x, y);
				g.setColor(MetalLookAndFeel.getControlDarkShadow());
				g.drawRect(0, 0, w - 2, h - 2);
				g.setColor(MetalLookAndFeel.getControlHighlight());
				g.drawRect(1, 1, w - 2, h - 2);
				g.setColor(MetalLookAndFeel.getControl());
				g.drawLine(0, h - 1, 1, h - 2);
				g.drawLine(w - 1, 0, w - 2, 1);
				g.translate(-x, -y);
				if (c.getParent().hasFocus()) {
					g.setColor(MetalLookAndFeel.getFocusColor());
					g.drawRect(x + 2, y + 2, w - 6, h - 6);
				}
			} else {
				g.translate(x, y);
				g.setColor(MetalLookAndFeel.getControlShadow());
				g.drawRect(0, 0, w - 1, h - 1);
			}
		}

		public Insets getBorderInsets(Component c) {
			return borderInsets;
		}
	}

	public class ArrowButton extends BasicArrowButton implements Serializable {

		public ArrowButton(int direction) {
			super(direction);
		}

	}

	public class MetalArrowButton extends JButton {

		public MetalArrowButton(int direction) {
			// A plain button whose arrow is drawn by ArrowIcon, which receives 0 for up and 1 for
			// down.
			super(new ArrowIcon(direction));
		}
	}

	/**
	 * One label is reused for every value; each getComponent call replaces its text, so it shows
	 * the most recent value asked for.
	 */
	static class DefaultRenderer extends JLabel implements JCSpinBoxRenderer {

		public DefaultRenderer() {
			this.setOpaque(true);
		}

		/**
		 * Returns the shared <code>editorIsValidateRoot</code> setting.
		 */
		public boolean isValidateRoot() {
		        return editorIsValidateRoot;
		}

		public Component getComponent(AbstractSpinBox owner, Object value) {
			if (value != null) {
				this.setText(value.toString());
			} else {
				// A single space rather than empty text keeps the label a line tall when the value
				// is null.
				this.setText(" ");
			}

			return this;
		}
	}

	static class DefaultEditor extends JTextField implements JCSpinBoxEditor {

		public Component getEditorComponent() {
			return this;
		}

		public void setItem(Object anObject) {
			if (anObject == null) {
				// A null item clears the text.
				setText("");
			} else {
				setText(anObject.toString());
			}
		}

		public Object getItem() {
		        // Always returns the text as a String, so compareToValue against a non-String
		        // model value finds it unequal.
		        return getText();
		}
	}

	/**
	 * One instance per spin box handles arrow mouse events, key presses, timer ticks, focus and
	 * model events.
	 */
	class Listener implements KeyListener, MouseListener, ActionListener,
			JCValueListener, FocusListener, Serializable {

		// ############## implements MouseListener

		public void mouseClicked(MouseEvent evt) {
		}

		public void mouseEntered(MouseEvent evt) {
			// only an enabled arrow that is the one currently pressed
			// restarts the timer
			JButton arrow = (JButton) evt.getSource();
			// Only the held arrow, returning under the pointer while enabled, restarts the timer.
			if (!arrow.isEnabled() || !arrow.equals(AbstractSpinBox.this.currentButton)) {
				return;
			}
			if (AbstractSpinBox.this.currentButton.getModel().isPressed()) {
				buttonTimer.start();
			}
		}

		public void mouseExited(MouseEvent evt) {
			// Moving off the held arrow stops repeated spinning until the pointer comes back.
			if (evt.getSource().equals(AbstractSpinBox.this.currentButton)) {
				if (AbstractSpinBox.this.currentButton.getModel().isPressed()) {
					buttonTimer.stop();
				}
			}
		}

		public void mousePressed(MouseEvent evt) {
			// With continuous scrolling, the zero initial delay makes the timer give the first
			// spin; otherwise the direct call below gives the only one.
			AbstractSpinBox.this.currentButton = (JButton) evt.getSource();
			buttonTimer.start();
			if (!continuousScroll) {
				// manually generate one press
				actionPerformed(null);
			}
			// Focus moves to the spin box after the spin, since the arrows do not take focus on
			// request.
			AbstractSpinBox.this.requestFocus();
		}

		public void mouseReleased(MouseEvent evt) {
			// Clearing the held arrow makes any later tick return at once.
			AbstractSpinBox.this.currentButton = null;
			if (buttonTimer.isRunning()) {
				buttonTimer.stop();
			}
			AbstractSpinBox.this.repaint();
		}

		// ############## implements KeyListener

		public void keyTyped(KeyEvent evt) {
		}

		public void keyPressed(KeyEvent evt) {
			switch (evt.getKeyCode()) {
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_ESCAPE:
				// Enter and Escape both commit the edited text, and only when it differs from the
				// model value.
				if (!AbstractSpinBox.this.editable || compareToValue(AbstractSpinBox.this.editor.getItem())) {
					return;
				}
				setValue(AbstractSpinBox.this.editor.getItem());
				checkArrowButtons();
				break;
			case KeyEvent.VK_UP:
				// The typed text is committed first, so spinUp starts from what the user entered.
				if (AbstractSpinBox.this.editable && !compareToValue(AbstractSpinBox.this.editor.getItem())) {
					setValue(AbstractSpinBox.this.editor.getItem()); // commit the edited text
																	 // before spinning
				}
				// A disabled arrow or arrow-key spinning turned off blocks the spin, but the
				// commit above has already happened.
				if (!AbstractSpinBox.this.upArrow.isEnabled() || !arrowKeySpinningAllowed) {
					return;
				}
				Object obj = spinUp();
				// Marks the key as consumed before the new value is stored.
				evt.consume();
				setValue(obj);
				checkArrowButtons();
				break;
			case KeyEvent.VK_DOWN:
				if (AbstractSpinBox.this.editable && !compareToValue(AbstractSpinBox.this.editor.getItem())) {
					setValue(AbstractSpinBox.this.editor.getItem()); // commit the edited text
																	 // before spinning
				}
				if (!AbstractSpinBox.this.downArrow.isEnabled() || !arrowKeySpinningAllowed) {
					return;
				}
				obj = spinDown();
				evt.consume();
				setValue(obj);
				checkArrowButtons();
				break;
			default:
				handleKeyPressed(evt);
			}
		}

		public void keyReleased(KeyEvent evt) {
		}

		// ############## ActionListener for continuous press

		public void actionPerformed(ActionEvent evt) {
			// Also called with a null event from mousePressed; the event itself is never read.
			if (AbstractSpinBox.this.currentButton == null) {
				return;
			}

			Object object; // for holding the new value / editor object

			// A disabled arrow stops spinning, for example after checkArrowButtons disabled it at
			// a limit.
			if (!AbstractSpinBox.this.currentButton.isEnabled()) {
				return;
			} else if (AbstractSpinBox.this.upArrow.equals(AbstractSpinBox.this.currentButton)) {
				if (AbstractSpinBox.this.editable && !compareToValue(AbstractSpinBox.this.editor.getItem())) {
					setValue(AbstractSpinBox.this.editor.getItem()); // commit the edited text
																	 // before spinning
				}
				object = spinUp();
			} else if (AbstractSpinBox.this.downArrow.equals(AbstractSpinBox.this.currentButton)) {
				if (AbstractSpinBox.this.editable && !compareToValue(AbstractSpinBox.this.editor.getItem())) {
					setValue(AbstractSpinBox.this.editor.getItem()); // commit the edited text
																	 // before spinning
				}
				object = spinDown();
			} else {
				return;
			}
			setValue(object);
			checkArrowButtons();
			// Restarts the timer so ticks keep coming while the arrow is held.
			buttonTimer.start();
		}

		// ############## Implements JCValueListener

		public void valueChanging(JCValueEvent evt) {
			// Forwards to processValueChanging, which can veto or alter the change.
			processValueChanging(evt);
		}

		public void valueChanged(JCValueEvent evt) {
			processValueChanged(evt);
		}

		// ############## Implement FocusListener

		public void focusGained(FocusEvent evt) {
		 // need to repaint since we take ownership of the look here
		 AbstractSpinBox.this.repaint();
		}

		public void focusLost(FocusEvent evt) {
		 // Commits any edited text before the repaint.
		 processFocusLost(evt);
		 // need to repaint since we lose ownership of the look here
		 AbstractSpinBox.this.repaint();
		}

	}

	class RendererListener implements MouseListener, Serializable {

		// ############## MouseListener

		public void mousePressed(MouseEvent evt) {
		}

		public void mouseReleased(MouseEvent evt) {
		}

		public void mouseEntered(MouseEvent evt) {
		}

		public void mouseExited(MouseEvent evt) {
		}

		public void mouseClicked(MouseEvent evt) {
			// A click on the renderer focuses the spin box, so key presses reach the shared
			// listener.
			AbstractSpinBox.this.requestFocus();
		}

	}

}
