/*
 * Resolves look-and-feel resources by key in two steps: first the UIManager defaults, then the
 * SynthStyle for the context's component and region. The second step runs only when the installed
 * look and feel reports the id "Synth" and a context is given. Each method is static and
 * independent, and none shares state. Most fall back to the caller's default when both steps yield
 * nothing, while insets fall back to zero insets and borders to null.
 */
package com.klg.jclass.util.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;

/**
 * Utility class that helps get UIResource... values.
 *
 * <em><b>NOTE:</b> this class is not part of a public API and may change
 * signatures, functions or be eliminated at any time without notice.</em>
 */
public class UIResourceUtil implements Serializable {

	/**
	 * Looks up a color in the UIManager, falling back to the synth style.
	 */
	public static Color getUIResourceColor(String key, SynthContext context, ColorType type, Color def) {
		Color color = UIManager.getColor(key);
		if (color == null) {
			LookAndFeel laf = UIManager.getLookAndFeel();
			// The Synth step is skipped when no look and feel is installed, when its id differs,
			// or when context is null, so a missing UIManager entry then yields def directly.
			if (laf != null && "Synth".equals(laf.getID()) && context != null) {
				color = SynthLookAndFeel.getStyle(context.getComponent(), context.getRegion()).getColor(context, type);
			}
		}
		return color == null ? def : color;
	}

	/**
	 * Uses the same lookup as colors, but the Synth step asks the style for the context's font and
	 * does not use the key.
	 */
	public static Font getUIResourceFont(String key, SynthContext context, Font def) {
		Font f = UIManager.getFont(key);
		if (f == null) {
			LookAndFeel laf = UIManager.getLookAndFeel();
			if (laf != null && "Synth".equals(laf.getID()) && context != null) {
				f = SynthLookAndFeel.getStyle(context.getComponent(), context.getRegion()).getFont(context);
			}
		}
		return f == null ? def : f;
	}

	public static Object getUIResourceObject(String key, SynthContext context, Object def) {
		Object obj = UIManager.get(key);
		if (obj == null) {
			LookAndFeel laf = UIManager.getLookAndFeel();
			if (laf != null && "Synth".equals(laf.getID()) && context != null) {
				obj = SynthLookAndFeel.getStyle(context.getComponent(), context.getRegion()).get(context, key);
			}
		}
		return obj == null ? def : obj;
	}

	/**
	 * A UIManager entry counts only when it is a Boolean, and any other non-null value falls
	 * through to the Synth step. When that step is skipped def is returned, so the result is never
	 * null.
	 */
	public static Boolean getUIResourceBoolean(String key, SynthContext context, boolean def) {
		Object obj = UIManager.get(key);
		boolean b = def;
		if (obj instanceof Boolean) {
			b = (Boolean) obj;
		} else {
			LookAndFeel laf = UIManager.getLookAndFeel();
			if (laf != null && "Synth".equals(laf.getID()) && context != null) {
				// The style receives def as its own fallback.
				b = SynthLookAndFeel.getStyle(context.getComponent(), context.getRegion()).getBoolean(context, key, def);
			}
		}
		return b;
	}

	/**
	 * Follows the Boolean rule: only an Integer entry is used, and def covers every other case.
	 */
	public static int getUIResourceInt(String key, SynthContext context, int def) {
		Object obj = UIManager.get(key);
		int i = def;
		if (obj instanceof Integer) {
			i = (Integer) obj;
		} else {
			LookAndFeel laf = UIManager.getLookAndFeel();
			if (laf != null && "Synth".equals(laf.getID()) && context != null) {
				i = SynthLookAndFeel.getStyle(context.getComponent(), context.getRegion()).getInt(context, key, def);
			}
		}
		return i;
	}

	public static Icon getUIResourceIcon(String key, SynthContext context, Icon def) {
		Icon icon = UIManager.getIcon(key);
		if (icon == null) {
			LookAndFeel laf = UIManager.getLookAndFeel();
			if (laf != null && "Synth".equals(laf.getID()) && context != null) {
				icon = SynthLookAndFeel.getStyle(context.getComponent(), context.getRegion()).getIcon(context, key);
			}
		}
		return icon == null ? def : icon;
	}

	public static String getUIResourceString(String key, SynthContext context, String def) {
		String str = UIManager.getString(key);
		if (str == null) {
			LookAndFeel laf = UIManager.getLookAndFeel();
			if (laf != null && "Synth".equals(laf.getID()) && context != null) {
				// getString already receives def, and the check below applies def again if null
				// comes back.
				str = SynthLookAndFeel.getStyle(context.getComponent(), context.getRegion()).getString(context, key, def);
			}
		}
		return str == null ? def : str;
	}

	/**
	 * Never returns null: when neither step finds insets, a new Insets of all zeros is returned.
	 */
	public static Insets getUIResourceInsets(String key, SynthContext context) {
		Insets insets = UIManager.getInsets(key);
		if (insets == null) {
			LookAndFeel laf = UIManager.getLookAndFeel();
			if (laf != null && "Synth".equals(laf.getID()) && context != null) {
				// The key is not used in this step; the style is asked only for the context's
				// insets.
				insets = SynthLookAndFeel.getStyle(context.getComponent(), context.getRegion()).getInsets(context, null);
			}
		}
		return insets == null ? new Insets(0, 0, 0, 0) : insets;
	}

	/**
	 * Takes no default and may return null, and a Synth value is accepted only when it implements
	 * Border.
	 */
	public static Border getUIResourceBorder(String key, SynthContext context) {
		Border border = UIManager.getBorder(key);
		if (border == null) {
			LookAndFeel laf = UIManager.getLookAndFeel();
			if (laf != null && "Synth".equals(laf.getID()) && context != null) {
				Object obj = SynthLookAndFeel.getStyle(context.getComponent(), context.getRegion()).get(context, key);
				if (obj instanceof Border) {
					border = (Border) obj;
				}
			}
		}
		return border;
	}

}
