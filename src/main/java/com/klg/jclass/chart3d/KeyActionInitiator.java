package com.klg.jclass.chart3d;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;

/**
* A key action initiator is used to specify a unique key stroke which
* causes a certain action to occur.
*/
public class KeyActionInitiator extends ActionInitiator implements Comparable<KeyActionInitiator>, Serializable {
	static final long serialVersionUID = -8443878208369210093L;

	public int keycode;
	public int modifiers;

	public KeyActionInitiator(int keycode, int modifiers) {
		this.keycode = keycode;
		this.modifiers = modifiers;
	}

	@Override
	public boolean isMatch(AWTEvent e) {
		if (!(e instanceof KeyEvent)) return false;

		KeyEvent ev = (KeyEvent) e;
		// A modifiers value of -1 acts as a wildcard and matches on key code alone.
		if (modifiers == -1) { // -1 matches any modifiers
			return keycode == ev.getKeyCode();
		}
		return keycode == ev.getKeyCode() && modifiers == ev.getModifiers();
	}

	public int compareTo(KeyActionInitiator o) {
		// Subtraction can overflow for values far apart; key codes and modifier masks are small in
		// practice.
		int comp = keycode - o.keycode;
		if (comp == 0) {
			comp = modifiers - o.modifiers;
		}
		return comp;
	}

	@Override
	public String toString() {
		return "Keycode="+keycode+" Modifier="+modifiers;
	}
};
