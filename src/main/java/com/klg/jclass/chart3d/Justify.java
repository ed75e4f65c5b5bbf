/*
 * Holds placement options for a label: rotation, above, vertical, flips, title spin and an offset.
 * Only rotate is checked, and an invalid value throws while the old value is kept. No setter
 * notifies other objects, so changes take effect only when drawing code next reads them.
 */
package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.io.Serializable;

public class Justify implements Serializable {
	protected int rotate = 1;
	public boolean above = false;
	protected boolean vertical = false;
	protected boolean flipX = false;
	protected boolean flipY = false;
	protected boolean spinTitle = false;
	protected double easeway = 0d;

	public int getRotate() { return rotate; }
	public void setRotate(int r) {
		// must be 1-4
		if (r < 1 || r > 4)
			throw new IllegalArgumentException(LocaleBundle.string("Invalid value. "));
		rotate = r;
	}

	public boolean isAbove() { return above; }
	public void setAbove(boolean a) { above = a; }

	public boolean isVertical() { return vertical; }
	/**
	 * Vertical can be set only from this package or subclasses, not by general callers.
	 */
	protected void setVertical(boolean v) { vertical = v; }

	public boolean doFlipX() { return flipX; }
	public void setFlipX(boolean f) { flipX = f; }

	public boolean doFlipY() { return flipY; }
	public void setFlipY(boolean f) { flipY = f; }

	public boolean doSpinTitle() { return spinTitle; }
	public void setSpinTitle(boolean s) { spinTitle = s; }

	protected double getEaseway() { return easeway; }
	/**
	 * Any double is accepted here, but it can be read only from this package or subclasses.
	 */
	public void setEaseway(double e) { easeway = e; }
}
