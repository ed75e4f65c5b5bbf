/*
 * Writes a gauge's settings to a PropertyPersistorModel by passing PropertySaveFactory each
 * current object together with a matching default object to compare against. The gauge comes from
 * setSource and the defaults from setDefault; saveProperties writes nothing unless both are set
 * and the model is non-null. saveProperties writes the header, footer, legend, gauge area, font,
 * border, image map, fill and back image. saveComponents walks the gauge area's children and
 * writes each scale, needle, indicator, center and labelled JLabel under numbered or fixed names.
 * The default needle, indicator and center come from abstract factory methods that subclasses
 * implement.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCCenter;
import com.klg.jclass.gauge.JCGauge;
import com.klg.jclass.gauge.JCGaugeArea;
import com.klg.jclass.gauge.JCIndicator;
import com.klg.jclass.gauge.JCNeedle;
import com.klg.jclass.gauge.JCScale;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Component;

import javax.swing.JLabel;

public abstract class JCGaugePropertySave extends ComponentPropertySave
{
  protected JCGauge gauge = null;
  protected JCGauge defaultGauge = null;

  public void setSource(Object pObject) {
    super.setSource(pObject);
    if ((pObject instanceof JCGauge))
      this.gauge = ((JCGauge)pObject);
  }

  public void setDefault(Object pObject) {
    super.setDefault(pObject);
    if ((pObject instanceof JCGauge))
      this.defaultGauge = ((JCGauge)pObject);
  }

  /**
   * Always reports true.
   */
  public boolean checkProperties()
  {
    return true;
  }

  public void saveProperties(PropertyPersistorModel pModel, String pPrefix, int pIndentLevel) throws JCIOException
  {
    if ((this.gauge == null) || (this.defaultGauge == null) || (pModel == null)) return;

    // The gauge serves as the helper object only while the header, footer, legend and gauge area
    // are saved, and is cleared afterwards.
    pModel.setHelperObject(this.gauge);
    // The header and footer are saved only when they are JLabels, under the fixed keys "header."
    // and "footer.", which do not include pPrefix.
    if ((this.gauge.getHeader() instanceof JLabel))
      PropertySaveFactory.save(pModel, this.gauge.getHeader(), this.defaultGauge.getHeader(), "header.", pIndentLevel);

    if ((this.gauge.getFooter() instanceof JLabel))
      PropertySaveFactory.save(pModel, this.gauge.getFooter(), this.defaultGauge.getFooter(), "footer.", pIndentLevel);

    PropertySaveFactory.save(pModel, this.gauge.getLegend(), this.defaultGauge.getLegend(), "legend.", pIndentLevel);
    PropertySaveFactory.save(pModel, this.gauge.getGaugeArea(), this.defaultGauge.getGaugeArea(), "gauge-area.", pIndentLevel);
    pModel.setHelperObject(null);

    // The font and border are written one tab step deeper than pIndentLevel.
    int indentLevel = PropertySaveFactory.tabIncrement + pIndentLevel;
    writeFont(pModel, this.gauge.getFont(), indentLevel, true);
    writeBorder(pModel, pPrefix, indentLevel);

    ImageMapInfo imageMapInfo = this.gauge.getImageMapInfo();
    if ((imageMapInfo != null) && (!imageMapInfo.isEmpty())) {
      // The map is compared against a new ImageMapInfo rather than the default gauge's map.
      PropertySaveFactory.save(pModel, imageMapInfo, new ImageMapInfo(), "image-map-info.", pIndentLevel);
    }

    JCFillStyle fillStyle = this.gauge.getFillStyle();

    if (fillStyle != null) {
      // The default fill is built from the gauge's foreground color. HTML models also get
      // hasFillStyle=true, because JCGaugePropertyLoad loads the fill only when that key is
      // present.
      PropertySaveFactory.save(pModel, fillStyle, new JCFillStyle(this.gauge.getForeground(), 1), pPrefix + "fill.", pIndentLevel + PropertySaveFactory.tabIncrement);
      if (pModel.getType().equals("HTML")) {
        pModel.writeProperty(pPrefix, "hasFillStyle", pIndentLevel, Boolean.TRUE);
      }
    }
    PortableImage portableImage = this.gauge.getPortableImage();
    writeImageFileProperties(portableImage, pModel, pIndentLevel + PropertySaveFactory.tabIncrement, pPrefix + "back.", true);
  }

  protected abstract void saveHeader(PropertyPersistorModel pModel, int pIndentLevel);

  protected abstract JCIndicator createIndicator();

  protected abstract JCNeedle createNeedle();

  protected abstract JCCenter createCenter();

  /**
   * Children are visited from last to first; for example, children [scale, needle A, needle B]
   * give needle0 for B, needle1 for A, then "scale.". One default needle, indicator and label is
   * created lazily and reused for every comparison, each center gets a new default, and the scale
   * is compared with the default gauge's scale.
   */
  protected void saveComponents(PropertyPersistorModel pModel, String pPrefix, int pIndentLevel)
    throws JCIOException
  {
    JCGaugeArea gaugeArea = this.gauge.getGaugeArea();
    if (gaugeArea == null) return;

    Component[] comps = gaugeArea.getComponents();
    JCNeedle gaugeNeedle = null;
    JCIndicator gaugeIndicator = null;
    JLabel gaugeLabel = null;
    int needleCount = 0; int iIndicatorCount = 0; int iLabelCount = 0;
    for (int i = comps.length - 1; i >= 0; --i) {
      String propName = null;
      Object component = null;
      Component comp = comps[i];
      boolean isLabel = false;
      if ((comp instanceof JCScale))
      {
        component = this.defaultGauge.getScale();
        propName = "scale.";
      }
      else if ((comp instanceof JCNeedle))
      {
        if (gaugeNeedle == null)
          gaugeNeedle = createNeedle();
        component = gaugeNeedle;
        // The counter is post-incremented, so the first needle written is "needle0.".
        propName = "needle" + needleCount++ + ".";
      }
      else if ((comp instanceof JCIndicator))
      {
        if (gaugeIndicator == null)
          gaugeIndicator = createIndicator();
        component = gaugeIndicator;
        propName = "indicator" + iIndicatorCount++ + ".";
      }
      else if ((comp instanceof JCCenter))
      {
        component = createCenter();
        propName = "center.";
      }
      else if ((comp instanceof JLabel))
      {
        isLabel = true;
        JLabel label = (JLabel)comp;
        // Labels with null text are skipped and use no number, and components of any other type
        // are skipped as well.
        if (label.getText() == null) continue;
        if (gaugeLabel == null)
          gaugeLabel = new JLabel();
        component = gaugeLabel;
        propName = "label" + iLabelCount++ + ".";
      }
      else
      {
        continue;
      }
      // The gauge is the helper object only around label saves.
      if (isLabel) pModel.setHelperObject(this.gauge);
      PropertySaveFactory.save(pModel, comp, component, pPrefix + propName, pIndentLevel);
      if (isLabel) pModel.setHelperObject(null); 
    }
  }
}
