/*
 * Lists a chart's JCChartLabels as numbered nodes in the inherited outline tree and adds or
 * removes labels through the inherited dialog. setObject walks the label manager's list and sets a
 * node for each label whose component is a JLabel. It then passes a null entry at the position
 * after the last label, puts the label count in the heading, and gives the editor a hidden blank
 * label when it has no object. propertyChanged takes the label from the dialog and, depending on
 * the dialog mode, adds it to the chart or removes it. It then hides the dialog's frame and calls
 * setObject again.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * List of ChartLabels for a given chart. 
 */

public class ChartLabelList extends OutlinedPropertyPage {
  
  private JCChart target=null;
  
  /**
   * Two outline names, returned unchanged by getOutlineDesc.
   */
  protected static String[] labelOutline=new String[] {
    "ChartLabelTabs",
    "JChartLabelDialog"
  };

  public String[] getOutlineDesc() {
    return labelOutline;
  }

  public Object getObject() {
    return target;
  }
  
  
  public void setObject(Object object) {
    
    if (object instanceof JCChart) {
      target = (JCChart)object;
      
      List labels=target.getChartLabelManager().getChartLabels();
      
      int count = 0;
      if (labels!=null) {
        Iterator it=labels.iterator();
        String name = null;
        while (it.hasNext()) {
          JCChartLabel l=(JCChartLabel)it.next();
          JComponent c=l.getComponent();
          // A label whose component is not a JLabel gets no node but still advances count, so node
          // numbers and the heading count match positions in the manager's list. For example, a
          // JLabel label, then another component, then a JLabel label gives nodes "0: ..." and "2:
          // ..." and a count of 3.
          if (c!=null && c instanceof JLabel) {
            name=reduceText(((JLabel)c).getText());
            setNode(tree.getRoot(), ""+count+": "+name, count, l);
          }
          count++;
        }
      }
      setNode(tree.getRoot(), null, count, null);
      
      // The heading has one text for no labels, another for exactly one label and a third for two
      // or more. Each heading with a count ends in a colon.
      if (count==0) {
        title.setText(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key242"));
      }
      else {
        String msg=null;
        if (count==1) {
          msg=""+count+" "+JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key243")+":";
        }
        else {
          msg = ""+count+" "+JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key245")+":";
        }
        title.setText(msg);
      }
      initSelection(false);
    }
    // When the editor holds no object, it is given a new label with empty text and a hidden
    // component. This gives it something to edit even for a chart with no labels, or when the
    // object passed in is not a chart.
    if (editor.getObject()==null) {
      JCChartLabel nl=new JCChartLabel();
      nl.setText("");
      nl.getComponent().setVisible(false);
      editor.setObject(nl);
    }
    
  }
  
  public void propertyChanged(Object origin, Object newValue) {
    if (target==null || newValue==null) return;

    // Only events from the add/remove dialog are handled. Its new value is the label to add or
    // remove, and the dialog's mode decides which.
    if (origin==dialog) {
      JCChartLabel label=(JCChartLabel)newValue;
      if (dialog.getMode()==JAddRemoveDialog.MODE_ADD) {
        target.getChartLabelManager().addChartLabel(label);
        getFrame(dialog).setVisible(false);
      }
      else if (dialog.getMode()==JAddRemoveDialog.MODE_REMOVE) {
        target.getChartLabelManager().removeChartLabel(label);
        getFrame(dialog).setVisible(false);
      }
      
      // The no-argument setObject runs after every dialog event, whether or not the mode matched
      // add or remove.
      setObject();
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
    
    ChartLabelList title = new ChartLabelList();
    
    title.setBackground(Color.lightGray);
    title.init();
    
    f.getContentPane().add(title);
    
    f.pack();
    Dimension d = title.getPreferredSize();
    f.setSize(d.width+200, d.height+100);
    f.setVisible(true);
  }
  
  public static String getPageTitle() {
    return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key244");
  }
  
  public static String getPageName() {
    return "TitleGeneralPage";
  }

  
}
