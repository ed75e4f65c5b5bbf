/*
 * Reads gauge settings from a PropertyAccessModel under a key prefix and applies them to the
 * JCGauge passed to setSource. loadProperties runs the loadPropertiesFromFile hook first, then the
 * inherited component properties, then gauge-wide values, the createScale hook, header, footer,
 * legend, gauge area and back image, in that order. Several protected methods here are empty or
 * return null, and subclasses may override them to make scales, needles, indicators and centers.
 * loadComponents reads a list of part names, loads each part and queues new ones in
 * componentsToAdd, then attaches the queue to the gauge in a second pass. The scaleCreated,
 * scaleAdded and centerCreated flags are shared state that decide whether a loaded scale or center
 * is attached as a new part.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractIndicator;
import com.klg.jclass.gauge.JCAbstractNeedle;
import com.klg.jclass.gauge.JCAbstractScale;
import com.klg.jclass.gauge.JCCenter;
import com.klg.jclass.gauge.JCCircularGauge;
import com.klg.jclass.gauge.JCGauge;
import com.klg.jclass.gauge.JCGaugeArea;
import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.JCIndicator;
import com.klg.jclass.gauge.JCNeedle;
import com.klg.jclass.gauge.JCScale;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.label.JCLabel;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCMultiColLegend;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyUtil;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class JCGaugePropertyLoad extends ComponentPropertyLoad
{
  /**
   * Set only when setSource receives a JCGauge; loadProperties and loadComponents use it without a
   * null check, so setSource must be called first.
   */
  protected JCGauge gauge = null;
  /**
   * When true, a loaded scale is queued for attachment, and if the second pass never attaches it,
   * loadComponents adds it to the gauge area at the end.
   */
  protected boolean scaleCreated = false;
  /**
   * Set by the second pass of loadComponents when the scale goes into the gauge area; this stops
   * the fallback add at the end of that method.
   */
  protected boolean scaleAdded = false;
  /**
   * When true, a loaded center is queued and later set on the gauge through a JCCircularGauge
   * cast.
   */
  protected boolean centerCreated = false;
  /**
   * A new list is created by each loadComponents call that finds a name list; loadNeedle,
   * loadIndicator and loadLabel append to it, so they need loadComponents to have created it
   * first.
   */
  protected ArrayList componentsToAdd = null;

  /**
   * Keeps the inherited behaviour and also records the source as the gauge; a source that is not a
   * JCGauge leaves the gauge field unchanged.
   */
  public void setSource(Object pObject) {
    super.setSource(pObject);

    if (pObject instanceof JCGauge) {
      this.gauge = ((JCGauge)pObject);
    }
  }

  public void loadProperties(PropertyAccessModel pModel, String pPrefix) throws JCIOException {
    if (pModel == null) return;

    try
    {
      // When the model's load settings say to ignore external resource exceptions, an error from
      // this hook is swallowed and loading continues; otherwise it is rethrown before any property
      // is applied.
      loadPropertiesFromFile(pModel, pPrefix);
    } catch (JCIOException e) {
      if (!pModel.getLoadProperties().ignoreExternalResourceExceptions()) {
        throw e;
      }
    }
    super.loadProperties(pModel, pPrefix);
    String name = pModel.getProperty(pPrefix + "name");
    // The name is applied only for XML models; for other model types the key is ignored.
    if ((name != null) && (pModel.getType().equals("XML"))) {
      this.gauge.setName(name);
    }
    String[] anti_aliasing_strings = JCGaugeEnumMappings.anti_aliasing_strings;
    int[] anti_aliasing_values = JCGaugeEnumMappings.anti_aliasing_values;
    String val = pModel.getProperty(pPrefix + "antiAliasing");
    // The fallback is 0, and setAntiAliasing runs on every load whether or not the key is present.
    int enumVal = JCTypeConverter.toEnum(val, "antiAliasing", 
      anti_aliasing_strings, anti_aliasing_values, 0);
    this.gauge.setAntiAliasing(enumVal);

    val = pModel.getProperty(pPrefix + "snapToValue");
    if (val != null) {
      // The gauge's current flag is passed as the fallback value for the conversion.
      this.gauge.setSnapToValue(JCTypeConverter.toBoolean(val, this.gauge.isSnapToValue()));
    }

    ImageMapInfo imageMapInfo = new ImageMapInfo();
    PropertyLoadFactory.load(pModel, imageMapInfo, pPrefix + "image-map-info.");
    // The map is loaded into a fresh object and installed only if something was loaded, so an
    // empty result keeps the gauge's existing map.
    if (!imageMapInfo.isEmpty()) {
      this.gauge.setImageMapInfo(imageMapInfo);
    }

    // Only the presence of the hasFillStyle key is checked, not its value; the fill then starts
    // from black with the argument 1 before the "fill." keys override it.
    if (pModel.getProperty(pPrefix + "hasFillStyle") != null)
    {
      JCFillStyle fillStyle = new JCFillStyle(Color.black, 1);
      PropertyLoadFactory.load(pModel, fillStyle, pPrefix + "fill.");
      this.gauge.setFillStyle(fillStyle);
    }

    // The scale hook runs after the gauge-wide settings and before the header, footer, legend and
    // gauge area are loaded.
    createScale();

    JComponent header = this.gauge.getHeader();
    PropertyLoadFactory.load(pModel, header, pPrefix + "header.");
    loadLayoutHints(pModel, this.gauge, header, pPrefix + "header.layout-hints.");

    ImageMapInfo headerImageMapInfo = new ImageMapInfo();
    PropertyLoadFactory.load(pModel, headerImageMapInfo, pPrefix + "header.image-map-info.");
    if (!headerImageMapInfo.isEmpty()) {
      this.gauge.setHeaderImageMapInfo(headerImageMapInfo);
    }
    JComponent footer = this.gauge.getFooter();
    PropertyLoadFactory.load(pModel, footer, pPrefix + "footer.");
    loadLayoutHints(pModel, this.gauge, footer, pPrefix + "footer.layout-hints.");

    ImageMapInfo footerImageMapInfo = new ImageMapInfo();
    PropertyLoadFactory.load(pModel, footerImageMapInfo, pPrefix + "footer.image-map-info.");
    if (!footerImageMapInfo.isEmpty()) {
      this.gauge.setFooterImageMapInfo(footerImageMapInfo);
    }

    val = pModel.getProperty(pPrefix + "legend.type");
    // Only the exact value "MultiCol" replaces the legend; any other value, or no value, keeps the
    // current legend, which is then loaded in place.
    if ((val != null) && (val.equals("MultiCol"))) {
      JCMultiColLegend multiColLegend = new JCMultiColLegend();
      this.gauge.setLegend(multiColLegend);
    }

    JCLegend legend = this.gauge.getLegend();
    PropertyLoadFactory.load(pModel, legend, pPrefix + "legend.");
    loadLayoutHints(pModel, this.gauge, legend, pPrefix + "legend.layout-hints.");

    JCGaugeArea gaugeArea = this.gauge.getGaugeArea();
    PropertyLoadFactory.load(pModel, gaugeArea, pPrefix + "gauge-area.");
    loadLayoutHints(pModel, this.gauge, gaugeArea, pPrefix + "gauge-area.layout-hints.");

    // The back image is set unconditionally, whatever loadImageFileProperties returns.
    PortableImage portableImage = loadImageFileProperties(pModel, pPrefix + "back.");
    this.gauge.setPortableImage(portableImage);
  }

  protected void loadPropertiesFromFile(PropertyAccessModel pModel, String pPrefix)
    throws JCIOException
  {
  }

  /**
   * Starts from the gauge's current hints for the component and overrides only the keys present;
   * for example, a lone "width" of 120 gives the old x, y and height with width 120.
   * setLayoutHints is called only if at least one key was found, and a non-integer value makes
   * Integer.parseInt throw NumberFormatException, which is not caught here.
   */
  protected void loadLayoutHints(PropertyAccessModel pModel, JCGauge gauge, JComponent component, String pPrefix)
  {
    Rectangle hints = gauge.getLayoutHints(component);
    boolean updateHints = false;
    String val = pModel.getProperty(pPrefix + "x");
    if (val != null) {
      hints.x = Integer.parseInt(val);
      updateHints = true;
    }
    val = pModel.getProperty(pPrefix + "y");
    if (val != null) {
      hints.y = Integer.parseInt(val);
      updateHints = true;
    }
    val = pModel.getProperty(pPrefix + "width");
    if (val != null) {
      hints.width = Integer.parseInt(val);
      updateHints = true;
    }
    val = pModel.getProperty(pPrefix + "height");
    if (val != null) {
      hints.height = Integer.parseInt(val);
      updateHints = true;
    }
    if (updateHints) gauge.setLayoutHints(component, hints);
  }

  /**
   * loadComponents tests each part name against this string to recognise the scale entry; this
   * version returns null.
   */
  protected String getScaleString()
  {
    return null;
  }

  protected void createScale()
  {
  }

  /**
   * Called by loadNeedle when the name's index is beyond the gauge's current needle count;
   * getIndicator and getCenter play the same role for indicators and centers.
   */
  protected JCNeedle getNeedle(JCScale scale)
  {
    return null;
  }

  protected JCIndicator getIndicator(JCScale scale)
  {
    return null;
  }

  protected JCCenter getCenter(JCScale scale) {
    return null;
  }

  /**
   * Called for each queued label during the second pass of loadComponents; this version does
   * nothing, so loaded labels are not attached unless it is overridden.
   */
  protected void addLabel(PropertyAccessModel pModel, JLabel label, String pPrefix)
    throws JCIOException
  {
  }

  /**
   * The name list is stored as an object under pPrefix. Each name is matched by substring in the
   * order needle, indicator, label, center, then scale string, so the first match wins. When the
   * list is absent, only the fallback scale add at the end can run.
   */
  protected void loadComponents(PropertyAccessModel pModel, String pPrefix)
    throws JCIOException
  {
    JCGaugeArea gaugeArea = this.gauge.getGaugeArea();
    JCAbstractScale scale = (JCAbstractScale)this.gauge.getScale();
    ArrayList componentNames = (ArrayList)pModel.getPropertyObject(pPrefix);
    if (componentNames != null) {
      this.componentsToAdd = new ArrayList();
      for (Iterator it = componentNames.iterator(); it.hasNext(); ) {
        String name = (String)it.next();
        // Null entries in the list are skipped.
        if (name == null) continue;
        JCCenter center;
        if (name.indexOf("needle") >= 0)
        {
          loadNeedle(pModel, name);
        }
        else if (name.indexOf("indicator") >= 0)
        {
          loadIndicator(pModel, name);
        }
        else if (name.indexOf("label") >= 0)
        {
          loadLabel(pModel, name);
        }
        else if (name.indexOf("center") >= 0)
        {
          center = getCenter(scale);
          if (center != null) {
            PropertyLoadFactory.load(pModel, center, name);
            // Without centerCreated, the center is loaded in place and not queued.
            if (this.centerCreated) this.componentsToAdd.add(new ComponentToAdd(center, name));
          }

        }
        else if (name.indexOf(getScaleString()) >= 0)
        {
          // The scale is always loaded in place, but it is queued only when scaleCreated is set.
          PropertyLoadFactory.load(pModel, scale, name);
          if (this.scaleCreated) {
            ComponentToAdd componentToAdd = new ComponentToAdd(scale, name);
            this.componentsToAdd.add(componentToAdd);
          }
        }
      }
      // Collected components are added to the gauge in reverse order
      for (int i = this.componentsToAdd.size() - 1; i >= 0; --i) {
        // The stored prefix is matched with the same substring tests as the first pass; for
        // example, a queue of needle1 then needle2 attaches needle2 first, then needle1.
        ComponentToAdd componentToAdd = (ComponentToAdd)this.componentsToAdd.get(i);
        String name = componentToAdd.getProperty();
        if (name.indexOf("needle") >= 0)
        {
          JCAbstractNeedle needle = (JCAbstractNeedle)componentToAdd.getComponent();
          this.gauge.addNeedle(needle, -1);
        }
        else if (name.indexOf("indicator") >= 0)
        {
          JCAbstractIndicator indicator = (JCAbstractIndicator)componentToAdd.getComponent();
          this.gauge.addIndicator(indicator, -1);
        }
        else if (name.indexOf("label") >= 0)
        {
          JLabel label = (JLabel)componentToAdd.getComponent();
          addLabel(pModel, label, name);
        }
        else if (name.indexOf("center") >= 0)
        {
          // Queuing a center requires the gauge to be a JCCircularGauge, or this cast fails.
          JCCenter center = (JCCenter)componentToAdd.getComponent();
          ((JCCircularGauge)this.gauge).setCenter(center, -1);
        }
        else
        {
          // Only the scale reaches this branch, because every other queued entry matches an
          // earlier test.
          gaugeArea.add(componentToAdd.getComponent());
          this.scaleAdded = true;
        }
      }
    }

    // Covers a created scale that the list never named, or the case where no list was found.
    if ((this.scaleCreated) && (!this.scaleAdded))
      gaugeArea.add(scale);
  }

  protected void loadIndicator(PropertyAccessModel pModel, String pPrefix)
    throws JCIOException
  {
    // The index read from the name is treated as 1-based: with two indicators, "indicator2."
    // reloads the second one, while "indicator3." creates a new one through getIndicator and
    // queues it. A negative index means the name has no usable index, and nothing is loaded.
    if (pPrefix != null)
    {
      int index = PropertyUtil.getPropertyIndex(pPrefix, "indicator");
      if (index < 0) return;
      JCIndicator indicator = null;
      if (index > this.gauge.getIndicators().size())
      {
        indicator = getIndicator(this.gauge.getScale());
        this.componentsToAdd.add(new ComponentToAdd((JComponent)indicator, pPrefix));
      } else {
        indicator = (JCIndicator)this.gauge.getIndicators().get(index - 1);
      }
      PropertyLoadFactory.load(pModel, indicator, pPrefix);
    }
  }

  protected void loadNeedle(PropertyAccessModel pModel, String pPrefix) throws JCIOException
  {
    // Uses the same 1-based index scheme as loadIndicator, applied to the gauge's needles.
    if (pPrefix != null) {
      int index = PropertyUtil.getPropertyIndex(pPrefix, "needle");
      if (index < 0) return;
      JCNeedle needle = null;
      if (index > this.gauge.getNeedles().size()) {
        needle = getNeedle(this.gauge.getScale());
        this.componentsToAdd.add(new ComponentToAdd((JComponent)needle, pPrefix));
      } else {
        needle = (JCNeedle)this.gauge.getNeedles().get(index - 1);
      }
      PropertyLoadFactory.load(pModel, needle, pPrefix);
    }
  }

  protected void loadLabel(PropertyAccessModel pModel, String pPrefix) throws JCIOException
  {
    if (pPrefix != null) {
      // Each label entry always gets a new JCLabel; existing labels are never reused.
      JCLabel label = new JCLabel();
      PropertyLoadFactory.load(pModel, label, pPrefix);
      this.componentsToAdd.add(new ComponentToAdd(label, pPrefix));
    }
  }

  /**
   * Pairs a loaded component with the prefix it was loaded from; the second pass of loadComponents
   * uses that prefix to decide how the component is attached.
   */
  private class ComponentToAdd
  {
    private JComponent component = null;
    private String property = null;

    ComponentToAdd(JComponent component, String property) {
      this.component = component;
      this.property = property;
    }

    public JComponent getComponent() {
      return this.component;
    }
    public String getProperty() {
      return this.property;
    }
  }
}
