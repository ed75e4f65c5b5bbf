/*
 * Builds a customizer page that chooses how a JCChartLabel is anchored and edits the anchor
 * values. Three check boxes in one ButtonGroup pick the attach method, and each method has its own
 * pair of editors: integer pixel X and Y, double data X and Y, or integer series and point.
 * setObject reads the label's method code and values into the editors and enables only the current
 * method's pair. propertyChanged writes edited values back to the label, and switches the label's
 * method when a check box is turned on. init must run before setObject.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCDataCoord;
import com.klg.jclass.chart.JCDataIndex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChartLabelAttachPage extends JPropertyPage {
  
  private JBooleanEditor coordCheck;
  private JBooleanEditor dataCoordCheck;
  private JBooleanEditor indexCheck;
  
  private JIntegerEditor pixelX;
  private JIntegerEditor pixelY;
  private JIntegerEditor series;
  private JIntegerEditor point;
  
  private JDoubleEditor attachXDouble;
  private JDoubleEditor attachYDouble;
  
  /**
   * Label being edited. It is null until setObject receives a JCChartLabel, and propertyChanged
   * does nothing while it is null.
   */
  private JCChartLabel target;
  
  public void init() {
    super.init();
    setToolTipText(getPageTitle());
    
    setLayout(new FlowLayout(FlowLayout.LEFT, 2, 3));
    setBorder(BorderFactory.createTitledBorder(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key257")));
    
    JPanel panel;
    
    // All three mode check boxes go into this group, so selecting one mode deselects the other
    // two.
    ButtonGroup group = new ButtonGroup();

    panel = new JPanel();
    GridBagConstraints c = new GridBagConstraints();
    GridBagLayout gridbag = new GridBagLayout();
    // Only the series, point, attachXDouble and attachYDouble editors get these REMAINDER
    // constraints. Every other component keeps the default relative placement, so each row fills
    // from the left until one of those editors closes it: check box, label and field, then a
    // second group ending in series; the next row mirrors this and ends in point.
    c.anchor=GridBagConstraints.WEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.insets = new Insets(5,10,5,10);
    c.weightx = 1;

    JPanel attachPanel = new JPanel();
    attachPanel.setLayout(gridbag);
    
    // ******************** PIXEL ATTACHMENT ********************
    
    // 1. coordCheck will be the radio button that specifies
    // the attachment is a specific pixel location
    coordCheck=new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key258"));
    coordCheck.addPropertyChangeListener(this);
    group.add(coordCheck);
    attachPanel.add(coordCheck);

    // 2. pixelX will hold the x value to attach to
    attachPanel.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key255") + " X:"));
    pixelX = new JIntegerEditor(4);
    // Pixel fields accept negative positions down to -9999. The series and point editors get no
    // minimum here.
    pixelX.setMinimum(-9999);
    pixelX.addPropertyChangeListener(this);
    attachPanel.add(pixelX);

    // ******************** INDEX ATTACHMENT ********************

    // 3. indexCheck will be the radio button that specifies
    // an index value as the attachment method
    indexCheck=new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key259"));
    indexCheck.addPropertyChangeListener(this);
    indexCheck.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
    group.add(indexCheck);
    attachPanel.add(indexCheck);

    // 4. series -- series field for index attach
    attachPanel.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key138") + ":"));
    series = new JIntegerEditor(4);
    series.addPropertyChangeListener(this);
    gridbag.setConstraints(series, c);

    attachPanel.add(series);

    // 5. pixelY holds the y value for pixel attach,
    //    point is the point field for index attach
    attachPanel.add(new JLabel(""));
    attachPanel.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key255") + " Y:"));
    pixelY = new JIntegerEditor(4);
    pixelY.setMinimum(-9999);
    pixelY.addPropertyChangeListener(this);
    attachPanel.add(pixelY);
    attachPanel.add(new JLabel(""));
    attachPanel.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key150") + ":"));
    point = new JIntegerEditor(4);
    point.addPropertyChangeListener(this);
    gridbag.setConstraints(point, c);
    attachPanel.add(point);

    // ******************** DATACOORD ATTACHMENT ********************
    // 6. dataCoordCheck will be the radio button for DataCoordinates
    //    attachment method
    dataCoordCheck=new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key260"));
    dataCoordCheck.addPropertyChangeListener(this);
    group.add(dataCoordCheck);
    attachPanel.add(dataCoordCheck);

    // 7. attachXDouble -- Attachment x value for DataCoordinate-based attachment
    attachPanel.add(new JLabel("X " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key97")+":"));
    attachXDouble = new JDoubleEditor(6);
    attachXDouble.addPropertyChangeListener(this);
    gridbag.setConstraints(attachXDouble, c);
    attachPanel.add(attachXDouble);

    // 8. attachYDouble -- Attachment y value for DataCoordinate-based attachment
    attachPanel.add(new JLabel(""));
    attachPanel.add(new JLabel("Y "+JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key97")+":"));
    attachYDouble = new JDoubleEditor(6);
    attachYDouble.addPropertyChangeListener(this);
    gridbag.setConstraints(attachYDouble, c);
    attachPanel.add(attachYDouble);
    // Three trailing blank labels take up cells of a further row after the data Y field.
    attachPanel.add(new JLabel(""));
    attachPanel.add(new JLabel(""));
    attachPanel.add(new JLabel(""));
    this.add(attachPanel);
  }
  
  public Object getObject() {
    return target;
  }
    
  public void setObject(Object object) {
    if (object instanceof JCChartLabel) {
      target=(JCChartLabel)object;
      
      // A method code other than 1, 2 or 3 leaves the check box selection, the editor values and
      // the enabled states unchanged.
      int attach = target.getAttachMethod();
      
      // 1: pixel coordinate, 2: data coordinate, 3: data index
      if (attach==1) {
        coordCheck.setSelected(true);
        Point p=target.getCoord();
        pixelX.setValue(new Integer(p.x));
        pixelY.setValue(new Integer(p.y));
        pixelX.setEnabled(true);
        pixelY.setEnabled(true);
        attachXDouble.setEnabled(false);
        attachYDouble.setEnabled(false);
        series.setEnabled(false);
        point.setEnabled(false);
      }
      else if (attach==2) {
        dataCoordCheck.setSelected(true);
        JCDataCoord coord=target.getDataCoord();
        attachXDouble.setValue(new Double(coord.getX()));
        attachYDouble.setValue(new Double(coord.getY()));
        pixelX.setEnabled(false);
        pixelY.setEnabled(false);
        attachXDouble.setEnabled(true);
        attachYDouble.setEnabled(true);
        series.setEnabled(false);
        point.setEnabled(false);
      }
      else if (attach==3) {
        indexCheck.setSelected(true);
        JCDataIndex index=target.getDataIndex();
        // A label with no data index yet shows series 0 and point 0, and the editors keep any
        // maximums they had before.
        if (index==null) {
          series.setValue(new Integer(0));
          point.setValue(new Integer(0));
        }
        else {
          series.setValue(new Integer(index.getSeriesIndex()));
          point.setValue(new Integer(index.getPoint()));
          
          ChartDataView dataView=index.getDataView();        
          // Series indexes run from 0, so a view with 4 series limits the series editor to 3. The
          // point editor is limited to the series' last point.
          series.setMaximum(dataView.getNumSeries()-1);
          
          ChartDataViewSeries dataSeries=index.getSeries();
          point.setMaximum(dataSeries.getLastPoint());
        }
        pixelX.setEnabled(false);
        pixelY.setEnabled(false);
        attachXDouble.setEnabled(false);
        attachYDouble.setEnabled(false);
        series.setEnabled(true);
        point.setEnabled(true);
      }
    }
  }
    
  public void propertyChanged(Object origin, Object newValue) {
    if (target==null) return;

    int x,y;
    // The changed editor supplies one coordinate and the other is read back from its sibling
    // editor, so the label gets a point built from both fields. For example, editing pixel X to 40
    // while pixel Y shows 15 sets the coordinate to (40, 15).
    if (origin==pixelX || origin==pixelY) {
      if (origin==pixelX) {
        x=((Integer)newValue).intValue();
        y=((Integer)pixelY.getValue()).intValue();
      }
      else {
        x=((Integer)pixelX.getValue()).intValue();
        y=((Integer)newValue).intValue();
      }
      // Any exception from building or applying the point is caught and dropped, so it does not
      // reach the caller of propertyChanged.
      try {
        Point p=new Point(x, y);
        target.setCoord(p);
      }
      catch (Exception e) {
        
      }
    }
    else if (origin==attachXDouble || origin==attachYDouble) {
      double dx,dy;

      // A null value from either double editor counts as 0. For example, clearing data X while
      // data Y shows 2.5 sets the data coordinate to (0, 2.5).
      if (origin==attachXDouble) {
        if (newValue!=null) {
          dx = ((Double)newValue).doubleValue();
        }
        else {
          dx=0;
        }
        if (attachYDouble.getValue()!=null) {
          dy = ((Double)attachYDouble.getValue()).doubleValue();
        }
        else {
          dy=0;
        }
      }
      else {
        if (attachXDouble.getValue()!=null) {
          dx = ((Double)attachXDouble.getValue()).doubleValue();
        }
        else {
          dx=0;
        }
        
        if (newValue!=null) {
          dy = ((Double)newValue).doubleValue();
        }
        else {
          dy=0;
        }
      }
      try {
        JCDataCoord coord=new JCDataCoord(dx, dy);
        target.setDataCoord(coord);
      }
      catch (Exception e) {
        
      }
    }
    else if (origin==series || origin==point) {
      // Changes the index that getDataIndex returns, or a new JCDataIndex when there is none. Only
      // the field that was edited is set before the index goes back through setDataIndex.
      try {
        JCDataIndex index=target.getDataIndex();
        if (index==null) {
          index=new JCDataIndex();
        }
        if (origin==series) {
          index.setSeriesIndex(((Integer)newValue).intValue());
        }
        else {
          index.setPoint(((Integer)newValue).intValue());
        }
        target.setDataIndex(index);
      }
      catch (Exception e) {
        
      }
    }
    else if (newValue instanceof Boolean){
      boolean set=((Boolean)newValue).booleanValue();
      if (origin==coordCheck) {
        if (set) {
          target.setAttachMethod(1);
          pixelX.setEnabled(true);
          pixelY.setEnabled(true);
        }
        else {
          pixelX.setEnabled(false);
          pixelY.setEnabled(false);
        }
      }
      else if (origin==dataCoordCheck) {
        if (set) {
          target.setAttachMethod(2);
          attachXDouble.setEnabled(true);
          attachYDouble.setEnabled(true);
        }
        else {
          attachXDouble.setEnabled(false);
          attachYDouble.setEnabled(false);
        }
      }
      else if (origin==indexCheck) {
        if (set) {
          target.setAttachMethod(3);
          series.setEnabled(true);
          point.setEnabled(true);
        }
        else {
          series.setEnabled(false);
          point.setEnabled(false);
        }
      }
    }
  }
  
  // just for testing -- creates this page in a JFrame
  public static void main(String[] args) {
    JFrame f = null;
      // Loads a customized frame class by name when it can be found; otherwise the exception is
      // printed and a plain JFrame is used.
      try {
        Class cl = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
        f = (JFrame) cl.newInstance();
      } catch (Exception e) {
        System.out.println(e);
        f = new JFrame();
      }
    f.setTitle(getPageTitle());

    ChartLabelAttachPage title = new ChartLabelAttachPage();

    title.setBackground(Color.lightGray);
    title.init();

    f.getContentPane().add(title);
    
    f.pack();
    Dimension d = title.getPreferredSize();
    // The frame is made 200 pixels wider and 100 pixels taller than the page's preferred size.
    f.setSize(d.width+200, d.height+100);
    f.setVisible(true);
  }
  
  public static String getPageTitle() {
    return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key261");
  }
  
  public static String getPageName() {
    return "ChartLabelAttachPage";
  }

  
  
}
