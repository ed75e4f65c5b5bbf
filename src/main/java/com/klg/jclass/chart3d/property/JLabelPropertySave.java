/*
 * Writes a Swing label's settings to a property persistor, emitting only what differs from a
 * default label of the same kind. checkProperties decides whether anything is worth writing: chart
 * layout hints, inherited component properties, any non-null text, alignments and text positions,
 * or an output-properties object on a JCLabel. saveProperties runs that check first. It then opens
 * an element named after the second-to-last segment of the prefix, writes the label values, and
 * closes it. Inherited component elements, an optional image-file element and layout hints follow
 * before the closing tag. The inherited component and defaultComponent fields must hold JLabel
 * instances, or the casts throw ClassCastException.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.label.JCLabel;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Swing JLabel persistence support
 */
public class JLabelPropertySave extends ComponentPropertySave {

    public JLabelPropertySave() {
    }

    public boolean checkProperties(PropertyPersistorModel model) {
        boolean changed = false;
        // Check for layout hints
        Object chart = model.getHelperObject();
        if (chart != null && chart instanceof JCChart3d) {
            // Layout hints are checked first and only when the helper is a JCChart3d; once they
            // set changed, the !changed guards below skip every other test.
            if (checkLayoutHints ((JCChart3d)chart, (JComponent)component)) {
                changed = true;
            }
        }

        JLabel thisComponent = (JLabel)component;
        JLabel defaultComp   = (JLabel)defaultComponent;
        // Text is not compared with the default label, so any non-null text, even an empty string,
        // makes the label count as changed.
        String thisText = thisComponent.getText();

        if (!changed &&
            (super.checkProperties(model) ||
            (thisText != null) ||
            (thisComponent.getHorizontalAlignment() !=
             defaultComp.getHorizontalAlignment()) ||
            (thisComponent.getVerticalAlignment() !=
             defaultComp.getVerticalAlignment()) ||
            (thisComponent.getHorizontalTextPosition() !=
             defaultComp.getHorizontalTextPosition()) ||
            (thisComponent.getVerticalTextPosition() !=
             defaultComp.getVerticalTextPosition()))) {
            changed = true;
        }
        // Check for image file
        if (!changed && component instanceof JCLabel) {
            // Having output properties is enough to report a change, even if their property name
            // is empty and saveProperties later writes no image-file element for it.
            OutputProperties out = ((JCLabel)component).getOutputProperties();
            if (out != null) {
                changed = true;
            }
        }
        return changed;
    }

    public void saveProperties(PropertyPersistorModel model,
                               String prefix,
                               int indentDepth) throws JCIOException {
        // When nothing differs, no element at all is written, not even an empty one.
        if (!checkProperties(model)) {
            return;
        }
        // The prefix must contain a dot, or substring(0, -1) throws. Example: "chart.header."
        // loses its trailing dot to give "chart.header", and the segment after the last remaining
        // dot yields the element name "header".
        String saveName = prefix.substring (0, prefix.lastIndexOf ("."));
        int l = saveName.lastIndexOf (".");
        if (l >= 0) {
            saveName = saveName.substring (l + 1);
        } 

        // Start label element
        int propIndentDepth = model.writeBegin(saveName, indentDepth);

        // Label property elements
        JLabel thisComponent = (JLabel)component;
        String strVal = thisComponent.getText();
        if (strVal != null) {
            // The text is written in the form returned by model.expandText, not as the raw label
            // text.
            String expandedText = model.expandText(strVal);
            model.writeProperty(prefix, "text", 
                                propIndentDepth, expandedText);
        }
        JLabel defaultComp = (JLabel)defaultComponent;

        int i;
        String [] sa;
        int [] ia;
        i = thisComponent.getHorizontalAlignment();
        // The integer alignment is turned into its string name through the parallel string and
        // value tables passed to fromEnum.
        sa = JCSwingTypeConverter.horizontalAlignmentStrings;
        ia = JCSwingTypeConverter.horizontalAlignmentValues;
        if (i != defaultComp.getHorizontalAlignment()) {
            model.writeProperty
                (prefix, "horizontalAlignment",
                 propIndentDepth, JCTypeConverter.fromEnum(i, sa, ia));
        }
        i = thisComponent.getVerticalAlignment();
        sa = JCSwingTypeConverter.verticalAlignmentStrings;
        ia = JCSwingTypeConverter.verticalAlignmentValues;
        if (i != defaultComp.getVerticalAlignment()) {
            model.writeProperty
                (prefix, "verticalAlignment",
                 propIndentDepth, JCTypeConverter.fromEnum(i, sa, ia));
        }
        i = thisComponent.getHorizontalTextPosition();
        // Text positions are written with the same string and value tables as the matching
        // alignment.
        sa = JCSwingTypeConverter.horizontalAlignmentStrings;
        ia = JCSwingTypeConverter.horizontalAlignmentValues;
        if (i != defaultComp.getHorizontalTextPosition()) {
            model.writeProperty
                (prefix, "horizontalTextPosition",
                 propIndentDepth, JCTypeConverter.fromEnum(i, sa, ia));
        }
        i = thisComponent.getVerticalTextPosition();
        sa = JCSwingTypeConverter.verticalAlignmentStrings;
        ia = JCSwingTypeConverter.verticalAlignmentValues;
        if (i != defaultComp.getVerticalTextPosition()) {
            model.writeProperty
                (prefix, "verticalTextPosition",
                 propIndentDepth, JCTypeConverter.fromEnum(i, sa, ia));
        }

        // End label element
        model.writeEnd(null, indentDepth, true, true);

        // JComponent elements
        if (super.checkProperties(model)) {
            // Inherited component properties go into a separate element one tab increment deeper,
            // written after the label element has been closed.
            super.saveProperties(model, prefix, 
                                 indentDepth + PropertySaveFactory.tabIncrement);
        }

        // JCLabel image-file
        if (component instanceof JCLabel) {
            OutputProperties out =
                ((JCLabel)component).getOutputProperties();
            String name;
            int fileAccess;
            if (out != null) {
                name = out.getPropertyName();
                fileAccess = out.getFileAccess();
                // The image-file element is written only for a non-empty property name; its values
                // use the prefix plus "image." as their key prefix.
                if (name != null && name.length() > 0) {
                    int fileIndentDepth =
                        model.writeBegin
                        ("image-file", indentDepth +
                         PropertySaveFactory.tabIncrement);
                    String filePrefix = prefix + "image.";
                    model.writeProperty
                        (filePrefix, "fileName",
                         fileIndentDepth, name);
                    model.writeProperty
                        (filePrefix, "fileAccess",
                         fileIndentDepth,
                         out.getFileAccessStringFromEnum(fileAccess,false));
                    model.writeEnd(null, propIndentDepth, true, false);
                }
            }
        }
        // Labels and legends as layout-hints
        Object chart = model.getHelperObject();
        // Layout hints are written last, one tab increment deeper, and only when the helper object
        // is a JCChart3d.
        if (chart != null && chart instanceof JCChart3d) {
            saveLayoutHints 
                (model, (JCChart3d)chart, (JComponent)component, prefix, 
                 indentDepth + PropertySaveFactory.tabIncrement);
        }
        // End label sub-element
        model.writeEnd(saveName, indentDepth, true, false);
    }

}
