/*
 * Writes a graph gauge's settings through a PropertyPersistorModel, recording only values that
 * differ from a separate default graph. setSource and setDefault must first receive JCGraph
 * objects. saveProperties then writes the subclass header, a gauge element, a nested graph element
 * with its scalar properties, and child elements for values, line style, border, image and fill.
 * saveValues serialises numeric arrays for both the data values and the stroke dashes.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.graph.JCGraph;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.plaf.UIResource;

public abstract class JCGraphPropertySave
    extends ComponentPropertySave {

    /**
     * Each is set only when setSource or setDefault receives a JCGraph; any other argument leaves
     * the previous value, which is null at first.
     */
    protected JCGraph graph = null;
    protected JCGraph defaultGraph = null;

    public JCGraphPropertySave() {
        super();
    }

    public void setSource(Object obj) {
        super.setSource(obj);
        if (obj instanceof JCGraph) {
            graph = (JCGraph)obj;
        }
    }

    public void setDefault(Object obj) {
        super.setDefault(obj);
        if (obj instanceof JCGraph) {
            defaultGraph = (JCGraph)obj;
        }
    }

    public boolean checkProperties() {
    return true;
    }

    public void saveProperties(PropertyPersistorModel model, String prefix1, int indent)
         throws JCIOException
    {
        // Writes nothing, not even the header, unless both graphs and the model are set.
        if (graph==null || defaultGraph==null || model == null) {
            return;
        }

    String prefix;
    // A non-empty prefix gains a separating dot, so "g" yields keys like "g.direction"; null or
    // empty means unprefixed keys.
    if( prefix1!=null && (!prefix1.equals(""))) {
        prefix = prefix1+".";
    } else {
        prefix="";
    }

        // The subclass header goes first, at the caller's indent, which is kept as headerIndent
        // for the closing gauge tag and the HTML fill flag.
        saveHeader(model, indent);
        int headerIndent = indent;

        model.writeBegin("gauge", indent);
        model.writeEnd(null, indent, true, true);

        // Each nesting level adds tabIncrement: graph sits one level inside gauge, and values,
        // line style, border and image sit one level further in.
        indent += PropertySaveFactory.tabIncrement;
        int graphIndent = indent;
        int stIndent = model.writeBegin("graph", indent);

        if( graph.getDirection() != defaultGraph.getDirection()) {
        model.writeProperty(prefix, "direction", stIndent, JCTypeConverter.fromEnum(graph.getDirection(), JCGaugeEnumMappings.graphDirection_xml_strings, JCGaugeEnumMappings.graphDirection_values));
        }

    int ppv = graph.getPixelsPerValue();
        if( ppv!= defaultGraph.getPixelsPerValue()) {
        model.writeProperty(prefix, "pixelsPerValue", stIndent, ""+ppv);
        }

    double maxval = graph.getMaxValue();
        if( maxval!= defaultGraph.getMaxValue()) {
        model.writeProperty(prefix, "maxValue", stIndent, ""+maxval);
        }

    double minval = graph.getMinValue();
        if( minval!= defaultGraph.getMinValue()) {
        model.writeProperty(prefix, "minValue", stIndent, ""+minval);
        }

    writeBackgroundAndOpaque(model, prefix, stIndent);
    Dimension oSize = graph.getSize();
    // writeWidthHeight is called only for a non-null size that differs from the default graph's.
    if (oSize != null && !oSize.equals(defaultGraph.getSize()))
        writeWidthHeight(model, prefix, stIndent);

    if (graph.getAntiAliasing() != defaultGraph.getAntiAliasing())
        {
        String[] types = JCGaugeEnumMappings.anti_aliasing_strings;
        int[] values = JCGaugeEnumMappings.anti_aliasing_values;

        String tmpS = JCTypeConverter.fromEnum(graph.getAntiAliasing(), types, values);
        model.writeProperty(prefix, "antiAliasing", stIndent, tmpS);
        }

        model.writeEnd(null, headerIndent, true, true);


        indent += PropertySaveFactory.tabIncrement;

        saveValues(model, indent, graph.getValues(), "values");

        boolean lineColor = false;
        Color c = graph.getLineColor();
        // The colour is written only if it is set, is not a UIResource supplied by the look and
        // feel, and differs from the default graph's.
        if( c!=null && (!(c instanceof javax.swing.plaf.UIResource)) && (!c.equals(defaultGraph.getLineColor()))) {
            lineColor = true;
        }

    boolean hasStroke = false;
    // The stroke is compared with a fresh BasicStroke (width 1, square cap, miter join, no
    // dashes), not with the default graph's stroke. A width-2 stroke with round joins therefore
    // writes width 2.0 and the join, but no cap.
    BasicStroke d = new BasicStroke();
    BasicStroke s = graph.getLineStroke();

        if( s!=null && (!d.equals(s))) {
        hasStroke = true;
        }

    if (lineColor || hasStroke) {
        int stIndent2 = model.writeBegin("line-style", indent);

        if (lineColor)
        model.writeProperty(prefix, "color", stIndent2, JCSwingTypeConverter.fromColor(c));

        if (hasStroke && (s.getLineWidth() != d.getLineWidth()))
        model.writeProperty(prefix, "width", stIndent2, new Double(s.getLineWidth()));

        if (hasStroke && (s.getLineJoin() != d.getLineJoin()))
        {
        String[] types = JCStyleEnumMappings.lineJoin_xml_strings;
        int[] values = JCStyleEnumMappings.lineJoin_values;

        model.writeProperty(prefix, "join", stIndent2, JCTypeConverter.fromEnum(s.getLineJoin(), types, values));
        }

        if (hasStroke && (s.getEndCap() != d.getEndCap()))
        {
        String[] types = JCStyleEnumMappings.lineCap_xml_strings;
        int[] values = JCStyleEnumMappings.lineCap_values;

        model.writeProperty(prefix, "cap", stIndent2, JCTypeConverter.fromEnum(s.getEndCap(), types, values));
        }

        // With a dash pattern, the element gets a nested dash-array child and an explicit closing
        // by name; without one, it is ended unnamed with no children.
        if (hasStroke && (s.getDashArray() != null))
        {
        model.writeEnd(null, indent, true, true);
        saveValues(model, indent + PropertySaveFactory.tabIncrement, s.getDashArray(), "dash-array");
        model.writeEnd("line-style", indent, true, false);
        }
        else {
        model.writeEnd(null, indent, true, false);
        }
    }

    writeBorder(model, prefix, indent);

    // Persist the image
    if (checkImageFileProperties(graph.getPortableImage()))
        {
        writeImageFileProperties(graph.getPortableImage(),
                     model, indent, prefix, true);
        }

    JCFillStyle fs = graph.getFillStyle();
    if( fs !=null) {
    // The fill is compared with a new one-unit JCFillStyle in the graph's foreground colour, and
    // is saved under the fill. prefix at graphIndent.
    PropertySaveFactory.save(model, fs, new JCFillStyle(graph.getForeground(), 1),
                 prefix+"fill.", graphIndent);
    // HTML output also gets a hasFillStyle flag at header level; the indicator panel loader in
    // this document reads fill keys only when that flag exists.
    if( model.getType().equals("HTML")) {
        model.writeProperty(prefix, "hasFillStyle", headerIndent, Boolean.TRUE);
    }

    }

        model.writeEnd("graph", graphIndent, true, false);
        model.writeEnd("gauge", headerIndent, true, false);
    }

    /**
     * Here prefix is a tag name, not a key prefix, and each array entry becomes one value child. A
     * float[] is widened to double, so {1.5f, 2f} writes "1.5" and "2.0".
     */
    protected void saveValues(PropertyPersistorModel model, int indentLevel, Object a, String prefix) {
        double[] vals = null;
        if (a instanceof double[]) {
            vals = (double[])a;
        } else if (a instanceof float[]) {
            float[] temp = (float[])a;
            vals = new double[temp.length];
            for (int i = 0; i < vals.length; i++)
            vals[i] = temp[i];
        }

        // Any other type, or an empty array, writes nothing at all, not even an empty element.
        if (vals != null && vals.length > 0) {
            model.writeBegin(prefix, indentLevel);
            model.writeEnd(null, indentLevel, true, true);

            indentLevel += PropertySaveFactory.tabIncrement;

            for (int i = 0; i < vals.length; i++) {
                model.writeBegin("value", indentLevel);

                model.writeEnd(null, indentLevel, false, true);
                model.writeString(vals[i]+"", 0);


                model.writeEnd("value", 0, true, false);
            }

            // Closes at the caller's level, undoing the tab added for the children.
            model.writeEnd(prefix, indentLevel - PropertySaveFactory.tabIncrement, true, false);
        }
    }

    /**
     * Written first by saveProperties at the caller's indent, before the gauge element opens.
     */
    protected abstract void saveHeader(PropertyPersistorModel model, int indent);

    /**
     * Compares width and height separately and writes only the one that changed, so 200x100
     * against a 200x80 default writes just height 100. Both graphs and both sizes must be
     * non-null.
     */
    protected void saveWidthHeight(PropertyPersistorModel model, String prefix, int indent) {
        Dimension d = graph.getSize();
        Dimension e = defaultGraph.getSize();

        if (d.width != e.width)
            model.writeProperty(prefix, "width", indent, new Integer(d.width));

        if (d.height != e.height)
            model.writeProperty(prefix, "height", indent, new Integer(d.height));
    }

}
