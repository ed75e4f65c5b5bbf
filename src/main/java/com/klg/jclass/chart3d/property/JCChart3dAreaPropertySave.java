/*
 * Writes a chart area as a "chart3d-area" block. Inside it go the inherited component properties,
 * the fill style, layout hints relative to a parent chart, and each sub-object. Each sub-object is
 * compared with the matching sub-object of the default area through PropertySaveFactory. This
 * saver writes the block whenever both areas are set, even if nothing differs. setSource and
 * setDefault must both be called first.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.JCChart3dArea;
import com.klg.jclass.chart3d.JCFillStyle;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

/**
* For saving JCChart3dArea inst to a PropertyPersistorModel
*/
public class JCChart3dAreaPropertySave extends ComponentPropertySave {

    // --------------------------------------------------
    // Local member data
    // --------------------------------------------------

    protected JCChart3dArea chart3dArea = null;
    /**
     * Default area; its sub-objects serve as the references that each child save is compared
     * against.
     */
    protected JCChart3dArea defaultChart3dArea = null;

    // ---------------------------------------------------
    // PropertySaveModel methods
    // ---------------------------------------------------

    public void setSource(Object inst) {
        super.setSource(inst);

        if(inst instanceof JCChart3dArea) {
            this.chart3dArea = (JCChart3dArea)inst;
        }
    }

    public void setDefault(Object inst) {
        super.setDefault(inst);

        if(inst instanceof JCChart3dArea) {
            this.defaultChart3dArea = (JCChart3dArea)inst;
        }
    }

    /**
     * This no-argument form always reports that the area has something to save.
     */
    public boolean checkProperties() {
        return true;
    }


    public void saveProperties(PropertyPersistorModel dest, String
            prefix, int indent) throws JCIOException {

        if(chart3dArea == null || defaultChart3dArea == null) {
            System.out.println("FAILURE: No chart3darea set");
            return;
        }

        Object o;

        // The opening tag is begun and then finished by writeEnd with a null name, so the children
        // nest inside it; the matching close is the final writeEnd.
        dest.writeBegin("chart3d-area", indent);
        dest.writeEnd(null, indent, true, true);

        int childIndent = indent + PropertySaveFactory.tabIncrement;
        // Inherited component properties are written one tab level deeper, and only when the
        // superclass finds a difference.
        if(super.checkProperties(dest))
            super.saveProperties(dest, prefix, childIndent);

        o = chart3dArea.getFillStyle();
        if(o != null) {
            // The fill style is compared with a new black JCFillStyle used as its default, under
            // the "fill." prefix.
            PropertySaveFactory.save(dest, o,
                    new JCFillStyle(java.awt.Color.black, 1), prefix + "fill.", indent);

            // HTML output also gets a hasFillStyle flag that marks the presence of a fill style.
            if(dest.getType().equals("HTML"))
                dest.writeProperty(prefix, "hasFillStyle", indent, Boolean.TRUE);
        }

        // component is the inherited component field; layout hints are saved only when its parent
        // is a JCChart3d.
        java.awt.Container c = component.getParent();
        if(c != null && (c instanceof JCChart3d)) {
            saveLayoutHints(dest, (JCChart3d)c, (javax.swing.JComponent)component, prefix, childIndent);
        }

        // Sub-objects are saved at the area's own indent, not at childIndent, and each one is
        // compared with the default area's counterpart.
        PropertySaveFactory.save(dest, chart3dArea.getPlotCube(), defaultChart3dArea.getPlotCube(),
                prefix + "plotCube.", indent);

        PropertySaveFactory.save(dest, chart3dArea.getViewport(), defaultChart3dArea.getViewport(),
                prefix + "viewport.", indent);

        PropertySaveFactory.save(dest, chart3dArea.getView3d(), defaultChart3dArea.getView3d(),
                prefix + "view3d.", indent);

        PropertySaveFactory.save(dest, chart3dArea.getSurface(), defaultChart3dArea.getSurface(),
                prefix + "surface.", indent);

        PropertySaveFactory.save(dest, chart3dArea.getBar(), defaultChart3dArea.getBar(),
                prefix + "bar.", indent);

        PropertySaveFactory.save(dest, chart3dArea.getScatter(), defaultChart3dArea.getScatter(),
                prefix + "scatter.", indent);

        PropertySaveFactory.save(dest, chart3dArea.getXAxis(), defaultChart3dArea.getXAxis(),
                prefix + "xaxis.", indent);

        PropertySaveFactory.save(dest, chart3dArea.getYAxis(), defaultChart3dArea.getYAxis(),
                prefix + "yaxis.", indent);

        PropertySaveFactory.save(dest, chart3dArea.getZAxis(), defaultChart3dArea.getZAxis(),
                prefix + "zaxis.", indent);

        // Closes the chart3d-area block opened above.
        dest.writeEnd("chart3d-area", indent, true, false);
    }
}
