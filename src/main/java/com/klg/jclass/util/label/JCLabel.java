package com.klg.jclass.util.label;

import com.klg.jclass.util.ServerRenderable;
import com.klg.jclass.util.ServerRenderer;
import com.klg.jclass.util.io.OutputProperties;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;
import java.security.AccessControlException;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.plaf.LabelUI;

public class JCLabel
	extends JLabel
		implements Serializable, ServerRenderable {

  /**
   * System property that selects whether the alternative UI is used.
   */
  public static final String ALTERNATIVE_LABEL_UI_PROPERTY = "jclass.server.useAlternativeLabelUI";

  /**
   * Alternative UI.
   */
  public static Class<?> alternativeLabelUIClass = null;

  /**
   * The default value for useAlternativeLabelUI
   */
  public static boolean useAlternativeLabelUI = true;

  static {
	// The class is set before the property is read, so the property can only switch the
	// alternative UI off or on, never change which class is used.
	setAlternativeLabelUIClass( JCLabelUI.class );

	// Can check property to override alternative setting.
	try {
	  // Any value other than "true" (ignoring case) turns the alternative UI off; a missing
	  // property leaves the default of true.
	  String ui = System.getProperty(ALTERNATIVE_LABEL_UI_PROPERTY);
	  if ( ui != null )
		useAlternativeLabelUI = Boolean.valueOf(ui).booleanValue();
	}
	catch (AccessControlException e)
	{
	    // may fail for security reasons.
	    // If so, then must use default setting.
	}
  }

  /**
   * The properties are set before updateUI so the UI installed here sees the final text when it
   * builds its HTML renderer.
   */
  public JCLabel(String text, Icon icon, int horizontalAlignment) {
	this.setText(text);
	this.setIcon(icon);
	this.setHorizontalAlignment(horizontalAlignment);
	this.setAlignmentX(Component.LEFT_ALIGNMENT);
	updateUI();
  }

  public JCLabel(String text, int horizontalAlignment) {
	this(text, null, horizontalAlignment);
  }

  public JCLabel(String text) {
	this(text, null, JLabel.LEADING);
  }

  public JCLabel(Icon image, int horizontalAlignment) {
	this(null, image, horizontalAlignment);
  }

  public JCLabel(Icon image) {
	this(null, image, JLabel.CENTER);
  }

  public JCLabel() {
	this("", null, JLabel.LEADING);
  }

  public void updateUI() {
	// The look-and-feel UI is installed first and then replaced, so it stays in place whenever the
	// alternative UI is off or cannot be created.
	super.updateUI();
	// Override LabelUI.
	assignAlternativeLabelUI(this);
  }

  /**
   * Set class to be used. Must be subclass of LabelUI
   * @param uiClass uiClass
   */
  public static void setAlternativeLabelUIClass(Class<?> uiClass) {
	// Null is accepted; it leaves labels on their look-and-feel UI without changing the flag.
	if (uiClass != null && !LabelUI.class.isAssignableFrom(uiClass))
	  throw new IllegalArgumentException("Class " + uiClass.getName() +
										 " is not a subclass of " +
										 "javax.swing.plaf.LabelUI");
	alternativeLabelUIClass = uiClass;
  }

  /**
   * Assign UI from set class which overrode a label's default UI.
   *
   * @param label label to override
   */
  public static void assignAlternativeLabelUI(JLabel label) {
	if (label == null)
	  return;
	if (useAlternativeLabelUI) {
	  LabelUI ui = null;
	  if (alternativeLabelUIClass != null) {
		// Just construct it using reflection.
		try {
		  // A new UI is made for every label because a JCLabelUI renders only the one label it
		  // holds. If creation fails, the error is printed and the label keeps its current UI.
		  ui = (LabelUI) alternativeLabelUIClass.newInstance();
		} catch (java.lang.InstantiationException jie) {
          jie.printStackTrace();
		} catch (IllegalAccessException iae) {
          iae.printStackTrace();
		} catch (ClassCastException cce) {
          cce.printStackTrace();
		}

		if (ui != null) {
		  // Give the UI a reference to the label it renders.
		  if (ui instanceof JCLabelUI)
			((JCLabelUI)ui).setLabel(label);

		  label.setUI(ui);
		}
	  }
	}
  }

  public static boolean isUsingAlternativeLabelUI() {
	return useAlternativeLabelUI;
  }


	// ServerRenderable implementation

    /**
     * Can be used by the output rendering system to hold some information about
     * the overall output document.  Can be used by the LookAndFeel to determine
     * which images it should download for example.
     */
    protected OutputProperties outputProperties = null;

    /**
     * Returns the output properties of this Label.
     * @return the output properties
     */
    public OutputProperties getOutputProperties() {
        return outputProperties;
    }

    /**
     * Sets the output properties of this Label.
     * @param outputProperties The output properties to be used during rendering
     */
    public void setOutputProperties(OutputProperties outputProperties) {
        this.outputProperties = outputProperties;
    }

    /**
     * This will return an Image containing the entire Label. (See ServerRenderer for more information)
     * @return an Image drawn internally by this ServerRenderable
     */
    public Image serverSnapshot() {
        return ServerRenderer.snapshot(this);
    }

    /**
     * Allows rendering to occur directly onto the provided Graphics object. (See ServerRenderer for more information)
     * @param g grahpics on which to render onto
     */
    public void serverPaint(Graphics g) {
        ServerRenderer.paintComponent(g, this);
    }

	// Graphics supplied through setGraphics
	protected transient Graphics prevSetGraphics = null;
	/**
	 * @return a copy of the saved graphics, or the component's own graphics if none is set
	 */
	public Graphics getGraphics() {
		if(prevSetGraphics == null) {
			return super.getGraphics();
		}
		else {
			// This hands out a copy, so callers can dispose it without disposing the stored
			// context. The stored context is transient and does not survive serialization.
			return prevSetGraphics.create();
		}
	}

    public void setGraphics(Graphics g) {
		// The context is stored as given; null restores the component's own graphics.
		prevSetGraphics = g;
	}

}
