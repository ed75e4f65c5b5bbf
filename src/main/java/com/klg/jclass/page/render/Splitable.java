package com.klg.jclass.page.render;

import com.klg.jclass.page.JCUnit;
import java.awt.Graphics2D;

/** A render that can be split to fit a width, e.g. text at word breaks. */
public interface Splitable {
    /** The part that fits the width (empty if none). */
    Render splitBefore(Graphics2D g, JCUnit.Measure width);
    /** The rest after the part that fits the width. */
    Render splitAfter(Graphics2D g, JCUnit.Measure width);
    /** A part that fits the width even where there is no word break. */
    Render forceSplit(Graphics2D g, JCUnit.Measure width);
}
