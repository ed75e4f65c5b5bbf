package com.klg.jclass.util.formulae;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.renderers.JCStringCellRenderer;

import java.awt.Graphics;

/**
 * Renders Expression types, evaluating it and rendering the
 * resulting number as a string.
 */
public class JCExpressionCellRenderer extends JCStringCellRenderer {

    public JCExpressionCellRenderer() {
        super();
    }


    /**
     * The data must be an Expression that evaluates to a scalar; other results fail the cast.
     */
    public void draw(Graphics g, JCCellInfo c, Object data, boolean selected) {

        if (data == null) {
            return;
        }
        Expression exp = (Expression) data;
        MathScalar res = (MathScalar) exp.evaluate();
        super.draw(g, c, res.numberValue().toString(), selected);
    }

}
